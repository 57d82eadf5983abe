/*
 * Describes one call, both as a row of the ORMLite table "callBean" and as an in-memory object.
 * Fields marked @DatabaseField are stored as columns, keyed by the string id. The conference
 * contact list and the AI transcript lines carry no such mark, so they exist only on the object
 * and stay null on a bean ORMLite loads from the table. Setters cover duration, time, numbers,
 * names, group, icon, identity, progress and the recording URL, while the other fields are
 * read-only here.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "callBean")
public class CallBean extends BaseBean {

    @DatabaseField
    private String avatarUrl;

    @DatabaseField
    private int callDuration;

    /**
     * Separate from the primary key id; both are strings and neither has a setter in this class.
     */
    @DatabaseField
    private String callId;

    @DatabaseField
    private String callNo;

    @DatabaseField
    private long callTime;

    /**
     * Boxed Integer, so a call with no type reads as null, and unboxing getCallType() into an int
     * then throws NullPointerException.
     */
    @DatabaseField
    private Integer callType;

    @DatabaseField
    private String called;

    @DatabaseField
    private String caller;

    @DatabaseField
    private int clueType;

    @DatabaseField
    private String conferenceId;

    @DatabaseField
    private String contactId;

    @DatabaseField
    private String contactName;

    @DatabaseField
    private String contactType;

    /**
     * Conference participants for a multi-party call; not a column, so the list is lost when the
     * bean is saved and read back.
     */
    private ArrayList<ConferenceMember> contacts;

    @DatabaseField
    private String customerName;

    @DatabaseField
    private String group;

    @DatabaseField
    private int icon;

    /**
     * Primary key taken from the data rather than generated by the database; nothing in this class
     * assigns it, so a bean built here keeps a null key until the field is filled from outside.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String identity;

    /**
     * Lines of an AI call transcript; not a column, so a bean read back from the table has this
     * list null.
     */
    private List<AITTSContent> interactions;

    @DatabaseField
    private String otherDN;

    @DatabaseField
    private int progress;

    @DatabaseField
    private long recordDuration;

    @DatabaseField
    private String recordFileUrl;

    @DatabaseField
    private String recordTitle;

    @DatabaseField
    private String recordURL;

    /**
     * Write-only here: there is a setter but no getter.
     */
    @DatabaseField
    private long scannedAt;

    @DatabaseField
    private String vnumber;

    @DatabaseField
    private int vnumberCallType;

    /**
     * One line of an AI call transcript: who spoke ("robot" or the customer) and what was said.
     */
    public static class AITTSContent implements Serializable {

        private String role;

        private String saying;

        public String getRole() {
            return role;
        }

        public String getSaying() {
            return saying;
        }
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(int callDuration) {
        this.callDuration = callDuration;
    }

    public String getCallId() {
        return callId;
    }

    public String getCallNo() {
        return callNo;
    }

    public void setCallNo(String callNo) {
        this.callNo = callNo;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public Integer getCallType() {
        return callType;
    }

    public void setCalled(String called) {
        this.called = called;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setClueType(int clueType) {
        this.clueType = clueType;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public String getContactId() {
        return contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactType() {
        return contactType;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing members through it changes
     * this bean.
     */
    public ArrayList<ConferenceMember> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<ConferenceMember> contacts) {
        this.contacts = contacts;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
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

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    /**
     * Returns the stored list itself, or null when no transcript was attached.
     */
    public List<AITTSContent> getInteractions() {
        return interactions;
    }

    public String getOtherDN() {
        return otherDN;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getRecordDuration() {
        return recordDuration;
    }

    public String getRecordFileUrl() {
        return recordFileUrl;
    }

    public void setRecordFileUrl(String recordFileUrl) {
        this.recordFileUrl = recordFileUrl;
    }

    public String getRecordTitle() {
        return recordTitle;
    }

    public String getRecordURL() {
        return recordURL;
    }

    public void setScannedAt(long scannedAt) {
        this.scannedAt = scannedAt;
    }

    public String getVnumber() {
        return vnumber;
    }

    public int getVnumberCallType() {
        return vnumberCallType;
    }
}
