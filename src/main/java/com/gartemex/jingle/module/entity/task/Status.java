package com.gartemex.jingle.module.entity.task;

/**
 * The value a task log entry changed Status to.
 */
public class Status {

    private String $to;

    public String get$to() {
        return $to;
    }
}
