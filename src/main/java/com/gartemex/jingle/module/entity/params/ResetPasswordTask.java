/*
 * Serializable holder of an old password, a new password and a token, all fixed by the
 * constructor. With no accessors, the values can only be read through serialization or reflection.
 */
package com.gartemex.jingle.module.entity.params;

import java.io.Serializable;

public class ResetPasswordTask implements Serializable {

    private String oldPassword;

    private String newPassword;

    private String token;

    public ResetPasswordTask(String oldPassword, String newPassword, String token) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.token = token;
    }
}
