/*
 * Shows a list of recorded locations as a track on an AMap 2D map inside a support fragment. After
 * the layout is inflated, onViewCreated binds the views and starts the MapView. It then reads the
 * "track" argument into locations, puts one marker on each location and joins them with a polyline
 * in list order. The lifecycle overrides forward resume, pause, save and destroy to the MapView so
 * the map follows the fragment. initPoints also starts an asynchronous reverse geocode whose
 * answer arrives in onRegeocodeSearched.
 */
package com.gartemex.lib_amap.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.gartemex.lib_amap.R;
import com.gartemex.lib_amap.entity.Location;

import java.io.Serializable;
import java.util.ArrayList;

public class TrackFragment extends Fragment implements GeocodeSearch.OnGeocodeSearchListener {

    private TextView tv_track_title_user;
    private TextView tv_track_title_count;
    private TextView tv_track_title_date;
    private TextView tv_track_bottom_time;
    private TextView tv_track_bottom_address;
    private RelativeLayout rl_track_bottom;
    private MapView map_track_map;
    /**
     * Set by initDatas and never null afterwards; it is an empty list when the argument is missing
     * or does not match.
     */
    private ArrayList<Location> locations;

    public TrackFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_track, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        tv_track_title_user = (TextView) view.findViewById(R.id.tv_track_title_user);
        tv_track_title_count = (TextView) view.findViewById(R.id.tv_track_title_count);
        tv_track_title_date = (TextView) view.findViewById(R.id.tv_track_title_date);
        tv_track_bottom_time = (TextView) view.findViewById(R.id.tv_track_bottom_time);
        tv_track_bottom_address = (TextView) view.findViewById(R.id.tv_track_bottom_address);
        rl_track_bottom = (RelativeLayout) view.findViewById(R.id.rl_track_bottom);
        map_track_map = (MapView) view.findViewById(R.id.map_track_map);
        // The MapView must receive onCreate with the saved state before getMap is used by
        // initPoints and initLines.
        map_track_map.onCreate(savedInstanceState);

        super.onViewCreated(view, savedInstanceState);
        // Order matters: initDatas fills locations, which initPoints and initLines then iterate;
        // with an empty list both draw nothing.
        initDatas();
        initPoints();
        initLines();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on map_track_map having been bound in onViewCreated.
        map_track_map.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        map_track_map.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        map_track_map.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map_track_map.onSaveInstanceState(outState);
    }

    /**
     * Expects arguments to be set, since the bundle is used directly. Only the first element is
     * type-checked: a list whose first item is a Location is taken as is, while a list of strings,
     * an empty list or a missing key all give a new empty list.
     */
    private void initDatas() {
        Bundle bundle = getArguments();
        Serializable track = bundle.getSerializable("track");
        if (track != null && track instanceof ArrayList && ((ArrayList) track).size() != 0 && ((ArrayList) track).get(0) instanceof Location) {
            locations = (ArrayList<Location>) track;
        } else {
            locations = new ArrayList<>();
        }
    }

    private void initPoints() {
        AMap map = map_track_map.getMap();
        LatLng latLng;
        Marker marker;
        // One options object is reused; each pass overwrites its position before addMarker, and
        // anchor (0.5, 1) puts the bottom centre of the icon on the point. getX is passed as
        // latitude and getY as longitude.
        MarkerOptions options = new MarkerOptions().anchor(0.5f, 1);
        for (int i = 0; i < locations.size(); i++) {
            latLng = new LatLng(locations.get(i).getX(), locations.get(i).getY());
            options.position(latLng);
            marker = map.addMarker(options);
            marker.showInfoWindow();
        }

        // The query uses a fixed point rather than a track location, with a search radius of 100
        // metres.
        LatLonPoint latLonPoint = new LatLonPoint(41, 100);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100f, "autonavi");
        GeocodeSearch geocoderSearch = new GeocodeSearch(getActivity());
        // The listener is registered before the asynchronous call so the result reaches
        // onRegeocodeSearched.
        geocoderSearch.setOnGeocodeSearchListener(this);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * Builds the points in the same order as the markers, so the line runs from the first location
     * to the last.
     */
    private void initLines() {
        LatLng latLng;
        ArrayList<LatLng> latLngs = new ArrayList<>();
        for (int i = 0; i < locations.size(); i++) {
            latLng = new LatLng(locations.get(i).getX(), locations.get(i).getY());
            latLngs.add(latLng);
        }
        AMap map = map_track_map.getMap();
        // The line is 10 pixels wide and opaque near-black; geodesic draws each segment along the
        // earth's curve.
        PolylineOptions options = new PolylineOptions().width(10).geodesic(true).color(Color.argb(255, 1, 1, 1));
        options.addAll(latLngs);
        map.addPolyline(options);
    }

    /**
     * Called back by GeocodeSearch after getFromLocationAsyn in initPoints.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Any code other than success is only logged.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
            }
        } else {
            Log.e("RegeocodeSearched", String.valueOf(rCode));
        }
    }

    /**
     * Forward-geocode callback required by the interface; only reverse queries are issued here.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }
}
