/*
 * Holds one from/to pair per contact field, each either a ChangeString or, for houseType, a
 * ChangeArray. The getters and setters only store and return the references and never read or
 * compare them. Which fields get filled, and what their from and to values hold, is left to the
 * code that builds or reads the object.
 */
package com.gartemex.jingle.module.entity.contact;

public class Change {
    /**
     * Any field that is never set stays null, so a reader must check each pair before calling
     * getFrom or getTo.
     */
    private ChangeString name;
    private ChangeString phone;
    /**
     * Every other field pairs two strings, but this one pairs two byte arrays through ChangeArray.
     */
    private ChangeArray houseType;
    private ChangeString starred;
    private ChangeString address;
    private ChangeString type;
    private ChangeString firstLetter;
    private ChangeString status;
    private ChangeString remark;

    public ChangeString getStarred() {
        return starred;
    }

    public void setStarred(ChangeString starred) {
        this.starred = starred;
    }

    public ChangeString getAddress() {
        return address;
    }

    public void setAddress(ChangeString address) {
        this.address = address;
    }

    public ChangeString getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(ChangeString firstLetter) {
        this.firstLetter = firstLetter;
    }

    public ChangeArray getHouseType() {
        return houseType;
    }

    public void setHouseType(ChangeArray houseType) {
        this.houseType = houseType;
    }

    public ChangeString getName() {
        return name;
    }

    public void setName(ChangeString name) {
        this.name = name;
    }

    public ChangeString getPhone() {
        return phone;
    }

    public void setPhone(ChangeString phone) {
        this.phone = phone;
    }

    public ChangeString getStatus() {
        return status;
    }

    public void setStatus(ChangeString status) {
        this.status = status;
    }

    public ChangeString getType() {
        return type;
    }

    public void setType(ChangeString type) {
        this.type = type;
    }

    public ChangeString getRemark() {
        return remark;
    }

    public void setRemark(ChangeString remark) {
        this.remark = remark;
    }
}
