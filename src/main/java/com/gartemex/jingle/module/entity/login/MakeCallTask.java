/*
 * Wraps one isHidden string, set in the constructor; the class has no getter.
 */
package com.gartemex.jingle.module.entity.login;

public class MakeCallTask {
    private String isHidden;

    public MakeCallTask(String isHidden) {
        this.isHidden = isHidden;
    }
}
