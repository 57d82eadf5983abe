package com.gartemex.jingle.module.entity.realm;

import com.gartemex.jingle.common.bean.BaseBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "recordRealm")
public class RecordRealm extends BaseBean {

    @DatabaseField
    private String callID;

    @DatabaseField
    private String contactId;

    @DatabaseField
    private String contactName;

    @DatabaseField
    private int duration;

    @DatabaseField
    private String otherDN;

    @DatabaseField
    private String recordDuration;

    @DatabaseField
    private String recordURL;

    @DatabaseField
    private String remark;

    @DatabaseField
    private String userId;

    @DatabaseField
    private long callTime;

    @DatabaseField(id = true)
    private String id;

    public long getCallTime() {
        return callTime;
    }

    public String getId() {
        return id;
    }
}
