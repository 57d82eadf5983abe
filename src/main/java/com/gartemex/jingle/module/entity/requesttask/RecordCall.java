/*
 * Bundles a user id, two call numbers, a contact id and a contact name into one serializable
 * object; the constructor sets every field, and there are no getters or setters.
 */
package com.gartemex.jingle.module.entity.requesttask;

import java.io.Serializable;

public class RecordCall implements Serializable {

    private String userId;

    private String thisCallNo;

    private String otherCallNo;

    private String contactId;

    private String contactName;

    public RecordCall(String userId, String thisCallNo, String otherCallNo, String contactId, String contactName) {
        this.userId = userId;
        this.thisCallNo = thisCallNo;
        this.otherCallNo = otherCallNo;
        this.contactId = contactId;
        this.contactName = contactName;
    }
}
