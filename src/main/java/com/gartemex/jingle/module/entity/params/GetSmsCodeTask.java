/*
 * Holds a phone number and a usage string that are set once by the constructor and have no
 * getters.
 */
package com.gartemex.jingle.module.entity.params;

public class GetSmsCodeTask {
    private String phone;
    private String usage;


    public GetSmsCodeTask(String phone, String usage) {
        this.phone = phone;
        this.usage = usage;
    }
}
