/*
 * Shows one of three task lists in a pull-to-refresh list: marketing tasks when taskType is 1,
 * sales clue tasks when it is 2, and clue-pool tasks for any other value. initTitleBar builds the
 * adapter over the shared tasks list, reads the type and return class from the arguments, and
 * starts the first load. Refresh, load-more and the network retry call the same type-specific
 * loader with loadOffset. Results come back as MarketingEvent or SaleClueEvent on the main thread,
 * where they replace or extend tasks and toggle the no-network and no-data views.
 */
package com.gartemex.jingle.module.fragments.marketing;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.andview.refreshview.XRefreshView;
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.NetworkUtil;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.business.imp.ClueBusiness;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.TaskBean;
import com.gartemex.jingle.module.entity.event.MarketingEvent;
import com.gartemex.jingle.module.entity.event.SaleClueEvent;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.crm.clue.ClueManageFragment;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：任务列表
 */
public class TaskFragment extends JingleBaseFragment implements ListItemBinder<TaskBean> {
    @Bind(R.id.lv_office_common_conference_list)
    ListView lv_task;
    @Bind(R.id.xrefresh_office_common_conference_list)
    XRefreshView xrefresh_office_common_conference_list;
    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;
    /**
     * Its class is passed to the pages opened from here as their page to return to.
     */
    private JingleBaseFragment currentFragment = this;
    private Bundle params;
    /**
     * Zero makes the event handlers clear the list before adding; load-more sets it to the number
     * of rows already shown.
     */
    private int loadOffset;
    /**
     * Defaults to 0 when the arguments lack it, which selects the clue-pool branch everywhere.
     */
    private int taskType;
    /**
     * The same list instance is shared with the adapter and is mutated in place by the event
     * handlers.
     */
    private ArrayList<TaskBean> tasks;
    /**
     * Page opened by onFinish; DataFragment is used while this is null.
     */
    private Class paramsClass;
    private BaseListAdapter<TaskBean> adapter;

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = ViewUtils.inflate(R.layout.fragment_common_list);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_office_common_conference);
        // The left back icon and right search icon are handled under title_leftLayout and
        // title_rightLayout in onDebouncedClick.
        commonTitle.showLeftAndRightIcons(R.string.task_title, R.mipmap.btn_pub_title_back, R.mipmap.btn_pub_title_search, this);
    }

    @Override
    public void initListeners() {
        SalesClueManager.getInstance().setupXRefreshView(xrefresh_office_common_conference_list, new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Offset 0 makes the next matching event clear tasks before adding, so a refresh
                // replaces the list.
                loadOffset = 0;
                if (taskType == 1) {
                    loadMarketingTasks();
                } else if (taskType == 2) {
                    loadSaleClueTasks();
                } else {
                    loadCluePoolTasks();
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The offset is the number of rows already loaded, so with 20 rows shown the next
                // page is requested from offset 20.
                loadOffset = adapter.getCount();
                if (taskType == 1) {
                    loadMarketingTasks();
                } else if (taskType == 2) {
                    loadSaleClueTasks();
                } else {
                    loadCluePoolTasks();
                }
            }
        });
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                onFinish();
            }
        });
        // The no-network view is shown only when nothing is listed, so tasks already loaded stay
        // visible offline.
        if ((!AppContext.hasPermission("android.permission.INTERNET") || !NetworkUtil.isNetworkAvailable(ViewUtils.getContext())) && (tasks == null || tasks.size() == 0)) {
            setNoNetworkVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initTitleBar() {
        // The list and adapter are created only once, so a repeated initTitleBar keeps the
        // existing rows while it reloads.
        if (tasks == null) tasks = new ArrayList<>();
        if (adapter == null) {
            adapter = new BaseListAdapter<>(AppContext.getContext(), R.layout.listitem_tasks, this, tasks);
            adapter.setAnimations(R.anim.animation_list_up, R.anim.animation_list_down);
            xrefresh_office_common_conference_list.setOnAbsListViewScrollListener(adapter.scrollListener);
        }
        lv_task.setAdapter(adapter);
        // 获取上一个显示的Fragment对象
        params = getArguments();
        if (params != null) {
            paramsClass = (Class) params.getSerializable("fragment_params_class");
            // getInt returns 0 for a missing key, which falls through to the clue-pool loader.
            taskType = params.getInt("fragment_params");
        }
        // The loading dialog is closed by whichever event handler receives the result.
        ensureLoadingDialog(); //显示加载动画
        if (taskType == 1) {//CRM--市场部--市场任务
            loadMarketingTasks();
        } else if (taskType == 2) {//CRM--销售部--销售任务
            loadSaleClueTasks();
        } else {//CRM--线索池
            loadCluePoolTasks();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The parent's resumed flag decides the work: when false, the arguments and listeners are
        // processed; when true, the flag is only reset so that the next resume does the work.
        if (!resumed) {
            // 获取上一个显示的Fragment对象
            params = getArguments();
            if (params != null) {
                paramsClass = (Class) params.getSerializable("fragment_params_class");
                if (params.getSerializable("fragment_logo") != null) {
                    TaskBean clueBean = (TaskBean) params.getSerializable("fragment_logo");
                    // remove(Object) matches by TaskBean.equals, so a task handed back under
                    // fragment_logo is dropped only if it equals a listed one.
                    tasks.remove(clueBean);
                    adapter.notifyDataSetChanged();
                    if (tasks == null || tasks.size() == 0) {
                        rl_public_no_data.setVisibility(View.VISIBLE);
                    } else {
                        rl_public_no_data.setVisibility(View.GONE);
                    }
                }
            }
            // Listeners are attached again on each such resume, which replaces the refresh
            // listener and the activity's back-press listener.
            initListeners();
        } else {
            resumed = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping both animations keeps a pending refresh or load-more spinner from staying
        // visible after the page is left.
        xrefresh_office_common_conference_list.stopLoadMore();
        xrefresh_office_common_conference_list.stopRefresh();
    }

    /**
     * 描述：返回上一个页面并移除当前页面
     */
    private void onFinish() {
        // Navigation passes no arguments, and this class is then removed from the activity's
        // fragment cache.
        startPageWithTransition(paramsClass == null ? DataFragment.class : paramsClass, null, 1, 2);
        getBaseActivity().fragmentCache.removeCachedFragment(TaskFragment.class);
    }

    @Override
    protected void onDebouncedClick(View view) {
        super.onDebouncedClick(view);
        switch (view.getId()) {
            case R.id.tv_no_network_try:
                // Reloading happens only when checkNetwork reports a connection; otherwise the
                // retry does nothing here.
                if (checkNetwork()) {
                    if (taskType == 1) {
                        loadMarketingTasks();
                    } else if (taskType == 2) {
                        loadSaleClueTasks();
                    } else {
                        loadCluePoolTasks();
                    }
                }
                break;
            case R.id.title_leftLayout:
                onFinish();
                break;
            case R.id.title_rightLayout:
                // The search page receives this class as its return page and the current taskType,
                // so it searches the same kind of task.
                params = new Bundle();
                params.putSerializable("fragment_params_class", currentFragment.getClass());
                params.putInt("fragment_params", taskType);
                startPageWithTransition(TaskListFragment.class, params, 1, 1);
                break;
        }
    }

    @OnItemClick(R.id.lv_office_common_conference_list)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        params = new Bundle();
        // The list position indexes tasks directly, which assumes the list view has no header
        // rows.
        params.putSerializable("fragment_params", tasks.get(position));
        params.putSerializable("fragment_params_class", currentFragment.getClass());
        if (taskType == 1) {
            startPageWithTransition(ClueListFragment.class, params, 1, 1);
        } else if (taskType == 2) {
            startPageWithTransition(SaleClueFragment.class, params, 1, 1);
        } else {
            startPageWithTransition(ClueManageFragment.class, params, 1, 1);
        }
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder viewHolder, TaskBean item, int position) {
        TextView tv_item_task_name = (TextView) viewHolder.findView(R.id.tv_item_task_name);
        TextView tv_item_expired = (TextView) viewHolder.findView(R.id.tv_item_expired);
        TextView tv_item_untreated_number = (TextView) viewHolder.findView(R.id.tv_item_untreated_number);
        TextView tv_item_distribution_mine_number = (TextView) viewHolder.findView(R.id.tv_item_distribution_mine_number);
        ImageView iv_item_finish = (ImageView) viewHolder.findView(R.id.iv_item_finish);

        tv_item_task_name.setText(item.getName());
        tv_item_distribution_mine_number.setText("\u5206\u914d\u7ed9\u6211 " + item.getAssignedCount());
        // Only taskType 2 and 3 have their own row layouts; type 1 and any other value use the
        // last branch with the expiry date.
        if(taskType == 2){
            tv_item_expired.setVisibility(View.GONE);
            tv_item_untreated_number.setText("\u672a\u62e8\u6253 " + item.getNoneCallCount());
            if (item.getNoneCallCount() == 0) {
                iv_item_finish.setVisibility(View.VISIBLE);
            } else {
                iv_item_finish.setVisibility(View.GONE);
            }
        }else if(taskType == 3){
            tv_item_expired.setVisibility(View.GONE);
            tv_item_untreated_number.setText("\u5df2\u62e8\u6253 " + item.getCalledCount());
            tv_item_distribution_mine_number.setText("\u603b\u7ebf\u7d22 " + item.getSalesCount());
            // A clue-pool row is marked finished when every clue has been called, for example 5
            // called out of 5.
            if (item.getCalledCount() == item.getSalesCount()) {
                iv_item_finish.setVisibility(View.VISIBLE);
            } else {
                iv_item_finish.setVisibility(View.GONE);
            }
        }else{
            // A missing expiry is treated as time 0 and shows empty text. It therefore takes the
            // red past-due branch, so the unboxing in the next condition only happens for non-null
            // values.
            Long expiredTime = item.getExpiredAt() == null ? 0L : item.getExpiredAt();
            tv_item_expired.setText(item.getExpiredAt() == null ? "" : DateUtils.formatDate(item.getExpiredAt()) + "\u5230\u671f");
            tv_item_untreated_number.setText("\u672a\u62e8\u6253 " + item.getNoneCallCount());
            tv_item_expired.setVisibility(View.VISIBLE);
            if (expiredTime < System.currentTimeMillis()) {
                tv_item_expired.setTextColor(ViewUtils.getColor(R.color.red));
            } else if (item.getExpiredAt() - System.currentTimeMillis() <= 7 * 86400000) {
                tv_item_expired.setTextColor(ViewUtils.getColor(R.color.color_fcca00));
            } else {
                tv_item_expired.setTextColor(ViewUtils.getColor(R.color.color_666666));
            }
            if (item.getNoneCallCount() == 0) {
                iv_item_finish.setVisibility(View.VISIBLE);
            } else {
                iv_item_finish.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 描述：加载营销任务列表
     */
    private void loadMarketingTasks() {
        // The loaders only send the request with the current loadOffset; the results are handled
        // in the onEventMainThread subscribers.
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).marketingTasks(loadOffset);
    }

    /**
     * 描述：加载销售任务
     */
    private void loadSaleClueTasks() {
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).saleClueTask(loadOffset);
    }

    /**
     * 描述：加载线索池任务
     */
    private void loadCluePoolTasks() {
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).cluePoolTask(loadOffset);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MarketingEvent event) {
        dismissLoadingDialog(); //关闭加载动画
        xrefresh_office_common_conference_list.stopLoadMore();
        xrefresh_office_common_conference_list.stopRefresh();
        if (-1 == event.getCode()) {//未收到网络返回
            // If rows are already shown and the no-network view is hidden, only checkNetwork runs,
            // so a failed refresh does not cover the existing list.
            if (getNoNetworkVisibility() == View.GONE && tasks.size() > 0) {
                checkNetwork();
            } else {
                setNoNetworkVisibility(View.VISIBLE);
            }
        } else {
            setNoNetworkVisibility(View.GONE);
            // Only a code of 0 with the marketing_tasks method changes the list; any other
            // non-failure code still hides the no-network view and updates the empty state.
            if (event.getCode() == 0 && "marketing_tasks".equals(event.getMethod())) {
                if (loadOffset == 0) {
                    tasks.clear();
                }
                // A page with fewer than 20 rows is treated as the last one; for example, 13 rows
                // disables further pull-up loading.
                if (event.getTasks().size() < 20) {//不满一业//则不能进行上拉加载
                    xrefresh_office_common_conference_list.setLoadComplete(true);
                }
                tasks.addAll((ArrayList) event.getTasks());
            }
            // The same list instance is handed back to the adapter so it redraws after the
            // in-place changes.
            adapter.setItems(tasks);
            if (tasks == null || tasks.size() == 0) {
                rl_public_no_data.setVisibility(View.VISIBLE);
            } else {
                rl_public_no_data.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SaleClueEvent event) {
        dismissLoadingDialog(); //关闭加载动画
        xrefresh_office_common_conference_list.stopLoadMore();
        xrefresh_office_common_conference_list.stopRefresh();
        if (-1 == event.getCode()) {//未收到网络返回
            if (getNoNetworkVisibility() == View.GONE && tasks.size() > 0) {
                checkNetwork();
            } else {
                setNoNetworkVisibility(View.VISIBLE);
            }
        } else {
            // Both sales and clue-pool results arrive as this event and are told apart only by
            // method. Unlike the marketing handler, any code other than -1 with a matching method
            // updates the list.
            if ("sale_clue_task".equals(event.getMethod()) || "clue_pool_task".equals(event.getMethod())) {
                if (loadOffset == 0) {
                    tasks.clear();
                }
                if (event.getTasks().size() < 20) {//不满一业//则不能进行上拉加载
                    xrefresh_office_common_conference_list.setLoadComplete(true);
                }
                tasks.addAll(event.getTasks());
            }
            setNoNetworkVisibility(View.GONE);
            adapter.setItems(tasks);
            if (tasks == null || tasks.size() == 0) {
                rl_public_no_data.setVisibility(View.VISIBLE);
            } else {
                rl_public_no_data.setVisibility(View.GONE);
            }
        }
    }
}
