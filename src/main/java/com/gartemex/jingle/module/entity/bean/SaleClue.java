/*
 * Holds one sales lead and is stored by ORMLite as a row of the saleClue table. A lead has a
 * contact name, phone, company and address, owner, source, task name, notes, call counts and
 * states, type codes and times. IntentionBean carries one as its linked lead. Some fields use
 * boxed Integer and Long so a column can hold null, while the int fields always read as a number,
 * 0 when unset.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "saleClue")
public class SaleClue extends BaseBean {

    @DatabaseField
    private String address;

    /**
     * Boxed, so it may be null; getAiCallStatus then returns null, and assigning that to an int
     * throws NullPointerException. aiCategory behaves the same.
     */
    @DatabaseField
    private Integer aiCallStatus;

    @DatabaseField
    private Integer aiCategory;

    /**
     * A null Long means no appointment time was stored, which differs from 0; assignAt and
     * createdAt work the same way.
     */
    @DatabaseField
    private Long appointmentTime;

    @DatabaseField
    private Long assignAt;

    @DatabaseField
    private int callRecordCount;

    @DatabaseField
    private int callStatus;

    @DatabaseField
    private String companyName;

    @DatabaseField
    private Long createdAt;

    /**
     * Primary key; ORMLite finds the row to update or delete by this value, so two leads with the
     * same id share one row.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String note;

    @DatabaseField
    private String ownerFullName;

    /**
     * Stored as given with no format check, so "138 0000" and "1380000" are different values.
     */
    @DatabaseField
    private String phone;

    /**
     * Plain int counter with no setter here; it reads 0 until loaded.
     */
    @DatabaseField
    private int reCount;

    @DatabaseField
    private String remark;

    /**
     * An int code; its values are not defined here, and setScanedType accepts any int.
     */
    @DatabaseField
    private int scanedType;

    @DatabaseField
    private String source;

    @DatabaseField
    private int status;

    @DatabaseField
    private String taskName;

    @DatabaseField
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

    public Integer getAiCategory() {
        return aiCategory;
    }

    public Long getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(Long appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public Long getAssignAt() {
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
