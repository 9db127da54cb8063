/* Stand-in for Fast Android Networking (not served here): a request, run with OkHttp. */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One GET or download, run on OkHttp's threads. Every listener is called on the main thread, and
 * not at all once the request is cancelled. A failure or a non-2xx reply goes to onError.
 */
public class ANRequest {
    private static OkHttpClient client;

    private final String url;
    private final Object tag;
    private final String dirPath;
    private final String fileName;
    private DownloadProgressListener progressListener;

    private ANRequest(String url, Object tag, String dirPath, String fileName) {
        this.url = url;
        this.tag = tag;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** Cancels the queued and running calls with this tag (used by AndroidNetworking.cancel). */
    public static void cancelByTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : client().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    /** Runs the GET and parses the reply as a JSON object. */
    public void getAsJSONObject(JSONObjectRequestListener listener) {
        Call call = newCall();
        if (call == null) {
            post(null, () -> listener.onError(badUrl()));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(call, () -> listener.onError(connectionError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        post(call, () -> listener.onError(httpError(response.code())));
                        return;
                    }
                    JSONObject json = new JSONObject(body.string());
                    post(call, () -> listener.onResponse(json));
                } catch (IOException e) {
                    post(call, () -> listener.onError(connectionError(e)));
                } catch (JSONException e) {
                    post(call, () -> listener.onError(
                            new ANError(e.getMessage(), e)));
                }
            }
        });
    }

    /**
     * Downloads into dirPath/fileName: the directory is created, the body written to a temporary
     * file beside it, and that file renamed to fileName once complete.
     */
    public void startDownload(DownloadListener listener) {
        Call call = newCall();
        if (call == null) {
            post(null, () -> listener.onError(badUrl()));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(call, () -> listener.onError(connectionError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        post(call, () -> listener.onError(httpError(response.code())));
                        return;
                    }
                    save(call, body);
                    post(call, listener::onDownloadComplete);
                } catch (IOException e) {
                    post(call, () -> listener.onError(connectionError(e)));
                }
            }
        });
    }

    private void save(Call call, ResponseBody body) throws IOException {
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create directory " + dir);
        }
        long total = body.contentLength();
        File temp = File.createTempFile(fileName + ".", ".part", dir);
        try {
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (progressListener != null) {
                        long soFar = done;
                        post(call, () -> progressListener.onProgress(soFar, total));
                    }
                }
            }
            File target = new File(dir, fileName);
            if (!temp.renameTo(target) && !(target.delete() && temp.renameTo(target))) {
                throw new IOException("Cannot rename " + temp + " to " + target);
            }
        } finally {
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    /** A call for this request, or null when the URL cannot be parsed. */
    private Call newCall() {
        Request request;
        try {
            request = new Request.Builder().url(url).tag(tag).build();
        } catch (IllegalArgumentException e) {
            return null;
        }
        return client().newCall(request);
    }

    /** Runs on the main thread unless the call has been cancelled by then. */
    private static void post(Call call, Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (call == null || !call.isCanceled()) {
                runnable.run();
            }
        });
    }

    private ANError badUrl() {
        return new ANError("Bad URL: " + url, null);
    }

    private static ANError connectionError(IOException e) {
        return new ANError(String.valueOf(e), e);
    }

    /**
     * Only the message carries the status here, unlike Fast Android Networking, whose ANError also
     * gives the HTTP code and reply body through getErrorCode and getErrorBody.
     */
    private static ANError httpError(int code) {
        return new ANError("HTTP " + code, null);
    }

    /** Builds a GET; {name} parts of the URL are replaced by URL-encoded values. */
    public static class GetRequestBuilder {
        private final String url;
        private final Map<String, String> pathParameters = new LinkedHashMap<>();
        private Object tag;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder addPathParameter(String key, String value) {
            pathParameters.put(key, value);
            return this;
        }

        public GetRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The priority is ignored here, unlike Fast Android Networking, which uses it to order
         * queued requests.
         */
        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            String filled = url;
            for (Map.Entry<String, String> entry : pathParameters.entrySet()) {
                filled = filled.replace("{" + entry.getKey() + "}", encode(entry.getValue()));
            }
            return new ANRequest(filled, tag, null, null);
        }

        /** UTF-8 URL encoding with spaces as %20, so it fits both path and query. */
        private static String encode(String value) {
            try {
                return URLEncoder.encode(value == null ? "" : value, "UTF-8").replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Builds a download of url into dirPath/fileName. */
    public static class DownloadBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;
        private Object tag;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The priority is ignored here as well, so downloads run in plain OkHttp queue order, not
         * in the priority order that Fast Android Networking keeps.
         */
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, tag, dirPath, fileName);
        }
    }
}
