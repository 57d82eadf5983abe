/*
 * Turns a request array into a REST call for one customer, customer-pool or sale-record operation,
 * and reports the result to subscribers through EventBus. setParameters must run first: it stores
 * the array and reads the tenant and user ids from preferences. doBusiness then switches on the
 * String at index 0 and calls one private method, which reads its own arguments from the later
 * indexes. Each request method builds an ApiService with the SalesClueManager converter factory
 * and enqueues the call. Several callbacks write the returned Realm objects through RealmBusiness
 * before posting a ConsumerEvent, ConsumerPoolEvent or SaleRecordEvent; network failures, local
 * exceptions and failed Realm writes post the same event type without data.
 */
package com.gartemex.jingle.module.business.pre_imp;

import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.utils.PreferenceUtil;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.HttpRetrofitService.RetrofitConfig;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.business.BaseBusiness;
import com.gartemex.jingle.module.api.ApiService;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.SaleRecord;
import com.gartemex.jingle.module.entity.event.ConsumerEvent;
import com.gartemex.jingle.module.entity.event.ConsumerPoolEvent;
import com.gartemex.jingle.module.entity.event.SaleRecordEvent;
import com.gartemex.jingle.module.entity.params.ConsumerParams;
import com.gartemex.jingle.module.entity.realm.ConsumerPoolRealm;
import com.gartemex.jingle.module.entity.realm.ConsumerRealm;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Request handler for customer and customer-pool calls, driven by an Object[] whose first element
 * is one of the operation keys below; results are delivered only as EventBus events, never
 * returned.
 */
@Deprecated
public class ConsumerBusiness extends BaseBusiness {
    /**
     * Operation keys: doBusiness matches params[0] against these, and the posted events carry the
     * same key so subscribers can tell which request finished. CONSUMER_LIST also forms part of
     * the preference key that stores the list timestamp.
     */
    public static final String CONSUMER_LIST = "consumer_list";
    public static final String CONSUMER_POOL_LIST = "consumer_pool_list";
    public static final String CONSUMER_DETAIL = "consumer_detail";
    public static final String CONSUMER_POOL_DETAIL = "consumer_pool_detail";
    public static final String CONSUMER_POOL_OPERATE = "consumer_pool_operate";
    public static final String CONSUMER_POOL_CREATE = "consumer_pool_create";
    public static final String CONSUMER_CREATE = "consumer_create";
    public static final String CONSUMER_UPDATE = "consumer_update";
    public static final String CONSUMER_POOL_UPDATE = "consumer_pool_update";
    public static final String CONSUMER_SCAN_UPLOAD = "consumer_scan_upload";
    public static final String CONSUMER_DELETE = "consumer_delete";
    public static final String CONSUMER_POOL_DELETE = "consumer_pool_delete";
    public static final String CONSUMER_SALE_RECORD = "consumer_sale_record";

    /**
     * Request array from setParameters; index 0 is the operation key and later indexes hold that
     * operation's arguments, read by position in each private method.
     */
    private Object[] params;
    /**
     * Both ids are sent with every request and are refreshed from preferences on each
     * setParameters call; a missing preference gives an empty string.
     */
    private String tenantId;
    private String userId;
    /**
     * Pool operation code (0 to 3) set by consumerPoolOperate; the async callbacks read this field
     * when they run, not when the request was sent, and copy it into their events.
     */
    private int operate = -1;

    @Override
    public void setParameters(Object parameters) {
        // The base class gets the raw object first; the ids and the array are read only after it.
        super.setParameters(parameters);
        tenantId = PreferenceUtil.getString("sptool_tenant_id", "");
        userId = PreferenceUtil.getString("user_id", "");
        // A null argument leaves any earlier params array in place, so doBusiness would act on the
        // previous request; the cast needs an Object[] or it throws ClassCastException here.
        if (parameters != null) {
            params = (Object[]) parameters;
        }
    }

