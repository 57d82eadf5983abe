package com.gartemex.jingle.module.entity.realm;

import com.gartemex.jingle.common.bean.BaseBean;

public class RecordRealm extends BaseBean {

    private String callTime;

    private String id;

    public String getCallTime() {
        return callTime;
    }

    public String getId() {
        return id;
    }
}
