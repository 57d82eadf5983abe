/*
 * One task log entry: its action, a Changes object with what it changed, and when it happened as a
 * long.
 */
package com.gartemex.jingle.module.entity.task;

import com.gartemex.jingle.common.bean.BaseBean;

public class Logs extends BaseBean {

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
