/*
 * One constructor passes a PullDownPopListener straight to LastDatePickerPopWindow. The other
 * wraps a PopListener so that only the one-argument getTextView reaches it. confirm is overridden
 * with an empty body.
 */
package com.gartemex.jingle.common.ui.views.time;

import android.content.Context;

import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;
import com.gartemex.jingle.module.Interface.pop.PopListener;

import java.text.ParseException;

/**
 * Date picker from this year on; the "yyyy-MM-dd" pick goes to the listener's getTextView.
 */
public class DatePickerPopWindow extends LastDatePickerPopWindow {

    public DatePickerPopWindow(Context context, String date, PullDownPopListener popListener) {
        super(context, date, popListener);
    }

    public DatePickerPopWindow(Context context, String date, final PopListener popListener) {
        super(context, date, new PullDownPopListener() {
            @Override
            public void getTextView(String result) throws ParseException {
                popListener.getTextView(result);
            }

            @Override
            public void getTextView(String result, int position) {
            }
        });
    }

    /**
     * Empty: OK adds no report of its own here, unlike DatePickerPopup, whose confirm passes the
     * date on.
     */
    @Override
    public void confirm(String result) {
    }
}
