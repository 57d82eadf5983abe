package com.gartemex.jingle.module.entity.response;

import java.io.Serializable;

public class GroupInfo implements Serializable {

    private String groups;

    public String getGroups() {
        return groups;
    }
}
