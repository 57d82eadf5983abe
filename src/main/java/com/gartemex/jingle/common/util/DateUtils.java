/*
 * Date and duration helpers built on Calendar and SimpleDateFormat in the device's default time
 * zone and locale; each call creates its own formatter. Relative labels go through daysFromToday,
 * which rebuilds both dates at local midnight from yearOf, monthOf and dayOf and passes them to
 * daysBetween. Duration text is built from a count of seconds, while the remaining methods parse,
 * format or bound timestamps in milliseconds.
 */
package com.gartemex.jingle.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/**
	 * 相对日期格式：今天、昨天，其余为yyyy-MM-dd
	 * @param timeStamp
	 * @return
	 */
	public static String formatRelativeDay(long timeStamp) {
		// daysFromToday is recomputed for each comparison; 0 means the same calendar day and 1 the
		// previous one, while future timestamps give negative values that fall through to the date
		// branch.
		if(daysFromToday(timeStamp) == 0){ //今天
			return "今天";
		}else if(daysFromToday(timeStamp) == 1){ //昨天
			return "昨天";
		}
		return DateUtils.format(timeStamp, "yyyy-MM-dd");
	}

	/**
	 * 相对日期时间格式：今天 HH:mm、昨天 HH:mm，其余为yyyy-MM-dd
	 * @param timeStamp
	 * @return
	 */
	public static String formatRelativeDayTime(long timeStamp) {
		if(daysFromToday(timeStamp) == 0){ //今天
			return "今天 " + DateUtils.formatTime(timeStamp);
		}else if(daysFromToday(timeStamp) == 1){ //昨天
			return "昨天 " + DateUtils.formatTime(timeStamp);
		}
		// Older dates get only the date, without the time that today and yesterday show.
		return DateUtils.format(timeStamp, "yyyy-MM-dd");
	}

	/**
	 * 格式化时长
	 * @param seconds
	 * @return
	 */
	public static String formatDuration(long seconds) {
		// Zero parts are omitted: 120 gives "2分", 3725 gives "1时2分5秒" and 3600 gives "1时".
		if( seconds < 60){
			return seconds + "秒";
		}else if (seconds >= 60 && seconds < 60 * 60) {
			return seconds / 60 + "分" + (seconds % 60 == 0 ? "" : seconds % 60 + "秒");
		} else { //时长大于1小时
			return seconds / 3600 + "时" + ((seconds % 3600) / 60 == 0 ? "" : (seconds % 3600) / 60 + "分") + (seconds % 60 == 0 ? "" : seconds % 60 + "秒");
		}
	}

	public static String formatClock(long seconds, String s) {
		// Each field is padded to two digits, so 3725 with ":" gives "01:02:05"; under a minute
		// the separator argument is ignored and colons are fixed, e.g. 7 gives "00:00:07".
		if( seconds < 60) {
			return "00:00:" + (seconds < 10 ? "0" + seconds : seconds + "");
		}else if (seconds >= 60 && seconds < 60 * 60) {
			return "00:" + (seconds/60 < 10 ? "0" + (seconds/60)  : (seconds/60)) + s + (seconds % 60 == 0 ? "00" : (seconds % 60) < 10  ? "0" + (seconds % 60) : (seconds % 60));
		} else {
			return (seconds/3600 < 10 ? "0" + (seconds/3600)  : (seconds/3600)) + s + ((seconds % 3600) / 60 == 0 ? "00" : ((seconds % 3600) / 60) < 10 ? "0" + ((seconds % 3600) / 60) : ((seconds % 3600) / 60)) + s + (seconds % 60 == 0 ? "00" : (seconds % 60) < 10 ? "0" + (seconds % 60) : (seconds % 60));
		}
	}


	
	public static int weekdayOf(String dateStr) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.setTime(sdf.parse(dateStr));
		// Calendar numbers Sunday 1 through Saturday 7; this maps Monday to 1 and Sunday to 7, and
		// a parse failure throws.
		return c.get(Calendar.DAY_OF_WEEK) != 1 ? c.get(Calendar.DAY_OF_WEEK) - 1 : 7;
	}
	
	public static String weekdayName(int day){
		// Covers 1 to 7, with both 0 and 7 as Sunday; any other value keeps the default "一".
		String dayName = "一";
		switch (day) {
		case 1:
			dayName = "一";
			break;
		case 2:
			dayName = "二";
			break;
		case 3:
			dayName = "三";
			break;
		case 4:
			dayName = "四";
			break;
		case 5:
			dayName = "五";
			break;
		case 6:
			dayName = "六";
			break;
		case 0:
		case 7:
			dayName = "日";
			break;
		}
		return dayName;
	}

	public static int daysInMonth(int year, int month) {
		// month is 1-based here, unlike Calendar.MONTH; values outside 1 to 12 return 0.
		int days = 0;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			days = 31;
			break;
		case 2:
			days = isLeapYear(year) ? 29 : 28;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			days = 30;
			break;
		}
		return days;
	}

	public static boolean isLeapYear(int year) {

		// Gregorian rule: 1900 is not a leap year, while 2000 and 2024 are.
		if (year % 100 == 0) {
			return (year % 400 == 0);
		} else {
			return (year % 4 == 0);
		}
	}

	public static String yearOf(Long time) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy");
		Date minDate = new Date(time);
		return df.format(minDate);
	}

	public static String formatDateTime(long timestamp) {
		return formatTimestamp(timestamp, true);
	}
	
	public static String formatTimestamp(long timestamp, boolean allYear) {
		return formatSmart(timestamp, allYear, true);
	}
	
	public static String formatSmart(long timestamp, boolean allYear, boolean showHourMin) {
		SimpleDateFormat df = allYear ? new SimpleDateFormat("yyyy-MM-dd HH:mm") : new SimpleDateFormat("yyyy-MM-dd");;
		
		// The short form is used only when allYear is false and the timestamp falls in the current
		// year (isToday compares years); showHourMin then decides whether the time is appended.
		// Every other case includes the year, and the formatter picked on the line above is always
		// replaced here.
		if (!allYear && isToday(timestamp)) {
			df = new SimpleDateFormat("MM-dd HH:mm");
			if (!showHourMin){
				df = new SimpleDateFormat("MM-dd");
			}
		}else {
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			if (!showHourMin){
				df = new SimpleDateFormat("yyyy-MM-dd");
			}
		}
		return df.format(new Date(timestamp));
	}

	// 是否与当前时间处于同一年
	private static boolean isToday(long timestamp) {
		return yearOf(System.currentTimeMillis()).equals(yearOf(timestamp));
	}
	
	public static int monthOf(long millionsecond) {
		SimpleDateFormat df = new SimpleDateFormat("MM");
		Date minDate = new Date(millionsecond);
		return Integer.parseInt(df.format(minDate));
	}
	
	public static int dayOf(long millionsecond) {
		SimpleDateFormat df = new SimpleDateFormat("dd");
		Date minDate = new Date(millionsecond);
		return Integer.parseInt(df.format(minDate));
	}
	
	public static long parseDateTime(String dateStr) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// If the string fails to parse, the current time is returned.
		Date minDate = new Date();
		try {
			minDate = df.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return minDate.getTime();
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm"; unlike parseDateTime a failure throws, so callers keep their
	 * previous value.
	 */
	public static long parse(String dateStr) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateStr).getTime();
	}

	public static String currentTimestamp() {
		// Every field is dash-separated, with no spaces or colons.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		return sdf.format(Calendar.getInstance().getTime());
	}

	/**
	 * 距离当前天数
	 * @param dateTime
	 * @return
	 */
	public static long daysFromToday(Long dateTime) {
		Calendar now = Calendar.getInstance();
		// Seconds and milliseconds are left as they are here; daysBetween clears them.
		now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0);
		Calendar past = Calendar.getInstance();
		// Calendar months are 0-based, hence monthOf minus 1.
		past.set(Integer.parseInt(yearOf(dateTime)), monthOf(dateTime) - 1, dayOf(dateTime), 0, 0);
		long interval = daysBetween(past, now);
		return interval;
	}

	public static int daysBetween(Calendar early, Calendar late) {
		Calendar early2 = (Calendar) early.clone();
		Calendar late2 = (Calendar) late.clone();
		early2.set(early2.get(Calendar.YEAR), early2.get(Calendar.MONTH), early2.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		early2.set(Calendar.MILLISECOND, 0);
		late2.set(late2.get(Calendar.YEAR), late2.get(Calendar.MONTH), late2.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		late2.set(Calendar.MILLISECOND, 0);
		// Both sides are cut to midnight first, so the difference counts calendar days: 23:59 one
		// day to 00:01 the next gives 1.
		return (int) ((late2.getTimeInMillis() - early2.getTimeInMillis()) / 86400000);
	}

	/**
	 * 比较两个时间是否同一天
	 *
	 * @param lastTime
	 * @param newTime
	 * @return 同一天返回true，不是同一天返回false
	 */
	public static boolean isSameDay(long lastTime, long newTime) {
		Calendar newCalendar = Calendar.getInstance();
		newCalendar.setTimeInMillis(lastTime);

		Calendar lastCalendar = Calendar.getInstance();
		lastCalendar.setTimeInMillis(newTime);
		// Compares local year, month and day fields, so the order of the arguments does not
		// matter.
		return (newCalendar.get(Calendar.YEAR) == lastCalendar
				.get(Calendar.YEAR))
				&& (newCalendar.get(Calendar.MONTH) == lastCalendar
						.get(Calendar.MONTH))
				&& (newCalendar.get(Calendar.DAY_OF_MONTH) == lastCalendar
						.get(Calendar.DAY_OF_MONTH));


	}
	public static String formatTime(long milliseconds) {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		Date minDate = new Date(milliseconds);
		return df.format(minDate);
	}
	public static String formatDate(long milliseconds) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date minDate = new Date(milliseconds);
		return df.format(minDate);
	}

	public static String format(long milliseconds, String separator){
		SimpleDateFormat df = new SimpleDateFormat(separator);
		Date minDate = new Date(milliseconds);
		return df.format(minDate);
	}
	
	public static String formatMonthDay(long timestamp) {
		String str = "";
		// A zero timestamp returns an empty string instead of the epoch date; month and day are
		// not padded, e.g. 3月5日.
		if (timestamp != 0) {
			str += monthOf(timestamp) + "月";
			str += dayOf(timestamp) + "日";
		}
		
		return str;
	}
	
	public static long startOfToday(){
		Calendar cal = Calendar.getInstance();
	    cal.set(Calendar.HOUR_OF_DAY, 0);
	    cal.set(Calendar.MINUTE, 0);
	    cal.set(Calendar.SECOND, 0);
	    cal.set(Calendar.MILLISECOND, 0);
	    return cal.getTimeInMillis();
	}

	public static long endOfToday(){
		Calendar cal = Calendar.getInstance();
	    // Hour 24 rolls over in the lenient Calendar to the midnight that starts the next day,
	    // making the result the exclusive end of today.
	    cal.set(Calendar.HOUR_OF_DAY, 24);
	    cal.set(Calendar.SECOND, 0);
	    cal.set(Calendar.MINUTE, 0);
	    cal.set(Calendar.MILLISECOND, 0);
	    return cal.getTimeInMillis();
	}

}
