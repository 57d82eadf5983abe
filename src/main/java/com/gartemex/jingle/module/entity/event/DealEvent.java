/*
 * Event returning either one DealBean or a list of them, together with a result code. Each
 * constructor fills only one of the two, so the other getter returns null.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.bean.DealBean;
import java.util.List;

public class DealEvent extends BaseEvent {

    private DealBean dealBean;

    private List<DealBean> dealList;

    public DealEvent() {
    }

    public DealEvent(int code, DealBean dealBean) {
        this.code = code;
        this.dealBean = dealBean;
    }

    /**
     * A call such as new DealEvent(0, null) is ambiguous between this overload and the DealBean
     * one and does not compile unless the null is cast.
     */
    public DealEvent(int code, List<DealBean> dealList) {
        this.code = code;
        this.dealList = dealList;
    }

    public DealBean getDealBean() {
        return dealBean;
    }

    public List<DealBean> getDealList() {
        return dealList;
    }
}
