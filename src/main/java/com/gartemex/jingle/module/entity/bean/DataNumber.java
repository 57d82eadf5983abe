/*
 * Plain data holder for three integer counts (none-call, changed and intentional), each with a
 * getter and setter, extending `BaseBean`.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;

public class DataNumber extends BaseBean {

    /**
     * Primitive ints, so all counts read as 0 until set.
     */
    private int noneCallCount;

    private int changedCount;

    private int intentionalCount;

    public int getNoneCallCount() {
        return noneCallCount;
    }

    public void setNoneCallCount(int noneCallCount) {
        this.noneCallCount = noneCallCount;
    }

    public int getChangedCount() {
        return changedCount;
    }

    public void setChangedCount(int changedCount) {
        this.changedCount = changedCount;
    }

    public int getIntentionalCount() {
        return intentionalCount;
    }

    public void setIntentionalCount(int intentionalCount) {
        this.intentionalCount = intentionalCount;
    }
}
