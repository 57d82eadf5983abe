/*
 * Runs sale-opportunity requests against the REST API and reports every outcome through the
 * default EventBus rather than through return values. A caller passes an Object[] to setParameters
 * and then calls doBusiness. The array's first element is one of the action constants below, and
 * its later elements are that action's arguments. doBusiness maps the action to one private
 * method. That method builds an ApiService with the SalesClueManager converter factory and
 * enqueues one asynchronous call carrying the tenant and user ids read in setParameters. It may
 * write returned sales into DBBusiness and then posts a SaleEvent or ContactEvent, so
 * setParameters must run before doBusiness.
 */
package com.gartemex.jingle.module.business.pre_imp;

import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.business.BaseBusiness;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.api.ApiService;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.bean.Sale;
import com.gartemex.jingle.module.entity.event.ContactEvent;
import com.gartemex.jingle.module.entity.event.SaleEvent;
import com.gartemex.jingle.module.entity.params.SaleParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 销售机会
 *
 */
@Deprecated
public class SaleBusiness extends BaseBusiness {
    /**
     * Action keys expected in params[0]. The detail, update, delete, add-contact and contact keys
     * are also put into some of the events those actions post, so subscribers can tell which
     * request an event answers.
     */
    public static final String SALE_OPPORTUNITY_LIST = "sale_opportunity_list";
    public static final String SALE_OPPORTUNITY_DETAIL = "sale_opportunity_detail";
    public static final String SALE_OPPORTUNITY_CREATE = "sale_opportunity_create";
    public static final String SALE_OPPORTUNITY_UPDATE = "sale_opportunity_update";
    public static final String SALE_OPPORTUNITY_DELETE = "sale_opportunity_delete";
    public static final String SALE_OPPORTUNITY_ADD_CONTACT = "sale_opportunity_add_contact";
    public static final String SALE_OPPORTUNITY_CONTACT = "sale_opportunity_contact";
    /**
     * Both ids are re-read from preferences on every setParameters call, so a tenant or user
     * change takes effect at the next request. An absent key yields an empty string.
     */
    private String tenantId;
    private String userId;
    /**
     * Positional arguments: index 0 is the action, and the later indices depend on it (see each
     * action method). Kept unchanged when setParameters receives null, so the previous request's
     * array is then reused.
     */
    private Object[] params;

    @Override
    public void setParameters(Object parames) {
        super.setParameters(parames);
        tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
        userId = PreferenceUtils.getString("user_id", "");
        // A non-null argument that is not an Object[] fails here with a ClassCastException.
        if (parames != null) {
            params = (Object[]) parames;
        }
    }

    @Override
    public boolean doBusiness() {
        // The superclass check gates every action: when it fails, nothing is requested and the
        // caller gets false.
        if (!super.doBusiness()) {
            return false;
        }
        // Dispatch takes two steps: the string becomes a type code, then the code selects the
        // method. params[0] must be a non-null String. Any string outside the constants gets -1,
        // which matches no case, so nothing is sent and no event is posted, yet true is still
        // returned.
        String action = (String) params[0];
        int type;
        switch (action) {
            case SALE_OPPORTUNITY_LIST:
                type = 0;
                break;
            case SALE_OPPORTUNITY_CREATE:
                type = 1;
                break;
            case SALE_OPPORTUNITY_DETAIL:
                type = 2;
                break;
            case SALE_OPPORTUNITY_UPDATE:
                type = 3;
                break;
            case SALE_OPPORTUNITY_DELETE:
                type = 4;
                break;
            case SALE_OPPORTUNITY_ADD_CONTACT:
                type = 5;
                break;
            case SALE_OPPORTUNITY_CONTACT:
                type = 6;
                break;
            default:
                type = -1;
                break;
        }
        switch (type) {
            case 0:
                getSaleOpportunity();
                break;
            case 1:
                createSaleOpportunity();
                break;
            case 2:
                getSaleDetail();
                break;
            case 3:
                updateSale();
                break;
            case 4:
                deleteSale();
                break;
            case 5:
                saleAddContact();
                break;
            case 6:
                saleContact();
                break;
        }
        return true;
    }

