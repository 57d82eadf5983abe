/*
 * Serializable holder of work-list filter, sort and paging values: owner, participant and customer
 * ids, comment ids, keyword, status and type strings, deadline and remind time strings, int time
 * ranges, long schedule bounds, and offset and limit. isOwner has no setter, so only the
 * one-argument constructor assigns it. Every other field is read and written through getters and
 * setters and stays null or 0 if untouched.
 */
package com.gartemex.jingle.module.entity.params;

import java.io.Serializable;

public class WorkParams implements Serializable {

    /**
     * commentIds is one String, so several ids must already be joined into it by the caller.
     */
    private String commentIds;

    /**
     * createdTimeRange and range are ints that default to 0, so an object that never sets them
     * carries 0 for both.
     */
    private int createdTimeRange;

    private String customerId;

    private String deadline;

    private String isOwner;

    private String keyword;

    private int limit;

    private int offset;

    private String orderBy;

    private String ownerDate;

    private String ownerId;

    private String participantUserId;

    private int range;

    private String remindTime;

    /**
     * The schedule bounds are longs, unlike the int fields, so values above 2147483647 fit. They
     * are set independently, and this class never compares them to each other.
     */
    private long scheduleAtEnd;

    private long scheduleAtStart;

    private String workStatus;

    private String workType;

    /**
     * The no-argument form leaves isOwner null, and no setter can change it later.
     */
    public WorkParams() {
    }

    /**
     * isOwner 取 Constants.WORK_LIST_OWNER：0 自己的工作，1 公司的工作
     */
    public WorkParams(String isOwner) {
        this.isOwner = isOwner;
    }

    public String getCommentIds() {
        return commentIds;
    }

    public void setCommentIds(String commentIds) {
        this.commentIds = commentIds;
    }

    public int getCreatedTimeRange() {
        return createdTimeRange;
    }

    public void setCreatedTimeRange(int createdTimeRange) {
        this.createdTimeRange = createdTimeRange;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getIsOwner() {
        return isOwner;
    }

    public String getKeyword() {
        return keyword;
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

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getOwnerDate() {
        return ownerDate;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getParticipantUserId() {
        return participantUserId;
    }

    public void setParticipantUserId(String participantUserId) {
        this.participantUserId = participantUserId;
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public long getScheduleAtEnd() {
        return scheduleAtEnd;
    }

    public void setScheduleAtEnd(long scheduleAtEnd) {
        this.scheduleAtEnd = scheduleAtEnd;
    }

    public long getScheduleAtStart() {
        return scheduleAtStart;
    }

    public void setScheduleAtStart(long scheduleAtStart) {
        this.scheduleAtStart = scheduleAtStart;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }
}
