/*
 * Runs the signed-in user's account and tenant operations: logout, profile lookup, SMS codes,
 * password and phone changes, registration, creating or joining a tenant, unregistering and an
 * overview query. Each method reads its inputs from the untyped params array and from string
 * preferences such as user_id, sptool_tenant_id and token. It builds a RemoteApi service through
 * HttpRetrofitService and enqueues the call. No method returns a result; outcomes reach listeners
 * only as objects posted on the default EventBus, mostly a StringObjectEvent whose method string
 * names the outcome, a ProfileInfo, or an error code. Successful calls write returned identity
 * fields back into preferences, which later calls then read, and the one field carries a temporary
 * token from userCheck to usersResetPwd, so those two must run in that order on the same instance.
 */
package com.gartemex.jingle.module.business.imp;

import android.content.pm.PackageManager;

import com.igexin.sdk.PushManager;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.CryptoUtil;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.api.RemoteApi;
import com.gartemex.jingle.module.business.TenantBusiness;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.cache.LocalDataStore;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.UserBean;
import com.gartemex.jingle.module.entity.event.PermissionUserEvent;
import com.gartemex.jingle.module.entity.event.StringObjectEvent;
import com.gartemex.jingle.module.entity.params.CheckCodeTask;
import com.gartemex.jingle.module.entity.params.DataInit;
import com.gartemex.jingle.module.entity.params.GetSmsCodeTask;
import com.gartemex.jingle.module.entity.params.ResetPasswordTask;
import com.gartemex.jingle.module.entity.params.SetPasswordTask;
import com.gartemex.jingle.module.entity.params.UpdateInfo;
import com.gartemex.jingle.module.entity.response.ProfileInfo;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Most operations wrap request building in a try block so that a bad cast, a too-short params
 * array or a null value posts the same failure event the callback would. logout, usersResetPwd,
 * join and the code before the try blocks in userCheck, usersRegisterNewTenant and joinTenant do
 * not follow that pattern.
 */
public class UserBusiness implements TenantBusiness {

    /**
     * Temporary token kept after a successful userCheck and sent with the new password by
     * usersResetPwd. It is null until userCheck succeeds, and registerUser reads a preference
     * named tmpToken instead of this field.
     */
    private String tmpToken;

