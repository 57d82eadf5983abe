package com.gartemex.jingle.module.entity.response;

import com.gartemex.jingle.common.bean.BaseBean;

public class GroupInfo extends BaseBean {

    private String groups;

    public String getGroups() {
        return groups;
    }
}
