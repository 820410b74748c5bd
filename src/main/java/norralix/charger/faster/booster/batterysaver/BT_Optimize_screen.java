/*
 * Runs a battery-saver screen: it scans the phone, then offers cleanup and quick toggles. onCreate
 * draws a battery fill from a stored reading, then starts two worker threads and a timer. The
 * spinner thread hides the spinner after about 4.5 s. The progress thread reveals the Wi-Fi,
 * Bluetooth, brightness, timeout and sound rows, then relabels the button. On the main thread, the
 * one-shot timer task calls freeStorage by reflection and asks for the sizes of non-system running
 * apps. Apps with a non-zero size go into gridArray, which show_grid draws. Pressing the optimize
 * label waits 3 s and then runs app_restart, which kills background processes and replaces the
 * list; the rows open dialogs or cycle sound settings.
 */
package norralix.charger.faster.booster.batterysaver;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import norralix.charger.faster.booster.batterysaver.data.ConstantData;
import norralix.charger.faster.booster.batterysaver.data.CustomGridViewAdapter;
import norralix.charger.faster.booster.batterysaver.data.Item;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most state lives in fields shared between onCreate, the scan callbacks and the row listeners.
 * window and lp are captured by the brightness row and reused by its dialog. gridArray is the one
 * list that the scan fills, show_grid draws and app_restart replaces.
 */
public class BT_Optimize_screen extends AppCompatActivity {
    /**
     * Index of the brightness option to preselect. It is set in the range 0..4 from the system
     * brightness by scan_screen_brightness_data and by the row's click listener.
     */
    private int brighnessvalue;
    private TextView txtSaver_Recommendations, txtbattery_text,
            txtpower_consumption;
    private LinearLayout llwifi_data, llbluetooth_data, llscreen_brightness,
            llscreen_timeout, llsilent_mode;
    private FrameLayout llfillrect;
    private ImageButton imgbtnscreen_brightness, imgbtnscreen_timeout,
            imgbtnsilent_mode;
    private ImageView imgfill, progress_img;
    private SwitchCompat btnwifidata, btnbluetoothdata;
    private Button btncancel;
    private WifiManager wifiManager;
    private Animation fade_out;
    private long cacheSize = 0, codeSize = 0;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * curBrightnessValue holds the raw system brightness, compared against thresholds up to 255,
     * and falls back to 25 when the setting is missing. paramswidthvaleu is the pixel width of the
     * battery fill at full charge.
     */
    private int curBrightnessValue = 25, paramswidthvaleu, paramsheightvaleu;
    private WindowManager.LayoutParams lp;
    private Window window;
    private GridView gridView;
    private CustomGridViewAdapter customGridAdapter;
    /**
     * Holds the non-system apps whose size answer was above zero. It is only changed on the main
     * thread, through runOnUiThread or the Handler post, so no locking is used around it.
     */
    private ArrayList<Item> gridArray = new ArrayList<>();
    /**
     * progress moves in steps of 10 on the scan thread and progress_counter in steps of 1 on the
     * spinner thread. Each is read and written only by its own thread.
     */
    private int progress = 0, progress_counter = 0;
    private Timer timer_optimze_screen;
    private TimerTask timerTask_optimize_screen;
    private Handler handler;
    private ActivityManager activityManager;
    private AudioManager audio_mngr;
    /**
     * setTimeout first holds the raw timeout in milliseconds and is then overwritten with an
     * option index 0..5. sound_mode holds either a ringer mode or a music-stream volume, depending
     * on devicesize_flag.
     */
    private int setTimeout = 0, sound_mode = 0;
    private SharedPreferences preferences;

