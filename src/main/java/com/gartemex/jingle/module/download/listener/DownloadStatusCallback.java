package com.gartemex.jingle.module.download.listener;

/**
 * Receives lifecycle notifications for a download: start, percentage progress, failure and
 * completion.
 */
public interface DownloadStatusCallback {

    void onStarted();

    void onProgress(int progress);

    void onError(Throwable error);

    void onCompleted();
}
