/*
 * Runs login-related server requests, dispatched by doBusiness on the action string at params[0]:
 * password login, SMS code check, invitation, new-tenant registration and tenant switching.
 * setParameters first stores the tenant and user ids from preferences plus the Object[] of
 * arguments. Each branch builds a Retrofit ApiService with SalesClueManager's default converter
 * factory and enqueues one call. Outcomes are reported only through EventBus, as response objects,
 * String status constants or Integer error codes. Successful login, registration and switching
 * write session values such as token, user id, phone and tenant into PreferenceUtils, where later
 * calls and setParameters read them back.
 */
package com.gartemex.jingle.module.business.pre_imp;

import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.call.SalesClueManager;
import android.util.Base64;

import com.igexin.sdk.PushManager;
import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConstants;
import com.gartemex.jingle.common.util.CryptoUtil;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.business.BaseBusiness;
import com.gartemex.jingle.module.api.ApiService;
import com.gartemex.jingle.module.entity.bean.Tenant;
import com.gartemex.jingle.module.entity.params.CheckCodeTask;
import com.gartemex.jingle.module.entity.params.LoginTask;
import com.gartemex.jingle.module.entity.response.LoginResponse;
import com.gartemex.jingle.module.entity.response.ProfileInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 描述：登录业务处理
 */
@Deprecated
public class LoginBusiness extends BaseBusiness
{
    /**
     * Action keys dispatched on params[0] by doBusiness.
     */
    public static final String USER_LOGIN = "user_login";
    public static final String USER_CHECKCODE = "user_checkCode";
    public static final String USER_INVITATION = "user_invitation";
    public static final String CHECKCODE_NEWTENANT = "checkCode_newTenant";
    public static final String CHANGE_TENANT = "change_tenant";
    /**
     * Posted as plain String events to report the result of the code check, new-tenant
     * registration and invitation requests.
     */
    public static final String CHECK_CODE_SUCCUSS = "check_code_succuss";
    public static final String CHECK_CODE_FAILED = "check_code_failed";
    public static final String INVITATION_SEND_SUCCUSS = "invitation_send_succuss";
    public static final String INVITATION_SEND_FAILED = "invitation_send_failed";

    private static final String TAG = "LoginBusiness";
    /**
     * Temporary token taken from a successful checkCode response. It is held only on this instance
     * and is not written to preferences.
     */
    private String tmpToken;
    /**
     * Index 0 is the action key and the following indexes depend on the action. Login takes phone
     * then password; checkCode takes phone then code; registration takes phone, password, then
     * code; change_tenant takes a Tenant.
     */
    private Object[] params;
    private String tenantId;
    private String userId;

    @Override
    public void setParameters(Object parameters)
    {
        super.setParameters(parameters);
        // These ids are read from preferences at setup time. Values that a callback later writes
        // to preferences are seen only by the next setParameters call.
        this.tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
        this.userId = PreferenceUtils.getString("user_id", "");
        //参数
        if (parameters != null)
        {
            this.params = (Object[]) parameters;
        }
    }

