package com.gartemex.jingle.module.entity.bean;

import java.io.Serializable;

public class Sale implements Serializable {

    private long activedAt;

    private String chanceName;

    private long createdAt;

    private String customerId;

    private String customerName;

    private String id;

    private String linkmanIds;

    private long overOrdersAt;

    private String ownerName;

    private String remark;

    private String saleMoney;

    private int saleStage;

    private long updatedAt;

    private String userId;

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
