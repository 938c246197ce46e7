/*
 * Relays interstitial ad callbacks to the given AdTracker, recording loads as "Received" and
 * failed loads as "Failed"; a failure drops the tracker's interstitial before calling onFailed.
 */
package com.mivorio.dev86290.app254660;

import com.google.android.gms.ads.AdListener;

final class InterstitialListener extends AdListener {
    final AdTracker tracker;
    
    InterstitialListener(AdTracker tracker) {
        this.tracker = tracker;
    }
    
    @Override
    public final void onAdClosed() {
        // Both references are cleared before onClosed runs, so that callback already sees no
        // interstitial and no cached context.
        this.tracker.interstitial = null;
        InterstitialHelperBase.cachedContext = null;
        this.tracker.onClosed();
    }
    
    @Override
    public final void onAdFailedToLoad(int error) {
        this.tracker.track("Failed");
        this.tracker.interstitial = null;
        this.tracker.onFailed();
    }
    
    @Override
    public final void onAdLoaded() {
        this.tracker.track("Received");
    }
}
