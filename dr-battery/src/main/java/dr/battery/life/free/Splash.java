/*
 * Shows a splash screen while filling the static runningList, then opens MainActivity. onCreate
 * clears the list, adds entries for Wifi, Bluetooth and Auto Brightness based on their current
 * state, and starts Longoperation. On a background thread, Longoperation appends a RunningItem per
 * running service (Lollipop and later) or per running process and task (older versions), skipping
 * this app's own package. When the scan ends, onPostExecute waits 1.3 s on the shared handler
 * before starting MainActivity and finishing, while onDestroy cancels the scan and clears the
 * handler.
 */
package dr.battery.life.free;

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


    Context context;
    private Drawable icon;
    private CharSequence labl;
    private String pkgnames;
    private ActivityManager.RunningServiceInfo pInfo2;
    List<ActivityManager.RunningAppProcessInfo> running;
    /**
     * Static, so it outlives this activity and is reachable from other classes; the main thread
     * and the scan thread both fill it, and each onCreate clears it.
     */
    public static ArrayList<RunningItem> runningList = new ArrayList<RunningItem>();
    /**
     * Created with the activity on the main thread, so the delayed logo reveal and the
     * MainActivity hand-over both run there.
     */
    Handler handler = new Handler();
    /**
     * Kept so onDestroy can cancel it.
     */
    AsyncTask<String, Void, String> scan;
    private Animation push_up_in_anim;
    PackageManager mPackManager;
    ActivityManager manager;
    private TextView title, poweredByTxt;
    private ImageView AppImg;
    private BluetoothAdapter bluetoothStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_splash);

        title = findViewById(R.id.textView);
        poweredByTxt = findViewById(R.id.textView7);
        AppImg = findViewById(R.id.SplashImg);
        push_up_in_anim = AnimationUtils.loadAnimation(this, R.anim.push_up_in);

        title.setTypeface(AppClass.typeFaceRegular);
        poweredByTxt.setTypeface(AppClass.typeFaceLight);

        // The logo stays hidden for 500 ms and then slides in with push_up_in, whatever the scan's
        // progress.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppImg.setVisibility(View.VISIBLE);
                AppImg.startAnimation(push_up_in_anim);
            }
        }, 500);

        // Clearing, then adding the fixed entries, then starting the scan puts those entries at
        // the head of the list, and stops entries from an earlier launch piling up in the static
        // list.
        runningList.clear();
        saveFirstThreeValues();
        scan = new Longoperation().execute();

    }

    /**
     * Adds up to three entries: Wifi when its NetworkInfo reports connected, Bluetooth when an
     * adapter exists and is enabled, and Auto Brightness when Utills.AutoBrightnessCheck returns
     * anything but 1. The Wifi entry gets false as its fourth argument, the other two get true.
     */
    public void saveFirstThreeValues() {
        NetworkInfo wifistatus = Utills.WifiStatus(context);
        if (wifistatus.isConnected()) {
            runningList.add(new RunningItem("Wifi", "Wifi", getResources().getDrawable(R.drawable.wifi), false, 0, 0, false));
        }


        bluetoothStatus = Utills.BluetoothStatus();
        // A null adapter only shows a toast; no Bluetooth entry is added.
        if (bluetoothStatus == null) {
            Toast.makeText(context, "Bluetooth is not exist", Toast.LENGTH_LONG).show();
        } else if (bluetoothStatus.isEnabled()) {
            runningList.add(new RunningItem("Bluetooth", "Bluetooth", getResources().getDrawable(R.drawable.bluetooth_img), true, 0, 0, false));

        }

        int autoStatus = Utills.AutoBrightnessCheck(context);

        if (autoStatus != 1) {
            runningList.add(new RunningItem("Auto Brightness", "Auto Brightness", getResources().getDrawable(R.drawable.autobrightness), true, 0, 0, false));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before the hand-over (Back): neither the scan's end nor a pending step may still
        // open MainActivity.
        scan.cancel(false);
        // Null matches every callback and message, so the 500 ms logo reveal is dropped too if it
        // has not yet run.
        handler.removeCallbacksAndMessages(null);
    }

    public class Longoperation extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Utills.InstallApp runs before either branch; only the older-platform branch then
                // matches names against Utills.installAppList.
                mPackManager = context.getPackageManager();
                Utills.InstallApp(context);
                manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // From Lollipop on, running services are listed; before it, running app processes
                // and then running tasks. Integer.MAX_VALUE as the limit puts no cap on how many
                // are returned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
                    if (runningServices != null) {
                        for (int k = 0; k < runningServices.size(); k++) {

                            pInfo2 = runningServices.get(k);
                            RunningItem app = new RunningItem();
                            PackageInfo packageInfo = null;
                            try {
                                // The service's process name is used as a package name; a name
                                // that is no installed package, such as one with a ':' suffix,
                                // throws NameNotFoundException, leaves packageInfo null, and the
                                // service is skipped.
                                packageInfo = getPackageManager().getPackageInfo(pInfo2.process, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            CharSequence appLabel;
                            // The case-insensitive compare keeps this app's own package out of the
                            // list.
                            if (packageInfo != null && !pInfo2.process.equalsIgnoreCase("dr.battery.life.free")) {
                                app.setPak(pInfo2.process);
                                app.setPid(pInfo2.uid);
                                try {
                                    appLabel = mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(runningServices.get(k).process, PackageManager.GET_META_DATA));
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                    // A missing label is stored as null rather than dropping the
                                    // entry.
                                    appLabel = null;
                                }
                                app.setLabel(appLabel);
                                try {
                                    app.setIcon(mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(runningServices.get(k).process, PackageManager.GET_META_DATA)));
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // The service is added only when Utills.duplicateCheck over the
                                // list built so far, fixed entries included, returns 1.
                                int ch = Utills.duplicateCheck(runningList, pInfo2.process);
                                if (ch == 1) {
                                    app.setChk(true);
                                    runningList.add(app);

                                }
                            }

                        }

                    }

                } else {
                    List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(Integer.MAX_VALUE);
                    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
                    if (runningAppProcesses != null) {
                        for (int k = 0; k < runningAppProcesses.size(); k++) {
                            CharSequence appLabel;
                            ActivityManager.RunningAppProcessInfo pInfo = runningAppProcesses.get(k);

                            RunningItem app = new RunningItem();
                            PackageInfo packageInfo = null;
                            try {
                                packageInfo = getPackageManager().getPackageInfo(pInfo.processName, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                            // Same filter as the service branch: names that resolve to an
                            // installed package other than this app.
                            if (packageInfo != null && !pInfo.processName.equalsIgnoreCase("dr.battery.life.free")) {
                                app.setPak(pInfo.processName);
                                app.setPid(pInfo.pid);
                                try {
                                    appLabel = mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(runningAppProcesses.get(k).processName, PackageManager.GET_META_DATA));

                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                    appLabel = null;
                                }
                                app.setLabel(appLabel);
                                try {
                                    app.setIcon(mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(runningAppProcesses.get(k).processName, PackageManager.GET_META_DATA)));
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();

                                }
                                // Unlike the service branch, this checks Utills.installAppList
                                // through Utills.contain rather than runningList.
                                int ch = Utills.contain(Utills.installAppList, pInfo.processName);
                                if (ch == 1) {

                                    app.setChk(true);
                                    runningList.add(app);

                                }

                            }

                        }
                    }
                    if (runningTasks != null) {

                        // Tasks are keyed by their top activity's package. An entry is added only
                        // if contain returns 1 and duplicateCheck against the list, which now
                        // holds the process entries, also returns 1. Only these entries also get
                        // setBtn(true).
                        for (int k = 0; k < runningTasks.size(); k++) {
                            ActivityManager.RunningTaskInfo pInfo = runningTasks.get(k);
                            PackageInfo packageInfo = null;
                            try {
                                packageInfo = getPackageManager().getPackageInfo(pInfo.topActivity.getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (packageInfo != null && !pInfo.topActivity.getPackageName().equalsIgnoreCase("dr.battery.life.free")) {
                                RunningItem app = new RunningItem();
                                app.setPid(pInfo.id);
                                pkgnames = pInfo.topActivity.getPackageName();
                                app.setPak(pkgnames);
                                try {
                                    // icon and labl are fields, so a failed lookup keeps the value
                                    // left by an earlier task instead of null.
                                    icon = mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(runningTasks.get(k).topActivity.getPackageName(), PackageManager.GET_META_DATA));
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                app.setIcon(icon);
                                try {
                                    labl = mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(runningTasks.get(k).topActivity.getPackageName(), PackageManager.GET_META_DATA));
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // If no label was ever found, toString throws; the catch at the
                                // end of doInBackground then ends the whole scan, keeping the
                                // entries already added.
                                app.setLabel(labl.toString());
                                int ch = Utills.contain(Utills.installAppList, pInfo.topActivity.getPackageName());
                                if (ch == 1 && Utills.duplicateCheck(runningList, pkgnames) == 1) {

                                    app.setChk(true);
                                    app.setBtn(true);
                                    runningList.add(app);

                                }

                            }

                        }

                        try {
                            // Holds the background thread 3.3 s before returning, which delays
                            // onPostExecute and its 1.3 s hand-over. The Lollipop-and-later branch
                            // and a null task list skip this pause.
                            Thread.sleep(3300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }


                    }
                }

            } catch (NullPointerException e) {
                // Any NullPointerException in either branch stops the scan early but still returns
                // normally, so onPostExecute runs and MainActivity opens with whatever runningList
                // holds.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // AsyncTask calls onPostExecute on the main thread only if the task was not cancelled.
            // After the scan, the splash stays another 1.3 s before MainActivity opens with the
            // push_left transition.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(context, MainActivity.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    // finish() takes the splash off the back stack, so Back from MainActivity does
                    // not return here. It also leads to onDestroy, whose cancel and callback
                    // removal then find nothing left to stop.
                    finish();
                }
            }, 1300);

        }
    }
}
