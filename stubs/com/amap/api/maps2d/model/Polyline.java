// Stand-in for AMap's com.amap.api.maps2d.model.Polyline (map2d SDK 5.2.0): the real line lives in
// the real map, which asks AMap's servers. This one holds the points of its PolylineOptions;
// remove takes it off its map.
package com.amap.api.maps2d.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {

    private final List<Polyline> owner;
    private final List<LatLng> points;

    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.owner = owner;
        this.points = new ArrayList<>(options.getPoints());
    }

    public void remove() {
        owner.remove(this);
    }
}
