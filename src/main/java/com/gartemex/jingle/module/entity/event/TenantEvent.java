/*
 * Event carrying a list of Tenant values without setting the inherited code, mode or method. The
 * no-argument form leaves the list null.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.bean.Tenant;
import java.util.List;

public class TenantEvent extends BaseEvent {

    private List<Tenant> tenants;

    public TenantEvent() {
    }

    public TenantEvent(List<Tenant> tenants) {
        this.tenants = tenants;
    }

    public List<Tenant> getTenants() {
        return tenants;
    }
}
