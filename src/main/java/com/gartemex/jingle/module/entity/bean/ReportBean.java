/*
 * Carries call report figures for the work circle as plain getter and setter pairs with no logic.
 * Four measures (all calls, valid calls, intentional calls and call duration) each have an int
 * count, an int flag, an int increase and a Float statistic, though the all-calls statistic is
 * declared next to its increase instead of its flag. Nothing ties the fields together, so a count
 * and its increase or statistic are only as consistent as whoever fills them.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;

/**
 * 工作圈报表
 */
public class ReportBean extends BaseBean{

    /**
     * Int fields default to 0 when never set, so a zero here cannot be told apart from a missing
     * value.
     */
    private int calledCount;
    private int calledFlag;

    private int validCalledCount;
    private int validCalledFlag;
    /**
     * The statistics are boxed Float values and stay null until set; assigning one to a primitive
     * float unboxes it and throws a NullPointerException when it is null.
     */
    private Float validCalledStatistics;

    private int intentionalCount;
    private int intentionalFlag;
    private Float intentionalStatistics;

    /**
     * Call duration follows the same count, flag, statistic and increase layout as the call counts
     * above it.
     */
    private int callDuration;
    private int callDurationFlag;
    private Float callDurationStatistics;

    private int calledIncrease;
    /**
     * Sits with calledIncrease rather than next to calledFlag, but it is read through
     * getCalledStatistics just like the other statistics.
     */
    private Float calledStatistics;

    private int intentionalIncrease;

    private int validCalledIncrease;

    private int callDurationIncrease;

    public int getCalledCount() {
        return calledCount;
    }

    public void setCalledCount(int calledCount) {
        this.calledCount = calledCount;
    }

    public int getCalledFlag() {
        return calledFlag;
    }

    public void setCalledFlag(int calledFlag) {
        this.calledFlag = calledFlag;
    }

    public int getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(int callDuration) {
        this.callDuration = callDuration;
    }

    public int getCallDurationFlag() {
        return callDurationFlag;
    }

    public void setCallDurationFlag(int callDurationFlag) {
        this.callDurationFlag = callDurationFlag;
    }

    public int getCallDurationIncrease() {
        return callDurationIncrease;
    }

    public void setCallDurationIncrease(int callDurationIncrease) {
        this.callDurationIncrease = callDurationIncrease;
    }

    /**
     * Returns the boxed value as stored, which is null if setCallDurationStatistics was never
     * called.
     */
    public Float getCallDurationStatistics() {
        return callDurationStatistics;
    }

    public void setCallDurationStatistics(Float callDurationStatistics) {
        this.callDurationStatistics = callDurationStatistics;
    }

    public int getCalledIncrease() {
        return calledIncrease;
    }

    public void setCalledIncrease(int calledIncrease) {
        this.calledIncrease = calledIncrease;
    }

    public Float getCalledStatistics() {
        return calledStatistics;
    }

    public void setCalledStatistics(Float calledStatistics) {
        this.calledStatistics = calledStatistics;
    }

    public int getIntentionalCount() {
        return intentionalCount;
    }

    public void setIntentionalCount(int intentionalCount) {
        this.intentionalCount = intentionalCount;
    }

    public int getIntentionalFlag() {
        return intentionalFlag;
    }

    public void setIntentionalFlag(int intentionalFlag) {
        this.intentionalFlag = intentionalFlag;
    }

    public Float getIntentionalStatistics() {
        return intentionalStatistics;
    }

    public void setIntentionalStatistics(Float intentionalStatistics) {
        this.intentionalStatistics = intentionalStatistics;
    }

    public int getValidCalledCount() {
        return validCalledCount;
    }

    public void setValidCalledCount(int validCalledCount) {
        this.validCalledCount = validCalledCount;
    }

    public int getValidCalledFlag() {
        return validCalledFlag;
    }

    public void setValidCalledFlag(int validCalledFlag) {
        this.validCalledFlag = validCalledFlag;
    }

    public Float getValidCalledStatistics() {
        return validCalledStatistics;
    }

    public void setValidCalledStatistics(Float validCalledStatistics) {
        this.validCalledStatistics = validCalledStatistics;
    }

    public int getIntentionalIncrease() {
        return intentionalIncrease;
    }

    public void setIntentionalIncrease(int intentionalIncrease) {
        this.intentionalIncrease = intentionalIncrease;
    }

    public int getValidCalledIncrease() {
        return validCalledIncrease;
    }

    public void setValidCalledIncrease(int validCalledIncrease) {
        this.validCalledIncrease = validCalledIncrease;
    }
}
