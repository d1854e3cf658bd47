/*
 * Loads four Roboto typefaces from the app's assets once at application start and keeps them in
 * static fields, which the activities read when styling their text views.
 */
package smart.battery.fast.charger.saver.free;

import android.app.Application;
import android.graphics.Typeface;

public class AppClass extends Application
{

	public static Typeface typeFaceLight;
	public static Typeface typeFaceThin;
	public static Typeface typeFaceMedium;
	public static Typeface typeFaceRegular;

	@Override
	public void onCreate()
	{
		super.onCreate();

		
		// The fields stay null until this runs, but Application.onCreate runs before any activity
		// is created.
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
