/*
 * Declares the sales-clue operations: editing, following up, listing, searching, assigning,
 * converting to customers, visit records, reports and charts, and creating, updating and deleting
 * visit entries. Every method takes untyped Object varargs and returns void, so nothing is
 * returned directly and the argument order and types are a convention between caller and
 * implementer that the compiler does not check. Several pairs carry the same doc text, such as
 * saleClueDetail and clueDetail, saleClueSearch and clueListSearch, and clueRecordConvert and
 * saleClueConvert, so the name, not the comment, decides which one a caller reaches.
 */
package com.gartemex.jingle.module.business;

/**
 * <dl>
 * <dt>IClueBusiness</dt>
 * <dd>Description: 销售线索客户相关接口</dd>
 * </dl>
 */
public interface IClueBusiness {

    /**
     * 线索添加
     */
    void saleClueEdit(Object... args);

    /**
     * 线索跟进
     */
    void clueUpdate(Object... args);
    /**
     * 线索列表
     */
    void clueManageList(Object... args);

    /**
     * 水位
     */
    void selfClueNumber(Object... args);
    /**
     * 线索分配
     */
    void saleClueManageDistribution(Object... args);
    /**
     * 线索详情
     */
    void saleClueDetail(Object... args);

    /**
     * 线索搜索
     */
    void saleClueSearch(Object... args);

    /**
     * 无归属单子回收
     */
    void cluePoolTask(Object... args);

    /**
     * 删除线索记录
     */
    void saleClueManageDelete(Object... args);

    /**
     * 混合线索中搜索线索
     */
    void cluePoolSearch(Object... args);


    /**
     * 线索 --> 客户
     */
    void clueRecordConvert(Object... args);


    /**
     * 线索 --> 客户
     */
    void saleClueConvert(Object... args);

    /**
     * Its expected args are not stated in this declaration, so check the callers before changing
     * what they pass or in what order.
     */
    void saleClueRecordUpload(Object... args);

    /**
     * 线索搜索
     */
    void clueListSearch(Object... args);

    /**
     * 线索详情
     */
    void clueDetail(Object... args);

    void saleClueTask(Object... args);

    /**
     * 拨打线索信息
     */
    void clueCallOut(Object... args);

    /**
     * 线索预约两次弹框
     */
    void clueAppointment(Object... args);

    /**
     * 线索拜访操作
     */
    void saleClueAppointment(Object... args);

    /**
     * 销售跟进线索记录 搜索
     */
    void saleClueList(Object... args);
    /**
     * 销售跟进线索记录
     */
    void clueList(Object... args);

    /**
     * 销售拜访记录列表
     */
    void clueRecord(Object... args);

    /**
     * 销售拜访客户记录列表
     */
    void saleClueRecord(Object... args);

    /**
     * 拉取订单沟通记录
     */
    void readClueInfoRecords(Object... args);

    /**
     * 搜索拜访记录
     */
    void saleTaskSearch(Object... args);

    /**
     * 消息推送
     */
    void salescluesFromMsgPush(Object... args);

    /**
     * 获取报表封装物体
     */
    void saleClueReport(Object... args);

    /**
     * 检查或更新意向
     */
    void saleIntention(Object... args);
    /**
     * 销售图表
     */
    void marketingTasks(Object... args);
    /**
     * 销售目标完成进度图
     */
    void saleClueChart(Object... args);  void taskSearch(Object... args);
    /**
     * 业管图表
     */
    void dataChart(Object... args);

    /**
     * 业管小象统计数据
     */
    void dataNumber(Object... args);

    /**
     * 业管报表
     */
    void dataReport(Object... args);    /**
     * 新建拜访契约
     */
    void createClueInfoRecord(Object... args);

    /**
     * 修改拜访契约
     */
    void updateClueInfoRecord(Object... args);

    /**
     * 删除拜访契约
     */
    void deleteClueInfoRecord(Object... args);


}
