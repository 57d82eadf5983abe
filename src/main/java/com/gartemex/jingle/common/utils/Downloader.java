/*
 * Downloads one URL into a local file on a background thread and keeps its progress in a Realm
 * record through RealmBusiness. getDownloaderInfors must run first: it either creates the record
 * and the empty file or loads the stored record, setting downloadInfo, and returns a LoadInfo with
 * total and completed sizes. download then starts a RecordLoadingThread only if downloadInfo is
 * set and state is not already DOWNLOADING. The thread fetches the file through the Retrofit
 * service bound to localfile, stores the completed size and posts LoadInfo progress or failure
 * events on EventBus, reporting through the Handler once its failure count runs out.
 */
package com.gartemex.jingle.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.http.HttpRestService;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.bean.LoadInfo;
import com.gartemex.jingle.module.entity.realm.DownloadInfo;
import com.gartemex.jingle.module.iserver.InterfaceServerAPI;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

import retrofit.Call;
import retrofit.Response;

public class Downloader {

    private String urlstr;
    private Context context;
    private int fileSize;
    private DownloadInfo downloadInfo;
    private Handler mHandler;
    private RealmBusiness business;

    private static final int INIT = 1;
    private static final int DOWNLOADING = 2;
    private static final int PAUSE = 3;

    /**
     * pause and reset only change this flag; a running thread never reads it.
     */
    private int state = INIT;
    private File localfile;

    public Downloader(String urlstr, File localfile, Context context, Handler mHandler) {
        this.urlstr = urlstr;
        this.localfile = localfile;
        this.mHandler = mHandler;
        this.context = context;
        business = RealmBusiness.getInstance();
    }

    public boolean isdownloading() {
        return state == DOWNLOADING;
    }

    /**
     * When isFirst reports true the file is created and a record from 0 to fileSize - 1 is saved;
     * fileSize holds its default 0 here, so endPos is -1. Otherwise the total is endPos - startPos
     * + 1 from the stored record, so 0 to 9999 gives 10000, together with the saved completed
     * size.
     */
    public LoadInfo getDownloaderInfors() {
        LoadInfo info = null;
        if (isFirst(urlstr)) {
            if (!localfile.exists()) {
                try {
                    localfile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            downloadInfo = new DownloadInfo(0, fileSize - 1, 0, urlstr);
            business.saveInfo(downloadInfo);
            info = new LoadInfo(fileSize, 0, urlstr);
        } else {
            downloadInfo = business.getInfo(urlstr);
            int size = 0;
            int compeleteSize = 0;
            compeleteSize += downloadInfo.getCompeleteSize();
            size += (downloadInfo.getEndPos() - downloadInfo.getStartPos() + 1);
            info = new LoadInfo(size, compeleteSize, urlstr);
        }
        return info;
    }

    public void delete(String urlstr) {
        business.deleteDownloadInfo(urlstr);
    }

    public void pause() {
        state = PAUSE;
    }

    public void reset() {
        state = INIT;
    }

    private boolean isFirst(String urlstr) {
        return business.isHasInfos(urlstr);
    }

	/**
	 * The state check stops repeated calls from starting a second thread while downloading; state
	 * stays DOWNLOADING after the thread ends unless tryAgain resets it.
	 */
	public void download() {
        if (downloadInfo != null) {
            if (state != DOWNLOADING) {
                state = DOWNLOADING;
                new RecordLoadingThread(downloadInfo.getStartPos(),
                        downloadInfo.getEndPos(), downloadInfo.getCompeleteSize(),
                        downloadInfo.getUrl()).start();
            }
        }
    }

    public class RecordLoadingThread extends Thread {

        private int startPos;
        private int endPos;
        private int compeleteSize;
        private String urlstr;
        /**
         * Failure reports left for this thread; each tryAgain call spends one.
         */
        private int againCount = 3;

        public RecordLoadingThread(int startPos, int endPos,
                                   int compeleteSize, String urlstr) {
            this.startPos = startPos;
            this.endPos = endPos;
            this.compeleteSize = compeleteSize;
            this.urlstr = urlstr;
        }

        @Override
        public void run() {
            Call<File> downloadFile = HttpRestService.getInstance()
                    .getRetrofitService(localfile)
                    .getDownloadFile(this.urlstr);
            try {
                Response<File> response = downloadFile.execute();
                if (response != null) {
                    if (response.code() == 200) {
                        File file = response.body();
                        if (file != null) {
                            // The body is the finished file, so its length serves as both total
                            // and completed size in the posted event; the int cast wraps for files
                            // over Integer.MAX_VALUE bytes.
                            this.compeleteSize = (int) file.length();
                            business.updateInfo(this.urlstr, this.compeleteSize);
                            EventBus.getDefault().post(new LoadInfo(this.compeleteSize, this.compeleteSize, this.urlstr));
                        } else {
                            // A 200 response with no body resets the stored size to 0 and posts
                            // the same (-1, -2) LoadInfo used to signal failure.
                            business.updateInfo(urlstr, 0);
                            EventBus.getDefault().post(new LoadInfo(-1, -2, urlstr));
                        }
                    } else {
                        // A non-200 response without an error body posts no event at all.
                        if (response.errorBody() != null) {
                            tryAgain();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                tryAgain();
            }
        }

        /**
         * While againCount is above 0 it posts a failure LoadInfo, decrements the count and sleeps
         * 1500 ms on this thread, without reissuing the request. At 0 it returns state to INIT and
         * sends mHandler a what = 0 Message carrying the record_file_loading string.
         */
        private void tryAgain() {
            if (againCount > 0) {
                EventBus.getDefault().post(new LoadInfo(-1, -2, this.urlstr));
                againCount--;
                try {
                    RecordLoadingThread.sleep(1500);
                } catch (Exception e) {
                }

            } else {
                state = INIT;
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = UIUtils.getString(R.string.record_file_loading);
                mHandler.sendMessage(msg);
            }
        }
    }
}
