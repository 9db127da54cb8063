/* Stand-in for Fast Android Networking (not served here): the error handed to onError. */
package com.androidnetworking.error;

/** A failed request: no reply, a non-2xx reply, or a reply that is not JSON. */
public class ANError extends Exception {

    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
