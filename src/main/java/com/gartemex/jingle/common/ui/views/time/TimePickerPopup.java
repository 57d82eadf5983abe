/*
 * Builds a popup of five numeric wheels from an inflated layout, sets each wheel to a start
 * date-time, and turns the wheel positions back into a date string when a button is pressed. The
 * constructor sets the adapters before the current items, so each index is checked against a range
 * that already exists. A shared scroll listener on the year and month wheels swaps in a new day
 * adapter whenever either wheel stops, which keeps the day range in step with the chosen month.
 * The callback is the only way a result leaves the popup.
 */
package com.gartemex.jingle.common.ui.views.time;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;

import java.text.ParseException;
import java.util.Calendar;

/**
 * Popup with year, month, day, hour and minute wheels. It opens on the given yyyyMMddHHmm[ss]
 * time; OK reports the pick as "yyyy-MM-dd HH:mm" through onSelectAt. With a clear text the
 * left button clears: it reports through onSelect; otherwise it only cancels.
 */
public class TimePickerPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Year wheel index 0 stands for 1970, so year = index + START_YEAR both when setting and when
     * reading; for example 2024 is index 54.
     */
    private static final int START_YEAR = 1970;

    private Context context;
    private SelectCallback callback;
    private WheelView yearView, monthView, dayView, hourView, minuteView;
    private TextView tv_cancel;
    /**
     * Null until setClearText runs; while it is null the left button only dismisses.
     */
    private String clearText;

    public TimePickerPopup(Context context, String time, SelectCallback callback) {
        this.context = context;
        this.callback = callback;
        View view = LayoutInflater.from(context).inflate(R.layout.wheel_time_picker, null);
        yearView = (WheelView) view.findViewById(R.id.year);
        monthView = (WheelView) view.findViewById(R.id.month);
        dayView = (WheelView) view.findViewById(R.id.day);
        hourView = (WheelView) view.findViewById(R.id.time);
        minuteView = (WheelView) view.findViewById(R.id.min);
        // The seconds wheel from the layout is hidden, so any seconds in the input are ignored.
        view.findViewById(R.id.sec).setVisibility(View.GONE);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        // Default start is the current local time; Calendar months are 0-based, so 1 is added to
        // keep start[1] in 1..12.
        int[] start = new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
        // Only the first 12 characters are read as yyyyMMddHHmm, e.g. "20240229153045" gives
        // {2024, 2, 29, 15, 30}; null or shorter input keeps the current time, and non-digit
        // characters make Integer.valueOf throw NumberFormatException out of the constructor.
        if (time != null && time.length() >= 12) {
            start = new int[]{Integer.valueOf(time.substring(0, 4)), Integer.valueOf(time.substring(4, 6)),
                    Integer.valueOf(time.substring(6, 8)), Integer.valueOf(time.substring(8, 10)),
                    Integer.valueOf(time.substring(10, 12))};
        }

        setWheel(yearView, new NumericWheelAdapter(context), "年");
        setWheel(monthView, new NumericWheelAdapter(context, 1, 12, "%02d"), "月");
        // The day range depends on the start year and month, e.g. 2024-02 gives 1..29, so it can
        // only be built once start is known.
        setWheel(dayView, new NumericWheelAdapter(context, 1, daysInMonth(start[0], start[1]), "%02d"), "日");
        setWheel(hourView, new NumericWheelAdapter(context, 0, 23, "%02d"), "时");
        setWheel(minuteView, new NumericWheelAdapter(context, 0, 59, "%02d"), "分");
        // Indices are offsets from each wheel's first value: month and day start at 1 and hour and
        // minute at 0, so only month and day subtract 1.
        yearView.setCurrentItem(start[0] - START_YEAR);
        monthView.setCurrentItem(start[1] - 1);
        dayView.setCurrentItem(start[2] - 1);
        hourView.setCurrentItem(start[3]);
        minuteView.setCurrentItem(start[4]);

        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Builds a day adapter for the newly chosen year and month; if the old day index
                // is past the new count, WheelView clamps it silently, e.g. day 31 becomes day 28
                // for February 2023, and no changing listener is called.
                NumericWheelAdapter dayAdapter = new NumericWheelAdapter(TimePickerPopup.this.context, 1,
                        daysInMonth(yearView.getCurrentItem() + START_YEAR, monthView.getCurrentItem() + 1), "%02d");
                dayAdapter.setLabel("日");
                dayView.setViewAdapter(dayAdapter);
            }
        };
        // Only year and month change the number of days, so the day, hour and minute wheels get no
        // listener.
        yearView.addScrollingListener(scrollListener);
        monthView.addScrollingListener(scrollListener);

        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setFocusable(true);
    }

    private void setWheel(WheelView wheel, NumericWheelAdapter adapter, String label) {
        adapter.setLabel(label);
        wheel.setViewAdapter(adapter);
        // Every wheel is cyclic, so scrolling past the last value wraps to the first, e.g. minute
        // 59 to 00.
        wheel.setCyclic(true);
        wheel.setVisibleItems(7);
    }

    /**
     * Turns the left button into a clear button with this text.
     */
    public void setClearText(String clearText) {
        // Stored so that onClick reports it from the left button; the button label changes at
        // once.
        this.clearText = clearText;
        tv_cancel.setText(clearText);
    }

    /**
     * clear() drops the current time so only the given year, 0-based month and day 1 remain;
     * getActualMaximum then gives the real month length, e.g. (2023, 2) gives 28 and (2024, 2)
     * gives 29.
     */
    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static String twoDigits(int value) {
        // Pads 0..9 with a leading zero, e.g. 7 becomes "07"; values of 10 or more are unchanged.
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.tv_ok) {
                // Reads each wheel index back into its value, e.g. indices 54, 1, 28, 15, 30 give
                // "2024-02-29 15:30".
                String result = (yearView.getCurrentItem() + START_YEAR) + "-" + twoDigits(monthView.getCurrentItem() + 1)
                        + "-" + twoDigits(dayView.getCurrentItem() + 1) + " " + twoDigits(hourView.getCurrentItem())
                        + ":" + twoDigits(minuteView.getCurrentItem());
                callback.onSelectAt(result, 0);
            } else if (clearText != null) {
                callback.onSelect(clearText);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dismiss();
    }
}
