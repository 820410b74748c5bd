/*
 * Confirmation screen for a power-saving preset. onCreate hides rows by the stored devicesize_flag
 * and the API level, and OK applies the preset, then returns. OK sets window and system brightness
 * to about a quarter, and below flag 3 it switches the ringer to vibrate and turns mobile data
 * off. Below API 17 it turns airplane mode off if it was on. It then disables Wi-Fi and Bluetooth
 * and sets a 30 second screen timeout. OK reports 1 and cancel 0 in the returned intent's flags,
 * both with RESULT_OK.
 */
package norralix.charger.faster.booster.batterysaver;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import norralix.charger.faster.booster.batterysaver.data.ConstantData;

public class BT_Super_Power_Saving_Mode extends AppCompatActivity
{
	protected BluetoothAdapter mBluetoothAdapter;
	private SharedPreferences preferences;
	private Editor editor;
	private Button btnsavingmodeok, btnsavingmodecancel;
	private AudioManager audioManager;
	/**
	 * devicesize_flag selects the layout and the OK steps. curBrightnessValue takes the brightness
	 * read before overwriting, or 0 when the setting is missing.
	 */
	private int devicesize_flag, curBrightnessValue;
	private WifiManager wifiManager;
	private Window window;
	private LayoutParams layoutParams;
	private LinearLayout llmobile_data, llflight_mode, llvibrate, llphone_on;
	private boolean flightmode_enable;
	private Intent intdata;
	/**
	 * Set only in the OK handler: the target timeout, and the system timeout read before and after
	 * writing it.
	 */
	private int newTimeoutTime, screenTimeoutMillis;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call has
		// to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.btry_super_saving_mode);

		((ImageView) findViewById(R.id.flight_img)).setColorFilter(Color.parseColor("#898989"));
		((ImageView) findViewById(R.id.wifi_img)).setColorFilter(Color.parseColor("#898989"));
		((ImageView) findViewById(R.id.lblBluetooth_img)).setColorFilter(Color.parseColor("#898989"));
		((ImageView) findViewById(R.id.data_img)).setColorFilter(Color.parseColor("#898989"));
		((ImageView) findViewById(R.id.brighnesscontroll_img)).setColorFilter(Color.parseColor("#898989"));
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		// A missing key reads as 0, which means all rows are shown and the ringer and mobile data
		// steps run on OK.
		devicesize_flag = preferences.getInt("devicesize_flag", 0);
		intdata = getIntent();
		window = getWindow();
		layoutParams = window.getAttributes();
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		btnsavingmodeok = (Button) findViewById(R.id.btnsavingmodeok);
		btnsavingmodecancel = (Button) findViewById(R.id.btnsavingmodecancel);
		llmobile_data = (LinearLayout) findViewById(R.id.llmobile_data);
		llflight_mode = (LinearLayout) findViewById(R.id.llflight_mode);
		llvibrate = (LinearLayout) findViewById(R.id.llvibrate);
		llphone_on = (LinearLayout) findViewById(R.id.llphone_on);

		// Flag 3 or more hides the vibrate, phone-on and mobile data rows. From API 17
		// (JELLY_BEAN_MR1) the flight mode row is hidden on both paths, matching the level at
		// which OK stops writing airplane mode.
		if (devicesize_flag >= 3)
		{
			llvibrate.setVisibility(View.GONE);
			llphone_on.setVisibility(View.GONE);
			llmobile_data.setVisibility(View.GONE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			{

				llflight_mode.setVisibility(View.GONE);
			}

		}
		else
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			{

				llflight_mode.setVisibility(View.GONE);
			}
		}

