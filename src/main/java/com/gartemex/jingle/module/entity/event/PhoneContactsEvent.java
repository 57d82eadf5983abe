/*
 * Holds phone contacts as one entry and as a list, and sets none of code, method or mode from
 * BaseEvent. The two-argument constructor fills both payloads at once, and nothing here checks
 * either one for null.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.bean.PhoneContacts;

import java.util.List;

public class PhoneContactsEvent extends BaseEvent {
    private PhoneContacts phoneContacts;
    private List<PhoneContacts> phoneContactsList;
    /**
     * Leaves both payloads null until the setters run.
     */
    public PhoneContactsEvent() {
    }

    public PhoneContactsEvent(PhoneContacts phoneContacts,List<PhoneContacts> phoneContactsList) {
        this.phoneContacts = phoneContacts;
        this.phoneContactsList = phoneContactsList;
    }

    public PhoneContacts getPhoneContacts() {
        return phoneContacts;
    }

    public void setPhoneContacts(PhoneContacts phoneContacts) {
        this.phoneContacts = phoneContacts;
    }

    public List<PhoneContacts> getPhoneContactsList() {
        return phoneContactsList;
    }

    public void setPhoneContactsList(List<PhoneContacts> phoneContactsList) {
        this.phoneContactsList = phoneContactsList;
    }
}
