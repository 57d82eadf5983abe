/*
 * Carries a list of Contact records plus a type string. Both are exposed read-only and stay null
 * until something assigns the fields.
 */
package com.gartemex.jingle.module.entity.contact;

import com.gartemex.jingle.common.bean.BaseBean;

import java.util.List;

public class ContactsInfo extends BaseBean {

    private List<Contact> contacts;

    private String type;

    public List<Contact> getContacts() {
        return contacts;
    }

    public String getType() {
        return type;
    }
}
