/*
 * Turns user-account requests (SMS code, startup data, password, phone, profile, user lists,
 * tenant profile and logout) into asynchronous REST calls made through HttpRetrofitService and
 * ApiService, and reports their outcomes on the default EventBus rather than through return
 * values. A caller first hands setParameters an Object[] whose element 0 is one of the type
 * constants below and whose later elements are that operation's arguments, then calls doBusiness,
 * which switches on the type. Most operations read the stored user id, tenant id and push client
 * id from PreferenceUtils, and some successful responses write fields back into preferences or
 * into the Realm store through RealmBusiness. Most operations post either a success event or a
 * failure event, and those wrapped in try/catch also turn an exception thrown while building the
 * request into the failure event.
 */
package com.gartemex.jingle.module.business.pre_imp;

import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.igexin.sdk.PushManager;
import com.gartemex.jingle.config.AppConstants;
import com.gartemex.jingle.common.util.CryptoUtil;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.business.BaseBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.api.ApiService;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.bean.UserBean;
import com.gartemex.jingle.module.entity.event.AppInitEvent;
import com.gartemex.jingle.module.entity.event.PermissionUserEvent;
import com.gartemex.jingle.module.entity.params.CheckCodeTask;
import com.gartemex.jingle.module.entity.params.DataInit;
import com.gartemex.jingle.module.entity.params.GetSmsCodeTask;
import com.gartemex.jingle.module.entity.params.ResetPasswordTask;
import com.gartemex.jingle.module.entity.params.UpdateInfo;
import com.gartemex.jingle.module.entity.response.AppInit;
import com.gartemex.jingle.module.entity.response.ProfileInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 备注：用户相关
 */
@Deprecated
public class UserBusiness extends BaseBusiness {

    private String TAG = "USER_BUSINESS";
    /**
     * Operation keys expected in params[0]. USER_LOGOUT, USER_DATA_INIT, USER_LIST and
     * PERMISSION_USER_LIST are also reused as the description of the events those operations post,
     * while SMSCODE_SEND and SMSCODE_FAILED are posted as bare string events.
     */
    public static final String USER_SENDCODE = "user_sendCode";
    public static final String SMSCODE_SEND = "smscode_send";
    public static final String SMSCODE_FAILED = "smscode_failed";
    public static final String USER_DATA_INIT = "user_data_init";
    public static final String USER_UPDATEPASSWORD = "user_updatePassword";
    public static final String TENANT_USER_INFO = "user_tenant_info";
    public static final String USER_UPDATE_INFO = "user_update_info";
    public static final String USER_MODIFY_PHONE = "user_modify_phone";
    public static final String USER_LIST = "user_list";
    public static final String PERMISSION_USER_LIST = "permission_user_list";
    public static final String USER_LOGOUT = "user_logout";

    /**
     * Holds the array given to setParameters. Index 0 selects the operation in doBusiness, and
     * indices 1 to 3 carry its arguments, whose count and meaning differ per operation: sendCode
     * and resetPhone read two strings, updateInfos reads three, and dataInit and userList read
     * one.
     */
    private Object[] params;

    @Override
    public void setParameters(Object parameters) {
        // The parent receives the raw value first. A null argument leaves params unchanged, so a
        // reused instance keeps its previous operation, and a non-array value fails the cast with
        // a ClassCastException.
        super.setParameters(parameters);
        if (parameters != null) {
            params = (Object[]) parameters;
        }
    }

