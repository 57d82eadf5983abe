/*
 * Describes one contact person of a customer, both as a row of the ORMLite table "contactBean" and
 * as an in-memory object. It links to its customer by customerId and customerName, and holds
 * phones, mail, WeChat, address, the owner, a first-contact flag and a record count. Every field
 * except customData is a column keyed by a caller-supplied string id.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.HashMap;

@DatabaseTable(tableName = "contactBean")
public class ContactBean extends BaseBean {

    @DatabaseField
    private String address;

    /**
     * Not a column, so it stays null on a bean read from the table and its values are never saved.
     */
    private HashMap<String,Object> customData;

    @DatabaseField
    private String customerId;

    @DatabaseField
    private String customerName;

    @DatabaseField
    private String firstLetter;

    /**
     * Boolean column read through getFirstLinkman() rather than isFirstLinkman().
     */
    @DatabaseField
    private boolean firstLinkman;

    /**
     * Primary key supplied by the caller; the one-argument constructor and setId() are the two
     * ways this class sets it.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String jobName;

    /**
     * Int column separate from the String firstLetter; it can be set through setLetter() but has
     * no getter here.
     */
    @DatabaseField
    private int letter;

    @DatabaseField
    private String mail;

    @DatabaseField
    private int member;

    @DatabaseField
    private String name;

    /**
     * Read-only string with no setter in this class.
     */
    @DatabaseField
    private String operatePermission;

    @DatabaseField
    private String otherPhone;

    @DatabaseField
    private String ownerId;

    @DatabaseField
    private String ownerName;

    @DatabaseField
    private String phone;

    @DatabaseField
    private int recordCount;

    @DatabaseField
    private String remark;

    /**
     * Boxed Integer, so it can be stored as null; it can be set but not read here.
     */
    @DatabaseField
    private Integer status;

    /**
     * Time stamp held as a String, not a number, so comparing two values compares text.
     */
    @DatabaseField
    private String timestampAt;

    @DatabaseField
    private String userId;

    @DatabaseField
    private String wechat;

    public ContactBean() {
    }

    /**
     * Sets only the primary key; every other field stays null, 0 or false.
     */
    public ContactBean(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public HashMap<String,Object> getCustomData() {
        return customData;
    }

    public void setCustomData(HashMap<String,Object> customData) {
        this.customData = customData;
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

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public boolean getFirstLinkman() {
        return firstLinkman;
    }

    public void setFirstLinkman(boolean firstLinkman) {
        this.firstLinkman = firstLinkman;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setLetter(int letter) {
        this.letter = letter;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public int getMember() {
        return member;
    }

    public void setMember(int member) {
        this.member = member;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOperatePermission() {
        return operatePermission;
    }

    public String getOtherPhone() {
        return otherPhone;
    }

    public void setOtherPhone(String otherPhone) {
        this.otherPhone = otherPhone;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTimestampAt() {
        return timestampAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
