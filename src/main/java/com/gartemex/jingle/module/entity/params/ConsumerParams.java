/*
 * Serializable holder of filter values (keyword, level, owner and customer ids, three int time
 * fields) plus offset and limit ints for paging, each readable through a getter. Unset fields stay
 * null or 0.
 */
package com.gartemex.jingle.module.entity.params;

import java.io.Serializable;

public class ConsumerParams implements Serializable {

    /**
     * activedAt, createdAt and updatedAt are ints, so any value above 2147483647, such as a
     * millisecond epoch count, will not fit; second-based counts do fit.
     */
    private int activedAt;

    private int createdAt;

    private String customerId;

    private String keyword;

    private String level;

    /**
     * limit and offset default to 0, so an object whose values are never assigned carries a limit
     * of 0 and an offset of 0.
     */
    private int limit;

    private int offset;

    private String ownerId;

    private int updatedAt;

    public int getActivedAt() {
        return activedAt;
    }

    public void setActivedAt(int activedAt) {
        this.activedAt = activedAt;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(int updatedAt) {
        this.updatedAt = updatedAt;
    }
}
