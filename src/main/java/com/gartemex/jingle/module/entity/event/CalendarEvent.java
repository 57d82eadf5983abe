/*
 * Event holding a method name and, in its full form, a result code and a list of integer status
 * values. The one-argument constructor leaves code untouched and status null.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import java.util.ArrayList;

public class CalendarEvent extends BaseEvent {

    private ArrayList<Integer> status;

    public CalendarEvent(String method) {
        this.method = method;
    }

    public CalendarEvent(int code, String method, ArrayList<Integer> status) {
        this.code = code;
        this.method = method;
        this.status = status;
    }

    public ArrayList<Integer> getStatus() {
        return status;
    }

    /**
     * Replaces the stored list reference as it is; the list is not copied.
     */
    public void setStatus(ArrayList<Integer> status) {
        this.status = status;
    }
}
