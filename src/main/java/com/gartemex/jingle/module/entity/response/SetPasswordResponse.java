package com.gartemex.jingle.module.entity.response;

import java.io.Serializable;

public class SetPasswordResponse implements Serializable {

    private String userId;

    public String getUserId() {
        return userId;
    }
}
