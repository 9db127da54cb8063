/* Stand-in for Google's User Messaging Platform (not served here): nothing is gathered, so no consent. */
package com.google.android.ump;

import android.content.Context;

/** Entry point; the consent information answers as before any consent is gathered. */
public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    /** Consent information whose canRequestAds() is false. */
    public static ConsentInformation getConsentInformation(Context context) {
        return () -> false;
    }
}
