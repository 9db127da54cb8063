/*
 * Runs one request on a background thread, chosen by the request's message id. The resulting
 * WebserviceMess goes to a Handler as msg.obj, with msg.what set to that id. Id 0 first makes sure
 * the database file has been copied from assets to external storage, then reads the app list
 * through JalnotiaAppDB; id 1 only copies. An optional progress dialog, enabled through
 * setProgressBar, is shown in onPreExecute and dismissed after the result is sent.
 */
package com.jalnotia.englishlistening.awabeapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.mivavo.library.R;

import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilStorage;
import mivavo.lib.common.WebserviceMess;

import java.io.File;

public class JalnotiaAppController extends
		AsyncTask<Void, Void, Object> {

	protected static final String TAG = "JalnotiaAppController";

	private final Context context;
	private final WebserviceMess reqMessage;
	private final Handler handler;

	private ProgressDialog progress = null;
	private Boolean showProgressBar;
	private String progressTitle;
	private String progressContent;

	public JalnotiaAppController(Context context, Handler handler,
			WebserviceMess objReq) {
		this.context = context;
		this.handler = handler;
		this.reqMessage = objReq;
		showProgressBar = false;
		// Free for memory
		System.gc();
	}

	/**
	 * Must be called before the task executes, because onPreExecute reads these fields only once.
	 */
	public void setProgressBar(String title, String content) {
		this.showProgressBar = true;
		this.progressTitle = title;
		this.progressContent = content;
	}

	public void setProgressBar(String title, int contentId) {
		this.showProgressBar = true;
		this.progressTitle = title;
		this.progressContent = context.getString(contentId);
	}

	@Override
	protected void onPreExecute() {
		try {
			progress = new ProgressDialog(context);
		} catch (Exception e) {
			return;
		}
		if (showProgressBar) {
			progress.setTitle(progressTitle);
			progress.setMessage(progressContent);
			progress.show();

			progress.setCancelable(false);
			progress.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					JalnotiaAppController.this.cancel(true);
					dismissDialog();
				}
			});
		}

		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// A cancelled task sends nothing to the handler.
		if (this.isCancelled()) {
			return;
		}
		if (handler != null) {
			Message msg = handler.obtainMessage(reqMessage.getMessId());
			msg.obj = result;
			msg.sendToTarget();
		}
		dismissDialog();
	}

	/**
	 * Skips dismissal while the owning activity is finishing; any exception thrown by dismiss is
	 * dropped.
	 */
	private void dismissDialog() {
		if (progress != null) {
			if (context != null && context instanceof Activity) {
				if (((Activity) context).isFinishing()) {
					return;
				}
			}
			try {
				progress.dismiss();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected Object doInBackground(Void... params) {
		int messId = reqMessage.getMessId();

		WebserviceMess mess = new WebserviceMess();

		// An unknown id returns an empty WebserviceMess that carries no data.
		switch (messId) {
		case DefJalnotiaApp.MESS_ID_GET_LIST_APP_JALNOTIA:
			mess = getListApp();
			break;
		case DefJalnotiaApp.MESS_ID_HOME_COPY_JALNOTIA_APP_DB:
			mess = homeCopyDB();
			break;

		default:
			break;
		}

		return mess;
	}

	private WebserviceMess getListApp() {
		// Ensures the file exists before JalnotiaAppDB looks for it, and the copy's result code is
		// not used. If no storage qualifies, the database finds no file and the list comes back
		// empty.
		homeCopyDB();
		
		WebserviceMess mess = new WebserviceMess();
		mess.setMessId(reqMessage.getMessId());
		JalnotiaAppDB db = new JalnotiaAppDB(context);
		
		mess.setData(db.getListApp());
		
		return mess;
	}

	private WebserviceMess homeCopyDB() {
		WebserviceMess mess = new WebserviceMess();
		mess.setMessId(reqMessage.getMessId());
		mess.setErrorCode(DefJalnotiaApp.RST_CODE_OK);

		// Needs a folder under SDCARD_FOLDER with at least 2 * 1024 * 1024 = 2,097,152 bytes free;
		// null means none qualified.
		File sdcard = UtilStorage.getStorageDirByMinFreeSpace(context,
				DefJalnotiaApp.SDCARD_FOLDER, 2 * 1024 * 1024, true);
		if (sdcard == null) {
			mess.setErrorCode(DefJalnotiaApp.RST_CODE_FAIL_SDCARD);
			return mess;
		}

		String filePath = sdcard.getAbsolutePath();
		// A file that is already present is kept as is, so the asset is copied only when the
		// folder lacks it.
		if (new File(filePath, context.getString(R.string.sdcard_jalnotia_db_new))
				.exists()) {
			return mess;
		}

		UtilFunction.sleep(100);

		AssetManager assetManager = context.getAssets();
		UtilStorage.copyFileOrDir(assetManager, context,
				context.getString(R.string.sdcard_jalnotia_db_new),
				sdcard.getAbsolutePath());

		return mess;
	}

}
