/*
 * The week is worked out once in onCreateView from the page position. The seven dates are stored
 * in days, and each day's TextView is tagged with its index 0 to 6, so onClick can map a tap back
 * to its date. The listener comes from setListener and is not kept in the arguments, so a fragment
 * the system recreates has none, and taps do nothing until it is set again. The fragment is
 * subscribed to the greenrobot EventBus only while resumed, and its status dots are updated on the
 * main thread.
 */
package com.gartemex.jingle.module.fragments.work;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.DateUtils;
import com.gartemex.jingle.module.entity.event.CalendarEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import de.greenrobot.event.EventBus;

/**
 * 工作日历的一页：显示 WorkFragment 日历翻页中第 position 页所在的一周（周日到周六），点某天即选中该天；
 * 该周的工作状态（work_date_status 的 7 个值）到达后，有工作的日子以圆点标出
 */
public class CalendarFragment extends Fragment implements View.OnClickListener {

    /**
     * Index i in DAY_IDS and STATUS_IDS is the same day, from Sunday at 0 to Saturday at 6, so
     * both arrays must keep length 7 to match days.
     */
    private static final int[] DAY_IDS = {R.id.tv_calendar_day_1, R.id.tv_calendar_day_2, R.id.tv_calendar_day_3,
            R.id.tv_calendar_day_4, R.id.tv_calendar_day_5, R.id.tv_calendar_day_6, R.id.tv_calendar_day_7};

    private static final int[] STATUS_IDS = {R.id.view_calendar_status_1, R.id.view_calendar_status_2,
            R.id.view_calendar_status_3, R.id.view_calendar_status_4, R.id.view_calendar_status_5,
            R.id.view_calendar_status_6, R.id.view_calendar_status_7};

    public interface OnCalendarItemClickListener {
        void onCalendarItemClick(Date date);
    }

    private OnCalendarItemClickListener listener;

    private final Date[] days = new Date[7];

    private View rootView;

    /**
     * The position goes in the arguments Bundle so it survives recreation; onCreateView falls back
     * to 500 when it is missing.
     */
    public static Fragment create(int position) {
        CalendarFragment fragment = new CalendarFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_params", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(OnCalendarItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_calendar_week, container, false);
        Calendar cal = DateUtils.getSelectWeekCalendar(getArguments().getInt("fragment_params", 500));
        // Moves back to that week's Sunday: Calendar.SUNDAY is 1, so from a Wednesday (DAY_OF_WEEK
        // 4) it moves by 1 − 4 = −3 days.
        cal.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 7; i++) {
            // getTime returns a new Date each time, so each slot keeps its own day while cal moves
            // on.
            days[i] = cal.getTime();
            TextView dayView = (TextView) rootView.findViewById(DAY_IDS[i]);
            dayView.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
            dayView.setTag(i);
            dayView.setOnClickListener(this);
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run many times, and EventBus throws if a subscriber registers twice, so the
        // check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events posted while the page is paused are missed, and the dots keep their last state.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onCalendarItemClick(days[(Integer) v.getTag()]);
        }
    }

    /**
     * 一周 7 天的工作状态，0 为当天没有工作
     */
    public void onEventMainThread(CalendarEvent event) {
        ArrayList<Integer> status = event.getStatus();
        // rootView is null before onCreateView runs; a nonzero code or a missing list means no
        // usable status.
        if (event.getCode() != 0 || status == null || rootView == null || !isVisible()) {
            return;
        }
        // Bounded by both 7 and the list size, so a short list leaves the later dots untouched and
        // extra values are ignored; for example, [0, 2, 0] shows Monday's dot only.
        for (int i = 0; i < 7 && i < status.size(); i++) {
            // Any nonzero value shows the dot; INVISIBLE keeps the dot's space, so the row does
            // not shift.
            rootView.findViewById(STATUS_IDS[i]).setVisibility(status.get(i) != 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