    /**
     * Signs this user and device out of the stored tenant on the server. Both outcomes post a
     * BaseEvent: success sets code 0 and failure leaves the code unset, so listeners tell them
     * apart by the code. No try block surrounds this method, so an exception while building the
     * call reaches the caller.
     */
    @Override
    public void logout(Object... params) {
        String userId = PreferenceUtils.getString("user_id", "");
        String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
        String clientId = PreferenceUtils.getString("sptool_getui_client_id", "");
        // DataInit gets the stored user id, the fixed value "1", the cached push client id (an
        // empty string if none was stored) and null as its last argument.
        DataInit dataInit = new DataInit(userId, "1", clientId, null);
        HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
        // The converter factory comes from SalesClueManager. Most calls here use the same factory,
        // while updatePassword, updateInfos, usersUpdatePwd, unRegister and overview keep the
        // default RetrofitConfig.
        config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                .build();
        Call<UcccResponse> call = HttpRetrofitService.getInstance().createService(RemoteApi.class, config)
                .logoutTenant(tenantId, dataInit);
        call.enqueue(new ApiCallback<UcccResponse>() {
            @Override
            public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                // Any response that reaches onSuccess counts as logged out; the body is not read.
                BaseEvent logoutEvent = new BaseEvent();
                logoutEvent.setCode(0);
                EventBus.getDefault().post(logoutEvent);
            }

            @Override
            public void onFailure(RetrofitThrowable t) {
                BaseEvent logoutEvent = new BaseEvent();
                EventBus.getDefault().post(logoutEvent);
            }
        });
    }

    /**
     * Fetches the current user's profile within the stored tenant and posts it as a ProfileInfo. A
     * posted profile with a non-empty id means success, and every failure posts a fresh empty
     * ProfileInfo, so listeners check the id. A response with no body or no object posts nothing
     * at all.
     */
    @Override
    public void getTenantInfo(Object... params) {
        try {
            String userId = PreferenceUtils.getString("user_id", "");
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            HashMap<String, Object> paramsT = new HashMap<>();
            paramsT.put("tenantId", tenantId);
            // The info query value is the second entry of AppConfig.PERMISSION_SCOPES. An array
            // shorter than two throws here and lands in the catch below.
            paramsT.put("info", AppConfig.PERMISSION_SCOPES[1]);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                    .build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config)
                    .getUserProfile(userId, paramsT).enqueue(new ApiCallback<UcccResponse<ProfileInfo>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ProfileInfo>> call, Response<UcccResponse<ProfileInfo>> response) {
                    UcccResponse<ProfileInfo> responseBody = response.body();
                    if (responseBody != null && responseBody.getObject() != null) {
                        ProfileInfo profileInfo = responseBody.getObject().getInfo();
                        if (profileInfo != null && !StringUtils.isEmpty(profileInfo.getId())) {
                            EventBus.getDefault().post(profileInfo);
                        } else {
                            // A profile without an id goes down the same failure path as a network
                            // error, so listeners see one empty-profile signal for both.
                            onFailure(new RetrofitThrowable());
                        }
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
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

    /**
     * Requests an SMS code for phone params[0] with type params[1]. A non-null body posts
     * "smscode_send", and a network failure, empty body or bad cast posts "smscode_failed".
     */
    @Override
    public void sendCode(Object... params) {
        try {
            String phoneStr = (String) params[0];
            String smsType = (String) params[1];
            // The phone is normalised before sending, so "+86 138-0000-0000" goes out as
            // "13800000000".
            String phoneNum = convertPhoneNum(phoneStr);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                    .build();
            GetSmsCodeTask getSmsCodeTask = new GetSmsCodeTask(phoneNum, smsType);
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config)
                    .sendSmsCode(getSmsCodeTask).enqueue(new ApiCallback() {
                @Override
                public void onSuccess(Call call, Response response) {
                    UcccResponse responseBody = (UcccResponse) response.body();
                    if (responseBody != null) {
                        StringObjectEvent objectEvent = new StringObjectEvent();
                        objectEvent.setMethod("smscode_send");
                        EventBus.getDefault().post(objectEvent);
                    } else {
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    StringObjectEvent objectEvent = new StringObjectEvent();
                    objectEvent.setMethod("smscode_failed");
                    EventBus.getDefault().post(objectEvent);
                }

                @Override
                public boolean isHandlerError(int errorCode) {
                    boolean handler = true;
                    // Error 41009 leaves the base handling: the method returns false and posts the
                    // code as the String "41009", so listeners must subscribe to String events to
                    // see it. Every other code keeps the base class's decision.
                    if (errorCode == 41009) {
                        handler = false;
                        EventBus.getDefault().post(errorCode + "");
                    } else {
                        handler = super.isHandlerError(errorCode);
                    }
                    return handler;
                }
            });
        } catch (
                Exception e) {
            e.printStackTrace();
            StringObjectEvent objectEvent = new StringObjectEvent();
            objectEvent.setMethod("smscode_failed");
            EventBus.getDefault().post(objectEvent);
        }

    }

    @Override
    public void updatePassword(final Object... params) {
        try {
            // Both passwords are hashed as the MD5 hex of the plain text followed by
            // AppConfig.ENCRYPT_KEY, so "abc" is sent as md5("abc" + key). registerUser,
            // usersUpdatePwd and usersResetPwd hash the same way, so the server receives matching
            // values.
            String oldPwdEncrypt = CryptoUtil.md5Hex(((String) params[0]) + AppConfig.ENCRYPT_KEY);
            String newPwdEncrypt = CryptoUtil.md5Hex(((String) params[1]) + AppConfig.ENCRYPT_KEY);
            // The third ResetPasswordTask value is the stored "token" preference, the same value
            // usersUpdatePwd sends.
            String clientId = PreferenceUtils.getString("token", "");
            ResetPasswordTask resetPasswordTask = new ResetPasswordTask(oldPwdEncrypt, newPwdEncrypt, clientId);
            String userId = PreferenceUtils.getString("user_id", "");
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config)
                    .updateUserPassword(userId, resetPasswordTask).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    // Only response code 0 posts "password_updated"; any other code posts nothing,
                    // so listeners get no event for a rejected change.
                    if (response.body().getCode() == 0) {
                        StringObjectEvent resetPwdEvent = new StringObjectEvent();
                        resetPwdEvent.setMethod("password_updated");
                        EventBus.getDefault().post(resetPwdEvent);

                        // After success, the plain new password from params[1], not its hash,
                        // replaces the stored "user_password".
                        PreferenceUtils.putString("user_password", (String) params[1]);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    StringObjectEvent resetPwdEvent = new StringObjectEvent();
                    resetPwdEvent.setMethod("password_update_failed");
                    EventBus.getDefault().post(resetPwdEvent);
                }
            });
        } catch (
                Exception e) {
            e.printStackTrace();
            StringObjectEvent resetPwdEvent = new StringObjectEvent();
            resetPwdEvent.setMethod("password_update_failed");
            EventBus.getDefault().post(resetPwdEvent);
        }


    }

    /**
     * Verifies SMS code params[1] for new phone params[0] and moves the account to that phone.
     */
    @Override
    public void resetPhone(Object... params) {
        try {
            String phoneStr = (String) params[0];
            // Kept final so the callback stores the same normalised value that was sent to the
            // server.
            final String phoneNum = convertPhoneNum(phoneStr);
            String smsCode = (String) params[1];
            final String userId = PreferenceUtils.getString("user_id", "");
            CheckCodeTask checkCodeTask = new CheckCodeTask(phoneNum, smsCode);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                    .build();
            Call<UcccResponse<Object>> call = HttpRetrofitService.getInstance().createService(RemoteApi.class, config)
                    .updateUserPhone(userId, checkCodeTask);
            call.enqueue(new ApiCallback<UcccResponse<Object>>() {
                @Override
                public void onSuccess(Call<UcccResponse<Object>> call, Response<UcccResponse<Object>> response) {
                    UcccResponse<Object> responseBody = response.body();
                    // A missing body or a non-zero code both fall into onFailure and post
                    // "update_failed"; only code 0 updates "user_phone".
                    if (responseBody != null && responseBody.getCode() == 0) {
                        PreferenceUtils.putString("user_phone", phoneNum);
                        StringObjectEvent resetPhoneEvent = new StringObjectEvent();
                        resetPhoneEvent.setMethod("update_success");
                        EventBus.getDefault().post(resetPhoneEvent);
                    } else {
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    StringObjectEvent resetPhoneEvent = new StringObjectEvent();
                    resetPhoneEvent.setMethod("update_failed");
                    EventBus.getDefault().post(resetPhoneEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            StringObjectEvent resetPhoneEvent = new StringObjectEvent();
            resetPhoneEvent.setMethod("update_failed");
            EventBus.getDefault().post(resetPhoneEvent);
        }

    }

    /**
     * Changes nickname params[0] and avatar params[1]. The server must return a profile with a
     * non-empty id. An id-less profile posts "update_failed", while a missing body or object posts
     * nothing.
     */
    @Override
    public void updateInfos(Object... params) {
        try {
            final String userId = PreferenceUtils.getString("user_id", "");
            final String userNickName = (String) params[0];
            String userPic = (String) params[1];
            UpdateInfo updateInfo = new UpdateInfo(userNickName, userPic);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config)
                    .updateUserInfo(userId, updateInfo).enqueue(new ApiCallback<UcccResponse<ProfileInfo>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ProfileInfo>> call, Response<UcccResponse<ProfileInfo>> response) {
                    UcccResponse<ProfileInfo> responseBody = response.body();
                    if (responseBody != null && responseBody.getObject() != null) {
                        ProfileInfo profileInfo = responseBody.getObject().getInfo();
                        if (profileInfo != null && !StringUtils.isEmpty(profileInfo.getId())) {
                            StringObjectEvent resetInfoEvent = new StringObjectEvent();
                            resetInfoEvent.setMethod("update_success");
                            EventBus.getDefault().post(resetInfoEvent);
                            //update login info
                            PreferenceUtils.putString("user_name", userNickName);
                            // The local profile copy takes the server's returned data, while
                            // "user_name" keeps the nickname that was sent.
                            BusinessDatabase.getInstance().saveProfile(profileInfo);
                        } else {
                            onFailure(new RetrofitThrowable());
                        }
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    StringObjectEvent resetInfoEvent = new StringObjectEvent();
                    resetInfoEvent.setMethod("update_failed");
                    EventBus.getDefault().post(resetInfoEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            StringObjectEvent resetInfoEvent = new StringObjectEvent();
            resetInfoEvent.setMethod("update_failed");
            EventBus.getDefault().post(resetInfoEvent);
        }

    }

    /**
     * Loads the active users of the stored tenant, caches them and posts a PermissionUserEvent
     * named "user_list". Success and failure share that method name; success is built with code 0
     * and the list, failure with the no-argument constructor. Listeners therefore tell them apart
     * by the event's contents, and an empty or missing list posts nothing.
     */
    @Override
    public void userList(Object... params) {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            HashMap<String, Object> paramsT = new HashMap<>();
            paramsT.put("active", "true");
            // The limit of 100000 is sent as a string in one request; no further pages are
            // fetched.
            paramsT.put("limit", String.valueOf(100000));
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                    .build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config)
                    .getTenantUsers(tenantId, paramsT).enqueue(new ApiCallback<UcccResponse<List<UserBean>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<UserBean>>> call, Response<UcccResponse<List<UserBean>>> response) {
                    UcccResponse<List<UserBean>> responseBody = response.body();
                    if (responseBody != null && responseBody.getObject() != null) {
                        List<UserBean> userInfoList = responseBody.getObject().getInfo();
                        // A non-empty list is required before caching, so an empty answer leaves
                        // the stored users untouched.
                        if (userInfoList != null && userInfoList.size() > 0) {
                            // saveUsers gets true as its second argument. Its result only controls
                            // a debug log, and the event is posted whether or not the save
                            // succeeded.
                            boolean isSuccess = LocalDataStore.getInstance().saveUsers(userInfoList, true);
                            if (isSuccess) Logger.logDebug("User_Updated");
                            PermissionUserEvent stringObjectEvent = new PermissionUserEvent(0, userInfoList);
                            stringObjectEvent.setMethod("user_list");
                            EventBus.getDefault().post(stringObjectEvent);
                        }
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    PermissionUserEvent stringObjectEvent = new PermissionUserEvent();
                    stringObjectEvent.setMethod("user_list");
                    EventBus.getDefault().post(stringObjectEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            PermissionUserEvent stringObjectEvent = new PermissionUserEvent();
            stringObjectEvent.setMethod("user_list");
            EventBus.getDefault().post(stringObjectEvent);
        }
    }

    /**
     * Strips every '+', '-' and space, then drops a leading "86". For example, "+86 138-0000-0000"
     * becomes "86 138-0000-0000", then "86 138 0000 0000", then "8613800000000", then
     * "13800000000". Any number that starts with 86 after stripping loses those two digits, and a
     * null input throws, which the calling methods catch.
     */
    private String convertPhoneNum(String phoneNum) {
        if (phoneNum.contains("+")) {
            // The plus sign sits in a character class because replaceAll takes a regular
            // expression, in which a bare '+' is a quantifier.
            phoneNum = phoneNum.replaceAll("[+]", "");
        }
        if (phoneNum.contains("-")) {
            phoneNum = phoneNum.replaceAll("-", "");
        }
        if (phoneNum.contains(" ")) {
            phoneNum = phoneNum.replaceAll(" ", "");
        }
        if (phoneNum.startsWith("86")) {
            phoneNum = phoneNum.substring(2);
        }
        return phoneNum;
    }

    /**
     * Registers the account described by the ProfileInfo in params[0]. On success it stores the
     * returned phone, id and token and posts the returned profile. A missing object or info, a
     * network failure or an exception posts an empty ProfileInfo instead.
     */
    @Override
    public void registerUser(Object... params) {
        try {
            ProfileInfo profileInfo = (ProfileInfo) params[0];
            HashMap<String, Object> paramsT = new HashMap<>();
            paramsT.put("phone", profileInfo.getPhone());
            paramsT.put("password", CryptoUtil.md5Hex(profileInfo.getPassword() + AppConfig.ENCRYPT_KEY));
            paramsT.put("fullName", profileInfo.getFullName());
            paramsT.put("avatarUrl", profileInfo.getAvatarUrl());
            // The token comes from the "tmpToken" preference, not from the field that userCheck
            // fills. An unset preference sends an empty string.
            paramsT.put("tmpToken", PreferenceUtils.getString("tmpToken", ""));
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config)
                    .registerUser(paramsT).enqueue(new ApiCallback<UcccResponse<ProfileInfo>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ProfileInfo>> call, Response<UcccResponse<ProfileInfo>> response) {
                    UcccResponse<ProfileInfo> responseBody = response.body();
                    // Success needs both the object and its info; the stored id and token then
                    // come from the server, not from params[0].
                    if (responseBody.getObject() != null && responseBody.getObject().getInfo() != null) {
                        ProfileInfo info = responseBody.getObject().getInfo();
                        PreferenceUtils.putString("user_phone", info.getPhone());
                        PreferenceUtils.putString("user_id", info.getId());
                        PreferenceUtils.putString("token", info.getToken());

                        EventBus.getDefault().post(info);
                    } else {
                        onFailure(new RetrofitThrowable());
                    }

                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    EventBus.getDefault().post(new ProfileInfo());
                }
            });
        } catch (
                Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new ProfileInfo());
        }

    }

    /**
     * Sends the same request as updatePassword, but any response reaching onSuccess posts
     * "update_pwd_success" without checking the response code, and no password is stored locally.
     * Failures and exceptions post "update_pwd_failed".
     */
    public void usersUpdatePwd(Object... params) {
        try {
            final String oldPwdEncrypt = CryptoUtil.md5Hex(((String) params[0]) + AppConfig.ENCRYPT_KEY);
            final String newPwdEncrypt = CryptoUtil.md5Hex(((String) params[1]) + AppConfig.ENCRYPT_KEY);
            String validateToken = PreferenceUtils.getString("token", "");
            ResetPasswordTask resetPasswordTask = new ResetPasswordTask(oldPwdEncrypt, newPwdEncrypt, validateToken);
            final String userId = PreferenceUtils.getString("user_id", "");
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config)
                    .updateUserPassword(userId, resetPasswordTask).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    StringObjectEvent updateSuccess = new StringObjectEvent();
                    updateSuccess.setMethod("update_pwd_success");
                    EventBus.getDefault().post(updateSuccess);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    StringObjectEvent resetPwdEvent = new StringObjectEvent();
                    resetPwdEvent.setMethod("update_pwd_failed");
                    EventBus.getDefault().post(resetPwdEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            StringObjectEvent resetPwdEvent = new StringObjectEvent();
            resetPwdEvent.setMethod("update_pwd_failed");
            EventBus.getDefault().post(resetPwdEvent);
        }

    }

    /**
     * Checks SMS code params[1] against phone params[0], which is sent as given without
     * convertPhoneNum. The params are cast before the try block, so a bad or short array throws to
     * the caller instead of posting "check_user_failed".
     */
    @Override
    public void userCheck(Object... params) {
        final String phoneStr = (String) params[0];
        final String smsCode = (String) params[1];
        try {
            HashMap<String, Object> checkParams = new HashMap<>();
            checkParams.put("code", smsCode);
            checkParams.put("phone", phoneStr);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                    .build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config)
                    .checkSmsCode(checkParams).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    UcccResponse ucccResponse = response.body();
                    // A response without a temporary token posts neither success nor failure, and
                    // the field keeps its previous value.
                    if (ucccResponse.getObject() != null && ucccResponse.getObject().getTmpToken() != null) {
                        // Overwrites any earlier token, so usersResetPwd uses the token from the
                        // most recent successful check.
                        tmpToken = ucccResponse.getObject().getTmpToken();

                        StringObjectEvent checkEvent = new StringObjectEvent();
                        checkEvent.setMethod("check_user_success");
                        EventBus.getDefault().post(checkEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    StringObjectEvent checkEvent = new StringObjectEvent();
                    checkEvent.setMethod("check_user_failed");
                    EventBus.getDefault().post(checkEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            StringObjectEvent checkEvent = new StringObjectEvent();
            checkEvent.setMethod("check_user_failed");
            EventBus.getDefault().post(checkEvent);
        }

    }

    /**
     * Sets the new password params[0] using the token from the last successful userCheck. Success
     * requires a non-empty user id in the response; that id is stored as "user_id" and
     * "reset_pwd_success" is posted. An exception while building the request posts nothing.
     */
    @Override
    public void usersResetPwd(Object... params) {
        try {
            String user_pwd = (String) params[0];
            String pwdEncrypt = CryptoUtil.md5Hex(user_pwd + AppConfig.ENCRYPT_KEY);
            // tmpToken is read when the request is built, so a later userCheck does not change
            // this request.
            SetPasswordTask setPasswordTask = new SetPasswordTask(tmpToken, pwdEncrypt);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                    .build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config)
                    .setPassword(setPasswordTask).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    UcccResponse responseBody = response.body();
                    if (responseBody != null && responseBody.getObject() != null && !StringUtils.isEmpty(responseBody.getObject().getUserId())) {
                        PreferenceUtils.putString("user_id", responseBody.getObject().getUserId());
                        StringObjectEvent registerEvent = new StringObjectEvent();
                        registerEvent.setMethod("reset_pwd_success");
                        EventBus.getDefault().post(registerEvent);
                    } else {
                        // An id-less response reaches onFailure with a fresh RetrofitThrowable, so
                        // its event carries that throwable's default error code.
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    // The failure event carries only the error code and no method name, unlike the
                    // other StringObjectEvents posted here.
                    StringObjectEvent registerEvent = new StringObjectEvent();
                    registerEvent.setCode(t.getErrorCode());
                    EventBus.getDefault().post(registerEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates a tenant named params[0] for the stored phone. On success it switches the local
     * session to that tenant by storing user id, tenant id, name, phone, token and last login
     * time, then posts the returned profile. Failure posts the Integer error code, while an
     * exception building the call posts an empty ProfileInfo.
     */
    @Override
    public void usersRegisterNewTenant(Object... params) {
        String getuiClientId = PreferenceUtils.getString("sptool_getui_client_id", "");
        // When no id is cached, the push SDK is asked directly and its answer is cached even if it
        // is empty. The emptiness check further down then decides whether to continue.
        if (StringUtils.isEmpty(getuiClientId)) {
            getuiClientId = PushManager.getInstance().getClientid(AppContext.getContext());
            PreferenceUtils.putString("sptool_getui_client_id", getuiClientId);
            new Thread() {
                public void run() {
                    try {
                        super.run();
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
        HashMap<String, Object> paramsT = new HashMap<>();
        String channel = "";
        try {
            // The channel is read from the app's "UMENG_CHANNEL" meta-data. A missing metaData
            // bundle throws here and leaves channel as an empty string, and the request is still
            // sent.
            channel = ViewUtils.getContext().getPackageManager()
                    .getApplicationInfo(ViewUtils.getContext().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //网络及clientId
        if (StringUtils.isEmpty(getuiClientId)) {
            // Without a client id the method shows the no-network toast and returns without
            // posting any event, so listeners waiting on EventBus hear nothing.
            ToastUtils.showShort(ViewUtils.getContext(), R.string.error_no_net_connected);
            return;
        }
        //字段组装
        paramsT.put("phone", PreferenceUtils.getString("user_phone", ""));
        // The tenant name is passed as given. platform is sent as the integer 1, not as a string.
        paramsT.put("tenantName", params[0]);//账户名称new tenant
        paramsT.put("clientId", getuiClientId);
        paramsT.put("platform", 1);
        paramsT.put("channel", channel);
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            // This config also calls setIsResetTimestamp(true), as joinTenant does; the other
            // calls here leave it unset.
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).setIsResetTimestamp(true).build();
            Call<UcccResponse<ProfileInfo>> call = HttpRetrofitService.getInstance().createService(RemoteApi.class, config)
                    .getUserTenants(paramsT);
            call.enqueue(new ApiCallback<UcccResponse<ProfileInfo>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ProfileInfo>> call, Response<UcccResponse<ProfileInfo>> response) {
                    UcccResponse<ProfileInfo> ucccResponse = response.body();
                    if (ucccResponse.getObject() != null && ucccResponse.getObject().getInfo() != null) {
                        ProfileInfo profileInfo = ucccResponse.getObject().getInfo();
                        // Both the user id and the tenant id must be non-empty before anything is
                        // stored. A partial answer therefore writes no preferences and goes to
                        // onFailure.
                        if (!StringUtils.isEmpty(profileInfo.getId()) && !StringUtils.isEmpty(profileInfo.getTenantId())) {
                            PreferenceUtils.putString("user_id", profileInfo.getId());
                            PreferenceUtils.putString("sptool_tenant_id", profileInfo.getTenantId());
                            PreferenceUtils.putString("user_name", profileInfo.getFullName());
                            PreferenceUtils.putString("user_phone", profileInfo.getPhone());
                            PreferenceUtils.putString("token", profileInfo.getToken());
                            PreferenceUtils.putString("user_login_time", profileInfo.getLastLoginTime());

                            EventBus.getDefault().post(profileInfo);
                        } else {
                            onFailure(new RetrofitThrowable());
                        }
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    // The error code is posted as an Integer, while the isHandlerError overrides
                    // post codes as Strings, so listeners subscribe to different types for the two
                    // paths.
                    EventBus.getDefault().post(t.getErrorCode());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new ProfileInfo());
        }


    }

    /**
     * Looks up the tenant that the stored phone is invited to, using SMS code params[0], and posts
     * the returned profile. Missing data, a failure or an exception posts an empty ProfileInfo.
     */
    @Override
    public void tenantName(Object... params) {
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HashMap<String, Object> paramsT = new HashMap<>();
            paramsT.put("phone", PreferenceUtils.getString("user_phone", ""));
            paramsT.put("smsCode", params[0]);
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config)
                    .getInviteTenant(paramsT).enqueue(new ApiCallback<UcccResponse<ProfileInfo>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ProfileInfo>> call, Response<UcccResponse<ProfileInfo>> response) {
                    UcccResponse<ProfileInfo> ucccResponse = response.body();
                    if (ucccResponse.getObject() != null && ucccResponse.getObject().getInfo() != null) {
                        ProfileInfo info = ucccResponse.getObject().getInfo();
                        EventBus.getDefault().post(info);
                    } else {
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    EventBus.getDefault().post(new ProfileInfo());
                }

                @Override
                public boolean isHandlerError(int errorCode) {
                    boolean handler = true;
                    // Error 30202101 is kept out of the base handling and posted as its String
                    // form. Every other code uses the base class's decision.
                    if (errorCode == 30202101) {
                        handler = false;
                        EventBus.getDefault().post(errorCode + "");
                    } else {
                        handler = super.isHandlerError(errorCode);
                    }
                    return handler;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new ProfileInfo());
        }

    }

    /**
     * Joins the invited tenant with SMS code params[0]. On success it stores the same six session
     * preferences as usersRegisterNewTenant and posts the profile. The client-id lookup, the
     * toast-and-return, Integer error posting and timestamp reset all match that method.
     */
    @Override
    public void joinTenant(Object... params) {
        String getuiClientId = PreferenceUtils.getString("sptool_getui_client_id", "");
        if (StringUtils.isEmpty(getuiClientId)) {
            getuiClientId = PushManager.getInstance().getClientid(AppContext.getContext());
            PreferenceUtils.putString("sptool_getui_client_id", getuiClientId);
            new Thread() {
                public void run() {
                    try {
                        super.run();
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
        HashMap<String, Object> paramsT = new HashMap<>();
        //网络及clientId
        if (StringUtils.isEmpty(getuiClientId)) {
            // As in usersRegisterNewTenant, an empty client id stops here without posting an
            // event.
            ToastUtils.showShort(ViewUtils.getContext(), R.string.error_no_net_connected);
            return;
        }
        //字段组装
        paramsT.put("phone", PreferenceUtils.getString("user_phone", ""));
        paramsT.put("clientId", getuiClientId);
        paramsT.put("platform", 1);
        paramsT.put("smsCode", params[0]);
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).setIsResetTimestamp(true).build();
            Call<UcccResponse<ProfileInfo>> call = HttpRetrofitService.getInstance().createService(RemoteApi.class, config)
                    .joinTenant(paramsT);
            call.enqueue(new ApiCallback<UcccResponse<ProfileInfo>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ProfileInfo>> call, Response<UcccResponse<ProfileInfo>> response) {
                    UcccResponse<ProfileInfo> ucccResponse = response.body();
                    if (ucccResponse.getObject() != null && ucccResponse.getObject().getInfo() != null) {
                        ProfileInfo profileInfo = ucccResponse.getObject().getInfo();
                        if (!StringUtils.isEmpty(profileInfo.getId()) && !StringUtils.isEmpty(profileInfo.getTenantId())) {
                            PreferenceUtils.putString("user_id", profileInfo.getId());
                            PreferenceUtils.putString("sptool_tenant_id", profileInfo.getTenantId());
                            PreferenceUtils.putString("user_name", profileInfo.getFullName());
                            PreferenceUtils.putString("user_phone", profileInfo.getPhone());
                            PreferenceUtils.putString("token", profileInfo.getToken());
                            PreferenceUtils.putString("user_login_time", profileInfo.getLastLoginTime());

                            EventBus.getDefault().post(profileInfo);
                        } else {
                            onFailure(new RetrofitThrowable());
                        }
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    EventBus.getDefault().post(t.getErrorCode());
                }

                @Override
                public boolean isHandlerError(int errorCode) {
                    boolean handler = true;
                    // Error 41006 is posted as the String "41006" and kept out of the base
                    // handling; it reaches listeners in addition to any onFailure event the base
                    // class may trigger.
                    if (errorCode == 41006) {
                        handler = false;
                        EventBus.getDefault().post(errorCode + "");
                    } else {
                        handler = super.isHandlerError(errorCode);
                    }
                    return handler;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new ProfileInfo());
        }

    }

    /**
     * Unregisters the account with SMS code params[0], using the default RetrofitConfig. A body
     * with an object posts "unregister_success", a body without one posts nothing, and failures
     * post "unregister_failed".
     */
    @Override
    public void unRegister(Object... params) {
        try {
            HashMap<String, Object> paramsT = new HashMap<>();
            paramsT.put("smsCode", params[0]);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config)
                    .unregisterUser(paramsT).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    UcccResponse responseBody = response.body();
                    if (responseBody != null && responseBody.getObject() != null) {
                        StringObjectEvent registerEvent = new StringObjectEvent();
                        registerEvent.setMethod("unregister_success");
                        EventBus.getDefault().post(registerEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    StringObjectEvent registerEvent = new StringObjectEvent();
                    registerEvent.setMethod("unregister_failed");
                    EventBus.getDefault().post(registerEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            StringObjectEvent registerEvent = new StringObjectEvent();
            registerEvent.setMethod("unregister_failed");
            EventBus.getDefault().post(registerEvent);
        }

    }

    /**
     * Sends phone params[0], SMS code params[1] and the push client id to logoutUserSession for
     * the stored tenant. It posts the returned info, or the Integer error code on failure. An
     * exception while building the request posts nothing.
     */
    public void join(Object... params) {
        try {
            HashMap<String, Object> paramsT = new HashMap<>();
            // Unlike joinTenant, an empty client id does not stop the request; whatever the push
            // SDK returns is cached and sent.
            if (StringUtils.isEmpty(PreferenceUtils.getString("sptool_getui_client_id", ""))) {
                PreferenceUtils.putString("sptool_getui_client_id", PushManager.getInstance().getClientid(AppContext.getContext()));
                new Thread() {
                    public void run() {
                        try {
                            super.run();
                            sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
            // The id is read back from preferences, so it is the cached value or the one just
            // fetched, possibly empty.
            paramsT.put("clientId", PreferenceUtils.getString("sptool_getui_client_id", ""));
            paramsT.put("platform", 1);
            paramsT.put("phone", params[0]);
            paramsT.put("smsCode", params[1]);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                    .build();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config)
                    .logoutUserSession(PreferenceUtils.getString("sptool_tenant_id", ""), paramsT).enqueue(new ApiCallback<UcccResponse<ProfileInfo>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ProfileInfo>> call, Response<UcccResponse<ProfileInfo>> response) {
                    UcccResponse<ProfileInfo> ucccResponse = response.body();
                    // Only the object is checked before posting; when it is missing, onFailure
                    // posts the fresh throwable's error code.
                    if (ucccResponse.getObject() != null) {
                        ProfileInfo info = ucccResponse.getObject().getInfo();
                        EventBus.getDefault().post(info);
                    } else {
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    EventBus.getDefault().post(t.getErrorCode());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches the overview profile with the default RetrofitConfig and posts it. A response
     * without object or info posts nothing, and failures or exceptions post an empty ProfileInfo.
     */
    @Override
    public void overview(Object[] params) {
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            HttpRetrofitService.getInstance().createService(RemoteApi.class, config)
                    .getOverview().enqueue(new ApiCallback<UcccResponse<ProfileInfo>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ProfileInfo>> call, Response<UcccResponse<ProfileInfo>> response) {
                    UcccResponse<ProfileInfo> ucccResponse = response.body();
                    if (ucccResponse.getObject() != null && ucccResponse.getObject().getInfo() != null) {
                        ProfileInfo info = ucccResponse.getObject().getInfo();
                        EventBus.getDefault().post(info);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    EventBus.getDefault().post(new ProfileInfo());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new ProfileInfo());
        }


    }
}
