/*
 * Event carrying a list of AgentGroup values alongside the code, method and mode fields inherited
 * from BaseEvent. The no-argument form leaves the list null.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.bean.AgentGroup;
import java.util.List;

public class AgentGroupEvent extends BaseEvent {

    private List<AgentGroup> groups;

    public AgentGroupEvent() {
    }

    public AgentGroupEvent(List<AgentGroup> groups) {
        this.groups = groups;
    }

    public List<AgentGroup> getGroups() {
        return groups;
    }
}
