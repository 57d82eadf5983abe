/*
 * Start-up values with getters only: a force status and a version code as ints, and an image
 * address and a link as strings.
 */
package com.gartemex.jingle.module.entity.response;

import com.gartemex.jingle.common.bean.BaseBean;

public class StartInit extends BaseBean {

    /**
     * An int with no setter, so it reads 0 until something fills it.
     */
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
