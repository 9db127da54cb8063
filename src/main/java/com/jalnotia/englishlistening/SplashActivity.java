package com.jalnotia.englishlistening;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.jalnotia.englishlistening.common.Def;
import com.jalnotia.englishlistening.controller.ServerDataController;

import mivavo.lib.common.UtilLanguage;
import mivavo.lib.common.UtilMyToast;
import mivavo.lib.common.WebserviceMess;

/**
 * Launcher: saves the device language on the first start and copies the bundled lesson database
 * out of the assets, then opens Home.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilLanguage.setLanguageCode(this);

        WebserviceMess webserviceMess = new WebserviceMess();
        webserviceMess.setMessId(Def.MESS_ID_CHECK_DB_ON_START_UP);
        // Home opens only from this callback, after the check has finished. It therefore never
        // starts while the database is still being copied.
        new ServerDataController(this, new Handler(msg -> {
            WebserviceMess reply = (WebserviceMess) msg.obj;
            // Without storage the lessons cannot be read; Home still opens, empty.
            if (reply.getErrorCode() == Def.RST_CODE_FAIL_SDCARD) {
                UtilMyToast.showMyMessage(this, getString(com.mivavo.library.R.string.not_found_sdcard));
            }
            startActivity(new Intent(this, HomeActivity.class));
            // Finishing means Back from Home leaves the app instead of coming back here.
            finish();
            return false;
        }), webserviceMess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
