package com.gartemex.jingle.module.entity.bean;

import java.io.Serializable;

public class HeartBean implements Serializable {

    private String data;

    private String id;

    private String key;

    private String resourceId;

    private long updatedAt;

    public String getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getResourceId() {
        return resourceId;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }
}
