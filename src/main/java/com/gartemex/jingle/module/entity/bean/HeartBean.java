/*
 * Carries an id, key, resource id, update time and an untyped payload, with getters only, so
 * values come from whatever builds the object and readers must cast the payload.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;

public class HeartBean extends BaseBean {

    private Object data;

    private String id;

    private String key;

    private String resourceId;

    private long updatedAt;

    public Object getData() {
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
