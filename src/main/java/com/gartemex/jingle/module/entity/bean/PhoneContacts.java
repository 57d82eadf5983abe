package com.gartemex.jingle.module.entity.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

@DatabaseTable(tableName = "phoneContacts")
public class PhoneContacts implements Serializable {

    @DatabaseField
    private String firstLetter;

    @DatabaseField
    private String name;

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
