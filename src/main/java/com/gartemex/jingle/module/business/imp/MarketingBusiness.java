/*
 * Issues marketing-task and sales-clue requests through ApiService and reports each outcome over
 * EventBus instead of through return values or caller callbacks. Every public method unpacks a
 * positional Object[] params and builds any query map or request body. It then creates the service
 * through HttpRetrofitService with the SalesClueManager converter factory and enqueues an
 * anonymous ApiCallback. Replies come back as a MarketingEvent, or a CallEvent for call records,
 * tagged with a Mode constant so subscribers can match each reply to its request. The methods
 * share no state and need no call order.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.HttpRetrofitService.RetrofitConfig;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.business.BaseBusiness;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.api.ApiService;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.ClueBean;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.PlayBean;
import com.gartemex.jingle.module.entity.bean.TaskBean;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.event.MarketingEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MarketingBusiness extends BaseBusiness {



    /**
     * 获取推广计划
     */
    public void marketingTasks(Object[] params) {
        try {
            Map<String, Object> map = new HashMap<>();
            // Only params[0] is read, as the page offset; the page size is fixed at 20.
            map.put("offset", params[0]);
            map.put("limit", 20);

            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HttpRetrofitService.getInstance().createService(ApiService.class, config).getMarketingTasks(map).enqueue(new ApiCallback<UcccResponse<List<TaskBean>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<TaskBean>>> call, Response<UcccResponse<List<TaskBean>>> response) {
                    UcccResponse<List<TaskBean>> info = response.body();
                    // A reply without an object or info list posts no event. Only the
                    // network-failure and exception paths post the data-less form.
                    if (info.getObject() != null && info.getObject().getInfo()!= null) {
                        List<TaskBean> tasks = info.getObject().getInfo();
                        // Success events pass 0 first, followed by the Mode and the payload;
                        // failure events use the one-argument constructor that carries only the
                        // Mode.
                        MarketingEvent event = new MarketingEvent(0, Mode.MARKETING_TASKS, tasks);
                        EventBus.getDefault().post(event);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    // Network failures and local exceptions post the same data-less event, so
                    // subscribers cannot tell the two apart.
                    MarketingEvent event = new MarketingEvent(Mode.MARKETING_TASKS);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MarketingEvent event = new MarketingEvent(Mode.MARKETING_TASKS);
            EventBus.getDefault().post(event);
        }
    }


    /**
     * 获取线索列表
     */
    public void clueList(Object[] params) {
        // params[0] must be a String. This cast runs outside the try, so a wrong type throws to
        // the caller and no event is posted.
        String tenantId = (String) params[0];

        try {
            Map<String, Object> map = new HashMap<>();
            map.put("offset", params[1]);
            map.put("ownerId", params[2]);
            // status and callStatus are optional trailing Integer filters where 0 means no filter.
            // For example, params {tenant, 40, owner, 2} sends offset 40 and status 2, with no
            // callStatus. A non-Integer in either slot throws inside the try, which posts the
            // failure event.
            if (params.length > 3 && (Integer)params[3] != 0) {
                map.put("status", params[3]);
            }
            if (params.length > 4 && (Integer)params[4] != 0) {
                map.put("callStatus", params[4]);
            }
            map.put("limit", 20);

            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HttpRetrofitService.getInstance().createService(ApiService.class, config).getClueList(tenantId, map).enqueue(new ApiCallback<UcccResponse<List<ClueBean>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<ClueBean>>> call, Response<UcccResponse<List<ClueBean>>> response) {
                    UcccResponse<List<ClueBean>> info = response.body();
                    if (info.getObject() != null && info.getObject().getInfo()!= null) {
                        List<ClueBean> clues = info.getObject().getInfo();
                        MarketingEvent event = new MarketingEvent(0, Mode.CLUE_LIST, (ArrayList<ClueBean>) clues);
                        EventBus.getDefault().post(event);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    MarketingEvent event = new MarketingEvent(Mode.CLUE_LIST);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MarketingEvent event = new MarketingEvent(Mode.CLUE_LIST);
            EventBus.getDefault().post(event);
        }
    }


    /**
     * 获取线索信息
     */
    public void clueDetail(Object[] params) {
        String tenantId = (String) params[0];
        // The tenant and clue IDs are cast outside the try, so a non-String in params[0] or
        // params[1] throws to the caller without an event.
        String clueId = (String) params[1];

        try {
            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HttpRetrofitService.getInstance().createService(ApiService.class, config).getClueDetail(tenantId, clueId).enqueue(new ApiCallback<UcccResponse<ClueBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ClueBean>> call, Response<UcccResponse<ClueBean>> response) {
                    UcccResponse<ClueBean> info = response.body();
                    if (info.getObject() != null && info.getObject().getInfo()!= null) {
                        ClueBean consumer = info.getObject().getInfo();
                        // The one ClueBean from the reply is carried in the event; a reply without
                        // it posts nothing.
                        MarketingEvent event = new MarketingEvent(0, Mode.CLUE_DETAIL, consumer);
                        EventBus.getDefault().post(event);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    MarketingEvent event = new MarketingEvent(Mode.CLUE_DETAIL);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MarketingEvent event = new MarketingEvent(Mode.CLUE_DETAIL);
            EventBus.getDefault().post(event);
        }
    }


    /**
     * 完善线索信息
     */
    public void clueUpdate(Object[] params) {
        String tenantId = (String) params[0];
        String clueId = (String) params[1];
        // params[2] is sent as the update body for the clue named in params[1].
        ClueBean clue = (ClueBean) params[2];

        try {
            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HttpRetrofitService.getInstance().createService(ApiService.class, config).updateClue(tenantId, clueId, clue).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    // The body is not read, so any reply the callback treats as success counts as
                    // an applied update.
                    MarketingEvent event = new MarketingEvent(0, Mode.CLUE_UPDATE);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    MarketingEvent event = new MarketingEvent(Mode.CLUE_UPDATE);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MarketingEvent event = new MarketingEvent(Mode.CLUE_UPDATE);
            EventBus.getDefault().post(event);
        }
    }


    /**
     * 获取线索通话记录
     */
    public void clueRecord(Object[] params) {
        try {
            // This cast sits inside the try, so a non-String clue ID posts the failure CallEvent
            // rather than throwing to the caller.
            String clueId = (String) params[0];
            Map<String, Object> map = new HashMap<>();
            // Paging is fixed, so at most the first 100 records are requested and this method
            // offers no way to fetch later ones.
            map.put("offset", 0);
            map.put("limit", 100);

            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(ApiService.class, config).getClueRecords(clueId, map).enqueue(new ApiCallback< UcccResponse<List<CallBean>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<CallBean>>> call, Response<UcccResponse<List<CallBean>>> response) {
                    UcccResponse<List<CallBean>> info = response.body();
                    if (info.getObject() != null && info.getObject().getInfo()!= null) {
                        ArrayList<CallBean> records = (ArrayList<CallBean>) info.getObject().getInfo();
                        // Call records go out as a CallEvent, not a MarketingEvent, so their
                        // subscribers listen on a different event type from the other methods.
                        CallEvent event = new CallEvent(0, Mode.CLUE_RECORD, records);
                        EventBus.getDefault().post(event);
                    } else {
                        // A reply with no object or info is routed to onFailure, so each reply
                        // still yields a CallEvent, unlike in the list and detail methods.
                        this.onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    CallEvent event = new CallEvent(Mode.CLUE_RECORD);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CallEvent event = new CallEvent(Mode.CLUE_RECORD);
            EventBus.getDefault().post(event);
        }
    }


    /**
     * 转换为购买意向客户
     */
    public void clueCustomer(Object[] params) {
        String clueId = (String) params[0];

        // params[1] is sent as the customer body for the clue in params[0]. Both casts run outside
        // the try.
        ConsumerBean consumer = (ConsumerBean) params[1];
        try {
            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HttpRetrofitService.getInstance().createService(ApiService.class, config).convertClueToCustomer(clueId, consumer).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    // As with clueUpdate, the reply body is ignored and any success callback posts
                    // the success event.
                    MarketingEvent event = new MarketingEvent(0, Mode.CLUE_CUSTOMER);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    MarketingEvent event = new MarketingEvent(Mode.CLUE_CUSTOMER);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MarketingEvent event = new MarketingEvent(Mode.CLUE_CUSTOMER);
            EventBus.getDefault().post(event);
        }
    }


    /**
     * 拨打电话
     */
    public void clueCall(Object[] params) {
        Map<String, Object> map = new HashMap<>();
        // params[0] is put into the map without a cast, so any object is sent as serialNumber.
        // Only an index out of range can escape here, before the try.
        map.put("serialNumber", params[0]);

        try {
            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HttpRetrofitService.getInstance().createService(ApiService.class, config).callClue(map).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    // No result data is read; the event only marks that the call request was
                    // accepted by the callback.
                    MarketingEvent event = new MarketingEvent(0, Mode.CLUE_CALL);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    MarketingEvent event = new MarketingEvent(Mode.CLUE_CALL);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MarketingEvent event = new MarketingEvent(Mode.CLUE_CALL);
            EventBus.getDefault().post(event);
        }
    }


    /**
     * 获取线索录音转码
     */
    public void clueRecordConvert(Object[] params) {
        Map<String, Object> map = new HashMap<>();
        // callId and sessionId are taken from params[0] and params[1] without casts and sent as
        // query values.
        map.put("callId", params[0]);
        map.put("sessionId", params[1]);

        try {
            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HttpRetrofitService.getInstance().createService(ApiService.class, config).convertClueRecord(map).enqueue(new ApiCallback<UcccResponse<PlayBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<PlayBean>> call, Response<UcccResponse<PlayBean>> response) {
                    UcccResponse<PlayBean> info = response.body();

                    if (info.getObject() != null && info.getObject().getInfo()!= null) {
                        PlayBean playPath = info.getObject().getInfo();
                        MarketingEvent event = new MarketingEvent(0, Mode.CLUE_RECORD_CONVERT, playPath);
                        EventBus.getDefault().post(event);
                    } else {
                        // A reply without a PlayBean is routed to onFailure, so subscribers get
                        // the same data-less event as on a network failure.
                        this.onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    MarketingEvent event = new MarketingEvent(Mode.CLUE_RECORD_CONVERT);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MarketingEvent event = new MarketingEvent(Mode.CLUE_RECORD_CONVERT);
            EventBus.getDefault().post(event);
        }
    }
}
