/*
 * Home screen that animates a wave from 0 up to the current battery level. Depending on how long
 * ago a time was stored under timeChk, it shows either a detection state with the count of items
 * in Splash.runningList or a good state. A battery broadcast receiver keeps Batterylevel current,
 * and a worker thread counts progress up to it, posting each step to the UI. onResume picks the
 * state and schedules timed steps on handler, which onPause removes. Tapping the detect layout
 * opens ListActivity or OptimizesTickScreen and closes this screen.
 */
package dr.battery.life.free;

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

public class MainActivity extends Activity implements View.OnClickListener {

    Context context;
    private WaveView wave;
    Handler handler = new Handler();
    /**
     * Written by the counting thread and read by the UI runnables it posts, so a posted step may
     * display a value that a later increment has already changed.
     */
    int progress = 0;
    /**
     * Stays 0 until the first battery broadcast arrives.
     */
    int Batterylevel;

    private TextView detetecTxt;
    private TextView detectTxt;
    private TextView percentageTxt;
    private TextView noOfdrainAppTxt;
    private RelativeLayout mainBackLay;
    private TextView appTitleTxt;
    private RelativeLayout shakeLay;
    private ImageView batteryImg;

    private ImageView detectImg;
    private Animation fadeIn, fadeOut;
    Animation shakeAnimation;

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Static. onResume sets it to 1 for the detection state and 0 for the good state, and onClick
     * reads it to pick the next screen.
     */
    public static int checkActivityVal = 0;

    private RelativeLayout settingLay;

    private AdView adview;
    Runnable progressRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = this;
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
        // The detect layout only accepts taps once the detection animation has finished. This
        // comes after setOnClickListener, which makes the layout clickable.
        shakeLay.setClickable(false);
        settingLay.setOnClickListener(this);

        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shaking_anim);

        // Shows the count at once; onResume overwrites this text when the good state applies.
        noOfdrainAppTxt.setText(Splash.runningList.size() + " " + getString(R.string.drainItemFound));

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the last known level
        // soon after registering instead of waiting for a change.
        registerReceiver(BatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // The posted runnable below starts a thread on progressRunnable, which is only assigned
        // further down. That order works because the main thread cannot run the 10 ms callback
        // until onCreate has returned.
        progress = 0;

        // start the progress animation in a separate thread
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Thread(progressRunnable).start();
                    }
                });
            }
        }, 10);

        // counts the wave up to the current battery level
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Example: with Batterylevel at 45, the loop posts 1 through 45, sleeping 70 ms
                // after each (about 3.15 s in all), and stops on the check after 45. At most 100
                // steps run. If Batterylevel is still 0 at the first check, the count stops at 1%.
                for (int i = 1; i <= 100; i++) {

                    progress++;
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wave.setProgress(progress);
                            percentageTxt.setText(progress + "%");
                        }
                    });
                    try {
                        Thread.sleep(70);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (progress >= Batterylevel) {
                        break;
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Both targets slide in from the right. The detect path also finishes this activity, so
        // going back does not return here.
        switch (view.getId()) {
            case R.id.settingsLay:
                startActivity(new Intent(context, Settings.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.detectLay:
                if (checkActivityVal == 1) {
                    startActivity(new Intent(context, ListActivity.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                } else {
                    startActivity(new Intent(context, OptimizesTickScreen.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                }
                break;

        }
    }

    BroadcastReceiver BatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // Only the level extra is read, defaulting to 0 when absent. The scale is not
            // consulted, so the level is used directly as a percentage.
            Batterylevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        }
    };

    /**
     * Reschedules itself every 2000 ms, so the shake repeats until onPause removes it.
     */
    final Runnable shakeRunnable = new Runnable() {
        @Override
        public void run() {
            shakeLay.startAnimation(shakeAnimation);
            handler.postDelayed(this, 2000);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        registerReceiver(BatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // timeChk defaults to 0, so with nothing stored the detection state always shows. Example:
        // a check stored 90 s ago makes timeCurrent 30 s earlier than previousTime, so the good
        // state shows; once 120 s have passed, the detection state returns.
        long currentTime = System.currentTimeMillis();
        long previousTime = pref.getLong("timeChk", 0);

        long timeDiffer = TimeUnit.MINUTES.toMillis(2);
        long timeCurrent = currentTime - timeDiffer;

        // show the detection state once the last check is at least two minutes old
        if (timeCurrent >= previousTime) {
            // Detection runs as timed steps. The bubble appears at 1400 ms, the shake starts 2000
            // ms after that and the layout becomes tappable, and the texts turn yellow at 2800 ms.
            checkActivityVal = 1;
            noOfdrainAppTxt.setText(Splash.runningList.size() + " " + getString(R.string.drainItemFound));
            detectImg.setAnimation(fadeIn);
            detectImg.setVisibility(View.INVISIBLE);

            // Both steps go through handler so that onPause can cancel them if the screen is left
            // early. runOnUiThread is called from the main thread here, so it runs its body at
            // once.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            detectImg.setBackgroundResource(R.drawable.yellow_bubble);
                            detectImg.startAnimation(fadeOut);
                            detectImg.setVisibility(View.VISIBLE);
                            handler.postDelayed(shakeRunnable, 2000);
                            shakeLay.setClickable(true);
                        }
                    });

                }
            }, 1400);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            detetecTxt.setTextColor(getResources().getColor(R.color.yellow_detect));
                            noOfdrainAppTxt.setTextColor(getResources().getColor(R.color.yellow_detect));
                            detectTxt.setTextColor(getResources().getColor(R.color.yellow_detect));
                            percentageTxt.setTextColor(getResources().getColor(R.color.yellow_detect));
                            batteryImg.setColorFilter(getResources().getColor(R.color.yellow_detect));

                        }
                    });

                }
            }, 2800);
        } else {
            // Good state: the detect layout is tappable right away and leads to
            // OptimizesTickScreen. All tinted views are reset to white in case an earlier resume
            // left them yellow.
            checkActivityVal = 0;
            noOfdrainAppTxt.setText(getString(R.string.inGoodState));
            detetecTxt.setTextColor(getResources().getColor(R.color.white));
            noOfdrainAppTxt.setTextColor(getResources().getColor(R.color.white));
            detectTxt.setTextColor(getResources().getColor(R.color.white));
            detectTxt.setText(getString(R.string.tapdetecttosavemore));
            shakeLay.setClickable(true);
            percentageTxt.setTextColor(getResources().getColor(R.color.white));
            batteryImg.setColorFilter(getResources().getColor(R.color.white));

            // Stops any animation left on the bubble from an earlier detection state.
            detectImg.clearAnimation();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the shake and the pending detection steps; onResume posts them again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops battery updates to Batterylevel once the activity is destroyed.
        unregisterReceiver(BatteryReceiver);
    }
}
