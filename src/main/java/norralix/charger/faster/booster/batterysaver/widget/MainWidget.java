/*
 * Keeps a home-screen widget of quick-toggle icons and a battery gauge in step with device state.
 * onUpdate reads the Wi-Fi, Bluetooth, GPS, airplane mode, mobile data, sound and brightness
 * state, picks one icon per button, and draws the battery fill from the sticky battery intent. It
 * then attaches a click broadcast to each button and replaces the whole widget layout. Battery
 * broadcasts reach onReceive through the provider instance that onEnabled registers at runtime;
 * there only the battery views are patched in with a partial update, and widget_Battery_Service is
 * started when it is not listed as running. The static remoteViews is shared by these paths, so
 * onUpdate must build it before getBatteryLevel writes into it, and must load devicesize_flag
 * before togglesound reads it.
 */
package norralix.charger.faster.booster.batterysaver.widget;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import norralix.charger.faster.booster.batterysaver.R;
import norralix.charger.faster.booster.batterysaver.widget_Battery_Service;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Widget provider that draws the quick-toggle panel and battery gauge; one instance also serves as
 * the runtime battery receiver. onUpdate replaces the whole widget layout; battery changes update
 * only the battery views.
 */
public class MainWidget extends AppWidgetProvider{
    /**
     * Actions set on the click intents built in onUpdate. PendingIntent matching compares the
     * action, so each button gets its own PendingIntent even though all of them use request code 0
     * and the same target class.
     */
    public static final String ACTION_WIDGET_WIFI = "ActionReceiverWifi";
    public static final String ACTION_WIDGET_BLUETOOTH = "ActionReceiverBluetooth";
    public static final String ACTION_WIDGET_DATA = "ActionReceiverData";
    public static final String ACTION_WIDGET_GPS = "ActionReceiverGPS";
    public static final String ACTION_WIDGET_AIRPLANE = "ActionReceiverAirplane";
    public static final String ACTION_WIDGET_SOUND = "ActionReceiverSound";
    public static final String ACTION_WIDGET_BRIGHTNESS = "ActionReceiverBrightness";
    public static final String ACTION_WIDGET_BATTERYSTATUS = "ActionReceiverBatteryStatus";
    public static final String ACTION_WIDGET_HOTSPOT = "ActionReceiverHotspot";

    private static final String TAG = "MainWidget";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Screen size class from getDeviceSize, from 1 to 4. togglesound switches between volume-based
     * and ringer-based icons on it.
     */
    private int devicesize_flag;
    /**
     * Shared by onUpdate, onReceive and getBatteryLevel. Each of onUpdate and onReceive replaces
     * it with a fresh layout before writing into it, so views set in an earlier call do not carry
     * over.
     */
    public static RemoteViews remoteViews;
    /**
     * Holds the provider instance that onEnabled registered on the application context, so that
     * onDisabled can unregister that same object later.
     */
    private static BroadcastReceiver registeredReceiver = null;
    private AudioManager audio_mngr;
    private int sound_mode;
    /**
     * Starts at 25 and falls back to 25 when the brightness setting cannot be read, which selects
     * the lowest brightness icon.
     */
    private int curBrightnessValue = 25;
    private int currentPercent;
    private boolean flightmode_enable = false;
    private boolean gps_enabled = false;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        // 0 means the size class has not been worked out yet. getDeviceSize never returns 0, so it is
        // computed and stored only once.
        devicesize_flag = preferences.getInt("devicesize_flag", 0);

        if (devicesize_flag == 0) {
            devicesize_flag = getDeviceSize(context);
            editor.putInt("devicesize_flag", devicesize_flag);
            editor.commit();
        }

