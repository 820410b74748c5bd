/*
 * Test helper that fakes the device's inputs. battery() posts a sticky ACTION_BATTERY_CHANGED that
 * carries the given level, plug and status together with fixed health, temperature, voltage and
 * technology extras. startUpLookupDone() polls shared preferences while idling the main looper.
 * Both work through the Robolectric application, so their effects are reset between tests.
 */
package norralix.charger.faster.booster.batterysaver;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Plays the device in tests: its battery (a sticky ACTION_BATTERY_CHANGED), and waits for the app's start-up. */
final class Device {

    /**
     * Only static helpers; the class is never instantiated.
     */
    private Device() {
    }

    static Intent battery(int level, int plugged, int status) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        // Scale is fixed at 100 so the level reads as a percent; battery(57, …) shows 57%.
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        battery.putExtra(BatteryManager.EXTRA_STATUS, status);
        battery.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
        // BatteryManager reports temperature in tenths of a degree Celsius, so 301 reads as 30.1
        // °C, and voltage in millivolts.
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, 301);
        battery.putExtra(BatteryManager.EXTRA_VOLTAGE, 4123);
        battery.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        battery.putExtra(BatteryManager.EXTRA_PRESENT, true);
        // Being sticky, the intent reaches receivers registered before or after this call; it is
        // returned for callers that want it.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        return battery;
    }

    /** Lets MainApplication's device lookup finish: it clears device_data_flag once battery_details is stored. */
    static void startUpLookupDone() throws InterruptedException {
        // Polls at most 500 times at 20 ms, about 10 s. An unset flag reads as true, so the loop
        // also waits before anything has been written. On timeout it returns without failing.
        for (int i = 0; i < 500 && PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("device_data_flag", true); i++) {
            // The sleep lets the background thread advance; the idle then delivers any result it
            // posted to the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
