/*
 * Handles contact list, detail, create, edit and delete requests, choosing the handler by the
 * action key in params[0]. Each handler makes one asynchronous ApiService call with the shared
 * converter factory. It reports only through ContactEvents on the default EventBus: one carrying
 * data on success, and one holding just the action key on failure. Successful list, detail, create
 * and edit results are first written to the local Realm store through RealmBusiness, and a failed
 * write is turned into the failure event. The list handler replaces the whole stored contact set
 * and saves a refresh timestamp in preferences.
 */
package com.gartemex.jingle.module.business.pre_imp;

import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.common.utils.PreferenceUtil;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.module.api.ApiService;
import com.gartemex.jingle.module.business.BaseBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.event.ContactEvent;
import com.gartemex.jingle.module.entity.params.ConsumerParams;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * ConnectContactBusiness
 * <p>
 * 联系人业务(历史)
 */
@Deprecated
public class ConnectContactBusiness extends BaseBusiness {

    /**
     * Matching in doBusiness compares these exact strings, so callers must pass the constants;
     * each key is also placed in the ContactEvent it produces.
     */
    public static final String CONNECT_CONTACT_LIST = "connect_contact_list";//联系人列表
    public static final String CONNECT_CONTACT_DETAIL = "connect_contact_detail";//联系人详情
    public static final String CONNECT_CONTACT_CREATE = "contact_contact_create";//新建联系人
    public static final String CONNECT_CONTACT_EDIT = "contact_contact_edit";//修改联系人
    public static final String CONNECT_CONTACT_DELETE = "contact_contact_delete";//删除联系人

    private Object[] params;//调用参数
    private String tenantId;
    private String userId;
    /**
     * Kept between calls: only a three-element detail request sets it, so otherwise it keeps what
     * an earlier detail request on this instance stored, starting at "0". The value "0" means no
     * resource id is attached to the event.
     */
    String resourceId = "0";

