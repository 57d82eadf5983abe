package com.gartemex.jingle.module.entity.task;

/**
 * The value a task log entry changed Phase to.
 */
public class Phase {

    private String $to;

    public String get$to() {
        return $to;
    }
}
