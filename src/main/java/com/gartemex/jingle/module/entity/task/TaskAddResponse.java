/*
 * The outcome of adding a task, as one int status with a getter only.
 */
package com.gartemex.jingle.module.entity.task;

import com.gartemex.jingle.common.bean.BaseBean;

public class TaskAddResponse extends BaseBean {

    private int responseStatus;

    public int getResponseStatus() {
        return responseStatus;
    }
}
