/*
 * Serializable holder of deal filter values: customer and owner ids, a deal time as an int, a
 * money amount kept as a String and a paging offset, each with a getter and setter.
 */
package com.gartemex.jingle.module.entity.params;

import java.io.Serializable;

public class DealParams implements Serializable {

    private String customerId;

    /**
     * dealAt is an int, so it fits values only up to 2147483647.
     */
    private int dealAt;

    /**
     * dealMoney is a String, so no numeric range or format is enforced here; for example,
     * "1000.50" is stored exactly as given.
     */
    private String dealMoney;

    private int offset;

    private String ownerId;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public int getDealAt() {
        return dealAt;
    }

    public void setDealAt(int dealAt) {
        this.dealAt = dealAt;
    }

    public String getDealMoney() {
        return dealMoney;
    }

    public void setDealMoney(String dealMoney) {
        this.dealMoney = dealMoney;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
