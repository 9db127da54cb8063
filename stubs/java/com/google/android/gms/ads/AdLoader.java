/* Stand-in for Google Mobile Ads (not served here): loads plain native test ads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Hands plain native test ads to the forNativeAd listener, one main-thread post per ad.
 * isLoading() is already false while the last ad's callback runs.
 */
public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private int pending;

    private AdLoader(NativeAd.OnNativeAdLoadedListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    /** True while ads of the last request are still to be handed over. */
    public boolean isLoading() {
        return pending > 0;
    }

    public void loadAd(AdRequest request) {
        loadAds(request, 1);
    }

    public void loadAds(AdRequest request, int maxNumberOfAds) {
        Handler handler = new Handler(Looper.getMainLooper());
        pending += Math.max(maxNumberOfAds, 0);
        for (int i = 0; i < maxNumberOfAds; i++) {
            handler.post(() -> {
                pending--;
                if (nativeAdListener != null) {
                    nativeAdListener.onNativeAdLoaded(new NativeAd());
                }
            });
        }
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        /** Kept for the call shape; the stand-in never fails, so the listener is not called. */
        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeAdListener);
        }
    }
}
