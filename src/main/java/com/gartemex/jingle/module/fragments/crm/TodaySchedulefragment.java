/*
 * Shows the current user's schedule items for today in a pull-to-refresh list and opens a detail
 * screen when one is tapped. initTitleBar builds the query parameters and adapter and starts the
 * first load, and the refresh and load-more listeners from initListeners reuse those same objects,
 * so they must exist before any pull. Each load sends a request through a service, and the result
 * arrives later as a WorksEvent that fills the shared list, switches further paging on or off and
 * shows or hides the empty view.
 */
package com.gartemex.jingle.module.fragments.crm;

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
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.imp.WorkBusiness;
import com.gartemex.jingle.module.business.WorksBusiness;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.WorksBean;
import com.gartemex.jingle.module.entity.bean.WorksType;
import com.gartemex.jingle.module.entity.event.WorksEvent;
import com.gartemex.jingle.module.entity.params.WorkParams;
import com.gartemex.jingle.module.fragments.CRMFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.works.WorksDetailFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TodaySchedulefragment extends JingleBaseFragment implements
        ListItemBinder<WorksBean> {

    @Bind(R.id.lv_today_schedule_main)
    ListView lv_today_schedule_main;

    @Bind(R.id.xrefrsh_works_main)
    XRefreshView xrefrsh_works_main;

    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;
    /**
     * Used only for its class, which is put into the detail screen's arguments.
     */
    private JingleBaseFragment currentFragment = TodaySchedulefragment.this;
    /**
     * Backing list shared with the adapter: it is given to the adapter at creation and again after
     * each result, and it is cleared when a result arrives for offset zero.
     */
    private ArrayList<WorksBean> worksList;

    private BaseListAdapter<WorksBean> adapter;

    /**
     * Replaced in initTitleBar; its offset decides whether a result replaces or extends the list.
     */
    private WorkParams workParams;

    private Class paramClass;
    private Bundle arguments;

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // The title gets a back icon with this fragment as its listener, and onDebouncedClick
        // below handles the left layout's id.
        rootView = ViewUtils.inflate(R.layout.fragment_today_schedule);
        commonTitle = (CommonTitle) rootView
                .findViewById(R.id.common_title_today_schedule);
        commonTitle.showCenterTextWithLeftIcon(R.string.today_schedule,
                R.mipmap.btn_pub_title_back, this);
    }

    @Override
    public void initListeners() {
        ((MainActivity) getBaseActivity()).setBackPressListener(
                new MainActivity.OnBackPressListener() {
                    @Override
                    public void onBackPress() {
                        onFinish();

                    }
                });

        SalesClueManager.getInstance().setupXRefreshView(
                xrefrsh_works_main,
                new XRefreshView.SimpleXRefreshListener() {

                    @Override
                    public void onLoadMore(boolean isSilence) {
                        super.onLoadMore(isSilence);
                        // The offset is the number of rows already shown, so with 20 rows loaded
                        // the next request asks from offset 20.
                        workParams.setOffset(adapter.getCount());
                        loadWorksList();
                    }

                    @Override
                    public void onRefresh() {
                        super.onRefresh();
                        // Offset zero marks a full reload, which makes the result handler clear
                        // the list before adding.
                        workParams.setOffset(0);
                        loadWorksList();
                    }
                });
    }

    @Override
    public void initTitleBar() {
        // A new params object is made on every call, so the offset starts at 0 and the first
        // result replaces the list.
        workParams = new WorkParams();
        if (worksList == null) {
            worksList = new ArrayList<>();
        }
        // The adapter and its scroll listener are created only once, but the list view is given
        // the adapter on every call.
        if (adapter == null) {
            adapter = new BaseListAdapter<>(ViewUtils.getContext(),
                    R.layout.listitem_today_works, this, worksList);
            adapter.setAnimations(R.anim.animation_list_up,
                    R.anim.animation_list_down);
            xrefrsh_works_main.setOnAbsListViewScrollListener(adapter.scrollListener);
        }
        lv_today_schedule_main.setAdapter(adapter);

        // The dialog is dismissed in onEventMainThread when any WorksEvent arrives.
        ensureLoadingDialog();
        loadWorksList();
    }

    @Override
    public void onResume() {
        super.onResume();
        arguments = getArguments();
        if (null != arguments) {
            paramClass = (Class) arguments
                    .getSerializable("fragment_params_class");
        }
        // Listeners are registered on resume unless the inherited resumed flag is set; in that
        // case the flag is only reset, so one resume is skipped.
        if (!resumed) {
            initListeners();
        } else {
            resumed = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any pull-down or load-more animation still running when the fragment stops.
        xrefrsh_works_main.stopRefresh();
        xrefrsh_works_main.stopLoadMore();
    }

    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()) {
            case R.id.title_leftLayout:
                onFinish();
                break;
        }
    }

    private void onFinish() {
        // Returns to the CRM fragment and then removes this fragment from the activity's cache, so
        // it is not reused from there.
        switchFragment(CRMFragment.class, null, 1);
        getBaseActivity().fragmentCache.removeCachedFragment(TodaySchedulefragment.class);
    }


    @OnItemClick(R.id.lv_today_schedule_main)
    void onWorkItemClick(AdapterView<?> parent, View view, int position,
                         long id) {
        WorksBean worksBean = adapter.getItems().get(position);
        // The tapped item and this fragment's class go to the detail screen; both class keys get
        // the same value, and fragment_params_class is the key onResume reads.
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params", worksBean);
        bundle.putSerializable("fragment_params_top_class",
                currentFragment.getClass());
        bundle.putSerializable("fragment_params_class",
                currentFragment.getClass());
        switchFragment(WorksDetailFragment.class,
                bundle, 1);
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, WorksBean item, int position) {
        TextView tv_item_works_content = (TextView) holder
                .findView(R.id.tv_item_works_content);
        TextView tv_item_works_consumer = (TextView) holder
                .findView(R.id.tv_item_works_consumer);
        TextView tv_item_works_time = (TextView) holder
                .findView(R.id.tv_item_works_time);
        ImageView iv_item_works_line = (ImageView) holder
                .findView(R.id.iv_item_works_line);
        tv_item_works_content.setText(item.getContent());
        tv_item_works_time.setText(DateUtils.formatTime(item.getScheduleAt()));
        // The customer name and its divider line are hidden or shown together. Both are set
        // visible again for a non-empty name, since a reused row may have been hidden for an
        // earlier item.
        if (StringUtils.isEmpty(item.getCustomerName())) {
            tv_item_works_consumer.setVisibility(View.GONE);
            iv_item_works_line.setVisibility(View.GONE);
        } else {
            tv_item_works_consumer.setVisibility(View.VISIBLE);
            tv_item_works_consumer.setText("客户:" + item.getCustomerName());
            iv_item_works_line.setVisibility(View.VISIBLE);
        }
    }

    private void loadWorksList() {
        // Every request asks for schedule-type items between the start and end of today, ordered
        // by schedule_at, where the stored user id is a participant; an absent id is sent as an
        // empty string. Only the offset differs between refresh and load-more.
        workParams.setWorkType(String.valueOf(WorksType.WORKS_SCHEDULE
                .getKey()));
        workParams.setScheduleAtStart(DateUtils.startOfToday());
        workParams.setScheduleAtEnd(DateUtils.endOfToday());
        workParams.setOrderBy("schedule_at");
        workParams.setParticipantUserId(PreferenceUtils.getString("user_id", ""));

        // Nothing is returned here; the result comes back as a WorksEvent handled by
        // onEventMainThread.
        ServiceLocator.getInstance()
                .createService(WorkBusiness.class, WorksBusiness.class)
                .worksList(AppConfig.ORDER_TYPES[0], workParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WorksEvent event) {
        // Indicators and the dialog stop for every WorksEvent, including events for other methods,
        // which are otherwise ignored.
        xrefrsh_works_main.stopRefresh();
        xrefrsh_works_main.stopLoadMore();
        dismissLoadingDialog();
        if ("works_list_TODAY".equals(event.getMethod())) {
            // A result for offset 0 clears the list even when its code is non-zero, so a failed
            // refresh leaves the list empty and shows the no-data view.
            if (workParams.getOffset() == 0) {
                worksList.clear();
            }
            if (event.getCode() == 0) {
                worksList.addAll(event.getWorksBeanList());
                // fewer than a full page means there is nothing more to load
                if (worksList.size() < 20) {
                    xrefrsh_works_main.setLoadComplete(true);
                } else {
                    xrefrsh_works_main.setLoadComplete(false);
                    xrefrsh_works_main.setPullLoadEnable(true);
                }
            }
            // This is the same list object the adapter was built with.
            adapter.setItems(worksList);
            if (worksList.size() > 0) {
                rl_public_no_data.setVisibility(View.GONE);
            } else {
                rl_public_no_data.setVisibility(View.VISIBLE);
            }
        }
    }
}
