/*
 * A basic code-and-description reply with getters only and no setters.
 */
package com.gartemex.jingle.common.http.response;

/**
 * 安全接口返回的基本结构: {code, description}
 */
public class SecurityObject {

    private int code;

    private String description;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
