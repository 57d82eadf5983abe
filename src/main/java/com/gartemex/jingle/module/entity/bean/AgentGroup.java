package com.gartemex.jingle.module.entity.bean;

import java.io.Serializable;
import java.util.List;

public class AgentGroup implements Serializable {

    private String id;

    private String name;

    private List<Integer> userIds;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Integer> getUserIds() {
        return userIds;
    }
}
