package com.gartemex.jingle.module.entity.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PermissionUser implements Serializable {

    private ArrayList<UserBean> users;

    public ArrayList<UserBean> getUsers() {
        return users;
    }
}
