/*
 * Holds one follow-up row for the followupRealm table through ORMLite, as a plain set of columns
 * with a getter and setter for each. id is the primary key; createdAt is stored as a string while
 * startAt is a long, and startAtShort is a separate string column that nothing here keeps in step
 * with startAt. Compared with FollowupBean it also persists createdAt, remind, resourceId and
 * userId, and has no isTitle.
 */
package com.gartemex.jingle.module.entity.realm;

import com.gartemex.jingle.common.bean.BaseBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "followupRealm")
public class FollowupRealm extends BaseBean {

    /**
     * Primary key column, so ORMLite finds and updates this row by id, and two objects sharing an
     * id map to one row.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String contactName;

    @DatabaseField
    private String remark;

    @DatabaseField
    private String resourceName;

    @DatabaseField
    private String contactId;

    @DatabaseField
    private String createdAt;

    @DatabaseField
    private String progress;

    /**
     * A free-form string column; no format or range is enforced here.
     */
    @DatabaseField
    private String remind;

    @DatabaseField
    private String resourceId;

    /**
     * Stored as a long that defaults to 0, so a row saved without it cannot be told apart from one
     * holding a real zero.
     */
    @DatabaseField
    private long startAt;

    /**
     * Stored independently of startAt; setting one does not update the other.
     */
    @DatabaseField
    private String startAtShort;

    @DatabaseField
    private String status;

    @DatabaseField
    private String subject;

    @DatabaseField
    private String type;

    /**
     * Plain string column; nothing here checks that it matches any other stored user id.
     */
    @DatabaseField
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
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

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getContactId() {
        return contactId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getProgress() {
        return progress;
    }

    public String getRemind() {
        return remind;
    }

    public String getResourceId() {
        return resourceId;
    }

    public long getStartAt() {
        return startAt;
    }

    public String getStartAtShort() {
        return startAtShort;
    }

    public String getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }
}
