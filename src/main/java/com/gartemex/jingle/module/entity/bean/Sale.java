/*
 * Holds one sales opportunity and is stored by ORMLite as a row of the sale table. It has a name,
 * customer, linked contact ids, owner and user, amount, stage, remark and several timestamps.
 * Fields are plain columns behind getters and setters. activedAt, createdAt, ownerName and
 * updatedAt have getters only, so they are filled by whatever builds or loads the object.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sale")
public class Sale extends BaseBean {

    /**
     * Primitive long, so an unset time reads 0; the same holds for createdAt, overOrdersAt and
     * updatedAt.
     */
    @DatabaseField
    private long activedAt;

    @DatabaseField
    private String chanceName;

    @DatabaseField
    private long createdAt;

    @DatabaseField
    private String customerId;

    @DatabaseField
    private String customerName;

    /**
     * Primary key; ORMLite locates the row by this value for updates and deletes.
     */
    @DatabaseField(id = true)
    private String id;

    /**
     * Several ids in one string column; how they are separated is not set here, so readers and
     * writers must agree on it.
     */
    @DatabaseField
    private String linkmanIds;

    @DatabaseField
    private long overOrdersAt;

    @DatabaseField
    private String ownerName;

    @DatabaseField
    private String remark;

    /**
     * The amount is text, saved as given; parse it before doing arithmetic.
     */
    @DatabaseField
    private String saleMoney;

    /**
     * An int code whose meaning is not defined in this class; an unset stage reads 0.
     */
    @DatabaseField
    private int saleStage;

    @DatabaseField
    private long updatedAt;

    @DatabaseField
    private String userId;

    @DatabaseField
    private String userName;

    public long getActivedAt() {
        return activedAt;
    }

    public String getChanceName() {
        return chanceName;
    }

    public void setChanceName(String chanceName) {
        this.chanceName = chanceName;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLinkmanIds() {
        return linkmanIds;
    }

    public void setLinkmanIds(String linkmanIds) {
        this.linkmanIds = linkmanIds;
    }

    public long getOverOrdersAt() {
        return overOrdersAt;
    }

    public void setOverOrdersAt(long overOrdersAt) {
        this.overOrdersAt = overOrdersAt;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSaleMoney() {
        return saleMoney;
    }

    public void setSaleMoney(String saleMoney) {
        this.saleMoney = saleMoney;
    }

    public int getSaleStage() {
        return saleStage;
    }

    public void setSaleStage(int saleStage) {
        this.saleStage = saleStage;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
