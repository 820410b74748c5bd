/*
 * Tests the device lookup that stores battery figures as a JSON string under battery_details in
 * default shared preferences, and the splash screen's hand-off to MainAppAactivity. The
 * application queues its lookup as an AsyncTask when it starts, and finishStartupTasks waits for
 * it by queuing a latch behind it on the serial executor. ShadowBuild's manufacturer and model
 * decide the figures: a listed model gets its own figures, while an unlisted one gets figures for
 * its screen size and no manufacture key. The tests poll with real sleeps, because the splash
 * opens the next screen only some time after it starts.
 */
package norralix.charger.faster.booster.batterysaver;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import norralix.charger.faster.booster.batterysaver.data.ConstantData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BT_SplashScreen and MainApplication: the device lookup into battery_details. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Waits until every AsyncTask queued so far has run its background part, then runs their results. */
    private static void finishStartupTasks() throws InterruptedException {
        // SERIAL_EXECUTOR runs tasks one at a time in queue order, so countDown runs only after
        // every task queued before it has finished its background part. The 20 s bound makes a
        // hung task fail the test instead of blocking it.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Results posted to the main looper, such as onPostExecute, run on this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static JSONObject details() throws Exception {
        // An unwritten key reads as "{}", so details() then returns an empty object and has()
        // returns false.
        return new JSONObject(prefs().getString("battery_details", "{}"));
    }

    private static Intent waitForNextActivity(BT_SplashScreen splash) throws InterruptedException {
        Intent next = null;
        // Polls at most 150 times at 100 ms, about 15 s.
        for (int i = 0; i < 150 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash opened nothing", next);
        return next;
    }

    @Test
    public void firstLaunchLooksUpAListedDeviceAndOpensTheMainScreen() throws Exception {
        // Holds the splash's own lookup back so it runs after the application's (unlisted device).
        List<Runnable> splashWork = new ArrayList<>();
        // From here on, new AsyncTasks land in the list instead of running, so the test can run
        // the splash's task later by hand.
        ShadowPausedAsyncTask.overrideExecutor(splashWork::add);
        BT_SplashScreen splash = Robolectric.buildActivity(BT_SplashScreen.class).setup().get();
        finishStartupTasks();
        // Robolectric's default build is unlisted, so the application stored the size-based
        // figures: 1750 mAh and no manufacture key.
        assertEquals("1750", details().getString("batterymAH"));
        assertFalse(details().has("manufacture"));

        // Set before the held task runs, so the splash's lookup sees a listed device.
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel");
        // The splash queued exactly one lookup.
        assertEquals(1, splashWork.size());
        splashWork.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject pixel = details();
        assertEquals("Google", pixel.getString("manufacture"));
        assertEquals("Pixel", pixel.getString("model"));
        assertEquals("2770", pixel.getString("batterymAH"));
        assertEquals("456", pixel.getString("standbytime"));
        assertEquals("26", pixel.getString("talktime"));
        assertEquals("13", pixel.getString("internet"));
        assertEquals("110", pixel.getString("music"));
        assertEquals("13", pixel.getString("video"));
        // The screen size is saved to preferences and mirrored in ConstantData's static fields.
        assertTrue(prefs().getInt("screenwidth", 0) > 0);
        assertEquals(ConstantData.screenwidth, prefs().getInt("screenwidth", 0));
        assertEquals(ConstantData.screenheight, prefs().getInt("screenheight", 0));
        assertEquals(2, prefs().getInt("devicesize_flag", 0));

        Intent next = waitForNextActivity(splash);
        assertEquals(MainAppAactivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after opening the main screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appStartLooksUpTheDeviceAndLaterLaunchesSkipTheLookup() throws Exception {
        ShadowBuild.setManufacturer("LGE");
        ShadowBuild.setModel("nexus 5");
        finishStartupTasks();

        JSONObject lg = details();
        assertEquals("LGE", lg.getString("manufacture"));
        // The model was given as "nexus 5" and is stored as "Nexus 5", so the stored name is the
        // listed one, matched without regard to case.
        assertEquals("Nexus 5", lg.getString("model"));
        assertEquals("2300", lg.getString("batterymAH"));
        assertEquals("300", lg.getString("standbytime"));
        assertEquals("17", lg.getString("talktime"));
        assertEquals("8", lg.getString("internet"));
        assertEquals("40", lg.getString("music"));
        assertEquals("7", lg.getString("video"));
        // Both flags are cleared once the lookup has stored its figures.
        assertFalse(prefs().getBoolean("splashflag", true));
        assertFalse(prefs().getBoolean("device_data_flag", true));

        // The figures are saved, so the splash starts no lookup of its own and just moves on.
        List<Runnable> splashWork = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(splashWork::add);
        BT_SplashScreen splash = Robolectric.buildActivity(BT_SplashScreen.class).setup().get();
        assertTrue(splashWork.isEmpty());
        Intent next = waitForNextActivity(splash);
        assertEquals(MainAppAactivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSplashTurnedToLandscapeOpensTheMainScreenOnce() throws Exception {
        finishStartupTasks();
        ActivityController<BT_SplashScreen> controller = Robolectric.buildActivity(BT_SplashScreen.class).create();
        // "+land" turns the device, and configurationChange then replaces the splash with a new
        // instance.
        RuntimeEnvironment.setQualifiers("+land");
        BT_SplashScreen turned = controller.configurationChange().get();

        Intent next = waitForNextActivity(turned);
        assertEquals(MainAppAactivity.class.getName(), next.getComponent().getClassName());
        // After a further wait and idle, the turned instance has started nothing more and is
        // finishing.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(turned.isFinishing());
        assertNull(shadowOf(turned).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void anUnlistedDeviceGetsTheFiguresOfItsScreenSize() throws Exception {
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 9");
        finishStartupTasks();

        JSONObject figures = details();
        assertFalse(figures.has("manufacture"));
        assertEquals("6000", figures.getString("batterymAH"));
        assertEquals("1230", figures.getString("standbytime"));
        assertEquals("28", figures.getString("talktime"));
        assertEquals("80", figures.getString("internet"));
        assertEquals("110", figures.getString("music"));
        assertEquals("90", figures.getString("video"));
        assertEquals(4, prefs().getInt("devicesize_flag", 0));
        assertFalse(prefs().getBoolean("device_data_flag", true));
    }
}
