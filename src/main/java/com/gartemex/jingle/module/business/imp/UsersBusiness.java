/*
 * Runs the app's account flows: pre-login by phone and code, password change, password set or
 * reset, joining or creating a tenant, and listing tenants. Each method sends an asynchronous
 * Retrofit request and returns nothing; results reach the caller only as EventBus posts of string
 * constants, error codes, ProfileInfo objects or TenantEvent objects. State passes between calls
 * through the tmpToken field, which usersPreLogin fills and which usersResetPwd and
 * usersRegisterTenantUser send, and through PreferenceUtils keys such as "user_phone", "user_id",
 * "token" and the cached push client id. Passwords are MD5-hashed with AppConfig.ENCRYPT_KEY
 * appended before they are sent.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.module.call.SalesClueManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.igexin.sdk.PushManager;
import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.common.util.CryptoUtil;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.business.BaseBusiness;
import com.gartemex.jingle.module.api.ApiService;
import com.gartemex.jingle.module.entity.bean.Tenant;
import com.gartemex.jingle.module.entity.event.TenantEvent;
import com.gartemex.jingle.module.entity.params.ResetPasswordTask;
import com.gartemex.jingle.module.entity.params.SetPasswordTask;
import com.gartemex.jingle.module.entity.response.ProfileInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 用户业务处理
 */
public class UsersBusiness extends BaseBusiness {
    /**
     * Posted as plain strings on EventBus, so subscribers receive a String and compare it with
     * these constants; the set-password and registration failures post an error code instead.
     */
    public static final String CHECK_USER_FAILED     = "check_user_failed";
    public static final String UPDATE_PWD_FAILED     = "update_pwd_failed";
    public static final String CHECK_USER_SUCCUSS    = "check_user_succuss";
    public static final String RESET_PWD_SUCCUSS     = "reset_pwd_succuss";
    public static final String UPDATE_PWD_SUCCUSS    = "update_pwd_succuss";

    /**
     * Held only in this instance's memory: a new UsersBusiness has null here until usersPreLogin
     * succeeds or usersResetPwd receives a token in params[1].
     */
    private String tmpToken;

