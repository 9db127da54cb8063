/*
 * Static helpers for an Android listening app: finding the downloaded database on storage, copying
 * files, pointing addresses at an override server, formatting times, scheduling two repeating
 * reminder alarms, and opening companion apps. The tap-to-translate path runs touchTranslate, then
 * getWordOrSentence, then getWordSingle or getWordSentence. Those two use the isSpecialChar or
 * isEndSentence tables, and the result goes to transEnglishWithDict or translate. Methods that
 * open companion apps first check that the app is installed and otherwise show an install dialog
 * leading to the app market. No state is kept between calls apart from the two public character
 * arrays that the splitting methods read.
 */
package com.jalnotia.englishlistening.common;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jalnotia.englishlistening.DictionaryActivity;
import com.jalnotia.englishlistening.controller.ReferenceControl;
import com.jalnotia.englishlistening.receiver.AlarmLearnLanguageReceiver;
import com.jalnotia.englishlistening.receiver.AlarmReceiver;
import com.mivavo.library.R;

import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilLanguage;
import mivavo.lib.common.UtilMyToast;
import mivavo.lib.common.UtilStorage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Every member is static, so callers use it without an instance.
 */
public class Util {
    /**
     * Resolves the file named by getDatabaseCommunicateName under the data folder, so it is null
     * whenever getDatabasePath finds no storage root or no such file.
     */
    public static String getDatabaseCommunicatePath(Context context) {
        return Util.getDatabasePath(context, getDatabaseCommunicateName());
    }

    /**
     * Returns an absolute path only for an existing file; null comes from either no storage root
     * or a missing file, and callers cannot tell the two cases apart.
     */
    public static String getDatabasePath(Context context, String databaseName) {
        // Picks a storage root with the 2 MB (2 * 1024 * 1024 bytes) free that the copy step asks
        // for, so it finds the copied file; null means no such location exists.
        File sdCardRoot = UtilStorage.getStorageDirByMinFreeSpace(context, Def.SDCARD_FOLDER, 2 * 1024 * 1024, true);
        if (sdCardRoot == null) {
            return null;
        }
        // Builds root, then SDCARD_DATA_FOLDER, then databaseName, joined with the platform
        // separator.
        File fileReadDatabase = new File(sdCardRoot, Def.SDCARD_DATA_FOLDER+ File.separator +databaseName);
        if (!fileReadDatabase.exists()) {
            return null;
        }
        return  fileReadDatabase.getAbsolutePath();
    }

