package com.gartemex.jingle.module.business;

/**
 * <dl>
 * <dt>WorksBusiness</dt>
 * <dd>Description: 工作圈业务</dd>
 * </dl>
 */
public interface WorksBusiness {

    /**
     * 工作圈动态列表
     */
    void worksList(Object... args);

    /**
     * 提醒消息列表
     */
    void worksRemind(Object... args);

    /**
     * 读取提醒
     */
    void worksRead(Object... args);

    /**
     * 未读提醒数
     */
    void worksRemindCount(Object... args);

    /**
     * 创建工作行迹
     */
    void worksCreate(Object... args);

    /**
     * 工作圈动态详情
     */
    void worksDetail(Object... args);

    /**
     * 获取可发圈范围
     */
    void worksRanges(Object... args);

    /**
     * 评论工作行迹
     */
    void worksComment(Object... args);

    /**
     * 点赞工作行迹
     */
    void worksPraise(Object... args);

    /**
     * 取消点赞工作行迹
     */
    void worksCancelPraise(Object... args);

    /**
     * 删除工作行迹
     */
    void worksDelete(Object... args);
}
