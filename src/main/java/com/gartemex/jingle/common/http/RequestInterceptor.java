/*
 * Adds the stored login token as Authorization and the stored push client id as clientId to every
 * request, for both okhttp3 and okhttp 2 clients. After the response comes back, and only when
 * built with isResetTimestamp true, it passes the response's Date header to
 * BaseApplication.calcTimeDelta. Of the two constructor flags, only isResetTimestamp is kept.
 */
package com.gartemex.jingle.common.http;

import com.gartemex.jingle.common.base.BaseApplication;
import com.gartemex.jingle.common.util.PreferenceUtils;

import java.io.IOException;

/**
 * 请求拦截器: 每个请求带上登录 token (Authorization) 与推送 clientId,
 * isResetTimestamp 时以响应头 Date 重新计算服务器与客户端时差.
 * 同时用于 okhttp3 (HttpRetrofitService) 和 okhttp 2 (HttpRestService)
 */
public class RequestInterceptor implements okhttp3.Interceptor, com.squareup.okhttp.Interceptor {

    private boolean isResetTimestamp;

    public RequestInterceptor(boolean isResetTimestamp, boolean isSecurityRequest) {
        this.isResetTimestamp = isResetTimestamp;
    }

    @Override
    public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
        // header() replaces any header of the same name already on the request. A missing
        // preference is sent as an empty string, not left out.
        okhttp3.Request request = chain.request().newBuilder()
                .header("Authorization", PreferenceUtils.getString("token", ""))
                .header("clientId", PreferenceUtils.getString("sptool_getui_client_id", ""))
                .build();
        okhttp3.Response response = chain.proceed(request);
        // The Date header is read only after proceed returns, so the time comes from the server's
        // reply to this very request.
        if (isResetTimestamp) {
            BaseApplication.calcTimeDelta(response.header("Date"));
        }
        return response;
    }

    @Override
    public com.squareup.okhttp.Response intercept(com.squareup.okhttp.Interceptor.Chain chain) throws IOException {
        com.squareup.okhttp.Request request = chain.request().newBuilder()
                .header("Authorization", PreferenceUtils.getString("token", ""))
                .header("clientId", PreferenceUtils.getString("sptool_getui_client_id", ""))
                .build();
        com.squareup.okhttp.Response response = chain.proceed(request);
        if (isResetTimestamp) {
            BaseApplication.calcTimeDelta(response.header("Date"));
        }
        return response;
    }
}
