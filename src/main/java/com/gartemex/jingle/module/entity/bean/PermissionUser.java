/*
 * Wraps a list of UserBean objects, which getUsers returns as the same list, not a copy.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;
import java.util.ArrayList;

public class PermissionUser extends BaseBean {

    private ArrayList<UserBean> users;

    public ArrayList<UserBean> getUsers() {
        return users;
    }
}
