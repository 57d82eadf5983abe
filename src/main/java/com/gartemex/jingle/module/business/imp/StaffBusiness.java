/*
 * Sends staff, company, group and common-contact requests for the current tenant and reports the
 * results by EventBus or through a callback that the caller passes in. Each public method reads
 * its arguments from a positional Object[], builds a query map, creates an ApiService through the
 * HttpRetrofitService singleton and enqueues one call. The inherited tenantId, and the inherited
 * userId for the two common-contact methods, are read when each request is built. The
 * common-contact pair also shares BusinessDatabase: commonScreenUsers saves the marked list once
 * the server accepts it, and commonScreening replaces the cached list of one type with the
 * server's copy.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.business.BaseBusiness;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.api.ApiService;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.entity.bean.CommonScreen;
import com.gartemex.jingle.module.entity.bean.CompanyBean;
import com.gartemex.jingle.module.entity.bean.Group;
import com.gartemex.jingle.module.entity.event.CommonScreenEvent;
import com.gartemex.jingle.module.entity.event.CompanyEvent;
import com.gartemex.jingle.module.entity.event.GroupEvent;
import com.gartemex.jingle.module.entity.event.ProfileInfoEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Requests here pass the inherited tenantId (and userId where used), and the RetrofitConfig is
 * built without setting the converter factory that SaleClueBusiness sets.
 */
public class StaffBusiness extends BaseBusiness {

