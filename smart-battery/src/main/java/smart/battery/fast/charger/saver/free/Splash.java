/*
 * Shows a splash screen while it builds the shared static runningList, then opens MainActivity.
 * onCreate clears the list and adds up to three settings rows (Wifi, Bluetooth, Auto Brightness)
 * on the main thread. It then starts the Longoperation task, which adds running apps on a worker
 * thread. On API 21 and up it reads running services; below that it reads running processes and
 * tasks. When the task ends, onPostExecute posts a 1.3 s delayed step that starts MainActivity and
 * finishes this screen. onDestroy cancels the task and drops pending steps, so neither can still
 * open MainActivity after the user leaves.
 */
package smart.battery.fast.charger.saver.free;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Splash extends Activity {

    private ImageView AppImg;
    private TextView title, poweredByTxt;
    Context context;
    private Animation push_up_in_anim;
    /**
     * Static, so it outlives this activity and is reached as Splash.runningList; because it keeps
     * entries from any earlier launch, onCreate clears it before each fill.
     */
    public static ArrayList<RunningItem> runningList = new ArrayList<RunningItem>();
    private String pkgnames;
    private Drawable icon;
    private CharSequence labl;
    /**
     * Reused for each service in the API 21+ loop on the worker thread, so it only holds the
     * current service while that iteration runs.
     */
    private ActivityManager.RunningServiceInfo pInfo2;
    private BluetoothAdapter bluetoothStatus;

    PackageManager mPackManager;

    /**
     * The no-argument Handler binds to the thread that builds the activity, the main thread, so
     * both posted runnables may touch views and start activities.
     */
    Handler handler = new Handler();
    /**
     * Kept so onDestroy can cancel the same task that onCreate started.
     */
    AsyncTask<String, Void, String> scan;

    ActivityManager manager;
    List<ActivityManager.RunningAppProcessInfo> running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_splash);
        title = (TextView) findViewById(R.id.textView);
        poweredByTxt = (TextView) findViewById(R.id.textView7);
        AppImg = (ImageView) findViewById(R.id.SplashImg);
        push_up_in_anim = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        title.setTypeface(AppClass.typeFaceRegular);
        poweredByTxt.setTypeface(AppClass.typeFaceLight);

        // The image stays hidden for the first 500 ms, then appears with the push-up animation
        // loaded above.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppImg.setVisibility(View.VISIBLE);
                AppImg.startAnimation(push_up_in_anim);
            }
        }, 500L);
        runningList.clear();
        // Runs before the scan starts, so these rows come first in the list and are already there
        // when the API 21+ loop calls Utills.duplicateCheck against runningList.
        saveFirstThreeValues();
        // No arguments are passed; doInBackground ignores params.
        scan = new Longoperation().execute();
    }

    /**
     * Adds rows in a fixed order: Wifi if connected, Bluetooth if an adapter exists and is
     * enabled, Auto Brightness if the status is not 1. For example, Wifi connected, Bluetooth off
     * and status 0 gives two rows: Wifi, then Auto Brightness.
     */
    public void saveFirstThreeValues() {
        NetworkInfo wifistatus = Utills.WifiStatus(context);
        if (wifistatus.isConnected()) {
            runningList.add(new RunningItem("Wifi", "Wifi", getResources().getDrawable(R.drawable.wifi),false,0,0,false));
        }
        bluetoothStatus = Utills.BluetoothStatus();
        // A null adapter shows a long toast and adds no Bluetooth row.
        if (bluetoothStatus == null) {
            Toast.makeText(context, "Bluetooth is not exist", Toast.LENGTH_LONG).show();
        } else {
            if (bluetoothStatus.isEnabled()) {
                runningList.add(new RunningItem("Bluetooth", "Bluetooth", getResources().getDrawable(R.drawable.bluetooth_img),true,0,0,false));
            }
        }
        int autoStatus = Utills.AutoBrightnessCheck(context);

        // Any value other than 1 adds the row, so both 0 and any other code count.
        if (autoStatus != 1) {
            runningList.add(new RunningItem("Auto Brightness", "Auto Brightness", getResources().getDrawable(R.drawable.autobrightness),true,0,0,false));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before the hand-over (Back): neither the scan's end nor a pending step may still
        // open MainActivity.
        scan.cancel(false);
        // A null token removes every pending callback and message, both the 500 ms image step and
        // the 1300 ms hand-over.
        handler.removeCallbacksAndMessages(null);
    }

    public class Longoperation extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on a worker thread and picks one path by SDK level. Each path adds RunningItem rows
         * straight to runningList and skips this app's own package. The return value is always
         * null.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                mPackManager = context.getPackageManager();
                // Runs before either scan path, ahead of the pre-Lollipop checks that read
                // Utills.installAppList.
                Utills.InstallApp(context);

                manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Integer.MAX_VALUE asks for every running service without a cap.
                    List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
                    if (runningServices != null) {
                        for (int k = 0; k < runningServices.size(); k++) {
                            pInfo2 = runningServices.get(k);
                            RunningItem ri = new RunningItem();
                            PackageInfo packageInfo = null;
                            try {
                                // A process name that is not a package name, such as one with a
                                // ":suffix", throws NameNotFoundException and leaves packageInfo
                                // null, so that service is skipped.
                                packageInfo = getPackageManager().getPackageInfo(pInfo2.process, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (packageInfo != null) {
                                // skip this app's own process
                                if (!pInfo2.process.equalsIgnoreCase("smart.battery.fast.charger.saver.free")) {
                                    ri.setPak(pInfo2.process);
                                    // On this path the item's pid field holds the service's uid,
                                    // not a process id.
                                    ri.setPid(pInfo2.uid);
                                    CharSequence appLabel = null;
                                    try {
                                        appLabel = mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(runningServices.get(k).process, PackageManager.GET_META_DATA));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // If the lookup threw, the label is set to null.
                                    ri.setLabel(appLabel);
                                    try {
                                        ri.setIcon(mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(runningServices.get(k).process, PackageManager.GET_META_DATA)));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    // The row is kept, marked checked, only when duplicateCheck
                                    // returns 1; otherwise the built item is dropped.
                                    int ch = Utills.duplicateCheck(runningList, pInfo2.process);
                                    if (ch == 1) {
                                        ri.setChk(true);
                                        runningList.add(ri);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Before API 21 both running tasks and running processes are read; processes
                    // are handled first, then tasks.
                    List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(Integer.MAX_VALUE);
                    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
                    if (runningAppProcesses != null) {
                        for (int k = 0; k < runningAppProcesses.size(); k++) {
                            ActivityManager.RunningAppProcessInfo pInfo = runningAppProcesses.get(k);
                            RunningItem ri = new RunningItem();
                            PackageInfo packageInfo = null;
                            try {
                                packageInfo = getPackageManager().getPackageInfo(pInfo.processName, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (packageInfo != null) {
                                if (!pInfo.processName.equalsIgnoreCase("smart.battery.fast.charger.saver.free")) {
                                    ri.setPak(pInfo.processName);
                                    ri.setPid(pInfo.pid);
                                    CharSequence appLabel = null;
                                    try {
                                        appLabel = mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(runningAppProcesses.get(k).processName, PackageManager.GET_META_DATA));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    ri.setLabel(appLabel);
                                    try {
                                        ri.setIcon(mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(runningAppProcesses.get(k).processName, PackageManager.GET_META_DATA)));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    // This path checks the process against Utills.installAppList
                                    // with Utills.contain instead of calling duplicateCheck on
                                    // runningList.
                                    int ch = Utills.contain(Utills.installAppList, pInfo.processName);
                                    if (ch == 1) {
                                        ri.setChk(true);
                                        runningList.add(ri);
                                    }
                                }
                            }
                        }
                    }
                    // A task row needs both Utills.contain and Utills.duplicateCheck to return 1.
                    // It is the only row type that also gets setBtn(true).
                    if (runningTasks != null) {
                        for (int k = 0; k < runningTasks.size(); k++) {
                            ActivityManager.RunningTaskInfo pInfo = runningTasks.get(k);

                            PackageInfo packageInfo = null;
                            try {
                                packageInfo = getPackageManager().getPackageInfo(pInfo.topActivity.getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (packageInfo != null) {
                                if (!pInfo.topActivity.getPackageName().equalsIgnoreCase("smart.battery.fast.charger.saver.free")) {
                                    RunningItem ri = new RunningItem();
                                    ri.setPid(pInfo.id);
                                    pkgnames = pInfo.topActivity.getPackageName();

                                    ri.setPak(pkgnames);

                                    try {
                                        icon = mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(runningTasks.get(k).topActivity.getPackageName(), PackageManager.GET_META_DATA));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    ri.setIcon(icon);
                                    try {
                                        labl = mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(runningTasks.get(k).topActivity.getPackageName(), PackageManager.GET_META_DATA));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    ri.setLabel(labl.toString());

                                    int ch = Utills.contain(Utills.installAppList, pInfo.topActivity.getPackageName());
                                    if (ch == 1) {
                                        if (Utills.duplicateCheck(runningList, pkgnames) == 1) {
                                            ri.setChk(true);
                                            ri.setBtn(true);
                                            runningList.add(ri);
                                        }
                                    }
                                }
                            }
                        }
                        try {
                            // Runs only on the pre-Lollipop path and only when the task list is
                            // non-null. Together with the 1300 ms post, the splash then lasts at
                            // least 4.6 s after the scan itself.
                            Thread.sleep(3300L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (NullPointerException e) {
                // A NullPointerException anywhere in the scan stops it there. Rows already added
                // stay in runningList, and since the method still returns normally, onPostExecute
                // runs.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread after the scan. The extra 1300 ms delay goes through the
            // same handler, so onDestroy can still remove it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(context, MainActivity.class));
                    // Called right after startActivity so the slide-left animation replaces the
                    // default transition for this switch.
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    // Finishing removes the splash from the back stack, so Back from MainActivity
                    // does not return here.
                    finish();
                }
            }, 1300L);
        }
    }
}
