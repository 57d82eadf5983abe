/*
 * Stores one message as a row of the messageBean table: title, content, creation time as text, a
 * flag byte, and task and resource ids. Only the flag can be changed after loading.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "messageBean")
public class MessageBean extends BaseBean {

    @DatabaseField
    private String content;

    @DatabaseField
    private String ctime;

    /**
     * A signed byte: a cast such as (byte) 200 wraps to -56, so flag values stay within -128 to
     * 127.
     */
    @DatabaseField
    private byte flag;

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String resourceId;

    @DatabaseField
    private String taskId;

    @DatabaseField
    private String title;

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public byte getFlag() {
        return flag;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }
}
