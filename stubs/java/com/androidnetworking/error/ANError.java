/* Stand-in for Fast Android Networking (not served here): the error handed to onError. */
package com.androidnetworking.error;

/**
 * A failed request: errorCode is the HTTP status of a non-2xx reply (0 when there was no reply),
 * errorBody that reply's body, errorDetail a short kind ("connectionError", "httpError",
 * "parseError").
 */
public class ANError extends Exception {
    private final int errorCode;
    private final String errorBody;
    private final String errorDetail;

    public ANError(String message, int errorCode, String errorBody, String errorDetail, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        this.errorDetail = errorDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
