/* Stand-in for Google Mobile Ads (not served here): callbacks for banner and native ad loads. */
package com.google.android.gms.ads;

/** Load callbacks; both do nothing unless overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
