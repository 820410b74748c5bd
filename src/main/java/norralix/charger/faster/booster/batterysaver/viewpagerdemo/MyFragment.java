/*
 * Shows one of two battery pages in a pager, chosen by the "current_page" argument. Page 1
 * estimates the hours left for standby, talk, network, music and video by scaling full-charge
 * figures by the current battery level percent. Page 2 shows health, temperature, voltage,
 * technology, charge status, plug type and estimated remaining capacity. Values come from static
 * state in ConstantData and from a "battery_details" JSON preference parsed with Gson; when the
 * JSON is present it is applied second, so it overrides. Arguments must be set before onCreate,
 * and onCreateView inflates the layout before calling Refresh, which the pager adapter may call
 * again later to redraw.
 */
package norralix.charger.faster.booster.batterysaver.viewpagerdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import norralix.charger.faster.booster.batterysaver.R;
import norralix.charger.faster.booster.batterysaver.data.Battery_Details;
import norralix.charger.faster.booster.batterysaver.data.ConstantData;

/**
 * The system re-creates fragments through the public no-argument constructor, so the setup done in
 * the one-argument constructor only applies to instances built directly; onAttach covers the other
 * path.
 */
@SuppressLint("ValidFragment")
public class MyFragment extends Fragment {
	/**
	 * 1 selects the estimates page; any other value takes the details branch of Refresh.
	 */
	private int mCurrentPage;
	/**
	 * Root view set by onCreateView; Refresh finds every widget through it, so Refresh needs
	 * onCreateView to have run first.
	 */
	private View v;
	/**
	 * Battery level percent used by the estimates page; the details branch uses its own local copy
	 * and leaves this field unchanged.
	 */
	private int intLevel;
	Activity mainActivity;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * An empty string means no details are stored, and only the ConstantData figures are used.
	 */
	private String strbattery_details = "";
	private Gson gson;
	private Battery_Details get_battery_details;

	/**
	 * Leaves every field unset; onAttach fills mainActivity, preferences and gson.
	 */
	public MyFragment() {

	}

	/**
	 * The stored battery details JSON is read once here, so a later change to that preference is
	 * not seen by this instance. The no-argument constructor leaves preferences, gson and
	 * mainActivity unset until onAttach fills them.
	 */
	@SuppressLint("ValidFragment")
	public MyFragment(Activity activity) {
		mainActivity = activity;
		preferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
		editor = preferences.edit();
		strbattery_details = preferences.getString("battery_details", "");
		gson = new Gson();
	}

