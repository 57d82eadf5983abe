package com.gartemex.jingle.module.entity.bean;

import java.io.Serializable;

public class PlayBean implements Serializable {

    private String callId;

    private String finalUrl;

    public String getCallId() {
        return callId;
    }

    public String getFinalUrl() {
        return finalUrl;
    }
}
