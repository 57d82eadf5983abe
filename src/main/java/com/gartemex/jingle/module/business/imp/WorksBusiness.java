/*
 * Wraps the server's work-record endpoints (list, create, detail, delete, read, praise, cancel
 * praise, comment, visibility ranges, reminders and reminder counts) behind methods that take a
 * positional Object[] of arguments. Each method builds a Retrofit service whose converter factory
 * comes from SalesClueManager and enqueues one call, passing the tenantId and userId inherited
 * from BaseBusiness. No method returns data. Results and failures reach the UI only as WorksEvent
 * objects posted on the default EventBus, tagged with a Mode constant or, for reminders, the
 * caller's type. Creating a work first uploads any local images one by one, collects their URLs
 * into the bean kept in cacheBean, and only then sends the create request.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.module.call.SalesClueManager;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.gartemex.upload.OssUploader;
import com.gartemex.upload2.UuidGenerator;
import com.gartemex.upload2.JingleUploadCallback;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.ImageFileUtil;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.business.BaseBusiness;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.api.ApiService;
import com.gartemex.jingle.module.entity.bean.Comment;
import com.gartemex.jingle.module.entity.bean.WorksBean;
import com.gartemex.jingle.module.entity.bean.WorksRemindCount;
import com.gartemex.jingle.module.entity.event.WorksEvent;
import com.gartemex.jingle.module.entity.params.WorkParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class WorksBusiness extends BaseBusiness {
    /**
     * Holds the bean from the latest worksCreate call. Its image lists are changed in place before
     * it is sent: oversized files are removed and uploaded URLs are appended.
     */
    private      WorksBean     cacheBean;
    private      HashMap<Integer,String> uploadUrlMap;

    /**
     * params[0] is the member id and params[1] is a WorkParams, which may be null. Each filter is
     * added only when it is set: strings must be non-empty and numbers non-zero. Subscribers
     * receive the list with the server's total.
     */
    public void worksList(Object[] params) {

        try {
            // Declared final because the anonymous callback reads it later to decide which mode
            // the result event carries.
            final HashMap<String, Object> paramsMap = new HashMap<>();

            paramsMap.put("member", params[0]);// 员工Id


            // A null WorkParams sends a query with only the member id, with no paging or filters.
            WorkParams workParams = (WorkParams) params[1];
            if (workParams != null) {
                paramsMap.put("offset", workParams.getOffset());
                paramsMap.put("limit", workParams.getLimit());
                if (!StringUtils.isEmpty(workParams.getOwnerId())) {
                    paramsMap.put("userIds", workParams.getOwnerId());
                }
                if (!StringUtils.isEmpty(workParams.getCommentIds())) {
                    paramsMap.put("commentIds", workParams.getCommentIds());
                }
                // Zero means no time-range filter, so the key is left out of the query rather than
                // sent as 0.
                if (workParams.getCreatedTimeRange() != 0) {
                    paramsMap.put("createdTimeRange", workParams.getCreatedTimeRange());
                }
                if (!StringUtils.isEmpty(workParams.getWorkType())) {
                    paramsMap.put("workTypes", workParams.getWorkType());
                }
                if (!StringUtils.isEmpty(workParams.getCustomerId())) {
                    paramsMap.put("customerId", workParams.getCustomerId());
                }
                if (workParams.getScheduleAtStart() != 0) {
                    // The start bound is sent as text to millisecond precision, in the pattern
                    // shown, rather than as a raw number.
                    paramsMap.put("scheduleAtStart", DateUtils.format(workParams.getScheduleAtStart(), "yyyy-MM-dd HH:mm:ss.SSS"));
                }
                if (workParams.getScheduleAtEnd() != 0) {
                    // Subtracting 1 moves the end just before the given instant. With a
                    // millisecond value at 00:00:00.000, the sent string reads 23:59:59.999 of the
                    // previous day, so the range closes before the next day starts.
                    paramsMap.put("scheduleAtEnd", DateUtils.format(workParams.getScheduleAtEnd()-1, "yyyy-MM-dd HH:mm:ss.SSS"));
                }
                if (!StringUtils.isEmpty(workParams.getOrderBy())) {
                    paramsMap.put("orderBy", workParams.getOrderBy());
                }
                if (!StringUtils.isEmpty(workParams.getParticipantUserId())) {
                    paramsMap.put("participantUserId", workParams.getParticipantUserId());
                }

            }

            // A fresh config is made on every call, and every method in this class repeats the
            // same two steps. A change to the converter therefore has to be made in each place.
            HttpRetrofitService.RetrofitConfig mRetrofitConfig = new HttpRetrofitService.RetrofitConfig();
            mRetrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            // tenantId and userId are fields inherited from BaseBusiness, so they must be set
            // before any method here is called.
            Call<UcccResponse<List<WorksBean>>> call = HttpRetrofitService.getInstance().createService(ApiService.class, mRetrofitConfig).getWorksList(tenantId, userId, paramsMap);

            call.enqueue(new ApiCallback<UcccResponse<List<WorksBean>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<WorksBean>>> call, Response<UcccResponse<List<WorksBean>>> response) {
                    UcccResponse<List<WorksBean>> ucccResponse = response.body();

                    // An event is posted only when the body, its object and its info are all
                    // non-null; otherwise this callback posts nothing at all.
                    if (ucccResponse != null && ucccResponse.getObject() != null && ucccResponse.getObject().getInfo() != null) {
                        List<WorksBean> worksList = ucccResponse.getObject().getInfo();

                        WorksEvent worksEvent;
                        // The mode depends on whether participantUserId went into the map, which
                        // happens only when it was non-empty. This lets one request path serve two
                        // different list screens.
                        if(paramsMap.get("participantUserId")==null) {
                            worksEvent = new WorksEvent(0, Mode.WORKS_LIST, worksList);
                        }else{
                            worksEvent = new WorksEvent(0, Mode.WORKS_LIST_TODAY, worksList);
                        }
                        // The server's total is copied onto the event so subscribers can tell
                        // whether more pages remain beyond offset plus limit.
                        worksEvent.setTotal(ucccResponse.getObject().getTotal());
                        EventBus.getDefault().post(worksEvent);
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    // Failure events use the single-argument constructor, while success events
                    // pass 0 first. Subscribers tell the outcomes apart by that difference under
                    // the same mode.
                    WorksEvent worksEvent = new WorksEvent(Mode.WORKS_LIST);
                    EventBus.getDefault().post(worksEvent);
                }
            });

        } catch (Exception e) {
            // The catch covers synchronous errors such as a short params array or a wrong cast. It
            // posts the same failure event as a network failure.
            e.printStackTrace();
            WorksEvent worksEvent = new WorksEvent(Mode.WORKS_LIST);
            EventBus.getDefault().post(worksEvent);
        }
    }

    public void worksCreate(Object[] params) {
        // params[0] must be a WorksBean. It is stored in the field before the try, so a bad cast
        // here propagates to the caller without an event.
        cacheBean = ((WorksBean) params[0]);
        try {
            if(cacheBean.getLocalImags()!=null && cacheBean.getLocalImags().size()>0) {
                // 去掉大于10M的图片
                for (int i = cacheBean.getLocalImags().size()-1; i >=0 ; i--) {
                    // The loop walks from the end so that removing index i never shifts entries
                    // not yet visited. The limit is 10 × 1024 × 1024 = 10,485,760 bytes.
                    if (ImageFileUtil.getFileLength(new File(cacheBean.getLocalImags().get(i))) > 10 * 1024 * 1024) {
                        // A toast is shown once for each removed image, so three oversized files
                        // produce three toasts.
                        ToastUtils.showShort(ViewUtils.getContext(), "请上传少于10M的图片");
                        cacheBean.getLocalImags().remove(i);
                    }
                }
                // Both branches end in create. The only difference is whether the remaining local
                // images are uploaded first, in list order.
                if(cacheBean.getLocalImags().size()>0){
                    for (String url:cacheBean.getLocalImags()) {
                        // The URL list is created lazily, and only when at least one image
                        // survives filtering.
                        if(cacheBean.getImgUrls()==null){
                            cacheBean.setImgUrls(new ArrayList<String>());
                        }
                        // The helper returns an empty string for a blank path or a missing file,
                        // and that value is appended like any other URL.
                        cacheBean.getImgUrls().add(createWorkAfterImageUploaded(url));
                    }
                    create(cacheBean);
                }else{
                    create(cacheBean);
                }
            }else{
                create(cacheBean);
            }
        }catch (Exception e){
            // An exception during filtering or uploading skips create entirely and posts a
            // create-failure event instead.
            e.printStackTrace();
            WorksEvent worksEvent = new WorksEvent(Mode.WORKS_CREATE);
            EventBus.getDefault().post(worksEvent);
        }
    }

    /**
     * Sends the bean as the request body. Any successful HTTP callback posts a create-success
     * event without reading the response body.
     */
    private void create(WorksBean worksBean){
        try {
            HttpRetrofitService.RetrofitConfig mRetrofitConfig = new HttpRetrofitService.RetrofitConfig();
            mRetrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            Call<UcccResponse> call = HttpRetrofitService.getInstance().createService(ApiService.class, mRetrofitConfig).createWork(tenantId, userId,worksBean);
            call.enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    WorksEvent worksEvent = new WorksEvent(0, Mode.WORKS_CREATE);
                    EventBus.getDefault().post(worksEvent);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    WorksEvent worksEvent = new WorksEvent(Mode.WORKS_CREATE);
                    EventBus.getDefault().post(worksEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WorksEvent worksEvent = new WorksEvent(Mode.WORKS_CREATE);
            EventBus.getDefault().post(worksEvent);
        }
    }

    /**
     * params[0] is the work id. Success requires a returned bean with a non-empty id.
     */
    public void worksDetail(Object[] params) {
        try {
            HttpRetrofitService.RetrofitConfig mRetrofitConfig = new HttpRetrofitService.RetrofitConfig();
            mRetrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            Call<UcccResponse<WorksBean>> call = HttpRetrofitService.getInstance().createService(ApiService.class, mRetrofitConfig).getWorkDetail(tenantId, userId, (String) params[0]);
            call.enqueue(new ApiCallback<UcccResponse<WorksBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<WorksBean>> call, Response<UcccResponse<WorksBean>> response) {
                    UcccResponse<WorksBean> ucccResponse = response.body();

                    if (ucccResponse != null && ucccResponse.getObject() != null && ucccResponse.getObject().getInfo() != null) {
                        WorksBean worksBean = ucccResponse.getObject().getInfo();
                        // A bean without an id is treated like a failed request, so subscribers
                        // see one uniform failure event.
                        if(worksBean != null && !StringUtils.isEmpty(worksBean.getId())){
                            WorksEvent worksEvent = new WorksEvent(0, Mode.WORKS_DETAIL, worksBean);
                            EventBus.getDefault().post(worksEvent);
                        }else{
                            // Calling the callback's own onFailure reuses the failure path; the
                            // new RetrofitThrowable passed in is never read there.
                            onFailure(new RetrofitThrowable());
                        }
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    WorksEvent worksEvent = new WorksEvent(Mode.WORKS_DETAIL);
                    EventBus.getDefault().post(worksEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WorksEvent worksEvent = new WorksEvent(Mode.WORKS_DETAIL);
            EventBus.getDefault().post(worksEvent);
        }
    }

    /**
     * params[0] is the work id. Success is reported from the callback alone, without inspecting
     * the response body.
     */
    public void worksDelete(Object[] params) {
        try {
            HttpRetrofitService.RetrofitConfig mRetrofitConfig = new HttpRetrofitService.RetrofitConfig();
            mRetrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            Call<UcccResponse> call = HttpRetrofitService.getInstance().createService(ApiService.class, mRetrofitConfig).deleteWork(tenantId, userId, (String) params[0]);
            call.enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    WorksEvent worksEvent = new WorksEvent(0, Mode.WORKS_DELETE);
                    EventBus.getDefault().post(worksEvent);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    WorksEvent worksEvent = new WorksEvent(Mode.WORKS_DELETE);
                    EventBus.getDefault().post(worksEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WorksEvent worksEvent = new WorksEvent(Mode.WORKS_DELETE);
            EventBus.getDefault().post(worksEvent);
        }
    }

    /**
     * params[0] is the work id. It follows the same pattern as delete and differs only in the
     * endpoint and the Mode on the event.
     */
    public void worksRead(Object[] params) {
        try {
            HttpRetrofitService.RetrofitConfig mRetrofitConfig = new HttpRetrofitService.RetrofitConfig();
            mRetrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            Call<UcccResponse> call = HttpRetrofitService.getInstance().createService(ApiService.class, mRetrofitConfig).readWork(tenantId, userId, (String) params[0]);
            call.enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    WorksEvent worksEvent = new WorksEvent(0, Mode.WORKS_READ);
                    EventBus.getDefault().post(worksEvent);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    WorksEvent worksEvent = new WorksEvent(Mode.WORKS_READ);
                    EventBus.getDefault().post(worksEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WorksEvent worksEvent = new WorksEvent(Mode.WORKS_READ);
            EventBus.getDefault().post(worksEvent);
        }
    }

    /**
     * params[0] is the work id. Success is posted without checking the body, so subscribers get no
     * updated praise count from it.
     */
    public void worksPraise(Object[] params) {
        try {
            HttpRetrofitService.RetrofitConfig mRetrofitConfig = new HttpRetrofitService.RetrofitConfig();
            mRetrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            Call<UcccResponse> call = HttpRetrofitService.getInstance().createService(ApiService.class, mRetrofitConfig).praiseWork(tenantId, userId, (String) params[0]);
            call.enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    WorksEvent worksEvent = new WorksEvent(0, Mode.WORKS_PRAISE);
                    EventBus.getDefault().post(worksEvent);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    WorksEvent worksEvent = new WorksEvent(Mode.WORKS_PRAISE);
                    EventBus.getDefault().post(worksEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WorksEvent worksEvent = new WorksEvent(Mode.WORKS_PRAISE);
            EventBus.getDefault().post(worksEvent);
        }
    }

    /**
     * params[0] is the work id and is sent to the cancel-praise endpoint. Event handling mirrors
     * worksPraise, using its own Mode.
     */
    public void worksCancelPraise(Object[] params) {
        try {
            HttpRetrofitService.RetrofitConfig mRetrofitConfig = new HttpRetrofitService.RetrofitConfig();
            mRetrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            Call<UcccResponse> call = HttpRetrofitService.getInstance().createService(ApiService.class, mRetrofitConfig).cancelPraiseWork(tenantId, userId, (String) params[0]);
            call.enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    WorksEvent worksEvent = new WorksEvent(0, Mode.WORKS_CANCEL_PRAISE);
                    EventBus.getDefault().post(worksEvent);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    WorksEvent worksEvent = new WorksEvent(Mode.WORKS_CANCEL_PRAISE);
                    EventBus.getDefault().post(worksEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WorksEvent worksEvent = new WorksEvent(Mode.WORKS_CANCEL_PRAISE);
            EventBus.getDefault().post(worksEvent);
        }
    }

    /**
     * params[0] is the work id and params[1] is the Comment sent as the body. The success event
     * carries the comment returned by the server, not the one passed in.
     */
    public void worksComment(final Object[] params) {
        try {
            HttpRetrofitService.RetrofitConfig mRetrofitConfig = new HttpRetrofitService.RetrofitConfig();
            mRetrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            Call<UcccResponse<Comment>> call = HttpRetrofitService.getInstance().createService(ApiService.class, mRetrofitConfig).commentWork(tenantId, userId, (String) params[0], (Comment)params[1]);
            call.enqueue(new ApiCallback<UcccResponse<Comment>>() {
                @Override
                public void onSuccess(Call<UcccResponse<Comment>> call, Response<UcccResponse<Comment>> response) {
                    UcccResponse<Comment> ucccResponse = response.body();
                    if(ucccResponse !=null && ucccResponse.getObject() != null){
                        Comment comment = ucccResponse.getObject().getInfo();
                        // A returned comment without an id counts as a failure, so the UI never
                        // receives a comment it cannot identify.
                        if(comment != null && !StringUtils.isEmpty(comment.getId())){
                            WorksEvent worksEvent = new WorksEvent(0, Mode.WORKS_COMMENT, comment);
                            EventBus.getDefault().post(worksEvent);
                            // The return stops execution from falling through to the onFailure
                            // call below, which serves every other path.
                            return;
                        }
                    }
                    onFailure(new RetrofitThrowable());
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    WorksEvent worksEvent = new WorksEvent(Mode.WORKS_COMMENT);
                    EventBus.getDefault().post(worksEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WorksEvent worksEvent = new WorksEvent(Mode.WORKS_COMMENT);
            EventBus.getDefault().post(worksEvent);
        }
    }

    /**
     * params[0] is the work type, sent as a query value. The result is a bean listing the groups
     * and users a work of that type can be shown to.
     */
    public void worksRanges(Object[] params) {
        try {
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("workType", params[0]);

            HttpRetrofitService.RetrofitConfig mRetrofitConfig = new HttpRetrofitService.RetrofitConfig();
            mRetrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            Call<UcccResponse<WorksBean>> call = HttpRetrofitService.getInstance().createService(ApiService.class, mRetrofitConfig).getWorkRanges(tenantId, userId, paramsMap);
            call.enqueue(new ApiCallback<UcccResponse<WorksBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<WorksBean>> call, Response<UcccResponse<WorksBean>> response) {
                    UcccResponse<WorksBean> ucccResponse = response.body();
                    if(ucccResponse !=null && ucccResponse.getObject() != null){
                        WorksBean worksBean = ucccResponse.getObject().getInfo();
                        // Either list alone is enough. A bean where both rangeGroups and
                        // rangeUsers are null is reported as a failure.
                        if(worksBean != null && ((worksBean.getRangeGroups()!=null)||(worksBean.getRangeUsers()!=null))){
                            WorksEvent worksEvent = new WorksEvent(0, Mode.WORKS_RANGES, worksBean);
                            EventBus.getDefault().post(worksEvent);
                            return;
                        }
                    }
                    onFailure(new RetrofitThrowable());
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    WorksEvent worksEvent = new WorksEvent(Mode.WORKS_RANGES);
                    EventBus.getDefault().post(worksEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WorksEvent worksEvent = new WorksEvent(Mode.WORKS_RANGES);
            EventBus.getDefault().post(worksEvent);
        }
    }

    /**
     * Uploads one local image with the OSS uploader and returns the URL the callback holds
     * afterwards. A blank path or a nonexistent file returns the initial empty string without
     * uploading.
     */
    private String createWorkAfterImageUploaded(String fileUrl){
        String netImageUrl = "";
        if (StringUtils.isEmpty(fileUrl)) {
            return netImageUrl;
        } else {
            // ossInfo
            OssUploader.UploadConfig options = new OssUploader.UploadConfig();
            options.setBucket("jingle-test");
            options.setUploadDir("statics/testimages");
            // The client id and auth token come from preferences with empty defaults, so the
            // upload runs even when neither has been stored.
            options.setClientId(PreferenceUtils.getString("sptool_getui_client_id", ""));
            options.setAuthorization(PreferenceUtils.getString("token", ""));

            File fd = new File(fileUrl);
            // A missing file returns before any upload work is done.
            if (fd == null || !fd.exists()) {
                return netImageUrl;
            }
            // The object key is a generated key plus the file's extension, dot included; a name
            // with no dot gets no extension.
            String fileName = new UuidGenerator().generateUuid() + (fd.getName().lastIndexOf(".") >= 0 ? fd.getName().substring(fd.getName().lastIndexOf(".")) : "");
            // The local path goes into the config, while the generated object key is passed
            // separately to uploadObject.
            options.setFilePath(fd.getPath()); // 本地文件路径

            JingleUploadCallback<PutObjectRequest,PutObjectResult> uploadCallback = new JingleUploadCallback<PutObjectRequest,PutObjectResult>(){

                @Override
                public void onJingleSuccess(String netImageUrl) {
                }

                @Override
                public void onJingleFailure() {

                }
            };

            // 上传前已设置文件地址, 调用后即可取得
            new OssUploader().uploadObject(ViewUtils.getContext(), options, uploadCallback, fileName);
            // The callback methods above are empty, so this getter is the only way the URL
            // reaches the caller.
            netImageUrl = uploadCallback.getFileUrl();
            return netImageUrl;
        }
    }


    /**
     * 获取提醒列表
     * @param params 0:type,1:offset
     */
    public void worksRemind(Object[] params) {
        // type is read before the try so the callbacks and the catch can tag their events with it.
        // A non-Integer params[0] therefore throws to the caller with no event.
        final int type = (Integer) params[0];
        try {
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("workNotifyType", type);
            paramsMap.put("offset", params[1]);
            // The page size is fixed at 20 here. The caller controls only the offset in params[1].
            paramsMap.put("limit", 20);

            HttpRetrofitService.RetrofitConfig mRetrofitConfig = new HttpRetrofitService.RetrofitConfig();
            mRetrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            Call<UcccResponse<List<WorksBean>>> call = HttpRetrofitService.getInstance().createService(ApiService.class, mRetrofitConfig).getWorkReminds(tenantId, userId, paramsMap);
            call.enqueue(new ApiCallback<UcccResponse<List<WorksBean>>>() {
                @Override
                public void onSuccess(Call<UcccResponse<List<WorksBean>>> call, Response<UcccResponse<List<WorksBean>>> response) {
                    UcccResponse<List<WorksBean>> ucccResponse = response.body();
                    if(ucccResponse !=null && ucccResponse.getObject() != null){
                        List<WorksBean> worksBeanList = ucccResponse.getObject().getInfo();
                        // The event is tagged with the caller's type instead of a Mode constant,
                        // and the info list is passed on even when null.
                        WorksEvent worksEvent = new WorksEvent(0, type, worksBeanList);
                        EventBus.getDefault().post(worksEvent);
                    }else{
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    // Failures pass -1 first and success passes 0, both with the same type, so
                    // subscribers tell the outcomes apart by that first value.
                    WorksEvent worksEvent = new WorksEvent(-1, type);
                    EventBus.getDefault().post(worksEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WorksEvent worksEvent = new WorksEvent(-1, type);
            EventBus.getDefault().post(worksEvent);
        }
    }

    /****
     *  参数:无
     * */
    public void worksRemindCount(Object[] params) {
        try {
            HttpRetrofitService.RetrofitConfig mRetrofitConfig = new HttpRetrofitService.RetrofitConfig();
            mRetrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());

            // Only tenantId and userId are sent, and params is never read.
            Call<UcccResponse<WorksRemindCount>> call = HttpRetrofitService.getInstance().createService(ApiService.class, mRetrofitConfig).getWorkRemindCount(tenantId, userId);
            call.enqueue(new ApiCallback<UcccResponse<WorksRemindCount>>() {
                @Override
                public void onSuccess(Call<UcccResponse<WorksRemindCount>> call, Response<UcccResponse<WorksRemindCount>> response) {
                    UcccResponse<WorksRemindCount> ucccResponse = response.body();
                    if(ucccResponse !=null && ucccResponse.getObject() != null){
                        WorksRemindCount remindCount = ucccResponse.getObject().getInfo();
                        // A body without counts falls through to onFailure, so subscribers never
                        // receive a null WorksRemindCount.
                        if(remindCount != null){
                            WorksEvent worksEvent = new WorksEvent(0, Mode.WORKS_REMIND_COUNT, remindCount);
                            EventBus.getDefault().post(worksEvent);
                            return;
                        }
                    }
                    onFailure(new RetrofitThrowable());
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    WorksEvent worksEvent = new WorksEvent(Mode.WORKS_REMIND_COUNT);
                    EventBus.getDefault().post(worksEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WorksEvent worksEvent = new WorksEvent(Mode.WORKS_REMIND_COUNT);
            EventBus.getDefault().post(worksEvent);
        }
    }
}
