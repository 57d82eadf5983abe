/*
 * Carries three strings, a sort, a last updated id and a content range, which the constructor sets
 * together and the setters can then change one at a time.
 */
package com.gartemex.jingle.module.entity.contact;

public class ContactDetailTask {
    private String sort;
    private String lastUpdatedId;
    private String contentRange;

    /**
     * There is no no-argument constructor, so each instance must be built with all three values,
     * and any of them may be null.
     */
    public ContactDetailTask(String sort, String lastUpdatedId, String contentRange) {
        this.sort = sort;
        this.lastUpdatedId = lastUpdatedId;
        this.contentRange = contentRange;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getLastUpdatedId() {
        return lastUpdatedId;
    }

    public void setLastUpdatedId(String lastUpdatedId) {
        this.lastUpdatedId = lastUpdatedId;
    }

    public String getContentRange() {
        return contentRange;
    }

    public void setContentRange(String contentRange) {
        this.contentRange = contentRange;
    }
}
