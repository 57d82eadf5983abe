package com.gartemex.jingle.module.entity.realm;

import java.io.Serializable;

public class CustomerRealm implements Serializable {

    private String createdAt;

    private String isLocal;

    private String name;

    private String status;

    private String updatedAt;

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getIsLocal() {
        return isLocal;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
