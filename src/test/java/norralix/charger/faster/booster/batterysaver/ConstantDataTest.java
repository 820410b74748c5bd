/*
 * Tests ConstantData's static helpers against Robolectric's settings provider, window and audio
 * manager. humanReadableByteCount is checked at unit edges in SI mode (base 1000) and binary mode
 * (base 1024). setTimeout_screen_off maps indexes 0 to 5 onto fixed timeouts. customize_mode
 * writes brightness, timeout and ringer in a single call. Expected strings are built with
 * String.format, so the decimal separator follows the default locale.
 */
package norralix.charger.faster.booster.batterysaver;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import norralix.charger.faster.booster.batterysaver.data.ConstantData;

import static org.junit.Assert.assertEquals;

/** ConstantData's rules: byte counts, timeout steps, and customize_mode's seconds vs minutes. */
@RunWith(RobolectricTestRunner.class)
public class ConstantDataTest {

    @Test
    public void byteCountsUseSiOrBinaryUnitsAndPlainBytesBelowOneUnit() {
        // Below one unit the count stays in whole bytes with no decimals: 999 in SI mode and 1023
        // in binary mode.
        assertEquals("999 B", ConstantData.humanReadableByteCount(999, true));
        assertEquals("1023 B", ConstantData.humanReadableByteCount(1023, false));
        assertEquals("0 B", ConstantData.humanReadableByteCount(0, false));
        // 1000 / 1000 = 1.00 kB.
        assertEquals(String.format("%.2f kB", 1.0), ConstantData.humanReadableByteCount(1000, true));
        // 1536 / 1024 = 1.50 KiB.
        assertEquals(String.format("%.2f KiB", 1.5), ConstantData.humanReadableByteCount(1536, false));
        // 2500000 / 1000² = 2.50 MB.
        assertEquals(String.format("%.2f MB", 2.5), ConstantData.humanReadableByteCount(2500000, true));
        // 3L << 30 = 3 × 1024³, which gives 3.00 GiB; an int shift would overflow past 2³¹−1, so
        // the literal must be long.
        assertEquals(String.format("%.2f GiB", 3.0), ConstantData.humanReadableByteCount(3L << 30, false));
    }

    @Test
    public void timeoutIndexGivesMillisecondsAndOtherIndexesLeaveTheSetting() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContentResolver resolver = activity.getContentResolver();
        // Index 0 to 5 map to 15 s, 30 s, 1 min, 2 min, 10 min and 30 min.
        int[] millis = {15000, 30000, 60000, 120000, 600000, 1800000};
        for (int i = 0; i < millis.length; i++) {
            ConstantData.setTimeout_screen_off(i, activity);
            assertEquals(millis[i], Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
        }
        // Indexes outside 0..5 write nothing, so the 1800000 set by index 5 remains.
        ConstantData.setTimeout_screen_off(6, activity);
        ConstantData.setTimeout_screen_off(-1, activity);
        assertEquals(1800000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
    }

    @Test
    public void customizeModeTakesSecondsBelowIndexFiveAndMinutesFromIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContentResolver resolver = activity.getContentResolver();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        // Silent and vibrate are both false, so the ringer stays untouched; brightness 40% becomes
        // 40 × 255 / 100 = 102, the window gets 0.4, and timeout index 4 gives 45 s.
        ConstantData.customize_mode(activity, false, false, 40, 4, 2);
        assertEquals(45 * 1000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertEquals(102, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // Silent turns the ringer to silent, brightness 100% becomes 255, and index 5 is the first
        // minute step: 1 minute.
        ConstantData.customize_mode(activity, true, false, 100, 5, 2);
        assertEquals(60 * 1000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertEquals(255, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        // Index 12 gives 30 minutes; vibrate on a size-2 screen switches the ringer to vibrate.
        ConstantData.customize_mode(activity, false, true, 10, 12, 2);
        assertEquals(30 * 60 * 1000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

        // Vibrate is for phones only: a large screen (size 3 and up) keeps its ringer.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Index 0 gives 5 s.
        ConstantData.customize_mode(activity, false, true, 10, 0, 3);
        assertEquals(5 * 1000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }
}
