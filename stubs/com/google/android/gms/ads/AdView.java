// Stand-in for the ad SDK's banner view, which no registry reachable here serves. No ad is ever
// served: loadAd does nothing, so the listener never fires and the banner stays as laid out.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is dropped here; the SDK keeps it for ad events.
     */
    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }
}
