/*
 * Serializable holder of a user id, platform, client id and user type, all set once by the
 * constructor. With no getters, the values can only be read through serialization or reflection.
 */
package com.gartemex.jingle.module.entity.params;

import java.io.Serializable;

public class DataInit implements Serializable {

    private String userId;

    private String platform;

    private String clientId;

    private String userType;

    public DataInit(String userId, String platform, String clientId, String userType) {
        this.userId = userId;
        this.platform = platform;
        this.clientId = clientId;
        this.userType = userType;
    }
}
