/*
 * Interceptor for both OkHttp 3 and the older com.squareup.okhttp client that wraps each response
 * body in a ProgressResponseBody holding the given listener. The request passes through unchanged,
 * and only the body of the returned response is replaced.
 */
package com.gartemex.jingle.common.http;

import com.gartemex.jingle.common.http.file.ProgressListener;
import com.gartemex.jingle.common.http.file.ProgressResponseBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;


/**
 * 文件进度拦截器
 * 
 */

public class ProgressInterceptor implements Interceptor, com.squareup.okhttp.Interceptor {
    private ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Response originalResponse = chain.proceed(request);
        ProgressResponseBody responseBody = new ProgressResponseBody(originalResponse.body(), listener);

        // newBuilder keeps the status and headers and replaces only the body.
        return originalResponse.newBuilder().body(responseBody).build();
    }

    /**
     * okhttp 2 (HttpRestService): the body is read through the same ProgressResponseBody.
     */
    @Override
    public com.squareup.okhttp.Response intercept(com.squareup.okhttp.Interceptor.Chain chain) throws IOException {
        com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
        com.squareup.okhttp.ResponseBody body = originalResponse.body();
        // The OkHttp 2 body is rewrapped as an OkHttp 3 ResponseBody on the same source, because
        // ProgressResponseBody takes the OkHttp 3 type; the media type is passed over as a string.
        ProgressResponseBody responseBody = new ProgressResponseBody(ResponseBody.create(
                MediaType.parse(String.valueOf(body.contentType())), body.contentLength(), body.source()), listener);

        // Converted back into an OkHttp 2 body that reads from the progress wrapper's source,
        // keeping the original content type and length.
        return originalResponse.newBuilder().body(com.squareup.okhttp.ResponseBody.create(body.contentType(),
                body.contentLength(), responseBody.source())).build();
    }
}
