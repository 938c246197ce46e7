// Stand-in for AdMob's interstitial (com.google.android.gms.ads), which no registry serves: it loads and shows nothing.
package com.google.android.gms.ads;

public final class InterstitialAd {
}
