/*
 * Wraps a list of Group entries, returned by its only getter as stored and null until assigned.
 */
package com.gartemex.jingle.module.entity.response;

import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.module.entity.bean.Group;

import java.util.List;

public class GroupInfo extends BaseBean {

    private List<Group> groups;

    public List<Group> getGroups() {
        return groups;
    }
}
