package com.gartemex.jingle.module.entity.task;

import java.io.Serializable;

public class Logs implements Serializable {

    private String action;

    private Changes changes;

    private long createdAt;

    public String getAction() {
        return action;
    }

    public Changes getChanges() {
        return changes;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
