/*
 * Carries one follow-up record in memory; it has no ORMLite annotations, so it is never stored as
 * a row. It holds most of the columns of FollowupRealm, lacks createdAt, remind, resourceId and
 * userId, and adds isTitle. Values go in through setters and come out through getters without any
 * checks.
 */
package com.gartemex.jingle.module.entity.realm;

import com.gartemex.jingle.common.bean.BaseBean;

public class FollowupBean extends BaseBean {

    private String contactId;

    private String contactName;

    private String id;

    /**
     * An int flag rather than a boolean, defaulting to 0; it is the only field here with no
     * counterpart in FollowupRealm.
     */
    private int isTitle;

    private String progress;

    private String remark;

    private String resourceName;

    /**
     * A long time value that reads as 0 when never set; startAtShort is kept separately and is not
     * computed from it, so both need setting.
     */
    private long startAt;

    /**
     * A separate string form of the start time; nothing here keeps it in step with startAt.
     */
    private String startAtShort;

    private String status;

    private String subject;

    private String type;

    public String getContactId() {
        return contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public int getIsTitle() {
        return isTitle;
    }

    public void setIsTitle(int isTitle) {
        this.isTitle = isTitle;
    }

    public String getProgress() {
        return progress;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getResourceName() {
        return resourceName;
    }

    public long getStartAt() {
        return startAt;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    public String getStartAtShort() {
        return startAtShort;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setStartAtShort(String startAtShort) {
        this.startAtShort = startAtShort;
    }

    public String getStatus() {
        return status;
    }
}
