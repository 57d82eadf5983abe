/*
 * Handles the user's avatar and tenant share info. An avatar is renamed to a generated unique
 * name, uploaded with OssUploader, and then passed to the UserBusiness service from
 * ServiceLocator. Whether a tenant id is stored under "sptool_tenant_id" decides both the
 * file-name prefix and which UserBusiness method follows a successful upload. getRecommend fetches
 * the tenant's share info and always answers with a ShareBean on the EventBus.
 */
package com.gartemex.jingle.module.business.imp;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.api.ApiConfig;
import com.gartemex.jingle.module.api.RemoteApi;
import com.gartemex.jingle.module.business.AvatarBusiness;
import com.gartemex.jingle.module.business.TenantBusiness;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.upload.OssUploader;
import com.gartemex.upload2.JingleUploadCallback;
import com.gartemex.upload2.UuidGenerator;
import com.gartemex.base.ServiceLocator;
import com.gartemex.umeng.bean.ShareBean;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的数据共享
 * 1.保存头像
 * 2.获取分享信息
 */
public class MineBusiness implements AvatarBusiness {


    @Override
    public void saveAvatarImage(Object... params) {
        final File oldFile = (File) params[0];
        final ProfileInfo profileInfo = (ProfileInfo) params[1];
        if (oldFile == null) {
            return;
        }

        // 无租户ID时文件名加 avatar_ 前缀
        final File newFile = new File(oldFile.getParent(),
                (StringUtils.isEmpty(PreferenceUtils.getString("sptool_tenant_id", ""))
                        ? "avatar_" + new UuidGenerator().generateUuid()
                        : new UuidGenerator().generateUuid())
                        + oldFile.getName().substring(oldFile.getName().lastIndexOf(".")));
        oldFile.renameTo(newFile);

        OssUploader.UploadConfig uploadConfig = new OssUploader.UploadConfig();
        uploadConfig.setDebug(false);
        uploadConfig.setUploadDir("statics/testimages");
        uploadConfig.setFilePath(newFile.getPath());
        uploadConfig.setBucket("jingle-test");
        uploadConfig.setServerUrl(ApiConfig.host);
        // The upload is authorized with the push client id and token saved by the login flows;
        // both default to "".
        uploadConfig.setClientId(PreferenceUtils.getString("sptool_getui_client_id", ""));
        uploadConfig.setAuthorization(PreferenceUtils.getString("token", ""));
        uploadConfig.setMaxErrorRetry(0);
        JingleUploadCallback<PutObjectRequest, PutObjectResult> mJingleUploadCallback = null;
        try {
            mJingleUploadCallback = new JingleUploadCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onJingleSuccess(String extra) {
                    // The uploader's extra string is used as the stored key only in the branch
                    // where a tenant id exists.
                    String key = extra;
                    // Tenant state is read again when the upload finishes, not reused from the
                    // rename. A change in between can make the prefix and this branch disagree.
                    if(StringUtils.isEmpty(PreferenceUtils.getString("sptool_tenant_id", ""))) {
                        // Without a tenant, the profile is sent for registration with only the
                        // generated file name as its avatar URL.
                        profileInfo.setAvatarUrl(newFile.getName());
                        ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class).registerUser(profileInfo);
                    } else {
                        ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class).updateInfos(profileInfo.getFullName(), key);
                    }
                }

                @Override
                public void onJingleFailure() {
                }
            };
            OssUploader ossUploader = new OssUploader();
            ossUploader.upload(ViewUtils.getContext(), uploadConfig, mJingleUploadCallback);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void uploadImages(Object... params) {

    }

    /**
     * Takes the tenant id from preferences, "" if none is stored, and posts the share info from
     * the reply.
     */
    public void getRecommend(){
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id","");
            HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
            retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();

            Call<UcccResponse<ShareBean>> call = HttpRetrofitService.getInstance().createService(RemoteApi.class).getTenantShare(tenantId);

            call.enqueue(new ApiCallback<UcccResponse<ShareBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ShareBean>> call, Response<UcccResponse<ShareBean>> response) {
                    UcccResponse<ShareBean> r = response.body();
                    if (r!= null && r.getObject() != null && r.getObject().getInfo()!= null) {
                        ShareBean shareBean = r.getObject().getInfo();
                        EventBus.getDefault().post(shareBean);
                    } else {
                        // A null body, object or info is treated like a transport failure.
                        this.onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // Failures post an empty ShareBean, not a separate error event, so subscribers
                    // must tell success from failure by the bean's content.
                    ShareBean shareBean = new ShareBean();
                    EventBus.getDefault().post(shareBean);
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
            ShareBean shareBean = new ShareBean();
            EventBus.getDefault().post(shareBean);
        }
    }

}
