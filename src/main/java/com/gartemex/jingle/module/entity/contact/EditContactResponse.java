package com.gartemex.jingle.module.entity.contact;

import com.gartemex.jingle.common.bean.BaseBean;

public class EditContactResponse extends BaseBean {

    private String logs;

    private String type;

    public String getLogs() {
        return logs;
    }

    public String getType() {
        return type;
    }
}
