/*
 * Lazily makes one shared instance on first use, holding the User Messaging Platform's
 * ConsentInformation. synchronized keeps two first calls from making two instances. canRequestAds
 * passes on the platform's current answer and does not gather consent itself.
 */
package com.jalnotia.englishlistening.common;

import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * One per process; tells whether the user's consent allows personalised ad requests.
 */
public class GoogleMobileAdsConsentManager {
    private static GoogleMobileAdsConsentManager instance;
    private final ConsentInformation consentInformation;

    private GoogleMobileAdsConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static synchronized GoogleMobileAdsConsentManager getInstance(Context context) {
        if (instance == null) {
            // The application context is used, so the static instance never holds on to the
            // calling activity.
            instance = new GoogleMobileAdsConsentManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }
}
