/*
 * Sends contact operations (delete, list, detail, create, edit and search) to the remote API and
 * reports each outcome by posting a ContactEvent on the default EventBus. Each event carries a
 * method string that subscribers use to tell the operations apart. Every method reads the tenant
 * id and user id from PreferenceUtils, builds a service with the SalesClueManager converter
 * factory, and enqueues an asynchronous call. Arguments arrive as an untyped varargs array whose
 * positions each method casts. Success events carry code 0 and a contact or list, while failure
 * events use the no-argument constructor; search instead passes the raw response to a callback
 * supplied by the caller.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.business.ContactBusiness;
import com.gartemex.jingle.module.api.RemoteApi;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.event.ContactEvent;
import com.gartemex.jingle.module.entity.params.ConsumerParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds no fields, so each call rebuilds its config and service from scratch and nothing carries
 * over between calls.
 */
public class LinkmanBusiness implements ContactBusiness {

    /**
     * 删除联系人
     */
    @Override
    public void deleteContacts(Object... params) {
        // Any exception thrown while preparing or enqueueing is caught below and turned into a
        // failure event so subscribers still get a reply. This includes a ClassCastException or
        // ArrayIndexOutOfBoundsException from reading params[0].
        try {
            String tenantId =  PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            // params[0] must be the ContactBean to delete, and its id selects the server record.
            // It is final so the anonymous callback can capture it.
            final ContactBean contact =(ContactBean) params[0];
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, retrofitConfig)
                    .deleteUserContact(tenantId,userId,contact.getId())
                    .enqueue(new ApiCallback<UcccResponse>() {
                        @Override
                        public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                            // Posts the caller's own contact rather than anything from the
                            // response, so subscribers learn which contact was removed; the
                            // response content is never inspected.
                            ContactEvent event = new ContactEvent(0,contact);
                            event.setMethod("contact_contact_delete");
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onFailure(RetrofitThrowable retrofitThrowable) {
                            ContactEvent event = new ContactEvent();
                            event.setMethod("contact_contact_delete");
                            // Of the failure events in this class, only the delete failure copies
                            // the error description from the throwable.
                            event.setDescription(retrofitThrowable.getErrorDescription());
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public boolean isHandlerError(int errorCode) {
                            return false;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // No description here, since the exception never produced a RetrofitThrowable.
            ContactEvent event = new ContactEvent();
            event.setMethod("contact_contact_delete");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 获取联系人列表
     */
    @Override
    public void connectContactList(Object... params) {
        try {
            String tenantId =  PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            String ts = "0";
            // Query map for getUserContacts. Filters are added only when they hold a real value,
            // so the server sees the key as absent rather than as zero or an empty string.
            Map<String, Object> options = new HashMap<>();
            if (!"0".equals(ts)) {
                options.put("timestampAt", ts);
            }
            // params[0] must be an Integer, which the cast unboxes. A missing, null or non-integer
            // value throws and ends in the catch, which posts a failure event.
            int member = (int)params[0];
            ConsumerParams cp =null;
            // params[1] is optional. If it is missing or not a ConsumerParams, no paging or filter
            // keys are sent.
            if (params.length>1&&params[1] instanceof ConsumerParams){
                cp = (ConsumerParams)params[1];
            }
            options.put("member", member);
            options.put("userId", userId);
            options.put("ordCreatedAt", "DESC");
            if (cp != null) {
                // limit and offset pass through unchanged here, whereas contactSearch multiplies
                // the limit by 5.
                options.put("limit", cp.getLimit());
                options.put("offset", cp.getOffset());
                if (!StringUtils.isEmpty(cp.getOwnerId())) {
                    options.put("ownerId", cp.getOwnerId());
                }
                // Zero means unset for the three time filters, so 0 is never sent. Any non-zero
                // value is sent, a negative one included.
                if (cp.getActivedAt()!=0) {
                    options.put("activedAt", cp.getActivedAt());
                }
                if (cp.getUpdatedAt()!=0) {
                    options.put("updatedAt", cp.getUpdatedAt());
                }
                if (cp.getCreatedAt()!=0) {
                    options.put("createdAt", cp.getCreatedAt());
                }
                if (!StringUtils.isEmpty(cp.getCustomerId())) {
                    options.put("customerId", cp.getCustomerId());
                }
            }

            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, retrofitConfig)
                    .getUserContacts(tenantId,userId,options)
                    .enqueue(new ApiCallback<UcccResponse<List<ContactBean>>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<List<ContactBean>>> call, Response<UcccResponse<List<ContactBean>>> response) {
                            UcccResponse<List<ContactBean>> data = response.body();
                            // When the response has no object or no info list, the failure
                            // event is posted, so a subscriber waiting on "connect_contact_list"
                            // still gets a reply.
                            if (data.getObject()!=null&&data.getObject().getInfo()!=null) {
                                List<ContactBean> list = data.getObject().getInfo();
                                // The list is posted exactly as returned, without the first-letter
                                // normalisation that connectContactDetail applies.
                                ContactEvent event = new ContactEvent(0,list);
                                event.setMethod("connect_contact_list");
                                EventBus.getDefault().post(event);
                            }else {
                                onFailure(new RetrofitThrowable());
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable retrofitThrowable) {
                            // Carries no description, so subscribers only learn that the list
                            // request produced no data.
                            ContactEvent event = new ContactEvent();
                            event.setMethod("connect_contact_list");
                            EventBus.getDefault().post(event);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ContactEvent event = new ContactEvent();
            event.setMethod("connect_contact_list");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 联系人详情
     */
    @Override
    public void connectContactDetail(Object... params) {
        // Optional params[1] is a resource id echoed back on the event so a subscriber can match
        // the reply to its request. "0" means none, and in that case nothing is set on the event.
        // The id is read only when exactly two arguments are given. It is cast before the try, so
        // a wrong type here throws to the caller instead of becoming a failure event.
        String resouceId = "0";
        if (params.length==2) {
            resouceId =(String)params[1];
        }
        try {
            String tenantId =  PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            // Only the id of params[0] is used; the event carries the contact returned by the
            // server instead.
            ContactBean contact =(ContactBean) params[0];
            Map<String, Object> options = new HashMap<>();
            options.put("userId", userId);
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            // Copy that the anonymous callback can capture, since resouceId is reassigned above
            // and so is not effectively final.
            String finalResouceId = resouceId;
            HttpRetrofitService.getInstance().createService(RemoteApi.class, retrofitConfig)
                    .getUserContact(tenantId,userId,contact.getId(),options)
                    .enqueue(new ApiCallback<UcccResponse<ContactBean>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<ContactBean>> call, Response<UcccResponse<ContactBean>> response) {
                            UcccResponse<ContactBean> result = response.body();
                            if (result.getObject()!=null&&result.getObject().getInfo()!=null) {
                                ContactBean contact = result.getObject().getInfo();
                                // A returned contact without an id is reported as a failure.
                                if (contact!=null&&!StringUtils.isEmpty(contact.getId())) {
                                    // index letter: uppercase A-Z, anything else becomes '#'
                                    String firstletter = contact.getFirstLetter();
                                    char letter;
                                    if (!StringUtils.isEmpty(firstletter)) {
                                        letter = firstletter.charAt(0);
                                    }else {
                                        letter = '#';
                                    }
                                    // Example: 'm' (109) is above 'Z' and within a–z, so
                                    // subtracting 32 gives 'M' (77). '3' (51) is below 'A' and
                                    // becomes '#'. A missing first letter starts as '#' and stays
                                    // '#', and 'K' passes through untouched.
                                    if (letter > 'Z' || letter < 'A') {
                                        if (letter >= 'a' && letter <= 'z') {
                                            letter = (char) (letter - 32);
                                        } else {
                                            letter = '#';
                                        }
                                    }
                                    contact.setFirstLetter(String.valueOf(letter));
                                    // The letter is also stored as its char code, for example 65
                                    // for 'A' and 35 for '#'.
                                    contact.setLetter((int)letter);
                                    ContactEvent event = new ContactEvent(0,contact);
                                    event.setMethod("connect_contact_detail");
                                    if (!"0".equals(finalResouceId)) {
                                        event.setResourceId(finalResouceId);
                                    }
                                    EventBus.getDefault().post(event);
                                }else {
                                    onFailure(new RetrofitThrowable());
                                }
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable retrofitThrowable) {
                            ContactEvent event = new ContactEvent();
                            event.setMethod("connect_contact_detail");
                            if (!"0".equals(finalResouceId)) {
                                event.setResourceId(finalResouceId);
                            }
                            EventBus.getDefault().post(event);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ContactEvent event = new ContactEvent();
            event.setMethod("connect_contact_detail");
            if (!"0".equals(resouceId)) {
                event.setResourceId(resouceId);
            }
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 创建联系人
     */
    @Override
    public void connectContactCreate(Object... params) {
        try {
            String tenantId =  PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            // params[0] is the new contact and is sent as the request body. The success event
            // carries the contact from the response, not the one sent.
            ContactBean contact =(ContactBean) params[0];
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, retrofitConfig)
                    .createUserContact(tenantId,userId,contact)
                    .enqueue(new ApiCallback<UcccResponse<ContactBean>>() {
                 @Override
                 public void onSuccess(Call<UcccResponse<ContactBean>> call, Response<UcccResponse<ContactBean>> response) {
                     UcccResponse<ContactBean> result = response.body();
                     if (result.getObject()!=null&&result.getObject().getInfo()!=null) {
                         ContactBean contact = result.getObject().getInfo();
                         ContactEvent event = new ContactEvent(0,contact);
                         event.setMethod("contact_contact_create");
                         EventBus.getDefault().post(event);
                     }
                 }

                 @Override
                 public void onFailure(RetrofitThrowable retrofitThrowable) {
                     ContactEvent event = new ContactEvent();
                     event.setMethod("contact_contact_create");
                     EventBus.getDefault().post(event);
                 }
             });
        } catch (Exception e) {
            e.printStackTrace();
            ContactEvent event = new ContactEvent();
            event.setMethod("contact_contact_create");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 编辑联系人
     */
    @Override
    public void connectContactEdit(Object... params) {
        try {
            String tenantId =  PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            // params[0] supplies both the id used for the record and the body with the edited
            // fields.
            ContactBean contact =(ContactBean) params[0];
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, retrofitConfig)
                    .updateUserContact(tenantId,userId,contact.getId(),contact)
                    .enqueue(new ApiCallback<UcccResponse<ContactBean>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<ContactBean>> call, Response<UcccResponse<ContactBean>> response) {
                            UcccResponse<ContactBean> result = response.body();
                            if (result.getObject()!=null&&result.getObject().getInfo()!=null) {
                                ContactBean contact = result.getObject().getInfo();
                                // Posts the contact as the server returned it after the update,
                                // not the object passed in.
                                ContactEvent event = new ContactEvent(0,contact);
                                event.setMethod("contact_contact_edit");
                                EventBus.getDefault().post(event);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable retrofitThrowable) {
                            ContactEvent event = new ContactEvent();
                            event.setMethod("contact_contact_edit");
                            EventBus.getDefault().post(event);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ContactEvent event = new ContactEvent();
            event.setMethod("contact_contact_edit");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 搜索联系人
     */
    @Override
    public void contactSearch(Object... params) {
        // Unlike the other methods, the preference reads and argument checks happen outside the
        // try, and results go to the caller's ApiCallback instead of an event. Only a failure
        // while building or enqueueing the request posts a contact_search event.
        String tenantId =  PreferenceUtils.getString("sptool_tenant_id", "");
        String userId = PreferenceUtils.getString("user_id", "");
        ConsumerParams cp = null;
        // params[2], when it is a ConsumerParams, supplies paging, filters and the keyword. At
        // least two arguments are required, because params[0] and params[1] are read below without
        // a length check.
        if (params.length>2&&params[2] instanceof ConsumerParams) {

            cp = (ConsumerParams) params[2];
        }
        // Returns with no callback and no event unless params[0] is an ApiCallback and params[1]
        // an Integer, so a caller passing other arguments gets no reply at all.
        if (!(params[0] instanceof ApiCallback) || !(params[1] instanceof Integer)) {
            return;
        }
        ApiCallback onApiFinish = (ApiCallback) params[0];
        int member = (int) params[1];
        try {
            Map<String, Object> options = new HashMap<>();
            // No userId key is added to the query here, unlike connectContactList; the user id is
            // still passed as an argument to getUserContacts.
            options.put("member", member);
            if (cp!=null) {
                // Fetches five times the page size while keeping the offset unchanged. For
                // example, a limit of 20 requests 100 contacts.
                options.put("limit", cp.getLimit()*5);
                options.put("offset", cp.getOffset());
                if (!StringUtils.isEmpty(cp.getOwnerId())) {
                    options.put("ownerId", cp.getOwnerId());
                }
                if (cp.getActivedAt()!=0) {
                    options.put("activedAt", cp.getActivedAt());
                }
                if (cp.getUpdatedAt()!=0) {
                    options.put("updatedAt", cp.getUpdatedAt());
                }
                if (cp.getCreatedAt()!=0) {
                    options.put("createdAt", cp.getCreatedAt());
                }
                if (!StringUtils.isEmpty(cp.getCustomerId())) {
                    options.put("customerId", cp.getCustomerId());
                }
                // Only search sends a keyword. An empty keyword adds nothing, which leaves a plain
                // filtered list request.
                if (!StringUtils.isEmpty(cp.getKeyword())) {
                    options.put("keyword", cp.getKeyword());
                }
            }

            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, retrofitConfig)
                    .getUserContacts(tenantId,userId,options)
                    .enqueue(onApiFinish);
        } catch (Exception e) {
            e.printStackTrace();
            ContactEvent event = new ContactEvent();
            event.setMethod("contact_search");
            EventBus.getDefault().post(event);
        }
    }
}