    /** 获取销售机会列表 **/
    private void getSaleOpportunity() {
        try {
            HashMap<String, Object> params2 = new HashMap<String, Object>();
            // params[1] must be a boxed Integer, sent as "member" in every case. params[2] may be
            // null, in which case member is the only query value.
            int member = (int) params[1];
            SaleParams p = (SaleParams) params[2];
            // Offset and limit are always copied when filters are given. The three timestamps are
            // sent only when non-zero and the text filters only when non-empty, so zero or blank
            // means no filter. For example, offset 0, limit 20, createdAt 0 and search "abc" with
            // member 1 produce {offset=0, limit=20, keyword=abc, member=1}.
            if (p != null) {
                params2.put("offset", p.getOffset());
                params2.put("limit", p.getLimit());
                if (p.getCreatedAt() != 0) {
                    params2.put("createdAt", p.getCreatedAt());
                }
                if (p.getUpdatedAt() != 0) {
                    params2.put("updatedAt", p.getUpdatedAt());
                }
                if (p.getOverOrdersAt() != 0) {
                    params2.put("overOrdersAt", p.getOverOrdersAt());
                }

                if (!StringUtils.isEmpty(p.getSearch())) {
                    params2.put("keyword", p.getSearch());
                }

                if (!StringUtils.isEmpty(p.getOwnerId())) {
                    params2.put("ownerId", p.getOwnerId());
                }
                if (!StringUtils.isEmpty(p.getSaleStages())) {
                    params2.put("saleStages", p.getSaleStages());
                }
                if (!StringUtils.isEmpty(p.getCustomerId())) {
                    params2.put("customerId", p.getCustomerId());
                }
                if (!StringUtils.isEmpty(p.getSaleMoney())) {
                    params2.put("saleMoney", p.getSaleMoney());
                }
            }
            params2.put("member", member);
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            // Every sale request uses the converter factory from SalesClueManager rather than the
            // config's default.
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig)
                    .getSaleList(tenantId, userId, params2).enqueue(new ApiCallback<UcccResponse<List<Sale>>>() {

                @Override
                public void onSuccess(Call<UcccResponse<List<Sale>>> call,
                        Response<UcccResponse<List<Sale>>> response) {
                    UcccResponse<List<Sale>> resp = response.body();
                    // A body without an object or info ends the callback with no event, so list
                    // subscribers get nothing in that case.
                    if (resp.getObject() == null || resp.getObject().getInfo() == null) {
                        return;
                    }
                    List<Sale> sales = resp.getObject().getInfo();
                    // Only a non-empty list is written to DBBusiness; an empty list still reaches
                    // subscribers as a status-0 event.
                    if (sales != null && sales.size() > 0) {
                        //缓存到内存
                        DBBusiness.getInstance().updateSaleOpportunity(sales);
                    }
                    SaleEvent saleEvent = new SaleEvent(0, sales);
                    EventBus.getDefault().post(saleEvent);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // The no-argument SaleEvent is the failure signal for list requests, used both
                    // for HTTP failure and for exceptions while building the call.
                    SaleEvent saleEvent = new SaleEvent();
                    EventBus.getDefault().post(saleEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SaleEvent saleEvent = new SaleEvent();
            EventBus.getDefault().post(saleEvent);
        }
    }

    /** 创建销售机会 **/
    private void createSaleOpportunity() {
        try {
            // params[1] is the Sale to create, sent as the request body.
            Sale sale = (Sale) params[1];
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig)
                    .createSale(tenantId, userId, sale)
                    .enqueue(new ApiCallback<UcccResponse<Sale>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<Sale>> call,
                                Response<UcccResponse<Sale>> response) {
                            UcccResponse<Sale> resp = response.body();
                            if (resp.getObject() == null || resp.getObject().getInfo() == null) {
                                return;
                            }
                            // The Sale returned by the server, not the argument, is cached and
                            // posted, so the cache and subscribers see the server's version.
                            Sale s = resp.getObject().getInfo();
                            //加入缓存
                            DBBusiness.getInstance().updateSaleSingle(s);
                            SaleEvent event = new SaleEvent(0, s);
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            SaleEvent event = new SaleEvent();
                            EventBus.getDefault().post(event);
                        }
                    });
        } catch (Exception e) {
            // Exceptions here are only printed; unlike the other actions, no event is posted for
            // them.
            e.printStackTrace();
        }
    }

