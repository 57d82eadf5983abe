/*
 * Holds one status entry made of a call number, contact name, info text and time. time is a boxed
 * Long, so callers must check it for null before unboxing.
 */
package com.gartemex.jingle.module.entity.response;

import com.gartemex.jingle.common.bean.BaseBean;

public class ConferenceStatus extends BaseBean {

    private String callNo;

    private String contactName;

    private String info;

    private Long time;

    public String getCallNo() {
        return callNo;
    }

    public String getContactName() {
        return contactName;
    }

    public String getInfo() {
        return info;
    }

    public Long getTime() {
        return time;
    }
}
