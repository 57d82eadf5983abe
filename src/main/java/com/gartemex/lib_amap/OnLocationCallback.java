/*
 * Declares a single hook that receives an AMapLocation result.
 */
package com.gartemex.lib_amap;

import com.amap.api.location.AMapLocation;

public interface OnLocationCallback {
    void locationCallback(AMapLocation amapLocation);
}
