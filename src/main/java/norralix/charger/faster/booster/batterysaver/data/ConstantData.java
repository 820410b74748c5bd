/*
 * Holds app-wide static state and the helpers that apply power profiles to the device. Each
 * profile method (sleep, off, super power saving, customized) sets window and system brightness,
 * ringer mode and screen-off timeout. Depending on the profile and on devicesize_flag, it also
 * changes mobile data, airplane mode, Wi-Fi and Bluetooth. Intermediate handles go into shared
 * static fields that every call overwrites, so the fields reflect only the most recent call.
 * Mobile data is read and switched through reflection on non-public platform members, and those
 * failures are swallowed so a profile keeps applying its remaining steps. Separate helpers format
 * byte counts and start or stop BatteryService from a preference.
 */
package norralix.charger.faster.booster.batterysaver.data;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import norralix.charger.faster.booster.batterysaver.BatteryService;
import norralix.charger.faster.booster.batterysaver.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

public class ConstantData {
	
	public static final String PREFS_NAME = "com.appaspect.batterysaver";

	public static String Admob_INTERSTITIAL_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	
	public static String PRO_link = "https://play.google.com/store/apps/details?id=com.example.app";
	public static String aApp_link = "https://play.google.com/store/apps/details?id=com.example.app";


	/**
	 * Shared lookup tables created empty when the class loads; none of the methods in this class
	 * read or write them.
	 */
	public static Hashtable<String, String> bat_health_hashTable = new Hashtable<String, String>();
	public static Hashtable<String, String> bat_plugged_hashTable = new Hashtable<String, String>();
	public static Hashtable<String, String> bat_status_hashTable = new Hashtable<String, String>();

	public static boolean advancebrighness;

	/**
	 * A single shared instance created at class load, so every reader sees the same object.
	 */
	public static Battery_Info_Data btInfo_Data = new Battery_Info_Data();

	public static String strhealth;

	public static int infocounter = 0;

	/**
	 * Holds the airplane-mode reading taken just before a profile method decides whether to toggle
	 * it; every such read overwrites it.
	 */
	private static boolean flightmode_enable;

	/**
	 * Used only by the devicesize_flag < 3 branch of off(); the other branches of every profile
	 * write flightmode_enable instead.
	 */
	private static boolean flightmode_enable_off;

	private static WifiManager wifiManager;

	private static BluetoothAdapter mBluetoothAdapter;

	/**
	 * The system brightness read just before a profile overwrites it, or 0 when that setting could
	 * not be read.
	 */
	private static int curBrightnessValue;

	/**
	 * window and lp are replaced at the start of each brightness step, so they belong to the last
	 * activity a profile ran on.
	 */
	private static Window window;

	private static WindowManager.LayoutParams lp;

	// first five entries are seconds, the rest minutes
	public static int timevalues[] = { 5, 10, 15, 30, 45, 1, 2, 5, 10, 15, 20,
			25, 30 };

	/**
	 * Timeout in milliseconds that a profile writes: 15000 for sleep, 30000 for off and super
	 * power saving, or derived from timevalues in customize_mode.
	 */
	private static int newTimeoutTime;

	/**
	 * Read both before and after the write, so the second log shows the value the system actually
	 * stored.
	 */
	private static int screenTimeoutMillis;

	private static AudioManager mgr;

	public static int devicesize_flag;

	public static int intLevel;

	public static String batterymAH;

	public static int screenwidth, screenheight;

	public static String[] display_data;

	public static String talktime,standbytime,internet,video,music;

	public static int mCurrentPage;
	
	/**
	 * Display labels parallel to timevalues by index, for example values[5] "1 min" matches
	 * timevalues[5] = 1 minute, so a position chosen from this list can be passed to
	 * customize_mode as standbyindex.
	 */
	public static String[] values = { "5 sec", "10 sec", "15 sec", "30 sec",
		"45 sec", "1 min", "2 min", "5 min", "10 min", "15 min", "20 min",
		"25 min", "30 min" };

	
	/**
	 * Shared list of Manufacture records, empty at class load.
	 */
	public static ArrayList<Manufacture> manufactureList = new ArrayList<Manufacture>();


