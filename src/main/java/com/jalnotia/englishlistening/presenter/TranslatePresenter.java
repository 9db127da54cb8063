/*
 * Translates a word through two online services and reports each result to a TranslateView on its
 * own. searchByApi subscribes to an Observable that calls the Google endpoint on an io thread and
 * delivers to the main thread, then starts a Yandex request through AndroidNetworking. The Yandex
 * key comes from a stored index that moves cyclically through four keys when a response code is
 * not 200. Google subscriptions sit in the inherited CompositeDisposable, so onDetach cancels
 * them.
 */
package com.jalnotia.englishlistening.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.jalnotia.englishlistening.common.Contants;
import com.jalnotia.englishlistening.common.Util;
import com.jalnotia.englishlistening.controller.ReferenceControl;
import com.jalnotia.englishlistening.interfaceobject.TranslateView;

import mivavo.lib.common.UtilFunction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslatePresenter extends BasePresenter {

    private TranslateView translateView;
    private Context context;

    /**
     * initKey must run here because searchYandexApi reads the key map.
     */
    public TranslatePresenter(Context context, TranslateView translateView) {
        this.context = context;
        this.translateView = translateView;
        initKey();
    }

    /**
     * Reads only the first response line and takes the first quoted string after the leading
     * brackets. Example: a line starting [[["Hola","Hello",... becomes ["Hola","Hello",...], which
     * splits on quotes into "[", "Hola", ..., so "Hola" is returned. IOException yields null, but
     * an unexpected shape, such as no "]", throws from substring and reaches the caller.
     */
    private String searchByGoogle(String query, String from, String to) throws IOException {
        String result = null;
        BufferedReader in = null;
        try {
            String str = "https://translate.googleapis.com/translate_a/single?client=gtx&sl="
                    + from + "&tl=" + to + "&dt=t&q=" + URLEncoder.encode(query, "UTF-8");
            URLConnection conn = new URL(Util.getServerUrl(str)).openConnection();
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            result = in.readLine();
            in.close();
            if (result == null || result.equals("")) {
                return result;
            }
            System.out.println(result + "\n\n");
            result = result.substring(2, result.indexOf("]") + 1);
            // The lookbehind splits only on quotes not preceded by a backslash, so escaped quotes
            // inside the translation stay in one piece.
            String[] tabResult = result.split("(?<!\\\\)\"");

            if (tabResult.length > 1)
                return tabResult[1].replace("\\n", "\n").replaceAll("\\\\(.)", "$1");

        } catch (IOException e) {
        } finally {
            IOUtils.closeQuietly(in);
        }
        return null;
    }

    /**
     * Cold Observable: the request runs on each subscription. It emits one string and completes,
     * or errors with a message holding an error code: NETWORK when offline, API for an empty
     * result, and NULL for anything thrown. The onComplete calls after onError have no effect
     * because the emitter is already terminated.
     */
    public Observable<String> getWordByGoogleApi(final String word, final String from, final String to) {
        return Observable.create(emitter -> {
            try {
                if (UtilFunction.isOnline(context)) {
                    final String result = searchByGoogle(word, from, to);
                    if (!TextUtils.isEmpty(result)) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(result);
                            emitter.onComplete();
                        }
                    } else {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.API)));
                            emitter.onComplete();
                        }
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NETWORK)));
                        emitter.onComplete();
                    }
                }
            } catch (Throwable e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * The two lookups run independently, so the view may get a Google result, a Yandex result, or
     * an error from either. Every Google failure is reported as GOOGLEAPI whatever its cause, and
     * contextController is where the Yandex key index is read and stored.
     */
    public void searchByApi(Context contextController, String word, String from, String to) {
        getCompositeDisposable().add(getWordByGoogleApi(word, from, to)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    translateView.showMeanWordByGoogleFinish(result);
                }, error -> {
                    translateView.showError(String.format("%s", Contants.ErrorCode.GOOGLEAPI));
                })
        );
        searchYandexApi(contextController, word, from, to);
    }

    /**
     * Index-to-key map; indices 0 to 3 match the rotation bounds in searchYandexApi.
     */
    private HashMap<Integer, String> yandexKeys;

    /**
     * Returns null for an index outside 0 to 3.
     */
    private String getKey(int index) {
        return yandexKeys.get(index);
    }

    private void initKey() {
        yandexKeys = new HashMap<>();
        yandexKeys.put(0, "YOUR_YANDEX_API_KEY_0");
        yandexKeys.put(1, "YOUR_YANDEX_API_KEY_1");
        yandexKeys.put(2, "YOUR_YANDEX_API_KEY_2");
        yandexKeys.put(3, "YOUR_YANDEX_API_KEY_3");
    }

    /**
     * Cancelling the "yandex" tag first leaves only the newest query able to deliver a result. The
     * brace placeholders in the URL are filled by the path parameters below.
     */
    private void searchYandexApi(final Context context, String word, String from, String to) {
        final int indexKeyCurrent = ReferenceControl.getIndexKeyTranslate(context);
        // cancel with tag
        AndroidNetworking.cancel("yandex");
        AndroidNetworking.get(Util.getServerUrl("https://translate.yandex.net/api/v1.5/tr.json/translate?key={key}&text={text}&lang={lang}&[format={format}]&[options={options}]&[callback=null]"))
                .addPathParameter("key", getKey(indexKeyCurrent))
                .addPathParameter("text", word)
                .addPathParameter("lang", from + "-" + to)
                .addPathParameter("format", "html")
                .addPathParameter("options", "1")
                .setTag("yandex")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                // The JSON body's "code" field is compared with 200, separately
                                // from the HTTP status.
                                if (response.getInt("code") == HttpURLConnection.HTTP_OK) {
                                    if (translateView != null)
                                        // "text" is an array of translations; the first is shown.
                                        translateView.showMeanWordByYandexFinish(response.getJSONArray("text").getString(0));
                                } else if (indexKeyCurrent >= 3) {
                                    // rotate to the next API key
                                    ReferenceControl.setIndexKeyTranslate(context, 0);
                                } else {
                                    // Example: a failure with index 1 stores 2, so the next search
                                    // uses key 2; this request is not retried and the view gets no
                                    // callback. A null response also produces no callback.
                                    ReferenceControl.setIndexKeyTranslate(context, indexKeyCurrent + 1);
                                }
                            } catch (JSONException e) {
                                // Missing fields, such as no "code" or an empty "text" array, end
                                // up here as an API error.
                                if (translateView != null)
                                    translateView.showError(String.format("%s", Contants.ErrorCode.API));
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (translateView != null)
                            translateView.showError(String.format("%s", Contants.ErrorCode.API));
                    }
                });

    }
}
