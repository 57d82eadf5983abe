package com.gartemex.jingle.module.entity.contact;

import java.io.Serializable;

public class ContactsInfo implements Serializable {

    private String contacts;

    private String type;

    public String getContacts() {
        return contacts;
    }

    public String getType() {
        return type;
    }
}
