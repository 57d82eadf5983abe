/*
 * Adapts a PullDownPopListener to the SelectCallback that TimePickerPopup takes. onSelect is
 * ignored, and onSelectAt passes the chosen text to the one-argument getTextView.
 */
package com.gartemex.jingle.common.ui.views.time;

import android.content.Context;

import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;

import java.text.ParseException;

/**
 * Date and time picker whose "yyyy-MM-dd HH:mm" pick goes to the listener's getTextView.
 */
public class TimePickerPopWindow extends TimePickerPopup {

    public TimePickerPopWindow(Context context, String time, final PullDownPopListener popListener) {
        super(context, time, new SelectCallback() {
            @Override
            public void onSelect(String select) {
            }

            @Override
            public void onSelectAt(String select, int index) throws ParseException {
                // The index is dropped; the listener gets only the picked text, through the
                // one-argument getTextView.
                popListener.getTextView(select);
            }
        });
    }
}
