/*
 * Shows a charging screen that follows the system battery broadcast and draws a fill bar, a
 * percent, a plug-type icon and three charge stages. While the screen is resumed, a receiver
 * copies each broadcast into the shared ConstantData.btInfo_Data holder and calls baterrylevel,
 * which reads level and scale back from that holder. onResume also redraws from the holder's
 * cached values before the first broadcast arrives. Touching a stage icon opens a tip popup below
 * it, which a Timer closes after two seconds by posting to the main-thread handler. The header
 * tabs open other screens and finish this one.
 */
package norralix.charger.faster.booster.batterysaver;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import norralix.charger.faster.booster.batterysaver.data.ConstantData;

import java.util.Timer;
import java.util.TimerTask;

public class BT_Charge extends AppCompatActivity {
	private FrameLayout llfillrect;
	/**
	 * Full width of the fill bar as laid out, read once in onCreate; baterrylevel always scales
	 * this saved value rather than the current width, so repeated redraws don't shrink the bar
	 * step by step.
	 */
	private int paramswidhtvaleu;
	private LinearLayout llbtcharge, llbetteryimage;
	private Animation rotate, slideRight, fade_in_fade_out;
	private TextView txtbattery_text, txtimgchargeicon;
	private ImageView imgbtnBattery, imgbtnMode, imgbtnTask_Killer, imgbtnbatttery_Details;
	private TextView txtfastcharge_title, txtfastcharge, txtfullcharge_title, txtfullcharge, txttricklecharge_title, txttricklecharge;
	private ImageView imgfastcharge_circle, imgfastcharge, imgfullcharge_circle, imgfullcharge, imgtricklecharge_circle, imgtricklecharge;
	private LinearLayout imgfastcharge_line, imgfullcharge_line;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Latest values from the battery broadcast; baterrylevel also uses currentPercent to choose a
	 * stage, and it keeps its old value when a redraw gets a zero level.
	 */
	private int level = 0, health, icon_small, scale, temperature, voltage, status, currentPercent, plugged;
	private String technology;
	private boolean present;
	private LinearLayout llCharge, llBattery, llMode, llbatttery_Details, llTask_Killer;
	private Handler handler;
	private Intent charge_serviceIntent, intentBatteryUsage;
	/**
	 * Read once from the default preferences with 0 as the default; a value of 3 or more widens
	 * the tip arrow margin from 30 to 55 pixels.
	 */
	private int devicesize_flag;
	private ImageView ads1, ads2, ads3, ads4, imgchargeicon;
	private View popupView;
	/**
	 * pop_up_view dismisses the previous popup and cancels the previous timer before it creates
	 * new ones, so one tip is live at a time; onDestroy closes whatever is still live.
	 */
	private PopupWindow popupWindow;
	private Timer timer;
	private TimerTask timerTask;

	/**
	 * Gets sticky BATTERY_CHANGED broadcasts only between onResume and onPause.
	 */
	private BroadcastReceiver mBatchargeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			health = intent.getIntExtra("health", 0);
			Log.e("health", health + "");
			icon_small = intent.getIntExtra("icon-small", 0);
			Log.e("icon_small", icon_small + "");

			plugged = intent.getIntExtra("plugged", 0);

			Log.e("plugged", plugged + "");

			// Bundle getters give false and null when these extras are missing, while the typed
			// getters above fall back to 0.
			present = intent.getExtras().getBoolean("present");
			Log.e("present", present + "");

			technology = intent.getExtras().getString("technology");
			Log.e("technology", technology + "");

			temperature = intent.getIntExtra("temperature", 0);
			Log.e("temperature", temperature + "");

			voltage = intent.getIntExtra("voltage", 0);
			Log.e("voltage", voltage + "");

			level = intent.getIntExtra("level", 0);
			Log.e("level", level + "");

			status = intent.getIntExtra("status", 0);
			Log.e("status", status + "");

			scale = intent.getIntExtra("scale", 0);
			Log.e("scale", scale + "");

			// Integer division truncates: level 45 with scale 100 gives 45, and level 181 with
			// scale 200 gives 18100 / 200 = 90.
			currentPercent = ((level * 100) / scale);

