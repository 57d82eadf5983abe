/*
 * Groups a list of Record entries with a count, a salesmen id and thisDN, as a plain holder that
 * is not itself a Realm object.
 */
package com.gartemex.jingle.module.entity.contact;

import java.util.List;

public class RecordInfo {
    /**
     * count is stored apart from records and is never checked against records.size(), so the two
     * can differ.
     */
    private int count;
    private String salesmenId;
    private String thisDN;
    /**
     * This stays null until setRecords is called, and the list reference is kept as given.
     */
    private List<Record> records;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSalesmenId() {
        return salesmenId;
    }

    public void setSalesmenId(String salesmenId) {
        this.salesmenId = salesmenId;
    }

    public String getThisDN() {
        return thisDN;
    }

    public void setThisDN(String thisDN) {
        this.thisDN = thisDN;
    }

    public List<Record> getRecords() {
        return records;
    }

    public void setRecords(List<Record> records) {
        this.records = records;
    }

}
