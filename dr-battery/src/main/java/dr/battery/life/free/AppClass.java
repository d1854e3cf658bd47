package dr.battery.life.free;

import android.app.Application;
import android.graphics.Typeface;

/**
 * Loads the shared typefaces once at process start, before any activity reads them. typeFacethin
 * comes from Roboto-Light and typeFaceLight from Roboto-Thin.
 */
public class AppClass extends Application {
    public static Typeface typeFaceMedium, typeFaceRegular, typeFaceLight, typeFacethin;

    @Override
    public void onCreate() {
        super.onCreate();
        typeFacethin = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf");

        typeFaceLight = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Thin.ttf");

        typeFaceMedium = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Medium.ttf");

        typeFaceRegular = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");
    }
}
