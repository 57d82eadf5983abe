/*
 * Formats epoch-millisecond times into Chinese display labels and does calendar arithmetic, all in
 * the device's default time zone. Most display methods rely on newchajitian, which truncates both
 * now and the given time to midnight and passes them to getAbsDayDiff, giving how many calendar
 * days ago the time falls: positive for the past, negative for the future. Each formatting helper
 * builds its own SimpleDateFormat inside the call, so no formatter state is shared between calls.
 * Countdown, time-span, leap-year and filter-range helpers stand apart from the relative-day
 * logic, except that getTimeDeltaBetween reuses dayForWeek and getDay.
 */
package com.gartemex.jingle.common.utils;

import android.annotation.SuppressLint;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {

    /**
     * 一天的时间毫秒数
     */
    public static final long DAY_MILLSECONDS = 86400000;

    private SimpleDateFormat sf;


    /**
     * 显示时间，近几天显示上午/下午、昨天、前天、星期几加时分，其他显示日期
     *
     * @param startime
     * @return
     */

    public static String showTime(long startime) {
        String showtimeString = "";

        // Years are compared as integers parsed from the "yyyy" text, so any earlier calendar year
        // takes the full-date branch regardless of how few days ago it was.
        int current_year = Integer.parseInt(getYear(System.currentTimeMillis()));
        int year = Integer.parseInt(getYear(startime));

        //不是今年，显示年月日时分
        if (current_year > year) {
            showtimeString = getDateEN(startime);
        } else {
            //今天
            if (TimeUtils.newchajitian(startime) == 0) {
                // 按上午、下午区分
                if (TimeUtils.getShi(startime) < 12) {
                    showtimeString = "上午" + TimeUtils.getShiFen(startime);
                } else {
                    showtimeString = "下午" + TimeUtils.getShiFen(startime);
                }
            }
            //昨天
            else if (TimeUtils.newchajitian(startime) == 1) {
                showtimeString = "昨天" + TimeUtils.getShiFen(startime);
            }
            //前天
            else if (TimeUtils.newchajitian(startime) == 2) {
                showtimeString = "前天" + TimeUtils.getShiFen(startime);
            } else if ((2 < TimeUtils.newchajitian(startime) && TimeUtils.newchajitian(startime) < 7) || TimeUtils.newchajitian(startime) == 7) {
                try {
                    // The time is turned into yyyy-MM-dd text and parsed again to get a 1-7
                    // weekday number (Monday is 1), then mapped to a Chinese numeral; if parsing
                    // throws, the result stays empty.
                    showtimeString = "星期" + TimeUtils.xingqiji(TimeUtils.dayForWeek(TimeUtils.getNianyueri(startime))) + TimeUtils.getShiFen(startime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 大于7天
            else if (TimeUtils.newchajitian(startime) > 7) {
                // Beyond 7 days within the current year the year is dropped, e.g. "03-05 14:05";
                // when no branch matches, such as a later day this year, the empty string is
                // returned.
                showtimeString = TimeUtils.getDate(startime);
            }
        }

        return showtimeString;
    }


    /**
     * 显示日期，今天、昨天、前天显示文字，其他显示“MM月dd日”
     *
     * @param startTime
     * @return
     */

    public static String showDate(long startTime) {
        String showtimeString = "";

        //今天
        if (TimeUtils.newchajitian(startTime) == 0) {
            showtimeString = "今天";

        }
        //昨天
        else if (TimeUtils.newchajitian(startTime) == 1) {
            showtimeString = "昨天";
        }
        //前天
        else if (TimeUtils.newchajitian(startTime) == 2) {
            showtimeString = "前天";
        } else {
            showtimeString = TimeUtils.getNianyueri(startTime, "MM月dd日");
        }

        return showtimeString;
    }


    public static String showSimpleDate(long time)

    {
        String showtimeString = "";


        //今天
        if (TimeUtils.newchajitian(time) == 0) {
            showtimeString = "今天 " + TimeUtils.getShiFen(time);

        }
        //昨天
        else if (TimeUtils.newchajitian(time) == 1) {
            showtimeString = "昨天 " + TimeUtils.getShiFen(time);
        }
        //前天
        else if (TimeUtils.newchajitian(time) == 2) {
            showtimeString = "前天 " + TimeUtils.getShiFen(time);
        } else {
            showtimeString = TimeUtils.getNianyueri(time);
        }

        return showtimeString;
    }

    /**
     * 前后两天内显示前天、昨天、今天、明天、后天加时分，其他显示日期时间
     */
    public static String getShowTime(long timeMillis) {
        // Passes true, so dates outside the five-day window always include the year.
        return getShowTime(timeMillis, true);
    }

    /**
     * @param timeMillis
     * @param isShowYear 是否显示年份
     * @return
     */
    public static String getShowTime(long timeMillis, boolean isShowYear) {
        String time = "";
        // A zero timestamp is treated as no value and yields an empty string instead of a 1970
        // date.
        if (timeMillis != 0) {

            // The window runs from two days ago to two days ahead; negative differences mean
            // future days, so -1 is 明天 and -2 is 后天.
            if (TimeUtils.newchajitian(timeMillis) <= 2 && TimeUtils.newchajitian(timeMillis) >= -2)

            {
                if (TimeUtils.newchajitian(timeMillis) == 2) {
                    time = "前天 " + TimeUtils.getShiFen(timeMillis);
                } else if (TimeUtils.newchajitian(timeMillis) == 1) {
                    time = "昨天 " + TimeUtils.getShiFen(timeMillis);
                } else if (TimeUtils.newchajitian(timeMillis) == 0) {
                    time = "今天 " + TimeUtils.getShiFen(timeMillis);
                } else if (TimeUtils.newchajitian(timeMillis) == -1) {
                    time = "明天 " + TimeUtils.getShiFen(timeMillis);
                } else if (TimeUtils.newchajitian(timeMillis) == -2) {
                    time = "后天 " + TimeUtils.getShiFen(timeMillis);
                }

            } else {
                // With isShowYear false the year is still kept for times outside the current year;
                // see getDateEN.
                time = TimeUtils.getDateEN(timeMillis, isShowYear);
            }
        }
        return time;
    }

    /**
     * 前后两天内只显示前天、昨天、今天、明天、后天，其他显示日期时间
     */
    public static String getShowDate(long timeMillis) {
        String time = "";
        // A zero timestamp yields an empty string.
        if (timeMillis != 0) {
            // Each label keeps a trailing space and no time of day; outside the window the full
            // yyyy-MM-dd HH:mm form is used, time included.
            if (newchajitian(timeMillis) <= 2 && newchajitian(timeMillis) >= -2) {
                if (newchajitian(timeMillis) == 2) {
                    time = "前天 ";
                } else if (newchajitian(timeMillis) == 1) {
                    time = "昨天 ";
                } else if (newchajitian(timeMillis) == 0) {
                    time = "今天 ";
                } else if (newchajitian(timeMillis) == -1) {
                    time = "明天 ";
                } else if (newchajitian(timeMillis) == -2) {
                    time = "后天 ";
                }
            } else {
                time = TimeUtils.getDateEN(timeMillis);
            }
        }
        return time;
    }


    /**
     * 按时分秒的格式显示剩余时间。
     *
     * @param time 秒数
     * @return String
     */
    public static String countDownTime(long time) {
        String timeCount = "";
        // Output drops zero parts, e.g. 45 gives "45秒", 75 gives "1分15秒", 3600 gives "1时" and 3725
        // gives "1时2分5秒".
        if (time < 60) {
            timeCount = time + "秒";

        } else {
            if (time >= 60 && time < 60 * 60) {
                timeCount = (time / 60) + "分";
                timeCount = timeCount + (time % 60 == 0 ? "" : (time % 60) + "秒");
            } else {
                // Hours are not capped, so 90000 seconds gives "25时".
                timeCount = (time / (60 * 60)) + "时";
                timeCount = timeCount + (((time % (60 * 60)) / 60 == 0) ? "" : ((time % (60 * 60)) / 60) + "分");
                timeCount = timeCount + (time % 60 == 0 ? "" : (time % 60) + "秒");
            }

        }

        return timeCount;
    }


    /**
     * 倒计时按时、分、秒的格式显示。
     *
     * @param time        秒数
     * @param placeholder 分隔符
     * @return String
     */
    public static String countDownTime(long time, String placeholder) {
        String timeCount = "";
        if (time < 60) {
            // Below a minute the fixed text "0:00:" is used whatever the placeholder, e.g. 7 with
            // ":" gives "0:00:07".
            timeCount = "0:00:" + ((time < 10) ? "0" + time : "" + time);
        } else {
            if (time >= 60 && time < 60 * 60) {
                // Under an hour the hour is a literal "0:" and minutes and seconds are padded to
                // two digits, e.g. 125 with ":" gives "0:02:05".
                timeCount = "0:" + ((time / 60) < 10 ? (("0" + ((time / 60)))) : (time / 60));
                timeCount = timeCount + placeholder + ((time % 60 == 0) ? "00" : ((time % 60 < 10) ? ("0" + time % 60) : (time % 60)));
            } else {
                // From an hour up, the hour is not padded while minutes and seconds are, e.g. 3725
                // with ":" gives "1:02:05".
                timeCount = "" + ((time / (60 * 60)));
                timeCount = timeCount + placeholder + ((((time % (60 * 60)) / 60 == 0) ? "00" : (((time % (60 * 60)) / 60 < 10) ? ("0" + ((time % (60 * 60)) / 60)) : ((time % (60 * 60)) / 60)))) + placeholder;
                timeCount = timeCount + ((time % 60 == 0) ? "00" : ((time % 60 < 10) ? ("0" + time % 60) : (time % 60)));
            }

        }

        return timeCount;
    }

    public static String countDownMillis(long millis, String placeholder) {
        // Integer division drops leftover milliseconds, so 1999 counts as 1 second.
        long time = millis / 1000;
        return countDownTime(time, placeholder);
    }

    /**
     * 记录系统当前是12小时制还是24小时制
     */
    public static void showDateTime() {
        // Reads MainActivity.instance directly, so it must be set before this is called. The
        // result is only logged, never returned or stored.
        String timeFormat = Settings.System.getString(MainActivity.instance.getContentResolver(), Settings.System.TIME_12_24);
        // A null setting, which occurs when it was never set, is treated as 12-hour; the AM/PM
        // marker comes from the current local time.
        if (timeFormat != null && timeFormat.equals("24")) {
            Log.i("Debug", "24小时制");
        } else {
            String extra = "";
            if (Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM) {
                extra = "AM";
            } else {
                extra = "PM";
            }
            Log.i("Debug", "12小时制现在是：" + extra);
        }
    }

    /**
     * 判断给定字符串时间是星期几
     *
     * @param pTime 设置的需要判断的时间 //2012-10-03形式
     * @return dayForWeek 判断结果
     * @throws Exception 解析失败
     */
    public static int dayForWeek(String pTime) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // A string not matching yyyy-MM-dd makes parse throw ParseException to the caller.
        c.setTime(format.parse(pTime));
        int dayForWeek = 0;
        // Calendar numbers Sunday as 1 and Saturday as 7, so Sunday becomes 7 and the rest shift
        // down by one, giving Monday 1 through Saturday 6.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            dayForWeek = 7;
        } else {
            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }
        return dayForWeek;
    }

    public static String getDate(long time) {
        // The year is omitted, e.g. "03-05 14:05".
        SimpleDateFormat format1 = new SimpleDateFormat(
                "MM-dd HH:mm");
        String date1 = format1.format(new Date(time));

        return date1;
    }

    /**
     * 星期序号转换成星期几
     *
     * @param ji 星期序号，1-7
     * @return String字符串星期几
     */
    public static String xingqiji(int ji) {
        // The default of "一" is also what any value outside 1-7 returns.
        String strJiString = "一";
        switch (ji) {
            case 1:
                strJiString = "一";
                break;
            case 2:
                strJiString = "二";
                break;
            case 3:
                strJiString = "三";
                break;
            case 4:
                strJiString = "四";
                break;
            case 5:
                strJiString = "五";
                break;
            case 6:
                strJiString = "六";
                break;
            case 7:
                strJiString = "天";
                break;
            default:
                break;
        }

        return strJiString;

    }

    public static String getYear(Long time) {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy");
        // The boxed Long is unboxed here, so a null argument throws NullPointerException.
        String date = format.format(new Date((long) time));
        return date;
    }

    /**
     * 格式化给定时间为yyyy-MM-dd HH:mm
     *
     * @param time
     * @return
     */
    public static String getDateEN(long time) {
        // Always shows the year and the time of day.
        return getDateEN(time, true);
    }

    public static String getDateEN(long time, boolean isShowYear) {
        // Shows the time of day; the year depends on isShowYear as below.
        return getDateEN(time, isShowYear, true);
    }

    public static String getDateEN(long time, boolean isShowYear, boolean isShowTime) {
        SimpleDateFormat format;
        // The year is left out only when isShowYear is false and the time falls in the current
        // calendar year; in every other case the yyyy prefix stays.
        if (isShowYear) {
            if (isShowTime)
                format = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm");
            else
                format = new SimpleDateFormat(
                        "yyyy-MM-dd");
        } else {
            if (isCurrentYear(time)) {
                if (isShowTime)
                    format = new SimpleDateFormat(
                            "MM-dd HH:mm");
                else
                    format = new SimpleDateFormat(
                            "MM-dd");
            } else {
                if (isShowTime)
                    format = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm");
                else
                    format = new SimpleDateFormat(
                            "yyyy-MM-dd");
            }
        }

        String date = format.format(new Date(time));
        return date;
    }

    /**
     * @param time
     * @return
     */
    private static boolean isCurrentYear(long time) {
        long currentTime = System.currentTimeMillis();
        // Compares the four-digit year strings of now and the given time in the default zone.
        String currentYear = getYear(currentTime);
        String year = getYear(time);
        return currentYear.equals(year);
    }

    /**
     * 判断time是否在当前的月内
     *
     * @param time
     * @return true：当前月内
     */
    public static boolean isCurrentMonth(long time) {
        long currentTime = System.currentTimeMillis();
        // A single Calendar is reused: year and month are read for now before it is moved to the
        // given time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        boolean isCurrentMonth = (currentYear == year) && (currentMonth == month);
        return isCurrentMonth;
    }

    /**
     * 获取月份，1-12
     */
    public static int getyue(long time) {
        SimpleDateFormat format1 = new SimpleDateFormat(
                "MM");
        String date1 = format1.format(new Date(time));
        return Integer.parseInt(date1);
    }

    /**
     * 获取两个日期的相差的天数,结束时间 - 开始时间 = 相差天数
     *
     * @param calStart 开始时间
     * @param calEnd   结束时间
     * @return
     */
    public static int getAbsDayDiff(Calendar calStart, Calendar calEnd) {
        // The arguments are cloned so that clearing their time of day does not change the caller's
        // Calendar objects.
        calStart = (Calendar) calStart.clone();
        calEnd = (Calendar) calEnd.clone();
        // Both sides are set to midnight so only the calendar date counts, e.g. start at 15:00 on
        // the 1st and end at 09:00 on the 3rd gives 2, not 1.
        calStart.set(calStart.get(Calendar.YEAR),
                calStart.get(Calendar.MONTH), calStart.get(Calendar.DATE), 0, 0, 0);
        calStart.set(Calendar.MILLISECOND, 0);
        calEnd.set(calEnd.get(Calendar.YEAR),
                calEnd.get(Calendar.MONTH), calEnd.get(Calendar.DATE), 0, 0, 0);
        calEnd.set(Calendar.MILLISECOND, 0);

        // The result is signed: it is negative when calEnd is earlier than calStart.
        long diffTime = calEnd.getTimeInMillis() - calStart.getTimeInMillis();
        return (int) (diffTime / DAY_MILLSECONDS);
    }

    /**
     * 判断两个时间是否在同一天内
     *
     * @param dateA
     * @param dateB
     * @return true, false
     */
    public static boolean isSameDay(Date dateA, Date dateB) {
        // Both dates are read in the default zone, so year, month and day of month must all match.
        Calendar calDateA = Calendar.getInstance();
        calDateA.setTime(dateA);

        Calendar calDateB = Calendar.getInstance();
        calDateB.setTime(dateB);

        return calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
                && calDateA.get(Calendar.MONTH) == calDateB.get(Calendar.MONTH)
                && calDateA.get(Calendar.DAY_OF_MONTH) == calDateB
                .get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 判断两个时间戳是否在同一天内
     *
     * @param timeA 1371634937791
     * @param timeB 1371634937791
     * @return
     */
    public static boolean isSameDay(long timeA, long timeB) {
        // Same comparison as the Date overload, but starting from epoch milliseconds.
        Calendar calDateA = Calendar.getInstance();
        calDateA.setTimeInMillis(timeA);

        Calendar calDateB = Calendar.getInstance();
        calDateB.setTimeInMillis(timeB);

        return calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
                && calDateA.get(Calendar.MONTH) == calDateB.get(Calendar.MONTH)
                && calDateA.get(Calendar.DAY_OF_MONTH) == calDateB
                .get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 判断两个时间戳是否在同一月份
     *
     * @param timeA
     * @param timeB
     * @return
     */
    public static boolean isSameMonth(long timeA, long timeB) {
        Calendar calDateA = Calendar.getInstance();
        calDateA.setTimeInMillis(timeA);

        Calendar calDateB = Calendar.getInstance();
        calDateB.setTimeInMillis(timeB);

        // Year is checked too, so the same month in different years is not a match.
        return calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
                && calDateA.get(Calendar.MONTH) == calDateB.get(Calendar.MONTH);
    }

    /**
     * 获取现在时间与给定时间的差值，单位为天
     *
     * @param lstartTime 给定的时间
     * @return 差值，以天为单位
     */
    public static long newchajitian(Long lstartTime) {
        Calendar c1 = Calendar.getInstance();
        int year = c1.get(Calendar.YEAR);
        int yue = c1.get(Calendar.MONTH);
        int ri = c1.get(Calendar.DATE);
        // Calendar月份为0-11，这里直接使用
        c1.set(year, yue, ri, 0, 0);
        // The given time's year, month and day are read through the text-based helpers in the
        // default zone, then placed into a second Calendar.
        Calendar c2 = Calendar.getInstance();

        int lyear = Integer.parseInt(getYear(lstartTime));
        int lyue = getyue(lstartTime);
        int lri = getDay(lstartTime);

        // getyue is 1-based, so one is subtracted to match Calendar's 0-based months. Seconds and
        // milliseconds left over from now are cleared later in getAbsDayDiff.
        c2.set(lyear, lyue - 1, lri, 0, 0);

        // Passing the given day as start and today as end makes past days positive, e.g. yesterday
        // gives 1, tomorrow gives -1.
        return TimeUtils.getAbsDayDiff(c2, c1);
    }


    public static int getDay(long time) {
        // Returns the day of month, 1-31, read from its two-digit text.
        SimpleDateFormat format1 = new SimpleDateFormat("dd");
        String date1 = format1.format(new Date(time));
        return Integer.parseInt(date1);
    }

    public static String getShiFen(long time) {
        // Always 24-hour and zero-padded, e.g. "09:05".
        SimpleDateFormat format1 = new SimpleDateFormat(
                "HH:mm");

        String date1 = format1.format(new Date(time));

        return date1;
    }

    public static int getShi(long time) {
        // Returns the hour 0-23 from the 24-hour field.
        SimpleDateFormat format1 = new SimpleDateFormat(
                "HH");

        String date1 = format1.format(new Date(time));

        return Integer.parseInt(date1);
    }

    public static int getFen(long time) {
        // Returns the minute 0-59.
        SimpleDateFormat format1 = new SimpleDateFormat(
                "mm");

        String date1 = format1.format(new Date(time));

        return Integer.parseInt(date1);
    }

    public static int getMiao(long time) {
        // Returns the second 0-59.
        SimpleDateFormat format1 = new SimpleDateFormat(
                "ss");

        String date1 = format1.format(new Date(time));

        return Integer.parseInt(date1);
    }

    public static String getNianyueri(long time) {
        SimpleDateFormat format1 = new SimpleDateFormat(
                "yyyy-MM-dd");
        String date1 = format1.format(new Date(time));
        return date1;
    }

    /**
     * 按指定格式格式化时间
     *
     * @param time   输入时间毫秒数
     * @param format 输出日期格式
     * @return 格式化后的字符串
     */
    public static String getNianyueri(long time, String format) {
        // The pattern is used as given; an invalid pattern makes the SimpleDateFormat constructor
        // throw IllegalArgumentException.
        SimpleDateFormat format1 = new SimpleDateFormat(format);
        String date1 = format1.format(new Date(time));
        return date1;
    }


    public static String getShowNianyueri(long timeMillis) {
        String time = "";
        // A zero timestamp yields an empty string.
        if (timeMillis != 0) {
            // Within two days either side a word with a trailing space is shown; otherwise only
            // the zero-padded month and day, without year or time.
            if (TimeUtils.newchajitian(timeMillis) <= 2 && TimeUtils.newchajitian(timeMillis) >= -2)

            {
                if (TimeUtils.newchajitian(timeMillis) == 2) {
                    time = "前天 ";
                } else if (TimeUtils.newchajitian(timeMillis) == 1) {
                    time = "昨天 ";
                } else if (TimeUtils.newchajitian(timeMillis) == 0) {
                    time = "今天 ";
                } else if (TimeUtils.newchajitian(timeMillis) == -1) {
                    time = "明天 ";
                } else if (TimeUtils.newchajitian(timeMillis) == -2) {
                    time = "后天 ";
                }

            } else {
                time = TimeUtils.getNianyueri(timeMillis, "MM-dd");
            }
        }
        return time;
    }


    public static String getShowyueri(long timeMillis) {
        String time = "";
        if (timeMillis != 0) {
            // The month and day are plain ints, so they are not padded: March 5 gives "3月5日".
            time = TimeUtils.getyue(timeMillis) + "月" + TimeUtils.getDay(timeMillis) + "日";
        }
        return time;
    }

    /**
     * 将时间字符串转成时间戳
     *
     * @param time yyyy-MM-dd HH:mm字符串
     * @return 时间戳毫秒数
     * @throws ParseException
     */
    public static long getTimestamp(String time) throws ParseException {
        // Both the input and the fixed string "1970-01-01 08:00" are parsed in the default zone;
        // the result is the absolute gap between them in milliseconds, so it is never negative.
        Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time);
        Date date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("1970-01-01 08:00");
        return date1.getTime() - date2.getTime() > 0 ? date1.getTime() - date2.getTime() : date2.getTime() - date1.getTime();
    }

    /**
     * 计算时间差
     *
     * @param startTime
     * @param endTime
     * @return string
     */
    public static String getTimeSpacing(String startTime, String endTime) {
        // Both arguments are decimal millisecond counts in text; an empty or null value, or an end
        // not after the start, gives the all-zero string.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return "0天0小时0分0秒";
        }

        // Non-numeric text makes Long.parseLong throw NumberFormatException, which is not caught.
        if ((Long.parseLong(endTime) - Long.parseLong(startTime)) <= 0) {
            return "0天0小时0分0秒";
        }
        String timespacing = "";
        long spacing = Long.parseLong(endTime) - Long.parseLong(startTime);
        // Each unit subtracts what the larger units already took, e.g. a gap of 90061000 ms gives
        // 1 day, 25 - 24 = 1 hour, 1501 - 1440 - 60 = 1 minute and 1 second.
        long day = spacing / (24 * 60 * 60 * 1000);//天
        long hour = spacing / (60 * 60 * 1000) - day * 24;//时
        long minute = spacing / (60 * 1000) - day * 24 * 60 - hour * 60;//分
        long second = spacing / (1000) - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;//秒

        timespacing = day + "天" + hour + "小时" + minute + "分" + second + "秒";
        return timespacing;
    }

    /**
     * 未实现，始终返回0
     *
     * @param time
     * @return
     */
    public static long getStringToMillis(String time) {
        return 0L;
    }

    /**
     * 转换字符串时间为毫秒数，解析失败时返回当前时间
     *
     * @param time yyyy-MM-dd HH:mm字符串
     * @return
     */
    public static long getStringToDate(String time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The date starts as the current time, so when parsing fails the current time is returned.
        Date date = new Date();
        try {
            date = sf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();

    }

    /**
     * 获取当前时间戳字符串
     *
     * @return yyyy-MM-dd-HH-mm-ss
     */
    public static String getCurrentTimestampForString() {
        // Hyphens replace spaces and colons, so the result contains only digits and hyphens.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Calendar cal = Calendar.getInstance();
        return formatter.format(cal.getTime());
    }

    /**
     * 根据筛选项获取起止时间（以服务器时间为准）
     *
     * @param position 筛选项，1-4，其他值返回空元素
     * @return [0] 开始时间，[1] 结束时间
     **/
    public static Long[] getTimeDeltaBetween(int position) {
        // Elements are boxed Longs that start as null; any position other than 1-4, or an
        // exception, leaves them null.
        Long[] lRet = new Long[2];
        Date date;
        try {
            try {
                // Now is shifted by the offset from JingleApplication.getTimeDelta before taking
                // the day, so the ranges follow that adjusted clock.
                long curr = System.currentTimeMillis() + JingleApplication.getTimeDelta();
                String yyyymmdd = TimeUtils.getNianyueri(curr) + " 00:00:00";
                // Formatting to yyyy-MM-dd and parsing back with 00:00:00 gives local midnight of
                // that day.
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(yyyymmdd);
                if (position == 1) {
                    lRet[0] = date.getTime();
                    // The end is one second before the span ends, so the range is inclusive at
                    // second precision.
                    lRet[1] = lRet[0] + Constants.FOLLOWUP_FILTER_TIME[position] * 60L * 1000L - 1000L;
                } else if (position == 2) {
                    // Position 2 uses the span length stored at index 1 and ends one second before
                    // today's midnight.
                    lRet[0] = (date.getTime() - Constants.FOLLOWUP_FILTER_TIME[position - 1] * 60L * 1000L);
                    lRet[1] = date.getTime() - 1000L;
                } else if (position == 3) {
                    int week = TimeUtils.dayForWeek(TimeUtils.getNianyueri(curr));
                    // Monday is weekday 1, so on a Wednesday the start goes back two spans of
                    // FOLLOWUP_FILTER_TIME[3] minutes from today's midnight.
                    lRet[0] = date.getTime() - (week - 1) * Constants.FOLLOWUP_FILTER_TIME[position] * 60L * 1000L;
                    lRet[1] = date.getTime() + Constants.FOLLOWUP_FILTER_TIME[position] * 60L * 1000L - 1000L;

                } else if (position == 4) {
                    int day = TimeUtils.getDay(curr);
                    // The day of month sets how many spans to go back, e.g. on the 10th the start
                    // goes back nine spans of FOLLOWUP_FILTER_TIME[4] minutes.
                    lRet[0] = date.getTime() - (day - 1) * Constants.FOLLOWUP_FILTER_TIME[position] * 60L * 1000L;
                    lRet[1] = date.getTime() + Constants.FOLLOWUP_FILTER_TIME[position] * 60L * 1000L - 1000L;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return lRet;
    }

    /**
     * 判断是否闰年
     *
     * @param year
     * @return 闰年返回true
     */
    public static boolean isLeapYear(int year) {
        boolean b = false;
        // Century years are leap years only when divisible by 400, so 1900 is not one and 2000 is;
        // other years need divisibility by 4, so 2024 is.
        if (year % 100 == 0) {
            if (year % 400 == 0)
                b = true;// 整百年能被400整除的是闰年
        } else if (year % 4 == 0)
            b = true;// 非整百年能被4整除的为闰年
        return b;
    }

    /**
     * 月份天数计算
     *
     * @param year
     * @param month
     * @return
     */
    public static int getDays(int year, int month) {
        int number = 0;
        // Months are 1-12 here, not Calendar's 0-11; any other value returns 0.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12: {
                number = 31;
                break;
            }
            case 4:
            case 6:
            case 9:
            case 11: {
                number = 30;
                break;
            }

            case 2: {
                // February takes 29 or 28 from isLeapYear, e.g. 2000 gives 29 and 1900 gives 28.
                if (isLeapYear(year)) {
                    number = 29;
                } else {
                    number = 28;
                }
            }
        }
        return number;
    }
}
