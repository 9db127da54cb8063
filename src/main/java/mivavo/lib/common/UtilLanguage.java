/*
 * Works out the app's language code, using the saved choice first and the device locale otherwise,
 * and applies it to the app resources. Device codes keep a country part only for TW and CN, and
 * Indonesian "in" becomes "id"; the saved code and name live in ReferenceControl. Lookups read
 * "name,code" entries from two resource arrays: LanguageCodes feeds the picker and
 * isExistLanguageInDef, while setLanguage takes names from LanguageCodes_original. On first run
 * setLanguageCode saves a supported device code and then setLanguage saves its name, and
 * chooseLanguage saves a user pick. Of the methods here, only updateLanguage applies the code to
 * the resources.
 */
package mivavo.lib.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.mivavo.library.R;

import mivavo.lib.controler.ReferenceControl;

import java.util.Locale;

public class UtilLanguage {

    public static void updateLanguage(Context context) {
        // Uses the saved code, else the device code. "zh-CN" becomes Chinese with the country CN.
        Locale locale = Locale.forLanguageTag(getLanguageCode(context));
        // This also changes the JVM default locale, so a later getLanguageCodeDevice returns this
        // saved language instead of the device's own.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config,
                context.getResources().getDisplayMetrics());
    }

    public static boolean isVietnamese(Context context) {
        String langCode = getLanguageCode(context);
        if (langCode != null && langCode.equals("vi")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isEnglish(Context context) {
        String langCode = getLanguageCode(context);
        if (langCode != null && langCode.equals("en")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isChinese(Context context) {
        String langCode = getLanguageCode(context);

        // Only the two country forms match. A zh_HK device gives plain "zh", which is false.
        if (langCode != null && (langCode.equals("zh-CN") || langCode.equals("zh-TW"))) {
            return true;
        } else {
            return false;
        }

    }

    public static String getLanguageCodeDevice() {
        String langCode = "";
        try {
            langCode = java.util.Locale.getDefault().getLanguage();

            String countryCode = java.util.Locale.getDefault().getCountry();
            // For example, zh_TW gives "zh-TW", while en_US gives just "en".
            if (countryCode.equals("TW") || countryCode.equals("CN")) {
                langCode = langCode + "-" + countryCode;
            }
        } catch (Exception ex) {

        }

        //support indonesia
        if (langCode.equals("in")) {
            // Java reports Indonesian under the legacy code "in".
            langCode = "id";
        }

        Log.d("translate", "java.util.Locale.getDefault().getLanguage() = " + langCode);
        return langCode;

    }

    //luu ten ngon ngu
    public static String getLanguage(Context context) {
        // Returns the saved display name, which sendFeedback puts in the mail body.
        return ReferenceControl.getLanguage(context);
    }

    public static String getLanguageCode(Context context) {
        String langCode =ReferenceControl.getLanguageCode(context);
        // An empty saved code means nothing was chosen, so the device code is used, even one that
        // no resource array lists.
        if(langCode.equals("")){
            langCode =getLanguageCodeDevice();
        }
        return langCode;
    }

    public static String getLangCodeForDb(Context context) {
        // "zh-CN" becomes "zhCN", and "en" stays "en".
        return getLanguageCode(context).replace("-", "");
    }

    public static void setLanguageCode(Context context) {
        // Runs only while no code is saved, so an existing choice is never overwritten.
        if (!ReferenceControl.getLanguageCode(context).equals("")) {
            return;
        }

        String langCode = getLanguageCodeDevice();
        // An unsupported device code saves nothing, so getLanguageCode keeps falling back to the
        // device on every call.
        if (isExistLanguageInDef(context, langCode)) {
            if (ReferenceControl.getLanguageCode(context).equals("") ) {
                ReferenceControl.setLanguageCode(context, langCode);
                setLanguage(context);
            }
        }
    }

    // stores the language name matching the saved language code
    public static void setLanguage(Context context) {
        // Names come from LanguageCodes_original, while support is checked against LanguageCodes.
        String arrCodeAndName[] = context.getResources().getStringArray(
                R.array.LanguageCodes_original);
        String langName[] = new String[arrCodeAndName.length];
        String langCode[] = new String[arrCodeAndName.length];

        int posLangCodeInList = -1;

        for (int i = 0; i < arrCodeAndName.length; i++) {
            String[] temp = arrCodeAndName[i].split(",");
            langName[i] = temp[0].trim();
            // An entry without a comma gets the code "".
            if (temp.length <= 1)
                langCode[i] = "";
            else
                langCode[i] = temp[1].trim();

            // The last entry whose code equals the saved code and is also supported wins; with no
            // match the stored name stays unchanged.
            if (langCode[i].equals(ReferenceControl.getLanguageCode(context))) {
                if (isExistLanguageInDef(context, langCode[i]))
                    posLangCodeInList = i;
            }
        }

        if (posLangCodeInList != -1) {
            ReferenceControl.setLanguage(context,
                    langName[posLangCodeInList]);
        }
    }




    /**
     * Check language code is exist in Language list or not
     * @param value is langCode
     * @return true | false
     */
    public static boolean isExistLanguageInDef(Context context, String value) {
        boolean isExist = false;
        String arrCodeAndName[] = context.getResources().getStringArray(
                R.array.LanguageCodes);
        String langCode[] = new String[arrCodeAndName.length];

        for (int i = 0; i < arrCodeAndName.length; i++) {
            String[] temp = arrCodeAndName[i].split(",");
            if (temp.length <= 1)
                langCode[i] = "";
            else
                langCode[i] = temp[1].trim();
            // Stops at the first match; entries without a code make "" count as present.
            if (value.equals(langCode[i])) {
                isExist = true;
                break;
            }

        }
        return isExist;
    }


    public static void chooseLanguage(final Context context, final View.OnClickListener clickListener, boolean isAllowCancel) {
        AlertDialog.Builder singleChoiceDialog;
        // Builders before Honeycomb take no theme argument.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            singleChoiceDialog = new AlertDialog.Builder(context);
        } else {
            singleChoiceDialog = new AlertDialog.Builder(context,
                    AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        }
        singleChoiceDialog
                .setTitle(R.string.choose_language);
        singleChoiceDialog.setCancelable(isAllowCancel);
        String arrCodeAndName[] = context.getResources().getStringArray(
                R.array.LanguageCodes);
        final String langName[] = new String[arrCodeAndName.length];
        final String langCode[] = new String[arrCodeAndName.length];
        // Stays -1, leaving no row checked, when the saved code matches no entry.
        int posSelectItem = -1;

        for (int i = 0; i < arrCodeAndName.length; i++) {
            String[] temp = arrCodeAndName[i].split(",");
            langName[i] = temp[0].trim();

            if (temp.length == 1)
                langCode[i] = "";
            else
                langCode[i] = temp[1].trim();

            if (ReferenceControl.getLanguageCode(context).equals(langCode[i])) {
                posSelectItem = i;
            }
        }



        singleChoiceDialog.setSingleChoiceItems(langName, posSelectItem,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Saves both the code and the name of the tapped row, then calls the
                        // listener with a null view. The locale is not applied here.
                        ReferenceControl.setLanguageCode(context,
                                langCode[which]);
                        ReferenceControl.setLanguage(context,
                                langName[which]);

                        if (clickListener != null)
                            clickListener.onClick(null);

                        dialog.dismiss();
                    }
                });

        final AlertDialog chooseLanguageDialog = singleChoiceDialog.create();
        chooseLanguageDialog.show();
        chooseLanguageDialog.setCanceledOnTouchOutside(isAllowCancel);



    }


}