	/**
	 * Looks up the current page's widgets in v, sizes them by ConstantData.devicesize_flag, then
	 * fills in text from ConstantData and the stored JSON. mainActivity must be set whenever the
	 * flag is above 3.
	 */
	public void Refresh() {
		if (mCurrentPage == 1) {

			LinearLayout llstandby = (LinearLayout) v.findViewById(R.id.llstandby);
			LinearLayout llphone = (LinearLayout) v.findViewById(R.id.llphone);
			LinearLayout llnetwork = (LinearLayout) v.findViewById(R.id.llnetwork);
			LinearLayout llmusic = (LinearLayout) v.findViewById(R.id.llmusic);
			LinearLayout llvideo = (LinearLayout) v.findViewById(R.id.llvideo);

			TextView lblstandby = (TextView) v.findViewById(R.id.lblstandby);
			TextView lblphone = (TextView) v.findViewById(R.id.lblphone);
			TextView lblNetwork = (TextView) v.findViewById(R.id.lblNetwork);
			TextView lblmusic = (TextView) v.findViewById(R.id.lblmusic);
			TextView lblvideo = (TextView) v.findViewById(R.id.lblvideo);

			TextView txtstandby = (TextView) v.findViewById(R.id.txtstandby);
			TextView txtphone = (TextView) v.findViewById(R.id.txtphone);
			TextView txtNetwork = (TextView) v.findViewById(R.id.txtNetwork);
			TextView txtMusic = (TextView) v.findViewById(R.id.txtMusic);
			TextView txtVideo = (TextView) v.findViewById(R.id.txtVideo);

			// Flag above 2 adds 10 px of top and bottom padding; above 3 it also enlarges the
			// text. For example, flag 3 gets padding only and flag 4 gets both.
			if (ConstantData.devicesize_flag > 2) {

				llstandby.setPadding(0, 10, 0, 10);
				llphone.setPadding(0, 10, 0, 10);
				llnetwork.setPadding(0, 10, 0, 10);
				llmusic.setPadding(0, 10, 0, 10);
				llvideo.setPadding(0, 10, 0, 10);

				if (ConstantData.devicesize_flag > 3) {

					// getDimension returns pixels, so setTextSize is told the unit is pixels.
					lblstandby.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
							.getResources().getDimension(R.dimen.text18size));
					lblphone.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
							.getResources().getDimension(R.dimen.text18size));
					lblNetwork.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
							.getResources().getDimension(R.dimen.text18size));
					lblmusic.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
							.getResources().getDimension(R.dimen.text18size));
					lblvideo.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
							.getResources().getDimension(R.dimen.text18size));

					txtstandby.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
							.getResources().getDimension(R.dimen.text18size));
					txtphone.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
							.getResources().getDimension(R.dimen.text18size));
					txtNetwork.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
							.getResources().getDimension(R.dimen.text18size));
					txtMusic.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
							.getResources().getDimension(R.dimen.text18size));
					txtVideo.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
							.getResources().getDimension(R.dimen.text18size));
				}
			}

			// The null check on standbytime alone gates the parsing of all five ConstantData
			// figures, and each must be an integer string or parseInt throws
			// NumberFormatException.
			if(ConstantData.standbytime != null)
			{
				Log.e("ConstantData", ConstantData.standbytime+"");
				intLevel = ConstantData.btInfo_Data.getLevel();
				Log.e("intLevel", intLevel+"");
				// Multiplying before dividing keeps precision under integer division, for example
				// standbytime "400" at level 55 gives 22000/100 = 220 h, and "45" at level 50
				// gives 2250/100 = 22 h, truncated from 22.5.
				txtstandby.setText(Integer.parseInt(ConstantData.standbytime)*intLevel/100+" h");
				txtphone.setText(Integer.parseInt(ConstantData.talktime)*intLevel/100+" h");
				txtNetwork.setText(Integer.parseInt(ConstantData.internet)*intLevel/100+" h");
				txtMusic.setText(Integer.parseInt(ConstantData.music)*intLevel/100+" h");
				final int Videodisplay = Integer.parseInt(ConstantData.video)*intLevel/100;
				Log.e("Videodisplay", ConstantData.video+"");
				Log.e("intLevel", intLevel+"");
				txtVideo.setText(Videodisplay+" h");
			}
			// Runs after the ConstantData block, so the stored JSON figures overwrite any text set
			// there. The JSON is parsed again on every Refresh.
			if(!strbattery_details.equalsIgnoreCase("")){
				get_battery_details = gson.fromJson(strbattery_details, Battery_Details.class);
				intLevel = ConstantData.btInfo_Data.getLevel();
				Log.e("intLevel", intLevel+"");
				txtstandby.setText(Integer.parseInt(get_battery_details.getStandbytime())*intLevel/100+" h");
				txtphone.setText(Integer.parseInt(get_battery_details.getTalktime())*intLevel/100+" h");
				
				final int Networkdisplay = Integer.parseInt(get_battery_details.getInternet())*intLevel/100;
				txtNetwork.setText(Networkdisplay+" h");
				txtMusic.setText(Integer.parseInt(get_battery_details.getMusic())*intLevel/100+" h");
				final int Videodisplay = Integer.parseInt(get_battery_details.getVideo())*intLevel/100;
				Log.e("Videodisplay", ConstantData.video+"");
				Log.e("intLevel", intLevel+"");
				txtVideo.setText(Videodisplay+" h");
			}
		} else {

			// Details page: any page value other than 1 ends up here.
			LinearLayout llhealth = (LinearLayout) v
					.findViewById(R.id.llhealth);
			LinearLayout llcurrentbattery = (LinearLayout) v
					.findViewById(R.id.llcurrentbattery);
			LinearLayout lltempture = (LinearLayout) v
					.findViewById(R.id.lltempture);
			LinearLayout llvoltage = (LinearLayout) v
					.findViewById(R.id.llvoltage);
			LinearLayout lltechnology = (LinearLayout) v
					.findViewById(R.id.lltechnology);
			LinearLayout llstatus = (LinearLayout) v
					.findViewById(R.id.llstatus);
			LinearLayout llplugged = (LinearLayout) v
					.findViewById(R.id.llplugged);

			ImageView imgstatus = (ImageView) v.findViewById(R.id.imgstatus);

			TextView lblhealth = (TextView) v.findViewById(R.id.lblhealth);
			TextView lblcurrentbattery = (TextView) v
					.findViewById(R.id.lblcurrentbattery);
			TextView lbltemperature = (TextView) v
					.findViewById(R.id.lbltemperature);
			TextView lblvoltage = (TextView) v.findViewById(R.id.lblvoltage);
			TextView lbltechonlogy = (TextView) v
					.findViewById(R.id.lbltechonlogy);
			TextView lblstatus = (TextView) v.findViewById(R.id.lblstatus);
			TextView lblplugged = (TextView) v.findViewById(R.id.lblplugged);

			TextView txthealth = (TextView) v.findViewById(R.id.txthealth);
			TextView txtcrntbattery = (TextView) v
					.findViewById(R.id.txtcrntbattery);
			TextView txttemperature = (TextView) v
					.findViewById(R.id.txttemperature);
			TextView txtvoltage = (TextView) v.findViewById(R.id.txtvoltage);
			TextView txttechonlogy = (TextView) v
					.findViewById(R.id.txttechonlogy);
			TextView txtstatus = (TextView) v.findViewById(R.id.txtstatus);
			TextView txtplugged = (TextView) v.findViewById(R.id.txtplugged);

			if (ConstantData.devicesize_flag > 2) {

				llhealth.setPadding(0, 10, 0, 10);
				llcurrentbattery.setPadding(0, 10, 0, 10);
				lltempture.setPadding(0, 10, 0, 10);
				llvoltage.setPadding(0, 10, 0, 10);
				lltechnology.setPadding(0, 10, 0, 10);
				llstatus.setPadding(0, 10, 0, 10);
				llplugged.setPadding(0, 10, 0, 10);

				if (ConstantData.devicesize_flag > 3) {

					lblhealth.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
							.getResources().getDimension(R.dimen.text18size));
					lblcurrentbattery.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
							.getResources().getDimension(R.dimen.text18size));
					lbltemperature.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
							.getResources().getDimension(R.dimen.text18size));
					lblvoltage.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
							.getResources().getDimension(R.dimen.text18size));
					lbltechonlogy.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
							.getResources().getDimension(R.dimen.text18size));
					lblstatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
							.getResources().getDimension(R.dimen.text18size));
					lblplugged.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
							.getResources().getDimension(R.dimen.text18size));

					txthealth.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
							.getResources().getDimension(R.dimen.text18size));
					txtcrntbattery
							.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
									.getResources().getDimension(
											R.dimen.text18size));
					txttemperature
							.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
									.getResources().getDimension(
											R.dimen.text18size));
					txtvoltage.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
							.getResources().getDimension(R.dimen.text18size));
					txttechonlogy
							.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
									.getResources().getDimension(
											R.dimen.text18size));
					txtstatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
							.getResources().getDimension(R.dimen.text18size));
					txtplugged.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity
							.getResources().getDimension(R.dimen.text18size));

				}
			}

			String strhealth = "", strTemperature = "", strtvoltage = "", strtechonlogy = "", strstatus = "", strplugged = "";

			// Local copy that shadows the field, so the estimates page's level field is not
			// touched here.
			int intLevel;

			// The lookup tables are keyed by the string form of the integer code, hence the
			// appended empty string.
			strhealth = ConstantData.bat_health_hashTable.get(ConstantData.btInfo_Data
					.getHealth() + "");

			// Temperature is reported in tenths of a degree
			float temperature = Float.parseFloat(ConstantData.btInfo_Data.getTemperature()
					+ "")
					/ 10.0f;

			// A reading of 305 becomes 30.5 followed by the degree Celsius sign.
			strTemperature = temperature + "\u2103";

			strtvoltage = ConstantData.btInfo_Data.getVoltage() + "mV";

			strtechonlogy = ConstantData.btInfo_Data.getTechnology();

			intLevel = ConstantData.btInfo_Data.getLevel();

			strstatus = ConstantData.bat_status_hashTable.get(ConstantData.btInfo_Data
					.getStatus() + "");

			// Only CHARGING or FULL, compared case-insensitively, get the charging icon; every
			// other status gets the uncharged icon.
			if (strstatus.equalsIgnoreCase("CHARGING")
					|| strstatus.equalsIgnoreCase("FULL")) {
				imgstatus.setImageResource(R.drawable.status_charge_icon);
			} else {
				imgstatus.setImageResource(R.drawable.status_uncharge_icon);

			}
			strplugged = ConstantData.bat_plugged_hashTable.get(ConstantData.btInfo_Data
					.getPlugged() + "");

			// Placeholder that stays only when neither ConstantData.batterymAH nor stored JSON is
			// present; each later source overwrites it in turn.
			txtcrntbattery.setText("Unknown mAH");

			if(ConstantData.batterymAH != null){
				// Scales total capacity by level, for example "3000" at 40 percent gives
				// 120000/100 = 1200mAH.
				txtcrntbattery.setText(Integer.parseInt(ConstantData.batterymAH)*intLevel/100 + "mAH");
			}
			if(!strbattery_details.equalsIgnoreCase("")){
				get_battery_details = gson.fromJson(strbattery_details, Battery_Details.class);
				txtcrntbattery.setText(Integer.parseInt(get_battery_details.getBatterymAH())*intLevel/100+"mAH");
			} 
			
			txthealth.setText(strhealth );
			txttemperature.setText(strTemperature );
			txtvoltage.setText(strtvoltage );
			txttechonlogy.setText(strtechonlogy );
			txtstatus.setText(strstatus );
			txtplugged.setText(strplugged);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must be non-null, which the pager adapter ensures by setting arguments
		// before adding the fragment; a missing key falls back to page 1.
		mCurrentPage = getArguments().getInt("current_page", 1);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only pages 1 and 2 inflate a layout; any other value returns a null view.
		v = null;
		if (mCurrentPage == 1) {
			v = inflater.inflate(R.layout.betteryinfo, container, false);
			// Refresh runs only after inflation because it finds its widgets through v.
			Refresh();
		}
		if (mCurrentPage == 2) {
			v = inflater.inflate(R.layout.betterystatus, container, false);
			Refresh();
		}
		return v;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (mainActivity == null) {
			if (context instanceof Activity) {
				mainActivity = (Activity) context;
			}
		}
		// After the no-argument constructor the stored battery details are read here instead.
		if (preferences == null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
			editor = preferences.edit();
			strbattery_details = preferences.getString("battery_details", "");
			gson = new Gson();
		}
	}

	/**
	 * Older attach callback; it also sets mainActivity only if it is still null, so whichever
	 * value arrives first is kept.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (mainActivity == null) {
			mainActivity = activity;
		}
	}

}
