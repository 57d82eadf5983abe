package com.gartemex.jingle.module.entity.task;

/**
 * The value a task log entry changed House_id to.
 */
public class House_id {

    private String $to;

    public String get$to() {
        return $to;
    }
}
