/*
 * Sends sales-clue requests to the server and reports each outcome by posting an event on the
 * default EventBus rather than returning a value. Each call builds a fresh Retrofit ApiService
 * using the converter factory from SalesClueManager, then enqueues the request so results arrive
 * later on callbacks. Every public method reads its arguments by position from an untyped
 * Object[], so callers must place the right type at each index. Methods that own their callbacks
 * post a success event with a leading 0 and a Mode constant, or a failure event built from the
 * Mode alone; list and detail results are also written to ContactCache. Record upload, both
 * searches and edit with a supplied callback hand the response to the caller's ApiCallback
 * instead.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.business.BaseBusiness;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.api.ApiService;
import com.gartemex.jingle.module.cache.ContactCache;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.SaleClue;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.event.SaleClueEvent;
import com.gartemex.jingle.module.entity.event.SaleEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Declares no fields of its own and builds a new config and service on every call, so its methods
 * share no state here and can be called in any order.
 */
public class SaleClueBusiness extends BaseBusiness {

    /**
     * 销售线索列表
     */
    public void saleClueList(final Object[] params) {
        // The try only covers building and enqueueing the request; a bad or missing element in
        // params lands in the catch below and becomes a failure event.
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            // params[0] is the required paging offset; with an empty array the index fails and the
            // catch posts the failure event.
            map.put("offset", params[0]);
            // Default page size, replaced further down only when params[4] is nonzero.
            map.put("limit", 20);
            // A non-String in params[1] throws ClassCastException, which is caught; an empty owner
            // id is left out of the query.
            if (params.length > 1 && !StringUtils.isEmpty((String) params[1])) {
                map.put("ownerId", params[1]);
            }
            // The (int) cast unboxes an Integer, so null or another type throws and is caught.
            // Example: params {40, "", 2, 0, 50} gives offset 40, status 2, limit 50; ownerId and
            // callStatus are left out.
            if (params.length > 2 && (int) params[2] != 0) {
                map.put("status", params[2]);
            }
            if (params.length > 3 && (int) params[3] != 0) {
                map.put("callStatus", params[3]);
            }
            if (params.length > 4 && (int) params[4] != 0) {
                map.put("limit", params[4]);
            }

            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            // enqueue returns at once, so onSuccess and onFailure run after this method has
            // returned and outside the surrounding try.
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig).getSaleClueList(map).enqueue(new ApiCallback<UcccResponse<List<SaleClue>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<SaleClue>>> call, Response<UcccResponse<List<SaleClue>>> response) {
                    UcccResponse<List<SaleClue>> body = response.body();
                    // A reply with no object or no info is sent through onFailure so subscribers
                    // see the same failure event as for a network error.
                    if (body.getObject() == null || body.getObject().getInfo() == null) {
                        onFailure(new RetrofitThrowable());
                        return;
                    }

                    List<SaleClue> data = body.getObject().getInfo();
                    // The event is posted before the page is cached; cluePoolList does these two
                    // steps in the opposite order.
                    SaleClueEvent saleClueEvent = new SaleClueEvent(0, Mode.SALE_CLUE_LIST, data);
                    EventBus.getDefault().post(saleClueEvent);

                    //缓存数据
                    if (data != null && data.size() > 0)
                        ContactCache.getInstance().saveSaleClues(data);

                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    // The failure event carries only the mode, with no list.
                    SaleClueEvent saleClueEvent = new SaleClueEvent(Mode.SALE_CLUE_LIST);
                    EventBus.getDefault().post(saleClueEvent);
                }
            });

        } catch (Exception e) {
            // Reached only for errors raised while building or enqueueing, never for errors inside
            // the async callbacks.
            e.printStackTrace();
            SaleClueEvent saleClueEvent = new SaleClueEvent(Mode.SALE_CLUE_LIST);
            EventBus.getDefault().post(saleClueEvent);
        }
    }

    /**
     * 创建销售线索
     */
    public void saleClueCreate(final Object[] params) {
        try {
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            // params[0] must be the SaleClue to create.
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig).createSaleClue((SaleClue) params[0]).enqueue(new ApiCallback<UcccResponse<SaleClue>>() {
                @Override
                public void onSuccess(Call<UcccResponse<SaleClue>> call, Response<UcccResponse<SaleClue>> response) {
                    // The success event carries a new empty SaleClue, not the server's reply, so
                    // subscribers should reload if they need the created record.
                    SaleClueEvent saleClueEvent = new SaleClueEvent(0, Mode.SALE_CLUE_CREATE, new SaleClue());
                    EventBus.getDefault().post(saleClueEvent);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    SaleClueEvent saleClueEvent = new SaleClueEvent(Mode.SALE_CLUE_CREATE);
                    EventBus.getDefault().post(saleClueEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            SaleClueEvent saleClueEvent = new SaleClueEvent(Mode.SALE_CLUE_CREATE);
            EventBus.getDefault().post(saleClueEvent);
        }
    }

    /**
     * 销售线索详情
     */
    public void saleClueDetail(final Object[] params) {
        try {

            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            // params[0] is the clue id passed to the detail endpoint.
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig)
                    .getSaleClueDetail((String) params[0])
                    .enqueue(new ApiCallback<UcccResponse<SaleClue>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<SaleClue>> call, Response<UcccResponse<SaleClue>> response) {
                            UcccResponse<SaleClue> body = response.body();
                            if (body.getObject() == null || body.getObject().getInfo() == null) {
                                onFailure(new RetrofitThrowable());
                                return;
                            }
                            // Posts the fetched clue, then stores that single clue in
                            // ContactCache.
                            SaleClueEvent saleClueEvent = new SaleClueEvent(0, Mode.SALE_CLUE_DETAIL, body.getObject().getInfo());
                            EventBus.getDefault().post(saleClueEvent);
                            ContactCache.getInstance().saveSaleClue(body.getObject().getInfo());
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            SaleClueEvent saleClueEvent = new SaleClueEvent(Mode.SALE_CLUE_DETAIL);
                            EventBus.getDefault().post(saleClueEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

            SaleClueEvent saleClueEvent = new SaleClueEvent(Mode.SALE_CLUE_DETAIL);
            EventBus.getDefault().post(saleClueEvent);
        }
    }

    /**
     * 获取销售线索沟通记录
     */
    public void saleClueRecord(final Object[] params) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            // Always asks for the first 100 records; no offset is taken from params, so later
            // records are not fetched.
            map.put("offset", 0);
            map.put("limit", 100);

            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            // params[0] is the clue id whose communication records are requested.
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig).getSaleClueRecords((String) params[0], map).enqueue(new ApiCallback<UcccResponse<List<CallBean>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<CallBean>>> call, Response<UcccResponse<List<CallBean>>> response) {
                    UcccResponse<List<CallBean>> body = response.body();
                    if (body.getObject() == null || body.getObject().getInfo() == null) {
                        onFailure(new RetrofitThrowable());
                        return;
                    }

                    // The cast assumes the converter produced an ArrayList; any other List type
                    // would throw inside the callback, where the outer catch does not apply.
                    ArrayList<CallBean> data = (ArrayList<CallBean>) body.getObject().getInfo();
                    // Records are reported with a CallEvent, not a SaleClueEvent, so subscribers
                    // must listen for that type.
                    CallEvent callEvent = new CallEvent(0, Mode.SALE_CLUE_RECORD, data);
                    EventBus.getDefault().post(callEvent);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    CallEvent callEvent = new CallEvent(Mode.SALE_CLUE_RECORD);
                    EventBus.getDefault().post(callEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CallEvent callEvent = new CallEvent(Mode.SALE_CLUE_RECORD);
            EventBus.getDefault().post(callEvent);
        }
    }

    //上传沟通记录
    public void saleClueRecordUpload(final Object[] params) {
        try {
            // Positions are [0] record, [1] callback, [2] clue id, while the endpoint takes the id
            // first.
            CallBean callBean = (CallBean) params[0];
            ApiCallback httpCallback = (ApiCallback) params[1];
            String saleClueId = (String) params[2];
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            // The caller's callback receives the response; this method posts no event for success
            // or failure.
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig).uploadSaleClueRecord(saleClueId, callBean).enqueue(httpCallback);
        } catch (Exception e) {
            // A setup error is only printed; no event or callback tells the caller.
            e.printStackTrace();
        }
    }
    /**
     * params: [0] SaleClue. With exactly two elements, [1] is the boolean service-sender flag.
     * With exactly three, [2] is an ApiCallback and the flag stays false. The cast of [0] sits
     * outside the try block, so a bad first element propagates to the caller instead of posting a
     * failure event.
     */
    public void saleClueEdit(final Object[] params) {
        final SaleClue saleClue = (SaleClue) params[0];
        // Reads the flag only when exactly two elements are given; this sits outside the try, so a
        // non-boolean there propagates to the caller.
        final boolean isServiceSender = params.length == 2 ? (boolean) params[1] : false;
        try {
            ApiCallback httpCallback = params.length == 3 ? (ApiCallback) params[2] : null;
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            // The path id comes from the clue object itself, so it must carry its id before this
            // call.
            Call<UcccResponse> call =HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig).updateSaleClue(saleClue.getId(),saleClue);
            // Without a caller callback this method posts SALE_CLUE_UPDATE events itself.
            if(httpCallback==null){
                call.enqueue(new ApiCallback<UcccResponse>() {
                    @Override
                    public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                        // Success echoes the clue that was sent, not data from the server reply.
                        SaleClueEvent saleClueEvent = new SaleClueEvent(0, Mode.SALE_CLUE_UPDATE, saleClue);
                        saleClueEvent.setServiceSender(isServiceSender);
                        EventBus.getDefault().post(saleClueEvent);
                    }
                    @Override
                    public void onFailure(RetrofitThrowable t) {
                        SaleClueEvent saleClueEvent = new SaleClueEvent(Mode.SALE_CLUE_UPDATE);
                        // The failure event still carries the clue and the flag so a subscriber
                        // can tell which update failed.
                        saleClueEvent.setSaleClue(saleClue);
                        saleClueEvent.setServiceSender(isServiceSender);
                        EventBus.getDefault().post(saleClueEvent);
                    }
                });
            }else{
                // With a caller callback no event is posted here for the response.
                call.enqueue(httpCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Setup failures post the same failure event shape as an async failure.
            SaleClueEvent saleClueEvent = new SaleClueEvent(Mode.SALE_CLUE_UPDATE);
            saleClueEvent.setSaleClue(saleClue);
            saleClueEvent.setServiceSender(isServiceSender);
            EventBus.getDefault().post(saleClueEvent);
        }
    }

    /**
     * 删除销售线索
     */
    public void saleClueDelete(final Object[] params){
        try {
            // params[0] is the id of the clue to delete; a non-String is caught and posts the
            // failure event.
            String saleClueId = (String) params[0];

            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig).deleteSaleClue(saleClueId).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    // As with create, the success event carries an empty SaleClue rather than
                    // response data.
                    SaleClueEvent saleClueEvent = new SaleClueEvent(0, Mode.SALE_CLUE_DELETE, new SaleClue());
                    EventBus.getDefault().post(saleClueEvent);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    SaleClueEvent saleClueEvent = new SaleClueEvent(Mode.SALE_CLUE_DELETE);
                    EventBus.getDefault().post(saleClueEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SaleClueEvent saleClueEvent = new SaleClueEvent(Mode.SALE_CLUE_DELETE);
            EventBus.getDefault().post(saleClueEvent);
        }
    }

    /**
     * 将销售线索转为潜客
     */
    public void saleClueToConsumer(final Object[] params){
        try {
            String saleClueId = (String) params[0];

            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            // params[1] must be the ConsumerBean sent along with the clue id from params[0].
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig).convertSaleClueToConsumer(saleClueId,(ConsumerBean) params[1]).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    // The success event holds an empty SaleClue; only the mode tells subscribers
                    // the conversion succeeded.
                    SaleClueEvent saleClueEvent = new SaleClueEvent(0, Mode.SALE_CLUE_CONSUMER, new SaleClue());
                    EventBus.getDefault().post(saleClueEvent);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    SaleClueEvent saleClueEvent = new SaleClueEvent(Mode.SALE_CLUE_CONSUMER);
                    EventBus.getDefault().post(saleClueEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SaleClueEvent saleClueEvent = new SaleClueEvent(Mode.SALE_CLUE_CONSUMER);
            EventBus.getDefault().post(saleClueEvent);
        }
    }

    /**
     * 搜索
     */
    public void saleClueSearch(final Object[] params){
        try {
            Map<String, Object> map = new HashMap<>();
            // Positions are [0] callback, [1] keyword; the reply is delivered to that callback,
            // not posted as an event.
            ApiCallback httpCallback = (ApiCallback) params[0];

            String keyword = (String) params[1];
            map.put("keyword", keyword);
            // Sends no offset, so only the first 100 matches are requested.
            map.put("limit", 100);
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            // Uses the same list endpoint as saleClueList, with a keyword instead of paging
            // filters.
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig).getSaleClueList(map).enqueue(httpCallback);

        } catch (Exception e) {
            e.printStackTrace();
            // A setup error posts an empty SaleEvent, unlike the other methods, which post
            // SaleClueEvent or CallEvent.
            SaleEvent acquainEvent = new SaleEvent();
            EventBus.getDefault().post(acquainEvent);
        }
    }

    /**
     * 搜索
     */
    public void cluePoolSearch(final Object[] params){
        try {
            Map<String, Object> map = new HashMap<>();
            ApiCallback httpCallback = (ApiCallback) params[0];

            String keyword = (String) params[1];
            map.put("keyword", keyword);
            map.put("limit", 100);
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            // Same as saleClueSearch but against the clue pool endpoint.
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig).getCluePoolList(map).enqueue(httpCallback);

        } catch (Exception e) {
            e.printStackTrace();
            // On setup failure this also posts an empty SaleEvent, so both searches report setup
            // errors the same way.
            SaleEvent acquainEvent = new SaleEvent();
            EventBus.getDefault().post(acquainEvent);
        }
    }

    /**
     * 线索池列表
     */
    public void cluePoolList(final Object[] params){
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            // params[0] is the required offset, with a fixed page size of 20.
            map.put("offset", params[0]);
            map.put("limit", 20);
            // A nonzero int in params[1] is sent as ownerIdIsNull; example {0, 1} sends offset 0,
            // limit 20, ownerIdIsNull 1, while {0, 0} or {0} omits it.
            if (params.length > 1 && (int) params[1] != 0) {
                map.put("ownerIdIsNull", params[1]);
            }

            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig).getCluePoolList(map).enqueue(new ApiCallback<UcccResponse<List<SaleClue>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<SaleClue>>> call, Response<UcccResponse<List<SaleClue>>> response) {
                    UcccResponse<List<SaleClue>> body = response.body();
                    if (body.getObject() == null || body.getObject().getInfo() == null) {
                        onFailure(new RetrofitThrowable());
                        return;
                    }

                    // The page is cached before the event is posted, the reverse of saleClueList.
                    List<SaleClue> data = body.getObject().getInfo();
                    //缓存数据
                    if (data != null && data.size() > 0)
                        ContactCache.getInstance().saveSaleClues(data);

                    // Pool results use Mode.CLUE_POOL so subscribers can tell them apart from
                    // SALE_CLUE_LIST pages.
                    SaleClueEvent saleClueEvent = new SaleClueEvent(0, Mode.CLUE_POOL, data);
                    EventBus.getDefault().post(saleClueEvent);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    SaleClueEvent saleClueEvent = new SaleClueEvent(Mode.CLUE_POOL);
                    EventBus.getDefault().post(saleClueEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            // Setup failures post the same mode-only CLUE_POOL event as an async failure.
            SaleClueEvent saleClueEvent = new SaleClueEvent(Mode.CLUE_POOL);
            EventBus.getDefault().post(saleClueEvent);
        }
    }
}