	/**
	 * Switches mobile data by reflection and returns true only if every reflective lookup and
	 * invoke completes; any missing method or field, or any denied call, lands in the empty catch
	 * and yields false. On API 8 it obtains the internal telephony object through
	 * TelephonyManager.getITelephony and calls enableDataConnectivity or disableDataConnectivity.
	 * On every other version it reads ConnectivityManager's private mService field and calls
	 * setMobileDataEnabled(ON) on it.
	 */
	public static boolean turnOnDataConnection(boolean ON, Context context) {

		boolean switched = false;
		try {

			// Exact equality: only API 8 takes the telephony path; both older and newer versions
			// use the ConnectivityManager path.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
				TelephonyManager telephonyService = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);

				Method getITelephonyMethod = Class.forName(telephonyService.getClass().getName())
						.getDeclaredMethod("getITelephony");
				// The looked-up members are not public, so without setAccessible invoke throws
				// IllegalAccessException and the method returns false.
				getITelephonyMethod.setAccessible(true);

				Object ITelephonyStub = getITelephonyMethod
						.invoke(telephonyService);
				Class<?> ITelephonyClass = Class.forName(ITelephonyStub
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
						.getDeclaredMethod("setMobileDataEnabled",
								Boolean.TYPE);
				setMobileDataEnabledMethod.setAccessible(true);

				setMobileDataEnabledMethod.invoke(iConnectivityManager, ON);
			}
			// Reached only when the final invoke returned normally; it says nothing about whether
			// the platform actually changed the data state.
			switched = true;
		} catch (Exception e) {

		}

