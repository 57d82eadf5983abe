/*
 * Runs one of four asynchronous server requests, chosen by the action string at index 0 of the
 * parameter array, and reports each outcome by posting an event on the default EventBus.
 * setParameters must run before doBusiness, because it loads the tenant, device and user ids from
 * preferences and keeps the parameter array that doBusiness and each request method read. Every
 * request builds a Retrofit service with the shared converter factory and enqueues the call;
 * success events carry status 0, the action and any data, and failure events carry only the
 * action. The custom-data and version requests also write their results into preferences.
 */
package com.gartemex.jingle.module.business.pre_imp;

import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.api.ApiConfig;
import com.gartemex.jingle.module.api.ApiService;
import com.gartemex.jingle.module.business.BaseBusiness;
import com.gartemex.jingle.module.cache.LocalDataStore;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.bean.HeartBean;
import com.gartemex.jingle.module.entity.event.CustomDataEvent;
import com.gartemex.jingle.module.entity.event.HeartEvent;
import com.gartemex.jingle.module.entity.event.StartInitEvent;
import com.gartemex.jingle.module.entity.params.Receipt;
import com.gartemex.jingle.module.entity.response.Version;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * <p>类说明：(此类为系统全局事务处理类，实现了回执、自定义数据等的获取)</p>
 */
@Deprecated
public class SystemBusiness extends BaseBusiness {

    // 设置参数
    @Override
    public void setParameters(Object parameters) {
        // The base class gets the parameters first; the ids below are then re-read from
        // preferences on every call, so each request uses the values saved at that moment.
        super.setParameters(parameters);
        tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
        deviceId = PreferenceUtils.getString("deviceId", "");
        userId = PreferenceUtils.getString("user_id", "");
        // A null argument leaves params unchanged.
        if (parameters != null) {
            params = (Object[]) parameters;
        }
    }

    /**
     * tenantId is sent with the heartbeat, receipt and custom-data requests, and userId only with
     * the heartbeat; deviceId is loaded but no request here sends it.
     */
    private String tenantId, deviceId, userId;
    /**
     * Expected layout: index 0 holds the action string, and indexes 1 and 2 hold that action's own
     * arguments.
     */
    private Object[] params = null;

    @Override
    public boolean doBusiness() {
        // When the base class check fails, no request is made and no event is posted.
        if (!super.doBusiness()) {
            return false;
        }

        String action = (String) params[0];
        // A string switch compares with equals, so an action matching none of the constants sends
        // nothing and still returns true.
        switch (action) {
            // 上传并获取心跳信息
            case HEART_BEAT:
                heartBeat();
                break;

            // 心跳回执
            case HEART_RECEIPT:
                heartReceipt();
                break;

            // 获取自定义数据
            case CUSTOM_DATA_LIST:
                customDataList();
                break;

            // 获取版本等信息
            case START_INIT:
                checkVersion();
                break;
        }

        return true;
    }

    // **************** 开启请求事务处理 ****************
    // 心跳
    public static final String HEART_BEAT = "heart_beat";
    // 心跳数据回执
    public static final String HEART_RECEIPT = "heart_receipt";
    // 获取自定义数据
    public static final String CUSTOM_DATA_LIST = "custom_data_list";
    // 获取自定义数据修改时间key
    private String updatedKey = "";
    // 获取版本信息
    public static final String START_INIT = "start_init";

