// Stand-in for AMap's geocoder com.amap.api.services.geocoder.GeocodeSearch (search SDK 6.9.2, which
// stays on the classpath for RegeocodeQuery, RegeocodeResult, RegeocodeAddress...): the real one
// asks AMap's servers, which can't be had. This one answers getFromLocationAsyn on the main thread
// from Android's Geocoder (the address the device knows for the point; an empty address when it
// knows none), with result code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public final class GeocodeSearch {

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, regeocode(query)), 1000);
                }
            }
        });
    }

    private RegeocodeAddress regeocode(RegeocodeQuery query) {
        RegeocodeAddress regeocodeAddress = new RegeocodeAddress();
        regeocodeAddress.setFormatAddress("");
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(query.getPoint().getLatitude(),
                    query.getPoint().getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                regeocodeAddress.setFormatAddress(address.getAddressLine(0) != null ? address.getAddressLine(0) : "");
                regeocodeAddress.setProvince(address.getAdminArea());
                regeocodeAddress.setCity(address.getLocality());
                regeocodeAddress.setDistrict(address.getSubLocality());
            }
        } catch (Exception e) {
            // no address for this point: the empty address is answered
        }
        return regeocodeAddress;
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
