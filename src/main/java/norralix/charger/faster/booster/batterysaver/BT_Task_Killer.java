/*
 * Shows the device's running processes as a checklist and stops the ones the user leaves checked.
 * On open, a background task reads the running processes and builds one row per process with its
 * app label, a date, a size taken from code plus data bytes, and its icon, then hands the finished
 * list to the adapter. One fixed process name is left out of every scan. The select-all box and
 * the row taps set each row's kill flag on that same list. The kill button walks the list, stops
 * each flagged package, then starts a second scan that also totals the reported cache bytes into a
 * shared field and shows them in a toast. Going back or leaving the screen cancels any scan still
 * tracked and dismisses its dialog.
 */
package norralix.charger.faster.booster.batterysaver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import norralix.charger.faster.booster.batterysaver.data.ConstantData;
import norralix.charger.faster.booster.batterysaver.data.Installed_App_Data;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Its fields are shared by the UI thread, the two scan tasks and the size callbacks, which run on
 * other threads; the list field is replaced wholesale each time a scan finishes.
 */
public class BT_Task_Killer extends AppCompatActivity {
    private ListView lstdata;
    /**
     * These are the rows now shown. Each scan builds a new list and assigns it here in
     * onPostExecute, and the adapter is given this same list object, so a flag set by tapping a
     * row is exactly what the kill button later reads.
     */
    private ArrayList<Installed_App_Data> insatl_app_list;
    private App_List_Adapter app_adapter;
    private ActivityManager activityManager;
    private PackageManager pm;
    private Handler handler;
    private Task_get_all_running_apps task_get_all_running_apps;
    private Task_get_all_running_apps_Main task_get_all_running_apps_main;
    /**
     * Each dialog is created in its task's onPreExecute, so it stays null until that task has been
     * executed.
     */
    private ProgressDialog pDialog_get_all_running, pDialog_get_all_running_apps_main;
    private AppCompatCheckBox imgselectAll;
    private TextView txtrunning, txtKill_Selected, txtSelect_All;
    /**
     * cacheSize sums cache bytes across the rescan's callbacks and is reset to 0 before each
     * rescan. codeSize is scratch space: each size callback overwrites it with one row's code plus
     * data bytes and then turns it into whole MB or KB.
     */
    private long cacheSize = 0, codeSize = 0;
    /**
     * These are the divisors for the size text: 1024 bytes per KB and 1,048,576 bytes per MB.
     */
    private long kbData = 1024, mbData = 1024 * 1024;
    /**
     * Wires the toolbar, the views and the three controls, then starts the first scan; no row
     * exists until that scan posts its result.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt_task_killer);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The arrow calls finish directly and skips onBackPressed, so task cleanup then happens
        // only in onDestroy.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BT_Task_Killer.this.finish();
            }
        });
        // Both services must be set before the first scan starts at the end of onCreate, because
        // the tasks read activityManager and pm from their worker threads.
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        pm = getPackageManager();
        // The list starts empty, so the select-all box and the kill button loop over nothing until
        // the first scan ends.
        insatl_app_list = new ArrayList<Installed_App_Data>();
        lstdata = (ListView) findViewById(R.id.lstdata);
        imgselectAll = (AppCompatCheckBox) findViewById(R.id.imgselectAll);
        txtrunning = (TextView) findViewById(R.id.txtrunning);
        txtKill_Selected = (TextView) findViewById(R.id.txtKill_Selected);
        txtSelect_All = (TextView) findViewById(R.id.txtSelect_All);
        imgselectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selectAll = isChecked;
                // Flags change on the data, not on the checkboxes. Rows that are off screen pick
                // up the new state when they are next drawn.
                if (isChecked) {
                    for (int i = 0; i < insatl_app_list.size(); i++) {
                        insatl_app_list.get(i).setFlag_kill(true);
                    }
                } else {
                    for (int i = 0; i < insatl_app_list.size(); i++) {
                        insatl_app_list.get(i).setFlag_kill(false);
                    }
                }
                // The adapter exists only after a scan has found rows, so both checks guard the
                // redraw.
                if (!(insatl_app_list.size() == 0)) {
                    if (app_adapter != null) {
                        app_adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        txtKill_Selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks the shared list, which holds the same row objects the adapter draws, so a
                // row tapped off is skipped here.
                for (int i = 0; i < insatl_app_list.size(); i++) {
                    final String str_processName = insatl_app_list.get(i).getProcessName();
                    // Only flagged rows are killed, and the excluded process name is checked a
                    // second time. The kill calls take the package name (the process name up to
                    // any ':'), so a ":suffix" process kills its package.
                    if (insatl_app_list.get(i).isFlag_kill() && !str_processName.equals("com.pocketmob.turbobattery")) {
                        // For example, "com.example.app:remote" gives "com.example.app", and a
                        // name with no ':' is used whole.
                        String str_packageName = str_processName.split(":")[0];
                        // An exception from either call is swallowed, so one failing package does
                        // not stop the loop from reaching the next row.
                        try {
                            activityManager.killBackgroundProcesses(str_packageName);
                            activityManager.restartPackage(str_packageName);
                        } catch (Exception e) {
                        }
                    }
                }
                pm = getPackageManager();
                // Resetting to 0 makes the rescan's toast count only the cache bytes reported
                // during that scan.
                cacheSize = 0;
                // A new task object is made each time because an AsyncTask instance can be
                // executed only once.
                task_get_all_running_apps = new Task_get_all_running_apps();
                task_get_all_running_apps.execute("WebserviceCall_get_all_running_apps");
            }
        });
        // The first scan starts only after every view and listener is set up, because its
        // onPostExecute uses them.
        task_get_all_running_apps_main = new Task_get_all_running_apps_Main();
        task_get_all_running_apps_main.execute("WebserviceCall_get_all_running_apps_Main");
    }
    /**
     * Dialogs attach to the parent activity when this screen is embedded in one; otherwise they
     * attach to this activity.
     */
    private Context getDialogContext() {
        Context context;
        if (getParent() != null) context = getParent();
        else context = this;
        return context;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A running rescan is cancelled and its dialog, shown when the rescan started, dismissed.
        if (task_get_all_running_apps != null && !task_get_all_running_apps.isCancelled()) {
            // After a finished rescan this test is false, because its onPostExecute calls cancel,
            // which marks the task cancelled.
            pDialog_get_all_running.dismiss();
            task_get_all_running_apps.cancel(true);
            task_get_all_running_apps = null;
        }
        // The first-scan field is never cleared, so this branch also runs after that scan has
        // ended, when its dialog was already dismissed in onPostExecute. The dialog always exists
        // here, because execute in onCreate runs onPreExecute before it returns.
        if (task_get_all_running_apps_main != null) {
            pDialog_get_all_running_apps_main.dismiss();
            task_get_all_running_apps_main.cancel(true);
        }
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This repeats the cleanup in onBackPressed. After a back press the rescan field is
        // already null, so only the first-scan branch runs again.
        if (task_get_all_running_apps != null && !task_get_all_running_apps.isCancelled()) {
            pDialog_get_all_running.dismiss();
            task_get_all_running_apps.cancel(true);
            task_get_all_running_apps = null;
        }
        if (task_get_all_running_apps_main != null) {
            pDialog_get_all_running_apps_main.dismiss();
            task_get_all_running_apps_main.cancel(true);
        }
    }

