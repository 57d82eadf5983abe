/*
 * Runs the account flows: password login, registration-code check, sending invitations, and
 * checking a new tenant registration. Each flow builds a RemoteApi from HttpRetrofitService with
 * SalesClueManager's converter factory and enqueues an asynchronous call. Results go to the UI as
 * objects posted on the default EventBus, not as return values. Values that later steps read are
 * kept in PreferenceUtils: client id, phone, password, tmpToken, token and user id. Login and the
 * tenant check send credentials as Base64 of "phone:md5(password + ENCRYPT_KEY)", with the phone
 * first normalized by convertPhoneNum.
 */
package com.gartemex.jingle.module.business.imp;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.CryptoUtil;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.api.RemoteApi;
import com.gartemex.jingle.module.business.ILoginBusiness;
import com.gartemex.jingle.module.cache.LocalDataStore;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.bean.StrBean;
import com.gartemex.jingle.module.entity.event.ProfileInfoEvent;
import com.gartemex.jingle.module.entity.event.StringObjectEvent;
import com.gartemex.jingle.module.entity.params.CheckCodeTask;
import com.gartemex.jingle.module.entity.params.LoginTask;
import com.gartemex.jingle.module.entity.response.LoginResponse;
import com.gartemex.jingle.module.entity.response.ProfileInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Stateless; every call reads what it needs from params and PreferenceUtils, so one instance can
 * serve all flows.
 */
public class LoginBusiness implements ILoginBusiness{

