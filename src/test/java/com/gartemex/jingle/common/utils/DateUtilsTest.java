/*
 * Checks the ranges DateUtils gives against the current clock: the week must begin at hour zero on
 * Monday, the current time must fall within it, and today's range must lie wholly inside it.
 */
package com.gartemex.jingle.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

public class DateUtilsTest {

    /** Time filters: this week starts on Monday, and last week ends the millisecond before it. */
    @Test
    public void weekBucketsAreContiguousFromMonday() {
        DateUtils.TimeBetweenVo week = DateUtils.getInstance().getWeekTime();
        DateUtils.TimeBetweenVo lastWeek = DateUtils.getInstance().getLastWeekDay();
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(week.getBegin());
        assertEquals(Calendar.MONDAY, begin.get(Calendar.DAY_OF_WEEK));
        assertEquals(0, begin.get(Calendar.HOUR_OF_DAY));
        assertEquals(week.getBegin() - 1, lastWeek.getEnd());
        long now = System.currentTimeMillis();
        assertTrue(week.getBegin() <= now && now <= week.getEnd());
        DateUtils.TimeBetweenVo today = DateUtils.getInstance().calcToday();
        // Today's begin and end are both checked, so the test fails if today's range crosses
        // either week bound.
        assertTrue(week.getBegin() <= today.getBegin() && today.getEnd() <= week.getEnd());
    }
}
