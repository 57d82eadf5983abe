/*
 * A reminder record persisted through ORMLite in the `crmRemind` table, keyed by a
 * database-generated int id. Every field except `salesclueIds` is stored. Clue ids are held twice:
 * as an in-memory int array and as the stored string `saleclueIds`. Nothing here converts between
 * them.
 */
package com.gartemex.jingle.module.entity.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.gartemex.jingle.common.bean.BaseBean;

@DatabaseTable(tableName = "crmRemind")
public class CrmRemind extends BaseBean {

    /**
     * Assigned by the database on insert; an instance that was never saved reports 0.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int taskId;
    @DatabaseField
    private String taskName;

    @DatabaseField
    private String adminFullName;
    @DatabaseField
    private int type;
    @DatabaseField
    private int num;
    @DatabaseField
    private int remindType;
    @DatabaseField
    private int recordId;
    @DatabaseField
    private String avatarUrl;
    @DatabaseField
    private int aiCategory;

    /**
     * An int array is not annotated, so it is lost when the row is reloaded. The stored string is
     * `saleclueIds`, which is spelled differently, so check which field an edit should touch.
     */
    private int[] salesclueIds;
    @DatabaseField
    private String saleclueIds;
    /**
     * Stored; its getter is named `getRead`, not `isRead`.
     */
    @DatabaseField
    private boolean read;
    /**
     * A long timestamp; its unit is not fixed by this class.
     */
    @DatabaseField
    private long createdAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getAdminFullName() {
        return adminFullName;
    }

    public void setAdminFullName(String adminFullName) {
        this.adminFullName = adminFullName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int[] getSalesclueIds() {
        return salesclueIds;
    }

    public void setSalesclueIds(int[] salesclueIds) {
        this.salesclueIds = salesclueIds;
    }

    public String getSaleclueIds() {
        return saleclueIds;
    }

    public void setSaleclueIds(String saleclueIds) {
        this.saleclueIds = saleclueIds;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getAiCategory() {
        return aiCategory;
    }

    public void setAiCategory(int aiCategory) {
        this.aiCategory = aiCategory;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
