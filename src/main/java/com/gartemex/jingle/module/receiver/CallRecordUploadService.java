/*
 * Uploads call recordings and their call data, then queued sale-clue edits, from a started Android
 * service. onStartCommand takes one of two paths. It either handles one freshly dialled call
 * passed in the intent (file step, then call-data step), or loads pending rows from
 * BusinessDatabase and walks them by posting CallRecordStayUploadEvent objects.
 * onCallRecordStayUploadEvent handles those events on a background thread and routes each to
 * uploadRecord or uploadRecordFile. Each callback saves the row's new state to the database before
 * posting the event for the next index, and the chain stops once an index reaches the list size.
 * Sale-clue edits run as a separate chain of Retrofit requests, and the static isUploading flag
 * tells outside code that an upload is under way.
 */
package com.gartemex.jingle.module.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.NetworkUtil;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.module.api.ApiConfig;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.business.imp.ClueBusiness;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.CallRecordStayUpload;
import com.gartemex.jingle.module.entity.bean.SaleClue;
import com.gartemex.jingle.module.entity.bean.SaleClueStayUpload;
import com.gartemex.jingle.module.entity.event.CallRecordStayUploadEvent;
import com.gartemex.upload.OssUploader;
import com.gartemex.upload2.JingleUploadCallback;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 拨打电话录音上传服务
 */
public class CallRecordUploadService extends Service {

    private static final String TAG = CallRecordUploadService.class.getSimpleName();
    /**
     * Public and static so it can be read without a service instance. It is set true when a first
     * upload or a database drain starts. It is cleared when a first upload's call-data step gets a
     * result or finds no network, and in onDestroy.
     */
    public static boolean isUploading = false;                          // 是否正在上传
    /**
     * Size limit in bytes, 1024 × 1024 = 1,048,576, above which uploadRecordFile switches from a
     * simple put to a resumable upload.
     */
    private final long RESUMABLE_THRESHOLD = 1024 * 1024L;              // 分段上传阈值

    public CallRecordUploadService() {
        // do nothing
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.logInfo(TAG, "CallRecordUploadService onBind");
        // Binding is not supported, so a bind request makes this throw; the service is driven only
        // through startService and onStartCommand.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logInfo(TAG, "CallRecordUploadService -> onCreate");

        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws if the same subscriber is registered twice, so registration is
            // guarded; onStartCommand repeats the same guard in case the service instance already
            // exists.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logInfo(TAG, "CallRecordUploadService -> onStartCommand, flags: " + flags +
                " , startId: " + startId);

