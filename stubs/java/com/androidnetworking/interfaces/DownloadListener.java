/* Stand-in for Fast Android Networking (not served here): told how a download ended. */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

/** Told how a download ended. */
public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError anError);
}