    /** 销售机会详情 **/
    private void getSaleDetail() {
        try {
            // params[1] is the sale id string passed to getSaleDetail.
            String id = (String) params[1];
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig)
                    .getSaleDetail(tenantId, userId, id).enqueue(new ApiCallback<UcccResponse<Sale>>() {

                @Override
                public void onSuccess(Call<UcccResponse<Sale>> call,
                        Response<UcccResponse<Sale>> response) {
                    UcccResponse<Sale> resp = response.body();
                    if (resp.getObject() == null || resp.getObject().getInfo() == null) {
                        return;
                    }
                    Sale sale = resp.getObject().getInfo();
                    // 加入缓存
                    DBBusiness.getInstance().updateSaleSingle(sale);
                    // The detail key separates this result from the untagged create and update
                    // events, which also carry a Sale.
                    SaleEvent saleEvent = new SaleEvent(0, SALE_OPPORTUNITY_DETAIL, sale);
                    EventBus.getDefault().post(saleEvent);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // Failure carries status -1 and the same key, so subscribers filtering on the
                    // key also see failures.
                    SaleEvent saleEvent = new SaleEvent(-1, SALE_OPPORTUNITY_DETAIL);
                    EventBus.getDefault().post(saleEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SaleEvent saleEvent = new SaleEvent(-1, SALE_OPPORTUNITY_DETAIL);
            EventBus.getDefault().post(saleEvent);
        }
    }

    /** 更新销售机会 **/
    private void updateSale() {
        try {
            // params[1] is the edited Sale and must be non-null, because its own id selects the
            // record to update.
            Sale sale = (Sale) params[1];
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig)
                    .updateSale(tenantId, userId, sale.getId(), sale)
                    .enqueue(new ApiCallback<UcccResponse<Sale>>() {

                        @Override
                        public void onSuccess(Call<UcccResponse<Sale>> call,
                                Response<UcccResponse<Sale>> response) {
                            UcccResponse<Sale> resp = response.body();
                            if (resp.getObject() == null || resp.getObject().getInfo() == null) {
                                return;
                            }
                            Sale s = resp.getObject().getInfo();
                            // 更新缓存
                            DBBusiness.getInstance().updateSaleSingle(s);
                            // Success is posted untagged like a create, while the failures below
                            // carry the update key with status -1.
                            SaleEvent event = new SaleEvent(0, s);
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            SaleEvent saleEvent = new SaleEvent(-1, SALE_OPPORTUNITY_UPDATE);
                            EventBus.getDefault().post(saleEvent);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            SaleEvent saleEvent = new SaleEvent(-1, SALE_OPPORTUNITY_UPDATE);
            EventBus.getDefault().post(saleEvent);
        }
    }

    /** 删除销售机会 **/
    private void deleteSale() {
        try {
            // params[1] is the id of the sale to delete.
            String id = (String) params[1];
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig)
                    .deleteSale(tenantId, userId, id)
                    .enqueue(new ApiCallback<UcccResponse<Sale>>() {

                        @Override
                        public void onSuccess(Call<UcccResponse<Sale>> call,
                                Response<UcccResponse<Sale>> response) {
                            // Success is reported without reading the body, and the local cache is
                            // not touched here.
                            SaleEvent event = new SaleEvent(0, SALE_OPPORTUNITY_DELETE);
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            SaleEvent event = new SaleEvent(-1, SALE_OPPORTUNITY_DELETE);
                            // Of all the sale actions, only delete forwards the server's error
                            // description to subscribers.
                            event.setDescription(throwable.getErrorDescription());
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public boolean isHandlerError(int httpCode) {
                            return false;
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
            SaleEvent event = new SaleEvent(-1, SALE_OPPORTUNITY_DELETE);
            EventBus.getDefault().post(event);
        }

    }

    /** 添加联系人 **/
    private void saleAddContact() {
        try {
            // params[1] is the sale id, params[2] the customer id and params[3] the linkman ids as
            // one string; the last two go in the body map.
            String id = (String) params[1];
            String customerId = (String) params[2];
            String linkmanIds = (String) params[3];
            HashMap<String, Object> params2 = new HashMap<String, Object>();
            params2.put("customerId", customerId);
            params2.put("linkmanIds", linkmanIds);
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig)
                    .addSaleContact(tenantId, userId, id, params2)
                    .enqueue(new ApiCallback<UcccResponse<Sale>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<Sale>> call,
                                Response<UcccResponse<Sale>> response) {
                            // Success is reported without reading the body or updating the cache.
                            SaleEvent event = new SaleEvent(0, SALE_OPPORTUNITY_ADD_CONTACT);
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            // Failure posts the untagged no-argument SaleEvent, not one keyed to
                            // this action.
                            SaleEvent event = new SaleEvent();
                            EventBus.getDefault().post(event);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            SaleEvent event = new SaleEvent();
            EventBus.getDefault().post(event);
        }
    }

    /** 获取销售机会联系人 **/
    private void saleContact() {
        try {
            // params[1] is a Sale, but only its customer id and linkman ids are sent.
            Sale sale = (Sale) params[1];
            HashMap<String, Object> params2 = new HashMap<String, Object>();
            params2.put("customerId", sale.getCustomerId());
            params2.put("linkmanIds", sale.getLinkmanIds());
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig)
                    .getSaleContacts(tenantId, userId, params2)
                    .enqueue(new ApiCallback<UcccResponse<List<ContactBean>>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<List<ContactBean>>> call,
                                Response<UcccResponse<List<ContactBean>>> response) {
                            UcccResponse<List<ContactBean>> resp = response.body();
                            // A body without an object or info is routed to onFailure, so an empty
                            // answer is reported as a failure instead of being dropped.
                            if (resp.getObject() != null && resp.getObject().getInfo() != null) {
                                List<ContactBean> contactList = resp.getObject().getInfo();
                                ContactEvent event = new ContactEvent(0, SALE_OPPORTUNITY_CONTACT, contactList);
                                EventBus.getDefault().post(event);
                            } else {
                                onFailure(new RetrofitThrowable());
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            // Failures carry status -1 and an empty list, so subscribers receive a
                            // list even on failure.
                            ContactEvent event = new ContactEvent(-1, SALE_OPPORTUNITY_CONTACT,
                                    new ArrayList<ContactBean>());
                            EventBus.getDefault().post(event);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ContactEvent event = new ContactEvent(-1, SALE_OPPORTUNITY_CONTACT,
                    new ArrayList<ContactBean>());
            EventBus.getDefault().post(event);
        }
    }
}
