/*
 * Keeps the user's bookmarks in a local SQLite database with two tables, a remind table of words
 * and a lesson table of lessons, both defined in DefDataName. The constructor opens the database
 * once and keeps the handle in db until closeDatabase. Every read and write checks that handle and
 * falls back to -1, an empty list or false when it is null. Writes replace any row with the same
 * id, and the setBookmark methods merge stored flags into lists the caller already holds. All
 * database work locks on TAG, a static String shared by every instance.
 */
package com.jalnotia.englishlistening.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnotia.englishlistening.entry.GeneralEntry;

import java.util.ArrayList;

public class BookMarkDB extends SQLiteOpenHelper implements DefDataName {

    public final static int DATABASE_VERSION = 4;
    public final static String TAG = BookMarkDB.class.getName();
    public static final String DATABASE_NAME = "bookmark.db";
    /**
     * Open handle used by all methods; null if opening failed or after closeDatabase.
     */
    SQLiteDatabase db;
    Context context;

    public BookMarkDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.db = null;
        this.context = context;

        synchronized (TAG) {
            try {
                db = getWritableDatabase();
            } catch (Exception e) {
            }

            // onCreate runs on every construction, not only for a new file; its CREATE TABLE IF
            // NOT EXISTS statements leave existing tables and rows as they are, and a null db
            // makes it return at once.
            onCreate(db);
        }

    }

    @Override
    public void onCreate(SQLiteDatabase _db) {
        if (_db == null)
            return;

        synchronized (TAG) {
            _db.execSQL(STR_CREATE_REMIND_TABLE);
            _db.execSQL(STR_CREATE_LESSON_TABLE);

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase _db, int arg1, int arg2) {
        if (_db == null)
            return;

        synchronized (TAG) {
            // Any version change drops both tables before recreating them, so all stored bookmarks
            // are lost when DATABASE_VERSION changes.
            _db.execSQL(STR_DROP_REMIND_TABLE);
            _db.execSQL(STR_DROP_LESSON_TABLE);
        }

        onCreate(_db);

    }

    public void closeDatabase() {

        try {
            if (db != null && db.isOpen()) {

                db.close();
            }
        } catch (Exception e) {
        }
        // After this, every method returns its fallback until a new instance is built, since
        // nothing here reopens db.
        db = null;

    }

    public long addBookmarkEntry(GeneralEntry entry) {
        // A null entry returns 0 and a missing database -1; otherwise the result is the new row
        // id, or -1 if the insert fails.
        if (entry == null)
            return 0;

        if (db == null)
            return -1;

        ContentValues values = new ContentValues();
        values.put("word_id", entry.getId());
        values.put("name", entry.getKorean());
        values.put("trans", entry.getDescription());
        values.put("mp3", entry.getMp3());
        values.put("imageUrl", entry.getImageUrl());

        values.put("star", entry.getStar());
        // isFavorite is stored as is_remind, which the readers treat as set only when it equals 1.
        values.put("is_remind", entry.isFavorite());

        long rowId = 0;
        // Deleting every row with this word_id before inserting keeps at most one row per word, so
        // saving the same word twice replaces it and gives it a new row id; the lock holds both
        // steps together.
        synchronized (TAG) {

            // REMIND TABLE
            db.delete(REMIND_TABLE, "word_id = " + entry.getId(), null);
            // Inserting Row
            rowId = db.insert(REMIND_TABLE, null, values);
        }

        return rowId;

    }

    public long addLessonBookmark(GeneralEntry entry) {
        if (db == null)
            return -1;

        ContentValues values = new ContentValues();
        values.put("lesson_id", entry.getId());
        values.put("title", entry.getTitle());
        values.put("description", entry.getDescription());
        values.put("date_post", entry.getDatePosted());
        values.put("image_url", entry.getImageUrl());
        values.put("audio_url", entry.getUrlAudio());
        values.put("date", entry.getDate());
        values.put("transcript", entry.getTranscript());
        values.put("is_favorite", entry.isFavorite());
        values.put("is_downloaded", entry.isDownloaded());
        values.put("video", entry.getVideoId());

        long rowId = 0;
        // Same replace-by-id as addBookmarkEntry, keyed on lesson_id, so a lesson saved again with
        // is_favorite false keeps a row with the new flags.
        synchronized (TAG) {

            // LESSON TABLE
            db.delete(LESSON_TABLE, "lesson_id = " + entry.getId(), null);
            // Inserting Row
            rowId = db.insert(LESSON_TABLE, null, values);
        }

        return rowId;

    }

    public void setBookmark(ArrayList<GeneralEntry> lstLesson) {
        if (lstLesson == null || lstLesson.size() == 0)
            return;

        ArrayList<GeneralEntry> lstRemind = getAllBookMarkEntry();

        // Every item is reset first, so items without a stored row end up not favorite.
        for (GeneralEntry item : lstLesson) {
            item.setFavorite(false);
        }

        // Matches by id in a nested loop; e.g. lesson ids 1, 2, 3 and one stored row for id 2 with
        // is_remind 1 and star 3 leave item 2 favorite with star 3, and items 1 and 3 not
        // favorite.
        for (GeneralEntry item : lstRemind) {
            for (GeneralEntry item2 : lstLesson) {

                if (item2.getId() == item.getId()) {

                    item2.setFavorite(item.isFavorite());
                    item2.setStar(item.getStar());
                }

            } // END FOR 1

        } // END FOR

    }

    /**
     * Works like setBookmark against the lesson table, restoring both the favorite and the
     * downloaded flag; items with no stored row end with both false.
     */
    public void setLessonBookMark(ArrayList<GeneralEntry> lstLesson) {
        if (lstLesson == null || lstLesson.size() == 0)
            return;

        for (GeneralEntry item : lstLesson) {
            item.setFavorite(false);
            item.setDownloaded(false);
        }

        ArrayList<GeneralEntry> lessonBookMarks = getAllLessonBookMark();
        for (GeneralEntry item : lessonBookMarks) {
            for (GeneralEntry item2 : lstLesson) {
                if (item2.getId() == item.getId()) {

                    item2.setFavorite(item.isFavorite());
                    item2.setDownloaded(item.isDownloaded());
                }

            } // END FOR 1

        } // END FOR
    }

    public ArrayList<GeneralEntry> getAllLessonBookMark() {
        ArrayList<GeneralEntry> lst = new ArrayList<GeneralEntry>();

        if (db == null)
            return lst;

        synchronized (TAG) {

            // Newest first by the date column; audio_url and date are written by addLessonBookmark
            // but not copied into the entries built here.
            String sql = "select * from " + LESSON_TABLE + " order by date DESC";

            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    GeneralEntry entry = new GeneralEntry();
                    entry.setId(cursor.getInt(cursor.getColumnIndex("lesson_id")));
                    entry.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    entry.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    entry.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
                    entry.setDatePosted(cursor.getString(cursor.getColumnIndex("date_post")));
                    entry.setTranscript(cursor.getString(cursor.getColumnIndex("transcript")));
                    entry.setVideoId(cursor.getString(cursor.getColumnIndex("video")));

                    int fl = cursor.getInt(cursor.getColumnIndex("is_favorite"));
                    boolean fav = fl == 1;

                    entry.setFavorite(fav);

                    fl = cursor.getInt(cursor.getColumnIndex("is_downloaded"));
                    boolean is_dl = fl == 1;

                    entry.setDownloaded(is_dl);

                    lst.add(entry);

                } while (cursor.moveToNext());
            }

            if (!cursor.isClosed())
                cursor.close();

        }

        return lst;

    }

    public ArrayList<GeneralEntry> getFavoriteLessonList() {
        ArrayList<GeneralEntry> lst = new ArrayList<GeneralEntry>();

        if (db == null)
            return lst;

        synchronized (TAG) {

            // The where clause already limits rows to favorites, so the flag is set to true
            // without reading the column.
            String sql = "select * from " + LESSON_TABLE
                    + " where is_favorite=1 order by date DESC";

            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    GeneralEntry lesson = new GeneralEntry();
                    lesson.setId(cursor.getInt(cursor.getColumnIndex("lesson_id")));
                    lesson.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    lesson.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    lesson.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
                    lesson.setDatePosted(cursor.getString(cursor.getColumnIndex("date_post")));
                    lesson.setTranscript(cursor.getString(cursor.getColumnIndex("transcript")));
                    lesson.setVideoId(cursor.getString(cursor.getColumnIndex("video")));
                    lesson.setFavorite(true);

                    int fl = cursor.getInt(cursor.getColumnIndex("is_downloaded"));
                    boolean is_dl = fl == 1;
                    lesson.setDownloaded(is_dl);

                    lst.add(lesson);

                } while (cursor.moveToNext());
            }

            if (!cursor.isClosed())
                cursor.close();

        }

        return lst;
    }

    public ArrayList<GeneralEntry> getAllRemindEntry() {
        ArrayList<GeneralEntry> lst = new ArrayList<GeneralEntry>();

        if (db == null)
            return lst;

        synchronized (TAG) {

            // Only words still marked for reminding, lowest star first; rows with is_remind 0,
            // such as those left by removeRemindEntry, are skipped.
            String sql = "select * from " + REMIND_TABLE
                    + " where is_remind=1 order by star ASC";

            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    GeneralEntry word = new GeneralEntry();
                    word.setId(cursor.getInt(cursor.getColumnIndex("word_id")));
                    word.setKorean(cursor.getString(cursor.getColumnIndex("name")));
                    word.setDescription(cursor.getString(cursor.getColumnIndex("trans")));
                    word.setMp3(cursor.getString(cursor.getColumnIndex("mp3")));
                    word.setImageUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
                    word.setStar(cursor.getInt(cursor.getColumnIndex("star")));
                    word.setFavorite(true);

                    lst.add(word);

                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed())
                cursor.close();

        }

        return lst;
    }

    public ArrayList<GeneralEntry> getAllBookMarkEntry() {
        ArrayList<GeneralEntry> lst = new ArrayList<GeneralEntry>();

        if (db == null)
            return lst;

        synchronized (TAG) {

            // Unlike getAllRemindEntry, returns every row in id order, so a row whose is_remind is
            // 0 comes back with favorite false.
            String sql = "select * from " + REMIND_TABLE + " order by id ASC";

            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    GeneralEntry entry = new GeneralEntry();
                    entry.setId(cursor.getInt(cursor.getColumnIndex("word_id")));
                    entry.setKorean(cursor.getString(cursor.getColumnIndex("name")));
                    entry.setDescription(cursor.getString(cursor.getColumnIndex("trans")));
                    entry.setMp3(cursor.getString(cursor.getColumnIndex("mp3")));
                    entry.setImageUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
                    entry.setStar(cursor.getInt(cursor.getColumnIndex("star")));

                    int fl = cursor.getInt(cursor.getColumnIndex("is_remind"));
                    if (fl == 1) {
                        entry.setFavorite(true);
                    } else {
                        entry.setFavorite(false);
                    }

                    lst.add(entry);

                } while (cursor.moveToNext());
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }

        }

        return lst;
    }

    /**
     * Clears the favorite flag on the caller's item and rewrites its row rather than deleting it,
     * so the downloaded flag and other fields stay stored; returns the new row id, -1 on failure,
     * or 0 for null.
     */
    public long removeFavoriteLesson(GeneralEntry item) {

        if (item == null) {
            return 0;
        }

        item.setFavorite(false);

        return addLessonBookmark(item);

    }

    /**
     * Rewrites the word with is_remind 0 rather than deleting it, so it leaves getAllRemindEntry
     * but stays in getAllBookMarkEntry with its star.
     */
    public long removeRemindEntry(GeneralEntry item) {

        if (item == null) {
            return 0;
        }

        item.setFavorite(false);

        return addBookmarkEntry(item);

    }

    /**
     * True when any remind row has this word_id, whatever its is_remind value; after
     * removeRemindEntry on word 7, isRemind(7) still returns true because the row remains. Query
     * errors are swallowed and give false.
     */
    public boolean isRemind(int id) {

        if (db == null) {
            return false;
        }

        boolean fl = false;
        synchronized (TAG) {

            try {
                Cursor cursor = db.rawQuery(String.format(
                        "select 1 from " + REMIND_TABLE + " where word_id=%d", id),
                        null);
                if (cursor != null) {
                    fl = cursor.moveToFirst();
                    cursor.close();
                }
            } catch (Exception e) {
            }

        }
        return fl;
    }

    /**
     * Reports the schema version passed to SQLiteOpenHelper, not a value read from the database
     * file.
     */
    public int getCurrentVertion() {
        return DATABASE_VERSION;
    }

}
