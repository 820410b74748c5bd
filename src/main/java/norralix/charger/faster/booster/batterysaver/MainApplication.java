/*
 * At process start this sets up Crashlytics, analytics and Facebook app events, sorts the screen
 * into a size class, then runs a background task that saves default battery figures for that
 * class. The same task parses a bundled XML device list. Back on the main thread it fills
 * ConstantData.manufactureList from that list. If Build.MANUFACTURER and Build.MODEL match an
 * entry, that device's figures replace the defaults. Figures go both to ConstantData static fields
 * and, as Gson JSON under "battery_details", to the default SharedPreferences, whose "splashflag"
 * and "device_data_flag" booleans record whether that JSON exists.
 */
package norralix.charger.faster.booster.batterysaver;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;

import norralix.charger.faster.booster.batterysaver.data.Battery_Details;
import norralix.charger.faster.booster.batterysaver.data.ConstantData;
import norralix.charger.faster.booster.batterysaver.data.MakedataModel;
import norralix.charger.faster.booster.batterysaver.data.Manufacture;

import io.fabric.sdk.android.Fabric;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MainApplication extends Application {

    /**
     * Returned by doInBackground and handed to onPostExecute as its result, which reads nothing
     * from it.
     */
    private String responString;
    /**
     * Written by the parse in doInBackground and walked in onPostExecute, so the parse must run
     * first.
     */
    private Document doc;

    private SharedPreferences preferences;
    /**
     * Shared with Device_Lookup, which commits through it from both the background thread and the
     * main thread.
     */
    private SharedPreferences.Editor editor;

    /**
     * Read with a default of true, so it stays true until onPostExecute finds stored battery JSON
     * and writes false.
     */
    private boolean device_data_flag;
    /**
     * Size class 1 to 4 from getDeviceSize; it is also stored under "devicesize_flag" and picks
     * the default figures in Device_Lookup.
     */
    public static int devicesize_flag;


    private Device_Lookup taskDevice_Lookup;
    /**
     * Created in doInBackground with the size-class defaults; onPostExecute overwrites fields on
     * the same object when a device matches, then serialises it again.
     */
    private Battery_Details bDetails;

    @Override

    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        Analytics.getInstance(getApplicationContext()).sendEvent("InApp", "Openapp");
        final Fabric fabric = new Fabric.Builder(this).kits(new Crashlytics()).build();
        Fabric.with(fabric);

        Runtime.getRuntime().gc();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        device_data_flag = preferences.getBoolean("device_data_flag", true);
        devicesize_flag = getDeviceSize(this);
        ConstantData.infocounter = 0;
        editor.putInt("devicesize_flag", devicesize_flag);
        editor.commit();

        // While no battery JSON has been recorded, splashflag is set true here; onPostExecute sets
        // both flags false once "battery_details" holds a non-empty string.
        if (device_data_flag == true) {
            editor.putBoolean("splashflag", true);
            editor.commit();
        }


        taskDevice_Lookup = new Device_Lookup(devicesize_flag);
        // doInBackground never reads its params, so this string only fills the varargs.
        taskDevice_Lookup.execute("Asyntask Calling taskYear_Wise_Model ");

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

    }

    public int getDeviceSize(Context context) {
        int devicesize = 2;  // 1->small  2->normal  3->large  4->xlarge
        // Each check compares the masked size bits, so at most one of these flags can be true.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        Log.e("xlarge", "" + xlarge);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        Log.e("large", "" + large);
        boolean nrml = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);
        Log.e("nrml", "" + nrml);
        boolean small = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL);
        Log.e("small", "" + small);
        // Later checks override earlier ones, so the largest matching class wins. If no size bit
        // matches, the result stays 2. Example: masked bits equal to SCREENLAYOUT_SIZE_LARGE give
        // 3.
        if (small) devicesize = 1;
        if (nrml) devicesize = 2;
        if (large) devicesize = 3;
        if (xlarge) devicesize = 4;
        return devicesize;
    }

    /**
     * Default figures are set and the XML parsed off the main thread. onPostExecute then builds
     * the device list, looks up the running device and settles the startup flags.
     */
    private class Device_Lookup extends AsyncTask<String, Void, String> {
        private int devicesizeFlag;
        private String strbattery_details;

        public Device_Lookup(int devicesize_flag) {
            this.devicesizeFlag = devicesize_flag;
        }


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            bDetails = new Battery_Details();

            // getDeviceSize returns only 1 to 4, so exactly one of these four branches runs. For
            // size 3 the stored defaults are 4000 mAh, standby 216, talk 28, internet 20, music 45
            // and video 35.
            if (devicesizeFlag == 1) {
                bDetails.setBatterymAH("1500");

                ConstantData.standbytime = "700";
                bDetails.setStandbytime("700");

                ConstantData.talktime = "8";
                bDetails.setTalktime("8");

                ConstantData.internet = "10";
                bDetails.setInternet("10");

                ConstantData.music = "27";
                bDetails.setMusic("27");

                ConstantData.video = "16";
                bDetails.setVideo("16");

                // Committed at once, so "battery_details" holds size-class defaults even when no
                // device entry matches later.
                editor.putString("battery_details", new Gson().toJson(bDetails));
                editor.commit();

            }

            if (devicesizeFlag == 2) {
                bDetails.setBatterymAH("1750");

                ConstantData.standbytime = "607";
                bDetails.setStandbytime("607");

                ConstantData.talktime = "8";
                bDetails.setTalktime("8");

                ConstantData.internet = "10";
                bDetails.setInternet("10");

                ConstantData.music = "35";
                bDetails.setMusic("35");

                ConstantData.video = "25";
                bDetails.setVideo("25");

                editor.putString("battery_details", new Gson().toJson(bDetails));
                editor.commit();

            }

            if (devicesizeFlag == 3) {
                bDetails.setBatterymAH("4000");

                ConstantData.standbytime = "216";
                bDetails.setStandbytime("216");

                ConstantData.talktime = "28";
                bDetails.setTalktime("28");

                ConstantData.internet = "20";
                bDetails.setInternet("20");

                ConstantData.music = "45";
                bDetails.setMusic("45");

                ConstantData.video = "35";
                bDetails.setVideo("35");

                editor.putString("battery_details", new Gson().toJson(bDetails));
                editor.commit();

            }
            if (devicesizeFlag == 4) {
                bDetails.setBatterymAH("6000");

                ConstantData.standbytime = "1230";
                bDetails.setStandbytime("1230");

                ConstantData.talktime = "28";
                bDetails.setTalktime("28");

                ConstantData.internet = "80";
                bDetails.setInternet("80");

                ConstantData.music = "110";
                bDetails.setMusic("110");

                ConstantData.video = "90";
                bDetails.setVideo("90");

                editor.putString("battery_details", new Gson().toJson(bDetails));
                editor.commit();

            }
            try {

                // The parse happens off the main thread. The tree is walked in onPostExecute
                // because that walk fills ConstantData.manufactureList.
                InputStream is = getResources().openRawResource(R.raw.android_devices);
                // Normalising merges adjacent text nodes, so each data element's value below sits
                // in its first child.
                doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
                doc.getDocumentElement().normalize();
                is.close();

            } catch (Throwable e) {
                Log.e("Exception :", e.toString());
            }

            // This value becomes the result argument of onPostExecute.
            return responString;
        }

        @Override
        protected void onPostExecute(String result) {

            // Every Manufacturer element becomes one Manufacture appended to the static
            // ConstantData.manufactureList, in document order.
            NodeList manufacturerNodes = doc.getElementsByTagName("Manufacturer");

            for (int i = 0; i < manufacturerNodes.getLength(); i++) {
                Element manufacturerElement = (Element) manufacturerNodes.item(i);

                // Attribute name is read exactly as spelled here, so the XML must use the same
                // spelling.
                String company = manufacturerElement.getAttribute("comapny");
                Manufacture manufacture = new Manufacture();
                manufacture.setCompanyname(company);
                ArrayList<MakedataModel> modellist = new ArrayList<>();

                // getElementsByTagName searches all descendants, not only direct children, so
                // nested Model elements are collected too.
                NodeList modelNodes = manufacturerElement.getElementsByTagName("Model");
                for (int j = 0; j < modelNodes.getLength(); j++) {

                    Element modelElement = (Element) modelNodes.item(j);

                    String make = modelElement.getAttribute("make");
                    MakedataModel model = new MakedataModel();
                    model.setMakename(make);

                    NodeList dataNodes = modelElement.getElementsByTagName("data");
                    // Array length equals the number of data elements under this model, and
                    // position k keeps document order; the lookup below relies on that order.
                    String[] batterydata = new String[dataNodes.getLength()];
                    for (int k = 0; k < dataNodes.getLength(); k++) {

                        Element dataElement = (Element) dataNodes.item(k);
                        // Takes the text of each data element's first child.
                        batterydata[k] = dataElement.getFirstChild().getNodeValue();
                    }
                    model.setBatterydata(batterydata);
                    modellist.add(model);
                }
                manufacture.setModel(modellist);
                ConstantData.manufactureList.add(manufacture);
            }


            String PhoneMANUFACTURER = Build.MANUFACTURER;
            String PhoneModel = Build.MODEL;

            // Manufacturer and model are both compared case-insensitively. The break leaves only
            // the model loop, so later manufacturers with the same name are still scanned and a
            // later match overwrites an earlier one.
            for (int i = 0; i < ConstantData.manufactureList.size(); i++) {
                String manufacturename = ConstantData.manufactureList.get(i).getCompanyname();
                if (PhoneMANUFACTURER.equalsIgnoreCase(manufacturename)) {
                    for (int j = 0; j < ConstantData.manufactureList.get(i).getModel().size(); j++) {
                        String makename = ConstantData.manufactureList.get(i).getModel().get(j).getMakename();
                        if (makename.equalsIgnoreCase(PhoneModel)) {
                            bDetails.setManufacture(manufacturename);
                            bDetails.setModel(makename);


                            // Positions used below are 0 for mAh, 1 standby, 2 talk, 3 internet, 5
                            // music and 6 video, so a matched entry needs at least seven data
                            // values.
                            ConstantData.display_data = ConstantData.manufactureList.get(i).getModel().get(j).getBatterydata();

                            Log.e("display_data", ConstantData.display_data.length + "");

                            ConstantData.batterymAH = ConstantData.display_data[0];
                            bDetails.setBatterymAH(ConstantData.batterymAH);
                            Log.e("batterymAH", ConstantData.batterymAH + "");

                            ConstantData.standbytime = ConstantData.display_data[1];
                            bDetails.setStandbytime(ConstantData.standbytime);
                            Log.e("standbytime", ConstantData.standbytime + "");

                            ConstantData.talktime = ConstantData.display_data[2];
                            bDetails.setTalktime(ConstantData.talktime);
                            Log.e("talktime", ConstantData.talktime + "");

                            ConstantData.internet = ConstantData.display_data[3];
                            bDetails.setInternet(ConstantData.internet);
                            Log.e("internet", ConstantData.internet + "");

                            // index 4 of the device data is not used here
                            ConstantData.music = ConstantData.display_data[5];
                            bDetails.setMusic(ConstantData.music);
                            Log.e("music", ConstantData.music + "");

                            ConstantData.video = ConstantData.display_data[6];
                            bDetails.setVideo(ConstantData.video);
                            Log.e("video", ConstantData.video + "");


                            // Replaces the size-class default JSON with the matched device's
                            // figures under the same key.
                            editor.putString("battery_details", new Gson().toJson(bDetails));
                            editor.commit();
                            break;
                        }
                    }

                }
            }

            // doInBackground always stores JSON for one of the four size classes, so after a
            // normal run both flags are cleared here and the next launch no longer sets
            // splashflag.
            strbattery_details = preferences.getString("battery_details", "");
            if (!strbattery_details.equalsIgnoreCase("") && strbattery_details != null) {
                editor.putBoolean("splashflag", false);
                editor.commit();

                editor.putBoolean("device_data_flag", false);
                editor.commit();
            }

            // Called at the end of onPostExecute, after all device data and flags are stored.
            taskDevice_Lookup.cancel(true);
        }
    }
}
