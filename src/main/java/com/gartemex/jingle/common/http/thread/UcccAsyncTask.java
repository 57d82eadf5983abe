package com.gartemex.jingle.common.http.thread;

import android.os.AsyncTask;

/**
 * 异步任务基类
 */
public abstract class UcccAsyncTask extends AsyncTask<Object, Object, Object> {
}
