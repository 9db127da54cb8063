/*
 * Puts a smart-banner AdView into the given container and starts loading it, or hides the area
 * when offline.
 */
package mivavo.lib.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mivavo.library.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import mivavo.lib.controler.ReferenceControl;

public class AdsUtil
	{

	public static AdView addAdMod(Activity a, ViewGroup idAdmodLayout)
		{
		AdView adView = null;

		if (a != null && idAdmodLayout != null)
			{
			// Pro users get null, and the layout is left untouched.
			if (ReferenceControl.isProActive(a))
				return null;

			if (!UtilFunction.isOnline(a))
				{
				// no connection must be hide admod layout
				ViewGroup vg = (ViewGroup) idAdmodLayout.getParent();
				vg.setVisibility(View.GONE);

				return null;
				}

			// Clears the container so that repeated calls replace the banner instead of stacking
			// more.
			idAdmodLayout.removeAllViews();

			adView = new com.google.android.gms.ads.AdView(a);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(a.getString(R.string.admod_id_banner));
			adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			idAdmodLayout.addView(adView);

			Bundle extras = new Bundle();

			AdRequest request = new AdRequest.Builder()
					.tagForChildDirectedTreatment(false)
					.addNetworkExtrasBundle(AdMobAdapter.class, extras)
					.addTestDevice("CE9C474B07D232021C33F50F582DF686")
					.build();

			// Begin loading the banner.
			adView.loadAd(request);
			}

		// Null when either argument is null, the user is pro, or the device is offline.
		return adView;
		}
	}
