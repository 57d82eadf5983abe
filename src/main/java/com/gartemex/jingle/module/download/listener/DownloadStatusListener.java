/*
 * Adapts FileDownloader task events to a `DownloadStatusCallback`, turning byte counts into
 * percentages. The pending and paused events do nothing. Every forward is skipped when no callback
 * was given.
 */
package com.gartemex.jingle.module.download.listener;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.gartemex.jingle.common.util.Logger;

public class DownloadStatusListener extends FileDownloadListener {

    private Context context;
    private DownloadStatusCallback callback;

    public DownloadStatusListener(Context context, DownloadStatusCallback callback){
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void started(BaseDownloadTask task) {
        super.started(task);
        if(callback != null){
            callback.onStarted();
        }
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if(callback != null) {
            Logger.logWarn("FileDownloadStatusListener: " + soFarBytes + " / " + totalBytes);
            // The multiplication is done in long so large byte counts do not overflow int. For
            // example, 512 of 2048 bytes gives 51200 / 2048 = 25. A total of 0 or less sends
            // nothing.
            if (totalBytes > 0) {
                callback.onProgress((int) (soFarBytes * 100L / totalBytes));
            }
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        if(callback != null) {
            // 100 is sent before `onCompleted`, so the display reaches full even if the last
            // progress event reported less.
            callback.onProgress(100);
            callback.onCompleted();
        }
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        // When a task is present, its own error cause replaces the passed throwable. If the result
        // is null, a blank `Throwable` is made, so `onError` never receives null.
        if(task != null){
            Logger.logWarn("FileDownloadStatusListener error " + task.getErrorCause());
            e = task.getErrorCause();
        }
        if(e == null){
            e = new Throwable();
        }
        if(callback != null) {
            callback.onError(e);
        }
    }

    @Override
    protected void warn(BaseDownloadTask task) {
        Logger.logDebug("FileDownloadStatusListener warn" + task.getErrorCause());
    }

}
