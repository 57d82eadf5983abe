package com.gartemex.jingle.common.ui.views.listener;

import java.text.ParseException;

/**
 * Hears a date picker: each day the wheels stop on, and the day confirmed with OK (both as
 * "yyyy-MM-dd").
 */
public interface OnDateSelectedListener {

    void onDateChanged(String time, int isYearclick) throws ParseException;

    void onDateSelected(String time);
}