        // 获取拨打电话数据
        // Each upload is told by its caller whether it is a first upload, so a later start does
        // not change what an in-flight upload's callbacks do.
        boolean isFirstUpload;                                          // 是否第一次上传
        // Android can deliver a null intent when it restarts a START_STICKY service. Treating that
        // as not-first sends the restarted service down the database branch, which needs no
        // extras.
        if (null == intent) {
            isFirstUpload = false;
        } else {
            // The extra defaults to false, so a start that does not set the flag also drains the
            // database.
            isFirstUpload = intent.getBooleanExtra("CALL_RECORD_UPLOAD_IS_FIRST", false);
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (isFirstUpload) {

            isUploading = true;
            Logger.logInfo(TAG, "new dial call first upload start...");
            // 获取传递的拨打电话录音数据
            CallRecordStayUpload stayUpload = (CallRecordStayUpload) intent.getSerializableExtra(
                    "call_record_upload_data");
            // 把录音数据放入待上传集合
            ArrayList<CallRecordStayUpload> stayUploads = new ArrayList<>();
            // Precondition: the intent must carry the record under "call_record_upload_data". It
            // is wrapped in a one-item list so the index-based upload methods can run on it with
            // index 0.
            stayUploads.add(stayUpload);

            Logger.logInfo(TAG, "new dial call first upload file start...");
            // 上传录音文件到阿里云OSS
            String recordFileUrl = uploadRecordFile(stayUploads, 0, true);

            // uploadRecordFile returns an empty string for a zero-duration call or a missing or
            // empty file. It returns the stored URL when the row is already FILE_SUCCESS.
            // Otherwise it returns what the upload callback's getFileUrl reported just after the
            // upload was started.
            Logger.logInfo(TAG, "new dial call first upload file url:" + recordFileUrl);
            // Must happen before uploadRecord, which copies getRecordFileUrl into the CallBean
            // sent to the server.
            stayUpload.setRecordFileUrl(recordFileUrl);

            Logger.logInfo(TAG, "new dial call first upload record start...");

            // 把上传服务（第一次新拨打电话录音）数据发送到服务器
            isUploading = true;
            // With isFirstUpload true, neither method posts a next-index event. The exception is
            // uploadRecord meeting a row already at RECORD_SUCCESS: it posts a file event for
            // index 0, which runs the non-first file path on this one-item list and then stops at
            // index 1.
            uploadRecord(stayUploads, 0, true);

        } else {

            // Reached for a null intent or a false first-upload flag.
            Logger.logInfo(TAG, "Query stay upload...");
            // 从数据库获取待上传[录音或文件]
            ArrayList<CallRecordStayUpload> stayUploads = BusinessDatabase.getInstance().getStayUploads();

            // 判断从数据库获取待上传数据
            Logger.logInfo(TAG, "Query database stay upload end record size:" + (stayUploads == null
                    ? 0 : stayUploads.size()));

            // A null or empty result posts nothing and leaves isUploading as it was.
            if (null != stayUploads && stayUploads.size() > 0) {
                // 把录音或文件数据放到事件队列启动上传
                Logger.logInfo(TAG, "queue stay upload start...");
                isUploading = true;
                // Only index 0 is posted here. Each later index is posted by the handling of the
                // index before it, so rows are taken one after another on the EventBus background
                // thread.
                EventBus.getDefault().post(new CallRecordStayUploadEvent(stayUploads, 0));
            }

            Logger.logInfo(TAG, "upload sale clue start...");
            // 从数据库获取待上传线索更新数据
            ArrayList<SaleClueStayUpload> saleClueUploads = BusinessDatabase.getInstance().getSaleClueUploads();

            // 判断获取待上传线索更新数据
            if (null != saleClueUploads && saleClueUploads.size() != 0) {
                // The sale-clue chain starts right after the record event is posted, without
                // waiting for the record chain, so both can be in flight at once.
                Logger.logInfo(TAG, "upload sale clue size:" + saleClueUploads.size());
                // 续传线索更新上传请求
                uploadSaleClues(saleClueUploads, 0);
            } else {
                Logger.logInfo(TAG, "upload sale clue list is null");
            }
        }

        // START_STICKY asks Android to recreate the service after it is killed; that later start
        // comes with a null intent and drains the database.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared flag on teardown, whichever chain was running.
        isUploading = false;
        Logger.logInfo(TAG, "CallRecordUploadService -> onDestroy");

        // 注销EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            // After this, events posted by callbacks still running no longer reach this instance.
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 拨打电话录音上传请求
     *
     * @param stayUploads [拨打电话录音上传实体类集合]
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCallRecordStayUploadEvent(CallRecordStayUploadEvent stayUploads) {
        // The index check is what ends a chain: with three rows, the callbacks for index 2 post
        // index 3, 3 < 3 fails and nothing more runs. isFile() chooses between the file step and
        // the call-data step, and both are called with isFirstUpload false so they keep posting
        // the next index.
        if (stayUploads.getIndex() < stayUploads.getRecords().size()) {
            if (stayUploads.isFile()) {
                uploadRecordFile(stayUploads.getRecords(), stayUploads.getIndex(), false);
            } else {
                uploadRecord(stayUploads.getRecords(), stayUploads.getIndex(), false);
            }
        }
    }

    /**
     * 拨打电话录音上传
     *
     * @param stayUploads [拨打电话录音上传实体类集合]
     * @param index       [拨打电话录音实体类集合索引值]
     * @param isFirstUpload [是否第一次上传]
     */
    private void uploadRecord(final ArrayList<CallRecordStayUpload> stayUploads, final int index,
                              final boolean isFirstUpload) {

        // 获取状态标识
        int uploadFlag = stayUploads.get(index).getUploadFlag();
        // Sends one row's call data to the server through IClueBusiness.saleClueRecordUpload, or
        // skips to the row's file step when it is already RECORD_SUCCESS. The outcome is written
        // into the row and saved to BusinessDatabase. For non-first uploads the callbacks then
        // post either the next row or this row's file step. Precondition: index is a valid
        // position in stayUploads.
        Logger.logInfo(TAG, "uploadRecord uploadFlag:[" + uploadFlag + "] by android database");

        // 判断状态标识
        if (uploadFlag == CallRecordStayUpload.UploadFlag.RECORD_SUCCESS.getValue()) {
            // 录音数据已上传成功，（上传文件）
            EventBus.getDefault().post(new CallRecordStayUploadEvent(stayUploads, index, true));

        } else {
            // 判断客户端网络是否已链接
            if (!NetworkUtil.isNetworkAvailable(this)) {
                // With no network no request is sent: the row is saved with -1 as its record try
                // count before the chain moves on.
                Logger.logError(TAG, "*** sale clue call record upload network isn't connected ***");

                // 保存转态为网络异常
                stayUploads.get(index).setRecordTryCount(-1);
                BusinessDatabase.getInstance().saveStayUpload(stayUploads.get(index));

                // 判断该拨打电话录音是否为第一次上传
                if (isFirstUpload) {
                    isUploading = false;
                } else {
                    // 继续上传下一条拨打电话录音数据
                    Logger.logInfo(TAG, "queue next record index progress[" + (index + 1) + "/" +
                            stayUploads.size() + "] ");
                    // This row's file step is not queued here; the chain goes straight to the next
                    // row.
                    EventBus.getDefault().post(new CallRecordStayUploadEvent(stayUploads, index + 1));
                }

            } else {
                // 获取拨打电话实体类数据
                long oldTime = stayUploads.get(index).getCallTime();
                String oldFileUrl = stayUploads.get(index).getRecordFileUrl();
                String oldCaller = stayUploads.get(index).getCaller();
                String called = stayUploads.get(index).getCalled();
                int callDuration = stayUploads.get(index).getCallDuration();
                int clueType = stayUploads.get(index).getClueType();

                // 拨打电话录音上传API的请求数据
                CallBean callBean = new CallBean();
                callBean.setCallTime(oldTime);                      // 通话结束时间
                // For a first upload this is the URL onStartCommand stored from uploadRecordFile;
                // for a database row it is the URL the row was saved with.
                callBean.setRecordFileUrl(oldFileUrl);              // 通话录音地址
                callBean.setCaller(oldCaller);                      // 主叫号码
                callBean.setCalled(called);                         // 被叫号码
                callBean.setCallDuration(callDuration);             // 通话时长
                callBean.setClueType(clueType);                     // 客户类型

                // 拨打电话录音上传请求回调
                Callback<UcccResponse> callback = new Callback<UcccResponse>() {
                    @Override
                    public void onResponse(Call<UcccResponse> call, Response<UcccResponse> response) {
                        // 上传成功，保存结果
                        Logger.logInfo(TAG, "upload call record is ok by sale clue id:" +
                                stayUploads.get(index).getSaleClueId());
                        // Runs for any HTTP response the call receives, whatever its status, and
                        // marks the row RECORD_SUCCESS without reading the response body.
                        stayUploads.get(index).setUploadFlag(CallRecordStayUpload.UploadFlag.RECORD_SUCCESS
                                .getValue());

                        // A zero result from saveStayUpload moves the chain to the next row; any
                        // other result queues the file step for this same row. First uploads do
                        // not use this value and only clear isUploading.
                        boolean queueNextRecord =
                                BusinessDatabase.getInstance().saveStayUpload(stayUploads.get(index)) == 0;
                        Logger.logInfo(TAG, "upload call record database sale clue id:" +
                                stayUploads.get(index).getSaleClueId());

                        // 判断该拨打电话录音是否为第一次上传
                        if (isFirstUpload) {
                            // Nothing more is queued for a first upload, because onStartCommand
                            // already ran its file step before this request.
                            isUploading = false;
                        } else if (queueNextRecord) {
                            // 继续上传下一条拨打电话录音数据
                            Logger.logInfo(TAG, "queue next record index progress[" + (index + 1) + "/" +
                                    stayUploads.size() + "] ");
                            EventBus.getDefault().post(new CallRecordStayUploadEvent(stayUploads, index + 1));
                        } else {
                            // 上传当前录音文件
                            Logger.logInfo(TAG, "queue file upload index progress[" + index + "/" +
                                    stayUploads.size() + "] ");
                            // Posting with true routes this same index through
                            // onCallRecordStayUploadEvent to uploadRecordFile, which then posts
                            // index + 1 itself.
                            EventBus.getDefault().post(new CallRecordStayUploadEvent(stayUploads, index, true));
                        }
                    }

                    @Override
                    public void onFailure(Call<UcccResponse> call, Throwable t) {
                        // A SocketTimeoutException leaves the row unfinished, while any other
                        // Throwable marks it RECORD_SUCCESS just as a response does.
                        boolean queueNextRecord;
                        // 判断异常类型是否为[超时]
                        if (t instanceof SocketTimeoutException) {

                            Logger.logError(TAG, "***vvv sale clue call record upload is failure vvv***");
                            Logger.logError(TAG, "sale clue id:"
                                    + stayUploads.get(index).getSaleClueId());
                            Logger.logError(TAG, "sale clue recordFilePath:"
                                    + stayUploads.get(index).getRecordFilePath());
                            Logger.logError(TAG, "sale clue fileLength:"
                                    + stayUploads.get(index).getFileLength());
                            Logger.logError(TAG, "sale clue callDuration:"
                                    + stayUploads.get(index).getCallDuration());
                            Logger.logError(TAG, "sale clue callTime:"
                                    + stayUploads.get(index).getCallTime());
                            Logger.logError(TAG, "sale clue called:"
                                    + stayUploads.get(index).getCalled());
                            Logger.logError(TAG, "***^^^ sale clue call record upload is failure ^^^***");

                            // 保存转态为网络异常
                            stayUploads.get(index).setFileTryCount(-2);
                            // A timeout stores -2 in the row's file try count and saves it.
                            // queueNextRecord is then forced true, so a non-first chain moves to
                            // the next row without this row's file step.
                            BusinessDatabase.getInstance().saveStayUpload(stayUploads.get(index));
                            queueNextRecord = true;

                        } else {
                            // 非超时失败，保存结果为已上传
                            Logger.logError(TAG, "upload call record is not timeout failure by sale clue id:" +
                                    stayUploads.get(index).getSaleClueId());
                            // Once marked RECORD_SUCCESS, a later uploadRecord call on this row
                            // goes straight to the file step instead of resending. The save result
                            // then picks between next row and file step exactly as in onResponse.
                            stayUploads.get(index).setUploadFlag(CallRecordStayUpload.UploadFlag.RECORD_SUCCESS
                                    .getValue());

                            queueNextRecord =
                                    BusinessDatabase.getInstance().saveStayUpload(stayUploads.get(index)) == 0;
                            Logger.logError(TAG, "upload call record database sale clue id:" +
                                    stayUploads.get(index).getSaleClueId());
                        }

                        // 判断该拨打电话录音是否为第一次上传
                        if (isFirstUpload) {
                            isUploading = false;
                        } else if (queueNextRecord) {
                            // 继续上传下一条拨打电话录音数据
                            Logger.logInfo(TAG, "queue next record index progress[" + (index + 1) + "/" +
                                    stayUploads.size() + "] ");
                            EventBus.getDefault().post(new CallRecordStayUploadEvent(stayUploads, index + 1));
                        } else {
                            // 上传当前录音文件
                            Logger.logInfo(TAG, "queue file upload index progress[" + index + "/" +
                                    stayUploads.size() + "] ");
                            EventBus.getDefault().post(new CallRecordStayUploadEvent(stayUploads, index, true));
                        }
                    }
                };

                // The request goes through the IClueBusiness implementation from ServiceLocator,
                // with the row's sale clue id passed beside the CallBean; the callback above
                // continues the chain.
                Logger.logInfo(TAG, "upload call record by sale clue id:" + stayUploads.get(index).getSaleClueId()
                        + " starting...");
                // 发送录音上传请求
                ServiceLocator.getInstance().createService(ClueBusiness.class,
                        IClueBusiness.class).saleClueRecordUpload(callBean, callback, stayUploads.get(index).getSaleClueId());
            }
        }
    }

    /**
     * 拨打电话录音文件上传到阿里云OSS
     *
     * @param stayUploads [拨打电话录音上传实体类集合]
     * @param index       [拨打电话录音实体类集合索引值]
     * @param isFirstUpload [是否第一次上传]
     * @return 录音文件地址
     */
    private String uploadRecordFile(final ArrayList<CallRecordStayUpload> stayUploads, final int index,
                                    final boolean isFirstUpload) {
        // Uploads one row's recording file to Aliyun OSS and returns a URL for it. Some rows are
        // marked FILE_SUCCESS without uploading and return an empty string: zero call duration, or
        // a file that is missing, not a regular file, or 0 bytes long. Rows already FILE_SUCCESS
        // return their stored URL; otherwise an upload is started and the URL is read from its
        // callback right after. For non-first uploads every outcome posts index + 1, here or in
        // the OSS callback.
        String recordFileUrl = "";

        // 判断该拨打电话录音时长是否为0，为0时则不调用上传录音服务
        if (stayUploads.get(index).getCallDuration() == 0) {
            // A zero call duration is treated as a call with nothing to upload.
            Logger.logInfo(TAG, "upload call record duration is zero by sale clue id:" +
                    stayUploads.get(index).getSaleClueId());

            // 保存状态为文件上传已完成
            stayUploads.get(index).setUploadFlag(CallRecordStayUpload.UploadFlag.FILE_SUCCESS.getValue());

            Logger.logInfo(TAG, "upload call record duration is zero save upload status:" +
                    "FILE_SUCCESS to mobile database ing");
            BusinessDatabase.getInstance().saveStayUpload(stayUploads.get(index));
            Logger.logInfo(TAG, "upload call record duration is zero save upload status to mobile database success");

            // 判断该拨打电话录音是否为第一次上传
            if (!isFirstUpload) {
                // 继续上传下一条拨打电话录音数据
                Logger.logInfo(TAG, "upload call record duration is zero next record index progress[" +
                        (index + 1) + "/" + stayUploads.size() + "] ");
                // For a first upload nothing is posted, since onStartCommand goes on to
                // uploadRecord itself.
                EventBus.getDefault().post(new CallRecordStayUploadEvent(stayUploads, index + 1));
            }

        } else {
            // 获取文件路径
            String fileName = stayUploads.get(index).getRecordFilePath();
            File file = new File(fileName);

            // 判断文件是否有是否为0字节
            if (file.exists() && file.isFile() && file.length() != 0) {
                // A usable file starts with the row's stored URL as the return value; it is
                // replaced below only when an upload is started.
                recordFileUrl = stayUploads.get(index).getRecordFileUrl();
            } else {
                // A missing path, a directory or a 0-byte file cannot be uploaded, so the row is
                // marked FILE_SUCCESS and the chain moves on without contacting OSS.
                Logger.logInfo(TAG, "upload file byte is error");

                // 设置状态为上传成功
                stayUploads.get(index).setUploadFlag(CallRecordStayUpload.UploadFlag.FILE_SUCCESS.getValue());
                Logger.logInfo(TAG, "file byte is 0 byte save upload status:" +
                        "FILE_SUCCESS to mobile database ing");
                BusinessDatabase.getInstance().saveStayUpload(stayUploads.get(index));
                Logger.logInfo(TAG, "file byte is 0 byte save upload status to mobile database success");

                // 判断该拨打电话录音是否为第一次上传
                if (!isFirstUpload) {
                    // 继续上传下一条拨打电话录音数据
                    Logger.logInfo(TAG, "file byte is 0 byte queue next record index progress[" +
                            (index + 1) + "/" + stayUploads.size() + "] ");
                    EventBus.getDefault().post(new CallRecordStayUploadEvent(stayUploads, index + 1));
                }
                return "";
            }

            // 获取上传状态标识
            int uploadFlag = stayUploads.get(index).getUploadFlag();

            // 判断状态标识
            if (uploadFlag == CallRecordStayUpload.UploadFlag.FILE_SUCCESS.getValue()) {
                // 录音文件已上传成功
                // 判断该拨打电话录音是否为第一次上传
                if (!isFirstUpload) {
                    // 继续上传下一条拨打电话录音数据
                    EventBus.getDefault().post(new CallRecordStayUploadEvent(stayUploads, index + 1));
                }

            } else {

                // API获取Token
                String token = PreferenceUtils.getString("token", "");
                // 获取getuiClientId
                String getuiClientId = PreferenceUtils.getString("sptool_getui_client_id", "");
                // 上传到阿里云OSS
                // 阿里云OSS参数配置
                OssUploader.UploadConfig config = new OssUploader.UploadConfig();
                // Requests are authorised with the API token and the getui client id read from
                // preferences, and sent against the app's API host.
                config.setDebug(false);
                config.setBucket("jingle-test");
                config.setServerUrl(ApiConfig.host);
                config.setClientId(getuiClientId);
                config.setAuthorization(token);
                // 上传阿里云OSS文件路径
                config.setFilePath(fileName);
                config.setMaxErrorRetry(0);

                // 根据文件大小，判断是否断点上传。
                long fileLength = file.length();
                // Length and path are set on the in-memory row so the failure logs and the
                // callbacks' saves include them; they reach the database only when a callback
                // saves the row.
                stayUploads.get(index).setFileLength(fileLength);
                stayUploads.get(index).setRecordFilePath(fileName);
                Logger.logInfo(TAG, "upcoming upload file uploadFlag:[" + uploadFlag +
                        "] current file length:" + fileLength + " by filename:" + fileName);

                // OSS上传
                OssUploader ossUploader = new OssUploader();

                // A 1,048,577-byte file takes this resumable branch, while a 1,048,576-byte file
                // takes the simple put below because the comparison is strict.
                if (fileLength > RESUMABLE_THRESHOLD) {  // 大于阈值用断点续传
                    // 上传阿里云OSS文件路径
                    final String filePath = stayUploads.get(index).getRecordFilePath();
                    // On success the callback deletes the local file, then saves FILE_SUCCESS and
                    // posts the next row. On failure the file is kept and the row gets -1 as its
                    // file try count.
                    JingleUploadCallback<ResumableUploadRequest, ResumableUploadResult> callback =
                            new JingleUploadCallback<ResumableUploadRequest, ResumableUploadResult>() {

                                @Override
                                public void onJingleSuccess(String result) {
                                    // 上传OSS成功
                                    Logger.logInfo(TAG, "upload resumable file to OSS record file is success");

                                    // 删除本地录音文件
                                    deleteLocalFile(filePath);
                                    Logger.logInfo(TAG, "upload resumable file to OSS record file deleted!");

                                    // 保存状态为文件上传已完成
                                    stayUploads.get(index).setUploadFlag(CallRecordStayUpload.UploadFlag.FILE_SUCCESS.getValue());

                                    Logger.logInfo(TAG, "upload resumable file save upload status:" +
                                            "FILE_SUCCESS to mobile database ing");
                                    BusinessDatabase.getInstance().saveStayUpload(stayUploads.get(index));
                                    Logger.logInfo(TAG, "upload resumable file save upload status to mobile database success");

                                    // 判断该拨打电话录音是否为第一次上传
                                    if (!isFirstUpload) {
                                        // 继续上传下一条拨打电话录音数据
                                        Logger.logInfo(TAG, "resumable queue next record index progress[" +
                                                (index + 1) + "/" + stayUploads.size() + "] ");
                                        EventBus.getDefault().post(new CallRecordStayUploadEvent(stayUploads, index + 1));
                                    }
                                }

                                @Override
                                public void onJingleFailure() {
                                    // 上传拨打电话录音文件失败，保存转态为文件上传异常
                                    Logger.logError(TAG, "upload resumable file to OSS record file is failure");

                                    Logger.logError(TAG, "***vvv upload resumable file to OSS record file is fail vvv***");
                                    Logger.logError(TAG, "upload resumable file clueId:"
                                            + stayUploads.get(index).getSaleClueId());
                                    Logger.logError(TAG, "upload resumable file recordFilePath:"
                                            + stayUploads.get(index).getRecordFilePath());
                                    Logger.logError(TAG, "upload resumable file fileLength:"
                                            + stayUploads.get(index).getFileLength());
                                    Logger.logError(TAG, "upload resumable file callDuration:"
                                            + stayUploads.get(index).getCallDuration());
                                    Logger.logError(TAG, "upload resumable file callTime:"
                                            + stayUploads.get(index).getCallTime());
                                    Logger.logError(TAG, "upload resumable file called:"
                                            + stayUploads.get(index).getCalled());
                                    Logger.logError(TAG, "***^^^ upload resumable file to OSS record file is failure ^^^***");

                                    // 保存转态为网络异常
                                    stayUploads.get(index).setFileTryCount(-1);
                                    // The upload flag is left as it was, so the row is still not
                                    // FILE_SUCCESS after a failure. A first upload posts nothing
                                    // here and does not touch isUploading.
                                    BusinessDatabase.getInstance().saveStayUpload(stayUploads.get(index));

                                    // 判断该拨打电话录音是否为第一次上传
                                    if (!isFirstUpload) {
                                        // 继续上传下一条拨打电话录音数据
                                        Logger.logInfo(TAG, "queue next resumable file index progress[" +
                                                (index + 1) + "/" + stayUploads.size() + "] ");
                                        EventBus.getDefault().post(new CallRecordStayUploadEvent(stayUploads, index + 1));
                                    }
                                }
                            };
                    Logger.logInfo(TAG, "resumable upload file start ing");
                    // The URL is read from the callback right after resumableUpload returns; on a
                    // first upload this is the value onStartCommand stores on the row.
                    ossUploader.resumableUpload(CallRecordUploadService.this, config, callback);
                    // 获取上传文件URL
                    recordFileUrl = callback.getFileUrl();

                } else {    // 小于阈值用简单上传
                    // 上传阿里云OSS文件路径
                    final String filePath = stayUploads.get(index).getRecordFilePath();
                    // Same success and failure handling as the resumable callback, typed for a
                    // single put request.
                    JingleUploadCallback<PutObjectRequest, PutObjectResult> callback =
                            new JingleUploadCallback<PutObjectRequest, PutObjectResult>() {

                                @Override
                                public void onJingleSuccess(String result) {
                                    // 上传OSS成功
                                    Logger.logInfo(TAG, "upload single file to OSS record file is success");

                                    // 删除本地录音文件
                                    deleteLocalFile(filePath);
                                    Logger.logInfo(TAG, "upload single file to OSS record file deleted!");

                                    // 保存状态为文件上传已完成
                                    stayUploads.get(index).setUploadFlag(CallRecordStayUpload.UploadFlag.FILE_SUCCESS.getValue());
                                    Logger.logInfo(TAG, "upload single file save upload status:" +
                                            "FILE_SUCCESS to mobile database ing");
                                    BusinessDatabase.getInstance().saveStayUpload(stayUploads.get(index));
                                    Logger.logInfo(TAG, "upload single file save upload status to mobile database success");

                                    // 判断该拨打电话录音是否为第一次上传
                                    if (!isFirstUpload) {
                                        // 继续上传下一条拨打电话录音数据
                                        Logger.logInfo(TAG, "queue next single file index progress[" +
                                                (index + 1) + "/" + stayUploads.size() + "] ");
                                        EventBus.getDefault().post(new CallRecordStayUploadEvent(stayUploads, index + 1));
                                    }
                                }

                                @Override
                                public void onJingleFailure() {
                                    // 上传拨打电话录音文件失败，保存转态为文件上传异常
                                    Logger.logError(TAG, "upload single file to OSS record file is fail");

                                    Logger.logError(TAG, "upload single file to OSS record file is failure");

                                    Logger.logError(TAG, "***vvv upload single file to OSS record file is fail vvv***");
                                    Logger.logError(TAG, "upload single file clueId:"
                                            + stayUploads.get(index).getSaleClueId());
                                    Logger.logError(TAG, "upload single file recordFilePath:"
                                            + stayUploads.get(index).getRecordFilePath());
                                    Logger.logError(TAG, "upload single file fileLength:"
                                            + stayUploads.get(index).getFileLength());
                                    Logger.logError(TAG, "upload single file callDuration:"
                                            + stayUploads.get(index).getCallDuration());
                                    Logger.logError(TAG, "upload single file callTime:"
                                            + stayUploads.get(index).getCallTime());
                                    Logger.logError(TAG, "upload single file called:"
                                            + stayUploads.get(index).getCalled());
                                    Logger.logError(TAG, "***^^^ upload single file to OSS record file is failure ^^^***");

                                    // 保存转态为网络异常
                                    stayUploads.get(index).setFileTryCount(-1);
                                    BusinessDatabase.getInstance().saveStayUpload(stayUploads.get(index));

                                    // 判断该拨打电话录音是否为第一次上传
                                    if (!isFirstUpload) {
                                        // 继续上传下一条拨打电话录音数据
                                        Logger.logInfo(TAG, "queue next single file index progress[" +
                                                (index + 1) + "/" + stayUploads.size() + "] ");
                                        EventBus.getDefault().post(new CallRecordStayUploadEvent(stayUploads, index + 1));
                                    }
                                }
                            };
                    Logger.logInfo(TAG, "single upload file start file ing");
                    // As with the resumable branch, the returned URL is whatever the callback
                    // holds right after upload returns.
                    ossUploader.upload(CallRecordUploadService.this, config, callback);
                    // 获取上传文件URL
                    recordFileUrl = callback.getFileUrl();
                }
            }
        }

        return recordFileUrl;
    }

    /**
     * 删除本地录音文件
     *
     * @param filePath 文件路径
     */
    private void deleteLocalFile(String filePath) {
        // Removes the local recording after OSS accepted it; a path that does not exist or names a
        // directory is left alone.
        File deleteFile = new File(filePath);
        if (deleteFile.exists() && deleteFile.isFile()) {
            deleteFile.delete();
        }
    }

    /**
     * 续传线索更新上传请求
     *
     * @param saleClueStayUploads 线索更新数据实体类
     * @param index               索引值
     */
    private void uploadSaleClues(final ArrayList<SaleClueStayUpload> saleClueStayUploads, final int index) {

        // 判断索引是否增至size
        if (index + 1 <= saleClueStayUploads.size()) {

            // Sends queued sale-clue edits through IClueBusiness.saleClueEdit one at a time. The
            // next index starts only from the previous request's callback, or at once when there
            // is no network. The index + 1 <= size test is index < size, so an index past the end
            // does nothing. After a response or a non-timeout failure a delete marker is saved for
            // the clue; after a timeout or with no network its values are saved again.
            Logger.logInfo(TAG, "upload sale clue index:[" + index + "]");
            // 续传线索更新数据实体类
            SaleClueStayUpload stayUpload = saleClueStayUploads.get(index);

            // 判断客户端网络是否已链接
            if (!NetworkUtil.isNetworkAvailable(this)) {
                // With no network the edit is written back with its same values and the next index
                // is called directly. A whole list found offline is therefore walked in one
                // synchronous recursion on the calling thread.
                Logger.logError(TAG, "*** upload sale clue is is not network connected ***");

                // 更新线索更新数据
                SaleClue saleClue = new SaleClue();
                // The id makes a round trip through a String: sale clue id 42 becomes "42" in
                // SaleClue and is parsed back to 42L for the saved row.
                saleClue.setId("" + stayUpload.getSaleClueId());
                saleClue.setStatus(stayUpload.getStatus());
                saleClue.setNote(stayUpload.getNote());
                saleClue.setAppointmentTime(stayUpload.getAppointmentTime());
                SaleClueStayUpload uploadSaleClue = new SaleClueStayUpload();
                uploadSaleClue.setSaleClueId(Long.parseLong(saleClue.getId()));
                uploadSaleClue.setNote(saleClue.getNote());
                uploadSaleClue.setStatus(saleClue.getStatus());
                uploadSaleClue.setAppointmentTime(saleClue.getAppointmentTime());
                BusinessDatabase.getInstance().saveSaleClueUpload(uploadSaleClue);

                // 继续上传线索更新上传请求
                if (index + 1 < saleClueStayUploads.size()) {
                    // Stops the recursion after the last index, before the outer check would.
                    uploadSaleClues(saleClueStayUploads, index + 1);
                }

            } else {
                // 将续传线索更新数据实体类转成线索更新数据实体类
                final SaleClue saleClue = new SaleClue();
                // Callbacks capture this final SaleClue and rebuild database rows from it, not
                // from the queued entity.
                saleClue.setId("" + stayUpload.getSaleClueId());
                saleClue.setStatus(stayUpload.getStatus());
                saleClue.setNote(stayUpload.getNote());
                saleClue.setAppointmentTime(stayUpload.getAppointmentTime());

                // 线索更新请求回调
                Callback<UcccResponse> retrofitCallback = new Callback<UcccResponse>() {
                    @Override
                    public void onResponse(Call<UcccResponse> call, Response<UcccResponse> response) {
                        // 上传成功，删除数据
                        Logger.logInfo(TAG, "upload sale clue is ok by index:[" + index + "] goto delete db");
                        SaleClueStayUpload stayUpload = new SaleClueStayUpload();
                        stayUpload.setSaleClueId(Long.parseLong(saleClue.getId()));
                        // A row carrying only the clue id and delete set to true is saved for the
                        // edit that was sent.
                        stayUpload.setDelete(true);
                        BusinessDatabase.getInstance().saveSaleClueUpload(stayUpload);

                        // 继续上传线索更新上传请求
                        if (index + 1 < saleClueStayUploads.size()) {
                            uploadSaleClues(saleClueStayUploads, index + 1);
                        }
                    }

                    @Override
                    public void onFailure(Call<UcccResponse> call, Throwable t) {

                        // 判断异常类型是否为[超时]
                        if (t instanceof SocketTimeoutException) {

                            // 更新续传更新数据
                            Logger.logInfo(TAG, "upload sale clue is fail by index:[" + index + "] goto update db");
                            SaleClueStayUpload stayUpload = new SaleClueStayUpload();
                            stayUpload.setSaleClueId(Long.parseLong(saleClue.getId()));
                            stayUpload.setNote(saleClue.getNote());
                            stayUpload.setStatus(saleClue.getStatus());
                            stayUpload.setAppointmentTime(saleClue.getAppointmentTime());
                            // A timeout keeps the edit queued with its values, so it is sent again
                            // only by a later run.
                            BusinessDatabase.getInstance().saveSaleClueUpload(stayUpload);

                            // 继续上传线索更新上传请求
                            if (index + 1 < saleClueStayUploads.size()) {
                                uploadSaleClues(saleClueStayUploads, index + 1);
                            }

                        } else {
                            // 非超时失败，删除数据
                            Logger.logInfo(TAG, "upload sale clue is not timeout by index:[" + index +
                                    "] goto delete db");
                            SaleClueStayUpload stayUpload = new SaleClueStayUpload();
                            stayUpload.setSaleClueId(Long.parseLong(saleClue.getId()));
                            stayUpload.setDelete(true);
                            // Any failure other than a timeout is handled like a success: the
                            // clue's delete marker is saved and the chain moves on.
                            BusinessDatabase.getInstance().saveSaleClueUpload(stayUpload);

                            // 继续上传线索更新上传请求
                            if (index + 1 < saleClueStayUploads.size()) {
                                uploadSaleClues(saleClueStayUploads, index + 1);
                            }
                        }
                    }
                };

                // 发送线索更新请求
                ServiceLocator.getInstance().createService(ClueBusiness.class,
                        IClueBusiness.class).saleClueEdit(saleClue, true, retrofitCallback);
            }
        }
    }
}
