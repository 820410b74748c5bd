/*
 * Drives the main battery screen: a ring showing the charge percent, a row of quick toggles
 * (Wi-Fi, Bluetooth, GPS, airplane mode, mobile data, brightness, screen timeout, sound) and a
 * switch that turns a saved power-saving mode on or off. onCreateView binds views through
 * initView, then initData loads preferences and wires the mode switch. onResume re-reads the mode,
 * rebuilds the switch listener and registers five broadcast receivers, which onDestroy
 * unregisters. Battery, Bluetooth, airplane and GPS broadcasts all lead to baterrylevel and
 * layout_view_display; these re-read each toggle's system state, redraw its icon and re-attach the
 * tile click handlers. Turning the mode on first snapshots the current settings with saveState,
 * and turning it off restores them with loadState, so both depend on the preference keys written
 * there.
 */
package norralix.charger.faster.booster.batterysaver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.startapp.android.publish.adsCommon.StartAppAd;

import norralix.charger.faster.booster.batterysaver.data.Advance_Mode_data;
import norralix.charger.faster.booster.batterysaver.data.ConstantData;
import norralix.charger.faster.booster.batterysaver.view.ColorfulRingProgressView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MainTopFragment extends Fragment implements OnClickListener {
    /**
     * Receives the sticky ACTION_BATTERY_CHANGED broadcast. It is recreated on every onResume, and
     * the previous instance is unregistered before the new one is registered.
     */
    private BroadcastReceiver batteryInfoReceiver;
    /**
     * These four receivers are inner classes so they can call baterrylevel and layout_view_display
     * on this fragment. Each one is created and registered in onResume and unregistered in
     * onDestroy.
     */
    private BatteryWIFIReceiver wifireceiver;
    private BatteryBluetoothReceiver bluetoothreceiver;
    private BatteryFlightModeReceiver flightmodereceiver;
    private BatteryGPSModeReceiver gpsmodereceiver;

    /**
     * Raw extras copied from the last battery broadcast. They are also pushed into
     * ConstantData.btInfo_Data, so a later resume can show them before a fresh broadcast arrives.
     */
    private int health;
    private int icon_small;
    private int plugged;
    private boolean present;
    private String technology;
    private int temperature;
    private int voltage;
    private int level;
    private int status;
    private int scale;
    /**
     * Charge as an integer percent, level * 100 / scale with integer division; for example, level
     * 37 of scale 50 gives 74.
     */
    private int currentPercent = 0;

    private WifiManager wifiManager;
    private WindowManager.LayoutParams lp;
    private BluetoothAdapter mBluetoothAdapter;
    private LocationManager service;
    /**
     * Static, so every instance of this fragment shares the manager last fetched; it is reassigned
     * in initData and again in onResume.
     */
    public static ConnectivityManager connMgr;
    public NotificationManager notificationMgr;
    private AudioManager audio_mngr;
    private int width;
    private int height;

    private SharedPreferences preferences;
    private Editor editor;

    private boolean gps_enabled = false;
    private boolean mobiledata = false;
    private View mContentView = null;
    private ImageView imgbtnSound, imgbtnTimeout, imgbtnwifi, imgbtnbluetooth, imgbtngps, imgbtnFlightmode, imgbtnbrightness, imgbtnData;
    private SwitchCompat imgbtnmodeon;
    private ImageButton imgbtnmodesetting, mSetBtn;
    private LinearLayout llmain, ll_optionview;
    private LinearLayout llwifi, llbluetooth, llgps, llFlightmode, llData, llbrightness, llTimeout, llSound;
    private TextView txtwifi, txtbluetoothoption, txtbrightnessoption, txtgpsoption, txtFlightmodeoption, txtData, txtSound, txtTimeout;
    private TextView txtmode;
    private TextView txtbrightness;
    private CardView txtoptimize;
    private Animation slide_in_left;
    /**
     * Holds the screen-off timeout in milliseconds after a read. Inside the timeout click handler
     * it is overwritten with a cycle index from 0 to 5 before being passed to
     * setTimeout_screen_off.
     */
    private int setTimeout = 0;
    /**
     * Launch counter persisted under "ad_counter"; initData increments it once per view creation.
     */
    private int ad_counter = 1;

    private int memClass;

    private Window window;
    private int sound_mode;

    /**
     * Bitmap cache bounded in bytes, sized in initData from the app's memory class.
     */
    private LruCache<String, Bitmap> bitmapCache;
    private int cacheSize;

    private boolean flightmode_enable = false, flagmodeon;
    /**
     * brighness is the 0–255 value read from the advanced-mode data. brighnessvalue is the step
     * index 0–4 used by the brightness tile. curBrightnessValue is the last system brightness
     * read, and it falls back to 25 when the setting cannot be read.
     */
    private int brighness = 63, brighnessvalue = 0, curBrightnessValue = 25;
    private ImageView mMoreBtn = null;
    private AlphaAnimation mAlphaAnim = null;

    /**
     * Standby-time index from the advanced-mode data, passed unchanged to
     * ConstantData.customize_mode.
     */
    private int standbyindex = 0;
    /**
     * modeprefdata selects the saver mode (1, 2 or 3, default 1). devicesize_flag is the size
     * class from getDeviceSize, from 1 for small through 4 for extra-large.
     */
    private int modeprefdata, devicesize_flag;
    private boolean modebooleanflag;
    private Advance_Mode_data advanceModeData;
    private boolean isMute, isVibrate;
    private String stradMode_data;
    private ColorfulRingProgressView mColorProgressView = null;
    private TextView mProgressText = null;

    private Intent intentBatteryUsage;
    private FrameLayout mAadviewLayout = null;


    /**
     * Guards ShowBanner so its body runs only on the first call.
     */
    private boolean mIsShowBanner = false;

    /**
     * Marks the fragment as gone in preferences, detaches every receiver and strips view
     * drawables. Each unregister sits in its own try, so an IllegalArgumentException from a
     * receiver that was never registered does not skip the others.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reverses the flags initData sets: startflag goes from false back to true and
        // connecting_plug from true back to false. These two keys therefore record whether this
        // screen is alive.
        editor.putBoolean("startflag", true);
        editor.commit();

        editor.putBoolean("connecting_plug", false);
        editor.commit();

        try {
            if (batteryInfoReceiver != null) {
                getActivity().unregisterReceiver(batteryInfoReceiver);
            }
        } catch (Exception e) {
        }
        try {
            if (wifireceiver != null)
                getActivity().unregisterReceiver(wifireceiver);
        } catch (Exception e) {
        }
        try {
            if (bluetoothreceiver != null)
                getActivity().unregisterReceiver(bluetoothreceiver);
        } catch (Exception e) {
        }
        try {
            if (flightmodereceiver != null)
                getActivity().unregisterReceiver(flightmodereceiver);
        } catch (Exception e) {
        }
        try {
            if (gpsmodereceiver != null)
                getActivity().unregisterReceiver(gpsmodereceiver);
        } catch (Exception e) {
        }
        // Requests a collection once the receivers, which hold references to this fragment, have
        // been released; the runtime is free to ignore the request.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();

        // Runs after the receivers are gone, so no broadcast can redraw into views whose children
        // have been removed. If mContentView was never set, the resulting NullPointerException
        // lands in the catch.
        try {
            unbindDrawables(mContentView.findViewById(R.id.llBatterymain));
        } catch (Exception e) {
        }

    }

    /**
     * Walks the view tree depth-first. Each background drawable loses its callback so it no longer
     * references its view. Each group removes its children only after they have been visited,
     * because removing them first would leave nothing to recurse into.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Inflates the layout, then runs initView before initData. initData and every later handler
     * dereference the views that initView looks up.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_top_layout, container, false);
        initView();
        initData();

        return mContentView;
    }

    /**
     * Loads preferences, sizes the bitmap cache, records the screen metrics and size class in
     * ConstantData, bumps the launch counter, sets up the mode switch and fills ConstantData's
     * battery lookup tables. The editor created here is used for all later writes until onResume
     * replaces it.
     */
    private void initData() {

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();

        // Set true while the screen exists; onDestroy writes false.
        editor.putBoolean("connecting_plug", true);
        editor.commit();

        llmain = (LinearLayout) mContentView.findViewById(R.id.llmain);
        slide_in_left = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left);

        llmain.startAnimation(slide_in_left);
        ActivityManager am = ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE));
        memClass = am.getMemoryClass();
        // The budget is one tenth of the memory class, in bytes: a memory class of 64 gives 1024 *
        // 1024 * 64 / 10 = 6,710,886 bytes.
        cacheSize = 1024 * 1024 * memClass / 10;
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counts each entry by its pixel buffer size, height times row stride, so the
                // maximum set above is measured in bytes rather than in entries.
                return value.getHeight() * value.getRowBytes();
            }
        };

        // A pulsing fade from full to 10% opacity and back, 800 ms each way, repeated forever. It
        // is started on the more button in onResume and cleared in onPause.
        mAlphaAnim = new AlphaAnimation(1.0f, 0.1f);
        mAlphaAnim.setDuration(800);
        mAlphaAnim.setRepeatMode(Animation.REVERSE);
        mAlphaAnim.setRepeatCount(Animation.INFINITE);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        // Stored in ConstantData so that layout_for_options can hide the tile labels when the
        // width is 480 pixels or less.
        ConstantData.screenwidth = width;
        ConstantData.screenheight = height;

        Log.e("width", width + "");
        Log.e("height", "" + height);
        Log.e("Build.VERSION.SDK_INT", "" + Build.VERSION.SDK_INT);

        // Computed from the configuration's size bucket and kept in three places: this field,
        // ConstantData.devicesize_flag and the "devicesize_flag" preference.
        devicesize_flag = getDeviceSize(getActivity());
        ConstantData.devicesize_flag = devicesize_flag;
        editor.putInt("devicesize_flag", devicesize_flag);
        editor.commit();

        ad_counter = preferences.getInt("ad_counter", 0);
        // devicesize_flag is read back from the value just stored, so it always equals the
        // getDeviceSize result.
        devicesize_flag = preferences.getInt("devicesize_flag", 0);
        // Read, increment, store, read back: a stored count of 4 becomes 5, and a first launch
        // with no stored value yields 1.
        ad_counter = ad_counter + 1;
        editor.putInt("ad_counter", ad_counter);
        editor.commit();
        ad_counter = preferences.getInt("ad_counter", 0);
        // The location, connectivity and audio managers are fetched here; onResume fetches the
        // location and connectivity managers again.
        service = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        audio_mngr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        txtmode = (TextView) mContentView.findViewById(R.id.txtmode);
        txtoptimize = (CardView) mContentView.findViewById(R.id.txtoptimize);


        // Only extra-large screens (size class 4) get the larger mode title text.
        if (ConstantData.devicesize_flag > 3) {
            txtmode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textextralargesize));
        }

        // Opens the optimize screen, then shows an interstitial through the ad SDK's static call.
        txtoptimize.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), BT_Optimize_screen.class));
                StartAppAd.showAd(getActivity());
            }
        });

        notificationMgr = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        ll_optionview = (LinearLayout) mContentView.findViewById(R.id.ll_optionview);


        // startflag stays false while this screen is alive; onDestroy sets it back to true.
        editor.putBoolean("startflag", false);
        editor.commit();

        // Mode 1, 2 or 3 picks the title shown; any other stored value leaves the title as laid
        // out. The same three-way choice is repeated in onResume and in both switch listeners, so
        // adding a mode means changing each place.
        modeprefdata = preferences.getInt("mode", 1);
        modebooleanflag = preferences.getBoolean("modeflag", false);


        if (modeprefdata == 1) {
            txtmode.setText(R.string.Super_Power_Saving_Mode);
        }
        if (modeprefdata == 2) {
            txtmode.setText(R.string.Sleep_Mode);
        }
        if (modeprefdata == 3) {
            txtmode.setText(R.string.Advanced_Customized_Mode);
        }

        imgbtnmodeon = (SwitchCompat) mContentView.findViewById(R.id.imgbtnmodeon);
        imgbtnmodesetting = (ImageButton) mContentView.findViewById(R.id.imgbtnmodesetting);
        imgbtnmodesetting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BT_Setting.class));

            }
        });


        // Called before the listener below is attached, so restoring the saved checked state here
        // triggers no mode change.
        imgbtnmodeon.setChecked(modebooleanflag);

        // onResume replaces this listener with an equivalent one, because a CompoundButton keeps
        // only one checked-change listener. Any change to mode behaviour has to be made in both.
        imgbtnmodeon.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Snapshots Wi-Fi, Bluetooth, volume, ringer, timeout and brightness before
                    // the mode changes them, so switching off can restore them through loadState.
                    saveState();
                    editor.putBoolean("modeflag", true);
                    editor.commit();
                    flagmodeon = true;

                    if (modeprefdata == 1) {
                        ConstantData.super_Powersaving(getActivity(), devicesize_flag);
                    }

                    if (modeprefdata == 2) {
                        ConstantData.sleep_mode(getActivity(), devicesize_flag);
                    }

                    // Advanced mode keeps its settings as JSON under "adMode_data" and decodes
                    // them with Gson into Advance_Mode_data. When nothing has been saved the
                    // string is empty, so no settings are applied, although modeflag is still set
                    // to true.
                    if (modeprefdata == 3) {

                        stradMode_data = preferences.getString("adMode_data", "");
                        Gson gson = new Gson();
                        advanceModeData = new Advance_Mode_data();

                        if (!stradMode_data.equalsIgnoreCase("")) {
                            advanceModeData = gson.fromJson(stradMode_data, Advance_Mode_data.class);

                            brighness = advanceModeData.getBrightness();
                            standbyindex = advanceModeData.getStandbytime();
                            isMute = advanceModeData.isMute();
                            isVibrate = advanceModeData.isVibrate();

                            Log.e("standbyindex", "" + standbyindex);
                            Log.e("brighness", "" + brighness);
                            ConstantData.customize_mode(getActivity(), isMute, isVibrate, brighness, standbyindex, devicesize_flag);
                        }

                    }

                } else {
                    // In this listener the saved settings are restored before ConstantData.off
                    // runs; the listener installed in onResume restores them after it.
                    loadState();

                    flagmodeon = false;
                    editor.putBoolean("modeflag", false);
                    editor.commit();
                    ConstantData.off(getActivity(), devicesize_flag);

                }
                layout_view_display();
                // Runs after either branch, once the mode has been applied or cleared and the
                // icons redrawn.
                ConstantData.connectToBatteryService(getActivity());
            }
        });

        // battery health hash table start
        ConstantData.bat_health_hashTable.put("0", "Unknown");
        // The keys are the battery broadcast's integer health codes written as strings, so a
        // lookup must use String.valueOf(health); code 2 maps to "Good" and 3 to "Over Heat".
        ConstantData.bat_health_hashTable.put("1", "Unknown");
        ConstantData.bat_health_hashTable.put("2", "Good");
        ConstantData.bat_health_hashTable.put("3", "Over Heat");
        ConstantData.bat_health_hashTable.put("4", "Dead");
        ConstantData.bat_health_hashTable.put("5", "Over Voltage");
        ConstantData.bat_health_hashTable.put("6", "Unspecified Failure");
        ConstantData.bat_health_hashTable.put("7", "Cold");

        // battery health hash table end

        // bat status hash table start

        ConstantData.bat_status_hashTable.put("0", "Unknown");
        // Keyed by the battery status code as a string; 2 maps to "Charging" and 5 to "Full".
        ConstantData.bat_status_hashTable.put("1", "Unknown");
        ConstantData.bat_status_hashTable.put("2", "Charging");
        ConstantData.bat_status_hashTable.put("3", "Discharging");
        ConstantData.bat_status_hashTable.put("4", "Not Charging");
        ConstantData.bat_status_hashTable.put("5", "Full");

        // bat status hash table end

        // bat plugged hash table start

        ConstantData.bat_plugged_hashTable.put("0", "Unknown");
        // Keyed by the plugged extra as a string: 1 is AC, 2 is USB and 4 is wireless. A value of
        // 0, which means no charger, shows "Unknown".
        ConstantData.bat_plugged_hashTable.put("1", "AC");
        ConstantData.bat_plugged_hashTable.put("2", "USB");
        ConstantData.bat_plugged_hashTable.put("3", "Unknown");
        ConstantData.bat_plugged_hashTable.put("4", "Wireless");

        // bat plugged hash table end
    }

    /**
     * Stops the pulsing more button. The receivers stay registered while the fragment is paused;
     * they are swapped only in onResume and released only in onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        mMoreBtn.clearAnimation();
    }

    /**
     * Refreshes the mode title and switch from preferences, rebuilds the switch listener and
     * replaces all five broadcast receivers with new instances. onPause does not unregister them,
     * so each receiver is unregistered here before its replacement is registered. This keeps one
     * registration per receiver across pause and resume cycles.
     */
    @Override
    public void onResume() {
        super.onResume();

        // mMoreBtn is found in initView, so this call relies on onCreateView having run.
        mMoreBtn.startAnimation(mAlphaAnim);
        ll_optionview = (LinearLayout) mContentView.findViewById(R.id.ll_optionview);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        service = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        // Shows the last known percent from ConstantData straight away, before the new receiver
        // delivers a fresh value. A level or scale of zero means there is no reading yet.
        if (ConstantData.btInfo_Data.getLevel() != 0 && ConstantData.btInfo_Data.getScale() != 0) {
            baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
        }

        intentBatteryUsage = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        // The usage summary screen may not exist on some devices; the intent is kept anyway and a
        // tap on the percent text then shows the same toast.
        if (getActivity().getPackageManager().resolveActivity(intentBatteryUsage, 0) == null) {
            Toast.makeText(getActivity(), "Not Support!", Toast.LENGTH_LONG).show();
        }


        // Re-read on every resume so that a mode stored while the fragment was in the background
        // shows in the title and is used by the listener below.
        modeprefdata = preferences.getInt("mode", 1);
        modebooleanflag = preferences.getBoolean("modeflag", false);

        if (modeprefdata == 1) {
            txtmode.setText(R.string.Super_Power_Saving_Mode);
        }
        if (modeprefdata == 2) {
            txtmode.setText(R.string.Sleep_Mode);
        }
        if (modeprefdata == 3) {
            txtmode.setText(R.string.Advanced_Customized_Mode);
        }
        imgbtnmodeon = (SwitchCompat) mContentView.findViewById(R.id.imgbtnmodeon);
        imgbtnmodesetting = (ImageButton) mContentView.findViewById(R.id.imgbtnmodesetting);

        imgbtnmodesetting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BT_Setting.class));

            }
        });


        // The listener from initData or from the previous resume is still attached at this point.
        // This call therefore fires it only if the stored flag differs from the switch's current
        // checked state.
        imgbtnmodeon.setChecked(modebooleanflag);

        // Uses the same logic as the listener in initData, which this call replaces.
        imgbtnmodeon.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveState();
                    editor.putBoolean("modeflag", true);
                    editor.commit();
                    flagmodeon = true;

                    if (modeprefdata == 1) {
                        ConstantData.super_Powersaving(getActivity(), devicesize_flag);
                    }

                    if (modeprefdata == 2) {
                        ConstantData.sleep_mode(getActivity(), devicesize_flag);
                    }

                    if (modeprefdata == 3) {

                        stradMode_data = preferences.getString("adMode_data", "");
                        Gson gson = new Gson();
                        advanceModeData = new Advance_Mode_data();

                        if (!stradMode_data.equalsIgnoreCase("")) {
                            advanceModeData = gson.fromJson(stradMode_data, Advance_Mode_data.class);
                            brighness = advanceModeData.getBrightness();
                            standbyindex = advanceModeData.getStandbytime();
                            isMute = advanceModeData.isMute();
                            isVibrate = advanceModeData.isVibrate();

                            Log.e("standbyindex", "" + standbyindex);
                            Log.e("brighness", "" + brighness);
                            ConstantData.customize_mode(getActivity(), isMute, isVibrate, brighness, standbyindex, devicesize_flag);
                        }

                    }

                } else {
                    flagmodeon = false;

                    editor.putBoolean("modeflag", false);
                    editor.commit();
                    ConstantData.off(getActivity(), devicesize_flag);

                    // Here the snapshot is restored after ConstantData.off returns, the reverse of
                    // the order in the initData listener.
                    loadState();
                }

                layout_view_display();
                ConstantData.connectToBatteryService(getActivity());
            }
        });


        // Drops the receiver from the previous resume; on the first resume the field is null and
        // nothing is unregistered.
        try {
            if (batteryInfoReceiver != null) {
                getActivity().unregisterReceiver(batteryInfoReceiver);
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

        // Copies each battery extra into fields and into ConstantData.btInfo_Data, then redraws
        // the ring and every toggle icon.
        batteryInfoReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                health = intent.getIntExtra("health", 0);
                icon_small = intent.getIntExtra("icon-small", 0);
                plugged = intent.getIntExtra("plugged", 0);
                present = intent.getExtras().getBoolean("present");
                technology = intent.getExtras().getString("technology");
                temperature = intent.getIntExtra("temperature", 0);
                voltage = intent.getIntExtra("voltage", 0);
                level = intent.getIntExtra("level", 0);
                status = intent.getIntExtra("status", 0);
                scale = intent.getIntExtra("scale", 0);
                // For example, a level of 80 on a scale of 100 gives 80.
                currentPercent = level * 100 / scale;


                // Publishing the values to ConstantData lets onResume redraw the ring before the
                // next broadcast arrives.
                ConstantData.btInfo_Data.setHealth(health);
                ConstantData.btInfo_Data.setLevel(level);
                ConstantData.btInfo_Data.setPlugged(plugged);
                ConstantData.btInfo_Data.setScale(scale);
                ConstantData.btInfo_Data.setStatus(status);
                ConstantData.btInfo_Data.setTechnology(technology);
                ConstantData.btInfo_Data.setTemperature(temperature);
                ConstantData.btInfo_Data.setVoltage(voltage);

                // Reads the values back through ConstantData, so the same zero guard applies: a
                // zero level or scale leaves the ring unchanged.
                baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
                layout_view_display();
            }
        };
        ConstantData.connectToBatteryService(getActivity());

        try {
            if (wifireceiver != null)
                getActivity().unregisterReceiver(wifireceiver);
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        try {
            if (bluetoothreceiver != null)
                getActivity().unregisterReceiver(bluetoothreceiver);
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        try {
            if (flightmodereceiver != null)
                getActivity().unregisterReceiver(flightmodereceiver);
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

        try {
            if (gpsmodereceiver != null)
                getActivity().unregisterReceiver(gpsmodereceiver);
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state to
        // this receiver soon afterwards. That first delivery also runs layout_view_display, which
        // assigns wifiManager and mBluetoothAdapter for later use by saveState and loadState.
        getActivity().registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        wifireceiver = new BatteryWIFIReceiver();
        // The Wi-Fi receiver's onReceive is empty, so a Wi-Fi change made outside this screen
        // redraws the tile only when another broadcast triggers a redraw.
        getActivity().registerReceiver(wifireceiver, new IntentFilter(
                WifiManager.WIFI_STATE_CHANGED_ACTION));

        bluetoothreceiver = new BatteryBluetoothReceiver();
        getActivity().registerReceiver(bluetoothreceiver, new IntentFilter(
                BluetoothAdapter.ACTION_STATE_CHANGED));

        flightmodereceiver = new BatteryFlightModeReceiver();
        // The literal action string is the value of Intent.ACTION_AIRPLANE_MODE_CHANGED.
        getActivity().registerReceiver(flightmodereceiver, new IntentFilter("android.intent.action.AIRPLANE_MODE"));

        gpsmodereceiver = new BatteryGPSModeReceiver();
        getActivity().registerReceiver(gpsmodereceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    /**
     * Public entry point used by the switch listeners and by every receiver to redraw the toggle
     * row.
     */
    public void layout_view_display() {
        layout_for_options();

    }

    /**
     * Reads each system setting to pick its tile icon, then installs the click handler for each
     * tile. It runs on every battery, Bluetooth, airplane and GPS broadcast, so the handlers are
     * re-created each time. Fields such as brighnessvalue are also reset from the live settings on
     * each run.
     */
    @SuppressLint("NewApi")
    private void layout_for_options() {
        // Extra-large screens (class 4) enlarge the tile labels. Otherwise, screens 480 pixels
        // wide or less hide the labels, and all other screens keep the layout's sizes.
        if (ConstantData.devicesize_flag > 3) {
            txtwifi.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
            txtbluetoothoption.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
            txtbrightnessoption.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
            txtgpsoption.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
            txtFlightmodeoption.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
            txtData.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
            txtSound.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
            txtTimeout.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));

        } else if (ConstantData.screenwidth <= 480) {
            txtwifi.setVisibility(View.GONE);
            txtbluetoothoption.setVisibility(View.GONE);
            txtgpsoption.setVisibility(View.GONE);
            txtFlightmodeoption.setVisibility(View.GONE);
            txtbrightnessoption.setVisibility(View.GONE);
            txtData.setVisibility(View.GONE);
            txtSound.setVisibility(View.GONE);
            txtTimeout.setVisibility(View.GONE);
        }

        /* timeout option select */

        setTimeout = Settings.System.getInt(getActivity().getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, 0);

        Log.e("getTimeout", "" + setTimeout);

        // SCREEN_OFF_TIMEOUT is in milliseconds. The six supported values each get their own icon;
        // any other value, including the fallback 0 when the setting is absent, shows the
        // 15-second icon.
        if (setTimeout == 15000) {
            imgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
        } else if (setTimeout == 30000) {
            imgbtnTimeout.setImageResource(R.drawable.timeout_30s_36);
        } else if (setTimeout == 60000) {
            imgbtnTimeout.setImageResource(R.drawable.timeout_1m_36);
        } else if (setTimeout == 120000) {
            imgbtnTimeout.setImageResource(R.drawable.timeout_2m_36);
        } else if (setTimeout == 600000) {
            imgbtnTimeout.setImageResource(R.drawable.timeout_10m_36);
        } else if (setTimeout == 1800000) {
            imgbtnTimeout.setImageResource(R.drawable.timeout_30m_36);

        } else {

            imgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
        }

        /* sound option select */

        if (devicesize_flag >= 3) {

            // Large and extra-large devices (class 3 or more) show the music stream volume;
            // smaller devices show the ringer mode.
            sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Volume bands: 0 or less is silent, 1–2 is level one and 7 or more is level three.
            // The middle condition is true only for 7 or more, so the values 3–6 reach the final
            // else and show level two.
            if (sound_mode <= 0) {
                imgbtnSound.setImageResource(R.drawable.silent_32);
            } else if (sound_mode <= 2) {
                imgbtnSound.setImageResource(R.drawable.sound_1_32);
            } else if (sound_mode > 4 && sound_mode >= 7) {

                if (sound_mode >= 7) {
                    imgbtnSound.setImageResource(R.drawable.sound_3_32);
                }
            } else {
                imgbtnSound.setImageResource(R.drawable.sound_2_32);
            }

        } else {

            // Ringer modes other than these three constants leave the icon unchanged.
            sound_mode = audio_mngr.getRingerMode();
            if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
                imgbtnSound.setImageResource(R.drawable.silent_32);
            } else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
                imgbtnSound.setImageResource(R.drawable.vibrate_32);
            } else if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
                imgbtnSound.setImageResource(R.drawable.sound_3_32);
            }

        }

        /* sound option select */

        /* -------brightness--------- */
        window = getActivity().getWindow();
        // The window attributes are kept in lp so the brightness tile can edit and reapply them.
        lp = window.getAttributes();

        try {
            // SCREEN_BRIGHTNESS ranges from 0 to 255. When it cannot be read, 25 is used and a
            // toast is shown.
            curBrightnessValue = android.provider.Settings.System.getInt(getActivity().getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
            Log.e("curBrightnessValue", "" + curBrightnessValue);
        } catch (SettingNotFoundException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
            curBrightnessValue = 25;
            Toast.makeText(getActivity(), getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();

        }
        // Maps the system brightness to the tile's step index: 1–25 gives 1, 26–63 gives 2, 64–127
        // gives 3, 128–191 gives 4 and 192–255 gives 0, so one tap from full brightness goes to
        // the dimmest step. A value of 0 leaves both brighnessvalue and the icon unchanged.
        if (curBrightnessValue != 0) {

            if (curBrightnessValue <= 25) {
                brighnessvalue = 1;
                imgbtnbrightness.setImageResource(R.drawable.brightness_1_36);
            } else if (curBrightnessValue <= 63) {
                brighnessvalue = 2;
                imgbtnbrightness.setImageResource(R.drawable.brightness_2_36);
            } else if (curBrightnessValue <= 127) {
                brighnessvalue = 3;
                imgbtnbrightness.setImageResource(R.drawable.brightness_3_36);

            } else if (curBrightnessValue <= 191) {
                brighnessvalue = 4;
                imgbtnbrightness.setImageResource(R.drawable.brightness_4_36);

            } else if (curBrightnessValue <= 255) {
                brighnessvalue = 0;
                imgbtnbrightness.setImageResource(R.drawable.brightness_5_36);

            }
        }
        /* bluetooth option select */
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth. Intermediate states, such as turning
        // on or turning off, keep the previous icon.
        if (mBluetoothAdapter == null) {
            // Device does not support Bluetooth
            Toast.makeText(getActivity(), R.string.Device_does_not_support_Bluetooth, Toast.LENGTH_SHORT).show();

        } else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
            imgbtnbluetooth.setImageResource(R.drawable.bluetooh_36);

        } else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
            imgbtnbluetooth.setImageResource(R.drawable.bluetooh36);
        }

        /* bluetooth option select */
        /* wifi option select */

        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // wifiManager comes from the application context and is reused by the Wi-Fi tile,
        // saveState and loadState.
        if (wifiManager.isWifiEnabled()) {
            imgbtnwifi.setImageResource(R.drawable.wifi_36);

        } else {
            imgbtnwifi.setImageResource(R.drawable.wifi36);
        }
        /* wifi option select */

        /* gps option select */

        service = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, not location services as a whole.
        gps_enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Log.e("gps_enabled", "" + gps_enabled);
        if (gps_enabled) {
            imgbtngps.setImageResource(R.drawable.gps_36);
        } else {
            imgbtngps.setImageResource(R.drawable.gps36);
        }

        /* gps option select */


        /* flight mode option select */

        try {
            // Airplane mode moved from Settings.System to Settings.Global in API 17, so the SDK
            // level decides which table is read. Any failure shows a toast and leaves the icon
            // unchanged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                flightmode_enable = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
            } else {
                flightmode_enable = Settings.Global.getInt(getActivity().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
            }


            if (flightmode_enable) {
                // Airplane mode is on
                imgbtnFlightmode.setImageResource(R.drawable.flight_36);
            } else {
                // Airplane mode is off
                imgbtnFlightmode.setImageResource(R.drawable.flight36);
            }

            Log.e("flightmode_enable", "" + flightmode_enable);
        } catch (Exception e) {
            Toast.makeText(getActivity(), getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
        }
        /* flight mode option select */

        /* Data option select */

        mobiledata = isMobileDataEnabled();
        // The state is read by reflection and reported as false whenever the hidden method cannot
        // be called, which shows the data-off icon.
        if (mobiledata) {
            imgbtnData.setImageResource(R.drawable.data_36);
        } else {
            imgbtnData.setImageResource(R.drawable.data36);
        }

        llData.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The state is read again at tap time rather than taken from the last redraw, so
                // the toggle acts on the current value.
                mobiledata = isMobileDataEnabled();
                // The icon changes only when the call reports success.
                if (mobiledata) {
                    if (turnOnDataConnection(false, getActivity())) {
                        imgbtnData.setImageResource(R.drawable.data36);
                    }
                } else {
                    if (turnOnDataConnection(true, getActivity())) {
                        imgbtnData.setImageResource(R.drawable.data_36);
                    }
                }
            }
        });
        /* Data option select */


        /* Timeout option select */
        llTimeout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cycles 15 s, 30 s, 1 min, 2 min, 10 min, 30 min and back to 15 s. The current
                // value is turned into the index of the next one, which setTimeout_screen_off maps
                // back to milliseconds: 60000 becomes index 3 and is written as 120000. Any value
                // outside the cycle, such as 300000, restarts at 15 seconds.
                setTimeout = Settings.System.getInt(getActivity().getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT, 0);

                Log.e("setTimeout", "" + setTimeout);

                if (setTimeout == 15000) {
                    setTimeout = 1;
                    imgbtnTimeout.setImageResource(R.drawable.timeout_30s_36);
                } else if (setTimeout == 30000) {
                    setTimeout = 2;
                    imgbtnTimeout.setImageResource(R.drawable.timeout_1m_36);
                } else if (setTimeout == 60000) {
                    setTimeout = 3;
                    imgbtnTimeout.setImageResource(R.drawable.timeout_2m_36);
                } else if (setTimeout == 120000) {
                    setTimeout = 4;
                    imgbtnTimeout.setImageResource(R.drawable.timeout_10m_36);
                } else if (setTimeout == 600000) {
                    setTimeout = 5;
                    imgbtnTimeout.setImageResource(R.drawable.timeout_30m_36);
                } else if (setTimeout == 1800000) {
                    setTimeout = 0;
                    imgbtnTimeout.setImageResource(R.drawable.timeout_15s36);

                } else {
                    setTimeout = 0;
                    imgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
                }

                // The icon has already changed by this point, even if the write fails and the
                // permission screen opens instead.
                setTimeout_screen_off(setTimeout);

            }
        });
        /* Timeout option select */

        /* Sound option select */
        llSound.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // On large devices each tap steps the music and notification volumes together: 7
                // or more goes to 0, 0 goes to 2, 1–2 go to 4 and 3–6 go to 7. The icons match the
                // bands used in layout_for_options, so a new volume of 2 shows level one and 4
                // shows level two.
                if (devicesize_flag >= 3) {

                    sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);

                    Log.e("sound_mode", "" + sound_mode);

                    if (sound_mode >= 7) {
                        imgbtnSound.setImageResource(R.drawable.silent_32);

                        audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                        audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
                    } else if (sound_mode <= 0) {
                        imgbtnSound.setImageResource(R.drawable.sound_1_32);
                        audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
                        audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2, 0);

                    } else if (sound_mode <= 2) {
                        imgbtnSound.setImageResource(R.drawable.sound_2_32);
                        audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
                        audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 4, 0);

                    } else if (sound_mode <= 4 || sound_mode < 7) {
                        imgbtnSound.setImageResource(R.drawable.sound_3_32);
                        audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
                        audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 7, 0);
                    }

                } else {
                    // Smaller devices cycle the ringer through normal, silent, vibrate and back to
                    // normal, storing the new mode under "sound_mode".
                    sound_mode = audio_mngr.getRingerMode();

                    if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
                        imgbtnSound.setImageResource(R.drawable.silent_32);
                        audio_mngr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        editor.putInt("sound_mode", AudioManager.RINGER_MODE_SILENT);
                        editor.commit();
                    } else if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
                        imgbtnSound.setImageResource(R.drawable.vibrate_32);
                        editor.putInt("sound_mode", AudioManager.RINGER_MODE_VIBRATE);
                        editor.commit();
                        audio_mngr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    } else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
                        imgbtnSound.setImageResource(R.drawable.sound_3_32);
                        editor.putInt("sound_mode", AudioManager.RINGER_MODE_NORMAL);
                        editor.commit();
                        audio_mngr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }
                }
            }
        });

        /*
         * ---------Sound option select--------
         */

        /*
         * --------wifi start--------
         */

        llwifi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The icon follows the requested state at once, while the system switches the
                // radio asynchronously.
                if (wifiManager.isWifiEnabled()) {

                    wifiManager.setWifiEnabled(false);
                    imgbtnwifi.setImageResource(R.drawable.wifi36);
                } else {
                    wifiManager.setWifiEnabled(true);
                    imgbtnwifi.setImageResource(R.drawable.wifi_36);
                }
            }
        });

        /*
         * --------wifi end--------
         */


        /*
         * ----------bluetooth start-------
         */

        llbluetooth.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // States are checked in the order on, off, turning off. A tap while turning off
                // asks to enable again, and a tap while turning on does nothing. If enable or
                // disable throws, the exception is swallowed before the icon is set, so the icon
                // stays as it was.
                try {
                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (mBluetoothAdapter == null) {
                        // Device does not support Bluetooth
                        Toast.makeText(getActivity(), getResources().getString(R.string.Device_does_not_support_Bluetooth), Toast.LENGTH_SHORT).show();
                    } else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {

                        mBluetoothAdapter.disable();
                        imgbtnbluetooth.setImageResource(R.drawable.bluetooh36);
                    } else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {

                        mBluetoothAdapter.enable();
                        imgbtnbluetooth.setImageResource(R.drawable.bluetooh_36);

                    } else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {

                        mBluetoothAdapter.enable();
                        imgbtnbluetooth.setImageResource(R.drawable.bluetooh_36);

                    }
                } catch (Exception e) {
                }

            }
        });

        /* -------bluetooth end-------- */

        /* --------gps start-------- */

        llgps.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // GPS cannot be switched directly, so both branches open the location settings
                // screen. The request code, 0 when GPS was on and 1 when it was off, records the
                // state at the time of the tap. The GPS receiver redraws the icon when the
                // providers change.
                gps_enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (gps_enabled) {

                    startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                } else {
                    startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
                }

            }
        });

        /* -------gps end-------- */


        /* ------flight mode start------- */

        llFlightmode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    flightmode_enable = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                } else {
                    flightmode_enable = Settings.Global.getInt(getActivity().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
                }

                // Below API 17 the app writes Settings.System itself and broadcasts
                // ACTION_AIRPLANE_MODE_CHANGED with the new state. From API 17 the setting lives
                // in Settings.Global, which ordinary apps cannot write, so the airplane settings
                // screen is opened instead. In this branch flightmode_enable ? 0 : 1 evaluates to
                // 0, which turns airplane mode off.
                if (flightmode_enable) {
                    // Airplane mode is on
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // below Android 4.2
                        Settings.System.putInt(getActivity().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);
                        imgbtnFlightmode.setImageResource(R.drawable.flight36);

                        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                        intent.putExtra("state", !flightmode_enable);
                        getActivity().sendBroadcast(intent);
                    } else {
                        // Android 4.2 and above
                        startActivityForResult(new Intent(
                                android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS), 1);
                    }
                } else {
                    // Airplane mode is off
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // below Android 4.2
                        Settings.System.putInt(getActivity().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);
                        imgbtnFlightmode.setImageResource(R.drawable.flight_36);
                        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                        intent.putExtra("state", !flightmode_enable);
                        getActivity().sendBroadcast(intent);
                    } else {
                        // Android 4.2 and above
                        try {
                            // If the airplane settings screen cannot be opened, the general
                            // settings screen is tried; a second failure is ignored.
                            startActivityForResult(new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS), 1);
                        } catch (Exception e) {
                            try {
                                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 1);
                            } catch (Exception e2) {
                            }
                        }
                    }
                }
            }
        });

        /* ------flight mode end------- */

        /* ------brightness mode start------- */

        llbrightness.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Advances one brightness step and wraps: 1 gives 0.1, 2 gives 0.25, 3 gives 0.5,
                // 4 gives 0.75, and 5 gives 1.0 and resets the index to 0, so the next tap returns
                // to 1. The index starts from the value that layout_for_options derived from the
                // system brightness.
                brighnessvalue = brighnessvalue + 1;
                Log.e("brighnessvalue", "" + brighnessvalue);
                float brightness = 0.1f;

                if (brighnessvalue == 1) {
                    imgbtnbrightness.setImageResource(R.drawable.brightness_1_36);
                    lp.screenBrightness = 0.1f;
                    brightness = 0.1f;
                } else if (brighnessvalue == 2) {
                    brightness = 0.25f;
                    lp.screenBrightness = 0.25f;
                    imgbtnbrightness.setImageResource(R.drawable.brightness_2_36);
                } else if (brighnessvalue == 3) {
                    brightness = 0.5f;
                    lp.screenBrightness = 0.5f;
                    imgbtnbrightness.setImageResource(R.drawable.brightness_3_36);
                } else if (brighnessvalue == 4) {
                    brightness = 0.75f;
                    lp.screenBrightness = 0.75f;
                    imgbtnbrightness.setImageResource(R.drawable.brightness_4_36);
                } else if (brighnessvalue == 5) {
                    brighnessvalue = 0;
                    brightness = 1f;
                    lp.screenBrightness = 1f;
                    imgbtnbrightness.setImageResource(R.drawable.brightness_5_36);
                }

                Log.e("brightness", "" + brightness);
                // Applies the level to this window at once; this stays in effect even if the
                // system write below fails.
                window.setAttributes(lp);

                // Converts the fraction to the 0–255 system range with truncation: 0.75 gives 191,
                // 0.1 gives 25 and 1.0 gives 255.
                int SysBackLightValue = (int) (255 * brightness);
                Log.e("SysBackLightValue", "" + SysBackLightValue);

                try {
                    android.provider.Settings.System.putInt(getActivity().getContentResolver(),
                            android.provider.Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue);
                } catch (Exception ex) {
                    // Writing system settings not permitted; ask the user to grant it
                    Uri selfPackageUri = Uri.parse("package:" + getActivity().getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, selfPackageUri);
                    startActivity(intent);

                }


            }
        });

        /* ------brightness mode end------- */
    }

    /**
     * The guard avoids a division by zero and skips a missing reading: with a level or scale of 0,
     * the ring and the text keep their previous values. A level of 45 on a scale of 100 shows 45%.
     */
    private void baterrylevel(int level, int scale) {
        if (level != 0 && scale != 0) {
            currentPercent = level * 100 / scale;
            mProgressText.setText(currentPercent + "%");
            mColorProgressView.setPercent(currentPercent);
        }
    }

    /**
     * Only the default behaviour runs here; all setup happens in onCreateView and onResume.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only the first call gets past the mIsShowBanner check.
     */
    public void ShowBanner() {
        if (!mIsShowBanner) {
            mIsShowBanner = true;
            int height = mAadviewLayout.getHeight();
            float des = this.getResources().getDisplayMetrics().density;
        }
    }

    /**
     * Looks up every tile, label and icon view, and routes the more button, the mode-settings
     * button and the percent text to this fragment's onClick.
     */
    private void initView() {
        mAadviewLayout = (FrameLayout) mContentView.findViewById(R.id.adview_layout);
        mMoreBtn = (ImageView) mContentView.findViewById(R.id.more_btn);
        mMoreBtn.setOnClickListener(this);
        txtwifi = (TextView) mContentView.findViewById(R.id.txtwifioption);

        txtbluetoothoption = (TextView) mContentView.findViewById(R.id.txtbluetoothoption);

        txtbrightnessoption = (TextView) mContentView.findViewById(R.id.txtbrightnessoption);

        txtgpsoption = (TextView) mContentView.findViewById(R.id.txtgpsoption);

        txtFlightmodeoption = (TextView) mContentView.findViewById(R.id.txtFlightmodeoption);

        txtData = (TextView) mContentView.findViewById(R.id.txtData);
        txtSound = (TextView) mContentView.findViewById(R.id.txtSound);
        txtTimeout = (TextView) mContentView.findViewById(R.id.txtTimeout);


        imgbtnwifi = (ImageView) mContentView.findViewById(R.id.imgbtnwifi);

        imgbtnbluetooth = (ImageView) mContentView.findViewById(R.id.imgbtnbluetooth);

        imgbtngps = (ImageView) mContentView.findViewById(R.id.imgbtngps);

        imgbtnFlightmode = (ImageView) mContentView.findViewById(R.id.imgbtnFlightmode);

        imgbtnbrightness = (ImageView) mContentView.findViewById(R.id.imgbtnbrightness);

        imgbtnData = (ImageView) mContentView.findViewById(R.id.imgbtnData);

        imgbtnSound = (ImageView) mContentView.findViewById(R.id.imgbtnSound);

        imgbtnTimeout = (ImageView) mContentView.findViewById(R.id.imgbtnTimeout);


        llwifi = (LinearLayout) mContentView.findViewById(R.id.llwifi);

        llbluetooth = (LinearLayout) mContentView.findViewById(R.id.llbluetooth);

        llgps = (LinearLayout) mContentView.findViewById(R.id.llgps);

        llFlightmode = (LinearLayout) mContentView.findViewById(R.id.llFlightmode);

        llData = (LinearLayout) mContentView.findViewById(R.id.llData);

        llSound = (LinearLayout) mContentView.findViewById(R.id.llSound);

        llTimeout = (LinearLayout) mContentView.findViewById(R.id.llTimeout);

        llbrightness = (LinearLayout) mContentView.findViewById(R.id.llbrightness);
        ll_optionview = (LinearLayout) mContentView.findViewById(R.id.ll_optionview);

        // mSetBtn is the same view as imgbtnmodesetting. initData and onResume later replace this
        // listener with one that opens the same settings screen.
        mSetBtn = (ImageButton) mContentView.findViewById(R.id.imgbtnmodesetting);
        mSetBtn.setOnClickListener(this);


        mColorProgressView = (ColorfulRingProgressView) mContentView.findViewById(R.id.progressview);
        mColorProgressView.setStartAngle(-150);


        mProgressText = (TextView) mContentView.findViewById(R.id.progress_text);
        mProgressText.setOnClickListener(this);
    }

    /**
     * Returns true when the request was issued and false on any exception. Below API 23 it calls
     * the hidden setMobileDataEnabled through the ConnectivityManager's private mService field.
     * From API 23 it only opens the data-usage settings screen and returns true, so the caller's
     * icon change shows the request, not a confirmed new state.
     */
    boolean turnOnDataConnection(boolean ON, Context context) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ConnectivityManager conman = (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                // The field and method are looked up by name on the runtime classes, so a platform
                // without them ends up in the catch and the method returns false.
                Field iConnectivityManagerField = Class.forName(
                        conman.getClass().getName()).getDeclaredField("mService");
                iConnectivityManagerField.setAccessible(true);
                Object iConnectivityManager = iConnectivityManagerField.get(conman);
                Method setMobileDataEnabledMethod = Class.forName(
                        iConnectivityManager.getClass().getName()).getDeclaredMethod(
                        "setMobileDataEnabled", Boolean.TYPE);

                setMobileDataEnabledMethod.setAccessible(true);
                setMobileDataEnabledMethod.invoke(iConnectivityManager, ON);
            } else {
                // The settings activity is named by component; if it does not exist, startActivity
                // throws ActivityNotFoundException and the method returns false.
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                startActivity(intent);
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Maps a cycle index from 0 to 5 to a timeout in milliseconds and writes it. Any other index
     * leaves time at -1, so nothing is written.
     */
    private void setTimeout_screen_off(int position) {

        int time = -1;

        switch (position) {
            case 0:
                time = 15000;
                break;
            case 1:
                time = 30000;
                break;
            case 2:
                time = 60000;
                break;
            case 3:
                time = 120000;
                break;

            case 4:
                time = 600000;
                break;

            case 5:
                time = 1800000;
                break;

            default:
                break;
        }

        if (time != -1) {

            try {
                Settings.System
                        .putInt(getActivity().getContentResolver(),
                                Settings.System.SCREEN_OFF_TIMEOUT, time);
            } catch (Exception ex) {
                // Writing system settings not permitted; ask the user to grant it
                Uri selfPackageUri = Uri.parse("package:" + getActivity().getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, selfPackageUri);
                startActivity(intent);
            }
        }

    }


    /**
     * Registered for Wi-Fi state changes, but does nothing when a broadcast arrives.
     */
    public class BatteryWIFIReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Logs the new adapter state, then redraws the ring and the whole toggle row whatever that
     * state is.
     */
    public class BatteryBluetoothReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

                // The default Integer.MIN_VALUE matches no case, so a broadcast without the extra
                // only triggers the redraw.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                switch (state) {
                    case BluetoothAdapter.STATE_TURNING_ON:

                        Log.e("Bluetooth state: ", "STATE_TURNING_ON");

                        break;

                    case BluetoothAdapter.STATE_ON:

                        Log.e("Bluetooth state: ", "STATE_ON");

                        break;

                    case BluetoothAdapter.STATE_TURNING_OFF:

                        Log.e("Bluetooth state: ", "STATE_TURNING_OFF");

                        break;

                    case BluetoothAdapter.STATE_OFF:

                        Log.e("Bluetooth state: ", "STATE_OFF");

                        break;

                }
            }

            baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
            layout_view_display();
        }
    }

    /**
     * Any airplane-mode broadcast redraws from the cached battery values and the live settings;
     * the intent's own state extra is not read.
     */
    public class BatteryFlightModeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("AirplaneMode", "Service state changed");
            baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
            layout_view_display();
        }
    }

    /**
     * Fires when location providers change, for example after the user returns from the location
     * screen opened by the GPS tile, and redraws the row.
     */
    public class BatteryGPSModeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("GPSMode", "GPSMode state changed");
            baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
            layout_view_display();
        }
    }

    /**
     * Maps the configuration's screen size bucket to 1 for small, 2 for normal, 3 for large and 4
     * for extra-large, with an undefined size falling back to 2. Only one comparison can be true,
     * because the masked value equals a single bucket; a large layout therefore gives 3.
     */
    public int getDeviceSize(Context context) {

        Log.e("screenLayout", "" + context.getResources().getConfiguration().screenLayout);

        Log.e("SCREENLAYOUT_SIZE_MASK", "" + Configuration.SCREENLAYOUT_SIZE_MASK);
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        boolean nrml = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);
        boolean small = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL);

        int devicesize = 0;
        if (small) {
            devicesize = 1;
        } else if (nrml) {
            devicesize = 2;
        } else if (large) {
            devicesize = 3;
        } else if (xlarge) {
            devicesize = 4;
        } else {
            devicesize = 2;
        }

        return devicesize;
    }

    /**
     * Calls the hidden getMobileDataEnabled on the ConnectivityManager by reflection. If the
     * method is absent or the call fails, it returns false.
     */
    public boolean isMobileDataEnabled() {
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        try {
            Class cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(cm);
            Log.e("mobileDataEnabled", "" + mobileDataEnabled);
        } catch (Exception e) {
            // Some problem accessible private API
        }
        return mobileDataEnabled;
    }

    /**
     * Shared click handler for the more button, the settings button and the percent text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cast requires the host activity to be a MainAppAactivity, which is asked to
            // select position 1.
            case R.id.more_btn:
                ((MainAppAactivity) getActivity()).setSelectPosition(1);
                break;
            case R.id.imgbtnmodesetting:
                startActivity(new Intent(getActivity(), BT_Setting.class));
                break;
            // intentBatteryUsage is built in onResume, which always runs before the fragment can
            // receive a tap. When no activity handles the intent, the same toast as in onResume is
            // shown.
            case R.id.progress_text:
                try {
                    startActivity(intentBatteryUsage);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "Not Support!", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Writes a snapshot of the settings that the modes change, under the keys loadState reads
     * back. It returns early when the fragment is detached. It dereferences wifiManager and
     * audio_mngr, so initData and at least one layout_for_options run must come first.
     */
    private void saveState() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        editor.putBoolean("isWifiEnabled", wifiManager.isWifiEnabled());
        // Bluetooth is saved only when the device has an adapter; otherwise the key keeps its old
        // value, and loadState skips Bluetooth in that case too.
        if (mBluetoothAdapter != null) {
            editor.putBoolean("isBluetoothEnabled", mBluetoothAdapter.isEnabled());
        }
        editor.putInt("streamVolume", audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC));
        editor.putInt("ringerMode", audio_mngr.getRingerMode());
        editor.putInt("setTimeout", Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        editor.putInt("curBrightnessValue", Settings.System.getInt(getActivity().getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, 0));
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Applies the snapshot from saveState. Missing keys fall back to Wi-Fi off, Bluetooth off,
     * ringer mode 0 (silent), music volume 0, timeout 0 and brightness 0. The two Settings.System
     * writes here have no try around them, so a refused write reaches the calling listener as an
     * exception.
     */
    private void loadState() {
        wifiManager.setWifiEnabled(preferences.getBoolean("isWifiEnabled", false));

        if (mBluetoothAdapter != null) {
            if (preferences.getBoolean("isBluetoothEnabled", false)) {
                mBluetoothAdapter.enable();
            } else {
                mBluetoothAdapter.disable();
            }
        }

        audio_mngr.setRingerMode(preferences.getInt("ringerMode", 0));

        audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, preferences.getInt("streamVolume", 0), 0);


        setTimeout = preferences.getInt("setTimeout", 0);
        Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, setTimeout);

        curBrightnessValue = preferences.getInt("curBrightnessValue", 0);
        Settings.System.putInt(getActivity().getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, curBrightnessValue);

    }

}
