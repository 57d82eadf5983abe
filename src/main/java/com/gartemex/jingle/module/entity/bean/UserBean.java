/*
 * Stores a user's full name, active flag, selection flag, one group and one role in the userBean
 * table, while the full lists of groups and roles are kept in memory only.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.ArrayList;

@DatabaseTable(tableName = "userBean")
public class UserBean extends BaseBean {

    @DatabaseField(columnName = "fullname")
    private String fullName;

    /**
     * Saved as Java-serialized bytes in one column, as is role below, so changing the Group or
     * Role class can make bytes stored earlier unreadable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Group group;

    private ArrayList<Group> groups;

    @DatabaseField(id = true)
    private String id;

    @DatabaseField(columnName = "active")
    private boolean active;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Role role;

    private ArrayList<Role> roles;

    /**
     * Persisted, so a selection made through setSelected survives once the object is saved again.
     */
    @DatabaseField
    private boolean selected;

    public String getFullName() {
        return fullName;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public ArrayList<Group> getGroups() {
        return groups;
    }

    public String getId() {
        return id;
    }

    public boolean getIsActive() {
        return active;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public ArrayList<Role> getRoles() {
        return roles;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
