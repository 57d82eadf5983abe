/*
 * Describes one customer, both as a row of the ORMLite table "consumerBean" and as an in-memory
 * object. It carries contact details, the owning user, counts of calls, deals, work items and
 * sales chances, and a copy of the first contact person's name, id, job, phone and WeChat under
 * firstLinkman-prefixed fields. Every field except customData is a column, keyed by a string id;
 * customData is a loose map of extra values that is not stored and stays null on a bean read from
 * the table. Each field has both a getter and a setter.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.HashMap;

@DatabaseTable(tableName = "consumerBean")
public class ConsumerBean extends BaseBean {

    /**
     * Primitive long, so a missing time reads as 0 rather than null.
     */
    @DatabaseField
    private long activedAt;

    @DatabaseField
    private String address;

    @DatabaseField
    private int callCount;

    /**
     * Not a column: ORMLite neither writes nor reads it, so these extra values survive only on the
     * in-memory object.
     */
    private HashMap<String,Object> customData;

    @DatabaseField
    private int dealCount;

    @DatabaseField
    private String districtName;

    @DatabaseField
    private String firstLetter;

    /**
     * The firstLinkman fields copy one contact's details onto the customer row; nothing in this
     * class keeps them in step with that contact's own ContactBean row.
     */
    @DatabaseField
    private String firstLinkmanFirstLetter;

    @DatabaseField
    private String firstLinkmanId;

    @DatabaseField
    private String firstLinkmanJobName;

    @DatabaseField
    private String firstLinkmanName;

    @DatabaseField
    private String firstLinkmanPhone;

    @DatabaseField
    private String firstLinkmanWeChat;

    /**
     * Primary key set by the caller, not generated; ORMLite matches rows by it, so two beans with
     * the same id refer to the same row.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String industryName;

    /**
     * Int column used as a flag, not a boolean; its values are not defined in this class.
     */
    @DatabaseField
    private int isLocal;

    @DatabaseField
    private int level;

    /**
     * Count held as a String, unlike the int counters callCount, dealCount and workCount, so it
     * has to be parsed before any arithmetic.
     */
    @DatabaseField
    private String linkmanCount;

    @DatabaseField
    private String mail;

    @DatabaseField
    private int member;

    @DatabaseField
    private String name;

    @DatabaseField
    private String ownerId;

    @DatabaseField
    private String ownerName;

    @DatabaseField
    private String phone;

    @DatabaseField
    private String qqNumber;

    @DatabaseField
    private String remark;

    @DatabaseField
    private int salesChanceCount;

    @DatabaseField
    private long scannedAt;

    /**
     * Selection state stored as a column, so it is saved with the row; its getter is named
     * getSelected() rather than isSelected().
     */
    @DatabaseField
    private boolean selected;

    @DatabaseField
    private String source;

    /**
     * Status held as a String here, while ContactBean keeps its status as a boxed Integer.
     */
    @DatabaseField
    private String status;

    @DatabaseField
    private String userId;

    @DatabaseField
    private String userName;

    @DatabaseField
    private String wechat;

    @DatabaseField
    private int workCount;

    public long getActivedAt() {
        return activedAt;
    }

    public void setActivedAt(long activedAt) {
        this.activedAt = activedAt;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCallCount() {
        return callCount;
    }

    public void setCallCount(int callCount) {
        this.callCount = callCount;
    }

    /**
     * Returns the map itself; changes through it alter this bean but are never written to the
     * table.
     */
    public HashMap<String,Object> getCustomData() {
        return customData;
    }

    public void setCustomData(HashMap<String,Object> customData) {
        this.customData = customData;
    }

    public int getDealCount() {
        return dealCount;
    }

    public void setDealCount(int dealCount) {
        this.dealCount = dealCount;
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

    public void setFirstLinkmanId(String firstLinkmanId) {
        this.firstLinkmanId = firstLinkmanId;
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

    public void setLinkmanCount(String linkmanCount) {
        this.linkmanCount = linkmanCount;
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

    public int getSalesChanceCount() {
        return salesChanceCount;
    }

    public void setSalesChanceCount(int salesChanceCount) {
        this.salesChanceCount = salesChanceCount;
    }

    public long getScannedAt() {
        return scannedAt;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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
