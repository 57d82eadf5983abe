/*
 * Plain data holder for six integer counts: called, called-pass, changed, dealing, userless and
 * intentional. Each count has a getter and setter. It extends `BaseBean` and holds no logic.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;

public class ChartBean extends BaseBean {

    /**
     * All counts are primitive ints, so a value that was never set reads as 0 rather than null.
     */
    private int calledCount;

    private int calledPassCount;

    private int changedCount;

    private int dealingCount;

    private int userlessCount;

    private int intentionalCount;

    public int getCalledCount() {
        return calledCount;
    }

    public void setCalledCount(int calledCount) {
        this.calledCount = calledCount;
    }

    public int getCalledPassCount() {
        return calledPassCount;
    }

    public void setCalledPassCount(int calledPassCount) {
        this.calledPassCount = calledPassCount;
    }

    public int getChangedCount() {
        return changedCount;
    }

    public void setChangedCount(int changedCount) {
        this.changedCount = changedCount;
    }

    public int getDealingCount() {
        return dealingCount;
    }

    public void setDealingCount(int dealingCount) {
        this.dealingCount = dealingCount;
    }

    public int getUserlessCount() {
        return userlessCount;
    }

    public void setUserlessCount(int userlessCount) {
        this.userlessCount = userlessCount;
    }

    public int getIntentionalCount() {
        return intentionalCount;
    }

    public void setIntentionalCount(int intentionalCount) {
        this.intentionalCount = intentionalCount;
    }
}
