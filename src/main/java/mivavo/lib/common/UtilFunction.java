/*
 * Static helpers for an Android app: they hide and show the soft keyboard, fade views in, read
 * screen and device facts, and launch store, social-page, mail and share intents. They also apply
 * fonts and check assets, and include a character-shift string codec and a salted MD5 hex digest.
 * The class keeps no fields, so each call works only on the Context, Activity, View or values
 * passed in. Some helpers build on others: gotoNewApp chains isAppInstall, openApp, isOnline and
 * gotoAppMarket. Both app-launch dialogs send their OK button to gotoAppMarket, and sendFeedback
 * uses getDeviceName and the saved language name from UtilLanguage.
 */
package mivavo.lib.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivavo.library.R;

import java.io.IOException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class UtilFunction {

    /**
     * Check if file exist in Assets or not
     *
     * @param pathInAssets like /folder1/folder2/subfolder
     */
    public static boolean existFileAsset(Context context, String pathInAssets, String nameOfFile) {
        // Lists the entries of the asset folder and compares them to nameOfFile by exact string
        // match, so nameOfFile must be a bare name with no folder part. A folder that cannot be
        // read gives false.
        boolean result = false;
        try {
            String[] file = context.getResources().getAssets().list(pathInAssets);
            List<String> listFile = Arrays.asList(file);
            result = listFile.contains(nameOfFile);
        } catch (IOException e) {
            result = false;
        }
        return result;
    }

    public static void sleep(int millisecond) {
        try {
            Thread.sleep(millisecond);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Thread.sleep cleared the interrupt flag, so it is set again here to let code further
            // up see the interrupt; the wait is cut short in that case.
            Thread.currentThread().interrupt();
        }
    }

    public static void closeKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Hiding the keyboard needs the window token of a focused view, so with nothing focused
        // the call does nothing.
        if (focus == null)
            return;
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    public static void closeKeyboard(Context context, EditText edt) {
        // A null context or field is ignored rather than thrown.
        if (context == null || edt == null)
            return;
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edt.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    public static void openKeyboard(Context context, EditText edt) {
        if (context == null || edt == null)
            return;
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edt, InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    /**
     * idView is the view to animate and time is the length in ms. idGone is hidden only when the
     * fade ends. Both ids are looked up under view, and a missing id throws.
     */
    public static void fadeinView(final View view, int idView, final int idGone, int time) {
        // Alpha runs from fully transparent to fully opaque over time milliseconds, and fill-after
        // holds the opaque end state once the animation stops.
        final AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setFillBefore(false);
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setDuration(time);

        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Do nothing
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.findViewById(idGone).setVisibility(View.GONE);
            }
        });
        view.findViewById(idView).startAnimation(fadeInAnimation);
    }

    /**
     * Same fade as the View overload, but both ids are looked up in the whole activity layout; a
     * missing id throws when the animation starts or ends.
     */
    public static void fadeinView(final Activity activity, int idView, final int idGone, int time) {
        final AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setFillBefore(false);
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setDuration(time);

        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Do nothing
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                activity.findViewById(idGone).setVisibility(View.GONE);
            }
        });
        activity.findViewById(idView).startAnimation(fadeInAnimation);
    }

    /**
     * Animates the given view itself and hides nothing afterwards.
     */
    public static void fadeInView(final View view, int duration) {
        final AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setFillBefore(false);
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setDuration(duration);
        view.startAnimation(fadeInAnimation);
    }

    /**
     * Looks the view up by id in the activity and starts the fade with no end listener.
     */
    public static void fadein(Activity activity, int id, int duration) {
        final AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setFillBefore(false);
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setDuration(duration);
        activity.findViewById(id).startAnimation(fadeInAnimation);
    }

    public static int getScreenWidth(Context context, double percent) {
        // Scales the display width in pixels and truncates: 1080 px at 0.5 gives 540, and at 0.333
        // gives 359 (from 359.64).
        return (int) (context.getResources().getDisplayMetrics().widthPixels * percent);
    }

    public static int getSreenHeight(Context context, double percent) {
        // Same scaling as getScreenWidth, applied to the display height.
        return (int) (context.getResources().getDisplayMetrics().heightPixels * percent);
    }

    public static void gotoAppMarket(Context context, String packagename) {
        // Tries the store app through the market scheme first. If that throws, the catch retries
        // with the store's web page, and a second failure is dropped silently.
        try {
            Uri marketUri = Uri.parse("market://details?id=" + packagename);
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context,
            // start the activity.
            Intent intent = new Intent(Intent.ACTION_VIEW, marketUri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                Uri marketUri = Uri.parse("http://play.google.com/store/apps/details?id=" + packagename);
                Intent intent = new Intent(Intent.ACTION_VIEW, marketUri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e2) {
            }
        }
    }


    public static void gotoAccountJalnotia(Activity activity) {
        try {
            // Opens a fixed developer listing in the store app or a browser; any failure is
            // ignored.
            Uri marketUri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio");
            Intent intent = new Intent(Intent.ACTION_VIEW, marketUri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }


    public static void sendFeedback(final Context context, String subject,
                                    String mailAddress) {
        PackageInfo packageInfo = null;

        try {
            // The app's own package info supplies versionName for the subject; if it cannot be
            // read, no mail is started.
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }

        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        DisplayMetrics display = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(display);
        // Pixels divided by dots per inch gives inches, so sizeDip is the diagonal in inches. For
        // example, 1080x1920 at 480 dpi gives 2.25 and 4.0, then sqrt(21.0625) ≈ 4.589, which the
        // format below shows as "4.59".
        double heightDip = display.heightPixels / display.ydpi;
        double widthDip = display.widthPixels / display.xdpi;

        double sizeDip = Math.sqrt(Math.pow(heightDip, 2)
                + Math.pow(widthDip, 2));

        // Shows at most two decimals and drops trailing zeros.
        DecimalFormat df = new DecimalFormat("###.##");

        String subjectMsg = subject + " - Android " + packageInfo.versionName;

        // The body lists device name, pixel size with diagonal, OS release, SDK level and the
        // saved language name, then a dashed line below which the user writes.
        String message = "Device Name: "
                + getDeviceName()
                + "\nScreen: "
                + display.widthPixels
                + "x"
                + display.heightPixels
                + " ("
                + df.format(sizeDip)
                + ")"
                + "\nOS version: "
                + Build.VERSION.RELEASE
                + "\nAndroid SDK: "
                + Build.VERSION.SDK_INT
                + "\nLanguage: "
                + UtilLanguage.getLanguage(context)
                + "\n"
                + "----------" + "\n";


        // On older versions the address travels in the mailto data, so only apps that accept
        // mailto are offered.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + mailAddress));
        intent.putExtra(Intent.EXTRA_SUBJECT, subjectMsg);
        intent.putExtra(Intent.EXTRA_TEXT, message);

        // On API 28+ send through ACTION_SEND restricted to mail apps by a mailto selector
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
            selectorIntent.setData(Uri.parse("mailto:"));
            intent = new Intent(Intent.ACTION_SEND);
            // The ACTION_SEND intent has no data URI, so the recipient goes in EXTRA_EMAIL as a
            // one-element array.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailAddress});
            intent.putExtra(Intent.EXTRA_SUBJECT, subjectMsg);
            intent.putExtra(Intent.EXTRA_TEXT, message);
            intent.setSelector(selectorIntent);
        }

        // If no app can handle the chooser, the exception is swallowed and nothing opens.
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_feedback)));
        } catch (ActivityNotFoundException ex) {
        }
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The test is case sensitive. Manufacturer "acme" with model "acme X1" gives "Acme X1",
        // and model "X1" also gives "Acme X1", but model "Acme X1" fails the prefix test and gives
        // "Acme Acme X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private static String capitalize(String s) {
        // Null or empty input gives an empty string.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        // Only the first character is changed and the rest is kept as is: "acme" becomes "Acme".
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static void gotoJalnotiaFanpageFB(Activity activity) {
        try {
            // Tries the Facebook app's page scheme first. If that throws, the catch opens the web
            // page, and that second call is not guarded. overridePendingTransition follows
            // startActivity so the two custom animations apply to that transition.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001")));
            activity.overridePendingTransition(R.animator.open_next, R.animator.close_main);

        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplestudio")));
            activity.overridePendingTransition(R.animator.open_next, R.animator.close_main);
        }
    }

    public static void gotoMivaVoFanpageFB(Activity activity) {
        try {
            // Same app-then-web pattern as gotoJalnotiaFanpageFB, for another page.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000002")));
            activity.overridePendingTransition(R.animator.open_next, R.animator.close_main);

        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/example.page")));
            activity.overridePendingTransition(R.animator.open_next, R.animator.close_main);
        }
    }

    public static String decryption(String desString, int key) {
        // The shift is (key % 10) + 49, so it lies between 40 and 58 because a negative key leaves
        // a negative remainder. For example, key 23 gives 52 and key -3 gives 46.
        final int MY_DECRYPT_KEY = ((key % 10) + 49);
        String encrString = "";
        // Null or empty input gives an empty string.
        if (desString == null || desString.equals(""))
            return encrString;
        else {
            char word[] = desString.toCharArray();
            for (char s : word) {
                // Subtracts the shift from each char; the cast to char wraps modulo 65536, so a
                // result below zero wraps instead of failing.
                char ct = (char) (s - MY_DECRYPT_KEY);
                // encryption_ writes spaces as '@' before shifting, so a decoded '@' becomes a
                // space again; an '@' in the original text also comes back as a space.
                if (ct == '@')
                    ct = ' ';
                encrString += Character.toString(ct);

            }

            return encrString;
        }
    }

    public static String encryption_(String desString, int key) {
        // Uses the same shift as decryption, so decryption(encryption_(s, k), k) returns s with
        // every '@' turned into a space. With key 23, "a b" becomes chars 149, 't' (from '@',
        // 64+52) and 150.
        final int MY_DECRYPT_KEY = ((key % 10) + 49);
        String encrString = "";
        char word[] = desString.toCharArray();
        for (char s : word) {
            if (s == ' ')
                s = '@';
            char ct = (char) (s + MY_DECRYPT_KEY);
            encrString += Character.toString(ct);

        }
        return encrString;
    }

    public static boolean isOnline(Context context) {
        // A null context gives false.
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online; no active network gives false.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {

            return true;

        }
        return false;
    }

    /**
     * Set font name for Textview
     */
    public static void setLayoutFontByPath(Context context, String path,
                                           View... views) {
        Typeface font = null;
        try {
            // A missing or unreadable font asset throws here, and the catch returns without
            // touching any view.
            font = Typeface.createFromAsset(context.getAssets(), path);

            if (font == null)
                return;
        } catch (Exception e) {
            return;
        }

        for (View view : views) {
            // Null entries in the varargs are skipped, and views that are not text views are left
            // unchanged.
            if (view != null) {

                if (view instanceof TextView)
                    ((TextView) view).setTypeface(font);

                if (view instanceof Button)
                    ((Button) view).setTypeface(font);

                if (view instanceof EditText)
                    ((EditText) view).setTypeface(font);

                if (view instanceof CheckBox)
                    ((CheckBox) view).setTypeface(font);
            }
        }
    }

    public static boolean isSdcardConnected() {
        // Only MEDIA_MOUNTED counts; a read-only mount or removed storage gives false.
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Check if device is tablet or not
     *
     * @return boolean
     */
    public static boolean isTablet(Context context) {
        // Masks the size bits out of screenLayout; LARGE and the higher XLARGE pass, while SMALL
        // and NORMAL give false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static Bitmap getScreenShot(Activity context) {
        View v = context.getWindow().getDecorView().getRootView();
        if (v == null)
            return null;

        // The bitmap matches the view's current size at 4 bytes per pixel, so 1080x1920 takes
        // about 8.3 MB. A view that has not been laid out yet has size 0, and createBitmap then
        // throws.
        Bitmap bitmap = Bitmap
                .createBitmap(v.getWidth(), v.getHeight(),
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws the whole view tree into the bitmap on the calling thread.
        v.draw(canvas);
        v.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public static String md5(String in) {
        // Null, empty or whitespace-only input gives an empty string.
        if (in == null)
            return "";
        in = in.trim();
        if (in.equals(""))
            return "";

        in = "YOUR_MD5_SALT" + in;

        // The input has been trimmed and prefixed with a fixed salt, so equal text always gives
        // equal output, but it differs from the plain MD5 of the text.
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            digest.update(in.getBytes());
            byte[] messageDigest = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns negative bytes into 0 to 255, and padding keeps two
                // digits per byte. Byte 0x0A gives "a", which is padded to "0a", and byte -1 gives
                // "ff", so the result is 32 lowercase hex characters.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2) {
                    h = "0" + h;
                }

                hexString.append(h);
            }
            return hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the digest fails; it returns the salted input rather than a hash.
        return in;
    }

    public static boolean isAppInstall(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // the catch turns that into false.
            context.getPackageManager().getPackageInfo(
                    packageName, 0);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static void openApp(Context context, String packageName) {
        try {
            // The launch intent is null when the package has no launcher activity; startActivity
            // then throws, and the catch leaves nothing opened.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static int getImageId(Context context, String imageName) {
        // Takes a resource name without extension and returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(imageName,
                "drawable", context.getPackageName());
    }

    public static boolean isLandScape(Context context) {
        if (context == null)
            return false;
        // A null context gives false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Replaces the alpha channel of color with transPercent percent of 255.
     */
    public static int getAlphaColor(int color, int transPercent) {
        // transPercent 50 gives 50*255/100 = 127, so 0xFF112233 becomes 0x7F112233; 100 gives 255
        // and 0 gives a fully transparent color.
        return (color & 0xFFFFFF) | ((transPercent * 255 / 100) << 24);
    }

    public static void gotoNewApp(final Context context, String packageName) {
        // An installed app is opened; otherwise the store page opens when online.
        if (isAppInstall(context, packageName)) {
            openApp(context, packageName);
        } else {
            // When offline, the toast is posted through a Handler bound to the calling thread's
            // Looper, so this must run on a Looper thread such as the main thread. The toast
            // appears when that queue handles the message.
            if (isOnline(context)) {
                gotoAppMarket(context, packageName);
            } else
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(final Message msg) {
                        Toast.makeText(context,
                                R.string.no_internet_connect_download_app, Toast.LENGTH_LONG)
                                .show();
                        return false;
                    }
                }).sendEmptyMessage(0);
        }

    }

    public static void startComboTranslate(final Activity activity) {
        // If the app is not installed, a dialog offers the store page; if it is installed, its
        // activity is started by action string.
        if (!isAppInstall(activity, "com.jalnotia.aatranslate")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View v = activity.getLayoutInflater().inflate(
                    R.layout.alert_dialog_general, null);
            builder.setView(v);
            final TextView tvMessage, tvCancel, tvOK;
            tvMessage = v.findViewById(R.id.tv_message);
            tvCancel = v.findViewById(R.id.tv_cancel);
            tvOK = v.findViewById(R.id.tv_ok);
            tvMessage
                    .setText(R.string.install_translate_app);

            // Exceptions from show are swallowed, and the listeners are still attached to the
            // views in this dialog's own layout.
            final AlertDialog alertDialog = builder.create();
            try {
                alertDialog.show();
                alertDialog.setCanceledOnTouchOutside(true);
            } catch (Exception e2) {
            }

            // OK opens the store listing and then closes the dialog.
            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoAppMarket(activity, "com.jalnotia.aatranslate");
                    alertDialog.dismiss();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        } else {
            // An installed app that does not declare this action makes startActivity throw
            // ActivityNotFoundException.
            activity.startActivity(new Intent(
                    "com.jalnotia.aatranslate.ComboTranslateActivity"));

        }
    }

    public static void startPronunciation(final Activity activity) {
        // Same dialog flow as startComboTranslate, but an installed app is started through its
        // launch intent via openApp.
        if (!isAppInstall(activity, "com.jalnotia.englishpronunciation")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View v = activity.getLayoutInflater().inflate(
                    R.layout.alert_dialog_general, null);
            builder.setView(v);
            final TextView tvMessage, tvCancel, tvOK;
            tvMessage = v.findViewById(R.id.tv_message);
            tvCancel = v.findViewById(R.id.tv_cancel);
            tvOK = v.findViewById(R.id.tv_ok);
            tvMessage
                    .setText(R.string.install_english_pronunciation_app);

            final AlertDialog alertDialog = builder.create();
            try {
                alertDialog.show();
                alertDialog.setCanceledOnTouchOutside(true);
            } catch (Exception e2) {
            }

            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoAppMarket(activity, "com.jalnotia.englishpronunciation");
                    alertDialog.dismiss();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        } else {
            openApp(activity, "com.jalnotia.englishpronunciation");
        }
    }

    public static void share(Activity activity, String subject, String description) {
        // The link always points to the calling app's own store page.
        Uri marketUri = Uri
                .parse("http://play.google.com/store/apps/details?id="
                        + activity.getPackageName());
        Intent sharingIntent = new Intent(
                android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        // Description "Try it" gives a body of a blank line, "Try it", a blank line, the link and
        // a final newline.
        String shareBody = "\n" + description + "\n\n";
        shareBody += marketUri.toString() + "\n";
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        activity.startActivity(Intent.createChooser(sharingIntent,
                activity.getString(R.string.choose_how_share)));
    }

    /**
     * Same share text as the other overload, but the link points to the given package instead of
     * the calling app.
     */
    public static void share(Activity activity, String subject, String description,
                             String packageName) {
        Uri marketUri = Uri
                .parse("http://play.google.com/store/apps/details?id="
                        + packageName);
        Intent sharingIntent = new Intent(
                android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        String shareBody = "\n" + description + "\n\n";
        shareBody += marketUri.toString() + "\n";
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        activity.startActivity(Intent.createChooser(sharingIntent,
                activity.getString(R.string.choose_how_share)));
    }

}
