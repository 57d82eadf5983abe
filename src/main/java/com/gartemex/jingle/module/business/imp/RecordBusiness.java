/*
 * Runs call-record requests against the REST service, choosing the operation from a command string
 * in params[0]. setParameters must run before doBusiness, because it fills params and reads
 * tenantId and userId from SPTool. doBusiness maps the command to one of six private methods. Each
 * builds a request and sends it asynchronously. On success it may store records through
 * RealmBusiness, then posts a RecordEvent on the default EventBus, while failures and setup
 * exceptions post an empty RecordEvent. Both list methods read a shared pull timestamp from
 * SPTool, and only recordList writes it back.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.common.http.BaseCallback;
import com.gartemex.jingle.common.http.HttpRestService;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.module.business.BaseBusinessImp;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.event.RecordEvent;
import com.gartemex.jingle.module.entity.realm.RecordRealm;
import com.gartemex.jingle.module.entity.requesttask.RecordCall;
import com.gartemex.jingle.module.entity.requesttask.RecordCustomer;
import com.gartemex.jingle.module.entity.requesttask.RecordRemark;
import com.gartemex.jingle.module.iserver.InterfaceServerAPI;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Each instance holds the arguments of one request, so a call to setParameters replaces the state
 * used by the next doBusiness.
 */
public class RecordBusiness extends BaseBusinessImp {

    /**
     * These command strings are compared against params[0] in doBusiness; any other value runs no
     * request and posts no event.
     */
    public static final String RECORD_CALL = "record_call";
    public static final String RECORD_LIST = "record_list";
    public static final String RECORD_CUSTOMER_LIST = "record_customer_list";
    public static final String RECORD_DETAIL = "record_detail";
    public static final String RECORD_REMARK = "record_remark";
    public static final String RECORD_CUSTOMER = "record_customer";

    /**
     * Element 0 is the command, and the later elements are arguments whose count and types depend
     * on the command, as read by each private method.
     */
    private Object[] params;
    private String tenantId;
    private String userId;

    @Override
    public void setParameters(Object parameters) {
        super.setParameters(parameters);
        // Both ids are read again on every call, with an empty string as the default, so a stored
        // value that changes between requests is picked up.
        this.tenantId = SPTool.getString("sptool_tenant_id", "");
        this.userId = SPTool.getString("user_id", "");
        // A null argument keeps whatever params held before; if params was never set, doBusiness
        // throws a NullPointerException at params[0].
        if (parameters != null) {
            this.params = (Object[]) parameters;
        }
    }

    @Override
    public void doBusiness() {
        super.doBusiness();
        // The command is resolved in two steps. An unknown command leaves funcRes at -1, so
        // neither switch does anything and no event is posted. A non-String element 0 throws
        // ClassCastException here, outside any catch.
        int funcRes = -1;
        switch ((String) params[0]) {
            case RECORD_CALL:
                funcRes = 0;
                break;
            case RECORD_LIST:
                funcRes = 1;
                break;
            case RECORD_CUSTOMER_LIST:
                funcRes = 2;
                break;
            case RECORD_DETAIL:
                funcRes = 3;
                break;
            case RECORD_REMARK:
                funcRes = 4;
                break;
            case RECORD_CUSTOMER:
                funcRes = 5;
                break;
        }
        switch (funcRes) {
            case 0:
                recordCall();
                break;
            case 1:
                recordList();
                break;
            case 2:
                recordListByOtherDN();
                break;
            case 3:
                recordDetail();
                break;
            case 4:
                recordRemark();
                break;
            case 5:
                recordCustomer();
                break;
        }
    }

