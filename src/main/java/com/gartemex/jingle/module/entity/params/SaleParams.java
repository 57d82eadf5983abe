/*
 * Serializable holder of sale filter and paging values: customer and owner ids, money, stage and
 * search strings, int time fields, and offset and limit ints. Each field has a getter and most
 * have setters. Fields that are never assigned stay null or 0.
 */
package com.gartemex.jingle.module.entity.params;

import java.io.Serializable;

public class SaleParams implements Serializable {

    /**
     * createdAt, overOrdersAt and updatedAt are ints, so values above 2147483647, such as
     * millisecond epoch counts, do not fit.
     */
    private int createdAt;

    private String customerId;

    /**
     * limit starts at 0 like offset, so an object on which setLimit is never called carries a
     * limit of 0.
     */
    private int limit;

    private int offset;

    private int overOrdersAt;

    private String ownerId;

    /**
     * saleMoney is kept as a String, so no numeric range or format is enforced here.
     */
    private String saleMoney;

    /**
     * saleStages is a single String, so it carries whatever text the caller sets, with no parsing
     * or checks.
     */
    private String saleStages;

    private String search;

    private int updatedAt;

    public int getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOverOrdersAt() {
        return overOrdersAt;
    }

    public void setOverOrdersAt(int overOrdersAt) {
        this.overOrdersAt = overOrdersAt;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getSaleMoney() {
        return saleMoney;
    }

    public void setSaleMoney(String saleMoney) {
        this.saleMoney = saleMoney;
    }

    public String getSaleStages() {
        return saleStages;
    }

    public void setSaleStages(String saleStages) {
        this.saleStages = saleStages;
    }

    public String getSearch() {
        return search;
    }

    public int getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(int updatedAt) {
        this.updatedAt = updatedAt;
    }
}
