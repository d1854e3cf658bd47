// Stand-in for the ad SDK's listener. The stand-in serves no ad, so it never calls onAdLoaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
