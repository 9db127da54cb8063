/* Stand-in for Fast Android Networking (not served here): the entry point, backed by OkHttp. */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/** Starts GET and download requests, and cancels them by tag. */
public final class AndroidNetworking {
    private AndroidNetworking() {
    }

    /** A GET whose URL may hold {name} parts filled by addPathParameter. */
    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    /** A download of url into dirPath/fileName. */
    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }

    /** Cancels the queued and running requests with this tag; their listeners hear nothing more. */
    public static void cancel(Object tag) {
        ANRequest.cancelByTag(tag);
    }
}
