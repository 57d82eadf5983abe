/*
 * Logs each request and its response for both okhttp3 and okhttp 2 clients from one object,
 * controlled by one shared level. At NONE it only forwards the call. At BODY it logs the method
 * and URL before the request goes out, then the status code, URL and body text once the response
 * arrives.
 */
package com.gartemex.jingle.common.http;

import android.util.Log;

import java.io.IOException;

/**
 * 网络请求日志拦截器,同时用于 okhttp3 (HttpRetrofitService) 和 okhttp 2 (HttpRestService)
 */
public class LogsInterceptor implements okhttp3.Interceptor, com.squareup.okhttp.Interceptor {

    private static final String TAG = "LogsInterceptor";

    /**
     * 日志级别: NONE 不输出, BODY 输出请求行、响应码及响应内容
     */
    public enum Level {
        NONE, BODY
    }

    private Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        // The level is read on every call, so a setLevel change applies to the next request
        // without rebuilding the client.
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.i(TAG, "--> " + request.method() + " " + request.url());
        okhttp3.Response response = chain.proceed(request);
        // peekBody copies up to Long.MAX_VALUE bytes, so the whole body, without consuming the
        // response stream; the returned response can still be read by the caller.
        Log.i(TAG, "<-- " + response.code() + " " + request.url() + " "
                + response.peekBody(Long.MAX_VALUE).string());
        return response;
    }

    @Override
    public com.squareup.okhttp.Response intercept(com.squareup.okhttp.Interceptor.Chain chain) throws IOException {
        com.squareup.okhttp.Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.i(TAG, "--> " + request.method() + " " + request.urlString());
        com.squareup.okhttp.Response response = chain.proceed(request);
        com.squareup.okhttp.ResponseBody body = response.body();
        // An okhttp 2 body can be read only once, and string() consumes it. A new body with the
        // same content type and the text already read is put in the returned response, so the
        // caller still gets the content.
        String content = body.string();
        Log.i(TAG, "<-- " + response.code() + " " + request.urlString() + " " + content);
        return response.newBuilder()
                .body(com.squareup.okhttp.ResponseBody.create(body.contentType(), content))
                .build();
    }
}
