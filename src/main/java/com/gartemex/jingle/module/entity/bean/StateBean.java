/*
 * Holds two int values, state and autoUploadLocation, with getters only; each reads 0 if never
 * set.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;

public class StateBean extends BaseBean {

    private int autoUploadLocation;

    private int state;

    public int getAutoUploadLocation() {
        return autoUploadLocation;
    }

    public int getState() {
        return state;
    }
}
