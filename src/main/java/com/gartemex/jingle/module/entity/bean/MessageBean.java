package com.gartemex.jingle.module.entity.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {

    private String content;

    private String ctime;

    private byte flag;

    private String id;

    private String resourceId;

    private String taskId;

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
