/*
 * Builds the app's first page: a list whose header holds three four-column shortcut grids and a
 * "today" label, followed by the current user's schedule items for today. Grid taps and list taps
 * replace this fragment in the activity's content container with a fragment from FragmentFactory.
 * Data arrives through onEventMainThread: a ProfileInfo can add admin-only shortcuts, and
 * WorksEvents update the title badge or fill the schedule list. The offset field ties paging
 * together: onResume resets it to 0, load-more sets it to the adapter count, requestTodayWorks
 * sends it, and the list handler clears the list only when it is 0.
 */
package com.gartemex.jingle.module.fragments;

import com.gartemex.jingle.constants.Constants;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.andview.refreshview.XRefreshView;
import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConstants;
import com.gartemex.jingle.common.utils.DateUtils;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.utils.PreferenceUtil;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.base.CommonAdapter;
import com.gartemex.jingle.common.base.ItemBinder;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.widget.ExpandedGridView;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.FragmentTransactionHelper;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.business.BusinessManager;
import com.gartemex.jingle.module.business.Business;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.business.pre_imp.UserBusiness;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.FirstPageItem;
import com.gartemex.jingle.module.entity.bean.WorksBean;
import com.gartemex.jingle.module.entity.bean.WorksRemindCount;
import com.gartemex.jingle.module.entity.bean.WorksType;
import com.gartemex.jingle.module.entity.event.WorksEvent;
import com.gartemex.jingle.module.entity.params.WorkParams;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.works.WorksDetailFragment;
import com.gartemex.jingle.module.fragments.works.WorksRemindFragment;

import java.util.ArrayList;
import java.util.List;

public class FirstPageFragment extends BaseFragment implements AdapterView.OnItemClickListener, ItemBinder<WorksBean> {

    /**
     * Adapter for the schedule rows; this fragment's bindItem fills each row.
     */
    private CommonAdapter<WorksBean> worksAdapter;
    /**
     * Backing list for the schedule rows; it is cleared on a first page and appended to on later
     * pages.
     */
    private ArrayList<WorksBean> worksList;

    @Bind(R.id.lv_schedule_main)
    ListView lv_schedule_main;
    /**
     * Created in code by initOneGrid, initTwoGrid and initThreeGrid rather than bound from the
     * layout.
     */
    ExpandedGridView oneGrid;
    ExpandedGridView twoGrid;
    ExpandedGridView threeGrid;
    TextView todayLabel;

    @Bind(R.id.pcfl_schedule_main)
    XRefreshView pcfl_schedule_main;
    private LinearLayout headerLayout;

    private BaseFragment selectedFragment;
    /**
     * The fragment removed from the activity whenever a tap navigates elsewhere.
     */
    private BaseFragment currentFragment = this;
    private Bundle fragmentArgs;
    private WorksRemindCount remindCount;
    /**
     * Starts at 0, so the first onResume always refreshes the remind count.
     */
    private long lastRefreshTime;
    private OfficeGridAdapter oneAdapter;
    private OfficeGridAdapter twoAdapter;
    private OfficeGridAdapter threeAdapter;
    /**
     * Shared by reference with the grid adapters, so in-place edits show after
     * notifyDataSetChanged. The three lists are filled to 8, 4 and 4 entries, which makes full
     * rows of four.
     */
    private final List<FirstPageItem> oneItems = new ArrayList<>();
    private final List<FirstPageItem> twoItems = new ArrayList<>();
    private final List<FirstPageItem> threeItems = new ArrayList<>();
    private WorkParams workParams;
    /**
     * Row index the next schedule request starts from; 0 means replace the list, any other value
     * means append.
     */
    private int offset = 0;

    @Override
    protected void initTitle() {
        setRoot(true);
    }

