/*
 * Holds four Roboto typefaces in static fields, so the activities can pass them to setTypeface in
 * their onCreate without loading the font files again.
 */
package dr.battery.life.free;

import android.app.Application;
import android.graphics.Typeface;

/**
 * Loads the shared typefaces once at process start, before any activity reads them.
 */
public class AppClass extends Application {
    /**
     * Each field stays null until onCreate below has run.
     */
    public static Typeface typeFaceMedium, typeFaceRegular, typeFaceThin, typeFaceLight;

    @Override
    public void onCreate() {
        super.onCreate();
        // Each path is relative to the app's assets folder.
        typeFaceLight = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf");

        typeFaceThin = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Thin.ttf");

        typeFaceMedium = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Medium.ttf");

        typeFaceRegular = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");
    }
}
