package com.gartemex.jingle.module.receiver;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务, 由MainActivity在PushManager.initialize中注册; 推送的消息由JingleIntentService处理
 */
public class GTService extends PushService {
}
