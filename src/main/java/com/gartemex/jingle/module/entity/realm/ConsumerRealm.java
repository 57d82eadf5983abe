package com.gartemex.jingle.module.entity.realm;

import java.io.Serializable;

public class ConsumerRealm implements Serializable {

    private String id;

    private int member;

    private String name;

    private String scannedAt;

    private String timestampAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMember() {
        return member;
    }

    public void setMember(int member) {
        this.member = member;
    }

    public String getName() {
        return name;
    }

    public String getScannedAt() {
        return scannedAt;
    }

    public void setScannedAt(String scannedAt) {
        this.scannedAt = scannedAt;
    }

    public String getTimestampAt() {
        return timestampAt;
    }
}
