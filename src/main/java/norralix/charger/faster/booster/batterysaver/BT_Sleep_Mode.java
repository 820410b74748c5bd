/*
 * Confirmation screen for a sleep preset. onCreate hides option rows by a stored device-size flag
 * and the API level. The OK button applies the preset: it silences the ringer and dims the window
 * and system brightness. Below flag 3 it turns mobile data off, and below API 17 it turns airplane
 * mode on. It then switches off Wi-Fi and Bluetooth and sets a 15 second screen timeout. Both
 * buttons return RESULT_OK with the launching intent, whose flags carry 1 for applied or 0 for
 * cancelled.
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

public class BT_Sleep_Mode extends AppCompatActivity
{
	protected BluetoothAdapter mBluetoothAdapter;
	private SharedPreferences preferences;
	/**
	 * devicesize_flag picks both the layout and which radios OK touches. curBrightnessValue takes
	 * the system brightness read just before it is overwritten, or 0 when that setting is missing.
	 */
	private int devicesize_flag, curBrightnessValue;
	private Button btnsleepmodeok, btnsleepmodecancel;
	private Editor editor;
	protected WifiManager wifiManager;
	private AudioManager audioManager;
	private Window window;
	private LayoutParams layoutParams;
	private LinearLayout llmobile_data, llflight_mode, llvibrate, llphone_on;
	private boolean flightmode_enable;
	/**
	 * The launching intent, reused as the result intent so its flags can report the user's choice.
	 */
	private Intent intdata;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_sleep_mode);

		((ImageView) findViewById(R.id.flight_img)).setColorFilter(Color.parseColor("#898989"));
		((ImageView) findViewById(R.id.silent_img)).setColorFilter(Color.parseColor("#898989"));
		((ImageView) findViewById(R.id.wifi_img)).setColorFilter(Color.parseColor("#898989"));
		((ImageView) findViewById(R.id.bluetooh_img)).setColorFilter(Color.parseColor("#898989"));
		((ImageView) findViewById(R.id.data_img)).setColorFilter(Color.parseColor("#898989"));
		((ImageView) findViewById(R.id.brightness_img)).setColorFilter(Color.parseColor("#898989"));

		intdata = getIntent();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		// A missing key reads as 0, which takes the below-3 path: all rows are shown and mobile
		// data is handled on OK.
		devicesize_flag = preferences.getInt("devicesize_flag", 0);
		btnsleepmodeok = (Button) findViewById(R.id.btnsleepmodeok);
		btnsleepmodecancel = (Button) findViewById(R.id.btnsleepmodecancel);
		llmobile_data = (LinearLayout) findViewById(R.id.llmobile_data);
		llflight_mode = (LinearLayout) findViewById(R.id.llflight_mode);
		llvibrate = (LinearLayout) findViewById(R.id.llvibrate);
		llphone_on = (LinearLayout) findViewById(R.id.llphone_on);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		window = getWindow();
		layoutParams = window.getAttributes();
		// A flag of 3 or more hides the mobile data, vibrate and phone-on rows. On either path the
		// flight mode row is hidden from API 17 (JELLY_BEAN_MR1) up, which is the same level below
		// which OK still writes airplane mode.
		if (devicesize_flag >= 3)
		{
			llmobile_data.setVisibility(View.GONE);
			llvibrate.setVisibility(View.GONE);
			llphone_on.setVisibility(View.GONE);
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

		btnsleepmodeok.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Runs outside any try block and before every other step, so the ringer is
				// silenced whatever the flag or API level.
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				int screenTimeoutMillis = 0, newTimeoutTime = 0;
				try
				{
					// The read comes first: if SCREEN_BRIGHTNESS is missing, getInt throws, so
					// neither window nor system brightness changes and only a toast is shown.
					curBrightnessValue = Settings.System.getInt(BT_Sleep_Mode.this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
					// Window brightness is a 0 to 1 fraction, so 0.1f dims this window to a tenth
					// at once.
					layoutParams.screenBrightness = 0.1f;
					window.setAttributes(layoutParams);
					// System brightness is on a 0 to 255 scale, and 25 / 255 ≈ 0.098 matches the
					// 0.1f window value.
					int SysBackLightValue = 25;
					Log.e("SysBackLightValue", SysBackLightValue + "");
					Settings.System.putInt(BT_Sleep_Mode.this.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS,
							SysBackLightValue);
				}
				catch (SettingNotFoundException e1)
				{
					e1.printStackTrace();
					Log.e("Exception", e1.toString());
					curBrightnessValue = 0;
					Toast.makeText(BT_Sleep_Mode.this,
							getResources().getString(R.string.Setting_Not_Found),
							Toast.LENGTH_SHORT).show();
				}
				// Mobile data is only touched below flag 3, the case in which its row is shown. A
				// ConstantData exception is logged and the later steps still run.
				if (devicesize_flag < 3)
				{
					try
					{
						if (ConstantData.isMobileDataEnabled(BT_Sleep_Mode.this))
						{
							ConstantData.turnOnDataConnection(false, BT_Sleep_Mode.this);

						}
					}
					catch (Exception e)
					{
						Log.e("mobiledata", e.toString());
					}

					try
					{
						// Airplane mode is written through Settings.System only below API 17; on
						// newer levels this block does nothing.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
						{

							flightmode_enable = Settings.System.getInt(getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON, 0) == 1;
							Log.e("flightmode_enable", flightmode_enable + "");

							// Only when airplane mode is off does this write 1 and broadcast
							// ACTION_AIRPLANE_MODE_CHANGED with state true. If it is already on,
							// nothing is written.
							if (!flightmode_enable)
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
					// Same airplane mode step for flag 3 or more, without the mobile data change.
					try
					{

						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
						{

							flightmode_enable = Settings.System.getInt(getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON, 0) == 1;
							Log.e("flightmode_enable", flightmode_enable + "");

							if (!flightmode_enable)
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
				if (wifiManager.isWifiEnabled())
				{
					wifiManager.setWifiEnabled(false);
				}
				try
				{
					mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					if (mBluetoothAdapter != null)
					{

						// Only an adapter in STATE_ON is disabled. An absent adapter, or one that
						// is off or changing state, is left alone, and exceptions are swallowed.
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
					// SCREEN_OFF_TIMEOUT is in milliseconds, so 15000 is 15 seconds.
					newTimeoutTime = 15000;// 15 seconds.
					// The old value is read before the write; if the setting is missing this
					// throws and the new timeout is never written.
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

				// Flags 1 report that the preset was applied; cancel sends 0 with the same
				// RESULT_OK, so the flags alone tell the two apart.
				intdata.setFlags(1);

				BT_Sleep_Mode.this.setResult(RESULT_OK, intdata);
				BT_Sleep_Mode.this.finish();

			}
		});

		btnsleepmodecancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cancel changes nothing on the device.
				intdata.setFlags(0);

				BT_Sleep_Mode.this.setResult(RESULT_OK, intdata);
				BT_Sleep_Mode.this.finish();
			}
		});

	}

}
