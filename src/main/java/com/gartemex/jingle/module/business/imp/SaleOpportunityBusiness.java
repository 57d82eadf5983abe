/*
 * Runs the sale-opportunity operations against the remote API. Each method reads the tenant and
 * user ids from preferences and builds a request config that uses the SalesClueManager converter
 * factory. It then enqueues the call asynchronously. Arguments arrive as an untyped varargs array,
 * and each method casts fixed positions to fixed types, so callers must pass them in the expected
 * order. Results are not returned: except for the keyword search, which hands the caller's own
 * callback to the request, the callbacks turn each response into a SaleEvent or ContactEvent
 * posted on the default EventBus. Most of those events are tagged with a method string and a code
 * of 0 for success or -1 for failure.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.business.SaleBusiness;
import com.gartemex.jingle.module.api.RemoteApi;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.bean.Sale;
import com.gartemex.jingle.module.entity.event.ContactEvent;
import com.gartemex.jingle.module.entity.event.SaleEvent;
import com.gartemex.jingle.module.entity.params.SaleParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds no fields, so every call reads the stored ids afresh and asks HttpRetrofitService for a
 * service with a newly built config; the only thing calls have in common is the default EventBus.
 */
public class SaleOpportunityBusiness implements SaleBusiness {
    /**
     * Expects params[0] to be the ApiCallback that receives the response and params[1] the keyword
     * string; unlike the other methods, success and server failure reach that callback directly
     * rather than an event posted here.
     */
    @Override
    public void saleOpportunitySearch(Object... params) {
        try {
            // Both ids fall back to an empty string when nothing is stored, and the request is
            // still sent with those values.
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            HashMap<String, Object> map = new HashMap<>();
            ApiCallback apiCallback = (ApiCallback) params[0];
            String search = (String) params[1];
            // The search always asks for offset 0 with limit 100, so this call covers only the
            // first hundred results the server returns.
            map.put("offset", 0);
            map.put("limit", 100);
            map.put("keyword", search);
            // Member scope is fixed to the second entry of AppConfig.FOLLOW_TYPES, whereas
            // getSaleOpportunity takes it from its caller.
            map.put("member", AppConfig.FOLLOW_TYPES[1]);
            HttpRetrofitService.RetrofitConfig configBuilder = new HttpRetrofitService.RetrofitConfig();
            configBuilder.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, configBuilder).getUserSalesChances(tenantId, userId, map).enqueue(apiCallback);
        } catch (Exception e) {
            e.printStackTrace();
            SaleEvent saleEvent = new SaleEvent();
            EventBus.getDefault().post(saleEvent);
        }
    }

    /**
     * Expects params[0] as an Integer member scope and params[1] as an optional SaleParams filter.
     * A null params[0] fails when auto-unboxed to int and is handled by the catch block below.
     */
    @Override
    public void getSaleOpportunity(Object... params) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            HashMap<String, Object> map = new HashMap<>();
            int authority = (Integer) params[0];
            SaleParams saleParams = (SaleParams) params[1];
            // With a null SaleParams the map holds only the member scope, with no offset or limit.
            if (saleParams != null) {
                // When filters are given, offset and limit are always copied. The other fields are
                // added only when set: 0 counts as unset for the timestamps, and so does anything
                // StringUtils.isEmpty reports as empty for the text fields. For example, a
                // SaleParams with offset 20, limit 10 and only a keyword yields offset=20,
                // limit=10, keyword and member.
                map.put("offset", saleParams.getOffset());
                map.put("limit", saleParams.getLimit());
                if (saleParams.getCreatedAt() != 0) {
                    map.put("createdAt", saleParams.getCreatedAt());
                }
                if (saleParams.getUpdatedAt() != 0) {
                    map.put("updatedAt", saleParams.getUpdatedAt());
                }
                if (saleParams.getOverOrdersAt() != 0) {
                    map.put("overOrdersAt", saleParams.getOverOrdersAt());
                }
                if (!StringUtils.isEmpty(saleParams.getSearch())) {
                    map.put("keyword", saleParams.getSearch());
                }
                if (!StringUtils.isEmpty(saleParams.getOwnerId())) {
                    map.put("ownerId", saleParams.getOwnerId());
                }
                if (!StringUtils.isEmpty(saleParams.getSaleStages())) {
                    map.put("saleStages", saleParams.getSaleStages());
                }
                if (!StringUtils.isEmpty(saleParams.getCustomerId())) {
                    map.put("customerId", saleParams.getCustomerId());
                }
                if (!StringUtils.isEmpty(saleParams.getSaleMoney())) {
                    map.put("saleMoney", saleParams.getSaleMoney());
                }
            }
            // member is added after the filter block, so it is sent whether or not a SaleParams
            // was given.
            map.put("member", authority);
            HttpRetrofitService.RetrofitConfig configBuilder = new HttpRetrofitService.RetrofitConfig();
            configBuilder.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, configBuilder).getUserSalesChances(tenantId, userId, map).enqueue(new ApiCallback<UcccResponse<List<Sale>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<Sale>>> call, Response<UcccResponse<List<Sale>>> response) {
                    UcccResponse<List<Sale>> object = response.body();
                    // When the body has no object or no info, the failure path is taken, so
                    // subscribers always receive an event for this request.
                    if (object.getObject() != null && object.getObject().getInfo() != null) {
                        // Only a body with both an object and its info list is posted as a
                        // success, carrying code 0 and the list.
                        List<Sale> list = object.getObject().getInfo();
                        SaleEvent saleEvent = new SaleEvent(0, list);
                        EventBus.getDefault().post(saleEvent);
                    } else {
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // Failure posts a SaleEvent from the no-argument constructor with no list; the
                    // catch block below posts the same shape when building the request throws.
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

    /**
     * Expects params[0] to be the Sale to create, and posts the record returned by the server with
     * code 0. An exception while building the request is only printed, so no event follows it.
     */
    @Override
    public void createSaleOpportunity(Object... params) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            Sale sale = (Sale) params[0];
            HttpRetrofitService.RetrofitConfig configBuilder = new HttpRetrofitService.RetrofitConfig();
            configBuilder.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, configBuilder).createSalesChance(tenantId, userId, sale).enqueue(new ApiCallback<UcccResponse<Sale>>() {
                @Override
                public void onSuccess(Call<UcccResponse<Sale>> call, Response<UcccResponse<Sale>> response) {
                    UcccResponse<Sale> result = response.body();
                    // A response without an object or info posts nothing here, whereas the list
                    // query routes that case to onFailure.
                    if (result.getObject() != null && result.getObject().getInfo() != null) {
                        Sale sale = result.getObject().getInfo();
                        SaleEvent saleEvent = new SaleEvent(0, sale);
                        EventBus.getDefault().post(saleEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    SaleEvent saleEvent = new SaleEvent();
                    EventBus.getDefault().post(saleEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects params[0] as the sale id. Results are tagged sale_opportunity_detail so subscribers
     * can filter them, and failure events carry code -1.
     */
    @Override
    public void getSaleDetail(Object... params) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            String saleId = (String) params[0];
            HttpRetrofitService.RetrofitConfig configBuilder = new HttpRetrofitService.RetrofitConfig();
            configBuilder.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, configBuilder).getSalesChance(tenantId, userId, saleId).enqueue(new ApiCallback<UcccResponse<Sale>>() {
                @Override
                public void onSuccess(Call<UcccResponse<Sale>> call, Response<UcccResponse<Sale>> response) {
                    UcccResponse<Sale> result = response.body();
                    if (result.getObject() != null && result.getObject().getInfo() != null) {
                        Sale sale = result.getObject().getInfo();
                        SaleEvent saleEvent = new SaleEvent(0, sale);
                        saleEvent.setMethod("sale_opportunity_detail");
                        EventBus.getDefault().post(saleEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    SaleEvent saleEvent = new SaleEvent();
                    // Code -1 marks failure; the catch block below posts an event of the same
                    // shape when setup throws.
                    saleEvent.setCode(-1);
                    saleEvent.setMethod("sale_opportunity_detail");
                    EventBus.getDefault().post(saleEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SaleEvent saleEvent = new SaleEvent();
            saleEvent.setCode(-1);
            saleEvent.setMethod("sale_opportunity_detail");
            EventBus.getDefault().post(saleEvent);
        }
    }

    /**
     * Expects params[0] to be the edited Sale. Its getId() value names the record to update, and
     * the whole object is sent along as the request body.
     */
    @Override
    public void updateSale(Object... params) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            Sale sale = (Sale) params[0];
            HttpRetrofitService.RetrofitConfig configBuilder = new HttpRetrofitService.RetrofitConfig();
            configBuilder.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, configBuilder).updateSalesChance(tenantId, userId, sale.getId(), sale).enqueue(new ApiCallback<UcccResponse<Sale>>() {
                @Override
                public void onSuccess(Call<UcccResponse<Sale>> call, Response<UcccResponse<Sale>> response) {
                    UcccResponse<Sale> result = response.body();
                    if (result.getObject() != null && result.getObject().getInfo() != null) {
                        Sale sale = result.getObject().getInfo();
                        // Success and failure events are both tagged "sale_opportunity_update".
                        SaleEvent saleEvent = new SaleEvent(0, sale);
                        saleEvent.setMethod("sale_opportunity_update");
                        EventBus.getDefault().post(saleEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    SaleEvent saleEvent = new SaleEvent();
                    saleEvent.setCode(-1);
                    saleEvent.setMethod("sale_opportunity_update");
                    EventBus.getDefault().post(saleEvent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            SaleEvent saleEvent = new SaleEvent();
            saleEvent.setCode(-1);
            saleEvent.setMethod("sale_opportunity_update");
            EventBus.getDefault().post(saleEvent);
        }
    }

    /**
     * Expects params[0] as the sale id of the record to delete.
     */
    @Override
    public void deleteSale(Object... params) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            String saleId = (String) params[0];
            HttpRetrofitService.RetrofitConfig configBuilder = new HttpRetrofitService.RetrofitConfig();
            configBuilder.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, configBuilder).deleteSalesChance(tenantId, userId, saleId).enqueue(new ApiCallback<UcccResponse<Sale>>() {
                @Override
                public void onSuccess(Call<UcccResponse<Sale>> call, Response<UcccResponse<Sale>> response) {
                    // Success posts code 0 without reading the response body.
                    SaleEvent saleEvent = new SaleEvent();
                    saleEvent.setCode(0);
                    saleEvent.setMethod("sale_opportunity_delete");
                    EventBus.getDefault().post(saleEvent);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    SaleEvent saleEvent = new SaleEvent();
                    saleEvent.setCode(-1);
                    saleEvent.setMethod("sale_opportunity_delete");
                    // Only this failure event carries the throwable's error description, so
                    // subscribers can show why the delete failed.
                    saleEvent.setDescription(throwable.getErrorDescription());
                    EventBus.getDefault().post(saleEvent);
                }

                // This is the only callback in the class that overrides isHandlerError, returning
                // false for every code.
                @Override
                public boolean isHandlerError(int code) {
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // An exception during setup posts code -1 with no description, unlike the onFailure
            // path above.
            SaleEvent saleEvent = new SaleEvent();
            saleEvent.setCode(-1);
            saleEvent.setMethod("sale_opportunity_delete");
            EventBus.getDefault().post(saleEvent);
        }
    }

    /**
     * Expects params[0] as the sale id, params[1] as the customer id and params[2] as linkmanIds
     * in a single string. The last two go into a map that is sent alongside the sale id.
     */
    @Override
    public void saleAddContact(Object... params) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            String saleId = (String) params[0];
            String customerId = (String) params[1];
            String linkmanIds = (String) params[2];
            HashMap<String, Object> contactMap = new HashMap<>();
            contactMap.put("customerId", customerId);
            contactMap.put("linkmanIds", linkmanIds);
            HttpRetrofitService.RetrofitConfig configBuilder = new HttpRetrofitService.RetrofitConfig();
            configBuilder.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, configBuilder).addSalesChanceLinkman(tenantId, userId, saleId, contactMap).enqueue(new ApiCallback<UcccResponse<Sale>>() {
                @Override
                public void onSuccess(Call<UcccResponse<Sale>> call, Response<UcccResponse<Sale>> response) {
                    SaleEvent saleEvent = new SaleEvent();
                    saleEvent.setCode(0);
                    saleEvent.setMethod("sale_opportunity_add_contact");
                    EventBus.getDefault().post(saleEvent);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // Unlike the other failures, no code is set here, so the event keeps whatever
                    // value the no-argument SaleEvent constructor leaves.
                    SaleEvent saleEvent = new SaleEvent();
                    saleEvent.setMethod("sale_opportunity_add_contact");
                    EventBus.getDefault().post(saleEvent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            SaleEvent saleEvent = new SaleEvent();
            saleEvent.setMethod("sale_opportunity_add_contact");
            EventBus.getDefault().post(saleEvent);
        }
    }

    /**
     * Expects params[0] as a Sale whose customerId and linkmanIds form the query. The matching
     * contacts are posted as a ContactEvent tagged sale_opportunity_contact rather than as a
     * SaleEvent.
     */
    @Override
    public void saleContact(Object... params) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            Sale sale = (Sale) params[0];
            HashMap<String, Object> queryMap = new HashMap<>();
            queryMap.put("customerId", sale.getCustomerId());
            queryMap.put("linkmanIds", sale.getLinkmanIds());
            HttpRetrofitService.RetrofitConfig configBuilder = new HttpRetrofitService.RetrofitConfig();
            configBuilder.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, configBuilder).getUserContactsBySalesChance(tenantId, userId, queryMap).enqueue(new ApiCallback<UcccResponse<List<ContactBean>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<ContactBean>>> call, Response<UcccResponse<List<ContactBean>>> response) {
                    UcccResponse<List<ContactBean>> result = response.body();
                    if (result.getObject() != null && result.getObject().getInfo() != null) {
                        List<ContactBean> contactBeans = result.getObject().getInfo();
                        ContactEvent contactEvent = new ContactEvent(0, contactBeans);
                        contactEvent.setMethod("sale_opportunity_contact");
                        EventBus.getDefault().post(contactEvent);
                    } else {
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // Failure posts code -1 with a new empty list rather than null, so subscribers
                    // can iterate the payload without a null check.
                    ContactEvent contactEvent = new ContactEvent(-1, new ArrayList<ContactBean>());
                    contactEvent.setMethod("sale_opportunity_contact");
                    EventBus.getDefault().post(contactEvent);
                }
            });
        } catch (Exception e) {
            // Reached when request setup throws, for example when params[0] is null and
            // getCustomerId fails; it posts the same empty-list failure event as onFailure.
            e.printStackTrace();
            ContactEvent contactEvent = new ContactEvent(-1, new ArrayList<ContactBean>());
            contactEvent.setMethod("sale_opportunity_contact");
            EventBus.getDefault().post(contactEvent);
        }
    }
}
