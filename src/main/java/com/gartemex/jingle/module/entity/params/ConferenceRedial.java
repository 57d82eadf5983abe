/*
 * Parameter object holding the phone number to redial in a conference; the no-argument constructor
 * leaves callNo null until setCallNo is called.
 */
package com.gartemex.jingle.module.entity.params;

/**
 * 会议重拨参数
 */
public class ConferenceRedial {

    /**
     * 电话号码
     */
    private String callNo;

    public ConferenceRedial() {
    }

    public ConferenceRedial(String callNo) {
        this.callNo = callNo;
    }

    public String getCallNo() {
        return callNo;
    }

    public void setCallNo(String callNo) {
        this.callNo = callNo;
    }
}
