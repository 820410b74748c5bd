/*
 * Checks the screens reached from the main tab bar and what each one shows for a given battery
 * reading. Each test builds MainActivity and clicks a tab through the click helper, which reads
 * and checks the intent Robolectric recorded. It then builds the target screen with that intent.
 * The Device helpers set the battery reading and the stored lookup before any screen is built.
 * Idling the looper delivers later readings to a screen that is already open.
 */
package norralix.charger.faster.booster.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * MainActivity, BT_Charge, BT_Details and AboutUS. Nothing on the launcher path opens them, so
 * each is started here with the intent the tab click before it sends.
 */
@RunWith(RobolectricTestRunner.class)
public class TabbedScreensTest {

    /** Lets MainApplication's device lookup store battery_details (normal screen: 1750 mAh, standby 607 h). */
    @Before
    public void startUpLookupDone() throws InterruptedException {
        Device.startUpLookupDone();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the registered screen it starts. */
    private static Intent click(Activity a, int id, Class<?> screen) {
        a.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so consecutive clicks each read
        // their own intent and not an earlier one.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Fails when the target activity is not registered in the manifest, even if the class name
        // matches.
        assertNotNull(a.getPackageManager().resolveActivity(next, 0));
        return next;
    }

    private static int barWidth(Activity a, int level) {
        // The 200 dp bar is converted to pixels and truncated first, then scaled by the level with
        // integer division. At density 1.0, 57% gives 200 * 57 / 100 = 114 px.
        return (int) (200 * a.getResources().getDisplayMetrics().density) * level / 100;
    }

    @Test
    public void mainActivityShowsTheBatteryAndEachTabStartsItsScreen() {
        Device.battery(57, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("57%", text(a, R.id.txtbattery_text));
        assertEquals(barWidth(a, 57), a.findViewById(R.id.llfillrect).getLayoutParams().width);
        assertEquals(a.getString(R.string.Super_Power_Saving_Mode), text(a, R.id.txtmode));
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.ll_optionview)).getChildCount());

        click(a, R.id.llCharge, BT_Charge.class);
        click(a, R.id.llbatttery_Details, BT_Details.class);
        click(a, R.id.llTask_Killer, BT_Task_Killer.class);
        click(a, R.id.llMode, BT_Mode_Setting_List.class);
        click(a, R.id.imgbtnaboutus, AboutUS.class);
        click(a, R.id.imgbtnmodesetting, BT_Setting.class);
        click(a, R.id.txtoptimize, BT_Optimize_screen.class);
    }

    @Test
    public void mainActivityTapsActOnWhatTheScreenShows() {
        // commit writes synchronously, so the flag is stored before onCreate reads the
        // preferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("modeflag", true).commit();
        // With activity checking on, starting an intent that no registered activity resolves
        // throws instead of being recorded. The battery tap below runs into this case.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The stored mode is on, so the first tap turns it off.
        a.findViewById(R.id.imgbtnmodeon).performClick();
        // The default passed is true, so false proves the tap wrote the flag rather than leaving
        // it absent.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("modeflag", true));

        // Nothing here shows the power usage summary: the battery tap warns instead.
        ShadowToast.reset();
        // The toast record was reset just above, so the latest toast can only come from this tap.
        a.findViewById(R.id.llbetteryimage).performClick();
        assertEquals("Not Support!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chargeTabShowsTheStagesAndItsTabsMoveOn() {
        Device.battery(90, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent open = click(main, R.id.llCharge, BT_Charge.class);
        ActivityController<BT_Charge> charge = Robolectric.buildActivity(BT_Charge.class, open).setup();
        BT_Charge a = charge.get();

        assertEquals("90%", text(a, R.id.txtbattery_text));
        assertEquals(barWidth(a, 90), a.findViewById(R.id.llfillrect).getLayoutParams().width);
        assertEquals("USB", text(a, R.id.txtimgchargeicon));
        // getCreatedFromResId gives the drawable resource the icon was loaded from, so the check
        // compares resources, not pixels.
        assertEquals(R.drawable.usb_32,
                shadowOf(((ImageView) a.findViewById(R.id.imgchargeicon)).getDrawable()).getCreatedFromResId());
        assertEquals(a.getString(R.string.Finished), text(a, R.id.txtfastcharge));
        assertEquals(a.getString(R.string.Ongoing), text(a, R.id.txtfullcharge));
        assertEquals(a.getString(R.string.Waiting), text(a, R.id.txttricklecharge));

        // A new reading redraws it: unplugged, every stage waits.
        Device.battery(40, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // A new reading reaches the open screen only when the main looper runs, which is why each
        // read is preceded by an idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("40%", text(a, R.id.txtbattery_text));
        assertEquals(a.getString(R.string.Waiting), text(a, R.id.txtfastcharge));
        assertEquals(a.getString(R.string.Waiting), text(a, R.id.txtfullcharge));
        // A dock (code 8) has no name in the table: charging all the same.
        Device.battery(57, BatteryManager.BATTERY_PLUGGED_DOCK, BatteryManager.BATTERY_STATUS_CHARGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.Ongoing), text(a, R.id.txtfastcharge));

        // Each tab replaces this screen with its own.
        click(a, R.id.llBattery, MainActivity.class);
        // The tab back to the battery screen also finishes this one. Later clicks still record
        // their intents on the finishing activity.
        assertTrue(a.isFinishing());
        click(a, R.id.llbatttery_Details, BT_Details.class);
        click(a, R.id.llTask_Killer, BT_Task_Killer.class);
        click(a, R.id.llMode, BT_Mode_Setting_List.class);

        // A stage tip still shown closes with the screen.
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at 0,0 opens the stage tip popup. The controller is kept so the
        // rest of the lifecycle can be driven afterwards.
        a.findViewById(R.id.imgfastcharge).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());
        // Runs pause, stop and destroy in order, as a real exit would, and the tip must be
        // dismissed by the end.
        charge.pause().stop().destroy();
        assertFalse(shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void detailsTabShowsInfoAndStatusPagesAndAboutShowsTheVersion() {
        Device.battery(57, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        BT_Details details = Robolectric.buildActivity(BT_Details.class,
                click(main, R.id.llbatttery_Details, BT_Details.class)).setup().get();
        ViewPager pager = details.findViewById(R.id.pager);
        // The pager has two pages, and the indicator holds one child per page.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.indicator)).getChildCount());
        // Worked from the stored lookup at 57%: 607 h x 0.57 = 345.99 and 1750 mAh x 0.57 = 997.5.
        // Each is cut to a whole number, giving 345 h and 997mAH.
        assertEquals("345 h", text(details, R.id.txtstandby));
        assertEquals("14 h", text(details, R.id.txtVideo));
        assertEquals("997mAH", text(details, R.id.txtcrntbattery));
        assertEquals("Good", text(details, R.id.txthealth));
        assertEquals("Charging", text(details, R.id.txtstatus));
        assertEquals("AC", text(details, R.id.txtplugged));

        AboutUS about = Robolectric.buildActivity(AboutUS.class,
                click(main, R.id.imgbtnaboutus, AboutUS.class)).setup().get();
        // The version resource is formatted with 1.0, so this check follows whatever wording the
        // resource holds.
        assertEquals(about.getString(R.string.version, "1.0"), text(about, R.id.txtversion));
    }
}
