package com.gartemex.jingle.common.ui.views.time;

import android.content.Context;

import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;

import java.text.ParseException;

/**
 * Date picker kept between months months back and the given yyyyMMdd deadline. OK hands the
 * "yyyy-MM-dd" day to onSelect, which subclasses may take over.
 */
public class DatePickerPopup2 extends LastDatePickerPopWindow {

    private SelectCallback callback;

    public DatePickerPopup2(Context context, String deadline, int months, SelectCallback callback) {
        super(context, deadline, months, new PullDownPopListener() {
            @Override
            public void getTextView(String result) {
            }

            @Override
            public void getTextView(String result, int position) {
            }
        });
        this.callback = callback;
    }

    @Override
    public void confirm(String result) {
        onSelect(result);
    }

    public void onSelect(String value) {
        try {
            callback.onSelect(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
