/*
 * Carries one conference event: the action, the numbers it concerns, the conference and contact
 * names, a member id, free-text info and the event time.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;

public class ConferenceMessage extends BaseBean {

    private String action;

    /**
     * Numbers the event applies to; getCallNos() and setCallNos() pass the array itself, not a
     * copy.
     */
    private String[] callNos;

    private String conferenceName;

    private String contactName;

    /**
     * Boxed Long, so an event without a time reads as null.
     */
    private Long eventTime;

    private String info;

    private int memberId;

    public String getAction() {
        return action;
    }

    public String[] getCallNos() {
        return callNos;
    }

    public void setCallNos(String[] callNos) {
        this.callNos = callNos;
    }

    public String getConferenceName() {
        return conferenceName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public Long getEventTime() {
        return eventTime;
    }

    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getMemberId() {
        return memberId;
    }
}
