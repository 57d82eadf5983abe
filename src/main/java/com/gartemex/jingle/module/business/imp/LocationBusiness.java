/*
 * Uploads the device location, fetches a location track, and fetches per-user location summaries
 * through the remote API, reporting results on the default EventBus. Each method reads the tenant
 * and user ids from PreferenceUtils, builds a service with the SalesClueManager converter factory,
 * and enqueues an asynchronous call. Upload and track replies are LocationEvents tagged with a
 * method string. The summary query posts an untagged ProfileInfoEvent, so subscribers tell it
 * apart by its type. Exceptions during setup are turned into the same failure events that the
 * callbacks post.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.business.ILocationBusiness;
import com.gartemex.jingle.module.api.RemoteApi;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.LocationBean;
import com.gartemex.jingle.module.entity.event.LocationEvent;
import com.gartemex.jingle.module.entity.event.ProfileInfoEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationBusiness implements ILocationBusiness {

    /**
     * 上传位置信息
     */
    @Override
    public void locationUpload(Object... params) {
        // The preferences and params[0] are read before the try, so a missing or wrong-typed
        // argument throws to the caller rather than posting a failure event.
        String tenantId =  PreferenceUtils.getString("sptool_tenant_id", "");
        String userId = PreferenceUtils.getString("user_id", "");
        final LocationBean location = (LocationBean)params[0];
        try {
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, retrofitConfig)
                    .uploadLocation(tenantId,userId,location)
                    .enqueue(new Callback<UcccResponse<Object>>() {
                        @Override
                        public void onResponse(Call<UcccResponse<Object>> call, Response<UcccResponse<Object>> response) {
                            // Success requires HTTP 200 and a body code of 0, and the event then
                            // carries the location that was sent, not data from the response. Any
                            // other status or a non-zero code goes to onFailure.
                            if (HttpURLConnection.HTTP_OK == response.code()) {
                                UcccResponse<Object> body = response.body();
                                if (body != null) {
                                    if (body.getCode() == 0) {
                                        if(body.getObject()!=null){
                                            LocationEvent event = new LocationEvent();
                                            event.setCode(0);
                                            event.setLocation(location);
                                            event.setMethod("location_upload");
                                            EventBus.getDefault().post(event);
                                        }
                                    }else {
                                        // A fresh Throwable only routes into the shared failure
                                        // path; its content is never read.
                                        onFailure(call,new Throwable());
                                    }
                                }
                            }else {
                                onFailure(call,new Throwable());
                            }
                        }

                        @Override
                        public void onFailure(Call<UcccResponse<Object>> call, Throwable t) {
                            LocationEvent event = new LocationEvent();
                            event.setMethod("location_upload");
                            EventBus.getDefault().post(event);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LocationEvent event = new LocationEvent();
            event.setMethod("location_upload");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 查询轨迹位置坐标
     */
    @Override
    public void locationDetail(Object... params) {
        try {
            String tenantId =  PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            // params[0] is the date and params[1] the query id, and both must be Strings. They are
            // sent unchanged as the query map.
            final String date = (String) params[0];
            final String queryId = (String) params[1];
            Map<String,String> options = new HashMap<>();
            options.put("date",date);
            options.put("queryId",queryId);
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, retrofitConfig)
                    .getLocationDetails(tenantId,userId,options)
                    .enqueue(new ApiCallback<UcccResponse<ArrayList<LocationBean>>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<ArrayList<LocationBean>>> call, Response<UcccResponse<ArrayList<LocationBean>>> response) {
                            UcccResponse<ArrayList<LocationBean>> data = response.body();
                            if (data.getObject()!=null&&data.getObject().getInfo()!=null) {
                                ArrayList<LocationBean> list = data.getObject().getInfo();
                                LocationEvent event = new LocationEvent();
                                event.setCode(0);
                                // Points are posted in the order the server returned them.
                                event.setLocations(list);
                                event.setMethod("location_detail");
                                EventBus.getDefault().post(event);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable retrofitThrowable) {
                            LocationEvent event = new LocationEvent();
                            event.setMethod("location_detail");
                            EventBus.getDefault().post(event);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            LocationEvent event = new LocationEvent();
            event.setMethod("location_detail");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 查询位置信息
     */
    @Override
    public void getLocations(Object... params) {
        try {
            String tenantId =  PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            final String date = (String) params[0];
            Map<String,Object> options = new HashMap<>();
            // Only the text before the first space is sent; for example, "day time" sends "day". A
            // null date throws and ends in the catch, which posts a failure event.
            options.put("date",date.split(" ")[0]);

            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, retrofitConfig)
                    .getUserLocations(tenantId,userId,options)
                    .enqueue(new ApiCallback<UcccResponse<List<ProfileInfo>>>() {
                 @Override
                 public void onSuccess(Call<UcccResponse<List<ProfileInfo>>> call, Response<UcccResponse<List<ProfileInfo>>> response) {
                     UcccResponse<List<ProfileInfo>> body = response.body();
                     if (body!=null&&body.getObject()!=null&&body.getObject().getInfo()!=null) {
                         List<ProfileInfo> result = body.getObject().getInfo();
                         // An empty list counts as a failure, so a success event always carries at
                         // least one entry.
                         if (result!=null&&result.size()>0) {
                             ProfileInfoEvent event = new ProfileInfoEvent(0,result);
                             EventBus.getDefault().post(event);
                         }else {
                             onFailure(new RetrofitThrowable());
                         }
                     }else {
                         onFailure(new RetrofitThrowable());
                     }
                 }

                 @Override
                 public void onFailure(RetrofitThrowable retrofitThrowable) {
                     // The failure event uses the no-argument constructor and carries no method
                     // tag.
                     ProfileInfoEvent event = new ProfileInfoEvent();
                     EventBus.getDefault().post(event);
                 }
             });
        } catch (Exception e) {
            e.printStackTrace();
            ProfileInfoEvent event = new ProfileInfoEvent();
            EventBus.getDefault().post(event);
        }
    }
}
