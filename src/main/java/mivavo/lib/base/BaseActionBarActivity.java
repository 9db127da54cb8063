/*
 * Base activity that runs an ad step each time it finishes and keeps a process-wide image loader.
 * Back presses go through finish(), which calls showAds() after super.finish(). showAds() either
 * opens a promotion screen for a listed app that is not installed yet, or a rating screen. Which
 * one it picks depends on the static DefJalnotiaApp.appList: getAppList() fills it in the
 * background and getAppEntryAdmod() reads it. The static image helpers do nothing until
 * initImageLoader() has set imageloader.
 */
package mivavo.lib.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import com.jalnotia.englishlistening.awabeapp.AdmodJalnotiaAppActivity;
import com.jalnotia.englishlistening.awabeapp.AppEntry;
import com.jalnotia.englishlistening.awabeapp.JalnotiaAppController;
import com.jalnotia.englishlistening.awabeapp.DefJalnotiaApp;
import com.jalnotia.englishlistening.awabeapp.RatingJalnotiaAppActivity;
import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.WebserviceMess;
import mivavo.lib.controler.ReferenceControl;

import java.util.ArrayList;

public class BaseActionBarActivity extends AppCompatActivity {

	/**
	 * Memory and disk caching with EXIF orientation; used by the two-argument displayImage, unlike
	 * the memory-only defaults set in initImageLoader.
	 */
	public static DisplayImageOptions optionsImage = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.build();

	@Override
	public void onBackPressed() {
		// Routed through finish() so a back press triggers the same ad step as any other close.
		finish();
	}

	public void finish() {
		super.finish();

		// Runs after super.finish(), so any promotion or rating screen it starts opens as this
		// activity closes.
		showAds();
	}

	/**
	 * Does nothing offline. The promotion screen wins over the rating screen. Pro users never get
	 * the promotion but still get the rating screen until they have rated.
	 */
	public void showAds() {
		// check network connection
		if (!UtilFunction.isOnline(this))
			return;

		// find first AdmodApp has not installed
		AppEntry appEntry = getAppEntryAdmod(this);

		if (appEntry != null && !ReferenceControl.isProActive(this)) {
			Intent intent = new Intent(this, AdmodJalnotiaAppActivity.class);
			intent.putExtra(AdmodJalnotiaAppActivity.EXTRA_APP_ENTRY, appEntry);
			startActivity(intent);
		} else if (!ReferenceControl.isRatedApp(this)) {
			startActivity(new Intent(this, RatingJalnotiaAppActivity.class));
		}
	}

	/**
	 * Fetches the promoted-app list once per process and keeps it in the static
	 * DefJalnotiaApp.appList; a non-empty list means no new request.
	 */
	protected void getAppList() {
		// An empty list returned by the service counts as not loaded, so the next call requests it
		// again.
		if (DefJalnotiaApp.appList != null && DefJalnotiaApp.appList.size() > 0)
			return;
		WebserviceMess message = new WebserviceMess();
		message.setMessId(DefJalnotiaApp.MESS_ID_GET_LIST_APP_JALNOTIA);

		// Handler(Callback) binds to the calling thread's Looper, so this must run on a thread
		// that has one, typically the main thread.
		Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				WebserviceMess message = (WebserviceMess) msg.obj;
				// Unchecked cast; the whole shared list is replaced with whatever the controller
				// put in the message data.
				DefJalnotiaApp.appList = (ArrayList<AppEntry>) message.getData();
				return false;
			}
		});

		JalnotiaAppController controller = new JalnotiaAppController(this, handler, message);
		// The thread-pool executor lets this request run alongside other AsyncTasks instead of
		// waiting in the serial queue.
		controller.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Walks the list in order and returns the first entry that is neither installed nor already
	 * counted NUM_ADS_APP times. The count is stored under its package name. For example, if A is
	 * installed, B's count has reached the limit, and C is uninstalled and below it, C is
	 * returned. Returns null when the list is null or empty, or when no entry qualifies.
	 */
	protected AppEntry getAppEntryAdmod(Context ctx) {
		boolean found = false;
		if (DefJalnotiaApp.appList != null && DefJalnotiaApp.appList.size() != 0)
			for (AppEntry entry : DefJalnotiaApp.appList) {
				found = UtilFunction.isAppInstall(ctx, entry.getStrpackage());

				if (!found && ReferenceControl.getIntValue(ctx, entry.getStrpackage()) < AdmodJalnotiaAppActivity.NUM_ADS_APP)
					// this app has not been installed
					return entry;
			}

		return null;
	}

	public void showToast(String mess) {
		Toast.makeText(this, mess, Toast.LENGTH_LONG).show();
	}

	/*---------------------- image handle ---------------*/
	public static ImageLoader imageloader;

	public static void initImageLoader(Context context) {
		// Default options: 500 ms fade-in, 50 ms delay, memory-only caching, ARGB_8888 bitmaps,
		// and a Handler on the calling thread's Looper.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(500))
				.delayBeforeLoading(50).cacheInMemory(true)
				.cacheOnDisk(false).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.handler(new Handler()).build();

		// Two loader threads take tasks in FIFO order, and only one decoded size per image is kept
		// in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(2)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(1 * 1024 * 1024))
				.memoryCacheSize(1 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.imageDownloader(new BaseImageDownloader(context))
				.defaultDisplayImageOptions(defaultOptions).build();

		ImageLoader.getInstance().init(config);

		// This is the only place imageloader is assigned; until then both displayImage overloads
		// return without doing anything.
		imageloader = ImageLoader.getInstance();
	}

	public static void displayImage(String imageUrl, ImageView imageView,
									DisplayImageOptions options) {
		if (imageloader != null)
			imageloader.displayImage(imageUrl, imageView, options);
	}

	public static void displayImage(String imageUrl, ImageView imageView) {
		if (imageloader != null)
			imageloader.displayImage(imageUrl, imageView,
					optionsImage);
	}
}
