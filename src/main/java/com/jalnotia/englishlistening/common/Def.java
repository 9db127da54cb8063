/*
 * App-wide keys and numbers: intent extra names, screen-change type codes, two durations, server
 * and download locations, folder and file names, a learning language code, result codes, message
 * ids and reminder counts.
 */
package com.jalnotia.englishlistening.common;

public class Def {
    public static final String EXTRA_FROM_TRANSLATE = "EXTRA_FROM_TRANSLATE";
    public static final String EXTRA_TO_TRANSLATE = "EXTRA_TO_TRANSLATE";
    public static final String EXTRA_WORD_TRANSLATE = "EXTRA_WORD_TRANSLATE";
    public static final String EXTRA_PHRASE_ENTRY_POS = "EXTRA_PHRASE_ENTRY_POS";

    /**
     * The type codes are not consecutive; only 1, 3, 8 and 9 are used.
     */
    public static final int TYPE_CHANGE_FRAGMENT_GROUP1 = 1;

    public static final int TYPE_CHANGE_OPEN_PRONUNCIATION = 3;

    public static final int TYPE_CHANGE_FRAGMENT_FAVORITE = 8;


    public static final int TYPE_CHANGE_FRAGMENT_SETTING = 9;


    public static final long DUR = 300;
    public static final long DUR_MEDIUM = 600;

    /**
     * URL_MP3_NEW and URL_IMAGE end with a slash, so a file name and suffix can be appended
     * directly.
     */
    public static final String URL_MP3_NEW = "http://203.0.113.1/dataqhouani/app/englishreading/mp3/";
    public static final String URL_DATABSE = "https://www.dropbox.com/s/demabl89uhgh4d2/englishstory_v1.db?dl=1";
    public static final String URL_IMAGE = "http://203.0.113.1/generalgkfgkhjfkfkjgkfjgkgjkeiei/imagetopic/";
    /**
     * Holds one %s placeholder for String.format, followed by the .png suffix.
     */
    public static final String URL_IMG_VIDEO = "http://203.0.113.1/generalgkfgkhjfkfkjgkfjgkgjkeiei/youtubethumbnail/%s.png";

    public static final String TYPE_IMAGE_NAME = ".png";

    public static final String TYPE_MP3_NAME = ".mp3";

    public static final String SDCARD_FOLDER = "jalnotia.englishstory";
    public static final String SDCARD_DATA_FOLDER = "data";
    public static final String SDCARD_DB_NAME = "englishstory_v1.db";
    public static final String SDCARD_AUDIO_FOLDER_NAME = "audio";


    public static final String LANG_CODE_LEARNING = "en";

    /**
     * The result codes use HTTP-style numbers: 200 for success and 300 for the sdcard failure.
     */
    public static final int RST_CODE_OK = 200;
    public static final int RST_CODE_FAIL_SDCARD = 300;


    public static final String FOLDER_AUDIO_TMP_FOLDER = "audio_tmp";

    /**
     * The message ids run from 3 to 7 with no gaps.
     */
    public static final int MESS_ID_CHECK_DB_ON_START_UP = 3;
    public static final int MESS_ID_GET_TOPIC_LIST = 4;
    public static final int MESS_ID_GET_LESSON_LIST = 5;
    public static final int MESS_ID_GET_ALL_LESSON = 6;
    public static final int MESS_ID_GET_RECOMMEND = 7;


    public static final int NUM_DAY_ALARM_LEARN_DAILY = 1;
    public static final int NUM_HALF_HOUR_REMINDER = 12;
    public static final int NUM_SHOW_REMOVE_ADS = 5;

}
