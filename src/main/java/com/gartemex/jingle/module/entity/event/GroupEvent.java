/*
 * Event carrying an ArrayList of Group values, optionally tagged with a Mode. The no-argument
 * constructor leaves groups null, and none of the constructors sets code.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.entity.bean.Group;
import java.util.ArrayList;

public class GroupEvent extends BaseEvent {

    private ArrayList<Group> groups;

    public GroupEvent() {
    }

    public GroupEvent(ArrayList<Group> groups) {
        this.groups = groups;
    }

    public GroupEvent(Mode mode, ArrayList<Group> groups) {
        this.mode = mode;
        this.groups = groups;
    }

    public ArrayList<Group> getGroups() {
        return groups;
    }
}
