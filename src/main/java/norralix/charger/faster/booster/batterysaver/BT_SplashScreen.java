/*
 * Splash screen that records the screen size class and pixel size into preferences and
 * ConstantData, fades in the icon, and then opens MainAppAactivity. While the splashflag
 * preference is true, it starts Device_Lookup. That task first stores preset battery figures
 * chosen by screen size, then parses the bundled device XML table, matches Build.MANUFACTURER and
 * Build.MODEL, and overwrites the figures with the matching table row. The figures are saved as
 * Gson JSON under "battery_details", and both flags are cleared once that key is non-empty. A
 * Timer waits for the lookup to finish before leaving. Without the flag, it leaves after a fixed
 * delay. bDetails, doc and editor are shared between the activity, the worker thread and the main
 * thread.
 */
package norralix.charger.faster.booster.batterysaver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import norralix.charger.faster.booster.batterysaver.data.Battery_Details;
import norralix.charger.faster.booster.batterysaver.data.ConstantData;
import norralix.charger.faster.booster.batterysaver.data.MakedataModel;
import norralix.charger.faster.booster.batterysaver.data.Manufacture;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BT_SplashScreen extends AppCompatActivity {
	/**
	 * Rebuilt by each lookup. doInBackground fills it on the worker thread and onPostExecute
	 * amends it on the main thread; its JSON form is what gets saved.
	 */
	private Battery_Details bDetails;
	private Timer timer;
	private TimerTask timerTask;
	private ImageView imgsplashicon;
	private Animation fade_in_fade_out;
	private TextView txtbattery, txtsaver;
	/**
	 * Parsed device table. The worker thread writes it and onPostExecute reads it, so the lookup
	 * depends on doInBackground having returned first.
	 */
	private Document doc;
	private String responString;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private boolean splashbooleanflag, device_data_flag;
	/**
	 * Screen size class from getDeviceSize, from 1 to 4. It is also saved under the preference key
	 * of the same name.
	 */
	public static int devicesize_flag;
	/**
	 * Default display size in pixels, as read in onCreate for the current orientation.
	 */
	private int height, width;
	private Device_Lookup taskDevice_Lookup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_splashscreen);
		Runtime.getRuntime().gc();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		// Both flags default to true, so on a first install the lookup path with the 5 s timer is
		// taken.
		splashbooleanflag = preferences.getBoolean("splashflag", true);
		device_data_flag = preferences.getBoolean("device_data_flag", true);
		devicesize_flag = this.getDeviceSize(this);
		ConstantData.infocounter = 0;
		// commit writes synchronously, so the value is on disk before the activity continues.
		editor.putInt("devicesize_flag", devicesize_flag);
		editor.commit();
		Log.e("tblatflag", "" + devicesize_flag);
		// getWidth and getHeight give raw pixels for the current orientation. The values are
		// copied to ConstantData for other screens and also persisted.
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		ConstantData.screenwidth = width;
		ConstantData.screenheight = height;
		editor.putInt("screenwidth", ConstantData.screenwidth);
		editor.commit();
		editor.putInt("screenheight", ConstantData.screenheight);
		editor.commit();
		fade_in_fade_out = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_fade_out);
		txtbattery = (TextView) findViewById(R.id.txtbattery);
		txtsaver = (TextView) findViewById(R.id.txtsaver);
		imgsplashicon = (ImageView) findViewById(R.id.imgsplashicon);
		imgsplashicon.startAnimation(fade_in_fade_out);
		// Size 4 means an xlarge screen, which gets larger text. getDimension returns pixels,
		// so setTextSize is told the unit is pixels.
		if (devicesize_flag == 4) {
			imgsplashicon.setImageResource(R.mipmap.ic_launcher);
			txtbattery.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.texttripleextralargesize));
			txtsaver.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.texttripleextralargesize));
		}
		
		// The first run sets splashflag so the next launch parses again. Device_Lookup clears
		// both flags once details are saved.
		if (device_data_flag) {
			editor.putBoolean("splashflag", true);
			editor.commit();
		}
		if (splashbooleanflag) {
			// The task captures the size class now. Its preset branch therefore matches the value
			// saved a few lines above.
			taskDevice_Lookup = new Device_Lookup(devicesize_flag);
			taskDevice_Lookup
					.execute("Asyntask Calling taskYear_Wise_Model ");

			if (timer != null) {
				timer.cancel();
			}
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// Until Device_Lookup has finished, the task waits for the next 100 ms
					// period, so the main screen opens with the parsed values in ConstantData.
					if (taskDevice_Lookup.getStatus() != AsyncTask.Status.FINISHED) {
						return;
					}
					if (timer != null) {
						timer.cancel();
					}
					startActivity(new Intent(BT_SplashScreen.this, MainAppAactivity.class));
					finish();
				}
			};
			// Example: if the lookup finishes at 6230 ms, the runs at 5000 ms through 6200 ms
			// return early. The run at 6300 ms is the first one to see FINISHED.
			timer = new Timer();
			// The task cancels its own timer once it opens the main screen, so that is done only
			// once. startActivity and finish are called from the Timer thread, not the main
			// thread.
			timer.schedule(timerTask, 5000, 100);

		} else {
			if (timer != null) {
				timer.cancel();
			}
			// This task cancels the timer on its first run, so the 100 ms period never leads to a
			// second run. The splash lasts about 3 s.
			timerTask = new TimerTask() {
				@Override
				public void run() {
					if (timer != null) {
						timer.cancel();
					}
					startActivity(new Intent(BT_SplashScreen.this,MainAppAactivity.class));
					finish();
				}
			};
			timer = new Timer();
			timer.schedule(timerTask, 3000, 100);
			
		}
	}
	
	// Reads the battery capacity through the hidden PowerProfile class and shows it in a toast.
	public void getBatteryCapacity() {
	    // If the reflective constructor throws, this stays null. The later invoke then fails on a
	    // null receiver, so the error is only printed and no toast appears.
	    Object mPowerProfile = null;

	    final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
	    try {
	        mPowerProfile = Class.forName(POWER_PROFILE_CLASS)
	                .getConstructor(Context.class).newInstance(this);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    try {
	           // getAveragePower returns a primitive double, which reflection boxes. The cast to
	           // Double and the unboxing rely on that.
	           double  batteryCapacity = (Double) Class
	                    .forName(POWER_PROFILE_CLASS)
	                    .getMethod("getAveragePower", String.class)
	                    .invoke(mPowerProfile, "battery.capacity");

	           Toast.makeText(this, String.valueOf(batteryCapacity)+" mah", Toast.LENGTH_LONG).show();
	        } catch (Exception e) {
		            e.printStackTrace();
	    }
	}

	// Returns 1 (small), 2 (normal), 3 (large) or 4 (xlarge) for the screen size.
	public int getDeviceSize(Context context) {
		// Masking screenLayout isolates the size bits, so at most one of these four comparisons
		// can be true for a given configuration.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		Log.e("xlarge", "" + xlarge);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		Log.e("large", "" + large);
		boolean nrml = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);
		Log.e("nrml", "" + nrml);
		boolean small = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL);
		Log.e("small", "" + small);
		// An undefined or unlisted size keeps the default of 2. For example, an xlarge tablet
		// leaves only the xlarge test true and returns 4.
		int devicesize = 2;
		if (small) {
			devicesize = 1;
		}
		if (nrml) {
			devicesize = 2;
		}
		if (large) {
			devicesize = 3;
		}
		if (xlarge) {
			devicesize = 4;
		}
		return devicesize;
	}
	
	/**
	 * Same work as Device_Lookup, but on the calling thread and with manufacturer name mapping.
	 * A size outside 1 to 4 leaves bDetails with only the device lookup values, if any.
	 */
	public void modeltesting(int size) {
		// Each preset branch sets all six figures on bDetails, but only five in ConstantData.
		// batterymAH there keeps its previous value until a table match sets it.
		bDetails = new Battery_Details();
		if (size == 1) {
			bDetails.setBatterymAH("1500");
			Log.e("batterymAH", "" + ConstantData.batterymAH);
			ConstantData.standbytime = "700";
			bDetails.setStandbytime("700");
			Log.e("standbytime", "" + ConstantData.standbytime);
			ConstantData.talktime = "8";
			bDetails.setTalktime("8");
			Log.e("talktime", "" + ConstantData.talktime);
			ConstantData.internet = "10";
			bDetails.setInternet("10");
			Log.e("internet", "" + ConstantData.internet);
			ConstantData.music = "27";
			bDetails.setMusic("27");
			Log.e("music", "" + ConstantData.music);
			ConstantData.video = "16";
			bDetails.setVideo("16");
			Log.e("video", "" + ConstantData.video);
			Gson gson = new Gson();
			String strBattery_details = gson.toJson(bDetails);
			// The preset is saved before the table is read. A device with no table match therefore
			// still ends up with these figures under "battery_details".
			editor.putString("battery_details", strBattery_details);
			editor.commit();
		}
		if (size == 2) {
			bDetails.setBatterymAH("1750");
			Log.e("batterymAH", "" + ConstantData.batterymAH);
			ConstantData.standbytime = "607";
			bDetails.setStandbytime("607");
			Log.e("standbytime", "" + ConstantData.standbytime);
			ConstantData.talktime = "8";
			bDetails.setTalktime("8");
			Log.e("talktime", "" + ConstantData.talktime);
			ConstantData.internet = "10";
			bDetails.setInternet("10");
			Log.e("internet", "" + ConstantData.internet);
			ConstantData.music = "35";
			bDetails.setMusic("35");
			Log.e("music", "" + ConstantData.music);
			ConstantData.video = "25";
			bDetails.setVideo("25");
			Log.e("video", "" + ConstantData.video);
			Gson gson = new Gson();
			String strBattery_details = gson.toJson(bDetails);
			editor.putString("battery_details", strBattery_details);
			editor.commit();
		}
		if (size == 3) {
			bDetails.setBatterymAH("4000");
			Log.e("batterymAH", "" + ConstantData.batterymAH);
			ConstantData.standbytime = "216";
			bDetails.setStandbytime("216");
			Log.e("standbytime", "" + ConstantData.standbytime);
			ConstantData.talktime = "28";
			bDetails.setTalktime("28");
			Log.e("talktime", "" + ConstantData.talktime);
			ConstantData.internet = "20";
			bDetails.setInternet("20");
			Log.e("internet", "" + ConstantData.internet);
			ConstantData.music = "45";
			bDetails.setMusic("45");
			Log.e("music", "" + ConstantData.music);
			ConstantData.video = "35";
			bDetails.setVideo("35");
			Log.e("video", "" + ConstantData.video);
			Gson gson = new Gson();
			String strBattery_details = gson.toJson(bDetails);
			editor.putString("battery_details", strBattery_details);
			editor.commit();
		}
		if (size == 4) {
			bDetails.setBatterymAH("6000");
			Log.e("batterymAH", "" + ConstantData.batterymAH);
			ConstantData.standbytime = "1230";
			bDetails.setStandbytime("1230");
			Log.e("standbytime", "" + ConstantData.standbytime);
			ConstantData.talktime = "28";
			bDetails.setTalktime("28");
			Log.e("talktime", "" + ConstantData.talktime);
			ConstantData.internet = "80";
			bDetails.setInternet("80");
			Log.e("internet", "" + ConstantData.internet);
			ConstantData.music = "110";
			bDetails.setMusic("110");
			Log.e("music", "" + ConstantData.music);
			ConstantData.video = "90";
			bDetails.setVideo("90");
			Log.e("video", "" + ConstantData.video);
			Gson gson = new Gson();
			String strBattery_details = gson.toJson(bDetails);
			editor.putString("battery_details", strBattery_details);
			editor.commit();
		}
	
		// A failed parse is only logged. doc then keeps whatever an earlier parse left in it.
		try {
			InputStream is;
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			is = this.getResources().openRawResource(R.raw.android_devices);
	
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(is);
			doc.getDocumentElement().normalize();
	
			is.close();
		} catch (Throwable t) {
			Log.e("Exception :", t.toString());
		}
		// Every call appends a new Manufacture for each table entry to the static
		// ConstantData.manufactureList. Repeated parses in one process therefore leave duplicate
		// entries, and the match loop below visits them all.
		NodeList manufacturerNodes = doc.getElementsByTagName("Manufacturer");
		for (int i = 0; i < manufacturerNodes.getLength(); i++) {
			Element manufacturerElement = (Element) manufacturerNodes.item(i);
			// The attribute name is read exactly as spelled here. It must equal the spelling used
			// in the raw XML file.
			String company = manufacturerElement.getAttribute("comapny");
			Manufacture manufacture = new Manufacture();
			manufacture.setCompanyname(company);
			ArrayList<MakedataModel> modellist = new ArrayList<MakedataModel>();
			NodeList modelNodes = manufacturerElement.getElementsByTagName("Model");
			for (int j = 0; j < modelNodes.getLength(); j++) {
				Element modelElement = (Element) modelNodes.item(j);
				String make = modelElement.getAttribute("make");
				MakedataModel model = new MakedataModel();
				model.setMakename(make);
				NodeList dataNodes = modelElement.getElementsByTagName("data");
				// The text of each data element, in document order, fills one slot. A row's slots
				// map to battery figures by position.
				String[] batterydata = new String[dataNodes.getLength()];
				for (int k = 0; k < dataNodes.getLength(); k++) {
					Element dataElement = (Element) dataNodes.item(k);
					batterydata[k] = dataElement.getFirstChild().getNodeValue();
				}
				model.setBatterydata(batterydata);
				modellist.add(model);
			}
			manufacture.setModel(modellist);
			ConstantData.manufactureList.add(manufacture);
		}
		// LG and LGE are both folded to "LG", and Sony and Sony Ericsson to "Sony". They can then
		// compare equal to table company names written in those forms.
		String PhoneMANUFACTURER = Build.MANUFACTURER;
		if (PhoneMANUFACTURER.equalsIgnoreCase("LG")
				|| PhoneMANUFACTURER.equalsIgnoreCase("LGE")) {
			PhoneMANUFACTURER = "LG";
		}
		if (PhoneMANUFACTURER.equalsIgnoreCase("Sony")
				|| PhoneMANUFACTURER.equalsIgnoreCase("Sony Ericsson")) {
			PhoneMANUFACTURER = "Sony";
		}
		String PhoneModel = Build.MODEL;
		for (int i = 0; i < ConstantData.manufactureList.size(); i++) {
			String manufacturename = ConstantData.manufactureList.get(i).getCompanyname();
			Log.e("array manufacturename", manufacturename);
			// The comparison ignores case, so "samsung" from Build matches a table entry
			// "Samsung".
			if (PhoneMANUFACTURER.equalsIgnoreCase(manufacturename)) {
				bDetails.setManufacture(manufacturename);
				for (int j = 0; j < ConstantData.manufactureList.get(i).getModel()
						.size(); j++) {
					String modelname = ConstantData.manufactureList.get(i)
							.getModel().get(j).getMakename();
					Log.e("array modelname", modelname);
					// This runs for each model visited, before the name test. bDetails ends with
					// the matched name, or on a miss the last name checked, and a miss is not
					// saved.
					bDetails.setModel(modelname);
					if (modelname.equalsIgnoreCase(PhoneModel)) {
						// The matched row must hold at least seven entries. Slots 0, 1, 2, 3, 5
						// and 6 are read, and slot 4 is skipped.
						ConstantData.display_data = ConstantData.manufactureList.get(i)
								.getModel().get(j).getBatterydata();
						String[] bat_display_data = ConstantData.manufactureList
								.get(i).getModel().get(j).getBatterydata();
						Log.e("display_data size", ""
								+ ConstantData.display_data.length);
						ConstantData.batterymAH = ConstantData.display_data[0];
						bDetails.setBatterymAH(bat_display_data[0]);
						Log.e("batterymAH", "" + ConstantData.batterymAH);
						ConstantData.standbytime = ConstantData.display_data[1];
						bDetails.setStandbytime(bat_display_data[1]);
						Log.e("standbytime", "" + ConstantData.standbytime);
						ConstantData.talktime = ConstantData.display_data[2];
						bDetails.setTalktime(bat_display_data[2]);
						Log.e("talktime", "" + ConstantData.talktime);
						ConstantData.internet = ConstantData.display_data[3];
						bDetails.setInternet(bat_display_data[3]);
						Log.e("internet", "" + ConstantData.internet);
						ConstantData.music = ConstantData.display_data[5];
						bDetails.setMusic(bat_display_data[5]);
						Log.e("music", "" + ConstantData.music);
						ConstantData.video = ConstantData.display_data[6];
						bDetails.setVideo(bat_display_data[6]);
						Log.e("video", "" + ConstantData.video);
						Gson gson = new Gson();
						String strBattery_details = gson.toJson(bDetails);
						editor.putString("battery_details", strBattery_details);
						editor.commit();
						// The break ends only the model loop. The outer loop keeps scanning, so a
						// later entry for the same company can match and save again.
						break;
					}
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// A splash destroyed before its timer fired (e.g. by a rotation) opens nothing; the
		// recreated splash schedules its own timer.
		if (timer != null) {
			// Cancelling stops the pending task so it never calls startActivity on a destroyed
			// activity.
			timer.cancel();
		}
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
		try {
			// The view walk runs after super.onDestroy. Any exception from it is logged and not
			// rethrown, so teardown completes either way.
			unbindDrawables(findViewById(R.id.llspashscreen));
		} catch (Exception e) {
			Log.e("Destroy", e.toString());
		}
	}
	
	/**
	 * Walks depth-first: it clears each background's callback so the drawable no longer calls back
	 * into its view. Children are handled before removeAllViews detaches them, so every descendant
	 * is visited.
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
	
	@Override
	public void onBackPressed() {
		// Cancelling the task stops onPostExecute from running, so the flags are not cleared.
		// Stopping the timer means no main screen opens after the user backs out.
		super.onBackPressed();
		if (taskDevice_Lookup != null && !taskDevice_Lookup.isCancelled()) {
			taskDevice_Lookup.cancel(true);
		}
		if (timer != null) {
			timer.cancel();
		}
		finish();
	}
	
	/**
	 * The preset and the XML parse run on a worker thread. The table walk, the match and the flag
	 * clearing run in onPostExecute on the main thread, where the timer polling in onCreate waits
	 * for FINISHED.
	 */
	private class Device_Lookup extends AsyncTask<String, Void, String> {
		private String strbattery_details;
	
		/**
		 * Screen size class passed in from onCreate. It selects which of the four preset branches
		 * runs.
		 */
		private int deviceSize;
	
		public Device_Lookup(int size) {
			deviceSize = size;
		}
	
		@Override
		protected void onPreExecute() {
		}
	
		@Override
		protected String doInBackground(String... params) {
			// Replaces the activity's shared bDetails, so onPostExecute adds to this fresh object
			// and not to one from an earlier run.
			bDetails = new Battery_Details();
			if (deviceSize == 1) {
				bDetails.setBatterymAH("1500");
				Log.e("batterymAH", "" + ConstantData.batterymAH);
				ConstantData.standbytime = "700";
				bDetails.setStandbytime("700");
				Log.e("standbytime", "" + ConstantData.standbytime);
				ConstantData.talktime = "8";
				bDetails.setTalktime("8");
				Log.e("talktime", "" + ConstantData.talktime);
				ConstantData.internet = "10";
				bDetails.setInternet("10");
				Log.e("internet", "" + ConstantData.internet);
				ConstantData.music = "27";
				bDetails.setMusic("27");
				Log.e("music", "" + ConstantData.music);
				ConstantData.video = "16";
				bDetails.setVideo("16");
				Log.e("video", "" + ConstantData.video);
				Gson gson = new Gson();
				String strBattery_details = gson.toJson(bDetails);
				// editor is the activity's shared editor, used here from the worker thread. Later
				// commits on the main thread build on the same edits.
				editor.putString("battery_details", strBattery_details);
				editor.commit();
			}
			if (deviceSize == 2) {
				bDetails.setBatterymAH("1750");
				Log.e("batterymAH", "" + ConstantData.batterymAH);
				ConstantData.standbytime = "607";
				bDetails.setStandbytime("607");
				Log.e("standbytime", "" + ConstantData.standbytime);
				ConstantData.talktime = "8";
				bDetails.setTalktime("8");
				Log.e("talktime", "" + ConstantData.talktime);
				ConstantData.internet = "10";
				bDetails.setInternet("10");
				Log.e("internet", "" + ConstantData.internet);
				ConstantData.music = "35";
				bDetails.setMusic("35");
				Log.e("music", "" + ConstantData.music);
				ConstantData.video = "25";
				bDetails.setVideo("25");
				Log.e("video", "" + ConstantData.video);
				Gson gson = new Gson();
				String strBattery_details = gson.toJson(bDetails);
				editor.putString("battery_details", strBattery_details);
				editor.commit();
			}
			// Sizes 3 and 4 get larger presets than sizes 1 and 2. For example, a large screen
			// with no table match is saved with 4000 mAH and 216 standby.
			if (deviceSize == 3) {
				bDetails.setBatterymAH("4000");
				Log.e("batterymAH", "" + ConstantData.batterymAH);
				ConstantData.standbytime = "216";
				bDetails.setStandbytime("216");
				Log.e("standbytime", "" + ConstantData.standbytime);
				ConstantData.talktime = "28";
				bDetails.setTalktime("28");
				Log.e("talktime", "" + ConstantData.talktime);
				ConstantData.internet = "20";
				bDetails.setInternet("20");
				Log.e("internet", "" + ConstantData.internet);
				ConstantData.music = "45";
				bDetails.setMusic("45");
				Log.e("music", "" + ConstantData.music);
				ConstantData.video = "35";
				bDetails.setVideo("35");
				Log.e("video", "" + ConstantData.video);
				Gson gson = new Gson();
				String strBattery_details = gson.toJson(bDetails);
				editor.putString("battery_details", strBattery_details);
				editor.commit();
			}
			if (deviceSize == 4) {
				bDetails.setBatterymAH("6000");
				Log.e("batterymAH", "" + ConstantData.batterymAH);
				ConstantData.standbytime = "1230";
				bDetails.setStandbytime("1230");
				Log.e("standbytime", "" + ConstantData.standbytime);
				ConstantData.talktime = "28";
				bDetails.setTalktime("28");
				Log.e("talktime", "" + ConstantData.talktime);
				ConstantData.internet = "80";
				bDetails.setInternet("80");
				Log.e("internet", "" + ConstantData.internet);
				ConstantData.music = "110";
				bDetails.setMusic("110");
				Log.e("music", "" + ConstantData.music);
				ConstantData.video = "90";
				bDetails.setVideo("90");
				Log.e("video", "" + ConstantData.video);
				Gson gson = new Gson();
				String strBattery_details = gson.toJson(bDetails);
				editor.putString("battery_details", strBattery_details);
				editor.commit();
			}
			
			try {
				InputStream is;
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				is = getResources().openRawResource(R.raw.android_devices);
	
				DocumentBuilder builder = factory.newDocumentBuilder();
				doc = builder.parse(is);
				doc.getDocumentElement().normalize();
				is.close();
			} catch (Throwable t) {
				Log.e("Exception :", t.toString());
			}
			// onPostExecute does not read this value. It works only from doc and the preferences.
			return responString;
		}
	
		@Override
		protected void onPostExecute(String result) {
			// The lookup runs here on the main thread, after doInBackground has set doc, and it
			// appends to the shared ConstantData.manufactureList. If the parse failed, doc is null or
			// holds an earlier result.
			NodeList manufacturerNodes = doc.getElementsByTagName("Manufacturer");
			for (int i = 0; i < manufacturerNodes.getLength(); i++) {
				Element manufacturerElement = (Element) manufacturerNodes.item(i);
				String company = manufacturerElement.getAttribute("comapny");
				Manufacture manufacture = new Manufacture();
				manufacture.setCompanyname(company);
				ArrayList<MakedataModel> modellist = new ArrayList<MakedataModel>();
				NodeList modelNodes = manufacturerElement.getElementsByTagName("Model");
				for (int j = 0; j < modelNodes.getLength(); j++) {
					Element modelElement = (Element) modelNodes.item(j);
					String make = modelElement.getAttribute("make");
					MakedataModel model = new MakedataModel();
					model.setMakename(make);
					NodeList dataNodes = modelElement.getElementsByTagName("data");
					String[] batterydata = new String[dataNodes.getLength()];
					for (int k = 0; k < dataNodes.getLength(); k++) {
						Element dataElement = (Element) dataNodes.item(k);
						batterydata[k] = dataElement.getFirstChild().getNodeValue();
					}
					model.setBatterydata(batterydata);
					modellist.add(model);
				}
				manufacture.setModel(modellist);
				ConstantData.manufactureList.add(manufacture);
			}
			// Unlike modeltesting, the manufacturer string is compared as reported by Build,
			// without the LG and Sony folding.
			String PhoneMANUFACTURER = Build.MANUFACTURER;
			String PhoneModel = Build.MODEL;
			for (int i = 0; i < ConstantData.manufactureList.size(); i++) {
				String manufacturename = ConstantData.manufactureList.get(i).getCompanyname();
				if (PhoneMANUFACTURER.equalsIgnoreCase(manufacturename)) {
					for (int j = 0; j < ConstantData.manufactureList.get(i).getModel().size(); j++) {
						String modelname = ConstantData.manufactureList.get(i).getModel().get(j).getMakename();
						if (modelname.equalsIgnoreCase(PhoneModel)) {
							// Manufacturer and model are set only on a match. A miss therefore
							// leaves the preset JSON from doInBackground as the saved value.
							bDetails.setManufacture(manufacturename);
							bDetails.setModel(modelname);
							ConstantData.display_data = ConstantData.manufactureList.get(i).getModel().get(j).getBatterydata();
							Log.e("display_data",""+ ConstantData.display_data.length);
							// As in modeltesting, slots 0 to 3, 5 and 6 of the row are used. Here
							// ConstantData is set first and bDetails copies from it, so both hold
							// the same strings.
							ConstantData.batterymAH = ConstantData.display_data[0];
							bDetails.setBatterymAH(ConstantData.batterymAH);
							Log.e("batterymAH", "" + ConstantData.batterymAH);
							ConstantData.standbytime = ConstantData.display_data[1];
							bDetails.setStandbytime(ConstantData.standbytime);
							Log.e("standbytime", "" + ConstantData.standbytime);
							ConstantData.talktime = ConstantData.display_data[2];
							bDetails.setTalktime(ConstantData.talktime);
							Log.e("talktime", "" + ConstantData.talktime);
							ConstantData.internet = ConstantData.display_data[3];
							bDetails.setInternet(ConstantData.internet);
							Log.e("internet", "" + ConstantData.internet);
							ConstantData.music = ConstantData.display_data[5];
							bDetails.setMusic(ConstantData.music);
							Log.e("music", "" + ConstantData.music);
							ConstantData.video = ConstantData.display_data[6];
							bDetails.setVideo(ConstantData.video);
							Log.e("video", "" + ConstantData.video);
							Gson gson = new Gson();
							String strBattery_details = gson.toJson(bDetails);
							editor.putString("battery_details", strBattery_details);
							editor.commit();
							break;
						}
					}
				}
			}
			// The key is non-empty whenever a preset branch or a table match saved JSON. For sizes
			// 1 to 4 that is always the case, so both flags become false and the next launch takes
			// the 3 s path.
			strbattery_details = preferences.getString("battery_details", "");
			if (!strbattery_details.equalsIgnoreCase("")&& strbattery_details != null) {
				editor.putBoolean("splashflag", false);
				editor.commit();
				editor.putBoolean("device_data_flag", false);
				editor.commit();
			}
			taskDevice_Lookup.cancel(true);
		}
	}

}
