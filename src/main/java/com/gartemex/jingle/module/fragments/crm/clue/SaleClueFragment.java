/*
 * Shows a paged list of sales clues with three dropdown filters and single or batch call-out. The
 * list can be scoped to a TaskBean, to no task, or to the clue ids carried by a CrmRemind.
 * initTitleBar reads the arguments, settles filterState and sends the first request. Results
 * arrive as SaleClueEvent on the main thread, where onEventMainThread replaces or extends clueList
 * and switches the empty and no-network views. offset, filterState and remind are shared by the
 * refresh listener, the popups and both request methods. onResume applies clue changes handed back
 * through the arguments.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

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
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.NetworkUtil;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.business.imp.ClueBusiness;
import com.gartemex.jingle.module.call.ApkInstallCallback;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.CrmRemind;
import com.gartemex.jingle.module.entity.bean.SaleClue;
import com.gartemex.jingle.module.entity.bean.TaskBean;
import com.gartemex.jingle.module.entity.event.SaleClueEvent;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.basefrag.ClueCallOutFragment;
import com.gartemex.jingle.module.fragments.basefrag.ClueCallOutListener;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 销售线索列表
 */

public class SaleClueFragment extends ClueCallOutFragment implements ListItemBinder<SaleClue>, ClueCallOutListener {

    /**
     * Filled in by the view binder and set to null again on unbind.
     */
    @Bind(R.id.tv_sale_clue_filter)
    TextView tv_sale_clue_filter;                        // filter by operate status
    @Bind(R.id.tv_phone_status_filter)
    TextView tv_phone_status_filter;                    // filter by call status
    @Bind(R.id.tv_ai_category_filter)
    TextView tv_ai_category_filter;                        // filter by ai category
    @Bind(R.id.pcfl_sale_clue_main)
    XRefreshView pcfl_sale_clue_main;
    @Bind(R.id.lv_sale_clue)
    ListView lv_sale_clue;
    @Bind(R.id.view_sale_clue_filter_line)
    View view_sale_clue_filter_line;
    @Bind(R.id.tv_sale_clue_call_out_batch)
    TextView tv_sale_clue_call_out_batch;
    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;
    @Bind(R.id.tv_public_no_data)
    TextView tv_public_no_data; //无数据显示text
    @Bind(R.id.rl_sale_clue_call_out_batch)
    RelativeLayout rl_sale_clue_call_out_batch;

    /**
     * The filter positions index into these arrays to get the codes that are sent: filterState[0]
     * into clueStatusCodes and filterState[1] into callStatusCodes, so call-status position 2
     * sends 5. Every position a popup can return must be a valid index here.
     */
    private int[] clueStatusCodes = {0, 2, 6, 4, 3};// clue status
    private int[] callStatusCodes = {0, 2, 5, 4, 1, 3};// call status
    private BaseListAdapter<SaleClue> adapter;
    /**
     * Number of clues already loaded, used as the paging start. At 0 the next result replaces
     * clueList instead of being appended to it.
     */
    private int offset;
    private TaskBean taskBean;
    /**
     * Non-null only in reminder mode, where requests go through requestClueListFromPush and the
     * batch call-out bar is hidden.
     */
    private CrmRemind remind;
    private ArrayList<SaleClue> clueList;
    private String[] filterItems;
    private String[] phoneStatusItems;
    private String[] aiCategoryItems;
    private Bundle args;
    private Class callerClass;
    /**
     * Three popup positions in the order clue status, call status, AI category. They default to
     * {0,0,0} and may arrive from the caller under "fragment_params_operate".
     */
    private int[] filterState;
    private int selectedPosition = -1;
    /**
     * Set when leaving for batch call-out, or when a returned clue has id "0"; onResume then
     * reloads from offset 0.
     */
    private boolean needReload = false;
    /**
     * Created only when the list has no footer yet, and removed again when the list becomes empty.
     */
    private TextView footerView;
    /**
     * One third of the screen width less 30dp, used as the popup width and as the column step in
     * the popup offsets.
     */
    private int itemWidth;// filter width of item

