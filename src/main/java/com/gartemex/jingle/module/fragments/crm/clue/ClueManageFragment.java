/*
 * Shows a task's sales clues in a pull-to-refresh list, filters them by clue status, call status
 * and stored screening parameters, and lets the user pick clues for distribution or deletion.
 * loadClueList builds a ClueDistributionParams from filterIndexes and the parameters stored in
 * BusinessDatabase, then asks ClueBusiness for a page. The SaleClueEvent handler fills clues, the
 * adapter and the bottom bars. Selection runs in an operating mode with two models, chosen by
 * cb_select_all's state: explicit selectedIds, or select-all with unselectedIds as exclusions.
 * initTitleBar starts the first load, and a task from the arguments must be present before any
 * load.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.gartemex.jingle.common.ui.views.AllSelectCheckBox;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.popmenu.FilterPopupWindow;
import com.gartemex.jingle.common.ui.views.popmenu.PopMenu;
import com.gartemex.jingle.common.util.ScreenInfo;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.StaffBusiness;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.business.imp.ClueBusiness;
import com.gartemex.jingle.module.business.imp.EmployeesBusiness;
import com.gartemex.jingle.module.call.ApkInstallCallback;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.entity.bean.ClueDistributionParams;
import com.gartemex.jingle.module.entity.bean.SaleClue;
import com.gartemex.jingle.module.entity.bean.TaskBean;
import com.gartemex.jingle.module.entity.event.ProfileInfoEvent;
import com.gartemex.jingle.module.entity.event.SaleClueEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 线索管理页
 */
public class ClueManageFragment extends JingleBaseFragment implements ListItemBinder<SaleClue> {
    //--------------------------------筛选--------------------------------
    @Bind(R.id.tv_clue_status_filter)           TextView tv_clue_status_filter;//线索状态筛选
    @Bind(R.id.tv_phone_status_filter)          TextView tv_phone_status_filter;//通话状态筛选
    @Bind(R.id.cb_screening_filter)     CheckBox cb_screening_filter;//筛选
    /**
     * Pull-to-refresh wrapper around lv_sale_clue; its refresh and load-more callbacks, set in
     * initListeners, drive paging.
     */
    @Bind(R.id.pcfl_sale_clue_main)     XRefreshView pcfl_sale_clue_main;//列表
    @Bind(R.id.lv_sale_clue)    ListView lv_sale_clue;//列表
    /**
     * Both status filter popups are opened with view_line as their anchor.
     */
    @Bind(R.id.view_line)   View view_line;

    //--------------------------------列表--------------------------------
    @Bind(R.id.rl_public_no_data)           RelativeLayout      rl_public_no_data;//无数据显示
    @Bind(R.id.cb_select_all)               AllSelectCheckBox   cb_select_all;//全选checkBox
    @Bind(R.id.ll_manage_bottom_first)      LinearLayout        ll_manage_bottom_first;//默认底部
    @Bind(R.id.tv_manage_distribution)      TextView            tv_manage_distribution;//默认状态分配
    @Bind(R.id.tv_manage_del)               TextView            tv_manage_del;//默认状态删除
    @Bind(R.id.ll_manage_bottom_second)     LinearLayout        ll_manage_bottom_second;//操作状态底部
    @Bind(R.id.tv_operation_exec)           TextView            tv_operation_exec;//操作确定

    /**
     * Loaded from resources in initTitleBar. Index 0 is treated as the no-filter entry, and the
     * same index picks a code from statusCodes.
     */
    private String[] clueStatusNames;//线索状态数组显示
    private String[] phoneStatusNames;//通话状态数组显示
    private ClueScreeningFilter screeningFilter;
    private BaseListAdapter<SaleClue> adapter;
    private Bundle bundle;
    /**
     * Slot 0 holds the clue-status index and slot 1 the call-status index; both start at 0 in
     * initTitleBar.
     */
    private int[] filterIndexes;//记录当前选择的索引
    /**
     * Maps a call-status popup index to the code sent in requests; for example, index 2 sends 5.
     * An index past the end of this array throws, so it must cover every entry of
     * phoneStatusNames.
     */
    private int[] callStatusCodes = new int[]{0, 2, 5, 4, 1, 3};
    /**
     * Maps a clue-status index to the code sent; for example, index 2 sends 6. Requests use index
     * 0 whenever call-status index 1 is chosen.
     */
    private int[] statusCodes = new int[]{0, 2, 6, 4, 3};
    /**
     * Row offset of the next page. It is 0 after a refresh or filter change and equals the
     * adapter's current count on load-more.
     */
    private int offset;
    private ArrayList<SaleClue> clues = new ArrayList<>();
    private ArrayList<ProfileInfo> profileInfos = new ArrayList<>();
    /**
     * Row of the clue last opened in the detail page, -1 until then. onResume applies a returned
     * clue only while this is a valid index of clues.
     */
    private int clickedPosition = -1;
    private int itemWidth;
    private AlertDialog dialog = null;
    /**
     * True while the distribute/delete selection mode is active. Item taps then toggle selection
     * instead of opening details, and onBind shows the selection marks.
     */
    private boolean operating = false;
    /**
     * Used while cb_select_all is in the NONE state.
     */
    private List<String> selectedIds = new ArrayList<>();//选中的线索Id
    /**
     * Used in ALL_SELECT and UN_ALL_SELECT. Every matching clue counts as selected except these
     * ids, so a selection can cover rows that were never loaded.
     */
    private List<String> unselectedIds = new ArrayList<>();//全选状态下取消选中的线索Id
    /**
     * Count of matching clues reported by the last list event. It decides when a selection covers
     * everything and gives the count in select-all modes.
     */
    private int total = 0;
    private ClueDistributionParams filterParams;//筛选参数
    /**
     * Sent as the first flag on loads. onResume sets it to null on its first branch, so later
     * requests send null.
     */
    private Integer firstPage = 1;//首次请求数据成功后，如果再请求，设为null
    /**
     * Read from the arguments. Loading, deleting and distributing all call task.getId(), so it
     * must be set before any of them.
     */
    private TaskBean task;//数据任务
    /**
     * Page to return to; when null, navigateDelayed goes to DataFragment.
     */
    private Class fragmentClass;