    /**
     * 预登录
     * @param params 0:手机号 1:验证码
     *
     */
    public void usersPreLogin(Object[] params) {

        // Exceptions thrown while building the request, such as a params array shorter than two,
        // are reported as CHECK_USER_FAILED, the same event a network failure gives.
        try {

            // String concatenation turns any object into text, so a null params[0] becomes "null"
            // rather than throwing.
            final String phone = params[0] + "";

            HashMap map = new HashMap();
            map.put("phone", phone);
            // The code is put into the map as whatever type the caller passed; only the phone is
            // converted to a String.
            map.put("code", params[1]);

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            // Uses the converter factory from SalesClueManager, as the set-password and
            // registration calls do; usersUpdatePwd and getTenants leave the config at its
            // defaults.
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            HttpRetrofitService.getInstance().createService(ApiService.class, config).preLogin(map).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {

                    UcccResponse baseResult = response.body();
                    // A response without a temporary token is routed to onFailure directly, so
                    // subscribers see only CHECK_USER_FAILED for it.
                    if (baseResult.getObject() == null || baseResult.getObject().getTmpToken() == null) {
                        onFailure(new RetrofitThrowable());
                        return;
                    }

                    // The token is stored before CHECK_USER_SUCCUSS is posted, so a subscriber
                    // reacting to that event can call usersResetPwd or usersRegisterTenantUser and
                    // find it already set.
                    tmpToken = baseResult.getObject().getTmpToken();
                    PreferenceUtils.putBoolean("sptool_user_exist", baseResult.getObject().getUserExist());
                    // getTenants later reads this phone and does nothing while it is empty.
                    PreferenceUtils.putString("user_phone", phone);
                    EventBus.getDefault().post(CHECK_USER_SUCCUSS);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {

                    EventBus.getDefault().post(CHECK_USER_FAILED);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(CHECK_USER_FAILED);
        }
    }

    /**
     * 修改密码
     */
    public void usersUpdatePwd(Object[] params) {

        try {

            // A non-String element throws ClassCastException here, which the catch below reports
            // as UPDATE_PWD_FAILED.
            final String oldPwd = (String) params[0];
            final String newPwd = (String) params[1];

            // Both passwords are hashed as md5Hex(password + key), the same form used at
            // set-password and registration, so the server receives hashes in one consistent form.
            String old = CryptoUtil.md5Hex(oldPwd + AppConfig.ENCRYPT_KEY);
            String n = CryptoUtil.md5Hex(newPwd + AppConfig.ENCRYPT_KEY);

            // The token and user id come from the registration callbacks; when missing they
            // default to "" and the request is still sent.
            String token = PreferenceUtils.getString("token", "");
            ResetPasswordTask model = new ResetPasswordTask(old, n, token);

            String userId = PreferenceUtils.getString("user_id", "");

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();

            HttpRetrofitService.getInstance().createService(ApiService.class, config).updatePassword(userId, model).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {

                    // Success is posted without reading the body; any response that ApiCallback
                    // routes to onSuccess counts.
                    EventBus.getDefault().post(UPDATE_PWD_SUCCUSS);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {

                    EventBus.getDefault().post(UPDATE_PWD_FAILED);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(UPDATE_PWD_FAILED);
        }
    }


    /**
     * 重置密码
     */
    public void usersResetPwd(Object[] params) {

        try {

            String password = CryptoUtil.md5Hex((String) params[0] + AppConfig.ENCRYPT_KEY);

            // The push client id is cached in preferences and fetched from the push SDK only when
            // the cache is empty. The result may still be empty; this method sends it anyway,
            // whereas the registration methods stop with a toast.
            String client_id = PreferenceUtils.getString("sptool_getui_client_id", "");
            if (StringUtils.isEmpty(client_id)) {
                client_id = PushManager.getInstance().getClientid(AppContext.getContext());
                PreferenceUtils.putString("sptool_getui_client_id", client_id);

                new Thread() {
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

            // With exactly two parameters, the caller's token replaces the one stored by
            // usersPreLogin; with one, the stored value is sent, and it is null if pre-login never
            // succeeded on this instance.
            if (params.length == 2)
                tmpToken = (String) params[1];

            SetPasswordTask model = new SetPasswordTask(tmpToken, password, client_id);

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();

            HttpRetrofitService.getInstance().createService(ApiService.class, config).setPassword(model).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {

                    UcccResponse baseResult = response.body();
                    // Success requires a non-empty userId; a null body, a null object or a blank
                    // id is handled as a failure.
                    if (baseResult == null || baseResult.getObject() == null || StringUtils.isEmpty(baseResult.getObject().getUserId())) {
                        onFailure(new RetrofitThrowable());
                        return;
                    }

                    // Saved for usersUpdatePwd, which sends it as the user id.
                    PreferenceUtils.putString("user_id", baseResult.getObject().getUserId());
                    EventBus.getDefault().post(RESET_PWD_SUCCUSS);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {

                    // The error code is posted in place of a constant, so subscribers tell this
                    // flow's failures apart by that code.
                    EventBus.getDefault().post(t.getErrorCode());
                }
            });

        } catch (Exception e) {
            // Exceptions here are only printed and no event is posted.
            e.printStackTrace();
        }
    }

    /**
     * 租户用户注册
     */
    public void usersRegisterTenantUser(Object[] params) {

        try {

            // params[0] must be a ProfileInfo carrying password, userName, tenantName and
            // fullName; any other type throws, and the catch below only prints it.
            ProfileInfo info = (ProfileInfo) params[0];
            HashMap map = new HashMap();

            String password = CryptoUtil.md5Hex(info.getPassword() + AppConfig.ENCRYPT_KEY);

            String client_id = PreferenceUtils.getString("sptool_getui_client_id", "");
            if (StringUtils.isEmpty(client_id)) {
                client_id = PushManager.getInstance().getClientid(AppContext.getContext());
                PreferenceUtils.putString("sptool_getui_client_id", client_id);

                new Thread() {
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

            // Read from the manifest meta-data key "UMENG_CHANNEL"; any failure, including absent
            // meta-data, leaves the channel as "".
            String channel_no = "";
            try {
                ApplicationInfo appInfo = ViewUtils.getContext().getPackageManager().getApplicationInfo(
                    ViewUtils.getContext().getPackageName(), PackageManager.GET_META_DATA);
                channel_no = appInfo.metaData.getString("UMENG_CHANNEL");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty push client id stops here with a no-network toast: no request is sent and
            // no event is posted.
            if (StringUtils.isEmpty(client_id)) {
                ToastUtils.showShort(ViewUtils.getContext(), R.string.error_no_net_connected);
            } else {

                map.put("userName", info.getUserName());
                map.put("tenantName", info.getTenantName());
                map.put("fullName", info.getFullName());
                map.put("password", password);
                map.put("clientId", client_id);
                // The temporary token from usersPreLogin on this instance; null if pre-login has
                // not succeeded.
                map.put("tmpToken", tmpToken);
                map.put("platform", 1);
                map.put("channel", channel_no);

                HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
                config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).setIsResetTimestamp(true).build();

                HttpRetrofitService.getInstance().createService(ApiService.class, config).registerTenantUser(map).enqueue(new ApiCallback<UcccResponse<ProfileInfo>>() {
                    @Override
                    public void onSuccess(Call<UcccResponse<ProfileInfo>> call, Response<UcccResponse<ProfileInfo>> response) {

                        UcccResponse<ProfileInfo> baseResult = response.body();
                        // A missing body or object ends the callback with no event, so subscribers
                        // hear nothing in that case.
                        if (baseResult == null || baseResult.getObject() == null)
                            return;

                        ProfileInfo info = baseResult.getObject().getInfo();
                        // The profile must carry both an id and a user name; otherwise the outcome
                        // is reported through onFailure's error-code post.
                        if (info == null || StringUtils.isEmpty(info.getId()) || StringUtils.isEmpty(info.getUserName())) {
                            onFailure(new RetrofitThrowable());
                            return;
                        }

                        // Persists the session: usersUpdatePwd reads "user_id" and "token", and
                        // getTenants reads "user_phone". The posted ProfileInfo is the success
                        // signal for subscribers.
                        PreferenceUtils.putString("user_id", info.getId());
                        PreferenceUtils.putString("sptool_tenant_id", info.getTenantId());
                        PreferenceUtils.putString("user_name", info.getFullName());
                        PreferenceUtils.putString("user_phone", info.getUserName());
                        PreferenceUtils.putString("token", info.getToken());
                        PreferenceUtils.putString("user_login_time", info.getLastLoginTime());
                        EventBus.getDefault().post(info);
                    }

                    @Override
                    public void onFailure(RetrofitThrowable t) {
                        EventBus.getDefault().post(t.getErrorCode());
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册新的租户
     */
    public void usersRegisterNewTenant(Object[] params) {

        // This method has no try block, so a short params array, a wrong type or a null info
        // throws straight to the caller.
        ProfileInfo info = (ProfileInfo) params[0];

        String client_id = PreferenceUtils.getString("sptool_getui_client_id", "");
        if (StringUtils.isEmpty(client_id)) {
            client_id = PushManager.getInstance().getClientid(AppContext.getContext());
            PreferenceUtils.putString("sptool_getui_client_id", client_id);

            new Thread() {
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

        HashMap map = new HashMap();

        String channel_no = "";
        try {
            ApplicationInfo appInfo = ViewUtils.getContext().getPackageManager().getApplicationInfo(
                ViewUtils.getContext().getPackageName(), PackageManager.GET_META_DATA);
            channel_no = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same guard as usersRegisterTenantUser: an empty client id shows the no-network toast and
        // sends nothing.
        if (StringUtils.isEmpty(client_id)) {
            ToastUtils.showShort(ViewUtils.getContext(), R.string.error_no_net_connected);
        } else {

            // The user name is sent as the phone; unlike usersRegisterTenantUser this request
            // carries no password, full name or temporary token.
            map.put("phone", info.getUserName());
            map.put("tenantName", info.getTenantName());
            map.put("clientId", client_id);
            map.put("platform", 1);
            map.put("channel", channel_no);

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).setIsResetTimestamp(true).build();

            HttpRetrofitService.getInstance().createService(ApiService.class, config).registerNewTenant(map).enqueue(new ApiCallback<UcccResponse<ProfileInfo>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ProfileInfo>> call, Response<UcccResponse<ProfileInfo>> response) {

                    UcccResponse<ProfileInfo> baseResult = response.body();
                    // As in usersRegisterTenantUser, a missing body or object returns without
                    // posting any event.
                    if (baseResult == null || baseResult.getObject() == null)
                        return;

                    ProfileInfo info = baseResult.getObject().getInfo();
                    if (info == null || StringUtils.isEmpty(info.getId()) || StringUtils.isEmpty(info.getUserName())) {
                        onFailure(new RetrofitThrowable());
                        return;
                    }

                    // Stores the same session keys as usersRegisterTenantUser, so later calls
                    // behave alike after either registration.
                    PreferenceUtils.putString("user_id", info.getId());
                    PreferenceUtils.putString("sptool_tenant_id", info.getTenantId());
                    PreferenceUtils.putString("user_name", info.getFullName());
                    PreferenceUtils.putString("user_phone", info.getUserName());
                    PreferenceUtils.putString("token", info.getToken());
                    PreferenceUtils.putString("user_login_time", info.getLastLoginTime());
                    EventBus.getDefault().post(info);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    EventBus.getDefault().post(t.getErrorCode());
                }
            });
        }
    }

    /**
     * 获取企业列表
     */
    public void getTenants(Object[] params) {

        try {

            // Requires a phone saved by usersPreLogin or a registration; without one the method
            // returns and posts nothing.
            final String phone = PreferenceUtils.getString("user_phone", "");
            if (StringUtils.isEmpty(phone))
                return;

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();

            HttpRetrofitService.getInstance().createService(ApiService.class, config).getTenants(phone).enqueue(new ApiCallback<UcccResponse<List<Tenant>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<Tenant>>> call, Response<UcccResponse<List<Tenant>>> response) {

                    UcccResponse<List<Tenant>> baseResult = response.body();
                    // A missing body or object returns silently, posting no TenantEvent.
                    if (baseResult == null || baseResult.getObject() == null)
                        return;

                    List<Tenant> list = (List) baseResult.getObject().getInfo();
                    // An empty list is treated as a failure, so subscribers never receive a
                    // TenantEvent holding an empty list from this branch.
                    if (list == null || list.size() <= 0) {
                        onFailure(new RetrofitThrowable());
                        return;
                    }

                    TenantEvent event = new TenantEvent(list);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {

                    // Every failure posts a TenantEvent built with the no-argument constructor, so
                    // subscribers receive one event type for both outcomes.
                    TenantEvent event = new TenantEvent();
                    EventBus.getDefault().post(event);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions raised while building the request are reported the same way as network
            // failures.
            TenantEvent event = new TenantEvent();
            EventBus.getDefault().post(event);
        }
    }
}
