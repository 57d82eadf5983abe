/*
 * Implements the consumer and consumer-pool operations against the remote API. Each method unpacks
 * its untyped varargs by position, reads the tenant id and user id from preferences, and builds a
 * Retrofit service whose converter factory comes from SalesClueManager. It then enqueues one
 * RemoteApi call. The two search methods hand the response to a callback the caller supplies.
 * Every other method reports back by posting a ConsumerEvent, ConsumerPoolEvent, SaleRecordEvent
 * or CallEvent on the default EventBus, tagged with a method string that subscribers use to tell
 * replies apart.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.business.IConsumerBusiness;
import com.gartemex.jingle.module.api.RemoteApi;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.SaleRecord;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.event.ConsumerEvent;
import com.gartemex.jingle.module.entity.event.ConsumerPoolEvent;
import com.gartemex.jingle.module.entity.event.SaleRecordEvent;
import com.gartemex.jingle.module.entity.params.ConsumerParams;
import com.gartemex.jingle.module.entity.realm.ConsumerPoolRealm;
import com.gartemex.jingle.module.entity.realm.ConsumerRealm;
import com.gartemex.jingle.module.call.SalesClueManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds no fields, so calls share no state and may come in any order. Each call rereads the stored
 * tenant and user ids, so a change to either takes effect on the next request. Arguments are cast
 * by position inside each method. A caller that passes the wrong type or too few items gets a
 * ClassCastException or ArrayIndexOutOfBoundsException. Where the cast sits inside the try, that
 * exception becomes a failure event instead.
 */
public class ConsumerBusiness implements IConsumerBusiness {

    /**
     * Expects objs[0] to be an ApiCallback, objs[1] an Integer member value, and optionally
     * objs[2] a ConsumerParams. If either of the first two checks fails, no request is sent and
     * the callback is never called. The server's response goes to that callback unchanged and no
     * event is posted.
     */
    @Override
    public void consumerSearch(Object... objs) {
        // The ids are read fresh on every call, so a value stored after login is picked up without
        // restarting anything. When nothing is stored, the call falls back to the supplied
        // default.
        String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
        String userId = PreferenceUtils.getString("user_id", "");
        ConsumerParams consumerParams = null;
        // The length test comes before reading index 2, so a two-argument call without filters
        // does not throw here.
        if(objs.length>2 && objs[2] instanceof ConsumerParams) {
            consumerParams = (ConsumerParams) objs[2];
        }

        // objs[0] and objs[1] are read without a length check. An empty or one-item array
        // therefore throws before the try block and reaches the caller.
        if(objs[0] instanceof ApiCallback && objs[1] instanceof Integer) {
            final ApiCallback apiCallback = (ApiCallback) objs[0];
            // The cast unboxes the Integer that the instanceof check above has already confirmed,
            // so it cannot fail at this point.
            int member = (int) objs[1];
            try {
                HashMap<String, Object> params = new HashMap<>();
                String timestampAt = "0";
                if (!timestampAt.equals("0")) {
                    params.put("timestampAt", timestampAt);
                }
                // member is always sent, even when no ConsumerParams was given. In that case it is
                // the only query entry, and paging is left to the server's defaults.
                params.put("member", member);
                if (consumerParams != null) {
                    params.put("offset", consumerParams.getOffset());
                    // The requested page size is five times the caller's limit. For example, limit
                    // 20 asks for 100 rows. getConsumerList sends the limit unchanged.
                    params.put("limit", consumerParams.getLimit()*5);
                    // String filters are added only when StringUtils.isEmpty says they are not
                    // empty. Numeric filters below are added only when non-zero, so zero means no
                    // filter, and a real value of zero cannot be requested.
                    if(!StringUtils.isEmpty(consumerParams.getOwnerId())) {
                        params.put("ownerId", consumerParams.getOwnerId());
                    }
                    if(!StringUtils.isEmpty(consumerParams.getLevel())) {
                        params.put("level", consumerParams.getLevel());
                    }
                    if(consumerParams.getActivedAt()!=0) {
                        params.put("activedAt", consumerParams.getActivedAt());
                    }
                    if(consumerParams.getUpdatedAt()!=0) {
                        params.put("updatedAt", consumerParams.getUpdatedAt());
                    }
                    if(consumerParams.getCreatedAt()!=0) {
                        params.put("createdAt", consumerParams.getCreatedAt());
                    }
                    if(!StringUtils.isEmpty(consumerParams.getKeyword())) {
                        params.put("keyword", consumerParams.getKeyword());
                    }
                }

                // A new config is built on each call. Its converter factory decides how the
                // response body is turned into the UcccResponse types the callbacks receive.
                HttpRetrofitService.RetrofitConfig remoteConfig = new HttpRetrofitService.RetrofitConfig();
                remoteConfig
                        .setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                        .build();
                // enqueue returns at once and the request runs asynchronously. This method never
                // sees the result; only apiCallback does.
                HttpRetrofitService.getInstance().createService(RemoteApi.class, remoteConfig).getUserCustomers(tenantId, userId, params)
                        .enqueue(apiCallback);
            } catch (Exception e) {
                // An exception while building the request is only printed. apiCallback is not
                // invoked, so the caller gets no reply at all for this call.
                e.printStackTrace();

            }
        }
    }

