package com.gartemex.jingle.module.entity.response;

import java.io.Serializable;

public class ConferenceStatus implements Serializable {

    private String callNo;

    private String contactName;

    private String info;

    private Long time;

    public String getCallNo() {
        return callNo;
    }

    public String getContactName() {
        return contactName;
    }

    public String getInfo() {
        return info;
    }

    public Long getTime() {
        return time;
    }
}
