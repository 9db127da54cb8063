/*
 * Shows one promoted app, taken from the AppEntry in the intent, in a dialog-style window with its
 * name, description and icon, and counts each time it is shown. The entry is read first; without
 * it the activity closes before any counting or layout. Two ReferenceControl counters go up each
 * time the app is shown: one keyed by the app's package name and one overall total. The window
 * closes only through Cancel or Install, because back presses and outside touches are ignored.
 * Install opens the store page for that package before closing.
 */
package com.jalnotia.englishlistening.awabeapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotia.englishstory.R;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import mivavo.lib.common.UtilFunction;
import mivavo.lib.controler.ReferenceControl;

public class AdmodJalnotiaAppActivity extends Activity {

    /**
     * Placeholder only; onCreate replaces it with the entry from the intent.
     */
    private AppEntry entry = new AppEntry();
    /**
     * Shows the app-icon drawable while the icon loads and when loading fails, and caches icons
     * both in memory and on disk.
     */
    DisplayImageOptions optionsImage = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ic_android_app)
            .showImageOnLoading(R.drawable.ic_android_app).cacheOnDisk(true)
            .cacheInMemory(true).considerExifParams(true).build();

    ImageLoader imageloader;
    ImageView imgIconApp;
    TextView tvAppName;
    TextView tvAppDes;

    /**
     * Intent extra key under which callers put the Serializable AppEntry to show.
     */
    public static final String EXTRA_APP_ENTRY = "EXTRA_APP_ENTRY";
    public static final int NUM_ADS_APP = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        entry = (AppEntry) getIntent().getSerializableExtra(EXTRA_APP_ENTRY);
        if (entry == null) {
            finish();
            return;
        }

        // #TRACKING#
        int numAds = ReferenceControl.getIntValue(this, entry.getStrpackage());
        // The stored value for this package goes up by one, for example 3 becomes 4; it is saved
        // before the layout is set, so the count stands even if later setup throws.
        numAds += 1;
        ReferenceControl.putIntValue(this, entry.getStrpackage(), numAds);

        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_admod_appawabe);

        // Sized after setContentView to the width UtilFunction.getScreenWidth returns for factor
        // 0.9, with wrap-content height; the transparent drawable replaces the window's default
        // background.
        getWindow().setLayout(UtilFunction.getScreenWidth(this, 0.9),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Together with the empty onBackPressed below, this leaves the two buttons as the only way
        // to close.
        setFinishOnTouchOutside(false);

        imgIconApp = findViewById(R.id.img_icon_app);
        tvAppName = findViewById(R.id.tv_title);
        tvAppDes = findViewById(R.id.tv_des);

        tvAppName.setText(entry.getName());
        tvAppDes.setText(entry.getDes());

        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_install).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UtilFunction.gotoAppMarket(AdmodJalnotiaAppActivity.this,
                                entry.getStrpackage());

                        finish();
                    }
                });

        // The loader is set up just before the first displayImage call; optionsImage is passed
        // there, so it is used for this call in place of the loader's default options.
        initImageLoader(this);
        if (imageloader != null) {
            imageloader.displayImage(entry.getLinkIcon(), imgIconApp, optionsImage);
        }

        // #TRACKING#
        int count = ReferenceControl.getNumAdsApp(this);
        count += 1;
        ReferenceControl.setNumAdsApp(this, count);
    }

    /**
     * Left empty so the back key does not close the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Initialises the shared ImageLoader singleton and stores it in the field: two worker threads
     * below normal priority taking tasks in FIFO order, an LRU memory cache of 1,048,576 bytes (1
     * MiB), and default options with a 500 ms fade-in after a 50 ms delay and no disk cache. It
     * runs on every onCreate.
     */
    private void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(500))
                .delayBeforeLoading(50).cacheInMemory(true).cacheOnDisk(false)
                .considerExifParams(false).bitmapConfig(Bitmap.Config.ARGB_8888)
                .handler(new Handler()).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPoolSize(2)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(1048576))
                .memoryCacheSize(1048576).memoryCacheSizePercentage(13)
                .imageDownloader(new BaseImageDownloader(context))
                .defaultDisplayImageOptions(options).build();
        ImageLoader.getInstance().init(config);
        imageloader = ImageLoader.getInstance();
    }
}
