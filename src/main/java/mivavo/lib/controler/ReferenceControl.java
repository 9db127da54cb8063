package mivavo.lib.controler;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnotia.englishlistening.common.Def;

/**
 * The library's settings, kept in their own private preferences file apart from the app's
 * MY_REF, and written with commit() so a read right after sees the new value.
 */
public class ReferenceControl {

    private static final String MY_REF = "MIVAVO_REF";

    private static final String NUM_ADS_APP = "NUM_ADS_APP";
    private static final String IS_RATED_APP = "IS_RATED_APP";
    private static final String LANGUAGE_CODE = "LANGUAGE_CODE";
    private static final String LANGUAGE = "LANGUAGE";
    private static final String SOUND_REMIND = "SOUND_REMIND";
    private static final String INTERVAL_HALF_HOUR_REMINDER = "INTERVAL_HALF_HOUR_REMINDER";
    private static final String IS_PRO_ACTIVE = "IS_PRO_ACTIVE";

    private static SharedPreferences getPreferences(Context _context) {
        return _context.getSharedPreferences(MY_REF, Context.MODE_PRIVATE);
    }

    public static int getIntValue(Context _context, String _key) {
        // Unset keys read 0. A key stored under another type throws ClassCastException.
        return getPreferences(_context).getInt(_key, 0);
    }

    public static void putIntValue(Context _context, String _key, int _value) {
        // commit() writes on the calling thread, the main one included, and its result is ignored.
        getPreferences(_context).edit().putInt(_key, _value).commit();
    }

    private static void putStringValue(Context _context, String _key, String _value) {
        getPreferences(_context).edit().putString(_key, _value).commit();
    }

    private static void putBoolValue(Context _context, String _key, boolean _value) {
        getPreferences(_context).edit().putBoolean(_key, _value).commit();
    }

    /**
     * How many promoted-app screens have been shown.
     */
    public static int getNumAdsApp(Context _ctx) {
        // This is 0 before the first promoted-app screen.
        return getIntValue(_ctx, NUM_ADS_APP);
    }

    public static void setNumAdsApp(Context _ctx, int _value) {
        putIntValue(_ctx, NUM_ADS_APP, _value);
    }

    public static boolean isRatedApp(Context _ctx) {
        // This is false until the user is recorded as having rated.
        return getPreferences(_ctx).getBoolean(IS_RATED_APP, false);
    }

    public static void setRatedApp(Context _ctx, boolean _b) {
        putBoolValue(_ctx, IS_RATED_APP, _b);
    }

    /**
     * "" until the user or the first start chooses a language.
     */
    public static String getLanguageCode(Context _ctx) {
        return getPreferences(_ctx).getString(LANGUAGE_CODE, "");
    }

    public static void setLanguageCode(Context _ctx, String _code) {
        putStringValue(_ctx, LANGUAGE_CODE, _code);
    }

    public static String getLanguage(Context _ctx) {
        // This is "" until a language name is saved.
        return getPreferences(_ctx).getString(LANGUAGE, "");
    }

    public static void setLanguage(Context _ctx, String _name) {
        putStringValue(_ctx, LANGUAGE, _name);
    }

    /**
     * Index into the sound_remind array.
     */
    public static int getSoundRemind(Context _ctx) {
        // Unset, it reads 0, which picks the first sound.
        return getIntValue(_ctx, SOUND_REMIND);
    }

    public static void setSoundRemind(Context _ctx, int _index) {
        putIntValue(_ctx, SOUND_REMIND, _index);
    }

    /**
     * The reminder interval as a 1-based count of half-hours; 12 (six hours) until chosen.
     */
    public static int getIntervalHaftHourReminder(Context _ctx) {
        return getPreferences(_ctx).getInt(INTERVAL_HALF_HOUR_REMINDER, Def.NUM_HALF_HOUR_REMINDER);
    }

    public static void setIntervalHaftHourReminder(Context _ctx, int _count) {
        // The count is stored as given, with no range check.
        putIntValue(_ctx, INTERVAL_HALF_HOUR_REMINDER, _count);
    }

    /**
     * False until the premium purchase is made.
     */
    public static boolean isProActive(Context _ctx) {
        return getPreferences(_ctx).getBoolean(IS_PRO_ACTIVE, false);
    }

    public static void setProActive(Context _ctx, boolean _b) {
        // The value lives only in this file. Once app data is cleared, it stays false until
        // RemoveAdsActivity finds the purchase again on connect.
        putBoolValue(_ctx, IS_PRO_ACTIVE, _b);
    }
}
