/*
 * Handles call-related requests: setParameters reads the tenant and user ids from preferences and
 * keeps the argument array, and doBusiness then picks a handler by the action key in element 0.
 * Each handler builds an ApiService with the shared converter factory and sends one asynchronous
 * request. It reports the outcome only by posting on the default EventBus: a CallEvent carrying
 * data on success and a CallEvent holding just the action key on failure, or a BaseEvent or
 * StateEvent for the hangup and state requests. Call-list pages and conference details are also
 * written to ContactCache, and the state reply updates a location preference.
 */
package com.gartemex.jingle.module.business.pre_imp;

import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.common.utils.PreferenceUtil;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.module.api.ApiService;
import com.gartemex.jingle.module.business.BaseBusiness;
import com.gartemex.jingle.module.cache.ContactCache;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.bean.StateBean;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.event.StateEvent;
import com.gartemex.jingle.module.entity.params.RecordCall;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * ConnectCallBusiness
 * <p>
 * 通话业务(历史)
 */
@Deprecated
public class ConnectCallBusiness extends BaseBusiness {
    /**
     * Action keys compared with params[0] in doBusiness; the same key is put into each CallEvent
     * so subscribers can tell which request a reply belongs to.
     */
    public static final String CONNECT_CALL_CALL = "connect_call_call";//通话
    public static final String CONNECT_CALL_DETAIL = "connect_call_detail";//通话详情
    public static final String CONNECT_CALL_LIST = "connect_call_list";//通话列表
    public static final String CONFERENCE_CALL_DETAIL = "connect_call_conference_detail";//会议详情
    public static final String CALL_STATE = "call_state";//通话状态
    public static final String CONNECT_CALL_HANGUP = "connect_call_hangup";//挂断通话

    /**
     * Element 0 is the action key; later elements are action-specific and are read by position,
     * and sometimes by array length, in each handler.
     */
    private Object[] params;//调用参数
    /**
     * Refreshed from preferences on every setParameters call and passed as the first argument of
     * every ApiService request below.
     */
    private String tenantId;
    private String userId;
    boolean isStore = true;

    @Override
    public void setParameters(Object params) {
        // The tenant and user ids are read before the null check, so they are refreshed even when
        // params is null; a non-null argument must be an Object[] or the cast throws
        // ClassCastException.
        super.setParameters(params);
        tenantId = PreferenceUtil.getString("sptool_tenant_id", "");
        userId = PreferenceUtil.getString("user_id", "");
        if (params == null) {
            return;
        }
        this.params = (Object[]) params;
    }


