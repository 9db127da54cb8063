/*
 * Lists other apps in a ListView. onCreate sends request MESS_ID_GET_LIST_APP_JALNOTIA to a
 * JalnotiaAppController on the thread pool. The controller copies the bundled database if needed,
 * reads the list and posts it back to the handler field, which builds a JalnotiaAppAdapter from
 * it. The image loader is set up after the request starts. This works because the reply is handled
 * on the main thread only after onCreate has returned.
 */
package com.jalnotia.englishlistening.awabeapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.mivavo.library.R;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import mivavo.lib.common.UtilLanguage;
import mivavo.lib.common.WebserviceMess;

import java.util.ArrayList;

public class JalnotiaAppActivity extends Activity {

    ListView list;

    JalnotiaAppAdapter adapter;

    /**
     * Static so JalnotiaAppAdapter can reach the loader; it stays null until initImageLoader has run.
     */
    public static ImageLoader imageloader;

    AppEntry entry = new AppEntry();

    ArrayList<AppEntry> lstapp;

    /**
     * Runs on the main thread with the controller's reply. msg.what is ignored and msg.obj is
     * taken as the WebserviceMess result. A null object leaves the list unchanged; each reply
     * swaps in a new adapter.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            WebserviceMess mess = (WebserviceMess) msg.obj;
            if (mess == null)
                return false;
            // Unchecked cast: the controller's MESS_ID_GET_LIST_APP_JALNOTIA path stores an
            // ArrayList<AppEntry> as data.
            lstapp = (ArrayList<AppEntry>) mess.getData();
            adapter = new JalnotiaAppAdapter(JalnotiaAppActivity.this, lstapp);
            list.setAdapter(adapter);
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView, so the layout is inflated after the language update.
        UtilLanguage.updateLanguage(this);

        setContentView(R.layout.activity_appawabe);

        list = findViewById(R.id.list_app);
        getData();

        findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initImageLoader(this);
    }

    /**
     * Starts the list request without a progress dialog, since setProgressBar is never called.
     * THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting behind
     * them on the serial executor.
     */
    private void getData() {
        WebserviceMess reqMess = new WebserviceMess();
        reqMess.setMessId(DefJalnotiaApp.MESS_ID_GET_LIST_APP_JALNOTIA);

        JalnotiaAppController controller = new JalnotiaAppController(this, handler,
                reqMess);
        controller.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same setup as in AdmodJalnotiaAppActivity: two low-priority FIFO threads, a 1 MiB LRU memory
     * cache and fade-in defaults. It fills the static field that the adapter checks before loading
     * icons.
     */
    public static void initImageLoader(Context context) {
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