    @Override
    public boolean doBusiness()
    {
        // Only the base class check gates dispatch; unlike LocationBusiness, there is no tenant
        // check. An unmatched action falls to default, and the base result is still returned.
        boolean result = super.doBusiness();
        if (result)
        {
            String action = (String) this.params[0];
            switch (action)
            {
                case USER_LOGIN:
                    login();
                    break;
                case USER_CHECKCODE:
                    checkCode();
                    break;
                case USER_INVITATION:
                    invitation();
                    break;
                case CHECKCODE_NEWTENANT:
                    checkCodeNewTenant();
                    break;
                case CHANGE_TENANT:
                    changeTenant();
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /***
     * 用户登录
     */
    private void login()
    {
        try
        {
            final String phone = (String) this.params[1];
            // The normalized account goes into the encoded credential. The phone exactly as typed
            // is sent on the task and saved on success.
            String account = convertPhoneNum(phone);
            String password = (String) this.params[2];
            String cid = PreferenceUtils.getString("sptool_getui_client_id", "");
            // The credential is the Base64 form of "account:md5Hex(password + ENCRYPT_KEY)". For
            // example, account 123 encodes "123:" followed by the 32 hex digits of the digest.
            // Base64.DEFAULT ends the encoded text with a line break.
            password = CryptoUtil.md5Hex(password + AppConfig.ENCRYPT_KEY);
            String value = account + ":" + password;
            String data = Base64.encodeToString(value.getBytes(), Base64.DEFAULT);
            LoginTask loginTask = new LoginTask(data, "");
            // When no push client id is cached, one is fetched from PushManager and cached exactly
            // as returned.
            if (StringUtils.isEmpty(cid))
            {
                cid = PushManager.getInstance().getClientid(AppContext.getContext());
                PreferenceUtils.putString("sptool_getui_client_id", cid);
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        super.run();
                        try
                        {
                            Thread.sleep(500);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
            // Without a client id no request is sent and no event is posted. The user only sees
            // the no-network toast.
            if (StringUtils.isEmpty(cid))
            {
                ToastUtils.showShort(ViewUtils.getContext(), R.string.error_no_net_connected);
            }
            else
            {
                loginTask.setClientId(cid);
                loginTask.setPhone(phone);
                HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
                // setIsResetTimestamp(true) is applied only to the login and tenant-switch
                // requests in this class.
                config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                        .setIsResetTimestamp(true).build();
                ApiService webService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
                Call<UcccResponse<LoginResponse>> call = webService.login(loginTask);
                call.enqueue(new ApiCallback<UcccResponse<LoginResponse>>()
                {
                    @Override
                    public void onSuccess(Call<UcccResponse<LoginResponse>> call, Response<UcccResponse<LoginResponse>> response)
                    {
                        UcccResponse<LoginResponse> body = response.body();
                        // On success the LoginResponse itself is posted as the event, after the
                        // typed phone is saved under user_phone.
                        if (null != body && null != body.getObject())
                        {
                            LoginResponse obj = body.getObject().getInfo();
                            if (obj != null)
                            {
                                //1、登录获取token和tenantid后，保存固定信息
                                PreferenceUtils.putString("user_phone", phone);
                                //发出登录响应事件
                                EventBus.getDefault().post(obj);
                            }
                            else
                            {
                                // A body that wraps a null LoginResponse is routed to onFailure,
                                // so it posts an error code like a failed call.
                                onFailure(new RetrofitThrowable());
                            }
                        }
                    }

                    @Override
                    public void onFailure(RetrofitThrowable t)
                    {
                        //登录过程中出现异常，解注册
                        PushManager.getInstance().turnOffPush(AppContext.getContext());
                        // A failed call first turns push off, then posts the Integer error code
                        // from RetrofitThrowable. The catch block below posts an empty
                        // LoginResponse instead, so login failures reach subscribers in two
                        // shapes.
                        EventBus.getDefault().post(t.getErrorCode()); //发出登录响应事件
                    }
                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            //登录过程中出现异常，解注册
            PushManager.getInstance().turnOffPush(AppContext.getContext());
            LoginResponse bean = new LoginResponse();
            EventBus.getDefault().post(bean); //发出登录响应事件
        }
    }

    /***
     * 验证短信验证码
     */
    private void checkCode()
    {
        // The arguments are read before the try block. Casting errors therefore reach the caller
        // instead of posting CHECK_CODE_FAILED.
        String username = (String) this.params[1];
        String code = (String) this.params[2];
        try
        {
            username = convertPhoneNum(username);
            CheckCodeTask task = new CheckCodeTask(username, code);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            ApiService webService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            Call<UcccResponse> call = webService.checkCode(task);
            call.enqueue(new ApiCallback<UcccResponse>()
            {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response)
                {
                    UcccResponse body = response.body();
                    // Success requires a non-empty tmpToken. Anything else, including a missing
                    // body or object, posts CHECK_CODE_FAILED through onFailure.
                    if (null != body && null != body.getObject()
                            && !StringUtils.isEmpty(body.getObject().getTmpToken()))
                    {
                        // The token is stored on the outer instance before the success string is
                        // posted.
                        LoginBusiness.this.tmpToken = body.getObject().getTmpToken();
                        EventBus.getDefault().post(CHECK_CODE_SUCCUSS);
                    }
                    else
                    {
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t)
                {
                    EventBus.getDefault().post(CHECK_CODE_FAILED);
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            EventBus.getDefault().post(CHECK_CODE_FAILED);
        }
    }

    /***
     * 用户邀请
     */
    private void invitation()
    {
        try
        {
            // params[1] is passed through as the request body list, and the tenant and user ids
            // come from setParameters.
            ArrayList<Object> map = (ArrayList<Object>) this.params[1];
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            ApiService webService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            Call<UcccResponse> call = webService.invitation(this.tenantId, this.userId, map);
            call.enqueue(new ApiCallback<UcccResponse>()
            {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response)
                {
                    // Every response that ApiCallback hands to onSuccess counts as sent; the body
                    // is not inspected.
                    EventBus.getDefault().post(INVITATION_SEND_SUCCUSS);
                }

                @Override
                public void onFailure(RetrofitThrowable t)
                {
                    EventBus.getDefault().post(INVITATION_SEND_FAILED);
                }

                @Override
                public boolean isHandlerError(int errorCode)
                {
                    // 41014 is posted as an Integer event and false is returned. Every other code
                    // is left to the base ApiCallback.
                    if (errorCode == 41014)
                    {
                        EventBus.getDefault().post(41014);
                        return false;
                    }
                    else
                    {
                        return super.isHandlerError(errorCode);
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            EventBus.getDefault().post(INVITATION_SEND_FAILED);
        }
    }

    /***
     * 验证注册短信验证码
     */
    private void checkCodeNewTenant()
    {
        try
        {
            //新企业注册
            String username = (String) this.params[1];
            username = convertPhoneNum(username);
            String password = (String) this.params[2];
            // Uses the same credential format as login: the Base64 form of "phone:md5Hex(password
            // + ENCRYPT_KEY)", after the phone is normalized.
            String data = username + ":" + CryptoUtil.md5Hex(password + AppConfig.ENCRYPT_KEY);
            data = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
            HashMap<String, Object> map = new HashMap<>();
            map.put("value", data);
            // params[3] is sent unchanged as the SMS code beside the encoded credential.
            map.put("code", this.params[3]);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            ApiService webService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            Call<UcccResponse<ProfileInfo>> call = webService.registerTenant(map);
            call.enqueue(new ApiCallback<UcccResponse<ProfileInfo>>()
            {
                @Override
                public void onSuccess(Call<UcccResponse<ProfileInfo>> call, Response<UcccResponse<ProfileInfo>> response)
                {
                    ProfileInfo profileInfo;
                    UcccResponse<ProfileInfo> body = response.body();
                    if (null != body && null != body.getObject())
                    {
                        profileInfo = body.getObject().getInfo();
                        // Registration counts as successful only when the profile has an id. The
                        // token and user_id are then saved, and CHECK_CODE_SUCCUSS is reused, so
                        // listeners see the same string event as for checkCode.
                        if (profileInfo != null && !StringUtils.isEmpty(profileInfo.getId()))
                        {
                            //1、登录获取token和tenantid后，保存固定信息
                            PreferenceUtils.putString("token", profileInfo.getToken());
                            PreferenceUtils.putString("user_id", profileInfo.getId());
                            EventBus.getDefault().post(CHECK_CODE_SUCCUSS);
                        }
                        else
                        {
                            onFailure(new RetrofitThrowable());
                        }

                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t)
                {
                    EventBus.getDefault().post(CHECK_CODE_FAILED);
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            EventBus.getDefault().post(CHECK_CODE_FAILED);
        }
    }

    /**
     * 切换企业
     */
    private void changeTenant()
    {
        try
        {
            String uid = PreferenceUtils.getString("user_id", "");
            Tenant tenant = (Tenant) this.params[1];
            String cid = PreferenceUtils.getString("sptool_getui_client_id", "");
            String phone = PreferenceUtils.getString("user_phone", "");
            // The client id is fetched and cached exactly as in login. A still-empty id shows the
            // toast below and sends no request.
            if (StringUtils.isEmpty(cid))
            {
                cid = PushManager.getInstance().getClientid(AppContext.getContext());
                PreferenceUtils.putString("sptool_getui_client_id", cid);
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        super.run();
                        try
                        {
                            Thread.sleep(500);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
            //如果没有获取到推送cid，则显示错误提示
            if (StringUtils.isEmpty(cid))
            {
                ToastUtils.showShort(ViewUtils.getContext(), R.string.error_no_net_connected);
            }
            else
            {
                //登录参数
                LoginTask loginTask = new LoginTask("", cid);
                loginTask.setTenantId(tenant.getId());
                loginTask.setPhone(phone);
                HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
                config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory())
                        .setIsResetTimestamp(true);
                ApiService webService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
                Call<UcccResponse<ProfileInfo>> call = webService.switchTenant(loginTask);
                call.enqueue(new ApiCallback<UcccResponse<ProfileInfo>>()
                {
                    @Override
                    public void onSuccess(Call<UcccResponse<ProfileInfo>> call, Response<UcccResponse<ProfileInfo>> response)
                    {
                        UcccResponse<ProfileInfo> body = response.body();
                        if (null != body && null != body.getObject())
                        {
                            final ProfileInfo obj = body.getObject().getInfo();
                            // A usable response must carry a token. Its profile fields are copied
                            // into preferences before the event is posted, so handlers of that
                            // event can read the new session values.
                            if (obj != null && !StringUtils.isEmpty(obj.getToken()))
                            {
                                //1、登录获取token和tenantid后，保存固定信息
                                PreferenceUtils.putString("token", obj.getToken());
                                PreferenceUtils.putString("sptool_ykt_vnumber", obj.getVnumber());
                                PreferenceUtils.putString("sptool_ykt_vnumber_status", obj.getFeeStatus());
                                PreferenceUtils.putString("user_id", obj.getId());
                                PreferenceUtils.putString("user_name", obj.getFullName());
                                PreferenceUtils.putString("user_phone", obj.getUserName());
                                PreferenceUtils.putString("user_login_time", obj.getLastLoginTime());
                                PreferenceUtils.putString("allowSalesclueCall", obj.getAllowSalesclueCall());
                                PreferenceUtils.putString("vnumberDesensitizationConfig", obj.getVnumberDesensitizationConfig());
                                //只有一个企业时保存为默认企业
                                List<Tenant> tenants = obj.getTenants();
                                // sptool_tenant_id is written only when the profile lists exactly
                                // one tenant. Otherwise the previously stored value stays.
                                if (tenants != null && tenants.size() == 1)
                                {
                                    Tenant tenant = tenants.get(0);
                                    PreferenceUtils.putString("sptool_tenant_id", tenant.getId());
                                }
                                if (!StringUtils.isEmpty(obj.getToken()))
                                {
                                    PreferenceUtils.putString("token", obj.getAuthorization());
                                }
                                //默认组信息
                                if (obj.getGroups() != null && obj.getGroups().size() > 0)
                                {
                                    PreferenceUtils.putString("sptool_group_id", obj.getGroups().get(0).getId());
                                    PreferenceUtils.putString("sptool_group_name", obj.getGroups().get(0).getName());
                                }
                                //发出登录响应事件
                                EventBus.getDefault().post(obj);
                                // When a virtual number was saved, a background thread checks with
                                // SalesClueManager whether any contact already has that number. If
                                // none does, it tries the slot name "钉铛小号" first, then the same
                                // name with suffixes 1 to 99, and adds the number under the first
                                // name not yet taken. If all 100 names exist, nothing is added.
                                if (!StringUtils.isEmpty(PreferenceUtils.getString("sptool_ykt_vnumber", "")))
                                {
                                    new Thread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            if (!SalesClueManager.getInstance().hasNumber(PreferenceUtils.getString("sptool_ykt_vnumber", "")))
                                            {
                                                for (int j = 0; j < 100; j++) {
                                                    String slotName = (j == 0)?"钉铛小号" : "钉铛小号" + j;
                                                    if (!SalesClueManager.getInstance().hasContact(slotName)) {
                                                        SalesClueManager.getInstance().addContact(slotName, PreferenceUtils.getString("sptool_ykt_vnumber", ""));
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }).start();

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(RetrofitThrowable t)
                    {
                        // A failed switch posts an empty ProfileInfo, the same shape that the
                        // catch block below posts.
                        ProfileInfo profileInfo = new ProfileInfo();//登录过程中出现异常
                        EventBus.getDefault().post(profileInfo); //发出登录响应事件
                    }

                    @Override
                    public boolean isHandlerError(int errorCode)
                    {
                        // Error 41014 is posted as an Integer event and false is returned. All
                        // other codes are left to the base ApiCallback, as in invitation.
                        if (errorCode == 41014)
                        {
                            EventBus.getDefault().post(41014);
                            return false;
                        }
                        else
                        {
                            return super.isHandlerError(errorCode);
                        }
                    }
                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ProfileInfo profileInfo = new ProfileInfo();//登录过程中出现异常
            EventBus.getDefault().post(profileInfo); //发出登录响应事件
        }
    }

    /**
     * Strips every '+', '-' and space, then drops one leading "86". For example, "+86 138-0000"
     * becomes "861380000" and then "1380000". Any input that starts with 86 after stripping loses
     * those two digits.
     */
    private String convertPhoneNum(String phoneOrig)
    {
        if (phoneOrig.contains("+")) phoneOrig = phoneOrig.replaceAll("[+]", "");
        if (phoneOrig.contains("-")) phoneOrig = phoneOrig.replaceAll("-", "");
        if (phoneOrig.contains(" ")) phoneOrig = phoneOrig.replaceAll(" ", "");
        if (phoneOrig.startsWith("86")) phoneOrig = phoneOrig.substring(2); //去除+86、86
        return phoneOrig;
    }
}
