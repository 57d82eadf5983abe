package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;
import com.google.gson.JsonElement;

public class HeartBean extends BaseBean {

    private JsonElement data;

    private String id;

    private String key;

    private String resourceId;

    private long updatedAt;

    public JsonElement getData() {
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
