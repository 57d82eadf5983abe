/*
 * Event with no payload of its own. It only sets the inherited code and method, in the
 * combinations its four constructors allow.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;

public class CustomDataEvent extends BaseEvent {

    public CustomDataEvent() {
    }

    public CustomDataEvent(String method) {
        this.method = method;
    }

    public CustomDataEvent(int code) {
        this.code = code;
    }

    public CustomDataEvent(int code, String method) {
        this.code = code;
        this.method = method;
    }
}
