/*
 * Holds one customer row for the customerRealm table through ORMLite, with a getter and setter for
 * each stored column and no logic of its own. Every field is a persisted column, and id is the
 * primary key, so two objects with the same id stand for the same row. Callers fill the object
 * through setters before saving it and read it back through getters after a query; nothing here
 * checks, converts or derives any value.
 */
package com.gartemex.jingle.module.entity.realm;

import com.gartemex.jingle.common.bean.BaseBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "customerRealm")
public class CustomerRealm extends BaseBean {

    /**
     * Stored as a plain long, unlike createdAt and updatedAt, which are strings; its unit is
     * whatever the caller stores, and it reads back as 0 when never set.
     */
    @DatabaseField
    private long callAt;

    @DatabaseField
    private String category;

    @DatabaseField
    private String company;

    /**
     * Stored exactly as given; nothing here derives it from name, so the two can disagree if only
     * one of them is set.
     */
    @DatabaseField
    private String firstLetter;

    /**
     * Primary key column, so ORMLite identifies, updates and deletes the row by this value;
     * changing it on a loaded object points later writes at a different row.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String phone;

    @DatabaseField
    private String remark;

    @DatabaseField
    private String resourceId;

    @DatabaseField
    private String resourceName;

    @DatabaseField
    private String source;

    @DatabaseField
    private String type;

    @DatabaseField
    private String userId;

    @DatabaseField
    private String createdAt;

    /**
     * Kept as an int rather than a boolean, so readers compare it against numbers; it defaults to
     * 0 when never set.
     */
    @DatabaseField
    private int isLocal;

    @DatabaseField
    private String name;

    @DatabaseField
    private String status;

    @DatabaseField
    private String updatedAt;

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public long getCallAt() {
        return callAt;
    }

    public void setCallAt(long callAt) {
        this.callAt = callAt;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
