/*
 * Draws markers and polylines on one AMap and moves its camera through a shared instance whose
 * methods return it for chaining. setView must be called first, because it stores the AMap that
 * every drawing and camera method uses. Calling it again switches the target map for all callers.
 * The instance keeps lists of markers and polylines so clearMarker and clearPolylines can remove
 * them later. Only drawMarker(LatLng, View, int) and drawSegments add to those lists.
 */
package com.gartemex.lib_amap.utils;

import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;

public class MapUtils {

    /**
     * Filled only by the view-based single-marker overload, so clearMarker removes only those
     * markers.
     */
    private ArrayList<Marker> markers = new ArrayList<>();

    /**
     * Filled by drawSegments and emptied by clearPolylines.
     */
    private ArrayList<Polyline> polylines = new ArrayList<>();

    /**
     * Null until setView is called.
     */
    private AMap map;

    private MapView mapView;

    private MapUtils() {

    }

    public static MapUtils getInstance() {
        return MapUtilsHolder.instance;
    }

    /**
     * 设定地图对象
     */
    public MapUtils setView(MapView mapView) {
        this.mapView = mapView;
        this.map = mapView.getMap();
        return this;
    }

    /**
     * 设定地图对象
     */
    public MapUtils setView(MapView mapView, AMap.OnMarkerClickListener listener) {
        this.mapView = mapView;
        this.map = mapView.getMap();
        // The listener receives the marker; its getObject gives back the position stored by the
        // drawMarker overloads.
        this.map.setOnMarkerClickListener(listener);
        return this;
    }

    /**
     * 在地图上画一个坐标
     */
    public MapUtils drawMarker(LatLng lng) {
        MarkerOptions options = new MarkerOptions().anchor(0.5f, 1);
        options.position(lng);
        Marker marker = map.addMarker(options);
        marker.showInfoWindow();
        return this;
    }

    /**
     * 在地图上画一个坐标
     */
    public MapUtils drawMarker(LatLng lng, int imgResource, int position) {
        MarkerOptions options = new MarkerOptions().anchor(0.5f, 1);
        options.position(lng);
        options.icon(BitmapDescriptorFactory.fromResource(imgResource));
        Marker marker = map.addMarker(options);
        // Stores the caller's position on the marker so a click can be mapped back to its item.
        marker.setObject(position);
        marker.showInfoWindow();
        return this;
    }

    /**
     * 在地图上画一个坐标
     */
    public MapUtils drawMarker(LatLng lng, View markerView, int position) {
        MarkerOptions options = new MarkerOptions().anchor(0.5f, 1);
        options.position(lng);
        options.icon(BitmapDescriptorFactory.fromView(markerView));
        Marker marker = map.addMarker(options);
        marker.setObject(position);
        marker.showInfoWindow();
        // Recorded so clearMarker can remove it later.
        markers.add(marker);
        return this;
    }

    /**
     * 在地图上画一系列坐标点
     */
    public MapUtils drawMarker(ArrayList<LatLng> lngs) {
        // Each marker's object is its index in lngs, so the third point carries 2; the options
        // object is reused with a new position each pass.
        int i;
        MarkerOptions options = new MarkerOptions().anchor(0.5f, 1);
        for (i = 0; i < lngs.size(); i++) {
            options.position(lngs.get(i));
            Marker marker = map.addMarker(options);
            marker.setObject(i);
            marker.showInfoWindow();
        }
        return this;
    }

    /**
     * 在地图上画一系列坐标点
     */
    public MapUtils drawMarker(ArrayList<LatLng> lngs, int imgResource) {
        int i;
        MarkerOptions options = new MarkerOptions().anchor(0.5f, 1);
        for (i = 0; i < lngs.size(); i++) {
            options.position(lngs.get(i));
            // The icon is rebuilt from the resource on every pass, so all points share the same
            // image.
            options.icon(BitmapDescriptorFactory.fromResource(imgResource));
            Marker marker = map.addMarker(options);
            marker.setObject(i);
            marker.showInfoWindow();
        }
        return this;
    }

    /**
     * 在地图上画一系列坐标点
     */
    public MapUtils drawMarker(ArrayList<LatLng> lngs, View markerView) {
        int i;
        MarkerOptions options = new MarkerOptions().anchor(0.5f, 1);
        for (i = 0; i < lngs.size(); i++) {
            options.position(lngs.get(i));
            // The same view is rendered into the icon for every point, so all markers look alike.
            options.icon(BitmapDescriptorFactory.fromView(markerView));
            Marker marker = map.addMarker(options);
            marker.setObject(i);
            marker.showInfoWindow();
        }
        return this;
    }

    /**
     * 在地图上画一系列折线（相邻点顺序绘制的折线）
     */
    public MapUtils drawSegments(ArrayList<LatLng> lngs, int width, boolean isGeodesic, int color) {
        // Joins the points in list order; the polyline is kept so clearPolylines can remove it.
        PolylineOptions options = new PolylineOptions().width(width).geodesic(isGeodesic).color(color);
        options.addAll(lngs);
        Polyline polyline = map.addPolyline(options);
        polylines.add(polyline);
        return this;
    }

    /**
     * 设置缩放级别
     */
    public MapUtils setZoom(float zoom) {
        CameraUpdateFactory.zoomTo(zoom);
        // moveCamera applies the zoom at once, without animation.
        map.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        return this;
    }

    /**
     * 设置中心点
     */
    public MapUtils center(LatLng latLng) {
        // Only the centre changes; the current zoom level is kept.
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
        map.moveCamera(cameraUpdate);
        return this;
    }

    public ArrayList<Marker> getMarkers() {
        // Returns the internal list itself, so changes made by a caller affect what clearMarker
        // removes.
        return markers;
    }

    /**
     * 清除所有标记
     */
    public MapUtils clearMarker() {
        // Each marker is removed from the map before the list is emptied, so a second call does
        // nothing.
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        return this;
    }

    /**
     * 清除所有折线
     */
    public MapUtils clearPolylines() {
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();
        return this;
    }

    /**
     * 单例模式
     */
    private static class MapUtilsHolder {
        /**
         * Created once when the holder class is first initialised.
         */
        private static final MapUtils instance = new MapUtils();
    }

}
