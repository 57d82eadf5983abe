/*
 * Fetches and updates staff, company structure, group, agent group and common-screening data
 * through RemoteApi, using Retrofit Call.enqueue with ApiCallback rather than RxJava, and reports
 * results on the default EventBus. Every method but agentGroups reads the tenant id from
 * preferences; the two screening calls also read the user id, while the other inputs arrive as
 * positional Object arguments that each method casts. The staff list and the common screens are
 * also written to BusinessDatabase. Apart from staffSearch, whose replies go to a callback the
 * caller supplies, callback failures and exceptions thrown while building a request post an event
 * of the same type the success path uses, built with no payload. RetrofitConfig is used here
 * without a converter factory.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.api.RemoteApi;
import com.gartemex.jingle.module.business.StaffBusiness;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.entity.bean.AgentGroup;
import com.gartemex.jingle.module.entity.bean.CommonScreen;
import com.gartemex.jingle.module.entity.bean.CompanyBean;
import com.gartemex.jingle.module.entity.bean.Group;
import com.gartemex.jingle.module.entity.event.AgentGroupEvent;
import com.gartemex.jingle.module.entity.event.CommonScreenEvent;
import com.gartemex.jingle.module.entity.event.CompanyEvent;
import com.gartemex.jingle.module.entity.event.GroupEvent;
import com.gartemex.jingle.module.entity.event.ProfileInfoEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class EmployeesBusiness implements StaffBusiness {

    /**
     * The optional params[0] is a keyword, sent only when it is present and not empty, so
     * getStaffList() and getStaffList("") send the same query. The other keys are fixed: limit as
     * the string "1000", and isContainsGroupRole, isAll and active as true. If params[0] is not a
     * String, the cast throws and the catch below posts an empty event.
     */
    @Override
    public void getStaffList(Object... params) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");

            HashMap<String, Object> map = new HashMap<>();
            if (null != params && params.length > 0 && !StringUtils.isEmpty((String) params[0])) {
                map.put("keyword", params[0]);
            }
            map.put("limit", "1000");
            map.put("isContainsGroupRole", true);
            map.put("isAll", true);
            map.put("active", true);

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();

            // enqueue sends the request asynchronously and returns at once. The callbacks run
            // later, so the catch below covers only failures while building and enqueuing the
            // request.
            HttpRetrofitService.getInstance()
                    .createService(RemoteApi.class, config)
                    .getTenantUserProfiles(tenantId, map)
                    .enqueue(new ApiCallback<UcccResponse<List<ProfileInfo>>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<List<ProfileInfo>>> call, Response<UcccResponse<List<ProfileInfo>>> response) {
                            UcccResponse<List<ProfileInfo>> ucccResponse = response.body();
                            // The list is cached before the event is posted, so a subscriber that
                            // reads BusinessDatabase on the event sees the new data. A null body
                            // or object posts nothing, and a null info list is still passed to
                            // saveProfileList and to the event.
                            if (ucccResponse != null && ucccResponse.getObject() != null) {
                                List<ProfileInfo> userProfileList = ucccResponse.getObject().getInfo();
                                BusinessDatabase.getInstance().saveProfileList(userProfileList);
                                ProfileInfoEvent event = new ProfileInfoEvent(0, userProfileList);
                                EventBus.getDefault().post(event);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            ProfileInfoEvent event = new ProfileInfoEvent();
                            EventBus.getDefault().post(event);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ProfileInfoEvent event = new ProfileInfoEvent();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * params[0] is the user id to look up, and the info parameter joins two entries of
     * AppConfig.PERMISSION_SCOPES with a comma. The result is posted as a bare ProfileInfo, not
     * wrapped in an event, and failures post a new, empty ProfileInfo instead.
     */
    @Override
    public void getStaffDetail(Object... params) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");

            String userId = (String) params[0];
            HashMap map = new HashMap<>();
            map.put("tenantId", tenantId);
            map.put("info", AppConfig.PERMISSION_SCOPES[2] + "," + AppConfig.PERMISSION_SCOPES[3]);

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();

            HttpRetrofitService.getInstance()
                    .createService(RemoteApi.class, config)
                    .getUserProfileById(userId, map)
                    .enqueue(new ApiCallback<UcccResponse<ProfileInfo>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<ProfileInfo>> call, Response<UcccResponse<ProfileInfo>> response) {
                            UcccResponse<ProfileInfo> ucccResponse = response.body();
                            if (ucccResponse != null && ucccResponse.getObject() != null) {
                                ProfileInfo userProfile = ucccResponse.getObject().getInfo();
                                if (null != userProfile) {
                                    EventBus.getDefault().post(userProfile);
                                } else {
                                    // A reply without a profile goes through onFailure, so it
                                    // posts the same empty ProfileInfo as a transport failure. A
                                    // null body or object, by contrast, posts nothing.
                                    onFailure(new RetrofitThrowable());
                                }
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            ProfileInfo userProfile = new ProfileInfo();
                            EventBus.getDefault().post(userProfile);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ProfileInfo userProfile = new ProfileInfo();
            EventBus.getDefault().post(userProfile);
        }
    }

    /**
     * params[0] must be the caller's ApiCallback and params[1] the keyword, which is put in the
     * map even when null or empty; the other query keys match getStaffList. Replies reach only
     * that callback, and the bus sees a ProfileInfoEvent only when setup throws.
     */
    @Override
    public void staffSearch(Object... params) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            ApiCallback<UcccResponse<List<ProfileInfo>>> userProfileListener = (ApiCallback<UcccResponse<List<ProfileInfo>>>) params[0];
            HashMap<String, Object> map = new HashMap<>();
            map.put("limit", "1000");
            map.put("isContainsGroupRole", true);
            map.put("isAll", true);
            map.put("active", true);
            map.put("keyword", params[1]);

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();

            HttpRetrofitService.getInstance()
                    .createService(RemoteApi.class, config)
                    .getTenantUserProfiles(tenantId, map)
                    .enqueue(userProfileListener);
        } catch (Exception e) {
            e.printStackTrace();
            ProfileInfoEvent event = new ProfileInfoEvent();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * params[0] is the user id, sent with the tenant id to getGroupInfo. Success and failure both
     * post a CompanyEvent tagged staff_company_structure, except when the body or object is null,
     * which posts nothing.
     */
    @Override
    public void staffCompanyStructure(Object... params) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            final String userId = (String) params[0];

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();

            HttpRetrofitService.getInstance()
                    .createService(RemoteApi.class, config)
                    .getGroupInfo(tenantId, userId)
                    .enqueue(new ApiCallback<UcccResponse<CompanyBean>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<CompanyBean>> call, Response<UcccResponse<CompanyBean>> response) {
                            UcccResponse<CompanyBean> ucccResponse = response.body();
                            if (ucccResponse != null && ucccResponse.getObject() != null) {
                                CompanyBean company = ucccResponse.getObject().getInfo();
                                CompanyEvent ucccResponseCompanyEvent = new CompanyEvent(0, company);
                                ucccResponseCompanyEvent.setMethod("staff_company_structure");
                                EventBus.getDefault().post(ucccResponseCompanyEvent);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            CompanyEvent ucccResponseCompanyEvent = new CompanyEvent();
                            ucccResponseCompanyEvent.setMethod("staff_company_structure");
                            EventBus.getDefault().post(ucccResponseCompanyEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            CompanyEvent ucccResponseCompanyEvent = new CompanyEvent();
            ucccResponseCompanyEvent.setMethod("staff_company_structure");
            EventBus.getDefault().post(ucccResponseCompanyEvent);
        }
    }

    /**
     * Asks for active groups, with active sent as the string "1" and a limit of 100000, so up to
     * that many groups come back in one request.
     */
    @Override
    public void groupList(Object... params) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            HashMap<String, Object> map = new HashMap<>();
            map.put("active", "1");
            map.put("limit", 100000);

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();

            HttpRetrofitService.getInstance()
                    .createService(RemoteApi.class, config)
                    .getTenantGroups(tenantId, map)
                    .enqueue(new ApiCallback<UcccResponse<List<Group>>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<List<Group>>> call, Response<UcccResponse<List<Group>>> response) {
                            UcccResponse<List<Group>> ucccResponse = response.body();
                            if (ucccResponse != null && ucccResponse.getObject() != null && ucccResponse.getObject().getInfo() != null) {
                                // The cast requires the deserialized list to be an ArrayList. On
                                // failure the GroupEvent carries no method tag, unlike the
                                // group_list success event.
                                ArrayList<Group> groupList = (ArrayList<Group>) ucccResponse.getObject().getInfo();
                                GroupEvent ucccResponseGroupEvent = new GroupEvent(groupList);
                                ucccResponseGroupEvent.setMethod("group_list");
                                EventBus.getDefault().post(ucccResponseGroupEvent);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            GroupEvent ucccResponseGroupEvent = new GroupEvent();
                            EventBus.getDefault().post(ucccResponseGroupEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            GroupEvent ucccResponseGroupEvent = new GroupEvent();
            EventBus.getDefault().post(ucccResponseGroupEvent);
        }
    }

    /**
     * params[0] is the screen type and params[1] a list of CommonScreen entries. The list is sent
     * to the server and, once the server accepts it, saved locally with the current time as its
     * timestamp; the callback reads params[1] again for that.
     */
    @Override
    public void commonScreenUsers(Object... params) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");

            HashMap map = new HashMap<>();
            map.put("type", params[0]);
            map.put("commonScreeningUsers", params[1]);

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();

            HttpRetrofitService.getInstance()
                    .createService(RemoteApi.class, config)
                    .updateCommonScreening(tenantId, userId, map)
                    .enqueue(new ApiCallback<UcccResponse>() {
                        @Override
                        public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                            // onSuccess does not inspect the response body. Only a true result
                            // from saveScreens counts as success, and false goes through
                            // onFailure, so subscribers see the same payload-free event as for a
                            // network failure.
                            boolean result = BusinessDatabase.getInstance().saveScreens((ArrayList<CommonScreen>) params[1], System.currentTimeMillis());
                            if (result) {
                                CommonScreenEvent event = new CommonScreenEvent(0);
                                event.setMethod("common_screen_users");
                                EventBus.getDefault().post(event);
                            } else {
                                onFailure(new RetrofitThrowable());
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            CommonScreenEvent event = new CommonScreenEvent();
                            event.setMethod("common_screen_users");
                            EventBus.getDefault().post(event);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            CommonScreenEvent event = new CommonScreenEvent();
            event.setMethod("common_screen_users");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * params[0] is the screen type and must be an Integer, because it is later cast to int;
     * params[1] is the updatedAt value sent to the server.
     */
    @Override
    public void commonScreening(Object... params) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");

            HashMap<String, Object> map = new HashMap<>();
            map.put("type", params[0]);
            map.put("updatedAt", params[1]);

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();

            HttpRetrofitService.getInstance()
                    .createService(RemoteApi.class, config)
                    .getCommonScreeningUsers(tenantId, userId, map)
                    .enqueue(new ApiCallback<UcccResponse<List<CommonScreen>>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<List<CommonScreen>>> call, Response<UcccResponse<List<CommonScreen>>> response) {
                            // 更新本地标准筛选条件
                            UcccResponse<List<CommonScreen>> ucccResponse = response.body();
                            // A non-null list replaces every local screen of this type: an empty
                            // list only clears them, and a non-empty one is saved with its first
                            // entry's updatedAt as the stored timestamp. For example, a reply of
                            // three screens of type 2 deletes type 2 locally, then saves the three
                            // with the first one's updatedAt. A null body, object or list leaves
                            // local data untouched.
                            if (ucccResponse != null && ucccResponse.getObject() != null) {
                                ArrayList<CommonScreen> list = (ArrayList<CommonScreen>) ucccResponse.getObject().getInfo();
                                if (list != null) {
                                    BusinessDatabase.getInstance().deleteScreensByType((int) params[0]);
                                }
                                if (list != null && list.size() > 0) {
                                    BusinessDatabase.getInstance().saveScreens(list, list.get(0).getUpdatedAt());
                                }
                            }
                            // This event, carrying the type, is posted on every onSuccess even
                            // when nothing was stored, so it signals that the request completed
                            // rather than that the data changed.
                            CommonScreenEvent event = new CommonScreenEvent(0, (int) params[0]);
                            event.setMethod("common_screening");
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            CommonScreenEvent event = new CommonScreenEvent();
                            event.setMethod("common_screening");
                            EventBus.getDefault().post(event);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            CommonScreenEvent event = new CommonScreenEvent();
            event.setMethod("common_screening");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Takes no arguments and sends no tenant or user id. A reply without an info list posts the
     * same empty AgentGroupEvent as a failure, so both branches of onSuccess post an event.
     */
    @Override
    public void agentGroups(Object... params) {
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();

            HttpRetrofitService.getInstance()
                    .createService(RemoteApi.class, config)
                    .getAgentGroups()
                    .enqueue(new ApiCallback<UcccResponse<List<AgentGroup>>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<List<AgentGroup>>> call, Response<UcccResponse<List<AgentGroup>>> response) {
                            UcccResponse<List<AgentGroup>> ucccResponse = response.body();
                            if (ucccResponse != null && ucccResponse.getObject() != null && ucccResponse.getObject().getInfo() != null) {
                                List<AgentGroup> agentGroups = ucccResponse.getObject().getInfo();
                                AgentGroupEvent event = new AgentGroupEvent(agentGroups);
                                EventBus.getDefault().post(event);
                            } else {
                                AgentGroupEvent event = new AgentGroupEvent();
                                EventBus.getDefault().post(event);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            AgentGroupEvent event = new AgentGroupEvent();
                            EventBus.getDefault().post(event);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            AgentGroupEvent event = new AgentGroupEvent();
            EventBus.getDefault().post(event);
        }
    }
}
