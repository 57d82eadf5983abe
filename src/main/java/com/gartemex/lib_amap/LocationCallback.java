/*
 * Receives each successful location fix that AmapLocationReceiver passes on.
 */
package com.gartemex.lib_amap;

import com.amap.api.location.AMapLocation;

/**
 * Function: 定位成功回调
 */
public interface LocationCallback {
    void onLocationResult(AMapLocation location);
}
