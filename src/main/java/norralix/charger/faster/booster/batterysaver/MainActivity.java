/*
 * Drives the main battery screen. It shows the charge as a fill bar with a percentage, the chosen
 * power-saving mode with an on/off button, and a row of quick toggles for Wi-Fi, Bluetooth, GPS,
 * airplane mode, mobile data, sound, screen timeout and brightness. onResume registers a
 * battery-change receiver that copies each broadcast into ConstantData.btInfo_Data and redraws the
 * bar and the toggle row; receivers for Bluetooth, airplane-mode and location changes redraw from
 * those stored values. layout_view_display re-inflates the toggle row, and layout_for_options then
 * reads each system setting to pick icons and wires the click handlers. Mode state is shared with
 * other screens through default SharedPreferences keys, and screen size and device class go into
 * static ConstantData fields.
 */
package norralix.charger.faster.booster.batterysaver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.util.LruCache;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import norralix.charger.faster.booster.batterysaver.data.Advance_Mode_data;
import norralix.charger.faster.booster.batterysaver.data.ConstantData;
import norralix.charger.faster.booster.batterysaver.data.MakedataModel;
import norralix.charger.faster.booster.batterysaver.data.Manufacture;
import norralix.charger.faster.booster.batterysaver.viewpagerdemo.PageIndicator;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Single activity that owns every view, receiver and preference handle below. onCreate builds the
 * fixed parts. onResume reloads the mode, replaces listeners and receivers, and redraws. onDestroy
 * unregisters receivers and releases drawables.
 */
public class MainActivity extends AppCompatActivity {

	/**
	 * Public and static, so the reference outlives any one instance. onCreate and onResume both
	 * reassign it, and mobiledata_enable_true reads it by reflection.
	 */
	public static ConnectivityManager connMgr;

	//Battery 
	private int temperature;
	private int scale;
	private int voltage;
	/**
	 * Raw level from the last ACTION_BATTERY_CHANGED extra, not a percentage. Dividing it by scale
	 * gives the fraction, so both must come from the same broadcast.
	 */
	private int level = 0;
	private int health;
	private int status;
	private LinearLayout llbetteryimage;
	private String technology;
	private int plugged;
	private boolean present;
	private int icon_small;
	/**
	 * Byte budget for bitmapCache, set once in onCreate from the memory class.
	 */
	private int cacheSize;
	private int width;
	private int height;
	/**
	 * Full width of the fill rectangle as given by the layout, read once in onCreate before any
	 * resize. baterrylevel always scales from this value and not from the current width, so
	 * repeated updates don't shrink the bar step by step.
	 */
	private int paramswidhtvaleu;
	/**
	 * Screen-size class from getDeviceSize: 1 small, 2 normal or undefined, 3 large, 4 xlarge.
	 * Values of 3 or more make the sound toggle use media volume instead of ringer mode.
	 */
	private int devicesize_flag;
	/**
	 * Notification id passed to cancel in removeServiceNotification.
	 */
	private int APP_ID = 143;
	private int ad_counter = 1;

