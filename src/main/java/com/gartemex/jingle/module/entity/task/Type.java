package com.gartemex.jingle.module.entity.task;

/**
 * The value a task log entry changed Type to.
 */
public class Type {

    private String $to;

    public String get$to() {
        return $to;
    }
}
