package com.gartemex.jingle.module.entity.bean;

import java.io.Serializable;

public class StateBean implements Serializable {

    private int autoUploadLocation;

    private String state;

    public int getAutoUploadLocation() {
        return autoUploadLocation;
    }

    public String getState() {
        return state;
    }
}