    /**
     * 获取联系人选择列表
     */
    public void staffSearch(final Object[] params) {
        try {
            // params: [0] an ApiCallback and [1] the search keyword. A wrong type in [0] throws a
            // ClassCastException here, which the catch below turns into an empty ProfileInfoEvent.
            ApiCallback httpCallback = (ApiCallback) params[0];
            Map<String, Object> map = new HashMap<>();
            // The limit is sent as the string "1000", while other queries in this class use
            // numbers.
            map.put("limit", "1000");
            map.put("isContainsGroupRole", true);
            map.put("isAll", true);
            map.put("active", true);
            map.put("keyword", params[1]);
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            // The caller's callback receives both outcomes of the HTTP call, and this method posts
            // no event for them. The catch below reports only failures to build or enqueue the
            // call, and it never notifies that callback.
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig).searchStaff(tenantId, map).enqueue(httpCallback);
        } catch (Exception e) {
            e.printStackTrace();

            ProfileInfoEvent profileInfoEvent = new ProfileInfoEvent();
            EventBus.getDefault().post(profileInfoEvent);
        }
    }

    /**
     * 获取公司架构
     */
    public void staffCompanyStructure(final Object[] params) {
        try {
            // params: [0] the user id for the structure request. Unlike the common-contact
            // methods, this one does not use the inherited userId.
            String userId = (String) params[0];
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig).getCompanyStructure(tenantId, userId).enqueue(new ApiCallback<UcccResponse<CompanyBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<CompanyBean>> call, Response<UcccResponse<CompanyBean>> response) {
                    UcccResponse<CompanyBean> body = response.body();
                    // A null body or object returns without posting anything, so subscribers get
                    // neither success nor failure. A null info is posted as is.
                    if (body == null || body.getObject() == null) {
                        return;
                    }
                    CompanyBean companyBean = body.getObject().getInfo();
                    CompanyEvent companyEvent = new CompanyEvent(0, Mode.STAFF_COMPANY_STRUCTURE, companyBean);
                    EventBus.getDefault().post(companyEvent);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    // The failure event carries only the mode. Subscribers can tell it apart from
                    // a success only by the fields that the two constructors set.
                    CompanyEvent companyEvent = new CompanyEvent(Mode.STAFF_COMPANY_STRUCTURE);
                    EventBus.getDefault().post(companyEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CompanyEvent companyEvent = new CompanyEvent(Mode.STAFF_COMPANY_STRUCTURE);
            EventBus.getDefault().post(companyEvent);
        }
    }

    /**
     * 联系人分组数据
     */
    public void getGroup(final Object[] params) {
        try {
            Map<String, Object> map = new HashMap<>();
            // Here active is sent as the string "1", while staffSearch sends the boolean true for
            // the same key.
            map.put("active", "1");
            // A limit of 100000 is meant to fetch every active group in one request, with no
            // paging.
            map.put("limit", 100000);
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig).getGroups(tenantId, map).enqueue(new ApiCallback<UcccResponse<List<Group>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<Group>>> call, Response<UcccResponse<List<Group>>> response) {
                    UcccResponse<List<Group>> body = response.body();
                    // Missing data returns silently, as in staffCompanyStructure; no failure event
                    // is posted.
                    if (body == null || body.getObject() == null || body.getObject().getInfo() == null) {
                        return;
                    }
                    // This cast requires the converter to deliver an ArrayList. It runs inside the
                    // callback, outside the try block, so a different List type throws there
                    // instead of posting the empty GroupEvent.
                    ArrayList<Group> data = (ArrayList<Group>) body.getObject().getInfo();
                    // The success event is built from the mode and data only, with no leading
                    // status argument, unlike the other success events in this class.
                    GroupEvent groupEvent = new GroupEvent(Mode.GROUP_LIST, data);
                    EventBus.getDefault().post(groupEvent);

                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    // Failure posts a GroupEvent with no mode or data.
                    GroupEvent groupEvent = new GroupEvent();
                    EventBus.getDefault().post(groupEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            GroupEvent groupEvent = new GroupEvent();
            EventBus.getDefault().post(groupEvent);
        }
    }

    /**
     * 标记常用联系人
     **/
    public void commonScreenUsers(final Object[] params) {

        try {
            Map<String, Object> map = new HashMap<>();
            // params: [0] the screen type and [1] the list sent as commonScreeningUsers. On
            // success, [1] is also cast to ArrayList<CommonScreen> for the local save, so it must
            // be one.
            map.put("type", params[0]);
            map.put("commonScreeningUsers", params[1]);

            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig).markCommonScreenUsers(tenantId, userId, map).enqueue(new ApiCallback<UcccResponse>() {
                // On success, the list is saved with the device clock as its timestamp, whereas
                // commonScreening stores the updatedAt of the server's first item.
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {

                    // If the server accepts but the local save returns false, the call is reported
                    // as a failure even though the server already holds the change.
                    if (BusinessDatabase.getInstance().saveScreens((ArrayList<CommonScreen>) params[1], System.currentTimeMillis())) {
                        CommonScreenEvent commonScreeningEvent = new CommonScreenEvent(0, Mode.COMMON_SCREEN_USERS);
                        EventBus.getDefault().post(commonScreeningEvent);
                    } else {
                        // A failed local save goes through the same onFailure path as a network
                        // error, so both post the same CommonScreenEvent.
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    CommonScreenEvent commonScreeningEvent = new CommonScreenEvent(Mode.COMMON_SCREEN_USERS);
                    EventBus.getDefault().post(commonScreeningEvent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            CommonScreenEvent commonScreeningEvent = new CommonScreenEvent(Mode.COMMON_SCREEN_USERS);
            EventBus.getDefault().post(commonScreeningEvent);
        }
    }

    /**
     * 获取常用联系人列表
     */
    public void commonScreening(final Object[] params) {
        try {
            Map<String, Object> map = new HashMap<>();
            // params: [0] the screen type and [1] the updatedAt query value. [0] must be an
            // Integer, because the callback unboxes it with (int) both to clear the cache and to
            // build the event, and those casts run outside this try.
            map.put("type", params[0]);
            map.put("updatedAt", params[1]);

            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig).getCommonScreening(tenantId, userId, map).enqueue(new ApiCallback<UcccResponse<List<CommonScreen>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<CommonScreen>>> call, Response<UcccResponse<List<CommonScreen>>> response) {
                    UcccResponse<List<CommonScreen>> body = response.body();
                    // When info is non-null, every cached screen of that type is deleted before
                    // the save, so the reply replaces the cache rather than merging into it. An
                    // empty list therefore clears the type and stores nothing. A null info leaves
                    // the cache as it was.
                    if (body != null && body.getObject() != null) {
                        ArrayList<CommonScreen> data = (ArrayList<CommonScreen>) body.getObject().getInfo();

                        //缓存数据
                        if (data != null)
                            BusinessDatabase.getInstance().deleteScreensByType((int) params[0]);

                        // The cache timestamp is taken from the first element's updatedAt. For
                        // example, a list whose first item has updatedAt 1500 is stored under
                        // 1500, whatever the other items hold.
                        if (data != null && data.size() > 0)
                            BusinessDatabase.getInstance().saveScreens(data, data.get(0).getUpdatedAt());
                    }
                    // Success is posted even when the body or object is null, so subscribers
                    // cannot tell an empty reply from a refreshed cache.
                    CommonScreenEvent commonScreeningEvent = new CommonScreenEvent(0, Mode.COMMON_SCREENING, (int) params[0]);
                    // The success event carries the type from params[0], so subscribers can tell
                    // which list was refreshed.
                    EventBus.getDefault().post(commonScreeningEvent);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    // The failure event carries no type, so a subscriber waiting on several types
                    // cannot tell which fetch failed.
                    CommonScreenEvent commonScreeningEvent = new CommonScreenEvent(Mode.COMMON_SCREENING);
                    EventBus.getDefault().post(commonScreeningEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CommonScreenEvent commonScreeningEvent = new CommonScreenEvent(Mode.COMMON_SCREENING);
            EventBus.getDefault().post(commonScreeningEvent);
        }
    }
}
