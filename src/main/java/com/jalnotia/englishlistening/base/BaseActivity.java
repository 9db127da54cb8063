/*
 * Plain Activity base that, on create, applies the saved app language and routes volume keys to
 * the music stream, then shows some kind of ad whenever the screen finishes. initAds can add a
 * banner through AdsUtil and can preload an interstitial into the interstitial field. showAds, run
 * from finish, shows that interstitial if loading has completed. Otherwise it sometimes falls back
 * to a promoted app or the rating screen, drawn from the shared app list.
 */
package com.jalnotia.englishlistening.base;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import com.jalnotia.englishlistening.awabeapp.AdmodJalnotiaAppActivity;
import com.jalnotia.englishlistening.awabeapp.AppEntry;
import com.jalnotia.englishlistening.awabeapp.DefJalnotiaApp;
import com.jalnotia.englishlistening.awabeapp.RatingJalnotiaAppActivity;
import com.jalnotia.englishlistening.common.AdsUtil;
import com.jalnotia.englishlistening.common.GoogleMobileAdsConsentManager;
import com.mivavo.library.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilLanguage;
import mivavo.lib.common.UtilRandom;
import mivavo.lib.controler.ReferenceControl;

public class BaseActivity extends Activity {

    /**
     * Null until the load callback delivers an ad, and reset to null when a load fails; showAds
     * checks it to choose between the interstitial and the fallbacks.
     */
    protected InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilLanguage.updateLanguage(this);
        // Volume keys then change media volume rather than ringer volume.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Back presses route here too, so closing the screen either way calls showAds right after
     * finishing starts.
     */
    @Override
    public void finish() {
        super.finish();
        showAds();
    }


    /**
     * Checks run in order: offline, then pro, both return. A loaded interstitial is shown and ends
     * the method. Otherwise there is a 2 in 10 chance, rand 0 or 1, of a house ad or the rating
     * screen.
     */
    public void showAds() {
        if (!UtilFunction.isOnline(this)) {
            return;
        }

        if (ReferenceControl.isProActive(this)) {
            return;
        }

        if(interstitial != null){
            interstitial.show(this);
            return;
        }

        int rand = UtilRandom.random(0, 9);
        if (rand <= 1) {
            AppEntry appEntry = getAppEntryAdmod();
            if (appEntry != null) {
                Intent intent = new Intent(this, AdmodJalnotiaAppActivity.class);
                intent.putExtra(AdmodJalnotiaAppActivity.EXTRA_APP_ENTRY, appEntry);
                startActivity(intent);
            } else {
                if (!ReferenceControl.isRatedApp(this)) {
                    Intent intent = new Intent(this, RatingJalnotiaAppActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Does nothing for pro users. The interstitial is requested in about 9 of 10 calls, because a
     * roll of 0 from 0 to 9 returns before loading. The load is asynchronous, so showAds only
     * finds the ad if loading completed before the screen closed.
     */
    protected void initAds(boolean banner, boolean interstial) {

        if (ReferenceControl.isProActive(this)) {
            return;
        }

        if (banner) {
            AdsUtil.addAdMod(this);
        }

        if (interstial) {
            int rand = UtilRandom.random(0, 9);
            if(rand < 1){
                return;
            }

            Bundle extras = new Bundle();
            if (!GoogleMobileAdsConsentManager.getInstance(this).canRequestAds()) {
                // When consent does not allow ad requests, the AdMob npa extra limits the request
                // to non-personalized ads.
                extras.putString("npa", "1");
            }
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

            InterstitialAd.load(this,getString(R.string.admob_id_interstitial), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            interstitial = interstitialAd;
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            interstitial = null;
                        }
                    });

        }
    }

    /**
     * Same selection as the action bar base: the first listed app that is not installed and whose
     * int stored under its package name is below NUM_ADS_APP, otherwise null.
     */
    protected AppEntry getAppEntryAdmod() {
        if (DefJalnotiaApp.appList != null) {
            if (!DefJalnotiaApp.appList.isEmpty()) {
                for (AppEntry appEntry : DefJalnotiaApp.appList) {
                    if (!UtilFunction.isAppInstall(this, appEntry.getStrpackage())) {
                        int value = ReferenceControl.getIntValue(this, appEntry.getStrpackage());
                        if (value < AdmodJalnotiaAppActivity.NUM_ADS_APP) {
                            return appEntry;
                        }
                    }
                }
            }
        }
        return null;
    }


}
