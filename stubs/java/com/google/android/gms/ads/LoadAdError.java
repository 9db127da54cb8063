/* Stand-in for Google Mobile Ads (not served here): the error handed to a failed load. */
package com.google.android.gms.ads;

/** Why an ad failed to load: a code and a message. */
public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LoadAdError(" + code + ", " + message + ")";
    }
}