    @Override
    public boolean doBusiness() {
        // The base class can veto the request; in that case no call is made and no event is
        // posted.
        if (!super.doBusiness()) {
            return false;
        }

        // Needs a non-null params array with a String at index 0; a null key makes the String
        // switch throw, while an unknown key matches no case and still returns true without
        // posting anything.
        switch ((String) params[0]) {
            case CONSUMER_LIST:
                getConsumerList();
                break;
            case CONSUMER_DETAIL:
                getConsumerDetail();
                break;
            case CONSUMER_POOL_LIST:
                getConsumerPool();
                break;
            case CONSUMER_POOL_DETAIL:
                getConsumerPoolDetail();
                break;
            case CONSUMER_POOL_OPERATE:
                consumerPoolOperate();
                break;
            case CONSUMER_CREATE:
                createConsumer();
                break;
            case CONSUMER_POOL_CREATE:
                createPoolConsumer();
                break;
            case CONSUMER_UPDATE:
                updateConsumer();
                break;
            case CONSUMER_POOL_UPDATE:
                updateConsumerPool();
                break;
            case CONSUMER_SCAN_UPLOAD:
                uploadScannedImg();
                break;
            case CONSUMER_DELETE:
                deleteConsumer();
                break;
            case CONSUMER_POOL_DELETE:
                deleteConsumerPool();
                break;
            case CONSUMER_SALE_RECORD:
                consumerSaleRecord();
                break;
            default:
                break;
        }

        // True means only that dispatch happened; each result, success or failure, arrives later
        // as an event.
        return true;
    }

