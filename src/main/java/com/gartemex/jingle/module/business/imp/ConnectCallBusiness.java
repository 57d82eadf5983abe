/*
 * Fetches outbound-call data for the current user: connectCallCall sends a call request built from
 * the stored user id, the user's own phone and a callee number, and connectCallDetail requests
 * call details between the user's phone and another number. Both read the tenant, user and phone
 * from PreferenceUtils, enqueue a RemoteApi call, and post a CallEvent on the default EventBus,
 * with code 0 and the payload on success or a bare event on failure. connectCallCall is public but
 * not part of ConnectCall, so a ConnectCall reference cannot reach it.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.api.RemoteApi;
import com.gartemex.jingle.module.business.ConnectCall;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.params.RecordCall;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * <dl>
 * <dt>ConnectCallBusiness</dt>
 * <dd>Description: 外呼接口</dd>
 * </dl>
 */
public class ConnectCallBusiness implements ConnectCall {

    public void connectCallCall(Object... args) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            final String phone = PreferenceUtils.getString("user_phone", "");

            String etpNo=phone;
            // The stored phone is normalised through BigDecimal, which drops leading zeros and a
            // leading plus, so "0123" becomes "123"; an empty or non-numeric phone throws and ends
            // in the catch's failure event.
            etpNo = new BigDecimal(etpNo).toPlainString();
            // The callee number is taken from args[1]; args[0] is not read by this method.
            String telephone = (String) args[1];
            RecordCall recordCall = new RecordCall(userId,etpNo,telephone);

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                    .build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config)
                    .connectCallCall(tenantId, recordCall)
                    .enqueue(new ApiCallback<UcccResponse<CallBean>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<CallBean>> call, Response<UcccResponse<CallBean>> response) {
                            UcccResponse<CallBean> baseResponse = response.body();
                            // A null payload returns without posting any event, unlike an empty
                            // getVnumber() below, which goes to onFailure.
                            if (baseResponse.getObject() == null || baseResponse.getObject().getInfo() == null) {
                                return;
                            }
                            CallBean info = baseResponse.getObject().getInfo();
                            if (StringUtils.isEmpty(info.getVnumber())) {
                                onFailure(new RetrofitThrowable());
                                return;
                            }
                            CallEvent callEvent = new CallEvent();
                            callEvent.setCode(0);
                            callEvent.setCallBean(info);
                            callEvent.setMethod("connect_call_call");
                            EventBus.getDefault().post(callEvent);
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            CallEvent callEvent = new CallEvent();
                            callEvent.setMethod("connect_call_call");
                            EventBus.getDefault().post(callEvent);
                        }

                        // Returns false only for error code 47004 and true for every other code.
                        @Override
                        public boolean isHandlerError(int errorCode) {
                            switch (errorCode) {
                                case 47004:
                                    return false;
                            }
                            return true;
                        }
                    });
        } catch (Exception e) {
            // Exceptions while building the request, such as the BigDecimal parse, produce the
            // same failure event as onFailure.
            e.printStackTrace();
            CallEvent callEvent = new CallEvent();
            callEvent.setMethod("connect_call_call");
            EventBus.getDefault().post(callEvent);
        }
    }

    @Override
    public void connectCallDetail(Object... args) {
        try {

            // User and tenant ids default to "0" here, not the empty string used in
            // connectCallCall.
            String uri = PreferenceUtils.getString("user_id", "0");
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "0");
            String telephone = (String) args[0];
            // A leading +86 is removed, so "+86123" is sent as "123"; a null args[0] throws and
            // ends in the failure event.
            if (telephone.startsWith("+86")) {
                telephone = telephone.replace("+86", "");
            }
            // Unlike connectCallCall, the user's phone is sent as stored, without the BigDecimal
            // normalisation.
            final String phone = PreferenceUtils.getString("user_phone", "");
            // With exactly two args, args[1] replaces the stored user id in the request.
            if (args.length == 2) {
                uri = (String) args[1];
            }
            Map<String, Object> params = new HashMap<>();
            params.put("userId", uri);
            params.put("otherCallNo", telephone);
            params.put("thisCallNo", phone);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config)
                    .connectCallDetail(tenantId, params)
                    .enqueue(new ApiCallback<UcccResponse<List<CallBean>>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<List<CallBean>>> call, Response<UcccResponse<List<CallBean>>> response) {
                            UcccResponse<List<CallBean>> baseResponse = response.body();
                            // A null payload returns silently here as well; an empty list is still
                            // posted as success with code 0.
                            if (baseResponse.getObject() == null || baseResponse.getObject().getInfo() == null) {
                                return;
                            }
                            List<CallBean> info = baseResponse.getObject().getInfo();
                            CallEvent callEvent = new CallEvent();
                            callEvent.setCode(0);
                            callEvent.setCallBeans(info);
                            callEvent.setMethod("connect_call_detail");
                            EventBus.getDefault().post(callEvent);
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            CallEvent callEvent = new CallEvent();
                            callEvent.setMethod("connect_call_detail");
                            EventBus.getDefault().post(callEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            CallEvent callEvent = new CallEvent();
            callEvent.setMethod("connect_call_detail");
            EventBus.getDefault().post(callEvent);
        }
    }
}
