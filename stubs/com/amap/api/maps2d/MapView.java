// Stand-in for AMap's 2D map view com.amap.api.maps2d.MapView (map2d SDK 5.2.0, which stays on the
// classpath for LatLng, MarkerOptions, PolylineOptions, CameraUpdateFactory, BitmapDescriptorFactory,
// AMapUtils...): the real view starts threads that ask AMap's auth and tile servers, which can't be
// had. This one is a plain FrameLayout with a plain background and no tiles; it holds the map
// controller (AMap), keeps its camera across saved state, and reports a tap on a marker to the
// map's marker click listener.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE4));
        // BitmapDescriptorFactory.fromResource and fromView read their context from here, as with
        // the real view.
        try {
            MapsInitializer.initialize(context);
        } catch (Exception e) {
            // no context for marker icons: they stay empty
        }
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public final void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            map.restore(savedInstanceState);
        }
    }

    public final void onResume() {
        // nothing to load: the map draws no tiles
    }

    public final void onPause() {
    }

    public final void onDestroy() {
        map.clear();
    }

    public final void onSaveInstanceState(Bundle outState) {
        map.save(outState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.tap(event.getX(), event.getY());
        }
        return true;
    }
}