    private void recordCall() {
        try {
            // The stored phone number goes through BigDecimal and toPlainString, so a value kept
            // in exponent form such as "1.38E+10" is sent as "13800000000". An empty or
            // non-numeric value throws NumberFormatException, which the catch below turns into an
            // empty event.
            String thisDN = SPTool.getString("user_phone", "");
            BigDecimal db = new BigDecimal(thisDN);
            thisDN = db.toPlainString();
            // Elements 1 to 3 must be Strings (otherDN, contactId, contactName); a shorter array
            // throws inside the try and ends in an empty event.
            String otherDN = (String) params[1];
            String contactId = (String) params[2];
            String contactName = (String) params[3];
            RecordCall recordCall = new RecordCall(userId, thisDN, otherDN, contactId, contactName);
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(PubModuleMethod.getInstance().getConverterFactory()).build();
            Call<UcccResponse<RecordRealm>> call = HttpRestService
                    .getInstance()
                    .getRetrofitService()
                    .recordCall(tenantId, recordCall);
            // The catch below covers only building and enqueuing the request; code in these
            // callbacks runs later, outside it.
            call.enqueue(new BaseCallback<UcccResponse<RecordRealm>>() {
                @Override
                public void onSuccess(Response response, Retrofit retrofit) {
                    UcccResponse<RecordRealm> recordResponse = (UcccResponse<RecordRealm>) response.body();
                    // When the body object or its info is null, nothing is stored and no event is
                    // posted, so subscribers hear nothing for that response.
                    if (recordResponse.getObject()!=null && recordResponse.getObject().getInfo()!=null){
                        RecordRealm record = recordResponse.getObject().getInfo();
                        // The record is written to Realm before the event is posted, so a
                        // subscriber reacting to the event can already read it from the database.
                        RealmBusiness.getInstance().updateRecord(record);
                        RecordEvent recordEvent = new RecordEvent(recordResponse.getCode(),record);
                        EventBus.getDefault().post(recordEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    // The failure event comes from the no-argument constructor, with no code or
                    // record set here.
                    RecordEvent recordEvent = new RecordEvent();
                    EventBus.getDefault().post(recordEvent);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            RecordEvent recordEvent = new RecordEvent();
            EventBus.getDefault().post(recordEvent);
        }
    }

    /**
     * Element 1, the other party's number, is optional here; without it, or when it is empty, the
     * pull is unfiltered.
     */
    private void recordList() {
        try{
            String otherDN = "";
            if (params.length > 1){
                otherDN = (String) params[1];
            }
            // The default "0" means the first pull, before any mark is saved, sends
            // recordTimestamp=0.
            String lastedSyncTimestamp = SPTool.getString("sptool_pull_refresh_timestamp_prefixrecord_list", "0");
            String sort = "recordTimestamp.desc";
            String limit = "";
            String offset = "";
            Map<String,Object> queryMap = new HashMap<>();
            queryMap.put("recordTimestamp", lastedSyncTimestamp);
            queryMap.put("sort", sort);
            queryMap.put("userId",SPTool.getString("user_id","0"));
            // limit and offset are always empty locals, so the defaults of 100000 and 0 are what
            // is always sent.
            if (!StringUtil.isEmpty(limit)) {
                queryMap.put("limit", limit);
            } else {
                queryMap.put("limit", 100000);
            }
            if (!StringUtil.isEmpty(offset)) {
                queryMap.put("offset", offset);
            } else {
                queryMap.put("offset", 0);
            }
            // Captured as final so the callback can decide whether to advance the shared
            // timestamp.
            final boolean filtered = !StringUtil.isEmpty(otherDN);
            if (filtered){
                queryMap.put("otherDN", otherDN);
            }
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(PubModuleMethod.getInstance().getConverterFactory()).build();
            Call<UcccResponse<List<RecordRealm>>> call = HttpRestService
                    .getInstance()
                    .getRetrofitService()
                    .recordList(tenantId, queryMap);
            HttpRestService.getInstance().requestRestHttp(call, new BaseCallback() {
                @Override
                public void onSuccess(Response response, Retrofit retrofit) {
                    UcccResponse<List<RecordRealm>> recordResponse = (UcccResponse<List<RecordRealm>>) response.body();
                    if (recordResponse.getObject()!=null && recordResponse.getObject().getInfo() != null) {
                        List<RecordRealm> recordList = recordResponse.getObject().getInfo();
                        // An empty or null list stores nothing and leaves the saved timestamp
                        // unchanged, but the event below is still posted.
                        if (recordList != null && recordList.size() != 0) {
                            RealmBusiness realmBusiness = RealmBusiness.getInstance();
                            realmBusiness.updateRecord(recordList);
                            // With sort "recordTimestamp.desc", element 0 is the newest record.
                            // Its callTime becomes the lower bound for the next pull.
                            // A filtered pull does not advance the shared mark.
                            if (!filtered) {
                                // For example, if the returned records have callTime 500, 300 and
                                // 200 in that order, "500" is saved and the next unfiltered pull
                                // sends recordTimestamp=500.
                                SPTool.saveString("sptool_pull_refresh_timestamp_prefixrecord_list", String.valueOf(recordList.get(0).getCallTime()));
                            }
                        }
                        // The event carries the server code and the list as returned, which may be
                        // empty.
                        RecordEvent recordEvent = new RecordEvent(recordResponse.getCode(), recordList);
                        EventBus.getDefault().post(recordEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    RecordEvent recordEvent = new RecordEvent();
                    EventBus.getDefault().post(recordEvent);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            RecordEvent recordEvent = new RecordEvent();
            EventBus.getDefault().post(recordEvent);
        }
    }

    /**
     * Unlike recordList, element 1 is required here and must be a String; a missing element throws
     * and yields an empty event.
     */
    private void recordListByOtherDN() {
        try{
            String otherDN = (String) params[1];
            // This reads the same mark as recordList but never writes it back, so filtered pulls
            // here do not move it.
            String lastedSyncTimestamp = SPTool.getString("sptool_pull_refresh_timestamp_prefixrecord_list", "0");
            String sort = "recordTimestamp.desc";
            String limit = "";
            String offset = "";
            Map<String,Object> queryMap = new HashMap<>();
            queryMap.put("recordTimestamp", lastedSyncTimestamp);
            queryMap.put("sort", sort);
            queryMap.put("userId",SPTool.getString("user_id","0"));
            if (!StringUtil.isEmpty(limit)) {
                queryMap.put("limit", limit);
            } else {
                queryMap.put("limit", 100000);
            }
            if (!StringUtil.isEmpty(offset)) {
                queryMap.put("offset", offset);
            } else {
                queryMap.put("offset", 0);
            }
            // userId and otherDN go to recordList as separate arguments, not in queryMap, and the
            // service is obtained with getRetrofitService(false).
            Call<UcccResponse<List<RecordRealm>>> call = HttpRestService
                    .getInstance()
                    .getRetrofitService(false)
                    .recordList(tenantId, userId, otherDN, queryMap);
            HttpRestService.getInstance().requestRestHttp(call, new BaseCallback() {
                @Override
                public void onSuccess(Response response, Retrofit retrofit) {
                    UcccResponse<List<RecordRealm>> recordResponse = (UcccResponse<List<RecordRealm>>) response.body();
                    // An empty list is still passed to updateRecord and posted, because no size
                    // check is made here.
                    if (recordResponse.getObject()!=null && recordResponse.getObject().getInfo() != null) {
                        List<RecordRealm> recordList = recordResponse.getObject().getInfo();
                        RealmBusiness realmBusiness = RealmBusiness.getInstance();
                        realmBusiness.updateRecord(recordList);
                        RecordEvent recordEvent = new RecordEvent(recordResponse.getCode(), recordList);
                        EventBus.getDefault().post(recordEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    RecordEvent recordEvent = new RecordEvent();
                    EventBus.getDefault().post(recordEvent);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            RecordEvent recordEvent = new RecordEvent();
            EventBus.getDefault().post(recordEvent);
        }
    }

    /**
     * Element 1 is the record id and element 2 a call id; only the id is sent, as the "id" query
     * value.
     */
    private void recordDetail() {
        try{
            String id = (String) params[1];
            String callId = (String) params[2];
            if (StringUtil.isEmpty(callId)){

            }
            Map<String,String> queryMap = new HashMap<>();
            queryMap.put("id", id);
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(PubModuleMethod.getInstance().getConverterFactory()).build();
            Call<UcccResponse<RecordRealm>> call = HttpRestService
                    .getInstance()
                    .getRetrofitService()
                    .recordDetail(tenantId, queryMap);
            call.enqueue(new BaseCallback<UcccResponse<RecordRealm>>() {
                @Override
                public void onSuccess(Response<UcccResponse<RecordRealm>> response, Retrofit retrofit) {
                    UcccResponse<RecordRealm> recordDetailResponse = response.body();
                    if (recordDetailResponse.getObject()!=null && recordDetailResponse.getObject().getInfo() != null){
                        RecordRealm recordRealm = recordDetailResponse.getObject().getInfo();
                        RealmBusiness.getInstance().updateRecord(recordRealm);
                        // The event uses a fixed code of 1 and the description
                        // "add_remark_success", not the server's code.
                        RecordEvent recordEvent = new RecordEvent(1,recordRealm);
                        recordEvent.setDescription("add_remark_success");
                        EventBus.getDefault().post(recordEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    RecordEvent recordEvent = new RecordEvent();
                    EventBus.getDefault().post(recordEvent);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            RecordEvent recordEvent = new RecordEvent();
            EventBus.getDefault().post(recordEvent);
        }
    }

    /**
     * Element 1 is the record id and element 2 the remark text; both are wrapped in a RecordRemark
     * body.
     */
    private void recordRemark() {
        try{
            String id = (String) params[1];
            String remark = (String) params[2];
            RecordRemark recordRemark = new RecordRemark(id,remark);
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(PubModuleMethod.getInstance().getConverterFactory()).build();
            Call<UcccResponse<Object>> call = HttpRestService
                    .getInstance()
                    .getRetrofitService()
                    .recordRemark(tenantId,recordRemark);
            call.enqueue(new BaseCallback<UcccResponse<Object>>() {
                @Override
                public void onSuccess(Response<UcccResponse<Object>> response, Retrofit retrofit) {
                    UcccResponse<Object> recordRemarkResponse = response.body();
                    // Success is judged only by a non-null body object; its content is not read.
                    if (recordRemarkResponse.getObject()!=null){
                        RecordEvent recordEvent = new RecordEvent();
                        recordEvent.setCode(recordRemarkResponse.getCode());
                        // The description carries back the remark text that was sent, so a
                        // subscriber gets it without keeping its own copy.
                        recordEvent.setDescription(remark);
                        EventBus.getDefault().post(recordEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    RecordEvent recordEvent = new RecordEvent();
                    EventBus.getDefault().post(recordEvent);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            RecordEvent recordEvent = new RecordEvent();
            EventBus.getDefault().post(recordEvent);
        }
    }

    /**
     * Element 1 must be a RecordCustomer object, not a String; any other type throws
     * ClassCastException, which is caught and yields an empty event.
     */
    private void recordCustomer() {
        try{
            RecordCustomer recordCustomer = (RecordCustomer) params[1];
            Call<UcccResponse<Object>> call = HttpRestService
                    .getInstance()
                    .getRetrofitService(false)
                    .recordCustomer(tenantId,recordCustomer);
            HttpRestService.getInstance().requestRestHttp(call, new BaseCallback() {
                @Override
                public void onSuccess(Response response, Retrofit retrofit) {
                    UcccResponse<Object> recordCustomerResponse = (UcccResponse<Object>) response.body();
                    // As with remarks, only a non-null body object counts as success, and the
                    // event gets the server code with a fixed description.
                    if (recordCustomerResponse.getObject()!=null){
                        RecordEvent recordEvent = new RecordEvent();
                        recordEvent.setCode(recordCustomerResponse.getCode());
                        recordEvent.setDescription("add_customer_success");
                        EventBus.getDefault().post(recordEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    RecordEvent recordEvent = new RecordEvent();
                    EventBus.getDefault().post(recordEvent);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            RecordEvent recordEvent = new RecordEvent();
            EventBus.getDefault().post(recordEvent);
        }
    }

}
