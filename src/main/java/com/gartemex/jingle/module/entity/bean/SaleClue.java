package com.gartemex.jingle.module.entity.bean;

import java.io.Serializable;

public class SaleClue implements Serializable {

    private String address;

    private Integer aiCallStatus;

    private int aiCategory;

    private Long appointmentTime;

    private String assignAt;

    private int callRecordCount;

    private int callStatus;

    private String companyName;

    private Long createdAt;

    private String id;

    private String name;

    private String note;

    private String ownerFullName;

    private String phone;

    private int reCount;

    private String remark;

    private int scanedType;

    private String source;

    private int status;

    private String taskName;

    private int type;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getAiCallStatus() {
        return aiCallStatus;
    }

    public int getAiCategory() {
        return aiCategory;
    }

    public Long getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(Long appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getAssignAt() {
        return assignAt;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getOwnerFullName() {
        return ownerFullName;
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

    public String getTaskName() {
        return taskName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
