/*
 * Carries the server's error code and description as a Throwable so they can pass through error
 * callbacks; until set they are 0 and null.
 */
package com.gartemex.jingle.common.http;

/**
 * 网络请求异常: 服务器返回的错误码及描述
 */
public class RetrofitThrowable extends Throwable {

    private int errorCode;

    private String errorDescription;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
}
