/* Stand-in for Google Mobile Ads (not served here): the video controller of an ad with no video. */
package com.google.android.gms.ads;

/** Controller for an ad's video; the stand-in ads never have one. */
public final class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Always false: stand-in ads carry no video. */
    public boolean hasVideoContent() {
        return false;
    }

    /** Video events; never fired here. */
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
