/*
 * A serializable event carrying an HTTP status code, which the no-arg constructor leaves at 0.
 */
package com.gartemex.jingle.module.entity;

import java.io.Serializable;

public class EventNull implements Serializable {

    private int httpStatusCode;

    public EventNull() {
    }

    public EventNull(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }
}
