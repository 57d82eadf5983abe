/*
 * Lists sales clues that have an appointment time, split across seven day tabs: overdue, today,
 * the next four days, and later. requestAppointments asks the clue service for data, and
 * onEventMainThread stores the result in allClues. distributeClues splits allClues into buckets by
 * comparing each time with midnight timestamps kept as tags on the tv_time*_value views.
 * onClickTime copies the selected bucket into displayClues, which backs the adapter, and
 * updateCounts refreshes tab counts and colours. Tapping a row or its detail icon records
 * clickedPosition, so onResume can swap in a clue returned through the fragment's arguments.
 * initTitleBar creates the lists, adapter and tags everything else reads, so it must run first.
 */
package com.gartemex.jingle.module.fragments.marketing;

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
import com.gartemex.jingle.module.entity.bean.ClueBean;
import com.gartemex.jingle.module.entity.event.MarketingEvent;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.basefrag.ClueCallOutFragment;
import com.gartemex.jingle.module.fragments.basefrag.ClueCallOutListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的预约界面
 */
public class ClueAppointmentFragment extends ClueCallOutFragment implements ListItemBinder<ClueBean>, ClueCallOutListener{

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
    @Bind(R.id.rl_time1)
    RelativeLayout rl_time1;
    @Bind(R.id.rl_time3)
    RelativeLayout rl_time3;
    @Bind(R.id.rl_time4)
    RelativeLayout rl_time4;
    @Bind(R.id.rl_time5)
    RelativeLayout rl_time5;
    @Bind(R.id.rl_time6)
    RelativeLayout rl_time6;
    @Bind(R.id.rl_time7)
    RelativeLayout rl_time7;

    /**
     * Holds the fragment's own arguments when read in initTitleBar and onResume, and is also
     * reused for each bundle built before opening another page.
     */
    private Bundle pendingArgs;     //页面参数
    /**
     * The adapter's backing list and the list that row positions index into. It is created only
     * once, so the adapter keeps the same instance while onClickTime refills it from one bucket.
     */
    private ArrayList<ClueBean> displayClues;
    //分日期存储
    private ArrayList<ClueBean> overdueClues;   //过期
    private ArrayList<ClueBean> todayClues;     //今天
    private ArrayList<ClueBean> dayThreeClues;  //明天
    private ArrayList<ClueBean> dayFourClues;
    private ArrayList<ClueBean> dayFiveClues;
    private ArrayList<ClueBean> daySixClues;
    private ArrayList<ClueBean> laterClues;     //更晚的线索
    private ArrayList<ClueBean> allClues;   //我的预约列表中所有的数据
    private BaseListAdapter<ClueBean> adapter;

    @Bind(R.id.xrefresh_appointment_main)
    XRefreshView xrefresh_appointment_main;
    @Bind(R.id.lv_clue_main)
    ListView lv_clue_main;
    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;

    /**
     * Its runtime class is sent to the detail and call pages under fragment_params_class as the
     * page to come back to.
     */
    private JingleBaseFragment hostFragment = this;
    /**
     * Stays -1 until a row or detail icon is tapped. onResume and the clue_call event read
     * displayClues at this index.
     */
    private int clickedPosition = -1;//被点击的条目的索引

    /**
     * Null unless the arguments carried fragment_params_class, in which case onFinish falls back
     * to DataFragment.
     */
    private Class callerClass;

