/*
 * Drives BT_Optimize_screen under Robolectric against a faked package manager, process list,
 * radios, settings and ringer, and checks what the screen shows and changes. The helpers install
 * packages with sizes and icons, set the running processes, and wait on the screen's button text
 * while idling the main looper, because the scan and kill steps run on a timer and threads and
 * post their results back. Each test builds the screen only after the fakes are set, because the
 * scan proceeds during setup with no click. The button label (Cancel, then Optimize now or Finish)
 * shows which stage the screen has reached.
 */
package norralix.charger.faster.booster.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import norralix.charger.faster.booster.batterysaver.data.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

/** BT_Optimize_screen scans running user apps, recommends settings, kills the apps, finishes. */
@RunWith(RobolectricTestRunner.class)
public class OptimizerTest {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** An installed package with its size figures and icon, as the package manager reports them. */
    private static void installed(String name, boolean system, long codeSize) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // Every package gets FLAG_INSTALLED, and FLAG_SYSTEM is added only for system ones; the
        // first test expects the scan to drop those (com.android.phone).
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED | (system ? ApplicationInfo.FLAG_SYSTEM : 0);
        PackageStats stats = new PackageStats(name);
        stats.codeSize = codeSize;
        PackageManager pm = context().getPackageManager();
        // The stats are registered with the package so the screen can read a code size for it, and
        // an icon is set so a grid cell has a drawable to show.
        shadowOf(pm).addPackage(info, stats);
        shadowOf(pm).setApplicationIcon(name, new ColorDrawable(0xFF336699));
    }

    /**
     * Replaces the whole running-process list with one entry per name, in the given order; the
     * manager is returned so a test can later read which package was the last one killed.
     */
    private static ActivityManager running(String... names) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (String name : names) {
            ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
            p.processName = name;
            list.add(p);
        }
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(list);
        return am;
    }

    /** Lets the screen's timer and threads run, with their posted work, until the button reads text (20 s at most). */
    private static void waitFor(Button button, String text) throws InterruptedException {
        // Each pass sleeps 50 ms so the background work can advance, then runs whatever it posted
        // to the main looper; 400 passes give the 20 s ceiling.
        for (int i = 0; i < 400 && !text.contentEquals(button.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserted after the loop, so a timeout fails showing the expected and the actual label
        // instead of letting the test continue.
        assertEquals(text, button.getText().toString());
    }

    private static int iconOf(Activity a, int id) {
        // Gives the resource id the ImageView's drawable was created from, so a test can compare
        // it with an R.drawable constant.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void scanListsUserAppsThenOptimizeKillsThemAndFinishCloses() throws Exception {
        Device.battery(57, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        installed("com.example.game", false, 3_000_000);
        installed("com.android.phone", true, 9_000_000);
        installed("com.example.chat", false, 1_000_000);
        installed("com.pocketmob.turbobattery", false, 2_000_000);
        ActivityManager am = running("com.example.game", "com.android.phone", "com.example.chat",
                "com.pocketmob.turbobattery");

        // setup() takes the activity through create, start, resume and visible, so the scan is
        // already under way here while the button still reads Cancel.
        BT_Optimize_screen a = Robolectric.buildActivity(BT_Optimize_screen.class).setup().get();
        Button button = a.findViewById(R.id.btncancel);
        assertEquals(a.getString(R.string.Cancel), button.getText().toString());

        // Only the user apps are listed: not the system one, not the skipped package.
        waitFor(button, a.getString(R.string.optimize_now));
        // The count label is the number of listed apps followed by the power_and_memory text: 2
        // here, for game and chat.
        GridView grid = a.findViewById(R.id.gridView1);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("com.example.game", ((Item) grid.getAdapter().getItem(0)).getTitle());
        assertEquals("com.example.chat", ((Item) grid.getAdapter().getItem(1)).getTitle());
        assertEquals("2 " + a.getString(R.string.power_and_memory),
                ((TextView) a.findViewById(R.id.txtpower_consumption)).getText().toString());

        // Optimize: the icons fade out, then the running packages are killed and the list empties.
        button.performClick();
        // A fresh cell is built from the adapter to check that an icon animation is attached right
        // after the click, before the kill step empties the list.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertNotNull(cell.findViewById(R.id.item_image).getAnimation());
        waitFor(button, a.getString(R.string.Finish));
        // After the kills the adapter is empty and the label switches to the killed text with a
        // count of 0.
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals("0 " + a.getString(R.string.power_and_memory_killed),
                ((TextView) a.findViewById(R.id.txtpower_consumption)).getText().toString());
        // The last package killed is the last one before the skipped package.
        assertEquals("com.example.chat", shadowOf(am).getBackgroundPackage());

        // The same button, now reading Finish, closes the screen.
        button.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void recommendationsShowTheDeviceStateAndChangeIt() throws Exception {
        installed("com.android.phone", true, 9_000_000);
        running("com.android.phone");
        // Each of the five device states is set to a value the screen turns into a visible
        // recommendation: Wi-Fi and Bluetooth on, brightness 200, a one-minute timeout and a
        // normal ringer.
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        Settings.System.putInt(context().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(context().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        BT_Optimize_screen a = Robolectric.buildActivity(BT_Optimize_screen.class).setup().get();
        Button button = a.findViewById(R.id.btncancel);
        // Only a system app runs: the scan ends at Finish with the grid hidden.
        waitFor(button, a.getString(R.string.Finish));
        // With no user app running, the screen goes straight to Finish and hides the grid instead
        // of showing an empty one.
        assertEquals(View.GONE, a.findViewById(R.id.gridView1).getVisibility());

        for (int id : new int[]{R.id.llwifi_data, R.id.llbluetooth_data, R.id.llscreen_brightness,
                R.id.llscreen_timeout, R.id.llsilent_mode}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
        SwitchCompat wifiSwitch = a.findViewById(R.id.btnwifidata);
        SwitchCompat btSwitch = a.findViewById(R.id.btnbluetoothdata);
        assertTrue(wifiSwitch.isChecked());
        assertTrue(btSwitch.isChecked());
        // The icons reflect the current values: brightness 200 gives the top brightness icon,
        // 60000 ms the one-minute icon, and the normal ringer the full sound icon.
        assertEquals(R.drawable.brightness_5_36, iconOf(a, R.id.imgbtnscreen_brightness));
        assertEquals(R.drawable.timeout_1m_36, iconOf(a, R.id.imgbtnscreen_timeout));
        assertEquals(R.drawable.sound_3_32, iconOf(a, R.id.imgbtnsilent_mode));

        // A switch click changes the radio at once; both start on, so each click turns its radio
        // off.
        wifiSwitch.performClick();
        assertFalse(wifi.isWifiEnabled());
        btSwitch.performClick();
        assertEquals(BluetoothAdapter.STATE_OFF, BluetoothAdapter.getDefaultAdapter().getState());

        // Brightness: 200 preselects 100 %; choosing 75 % writes 191.
        a.findViewById(R.id.imgbtnscreen_brightness).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Index 3 is the 75 % step, and 0.75 × 255 = 191.25, truncated to the 191 the setting must
        // hold afterwards.
        assertEquals(4, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(3);
        assertEquals(191, Settings.System.getInt(a.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        // The icon moves down one step along with the stored value.
        assertEquals(R.drawable.brightness_4_36, iconOf(a, R.id.imgbtnscreen_brightness));

        // Timeout: 1 minute preselects index 2; choosing 10 minutes writes 600000 ms.
        a.findViewById(R.id.imgbtnscreen_timeout).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The stored timeout and the icon both follow the choice; index 4 is stored in
        // milliseconds.
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(4);
        assertEquals(600000, Settings.System.getInt(a.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(R.drawable.timeout_10m_36, iconOf(a, R.id.imgbtnscreen_timeout));

        // Sound on a normal-size screen cycles the ringer: normal, silent, vibrate, normal.
        View sound = a.findViewById(R.id.imgbtnsilent_mode);
        // Three clicks bring the ringer back to normal, so the test ends with the ringer where it
        // started.
        sound.performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        sound.performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        sound.performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    /** A device where the app has not been granted the right to write system settings. */
    @Implements(Settings.System.class)
    public static class SettingsNotWritable extends ShadowSettings.ShadowSystem {
        @Implementation
        protected static boolean putStringForUser(ContentResolver resolver, String name, String value, int userHandle) {
            throw new SecurityException("WRITE_SETTINGS not granted");
        }
    }

    /**
     * The screen must absorb the refused write: the click may not throw, and the icon still moves
     * to the chosen 75 % step.
     */
    @Test
    @Config(shadows = SettingsNotWritable.class)
    public void brightnessChoiceWithoutWriteSettingsPermissionDoesNotCrash() throws Exception {
        installed("com.android.phone", true, 9_000_000);
        running("com.android.phone");
        BT_Optimize_screen a = Robolectric.buildActivity(BT_Optimize_screen.class).setup().get();
        waitFor(a.findViewById(R.id.btncancel), a.getString(R.string.Finish));

        a.findViewById(R.id.imgbtnscreen_brightness).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals(R.drawable.brightness_4_36, iconOf(a, R.id.imgbtnscreen_brightness));
    }

    @Test
    public void cancelDuringTheScanClosesTheScreenAndKillsNothing() throws Exception {
        installed("com.example.game", false, 3_000_000);
        running("com.example.game");
        // Cancel is clicked straight after setup, while the scan is still pending.
        BT_Optimize_screen a = Robolectric.buildActivity(BT_Optimize_screen.class).setup().get();
        ((Button) a.findViewById(R.id.btncancel)).performClick();
        assertTrue(a.isFinishing());
        // Waits, then runs anything posted to the main looper, so a scan that had not been stopped
        // would have set the grid's adapter by the assertion.
        Thread.sleep(1800);
        shadowOf(Looper.getMainLooper()).idle();
        // The pending scan was stopped: the grid never got an adapter.
        assertNull(((GridView) a.findViewById(R.id.gridView1)).getAdapter());
    }
}
