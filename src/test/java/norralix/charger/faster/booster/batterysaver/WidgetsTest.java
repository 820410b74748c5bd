/*
 * Tests both home-screen widgets through Robolectric's widget manager shadow. The shadow is
 * extended here so that provider-wide updates and partial updates land on the created widget
 * views. Setup fixes a battery reading and a screen brightness of 25. Each test creates a widget,
 * idles the main looper so posted updates run, and reads the host view back by id. Taps are
 * performed on the host view's children, and the test asserts the resulting system state, drawable
 * resource or started activity.
 */
package norralix.charger.faster.booster.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import norralix.charger.faster.booster.batterysaver.widget.MainWidget;

/** The battery widget with its service, and the toggles widget with its tap receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.ProviderUpdates.class)
public class WidgetsTest {

    /**
     * The widget host's part that Robolectric leaves out: an update sent for a provider's
     * ComponentName reaches every widget of that provider, and a partial update is applied on top
     * of a widget's views, as on a device.
     */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        /**
         * Looks up every widget id of the provider and passes them to the id-array overload, so a
         * full update replaces the views of each widget of that provider.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        /**
         * Reapplies only the actions in these views onto each widget's existing view. Whatever an
         * earlier full update set, such as the other toggles' icons and click intents, stays in
         * place.
         */
        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            for (int id : ids) {
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }
    }

    /**
     * The application is shared. The widget shadow and the system services are looked up in the
     * Before method for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private ShadowAppWidgetManager widgets;
    private WifiManager wifi;
    private AudioManager audio;
    /**
     * The id of the widget that the text, icon and tap helpers read. A test can reassign it to
     * read a second widget.
     */
    private int widgetId;

    @Before
    public void device() {
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        Device.battery(57, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        // Brightness 25 is the first of the five steps the brightness toggle cycles through.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 25);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View widget() {
        return widgets.getViewFor(widgetId);
    }

    private String text(int id) {
        return ((TextView) widget().findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        // Returns the drawable resource id the ImageView was set from, so icons are compared by
        // resource.
        return shadowOf(((ImageView) widget().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void tap(int id) {
        widget().findViewById(id).performClick();
        // Idles so that whatever the tap reaches, and any widget update it posts, has run before
        // the caller reads the state.
        idle();
    }

    private String openedScreen() {
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Checks for the NEW_TASK flag, which Android requires when an activity is started from a
        // non-activity context. Implicit settings intents have no component, so their action is
        // returned instead.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        return opened.getComponent() != null ? opened.getComponent().getClassName() : opened.getAction();
    }

    private void createToggles() {
        widgetId = widgets.createWidget(MainWidget.class, R.layout.widget_wifi_options);
        idle();
    }

    @Test
    public void batteryWidgetShowsLevelFillAndChargingAndOpensTheApp() {
        // Clearing first makes the next started service the one that creating the widget starts.
        shadowOf(app).clearStartedServices();
        widgetId = widgets.createWidget(WidgetBatteryProvider.class, R.layout.widget_battery_layout);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(widget_Battery_Service.class.getName(), start.getComponent().getClassName());
        // Creates and starts the service by hand with the captured intent. startCommand(0, 1)
        // passes no flags and start id 1.
        Robolectric.buildService(widget_Battery_Service.class, start).create().startCommand(0, 1);
        idle();

        float density = app.getResources().getDisplayMetrics().density;
        ImageView fill = widget().findViewById(R.id.imgfill);
        assertEquals("57%", text(R.id.txtbattery_text));
        // The fill bitmap is level x density px wide, cut to an int: 57 px at density 1.0.
        assertEquals((int) (57 * density), ((BitmapDrawable) fill.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, widget().findViewById(R.id.imgcharge_zigzag).getVisibility());

        // A discharging reading with no plug. After the idle, the same widget shows the new level
        // and hides the charge mark.
        Device.battery(20, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        idle();
        fill = widget().findViewById(R.id.imgfill);
        assertEquals("20%", text(R.id.txtbattery_text));
        assertEquals((int) (20 * density), ((BitmapDrawable) fill.getDrawable()).getBitmap().getWidth());
        assertEquals(View.INVISIBLE, widget().findViewById(R.id.imgcharge_zigzag).getVisibility());

        tap(R.id.txtbattery_text);
        assertEquals(MainAppAactivity.class.getName(), openedScreen());
    }

    @Test
    public void togglesWidgetShowsTheStateAndTapsTurnIt() {
        // Starting states: wifi on, bluetooth off, GPS on, airplane mode on and ringer normal.
        // Each icon asserted below is the one for its state.
        wifi.setWifiEnabled(true);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(false);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Settings.Global.putInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 1);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        createToggles();

        assertEquals("57%", text(R.id.txtbattery_text));
        assertEquals(View.VISIBLE, widget().findViewById(R.id.imgcharge_zigzag).getVisibility());
        assertEquals(R.drawable.wifi_36, icon(R.id.imgbtnwifi));
        assertEquals(R.drawable.bluetooh36, icon(R.id.imgbtnbluetooth));
        assertEquals(R.drawable.gps_36, icon(R.id.imgbtngps));
        assertEquals(R.drawable.flight_36, icon(R.id.imgbtnFlightmode));
        assertEquals(R.drawable.data36, icon(R.id.imgbtnData));
        assertEquals(R.drawable.sound_3_32, icon(R.id.imgbtnSound));
        assertEquals(R.drawable.brightness_1_36, icon(R.id.imgbtnbrightness));

        tap(R.id.imgbtnwifi);
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi36, icon(R.id.imgbtnwifi));
        tap(R.id.imgbtnbluetooth);
        assertTrue(bluetooth.isEnabled());
        assertEquals(R.drawable.bluetooh_36, icon(R.id.imgbtnbluetooth));

        // The ringer cycles normal, silent, vibrate, normal.
        tap(R.id.imgbtnSound);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(R.drawable.silent_32, icon(R.id.imgbtnSound));
        tap(R.id.imgbtnSound);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(R.drawable.vibrate_32, icon(R.id.imgbtnSound));
        tap(R.id.imgbtnSound);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // Brightness steps 25, 63, 127, 191, 255 and round again.
        int[] steps = {63, 127, 191, 255, 25};
        int[] icons = {R.drawable.brightness_2_36, R.drawable.brightness_3_36, R.drawable.brightness_4_36,
                R.drawable.brightness_5_36, R.drawable.brightness_1_36};
        // steps[i] and icons[i] are the brightness and icon expected after tap i + 1, so the fifth
        // tap wraps back to 25.
        for (int i = 0; i < steps.length; i++) {
            tap(R.id.imgbtnbrightness);
            assertEquals(steps[i], Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
            assertEquals(icons[i], icon(R.id.imgbtnbrightness));
        }
    }

    @Test
    public void aBatteryChangeKeepsTheTogglesWhenTheHostRedrawsTheWidget() {
        wifi.setWifiEnabled(true);
        createToggles();
        // A battery change while the toggles widget exists. Its level must update without losing
        // the toggles set by the full update.
        Device.battery(20, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        idle();
        assertEquals("20%", text(R.id.txtbattery_text));

        // Rebuilds the host view from the stored full RemoteViews. The wifi icon and its tap must
        // still be there after the battery change applied before.
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(widgetId);
        assertEquals(R.drawable.wifi_36, icon(R.id.imgbtnwifi));
        tap(R.id.imgbtnwifi);
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void anEmptyBatteryStillDrawsBothWidgets() {
        Device.battery(1, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // Both widgets exist before the level drops to 0, so one reading must update both.
        int batteryWidget = widgets.createWidget(WidgetBatteryProvider.class, R.layout.widget_battery_layout);
        // Unlike the first test, the service is started here without an intent.
        Robolectric.buildService(widget_Battery_Service.class).create().startCommand(0, 1);
        createToggles();
        assertEquals("1%", text(R.id.txtbattery_text));

        Device.battery(0, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        idle();
        assertEquals("0%", text(R.id.txtbattery_text));
        // Points the read helpers at the battery widget.
        widgetId = batteryWidget;
        assertEquals("0%", text(R.id.txtbattery_text));
    }

    @Test
    public void togglesWidgetOpensSettingsScreensAndTheApp() {
        createToggles();
        // Drops activities started during creation, so openedScreen sees only what the taps start.
        shadowOf(app).clearNextStartedActivities();

        tap(R.id.imgbtngps);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, openedScreen());
        tap(R.id.imgbtnFlightmode);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, openedScreen());
        tap(R.id.txtbattery_text);
        assertEquals(MainAppAactivity.class.getName(), openedScreen());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void onLargeScreensTheSoundToggleStepsTheVolume() {
        // The music volume starts at 0, which the toggle shows with the silent icon.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        createToggles();
        assertEquals(R.drawable.silent_32, icon(R.id.imgbtnSound));

        // Each tap sets the music and notification volumes to the next of 2, 4, 7 and 0. The icon
        // follows the volume, and the last tap wraps back to silent.
        int[] volumes = {2, 4, 7, 0};
        int[] icons = {R.drawable.sound_1_32, R.drawable.sound_2_32, R.drawable.sound_3_32, R.drawable.silent_32};
        for (int i = 0; i < volumes.length; i++) {
            tap(R.id.imgbtnSound);
            assertEquals(volumes[i], audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            assertEquals(volumes[i], audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
            assertEquals(icons[i], icon(R.id.imgbtnSound));
        }
    }
}
