/* Stand-in for Google's User Messaging Platform (not served here): the consent state. */
package com.google.android.ump;

/** The user's consent state for ads. */
public interface ConsentInformation {
    /** Whether ads may be requested with the consent gathered so far. */
    boolean canRequestAds();
}
