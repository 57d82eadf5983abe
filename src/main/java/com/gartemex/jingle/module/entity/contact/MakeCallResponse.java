/*
 * Realm-persisted model of one call, keyed by id, holding callID, salesmanId, thisDN, otherDN, the
 * call time, a recording URL, the recording duration and a creation timestamp. It also holds two
 * display fields, playIcon and stateDesc, and getStateDesc falls back to the duration when
 * stateDesc still has its initial value.
 */
package com.gartemex.jingle.module.entity.contact;

import com.gartemex.jingle.R;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MakeCallResponse extends RealmObject {
    /**
     * As the Realm primary key, id identifies at most one stored MakeCallResponse, so saving a
     * second one with the same id either fails or overwrites, depending on which write call is
     * used.
     */
    @PrimaryKey
    private String id;
    private String callID;
    private String salesmanId;
    private String thisDN;
    private String otherDN;
    private String callTime;
    private String recordURL;
    private int recordDuration;
    private String createdTimestamp;
    /**
     * Starts as a mipmap resource id, so a new object carries that icon until setPlayIcon replaces
     * it.
     */
    private int playIcon = R.mipmap.lxr_bofang;
    /**
     * Field initializers run in order before any setter, so recordDuration is still 0 at this
     * point and stateDesc always starts as "0".
     */
    private String stateDesc = String.valueOf(recordDuration);

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCallID() {
        return callID;
    }

    public void setCallID(String callID) {
        this.callID = callID;
    }

    public String getSalesmanId() {
        return salesmanId;
    }

    public void setSalesmanId(String salesmanId) {
        this.salesmanId = salesmanId;
    }

    public String getThisDN() {
        return thisDN;
    }

    public void setThisDN(String thisDN) {
        this.thisDN = thisDN;
    }

    public String getOtherDN() {
        return otherDN;
    }

    public void setOtherDN(String otherDN) {
        this.otherDN = otherDN;
    }

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public String getRecordURL() {
        return recordURL;
    }

    public void setRecordURL(String recordURL) {
        this.recordURL = recordURL;
    }

    public int getRecordDuration() {
        return recordDuration;
    }

    public void setRecordDuration(int recordDuration) {
        this.recordDuration = recordDuration;
    }

    public String getCreatedTimestamp() {
        return createdTimestamp;
    }

    public void setCreatedTimestamp(String createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public int getPlayIcon() {
        return playIcon;

    }

    public void setPlayIcon(int playIcon) {
        this.playIcon = playIcon;
    }

    public String getStateDesc() {
        // A stateDesc equal to "0" is swapped for the current recordDuration. For example, with
        // recordDuration 35 and no setStateDesc call this returns "35", but after
        // setStateDesc("x") it returns "x", and a null stateDesc is returned as null.
        return "0".equals(stateDesc) ? String.valueOf(recordDuration) : stateDesc;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }
}
