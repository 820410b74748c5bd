/*
 * Tests the settings screen, the mode list and the three mode screens, all of which report back
 * through activity results. The mode screens return RESULT_OK even on cancel: the result intent's
 * flags carry the answer, 1 for OK and 0 for cancel, and the brightness picker returns its
 * percentage the same way. answer and handBack play both sides of startActivityForResult. They
 * open the requested screen with the caller's own intent, then feed its result back, so a test can
 * chain picker, mode screen and list. Every test starts from the device state set in device(), so
 * both changes and their absence can be checked.
 */
package norralix.charger.faster.booster.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The settings screen, the mode list and the three mode screens with their pickers. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndModesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    /**
     * Default shared preferences, read to check the stored "mode" and the JSON saved under
     * adMode_data.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private WifiManager wifi;
    private BluetoothAdapter bluetooth;
    private AudioManager audio;

    @Before
    public void device() {
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        bluetooth = BluetoothAdapter.getDefaultAdapter();
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // A fixed starting state: radios on, normal ringer, brightness 200 and a one-minute
        // timeout. None of these match a mode profile, so an applied profile shows as a change and
        // a cancel shows as none.
        wifi.setWifiEnabled(true);
        shadowOf(bluetooth).setEnabled(true);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int setting(String name) throws Exception {
        // getInt throws SettingNotFoundException for a setting never written, hence the throws
        // clause.
        return Settings.System.getInt(resolver, name);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the picked screen as the caller asked, presses a button there, hands the answer back. */
    private Activity answer(Activity caller, Class<? extends Activity> screen, int button) {
        // Takes the caller's latest startActivityForResult request and checks that it targets the
        // expected screen before opening it.
        IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        // Built from the requested intent, the opened screen's getIntent() is that same intent,
        // which handBack needs.
        Activity opened = Robolectric.buildActivity(screen, asked.intent).setup().get();
        // 0 means press nothing, so the test can first work the opened screen's own list or seek
        // bar.
        if (button != 0) {
            opened.findViewById(button).performClick();
        }
        return opened;
    }

    private void handBack(Activity caller, Activity opened) {
        // The screen must have finished itself after the button press or list pick.
        assertTrue(opened.isFinishing());
        // receiveResult matches the request code by the intent that was started, so the opened
        // screen's intent is passed back together with the result code and intent it set.
        shadowOf(caller).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(),
                shadowOf(opened).getResultIntent());
    }

    private int choose(BT_Mode_Setting_List list, int row, Class<? extends Activity> screen, int button) {
        // The return value is the "mode" stored after the answer, read with 1 as the default when
        // nothing is stored.
        shadowOf((ListView) list.findViewById(R.id.lstmode)).performItemClick(row);
        handBack(list, answer(list, screen, button));
        return prefs.getInt("mode", 1);
    }

    @Test
    public void settingsSwitchTheNotificationServiceAndOpenTheModeList() {
        BT_Setting settings = Robolectric.buildActivity(BT_Setting.class).setup().get();
        idle();
        CheckBoxPreference notification =
                (CheckBoxPreference) settings.findPreference(app.getString(R.string.pref_key_notification));
        assertTrue(notification.isChecked());
        ListView rows = settings.getListView();
        // Services started while the screen came up are cleared, so the checks below see only the
        // service calls made by the clicks.
        shadowOf(app).clearStartedServices();

        // Row 0 toggles the preference: unchecking stores false and stops BatteryService, and
        // checking again starts it.
        shadowOf(rows).performItemClick(0);
        assertFalse(notification.isChecked());
        assertFalse(prefs.getBoolean(app.getString(R.string.pref_key_notification), true));
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        shadowOf(rows).performItemClick(0);
        assertTrue(notification.isChecked());
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Row 1 opens the mode list.
        shadowOf(rows).performItemClick(1);
        assertEquals(BT_Mode_Setting_List.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void modeListStoresTheModeOnlyWhenItsScreenSaysOk() {
        BT_Mode_Setting_List list = Robolectric.buildActivity(BT_Mode_Setting_List.class).setup().get();
        ListView modes = list.findViewById(R.id.lstmode);
        assertEquals(3, modes.getCount());
        assertEquals(app.getString(R.string.Super_Power_Saving_Mode), modes.getItemAtPosition(0));
        assertEquals(app.getString(R.string.Sleep_Mode), modes.getItemAtPosition(1));
        assertEquals(app.getString(R.string.Advanced_Customized_Mode), modes.getItemAtPosition(2));
        // With nothing stored, the first row is checked.
        assertEquals(0, modes.getCheckedItemPosition());

        // Cancel on the sleep screen leaves "mode" unset, so the default 1 is read and row 0 stays
        // checked.
        assertEquals(1, choose(list, 1, BT_Sleep_Mode.class, R.id.btnsleepmodecancel));
        assertEquals(0, modes.getCheckedItemPosition());
        // On OK, row r is stored as mode r + 1: row 2 gives 3, row 0 gives 1, and row 1 gives 2.
        assertEquals(3, choose(list, 2, BT_Advance_Customized_Mode.class, R.id.btnadvancemodeok));
        assertEquals(2, modes.getCheckedItemPosition());
        assertEquals(1, choose(list, 0, BT_Super_Power_Saving_Mode.class, R.id.btnsavingmodeok));
        assertEquals(2, choose(list, 1, BT_Sleep_Mode.class, R.id.btnsleepmodeok));
        assertEquals(1, modes.getCheckedItemPosition());

        // A fresh list reads the stored mode 2 and checks row 1.
        BT_Mode_Setting_List reopened = Robolectric.buildActivity(BT_Mode_Setting_List.class).setup().get();
        assertEquals(1, ((ListView) reopened.findViewById(R.id.lstmode)).getCheckedItemPosition());
    }

    @Test
    public void superSavingAndSleepScreensApplyTheirProfilesOnOk() throws Exception {
        Activity saving = Robolectric.buildActivity(BT_Super_Power_Saving_Mode.class, new Intent()).setup().get();
        saving.findViewById(R.id.btnsavingmodeok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(saving).getResultCode());
        assertEquals(1, shadowOf(saving).getResultIntent().getFlags());
        // 63 is 0.25 × 255 = 63.75 truncated, matching the window brightness of 0.25 the screen
        // sets on itself.
        assertEquals(63, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0.25f, saving.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(30000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());

        // The radios are switched back on so the sleep profile's own switching-off can be seen.
        wifi.setWifiEnabled(true);
        shadowOf(bluetooth).setEnabled(true);
        Activity sleep = Robolectric.buildActivity(BT_Sleep_Mode.class, new Intent()).setup().get();
        sleep.findViewById(R.id.btnsleepmodeok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(sleep).getResultCode());
        assertEquals(1, shadowOf(sleep).getResultIntent().getFlags());
        // The sleep profile is dimmer and shorter: brightness 25, a 15 s timeout and a silent
        // ringer, with both radios off.
        assertEquals(25, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(15000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());
    }

    @Test
    public void cancelReturnsFlagZeroAndChangesNothing() throws Exception {
        Activity saving = Robolectric.buildActivity(BT_Super_Power_Saving_Mode.class, new Intent()).setup().get();
        saving.findViewById(R.id.btnsavingmodecancel).performClick();
        assertTrue(saving.isFinishing());
        // Cancel still reports RESULT_OK; only flags of 0 tell the caller that nothing was chosen.
        assertEquals(Activity.RESULT_OK, shadowOf(saving).getResultCode());
        assertEquals(0, shadowOf(saving).getResultIntent().getFlags());

        Activity custom = Robolectric.buildActivity(BT_Advance_Customized_Mode.class, new Intent()).setup().get();
        // A mute toggle and a 10-minute pick at index 8 show on the customized screen, but cancel
        // must discard them.
        custom.findViewById(R.id.imgbtnadvance_mute).performClick();
        custom.findViewById(R.id.llstandbytime).performClick();
        Activity picker = answer(custom, BT_Stand_By_Time.class, 0);
        shadowOf((ListView) picker.findViewById(R.id.lstdata)).performItemClick(8);
        handBack(custom, picker);
        assertEquals("10 min", text(custom, R.id.txtstandby));
        custom.findViewById(R.id.btnadvancemodecancel).performClick();
        assertEquals(0, shadowOf(custom).getResultIntent().getFlags());

        // Nothing is saved under adMode_data, and every device setting keeps the value set in
        // device().
        assertEquals("", prefs.getString("adMode_data", ""));
        assertEquals(200, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(60000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertTrue(wifi.isWifiEnabled());
        assertTrue(bluetooth.isEnabled());
    }

    @Test
    public void customizedModeSavesAndAppliesWhatItsPickersShow() throws Exception {
        Activity custom = Robolectric.buildActivity(BT_Advance_Customized_Mode.class, new Intent()).setup().get();
        // With nothing saved, the customized screen shows 25 % and 5 sec.
        assertEquals("25 %", text(custom, R.id.txtbrighness));
        assertEquals("5 sec", text(custom, R.id.txtstandby));
        custom.findViewById(R.id.imgbtnadvance_bluetooth).performClick();
        custom.findViewById(R.id.imgbtnadvance_mute).performClick();

        custom.findViewById(R.id.llstandbytime).performClick();
        Activity standby = answer(custom, BT_Stand_By_Time.class, 0);
        ListView times = standby.findViewById(R.id.lstdata);
        // The standby list is indexed by position: index 6 reads "2 min".
        assertEquals("2 min", times.getItemAtPosition(6));
        shadowOf(times).performItemClick(6);
        handBack(custom, standby);

        custom.findViewById(R.id.llbrighnesssetting).performClick();
        Activity brightness = answer(custom, BT_Brightness_Progress.class, 0);
        ((SeekBar) brightness.findViewById(R.id.seekbrightness)).setProgress(39);
        // The seek bar counts from zero: progress 39 shows 40 %, and that percentage comes back in
        // the result flags.
        assertEquals("40 %", text(brightness, R.id.txtbrightnessvalue));
        brightness.findViewById(R.id.btnbrightnessok).performClick();
        assertEquals(40, shadowOf(brightness).getResultIntent().getFlags());
        handBack(custom, brightness);

        // The picked values appear on the customized screen only once their results are handed
        // back.
        assertEquals("2 min", text(custom, R.id.txtstandby));
        assertEquals("40 %", text(custom, R.id.txtbrighness));
        custom.findViewById(R.id.btnadvancemodeok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(custom).getResultCode());
        assertEquals(1, shadowOf(custom).getResultIntent().getFlags());

        // OK saves the choices as JSON under adMode_data: the standby list index rather than
        // milliseconds, the brightness percentage, and one boolean per toggle.
        JSONObject saved = new JSONObject(prefs.getString("adMode_data", ""));
        assertEquals(6, saved.getInt("standbytime"));
        assertEquals(40, saved.getInt("brightness"));
        assertTrue(saved.getBoolean("advancemode"));
        assertTrue(saved.getBoolean("mute"));
        assertTrue(saved.getBoolean("bluetooth"));
        assertFalse(saved.getBoolean("wifi"));
        // Applying turns index 6 into 120000 ms and 40 % into 102 (0.4 × 255), and sets the window
        // to 0.4. Mute gives a silent ringer, wifi false turns Wi-Fi off, and the toggled
        // Bluetooth stays on.
        assertEquals(120000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(102, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0.4f, custom.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertFalse(wifi.isWifiEnabled());
        assertTrue(bluetooth.isEnabled());

        // Opened again it shows the stored choice; the first five timeouts are seconds.
        Activity again = Robolectric.buildActivity(BT_Advance_Customized_Mode.class, new Intent()).setup().get();
        assertEquals("2 min", text(again, R.id.txtstandby));
        assertEquals("40 %", text(again, R.id.txtbrighness));
        assertTrue(((CompoundButton) again.findViewById(R.id.imgbtnadvance_mute)).isChecked());
        again.findViewById(R.id.llstandbytime).performClick();
        Activity seconds = answer(again, BT_Stand_By_Time.class, 0);
        // Index 3 lies in the seconds part of the list and applies as 30000 ms. The saved index
        // becomes 3, while brightness keeps the stored 40.
        shadowOf((ListView) seconds.findViewById(R.id.lstdata)).performItemClick(3);
        handBack(again, seconds);
        again.findViewById(R.id.btnadvancemodeok).performClick();
        assertEquals(30000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(3, new JSONObject(prefs.getString("adMode_data", "")).getInt("standbytime"));
        assertEquals(40, new JSONObject(prefs.getString("adMode_data", "")).getInt("brightness"));
    }
}
