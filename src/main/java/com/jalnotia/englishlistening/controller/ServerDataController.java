/*
 * Runs one local data request off the main thread and hands the result to a Handler. The id of the
 * request message picks the work in doInBackground: copying the bundled database at startup, or
 * reading lessons, recommendations, topics or one topic's lessons through ListeningDB. Each branch
 * returns a new WebserviceMess tagged with that id, and onPostExecute posts it as a Message's obj.
 * setProgressBar must be called before execute, because onPreExecute reads the flag only once.
 */
package com.jalnotia.englishlistening.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalnotia.englishlistening.common.Def;
import com.jalnotia.englishlistening.database.ListeningDB;

import mivavo.lib.common.UtilStorage;
import mivavo.lib.common.WebserviceMess;

import java.io.File;

public class ServerDataController extends AsyncTask<Void, Void, Object> {
    protected static final String TAG = "ServerDataController";

    private ProgressDialog progress = null;
    private final WebserviceMess reqMessage;
    private final Handler handler;
    private final Context context;
    /**
     * Becomes true only through setProgressBar; otherwise the dialog is built but never shown.
     */
    private Boolean showProgressBar;
    private String progressTitle, progressContent;

    public ServerDataController(Context context, Handler handler,
            WebserviceMess reqMessage) {
        this.context = context;
        this.handler = handler;
        this.reqMessage = reqMessage;
        this.showProgressBar = false;
        System.gc();
    }

    public void setProgressBar(String progTitle, String progContent) {
        this.showProgressBar = true;
        this.progressTitle = progTitle;
        this.progressContent = progContent;
    }

    public void setProgressBar(String progTitle, int resMess) {
        this.showProgressBar = true;
        this.progressTitle = progTitle;
        this.progressContent = context.getString(resMess);
    }

    @Override
    protected void onPreExecute() {

        // If the dialog cannot be built, the method returns early and progress stays null, which
        // dismissDialog then skips.
        try {
            progress = new ProgressDialog(context);
        } catch (Exception e) {
            return;
        }

        if (showProgressBar) {

            progress.setTitle(progressTitle);
            progress.setMessage(progressContent);
            progress.show();
            // With cancelable false the back key doesn't cancel the dialog, so the listener below
            // runs only on a cancel made from code; it then cancels this task and closes the
            // dialog.
            progress.setCancelable(false);
            progress.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    ServerDataController.this.cancel(true);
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

        if (isCancelled())
            return;

        if (handler != null) {
            // The message's what is the request id, so one handler can tell the replies of several
            // tasks apart; with no handler the result is dropped and only the dialog closes.
            Message message = handler.obtainMessage(reqMessage.getMessId());
            message.obj = result;
            message.sendToTarget();
        }

        dismissDialog();

    }

    private void dismissDialog() {

        if (progress != null) {

            // Dismissing while the Activity is finishing is skipped, and any other dismiss failure
            // is ignored.
            if (context != null && context instanceof Activity && ((Activity) context).isFinishing())
                return;

            try {
                progress.dismiss();
            } catch (Exception e) {
            }
        }

    }

    @Override
    protected Object doInBackground(Void... arg0) {

        // An id that matches no case returns this fresh message with no id or data set.
        WebserviceMess mess = new WebserviceMess();

        // Dispatch on the request's message id
        switch (reqMessage.getMessId()) {

        case Def.MESS_ID_CHECK_DB_ON_START_UP:
            mess = homeCopyDB();
            break;

        case Def.MESS_ID_GET_ALL_LESSON:
            mess = getAllLesson();
            break;

        case Def.MESS_ID_GET_RECOMMEND:
            mess = getRecommend();
            break;

        case Def.MESS_ID_GET_LESSON_LIST:
            mess = getLessonList();

            break;

        case Def.MESS_ID_GET_TOPIC_LIST:
            mess = getTopicList();

            break;

        }

        return mess;
    }

    private WebserviceMess getRecommend() {
        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(reqMessage.getMessId());
        ListeningDB db = new ListeningDB(context);
        mess.setData(db.getRecommend());
        return mess;
    }

    private WebserviceMess getAllLesson() {
        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(reqMessage.getMessId());
        ListeningDB db = new ListeningDB(context);
        mess.setData(db.getAllLesson());
        return mess;
    }

    private WebserviceMess getTopicList() {
        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(reqMessage.getMessId());
        ListeningDB db = new ListeningDB(context);
        mess.setData(db.getTopicList());
        return mess;
    }

    private WebserviceMess getLessonList() {
        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(reqMessage.getMessId());

        // The request's data must hold the topic id as an Integer; another type, or null, makes
        // the cast or unboxing throw on the background thread.
        int topic_id = (Integer) reqMessage.getData();

        ListeningDB db = new ListeningDB(context);
        mess.setData(db.getLessonList(topic_id));
        return mess;
    }

    // Copies the bundled database out of the assets unless it is already in storage
    private WebserviceMess homeCopyDB() {
        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(reqMessage.getMessId());
        mess.setErrorCode(Def.RST_CODE_OK);

        // A non-null file means the database already exists in the cache folder, so nothing is
        // copied and the code stays OK.
        File file = UtilStorage.getCacheFile(context,
                Def.SDCARD_FOLDER + File.separator + Def.SDCARD_DATA_FOLDER, Def.SDCARD_DB_NAME);

        if (file != null)
            return mess;

        // Passes 1024*1024*2 = 2,097,152 bytes as the space threshold; a null result means no
        // directory qualified, and the reply carries the storage failure code.
        file = UtilStorage
                .getStorageDirByMinFreeSpace(context, Def.SDCARD_FOLDER, 1024*1024*2, true);

        if (file == null) {
            mess.setErrorCode(Def.RST_CODE_FAIL_SDCARD);
            return mess;
        }

        AssetManager assetManager = context.getAssets();
        // The copy's outcome is not checked, so the reply keeps RST_CODE_OK after it.
        UtilStorage.copyFileOrDir(assetManager, context, Def.SDCARD_DATA_FOLDER, file.getAbsolutePath());

        return mess;
    }

}
