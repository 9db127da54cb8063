/*
 * Base activity that can show a banner and an interstitial from Google Mobile Ads to non-pro
 * users. initAds() sets up both, and finish() shows the interstitial once it has loaded.
 */
package mivavo.lib.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivavo.library.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import mivavo.lib.common.AdsUtil;
import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilRandom;
import mivavo.lib.controler.ReferenceControl;

public class BaseActivity extends Activity
	{
	/**
	 * Stays null for pro users, when full ads are not requested, or when the random draw below 3
	 * skips it.
	 */
	protected InterstitialAd interstitial;

	@Override
	public void onBackPressed()
		{
		finish();
		}

	@Override
	public void finish()
		{
		super.finish();

		showAds();
		}

	public void showAds()
		{
		// check network connection
		if (!UtilFunction.isOnline(this))
			return;

		// An interstitial that has not finished loading is not shown at all.
		if (interstitial != null && interstitial.isLoaded())
			interstitial.show();
		}

	/**
	 * Must run after setContentView, because the banner goes into the R.id.lnAdmob view.
	 */
	protected void initAds(boolean bannerAds, boolean fullAds)
		{
		if (!ReferenceControl.isProActive(this))
			{
			if (bannerAds)
				AdsUtil.addAdMod(this, (ViewGroup) findViewById(R.id.lnAdmob));

			// full-screen ad is only prepared on part of the calls
			if (fullAds && UtilRandom.random(0, 9) >= 3)
				{
				// Create the InterstitialAd and set the adUnitId.
				interstitial = new InterstitialAd(this);
				interstitial.setAdUnitId(getString(R.string.admod_id_full));

				Bundle extras = new Bundle();

				AdRequest request = new AdRequest.Builder()
						.tagForChildDirectedTreatment(false)
						.addNetworkExtrasBundle(AdMobAdapter.class, extras)
						.addTestDevice("CE9C474B07D232021C33F50F582DF686")
						.build();

				// Begin loading your interstitial.

				interstitial.setAdListener(new AdListener()
					{
					public void onAdLoaded()
						{
						super.onAdLoaded();
						}
					});

				interstitial.loadAd(request);
				}
			}
		}

	protected void onAdShowed()
		{

		// meant to be overridden
		}

	public void showToast(String mess)
		{
		Toast.makeText(this, mess, Toast.LENGTH_LONG).show();
		}

	}
