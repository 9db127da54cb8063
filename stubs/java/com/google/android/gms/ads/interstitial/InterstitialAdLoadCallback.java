/* Stand-in for Google Mobile Ads (not served here): callbacks for an interstitial load. */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/** Interstitial load callbacks; both do nothing unless overridden. */
public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
