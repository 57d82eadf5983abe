/*
 * Holds a phone number and a usage string, both set once in the constructor and with no getters.
 */
package com.gartemex.jingle.module.entity.login;

public class GetSmsCodeTask {
    private String phone;
    private String usage;

    public GetSmsCodeTask(String phone, String usage) {
        this.phone = phone;
        this.usage = usage;
    }
}
