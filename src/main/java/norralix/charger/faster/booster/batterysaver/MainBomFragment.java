/*
 * Shows the battery's charge state as a circular wave gauge filled to the charge percentage, plus
 * three charge stages (fast, full, trickle) whose labels, icons and rotating circles follow that
 * percentage and the plug type. A receiver registered in onResume reads each
 * ACTION_BATTERY_CHANGED intent, copies its values into the shared ConstantData.btInfo_Data, calls
 * baterrylevel to redraw, and refreshes the pager adapter. onResume also redraws from btInfo_Data
 * before registering, so the last stored reading appears at once. Touching a stage icon calls
 * pop_up_view, which keeps at most one popup and one Timer in fields and dismisses the popup
 * through the Handler on the main thread.
 */
package norralix.charger.faster.booster.batterysaver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import norralix.charger.faster.booster.batterysaver.data.ConstantData;
import norralix.charger.faster.booster.batterysaver.view.WaveHelper;
import norralix.charger.faster.booster.batterysaver.view.WaveView;
import norralix.charger.faster.booster.batterysaver.viewpagerdemo.MyFragmentPagerAdapter;

import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public class MainBomFragment extends Fragment {

    private View mContentview = null;
    private ViewPager mViewpager;
    private CircleIndicator mIndicator;
    private MyFragmentPagerAdapter pagerAdapter;
    private ImageView mMoreBtn;
    private AlphaAnimation mAlphaAnim;
    private WaveView mWaveview = null;
    private WaveHelper mWaveHelper;
    private LinearLayout llbtcharge;
    private Animation slideRight, rotate;
    private Intent intentBatteryUsage, charge_serviceIntent;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private TextView txtimgchargeicon, txtfastcharge_title, txtfastcharge, txtfullcharge_title, txtfullcharge, txttricklecharge_title, txttricklecharge;
    private ImageView imgchargeicon, imgfastcharge_circle, imgfastcharge, imgfullcharge_circle, imgfullcharge, imgtricklecharge_circle, imgtricklecharge;
    private LinearLayout imgfastcharge_line, imgfullcharge_line;
    /**
     * Latest battery extras copied by the receiver; currentPercent is written both by the receiver
     * and by baterrylevel, which decides the stage from it.
     */
    private int icon_small, plugged, scale, level, health, status, temperature, voltage, currentPercent, devicesize_flag;
    private String technology;
    private boolean present;
    private Animation fade_in_fade_out;
    private PopupWindow popupWindow;
    private View popupView;
    private Handler handler;
    private Timer timer;
    private TimerTask timerTask;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        mContentview = inflater.inflate(R.layout.fragment_bom_layout, container, false);
        initView();
        return mContentview;
    }

    private void initView() {
        mViewpager = (ViewPager) mContentview.findViewById(R.id.pager);
        mIndicator = (CircleIndicator) mContentview.findViewById(R.id.indicator);

        // The child fragment manager is passed because the pager's pages live inside this fragment
        // rather than directly in the activity.
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), getActivity());
        mViewpager.setAdapter(pagerAdapter);
        mIndicator.setViewPager(mViewpager);
        // Lets the indicator redraw its dots when the adapter's page count changes, such as after
        // update() from the receiver.
        pagerAdapter.registerDataSetObserver(mIndicator.getDataSetObserver());
        mMoreBtn = (ImageView) mContentview.findViewById(R.id.more_btn);
        mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainAppAactivity) getActivity()).setSelectPosition(0);
            }
        });

        // Fades from full to 0.1 alpha over 800 ms and reverses forever, giving a pulse that
        // onResume starts and onPause clears.
        mAlphaAnim = new AlphaAnimation(1.0f, 0.1f);
        mAlphaAnim.setDuration(800);
        mAlphaAnim.setRepeatMode(Animation.REVERSE);
        mAlphaAnim.setRepeatCount(Animation.INFINITE);


        mWaveview = (WaveView) mContentview.findViewById(R.id.waveview);
        mWaveview.setShapeType(WaveView.ShapeType.CIRCLE);
        mWaveview.setWaveColor(
                0xFF62FFEC,
                0xFF07E0C5);
        // The border width is 8 dp converted to pixels: at density 2.0 it is 16 px.
        mWaveview.setBorder((int) (8 * getResources().getDisplayMetrics().density), 0xFF1576AB);
        // The helper drives the wave motion; onResume starts it and onPause cancels it, so it only
        // runs while the fragment is visible.
        mWaveHelper = new WaveHelper(mWaveview);

        llbtcharge = (LinearLayout) mContentview.findViewById(R.id.llbtcharge);
        slideRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
        // This one rotate instance is shared: baterrylevel attaches it to whichever stage circle
        // is current and detaches it from the others.
        rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        llbtcharge.startAnimation(slideRight);

        // Created on the UI thread during onCreateView, so it posts to the main looper; the
        // popup's timer uses it to get back onto the UI thread.
        handler = new Handler();

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        // Defaults to 0 when never stored; pop_up_view uses values of 3 or more to choose the
        // smaller arrow margin.
        devicesize_flag = preferences.getInt("devicesize_flag", 0);

        txtimgchargeicon = (TextView) mContentview.findViewById(R.id.txtimgchargeicon);
        imgchargeicon = (ImageView) mContentview.findViewById(R.id.imgchargeicon);
        imgchargeicon.setColorFilter(0xFFFEA700);
        //For Fast charge View Initialize...
        imgfastcharge_circle = (ImageView) mContentview.findViewById(R.id.imgfastcharge_circle);
        imgfastcharge = (ImageView) mContentview.findViewById(R.id.imgfastcharge);
        imgfastcharge_line = (LinearLayout) mContentview.findViewById(R.id.imgfastcharge_line);

        //For Full charge View Initialize...
        imgfullcharge_circle = (ImageView) mContentview.findViewById(R.id.imgfullcharge_circle);
        imgfullcharge = (ImageView) mContentview.findViewById(R.id.imgfullcharge);
        imgfullcharge_line = (LinearLayout) mContentview.findViewById(R.id.imgfullcharge_line);


        //For Trickle charge View Initialize...
        imgtricklecharge_circle = (ImageView) mContentview.findViewById(R.id.imgtricklecharge_circle);
        imgtricklecharge = (ImageView) mContentview.findViewById(R.id.imgtricklecharge);

        //For Text Initialize...
        txtfastcharge_title = (TextView) mContentview.findViewById(R.id.txtfastcharge_title);
        txtfastcharge = (TextView) mContentview.findViewById(R.id.txtfastcharge);

        txtfullcharge_title = (TextView) mContentview.findViewById(R.id.txtfullcharge_title);
        txtfullcharge = (TextView) mContentview.findViewById(R.id.txtfullcharge);

        txttricklecharge_title = (TextView) mContentview.findViewById(R.id.txttricklecharge_title);
        txttricklecharge = (TextView) mContentview.findViewById(R.id.txttricklecharge);


        // The listener fires on every touch event (down, move, up), and each one rebuilds the
        // popup. Returning false leaves the event unconsumed. The offsets come from the drawable's
        // bounds, not from the touch position.
        imgfastcharge.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect r = imgfastcharge.getDrawable().getBounds();
                pop_up_view(imgfastcharge, r.left, r.top, "fastcharge");
                return false;
            }
        });

        imgfullcharge.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect rfullcharge = imgfullcharge.getDrawable().getBounds();
                pop_up_view(imgfullcharge, rfullcharge.left, rfullcharge.top, "fullcharge");
                return false;
            }
        });

        imgtricklecharge.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect r = imgtricklecharge.getDrawable().getBounds();
                pop_up_view(imgtricklecharge, r.left, r.top, "tricklecharge");
                return false;
            }
        });
    }

    /**
     * Shows a full-width tip under the given view for about two seconds; stage picks the
     * text and where the arrow points. Any other key leaves the default text and an unplaced
     * arrow.
     */
    @SuppressLint("NewApi")
    public void pop_up_view(View view, int x_value, int y_value, String stage) {
        // A fresh view is inflated on each call with no parent, so its outer size comes from the
        // PopupWindow built below.
        popupView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_up_text, null);
        LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.custom_toast_main_layout);
        TextView custom_toast_message = (TextView) popupView.findViewById(R.id.custom_toast_message);
        ImageView imageView_up_arrow = (ImageView) popupView.findViewById(R.id.imageView_up_arrow);
        LinearLayout.LayoutParams layoutParams_imageview = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in dp scaled by density: at density 3.0, 27 dp becomes 81 px and 33 dp
        // becomes 99 px.
        float des = getResources().getDisplayMetrics().density;
        if (stage.equalsIgnoreCase("fastcharge")) {
            custom_toast_message.setText(getString(R.string.Use_Constant));
            layoutParams_imageview.gravity = Gravity.LEFT;
            if (devicesize_flag >= 3) {
                layoutParams_imageview.setMargins((int) (27 * des), 0, 0, 0);
            } else {
                layoutParams_imageview.setMargins((int) (33 * des), 0, 0, 0);
            }
        } else if (stage.equalsIgnoreCase("fullcharge")) {
            custom_toast_message.setText(getString(R.string.Reduce_charge));
            layoutParams_imageview.gravity = Gravity.CENTER;
        } else if (stage.equalsIgnoreCase("tricklecharge")) {
            custom_toast_message.setText(getString(R.string.Use_Trickle));
            layoutParams_imageview.gravity = Gravity.RIGHT;
            if (devicesize_flag >= 3) {
                layoutParams_imageview.setMargins(0, 0, (int) (27 * des), 0);
            } else {
                layoutParams_imageview.setMargins(0, 0, (int) (33 * des), 0);
            }
        }
        imageView_up_arrow.setLayoutParams(layoutParams_imageview);
        // Dismissing the earlier popup first keeps only one tip on screen when the icons are
        // touched in quick succession.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // Full width lets the arrow's LEFT, CENTER or RIGHT gravity line up with the three stage
        // icons across the row.
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        if (popupWindow != null) {
            popupWindow.showAsDropDown(view, x_value, y_value);
            // Cancelling the previous timer keeps an older tip's countdown from dismissing the new
            // popup early.
            if (timer != null) {
                timer.cancel();
            }
            // Runs on the Timer's background thread. It cancels the timer on its first run, so the
            // 100 ms period never repeats, and it posts the dismissal to the handler because the
            // PopupWindow must be touched on the UI thread.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (timer != null) {
                        timer.cancel();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (popupWindow != null) {
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                                popupWindow = null;
                            }
                        }
                    });
                }
            };
            timer = new Timer();
            // The first and only run comes 2000 ms after scheduling.
            timer.schedule(timerTask, 2000, 100);
        }
    }

    /**
     * Stops the wave, the pulse and the battery receiver while hidden; onResume starts them again.
     */
    @Override
    public void onPause() {
        super.onPause();
        mMoreBtn.clearAnimation();
        mWaveHelper.cancel();
        getActivity().unregisterReceiver(mBatchargeReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        mWaveHelper.start();
        mMoreBtn.startAnimation(mAlphaAnim);
        // A zero level or scale means no reading has been stored yet, so the gauge keeps its
        // initial state until the sticky broadcast arrives.
        if (ConstantData.btInfo_Data.getLevel() != 0 && ConstantData.btInfo_Data.getScale() != 0) {
            baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
        }
        intentBatteryUsage = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        getActivity().getPackageManager().resolveActivity(intentBatteryUsage, 0);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once.
        // Registration happens on every resume and is undone in onPause.
        getActivity().registerReceiver(mBatchargeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    }

    /**
     * Turns a level and scale into a percentage, then sets the gauge fill and colour and the three
     * stage indicators from that percentage and the stored plug code.
     */
    private void baterrylevel(int level, int scale) {
        // With a zero level or scale the previous currentPercent is kept and no division happens.
        // For example, level 45 with scale 100 gives 45, and level 150 with scale 200 gives 75.
        if (level != 0 && scale != 0) {
            currentPercent = (level * 100) / scale;
        }
        if (mWaveview != null) {
            // The ratio is capped at 0.95 so the wave never fills the circle completely. Three
            // colour pairs are picked by band: up to 0.25, up to 0.7, and above. For example, 45%
            // gives 0.45, which falls in the middle band; 100% is capped to 0.95, which falls in
            // the top band.
            float batterylevel = currentPercent * 1.0f / 100;
            if (batterylevel >= 0.95f) {
                batterylevel = 0.95f;
            }
            if (batterylevel <= 0.25f) {
                mWaveview.setWaveColor(0xFFB31924, 0xFFB70E1A);
            } else if (batterylevel <= 0.7f) {
                mWaveview.setWaveColor(0xFFE1EA11, 0xFFC6CE0B);
            } else {
                mWaveview.setWaveColor(0xFF62FFEC, 0xFF07E0C5);
            }
            mWaveview.setWaterLevelRatio(batterylevel);
        }
        if (ConstantData.btInfo_Data != null && ConstantData.bat_plugged_hashTable != null) {
            // Plug code 0 (on battery) and code 3 hide the plug label and reset all three stages
            // to waiting with no rotation.
            if (ConstantData.btInfo_Data.getPlugged() == 0 || ConstantData.btInfo_Data.getPlugged() == 3) {
                txtimgchargeicon.setVisibility(View.GONE);
                imgchargeicon.setVisibility(View.GONE);
                txtfastcharge.setText(getString(R.string.Waiting));
                txtfullcharge.setText(getString(R.string.Waiting));
                txttricklecharge.setText(getString(R.string.Waiting));
                imgfastcharge.setImageResource(R.drawable.fast_charge_32);
                imgfullcharge.setImageResource(R.drawable.full_charge_32);
                imgtricklecharge.setImageResource(R.drawable.trickle_32);
                imgfastcharge_line.setBackgroundColor(getResources().getColor(R.color.charge_line_first_color));
                imgfullcharge_line.setBackgroundColor(getResources().getColor(R.color.charge_line_first_color));
                // Passing null removes the shared rotate animation from each circle, so nothing
                // keeps spinning while unplugged.
                imgfastcharge_circle.setAnimation(null);
                imgfullcharge_circle.setAnimation(null);
                imgtricklecharge_circle.setAnimation(null);
            } else {
                txtimgchargeicon.setVisibility(View.VISIBLE);
                imgchargeicon.setVisibility(View.VISIBLE);

                // The table is keyed by the plugged code as a decimal string; a code missing from
                // it (e.g. 8, a dock) yields null, which matches none of the names below.
                String strplugged = ConstantData.bat_plugged_hashTable.get(String.valueOf(ConstantData.btInfo_Data.getPlugged()));
                txtimgchargeicon.setText(strplugged);
                if ("AC".equalsIgnoreCase(strplugged)) {
                    imgchargeicon.setImageResource(R.drawable.plug_32);
                } else if ("USB".equalsIgnoreCase(strplugged)) {
                    imgchargeicon.setImageResource(R.drawable.usb_32);
                } else if ("Wireless".equalsIgnoreCase(strplugged)) {
                    imgchargeicon.setImageResource(R.drawable.wifi36);
                }
                // The fade animation is loaded again on each redraw and restarted on the plug
                // icon.
                fade_in_fade_out = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_fade_out);
                imgchargeicon.startAnimation(fade_in_fade_out);
                // Stages follow the percentage: 80 or below means fast is ongoing; 81 to 99 means
                // fast is finished and full is ongoing (85 lands here); 100 means both are
                // finished and trickle is ongoing.
                if (currentPercent <= 80) {
                    txtfastcharge.setText(getString(R.string.Ongoing));
                    imgfastcharge_circle.setAnimation(rotate);
                    imgfastcharge.setImageResource(R.drawable.fast_charge_32);
                } else if (currentPercent < 100) {
                    txtfastcharge.setText(getString(R.string.Finished));
                    txtfullcharge.setText(getString(R.string.Ongoing));
                    imgfastcharge_circle.setAnimation(null);
                    imgfullcharge_circle.setAnimation(rotate);
                    imgfastcharge.setImageResource(R.drawable.fast_charge_32);
                    imgfullcharge.setImageResource(R.drawable.full_charge_32);
                    imgfastcharge_line.setBackgroundColor(getResources().getColor(R.color.charge_line_second_color));
                } else {
                    txtfastcharge.setText(getString(R.string.Finished));
                    txtfullcharge.setText(getString(R.string.Finished));
                    txttricklecharge.setText(getString(R.string.Ongoing));
                    imgfastcharge_circle.setAnimation(null);
                    imgfullcharge_circle.setAnimation(null);
                    imgtricklecharge_circle.setAnimation(rotate);
                    imgfastcharge.setImageResource(R.drawable.fast_charge_32);
                    imgfullcharge.setImageResource(R.drawable.full_charge_32);
                    imgtricklecharge.setImageResource(R.drawable.trickle_32);
                    imgfastcharge_line.setBackgroundColor(getResources().getColor(R.color.charge_line_second_color));
                    imgfullcharge_line.setBackgroundColor(getResources().getColor(R.color.charge_line_second_color));

                }
            }

        } else {
            // When the shared data or the plug table is missing, only the plug label and icon are
            // hidden; the stage views keep whatever they last showed.
            txtimgchargeicon.setVisibility(View.GONE);
            imgchargeicon.setVisibility(View.GONE);
        }

    }

    /**
     * Reads each battery broadcast and uses 0 as the default for any missing int extra. It stores
     * the values in fields and in the shared btInfo_Data, then redraws through baterrylevel.
     */
    private BroadcastReceiver mBatchargeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            Log.e("health", String.valueOf(health));
            icon_small = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
            Log.e("icon_small", String.valueOf(icon_small));
            plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            Log.e("plugged", String.valueOf(plugged));
            // These two reads go through the extras Bundle: a missing present flag reads as false
            // and a missing technology reads as null.
            present = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
            Log.e("present", String.valueOf(present));
            technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
            Log.e("technology", String.valueOf(technology));
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            Log.e("temperature", String.valueOf(temperature));
            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            Log.e("voltage", String.valueOf(voltage));
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            Log.e("level", String.valueOf(level));
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            Log.e("status", String.valueOf(status));
            scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            Log.e("scale", String.valueOf(scale));
            // Integer percentage: level 57 with scale 100 gives 57, and level 199 with scale 200
            // gives 99.
            currentPercent = (level * 100) / scale;

            //Bridge for middle ware..
            ConstantData.btInfo_Data.setHealth(health);
            ConstantData.btInfo_Data.setLevel(level);
            ConstantData.btInfo_Data.setPlugged(plugged);
            ConstantData.btInfo_Data.setScale(scale);
            ConstantData.btInfo_Data.setStatus(status);
            ConstantData.btInfo_Data.setTechnology(technology);
            ConstantData.btInfo_Data.setTemperature(temperature);
            ConstantData.btInfo_Data.setVoltage(voltage);
            baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
            // initView already creates the adapter, so normally the else branch runs and update()
            // refreshes the pages on every broadcast.
            if (pagerAdapter == null) {
                pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), getActivity());
                mViewpager.setAdapter(pagerAdapter);
            } else {
                pagerAdapter.update();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A tip still showing goes with the screen, and its timer no longer fires.
        if (timer != null) {
            timer.cancel();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // Each cleanup step has its own try, so a failure in one only gets logged and does not
        // skip the next.
        try {
            if (charge_serviceIntent != null) {
                getActivity().stopService(charge_serviceIntent);
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        try {
            // onPause has normally unregistered the receiver already; unregistering it again
            // throws IllegalArgumentException, which is caught and logged here.
            if (mBatchargeReceiver != null) {
                getActivity().unregisterReceiver(mBatchargeReceiver);
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        super.onDestroy();
    }
}
