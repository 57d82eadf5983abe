// Stand-in for AMap's com.amap.api.maps2d.model.Marker (map2d SDK 5.2.0): the real marker lives in
// the real map, which asks AMap's servers. This one holds what its MarkerOptions held when it was
// added (position, title), the object the app tags it with, and whether its info window is
// shown; remove takes it off its map.
package com.amap.api.maps2d.model;

import java.util.List;

public final class Marker {

    private final List<Marker> owner;
    private final LatLng position;
    private final String title;
    private Object object;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void remove() {
        owner.remove(this);
    }
}
