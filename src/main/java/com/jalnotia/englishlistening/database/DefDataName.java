/*
 * Holds the table names and the SQL that creates and drops the two bookmark tables, shared as
 * constants by classes that implement the interface.
 */
package com.jalnotia.englishlistening.database;

public interface DefDataName {

    String LESSON_TABLE = "lesson_tbl_v0";
    String REMIND_TABLE = "remind_tbl_v2";

    /**
     * IF NOT EXISTS makes the statement do nothing when the table is already there, so it may run
     * on every open; id is the autoincrement key, while lesson_id is a separate column with no
     * unique constraint.
     */
    String STR_CREATE_LESSON_TABLE = "CREATE TABLE IF NOT EXISTS " + LESSON_TABLE + "(id INTEGER UNIQUE PRIMARY KEY AUTOINCREMENT"
            + ", lesson_id INTEGER"
            + ", title TEXT"
            + ", description TEXT"
            + ", transcript TEXT"
            + ", video TEXT"
            + ", date_post TEXT"
            + ", image_url TEXT"
            + ", audio_url TEXT"
            + ", lang_code TEXT"
            + ", date INTEGER"
            + ", is_favorite INTEGER"
            + ", is_downloaded INTEGER"
            + ", star INTEGER"
            + ", percent INTEGER"
            + ", num_correct INTEGER"
            + ", pos_passed INTEGER"
            + ", is_passed INTEGER"
            + ", type INTEGER"
            + ");";

    String STR_CREATE_REMIND_TABLE = "CREATE TABLE IF NOT EXISTS " + REMIND_TABLE + "(id INTEGER UNIQUE PRIMARY KEY AUTOINCREMENT"
            + ", word_id INTEGER"
            + ", name TEXT, trans TEXT"
            + ", pinyin TEXT"
            + ", lang_code TEXT"
            + ", star INTEGER"
            + ", is_remind INTEGER"
            + ", is_record INTEGER"
            + ", is_passed INTEGER"
            + ", type INTEGER"
            + ", imageUrl TEXT"
            + ", mp3 TEXT"
            + " );";

    /**
     * IF EXISTS lets these run when a table was never created.
     */
    String STR_DROP_REMIND_TABLE = "DROP TABLE IF EXISTS " + REMIND_TABLE;
    String STR_DROP_LESSON_TABLE = "DROP TABLE IF EXISTS " + LESSON_TABLE;

}
