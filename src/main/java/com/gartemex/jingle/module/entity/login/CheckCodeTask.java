/*
 * Pairs a phone number with a code; the constructor's username argument is stored as phone.
 */
package com.gartemex.jingle.module.entity.login;

public class CheckCodeTask {
    String phone;
    String code;

    public CheckCodeTask(String username, String code) {
        this.phone = username;
        this.code = code;
    }
}
