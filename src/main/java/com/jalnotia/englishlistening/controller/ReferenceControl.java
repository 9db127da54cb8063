/*
 * Reads and writes app settings in one private SharedPreferences file named by MY_REF, so every
 * getter and setter here sees the same stored values. The generic int and boolean accessors take
 * any key. The named pairs wrap fixed keys for sentence translation, dictionary translation,
 * replay and a translate index. Writes go through commit, so each setter returns only after the
 * value has been written.
 */
package com.jalnotia.englishlistening.controller;

import android.content.Context;
import android.content.SharedPreferences;

public class ReferenceControl {

    /**
     * Name of the shared preferences file; changing it makes every setting read its default again.
     */
    private static final String MY_REF = "MY_REF";

    private static final String IS_TRANSLATE_SENTENCE = "IS_TRANSLATE_SENTENCE";
    private static final String IS_TRANSLATE_DICTIONARY = "IS_TRANSLATE_DICTIONARY";
    private static final String IS_REPLAY = "IS_REPLAY";
    private static final String INDEX_KEY_TRANSLATE = "INDEX_KEY_TRANSLATE";

    /**
     * Returns 0 when the key has never been stored.
     */
    public static int getIntValue(Context _context, String _key) {
        SharedPreferences pre = _context.getSharedPreferences(MY_REF, Context.MODE_PRIVATE);
        return pre.getInt(_key, 0);
    }

    public static void putIntValue(Context _context, String _key, int _value) {
        SharedPreferences.Editor editor = _context.getSharedPreferences(MY_REF, Context.MODE_PRIVATE).edit();
        editor.putInt(_key, _value);
        // commit writes synchronously on the calling thread, and its success result is ignored
        // here.
        editor.commit();
    }

    public static void putBoolValue(Context _context, String _key, boolean _bool_value) {
        SharedPreferences.Editor editor = _context.getSharedPreferences(MY_REF, Context.MODE_PRIVATE).edit();
        editor.putBoolean(_key, _bool_value);
        editor.commit();
    }

    public static boolean getBoolValue(Context _context, String _key, boolean _default) {
        SharedPreferences pre = _context.getSharedPreferences(MY_REF, Context.MODE_PRIVATE);

        return pre.getBoolean(_key, _default);

    }

    /**
     * Defaults to true, so sentence translation is on until setTranslateSentence(false) is saved;
     * the dictionary and replay flags default to false.
     */
    public static boolean isTranslateSentence(Context _ctx) {

        return  getBoolValue(_ctx, IS_TRANSLATE_SENTENCE, true);

    }

    public static void setTranslateSentence(Context _ctx, boolean _b) {

        putBoolValue(_ctx, IS_TRANSLATE_SENTENCE, _b);

    }

    public static boolean isTranslateDict(Context _ctx) {

        SharedPreferences pre = _ctx.getSharedPreferences(MY_REF, Context.MODE_PRIVATE);

        return pre.getBoolean(IS_TRANSLATE_DICTIONARY, false);

    }

    public static void setTranslateDict(Context _ctx, boolean _b) {

        putBoolValue(_ctx, IS_TRANSLATE_DICTIONARY, _b);

    }

    public static boolean isReplay(Context _ctx) {
        return  getBoolValue(_ctx, IS_REPLAY, false);
    }

    public static void setReplay(Context _ctx, boolean _b) {
        putBoolValue(_ctx, IS_REPLAY, _b);
    }


    /**
     * Uses the same 0 default as getIntValue when no index was saved.
     */
    public static int getIndexKeyTranslate(Context _ctx) {

        SharedPreferences pre = _ctx.getSharedPreferences(MY_REF, Context.MODE_PRIVATE);

        return pre.getInt(INDEX_KEY_TRANSLATE, 0);

    }

    public static void setIndexKeyTranslate(Context _ctx, int _value) {

        SharedPreferences.Editor editor = _ctx.getSharedPreferences(MY_REF, Context.MODE_PRIVATE).edit();
        editor.putInt(INDEX_KEY_TRANSLATE, _value);
        editor.commit();

    }

}
