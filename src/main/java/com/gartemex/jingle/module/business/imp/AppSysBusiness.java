/*
 * Runs the app's system-level requests: a heartbeat, a sync of tenant custom fields, and a version
 * check at start-up. Each method reads its inputs from PreferenceUtils, builds a RemoteApi service
 * with the converter factory from SalesClueManager, enqueues the call, and reports back only by
 * posting an event on the default EventBus under a fixed method string. Success events are given
 * code 0, while failure events are built without a code, so subscribers tell the outcomes apart by
 * code. Exceptions while building a request are caught and posted as the same failure event as a
 * failed response.
 */
package com.gartemex.jingle.module.business.imp;

import android.os.Handler;

import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.api.ApiConfig;
import com.gartemex.jingle.module.api.RemoteApi;
import com.gartemex.jingle.module.business.AppSys;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.cache.LocalDataStore;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.bean.HeartBean;
import com.gartemex.jingle.module.entity.event.CustomDataEvent;
import com.gartemex.jingle.module.entity.event.HeartEvent;
import com.gartemex.jingle.module.entity.event.StartInitEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.entity.response.Version;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * <dl>
 * <dt>AppSysBusiness</dt>
 * <dd>Description: 系统检查，系统初始化</dd>
 * </dl>
 */
public class AppSysBusiness implements AppSys {

