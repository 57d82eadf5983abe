/*
 * Receives location updates from the AMap location client. For each non-null update with error
 * code 0, it copies the coordinates, accuracy and address parts into fields, then passes the
 * update to the LocationCallback. Failed updates are only logged with their code and message, and
 * null updates are ignored.
 */
package com.gartemex.lib_amap;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Function: 定位监听，保存定位结果并回调
 */
public class AmapLocationReceiver implements AMapLocationListener {

    private int locationType;// 获取当前定位结果来源，如网络定位结果，详见定位类型表
    private double latitude;// 获取纬度
    private double longitude;// 获取经度
    private float accuracy;// 获取精度信息
    private String address;// 地址
    private String country;// 国家信息
    private String province;// 省信息
    private String city;// 城市信息
    private String district;// 城区信息
    private String cityCode;// 城市编码
    private String adCode;

    private LocationCallback callback;

    /**
     * setLocationCallback must be called before the first successful update, because the callback
     * is used without a null check.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Only error code 0 updates the fields, so after a failure they keep the last
            // successful values.
            if (amapLocation.getErrorCode() == 0) {
                locationType = amapLocation.getLocationType();
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                accuracy = amapLocation.getAccuracy();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //定位时间
                String date = df.format(new Date(amapLocation.getTime()));
                address = amapLocation.getAddress();
                country = amapLocation.getCountry();
                province = amapLocation.getProvince();
                city = amapLocation.getCity();
                district = amapLocation.getDistrict();
                cityCode = amapLocation.getCityCode();
                adCode = amapLocation.getAdCode();

                //定位成功回调信息，设置相关消息
                callback.onLocationResult(amapLocation);
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
            }
        }
    }

    public void setLocationCallback(LocationCallback callback) {
        this.callback = callback;
    }
}
