/*
 * Carries a named group of agents, pairing a string id and a display name with the integer ids of
 * its member users, all read-only through getters.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;
import java.util.List;

public class AgentGroup extends BaseBean {

    private String id;

    private String name;

    private List<Integer> userIds;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Integer> getUserIds() {
        return userIds;
    }
}
