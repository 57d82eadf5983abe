package com.gartemex.jingle.module.entity.realm;

import com.gartemex.jingle.common.bean.BaseBean;

public class FollowupRealm extends BaseBean {

    private String contactId;

    private String createdAt;

    private String progress;

    private String remind;

    private String resourceId;

    private long startAt;

    private String startAtShort;

    private String status;

    private String subject;

    private String type;

    private String userId;

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    public void setStartAtShort(String startAtShort) {
        this.startAtShort = startAtShort;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
