/*
 * Drives the home screen. A battery receiver stores the current level, a worker thread counts the
 * wave view and percentage text up to that level, and onResume uses a stored time to decide
 * whether to show the detect state. When the preference timeChk is at least two minutes old, the
 * bubble, yellow colours and repeating shake appear, and taps on the detect area open
 * ListActivity; otherwise the texts stay white and taps open OptimizesTickScreen. The static
 * checkActivityVal carries that choice from onResume to onClick, and onPause drops every step
 * pending on handler.
 */
package smart.battery.fast.charger.saver.free;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.john.waveview.WaveView;

import java.util.concurrent.TimeUnit;

public class MainActivity extends Activity implements View.OnClickListener
{
	private WaveView wave;
	private RelativeLayout mainBackLay;
	private RelativeLayout settingLay;
	private RelativeLayout shakeLay;

	private ImageView detectImg;

	private Animation fadeIn;
	private Animation fadeOut;
	Animation shakeAnimation;

	private AdView adview;

	private TextView detetecTxt;
	private TextView percentageTxt;
	private TextView appTitleTxt;
	private TextView noOfdrainAppTxt;
	private TextView detectTxt;
	private ImageView batteryImg;

	SharedPreferences pref;
	SharedPreferences.Editor editor;

	Handler handler = new Handler();

	Runnable progressRunnable;

	Context context;

	/**
	 * Written by the receiver on the main thread and read by the counting thread; it stays 0 until
	 * the first battery broadcast arrives.
	 */
	int Batterylevel;

	/**
	 * Counted up by the worker thread and read by the runnables it posts; reset to 0 only in
	 * onCreate.
	 */
	int progress = 0;

	/**
	 * 1 sends a tap on the detect area to ListActivity and 0 sends it to OptimizesTickScreen; set
	 * on each onResume.
	 */
	public static int checkActivityVal = 0;

	/**
	 * Reposts itself, so once first posted the shake repeats every 2000 ms until onPause removes it.
	 */
	final Runnable shakeRunnable = new Runnable()
	{
		public void run()
		{
			shakeLay.startAnimation(shakeAnimation);
			handler.postDelayed(this, 2000);
		}
	};

	BroadcastReceiver BatteryReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{

			// If the level extra is missing, the value is 0.
			Batterylevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		context = this;

		// preference
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();

		wave = (WaveView) findViewById(R.id.wave_view);
		mainBackLay = (RelativeLayout) findViewById(R.id.mainBackground);
		settingLay = (RelativeLayout) findViewById(R.id.settingsLay);
		detectImg = (ImageView) findViewById(R.id.imageView2);

		fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
		fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);

		detetecTxt = (TextView) findViewById(R.id.textView10);
		percentageTxt = (TextView) findViewById(R.id.percentageTxt);
		batteryImg = (ImageView) findViewById(R.id.batteryImg);
		noOfdrainAppTxt = (TextView) findViewById(R.id.noOfDrainItemTxt);
		detectTxt = (TextView) findViewById(R.id.tabToDetectTxt);
		appTitleTxt = (TextView) findViewById(R.id.appTitleTxt);

		detetecTxt.setTypeface(AppClass.typeFaceLight);
		percentageTxt.setTypeface(AppClass.typeFaceLight);
		noOfdrainAppTxt.setTypeface(AppClass.typeFaceRegular);
		detectTxt.setTypeface(AppClass.typeFaceLight);
		appTitleTxt.setTypeface(AppClass.typeFaceRegular);

		adview = (AdView) findViewById(R.id.Ads);

		adview.loadAd(new AdRequest.Builder().build());

		shakeLay = (RelativeLayout) findViewById(R.id.detectLay);

		shakeLay.setOnClickListener(this);

		// After the listener, which would make it clickable again: taps wait for the bubble.
		shakeLay.setClickable(false);

		settingLay.setOnClickListener(this);

		shakeAnimation = AnimationUtils.loadAnimation(context,
				R.anim.shaking_anim);

