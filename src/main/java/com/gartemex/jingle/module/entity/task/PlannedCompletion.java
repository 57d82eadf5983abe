package com.gartemex.jingle.module.entity.task;

/**
 * The value a task log entry changed PlannedCompletion to.
 */
public class PlannedCompletion {

    private long $to;

    public long get$to() {
        return $to;
    }
}
