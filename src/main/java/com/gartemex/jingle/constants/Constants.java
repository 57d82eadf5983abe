/*
 * Index-addressed tables of codes for list filters, follow-up records, work items, conference
 * messages and permission checks. Callers pick an entry by position, and most arrays hold their
 * own index as the value. FOLLOWUP_FILTER_TIME, CONFERENCE_MESSAGE_ACTION and WORK_LIST_OWNER do
 * not: WORK_LIST_OWNER keeps "1" at index 0.
 */
package com.gartemex.jingle.constants;

/**
 * 常量
 */
public class Constants {

	/**
	 * 跟进筛选的时间步长（分钟），按筛选项 1今天、2昨天、3本周、4本月 取用，每项都是一天 1440 分钟
	 */
	public static final long[] FOLLOWUP_FILTER_TIME = {0, 1440, 1440, 1440, 1440};

	/**
	 * 暂无数据界面的类型，PubModuleMethod.fillNoDataView 按下标区分：0隐藏、1客户、2跟进、3通话记录、4工作、5联系人、
	 * 6客户通话记录、7客户池、8不处理、9消息、10无网络、11无权限、12导入客户池、13会议成员
	 */
	public static final int[] NO_DATA_TYPE = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};

	/**
	 * 跟进进度：0未选、1进行中、2完成、3取消、4延期
	 */
	public static final String[] PROGRESS = {"0", "1", "2", "3", "4"};

	/**
	 * 客户联系状态、类型、来源与跟进类型的取值，下标与各自弹窗的选项一一对应
	 */
	public static final String[] CONTACT_TYPE = {"0", "1", "2", "3"};
	/**
	 * CATEGORY, SOURCE and TYPE hold the same four codes as CONTACT_TYPE but are separate public
	 * arrays. Java arrays are mutable, so writing an entry of one changes it for every reader of
	 * that array and leaves the others alone.
	 */
	public static final String[] CATEGORY = {"0", "1", "2", "3"};
	public static final String[] SOURCE = {"0", "1", "2", "3"};
	public static final String[] TYPE = {"0", "1", "2", "3"};

	/**
	 * 会议消息的动作：0接通、1挂断、2启动会议、3结束会议、4静音、5取消静音、6踢出成员、7转移主持人、8未接通
	 */
	public static final String[] CONFERENCE_MESSAGE_ACTION = {"connect", "hangup", "start", "end", "mute", "unmute", "kick", "transferHost", "noAnswer"};

	/**
	 * 数据归属范围：0我的、1公海、2我的和共享、3他人的、4共享（他人的且与我共享）
	 */
	public static final int[] BASIC_OWNER = {0, 1, 2, 3, 4};

	/**
	 * 客户等级，下标 0 为筛选中的“不限”，其余与 AppConfig.CUSTOMER_LEVELS 一一对应
	 */
	public static final int[] LEVEL = {0, 1, 2, 3, 4, 5};

	/**
	 * 工作类型，按下标取用；WorkSearchFragment 中 1-3 打开工作详情，4 打开会议工作详情
	 */
	public static final int[] WORK_TYPE = {0, 1, 2, 3, 4};

	/**
	 * 工作状态：0进行中、1已完成、2已过期
	 */
	public static final int[] WORK_STATUS = {0, 1, 2};

	/**
	 * 工作提醒方式：0不重复、1每天、2每周、3每月
	 */
	public static final int[] WORK_REMIND_TYPE = {0, 1, 2, 3};

	/**
	 * 工作列表的 isOwner：0 自己的工作，1 公司的工作
	 */
	public static final String[] WORK_LIST_OWNER = {"1", "0"};

	/**
	 * 数据的操作权限码，按下标取用，数据的 operatePermission 含有该码才可操作：1可编辑(产品)、2编辑、3删除
	 */
	public static final String[] OPERATE_PERMISSION = {"0", "1", "2", "3"};

	/**
	 * 取用户信息时的信息类型
	 */
	public static final String[] USER_INFO_TYPE = {"0", "1"};
}