    @Override
    public void setParameters(Object params) {
        // The ids are refreshed before the null check; a non-null argument must be an Object[] or
        // the cast throws.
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
        // The base class can veto the request; then nothing is sent and false is returned.
        if (!super.doBusiness()) {
            return false;
        }
        // An unknown key matches no case, and true is still returned.
        switch ((String) params[0]) {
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
        return true;
    }

    /**
     * Deletes the contact in params[1] by its id. The success event carries that same input
     * object, not anything from the response, and the local store is not changed here.
     */
    private void deleteContacts() {
        try {
            final ContactBean contact = (ContactBean) params[1];

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService
                    .RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            Call<UcccResponse> call = apiService.deleteContact(tenantId, userId, contact.getId());
            call.enqueue(new ApiCallback<UcccResponse>() {
                // Returning false for every code follows the same convention as the 47004 check in
                // the call handling, so onFailure's event is the report of any error.
                @Override
                public boolean isHandlerError(int errorCode) {
                    return false;
                }

                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    ContactEvent event = new ContactEvent(0, CONNECT_CONTACT_DELETE, contact);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable error) {
                    ContactEvent event = new ContactEvent(CONNECT_CONTACT_DELETE);
                    // The failure event carries the error description, so subscribers can show the
                    // reason for the delete failure.
                    event.setDescription(error.getErrorDescription());
                    EventBus.getDefault().post(event);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            ContactEvent event = new ContactEvent(CONNECT_CONTACT_DELETE);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 获取联系人列表
     */
    private void connectContactList() {
        try {
            HashMap<String, Object> reqParams = new HashMap<>();
            String timeStamp = "0";
            if(!"0".equals(timeStamp)){
                reqParams.put("timestampAt", timeStamp);
            }
            // params[1] must be a boxed Integer; it is unboxed, sent as "member", and reused in
            // the callback when the list is stored. A missing or differently typed value throws,
            // and the catch posts the failure event.
            final int member = (int) params[1];
            ConsumerParams consumerParams = null;
            // A ConsumerParams in params[2] is optional and adds paging and filters; without it
            // only member, userId and the creation-order flag are sent.
            if (params.length > 2 && params[2] instanceof ConsumerParams) {
                consumerParams = (ConsumerParams) params[2];
            }

            reqParams.put("member", member);
            reqParams.put("userId", userId);
            reqParams.put("ordCreatedAt", "DESC");

            if(consumerParams!=null){
                reqParams.put("limit", consumerParams.getLimit());
                reqParams.put("offset", consumerParams.getOffset());
                // Filters are added only when set: empty strings and zero timestamps are left out,
                // so 0 means no filter for each time field.
                if(!StringUtils.isEmpty(consumerParams.getOwnerId())){
                    reqParams.put("ownerId", consumerParams.getOwnerId());
                }
                if(consumerParams.getActivedAt()!=0){
                    reqParams.put("activedAt", consumerParams.getActivedAt());
                }
                if (consumerParams.getUpdatedAt()!=0){
                    reqParams.put("updatedAt", consumerParams.getUpdatedAt());
                }
                if(consumerParams.getCreatedAt()!=0){
                    reqParams.put("createdAt", consumerParams.getCreatedAt());
                }
                if (!StringUtils.isEmpty(consumerParams.getCustomerId())) {
                    reqParams.put("customerId", consumerParams.getCustomerId());
                }
            }


            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService
                    .RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            Call<UcccResponse<List<ContactBean>>> call = apiService.getContactList(tenantId, userId, reqParams);
            call.enqueue(new ApiCallback<UcccResponse<List<ContactBean>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<ContactBean>>> call, Response<UcccResponse<List<ContactBean>>> response) {
                    UcccResponse<List<ContactBean>> ucccResponse = response.body();
                    if (ucccResponse.getObject() == null || ucccResponse.getObject().getInfo() == null) {
                        return;
                    }
                    // Every stored contact is deleted before the new list is written, so the local
                    // set holds only this response, and an empty list leaves it empty. If the
                    // write then fails, the store stays cleared and onFailure posts the failure
                    // event.
                    RealmBusiness.getInstance().deleteAllConnectContact();
                    List<ContactBean> contactList = ucccResponse.getObject().getInfo();
                    if (contactList.size() != 0) {
                        //入库
                        if (!RealmBusiness.getInstance().updateConnectContact(contactList, member)) {
                            onFailure(new RetrofitThrowable());
                            return;
                        }
                        // Saves the first contact's timestampAt under a key made from a fixed
                        // prefix plus CONNECT_CONTACT_LIST; nothing is saved for an empty list.
                        PreferenceUtil.putString("sptool_pull_refresh_timestamp_prefix" + CONNECT_CONTACT_LIST, contactList.get(0).getTimestampAt());
                    }
                    ContactEvent event = new ContactEvent(0, CONNECT_CONTACT_LIST, contactList);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable error) {
                    ContactEvent event = new ContactEvent(CONNECT_CONTACT_LIST);
                    EventBus.getDefault().post(event);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            ContactEvent event = new ContactEvent(CONNECT_CONTACT_LIST);
            EventBus.getDefault().post(event);
        }
    }


    /**
     * 联系人详情
     */
    private void connectContactDetail() {
        try {
            // The input contact supplies only its id; the contact that is stored and posted is the
            // one from the response.
            final ContactBean contactBean = (ContactBean) params[1];

            // A third element is taken as the resource id echoed back on the event.
            if (params.length == 3) {
                resourceId = (String) params[2];
            }

            HashMap<String, Object> reqParams = new HashMap<>();
            reqParams.put("userId", userId);


            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService
                    .RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            Call<UcccResponse<ContactBean>> call = apiService.getContactDetail(tenantId, userId, contactBean.getId(), reqParams);
            call.enqueue(new ApiCallback<UcccResponse<ContactBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ContactBean>> call, Response<UcccResponse<ContactBean>> response) {
                    ContactEvent event;
                    UcccResponse<ContactBean> ucccResponse = response.body();
                    if (ucccResponse.getObject() == null || ucccResponse.getObject().getInfo() == null) {
                        return;
                    }
                    ContactBean contactBean = ucccResponse.getObject().getInfo();
                    // Checks the id as well as null; a contact without an id goes to onFailure
                    // instead of being stored.
                    if (contactBean == null || StringUtils.isEmpty(contactBean.getId())) {
                        onFailure(new RetrofitThrowable());
                        return;
                    }
                    String name = contactBean.getFirstLetter();
                    // Examples: "bob" starts with 98, and minus 32 gives 66, stored as "B"; "Zoe"
                    // keeps 'Z'; a digit, a CJK character or an empty name becomes '#'. setLetter
                    // receives the int code, such as 66 or 35.
                    int ch = StringUtils.isEmpty(name) ? '#' : name.charAt(0);
                    // 首字母统一为大写,非字母归为 '#'
                    if (ch > 'Z' || ch < 'A') {
                        if (ch >= 'a' && ch <= 'z') {
                            ch -= 32;
                        } else {
                            ch = '#';
                        }
                    }
                    contactBean.setFirstLetter(String.valueOf((char) ch));
                    contactBean.setLetter(ch);

                    // Stored under the member value from the response; if the write fails, the
                    // failure event is posted instead of the data event.
                    if (!RealmBusiness.getInstance().updateConnectContact(contactBean, contactBean.getMember())) {
                        onFailure(new RetrofitThrowable());
                        return;
                    }
                    event = new ContactEvent(0, CONNECT_CONTACT_DETAIL, contactBean);
                    // The resource id goes on both the success and failure events whenever it is
                    // not "0", so a subscriber can pair the reply with its request.
                    if (!"0".equals(resourceId)) {
                        event.setResourceId(resourceId);
                    }
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable error) {
                    ContactEvent event = new ContactEvent(CONNECT_CONTACT_DETAIL);
                    if (!"0".equals(resourceId)) {
                        event.setResourceId(resourceId);
                    }
                    EventBus.getDefault().post(event);
                }
            });

        } catch (Exception ex) {
            // Setup errors, such as a missing params[1], post the failure event with the same
            // resource-id rule.
            ex.printStackTrace();
            ContactEvent event = new ContactEvent(CONNECT_CONTACT_DETAIL);
            if (!"0".equals(resourceId)) {
                event.setResourceId(resourceId);
            }
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 创建联系人
     */
    private void connectContactCreate() {
        try {
            // params[1] is sent as the new contact body; the stored and posted contact is the
            // server's reply, not this input.
            final ContactBean contact = (ContactBean) params[1];

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService
                    .RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            Call<UcccResponse<ContactBean>> call = apiService.createContact(tenantId, userId, contact);
            call.enqueue(new ApiCallback<UcccResponse<ContactBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ContactBean>> call, Response<UcccResponse<ContactBean>> response) {
                    UcccResponse<ContactBean> ucccResponse = response.body();
                    if (ucccResponse.getObject() == null || ucccResponse.getObject().getInfo() == null) {
                        return;
                    }
                    ContactBean contact = ucccResponse.getObject().getInfo();
                    // The member value from the reply decides how the contact is stored; if the
                    // write fails, the failure event is posted.
                    if (!RealmBusiness.getInstance().updateConnectContact(contact, contact.getMember())) {
                        onFailure(new RetrofitThrowable());
                        return;
                    }
                    ContactEvent event = new ContactEvent(0, CONNECT_CONTACT_CREATE, contact);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable error) {
                    ContactEvent event = new ContactEvent(CONNECT_CONTACT_CREATE);
                    EventBus.getDefault().post(event);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            ContactEvent event = new ContactEvent(CONNECT_CONTACT_CREATE);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 编辑联系人
     */
    private void connectContactEdit() {
        try {
            // params[1] is sent under its own id; as with create, the stored and posted contact is
            // the one the server returns.
            final ContactBean contact = (ContactBean) params[1];
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService
                    .RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            Call<UcccResponse<ContactBean>> call = apiService.editContact(tenantId, userId, contact.getId(), contact);
            call.enqueue(new ApiCallback<UcccResponse<ContactBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ContactBean>> call, Response<UcccResponse<ContactBean>> response) {
                    UcccResponse<ContactBean> ucccResponse = response.body();
                    if (ucccResponse.getObject() == null || ucccResponse.getObject().getInfo() == null) {
                        return;
                    }
                    ContactBean contact = ucccResponse.getObject().getInfo();
                    // If the local write fails, the success event is replaced by the key-only
                    // failure event.
                    if (!RealmBusiness.getInstance().updateConnectContact(contact, contact.getMember())) {
                        onFailure(new RetrofitThrowable());
                        return;
                    }
                    ContactEvent event = new ContactEvent(0, CONNECT_CONTACT_EDIT, contact);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable error) {
                    ContactEvent event = new ContactEvent(CONNECT_CONTACT_EDIT);
                    EventBus.getDefault().post(event);
                }
            });

        } catch (Exception ex) {
            // Any setup exception posts the same key-only event as a failed request.
            ex.printStackTrace();
            ContactEvent event = new ContactEvent(CONNECT_CONTACT_EDIT);
            EventBus.getDefault().post(event);
        }
    }
}
