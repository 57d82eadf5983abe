/*
 * Extends UcccResponse with two strings, a message and a tmpToken, each exposed through a getter
 * and a setter. The tmpToken is the same kind of value that SetPasswordTask's constructor takes as
 * its first argument.
 */
package com.gartemex.jingle.module.entity.response;

import com.gartemex.jingle.common.http.response.UcccResponse;

public class CheckCodeResponse extends UcccResponse {
    private String msg;
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTmpToken() {
        return tmpToken;
    }

    public void setTmpToken(String tmpToken) {
        this.tmpToken = tmpToken;
    }

    private String tmpToken;
}
