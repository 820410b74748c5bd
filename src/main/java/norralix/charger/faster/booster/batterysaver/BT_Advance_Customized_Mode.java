/*
 * Loads a saved advanced battery mode and applies it to the device. On start it reads the JSON
 * stored under "adMode_data" in the default shared preferences. If nothing is stored it builds a
 * fresh object with brightness 25. It then sets each switch from the loaded values and only
 * afterwards attaches the listeners, so the initial setChecked calls change nothing. Brightness
 * and standby come back from two picker screens through the result intent's flags value. The OK
 * handler then pushes each setting to the system in a fixed order before saving, and the launching
 * intent is reused as the result, carrying 1 or 0 in its flags.
 */
package norralix.charger.faster.booster.batterysaver;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import norralix.charger.faster.booster.batterysaver.data.Advance_Mode_data;
import norralix.charger.faster.booster.batterysaver.data.ConstantData;

/**
 * Screen for editing the saved advanced battery mode. Switch and picker changes go into
 * advanceModeData. Only OK applies them to the device and stores them as JSON under "adMode_data".
 * Cancel returns flag 0 and leaves the stored data unchanged.
 */
public class BT_Advance_Customized_Mode extends AppCompatActivity
{
	/**
	 * Read from preferences in onCreate and used only by the OK handler to decide whether mobile
	 * data is touched; the row-hiding logic reads ConstantData.devicesize_flag instead.
	 */
	private int devicesize_flag;
	private SwitchCompat imgbtnadvance_mute, imgbtnadvance_sync, imgbtnadvance_vibrate, imgbtnadvance_wifi, imgbtnadvance_bluetooth,
			imgbtnadvance_Mobile_data,imgbtnadvance_Flight_Mode;

	/**
	 * Mirror the switch states. Each listener sets its flag and the matching field of
	 * advanceModeData together, and only flagsync is read back when the mode is applied.
	 */
	private boolean flagmute, flagbluetooth, flagwifi, flagvibrate, flagsync,flagsMobiledata,flagsFlight_mode;

	private WifiManager wifiManager;

	private ImageView imgbrighnessarrow, imgStandbytimearrow, imgsettingicon;

	private Button btnadvancemodeok, btnadvancemodecancel;

	private LinearLayout llstandbytime, llbrighnesssetting,llMobile_data,llFlight_Mode;

	private AudioManager mgr;

	private BluetoothAdapter mBluetoothAdapter;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private TextView  lblmute,
			lblvibrate, lblsynch, lblwifi, lblBluetooth,lblMobile_data,lblFlight_Mode, txtbrighness,
			lblbrighness, txtstandby, lblStandbytime,
			lblnetwrksetting, lblscreen_controlsetting, lblothersetting;

	/**
	 * Starting percent used when no mode has been saved yet; replaced by the saved value
	 * otherwise.
	 */
	private int brighness = 25;
	private int	curBrightnessValue;
	/**
	 * Index into both ConstantData.values (label shown) and ConstantData.timevalues (timeout
	 * applied), so it must stay within both arrays.
	 */
	private int standbyindex = 0;

	/**
	 * The intent that started this screen, sent back as the result with its flags set to 1 on OK
	 * or 0 on cancel.
	 */
	private Intent intdata;
	private ConnectivityManager 		connMgr_customized_mode=null;
	private final String adMode_data = "adMode_data";
	private String stradMode_data;

	private WindowManager.LayoutParams lp;
	private Window window;
	private int	newTimeoutTime;
	private int	screenTimeoutMillis;


