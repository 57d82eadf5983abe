/*
 * Holds one deal and is persisted by ORMLite as a row of the dealBean table. A deal has a contract
 * number, title and dates, a customer and owner, an amount, discount, income type, commission
 * details, remark and status. Fields are plain columns with accessors, and none of them checks or
 * derives a value. Any rule between fields, such as the contract ending after it begins, must be
 * kept by the caller.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite uses this name for the table; changing it would make the class read and write a
 * different table.
 */
@DatabaseTable(tableName = "dealBean")
public class DealBean extends BaseBean {

    @DatabaseField
    private String commissionInfo;

    /**
     * A primitive long defaults to 0, so an unset begin time cannot be told apart from a stored 0;
     * the same holds for contractEndAt and dealAt.
     */
    @DatabaseField
    private long contractBeginAt;

    @DatabaseField
    private long contractEndAt;

    @DatabaseField
    private String contractNumber;

    @DatabaseField
    private String contractTitle;

    @DatabaseField
    private String customerId;

    @DatabaseField
    private String customerName;

    @DatabaseField
    private long dealAt;

    /**
     * The amount is kept as text and saved exactly as given; arithmetic needs the caller to parse
     * it first, and a string such as "1,000" will not parse as a plain number.
     */
    @DatabaseField
    private String dealMoney;

    @DatabaseField
    private int discount;

    /**
     * Primary key; ORMLite updates and deletes a deal by this value, so two objects with the same
     * id refer to one row.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private int incomeType;

    @DatabaseField
    private String ownerId;

    @DatabaseField
    private String ownerName;

    @DatabaseField
    private String remark;

    @DatabaseField
    private int status;

    public String getCommissionInfo() {
        return commissionInfo;
    }

    public void setCommissionInfo(String commissionInfo) {
        this.commissionInfo = commissionInfo;
    }

    public long getContractBeginAt() {
        return contractBeginAt;
    }

    public void setContractBeginAt(long contractBeginAt) {
        this.contractBeginAt = contractBeginAt;
    }

    public long getContractEndAt() {
        return contractEndAt;
    }

    public void setContractEndAt(long contractEndAt) {
        this.contractEndAt = contractEndAt;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public String getContractTitle() {
        return contractTitle;
    }

    public void setContractTitle(String contractTitle) {
        this.contractTitle = contractTitle;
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

    public long getDealAt() {
        return dealAt;
    }

    public void setDealAt(long dealAt) {
        this.dealAt = dealAt;
    }

    public String getDealMoney() {
        return dealMoney;
    }

    public void setDealMoney(String dealMoney) {
        this.dealMoney = dealMoney;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIncomeType() {
        return incomeType;
    }

    public void setIncomeType(int incomeType) {
        this.incomeType = incomeType;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