    @Override
    public void initViews() {
        // not use title
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // The back and search icons report to this fragment, and their clicks reach
        // onDebouncedClick.
        rootView = ViewUtils.inflate(R.layout.fragment_sale_clue);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_sale_clue);
        commonTitle.showLeftAndRightIcons(R.string.clue_title, R.mipmap.btn_pub_title_back, R.mipmap.btn_pub_title_search, this);
    }

    @Override
    public void initListeners() {
        pcfl_sale_clue_main.setOnClickListener(this);
        SalesClueManager.getInstance().setupXRefreshView(pcfl_sale_clue_main, new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The next page starts after the rows already shown: with 20 loaded, the request
                // uses offset 20.
                offset = adapter.getCount();
                if (remind != null) {
                    requestClueListFromPush();
                } else {
                    requestClueList();
                }
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                // Resetting to 0 makes onEventMainThread clear the list before adding the new
                // page.
                offset = 0;
                if (remind != null) {
                    requestClueListFromPush();
                } else {
                    requestClueList();
                }
            }
        });

        // backpress listen
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                backToDataFragment();
            }
        });

        // no network, show reload layout
        if (AppContext.hasPermission("android.permission.INTERNET")) {
            if (!NetworkUtil.isNetworkAvailable(ViewUtils.getContext()) && (clueList == null || clueList.size() == 0)) {
                setNoNetworkVisibility(View.VISIBLE);
            }
        } else if (clueList == null || clueList.size() == 0) {
            setNoNetworkVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initTitleBar() {
        // The list and adapter are created once and then reused, so the fragment keeps its rows
        // when initTitleBar runs again.
        if (clueList == null) {
            clueList = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new BaseListAdapter<>(ViewUtils.getContext(), R.layout.listitem_task_clue, this, clueList);
            adapter.setAnimations(R.anim.animation_list_up, R.anim.animation_list_down);
            pcfl_sale_clue_main.setOnAbsListViewScrollListener(adapter.scrollListener);
        }
        lv_sale_clue.setAdapter(adapter);

        // filter items
        filterItems = getResources().getStringArray(R.array.clue_filter);
        phoneStatusItems = getResources().getStringArray(R.array.clue_phone_status_filter);
        aiCategoryItems = getResources().getStringArray(R.array.clue_ai_category_filter);

        // data
        args = getArguments();
        // "fragment_params" holds either a CrmRemind, which selects reminder mode, or a TaskBean.
        // Only task mode shows the batch call-out bar.
        if (args != null) {
            callerClass = (Class) args.getSerializable("fragment_params_class");
            filterState = (int[]) args.getSerializable("fragment_params_operate");
            if (args.getSerializable("fragment_params") instanceof CrmRemind) {
                remind = (CrmRemind) args.getSerializable("fragment_params");
                rl_sale_clue_call_out_batch.setVisibility(View.GONE);
            } else {
                taskBean = (TaskBean) args.getSerializable("fragment_params");
                rl_sale_clue_call_out_batch.setVisibility(View.VISIBLE);
            }
        }
        // The dialog is dismissed in onEventMainThread once the response arrives.
        ensureLoadingDialog();
        // Defaults are applied only after the arguments are read, so a filter state passed in by
        // the caller survives.
        if (filterState == null) {
            filterState = new int[]{0, 0, 0};
        }
        if (remind != null) {
            requestClueListFromPush();
        } else {
            requestClueList();
        }
        // Position 0 shows the placeholder title instead of the array's first entry.
        tv_sale_clue_filter.setText(filterState[0] == 0 ? "线索状态" : filterItems[filterState[0]]);
        tv_phone_status_filter.setText(filterState[1] == 0 ? "拨打状态" : phoneStatusItems[filterState[1]]);
        tv_ai_category_filter.setText(filterState[2] == 0 ? "AI类别" : aiCategoryItems[filterState[2]]);
        // Only position 1 maps to code 2, so this test is the same as filterState[1] == 1. That is
        // the case in which the request methods ignore the clue-status filter, so its control is
        // disabled.
        if (callStatusCodes[filterState[1]] == callStatusCodes[1]) {
            tv_sale_clue_filter.setEnabled(false);
        }

        // get item width by screenWidth
        itemWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // For example, a 1080 px wide screen with 30dp at 90 px gives (1080 - 90) / 3 = 330.
        itemWidth = (itemWidth - ViewUtils.dpToPx(30)) / 3;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A SaleClue under "fragment_params" is a clue handed back by a page opened from here. If
        // its id is found, its row is replaced, or removed when the phone is empty; id "0"
        // requests a full reload instead. The arguments are cleared afterwards so the same result
        // is not applied on the next resume.
        args = getArguments();
        if (args != null) {
            Serializable sc = args.getSerializable("fragment_params");
            if (sc != null && sc instanceof SaleClue) {
                SaleClue clue = (SaleClue) sc;
                String id = clue.getId();
                if (!"0".equals(id)) {
                    int position = -1;
                    // A linear scan by id that stops at the first match.
                    for (int i = 0; i < clueList.size(); i++) {
                        if (id.equals(clueList.get(i).getId())) {
                            position = i;
                            break;
                        }
                    }
                    if (position != -1) {
                        if (StringUtils.isEmpty(clue.getPhone())) {
                            clueList.remove(position);
                        } else {
                            clueList.set(position, clue);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    needReload = true;
                }
            }
            args.clear();
        }
        // When the inherited resumed flag is false the listeners are installed again; when it is
        // true, it is only cleared, so the resume after that one reinstalls them.
        if (!resumed) {
            initListeners();
        } else {
            resumed = false;
        }
        if (needReload) {
            needReload = false;
            // Setting offset to 0 makes the reloaded page replace the list rather than append to
            // it.
            offset = 0;
            ensureLoadingDialog();
            requestClueList();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the refresh and load-more states of the refresh view.
        pcfl_sale_clue_main.stopRefresh();
        pcfl_sale_clue_main.stopLoadMore();
    }

    /**
     * back to last page
     */
    private void backToDataFragment() {
        navigateToDataFragment(false);
    }

    /**
     * navigate to last page, DataFragment if no caller class was passed
     */
    private void navigateToDataFragment(boolean hasParam) {
        Bundle bundle = null;
        // With hasParam the target page receives taskBean under "fragment_logo"; otherwise the
        // bundle stays null.
        if (hasParam == true) {
            bundle = new Bundle();
        }
        //附加参数固定:任务Bean
        if (hasParam == true) {
            bundle.putSerializable("fragment_logo", taskBean);
        }

        int animType = 2;
        startPageWithTransition(callerClass == null ? DataFragment.class : callerClass, bundle, 1, animType);
        // This fragment is removed from the activity's fragment cache.
        getBaseActivity().fragmentCache.removeCachedFragment(SaleClueFragment.class);
    }

    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()) {
            case R.id.tv_no_network_try:
                // The retry always goes through requestClueList and only runs when checkNetwork
                // returns true.
                if (checkNetwork()) {
                    requestClueList();
                }
                break;
            case R.id.title_leftLayout:
                backToDataFragment();
                break;
            case R.id.title_rightLayout:
                // 查线索
                args = new Bundle();
                // The search page gets this class to return to and the task. In reminder mode it
                // gets a TaskBean built from the reminder's task id, plus the reminder itself
                // under "fragment_params_operate".
                args.putSerializable("fragment_params_class", getClass());
                args.putSerializable("fragment_params_sec", taskBean);
                if (remind != null) {
                    //如果是查询消息提醒中的线索,把sectaskbean设置为消息提醒中的任务id
                    TaskBean tempTaskBean = new TaskBean();
                    tempTaskBean.setId("" + remind.getTaskId());
                    args.putSerializable("fragment_params_sec", tempTaskBean);
                    args.putSerializable("fragment_params_operate", remind);
                }
                startPageWithTransition(ClueSearchFragment.class, args, 1, 1);
                break;
        }
    }

    @OnClick(R.id.rl_sale_clue_call_out_batch)
    void callOut() {
        // The label is disabled by onEventMainThread while the list is empty, so the tap does
        // nothing then.
        if (tv_sale_clue_call_out_batch.isEnabled()) {
            // When this preference equals 2, a true result from checkTrialLimit stops the
            // call-out. For any other value, checkAgentStatus must return true for the call-out to
            // go ahead.
            if (PreferenceUtils.getInt(AppConfig.PUSH_MESSAGE_TYPES[14], 0) == 2) {
                if (SalesClueManager.getInstance().checkTrialLimit(getActivity())) {
                    return;
                }
            } else {
                if (!SalesClueManager.getInstance().checkAgentStatus(getActivity())) {
                    return;
                }
            }
            Logger.logInfo("SaleClueFragment", "batch call out begin。。。");
            // With both filters at position 0, the log text is "全部+全部".
            String filterValue = filterState[0] == 0 ? "全部" : tv_sale_clue_filter.getText().toString();
            String phoneStatusValue = filterState[1] == 0 ? "全部" : tv_phone_status_filter.getText().toString();
            String logStatus = filterValue + "+" + phoneStatusValue;
            args = new Bundle();
            args.putSerializable("fragment_params_class", getClass());
            args.putString("fragment_params", logStatus);
            args.putString("fragment_params_operate", taskBean == null ? "0" : taskBean.getId());
            // Sends the two mapped status codes plus the raw AI position. For example, filterState
            // {2,1,0} becomes {6,2,0}. Unlike requestClueList, this leaves the clue-status code in
            // place and does not remap the AI position.
            int[] arr = {clueStatusCodes[filterState[0]], callStatusCodes[filterState[1]], filterState[2]};
            args.putIntArray("fragment_params_sec", arr);
            // The list reloads when this page comes back into view.
            needReload = true;
            switchFragment(SaleClueCallOutIndexDetailFragment.class, args, 1);
            Logger.writeLog(SalesClueManager.CLUE_LOG_PATH, "sale clue list fragment click batch call out by status choose:[" + logStatus + "].\n");
        }
    }

    @OnItemClick(R.id.lv_sale_clue)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows at or past the end of clueList, such as the footer added in onEventMainThread, are
        // ignored.
        if (position >= clueList.size()) {
            return;
        }
        selectedPosition = position;
        args = new Bundle();
        args.putSerializable("fragment_params", clueList.get(selectedPosition));
        args.putSerializable("fragment_params_class", getClass());
        // Changes made on the detail page come back through the arguments that onResume reads, so
        // no reload is needed.
        needReload = false;
        startPageWithTransition(SaleClueDetailFragment.class, args, 1, 1);
    }

    @Override
    public void onCallOutEntity(Object item) {
        SaleClue clue = (SaleClue) item;
        // The clue id and type 2 are written to preferences before the call is started on the
        // clue's phone number.
        PreferenceUtils.putString("sptool_call_sale_clue_id", clue.getId());
        PreferenceUtils.putInt("sptool_call_sale_clue_type", 2);
        SalesClueManager.getInstance().startSalesClueCall(getActivity(), clue.getPhone());
    }

    @Override
    public void onCallOutResult(int position, Object item, String operate) {
        SaleClue clue = (SaleClue) item;
        //拨打未接通跳转至 拨打未接通处理界面
        args = new Bundle();
        // The clue is passed under both "fragment_params_consumer" and "fragment_params", together
        // with its list index and the reason string.
        args.putSerializable("fragment_params_consumer", clue);
        args.putSerializable("fragment_params_class", SaleClueFragment.class);
        args.putSerializable("fragment_params", clue);        // 已拨打的号码
        args.putInt("fragment_params_sec", position);        // 执行拨打的下标
        args.putString("fragment_params_operate", operate);    // 未接通原因
        startPageWithTransition(SaleClueCallingFragment.class, args, 1, 1);
        Logger.writeLog(SalesClueManager.CLUE_LOG_PATH, "sale clue list  click not call out by id:[" + clue.getId() + "] phone:[" + clue.getPhone() + "].\n");
    }

    /*
    filter by operate status
     */
    @OnClick(R.id.tv_sale_clue_filter)
    void filter() {
        //此处获取焦点用selected,在popupwindow消失的时候会置为false
        tv_sale_clue_filter.setSelected(true);


        // The second value of the int array grows by itemWidth per column: 15dp here, itemWidth +
        // 15dp for call status, and 2 * itemWidth + 15dp for AI category.
        FilterPopupWindow pop = new FilterPopupWindow(getActivity(), view_sale_clue_filter_line,
                filterItems, new int[]{itemWidth, ViewUtils.dpToPx(15)}, new SelectCallback() {
            @Override
            public void onSelect(String value) {
            }

            @Override
            public void onSelectAt(String filter, int position) {
                // The position is stored and offset reset, then the pull-refresh is started to
                // issue the new request. Picking 全部 brings back the placeholder title.
                tv_sale_clue_filter.setText(filter.equals("全部") ? "线索状态" : filter);
                filterState[0] = position;
                offset = 0;
                pcfl_sale_clue_main.startRefresh();
            }
        });
        //设置点击过滤后选项的selected
        pop.setSelectedItem(filterItems[filterState[0]]);
        pop.setItemBackgrounds(R.drawable.selector_round_top_afc6fe, R.drawable.selector_round_bottom_afc6fe,
                R.drawable.selector_round_normal_afc6fe);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_sale_clue_filter.setSelected(false);
            }
        });
    }

    /**
     * filter by call status
     */
    @OnClick(R.id.tv_phone_status_filter)
    void callStatus() {
        tv_phone_status_filter.setSelected(true);
        FilterPopupWindow pop = new FilterPopupWindow(getActivity(), view_sale_clue_filter_line,
                phoneStatusItems, new int[]{itemWidth, itemWidth + ViewUtils.dpToPx(15)}, new SelectCallback() {
            @Override
            public void onSelect(String value) {
            }

            @Override
            public void onSelectAt(String filter, int position) {
                tv_phone_status_filter.setText(filter.equals("全部") ? "拨打状态" : filter);
                filterState[1] = position;
                offset = 0;
                pcfl_sale_clue_main.startRefresh();
            }
        });
        //设置点击过滤后选项的selected
        pop.setSelectedItem(phoneStatusItems[filterState[1]]);
        pop.setItemBackgrounds(R.drawable.selector_round_top_afc6fe, R.drawable.selector_round_bottom_afc6fe,
                R.drawable.selector_round_normal_afc6fe);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_phone_status_filter.setSelected(false);
                // The test runs on every dismiss and compares the label text with the item at
                // position 1. When they match, the clue-status filter is disabled; otherwise it is
                // enabled again.
                if (phoneStatusItems[1].equals(tv_phone_status_filter.getText().toString())) {
                    tv_sale_clue_filter.setEnabled(false);
                } else {
                    if (!tv_sale_clue_filter.isEnabled()) {
                        tv_sale_clue_filter.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * filter by AI category
     */
    @OnClick(R.id.tv_ai_category_filter)
    void aiCategory() {
        tv_ai_category_filter.setSelected(true);
        FilterPopupWindow pop = new FilterPopupWindow(getActivity(), view_sale_clue_filter_line,
                aiCategoryItems, new int[]{itemWidth, ViewUtils.dpToPx(15) + itemWidth * 2}, new SelectCallback() {
            @Override
            public void onSelect(String value) {
                // do nothing
            }

            @Override
            public void onSelectAt(String filter, int position) {
                tv_ai_category_filter.setText(filter.equals("全部") ? "AI类别" : filter);
                filterState[2] = position;
                offset = 0;
                pcfl_sale_clue_main.startRefresh();
            }
        });
        //设置点击过滤后选项的selected
        pop.setSelectedItem(aiCategoryItems[filterState[2]]);
        pop.setItemBackgrounds(R.drawable.selector_round_top_afc6fe, R.drawable.selector_round_bottom_afc6fe,
                R.drawable.selector_round_normal_afc6fe);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_ai_category_filter.setSelected(false);
            }
        });
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder viewHolder, final SaleClue item, final int position) {
        TextView tv_item_name = (TextView) viewHolder.findView(R.id.tv_item_name);
        final TextView tv_item_phone = (TextView) viewHolder.findView(R.id.tv_item_phone);
        ImageView iv_item_call = (ImageView) viewHolder.findView(R.id.iv_item_call);
        // The name falls back to the phone number when empty. In that case the phone line is
        // hidden so the number is not shown twice.
        tv_item_name.setText(StringUtils.isEmpty(item.getName()) ? item.getPhone() : item.getName());

        iv_item_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is used when the icon is tapped.
                startCallOutAt(position);
            }
        });

        // new mark
        Drawable newMark = getResources().getDrawable(R.mipmap.ic_new);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set from
        // its minimum size.
        newMark.setBounds(0, 0, newMark.getMinimumWidth(), newMark.getMinimumHeight());
        tv_item_phone.setText(item.getPhone());
        tv_item_phone.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(item.getName())) {
            tv_item_phone.setVisibility(View.GONE);
        }
        // The new mark appears only for scanedType 1 outside reminder mode. Without the mark, a
        // 5dp right padding is applied.
        if (item.getScanedType() == 1 && remind == null) {
            tv_item_name.setCompoundDrawables(null, null, newMark, null);
            tv_item_name.setPadding(0, 0, 0, 0);
        } else {
            tv_item_name.setCompoundDrawables(null, null, null, null);
            tv_item_name.setPadding(0, 0, ViewUtils.dpToPx(5), 0);
        }

    }

    private void startCallOutAt(final int position) {
        SaleClue clue = clueList.get(position);
        ApkInstallCallback callback = new ApkInstallCallback() {
            @Override
            public void install(String path) {
                Logger.logDebug(tag + ":ClueCallOutCallback=" + path);
                // Either of these two results removes the row at the captured position.
                if ("clue_deleted".equals(path) || "clue_allocated".equals(path)) { // 已删除、已分配的线索直接移除列表
                    clueList.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        startCallOut(clue.getId(), AppConfig.SOURCE_TYPES[1], clue, callback, this);
    }

    private void requestClueList() {
        // Position 0 sends null, meaning no filter; positions 1 to 7 are sent as they are;
        // position 8 sends 0. A position outside 0 to 8 also leaves null.
        Integer aiCategoryFilter = null;
        if (filterState.length < 4 && filterState[2] >= 0 && filterState[2] < 9) {
            if (filterState[2] == 0) {
                aiCategoryFilter = null;
            } else if (filterState[2] > 7) {
                aiCategoryFilter = 0;
            } else {
                aiCategoryFilter = filterState[2];
            }
        }

        int interceptIndex = 0;
        // Call-status position 1 forces clue-status index 0: filterState {3,1,0} sends clue code 0
        // and call code 2.
        if (filterState[1] == 1) {
            interceptIndex = 0;
        } else {
            interceptIndex = filterState[0];
        }
        // When a task is present, the same request also carries the task id.
        if (taskBean == null) {
            ServiceLocator.getInstance()
                    .createService(ClueBusiness.class, IClueBusiness.class)
                    .saleClueList(offset, clueStatusCodes[interceptIndex], callStatusCodes[filterState[1]], aiCategoryFilter);
        } else {
            ServiceLocator.getInstance()
                    .createService(ClueBusiness.class, IClueBusiness.class)
                    .saleClueList(offset, clueStatusCodes[interceptIndex], callStatusCodes[filterState[1]], aiCategoryFilter, taskBean.getId());
        }
    }

    /*
    从消息提醒中获取的线索
     */
    private void requestClueListFromPush() {
        // No request is sent when the reminder carries no clue ids.
        if (StringUtils.isEmpty(remind.getSaleclueIds())) {
            return;
        }
        Integer aiCategoryFilter = null;
        if (filterState.length < 4 && filterState[2] >= 0 && filterState[2] < 9) {
            if (filterState[2] == 0) {
                aiCategoryFilter = null;
            } else if (filterState[2] > 7) {
                aiCategoryFilter = 0;
            } else {
                aiCategoryFilter = filterState[2];
            }
        }
        int interceptIndex = 0;
        if (filterState[1] == 1) {
            interceptIndex = 0;
        } else {
            interceptIndex = filterState[0];
        }
        String[] ids;
        // A single id without a comma is wrapped in a one-element array.
        if (remind.getSaleclueIds().contains(",")) {
            ids = remind.getSaleclueIds().split(",");
        } else {
            ids = new String[]{remind.getSaleclueIds()};
        }
        ServiceLocator.getInstance()
                .createService(ClueBusiness.class, IClueBusiness.class)
                .salescluesFromMsgPush(offset, clueStatusCodes[interceptIndex], callStatusCodes[filterState[1]], aiCategoryFilter, ids);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SaleClueEvent event) {
        // The dialog and refresh states are stopped first for any SaleClueEvent. The empty-state
        // block at the end also runs for every event, not only "sale_clue_list".
        dismissLoadingDialog();
        pcfl_sale_clue_main.stopRefresh();
        pcfl_sale_clue_main.stopLoadMore();
        if ("sale_clue_list".equals(event.getMethod())) {
            // On code -1 the list is left unchanged. If rows are already shown and the no-network
            // layout is hidden, only checkNetwork runs; otherwise the no-network layout is shown.
            if (-1 == event.getCode()) {
                if (getNoNetworkVisibility() == View.GONE && clueList.size() > 0) {
                    checkNetwork();
                } else {
                    setNoNetworkVisibility(View.VISIBLE);
                }
                return;
            } else if (event.getCode() == 25 || event.getCode() == 26) {
                SalesClueManager.getInstance().showMessageWithCallback(getContext(), event.getDescription(), new ApkInstallCallback() {
                    @Override
                    public void install(String path) {
                        navigateToDataFragment(true);
                    }
                }, "");
                return;
            }
            // On the first page the list is replaced; on later pages the new clues are appended.
            if (offset == 0) {
                clueList.clear();
            }
            if (event.getSaleClues() != null) {
                clueList.addAll(event.getSaleClues());
            }
            setNoNetworkVisibility(View.GONE);
            adapter.setItems(clueList);
            // This counts the whole list, not the last page: 35 rows after a second page still
            // leaves load-more enabled.
            if (clueList.size() < 20) {
                pcfl_sale_clue_main.setLoadComplete(true);
            } else {
                pcfl_sale_clue_main.setLoadComplete(false);
                pcfl_sale_clue_main.setPullLoadEnable(true);
            }
        }

        //是否显示暂无数据
        if (clueList.size() == 0) {
            // With no rows, the batch controls are disabled and the footer is removed. In reminder
            // mode, where the batch bar is hidden, a specific message replaces the default text.
            rl_public_no_data.setVisibility(View.VISIBLE);

            //暂无数据时下方视图无点击事件
            rl_sale_clue_call_out_batch.setEnabled(false);
            tv_sale_clue_call_out_batch.setEnabled(false);
            lv_sale_clue.removeFooterView(footerView);
            if (rl_sale_clue_call_out_batch.getVisibility() == View.GONE) {
                tv_public_no_data.setText("亲本次分配线索已被全部回收或删除");
            }
        } else {
            rl_public_no_data.setVisibility(View.GONE);
            rl_sale_clue_call_out_batch.setEnabled(true);
            tv_sale_clue_call_out_batch.setEnabled(true);
            //listView footer
            if (clueList.get(0).getReCount() != 0) {
                //排除任务线索
                if (rl_sale_clue_call_out_batch.getVisibility() == View.GONE) {
                    if (lv_sale_clue.getFooterViewsCount() == 0) {
                        footerView = new TextView(getActivity());
                        footerView.setText("另外" + clueList.get(0).getReCount() + "条线索已被回收或删除");
                        footerView.setTextSize(13);
                        footerView.setGravity(Gravity.CENTER_HORIZONTAL);
                        footerView.setPadding(0, ViewUtils.dpToPx(30), 0, ViewUtils.dpToPx(10));
                        footerView.setTextColor(ViewUtils.getColor(R.color.color_a9a9a9));
                        lv_sale_clue.addFooterView(footerView);
                    }
                }
            }
        }
    }
}
