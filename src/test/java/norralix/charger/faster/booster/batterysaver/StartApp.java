/*
 * Drives one launch from start to finish under Robolectric and reports what a person would see. It
 * fails only if the splash starts nothing. A battery reading is set first and the splash activity
 * is built. The main looper is then pumped until the splash records a started activity, and that
 * intent builds the next screen. The text helper prints the visible labels of each screen, and the
 * last screen is drawn into a bitmap and saved as a PNG.
 */
package norralix.charger.faster.booster.batterysaver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as a phone would: a battery broadcast, the launcher's splash, then
 * the screen its timer opens. Prints that screen's text and writes it to target/screens/main.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Level 57 with the AC plug and charging status. It is set before any activity is built,
        // so whatever the screens read about the battery while they are created is already this
        // state.
        Device.battery(57, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);

        Activity splash = Robolectric.buildActivity(BT_SplashScreen.class).setup().get();
        System.out.println("Splash: " + text(splash.getWindow().getDecorView()));
        Intent next = null;
        // Polls at most 100 times with 100 ms sleeps, about 10 s in all. The sleep lets wall-clock
        // time pass, and idleMainLooper runs whatever has become due. The loop stops at the first
        // started activity.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("the splash screen opened nothing");
        }
        System.out.println("Splash opened " + next.getComponent().getShortClassName());

        // Building from the intent the splash sent hands any extras it carries to the main screen.
        Activity main = Robolectric.buildActivity(MainAppAactivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = main.getWindow().getDecorView();
        System.out.println("Main screen: " + text(decor));

        // 540 x 960 px is the configured 360 x 640 dp at the hdpi density of 1.5, so the picture
        // has the screen size the config declares.
        int width = 540, height = 960;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screens/main.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getPath());
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE returns empty, which hides its whole
     * subtree. Each TextView with text adds that text in brackets, and buttons are included
     * because they are TextViews.
     */
    private static String text(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
