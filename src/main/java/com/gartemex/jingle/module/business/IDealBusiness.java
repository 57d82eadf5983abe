package com.gartemex.jingle.module.business;

/**
 * <dl>
 * <dt>IDealBusiness</dt>
 * <dd>Description: 交易业务接口</dd>
 * </dl>
 */
public interface IDealBusiness {

    /**
     * 交易创建
     */
    void dealCreate(Object... args);


    /**
     * 交易修改
     */
    void dealUpdate(Object... args);


    /**
     * 交易删除
     */
    void dealDelete(Object... args);

    /**
     * 交易详情
     */
    void dealDetail(Object... args);

    /**
     * 交易搜索
     */
    void dealSearch(Object... args);

    /**
     * 交易列表
     */
    void dealList(Object... args);




}
