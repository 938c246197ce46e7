package com.mivorio.dev86290.app254660;

import com.google.android.gms.ads.InterstitialAd;

// What follows an interstitial is up to the screen that shows it.
abstract class AdTracker {
    InterstitialAd interstitial;

    abstract void onClosed();

    abstract void onFailed();

    final void track(String action) {
        AnalyticsTracker.trackEventEverywhere("AdMob Interstitial", action, null);
    }
}
