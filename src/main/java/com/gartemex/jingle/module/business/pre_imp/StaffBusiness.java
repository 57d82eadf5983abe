/*
 * Fetches staff profiles from the REST API and reports results through the default EventBus.
 * setParameters reads the tenant id from preferences and keeps the Object[] of arguments.
 * doBusiness dispatches on the array's first element to the list or detail request. Both requests
 * are enqueued asynchronously with a default RetrofitConfig and cache what comes back in
 * DBBusiness. The list request posts a ProfileInfoEvent and records the cache's newest update time
 * in preferences, while the detail request posts a bare ProfileInfo.
 */
package com.gartemex.jingle.module.business.pre_imp;

import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.business.BaseBusiness;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.api.ApiService;
import com.gartemex.jingle.module.entity.event.ProfileInfoEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 员工 操作类
 *
 */
@Deprecated
public class StaffBusiness extends BaseBusiness {
    /**
     * Action keys expected in params[0]. The list key is also appended to the preference key that
     * stores the refresh timestamp.
     */
    public static final String STAFF_CONTACTS_DETAIL = "staff_contacts_detail";
    public static final String STAFF_CONTACTS_LIST = "staff_contacts_list";
    private String tenantId;
    /**
     * Kept unchanged when setParameters receives null, so the previous request's array is then
     * reused.
     */
    private Object[] params;

    @Override
    public void setParameters(Object parames) {
        super.setParameters(parames);
        tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
        if (parames != null) {
            params = (Object[]) parames;
        }
    }

    @Override
    public boolean doBusiness() {
        if (!super.doBusiness()) {
            return false;
        }

        // params[0] must be a non-null String. Any other action maps to -1, which matches no case,
        // so nothing is sent and true is still returned.
        String action = (String) params[0];
        int type;
        switch (action) {
            case STAFF_CONTACTS_LIST:
                type = 0;
                break;
            case STAFF_CONTACTS_DETAIL:
                type = 1;
                break;
            default:
                type = -1;
                break;
        }
        switch (type) {
            case 0:
                getStaffList();
                break;
            case 1:
                getStaffDetail();
                break;
        }
        return true;
    }

    /** 获取员工列表 **/
    private void getStaffList() {
        try {
            HashMap<String, Object> params2 = new HashMap<String, Object>();
            PreferenceUtils.getString("sptool_pull_refresh_timestamp_prefix"
                    + STAFF_CONTACTS_LIST, "0");
            // The keyword at params[1] is optional: it is sent only when the array has a second
            // element that is a non-empty String.
            if (params.length > 1 && !StringUtils.isEmpty((String) params[1])) {
                params2.put("keyword", params[1]);
            }

            // Fixed query values: a limit of 1000 sent as a string, and three flags always set to
            // true.
            params2.put("limit", "1000");
            params2.put("isContainsGroupRole", true);
            params2.put("isAll", true);
            params2.put("active", true);
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            // Unlike the sale requests, no converter factory is set, so the config's default one
            // parses the response.
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig)
                    .getStaffList(tenantId, params2)
                    .enqueue(new ApiCallback<UcccResponse<List<ProfileInfo>>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<List<ProfileInfo>>> call,
                                Response<UcccResponse<List<ProfileInfo>>> response) {
                            // 获取员工列表
                            UcccResponse<List<ProfileInfo>> resp = response.body();
                            // A null body or object posts nothing. A null info list is still
                            // passed to updateStaff and posted.
                            if (resp != null && resp.getObject() != null) {
                                List<ProfileInfo> staffList = resp.getObject().getInfo();
                                // The timestamp preference is rewritten only when updateStaff
                                // returns true. The stored value is DBBusiness's maximum update
                                // time as a decimal string, for example 1234 becomes "1234".
                                if (DBBusiness.getInstance().updateStaff(staffList)) {
                                    PreferenceUtils.putString("sptool_pull_refresh_timestamp_prefix"
                                            + STAFF_CONTACTS_LIST,
                                            String.valueOf(DBBusiness.getInstance().getMaxUpdateAt()));
                                }
                                ProfileInfoEvent event = new ProfileInfoEvent(0, staffList);
                                EventBus.getDefault().post(event);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            // The no-argument ProfileInfoEvent is the failure signal for both HTTP
                            // failure and exceptions while building the call.
                            ProfileInfoEvent profileInfoEvent = new ProfileInfoEvent();
                            EventBus.getDefault().post(profileInfoEvent);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            ProfileInfoEvent profileInfoEvent = new ProfileInfoEvent();
            EventBus.getDefault().post(profileInfoEvent);
        }
    }

    /** 获取员工详情 **/
    private void getStaffDetail() {
        try {
            // params[1] is the staff id passed to getStaffDetail.
            String id = (String) params[1];
            HashMap<String, Object> params2 = new HashMap<String, Object>();
            params2.put("tenantId", tenantId);
            // Joins entries 2 and 3 of AppConfig.PERMISSION_SCOPES with a comma, so that array
            // needs at least four entries.
            params2.put("info", AppConfig.PERMISSION_SCOPES[2] + "," + AppConfig.PERMISSION_SCOPES[3]);
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig)
                    .getStaffDetail(id, params2)
                    .enqueue(new ApiCallback<UcccResponse<ProfileInfo>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<ProfileInfo>> call,
                                Response<UcccResponse<ProfileInfo>> response) {
                            // 获取员工详情
                            UcccResponse<ProfileInfo> resp = response.body();
                            if (resp != null && resp.getObject() != null) {
                                ProfileInfo profileInfo = resp.getObject().getInfo();
                                if (profileInfo != null) {
                                    // 加入缓存
                                    DBBusiness.getInstance().updateStaffSingle(profileInfo);
                                    // The result is cached first and then posted as the
                                    // ProfileInfo itself, not wrapped in an event.
                                    EventBus.getDefault().post(profileInfo);
                                } else {
                                    // A missing info is treated as a failure, while a null body or
                                    // object posts nothing.
                                    onFailure(new RetrofitThrowable());
                                }
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            // Failure posts a newly constructed ProfileInfo, the same type as
                            // success, so one subscriber receives both and must tell them apart by
                            // content.
                            ProfileInfo profileInfo = new ProfileInfo();
                            EventBus.getDefault().post(profileInfo);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ProfileInfo profileInfo = new ProfileInfo();
            EventBus.getDefault().post(profileInfo);
        }

    }
}
