/*
 * A plain holder for a group's id, name, parent id, first letter, user count and users, with no
 * ORMLite table of its own; UserBean stores one Group as a serialized column and a list of them in
 * memory.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;

public class Group extends BaseBean {

    private String firstLetter;

    private String id;

    private String name;

    private String parentId;

    /**
     * The count is a string, so it sorts as text: "12" comes before "9".
     */
    private String userCount;

    private String users;

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public String getUsers() {
        return users;
    }
}