		btnsavingmodeok.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// Reading first means a missing SCREEN_BRIGHTNESS throws before anything is
					// dimmed, and only a toast is shown.
					curBrightnessValue = Settings.System.getInt(
							BT_Super_Power_Saving_Mode.this.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS);
					// Window brightness is a 0 to 1 fraction, so 0.25f sets this window to a
					// quarter immediately.
					layoutParams.screenBrightness = 0.25f;
					window.setAttributes(layoutParams);
					// On the 0 to 255 system scale, 63 / 255 ≈ 0.247, about the same quarter as
					// the window value.
					int SysBackLightValue = 63;
					Log.e("SysBackLightValue", SysBackLightValue + "");
					Settings.System.putInt(BT_Super_Power_Saving_Mode.this.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS,
							SysBackLightValue);
				}
				catch (SettingNotFoundException e1)
				{
					e1.printStackTrace();
					Log.e("Exception", e1.toString());
					curBrightnessValue = 0;
					Toast.makeText(BT_Super_Power_Saving_Mode.this,
							getResources().getString(R.string.Setting_Not_Found),
							Toast.LENGTH_SHORT).show();
				}

				// Ringer and mobile data change only below flag 3, where their rows are visible.
				// Each step sits in its own try, so one failing does not stop the rest.
				if (devicesize_flag < 3)
				{
					try
					{
						audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					}
					catch (Exception e)
					{

					}
					try
					{
						// Mobile data is turned off only if ConstantData reports it enabled;
						// errors are logged.
						if (ConstantData.isMobileDataEnabled(BT_Super_Power_Saving_Mode.this))
						{

							ConstantData.turnOnDataConnection(false, BT_Super_Power_Saving_Mode.this);
						}

					}
					catch (Exception e)
					{
						Log.e("mobiledata", e.toString());
					}

					try
					{
						// Airplane mode is written through Settings.System only below API 17.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
						{

							flightmode_enable = Settings.System.getInt(getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON, 0) == 1;
							Log.e("flightmode_enable", flightmode_enable + "");

							// Only when airplane mode is on: writes 0 and broadcasts
							// ACTION_AIRPLANE_MODE_CHANGED with state false, so this preset leaves
							// airplane mode off. If it is already off, nothing is written.
							if (flightmode_enable)
							{
								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
								{

									Settings.System.putInt(getContentResolver(),
											Settings.System.AIRPLANE_MODE_ON, flightmode_enable ? 0
													: 1);
									Intent intent = new Intent(
											Intent.ACTION_AIRPLANE_MODE_CHANGED);
									intent.putExtra("state", !flightmode_enable);
									sendBroadcast(intent);
									Log.e("if", "if");
								}

							}
						}
					}

					catch (Exception e)
					{
						Log.e("flightmode_enable", e.toString());
					}
				}
				else
				{
					// Same airplane step for flag 3 or more, without the ringer or mobile data
					// changes.
					try
					{

						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
						{

							flightmode_enable = Settings.System.getInt(getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON, 0) == 1;
							Log.e("flightmode_enable", flightmode_enable + "");

							if (flightmode_enable)
							{
								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
								{

									Settings.System.putInt(getContentResolver(),
											Settings.System.AIRPLANE_MODE_ON, flightmode_enable ? 0
													: 1);
									Intent intent = new Intent(
											Intent.ACTION_AIRPLANE_MODE_CHANGED);
									intent.putExtra("state", !flightmode_enable);
									sendBroadcast(intent);

									Log.e("if", "if");

								}
							}
						}
					}
					catch (Exception e)
					{
						Log.e("flightmode_enable", e.toString());
					}
				}

				wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
				// Wi-Fi is switched off only when currently enabled.
				if (wifiManager.isWifiEnabled())
				{
					wifiManager.setWifiEnabled(false);
				}

				try
				{
					mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					if (mBluetoothAdapter != null)
					{

						// Only STATE_ON is disabled. An absent adapter, or one that is off or
						// turning, is left unchanged, and exceptions are swallowed.
						if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON)
						{
							mBluetoothAdapter.disable();
						}
						else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF)
						{

						}
						else
						{
							mBluetoothAdapter.getState();
						}
					}
				}
				catch (Exception e)
				{

				}
				try
				{
					// Milliseconds, so 30000 gives a 30 second screen timeout.
					newTimeoutTime = 30000;// 30 seconds.
					// If the setting is missing, this read throws before putInt and the timeout
					// stays unchanged. The second read only logs what was stored.
					screenTimeoutMillis = Settings.System.getInt(getContentResolver(),
							Settings.System.SCREEN_OFF_TIMEOUT);
					Log.e("newTimeoutTime", newTimeoutTime + "");
					Log.e("screenTimeoutMillis", screenTimeoutMillis + "");

					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_OFF_TIMEOUT, newTimeoutTime);

					screenTimeoutMillis = Settings.System.getInt(getContentResolver(),
							Settings.System.SCREEN_OFF_TIMEOUT);

					Log.e("screenTimeoutMillis", screenTimeoutMillis + "");
				}
				catch (SettingNotFoundException e)
				{
					e.printStackTrace();
					Log.e("Exception ", e.toString());
				}

				// Flags 1 mark the preset as applied; the result code is RESULT_OK on both
				// buttons.
				intdata.setFlags(1);
				BT_Super_Power_Saving_Mode.this.setResult(RESULT_OK, intdata);
				BT_Super_Power_Saving_Mode.this.finish();
			}
		});

		btnsavingmodecancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cancel touches no setting and reports 0 in the flags.
				intdata.setFlags(0);
				BT_Super_Power_Saving_Mode.this.setResult(RESULT_OK, intdata);
				BT_Super_Power_Saving_Mode.this.finish();
			}
		});
	}

}
