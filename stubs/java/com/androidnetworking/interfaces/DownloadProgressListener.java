/* Stand-in for Fast Android Networking (not served here): told how far a download has got. */
package com.androidnetworking.interfaces;

/** Told the bytes written so far and the total (-1 when the server sent no length). */
public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
