package com.gartemex.jingle.common.http;

import com.gartemex.jingle.common.base.BaseApplication;
import com.gartemex.jingle.common.util.PreferenceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求拦截器: 每个请求带上登录 token (Authorization) 与推送 clientId,
 * isResetTimestamp 时以响应头 Date 重新计算服务器与客户端时差
 */
public class RequestInterceptor implements Interceptor {

    private boolean isResetTimestamp;

    public RequestInterceptor(boolean isResetTimestamp, boolean isSecurityRequest) {
        this.isResetTimestamp = isResetTimestamp;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Authorization", PreferenceUtils.getString("token", ""))
                .header("clientId", PreferenceUtils.getString("sptool_getui_client_id", ""))
                .build();
        Response response = chain.proceed(request);
        if (isResetTimestamp) {
            BaseApplication.calcTimeDelta(response.header("Date"));
        }
        return response;
    }
}
