package com.gartemex.jingle.module.entity.bean;

import java.io.Serializable;
import java.util.HashMap;

public class ContactBean implements Serializable {

    private String address;

    private HashMap<String,Object> customData;

    private String customerId;

    private String customerName;

    private String firstLetter;

    private boolean firstLinkman;

    private String id;

    private String jobName;

    private int letter;

    private String mail;

    private int member;

    private String name;

    private String operatePermission;

    private String otherPhone;

    private String ownerId;

    private String ownerName;

    private String phone;

    private int recordCount;

    private String remark;

    private Integer status;

    private String timestampAt;

    private String userId;

    private String wechat;

    public ContactBean() {
    }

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
