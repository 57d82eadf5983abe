/*
 * Runs work-item requests against the server and reports each outcome on the default EventBus
 * rather than through a return value. setParameters captures the tenant and user ids from
 * preferences, plus an argument array whose first slot selects the operation, and doBusiness
 * dispatches to one private method per operation. Each method builds a Retrofit service with the
 * shared converter factory and enqueues an asynchronous call. Success handlers mirror the results
 * into the local database through DBBusiness before posting a WorkEvent or CalendarEvent with code
 * 0; failures post code -1 or the single-argument event form. Create, edit and distribute first
 * upload any local image paths one at a time, from the highest index down, collecting server URLs
 * in uploadUrlMap, then resume through createWorkAfterImageUploaded. The cacheBean and
 * uploadUrlMap fields carry that state between callbacks, and each new create, edit or distribute
 * request resets them.
 */
package com.gartemex.jingle.module.business.pre_imp;

import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.response.EntityObject;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.business.BaseBusiness;
import com.gartemex.jingle.module.api.WorkService;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.entity.bean.AddImageBean;
import com.gartemex.jingle.module.entity.bean.WorkBean;
import com.gartemex.jingle.module.entity.event.CalendarEvent;
import com.gartemex.jingle.module.entity.event.WorkEvent;
import com.gartemex.jingle.module.entity.params.WorkParams;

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
 * 工作业务处理类
 */
@Deprecated
public class WorkBusiness extends BaseBusiness {

    //查询工作列表
    public static final String WORK_LIST = "work_list";
    //查询详情
    public static final String WORK_DETAIL = "work_detail";
    //新建工作
    public static final String WORK_CREATE = "work_create";
    //编辑工作
    public static final String WORK_EDIT = "work_edit";
    //删除工作
    public static final String WORK_DELETE = "work_delete";
    //查询工作日状态
    public static final String WORK_DATE_STATUS = "work_date_status";
    //查询会议工作
    public static final String WORK_CONFERENCE = "work_conference";
    //下发工作
    public static final String WORK_DISTRIBUTE = "work_distribute";

    //租户id
    private String tenantId;
    //用户id
    private String userId;
    //参数
    private Object[] params;
    //缓存bean
    private WorkBean cacheBean;
    //图片路径上传map<key>为图片索引,<value>为线上路径
    private HashMap<Integer, String> uploadUrlMap;

    /**
     * Must run before doBusiness, because it fills tenantId, userId and params, which every
     * request method reads.
     */
    @Override
    public void setParameters(Object parameter) {
        // The superclass handles the parameter first. The tenant and user ids are then reread from
        // preferences on every call, so each call picks up the values stored at that moment.
        super.setParameters(parameter);
        tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
        userId = PreferenceUtils.getString("user_id", "");
        // A null argument leaves params as it was, so doBusiness would then reuse the previous
        // call's array.
        if (parameter != null) {
            params = (Object[]) parameter;
        }
    }

    /**
     * Starts at most one asynchronous request per call; results never come back through the return
     * value, only as posted events.
     */
    @Override
    public boolean doBusiness() {
        // Nothing is dispatched unless the base check passes and a tenant id is stored; with an
        // empty tenant id the method returns false and posts no event.
        if (super.doBusiness()) {
            if (!StringUtils.isEmpty(tenantId)) {
                // params[0] must be one of the WORK_ constants and params[1] holds the matching
                // payload: WorkParams for a list; WorkBean for detail, create, edit, delete and
                // distribute; a Long timestamp for date status; and a String id for conference.
                String type = (String) params[0];
                if (WORK_LIST.equals(type)) {
                    workList();
                } else if (WORK_DETAIL.equals(type)) {
                    workDetail();
                } else if (WORK_CREATE.equals(type)) {
                    // The bean is cached because the upload chain and the create, edit and
                    // distribute callbacks read it from the field. The map is cleared so that no
                    // URLs from an earlier request are reused.
                    cacheBean = (WorkBean) params[1];
                    uploadUrlMap = null;
                    List<String> imgs = cacheBean.getLocalImags();
                    // Any local image path sends the request through the upload chain first. That
                    // chain later chooses between create, edit and distribute from the bean's id,
                    // not from the requested type.
                    if (imgs != null && imgs.size() > 0) {
                        createWorkAfterImageUploaded(cacheBean);
                    } else {
                        workCreate(cacheBean);
                    }
                } else if (WORK_EDIT.equals(type)) {
                    cacheBean = (WorkBean) params[1];
                    uploadUrlMap = null;
                    List<String> imgs = cacheBean.getLocalImags();
                    if (imgs != null && imgs.size() > 0) {
                        createWorkAfterImageUploaded(cacheBean);
                    } else {
                        // Without images, edit sends cacheBean as it is and reports under
                        // WORK_EDIT.
                        workEdit(WORK_EDIT);
                    }
                } else if (WORK_DELETE.equals(type)) {
                    workDelete(WORK_DELETE);
                } else if (WORK_DATE_STATUS.equals(type)) {
                    workDateStatus();
                } else if (WORK_CONFERENCE.equals(type)) {
                    workConference();
                } else if (WORK_DISTRIBUTE.equals(type)) {
                    cacheBean = (WorkBean) params[1];
                    uploadUrlMap = null;
                    List<String> imgs = cacheBean.getLocalImags();
                    if (imgs != null && imgs.size() > 0) {
                        createWorkAfterImageUploaded(cacheBean);
                    } else {
                        // Without images, distribute sends cacheBean directly with no upload step.
                        workDistribute();
                    }
                }
                // True only means a tenant id was present; an unrecognised type also returns true
                // with nothing sent, and real results arrive later as events.
                return true;
            }
        }
        return false;
    }

