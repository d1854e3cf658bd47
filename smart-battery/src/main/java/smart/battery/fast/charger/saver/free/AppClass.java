package smart.battery.fast.charger.saver.free;

import android.app.Application;
import android.graphics.Typeface;

public class AppClass extends Application
{

	public static Typeface typeFacethin;
	public static Typeface typeFaceLight;
	public static Typeface typeFaceMedium;
	public static Typeface typeFaceRegular;

	@Override
	public void onCreate()
	{
		super.onCreate();

		
		// typeFacethin is loaded from the Light file and typeFaceLight from the Thin file. Callers
		// pick by field name.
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
