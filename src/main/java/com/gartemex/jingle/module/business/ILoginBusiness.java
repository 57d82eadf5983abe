package com.gartemex.jingle.module.business;

/**
 * <dl>
 * <dt>ILoginBusiness</dt>
 * <dd>Description: 登录业务</dd>
 * </dl>
 */
public interface ILoginBusiness {

    /**
     * 登录
     */
    void login(Object... args);

    /**
     * 验证码-获取验证码
     */
    void checkCode(Object... args);

    /**
     * 邀请码
     */
    void invitation(Object... args);

}
