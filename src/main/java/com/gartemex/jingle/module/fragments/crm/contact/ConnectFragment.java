/*
 * Shows a pageable contact list with pull-to-refresh, an owner filter popup and a two-level senior
 * filter popup whose chosen labels appear in a horizontal strip. Chosen labels are kept in
 * preferences as JSON under "sptool_labels_contact" and the senior filter tree under
 * "sptool_Senior_filter_labels_contact". applyLabelFilters turns the labels into owner ids and
 * time fields of consumerParams, which requestContactList sends. Replies reach
 * onEventMainThread(ContactEvent), which either replaces or extends contacts depending on the
 * offset. Each resume also requests common screens, and a CommonScreenEvent makes
 * reloadSeniorFilters rebuild the owner submenu, prune stale labels and fetch again.
 */
package com.gartemex.jingle.module.fragments.crm.contact;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.bean.FilterBean;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.popmenu.FilterStorage;
import com.gartemex.jingle.common.ui.views.popmenu.PopTwoListView;
import com.gartemex.jingle.common.ui.views.popmenu.SimpleFilterPopupWindow;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.adapter.FilterAdapter;
import com.gartemex.jingle.module.business.ContactBusiness;
import com.gartemex.jingle.module.business.StaffBusiness;
import com.gartemex.jingle.module.business.imp.EmployeesBusiness;
import com.gartemex.jingle.module.business.imp.LinkmanBusiness;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.CommonScreen;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.event.CommonScreenEvent;
import com.gartemex.jingle.module.entity.event.ContactEvent;
import com.gartemex.jingle.module.entity.params.ConsumerParams;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.CRMFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.crm.addressbook.AddressBookFragment;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener because initData passes this fragment to the title bar, so the
 * title buttons report to onClick.
 */
public class ConnectFragment extends JingleBaseFragment implements View.OnClickListener{
    /**
     * 联系人ListView
     */
    @Bind(R.id.lv_connect_contact_main)
    ListView lv_connect_contact_main;
    /**
     * 刷新Layout
     */
    @Bind(R.id.xrefresh_connect_contact_main)
    XRefreshView xrefresh_connect_contact_main;
    /**
     * 负责人筛选
     */
    @Bind(R.id.tv_connect_contact_main_filter_basic)
    TextView tv_connect_contact_main_filter_basic;
    /**
     * 高级筛选
     */
    @Bind(R.id.tv_connect_contact_main_filter_senior)
    TextView tv_connect_contact_main_filter_senior;
    /**
     * 筛选分割线
     */
    @Bind(R.id.view_connect_contact_filter_line)
    View view_connect_contact_filter_line;
    /**
     * 筛选View分割线
     */
    @Bind(R.id.view_connect_contact_grid_halving)
    View view_connect_contact_grid_halving;
    @Bind(R.id.hscroll_connect_contact_lable_scroll)
    HorizontalScrollView hscroll_connect_contact_lable_scroll;
    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;
    /**
     * 筛选标签List
     */
    @Bind(R.id.gv_view_connect_contact_label_filter_list)
    GridView gv_view_connect_contact_label_filter_list;


    /**
     * Its item count doubles as the offset for the next page in onLoadMore.
     */
    private BaseListAdapter<ContactBean> contactAdapter;
    /**
     * The list backing contactAdapter. It is cleared on a first-page reply, extended on later
     * pages and cleared on event code 41100.
     */
    private ArrayList<ContactBean> contacts = new ArrayList<>();
    private Class sourceClass;
    private RelativeLayout connectMainLayout;
    /**
     * applyLabelFilters replaces this object wholesale, and the listeners read the field at call
     * time, so they always see the latest instance.
     */
    private ConsumerParams consumerParams = new ConsumerParams();
    private SimpleFilterPopupWindow basicPopup;
    private PopTwoListView seniorPopup;
    private String[] ownerFilterNames;
    /**
     * Position chosen in the owner popup. It indexes both ownerFilterNames and
     * AppConfig.PRIORITY_LEVELS, so both arrays must keep the same order and have an entry at
     * every popup position.
     */
    private int ownerIndex;
    /**
     * Group 0's submenu holds the screens that owner labels (parentId 0) are checked against in
     * reloadSeniorFilters.
     */
    private ArrayList<FilterBean> seniorFilters;
    /**
     * Gson type for ArrayList<FilterBean>, assigned in initTitleBar. Every parse and toJson of the
     * filter preferences depends on it being set.
     */
    private Type filterListType;
    private List<FilterBean> labelFilters;
    /**
     * Ids of the owner labels, rebuilt by applyLabelFilters and joined into a comma list by
     * requestContactList.
     */
    private List<Integer> ownerIds = new ArrayList<>();
    private FilterAdapter labelFilterAdapter;


