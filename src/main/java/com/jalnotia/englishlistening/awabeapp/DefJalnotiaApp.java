/*
 * Constants shared by the promoted-app screens: database and folder names, controller request ids,
 * result codes and the parts of the icon URL.
 */
package com.jalnotia.englishlistening.awabeapp;

import java.util.ArrayList;

public class DefJalnotiaApp {

    public static final String SDCARD_JALNOTIA_DB_OLD = "jalnotia_app_v10.db";

    public static final String SDCARD_FOLDER = "com.jalnotia";

    /**
     * Id 0 makes sure the database has been copied and then loads the list; id 1 only copies.
     */
    public static final int MESS_ID_GET_LIST_APP_JALNOTIA = 0;
    public static final int MESS_ID_HOME_COPY_JALNOTIA_APP_DB = 1;

    public static final int RST_CODE_OK = 200;
    public static final int RST_CODE_FAIL_SDCARD = 300;

    public static final String URL_ICON_APP = "http://203.0.113.10/data/app/otherapp/icon/";
    public static final String TYPE_IMAGE_ICON_APP = ".png";

    public static ArrayList<AppEntry> appList = new ArrayList<AppEntry>();
}
