/*
 * Holds one sales clue as data, with no ORMLite table: contact details, the owning task, status
 * codes, call counters and time stamps. Time fields mix boxed Long, which is null when absent,
 * with a primitive long, which falls back to 0. Counters such as callRecordCount, reCount and
 * remainCallNumber have only getters, while name, phone, company, address, note, remark, status
 * codes, serial number, source and appointment time also have setters.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;

public class ClueBean extends BaseBean {

    private String address;

    /**
     * Boxed, so a clue with no appointment reads as null rather than 0.
     */
    private Long appointmentTime;

    /**
     * Primitive, so a missing value reads as 0, unlike the boxed createdAt and expireTime.
     */
    private long assignedAt;

    private int callRecordCount;

    private int callStatus;

    private String companyName;

    private Long createdAt;

    private Long expireTime;

    private String id;

    private String name;

    private String note;

    private String phone;

    private int reCount;

    private int remainCallNumber;

    private String remark;

    private int scanedType;

    private String serialNumber;

    private String source;

    private int status;

    private String taskId;

    private String taskName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * May return null; assigning the result to a long unboxes it and throws NullPointerException
     * in that case.
     */
    public Long getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(Long appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public long getAssignedAt() {
        return assignedAt;
    }

    public int getCallRecordCount() {
        return callRecordCount;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    /**
     * May return null like getCreatedAt(), so check before unboxing.
     */
    public Long getExpireTime() {
        return expireTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getReCount() {
        return reCount;
    }

    public int getRemainCallNumber() {
        return remainCallNumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getScanedType() {
        return scanedType;
    }

    public void setScanedType(int scanedType) {
        this.scanedType = scanedType;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }
}
