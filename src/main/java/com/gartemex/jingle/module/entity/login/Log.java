/*
 * Holds one change record: a Change object, a creation time string, a fields string and the
 * operator as a CommonBean. All are read-only here and stay null until assigned from outside.
 */
package com.gartemex.jingle.module.entity.login;

import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.module.entity.bean.CommonBean;
import com.gartemex.jingle.module.entity.contact.Change;

public class Log extends BaseBean {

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
