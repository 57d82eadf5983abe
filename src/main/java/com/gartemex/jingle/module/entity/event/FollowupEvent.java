/*
 * Carries follow-up data on the event bus, either one FollowupBean or a list, together with two
 * filter positions. Its constructors never set the inherited code, so the code keeps BaseEvent's
 * default unless a caller sets it.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.realm.FollowupBean;

import java.util.List;

public class FollowupEvent extends BaseEvent {

    private FollowupBean data;

    private List<FollowupBean> datas;

    /**
     * Both positions start at -1, below any list index, so a receiver can tell that a position was
     * never set.
     */
    private int filterTimePos = -1;

    private int filterProgressPos = -1;

    public FollowupEvent(){}

    public FollowupEvent(FollowupBean data) {
        this.data = data;
    }

    public FollowupEvent(List<FollowupBean> datas) {
        this.datas = datas;
    }

    public FollowupBean getData() {
        return data;
    }

    public void setData(FollowupBean data) {
        this.data = data;
    }

    public List<FollowupBean> getDatas() {
        return datas;
    }

    public void setDatas(List<FollowupBean> datas) {
        this.datas = datas;
    }

    public int getFilterTimePos() {
        return filterTimePos;
    }

    public void setFilterTimePos(int filterTimePos) {
        this.filterTimePos = filterTimePos;
    }

    public int getFilterProgressPos() {
        return filterProgressPos;
    }

    public void setFilterProgressPos(int filterProgressPos) {
        this.filterProgressPos = filterProgressPos;
    }
}
