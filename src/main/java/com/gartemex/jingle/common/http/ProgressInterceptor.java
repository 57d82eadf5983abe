package com.gartemex.jingle.common.http;

import com.gartemex.jingle.common.http.file.ProgressListener;
import com.gartemex.jingle.common.http.file.ProgressResponseBody;

import io.bugtags.agent.instrumentation.okhttp3.OkHttp3Instrumentation;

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

        Response.Builder builder;

        Response originalResponse = chain.proceed(request);
        // When the object is a Response.Builder the OkHttp3Instrumentation helpers are used;
        // otherwise OkHttp's own builder methods.
        if(!((Object) originalResponse instanceof Response.Builder)){
            builder = originalResponse.newBuilder();
        }else{
            builder = OkHttp3Instrumentation.newBuilder((Response.Builder) (Object) originalResponse);
        }
        ProgressResponseBody responseBody = new ProgressResponseBody(originalResponse.body(), listener);

        if(!(builder instanceof Response.Builder)){
            return builder.body(responseBody).build();
        }else{
            return OkHttp3Instrumentation.body((Response.Builder)builder,responseBody).build();
        }
    }
}
