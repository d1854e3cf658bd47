/*
 * Starts the app the way a device launcher would and prints what ends up on screen. The launch
 * intent comes from the package manager, and the splash it names is run until it starts another
 * activity. That activity is built with the same intent and given more looper time. printTexts
 * then walks its view tree for visible text, so the output shows the screen's name and the texts a
 * user would see.
 */
package dr.battery.life.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as Android would, with Robolectric as the host: the manifest's Application, then
 * its MAIN/LAUNCHER activity, run until the splash hands over. Prints the screen now showing and
 * its visible texts. Not a test: run it with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's MAIN/LAUNCHER entry, so this opens whatever activity is
        // declared there.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        Intent next = null;
        // Up to 300 rounds of 20 ms real sleep plus 100 ms of looper time, about 30 seconds of
        // looper time. The real sleep gives background threads time to run, and the loop ends at
        // the first started intent.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("the splash did not hand over");
        }
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        // 40 rounds give the new screen 4 seconds of looper time to finish its delayed work before
        // it is printed.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The component's class name is loaded as a class, and loading fails if no such class
        // exists.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void printTexts(View view) {
        // A hidden view is skipped along with everything under it.
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextViews too, so their captions are printed as well, while empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
