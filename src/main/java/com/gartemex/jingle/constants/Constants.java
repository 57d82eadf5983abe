package com.gartemex.jingle.constants;

/**
 * 常量
 */
public class Constants {

	/**
	 * 跟进筛选的时间步长（分钟），按筛选项 1今天、2昨天、3本周、4本月 取用，每项都是一天 1440 分钟
	 */
	public static final long[] FOLLOWUP_FILTER_TIME = {0, 1440, 1440, 1440, 1440};
}
