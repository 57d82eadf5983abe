package com.gartemex.jingle.module.business;

/**
 * <dl>
 * <dt>ILocationBusiness</dt>
 * <dd>Description: 新版地址</dd>
 * </dl>
 */
public interface ILocationBusiness {

    /**
     * 拉取地址列表
     */
    void getLocations(Object... args);

    /**
     * No doc comment. Args are untyped, so the compiler checks neither count nor type.
     */
    void locationDetail(Object... args);

    void locationUpload(Object... args);

}
