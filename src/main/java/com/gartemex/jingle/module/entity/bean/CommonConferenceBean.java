package com.gartemex.jingle.module.entity.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonConferenceBean implements Serializable {

    private long createdAt;

    private String id;

    private ArrayList<ConferenceMember> members;

    private String name;

    private String ownerName;

    private String userId;

    public long getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public ArrayList<ConferenceMember> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<ConferenceMember> members) {
        this.members = members;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
