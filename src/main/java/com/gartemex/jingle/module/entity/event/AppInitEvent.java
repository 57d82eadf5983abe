/*
 * Event carrying the app-initialisation result: a status code inherited from BaseEvent, a method
 * tag and the AppInit payload.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.response.AppInit;

public class AppInitEvent extends BaseEvent {

    /** 事件方法 */
    private String method;

    /** 初始化信息 */
    private AppInit appInit;

    public AppInitEvent() {
    }

    public AppInitEvent(String method) {
        this.method = method;
    }

    public AppInitEvent(int code, String method, AppInit appInit) {
        this.code = code;
        this.method = method;
        this.appInit = appInit;
    }

    /**
     * This class declares its own private method field, so getMethod and setMethod are overridden
     * to read and write that field instead of whatever BaseEvent holds.
     */
    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    public AppInit getAppInit() {
        return appInit;
    }

    public void setAppInit(AppInit appInit) {
        this.appInit = appInit;
    }

}
