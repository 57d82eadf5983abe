package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "commonScreen")
public class CommonScreen extends BaseBean {

    @DatabaseField
    private String fullName;

    @DatabaseField
    private String id;

    @DatabaseField
    private int type;

    @DatabaseField
    private long updatedAt;

    /**
     * Row key: one user may stand in the screens of several types, so id alone is not unique.
     * Protected, so the app's Gson leaves it out of what it sends.
     */
    @DatabaseField(generatedId = true)
    protected int rowId;

    public CommonScreen() {
    }

    public CommonScreen(String id, String fullName, int type) {
        this.id = id;
        this.fullName = fullName;
        this.type = type;
    }

    public String getFullName() {
        return fullName;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
