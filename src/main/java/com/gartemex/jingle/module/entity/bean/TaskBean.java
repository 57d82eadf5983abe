/*
 * Summarizes one task: its id, name, expiry time and counts of assigned, called, not yet called
 * and sales items; only the id has a setter.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;

public class TaskBean extends BaseBean {

    private int assignedCount;

    private int calledCount;

    /**
     * Boxed Long, so a task without an expiry time returns null rather than 0; unboxing that null
     * throws.
     */
    private Long expiredAt;

    private String id;

    private String name;

    private int noneCallCount;

    private int salesCount;

    public int getAssignedCount() {
        return assignedCount;
    }

    public int getCalledCount() {
        return calledCount;
    }

    public Long getExpiredAt() {
        return expiredAt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getNoneCallCount() {
        return noneCallCount;
    }

    public int getSalesCount() {
        return salesCount;
    }
}