    @Override
    public void initViews() {
        // The inflated layout carries its own CommonTitle, so the base title bar is hidden.
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // Inflates the layout here and passes this fragment as the title's listener;
        // onDebouncedClick handles the title_leftLayout and title_rightLayout ids.
        rootView = ViewUtils.inflate(R.layout.fragment_clue_manage);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_clue);
        commonTitle.showLeftAndRightIcons(R.string.clue_pool_title, R.mipmap.btn_pub_title_back,
                R.mipmap.btn_pub_title_search, this);
    }

    @Override
    public void initListeners() {
        pcfl_sale_clue_main.setOnClickListener(this);
        SalesClueManager.getInstance().setupXRefreshView(pcfl_sale_clue_main, new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Load-more continues after the rows already shown; for example, 40 rows in the
                // adapter request offset 40.
                offset = adapter.getCount();
                loadClueList();
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                // A refresh restarts at offset 0 and drops any selection, because the reloaded
                // rows may no longer contain the selected ids.
                offset = 0;
                cb_select_all.setAllCheckState(AllSelectCheckBox.SelectState.NONE);//刷新时还原全选状态
                selectedIds.clear();
                unselectedIds.clear();
                adapter.notifyDataSetChanged();
                loadClueList();
            }
        });
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // Back press leaves through the same delayed navigation as the title's back icon.
                // The cast above requires the host activity to be MainActivity.
                onFinish();
            }
        });
    }

    /**
     * Requests the staff list, sets up the list adapter, filter texts and arguments, then starts
     * the first load.
     */
    @Override
    public void initTitleBar() {
        //先拉取人员列表
        ServiceLocator.getInstance().createService(
                EmployeesBusiness.class, StaffBusiness.class
        ).getStaffList();
        //设置适配器
        if (adapter == null) {
            // Created only on the first call; later calls reattach the same adapter, which is
            // built over the clues list itself.
            adapter = new BaseListAdapter<SaleClue>(ViewUtils.getContext(), R.layout.listitem_task_clue, this, clues);
            adapter.setAnimations(R.anim.animation_list_up, R.anim.animation_list_down);
            pcfl_sale_clue_main.setOnAbsListViewScrollListener(adapter.scrollListener);
        }
        lv_sale_clue.setAdapter(adapter);
        clueStatusNames = getResources().getStringArray(R.array.clue_filter);
        phoneStatusNames = getResources().getStringArray(R.array.clue_phone_status_filter);
        // Both filters start at index 0, so the two texts show their placeholders.
        filterIndexes = new int[]{0, 0, 0};
        tv_clue_status_filter.setText(filterIndexes[0] == 0 ? "线索状态" : clueStatusNames[filterIndexes[0]]);
        tv_phone_status_filter.setText(filterIndexes[1] == 0 ? "拨打状态" : phoneStatusNames[filterIndexes[1]]);
        ensureLoadingDialog();
        bundle = getArguments();
        if (bundle != null) {
            // Without a TaskBean under fragment_params in the arguments, the loadClueList call
            // below fails on task.getId().
            fragmentClass = (Class) bundle.getSerializable("fragment_params_class");
            task = (TaskBean) bundle.getSerializable("fragment_params");
        }
        loadClueList();
        // Splits the display width into three equal columns after 30dp of margin. On a 1080px
        // display where 30dp is 90px, (1080 - 90) / 3 gives 330.
        itemWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        itemWidth = (itemWidth - ViewUtils.dpToPx(30)) / 3;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored screening parameters decide the filter checkbox highlight at the end of every
        // resume.
        ClueDistributionParams params = BusinessDatabase.getInstance().getDistributionParams();//获取筛选参数
        if (!resumed) {
            firstPage = null;
            initListeners();
            bundle = getArguments();
            if (bundle != null) {
                Serializable serializable = bundle.getSerializable("fragment_params");
                // fragment_params first holds the TaskBean, so the instanceof check accepts only a
                // SaleClue left under that key. The range check keeps clearList from using a stale
                // clickedPosition, and clearing the bundle stops the clue from being applied
                // twice.
                if (serializable != null && serializable instanceof SaleClue && clickedPosition < clues.size()
                        && clickedPosition >= 0) {
                    clearList((SaleClue) serializable);
                    adapter.notifyDataSetChanged();
                    bundle.clear();
                }
            }
            //在这里设置筛选条件状态
            if (screeningFilter != null && screeningFilter.getFilterParams() != null) {
                filterParams = screeningFilter.getFilterParams();
            } else {
                filterParams = params;
            }
        } else {
            resumed = false;
            filterParams = params;
        }

        if (params != null && params.isSaved()) {
            cb_screening_filter.setSelected(true);
        } else {
            cb_screening_filter.setSelected(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the refresh and load-more indicators so they are not left running after the page
        // stops.
        pcfl_sale_clue_main.stopRefresh();
        pcfl_sale_clue_main.stopLoadMore();
    }

    /**
     * 返回来源页面
     */
    private void onFinish() {
        navigateDelayed(false);
    }

    /**
     * Runs the navigation after 300ms on a new Handler, which needs a thread with a Looper, such
     * as the main thread. With isClear the target gets a bundle holding task under fragment_logo;
     * otherwise it gets a null bundle. Afterwards this fragment's class is removed from the
     * activity's fragment cache.
     */
    private void navigateDelayed(final boolean isClear) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = null;
                if (isClear) {
                    bundle = new Bundle();
                }
                if (isClear) {
                    bundle.putSerializable("fragment_logo", task);
                }

                startPageWithTransition(
                        fragmentClass == null ?
                                DataFragment.class : fragmentClass,
                        bundle, 1, 2
                );
                getBaseActivity().fragmentCache.removeCachedFragment(ClueManageFragment.class);
            }
        }, 300);

    }

    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()) {
            case R.id.tv_no_network_try:
                // Retry from the no-network view reloads only when checkNetwork reports a
                // connection.
                if (checkNetwork()) {
                    loadClueList();
                }

                break;
            case R.id.title_leftLayout:
                onFinish();
                break;
            case R.id.title_rightLayout:
                bundle = new Bundle();
                // The search page receives this class as its return class, along with the current
                // task.
                bundle.putSerializable("fragment_params_class", getClass());
                bundle.putSerializable("fragment_params_sec", task);
                startPageWithTransition(ClueSearchFragment.class, bundle, 1, 1);
                // Dropping screeningFilter makes the next screening popup, and the next onResume,
                // start from the stored parameters again.
                screeningFilter = null;
                break;
        }
    }

    @OnItemClick(R.id.lv_sale_clue)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!operating) {
            // clickedPosition is kept so onResume can put the clue returned under fragment_params
            // back into the same row.
            clickedPosition = position;
            bundle = new Bundle();
            bundle.putSerializable("fragment_params", clues.get(position));
            bundle.putSerializable("fragment_params_class", getClass());
            bundle.putBoolean("fragment_params_operate", true);
            startPageWithTransition(SaleClueDetailFragment.class, bundle, 1, 1);
            screeningFilter = null;
        } else {
            // In operating mode a tap toggles this clue according to cb_select_all's current
            // state.
            String tempClue = clues.get(position).getId();
            int tempState = cb_select_all.getAllCheckState();
            // Explicit mode toggles the id in selectedIds. Once the list holds total ids, for
            // example 3 of 3, the box switches to ALL_SELECT.
            if (tempState == AllSelectCheckBox.SelectState.NONE.getState()) {
                if (selectedIds.contains(tempClue)) {
                    selectedIds.remove(tempClue);
                } else {
                    selectedIds.add(tempClue);
                }
                if (selectedIds.size() == total) {
                    cb_select_all.setAllCheckState(AllSelectCheckBox.SelectState.ALL_SELECT);
                }
            } else if (tempState == AllSelectCheckBox.SelectState.ALL_SELECT.getState()) {
                // Tapping a row in ALL_SELECT unticks just that row. The exclusions restart with
                // this id and the state becomes UN_ALL_SELECT, or NONE when it was the only clue.
                unselectedIds.clear();
                unselectedIds.add(tempClue);
                if (total == 1) {
                    cb_select_all.setAllCheckState(AllSelectCheckBox.SelectState.NONE);
                } else {
                    cb_select_all.setAllCheckState(AllSelectCheckBox.SelectState.UN_ALL_SELECT);
                }
            } else if (tempState == AllSelectCheckBox.SelectState.UN_ALL_SELECT.getState()) {
                // Exclusion mode toggles the id in unselectedIds. An empty list returns to
                // ALL_SELECT; excluding all total clues falls back to NONE with an empty
                // selectedIds.
                if (unselectedIds.contains(tempClue)) {
                    unselectedIds.remove(tempClue);
                } else {
                    unselectedIds.add(tempClue);
                }
                if (unselectedIds.size() == 0) {
                    cb_select_all.setAllCheckState(AllSelectCheckBox.SelectState.ALL_SELECT);
                } else if (unselectedIds.size() == total) {
                    selectedIds.clear();
                    cb_select_all.setAllCheckState(AllSelectCheckBox.SelectState.NONE);
                }
            }
            // Confirm is enabled when anything is selected. Explicit mode needs at least one id;
            // both select-all states always count.
            int selectState = cb_select_all.getAllCheckState();
            boolean execEnable1 = (selectState == AllSelectCheckBox.SelectState.NONE.getState()
                    && selectedIds.size() > 0);
            boolean execEnable2 = selectState == AllSelectCheckBox.SelectState.ALL_SELECT.getState();
            boolean execEnable3 = selectState == AllSelectCheckBox.SelectState.UN_ALL_SELECT.getState();
            tv_operation_exec.setEnabled((execEnable1 || execEnable2 || execEnable3));
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.tv_clue_status_filter)
    void clueStatus() {
        // The header stays selected while the popup is open and is deselected when the popup is
        // dismissed.
        tv_clue_status_filter.setSelected(true);
        FilterPopupWindow filterPopupWindow =
                new FilterPopupWindow(getActivity(), view_line, clueStatusNames, new int[]{itemWidth, ViewUtils.dpToPx(15)}, new SelectCallback() {
                    @Override
                    public void onSelect(String selected) {
                    }

                    @Override
                    public void onSelectAt(String selected, int index) {
                        // Picking the all entry restores the placeholder text. Any pick stores the
                        // index, resets the offset and starts a refresh, and the onRefresh
                        // callback then reloads with the new index.
                        tv_clue_status_filter.setText(selected.equals("全部") ? "线索状态" : selected);
                        filterIndexes[0] = index;
                        offset = 0;
                        pcfl_sale_clue_main.startRefresh();
                    }
                });
        // Marks the current choice in the popup, using the all entry for index 0.
        filterPopupWindow.setSelectedItem(filterIndexes[0] == 0 ? "全部" : clueStatusNames[filterIndexes[0]]);
        filterPopupWindow.setItemBackgrounds(
                R.drawable.selector_round_top_afc6fe,
                R.drawable.selector_round_bottom_afc6fe,
                R.drawable.selector_round_normal_afc6fe);
        filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_clue_status_filter.setSelected(false);
            }
        });
    }

    @OnClick(R.id.tv_phone_status_filter)
    void callStatus() {
        tv_phone_status_filter.setSelected(true);
        FilterPopupWindow filterPopupWindow =
                new FilterPopupWindow(getActivity(), view_line, phoneStatusNames, new int[]{itemWidth, ViewUtils.dpToPx(15) + itemWidth}, new SelectCallback() {
                    @Override
                    public void onSelect(String selected) {
                    }

                    @Override
                    public void onSelectAt(String selected, int index) {
                        tv_phone_status_filter.setText(selected.equals("全部") ? "拨打状态" : selected);
                        filterIndexes[1] = index;
                        offset = 0;
                        pcfl_sale_clue_main.startRefresh();
                    }
                });
        filterPopupWindow.setSelectedItem(filterIndexes[1] == 0 ? "全部" : phoneStatusNames[filterIndexes[1]]);
        filterPopupWindow.setItemBackgrounds(
                R.drawable.selector_round_top_afc6fe,
                R.drawable.selector_round_bottom_afc6fe,
                R.drawable.selector_round_normal_afc6fe);
        filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_phone_status_filter.setSelected(false);
                // While call-status entry 1 is shown, the clue-status filter is disabled. This
                // matches loadClueList, which ignores the clue-status index in that case.
                if (phoneStatusNames[1].equals(tv_phone_status_filter.getText().toString())) {//未接则线索状态不可选
                    tv_clue_status_filter.setEnabled(false);
                } else {
                    if (!tv_clue_status_filter.isEnabled()) {
                        tv_clue_status_filter.setEnabled(true);
                    }
                }
            }
        });
    }

    @OnClick(R.id.cb_screening_filter)
    void screeing(View v) {
        // The filter object is built once, starting from the current filterParams, and is reused
        // until a navigation sets it to null.
        if (screeningFilter == null) {
            screeningFilter = new ClueScreeningFilter(getContext(), cb_screening_filter, tv_operation_exec);
            screeningFilter.setFilterParams(filterParams);
        }
        // Staff profiles are passed only after a non-empty list has arrived.
        if (profileInfos.size() > 0)
            screeningFilter.setProfileInfos(profileInfos);
        // Popup width is 0.9037433 of the screen width, floored; for example, 1080px gives 975.
        int screenWidth = (int) Math.floor(ScreenInfo.getInstance(getContext()).screenWidth * 0.9037433f);
        PopMenu popMenu = new PopMenu.PopMenuBuilder(getContext())
                .setContentLayout(R.layout.popup_clue_screening)
                .setSize(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                .setAnimationStyle(R.style.clue_screening_right_to_left)
                .setAlpha(0.5f)
                .setListener(screeningFilter)
                .build();
        screeningFilter.setPopMenu(popMenu);

        // Opens with a horizontal offset of the anchor's width and a vertical offset of its height
        // plus 50dp, upwards.
        popMenu.showAsDropDown(v, v.getWidth(), -v.getHeight() - ViewUtils.dpToPx(50));
    }

    @OnClick(R.id.tv_manage_distribution)
    void clueDistribution(View view) {
        cb_select_all.setVisibility(clues.size() == 0 ? View.GONE : View.VISIBLE);
        operating = true;
        adapter.notifyDataSetChanged();
        ll_manage_bottom_second.setVisibility(View.VISIBLE);
        ll_manage_bottom_first.setVisibility(View.GONE);
        tv_operation_exec.setText("确认分配");
        tv_operation_exec.setEnabled(false);
    }

    @OnClick(R.id.tv_manage_del)
    void clueDel(View view) {
        cb_select_all.setVisibility(clues.size() == 0 ? View.GONE : View.VISIBLE);
        operating = true;
        adapter.notifyDataSetChanged();
        ll_manage_bottom_second.setVisibility(View.VISIBLE);
        ll_manage_bottom_first.setVisibility(View.GONE);
        tv_operation_exec.setText("确认删除");
        tv_operation_exec.setEnabled(false);
    }

    @OnClick(R.id.tv_operation_cancel)
    void operationCancel() {
        // Leaves operating mode and clears both selection lists, so the next operation starts
        // empty.
        cb_select_all.setAllCheckState(AllSelectCheckBox.SelectState.NONE);//操作取消后还原全选style并设为隐藏
        cb_select_all.setVisibility(View.GONE);
        operating = false;
        adapter.notifyDataSetChanged();
        ll_manage_bottom_first.setVisibility(View.VISIBLE);
        ll_manage_bottom_second.setVisibility(View.GONE);
        selectedIds.clear();
        unselectedIds.clear();
    }

    @OnClick(R.id.cb_select_all)
    void clueSelectAllClick() {
        // Toggles between ALL_SELECT and NONE; from UN_ALL_SELECT a click selects everything again
        // by clearing the exclusions.
        if (cb_select_all.getAllCheckState() == AllSelectCheckBox.SelectState.ALL_SELECT.getState()) {
            cb_select_all.setAllCheckState(AllSelectCheckBox.SelectState.NONE);//若是选中状态点击转为未选中状态
            selectedIds.clear();
            unselectedIds.clear();
            tv_operation_exec.setEnabled(false);
        } else {
            cb_select_all.setAllCheckState(AllSelectCheckBox.SelectState.ALL_SELECT);//若不是选中状态点击转为选中状态
            unselectedIds.clear();
            tv_operation_exec.setEnabled(true);
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_operation_exec)
    void operationClueSubmit() {
        //操作确定
        int count = selectedIds.size();
        // Select-all modes count total minus exclusions; for example, 50 total with 3 unticked
        // gives 47.
        if (cb_select_all.getAllCheckState() != AllSelectCheckBox.SelectState.NONE.getState()) {
            count = total - unselectedIds.size();
        }

        // The mode is read back from the confirm text set by clueDel or clueDistribution.
        if ("确认删除".equalsIgnoreCase(tv_operation_exec.getText().toString())) {
            String str = "确认删除这" + count + "条线索吗？";
            // When the count equals total, the dialog asks about all clues instead of giving a
            // number.
            str = (count == total) ? "确认删除全部线索吗？" : str;
            dialog = new AlertDialog.Builder(getContext())
                    .setCancelable(true)
                    .setMessage(str)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteSelectedClues();//----确认删除的事件----
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                dialog.show();
            }
        } else {
            bundle = new Bundle();
            ClueDistributionParams params = new ClueDistributionParams();
            params.setTaskId(task.getId());
            params.setClueCheckedSize(count);//传参给分派选择页面
            // In select-all modes the request carries the list's filters plus the exclusions
            // instead of ids. It uses the same status mapping as loadClueList, so it covers
            // matching rows that were never loaded.
            if (cb_select_all.getAllCheckState() != AllSelectCheckBox.SelectState.NONE.getState()) {
                params.setStatus(statusCodes[filterIndexes[1] == 1 ? 0 : filterIndexes[0]]);
                params.setCallStatus(callStatusCodes[filterIndexes[1]]);
                params.setExcludeIds(unselectedIds);
                applyFilterParams(params);
            } else {
                params.setIds(selectedIds);
            }
            bundle.putSerializable("fragment_params", params);
            bundle.putSerializable("fragment_params_class", getClass());
            startPageWithTransition(ClueManageDistributionChooseFragment.class, bundle, 1, 1);
        }
    }

    /**
     * 删除所选的线索
     */
    private void deleteSelectedClues() {
        // Builds the same id-or-filter request as distribution and shows the loading dialog. The
        // event handler's clue_pool_delete branch later resets the mode and reloads.
        ensureLoadingDialog();
        ClueDistributionParams params = new ClueDistributionParams();
        params.setTaskId(task.getId());
        if (cb_select_all.getAllCheckState() != AllSelectCheckBox.SelectState.NONE.getState()) {
            params.setStatus(statusCodes[filterIndexes[1] == 1 ? 0 : filterIndexes[0]]);
            params.setCallStatus(callStatusCodes[filterIndexes[1]]);
            params.setExcludeIds(unselectedIds);
            applyFilterParams(params);
        } else {
            params.setIds(selectedIds);
        }
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).saleClueManageDelete(params);
    }

    /**
     * Binds one row. The call icon is always hidden, and the selection mark appears only in
     * operating mode, following the current selection model.
     */
    @Override
    public void onBind(BaseListAdapter.ViewHolder vh, SaleClue item, int position) {
        TextView tv_item_name = (TextView) vh.findView(R.id.tv_item_name);
        TextView tv_item_phone = (TextView) vh.findView(R.id.tv_item_phone);
        ImageView iv_item_call = (ImageView) vh.findView(R.id.iv_item_call);
        ImageView iv_select_item = (ImageView) vh.findView(R.id.iv_select_item);

        iv_item_call.setVisibility(View.GONE);
        iv_select_item.setVisibility(operating ? View.VISIBLE : View.GONE);
        if (operating) {
            if (cb_select_all.getAllCheckState() == AllSelectCheckBox.SelectState.NONE.getState()) {
                iv_select_item.setSelected(selectedIds.contains(item.getId()));
            } else if (cb_select_all.getAllCheckState() == AllSelectCheckBox.SelectState.ALL_SELECT.getState()) {
                iv_select_item.setSelected(true);
            } else if (cb_select_all.getAllCheckState() == AllSelectCheckBox.SelectState.UN_ALL_SELECT.getState()) {
                // In UN_ALL_SELECT a row is marked unless its id is excluded.
                iv_select_item.setSelected(!unselectedIds.contains(item.getId()));
            }
        }

        // The name falls back to the phone number; the separate phone line is then hidden so the
        // number is not shown twice.
        tv_item_name.setText(!StringUtils.isEmpty(item.getName()) ? item.getName() : item.getPhone());
        tv_item_phone.setText(item.getPhone());
        tv_item_phone.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(item.getName())) {
            tv_item_phone.setVisibility(View.GONE);
        }
    }

    private void loadClueList() {
        int clueStatusIndex = filterIndexes[0];
        int phoneStatusIndex = filterIndexes[1];
        // Call-status index 1 forces the clue-status index to 0. For example, indexes {3, 1} send
        // status 0 and call status 2, while {3, 2} send status 4 and call status 5.
        clueStatusIndex = (phoneStatusIndex == 1) ? 0 : clueStatusIndex;
        ClueDistributionParams params = new ClueDistributionParams();
        params.setTaskId(task.getId());
        params.setOffset(offset);
        params.setStatus(statusCodes[clueStatusIndex]);
        params.setCallStatus(callStatusCodes[phoneStatusIndex]);
        params.setFirst(firstPage);//首次加载数据

        applyFilterParams(params);
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).clueManageList(params);
    }

    /**
     * 将配置的筛选条件应用到params
     */
    private void applyFilterParams(ClueDistributionParams params) {
        // Always rereads the stored parameters and overwrites filterParams, so the request uses
        // what is stored at call time.
        filterParams = BusinessDatabase.getInstance().getDistributionParams();
        if (filterParams != null) {
            // Semicolon-separated categories become integers: "1;3" gives [1, 3] and "2" gives
            // [2]. Integer.parseInt throws on any part that is not a number.
            String aiCategory = filterParams.getStringAiCategory();
            if (!StringUtils.isEmpty(aiCategory)) {
                List<Integer> aiCategories = new ArrayList<>();
                if (aiCategory.contains(";")) {
                    String[] aiArr = aiCategory.split(";");
                    for (String ai : aiArr) {
                        aiCategories.add(Integer.parseInt(ai));
                    }
                } else {
                    aiCategories.add(Integer.parseInt(aiCategory));
                }
                params.setAiCategory(aiCategories);
            }
            // Owner ids are split the same way but kept as strings.
            String ownerIds = filterParams.getStringOwnerIds();
            if (!StringUtils.isEmpty(ownerIds)) {
                List<String> ownerIdList = new ArrayList<>();
                if (ownerIds.contains(";")) {
                    String[] ownerIdStrings = ownerIds.split(";");
                    for (String id : ownerIdStrings) {
                        ownerIdList.add(id);
                    }
                } else {
                    ownerIdList.add(ownerIds);
                }
                params.setOwnerIds(ownerIdList);
            }
            // The remaining settings are copied unchanged.
            params.setAiCallStatus(filterParams.getAiCallStatus());
            params.setCallDurationGreaterOrEqual(filterParams.getCallDurationGreaterOrEqual());
            params.setCallDurationLessOrEqual(filterParams.getCallDurationLessOrEqual());
            params.setCallTimeStart(filterParams.getCallTimeStart());
            params.setCallTimeEnd(filterParams.getCallTimeEnd());
            params.setAssignedAtStart(filterParams.getAssignedAtStart());
            params.setAssignedAtEnd(filterParams.getAssignedAtEnd());
            params.setCallTimeQuick(filterParams.getCallTimeQuick());
            params.setAssignedAtQuick(filterParams.getAssignedAtQuick());
        }
    }

    /**
     * Sticky, so the last posted SaleClueEvent is also delivered when this fragment registers.
     * Every event first ends the loading dialog and both list indicators.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(SaleClueEvent saleClueEvent) {
        dismissLoadingDialog();
        pcfl_sale_clue_main.stopRefresh();
        pcfl_sale_clue_main.stopLoadMore();
        // Code -1: if rows are already shown and the no-network view is hidden, the handler only
        // runs checkNetwork; otherwise the no-network view is shown.
        if (saleClueEvent.getCode() == -1) {//网络错误
            if (getNoNetworkVisibility() == View.GONE && clues.size() > 0) {
                checkNetwork();
            } else {
                setNoNetworkVisibility(View.VISIBLE);
            }
        } else {
            setNoNetworkVisibility(View.GONE);
            if(saleClueEvent.getCode() == 0) {
                if ("clue_pool".equals(saleClueEvent.getMethod())) {
                    if (saleClueEvent.getCode() == 25 ||
                            saleClueEvent.getCode() == 26) {
                        SalesClueManager.getInstance().showMessageWithCallback(getContext(), saleClueEvent.getDescription(), new ApkInstallCallback() {
                            @Override
                            public void install(String message) {
                                navigateDelayed(true);
                            }
                        },"");
                        return;
                    }
                    // A zero offset means a refresh or the first page, so the old rows are dropped
                    // before the new ones are appended.
                    if (offset == 0) {
                        clues.clear();
                    }
                    //少于20条则不再加载更多
                    if (saleClueEvent.getSaleClues().size() < 20) {
                        pcfl_sale_clue_main.setLoadComplete(true);
                    } else {
                        pcfl_sale_clue_main.setLoadComplete(false);
                    }
                    if (saleClueEvent.getSaleClues() != null) clues.addAll(saleClueEvent.getSaleClues());
                    adapter.setItems(clues);
                } else if ("clue_pool_delete".equals(saleClueEvent.getMethod())) { //删除完成
                    // Returns early after reloading, so total and the bottom bars are updated by
                    // the reload's own event.
                    operating = false;
                    offset = 0;
                    cb_select_all.setAllCheckState(AllSelectCheckBox.SelectState.NONE);
                    selectedIds.clear();
                    unselectedIds.clear();
                    loadClueList();
                    return;
                } else if ("clue_pool_distribution_list_refresh".equals(saleClueEvent.getMethod())) {//刷新列表
                    // Reloads and syncs the screening highlight with the open filter's saved flag.
                    loadClueList();
                    if (screeningFilter != null && screeningFilter.getFilterParams() != null &&
                            screeningFilter.getFilterParams().isSaved()) {
                        cb_screening_filter.setSelected(true);
                    } else {
                        cb_screening_filter.setSelected(false);
                    }
                }

                total = saleClueEvent.getTotal();
                rl_public_no_data.setVisibility(clues.size() == 0 ? View.VISIBLE : View.GONE);
                // The select-all box is visible only when there are rows and operating mode is on.
                // With rows but no operating mode the inner test gives false, and with no rows the
                // first test fails.
                cb_select_all.setVisibility((clues.size() != 0 && (clues.size() > 0 && !operating ? false : true)) ? View.VISIBLE : View.GONE);
                if (operating) {
                    ll_manage_bottom_second.setVisibility(View.VISIBLE);
                    ll_manage_bottom_first.setVisibility(View.GONE);
                    if (clues.size() == 0) {
                        tv_operation_exec.setEnabled(false);
                        tv_operation_exec.setTextColor(getResources().getColor(R.color.color_c2c2c2));
                    } else {
                        // Enabled when explicit mode has at least one id, or when the box is in
                        // either select-all state.
                        tv_operation_exec.setEnabled((cb_select_all.getAllCheckState() == AllSelectCheckBox.SelectState.NONE.getState()
                                && selectedIds.size() > 0) || cb_select_all.getAllCheckState() != AllSelectCheckBox.SelectState.NONE.getState() ? true : false);
                        tv_operation_exec.setTextColor(getResources().getColor(R.color.color_ffffff));
                    }
                } else {
                    ll_manage_bottom_first.setVisibility(View.VISIBLE);
                    ll_manage_bottom_second.setVisibility(View.GONE);
                    // With no rows, both entry actions are disabled.
                    tv_manage_distribution.setEnabled(clues.size() > 0 ? true : false);
                    tv_manage_del.setEnabled(clues.size() > 0 ? true : false);
                }
            }  else if (saleClueEvent.getCode() == 25 ||
                    saleClueEvent.getCode() == 26){
                // Codes 25 and 26 show the event's description, and the callback leaves through
                // navigateDelayed(true), passing the task on.
                SalesClueManager.getInstance().showMessageWithCallback(getContext(), saleClueEvent.getDescription(), new ApkInstallCallback() {
                    @Override
                    public void install(String message) {
                        navigateDelayed(true);
                    }
                },"");
            } else {
                // Any other code leaves the page.
                onFinish();
            }

        }
    }

    /**
     * 收到刷新通知时取消操作状态并重新加载列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(Boolean needRefresh) {
        // Any posted Boolean true cancels the operation and reloads, including one posted before
        // this fragment registered, since the subscription is sticky. False is ignored.
        if (needRefresh) {
            operationCancel();
            loadClueList();
        }
    }

    /**
     * 员工列表返回后，清除筛选条件中已失效的负责人
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileInfoEvent event){
        // An event without a list is ignored; otherwise its list replaces profileInfos.
        if(event == null || event.getProfileInfoList() == null){
            return;
        }
        profileInfos.clear();
        profileInfos.addAll(event.getProfileInfoList());
        // An empty staff list leaves the stored owner filter untouched.
        if (profileInfos.size() > 0) {
            ClueDistributionParams params = BusinessDatabase.getInstance().getDistributionParams();
            if (params != null && !StringUtils.isEmpty(params.getStringOwnerIds())) { //已经设定负责人
                List<String> currentStaffIds = new ArrayList<>(); //当前员工id
                for(ProfileInfo profile : profileInfos) {
                    currentStaffIds.add(profile.getId());
                }
                List<String> filterStaffIds = new ArrayList<>(); //筛选中的员工id
                if (params.getStringOwnerIds().contains(";")) {
                    String[] filterStaffIdArray = params.getStringOwnerIds().split(";");
                    filterStaffIds = new ArrayList<>(Arrays.asList(filterStaffIdArray));
                } else {
                    filterStaffIds.add(params.getStringOwnerIds());
                }
                List<String> removedStaffIds = new ArrayList<>(); //需要清除的无效员工id
                // An owner id is kept if it belongs to a current staff member or is "0". For
                // example, stored "a;b;0" with staff [a] removes b and keeps [a, 0].
                for (String id : filterStaffIds) {
                    if (!(currentStaffIds.contains(id) || "0".equals(id))) {
                        removedStaffIds.add(id);
                    }
                }
                if (removedStaffIds.size() > 0) { //有员工失效，需修改保存数据
                    // The cleaned list is saved with the string form emptied, and an open filter
                    // gets the same list.
                    filterStaffIds.removeAll(removedStaffIds);
                    params.setOwnerIds(filterStaffIds);
                    params.setStringOwnerIds("");
                    BusinessDatabase.getInstance().saveDistributionParams(params);
                    if(screeningFilter != null)
                        screeningFilter.getFilterParams().setOwnerIds(filterStaffIds);
                }
                // Re-syncs the screening highlight with the stored parameters after any change.
                if (params != null && params.isSaved()) {
                    cb_screening_filter.setSelected(true);
                } else {
                    cb_screening_filter.setSelected(false);
                }
            }
            if (screeningFilter != null)
                screeningFilter.setProfileInfos(profileInfos);
        }
    }

    /**
     * 用详情页返回的线索更新列表，id为"0"时从列表移除
     */
    private void clearList(SaleClue result) {
        // Requires clickedPosition to be a valid index of clues; onResume checks this before
        // calling.
        if("0".equals(result.getId())) {
            clues.remove(clickedPosition);
        } else {
            clues.set(clickedPosition, result);
        }
    }
}
