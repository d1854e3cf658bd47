/*
 * Runs a timed result screen: a rotating tick image beside a 0 to 100 percent counter, then a
 * two-phase flip of the image, then staged fade-ins of result text and buttons. A banner ad and an
 * interstitial are each shown as soon as they load. onCreate wires the views and posts every step
 * of the sequence to one Handler at fixed delays from creation, so the steps run on the UI thread
 * in time order. The counter alone runs on its own thread and posts each value back through
 * runOnUiThread. onResume fills the result text from MainActivity.checkActivityVal and
 * ListActivity.chkNoItm.
 */
package dr.battery.life.free;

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

    Context context;
    private TextView managedTxt;
    private TextView percentageTxt;
    private TextView PercentageSignTxt;
    private TextView PowerSavingTxt;
    private TextView savePoweredTxt;
    private TextView tapToContinueTxt;
    private Button doneBtn;
    private Button advancedBtn;
    private ImageView tickImg;
    private AdView adview;
    private InterstitialAd interstitialad;

    private Animation rotationAnim;
    private Animation animation1, animation2;
    /**
     * Starts true, so the first flip puts tick_img on the image. It toggles only after the second
     * half of a flip ends.
     */
    boolean isBackOfCardShowing = true;
    private Animation fadeIn;
    private Animation push_up_in_anim;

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
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adview.setVisibility(View.VISIBLE);

            }
        });

        adview.loadAd(new AdRequest.Builder().build());


        interstitialad = new InterstitialAd(context);
        interstitialad.setAdUnitId(getString(R.string.interserial_id));
        interstitialad.loadAd(new AdRequest.Builder().build());
        // Because show() is called on load, the interstitial appears whenever the load finishes,
        // which can be partway through the timed sequence.
        interstitialad.setAdListener(new AdListener() {
            @Override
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
        animation1.setAnimationListener(this);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        animation2.setAnimationListener(this);

        push_up_in_anim = AnimationUtils.loadAnimation(this, R.anim.push_up_in);

        // The timeline from creation, in ms, is: 1000 start rotation and counter, 11400 hide the
        // counter, 11900 flip, then 14000, 17000, 19000 and 20000 reveal text and buttons. The
        // counter takes 101 steps of 100 ms, about 10.1 s, so started at 1000 it reaches 100 near
        // 11100, just before 11400 hides it. Changing either value means keeping the other in
        // step.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tickImg.startAnimation(rotationAnim);
                new Thread(counterRunnable).start();

            }
        }, 1000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                percentageTxt.setVisibility(View.INVISIBLE);
                PercentageSignTxt.setVisibility(View.INVISIBLE);
                PowerSavingTxt.setVisibility(View.GONE);
            }
        }, 11400);

        // clearAnimation stops the rotation before the first half of the flip starts. The end of
        // that half is handled in onAnimationEnd, which chains the second half.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tickImg.clearAnimation();
                tickImg.setAnimation(animation1);
                tickImg.startAnimation(animation1);

            }
        }, 11900);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This matches onResume: when checkActivityVal is 0 the managed line is never
                // revealed.
                if (MainActivity.checkActivityVal != 0) {
                    managedTxt.setAnimation(fadeIn);
                    managedTxt.setVisibility(View.VISIBLE);
                }
            }
        }, 14000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                savePoweredTxt.setAnimation(fadeIn);
                savePoweredTxt.setVisibility(View.VISIBLE);
            }
        }, 17000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                advancedBtn.setAnimation(fadeIn);
                advancedBtn.setVisibility(View.VISIBLE);

                tapToContinueTxt.setAnimation(fadeIn);
                tapToContinueTxt.setVisibility(View.VISIBLE);
            }
        }, 19000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doneBtn.setAnimation(push_up_in_anim);
                doneBtn.setVisibility(View.VISIBLE);
            }
        }, 20000);
    }

    /**
     * The Handler is created as a field, when the activity is constructed and before onCreate, on
     * the constructing thread. That makes every posted step run on the UI thread.
     */
    Handler handler = new Handler();
    Runnable counterRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop runs off the UI thread with i from 0 to 100 inclusive, posting one UI
            // update and sleeping 100 ms per step. finalI copies i because the posted Runnable can
            // only capture an effectively final local.
            for (int i = 0; i <= 100 && !isDestroyed(); i++) {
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

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The flip has two phases. When animation1 ends, the image is swapped between the halves
        // and animation2 starts. Only when animation2 ends does isBackOfCardShowing toggle, so a
        // later flip would show the other image.
        if (animation == animation1) {
            if (isBackOfCardShowing) {
                tickImg.setImageResource(R.drawable.tick_img);
            } else {
                tickImg.setImageResource(R.drawable.looding_img);
            }
            tickImg.clearAnimation();
            tickImg.setAnimation(animation2);
            tickImg.startAnimation(animation2);
        } else {
            isBackOfCardShowing = !isBackOfCardShowing;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Done opens MainActivity and finishes, which lets onDestroy drop pending steps.
            // Advanced leaves this activity on the back stack, so its posted steps keep running.
            case R.id.doneBtn:
                startActivity(new Intent(context, MainActivity.class));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
                break;
            case R.id.advanceBtn:
                startActivity(new Intent(context, AdvancedList.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            default:
                break;
        }
    }

    /**
     * super is not called, so Back behaves like Done: it starts MainActivity with the push-right
     * transition, then finishes.
     */
    public void onBackPressed() {
        startActivity(new Intent(context, MainActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    protected void onResume() {
        super.onResume();
        // This runs after onCreate and again on each return, for example from AdvancedList, so the
        // text picks up new counts. With checkActivityVal 0, the managed line is hidden and the
        // saved line gets the already-saved text. Otherwise the managed line is built from
        // ListActivity.chkNoItm, so a count of 5 gives "<managed> : 5 <item>".
        if (MainActivity.checkActivityVal == 0) {
            managedTxt.setVisibility(View.INVISIBLE);
            savePoweredTxt.setText(getString(R.string.alreadyPowerSaved));
        } else {
            managedTxt.setText(getString(R.string.managed) + " : " + ListActivity.chkNoItm + " " + getString(R.string.item));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before the sequence ends (Done, Back, rotation): its pending steps are dropped,
        // and the counter thread stops at its next step.
        handler.removeCallbacksAndMessages(null);
    }
}
