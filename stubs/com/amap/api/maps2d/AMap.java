// Stand-in for AMap's 2D map controller com.amap.api.maps2d.AMap (map2d SDK 5.2.0, whose
// CameraUpdateFactory, MarkerOptions, PolylineOptions, MyLocationStyle and LatLng stay in use): the
// real controller works through the real map view, which asks AMap's servers. This one keeps the
// markers and polylines added to it, the camera (centre and zoom) that camera updates move, the UI
// settings, the location source (activated while my-location is on; its fixes centre the camera)
// and the listeners; a tap on the view near a marker goes to the marker click listener, and when
// that leaves it, shows the marker's info window. It draws nothing.
package com.amap.api.maps2d;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.amap.api.interfaces.MapCameraMessage;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private LatLng target;
    private float zoom = 10;
    private MyLocationStyle myLocationStyle;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;

    private final LocationSource.OnLocationChangedListener locationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (myLocationEnabled && location != null) {
                target = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void moveCamera(CameraUpdate update) {
        MapCameraMessage message = update.getCameraUpdateFactoryDelegate();
        if (message.nowType == MapCameraMessage.Type.zoomTo) {
            zoom = message.zoom;
        } else if (message.nowType == MapCameraMessage.Type.changeCenter) {
            target = message.cameraPosition.target;
        } else if (message.nowType == MapCameraMessage.Type.newCameraPosition) {
            target = message.cameraPosition.target;
            zoom = message.cameraPosition.zoom;
        }
    }

    public final void animateCamera(CameraUpdate update) {
        // no animation: the camera is where the update puts it at once
        moveCamera(update);
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public final void clear() {
        markers.clear();
        polylines.clear();
    }

    public void postInvalidate() {
        view.postInvalidate();
    }

    public final void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public final void setLocationSource(LocationSource source) {
        if (locationSource != null && myLocationEnabled) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (locationSource != null && myLocationEnabled) {
            locationSource.activate(locationListener);
        }
    }

    public final void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(locationListener);
            } else {
                locationSource.deactivate();
            }
        }
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    void save(Bundle outState) {
        if (target != null) {
            outState.putDouble("amap.latitude", target.latitude);
            outState.putDouble("amap.longitude", target.longitude);
        }
        outState.putFloat("amap.zoom", zoom);
    }

    void restore(Bundle savedState) {
        if (savedState.containsKey("amap.latitude")) {
            target = new LatLng(savedState.getDouble("amap.latitude"), savedState.getDouble("amap.longitude"));
        }
        zoom = savedState.getFloat("amap.zoom", zoom);
    }

    /** The marker nearest to the tapped point, within a finger's reach, gets the click. */
    void tap(float x, float y) {
        if (target == null) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        double worldSize = 256 * density * Math.pow(2, zoom);
        double centreX = worldX(target, worldSize);
        double centreY = worldY(target, worldSize);
        Marker hit = null;
        double nearest = 24 * density;
        for (Marker marker : markers) {
            LatLng position = marker.getPosition();
            if (position == null) {
                continue;
            }
            double dx = worldX(position, worldSize) - centreX + view.getWidth() / 2.0 - x;
            double dy = worldY(position, worldSize) - centreY + view.getHeight() / 2.0 - y;
            double distance = Math.hypot(dx, dy);
            if (distance <= nearest) {
                nearest = distance;
                hit = marker;
            }
        }
        if (hit != null && (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(hit))) {
            hit.showInfoWindow();
        }
    }

    private static double worldX(LatLng point, double worldSize) {
        return (point.longitude + 180) / 360 * worldSize;
    }

    private static double worldY(LatLng point, double worldSize) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}
