package com.gartemex.jingle.common.ui.views.time;

import android.content.Context;

import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.listener.OnDateSelectedListener;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;

import java.text.ParseException;

/**
 * Year, month and day picker opening on the given yyyyMMdd date. OK reports the day as
 * "yyyy-MM-dd": through both onSelect and onSelectAt of a SelectCallback, or through onDatePicked
 * (subclasses may take it over), which tells the OnDateSelectedListener. With months the choice
 * is kept between that many months back and the given date.
 */
public class DatePickerPopup extends LastDatePickerPopWindow {

    private SelectCallback callback;
    private OnDateSelectedListener dateListener;

    public DatePickerPopup(Context context, String date, SelectCallback callback) {
        super(context, date, new PullDownPopListener() {
            @Override
            public void getTextView(String result) {
            }

            @Override
            public void getTextView(String result, int position) {
            }
        });
        this.callback = callback;
    }

    public DatePickerPopup(Context context, String date, int months, final OnDateSelectedListener dateListener) {
        super(context, date, months, new PullDownPopListener() {
            @Override
            public void getTextView(String result) throws ParseException {
                dateListener.onDateChanged(result, 0);
            }

            @Override
            public void getTextView(String result, int position) throws ParseException {
                dateListener.onDateChanged(result, position);
            }
        });
        this.dateListener = dateListener;
    }

    @Override
    public void confirm(String result) {
        if (dateListener != null) {
            onDatePicked(result);
            return;
        }
        try {
            callback.onSelect(result);
            callback.onSelectAt(result, 0);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void onDatePicked(String time) {
        dateListener.onDateSelected(time);
    }
}
