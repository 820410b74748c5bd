package norralix.charger.faster.booster.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen's second page (MainBomFragment): charge stages by plug and level, and the
 * pager of battery info (hours from the stored figures times the level) and status (MyFragment).
 * Robolectric's default screen is "normal", so the start-up lookup stores the normal-size figures:
 * 1750 mAh, standby 607 h, talk 8 h, internet 10 h, music 35 h, video 25 h.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondPageTest {

    /** Lets MainApplication's device lookup finish: it clears device_data_flag once battery_details is stored. */
    @Before
    public void startUpLookupDone() throws InterruptedException {
        Device.startUpLookupDone();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The second page's own root, the child of the main pager that holds the charge stages. */
    private static View secondPage(Activity a) {
        // This assumes txtfastcharge sits under a ViewPager. Otherwise the walk leaves the view
        // tree and the cast to View fails.
        View v = a.findViewById(R.id.txtfastcharge);
        while (!(v.getParent() instanceof ViewPager)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void battery(int level, int plugged, int status) {
        // The drain lets the battery update posted to the main looper reach the views before a
        // test asserts.
        Device.battery(level, plugged, status);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void moreShowsStagesInfoAndStatusOfTheChargingBattery() {
        // The battery state is set before setup, so the first bind already shows 57 % on AC.
        Device.battery(57, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        MainAppAactivity a = Robolectric.buildActivity(MainAppAactivity.class).setup().get();
        ViewPager main = a.findViewById(R.id.main_pager);
        // findViewById returns the first more_btn in the tree, which is the first page's button.
        // The second page's own button is looked up through secondPage.
        a.findViewById(R.id.more_btn).performClick();
        assertEquals(1, main.getCurrentItem());
        assertEquals(View.VISIBLE, secondPage(a).getVisibility());

        // Charging from AC at 57 %: fast charge ongoing, the rest waiting.
        assertEquals("AC", text(a, R.id.txtimgchargeicon));
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgchargeicon).getVisibility());
        assertEquals(R.drawable.plug_32, icon(a, R.id.imgchargeicon));
        assertEquals(a.getString(R.string.Ongoing), text(a, R.id.txtfastcharge));
        assertEquals(a.getString(R.string.Waiting), text(a, R.id.txtfullcharge));
        assertEquals(a.getString(R.string.Waiting), text(a, R.id.txttricklecharge));

        // Info page: each full-charge figure scaled by the level, truncated.
        assertEquals("345 h", text(a, R.id.txtstandby));
        assertEquals("4 h", text(a, R.id.txtphone));
        assertEquals("5 h", text(a, R.id.txtNetwork));
        assertEquals("19 h", text(a, R.id.txtMusic));
        assertEquals("14 h", text(a, R.id.txtVideo));

        // Status page.
        assertEquals("Good", text(a, R.id.txthealth));
        // The capacity shown is scaled the same way: 1750 × 0.57 = 997.5, shown as 997.
        assertEquals("997mAH", text(a, R.id.txtcrntbattery));
        assertEquals("30.1\u2103", text(a, R.id.txttemperature));
        assertEquals("4123mV", text(a, R.id.txtvoltage));
        assertEquals("Li-ion", text(a, R.id.txttechonlogy));
        assertEquals("Charging", text(a, R.id.txtstatus));
        assertEquals("AC", text(a, R.id.txtplugged));
        assertEquals(R.drawable.status_charge_icon, icon(a, R.id.imgstatus));

        // Two pages with two dots; the page's own more button goes back to the first page.
        ViewPager info = a.findViewById(R.id.pager);
        assertEquals(2, info.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.indicator)).getChildCount());
        secondPage(a).findViewById(R.id.more_btn).performClick();
        assertEquals(0, main.getCurrentItem());
    }

    @Test
    public void stagesAndFiguresFollowThePlugAndTheLevel() {
        Device.battery(57, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        MainAppAactivity a = Robolectric.buildActivity(MainAppAactivity.class).setup().get();

        // Unplugged: every stage waits, no plug mark, the uncharged status icon.
        battery(57, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(View.GONE, a.findViewById(R.id.txtimgchargeicon).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.imgchargeicon).getVisibility());
        assertEquals(a.getString(R.string.Waiting), text(a, R.id.txtfastcharge));
        assertEquals(a.getString(R.string.Waiting), text(a, R.id.txtfullcharge));
        assertEquals(a.getString(R.string.Waiting), text(a, R.id.txttricklecharge));
        assertEquals("Discharging", text(a, R.id.txtstatus));
        assertEquals(R.drawable.status_uncharge_icon, icon(a, R.id.imgstatus));

        // USB at 90 %: fast charge finished, full charge ongoing; the figures follow the level.
        battery(90, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("USB", text(a, R.id.txtimgchargeicon));
        assertEquals(R.drawable.usb_32, icon(a, R.id.imgchargeicon));
        assertEquals(a.getString(R.string.Finished), text(a, R.id.txtfastcharge));
        assertEquals(a.getString(R.string.Ongoing), text(a, R.id.txtfullcharge));
        assertEquals(a.getString(R.string.Waiting), text(a, R.id.txttricklecharge));
        // At 90 %, standby 607 × 0.9 = 546.3 shows as 546, and capacity 1750 × 0.9 = 1575.
        assertEquals("546 h", text(a, R.id.txtstandby));
        assertEquals("1575mAH", text(a, R.id.txtcrntbattery));
        assertEquals("USB", text(a, R.id.txtplugged));

        // Wireless at 100 %, full: trickle charge ongoing.
        battery(100, BatteryManager.BATTERY_PLUGGED_WIRELESS, BatteryManager.BATTERY_STATUS_FULL);
        assertEquals("Wireless", text(a, R.id.txtimgchargeicon));
        assertEquals(R.drawable.wifi36, icon(a, R.id.imgchargeicon));
        assertEquals(a.getString(R.string.Finished), text(a, R.id.txtfastcharge));
        assertEquals(a.getString(R.string.Finished), text(a, R.id.txtfullcharge));
        assertEquals(a.getString(R.string.Ongoing), text(a, R.id.txttricklecharge));
        // At 100 %, the stored figure shows unscaled.
        assertEquals("607 h", text(a, R.id.txtstandby));
        assertEquals("Full", text(a, R.id.txtstatus));
        assertEquals(R.drawable.status_charge_icon, icon(a, R.id.imgstatus));

        // Plug code 3 counts as not charging.
        battery(100, 3, BatteryManager.BATTERY_STATUS_FULL);
        // Code 3 equals no single plug constant (AC is 1, USB 2, wireless 4), so no plug mark
        // shows.
        assertEquals(View.GONE, a.findViewById(R.id.imgchargeicon).getVisibility());
        assertEquals(a.getString(R.string.Waiting), text(a, R.id.txttricklecharge));

        // A dock (code 8) has no name in the table: charging all the same.
        battery(57, BatteryManager.BATTERY_PLUGGED_DOCK, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgchargeicon).getVisibility());
        assertEquals(a.getString(R.string.Ongoing), text(a, R.id.txtfastcharge));
    }

    /** Touches a stage icon and returns the tip it opens, checking its text and where its arrow sits. */
    private static PopupWindow tip(Activity a, int icon, int text, int gravity) {
        // A lone ACTION_DOWN inside the icon's bounds is enough to open the tip.
        a.findViewById(icon).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        View content = tip.getContentView();
        assertEquals(a.getString(text), ((TextView) content.findViewById(R.id.custom_toast_message)).getText().toString());
        assertEquals(gravity, ((LinearLayout.LayoutParams) content.findViewById(R.id.imageView_up_arrow).getLayoutParams()).gravity);
        return tip;
    }

    @Test
    public void eachStageIconOpensItsTipWhichClosesAfterTwoSeconds() throws InterruptedException {
        Device.battery(57, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        ActivityController<MainAppAactivity> controller = Robolectric.buildActivity(MainAppAactivity.class).setup();
        MainAppAactivity a = controller.get();
        a.findViewById(R.id.more_btn).performClick();

        PopupWindow fast = tip(a, R.id.imgfastcharge, R.string.Use_Constant, Gravity.LEFT);
        // The arrow margin is 33 dp converted to pixels at the screen's density.
        int margin = (int) (33 * a.getResources().getDisplayMetrics().density);
        assertEquals(margin, ((LinearLayout.LayoutParams) fast.getContentView()
                .findViewById(R.id.imageView_up_arrow).getLayoutParams()).leftMargin);
        PopupWindow full = tip(a, R.id.imgfullcharge, R.string.Reduce_charge, Gravity.CENTER);
        // Opening another stage's tip closes the one already shown.
        assertFalse(fast.isShowing());
        PopupWindow trickle = tip(a, R.id.imgtricklecharge, R.string.Use_Trickle, Gravity.RIGHT);
        assertFalse(full.isShowing());
        assertEquals(margin, ((LinearLayout.LayoutParams) trickle.getContentView()
                .findViewById(R.id.imageView_up_arrow).getLayoutParams()).rightMargin);

        // 200 rounds of 20 ms allow up to 4 s, twice the two seconds the tip should stay open.
        for (int i = 0; i < 200 && trickle.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(trickle.isShowing());

        // Leaving the screen within the two seconds closes the tip with it.
        PopupWindow last = tip(a, R.id.imgfastcharge, R.string.Use_Constant, Gravity.LEFT);
        // Destroying the activity within the two seconds must close a tip that is still open.
        controller.pause().stop().destroy();
        assertFalse(last.isShowing());
    }
}
