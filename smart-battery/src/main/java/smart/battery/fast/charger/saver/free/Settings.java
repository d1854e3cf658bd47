/*
 * Settings screen with four tappable rows: back closes the activity, about shows a small dialog,
 * rate opens the app's store page in whatever app handles the link, and feedback starts an email
 * with the device model and OS release in the subject. A banner ad loads when the screen opens,
 * and the about dialog is built fresh on each tap.
 */
package smart.battery.fast.charger.saver.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Settings extends Activity implements View.OnClickListener {
    private RelativeLayout aboutUsLay, backLay, rateUsLay, feedBackLay;
    private AdView adview;
    private TextView aboutTxt, rateText, feedbackTxt;
    Context context;
    /**
     * Only filled and read inside the feedback branch.
     */
    private String model, release;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_settings);

        aboutUsLay = (RelativeLayout) findViewById(R.id.aboutLay);
        rateUsLay = (RelativeLayout) findViewById(R.id.rateUsLay);
        feedBackLay = (RelativeLayout) findViewById(R.id.feedbackLay);
        backLay = (RelativeLayout) findViewById(R.id.backlay);
        aboutTxt = (TextView) findViewById(R.id.textView3);
        rateText = (TextView) findViewById(R.id.textView4);
        feedbackTxt = (TextView) findViewById(R.id.textView5);
        aboutTxt.setTypeface(AppClass.typeFaceLight);
        rateText.setTypeface(AppClass.typeFaceLight);
        feedbackTxt.setTypeface(AppClass.typeFaceLight);
        adview = (AdView) findViewById(R.id.Ads);

        adview.loadAd(new AdRequest.Builder().build());

        aboutUsLay.setOnClickListener(this);
        rateUsLay.setOnClickListener(this);
        feedBackLay.setOnClickListener(this);
        backLay.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backlay:
                // Finishing returns to whichever activity opened this screen.
                finish();

                break;
            case R.id.aboutLay:
                dialog();
                break;
            case R.id.rateUsLay:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=smart.battery.fast.charger.saver.free&hl=en")));
                break;
            case R.id.feedbackLay:
                // If no app can take the email intent, startActivity throws and the catch shows a
                // toast instead of letting the exception escape.
                try {
                    // The subject ends with "[model-release]", e.g. "[ModelX-9]".
                    release = Build.VERSION.RELEASE;
                    model = Build.MODEL;
                    Intent i = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type marks the intent as an email so that email apps are
                    // offered to handle it.
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                    i.putExtra(Intent.EXTRA_SUBJECT, "Feedback - Dr Battery 1.0.2[" + model + "-" + release + "]");
                    // An empty body leaves the user to write the message.
                    i.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(context, "Plz Install app for email", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    public void dialog() {
        final Dialog dialog = new Dialog(context);
        // Must be requested before setContentView, since window features cannot be changed once
        // content is set; it removes the dialog's title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = LayoutInflater.from(context);

        // Inflated with no parent because the dialog's window becomes its parent once
        // setContentView is called.
        View promptsView = li.inflate(R.layout.alert_aboutus, null);
        TextView appName = (TextView) promptsView.findViewById(R.id.textView2);
        TextView version = (TextView) promptsView.findViewById(R.id.textView4);
        RelativeLayout okbtn = (RelativeLayout) promptsView.findViewById(R.id.dialogButton);

        okbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling closes the dialog; the OK button does nothing else.
                dialog.cancel();
            }
        });

        dialog.setContentView(promptsView);
        dialog.show();


    }


}
