/*
 * Holds one work item and is stored by ORMLite as a row of the workBean table. An item has a
 * title, subject, customer and contact, owner and user, deadline, reminder settings, status codes,
 * conference details, location and images. Most fields are plain columns behind getters and
 * setters. The custom data map and the two image lists are not columns, so they live only on the
 * object in memory. The Location is saved as serialized bytes in one column, next to a separate
 * locationId string.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * ORMLite reads and writes this table name; the primary key is id, so saving two objects with the
 * same id targets one row.
 */
@DatabaseTable(tableName = "workBean")
public class WorkBean extends BaseBean {

    @DatabaseField
    private boolean conference;

    @DatabaseField
    private String conferenceId;

    /**
     * Primitive long, so an unset start time and a stored 0 look alike; createdAt, deadline and
     * remindTime behave the same.
     */
    @DatabaseField
    private long conferenceStarttime;

    @DatabaseField
    private String contactId;

    @DatabaseField
    private long createdAt;

    /**
     * Not annotated, so ORMLite neither stores nor loads this map; it stays null on rows read from
     * the table unless set with setCustomData.
     */
    private HashMap<String,ArrayList<ConferenceMember>> customData;

    @DatabaseField
    private String customerId;

    @DatabaseField
    private String customerName;

    @DatabaseField
    private long deadline;

    @DatabaseField(id = true)
    private String id;

    /**
     * Not a column either; only the in-memory object carries the image list.
     */
    private ArrayList<String> imgs;

    /**
     * A raw ArrayList, so element types are not checked at compile time and a reader must cast
     * each element; like imgs it is not stored.
     */
    private ArrayList localImags;

    /**
     * Stored as Java-serialized bytes, so changes to the Location class can make rows saved before
     * them unreadable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Location location;

    /**
     * Separate from location above; setLocation does not change it, so the two can disagree unless
     * both are set.
     */
    @DatabaseField
    private String locationId;

    @DatabaseField
    private String moderatorName;

    /**
     * Kept as one string; this class does not parse it, so its format is up to the code that reads
     * it.
     */
    @DatabaseField
    private String operatePermission;

    @DatabaseField
    private String ownerId;

    @DatabaseField
    private String ownerName;

    @DatabaseField
    private int range;

    @DatabaseField
    private long remindTime;

    @DatabaseField
    private int remindType;

    /**
     * status and workStatus are separate int columns; neither setter touches the other, and an
     * unset value reads 0.
     */
    @DatabaseField
    private int status;

    @DatabaseField
    private String subject;

    @DatabaseField
    private String title;

    @DatabaseField
    private String userId;

    @DatabaseField
    private String userName;

    @DatabaseField
    private int workStatus;

    @DatabaseField
    private int workType;

    public boolean isConference() {
        return conference;
    }

    public void setConference(boolean conference) {
        this.conference = conference;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public long getConferenceStarttime() {
        return conferenceStarttime;
    }

    public void setConferenceStarttime(long conferenceStarttime) {
        this.conferenceStarttime = conferenceStarttime;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Returns the map itself, not a copy, so changes a caller makes to it or its lists show in
     * this object.
     */
    public HashMap<String,ArrayList<ConferenceMember>> getCustomData() {
        return customData;
    }

    public void setCustomData(HashMap<String,ArrayList<ConferenceMember>> customData) {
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

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    /**
     * Returns the raw list itself; its elements come back as Object.
     */
    public ArrayList getLocalImags() {
        return localImags;
    }

    public void setLocalImags(ArrayList localImags) {
        this.localImags = localImags;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getModeratorName() {
        return moderatorName;
    }

    public String getOperatePermission() {
        return operatePermission;
    }

    public void setOperatePermission(String operatePermission) {
        this.operatePermission = operatePermission;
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

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }
}