	private Advance_Mode_data advanceModeData;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_advance_setting_mode);


		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		intdata = getIntent();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		// Local copy of the size flag; the layout branch below reads the shared ConstantData
		// value, which may differ if the two are not kept in step.
		devicesize_flag	= preferences.getInt("devicesize_flag", 0);

		connMgr_customized_mode = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		stradMode_data = preferences.getString(adMode_data, "");
		Gson gson = new Gson();
		advanceModeData 			= new Advance_Mode_data();

		btnadvancemodeok 		= (Button) findViewById(R.id.btnadvancemodeok);
		btnadvancemodecancel 	= (Button) findViewById(R.id.btnadvancemodecancel);
		llstandbytime 			= (LinearLayout) findViewById(R.id.llstandbytime);
		llbrighnesssetting 		= (LinearLayout) findViewById(R.id.llbrighnesssetting);
		llFlight_Mode 		= (LinearLayout) findViewById(R.id.llFlight_Mode);
		llMobile_data 			= (LinearLayout) findViewById(R.id.llMobile_data);

		txtbrighness 			= (TextView) findViewById(R.id.txtbrighness);
		txtstandby 				= (TextView) findViewById(R.id.txtstandby);
		imgbtnadvance_mute 		= (SwitchCompat) findViewById(R.id.imgbtnadvance_mute);
		imgbtnadvance_sync 		= (SwitchCompat) findViewById(R.id.imgbtnadvance_sync);
		imgbtnadvance_vibrate 	= (SwitchCompat) findViewById(R.id.imgbtnadvance_vibrate);
		imgbtnadvance_wifi 		= (SwitchCompat) findViewById(R.id.imgbtnadvance_wifi);
		imgbtnadvance_bluetooth	= (SwitchCompat) findViewById(R.id.imgbtnadvance_bluetooth);
		imgbtnadvance_Mobile_data = (SwitchCompat) findViewById(R.id.imgbtnadvance_Mobile_data);
		imgbtnadvance_Flight_Mode 	= (SwitchCompat) findViewById(R.id.imgbtnadvance_Flight_Mode);

		lblnetwrksetting 			= (TextView) findViewById(R.id.lblnetwrksetting);
		lblscreen_controlsetting 	= (TextView) findViewById(R.id.lblscreen_controlsetting);
		lblothersetting 			= (TextView) findViewById(R.id.lblothersetting);
		lblMobile_data 				= (TextView) findViewById(R.id.lblMobile_data);
		lblFlight_Mode 				= (TextView) findViewById(R.id.lblFlight_Mode);


		lblwifi 				= (TextView) findViewById(R.id.lblwifi);
		lblBluetooth 			= (TextView) findViewById(R.id.lblBluetooth);
		lblbrighness 			= (TextView) findViewById(R.id.lblbrighness);
		txtbrighness 			= (TextView) findViewById(R.id.txtbrighness);
		imgbrighnessarrow 		= (ImageView) findViewById(R.id.imgbrighnessarrow);
		lblStandbytime 			= (TextView) findViewById(R.id.lblStandbytime);
		txtstandby 				= (TextView) findViewById(R.id.txtstandby);
		imgStandbytimearrow 	= (ImageView) findViewById(R.id.imgStandbytimearrow);
		lblmute 				= (TextView) findViewById(R.id.lblmute);
		lblvibrate 				= (TextView) findViewById(R.id.lblvibrate);
		lblsynch 				= (TextView) findViewById(R.id.lblsynch);


		// Size flag 3 hides the mobile data row, and on API 17 and above the airplane mode row.
		// Above 3 does the same and also enlarges the text. Any smaller value only shrinks the two
		// arrow icons.
		if (ConstantData.devicesize_flag == 3) {
			llMobile_data.setVisibility(View.GONE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				llFlight_Mode.setVisibility(View.GONE);
			}
		} else if (ConstantData.devicesize_flag > 3) {
			llMobile_data.setVisibility(View.GONE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				llFlight_Mode.setVisibility(View.GONE);
			}
			// getDimension returns pixels, so the size is passed with COMPLEX_UNIT_PX to avoid
			// scaling it a second time.
			lblnetwrksetting.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textextralargesize));
			lblscreen_controlsetting.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textextralargesize));
			lblothersetting.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textextralargesize));

			lblwifi.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			lblBluetooth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			lblbrighness.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			txtbrighness.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));

			lblMobile_data.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			lblFlight_Mode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));

			lblStandbytime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			txtstandby.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			lblmute.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));

			lblvibrate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			lblsynch.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));

		}else {
			// LinearLayout.LayoutParams takes raw pixels here, so the arrows are 30 by 30 px
			// whatever the screen density.
			imgbrighnessarrow.setLayoutParams(new LinearLayout.LayoutParams(30, 30));
			imgStandbytimearrow.setLayoutParams(new LinearLayout.LayoutParams(30, 30));

		}
		// An empty stored string means no mode was ever saved. The new object keeps its own
		// defaults and only gets brightness 25, and the flags stay false.
		if (stradMode_data.equalsIgnoreCase("")) {
			advanceModeData.setBrightness(brighness);
		}else {
			// Gson rebuilds the whole object, so fields missing from the stored JSON take Gson's
			// defaults for their types.
			advanceModeData = gson.fromJson(stradMode_data, Advance_Mode_data.class);

			flagwifi 							= advanceModeData.isWifi();
			flagbluetooth 						= advanceModeData.isBluetooth();
			flagmute 							= advanceModeData.isMute();
			flagsync											= advanceModeData.isSynch();
			flagvibrate 										= advanceModeData.isVibrate();
			flagsMobiledata 									= advanceModeData.isMobiledata();
			flagsFlight_mode									= advanceModeData.isFlight_mode();

			brighness 											= advanceModeData.getBrightness();
			standbyindex 										= advanceModeData.getStandbytime();
			Log.e("standbyindex", String.valueOf(standbyindex));

			Log.e("brighness", String.valueOf(brighness));
		}

		txtbrighness.setText(brighness + " %");
		// Shows the label for the stored standby index; an index outside ConstantData.values would
		// throw here.
		txtstandby.setText(ConstantData.values[standbyindex]);

		window 				= this.getWindow();
		lp 					= window.getAttributes();
		wifiManager 		= (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		mBluetoothAdapter 	= BluetoothAdapter.getDefaultAdapter();
		mgr 				= (AudioManager) getSystemService(Context.AUDIO_SERVICE);



		// These calls run before any listener is attached, so they only set the visible state and
		// do not write back into advanceModeData.
		imgbtnadvance_mute.setChecked(flagmute);
		imgbtnadvance_wifi.setChecked(flagwifi);
		imgbtnadvance_bluetooth.setChecked(flagbluetooth);
		imgbtnadvance_sync.setChecked(flagsync);

		imgbtnadvance_vibrate.setChecked(flagvibrate);

		imgbtnadvance_Mobile_data.setChecked(flagsMobiledata);
		imgbtnadvance_Flight_Mode.setChecked(flagsFlight_mode);


		imgbtnadvance_Flight_Mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				flagsFlight_mode = isChecked;
				advanceModeData.setFlight_mode(isChecked);

			}
		});



		imgbtnadvance_Mobile_data.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				flagsMobiledata = isChecked;
				advanceModeData.setMobiledata(isChecked);

			}
		});


		imgbtnadvance_bluetooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

				flagbluetooth = isChecked;
				advanceModeData.setBluetooth(isChecked);

			}
		});

		imgbtnadvance_wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				flagwifi = isChecked;
				advanceModeData.setWifi(isChecked);

			}
		});

		imgbtnadvance_vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				flagvibrate = isChecked;
				advanceModeData.setVibrate(isChecked);

			}
		});

		imgbtnadvance_sync.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				flagsync = isChecked;
				advanceModeData.setSynch(isChecked);

			}
		});

		imgbtnadvance_mute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				flagmute = isChecked;
				advanceModeData.setMute(isChecked);

			}
		});



		// Both pickers use request code 0. onActivityResult tells them apart by which string
		// extra, "Brightness" or "Stand_by_time", is present on the returned intent.
		llbrighnesssetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intntllbrighnesssetting = new Intent(BT_Advance_Customized_Mode.this,BT_Brightness_Progress.class);
				intntllbrighnesssetting.putExtra("Brightness", "Brightness");
				startActivityForResult(intntllbrighnesssetting, 0);
			}
		});

		llstandbytime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intntllstandbytime = new Intent(BT_Advance_Customized_Mode.this, BT_Stand_By_Time.class);
				intntllstandbytime.putExtra("Stand_by_time", "Stand_by_time");
				startActivityForResult(intntllstandbytime, 0);

			}
		});


		btnadvancemodeok.setOnClickListener(new View.OnClickListener() {
			// Holds the airplane mode state read just before each write in the handler below.
			private boolean flightmode_enable;

			@Override
			public void onClick(View v) {
				// A true mobile-data flag turns data off, and false turns it on. Each direction
				// acts only if the current state differs, only when the stored size flag is below
				// 3, and failures are logged without stopping the rest of the handler.
				if (advanceModeData.isMobiledata()) {
					if (devicesize_flag < 3) {
						try {
							if (ConstantData.isMobileDataEnabled(BT_Advance_Customized_Mode.this)) {
								ConstantData.turnOnDataConnection(false, BT_Advance_Customized_Mode.this);
							}

						} catch (Exception e) {
							Log.e("mobiledata", e.toString());
						}
					}
				} else {
					if (devicesize_flag < 3) {
						try {
							if (!ConstantData.isMobileDataEnabled(BT_Advance_Customized_Mode.this)) {
								ConstantData.turnOnDataConnection(true, BT_Advance_Customized_Mode.this);
							}

						} catch (Exception e) {
							Log.e("mobiledata", e.toString());
						}
					}
				}

				// Airplane mode is written only below API 17; the two size branches are identical.
				// Example: flag true, stored value 0, so flightmode_enable is false, 1 is written
				// and the broadcast carries state true. From API 17 on nothing happens.
				if (advanceModeData.isFlight_mode()) {
					if (devicesize_flag < 3) {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
							try {

								flightmode_enable = Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
								if (!flightmode_enable && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
									Settings.System.putInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);
									Log.e("flightmode_enable", "" + flightmode_enable);

									Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
									intent.putExtra("state", !flightmode_enable);
									sendBroadcast(intent);
								}

							} catch (Exception e) {
								Log.e("flightmode_enable", e.toString());
							}
						}
					} else {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
							try {

								flightmode_enable = Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
								if (!flightmode_enable && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
									Settings.System.putInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);
									Log.e("flightmode_enable", "" + flightmode_enable);

									Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
									intent.putExtra("state", !flightmode_enable);
									sendBroadcast(intent);
								}

							} catch (Exception e) {
								Log.e("flightmode_enable", e.toString());
							}
						}
					}
				} else {
					// Mirror of the branch above: only when airplane mode reads as on (1) is it
					// set to 0, and the broadcast then carries state false.
					if (devicesize_flag < 3) {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
							try {


								flightmode_enable = Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
								if (flightmode_enable && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
									Settings.System.putInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);

									Log.e("flightmode_enable", "" + flightmode_enable);
									Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
									intent.putExtra("state", !flightmode_enable);
									sendBroadcast(intent);
								}

							} catch (Exception e) {
								Log.e("flightmode_enable", e.toString());
							}
						}
					} else {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
							try {

								flightmode_enable = Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
								if (flightmode_enable && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
									Settings.System.putInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);

									Log.e("flightmode_enable", "" + flightmode_enable);
									Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
									intent.putExtra("state", !flightmode_enable);
									sendBroadcast(intent);
								}

							} catch (Exception e) {
								Log.e("flightmode_enable", e.toString());
							}
						}
					}
				}
				// Wifi is set on every OK regardless of its current state.
				if (advanceModeData.isWifi()) {
					wifiManager.setWifiEnabled(true);
				} else {
					wifiManager.setWifiEnabled(false);
				}

				// A null adapter means the device has no Bluetooth, so a message is shown instead.
				// Exceptions from enable or disable are swallowed so the later settings still run.
				try{
					if (mBluetoothAdapter == null)
				{
					Toast.makeText(BT_Advance_Customized_Mode.this,getResources().getString(R.string.Device_does_not_support_Bluetooth),Toast.LENGTH_SHORT).show();
				}
				else if (advanceModeData.isBluetooth()) {
					mBluetoothAdapter.enable();
				} else {
					mBluetoothAdapter.disable();
				}
				}catch (Exception e){

				}

				try{
				// A false mute flag leaves the ringer as it is rather than restoring normal mode.
				if (advanceModeData.isMute())
				{
					mgr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				}
				}catch (Exception e){

				}
				try{
				// Runs after the mute step, so when both flags are true the ringer ends in vibrate
				// mode.
				if (advanceModeData.isVibrate())
				{
					mgr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				}
				}catch (Exception e){

				}
				// If SCREEN_BRIGHTNESS cannot be read, the exception skips both the window and the
				// system brightness writes and only a message is shown.
				try{
					curBrightnessValue = android.provider.Settings.System.getInt(getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS);
					int percentbrighness  	= advanceModeData.getBrightness();
					// The window takes brightness as a fraction from 0 to 1, so 25 percent becomes
					// 0.25.
					lp.screenBrightness  	= (float) percentbrighness / 100;
					window.setAttributes(lp);

					// The system setting uses 0 to 255 with integer division: 25 percent gives
					// 25*255/100 = 63, and 100 gives 255.
					int SysBackLightValue  	= (percentbrighness * 255)/100;
					Log.e("SysBackLightValue", SysBackLightValue +"");
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue);

				} catch (Settings.SettingNotFoundException e) {

					e.printStackTrace();
					Log.e("FoundException", e.toString());
					curBrightnessValue = 0;
					Toast.makeText(BT_Advance_Customized_Mode.this,getResources().getString(R.string.Setting_Not_Found),Toast.LENGTH_SHORT).show();
				}

				try
				{
					// This reads flagsync, not advanceModeData. The listener keeps both in step, and
					// onCreate loads flagsync from the saved data.
					if (flagsync)
					{
						turnAutoSyncOn();
					} else
					{
						turnAutoSyncOff();
					}
				}catch (Exception e){

				}


				// the first five standby entries are in seconds, the rest in minutes
				if (standbyindex < 5) {
					// A table value v at index 5 or above becomes v*60000 ms, so v = 2 yields
					// 120000 ms.
					newTimeoutTime = ConstantData.timevalues[standbyindex] * 1000;
				} else {
					newTimeoutTime = ConstantData.timevalues[standbyindex] * 1000 * 60;
				}


				// The timeout is read before and after the write only for logging. If the first
				// read throws, the write is skipped.
				try {
					screenTimeoutMillis = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
					Log.e("newTimeoutTime", String.valueOf(newTimeoutTime));
					Log.e("screenTimeoutMillis", String.valueOf(screenTimeoutMillis));
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, newTimeoutTime);
					screenTimeoutMillis = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
					Log.e("screenTimeoutMillis", String.valueOf(screenTimeoutMillis));
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
					Log.e("Exception ", e.toString());
				}

				// The stored JSON is marked as an active advanced mode before it is serialized.
				advanceModeData.setAdvancemode(true);
				ConstantData.advancebrighness = false;
				editor.putString(adMode_data, new Gson().toJson(advanceModeData));
				// commit writes synchronously, so the saved JSON is in place before finish returns
				// control to the caller.
				editor.commit();

				// OK and cancel both return RESULT_OK, so the caller can only tell them apart by
				// the flags value, 1 or 0.
				intdata.setFlags(1);
				setResult(RESULT_OK, intdata);
				finish();

			}
		});

		btnadvancemodecancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intdata.setFlags(0);
				setResult(RESULT_OK, intdata);
				finish();
			}
		});
	}

	/**
	 * Pickers return their choice as the intent's flags value rather than as an extra. A null data
	 * intent with RESULT_OK would throw at the first getStringExtra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			int flagdata ;
			String Stand_by_time_Mode = data.getStringExtra("Stand_by_time");
			if (Stand_by_time_Mode != null) {
				flagdata 	= data.getFlags();

				Log.e("Mode", Stand_by_time_Mode + "");

				// For standby the flags value is an index: it picks the label and is kept in both
				// standbyindex and the data object, because the OK handler reads standbyindex.
				txtstandby.setText(ConstantData.values[flagdata]);
				standbyindex = flagdata;
				Log.e("flagdata", flagdata + "");
				advanceModeData.setStandbytime(flagdata);
			}

			String Brightness_Mode = data.getStringExtra("Brightness");
			if (Brightness_Mode != null) {
				flagdata 	= data.getFlags();

				Log.e("Mode", Brightness_Mode + "");

				// For brightness the flags value is the percent itself. It goes only into the data
				// object, which is what the OK handler reads, and not into brighness.
				txtbrighness.setText(flagdata + " %");
				Log.e("flagdata", flagdata + "");
				advanceModeData.setBrightness(flagdata);
			}
		}
	}

    /**
     * setMasterSyncAutomatically is device-wide, so this switches automatic sync off for every
     * account, not only this app's.
     */
    private void turnAutoSyncOff() {
        ContentResolver.setMasterSyncAutomatically(false);
    }

    private void turnAutoSyncOn() {
        ContentResolver.setMasterSyncAutomatically(true);
    }
    /**
     * Asks for garbage collection, then, after super.onDestroy, detaches drawables under the root
     * layout. Any failure there, such as a missing root view, is only logged.
     */
    @Override
    protected void onDestroy() {
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
        try
        {
            unbindDrawables(findViewById(R.id.llbat_advaance_setting));
        } catch (Exception e)
        {
            Log.e("onDestroy",e.toString());
        }

    }
    /**
     * Recurses depth first, clearing each background's callback so the drawable no longer refers
     * to its view. Each group removes its children only after they have all been visited, since
     * removing first would leave nothing to recurse into.
     */
    private void unbindDrawables(View view)
    {
        if (view.getBackground() != null)
        {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
