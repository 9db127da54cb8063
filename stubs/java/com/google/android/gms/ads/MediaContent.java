/* Stand-in for Google Mobile Ads (not served here): the media of a native ad. */
package com.google.android.gms.ads;

/** A native ad's media; only its video controller is offered. */
public interface MediaContent {
    VideoController getVideoController();
}
