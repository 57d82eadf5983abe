/*
 * Contact record stored by Realm: extending RealmObject lets Realm keep each instance as a row,
 * and the @PrimaryKey on id makes id the unique key of that table. Every field is a plain value
 * reached through getters and setters. callAt is held as a long, while createdAt, updatedAt and
 * lastContactDateTime are strings, so their format is whatever the caller writes.
 */
package com.gartemex.jingle.module.entity.contact;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Contact extends RealmObject {

    private String address;

    /**
     * callAt defaults to 0 on a new object and takes any long value, so 0 cannot be told apart
     * from an explicit zero.
     */
    private long callAt;

    private String createdAt;

    private String demand;

    /**
     * firstLetter is not derived from name here: setName leaves it unchanged, so the two are kept
     * in step only by whoever sets them.
     */
    private String firstLetter;

    private byte[] houseType;

    /**
     * Realm indexes this field and allows only one stored Contact per id value, so two objects
     * with the same id map to one row.
     */
    @PrimaryKey
    private String id;

    /**
     * isLocal is an int rather than a boolean, so any value is accepted; a new object starts at 0.
     */
    private int isLocal;

    private String lastContactDateTime;

    private String name;

    private String phone;

    private String remark;

    private String salesmanId;

    /**
     * starred is a String and not a boolean, so checks on it are string comparisons.
     */
    private String starred;

    private String status;

    /**
     * Realm uses field names as column names, so renaming tenant_id, or any other field, changes
     * the schema and needs a Realm migration.
     */
    private String tenant_id;

    private String type;

    private String updatedAt;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getCallAt() {
        return callAt;
    }

    public void setCallAt(long callAt) {
        this.callAt = callAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getDemand() {
        return demand;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public byte[] getHouseType() {
        return houseType;
    }

    public void setHouseType(byte[] houseType) {
        this.houseType = houseType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public String getLastContactDateTime() {
        return lastContactDateTime;
    }

    public void setLastContactDateTime(String lastContactDateTime) {
        this.lastContactDateTime = lastContactDateTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSalesmanId() {
        return salesmanId;
    }

    public void setSalesmanId(String salesmanId) {
        this.salesmanId = salesmanId;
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

    public String getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(String tenant_id) {
        this.tenant_id = tenant_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
