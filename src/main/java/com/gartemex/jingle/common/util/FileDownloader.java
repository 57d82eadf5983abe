/*
 * Downloads one URL into a given file and keeps its progress in LocalDataStore, keyed by the URL.
 * prepareDownload must run first: it creates or loads the stored record, and startDownload does
 * nothing until that record exists. The download runs on its own thread through a Retrofit call
 * whose converter is built for the target file; it then stores the completed size and posts a
 * LoadInfo on the default EventBus.
 */
package com.gartemex.jingle.common.util;

import android.content.Context;
import android.os.Handler;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.module.api.RemoteApi;
import com.gartemex.jingle.module.cache.LocalDataStore;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.LoadInfo;
import com.gartemex.jingle.module.entity.realm.DownloadInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class FileDownloader {

    private Context context;	//上下文
    private LocalDataStore dbHelper;
    private String url;	//文件下载路径
    private int totalLength;
    private File file;
    /**
     * Stays 1 until startDownload() runs, then becomes 2, and goes back to 1 when the download
     * throws. While it is 2, a second startDownload() on the same instance is ignored.
     */
    private int status = 1;	//下载文件的状态
    private Handler handler;
    //下载附件参数信息
    private DownloadInfo downloadInfo;

    public FileDownloader(String url, File file, Context context, Handler handler) {
        this.url = url;
        this.file = file;
        this.handler = handler;
        this.context = context;
        this.dbHelper = LocalDataStore.getInstance();
    }

    //准备下载
    public LoadInfo  prepareDownload() {

        // A URL the store does not know yet gets an empty file and a fresh record; a known URL
        // reuses its stored record.
        int start, end, compeleteSize;

        //原先未下载
        if (needsFreshDownload(url)) {
            // 本地访问文件
            if (!file.exists()) {

                try {
                    // A failed createNewFile is only printed, and the record is still saved.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            start = 0;
            end = totalLength-1;
            compeleteSize = 0;
            //数据库(realm)保存数据信息
            downloadInfo = new DownloadInfo(start, end, compeleteSize, url);
            //保存下载文件信息
            dbHelper.saveDownloadInfo(downloadInfo);
            return new LoadInfo(totalLength, compeleteSize, url);
        }

        // 从数据库中获取该文件下载信息
        downloadInfo = dbHelper.getDownloadInfo(url);
        compeleteSize = downloadInfo.getCompeleteSize();
        // The stored range is inclusive, so positions 0 to 9999 give a size of 10000.
        int fileSize = downloadInfo.getEndPos() - downloadInfo.getStartPos() + 1;

        return new LoadInfo(fileSize, compeleteSize, url);
    }

    /**
     * 获取是否已下载信息
     * @return 该附件是否可以重新下载
     */
    private boolean needsFreshDownload(String url) {
        return dbHelper.isNewUrl(url);
    }

    //开始下载
    public void startDownload() {
        if (downloadInfo == null || status == 2) {
            return;
        }
        // This is set before the thread starts, so a second call on this instance is ignored; only
        // an exception sets it back to 1, so after any response the same instance does not
        // download again.
        status = 2;
        new DownloadThread(
                downloadInfo.getStartPos(),
                downloadInfo.getEndPos(),
                downloadInfo.getCompeleteSize(),
                downloadInfo.getUrl()).start();
    }

    public class DownloadThread extends Thread {
        private int startPos;
        private int endPos;
        private int completeSize;
        private String url;
        private int retryCount = 3;

        public DownloadThread(int startPos, int endPos, int completeSize, String url) {
            this.startPos = startPos;
            this.endPos = endPos;
            this.completeSize = completeSize;
            this.url = url;
        }

        @Override
        public void run() {
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().createConverterFactory(file));
            Call<File> call = HttpRetrofitService.getInstance().createService(RemoteApi.class, config).downloadFile(url);
            try {
                // execute blocks this worker thread until the response arrives.
                Response<File> response = call.execute();
                if (response != null) {
                    if (response.code() == 200) {
                        File responseBody = response.body();
                        if (responseBody != null) {
                            // The size is the length of the returned File, cast to int, and the
                            // posted LoadInfo gives it as both total and completed size.
                            completeSize = (int) responseBody.length();
                            dbHelper.updateCompleteSize(url, completeSize);
                            EventBus.getDefault().post(new LoadInfo(completeSize, completeSize, url));
                        } else {
                            // A 200 reply without a body sets the stored size back to 0 and posts
                            // the same -1, -2 pair that an exception posts.
                            dbHelper.updateCompleteSize(url, 0);
                            EventBus.getDefault().post(new LoadInfo(-1, -2, url));
                        }
                    } else if (response.errorBody() != null) {
                        ToastUtils.showShort(context, R.string.record_file_failed);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = 1;
                EventBus.getDefault().post(new LoadInfo(-1, -2, url));
            }

        }
    }

}
