/*
 * Sends requests about work items, their comments, praise, visibility ranges and notifications to
 * a REST service through Retrofit. Each outcome is reported later as a WorksEvent posted on the
 * default EventBus, never as a return value. Most calls read the tenant id and user id from
 * preferences and build a RemoteApi service whose converter comes from SalesClueManager. Listeners
 * tell results apart by the event's method tag, or for notifications by the remind type, and by
 * its code, which success paths set to 0. Creating a work first uploads each local image through
 * OssUploader, then sends the work with the collected URLs.
 */
package com.gartemex.jingle.module.business.imp;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.ImageFileUtil;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.api.ApiConfig;
import com.gartemex.jingle.module.api.RemoteApi;
import com.gartemex.jingle.module.business.WorksBusiness;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.Comment;
import com.gartemex.jingle.module.entity.bean.WorksBean;
import com.gartemex.jingle.module.entity.bean.WorksRemindCount;
import com.gartemex.jingle.module.entity.event.WorksEvent;
import com.gartemex.jingle.module.entity.params.WorkParams;
import com.gartemex.upload.OssUploader;
import com.gartemex.upload2.JingleUploadCallback;
import com.gartemex.upload2.UuidGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Its only state is cacheBean; every public method returns at once and its result arrives later as
 * an event.
 */
public class WorkBusiness implements WorksBusiness {

    /**
     * Holds the work passed to the latest worksCreate call; that method filters its local image
     * list and appends uploaded URLs to it in place before create sends it, so each later call
     * replaces it.
     */
    private WorksBean cacheBean;