    @Override
    public void login(Object[] params) {
        try{
            String phone = (String) params[0];
            String phoneNum = convertPhoneNum(phone);
            String pwdBase64;
            String pwdMD5 = (String)params[1];
            // A client id cached by an earlier login is reused. Only when none is cached is it
            // fetched from PushManager and stored.
            String clientId = PreferenceUtils.getString("sptool_getui_client_id", "");
            // Despite its name, pwdMD5 holds the plain password until this line replaces it with
            // the hex MD5 of password plus ENCRYPT_KEY.
            pwdMD5 = CryptoUtil.md5Hex(pwdMD5+AppConfig.ENCRYPT_KEY);
            // With phone "13800000000" and hash H, the encoded text is "13800000000:H".
            // Base64.DEFAULT adds line breaks, including a trailing newline.
            pwdBase64 = Base64.encodeToString((phoneNum + ":" + pwdMD5).getBytes(), Base64.DEFAULT);
            // The client id is not known yet, so it is set later through setClientId, just before
            // the request is sent.
            LoginTask loginTask = new LoginTask(pwdBase64,"");
            if(StringUtils.isEmpty(clientId)){
                clientId = PushManager.getInstance().getClientid(AppContext.getContext());
                PreferenceUtils.putString("sptool_getui_client_id",clientId);

                new Thread(){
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
            // If PushManager also returned no id, the user sees a no-network toast, no request is
            // made and no event is posted.
            if(StringUtils.isEmpty(clientId)){
                ToastUtils.showShort(ViewUtils.getContext(), R.string.error_no_net_connected);
            }else {
                loginTask.setClientId(clientId);

                HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
                // Of the four requests in this file, only login asks the config to reset the
                // timestamp.
                retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).setIsResetTimestamp(true).build();
                RemoteApi remoteApi = HttpRetrofitService.getInstance().createService(RemoteApi.class,retrofitConfig);
                Call<UcccResponse<ProfileInfo>> call = remoteApi.login(loginTask);
                call.enqueue(new ApiCallback<UcccResponse<ProfileInfo>>() {
                    @Override
                    public void onSuccess(Call<UcccResponse<ProfileInfo>> call, Response<UcccResponse<ProfileInfo>> response) {
                        UcccResponse<ProfileInfo> response1 = response.body();
                        // A null body or null object ends the callback silently, with no event and
                        // no push shutdown.
                        if(response1 != null && response1.getObject() != null){
                            ProfileInfo profileInfo = response1.getObject().getInfo();
                            // A response without profile info is routed to onFailure, so push is
                            // turned off just as for a transport error.
                            if(profileInfo == null){
                                this.onFailure(new RetrofitThrowable());
                                return;
                            }
                            // The phone is stored as typed, not normalized. The password stored is
                            // the plain params[1], not the hash computed above.
                            PreferenceUtils.putString("user_phone",phone);
                            PreferenceUtils.putString("user_password",(String)params[1]);
                            ProfileInfoEvent profileInfoEvent = new ProfileInfoEvent(profileInfo);
                            // Subscribers get the profile before the custom fields below are
                            // parsed and saved.
                            EventBus.getDefault().post(profileInfoEvent);
                            if(profileInfo.getFields() != null){
                                String c ="";

                                Type type = new TypeToken<ArrayList<CustomData>>(){}.getType();

                                // The fields object is turned back into text with toString and
                                // parsed by Gson into a list of CustomData.
                                ArrayList<CustomData> customDatas = new Gson().fromJson(profileInfo.getFields().toString(),type);
                                for(CustomData customData:customDatas){
                                    // Reset for each field, so a value never carries over from the
                                    // previous field.
                                    c = "";
                                    // 多选值以 ":::" 拼接
                                    if(AppConfig.FIELD_TYPES[1].equals(customData.getFieldType())||AppConfig.FIELD_TYPES[2].equals(customData.getFieldType())) {
                                        ArrayList<String> checkBoxValues = customData.getCheckBoxValues();
                                        if(checkBoxValues != null && checkBoxValues.size() > 0) {
                                            for(int i = 0; i < checkBoxValues.size(); i++) {
                                                if(i == 0) {
                                                    c = checkBoxValues.get(i);
                                                } else {
                                                    c = c + ":::" + checkBoxValues.get(i);
                                                }
                                            }
                                        }
                                    }
                                    // Every field gets a value, left as "" for other types or an
                                    // empty or null checkbox list.
                                    customData.setCheckValues(c);
                                }

                                // The whole processed list is saved at once, after every entry has
                                // its check values.
                                LocalDataStore.getInstance().saveCustomDataList(customDatas);
                            }
                        }
                    }

                    @Override
                    public void onFailure(RetrofitThrowable throwable) {
                        // Login failure only turns off push; it posts no event.
                        PushManager.getInstance().turnOffPush(AppContext.getContext());
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
            // Setup errors, such as a bad cast, too few params or a null phone, also turn push
            // off. They post a blank LoginResponse so the UI still hears a result.
            PushManager.getInstance().turnOffPush(AppContext.getContext());
            LoginResponse loginResponse = new LoginResponse();
            EventBus.getDefault().post(loginResponse);
        }
    }



    @Override
    public void checkCode(Object... params) {
        String phone = (String)params[0];
        String code = (String)params[1];
        try{
            String phoneNum = convertPhoneNum(phone);
            final CheckCodeTask task = new CheckCodeTask(phoneNum,code);

            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            RemoteApi remoteApi = HttpRetrofitService.getInstance().createService(RemoteApi.class,retrofitConfig);

            Call<UcccResponse<CheckCodeTask>> call = remoteApi.checkRegisterCode(task);
            call.enqueue(new ApiCallback<UcccResponse<CheckCodeTask>>() {
                @Override
                public void onSuccess(Call<UcccResponse<CheckCodeTask>> call, Response<UcccResponse<CheckCodeTask>> response) {
                    UcccResponse<CheckCodeTask> r = response.body();
                    if(r.getObject() != null && r.getObject().getInfo() != null) {
                        CheckCodeTask strBean = r.getObject().getInfo();
                        // A reply without a tmpToken counts as failure and posts
                        // check_code_failed.
                        if (StringUtils.isEmpty(strBean.getTmpToken())) {
                            this.onFailure(new RetrofitThrowable());
                            return;
                        }
                        // The token is saved before the success event is posted, so subscribers
                        // can read it when they handle the event.
                        PreferenceUtils.putString("tmpToken", strBean.getTmpToken());

                        StringObjectEvent event = new StringObjectEvent();
                        event.setMethod("check_code_success");
                        EventBus.getDefault().post(event);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    StringObjectEvent event = new StringObjectEvent();
                    event.setMethod("check_code_failed");
                    EventBus.getDefault().post(event);
                }

                @Override
                public boolean isHandlerError(int errorCode) {
                    // Code 410210 is posted as an event whose method is the code itself, and false
                    // is returned for it. All other codes go to ApiCallback's default handling.
                    if (errorCode==410210){
                        StringObjectEvent event = new StringObjectEvent();
                        event.setMethod("410210");
                        EventBus.getDefault().post(event);
                        return false;
                    }else {
                        return super.isHandlerError(errorCode);
                    }
                }

            });
        }catch (Exception e){
            e.printStackTrace();
            StringObjectEvent event = new StringObjectEvent();
            event.setMethod("check_code_failed");
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void invitation(Object... params) {
        try{
            //租户ID：tenantId
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id","");
            ArrayList<String> phones = (ArrayList<String>) params[0];
            Map<String,ArrayList<String>> maps = new HashMap<>();
            // The server receives the phone list under the key "phoneList".
            maps.put("phoneList",phones);


            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            RemoteApi remoteApi = HttpRetrofitService.getInstance().createService(RemoteApi.class,retrofitConfig);

            Call<UcccResponse<StrBean>> call = remoteApi.createRegisterInvitation(tenantId,userId, maps);
            call.enqueue(new ApiCallback<UcccResponse<StrBean>>() {

                @Override
                public void onSuccess(Call<UcccResponse<StrBean>> call, Response<UcccResponse<StrBean>> response) {
                    UcccResponse<StrBean> r = response.body();
                    // When the reply carries info, the StrBean itself is posted. A reply without
                    // info still counts as sent and posts invitation_send_success.
                    if(r.getObject() != null && r.getObject().getInfo() != null) {
                        StrBean strBean = r.getObject().getInfo();

                        EventBus.getDefault().post(strBean);
                    }else{
                        StringObjectEvent event = new StringObjectEvent();
                        event.setMethod("invitation_send_success");
                        EventBus.getDefault().post(event);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    StringObjectEvent event = new StringObjectEvent();
                    event.setMethod("invitation_send_failed");
                    EventBus.getDefault().post(event);
                }

                @Override
                public boolean isHandlerError(int errorCode) {
                    // Code 41014 is turned into an event named after the code, with false
                    // returned. Other codes use the default handling.
                    if (errorCode==41014){
                        StringObjectEvent event = new StringObjectEvent();
                        event.setMethod("41014");
                        EventBus.getDefault().post(event);
                        return false;
                    }else {
                        return super.isHandlerError(errorCode);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            StringObjectEvent event = new StringObjectEvent();
            event.setMethod("invitation_send_failed");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Not part of ILoginBusiness. It reads params[1] as the phone, params[2] as the password and
     * params[3] as the code; params[0] is never read.
     */
    public void checkCodeNewTenant(Object... params) {
        try{
            String pwdMD5 = (String)params[2];
            String phoneNum = convertPhoneNum((String)params[1]);
            String pwdBase64;
            pwdMD5 = CryptoUtil.md5Hex(pwdMD5+AppConfig.ENCRYPT_KEY);
            // Encodes the credentials the same way login does, so a given phone and password yield
            // the same value.
            pwdBase64 = Base64.encodeToString((phoneNum + ":" + pwdMD5).getBytes(), Base64.DEFAULT);
            Map<String,Object> body = new HashMap<>();
            body.put("value",pwdBase64);
            // The code is put into the body unchanged, with no cast or normalizing.
            body.put("code",params[3]);

            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            RemoteApi remoteApi = HttpRetrofitService.getInstance().createService(RemoteApi.class,retrofitConfig);

            Call<UcccResponse<ProfileInfo>> call = remoteApi.checkTenantRegistration(body);
            call.enqueue(new ApiCallback<UcccResponse<ProfileInfo>>() {

                @Override
                public void onSuccess(Call<UcccResponse<ProfileInfo>> call, Response<UcccResponse<ProfileInfo>> response) {
                    UcccResponse<ProfileInfo> r = response.body();
                    // A null body or object ends the callback with no event posted.
                    if(r != null && r.getObject() != null) {
                        ProfileInfo profileInfo = r.getObject().getInfo();
                        //注册租户成功
                        if(profileInfo != null && !StringUtils.isEmpty(profileInfo.getId())) {
                            PreferenceUtils.putString("token", profileInfo.getToken());
                            PreferenceUtils.putString("user_id", profileInfo.getId());

                            StringObjectEvent event = new StringObjectEvent();
                            // Shares the method name "check_code_success" with checkCode, so
                            // subscribers cannot tell the two flows apart by name.
                            event.setMethod("check_code_success");
                            EventBus.getDefault().post(event);
                        } else {
                            this.onFailure(new RetrofitThrowable());
                        }
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    StringObjectEvent event = new StringObjectEvent();
                    event.setMethod("check_code_failed");
                    EventBus.getDefault().post(event);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            StringObjectEvent event = new StringObjectEvent();
            event.setMethod("check_code_failed");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Removes every "+", "-" and space, then drops a leading "86". For example, "+86
     * 138-0000-0000" becomes "8613800000000" and then "13800000000". Any number that starts with
     * 86 loses those two digits. A null phone throws; each caller catches this in its try block.
     */
    private String convertPhoneNum(String phone){
        String phoneNum = "";
        if(phone.contains("+")){
            phone = phone.replaceAll("[+]","");
        }
        if (phone.contains("-")) {
            phone = phone.replaceAll("-","");
        }
        if (phone.contains(" ")) {
            phone = phone.replaceAll(" ","");
        }
        if(phone.startsWith("86")){
            // 去掉国家码 86 前缀
            phoneNum = phone.substring(2);
        }else{
            phoneNum = phone;
        }
        return phoneNum;
    }

}