		// Shows the size of Splash.runningList at creation; onResume rewrites this text in both of
		// its branches.
		noOfdrainAppTxt.setText(Splash.runningList.size() + " "
				+ getString(R.string.drainItemFound));
		// register filter to call broad cast

		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);

		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the latest level without
		// waiting for it to change.
		registerReceiver(BatteryReceiver, intentFilter);

		progress = 0;

		// progressRunnable is assigned below, after this post. That works because the delayed
		// runnable runs on the main looper only after onCreate returns.
		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{

						new Thread(progressRunnable).start();

					}
				});

			}
		}, 10);

		// Counts up one step every 70 ms and stops once progress reaches Batterylevel or after 100
		// steps. With a level of 45 it stops at 45 after about 45 × 70 = 3150 ms; if Batterylevel
		// is still 0 at the first check, it stops after one step at 1%.
		progressRunnable = new Runnable()
		{

			@Override
			public void run()
			{

				for (int i = 1; i <= 100; i++)
				{

					progress++;

					// Each step is posted to the main thread because views can only be touched
					// there. The posted runnable reads progress when it runs, so it may show a
					// later value than this step's.
					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							wave.setProgress(progress);

							percentageTxt.setText(progress + "%");

						}
					});

					try
					{
						Thread.sleep(70);
					}
					catch (InterruptedException e)
					{

						e.printStackTrace();
					}

					if (progress >= Batterylevel)
					{

						break;
					}

				}
			}
		};

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.detectLay:

			// finish() follows each transition, so going back from the next screen does not return
			// here.
			if(checkActivityVal==1)
			{
				
				startActivity(new Intent(context, ListActivity.class));
				
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				finish();
			}else
			{
				startActivity(new Intent(context, OptimizesTickScreen.class));
				
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				finish();
				
			}

			break;

		case R.id.settingsLay:

			// Settings opens without finishing this screen, so on return onResume runs the time
			// check again.
			startActivity(new Intent(context, Settings.class));
			
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);

			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);

		registerReceiver(BatteryReceiver, intentFilter);

		// check for last optimization

		long currentTime = System.currentTimeMillis();

		// timeChk defaults to 0, so with no stored time the detect branch is always taken.
		long previousTime = pref.getLong("timeChk", 0);

		long timeDiffer = TimeUnit.MINUTES.toMillis(2);

		long timeCurrent = currentTime - timeDiffer;

		// Worked example: if timeChk was stored at T, the detect state comes back once currentTime
		// reaches T + 120000 ms, since then currentTime − 120000 ≥ T.
		if (timeCurrent >= previousTime)
		{
			checkActivityVal = 1;

			noOfdrainAppTxt.setText(Splash.runningList.size() + " "
					+ getString(R.string.drainItemFound));

			// The bubble is hidden at once. After 1400 ms it gets the yellow background, fades in
			// and the detect area starts accepting taps; the shake loop begins 2000 ms later, 3400
			// ms after resume. At 2800 ms the texts and battery icon turn yellow.
			detectImg.setAnimation(fadeIn);
			detectImg.setVisibility(View.INVISIBLE);

			handler.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					// handler belongs to the main thread, so runOnUiThread here runs its body at
					// once.
					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							detectImg
									.setBackgroundResource(R.drawable.yellow_bubble);
							detectImg.startAnimation(fadeOut);
							detectImg.setVisibility(View.VISIBLE);
							
							handler.postDelayed(shakeRunnable, 2000);

							shakeLay.setClickable(true);
						}
					});

				}
			}, 1400);

			handler.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							detetecTxt.setTextColor(getResources().getColor(
									R.color.yellow_detect));
							noOfdrainAppTxt.setTextColor(getResources()
									.getColor(R.color.yellow_detect));
							detectTxt.setTextColor(getResources().getColor(
									R.color.yellow_detect));
							percentageTxt.setTextColor(getResources().getColor(
									R.color.yellow_detect));
							batteryImg.setColorFilter(getResources().getColor(
									R.color.yellow_detect));
						}
					});

				}
			}, 2800);

		}
		else
		{
			// Outside the two-minute window everything is white, the prompt text changes, and taps
			// are accepted at once, with no bubble or shake.
			checkActivityVal = 0;
			noOfdrainAppTxt.setText(getString(R.string.inGoodState));

			detetecTxt.setTextColor(getResources().getColor(R.color.white));
			noOfdrainAppTxt.setTextColor(getResources().getColor(R.color.white));
			detectTxt.setTextColor(getResources().getColor(R.color.white));
			detectTxt.setText(getString(R.string.tapdetecttosavemore));
			shakeLay.setClickable(true);
			percentageTxt.setTextColor(getResources().getColor(R.color.white));
			batteryImg.setColorFilter(getResources().getColor(R.color.white));

			detectImg.clearAnimation();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Stops the shake and the detect steps; onResume posts them again.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Stops battery updates once the screen is destroyed.
		unregisterReceiver(BatteryReceiver);
	}

}
