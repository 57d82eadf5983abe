/*
 * The log entries of one task as a list of Logs; null until filled.
 */
package com.gartemex.jingle.module.entity.task;

import com.gartemex.jingle.common.bean.BaseBean;
import java.util.List;

public class TaskLogReponse extends BaseBean {

    private List<Logs> logs;

    public List<Logs> getLogs() {
        return logs;
    }
}