    /**
     * Expects objs[0] to be an ApiCallback and, optionally, objs[1] a ConsumerParams. Unlike
     * consumerSearch there is no member argument, so the filters here are the only query entries.
     */
    @Override
    public void consumerPoolSearch(Object... objs) {
        String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
        String userId = PreferenceUtils.getString("user_id", "");

        ConsumerParams consumerParams = null;
        // The filters sit at index 1 here, not index 2 as in consumerSearch. Callers must use the
        // right position for each method.
        if(objs.length>1 && objs[1] instanceof ConsumerParams) {
            consumerParams = (ConsumerParams) objs[1];
        }

        if(objs[0] instanceof ApiCallback) {
            final ApiCallback apiCallback = (ApiCallback) objs[0];

            try {
                HashMap<String, Object> params = new HashMap<>();
                String timestampAt = "0";
                if (!timestampAt.equals("0")) {
                    params.put("timestampAt", timestampAt);
                }
                if (consumerParams != null) {
                    params.put("offset", consumerParams.getOffset());
                    // The limit is multiplied by five as in consumerSearch. For example, a limit
                    // of 10 requests 50 pool entries.
                    params.put("limit", consumerParams.getLimit()*5);
                    if(!StringUtils.isEmpty(consumerParams.getOwnerId())) {
                        params.put("ownerId", consumerParams.getOwnerId());
                    }
                    if(!StringUtils.isEmpty(consumerParams.getLevel())) {
                        params.put("level", consumerParams.getLevel());
                    }
                    if(consumerParams.getActivedAt()!=0) {
                        params.put("activedAt", consumerParams.getActivedAt());
                    }
                    if(consumerParams.getUpdatedAt()!=0) {
                        params.put("updatedAt", consumerParams.getUpdatedAt());
                    }
                    if(consumerParams.getCreatedAt()!=0) {
                        params.put("createdAt", consumerParams.getCreatedAt());
                    }
                    // keyword is sent only when it is not empty. getConsumerPool never sends it.
                    if(!StringUtils.isEmpty(consumerParams.getKeyword())) {
                        params.put("keyword", consumerParams.getKeyword());
                    }
                }
                HttpRetrofitService.RetrofitConfig remoteConfig = new HttpRetrofitService.RetrofitConfig();
                remoteConfig
                        .setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                        .build();
                // Uses the same getUserCustomerPool endpoint as getConsumerPool. Here the response
                // goes straight to the caller's callback, with no event posted.
                HttpRetrofitService.getInstance().createService(RemoteApi.class).getUserCustomerPool(tenantId, userId, params)
                        .enqueue(apiCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects objs[0] to be the ConsumerBean to delete; only its id is sent. The outcome arrives
     * as a ConsumerPoolEvent with method "consumer_pool_delete". On success it carries code 0 and
     * the bean itself. On failure it carries the error code and description.
     */
    @Override
    public void deleteConsumerPool(Object... objs) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            // Declared final so the anonymous callback can capture it and hand the same instance
            // back in the success event.
            final ConsumerBean consumer = (ConsumerBean) objs[0];
            HttpRetrofitService.RetrofitConfig remoteConfig = new HttpRetrofitService.RetrofitConfig();
            remoteConfig
                    .setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            // The delete goes out by the bean's id. A ConsumerBean whose id is null is still sent,
            // and the server decides the result.
            HttpRetrofitService.getInstance().createService(RemoteApi.class, remoteConfig).deleteCustomerPool(tenantId, userId, consumer.getId())
                    .enqueue(new ApiCallback<UcccResponse>() {
                        @Override
                        public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                            ConsumerPoolEvent successEvent = new ConsumerPoolEvent();
                            // Code 0 marks success for subscribers. Failure events carry the
                            // server's error code instead.
                            successEvent.setCode(0);
                            // Echoing the caller's bean lets a subscriber find which list entry to
                            // remove without a second lookup.
                            successEvent.setConsumerPoolBean(consumer);
                            successEvent.setMethod("consumer_pool_delete");
                            EventBus.getDefault().post(successEvent);
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            ConsumerPoolEvent successEvent = new ConsumerPoolEvent();
                            successEvent.setMethod("consumer_pool_delete");
                            // The error code and description come from the RetrofitThrowable, so a
                            // subscriber can show the server's reason.
                            successEvent.setCode(t.getErrorCode());
                            successEvent.setDescription(t.getErrorDescription());
                            EventBus.getDefault().post(successEvent);
                        }

                        // Answers false for every error code. What ApiCallback does with that
                        // answer is decided inside ApiCallback.
                        @Override
                        public boolean isHandlerError(int errorCode) {
                            return false;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // When building the request fails, an event with only the method set is still posted,
            // so subscribers waiting on "consumer_pool_delete" always get a reply. Neither code
            // nor description is set on it.
            ConsumerPoolEvent successEvent = new ConsumerPoolEvent();
            successEvent.setMethod("consumer_pool_delete");
            EventBus.getDefault().post(successEvent);
        }
    }

    /**
     * Same flow as deleteConsumerPool, but calls deleteUserCustomer and reports through a
     * ConsumerEvent tagged "consumer_delete". That lets private-customer and pool screens listen
     * for different event types.
     */
    @Override
    public void deleteConsumer(Object... objs) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            final ConsumerBean consumer = (ConsumerBean) objs[0];
            HttpRetrofitService.RetrofitConfig remoteConfig = new HttpRetrofitService.RetrofitConfig();
            remoteConfig
                    .setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, remoteConfig).deleteUserCustomer(tenantId, userId, consumer.getId())
                    .enqueue(new ApiCallback<UcccResponse>() {
                        @Override
                        public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                            ConsumerEvent successEvent = new ConsumerEvent();
                            successEvent.setCode(0);
                            // The deleted bean is returned as given, so subscribers can match it
                            // by identity or id.
                            successEvent.setConsumerBean(consumer);
                            successEvent.setMethod("consumer_delete");
                            EventBus.getDefault().post(successEvent);
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            ConsumerEvent successEvent = new ConsumerEvent();
                            successEvent.setMethod("consumer_delete");
                            // On failure the server's code and description are copied over, as in
                            // the pool delete.
                            successEvent.setCode(t.getErrorCode());
                            successEvent.setDescription(t.getErrorDescription());
                            EventBus.getDefault().post(successEvent);
                        }

                        @Override
                        public boolean isHandlerError(int errorCode) {
                            return false;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback event has no code or description. Subscribers can only tell it apart
            // from success by the missing data.
            ConsumerEvent successEvent = new ConsumerEvent();
            successEvent.setMethod("consumer_delete");
            EventBus.getDefault().post(successEvent);
        }
    }

    /**
     * Expects objs[0] to be an Integer, sent as member, and optionally objs[1] a ConsumerParams. A
     * non-Integer first argument means no request and no event. Results arrive as a ConsumerEvent
     * tagged "consumer_list".
     */
    @Override
    public void getConsumerList(Object... objs) {
        String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
        String userId = PreferenceUtils.getString("user_id", "");
        ConsumerParams consumerParams = null;
        if(objs.length>1 && objs[1] instanceof ConsumerParams) {
            consumerParams = (ConsumerParams) objs[1];
        }

        if(objs[0] instanceof Integer) {
            int times = (int) objs[0];
            try {
                HashMap<String, Object> params = new HashMap<>();
                String timestampAt = "0";
                if (!timestampAt.equals("0")) {
                    params.put("timestampAt", timestampAt);
                }
                // The value named times is sent under the member key, the same key consumerSearch
                // fills from its own argument.
                params.put("member", times);
                // Applies the same optional filters as consumerSearch, except that keyword is
                // never sent, even when it is set.
                if (consumerParams != null) {
                    params.put("offset", consumerParams.getOffset());
                    // The limit goes out as given, with no multiplying. A limit of 20 therefore
                    // asks for 20 rows.
                    params.put("limit", consumerParams.getLimit());
                    if(!StringUtils.isEmpty(consumerParams.getOwnerId())) {
                        params.put("ownerId", consumerParams.getOwnerId());
                    }
                    if(!StringUtils.isEmpty(consumerParams.getLevel())) {
                        params.put("level", consumerParams.getLevel());
                    }
                    if(consumerParams.getActivedAt()!=0) {
                        params.put("activedAt", consumerParams.getActivedAt());
                    }
                    if(consumerParams.getUpdatedAt()!=0) {
                        params.put("updatedAt", consumerParams.getUpdatedAt());
                    }
                    if(consumerParams.getCreatedAt()!=0) {
                        params.put("createdAt", consumerParams.getCreatedAt());
                    }
                }
                HttpRetrofitService.RetrofitConfig remoteConfig = new HttpRetrofitService.RetrofitConfig();
                remoteConfig
                        .setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                        .build();
                HttpRetrofitService.getInstance().createService(RemoteApi.class, remoteConfig).getUserCustomers(tenantId, userId, params)
                        .enqueue(new ApiCallback<UcccResponse<List<ConsumerRealm>>>() {
                            @Override
                            public void onSuccess(Call<UcccResponse<List<ConsumerRealm>>> call, Response<UcccResponse<List<ConsumerRealm>>> response) {
                                UcccResponse<List<ConsumerRealm>> responseData = response.body();
                                // An event is posted only when both the object and its info list
                                // are present. A reply missing either one reaches no subscriber.
                                if (responseData.getObject() != null && responseData.getObject().getInfo() != null) {
                                    List<ConsumerRealm> consumerRealmList = responseData.getObject().getInfo();
                                    // The two-argument constructor sets code 0 and carries the
                                    // list, so success needs no separate setCode call.
                                    ConsumerEvent consumerEvent = new ConsumerEvent(0, consumerRealmList);
                                    consumerEvent.setMethod("consumer_list");
                                    EventBus.getDefault().post(consumerEvent);
                                }
                            }

                            @Override
                            public void onFailure(RetrofitThrowable t) {
                                // Failure events for the list carry neither code nor description,
                                // unlike the delete methods.
                                ConsumerEvent consumerEvent = new ConsumerEvent();
                                consumerEvent.setMethod("consumer_list");
                                EventBus.getDefault().post(consumerEvent);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                // Posting here keeps the "consumer_list" contract of exactly one reply per call,
                // even when the request never leaves.
                ConsumerEvent consumerEvent = new ConsumerEvent();
                consumerEvent.setMethod("consumer_list");
                EventBus.getDefault().post(consumerEvent);
            }
        }
    }

    /**
     * Expects objs[0] to be an Integer, used as createdAt, and optionally objs[1] a
     * ConsumerParams. The cast is inside the try, so a wrong first argument produces a
     * "consumer_pool_list" failure event instead of reaching the caller.
     */
    @Override
    public void getConsumerPool(Object... objs) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            int createdAt = (int) objs[0];
            ConsumerParams consumerParams = null;
            if(objs.length>1 && objs[1] instanceof ConsumerParams) {
                consumerParams = (ConsumerParams) objs[1];
            }
            HashMap<String, Object> params = new HashMap<>();
            String timestampAt = PreferenceUtils.getString("timestampAtconsumer_pool_list", "0");
            if (!timestampAt.equals("0")) {
                params.put("timestampAt", 0);
            }
            // createdAt from objs[0] goes in first, and a non-zero createdAt in the params
            // overwrites it, because HashMap.put replaces. For example, objs[0] = 5 with params
            // createdAt 9 sends 9.
            params.put("createdAt", createdAt);
            if (consumerParams != null) {
                // Limit and offset are sent unchanged, with no multiplying as in the search
                // methods.
                params.put("limit", consumerParams.getLimit());
                params.put("offset", consumerParams.getOffset());
                if(!StringUtils.isEmpty(consumerParams.getOwnerId())) {
                    // The owner filter is sent under the key createId here, while the other list
                    // methods use ownerId.
                    params.put("createId", consumerParams.getOwnerId());
                }
                if(!StringUtils.isEmpty(consumerParams.getLevel())) {
                    params.put("level", consumerParams.getLevel());
                }
                if(consumerParams.getActivedAt()!=0) {
                    params.put("activedAt", consumerParams.getActivedAt());
                }
                if(consumerParams.getUpdatedAt()!=0) {
                    params.put("updatedAt", consumerParams.getUpdatedAt());
                }
                if(consumerParams.getCreatedAt()!=0) {
                    params.put("createdAt", consumerParams.getCreatedAt());
                }
            }
            HttpRetrofitService.RetrofitConfig remoteConfig = new HttpRetrofitService.RetrofitConfig();
            remoteConfig
                    .setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                    .build();
            // Pool entries are read as ConsumerPoolRealm, not ConsumerRealm, so the pool list uses
            // its own event type.
            HttpRetrofitService.getInstance().createService(RemoteApi.class, remoteConfig).getUserCustomerPool(tenantId, userId, params)
                    .enqueue(new ApiCallback<UcccResponse<List<ConsumerPoolRealm>>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<List<ConsumerPoolRealm>>> call, Response<UcccResponse<List<ConsumerPoolRealm>>> response) {
                            UcccResponse<List<ConsumerPoolRealm>> responseData = response.body();
                            // As with the consumer list, a reply without object or info posts
                            // nothing.
                            if (responseData.getObject() != null && responseData.getObject().getInfo() != null) {
                                List<ConsumerPoolRealm> consumerRealmList = responseData.getObject().getInfo();
                                // The event's two-argument constructor takes a list here and a
                                // single ConsumerPoolRealm in getConsumerPoolDetail. Subscribers
                                // tell the two apart by method.
                                ConsumerPoolEvent consumerEvent = new ConsumerPoolEvent(0, consumerRealmList);
                                consumerEvent.setMethod("consumer_pool_list");
                                EventBus.getDefault().post(consumerEvent);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            ConsumerPoolEvent consumerEvent = new ConsumerPoolEvent();
                            consumerEvent.setMethod("consumer_pool_list");
                            EventBus.getDefault().post(consumerEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ConsumerPoolEvent consumerEvent = new ConsumerPoolEvent();
            consumerEvent.setMethod("consumer_pool_list");
            EventBus.getDefault().post(consumerEvent);
        }
    }

    /**
     * Expects objs[0] to be the ConsumerBean whose full record is wanted; only its id is used. The
     * record comes back as a ConsumerEvent tagged "consumer_detail".
     */
    @Override
    public void getConsumerDetail(Object... objs) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            // An empty query map is passed because the endpoint signature takes one. No filters
            // apply to a single-record fetch.
            HashMap<String, Object> params = new HashMap<>();
            ConsumerBean consumer = (ConsumerBean) objs[0];
            HttpRetrofitService.RetrofitConfig remoteConfig = new HttpRetrofitService.RetrofitConfig();
            remoteConfig
                    .setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                    .build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, remoteConfig).getUserCustomer(tenantId, userId, consumer.getId(), params)
                    .enqueue(new ApiCallback<UcccResponse<ConsumerRealm>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<ConsumerRealm>> call, Response<UcccResponse<ConsumerRealm>> response) {
                            UcccResponse<ConsumerRealm> responseData = response.body();
                            if (responseData.getObject() != null && responseData.getObject().getInfo() != null) {
                                ConsumerRealm consumerRealmList = responseData.getObject().getInfo();
                                // The variable holds a single record despite its name. It is
                                // passed to the single-record constructor of ConsumerEvent.
                                ConsumerEvent consumerEvent = new ConsumerEvent(0, consumerRealmList);
                                consumerEvent.setMethod("consumer_detail");
                                EventBus.getDefault().post(consumerEvent);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            ConsumerEvent consumerEvent = new ConsumerEvent();
                            consumerEvent.setMethod("consumer_detail");
                            EventBus.getDefault().post(consumerEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ConsumerEvent consumerEvent = new ConsumerEvent();
            consumerEvent.setMethod("consumer_detail");
            EventBus.getDefault().post(consumerEvent);
        }
    }

    /**
     * Takes the pool entry id as objs[0] of any type. String.valueOf lets an Integer or a String
     * both work, and a null element becomes the text "null".
     */
    @Override
    public void getConsumerPoolDetail(Object... objs) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            HashMap<String, Object> params = new HashMap<>();
            HttpRetrofitService.RetrofitConfig remoteConfig = new HttpRetrofitService.RetrofitConfig();
            remoteConfig
                    .setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                    .build();
            // The id goes in the path and the query map stays empty, as in getConsumerDetail.
            HttpRetrofitService.getInstance().createService(RemoteApi.class, remoteConfig).getCustomerPool(tenantId, userId, String.valueOf(objs[0]), params)
                    .enqueue(new ApiCallback<UcccResponse<ConsumerPoolRealm>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<ConsumerPoolRealm>> call, Response<UcccResponse<ConsumerPoolRealm>> response) {
                            UcccResponse<ConsumerPoolRealm> responseData = response.body();
                            if (responseData.getObject() != null && responseData.getObject().getInfo() != null) {
                                ConsumerPoolRealm consumerPool = responseData.getObject().getInfo();
                                // The event carries one ConsumerPoolRealm, tagged
                                // "consumer_pool_detail".
                                ConsumerPoolEvent consumerEvent = new ConsumerPoolEvent(0, consumerPool);
                                consumerEvent.setMethod("consumer_pool_detail");
                                EventBus.getDefault().post(consumerEvent);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            ConsumerPoolEvent consumerEvent = new ConsumerPoolEvent();
                            consumerEvent.setMethod("consumer_pool_detail");
                            EventBus.getDefault().post(consumerEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ConsumerPoolEvent consumerEvent = new ConsumerPoolEvent();
            consumerEvent.setMethod("consumer_pool_detail");
            EventBus.getDefault().post(consumerEvent);
        }
    }

    /**
     * Expects objs[0] to be the consumer id as a String and objs[1] the target user id. The
     * consumer id is sent both in the path and as the id field. Results arrive as a ConsumerEvent
     * tagged "consumer_recovery".
     */
    @Override
    public void consumerPoolRecovery(Object... objs) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            HashMap<String, Object> params = new HashMap<>();
            String consumerId = (String) objs[0];
            params.put("id", consumerId);
            // objs[1] is put in without a cast, so whatever type the caller gives is passed to the
            // converter as is.
            params.put("userId", objs[1]);
            HttpRetrofitService.RetrofitConfig remoteConfig = new HttpRetrofitService.RetrofitConfig();
            remoteConfig
                    .setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                    .build();
            // consumerId is captured by the callback and reused below when the server sends no
            // record back.
            HttpRetrofitService.getInstance().createService(RemoteApi.class, remoteConfig).recoverCustomerPool(tenantId, userId, consumerId, params)
                    .enqueue(new ApiCallback<UcccResponse>() {
                        @Override
                        public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                            UcccResponse<ConsumerRealm> responseData = response.body();
                            // This checks for a null body and for code 0, which the list methods
                            // do not. A reply with a non-zero code posts no event, and subscribers
                            // then wait without an answer.
                            if (responseData != null && responseData.getCode()==0) {
                                ConsumerRealm consumerRealm = null;
                                // A total above zero means the server returned the affected
                                // record, which is passed on as received.
                                if(responseData.getObject().getTotal()>0) {
                                    consumerRealm = responseData.getObject().getInfo();
                                }else {
                                    // no record returned, fall back to a bean carrying only the id
                                    consumerRealm = new ConsumerRealm();
                                    consumerRealm.setId(consumerId);
                                }
                                // Either way the subscriber gets code 0 and a ConsumerRealm whose
                                // id matches the request.
                                ConsumerEvent consumerEvent = new ConsumerEvent(0, consumerRealm);
                                consumerEvent.setMethod("consumer_recovery");
                                EventBus.getDefault().post(consumerEvent);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            ConsumerEvent consumerEvent = new ConsumerEvent();
                            consumerEvent.setMethod("consumer_recovery");
                            EventBus.getDefault().post(consumerEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ConsumerEvent consumerEvent = new ConsumerEvent();
            consumerEvent.setMethod("consumer_recovery");
            EventBus.getDefault().post(consumerEvent);
        }
    }

    /**
     * Expects only objs[0], the consumer id as a String. The userId sent in the body is the stored
     * current user, so the entry is taken by whoever is logged in. Results arrive as a
     * ConsumerEvent tagged "consumer_receive".
     */
    @Override
    public void consumerPoolReceive(Object... objs) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            HashMap<String, Object> params = new HashMap<>();
            String consumerId = (String) objs[0];
            params.put("id", consumerId);
            // Unlike recovery, distribution and transfer, the user here comes from preferences,
            // not from a caller argument.
            params.put("userId", userId);
            HttpRetrofitService.RetrofitConfig remoteConfig = new HttpRetrofitService.RetrofitConfig();
            remoteConfig
                    .setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                    .build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, remoteConfig).receiveCustomerPool(tenantId, userId, consumerId, params)
                    .enqueue(new ApiCallback<UcccResponse>() {
                        @Override
                        public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                            UcccResponse<ConsumerRealm> responseData = response.body();
                            if (responseData != null && responseData.getCode()==0) {
                                ConsumerRealm consumerPool = null;
                                // As in recovery, a total of zero leads to a ConsumerRealm that
                                // carries only the requested id.
                                if(responseData.getObject().getTotal()>0) {
                                    consumerPool = responseData.getObject().getInfo();
                                }else {
                                    consumerPool = new ConsumerRealm();
                                    consumerPool.setId(consumerId);
                                }
                                ConsumerEvent consumerEvent = new ConsumerEvent(0, consumerPool);
                                consumerEvent.setMethod("consumer_receive");
                                EventBus.getDefault().post(consumerEvent);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            ConsumerEvent consumerEvent = new ConsumerEvent();
                            consumerEvent.setMethod("consumer_receive");
                            EventBus.getDefault().post(consumerEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ConsumerEvent consumerEvent = new ConsumerEvent();
            consumerEvent.setMethod("consumer_receive");
            EventBus.getDefault().post(consumerEvent);
        }
    }

    /**
     * Same argument layout as consumerPoolRecovery: objs[0] is the consumer id and objs[1] the
     * user who should receive it. It calls distributeCustomerPool and posts
     * "consumer_distribution".
     */
    @Override
    public void consumerPoolDistribution(Object... objs) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            HashMap<String, Object> params = new HashMap<>();
            String consumerId = (String) objs[0];
            params.put("id", consumerId);
            // The receiving user comes from the caller, not from preferences. This is what
            // separates distribution from consumerPoolReceive.
            params.put("userId", objs[1]);
            HttpRetrofitService.RetrofitConfig remoteConfig = new HttpRetrofitService.RetrofitConfig();
            remoteConfig
                    .setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                    .build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, remoteConfig).distributeCustomerPool(tenantId, userId, consumerId, params)
                    .enqueue(new ApiCallback<UcccResponse>() {
                        @Override
                        public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                            UcccResponse<ConsumerRealm> responseData = response.body();
                            // Only a non-null body with code 0 leads to an event. Any other
                            // successful HTTP reply posts nothing.
                            if (responseData != null && responseData.getCode()==0) {
                                ConsumerRealm consumerRealm = null;
                                if(responseData.getObject().getTotal()>0) {
                                    consumerRealm = responseData.getObject().getInfo();
                                }else {
                                    consumerRealm = new ConsumerRealm();
                                    consumerRealm.setId(consumerId);
                                }
                                ConsumerEvent consumerEvent = new ConsumerEvent(0, consumerRealm);
                                consumerEvent.setMethod("consumer_distribution");
                                EventBus.getDefault().post(consumerEvent);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            ConsumerEvent consumerEvent = new ConsumerEvent();
                            consumerEvent.setMethod("consumer_distribution");
                            EventBus.getDefault().post(consumerEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ConsumerEvent consumerEvent = new ConsumerEvent();
            consumerEvent.setMethod("consumer_distribution");
            EventBus.getDefault().post(consumerEvent);
        }
    }

    /**
     * Same shape as distribution: objs[0] is the consumer id and objs[1] the target user. It calls
     * transferCustomerPool and tags the result "consumer_transfer".
     */
    @Override
    public void consumerPoolTransfer(Object... objs) {
        try {

            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            HashMap<String, Object> params = new HashMap<>();
            String consumerId = (String) objs[0];
            params.put("id", consumerId);
            params.put("userId", objs[1]);
            HttpRetrofitService.RetrofitConfig remoteConfig = new HttpRetrofitService.RetrofitConfig();
            remoteConfig
                    .setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                    .build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, remoteConfig).transferCustomerPool(tenantId, userId, consumerId, params)
                    .enqueue(new ApiCallback<UcccResponse>() {
                        @Override
                        public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                            UcccResponse<ConsumerRealm> responseData = response.body();
                            if (responseData != null && responseData.getCode()==0) {
                                ConsumerRealm consumerRealm = null;
                                // A total above zero uses the returned record. Otherwise a
                                // ConsumerRealm with only consumerId set is posted, so the
                                // subscriber can still match it.
                                if(responseData.getObject().getTotal()>0) {
                                    consumerRealm = responseData.getObject().getInfo();
                                }else {
                                    consumerRealm = new ConsumerRealm();
                                    consumerRealm.setId(consumerId);
                                }
                                ConsumerEvent consumerEvent = new ConsumerEvent(0, consumerRealm);
                                consumerEvent.setMethod("consumer_transfer");
                                EventBus.getDefault().post(consumerEvent);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            ConsumerEvent consumerEvent = new ConsumerEvent();
                            consumerEvent.setMethod("consumer_transfer");
                            EventBus.getDefault().post(consumerEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ConsumerEvent consumerEvent = new ConsumerEvent();
            consumerEvent.setMethod("consumer_transfer");
            EventBus.getDefault().post(consumerEvent);
        }
    }

    /**
     * Expects objs[0] to be a ConsumerBean, which is sent whole as the request body through the
     * configured converter. The stored record the server returns is posted as "consumer_create".
     * Failures carry the server's code and description.
     */
    @Override
    public void createConsumer(Object... objs) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            ConsumerBean consumerBean = (ConsumerBean) objs[0];
            HttpRetrofitService.RetrofitConfig remoteConfig = new HttpRetrofitService.RetrofitConfig();
            remoteConfig
                    .setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, remoteConfig).createUserCustomer(tenantId, userId, consumerBean)
                    .enqueue(new ApiCallback<UcccResponse<ConsumerRealm>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<ConsumerRealm>> call, Response<UcccResponse<ConsumerRealm>> response) {
                            UcccResponse<ConsumerRealm> responseData = response.body();
                            // A reply without object or info posts no event, so a subscriber
                            // waiting on "consumer_create" gets nothing in that case.
                            if (responseData.getObject() != null && responseData.getObject().getInfo() != null) {
                                ConsumerRealm consumerRealm = responseData.getObject().getInfo();
                                ConsumerEvent consumerEvent = new ConsumerEvent(0, consumerRealm);
                                consumerEvent.setMethod("consumer_create");
                                EventBus.getDefault().post(consumerEvent);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            ConsumerEvent consumerEvent = new ConsumerEvent();
                            consumerEvent.setMethod("consumer_create");
                            // Passing the code and description lets the form show why the server
                            // refused the new consumer.
                            consumerEvent.setCode(t.getErrorCode());
                            consumerEvent.setDescription(t.getErrorDescription());
                            EventBus.getDefault().post(consumerEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ConsumerEvent consumerEvent = new ConsumerEvent();
            consumerEvent.setMethod("consumer_create");
            EventBus.getDefault().post(consumerEvent);
        }
    }

    /**
     * Sends the whole ConsumerBean as the body. Unlike updateConsumerPool, no separate id goes in
     * the path, so the server must find the record from the body. Results are tagged
     * "consumer_update".
     */
    @Override
    public void updateConsumer(Object... objs) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            ConsumerBean consumerBean = (ConsumerBean) objs[0];
            HttpRetrofitService.RetrofitConfig remoteConfig = new HttpRetrofitService.RetrofitConfig();
            remoteConfig
                    .setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, remoteConfig).updateUserCustomer(tenantId, userId, consumerBean)
                    .enqueue(new ApiCallback<UcccResponse<ConsumerRealm>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<ConsumerRealm>> call, Response<UcccResponse<ConsumerRealm>> response) {
                            UcccResponse<ConsumerRealm> responseData = response.body();
                            if (responseData.getObject() != null && responseData.getObject().getInfo() != null) {
                                ConsumerRealm consumerRealm = responseData.getObject().getInfo();
                                // The server's version of the record is posted rather than the
                                // bean sent, so subscribers see any fields the server changed.
                                ConsumerEvent consumerEvent = new ConsumerEvent(0, consumerRealm);
                                consumerEvent.setMethod("consumer_update");
                                EventBus.getDefault().post(consumerEvent);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            ConsumerEvent consumerEvent = new ConsumerEvent();
                            consumerEvent.setMethod("consumer_update");
                            consumerEvent.setCode(t.getErrorCode());
                            consumerEvent.setDescription(t.getErrorDescription());
                            EventBus.getDefault().post(consumerEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ConsumerEvent consumerEvent = new ConsumerEvent();
            consumerEvent.setMethod("consumer_update");
            EventBus.getDefault().post(consumerEvent);
        }
    }

    /**
     * Creates a pool entry from a ConsumerBean, the same bean type used for private customers. The
     * reply is read as a ConsumerPoolRealm and posted in a ConsumerPoolEvent tagged
     * "consumer_pool_create".
     */
    @Override
    public void createPoolConsumer(Object... objs) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            ConsumerBean consumerBean = (ConsumerBean) objs[0];
            HttpRetrofitService.RetrofitConfig remoteConfig = new HttpRetrofitService.RetrofitConfig();
            remoteConfig
                    .setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, remoteConfig).createCustomerPool(tenantId, userId, consumerBean)
                    .enqueue(new ApiCallback<UcccResponse<ConsumerPoolRealm>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<ConsumerPoolRealm>> call, Response<UcccResponse<ConsumerPoolRealm>> response) {
                            UcccResponse<ConsumerPoolRealm> responseData = response.body();
                            if (responseData.getObject() != null && responseData.getObject().getInfo() != null) {
                                ConsumerPoolRealm consumerRealm = responseData.getObject().getInfo();
                                ConsumerPoolEvent consumerEvent = new ConsumerPoolEvent(0, consumerRealm);
                                consumerEvent.setMethod("consumer_pool_create");
                                EventBus.getDefault().post(consumerEvent);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            ConsumerPoolEvent consumerEvent = new ConsumerPoolEvent();
                            consumerEvent.setMethod("consumer_pool_create");
                            // As with creating a consumer, the failure carries the server's code
                            // and description.
                            consumerEvent.setCode(t.getErrorCode());
                            consumerEvent.setDescription(t.getErrorDescription());
                            EventBus.getDefault().post(consumerEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ConsumerPoolEvent consumerEvent = new ConsumerPoolEvent();
            consumerEvent.setMethod("consumer_pool_create");
            EventBus.getDefault().post(consumerEvent);
        }
    }

    /**
     * The bean's id goes in the path and the whole bean goes in the body, so the id must be set
     * before calling. Results are tagged "consumer_pool_update".
     */
    @Override
    public void updateConsumerPool(Object... objs) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            ConsumerBean consumerBean = (ConsumerBean) objs[0];
            HttpRetrofitService.RetrofitConfig remoteConfig = new HttpRetrofitService.RetrofitConfig();
            remoteConfig
                    .setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, remoteConfig).updateCustomerPool(tenantId, userId, consumerBean.getId(), consumerBean)
                    .enqueue(new ApiCallback<UcccResponse<ConsumerPoolRealm>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<ConsumerPoolRealm>> call, Response<UcccResponse<ConsumerPoolRealm>> response) {
                            UcccResponse<ConsumerPoolRealm> responseData = response.body();
                            if (responseData.getObject() != null && responseData.getObject().getInfo() != null) {
                                ConsumerPoolRealm consumerRealm = responseData.getObject().getInfo();
                                // Subscribers receive the pool entry as returned by the server,
                                // with code 0.
                                ConsumerPoolEvent consumerEvent = new ConsumerPoolEvent(0, consumerRealm);
                                consumerEvent.setMethod("consumer_pool_update");
                                EventBus.getDefault().post(consumerEvent);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            ConsumerPoolEvent consumerEvent = new ConsumerPoolEvent();
                            consumerEvent.setMethod("consumer_pool_update");
                            consumerEvent.setCode(t.getErrorCode());
                            consumerEvent.setDescription(t.getErrorDescription());
                            EventBus.getDefault().post(consumerEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ConsumerPoolEvent consumerEvent = new ConsumerPoolEvent();
            consumerEvent.setMethod("consumer_pool_update");
            EventBus.getDefault().post(consumerEvent);
        }
    }

    /**
     * Expects objs[0] to be the image file path and objs[1] a boolean. Both casts come before the
     * try, so a wrong type or a missing item throws to the caller with no event posted. The image
     * goes up as multipart, and the parsed record comes back as "consumer_scan_upload".
     */
    @Override
    public void uploadScannedImg(Object... objs) {
        final String filePath = (String) objs[0];
        final boolean isM = (boolean) objs[1];
        String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
        String userId = PreferenceUtils.getString("user_id", "");
        try {
            // The file is not checked here. RequestBody.create with a File reads it only when the
            // request body is written, so a missing file shows up during the request rather than
            // at this line.
            File imgFile = new File(filePath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), imgFile);
            // the part name carries the file name into the multipart Content-Disposition header
            String fileName = "namecardImage\"; filename=\"" + imgFile.getName();
            Map<String, RequestBody> bodyMap = new HashMap<>();
            // With a file named card.jpg, the key becomes namecardImage"; filename="card.jpg.
            // Retrofit wraps it in name="…", which yields name="namecardImage";
            // filename="card.jpg".
            bodyMap.put(fileName, requestBody);
            HttpRetrofitService.RetrofitConfig remoteConfig = new HttpRetrofitService.RetrofitConfig();
            remoteConfig
                    .setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                    .build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, remoteConfig).uploadNameCard(bodyMap, tenantId, userId)
                    .enqueue(new ApiCallback<UcccResponse<ConsumerRealm>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<ConsumerRealm>> call, Response<UcccResponse<ConsumerRealm>> response) {
                            UcccResponse<ConsumerRealm> responseData = response.body();
                            // Unlike the other methods, a reply without object or info is routed
                            // to onFailure. The caller always gets a "consumer_scan_upload" event
                            // either way.
                            if (responseData.getObject() != null && responseData.getObject().getInfo() != null) {
                                ConsumerRealm consumerRealm = responseData.getObject().getInfo();
                                ConsumerEvent consumerEvent = new ConsumerEvent(0, consumerRealm);
                                consumerEvent.setMethod("consumer_scan_upload");
                                EventBus.getDefault().post(consumerEvent);
                                // Only the successful parse is logged, under the SCAN_IMAGE tag.
                                Logger.logInfo("SCAN_IMAGE", "SUCCESS");
                            }else {
                                onFailure(new RetrofitThrowable());
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            // The failure event has no code or description, whether it comes from
                            // the network, an empty reply or error 49001.
                            ConsumerEvent consumerEvent = new ConsumerEvent();
                            consumerEvent.setMethod("consumer_scan_upload");
                            EventBus.getDefault().post(consumerEvent);
                        }

                        @Override
                        public boolean isHandlerError(int errorCode) {
                            // Error code 49001 is handled here: the failure event is posted, then
                            // false is returned. Every other code is left to ApiCallback's default
                            // handling.
                            if(errorCode==49001) {
                                onFailure(new RetrofitThrowable());
                                return false;
                            }
                            return super.isHandlerError(errorCode);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            // This catch covers only failures after the casts, such as building the request body
            // or config.
            ConsumerEvent scanEvent = new ConsumerEvent();
            scanEvent.setMethod("consumer_scan_upload");
            EventBus.getDefault().post(scanEvent);
        }
    }

    /**
     * Expects objs[0] to be the consumer id as a String and objs[1] an int offset. Pages are fixed
     * at 20 records, and the results are posted in a SaleRecordEvent tagged
     * "consumer_sale_record".
     */
    @Override
    public void consumerSaleRecord(Object... objs) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            String consumerId = (String) objs[0];
            int offset = (int) objs[1];
            HashMap<String, Object> params = new HashMap<>();
            // Both paging values go out as strings, unlike the int values in consumerRecord. For
            // example, offset 40 becomes limit "20", offset "40".
            params.put("limit", String.valueOf(20));
            params.put("offset", String.valueOf(offset));
            HttpRetrofitService.RetrofitConfig remoteConfig = new HttpRetrofitService.RetrofitConfig();
            remoteConfig
                    .setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, remoteConfig).getSaleRecords(tenantId, userId, consumerId, params)
                    .enqueue(new ApiCallback<UcccResponse<ArrayList<SaleRecord>>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<ArrayList<SaleRecord>>> call, Response<UcccResponse<ArrayList<SaleRecord>>> response) {
                            UcccResponse<ArrayList<SaleRecord>> responseData = response.body();
                            if (responseData.getObject() != null && responseData.getObject().getInfo() != null) {
                                ArrayList<SaleRecord> data = responseData.getObject().getInfo();
                                SaleRecordEvent event = new SaleRecordEvent();
                                // SaleRecordEvent is built with the no-argument constructor, so
                                // success needs code 0 set explicitly.
                                event.setCode(0);
                                event.setRecords(data);
                                event.setMethod("consumer_sale_record");
                                EventBus.getDefault().post(event);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            // On failure subscribers get an event with no records and no code, so
                            // they must check for missing records.
                            SaleRecordEvent consumerEvent = new SaleRecordEvent();
                            consumerEvent.setMethod("consumer_sale_record");
                            EventBus.getDefault().post(consumerEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            SaleRecordEvent saleRecordEvent = new SaleRecordEvent();
            saleRecordEvent.setMethod("consumer_sale_record");
            EventBus.getDefault().post(saleRecordEvent);
        }
    }

    /**
     * Expects objs[0] to be the consumer id. It always asks for the first 100 call records,
     * starting at offset 0, with no paging argument, and posts them as a CallEvent.
     */
    @Override
    public void consumerRecord(Object... objs) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            String consumerId = (String) objs[0];
            HashMap<String, Object> params = new HashMap<>();
            // The fixed limit means any records beyond the first 100 are never requested by this
            // method.
            params.put("limit", 100);
            params.put("offset", 0);
            HttpRetrofitService.RetrofitConfig remoteConfig = new HttpRetrofitService.RetrofitConfig();
            remoteConfig
                    .setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, remoteConfig).getCustomerCallRecords(tenantId, userId, consumerId, params)
                    .enqueue(new ApiCallback<UcccResponse<ArrayList<CallBean>>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<ArrayList<CallBean>>> call, Response<UcccResponse<ArrayList<CallBean>>> response) {
                            UcccResponse<ArrayList<CallBean>> responseData = response.body();
                            if (responseData.getObject() != null && responseData.getObject().getInfo() != null) {
                                ArrayList<CallBean> data = responseData.getObject().getInfo();
                                CallEvent event = new CallEvent();
                                event.setCode(0);
                                // The tag is "connect_customer_record" rather than a "consumer_"
                                // name, so CallEvent subscribers must filter on this exact string.
                                event.setMethod("connect_customer_record");
                                event.setCallBeans(data);
                                EventBus.getDefault().post(event);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            // Failure yields a CallEvent with no call list, under the same tag as
                            // success.
                            CallEvent consumerEvent = new CallEvent();
                            consumerEvent.setMethod("connect_customer_record");
                            EventBus.getDefault().post(consumerEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            CallEvent consumerEvent = new CallEvent();
            consumerEvent.setMethod("connect_customer_record");
            EventBus.getDefault().post(consumerEvent);
        }
    }
}
