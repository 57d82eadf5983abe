/*
 * Runs contact operations against the REST service and reports each result on the default
 * EventBus. setParameters stores an Object[] whose first element names one of five operations, and
 * reads the tenant and user ids from preferences. doBusiness then dispatches on that name. Each
 * operation enqueues an asynchronous Retrofit call and writes the returned contacts to Realm
 * storage. It then posts a ContactEvent: status 0 with data on success, or an event holding only
 * the operation key when the call fails or an exception is thrown while building it. setParameters
 * must run before doBusiness, because params is null until then.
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
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.event.ContactEvent;
import com.gartemex.jingle.module.entity.params.ConsumerParams;
import com.gartemex.jingle.module.iserver.InterfaceServerAPI;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

/**
 *服务号联系人相关接口的实现
 */
public class ConnectContactBusiness extends BaseBusinessImp {
    /**
     * Operation keys: each is expected in params[0] and is used as the key of the ContactEvent
     * posted for that operation.
     */
    public static final String CONNECT_CONTACT_LIST = "connect_contact_list";
    public static final String CONNECT_CONTACT_DETAIL = "connect_contact_detail";
    public static final String CONNECT_CONTACT_CREATE = "contact_contact_create";
    public static final String CONNECT_CONTACT_EDIT = "contact_contact_edit";
    public static final String CONNECT_CONTACT_DELETE = "contact_contact_delete";
    /**
     * Layout: [0] is the operation key; [1] is an Integer member filter for the list and a
     * ContactBean for the other operations; [2] is optional, a ConsumerParams for the list or a
     * String resource id for the detail.
     */
    private Object[] params;
    /**
     * "0" means no resource id. The field keeps its value between calls, and the detail method's
     * catch block reads it.
     */
    String resourceId = "0";
    /**
     * Re-read on every setParameters call; a missing preference gives an empty string.
     */
    private String tenantId, userId;

    @Override
    public void setParameters(Object types) {
        super.setParameters(types);
        tenantId = SPTool.getString("sptool_tenant_id", "");
        userId = SPTool.getString("user_id", "");
        // A null argument leaves the previous params in place, so doBusiness repeats the last
        // operation. On a fresh instance, params stays null.
        if (types != null) {
            params = (Object[]) types;
        }
    }

    @Override
    public void doBusiness() {
        // May post the no-network BaseEvent, but execution goes on and the request below is still
        // enqueued.
        super.doBusiness();
        // Not inside any try, so a non-String first element or a null params throws to the caller.
        // An unknown key matches no case and posts no event.
        String type = (String) params[0];
        switch (type) {
            case CONNECT_CONTACT_LIST:
                connectContactList();
                break;
            case CONNECT_CONTACT_DETAIL:
                connectContactDetail();
                break;
            case CONNECT_CONTACT_CREATE:
                connectContactCreate();
                break;
            case CONNECT_CONTACT_EDIT:
                connectContactEdit();
                break;
            case CONNECT_CONTACT_DELETE:
                deleteContacts();
                break;
        }
    }

