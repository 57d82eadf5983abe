package com.gartemex.jingle.module.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务, 由MainActivity在PushManager.initialize中注册; 推送的消息由JingleIntentService处理
 */
public class GTService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
