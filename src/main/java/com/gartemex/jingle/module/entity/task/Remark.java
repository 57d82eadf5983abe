package com.gartemex.jingle.module.entity.task;

/**
 * The value a task log entry changed Remark to.
 */
public class Remark {

    private String $to;

    public String get$to() {
        return $to;
    }
}
