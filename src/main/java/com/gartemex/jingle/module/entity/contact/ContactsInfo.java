package com.gartemex.jingle.module.entity.contact;

import com.gartemex.jingle.common.bean.BaseBean;

public class ContactsInfo extends BaseBean {

    private String contacts;

    private String type;

    public String getContacts() {
        return contacts;
    }

    public String getType() {
        return type;
    }
}