    /**
     * The page brings its own CommonTitle from initData, so the base title bar is hidden.
     */
    @Override
    public void initViews() {
        setTitleBarVisible(false);        //将标题栏设置为不可见
    }

    @Override
    public void initData() {
        // The inflated layout becomes rootView, and commonTitle is taken from it with this
        // fragment as the click listener for its three icons.
        rootView = ViewUtils.inflate(R.layout.fragment_connect);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_connect);
        commonTitle.showThreeIcons(R.string.connect_contact_title,
                R.drawable.selector_pub_title_back,
                R.drawable.selector_pub_title_add,
                R.drawable.selector_pub_title_search,
                this);
        //初始化主布局:联系人列表(包括筛选)
        connectMainLayout = (RelativeLayout) rootView.findViewById(R.id.rl_connect_contact_main);
        connectMainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called from onResume only while resumed is false, so the refresh callbacks, item clicks and
     * back handling are installed there rather than on every resume.
     */
    @Override
    public void initListeners() {
        //设置刷新
        SalesClueManager.getInstance().setupXRefreshView(xrefresh_connect_contact_main, new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Pull-down restarts at offset 0, which makes the ContactEvent handler clear
                // contacts before adding the reply.
                consumerParams.setOffset(0);
                requestContactList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The load-more offset equals the rows already shown; after two full pages of 20
                // the next request starts at offset 40.
                consumerParams.setOffset(contactAdapter.getCount());
                requestContactList();
            }
        });

        //适配器:监听
        lv_connect_contact_main.setOnItemClickListener(new ContactItemClickListener());
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // An activity back press leaves the same way as the title's left button.
                onFinish();
            }
        });
    }

    private void onFinish() {
        startPageWithTransition(CRMFragment.class, null, 1, 2);
    }

    /**
     * contactAdapter is created here, and onLoadMore reads its count, so this must run before any
     * load-more.
     */
    @Override
    public void initTitleBar() {
        //通讯录适配器
        contactAdapter = new BaseListAdapter<>(AppContext.getContext(), R.layout.listitem_task_clue, new ContactItemRenderer(), contacts);
        contactAdapter.setAnimations(R.anim.animation_list_up, R.anim.animation_list_down);
        lv_connect_contact_main.setAdapter(contactAdapter);

        xrefresh_connect_contact_main.setOnAbsListViewScrollListener(contactAdapter.scrollListener);

        // Turns off the over-scroll effect at the ends of the label strip.
        hscroll_connect_contact_lable_scroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        filterListType = new TypeToken<ArrayList<FilterBean>>() {
        }.getType();
        ownerFilterNames = getResources().getStringArray(R.array.connect_contact_filter_owner);
    }

    /**
     * The stored labels are parsed only when the preference is non-empty; otherwise the current
     * labelFilters is kept (null at first), and showFilterLabels hides the strip for null or
     * empty.
     */
    private void loadFilterLabels() {
        if (!StringUtils.isEmpty(PreferenceUtils.getString("sptool_labels_contact", ""))) {
            labelFilters = new Gson().fromJson(PreferenceUtils.getString("sptool_labels_contact", ""), filterListType);
        }
        showFilterLabels(labelFilters);
    }

    /**
     * 按标签数量调整筛选Grid的宽度和列数
     */
    private void resizeFilterGrid() {
        int count = labelFilterAdapter.getCount();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Each label gets 96 dp, converted to pixels; for example, 3 labels at density 2.0 give 3
        // * 96 * 2.0 = 576 px.
        int gridWidth = (int) (count * 96 * metrics.density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        gv_view_connect_contact_label_filter_list.setLayoutParams(params);
        // One column per label keeps every label on a single row, which the horizontal scroll view
        // pans across.
        gv_view_connect_contact_label_filter_list.setNumColumns(labelFilterAdapter.getCount());
    }


    /**
     * 放置筛选器的位置
     */
    private void showFilterLabels(List<FilterBean> filters) {
        if (filters != null && filters.size() > 0) {
            //设置筛选器以及水平滚动条可见
            view_connect_contact_filter_line.setVisibility(View.VISIBLE);
            hscroll_connect_contact_lable_scroll.setVisibility(View.VISIBLE);
            // The adapter is created once and later only swaps its list. The cast holds because
            // lists parsed with filterListType are ArrayLists.
            if (labelFilterAdapter == null) {
                labelFilterAdapter = new FilterAdapter(getActivity(), filters);
                gv_view_connect_contact_label_filter_list.setAdapter(labelFilterAdapter);
            } else {
                labelFilterAdapter.setFilters((ArrayList<FilterBean>) filters);
            }
            //重置筛选器位置
            resizeFilterGrid();
        } else {
            view_connect_contact_filter_line.setVisibility(View.GONE);
            hscroll_connect_contact_lable_scroll.setVisibility(View.GONE);
        }
        // Posted so the scroll runs after the strip is laid out at its new width, bringing the
        // last label into view. It is posted even when the strip was just hidden.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                hscroll_connect_contact_lable_scroll.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    /**
     * Shows the loading dialog, reads the source class from the arguments, asks for fresh common
     * screens, then rebuilds the request parameters from stored labels.
     */
    @Override
    public void onResume() {
        super.onResume();
        ensureLoadingDialog();
        Bundle data = getArguments();
        if (data != null) {
            if (data.getSerializable("fragment_params_class") != null) {
                sourceClass = (Class) data.getSerializable("fragment_params_class");
            }
        }
        //查询筛选
        requestCommonScreening();
        //resumed==false时初始化监听并加载标签
        if (!resumed) {
            // resumed comes from the base class. While it is false, listeners are installed and
            // labels shown; otherwise the flag is cleared so the next resume does this work.
            initListeners();
            loadFilterLabels();
        } else {
            resumed = false;
        }
        // Runs on every resume so label changes saved on other pages reach consumerParams. It does
        // not send a request itself.
        applyLabelFilters();
    }

    /**
     * Ends any pending refresh or load-more animation and closes the senior popup so neither
     * survives leaving the page.
     */
    @Override
    public void onStop() {
        super.onStop();
        xrefresh_connect_contact_main.stopLoadMore();
        xrefresh_connect_contact_main.stopRefresh();
        if (seniorPopup != null && seniorPopup.isShowing()) {
            seniorPopup.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.title_leftLayout:
                onFinish();
                break;
            case R.id.title_rightLayout: // 新增联系人
                //跳转到ContactCreateFragment
                bundle.putSerializable("fragment_params_sec", ConnectFragment.class);
                startPageWithTransition(ContactCreateFragment.class, bundle, 1, 1);
                break;
            case R.id.title_secondLayout: // 搜索栏
                startPageWithTransition(ContactSearchFragment.class, null, 1, 1);
                break;

        }
    }

    /**
     * 基础筛选器的Click事件
     */
    @OnClick(R.id.rl_connect_contact_main_filter_basic)
    void basicFilter(View v) {
        // Highlights the owner tab; the popup's dismiss listener clears the highlight again.
        selectFilterTab(tv_connect_contact_main_filter_basic);
        // A new popup is built on every click, anchored under the filter bar's divider view.
        basicPopup = new SimpleFilterPopupWindow(getActivity(), view_connect_contact_grid_halving, ownerFilterNames, new SelectCallback() {

            @Override
            public void onSelect(String name) {

            }

            @Override
            public void onSelectAt(String name, int position) {
                tv_connect_contact_main_filter_basic.setText(name);
                // Only ownerIndex changes. requestContactList maps it through
                // AppConfig.PRIORITY_LEVELS, and offset 0 makes the reply replace the list.
                ownerIndex = position;
                consumerParams.setOffset(0);
                xrefresh_connect_contact_main.startRefresh();
            }
        });
        // Marks the current choice; ownerIndex starts at 0, the first name.
        basicPopup.setSelectedItem(ownerFilterNames[ownerIndex]);
        basicPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetFilterSelection();
            }
        });
    }

    /**
     * 高级筛选器Click事件
     */
    @OnClick(R.id.rl_connect_contact_main_filter_senior)
    void seniorFilter(View v) {
        selectFilterTab(tv_connect_contact_main_filter_senior);
        //读取高级筛选器list
        seniorFilters = new Gson().fromJson(PreferenceUtils.getString("sptool_Senior_filter_labels_contact", ""), filterListType);


        if (seniorFilters == null) {
            seniorFilters = new ArrayList<>();
        }
        //高级筛选:点击事件
        FilterStorage listener = new FilterStorage("sptool_Senior_filter_labels_contact",
                "sptool_labels_contact", filterListType) {
            @Override
            public void onFirstLevelClick(int position) {
                openSeniorFilterDetail(position);
            }

            @Override
            public void onFilterListChanged(ArrayList<FilterBean> filters) {
                showFilterLabels(filters);
            }

            /**
             * 存入筛选器list
             */
            @Override
            public void saveAll(List etList) {
                // After the parent handling, the label preference is re-read into consumerParams
                // and the list is refreshed from the top.
                super.saveAll(etList);
                resetFilterSelection();
                applyLabelFilters();
                xrefresh_connect_contact_main.startRefresh();
            }

            @Override
            public void refreshView() {
                // Clears the owner ids and the three time fields without touching the stored
                // labels; the next applyLabelFilters rebuilds them from storage.
                ownerIds.clear();
                consumerParams.setActivedAt(0);
                consumerParams.setUpdatedAt(0);
                consumerParams.setCreatedAt(0);
            }

            @Override
            public void reload() {
                super.reload();
                resetFilterSelection();
            }
        };


        // Kept in a field so onStop can dismiss it if it is still showing.
        seniorPopup = new PopTwoListView(getActivity(), view_connect_contact_grid_halving, seniorFilters, listener, R.style.SeniorAnimation);
        //对话框关闭:状态恢复
        seniorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetFilterSelection();
            }
        });
    }

    /**
     * Opens AddressBookFragment for one senior group. The list sent holds the group's submenu
     * entries after the first, and the title is the first entry's name.
     */
    private void openSeniorFilterDetail(int position) {
        Bundle bundle = new Bundle();
        List list = new ArrayList();
        if (seniorFilters.get(position).getSecondMenu() != null && seniorFilters.get(position).getSecondMenu().size() > 1) {
            for (FilterBean filter : seniorFilters.get(position).getSecondMenu()) {
                list.add(new ProfileInfo(String.valueOf(filter.getId()), filter.getName()));
            }
            // With a submenu of [A, B, C] the list becomes [B, C] and the title is A. With a
            // single entry the list is sent empty.
            list.remove(0);
        }
        bundle.putSerializable("fragment_params", (Serializable) list);
        // Passes this class so AddressBookFragment knows which page opened it.
        bundle.putSerializable("fragment_params_class", getClass());

        bundle.putString("fragment_params_operate", AppConfig.COMMUNICATION_MODES[2]);
        bundle.putInt("fragment_logo", AppConfig.REPEAT_TYPES[2]);
        bundle.putString("fragment_title", seniorFilters.get(position).getSecondMenu().get(0).getName());
        startPageWithTransition(AddressBookFragment.class, bundle, 1, 1);
    }


    /**
     * 通过Sp储存筛选器信息->获取
     */
    private void applyLabelFilters() {
        // Reads the stored labels and rebuilds the filter state from them.
        labelFilters = new Gson().fromJson(PreferenceUtils.getString("sptool_labels_contact", ""), filterListType);
        ownerIds.clear();
        // A fresh ConsumerParams drops every earlier field, including offset and owner id, before
        // the labels are applied.
        consumerParams = new ConsumerParams();
        //根据父类id确定筛选的类型,并存入list
        if (labelFilters != null && labelFilters.size() > 0) {
            for (int i = 0; i < labelFilters.size(); i++) {
                // Labels with other parentIds are ignored. If two labels share a time parent, the
                // later one in the list wins.
                switch (labelFilters.get(i).getParentId()) {
                    case 0://负责人
                        ownerIds.add(labelFilters.get(i).getId());
                        break;
                    case 2://最近联系时间
                        consumerParams.setActivedAt(labelFilters.get(i).getPosition());
                        break;
                    case 3://最近更新时间
                        consumerParams.setUpdatedAt(labelFilters.get(i).getPosition());
                        break;
                    case 4://创建时间
                        consumerParams.setCreatedAt(labelFilters.get(i).getPosition());
                        break;
                }
            }
        }
    }

    /**
     * Refreshes group 0's submenu from the cached screens and keeps the stored labels consistent
     * with it.
     */
    private void reloadSeniorFilters() {
        seniorFilters = new Gson().fromJson(PreferenceUtils.getString("sptool_Senior_filter_labels_contact", ""), filterListType);
        // Nothing is rebuilt or requested until a senior filter tree has been stored.
        if (seniorFilters == null || seniorFilters.size() == 0) {
            return;
        }
        labelFilters = new Gson().fromJson(PreferenceUtils.getString("sptool_labels_contact", ""), filterListType);
        //更新二级目录
        List<CommonScreen> list = BusinessDatabase.getInstance().getScreensByType(AppConfig.REPEAT_TYPES[2]);
        // The first submenu entry is kept while every other entry is replaced by one entry per
        // cached screen.
        FilterBean bean = seniorFilters.get(0).getSecondMenu().get(0);
        seniorFilters.get(0).getSecondMenu().clear();
        seniorFilters.get(0).getSecondMenu().add(bean);
        if (list != null && list.size() > 0) {
            for (CommonScreen screen : list) {
                FilterBean filterBean = new FilterBean();
                filterBean.setId(Integer.valueOf(screen.getId()));
                filterBean.setName(screen.getFullName());
                if (labelFilters != null) {
                    for (FilterBean filterBean1 : labelFilters) {
                        // A new entry is marked selected when any stored label has the same id.
                        if (Integer.valueOf(screen.getId()) == filterBean1.getId())
                            filterBean.setSelected(true);
                    }
                }
                seniorFilters.get(0).getSecondMenu().add(filterBean);
            }
        }
        // The rebuilt tree is written back so the next seniorFilter popup shows the new submenu.
        PreferenceUtils.putString("sptool_Senior_filter_labels_contact", new Gson().toJson(seniorFilters, filterListType));
        //更新筛选
        if (labelFilters != null && labelFilters.size() > 0) {
            // Iterates backwards so removing an element does not shift the next one past the loop.
            // Owner labels whose id no longer appears in the submenu are dropped.
            for (int i = labelFilters.size() - 1; i >= 0; i--) {
                if (labelFilters.get(i).getParentId() == 0 && !isSecondMenuSelected(labelFilters.get(i).getId())) {
                    labelFilters.remove(i);
                }
            }
            PreferenceUtils.putString("sptool_labels_contact", new Gson().toJson(labelFilters, filterListType));
        }
        // Redraws the strip, recomputes consumerParams from the pruned labels, then requests the
        // list with them.
        loadFilterLabels();
        applyLabelFilters();
        requestContactList();
    }

    /**
     * Checks only that the id appears in group 0's submenu, including the kept first entry; the
     * entries' selected flags are not consulted.
     */
    private boolean isSecondMenuSelected(int id) {
        for (FilterBean bean : seniorFilters.get(0).getSecondMenu()) {
            if (bean.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the highlight on both filter tabs.
     */
    private void resetFilterSelection() {
        tv_connect_contact_main_filter_basic.setSelected(false);
        tv_connect_contact_main_filter_senior.setSelected(false);
    }

    /**
     * Keeps exactly one tab highlighted.
     */
    private void selectFilterTab(TextView tabView) {
        resetFilterSelection();
        tabView.setSelected(true);
    }


    /**
     * 请求刷新:所有联系人
     */
    private void requestContactList() {
        // Reset first so that once every owner label is removed, no stale owner id is sent.
        consumerParams.setOwnerId("");
        if (ownerIds != null && ownerIds.size() > 0) {
            Iterator<Integer> iterator = ownerIds.iterator();
            String s = "";
            while (iterator.hasNext()) {
                s += iterator.next() + ",";
            }
            // Drops the trailing comma; for example, ids [5, 9] build "5,9," and send "5,9".
            String ids = s.substring(0, s.length() - 1);
            consumerParams.setOwnerId(ids);
        }
        ServiceLocator.getInstance().createService(LinkmanBusiness.class, ContactBusiness.class).
                connectContactList(AppConfig.PRIORITY_LEVELS[ownerIndex], consumerParams);
    }

    /**
     * 请求高级筛选数据
     */
    private void requestCommonScreening() {
        // Passes the update time of the newest cached screen, or 0 when the cache has none.
        CommonScreen screen = BusinessDatabase.getInstance().getLatestScreenByType(AppConfig.REPEAT_TYPES[2]);
        ServiceLocator.getInstance().createService(EmployeesBusiness.class, StaffBusiness.class)
                .commonScreening(AppConfig.REPEAT_TYPES[2], screen != null ? screen.getUpdatedAt() : 0L);
    }

    /**
     * Every ContactEvent stops the dialog and both refresh animations, whatever its method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContactEvent event) {
        dismissLoadingDialog();
        xrefresh_connect_contact_main.stopRefresh();
        xrefresh_connect_contact_main.stopLoadMore();
        //联系人列表请求完成
        if ("connect_contact_list".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                // The offset of the request that was just sent decides this; 0 means the reply
                // replaces the list.
                if (consumerParams.getOffset() == 0) {
                    contacts.clear();
                }
                // A page shorter than 20 rows marks the end of the data; a full page re-enables
                // pull-up loading.
                if (event.getContactBeans().size() < 20) {
                    //没有更多数据
                    xrefresh_connect_contact_main.setLoadComplete(true);
                } else {
                    xrefresh_connect_contact_main.setLoadComplete(false);
                    //允许上拉加载
                    xrefresh_connect_contact_main.setPullLoadEnable(true);
                }
                contacts.addAll(event.getContactBeans());
            }
            // The empty view is updated even after a failed reply, based on what contacts still
            // holds.
            if (contacts.size() > 0) {
                rl_public_no_data.setVisibility(View.GONE);
            } else {
                rl_public_no_data.setVisibility(View.VISIBLE);
            }
            contactAdapter.setItems(contacts);
            // The list jumps back to the top only for a first page, so loading more keeps the
            // scroll position.
            if (consumerParams.getOffset() == 0) {
                lv_connect_contact_main.setSelection(0);
            }
        }
    }

    /**
     * A new set of screens arrived, so the owner submenu and the labels are rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonScreenEvent event) {
        //查询筛选事件
        reloadSeniorFilters();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        dismissLoadingDialog();
        // On code 41100 the list is emptied; other base events only close the dialog.
        if (event.getCode() == 41100) {
            contacts.clear();
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 适配器:监听
     */
    private class ContactItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position indexes contacts directly, which holds because the ListView has no
            // header rows. The contact and this class are passed on to the detail page.
            ensureLoadingDialog();
            //获取点击的联系人
            ContactBean contactBean = contacts.get(position);
            Bundle bundle = new Bundle();
            //利用bundle:传递联系人
            bundle.putSerializable("fragment_params", contactBean);
            //传递来源页面
            bundle.putSerializable("fragment_params_class", ConnectFragment.class);
            //跳转到联系人详情
            startPageWithTransition(ContactDetailFragment.class, bundle, 1, 1);
        }
    }

    /**
     * 通讯录适配器
     */
    private class ContactItemRenderer implements ListItemBinder<ContactBean> {

        /**
         * Shows the name, the customer name as the second line, and a call icon per contact.
         */
        @Override
        public void onBind(final BaseListAdapter.ViewHolder helper, final ContactBean item, int position) {
            TextView tv_item_name = (TextView) helper.findView(R.id.tv_item_name);
            TextView tv_item_phone = (TextView) helper.findView(R.id.tv_item_phone);
            final ImageView iv_item_call = (ImageView) helper.findView(R.id.iv_item_call);
            tv_item_name.setText(item.getName());
            tv_item_phone.setText(item.getCustomerName());

            // The call icon's selected state mirrors whether the contact is the first linkman.
            if (item.getFirstLinkman()) {
                iv_item_call.setSelected(true);
            } else {
                iv_item_call.setSelected(false);
            }

            // An empty customer name hides the second line so the row doesn't keep a blank line.
            if (StringUtils.isEmpty(item.getCustomerName())) {
                tv_item_phone.setVisibility(View.GONE);
            } else {
                tv_item_phone.setVisibility(View.VISIBLE);
            }

            //电话联系
            iv_item_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows are recycled, so the listener is set on every bind to capture the item
                    // currently shown; it dials that contact's phone and passes their id.
                    SalesClueManager.getInstance().callPhone(getActivity(), item.getPhone(), item.getId());
                }
            });

        }
    }
}