    /**
     * 客户池删除
     */
    private void deleteConsumerPool() {
        // Expects params[1] to be a ConsumerBean; a wrong type or null throws inside the try and
        // posts the keyed failure event.
        try {
            final ConsumerBean consumer = (ConsumerBean) params[1];
            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            // The pool entry is removed on the server only; no Realm write happens here, so
            // subscribers receive the original bean and must update their own lists.
            apiService.deleteConsumerPool(tenantId, userId, consumer.getId()).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    // Code 0 with the request bean marks success; the failure path uses the
                    // one-argument constructor and adds the server's error description.
                    ConsumerPoolEvent event = new ConsumerPoolEvent(
                            0, CONSUMER_POOL_DELETE, consumer);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    ConsumerPoolEvent event = new ConsumerPoolEvent(CONSUMER_POOL_DELETE);
                    event.setDescription(throwable.getErrorDescription());
                    EventBus.getDefault().post(event);
                }

                @Override
                public boolean isHandlerError(int code) {
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A local exception gives the same event type as a network failure but without a
            // description.
            ConsumerPoolEvent event = new ConsumerPoolEvent(CONSUMER_POOL_DELETE);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 客户删除
     */
    private void deleteConsumer() {
        try {
            // Same flow as deleteConsumerPool, but against the customer endpoint and posting
            // ConsumerEvent instead of ConsumerPoolEvent.
            final ConsumerBean consumer = (ConsumerBean) params[1];
            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            // The id from the request bean is sent; nothing is removed from the local Realm cache
            // here.
            apiService.deleteConsumer(tenantId, userId, consumer.getId()).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    // The deleted bean itself is posted back, so a subscriber can match it against
                    // its own list by id.
                    ConsumerEvent event = new ConsumerEvent(0, CONSUMER_DELETE, consumer);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    ConsumerEvent event = new ConsumerEvent(CONSUMER_DELETE);
                    event.setDescription(throwable.getErrorDescription());
                    EventBus.getDefault().post(event);
                }

                @Override
                public boolean isHandlerError(int code) {
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ConsumerEvent event = new ConsumerEvent(CONSUMER_DELETE);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 客户列表
     */
    private void getConsumerList() {
        // params[1] is a member value that is both sent to the server and used as the Realm
        // partition; only an Integer triggers the request, and any other type returns without a
        // call or an event.
        final Object member = params[1];
        ConsumerParams consumerParameters = null;
        // The optional filter object must be at index 2 and be a ConsumerParams; anything else is
        // ignored and no filters are sent.
        if (params.length > 2) {
            if (params[2] instanceof ConsumerParams) {
                consumerParameters = (ConsumerParams) params[2];
            }
        }
        if (member instanceof Integer) {
            try {
                // The local map shadows the params field, so the request array is reached through
                // this.params from here on.
                Map<String, Object> params = new HashMap<>();
                // The list always asks from timestamp "0", so every call requests the full list
                // instead of only changes since the stored timestamp.
                String timestampAt = "0";
                params.put("timestampAt", timestampAt);
                params.put("member", this.params[1]);
                // limit and offset start as empty strings, so the else branches run and the query
                // carries limit 100000 and offset 0.
                String limit = "";
                if (!StringUtils.isEmpty(limit)) {
                    params.put("limit", limit);
                } else {
                    params.put("limit", 100000);
                }
                String offset = "";
                if (!StringUtils.isEmpty(offset)) {
                    params.put("offset", offset);
                } else {
                    params.put("offset", 0);
                }
                // Each filter is added only when set: an empty ownerId or level and zero-valued
                // dates are left out of the query.
                if (consumerParameters != null && !StringUtils.isEmpty(consumerParameters.getOwnerId())) {
                    params.put("ownerId", consumerParameters.getOwnerId());
                }
                if (consumerParameters != null && !StringUtils.isEmpty(consumerParameters.getLevel())) {
                    params.put("level", consumerParameters.getLevel());
                }
                if (consumerParameters != null && consumerParameters.getActivedAt() != 0) {
                    params.put("activedAt", consumerParameters.getActivedAt());
                }
                if (consumerParameters != null && consumerParameters.getUpdatedAt() != 0) {
                    params.put("updatedAt", consumerParameters.getUpdatedAt());
                }
                if (consumerParameters != null && consumerParameters.getCreatedAt() != 0) {
                    params.put("createdAt", consumerParameters.getCreatedAt());
                }

                RetrofitConfig config = new RetrofitConfig();
                config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
                ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
                // The filter map becomes the query of the list request, and tenant and user id are
                // sent beside it.
                apiService.getConsumerList(tenantId, userId, params).enqueue(new ApiCallback<UcccResponse<List<ConsumerRealm>>>() {

                    @Override
                    public void onSuccess(Call<UcccResponse<List<ConsumerRealm>>> call, Response<UcccResponse<List<ConsumerRealm>>> response) {

                        UcccResponse<List<ConsumerRealm>> result = response.body();
                        // A response without object or info returns silently, so subscribers get
                        // no event at all in that case.
                        if (result.getObject() == null || result.getObject().getInfo() == null) {
                            return;
                        }
                        List<ConsumerRealm> consumers = result.getObject().getInfo();
                        // An empty list skips the Realm write and the timestamp update but still
                        // posts a success event with the empty list.
                        if (consumers != null && consumers.size() != 0) {
                            // The list is written under the member passed as params[1]; a failed
                            // write goes through onFailure, so subscribers see the code -2 event
                            // instead of the data.
                            if (!RealmBusiness.getInstance().updateConsumer(consumers, (Integer) member)) {
                                onFailure(new RetrofitThrowable());
                                return;
                            }
                            // The first item's timestampAt is stored under the prefix plus
                            // CONSUMER_LIST, e.g. a first item with 1500 stores "1500"; the
                            // request above does not read this value back.
                            PreferenceUtil.putString("sptool_pull_refresh_timestamp_prefix" + CONSUMER_LIST, String.valueOf(consumers.get(0).getTimestampAt()));
                        }

                        ConsumerEvent event = new ConsumerEvent(0, CONSUMER_LIST, consumers);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onFailure(RetrofitThrowable throwable) {
                        // Failures of the list use code -2 and carry no operation key, unlike most
                        // other failures here, which use the key constructor.
                        ConsumerEvent event = new ConsumerEvent();
                        event.setCode(-2);
                        EventBus.getDefault().post(event);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions while building the request, such as a bad filter value, produce the
                // same code -2 event as a network failure.
                ConsumerEvent event = new ConsumerEvent();
                event.setCode(-2);
                EventBus.getDefault().post(event);
            }
        }
    }


    /**
     * 客户池列表
     */
    private void getConsumerPool() {
        try {
            // params[1] must be a boxed Integer; another type or null throws, which the catch
            // below turns into the code -2 event.
            int member = (int) params[1];
            ConsumerParams consumerParameters = null;
            if (params.length > 2) {
                if (params[2] instanceof ConsumerParams) {
                    consumerParameters = (ConsumerParams) params[2];
                }
            }
            Map<String, Object> params = new HashMap<>();
            String timestampAt = PreferenceUtil.getString("timestampAt" + CONSUMER_POOL_LIST, "0");
            if (!"0".equals(timestampAt)) {
                params.put("timestampAt", 0);
            }
            // The member value is sent as createRange for the pool, while the list request sends
            // it as member.
            params.put("createRange", member);
            // Unlike the list request, limit and offset come from the filter object and are sent
            // only when one is given.
            if (consumerParameters != null) {
                params.put("limit", consumerParameters.getLimit());
                params.put("offset", consumerParameters.getOffset());
                if (!StringUtils.isEmpty(consumerParameters.getOwnerId())) {
                    // The filter's ownerId is sent as createId for the pool.
                    params.put("createId", consumerParameters.getOwnerId());
                }
                if (!StringUtils.isEmpty(consumerParameters.getLevel())) {
                    params.put("level", consumerParameters.getLevel());
                }
                if (consumerParameters.getActivedAt() != 0) {
                    params.put("activedAt", consumerParameters.getActivedAt());
                }
                if (consumerParameters.getUpdatedAt() != 0) {
                    params.put("updatedAt", consumerParameters.getUpdatedAt());
                }
                if (consumerParameters.getCreatedAt() != 0) {
                    params.put("createdAt", consumerParameters.getCreatedAt());
                }
            }
            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            apiService.getConsumerPool(tenantId, userId, params).enqueue(new ApiCallback<UcccResponse<List<ConsumerPoolRealm>>>() {

                @Override
                public void onSuccess(Call<UcccResponse<List<ConsumerPoolRealm>>> call, Response<UcccResponse<List<ConsumerPoolRealm>>> response) {
                    UcccResponse<List<ConsumerPoolRealm>> result = response.body();
                    if (result.getObject() == null || result.getObject().getInfo() == null) {
                        return;
                    }
                    List<ConsumerPoolRealm> consumers = result.getObject().getInfo();
                    // Non-empty results are written to Realm and the first item's timestamp is
                    // stored under "timestampAt" plus CONSUMER_POOL_LIST; the boolean from the
                    // Realm write is not checked here, so the event goes out either way.
                    if (consumers != null && consumers.size() != 0) {
                        RealmBusiness.getInstance().updateConsumerPool(consumers);
                        PreferenceUtil.putString("timestampAt" + CONSUMER_POOL_LIST, String.valueOf(consumers.get(0).getTimestampAt()));
                    }
                    // The success event is built from the code 2 and the list, and it carries no
                    // operation key.
                    ConsumerPoolEvent event = new ConsumerPoolEvent(2, consumers);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // Failure reporting matches getConsumerList: a bare ConsumerPoolEvent with
                    // code -2.
                    ConsumerPoolEvent event = new ConsumerPoolEvent();
                    event.setCode(-2);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ConsumerPoolEvent event = new ConsumerPoolEvent();
            event.setCode(-2);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 个人客户详情
     */
    private void getConsumerDetail() {
        try {
            // An empty query map; the request differs only by the path id from the cached bean.
            Map<String, Object> params = new HashMap<>();
            // params[1] is the cached ConsumerBean; its id selects the customer and its member
            // decides where the fresh copy is stored.
            final ConsumerBean cacheBean = (ConsumerBean) this.params[1];

            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            apiService.getConsumerDetail(tenantId, userId, cacheBean.getId(), params).enqueue(new
                                                                                                      ApiCallback<UcccResponse<ConsumerRealm>>() {

                                                                                                          @Override
                                                                                                          public void onSuccess(Call<UcccResponse<ConsumerRealm>> call, Response<UcccResponse<ConsumerRealm>> response) {
                                                                                                              UcccResponse<ConsumerRealm> result = response.body();
                                                                                                              // A missing object or info ends the callback without
                                                                                                              // any event.
                                                                                                              if (result.getObject() == null || result.getObject().getInfo() == null) {
                                                                                                                  return;
                                                                                                              }
                                                                                                              ConsumerRealm bean = result.getObject().getInfo();
                                                                                                              if (bean != null) {
                                                                                                                  // The fresh server copy overwrites the cache under
                                                                                                                  // the cached bean's member; a failed write turns
                                                                                                                  // into the keyed failure event.
                                                                                                                  if (!RealmBusiness.getInstance().updateConsumer(bean, cacheBean.getMember())) {
                                                                                                                      onFailure(new RetrofitThrowable());
                                                                                                                      return;
                                                                                                                  }
                                                                                                              }
                                                                                                              ConsumerEvent event = new ConsumerEvent(0, CONSUMER_DETAIL, bean);
                                                                                                              EventBus.getDefault().post(event);
                                                                                                          }

                                                                                                          @Override
                                                                                                          public void onFailure(RetrofitThrowable throwable) {
                                                                                                              // The failure event carries only the operation key,
                                                                                                              // not the server's error description.
                                                                                                              ConsumerEvent event = new ConsumerEvent(CONSUMER_DETAIL);
                                                                                                              EventBus.getDefault().post(event);
                                                                                                          }
                                                                                                      });
        } catch (Exception e) {
            e.printStackTrace();
            ConsumerEvent event = new ConsumerEvent(CONSUMER_DETAIL);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 获取客户池详情
     */
    private void getConsumerPoolDetail() {
        try {
            // Empty query map; the id is the only input of the pool detail request.
            Map<String, Object> params = new HashMap<>();

            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            // params[1] is passed through String.valueOf, so any object works as the id; a null
            // element becomes the text "null".
            apiService.getConsumerPoolDetail(tenantId, userId, String.valueOf(this.params[1]), params).enqueue(new ApiCallback<UcccResponse<ConsumerPoolRealm>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ConsumerPoolRealm>> call, Response<UcccResponse<ConsumerPoolRealm>> response) {
                    UcccResponse<ConsumerPoolRealm> result = response.body();
                    if (result.getObject() == null || result.getObject().getInfo() == null) {
                        return;
                    }
                    ConsumerPoolRealm bean = result.getObject().getInfo();
                    if (bean != null) {
                        // The pool entry is cached with no member argument, unlike the customer
                        // detail; a failed write posts the keyed failure event.
                        if (!RealmBusiness.getInstance().updateConsumerPool(bean)) {
                            onFailure(new RetrofitThrowable());
                            return;
                        }
                    }
                    // Success carries code 0, the key and the fresh pool entry.
                    ConsumerPoolEvent event = new ConsumerPoolEvent(0, CONSUMER_POOL_DETAIL, bean);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    ConsumerPoolEvent event = new ConsumerPoolEvent(CONSUMER_POOL_DETAIL);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ConsumerPoolEvent event = new ConsumerPoolEvent(CONSUMER_POOL_DETAIL);
            EventBus.getDefault().post(event);
        }
    }

    // 0: receive, 1: distribute, 2: transfer, 3: recovery
    private void consumerPoolOperate() {
        // params[1] must be an Integer operation code; values other than 0 to 3 start no request
        // and post no event.
        operate = (int) params[1];
        if (operate == 0) {
            consumerPoolReceive();
        } else if (operate == 1) {
            consumerPoolDistribution();
        } else if (operate == 2) {
            consumerPoolTransfer();
        } else if (operate == 3) {
            consumerPoolRecovery();
        }
    }

    private void consumerPoolRecovery() {
        try {
            // Each of the four pool operations sends the same body shape: the customer id from
            // params[2] and a userId from params[3], which is separate from the header userId
            // field.
            Map<String, Object> body = new HashMap<>();
            final String consumerId = (String) params[2];
            body.put("id", consumerId);
            body.put("userId", this.params[3]);
            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            // Recovery posts to the recover endpoint with the customer id both in the path and in
            // the body.
            apiService.recoverConsumer(tenantId, userId, consumerId, body).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    UcccResponse result = response.body();
                    // A null body or a non-zero response code ends the callback without any event,
                    // so a subscriber waiting for this operation gets nothing.
                    if (result == null || result.getCode() != 0) {
                        return;
                    }
                    ConsumerRealm consumer = null;
                    // When the server returns a record (total above 0) it is posted as is;
                    // otherwise a placeholder holding only the id is posted, so subscribers always
                    // get at least the id.
                    if (result.getObject().getTotal() > 0) {
                        consumer = (ConsumerRealm) result.getObject().getInfo();
                    } else {
                        consumer = new ConsumerRealm();
                        consumer.setId(consumerId);
                    }
                    // The event carries the operation code so one subscriber can tell recovery
                    // from receive, distribution and transfer, which share the same key.
                    ConsumerEvent event = new ConsumerEvent(
                            0, CONSUMER_POOL_OPERATE, consumer, operate);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // Failures also carry the operation code, read from the field when the
                    // callback runs.
                    ConsumerEvent event = new ConsumerEvent(CONSUMER_POOL_OPERATE, operate);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ConsumerEvent event = new ConsumerEvent(CONSUMER_POOL_OPERATE, operate);
            EventBus.getDefault().post(event);
        }
    }


    /**
     * Receive for operation code 0; same arguments, body and callbacks as recovery, only the
     * endpoint differs.
     */
    private void consumerPoolReceive() {
        try {
            Map<String, Object> body = new HashMap<>();
            final String consumerId = (String) params[2];
            body.put("id", consumerId);
            body.put("userId", this.params[3]);
            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            // Sends the pool entry's id from params[2] and the userId from params[3] to the
            // receive endpoint.
            apiService.receiveConsumer(tenantId, userId, consumerId, body).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    UcccResponse result = response.body();
                    if (result == null || result.getCode() != 0) {
                        return;
                    }
                    ConsumerRealm consumer = null;
                    // Example: a response with total 0 posts a new ConsumerRealm whose only set
                    // field is the id from params[2].
                    if (result.getObject().getTotal() > 0) {
                        consumer = (ConsumerRealm) result.getObject().getInfo();
                    } else {
                        consumer = new ConsumerRealm();
                        consumer.setId(consumerId);
                    }
                    ConsumerEvent event = new ConsumerEvent(
                            0, CONSUMER_POOL_OPERATE, consumer, operate);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // A network failure and a local exception both post the same event without a
                    // consumer.
                    ConsumerEvent event = new ConsumerEvent(CONSUMER_POOL_OPERATE, operate);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ConsumerEvent event = new ConsumerEvent(CONSUMER_POOL_OPERATE, operate);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Distribution for operation code 1; params[3] is the userId placed in the body next to the
     * customer id.
     */
    private void consumerPoolDistribution() {
        try {
            Map<String, Object> body = new HashMap<>();
            final String consumerId = (String) params[2];
            body.put("id", consumerId);
            body.put("userId", this.params[3]);
            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            // Only the endpoint differs from the receive and recovery requests.
            apiService.distributeConsumer(tenantId, userId, consumerId, body).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    UcccResponse result = response.body();
                    if (result == null || result.getCode() != 0) {
                        return;
                    }
                    ConsumerRealm consumer = null;
                    // The info object is cast to ConsumerRealm only when total is above 0; no
                    // Realm write happens for any pool operation.
                    if (result.getObject().getTotal() > 0) {
                        consumer = (ConsumerRealm) result.getObject().getInfo();
                    } else {
                        consumer = new ConsumerRealm();
                        consumer.setId(consumerId);
                    }
                    ConsumerEvent event = new ConsumerEvent(
                            0, CONSUMER_POOL_OPERATE, consumer, operate);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // The failure event has the same key and operation code as success but no
                    // consumer.
                    ConsumerEvent event = new ConsumerEvent(CONSUMER_POOL_OPERATE, operate);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ConsumerEvent event = new ConsumerEvent(CONSUMER_POOL_OPERATE, operate);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Transfer for operation code 2; the body's userId from params[3] is sent with the customer
     * id.
     */
    private void consumerPoolTransfer() {
        try {
            Map<String, Object> body = new HashMap<>();
            final String consumerId = (String) params[2];
            body.put("id", consumerId);
            body.put("userId", this.params[3]);
            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            // Same request shape as the other pool operations, only against the transfer endpoint.
            apiService.transferConsumer(tenantId, userId, consumerId, body).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    UcccResponse result = response.body();
                    if (result == null || result.getCode() != 0) {
                        return;
                    }
                    ConsumerRealm consumer = null;
                    // As in the other pool operations, a record is posted when total is above 0,
                    // otherwise a placeholder holding only the id.
                    if (result.getObject().getTotal() > 0) {
                        consumer = (ConsumerRealm) result.getObject().getInfo();
                    } else {
                        consumer = new ConsumerRealm();
                        consumer.setId(consumerId);
                    }
                    ConsumerEvent event = new ConsumerEvent(
                            0, CONSUMER_POOL_OPERATE, consumer, operate);
                    EventBus.getDefault().post(event);

                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // Failures are reported with the same key and the current operation code.
                    ConsumerEvent event = new ConsumerEvent(CONSUMER_POOL_OPERATE, operate);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ConsumerEvent event = new ConsumerEvent(CONSUMER_POOL_OPERATE, operate);
            EventBus.getDefault().post(event);
        }
    }

    private void createConsumer() {
        try {
            // params[1] is the new customer as a ConsumerBean and is sent as the request body.
            final ConsumerBean bean = (ConsumerBean) params[1];

            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            apiService.createConsumer(tenantId, userId, bean).enqueue(new ApiCallback<UcccResponse<ConsumerRealm>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ConsumerRealm>> call, Response<UcccResponse<ConsumerRealm>> response) {
                    UcccResponse<ConsumerRealm> result = response.body();
                    // A response without object or info ends silently, so no create event is
                    // posted.
                    if (result.getObject() == null || result.getObject().getInfo() == null) {
                        return;
                    }
                    ConsumerRealm consumer = result.getObject().getInfo();
                    // A new consumer is cached under Constants.BASIC_OWNER[0], whatever the
                    // request bean holds.
                    if (!RealmBusiness.getInstance().updateConsumer(consumer, Constants.BASIC_OWNER[0])) {
                        onFailure(new RetrofitThrowable());
                        return;
                    }
                    // Success posts the server's copy, which carries the fields the server filled
                    // in, not the request bean.
                    ConsumerEvent event = new ConsumerEvent(0, CONSUMER_CREATE, consumer);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // Failure events for create carry no description.
                    ConsumerEvent event = new ConsumerEvent(CONSUMER_CREATE);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ConsumerEvent event = new ConsumerEvent(CONSUMER_CREATE);
            EventBus.getDefault().post(event);
        }
    }


    private void updateConsumer() {
        try {
            // params[1] is the edited ConsumerBean; it is the request body and its member decides
            // where the result is cached.
            final ConsumerBean consumer = (ConsumerBean) params[1];

            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            apiService.updateConsumer(tenantId, userId, consumer).enqueue(new ApiCallback<UcccResponse<ConsumerRealm>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ConsumerRealm>> call, Response<UcccResponse<ConsumerRealm>> response) {
                    UcccResponse<ConsumerRealm> result = response.body();
                    if (result.getObject() == null || result.getObject().getInfo() == null) {
                        return;
                    }
                    ConsumerRealm bean = result.getObject().getInfo();
                    // The server's copy replaces the cached one under the request bean's member; a
                    // failed write is reported through onFailure.
                    if (!RealmBusiness.getInstance().updateConsumer(bean, consumer.getMember())) {
                        onFailure(new RetrofitThrowable());
                        return;
                    }
                    // Success posts the server's copy, not the edited request bean.
                    ConsumerEvent event = new ConsumerEvent(0, CONSUMER_UPDATE, bean);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // Failures post only the key, so subscribers cannot tell a network error from
                    // a failed Realm write.
                    ConsumerEvent event = new ConsumerEvent(CONSUMER_UPDATE);
                    EventBus.getDefault().post(event);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ConsumerEvent event = new ConsumerEvent(CONSUMER_UPDATE);
            EventBus.getDefault().post(event);
        }
    }

    private void createPoolConsumer() {
        try {
            // params[1] is the new pool entry as a ConsumerBean, sent as the request body.
            final ConsumerBean bean = (ConsumerBean) params[1];

            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            apiService.createConsumerPool(tenantId, userId, bean).enqueue(new ApiCallback<UcccResponse<ConsumerPoolRealm>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ConsumerPoolRealm>> call, Response<UcccResponse<ConsumerPoolRealm>> response) {
                    UcccResponse<ConsumerPoolRealm> result = response.body();
                    if (result.getObject() == null || result.getObject().getInfo() == null) {
                        return;
                    }
                    ConsumerPoolRealm consumer = result.getObject().getInfo();
                    // The returned pool entry is cached; a failed write turns into the keyed
                    // failure event.
                    if (!RealmBusiness.getInstance().updateConsumerPool(consumer)) {
                        onFailure(new RetrofitThrowable());
                        return;
                    }
                    // Success posts the server's copy of the new pool entry.
                    ConsumerPoolEvent event = new ConsumerPoolEvent(0, CONSUMER_POOL_CREATE, consumer);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // Failure event with the key only.
                    ConsumerPoolEvent event = new ConsumerPoolEvent(CONSUMER_POOL_CREATE);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ConsumerPoolEvent event = new ConsumerPoolEvent(CONSUMER_POOL_CREATE);
            EventBus.getDefault().post(event);
        }
    }


    private void updateConsumerPool() {
        try {
            // params[1] is the edited pool entry; its id goes in the path and the whole bean goes
            // in the body.
            final ConsumerBean bean = (ConsumerBean) params[1];

            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            apiService.updateConsumerPool(tenantId, userId, bean.getId(), bean).enqueue(new ApiCallback<UcccResponse<ConsumerPoolRealm>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ConsumerPoolRealm>> call, Response<UcccResponse<ConsumerPoolRealm>> response) {
                    UcccResponse<ConsumerPoolRealm> result = response.body();
                    if (result.getObject() == null || result.getObject().getInfo() == null) {
                        return;
                    }
                    ConsumerPoolRealm consumer = result.getObject().getInfo();
                    // The returned entry replaces the cached one; a failed write posts the keyed
                    // failure event.
                    if (!RealmBusiness.getInstance().updateConsumerPool(consumer)) {
                        onFailure(new RetrofitThrowable());
                        return;
                    }
                    // Success posts the server's copy of the updated pool entry.
                    ConsumerPoolEvent event = new ConsumerPoolEvent(0, CONSUMER_POOL_UPDATE, consumer);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    ConsumerPoolEvent event = new ConsumerPoolEvent(CONSUMER_POOL_UPDATE);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ConsumerPoolEvent event = new ConsumerPoolEvent(CONSUMER_POOL_UPDATE);
            EventBus.getDefault().post(event);
        }
    }

    private void uploadScannedImg() {
        // params[1] is the image path and params[2] a boolean; both casts run outside the try, so
        // a wrong type throws out of doBusiness instead of posting an event.
        String imgPath = (String) params[1];
        boolean isBusiCard = (boolean) params[2];

        try {
            final File file = new File(imgPath);

            // The file is attached with an image/jpg type whatever its real format.
            RequestBody imgBody = RequestBody.create(MediaType.parse("image/jpg"), file);
            // The key embeds a quoted filename so the multipart part header gets one, e.g. for
            // card.jpg the key is: namecardImage"; filename="card.jpg.
            String imgName = "namecardImage\"; filename=\"" + file.getName();
            // Local map of parts; it shadows the params field from here on.
            Map<String, RequestBody> params = new HashMap<>();
            params.put(imgName, imgBody);
            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            apiService.uploadScanImage(params, tenantId, userId).enqueue(new ApiCallback<UcccResponse<ConsumerRealm>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ConsumerRealm>> call, Response<UcccResponse<ConsumerRealm>> response) {
                    UcccResponse<ConsumerRealm> result = response.body();
                    // Unlike the other callbacks, a response without object or info is reported as
                    // a failure, so the caller always gets an event.
                    if (result.getObject() == null || result.getObject().getInfo() == null) {
                        onFailure(new RetrofitThrowable());
                        return;
                    }
                    ConsumerRealm consumer = result.getObject().getInfo();
                    // The recognised customer is posted without a Realm write; the subscriber
                    // decides whether to save it.
                    ConsumerEvent event = new ConsumerEvent(0, CONSUMER_SCAN_UPLOAD, consumer);
                    EventBus.getDefault().post(event);
                    Logger.logInfo("SCAN_IMAGE", "SUCCESS");
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    ConsumerEvent event = new ConsumerEvent(CONSUMER_SCAN_UPLOAD);
                    EventBus.getDefault().post(event);
                }

                @Override
                public boolean isHandlerError(int code) {
                    // For code 49001 the failure event is posted here before returning false;
                    // every other code goes to the base ApiCallback handling.
                    if (code == 49001) {
                        onFailure(new RetrofitThrowable());
                        return false;
                    }
                    return super.isHandlerError(code);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A missing file or other local exception posts the same failure event as a network
            // error.
            ConsumerEvent event = new ConsumerEvent(CONSUMER_SCAN_UPLOAD);
            EventBus.getDefault().post(event);
        }
    }

    private void consumerSaleRecord() {
        try {
            // params[1] is the customer id and params[2] the offset as an Integer; a wrong type
            // throws inside the try and posts the failure event.
            String customerId = (String) params[1];
            int offset = (int) params[2];
            Map<String, Object> params = new HashMap<>();
            // Fixed page size of 20, sent as text; e.g. offset 40 sends limit "20" and offset
            // "40", and the caller moves the offset on.
            params.put("limit", String.valueOf(20));
            params.put("offset", String.valueOf(offset));

            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            apiService.getSaleRecords(tenantId, userId, customerId, params).enqueue(new ApiCallback<UcccResponse<ArrayList<SaleRecord>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ArrayList<SaleRecord>>> call, Response<UcccResponse<ArrayList<SaleRecord>>> response) {
                    // A missing object or info returns silently, so no sale-record event is
                    // posted.
                    UcccResponse<ArrayList<SaleRecord>> result = response.body();
                    if (result.getObject() == null || result.getObject().getInfo() == null) {
                        return;
                    }
                    ArrayList<SaleRecord> list = result.getObject().getInfo();
                    // The page is posted as received, with no caching.
                    SaleRecordEvent event = new SaleRecordEvent(0, CONSUMER_SALE_RECORD, list);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {

                    // Failure posts a SaleRecordEvent with only the key.
                    SaleRecordEvent event = new SaleRecordEvent(CONSUMER_SALE_RECORD);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions before the request starts post the same failure event.
            SaleRecordEvent event = new SaleRecordEvent(CONSUMER_SALE_RECORD);
            EventBus.getDefault().post(event);
        }
    }
}
