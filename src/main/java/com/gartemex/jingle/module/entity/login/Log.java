package com.gartemex.jingle.module.entity.login;

import com.gartemex.jingle.module.entity.bean.CommonBean;
import com.gartemex.jingle.module.entity.contact.Change;
import java.io.Serializable;

public class Log implements Serializable {

    private Change changes;

    private String createdAt;

    private String fields;

    private CommonBean operator;

    public Change getChanges() {
        return changes;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getFields() {
        return fields;
    }

    public CommonBean getOperator() {
        return operator;
    }
}
