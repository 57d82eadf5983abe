/*
 * ORMLite table row holding a sales clue's appointment time, status and note, one row per clue id.
 */
package com.gartemex.jingle.module.entity.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.gartemex.jingle.common.bean.BaseBean;

/**
 * 销售线索预约信息待上传实体
 */
@DatabaseTable(tableName = "sale_clue_stay_upload")
public class SaleClueStayUpload extends BaseBean {

    /**
     * Primary key of the table, so at most one row can exist for a given clue id.
     */
    @DatabaseField(id = true, dataType = DataType.LONG)
    private long saleClueId;//销售线索Id

    /**
     * Boxed Long so the column can be left null when no appointment time is set.
     */
    @DatabaseField
    private Long appointmentTime;//预约时间

    @DatabaseField
    private int status;//线索的状态

    @DatabaseField
    private String note;//线索备注信息

    /**
     * Not annotated as a column, so it is never stored; every object loaded from the table starts
     * with it false.
     */
    private boolean delete = false;//默认为不删除

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getSaleClueId() {
        return saleClueId;
    }

    public void setSaleClueId(long saleClueId) {
        this.saleClueId = saleClueId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(Long appointmentTime) {
        this.appointmentTime = appointmentTime;
    }
}