    /**
     * Expects params[0] as the member value, sent unchanged, and params[1] as a WorkParams or
     * null; with null only member goes into the query. Filters are added only when set, strings
     * when non-empty and numbers when non-zero, so 0 means no filter, not a real range or
     * timestamp.
     */
    @Override
    public void worksList(Object... params) {
        // Final so the anonymous callbacks and the catch block can still read participantUserId to
        // pick the event tag.
        final HashMap<String,Object> paramsMap=new HashMap<>();
        try {
            // Missing preferences give empty strings, which are passed on as they are.
            String tenantId= PreferenceUtils.getString("sptool_tenant_id","");
            String userId= PreferenceUtils.getString("user_id","");
            paramsMap.put("member",params[0]);
            // A params[1] of another type, or a params array shorter than two, throws inside the
            // try and so ends in the failure event below.
            WorkParams workParams= (WorkParams) params[1];
            if(workParams!=null){
                paramsMap.put("offset",workParams.getOffset());
                paramsMap.put("limit",workParams.getLimit());
                if(!StringUtils.isEmpty(workParams.getOwnerId())){
                    paramsMap.put("userIds",workParams.getOwnerId());
                }
                if(!StringUtils.isEmpty(workParams.getCommentIds())){
                    paramsMap.put("commentIds",workParams.getCommentIds());
                }
                if(workParams.getCreatedTimeRange()!=0){
                    paramsMap.put("createdTimeRange",workParams.getCreatedTimeRange());
                }
                if(!StringUtils.isEmpty(workParams.getWorkType())){
                    paramsMap.put("workTypes",workParams.getWorkType());
                }
                if(!StringUtils.isEmpty(workParams.getCustomerId())){
                    paramsMap.put("customerId",workParams.getCustomerId());
                }
                // Timestamps go out as text with the given pattern, down to milliseconds.
                if(workParams.getScheduleAtStart()!=0){
                    paramsMap.put("scheduleAtStart", DateUtils.format(workParams.getScheduleAtStart(),"yyyy-MM-dd HH:mm:ss.SSS"));
                }
                if(workParams.getScheduleAtEnd()!=0){
                    // One millisecond is taken off so the sent end is the last instant before the
                    // given end: an end of 1,000 ms is sent as the text for 999 ms, and an end at
                    // midnight becomes 23:59:59.999 of the day before.
                    paramsMap.put("scheduleAtEnd", DateUtils.format(workParams.getScheduleAtEnd()-1,"yyyy-MM-dd HH:mm:ss.SSS"));
                }
                if(!StringUtils.isEmpty(workParams.getOrderBy())){
                    paramsMap.put("orderBy",workParams.getOrderBy());
                }
                if(!StringUtils.isEmpty(workParams.getParticipantUserId())){
                    paramsMap.put("participantUserId",workParams.getParticipantUserId());
                }
            }
            // A new config and service are built on every call; the converter factory from
            // SalesClueManager turns the response bodies into UcccResponse objects.
            HttpRetrofitService.RetrofitConfig config=new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            // enqueue sends the request asynchronously, so this method returns before any event is
            // posted.
            HttpRetrofitService.getInstance()
                    .createService(RemoteApi.class,config)
                    .getUserWorks(tenantId, userId, paramsMap).enqueue(new ApiCallback<UcccResponse<List<WorksBean>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<WorksBean>>> call, Response<UcccResponse<List<WorksBean>>> response) {
                    UcccResponse<List<WorksBean>> ucccResponse = response.body();
                    // An event is posted only when the body's object and its info list are both
                    // present; it carries the list, code 0 and the object's total.
                    if(ucccResponse.getObject()!=null && ucccResponse.getObject().getInfo()!=null){
                        List<WorksBean> list=ucccResponse.getObject().getInfo();
                        WorksEvent event = new WorksEvent(0,list);
                        // Requests filtered by participant are tagged works_list_TODAY and all
                        // others works_list, so listeners for the two tags do not take each
                        // other's results.
                        if(paramsMap.get("participantUserId")==null){
                            event.setMethod("works_list");
                        }else{
                            event.setMethod("works_list_TODAY");
                        }
                        event.setTotal(ucccResponse.getObject().getTotal());
                        EventBus.getDefault().post(event);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // The failure event carries no list; its tag follows the same participant rule
                    // as on success.
                    WorksEvent event = new WorksEvent();
                    if(paramsMap.get("participantUserId")==null){
                        event.setMethod("works_list");
                    }else{
                        event.setMethod("works_list_TODAY");
                    }
                    EventBus.getDefault().post(event);
                }
            });

        } catch (Exception e) {
            // Anything thrown while building the query or the request ends here and posts the same
            // failure event as a network error.
            e.printStackTrace();
            WorksEvent event = new WorksEvent();
            if(paramsMap.get("participantUserId")==null){
                event.setMethod("works_list");
            }else{
                event.setMethod("works_list_TODAY");
            }
            EventBus.getDefault().post(event);
        }

    }

    /**
     * params[0] must be a WorksBean. Images over the size limit are dropped from its local list,
     * the rest are uploaded one by one with their URLs appended to imgUrls, and create is then
     * called exactly once whichever branch runs.
     */
    @Override
    public void worksCreate(Object... params) {
        this.cacheBean = (WorksBean)params[0];
        try{
            if(cacheBean.getLocalImags() != null && cacheBean.getLocalImags().size() > 0){
                // Walks backwards so removing index i shifts only entries already checked; a
                // forward loop would skip the entry after each removal.
                for(int i=cacheBean.getLocalImags().size()-1;i>=0;i--){
                    long length = ImageFileUtil.getFileLength(new File(cacheBean.getLocalImags().get(i)));
                    // The limit is 10 * 1024 * 1024 = 10,485,760 bytes: a file of 10,485,761 bytes
                    // gets a short toast and is removed, one of exactly 10,485,760 bytes is kept.
                    if(length>10*1024*1024){
                        ToastUtils.showShort(ViewUtils.getContext(),"请上传少于10M的图片");
                        cacheBean.getLocalImags().remove(i);
                    }
                }
                // If every image was over the limit the list is now empty and the work is sent
                // with no uploads.
                if (cacheBean.getLocalImags().size() > 0){
                    for (String path : cacheBean.getLocalImags()){
                        //图片空值验证
                        if (cacheBean.getImgUrls() == null){
                            cacheBean.setImgUrls(new ArrayList<>());
                        }
                        // Appends one entry per remaining path, in list order, after any entries
                        // imgUrls already held; the helper returns an empty string for an empty
                        // path or a missing file, and that string is appended as well.
                        cacheBean.getImgUrls().add(createWorkAfterImageUploaded(path));
                    }
                    create(cacheBean);//上传图片后，调用动态工作创建接口
                }else {
                    //直接调用动态创建接口
                    create(cacheBean);
                }
            }else {
                //直接调用动态创建接口
                create(cacheBean);
            }
        }catch (Exception e){
            // This catch prints the stack trace and sends a "works_create" event with code -1, so
            // the caller learns that the work was not created.
            e.printStackTrace();
            WorksEvent event = new WorksEvent(-1);
            event.setMethod("works_create");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Sends the work as worksCreate left it; any response that reaches onSuccess counts as
     * created, with code 0, without the body being read.
     */
    private void create(WorksBean params){
        try {
            String tenantId= PreferenceUtils.getString("sptool_tenant_id","");
            String userId=PreferenceUtils.getString("user_id","");
            HttpRetrofitService.RetrofitConfig config=new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance()
                    .createService(RemoteApi.class,config)
                    .createWork(tenantId, userId, params).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    WorksEvent event=new WorksEvent(0);
                    event.setMethod("works_create");
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // Failures and exceptions post the no-argument WorksEvent with the same tag,
                    // so they differ from success only in what that constructor sets.
                    WorksEvent event = new WorksEvent();
                    event.setMethod("works_create");
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WorksEvent event = new WorksEvent();
            event.setMethod("works_create");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * params[0] is the work id, cast to String; a non-String argument throws inside the try and
     * posts the failure event.
     */
    @Override
    public void worksDetail(Object... params) {
        try {
            String tenantId= PreferenceUtils.getString("sptool_tenant_id","");
            String userId=PreferenceUtils.getString("user_id","");
            HttpRetrofitService.RetrofitConfig config=new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance()
                    .createService(RemoteApi.class,config)
                    .getWork(tenantId, userId, (String) params[0]).enqueue(new ApiCallback<UcccResponse<WorksBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<WorksBean>> call, Response<UcccResponse<WorksBean>> response) {
                    UcccResponse<WorksBean> ucccResponse = response.body();
                    if(ucccResponse!=null && ucccResponse.getObject()!=null && ucccResponse.getObject().getInfo()!=null){
                        WorksBean worksBean=ucccResponse.getObject().getInfo();
                        // A returned work without an id counts as a failure: onFailure is called
                        // directly, so listeners get the same event as for a network error. If the
                        // body, its object or its info is missing, the outer check fails and no
                        // event is posted.
                        if(worksBean!=null && !StringUtils.isEmpty(worksBean.getId())){
                            WorksEvent event=new WorksEvent(0,worksBean);
                            event.setMethod("works_detail");
                            EventBus.getDefault().post(event);
                        }else{
                            onFailure(new RetrofitThrowable());
                        }
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    WorksEvent event = new WorksEvent();
                    event.setMethod("works_detail");
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WorksEvent event = new WorksEvent();
            event.setMethod("works_detail");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * params[0] is the work id; success is reported with code 0 whatever the body holds.
     */
    @Override
    public void worksDelete(Object... params) {
        try {
            String tenantId= PreferenceUtils.getString("sptool_tenant_id","");
            String userId=PreferenceUtils.getString("user_id","");
            HttpRetrofitService.RetrofitConfig config=new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance()
                    .createService(RemoteApi.class,config)
                    .deleteWork(tenantId, userId, (String) params[0]).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    WorksEvent event=new WorksEvent(0);
                    event.setMethod("works_delete");
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    WorksEvent event = new WorksEvent();
                    event.setMethod("works_delete");
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WorksEvent event = new WorksEvent();
            event.setMethod("works_delete");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * params[0] is the work id to mark as read; as with delete, any response reaching onSuccess
     * gives code 0.
     */
    @Override
    public void worksRead(Object... params) {
        try {
            String tenantId= PreferenceUtils.getString("sptool_tenant_id","");
            String userId=PreferenceUtils.getString("user_id","");
            HttpRetrofitService.RetrofitConfig config=new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance()
                    .createService(RemoteApi.class,config)
                    .markWorkRead(tenantId, userId, (String) params[0]).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {

                    WorksEvent event=new WorksEvent(0);
                    event.setMethod("works_read");
                    EventBus.getDefault().post(event);

                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    WorksEvent event = new WorksEvent();
                    event.setMethod("works_read");
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WorksEvent event = new WorksEvent();
            event.setMethod("works_read");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * params[0] is the work id; praise and cancel-praise post different tags, so a listener can
     * tell which of the two requests finished.
     */
    @Override
    public void worksPraise(Object... params) {
        try {
            String tenantId= PreferenceUtils.getString("sptool_tenant_id","");
            String userId=PreferenceUtils.getString("user_id","");
            HttpRetrofitService.RetrofitConfig config=new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance()
                    .createService(RemoteApi.class,config)
                    .praiseWork(tenantId, userId, (String) params[0]).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {

                    WorksEvent event=new WorksEvent(0);
                    event.setMethod("works_praise");
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    WorksEvent event = new WorksEvent();
                    event.setMethod("works_praise");
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WorksEvent event = new WorksEvent();
            event.setMethod("works_praise");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Counterpart of worksPraise with the same work id argument and its own works_cancel_praise
     * tag.
     */
    @Override
    public void worksCancelPraise(Object... params) {
        try {
            String tenantId= PreferenceUtils.getString("sptool_tenant_id","");
            String userId=PreferenceUtils.getString("user_id","");
            HttpRetrofitService.RetrofitConfig config=new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance()
                    .createService(RemoteApi.class,config)
                    .unpraiseWork(tenantId, userId, (String) params[0]).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {

                    WorksEvent event=new WorksEvent(0);
                    event.setMethod("works_cancel_praise");
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    WorksEvent event = new WorksEvent();
                    event.setMethod("works_cancel_praise");
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WorksEvent event = new WorksEvent();
            event.setMethod("works_cancel_praise");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * params[0] is the work id and params[1] the Comment to send; both casts sit inside the try,
     * so a wrong argument posts the failure event.
     */
    @Override
    public void worksComment(Object... params) {
        try {
            String tenantId= PreferenceUtils.getString("sptool_tenant_id","");
            String userId=PreferenceUtils.getString("user_id","");
            HttpRetrofitService.RetrofitConfig config=new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance()
                    .createService(RemoteApi.class,config)
                    .createWorkComment(tenantId, userId, (String) params[0],(Comment)params[1]).enqueue(new ApiCallback<UcccResponse<Comment>>() {
                @Override
                public void onSuccess(Call<UcccResponse<Comment>> call, Response<UcccResponse<Comment>> response) {
                    UcccResponse<Comment> ucccResponse = response.body();
                    if(ucccResponse!=null && ucccResponse.getObject()!=null){
                        Comment comment=ucccResponse.getObject().getInfo();
                        // Only a returned comment with a non-empty id counts as created and goes
                        // into the event with code 0; the return stops the fall-through, and every
                        // other body ends in onFailure below.
                        if(comment!=null && !StringUtils.isEmpty(comment.getId())){
                            WorksEvent event=new WorksEvent(0,comment);
                            event.setMethod("works_comment");
                            EventBus.getDefault().post(event);
                            return;
                        }
                    }
                    onFailure(new RetrofitThrowable());
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    WorksEvent event = new WorksEvent();
                    event.setMethod("works_comment");
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WorksEvent event = new WorksEvent();
            event.setMethod("works_comment");
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void worksRanges(Object... params) {
        try {
            String tenantId= PreferenceUtils.getString("sptool_tenant_id","");
            String userId=PreferenceUtils.getString("user_id","");
            HashMap<String,Object>paramsMap=new HashMap<>();
            // The single query key is workType, singular here, unlike workTypes in worksList.
            paramsMap.put("workType",params[0]);
            HttpRetrofitService.RetrofitConfig config=new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance()
                    .createService(RemoteApi.class,config)
                    .getWorkRanges(tenantId, userId, paramsMap).enqueue(new ApiCallback<UcccResponse<WorksBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<WorksBean>> call, Response<UcccResponse<WorksBean>> response) {
                    UcccResponse<WorksBean> ucccResponse = response.body();
                    if(ucccResponse!=null && ucccResponse.getObject()!=null){
                        WorksBean worksBean=ucccResponse.getObject().getInfo();
                        // Success needs at least one of rangeGroups and rangeUsers to be non-null;
                        // a work with both null is reported through onFailure.
                        if(worksBean!=null && (worksBean.getRangeGroups()!=null || worksBean.getRangeUsers()!=null)){
                            WorksEvent event=new WorksEvent(0,worksBean);
                            event.setMethod("works_ranges");
                            EventBus.getDefault().post(event);
                            return;
                        }
                    }
                    onFailure(new RetrofitThrowable());
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    WorksEvent event = new WorksEvent();
                    event.setMethod("works_ranges");
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WorksEvent event = new WorksEvent();
            event.setMethod("works_ranges");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Uploads one image and returns the URL the callback holds once uploadObject returns; an empty
     * path or a file that does not exist gives an empty string and no upload. The callback's two
     * methods are empty, so nothing reaches the caller through them.
     */
    private String createWorkAfterImageUploaded(String imagePath){

        if(StringUtils.isEmpty(imagePath)){
            return "";
        }
        //初始化配置信息
        OssUploader.UploadConfig config = new OssUploader.UploadConfig();
        // Settings: server URL from ApiConfig.host, a fixed bucket and folder, and the push client
        // id and login token from preferences. Max retries of 0 means a failed upload is not tried
        // again.
        config.setDebug(false);
        config.setBucket("jingle-test");
        config.setServerUrl(ApiConfig.host);
        config.setUploadDir("statics/testimages");
        config.setClientId(PreferenceUtils.getString("sptool_getui_client_id", ""));
        config.setAuthorization(PreferenceUtils.getString("token", ""));
        config.setMaxErrorRetry(0);

        File imageFile = new File(imagePath);
        if (imageFile != null && imageFile.exists()) {
            // The suffix keeps the dot, so "a.jpg" gives ".jpg". A name with no dot gets no
            // suffix.
            String fileSuffix = imageFile.getName().lastIndexOf(".") >= 0 ? imageFile.getName().substring(imageFile.getName().lastIndexOf(".")) : "";
            UuidGenerator uuidGenerator = new UuidGenerator();
            // The stored name is a new UUID plus the original suffix, so "photo.png" becomes
            // "<uuid>.png"; since lastIndexOf finds the last dot, "a.tar.gz" keeps only ".gz".
            String fileName = uuidGenerator.generateUuid() + fileSuffix;
            config.setFilePath(imageFile.getPath());
            JingleUploadCallback<PutObjectRequest, PutObjectResult> uploadCallback = new JingleUploadCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onJingleSuccess(String fileUrl) {
                }

                @Override
                public void onJingleFailure() {

                }
            };
            OssUploader uploader = new OssUploader();
            uploader.uploadObject(ViewUtils.getContext(), config, uploadCallback, fileName);
            // The URL is read from the callback straight after uploadObject returns, and is what
            // worksCreate appends to imgUrls.
            String msg_Works_url=uploadCallback.getFileUrl();
            return msg_Works_url;
        }else{
            return "";
        }
    }

    /**
     * params[0] must be an Integer remind type and params[1] the offset; the page size is fixed at
     * 20 whatever offset is passed.
     */
    @Override
    public void worksRemind(Object... params) {
        // Read before the try so the catch can use it too; a missing, null or non-Integer
        // params[0] therefore throws to the caller instead of posting a failure event.
        final int remindType= (int) params[0];
        try {
            String tenantId= PreferenceUtils.getString("sptool_tenant_id","");
            String userId=PreferenceUtils.getString("user_id","");
            HashMap<String,Object> paramMaps=new HashMap<>();

            paramMaps.put("workNotifyType",remindType);
            paramMaps.put("offset",params[1]);
            paramMaps.put("limit",20);

            HttpRetrofitService.RetrofitConfig config=new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance()
                    .createService(RemoteApi.class,config)
                    .getWorkNotifications(tenantId,userId, paramMaps).enqueue(new ApiCallback<UcccResponse<List<WorksBean>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<WorksBean>>> call, Response<UcccResponse<List<WorksBean>>> response) {
                    UcccResponse<List<WorksBean>> ucccResponse = response.body();
                    if(ucccResponse!=null && ucccResponse.getObject()!=null){
                        List<WorksBean> worksRemindList=ucccResponse.getObject().getInfo();
                        // These events carry no method tag: the remind type identifies them, and
                        // success is posted even when the info list is null.
                        WorksEvent event=new WorksEvent(0,remindType,worksRemindList);
                        EventBus.getDefault().post(event);
                    }else{
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // Failures carry code -1 and the remind type, so a listener for one type can
                    // ignore failures of another.
                    WorksEvent event = new WorksEvent(-1,remindType);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WorksEvent event = new WorksEvent(-1,remindType);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Takes an optional notification type; with an empty array the request goes out with no
     * parameters. Unlike the other calls, no tenant or user id is read or passed here.
     */
    @Override
    public void worksRemindCount(Object[] params) {
        try {
            HashMap<String,Object> paramMaps=new HashMap<>();
            if(params.length>0){
                paramMaps.put("notificationType",params[0]);
            }
            HttpRetrofitService.RetrofitConfig config=new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance()
                    .createService(RemoteApi.class,config)
                    .getNotificationCounts(paramMaps).enqueue(new ApiCallback<UcccResponse<WorksRemindCount>>() {
                @Override
                public void onSuccess(Call<UcccResponse<WorksRemindCount>> call, Response<UcccResponse<WorksRemindCount>> response) {
                    UcccResponse<WorksRemindCount> ucccResponse = response.body();
                    if(ucccResponse!=null && ucccResponse.getObject()!=null){
                        WorksRemindCount worksRemindCount=ucccResponse.getObject().getInfo();
                        if(worksRemindCount!=null){
                            // Any non-null count object is a success with code 0; a missing body,
                            // object or info falls through to onFailure below.
                            WorksEvent event=new WorksEvent(0,worksRemindCount);
                            event.setMethod("works_remind_count");
                            EventBus.getDefault().post(event);
                            return;
                        }
                    }
                    onFailure(new RetrofitThrowable());
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    WorksEvent event = new WorksEvent();
                    event.setMethod("works_remind_count");
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WorksEvent event = new WorksEvent();
            event.setMethod("works_remind_count");
            EventBus.getDefault().post(event);
        }
    }

}
