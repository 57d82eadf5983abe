/*
 * Event for uploading and looking up locations. It carries an operation name, an optional result
 * code, and either one LocationBean or an ArrayList of them. The constructors come in pairs with
 * and without the code, so an event can be built from method and payload alone.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.bean.LocationBean;

import java.util.ArrayList;

public class LocationEvent extends BaseEvent {
    private LocationBean location;
    /**
     * Typed as ArrayList rather than List, so callers of the constructors and the setter must pass
     * an ArrayList.
     */
    private ArrayList<LocationBean> locations;
    private String method;

    final public String LOCATION_UPLOAD = "location_upload";
    final public String LOCATION_DETAIL = "location_detail";

    public LocationEvent() {
    }

    public LocationEvent(int code, String method) {
        this.code = code;
        this.method = method;
    }

    public LocationEvent(int code, String method, LocationBean location) {
        this.code = code;
        this.method = method;
        this.location = location;
    }

    public LocationEvent(int code, String method, ArrayList<LocationBean> locations) {
        this.code = code;
        this.method = method;
        this.locations = locations;
    }

    public LocationEvent(String method) {
        this.method = method;
    }

    /**
     * The code is not set here; it stays at whatever BaseEvent gives it. A bare null as the second
     * argument to this constructor or the next one does not compile, because both overloads would
     * apply.
     */
    public LocationEvent(String method, LocationBean location) {
        this.method = method;
        this.location = location;
    }

    public LocationEvent(String method, ArrayList<LocationBean> locations) {
        this.method = method;
        this.locations = locations;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public ArrayList<LocationBean> getLocations() {
        return locations;
    }

    public void setLocations(ArrayList<LocationBean> locations) {
        this.locations = locations;
    }
}
