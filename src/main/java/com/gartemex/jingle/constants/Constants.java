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
	 * 6客户通话记录、7客户池、8不处理、9消息、10无网络、11无权限、12导入客户池
	 */
	public static final int[] NO_DATA_TYPE = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

	/**
	 * 跟进进度：0未选、1进行中、2完成、3取消、4延期
	 */
	public static final String[] PROGRESS = {"0", "1", "2", "3", "4"};

	/**
	 * 客户联系状态、类型、来源与跟进类型的取值，下标与各自弹窗的选项一一对应
	 */
	public static final String[] CONTACT_TYPE = {"0", "1", "2", "3"};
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
}