    private SharedPreferences.Editor editor;
    /**
     * Read once in onCreate from the default preferences and 0 when absent. A value of 3 or more
     * makes the sound row work on stream volume instead of ringer mode.
     */
    private int devicesize_flag;
    private static final long CACHE_APP = Long.MAX_VALUE;
    private RotateAnimation mRotataAnim = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt_optimize);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        progress_img = (ImageView) findViewById(R.id.progress_img);

        // Pivot at 0.5 of the view's own width and height, so the image spins about its centre. It
        // repeats endlessly until the spinner thread clears it.
        mRotataAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotataAnim.setRepeatCount(Animation.INFINITE);
        mRotataAnim.setDuration(3000);
        preferences = PreferenceManager
                .getDefaultSharedPreferences(BT_Optimize_screen.this);
        editor = preferences.edit();
        // Read before any scan runs, because scan_silent_mode_data and its click listener branch
        // on this value.
        devicesize_flag = preferences.getInt("devicesize_flag", 0);
        // Created on the main thread, so the timer task's handler.post runs its work on the main
        // looper.
        handler = new Handler();
        fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        audio_mngr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        btncancel = (Button) findViewById(R.id.btncancel);

        txtSaver_Recommendations = (TextView) findViewById(R.id.txtSaver_Recommendations);
        txtpower_consumption = (TextView) findViewById(R.id.txtpower_consumption);
        txtbattery_text = (TextView) findViewById(R.id.txtbattery_text);

        llwifi_data = (LinearLayout) findViewById(R.id.llwifi_data);
        llbluetooth_data = (LinearLayout) findViewById(R.id.llbluetooth_data);
        llscreen_brightness = (LinearLayout) findViewById(R.id.llscreen_brightness);
        llscreen_timeout = (LinearLayout) findViewById(R.id.llscreen_timeout);
        llsilent_mode = (LinearLayout) findViewById(R.id.llsilent_mode);

        btnwifidata = (SwitchCompat) findViewById(R.id.btnwifidata);
        btnbluetoothdata = (SwitchCompat) findViewById(R.id.btnbluetoothdata);

        imgbtnscreen_brightness = (ImageButton) findViewById(R.id.imgbtnscreen_brightness);
        imgbtnscreen_timeout = (ImageButton) findViewById(R.id.imgbtnscreen_timeout);
        imgbtnsilent_mode = (ImageButton) findViewById(R.id.imgbtnsilent_mode);

        imgfill = (ImageView) findViewById(R.id.imgfill);
        llfillrect = (FrameLayout) findViewById(R.id.llfillrect);

        // Only the height from the layout is kept. The full-charge width is fixed at 68 dp in
        // pixels; for example, at density 2.0 that is 136 px.
        ViewGroup.LayoutParams params_filllayout = llfillrect.getLayoutParams();
        paramsheightvaleu = params_filllayout.height;
        paramswidthvaleu = (int) (68 * (getResources().getDisplayMetrics().density));

        // The stored reading is drawn only when both level and scale are non-zero, which keeps
        // baterrylevel from dividing by zero.
        if (ConstantData.btInfo_Data.getScale() != 0
                && ConstantData.btInfo_Data.getLevel() != 0)
            baterrylevel(ConstantData.btInfo_Data.getLevel(),
                    ConstantData.btInfo_Data.getScale());


        gridView = (GridView) findViewById(R.id.gridView1);
        // The spinner starts before the threads, so it is turning when the first sleep begins.
        progress_img.startAnimation(mRotataAnim);
        /*
         * On Line scanning for all application Start
         */

        new Thread(new Runnable() {
            public void run() {
                // Counts 1..101 with 45 ms sleeps, about 4.5 s in total. At exactly 100 it posts
                // the UI work that stops and hides the spinner, and one more pass takes the
                // counter to 101 so the loop ends. An interrupted sleep is only logged and the
                // count goes on.
                while (progress_counter <= 100) {
                    progress_counter += 1;
                    try {
                        Thread.sleep(45);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (progress_counter == 100) {
                        BT_Optimize_screen.this.runOnUiThread(new Runnable() {
                            public void run() {
                                progress_img.clearAnimation();
                                progress_img.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                }
            }
        }).start();

        // Drives the staged scan: each step adds 10 to progress, sleeps, then posts work for the
        // range it reached.
        new Thread(new Runnable() {
            public void run() {
                // Steps run at 10, 20, …, 100 and then once more at 110, because 100 still passes
                // the <= 100 test. Both 100 and 110 reach the first branch, so the button label is
                // set twice.
                while (progress <= 100) {
                    progress += 10;
                    if (timer_optimze_screen != null) {
                        try {
                            Thread.sleep(350);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // The branches are checked from the top down, so the first matching threshold
                    // wins. For example, a progress of 70 skips the >= 100 and >= 80 branches and
                    // lands in >= 60.
                    if (progress >= 100) {
                        BT_Optimize_screen.this.runOnUiThread(new Runnable() {
                            public void run() {
                                // The label depends on how many size answers have reached
                                // gridArray by this point. Any item gives the optimize label and
                                // an empty list gives Finish; the click handler later dispatches
                                // on this text.
                                if (gridArray.size() > 0) {
                                    btncancel.setText(getString(R.string.optimize_now));
                                } else {
                                    btncancel.setText(getString(R.string.Finish));
                                }
                            }
                        });
                    } else if (progress >= 80) {
                        BT_Optimize_screen.this.runOnUiThread(new Runnable() {
                            public void run() {
                            }
                        });
                    } else if (progress >= 60) {
                        // Both step 60 and step 70 land here, so the five rows are scanned twice.
                        // Each scan re-reads the system state and replaces its row's single
                        // listener, so the second pass does not stack handlers.
                        BT_Optimize_screen.this.runOnUiThread(new Runnable() {
                            public void run() {
                                scan_wifi_data();
                                scan_bluetooth_data();
                                scan_screen_brightness_data();
                                scan_screen_timeout_data();
                                scan_silent_mode_data();

                            }
                        });
                    } else if (progress >= 40) {
                        BT_Optimize_screen.this.runOnUiThread(new Runnable() {
                            public void run() {
                            }
                        });
                    } else if (progress >= 20) {
                        BT_Optimize_screen.this.runOnUiThread(new Runnable() {
                            public void run() {
                            }
                        });

                    }

                }

            }
        }).start();

        // Does the one-time app scan. It is scheduled below and cancels its own timer on its first
        // run.
        timerTask_optimize_screen = new TimerTask() {
            @Override
            public void run() {

                // Cancelling from inside the task lets this run finish but stops later runs, so
                // the 100 ms period never repeats the scan.
                if (timer_optimze_screen != null)
                    timer_optimze_screen.cancel();

                // The TimerTask runs on the Timer's own thread; the post moves the scan to the
                // main thread, where gridArray and the views are touched.
                handler.post(new Runnable() {
                    public void run() {

                        PackageManager pm = getPackageManager();
                        // Searches the methods declared on the runtime class of the PackageManager
                        // for one named freeStorage, because it is not called through the public
                        // API.
                        Method[] methods = pm.getClass().getDeclaredMethods();
                        for (Method m : methods) {
                            Log.e("methods", m.getName());
                            if (m.getName().equals("freeStorage")) {
                                try {
                                    long desiredFreeStorage = Long.MAX_VALUE;
                                    // Called with Long.MAX_VALUE and null. Any failure, including
                                    // a wrong argument count for the real signature, is swallowed,
                                    // and the loop stops after the first method with that name.
                                    m.invoke(pm, desiredFreeStorage, null);
                                } catch (Exception e) {
                                }
                                break;
                            }
                        }

                        // The scan walks this list of running processes; nothing here filters it
                        // beyond the name and system checks below.
                        List<ActivityManager.RunningAppProcessInfo> procInfo = activityManager.getRunningAppProcesses();

                        Log.e("procInfo.size()", procInfo.size() + "");

                        for (int i = 0; i < procInfo.size(); i++) {
                            ActivityManager.RunningAppProcessInfo process = procInfo.get(i);
                            final String name = process.processName;

                            Log.e("packageName", process.processName.split(":")[0] + "");
                            // Processes whose full name equals this hard-coded string are skipped.
                            if (!name.equals("com.pocketmob.turbobattery")) {
                                try {
                                    // The full process name is passed as a package name. A process
                                    // with a ':' suffix, such as com.example:remote, throws
                                    // NameNotFoundException, which is only printed, and no size
                                    // query is made for it.
                                    boolean isSystem = isSystemPackage(pm.getPackageInfo(name, 0));
                                    Log.e("pkg_info", isSystem + "");

                                    if (!isSystem) {
                                        try {
                                            // getPackageSizeInfo is looked up by name with a
                                            // (String, IPackageStatsObserver) signature. If the
                                            // runtime class has no such public method, getMethod
                                            // throws and the catch below logs it.
                                            final Method getPackageSizeInfoMethod = pm.getClass().getMethod(
                                                    "getPackageSizeInfo", String.class,
                                                    IPackageStatsObserver.class);
                                            // A new observer is made for each package, so each
                                            // answer stays tied to the name it captured.
                                            getPackageSizeInfoMethod.invoke(pm, name,
                                                    new IPackageStatsObserver.Stub() {
                                                        @Override
                                                        public void onGetStatsCompleted(
                                                                PackageStats pStats,
                                                                boolean succeedded)
                                                                throws RemoteException {

                                                            // The answer comes after the query has returned, so
                                                            // this package's size (code + cache + data) is
                                                            // checked here, not in the loop, in a local of its
                                                            // own: answers may come on other threads at once.
                                                            long codeSize = pStats.codeSize;
                                                            codeSize += pStats.cacheSize;

                                                            Log.e("cacheSize", cacheSize + "");

                                                            Log.e("codeSize", codeSize + "");
                                                            codeSize += pStats.dataSize;
                                                            Log.e("dataSize", pStats.dataSize + "");

                                                            // Example: codeSize 4096, cacheSize 0 and dataSize 0
                                                            // sum to 4096, so the app is added. All three at 0
                                                            // sum to 0, and the app is left out.
                                                            if (codeSize > 0) {
                                                                // Moves to the main thread before changing gridArray
                                                                // and the grid view.
                                                                runOnUiThread(new Runnable() {
                                                                    public void run() {
                                                                        try {
                                                                            // pm and name are captured from the enclosing scan.
                                                                            // If the icon lookup throws, no item is added, yet
                                                                            // show_grid still redraws.
                                                                            gridArray.add(new Item(pm.getApplicationIcon(name), name));
                                                                        } catch (Exception e2) {

                                                                        }
                                                                        show_grid();
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    });
                                        } catch (Exception e) {
                                            Log.e("codeSize", e.toString() + "");
                                            // A failed reflective call gets no answer, so no grid
                                            // item is added for this package.
                                            codeSize = 0;
                                        }
                                    }
                                } catch (PackageManager.NameNotFoundException e1) {
                                    e1.printStackTrace();
                                }

                            }

                            // The grid and count label are rebuilt after every process rather than
                            // once after the loop, and again for every app a size answer adds.
                            show_grid();
                        }
                    }
                });

            }
        };

        // The field is assigned only here, after both threads have started; that ordering is what
        // the progress thread's null check observes. The first run comes after 1500 ms.
        timer_optimze_screen = new Timer();
        timer_optimze_screen.schedule(timerTask_optimize_screen,
                1500, 100);
        /*
         * On Line scanning for all application Stop
         */

        btncancel.setOnClickListener(new View.OnClickListener() {

            // Cancelling first means a click in the first 1500 ms stops the app scan before it
            // ever runs.
            public void onClick(View v) {
                if (timer_optimze_screen != null)
                    timer_optimze_screen.cancel();

                // The action is chosen by comparing the visible label, case-insensitively, with
                // the string resources. Any label that matches none of them also closes the
                // screen.
                String strbtncancel = btncancel.getText().toString();
                if (strbtncancel.equalsIgnoreCase(getResources().getString(
                        R.string.Cancel))) {
                    BT_Optimize_screen.this.finish();
                } else if (strbtncancel.equalsIgnoreCase(getResources()
                        .getString(R.string.optimize_now))) {
                    // The grid is rebuilt over the same list with true as the last argument, while
                    // show_grid passes false. It stays on screen during the delay before
                    // app_restart.
                    customGridAdapter = new CustomGridViewAdapter(
                            BT_Optimize_screen.this, R.layout.row_grid,
                            gridArray, true);
                    gridView.setAdapter(customGridAdapter);

                    // Waits up to 3000 ms on the thread's own monitor as a delay, then runs
                    // app_restart on the main thread. An interrupt skips app_restart and is only
                    // printed.
                    Thread T = new Thread() {
                        public void run() {
                            try {
                                synchronized (this) {
                                    this.wait(3000);
                                    BT_Optimize_screen.this
                                            .runOnUiThread(new Runnable() {
                                                public void run() {
                                                    app_restart();
                                                }
                                            });
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    T.start();
                } else if (strbtncancel.equalsIgnoreCase(getResources()
                        .getString(R.string.Finish))) {
                    BT_Optimize_screen.this.finish();
                    return;
                } else {
                    BT_Optimize_screen.this.finish();
                }

            }
        });

    }

    /**
     * An empty list hides both the grid and the count label.
     */
    private void show_grid() {
        int grid_size = gridArray.size();
        if (grid_size > 0) {
            gridView.setVisibility(View.VISIBLE);
            txtpower_consumption.setVisibility(View.VISIBLE);
            txtpower_consumption.setText(grid_size + " " + getString(R.string.power_and_memory));
            customGridAdapter = new CustomGridViewAdapter(BT_Optimize_screen.this,
                    R.layout.row_grid, gridArray, false);
            gridView.setAdapter(customGridAdapter);
        } else {
            gridView.setVisibility(View.GONE);
            txtpower_consumption.setVisibility(View.GONE);
        }
    }

    /**
     * A package counts as a system one when the FLAG_SYSTEM bit is set in its application flags.
     */
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Repeats the freeStorage call from the scan, then kills every running package not skipped by
     * the name check, and finally resets the grid, label and button.
     */
    private void app_restart() {
        PackageManager pm = getPackageManager();
        // Same reflective freeStorage lookup as the scan: the first declared method with that name
        // gets Long.MAX_VALUE and null, and failures are ignored.
        Method[] methods = pm.getClass().getDeclaredMethods();
        for (Method m : methods) {
            Log.e("methods", m.getName());
            if (m.getName().equals("freeStorage")) {
                try {
                    long desiredFreeStorage = Long.MAX_VALUE;
                    m.invoke(pm, desiredFreeStorage, null);
                } catch (Exception e) {
                }
                break;
            }
        }

        List<ActivityManager.RunningAppProcessInfo> procInfo = activityManager.getRunningAppProcesses();

        Log.e("procInfo.size()", procInfo.size() + "");

        for (int i = 0; i < procInfo.size(); i++) {
            ActivityManager.RunningAppProcessInfo process = procInfo.get(i);
            String name = process.processName;
            // The part before the first ':' is the package, so com.example:remote and com.example
            // both target com.example.
            String packageName = process.processName.split(":")[0];

            Log.e("packageName", packageName + "");
            // The skip compares the full process name, while the kill below uses the part before
            // ':'.
            if (!name.equals("com.pocketmob.turbobattery")) {
                try {
                    // The system check is only logged here. It does not keep system packages out
                    // of the kill calls below.
                    Log.e("pkg_info", isSystemPackage(pm.getPackageInfo(name, 0)) + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Both calls are made for each process that passes the name check, so a package
                // with several processes is targeted once per process.
                activityManager.killBackgroundProcesses(packageName);
                activityManager.restartPackage(packageName);
            }

        }

        // gridArray is replaced, not cleared; size answers that arrive later add to the new list.
        // Since the new list is empty, the label below shows 0.
        gridArray = new ArrayList<Item>();
        customGridAdapter = new CustomGridViewAdapter(this, R.layout.row_grid,
                gridArray, false);
        gridView.setAdapter(customGridAdapter);
        btncancel.setText(getString(R.string.Finish));
        txtpower_consumption.setText(gridArray.size() + " "
                + getString(R.string.power_and_memory_killed));

    }

    public void scan_wifi_data() {
        // The switch is set before its listener is attached, so the initial sync does not write
        // the state back through setWifiEnabled. On the second scan the state is usually
        // unchanged, so no callback fires.
        btnwifidata.setChecked(wifiManager.isWifiEnabled());
        llwifi_data.setVisibility(View.VISIBLE);
        llwifi_data.setAnimation(fade_out);
        btnwifidata.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle writes the switch state straight to the Wi-Fi radio.
                wifiManager.setWifiEnabled(isChecked);
            }
        });
    }

    private void scan_bluetooth_data() {

        llbluetooth_data.setVisibility(View.VISIBLE);
        llbluetooth_data.setAnimation(fade_out);
        // getDefaultAdapter gives null on a device without Bluetooth. In that case the switch
        // keeps its current state, and the listener below reports the missing support.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            // Only ON, OFF and TURNING_OFF are mapped. STATE_TURNING_ON leaves the switch as it
            // was.
            if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                btnbluetoothdata.setChecked(true);
            } else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                btnbluetoothdata.setChecked(false);
            } else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
                btnbluetoothdata.setChecked(false);
            }
        }

        btnbluetoothdata.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The adapter is fetched again on each toggle rather than relying on the field set
                // during the scan.
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {
                    Toast.makeText(
                            BT_Optimize_screen.this,
                            getResources()
                                    .getString(
                                            R.string.Device_does_not_support_Bluetooth),
                            Toast.LENGTH_SHORT).show();
                } else if (isChecked) {
                    // enable() and disable() are called directly, with no check on whether the
                    // call was accepted.
                    mBluetoothAdapter.enable();
                } else {
                    mBluetoothAdapter.disable();
                }
            }
        });

    }

    private void scan_screen_brightness_data() {

        llscreen_brightness.setVisibility(View.VISIBLE);
        llscreen_brightness.setAnimation(fade_out);

        // Captured into fields because the dialog's click handler applies its choice through this
        // same lp and window.
        window = getWindow();
        lp = window.getAttributes();

        try {
            // Reads the system brightness, which the thresholds below treat as 0..255.
            curBrightnessValue = android.provider.Settings.System.getInt(
                    getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
            Log.e("curBrightnessValue", curBrightnessValue + "");
        } catch (Settings.SettingNotFoundException e1) {
            e1.printStackTrace();
            Log.e("Exception", e1.toString());
            // A missing setting falls back to 25, which maps to option 0 and the first icon.
            curBrightnessValue = 25;
            Toast.makeText(
                    BT_Optimize_screen.this,
                    getResources().getString(R.string.Setting_Not_Found),
                    Toast.LENGTH_SHORT).show();
        }
        // Traces: 0 → first icon, index unchanged; 20 → index 0; 50 → index 1; exactly 127 → index
        // 2; 100 or 180 → index 3; 240 → index 4. Above 255 nothing is set.
        if (curBrightnessValue == 0) {
            imgbtnscreen_brightness
                    .setImageResource(R.drawable.brightness_1_36);
        } else if (curBrightnessValue <= 25) {
            brighnessvalue = 0;
            imgbtnscreen_brightness
                    .setImageResource(R.drawable.brightness_1_36);
        } else if (curBrightnessValue <= 63) {
            brighnessvalue = 1;
            imgbtnscreen_brightness
                    .setImageResource(R.drawable.brightness_2_36);
        } else if (curBrightnessValue == 127) {
            brighnessvalue = 2;
            imgbtnscreen_brightness
                    .setImageResource(R.drawable.brightness_3_36);
        } else if (curBrightnessValue <= 191) {
            brighnessvalue = 3;
            imgbtnscreen_brightness
                    .setImageResource(R.drawable.brightness_4_36);
        } else if (curBrightnessValue <= 255) {
            brighnessvalue = 4;
            imgbtnscreen_brightness
                    .setImageResource(R.drawable.brightness_5_36);
        }

        imgbtnscreen_brightness.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                window = getWindow();
                lp = window.getAttributes();

                try {
                    curBrightnessValue = android.provider.Settings.System
                            .getInt(getContentResolver(),
                                    Settings.System.SCREEN_BRIGHTNESS);

                } catch (Settings.SettingNotFoundException e1) {
                    e1.printStackTrace();
                    curBrightnessValue = 25;
                    Toast.makeText(
                            BT_Optimize_screen.this,
                            getResources().getString(R.string.Setting_Not_Found),
                            Toast.LENGTH_SHORT).show();
                }
                // Re-reads the setting on each click, so changes made elsewhere pick the right
                // preselection. A reading of 0 keeps the previous index.
                if (curBrightnessValue != 0) {
                    if (curBrightnessValue <= 25) {
                        brighnessvalue = 0;
                    } else if (curBrightnessValue <= 63) {
                        brighnessvalue = 1;
                    } else if (curBrightnessValue == 127) {
                        brighnessvalue = 2;
                    } else if (curBrightnessValue <= 191) {
                        brighnessvalue = 3;
                    } else if (curBrightnessValue <= 255) {
                        brighnessvalue = 4;
                    }

                }
                // The index computed above becomes the dialog's checked item.
                openDialog_for_Screen_Brightness(brighnessvalue);
            }
        });

    }

    private void scan_screen_timeout_data() {

        llscreen_timeout.setVisibility(View.VISIBLE);
        llscreen_timeout.setAnimation(fade_out);

        // Returns 0 when the setting is absent. That matches no case below, so option 0 and the
        // 15-second icon are used.
        setTimeout = Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, 0);

        Log.e("setTimeout", setTimeout + "");
        // Maps milliseconds to dialog indices: 15000→0, 30000→1, 60000→2, 120000→3, 600000→4,
        // 1800000→5. Any other value, such as 300000, becomes 0.
        if (setTimeout == 15000) {
            setTimeout = 0;
            imgbtnscreen_timeout.setImageResource(R.drawable.timeout_15s36);
        } else if (setTimeout == 30000) {
            setTimeout = 1;
            imgbtnscreen_timeout.setImageResource(R.drawable.timeout_30s_36);
        } else if (setTimeout == 60000) {
            setTimeout = 2;
            imgbtnscreen_timeout.setImageResource(R.drawable.timeout_1m_36);
        } else if (setTimeout == 120000) {
            setTimeout = 3;
            imgbtnscreen_timeout.setImageResource(R.drawable.timeout_2m_36);
        } else if (setTimeout == 600000) {
            setTimeout = 4;
            imgbtnscreen_timeout.setImageResource(R.drawable.timeout_10m_36);
        } else if (setTimeout == 1800000) {
            setTimeout = 5;
            imgbtnscreen_timeout.setImageResource(R.drawable.timeout_30m_36);
        } else {
            setTimeout = 0;
            imgbtnscreen_timeout.setImageResource(R.drawable.timeout_15s36);
        }

        imgbtnscreen_timeout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Re-read on each click with the same mapping, so the dialog preselects the
                // current system value.
                setTimeout = Settings.System.getInt(getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT, 0);

                Log.e("setTimeout", setTimeout + "");
                if (setTimeout == 15000) {
                    setTimeout = 0;
                } else if (setTimeout == 30000) {
                    setTimeout = 1;
                } else if (setTimeout == 60000) {
                    setTimeout = 2;
                } else if (setTimeout == 120000) {
                    setTimeout = 3;
                } else if (setTimeout == 600000) {
                    setTimeout = 4;
                } else if (setTimeout == 1800000) {
                    setTimeout = 5;
                } else {
                    setTimeout = 0;
                }
                openDialog_for_Screen_timeout(setTimeout);
            }
        });

    }

    private void scan_silent_mode_data() {
        llsilent_mode.setVisibility(View.VISIBLE);
        llsilent_mode.setAnimation(fade_out);

        // These first reads are only logged. sound_mode is read again in the branches below.
        sound_mode = audio_mngr.getRingerMode();
        Log.e("sound_mode", sound_mode + "");
        Log.e("stream_volume",
                audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC) + "");

        Log.e("stream_notify_volume",
                audio_mngr.getStreamVolume(AudioManager.STREAM_NOTIFICATION)
                        + "");

        // With the flag at 3 or more the icon follows the music volume: 0 or less → silent, 1..2 →
        // sound_1, 3..6 → sound_2, 7 and above → sound_3.
        if (devicesize_flag >= 3) {
            sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (sound_mode <= 0) {
                imgbtnsilent_mode.setImageResource(R.drawable.silent_32);
            } else if (sound_mode <= 2) {
                imgbtnsilent_mode.setImageResource(R.drawable.sound_1_32);
            } else if (sound_mode > 4 && sound_mode >= 7) {
                if (sound_mode >= 7) {
                    imgbtnsilent_mode.setImageResource(R.drawable.sound_3_32);

                }
            } else {
                imgbtnsilent_mode.setImageResource(R.drawable.sound_2_32);
            }
        } else {
            // Otherwise the icon follows the ringer mode. Any mode other than the three named ones
            // leaves the icon unchanged.
            sound_mode = audio_mngr.getRingerMode();
            if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
                imgbtnsilent_mode.setImageResource(R.drawable.silent_32);
            } else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
                imgbtnsilent_mode.setImageResource(R.drawable.vibrate_32);
            } else if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
                imgbtnsilent_mode.setImageResource(R.drawable.sound_3_32);
            }
        }

        imgbtnsilent_mode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cycles the music volume through 7+ → 0 → 2 → 4 → 7. For example, a volume of 5
                // goes to 7. The notification stream is set to the same value each time.
                if (devicesize_flag >= 3) {
                    sound_mode = audio_mngr
                            .getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (sound_mode >= 7) {
                        imgbtnsilent_mode.setImageResource(R.drawable.silent_32);
                        // A flags argument of 0 asks for no volume UI or sound on the change.
                        audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
                                0);
                        audio_mngr.setStreamVolume(
                                AudioManager.STREAM_NOTIFICATION, 0, 0);

                    } else if (sound_mode <= 0) {
                        imgbtnsilent_mode.setImageResource(R.drawable.sound_1_32);
                        audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 2,
                                0);
                        audio_mngr.setStreamVolume(
                                AudioManager.STREAM_NOTIFICATION, 2, 0);

                    } else if (sound_mode <= 2) {
                        imgbtnsilent_mode.setImageResource(R.drawable.sound_2_32);
                        audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 4,
                                0);
                        audio_mngr.setStreamVolume(
                                AudioManager.STREAM_NOTIFICATION, 4, 0);

                    } else if (sound_mode <= 4 || sound_mode < 7) {
                        imgbtnsilent_mode.setImageResource(R.drawable.sound_3_32);
                        audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 7,
                                0);
                        audio_mngr.setStreamVolume(
                                AudioManager.STREAM_NOTIFICATION, 7, 0);

                    }
                } else {
                    // Cycles the ringer mode normal → silent → vibrate → normal. Each new mode is
                    // also saved under "sound_mode" with a blocking commit().
                    sound_mode = audio_mngr.getRingerMode();
                    if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
                        imgbtnsilent_mode.setImageResource(R.drawable.silent_32);
                        audio_mngr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        editor.putInt("sound_mode",
                                AudioManager.RINGER_MODE_SILENT);
                        editor.commit();
                    } else if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
                        imgbtnsilent_mode
                                .setImageResource(R.drawable.vibrate_32);
                        editor.putInt("sound_mode",
                                AudioManager.RINGER_MODE_VIBRATE);
                        editor.commit();
                        audio_mngr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    } else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
                        imgbtnsilent_mode.setImageResource(R.drawable.sound_3_32);
                        editor.putInt("sound_mode",
                                AudioManager.RINGER_MODE_NORMAL);
                        editor.commit();
                        audio_mngr
                                .setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }
                }
            }
        });
    }

    /**
     * Builds dialogs on the parent activity when this one is embedded in another, and on itself
     * otherwise.
     */
    private Context getDialogContext() {
        Context context;
        if (getParent() != null)
            context = getParent();
        else
            context = this;
        return context;
    }

    /**
     * checkedItem is the preselected option index, 0..4.
     */
    protected void openDialog_for_Screen_Brightness(int checkedItem) {
        try {
            // The option order matches the item indices 0..4 used by the click handler and by the
            // preselected index.
            CharSequence[] options = {
                    getString(R.string.per_10),
                    getString(R.string.per_25),
                    getString(R.string.per_50),
                    getString(R.string.per_75),
                    getString(R.string.per_100)};

            AlertDialog.Builder alt_bld = new AlertDialog.Builder(
                    getDialogContext(), R.style.dialog);

            alt_bld.setIcon(R.mipmap.ic_launcher);
            alt_bld.setTitle(getString(R.string.Screen_Brightness));

            // The dialog opens with checkedItem already marked. The first tap applies that choice
            // and closes it.
            alt_bld.setSingleChoiceItems(options, checkedItem,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            dialog.dismiss();

                            // The running value is incremented and logged, and reset to 0 for the
                            // 100% choice. Later clicks on the row recompute it from the system
                            // setting before the dialog opens.
                            brighnessvalue = brighnessvalue + 1;
                            Log.e("brighnessvalue", brighnessvalue + "");

                            // 0.10 is the default if the item matches no branch, but with five
                            // options every index 0..4 matches one.
                            float brightness = 0.10f;
                            if (item == 0) {
                                imgbtnscreen_brightness
                                        .setImageResource(R.drawable.brightness_1_36);
                                lp.screenBrightness = 0.10f;
                                brightness = 0.10f;
                            } else if (item == 1) {
                                brightness = 0.25f;
                                lp.screenBrightness = 0.25f;
                                imgbtnscreen_brightness
                                        .setImageResource(R.drawable.brightness_2_36);
                            } else if (item == 2) {
                                brightness = 0.50f;
                                lp.screenBrightness = 0.50f;
                                imgbtnscreen_brightness
                                        .setImageResource(R.drawable.brightness_3_36);
                            } else if (item == 3) {
                                brightness = 0.75f;
                                lp.screenBrightness = 0.75f;
                                imgbtnscreen_brightness
                                        .setImageResource(R.drawable.brightness_4_36);
                            } else if (item == 4) {
                                brighnessvalue = 0;
                                brightness = 1.00f;
                                lp.screenBrightness = 1.00f;
                                imgbtnscreen_brightness
                                        .setImageResource(R.drawable.brightness_5_36);
                            }
                            Log.e("brightness", brightness + "");

                            // Applies the choice to this window straight away, whatever happens to
                            // the system write below.
                            window.setAttributes(lp);

                            // The fraction is scaled to 0..255 with truncation: 0.10→25, 0.25→63,
                            // 0.50→127, 0.75→191, 1.00→255. Each result sits on a threshold of the
                            // brightness mapping, so the next read preselects the same option.
                            int SysBackLightValue = (int) (255 * brightness);
                            Log.e("SysBackLightValue", SysBackLightValue + "");

                            // Writing system settings needs write-settings permission. Without it
                            // the write fails and is ignored, as for the timeout.
                            try {
                                android.provider.Settings.System.putInt(
                                        getContentResolver(),
                                        android.provider.Settings.System.SCREEN_BRIGHTNESS,
                                        SysBackLightValue);
                            } catch (Exception e) {
                            }

                        }
                    });
            AlertDialog alert = alt_bld.create();
            alert.show();

        } catch (Exception e) {
            Log.e("Error playing file:- ", e.toString());
        }
    }

    protected void openDialog_for_Screen_timeout(int screentimeoutvalue) {
        try {
            // The option order matches the indices 0..5 produced by scan_screen_timeout_data.
            CharSequence[] options = {
                    getString(R.string.seconds_15),
                    getString(R.string.seconds_30),
                    getString(R.string.minute_1),
                    getString(R.string.minutes_2),
                    getString(R.string.minutes_10),
                    getString(R.string.minutes_30)};

            AlertDialog.Builder alt_bld = new AlertDialog.Builder(
                    getDialogContext(), R.style.dialog);

            alt_bld.setIcon(R.mipmap.ic_launcher);
            alt_bld.setTitle(getString(R.string.Screen_Time_out));

            alt_bld.setSingleChoiceItems(options, screentimeoutvalue,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            dialog.dismiss();
                            // 15000 ms is the default; each of the six indices sets its own value
                            // below.
                            int time = 15000;
                            if (item == 0) {
                                time = 15000;
                                imgbtnscreen_timeout
                                        .setImageResource(R.drawable.timeout_15s36);
                            } else if (item == 1) {
                                time = 30000;
                                imgbtnscreen_timeout
                                        .setImageResource(R.drawable.timeout_30s_36);
                            } else if (item == 2) {
                                time = 60000;
                                imgbtnscreen_timeout
                                        .setImageResource(R.drawable.timeout_1m_36);
                            } else if (item == 3) {
                                time = 120000;
                                imgbtnscreen_timeout
                                        .setImageResource(R.drawable.timeout_2m_36);
                            } else if (item == 4) {
                                time = 600000;
                                imgbtnscreen_timeout
                                        .setImageResource(R.drawable.timeout_10m_36);
                            } else if (item == 5) {
                                time = 1800000;
                                imgbtnscreen_timeout
                                        .setImageResource(R.drawable.timeout_30m_36);
                            }

                            // Writes the chosen milliseconds to the system timeout setting. A
                            // failed write is ignored, while the icon above has already changed.
                            try {
                                Settings.System.putInt(getContentResolver(),
                                        Settings.System.SCREEN_OFF_TIMEOUT,
                                        time);
                            } catch (Exception e) {
                            }
                        }
                    });
            AlertDialog alert = alt_bld.create();
            alert.show();

        } catch (Exception e) {
            Log.e("Error playing file:- ", e.toString());
        }
    }

    /**
     * Sizes the fill image in proportion to the charge and shows the percentage. The caller has
     * already checked that level and scale are non-zero.
     */
    private void baterrylevel(int level, int scale) {

        // Multiplying before dividing keeps integer precision. For example, 136 * 50 / 100 = 68
        // px, whereas 50 / 100 alone would truncate to 0.
        int batlevel = paramswidthvaleu * level / scale;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imgfill
                .getLayoutParams();
        // The layout params are changed in place while onCreate is still running, so the new width
        // is used when the view is first laid out.
        params.width = batlevel;

        // Integer percent: level 37 with scale 50 gives 3700 / 50 = 74, shown as 74%.
        if (level != 0 && scale != 0)
            txtbattery_text.setText((level * 100 / scale) + "%");

    }

}
