/*
 * Carries a list of Log entries, each with the changes, changed fields, time and operator of one
 * edit, plus a type string. Both are read-only.
 */
package com.gartemex.jingle.module.entity.contact;

import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.module.entity.login.Log;

import java.util.List;

public class EditContactResponse extends BaseBean {

    private List<Log> logs;

    private String type;

    public List<Log> getLogs() {
        return logs;
    }

    public String getType() {
        return type;
    }
}
