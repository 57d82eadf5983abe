/*
 * Bundles a temporary token and a new password, optionally with a client id, for setting a
 * password. platform always starts as "1", and no constructor or setter changes it.
 */
package com.gartemex.jingle.module.entity.params;

public class SetPasswordTask {
    private String tmpToken;
    private String password;
    private String clientId;
    private String platform = "1";

    /**
     * This form leaves clientId null.
     */
    public SetPasswordTask(String tmpToken, String password) {
        this.tmpToken = tmpToken;
        this.password = password;
    }

    public SetPasswordTask(String tmpToken, String password, String clientId) {
        this.tmpToken = tmpToken;
        this.password = password;
        this.clientId = clientId;
    }
}