		return switched;
	}

	/**
	 * Calls the non-public getMobileDataEnabled on ConnectivityManager. It returns false both when
	 * data is off and when the lookup or invoke fails, so a caller cannot tell the two cases
	 * apart.
	 */
	public static boolean isMobileDataEnabled(Context context) {
		
		
		boolean mobileDataEnabled = false; // Assume disabled
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			Class<?> cmClass = Class.forName(cm.getClass().getName());
			Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true); // Make the method callable
			// get the setting for "mobile data"
			mobileDataEnabled = (Boolean) method.invoke(cm);
			Log.e("mobileDataEnabled",mobileDataEnabled+"");
		} catch (Exception e) {
			// Private API not accessible
		}
		return mobileDataEnabled;
	}

	/**
	 * Maps a list position to a timeout in milliseconds: 0 gives 15 s, 1 gives 30 s, 2 gives 1
	 * min, 3 gives 2 min, 4 gives 10 min and 5 gives 30 min. Any other position, negatives
	 * included, gives -1 and nothing is written. The putInt call is not wrapped, so an exception
	 * from it reaches the caller.
	 */
	public static void setTimeout_screen_off(int position,
			Context context) {
		int time = 0;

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
			time = -1;
			break;
		}

		if (time != -1)
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, time);

	}

	/**
	 * Example with 1536 bytes and si false: unit is 1024, exp is (int)(log 1536 / log 1024) = 1,
	 * pre is "K" + "i", and 1536 / 1024 gives "1.50 KiB". With si true the same input gives unit
	 * 1000 and "1.54 kB". Negative input is always below unit and returns as plain bytes.
	 * String.format uses the default locale, so the decimal separator can differ.
	 */
	public static String humanReadableByteCount(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;

		if (bytes < unit){
			return bytes + " B";
		}
		// exp counts whole unit steps and is at least 1 here, so charAt(exp-1) starts at index 0.
		// Even Long.MAX_VALUE gives exp 6, the last prefix character.
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1)
				+ (si ? "" : "i");

		return String.format("%.2f %sB", bytes / Math.pow(unit, exp), pre);
	}

	// sleep mode
	@SuppressWarnings("static-access")
	public static void sleep_mode(Activity activity, int devicesize_flag) {

		// Sleep profile: silent ringer, brightness 0.1 window / 25 system, and mobile data off
		// when devicesize_flag < 3. Below API 17, airplane mode is turned on in both branches.
		// Wi-Fi and Bluetooth are switched off, then a 15 s timeout is set. The ringer and Wi-Fi
		// steps have no try, so an exception there ends the method before the later steps.
		mgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		mgr.setRingerMode(AudioManager.RINGER_MODE_SILENT);

		try {

			window = activity.getWindow();
			lp = window.getAttributes();

			curBrightnessValue = android.provider.Settings.System.getInt(
					activity.getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);

			float mypower = 0.1f;
			// Window brightness uses the 0..1 range and applies to this activity's window at once.
			// The system setting written below uses 0..255 and applies beyond this window.
			lp.screenBrightness = mypower;
			window.setAttributes(lp);

			// 10% of the maximum system brightness of 255
			int SysBackLightValue = 25;

			Log.e("SysBackLightValue", SysBackLightValue + "");

			android.provider.Settings.System.putInt(
					activity.getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS,
					SysBackLightValue);

		} catch (Settings.SettingNotFoundException e2) {
			e2.printStackTrace();
			// If SCREEN_BRIGHTNESS is missing, getInt throws before lp.screenBrightness is set, so
			// neither brightness changes. The method zeroes the saved value and shows a toast.
			curBrightnessValue = 0;
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.Setting_Not_Found), Toast.LENGTH_SHORT)
					.show();
		}

		// The two branches differ only in the mobile-data step; the airplane-mode steps are
		// identical.
		if (devicesize_flag < 3) {

			try {
				// Data is switched off only when reported on. Because a failed reflective read
				// also reports false, the switch is skipped in that case too.
				if (ConstantData.isMobileDataEnabled(activity)) {
					ConstantData.turnOnDataConnection(false, activity);
				}

			} catch (Exception e) {
				Log.e("mobiledata", e.toString());
			}

			// From API 17 on, the airplane-mode steps are skipped entirely, since AIRPLANE_MODE_ON
			// moved to Settings.Global and ordinary apps cannot write it there.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				try {
					flightmode_enable = Settings.System
							.getInt(activity.getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON, 0) == 1;

					Log.e("flightmode_enable", flightmode_enable + "");

					// Runs only when airplane mode is off, so the written value flightmode_enable
					// ? 0 : 1 is 1 here. The broadcast's "state" extra carries the new value,
					// true.
					if (!flightmode_enable) {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
							Settings.System.putInt(
									activity.getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON,
									flightmode_enable ? 0 : 1);
						}
						Intent intent = new Intent(
								Intent.ACTION_AIRPLANE_MODE_CHANGED);
						intent.putExtra("state", !flightmode_enable);
						activity.sendBroadcast(intent);
					}
				} catch (Exception e) {
					Log.e("flightmode_enable", e.toString());
				}
			}
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				try {
					flightmode_enable = Settings.System
							.getInt(activity.getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON, 0) == 1;

					Log.e("flightmode_enable", flightmode_enable + "");

					if (!flightmode_enable) {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
							Settings.System.putInt(
									activity.getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON,
									flightmode_enable ? 0 : 1);
						}
						Intent intent = new Intent(
								Intent.ACTION_AIRPLANE_MODE_CHANGED);
						intent.putExtra("state", !flightmode_enable);
						activity.sendBroadcast(intent);
					}
				} catch (Exception e) {
					Log.e("flightmode_enable", e.toString());
				}
			}

		}

		// The WifiManager is taken from the application context rather than the activity.
		wifiManager = (WifiManager) activity.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
		}

		try {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter != null) {
				// Only STATE_ON is acted on; off and transitional states are left alone.
				if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
					mBluetoothAdapter.disable();
				} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {

				} else if ((mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF)
						|| (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON)) {

				}
			}
		} catch (Exception e) {

		}

		newTimeoutTime = 15000;

		// SettingNotFoundException can come only from the first getInt; when it does, the write
		// and the second read are skipped and the timeout stays unchanged.
		try {
			screenTimeoutMillis = android.provider.Settings.System.getInt(
					activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);

			Log.e("newTimeoutTime", newTimeoutTime + "");
			Log.e("screenTimeoutMillis", screenTimeoutMillis + "");

			android.provider.Settings.System.putInt(
					activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
					newTimeoutTime);

			screenTimeoutMillis = android.provider.Settings.System.getInt(
					activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);

			Log.e("screenTimeoutMillis", screenTimeoutMillis + "");

		} catch (Settings.SettingNotFoundException e1) {
			e1.printStackTrace();
		}

	}

	// off mode
	@SuppressWarnings("static-access")
	public static void off(Activity activity, int devicesize_flag) {

		// Normal profile: normal ringer, airplane mode turned off below API 17, full brightness
		// (1.0 window / 255 system) and a 30 s timeout. Mobile data, Wi-Fi and Bluetooth are not
		// touched. Unlike the other profiles, the airplane-mode step runs before the brightness
		// step.
		mgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		mgr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

		// This branch has no try around the airplane-mode steps, so an exception from putInt or
		// sendBroadcast leaves off() before brightness and timeout are set. The other branch
		// catches and logs it.
		if (devicesize_flag < 3) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				flightmode_enable_off = Settings.System.getInt(
						activity.getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 0) == 1;

				Log.e("flightmode_enable", flightmode_enable_off + "");

				// Acts only when airplane mode is on: it writes 0 and broadcasts state false.
				if (flightmode_enable_off) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
						Settings.System.putInt(
								activity.getContentResolver(),
								Settings.System.AIRPLANE_MODE_ON,
								flightmode_enable_off ? 0 : 1);
					}
					Intent intent = new Intent(
							Intent.ACTION_AIRPLANE_MODE_CHANGED);
					intent.putExtra("state", !flightmode_enable_off);
					activity.sendBroadcast(intent);
				}
			}
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				try {
					flightmode_enable = Settings.System
							.getInt(activity.getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON, 0) == 1;

					Log.e("flightmode_enable", flightmode_enable + "");

					if (flightmode_enable) {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
							Settings.System.putInt(
									activity.getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON,
									flightmode_enable ? 0 : 1);
						}
						Intent intent = new Intent(
								Intent.ACTION_AIRPLANE_MODE_CHANGED);
						intent.putExtra("state", !flightmode_enable);
						activity.sendBroadcast(intent);
						Log.e("if", "if");
					}
				} catch (Exception e) {
					Log.e("flightmode_enable", e.toString());
				}
			}
		}

		try {

			window = activity.getWindow();
			lp = window.getAttributes();

			curBrightnessValue = android.provider.Settings.System.getInt(
					activity.getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);

			float mypower = 1.0f;
			lp.screenBrightness = mypower;
			window.setAttributes(lp);

			// full system brightness
			int SysBackLightValue = 255;

			Log.e("SysBackLightValue", SysBackLightValue + "");

			android.provider.Settings.System.putInt(
					activity.getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS,
					SysBackLightValue);

		} catch (Settings.SettingNotFoundException e2) {
			e2.printStackTrace();
			curBrightnessValue = 0;
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.Setting_Not_Found), Toast.LENGTH_SHORT)
					.show();
		}

		newTimeoutTime = 30000;

		try {
			screenTimeoutMillis = android.provider.Settings.System.getInt(
					activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);

			Log.e("newTimeoutTime", newTimeoutTime + "");
			Log.e("screenTimeoutMillis", screenTimeoutMillis + "");

			android.provider.Settings.System.putInt(
					activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
					newTimeoutTime);

			screenTimeoutMillis = android.provider.Settings.System.getInt(
					activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);

			Log.e("screenTimeoutMillis", screenTimeoutMillis + "");

		} catch (Settings.SettingNotFoundException e1) {
			e1.printStackTrace();
		}

	}

	// super power saving mode
	@SuppressWarnings("static-access")
	public static void super_Powersaving(Activity activity, int devicesize_flag) {

		// Super power saving: brightness 0.25 window / 63 system. When devicesize_flag < 3 it also
		// sets a vibrate ringer and turns mobile data off; for larger flags the ringer mode is
		// left unchanged. In both branches, below API 17, airplane mode is turned off if it was
		// on, which is the opposite of sleep_mode. Wi-Fi and Bluetooth are then switched off and
		// the timeout is set to 30 s.
		mgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

		try {

			window = activity.getWindow();
			lp = window.getAttributes();

			curBrightnessValue = android.provider.Settings.System.getInt(
					activity.getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);

			float mypower = 0.25f;
			lp.screenBrightness = mypower;
			window.setAttributes(lp);

			// 25% of the maximum system brightness of 255
			int SysBackLightValue = 63;

			Log.e("SysBackLightValue", SysBackLightValue + "");

			android.provider.Settings.System.putInt(
					activity.getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS,
					SysBackLightValue);

		} catch (Settings.SettingNotFoundException e2) {
			e2.printStackTrace();
			curBrightnessValue = 0;
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.Setting_Not_Found), Toast.LENGTH_SHORT)
					.show();
		}

		if (devicesize_flag < 3) {

			try {
				mgr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			} catch (Exception e) {

			}

			try {
				if (isMobileDataEnabled(activity)) {
					turnOnDataConnection(false, activity);
				}

			} catch (Exception e) {
				Log.e("mobiledata", e.toString());
			}

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				try {
					flightmode_enable = Settings.System
							.getInt(activity.getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON, 0) == 1;

					Log.e("flightmode_enable", flightmode_enable + "");

					// Runs only when airplane mode is on, so 0 is written and the broadcast
					// carries false.
					if (flightmode_enable) {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
							Settings.System.putInt(
									activity.getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON,
									flightmode_enable ? 0 : 1);
						}
						Intent intent = new Intent(
								Intent.ACTION_AIRPLANE_MODE_CHANGED);
						intent.putExtra("state", !flightmode_enable);
						activity.sendBroadcast(intent);
						Log.e("if", "if");
					}
				} catch (Exception e) {
					Log.e("flightmode_enable", e.toString());
				}

			}
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				try {
					flightmode_enable = Settings.System
							.getInt(activity.getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON, 0) == 1;

					Log.e("flightmode_enable", flightmode_enable + "");

					if (flightmode_enable) {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
							Settings.System.putInt(
									activity.getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON,
									flightmode_enable ? 0 : 1);
						}
						Intent intent = new Intent(
								Intent.ACTION_AIRPLANE_MODE_CHANGED);
						intent.putExtra("state", !flightmode_enable);
						activity.sendBroadcast(intent);
						Log.e("if", "if");
					}
				} catch (Exception e) {
					Log.e("flightmode_enable", e.toString());
				}
			}

		}

		wifiManager = (WifiManager) activity.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
		}

		// getDefaultAdapter returns null on a device without Bluetooth, which the null check below
		// handles.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		try {
			if (mBluetoothAdapter != null) {
				if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
					mBluetoothAdapter.disable();
				} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {

				} else if ((mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF)
						|| (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON)) {

				}
			}
		} catch (Exception e) {

		}

		newTimeoutTime = 30000;

		try {
			screenTimeoutMillis = android.provider.Settings.System.getInt(
					activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);

			Log.e("newTimeoutTime", newTimeoutTime + "");
			Log.e("screenTimeoutMillis", screenTimeoutMillis + "");

			android.provider.Settings.System.putInt(
					activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
					newTimeoutTime);

			screenTimeoutMillis = android.provider.Settings.System.getInt(
					activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);

			Log.e("screenTimeoutMillis", screenTimeoutMillis + "");

		} catch (Settings.SettingNotFoundException e1) {
			e1.printStackTrace();
		}

	}

	// customized mode
	public static void customize_mode(Activity activity,
			boolean isMute, boolean isVibrate, int brighness, 
			int standbyindex,	int devicesize_flag) {

		// Customized profile built from caller choices: a brightness percentage, a timeout index
		// into timevalues, and mute and vibrate flags. Radio state and airplane mode are never
		// changed here.
		mgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

		try {

			window = activity.getWindow();
			lp = window.getAttributes();

			curBrightnessValue = android.provider.Settings.System.getInt(
					activity.getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);

			int percentbrighness = brighness;
			// brighness is a percentage. For example, 40 gives a window value of 0.40 and a system
			// value of (40*255)/100 = 102 after integer truncation. Values outside 0..100 are
			// passed through without clamping.
			float mypower = percentbrighness / 100.0f;
			lp.screenBrightness = mypower;
			window.setAttributes(lp);

			// percentage of the maximum system brightness of 255
			int SysBackLightValue = (percentbrighness * 255) / 100;

			Log.e("SysBackLightValue", SysBackLightValue + "");

			android.provider.Settings.System.putInt(
					activity.getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS,
					SysBackLightValue);

		} catch (Settings.SettingNotFoundException e2) {
			e2.printStackTrace();
			curBrightnessValue = 0;
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.Setting_Not_Found), Toast.LENGTH_SHORT)
					.show();
		}

		// Index 3 gives 30 * 1000 = 30000 ms; index 6 gives 2 * 1000 * 60 = 120000 ms.
		// standbyindex must be 0..12. Otherwise the array access throws, uncaught, after
		// brightness is applied and before the timeout and ringer steps.
		if (standbyindex < 5) {
			newTimeoutTime = timevalues[standbyindex] * 1000;
		} else {
			newTimeoutTime = timevalues[standbyindex] * 1000 * 60;
		}

		try {
			screenTimeoutMillis = android.provider.Settings.System.getInt(
					activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);

			Log.e("newTimeoutTime", newTimeoutTime + "");
			Log.e("screenTimeoutMillis", screenTimeoutMillis + "");

			android.provider.Settings.System.putInt(
					activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
					newTimeoutTime);

			screenTimeoutMillis = android.provider.Settings.System.getInt(
					activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);

			Log.e("screenTimeoutMillis", screenTimeoutMillis + "");

		} catch (Settings.SettingNotFoundException e1) {
			e1.printStackTrace();
		}

		// Vibrate is applied after mute, so with both flags set and devicesize_flag < 3 the final
		// mode is vibrate. With neither flag set the ringer mode stays as it was, and for larger
		// flags isVibrate has no effect.
		if (isMute) {
			try {
				mgr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			} catch (Exception e) {

			}
		}

		if (devicesize_flag < 3) {
			if (isVibrate) {
				try {
					mgr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				} catch (Exception e) {

				}
			}
		}

	}

	/**
	 * Reads the notification preference, defaulting to true when unset, so the service is started
	 * unless that preference is stored as false.
	 */
	public static void connectToBatteryService(Context context) {
		connectToBatteryService(
				context,
				PreferenceManager.getDefaultSharedPreferences(
						context)
						.getBoolean(
								context.getResources().getString(
										R.string.pref_key_notification), true));
	}

	public static void connectToBatteryService(Context context,
			Boolean startTheService) {
		// startTheService is auto-unboxed, so null throws NullPointerException. Stopping a service
		// that is not running just returns false.
		if (startTheService) {
			context.startService(new Intent(context, BatteryService.class));
		} else {
			context.stopService(new Intent(context, BatteryService.class));
		}

	}

}