    @Override
    public boolean doBusiness() {
        // The base class can veto the request; then no handler runs and false is returned.
        if (!super.doBusiness()) {
            return false;
        }
        // Element 0 must be a String action key; a key not listed below matches no case, nothing
        // is sent, and true is still returned.
        switch ((String) params[0]) {
            case CONNECT_CALL_CALL:
                connectCallCall();
                break;
            case CONNECT_CALL_DETAIL:
                connectCallDetail();
                break;
            case CONNECT_CALL_LIST:
                /**
                 *  拉取通话列表
                 *
                 *  参数[1] offset(Integer) 或 search(String)
                 */
                connectCallList();
                break;
            case CONNECT_CALL_HANGUP:
                /**
                 * 中止呼叫
                 *
                 * 参数 [1] callId
                 */
                connectCallHangup();
                break;
            case CONFERENCE_CALL_DETAIL:
                /**
                 *  会议详情
                 */
                conferenceCallDetail();
                break;
            case CALL_STATE:
                getTenantIdState();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Places a call from the user's stored phone number to params[1]. On success it posts a
     * CallEvent carrying the returned CallBean; a failed request, an empty getVnumber or an
     * exception during setup posts the key-only CallEvent instead.
     */
    private void connectCallCall() {
        try {

            String phone = PreferenceUtil.getString("user_phone", "");
            // Normalises the stored number through BigDecimal: "1.3800138E10" becomes
            // "13800138000" and leading zeros drop ("0123" gives "123"). An empty or non-numeric
            // string throws NumberFormatException, and the outer catch turns that into the failure
            // event.
            phone = new BigDecimal(phone).toPlainString();
            String otherDn = (String) params[1];


            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService
                    .RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();

            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            Call<UcccResponse<CallBean>> call = apiService.makeCall(tenantId, new RecordCall(userId, phone, otherDn));
            call.enqueue(new ApiCallback<UcccResponse<CallBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<CallBean>> call, Response<UcccResponse<CallBean>> response) {
                    UcccResponse<CallBean> ucccResponse = response.body();
                    // A reply without an object or info returns here and posts no event at all.
                    if (ucccResponse.getObject() == null || ucccResponse.getObject().getInfo() == null) {
                        return;
                    }

                    CallBean callBean = ucccResponse.getObject().getInfo();
                    // An empty number is treated as failure by calling onFailure directly, so
                    // subscribers get the same key-only event as for a request error.
                    if(StringUtils.isEmpty(callBean.getVnumber())){
                        onFailure(new RetrofitThrowable());
                    } else{
                        CallEvent event = new CallEvent(0, CONNECT_CALL_CALL, callBean);
                        EventBus.getDefault().post(event);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable error) {
                    CallEvent event = new CallEvent(CONNECT_CALL_CALL);
                    EventBus.getDefault().post(event);

                }

                // Every error code other than 47004 returns true.
                @Override
                public boolean isHandlerError(int errorCode) {
                    // 47004 不交由统一错误处理
                    if (errorCode == 47004) {
                        return false;
                    }
                    return true;
                }
            });
        } catch (Exception ex) {
            // Errors while preparing or enqueuing, such as the number parse or a missing
            // params[1], reach subscribers the same way as request failures.
            ex.printStackTrace();
            CallEvent event = new CallEvent(CONNECT_CALL_CALL);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Hangs up the call whose id is params[1]. Success posts a BaseEvent carrying the response
     * code, while a failure or an exception posts a BaseEvent with no code set.
     */
    private void connectCallHangup() {
        try {
            String callId = (String) params[1];

            HashMap<String, Object> reqParams = new HashMap<String, Object>();
            reqParams.put("callId", callId);

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();

            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class);
            Call<UcccResponse<Object>> call = apiService.hangupCall(tenantId, reqParams);
            call.enqueue(new ApiCallback<UcccResponse<Object>>() {
                @Override
                public void onSuccess(Call<UcccResponse<Object>> call, Response<UcccResponse<Object>> response) {
                    UcccResponse<Object> ucccResponse = response.body();
                    // A null body or null object returns without posting any event.
                    if (ucccResponse == null || ucccResponse.getObject() == null) {
                        return;
                    }
                    BaseEvent event = new BaseEvent();
                    event.setCode(ucccResponse.getCode());
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable error) {
                    BaseEvent event = new BaseEvent();
                    EventBus.getDefault().post(event);

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            BaseEvent event = new BaseEvent();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Fetches the call history between the stored user number and params[1]. Optional elements are
     * recognised only by array length, and the resulting list is posted under CONNECT_CALL_DETAIL
     * without being cached.
     */
    private void connectCallDetail() {
        try {
            // This local shadows the field and defaults to "0", unlike the empty default used in
            // setParameters.
            String userId = PreferenceUtil.getString("user_id", "0");
            String otherCallNo = (String) params[1];
            // replace removes every "+86" occurrence, not only the prefix; "+8613800138000"
            // becomes "13800138000".
            if (otherCallNo.startsWith("+86")) {
                otherCallNo = otherCallNo.replace("+86", "");
            }
            String thisCallNo = PreferenceUtil.getString("user_phone", "");
            if (params.length == 3) {
                String extra = (String) params[2];
            } else if (params.length == 4) {
                // With exactly four elements, params[3] replaces the stored user id in the
                // request.
                userId = (String) params[3];
                isStore = false;
            } else if (params.length == 5) {
                String extra = (String) params[4];
            }

            HashMap<String, Object> reqParams = new HashMap<String, Object>();
            reqParams.put("userId", userId);
            reqParams.put("otherCallNo", otherCallNo);
            reqParams.put("thisCallNo", thisCallNo);


            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            Call<UcccResponse<List<CallBean>>> call = apiService.getCallDetail(tenantId, reqParams);
            call.enqueue(new ApiCallback<UcccResponse<List<CallBean>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<CallBean>>> call, Response<UcccResponse<List<CallBean>>> response) {
                    UcccResponse<List<CallBean>> ucccResponse = response.body();
                    if (ucccResponse.getObject() == null || ucccResponse.getObject().getInfo() == null) {
                        return;
                    }

                    List<CallBean> callListBean = ucccResponse.getObject().getInfo();
                    CallEvent event = new CallEvent(0, CONNECT_CALL_DETAIL, callListBean);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable error) {
                    CallEvent event = new CallEvent(CONNECT_CALL_DETAIL);
                    EventBus.getDefault().post(event);

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            CallEvent event = new CallEvent(CONNECT_CALL_DETAIL);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Fetches details for a conference through the same getCallDetail endpoint, keyed by the
     * members' call numbers instead of a single number. The returned list is saved to ContactCache
     * before the event is posted.
     */
    private void conferenceCallDetail() {
        try {
            HashMap<String, Object> reqParams = new HashMap<String, Object>();
            reqParams.put("userId", PreferenceUtil.getString("user_id", ""));
            // params[1] must be an ArrayList of ConferenceMember, or the cast throws
            // ClassCastException and the catch posts the failure event.
            ArrayList<ConferenceMember> members = (ArrayList<ConferenceMember>) params[1];
            String callNos = "";
            // The loop stops before the last member, so no trailing comma is added: members A, B,
            // C give "A,B,C", and a single member gives just its own number. An empty list makes
            // get(-1) throw, and the catch turns that into the key-only failure event.
            for (int i = 0; i < members.size() - 1; i++) {
                callNos += members.get(i).getCallNo() + ",";
            }
            reqParams.put("callNos", callNos + members.get(members.size() - 1).getCallNo());

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            Call<UcccResponse<List<CallBean>>> call = apiService.getCallDetail(tenantId, reqParams);
            call.enqueue(new ApiCallback<UcccResponse<List<CallBean>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<CallBean>>> call, Response<UcccResponse<List<CallBean>>> response) {
                    UcccResponse<List<CallBean>> ucccResponse = response.body();
                    if (ucccResponse.getObject() == null || ucccResponse.getObject().getInfo() == null) {
                        return;
                    }

                    List<CallBean> callListBean = ucccResponse.getObject().getInfo();
                    // Cached before posting, so a subscriber reading ContactCache on the event
                    // already sees these entries.
                    ContactCache.getInstance().saveCalls(callListBean);
                    CallEvent event = new CallEvent(0, CONFERENCE_CALL_DETAIL, callListBean);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable error) {
                    // The stack trace is printed before the key-only event is posted.
                    error.printStackTrace();
                    CallEvent event = new CallEvent(CONFERENCE_CALL_DETAIL);
                    EventBus.getDefault().post(event);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            CallEvent event = new CallEvent(CONFERENCE_CALL_DETAIL);
            EventBus.getDefault().post(event);
        }
    }


    /**
     * Loads the call list for the stored user id and phone number, optionally paged or filtered by
     * a search term.
     */
    private void connectCallList() {
        try {
            String userId = PreferenceUtil.getString("user_id", "0");

            HashMap<String, Object> reqParams = new HashMap<String, Object>();
            // Only a two-element array adds a filter. An Integer is sent as offset with a fixed
            // limit of 20, and a String is sent as search. Any other length or type sends neither.
            if (params.length == 2) {
                if (params[1] instanceof Integer) {
                    //拉取20数据
                    reqParams.put("limit", 20);
                    reqParams.put("offset", params[1]);
                } else if (params[1] instanceof String) {
                    reqParams.put("search", params[1]);
                }
            }
            reqParams.put("userId", userId);
            reqParams.put("callNo", PreferenceUtil.getString("user_phone", ""));

            String selected = "";
            if (!StringUtils.isEmpty(selected)) {
                reqParams.put("otherDN", selected);
            }

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            Call<UcccResponse<List<CallBean>>> call = apiService.getCallList(tenantId, reqParams);
            call.enqueue(new ApiCallback<UcccResponse<List<CallBean>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<CallBean>>> call, Response<UcccResponse<List<CallBean>>> response) {
                    UcccResponse<List<CallBean>> ucccResponse = response.body();
                    if (ucccResponse.getObject() == null || ucccResponse.getObject().getInfo() == null) {
                        return;
                    }

                    List<CallBean> callBeanList = ucccResponse.getObject().getInfo();

                    // Non-empty pages are written to ContactCache; an empty page skips the write,
                    // but the event is still posted carrying the empty list.
                    if (callBeanList.size() != 0) {
                        //入库
                        ContactCache.getInstance().saveCalls(callBeanList);
                    }
                    CallEvent event = new CallEvent(0, CONNECT_CALL_LIST, callBeanList);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable error) {
                    CallEvent event = new CallEvent(CONNECT_CALL_LIST);
                    EventBus.getDefault().post(event);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            CallEvent event = new CallEvent(CONNECT_CALL_LIST);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Queries the user's state. On success it maps autoUploadLocation to the location preference
     * and posts a StateEvent holding the StateBean; on any failure it posts an empty StateEvent.
     */
    private void getTenantIdState() {
        try {
            HashMap<String, Object> reqParams = new HashMap<String, Object>();
            reqParams.put("userId", userId);

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();

            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            Call<UcccResponse<StateBean>> call = apiService.getCallState(tenantId, reqParams);
            call.enqueue(new ApiCallback<UcccResponse<StateBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<StateBean>> call, Response<UcccResponse<StateBean>> response) {
                    UcccResponse<StateBean> ucccResponse = response.body();
                    // Unlike the other handlers, a missing object or info goes through onFailure,
                    // so an empty StateEvent is posted rather than nothing.
                    if (ucccResponse.getObject() == null || ucccResponse.getObject().getInfo() == null) {
                        onFailure(new RetrofitThrowable());
                    } else {
                        StateBean state = ucccResponse.getObject().getInfo();
                        // A value of 0 stores true and 1 stores false; any other value leaves the
                        // previous preference as it was, but the event is still posted.
                        if (state.getAutoUploadLocation() == 0) {
                            PreferenceUtil.putBoolean("sptool_is_user_location", true);
                        } else if (state.getAutoUploadLocation() == 1) {
                            PreferenceUtil.putBoolean("sptool_is_user_location", false);
                        }
                        StateEvent event = new StateEvent(state);
                        EventBus.getDefault().post(event);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable error) {
                    StateEvent event = new StateEvent();
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception ex) {
            // A setup exception posts the same empty StateEvent as a failed request.
            ex.printStackTrace();
            StateEvent event = new StateEvent();
            EventBus.getDefault().post(event);
        }

    }
}
