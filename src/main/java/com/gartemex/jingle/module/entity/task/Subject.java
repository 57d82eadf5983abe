package com.gartemex.jingle.module.entity.task;

/**
 * The value a task log entry changed Subject to.
 */
public class Subject {

    private String $to;

    public String get$to() {
        return $to;
    }
}
