/*
 * Receives the broadcasts fired by MainWidget's buttons and matches the action. Wi-Fi, Bluetooth
 * and mobile data are flipped directly; sound and brightness step through fixed levels; GPS and
 * airplane mode open their system settings screens; battery status opens the main screen. Any
 * other action changes nothing. In every case, including unknown actions, it then sends MainWidget
 * an update broadcast with all its widget ids so the icons redraw.
 */
package norralix.charger.faster.booster.batterysaver.widget;

import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import norralix.charger.faster.booster.batterysaver.MainAppAactivity;
import norralix.charger.faster.booster.batterysaver.data.ConstantData;

/**
 * Handles the taps of MainWidget's toggles, then makes MainWidget redraw its icons.
 */
public class AirplaneModeReceiver extends BroadcastReceiver {

    // The brightness steps of the main screen's toggle: 10, 25, 50, 75 and 100 % of 255.
    private static final int[] BRIGHTNESS_STEPS = {25, 63, 127, 191, 255};

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Flips Wi-Fi to the opposite of its current state.
        if (MainWidget.ACTION_WIDGET_WIFI.equals(action)) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
        } else if (MainWidget.ACTION_WIDGET_BLUETOOTH.equals(action)) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // The default adapter is null on devices without Bluetooth, and then the tap does
            // nothing.
            if (mBluetoothAdapter != null) {
                if (mBluetoothAdapter.isEnabled()) {
                    mBluetoothAdapter.disable();
                } else {
                    mBluetoothAdapter.enable();
                }
            }
        } else if (MainWidget.ACTION_WIDGET_DATA.equals(action)) {
            // Asks ConstantData for the current data state and requests the opposite.
            ConstantData.turnOnDataConnection(!ConstantData.isMobileDataEnabled(context), context);
        } else if (MainWidget.ACTION_WIDGET_GPS.equals(action)) {
            // Location and airplane mode are not switched here; the tap only opens the matching
            // settings screen.
            openScreen(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } else if (MainWidget.ACTION_WIDGET_AIRPLANE.equals(action)) {
            openScreen(context, new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
        } else if (MainWidget.ACTION_WIDGET_SOUND.equals(action)) {
            stepSound(context);
        } else if (MainWidget.ACTION_WIDGET_BRIGHTNESS.equals(action)) {
            stepBrightness(context);
        } else if (MainWidget.ACTION_WIDGET_BATTERYSTATUS.equals(action)) {
            openScreen(context, new Intent(context, MainAppAactivity.class));
        }

        // Sent after every action, so the widget icons pick up the new state.
        Intent update = new Intent(context, MainWidget.class);
        update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, MainWidget.class)));
        context.sendBroadcast(update);
    }

    private void openScreen(Context context, Intent intent) {
        // A receiver's context is not an activity, so starting an activity from it needs a new
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Large screens step the media and notification volume 0, 2, 4, 7 and back to 0; smaller ones
     * cycle the ringer normal, silent, vibrate, as the main screen's sound toggle does.
     */
    private void stepSound(Context context) {
        AudioManager audio_mngr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Large screens are those with "devicesize_flag" of 3 or more; smaller ones, or no stored
        // value, use the ringer path.
        if (PreferenceManager.getDefaultSharedPreferences(context).getInt("devicesize_flag", 0) >= 3) {
            int volume = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Volume 0 goes to 2, 1 or 2 goes to 4, 3 to 6 go to 7, and 7 or above wraps to 0.
            int next = volume >= 7 ? 0 : volume <= 0 ? 2 : volume <= 2 ? 4 : 7;
            audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, next, 0);
            // The notification volume is set to the same level as the media volume.
            audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, next, 0);
        } else if (audio_mngr.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            audio_mngr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        } else if (audio_mngr.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            audio_mngr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        } else {
            // Vibrate, or any other mode, returns to normal, which completes the normal, silent,
            // vibrate cycle.
            audio_mngr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
    }

    /** Moves the system brightness to the step after the band it is in; the top step wraps round. */
    private void stepBrightness(Context context) {
        // Reads 25 if the brightness setting has no value.
        int current = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 25);
        int step = 0;
        // Finds the first step at or above the current level: 100 lands on 127 and writes 191, 10
        // lands on 25 and writes 63, and anything above 191 lands on the last step and wraps to
        // 25.
        while (step < BRIGHTNESS_STEPS.length - 1 && current > BRIGHTNESS_STEPS[step]) {
            step++;
        }
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                BRIGHTNESS_STEPS[(step + 1) % BRIGHTNESS_STEPS.length]);
    }
}
