/*
 * Holds one call record in memory with no ORMLite annotations, so it is never stored as a row. It
 * carries the same call data as RecordRealm except userId, and adds icon and isPlaying. Values go
 * in through setters and come out through getters unchanged.
 */
package com.gartemex.jingle.module.entity.realm;

import com.gartemex.jingle.common.bean.BaseBean;

public class RecordBean extends BaseBean {

    private String callID;

    /**
     * A long that reads as 0 when never set.
     */
    private long callTime;

    private String contactId;

    private String contactName;

    /**
     * duration is an int while recordDuration is a separate string; neither is derived from the
     * other here.
     */
    private int duration;

    /**
     * An int that defaults to 0 when never set.
     */
    private int icon;

    private String id;

    /**
     * Defaults to false; it changes only when setIsPlaying is called, and nothing here resets it.
     */
    private boolean isPlaying;

    private String otherDN;

    private String recordDuration;

    private String recordURL;

    private String remark;

    public String getCallID() {
        return callID;
    }

    public long getCallTime() {
        return callTime;
    }

    public String getContactId() {
        return contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public boolean getIsPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public String getOtherDN() {
        return otherDN;
    }

    public String getRecordDuration() {
        return recordDuration;
    }

    public String getRecordURL() {
        return recordURL;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCallID(String callID) {
        this.callID = callID;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOtherDN(String otherDN) {
        this.otherDN = otherDN;
    }

    public void setRecordDuration(String recordDuration) {
        this.recordDuration = recordDuration;
    }

    public void setRecordURL(String recordURL) {
        this.recordURL = recordURL;
    }
}
