/*
 * Base activity on the AppCompat action bar that, whenever it finishes, may open a promotion
 * screen for another listed app or a rating screen. getAppList fills the shared static app list
 * once in the background. getAppEntryAdmod then picks from that list during showAds, so a
 * promotion can only appear after a fetch has completed. It also sets up one process-wide image
 * loader; both displayImage overloads use its static handle and do nothing until initImageLoader
 * has run.
 */
package com.jalnotia.englishlistening.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.englishlistening.awabeapp.AdmodJalnotiaAppActivity;
import com.jalnotia.englishlistening.awabeapp.AppEntry;
import com.jalnotia.englishlistening.awabeapp.JalnotiaAppController;
import com.jalnotia.englishlistening.awabeapp.DefJalnotiaApp;
import com.jalnotia.englishlistening.awabeapp.RatingJalnotiaAppActivity;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.WebserviceMess;
import mivavo.lib.controler.ReferenceControl;

import java.util.ArrayList;

public class BaseActionBarActivity extends AppCompatActivity {
    /**
     * Set only by initImageLoader and null until then, so displayImage silently skips any call
     * made earlier.
     */
    public static ImageLoader imageloader;
    /**
     * Options for the two-argument displayImage: images are cached in memory and on disk, and EXIF
     * orientation is applied.
     */
    public static DisplayImageOptions optionsImage = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).build();


    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Back presses route here too, so closing the screen either way runs showAds right after the
     * activity is marked finishing.
     */
    @Override
    public void finish() {
        super.finish();
        showAds();
    }


    /**
     * When offline this does nothing. A promoted entry is launched only if one exists and pro is
     * inactive. In every other case, including pro users, the rating screen opens if the app is
     * not yet marked as rated.
     */
    public void showAds() {
        if (!UtilFunction.isOnline(this)) {
            return;
        }
        AppEntry appEntry = getAppEntryAdmod(this);
        if (appEntry != null && !ReferenceControl.isProActive(this)) {
            Intent intent = new Intent(this, AdmodJalnotiaAppActivity.class);
            intent.putExtra(AdmodJalnotiaAppActivity.EXTRA_APP_ENTRY, appEntry);
            startActivity(intent);
        } else {
            if (!ReferenceControl.isRatedApp(this)) {
                Intent intent = new Intent(this, RatingJalnotiaAppActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Fetches the promoted app list only while the shared list is null or empty; once it is
     * filled, later calls return at once.
     */
    protected void getAppList() {
        if (DefJalnotiaApp.appList != null && DefJalnotiaApp.appList.size() > 0) {
            return;
        }
        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(DefJalnotiaApp.MESS_ID_GET_LIST_APP_JALNOTIA);

        // The Handler binds to the calling thread's looper, so the result is stored on that
        // thread. A null payload leaves the list null, and the next call fetches again.
        new JalnotiaAppController(this, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                WebserviceMess m = (WebserviceMess) msg.obj;
                DefJalnotiaApp.appList = (ArrayList<AppEntry>) m.getData();
                return false;
            }
        }), mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the first entry, in list order, whose package is not installed and whose int stored
     * under that package name is below NUM_ADS_APP. For example, with a limit of 3, an uninstalled
     * app stored at 2 qualifies but one stored at 3 is skipped. Returns null when the list is
     * absent or empty, or when nothing matches.
     */
    protected AppEntry getAppEntryAdmod(Context context) {
        if (DefJalnotiaApp.appList == null || DefJalnotiaApp.appList.size() == 0) {
            return null;
        }

        for (AppEntry appEntry : DefJalnotiaApp.appList) {
            if (!UtilFunction.isAppInstall(context, appEntry.getStrpackage())) {
                int value = ReferenceControl.getIntValue(context, appEntry.getStrpackage());
                if (value < AdmodJalnotiaAppActivity.NUM_ADS_APP) {
                    return appEntry;
                }
            }
        }
        return null;
    }

    public void showToast(String mess) {
        Toast.makeText(this, mess, Toast.LENGTH_LONG).show();
    }

    /**
     * Configures the shared loader to run two threads below normal priority that take tasks first
     * in, first out. Images fade in over 500 ms after a 50 ms delay, and the LRU memory cache
     * holds 1024 * 1024 = 1,048,576 bytes. Call this before any displayImage call.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(500))
                .delayBeforeLoading(50).cacheInMemory(true).cacheOnDisk(false)
                .considerExifParams(false).bitmapConfig(Bitmap.Config.ARGB_8888)
                .handler(new Handler()).build();

        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(2).threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(1024 * 1024)).memoryCacheSize(1024 * 1024)
                .memoryCacheSizePercentage(13).imageDownloader(new BaseImageDownloader(context))
                .defaultDisplayImageOptions(defaultOptions).build();
        ImageLoader.getInstance().init(configuration);
        imageloader = ImageLoader.getInstance();
    }


    /**
     * Uses the caller's options instead of optionsImage; does nothing before initImageLoader.
     */
    public static void displayImage(String imgUrl, ImageView img, DisplayImageOptions options) {
        if (imageloader != null) {
            imageloader.displayImage(imgUrl, img, options);
        }
    }

    public static void displayImage(String imgUrl, ImageView img) {
        if (imageloader != null) {
            imageloader.displayImage(imgUrl, img, optionsImage);
        }
    }


}
