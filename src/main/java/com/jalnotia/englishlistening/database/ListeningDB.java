/*
 * Reads listening topics and stories from a SQLite file and returns them as GeneralEntry lists.
 * The file's path is resolved once, in the constructor. Each public query opens the file through
 * getWritableDatabase, runs one raw query and turns each cursor row into an entry. It then closes
 * the cursor and the database, so no connection outlives a call. The open and each read happen
 * while holding the lock on the object returned by Util.getDatabaseCommunicateName(). A null path,
 * a missing file, or a failed open or query gives an empty list instead of an exception.
 */
package com.jalnotia.englishlistening.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnotia.englishlistening.common.Def;
import com.jalnotia.englishlistening.common.Util;
import com.jalnotia.englishlistening.entry.GeneralEntry;
import com.jalnotia.englishstory.R;

import mivavo.lib.common.UtilFunction;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ListeningDB {
    /**
     * Set once from Util.getDatabaseCommunicatePath; when it is null, getWritableDatabase returns
     * null and every query returns an empty list.
     */
    protected String filePath;
    protected SQLiteDatabase sqlLiteDB = null;
    /**
     * Needed only by getTopicList, to build the localized "total stories" label.
     */
    protected Context context;

    public ListeningDB(Context context) {
        this.filePath = Util.getDatabaseCommunicatePath(context);
        this.context = context;
    }

    /**
     * Returns null instead of throwing when the path is null, the existence check throws or
     * reports no file, or the open fails. Without OPEN_READONLY or CREATE_IF_NECESSARY the open is
     * read-write and never creates the file, so the file must already exist. The caller owns the
     * returned handle and must close it.
     */
    private SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase database;
        String path = this.filePath;
        boolean exists = false;
        if (path == null) {
            return null;
        }
        File dbFile = new File(this.filePath);
        try {
            // File.exists can throw a SecurityException; that case is treated like a missing file.
            exists = dbFile.exists();
        } catch (Exception e) {
            return null;
        }
        if (!exists) {
            return null;
        }
        // This only serialises with other blocks that lock the identical object, so it relies on
        // Util.getDatabaseCommunicateName() returning that same instance every time.
        synchronized (Util.getDatabaseCommunicateName()) {
            try {
                database = SQLiteDatabase.openDatabase(this.filePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } catch (Exception e) {
                return null;
            }
        }
        return database;
    }

    /**
     * Returns every topic row in ascending weight order. Each entry gets its id and title, a
     * description made of the localized label, ": " and the total column, and an image URL derived
     * from the title.
     */
    public ArrayList<GeneralEntry> getTopicList() {
        ArrayList<GeneralEntry> entries = new ArrayList<>();
        SQLiteDatabase database = getWritableDatabase();
        if (database == null) {
            return entries;
        }
        String query = String.format(Locale.ENGLISH, "SELECT * FROM topic order by weight asc");
        synchronized (Util.getDatabaseCommunicateName()) {
            Cursor dbCursor = null;
            try {
                // A failed query is swallowed and leaves the cursor null. The loop is then skipped
                // and the list comes back empty, but the database below is still closed.
                dbCursor = database.rawQuery(query, null);
            } catch (Exception e) {
            }
            if (dbCursor != null) {
                while (dbCursor.moveToNext()) {
                    GeneralEntry entry = new GeneralEntry();
                    entry.setId(dbCursor.getInt(dbCursor.getColumnIndex("_id")));
                    entry.setTitle(dbCursor.getString(dbCursor.getColumnIndex("title")));
                    // For a total of 12 the description reads "<total_stories label>: 12".
                    entry.setDescription(context.getString(R.string.total_stories) + ": " + dbCursor.getInt(dbCursor.getColumnIndex("total")));
                    // The title is lowercased and then trimmed, so " Travel" becomes "ic_travel"
                    // followed by Def.TYPE_IMAGE_NAME before being passed to Util.getServerUrl.
                    entry.setImageUrl(Util.getServerUrl("http://203.0.113.10/generalgkfgkhjfkfkjgkfjgkgjkeiei/imagetopic/ic_" + entry.getTitle().toLowerCase().trim() + Def.TYPE_IMAGE_NAME));
                    entries.add(entry);
                }
            }
            // The cursor is closed before the database that produced it, and close errors are
            // ignored so the list built so far is still returned.
            if (dbCursor != null) {
                try {
                    dbCursor.close();
                } catch (Exception e) {
                }
            }
            try {
                database.close();
            } catch (Exception e) {
            }
        }
        return entries;
    }

    /**
     * Returns the stories whose topic_id equals topicId, in ascending _id order. Because topicId
     * is an int formatted with %d, only digits and a minus sign can enter the SQL text.
     */
    public ArrayList<GeneralEntry> getLessonList(int topicId) {
        ArrayList<GeneralEntry> entries = new ArrayList<>();
        SQLiteDatabase database = getWritableDatabase();
        if (database == null) {
            return entries;
        }
        String query = String.format(Locale.ENGLISH, "SELECT * FROM stories where topic_id = %d order by _id asc", topicId);
        synchronized (Util.getDatabaseCommunicateName()) {
            Cursor dbCursor = null;
            try {
                dbCursor = database.rawQuery(query, null);
            } catch (Exception e) {
            }
            if (dbCursor != null) {
                while (dbCursor.moveToNext()) {
                    GeneralEntry entry = new GeneralEntry();
                    entry.setId(dbCursor.getInt(dbCursor.getColumnIndex("_id")));
                    // Depending on the id, either the transcript or the title is stored encrypted
                    if (entry.getId() % 3 == 0) {
                        entry.setTitle(dbCursor.getString(dbCursor.getColumnIndex("title")));
                        entry.setTranscript(UtilFunction.decryption(dbCursor.getString(dbCursor.getColumnIndex("transcript")), entry.getId()));
                    } else {
                        entry.setTitle(UtilFunction.decryption(dbCursor.getString(dbCursor.getColumnIndex("title")), entry.getId()));
                        entry.setTranscript(dbCursor.getString(dbCursor.getColumnIndex("transcript")));
                    }

                    // If reading the video column throws, the entry gets an empty video id and the
                    // rest of the list is still built.
                    try {
                        entry.setVideoId(dbCursor.getString(dbCursor.getColumnIndex("video")));
                    } catch (Exception error) {
                        entry.setVideoId("");
                    }
                    entries.add(entry);
                }
            }
            if (dbCursor != null) {
                try {
                    dbCursor.close();
                } catch (Exception e) {
                }
            }
            try {
                database.close();
            } catch (Exception e) {
            }
        }
        return entries;
    }

    /**
     * Maps the same columns as getLessonList, but over every story with no topic filter, in
     * ascending _id order.
     */
    public ArrayList<GeneralEntry> getAllLesson() {
        ArrayList<GeneralEntry> entries = new ArrayList<>();
        SQLiteDatabase database = getWritableDatabase();
        if (database == null) {
            return entries;
        }
        String query = String.format(Locale.ENGLISH, "SELECT * FROM stories order by _id asc");
        synchronized (Util.getDatabaseCommunicateName()) {
            Cursor dbCursor = null;
            try {
                dbCursor = database.rawQuery(query, null);
            } catch (Exception e) {
            }
            if (dbCursor != null) {
                while (dbCursor.moveToNext()) {
                    GeneralEntry entry = new GeneralEntry();
                    entry.setId(dbCursor.getInt(dbCursor.getColumnIndex("_id")));
                    // Depending on the id, either the transcript or the title is stored encrypted
                    if (entry.getId() % 3 == 0) {
                        entry.setTitle(dbCursor.getString(dbCursor.getColumnIndex("title")));
                        entry.setTranscript(UtilFunction.decryption(dbCursor.getString(dbCursor.getColumnIndex("transcript")), entry.getId()));
                    } else {
                        entry.setTitle(UtilFunction.decryption(dbCursor.getString(dbCursor.getColumnIndex("title")), entry.getId()));
                        entry.setTranscript(dbCursor.getString(dbCursor.getColumnIndex("transcript")));
                    }
                    try {
                        entry.setVideoId(dbCursor.getString(dbCursor.getColumnIndex("video")));
                    } catch (Exception error) {
                        entry.setVideoId("");
                    }
                    entries.add(entry);
                }
            }
            if (dbCursor != null) {
                try {
                    dbCursor.close();
                } catch (Exception e) {
                }
            }
            try {
                database.close();
            } catch (Exception e) {
            }
        }
        return entries;
    }


    /**
     * Scans every story in _id order but keeps only rows with a usable video id. The video column
     * is read first, so a skipped row never reaches the title or transcript decoding.
     */
    public ArrayList<GeneralEntry> getRecommend() {
        ArrayList<GeneralEntry> entries = new ArrayList<>();
        SQLiteDatabase database = getWritableDatabase();
        if (database == null) {
            return entries;
        }
        String query = String.format(Locale.ENGLISH, "SELECT * FROM stories order by _id asc");
        synchronized (Util.getDatabaseCommunicateName()) {
            Cursor dbCursor = null;
            try {
                dbCursor = database.rawQuery(query, null);
            } catch (Exception e) {
            }
            if (dbCursor != null) {
                while (dbCursor.moveToNext()) {
                    GeneralEntry entry = new GeneralEntry();
                    try {
                        entry.setVideoId(dbCursor.getString(dbCursor.getColumnIndex("video")));
                        // A row whose video equals "", or whose read or comparison throws, is
                        // skipped and its half-built entry is discarded.
                        if(entry.getVideoId().equals("")){
                            continue;
                        }
                    } catch (Exception error) {
                        continue;
                    }

                    // The remaining fields are read only for rows that passed the video check,
                    // using the same id-based choice as the other story queries.
                    entry.setId(dbCursor.getInt(dbCursor.getColumnIndex("_id")));
                    // Depending on the id, either the transcript or the title is stored encrypted
                    if (entry.getId() % 3 == 0) {
                        entry.setTitle(dbCursor.getString(dbCursor.getColumnIndex("title")));
                        entry.setTranscript(UtilFunction.decryption(dbCursor.getString(dbCursor.getColumnIndex("transcript")), entry.getId()));
                    } else {
                        entry.setTitle(UtilFunction.decryption(dbCursor.getString(dbCursor.getColumnIndex("title")), entry.getId()));
                        entry.setTranscript(dbCursor.getString(dbCursor.getColumnIndex("transcript")));
                    }

                    entries.add(entry);
                }
            }
            if (dbCursor != null) {
                try {
                    dbCursor.close();
                } catch (Exception e) {
                }
            }
            try {
                database.close();
            } catch (Exception e) {
            }
        }
        return entries;
    }

}
