/*
 * Robolectric tests of the first page of MainAppAactivity's pager: the battery text, the mode
 * label and switch, and the quick toggles for wifi, Bluetooth, GPS, flight mode, data, sound,
 * timeout and brightness. device() seeds every system value the page reads and start() builds the
 * activity. Each tap clicks a view on page 0 and idles the main looper so that the click's effects
 * and icon changes land. Icons are compared by the drawable resource they were created from. The
 * int "mode" in default preferences picks the profile the switch applies (2 sleep, 3 customized,
 * otherwise super power saving), and the boolean "modeflag" records whether the switch is on.
 */
package norralix.charger.faster.booster.batterysaver;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import norralix.charger.faster.booster.batterysaver.data.Advance_Mode_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, its mode switch and its quick toggles of MainAppAactivity's MainTopFragment. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    /**
     * Under Robolectric the default adapter's on/off state can be set through its shadow.
     */
    private final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private ActivityController<MainAppAactivity> controller;
    private MainAppAactivity main;

    /**
     * Timeout is in milliseconds and brightness on the system's 0 to 255 scale; the battery always
     * reads 57% and charging.
     */
    private void device(boolean wifiOn, boolean bluetoothOn, int ringer, int timeout, int brightness) {
        Device.battery(57, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        wifi.setWifiEnabled(wifiOn);
        shadowOf(bluetooth).setEnabled(bluetoothOn);
        audio.setRingerMode(ringer);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, timeout);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    private void gps(boolean on) {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /**
     * setup() runs the activity through create, start and resume before the views are read.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainAppAactivity.class).setup();
        main = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewPager pager() {
        return (ViewPager) main.findViewById(R.id.main_pager);
    }

    private View top(int id) {
        // Relies on the pager's first child being the top page.
        return pager().getChildAt(0).findViewById(id);
    }

    private void tap(int id) {
        top(id).performClick();
        idle();
    }

    private int icon(int id) {
        // Fails with a ClassCastException if the view is not an ImageView.
        return shadowOf(((ImageView) top(id)).getDrawable()).getCreatedFromResId();
    }

    private int setting(String name) {
        // -1 marks a setting that was never written.
        return Settings.System.getInt(resolver, name, -1);
    }

    private String label() {
        return ((TextView) top(R.id.txtmode)).getText().toString();
    }

    @Test
    public void mainScreenShowsBatteryAndModeAndMovesBetweenPages() {
        device(false, false, AudioManager.RINGER_MODE_NORMAL, 15000, 127);
        start();
        TextView percent = (TextView) top(R.id.progress_text);
        assertEquals("57%", percent.getText().toString());
        assertEquals(main.getString(R.string.Super_Power_Saving_Mode), label());

        Device.battery(20, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        idle();
        assertEquals("20%", percent.getText().toString());

        percent.performClick();
        // Tapping the percent opens the system's battery usage screen.
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(main).getNextStartedActivity().getAction());
        // Where nothing handles the usage summary, a tap shows "Not Support!" instead.
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes an unresolved startActivity throw, which the app catches and
        // turns into exactly one toast.
        int toasts = ShadowToast.shownToastCount();
        percent.performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Not Support!", ShadowToast.getTextOfLatestToast());

        // The more button moves to page 1, and page 1's own more button moves back.
        tap(R.id.more_btn);
        assertEquals(1, pager().getCurrentItem());
        pager().getChildAt(1).findViewById(R.id.more_btn).performClick();
        assertEquals(0, pager().getCurrentItem());
    }

    @Test
    public void modeSwitchAppliesSuperPowerSavingAndOffRestoresTheDevice() {
        device(true, true, AudioManager.RINGER_MODE_NORMAL, 60000, 200);
        start();
        SwitchCompat mode = (SwitchCompat) top(R.id.imgbtnmodeon);
        assertFalse(mode.isChecked());

        // Super power saving sets brightness 63, timeout 30 s and the ringer to vibrate, and turns
        // wifi and Bluetooth off; the radio icons switch to their off drawables.
        tap(R.id.imgbtnmodeon);
        assertTrue(prefs.getBoolean("modeflag", false));
        assertEquals(63, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(30000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());
        assertEquals(R.drawable.wifi36, icon(R.id.imgbtnwifi));
        assertEquals(R.drawable.bluetooh36, icon(R.id.imgbtnbluetooth));

        // Switching off restores the values from before: brightness 200, timeout 60 s, normal
        // ringer, and wifi and Bluetooth on.
        tap(R.id.imgbtnmodeon);
        assertFalse(prefs.getBoolean("modeflag", true));
        assertEquals(200, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(60000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertTrue(wifi.isWifiEnabled());
        assertTrue(bluetooth.isEnabled());
        assertEquals(R.drawable.wifi_36, icon(R.id.imgbtnwifi));
    }

    @Test
    public void modeSwitchWorksOnADeviceWithoutBluetooth() {
        device(true, false, AudioManager.RINGER_MODE_NORMAL, 60000, 200);
        // With no Bluetooth support the switch still applies and restores the other settings.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        start();
        tap(R.id.imgbtnmodeon);
        assertEquals(63, setting(Settings.System.SCREEN_BRIGHTNESS));
        tap(R.id.imgbtnmodeon);
        assertEquals(200, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    @Config(shadows = OptimizerTest.SettingsNotWritable.class)
    public void timeoutToggleWithoutTheRightToWriteSettingsAsksForIt() {
        Device.battery(57, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        start();
        // Cleared so that the next recorded start is the one from the tap.
        shadowOf(app).clearNextStartedActivities();
        tap(R.id.llTimeout);
        // Under this shadow the timeout tap opens the system's write-settings permission screen
        // instead of changing the timeout.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void sleepModeAppliesItsProfile() {
        // Committed before start(), because the label is read from "mode" when the activity is
        // built.
        prefs.edit().putInt("mode", 2).commit();
        device(true, true, AudioManager.RINGER_MODE_NORMAL, 60000, 200);
        start();
        assertEquals(main.getString(R.string.Sleep_Mode), label());

        tap(R.id.imgbtnmodeon);
        // Sleep mode sets brightness 25, timeout 15 s and the ringer to silent, and turns both
        // radios off.
        assertEquals(25, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(15000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());
    }

    @Test
    public void customizedModeAppliesTheStoredProfileOnlyOnceOneIsStored() {
        // With mode 3 and no stored profile, the switch turns on but brightness and timeout stay
        // unchanged.
        prefs.edit().putInt("mode", 3).commit();
        device(true, false, AudioManager.RINGER_MODE_NORMAL, 60000, 200);
        start();
        assertEquals(main.getString(R.string.Advanced_Customized_Mode), label());

        tap(R.id.imgbtnmodeon);
        assertTrue(prefs.getBoolean("modeflag", false));
        assertEquals(200, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(60000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        // Switched off so that the next tap turns it on again with a profile stored.
        tap(R.id.imgbtnmodeon);

        Advance_Mode_data profile = new Advance_Mode_data();
        profile.setBrightness(40);
        profile.setStandbytime(7);
        profile.setVibrate(true);
        // The profile is read back from its Gson JSON under adMode_data.
        prefs.edit().putString("adMode_data", new Gson().toJson(profile)).commit();
        tap(R.id.imgbtnmodeon);
        // Brightness 40% gives 102, standby index 7 gives 5 minutes and vibrate sets the vibrate
        // ringer, while wifi is left on.
        assertEquals(102, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(5 * 60 * 1000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void quickTogglesChangeTheDeviceAndTheirIcons() {
        // Everything starts off, with timeout 15 s and brightness 127, which shows the
        // brightness_3 icon.
        device(false, false, AudioManager.RINGER_MODE_NORMAL, 15000, 127);
        gps(false);
        start();
        assertEquals(R.drawable.wifi36, icon(R.id.imgbtnwifi));
        assertEquals(R.drawable.bluetooh36, icon(R.id.imgbtnbluetooth));
        assertEquals(R.drawable.gps36, icon(R.id.imgbtngps));
        assertEquals(R.drawable.flight36, icon(R.id.imgbtnFlightmode));
        assertEquals(R.drawable.data36, icon(R.id.imgbtnData));
        assertEquals(R.drawable.sound_3_32, icon(R.id.imgbtnSound));
        assertEquals(R.drawable.timeout_15s36, icon(R.id.imgbtnTimeout));
        assertEquals(R.drawable.brightness_3_36, icon(R.id.imgbtnbrightness));

        tap(R.id.llwifi);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi_36, icon(R.id.imgbtnwifi));
        tap(R.id.llbluetooth);
        assertTrue(bluetooth.isEnabled());
        assertEquals(R.drawable.bluetooh_36, icon(R.id.imgbtnbluetooth));
        // The GPS and flight-mode toggles change nothing themselves; they open the system settings
        // screens.
        tap(R.id.llgps);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        tap(R.id.llFlightmode);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        tap(R.id.llData);
        // The data toggle opens the Settings app's data usage activity by class name and shows the
        // data icon as on.
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.drawable.data_36, icon(R.id.imgbtnData));
        // Normal ringer goes to silent, 15 s goes to 30 s, and brightness 127 steps up to 191.
        tap(R.id.llSound);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(R.drawable.silent_32, icon(R.id.imgbtnSound));
        tap(R.id.llTimeout);
        assertEquals(30000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(R.drawable.timeout_30s_36, icon(R.id.imgbtnTimeout));
        tap(R.id.llbrightness);
        assertEquals(191, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(R.drawable.brightness_4_36, icon(R.id.imgbtnbrightness));
    }

    @Test
    public void togglesStepFromOnAndWrapAround() {
        // Every stepped value starts at its top: silent ringer, 30 min timeout and brightness 255.
        device(true, true, AudioManager.RINGER_MODE_SILENT, 1800000, 255);
        gps(true);
        Settings.Global.putInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 1);
        start();
        assertEquals(R.drawable.gps_36, icon(R.id.imgbtngps));
        assertEquals(R.drawable.flight_36, icon(R.id.imgbtnFlightmode));
        assertEquals(R.drawable.silent_32, icon(R.id.imgbtnSound));
        assertEquals(R.drawable.timeout_30m_36, icon(R.id.imgbtnTimeout));
        assertEquals(R.drawable.brightness_5_36, icon(R.id.imgbtnbrightness));

        tap(R.id.llwifi);
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi36, icon(R.id.imgbtnwifi));
        tap(R.id.llbluetooth);
        assertFalse(bluetooth.isEnabled());
        assertEquals(R.drawable.bluetooh36, icon(R.id.imgbtnbluetooth));

        // The ringer cycles normal, silent, vibrate and back to normal.
        tap(R.id.llSound);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(R.drawable.vibrate_32, icon(R.id.imgbtnSound));
        tap(R.id.llSound);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(R.drawable.sound_3_32, icon(R.id.imgbtnSound));

        // 30 min wraps to 15 s, and 45000, which is not a step, also resets to 15 s.
        tap(R.id.llTimeout);
        assertEquals(15000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 45000);
        tap(R.id.llTimeout);
        assertEquals(15000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(R.drawable.timeout_15s36, icon(R.id.imgbtnTimeout));

        // 255 wraps to 25, then steps to 63.
        tap(R.id.llbrightness);
        assertEquals(25, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(R.drawable.brightness_1_36, icon(R.id.imgbtnbrightness));
        tap(R.id.llbrightness);
        assertEquals(63, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(R.drawable.brightness_2_36, icon(R.id.imgbtnbrightness));
    }

    @Test
    @Config(qualifiers = "large")
    public void onALargeScreenSoundStepsTheMediaVolume() {
        device(false, false, AudioManager.RINGER_MODE_NORMAL, 15000, 127);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        start();
        assertEquals(R.drawable.silent_32, icon(R.id.imgbtnSound));
        int[] volumes = {2, 4, 7, 0};
        int[] icons = {R.drawable.sound_1_32, R.drawable.sound_2_32, R.drawable.sound_3_32, R.drawable.silent_32};
        for (int i = 0; i < volumes.length; i++) {
            tap(R.id.llSound);
            assertEquals(volumes[i], audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            assertEquals(volumes[i], audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
            assertEquals(icons[i], icon(R.id.imgbtnSound));
        }
    }
}