        // Must be created before the toggle methods and getBatteryLevel run, because each of them
        // writes into this object.
        remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.widget_wifi_options);

        // Each toggle call sets a single button's icon from the current system state. Across
        // Wi-Fi, Bluetooth, GPS, airplane mode and data, the drawable with the underscore marks
        // the enabled state and the one without marks the disabled state.
        toggleWifi(context, remoteViews);
        togglebluetooth(context,remoteViews);
        toggleGPS(context, remoteViews);
        toggleFlight_mode(context, remoteViews);
        toggledata(context, remoteViews);
        togglesound(context,remoteViews);
        togglebrightness(context,remoteViews);
        getBatteryLevel(context);

        // Every button's click sends a broadcast to AirplaneModeReceiver carrying that button's
        // action constant. The flag value 0 means no mutability or update flag is passed.
        Intent intentAirplane = new Intent(context, AirplaneModeReceiver.class);
        intentAirplane.setAction(ACTION_WIDGET_AIRPLANE);
        PendingIntent pendingIntentAirplane = PendingIntent.getBroadcast(context, 0, intentAirplane, 0);
        remoteViews.setOnClickPendingIntent(R.id.imgbtnFlightmode, pendingIntentAirplane);

        Intent intentWifi = new Intent(context, AirplaneModeReceiver.class);
        intentWifi.setAction(ACTION_WIDGET_WIFI);
        PendingIntent pendingIntentWifi = PendingIntent.getBroadcast(context, 0, intentWifi, 0);
        remoteViews.setOnClickPendingIntent(R.id.imgbtnwifi, pendingIntentWifi);


        Intent intentBluetooth = new Intent(context, AirplaneModeReceiver.class);
        intentBluetooth.setAction(ACTION_WIDGET_BLUETOOTH);
        PendingIntent pendingIntentBluetooth = PendingIntent.getBroadcast(context, 0, intentBluetooth, 0);
        remoteViews.setOnClickPendingIntent(R.id.imgbtnbluetooth, pendingIntentBluetooth);


        Intent intentData = new Intent(context, AirplaneModeReceiver.class);
        intentData.setAction(ACTION_WIDGET_DATA);
        PendingIntent pendingIntentData = PendingIntent.getBroadcast(context, 0, intentData, 0);
        remoteViews.setOnClickPendingIntent(R.id.imgbtnData, pendingIntentData);


        Intent intentGPS = new Intent(context, AirplaneModeReceiver.class);
        intentGPS.setAction(ACTION_WIDGET_GPS);
        PendingIntent pendingIntentGPS = PendingIntent.getBroadcast(context, 0, intentGPS, 0);
        remoteViews.setOnClickPendingIntent(R.id.imgbtngps, pendingIntentGPS);

        Intent intentSound = new Intent(context, AirplaneModeReceiver.class);
        intentSound.setAction(ACTION_WIDGET_SOUND);
        PendingIntent pendingIntentSound = PendingIntent.getBroadcast(context, 0, intentSound, 0);
        remoteViews.setOnClickPendingIntent(R.id.imgbtnSound, pendingIntentSound);

        Intent intentBrightness = new Intent(context, AirplaneModeReceiver.class);
        intentBrightness.setAction(ACTION_WIDGET_BRIGHTNESS);
        PendingIntent pendingIntentBrightness = PendingIntent.getBroadcast(context, 0, intentBrightness, 0);
        remoteViews.setOnClickPendingIntent(R.id.imgbtnbrightness, pendingIntentBrightness);

        Intent intentBatteryStatus = new Intent(context, AirplaneModeReceiver.class);
        intentBatteryStatus.setAction(ACTION_WIDGET_BATTERYSTATUS);
        PendingIntent pendingIntentBatteryStatus = PendingIntent.getBroadcast(context, 0, intentBatteryStatus, 0);
        // The battery percentage text is the click target for the battery status action, not an
        // image button.
        remoteViews.setOnClickPendingIntent(R.id.txtbattery_text, pendingIntentBatteryStatus);

        // A full update: the layout built above replaces whatever each listed widget instance was
        // showing before.
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }

    /**
     * Applies the given views on top of every instance of this widget, keeping the views they do
     * not set.
     */
    public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {
        // Looks up every instance of this provider, so callers do not need to pass widget ids.
        ComponentName myWidget = new ComponentName(context, MainWidget.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(myWidget), remoteViews);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        // The check uses the service's full class name, and a match is needed for the service to
        // be treated as running.
        if (!isServiceWork(context, "norralix.charger.faster.booster.batterysaver.widget_Battery_Service")) {
            context.startService(new Intent(context, widget_Battery_Service.class));
        }
        // A fresh layout is built here, so only what is set below is applied, on top of the
        // widget's views, by the update at the end of this method.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_wifi_options);
        // Only battery broadcasts set any view. For any other action the fresh layout carries no
        // changes, so the partial update below leaves the widget as it is.
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            int status = intent.getIntExtra("status", 0);
            // Guards against division by zero. Example: level 57 and scale 100 give 57%. If
            // neither extra is present, both default to -1, and -1*100/-1 gives 100.
            if (scale != 0) {
                currentPercent = level * 100 / scale;
                remoteViews.setTextViewText(R.id.txtbattery_text, currentPercent + "%");
                final float density = context.getResources().getDisplayMetrics().density;

                // The fill width is the percentage of a 49 dp bar, converted to pixels. Example:
                // at density 2.0 and 57%, (int) 98.0 * 57 / 100 gives 55 px wide and 48 px high.
                // Math.max keeps the width at least 1 px at 0%, because createBitmap rejects a
                // zero width.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (49 * density) * currentPercent / 100), (int) (24 * density), Bitmap.Config.ARGB_8888);

                bitmap.eraseColor(context.getResources().getColor(R.color.widgetcolor));
                remoteViews.setImageViewBitmap(R.id.imgfill, bitmap);

                // The charge indicator stays visible at full charge as well as while charging.
                // INVISIBLE keeps its space in the layout, so the other views do not shift.
                if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL)
                    remoteViews.setViewVisibility(R.id.imgcharge_zigzag, View.VISIBLE);
                else
                    remoteViews.setViewVisibility(R.id.imgcharge_zigzag, View.INVISIBLE);
            }
        }

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName myWidget = new ComponentName(context, MainWidget.class);
        // A partial update, so the toggle icons set by the last onUpdate stay in place and only
        // the battery views change.
        manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(myWidget), remoteViews);
        // The base class turns the widget update, enabled and disabled broadcasts into calls to
        // onUpdate, onEnabled and onDisabled, after the battery handling above.
        super.onReceive(context, intent);
    }

    /**
     * Returns true only if one of the running services has exactly this class name. Only the first
     * 40 entries the system returns are scanned.
     */
    public boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(40);
        // An empty list means no service is running, so there is nothing to match.
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName();

            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    @Override
    public void onEnabled(Context context) {
        Log.d(TAG, "Registering BatteryLine broadcast receiver...");
        // The provider itself becomes the battery receiver. Its onReceive is the same method that
        // handles widget broadcasts, so battery changes go through the battery branch there.
        registeredReceiver = this;

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        // Registered on the application context rather than the short-lived widget context, so the
        // registration is tied to the application and stays until onDisabled removes it.
        context.getApplicationContext().registerReceiver(registeredReceiver, filter);
    }

    @Override
    public void onDisabled(Context context) {
        Log.d(TAG, "Cleaning up Battery Line...");

        // The null check plus the reset in finally mean a second onDisabled call does not try to
        // unregister again. The reset runs even when unregistering throws.
        if (registeredReceiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(registeredReceiver);
            } catch (Exception unregisterException) {
                Log.d(TAG, "Unable to deregister broadcast receiver: " + unregisterException);
            } finally {
                registeredReceiver = null;
            }
        }
    }

    /**
     * Fills the battery text, fill bitmap and charge indicator in remoteViews the same way
     * onReceive does, but reads the values from the current sticky broadcast instead of a
     * delivered one. remoteViews must already exist when this is called.
     */
    public void getBatteryLevel(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        // Passing a null receiver returns the current sticky battery intent
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null, filter);

        int level = batteryIntent.getIntExtra("level", -1);
        int scale = batteryIntent.getIntExtra("scale", -1);
        int status = batteryIntent.getIntExtra("status", 0);

        Log.e(" main widget level", "" + level);
        Log.e(" main widget scale", "" + scale);

        if (scale != 0) {
            currentPercent = level * 100 / scale;
            remoteViews.setTextViewText(R.id.txtbattery_text, currentPercent + "%");
            final float density = context.getResources().getDisplayMetrics().density;

            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (49 * density) * currentPercent / 100), (int) (24 * density), Bitmap.Config.ARGB_8888);

            bitmap.eraseColor(context.getResources().getColor(R.color.widgetcolor));
            remoteViews.setImageViewBitmap(R.id.imgfill, bitmap);

            if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL)
                remoteViews.setViewVisibility(R.id.imgcharge_zigzag, View.VISIBLE);
            else
                remoteViews.setViewVisibility(R.id.imgcharge_zigzag, View.INVISIBLE);

        }
    }

    private void togglebrightness(Context context, RemoteViews remoteViews) {
        try {
            curBrightnessValue =  Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            Log.e("curBrightnessValue",""+curBrightnessValue);
        } catch (Settings.SettingNotFoundException e1) {
            e1.printStackTrace();
            Log.e("Exception", e1.toString());
            curBrightnessValue=25;
        }

        // A brightness of 0 and any value above 255 set no icon, so the layout's default drawable
        // stays. Example: a brightness of 100 fails the 25 and 63 checks and passes the 127 check,
        // which selects the third icon.
        if (curBrightnessValue !=0) {
            if (curBrightnessValue <= 25) {
                remoteViews.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_1_36);
            } else if (curBrightnessValue <= 63) {
                remoteViews.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_2_36);
            } else if (curBrightnessValue <= 127) {
                remoteViews.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_3_36);
            } else if (curBrightnessValue <= 191) {
                remoteViews.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_4_36);
            } else if (curBrightnessValue <= 255) {
                remoteViews.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_5_36);
            }
        }
    }

    private void togglesound(Context context, RemoteViews remoteViews) {
        audio_mngr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Large and xlarge screens (size class 3 and 4) show a media-volume icon. Smaller screens
        // show the ringer mode instead, which has a vibrate icon.
        if (devicesize_flag >= 3) {

            sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Media volume bands: 0 is silent, 1 to 2 is the first level, 3 to 6 is the second,
            // and 7 or more is the third. Example: a volume of 5 fails the first two checks and is
            // below 7, so it gets sound_2_32.
            if (sound_mode <= 0) {
                remoteViews.setImageViewResource(R.id.imgbtnSound, R.drawable.silent_32);
            } else if (sound_mode <= 2) {
                remoteViews.setImageViewResource(R.id.imgbtnSound, R.drawable.sound_1_32);
            } else if (sound_mode < 7) {
                remoteViews.setImageViewResource(R.id.imgbtnSound, R.drawable.sound_2_32);
            } else if (sound_mode >= 7) {
                remoteViews.setImageViewResource(R.id.imgbtnSound, R.drawable.sound_3_32);
            }
        } else {
            sound_mode = audio_mngr.getRingerMode();
            if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
                remoteViews.setImageViewResource(R.id.imgbtnSound, R.drawable.silent_32);
            } else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {

                remoteViews.setImageViewResource(R.id.imgbtnSound, R.drawable.vibrate_32);
            } else if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
                remoteViews.setImageViewResource(R.id.imgbtnSound, R.drawable.sound_3_32);
            }
        }
    }

    private void toggledata(Context context, RemoteViews remoteViews) {
        final ConnectivityManager conman = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // getMobileDataEnabled is hidden, so it is called through reflection
            final Class<?> conmanClass = Class.forName(conman.getClass().getName());
            final Method getMobileDataEnabledMethod = conmanClass.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            boolean  mobileDataEnabled = (Boolean) getMobileDataEnabledMethod.invoke(conman);
            if(mobileDataEnabled)
            {
                remoteViews.setImageViewResource(R.id.imgbtnData, R.drawable.data_36);
            }
            else
                remoteViews.setImageViewResource(R.id.imgbtnData, R.drawable.data36);

            Log.e("mobileDataEnabled", "" + mobileDataEnabled);

        } catch (Exception  e) {
            // Any failure in the lookup or the call, including a missing method, is shown as data
            // off.
            remoteViews.setImageViewResource(R.id.imgbtnData, R.drawable.data36);
        }
    }

    private void toggleWifi(Context context, RemoteViews remoteViews) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            remoteViews.setImageViewResource(R.id.imgbtnwifi, R.drawable.wifi_36);
        } else {
            remoteViews.setImageViewResource(R.id.imgbtnwifi, R.drawable.wifi36);
        }
    }

    private void togglebluetooth(Context context, RemoteViews remoteViews) {
        boolean isEnabled;
        // A null adapter means the device has no Bluetooth, which is shown with the same icon as
        // Bluetooth off.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            // Device does support Bluetooth

            isEnabled = mBluetoothAdapter.isEnabled();
            if (isEnabled) {
                remoteViews.setImageViewResource(R.id.imgbtnbluetooth, R.drawable.bluetooh_36);
            } else {
                remoteViews.setImageViewResource(R.id.imgbtnbluetooth, R.drawable.bluetooh36);
            }
        }
        else
            remoteViews.setImageViewResource(R.id.imgbtnbluetooth, R.drawable.bluetooh36);
    }

    @SuppressLint("NewApi")
    private void toggleFlight_mode(Context context, RemoteViews remoteViews) {
        try {
            // The airplane mode setting lives in Settings.System below API 17 and in
            // Settings.Global from API 17 on. A missing value defaults to 0, which is read as off.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                flightmode_enable = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
            } else {
                flightmode_enable = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
            }

            if (flightmode_enable) {
                remoteViews.setImageViewResource(R.id.imgbtnFlightmode, R.drawable.flight_36);
            } else {
                remoteViews.setImageViewResource(R.id.imgbtnFlightmode, R.drawable.flight36);
            }
            Log.e("flightmode_enable", "" + flightmode_enable);

        } catch (Exception e) {
            remoteViews.setImageViewResource(R.id.imgbtnFlightmode, R.drawable.flight36);
        }
    }

    private void toggleGPS(Context context, RemoteViews remoteViews) {

        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Reflects only the GPS provider's enabled state. The network location provider is not
        // checked.
        gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Log.e("on activity result", ""+gps_enabled);
        if(gps_enabled){
            remoteViews.setImageViewResource(R.id.imgbtngps, R.drawable.gps_36);
        }
        else{
            remoteViews.setImageViewResource(R.id.imgbtngps, R.drawable.gps36);
        }
    }

    /**
     * Returns 1 for small, 2 for normal, 3 for large and 4 for xlarge screens. An undefined
     * size stays at 2, so 0 is never returned.
     */
    public int getDeviceSize(Context context) {
        Log.e("screenLayout", ""+context.getResources().getConfiguration().screenLayout);
        Log.e("SCREENLAYOUT_SIZE_MASK", ""+Configuration.SCREENLAYOUT_SIZE_MASK);
        // The masked screenLayout value equals at most one size constant, so at most one of these
        // flags is true and the order of the assignments below does not matter.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        Log.e("xlarge", ""+xlarge);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE);
        Log.e("large", ""+large);
        boolean nrml = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_NORMAL);
        Log.e("nrml", ""+nrml);
        boolean small = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_SMALL);
        Log.e("small", ""+small);
        int devicesize = 2;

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
}