    /**
     * 下发工作
     */
    private void workDistribute() {
        try {
            // Every request builds a fresh RetrofitConfig with the shared converter factory from
            // SalesClueManager before creating the WorkService.
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            // An empty bean id is sent as "-1" in the request, so an item with no id can still be
            // distributed; an item that has an id keeps it.
            String id = "";
            if (StringUtils.isEmpty(cacheBean.getId())) {
                id = "-1";
            } else {
                id = cacheBean.getId();
            }
            // enqueue returns at once and the callbacks run later. They read cacheBean from the
            // field at that time, so a new request started on this instance before they run
            // changes what they store.
            HttpRetrofitService.getInstance().createService(WorkService.class, config).
                    distributeWork(tenantId, userId, id, cacheBean)
                    .enqueue(new ApiCallback<UcccResponse<WorkBean>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<WorkBean>> call,
                                              Response<UcccResponse<WorkBean>> response) {
                            UcccResponse<WorkBean> ucccResponse = response.body();
                            // When the body carries no object or info, neither the success nor the
                            // failure event is posted.
                            if (ucccResponse.getObject() != null && ucccResponse.getObject().getInfo() != null) {
                                WorkBean bean = ucccResponse.getObject().getInfo();
                                // If the request bean had an id, its local record is removed
                                // first, so the local entry is replaced by the server's returned
                                // copy.
                                if (!StringUtils.isEmpty(cacheBean.getId())) {
                                    // 从本地数据库中删除这条记录
                                    DBBusiness.getInstance().deleteWork(cacheBean);
                                }

                                // The server copy is stored under the range of the request bean.
                                // If the database write fails, the overridden onFailure posts the
                                // -1 event instead of success.
                                if (DBBusiness.getInstance().updateWork(bean, cacheBean.getRange())) {
                                    WorkEvent workEvent = new WorkEvent(0, WORK_DISTRIBUTE, bean);
                                    EventBus.getDefault().post(workEvent);
                                } else {
                                    onFailure(new RetrofitThrowable());
                                }
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            WorkEvent workEvent = new WorkEvent(-1, WORK_DISTRIBUTE);
                            EventBus.getDefault().post(workEvent);
                        }
                    });


        } catch (Exception e) {
            // Errors thrown while building or enqueuing the call surface as the same -1 event that
            // a network failure produces.
            e.printStackTrace();
            WorkEvent workEvent = new WorkEvent(-1, WORK_DISTRIBUTE);
            EventBus.getDefault().post(workEvent);
        }
    }

    /**
     * 查询工作列表
     */
    private void workList() {
        try {
            // This local map shadows the params field, so this.params is needed to read the
            // WorkParams.
            HashMap<String, Object> params = new HashMap<>();
            WorkParams workParam = (WorkParams) this.params[1];
            params.put("isOwner", workParam.getIsOwner());
            // HashMap.put replaces earlier values, so the offset and limit set here are
            // overwritten by the values from workParam a few lines down.
            params.put("offset", 0);
            params.put("limit", 100000);

            String timestampAt = "0";
            if (!timestampAt.equals("0")) {
                params.put("timestampAt", timestampAt);
            }
            // range is final so the callback can pass it to the database; the same value is also
            // sent as the member query value.
            final int range = workParam.getRange();
            params.put("member", range);
            params.put("limit", workParam.getLimit());
            params.put("offset", workParam.getOffset());
            // Each optional filter is added only when it is non-empty, so an empty string is
            // treated the same as an absent filter.
            if (!StringUtils.isEmpty(workParam.getCustomerId())) {
                params.put("customerId", workParam.getCustomerId());
            }

            if (!StringUtils.isEmpty(workParam.getOwnerDate())) {
                params.put("ownerDate", workParam.getOwnerDate());
            }
            if (!StringUtils.isEmpty(workParam.getKeyword())) {
                params.put("keyword", workParam.getKeyword());
            }
            if (!StringUtils.isEmpty(workParam.getOwnerId())) {
                params.put("ownerId", workParam.getOwnerId());
            }
            if (!StringUtils.isEmpty(workParam.getDeadline())) {
                params.put("deadline", workParam.getDeadline());
            }
            if (!StringUtils.isEmpty(workParam.getWorkType())) {
                params.put("workType", workParam.getWorkType());
            }
            if (!StringUtils.isEmpty(workParam.getWorkStatus())) {
                params.put("workStatus", workParam.getWorkStatus());
            }
            if (!StringUtils.isEmpty(workParam.getRemindTime())) {
                params.put("remindTime", workParam.getRemindTime());
            }

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(WorkService.class, config)
                    .getWorkList(tenantId, userId, params)
                    .enqueue(new ApiCallback<UcccResponse<List<WorkBean>>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<List<WorkBean>>> call,
                                              Response<UcccResponse<List<WorkBean>>> response) {
                            UcccResponse<List<WorkBean>> ucccResponse = response.body();
                            if (ucccResponse.getObject() != null && ucccResponse.getObject().getInfo() != null) {
                                // 清空正在操作的work表
                                DBBusiness.getInstance().deleteAllWork();

                                // The work table was cleared just before this, so an empty result
                                // leaves no work rows and still posts success with the empty list.
                                List<WorkBean> list = ucccResponse.getObject().getInfo();
                                if (list.size() > 0) {
                                    // A failed batch write posts -1 and returns before the success
                                    // event; the rows deleted above stay deleted.
                                    if (!DBBusiness.getInstance().updateWork(list, range)) {
                                        onFailure(new RetrofitThrowable());
                                        return;
                                    }
                                }
                                WorkEvent workEvent = new WorkEvent(0, WORK_LIST, list);
                                EventBus.getDefault().post(workEvent);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            WorkEvent workEvent = new WorkEvent(-1, WORK_LIST);
                            EventBus.getDefault().post(workEvent);
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
            WorkEvent workEvent = new WorkEvent(-1, WORK_LIST);
            EventBus.getDefault().post(workEvent);
        }
    }

    /**
     * 根据记录id，查询详情
     */
    private void workDetail() {
        try {
            // Only the id of the passed bean is sent; its range is kept to store the returned
            // copy.
            final WorkBean bean = (WorkBean) params[1];

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(WorkService.class, config)
                    .getWorkDetail(tenantId, userId, bean.getId())
                    .enqueue(new ApiCallback<UcccResponse<WorkBean>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<WorkBean>> call,
                                              Response<UcccResponse<WorkBean>> response) {
                            UcccResponse<WorkBean> ucccResponse = response.body();
                            if (ucccResponse.getObject() != null && ucccResponse.getObject().getInfo() != null) {
                                WorkBean workBean = ucccResponse.getObject().getInfo();
                                // As in the other handlers, the result of the database write
                                // decides between the success and the failure event.
                                if (DBBusiness.getInstance().updateWork(workBean, bean.getRange())) {
                                    WorkEvent workEvent = new WorkEvent(0, WORK_DETAIL, workBean);
                                    EventBus.getDefault().post(workEvent);
                                } else {
                                    onFailure(new RetrofitThrowable());
                                    return;
                                }


                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            WorkEvent workEvent = new WorkEvent(-1, WORK_DETAIL);
                            EventBus.getDefault().post(workEvent);
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
            WorkEvent workEvent = new WorkEvent(-1, WORK_DETAIL);
            EventBus.getDefault().post(workEvent);
        }
    }

    /**
     * 创建新建工作/编辑工作之前需要判断图片是否需要上传
     *
     * @param bean 工作bean
     */
    private void createWorkAfterImageUploaded(WorkBean bean) {
        boolean isUploadImage = true;
        List<String> imgs = bean.getLocalImags();
        // A null map marks the first call of a request: the map is created and uploading starts.
        // Later calls come from the end of the upload chain, once index 0 has been filled.
        if (uploadUrlMap == null) {
            uploadUrlMap = new HashMap<>();
        } else {
            // With the map already set but no local list, nothing further happens and no event is
            // posted.
            if (imgs == null) {
                isUploadImage = false;
            } else {
                if (uploadUrlMap.size() == imgs.size()) { // 图片已全部上传
                    // Keys are the image indices 0..n-1, so reading them in key order rebuilds the
                    // URLs in the order of the local paths. For three images the chain fills keys
                    // 2, 1 and 0, and this loop yields [url0, url1, url2].
                    ArrayList<String> urls = new ArrayList<>();
                    for (int key = 0; key < uploadUrlMap.size(); key++) {
                        urls.add(uploadUrlMap.get(key));
                    }
                    bean.setImgs(urls);
                    // The map is emptied before the request is sent, so a later pass finds no
                    // leftover URLs.
                    uploadUrlMap = new HashMap<>();
                    if (StringUtils.isEmpty(bean.getId())) { // 添加记录
                        workCreate(bean);
                    } else {   //如果编辑下发的记录，则走下发新建的接口
                        // For a bean with an id, edit is used when the id equals the owner id;
                        // otherwise the item is distributed.
                        if (bean.getId().equals(bean.getOwnerId())) {
                            workEdit(WORK_EDIT);
                        } else {
                            workDistribute();
                        }
                    }
                    isUploadImage = false;
                } else if (imgs.size() - uploadUrlMap.size() <= 0) {
                    isUploadImage = false;
                }
            }
        }

        // Starts the chain at the highest index not yet in the map; for five paths and an empty
        // map, that index is 4.
        if (isUploadImage) {
            // The local copy is capped at ten paths, but the start index is taken against the
            // full list, so 12 paths and an empty map start at index 11.
            if (imgs.size() > 10) {
                imgs = imgs.subList(0, 10);
            }
            List<String> images = new ArrayList<>();
            for (int i = imgs.size() - 1; i >= 0; i--) {
                String imgPath = imgs.get(i);
                images.add(imgPath);
            }

            uploadSingleImage(bean.getLocalImags().size() - uploadUrlMap.size() - 1);
        }
    }

    /**
     * 上传图片
     *
     * @param index 索引
     */
    private void uploadSingleImage(int index) {
        try {
            // Paths are read from cacheBean, not from the bean handed to
            // createWorkAfterImageUploaded, so the two must be the same object, as doBusiness
            // arranges.
            List<String> images = cacheBean.getLocalImags();
            String imgPath = images.get(index);
            // A path that is already a URL is stored without a request. The chain then moves to
            // the next lower index, or back to the caller at index 0.
            if (StringUtils.isUrl(imgPath)) {
                if (uploadUrlMap == null) {
                    uploadUrlMap = new HashMap<>();
                }
                uploadUrlMap.put(index, imgPath);

                if (index == 0) {
                    createWorkAfterImageUploaded(cacheBean);
                } else {
                    int i = index - 1;
                    uploadSingleImage(i);
                }
                // Returning here keeps the file upload below from running for a URL.
                return;
            }
            File file = new File(imgPath);
            // The file is sent as a part typed image/jpg whatever its real format.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
            // Retrofit uses a part-map key as the part name in the Content-Disposition header.
            // Embedding the closing quote and a filename here makes that header carry the name
            // images plus the file's own name.
            String imageName = "images\"; filename=\"" + file.getName();
            Map<String, RequestBody> params = new HashMap<>();
            params.put(imageName, requestBody);

            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HttpRetrofitService.getInstance().createService(WorkService.class, config)
                    .uploadImage(params, tenantId).enqueue(
                    new ApiCallback<UcccResponse<List<AddImageBean>>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<List<AddImageBean>>> call, Response<UcccResponse<List<AddImageBean>>> response) {
                            UcccResponse<List<AddImageBean>> bean = response.body();
                            EntityObject<List<AddImageBean>> entityObject = bean.getObject();
                            AddImageBean ret = new AddImageBean();
                            // An empty or missing info list posts an empty AddImageBean, the
                            // chain's failure signal. No WorkEvent is posted, and URLs already in
                            // the map remain until the next request clears it.
                            if (entityObject != null && entityObject.getInfo() != null && entityObject.getInfo().size() > 0) {
                                List<AddImageBean> lists = entityObject.getInfo();
                                String finalUrl = "";
                                // The loop keeps only the last entry's image, so when several
                                // entries are returned, only the final URL is recorded.
                                for (int i = 0; i < lists.size(); i++) {
                                    String url = lists.get(i).getImage();
                                    finalUrl = url;
                                }
                                // An empty URL is posted as an image failure and ends the chain.
                                if (!StringUtils.isEmpty(finalUrl)) {
                                    if (uploadUrlMap == null) {
                                        uploadUrlMap = new HashMap<>();
                                    }
                                    // The URL is stored under the same index as its local path, so
                                    // the final list keeps the original order.
                                    uploadUrlMap.put(index, finalUrl);
                                } else {
                                    EventBus.getDefault().post(ret);
                                    return;
                                }
                                // Each success triggers the next upload, so images go one request
                                // at a time from the highest index down to 0. Only after that does
                                // the main create, edit or distribute request start.
                                if (index == 0) {
                                    createWorkAfterImageUploaded(cacheBean);
                                } else {
                                    int i = index - 1;
                                    uploadSingleImage(i);
                                }
                            } else {
                                EventBus.getDefault().post(ret);
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            // A network failure or any thrown error ends the chain with the same
                            // empty AddImageBean.
                            AddImageBean ret = new AddImageBean();
                            EventBus.getDefault().post(ret);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            AddImageBean ret = new AddImageBean();
            EventBus.getDefault().post(ret);
        }
    }

    /**
     * 创建工作
     *
     * @param bean 工作bean
     */
    private void workCreate(final WorkBean bean) {
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(WorkService.class, config)
                    .createWork(tenantId, userId, bean)
                    .enqueue(new ApiCallback<UcccResponse<WorkBean>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<WorkBean>> call, Response<UcccResponse<WorkBean>> response) {
                            UcccResponse<WorkBean> ucccResponse = response.body();
                            if (ucccResponse.getObject() != null && ucccResponse.getObject().getInfo() != null) {
                                WorkBean workBean = ucccResponse.getObject().getInfo();
                                // If the bean already had an id, its local record is removed
                                // before the returned copy is stored.
                                if (!StringUtils.isEmpty(bean.getId())) {
                                    // 从本地数据库中删除这条记录
                                    DBBusiness.getInstance().deleteWork(bean);
                                }

                                // The request bean's range decides where the server copy is
                                // stored; a failed write posts -1 under WORK_CREATE.
                                if (DBBusiness.getInstance().updateWork(workBean, bean.getRange())) {
                                    WorkEvent workEvent = new WorkEvent(0, WORK_CREATE, workBean);
                                    EventBus.getDefault().post(workEvent);
                                } else {
                                    onFailure(new RetrofitThrowable());
                                }
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            WorkEvent workEvent = new WorkEvent(-1, WORK_CREATE);
                            EventBus.getDefault().post(workEvent);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            WorkEvent workEvent = new WorkEvent(-1, WORK_CREATE);
            EventBus.getDefault().post(workEvent);
        }
    }

    /**
     * 编辑工作，新建工作的接口在有图片的情况下是复用的
     *
     * @param method String，方法名
     */
    private void workEdit(final String method) {
        // The request and the database range both come from cacheBean, so that field must be set
        // before this runs; method only labels the posted events.
        try {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(WorkService.class, config)
                    .editWork(tenantId, userId, cacheBean.getId(), cacheBean)
                    .enqueue(new ApiCallback<UcccResponse<WorkBean>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<WorkBean>> call, Response<UcccResponse<WorkBean>> response) {
                            UcccResponse<WorkBean> bean = response.body();
                            if (bean.getObject() != null && bean.getObject().getInfo() != null) {
                                WorkBean workBean = bean.getObject().getInfo();
                                if (DBBusiness.getInstance().updateWork(workBean, cacheBean.getRange())) {
                                    WorkEvent workEvent = new WorkEvent(0, method, workBean);
                                    EventBus.getDefault().post(workEvent);
                                } else {
                                    onFailure(new RetrofitThrowable());
                                }
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            WorkEvent workEvent = new WorkEvent(-1, method);
                            EventBus.getDefault().post(workEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            WorkEvent workEvent = new WorkEvent(-1, method);
            EventBus.getDefault().post(workEvent);
        }
    }

    /**
     * 删除 工作
     *
     * @param method String
     */
    private void workDelete(final String method) {
        try {
            // The bean comes from params[1], not from cacheBean, and only its id is sent.
            final WorkBean work = (WorkBean) params[1];
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(WorkService.class, config)
                    .deleteWork(tenantId, userId, work.getId())
                    .enqueue(new ApiCallback<UcccResponse>() {
                        @Override
                        public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                            // Any successful response removes the local record, because the body
                            // is not inspected.
                            DBBusiness.getInstance().deleteWork(work);
                            // The success event carries cacheBean, which the delete branch of
                            // doBusiness does not set. It holds the bean of an earlier create,
                            // edit or distribute on this instance, or null.
                            WorkEvent event = new WorkEvent(0, method, cacheBean);
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            WorkEvent workEvent = new WorkEvent(-1, method);
                            EventBus.getDefault().post(workEvent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            WorkEvent workEvent = new WorkEvent(-1, method);
            EventBus.getDefault().post(workEvent);
        }
    }

    /**
     * 根据选取时间，查询日历列表
     */
    private void workDateStatus() {
        try {
            // params[1] must be a Long here; any other type throws, and the catch turns that into
            // the failure event. DateUtils formats it into the ownerDate string sent to the
            // server.
            Long dateTime = (Long) params[1];
            String date = DateUtils.formatDate(dateTime);

            // This map shadows the params field, so params[1] has to be read before it is
            // declared.
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId", userId);
            params.put("ownerDate", date);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(WorkService.class, config)
                    .getDateStatus(tenantId, userId, params)
                    .enqueue(new ApiCallback<UcccResponse<List<Integer>>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<List<Integer>>> call, Response<UcccResponse<List<Integer>>> response) {
                            UcccResponse<List<Integer>> responseBody = response.body();
                            if (responseBody.getObject() != null && responseBody.getObject().getInfo() != null) {
                                ArrayList<Integer> list = (ArrayList<Integer>) responseBody.getObject().getInfo();
                                // Only a list of exactly seven status values counts as success.
                                // Any other count, or a body without object or info, posts the
                                // one-argument failure form of CalendarEvent.
                                if (list.size() == 7) {
                                    // The same list is passed to the constructor and also set as
                                    // the event's status.
                                    CalendarEvent orderResponse = new CalendarEvent(0, WORK_DATE_STATUS, list);
                                    orderResponse.setStatus(list);
                                    EventBus.getDefault().post(orderResponse);
                                } else {
                                    onFailure(new RetrofitThrowable());
                                }
                            } else {
                                onFailure(new RetrofitThrowable());
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            CalendarEvent orderResponse = new CalendarEvent(WORK_DATE_STATUS);
                            EventBus.getDefault().post(orderResponse);
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
            CalendarEvent orderResponse = new CalendarEvent(WORK_DATE_STATUS);
            EventBus.getDefault().post(orderResponse);
        }
    }

    /**
     * 查询会议工作
     */
    private void workConference() {
        try {
            // params[1] must be a String; it is sent as the conferenceId query value.
            String remindtimnAt = (String) params[1];
            HashMap<String, Object> params = new HashMap<>();
            params.put("conferenceId", remindtimnAt);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(WorkService.class, config)
                    .getConference(tenantId, userId, params)
                    .enqueue(new ApiCallback<UcccResponse<WorkBean>>() {
                        @Override
                        public void onSuccess(Call<UcccResponse<WorkBean>> call, Response<UcccResponse<WorkBean>> response) {
                            UcccResponse<WorkBean> ucccResponse = response.body();
                            if (ucccResponse.getObject() != null && ucccResponse.getObject().getInfo() != null) {
                                WorkBean bean = ucccResponse.getObject().getInfo();
                                // A returned bean with an empty id still posts code 0, but without
                                // a bean, while failures use the one-argument WorkEvent
                                // constructor.
                                if (!StringUtils.isEmpty(bean.getId())) {
                                    WorkEvent workEvent = new WorkEvent(0, WORK_CONFERENCE, bean);
                                    EventBus.getDefault().post(workEvent);
                                } else {
                                    WorkEvent workEvent = new WorkEvent(0, WORK_CONFERENCE);
                                    EventBus.getDefault().post(workEvent);
                                }
                            }
                        }

                        @Override
                        public void onFailure(RetrofitThrowable t) {
                            WorkEvent workEvent = new WorkEvent(WORK_CONFERENCE);
                            EventBus.getDefault().post(workEvent);
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
            WorkEvent workEvent = new WorkEvent(WORK_CONFERENCE);
            EventBus.getDefault().post(workEvent);
        }
    }
}
