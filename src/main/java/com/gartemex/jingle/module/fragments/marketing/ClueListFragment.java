/*
 * Shows the clues of one outbound call task, or of a CRM reminder, in a pull-to-refresh list with
 * three filter popups. initTitleBar reads the task or reminder and any preset filters from the
 * arguments, then starts the first load. Refresh, load-more, filter choices and retry all go
 * through loadTaskClues or loadRemindClues, and their results arrive later as a MarketingEvent
 * handled in onEventMainThread. pageIndex and filterOperate are the shared state: pageIndex is the
 * item offset sent with each request, and it decides whether a result replaces or extends the
 * clues list. Tapping a row opens its details, the row's icon starts a call, and leaving returns
 * to the calling page.
 */
package com.gartemex.jingle.module.fragments.marketing;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.popmenu.FilterPopupWindow;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.NetworkUtil;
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
import com.gartemex.jingle.module.entity.bean.CrmRemind;
import com.gartemex.jingle.module.entity.bean.TaskBean;
import com.gartemex.jingle.module.entity.event.MarketingEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.basefrag.ClueCallOutFragment;
import com.gartemex.jingle.module.fragments.basefrag.ClueCallOutListener;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 线索列表
 */
public class ClueListFragment extends ClueCallOutFragment implements ListItemBinder<ClueBean>, ClueCallOutListener {

    /**
     * These fields are filled by ClueListFragment$$ViewBinder.bind and set back to null by its
     * unbind.
     */
    @Bind(R.id.tv_clue_status_filter)
    TextView tv_clue_status_filter;
    @Bind(R.id.tv_phone_status_filter)
    TextView tv_phone_status_filter;
    @Bind(R.id.tv_call_count_filter)
    TextView tv_call_count_filter;
    @Bind(R.id.view_line)
    View view_line;
    @Bind(R.id.lv_sale_clue)
    ListView lv_sale_clue;
    @Bind(R.id.pcfl_sale_clue_main)
    XRefreshView xr_sale_clue_main;
    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;
    @Bind(R.id.tv_public_no_data)
    TextView tv_public_no_data;

    // 当前Fragment
    private JingleBaseFragment self = this;

    // 任务线索列表数据
    private ArrayList<ClueBean> clues;
    /**
     * Created once in initTitleBar with clues as its items; every change to clues in this class is
     * followed by notifyDataSetChanged or setItems.
     */
    private BaseListAdapter<ClueBean> clueAdapter;

    /**
     * Labels loaded from resource arrays in initTitleBar. Index 0 is shown with the column's
     * default label instead of its own text. A selected index is also used directly in
     * phoneStatusCodes or clueStatusCodes, so each label array must line up with its code array.
     */
    private String[] clueStatusItems;
    private String[] phoneStatusItems;
    private String[] callCountItems;

    // 拨打状态对应code
    private int[] phoneStatusCodes = {0, 2, 5, 4, 1, 3};
    // 线索状态对应code
    private int[] clueStatusCodes = {0, 2, 6, 4, 3};

    // 返回的上级页面
    private Class paramsClass;
    /**
     * An item offset, not a page number: 0 for a fresh load and the adapter's current count for
     * load-more, so after 20 loaded items the next request starts at 20.
     */
    private int pageIndex;
    /**
     * Each entry holds a selected index, with 0 meaning no filter; the array comes from the
     * arguments or defaults to {0, 0, 0}.
     */
    private int[] filterOperate;// 筛选操作 [0] 线索状态 [1] 拨打状态 [2] 呼叫次数

    /**
     * Footer that reports how many further clues were withdrawn; onEventMainThread creates it only
     * while the list has no footer.
     */
    private TextView noDataFooter;

    private TaskBean taskBean;// 外呼任务bean
    private CrmRemind crmRemind;//crm过来的任务bean
    private Bundle arguments;
    /**
     * Width of one filter column, computed at the end of initTitleBar and passed to each filter
     * popup.
     */
    private int filterWidth;

