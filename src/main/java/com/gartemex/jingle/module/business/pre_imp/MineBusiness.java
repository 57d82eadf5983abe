/*
 * Runs the "mine" section's server jobs: fetching, marking read and clearing messages, uploading
 * images, uploading an avatar, and loading recommendation data. A caller passes an Object array
 * through setParameters, whose first element names the action, and then calls doBusiness, which
 * sends that action to one private method. Each network method reads the tenant and user ids from
 * preferences, builds an ApiService with the SalesClueManager converter factory, and enqueues an
 * async call. Results are delivered only by posting MessageEvent, ImageEvent or ShareBean objects
 * on the default EventBus, never by return values.
 */
package com.gartemex.jingle.module.business.pre_imp;

import com.gartemex.jingle.module.call.SalesClueManager;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.gartemex.upload.OssUploader;
import com.gartemex.upload2.UuidGenerator;
import com.gartemex.upload2.JingleUploadCallback;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.response.EntityObject;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.business.BaseBusiness;
import com.gartemex.jingle.module.business.Business;
import com.gartemex.jingle.module.business.BusinessManager;
import com.gartemex.jingle.module.api.ApiService;
import com.gartemex.jingle.module.entity.bean.AddImageBean;
import com.gartemex.jingle.module.entity.bean.MessageBean;
import com.gartemex.jingle.module.entity.event.ImageEvent;
import com.gartemex.jingle.module.entity.event.MessageEvent;
import com.gartemex.jingle.module.entity.params.MessageReadTask;
import com.gartemex.jingle.module.entity.params.MessagesReadTask;
import com.gartemex.jingle.module.entity.response.MessagesInfo;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.umeng.bean.ShareBean;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的模块业务
 * 1. 获取消息列表
 * 2. 设置消息已读
 * 3. 清空消息列表
 * 4. 上传图片、头像
 * 5. 获取推荐信息
 */
@Deprecated
public class MineBusiness extends BaseBusiness {
    private static final String TAG = "MINE_BUSINESS";
    /**
     * Action names expected as params[0]; doBusiness compares them by string equality, so a caller
     * must pass exactly these values.
     */
    public static final String MINE_MESSAGE = "mine_message";
    public static final String MINE_MESSAGE_READ = "mine_message_read";
    public static final String MINE_MESSAGE_LIST_READ = "mine_messafe_list_read";
    public static final String MINE_MESSAGE_CLEAR = "mine_message_clear";
    public static final String UPLOAD_IMAGES = "upload_images";
    public static final String AVATAR_IMG_UPLOAD = "avatar_img_upload";
    public static final String MINE_RECOMMEND = "mine_recommend";
    /**
     * Array given to setParameters: index 0 is the action, and later indexes carry per-action
     * arguments such as an offset, a message id, a file list or a File plus ProfileInfo.
     */
    private Object[] params;
    /**
     * Written by getMineMessages and getRecommend; the other methods read the tenant id into
     * locals that shadow this field instead.
     */
    private String tenantId;

    @Override
    public void setParameters(Object parameter) {
        super.setParameters(parameter);
        // Throws ClassCastException unless the parameter is an Object array; it must be called
        // before doBusiness so params is set.
        params = (Object[]) parameter;
    }

    @Override
    public boolean doBusiness() {
        // A false result from the base check stops the dispatch before params is touched.
        if (!super.doBusiness()) return false;
        // params[0] must be a String; a null action makes the string switch below throw
        // NullPointerException.
        String action = (String) params[0];
        // Stays -1 for an unknown action, so the second switch runs nothing and the method still
        // returns true.
        int flag = -1;
        switch (action) {
            case MINE_MESSAGE:
                flag = 0;
                break;
            case MINE_MESSAGE_READ:
                flag = 1;
                break;
            case MINE_MESSAGE_LIST_READ:
                flag = 2;
                break;
            case MINE_MESSAGE_CLEAR:
                flag = 3;
                break;
            case UPLOAD_IMAGES:
                flag = 4;
                break;
            case AVATAR_IMG_UPLOAD:
                flag = 5;
                break;
            case MINE_RECOMMEND:
                flag = 6;
                break;
        }
        switch (flag) {
            case 0:
                getMineMessages();
                break;
            case 1:
                mineMessageRead();
                break;
            case 2:
                mineMessageListRead();
                break;
            case 3:
                mineMessageClear();
                break;
            case 4:
                uploadImages();
                break;
            case 5:
                saveAvatarImage();
                break;
            case 6:
                getRecommend();
                break;
        }
        // True means only that dispatch happened; the network outcome arrives later as an EventBus
        // event.
        return true;
    }

