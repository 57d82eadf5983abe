package com.gartemex.jingle.module.entity.realm;

import java.io.Serializable;

public class RecordRealm implements Serializable {

    private String callTime;

    private String id;

    public String getCallTime() {
        return callTime;
    }

    public String getId() {
        return id;
    }
}
