/*
 * Pairs a phone number with the SMS code to check it against. tmpToken is not set by the
 * constructor and stays null until setTmpToken.
 */
package com.gartemex.jingle.module.entity.params;

public class CheckCodeTask {

    String smsCode;
    String phone;

    /**
     * The phone number comes first; both are Strings, so swapped arguments still compile.
     */
    public CheckCodeTask(String phone, String smsCode) {
        this.phone = phone;
        this.smsCode = smsCode;
    }

    public String getTmpToken() {
        return tmpToken;
    }

    public void setTmpToken(String tmpToken) {
        this.tmpToken = tmpToken;
    }

    String tmpToken;
}
