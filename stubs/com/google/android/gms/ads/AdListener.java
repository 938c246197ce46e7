// Stand-in for AdMob (Google Mobile Ads, com.google.android.gms.ads), which no registry serves.
// Only the listener an ad reports to; no ad is ever requested or shown.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
