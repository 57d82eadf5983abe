package com.gartemex.jingle.config;

/**
 * 旧版页面（会议、通讯录、租户切换）用到的常量；与 AppConfig、Constants 中已有的同一组值不在此重复
 */
public class AppConstants {

    /**
     * 页面间 "fragment_params_operate" 传递的操作方式：0电话邀请(发起会议)、1短信邀请(加入进行中的会议)、2选择人员并带回
     */
    public static final String[] OPERATE_TYPES = {"0", "1", "2"};

    /**
     * 会议成员状态，按下标取用：1在会中，4不计入未入会名单，其余为未入会的各状态(0等待、2呼叫中、3忙)
     */
    public static final String[] MEMBER_STATUSES = {"0", "1", "2", "3", "4"};

    /**
     * 取联系人列表的类型
     */
    public static final String[] CONNECT_TYPES = {"0", "1"};

    /**
     * 显示开关的偏好键，按下标取用；10 为是否显示通话录音
     */
    public static final String[] VISIBLE = {"visible_0", "visible_1", "visible_2", "visible_3", "visible_4", "visible_5",
            "visible_6", "visible_7", "visible_8", "visible_9", "visible_10"};
}
