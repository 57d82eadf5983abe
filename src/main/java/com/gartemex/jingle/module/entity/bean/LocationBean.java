/*
 * Holds an address split into province, city and county, with x/y coordinates and a creation time;
 * unlike Location it has no ORMLite table and no id.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;

public class LocationBean extends BaseBean {

    private String address;

    private String city;

    private String county;

    private long createdAt;

    private String province;

    /**
     * No range check on x or y; a fresh object sits at 0, 0, which cannot be told apart from a
     * real point there, and createdAt likewise reads 0 when unset.
     */
    private double x;

    private double y;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }
}