    /**
     * Copies oldLocation's bytes over newLocation, creating it first if absent; the output stream
     * is opened with append false, so any earlier content is replaced rather than extended.
     */
    public static void copyFile(File oldLocation, File newLocation) throws IOException {
        if ( (newLocation == null) || (oldLocation == null) || !oldLocation.exists()) {
            throw new IOException("Old location does not exist when transferring "
                    + oldLocation.getPath() + " to " + newLocation.getPath());
        }
        if (!newLocation.exists()) {
            newLocation.createNewFile();
        }
        BufferedInputStream reader = new BufferedInputStream(
                new FileInputStream(oldLocation));
        BufferedOutputStream writer = null;
        try {
            writer = new BufferedOutputStream(new FileOutputStream(newLocation, false));
            // Reads up to one buffer at a time and writes exactly len bytes, so a short final read
            // is not padded; -1 marks the end of the source.
            byte[] buff = new byte[mivavo.lib.common.Def.DEFAULT_BUFFER_SIZE];
            int len;
            while ((len = reader.read(buff, 0, buff.length)) != -1) {
                writer.write(buff, 0, len);
            }
            writer.flush();
        } catch (IOException e) {
            // A read or write failure is rethrown as a fresh IOException that names both paths.
            throw new IOException("IOException when transferring "
                    + oldLocation.getPath() + " to " + newLocation.getPath());
        } finally {
            // Buffered bytes were flushed above, so a failed write is reported; a failure while
            // closing is ignored, and if the writer's close throws, the reader is left open.
            try {
                if (writer != null) {
                    writer.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ie) {
            }
        }
    }
    /**
     * While the JVM property englishstory.server is set (e.g. http://127.0.0.1:8123), sends a
     * remote address to that host, keeping its path and query; unset, as on a phone, the address
     * is returned unchanged.
     */
    public static String getServerUrl(String url) {
        String server = System.getProperty("englishstory.server");
        int hostStart = url.indexOf("://");
        if (server == null || server.equals("") || hostStart < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', hostStart + 3);
        return pathStart < 0 ? server : server + url.substring(pathStart);
    }

    public static String getDatabaseCommunicateName() {
        return Def.SDCARD_DB_NAME;
    }

    /**
     * Splits whole seconds into minutes and seconds, each padded to two digits: 125 gives "02:05",
     * and minutes are not capped, so 6000 gives "100:00".
     */
    public static String toMinuteString(int totalSeconds){
        String minuteString = "";
        minuteString+= String.format("%02d", totalSeconds/60);
        minuteString+=":";
        minuteString+= String.format("%02d", totalSeconds%60);
        return  minuteString;
    }

    /**
     * Looks up a drawable by resource name in this app's package; Resources.getIdentifier returns
     * 0 when no such drawable exists, so callers should check for 0.
     */
    public static int getImageId(Context context, String name) {
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(name, "drawable", packageName);
    }


    public static void setAlarmLearnDaily(Context context, int timePeriod){
        // timePeriod is in days
        long timePeriodToMillis = timePeriod * AlarmManager.INTERVAL_DAY;
        // The int day count times the long constant is computed in long, so 3 days gives
        // 259,200,000 ms, used as both the first delay and the repeat interval.
        Intent intentAlarm = new Intent(context, AlarmLearnLanguageReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentAlarm, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling the matching PendingIntent for the same receiver and request code 0 before
        // setRepeating replaces an alarm from an earlier call instead of adding a second one.
        manager.cancel(pendingIntent);
        manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+ timePeriodToMillis, timePeriodToMillis, pendingIntent);
    }

    public static void setAlarmLearnWordFav(Context context){
        long timePeriodShort = AlarmManager.INTERVAL_HALF_HOUR;
        int numHalfHour = mivavo.lib.controler.ReferenceControl.getIntervalHaftHourReminder(context);
        Intent intentAlarm = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentAlarm, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Same cancel-then-schedule pattern as setAlarmLearnDaily but on AlarmReceiver, so the two
        // reminders are separate alarms.
        manager.cancel(pendingIntent);
        // The stored count of half-hours sets both the first delay and the repeat interval; the
        // default 12 gives 1800 * 1000 * 12 = 21,600,000 ms, six hours.
        manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+timePeriodShort*numHalfHour, timePeriodShort*numHalfHour, pendingIntent);
    }

    /**
     * Installs a listener that acts only when the finger lifts: it maps the touch point to a
     * character offset, extracts the word or whole sentence around it according to the stored
     * setting, and sends it to the dictionary app or to DictionaryActivity.
     */
    public static void touchTranslate(final Activity activity, final TextView textView, final String content) {
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The offset indexes the TextView's displayed text, so content should be that
                    // same text for the extraction to land on the tapped word.
                    int position = textView.getOffsetForPosition(event.getX(), event.getY());
                    boolean isWord = !ReferenceControl.isTranslateSentence(activity);
                    String wordTranslate = Util.getWordOrSentence(content, position, isWord);
                    wordTranslate = wordTranslate.replace("? ", "");
                    // Empty results, such as a tap on a space, send nothing.
                    if (wordTranslate.length() >=1) {
                        if (ReferenceControl.isTranslateDict(activity)) {
                            // Only the dictionary-app path lowercases the text; the online path
                            // keeps the original casing.
                            Util.transEnglishWithDict(activity, wordTranslate.toLowerCase());
                        } else {
                            Util.translate(activity, wordTranslate, Def.LANG_CODE_LEARNING);
                        }
                    }
                }
                // Returning true consumes every touch event, including down and move, so the
                // TextView's own touch handling does not run.
                return  true;
            }
        });
    }

    /**
     * Stops with a toast when offline; otherwise opens DictionaryActivity with the text, its
     * source language, and the app's current language code as the target.
     */
    public static void translate(Activity activity, String wordTranslate, String fromLanguage){
        if (!UtilFunction.isOnline(activity)){
            UtilMyToast.showMyMessage(activity, activity.getString(R.string.no_internet_connect_translate));
            return;
        }

        Intent intent = new Intent(activity, DictionaryActivity.class);
        intent.putExtra(Def.EXTRA_WORD_TRANSLATE, wordTranslate);
        intent.putExtra(Def.EXTRA_FROM_TRANSLATE, fromLanguage);
        intent.putExtra(Def.EXTRA_TO_TRANSLATE, UtilLanguage.getLanguageCode(activity));
        activity.startActivity(intent);
        activity.overridePendingTransition(R.animator.zoom_enter, R.animator.zoom_exit);
    }

    /**
     * Returns "" for null or blank input; the text is trimmed first, so index must be an offset
     * into the trimmed string for the result to match the tap.
     */
    public static String getWordOrSentence(String sentence, int index, boolean isWord) {
        if (sentence == null || sentence.trim().isEmpty()) {
            return "";
        }
        sentence = sentence.trim();
        if (isWord) {
            return getWordSingle(sentence, index);
        } else {
            return getWordSentence(sentence, index);
        }
    }

    /**
     * Returns the run of characters around index bounded by specialChar entries, without the
     * separators: in "hello world", index 7 scans forward to the last index 10 and back to the
     * space at 5, yielding "world"; index 2 stops forward at the space at 5 and back at 0,
     * yielding "hello".
     */
    public static String getWordSingle(String sentence, int index) {
        // Clamps a tap past the end to the last character; getWordOrSentence passes no empty
        // text, which would make the index -1.
        index = index >= sentence.length() ? sentence.length() - 1 : index;

        // scan end key word
        int i = index;
        int keyEndWord = 0;
        while (i < sentence.length()) {
            if (isSpecialChar(sentence.charAt(i)) || i == sentence.length() - 1) {
                keyEndWord = i;
                break;
            }
            i++;
        }

        // scan begin word index.
        int j = index;
        int keyBeginWord = 0;
        while (j >= 0) {
            if (isSpecialChar(sentence.charAt(j)) || j == 0) {
                // Keeps the separator itself only when the backward scan stopped at the same
                // position the forward scan did, so a tap on a separator yields an empty or
                // one-character result rather than a reversed range; a leading separator is
                // skipped like any other.
                if (!isSpecialChar(sentence.charAt(j)) || j >= keyEndWord) {
                    keyBeginWord = j;
                } else {
                    keyBeginWord = j + 1;
                }
                break;
            }
            j--;
        }

        // get word
        String word = "";
        if (keyEndWord >= keyBeginWord) {
            // If the forward scan stopped because the text ran out, not on a separator, the last
            // character belongs to the word and the substring runs to the end; otherwise
            // keyEndWord is a separator and is excluded.
            if (keyEndWord == sentence.length() - 1
                    && !isSpecialChar(sentence.charAt(keyEndWord))) {
                word = sentence.substring(keyBeginWord, sentence.length());
            } else {
                word = sentence.substring(keyBeginWord, keyEndWord);
            }
        }
        return word.trim();
    }

    /**
     * Works like getWordSingle but bounds on endSentenceChar and keeps the closing mark: for "Hi.
     * Go now." with index 5, the forward scan stops at the '.' at 10 and the backward scan at the
     * '.' at 2, so the start is 3 and the trimmed result is "Go now.".
     */
    public static String getWordSentence(String sentence, int index) {
        // Same clamping as getWordSingle, on the same non-empty text.
        index = index >= sentence.length() ? sentence.length() - 1 : index;

        // scan end key word
        int i = index;
        int keyEndWord = 0;
        while (i < sentence.length()) {
            if (isEndSentence(sentence.charAt(i)) || i == sentence.length() - 1) {
                keyEndWord = i;
                break;
            }
            i++;
        }

        // scan begin word index.
        int j = index;
        int keyBeginWord = 0;
        while (j >= 0) {
            if (isEndSentence(sentence.charAt(j)) || j == 0) {
                // At index 0, or when both scans stopped on the same mark, that position is the
                // start; otherwise the start skips past the previous sentence's mark.
                if (j <= 0 || j >= keyEndWord) {
                    keyBeginWord = j;
                } else {
                    keyBeginWord = j + 1;
                }
                break;
            }
            j--;
        }

        // get word
        String word = "";
        if (keyEndWord >= keyBeginWord) {
            // The end index is inclusive here, so the terminating mark, or the final character, is
            // part of the result.
            word = sentence.substring(keyBeginWord, keyEndWord+1);
        }
        return word.trim();
    }

    /**
     * Word separators for getWordSingle: whitespace, punctuation and the digits 0 to 9, so a digit
     * ends a word and is left out of the returned text.
     */
    public static char[] specialChar = new char[]{' ', '\t', '\n', '`', '+', '\\', '[', ']', ';', ',', '"',
            '?', '?', '?', '?', '.', '/', '~', '!', '@', '#', '$',
            '%', '^', '&', '*', '(', ')', '_', '+', '|', '{', '}', ':', '\'', '<', '>', '?',
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    /**
     * Sentence boundaries for getWordSentence: tab, newline, semicolon and the end marks; a comma
     * does not end a sentence.
     */
    public static char[] endSentenceChar = new char[]{'\t', '\n', ';', '.', '!', '?'};

    /**
     * Linear scan of the table, matching by exact char equality.
     */
    public static boolean isSpecialChar(char c) {
        for (char aSpecialChar : specialChar) {
            if (c == aSpecialChar) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEndSentence(char c) {
        for (char aSpecialChar : endSentenceChar) {
            if (c == aSpecialChar) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins text and language code with '|': ("Hello", "vi") gives "Hello|vi".
     */
    public static String getPrimaryKey(String sentence, String language) {
        return sentence+ "|"+language;
    }

    /**
     * Scales the display width in pixels and truncates toward zero: 1080 pixels at 0.9 gives 972.
     */
    public static int getSreenWidth(Context context, double affectPercent) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        return (int) (width * affectPercent);
    }

    /**
     * If the dictionary app is not installed, shows an install prompt whose OK button opens its
     * market page when online; otherwise hands the word to that app under a custom action.
     */
    public static void transEnglishWithDict(final Activity activity, final String wordTranslate) {
        if (!UtilFunction.isAppInstall(activity, "com.jalnotia.englishdictionary")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View constraintLayout = inflater.inflate(com.jalnotia.englishstory.R.layout.alert_dialog_general, null);
            builder.setView(constraintLayout);

            final TextView tvMessage = constraintLayout.findViewById(com.jalnotia.englishstory.R.id.tv_message);
            TextView tvCancel = constraintLayout.findViewById(com.jalnotia.englishstory.R.id.tv_cancel);
            TextView tvOk = constraintLayout.findViewById(com.jalnotia.englishstory.R.id.tv_ok);
            tvMessage.setText(R.string.install_english_dictionary_app);

            final AlertDialog alert = builder.create();
            // Any exception from showing the dialog is dropped; the button listeners below are
            // still attached to its views.
            try {
                alert.show();
                alert.setCanceledOnTouchOutside(true);
            } catch (Exception e) {
            }
            tvOk.setOnClickListener(v -> {
                // When offline the prompt stays open and only a toast appears, so the user can
                // retry.
                if (!UtilFunction.isOnline(activity)) {
                    UtilMyToast.showMyMessage(activity, activity.getString(com.jalnotia.englishstory.R.string.no_internet_connect_download_app));
                    return;
                }
                UtilFunction.gotoAppMarket(activity, "com.jalnotia.englishdictionary");
                alert.dismiss();
            });
            tvCancel.setOnClickListener(v -> alert.dismiss());
        } else {
            Intent i = new Intent("com.jalnotia.englishdictionary.USER_ACTION");
            // The word extra is added only for non-empty text; otherwise the dictionary app
            // receives the bare action.
            if (wordTranslate != null && !wordTranslate.equals("")) {
                i.putExtra("JALNOTIA_WORD", wordTranslate);
            }
            try {
                // From API 26 the action is started as an activity and below that it is broadcast;
                // any exception from either, such as no handler for the action, is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.startActivity(i);
                } else {
                    activity.sendBroadcast(i);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Maps a class number to a companion app package: 4, 5, 10 and 12 each have their own package,
     * and every other number falls back to the one used for 4. A missing package brings up an
     * install dialog; otherwise the app is opened.
     */
    public static void openClassEnglishApp(final Activity activity, final int numberClass) {
        String packageName = "com.jalnotia.learnandplayenglish";
        switch (numberClass) {
            case 4:
                packageName = "com.jalnotia.learnandplayenglish";
                break;
            case 5:
                packageName = "com.jalnotia.speakamericanenglish";
                break;
            case 10:
                packageName = "com.jalnotia.englishspeaking";
                break;
            case 12:
                packageName = "com.jalnotia.englishspeakingbasic";
                break;
            default:
                break;
        }

        final String marketPackage = packageName;
        if (!UtilFunction.isAppInstall(activity, packageName)) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(com.jalnotia.englishstory.R.layout.dialog_install_app);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.getWindow().setLayout(UtilFunction.getScreenWidth(activity, 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(true);

            TextView tvMessage = dialog.findViewById(com.jalnotia.englishstory.R.id.tv_message);
            TextView tvCancel = dialog.findViewById(com.jalnotia.englishstory.R.id.tv_cancel);
            TextView tvOk = dialog.findViewById(com.jalnotia.englishstory.R.id.tv_ok);
            // The class number is formatted into the localized message, so that string resource
            // must hold one integer placeholder.
            tvMessage.setText(String.format(activity.getString(R.string.install_class_english_app), numberClass));

            try {
                dialog.show();
            } catch (Exception ignored) {
            }
            tvOk.setOnClickListener(v -> {
                // Unlike the dictionary prompt, this dialog closes before the online check, so an
                // offline tap leaves only the toast.
                dialog.dismiss();
                if (!UtilFunction.isOnline(activity)) {
                    UtilMyToast.showMyMessage(activity, activity.getString(com.jalnotia.englishstory.R.string.no_internet_connect_download_app));
                    return;
                }
                UtilFunction.gotoAppMarket(activity, marketPackage);
            });
            tvCancel.setOnClickListener(v -> dialog.dismiss());
            return;
        }
        UtilFunction.openApp(activity, String.format(packageName, numberClass));
    }

    /**
     * Same install-or-open flow as openClassEnglishApp, for one fixed package.
     */
    public static void openPronunciationApp(final Activity activity) {
        String packageName = "com.jalnotia.englishpronunciation";

        if (!UtilFunction.isAppInstall(activity, packageName)) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(com.jalnotia.englishstory.R.layout.dialog_install_app);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.getWindow().setLayout(UtilFunction.getScreenWidth(activity, 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(true);

            TextView tvMessage = dialog.findViewById(com.jalnotia.englishstory.R.id.tv_message);
            TextView tvCancel = dialog.findViewById(com.jalnotia.englishstory.R.id.tv_cancel);
            TextView tvOk = dialog.findViewById(com.jalnotia.englishstory.R.id.tv_ok);
            tvMessage.setText(String.format(activity.getString(com.jalnotia.englishstory.R.string.install_english_pronunciation_app)));

            try {
                dialog.show();
            } catch (Exception ignored) {
            }
            tvOk.setOnClickListener(v -> {
                dialog.dismiss();
                if (!UtilFunction.isOnline(activity)) {
                    UtilMyToast.showMyMessage(activity, activity.getString(com.jalnotia.englishstory.R.string.no_internet_connect_download_app));
                    return;
                }
                UtilFunction.gotoAppMarket(activity, packageName);
            });
            tvCancel.setOnClickListener(v -> dialog.dismiss());
            return;
        }
        UtilFunction.openApp(activity, packageName);
    }
}
