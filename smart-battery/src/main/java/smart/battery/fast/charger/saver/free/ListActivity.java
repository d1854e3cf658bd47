/*
 * Gives the user a checklist of drain rows and acts on the chosen ones. onCreate binds a
 * Running_Adaptor to the RecyclerView. optimize takes its check flags from the static
 * Splash.runningList, which must already be filled when Optimize is tapped. The Optimize tap runs
 * optimize, saves the current time under "timeChk" in the default preferences, starts
 * OptimizesTickScreen and finishes this screen. The count travels to the next screen in the static
 * chkNoItm.
 */
package smart.battery.fast.charger.saver.free;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Drain list over the static Splash.runningList, each row with a check box. Optimize manages the
 * checked rows, records how many and when, and opens OptimizesTickScreen.
 */
public class ListActivity extends Activity implements View.OnClickListener {

    /**
     * Assigned this activity in onCreate and used for the preferences, the layout manager, the
     * adaptor and the result intent.
     */
    Context context;
    /**
     * The number of rows the last Optimize managed. OptimizesTickScreen shows it.
     */
    public static int chkNoItm;

    private TextView listTitleTxt;
    private Button optimizeBtn;
    private RecyclerView runningRecycler;
    Running_Adaptor rAdaptor;

    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_list);

        pref = PreferenceManager.getDefaultSharedPreferences(context);

        listTitleTxt = (TextView) findViewById(R.id.listTitleTxt);
        optimizeBtn = (Button) findViewById(R.id.optimizeBtn);
        runningRecycler = (RecyclerView) findViewById(R.id.mainlist);

        listTitleTxt.setTypeface(AppClass.typeFaceRegular);
        optimizeBtn.setTypeface(AppClass.typeFaceLight);

        // Without a layout manager the RecyclerView lays out no rows. LinearLayoutManager gives a
        // single vertical column.
        runningRecycler.setLayoutManager(new LinearLayoutManager(context));
        rAdaptor = new Running_Adaptor(context);
        runningRecycler.setAdapter(rAdaptor);

        optimizeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The Optimize button is the only view given this listener, hence the one case.
        switch (view.getId()) {
            case R.id.optimizeBtn:
                optimize();
                // MainActivity shows its good state for two minutes from this time.
                pref.edit().putLong("timeChk", System.currentTimeMillis()).apply();
                // The rows are handled and the time stored before the result screen starts, so it
                // reads the fresh chkNoItm.
                startActivity(new Intent(context, OptimizesTickScreen.class));
                // Applies to the transition only when called after startActivity.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                // Finishing drops the list from the back stack, so it does not sit below the
                // result screen.
                finish();
                break;
        }
    }

    /**
     * Switches off each checked toggle (Wi-Fi, Bluetooth, manual brightness) and kills the
     * background processes of each checked app, counting the checked rows in chkNoItm.
     */
    public void optimize() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Cleared on every run so the count reflects this run only. For example, four checked rows
        // out of five end at 4.
        chkNoItm = 0;
        for (int i = 0; i < Splash.runningList.size(); i++) {
            RunningItem item = Splash.runningList.get(i);
            // An unchecked row is not counted and not acted on.
            if (!item.isChk()) {
                continue;
            }
            chkNoItm++;
            // The toggle rows carry the fixed pak values tested below. Any other pak is treated as
            // the package name of an app.
            String pak = item.getPak();
            if (pak.equals("Wifi")) {
                WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                wifi.setWifiEnabled(false);
            } else if (pak.equals("Bluetooth")) {
                // This is null on a device without Bluetooth, so the call is guarded.
                BluetoothAdapter bluetooth = Utills.BluetoothStatus();
                if (bluetooth != null) {
                    bluetooth.disable();
                }
            } else if (pak.equals("Auto Brightness")) {
                // Needs the user's write-settings grant from API 23 on; without it this throws.
                try {
                    android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            } else {
                // Requires the KILL_BACKGROUND_PROCESSES permission, and affects only processes
                // the system counts as background. A foreground app is not stopped.
                manager.killBackgroundProcesses(pak);
            }
        }
    }
}
