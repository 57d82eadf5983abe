package com.gartemex.jingle.module.entity.task;

import java.io.Serializable;

public class TaskAddResponse implements Serializable {

    private int responseStatus;

    public int getResponseStatus() {
        return responseStatus;
    }
}
