package com.gartemex.jingle.module.entity.bean;

import java.io.Serializable;
import java.util.HashMap;

public class ConsumerBean implements Serializable {

    private long activedAt;

    private String address;

    private String callCount;

    private HashMap<String,Object> customData;

    private String dealCount;

    private String districtName;

    private String firstLetter;

    private String firstLinkmanFirstLetter;

    private String firstLinkmanId;

    private String firstLinkmanJobName;

    private String firstLinkmanName;

    private String firstLinkmanPhone;

    private String firstLinkmanWeChat;

    private String id;

    private String industryName;

    private int isLocal;

    private int level;

    private String linkmanCount;

    private String mail;

    private String member;

    private String name;

    private String ownerId;

    private String ownerName;

    private String phone;

    private String qqNumber;

    private String remark;

    private String salesChanceCount;

    private long scannedAt;

    private boolean selected;

    private String source;

    private String status;

    private String userId;

    private String userName;

    private String wechat;

    private int workCount;

    public long getActivedAt() {
        return activedAt;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCallCount() {
        return callCount;
    }

    public HashMap<String,Object> getCustomData() {
        return customData;
    }

    public void setCustomData(HashMap<String,Object> customData) {
        this.customData = customData;
    }

    public String getDealCount() {
        return dealCount;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getFirstLinkmanFirstLetter() {
        return firstLinkmanFirstLetter;
    }

    public void setFirstLinkmanFirstLetter(String firstLinkmanFirstLetter) {
        this.firstLinkmanFirstLetter = firstLinkmanFirstLetter;
    }

    public String getFirstLinkmanId() {
        return firstLinkmanId;
    }

    public String getFirstLinkmanJobName() {
        return firstLinkmanJobName;
    }

    public void setFirstLinkmanJobName(String firstLinkmanJobName) {
        this.firstLinkmanJobName = firstLinkmanJobName;
    }

    public String getFirstLinkmanName() {
        return firstLinkmanName;
    }

    public void setFirstLinkmanName(String firstLinkmanName) {
        this.firstLinkmanName = firstLinkmanName;
    }

    public String getFirstLinkmanPhone() {
        return firstLinkmanPhone;
    }

    public void setFirstLinkmanPhone(String firstLinkmanPhone) {
        this.firstLinkmanPhone = firstLinkmanPhone;
    }

    public String getFirstLinkmanWeChat() {
        return firstLinkmanWeChat;
    }

    public void setFirstLinkmanWeChat(String firstLinkmanWeChat) {
        this.firstLinkmanWeChat = firstLinkmanWeChat;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLinkmanCount() {
        return linkmanCount;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMember() {
        return member;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getQqNumber() {
        return qqNumber;
    }

    public void setQqNumber(String qqNumber) {
        this.qqNumber = qqNumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSalesChanceCount() {
        return salesChanceCount;
    }

    public void setScannedAt(long scannedAt) {
        this.scannedAt = scannedAt;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public int getWorkCount() {
        return workCount;
    }

    public void setWorkCount(int workCount) {
        this.workCount = workCount;
    }
}
