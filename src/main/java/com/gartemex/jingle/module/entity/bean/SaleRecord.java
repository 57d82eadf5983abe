/*
 * Records one sales operation: who performed it, on which resource (id, name, phone), against
 * which target, in which module, with which action, and when. It has no ORMLite table, and only
 * the resource name can be changed.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;

public class SaleRecord extends BaseBean {

    private long createdAt;

    private String operateName;

    private String resourceId;

    private String resourceName;

    private String resourcePhone;

    /**
     * Module and operation are free text, not codes, so comparisons must match the exact string.
     */
    private String salesRecordsModule;

    private String salesRecordsOperate;

    private String targetName;

    public long getCreatedAt() {
        return createdAt;
    }

    public String getOperateName() {
        return operateName;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourcePhone() {
        return resourcePhone;
    }

    public String getSalesRecordsModule() {
        return salesRecordsModule;
    }

    public String getSalesRecordsOperate() {
        return salesRecordsOperate;
    }

    public String getTargetName() {
        return targetName;
    }
}