			// The reading is stored in the shared holder so onResume can redraw from it later; the
			// redraw below reads level and scale back from the holder, not from these locals.
			ConstantData.btInfo_Data.setHealth(health);
			ConstantData.btInfo_Data.setLevel(level);
			ConstantData.btInfo_Data.setPlugged(plugged);
			ConstantData.btInfo_Data.setScale(scale);
			ConstantData.btInfo_Data.setStatus(status);
			ConstantData.btInfo_Data.setTechnology(technology);
			ConstantData.btInfo_Data.setTemperature(temperature);
			ConstantData.btInfo_Data.setVoltage(voltage);
			baterrylevel(ConstantData.btInfo_Data.getLevel(),ConstantData.btInfo_Data.getScale());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_charge);
		llbtcharge = (LinearLayout) findViewById(R.id.llbtcharge);


		slideRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
		// The slide-in plays on the whole charge layout each time the screen is created.
		llbtcharge.startAnimation(slideRight);

		handler = new Handler();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		devicesize_flag = preferences.getInt("devicesize_flag", 0);

		txtbattery_text = (TextView) findViewById(R.id.txtbattery_text);
		txtimgchargeicon = (TextView) findViewById(R.id.txtimgchargeicon);
		imgchargeicon = (ImageView) findViewById(R.id.imgchargeicon);
		imgbtnBattery = (ImageView) findViewById(R.id.imgbtnBattery);
		imgbtnMode = (ImageView) findViewById(R.id.imgbtnMode);
		imgbtnbatttery_Details = (ImageView) findViewById(R.id.imgbtnbatttery_Details);
		imgbtnTask_Killer = (ImageView) findViewById(R.id.imgbtnTask_Killer);
		llCharge = (LinearLayout) findViewById(R.id.llCharge);
		llBattery = (LinearLayout) findViewById(R.id.llBattery);
		llMode = (LinearLayout) findViewById(R.id.llMode);
		llbatttery_Details = (LinearLayout) findViewById(R.id.llbatttery_Details);
		llTask_Killer = (LinearLayout) findViewById(R.id.llTask_Killer);

		// Marks the Charge tab as selected; the other four tabs keep the plain header background.
		llCharge.setBackgroundResource(R.drawable.gradient_header_tab_click);
		llBattery.setBackgroundResource(R.drawable.gradient_header_tab);
		llMode.setBackgroundResource(R.drawable.gradient_header_tab);
		llbatttery_Details.setBackgroundResource(R.drawable.gradient_header_tab);
		llTask_Killer.setBackgroundResource(R.drawable.gradient_header_tab);
		// Charge
		imgfastcharge_circle = (ImageView) findViewById(R.id.imgfastcharge_circle);
		imgfastcharge = (ImageView) findViewById(R.id.imgfastcharge);
		imgfastcharge_line = (LinearLayout) findViewById(R.id.imgfastcharge_line);

		imgfullcharge_circle = (ImageView) findViewById(R.id.imgfullcharge_circle);
		imgfullcharge = (ImageView) findViewById(R.id.imgfullcharge);
		imgfullcharge_line = (LinearLayout) findViewById(R.id.imgfullcharge_line);

		imgtricklecharge_circle = (ImageView) findViewById(R.id.imgtricklecharge_circle);
		imgtricklecharge = (ImageView) findViewById(R.id.imgtricklecharge);

		txtfastcharge_title = (TextView) findViewById(R.id.txtfastcharge_title);
		txtfastcharge = (TextView) findViewById(R.id.txtfastcharge);

		txtfullcharge_title = (TextView) findViewById(R.id.txtfullcharge_title);
		txtfullcharge = (TextView) findViewById(R.id.txtfullcharge);

		txttricklecharge_title = (TextView) findViewById(R.id.txttricklecharge_title);
		txttricklecharge = (TextView) findViewById(R.id.txttricklecharge);



		// Each stage listener runs for every motion event of a touch and returns false, so the
		// event is not consumed; each call rebuilds the tip and restarts its timer, offset by the
		// drawable's bounds.
		imgfastcharge.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rect r = imgfastcharge.getDrawable().getBounds();
				pop_up_view(imgfastcharge, r.left, r.top, "fastcharge");
				return false;
			}
		});
		imgfullcharge.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rect rfullcharge = imgfullcharge.getDrawable().getBounds();
				pop_up_view(imgfullcharge, rfullcharge.left, rfullcharge.top, "fullcharge");
				return false;
			}
		});
		imgtricklecharge.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rect r = imgtricklecharge.getDrawable().getBounds();
				pop_up_view(imgtricklecharge, r.left, r.top, "tricklecharge");
				return false;
			}
		});

		// Each tab starts its target screen, finishes this one, and passes 0, 0 to
		// overridePendingTransition so no switch animation plays.
		llBattery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(BT_Charge.this, MainActivity.class));
				finish();
				overridePendingTransition(0, 0);
			}
		});
		llbatttery_Details.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(BT_Charge.this, BT_Details.class));
				finish();
				overridePendingTransition(0, 0);
			}
		});
		llTask_Killer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(BT_Charge.this, BT_Task_Killer.class));
				finish();
				overridePendingTransition(0, 0);

			}
		});
		llMode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(BT_Charge.this, BT_Mode_Setting_List.class));
				finish();
				overridePendingTransition(0, 0);
			}
		});
		llfillrect = (FrameLayout) findViewById(R.id.llfillrect);
		llbetteryimage = (LinearLayout) findViewById(R.id.llbetteryimage);
		// Runs after setContentView and before any redraw, so it captures the bar's original
		// width.
		paramswidhtvaleu = llfillrect.getLayoutParams().width;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from values cached by an earlier broadcast, so the screen isn't empty until the
		// receiver fires; it is skipped while either cached value is 0.
		if(ConstantData.btInfo_Data.getLevel()!=0 && ConstantData.btInfo_Data.getScale()!=0){
			baterrylevel(ConstantData.btInfo_Data.getLevel(),ConstantData.btInfo_Data.getScale());
		}
		// Intent for the system battery usage summary; the click listener that uses it is set
		// again on each resume.
		intentBatteryUsage = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
		// The resolved activity is discarded; if nothing handles the usage summary action, the
		// click below shows a toast instead.
		getPackageManager().resolveActivity(intentBatteryUsage, 0);
		llbetteryimage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					startActivity(intentBatteryUsage);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(BT_Charge.this, "Not Support!", Toast.LENGTH_LONG).show();
				}
			}
		});
		// Registered on every resume and unregistered on every pause; the sticky battery broadcast
		// redraws the screen at once.
		registerReceiver(mBatchargeReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume.
		unregisterReceiver(mBatchargeReceiver);
	}

	@Override
	protected void onDestroy() {
		try {
			if (charge_serviceIntent != null) {
				stopService(charge_serviceIntent);
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
		try {
			// The receiver field is always set, so this check always passes; the catch absorbs the
			// error raised because onPause has already unregistered the receiver.
			if (mBatchargeReceiver != null) {
				unregisterReceiver(mBatchargeReceiver);
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
		// A stage tip still shown closes with the screen, and its timer is stopped.
		if (timer != null) {
			timer.cancel();
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Redraws the battery fill bar, the percent text, the plug icon and the three charge stages
	 * from one level and scale pair. The bar width is computed before the zero check, so scale
	 * must be nonzero.
	 */
	private void baterrylevel(int level, int scale) {

		Log.e("level", level + "");
		Log.e("scale2", scale + "");
		// The layout params object is changed in place and then set back, so the bar lays itself
		// out again.
		ViewGroup.LayoutParams params = llfillrect.getLayoutParams();
		Log.e("params width", paramswidhtvaleu + "");
		// With a saved width of 200 px, level 45 and scale 100, 200 * 45 / 100 gives a bar 90 px
		// wide.
		params.width = ((paramswidhtvaleu * level) / scale);
		Log.e("params width", params.width + "");
		llfillrect.setLayoutParams(params);
		// A zero level leaves the percent text and currentPercent as they were from the previous
		// reading.
		if (level != 0 && scale != 0) {
			currentPercent = (level * 100) / scale;
			txtbattery_text.setText(currentPercent + "%");
		}

		if (ConstantData.btInfo_Data != null && ConstantData.bat_plugged_hashTable != null) {
			// Plugged values 0 and 3 count as not charging; any other value shows the plug label
			// and picks a stage. The label comes from the holder's table keyed by the value's
			// decimal text, and only the AC, USB and Wireless labels change the icon image.
			if (ConstantData.btInfo_Data.getPlugged() != 0 && ConstantData.btInfo_Data.getPlugged() != 3) {
				txtimgchargeicon.setVisibility(View.VISIBLE);
				imgchargeicon.setVisibility(View.VISIBLE);
				String strplugged = ConstantData.bat_plugged_hashTable.get(ConstantData.btInfo_Data.getPlugged() + "");
				txtimgchargeicon.setText(strplugged);
				if("AC".equalsIgnoreCase(strplugged)){
					imgchargeicon.setImageResource(R.drawable.plug_32);
				}else if("USB".equalsIgnoreCase(strplugged)){
					imgchargeicon.setImageResource(R.drawable.usb_32);
				}else if("Wireless".equalsIgnoreCase(strplugged)){
					imgchargeicon.setImageResource(R.drawable.wifi36);
				}
				// The fade animation is loaded again and restarted on the icon at each redraw.
				fade_in_fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_in_fade_out);
				imgchargeicon.startAnimation(fade_in_fade_out);

				// Stage by percent: up to 80 is fast charge, 81 to 99 is full charge, and 100 or
				// more is trickle. At 45 percent only the fast circle spins. At 90 the fast stage
				// shows Finished, its connecting line takes the second color and the full circle
				// spins.
				if (currentPercent <= 80) {
					txtfastcharge.setText(getString(R.string.Ongoing));
					imgfastcharge_circle.setImageResource(R.drawable.circle_32);
					imgfastcharge_circle.setAnimation(rotate);
					imgfastcharge.setImageResource(R.drawable.fast_charge_32);
				} else if (currentPercent < 100) {
					txtfastcharge.setText(getString(R.string.Finished));
					txtfullcharge.setText(getString(R.string.Ongoing));
					imgfastcharge_circle.setImageResource(R.drawable.circle_32);
					imgfullcharge_circle.setImageResource(R.drawable.circle_32);
					// The finished fast stage stops spinning.
					imgfastcharge_circle.setAnimation(null);
					imgfullcharge_circle.setAnimation(rotate);
					imgfastcharge.setImageResource(R.drawable.fast_charge_32);
					imgfullcharge.setImageResource(R.drawable.full_charge_32);
					imgfastcharge_line.setBackgroundColor(getResources().getColor(R.color.charge_line_second_color));
				} else {
					// At 100 percent both earlier stages show Finished, both lines take the second
					// color, and only the trickle circle spins.
					txtfastcharge.setText(getString(R.string.Finished));
					txtfullcharge.setText(getString(R.string.Finished));
					txttricklecharge.setText(getString(R.string.Ongoing));
					imgfastcharge_circle.setImageResource(R.drawable.circle_32);
					imgfullcharge_circle.setImageResource(R.drawable.circle_32);
					imgtricklecharge_circle.setImageResource(R.drawable.circle_32);
					// The finished fast and full stages stop spinning.
					imgfastcharge_circle.setAnimation(null);
					imgfullcharge_circle.setAnimation(null);
					imgtricklecharge_circle.setAnimation(rotate);
					imgfastcharge.setImageResource(R.drawable.fast_charge_32);
					imgfullcharge.setImageResource(R.drawable.full_charge_32);
					imgtricklecharge.setImageResource(R.drawable.trickle_32);
					imgfastcharge_line.setBackgroundColor(getResources().getColor(R.color.charge_line_second_color));
					imgfullcharge_line.setBackgroundColor(getResources().getColor(R.color.charge_line_second_color));
				}
			} else {
				// Not charging: every stage goes back to Waiting, both lines return to the first
				// color and all spinning stops, which undoes whatever stage a previous charging
				// redraw set.
				txtimgchargeicon.setVisibility(View.GONE);
				imgchargeicon.setVisibility(View.GONE);
				txtfastcharge.setText(getString(R.string.Waiting));
				txtfullcharge.setText(getString(R.string.Waiting));
				txttricklecharge.setText(getString(R.string.Waiting));
				imgfastcharge_circle.setImageResource(R.drawable.circle_32);
				imgfullcharge_circle.setImageResource(R.drawable.circle_32);
				imgtricklecharge_circle.setImageResource(R.drawable.circle_32);
				imgfastcharge.setImageResource(R.drawable.fast_charge_32);
				imgfullcharge.setImageResource(R.drawable.full_charge_32);
				imgtricklecharge.setImageResource(R.drawable.trickle_32);
				imgfastcharge_line.setBackgroundColor(getResources().getColor(R.color.charge_line_first_color));
				imgfullcharge_line.setBackgroundColor(getResources().getColor(R.color.charge_line_first_color));
				imgfastcharge_circle.setAnimation(null);
				imgfullcharge_circle.setAnimation(null);
				imgtricklecharge_circle.setAnimation(null);

			}
		}else{
			// Without the holder or its plug table, only the plug icon and label are hidden; the
			// stage views keep what they last showed.
			txtimgchargeicon.setVisibility(View.GONE);
			imgchargeicon.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a new tip from the pop_up_text layout for the named stage, aligns its arrow under
	 * that stage's icon, and shows it below view, shifted by x_value and y_value. Stage names are
	 * compared ignoring case; any other name gets no message and an arrow with no gravity or
	 * margin.
	 */
	@SuppressLint("NewApi")
	public void pop_up_view(View view, int x_value, int y_value, String stage) {
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the popup's own width and height decide its size.
		popupView = layoutInflater.inflate(R.layout.pop_up_text, null);
		LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.custom_toast_main_layout);
		TextView custom_toast_message = (TextView) popupView.findViewById(R.id.custom_toast_message);
		ImageView imageView_up_arrow = (ImageView) popupView.findViewById(R.id.imageView_up_arrow);

		LinearLayout.LayoutParams layoutParams_imageview = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);



		if (stage.equalsIgnoreCase("fastcharge")) {

			custom_toast_message.setText(getString(R.string.Use_Constant));

			// Left gravity and a left margin point the arrow at the first icon; trickle mirrors
			// this on the right, and full charge centers the arrow with no margin.
			layoutParams_imageview.gravity = Gravity.LEFT;

			// setMargins takes pixels, so the margin is 55 or 30 px whatever the screen density.
			if(devicesize_flag>=3){
				layoutParams_imageview.setMargins(55, 0, 0, 0);
			}else{
				layoutParams_imageview.setMargins(30, 0, 0, 0);
			}


		} else if (stage.equalsIgnoreCase("fullcharge")) {
			custom_toast_message.setText(getString(R.string.Reduce_charge));

			layoutParams_imageview.gravity = Gravity.CENTER;

		} else if (stage.equalsIgnoreCase("tricklecharge")) {

			custom_toast_message.setText(getString(R.string.Use_Trickle));
			layoutParams_imageview.gravity = Gravity.RIGHT;

			if(devicesize_flag>=3){
				layoutParams_imageview.setMargins(0, 0, 55, 0);
			}else{
				layoutParams_imageview.setMargins(0, 0, 30, 0);
			}

		}

		imageView_up_arrow.setLayoutParams(layoutParams_imageview);

		// Closes any tip still showing so two never overlap.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		if (popupWindow != null) {
			popupWindow.showAsDropDown(view, x_value, y_value);

			// Cancels the previous tip's timer; otherwise its pending task would dismiss the
			// popupWindow field, which now holds this new tip.
			if (timer != null) {
				timer.cancel();
			}
			// dismiss the popup after two seconds
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// The timer is scheduled with a 100 ms period, so the task cancels it on its
					// first run and the dismissal happens once.
					if (timer != null) {
						timer.cancel();
					}
					// TimerTask runs on the Timer's own background thread; posting to the handler
					// created in onCreate moves the dismissal onto the main thread, where the
					// popup's views belong.
					handler.post(new Runnable() {
						public void run() {
							if (popupWindow != null) {
								if (popupWindow.isShowing()) {
									popupWindow.dismiss();
								}
								// Clearing the field lets later calls and onDestroy skip this
								// popup.
								popupWindow = null;
							}
						}
					});
				}
			};
			timer = new Timer();
			// The first run comes 2000 ms after the tip appears.
			timer.schedule(timerTask, 2000, 100);
		}

	}

}
