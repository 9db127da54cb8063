/*
 * Shared constants: a file suffix, a bundle key, size levels, a schema version, error codes,
 * request and result codes, and an extra name.
 */
package com.jalnotia.englishlistening.common;

public class Contants {

    public static final String TYPE_FILE = ".zip";
    public static final String BRIDGE_ARG_ERROR_BUNDLE = "error";

    /**
     * Size levels run from 0 to 2 in increasing order.
     */
    public static final int SIZE_SMALL = 0;
    public static final int SIZE_MEDIUM = 1;
    public static final int SIZE_LARGE = 2;
    public static final int VERSION_REALM = 1;

    /**
     * ERROR CODE
     */
    public static class ErrorCode {
        /**
         * The error codes fall between 2223 and 2228, apart from the other code groups here.
         */
        public static int NULL = 2226;
        public static int API = 2224;
        public static int NETWORK = 2225;
        public static int TEXT_EMPTY = 2223;
        public static int GOOGLEAPI = 2228;
    }

    public static final int TARGET_NODE_NOT_CONNECTED = 4000;

    /**
     * Every code in this group has a distinct value, so a result handler can tell them apart.
     */
    public static class CODE {
        public static final int GCM_CODE = 30;
        public static final int REQUEST_CHANGELANGUAGE = 9;
        public static final int REQUEST_DOWNDATA = 10;
        public static final int RESULT_DOWN_OK = 11;
        public static final int MY_PERMISSIONS_REQUEST_SYSTEM_ALERT_WINDOW = 1220;
        public static final int RC_OCR_CAPTURE = 9003;
    }

    public static class NameExtra {
        public static String WORDOBJECT = "WORDOBJECT";
    }
}
