/*
 * Finds the promoted-app SQLite file on external storage and reads its rows into AppEntry objects.
 * The constructor fixes the path once: the current file name from resources if that file exists,
 * else SDCARD_JALNOTIA_DB_OLD, else null. getListApp queries by device language, drops this app's
 * own package, and puts apps not yet installed ahead of installed ones. A missing path, an
 * unopenable file or a failing query yields a list, not an exception.
 */
package com.jalnotia.englishlistening.awabeapp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnotia.englishlistening.common.Util;
import com.mivavo.library.R;

import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilLanguage;
import mivavo.lib.common.UtilStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class JalnotiaAppDB {

    protected Context context;
    protected String filePath;
    protected SQLiteDatabase sqlLiteDB = null;

    public JalnotiaAppDB(Context context) {
        this.context = context;
        filePath = null;

        // Asks for the same 2 MiB free as the copy step, so it finds the folder the copy used.
        File sdPrivFolder = UtilStorage.getStorageDirByMinFreeSpace(context,
                DefJalnotiaApp.SDCARD_FOLDER, 2 * 1024 * 1024, true);
        if (sdPrivFolder == null) {
            filePath = null;
        } else {
            File f = new File(sdPrivFolder,
                    context.getString(R.string.sdcard_jalnotia_db_new));
            if (f.exists()) {
                filePath = f.getAbsolutePath();
            } else {
                f = new File(sdPrivFolder, DefJalnotiaApp.SDCARD_JALNOTIA_DB_OLD);
                if (f.exists()) {
                    filePath = f.getAbsolutePath();
                } else {
                    filePath = null;
                }
            }
        }
    }

    /**
     * Returns null when no path was found, the file is gone or opening throws; getListApp then
     * returns an empty list. The only flag is NO_LOCALIZED_COLLATORS, so the file opens read-write
     * and a missing file is not created.
     */
    private SQLiteDatabase getWritableDatabase() {
        if (this.filePath == null) {
            return null;
        }

        File f = new File(filePath);
        try {
            if (!f.exists()) {
                return null;
            }
        } catch (Exception ex) {
            return null;
        }

        SQLiteDatabase db = null;

        // Opening and querying both run while holding a lock on the string this resource call
        // returns.
        synchronized (context.getString(R.string.sdcard_jalnotia_db_new)) {
            try {
                db = SQLiteDatabase.openDatabase(filePath, null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } catch (Exception dbe) {
                db = null;
            }
        }
        return db;
    }

    public ArrayList<AppEntry> getListApp() {
        ArrayList<AppEntry> entries = new ArrayList<>();
        ArrayList<AppEntry> installEntries = new ArrayList<>();
        Cursor cursor = null;

        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return entries;
        }

        // A Vietnamese locale reads every row with the *_vi columns; any other language reads only
        // rows with is_global = '1' and the *_en columns. Both queries order rows by ascending
        // weight.
        String sqlQuery = String
                .format(Locale.ENGLISH, "SELECT * FROM app order by weight asc");
        String sqlQueryEN = String
                .format(Locale.ENGLISH,
                        "SELECT * FROM app WHERE is_global = '1' order by weight asc");

        synchronized (context.getString(R.string.sdcard_jalnotia_db_new)) {
            try {
                if (UtilLanguage.isVietnamese(context)) {
                    cursor = db.rawQuery(sqlQuery, null);
                } else {
                    cursor = db.rawQuery(sqlQueryEN, null);
                }

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        AppEntry entry = new AppEntry();
                        entry.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        if (UtilLanguage.isVietnamese(context)) {
                            entry.setName(cursor.getString(cursor
                                    .getColumnIndex("name_vi")));
                            entry.setDes(cursor.getString(cursor
                                    .getColumnIndex("des_vi")));
                        } else {
                            entry.setName(cursor.getString(cursor
                                    .getColumnIndex("name_en")));
                            entry.setDes(cursor.getString(cursor
                                    .getColumnIndex("des_en")));
                        }

                        entry.setIcon(cursor.getString(cursor
                                .getColumnIndex("icon")));
                        // The URL is built as URL_ICON_APP + icon + TYPE_IMAGE_ICON_APP before
                        // Util.getServerUrl; an icon value "abc" gives the base followed by
                        // "abc.png".
                        entry.setLinkIcon(Util.getServerUrl(DefJalnotiaApp.URL_ICON_APP
                                + entry.getIcon() + DefJalnotiaApp.TYPE_IMAGE_ICON_APP));
                        entry.setStrpackage(cursor.getString(cursor
                                .getColumnIndex("package")));

                        // Skip this app itself and its pro version
                        if (context.getPackageName().equals(entry.getStrpackage())
                                || context.getPackageName().equals(
                                entry.getStrpackage() + "pro")) {
                            continue;
                        }

                        // Not installed apps first, installed ones appended at the end
                        if (!UtilFunction.isAppInstall(context,
                                entry.getStrpackage())) {
                            entries.add(entry);
                        } else {
                            installEntries.add(entry);
                        }
                    }
                }
            } catch (Exception ex) {
                // Ignore
                if (cursor != null) {
                    // When reading fails, only the not-installed entries gathered so far are
                    // returned and installed ones are dropped.
                    cursor.close();
                }
                db.close();
                return entries;
            }

            // A failure while closing also returns early, leaving out the installed entries.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) {
                // Ignore
                return entries;
            }

            try {
                db.close();
            } catch (Exception ex) {
                // Ignore
                return entries;
            }
        }

        // Installed apps are appended after the rest, each group in weight order; rows A
        // (installed), B, C (installed) come out as B, A, C.
        if (installEntries.size() > 0) {
            for (AppEntry entry : installEntries) {
                entries.add(entry);
            }
        }

        return entries;
    }
}
