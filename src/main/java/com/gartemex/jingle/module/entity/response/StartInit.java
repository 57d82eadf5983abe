package com.gartemex.jingle.module.entity.response;

import java.io.Serializable;

public class StartInit implements Serializable {

    private int forceStatus;

    private String imageUrl;

    private String url;

    private int versionCode;

    public int getForceStatus() {
        return forceStatus;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
