/*
 * Plain BaseBean subclass holding one customer's values: id, userId, resourceId and resourceName,
 * name, phone and company, the classification strings category, source, status and type, a first
 * letter, string creation and update times, a long callAt and a boolean checked flag. Every field
 * has a getter and a setter. It carries no Realm or ORMLite annotations, so these fields are not
 * mapped to a table by this class itself.
 */
package com.gartemex.jingle.module.entity.realm;

import com.gartemex.jingle.common.bean.BaseBean;

public class CustomerBean extends BaseBean {

    /**
     * callAt is a long that starts at 0, so a bean that never calls setCallAt reports 0.
     */
    private long callAt;

    private String category;

    /**
     * checked starts false and changes only through setChecked; its getter is getChecked rather
     * than isChecked.
     */
    private boolean checked;

    private String company;

    /**
     * createdAt and updatedAt are strings, so their format is whatever the caller supplies, and
     * comparing them is lexical.
     */
    private String createdAt;

    /**
     * firstLetter is not derived from name: setName leaves it unchanged, so the two match only if
     * both are set.
     */
    private String firstLetter;

    /**
     * Nothing here enforces uniqueness of id; two beans may hold the same value.
     */
    private String id;

    private String name;

    private String phone;

    private String remark;

    /**
     * setResourceId does not touch resourceName, so the pair can disagree if only one of them is
     * updated.
     */
    private String resourceId;

    private String resourceName;

    private String source;

    private String status;

    private String type;

    private String updatedAt;

    private String userId;

    public long getCallAt() {
        return callAt;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCreatedAt() {
        return createdAt;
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

    public void setStatus(String status) {
        this.status = status;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCallAt(long callAt) {
        this.callAt = callAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getStatus() {
        return status;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUserId() {
        return userId;
    }
}