    @Override
    public boolean doBusiness() {
        // The parent's doBusiness acts as a gate; when it returns false no request is made and
        // false is passed back to the caller.
        if (!super.doBusiness()) {
            return false;
        }

        // params[0] must be a String. A null type makes the string switch throw a
        // NullPointerException, which nothing here catches, while an unknown type falls to default
        // and still returns true.
        final String type = (String) params[0];
        switch (type) {
            case USER_SENDCODE:
                sendCode();
                break;
            case USER_DATA_INIT:
                dataInit();
                break;
            case USER_UPDATEPASSWORD:
                updatePassword();
                break;
            case TENANT_USER_INFO:
                getTenantInfo();
                break;
            case USER_UPDATE_INFO:
                updateInfos();
                break;
            case USER_MODIFY_PHONE:
                resetPhone();
                break;
            case USER_LIST:
                userList();
                break;
            case PERMISSION_USER_LIST:
                permissionUserList();
                break;
            case USER_LOGOUT:
                logout();
                break;
            default:
                break;
        }
        // true only means the operation was dispatched, because every branch enqueues its request
        // and delivers the result later through EventBus.
        return true;
    }

    /**
     * 退出
     */
    private void logout() {
        // Logout relies entirely on stored values and passes null as the last DataInit argument,
        // whereas dataInit passes the caller's user type in that position.
        String userId = PreferenceUtils.getString("user_id", "");
        String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
        String clientId = PreferenceUtils.getString("sptool_getui_client_id", "");
        final DataInit args = new DataInit(userId, "1", clientId, null);

        // Uses the same converter factory from SalesClueManager as most calls in this class;
        // updatePassword and updateInfos are the two that set none.
        HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
        config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                .build();
        HttpRetrofitService.getInstance().createService(ApiService.class, config)
                .logout(tenantId, args)
                .enqueue(new ApiCallback<UcccResponse>() {
                    @Override
                    public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                        // A success event carries description USER_LOGOUT and code 0, while the
                        // failure event below is a bare BaseEvent with neither set, so subscribers
                        // can only tell the outcomes apart by those two fields. This method has no
                        // try/catch, so an exception while building the request reaches the caller
                        // of doBusiness.
                        BaseEvent userLogoutEvent = new BaseEvent();
                        userLogoutEvent.setDescription(USER_LOGOUT);
                        userLogoutEvent.setCode(0);
                        EventBus.getDefault().post(userLogoutEvent);
                    }

                    @Override
                    public void onFailure(RetrofitThrowable throwable) {
                        BaseEvent userLogoutEvent = new BaseEvent();
                        EventBus.getDefault().post(userLogoutEvent);
                    }
                });
    }

    /**
     * 获取租户信息
     */
    private void getTenantInfo() {
        try {
            String userId = PreferenceUtils.getString("user_id", "");
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            HashMap<String, Object> args = new HashMap<>();
            args.put("tenantId", tenantId);
            // The query sends the stored tenant id plus the second entry of
            // AppConfig.PERMISSION_SCOPES under the key info; the user id goes in the path
            // argument.
            args.put("info", AppConfig.PERMISSION_SCOPES[1]);

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                    .build();
            HttpRetrofitService.getInstance().createService(ApiService.class, config)
                    .getProfileInfo(userId, args)
                    .enqueue(new ApiCallback<UcccResponse<ProfileInfo>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<ProfileInfo>> call, Response<UcccResponse<ProfileInfo>> response) {
                            // A response counts as valid only when the body, its object and the
                            // contained ProfileInfo exist and the profile id is non-empty. An
                            // invalid profile is routed to onFailure, which posts a newly
                            // constructed ProfileInfo.
                            UcccResponse<ProfileInfo> body = response.body();
                            if (body != null && body.getObject() != null) {
                                ProfileInfo profileInfo = body.getObject().getInfo();
                                if (profileInfo != null
                                        && !StringUtils.isEmpty(profileInfo.getId())) {
                                    if (profileInfo.getGroups() != null
                                            && profileInfo.getGroups().size() > 0) {
                                        // Only the first group of the profile is cached as the
                                        // current group id and name, and any later groups are
                                        // ignored. An empty or missing group list leaves the
                                        // previously stored values in place.
                                        PreferenceUtils.putString("sptool_group_id",
                                                profileInfo.getGroups().get(0).getId());
                                        PreferenceUtils.putString("sptool_group_name",
                                                profileInfo.getGroups().get(0).getName());
                                    }
                                    // The fee status is written only together with a non-empty
                                    // vnumber, so both preference keys are updated as a pair.
                                    if (!StringUtils.isEmpty(profileInfo.getVnumber())) {
                                        PreferenceUtils.putString("sptool_ykt_vnumber",
                                                profileInfo.getVnumber());
                                        PreferenceUtils.putString(
                                                "sptool_ykt_vnumber_status",
                                                profileInfo.getFeeStatus());

                                        // The contact bookkeeping runs on a separate thread so the
                                        // callback returns without waiting for the
                                        // SalesClueManager lookups. It re-reads the vnumber from
                                        // preferences, which already holds the value written just
                                        // above.
                                        new Thread(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (!SalesClueManager.getInstance().hasNumber(
                                                                PreferenceUtils.getString("sptool_ykt_vnumber", ""))) {
                                                            // 保存记录
                                                            for (int i = 0; i < 100; i++) {
                                                                // The number is added at most once, under the first
                                                                // free name in the sequence: the base name, then the
                                                                // base name followed by 1 up to 99. For example, if
                                                                // the base name and base name plus 1 already exist,
                                                                // the contact is created as base name plus 2. If all
                                                                // 100 names are taken, nothing is added.
                                                                if (!SalesClueManager.getInstance().hasContact(i == 0 ? "钉铛小号" : "钉铛小号" + i)) {
                                                                    SalesClueManager.getInstance().addContact(i == 0 ? "钉铛小号"
                                                                            : "钉铛小号" + i,
                                                                            PreferenceUtils.getString("sptool_ykt_vnumber", ""));
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }).start();
                                    }
                                    // The ProfileInfo itself is the event. Subscribers receive the
                                    // same type on failure, in the form of a freshly constructed
                                    // object, so they must inspect its contents to tell the two
                                    // cases apart.
                                    EventBus.getDefault().post(profileInfo);
                                } else {
                                    onFailure(new RetrofitThrowable());
                                }
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            ProfileInfo errorInfo = new ProfileInfo();
                            EventBus.getDefault().post(errorInfo);
                        }
                    });
        } catch (Exception e) {
            // An exception while preparing the request is reported the same way as a failed call,
            // with an empty ProfileInfo.
            e.printStackTrace();
            ProfileInfo errorInfo = new ProfileInfo();
            EventBus.getDefault().post(errorInfo);
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        try {
            // params[1] is the raw phone number and params[2] is the code type, which is forwarded
            // unchanged. The number is normalized first; for example, "+86 123-45" becomes
            // "12345".
            String phoneNum = (String) params[1];
            String codeType = (String) params[2];
            String convertedNum = convertPhoneNum(phoneNum);
            GetSmsCodeTask task = new GetSmsCodeTask(convertedNum, codeType);

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                    .build();
            HttpRetrofitService.getInstance().createService(ApiService.class, config)
                    .sendSmsCode(task)
                    .enqueue(new ApiCallback() {
                        @Override
                        public void onSuccess(Call call, Response response) {
                            UcccResponse body = (UcccResponse) response.body();
                            // Success here only requires that a body arrived; unlike resetPhone,
                            // the response code is not checked before SMSCODE_SEND is posted.
                            if (body != null) {
                                EventBus.getDefault().post(SMSCODE_SEND);
                            } else {
                                onFailure(new RetrofitThrowable());
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            EventBus.getDefault().post(SMSCODE_FAILED);
                        }
                    });
        } catch (Exception e) {
            // A null or non-String phone argument throws inside convertPhoneNum or the cast and
            // ends up here as SMSCODE_FAILED.
            e.printStackTrace();
            EventBus.getDefault().post(SMSCODE_FAILED);
        }
    }

    /**
     * 初始化用户数据
     */
    private void dataInit() {
        try {
            // params[1] is the user type that is sent in the last DataInit field.
            String userType = (String) params[1];
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            String clientId = PreferenceUtils.getString("sptool_getui_client_id", "");
            // When no push client id has been cached, it is fetched from the push SDK's
            // PushManager, stored, and then used for this request.
            if (StringUtils.isEmpty(clientId)) {
                clientId = PushManager.getInstance()
                        .getClientid(AppContext.getContext());
                PreferenceUtils.putString("sptool_getui_client_id", clientId);
                // This thread only sleeps for 500 ms on its own; the request below is built and
                // enqueued at once without waiting for it.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
            final DataInit args = new DataInit(userId, "1", clientId, userType);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(ApiService.class, config)
                    .initData(tenantId, args)
                    .enqueue(new ApiCallback<UcccResponse<AppInit>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<AppInit>> call, Response<UcccResponse<AppInit>> response) {
                            UcccResponse<AppInit> body = response.body();
                            // The payload is processed only when the body's object and info are
                            // present; otherwise the failure event is posted.
                            if (body.getObject() != null && body.getObject().getInfo() != null) {
                                AppInit info = body.getObject().getInfo();
                                ArrayList<CustomData> cusDatas = info.getFields();
                                for (CustomData customData : cusDatas) {
                                    String checkValues = "";
                                    // Only fields whose type equals the second or third entry of
                                    // AppConfig.FIELD_TYPES get their checkbox values joined with
                                    // ":::"; for example, ["a","b","c"] becomes "a:::b:::c". Every
                                    // other field, and any such field with no values, has
                                    // checkValues set to "".
                                    if (AppConfig.FIELD_TYPES[1].equals(customData.getFieldType())
                                            || AppConfig.FIELD_TYPES[2].equals(customData.getFieldType())) {
                                        ArrayList<String> values = customData.getCheckBoxValues();
                                        if (values != null && values.size() > 0) {
                                            for (int i = 0; i < values.size(); i++) {
                                                if (i == 0)
                                                    checkValues = values.get(i);
                                                else
                                                    checkValues += (":::" + values.get(i));
                                            }
                                        }
                                    }
                                    customData.setCheckValues(checkValues);
                                }
                                // The whole field list is written to Realm before the AppInitEvent
                                // is posted, so the write has already been issued when handlers of
                                // the event run.
                                RealmBusiness.getInstance().updateCustomData(cusDatas);

                                // The success event carries code 0 and the full AppInit, while the
                                // failure event built in onFailure uses the one-argument
                                // constructor with only the operation key.
                                AppInitEvent appInitEvent = new AppInitEvent(0, USER_DATA_INIT, info);
                                EventBus.getDefault().post(appInitEvent);
                            } else {
                                onFailure(new RetrofitThrowable());
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            AppInitEvent appInitEvent = new AppInitEvent(USER_DATA_INIT);
                            EventBus.getDefault().post(appInitEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            AppInitEvent appInitEvent = new AppInitEvent(USER_DATA_INIT);
            EventBus.getDefault().post(appInitEvent);
        }
    }

    /**
     * 修改密码
     */
    private void updatePassword() {
        try {
            String passwordO = (String) params[1];
            String passwordN = (String) params[2];
            // Both passwords are sent only as MD5 hex digests of the password concatenated with
            // AppConfig.ENCRYPT_KEY, so the server receives digests rather than the typed text.
            // The stored token travels in the same task.
            final String opwd = CryptoUtil.md5Hex(passwordO + AppConfig.ENCRYPT_KEY);
            final String npwd = CryptoUtil.md5Hex(passwordN + AppConfig.ENCRYPT_KEY);
            String token = PreferenceUtils.getString("token", "");
            final ResetPasswordTask args = new ResetPasswordTask(opwd, npwd, token);
            String userId = PreferenceUtils.getString("user_id", "");

            // This request uses a plain RetrofitConfig with no converter factory set, unlike most
            // calls in this class.
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            HttpRetrofitService.getInstance().createService(ApiService.class, config)
                    .updatePassword(userId, args)
                    .enqueue(new ApiCallback<UcccResponse>() {
                        @Override
                        public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                            UcccResponse body = response.body();
                            // "password_updated" is posted only for response code 0.
                            if (body.getCode() == 0) {
                                EventBus.getDefault().post("password_updated");
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            EventBus.getDefault().post("password_update_failed");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post("password_update_failed");
        }
    }

    /**
     * 修改手机号
     */
    private void resetPhone() {
        try {
            String phoneNum = (String) params[1];
            // The normalized number is both sent to the server and, on success, stored as
            // user_phone, so the cached value has the same form the server received.
            final String finalPhoneNum = convertPhoneNum(phoneNum);
            String veriCode = (String) params[2];
            final String userId = PreferenceUtils.getString("user_id", "");
            final CheckCodeTask args = new CheckCodeTask(finalPhoneNum, veriCode);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                    .build();
            HttpRetrofitService.getInstance().createService(ApiService.class, config)
                    .updatePhone(userId, args)
                    .enqueue(new ApiCallback<UcccResponse<Object>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<Object>> call, Response<UcccResponse<Object>> response) {

                            UcccResponse<Object> body = response.body();
                            // Success requires a body with code 0; anything else goes through
                            // onFailure and posts "update_failed".
                            if (body != null && body.getCode() == 0) {
                                PreferenceUtils.putString("user_phone",
                                        finalPhoneNum);
                                // The strings "update_success" and "update_failed" are also posted
                                // by updateInfos, so a subscriber cannot tell from the event alone
                                // which of the two operations finished.
                                EventBus.getDefault().post("update_success");
                            } else {
                                onFailure(new RetrofitThrowable());
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            EventBus.getDefault().post("update_failed");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post("update_failed");
        }
    }

    /**
     * 修改信息
     */
    private void updateInfos() {
        try {
            // Unlike the other operations, the target user id comes from params[1] rather than
            // from preferences; params[2] and params[3] are the new name and description.
            final String userId = (String) params[1];
            final String userName = (String) params[2];
            final String userDescription = (String) params[3];
            final UpdateInfo args = new UpdateInfo(userName, userDescription);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            HttpRetrofitService.getInstance().createService(ApiService.class, config)
                    .updateInfo(userId, args)
                    .enqueue(new ApiCallback<UcccResponse<ProfileInfo>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<ProfileInfo>> call, Response<UcccResponse<ProfileInfo>> response) {
                            UcccResponse<ProfileInfo> body = response.body();
                            if (body != null && body.getObject() != null) {
                                ProfileInfo profileInfo = body.getObject().getInfo();
                                if (profileInfo != null &&
                                        !StringUtils.isEmpty(profileInfo.getId())) {
                                    // The local user_name is updated only after the server returns
                                    // a profile with a non-empty id. The description is not cached
                                    // locally.
                                    EventBus.getDefault().post("update_success");
                                    PreferenceUtils.putString("user_name", userName);
                                } else {
                                    onFailure(new RetrofitThrowable());
                                }
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            EventBus.getDefault().post("update_failed");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post("update_failed");
        }
    }

    /**
     * 用户列表
     */
    private void userList() {
        try {
            // The tenant id comes from params[1] rather than from preferences.
            String tenantId = (String) params[1];
            HashMap<String, Object> args = new HashMap<>();
            args.put("active", "true");
            // The limit is sent as the string "100000" together with active set to "true".
            args.put("limit", String.valueOf(100000));
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                    .build();
            HttpRetrofitService.getInstance().createService(ApiService.class, config)
                    .getUsers(tenantId, args)
                    .enqueue(new ApiCallback<UcccResponse<List<UserBean>>>() {
                        @Override
                        public void onSuccess(
                                Call<UcccResponse<List<UserBean>>> call,
                                Response<UcccResponse<List<UserBean>>> response) {
                            UcccResponse<List<UserBean>> body = response.body();
                            if (body != null && body.getObject() != null) {
                                List<UserBean> users = body.getObject().getInfo();
                                if (users != null && users.size() > 0) {
                                    // The list is written to Realm through updateUser with its
                                    // second argument set to true. A debug line is logged only
                                    // when that returns true, but the event is posted whether or
                                    // not the write reports success.
                                    if (RealmBusiness.getInstance().updateUser(users,
                                            true)) {
                                        Logger.logDebug("User_Updated");
                                    }
                                    // The success event carries code 0, the USER_LIST key and the
                                    // received users. A response without users posts no event at
                                    // all.
                                    PermissionUserEvent permissionUserEvent = new PermissionUserEvent(
                                            0, USER_LIST, users);
                                    EventBus.getDefault().post(permissionUserEvent);
                                }
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            // The failure event carries only the operation key, built with the
                            // one-argument constructor.
                            PermissionUserEvent permissionUserEvent = new PermissionUserEvent(
                                    USER_LIST);
                            EventBus.getDefault().post(permissionUserEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            PermissionUserEvent permissionUserEvent = new PermissionUserEvent(USER_LIST);
            EventBus.getDefault().post(permissionUserEvent);
        }
    }

    /**
     * 当前用户可管理的用户列表
     */
    private void permissionUserList() {
        try {
            final String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            HashMap<String, Object> args = new HashMap<>();
            // The scope sent is the third entry of AppConfig.PERMISSION_SCOPES, together with
            // active set to "true" and the stored user id.
            args.put("managedScope", AppConfig.PERMISSION_SCOPES[2]);
            args.put("active", "true");
            args.put("userId", userId);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(ApiService.class, config)
                    .getPermissionUsers(tenantId, args)
                    .enqueue(new ApiCallback<UcccResponse<List<UserBean>>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<List<UserBean>>> call,
                                              Response<UcccResponse<List<UserBean>>> response) {
                            UcccResponse<List<UserBean>> body = response.body();
                            if (body != null && body.getObject() != null) {
                                List<UserBean> users = body.getObject().getInfo();
                                // Unlike userList, the users are not written to Realm, and a null
                                // or empty list is still posted as a success with code 0.
                                PermissionUserEvent permissionUserEvent = new PermissionUserEvent(
                                        0, PERMISSION_USER_LIST, users);
                                EventBus.getDefault().post(permissionUserEvent);
                            } else {
                                onFailure(new RetrofitThrowable());
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable throwable) {
                            PermissionUserEvent permissionUserEvent = new PermissionUserEvent(PERMISSION_USER_LIST);
                            EventBus.getDefault().post(permissionUserEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            PermissionUserEvent permissionUserEvent = new PermissionUserEvent(
                    PERMISSION_USER_LIST);
            EventBus.getDefault().post(permissionUserEvent);
        }
    }

    /**
     * 处理手机号，标准化：
     * 1.移除“+”号
     * 2.移除 空格/短横线
     * 3.去掉前缀86
     */
    private String convertPhoneNum(String phoneNum) {
        // The order of these steps matters: "+" is removed first so that "+86..." then starts with
        // 86, and dashes and spaces are removed before the prefix check so that "86-12" also
        // becomes "12". "[+]" is a character class because a bare + is a regex quantifier.
        if (phoneNum.contains("+")) {
            phoneNum = phoneNum.replaceAll("[+]", "");
        }
        if (phoneNum.contains("-")) {
            phoneNum = phoneNum.replaceAll("-", "");
        }
        if (phoneNum.contains(" ")) {
            phoneNum = phoneNum.replaceAll(" ", "");
        }
        // Only one leading 86 is removed, and this happens for any number that begins with 86
        // after cleanup. For example, "8686" becomes "86". A null input throws a
        // NullPointerException at the first contains call.
        if (phoneNum.startsWith("86")) {
            phoneNum = phoneNum.substring(2);
        }
        return phoneNum;
    }
}
