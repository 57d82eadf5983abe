/*
 * Holds one call record row for the recordRealm table through ORMLite, with id as primary key and
 * a getter and setter for each column. It stores the same call data as RecordBean plus userId, and
 * without icon or isPlaying. Values pass through unchanged; nothing here checks or derives them.
 */
package com.gartemex.jingle.module.entity.realm;

import com.gartemex.jingle.common.bean.BaseBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "recordRealm")
public class RecordRealm extends BaseBean {

    @DatabaseField
    private String callID;

    @DatabaseField
    private String contactId;

    @DatabaseField
    private String contactName;

    /**
     * Stored as an int beside the separate string column recordDuration; the two are not kept in
     * step here.
     */
    @DatabaseField
    private int duration;

    @DatabaseField
    private String otherDN;

    @DatabaseField
    private String recordDuration;

    @DatabaseField
    private String recordURL;

    @DatabaseField
    private String remark;

    /**
     * Persisted here, though RecordBean has no such field.
     */
    @DatabaseField
    private String userId;

    /**
     * A long column that defaults to 0 when never set.
     */
    @DatabaseField
    private long callTime;

    /**
     * Primary key column, so ORMLite reads, updates and deletes this row by id.
     */
    @DatabaseField(id = true)
    private String id;

    public long getCallTime() {
        return callTime;
    }

    public String getId() {
        return id;
    }

    public String getCallID() {
        return callID;
    }

    public void setCallID(String callID) {
        this.callID = callID;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getOtherDN() {
        return otherDN;
    }

    public void setOtherDN(String otherDN) {
        this.otherDN = otherDN;
    }

    public String getRecordDuration() {
        return recordDuration;
    }

    public void setRecordDuration(String recordDuration) {
        this.recordDuration = recordDuration;
    }

    public String getRecordURL() {
        return recordURL;
    }

    public void setRecordURL(String recordURL) {
        this.recordURL = recordURL;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public void setId(String id) {
        this.id = id;
    }
}
