/*
 * Sends location requests to the server using an Object[] of arguments stored beforehand.
 * setParameters reads the tenant and user ids from preferences and keeps the array, and doBusiness
 * picks the upload, day-list or detail request from the string at index 0. Each request builds an
 * ApiService with SalesClueManager's default converter factory and enqueues one call. Results come
 * back only as EventBus posts: a LocationEvent for upload and detail, and a ProfileInfoEvent for
 * the day list. setParameters must run before doBusiness, which reads params and tenantId.
 */
package com.gartemex.jingle.module.business.pre_imp;

import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.business.BaseBusiness;
import com.gartemex.jingle.module.api.ApiService;
import com.gartemex.jingle.module.entity.bean.LocationBean;
import com.gartemex.jingle.module.entity.event.LocationEvent;
import com.gartemex.jingle.module.entity.event.ProfileInfoEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：定位相关业务处理
 */
@Deprecated
public class LocationBusiness extends BaseBusiness
{
    /**
     * Action keys compared with params[0] in doBusiness. The upload and detail keys also appear as
     * the literal tags on the LocationEvent objects those requests post.
     */
    public static final String LOCATION_UPLOAD = "location_upload";
    public static final String LOCATION_LOCATIONS = "location_locations";
    public static final String LOCATION_DETAIL = "location_detail";

    /**
     * Refreshed from preferences on every setParameters call. When the tenant id is empty,
     * doBusiness refuses to start any request.
     */
    private String tenantId;
    private String userId;
    /**
     * Positional arguments: index 0 is the action key. For upload, index 1 is a LocationBean; for
     * the list it is a date string; for detail it is a date followed by a query id. The array is
     * left unchanged when setParameters receives null.
     */
    private Object[] params;

    @Override
    public void setParameters(Object parameters)
    {
        super.setParameters(parameters);
        this.tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
        this.userId = PreferenceUtils.getString("user_id", "");
        //参数
        if (parameters != null)
        {
            this.params = (Object[]) parameters;
        }
    }

    @Override
    public boolean doBusiness()
    {
        // Returns false and sends nothing when the base check fails or no tenant id is stored. An
        // unknown action key still returns true but makes no request.
        if (super.doBusiness() && !StringUtils.isEmpty(this.tenantId))
        {
            String action = (String) this.params[0];
            if (LOCATION_UPLOAD.equals(action))
            {
                locationUpload();
            }
            else if (LOCATION_LOCATIONS.equals(action))
            {
                getLocations();
            }
            else if (LOCATION_DETAIL.equals(action))
            {
                locationDetail();
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 上传定位信息
     */
    private void locationUpload()
    {
        // This cast runs outside the try block. A missing or wrongly typed params[1] therefore
        // throws to the caller instead of posting a failure event.
        final LocationBean bean = (LocationBean) this.params[1];
        try
        {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            ApiService webService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            Call<UcccResponse<Object>> call = webService.uploadLocation(this.tenantId, this.userId, bean);
            call.enqueue(new Callback<UcccResponse<Object>>()
            {
                @Override
                public void onResponse(Call<UcccResponse<Object>> call, Response<UcccResponse<Object>> response)
                {
                    // Success means HTTP 200 with a body code of 0. The success event is posted
                    // only when the body also carries an object, and it echoes back the uploaded
                    // bean. Other status codes and non-zero body codes go through onFailure, so
                    // they post the same failure event.
                    if (200 == response.code())
                    {//网络连接正常
                        UcccResponse<Object> body = response.body();
                        if (body != null)
                        {
                            if (body.getCode() == 0)
                            {
                                if (body.getObject() != null)
                                {
                                    EventBus.getDefault().post(new LocationEvent(0, "location_upload", bean));
                                }
                            }
                            else
                            {
                                onFailure(call, new Throwable());
                            }
                        }
                    }
                    else
                    {
                        onFailure(call, new Throwable());
                    }
                }

                @Override
                public void onFailure(Call<UcccResponse<Object>> call, Throwable t)
                {
                    // A failure is posted as a LocationEvent that carries only the action tag. The
                    // success form also carries status 0 and a payload.
                    EventBus.getDefault().post(new LocationEvent("location_upload"));
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Errors while building the service or enqueueing the call are reported with the same
            // failure event as a failed request.
            EventBus.getDefault().post(new LocationEvent("location_upload"));
        }
    }

    private void locationDetail()
    {
        try
        {
            String date = (String) this.params[1];
            String queryId = (String) this.params[2];
            // The detail query sends date and queryId as a string map, alongside the tenant and
            // user ids in the call.
            HashMap<String, String> map = new HashMap();
            map.put("date", date);
            map.put("queryId", queryId);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            ApiService webService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            Call<UcccResponse<ArrayList<LocationBean>>> call = webService.getLocationDetail(this.tenantId, this.userId, map);
            call.enqueue(new ApiCallback<UcccResponse<ArrayList<LocationBean>>>()
            {
                @Override
                public void onSuccess(Call<UcccResponse<ArrayList<LocationBean>>> call, Response<UcccResponse<ArrayList<LocationBean>>> response)
                {
                    UcccResponse<ArrayList<LocationBean>> body = response.body();
                    // The LocationBean list is unwrapped from getObject().getInfo() and posted
                    // with status 0. If either level is null, no event is posted.
                    if (body.getObject() != null && body.getObject().getInfo() != null)
                    {
                        ArrayList<LocationBean> list = body.getObject().getInfo();
                        EventBus.getDefault().post(new LocationEvent(0, "location_detail", list));
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t)
                {
                    EventBus.getDefault().post(new LocationEvent("location_detail"));
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            EventBus.getDefault().post(new LocationEvent("location_detail"));
        }
    }

    private void getLocations()
    {
        try
        {
            String date = (String) this.params[1];
            HashMap<String, Object> map = new HashMap();
            // Only the text before the first space is sent. For example, "day time" becomes "day",
            // while a value with no space is sent whole.
            map.put("date", date.split(" ")[0]);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            ApiService webService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            Call<UcccResponse<List<ProfileInfo>>> call = webService.getLocations(this.tenantId, this.userId, map);
            call.enqueue(new ApiCallback<UcccResponse<List<ProfileInfo>>>()
            {
                @Override
                public void onSuccess(Call<UcccResponse<List<ProfileInfo>>> call, Response<UcccResponse<List<ProfileInfo>>> response)
                {
                    UcccResponse<List<ProfileInfo>> body = response.body();
                    // A missing or empty list is treated as a failure. Subscribers therefore get
                    // either a ProfileInfoEvent with status 0 and a non-empty list, or the
                    // no-argument ProfileInfoEvent.
                    if (body != null && body.getObject() != null && body.getObject().getInfo() != null)
                    {
                        List<ProfileInfo> list = body.getObject().getInfo();
                        if (list != null && list.size() > 0)
                        {
                            ProfileInfoEvent profileInfoEvent = new ProfileInfoEvent(0, list);
                            EventBus.getDefault().post(profileInfoEvent);
                        }
                        else
                        {
                            onFailure(new RetrofitThrowable());
                        }
                    }
                    else
                    {
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t)
                {
                    ProfileInfoEvent profileInfoEvent = new ProfileInfoEvent();
                    EventBus.getDefault().post(profileInfoEvent);
                }
            });
        }
        catch (Exception e)
        {
            // A setup error posts the same empty ProfileInfoEvent as a failed request, so the
            // caller always receives a day-list reply on this path.
            e.printStackTrace();
            ProfileInfoEvent profileInfoEvent = new ProfileInfoEvent();
            EventBus.getDefault().post(profileInfoEvent);
        }
    }
}
