package com.gartemex.jingle.module.business;

/**
 * <dl>
 * <dt>IConsumerBusiness</dt>
 * <dd>Description: 新版客户相关</dd>
 * </dl>
 */
public interface IConsumerBusiness {
    /**
     * 上传名片到服务器
     */
    void uploadScannedImg(Object... args);

    /**
     * 获取客户搜索
     */
    void consumerSearch(Object... args);

    /**
     * 获取客户详情
     */
    void getConsumerDetail(Object... args);

    /**
     * 获取客户列表
     */
    void getConsumerList(Object... args);

    /**
     * 获取客户池
     */
    void getConsumerPool(Object... args);

    /**
     * 获取客户池详情
     */
    void getConsumerPoolDetail(Object... args);

    /**
     * 获取客户池搜索
     */
    void consumerPoolSearch(Object... args);

    /**
     * 更新客户
     */
    void updateConsumer(Object... args);

    /**
     * 创建客户池客户
     */
    void createPoolConsumer(Object... args);

    /**
     * 创建客户
     */
    void createConsumer(Object... args);

    /**
     * 删除客户
     */
    void deleteConsumer(Object... args);

    /**
     * 更新客户池
     */
    void updateConsumerPool(Object... args);

    /**
     * 删除客户池
     */
    void deleteConsumerPool(Object... args);

    /**
     * 客户池领取
     */
    void consumerPoolReceive(Object... args);


    /**
     * 客户池分配
     */
    void consumerPoolDistribution(Object... args);


    /**
     * 客户池回收
     */
    void consumerPoolRecovery(Object... args);

    /**
     * 客户池转交
     */
    void consumerPoolTransfer(Object... args);

    /**
     * 获取相关销售机会列表
     */
    void consumerSaleRecord(Object... args);

    /**
     * 获取客户相关联系人
     */
    void consumerRecord(Object... args);


}
