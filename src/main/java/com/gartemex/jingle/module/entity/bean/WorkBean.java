package com.gartemex.jingle.module.entity.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkBean implements Serializable {

    private boolean conference;

    private String conferenceId;

    private long conferenceStarttime;

    private String contactId;

    private long createdAt;

    private HashMap<String,ArrayList<ConferenceMember>> customData;

    private String customerId;

    private String customerName;

    private long deadline;

    private String id;

    private List<String> imgs;

    private boolean isConference;

    private ArrayList localImags;

    private Location location;

    private String locationId;

    private String moderatorName;

    private String operatePermission;

    private String ownerId;

    private String ownerName;

    private int range;

    private long remindTime;

    private int remindType;

    private int status;

    private String subject;

    private String title;

    private String userId;

    private String userName;

    private int workStatus;

    private int workType;

    public boolean isConference() {
        return conference;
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

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setIsConference(boolean isConference) {
        this.isConference = isConference;
    }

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

    public String getUserName() {
        return userName;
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
}
