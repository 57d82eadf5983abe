package com.gartemex.jingle.module.entity.realm;

import com.gartemex.jingle.common.bean.BaseBean;

public class CustomerRealm extends BaseBean {

    private String createdAt;

    private int isLocal;

    private String name;

    private String status;

    private String updatedAt;

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getIsLocal() {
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
