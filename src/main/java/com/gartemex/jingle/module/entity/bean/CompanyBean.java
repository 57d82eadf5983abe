/*
 * Gathers a company's name with its groups and its users as ProfileInfo entries; both lists can be
 * replaced whole through setters.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import java.util.ArrayList;

public class CompanyBean extends BaseBean {

    private ArrayList<Group> groups;

    private String name;

    private ArrayList<ProfileInfo> users;

    public ArrayList<Group> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<Group> groups) {
        this.groups = groups;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so edits through it change this bean.
     */
    public ArrayList<ProfileInfo> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<ProfileInfo> users) {
        this.users = users;
    }
}
