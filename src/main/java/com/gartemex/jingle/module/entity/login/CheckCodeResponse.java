/*
 * Response body of a code check. It is a SecurityObject plus a message string and a temporary
 * token, with plain getters and setters and no logic of its own.
 */
package com.gartemex.jingle.module.entity.login;

import com.gartemex.jingle.common.http.response.SecurityObject;

public class CheckCodeResponse extends SecurityObject {
    private String msg;
    private String tmpToken;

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
}
