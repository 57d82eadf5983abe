package com.gartemex.jingle.module.entity.realm;

import com.gartemex.jingle.common.bean.BaseBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "customerRealm")
public class CustomerRealm extends BaseBean {

    @DatabaseField
    private long callAt;

    @DatabaseField
    private String category;

    @DatabaseField
    private String company;

    @DatabaseField
    private String firstLetter;

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String phone;

    @DatabaseField
    private String remark;

    @DatabaseField
    private String resourceId;

    @DatabaseField
    private String resourceName;

    @DatabaseField
    private String source;

    @DatabaseField
    private String type;

    @DatabaseField
    private String userId;

    @DatabaseField
    private String createdAt;

    @DatabaseField
    private int isLocal;

    @DatabaseField
    private String name;

    @DatabaseField
    private String status;

    @DatabaseField
    private String updatedAt;

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
