/* Stand-in for Google Mobile Ads (not served here): the AdMob adapter, used only as an extras key. */
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/** Key class for AdMob's own network extras (for example "npa" = "1"). */
public final class AdMobAdapter implements MediationExtrasReceiver {
}
