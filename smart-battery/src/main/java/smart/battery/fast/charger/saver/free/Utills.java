/*
 * Reads package and device state for the app's scans. InstallApp rebuilds the shared static
 * installAppList from the package manager and keeps only apps without the system flag. contain
 * then answers whether a package name is in such a list, and duplicateCheck is the same test with
 * its answers swapped. The remaining methods each read one piece of device state on demand and
 * keep nothing.
 */
package smart.battery.fast.charger.saver.free;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for the scans: the installed user apps, package look-ups in a list, and the
 * state of Wi-Fi, Bluetooth and the brightness mode.
 */
public class Utills {

    /**
     * Filled by InstallApp with the installed apps that are not system apps.
     */
    public static ArrayList<RunningItem> installAppList = new ArrayList<RunningItem>();

    public static void InstallApp(Context context) {
        // The list is static and shared, so it is emptied first; without this, each call would
        // append every app again.
        installAppList.clear();
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        for (int i = 0; i < apps.size(); i++) {
            ApplicationInfo info = apps.get(i);
            // Tests only the FLAG_SYSTEM bit; any app with that bit set is left out.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                RunningItem item = new RunningItem();
                item.setPak(info.packageName);
                item.setLabel(pm.getApplicationLabel(info));
                installAppList.add(item);
            }
        }
    }

    /**
     * Returns 1 when an item of the list has the package name pak, 2 when none has.
     */
    public static int contain(ArrayList<RunningItem> list, String pak) {
        for (int i = 0; i < list.size(); i++) {
            // Each item's package name must be non-null, since equals is called on it; a null pak
            // matches nothing and gives 2.
            if (list.get(i).getPak().equals(pak)) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * Returns 1 when no item of the list has the package name pak yet, 2 when one has.
     */
    public static int duplicateCheck(ArrayList<RunningItem> list, String pak) {
        // For a list holding only "com.example.mail", that package gives contain 1 and so 2 here,
        // and any other package gives 1.
        return contain(list, pak) == 1 ? 2 : 1;
    }

    public static NetworkInfo WifiStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo gives null where the device does not support the Wi-Fi network type.
        return cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * The default adapter, or null on a device with no Bluetooth.
     */
    public static BluetoothAdapter BluetoothStatus() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * The screen-brightness mode: 1 is automatic, 0 manual.
     */
    public static int AutoBrightnessCheck(Context context) {
        try {
            return android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
            // A missing brightness setting counts as manual mode.
            return 0;
        }
    }
}
