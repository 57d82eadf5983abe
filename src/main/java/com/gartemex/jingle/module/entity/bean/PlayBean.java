/*
 * Pairs a call id with a final URL, both read-only, so values come from whatever builds the
 * object.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;

public class PlayBean extends BaseBean {

    private String callId;

    private String finalUrl;

    public String getCallId() {
        return callId;
    }

    public String getFinalUrl() {
        return finalUrl;
    }
}
