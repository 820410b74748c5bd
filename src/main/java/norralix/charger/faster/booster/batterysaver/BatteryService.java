/*
 * A started and bound service. It registers for the sticky battery broadcast, turns each update
 * into a percent and posts an ongoing notification that opens the main screen. The percent and the
 * registration flag are state shared by the receiver, the binder and the start and stop paths.
 * Binding clients can read the last percent or stop the notification; a later start command
 * registers the receiver again.
 */
package norralix.charger.faster.booster.batterysaver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

/**
 * Keeps an ongoing notification with the battery percent, and the mode's name while the mode switch
 * is on. ConstantData.connectToBatteryService starts and stops it.
 */
public class BatteryService extends Service {

    /**
     * One id for both notify and cancel, so each update replaces the same notification.
     */
    private static final int APP_ID = 143;
    private static final int[] MODE_NAMES = {R.string.Super_Power_Saving_Mode, R.string.Sleep_Mode,
            R.string.Advanced_Customized_Mode};

    /**
     * Reads 0 through getPercent until the first battery broadcast arrives.
     */
    private int currentPercent = 0;
    /**
     * Guards against registering or unregistering the receiver twice across start commands,
     * stopNotification and onDestroy.
     */
    private boolean registered = false;

    private final IBattery.Stub binder = new IBattery.Stub() {

        @Override
        public void stopNotification() {
            // Unregisters the receiver and clears registered, so the next onStartCommand registers
            // again and the notification comes back.
            removeServiceNotification();
        }

        @Override
        public int getPercent() {
            return currentPercent;
        }
    };

    private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Integer division truncates: level 37 on scale 50 gives 74, and level 2 on scale 3
            // gives 66.
            currentPercent = level * 100 / scale;
            showNotification();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Registering for the sticky ACTION_BATTERY_CHANGED delivers the current state at once.
        if (!registered) {
            registered = true;
            registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } else {
            // Already registered, so no new broadcast comes. Redrawing here picks up a changed
            // mode or mode switch at once.
            showNotification();
        }
        // Asks the system to recreate the service after it is killed. The new instance registers
        // again on its first start command.
        return START_STICKY;
    }

    private void showNotification() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String text = getString(R.string.battery_percent, currentPercent);
        int mode = preferences.getInt("mode", 1);
        // The mode name is added only while "modeflag" is on and the stored mode is 1 to 3, e.g.
        // mode 2 adds the second name.
        if (preferences.getBoolean("modeflag", false) && mode >= 1 && mode <= 3) {
            text = text + " · " + getString(MODE_NAMES[mode - 1]);
        }
        // FLAG_UPDATE_CURRENT reuses the same pending intent on each redraw rather than adding a
        // new one.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainAppAactivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.status_charge_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(APP_ID, notification);
    }

    private void removeServiceNotification() {
        if (registered) {
            registered = false;
            unregisterReceiver(mBatInfoReceiver);
        }
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(APP_ID);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver only if registered, so an earlier stopNotification call causes
        // no second unregister.
        removeServiceNotification();
        super.onDestroy();
    }
}
