package com.gartemex.jingle.module.entity.realm;

import java.io.Serializable;

public class ConsumerPoolRealm implements Serializable {

    private String id;

    private String scannedAt;

    private String timestampAt;

    public String getId() {
        return id;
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
