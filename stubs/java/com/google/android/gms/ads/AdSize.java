/* Stand-in for Google Mobile Ads (not served here): a banner size in dp. */
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size in dp. */
public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** An anchored banner of the given width: 50 dp high on phones, 90 dp on tablets (600 dp and up). */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int smallestWidthDp = context.getResources().getConfiguration().smallestScreenWidthDp;
        return new AdSize(width, smallestWidthDp >= 600 ? 90 : 50);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
