/*
 * Saves a contact's name and first letter, keyed by phone number, in the phoneContacts table.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "phoneContacts")
public class PhoneContacts extends BaseBean {

    @DatabaseField
    private String firstLetter;

    @DatabaseField
    private String name;

    /**
     * As primary key, the same number maps to one row; "123 456" and "123456" count as two keys.
     */
    @DatabaseField(id = true)
    private String phone;

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