    /**
     * Hides the base title bar, because initData sets up the layout's own CommonTitle.
     */
    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    /**
     * Inflates the layout and gives its title a back icon and a search icon, with this fragment as
     * click handler; the title_leftLayout and title_rightLayout cases of onDebouncedClick handle
     * those taps.
     */
    @Override
    public void initData() {
        rootView = ViewUtils.inflate(R.layout.fragment_marketing_clue);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_clue);
        commonTitle.showLeftAndRightIcons(R.string.clue_title, R.mipmap.btn_pub_title_back, R.mipmap.btn_pub_title_search, this);
    }

    /**
     * Registers the refresh callbacks and the back-press handler, and shows the no-network layer
     * when a load cannot succeed. onResume calls this only while resumed is false.
     */
    @Override
    public void initListeners() {
        SalesClueManager.getInstance().setupXRefreshView(xr_sale_clue_main, new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // A refresh restarts from offset 0, so onEventMainThread replaces the list with
                // the result; the reminder source is used whenever crmRemind is set.
                pageIndex = 0;
                if (crmRemind != null) {
                    loadRemindClues();
                } else {
                    loadTaskClues();
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Load-more continues from the number of items already shown, so the result is
                // appended; with an empty list this is 0 and the result replaces it.
                pageIndex = clueAdapter.getCount();
                if (crmRemind != null) {
                    loadRemindClues();
                } else {
                    loadTaskClues();
                }
            }
        });
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // Hardware back takes the same path as the title's back button.
                onFinish();
            }
        });
        // The no-network layer is shown only when nothing is loaded yet, so a list already on
        // screen stays visible.
        if (!AppContext.hasPermission(Manifest.permission.INTERNET) || !NetworkUtil.isNetworkAvailable(ViewUtils.getContext())) {
            if (clues == null || clues.size() == 0) {
                setNoNetworkVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets up the list, the filter labels and the request state, then starts the first load.
     * Arguments must be present, or the fragment returns to the previous page at once.
     * "fragment_params" is taken as a TaskBean when it is one and as a CrmRemind otherwise, and
     * this choice decides which loader every later request uses.
     */
    @Override
    public void initTitleBar() {
        // clues and clueAdapter are kept if they already exist, so items already loaded survive a
        // second call.
        if (clues == null) {
            clues = new ArrayList<ClueBean>();
        }
        if (clueAdapter == null) {
            clueAdapter = new BaseListAdapter<ClueBean>(AppContext.getContext(), R.layout.listitem_task_clue, this, clues);
            clueAdapter.setAnimations(R.anim.animation_list_up, R.anim.animation_list_down);
            // Hands the adapter's scrollListener to the refresh view so that list scrolling
            // reaches the adapter.
            xr_sale_clue_main.setOnAbsListViewScrollListener(clueAdapter.scrollListener);
        }
        lv_sale_clue.setAdapter(clueAdapter);
        clueStatusItems = getResources().getStringArray(R.array.clue_filter);
        phoneStatusItems = getResources().getStringArray(R.array.clue_phone_status_filter);
        callCountItems = getResources().getStringArray(R.array.clue_call_count_filter);
        arguments = getArguments();
        if (arguments == null) {
            onFinish();
            return;
        }
        if (arguments.getSerializable("fragment_params_class") != null) {
            this.paramsClass = (Class) arguments.getSerializable("fragment_params_class");
        }
        if (arguments.getSerializable("fragment_params") instanceof TaskBean) {
            this.taskBean = (TaskBean) arguments.getSerializable("fragment_params");
        } else {
            this.crmRemind = (CrmRemind) arguments.getSerializable("fragment_params");
        }
        this.filterOperate = (int[]) arguments.getSerializable("fragment_params_operate");
        // 默认不筛选
        if (filterOperate == null) filterOperate = new int[]{0, 0, 0};
        // The dialog is dismissed in onEventMainThread, or directly in loadRemindClues when the
        // reminder has no clue ids.
        ensureLoadingDialog();
        if (crmRemind != null) {
            loadRemindClues();
        } else {
            loadTaskClues();
        }
        // Index 0 shows the column's default label and any other index shows the chosen label; a
        // preset such as {0, 1, 0} shows phoneStatusItems[1] in the phone status label.
        tv_call_count_filter.setText(filterOperate[2] == 0 ? "呼叫次数" : callCountItems[filterOperate[2]]);
        tv_clue_status_filter.setText(filterOperate[0] == 0 ? "线索状态" : clueStatusItems[filterOperate[0]]);
        tv_phone_status_filter.setText(filterOperate[1] == 0 ? "拨打状态" : phoneStatusItems[filterOperate[1]]);
        // 设置筛选项是否可用
        if (phoneStatusCodes[filterOperate[1]] == phoneStatusCodes[1]) {
            // The codes are distinct, so this holds only for phone status index 1 (code 2). The
            // other two filters are then locked, which matches the requests: they send 0 for both
            // in that case.
            tv_clue_status_filter.setEnabled(false);
            tv_call_count_filter.setEnabled(false);
        }
        // getWidth gives pixels, and three columns share the width less 30dp; for example (1080 -
        // 90) / 3 = 330 px at 3x density.
        filterWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        filterWidth = (filterWidth - ViewUtils.dpToPx(30)) / 3;
    }

    /**
     * When resumed is already true, this only resets the flag. Otherwise it sets up listeners and
     * applies any ClueBean found under fragment_params: the clue with the same id is replaced, or
     * dropped when the bean's serial number is empty. The arguments are then cleared so the same
     * bean is not applied on the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!resumed) {
            initListeners();
            // 刷新线索列表
            arguments = getArguments();
            if (arguments != null) {
                Serializable serializable = arguments.getSerializable("fragment_params");
                if (serializable != null && serializable instanceof ClueBean) {
                    ClueBean clueBean = (ClueBean) serializable;
                    String id = clueBean.getId();
                    int index = -1;

                    // Linear search by id, where the first match wins; index stays -1 when nothing
                    // matches, and the list is left as it was.
                    for (int i = 0; i < clues.size(); i++) {
                        ClueBean clue = clues.get(i);
                        if (id.equals(clue.getId())) {
                            index = i;
                            break;
                        }
                    }

                    if (index != -1) {
                        if (StringUtils.isEmpty(clueBean.getSerialNumber())) {
                            clues.remove(index);
                        } else {
                            clues.set(index, clueBean);
                        }
                        clueAdapter.notifyDataSetChanged();
                    }
                    arguments.clear();
                }
                // Runs whenever arguments exist, even without a ClueBean, and hands the current
                // list to the adapter again.
                clueAdapter.setItems(clues);
            }
        } else {
            resumed = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        xr_sale_clue_main.stopRefresh();
        xr_sale_clue_main.stopLoadMore();
    }

    /**
     * 关闭Fragment并返回上级页面
     */
    private void onFinish() {
        // Back never passes the task bean along; only the error path in onEventMainThread does.
        startTaskFragment(false);
    }

    /**
     * 返回上级页面
     *
     * @param fromCallCamera 是否把任务bean传给上级页面
     */
    private void startTaskFragment(boolean fromCallCamera) {
        // Only the call-camera path builds a Bundle, holding taskBean under fragment_logo;
        // otherwise params is null.
        Bundle params = fromCallCamera ? new Bundle() : null;
        if (fromCallCamera) params.putSerializable("fragment_logo", taskBean);
        // Without a recorded parent class, the target is TaskFragment.
        startPageWithTransition(paramsClass == null ? TaskFragment.class : paramsClass, params, 1, 2);
        setNoNetworkVisibility(View.GONE);
        // After navigating, removes this class's entry from the activity's fragmentCache.
        getBaseActivity().fragmentCache.removeCachedFragment(ClueListFragment.class);
    }


    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()) {
            // Retry reloads with the current pageIndex and filters, and only when checkNetwork
            // reports a connection.
            case R.id.tv_no_network_try: // 无网络重试
                if (checkNetwork()) {
                    if (crmRemind != null) {
                        loadRemindClues();
                    } else {
                        loadTaskClues();
                    }
                }
                break;
            case R.id.title_leftLayout: // 返回时关闭Fragment
                onFinish();
                break;
            case R.id.title_rightLayout: // 跳转搜索线索页面
                // The search page gets this class under fragment_params_class. It also gets either
                // the reminder under fragment_params_operate with its task id as a string, or the
                // task id under fragment_params_sec.
                arguments = new Bundle();
                arguments.putSerializable("fragment_params_class", self.getClass());
                if (crmRemind != null) {
                    arguments.putSerializable("fragment_params_operate", crmRemind);
                    arguments.putString("fragment_params", crmRemind.getTaskId() + "");
                } else {
                    arguments.putString("fragment_params_sec", taskBean.getId());
                }
                startPageWithTransition(ClueSearchFragment.class, arguments, 1, 1);
                break;
        }
    }

    /**
     * 线索状态筛选
     */
    @OnClick(R.id.tv_clue_status_filter)
    void filter() {
        // The label stays selected while the popup is open; the dismiss listener clears it.
        tv_clue_status_filter.setSelected(true);
        // The int pair is filterWidth and 15dp; the second value grows by one filterWidth for the
        // phone status popup and by two for the call count popup.
        FilterPopupWindow filterPopupWindow = new FilterPopupWindow(getActivity(), view_line, clueStatusItems, new int[]{filterWidth, ViewUtils.dpToPx(15)}, new SelectCallback() {
            @Override
            public void onSelect(String selectItem) {
            }

            @Override
            public void onSelectAt(String selectItem, int selectAt) {
                // 更新filter并加载数据列表
                tv_clue_status_filter.setText(selectItem.equals("全部") ? "线索状态" : selectItem);
                // pageIndex is set to 0 here before startRefresh, so the next result replaces the
                // list.
                filterOperate[0] = selectAt;
                pageIndex = 0;
                xr_sale_clue_main.startRefresh();
            }
        });
        // Marks the current choice, showing index 0 as the '全部' item.
        filterPopupWindow.setSelectedItem(filterOperate[0] == 0 ? "全部" : clueStatusItems[filterOperate[0]]);
        filterPopupWindow.setItemBackgrounds(R.drawable.selector_round_top_afc6fe, R.drawable.selector_round_bottom_afc6fe, R.drawable.selector_round_normal_afc6fe);
        filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_clue_status_filter.setSelected(false);
            }
        });
    }

    /**
     * 拨打状态筛选
     */
    @OnClick(R.id.tv_phone_status_filter)
    void phoneStatusFilter() {
        tv_phone_status_filter.setSelected(true);
        // Second column: the second value is filterWidth + 15dp, for example 375 px with
        // filterWidth 330 and 15dp = 45 px.
        FilterPopupWindow filterPopupWindow = new FilterPopupWindow(getActivity(), view_line, phoneStatusItems, new int[]{filterWidth, filterWidth + ViewUtils.dpToPx(15)}, new SelectCallback() {
            @Override
            public void onSelect(String selectItem) {
            }

            @Override
            public void onSelectAt(String selectItem, int selectAt) {
                // 更新filter并加载数据列表
                tv_phone_status_filter.setText(selectItem.equals("全部") ? "拨打状态" : selectItem);
                filterOperate[1] = selectAt;
                pageIndex = 0;
                xr_sale_clue_main.startRefresh();
            }
        });
        filterPopupWindow.setSelectedItem(filterOperate[1] == 0 ? "全部" : phoneStatusItems[filterOperate[1]]);
        filterPopupWindow.setItemBackgrounds(R.drawable.selector_round_top_afc6fe, R.drawable.selector_round_bottom_afc6fe, R.drawable.selector_round_normal_afc6fe);
        filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismiss, with or without a selection. If the label equals
                // phoneStatusItems[1], the other two filters are locked, the same rule
                // initTitleBar applies to a preset.
                tv_phone_status_filter.setSelected(false);
                // 选中拨打状态第二项时，线索状态和呼叫次数项不可选
                if (phoneStatusItems[1].equals(tv_phone_status_filter.getText().toString())) {
                    tv_clue_status_filter.setEnabled(false);
                    tv_call_count_filter.setEnabled(false);
                } else {
                    // Re-enables the two filters only when they are locked, and leaves them
                    // untouched otherwise.
                    if (!tv_clue_status_filter.isEnabled()) {
                        tv_clue_status_filter.setEnabled(true);
                        tv_call_count_filter.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * 呼叫次数筛选
     */
    @OnClick(R.id.tv_call_count_filter)
    void callCountFilter() {
        tv_call_count_filter.setSelected(true);
        // Third column: the second value is 2 * filterWidth + 15dp, for example 705 px with
        // filterWidth 330 and 15dp = 45 px.
        FilterPopupWindow filterPopupWindow = new FilterPopupWindow(getActivity(), view_line, callCountItems, new int[]{filterWidth, filterWidth * 2 + ViewUtils.dpToPx(15)}, new SelectCallback() {
            @Override
            public void onSelect(String selectItem) {
            }

            @Override
            public void onSelectAt(String selectItem, int selectAt) {
                // 更新filter并加载数据列表
                tv_call_count_filter.setText(selectItem.equals("全部") ? "呼叫次数" : selectItem);
                // Stored even while the phone status index is 1, but requests send 0 for call
                // count until that filter changes.
                filterOperate[2] = selectAt;
                pageIndex = 0;
                xr_sale_clue_main.startRefresh();
            }
        });
        filterPopupWindow.setSelectedItem(filterOperate[2] == 0 ? "全部" : callCountItems[filterOperate[2]]);
        filterPopupWindow.setItemBackgrounds(R.drawable.selector_round_top_afc6fe, R.drawable.selector_round_bottom_afc6fe, R.drawable.selector_round_normal_afc6fe);
        filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_call_count_filter.setSelected(false);
            }
        });

    }

    /**
     * 进入线索详情
     */
    @OnItemClick(R.id.lv_sale_clue)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past clues.size() are ignored; this covers the footer view's row.
        if (position >= clues.size()) return;
        arguments = new Bundle();
        // The details page gets the clue, plus this class under fragment_params_class.
        arguments.putSerializable("fragment_params", clues.get(position));
        arguments.putSerializable("fragment_params_class", self.getClass());
        startPageWithTransition(ClueDetailFragment.class, arguments, 1, 1);
    }

    /**
     * 加载crm推送的线索列表
     */
    private void loadRemindClues() {
        // A reminder without clue ids sends no request, so the loading dialog and both indicators
        // are stopped here instead of in onEventMainThread.
        if (!StringUtils.isEmpty(crmRemind.getSaleclueIds())) {
            // Arguments are the task id as a string, the offset, the clue status code, the phone
            // status code, the raw call count index and the reminder. With phone status index 1,
            // clue status and call count are sent as 0: filterOperate {2, 3, 0} sends 6, 4, 0,
            // while {2, 1, 3} sends 0, 2, 0.
            ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).clueList(crmRemind.getTaskId() + "", pageIndex, filterOperate[1] == 1 ? 0 : clueStatusCodes[filterOperate[0]],
                    phoneStatusCodes[filterOperate[1]], filterOperate[1] == 1 ? 0 : filterOperate[2], crmRemind);
        } else {
            dismissLoadingDialog();
            xr_sale_clue_main.stopLoadMore();
            xr_sale_clue_main.stopRefresh();
        }
    }

    /**
     * 加载线索列表
     */
    private void loadTaskClues() {
        // Same request for a task, keyed by taskBean's id and without the reminder.
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).clueList(taskBean.getId(), pageIndex, filterOperate[1] == 1 ? 0 : clueStatusCodes[filterOperate[0]],
                phoneStatusCodes[filterOperate[1]], filterOperate[1] == 1 ? 0 : filterOperate[2]);
    }

    /**
     * Fills one row. The call icon's listener is set again on each bind, so it always uses the
     * position of the clue shown now.
     */
    @Override
    public void onBind(BaseListAdapter.ViewHolder viewHolder, ClueBean item, final int position) {
        final TextView tv_item_name = (TextView) viewHolder.findView(R.id.tv_item_name);
        TextView tv_item_phone = (TextView) viewHolder.findView(R.id.tv_item_phone);
        ImageView iv_item = (ImageView) viewHolder.findView(R.id.iv_item_call);

        // 设置项目参数
        String name = !StringUtils.isEmpty(item.getName()) ? item.getName() : !StringUtils.isEmpty(item.getPhone()) ? item.getPhone() : item.getSerialNumber();
        // The name line falls back from name to phone to serial number; a clue with no name but a
        // phone shows the phone here.
        tv_item_name.setText(name);
        // 呼叫点击事件
        iv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callOutClue(position);
            }
        });

        // 若线索状态不在范围内，则重置为第一个阶段
        if (item.getStatus() < AppConfig.SALES_STAGES[0] || item.getStatus() > AppConfig.SALES_STAGES[5] || item.getStatus() == AppConfig.SALES_STAGES[4]) {
            // Statuses below SALES_STAGES[0], above SALES_STAGES[5] or equal to SALES_STAGES[4]
            // are overwritten on the bean itself, so the change stays in clues.
            item.setStatus(AppConfig.SALES_STAGES[0]);
        }
        // Alpha is reset on each bind. A clue with no phone is then dimmed when it has no calls
        // left or its expiry time, in epoch milliseconds, has passed.
        iv_item.setAlpha(1f);
        if (StringUtils.isEmpty(item.getPhone()) && (item.getRemainCallNumber() == 0 || item.getExpireTime() < System.currentTimeMillis())) {
            iv_item.setAlpha(0.5f);
        }

        // 设置图标
        Drawable nav_up = getResources().getDrawable(R.mipmap.ic_new);
        // setCompoundDrawables draws with the drawable's bounds, so they are set to its minimum
        // size first.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());

        // 设置相关参数
        String tel = StringUtils.isEmpty(item.getPhone()) ? item.getSerialNumber() : item.getPhone();
        // The second line shows the phone, or the serial number when there is none. It is hidden
        // when the name is empty, because the first line then shows that same value.
        tv_item_phone.setText(tel);
        tv_item_phone.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(item.getName())) tv_item_phone.setVisibility(View.GONE);
        // 设置new符号
        if (item.getScanedType() == 1 && crmRemind == null) {
            // The new marker shows only for scanedType 1 outside reminder mode; without the icon
            // the name keeps 5dp of right padding.
            tv_item_name.setCompoundDrawables(null, null, nav_up, null);
            tv_item_name.setPadding(0, 0, 0, 0);
        } else {
            tv_item_name.setCompoundDrawables(null, null, null, null);
            tv_item_name.setPadding(0, 0, ViewUtils.dpToPx(5), 0);
        }
    }


    /**
     * 呼叫线索
     */
    private void callOutClue(final int position) {
        // When the call flow reports clue_deleted or clue_allocated, the clue at the captured
        // position is removed and the adapter is refreshed.
        ApkInstallCallback clueCallOutCallback = new ApkInstallCallback() {
            @Override
            public void install(String result) {
                Logger.logDebug(tag + ":ClueCallOutCallback=" + result);
                // 线索删除或线索被重新分配，更新线索列表
                if ("clue_deleted".equals(result) || "clue_allocated".equals(result)) {
                    clues.remove(position);
                    clueAdapter.notifyDataSetChanged();
                }
            }
        };
        ClueBean clueBean = clues.get(position);
        // Starts the call with the first entry of SOURCE_TYPES, with this fragment as the
        // ClueCallOutListener.
        startCallOut(clueBean.getId(), AppConfig.SOURCE_TYPES[0], clueBean, clueCallOutCallback, this);
    }

    @Override
    public void onCallOutResult(int status, Object item, String phone) {
        // Opens the call page with the clue, the status, the phone and this class under
        // fragment_params_class.
        ClueBean clueBean = (ClueBean) item;
        arguments = new Bundle();
        arguments.putSerializable("fragment_params_consumer", clueBean);
        arguments.putSerializable("fragment_params_class", self.getClass());
        arguments.putInt("fragment_params_sec", status);
        arguments.putString("fragment_params_operate", phone);
        startPageWithTransition(ClueCallFragment.class, arguments, 1, 1);
    }

    @Override
    public void onCallOutEntity(Object item) {
        ClueBean clueBean = (ClueBean) item;
        // 保存外呼线索ID及类型
        PreferenceUtils.putString("sptool_call_sale_clue_id", clueBean.getId());
        PreferenceUtils.putInt("sptool_call_sale_clue_type", 1);
        SalesClueManager.getInstance().dialPhone(getActivity(), clueBean.getPhone());
    }


    /**
     * EventBus事件回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MarketingEvent event) {
        // Every MarketingEvent, whatever its method, first ends the loading dialog and both
        // indicators.
        dismissLoadingDialog();
        xr_sale_clue_main.stopLoadMore();
        xr_sale_clue_main.stopRefresh();
        event.getClass();
        final String method = event.getMethod();

        if ("clue_list".equals(method)) {
            // Code -1 with data on screen and the no-network layer hidden only runs checkNetwork,
            // so the list stays; in any other case the no-network layer is shown.
            if (event.getCode() == -1) {
                if (getNoNetworkVisibility() == View.GONE && clues.size() > 0) {
                    checkNetwork();
                } else {
                    setNoNetworkVisibility(View.VISIBLE);
                }
            } else if (event.getCode() == 25 || event.getCode() == 26) {
                // Codes 25 and 26 show the event's description; its callback returns to the task
                // page with taskBean attached.
                SalesClueManager.getInstance().showMessageWithCallback(getContext(), event.getDescription(), new ApkInstallCallback() {
                    @Override
                    public void install(String s) {
                        startTaskFragment(true);
                    }
                }, "");
            }else {
                // Offset 0 means a refresh or filter change, so the old items are dropped before
                // the new ones are appended.
                if (pageIndex == 0) {
                    clues.clear();
                }
                // A batch of fewer than 20 clues marks the end of data, and 20 or more keeps
                // load-more on; a final batch of exactly 20 therefore allows one more load that
                // comes back empty.
                if (event.getClues().size() < 20) {
                    xr_sale_clue_main.setLoadComplete(true);
                } else {
                    xr_sale_clue_main.setLoadComplete(false);
                    xr_sale_clue_main.setPullLoadEnable(true);
                }
                setNoNetworkVisibility(View.GONE);
                clues.addAll(event.getClues());
                clueAdapter.setItems(clues);
                // With no clues, the empty layer shows (with its own text in reminder mode) and
                // the footer is removed.
                if (clues.size() == 0) {
                    rl_public_no_data.setVisibility(View.VISIBLE);
                    if (crmRemind != null) {
                        tv_public_no_data.setText("亲，本次分配线索已全部被收回或删除");
                    }
                    lv_sale_clue.removeFooterView(noDataFooter);
                } else {
                    rl_public_no_data.setVisibility(View.GONE);
                    // The footer count comes from the first clue's reCount. The footer is added
                    // only while the list has none, so later loads do not update its text.
                    if (clues.get(0).getReCount() != 0 && lv_sale_clue.getFooterViewsCount() == 0) {
                        // 设置额外信息footer
                        noDataFooter = new TextView(getActivity());
                        noDataFooter.setText("另外" + clues.get(0).getReCount() + "条线索已被回收或删除");
                        noDataFooter.setTextSize(13);
                        noDataFooter.setGravity(Gravity.CENTER_HORIZONTAL);
                        noDataFooter.setPadding(0, ViewUtils.dpToPx(30), 0, ViewUtils.dpToPx(10));
                        noDataFooter.setTextColor(ViewUtils.getColor(R.color.color_a9a9a9));
                        lv_sale_clue.addFooterView(noDataFooter);
                    }
                }


            }
        }
    }

}
