/*
 * A serializable point with two doubles, x and y, readable through getters only; both default to
 * 0.
 */
package com.gartemex.lib_amap.entity;

import java.io.Serializable;

public class Location implements Serializable {

    private double x;

    private double y;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
