/*
 * Holds the settings for AmapActivity and hands them over through a static field instead of the
 * intent. A Builder starts from sign-mode defaults, its setters chain, and build copies each value
 * into a new MapConfig. open stores a config statically and starts AmapActivity for a result with
 * request code MAP_RESULT, which the calling activity gets back in onActivityResult. Only one
 * config is held at a time: each open replaces the previous one.
 */
package com.gartemex.lib_amap;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.services.core.LatLonPoint;
import com.gartemex.lib_amap.entity.Location;

import java.io.Serializable;
import java.util.ArrayList;

public class MapConfig implements Serializable {
    /**
     * Request code passed by open; callers compare it with 2001 in onActivityResult.
     */
    public static final int MAP_RESULT = 2001;
    /**
     * Type values that AmapActivity matches to choose which fragment to show.
     */
    public static final String SIGN = "sign";
    public static final String SHOW_LOCATION = "show_location";
    public static final String SHOW_TRACK = "show_track";

    private String type;
    private int titleBgColor;
    private int titleText;
    private int titleTextColor;
    private int titleLeftImage;
    private int titleRightText;
    private int titleRightColor;
    private boolean rightTextShow;
    private LatLonPoint latLonPoint;
    private ArrayList<Location> locations;
    private String customer;
    private Serializable bean;
    private int icon_location;


    private MapConfig(Builder mapBuilder) {
        type = mapBuilder.type;
        titleBgColor = mapBuilder.titleBgColor;
        titleText = mapBuilder.titleText;
        titleTextColor = mapBuilder.titleTextColor;
        titleLeftImage = mapBuilder.titleLeftImage;
        titleRightText = mapBuilder.titleRightText;
        rightTextShow = mapBuilder.rightTextShow;
        titleRightColor = mapBuilder.titleRightColor;
        latLonPoint = mapBuilder.latLonPoint;
        // The builder's list is shared, not copied, so later changes to it also show in this
        // config.
        locations = mapBuilder.locations;
        customer = mapBuilder.customer;
        bean = mapBuilder.bean;
        icon_location = mapBuilder.icon_location;
    }

    /**
     * Stores the config argument, not this instance, in the static field that AmapActivity reads
     * in onCreate.
     */
    public void open(Activity activity, MapConfig config) {
        mapConfig = config;
        Intent mapIntent = new Intent(activity, AmapActivity.class);
        activity.startActivityForResult(mapIntent, MapConfig.MAP_RESULT);
    }

    public String getType() {
        return type;
    }

    public int getTitleBgColor() {
        return titleBgColor;
    }

    public int getTitleText() {
        return titleText;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public int getTitleRightText() {
        return titleRightText;
    }

    public int getTitleRightColor() {
        return titleRightColor;
    }

    public int getTitleLeftImage() {
        return titleLeftImage;
    }

    public boolean getRightTextShow() {
        return rightTextShow;
    }

    public int getIcon_location() {
        return icon_location;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public ArrayList<Location> getLocations() {
        return locations;
    }

    public static MapConfig getMapConfig() {
        return mapConfig;
    }

    public String getCustomer() {
        return customer;
    }

    public Serializable getBean() {
        return bean;
    }

    /**
     * Shared by open and getMapConfig; it is null until open is called, and each open overwrites
     * it.
     */
    private static MapConfig mapConfig;

    public static class Builder implements Serializable {

        private String type;
        private int titleBgColor;
        private int titleText;
        private int titleTextColor;
        private int titleLeftImage;
        private int titleRightText;
        private int titleRightColor;
        private boolean rightTextShow;
        private LatLonPoint latLonPoint;
        private ArrayList<Location> locations;
        private String customer;
        private int icon_location;
        private Serializable bean;

        /**
         * Defaults give a sign-mode map with a white title bar, the confirm text shown and an
         * empty location list; icon_location is not set here and stays 0.
         */
        public Builder() {
            type = MapConfig.SIGN;
            titleBgColor = R.color.white;
            titleText = R.string.title_map;
            titleTextColor = R.color.color_4e4e4e;
            titleLeftImage = R.drawable.btn_pub_title_back;
            titleRightText = R.string.confirm;
            rightTextShow = true;
            titleRightColor = R.color.color_4e4e4e;
            latLonPoint = null;
            locations = new ArrayList<>();
            customer = null;
            bean = null;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder titleText(int titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder titleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder titleLeftImage(int titleLeftImage) {
            this.titleLeftImage = titleLeftImage;
            return this;
        }

        public Builder titleRightText(int titleRightText) {
            this.titleRightText = titleRightText;
            return this;
        }

        public Builder titleRightColor(int titleRightColor) {
            this.titleRightColor = titleRightColor;
            return this;
        }

        public Builder icon_location(int icon_location) {
            this.icon_location = icon_location;
            return this;
        }

        public Builder rightTextShow(boolean rightTextShow) {
            this.rightTextShow = rightTextShow;
            return this;
        }

        public Builder latLonPoint(LatLonPoint latLonPoint) {
            this.latLonPoint = latLonPoint;
            return this;
        }

        /**
         * Passing null here replaces the default empty list, so the track fragment then receives
         * null.
         */
        public Builder locations(ArrayList<Location> locations) {
            this.locations = locations;
            return this;
        }

        public Builder customer(String customer) {
            this.customer = customer;
            return this;
        }

        public Builder bean(Serializable bean) {
            this.bean = bean;
            return this;
        }

        public MapConfig build() {
            return new MapConfig(this);
        }
    }
}
