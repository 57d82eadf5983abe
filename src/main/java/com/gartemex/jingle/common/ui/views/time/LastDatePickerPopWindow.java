/*
 * Shows a full-width popup with year, month and day wheels, starting from a date string whose
 * first eight characters are digits in year, month, day order. The constructors parse that string
 * into timeInt and then inflate and set up the wheels. Each finished scroll passes the selected
 * positions to initDay, which resizes the day wheel to the chosen month. When number is positive,
 * initDay also moves the selection back inside a window that runs from endTamp up to the start
 * date. OK builds a yyyy-MM-dd string, gives it to popListener and the abstract confirm, then
 * dismisses; any dismissal reports the last built string to popListener.
 */
package com.gartemex.jingle.common.ui.views.time;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;
import com.gartemex.jingle.common.utils.LogUtil;
import com.gartemex.jingle.common.utils.TimeUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract  class LastDatePickerPopWindow extends PopupWindow {


    private Context context;
    private LayoutInflater mInflater;
    private Handler handler;
    private View dateView;
    private WheelView yearView;
    private WheelView monthView;
    private WheelView dayView;
    private TextView tv_ok;
    private TextView tv_cancel;
    private Date date;
    /**
     * curYear and curMonth come from the clock when the wheels are built, and every conversion
     * from wheel index to year is anchored on them.
     */
    private int curYear;
    private int curMonth;
    /**
     * Earliest allowed selection in milliseconds, set in initWheel only when number is positive:
     * today moved back number months.
     */
    private long endTamp;
    /**
     * Last date text, in yyyy-MM-dd form, built by initDay and by the OK click and read by the
     * dismiss listener.
     */
    private StringBuilder birthday = new StringBuilder();
    private String startTime;
    /**
     * Months to look back. It stays 0 with the three-argument constructor, which skips the range
     * checks and uses a year wheel running ten years forward.
     */
    private int number;
    private PullDownPopListener popListener;
    /**
     * Holds the parsed year, month and day of the current start date in slots 0 to 2; the other
     * slots stay 0.
     */
    private int [] timeInt;

    public LastDatePickerPopWindow(Context context,String startTime,int number,PullDownPopListener popListener) {
        this.popListener = popListener;
        this.context = context;
        this.startTime = startTime;
        this.number = number;
        // Must run before initWindow, because initWheel reads timeInt to size and position the
        // wheels.
        setStartTime(startTime);
        initWindow();
    }

    public LastDatePickerPopWindow(Context context,String startTime,PullDownPopListener popListener) {

        this.popListener = popListener;
        this.context = context;
        this.startTime = startTime;
        setStartTime(startTime);
        initWindow();
    }

    /**
     * Reads the digits at positions 0-4, 4-6 and 6-8, so time needs at least eight characters.
     * Shorter input throws StringIndexOutOfBoundsException, and non-digit text throws
     * NumberFormatException.
     */
    private void setStartTime(String time){
        timeInt = new int[6];
        timeInt[0] = Integer.valueOf(time.substring(0,4));
        timeInt[1] = Integer.valueOf(time.substring(4,6));
        timeInt[2] = Integer.valueOf(time.substring(6,8));

    }
    private void initWindow() {

        mInflater = LayoutInflater.from(context);
        dateView = mInflater.inflate(R.layout.wheel_date_picker, null);

        yearView = (WheelView) dateView.findViewById(R.id.year);
        monthView = (WheelView) dateView.findViewById(R.id.month);
        dayView = (WheelView) dateView.findViewById(R.id.day);
        tv_ok = (TextView) dateView.findViewById(R.id.tv_ok);
        tv_cancel = (TextView) dateView.findViewById(R.id.tv_cancel);
        initWheel();
        // Registering the dismiss listener here means every dismissal, Cancel included, reports
        // birthday to popListener.
        setOnDismissListener(onDismissListener);
        tv_ok.setOnClickListener(clickListener);
        tv_cancel.setOnClickListener(clickListener);

    }

    /**
     * 初始化wheel
     */
    private void initWheel() {
        Calendar calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(Calendar.MONTH) + 1;
        // curDay is today's day of the month plus one; it is clamped below and is used only to
        // build endTamp.
        int curDay = calendar.get(Calendar.DAY_OF_MONTH) + 1;

        NumericWheelAdapter yearWheelAdapter;
        if (number > 0) {
            // In look-back mode the year wheel spans curYear-5 to curYear+5, which is 11 items, so
            // index 5 is the current year.
            yearWheelAdapter = new NumericWheelAdapter(context, curYear - 5, curYear + 5);
            // Takes number months off today. If the result stays in this year, that year is used:
            // curMonth 5 with number 3 gives month 2. Otherwise the previous year is used with 12
            // added: curMonth 2 with number 3 gives month 11. The day is capped at
            // TimeUtils.getDays for the target month.
            if (curMonth > number) {
                int m = curMonth - number;
                if (curDay > TimeUtils.getDays(curYear, curMonth - number)) {
                    curDay = TimeUtils.getDays(curYear, curMonth - number);
                }
                endTamp = TimeUtils.getStringToDate(curYear + "-" + m + "-" + curDay + " 1:1");

            } else {
                if (curDay > TimeUtils.getDays(curYear - 1, curMonth - number + 12)) {
                    curDay = TimeUtils.getDays(curYear - 1, curMonth - number + 12);
                }
                endTamp = TimeUtils.getStringToDate((curYear - 1) + "-" + (curMonth - number + 12) + "-" + curDay + " 1:1");

            }
            // The setCyclic(true) calls below run later and override these, so all three wheels
            // end up cyclic.
            monthView.setCyclic(false);
            dayView.setCyclic(false);

        } else {
            // Without a look-back the years run from curYear to curYear+10, so
            // setCurrentItem(timeInt[0] - curYear) needs a start year inside that range.
            yearWheelAdapter = new NumericWheelAdapter(context, curYear, curYear + 10);
        }
        yearWheelAdapter.setLabel("年");

        yearView.setCyclic(true);
        yearView.setViewAdapter(yearWheelAdapter);
        yearView.addScrollingListener(scrollListener);

        NumericWheelAdapter monthWheelAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
        monthWheelAdapter.setLabel("月");
        monthView.setCyclic(true);
        monthView.setViewAdapter(monthWheelAdapter);
        monthView.addScrollingListener(scrollListener);


        // The day wheel is first sized to the start date's month, not to today's month.
        NumericWheelAdapter dayWheelAdapter = new NumericWheelAdapter(context, 1, getDay(timeInt[0],timeInt[1]), "%02d");
        dayWheelAdapter.setLabel("日");
        dayView.setCyclic(true);
        dayView.setViewAdapter(dayWheelAdapter);
        dayView.addScrollingListener(scrollListener);

        if (number > 0) {
            yearView.setCurrentItem(5);
        } else {
            yearView.setCurrentItem(timeInt[0] - curYear);
        }

        // Wheel indexes are zero-based, so month m sits at index m-1 and day d at index d-1.
        monthView.setCurrentItem(timeInt[1] - 1);
        dayView.setCurrentItem(timeInt[2] - 1);
        yearView.setVisibleItems(7);
        monthView.setVisibleItems(7);
        dayView.setVisibleItems(7);

        setContentView(dateView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        this.setBackgroundDrawable(dw);
        this.setFocusable(true);

    }

    /**
     * Index 5 is curYear in the look-back layout, and that is the only mode that calls this
     * method.
     */
    private void resetDate(String time){
        setStartTime(time);
        yearView.setCurrentItem(5);
        monthView.setCurrentItem(timeInt[1]-1);
        dayView.setCurrentItem(timeInt[2]-1);

    }
    /**
     * Runs after each finished scroll with the selected year, month and day. In look-back mode the
     * checks run in a fixed order, and the first one that matches moves the wheels. A year after
     * curYear, a month after curMonth in curYear, or a time after the start date goes back to the
     * start date. A year before endTamp's year, an earlier year with a month before endTamp's
     * month, or a time before endTamp goes to endTamp.
     */
    private void initDay(int year, int month, int max) {
        // max is the currently selected day, kept within the chosen month's length.
        int monthDays = getDay(year, month);
        if (max > monthDays) {
            max = monthDays;
            dayView.setCurrentItem(monthDays - 1);
        }
        // A fixed time of day is appended, the same one used to build endTamp and the start-date
        // timestamp, so the comparisons below are made on equal terms.
        long selectTime = TimeUtils.getStringToDate(year +"-"+month+"-"+max+" 1:1");

        birthday = new StringBuilder();
        NumericWheelAdapter numericWheelAdapter;
        if (number > 0){

            if (year > curYear){
                    /*在起始日期年，月大于当前年，月*/
                resetDate(startTime);
            }else if (year < Integer.valueOf(TimeUtils.getYear(endTamp))){
                Date date = new Date(endTamp);
                DateFormat df = new SimpleDateFormat("yyyyMMdd");
                setStartTime(df.format(date));

                // endTamp lies in curYear when curMonth > number, which is index 5; otherwise it
                // lies in the previous year, index 4.
                if (curMonth > number) {
                    yearView.setCurrentItem(5);
                }else {
                    yearView.setCurrentItem(4);
                }
                monthView.setCurrentItem(timeInt[1]-1);
                dayView.setCurrentItem(timeInt[2]-1);
            }else if (year == curYear && month > curMonth){
                resetDate(startTime);
            }else if (year < curYear && month < TimeUtils.getyue(endTamp)){
                Date date = new Date(endTamp);
                DateFormat df = new SimpleDateFormat("yyyyMMdd");
                setStartTime(df.format(date));

                yearView.setCurrentItem(4);
                monthView.setCurrentItem(timeInt[1]-1);
                dayView.setCurrentItem(timeInt[2]-1);
            }else if (selectTime > TimeUtils.getStringToDate(startTime.substring(0,4) + "-" + startTime.substring(4,6) + "-" + startTime.substring(6,8) + " 1:1")){
                resetDate(startTime);
            }else if (selectTime < endTamp){
                Date date = new Date(endTamp);
                DateFormat df = new SimpleDateFormat("yyyyMMdd");
                setStartTime(df.format(date));
                if (curMonth > number) {
                    yearView.setCurrentItem(5);
                }else {
                    yearView.setCurrentItem(4);
                }
                monthView.setCurrentItem(timeInt[1]-1);
                dayView.setCurrentItem(timeInt[2]-1);
            }

            // Reads the wheels after any move, so the text matches the corrected position. index +
            // curYear - 5 removes the look-back year offset, and months and days below 10 get a
            // leading zero.
            birthday.append((yearView.getCurrentItem() + curYear - 5));
            birthday.append("-");
            birthday.append(monthView.getCurrentItem() + 1 < 10 ? "0" + (monthView.getCurrentItem() + 1) : monthView.getCurrentItem() + 1);
            birthday.append("-");
            birthday.append(dayView.getCurrentItem() + 1 < 10 ? "0" + (dayView.getCurrentItem() + 1) : dayView.getCurrentItem() + 1);
            try {
                popListener.getTextView(birthday.toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            LogUtil.i("birthday onScrollingFinished=" + birthday.toString());
        }

         // Replaced last so the item count matches the year and month passed in: February gets 29
         // items in any year where year % 4 == 0.
         numericWheelAdapter= new NumericWheelAdapter(context, 1, getDay(year,month), "%02d");
        numericWheelAdapter.setLabel("日");
        dayView.setViewAdapter(numericWheelAdapter);
    }


    /**
     * 确定每个月份天数
     * @param year
     * @param month
     * @return
     */
    private int getDay(int year, int month){

        // Treats every year divisible by 4 as a leap year. Months 4, 6, 9 and 11, and any value
        // outside 1 to 12, fall through to the default of 30.
        boolean flag = false;
        switch(year % 4)
        {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        int day;
        switch(month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                if (flag) {
                    day = 29;
                }else{
                    day = 28;
                }
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }
    /**
     * Called with the yyyy-MM-dd text on OK, after popListener and before the popup closes.
     */
    public abstract void confirm(String result);

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Converts a wheel index to a year as index + curYear, or index + curYear - 5 in
            // look-back mode. The day index plus one becomes initDay's max.
            int n_year = yearView.getCurrentItem() + curYear;
            int n_month = monthView.getCurrentItem() + 1;

            if (number > 0) {
                n_year = yearView.getCurrentItem() + curYear - 5;
            }
            initDay(n_year, n_month, dayView.getCurrentItem() + 1);
            LogUtil.i("birthday onScrollingFinished=" + birthday.toString());
        }
    };

    OnDismissListener onDismissListener = new OnDismissListener() {

        @Override
        public void onDismiss() {

            try {
                LogUtil.i("birthday onDismissListener=" + birthday.toString());
                // Runs after OK too, so popListener then receives the same string a second time.
                popListener.getTextView(birthday.toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };


    android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(android.view.View v) {

            if (v.getId() == R.id.tv_ok) {
                // Built fresh from the wheels, because initDay leaves birthday empty when number
                // is 0.
                birthday = new StringBuilder();
                if (number > 0) {
                    birthday.append((yearView.getCurrentItem() + curYear - 5));
                } else {
                    birthday.append((yearView.getCurrentItem() + curYear));
                }
                birthday.append("-");
                birthday.append(monthView.getCurrentItem() + 1 < 10 ? "0" + (monthView.getCurrentItem() + 1) : monthView.getCurrentItem() + 1);
                birthday.append("-");
                birthday.append(dayView.getCurrentItem() + 1 < 10 ? "0" + (dayView.getCurrentItem() + 1) : dayView.getCurrentItem() + 1);
                try {
                    popListener.getTextView(birthday.toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                confirm(birthday.toString());
                // dismiss() also triggers onDismissListener.
                dismiss();

            } else if (v.getId() == R.id.tv_cancel) {
                // Cancel skips confirm, but the dismiss listener still reports the last birthday
                // that was built.
                dismiss();
            }

        }
    };
}
