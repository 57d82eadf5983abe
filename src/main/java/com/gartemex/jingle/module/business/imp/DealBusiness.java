/*
 * Sends deal requests (search, paged list, detail, update, delete and create) to RemoteApi and
 * reports each outcome as a DealEvent on the default EventBus. Each request uses the tenant and
 * user ids read from preferences. Every method builds a fresh RetrofitConfig with
 * SalesClueManager's default converter factory, runs the request on the RxJava IO scheduler and
 * observes on the Android main thread. Arguments arrive as an untyped Object array whose positions
 * each method casts, so a wrong type or a short array throws inside the try and becomes a
 * DealEvent with no payload. Except for search, whose results go to a subscriber the caller
 * supplies, success events carry a method string such as "deal_list" so subscribers can tell the
 * replies apart.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.common.http.BaseSubscriber;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.api.RemoteApi;
import com.gartemex.jingle.module.business.IDealBusiness;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.DealBean;
import com.gartemex.jingle.module.entity.event.DealEvent;
import com.gartemex.jingle.module.entity.params.DealParams;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DealBusiness implements IDealBusiness {

    /**
     * params[0] must be a BaseSubscriber and params[1] the keyword. Results go straight to that
     * subscriber rather than the bus, so this method posts an event only when building or starting
     * the request throws, and that event carries no method tag.
     */
    @Override
    public void dealSearch(Object... params) {
        try {
            // Both ids fall back to an empty string when they are absent from preferences, and are
            // sent as they are.
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");

            BaseSubscriber dealList = (BaseSubscriber) params[0];
            HashMap<String, Object> searchParams = new HashMap<String, Object>();
            // The member filter is fixed to an entry of AppConfig.FOLLOW_TYPES. Search always
            // reads the first page of up to 100 deals, with offset sent as the string "0" and
            // limit as an integer.
            searchParams.put("member", AppConfig.FOLLOW_TYPES[1]);
            searchParams.put("keyword", params[1]);
            searchParams.put("offset", "0");
            searchParams.put("limit", 100);

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            // subscribeOn puts the network call on the IO scheduler and observeOn delivers results
            // on the Android main thread, so the subscriber's callbacks run there.
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).getUserDeals(tenantId, userId, searchParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(dealList);
        } catch (Exception e) {
            e.printStackTrace();
            DealEvent event = new DealEvent();

            EventBus.getDefault().post(event);
        }
    }

    /**
     * params[0] is the member filter and the optional params[1] is a DealParams with paging and
     * filters; the page size is always 20. For example, dealList("m") sends {member: "m", limit:
     * 20}, while a DealParams with an empty ownerId adds dealAt and offset but no ownerId key.
     */
    @Override
    public void dealList(Object... params) {

        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");

            HashMap<String, Object> query = new HashMap<String, Object>();
            query.put("member", params[0]);
            // The length check lets callers pass only the member, and a null second argument is
            // treated the same way.
            if (params.length > 1 && null != params[1]){
                DealParams dealParams = (DealParams) params[1];
                // dealAt and offset are added even when null, unlike the three string filters
                // below, which are left out when StringUtils.isEmpty reports them empty.
                query.put("dealAt", dealParams.getDealAt());
                query.put("offset", dealParams.getOffset());
                if (!StringUtils.isEmpty(dealParams.getOwnerId())) {
                    query.put("ownerId", dealParams.getOwnerId());
                }
                if (!StringUtils.isEmpty(dealParams.getCustomerId())) {
                    query.put("customerId", dealParams.getCustomerId());
                }
                if (!StringUtils.isEmpty(dealParams.getDealMoney()))
                    query.put("dealMoney", dealParams.getDealMoney());
            }
            query.put("limit", 20);

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).getUserDeals(tenantId, userId, query)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<List<DealBean>>() {
                        // Transport errors post a payload-free event tagged deal_list.
                        @Override
                        public void onError(Throwable e) {
                            Logger.logError("***getDeals onError***", e.getMessage());
                            DealEvent event = new DealEvent();
                            event.setMethod("deal_list");
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void _onNext(UcccResponse<List<DealBean>> ucccResponse) {
                            Logger.logWarn("***getDeals onNext***");
                            // When the object or its info list is null, nothing is posted, so a
                            // subscriber waiting for deal_list gets no reply in that case.
                            if (ucccResponse.getObject() != null && ucccResponse.getObject().getInfo() != null) {
                                List<DealBean> deals = ucccResponse.getObject().getInfo();
                                DealEvent event = new DealEvent(0, deals);
                                event.setMethod("deal_list");
                                EventBus.getDefault().post(event);
                            }
                        }

                        @Override
                        public void businessError(UcccResponse<List<DealBean>> ucccResponse) {
                            // For this one response code, the code itself is posted on the bus as
                            // a String, reaching subscribers of String events, before
                            // BaseSubscriber's own business-error handling runs.
                            if (41100 == ucccResponse.getCode()) {
                                EventBus.getDefault().post(ucccResponse.getCode()+"");
                            }
                            super.businessError(ucccResponse);
                        };
                    });
        } catch (Exception e) {
            e.printStackTrace();
            DealEvent event = new DealEvent();
            event.setMethod("deal_list");

            EventBus.getDefault().post(event);
        }
    }

    /**
     * Takes the deal from params[0] and sends only its id. It uses a plain rx Subscriber instead
     * of BaseSubscriber, so it handles a missing result itself and must implement onCompleted.
     */
    @Override
    public void dealDetail(Object... params) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");

            DealBean deal = (DealBean) params[0];
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).getDeal(tenantId, userId, deal.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UcccResponse<DealBean>>() {
                        // Nothing happens on completion, because onNext and onError each post a
                        // deal_detail event.
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            DealEvent event = new DealEvent();
                            event.setMethod("deal_detail");
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onNext(UcccResponse<DealBean> dealBeanUcccResponse) {
                            if (dealBeanUcccResponse.getObject() != null && dealBeanUcccResponse.getObject().getInfo() != null) {
                                DealBean deal = dealBeanUcccResponse.getObject().getInfo();
                                DealEvent event = new DealEvent(0, deal);
                                event.setMethod("deal_detail");
                                EventBus.getDefault().post(event);
                            } else {
                                DealEvent event = new DealEvent();
                                event.setMethod("deal_detail");
                                event.setCode(dealBeanUcccResponse.getCode());
                                event.setDescription(dealBeanUcccResponse.getDescription());
                                event.setShowToast(true);
                                EventBus.getDefault().post(event);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            DealEvent event = new DealEvent();
            event.setMethod("deal_detail");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * params[0] is the edited DealBean. Its id selects the deal and the whole bean is the request
     * body. Only a reply that contains a deal posts deal_update, and that event carries the
     * server's copy.
     */
    @Override
    public void dealUpdate(Object[] params) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            DealBean updateDeal = (DealBean) params[0];
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).updateDeal(tenantId, userId, updateDeal.getId(), updateDeal)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<DealBean>() {

                        @Override
                        public void _onNext(UcccResponse<DealBean> dealBeanUcccResponse) {
                            if (dealBeanUcccResponse.getObject() != null && dealBeanUcccResponse.getObject().getInfo() != null) {
                                DealBean deal = dealBeanUcccResponse.getObject().getInfo();
                                DealEvent event = new DealEvent(0, deal);
                                event.setMethod("deal_update");
                                EventBus.getDefault().post(event);
                            }
                        }

                        // Errors post an event without a method tag, unlike the success path.
                        @Override
                        public void onError(Throwable e) {
                            DealEvent event = new DealEvent();
                            EventBus.getDefault().post(event);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            DealEvent event = new DealEvent();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * The bean is final so the anonymous subscriber can capture it. On success the event carries
     * that same bean, because the reply body is never read.
     */
    @Override
    public void dealDelete(Object[] params) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            final DealBean dealBean = (DealBean) params[0];
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).deleteDeal(tenantId, userId, dealBean.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber() {

                        @Override
                        public void _onNext(UcccResponse ucccResponse) {
                            DealEvent event = new DealEvent(0, dealBean);
                            event.setMethod("deal_delete");
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onError(Throwable e) {
                            DealEvent event = new DealEvent();
                            EventBus.getDefault().post(event);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            DealEvent event = new DealEvent();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * params[0] is the new DealBean, sent as the body with no id. The deal_create event carries
     * the bean from the server reply, not the one sent, and nothing is posted when the reply has
     * no bean.
     */
    @Override
    public void dealCreate(Object[] params) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            DealBean createDeal = (DealBean) params[0];
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            HttpRetrofitService.getInstance().createService(RemoteApi.class, config).createDeal(tenantId, userId, createDeal)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<DealBean>() {

                        @Override
                        public void _onNext(UcccResponse<DealBean> dealBeanUcccResponse) {
                            if (dealBeanUcccResponse.getObject() != null && dealBeanUcccResponse.getObject().getInfo() != null) {
                                DealBean deal = dealBeanUcccResponse.getObject().getInfo();
                                DealEvent event = new DealEvent(0, deal);
                                event.setMethod("deal_create");
                                EventBus.getDefault().post(event);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            DealEvent event = new DealEvent();
                            EventBus.getDefault().post(event);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            DealEvent event = new DealEvent();
            EventBus.getDefault().post(event);
        }
    }
}