    @Override
    public void initViews() {
        // The base title bar is hidden because initData inflates this page's own CommonTitle.
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // Builds rootView from this page's layout and sets up its title with a back icon, passing
        // this fragment as the title's listener.
        rootView = ViewUtils.inflate(R.layout.fragment_clue_appointment);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_clue_appointment);
        commonTitle.showCenterTextWithLeftIcon(R.string.appointment, R.mipmap.btn_pub_title_back, this);
    }

    /**
     * Called from onResume whenever the resumed flag is clear, so both listeners are installed
     * again on each such pass. Pull-to-refresh re-requests the whole list; load-more does nothing.
     */
    @Override
    public void initListeners() {
        //刷新
        xrefresh_appointment_main.setLoadComplete(true);
        SalesClueManager.getInstance().setupXRefreshView(xrefresh_appointment_main, new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                requestAppointments();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }
        });
        //返回键
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // The activity's back key leaves through the same onFinish path as the title's
                // back button.
                onFinish();
            }
        });
    }

    /**
     * Creates the buckets, adapter and boundary tags, selects today's tab, starts the first
     * request and fills the weekday labels. The buckets are recreated on every call, while
     * displayClues and the adapter are kept if they already exist.
     */
    @Override
    public void initTitleBar() {
        if(displayClues==null)
            displayClues = new ArrayList<>();

        overdueClues = new ArrayList<>();
        todayClues = new ArrayList<>();
        dayThreeClues = new ArrayList<>();
        dayFourClues = new ArrayList<>();
        dayFiveClues = new ArrayList<>();
        daySixClues = new ArrayList<>();
        laterClues = new ArrayList<>();
        allClues = new ArrayList<>();
        // The adapter must exist before the onClickTime call below, which pushes today's bucket,
        // still empty here, into it.
        if (adapter == null)
            adapter = new BaseListAdapter<>(AppContext.getContext(), R.layout.listitem_appointment, this, displayClues);
        //默认点选今天
        onClickTime(rl_time2);

        lv_clue_main.setAdapter(adapter);
        // The loading dialog shown here is dismissed when any MarketingEvent arrives in
        // onEventMainThread.
        ensureLoadingDialog();
        requestAppointments();

        try {
            // c is today's weekday index from DateUtils; adding 1 to 4 and taking modulo 7 wraps
            // past the week's end. For example, c = 6 gives 0, 1, 2 and 3 for the four labels.
            int c = DateUtils.weekdayOf(DateUtils.formatDate(System.currentTimeMillis()));
            tv_time3.setText("周" + DateUtils.weekdayName((c + 1) % 7));
            tv_time4.setText("周" + DateUtils.weekdayName((c + 2) % 7));
            tv_time5.setText("周" + DateUtils.weekdayName((c + 3) % 7));
            tv_time6.setText("周" + DateUtils.weekdayName((c + 4) % 7));
        } catch (Exception e) {
            // If date parsing fails, the four labels keep whatever text the layout gives them.
            e.printStackTrace();
        }

        //计数清零
        tv_time1_value.setText("0");
        tv_time2_value.setText("0");
        tv_time3_value.setText("0");
        tv_time4_value.setText("0");
        tv_time5_value.setText("0");
        tv_time6_value.setText("0");
        tv_time7_value.setText("0");

        // Seconds since the epoch. The next line rounds down to the latest midnight in UTC+8 by
        // shifting 8 hours before taking the remainder of a day. For example, at 01:00 UTC the
        // shifted remainder is 9 hours, so 9 hours are subtracted, giving 16:00 UTC of the
        // previous day, which is 00:00 in UTC+8.
        long currTime = System.currentTimeMillis() / 1000;
        long beijingZeroTime = currTime - (currTime + 8 * 60 * 60) % (24 * 60 * 60);
        // Each tag is a bucket's upper bound in milliseconds, autoboxed as a Long. tv_time1 holds
        // today's midnight (the end of overdue), tv_time2 tomorrow's (the end of today), and so on
        // up to five days ahead. distributeClues and setAppointmentText unbox them with (long)
        // casts, so the tags must be set before either runs.
        tv_time1_value.setTag(beijingZeroTime * 1000);//今天0点对应的毫秒数
        tv_time2_value.setTag((beijingZeroTime + 24 * 60 * 60) * 1000);
        tv_time3_value.setTag((beijingZeroTime + 2 * 24 * 60 * 60) * 1000);
        tv_time4_value.setTag((beijingZeroTime + 3 * 24 * 60 * 60) * 1000);
        tv_time5_value.setTag((beijingZeroTime + 4 * 24 * 60 * 60) * 1000);
        tv_time6_value.setTag((beijingZeroTime + 5 * 24 * 60 * 60) * 1000);
        // setAppointmentText uses this tag as the point after which only a date is shown.
        tv_time7_value.setTag((beijingZeroTime + 5 * 24 * 60 * 60) * 1000);

        pendingArgs = getArguments();
        if(pendingArgs != null) {
            // The page that opened this one, used by onFinish as the return target.
            callerClass = (Class) pendingArgs.getSerializable("fragment_params_class");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is an inherited flag. When it is set, this pass only clears it; otherwise
        // listeners are reinstalled and any returned clue is applied.
        if (!resumed) {
            initListeners();

            // A clue edited on another page comes back in the arguments under fragment_params. It
            // is applied only when a row was opened from here.
            pendingArgs = getArguments();
            if(pendingArgs != null) {
                if(pendingArgs.getSerializable("fragment_params") != null && clickedPosition != -1) {
                    //用返回的数据替换被点击的条目
                    allClues.remove(displayClues.get(clickedPosition));
                    allClues.add((ClueBean)pendingArgs.getSerializable("fragment_params"));

                    //根据新的预约时间重新筛选数据
                    Collections.sort(allClues, new Comparator() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            return compareAppointment((ClueBean)lhs, (ClueBean)rhs);
                        }

                        // Sorts ascending by appointment time, and a null time counts as 0, so
                        // such clues sort first. The result comes from comparing, not subtracting,
                        // so large long differences cannot overflow the int result.
                        public int compareAppointment(ClueBean lhs, ClueBean rhs) {
                            long l = lhs.getAppointmentTime() == null ? 0 : lhs.getAppointmentTime();
                            long r = rhs.getAppointmentTime() == null ? 0 : rhs.getAppointmentTime();
                            return l < r ? -1 : (l == r ? 0 : 1);
                        }
                    });
                    // Rebuilding the buckets and re-showing the selected tab moves the edited clue
                    // to the tab for its new time.
                    distributeClues(allClues);
                    onClickTime(getSelectedTimeView());
                    updateCounts();
                    // Resetting the index stops a later resume from applying a returned clue to a
                    // stale row.
                    clickedPosition = -1;
                }

                // Clearing the arguments keeps the same returned clue from being applied again. It
                // also drops fragment_params_class, which initTitleBar has already copied into
                // callerClass.
                pendingArgs.clear();
            }
        } else
            resumed = false;
    }

    private void onFinish() {
        // Returns to the page named in the arguments, or DataFragment when none was given, then
        // removes this class from the activity's fragment cache.
        startPageWithTransition(callerClass==null ? DataFragment.class : callerClass, null, 1, 2);
        getBaseActivity().fragmentCache.removeCachedFragment(ClueAppointmentFragment.class);
    }

    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()) {
            // tv_no_network_try is the retry button; a request is sent only when checkNetwork
            // returns true.
            case R.id.tv_no_network_try:
                if(checkNetwork())
                    requestAppointments();
                break;
            case R.id.title_leftLayout:
                onFinish();
                break;
        }
    }

    //更新tab格式和文字
    private void updateCounts() {
        //更新数量
        tv_time1_value.setText(String.valueOf(overdueClues.size() > 99 ? "99+" : overdueClues.size()));
        // Each ternary yields either the string 99+ or the boxed size, and String.valueOf turns
        // either into text. For example, 150 clues shows 99+ and 42 shows 42.
        tv_time2_value.setText(String.valueOf(todayClues.size() > 99 ? "99+" : todayClues.size()));
        tv_time3_value.setText(String.valueOf(dayThreeClues.size() > 99 ? "99+" : dayThreeClues.size()));
        tv_time4_value.setText(String.valueOf(dayFourClues.size() > 99 ? "99+" : dayFourClues.size()));
        tv_time5_value.setText(String.valueOf(dayFiveClues.size() > 99 ? "99+" : dayFiveClues.size()));
        tv_time6_value.setText(String.valueOf(daySixClues.size() > 99 ? "99+" : daySixClues.size()));
        tv_time7_value.setText(String.valueOf(laterClues.size() > 99 ? "99+" : laterClues.size()));
        //更新文字颜色
        if(overdueClues.size() == 0) {
            // The overdue count shows color_ff0000 whenever any clue is overdue and color_cccccc
            // when there are none.
            tv_time1_value.setTextColor(ViewUtils.getColor(R.color.color_cccccc));
        } else {
            tv_time1_value.setTextColor(ViewUtils.getColor(R.color.color_ff0000));
        }

        // These tabs are color_cccccc when empty and color_666666 otherwise; the loop below may
        // then recolour tab three.
        setCountColor(dayThreeClues, tv_time3_value);
        setCountColor(dayFourClues, tv_time4_value);
        setCountColor(dayFiveClues, tv_time5_value);
        setCountColor(daySixClues, tv_time6_value);
        setCountColor(laterClues, tv_time7_value);

        // Tab three turns color_fcca00 if any of its clues falls within 24 hours of now. Bucket
        // times are never null, so the unboxing here cannot meet null.
        for (ClueBean clue: dayThreeClues) {
            if(clue.getAppointmentTime() < System.currentTimeMillis() + 24 * 60 * 60 * 1000) {
                tv_time3_value.setTextColor(ViewUtils.getColor(R.color.color_fcca00));
                break;
            }
        }

        //tv_time2_value
        setCountColor(todayClues, tv_time2_value);
        // Tab two ends color_ff0000 if any clue is already past, because the loop breaks on the
        // first past clue after earlier ones set color_fcca00. With no past clue it ends
        // color_fcca00, and an empty list keeps setCountColor's color_cccccc.
        for (ClueBean clue: todayClues) {
            if(clue.getAppointmentTime() < System.currentTimeMillis()) {
                tv_time2_value.setTextColor(ViewUtils.getColor(R.color.color_ff0000));
                break;
            } else {
                tv_time2_value.setTextColor(ViewUtils.getColor(R.color.color_fcca00));
            }
        }
    }

    //其余tab
    private void setCountColor(ArrayList clues, TextView textView) {
        if(clues.size() == 0) {
            textView.setTextColor(ViewUtils.getColor(R.color.color_cccccc));
        } else {
            textView.setTextColor(ViewUtils.getColor(R.color.color_666666));
        }
    }


    /**
     * Maps the selected count view back to its row so onClickTime can be re-run for the same tab.
     * Falls back to rl_time1 when none is selected.
     */
    private View getSelectedTimeView() {
        return tv_time1_value.isSelected() ? rl_time1
                : (tv_time2_value.isSelected() ? rl_time2
                    : (tv_time3_value.isSelected() ? rl_time3
                        : (tv_time4_value.isSelected() ? rl_time4
                            : (tv_time5_value.isSelected() ? rl_time5
                                : (tv_time6_value.isSelected() ? rl_time6
                                    : (tv_time7_value.isSelected() ? rl_time7 : rl_time1))))));
    }

    @OnClick({R.id.rl_time1, R.id.rl_time2, R.id.rl_time3, R.id.rl_time4, R.id.rl_time5, R.id.rl_time6, R.id.rl_time7})
    void onClickTime(View v) {
        tv_time1_value.setSelected(false);
        tv_time2_value.setSelected(false);
        tv_time3_value.setSelected(false);
        tv_time4_value.setSelected(false);
        tv_time5_value.setSelected(false);
        tv_time6_value.setSelected(false);
        tv_time7_value.setSelected(false);
        // displayClues is refilled by copying, so removing rows from it leaves the buckets and
        // allClues unchanged.
        displayClues.clear();

        switch (v.getId()) {
            case R.id.rl_time1:
                tv_time1_value.setSelected(true);
                displayClues.addAll(overdueClues);
                break;
            case R.id.rl_time2:
                tv_time2_value.setSelected(true);
                displayClues.addAll(todayClues);
                break;
            case R.id.rl_time3:
                tv_time3_value.setSelected(true);
                displayClues.addAll(dayThreeClues);
                break;
            case R.id.rl_time4:
                tv_time4_value.setSelected(true);
                displayClues.addAll(dayFourClues);
                break;
            case R.id.rl_time5:
                tv_time5_value.setSelected(true);
                displayClues.addAll(dayFiveClues);
                break;
            case R.id.rl_time6:
                tv_time6_value.setSelected(true);
                displayClues.addAll(daySixClues);
                break;
            case R.id.rl_time7:
                tv_time7_value.setSelected(true);
                displayClues.addAll(laterClues);
                break;
        }
        adapter.setItems(displayClues);
        if (displayClues.size() == 0)
            rl_public_no_data.setVisibility(View.VISIBLE);
        else
            rl_public_no_data.setVisibility(View.GONE);
    }

    @OnItemClick(R.id.lv_clue_main)
    void onItemClick(AdapterView<?> parent, View view, final int position, long id){
        // The call-out flow reports an action here. A deleted or allocated clue's row is removed
        // from displayClues at the tapped position, and the list redraws.
        ApkInstallCallback callback = new ApkInstallCallback() {
            @Override
            public void install(String action) {
                Logger.logDebug(tag + ":ClueCallOutCallback=" + action);
                if("clue_deleted".equals(action) || "clue_allocated".equals(action)) {
                    displayClues.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        };

        // Recorded so onResume and the clue_call event can find this clue in displayClues.
        clickedPosition = position;

        ClueBean clue = displayClues.get(position);
        // This fragment is passed as the ClueCallOutListener, the interface that declares
        // onCallOutEntity and onCallOutResult below.
        startCallOut(clue.getId(), AppConfig.SOURCE_TYPES[0], clue, callback, this);
    }

    @Override
    public void onCallOutEntity(Object obj) {
        ClueBean clue = (ClueBean) obj;
        // Stores the clue id and a type of 1 under fixed preference keys before dialing the clue's
        // phone through SalesClueManager.
        PreferenceUtils.putString("sptool_call_sale_clue_id", clue.getId());
        PreferenceUtils.putInt("sptool_call_sale_clue_type", 1);
        SalesClueManager.getInstance().startSalesClueCall(getActivity(), clue.getPhone());
    }

    @Override
    public void onCallOutResult(int type, Object obj, String action) {
        ClueBean clue = (ClueBean) obj;

        // Opens ClueCallFragment with the clue, this page's class as the return target, and the
        // type and action received here.
        pendingArgs = new Bundle();
        pendingArgs.putSerializable("fragment_params_consumer", clue);
        pendingArgs.putSerializable("fragment_params_class", hostFragment.getClass());
        pendingArgs.putInt("fragment_params_sec", type);
        pendingArgs.putString("fragment_params_operate", action);
        startPageWithTransition(ClueCallFragment.class, pendingArgs, 1, 1);
    }


    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, final ClueBean clue, final int position) {
        // The adapter calls onBind for each row, with this fragment serving as its ListItemBinder.
        RelativeLayout rl_clue_item = (RelativeLayout) holder.findView(R.id.rl_clue_item);
        TextView tv_item_call_status = (TextView) holder.findView(R.id.tv_item_call_status);
        ImageView iv_item_next = (ImageView) holder.findView(R.id.iv_item_info);
        TextView tv_item_serial_number = (TextView) holder.findView(R.id.tv_item_serial_number);
        TextView tv_item_name = (TextView) holder.findView(R.id.tv_item_name);
        TextView tv_item_phone = (TextView) holder.findView(R.id.tv_item_phone);
        TextView tv_item_status = (TextView) holder.findView(R.id.tv_item_status);
        TextView tv_item_appointment = (TextView) holder.findView(R.id.tv_item_appointment);

        tv_item_appointment.setVisibility(View.VISIBLE);

        //点击详情图标，进入详情界面
        iv_item_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording the position lets onResume replace this clue with the edited one
                // returned from the detail page.
                clickedPosition = position;
                openDetailFragment(position);
            }
        });

        //默认白色，无电话且无剩余次数或已过期时变灰
        rl_clue_item.setBackgroundColor(ViewUtils.getColor(R.color.white));
        // A null expiry counts as 0, which is already past, so a clue with no phone and no expiry
        // is always greyed.
        if (StringUtils.isEmpty(clue.getPhone()) && (clue.getRemainCallNumber() == 0 || (clue.getExpireTime() == null ? 0 : clue.getExpireTime()) < System.currentTimeMillis()))
            rl_clue_item.setBackgroundColor(ViewUtils.getColor(R.color.color_f5f5f5));

        //状态超出范围时重置为默认状态
        if (clue.getStatus() < AppConfig.SALES_STAGES[0] || clue.getStatus() > AppConfig.SALES_STAGES[5] || clue.getStatus() == AppConfig.SALES_STAGES[4])
            clue.setStatus(AppConfig.SALES_STAGES[0]);

        // The normalization above writes SALES_STAGES[0] into the bean itself, so out-of-range
        // values and SALES_STAGES[4] never reach this array lookup. SALES_STAGES[5] reads the
        // entry at status minus 2; every other status reads status minus 1.
        tv_item_status.setText(clue.getStatus()== AppConfig.SALES_STAGES[5] ? getResources().getStringArray(R.array.sale_clue_status)[clue.getStatus() - 2] : getResources().getStringArray(R.array.sale_clue_status)[clue.getStatus() - 1]);
        Drawable img;
        // Icons follow the literal status values 1 to 5, and any other value gets the intention
        // icon.
        if (clue.getStatus() == 5) {
            img = getResources().getDrawable(R.mipmap.ic_sale_clue_undistributed);
        } else if (clue.getStatus() == 1) {
            img = getResources().getDrawable(R.mipmap.ic_sale_clue_untreated);
        } else if (clue.getStatus() == 2) {
            img = getResources().getDrawable(R.mipmap.ic_sale_clue_following);
        } else if (clue.getStatus() == 3) {
            img = getResources().getDrawable(R.mipmap.ic_sale_clue_invalid);
        } else if (clue.getStatus() == 4) {
            img = getResources().getDrawable(R.mipmap.ic_sale_clue_converted);
        } else {
            img = getResources().getDrawable(R.mipmap.ic_sale_clue_intention);
        }
        // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is set
        // first.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        tv_item_status.setCompoundDrawables(img, null, null, null);

        //设置呼叫状态的背景
        if (clue.getCallStatus() == 1) {
            // Call statuses 1, 2 and 4 each get their own circle; any other value, such as 0 or 3,
            // gets shape_circular_ff0000.
            tv_item_call_status.setBackgroundResource(R.drawable.shape_circular_00ff00);
        } else if (clue.getCallStatus() == 2) {
            tv_item_call_status.setBackgroundResource(R.drawable.shape_circular_ccc);
        } else if (clue.getCallStatus() == 4) {
            tv_item_call_status.setBackgroundResource(R.drawable.shape_circular_fcca00);
        } else {
            tv_item_call_status.setBackgroundResource(R.drawable.shape_circular_ff0000);
        }
        //设置预约时间
        setAppointmentText(clue, tv_item_appointment);

        //电话、姓名为空则显示流水号
        if (StringUtils.isEmpty(clue.getName()) || StringUtils.isEmpty(clue.getPhone())) {
            tv_item_serial_number.setVisibility(View.VISIBLE);
            tv_item_name.setVisibility(View.GONE);
            tv_item_phone.setVisibility(View.GONE);
            // Shows the name if present, else the phone, else the serial number. An empty name
            // with a phone shows the phone, a name with an empty phone shows the name, and both
            // empty shows the serial number.
            tv_item_serial_number.setText(StringUtils.isEmpty(clue.getName()) ? (StringUtils.isEmpty(clue.getPhone()) ? clue.getSerialNumber() : clue.getPhone()) : clue.getName());
        } else {
            tv_item_name.setText(clue.getName());
            tv_item_phone.setText(clue.getPhone());
            tv_item_serial_number.setVisibility(View.GONE);
            tv_item_name.setVisibility(View.VISIBLE);
            tv_item_phone.setVisibility(View.VISIBLE);
        }
    }

    //设置预约时间
    private void setAppointmentText(ClueBean clue, TextView tv_item_appointment_time) {
        // A null time leaves the row's text and colour untouched. Before today's midnight, the
        // date and time show in color_ff0000; after the tv_time7 tag, only the date shows. Before
        // tomorrow's midnight, the time shows in color_ff0000 once past, otherwise color_fcca00.
        // The next day's times show in color_fcca00, and anything else in color_666666.
        if (clue.getAppointmentTime() != null) {
            if(clue.getAppointmentTime() < (long)tv_time1_value.getTag()) {   //逾期预约时间
                tv_item_appointment_time.setText("截止 " + DateUtils.formatDateTime(clue.getAppointmentTime()));
                tv_item_appointment_time.setTextColor(ViewUtils.getColor(R.color.color_ff0000));
            } else if(clue.getAppointmentTime() > (long)tv_time7_value.getTag()) {   //晚于最后一个时间段的起点
                tv_item_appointment_time.setText("截止 " + DateUtils.formatDate(clue.getAppointmentTime()));
                tv_item_appointment_time.setTextColor(ViewUtils.getColor(R.color.color_666666));
            } else if(clue.getAppointmentTime() < (long)tv_time2_value.getTag()) {   //今天
                tv_item_appointment_time.setText("截止 " + DateUtils.formatTime(clue.getAppointmentTime()));
                if(clue.getAppointmentTime() < System.currentTimeMillis())
                    tv_item_appointment_time.setTextColor(ViewUtils.getColor(R.color.color_ff0000));
                else
                    tv_item_appointment_time.setTextColor(ViewUtils.getColor(R.color.color_fcca00));
            } else if(clue.getAppointmentTime() < (long)tv_time3_value.getTag()) {   //明天
                tv_item_appointment_time.setText("截止 " + DateUtils.formatTime(clue.getAppointmentTime()));
                tv_item_appointment_time.setTextColor(ViewUtils.getColor(R.color.color_fcca00));
            } else {
                tv_item_appointment_time.setText("截止 " + DateUtils.formatTime(clue.getAppointmentTime()));
                tv_item_appointment_time.setTextColor(ViewUtils.getColor(R.color.color_666666));
            }
        }
    }

    //打开线索详情
    private void openDetailFragment(int position) {
        pendingArgs = new Bundle();
        // The clue goes out under fragment_params, the same key onResume reads from this
        // fragment's arguments to receive the edited clue.
        pendingArgs.putSerializable("fragment_params", displayClues.get(position));
        pendingArgs.putSerializable("fragment_params_class", hostFragment.getClass());
        startPageWithTransition(ClueDetailFragment.class, pendingArgs, 1, 1);
    }

    //将数据集合按日期分类
    private void distributeClues(ArrayList<ClueBean> datalist) {
        // All seven buckets are emptied first, so each call rebuilds them from datalist alone,
        // keeping its order. Each clue goes to the first bucket whose tag bound exceeds its time,
        // and clues without a time are skipped. For example, tomorrow 10:00 is not below today's
        // or tomorrow's midnight but is below the day after's, so it lands in dayThreeClues.
        overdueClues.clear();
        todayClues.clear();
        dayThreeClues.clear();
        dayFourClues.clear();
        dayFiveClues.clear();
        daySixClues.clear();
        laterClues.clear();
        for (int i = 0; i < datalist.size(); i++) {
            if (datalist.get(i).getAppointmentTime() != null) {
                if(datalist.get(i).getAppointmentTime() < (long)tv_time1_value.getTag()) {   //逾期预约时间
                    overdueClues.add(datalist.get(i));
                } else if(datalist.get(i).getAppointmentTime() < (long)tv_time2_value.getTag()) {   //今天
                    todayClues.add(datalist.get(i));
                } else if(datalist.get(i).getAppointmentTime() < (long)tv_time3_value.getTag()) {   //明天
                    dayThreeClues.add(datalist.get(i));
                } else if(datalist.get(i).getAppointmentTime() < (long)tv_time4_value.getTag()) {
                    dayFourClues.add(datalist.get(i));
                } else if(datalist.get(i).getAppointmentTime() < (long)tv_time5_value.getTag()) {
                    dayFiveClues.add(datalist.get(i));
                } else if(datalist.get(i).getAppointmentTime() < (long)tv_time6_value.getTag()) {
                    daySixClues.add(datalist.get(i));
                } else {
                    laterClues.add(datalist.get(i));
                }
            }
        }
    }

    //查询列表数据
    private void requestAppointments() {
        // Nothing is returned here; onEventMainThread handles MarketingEvent results whose method
        // is clue_appointment.
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).clueAppointment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MarketingEvent event) {
        // Every event, whatever its code, dismisses the loading dialog and stops the refresh
        // animation.
        dismissLoadingDialog();
        xrefresh_appointment_main.stopRefresh();
        if (event.getCode() == -1) { //网络错误
            // On a network error, if the no-network view is hidden and data is already shown, only
            // checkNetwork is called and the list stays. Otherwise the no-network view appears.
            if(getNoNetworkVisibility() == View.GONE && allClues.size() > 0)
                checkNetwork();
            else
                setNoNetworkVisibility(View.VISIBLE);
         } else {
            setNoNetworkVisibility(View.GONE);
            if (event.getCode() == 0 && "clue_appointment".equals(event.getMethod())) {
                // allClues is replaced wholesale. An empty result clears the buckets and resets
                // the counts to 0 with empty colours, then returns before distributeClues.
                allClues.clear();
                allClues.addAll(event.getClues());
                if (allClues == null || allClues.size() == 0) {
                    rl_public_no_data.setVisibility(View.VISIBLE);
                    //清空旧数据
                    overdueClues.clear();
                    todayClues.clear();
                    dayThreeClues.clear();
                    dayFourClues.clear();
                    dayFiveClues.clear();
                    daySixClues.clear();
                    laterClues.clear();
                    //重新刷新数据显示
                    updateCounts();
                    return;
                }
                //根据预约时间将数据分类放到相应的集合中
                distributeClues(allClues);
                //保持当前选中的时间段
                onClickTime(getSelectedTimeView());
                //更新数量和字体颜色
                updateCounts();
            } else if (event.getCode() == 0 && "clue_call".equals(event.getMethod())) {
                pendingArgs = new Bundle();
                // clickedPosition must still be a valid index into displayClues, as set by
                // onItemClick or the detail icon.
                pendingArgs.putSerializable("fragment_params_consumer", displayClues.get(clickedPosition));
                pendingArgs.putSerializable("fragment_params_class", hostFragment.getClass());
                startPageWithTransition(ClueCallFragment.class, pendingArgs, 1, 1);
            }
        }
    }
}
