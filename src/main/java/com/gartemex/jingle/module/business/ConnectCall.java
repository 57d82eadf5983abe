package com.gartemex.jingle.module.business;

/**
 * <dl>
 * <dt>ConnectCall</dt>
 * <dd>Description: 外呼业务</dd>
 * </dl>
 */
public interface ConnectCall {

    /**
     * 获取外呼通话详情
     *
     * @param args args[0]:外呼号码
     */
    void connectCallDetail(Object... args);

}
