/*
 * Holds app-wide constants: a default buffer of 8192 bytes and three ad-related counts.
 */
package mivavo.lib.common;

public class Def {
    public static final int DEFAULT_BUFFER_SIZE = 1024 * 8;

    public static final int NUM_ADS_APP_TO_RATING = 5;
    public static final int NUM_RANDOM_ADS = 1;
    public static final int NUM_RANDOM_ADS_BACK = 5;
}
