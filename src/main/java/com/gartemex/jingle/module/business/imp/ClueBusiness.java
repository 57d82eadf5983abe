/*
 * Wraps the sales and marketing clue endpoints of RemoteApi as fire-and-forget calls that each
 * take an untyped Object varargs array, build a query map or body, and enqueue the request on a
 * RemoteApi service created through HttpRetrofitService. Most methods report back by posting an
 * event on the default EventBus: MarketingEvent, SaleClueEvent, CallEvent or ClueCallOutEvent. The
 * event carries code 0 and the payload on success and a method tag string that tells receivers
 * which request it answers. The search methods and saleClueRecordUpload instead hand the caller's
 * own callback to enqueue. The clue-info-record methods subscribe a caller-supplied subscriber to
 * an RxJava stream. The only shared helper is packageParams, which turns a ClueDistributionParams
 * filter into the map used by the three clue-management calls; the class keeps no fields, so every
 * call builds a fresh config and service.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.call.ApkInstallCallback;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.api.ApiConfig;
import com.gartemex.jingle.module.api.RemoteApi;
import com.gartemex.jingle.module.cluerecord.ClueRecordListController;
import com.gartemex.jingle.module.cluerecord.ClueRecordSubscriber;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.ChartBean;
import com.gartemex.jingle.module.entity.bean.ClueBean;
import com.gartemex.jingle.module.entity.bean.ClueDistributionParams;
import com.gartemex.jingle.module.entity.bean.ClueInfoRecordBean;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.CrmRemind;
import com.gartemex.jingle.module.entity.bean.DataNumber;
import com.gartemex.jingle.module.entity.bean.IntentionBean;
import com.gartemex.jingle.module.entity.bean.PlayBean;
import com.gartemex.jingle.module.entity.bean.ReportBean;
import com.gartemex.jingle.module.entity.bean.SaleClue;
import com.gartemex.jingle.module.entity.bean.TaskBean;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.event.ClueCallOutEvent;
import com.gartemex.jingle.module.entity.event.MarketingEvent;
import com.gartemex.jingle.module.entity.event.SaleClueEvent;
import com.gartemex.jingle.module.entity.event.SaleEvent;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 线索相关接口
 */

public class ClueBusiness implements IClueBusiness {

