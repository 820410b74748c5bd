/*
 * Robolectric tests that drive BatteryService the way the system would. A boot broadcast or a
 * click on the main screen's mode switch queues a start intent, startedService turns that intent
 * into a running service, and the assertions read notification APP_ID from the shadow
 * NotificationManager. Before each test, device() seeds a charging battery at 57% and a brightness
 * of 200. A main-looper idle follows every step that posts work, because broadcasts, receivers and
 * the service's updates only take effect once queued messages run.
 */
package norralix.charger.faster.booster.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

/** The ongoing battery notification of BatteryService, started at boot and by the app. */
@RunWith(RobolectricTestRunner.class)
public class BatteryNotificationTest {

    /**
     * BatteryService posts its notification under this id, and every lookup in the shadow manager
     * uses it.
     */
    private static final int APP_ID = 143;
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;

    @Before
    public void device() {
        // Taken afresh in each test, because Robolectric resets the application and its system
        // services between tests.
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        // The battery broadcast is sticky, so a receiver the service registers later still gets
        // 57% as soon as it registers.
        Device.battery(57, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
    }

    /**
     * Runs every message queued on the paused main looper, where broadcasts and service callbacks
     * are delivered.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void boot() {
        // Clearing first means the next recorded start is the one this boot asked for, not one
        // queued earlier, for example during the application's start-up.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
    }

    /** The service the app asked to start, run as the system would run it. */
    private ServiceController<BatteryService> startedService() {
        // Pops the oldest recorded start; null means nothing asked to start the service, and the
        // next assert fails.
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull(start);
        assertEquals(BatteryService.class.getName(), start.getComponent().getClassName());
        // Robolectric only records startService, so the test builds the service from the recorded
        // intent, creates it, then delivers onStartCommand with flags 0 and start id 1.
        ServiceController<BatteryService> service = Robolectric.buildService(BatteryService.class, start).create();
        service.startCommand(0, 1);
        idle();
        return service;
    }

    private String shownText() {
        Notification shown = notifications.getNotification(APP_ID);
        assertNotNull(shown);
        // Fails with a NullPointerException if the notification carries no EXTRA_TEXT.
        return shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void bootStartsTheServiceWhoseNotificationFollowsTheBattery() throws Exception {
        boot();
        ServiceController<BatteryService> service = startedService();

        Notification shown = notifications.getNotification(APP_ID);
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away.
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Battery 57%", shownText());
        // Tapping the notification must open MainAppAactivity.
        assertEquals(MainAppAactivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // A new sticky broadcast at 23% and unplugged; after the idle, the service's receiver has
        // rewritten the text.
        Device.battery(23, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        idle();
        assertEquals("Battery 23%", shownText());

        // The binder from onBind is used as IBattery, which can query the running service and
        // control it.
        IBattery battery = (IBattery) service.get().onBind(new Intent(app, BatteryService.class));
        assertEquals(23, battery.getPercent());
        battery.stopNotification();
        // stopNotification cancels the notification at once, and a later battery change at 30%
        // must not post it again.
        assertNull(notifications.getNotification(APP_ID));
        Device.battery(30, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        idle();
        assertNull(notifications.getNotification(APP_ID));
    }

    @Test
    public void notificationNamesTheModeWhileTheMainSwitchIsOn() {
        MainAppAactivity main = Robolectric.buildActivity(MainAppAactivity.class).setup().get();
        idle();
        shadowOf(app).clearStartedServices();

        // Turning the main switch on asks to start the service.
        main.findViewById(R.id.imgbtnmodeon).performClick();
        idle();
        ServiceController<BatteryService> service = startedService();
        // While the switch is on, the text gains " · " and the active mode's name, here the
        // default Super Power Saving mode.
        assertEquals("Battery 57% · " + app.getString(R.string.Super_Power_Saving_Mode), shownText());

        shadowOf(app).clearStartedServices();
        // Turning the switch off still sends a start intent, delivered as start id 2, after which
        // the text drops the mode name.
        main.findViewById(R.id.imgbtnmodeon).performClick();
        idle();
        assertNotNull(shadowOf(app).getNextStartedService());
        service.startCommand(0, 2);
        assertEquals("Battery 57%", shownText());
    }

    @Test
    public void turningTheSettingOffStopsTheNotification() {
        boot();
        ServiceController<BatteryService> service = startedService();
        assertNotNull(notifications.getNotification(APP_ID));

        BT_Setting settings = Robolectric.buildActivity(BT_Setting.class).setup().get();
        idle();
        ListView rows = settings.getListView();
        // Clicking the first settings row turns the notification setting off, so the app asks to
        // stop the service.
        shadowOf(rows).performItemClick(0);
        Intent stop = shadowOf(app).getNextStoppedService();
        assertEquals(BatteryService.class.getName(), stop.getComponent().getClassName());
        // Robolectric does not destroy a service on a stop request, so the test calls destroy
        // itself, and onDestroy must remove the notification.
        service.destroy();
        assertNull(notifications.getNotification(APP_ID));

        // With the setting off a reboot asks to stop it, not to start it.
        boot();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
