/*
 * Message record stored by Realm and keyed by uuid. It holds a title, content, link, creation time
 * string, a task id and task type, and a one-byte flag, each reached through a plain getter and
 * setter.
 */
package com.gartemex.jingle.module.entity.mine;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Message extends RealmObject {

    private String content;

    /**
     * ctime is a String, so sorting on it is lexical and only follows time order if every value
     * uses the same fixed-width format.
     */
    private String ctime;

    /**
     * flag is a byte, so it holds -128 to 127 and starts at 0 on a new object; Realm stores it as
     * an integer column.
     */
    private byte flag;

    private String link;

    private String taskId;

    private String taskType;

    private String title;

    /**
     * uuid is the primary key, so at most one stored Message exists per uuid value.
     */
    @PrimaryKey
    private String uuid;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public byte getFlag() {
        return flag;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