    @Override
    protected void initView() {
        rootView = LayoutUtils.inflate(R.layout.fragment_first_page);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_office);
        // This fragment is passed as the title's click listener; antiShakeClick handles the
        // title_leftLayout id.
        commonTitle.showCenterTextWithLeftIcon(R.string.public_tab_first, R.mipmap.btn_pub_title_email, FirstPageFragment.this);
    }

    @Override
    protected void initListener() {
        // All three grids share onItemClick, which tells them apart by the tag each grid gets when
        // it is built.
        oneGrid.setOnItemClickListener(this);
        twoGrid.setOnItemClickListener(this);
        threeGrid.setOnItemClickListener(this);
        ((MainActivity) MainActivity.instance).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // Back on the first page closes the activity and drops this fragment from
                // FragmentFactory's cache, which is keyed by the class's hashCode.
                MainActivity.instance.finish();
                Integer key = Integer.valueOf(FirstPageFragment.class.hashCode());
                FragmentFactory.mFragmentCache.remove(key);
            }
        });
        pcfl_schedule_main.setOnClickListener(this);
        SalesClueManager.getInstance().setupXRefreshView(pcfl_schedule_main, new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                pcfl_schedule_main.setPullLoadEnable(true);
                // requestTodayWorks replaces workParams with a new object built from the offset
                // field, so the offset sent is the adapter count: 20 rows loaded gives offset 20.
                workParams.setOffset(worksAdapter.getCount() - 1);
                offset = worksAdapter.getCount();
                requestTodayWorks();
            }
        });
        // Only load-more is used. Pull-to-refresh stays off, and load-more starts marked complete
        // until a response holds at least 20 rows.
        pcfl_schedule_main.setPullRefreshEnable(false);
        pcfl_schedule_main.setLoadComplete(true);

    }

    @OnItemClick(R.id.lv_schedule_main)
    void onWorkItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position < 1) {
            return;
        }
        // Subtract 1 because the header view takes list position 0; position 3 maps to data index
        // 2.
        WorksBean worksBean = (WorksBean) worksAdapter.getData().get(position - 1);
        BaseFragment detailFrag = FragmentFactory.getInstance().getFragment(WorksDetailFragment.class);
        Bundle args = new Bundle();
        args.putSerializable("fragment_params", worksBean);
        // The detail page gets the tapped item and the class of the page it came from.
        args.putSerializable("fragment_params_class", currentFragment.getClass());
        detailFrag.setArguments(args);
        FragmentFactory.getTransaction((MainActivity) MainActivity.instance)
                .remove(currentFragment)
                .replace(R.id.content, detailFrag)
                .commit();
    }

    @Override
    protected void initData() {

        // Starts the user business call for tenant information.
        fetchTenantInfo();
        // The grids must exist before the header layout below adds them.
        initOneGrid();
        initTwoGrid();
        initThreeGrid();
        worksList = new ArrayList<>();
        // The adapter is created only when none exists yet; later updates go through setData.
        if (worksAdapter == null) {
            worksAdapter = new CommonAdapter<>(LayoutUtils.getContext(),
                    R.layout.listitem_today_works, this, worksList);
        }
        todayLabel = new TextView(getActivity());
        todayLabel.setBackgroundResource(R.mipmap.ic_first_schedule);
        todayLabel.setTextColor(LayoutUtils.getColor(R.color.white));
        todayLabel.setText("今日日程");
        todayLabel.setTextSize(15);
        // Hidden until a schedule response leaves at least one row in the list.
        todayLabel.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, LayoutUtils.dp(15), 0, 0);
        todayLabel.setGravity(Gravity.CENTER);
        todayLabel.setLayoutParams(params);

        headerLayout = new LinearLayout(getActivity());
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setBackgroundColor(LayoutUtils.getColor(R.color.color_f9f9f9));
        headerLayout.addView(createSectionHeader(LayoutUtils.getString(R.string.crm)));
        headerLayout.addView(oneGrid);
        headerLayout.addView(createSectionHeader(LayoutUtils.getString(R.string.communication)));
        headerLayout.addView(twoGrid);
        // Index 4 equals the child count at this point (two headers and two grids), so this header
        // still lands after twoGrid. The final order is header, grid, header, grid, header, grid,
        // label.
        headerLayout.addView(createSectionHeader(LayoutUtils.getString(R.string.public_tab_office)), 4);
        headerLayout.addView(threeGrid);
        headerLayout.addView(todayLabel);

        // The header is added before setAdapter, as ListView requires on older platform versions,
        // and it shifts every schedule row's position by 1.
        lv_schedule_main.addHeaderView(headerLayout);
        lv_schedule_main.setAdapter(worksAdapter);
    }

    @Override
    public void onResume() {
        // Refreshes the remind count at most once per minute: 1000 * 60 = 60000 ms since the last
        // refresh.
        if (System.currentTimeMillis() - lastRefreshTime >= 1000 * 60) {
            lastRefreshTime = System.currentTimeMillis();
            SalesClueManager.getInstance().refreshWorksRemindCount();
        }
        // Redraws the grids so changes made to their item lists while the page was paused show up.
        oneAdapter.notifyDataSetChanged();
        twoAdapter.notifyDataSetChanged();
        threeAdapter.notifyDataSetChanged();
        super.onResume();
        // Listeners are set again on every resume after the first; isFirstInit comes from
        // BaseFragment.
        if (!isFirstInit) {
            initListener();
        } else {
            isFirstInit = false;
        }
        // Resetting offset makes the next list response replace the rows rather than append to
        // them.
        offset = 0;
        requestTodayWorks();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any load-more still in progress when the page stops.
        pcfl_schedule_main.stopLoadMore();
    }

    @Override
    protected void antiShakeClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:
                // Opens the reminder page with the latest remind count, which is still null if no
                // count event has arrived.
                BaseFragment frag = FragmentFactory.getInstance().getFragment(WorksRemindFragment.class);
                Bundle args = new Bundle();
                args.putSerializable("fragment_params", remindCount);
                args.putSerializable("fragment_params_class", getClass());
                frag.setArguments(args);
                FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction((MainActivity) MainActivity.instance), 1)
                        .remove(currentFragment)
                        .replace(R.id.content, frag)
                        .commit();
                // Hides the badge once the reminder page is opened; a later count event can show
                // it again.
                commonTitle.setleftbadgeVisibilty(View.GONE);
                break;
        }
    }

    /**
     * Six shortcuts plus two blanks make two full rows of four. The tag "one" identifies this grid
     * in onItemClick.
     */
    private void initOneGrid() {
        oneItems.add(FirstPageItem.SALE_CLUE);
        oneItems.add(FirstPageItem.CONSUMER);
        oneItems.add(FirstPageItem.CONNECTION);
        oneItems.add(FirstPageItem.SALE);
        oneItems.add(FirstPageItem.DEAL);
        oneItems.add(FirstPageItem.CONSUMER_POOL);
        oneItems.add(FirstPageItem.BLANK);
        oneItems.add(FirstPageItem.BLANK);
        oneAdapter = new OfficeGridAdapter(oneItems);
        oneGrid = createGrid();
        oneGrid.setAdapter(oneAdapter);
        oneGrid.setTag("one");
    }

    /**
     * Three shortcuts plus one blank fill a single row; the grid is tagged "two".
     */
    private void initTwoGrid() {
        twoItems.add(FirstPageItem.MARKETING);
        twoItems.add(FirstPageItem.SALE_CLUE_OUTBOUND);
        twoItems.add(FirstPageItem.COMMON_CONFERENCE);
        twoItems.add(FirstPageItem.BLANK);
        twoAdapter = new OfficeGridAdapter(twoItems);
        twoGrid = createGrid();
        twoGrid.setAdapter(twoAdapter);
        twoGrid.setTag("two");
    }

    /**
     * One shortcut and three blanks fill one row; an admin ProfileInfo replaces the blank at index
     * 1.
     */
    private void initThreeGrid() {
        threeItems.add(FirstPageItem.ADDRESS_BOOK);
        threeItems.add(FirstPageItem.BLANK);
        threeItems.add(FirstPageItem.BLANK);
        threeItems.add(FirstPageItem.BLANK);
        threeAdapter = new OfficeGridAdapter(threeItems);
        threeGrid = createGrid();
        threeGrid.setAdapter(threeAdapter);
        threeGrid.setTag("three");
    }

    private ExpandedGridView createGrid() {
        ExpandedGridView gridView = new ExpandedGridView(getActivity());
        // Four columns match the list sizes of 8, 4 and 4.
        gridView.setNumColumns(4);
        gridView.setBackgroundColor(LayoutUtils.getColor(R.color.color_f0f0f0));
        return gridView;
    }

    /**
     * A grey container with 1dp vertical padding around a white 30dp title shows as a thin grey
     * line above and below the title. The 10dp top margin separates the sections.
     */
    private RelativeLayout createSectionHeader(String title) {
        RelativeLayout linearLayout = new RelativeLayout(getActivity());
        linearLayout.setBackgroundColor(LayoutUtils.getColor(R.color.color_f0f0f0));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, LayoutUtils.dp(10), 0, 0);
        linearLayout.setLayoutParams(params);
        linearLayout.setPadding(0, LayoutUtils.dp(1), 0, LayoutUtils.dp(1));
        TextView tvTitle = new TextView(getActivity());
        tvTitle.setTextSize(15);
        tvTitle.setText(title);
        tvTitle.setTextColor(LayoutUtils.getColor(R.color.color_3e3e3e));
        tvTitle.setBackgroundColor(LayoutUtils.getColor(R.color.white));
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle.setPadding(LayoutUtils.dp(10), 0, 0, 0);
        tvTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dp(30)));
        linearLayout.addView(tvTitle);
        return linearLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // view is a grid cell, so its parent is the grid, and the grid's tag picks which item list
        // the position indexes.
        if ("one".equals(((ExpandedGridView) (view.getParent())).getTag())) {
            // Cells whose item has no fragment class do nothing.
            if (oneItems.get(position).getClazz() == null) {
                return;
            }
            selectedFragment = FragmentFactory.getInstance().getFragment(oneItems.get(position).getClazz());
        } else if ("two".equals(((ExpandedGridView) (view.getParent())).getTag())) {
            if (twoItems.get(position).getClazz() == null) {
                return;
            }
            selectedFragment = FragmentFactory.getInstance().getFragment(twoItems.get(position).getClazz());
        } else if ("three".equals(((ExpandedGridView) (view.getParent())).getTag())) {
            if (threeItems.get(position).getClazz() == null) {
                return;
            }
            selectedFragment = FragmentFactory.getInstance().getFragment(threeItems.get(position).getClazz());
        }
        // Grid targets receive only the source class under fragment_params_class.
        fragmentArgs = new Bundle();
        fragmentArgs.putSerializable("fragment_params_class", getClass());
        selectedFragment.setArguments(fragmentArgs);
        FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction((MainActivity) MainActivity.instance), 1).remove(currentFragment)
                .replace(R.id.content, selectedFragment).commit();
    }

    public void onEventMainThread(ProfileInfo profileInfo) {
        // Profiles without custom data or an identity are ignored and not stored.
        if (profileInfo.getCustomData() != null && profileInfo.getCustomData().getIdentity() != null) {
            mProfileInfo = profileInfo;
            if (profileInfo.getCustomData().getIdentity().equals("admin")) {
                if (!oneItems.contains(FirstPageItem.CLUE_POOL)) {  //防止重复添加
                    // With the starting list, inserting at index 5 gives nine entries, ending in
                    // DEAL, CLUE_POOL, CONSUMER_POOL, BLANK, BLANK. Removing the last one restores
                    // eight, so the grid keeps two full rows.
                    oneItems.add(5, FirstPageItem.CLUE_POOL);  //向第六个位置插入"线索池"项
                    oneItems.remove(oneItems.size() - 1);   //移除末尾的占位项
                }
                if (!threeItems.contains(FirstPageItem.LOCATION_TRACK)) {
                    // set keeps the list at four entries, so the single row stays full.
                    threeItems.set(1, FirstPageItem.LOCATION_TRACK); //用轨迹项替换第二个占位项
                }
            }
            oneAdapter.notifyDataSetChanged();
            threeAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(WorksEvent event) {
        if (Mode.WORKS_REMIND_COUNT.equals(event.getMode())) {
            if (event.getCode() == 0) {
                if (event.getRemindCount() != null) {
                    remindCount = event.getRemindCount();
                    // The badge shows the sum of the comment, reply and schedule counts: 2 + 1 + 0
                    // shows "3", while 0 + 0 + 0 hides the badge.
                    if (remindCount.getCommentCount() + remindCount.getReplyCount() + remindCount.getScheduleCount() == 0) {
                        commonTitle.setleftbadgeVisibilty(View.GONE);
                    } else {
                        commonTitle.setLeftBadgeText(String.valueOf(remindCount.getCommentCount() + remindCount.getReplyCount() + remindCount.getScheduleCount()));
                    }
                }
            }
        } else if (Mode.WORKS_LIST_TODAY.equals(event.getMode())) {
            // Stops the load-more indicator whether the response succeeded or failed.
            pcfl_schedule_main.stopLoadMore();
            // offset 0 means a first page, so earlier rows are dropped; a later page is appended.
            if (offset == 0) {
                worksList.clear();
            }
            if (event.getCode() == 0) {
                // A response with a nonzero code adds nothing. The list keeps its rows, or stays
                // empty on a first page.
                worksList.addAll(event.getWorksBeanList());
            }
            worksAdapter.setData(worksList);
            if (worksList.size() > 0) {
                todayLabel.setVisibility(View.VISIBLE);
            } else {
                todayLabel.setVisibility(View.INVISIBLE);
            }
            // Compares the total rows held, not the size of the latest page. For example, 20 rows
            // allow loading more, while 7 rows mark loading complete.
            if (worksList.size() >= 20) {
                pcfl_schedule_main.setLoadComplete(false);
            } else {
                pcfl_schedule_main.setLoadComplete(true);
            }
        }
    }

    @Override
    public void bindItem(CommonAdapter.ViewHolder viewHolder, WorksBean data, int position) {
        TextView tvContent = (TextView) viewHolder.getView(R.id.tv_item_works_content);
        TextView tvConsumer = (TextView) viewHolder.getView(R.id.tv_item_works_consumer);
        TextView tvTime = (TextView) viewHolder.getView(R.id.tv_item_works_time);
        ImageView ivLine = (ImageView) viewHolder.getView(R.id.iv_item_works_line);
        tvContent.setText(data.getContent());
        tvTime.setText(DateUtils.formatTime(data.getScheduleAt()));
        if (StringUtils.isEmpty(data.getCustomerName())) {
            tvConsumer.setVisibility(View.GONE);
            ivLine.setVisibility(View.GONE);
        } else {
            tvConsumer.setVisibility(View.VISIBLE);
            tvConsumer.setText("客户:" + data.getCustomerName());
            ivLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks UserBusiness for tenant information, passing "user_tenant_info" and the first entry of
     * Constants.USER_INFO_TYPE.
     */
    private void fetchTenantInfo() {
        BusinessManager businessManager = BusinessManager.getInstance();
        Business userInfoBusiness = businessManager.getBusiness(UserBusiness.class);
        userInfoBusiness.setParameters(new String[]{"user_tenant_info", Constants.USER_INFO_TYPE[0]});
        userInfoBusiness.doBusiness();
    }

    /**
     * 请求今天的日程
     */
    public void requestTodayWorks() {
        // Builds a new WorkParams on each call for today's schedule. It covers today's start to
        // end, is ordered by schedule_at, and is limited to the user id stored in preferences.
        BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
        workParams = new WorkParams();
        workParams.setWorkType(String.valueOf(WorksType.WORKS_SCHEDULE.getKey()));
        workParams.setScheduleAtStart(DateUtils.getTodayStart());
        workParams.setScheduleAtEnd(DateUtils.getTodayEnd());
        workParams.setOffset(offset);
        workParams.setOrderBy("schedule_at");
        workParams.setParticipantUserId(PreferenceUtil.getString("user_id", ""));
        // The user id is sent both as its own argument and inside the params.
        Object[] objs = new Object[]{PreferenceUtil.getString("user_id", ""), workParams};
        dispatcher.dispatch(Mode.WORKS, Mode.WORKS_LIST, objs);
        dispatcher.execute();
    }

    /**
     * Shows FirstPageItems as icon-and-name cells over a list it shares with the fragment, so
     * in-place list edits appear after notifyDataSetChanged.
     */
    class OfficeGridAdapter extends BaseAdapter {
        private List<FirstPageItem> items;

        public OfficeGridAdapter(List<FirstPageItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; onItemClick reads the fragment's item
            // lists by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a cell only when no recycled view is given. The icon and name are set on
            // every call, so reused cells show the right item.
            if (convertView == null) {
                convertView = View.inflate(LayoutUtils.getContext(), R.layout.listitem_offic, null);
            }
            ImageView ivImg = (ImageView) convertView.findViewById(R.id.iv_office_item_img);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_office_item_name);
            ivImg.setImageResource(items.get(position).getIcon());
            tvName.setText(items.get(position).getName());
            return convertView;
        }
    }
}