	private boolean isVibrate;
	private  Timer timer;
	private TimerTask timerTask;
	private TextView txtbattery_text;
	private WifiManager wifiManager;
	private BluetoothAdapter mBluetoothAdapter;
	private TextView txtmode;
	private TextView txtoptimize;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private AudioManager audio_mngr;
	public NotificationManager notificationMgr;
	private NotificationManager mManager;
	private LocationManager service;
	private int memClass;
	private Document doc;
	private Window window;
	/**
	 * System brightness on the 0–255 scale. It falls back to 25 when the setting can't be read.
	 */
	private int curBrightnessValue = 25;
	private String struserid;
	private LinearLayout ll_optionview;
	private LinearLayout llmain;
	private LruCache<String, Bitmap> bitmapCache;
	private WindowManager.LayoutParams lp;
	/**
	 * Brightness loaded from the saved advanced-mode JSON and passed on to
	 * ConstantData.customize_mode.
	 */
	private int brighness = 63;
	/**
	 * Step index of the brightness cycle, 0 to 4 between taps. layout_for_options seeds it from
	 * the system brightness, so the next tap moves one step above the current level.
	 */
	private int brighnessvalue = 0;
	private FrameLayout llfillrect;
	private BatteryBluetoothReceiver bluetoothreceiver;
	private BatteryFlightModeReceiver flightmodereceiver;
	private BatteryGPSModeReceiver gpsmodereceiver;
	private Animation slide_in_left;
	private boolean flagmodeon;
	private boolean gps_enabled = false;
	private boolean modebooleanflag;
	private boolean mobiledata = false;
	/**
	 * Holds the screen-off timeout in milliseconds when read from settings. Inside the timeout
	 * click handler it is reused as the next step index, 0–5, for setTimeout_screen_off.
	 */
	private int setTimeout = 0;
	private int sound_mode;
	private boolean isMute;
	private TextView txtTimeout;
	private TextView txtwifi;
	private TextView txtbluetoothoption;
	private TextView txtbrightness;
	private TextView txtbrightnessoption;
	private TextView txtgpsoption;
	private TextView txtFlightmodeoption;
	private TextView txtData;
	private TextView txtSound;
	/**
	 * Power-usage-summary intent, rebuilt in each onResume. The battery image tap starts it.
	 */
	private Intent intentBatteryUsage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
		editor = preferences.edit();
		// Set true here and false in onDestroy, so the stored flag is true only while this screen
		// exists. commit writes synchronously before the next step.
		editor.putBoolean("connecting_plug", true);
		editor.commit();
		llmain = (LinearLayout) findViewById(R.id.llmain);
		slide_in_left = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		// Slides the whole main layout in each time the activity is created.
		llmain.startAnimation(slide_in_left);
		ActivityManager am = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
		memClass = am.getMemoryClass();
		// A tenth of the per-app memory class, in bytes. For example, a memory class of 64 gives
		// 64 × 1024 × 1024 / 10 = 6,710,886 bytes.
		cacheSize = (1024 * 1024 * memClass) / 10;
		bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counts each entry by its pixel buffer size (rows × bytes per row). This keeps
				// the cache limit in bytes, matching cacheSize, rather than in entries.
				return value.getHeight() * value.getRowBytes();
			}
		};
		// Raw pixel size of the default display. It is stored in ConstantData so
		// layout_for_options can hide the option labels on screens 480 px wide or less.
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();

		ConstantData.screenwidth = width;
		ConstantData.screenheight = height;

		Log.e("width", "" + width);
		Log.e("height", "" + height);
		Log.e("Build.VERSION.SDK_INT", "" + Build.VERSION.SDK_INT);

		// Computed here and written to preferences, and the button handlers later re-read the
		// stored value. The value in preferences therefore always matches this run's screen.
		devicesize_flag = getDeviceSize(MainActivity.this);
		ConstantData.devicesize_flag = devicesize_flag;

		editor.putInt("devicesize_flag", devicesize_flag);
		editor.commit();

		// Launch counter that persists across runs. With no stored value the default 0 becomes 1
		// on the first creation, then 2, and so on. Reading it back after commit returns the value
		// just written.
		ad_counter = preferences.getInt("ad_counter", 0);
		devicesize_flag = preferences.getInt("devicesize_flag", 0);
		ad_counter = ad_counter + 1;
		editor.putInt("ad_counter", ad_counter);
		editor.commit();

		ad_counter = preferences.getInt("ad_counter", 0);

		service = (LocationManager) getSystemService(LOCATION_SERVICE);

		connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		audio_mngr = (AudioManager) getSystemService(AUDIO_SERVICE);

		txtmode = (TextView) findViewById(R.id.txtmode);
		txtbattery_text = (TextView) findViewById(R.id.txtbattery_text);
		txtoptimize = (TextView) findViewById(R.id.txtoptimize);

		// Only xlarge screens (flag 4) get the extra-large mode title.
		if (ConstantData.devicesize_flag > 3) {
			txtmode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textextralargesize));
		}

		llfillrect = (FrameLayout) findViewById(R.id.llfillrect);
		llbetteryimage = (LinearLayout) findViewById(R.id.llbetteryimage);

		// Must be captured before baterrylevel first changes the width. onResume calls it right
		// after, and it would otherwise read an already-scaled width.
		paramswidhtvaleu = llfillrect.getLayoutParams().width;

		txtoptimize.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, BT_Optimize_screen.class));
			}
		});


		// Starts the system power-usage screen. Devices without one raise
		// ActivityNotFoundException, shown as a toast.
		llbetteryimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					startActivity(intentBatteryUsage);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(MainActivity.this, "Not Support!", Toast.LENGTH_LONG).show();
				}
			}
		});


		notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		this.ll_optionview = (LinearLayout) findViewById(R.id.ll_optionview);
		editor.putBoolean("startflag", false);
		editor.commit();
		// "mode" selects the saving profile: 1 super power saving, 2 sleep, 3 advanced customized.
		// It defaults to 1 when unset. Any other number leaves the title as laid out.
		modeprefdata = preferences.getInt("mode", 1);
		modebooleanflag = preferences.getBoolean("modeflag", false);
		if (modeprefdata == 1) {
			txtmode.setText(R.string.Super_Power_Saving_Mode);
		}
		if (modeprefdata == 2) {
			txtmode.setText(R.string.Sleep_Mode);
		}
		if (modeprefdata == 3) {
			txtmode.setText(R.string.Advanced_Customized_Mode);

		}
		imgbtnmodeon = (ImageButton) findViewById(R.id.imgbtnmodeon);
		imgbtnmodesetting = (ImageButton) findViewById(R.id.imgbtnmodesetting);
		imgbtnaboutus = (ImageButton) findViewById(R.id.imgbtnaboutus);
		imgbtnaboutus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(MainActivity.this, AboutUS.class));

			}
		});

		imgbtnmodesetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(MainActivity.this, BT_Setting.class));

			}
		});

		// The on/off image reflects the persisted "modeflag", not the in-memory flagmodeon.
		if (modebooleanflag) {
			imgbtnmodeon.setBackgroundResource(R.drawable.on_btn);
		} else {
			imgbtnmodeon.setBackgroundResource(R.drawable.off_btn);
		}

		// onResume sets a new listener on this same button. Because onResume always runs after
		// onCreate and before the screen takes input, that listener is the one taps reach.
		imgbtnmodeon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-read from preferences so the profile is applied for the stored screen class.
				devicesize_flag = preferences.getInt("devicesize_flag", 0);
				// flagmodeon is loaded from "modeflag" in onResume, so a tap takes the branch
				// opposite to what the button image shows.
				if (flagmodeon) {
					imgbtnmodeon
							.setBackgroundResource(R.drawable.off_btn);
					flagmodeon = false;
					// The flag is saved before ConstantData.off runs, so other screens see the new
					// state even while settings are still being changed.
					editor.putBoolean("modeflag", false);
					editor.commit();
					ConstantData.off(MainActivity.this, devicesize_flag);
				} else {
					editor.putBoolean("modeflag", true);
					editor.commit();
					imgbtnmodeon.setBackgroundResource(R.drawable.on_btn);
					flagmodeon = true;
					if (modeprefdata == 1) {
						ConstantData.super_Powersaving(MainActivity.this, devicesize_flag);
					}

					if (modeprefdata == 2) {
						ConstantData.sleep_mode(MainActivity.this, devicesize_flag);
					}
					if (modeprefdata == 3) {

						// Custom settings are stored as Gson JSON under "adMode_data". With the
						// empty default nothing is applied, though the button and flag still
						// switch to on.
						stradMode_data = preferences.getString(
								"adMode_data", "");
						Gson gson = new Gson();
						advanceModeData = new Advance_Mode_data();
						if (!stradMode_data.equalsIgnoreCase("")) {
							advanceModeData = gson.fromJson(stradMode_data,
									Advance_Mode_data.class);
							brighness = advanceModeData.getBrightness();
							standbyindex = advanceModeData.getStandbytime();
							isMute = advanceModeData.isMute();
							isVibrate = advanceModeData.isVibrate();
							Log.e("standbyindex", "" + standbyindex);
							Log.e("brighness", "" + brighness);
							ConstantData.customize_mode(MainActivity.this, isMute, isVibrate, brighness, standbyindex, devicesize_flag);

						}
					}
				}
				// Redraws the toggle row so its icons show the settings the profile just changed.
				// It then reconnects to the battery service with this activity as context.
				layout_view_display();
				ConstantData.connectToBatteryService(MainActivity.this);

			}
		});

		// Lookup tables keyed by the decimal string of the battery extras. For example, health 2
		// maps to "Good", status 5 to "Full" and plugged 2 to "USB". Each onCreate re-puts the
		// same keys, which overwrites rather than duplicates.
		ConstantData.bat_health_hashTable.put("0", "Unknown");
		ConstantData.bat_health_hashTable.put("1", "Unknown");
		ConstantData.bat_health_hashTable.put("2", "Good");
		ConstantData.bat_health_hashTable.put("3", "Over Heat");
		ConstantData.bat_health_hashTable.put("4", "Dead");
		ConstantData.bat_health_hashTable.put("5", "Over Voltage");
		ConstantData.bat_health_hashTable.put("6", "Unspecified Failure");
		ConstantData.bat_health_hashTable.put("7", "Cold");

		ConstantData.bat_status_hashTable.put("0", "Unknown");
		ConstantData.bat_status_hashTable.put("1", "Unknown");
		ConstantData.bat_status_hashTable.put("2", "Charging");
		ConstantData.bat_status_hashTable.put("3", "Discharging");
		ConstantData.bat_status_hashTable.put("4", "Not Charging");
		ConstantData.bat_status_hashTable.put("5", "Full");


		ConstantData.bat_plugged_hashTable.put("0", "Unknown");
		ConstantData.bat_plugged_hashTable.put("1", "AC");
		ConstantData.bat_plugged_hashTable.put("2", "USB");
		ConstantData.bat_plugged_hashTable.put("3", "Unknown");
		ConstantData.bat_plugged_hashTable.put("4", "Wireless");






		imgbtnCharge = (ImageView) findViewById(R.id.imgbtnCharge);
		imgbtnMode = (ImageView) findViewById(R.id.imgbtnMode);
		imgbtnbatttery_Details = (ImageView) findViewById(R.id.imgbtnbatttery_Details);
		imgbtnTask_Killer = (ImageView) findViewById(R.id.imgbtnTask_Killer);
		llBattery = (LinearLayout) findViewById(R.id.llBattery);
		llCharge = (LinearLayout) findViewById(R.id.llCharge);
		llMode = (LinearLayout) findViewById(R.id.llMode);
		llbatttery_Details = (LinearLayout) findViewById(R.id.llbatttery_Details);
		llTask_Killer = (LinearLayout) findViewById(R.id.llTask_Killer);

		// The Battery tab is highlighted because it is this screen; the other tabs use the plain
		// background.
		llBattery.setBackgroundResource(R.drawable.gradient_header_tab_click);
		llTask_Killer.setBackgroundResource(R.drawable.gradient_header_tab);
		llMode.setBackgroundResource(R.drawable.gradient_header_tab);
		llbatttery_Details.setBackgroundResource(R.drawable.gradient_header_tab);
		llCharge.setBackgroundResource(R.drawable.gradient_header_tab);

		llCharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tabs open their screens with no transition animation, so switching looks like
				// changing tabs in place.
				startActivity(new Intent(MainActivity.this, BT_Charge.class));
				overridePendingTransition(0, 0);

			}
		});

		llbatttery_Details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, BT_Details.class));
				overridePendingTransition(0, 0);

			}
		});

		llTask_Killer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, BT_Task_Killer.class));
				overridePendingTransition(0, 0);

			}
		});

		llMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, BT_Mode_Setting_List.class));
				overridePendingTransition(0, 0);

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume repeats the view and service lookups from onCreate, so it doesn't depend on
		// their state.
		ll_optionview = (LinearLayout) findViewById(R.id.ll_optionview);

		preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
		editor = preferences.edit();
		connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		service = (LocationManager) getSystemService(LOCATION_SERVICE);

		llbetteryimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					startActivity(intentBatteryUsage);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(MainActivity.this, "Not Support!", Toast.LENGTH_LONG).show();
				}
			}
		});


		// Draws the bar from the last stored reading before any new broadcast arrives. The
		// non-zero check keeps scale out of a division by zero and skips the draw before any
		// reading exists.
		if (ConstantData.btInfo_Data.getLevel() != 0 && ConstantData.btInfo_Data.getScale() != 0) {
			baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
		}

		intentBatteryUsage = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);

		// If no activity handles the power usage summary, a toast warns the user. The intent is
		// still kept for the battery image tap, which shows the same toast when it fails.
		if (getPackageManager().resolveActivity(intentBatteryUsage, 0) == null) {
			Toast.makeText(MainActivity.this, "Not Support!", Toast.LENGTH_LONG).show();
		}


		// flagmodeon is reset from the persisted flag each time the screen returns, so a change
		// made on another screen sets the next toggle direction.
		modeprefdata = preferences.getInt("mode", 1);
		modebooleanflag = preferences.getBoolean("modeflag", false);
		flagmodeon = modebooleanflag;

		if (modeprefdata == 1) {
			txtmode.setText(R.string.Super_Power_Saving_Mode);
		}
		if (modeprefdata == 2) {
			txtmode.setText(R.string.Sleep_Mode);
		}
		if (modeprefdata == 3) {
			txtmode.setText(R.string.Advanced_Customized_Mode);

		}
		imgbtnmodeon = (ImageButton) findViewById(R.id.imgbtnmodeon);
		imgbtnmodesetting = (ImageButton) findViewById(R.id.imgbtnmodesetting);
		imgbtnaboutus = (ImageButton) findViewById(R.id.imgbtnaboutus);
		imgbtnaboutus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(MainActivity.this, AboutUS.class));

			}
		});

		imgbtnmodesetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(MainActivity.this, BT_Setting.class));

			}
		});

		if (modebooleanflag) {
			imgbtnmodeon.setBackgroundResource(R.drawable.on_btn);
		} else {
			imgbtnmodeon.setBackgroundResource(R.drawable.off_btn);
		}


		// This handler uses the devicesize_flag field as it stands and doesn't re-read it from
		// preferences. onCreate already set the field to the stored value.
		imgbtnmodeon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flagmodeon) {
					imgbtnmodeon
							.setBackgroundResource(R.drawable.off_btn);
					flagmodeon = false;
					editor.putBoolean("modeflag", false);
					editor.commit();
					ConstantData.off(MainActivity.this, devicesize_flag);
				} else {
					editor.putBoolean("modeflag", true);
					editor.commit();
					imgbtnmodeon.setBackgroundResource(R.drawable.on_btn);
					flagmodeon = true;
					if (modeprefdata == 1) {
						ConstantData.super_Powersaving(MainActivity.this, devicesize_flag);
					}
					if (modeprefdata == 2) {
						ConstantData.sleep_mode(MainActivity.this, devicesize_flag);
					}
					if (modeprefdata == 3) {

						stradMode_data = preferences.getString(
								"adMode_data", "");
						Gson gson = new Gson();
						advanceModeData = new Advance_Mode_data();
						if (!stradMode_data.equalsIgnoreCase("")) {
							advanceModeData = gson.fromJson(stradMode_data,
									Advance_Mode_data.class);
							brighness = advanceModeData.getBrightness();
							standbyindex = advanceModeData.getStandbytime();
							isMute = advanceModeData.isMute();
							isVibrate = advanceModeData.isVibrate();
							Log.e("standbyindex", "" + standbyindex);
							Log.e("brighness", "" + brighness);
							ConstantData.customize_mode(MainActivity.this, isMute, isVibrate, brighness, standbyindex, devicesize_flag);

						}
					}
				}
				layout_view_display();
				ConstantData.connectToBatteryService(MainActivity.this);

			}
		});

		// Removes any receiver left from an earlier onResume before a new one is created. onPause
		// doesn't unregister, so without this each return to the screen would add another
		// receiver. The catch absorbs the exception thrown when a receiver is no longer
		// registered.
		try{
			if(batteryInfoReceiver != null)
				unregisterReceiver(batteryInfoReceiver);
		}
		catch(Exception exept){
			Log.e("Exception", exept.toString());
		}
		batteryInfoReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				// Every int extra defaults to 0 when missing. present and technology are read from
				// the extras bundle directly.
				health = intent.getIntExtra("health", 0);
				Log.e("health", "" + health);
				icon_small = intent.getIntExtra("icon-small", 0);
				Log.e("icon_small", "" + icon_small);
				plugged = intent.getIntExtra("plugged", 0);
				Log.e("plugged", "" + plugged);
				present = intent.getExtras().getBoolean("present");
				Log.e("present", "" + present);
				technology = intent.getExtras().getString("technology");
				Log.e("technology", "" + technology);
				temperature = intent.getIntExtra("temperature", 0);
				Log.e("temperature", "" + temperature);
				voltage = intent.getIntExtra("voltage", 0);
				Log.e("voltage", "" + voltage);
				level = intent.getIntExtra("level", 0);
				Log.e("level", "" + level);
				status = intent.getIntExtra("status", 0);
				Log.e("status", "" + status);
				scale = intent.getIntExtra("scale", 0);
				Log.e("scale", "" + scale);
				// Integer percentage, for example level 45 of scale 100 gives 45.
				currentPercent = level * 100 / scale;

				// Copied into the shared ConstantData.btInfo_Data so the other receivers, onResume
				// and other screens all read the same last reading.
				ConstantData.btInfo_Data.setHealth(health);
				ConstantData.btInfo_Data.setLevel(level);
				ConstantData.btInfo_Data.setPlugged(plugged);
				ConstantData.btInfo_Data.setScale(scale);
				ConstantData.btInfo_Data.setStatus(status);
				ConstantData.btInfo_Data.setTechnology(technology);
				ConstantData.btInfo_Data.setTemperature(temperature);
				ConstantData.btInfo_Data.setVoltage(voltage);
				// Redraws the bar and then rebuilds the toggle row on every battery broadcast.
				baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
				layout_view_display();


			}
		};

		// Uses the base context here, while the mode button handlers pass the activity itself.
		ConstantData.connectToBatteryService(getBaseContext());


		try{
			if(wifireceiver != null)
				unregisterReceiver(wifireceiver);
		}
		catch(Exception exept){
			Log.e("Exception", exept.toString());
		}

		try{
			if(bluetoothreceiver != null)
				unregisterReceiver(bluetoothreceiver);
		}
		catch(Exception exept){
			Log.e("Exception", exept.toString());
		}

		try{
			if(flightmodereceiver != null)
				unregisterReceiver(flightmodereceiver);
		}
		catch(Exception exept){
			Log.e("Exception", exept.toString());
		}

		try{
			if(gpsmodereceiver != null)
				unregisterReceiver(gpsmodereceiver);
		}
		catch(Exception exept){
			Log.e("Exception", exept.toString());
		}

		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
		// battery state at once, and the bar fills without waiting for a change.
		registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		wifireceiver = new BatteryWIFIReceiver();
		registerReceiver(wifireceiver, new IntentFilter(
				WifiManager.WIFI_STATE_CHANGED_ACTION));

		bluetoothreceiver = new BatteryBluetoothReceiver();
		registerReceiver(bluetoothreceiver, new IntentFilter(
				BluetoothAdapter.ACTION_STATE_CHANGED));

		flightmodereceiver = new BatteryFlightModeReceiver();
		registerReceiver(flightmodereceiver, new IntentFilter(
				Intent.ACTION_AIRPLANE_MODE_CHANGED));

		gpsmodereceiver = new BatteryGPSModeReceiver();
		registerReceiver(gpsmodereceiver, new IntentFilter(
				LocationManager.PROVIDERS_CHANGED_ACTION));


	}

	/**
	 * Receivers are not unregistered on pause. They keep redrawing while the activity is in the
	 * background until the next onResume replaces them or onDestroy removes them.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Throws away the old option row and inflates a fresh wifi_options layout. Its views are added
	 * to the container before layout_for_options runs, because that method finds them through the
	 * activity's findViewById; if the order were reversed, every lookup would return null. New
	 * views also start with no listeners, so layout_for_options must wire them again each time.
	 */
	public void layout_view_display() {
		this.ll_optionview.removeAllViews();
		LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View addView = li.inflate(R.layout.wifi_options, null);
		this.ll_optionview.addView(addView);
		layout_for_options();
	}

	public class BatteryWIFIReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}

	}

	/**
	 * Logs the new Bluetooth state for diagnostics only. For any broadcast it then redraws the bar
	 * and option row so the Bluetooth icon matches.
	 */
	public class BatteryBluetoothReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(
					BluetoothAdapter.ACTION_STATE_CHANGED)) {
				// When the state extra is missing, BluetoothAdapter.ERROR is the default. No case
				// matches it, so nothing is logged.
				final int state = intent.getIntExtra(
						BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				String stateString = "UNKNOWN";
				switch (state) {
					case BluetoothAdapter.STATE_OFF:
						stateString = "STATE_OFF";
						Log.e("Bluetooth state: ", stateString);
						break;
					case BluetoothAdapter.STATE_TURNING_OFF:
						stateString = "STATE_TURNING_OFF";
						Log.e("Bluetooth state: ", stateString);
						break;
					case BluetoothAdapter.STATE_ON:
						stateString = "STATE_ON";
						Log.e("Bluetooth state: ", stateString);
						break;
					case BluetoothAdapter.STATE_TURNING_ON:
						stateString = "STATE_TURNING_ON";
						Log.e("Bluetooth state: ", stateString);
						break;
				}
			}
			baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
			layout_view_display();

		}
	}

	public class BatteryGPSModeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Location provider changes only trigger a redraw. The GPS icon is re-read from
			// LocationManager in layout_for_options.
			Log.d("GPSMode", "GPSMode state changed");
			baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
			layout_view_display();
		}
	}

	public class BatteryFlightModeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("AirplaneMode", "Service state changed");
			baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
			layout_view_display();
		}
	}

	/**
	 * Masks the size bits out of screenLayout and compares them with each size constant. At most
	 * one boolean can be true. For example, a large screen gives 3, and an undefined size keeps
	 * the initial 2.
	 */
	public int getDeviceSize(Context context) {
		Log.e("screenLayout", ""
				+ context.getResources().getConfiguration().screenLayout);
		Log.e("SCREENLAYOUT_SIZE_MASK", "" + Configuration.SCREENLAYOUT_SIZE_MASK);
		int devicesize = 2;
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		boolean nrml = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);
		boolean small = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL);

		if (small) {
			devicesize = 1;
		}
		if (nrml) {
			devicesize = 2;
		}
		if (large) {
			devicesize = 3;
		}
		if (xlarge) {
			devicesize = 4;
		}
		return devicesize;
	}

	/**
	 * Runs after the location or airplane settings screen opened from the option row closes.
	 * Request and result codes are ignored; the GPS provider is re-queried and its icon updated.
	 * It relies on layout_for_options having already found imgbtngps.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("resultCode", "" + resultCode);
		Log.e("RESULT_OK", "" + RESULT_OK);

		gps_enabled = service
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		Log.e("on activity result", "" + gps_enabled);
		if (gps_enabled) {
			imgbtngps.setImageResource(R.drawable.gps_36);
		} else {
			imgbtngps.setImageResource(R.drawable.gps36);
		}

	}

	/**
	 * Lint's API-level check is silenced for calls such as Settings.Global. The code gates those
	 * on Build.VERSION.SDK_INT.
	 */
	@SuppressLint("NewApi")
	private void layout_for_options() {

		txtwifi = (TextView) findViewById(R.id.txtwifioption);
		txtbluetoothoption = (TextView) findViewById(R.id.txtbluetoothoption);
		txtbrightnessoption = (TextView) findViewById(R.id.txtbrightnessoption);
		txtgpsoption = (TextView) findViewById(R.id.txtgpsoption);
		txtFlightmodeoption = (TextView) findViewById(R.id.txtFlightmodeoption);
		txtData = (TextView) findViewById(R.id.txtData);
		txtSound = (TextView) findViewById(R.id.txtSound);
		txtTimeout = (TextView) findViewById(R.id.txtTimeout);
		imgbtnwifi = (ImageView) findViewById(R.id.imgbtnwifi);
		imgbtnbluetooth = (ImageView) findViewById(R.id.imgbtnbluetooth);
		imgbtngps = (ImageView) findViewById(R.id.imgbtngps);
		imgbtnFlightmode = (ImageView) findViewById(R.id.imgbtnFlightmode);
		imgbtnbrightness = (ImageView) findViewById(R.id.imgbtnbrightness);
		imgbtnData = (ImageView) findViewById(R.id.imgbtnData);
		imgbtnSound = (ImageView) findViewById(R.id.imgbtnSound);
		imgbtnTimeout = (ImageView) findViewById(R.id.imgbtnTimeout);
		llwifi = (LinearLayout) findViewById(R.id.llwifi);
		llbluetooth = (LinearLayout) findViewById(R.id.llbluetooth);
		llgps = (LinearLayout) findViewById(R.id.llgps);
		llFlightmode = (LinearLayout) findViewById(R.id.llFlightmode);
		llData = (LinearLayout) findViewById(R.id.llData);
		llSound = (LinearLayout) findViewById(R.id.llSound);
		llTimeout = (LinearLayout) findViewById(R.id.llTimeout);
		llbrightness = (LinearLayout) findViewById(R.id.llbrightness);

		// Xlarge screens get larger option labels. Other screens keep the default size, and at 480
		// px wide or less the labels are hidden, leaving only icons.
		if (ConstantData.devicesize_flag > 3) {
			txtwifi.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			txtbluetoothoption.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			txtbrightnessoption.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			txtgpsoption.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			txtFlightmodeoption.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			txtData.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			txtSound.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
			txtTimeout.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));

		} else {
			if (ConstantData.screenwidth <= 480) {
				txtwifi.setVisibility(View.GONE);
				txtbluetoothoption.setVisibility(View.GONE);
				txtgpsoption.setVisibility(View.GONE);
				txtFlightmodeoption.setVisibility(View.GONE);
				txtbrightnessoption.setVisibility(View.GONE);
				txtData.setVisibility(View.GONE);
				txtSound.setVisibility(View.GONE);
				txtTimeout.setVisibility(View.GONE);
			}
		}

		// SCREEN_OFF_TIMEOUT is in milliseconds, with 0 when missing. Any value outside the six
		// known steps shows the 15-second icon.
		setTimeout = Settings.System.getInt(getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, 0);
		Log.e("getTimeout", "" + setTimeout);

		if (setTimeout == 15000) {
			imgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
		} else if (setTimeout == 30000) {
			imgbtnTimeout.setImageResource(R.drawable.timeout_30s_36);
		} else if (setTimeout == 60000) {
			imgbtnTimeout.setImageResource(R.drawable.timeout_1m_36);
		} else if (setTimeout == 120000) {
			imgbtnTimeout.setImageResource(R.drawable.timeout_2m_36);
		} else if (setTimeout == 600000) {
			imgbtnTimeout.setImageResource(R.drawable.timeout_10m_36);
		} else if (setTimeout == 1800000) {
			imgbtnTimeout.setImageResource(R.drawable.timeout_30m_36);
		} else {
			imgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
		}

		// Larger screens show the media volume as a level: 0 silent, 1–2 low, 3–6 middle, 7 and
		// above high. For example, volume 5 picks sound_2_32.
		if (devicesize_flag >= 3) {
			sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (sound_mode <= 0) {
				imgbtnSound.setImageResource(R.drawable.silent_32);
			} else if (sound_mode <= 2) {
				imgbtnSound.setImageResource(R.drawable.sound_1_32);
			} else if (sound_mode <= 4) {
				imgbtnSound.setImageResource(R.drawable.sound_2_32);
			} else if (sound_mode < 7) {
				imgbtnSound.setImageResource(R.drawable.sound_2_32);
			} else if (sound_mode >= 7) {
				imgbtnSound.setImageResource(R.drawable.sound_3_32);
			}
		} else {
			// Smaller screens show the ringer mode instead of a volume. Each of the three modes
			// has its own icon.
			sound_mode = audio_mngr.getRingerMode();
			if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
				imgbtnSound.setImageResource(R.drawable.silent_32);
			} else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
				imgbtnSound.setImageResource(R.drawable.vibrate_32);
			} else if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
				imgbtnSound.setImageResource(R.drawable.sound_3_32);
			}
		}


		window = getWindow();
		lp = window.getAttributes();

		try {
			// Reads the system brightness, 0–255. If the setting is missing, 25 is used and a
			// toast reports it.
			curBrightnessValue = Settings.System.getInt(
					getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);

			Log.e("curBrightnessValue", "" + curBrightnessValue);
		} catch (Settings.SettingNotFoundException e1) {
			e1.printStackTrace();
			Log.e("Exception", e1.toString());
			curBrightnessValue = 25;
			Toast.makeText(MainActivity.this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
		}


		// Buckets the system brightness into the step the next tap starts from. For example, 100
		// falls in the ≤127 bucket, so brighnessvalue becomes 3, and the next tap makes it 4,
		// which is 0.75. The top bucket stores 0, so the next tap wraps to 0.1. A value of 0 skips
		// the block and keeps the previous step.
		if (curBrightnessValue != 0) {
			if (curBrightnessValue <= 25) {
				brighnessvalue = 1;
				imgbtnbrightness.setImageResource(R.drawable.brightness_1_36);
			} else if (curBrightnessValue <= 63) {
				brighnessvalue = 2;
				imgbtnbrightness.setImageResource(R.drawable.brightness_2_36);
			} else if (curBrightnessValue <= 127) {
				brighnessvalue = 3;
				imgbtnbrightness.setImageResource(R.drawable.brightness_3_36);
			} else if (curBrightnessValue <= 191) {
				brighnessvalue = 4;
				imgbtnbrightness.setImageResource(R.drawable.brightness_4_36);
			} else if (curBrightnessValue <= 255) {
				brighnessvalue = 0;
				imgbtnbrightness.setImageResource(R.drawable.brightness_5_36);
			}
		}

		// A null default adapter means the device has no Bluetooth. The transitional turning-on
		// and turning-off states leave the icon as the layout drew it.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(MainActivity.this,
					"Device does not support Bluetooth", Toast.LENGTH_SHORT)
					.show();
		} else {
			if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
				imgbtnbluetooth.setImageResource(R.drawable.bluetooh_36);
			} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
				imgbtnbluetooth.setImageResource(R.drawable.bluetooh36);
			}
		}

		// WifiManager is fetched from the application context, not from the activity.
		wifiManager = (WifiManager) getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			imgbtnwifi.setImageResource(R.drawable.wifi_36);
		} else {
			imgbtnwifi.setImageResource(R.drawable.wifi36);
		}

		service = (LocationManager) getSystemService(LOCATION_SERVICE);
		gps_enabled = service
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		Log.e("gps_enabled", "" + gps_enabled);
		if (gps_enabled) {
			imgbtngps.setImageResource(R.drawable.gps_36);
		} else {
			imgbtngps.setImageResource(R.drawable.gps36);
		}

		// Airplane mode moved from Settings.System to Settings.Global at JELLY_BEAN_MR1, so the
		// read picks the table by SDK level. A stored 1 means on.
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				flightmode_enable = Settings.System.getInt(getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 0) == 1;
			} else {
				flightmode_enable = Settings.Global.getInt(getContentResolver(),
						Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
			}
			if (flightmode_enable) {
				imgbtnFlightmode.setImageResource(R.drawable.flight_36);
			} else {
				imgbtnFlightmode.setImageResource(R.drawable.flight36);
			}
			Log.e("flightmode_enable", "" + flightmode_enable);
		} catch (Exception e) {
			Toast.makeText(MainActivity.this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
		}

		mobiledata = isMobileDataEnabled();
		if (mobiledata) {
			imgbtnData.setImageResource(R.drawable.data_36);

		} else {
			imgbtnData.setImageResource(R.drawable.data36);

		}

		// Switches mobile data to the opposite of its current state. The icon changes only when
		// turnOnDataConnection returns true, so a failed reflective call leaves the old icon in
		// place.
		llData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mobiledata = isMobileDataEnabled();
				if (mobiledata) {
					if (turnOnDataConnection(false, MainActivity.this)) {
						imgbtnData.setImageResource(R.drawable.data36);
					}

				} else {
					if (turnOnDataConnection(true, MainActivity.this)) {
						imgbtnData.setImageResource(R.drawable.data_36);
					}

				}

			}
		});

		// Steps the timeout to the next value in the cycle: 15 s, 30 s, 1 min, 2 min, 10 min, 30
		// min, then back to 15 s. For example, a current 60000 ms sets index 3, which
		// setTimeout_screen_off turns into 120000 ms. An unknown current value restarts at index
		// 0, which is 15 s.
		llTimeout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				setTimeout = Settings.System.getInt(getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, 0);
				Log.e("setTimeout", "" + setTimeout);

				if (setTimeout == 15000) {
					setTimeout = 1;
					imgbtnTimeout.setImageResource(R.drawable.timeout_30s_36);
				} else if (setTimeout == 30000) {
					setTimeout = 2;
					imgbtnTimeout.setImageResource(R.drawable.timeout_1m_36);
				} else if (setTimeout == 60000) {
					setTimeout = 3;
					imgbtnTimeout.setImageResource(R.drawable.timeout_2m_36);
				} else if (setTimeout == 120000) {
					setTimeout = 4;
					imgbtnTimeout.setImageResource(R.drawable.timeout_10m_36);
				} else if (setTimeout == 600000) {
					setTimeout = 5;
					imgbtnTimeout.setImageResource(R.drawable.timeout_30m_36);
				} else if (setTimeout == 1800000) {
					setTimeout = 0;
					imgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
				} else {
					setTimeout = 0;
					imgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
				}

				setTimeout_screen_off(setTimeout);


			}
		});

		llSound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On larger screens each tap steps both the media and ring volumes: 7 or above
				// goes to 0, 0 goes to 2, 1–2 goes to 4, and 3–6 goes to 7. The flags argument 0
				// changes the volume without showing the system volume panel.
				if (devicesize_flag >= 3) {
					sound_mode = audio_mngr
							.getStreamVolume(AudioManager.STREAM_MUSIC);
					Log.e("sound_mode", "" + sound_mode);
					if (sound_mode >= 7) {
						imgbtnSound.setImageResource(R.drawable.silent_32);
						audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC,
								0, 0);
						audio_mngr.setStreamVolume(AudioManager.STREAM_RING, 0,
								0);

					} else if (sound_mode <= 0) {
						imgbtnSound.setImageResource(R.drawable.sound_1_32);
						audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC,
								2, 0);
						audio_mngr.setStreamVolume(AudioManager.STREAM_RING, 2,
								0);
					} else if (sound_mode <= 2) {
						imgbtnSound.setImageResource(R.drawable.sound_2_32);
						audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC,
								4, 0);
						audio_mngr.setStreamVolume(AudioManager.STREAM_RING, 4,
								0);
					} else if (sound_mode < 7) {
						imgbtnSound.setImageResource(R.drawable.sound_3_32);
						audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC,
								7, 0);
						audio_mngr.setStreamVolume(AudioManager.STREAM_RING, 7,
								0);
					}
				} else {

					sound_mode = audio_mngr.getRingerMode();
					// The ringer cycles normal, then silent, then vibrate, then normal. The chosen
					// mode is also saved as "sound_mode".
					if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
						imgbtnSound.setImageResource(R.drawable.silent_32);
						audio_mngr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						editor.putInt("sound_mode", AudioManager.RINGER_MODE_SILENT);
						editor.commit();
					} else if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
						imgbtnSound.setImageResource(R.drawable.vibrate_32);
						editor.putInt("sound_mode", AudioManager.RINGER_MODE_VIBRATE);
						editor.commit();
						audio_mngr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					} else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
						imgbtnSound.setImageResource(R.drawable.sound_3_32);
						editor.putInt("sound_mode", AudioManager.RINGER_MODE_NORMAL);
						editor.commit();
						audio_mngr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					}
				}
			}
		});

		// Toggles Wi-Fi from its current enabled state. The icon is set from the requested state,
		// not from a re-read after the call.
		llwifi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(false);
					imgbtnwifi.setImageResource(R.drawable.wifi36);
				} else {
					wifiManager.setWifiEnabled(true);
					imgbtnwifi.setImageResource(R.drawable.wifi_36);
				}
			}
		});

		// An adapter that is on is disabled, and one that is off or turning off is enabled; one
		// that is turning on is left alone. Any exception from the adapter is swallowed, so the
		// icon stays as it was.
		llbluetooth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					if (mBluetoothAdapter == null) {
						Toast.makeText(
								MainActivity.this,
								getResources().getString(R.string.Device_does_not_support_Bluetooth),
								Toast.LENGTH_SHORT).show();
					} else {
						if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
							mBluetoothAdapter.disable();
							imgbtnbluetooth
									.setImageResource(R.drawable.bluetooh36);
						} else {
							if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {

								mBluetoothAdapter.enable();
								imgbtnbluetooth
										.setImageResource(R.drawable.bluetooh_36);
							} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {

								mBluetoothAdapter.enable();
								imgbtnbluetooth
										.setImageResource(R.drawable.bluetooh_36);
							}
						}
					}
				} catch (Exception e) {

				}

			}
		});

		// GPS is not switched directly. The location settings screen opens with request code 0 if
		// GPS is currently on and 1 if it is off. onActivityResult re-reads the provider on return
		// either way.
		llgps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gps_enabled = service
						.isProviderEnabled(LocationManager.GPS_PROVIDER);
				if (gps_enabled) {
					startActivityForResult(new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
				} else {
					startActivityForResult(new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
				}
			}
		});

		// Re-reads airplane mode at tap time rather than trusting the value drawn earlier.
		llFlightmode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					flightmode_enable = Settings.System.getInt(getContentResolver(),
							Settings.System.AIRPLANE_MODE_ON, 0) == 1;
				} else {
					flightmode_enable = Settings.Global.getInt(getContentResolver(),
							Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
				}
				if (flightmode_enable) {
					// Below JELLY_BEAN_MR1 the setting is written as the inverse of the current
					// value. An AIRPLANE_MODE broadcast with the new state follows, and the icon
					// is updated at once. From JELLY_BEAN_MR1 the airplane settings screen opens
					// instead, and the icon is updated later by the airplane-mode receiver.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
						Settings.System.putInt(
								getContentResolver(),
								Settings.System.AIRPLANE_MODE_ON,
								flightmode_enable ? 0 : 1);
						imgbtnFlightmode.setImageResource(R.drawable.flight36);
						Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
						intent.putExtra("state", !flightmode_enable);
						sendBroadcast(intent);
					} else {
						startActivityForResult(new Intent(
								Settings.ACTION_AIRPLANE_MODE_SETTINGS), 1);

					}
				} else {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
						Settings.System.putInt(
								getContentResolver(),
								Settings.System.AIRPLANE_MODE_ON,
								flightmode_enable ? 0 : 1);
						imgbtnFlightmode.setImageResource(R.drawable.flight_36);
						Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
						intent.putExtra("state", !flightmode_enable);
						sendBroadcast(intent);
					} else {
						// When the airplane settings screen can't be started, it falls back to the
						// general settings screen. Failures of both are ignored.
						try{
							startActivityForResult(new Intent(
									Settings.ACTION_AIRPLANE_MODE_SETTINGS), 1);
						}catch (Exception c){
							try{
								startActivityForResult(new Intent(
										Settings.ACTION_SETTINGS), 1);
							}catch (Exception f){

							}
						}
					}
				}
			}
		});
		llbrightness.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Cycles the screen through five levels: step 1 is 0.1, step 2 is 0.25, step 3 is
				// 0.5, step 4 is 0.75 and step 5 is 1.0, after which the step resets to 0 so the
				// next tap starts again at 0.1.
				brighnessvalue = brighnessvalue + 1;
				Log.e("brighnessvalue", "" + brighnessvalue);
				float brightness = 0.1f;
				if (brighnessvalue == 1) {
					imgbtnbrightness.setImageResource(R.drawable.brightness_1_36);
					brightness = 0.1f;
					lp.screenBrightness = brightness;
				} else if (brighnessvalue == 2) {
					brightness = 0.25f;
					lp.screenBrightness = brightness;
					imgbtnbrightness.setImageResource(R.drawable.brightness_2_36);
				} else if (brighnessvalue == 3) {
					brightness = 0.50f;
					lp.screenBrightness = brightness;
					imgbtnbrightness.setImageResource(R.drawable.brightness_3_36);
				} else if (brighnessvalue == 4) {
					brightness = 0.75f;
					lp.screenBrightness = brightness;
					imgbtnbrightness.setImageResource(R.drawable.brightness_4_36);
				} else if (brighnessvalue == 5) {
					brighnessvalue = 0;
					brightness = 1;
					lp.screenBrightness = brightness;
					imgbtnbrightness.setImageResource(R.drawable.brightness_5_36);
				}

				Log.e("brightness", "" + brightness);
				// Window-level brightness takes effect for this activity at once, even if the
				// system write below fails.
				window.setAttributes(lp);

				// Converts the 0–1 fraction to the system's 0–255 scale, truncating. For example,
				// 0.25 gives 63 and 1.0 gives 255.
				int SysBackLightValue = (int) (brightness * 255);
				Log.e("SysBackLightValue", "" + SysBackLightValue);
				try {
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue);
				} catch (Exception ex) {
					// Writing system settings not permitted; ask the user to grant it
					Uri selfPackageUri = Uri.parse("package:" + getPackageName());
					Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, selfPackageUri);
					startActivity(intent);
				}

			}
		});
	}

	public void removeServiceNotification() {
		mManager.cancel(APP_ID);
	}

	/**
	 * Sets the fill width to the same fraction of the full width as level is of scale. For
	 * example, a 300 px full width with level 45 of 100 gives 13500 / 100 = 135 px, and the text
	 * shows "45%". Integer division truncates, so the bar can be up to a pixel short. The text
	 * updates only when both level and scale are non-zero.
	 */
	private void baterrylevel(int level, int scale) {
		Log.e("level", "" + level);
		Log.e("scale2", "" + scale);

		ViewGroup.LayoutParams params = llfillrect.getLayoutParams();
		Log.e("params width", "" + paramswidhtvaleu);

		int batlevel = paramswidhtvaleu * level / scale;
		Log.e("batlevel", "" + batlevel);
		params.width = batlevel;
		Log.e("params width", "" + params.width);
		llfillrect.setLayoutParams(params);
		if (level != 0 && scale != 0) {
			currentPercent = level * 100 / scale;
			txtbattery_text.setText(currentPercent + "%");
		}
	}

	/**
	 * Parses the raw android_devices XML into ConstantData.manufactureList: one Manufacture per
	 * Manufacturer element, one MakedataModel per Model, and the text of each data element in
	 * document order. It then matches Build.MANUFACTURER and Build.MODEL case-insensitively
	 * against the list and copies the matched data into the ConstantData fields. Entries are
	 * appended without clearing the list first, so a second call adds duplicates.
	 */
	public void modeltesting() {
		Element modelElement;
		try {
			InputStream is = getResources().openRawResource(R.raw.android_devices);
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = builderFactory.newDocumentBuilder();
			doc = docBuilder.parse(is);
			doc.getDocumentElement().normalize();
			is.close();
		} catch (Throwable ex) {
			Log.e("Exception :", ex.toString());
		}

		// locate the node(s)
		NodeList manufacturerNodes = doc.getElementsByTagName("Manufacturer");

		for (int i = 0; i < manufacturerNodes.getLength(); i++) {
			Element manufacturerElement = (Element) manufacturerNodes.item(i);
			String company = manufacturerElement.getAttribute("comapny");
			Manufacture manufacture = new Manufacture();
			manufacture.setCompanyname(company);
			ArrayList<MakedataModel> modellist = new ArrayList<MakedataModel>();
			Log.e("Company :", company);
			Log.e("Company :",
					"&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
			// getElementsByTagName searches all descendants, not only direct children, so nested
			// Model elements are counted too.
			NodeList modelNodes = manufacturerElement.getElementsByTagName("Model");

			for (int j = 0; j < modelNodes.getLength(); j++) {
				modelElement = (Element) modelNodes.item(j);
				String make = modelElement.getAttribute("make");
				MakedataModel model = new MakedataModel();
				model.setMakename(make);
				Log.e("model :",
						"======================================================");
				Log.e("model :", make);
				NodeList dataNodes = modelElement.getElementsByTagName("data");

				String[] batterydata = new String[(dataNodes.getLength())];
				Log.e("modelname", "" + batterydata.length);

				for (int k = 0; k < (dataNodes.getLength()); k++) {
					Element dataElement = (Element) dataNodes.item(k);
					// Takes the text of each data element's first child node. An element with no
					// child would have no text node to read here.
					String dataText = dataElement.getFirstChild()
							.getNodeValue();
					Log.e("data :", dataText);
					batterydata[k] = dataText;
				}

				model.setBatterydata(batterydata);

				modellist.add(model);
			}
			manufacture.setModel(modellist);
			ConstantData.manufactureList.add(manufacture);
		}

		Log.e("yearDatalist.size()", "" + ConstantData.manufactureList.size());
		String PhoneMANUFACTURER = Build.MANUFACTURER;
		Log.e("PhoneMANUFACTURER", PhoneMANUFACTURER);
		String PhoneModel = Build.MODEL;
		Log.e("PhoneModel", PhoneModel);

		for (int i = 0; i < ConstantData.manufactureList.size(); i++) {
			String manufacturename = ConstantData.manufactureList.get(i).getCompanyname();
			Log.e("array manufacturename", manufacturename);
			if (PhoneMANUFACTURER.equalsIgnoreCase(manufacturename)) {

				for (int j = 0; j < ConstantData.manufactureList.get(i).getModel()
						.size(); j++) {
					String modelname = ConstantData.manufactureList.get(i).getModel()
							.get(j).getMakename();
					Log.e("array modelname", modelname);
					// Fields are copied by position: index 0 battery mAh, 1 standby time, 2 talk
					// time, 3 internet, 5 music, 6 video; index 4 is not read. The break ends only
					// the model loop, so the outer loop still checks the remaining manufacturers.
					if (modelname.equalsIgnoreCase(PhoneModel)) {
						ConstantData.display_data = ConstantData.manufactureList.get(i)
								.getModel().get(j).getBatterydata();
						Log.e("display_data",
								"" + ConstantData.display_data.length);
						ConstantData.batterymAH = ConstantData.display_data[0];
						Log.e("batterymAH", "" + ConstantData.batterymAH);
						ConstantData.standbytime = ConstantData.display_data[1];
						Log.e("standbytime", "" + ConstantData.standbytime);
						ConstantData.talktime = ConstantData.display_data[2];
						Log.e("talktime", "" + ConstantData.talktime);
						ConstantData.internet = ConstantData.display_data[3];
						Log.e("internet", "" + ConstantData.internet);
						ConstantData.music = ConstantData.display_data[5];
						Log.e("music", "" + ConstantData.music);
						ConstantData.video = ConstantData.display_data[6];
						Log.e("video", "" + ConstantData.video);

						break;
					}
				}
			}
		}

	}

	/**
	 * Maps a step index to a timeout: 0 is 15000 ms, 1 is 30000, 2 is 60000, 3 is 120000, 4 is
	 * 600000 and 5 is 1800000. Any other index leaves -1, and nothing is written.
	 */
	private void setTimeout_screen_off(int position) {
		int time = -1;
		switch (position) {
			case 0:
				time = 15000;
				break;
			case 1:
				time = 30000;
				break;
			case 2:
				time = 60000;
				break;
			case 3:
				time = 120000;
				break;
			case 4:
				time = 600000;
				break;
			case 5:
				time = 1800000;
				break;

			default:
				break;
		}
		if (time != -1) {
			try {
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, time);
			} catch (Exception ex) {
				// Writing system settings not permitted; ask the user to grant it
				Uri selfPackageUri = Uri.parse("package:" + getPackageName());
				Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, selfPackageUri);
				startActivity(intent);
			}
		}
	}

	/**
	 * Switches mobile data through hidden APIs reached by reflection. On FROYO it calls
	 * enableDataConnectivity or disableDataConnectivity on the ITelephony object from
	 * TelephonyManager.getITelephony. Otherwise it reads ConnectivityManager's mService field and
	 * calls setMobileDataEnabled(boolean) on it. A true result means only that the calls returned
	 * without throwing, not that the data state was confirmed; any exception returns false.
	 */
	boolean turnOnDataConnection(boolean ON, Context context) {
		try {
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
				final TelephonyManager telephonyService = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				final Method getITelephonyMethod = Class.forName(
						telephonyService.getClass().getName())
						.getDeclaredMethod("getITelephony");
				getITelephonyMethod.setAccessible(true);
				final Object ITelephonyStub = getITelephonyMethod
						.invoke(telephonyService);
				final Class<?> ITelephonyClass = Class.forName(ITelephonyStub
						.getClass().getName());
				Method dataConnSwitchmethod;
				if (ON) {
					dataConnSwitchmethod = ITelephonyClass
							.getDeclaredMethod("enableDataConnectivity");
				} else {
					dataConnSwitchmethod = ITelephonyClass
							.getDeclaredMethod("disableDataConnectivity");
				}
				dataConnSwitchmethod.setAccessible(true);
				dataConnSwitchmethod.invoke(ITelephonyStub);
			} else {
				final ConnectivityManager conman = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				final Class conmanClass = Class.forName(conman.getClass()
						.getName());
				final Field iConnectivityManagerField = conmanClass
						.getDeclaredField("mService");
				iConnectivityManagerField.setAccessible(true);
				final Object iConnectivityManager = iConnectivityManagerField
						.get(conman);
				final Class iConnectivityManagerClass = Class
						.forName(iConnectivityManager.getClass().getName());
				final Method setMobileDataEnabledMethod = iConnectivityManagerClass
						.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
				setMobileDataEnabledMethod.setAccessible(true);
				setMobileDataEnabledMethod.invoke(iConnectivityManager, ON);
			}

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Calls ConnectivityManager's hidden getMobileDataEnabled by reflection. Any failure leaves
	 * the false default, so the data icon then shows off.
	 */
	public boolean isMobileDataEnabled() {
		boolean mobileDataEnabled = false; // Assume disabled
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		try {
			Class cmClass = Class.forName(cm.getClass().getName());
			Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true); // Make the method callable
			// get the setting for "mobile data"
			mobileDataEnabled = (Boolean) method.invoke(cm);
			Log.e("mobileDataEnabled", "" + mobileDataEnabled);
		} catch (Exception e) {
			// Some problem accessible private API
		}
		return mobileDataEnabled;
	}

	/**
	 * Reads the same hidden flag through the static connMgr, which needs onCreate or onResume to
	 * have set it first. It only reports the value in a toast and the log.
	 */
	public void mobiledata_enable_true() {

		boolean mobileDataEnabled = false; // Assume disabled
		try {
			Class cmClass = Class.forName(connMgr.getClass().getName());
			Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true); // Make the method callable
			// get the setting for "mobile data"
			mobileDataEnabled = (Boolean) method.invoke(connMgr);
			Toast.makeText(MainActivity.this, "mobiledata_enable_true " + mobileDataEnabled, Toast.LENGTH_SHORT).show();
			Log.e("mobileDataEnabled", "" + mobileDataEnabled);
		} catch (Exception e) {
			Log.e("Exception", "" + e.toString());
			Log.e("mobileDataEnabled", "" + mobileDataEnabled);
			// Some problem accessible private API
		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {

		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onDestroy() {
		// Marks the screen as gone for other code that reads these flags. commit writes each
		// change synchronously.
		editor.putBoolean("startflag", true);
		editor.commit();
		editor.putBoolean("connecting_plug", false);
		editor.commit();
		// Each receiver is unregistered in its own try block, so one that was never registered or
		// is already removed doesn't stop the others from being removed.
		try{
			if(batteryInfoReceiver != null)
				unregisterReceiver(batteryInfoReceiver);
		}catch (Exception f){

		}

		try{
			if(wifireceiver != null)
				unregisterReceiver(wifireceiver);
		}catch (Exception f){

		}

		try{
			if(bluetoothreceiver != null)
				unregisterReceiver(bluetoothreceiver);
		}catch (Exception f){

		}

		try{
			if(flightmodereceiver != null)
				unregisterReceiver(flightmodereceiver);
		}catch (Exception f){

		}

		try{
			if(gpsmodereceiver != null)
				unregisterReceiver(gpsmodereceiver);
		}catch (Exception f){

		}
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
		// After super.onDestroy, detaches drawable callbacks and empties the view tree under
		// llBatterymain. Any failure here is ignored.
		try {
			unbindDrawables(findViewById(R.id.llBatterymain));
		} catch (Exception c) {

		}

	}

	/**
	 * Walks the tree depth first and clears each background's callback so the drawable no longer
	 * references its view. Children are visited before removeAllViews, because after removal
	 * getChildCount would be 0 and the subtree would be skipped.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Shows a confirm dialog. Its OK button closes the dialog and stays on the screen; its Cancel
	 * button opens a second dialog asking for a store rating.
	 */
	private void backGrid() {

		// custom dialog
		final Dialog dialog = new Dialog(MainActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_app);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// set the custom dialog components - text, image and button

		TextView tvOK = (TextView) dialog.findViewById(R.id.tvOk);
		TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);


		/************ rate app **********/
		tvCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Dialog dialog = new Dialog(MainActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_rateapp);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancelRate);
				TextView tvOK = (TextView) dialog.findViewById(R.id.tvOkRate);
				tvOK.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The market scheme opens the store app's page for this package. A device
						// without a handler raises ActivityNotFoundException, which is shown as a
						// toast.
						Uri uri = Uri.parse("market://details?id=" + getPackageName());
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, uri));
						} catch (ActivityNotFoundException e) {
							Toast.makeText(MainActivity.this, " unable to find market app", Toast.LENGTH_SHORT).show();
						}


					}
				});

				tvCancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// Finishes the activity and then dismisses the rating dialog.
						finish();
						dialog.dismiss();

					}
				});
				dialog.show();
			}
		});

		tvOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.cancel();

			}
		});


		dialog.show();

	}

	/**
	 * Null until the first onResume creates it. The null checks in onResume and onDestroy rely on
	 * this.
	 */
	private BroadcastReceiver batteryInfoReceiver;

	private int flightmode;
	private boolean flightmode_enable;
	private ImageView imgbtnCharge;
	private ImageView imgbtnTask_Killer;
	private ImageView imgbtnbatttery_Details;
	private ImageView imgbtnMode;
	private LinearLayout llCharge;
	private LinearLayout llTimeout;
	private LinearLayout llSound;
	private LinearLayout llwifi;
	private LinearLayout llBattery;
	private LinearLayout llMode;
	private LinearLayout llData;
	private LinearLayout llFlightmode;
	private LinearLayout llbrightness;
	private LinearLayout llgps;
	private LinearLayout llbluetooth;
	private LinearLayout llbatttery_Details;
	private LinearLayout llTask_Killer;
	private ImageView imgbtnwifi;
	private ImageView imgbtnbluetooth;
	private ImageView imgbtngps;
	private ImageView imgbtnFlightmode;
	private ImageView imgbtnbrightness;
	private ImageView imgbtnData;
	private ImageView imgbtnSound;
	private ImageView imgbtnTimeout;
	private BatteryWIFIReceiver wifireceiver;
	private String responString;
	private int standbyindex = 0;
	private Advance_Mode_data advanceModeData;
	/**
	 * Last computed charge percentage, written by both the battery receiver and baterrylevel.
	 */
	private int currentPercent = 0;
	/**
	 * Loaded profile number, 1 to 3, from the "mode" preference. The mode button handlers read it
	 * to choose which ConstantData routine to run.
	 */
	private int modeprefdata;
	/**
	 * Raw JSON for the advanced mode as last read from "adMode_data". It is empty when nothing has
	 * been saved.
	 */
	private String stradMode_data;
	private ImageButton imgbtnmodeon;
	private ImageButton imgbtnmodesetting;
	private ImageButton imgbtnaboutus;

	private PageIndicator mIndicator;


}
