package com.gartemex.jingle.module.entity.contact;

import java.io.Serializable;

public class EditContactResponse implements Serializable {

    private String logs;

    private String type;

    public String getLogs() {
        return logs;
    }

    public String getType() {
        return type;
    }
}
