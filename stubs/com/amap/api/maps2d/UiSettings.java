// Stand-in for AMap's com.amap.api.maps2d.UiSettings (map2d SDK 5.2.0): the real one is built only
// by the real map, which asks AMap's servers. This one keeps the settings the app makes; the
// stand-in map draws no controls or logo.
package com.amap.api.maps2d;

public final class UiSettings {

    private boolean zoomControlsEnabled = true;
    private boolean myLocationButtonEnabled;
    private int logoPosition;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }
}
