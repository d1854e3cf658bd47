/*
 * Builds a list of running apps, each with a package name, label, icon and checked flag, and shows
 * it in a RecyclerView backed by Running_Adaptor_Advanced. onCreate starts the Longoperation task.
 * On a background thread it rebuilds the static runningListAdvanced from running services on
 * Lollipop and later, or from running processes and tasks on older releases, and then reveals the
 * list. When a result with request code 4 comes back, onActivityResult scans the running packages
 * again into checklist. It then sets or clears the checked flag of the row that the adapter
 * recorded in its static pak and pos fields.
 */
package dr.battery.life.free;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class AdvancedList extends Activity implements View.OnClickListener {

    private TextView listTitleTxt;
    private TextView normalSavingTxt;
    private Button backBtn;
    private ProgressBar loadingProgress;
    /**
     * Written by the background scan on Lollipop and later for each running service in turn;
     * onActivityResult works with its own local of the same name instead.
     */
    private ActivityManager.RunningServiceInfo pInfo2;

    private AdView adview;
    private TextView descriptionTxt;
    /**
     * Rebuilt from scratch on each request-code-4 result. It holds only the package names of
     * running apps that pass the Utills.contain check, and is then searched for
     * Running_Adaptor_Advanced.pak.
     */
    public ArrayList<RunningItem> checklist = new ArrayList<>();

    /**
     * pkgnames, icon and labl are scratch fields for the pre-Lollipop task loop. They are not
     * reset for each task, so a failed icon or label lookup leaves the value from the previous
     * task in place.
     */
    private String pkgnames;
    private Drawable icon;
    private CharSequence labl;

    private RecyclerView runningRecycler;
    Context context;
    /**
     * Static, so it outlives this activity. Longoperation clears and refills it on each onCreate,
     * and onActivityResult indexes into it with the adapter's pos.
     */
    public static ArrayList<RunningItem> runningListAdvanced = new ArrayList<>();
    ActivityManager manager;
    PackageManager mPackManager;
    Running_Adaptor_Advanced rAdaptor;

    /**
     * Created on the main thread while the activity is built, so it posts to the main looper and
     * its delayed runnables may touch views.
     */
    Handler handler = new Handler();

    private Animation push_up_in_anim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // The theme is applied before setContentView so that the inflated layout picks up its
        // styles.
        context.setTheme(R.style.AppThemeYellow);
        setContentView(R.layout.activity_advanced_list);

        backBtn = (Button) findViewById(R.id.backBtn);

        runningRecycler = (RecyclerView) findViewById(R.id.mainlistAdvanced);
        runningRecycler.setLayoutManager(new LinearLayoutManager(context));

        loadingProgress = (ProgressBar) findViewById(R.id.loadingProgess);

        listTitleTxt = (TextView) findViewById(R.id.textView23);
        normalSavingTxt = (TextView) findViewById(R.id.textView24);
        descriptionTxt = (TextView) findViewById(R.id.textView2);

        listTitleTxt.setTypeface(AppClass.typeFaceRegular);
        normalSavingTxt.setTypeface(AppClass.typeFaceRegular);
        descriptionTxt.setTypeface(AppClass.typeFaceLight);

        backBtn.setTypeface(AppClass.typeFaceLight);

        push_up_in_anim = AnimationUtils.loadAnimation(this, R.anim.push_up_in);

        adview = (AdView) findViewById(R.id.Ads);

        // The ad view is only made visible here, once an ad has actually loaded.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adview.setVisibility(View.VISIBLE);
            }
        });
        adview.loadAd(new AdRequest.Builder().build());

        // The scan starts before the adapter is attached. The progress spinner covers the list
        // until onPostExecute swaps their visibility.
        new Longoperation().execute();

        backBtn.setOnClickListener(this);

        rAdaptor = new Running_Adaptor_Advanced(context);
        runningRecycler.setAdapter(rAdaptor);

        // The back button appears with the push-up animation one second after creation, whether or
        // not the scan has finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                backBtn.setVisibility(View.VISIBLE);
                backBtn.startAnimation(push_up_in_anim);
            }
        }, 1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backBtn :
                finish();
                break;
        }
    }

    /**
     * Only request code 4 is handled. The row to update is not looked up by name, so
     * Running_Adaptor_Advanced.pos must still point at the row for Running_Adaptor_Advanced.pak in
     * runningListAdvanced.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode != Activity.RESULT_CANCELED){
            if(requestCode == 4){
                // Cleared first so that packages from an earlier result do not linger.
                checklist.clear();
                ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
                PackageManager mPackManager = context.getPackageManager();
                int found;

                // Mirrors the branch in Longoperation, so both scans read the same source: running
                // services on Lollipop and later, and processes plus tasks before it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);

                    if (runningServices != null) {

                        for (int k = 0; k < runningServices.size(); k++) {
                            // A local, not the field that the background load may be using.
                            ActivityManager.RunningServiceInfo pInfo2 = runningServices.get(k);

                            RunningItem app = new RunningItem();

                            app.setPak(pInfo2.process);
                            if(Utills.contain(Utills.installAppList, pInfo2.process) == 1){
                                checklist.add(app);
                            }
                        }
                    }

                }
                else {
                    ActivityManager.RunningAppProcessInfo pInfo;
                    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
                    List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(Integer.MAX_VALUE);

                    if (runningAppProcesses != null && runningTasks != null) {
                        for (int i = 0; i < runningAppProcesses.size(); i++) {
                            pInfo = runningAppProcesses.get(i);

                            RunningItem apps = new RunningItem();

                            apps.setPak(pInfo.processName);
                            if(Utills.contain(Utills.installAppList, pInfo.processName) == 1){
                                checklist.add(apps);
                            }
                        }

                        for (int k = 0; k < runningTasks.size(); k++) {
                            ActivityManager.RunningTaskInfo pInfo1 = runningTasks.get(k);

                            RunningItem app = new RunningItem();

                            String pkgnames = pInfo1.topActivity.getPackageName();
                            app.setPak(pkgnames);
                            // A task's package is added only when Utills.contain returns 1 for
                            // installAppList and Utills.duplicateCheck returns 1 against the
                            // checklist built so far. The entries already added by the process
                            // loop therefore feed into this test.
                            if( Utills.contain(Utills.installAppList, pInfo1.topActivity.getPackageName()) == 1 && Utills.duplicateCheck(checklist, pkgnames) == 1){
                                checklist.add(app);
                            }

                        }
                    }
                }


                // found is compared only against 1 and 2 below.
                found = Utills.contain(checklist, Running_Adaptor_Advanced.pak);
                // A result of 1 sets the row's checked flag and 2 clears it. Either case refreshes
                // the whole adapter, and any other value changes nothing.
                if(found == 1){
                    runningListAdvanced.get(Running_Adaptor_Advanced.pos).setChk(true);
                    rAdaptor.notifyDataSetChanged();
                }
                if(found == 2){
                    runningListAdvanced.get(Running_Adaptor_Advanced.pos).setChk(false);
                    rAdaptor.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Runs the scan off the main thread and touches views only in onPostExecute, which runs on the
     * main thread after doInBackground returns. It is started with no arguments and always returns
     * null.
     */
    public class Longoperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // Cleared on each run, so reopening the screen rebuilds the static list instead of
                // appending to it.
                runningListAdvanced.clear();
                manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
                mPackManager = context.getPackageManager();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);

                    if (runningServices != null) {
                        for (int k = 0; k < runningServices.size(); k++) {
                            pInfo2 = runningServices.get(k);

                            RunningItem app = new RunningItem();

                            // getPackageInfo acts as a filter. A process whose name is not an
                            // installed package name throws NameNotFoundException, packageInfo
                            // stays null and the entry is skipped.
                            PackageInfo packageInfo = null;
                            try {
                                packageInfo = getPackageManager().getPackageInfo(pInfo2.process, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (packageInfo != null) {
                                // The app's own package is left out of the list.
                                if (!(pInfo2.process.equalsIgnoreCase("dr.battery.life.free"))) {

                                    app.setPak(pInfo2.process);
                                    // On this branch the service's uid, not a process id, is what
                                    // goes into pid.
                                    app.setPid(pInfo2.uid);

                                    CharSequence appLabel = null;
                                    try {
                                        // If the label lookup fails, the item keeps a null label;
                                        // the icon lookup below fails or succeeds independently.
                                        appLabel = mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(runningServices.get(k).process, PackageManager.GET_META_DATA));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    app.setLabel(appLabel);

                                    try {
                                        app.setIcon(mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(runningServices.get(k).process, PackageManager.GET_META_DATA)));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    // Several services can share a process name. Only entries for
                                    // which duplicateCheck returns 1 against the list so far are
                                    // added, and each is already marked checked.
                                    int ch = Utills.duplicateCheck(runningListAdvanced, pInfo2.process);

                                    if(ch == 1){
                                        app.setChk(true);
                                        runningListAdvanced.add(app);
                                    }
                                }
                            }
                        }
                    }

                } else {
                    ActivityManager.RunningAppProcessInfo pInfo;
                    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
                    List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(Integer.MAX_VALUE);

                    if (runningAppProcesses != null && runningTasks != null) {
                        for (int i = 0; i < runningAppProcesses.size(); i++) {
                            pInfo = runningAppProcesses.get(i);

                            RunningItem app = new RunningItem();

                            PackageInfo packageInfo = null;
                            try {
                                packageInfo = getPackageManager().getPackageInfo(pInfo.processName, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (packageInfo != null) {
                                // Before Lollipop, both this app and Google Play services are left
                                // out.
                                if (!(pInfo.processName.equalsIgnoreCase("dr.battery.life.free")) && !(pInfo.processName.equalsIgnoreCase("com.google.android.gms"))) {

                                    app.setPak(pInfo.processName);
                                    app.setPid(pInfo.pid);

                                    CharSequence appLabel = null;
                                    try {
                                        appLabel = mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(runningAppProcesses.get(i).processName, PackageManager.GET_META_DATA));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    app.setLabel(appLabel);

                                    try {
                                        app.setIcon(mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(runningAppProcesses.get(i).processName, PackageManager.GET_META_DATA)));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    // Processes are kept only when Utills.contain finds them in
                                    // Utills.installAppList. Unlike the task loop below, no
                                    // duplicate check is made here.
                                    int ch = Utills.contain(Utills.installAppList, pInfo.processName);
                                    if(ch == 1){
                                        app.setChk(true);
                                        runningListAdvanced.add(app);
                                    }
                                }
                            }
                        }

                        // Adds the package of each task's top activity. That package may already
                        // be present from the process loop, so duplicateCheck is consulted before
                        // adding.
                        for (int k = 0; k < runningTasks.size(); k++) {
                            ActivityManager.RunningTaskInfo pInfo1 = runningTasks.get(k);

                            PackageInfo packageInfo = null;
                            try {
                                packageInfo = getPackageManager().getPackageInfo(pInfo1.topActivity.getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (packageInfo != null) {
                                if (!(pInfo1.topActivity.getPackageName().equalsIgnoreCase("dr.battery.life.free")) && !(pInfo1.topActivity.getPackageName().equalsIgnoreCase("com.google.android.gms"))) {

                                    RunningItem app = new RunningItem();
                                    // For these entries the task id is stored as pid.
                                    app.setPid(pInfo1.id);

                                    pkgnames = pInfo1.topActivity.getPackageName();
                                    app.setPak(pkgnames);

                                    try {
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
                                    // When this lookup fails, labl carries over from an earlier
                                    // task. If no label was ever set, it is still null and
                                    // toString throws, which the outer catch turns into an early
                                    // end of the whole scan.
                                    app.setLabel(labl.toString());

                                    int ch = Utills.contain(Utills.installAppList, pInfo1.topActivity.getPackageName());
                                    if(ch == 1){
                                        if(Utills.duplicateCheck(runningListAdvanced, pkgnames) == 1) {
                                            app.setChk(true);
                                            // Only items from the task loop get the button flag
                                            // set.
                                            app.setBtn(true);
                                            runningListAdvanced.add(app);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (NullPointerException e) {
                // Any NullPointerException in the scan lands here and ends it, leaving
                // runningListAdvanced with whatever was added before the failure.
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread once the scan ends, including after a caught exception, and
         * hides the spinner and shows the list.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            loadingProgress.setVisibility(View.INVISIBLE);
            runningRecycler.setVisibility(View.VISIBLE);
        }
    }

}
