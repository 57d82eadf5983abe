/*
 * Shows sales clues grouped by appointment day into seven tabs and lets the user open or call one.
 * A SaleClueEvent fills allClues, and splitByAppointmentTime puts each clue into a bucket using
 * day boundaries stored as tags on the count labels. refreshTimeCounts writes each bucket's size
 * and color, and onClickTime copies the chosen bucket into displayClues, which the adapter renders
 * through onBind. Opening or calling a row records selectedPosition. On resume, a clue handed back
 * in the arguments replaces the one at that position, and the buckets are rebuilt.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.andview.refreshview.XRefreshView;
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.business.imp.ClueBusiness;
import com.gartemex.jingle.module.call.ApkInstallCallback;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.SaleClue;
import com.gartemex.jingle.module.entity.event.SaleClueEvent;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.basefrag.ClueCallOutFragment;
import com.gartemex.jingle.module.fragments.basefrag.ClueCallOutListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SaleClueAppointmentFragment extends ClueCallOutFragment implements ListItemBinder<SaleClue>,
        ClueCallOutListener {
    @Bind(R.id.tv_time3)
    TextView tv_time3;
    @Bind(R.id.tv_time4)
    TextView tv_time4;
    @Bind(R.id.tv_time5)
    TextView tv_time5;
    @Bind(R.id.tv_time6)
    TextView tv_time6;
    @Bind(R.id.rl_time2)
    RelativeLayout rl_time2;
    @Bind(R.id.tv_time1_value)
    TextView tv_time1_value;
    @Bind(R.id.tv_time2_value)
    TextView tv_time2_value;
    @Bind(R.id.tv_time3_value)
    TextView tv_time3_value;
    @Bind(R.id.tv_time4_value)
    TextView tv_time4_value;
    @Bind(R.id.tv_time5_value)
    TextView tv_time5_value;
    @Bind(R.id.tv_time6_value)
    TextView tv_time6_value;
    @Bind(R.id.tv_time7_value)
    TextView tv_time7_value;
    @Bind(R.id.xrefresh_appointment_main)
    XRefreshView xrefresh_appointment_main;
    @Bind(R.id.lv_clue_main)
    ListView lv_clue_main;
    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;
    /**
     * Renders displayClues with the listitem_sale_clue layout and calls onBind for each row.
     */
    private BaseListAdapter<SaleClue> clueAdapter;
    /**
     * allClues holds the last loaded list, and splitByAppointmentTime rebuilds the seven buckets
     * from it. displayClues receives a copy of the selected bucket and is the list the adapter
     * shows.
     */
    private ArrayList<SaleClue> expiredClues, todayClues, tomorrowClues, dayAfterClues, thirdDayClues,
            expiredOneDayClues, laterClues, displayClues, allClues;
    private Bundle fragmentArgs;
    /**
     * Row index in displayClues of the clue last opened or called, or -1 when there is none.
     * onResume uses it to pick which stored clue to replace, then resets it to -1.
     */
    private int selectedPosition = -1;
    private Class targetFragmentClass;
    /**
     * Its class is sent to the detail and calling pages under fragment_params_class.
     */
    private JingleBaseFragment hostFragment = this;


    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = ViewUtils.inflate(R.layout.fragment_clue_appointment);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_clue_appointment);
        commonTitle.showCenterTextWithLeftIcon(R.string.appointment, R.mipmap.btn_pub_title_back, this);
    }

    @Override
    public void initListeners() {
        // Marks loading as finished so the refresh view has nothing to load more. Pull-to-refresh
        // reloads the whole list, and onLoadMore does nothing.
        xrefresh_appointment_main.setLoadComplete(true);
        SalesClueManager.getInstance().setupXRefreshView(xrefresh_appointment_main, new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                super.onRefresh();
                loadAppointmentClues();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }
        });
        // 监听activity的返回事件
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                onFinish();
            }
        });
    }

    /**
     * Does the main setup, and the order of its steps matters. The bucket lists and the adapter
     * must exist before onClickTime(rl_time2), because that call clears displayClues, copies
     * todayClues into it and calls clueAdapter.setItems. displayClues and clueAdapter are kept if
     * they already exist, while the buckets and allClues are always replaced with new empty lists.
     */
    @Override
    public void initTitleBar() {
        if (displayClues == null) {
            displayClues = new ArrayList<>();
        }
        expiredClues = new ArrayList<>();
        todayClues = new ArrayList<>();
        tomorrowClues = new ArrayList<>();
        dayAfterClues = new ArrayList<>();
        thirdDayClues = new ArrayList<>();
        expiredOneDayClues = new ArrayList<>();
        laterClues = new ArrayList<>();
        allClues = new ArrayList<>();

        if (clueAdapter == null) {
            clueAdapter = new BaseListAdapter<>(AppContext.getContext(), R.layout.listitem_sale_clue, this,
                    displayClues);
        }
        // Selects today's tab first, so the list opens on today's bucket and later reloads keep
        // that tab through getSelectedTimeView.
        onClickTime(rl_time2);

        lv_clue_main.setAdapter(clueAdapter);

        initListeners();
        // Sends only the request; clues are split into buckets in onEventMainThread. Both that
        // method and setDeadlineText cast the day tags set below to long, so those tags must be in
        // place before any result is handled.
        loadAppointmentClues();
        try {
            // 当前是星期几
            String today = DateUtils.formatDate(System.currentTimeMillis());
            // The four tabs after today are labelled with the weekday index plus one to four,
            // wrapped modulo 7. For example, a week value of 5 gives names for 6, 0, 1 and 2. Any
            // exception from the date helpers is printed and the labels are left unchanged.
            int week = DateUtils.weekdayOf(today);
            tv_time3.setText("周" + DateUtils.weekdayName((week + 1) % 7));
            tv_time4.setText("周" + DateUtils.weekdayName((week + 2) % 7));
            tv_time5.setText("周" + DateUtils.weekdayName((week + 3) % 7));
            tv_time6.setText("周" + DateUtils.weekdayName((week + 4) % 7));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Counts show 0 until a successful load calls refreshTimeCounts.
        tv_time1_value.setText("0");
        tv_time2_value.setText("0");
        tv_time3_value.setText("0");
        tv_time4_value.setText("0");
        tv_time5_value.setText("0");
        tv_time6_value.setText("0");
        tv_time7_value.setText("0");

        long now = System.currentTimeMillis() / 1000;
        // Start of the current day on a fixed UTC+8 clock, in milliseconds, found by adding the
        // 8-hour shift before taking the remainder of a day. For now = 100000 s, (100000 + 28800)
        // % 86400 = 42400, so start = 57600 s, or 57600000 ms.
        long start = (now - (now + 8 * 3600) % (24 * 3600)) * 1000;
        // Each count label's tag is the exclusive upper bound of its bucket, in ms, starting at
        // today's start and rising by one day per label. Labels 6 and 7 both hold start plus five
        // days.
        tv_time1_value.setTag(start);
        tv_time2_value.setTag(start + 24 * 3600 * 1000L);
        tv_time3_value.setTag(start + 2 * 24 * 3600 * 1000L);
        tv_time4_value.setTag(start + 3 * 24 * 3600 * 1000L);
        tv_time5_value.setTag(start + 4 * 24 * 3600 * 1000L);
        tv_time6_value.setTag(start + 5 * 24 * 3600 * 1000L);
        tv_time7_value.setTag(start + 5 * 24 * 3600 * 1000L);

        // Page to return to when leaving. onFinish falls back to DataFragment when it is absent.
        fragmentArgs = getArguments();
        if (fragmentArgs != null) {
            targetFragmentClass = (Class) fragmentArgs.getSerializable("fragment_params_class");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Works only when the inherited resumed flag is clear. When the flag is set, this resume
        // just clears it.
        if (!resumed) {
            initViews();

            fragmentArgs = getArguments();
            if (fragmentArgs != null) {
                // A clue handed back under fragment_params replaces the clue the user opened, so
                // the tabs show the edit without a reload. This happens only when a row position
                // was recorded.
                if (fragmentArgs.getSerializable("fragment_params") != null) {
                    if (selectedPosition != -1) {
                        allClues.remove(displayClues.get(selectedPosition));
                        allClues.add((SaleClue) fragmentArgs.getSerializable("fragment_params"));
                        // Sorts ascending by appointment time and treats a null time as 0, so such
                        // clues come first. splitByAppointmentTime then skips them.
                        Collections.sort(allClues, new Comparator() {
                            public int compare(Object arg0, Object arg1) {

                                return compareByAppointmentTime((SaleClue) arg0, (SaleClue) arg1);
                            }

                            public int compareByAppointmentTime(SaleClue arg0, SaleClue arg1) {
                                long hits0 = arg0.getAppointmentTime() == null ? 0 : arg0.getAppointmentTime();
                                long hits1 = arg1.getAppointmentTime() == null ? 0 : arg1.getAppointmentTime();
                                return hits0 < hits1 ? -1 : (hits0 == hits1 ? 0 : 1);
                            }
                        });
                        splitByAppointmentTime(allClues);
                        // Reselects the current tab so displayClues and the adapter pick up the
                        // rebuilt bucket.
                        onClickTime(getSelectedTimeView());
                        refreshTimeCounts();
                        selectedPosition = -1;
                    }
                }
                // Clearing the arguments stops a later resume from applying the same returned clue
                // again.
                fragmentArgs.clear();
            }
        } else {
            resumed = false;
        }
    }

    private void onFinish() {
        // Returns to the stored page, or to DataFragment when none was given, then removes this
        // class from the activity's fragment cache.
        startPageWithTransition(targetFragmentClass == null ? DataFragment.class : targetFragmentClass, null, Integer.valueOf
                (1), 2);
        getBaseActivity().fragmentCache.removeCachedFragment(SaleClueAppointmentFragment.class);
    }

    @Override
    protected void onDebouncedClick(View view) {
        super.onDebouncedClick(view);
        switch (view.getId()) {
            // The retry button reloads only when checkNetwork reports a connection.
            case R.id.tv_no_network_try: // 重新加载数据
                if (checkNetwork()) {
                    loadAppointmentClues();
                }
                break;
            case R.id.title_leftLayout:
                onFinish();
                break;
        }
    }

    /**
     * Returns the first selected count label, or tv_time7_value when none is selected. After
     * onClickTime runs with a tab id, exactly one label is selected.
     */
    private View getSelectedTimeView() {
        return tv_time1_value.isSelected() ? tv_time1_value : tv_time2_value.isSelected() ? tv_time2_value : tv_time3_value.isSelected() ?
                tv_time3_value : tv_time4_value.isSelected() ? tv_time4_value : tv_time5_value.isSelected() ? tv_time5_value :
                tv_time6_value.isSelected() ? tv_time6_value : tv_time7_value.isSelected() ? tv_time7_value : tv_time7_value;
    }

    /**
     * Counts above 99 are shown as 99+, so 120 clues read 99+ and 5 clues read 5.
     */
    private void refreshTimeCounts() {
        tv_time1_value.setText(String.valueOf(expiredClues.size() > 99 ? "99+" : expiredClues.size()));
        tv_time2_value.setText(String.valueOf(todayClues.size() > 99 ? "99+" : todayClues.size()));
        tv_time3_value.setText(String.valueOf(tomorrowClues.size() > 99 ? "99+" : tomorrowClues.size()));
        tv_time4_value.setText(String.valueOf(dayAfterClues.size() > 99 ? "99+" : dayAfterClues.size()));
        tv_time5_value.setText(String.valueOf(thirdDayClues.size() > 99 ? "99+" : thirdDayClues.size()));
        tv_time6_value.setText(String.valueOf(expiredOneDayClues.size() > 99 ? "99+"
                : expiredOneDayClues.size()));
        tv_time7_value.setText(String.valueOf(laterClues.size() > 99 ? "99+" : laterClues.size()));

        // The expired count uses color_ff0000 whenever the bucket has clues and color_cccccc when
        // it is empty.
        if (expiredClues.size() == 0) {
            tv_time1_value.setTextColor(ViewUtils.getColor(R.color.color_cccccc));
        } else {
            tv_time1_value.setTextColor(ViewUtils.getColor(R.color.color_ff0000));
        }

        setCountColor(tomorrowClues, tv_time3_value);

        setCountColor(dayAfterClues, tv_time4_value);

        setCountColor(thirdDayClues, tv_time5_value);

        setCountColor(expiredOneDayClues, tv_time6_value);

        setCountColor(laterClues, tv_time7_value);

        // Tomorrow's count switches to color_fcca00 when any of its clues falls within 24 hours of
        // now, overriding the color set above. The loop stops at the first match.
        for (SaleClue saleClue : tomorrowClues) {
            if (saleClue.getAppointmentTime() < System.currentTimeMillis() + 24 * 3600 * 1000L) {
                tv_time3_value.setTextColor(ViewUtils.getColor(R.color.color_fcca00));
                break;
            }
        }
        // Today's count ends in color_ff0000 if any clue is already past, otherwise color_fcca00
        // when the bucket has clues, otherwise color_cccccc. Each future clue sets the yellow
        // color until a past one sets red and breaks the loop, so the result does not depend on
        // list order.
        setCountColor(todayClues, tv_time2_value);
        for (SaleClue saleClue : todayClues) {
            if (saleClue.getAppointmentTime() < System.currentTimeMillis()) {
                tv_time2_value.setTextColor(ViewUtils.getColor(R.color.color_ff0000));
                break;
            } else {
                tv_time2_value.setTextColor(ViewUtils.getColor(R.color.color_fcca00));
            }
        }
    }

    private void setCountColor(ArrayList clues, TextView tv_time) {
        if (clues.size() == 0) {
            tv_time.setTextColor(ViewUtils.getColor(R.color.color_cccccc));
        } else {
            tv_time.setTextColor(ViewUtils.getColor(R.color.color_666666));
        }
    }

    @OnClick({R.id.rl_time1, R.id.rl_time2, R.id.rl_time3, R.id.rl_time4, R.id.rl_time5, R.id.rl_time6, R
            .id.rl_time7, R.id.tv_time1_value, R.id.tv_time2_value, R.id.tv_time3_value, R.id.tv_time4_value, R.id
            .tv_time5_value, R.id.tv_time6_value, R.id.tv_time7_value,})
    void onClickTime(View view) {
        tv_time1_value.setSelected(false);
        tv_time2_value.setSelected(false);
        tv_time3_value.setSelected(false);
        tv_time4_value.setSelected(false);
        tv_time5_value.setSelected(false);
        tv_time6_value.setSelected(false);
        tv_time7_value.setSelected(false);
        displayClues.clear();
        switch (view.getId()) {
            case R.id.rl_time1:
            case R.id.tv_time1_value:
                tv_time1_value.setSelected(true);
                displayClues.addAll(expiredClues);
                break;
            case R.id.rl_time2:
            case R.id.tv_time2_value:
                tv_time2_value.setSelected(true);
                displayClues.addAll(todayClues);
                break;
            case R.id.rl_time3:
            case R.id.tv_time3_value:
                tv_time3_value.setSelected(true);
                displayClues.addAll(tomorrowClues);
                break;
            case R.id.rl_time4:
            case R.id.tv_time4_value:
                tv_time4_value.setSelected(true);
                displayClues.addAll(dayAfterClues);
                break;
            case R.id.rl_time5:
            case R.id.tv_time5_value:
                tv_time5_value.setSelected(true);
                displayClues.addAll(thirdDayClues);
                break;
            case R.id.rl_time6:
            case R.id.tv_time6_value:
                tv_time6_value.setSelected(true);
                displayClues.addAll(expiredOneDayClues);
                break;
            case R.id.rl_time7:
            case R.id.tv_time7_value:
                tv_time7_value.setSelected(true);
                displayClues.addAll(laterClues);
                break;
        }
        // setItems gets displayClues itself, the same list the adapter was built with and the one
        // that onItemClick, onCallOutResult and onResume index by row position.
        clueAdapter.setItems(displayClues);
        if (displayClues.size() == 0) {
            rl_public_no_data.setVisibility(View.VISIBLE);
        } else {
            rl_public_no_data.setVisibility(View.GONE);
        }
    }

    @OnItemClick(R.id.lv_clue_main)
    void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The position is kept for onCallOutResult's log line and for onResume's replacement of
        // the returned clue.
        selectedPosition = position;
        ApkInstallCallback cb = new ApkInstallCallback() {
            @Override
            public void install(String message) {
                Logger.logDebug(tag + ":ClueCallOutCallback=" + message);
                // A clue reported deleted or allocated is removed from the shown rows only.
                // allClues and the buckets still hold it until the next split.
                if ("clue_deleted".equals(message) || "clue_allocated".equals(message)) {
                    displayClues.remove(position);
                    clueAdapter.notifyDataSetChanged();
                }
            }
        };
        SaleClue clue = displayClues.get(position);
        // Starts the call-out flow with the second entry of SOURCE_TYPES. This fragment is passed
        // as the listener for onCallOutEntity and onCallOutResult.
        startCallOut(clue.getId(), AppConfig.SOURCE_TYPES[1], clue, cb, this);
    }

    @Override
    public void onCallOutEntity(Object clueObj) {
        SaleClue clue = (SaleClue) clueObj;
        // Stores the clue id and the type value 2 under the sptool preference keys, then dials the
        // clue's phone.
        PreferenceUtils.putString("sptool_call_sale_clue_id", clue.getId());
        PreferenceUtils.putInt("sptool_call_sale_clue_type", 2);
        SalesClueManager.getInstance().dialPhone(getActivity(), clue.getPhone());
    }

    @Override
    public void onCallOutResult(int clueType, Object clueObj, String callType) {
        SaleClue clue = (SaleClue) clueObj;
        // Opens the calling page with the clue, this fragment's class as the return target, the
        // clue type and the call type. The log line reads displayClues at selectedPosition, so it
        // relies on onItemClick having set a valid row.
        fragmentArgs = new Bundle();
        fragmentArgs.putSerializable("fragment_params", clue);
        fragmentArgs.putSerializable("fragment_params_class", hostFragment.getClass());
        fragmentArgs.putInt("fragment_params_sec", clueType);
        fragmentArgs.putString("fragment_params_operate", callType);
        startPageWithTransition(SaleClueCallingFragment.class, fragmentArgs, 1, 1);
        Logger.writeLog(SalesClueManager.CLUE_LOG_PATH, "sale clue appointment click item call out by id:[" +
                displayClues.get(selectedPosition).getId() + "] phone:[" + displayClues.get(selectedPosition).getPhone() + "].\n");
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder viewHolder, SaleClue item, final int position) {
        TextView tv_clue_name = (TextView) viewHolder.findView(R.id.tv_item_sale_clue_name);
        TextView tv_clue_phone = (TextView) viewHolder.findView(R.id.tv_item_sale_clue_phone);
        TextView tv_sale_status = (TextView) viewHolder.findView(R.id.tv_item_sale_status);
        TextView tv_clue_owner = (TextView) viewHolder.findView(R.id.tv_clue_pool_owner);
        TextView tv_item_call_status = (TextView) viewHolder.findView(R.id.tv_item_call_status);
        ImageView iv_item_info = (ImageView) viewHolder.findView(R.id.iv_item_info);
        // 赋值
        tv_item_call_status.setVisibility(View.VISIBLE);
        tv_clue_owner.setVisibility(View.VISIBLE);

        if (StringUtils.isEmpty(item.getName())) {
            tv_clue_name.setVisibility(View.GONE);
        } else {
            tv_clue_name.setVisibility(View.VISIBLE);
            tv_clue_name.setText(item.getName());
        }
        tv_clue_phone.setText(item.getPhone());
        // 线索阶段设置
        tv_sale_status.setText(item.getStatus() == AppConfig.SALES_STAGES[4] ? "" : item.getStatus() ==
                AppConfig.SALES_STAGES[5] ? getResources().getStringArray(R.array.sale_clue_status)[item
                .getStatus() - 2] : getResources().getStringArray(R.array.sale_clue_status)[item.getStatus() - 1]);

        Drawable nav_up;
        // Statuses 1 to 4 each have their own icon; any other value uses the intention icon.
        if (item.getStatus() == 1) {
            nav_up = getResources().getDrawable(R.mipmap.ic_sale_clue_untreated);
        } else if (item.getStatus() == 2) {
            nav_up = getResources().getDrawable(R.mipmap.ic_sale_clue_following);
        } else if (item.getStatus() == 3) {
            nav_up = getResources().getDrawable(R.mipmap.ic_sale_clue_invalid);
        } else if (item.getStatus() == 4) {
            nav_up = getResources().getDrawable(R.mipmap.ic_sale_clue_converted);
        } else {
            nav_up = getResources().getDrawable(R.mipmap.ic_sale_clue_intention);
        }
        // setCompoundDrawables draws only within a drawable's bounds, so the icon is given its
        // minimum width and height first.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        // Call statuses 1, 2 and 4 each pick their own circle, and any other value falls to the
        // ff0000 circle.
        if (item.getCallStatus() == 1) {
            tv_item_call_status.setBackgroundResource(R.drawable.shape_circular_00ff00);
        } else if (item.getCallStatus() == 2) {
            tv_item_call_status.setBackgroundResource(R.drawable.shape_circular_ccc);
        } else if (item.getCallStatus() == 4) {
            tv_item_call_status.setBackgroundResource(R.drawable.shape_circular_fcca00);
        } else {
            tv_item_call_status.setBackgroundResource(R.drawable.shape_circular_ff0000);
        }
        tv_sale_status.setCompoundDrawables(nav_up, null, null, null);
        // The info icon records the row and opens the detail page directly, without going through
        // onItemClick or the call-out flow.
        iv_item_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                openClueDetail();
            }
        });
        setDeadlineText(item, tv_clue_owner);
    }

    /**
     * Chooses format and color from the same day tags as the buckets. Before today it shows date
     * and time in red, and after tv_time7_value's tag the full date in color_666666. Today shows
     * month-day in red if already past, else yellow; tomorrow shows month-day in yellow; the days
     * between show it in color_666666. With start S, a time of S + 30 h is not below S + 24 h but
     * is below S + 48 h, so it counts as tomorrow. A null time leaves the view unchanged.
     */
    private void setDeadlineText(SaleClue item, TextView tv_clue_owner) {
        if (item.getAppointmentTime() != null) {
            if (item.getAppointmentTime() < (long) tv_time1_value.getTag()) {
                tv_clue_owner.setText("截止 " + DateUtils.formatDateTime(item.getAppointmentTime()));
                tv_clue_owner.setTextColor(ViewUtils.getColor(R.color.color_ff0000));
            } else if (item.getAppointmentTime() > (long) tv_time7_value.getTag()) {
                tv_clue_owner.setText("截止 " + DateUtils.formatDate(item.getAppointmentTime()));
                tv_clue_owner.setTextColor(ViewUtils.getColor(R.color.color_666666));
            } else if (item.getAppointmentTime() < (long) tv_time2_value.getTag()) {
                tv_clue_owner.setText("截止 " + DateUtils.formatMonthDay(item.getAppointmentTime()));
                if (item.getAppointmentTime() < System.currentTimeMillis()) {
                    tv_clue_owner.setTextColor(ViewUtils.getColor(R.color.color_ff0000));
                } else {
                    tv_clue_owner.setTextColor(ViewUtils.getColor(R.color.color_fcca00));
                }
            } else if (item.getAppointmentTime() < (long) tv_time3_value.getTag()) {
                tv_clue_owner.setText("截止 " + DateUtils.formatMonthDay(item.getAppointmentTime()));
                tv_clue_owner.setTextColor(ViewUtils.getColor(R.color.color_fcca00));
            } else {
                tv_clue_owner.setText("截止 " + DateUtils.formatMonthDay(item.getAppointmentTime()));
                tv_clue_owner.setTextColor(ViewUtils.getColor(R.color.color_666666));
            }
        }
    }

    /**
     * Empties every bucket, then puts each clue that has a time into the first bucket whose label
     * tag is greater than that time. Clues with a null time are skipped. With start S, a time of S
     * - 1 ms is expired, S + 50 h falls between S + 48 h and S + 72 h and goes to dayAfterClues,
     * and anything at or past S + 5 days goes to laterClues.
     */
    private void splitByAppointmentTime(ArrayList<SaleClue> appointmentClues) {
        expiredClues.clear();
        todayClues.clear();
        tomorrowClues.clear();
        dayAfterClues.clear();
        thirdDayClues.clear();
        expiredOneDayClues.clear();
        laterClues.clear();
        for (int i = 0; i < appointmentClues.size(); i++) {
            if (appointmentClues.get(i).getAppointmentTime() != null) {
                if (appointmentClues.get(i).getAppointmentTime() < (long) tv_time1_value.getTag()) {
                    expiredClues.add(appointmentClues.get(i));
                } else if (appointmentClues.get(i).getAppointmentTime() < (long) tv_time2_value.getTag()) {
                    todayClues.add(appointmentClues.get(i));
                } else if (appointmentClues.get(i).getAppointmentTime() < (long) tv_time3_value.getTag()) {
                    tomorrowClues.add(appointmentClues.get(i));
                } else if (appointmentClues.get(i).getAppointmentTime() < (long) tv_time4_value.getTag()) {
                    dayAfterClues.add(appointmentClues.get(i));
                } else if (appointmentClues.get(i).getAppointmentTime() < (long) tv_time5_value.getTag()) {
                    thirdDayClues.add(appointmentClues.get(i));
                } else if (appointmentClues.get(i).getAppointmentTime() < (long) tv_time6_value.getTag()) {
                    expiredOneDayClues.add(appointmentClues.get(i));
                } else {
                    laterClues.add(appointmentClues.get(i));
                }
            }
        }
    }

    private void openClueDetail() {
        // Sends the clue at selectedPosition and this fragment's class to the detail page, so the
        // caller must set selectedPosition first.
        fragmentArgs = new Bundle();
        fragmentArgs.putSerializable("fragment_params", displayClues.get(selectedPosition));
        fragmentArgs.putSerializable("fragment_params_class", hostFragment.getClass());
        startPageWithTransition(SaleClueDetailFragment.class, fragmentArgs, 1, 1);
    }

    /**
     * 发送获取线索预约列表请求
     */
    private void loadAppointmentClues() {
        // Creates the business service through ServiceLocator on every call and sends the
        // appointment request. No result comes back from this method.
        IClueBusiness clueBusiness = ServiceLocator.getInstance().createService(ClueBusiness.class,
                IClueBusiness.class);
        clueBusiness.saleClueAppointment();
    }

    /**
     * 获取线索列表事件的回调函数
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final SaleClueEvent event) {
        // Code -1 marks a failed request. If the no-network view is hidden and clues are already
        // loaded, the list stays and checkNetwork runs; otherwise the no-network view is shown.
        // Any other code hides that view and clears allClues, and only code 0 for the
        // sale_clue_appointment method fills it again.
        dismissLoadingDialog();
        xrefresh_appointment_main.stopRefresh();
        if (event.getCode() == -1) {
            if (getNoNetworkVisibility() == View.GONE && allClues.size() > 0) {
                checkNetwork();
            } else {
                setNoNetworkVisibility(View.VISIBLE);
            }
        } else {
            setNoNetworkVisibility(View.GONE);
            allClues.clear();
            if (event.getCode() == 0) {
                if ("sale_clue_appointment".equals(event.getMethod())) {
                    // 获取线索预约成功
                    allClues = event.getSaleClues() == null ? allClues : (ArrayList<SaleClue>) event.getSaleClues();
                    // With no clues, every bucket is cleared and refreshTimeCounts shows every
                    // count as 0 in color_cccccc.
                    if (event.getSaleClues() == null || event.getSaleClues().size() == 0) {
                        rl_public_no_data.setVisibility(View.VISIBLE);
                        expiredClues.clear();
                        todayClues.clear();
                        tomorrowClues.clear();
                        dayAfterClues.clear();
                        thirdDayClues.clear();
                        expiredOneDayClues.clear();
                        laterClues.clear();
                        refreshTimeCounts();
                    } else {
                        // Splitting must come before reselecting the tab, because onClickTime
                        // copies from the freshly filled bucket.
                        splitByAppointmentTime(allClues);
                        onClickTime(getSelectedTimeView());
                        refreshTimeCounts();
                    }
                }
            }
        }
    }
}
