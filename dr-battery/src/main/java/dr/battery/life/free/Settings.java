/*
 * Settings screen with four tappable rows: back, an about dialog, a store link for rating and an
 * email intent for feedback. A banner ad is loaded on create. All rows route through one onClick
 * switch on the view id. Each action either finishes the activity, shows a dialog or hands off to
 * another app.
 */
package dr.battery.life.free;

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

    Context context;
    private TextView rateText;
    private TextView feedbackTxt;
    private TextView aboutTxt;
    private AdView adview;
    private RelativeLayout aboutUsLay;
    private RelativeLayout rateUsLay;
    private RelativeLayout feedBackLay;
    private String release;
    private String model;
    private RelativeLayout backLay;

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
        // The banner is loaded without a listener, so its visibility comes from the layout alone.
        adview.loadAd(new AdRequest.Builder().build());

        aboutUsLay.setOnClickListener(this);
        rateUsLay.setOnClickListener(this);
        feedBackLay.setOnClickListener(this);
        backLay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the four rows registered in onCreate reach this switch, and any other id would do
        // nothing.
        switch (v.getId()) {
            case R.id.backlay:
                finish();
                break;
            case R.id.aboutLay:
                dialog();
                break;
            case R.id.rateUsLay:
                // ACTION_VIEW with an https URL hands the store page to whichever app handles that
                // link.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=dr.battery.life.free&hl=en")));
                break;
            case R.id.feedbackLay:
                // startActivity throws when no app accepts the intent. The catch turns any
                // exception in this block into a toast asking for an email app.
                try {
                    // The subject ends with "[<model>-<release>]".
                    release = Build.VERSION.RELEASE;
                    model = Build.MODEL;
                    Intent i = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type limits the handlers offered to apps that accept
                    // email messages.
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                    i.putExtra(Intent.EXTRA_SUBJECT, "Feedback - Dr Battery 1.0.2[" + model + "-" + release + "]");
                    i.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(context, "Plz Install app for email", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Builds a new title-less dialog from alert_aboutus on every call. Its OK row cancels it.
     */
    public void dialog() {
        final Dialog dialog = new Dialog(context);
        // requestWindowFeature has to run before setContentView below, which is why the title is
        // removed first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.alert_aboutus, null);

        TextView appName = (TextView) promptsView.findViewById(R.id.textView2);
        TextView version = (TextView) promptsView.findViewById(R.id.textView4);
        RelativeLayout okbtn = (RelativeLayout) promptsView.findViewById(R.id.dialogButton);

        okbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // The inflated view is set as content before show, so the dialog opens with it in place.
        dialog.setContentView(promptsView);

        dialog.show();

    }
}
