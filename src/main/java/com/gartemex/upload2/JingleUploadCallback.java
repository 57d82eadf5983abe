/*
 * Adapts the OSS SDK completion callback into two simpler callbacks. On success it logs the
 * request id and hands the URL stored earlier with setFileUrl to onJingleSuccess. On failure it
 * logs whichever client or service exception is present and then calls onJingleFailure.
 */
package com.gartemex.upload2;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;

public abstract class JingleUploadCallback<T1 extends OSSRequest, T2 extends OSSResult> implements OSSCompletedCallback<T1, T2> {
    private String fileUrl;

    @Override
    public void onSuccess(T1 t1, T2 t2) {
        Log.d("JingleUploadCallback", "UploadSuccess");
        Log.d("JingleUploadCallback", "RequestId:" + t2.getRequestId());
        // Passes the stored fileUrl rather than anything from the result, so setFileUrl must be
        // called before the upload completes, or null is delivered.
        onJingleSuccess(fileUrl);
    }

    @Override
    public void onFailure(T1 t1, ClientException e, ServiceException e1) {
        // Either exception may be null, so each one is checked before it is logged.
        if (e != null) {
            e.printStackTrace();
        }
        if (e1 !=null)  {
            Log.e("JingleUploadCallback", "ErrorCode:" + e1.getErrorCode());
            Log.e("JingleUploadCallback", "RequestId:" + e1.getRequestId());
            Log.e("JingleUploadCallback", "HostId:" + e1.getHostId());
            Log.e("JingleUploadCallback", "RawMessage:" + e1.getRawMessage());
        }
        onJingleFailure();
    }

    /**
     * 成功回调
     *
     * @param url 文件地址
     */
    public abstract void onJingleSuccess(String url);

    /**
     * 失败回调
     */
    public abstract void onJingleFailure();

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
