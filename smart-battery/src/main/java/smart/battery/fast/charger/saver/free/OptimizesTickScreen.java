/*
 * Plays a timed result screen after an optimisation run. onCreate loads a banner and an
 * interstitial ad, then queues steps on one main-thread Handler. These steps rotate a tick image,
 * run a 0–100 percentage counter on a worker thread, flip the image card-style through two chained
 * animations, and fade in the result texts and buttons. onResume fills the texts from the static
 * MainActivity.checkActivityVal and ListActivity.chkNoItm, and a zero check value takes the
 * "already saved" branch. Done and Back both return to MainActivity and finish this screen, while
 * Advanced opens AdvancedList on top of it.
 */
package smart.battery.fast.charger.saver.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class OptimizesTickScreen extends Activity implements View.OnClickListener, Animation.AnimationListener {
    private Button advancedBtn, doneBtn;
    private ImageView tickImg;
    private TextView managedTxt, savePoweredTxt, tapToContinueTxt, percentageTxt, PercentageSignTxt, PowerSavingTxt;
    private Animation rotationAnim, animation1, animation2, fadeIn, push_up_in_anim;
    private AdView adview;
    Context context;
    private InterstitialAd interstitialad;
    /**
     * Picks the image swapped in at the midpoint of the next flip; it starts true so the first
     * flip shows the tick, and it toggles once each flip completes.
     */
    boolean isBackOfCardShowing = true;
    /**
     * Created while the activity is built on the main thread, so every posted step below runs on
     * the UI thread and can touch views directly.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_optimizes_tick_screen);
        context = this;
        doneBtn = (Button) findViewById(R.id.doneBtn);
        advancedBtn = (Button) findViewById(R.id.advanceBtn);
        tickImg = (ImageView) findViewById(R.id.tickImg);
        managedTxt = (TextView) findViewById(R.id.managedTxt);
        savePoweredTxt = (TextView) findViewById(R.id.powerSavedTxt);
        tapToContinueTxt = (TextView) findViewById(R.id.taptoContinueTxt);
        percentageTxt = (TextView) findViewById(R.id.percentageTxt);
        PercentageSignTxt = (TextView) findViewById(R.id.percentageSignTxt);
        PowerSavingTxt = (TextView) findViewById(R.id.powerSavingTxt);
        doneBtn.setTypeface(AppClass.typeFaceLight);
        advancedBtn.setTypeface(AppClass.typeFaceLight);
        managedTxt.setTypeface(AppClass.typeFaceRegular);
        savePoweredTxt.setTypeface(AppClass.typeFaceRegular);
        tapToContinueTxt.setTypeface(AppClass.typeFaceLight);
        adview = (AdView) findViewById(R.id.Ads);
        // The banner becomes visible only after an ad has loaded.
        adview.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                adview.setVisibility(View.VISIBLE);
            }
        });
        adview.loadAd(new AdRequest.Builder().build());

        interstitialad = new InterstitialAd(context);
        interstitialad.setAdUnitId(getString(R.string.interserial_id));
        interstitialad.loadAd(new AdRequest.Builder().build());
        // The interstitial is shown the moment it finishes loading, wherever the timed sequence is
        // at that point.
        interstitialad.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialad.show();

            }
        });
        doneBtn.setOnClickListener(this);
        advancedBtn.setOnClickListener(this);

        fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        rotationAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        animation1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        // Both flip halves report back to onAnimationEnd, which chains the second half after the
        // first.
        animation1.setAnimationListener(this);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        animation2.setAnimationListener(this);
        push_up_in_anim = AnimationUtils.loadAnimation(this, R.anim.push_up_in);

        // Delays are measured from onCreate, not from each other: the counter starts at 1000 ms
        // and takes 101 steps of about 100 ms, so it reaches 100 near 11100 ms, just before the
        // percentage views are hidden at 11400 ms.
        handler.postDelayed(new Runnable() {
            public void run() {
                tickImg.startAnimation(rotationAnim);
                new Thread(counterRunnable).start();
            }
        }, 1000);
        handler.postDelayed(new Runnable() {
            public void run() {
                percentageTxt.setVisibility(View.INVISIBLE);
                PercentageSignTxt.setVisibility(View.INVISIBLE);
                PowerSavingTxt.setVisibility(View.GONE);
            }
        }, 11400);

        // Clears the running rotation before the first flip half starts so the two animations do
        // not overlap on the image.
        handler.postDelayed(new Runnable() {
            public void run() {

                tickImg.clearAnimation();
                tickImg.setAnimation(animation1);
                tickImg.startAnimation(animation1);

            }
        }, 11900);
        handler.postDelayed(new Runnable() {
            public void run() {
                // When checkActivityVal is 0, onResume has already hidden this text, and this step
                // leaves it hidden.
                if (MainActivity.checkActivityVal != 0) {
                    managedTxt.setAnimation(fadeIn);
                    managedTxt.setVisibility(View.VISIBLE);
                }
            }
        }, 14000);
        handler.postDelayed(new Runnable() {
            public void run() {
                savePoweredTxt.setAnimation(fadeIn);
                savePoweredTxt.setVisibility(View.VISIBLE);
            }
        }, 17000);
        handler.postDelayed(new Runnable() {
            public void run() {
                advancedBtn.setAnimation(fadeIn);
                advancedBtn.setVisibility(View.VISIBLE);
                tapToContinueTxt.setAnimation(fadeIn);
                tapToContinueTxt.setVisibility(View.VISIBLE);
            }
        }, 19000);
        handler.postDelayed(new Runnable() {
            public void run() {
                doneBtn.setAnimation(push_up_in_anim);
                doneBtn.setVisibility(View.VISIBLE);
            }
        }, 20000);


    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // Only animation1 and animation2 have this listener, so the else branch runs when the
        // second flip half ends.
        if (animation == animation1) {
            if (isBackOfCardShowing)
                tickImg.setImageResource(R.drawable.tick_img);
            else
                tickImg.setImageResource(R.drawable.looding_img);
            // Clearing before starting the second half keeps the finished first half from being
            // reapplied to the image.
            tickImg.clearAnimation();
            tickImg.setAnimation(animation2);
            tickImg.startAnimation(animation2);
        } else
            isBackOfCardShowing = !isBackOfCardShowing;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doneBtn:
                startActivity(new Intent(context, MainActivity.class));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
                break;
            // Unlike Done, this does not finish, so returning from AdvancedList lands back on this
            // screen.
            case R.id.advanceBtn:
                startActivity(new Intent(context, AdvancedList.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(context, MainActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and on each return, for example from AdvancedList, so the
        // texts are refilled from the current static values; with chkNoItm at 5 the label reads
        // the managed string, then " : 5 ", then the item string.
        if (MainActivity.checkActivityVal == 0) {

            managedTxt.setVisibility(View.INVISIBLE);
            savePoweredTxt.setText(getString(R.string.alreadyPowerSaved));
        } else
            managedTxt.setText(getString(R.string.managed) + " : " + ListActivity.chkNoItm + " " + getString(R.string.item));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before the sequence ends (Done, Back, rotation): its pending steps are dropped,
        // and the counter thread stops at its next step.
        handler.removeCallbacksAndMessages(null);
    }

    // Counts the percentage label from 0 to 100 on the UI thread
    Runnable counterRunnable = new Runnable() {
        public void run() {
            // Runs on its own thread so the 100 ms sleeps do not block the UI; each value is
            // posted back with runOnUiThread because views may only be changed on the UI thread.
            for (int i = 0; i <= 100 && !isDestroyed(); i++) {
                // The loop variable changes on each pass, so a final copy is needed for the inner
                // Runnable to capture.
                final int finalI = i;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        percentageTxt.setText(finalI + "");
                        PercentageSignTxt.setText("%");

                    }
                });
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

}
