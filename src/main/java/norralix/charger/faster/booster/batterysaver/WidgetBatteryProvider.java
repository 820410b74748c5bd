/*
 * Runs the home-screen battery widget. onUpdate paints a plain bitmap in the configured widget
 * colour into the fill image and makes the battery text open MainAppAactivity, then pushes the
 * views to every instance of this provider at once. Every broadcast the provider receives first
 * starts widget_Battery_Service unless ActivityManager lists it as running, then goes to the base
 * class, which dispatches to onUpdate, onEnabled and the other callbacks.
 */
package norralix.charger.faster.booster.batterysaver;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.List;

public class WidgetBatteryProvider extends AppWidgetProvider {

    RemoteViews remoteViews;
    private Intent serviceIntent = null;
    private boolean serviceRunning = false;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_battery_layout);
        float des = context.getResources().getDisplayMetrics().density;
        // The bitmap is 100 by 50 dp in pixels: at density 2.0 it is 200 by 100.
        Bitmap image = Bitmap.createBitmap((int) (100 * des), (int) (50 * des), Bitmap.Config.ARGB_8888);
        image.eraseColor(context.getResources().getColor(R.color.widgetcolor));
        remoteViews.setImageViewBitmap(R.id.imgfill, image);
        remoteViews.setOnClickPendingIntent(R.id.txtbattery_text, buildButtonPendingIntent_activity(context));
        WidgetBatteryProvider.pushWidgetUpdate(context, remoteViews);

    }

    public static PendingIntent buildButtonPendingIntent_activity(Context context) {
        Intent intent = new Intent(context, MainAppAactivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 2 with FLAG_UPDATE_CURRENT reuses one PendingIntent across updates instead
        // of creating new ones.
        return PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent buildButtonPendingIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_BATTERY_CHANGED);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {
        ComponentName myWidget = new ComponentName(context, WidgetBatteryProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Updating by ComponentName replaces the views of every placed instance, regardless of the
        // appWidgetIds passed to onUpdate.
        manager.updateAppWidget(myWidget, remoteViews);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        serviceIntent = new Intent(context, widget_Battery_Service.class);
        // Matches on the service's fully qualified class name, so renaming or moving the service
        // class requires changing this string too.
        if (!(isServiceWork(context, "norralix.charger.faster.booster.batterysaver.widget_Battery_Service"))) {
            context.startService(serviceIntent);
        }
        serviceRunning = !serviceRunning;
        super.onReceive(context, intent);
    }

    public boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 40 running services are checked; a match beyond them reads as not running
        // and the service is started again.
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(40);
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
        // When reached through onReceive, serviceIntent is already set before super.onReceive
        // dispatches here, so this start is skipped and onReceive's own check decides.
        if (serviceIntent == null) {
            serviceIntent = new Intent(context, widget_Battery_Service.class);
            context.startService(serviceIntent);
        }
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }
}
