/*
 * Holds an active flag, an id, a mobile number and a list of Tenant entries, each readable only
 * through a getter; active defaults to false when unset.
 */
package com.gartemex.jingle.module.entity.response;

import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.module.entity.bean.Tenant;
import java.util.List;

public class LoginResponse extends BaseBean {

    private boolean active;

    private String id;

    private String mobile;

    private List<Tenant> tenants;

    public boolean getActive() {
        return active;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public List<Tenant> getTenants() {
        return tenants;
    }
}
