/*
 * Computes inclusive millisecond ranges for day, week, month, quarter and year filters, and
 * forwards formatting calls to com.gartemex.jingle.common.util.DateUtils. Each range method builds
 * a local-time Calendar at the start of a period and passes it to between, which reads the start,
 * moves the calendar forward one period and stores the millisecond before the next start as the
 * end. TimeBetweenVo is a non-static inner class created only inside between, so ranges come
 * through getInstance(), while the formatting methods are static.
 */
package com.gartemex.jingle.common.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 旧版页面使用的日期工具：按今天、本周、本月等筛选项计算起止时间；格式化转到
 * {@link com.gartemex.jingle.common.util.DateUtils}
 */
public class DateUtils {

	private static final DateUtils INSTANCE = new DateUtils();

	private DateUtils() {
	}

	public static DateUtils getInstance() {
		return INSTANCE;
	}

	/**
	 * 起止时间（毫秒），两端都包含：end 是下一段开始前的最后一毫秒。未设置时都为0
	 */
	public class TimeBetweenVo {
		private long begin;
		private long end;

		public long getBegin() {
			return begin;
		}

		public long getEnd() {
			return end;
		}
	}

	/** 从 begin 所在日零点起，加 field/amount 得到下一段开始 */
	private TimeBetweenVo between(Calendar begin, int field, int amount) {
		// Mutates begin, which afterwards holds the next period's start; e.g. a day beginning at
		// midnight ends at 23:59:59.999.
		TimeBetweenVo vo = new TimeBetweenVo();
		vo.begin = begin.getTimeInMillis();
		begin.add(field, amount);
		vo.end = begin.getTimeInMillis() - 1;
		return vo;
	}

	private static Calendar dayStart(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Zeroing every field below the day keeps results on whole-day boundaries, e.g.
		// 14:35:12.345 becomes 00:00:00.000.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	/** 本周一零点，周一为一周的第一天 */
	private static Calendar weekStart() {
		Calendar cal = dayStart(new Date());
		int day = cal.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK counts Sunday as 1 and Monday as 2, so Wednesday (4) moves back 2 days and
		// Sunday moves back 6 to the previous Monday.
		cal.add(Calendar.DAY_OF_MONTH, day == Calendar.SUNDAY ? -6 : Calendar.MONDAY - day);
		return cal;
	}

	private static Calendar monthStart() {
		Calendar cal = dayStart(new Date());
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal;
	}

	public TimeBetweenVo calcToday() {
		return calcToday(new Date());
	}

	/** date 所在的那一天 */
	public TimeBetweenVo calcToday(Date date) {
		// Adding one calendar day rather than 24 hours keeps days with a daylight-saving shift
		// correct.
		return between(dayStart(date), Calendar.DAY_OF_MONTH, 1);
	}

	public TimeBetweenVo calcYesterday() {
		Calendar cal = dayStart(new Date());
		cal.add(Calendar.DAY_OF_MONTH, -1);
		return between(cal, Calendar.DAY_OF_MONTH, 1);
	}

	public TimeBetweenVo calcTomorrow() {
		Calendar cal = dayStart(new Date());
		cal.add(Calendar.DAY_OF_MONTH, 1);
		return between(cal, Calendar.DAY_OF_MONTH, 1);
	}

	/** 本周 */
	public TimeBetweenVo getWeekTime() {
		return between(weekStart(), Calendar.DAY_OF_MONTH, 7);
	}

	public TimeBetweenVo getLastWeekDay() {
		Calendar cal = weekStart();
		cal.add(Calendar.DAY_OF_MONTH, -7);
		return between(cal, Calendar.DAY_OF_MONTH, 7);
	}

	public TimeBetweenVo getNextWeekDay() {
		Calendar cal = weekStart();
		cal.add(Calendar.DAY_OF_MONTH, 7);
		return between(cal, Calendar.DAY_OF_MONTH, 7);
	}

	/** 本月 */
	public TimeBetweenVo getMonthDate() {
		return between(monthStart(), Calendar.MONTH, 1);
	}

	public TimeBetweenVo getLastMonthDate() {
		Calendar cal = monthStart();
		cal.add(Calendar.MONTH, -1);
		return between(cal, Calendar.MONTH, 1);
	}

	public TimeBetweenVo getNextMonthDate() {
		Calendar cal = monthStart();
		cal.add(Calendar.MONTH, 1);
		return between(cal, Calendar.MONTH, 1);
	}

	/** 本季度：1-3月、4-6月、7-9月、10-12月 */
	public TimeBetweenVo getQuarterDate() {
		Calendar cal = monthStart();
		// Integer division finds the quarter's first month, e.g. August (7, 0-based) gives 6,
		// July.
		cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) / 3 * 3);
		return between(cal, Calendar.MONTH, 3);
	}

	/** 本年 */
	public TimeBetweenVo getYearDate() {
		Calendar cal = monthStart();
		// monthStart has already set day 1, so setting January gives 1 January at midnight.
		cal.set(Calendar.MONTH, Calendar.JANUARY);
		return between(cal, Calendar.YEAR, 1);
	}

	/**
	 * 周历第 position 页所在的日期：第500页是今天，每页前后相差一周
	 */
	public static Calendar getSelectWeekCalendar(int position) {
		// Keeps the current time of day; e.g. position 498 is two weeks before now.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, (position - 500) * 7);
		return cal;
	}

	/**
	 * The remaining static methods forward to com.gartemex.jingle.common.util.DateUtils unchanged.
	 */
	public static long getTodayStart() {
		return com.gartemex.jingle.common.util.DateUtils.startOfToday();
	}

	public static long getTodayEnd() {
		return com.gartemex.jingle.common.util.DateUtils.endOfToday();
	}

	public static boolean isSameDay(long lastTime, long newTime) {
		return com.gartemex.jingle.common.util.DateUtils.isSameDay(lastTime, newTime);
	}

	/** HH:mm */
	public static String formatTime(long milliseconds) {
		return com.gartemex.jingle.common.util.DateUtils.formatTime(milliseconds);
	}

	public static String formatTime(long milliseconds, String pattern) {
		return com.gartemex.jingle.common.util.DateUtils.format(milliseconds, pattern);
	}

	/** yyyy-MM-dd */
	public static String formatDate(long milliseconds) {
		return com.gartemex.jingle.common.util.DateUtils.formatDate(milliseconds);
	}

	/**
	 * format and formatDay give the same result as formatDate.
	 */
	public static String format(long milliseconds) {
		return formatDate(milliseconds);
	}

	/** 请求参数用的日期 yyyy-MM-dd */
	public static String formatDay(long milliseconds) {
		return formatDate(milliseconds);
	}

	public static String formatDateTime(long milliseconds) {
		return com.gartemex.jingle.common.util.DateUtils.formatDateTime(milliseconds);
	}

	public static String formatDuration(long seconds) {
		return com.gartemex.jingle.common.util.DateUtils.formatDuration(seconds);
	}

	public static String formatDuration(long seconds, String separator) {
		return com.gartemex.jingle.common.util.DateUtils.formatClock(seconds, separator);
	}
}
