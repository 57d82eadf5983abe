/*
 * Event for user and permission lookups. It carries the inherited code, its own method string, and
 * either a PermissionUser or a list of UserBean. The two constants name the user-list and
 * permission-user-list operations. Constructors exist with and without method, so an event can
 * carry just a code and a payload.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.bean.PermissionUser;
import com.gartemex.jingle.module.entity.bean.UserBean;

import java.util.List;

/*
 *--------------------------------------描述---------------------------------------
 * 人
 *---------------------------------------------------------------------------------
 */
public class PermissionUserEvent extends BaseEvent {
    /**
     * This field hides the method field from BaseEvent, and the overridden getMethod and setMethod
     * below read and write this one.
     */
    private String method;
    private PermissionUser permissionUser;
    private List<UserBean> users;

    final public String USER_LIST = "user_list";
    final public String PERMISSION_USER_LIST= "permission_user_list";
    public PermissionUserEvent() {
    }

    public PermissionUserEvent(int code, PermissionUser permissionUser) {
        this.code = code;
        this.permissionUser = permissionUser;
    }

    /**
     * Carries code and method with no payload.
     */
    public PermissionUserEvent(int code, String method) {
        this.code = code;
        this.method = method;
    }

    public PermissionUserEvent(int code, String method, PermissionUser permissionUser) {
        this.code = code;
        this.method = method;
        this.permissionUser = permissionUser;
    }

    public PermissionUserEvent(int code, String method, List<UserBean> users) {
        this.code = code;
        this.method = method;
        this.users = users;
    }

    /**
     * Carries the same payload as the three-argument list constructor but leaves method null, so a
     * receiver cannot use method to tell this event apart from other list results.
     */
    public PermissionUserEvent(int code, List<UserBean> users) {
        this.code = code;
        this.users = users;
    }

    public PermissionUserEvent(String method) {
        this.method = method;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    public PermissionUser getPermissionUser() {
        return permissionUser;
    }

    public void setPermissionUser(PermissionUser permissionUser) {
        this.permissionUser = permissionUser;
    }

    public List<UserBean> getUsers() {
        return users;
    }

    public void setUsers(List<UserBean> users) {
        this.users = users;
    }
}
