/*
 * A task as a Realm database object. It has the same 17 fields as Task, each with a plain getter
 * and setter, but it extends RealmObject and makes id the primary key. Once Realm manages an
 * instance, its getters and setters go through Realm's generated proxy, so setters must run inside
 * a write transaction. The object must also be used on the thread whose Realm holds it. A new,
 * unmanaged instance behaves like an ordinary bean until it is copied into Realm.
 */
package com.gartemex.jingle.module.entity.task;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class TaskRealm extends RealmObject {

    private String contactId;

    private String contactName;

    private String contactPhone;

    private String createdAt;

    private String houseId;

    private String houseName;

    /**
     * Realm keeps this unique: a plain insert of a second object with an existing id fails, while
     * copyToRealmOrUpdate replaces the stored object.
     */
    @PrimaryKey
    private String id;

    private String phase;

    /**
     * Stored as a long, like Task's field, so values copy across without conversion.
     */
    private long plannedCompletion;

    private String plannedCompletionName;

    private String remark;

    private String starred;

    private String status;

    private String subject;

    private String type;

    private String typeName;

    private String updatedAt;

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

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getId() {
        return id;
    }

    /**
     * Realm does not allow the primary key of an object it already manages to be changed, so set
     * id before the object is stored.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public long getPlannedCompletion() {
        return plannedCompletion;
    }

    public void setPlannedCompletion(long plannedCompletion) {
        this.plannedCompletion = plannedCompletion;
    }

    public String getPlannedCompletionName() {
        return plannedCompletionName;
    }

    public void setPlannedCompletionName(String plannedCompletionName) {
        this.plannedCompletionName = plannedCompletionName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStarred() {
        return starred;
    }

    public void setStarred(String starred) {
        this.starred = starred;
    }

    public String getStatus() {
        return status;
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

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
