/*
 * Holds constants only: storage paths fixed once when the class is first loaded, and code tables
 * whose meanings are given in the trailing comments. Several tables are not in ascending order, so
 * an entry's position and its stored value can differ.
 */
package com.gartemex.jingle.config;

import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.CryptoUtil;

/**
 * 应用程序配置类
 */
public class AppConfig {

    //xml文件类型
    public static final String[] CONTACT_TYPES = {"contact", "customer", "pContact"};
    public static final String[] STATUS_CODES = {"0", "1", "2"};

    /**
     * Built once from AppContext when the class loads; every folder below is nested under it, for
     * example RECORDS_PATH is ROOT_PATH plus "records/".
     */
    public static final String ROOT_PATH = AppContext.getExternalStoragePath() + "com.gartemex.jingle/";
    //日志记录存放路径
    public static final String LOG_PATH = ROOT_PATH + "logs/";

    public static final String UPLOAD_IMAGE_PATH = ROOT_PATH + "upload_image/";
    /**
     * Unlike the other paths it has no trailing slash, so children need new File(parent, child)
     * rather than string concatenation.
     */
    public static final String AVATAR_PATH = UPLOAD_IMAGE_PATH + "avatar";
    public static final String RECORDS_PATH = ROOT_PATH + "records/";
    public static final String UPDATE_APK_PATH = ROOT_PATH + "updateApk/";

    //加密钥匙
    public static final String ENCRYPT_KEY = CryptoUtil.md5Hex("KEY_PLACEHOLDER");

    public static final int[] ACCOUNT_TYPES = {1, 2, 3}; //固话，来电，去电
    public static final int[] ROLE_TYPES = {1, 2, 3}; //销售人员，销售主管，销售经理
    public static final int[] SEX_TYPES = {1, 2}; // 性别 男 1,女 2
    public static final int[] SOURCE_TYPES = {1, 2}; //来源 1:自建，2:互联云
    public static final int[] ENABLE_FLAGS = {1, 2}; //启用状态 1:启用，2:禁用
    public static final int[] BOOLEAN_FLAGS = {0, 1};

    //重复周期类型 1循环时间自定义，2每天，3每周，4每月，5相隔一天，6相隔一周，7相隔1个月
    public static final int[] REPEAT_TYPES = {1, 2, 3, 4, 5, 6, 7};
    public static final int[] COMMENT_TYPES = {1, 2}; // 1：点评；2：回复
    /**
     * 60 is one hour and 1440 one day before the event.
     */
    public static final int[] REMIND_TIMES = {-1, 0, 10, 30, 60, 120, 360, 1440}; //-1 不开启任何提醒，0 默认 设置的是之前几分钟
    public static final int[] DIRECTION_TYPES = {1, 2}; // 1：来电；2：拨出
    public static final int[] SORT_TYPES = {0, 1, 2, 3, 4}; //排序
    public static final int[] PAGE_MODES = {1, 2}; //页面显示模式:单一页面模式:1 , 多条记录模式:2
    public static final String[] FIELD_TYPES = {"text", "radio", "checkbox", "textarea", "integer", "realNum", "date"}; //自定义字段类型

    /**
     * Converted from minutes, 1440 is one day, 2880 two days, 10080 seven and 43200 thirty,
     * matching the labels.
     */
    public static final long[] REMIND_INTERVAL_MINUTES = {0, 1440, 2880, 10080, 43200}; //提醒时间间隔,单位：分钟,11:30,1-1,1-2,1-7,1-30
    /**
     * Index 0 holds 3, which the comment calls urgent, and index 4 holds 5, very urgent.
     */
    public static final int[] PRIORITY_LEVELS = {3, 1, 4, 2, 5};//优先级 4:普通，2:较高，3:紧急，1:较低，5:非常紧急
    public static final int[] STATUS_FILTERS = {0, 5, 7, 1};
    public static final String[] PUSH_MESSAGE_TYPES = {"message", "CustomFieldUpdate", "device", "customer", "customerPool", "linkman", "AutoUploadLocationUpdate", "AppointmentRemind", "WorkNotificationNumUpdate", "ScheduleAlert", "", "AllowSalesclueCallStatusUpdate", "CrmNotification", "AgentBindStatusChanged", "TenantStatusUpdate", "CrmSalesclueNotification"};
    public static final String[] LEVEL_CODES = {"1", "2", "3", "4"}; //level类
    public static final String[] PERMISSION_SCOPES = {"base", "tenant", "role", "group"}; //权限范围
    public static final String[] CALL_EVENTS = {"calling", "memberCreate", "channelHangup", "noReply", "memberKicked", "speaking", "memberInvitee"}; //事件类型

    public static final int[] MESSAGE_TYPES = {0, 1, 2, 3, 4, 5, 6, 7, 9};
    public static final int[] ORDER_TYPES = {1, 3, 4, 2};
    public static final int[] FOLLOW_TYPES = {3, 1, 4, 2};
    public static final int[] CUSTOMER_LEVELS = {1, 2, 3, 4, 5}; //客户等级
    public static final int[] SALES_STAGES = {1, 2, 3, 4, 5, 6};
    public static final String[] CITY_NAMES = {"北京市", "上海市", "天津市", "重庆市", "香港特别行政区", "澳门特别行政区"};
    public static final String[] MODULE_TYPES = {"customer", "linkman", "visit", "conference", "salesChance", "deal", "schedule"};
    public static final String[] OPERATION_TYPES = {"create", "update", "transfer", "recovery", "dialPhone", "dialConference"};
    public static final String[] COMMUNICATION_MODES = {"nomarl" /*短信*/, "single" /*回拨*/, "multi" /* 点击客户电话号码通话 */};
    /**
     * Indexes 0 and 3 both read 呼出电话, index 2 is 呼入电话 and index 5 is 会议电话.
     */
    public static final String[] CALL_TYPE_LABELS = {"呼出电话", "", "呼入电话", "呼出电话", "", "会议电话"};
    public static final String[] COST_TYPES = {"销售费用", "续费", "保证金", "维修费", "服务费"};//成本类型
    /**
     * Index 0 is empty, so CUSTOMER_GRADES[1] is A类 and [7] is G类.
     */
    public static final String[] CUSTOMER_GRADES = {"", "A类", "B类", "C类", "D类", "E类", "F类", "G类"}; //客户等级
    /**
     * A trailing comma is legal in a Java array initializer; the array still has eight entries,
     * from the empty index 0 to 已接通 at 7.
     */
    public static final String[] CALL_STATUS_LABELS = {"", "未拨打", "呼叫中", "排队中", "未接通", "有意向", "无意向", "已接通",};
    public static final String[] SALES_PROGRESS_LABELS = {"初步接洽", "需求确定", "方案/报价", "谈判/合同", "赢单", "输单"};
}
