/*
 * Wraps the AMap location SDK for a single location fix, and adds distance and coordinate helpers,
 * through one shared instance. Callers create a client with statementLocationClient, pass it to
 * startLocation, and release it with stopLocation. The instance keeps no state, so the caller owns
 * each client between these calls.
 */
package com.gartemex.lib_amap.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class AMapUtil {

    private AMapUtil() {

    }

    /**
     * The holder class is initialised on the first call, which creates the single instance once.
     */
    public static AMapUtil getInstance() {
        return AMapUtilHolder.instance;
    }

    /**
     * 创建定位客户端
     */
    public AMapLocationClient statementLocationClient(Context context, AMapLocationListener mLocationListener) {
        AMapLocationClient mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(mLocationListener);
        return mLocationClient;
    }

    /**
     * 开启定位
     */
    public void startLocation(AMapLocationClient mLocationClient) {
        // A fresh option object is built on each call, so settings never carry over between
        // clients.
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);//高精度为Hight_Accuracy，只精度为仅设备为Device_Sensors，节电为Battery_Saving
        mLocationOption.setOnceLocation(true);//设置为单次定位。
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * 关闭定位并销毁client
     */
    public void stopLocation(AMapLocationClient client) {
        client.stopLocation();
        // The client is destroyed after stopping and must not be started again.
        client.onDestroy();
    }

    /**
     * 计算两点之间的距离
     */
    public float distance(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        LatLng startLatlng = new LatLng(startLatitude, startLongitude);
        LatLng endLatlng = new LatLng(endLatitude, endLongitude);
        // Returns the straight-line distance in metres; the arguments are latitude then longitude
        // for each end.
        return AMapUtils.calculateLineDistance(startLatlng, endLatlng);
    }

    /**
     * Converts the services point type into the maps LatLng type, keeping latitude and longitude.
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * 单例模式
     */
    private static class AMapUtilHolder {
        private static final AMapUtil instance = new AMapUtil();
    }

}
