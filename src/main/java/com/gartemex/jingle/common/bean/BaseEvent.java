package com.gartemex.jingle.common.bean;

import com.gartemex.jingle.module.business.constants.Mode;

/**
 * Base of the EventBus events: the result code, the method or Mode that raised it, and the error
 * text with whether to show it as a toast.
 */
public class BaseEvent {

    protected int code;

    protected String method;

    protected Mode mode;

    protected String description;

    protected boolean showToast;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }
}
