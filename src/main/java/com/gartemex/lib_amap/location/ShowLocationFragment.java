/*
 * Shows one location on a map with a label taken from the arguments or from reverse geocoding.
 * onViewCreated sets up the map and the geocoder, reads an optional "customer" title and
 * "location" point from the fragment arguments, and starts an asynchronous reverse-geocode
 * request. When onRegeocodeSearched reports success with a formatted address, the camera moves to
 * the point and a single marker is placed there with its info window open. The fragment is its own
 * info-window adapter and fills a custom layout with the marker title. Map lifecycle calls are
 * forwarded to the MapView from the matching fragment callbacks.
 */
package com.gartemex.lib_amap.location;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.gartemex.lib_amap.R;
import com.gartemex.lib_amap.utils.AMapUtil;

public class ShowLocationFragment extends Fragment implements AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener {
    public LayoutInflater inflater;
    private AMap aMap;
    private MapView mapView;
    private UiSettings uiSettings;
    private Activity activity;
    private GeocodeSearch geocodeSearch;
    /**
     * Point read from the arguments; onRegeocodeSearched positions the marker and camera from this
     * field, not from the point in the geocode result.
     */
    private LatLonPoint location;
    /**
     * When non-empty, this becomes the marker title in place of the geocoded address.
     */
    private String customer;

    private Marker marker;
    /**
     * Reused for every result: the icon is set once in onViewCreated, while position and title are
     * overwritten on each successful lookup.
     */
    private MarkerOptions markerOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_show_location, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        mapView = (MapView) view.findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before getMap is called on it.
        mapView.onCreate(savedInstanceState);
        // 地址解析
        geocodeSearch = new GeocodeSearch(activity);
        geocodeSearch.setOnGeocodeSearchListener(this);

        // Map setup runs only while aMap is unset, so it runs once per fragment instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            if (markerOptions == null) {
                markerOptions = new MarkerOptions();
            }
            // marker stays null until the first successful lookup, so the icon is assigned on the
            // first pass.
            if (marker == null) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(), R.drawable.location_marker))).draggable(true);
            }
            uiSettings = aMap.getUiSettings();
            initMapSettings();
        }
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMarkerClickListener(this);

        // Requires the fragment to be created with an arguments bundle; a null bundle throws a
        // NullPointerException here.
        Bundle bundle = getArguments();

        if (bundle.getString("customer") != null) {
            customer = bundle.getString("customer");
        }
        if (bundle.getParcelable("location") != null) {
            location = bundle.getParcelable("location");
            // The lookup runs only when a location was passed in; without one the map shows no
            // marker.
            searchAddress(location);
        }
    }

    private void initMapSettings() {
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setLogoPosition(2);

        aMap.setMyLocationEnabled(true);
    }

    /**
     * 逆地理编码，查询该坐标对应的地址
     */
    public void searchAddress(LatLonPoint latLonPoint) {
        // Asks for the address near the point within a search radius of 100, with coordinates of
        // the "autonavi" type; the answer arrives asynchronously in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }


    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        // Only the success code places the marker; other codes are logged, and a null result or
        // missing formatted address does nothing.
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                // Centres on the point at zoom level 15.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(location), 15));
                markerOptions.position(AMapUtil.convertToLatLng(location));
                if ((customer != null && !"".equals(customer))) {
                    markerOptions.title(customer);
                } else {
                    markerOptions.title(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                }
                // Clearing first leaves at most one marker on the map, even after repeated
                // lookups.
                aMap.clear();
                marker = aMap.addMarker(markerOptions);
                // Opening the info window makes the map call this fragment's adapter methods,
                // which fill the custom layout.
                marker.showInfoWindow();

            }
        } else {
            Log.e("RegeocodeSearched", String.valueOf(resultCode));
        }
    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Both adapter methods inflate and fill the same custom layout, so the window looks the
        // same whichever one the map uses.
        View infoWindow = getActivity().getLayoutInflater().inflate(R.layout.custom_infowindow, null);

        fillInfoWindow(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View infoWindow = getActivity().getLayoutInflater().inflate(R.layout.custom_infowindow, null);

        fillInfoWindow(marker, infoWindow);
        return infoWindow;
    }

    /**
     * Copies the marker title into the layout's text view; a marker without a title shows empty
     * text.
     */
    public void fillInfoWindow(Marker marker, View view) {
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.inforwindow_text));
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            if (title.length() < 16) {
            }
            titleUi.setText(titleText);

        } else {
            titleUi.setText("");
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click unconsumed, so the map's default marker-click behaviour
        // still runs.
        return false;
    }
}
