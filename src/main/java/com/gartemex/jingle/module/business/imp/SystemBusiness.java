/*
 * Runs background server calls for system chores: heartbeat, message receipts, custom-field sync
 * and the startup version check. The caller passes an Object[] through setParameters, then calls
 * doBusiness, which picks the request from the first element. Each request is sent asynchronously
 * with Retrofit, and its outcome is posted on the default EventBus. A successful reply posts an
 * event built with 0, the request tag and any payload. Every failure posts the one-argument form
 * that carries only the tag, whether it is a network error, a reply with no usable data or an
 * exception thrown while building the call.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.common.http.BaseCallback;
import com.gartemex.jingle.common.http.HttpRestService;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.business.BaseBusinessImp;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.bean.HeartBean;
import com.gartemex.jingle.module.entity.event.CustomDataEvent;
import com.gartemex.jingle.module.entity.event.HeartEvent;
import com.gartemex.jingle.module.entity.event.StartInitEvent;
import com.gartemex.jingle.module.entity.params.Receipt;
import com.gartemex.jingle.module.entity.response.StartInit;
import com.gartemex.jingle.module.iserver.InterfaceServerAPI;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class SystemBusiness extends BaseBusinessImp {

    private String tenantId;
    private String deviceId;
    private String userId;
    /**
     * Set from the argument of setParameters: index 0 is the command, and later indexes are
     * command-specific arguments that each method casts to the type it needs.
     */
    private Object[] params;
    public static final String HEART_BEAT = "heart_beat";
    public static final String HEART_RECEIPT = "heart_receipt";
    public static final String CUSTOM_DATA_LIST = "custom_data_list";
    public static final String START_INIT = "start_init";
    /**
     * Kept as a field rather than a local so that the asynchronous callback in customDataList can
     * save the new timestamp under the same preference key later.
     */
    private String updatedKey = "";

    @Override
    public void setParameters(Object object) {
        // The tenant, device and user ids are re-read from preferences on every call, so each
        // request uses the values stored at that moment.
        super.setParameters(object);
        tenantId = SPTool.getString("sptool_tenant_id", "");
        deviceId = SPTool.getString("sptool_current_time", "");
        userId = SPTool.getString("user_id", "");
        // A null argument keeps the previous params; a non-null argument that is not an Object[]
        // throws ClassCastException here.
        if(object !=null){
            params = (Object[])object;
        }
    }

    @Override
    public void doBusiness() {
        super.doBusiness();
        // Needs setParameters to have supplied a non-null Object[] first. An unrecognised command
        // string matches no case, so nothing is sent and no event is posted.
        String what = (String) params[0];
        switch (what) {
            case HEART_BEAT:
                heartBeat();
                break;
            case HEART_RECEIPT:
                heartReceipt();
                break;
            case CUSTOM_DATA_LIST:
                customDataList();
                break;
            case START_INIT:
                checkVersion();
                break;
        }
    }

    /**
     * 向服务器发送心跳
     */
    private void heartBeat() {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", userId);
            // When no device id is stored yet, the IMEI is fetched once and saved under the same
            // preference key, so later heartbeats reuse it without asking the system again.
            if (StringUtil.isEmpty(deviceId)) {
                deviceId = Utils.getIMEI(Utils.getContext());
                SPTool.saveString("sptool_current_time", deviceId);
            }
            map.put("deviceId", deviceId);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(PubModuleMethod.getInstance().getConverterFactory());
            Call<UcccResponse<List<HeartBean>>> call = HttpRestService.getInstance()
                    .getRetrofitService()
                    .sendHeart(tenantId, map);
            // The result arrives on the callback later; this method returns right after
            // enqueueing.
            call.enqueue(new BaseCallback<UcccResponse<List<HeartBean>>>() {
                @Override
                public void onSuccess(Response<UcccResponse<List<HeartBean>>> response, Retrofit retrofit) {
                    UcccResponse<List<HeartBean>> bean = response.body();
                    // A body with no object or no info is handled as a failure, so subscribers get
                    // the same tag-only event as for a network error.
                    if (bean.getObject() != null && bean.getObject().getInfo() != null) {
                        List<HeartBean> list = bean.getObject().getInfo();
                        HeartEvent heartEvent = new HeartEvent(0, HEART_BEAT, list);
                        EventBus.getDefault().post(heartEvent);
                    } else {
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    HeartEvent heartEvent = new HeartEvent(HEART_BEAT);
                    EventBus.getDefault().post(heartEvent);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown before the call is enqueued, for example while reading the IMEI,
            // still post a failure event, so a waiting subscriber is not left without a reply.
            e.printStackTrace();
            HeartEvent heartEvent = new HeartEvent(HEART_BEAT);
            EventBus.getDefault().post(heartEvent);
        }
    }

    /**
     * 向服务器发送消息回执
     */
    private void heartReceipt() {
        try {
            // params[1] must be an ArrayList<String>; any other type throws here and goes to the
            // catch block, which posts the failure event.
            ArrayList<String> array = (ArrayList<String>) params[1];
            Receipt receipt = new Receipt(array);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(PubModuleMethod.getInstance().getConverterFactory());
            Call<UcccResponse<Object>> call = HttpRestService.getInstance()
                    .getRetrofitService()
                    .receiptHeart(tenantId, receipt);
            call.enqueue(new BaseCallback<UcccResponse<Object>>() {
                @Override
                public void onSuccess(Response<UcccResponse<Object>> response, Retrofit retrofit) {
                    UcccResponse<Object> bean = response.body();
                    // Unlike the other requests, any non-null body counts as success here; the
                    // contents of the reply are not inspected.
                    if (bean != null) {
                        HeartEvent event = new HeartEvent(0, HEART_RECEIPT);
                        EventBus.getDefault().post(event);
                    } else {
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    HeartEvent event = new HeartEvent(HEART_RECEIPT);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            HeartEvent event = new HeartEvent(HEART_RECEIPT);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 自定义字段
     */
    private void customDataList() {
        try {
            // params[1] is the module name sent to the server, and params[2] is the preference key
            // that holds that module's last sync timestamp.
            String module = (String) params[1];
            updatedKey = (String) params[2];
            // When no timestamp has been saved yet, "0" is sent, so the first sync asks for
            // everything since time 0.
            String updatedAt = SPTool.getString(updatedKey, "0");
            HashMap<String, String> map = new HashMap<>();
            map.put("module", module);
            map.put("updatedAt", updatedAt);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(PubModuleMethod.getInstance().getConverterFactory());
            Call<UcccResponse<List<CustomData>>> call = HttpRestService.getInstance()
                    .getRetrofitService()
                    .customDataList(tenantId, map);
            call.enqueue(new BaseCallback<UcccResponse<List<CustomData>>>() {
                @Override
                public void onSuccess(Response<UcccResponse<List<CustomData>>> response, Retrofit retrofit) {
                    UcccResponse<List<CustomData>> bean = response.body();
                    if (bean.getObject() != null && bean.getObject().getInfo() != null) {
                        List<CustomData> customDatas = bean.getObject().getInfo();
                        // An empty list posts no CustomDataEvent at all.
                        if (customDatas.size() > 0) {
                            for (CustomData data : customDatas) {
                                String values = "";
                                // Only the field types at FIELD_TYPES[1] and [2] carry option
                                // lists; they are flattened into one string joined by ":::", for
                                // example ["a","b","c"] becomes "a:::b:::c".
                                if (AppConfig.FIELD_TYPES[1].equals(data.getFieldType()) || AppConfig.FIELD_TYPES[2].equals(data.getFieldType())) {
                                    ArrayList<String> checkValues = data.getCheckBoxValues();
                                    if (checkValues != null && checkValues.size() > 0) {
                                        for (int i = 0; i < checkValues.size(); i++) {
                                            if (i == 0) {
                                                values = checkValues.get(i);
                                            } else {
                                                values = values + ":::" + checkValues.get(i);
                                            }
                                        }
                                    }
                                }
                                // Every item gets a value before the database write, and it is ""
                                // for other field types or when the option list is null or empty.
                                data.setCheckValues(values);
                            }
                            // The timestamp is taken from the first element only and is saved
                            // only after the database write succeeds, so a failed write is
                            // fetched again.
                            boolean isSuccess = RealmBusiness.getInstance().updateCustomData(customDatas);
                            if (!isSuccess) {
                                // Calling onFailure here posts the failure event, and the saved
                                // timestamp stays as it was.
                                onFailure(new RetrofitThrowable());
                            } else {
                                SPTool.saveString(updatedKey, String.valueOf(customDatas.get(0).getUpdatedAt()));
                                CustomDataEvent dataEvent = new CustomDataEvent(0, CUSTOM_DATA_LIST);
                                EventBus.getDefault().post(dataEvent);
                            }
                        }
                    } else {
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    CustomDataEvent dataEvent = new CustomDataEvent(CUSTOM_DATA_LIST);
                    EventBus.getDefault().post(dataEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CustomDataEvent dataEvent = new CustomDataEvent(CUSTOM_DATA_LIST);
            EventBus.getDefault().post(dataEvent);
        }
    }

    //版本检测
    private void checkVersion() {
        try {
            // params[1] is the version string, passed as the first argument of startInit; the
            // tenant and user ids go in the map.
            String version = (String) params[1];
            HashMap<String, String> map = new HashMap<>();
            map.put("tenantId", tenantId);
            map.put("userId", userId);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(PubModuleMethod.getInstance().getConverterFactory());
            Call<UcccResponse<StartInit>> call = HttpRestService.getInstance()
                    .getRetrofitService()
                    .startInit(version, map);
            call.enqueue(new BaseCallback<UcccResponse<StartInit>>() {
                @Override
                public void onSuccess(Response<UcccResponse<StartInit>> response, Retrofit retrofit) {
                    UcccResponse<StartInit> bean = response.body();
                    if (bean.getObject() != null && bean.getObject().getInfo() != null) {
                        StartInit startInit = bean.getObject().getInfo();
                        // The StartInit payload travels inside the event, so subscribers read the
                        // server's answer from the event rather than from this class.
                        StartInitEvent startInitEvent = new StartInitEvent(0, START_INIT, startInit);
                        EventBus.getDefault().post(startInitEvent);
                    } else {
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    StartInitEvent startInitEvent = new StartInitEvent(START_INIT);
                    EventBus.getDefault().post(startInitEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            StartInitEvent startInitEvent = new StartInitEvent(START_INIT);
            EventBus.getDefault().post(startInitEvent);
        }
    }
}