    boolean rot_boolean = true;
    public static Timer timer;
    public TimerTask timerTask;
    private boolean selectAll = true;
    /**
     * Loads the running processes on first open and shows them all pre-selected. The list is
     * built on a background thread and assigned to the shared field, which the adapter and the
     * kill button read, only when it is done.
     */
    private class Task_get_all_running_apps_Main extends AsyncTask<String, Void, ArrayList<Installed_App_Data>> {
        /**
         * Counts every process the system reported, the excluded one included, so the header can
         * show one more than the rows listed. For example, 12 processes including the excluded one
         * show "Running 12" above 11 rows.
         */
        private int all_run_app_size;
        @Override
        protected void onPreExecute() {
            // The dialog is indeterminate and cancelable. Cancelling it only closes it, because
            // the listener is empty and the scan keeps running.
            pDialog_get_all_running_apps_main = ProgressDialog.show(getDialogContext(), getResources().getString(R.string.Please_wait), getResources().getString(R.string.Retrieving_data), true, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface pd) {
                }
            });
        }
        /**
         * Runs on a worker thread and touches no views. For each process it sets the name,
         * package, size, date, label, icon and flag, then returns the list for onPostExecute.
         */
        @SuppressLint("NewApi")
        @Override
        protected ArrayList<Installed_App_Data> doInBackground(String... params) {
            // This scan's own list; the UI thread keeps reading the field until onPostExecute.
            ArrayList<Installed_App_Data> insatl_app_list = new ArrayList<Installed_App_Data>();
            List<ActivityManager.RunningAppProcessInfo> procInfo = activityManager.getRunningAppProcesses();
            Log.e("procInfo.size()", procInfo.size() + "");
            all_run_app_size = procInfo.size();
            // The first pass takes the free permit at once. Each later pass waits until the
            // previous row's callback, or its catch block, gives the permit back.
            final java.util.concurrent.Semaphore codeSizeSemaphore = new java.util.concurrent.Semaphore(1, true);
            for (int i = 0; i < procInfo.size(); i++) {
                // This is final so the size callback, which runs later on another thread, can
                // still set this row's size.
                final Installed_App_Data inst_app_data = new Installed_App_Data();
                ActivityManager.RunningAppProcessInfo process = procInfo.get(i);
                final String name = process.processName;
                if (name != null) {
                    try {
                        Log.e("name", name + "");
                        inst_app_data.setProcessName(process.processName);
                    } catch (Exception e) {
                        inst_app_data.setProcessName("");
                    }
                } else {
                    inst_app_data.setProcessName("");
                }
                inst_app_data.setProcessName(name);
                try {
                    String packageName = process.processName.split(":")[0];
                    if (packageName != null) {
                        Log.e("packageName", packageName + "");
                        inst_app_data.setPackageName(packageName);
                    } else {
                        inst_app_data.setPackageName(process.processName);
                    }
                } catch (Exception e) {
                    inst_app_data.setPackageName(process.processName);
                }
                // one size query at a time; the stats callback releases the permit
                try {
                    // If the wait is interrupted, the task was cancelled and the scan ends.
                    codeSizeSemaphore.acquire();
                } catch (InterruptedException e) {
                    Log.e("InterruptedException", e.toString() + "");
                    return insatl_app_list;
                }
                try {
                    // getPackageSizeInfo is not in the public PackageManager API, so it is looked
                    // up by reflection. If the lookup or the invoke throws, the catch below gives
                    // the row "0 KB".
                    Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                    // The answer arrives later on a binder thread, often after this pass has moved
                    // on to the row's date, label and icon. Each successful invoke must lead to
                    // exactly one callback, because the next acquire waits for its release.
                    getPackageSizeInfo.invoke(pm, name, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeedded) throws RemoteException {
                            // A failed query (a process name that is no package) may answer with no
                            // figures at all; it then counts as 0.
                            if (pStats == null) pStats = new PackageStats(name);
                            // codeSize is a field shared with every callback, not a local value,
                            // so the permit goes back only once this row's size is set.
                            codeSize = pStats.codeSize;
                            Log.e("codeSize", codeSize + "");
                            codeSize = codeSize + pStats.dataSize;
                            Log.e("dataSize", pStats.dataSize + "");
                            // Worked example: 4,000,000 code bytes plus 1,500,000 data bytes give
                            // 5,500,000, which is above 1,048,576, so integer division shows "5
                            // MB". A total of 800,000 bytes shows "781 KB", and exactly 1,048,576
                            // is not above the limit, so it shows "1024 KB".
                            if (codeSize > mbData) {
                                codeSize = codeSize / mbData;
                                Log.e("dataSize+codeSize", codeSize + " MB");
                                inst_app_data.setSize(codeSize + " MB");
                            } else {
                                codeSize = codeSize / kbData;
                                Log.e("dataSize+codeSize", codeSize + " KB");
                                inst_app_data.setSize(codeSize + " KB");
                            }
                            codeSizeSemaphore.release();
                        }
                    });
                } catch (Exception e) {
                    Log.e("codeSize", e.toString() + "");
                    // No callback comes after a failed call, so the permit is released here;
                    // otherwise the next acquire would wait forever.
                    inst_app_data.setSize("0 KB");
                    codeSizeSemaphore.release();
                }
                try {
                    // The date comes from the last update time. If the process name is not a
                    // known package (a name with a ":suffix"), the installed time of its package
                    // is tried next and then an empty string.
                    inst_app_data.setUpdateTime(simpleDateFormat.format(pm.getPackageInfo(process.processName, 0).lastUpdateTime));
                } catch (PackageManager.NameNotFoundException ec) {
                    try {
                        long updaeTime_install = pm.getPackageInfo(name.split(":")[0], 0).firstInstallTime;
                        inst_app_data.setUpdateTime(simpleDateFormat.format(updaeTime_install));
                        Log.e("updaeTime_install", simpleDateFormat.format(updaeTime_install));
                    } catch (PackageManager.NameNotFoundException e) {
                        inst_app_data.setUpdateTime("");
                    }
                }
                try {
                    // Any failure here, not only an unknown package, falls back to showing the raw
                    // process name as the label.
                    ApplicationInfo ai = pm.getApplicationInfo(name.split(":")[0], PackageManager.GET_META_DATA);
                    CharSequence c = pm.getApplicationLabel(ai);
                    Log.e("LABEL", c.toString());
                    inst_app_data.setAppName(c.toString());
                } catch (Exception e) {
                    inst_app_data.setAppName(name);
                    Log.e("LABEL", e.toString());
                }
                try {
                    // For an unknown package the icon stays unset, and the adapter draws the
                    // default icon instead.
                    inst_app_data.setApp_icon(pm.getApplicationIcon(name.split(":")[0]));
                } catch (PackageManager.NameNotFoundException ec) {
                }
                // Rows start flagged for killing, which matches the select-all box being checked
                // in onPostExecute.
                if (!name.equals("com.pocketmob.turbobattery")) {
                    inst_app_data.setFlag_kill(true);
                    insatl_app_list.add(inst_app_data);
                }
            }
            // Waits for the last size answer, so every row has its size before the list is shown.
            try {
                codeSizeSemaphore.acquire();
            } catch (InterruptedException e) {
                Log.e("InterruptedException", e.toString() + "");
            }
            return insatl_app_list;
        }
        @Override
        protected void onPostExecute(ArrayList<Installed_App_Data> arrayList) {
            // This runs on the UI thread, so swapping the field here cannot overlap the
            // kill-button or select-all loops, which also run there.
            insatl_app_list = arrayList;
            // With no rows, no new adapter is set and the controls' visibility is left unchanged.
            if (!(insatl_app_list.size() == 0)) {
                txtrunning.setVisibility(View.VISIBLE);
                txtKill_Selected.setVisibility(View.VISIBLE);
                txtSelect_All.setVisibility(View.VISIBLE);
                imgselectAll.setVisibility(View.VISIBLE);
                txtrunning.setText(getString(R.string.Running) + " " + all_run_app_size);
                selectAll = true;
                // setChecked fires the box's listener only if its state changes. Either way, every
                // new row is already flagged.
                imgselectAll.setChecked(true);
                app_adapter = new App_List_Adapter(BT_Task_Killer.this, insatl_app_list);
                lstdata.setAdapter(app_adapter);
            }
            // The dialog is dismissed whether or not rows were found. Calling cancel on the ended
            // task marks it cancelled.
            pDialog_get_all_running_apps_main.dismiss();
            task_get_all_running_apps_main.cancel(true);
        }
    }

    /**
     * Runs the rescan after each kill. It builds rows the same way as the first scan and also adds
     * each answered package's cache bytes to cacheSize, which the kill button reset to 0.
     */
    private class Task_get_all_running_apps extends AsyncTask<String, Void, ArrayList<Installed_App_Data>> {
        private int all_run_app_size;
        @Override
        protected void onPreExecute() {
            // Stored in the field that onBackPressed and onDestroy dismiss while this task is
            // still tracked.
            pDialog_get_all_running = ProgressDialog.show(getDialogContext(), getResources().getString(R.string.Please_wait), getResources().getString(R.string.Retrieving_data), true, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface pd) {
                }
            });
        }
        @SuppressLint("NewApi")
        @Override
        protected ArrayList<Installed_App_Data> doInBackground(String... params) {
            // This scan's own list; the UI thread keeps reading the field until onPostExecute.
            ArrayList<Installed_App_Data> insatl_app_list = new ArrayList<Installed_App_Data>();
            List<ActivityManager.RunningAppProcessInfo> procInfo = activityManager.getRunningAppProcesses();
            Log.e("procInfo.size()", procInfo.size() + "");
            all_run_app_size = procInfo.size();
            // The same one-permit handshake also makes the cacheSize additions happen one at a
            // time, since each callback runs only after the previous one has released the permit.
            final java.util.concurrent.Semaphore codeSizeSemaphore = new java.util.concurrent.Semaphore(1, true);
            for (int i = 0; i < procInfo.size(); i++) {
                final Installed_App_Data inst_app_data = new Installed_App_Data();
                ActivityManager.RunningAppProcessInfo process = procInfo.get(i);
                final String name = process.processName;
                if (name != null) {
                    try {
                        Log.e("name", name + "");
                        inst_app_data.setProcessName(process.processName);
                    } catch (Exception e) {
                        inst_app_data.setProcessName("");
                    }
                } else {
                    inst_app_data.setProcessName("");
                }
                inst_app_data.setProcessName(name);
                try {
                    String packageName = process.processName.split(":")[0];
                    if (packageName != null) {
                        Log.e("packageName", packageName + "");
                        inst_app_data.setPackageName(packageName);
                    } else {
                        inst_app_data.setPackageName(process.processName);
                    }
                } catch (Exception e) {
                    inst_app_data.setPackageName(process.processName);
                }
                // one size query at a time; the stats callback releases the permit
                try {
                    codeSizeSemaphore.acquire();
                } catch (InterruptedException e) {
                    Log.e("InterruptedException", e.toString() + "");
                    return insatl_app_list;
                }
                try {
                    Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                    getPackageSizeInfo.invoke(pm, name, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeedded) throws RemoteException {
                            // A failed query (a process name that is no package) may answer with no
                            // figures at all; it then counts as 0.
                            if (pStats == null) pStats = new PackageStats(name);
                            codeSize = pStats.codeSize;
                            // The cache bytes are summed before the size text is built. For
                            // example, two apps reporting 300,000 and 700,000 cache bytes leave
                            // 1,000,000 for the toast.
                            cacheSize = cacheSize + pStats.cacheSize;
                            Log.e("cacheSize", cacheSize + "");
                            // The permit is released at the end, as in the first scan.
                            Log.e("codeSize", codeSize + "");
                            codeSize = codeSize + pStats.dataSize;
                            Log.e("dataSize", pStats.dataSize + "");
                            if (codeSize > mbData) {
                                codeSize = codeSize / mbData;
                                Log.e("dataSize+codeSize", codeSize + " MB");
                                inst_app_data.setSize(codeSize + " MB");
                            } else {
                                codeSize = codeSize / kbData;
                                Log.e("dataSize+codeSize", codeSize + " KB");
                                inst_app_data.setSize(codeSize + " KB");
                            }
                            codeSizeSemaphore.release();
                        }
                    });
                } catch (Exception e) {
                    Log.e("codeSize", e.toString() + "");
                    // A failed call adds nothing to cacheSize.
                    inst_app_data.setSize("0 KB");
                    codeSizeSemaphore.release();
                }
                try {
                    inst_app_data.setUpdateTime(simpleDateFormat.format(pm.getPackageInfo(process.processName, 0).lastUpdateTime));
                } catch (PackageManager.NameNotFoundException ec) {
                    try {
                        long updaeTime_install = pm.getPackageInfo(name.split(":")[0], 0).firstInstallTime;
                        inst_app_data.setUpdateTime(simpleDateFormat.format(updaeTime_install));
                        Log.e("updaeTime_install", simpleDateFormat.format(updaeTime_install));
                    } catch (PackageManager.NameNotFoundException e) {
                        inst_app_data.setUpdateTime("");
                    }
                }
                try {
                    ApplicationInfo ai = pm.getApplicationInfo(name.split(":")[0], PackageManager.GET_META_DATA);
                    CharSequence c = pm.getApplicationLabel(ai);
                    Log.e("LABEL", c.toString());
                    inst_app_data.setAppName(c.toString());
                } catch (Exception e) {
                    inst_app_data.setAppName(name);
                    Log.e("LABEL", e.toString());
                }
                try {
                    inst_app_data.setApp_icon(pm.getApplicationIcon(name.split(":")[0]));
                } catch (PackageManager.NameNotFoundException ec) {
                }
                // As in the first scan, rows start flagged and the excluded name is left out.
                if (!name.equals("com.pocketmob.turbobattery")) {
                    inst_app_data.setFlag_kill(true);
                    insatl_app_list.add(inst_app_data);
                }
            }
            // Waits for the last size answer, so every row has its size before the list is shown.
            try {
                codeSizeSemaphore.acquire();
            } catch (InterruptedException e) {
                Log.e("InterruptedException", e.toString() + "");
            }
            return insatl_app_list;
        }
        @Override
        protected void onPostExecute(ArrayList<Installed_App_Data> arrayList) {
            // Replaces the list that the kill button and the select-all box read, and the previous
            // rows are dropped.
            insatl_app_list = arrayList;
            if (!(insatl_app_list.size() == 0)) {
                // Every size answer has come by now, so the total counts each app sized.
                Toast toast_mesage = Toast.makeText(getApplicationContext(), ConstantData.humanReadableByteCount(cacheSize, true) + " " + getString(R.string.Cache) + " " + getString(R.string.released), Toast.LENGTH_SHORT);
                toast_mesage.setGravity(Gravity.CENTER, 0, 0);
                toast_mesage.show();
                txtrunning.setVisibility(View.VISIBLE);
                txtKill_Selected.setVisibility(View.VISIBLE);
                txtSelect_All.setVisibility(View.VISIBLE);
                imgselectAll.setVisibility(View.VISIBLE);
                txtrunning.setText(getString(R.string.Running) + " " + all_run_app_size);
                selectAll = true;
                imgselectAll.setChecked(true);
                app_adapter = new App_List_Adapter(BT_Task_Killer.this, insatl_app_list);
                lstdata.setAdapter(app_adapter);
            }
            pDialog_get_all_running.dismiss();
            // Marking the ended task cancelled makes the isCancelled test in onBackPressed and
            // onDestroy skip this task afterwards.
            task_get_all_running_apps.cancel(true);
        }
    }
    /**
     * Draws one row per entry of the list it was given and toggles that entry's kill flag when the
     * row is tapped. It works on that list object itself, so its flag changes are seen by the
     * activity.
     */
    public class App_List_Adapter extends BaseAdapter {
        private Activity activity;
        private LayoutInflater layoutInflater;
        private ArrayList<Installed_App_Data> insatl_app_list_adpt;
        public App_List_Adapter(BT_Task_Killer m_B_Task_Killer, ArrayList<Installed_App_Data> insatl_app_list) {
            this.insatl_app_list_adpt = insatl_app_list;
            this.activity = m_B_Task_Killer;
            // The inflater comes from the activity's system service; the activity argument is only
            // stored.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return insatl_app_list_adpt.size();
        }
        /**
         * getItem and getItemId return fixed values, and rows are read straight from the list by
         * position instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row view is inflated only when there is none to reuse; its child views are
            // looked up once and kept in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.item_task_killer, null);
                holder.llitem_task = (LinearLayout) convertView.findViewById(R.id.llitem_task);
                holder.row_txtAppName = (TextView) convertView.findViewById(R.id.row_txtAppName);
                holder.row_txtupdateTime = (TextView) convertView.findViewById(R.id.row_txtupdateTime);
                holder.row_txtCodeSize = (TextView) convertView.findViewById(R.id.row_txtCodeSize);
                holder.row_imgIcon = (ImageView) convertView.findViewById(R.id.row_imgIcon);
                holder.imgIcon_checkbox = (AppCompatCheckBox) convertView.findViewById(R.id.imgIcon_checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every field is set on each call, because a reused view still shows the previous
            // row's values.
            holder.row_txtAppName.setText(insatl_app_list_adpt.get(position).getAppName());
            holder.row_txtupdateTime.setText(insatl_app_list_adpt.get(position).getUpdateTime());
            holder.row_txtCodeSize.setText(insatl_app_list_adpt.get(position).getSize());
            holder.imgIcon_checkbox.setChecked(insatl_app_list_adpt.get(position).isFlag_kill());
            // Rows whose icon lookup failed have no icon and get the bundled default.
            if (insatl_app_list_adpt.get(position).getApp_icon() != null) {
                holder.row_imgIcon.setImageDrawable(insatl_app_list_adpt.get(position).getApp_icon());
            } else {
                holder.row_imgIcon.setImageResource(R.drawable.android_icon);
            }
            // A new listener is set on each bind so it acts on this call's position, not on the
            // position the reused view was first made for.
            holder.llitem_task.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag and the checkbox are flipped together, so the row stays in step
                    // without a full redraw of the list.
                    if (insatl_app_list_adpt.get(position).isFlag_kill()) {
                        holder.imgIcon_checkbox.setChecked(false);
                        insatl_app_list_adpt.get(position).setFlag_kill(false);
                    } else {
                        insatl_app_list_adpt.get(position).setFlag_kill(true);
                        holder.imgIcon_checkbox.setChecked(true);
                    }
                }
            });
            return convertView;
        }
        /**
         * Holds one row's child views and is stored as the row view's tag.
         */
        public class ViewHolder {
            ImageView row_imgIcon;
            TextView row_txtupdateTime, row_txtCodeSize, row_txtAppName;
            LinearLayout llitem_task;
            AppCompatCheckBox imgIcon_checkbox;
        }
    }
    /**
     * The "hh" pattern gives 12-hour time, and the "a" marker tells 14:30 (PM) from 02:30 (AM).
     * The field is set before onCreate runs, so the tasks can use it.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
}
