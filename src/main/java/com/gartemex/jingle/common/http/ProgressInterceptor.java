package com.gartemex.jingle.common.http;

import com.gartemex.jingle.common.http.file.ProgressListener;
import com.gartemex.jingle.common.http.file.ProgressResponseBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件进度拦截器
 * 
 */

public class ProgressInterceptor implements Interceptor {
    private ProgressListener listener;

    /**
     * The listener may be null, as in the default RetrofitConfig.
     */
    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * The request is not changed; only the response body is replaced with a ProgressResponseBody
     * around the original body.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Response originalResponse = chain.proceed(request);
        ProgressResponseBody responseBody = new ProgressResponseBody(originalResponse.body(), listener);

        return originalResponse.newBuilder().body(responseBody).build();
    }
}
