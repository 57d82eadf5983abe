/*
 * Event combining a result code, a Mode and an int type in whichever subset a constructor
 * receives. Fields that are not passed keep their defaults.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.business.constants.Mode;

public class CommonScreenEvent extends BaseEvent {

    private int type;

    public CommonScreenEvent() {
    }

    public CommonScreenEvent(Mode mode) {
        this.mode = mode;
    }

    public CommonScreenEvent(int code) {
        this.code = code;
    }

    public CommonScreenEvent(int code, Mode mode) {
        this.code = code;
        this.mode = mode;
    }

    /**
     * Only this constructor and the (code, type) one set type; every other constructor leaves it
     * at 0.
     */
    public CommonScreenEvent(int code, Mode mode, int type) {
        this.code = code;
        this.mode = mode;
        this.type = type;
    }

    public CommonScreenEvent(int code, int type) {
        this.code = code;
        this.type = type;
    }
}