    /**
     * Requests a relay call for a clue: vars[0] is the clue id, vars[1] the clue type, vars[2] an
     * arbitrary object echoed back in the event and vars[3] an ApkInstallCallback also echoed
     * back. Unlike the other methods it uses a plain Retrofit Callback, so it checks the HTTP
     * status and the body itself. Every failure path posts ClueCallOutEvent(null); a server-side
     * error posts the server code and description instead.
     */
    @Override
    public void clueCallOut(Object... vars) {
        try {
            // Held in a final one-element array so the anonymous callback below can capture
            // vars[2] and hand it back in the event once the response arrives.
            final Object[] afterEntity = {vars[2]};
            // The cast happens inside the try, so a vars[3] that is not an ApkInstallCallback (or
            // a short vars array) lands in the catch and posts the null event rather than throwing
            // to the caller.
            final ApkInstallCallback callback = (ApkInstallCallback) vars[3];
            HashMap<String, Object> params = new HashMap<>();
            params.put("clueId", vars[0]);
            params.put("clueType", vars[1]);
            // The platform value is sent as the fixed string "1" on every call-out request,
            // whatever the caller passes.
            params.put("platform", "1");
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            // The converter factory comes from the SalesClueManager singleton, so every request
            // made by this class shares the same response parsing.
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            // enqueue returns at once; everything after this point runs in the callback, and the
            // surrounding try only guards the synchronous setup, not exceptions thrown later
            // inside onResponse.
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).makeClueCall(params).enqueue(new Callback<UcccResponse<ClueCallOutEvent>>() {
                @Override
                public void onResponse(Call<UcccResponse<ClueCallOutEvent>> call, Response<UcccResponse<ClueCallOutEvent>> response) {
                    // Any status other than 200 is treated as failure, including other 2xx codes,
                    // and the body is never read in that case.
                    if (HttpURLConnection.HTTP_OK != response.code()) {
                        EventBus.getDefault().post(new ClueCallOutEvent(null));
                        return;
                    }
                    UcccResponse<ClueCallOutEvent> ucccResponse = response.body();
                    // A 200 with an empty body also yields the null event, so receivers see the
                    // same event for transport errors and missing bodies.
                    if (ucccResponse == null) {
                        EventBus.getDefault().post(new ClueCallOutEvent(null));
                        return;
                    }
                    int code = ucccResponse.getCode();
                    // A non-zero code in the body means the server refused the call; that event
                    // keeps the code, description, echoed object and callback so the receiver can
                    // show the reason and still act on the original request.
                    if (0 != code) {
                        String description = ucccResponse.getDescription();
                        EventBus.getDefault().post(new ClueCallOutEvent(code, description, afterEntity[0], callback));
                    } else {
                        // The success path only passes on the relay display number from the
                        // returned info; the other fields of that info object are dropped.
                        ClueCallOutEvent info = ucccResponse.getObject().getInfo();
                        EventBus.getDefault().post(new ClueCallOutEvent(0, "", info.getRelayDisplayNum(), afterEntity[0], callback));
                    }
                }

                @Override
                public void onFailure(Call<UcccResponse<ClueCallOutEvent>> call, Throwable t) {
                    // Network or conversion failures post the same null event as the non-200 case.
                    EventBus.getDefault().post(new ClueCallOutEvent(null));
                }
            });

        } catch (Exception e) {
            // Reached when the varargs casts or the service setup throw, before any request is
            // enqueued.
            e.printStackTrace();
            EventBus.getDefault().post(new ClueCallOutEvent(null));
        }
    }

    /**
     * Loads one page of the user's marketing tasks; vars[0] is the offset and the page size is
     * fixed at 20, so page n is requested with offset 20·n, for example 40 for the third page.
     * Results and failures are both posted as a MarketingEvent tagged "marketing_tasks".
     */
    @Override
    public void marketingTasks(Object... vars) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("offset", vars[0]);
            params.put("limit", 20);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).getUserMarketingTasks(params).enqueue(new ApiCallback<UcccResponse<List<TaskBean>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<TaskBean>>> call, Response<UcccResponse<List<TaskBean>>> response) {
                    // When the body has no object or no info list, no event is posted at all for
                    // this request.
                    UcccResponse<List<TaskBean>> taskResults = response.body();
                    if (taskResults.getObject() != null && taskResults.getObject().getInfo() != null) {
                        List<TaskBean> tasks = taskResults.getObject().getInfo();
                        // The constructor taking a list carries the tasks; code 0 marks success
                        // for receivers that compare codes.
                        MarketingEvent marketingEvent = new MarketingEvent(0, tasks);
                        marketingEvent.setMethod("marketing_tasks");
                        EventBus.getDefault().post(marketingEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // The failure event takes its code and description from the RetrofitThrowable,
                    // so receivers can show the server's message.
                    MarketingEvent marketingEvent = new MarketingEvent();
                    marketingEvent.setMethod("marketing_tasks");
                    marketingEvent.setCode(throwable.getErrorCode());
                    marketingEvent.setDescription(throwable.getErrorDescription());
                    EventBus.getDefault().post(marketingEvent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // The catch posts a bare event with only the tag set, so receivers get no code or
            // description when setup itself failed.
            MarketingEvent marketingEvent = new MarketingEvent();
            marketingEvent.setMethod("marketing_tasks");
            EventBus.getDefault().post(marketingEvent);
        }
    }

    /**
     * Loads one page of clues for a marketing task: vars[0] task id, vars[1] offset, vars[2]
     * status, vars[3] call status, vars[4] call number, optional vars[5] a CrmRemind. The filters
     * at indices 2–4 are sent only when non-zero, so 0 means "no filter". For example vars = {"t",
     * 20, 0, 3, 0} requests offset 20, limit 20 and callStatus 3 only.
     */
    @Override
    public void clueList(Object... vars) {
        // This cast sits outside the try, so a vars[0] that is not a String throws straight to the
        // caller instead of posting the clue_list failure event.
        String taskId = (String) vars[0];
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("offset", vars[1]);
            // The (int) cast unboxes an Integer; a null or non-Integer value here throws, which
            // the catch turns into an empty clue_list event.
            if ((int) vars[2] != 0) {
                params.put("status", vars[2]);
            }
            if ((int) vars[3] != 0) {
                params.put("callStatus", vars[3]);
            }
            if ((int) vars[4] != 0) {
                params.put("callNumber", vars[4]);
            }
            // The length check lets callers omit the sixth argument; when it is a CrmRemind, its
            // clue ids narrow the list to those clues.
            if (vars.length > 5 && vars[5] instanceof CrmRemind) {
                CrmRemind crmRemind = (CrmRemind) vars[5];
                params.put("salesclueIds", crmRemind.getSaleclueIds());
            }
            params.put("limit", 20);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            // The task id goes into the request path or method argument separately from the query
            // map, so it is not duplicated in params.
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    getTaskClues(taskId, params).enqueue(new ApiCallback<UcccResponse<List<ClueBean>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<ClueBean>>> call, Response<UcccResponse<List<ClueBean>>> response) {
                    UcccResponse<List<ClueBean>> taskResults = response.body();
                    if (taskResults.getObject() != null && taskResults.getObject().getInfo() != null) {
                        List<ClueBean> clues = taskResults.getObject().getInfo();
                        // The cast to ArrayList assumes the converter builds ArrayList instances;
                        // a different List type would throw inside the callback, outside the reach
                        // of the surrounding try.
                        MarketingEvent marketingEvent = new MarketingEvent(0, (ArrayList<ClueBean>) clues);
                        marketingEvent.setMethod("clue_list");
                        EventBus.getDefault().post(marketingEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    MarketingEvent marketingEvent = new MarketingEvent();
                    marketingEvent.setMethod("clue_list");
                    marketingEvent.setCode(throwable.getErrorCode());
                    marketingEvent.setDescription(throwable.getErrorDescription());
                    EventBus.getDefault().post(marketingEvent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            MarketingEvent marketingEvent = new MarketingEvent();
            marketingEvent.setMethod("clue_list");
            EventBus.getDefault().post(marketingEvent);
        }
    }

    /**
     * Fetches one marketing clue: vars[0] clue id and vars[1] task id, both cast outside the try.
     * A success posts MarketingEvent tagged "clue_detail" with the ClueBean.
     */
    @Override
    public void clueDetail(Object... vars) {
        String clueId = (String) vars[0];
        String taskId = (String) vars[1];
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    getMarketingClue(clueId, taskId).enqueue(new ApiCallback<UcccResponse<ClueBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ClueBean>> call, Response<UcccResponse<ClueBean>
                        > response) {
                    UcccResponse<ClueBean> taskResults = response.body();
                    if (taskResults.getObject() != null && taskResults.getObject().getInfo() != null) {
                        ClueBean clue = taskResults.getObject().getInfo();
                        MarketingEvent marketingEvent = new MarketingEvent(0, clue);
                        marketingEvent.setMethod("clue_detail");
                        EventBus.getDefault().post(marketingEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // Error code 41100 is handled apart: the bare Integer is posted on the bus
                    // instead of a MarketingEvent, so only subscribers to Integer events see it
                    // and clue_detail listeners get nothing.
                    if (41100 == throwable.getErrorCode()) {
                        EventBus.getDefault().post(throwable.getErrorCode());
                    } else {
                        MarketingEvent marketingEvent = new MarketingEvent();
                        marketingEvent.setMethod("clue_detail");
                        marketingEvent.setCode(throwable.getErrorCode());
                        marketingEvent.setDescription(throwable.getErrorDescription());
                        EventBus.getDefault().post(marketingEvent);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            MarketingEvent marketingEvent = new MarketingEvent();
            marketingEvent.setMethod("clue_detail");
            EventBus.getDefault().post(marketingEvent);
        }
    }

    /**
     * Sends an edited clue: vars[0] task id, vars[1] clue id and vars[2] the ClueBean body. Note
     * the order: task id comes first in vars but clue id is read first. The outcome is a
     * MarketingEvent tagged "clue_update".
     */
    @Override
    public void clueUpdate(Object... vars) {
        String clueId = (String) vars[1];
        final String taskId = (String) vars[0];
        ClueBean clue = (ClueBean) vars[2];
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    updateMarketingClue(taskId, clueId, clue).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    // Success carries no payload; receivers only learn that the update was
                    // accepted and must keep their own copy of the edited clue.
                    MarketingEvent marketingEvent = new MarketingEvent(0);
                    marketingEvent.setMethod("clue_update");
                    EventBus.getDefault().post(marketingEvent);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // The error code is passed both to the constructor and to setCode, so the
                    // event holds it either way.
                    MarketingEvent marketingEvent = new MarketingEvent(throwable.getErrorCode());
                    marketingEvent.setMethod("clue_update");
                    marketingEvent.setDescription(throwable.getErrorDescription());
                    marketingEvent.setCode(throwable.getErrorCode());
                    EventBus.getDefault().post(marketingEvent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            MarketingEvent marketingEvent = new MarketingEvent();
            marketingEvent.setMethod("clue_update");
            EventBus.getDefault().post(marketingEvent);
        }
    }

    /**
     * Loads the call records of a marketing clue whose id is vars[0]; offset 0 and limit 100 are
     * fixed, so at most the first 100 records are returned and there is no paging. The result is a
     * CallEvent tagged "clue_record".
     */
    @Override
    public void clueRecord(Object... vars) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("offset", 0);
            params.put("limit", 100);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            // Unlike most methods here, build() is not called on this config before createService;
            // the service is created from the config as configured by the setter alone.
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    getMarketingClueRecords(((String) vars[0]), params).
                    enqueue(new ApiCallback<UcccResponse<List<CallBean>>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<List<CallBean>>> call,
                                              Response<UcccResponse<List<CallBean>>> response) {
                            UcccResponse<List<CallBean>> respon = response.body();
                            if (respon.getObject() != null && respon.getObject().getInfo() != null) {
                                List<CallBean> calls = respon.getObject().getInfo();
                                CallEvent callEvent = new CallEvent(0,
                                        (ArrayList<CallBean>) calls);
                                callEvent.setMethod("clue_record");
                                EventBus.getDefault().post(callEvent);
                            } else {
                                // A body without object or info is routed through onFailure with a
                                // default-constructed RetrofitThrowable, so receivers always get a
                                // clue_record event, either with the list or as a failure.
                                onFailure(new RetrofitThrowable());
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            // The failure event carries neither code nor description, so receivers
                            // can only tell that the records could not be loaded.
                            CallEvent callEvent = new CallEvent();
                            callEvent.setMethod("clue_record");
                            EventBus.getDefault().post(callEvent);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            CallEvent callEvent = new CallEvent();
            callEvent.setMethod("clue_record");
            EventBus.getDefault().post(callEvent);
        }
    }

    public void clueCustomer(Object... vars) {
        String clueId = (String) vars[0];
        ConsumerBean consumer = (ConsumerBean) vars[1];
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    convertMarketingClueToCustomer(clueId, consumer).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    MarketingEvent clueRecordEvent = new MarketingEvent(0);
                    clueRecordEvent.setMethod("clue_customer");
                    EventBus.getDefault().post(clueRecordEvent);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // Failures drop the server's code and description, so success versus failure
                    // is the only information receivers get.
                    MarketingEvent clueRecordEvent = new MarketingEvent();
                    clueRecordEvent.setMethod("clue_customer");
                    EventBus.getDefault().post(clueRecordEvent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            MarketingEvent clueRecordEvent = new MarketingEvent();
            clueRecordEvent.setMethod("clue_customer");
            EventBus.getDefault().post(clueRecordEvent);
        }
    }

    /**
     * Requests playback data for a recorded call: vars[0] call id and vars[1] session id go into
     * the query map. These two casts-free puts sit before the try, but an empty vars array would
     * still throw to the caller here.
     */
    @Override
    public void clueRecordConvert(Object... vars) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("callId", vars[0]);
        params.put("sessionId", vars[1]);
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    convertMarketing(params).enqueue(new ApiCallback<UcccResponse<PlayBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<PlayBean>> call, Response<UcccResponse<PlayBean>
                        > response) {
                    UcccResponse<PlayBean> result = response.body();
                    // A missing object or info is turned into a failure, so receivers of
                    // "clue_record_convert" always get one event per request.
                    if (result.getObject() != null && result.getObject().getInfo() != null) {
                        PlayBean playRecord = result.getObject().getInfo();
                        MarketingEvent clueRecordEvent = new MarketingEvent(0,
                                playRecord);
                        clueRecordEvent.setMethod("clue_record_convert");
                        EventBus.getDefault().post(clueRecordEvent);
                    } else {
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    MarketingEvent clueRecordEvent = new MarketingEvent();
                    clueRecordEvent.setMethod("clue_record_convert");
                    EventBus.getDefault().post(clueRecordEvent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            MarketingEvent clueRecordEvent = new MarketingEvent();
            clueRecordEvent.setMethod("clue_record_convert");
            EventBus.getDefault().post(clueRecordEvent);
        }
    }

    /**
     * Loads the marketing statistics counters and posts a SaleClueEvent tagged "data_number" with
     * the DataNumber on success; no arguments are read from vars.
     */
    @Override
    public void dataNumber(Object... vars) {
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    getMarketingStatistics().enqueue(new ApiCallback<UcccResponse<DataNumber>>() {
                @Override
                public void onSuccess(Call<UcccResponse<DataNumber>> call, Response<UcccResponse<DataNumber>> response) {
                    UcccResponse<DataNumber> result = response.body();
                    // An empty object or info posts nothing here, unlike selfClueNumber which
                    // routes that case to onFailure.
                    if (result.getObject() != null && result.getObject().getInfo() != null) {
                        DataNumber dataNumber = result.getObject().getInfo();
                        SaleClueEvent dataNumberEvent = new SaleClueEvent(0, dataNumber);
                        dataNumberEvent.setMethod("data_number");
                        EventBus.getDefault().post(dataNumberEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // When the error code equals -1, the bare Integer is posted instead of a
                    // data_number event, so subscribers to the tagged event are not told about
                    // that failure.
                    if (throwable.getErrorCode() == -1) {
                        EventBus.getDefault().post(throwable.getErrorCode());
                    } else {
                        SaleClueEvent dataNumberEvent = new SaleClueEvent();
                        dataNumberEvent.setMethod("data_number");
                        EventBus.getDefault().post(dataNumberEvent);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            SaleClueEvent dataNumberEvent = new SaleClueEvent();
            dataNumberEvent.setMethod("data_number");
            EventBus.getDefault().post(dataNumberEvent);
        }
    }

    /**
     * Loads the marketing clues with appointments and posts them as a MarketingEvent tagged
     * "clue_appointment"; no arguments are read.
     */
    @Override
    public void clueAppointment(Object... vars) {
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    getMarketingAppointments().enqueue(new ApiCallback<UcccResponse<List<ClueBean>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<ClueBean>>> call, Response<UcccResponse<List<ClueBean>>> response) {
                    UcccResponse<List<ClueBean>> results = response.body();
                    if (results.getObject() != null && results.getObject().getInfo() != null) {
                        List<ClueBean> clues = results.getObject().getInfo();
                        MarketingEvent marketingEvent = new MarketingEvent(0, (ArrayList<ClueBean>) clues);
                        marketingEvent.setMethod("clue_appointment");
                        EventBus.getDefault().post(marketingEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // Only the error code is copied to the failure event; the description is left
                    // unset.
                    MarketingEvent marketingEvent = new MarketingEvent();
                    marketingEvent.setMethod("clue_appointment");
                    marketingEvent.setCode(throwable.getErrorCode());
                    EventBus.getDefault().post(marketingEvent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            MarketingEvent marketingEvent = new MarketingEvent();
            marketingEvent.setMethod("clue_appointment");
            EventBus.getDefault().post(marketingEvent);
        }
    }

    /**
     * Loads the marketing review report and posts a MarketingEvent tagged "data_report" carrying
     * the ReportBean.
     */
    @Override
    public void dataReport(Object... vars) {
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    getMarketingReview().enqueue(new ApiCallback<UcccResponse<ReportBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ReportBean>> call, Response<UcccResponse<ReportBean>> response) {
                    UcccResponse<ReportBean> salesResults = response.body();
                    if (salesResults.getObject() != null && salesResults.getObject().getInfo() != null) {
                        ReportBean reportBean = salesResults.getObject().getInfo();
                        MarketingEvent marketingEvent = new MarketingEvent(0, reportBean);
                        marketingEvent.setMethod("data_report");
                        EventBus.getDefault().post(marketingEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    MarketingEvent marketingEvent = new MarketingEvent();
                    marketingEvent.setMethod("data_report");
                    marketingEvent.setCode(throwable.getErrorCode());
                    EventBus.getDefault().post(marketingEvent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            MarketingEvent marketingEvent = new MarketingEvent();
            marketingEvent.setMethod("data_report");
            EventBus.getDefault().post(marketingEvent);
        }
    }

    /**
     * Loads chart data for called marketing clues and posts a MarketingEvent tagged "data_chart"
     * carrying the ChartBean.
     */
    @Override
    public void dataChart(Object... vars) {
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
            getMarketingCalledClueDetail().enqueue(new ApiCallback<UcccResponse<ChartBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ChartBean>> call, Response<UcccResponse<ChartBean>> response) {
                    UcccResponse<ChartBean> salesResults = response.body();
                    if (salesResults.getObject() != null && salesResults.getObject().getInfo() != null) {
                        ChartBean chartBean = salesResults.getObject().getInfo();
                        MarketingEvent marketingEvent = new MarketingEvent(0, chartBean);
                        marketingEvent.setMethod("data_chart");
                        EventBus.getDefault().post(marketingEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    MarketingEvent marketingEvent = new MarketingEvent();
                    marketingEvent.setMethod("data_chart");
                    marketingEvent.setCode(throwable.getErrorCode());
                    EventBus.getDefault().post(marketingEvent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            MarketingEvent marketingEvent = new MarketingEvent();
            marketingEvent.setMethod("data_chart");
            EventBus.getDefault().post(marketingEvent);
        }
    }

    /**
     * Keyword search over a task's marketing clues: vars[0] is the caller's ApiCallback, vars[1]
     * the keyword, vars[2] the task id and optional vars[3] a CrmRemind. No event is posted; the
     * result goes only to the caller's callback, and a setup exception is just printed, so the
     * caller hears nothing in that case.
     */
    @Override
    public void clueListSearch(Object... vars) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            ApiCallback callback = (ApiCallback) vars[0];
            String searchKey = (String) vars[1];
            // Search uses a single page of up to 100 results with no offset, instead of the paged
            // limit of 20 used by clueList.
            params.put("limit", 100);
            params.put("keyword", searchKey);
            // The task id is sent twice: in the query map here and as the path argument to
            // getTaskClues below.
            params.put("taskId", vars[2]);
            if (vars.length > 3 && vars[3] instanceof CrmRemind) {
                CrmRemind crmRemind = (CrmRemind) vars[3];
                params.put("salesclueIds", crmRemind.getSaleclueIds());
            }
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    getTaskClues((String) vars[2], params).enqueue(callback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches the user's marketing tasks by name: vars[0] is the caller's ApiCallback and vars[1]
     * the name fragment sent as nameLike, with up to 100 results. Like clueListSearch it reports
     * only through that callback.
     */
    @Override
    public void taskSearch(Object... vars) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            ApiCallback callback = (ApiCallback) vars[0];
            String searchKey = (String) vars[1];
            params.put("limit", 100);
            params.put("nameLike", searchKey);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    getUserMarketingTasks(params).enqueue(callback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one page of the user's sales clue tasks; vars[0] is the offset and the page size is
     * 20. The result is a SaleClueEvent tagged "sale_clue_task" with the list set through setTasks
     * rather than the constructor.
     */
    @Override
    public void saleClueTask(Object... vars) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("offset", vars[0]);
            params.put("limit", 20);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    getSaleClueUserTasks(params).enqueue(new
                    ApiCallback<UcccResponse<List<TaskBean>>>() {

                        @Override
                        public void onSuccess(Call<UcccResponse<List<TaskBean>>> call,
                                              Response<UcccResponse<List<TaskBean>>>
                                                      response) {
                            UcccResponse<List<TaskBean>> taskResults = response.body();
                            if (taskResults.getObject() != null && taskResults.getObject()
                                    .getInfo() != null) {
                                List<TaskBean> tasks = taskResults.getObject().getInfo();
                                SaleClueEvent marketingEvent = new SaleClueEvent(0);
                                marketingEvent.setMethod("sale_clue_task");
                                marketingEvent.setTasks(tasks);
                                EventBus.getDefault().post(marketingEvent);
                            } else {
                                // An empty body counts as failure so a sale_clue_task event is
                                // always posted.
                                onFailure(new RetrofitThrowable());
                            }

                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            SaleClueEvent marketingEvent = new SaleClueEvent();
                            marketingEvent.setMethod("sale_clue_task");
                            marketingEvent.setCode(throwable.getErrorCode());
                            marketingEvent.setDescription(throwable.getErrorDescription());
                            EventBus.getDefault().post(marketingEvent);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            SaleClueEvent marketingEvent = new SaleClueEvent();
            marketingEvent.setMethod("sale_clue_task");
            EventBus.getDefault().post(marketingEvent);
        }
    }

    /**
     * Same as saleClueTask but for pool tasks, posted under the "clue_pool_task" tag; both share
     * SaleClueEvent, so the tag is what tells the two lists apart.
     */
    @Override
    public void cluePoolTask(Object... vars) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("offset", vars[0]);
            params.put("limit", 20);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    getSaleCluePoolTasks(params).enqueue(new
                    ApiCallback<UcccResponse<List<TaskBean>>>() {

                        @Override
                        public void onSuccess(Call<UcccResponse<List<TaskBean>>> call,
                                              Response<UcccResponse<List<TaskBean>>>
                                                      response) {
                            UcccResponse<List<TaskBean>> taskResults = response.body();
                            if (taskResults.getObject() != null && taskResults.getObject()
                                    .getInfo() != null) {
                                List<TaskBean> tasks = taskResults.getObject().getInfo();
                                SaleClueEvent marketingEvent = new SaleClueEvent(0);
                                marketingEvent.setMethod("clue_pool_task");
                                marketingEvent.setTasks(tasks);
                                EventBus.getDefault().post(marketingEvent);
                            } else {
                                onFailure(new RetrofitThrowable());
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            SaleClueEvent marketingEvent = new SaleClueEvent();
                            marketingEvent.setMethod("clue_pool_task");
                            marketingEvent.setCode(throwable.getErrorCode());
                            marketingEvent.setDescription(throwable.getErrorDescription());
                            EventBus.getDefault().post(marketingEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            SaleClueEvent marketingEvent = new SaleClueEvent();
            marketingEvent.setMethod("clue_pool_task");
            EventBus.getDefault().post(marketingEvent);
        }
    }

    /**
     * Loads one page of sales clues with optional filters by position: vars[0] offset, vars[1]
     * status, vars[2] call status, vars[3] AI category, vars[4] either a CrmRemind or a task id,
     * vars[5] a page size. Every index past 0 is optional thanks to the length checks. For example
     * vars = {0, 0, 2, null, "t", 50} sends offset 0, callStatus 2, taskId "t" and limit 50;
     * status and aiCategory are left out.
     */
    @Override
    public void saleClueList(Object... vars) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("offset", vars[0]);
            params.put("limit", 20);
            // Zero status or call status means no filter; a null in either slot throws on unboxing
            // and ends in the catch.
            if (vars.length > 1 && (int) vars[1] != 0) {
                params.put("status", vars[1]);
            }
            if (vars.length > 2 && (int) vars[2] != 0) {
                params.put("callStatus", vars[2]);
            }
            if (vars.length > 3 && vars[3] != null) {
                params.put("aiCategory", vars[3]);
            }
            // A CrmRemind supplies both the clue ids and its task id; any other object in this
            // slot, including null, is sent as the task id itself.
            if (vars.length > 4 && vars[4] instanceof CrmRemind) {
                CrmRemind crmRemind = (CrmRemind) vars[4];
                params.put("salesclueIds", crmRemind.getSaleclueIds());
                params.put("taskId", crmRemind.getTaskId());
            } else if (vars.length > 4) {
                params.put("taskId", vars[4]);
            }
            // A non-null sixth argument replaces the default limit of 20, because HashMap.put
            // overwrites the earlier value for the same key.
            if (vars.length > 5 && vars[5] != null) {
                params.put("limit", vars[5]);
            }
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    getSaleClues(params).enqueue(new
                    ApiCallback<UcccResponse<List<SaleClue>>>() {

                        @Override
                        public void onSuccess(Call<UcccResponse<List<SaleClue>>> call,
                                              Response<UcccResponse<List<SaleClue>>>
                                                      response) {
                            // The result event always uses the "sale_clue_list" tag, the same tag
                            // salescluesFromMsgPush posts, so receivers cannot tell the two
                            // sources apart from the event alone.
                            UcccResponse<List<SaleClue>> taskResults = response.body();
                            if (taskResults.getObject() != null && taskResults.getObject()
                                    .getInfo() != null) {
                                List<SaleClue> saleClues = taskResults.getObject().getInfo();
                                SaleClueEvent marketingEvent = new SaleClueEvent(0, saleClues);
                                marketingEvent.setMethod("sale_clue_list");
                                EventBus.getDefault().post(marketingEvent);
                            } else {
                                onFailure(new RetrofitThrowable());
                            }

                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            SaleClueEvent marketingEvent = new SaleClueEvent();
                            marketingEvent.setMethod("sale_clue_list");
                            marketingEvent.setCode(throwable.getErrorCode());
                            marketingEvent.setDescription(throwable.getErrorDescription());
                            EventBus.getDefault().post(marketingEvent);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            SaleClueEvent marketingEvent = new SaleClueEvent();
            marketingEvent.setMethod("sale_clue_list");
            EventBus.getDefault().post(marketingEvent);
        }
    }


    /**
     * Loads sales clues for a push message, with the same slots as saleClueList for offset,
     * status, call status and AI category, but vars[4] here is sent as the clue-id filter as is.
     * It calls a separate push endpoint and has no task id or limit override.
     */
    @Override
    public void salescluesFromMsgPush(Object... vars) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("offset", vars[0]);
            params.put("limit", 20);
            if (vars.length > 1 && (int) vars[1] != 0) {
                params.put("status", vars[1]);
            }
            if (vars.length > 2 && (int) vars[2] != 0) {
                params.put("callStatus", vars[2]);
            }
            if (vars.length > 3 && vars[3] != null) {
                params.put("aiCategory", vars[3]);
            }

            // Any non-null value is passed through unchanged, whatever its type; saleClueList
            // instead reads the ids from a CrmRemind.
            if (vars.length > 4 && vars[4] != null) {
                params.put("salesclueIds", vars[4]);
            }

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    getSaleCluesFromPush(params).enqueue(new ApiCallback<UcccResponse<List<SaleClue>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<SaleClue>>> call, Response<UcccResponse<List<SaleClue>>> response) {
                    UcccResponse<List<SaleClue>> taskResults = response.body();
                    if (taskResults.getObject() != null && taskResults.getObject()
                            .getInfo() != null) {
                        List<SaleClue> saleClues = taskResults.getObject().getInfo();
                        SaleClueEvent marketingEvent = new SaleClueEvent(0, saleClues);
                        // Reuses the "sale_clue_list" tag, so a list screen subscribed to it
                        // refreshes from push results the same way as from its own paging.
                        marketingEvent.setMethod("sale_clue_list");
                        EventBus.getDefault().post(marketingEvent);
                    } else {
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    SaleClueEvent marketingEvent = new SaleClueEvent();
                    marketingEvent.setMethod("sale_clue_list");
                    marketingEvent.setCode(throwable.getErrorCode());
                    marketingEvent.setDescription(throwable.getErrorDescription());
                    EventBus.getDefault().post(marketingEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SaleClueEvent marketingEvent = new SaleClueEvent();
            marketingEvent.setMethod("sale_clue_list");
            EventBus.getDefault().post(marketingEvent);
        }

    }

    /**
     * Searches sales clue tasks by name: vars[0] the caller's ApiCallback, vars[1] the name
     * fragment, vars[2] an int selecting the endpoint. Results go only to the callback.
     */
    @Override
    public void saleTaskSearch(Object... vars) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            ApiCallback callback = (ApiCallback) vars[0];
            String searchKey = (String) vars[1];
            int type = (int) vars[2];
            params.put("limit", 100);
            params.put("nameLike", searchKey);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            // Type 2 searches the user's own tasks; every other value, not just one specific one,
            // searches the pool tasks.
            if (2 == type) {
                HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                        getSaleClueUserTasks(params).enqueue(callback);
            } else {
                HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                        getSaleCluePoolTasks(params).enqueue(callback);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a sales clue from the SaleClue in vars[0]. The success event carries a new empty
     * SaleClue rather than the server's reply, so receivers learn only that creation succeeded and
     * must reload to see the stored clue.
     */
    public void saleClueCreate(Object... vars) {
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    createSaleClue((SaleClue) vars[0]).enqueue(new
                    ApiCallback<UcccResponse<SaleClue>>() {

                        @Override
                        public void onSuccess(Call<UcccResponse<SaleClue>> call,
                                              Response<UcccResponse<SaleClue>> response) {
                            SaleClueEvent marketingEvent = new SaleClueEvent(0, new SaleClue());
                            marketingEvent.setMethod("sale_clue_create");
                            EventBus.getDefault().post(marketingEvent);
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            // Only the error code is copied; the description stays unset.
                            SaleClueEvent marketingEvent = new SaleClueEvent();
                            marketingEvent.setMethod("sale_clue_create");
                            marketingEvent.setCode(throwable.getErrorCode());
                            EventBus.getDefault().post(marketingEvent);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            SaleClueEvent marketingEvent = new SaleClueEvent();
            marketingEvent.setMethod("sale_clue_create");
            EventBus.getDefault().post(marketingEvent);
        }
    }

    /**
     * Loads one sales clue: vars[0] its id and, only when exactly two arguments are given, vars[1]
     * sent as isPool. With one argument the map is sent empty. The clue comes back as a
     * SaleClueEvent tagged "sale_clue_detail".
     */
    @Override
    public void saleClueDetail(Object... vars) {
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HashMap<String, Object> param = new HashMap<>();
            // The check is for exactly two arguments, so a third argument causes isPool to be left
            // out too.
            if (vars.length == 2) {
                param.put("isPool", vars[1]);
            }
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    getSaleClue((String) vars[0], param).enqueue(new
                    ApiCallback<UcccResponse<SaleClue>>() {

                        @Override
                        public void onSuccess(Call<UcccResponse<SaleClue>> call,
                                              Response<UcccResponse<SaleClue>> response) {
                            UcccResponse<SaleClue> taskResults = response.body();
                            if (taskResults.getObject() != null && taskResults.getObject()
                                    .getInfo() != null) {
                                // The variable holds a single SaleClue despite its name.
                                SaleClue tasks = taskResults.getObject().getInfo();
                                SaleClueEvent marketingEvent = new SaleClueEvent(0, tasks);
                                marketingEvent.setMethod("sale_clue_detail");
                                EventBus.getDefault().post(marketingEvent);
                            } else {
                                onFailure(new RetrofitThrowable());
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            SaleClueEvent marketingEvent = new SaleClueEvent();
                            marketingEvent.setMethod("sale_clue_detail");
                            marketingEvent.setCode(throwable.getErrorCode());
                            marketingEvent.setDescription(throwable.getErrorDescription());
                            EventBus.getDefault().post(marketingEvent);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            SaleClueEvent marketingEvent = new SaleClueEvent();
            marketingEvent.setMethod("sale_clue_detail");
            EventBus.getDefault().post(marketingEvent);
        }
    }

    /**
     * Loads the call records of a sales clue whose id is vars[0], with the same fixed offset 0 and
     * limit 100 as clueRecord, and posts a CallEvent tagged "sale_clue_record". Unlike clueRecord,
     * the failure event keeps the error code.
     */
    @Override
    public void saleClueRecord(Object... vars) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("offset", 0);
            params.put("limit", 100);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    getSaleClueRecords(((String) vars[0]), params).
                    enqueue(new ApiCallback<UcccResponse<List<CallBean>>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<List<CallBean>>> call,
                                              Response<UcccResponse<List<CallBean>>> response) {
                            UcccResponse<List<CallBean>> respon = response.body();
                            if (respon.getObject() != null && respon.getObject().getInfo() != null) {
                                List<CallBean> calls = respon.getObject().getInfo();
                                CallEvent callEvent = new CallEvent(0,
                                        (ArrayList<CallBean>) calls);
                                callEvent.setMethod("sale_clue_record");
                                EventBus.getDefault().post(callEvent);
                            } else {
                                onFailure(new RetrofitThrowable());
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            CallEvent callEvent = new CallEvent();
                            callEvent.setMethod("sale_clue_record");
                            callEvent.setCode(throwable.getErrorCode());
                            EventBus.getDefault().post(callEvent);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            CallEvent callEvent = new CallEvent();
            callEvent.setMethod("sale_clue_record");
            EventBus.getDefault().post(callEvent);
        }
    }

    /**
     * Uploads a call record: vars[0] the CallBean body, vars[1] the caller's Retrofit Callback and
     * vars[2] the sales clue id. The result reaches only that callback; a setup exception is
     * printed and nothing is posted.
     */
    @Override
    public void saleClueRecordUpload(Object... vars) {
        try {
            CallBean callBean = (CallBean) vars[0];
            Callback callback = (Callback) vars[1];
            String saleClueId = (String) vars[2];
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    addClueCallRecord(saleClueId, callBean).enqueue(callback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves an edited sales clue. vars[0] is the SaleClue, sent with its own id; vars[1], when
     * exactly two arguments are given, is a boolean serviceSender flag echoed in the event; a
     * third argument is a callback that replaces the event. The SaleClue cast sits outside the try
     * so the catch can attach it to the failure event.
     */
    @Override
    public void saleClueEdit(Object... vars) {
        SaleClue saleClue = (SaleClue) vars[0];
        // Defaults to false, so callers passing one argument or three arguments always get false.
        boolean serviceSender = false;
        if (vars.length == 2) {
            serviceSender = (boolean) vars[1];
        }
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            // The call is only built here; whether and how it is sent depends on the argument
            // count below.
            Call<UcccResponse> responseCall = HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    updateSaleClue(saleClue.getId(), saleClue);
            // With one or two arguments the result is posted as a SaleClueEvent tagged
            // "sale_clue_update"; callers must pass at most three, since with four or more neither
            // branch enqueues the call.
            if (vars.length < 3) {
                // Copied into an effectively final local because the anonymous callback cannot
                // capture serviceSender, which is reassigned above.
                boolean finalServiceSender = serviceSender;
                responseCall.enqueue(new
                        ApiCallback<UcccResponse>() {

                            @Override
                            public void onSuccess(Call<UcccResponse> call,
                                                  Response<UcccResponse> response) {
                                // The event carries the clue the caller sent, not a server copy,
                                // so receivers can update their list in place.
                                SaleClueEvent marketingEvent = new SaleClueEvent(0, saleClue);
                                marketingEvent.setMethod("sale_clue_update");
                                marketingEvent.setServiceSender(finalServiceSender);
                                EventBus.getDefault().post(marketingEvent);
                            }

                            @Override
                            public void onFailure(RetrofitThrowable throwable) {
                                // The failure also carries the clue and the flag, so receivers can
                                // restore or retry the same edit.
                                SaleClueEvent marketingEvent = new SaleClueEvent(throwable.getErrorCode());
                                marketingEvent.setMethod("sale_clue_update");
                                marketingEvent.setDescription(throwable.getErrorDescription());
                                marketingEvent.setSaleClue(saleClue);
                                marketingEvent.setServiceSender(finalServiceSender);
                                EventBus.getDefault().post(marketingEvent);
                            }
                        });
            } else if (vars.length == 3) {
                // Both branches hand vars[2] to enqueue; the instanceof check only picks which
                // cast to apply.
                if (vars[2] instanceof ApiCallback) {
                    responseCall.enqueue((ApiCallback) vars[2]);
                } else {
                    responseCall.enqueue((Callback) vars[2]);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            SaleClueEvent marketingEvent = new SaleClueEvent();
            marketingEvent.setMethod("sale_clue_update");
            // The catch also attaches the clue and flag, so receivers get the same fields on setup
            // failure as on request failure, apart from code and description.
            marketingEvent.setSaleClue(saleClue);
            marketingEvent.setServiceSender(serviceSender);
            EventBus.getDefault().post(marketingEvent);
        }
    }

    /**
     * Deletes the sales clue with id vars[0]. The success event carries an empty SaleClue and the
     * failure event carries nothing, both tagged "sale_clue_delete".
     */
    public void saleClueDelete(Object... vars) {
        try {
            String saleClueId = (String) vars[0];
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    deleteSaleClue(saleClueId).enqueue(new
                    ApiCallback<UcccResponse>() {

                        @Override
                        public void onSuccess(Call<UcccResponse> call,
                                              Response<UcccResponse> response) {
                            SaleClueEvent marketingEvent = new SaleClueEvent(0, new SaleClue());
                            marketingEvent.setMethod("sale_clue_delete");
                            EventBus.getDefault().post(marketingEvent);
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            SaleClueEvent marketingEvent = new SaleClueEvent();
                            marketingEvent.setMethod("sale_clue_delete");
                            EventBus.getDefault().post(marketingEvent);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            SaleClueEvent marketingEvent = new SaleClueEvent();
            marketingEvent.setMethod("sale_clue_delete");
            EventBus.getDefault().post(marketingEvent);
        }
    }

    /**
     * Converts a sales clue into a customer: vars[0] the clue id and vars[1] the ConsumerBean. It
     * posts only a success or failure marker, tagged "sale_clue_consumer".
     */
    public void saleClueToConsumer(Object... vars) {
        try {
            String saleClueId = (String) vars[0];
            ConsumerBean consumerBean = (ConsumerBean) vars[1];
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    convertClueToCustomer(saleClueId, consumerBean).enqueue(new
                    ApiCallback<UcccResponse>() {

                        @Override
                        public void onSuccess(Call<UcccResponse> call,
                                              Response<UcccResponse> response) {
                            SaleClueEvent marketingEvent = new SaleClueEvent(0, new SaleClue());
                            marketingEvent.setMethod("sale_clue_consumer");
                            EventBus.getDefault().post(marketingEvent);
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            SaleClueEvent marketingEvent = new SaleClueEvent();
                            marketingEvent.setMethod("sale_clue_consumer");
                            EventBus.getDefault().post(marketingEvent);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            SaleClueEvent marketingEvent = new SaleClueEvent();
            marketingEvent.setMethod("sale_clue_consumer");
            EventBus.getDefault().post(marketingEvent);
        }
    }


    /**
     * Keyword search over a task's sales clues: vars[0] the caller's ApiCallback, vars[1] the task
     * id, vars[2] the keyword, optional vars[3] a CrmRemind. Results go to the callback, with up
     * to 100 hits.
     */
    @Override
    public void saleClueSearch(Object... vars) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            ApiCallback callback = (ApiCallback) vars[0];
            params.put("taskId", vars[1]);
            String keyword = (String) vars[2];
            params.put("keyword", keyword);
            params.put("limit", 100);
            if (vars.length > 3 && vars[3] instanceof CrmRemind) {
                CrmRemind crmRemind = (CrmRemind) vars[3];
                params.put("salesclueIds", crmRemind.getSaleclueIds());
            }
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    getSaleClues(params).enqueue(callback);

        } catch (Exception e) {
            e.printStackTrace();
            // A setup failure posts a bare SaleEvent, a different event type from the
            // SaleClueEvent used elsewhere here, with no method tag set.
            SaleEvent moduleEvent = new SaleEvent();
            EventBus.getDefault().post(moduleEvent);
        }
    }

    /**
     * Keyword search over the clue pool with the same argument layout as saleClueSearch minus the
     * CrmRemind slot; results go to vars[0] and setup failures post a bare SaleEvent.
     */
    @Override
    public void cluePoolSearch(Object... vars) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            ApiCallback callback = (ApiCallback) vars[0];
            params.put("taskId", vars[1]);
            String keyword = (String) vars[2];
            params.put("keyword", keyword);
            params.put("limit", 100);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    getSaleCluePool(params).enqueue(callback);

        } catch (Exception e) {
            e.printStackTrace();
            SaleEvent moduleEvent = new SaleEvent();
            EventBus.getDefault().post(moduleEvent);
        }
    }

    /**
     * Loads one page of the clue pool: vars[0] task id, vars[1] offset, vars[2] status, vars[3]
     * call status and optional vars[4] owner id. Zero status or call status is left out, and page
     * size is 20. It posts a SaleClueEvent tagged "clue_pool" with the list and the server total.
     */
    public void cluePoolList(Object... vars) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("taskId", vars[0]);
            params.put("offset", vars[1]);
            params.put("limit", 20);
            if ((int) vars[2] != 0) {
                params.put("status", vars[2]);
            }
            if ((int) vars[3] != 0) {
                params.put("callStatus", vars[3]);
            }
            // Any fifth argument, including null, is put as ownerId.
            if (vars.length > 4) {
                params.put("ownerId", vars[4]);
            }
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    getSaleCluePool(params).enqueue(new ApiCallback<UcccResponse<List<SaleClue>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<SaleClue>>> call, Response<UcccResponse<List<SaleClue>>> response) {
                    UcccResponse<List<SaleClue>> taskResults = response.body();
                    if (taskResults.getObject() != null && taskResults.getObject().getInfo() != null) {
                        List<SaleClue> salesClues = taskResults.getObject().getInfo();
                        SaleClueEvent saleClueEvent = new SaleClueEvent(0, salesClues);
                        saleClueEvent.setMethod("clue_pool");
                        // The total comes from the response object, not the list size, so
                        // receivers can tell how many pages remain; for example a total of 45 with
                        // a page of 20 means three pages.
                        saleClueEvent.setTotal(taskResults.getObject().getTotal());
                        EventBus.getDefault().post(saleClueEvent);
                    } else {
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // Unlike clueDetail, code 41100 posts the bare Integer and then still falls
                    // through to post the clue_pool failure event, so both kinds of subscriber are
                    // notified.
                    if (throwable.getErrorCode() == 41100) {
                        EventBus.getDefault().post(throwable.getErrorCode());
                    }
                    SaleClueEvent saleClueEvent = new SaleClueEvent();
                    saleClueEvent.setMethod("clue_pool");
                    saleClueEvent.setCode(throwable.getErrorCode());
                    EventBus.getDefault().post(saleClueEvent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            SaleClueEvent saleClueEvent = new SaleClueEvent();
            saleClueEvent.setMethod("clue_pool");
            EventBus.getDefault().post(saleClueEvent);
        }
    }

    /**
     * Requests playback data for a sales clue call: vars[0] call id and vars[1] file name. Posts a
     * SaleClueEvent tagged "sale_clue_convert".
     */
    @Override
    public void saleClueConvert(Object... vars) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("callId", vars[0]);
            params.put("fileName", vars[1]);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            // This is the one request here that overrides the base URL, pointing it at
            // ApiConfig.host instead of the config's default.
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).
                    setBaseUrl(ApiConfig.host).build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    convertAudio(params).enqueue(new
                    ApiCallback<UcccResponse<PlayBean>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<PlayBean>> call,
                                              Response<UcccResponse<PlayBean>> response) {
                            UcccResponse<PlayBean> result = response.body();
                            if (result.getObject() != null && result.getObject().getInfo() != null) {
                                PlayBean playRecord = result.getObject().getInfo();
                                SaleClueEvent clueRecordEvent = new SaleClueEvent(0,
                                        playRecord);
                                clueRecordEvent.setMethod("sale_clue_convert");
                                EventBus.getDefault().post(clueRecordEvent);
                            } else {
                                onFailure(new RetrofitThrowable());
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            SaleClueEvent clueRecordEvent = new SaleClueEvent();
                            clueRecordEvent.setMethod("sale_clue_convert");
                            EventBus.getDefault().post(clueRecordEvent);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            SaleClueEvent clueRecordEvent = new SaleClueEvent();
            clueRecordEvent.setMethod("sale_clue_convert");
            EventBus.getDefault().post(clueRecordEvent);
        }
    }

    /**
     * Loads the user's own sales clue counters and posts a SaleClueEvent tagged "self_number". It
     * uses the config as constructed, with no converter factory set, unlike every other method in
     * the class.
     */
    @Override
    public void selfClueNumber(Object... vars) {
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    getSaleClueStatistics().enqueue(new ApiCallback<UcccResponse<DataNumber>>() {
                @Override
                public void onSuccess(Call<UcccResponse<DataNumber>> call,
                                      Response<UcccResponse<DataNumber>> response) {
                    UcccResponse<DataNumber> result = response.body();
                    if (result.getObject() != null && result.getObject().getInfo() != null) {
                        DataNumber dataNumber = result.getObject().getInfo();
                        SaleClueEvent dataNumberEvent = new SaleClueEvent(0, dataNumber);
                        dataNumberEvent.setMethod("self_number");
                        EventBus.getDefault().post(dataNumberEvent);
                    } else {
                        // An empty body is sent through onFailure, where its default error code
                        // decides between the Integer post and the tagged event.
                        onFailure(new RetrofitThrowable());
                    }

                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // As in dataNumber, code -1 posts the bare Integer and suppresses the
                    // self_number event.
                    if (throwable.getErrorCode() == -1) {
                        EventBus.getDefault().post(throwable.getErrorCode());
                    } else {
                        SaleClueEvent dataNumberEvent = new SaleClueEvent();
                        dataNumberEvent.setMethod("self_number");
                        EventBus.getDefault().post(dataNumberEvent);
                    }
                }
            });

        } catch (Exception e) {
            // This catch does not print the stack trace; it only posts the empty event.
            SaleClueEvent dataNumberEvent = new SaleClueEvent();
            dataNumberEvent.setMethod("self_number");
            EventBus.getDefault().post(dataNumberEvent);
        }
    }

    /**
     * Loads the sales clues with appointments and posts them as a SaleClueEvent tagged
     * "sale_clue_appointment"; a missing body object or list posts nothing.
     */
    @Override
    public void saleClueAppointment(Object... vars) {
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    getSaleClueAppointments().enqueue(new ApiCallback<UcccResponse<List<SaleClue>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<SaleClue>>> call, Response<UcccResponse<List<SaleClue>>> response) {
                    UcccResponse<List<SaleClue>> results = response.body();
                    if (results.getObject() != null && results.getObject().getInfo() != null) {
                        List<SaleClue> sales = results.getObject().getInfo();
                        // The cast to ArrayList picks the list constructor of SaleClueEvent and
                        // assumes the converter built an ArrayList.
                        SaleClueEvent marketingEvent = new SaleClueEvent(0, (ArrayList<SaleClue>) sales);
                        marketingEvent.setMethod("sale_clue_appointment");
                        EventBus.getDefault().post(marketingEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    SaleClueEvent marketingEvent = new SaleClueEvent();
                    marketingEvent.setMethod("sale_clue_appointment");
                    marketingEvent.setCode(throwable.getErrorCode());
                    EventBus.getDefault().post(marketingEvent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            SaleClueEvent marketingEvent = new SaleClueEvent();
            marketingEvent.setMethod("sale_clue_appointment");
            EventBus.getDefault().post(marketingEvent);
        }
    }

    /**
     * Loads the sales clue review report and posts a SaleClueEvent tagged "sale_clue_report"
     * carrying the ReportBean.
     */
    @Override
    public void saleClueReport(Object... vars) {
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    getSaleClueReview().enqueue(new ApiCallback<UcccResponse<ReportBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ReportBean>> call, Response<UcccResponse<ReportBean>> response) {
                    UcccResponse<ReportBean> saleClueResults = response.body();
                    if (saleClueResults.getObject() != null && saleClueResults.getObject().getInfo() != null) {
                        ReportBean reportBean = saleClueResults.getObject().getInfo();
                        SaleClueEvent marketingEvent = new SaleClueEvent(0, reportBean);
                        marketingEvent.setMethod("sale_clue_report");
                        EventBus.getDefault().post(marketingEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    SaleClueEvent marketingEvent = new SaleClueEvent();
                    marketingEvent.setMethod("sale_clue_report");
                    marketingEvent.setCode(throwable.getErrorCode());
                    EventBus.getDefault().post(marketingEvent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            SaleClueEvent marketingEvent = new SaleClueEvent();
            marketingEvent.setMethod("sale_clue_report");
            EventBus.getDefault().post(marketingEvent);
        }
    }

    /**
     * Loads chart data for called sales clues and posts a SaleClueEvent tagged "sale_clue_chart"
     * carrying the ChartBean.
     */
    @Override
    public void saleClueChart(Object... vars) {
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    getCalledClueDetail().enqueue(new ApiCallback<UcccResponse<ChartBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ChartBean>> call, Response<UcccResponse<ChartBean>> response) {
                    UcccResponse<ChartBean> saleClueResults = response.body();
                    if (saleClueResults.getObject() != null && saleClueResults.getObject().getInfo() != null) {
                        ChartBean chartBean = saleClueResults.getObject().getInfo();
                        SaleClueEvent marketingEvent = new SaleClueEvent(0, chartBean);
                        marketingEvent.setMethod("sale_clue_chart");
                        EventBus.getDefault().post(marketingEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    SaleClueEvent marketingEvent = new SaleClueEvent();
                    marketingEvent.setMethod("sale_clue_chart");
                    marketingEvent.setCode(throwable.getErrorCode());
                    EventBus.getDefault().post(marketingEvent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            SaleClueEvent marketingEvent = new SaleClueEvent();
            marketingEvent.setMethod("sale_clue_chart");
            EventBus.getDefault().post(marketingEvent);
        }
    }

    /**
     * Loads intention data for the call record whose id is vars[0] and posts a SaleClueEvent
     * tagged "sale_intention" with the IntentionBean.
     */
    @Override
    public void saleIntention(Object... vars) {
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HashMap<String, Object> param = new HashMap<>();
            param.put("recordId", vars[0]);
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    getAutoSplitInfo(param).enqueue(new ApiCallback<UcccResponse<IntentionBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<IntentionBean>> call, Response<UcccResponse<IntentionBean>> response) {
                    UcccResponse<IntentionBean> saleClueResults = response.body();
                    if (saleClueResults.getObject() != null && saleClueResults.getObject().getInfo() != null) {
                        IntentionBean intentionBean = saleClueResults.getObject().getInfo();
                        SaleClueEvent marketingEvent = new SaleClueEvent(0, intentionBean);
                        marketingEvent.setMethod("sale_intention");
                        EventBus.getDefault().post(marketingEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    SaleClueEvent marketingEvent = new SaleClueEvent();
                    marketingEvent.setMethod("sale_intention");
                    marketingEvent.setCode(throwable.getErrorCode());
                    EventBus.getDefault().post(marketingEvent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            SaleClueEvent marketingEvent = new SaleClueEvent();
            marketingEvent.setMethod("sale_intention");
            EventBus.getDefault().post(marketingEvent);
        }
    }

    /**
     * Loads a filtered page of pool clues for management screens from the ClueDistributionParams
     * in vars[0]. Scalar filters come from packageParams, while owner ids and AI categories are
     * passed as separate arrays; results share the "clue_pool" tag and event shape with
     * cluePoolList.
     */
    @Override
    public void clueManageList(Object... vars) {
        try {
            ClueDistributionParams params = (ClueDistributionParams) vars[0];
            HashMap<String, Object> param = packageParams(params);

            // Stays null when the list is null or empty, so getFilteredClues receives null rather
            // than an empty array when there is no owner filter.
            String[] ownerIds = null;
            if (params.getOwnerIds() != null && params.getOwnerIds().size() > 0) {
                ownerIds = params.getOwnerIds().toArray(new String[params.getOwnerIds().size()]);
            }
            Integer[] aiCategory = null;
            if (params.getAiCategory() != null && params.getAiCategory().size() > 0) {
                aiCategory = params.getAiCategory().toArray(new Integer[params.getAiCategory().size()]);
            }
            // Always marks the query as a pool query and uses a larger page of 200, overriding
            // nothing from packageParams since it sets neither key.
            param.put("isPool", true);
            param.put("limit", 200);
            param.put("offset", params.getOffset());
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    getFilteredClues(param, ownerIds, aiCategory).enqueue(new ApiCallback<UcccResponse<List<SaleClue>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<SaleClue>>> call, Response<UcccResponse<List<SaleClue>>> response) {
                    UcccResponse<List<SaleClue>> taskResults = response.body();
                    if (taskResults.getObject() != null && taskResults.getObject().getInfo() != null) {
                        List<SaleClue> salesClues = taskResults.getObject().getInfo();
                        SaleClueEvent saleClueEvent = new SaleClueEvent(0, salesClues);
                        saleClueEvent.setTotal(taskResults.getObject().getTotal());
                        saleClueEvent.setMethod("clue_pool");
                        EventBus.getDefault().post(saleClueEvent);
                    } else {
                        onFailure(new RetrofitThrowable());
                    }

                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // Same 41100 handling as cluePoolList: the bare Integer is posted and then the
                    // tagged failure event follows, here with the description too.
                    if (throwable.getErrorCode() == 41100) {
                        EventBus.getDefault().post(throwable.getErrorCode());
                    }
                    SaleClueEvent marketingEvent = new SaleClueEvent();
                    marketingEvent.setMethod("clue_pool");
                    marketingEvent.setDescription(throwable.getErrorDescription());
                    marketingEvent.setCode(throwable.getErrorCode());
                    EventBus.getDefault().post(marketingEvent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            SaleClueEvent saleClueEvent = new SaleClueEvent();
            saleClueEvent.setMethod("clue_pool");
            EventBus.getDefault().post(saleClueEvent);
        }
    }

    /**
     * Assigns the clues matched by a ClueDistributionParams filter to users. Unlike the delete and
     * list calls, the id, owner, exclude and AI category arrays are put into the same map as the
     * scalar filters, together with the assignUsersDetail value. Success and failure both post a
     * SaleClueEvent tagged "clue_pool_distribution".
     */
    @Override
    public void saleClueManageDistribution(Object... vars) {
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            ClueDistributionParams params = (ClueDistributionParams) vars[0];
            HashMap<String, Object> param = packageParams(params);
            // Put unconditionally, so the key is present even when getAssignUsersDetail returns
            // null.
            param.put("assignUsersDetail",params.getAssignUsersDetail());
            // Each list becomes an array under its own key only when it has entries; an empty or
            // null list leaves the key out of the map entirely.
            if (params.getIds() != null && params.getIds().size() > 0) {
                param.put("ids", params.getIds().toArray(new String[params.getIds().size()]));
            }
            if (params.getOwnerIds() != null && params.getOwnerIds().size() > 0) {
                param.put("ownerIds", params.getOwnerIds().toArray(new String[params.getOwnerIds().size()]));
            }
            if (params.getExcludeIds() != null && params.getExcludeIds().size() > 0) {
                param.put("excludeIds", params.getExcludeIds().toArray(new String[params.getExcludeIds().size()]));
            }
            if (params.getAiCategory() != null && params.getAiCategory().size() > 0) {
                param.put("aiCategory", params.getAiCategory().toArray(new Integer[params.getAiCategory().size()]));
            }

            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    assignFilteredClues(param).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    SaleClueEvent marketingEvent = new SaleClueEvent(0);
                    marketingEvent.setMethod("clue_pool_distribution");
                    EventBus.getDefault().post(marketingEvent);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    SaleClueEvent marketingEvent = new SaleClueEvent();
                    marketingEvent.setMethod("clue_pool_distribution");
                    marketingEvent.setCode(throwable.getErrorCode());
                    marketingEvent.setDescription(throwable.getErrorDescription());
                    EventBus.getDefault().post(marketingEvent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            SaleClueEvent marketingEvent = new SaleClueEvent();
            marketingEvent.setMethod("clue_pool_distribution");
            EventBus.getDefault().post(marketingEvent);
        }
    }

    /**
     * Deletes the clues matched by a ClueDistributionParams filter. The scalar filters go through
     * packageParams and the four lists are converted to arrays and passed as separate arguments,
     * null when absent or empty. Posts a SaleClueEvent tagged "clue_pool_delete".
     */
    @Override
    public void saleClueManageDelete(Object... vars) {
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            ClueDistributionParams params = (ClueDistributionParams) vars[0];
            HashMap<String, Object> param = packageParams(params);

            String[] ids = null;
            if (params.getIds() != null && params.getIds().size() > 0) {
                ids = params.getIds().toArray(new String[params.getIds().size()]);
            }
            String[] ownerIds = null;
            if (params.getOwnerIds() != null && params.getOwnerIds().size() > 0) {
                ownerIds = params.getOwnerIds().toArray(new String[params.getOwnerIds().size()]);
            }
            String[] excludeIds = null;
            if (params.getExcludeIds() != null && params.getExcludeIds().size() > 0) {
                excludeIds = params.getExcludeIds().toArray(new String[params.getExcludeIds().size()]);
            }
            Integer[] aiCategory = null;
            if (params.getAiCategory() != null && params.getAiCategory().size() > 0) {
                aiCategory = params.getAiCategory().toArray(new Integer[params.getAiCategory().size()]);
            }
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                    deleteFilteredClues(param, ids, excludeIds, ownerIds, aiCategory).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    SaleClueEvent marketingEvent = new SaleClueEvent(0);
                    marketingEvent.setMethod("clue_pool_delete");
                    EventBus.getDefault().post(marketingEvent);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    SaleClueEvent marketingEvent = new SaleClueEvent();
                    marketingEvent.setMethod("clue_pool_delete");
                    marketingEvent.setCode(throwable.getErrorCode());
                    EventBus.getDefault().post(marketingEvent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            SaleClueEvent marketingEvent = new SaleClueEvent();
            marketingEvent.setMethod("clue_pool_delete");
            EventBus.getDefault().post(marketingEvent);
        }

    }

    /**
     * Builds the shared filter map for the clue-management calls from a ClueDistributionParams.
     * The task id is always put, even when null; status and call status only when non-null and
     * non-zero; call durations whenever non-null; the four time bounds as epoch milliseconds; and
     * first only when it equals 1.
     */
    private HashMap<String, Object> packageParams(ClueDistributionParams params) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("taskId", params.getTaskId());
        // Null and 0 are both read as "no status filter", so a status of 0 can never be sent.
        if (params.getStatus() != null && params.getStatus() != 0) {
            param.put("status", params.getStatus());
        }
        if (params.getCallStatus() != null && params.getCallStatus() != 0) {
            param.put("callStatus", params.getCallStatus());
        }
        // aiCallStatus is sent only when StringUtils.isEmpty reports it non-empty.
        if (!StringUtils.isEmpty(params.getAiCallStatus())) {
            param.put("aiCallStatus", params.getAiCallStatus());
        }
        if (params.getCallDurationGreaterOrEqual() != null) {
            param.put("callDurationGreaterOrEqual", params.getCallDurationGreaterOrEqual());
        }
        if (params.getCallDurationLessOrEqual() != null) {
            param.put("callDurationLessOrEqual", params.getCallDurationLessOrEqual());
        }
        try {
            // The time strings are expected in "yyyy-MM-dd HH:mm" form; appending seconds and
            // milliseconds completes this pattern, and parsing uses the device's default time
            // zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            String callTimeStart = params.getCallTimeStart();
            if (callTimeStart != null && !StringUtils.isEmpty(callTimeStart)) {
                // A start bound always begins at second 0.000 of the given minute.
                long milliseconds = format.parse(callTimeStart + ":00.000").getTime();
                param.put("callTimeStart", milliseconds);
            }
            String callTimeEnd = params.getCallTimeEnd();
            if (callTimeEnd != null && !StringUtils.isEmpty(callTimeEnd)) {
                long milliseconds;
                // With a non-zero quick flag the end bound is pushed to the last millisecond of
                // its minute, so the range includes that whole minute; the result is 59,999 ms
                // later than the ":00.000" value the flag-less path uses.
                if (params.getCallTimeQuick() != 0) {
                    milliseconds = format.parse(callTimeEnd + ":59.999").getTime();
                } else {
                    milliseconds = format.parse(callTimeEnd + ":00.000").getTime();
                }
                param.put("callTimeEnd", milliseconds);
            }
            String assignedAtStart = params.getAssignedAtStart();
            if (assignedAtStart != null && !StringUtils.isEmpty(assignedAtStart)) {
                long milliseconds = format.parse(assignedAtStart + ":00.000").getTime();
                param.put("assignedAtStart", milliseconds);
            }
            String assignedAtEnd = params.getAssignedAtEnd();
            if (assignedAtEnd != null && !StringUtils.isEmpty(assignedAtEnd)) {
                long milliseconds;
                // The assignment end bound follows the same rule as the call-time end bound, with
                // its own quick flag.
                if (params.getAssignedAtQuick() != 0) {
                    milliseconds = format.parse(assignedAtEnd + ":59.999").getTime();
                } else {
                    milliseconds = format.parse(assignedAtEnd + ":00.000").getTime();
                }
                param.put("assignedAtEnd", milliseconds);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only the value 1 is forwarded; null, 0 or any other number leaves the first key out.
        if (params.getFirst() != null && params.getFirst() == 1) {
            param.put("first", params.getFirst());
        }
        return param;
    }

    /**
     * Loads the info records of the clue with id vars[1] into the ClueRecordListController from
     * vars[0], which acts as the RxJava subscriber. The request runs on the IO scheduler and
     * results are delivered on the Android main thread. There is no try here, so a bad argument
     * throws to the caller and request errors reach the controller's own error handling.
     */
    @Override
    public void readClueInfoRecords(Object... vars) {
        ClueRecordListController controller = (ClueRecordListController) vars[0];
        String clueId = (String) vars[1];
        HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
        config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
        HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                getClueInfoRecords(clueId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(controller);
    }


    /**
     * Creates an info record for clue vars[1] from the ClueInfoRecordBean in vars[2], delivering
     * the outcome to the ClueRecordSubscriber in vars[0] on the main thread.
     */
    @Override
    public void createClueInfoRecord(Object... vars) {
        ClueRecordSubscriber subscriber = (ClueRecordSubscriber) vars[0];
        String clueId = (String) vars[1];
        ClueInfoRecordBean infoRecordBean = (ClueInfoRecordBean) vars[2];
        HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
        config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
        HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                addClueInfoRecord(clueId, infoRecordBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Updates the info record vars[2] of clue vars[1] with the bean in vars[3]; the outcome goes
     * to the subscriber in vars[0] on the main thread, with work on the IO scheduler.
     */
    @Override
    public void updateClueInfoRecord(Object... vars) {
        ClueRecordSubscriber subscriber = (ClueRecordSubscriber) vars[0];
        String clueId = (String) vars[1];
        String recordId = (String) vars[2];
        ClueInfoRecordBean infoRecordBean = (ClueInfoRecordBean) vars[3];
        HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
        config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
        HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                updateClueInfoRecord(clueId, recordId, infoRecordBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Deletes the info record vars[2] of clue vars[1] and reports to the subscriber in vars[0]; as
     * with the other record calls, a ClassCastException from wrong arguments is thrown to the
     * caller since there is no catch.
     */
    @Override
    public void deleteClueInfoRecord(Object... vars) {
        ClueRecordSubscriber subscriber = (ClueRecordSubscriber) vars[0];
        String clueId = (String) vars[1];
        String recordId = (String) vars[2];
        HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
        config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
        HttpRetrofitService.getInstance().createService(RemoteApi.class, config).
                deleteClueInfoRecord(clueId, recordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
