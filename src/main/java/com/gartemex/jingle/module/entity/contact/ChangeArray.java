/*
 * Pairs a from byte array with a to byte array, and the getters return the stored array references
 * as they are.
 */
package com.gartemex.jingle.module.entity.contact;

public class ChangeArray {
    private byte[]$from;
    private byte[]$to;

    public byte[] getFrom() {
        return $from;
    }

    public void setFrom(byte[] $from) {
        this.$from = $from;
    }

    public byte[] getTo() {
        return $to;
    }

    public void setTo(byte[] $to) {
        this.$to = $to;
    }
}
