package com.gartemex.jingle.module.entity.params;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

    private String fullName;

    private String avatarUrl;

    public UpdateInfo(String fullName, String avatarUrl) {
        this.fullName = fullName;
        this.avatarUrl = avatarUrl;
    }
}
