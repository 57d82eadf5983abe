package com.gartemex.jingle.common.http.file;

/**
 * @ProjectName : Jingle
 * @Dscription : 下载文件监听接口
 */
public interface ProgressListener {
    /**
     * current is the running byte count; total is whatever contentLength() reports, -1 when
     * unknown; done is true only on the end-of-stream read.
     */
    void onProgress(long current, long total, boolean done);
}
