/*
 * Drives the app's activities under Robolectric against the device that setUp builds, then checks
 * the helper rules directly. Robolectric records started activities instead of opening them, so
 * next reads the recorded intent and builds that screen itself. idle moves the paused main
 * looper's clock so that delayed posts run, which means each flow must idle long enough before its
 * next tap or read. Screens pass data through static fields such as Splash.runningList,
 * ListActivity.chkNoItm and AdvancedList.runningListAdvanced, and the asserts read these directly.
 */
package smart.battery.fast.charger.saver.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's jobs, each through the screens as they open each other, then the rules they rest on.
 * The device: Wi-Fi connected, Bluetooth on, manual brightness, battery at 5%, and services of
 * Mail (two), Music, the app itself and a ":remote" process.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryAppTest {

    /**
     * Each package name serves both as an installed user app and as the process name of a running
     * service.
     */
    private static final String MAIL = "com.example.mail";
    private static final String MUSIC = "com.example.music";

    private Application app;
    private ActivityManager activityManager;
    private WifiManager wifi;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The scans run inline; their onPostExecute still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Flags 0 make both apps user apps, so InstallApp keeps them.
        install(MAIL, "Mail", 0);
        install(MUSIC, "Music", 0);
        // Five services; the list assert in the first test expects them to give only one Mail row
        // and one Music row, with no row for the app itself or for the ":remote" process.
        runServices(MAIL, MAIL, MUSIC, app.getPackageName(), MAIL + ":remote");
        // A connected Wi-Fi network is what the Wifi row in the expected drain list rests on.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Wi-Fi starts on so that optimising can be seen turning it off.
        wifi.setWifiEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Manual mode here; optimising is expected to switch it to automatic (1).
        brightnessMode(0);
        // The broadcast is sticky, so a receiver registered later still gets level 5; the home
        // screen's percentage counts up to this value.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 5));
    }

    @Test
    public void startListsEachDrainItemOnceThenOpensHome() {
        // setup runs create, start and resume; with the inline executor the scan has already run
        // when it returns.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ArrayList<String> labels = new ArrayList<>();
        for (RunningItem item : Splash.runningList) {
            labels.add(item.getLabel().toString());
        }
        // Three device rows, then the two user apps in service order; Mail appears once even
        // though two services carry its name.
        assertEquals(Arrays.asList("Wifi", "Bluetooth", "Auto Brightness", "Mail", "Music"), labels);
        assertEquals(MAIL, Splash.runningList.get(3).getPak());

        // 1300 ms of looper time lets the splash's delayed hand-over run; the home helper waits
        // the same amount.
        idle(1300);
        assertTrue(next(splash) instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeCountsUpAndOffersTheDrainListWhenNotOptimised() throws InterruptedException {
        MainActivity home = home();
        // The count is the number of rows in the drain list, 5 here.
        assertEquals("5 " + app.getString(R.string.drainItemFound), text(home, R.id.noOfDrainItemTxt));
        TextView percentage = home.findViewById(R.id.percentageTxt);
        // Waits in both clocks, real time and looper time, for up to 250 rounds of 20 ms until the
        // count-up reaches the battery level; the assert below fails if it never does.
        for (int i = 0; i < 250 && !percentage.getText().toString().equals("5%"); i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertEquals("5%", percentage.getText().toString());

        home.findViewById(R.id.settingsLay).performClick();
        assertTrue(next(home) instanceof Settings);
        // The detect area is tapped only after the same 1500 ms wait that detect uses.
        idle(1500);
        home.findViewById(R.id.detectLay).performClick();
        assertTrue(next(home) instanceof ListActivity);
    }

    @Test
    public void homeShakesOnlyWhileShownAndStartsAgainOnReturn() {
        // The controller is kept so that the same activity can be paused and resumed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        idle(1400);
        // handler and shakeRunnable are read as fields of the activity, so this test must stay in
        // the app's package.
        assertTrue(home.handler.hasCallbacks(home.shakeRunnable));
        controller.pause();
        assertFalse(home.handler.hasCallbacks(home.shakeRunnable));
        controller.resume();
        // After resume, the same 1400 ms wait must bring the shake back.
        idle(1400);
        assertTrue(home.handler.hasCallbacks(home.shakeRunnable));
    }

    @Test
    public void homeShowsTheGoodStateWithinTwoMinutesOfOptimising() {
        // 60 000 ms ago falls inside the two-minute window of 120 000 ms, so the home screen shows
        // the good state.
        optimisedAgo(60_000);
        MainActivity home = home();
        assertEquals(app.getString(R.string.inGoodState), text(home, R.id.noOfDrainItemTxt));
        home.findViewById(R.id.detectLay).performClick();
        // In the good state, detect opens the result screen directly instead of the list.
        assertTrue(next(home) instanceof OptimizesTickScreen);
    }

    @Test
    public void optimizeManagesOnlyTheCheckedRows() {
        // No time stamp is stored, so detect opens the list of drain items.
        ListActivity list = (ListActivity) detect(home());
        RecyclerView rows = list.findViewById(R.id.mainlist);
        assertEquals(5, rows.getAdapter().getItemCount());
        // Taps toggle rows; the asserts below show the end state, with the three device rows and
        // Mail managed but not Music.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkBox).performClick();
        View musicRow = rows.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("Music", text(musicRow, R.id.textView5));
        musicRow.findViewById(R.id.checkBox).performClick();

        long before = System.currentTimeMillis();
        list.findViewById(R.id.optimizeBtn).performClick();
        assertEquals(4, ListActivity.chkNoItm);
        // The shadow keeps the last package passed to killBackgroundProcesses; Mail precedes Music
        // in the list, so Mail here means Music was not killed.
        assertEquals(MAIL, shadowOf(activityManager).getBackgroundPackage());
        assertFalse(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(1, Utills.AutoBrightnessCheck(app));
        // The stamp is written during the click, so it is at least the time read before it.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("timeChk", 0) >= before);
        assertTrue(next(list) instanceof OptimizesTickScreen);
        assertTrue(list.isFinishing());
        // A home screen built now sees the fresh stamp and so shows the good state.
        assertEquals(app.getString(R.string.inGoodState), text(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.noOfDrainItemTxt));
    }

    @Test
    public void resultShowsTheManagedCountThenGoesHomeOrAdvanced() {
        ListActivity list = (ListActivity) detect(home());
        list.findViewById(R.id.optimizeBtn).performClick();
        OptimizesTickScreen result = (OptimizesTickScreen) next(list);
        // The done button stays hidden while the result animates; 20 s of looper time lets it
        // finish.
        assertEquals(View.INVISIBLE, result.findViewById(R.id.doneBtn).getVisibility());
        idle(20_000);
        // The count comes from ListActivity.chkNoItm, 4 after optimising with every row left as it
        // starts.
        assertEquals("Managed : 4 item", text(result, R.id.managedTxt));
        assertTrue(result.findViewById(R.id.managedTxt).isShown());

        result.findViewById(R.id.advanceBtn).performClick();
        assertTrue(next(result) instanceof AdvancedList);
        // Each click records its own start, and next consumes one recorded start per call.
        result.findViewById(R.id.doneBtn).performClick();
        assertTrue(next(result) instanceof MainActivity);
        assertTrue(result.isFinishing());
    }

    @Test
    public void resultInTheGoodStateSaysPowerIsAlreadySaved() {
        // A stamp of now keeps the good state for the whole test.
        optimisedAgo(0);
        OptimizesTickScreen result = (OptimizesTickScreen) detect(home());
        idle(20_000);
        assertEquals(app.getString(R.string.alreadyPowerSaved), text(result, R.id.powerSavedTxt));
        // In the good state the managed count is not shown.
        assertFalse(result.findViewById(R.id.managedTxt).isShown());
        result.onBackPressed();
        assertTrue(next(result) instanceof MainActivity);
    }

    @Test
    public void advancedListClosesAppsThroughTheirDetailsScreen() {
        // Runs the splash and its scan first; the advanced screen is then built directly, not
        // through a tap.
        home();
        AdvancedList advanced = Robolectric.buildActivity(AdvancedList.class).setup().get();
        idle(100);
        RecyclerView rows = advanced.findViewById(R.id.mainlistAdvanced);
        assertTrue(rows.isShown());
        // Only the two user apps are listed here, without the device rows.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Mail", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.textView5));

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.closeBtn).performClick();
        ShadowActivity.IntentForResult details = shadowOf(advanced).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.intent.getAction());
        assertEquals("package:" + MAIL, details.intent.getDataString());
        // Request code 4 is the one the screen passes for its app-details request.
        assertEquals(4, details.requestCode);
        // Before the result comes back, only Music still runs, so Mail now counts as stopped.
        runServices(MUSIC);
        shadowOf(advanced).receiveResult(details.intent, Activity.RESULT_CANCELED, null);
        idle(100);
        // A stopped app loses its check and its close button is hidden.
        assertFalse(AdvancedList.runningListAdvanced.get(0).isChk());
        assertEquals(View.INVISIBLE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.closeBtn).getVisibility());

        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.closeBtn).performClick();
        details = shadowOf(advanced).getNextStartedActivityForResult();
        shadowOf(advanced).receiveResult(details.intent, Activity.RESULT_CANCELED, null);
        // Music still runs, so its row stays checked after returning from the details screen.
        assertTrue(AdvancedList.runningListAdvanced.get(1).isChk());
    }

    @Test
    public void settingsRows() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.aboutLay).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.dialogButton).performClick();
        assertFalse(about.isShowing());

        settings.findViewById(R.id.rateUsLay).performClick();
        Intent rate = next(settings, Intent.ACTION_VIEW);
        // The trailing "&" shows that more query parameters follow the package name.
        assertTrue(rate.getDataString().contains("details?id=" + app.getPackageName() + "&"));

        settings.findViewById(R.id.feedbackLay).performClick();
        Intent mail = next(settings, Intent.ACTION_SEND);
        assertEquals("message/rfc822", mail.getType());
        // The subject ends with the device model and Android release in brackets.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("[" + Build.MODEL + "-" + Build.VERSION.RELEASE + "]"));

        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, and the screen answers with this toast.
        shadowOf(app).checkActivities(true);
        settings.findViewById(R.id.feedbackLay).performClick();
        assertEquals("Plz Install app for email", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.backlay).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void containAndDuplicateCheckAnswerOneOrTwo() {
        ArrayList<RunningItem> list = new ArrayList<>();
        list.add(new RunningItem("Mail", MAIL, null, true, 0, 0, false));
        assertEquals(1, Utills.contain(list, MAIL));
        assertEquals(2, Utills.contain(list, MUSIC));
        // duplicateCheck gives 2 when the package is already present and 1 when it is new.
        assertEquals(2, Utills.duplicateCheck(list, MAIL));
        assertEquals(1, Utills.duplicateCheck(list, MUSIC));
    }

    @Test
    public void installAppLeavesSystemAppsOut() {
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        // Rebuilds the shared list, so entries from earlier calls do not remain.
        Utills.InstallApp(app);
        assertEquals(1, Utills.contain(Utills.installAppList, MAIL));
        assertEquals(2, Utills.contain(Utills.installAppList, "com.example.system"));
    }

    @Test
    public void autoBrightnessCheckReadsTheMode() {
        // 0 comes from setUp's manual mode.
        assertEquals(0, Utills.AutoBrightnessCheck(app));
        brightnessMode(1);
        assertEquals(1, Utills.AutoBrightnessCheck(app));
    }

    private void install(String pak, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pak;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pak;
        // nonLocalizedLabel is what getApplicationLabel returns for these apps, so it gives the
        // row text.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void runServices(String... processes) {
        ArrayList<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        for (String process : processes) {
            ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
            service.process = process;
            services.add(service);
        }
        // Replaces the shadow's whole service list, so a later call leaves only the processes
        // named in it.
        shadowOf(activityManager).setServices(services);
    }

    private void brightnessMode(int mode) {
        android.provider.Settings.System.putInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }

    private void optimisedAgo(long millis) {
        // commit writes synchronously, so a screen built straight after reads the stamp.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("timeChk", System.currentTimeMillis() - millis).commit();
    }

    /** Runs the splash until it hands over, and opens the home screen it started. */
    private MainActivity home() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Same 1300 ms hand-over wait as in the first test.
        idle(1300);
        return (MainActivity) next(splash);
    }

    /** Taps the home screen's detect area once it takes taps, and opens what it started. */
    private Activity detect(MainActivity home) {
        idle(1500);
        home.findViewById(R.id.detectLay).performClick();
        Activity opened = next(home);
        // Lets the opened screen run its first posted work before the caller reads it.
        idle(100);
        return opened;
    }

    /** Opens the activity that from started last, as Android would. */
    private Activity next(Activity from) {
        // getNextStartedActivity consumes the start it returns, so each start is read once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // Needs an explicit component; implicit intents go through the other next.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The intent is passed along so its extras reach the new screen.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private Intent next(Activity from, String action) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        // An implicit intent has no component and is resolved only by the system.
        assertNull(intent.getComponent());
        return intent;
    }

    private void idle(long millis) {
        // Moves the main looper's clock forward and runs every task that falls due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity activity, int id) {
        // Searches from the decor view, so any view in the window can be found.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
