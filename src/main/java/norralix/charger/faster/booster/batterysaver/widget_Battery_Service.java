/*
 * Keeps battery home-screen widgets up to date while the service runs. onStart reads the shared
 * preferences and registers a receiver for battery-changed broadcasts. Each broadcast updates the
 * shared charge status and a 0–100 percent, then rebuilds two widget layouts, each with a percent
 * label, a fill bar sized by the percent and a charging icon. A bound client can read the latest
 * percent through the IBattery binder. The receiver reads the preferences field, so onStart must
 * run before the first broadcast arrives.
 */
package norralix.charger.faster.booster.batterysaver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import norralix.charger.faster.booster.batterysaver.widget.MainWidget;

public class widget_Battery_Service extends Service {

    /**
     * Static, so other code can see whether the service is running without binding to it; set in
     * onStart and cleared in onDestroy.
     */
    public static boolean isRunning = false;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Static and public, so its value is shared with other classes and outlives any one instance
     * of this service.
     */
    public static boolean plug_flag = false;
    private int modeprefdata;
    private String modeprefstr;
    private boolean modebooleanflag;
    private String modebooleanflagstr;
    private boolean startbooleanflag;

    private final IBattery.Stub binder = new IBattery.Stub() {

        @Override
        public void stopNotification() throws RemoteException {
            removeServiceNotification();
        }

        @Override
        public int getPercent() throws RemoteException {
            // Returns the last stored percent, which is 0 until the first battery broadcast has
            // arrived.
            return getPercentBatt();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver that onStart registered, so broadcasts stop once the service is
        // gone.
        if (mBatInfoReceiver != null)
            unregisterReceiver(mBatInfoReceiver);
        isRunning = false;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        modeprefdata = preferences.getInt("mode", 1);
        modebooleanflag = preferences.getBoolean("modeflag", false);
        startbooleanflag = preferences.getBoolean("startflag", false);

        Log.d("BATTERY_STAT", "battery service onCreate");
        isRunning = true;
        // Battery-changed is a sticky broadcast, so the receiver gets the current state right
        // after registering and the widgets update at once.
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private int currentPercent = 0;

    private int getPercentBatt() {
        return currentPercent;
    }

    public void removeServiceNotification() {
    }

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            // Read again on each broadcast, so a change to startflag takes effect without
            // restarting the service.
            startbooleanflag = preferences.getBoolean("startflag", false);
            if (startbooleanflag) {
                // Both branches give the same result: while startflag is on, plug_flag ends up
                // false when charging or full, and true for any other status.
                if (plug_flag) {
                    if ((status == BatteryManager.BATTERY_STATUS_CHARGING)
                            || (status == BatteryManager.BATTERY_STATUS_FULL)) {
                        plug_flag = false;
                    } else {
                        plug_flag = true;
                    }
                } else {
                    if ((status == BatteryManager.BATTERY_STATUS_CHARGING)
                            || (status == BatteryManager.BATTERY_STATUS_FULL)) {
                        plug_flag = false;
                    } else {
                        plug_flag = true;
                    }
                }
            }
            // Integer math on the raw reading: level 45 with scale 50 gives 4500 / 50 = 90. If the
            // level extra is missing it defaults to 0, so the result is 0.
            currentPercent = (level * 100 / scale);
            updateWidgetPictureAndButtonListener(context);
            updateMainWwidgetBattery(context);

        }
    };
    /**
     * Written only by the receiver before it calls the two update methods, so both methods always
     * see the status of the same broadcast.
     */
    private int status = 0;

    private void updateMainWwidgetBattery(final Context context) {
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_wifi_options);

        updateViews.setTextViewText(R.id.txtbattery_text, currentPercent + "%");

        float des = context.getResources().getDisplayMetrics().density;
        // Fill bar width scales with the battery percentage
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, ((int) (49 * des) * currentPercent) / 100), ((int) (24 * des)),
                Bitmap.Config.ARGB_8888);

        bitmap.eraseColor(context.getResources().getColor(R.color.widgetcolor));

        updateViews.setImageViewBitmap(R.id.imgfill, bitmap);

        if ((status == BatteryManager.BATTERY_STATUS_CHARGING) || (status == BatteryManager.BATTERY_STATUS_FULL)) {
            updateViews.setViewVisibility(R.id.imgcharge_zigzag, View.VISIBLE);
        } else {
            updateViews.setViewVisibility(R.id.imgcharge_zigzag, View.INVISIBLE);
        }
        MainWidget.pushWidgetUpdate(context, updateViews);

    }

    private void updateWidgetPictureAndButtonListener(final Context context) {
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_battery_layout);

        updateViews.setTextViewText(R.id.txtbattery_text, currentPercent + "%");

        float des = context.getResources().getDisplayMetrics().density;
        // Reduces to percent times density: 90 percent at density 2 gives 9000 * 2 / 100 = 180
        // pixels.
        int img_widht = (int) (((currentPercent * 100) * des) / 100f);
        Log.e("img_widht", img_widht + "");
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, img_widht), ((int) (50 * des)), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(getResources().getColor(R.color.widgetcolor));

        updateViews.setImageViewBitmap(R.id.imgfill, bitmap);

        if ((status == BatteryManager.BATTERY_STATUS_CHARGING) || (status == BatteryManager.BATTERY_STATUS_FULL)) {
            updateViews.setViewVisibility(R.id.imgcharge_zigzag, View.VISIBLE);
        } else {
            updateViews.setViewVisibility(R.id.imgcharge_zigzag, View.INVISIBLE);
        }

        // Set onClick to the percentage text
        updateViews.setOnClickPendingIntent(R.id.txtbattery_text,
                WidgetBatteryProvider.buildButtonPendingIntent_activity(context));
        // Pushed with the application context, not the receiver's context.
        WidgetBatteryProvider.pushWidgetUpdate(context.getApplicationContext(), updateViews);

    }

}
