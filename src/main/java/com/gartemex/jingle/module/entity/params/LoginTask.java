/*
 * Serializable holder of a value and a client id, with an optional phone and tenant id. It has
 * only constructors and setters, so its fields are read through serialization or reflection. The
 * two-argument constructor leaves phone and tenantId null until their setters run.
 */
package com.gartemex.jingle.module.entity.params;

import java.io.Serializable;

public class LoginTask implements Serializable {

    private String clientId;

    private String phone;

    private String tenantId;

    private String value;

    public LoginTask() {
    }

    public LoginTask(String value, String clientId) {
        this.value = value;
        this.clientId = clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