    /**
     * 描述：心跳发送，与服务器保持连接. <br>
     */
    private void heartBeat() {
        try {
            // The heartbeat sends only the user id in its query map; the tenant id goes as a
            // separate argument.
            HashMap<String, Object> options = new HashMap<>();
            options.put("userId", userId);

            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            // Each request builds a fresh config and service so it uses the shared converter
            // factory from SalesClueManager.
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            Call<UcccResponse<List<HeartBean>>> call = HttpRetrofitService.getInstance()
                    .createService(ApiService.class, retrofitConfig).heartBeat(tenantId, options);
            call.enqueue(new ApiCallback<UcccResponse<List<HeartBean>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<HeartBean>>> call,
                                      Response<UcccResponse<List<HeartBean>>> response) {
                    UcccResponse<List<HeartBean>> ucccResponse = response.body();
                    // A body without an object or without info is treated as a failure, not as an
                    // empty heartbeat.
                    if (ucccResponse.getObject() != null && ucccResponse.getObject().getInfo() != null) {
                        List<HeartBean> data = ucccResponse.getObject().getInfo();
                        HeartEvent result = new HeartEvent(0, HEART_BEAT, data);
                        EventBus.getDefault().post(result);
                    } else {
                        // Calling onFailure directly reuses the same failure event that network
                        // errors produce.
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    HeartEvent result = new HeartEvent(HEART_BEAT);
                    EventBus.getDefault().post(result);
                }
            });
        } catch (Exception e) {
            // An exception raised while building or enqueuing the call is turned into the same
            // failure event, so listeners see a setup error the same way as a network failure.
            e.printStackTrace();
            HeartEvent result = new HeartEvent(HEART_BEAT);
            EventBus.getDefault().post(result);
        }
    }

    /**
     * 描述：心跳回执. <br>
     */
    private void heartReceipt() {
        try {
            // params[1] must be a list of strings; any other type throws ClassCastException, which
            // the catch below turns into a failure event.
            ArrayList<String> info = (ArrayList<String>) params[1];
            Receipt receipt = new Receipt(info);

            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            Call<UcccResponse<Object>> call = HttpRetrofitService.getInstance()
                    .createService(ApiService.class, retrofitConfig).heartReceipt(tenantId, receipt);
            call.enqueue(new ApiCallback<UcccResponse<Object>>() {
                @Override
                public void onSuccess(Call<UcccResponse<Object>> call,
                                      Response<UcccResponse<Object>> response) {
                    UcccResponse<Object> ucccResponse = response.body();
                    // For the receipt only a null body counts as failure; the body's content is
                    // not inspected.
                    if (ucccResponse != null) {
                        HeartEvent result = new HeartEvent(0, HEART_RECEIPT);
                        EventBus.getDefault().post(result);
                    } else {
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    HeartEvent result = new HeartEvent(HEART_RECEIPT);
                    EventBus.getDefault().post(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            HeartEvent result = new HeartEvent(HEART_RECEIPT);
            EventBus.getDefault().post(result);
        }
    }

    /**
     * 描述：获取用户下的自定义数据集. <br>
     */
    private void customDataList() {
        try {
            // params[1] names the module to fetch, and params[2] is the preference key holding
            // that module's last update time.
            String module = (String) params[1];
            // updatedKey is a field read inside the asynchronous callback, so the response writes
            // to whichever key was set most recently on this object.
            updatedKey = (String) params[2];
            // With no stored time the request sends "0", so the first request for a key asks for
            // data from zero onward.
            String updated = PreferenceUtils.getString(updatedKey, "0");

            HashMap<String, Object> options = new HashMap<>();
            options.put("module", module);
            options.put("updatedAt", updated);

            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            Call<UcccResponse<List<CustomData>>> call = HttpRetrofitService.getInstance()
                    .createService(ApiService.class, retrofitConfig).customDataList(tenantId, options);
            call.enqueue(new ApiCallback<UcccResponse<List<CustomData>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<CustomData>>> call,
                                      Response<UcccResponse<List<CustomData>>> response) {
                    UcccResponse<List<CustomData>> ucccResponse = response.body();
                    if (ucccResponse.getObject() != null && ucccResponse.getObject().getInfo() != null) {
                        List<CustomData> list = ucccResponse.getObject().getInfo();
                        // An empty list leaves the stored time unchanged and posts no event.
                        // Otherwise the time saved under updatedKey is the first item's updatedAt,
                        // stored once the list is saved, and the next request sends it as
                        // updatedAt.
                        if (list.size() > 0) {
                            // 处理checkbox和listSelect字段类型数据存为字符串类型字段checkValues
                            for (CustomData customData : list) {
                                String strCheck = "";
                                // Only the two field types at indexes 1 and 2 of
                                // AppConfig.FIELD_TYPES have their selected values flattened;
                                // every other item gets an empty string.
                                if (AppConfig.FIELD_TYPES[1].equals(customData.getFieldType())
                                        || AppConfig.FIELD_TYPES[2].equals(customData.getFieldType())) {
                                    ArrayList<String> checkBoxValues = customData.getCheckBoxValues();
                                    if (checkBoxValues != null && checkBoxValues.size() > 0) {
                                        // The values are joined with ":::" and no separator is
                                        // placed before the first one, for example ["a","b","c"]
                                        // becomes "a:::b:::c"; a null or empty list leaves "".
                                        for (int i = 0; i < checkBoxValues.size(); i++) {
                                            if (i == 0) {
                                                strCheck = checkBoxValues.get(i);
                                            } else {
                                                strCheck += ":::" + checkBoxValues.get(i);
                                            }
                                        }
                                    }
                                }
                                // checkValues is written on every item, even an empty string, so
                                // the stored copy never keeps a value from an earlier download.
                                customData.setCheckValues(strCheck);
                            }
                            // If the local save fails, a failure event is posted and the stored
                            // update time stays as it was, so the next request asks again from the
                            // old time.
                            if (!LocalDataStore.getInstance().saveCustomDataList(list)) {
                                onFailure(new RetrofitThrowable());
                            } else {
                                // 本次请求成功后，将新的修改时间赋值
                                PreferenceUtils.putString(updatedKey, String.valueOf(list.get(0).getUpdatedAt()));
                                // The success event carries no data; listeners are expected to
                                // read the saved list from LocalDataStore.
                                CustomDataEvent result = new CustomDataEvent(0, CUSTOM_DATA_LIST);
                                EventBus.getDefault().post(result);
                            }
                        }
                    } else {
                        // A missing object or info is reported as a failure, unlike an empty list,
                        // which posts nothing.
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    CustomDataEvent result = new CustomDataEvent(CUSTOM_DATA_LIST);
                    EventBus.getDefault().post(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CustomDataEvent result = new CustomDataEvent(CUSTOM_DATA_LIST);
            EventBus.getDefault().post(result);
        }
    }

    /**
     * 描述：获取版本等信息. <br>
     */
    private void checkVersion() {
        try {
            HashMap<String, Object> options = new HashMap<>();
            // The platform value is sent unchanged on every version check.
            options.put("platform", "1");

            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            // Unlike the other requests, this one sets the base URL to ApiConfig.host and calls
            // build(), and it sends no tenant id.
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                    .setBaseUrl(ApiConfig.host).build();
            Call<UcccResponse<Version>> call = HttpRetrofitService.getInstance()
                    .createService(ApiService.class, retrofitConfig).checkVersion(options);
            call.enqueue(new ApiCallback<UcccResponse<Version>>() {
                @Override
                public void onSuccess(Call<UcccResponse<Version>> call,
                                      Response<UcccResponse<Version>> response) {
                    UcccResponse<Version> ucccResponse = response.body();
                    if (ucccResponse.getObject() != null && ucccResponse.getObject().getInfo() != null) {
                        Version data = ucccResponse.getObject().getInfo();
                        // The event is created here but posted only after the preferences below
                        // are written, so subscribers read the updated values.
                        StartInitEvent result = new StartInitEvent(0, START_INIT, data.getVersion());
                        // An autoUploadLocation of 0 stores true and 1 stores false; any other
                        // value leaves the saved preference unchanged.
                        if (data.getAutoUploadLocation() == 0) {
                            PreferenceUtils.putBoolean("sptool_is_user_location", true);
                        } else if (data.getAutoUploadLocation() == 1) {
                            PreferenceUtils.putBoolean("sptool_is_user_location", false);
                        }
                        // The conference name is always stored, even when empty, and the
                        // in-conference flag is true only when the name is non-empty.
                        PreferenceUtils.putString("sptool_conference_name", data.getConferenceName());
                        if (!StringUtils.isEmpty(data.getConferenceName())) {
                            PreferenceUtils.putBoolean("sptool_is_current_in_conference", true);
                        } else {
                            PreferenceUtils.putBoolean("sptool_is_current_in_conference", false);
                        }
                        EventBus.getDefault().post(result);
                    } else {
                        // A response missing its object or info posts a StartInitEvent without a
                        // version, the same as a network failure.
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    StartInitEvent result = new StartInitEvent(START_INIT);
                    EventBus.getDefault().post(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Setup exceptions post the same bare StartInitEvent, so a listener receives one event
            // per request whether it fails before or after enqueueing.
            StartInitEvent result = new StartInitEvent(START_INIT);
            EventBus.getDefault().post(result);
        }
    }
}
