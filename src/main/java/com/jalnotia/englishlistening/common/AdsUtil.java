/*
 * Adds an adaptive AdMob banner to a screen. The two overloads differ only in where the container
 * and divider views are looked up: in the activity's window, or inside a given view. Each call
 * checks the activity, pro status, connectivity, orientation and a non-empty banner unit id, then
 * builds a fresh AdView sized to the screen width. The banner is attached to its container only
 * when an ad actually loads, which also reveals the ad_line view; a failed load leaves the screen
 * unchanged apart from a log entry.
 */
package com.jalnotia.englishlistening.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.mivavo.library.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import mivavo.lib.common.UtilFunction;
import mivavo.lib.controler.ReferenceControl;

public class AdsUtil {
    /**
     * Returns quietly for a null activity, pro users, no connection, an empty unit id, or a layout
     * without ad_view_container.
     */
    public static void addAdMod(final Activity activity) {
        if (activity == null) {
            return;
        }

        if (ReferenceControl.isProActive(activity)) {
            return;
        }

        if (!UtilFunction.isOnline(activity)) {
            return;
        }

        // The banner is shown in every case except a phone in landscape: portrait always passes,
        // and landscape passes only on a tablet.
        if (!(UtilFunction.isLandScape(activity) && !UtilFunction.isTablet(activity))) {
            String adUnitId = activity.getString(R.string.admob_id_banner);
            if (TextUtils.isEmpty(adUnitId)) {
                return;
            }

            FrameLayout adContainerView = activity.findViewById(com.jalnotia.englishstory.R.id.ad_view_container);
            if(adContainerView == null){
                return;
            }

            final AdView adView = new AdView(activity);
            adView.setAdUnitId(adUnitId);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float widthPixels = displayMetrics.widthPixels;
            float density = displayMetrics.density;
            // Width in density-independent pixels, truncated. For example, 1080 px at density
            // 2.625 gives 411.43, which becomes 411.
            int adWidth = (int) (widthPixels / density);
            // The anchored adaptive size chooses a banner height suited to that width in the
            // current orientation.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
            adView.setAdSize(adSize);

            Bundle extras = new Bundle();
            // When consent does not allow ad requests, the npa extra limits the banner to
            // non-personalized ads.
            if (!GoogleMobileAdsConsentManager.getInstance(activity).canRequestAds()) {
                extras.putString("npa", "1");
            }
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Clearing first leaves exactly one banner in the container, whether the load
                    // came from an AdView refresh or from a repeat call. Adding a view that still
                    // has a parent would throw.
                    adContainerView.removeAllViews();
                    adContainerView.addView(adView);
                    // ad_line is expected in the same window, since it is used without a null
                    // check.
                    activity.findViewById(com.jalnotia.englishstory.R.id.ad_line).setVisibility(View.VISIBLE);
                    Log.d("AdMob", "Banner loaded");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.w("AdMob", "Banner failed: " + loadAdError.getMessage());
                }
            });
            // The load is posted to the main looper and starts 200 ms later rather than
            // immediately.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                adView.loadAd(adRequest);
            }, 200);
        }
    }


    /**
     * Same flow as the one-argument version, except that the container and ad_line are found
     * inside v; a null v returns at once.
     */
    public static void addAdMod(final Activity activity, View v) {
        if (activity == null) {
            return;
        }
        if (v == null) {
            return;
        }

        if (ReferenceControl.isProActive(activity)) {
            return;
        }

        if (!UtilFunction.isOnline(activity)) {
            return;
        }

        if (!(UtilFunction.isLandScape(activity) && !UtilFunction.isTablet(activity))) {
            String adUnitId = activity.getString(R.string.admob_id_banner);
            if (TextUtils.isEmpty(adUnitId)) {
                return;
            }

            FrameLayout adContainerView = v.findViewById(com.jalnotia.englishstory.R.id.ad_view_container);
            if(adContainerView == null){
                return;
            }

            final AdView adView = new AdView(activity);
            adView.setAdUnitId(adUnitId);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float widthPixels = displayMetrics.widthPixels;
            float density = displayMetrics.density;
            int adWidth = (int) (widthPixels / density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
            adView.setAdSize(adSize);

            Bundle extras = new Bundle();
            if (!GoogleMobileAdsConsentManager.getInstance(activity).canRequestAds()) {
                extras.putString("npa", "1");
            }
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adContainerView.removeAllViews();
                    adContainerView.addView(adView);
                    // ad_line is looked up inside v, not in the activity's window.
                    v.findViewById(com.jalnotia.englishstory.R.id.ad_line).setVisibility(View.VISIBLE);
                    Log.d("AdMob", "Banner loaded");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.w("AdMob", "Banner failed: " + loadAdError.getMessage());
                }
            });
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                adView.loadAd(adRequest);
            }, 200);
        }
    }

}
