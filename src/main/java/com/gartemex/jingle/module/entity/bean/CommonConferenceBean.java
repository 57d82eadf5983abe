/*
 * Describes a saved conference: its id, name, owner name, creator user id, creation time and
 * member list. Name, owner and members can be changed, and the user id can be set but not read
 * here.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;
import java.util.List;

public class CommonConferenceBean extends BaseBean {

    private long createdAt;

    private String id;

    private List<ConferenceMember> members;

    private String name;

    private String ownerName;

    private String userId;

    public long getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public List<ConferenceMember> getMembers() {
        return members;
    }

    /**
     * Keeps the given list itself, so later changes to that list show through getMembers().
     */
    public void setMembers(List<ConferenceMember> members) {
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
