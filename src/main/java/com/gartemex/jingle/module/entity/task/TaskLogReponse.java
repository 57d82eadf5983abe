package com.gartemex.jingle.module.entity.task;

import java.io.Serializable;
import java.util.List;

public class TaskLogReponse implements Serializable {

    private List<Logs> logs;

    public List<Logs> getLogs() {
        return logs;
    }
}
