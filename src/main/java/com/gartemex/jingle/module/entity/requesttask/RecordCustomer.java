/*
 * Bundles a record id, a first letter, a name, a phone number and a user id into one serializable
 * object; the constructor sets every field, and no method changes them afterwards.
 */
package com.gartemex.jingle.module.entity.requesttask;

import java.io.Serializable;

public class RecordCustomer implements Serializable {

    private String recordId;

    private String firstLetter;

    private String name;

    private String phone;

    private String userId;

    public RecordCustomer(String recordId, String firstLetter, String name, String phone, String userId) {
        this.recordId = recordId;
        this.firstLetter = firstLetter;
        this.name = name;
        this.phone = phone;
        this.userId = userId;
    }
}
