package com.gartemex.jingle.module.business;

/**
 * <dl>
 * <dt>AppSys</dt>
 * <dd>Description: 系统相关业务</dd>
 * </dl>
 */
public interface AppSys {

    /**
     * 获取客户自定字段
     *
     * @param args args[0]:业务模块
     *             args[1]:业务Key存储的字段名
     */
    void customDataList(Object... args);

    /**
     * 检查版本
     */
    void checkVersion(Object... args);


    /**
     * 发送心跳
     */
    void heartBeat(Object... args);
}
