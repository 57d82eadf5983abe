package com.gartemex.jingle.module.entity.task;

/**
 * The value a task log entry changed Contact_id to.
 */
public class Contact_id {

    private String $to;

    public String get$to() {
        return $to;
    }
}
