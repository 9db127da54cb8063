/* Stand-in for Google Mobile Ads (not served here): marker for adapters that take network extras. */
package com.google.android.gms.ads.mediation;

/** Marks an adapter class whose extras bundle can ride on an ad request. */
public interface MediationExtrasReceiver {
}
