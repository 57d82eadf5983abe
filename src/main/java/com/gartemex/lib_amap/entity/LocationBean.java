/*
 * A serializable place with a title, an address and x and y coordinates. Unlike Location, it has
 * setters and a four-argument constructor.
 */
package com.gartemex.lib_amap.entity;

import java.io.Serializable;

public class LocationBean implements Serializable {

    private String address;

    private String title;

    private double x;

    private double y;

    /**
     * Leaves both strings null and both coordinates 0, to be filled through the setters.
     */
    public LocationBean() {
    }

    /**
     * Takes title before address, the reverse of the field order, so check the order when passing
     * two strings.
     */
    public LocationBean(String title, String address, double x, double y) {
        this.title = title;
        this.address = address;
        this.x = x;
        this.y = y;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