    /**
     * 获取消息列表
     */
    private void getMineMessages() {
        try {
            // Reads the ctime of the newest message saved by an earlier fetch, defaulting to "0"
            // when none has been saved, and sends it as the ctime filter.
            String customerId = PreferenceUtils.getString("sptool_pull_refresh_timestamp_prefix" + MINE_MESSAGE, "0");
            tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");
            // Must be read here, while params still means the field; the next line declares a
            // local map with the same name that hides it for the rest of this method.
            String offset = (String) params[1];
            Map<String, Object> params = new HashMap<>();
            params.put("userId", userId);
            // Asks for up to 100000 rows starting at the caller's offset, sorted newest first by
            // ctime.
            params.put("limit", 100000);
            params.put("offset", offset);
            params.put("sort","ctime.desc");
            params.put("ctime",customerId);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            ApiService consumerService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            consumerService.getMineMessages(tenantId, params).enqueue(new ApiCallback<UcccResponse<List<MessagesInfo<MessageBean>>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<MessagesInfo<MessageBean>>>> call, Response<UcccResponse<List<MessagesInfo<MessageBean>>>> response) {
                    UcccResponse<List<MessagesInfo<MessageBean>>> body = response.body();
                    // Nothing is posted when the response has no object or info, so subscribers
                    // get no event in that case.
                    if (body.getObject() != null && body.getObject().getInfo() != null) {
                        List<MessagesInfo<MessageBean>> messagesInfo = body.getObject().getInfo();
                        List<MessageBean> messageList = new ArrayList<>();
                        for (MessagesInfo<MessageBean> m:messagesInfo) {
                            messageList.add(m.getMsg());
                        }
                        // With sort ctime.desc, element 0 is the newest message; for example,
                        // ctimes arriving in the order 300, 200, 100 save 300 for the next
                        // request's ctime filter.
                        if (messageList.size() != 0) {
                            //保存上次更新时间
                            PreferenceUtils.putString("sptool_pull_refresh_timestamp_prefix" + MINE_MESSAGE, messageList.get(0).getCtime());
                            // Stores the fetched messages locally only when at least one arrived.
                            RealmBusiness.getInstance().updateMessages(messageList);
                        }
                        // Posted even for an empty list, carrying the server's code.
                        MessageEvent mineMessageEvent = new MessageEvent(body.getCode(), messageList);
                        EventBus.getDefault().post(mineMessageEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // A MessageEvent built without arguments marks failure, both here and in the
                    // catch block below, which covers errors raised while building or enqueuing
                    // the call.
                    MessageEvent mineMessageEvent = new MessageEvent();
                    EventBus.getDefault().post(mineMessageEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MessageEvent mineMessageEvent = new MessageEvent();
            EventBus.getDefault().post(mineMessageEvent);
        }
    }

    /**
     * 设置消息已读
     */
    private void mineMessageRead() {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            // params[1] must be the String id of the message to mark read.
            String messageId = (String) params[1];
            MessageReadTask task = new MessageReadTask(messageId);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            apiService.readMessage(tenantId, task).enqueue(new ApiCallback<UcccResponse<Object>>() {
                @Override
                public void onSuccess(Call<UcccResponse<Object>> call, Response<UcccResponse<Object>> response) {
                    UcccResponse<Object> body = response.body();
                    // A success event is posted only when the response has an object with info;
                    // otherwise the call ends silently.
                    if (body.getObject() != null && body.getObject().getInfo() != null) {
                        MessageEvent mineMessageEvent = new MessageEvent();
                        mineMessageEvent.setCode(body.getCode());
                        EventBus.getDefault().post(mineMessageEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    MessageEvent mineMessageEvent = new MessageEvent();
                    // -2 is the code this method posts for a failed request or a local exception.
                    mineMessageEvent.setCode(-2);
                    EventBus.getDefault().post(mineMessageEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MessageEvent mineMessageEvent = new MessageEvent();
            mineMessageEvent.setCode(-2);
            EventBus.getDefault().post(mineMessageEvent);
        }
    }

    /**
     * 设置所有消息已读
     */
    private void mineMessageListRead() {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");

            // Sends only the user id, so the request covers every message of this user rather than
            // a chosen list.
            MessagesReadTask messagesReadTask = new MessagesReadTask(userId);

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            apiService.readMessages(tenantId, messagesReadTask).enqueue(new ApiCallback<UcccResponse<Object>>() {
                @Override
                public void onSuccess(Call<UcccResponse<Object>> call, Response<UcccResponse<Object>> response) {
                    UcccResponse<Object> body = response.body();
                    MessageEvent mineMessageEvent = new MessageEvent();
                    // Unlike mineMessageRead, the event is posted whatever the body contains,
                    // carrying the server's code.
                    mineMessageEvent.setCode(body.getCode());
                    EventBus.getDefault().post(mineMessageEvent);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    MessageEvent mineMessageEvent = new MessageEvent();
                    EventBus.getDefault().post(mineMessageEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MessageEvent mineMessageEvent = new MessageEvent();
            EventBus.getDefault().post(mineMessageEvent);
        }
    }

    /**
     * 清空消息列表
     */
    private void mineMessageClear() {
        try {
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            String userId = PreferenceUtils.getString("user_id", "");

            // This local map hides the params field; the method needs no caller arguments beyond
            // the action.
            Map<String, Object> params = new HashMap<>();
            params.put("userId", userId);

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            apiService.clearMessages(tenantId, params).enqueue(new ApiCallback<UcccResponse<Object>>() {
                @Override
                public void onSuccess(Call<UcccResponse<Object>> call, Response<UcccResponse<Object>> response) {
                    UcccResponse<Object> body = response.body();
                    MessageEvent mineMessageEvent = new MessageEvent();
                    // Code 1 is posted on any successful HTTP callback, without checking the
                    // body's code.
                    mineMessageEvent.setCode(1);
                    EventBus.getDefault().post(mineMessageEvent);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    MessageEvent mineMessageEvent = new MessageEvent();
                    // A failure posts a default MessageEvent; a caller tells this apart from
                    // success only by the code.
                    EventBus.getDefault().post(mineMessageEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MessageEvent mineMessageEvent = new MessageEvent();
            EventBus.getDefault().post(mineMessageEvent);
        }
    }

    /**
     * 上传图片
     */
    private void uploadImages() {
        try {
            // params[1] must be a List of File; an empty list still sends a request with no parts.
            List<File> files = (List<File>) params[1];
            Map<String, RequestBody> map = new HashMap<>();
            for (File file : files) {
                // Every file is labelled image/jpg whatever its real format.
                RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
                // The key places a quoted filename after the part name, so when it is written into
                // the multipart Content-Disposition header each part is named images and carries
                // the file's own name. Two files with the same name share one map key, so only the
                // last one is sent.
                map.put("images\"; filename=\"" + file.getName(), body);
            }
            String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, config);
            apiService.uploadImages(map, tenantId).enqueue(new ApiCallback<UcccResponse<List<AddImageBean>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<AddImageBean>>> call, Response<UcccResponse<List<AddImageBean>>> response) {
                    UcccResponse<List<AddImageBean>> body = response.body();
                    // Success needs code 0 and a non-empty info list; any other result goes
                    // through onFailure, so subscribers see one failure event shape.
                    if (body.getCode() == 0) {
                        EntityObject<List<AddImageBean>> object = body.getObject();
                        if (object != null && object.getInfo() != null && object.getInfo().size() > 0) {
                            List<AddImageBean> imagesPath = object.getInfo();
                            // Code 0 together with the UPLOAD_IMAGES tag and the returned paths
                            // marks a successful upload.
                            ImageEvent imageEvent = new ImageEvent(0, UPLOAD_IMAGES, imagesPath);
                            EventBus.getDefault().post(imageEvent);
                        } else {
                            onFailure(new RetrofitThrowable());
                        }
                    } else {
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // The single-argument ImageEvent, tagged UPLOAD_IMAGES, is the failure signal
                    // both here and in the catch block.
                    ImageEvent imageEvent = new ImageEvent(UPLOAD_IMAGES);
                    EventBus.getDefault().post(imageEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ImageEvent imageEvent = new ImageEvent(UPLOAD_IMAGES);
            EventBus.getDefault().post(imageEvent);
        }
    }

    /**
     * 上传头像并保存头像地址
     */
    private void saveAvatarImage() {
        // params[2] must be a ProfileInfo and params[1] a File; these casts run outside any try,
        // so a wrong type throws straight out of doBusiness.
        final ProfileInfo info = (ProfileInfo) params[2];
        File file = (File) params[1];
        // With a null file nothing is uploaded and no event is posted.
        if (null != file) {
            UuidGenerator generator = new UuidGenerator();
            String object_key = generator.generateUuid();
            // Takes the extension including its dot, so "photo.jpg" gives ".jpg" and the key
            // becomes the generated key plus ".jpg". A name without a dot gives an empty
            // extension, so the key is the generated key alone.
            int dotIndex = file.getName().lastIndexOf(".");
            String file_type = dotIndex >= 0 ? file.getName().substring(dotIndex) : "";
            object_key = object_key + file_type;
            // The file is renamed in its own directory to the generated key, and that new path is
            // what gets uploaded.
            File newFile = new File(file.getParent(), object_key);
            file.renameTo(newFile);
            OssUploader.UploadConfig options = new OssUploader.UploadConfig();
            options.setUploadDir("statics/testimages");
            options.setFilePath(newFile.getPath());
            options.setBucket("jingle-test");
            options.setClientId(PreferenceUtils.getString("sptool_getui_client_id", ""));
            options.setAuthorization(PreferenceUtils.getString("token", ""));
            // Zero retries, so one upload error ends the attempt.
            options.setMaxErrorRetry(0);
            JingleUploadCallback<PutObjectRequest, PutObjectResult> callback = new JingleUploadCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onJingleSuccess(String objectKey) {
                    // After a successful upload, the profile update goes through UserBusiness as a
                    // user_update_info action with the user id, the profile's full name and the
                    // returned object key.
                    Business userBusiness = BusinessManager.getInstance().getBusiness(UserBusiness.class);
                    String userId = PreferenceUtils.getString("user_id", "");
                    userBusiness.setParameters(new String[]{"user_update_info", userId, info.getFullName(), objectKey});
                    userBusiness.doBusiness();
                }

                @Override
                public void onJingleFailure() {

                }

            };
            OssUploader uploader = new OssUploader();
            uploader.upload(ViewUtils.getContext(), options, callback);
        }
    }

    /**
     * 获取推荐信息
     */
    private void getRecommend() {
        try {
            // Stores the tenant id in the shared field, which the enqueue call below reads.
            tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            ApiService consumerService = HttpRetrofitService.getInstance().createService(ApiService.class);
            consumerService.getRecommend(tenantId).enqueue(new ApiCallback<UcccResponse<ShareBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ShareBean>> call, Response<UcccResponse<ShareBean>> response) {
                    UcccResponse<ShareBean> body = response.body();
                    // Unlike the other handlers, this one checks for a null body before using it.
                    if (body != null && body.getObject() != null && body.getObject().getInfo() != null) {
                        ShareBean shareBean = body.getObject().getInfo();
                        // The ShareBean itself is the event, so subscribers receive it by type.
                        EventBus.getDefault().post(shareBean);
                    } else {
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // A newly constructed ShareBean is posted on failure, here and in the catch
                    // block, so subscribers get an event on every path.
                    ShareBean shareBean = new ShareBean();
                    EventBus.getDefault().post(shareBean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ShareBean shareBean = new ShareBean();
            EventBus.getDefault().post(shareBean);
        }
    }
}
