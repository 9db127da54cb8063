/*
 * Shows the given text in a long toast from the given context; each call makes a new toast.
 */
package mivavo.lib.common;

import android.content.Context;
import android.widget.Toast;

public class UtilMyToast {

    public static void showMyMessage(Context context, String mess) {
        Toast.makeText(context, mess, Toast.LENGTH_LONG).show();
    }
}
