/*
 * Asks the user to rate this app in a dialog-style window that closes only through its four
 * buttons, because back presses and outside touches are ignored. Rating and Cancel both record the
 * app as rated in ReferenceControl; Rating also opens the store page for this app's own package.
 * Facebook and Remind later close without recording anything.
 */
package com.jalnotia.englishlistening.awabeapp;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jalnotia.englishstory.R;

import mivavo.lib.common.UtilFunction;
import mivavo.lib.controler.ReferenceControl;

public class RatingJalnotiaAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since window features cannot be added once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_rating_appawabe);

        getWindow().setLayout(UtilFunction.getScreenWidth(this, 0.9),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        setFinishOnTouchOutside(false);

        findViewById(R.id.tv_rating).setOnClickListener(v -> {
            ReferenceControl.setRatedApp(getBaseContext(), true);
            UtilFunction.gotoAppMarket(RatingJalnotiaAppActivity.this, getPackageName());
            finish();
        });

        findViewById(R.id.tv_facebook).setOnClickListener(v -> {
            UtilFunction.gotoJalnotiaFanpageFB(RatingJalnotiaAppActivity.this);
            finish();
        });

        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            ReferenceControl.setRatedApp(getBaseContext(), true);
            finish();
        });

        findViewById(R.id.tv_remind_later).setOnClickListener(v -> finish());
    }

    /**
     * Empty so the back key does not close the prompt.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        super.finish();
    }
}
