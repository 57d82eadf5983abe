/*
 * Stores a titled place with an address and x/y coordinates as a row of the location table;
 * WorkBean also embeds one as a serialized column.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "location")
public class Location extends BaseBean {

    @DatabaseField
    private String address;

    /**
     * Primary key; neither constructor nor any setter here fills it, so it gets a value only when
     * set from outside this class, as ORMLite does on loading a row.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String title;

    @DatabaseField
    private double x;

    @DatabaseField
    private double y;

    public Location() {
    }

    public Location(String title, String address, double x, double y) {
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

    public String getId() {
        return id;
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
