/*
 * Exercises the running-app list screen against a faked package manager and activity manager.
 * Helpers register installed packages with code and cache sizes and set the running process list.
 * The until helper waits out the scan, which works on a background thread while the main looper is
 * pumped. Each test checks the listed rows, changes the selection and taps kill. It then waits for
 * the rescan toast that reports the cache total.
 */
package norralix.charger.faster.booster.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** BT_Task_Killer lists running apps (size, date, icon), selects them, kills the selected, rescans. */
@RunWith(RobolectricTestRunner.class)
public class TaskKillerTest {

    /**
     * A fixed lastUpdateTime in epoch milliseconds, shared by every package. Each row's date is
     * checked against it formatted with the same pattern.
     */
    private static final long UPDATED = 1_700_000_000_000L;

    /**
     * Registers the package and its size stats in the shadow package manager and sets its icon.
     * FLAG_INSTALLED marks it as installed. The icon is returned so a row's image can be checked
     * by identity with assertSame.
     */
    private static Drawable installed(String name, String label, long codeSize, long cacheSize) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.lastUpdateTime = UPDATED;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(name);
        stats.codeSize = codeSize;
        stats.cacheSize = cacheSize;
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).addPackage(info, stats);
        Drawable icon = new ColorDrawable(0xFF00AA00);
        shadowOf(pm).setApplicationIcon(name, icon);
        return icon;
    }

    /**
     * Fills in only processName for each entry and replaces the process list the shadow activity
     * manager reports.
     */
    private static ActivityManager running(String... names) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (String name : names) {
            ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
            p.processName = name;
            list.add(p);
        }
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(list);
        return am;
    }

    /** Runs the main looper while the scan's background thread waits for each size answer (10 s at most). */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms give the 10 s cap. The last assert fails the test if the condition
        // never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static View row(ListView list, int position) {
        // Passes a null convertView, so no earlier row is offered to the adapter for reuse.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRunningAppsThenKillsTheSelectedAndReportsTheCacheReleased() throws Exception {
        // 3 * 1024 * 1024 bytes of code shows as 3 MB, and 512,000 bytes shows as 500 KB, which is
        // 512,000 / 1024. The cache sizes of 1,500,000 and 500,000 bytes feed the rescan total.
        Drawable gameIcon = installed("com.example.game", "Game", 3 * 1024 * 1024, 1_500_000);
        installed("com.example.chat", "Chat", 512_000, 500_000);
        ActivityManager am = running("com.example.game", "com.example.chat");

        BT_Task_Killer a = Robolectric.buildActivity(BT_Task_Killer.class).setup().get();
        ListView list = a.findViewById(R.id.lstdata);
        // Waits until the screen has set an adapter on the list, after which its rows can be read.
        until(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals(a.getString(R.string.Running) + " 2", ((TextView) a.findViewById(R.id.txtrunning)).getText().toString());
        View game = row(list, 0);
        assertEquals("Game", text(game, R.id.row_txtAppName));
        assertEquals("3 MB", text(game, R.id.row_txtCodeSize));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(UPDATED), text(game, R.id.row_txtupdateTime));
        assertSame(gameIcon, ((ImageView) game.findViewById(R.id.row_imgIcon)).getDrawable());
        // Rows start out selected.
        assertTrue(((CheckBox) game.findViewById(R.id.imgIcon_checkbox)).isChecked());
        View chat = row(list, 1);
        assertEquals("Chat", text(chat, R.id.row_txtAppName));
        assertEquals("500 KB", text(chat, R.id.row_txtCodeSize));

        // A tap on the chat row deselects it; only the game is killed.
        chat.findViewById(R.id.llitem_task).performClick();
        assertFalse(((CheckBox) chat.findViewById(R.id.imgIcon_checkbox)).isChecked());
        a.findViewById(R.id.txtKill_Selected).performClick();
        // getBackgroundPackage holds the last package passed to killBackgroundProcesses. With only
        // the game selected, it must be the game.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());

        // The rescan sums the cache of every app it sizes: 1.5 MB + 0.5 MB.
        until(() -> ShadowToast.getLatestToast() != null);
        // 1,500,000 + 500,000 = 2,000,000 bytes of cache over both apps, shown as 2.00 MB. After
        // the rescan, both rows are listed again and the chat row that was deselected is checked
        // again.
        assertEquals("2.00 MB " + a.getString(R.string.Cache) + " " + a.getString(R.string.released),
                ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.imgIcon_checkbox)).isChecked());
    }

    @Test
    public void selectAllOffKillsNothingAndTheAppItselfIsNeverListed() throws Exception {
        installed("com.example.game", "Game", 4096, 0);
        installed("com.pocketmob.turbobattery", "Turbo", 4096, 0);
        // Three processes: the game, the package kept out of the list, and a secondary process of
        // the game whose name has a colon suffix.
        ActivityManager am = running("com.example.game", "com.pocketmob.turbobattery", "com.example.game:remote");

        BT_Task_Killer a = Robolectric.buildActivity(BT_Task_Killer.class).setup().get();
        ListView list = a.findViewById(R.id.lstdata);
        until(() -> list.getAdapter() != null);
        // The excluded package is counted as running but not listed; a secondary process, whose
        // name is no package, is listed without a size.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(a.getString(R.string.Running) + " 3", ((TextView) a.findViewById(R.id.txtrunning)).getText().toString());
        // Row 0 is the game at 4096 bytes, shown as 4 KB. Row 1 is the secondary process, which
        // has no package stats and shows 0 KB.
        assertEquals("4 KB", text(row(list, 0), R.id.row_txtCodeSize));
        assertEquals("0 KB", text(row(list, 1), R.id.row_txtCodeSize));

        CheckBox selectAll = a.findViewById(R.id.imgselectAll);
        assertTrue(selectAll.isChecked());
        // Unchecking select all clears every row, so the kill below has nothing to act on.
        selectAll.performClick();
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.imgIcon_checkbox)).isChecked());
        a.findViewById(R.id.txtKill_Selected).performClick();
        // A null value means killBackgroundProcesses was never called.
        assertNull(shadowOf(am).getBackgroundPackage());

        // The rescan selects every row again.
        until(() -> ShadowToast.getLatestToast() != null);
        // Both installed packages were given 0 bytes of cache, so the total reads 0 B.
        assertEquals("0 B " + a.getString(R.string.Cache) + " " + a.getString(R.string.released),
                ShadowToast.getTextOfLatestToast());
        assertTrue(selectAll.isChecked());
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.imgIcon_checkbox)).isChecked());
    }
}