    /**
     * params[1] must be a ContactBean with an id. The success event carries that same ContactBean
     * from params[1], not data from the response.
     */
    private void deleteContacts() {
        try {
            final ContactBean contact = (ContactBean) params[1];

            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(PubModuleMethod.getInstance().getConverterFactory());
            Call<UcccResponse> contactDeleteCall =
                    HttpRestService.getInstance().getRetrofitService()
                            .deleteContact(tenantId, userId, contact.getId());
            contactDeleteCall.enqueue(new BaseCallback<UcccResponse>() {
                @Override
                public void onSuccess(Response<UcccResponse> response, Retrofit retrofit) {
                    // A three-argument event with status 0 marks success; the key-only constructor
                    // is used for every failure path.
                    ContactEvent event = new ContactEvent(0, CONNECT_CONTACT_DELETE, contact);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    ContactEvent event = new ContactEvent(CONNECT_CONTACT_DELETE);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ContactEvent event = new ContactEvent(CONNECT_CONTACT_DELETE);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 获取联系人列表
     */
    private void connectContactList() {
        // params[1] must be an Integer; a null value fails unboxing, and the catch posts the
        // failure event. limit and offset are always empty here, so the request always asks for
        // offset 0 and limit 100000, the whole list in one page.
        try {
            HashMap<String, Object> requestMap = new HashMap<>();
            /** *刷新标志*/
            String resultTimestamp;
            /** *分页参数*/
            String limit, offset;
            /** *联系人过滤条件*/
            final int member;
            ConsumerParams consumerParams = null;
            resultTimestamp = "0";
            requestMap.put("timestampAt", resultTimestamp);
            member = (Integer) params[1];
            // A third element is used only when it is a ConsumerParams; any other type is ignored.
            if (params.length > 2) {//存在筛选；
                if (params[2] instanceof ConsumerParams) {
                    consumerParams = (ConsumerParams) params[2];
                }
            }
            requestMap.put("member", member);
            requestMap.put("userId", userId);
            limit = "";
            offset = "";
            if (!StringUtil.isEmpty(limit)) {
                requestMap.put("limit", limit);
            } else {
                requestMap.put("limit", 100000);
            }
            if (!StringUtil.isEmpty(offset)) {
                requestMap.put("offset", offset);
            } else {
                requestMap.put("offset", 0);
            }
            // Each filter is sent only when it is set: an empty string or a zero time counts as
            // unset. For example, getActivedAt() returning 0 adds no activedAt key.
            if (null != consumerParams && !StringUtil.isEmpty(consumerParams.getOwnerId())) {
                requestMap.put("ownerId", consumerParams.getOwnerId());
            }
            if (null != consumerParams && 0 != consumerParams.getActivedAt()) {
                requestMap.put("activedAt", consumerParams.getActivedAt());
            }
            if (null != consumerParams && 0 != consumerParams.getUpdatedAt()) {
                requestMap.put("updatedAt", consumerParams.getUpdatedAt());
            }
            if (null != consumerParams && 0 != consumerParams.getCreatedAt()) {
                requestMap.put("createdAt", consumerParams.getCreatedAt());
            }
            if (null != consumerParams && !StringUtil.isEmpty(consumerParams.getCustomerId())) {
                requestMap.put("customerId", consumerParams.getCustomerId());
            }
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(PubModuleMethod.getInstance().getConverterFactory());
            Call<UcccResponse<List<ContactBean>>> contactListCall =
                    HttpRestService.getInstance().getRetrofitService()
                            .connectContactList(tenantId, userId, requestMap);
            contactListCall.enqueue(new BaseCallback<UcccResponse<List<ContactBean>>>() {
                @Override
                public void onSuccess(Response<UcccResponse<List<ContactBean>>> response, Retrofit retrofit) {
                    UcccResponse<List<ContactBean>> responseData = response.body();

                    // A body without object or info is reported as a failure event, so waiting
                    // listeners still get a reply.
                    if ((null == responseData.getObject()) || (null == responseData.getObject().getInfo())) {
                        onFailure(new RetrofitThrowable());
                        return;
                    }

                    // Stored contacts are cleared before the list size is checked. An empty reply
                    // therefore leaves local storage empty and still posts a success event with an
                    // empty list.
                    RealmBusiness.getInstance().deleteAllConnectContact();
                    List<ContactBean> responseContacts = responseData.getObject().getInfo();
                    if (0 == responseContacts.size()) {
                        //没有新的数据
                    } else {
                        for (ContactBean contact : responseContacts) {
                            // The first letter becomes one uppercase index character. For example,
                            // "beta" gives 'B' (letter 66), "Alpha" keeps 'A' (65), and "7", null
                            // or an empty string give '#' (35).
                            String prefixName = contact.getFirstLetter();
                            char temp;
                            if (!StringUtil.isEmpty(prefixName)) {
                                temp = prefixName.charAt(0);
                            } else {
                                temp = '#';
                            }
                            if (temp > 'Z' || temp < 'A') {
                                if (temp >= 'a' && temp <= 'z') {
                                    // Subtracts 32, the gap between 'a' and 'A'.
                                    temp -= 'a' - 'A';
                                } else {
                                    temp = '#';
                                }
                            }
                            contact.setFirstLetter(String.valueOf(temp));
                            contact.setLetter((int) temp);
                        }

                        // Stored with the requested member filter. On success, the first contact's
                        // timestamp is saved to preferences. If storage fails, the failure event
                        // is posted and no success event follows.
                        if (RealmBusiness.getInstance().updateConnectContact(responseContacts, member)) {
                            SPTool.saveString("sptool_pull_refresh_timestamp_prefixconnect_contact_list", responseContacts.get(0).getTimestampAt());
                        } else {
                            onFailure(new RetrofitThrowable());
                            return;
                        }
                    }
                    // The event carries the list with normalized letters.
                    ContactEvent event = new ContactEvent(0, CONNECT_CONTACT_LIST, responseContacts);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    ContactEvent event = new ContactEvent(CONNECT_CONTACT_LIST);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ContactEvent event = new ContactEvent(CONNECT_CONTACT_LIST);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * params[1] must be a ContactBean with an id. An optional String params[2] is passed back on
     * the result event as the resource id.
     */
    private void connectContactDetail() {
        try {
            final ContactBean contact = (ContactBean) params[1];
            // An optional third element is a String resource id echoed on the result event.
            // Otherwise "0" is used, so no resource id is echoed.
            resourceId = params.length == 3 ? (String) params[2] : "0";
            // Copied to a final local, because the callback runs later and another detail call on
            // this instance may overwrite the field first.
            final String detailResourceId = resourceId;

            HashMap<String, String> requestMap = new HashMap<>();
            requestMap.put("userId", userId);
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(PubModuleMethod.getInstance().getConverterFactory());
            Call<UcccResponse<ContactBean>> contactByIdCall =
                    HttpRestService.getInstance().getRetrofitService()
                            .connectContactDetail(tenantId, userId, contact.getId(), requestMap);
            contactByIdCall.enqueue(new BaseCallback<UcccResponse<ContactBean>>() {
                @Override
                public void onSuccess(Response<UcccResponse<ContactBean>> response, Retrofit retrofit) {
                    UcccResponse<ContactBean> responseData = response.body();

                    // Unlike the list operation, a reply without object or info posts no event, so
                    // listeners get no answer in this case.
                    if ((null == responseData.getObject()) || (null == responseData.getObject().getInfo())) {
                        return;
                    }

                    // Shadows the outer contact, so the event and storage use the server's copy.
                    ContactBean contact = responseData.getObject().getInfo();
                    if (contact != null) {
                        // Same first-letter normalization as the list reply: "beta" gives 'B',
                        // while anything outside A–Z and a–z gives '#'.
                        String prefixName = contact.getFirstLetter();
                        char temp;
                        if (!StringUtil.isEmpty(prefixName)) {
                            temp = prefixName.charAt(0);
                        } else {
                            temp = '#';
                        }
                        if (temp > 'Z' || temp < 'A') {
                            if (temp >= 'a' && temp <= 'z') {
                                temp -= 'a' - 'A';
                            } else {
                                temp = '#';
                            }
                        }
                        contact.setFirstLetter(String.valueOf(temp));
                        contact.setLetter((int) temp);

                        // Stored under the contact's own member value, not a requested filter.
                        if (!RealmBusiness.getInstance().updateConnectContact(contact, contact.getMember())) {
                            onFailure(new RetrofitThrowable());

                            return;
                        }
                    }
                    ContactEvent event = new ContactEvent(0, CONNECT_CONTACT_DETAIL, contact);
                    // The resource id is attached only when one was given.
                    if (!"0".equals(detailResourceId)) {
                        event.setResourceId(detailResourceId);
                    }
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    ContactEvent event = new ContactEvent(CONNECT_CONTACT_DETAIL);
                    if (!"0".equals(detailResourceId)) {
                        event.setResourceId(detailResourceId);
                    }
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ContactEvent event = new ContactEvent(CONNECT_CONTACT_DETAIL);
            // The local copy is out of scope here, so the field is read; it holds this call's
            // value only if the assignment above had run.
            if (!"0".equals(resourceId)) {
                event.setResourceId(resourceId);
            }
            EventBus.getDefault().post(event);
        }
    }

    /**
     * params[1] is sent as the request body. Storage and the success event use the contact the
     * server returns, not the one submitted.
     */
    private void connectContactCreate() {
        try {
            final ContactBean contact = (ContactBean) params[1];

            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(PubModuleMethod.getInstance().getConverterFactory());
            Call<UcccResponse<ContactBean>> contactCreateCall =
                    HttpRestService.getInstance().getRetrofitService()
                            .connectContactCreate(tenantId, userId, contact);
            contactCreateCall.enqueue(new BaseCallback<UcccResponse<ContactBean>>() {
                @Override
                public void onSuccess(Response<UcccResponse<ContactBean>> response, Retrofit retrofit) {
                    UcccResponse<ContactBean> responseData = response.body();

                    // A reply without object or info returns without posting any event.
                    if ((null == responseData.getObject()) || (null == responseData.getObject().getInfo())) {
                        return;
                    }

                    ContactBean contact = responseData.getObject().getInfo();
                    // If local storage fails, the failure event is posted instead of the success
                    // event.
                    if (!RealmBusiness.getInstance().updateConnectContact(contact, contact.getMember())) {
                        onFailure(new RetrofitThrowable());
                    } else {
                        ContactEvent event = new ContactEvent(0, CONNECT_CONTACT_CREATE, contact);
                        EventBus.getDefault().post(event);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    ContactEvent event = new ContactEvent(CONNECT_CONTACT_CREATE);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ContactEvent event = new ContactEvent(CONNECT_CONTACT_CREATE);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Same flow as create: the submitted ContactBean is the request body, and the server's
     * returned copy is stored and posted.
     */
    private void connectContactEdit() {
        try {
            final ContactBean contact = (ContactBean) params[1];

            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(PubModuleMethod.getInstance().getConverterFactory());
            Call<UcccResponse<ContactBean>> contactEditCall =
                    HttpRestService.getInstance().getRetrofitService()
                            .connectContactEdit(tenantId, userId, contact);
            contactEditCall.enqueue(new BaseCallback<UcccResponse<ContactBean>>() {
                @Override
                public void onSuccess(Response<UcccResponse<ContactBean>> response, Retrofit retrofit) {
                    UcccResponse<ContactBean> responseData = response.body();

                    // A reply without object or info returns without posting any event.
                    if ((null == responseData.getObject()) || (null == responseData.getObject().getInfo())) {
                        return;
                    }

                    ContactBean contact = responseData.getObject().getInfo();
                    // If local storage fails, the failure event is posted instead of the success
                    // event.
                    if (!RealmBusiness.getInstance().updateConnectContact(contact, contact.getMember())) {
                        onFailure(new RetrofitThrowable());
                    } else {
                        ContactEvent event = new ContactEvent(0, CONNECT_CONTACT_EDIT, contact);
                        EventBus.getDefault().post(event);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    ContactEvent event = new ContactEvent(CONNECT_CONTACT_EDIT);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ContactEvent event = new ContactEvent(CONNECT_CONTACT_EDIT);
            EventBus.getDefault().post(event);
        }
    }
}
