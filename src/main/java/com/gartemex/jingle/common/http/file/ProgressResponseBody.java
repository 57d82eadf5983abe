/*
 * Wraps an OkHttp ResponseBody so that reading it reports download progress to a ProgressListener.
 * Content type and length come straight from the wrapped body. source() lazily wraps the wrapped
 * body's source in a counting ForwardingSource, buffers it and caches the result, so every reader
 * shares one running total.
 */
package com.gartemex.jingle.common.http.file;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * @ProjectName : Jingle
 * @Dscription : 封装ResponseBody，用于下载文件
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once, since a second wrapper would keep its own total starting again at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        Source sourdce = new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A read of -1 means end of stream: it adds nothing and done is reported true. For
                // example, reads of 4096 then 1000 bytes end with a call of (5096, length, true),
                // where length is -1 when unknown.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (listener != null) {
                    listener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);   //回调
                }
                return bytesRead;
            }
        };
        return sourdce;
    }
}