    @Override
    public void heartBeat(Object... args) {
        try {
            // The stored user id is sent as userId; when none is stored it is the empty string.
            String uri=PreferenceUtils.getString("user_id","");
            Map<String, Object> params = new HashMap<>();
            params.put("userId", uri);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config)
                    .heartBeat(params)
                    .enqueue(new ApiCallback<UcccResponse<List<HeartBean>>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<List<HeartBean>>> call, Response<UcccResponse<List<HeartBean>>> response) {
                            UcccResponse<List<HeartBean>> baseResponse = response.body();
                            // A null wrapper or null info is handed to onFailure, so subscribers
                            // receive a failure event rather than nothing.
                            if (baseResponse.getObject() == null || baseResponse.getObject().getInfo() == null) {
                                onFailure(new RetrofitThrowable());
                                return;
                            }

                            ArrayList<HeartBean> heartBeen = (ArrayList<HeartBean>) baseResponse.getObject().getInfo();
                            // An empty list also counts as failure, so a success HeartEvent
                            // carries at least one HeartBean.
                            if (heartBeen == null || heartBeen.size() == 0) {
                                onFailure(new RetrofitThrowable());
                                return;
                            }
                            HeartEvent heartEvent = new HeartEvent();
                            heartEvent.setCode(0);
                            heartEvent.setHearts(heartBeen);
                            heartEvent.setMethod("heart_beat");
                            EventBus.getDefault().post(heartEvent);
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            // Posted for every failure path of the heartbeat, including the
                            // empty-list case above, with no hearts and no code set.
                            HeartEvent heartEvent = new HeartEvent();
                            heartEvent.setMethod("heart_beat");
                            EventBus.getDefault().post(heartEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            HeartEvent heartEvent = new HeartEvent();
            heartEvent.setMethod("heart_beat");
            EventBus.getDefault().post(heartEvent);
        }
    }

    @Override
    public void customDataList(final Object... args) {
        try {
            // The tenant id goes with the request alongside the module; a missing tenant id falls
            // back to the empty string.
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            // args[0] is the module and args[1] is a preference key under which this module's last
            // sync time is kept; fewer than two args throws here and ends in the catch's failure
            // event.
            final String module = (String) args[0];
            final String params = (String) args[1];
            // The stored mark defaults to "0" when this key has never been written, and is sent as
            // updatedAt.
            String updateTime = PreferenceUtils.getString(params, "0");
            Map<String, Object> apam = new HashMap<>();
            apam.put("module", module);
            apam.put("updatedAt", updateTime);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config)
                    .customDataList(tenantId, apam)
                    .enqueue(new ApiCallback<UcccResponse<List<CustomData>>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<List<CustomData>>> call, Response<UcccResponse<List<CustomData>>> response) {
                            UcccResponse<List<CustomData>> baseResponse = response.body();
                            // A null payload is routed to onFailure, like the other failure
                            // paths.
                            if (baseResponse.getObject() == null || baseResponse.getObject().getInfo() == null) {
                                onFailure(new RetrofitThrowable());
                                return;
                            }
                            List<CustomData> list = baseResponse.getObject().getInfo();
                            // An empty list skips saving, posts no event at all, and leaves the
                            // stored mark as it was.
                            if (list.size() > 0) {
                                for (CustomData customData : list) {
                                    String site = "";
                                    // Only fields of FIELD_TYPES[1] or FIELD_TYPES[2] get their
                                    // checkbox values joined; every other item still has
                                    // setCheckValues called, with the empty string.
                                    if (AppConfig.FIELD_TYPES[1].equals(customData.getFieldType()) || AppConfig.FIELD_TYPES[2].equals(customData.getFieldType())) {
                                        ArrayList<String> valList = customData.getCheckBoxValues();
                                        if (valList != null && valList.size() > 0) {
                                            for (int i = 0; i < valList.size(); i++) {
                                                // The first value starts the string and each later
                                                // one is added after ":::", so ["A", "B", "C"]
                                                // becomes "A:::B:::C" and a single "A" stays "A".
                                                if (i == 0) {
                                                    site = valList.get(i);
                                                } else {
                                                    site = site + ":::" + valList.get(i);
                                                }
                                            }
                                        }
                                    }
                                    customData.setCheckValues(site);
                                }
                                // If the store reports a failed save, a failure event is posted
                                // instead of the success event.
                                if (!LocalDataStore.getInstance().saveCustomDataList(list)) {
                                    onFailure(new RetrofitThrowable());
                                    return;
                                }
                                // The new mark is the first item's updatedAt, so the next request
                                // depends on the order the server returns. It is stored only once
                                // the rows are saved, so a failed save is fetched again.
                                PreferenceUtils.putString(params, String.valueOf(list.get(0).getUpdatedAt()));

                                // Built with 0 for success, unlike the no-argument event that
                                // onFailure posts.
                                CustomDataEvent hotelSearchEvent = new CustomDataEvent(0);
                                hotelSearchEvent.setMethod("custom_data_list");
                                EventBus.getDefault().post(hotelSearchEvent);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            CustomDataEvent customDataEvent = new CustomDataEvent();
                            customDataEvent.setMethod("custom_data_list");
                            EventBus.getDefault().post(customDataEvent);
                        }
                    });
        } catch (Exception e) {
            // Covers exceptions raised while building the request, such as a missing or non-String
            // arg.
            e.printStackTrace();
            CustomDataEvent customDataEvent = new CustomDataEvent();
            customDataEvent.setMethod("custom_data_list");
            EventBus.getDefault().post(customDataEvent);
        }

    }

    @Override
    public void checkVersion(Object... args) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("platform", "1");// 安卓版本是1
            // If the stored version code differs from the running build's, the stored one is sent
            // as preversion; before any check has stored it, the default "0" is compared and sent.
            if (!PreferenceUtils.getString("sptool_version_code", "0").equals(AppContext.getVersionCode(ViewUtils.getContext()))) {
                params.put("preversion", PreferenceUtils.getString("sptool_version_code", "0")); // 传本地存储的版本号
                params.put("platform", "1");
            }
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            // Unlike the other requests here, this one sets ApiConfig.host as its base URL and
            // calls build() on the config.
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                    .setBaseUrl(ApiConfig.host).build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config)
                    .checkVersion(params)
                    .enqueue(new ApiCallback<UcccResponse<Version>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<Version>> call, Response<UcccResponse<Version>> response) {
                            UcccResponse<Version> baseResponse = response.body();
                            if (baseResponse.getObject() == null || baseResponse.getObject().getInfo() == null) {
                                onFailure(new RetrofitThrowable());
                                return;
                            }
                            Version version = baseResponse.getObject().getInfo();
                            // The start-up event is posted before the upgrade data is examined, so
                            // it goes out whether or not an upgrade block follows.
                            StartInitEvent startInitEvent = new StartInitEvent(0);
                            startInitEvent.setInit(version.getVersion());
                            startInitEvent.setMethod(startInitEvent.START_INIT);
                            EventBus.getDefault().post(startInitEvent);

                            // Without an upgrade block, neither the version code nor the upgrade
                            // status is stored, so the next check compares against the old stored
                            // code again.
                            if (version.getUpgrade() == null) {
                                return;
                            }
                            // The running build's version code is stored only here, and it is what
                            // the comparison in the next check reads.
                            PreferenceUtils.putString("sptool_version_code", String.valueOf(AppContext.getVersionCode(ViewUtils.getContext())));
                            PreferenceUtils.putInt("sptool_upgrade_status", version.getUpgrade().getStatus());

                            // A profile for the stored user id is filled with the agent number and
                            // expiry from the upgrade block.
                            final ProfileInfo info = new ProfileInfo(PreferenceUtils.getString("user_id", ""));
                            info.setAgentNumber(version.getUpgrade().getAgentNumber());
                            info.setAgentExpiredAt(version.getUpgrade().getAgentExpiredAt());
                            // The save runs 500 ms later through a Handler created on this
                            // callback's thread, which therefore needs a Looper; info is final so
                            // the Runnable can capture it.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BusinessDatabase.getInstance().saveProfile(info);
                                }
                            }, 500);
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            // Failure posts a StartInitEvent with no init value, under the same
                            // START_INIT method as success.
                            StartInitEvent startInitEvent = new StartInitEvent();
                            startInitEvent.setMethod(startInitEvent.START_INIT);
                            EventBus.getDefault().post(startInitEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            StartInitEvent startInitEvent = new StartInitEvent();
            startInitEvent.setMethod(startInitEvent.START_INIT);
            EventBus.getDefault().post(startInitEvent);
        }
    }
}
