/*
 * Pairs a from string with a to string, stored and returned as given, and either side may be null.
 */
package com.gartemex.jingle.module.entity.contact;

public class ChangeString{
    private String $from;
    private String $to;

    public String getFrom() {
        return $from;
    }

    public void setFrom(String $from) {
        this.$from = $from;
    }

    public String getTo() {
        return $to;
    }

    public void setTo(String $to) {
        this.$to = $to;
    }
}
