/*
 * Holds one call record: the user id, this side's call number and the other side's number. It can
 * be filled through the three-argument constructor, or built empty and filled through the setters.
 */
package com.gartemex.jingle.module.entity.params;

public class RecordCall {

    private String userId;

    private String thisCallNo;

    private String otherCallNo;


    public RecordCall() {
    }

    /**
     * The order is userId, thisCallNo, otherCallNo. All three are Strings, so swapping the two
     * numbers compiles without error.
     */
    public RecordCall(String userId, String thisCallNo, String otherCallNo) {
        this.userId = userId;
        this.thisCallNo = thisCallNo;
        this.otherCallNo = otherCallNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getThisCallNo() {
        return thisCallNo;
    }

    public void setThisCallNo(String thisCallNo) {
        this.thisCallNo = thisCallNo;
    }

    public String getOtherCallNo() {
        return otherCallNo;
    }

    public void setOtherCallNo(String otherCallNo) {
        this.otherCallNo = otherCallNo;
    }
}
