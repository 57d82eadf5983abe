/*
 * Shows the consumer pool as a paged list with a create-time tab, a two-level senior filter popup
 * and a horizontal row of selected filter labels. Filter state lives in preferences as JSON:
 * applyLabelFilters turns the stored labels into owner ids, levels and time indexes, and
 * requestConsumerPool joins them into a request sent through the service locator. Replies arrive
 * as EventBus events on the main thread, where onEventMainThread replaces or appends list pages
 * and reacts to receive, scan-upload, call and source-list results. initTitleBar must run before
 * the listeners fire, since it creates consumerParams, gson, filterListType and the adapter they
 * use. The title-bar add menu reports its choice to FragmentHandler, which opens the create
 * screens or the camera; a photo taken there comes back through onActivityResult and is uploaded
 * on a background thread.
 */
package com.gartemex.jingle.module.fragments.crm.consumer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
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
import com.gartemex.jingle.common.ui.views.callback.TitledListPopup;
import com.gartemex.jingle.common.ui.views.popmenu.FilterStorage;
import com.gartemex.jingle.common.ui.views.popmenu.PopTwoListView;
import com.gartemex.jingle.common.ui.views.popmenu.SimpleFilterPopupWindow;
import com.gartemex.jingle.common.ui.views.popmenu.ThreeActionPopMenu;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.BitmapUtil;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.ImageFileUtil;
import com.gartemex.jingle.common.util.JsonUtils;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.NetworkUtil;
import com.gartemex.jingle.common.util.PinyinUtils;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.adapter.FilterAdapter;
import com.gartemex.jingle.module.business.IConsumerBusiness;
import com.gartemex.jingle.module.business.StaffBusiness;
import com.gartemex.jingle.module.business.imp.ConsumerBusiness;
import com.gartemex.jingle.module.business.imp.EmployeesBusiness;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.CommonBean;
import com.gartemex.jingle.module.entity.bean.CommonScreen;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.event.CommonScreenEvent;
import com.gartemex.jingle.module.entity.event.ConsumerEvent;
import com.gartemex.jingle.module.entity.event.ConsumerPoolEvent;
import com.gartemex.jingle.module.entity.params.ConsumerParams;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.CRMFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.crm.addressbook.AddressBookFragment;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsumerPoolFragment extends JingleBaseFragment implements View.OnClickListener, AdapterView
        .OnItemClickListener, AdapterView.OnItemLongClickListener, ListItemBinder<ConsumerBean> {

    @Bind(R.id.tv_consumer_list_category)
    TextView tv_consumer_list_category;
    @Bind(R.id.tv_consumer_list_filter)
    TextView tv_consumer_list_filter;
    @Bind(R.id.lv_consumer_list)
    ListView lv_consumer_list;
    @Bind(R.id.xrefresh_consumer_list)
    XRefreshView xrefresh_consumer_list;
    @Bind(R.id.hscroll_customer_lable_scroll)
    HorizontalScrollView hscroll_customer_lable_scroll;
    @Bind(R.id.gv_customer_lable_filter_list)
    GridView gv_customer_lable_filter_list;
    private FilterAdapter filterAdapter;
    /**
     * Static so that the static FragmentHandler can set it before the camera starts and
     * onActivityResult can read it when the photo returns.
     */
    private static File cameraFile;

    @Bind(R.id.view_customer_list_filter_line)
    View view_customer_list_filter_line;
    @Bind(R.id.view_consumer_grid_filter_line)
    View view_consumer_grid_filter_line;
    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;

    private ConsumerParams consumerParams;
    private Type filterListType;
    /**
     * Runtime class of this instance, which may be a subclass; it is passed on so other screens
     * can return to the same page type.
     */
    private Class fragmentClass = getClass();
    private Class paramsClass;
    private ArrayList<ConsumerBean> consumers;
    private String[] createTimeOptions;
    private Gson gson;
    private List<FilterBean> seniorFilters;
    private List<FilterBean> poolLabels;
    private int createTimeIndex;
    /**
     * -1 means no row is selected; the CallEvent handler skips dialing in that case.
     */
    private int selectedPosition = -1;
    private BaseListAdapter<ConsumerBean> consumerAdapter;
    private ThreeActionPopMenu menuPopup;

    private List<String> ownerIds = new ArrayList<>();
    private List<Integer> levels = new ArrayList<>();
    private PopTwoListView seniorFilterPopup;
    /**
     * Receives the add menu's selections as messages 5001 to 5003, which FragmentHandler maps to
     * manual input, contact import and the camera.
     */
    private Handler handler = new FragmentHandler(this);

    /**
     * Labels for the three add-menu entries shown by showMoreMenu.
     */
    String[] menuItems = {"手工输入", "通讯录导入", "名片扫描"};

    @Override
    public void initViews() {
        // The fragment draws its own CommonTitle from the inflated layout, so the base title bar
        // is hidden.
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = ViewUtils.inflate(R.layout.fragment_consumer_list);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_consumer);
        // The back, add and search icons all report to onClick with this fragment as listener.
        commonTitle.showThreeIcons(R.string.crm_consumer_seas, R.mipmap.btn_pub_title_back,
                R.mipmap.btn_pub_title_add, R.drawable.selector_pub_title_search, this);
    }

    @Override
    public void initListeners() {
        SalesClueManager.getInstance().setupXRefreshView(xrefresh_consumer_list, new XRefreshView
                .SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                super.onRefresh();
                // Pull-to-refresh reloads from the first record, and the offset of 0 tells
                // onEventMainThread to replace the list rather than append to it.
                consumerParams.setOffset(0);
                requestConsumerPool();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Load-more asks for the records after those already shown; with 20 rows loaded
                // the next request starts at offset 20.
                consumerParams.setOffset(consumerAdapter.getCount());
                requestConsumerPool();
            }
        });
        lv_consumer_list.setOnItemClickListener(this);
        lv_consumer_list.setOnItemLongClickListener(this);
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // Back press follows the same path as the title's back icon.
                switchToCrm();
            }
        });
    }

    private void switchToCrm() {
        // The fragment is removed from the cache after navigating, so the next visit builds a
        // fresh instance with its filters reloaded.
        startPageWithTransition(CRMFragment.class, null, 1, 2);
        getBaseActivity().fragmentCache.removeCachedFragment(ConsumerPoolFragment.class);
    }

    @Override
    public void initTitleBar() {
        ensureLoadingDialog();
        // Existing parameters are kept when this runs again, so offset and filter criteria
        // survive.
        if (consumerParams == null) {
            consumerParams = new ConsumerParams();
        }
        hscroll_customer_lable_scroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setHasOptionsMenu(true);
        consumers = new ArrayList<>();
        filterListType = new TypeToken<ArrayList<FilterBean>>() {
        }.getType();
        gson = new Gson();
        // Gson returns null for the empty default, so seniorFilters is null until filters have
        // been saved.
        seniorFilters = gson.fromJson(PreferenceUtils.getString("sptool_Senior_filter_labels_consumer_pool", ""), filterListType);
        consumerAdapter = new BaseListAdapter<ConsumerBean>(AppContext.getContext(), R.layout.listitem_consumer_list,
                this, consumers);
        consumerAdapter.setAnimations(R.anim.animation_list_up, R.anim.animation_list_down);
        xrefresh_consumer_list.setOnAbsListViewScrollListener(consumerAdapter.scrollListener);
        lv_consumer_list.setAdapter(consumerAdapter);
        // The screening reply arrives as a CommonScreenEvent, which runs refreshSeniorFilters and
        // from there the first pool request.
        requestCommonScreening();
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getSerializable("fragment_params_class") != null) {
                paramsClass = (Class) bundle.getSerializable("fragment_params_class");
            }
        }
        // resumed is cleared by the first ConsumerEvent or ConsumerPoolEvent, so the next onResume
        // re-registers the listeners and requests the source list again.
        if (!resumed) {
            initListeners();
            requestCommonScreening();
        }
        // The saved index picks the tab text; a stored value outside the string array throws here.
        createTimeIndex = PreferenceUtils.getInt("consumer_filter_create_time", 0);
        createTimeOptions = getResources().getStringArray(R.array.consumer_popup_create_time);
        tv_consumer_list_category.setText(createTimeOptions[createTimeIndex]);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (menuPopup != null) {
            // The add menu, if one was created, gets its initPopup call when the page pauses.
            menuPopup.initPopup();
        }
        // Stops both indicators so a pending refresh or load does not keep animating on a paused
        // page.
        xrefresh_consumer_list.stopLoadMore();
        xrefresh_consumer_list.stopRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (seniorFilterPopup != null && seniorFilterPopup.isShowing()) {
            // Dismissed on stop so the popup window does not outlive the visible fragment.
            seniorFilterPopup.dismiss();
        }
    }

    private void restoreLabels() {
        // Labels are reloaded from preferences only when no senior filters are stored; otherwise
        // poolLabels keeps its current value.
        if (StringUtils.isEmpty(PreferenceUtils.getString("sptool_Senior_filter_labels_consumer_pool", "")))
            poolLabels = gson.fromJson(PreferenceUtils.getString("consuemr_pool_labels", ""), filterListType);
    }

    private void showFilterLabels(List<FilterBean> availableLabels) {
        if (availableLabels != null && availableLabels.size() > 0) {
            view_customer_list_filter_line.setVisibility(View.VISIBLE);
            hscroll_customer_lable_scroll.setVisibility(View.VISIBLE);
            // The adapter is created once and fed new labels afterwards; the cast needs an
            // ArrayList, which lists parsed with filterListType are.
            if (filterAdapter == null) {
                filterAdapter = new FilterAdapter(getActivity(), availableLabels);
                gv_customer_lable_filter_list.setAdapter(filterAdapter);
            } else {
                filterAdapter.setFilters((ArrayList<FilterBean>) availableLabels);
            }
            // An empty or null list hides both the label row and its divider.
            updateFilterGridWidth();
        } else {
            view_customer_list_filter_line.setVisibility(View.GONE);
            hscroll_customer_lable_scroll.setVisibility(View.GONE);
        }
    }

    private void updateFilterGridWidth() {
        int selectedSize = filterAdapter.getCount();
        // dynamic set width, since the data in adapter is dynamic
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // 86 serves as each label's width in dp.
        int itemHeight = 86;
        // The grid is sized to fit every label in one row inside the horizontal scroll view: 3
        // labels at density 2.0 give 3 × 86 × 2 = 516 px.
        int width = (int) (selectedSize * itemHeight * metrics.density);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        gv_customer_lable_filter_list.setLayoutParams(layoutParams);
        int numColumns = filterAdapter.getCount();
        // One column per label keeps the grid from wrapping to a second row.
        gv_customer_lable_filter_list.setNumColumns(numColumns);
    }

    private void applyLabelFilters() {
        poolLabels = gson.fromJson(PreferenceUtils.getString("consuemr_pool_labels", ""), filterListType);
        ownerIds.clear();
        levels.clear();
        // A fresh ConsumerParams drops every earlier criterion, offset included, so only the
        // labels read here shape the next request.
        consumerParams = new ConsumerParams();
        if (poolLabels != null && poolLabels.size() > 0) {
            for (int i = 0; i < poolLabels.size(); i++) {
                // parentId picks the label's group: 0 adds the label id as an owner, 1 adds its
                // position as a level, and 2 to 4 store its position as the active, updated or
                // created time index. Within one time group a later label overwrites an earlier
                // one, and any other parentId is ignored.
                switch (poolLabels.get(i).getParentId()) {
                    case 0:
                        ownerIds.add(String.valueOf(poolLabels.get(i).getId()));
                        break;
                    case 1:
                        levels.add(poolLabels.get(i).getPosition());
                        break;
                    case 2:
                        consumerParams.setActivedAt(poolLabels.get(i).getPosition());
                        break;
                    case 3:
                        consumerParams.setUpdatedAt(poolLabels.get(i).getPosition());
                        break;
                    case 4:
                        consumerParams.setCreatedAt(poolLabels.get(i).getPosition());
                        break;
                }

            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:
                switchToCrm();
                break;
            case R.id.title_rightLayout:
                showMoreMenu(v);
                break;
            case R.id.title_secondLayout:
                Bundle bundle = new Bundle();
                bundle.putSerializable("fragment_params_class", getClass());
                startPageWithTransition(ConsumerSearchFragment.class, bundle, 1, 1);
                break;
        }
    }

    @OnClick(R.id.ll_customer_list_filter)
    void myConsumerPool(View view) {
        selectTab(tv_consumer_list_category);
        createTimeOptions = getResources().getStringArray(R.array.consumer_popup_create_time);
        SimpleFilterPopupWindow filterPopup = new SimpleFilterPopupWindow(getActivity(), view_consumer_grid_filter_line, createTimeOptions, new SelectCallback() {
            @Override
            public void onSelect(String selected) {

            }

            @Override
            public void onSelectAt(String selected, final int position) {
                tv_consumer_list_category.setText(selected);
                createTimeIndex = position;
                consumerParams.setOffset(0);
                PreferenceUtils.putInt("consumer_filter_create_time", createTimeIndex);
                xrefresh_consumer_list.startRefresh();
            }
        });
        filterPopup.setSelectedItem(createTimeOptions[createTimeIndex]);
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearTabSelection();
            }
        });
    }

    private void selectTab(TextView view) {
        clearTabSelection();
        view.setSelected(true);
    }

    private void clearTabSelection() {
        tv_consumer_list_category.setSelected(false);
        tv_consumer_list_filter.setSelected(false);
    }

    private void refreshSeniorFilters() {
        // Nothing is rebuilt when no senior filters are stored yet.
        seniorFilters = gson.fromJson(PreferenceUtils.getString("sptool_Senior_filter_labels_consumer_pool", ""), filterListType);
        if (seniorFilters == null || seniorFilters.size() == 0)
            return;
        //获取标签
        poolLabels = gson.fromJson(PreferenceUtils.getString("consuemr_pool_labels", ""), filterListType);
        //读取消客户来源
        List<CommonScreen> mScreenSource = BusinessDatabase.getInstance().getScreensByType(AppConfig.REPEAT_TYPES[1]);
        // Entry 0 of the first second-level menu is kept as the header; onFirstLevelClick drops it and
        // uses its name as the title. This needs that menu to be non-empty.
        FilterBean filterBean = seniorFilters.get(0).getSecondMenu().get(0);
        seniorFilters.get(0).getSecondMenu().clear();
        seniorFilters.get(0).getSecondMenu().add(filterBean);
        if (null != mScreenSource && mScreenSource.size() > 0) {
            // Each cached source becomes a second-level entry, marked selected when a stored label
            // carries the same id, so the popup shows the current choices.
            for (CommonScreen screen : mScreenSource) {
                FilterBean mFilterBean = new FilterBean();
                mFilterBean.setId(Integer.valueOf(screen.getId()));
                mFilterBean.setName(screen.getFullName());
                if (null != poolLabels) {
                    for (FilterBean bean : poolLabels) {
                        if (Integer.valueOf(screen.getId()) == bean.getId()) {
                            mFilterBean.setSelected(true);
                        }
                    }
                }
                seniorFilters.get(0).getSecondMenu().add(mFilterBean);
            }
        }
        PreferenceUtils.putString("sptool_Senior_filter_labels_consumer_pool", gson.toJson(seniorFilters, filterListType));   // 顾客来源选列表改变选中状态后需要重新保存

        //移除不存在的标签
        if (null != poolLabels && poolLabels.size() > 0) {
            //遍历标签List，如果某一个标签对应的顾客来源不存在，移除该标签
            for (int i = (poolLabels.size() - 1); i >= 0; i--) {
                if (poolLabels.get(i).getParentId() == 0) {
                    if (!containsSecondMenu(poolLabels.get(i).getId())) {
                        poolLabels.remove(i);
                    }
                }
            }
            PreferenceUtils.putString("consuemr_pool_labels", gson.toJson(poolLabels, filterListType));
        }
        // The labels are then shown, turned into criteria and sent as a fresh request, in that
        // order.
        restoreLabels();
        showFilterLabels(poolLabels);
        applyLabelFilters();
        requestConsumerPool();
    }

    private boolean containsSecondMenu(int id) {
        // Only the first senior filter's second-level menu is searched, including its header
        // entry.
        for (FilterBean secondMenu : seniorFilters.get(0).getSecondMenu()) {
            if (Integer.valueOf(secondMenu.getId()) == id) {
                return true;
            }
        }
        return false;
    }

    @OnClick(R.id.rl_consumer_list_filter_consumer)
    void superFilter(View view) {
        selectTab(tv_consumer_list_filter);
        seniorFilters = gson.fromJson(PreferenceUtils.getString("sptool_Senior_filter_labels_consumer_pool", ""), filterListType);
        // An empty list stands in when nothing is stored, so the popup can still open.
        if (seniorFilters == null)
            seniorFilters = new ArrayList<>();

        // The two keys tell FilterStorage where the filter tree and the chosen labels are saved;
        // the callbacks below keep this page in step with it.
        FilterStorage filterStorage = new FilterStorage("sptool_Senior_filter_labels_consumer_pool", "consuemr_pool_labels", filterListType) {
            @Override
            public void onFirstLevelClick(int position) {
                Bundle bundle = new Bundle();
                List<ProfileInfo> list = new ArrayList<>();
                // The source list is built only when the first menu holds more than its header;
                // the header, entry 0, is then removed, so a menu with only a header sends an
                // empty list.
                if (seniorFilters.get(0).getSecondMenu() != null && seniorFilters.get(0).getSecondMenu().size() > 1) {

                    for (FilterBean bean : seniorFilters.get(0).getSecondMenu()) {
                        list.add(new ProfileInfo(String.valueOf(bean.getId()), bean.getName()));
                    }
                    list.remove(0);

                }

                bundle.putSerializable("fragment_params", (Serializable) list);
                bundle.putSerializable("fragment_params_class", fragmentClass);
                bundle.putString("fragment_params_operate", AppConfig.COMMUNICATION_MODES[2]);
                bundle.putInt("fragment_logo", AppConfig.REPEAT_TYPES[1]);
                // The title comes from the clicked group's header entry, so seniorFilters must
                // hold the clicked position and its second menu an entry 0.
                bundle.putString("fragment_title", seniorFilters.get(position).getSecondMenu().get(0).getName());
                startPageWithTransition(AddressBookFragment.class, bundle, 1, 1);
            }

            @Override
            public void onFilterListChanged(ArrayList<FilterBean> filterBeans) {
                // The label row follows the popup's selection while it is still open.
                showFilterLabels(filterBeans);
            }

            @Override
            public void refreshView() {
                if (poolLabels != null) {
                    poolLabels.clear();
                }
                ownerIds.clear();
                levels.clear();
                // Time indexes go back to 0, which requestConsumerPool maps to
                // AppConfig.MESSAGE_TYPES[0].
                consumerParams.setCreatedAt(0);
                consumerParams.setUpdatedAt(0);
                consumerParams.setActivedAt(0);
            }

            @Override
            public void saveAll(List filters) {
                // The base class saves first, so applyLabelFilters reads the labels just stored.
                super.saveAll(filters);
                clearTabSelection();
                consumerParams.setOffset(0);
                applyLabelFilters();
                // startRefresh fires the refresh listener, which resets the offset and calls
                // requestConsumerPool.
                xrefresh_consumer_list.startRefresh();
            }

            @Override
            public void reload() {
                super.reload();
                clearTabSelection();
            }
        };

        // Anchored on the grid divider line; dismissing it clears the tab highlight.
        seniorFilterPopup = new PopTwoListView(getActivity(), view_consumer_grid_filter_line, seniorFilters, filterStorage, R.style.SeniorAnimation);
        seniorFilterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearTabSelection();
            }
        });

    }


    private void showMoreMenu(View anchor) {
        // A new menu is built on every tap, 80 dp wide, reporting its choice through handler.
        menuPopup = new ThreeActionPopMenu(R.drawable.menu_xiala_bg, R.layout.itemlist_pop_menu, AppContext.dpToPx(AppContext.getContext
                (), 80.0F), handler, anchor, false);
        menuPopup.setItemNames(menuItems);
        menuPopup.show(anchor);
    }

    private void requestConsumerPool() {
        // Both strings are reset to empty first so criteria from an earlier request do not carry
        // over when the lists are now empty.
        consumerParams.setOwnerId("");
        if (null != ownerIds && ownerIds.size() > 0) {
            String ownerId = "";
            for (String id : ownerIds) {
                ownerId = ownerId + id + ",";
            }
            // The trailing comma is cut off, so owner ids "12" and "15" become "12,15" and levels
            // 1 and 3 become "1,3".
            ownerId = ownerId.substring(0, ownerId.length() - 1);
            consumerParams.setOwnerId(ownerId);
        }
        consumerParams.setLevel("");
        if (null != levels && levels.size() > 0) {
            String level = "";
            for (Integer l : levels) {
                level = level + l + ",";
            }
            level = level.substring(0, level.length() - 1);
            consumerParams.setLevel(level);
        }

        // The time fields hold indexes into AppConfig.MESSAGE_TYPES. A copy carrying the mapped
        // values is sent, so the indexes stay for later requests. A stored value outside that
        // array throws here.
        ConsumerParams requestParams = JsonUtils.copyBean(consumerParams, ConsumerParams.class);
        requestParams.setActivedAt(AppConfig.MESSAGE_TYPES[consumerParams.getActivedAt()]);
        requestParams.setUpdatedAt(AppConfig.MESSAGE_TYPES[consumerParams.getUpdatedAt()]);
        requestParams.setCreatedAt(AppConfig.MESSAGE_TYPES[consumerParams.getCreatedAt()]);
        // createTimeIndex selects the status filter; the reply comes back as a ConsumerPoolEvent.
        ServiceLocator.getInstance().createService(
                ConsumerBusiness.class,
                IConsumerBusiness.class).getConsumerPool(AppConfig.STATUS_FILTERS[createTimeIndex],
                requestParams);
    }

    private void requestCommonScreening() {
        CommonScreen latestData = BusinessDatabase.getInstance().getLatestScreenByType(AppConfig.REPEAT_TYPES[1]);
        // The newest cached source's update time is sent, or 0 when nothing is cached; the reply
        // arrives as a CommonScreenEvent.
        ServiceLocator.getInstance().createService(
                EmployeesBusiness.class,
                StaffBusiness.class).commonScreening(AppConfig.REPEAT_TYPES[1],
                latestData == null ? 0L : latestData.getUpdatedAt());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long l) {
        ArrayList<CommonBean> beanList = new ArrayList<>();
        int[] resMipmaps = {R.mipmap.fenpei, R.mipmap.lingqu};
        int[] resColors = {R.color.color_43bc84, R.color.color_e57c72};
        String[] operations = getResources().getStringArray(R.array.consumer_popup_tabs);

        // Only two icons and colors exist, so consumer_popup_tabs must hold at most two entries.
        for (int i = 0; i < operations.length; i++) {
            CommonBean commonBean = new CommonBean();
            commonBean.setName(operations[i]);
            // The color resource id is stored as text in the id field and parsed back in onBind,
            // which gets only the bean.
            commonBean.setId(resColors[i] + ""); //存放textcolor,一定要从bean里面拿
            beanList.add(commonBean);
        }
        final TitledListPopup listPopup = new TitledListPopup<>(AppContext.getContext(), "操作",
                beanList, R.layout.listitem_consumer_long_click,
                new ListItemBinder<CommonBean>() {

                    @Override
                    public void onBind(BaseListAdapter.ViewHolder holder, CommonBean commonBean, int position) {
                        TextView tv_consumer_lone_click = (TextView) holder.findView(R.id.tv_item_consumer_long_click);
                        tv_consumer_lone_click.setText(commonBean.getName());
                        tv_consumer_lone_click.setTextColor(ViewUtils.getColor(Integer.valueOf(commonBean.getId())));
                        // Here position is the popup row, not the consumer row; the outer position
                        // is hidden inside this binder.
                        Drawable drawable = getResources().getDrawable(resMipmaps[position]);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
                        tv_consumer_lone_click.setCompoundDrawables(drawable, null, null, null);
                    }
                });
        listPopup.setItemClickListener(new TitledListPopup.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which,
                                    long id) {
                // Row 0 opens the consumer for editing and row 1 claims it; the claim reply
                // arrives as a ConsumerEvent with method consumer_receive.
                switch (which) {
                    case 0:
                        listPopup.dismissPopup();
                        openConsumerEdit(position);
                        break;
                    case 1: //领取
                        ServiceLocator.getInstance().createService(
                                ConsumerBusiness.class,
                                IConsumerBusiness.class).consumerPoolReceive(consumers.get(position).getId());
                        listPopup.dismissPopup();
                        break;
                }
            }
        });
        listPopup.show(view);
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;

    }


    private void openConsumerEdit(int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params_class", getClass());
        // The edit screen is AddressBookFragment, reached with the edit mode and logo 1, and this
        // class as the page to return to.
        bundle.putSerializable("fragment_params", consumers.get(position));
        bundle.putSerializable("fragment_params_operate", AppConfig.COMMUNICATION_MODES[1]);
        bundle.putSerializable("fragment_logo", 1);
        bundle.putSerializable("fragment_params_sec", ConsumerPoolFragment.class);
        startPageWithTransition(AddressBookFragment.class, bundle, 1, 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position indexes consumers, the list backing the adapter, so the row and bean match.
        bundle.putSerializable("fragment_params", consumers.get(position));
        bundle.putSerializable("fragment_params_top_class", getClass());
        bundle.putSerializable("fragment_params_class", getClass());
        bundle.putBoolean("fragment_params_consumer", true);
        startPageWithTransition(ConsumerDetailFragment.class, bundle, 1, 1);
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, ConsumerBean consumerBean, int position) {
        TextView tv_consumer_avatar = (TextView) holder.findView(R.id.tv_consumer_item_avatar);
        TextView tv_consumer_name = (TextView) holder.findView(R.id.tv_consumer_item_name);
        TextView tv_consumer_time = (TextView) holder.findView(R.id.tv_consumer_item_time);
        // A missing initial is derived from the pinyin form of the name and cached on the bean, so
        // it is computed once per bean; an empty name leaves it blank.
        if (StringUtils.isEmpty(consumerBean.getFirstLetter()) && !StringUtils.isEmpty(consumerBean.getName())) {
            consumerBean.setFirstLetter(PinyinUtils.normalize(consumerBean.getName()).substring(0, 1));
        }
        tv_consumer_avatar.setText(consumerBean.getFirstLetter());
        // Levels 1, 2 and 3 set the initial's color; other levels leave the current text color
        // unchanged.
        if (consumerBean.getLevel() == 1) {
            tv_consumer_avatar.setTextColor(ViewUtils.getColor(R.color.color_e57c72));
        } else if (consumerBean.getLevel() == 2) {
            tv_consumer_avatar.setTextColor(ViewUtils.getColor(R.color.color_33bbff));
        } else if (consumerBean.getLevel() == 3) {
            tv_consumer_avatar.setTextColor(ViewUtils.getColor(R.color.color_43bc84));
        }
        tv_consumer_time.setText(DateUtils.formatDate(consumerBean.getActivedAt()) + " " + DateUtils.formatTime(consumerBean.getActivedAt()));

        // An empty name hides the name view, and visibility is set back for each row because list
        // rows are reused.
        if (StringUtils.isEmpty(consumerBean.getName())) {
            tv_consumer_name.setVisibility(View.GONE);
        } else {
            tv_consumer_name.setVisibility(View.VISIBLE);
            tv_consumer_name.setText(consumerBean.getName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //照相后返回图片路径
        if (requestCode == 5005) {
            if (resultCode == Activity.RESULT_OK) {
                ensureLoadingDialog();
                if (cameraFile != null)
                    uploadScannedImage(cameraFile.getAbsolutePath());
            } else {
                // When the capture is cancelled, the empty target file created beforehand is
                // deleted.
                if (cameraFile != null && cameraFile.exists()) {
                    cameraFile.delete();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadScannedImage(final String path) {
        // Decoding and saving the image happen off the main thread; the upload reply comes back as
        // a ConsumerEvent with method consumer_scan_upload.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 判断网络状态
                    if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                        ToastUtils.showShort(AppContext.getContext(), R.string.error_code_4xx_5xx);
                        BaseEvent event = new BaseEvent();
                        // Posting a plain BaseEvent makes onEventMainThread stop the refresh
                        // indicators even though no upload happens.
                        EventBus.getDefault().post(event);
                    } else if (StringUtils.isEmpty(path)) {
                        return;
                    } else {
                        Logger.logWarn("path=" + path);
                        Bitmap bitmap = BitmapUtil.decodeFile(path);

                        // The saved name is the part between the last '/' and the last '.', so
                        // "/a/b/card.jpg" gives "card" and the upload path ends in "card.JPEG".
                        String imgFileName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                        ImageFileUtil.saveImage(bitmap, imgFileName);
                        String thumbImg = AppConfig.UPLOAD_IMAGE_PATH + imgFileName + ".JPEG";

                        ServiceLocator.getInstance().createService(
                                ConsumerBusiness.class,
                                IConsumerBusiness.class).uploadScannedImg(thumbImg, true);

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // Every event stops both indicators first, whatever its type.
        xrefresh_consumer_list.stopLoadMore();
        xrefresh_consumer_list.stopRefresh();
        if (event instanceof ConsumerEvent) {
            if (resumed) {
                resumed = false;
                dismissLoadingDialog();
            }
            ConsumerEvent consumerEvent = (ConsumerEvent) event;
            if (consumerEvent.getCode() == 0) {
                if ("consumer_receive".equals(consumerEvent.getMethod())) {
                    ToastUtils.showShort(AppContext.getContext(), "领取操作成功");
                    // Calling onResume again, with resumed now false, re-requests the source list,
                    // which ends in refreshSeniorFilters reloading the pool.
                    onResume();
                } else if ("consumer_distribution".equals(consumerEvent.getMethod())) {
                    ToastUtils.showShort(AppContext.getContext(), "分配操作成功");
                    onResume();
                } else if ("consumer_transfer".equals(consumerEvent
                        .getMethod())) {
                    ToastUtils.showShort(AppContext.getContext(), "转移操作成功");
                }
            }
            if ("consumer_scan_upload".equals(consumerEvent.getMethod())) {
                if (consumerEvent.getCode() == 0) {
                    // The uploaded card's data is copied into a ConsumerBean and handed to the
                    // create screen to pre-fill it.
                    ConsumerBean consumer = JsonUtils.copyBean(consumerEvent.getConsumer(), ConsumerBean.class);
                    Bundle args = new Bundle();
                    args.putSerializable("fragment_params_class", getClass());
                    args.putBoolean("fragment_params_consumer", true);
                    args.putSerializable("fragment_params_sec", consumer);
                    startPageWithTransition(ConsumerCreateInputFragment.class, args, 1, 1);
                } else {
                    dismissLoadingDialog();
                    ToastUtils.showShort(AppContext.getContext(), R.string.consumer_create_scan_error);
                }
            }
        } else if (event instanceof ConsumerPoolEvent) {
            if (resumed) {
                resumed = false;
                dismissLoadingDialog();
            }
            ConsumerPoolEvent consumerPoolEvent = (ConsumerPoolEvent) event;
            if (consumerPoolEvent.getCode() == 0) {
                // Offset 0 means the first page, so the old rows are dropped before adding the new
                // ones.
                if (consumerParams.getOffset() == 0) {
                    consumers.clear();
                }
                // A page of fewer than 20 rows ends paging; at 20 or more, load-more stays
                // enabled. For example, 7 rows at offset 20 are appended, giving 27, and loading
                // stops.
                if (consumerPoolEvent.getConsumerPools().size() < 20) {
                    xrefresh_consumer_list.setLoadComplete(true);
                } else {
                    xrefresh_consumer_list.setLoadComplete(false);
                    xrefresh_consumer_list.setPullLoadEnable(true);
                }
                consumers.addAll(JsonUtils.copyBeans(consumerPoolEvent.getConsumerPools(), ConsumerBean.class));
            }
            // The empty view follows the list size even when the reply failed and the list was
            // left unchanged.
            if (consumers.size() > 0) {
                rl_public_no_data.setVisibility(View.GONE);
            } else {
                rl_public_no_data.setVisibility(View.VISIBLE);
            }
            consumerAdapter.setItems(consumers);
            if (consumerParams.getOffset() == 0) {
                // A first page scrolls back to the top; appended pages keep the current position.
                lv_consumer_list.setSelection(0);
            }
        } else if (event instanceof CallEvent) {
            dismissLoadingDialog();
            CallEvent callEvent = (CallEvent) event;
            if ("connect_call_call".equals(callEvent.getMethod())
                    && callEvent.getCode() == 0) {
            } else if (callEvent.getCode() == 47004) {
                if (selectedPosition != -1) {
                    String tel = consumers.get(selectedPosition).getPhone();
                    SalesClueManager.getInstance().dialPhone(getActivity(), tel);
                }
            }
        } else if (event instanceof CommonScreenEvent) {
            //重新获取顾客来源的标签列表
            refreshSeniorFilters();
        }
    }

    /**
     * Static with a weak reference so queued menu messages do not keep a closed fragment alive.
     */
    private static class FragmentHandler extends Handler {
        private final WeakReference<ConsumerPoolFragment> fragmentRef;

        public FragmentHandler(ConsumerPoolFragment fragment) {
            fragmentRef = new WeakReference<ConsumerPoolFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JingleBaseFragment fragment = fragmentRef.get();
            Bundle arguments = new Bundle();
            arguments.putSerializable("fragment_params_class",
                    ConsumerPoolFragment.class);
            arguments.putBoolean("fragment_params_consumer", true);
            // Messages arriving after the fragment is gone are ignored.
            if (fragment != null) {
                switch (msg.what) {
                    case 5001:
                        // This fragment is removed before the create screen replaces it; both
                        // create screens get the same arguments marking a consumer created from
                        // the pool.
                        fragment.removeFragment(fragment.getClass());
                        fragment.replaceFragment(ConsumerCreateInputFragment.class, arguments,
                                1);

                        break;
                    case 5002:
                        fragment.removeFragment(fragment.getClass());
                        fragment.replaceFragment(ConsumerCreateImportFragment.class, arguments,
                                1);
                        break;
                    case 5003:
                        // Without camera permission the request is only made, and the user has to
                        // choose the entry again once it is granted.
                        if (!AppContext.hasPermission(Manifest.permission.CAMERA)) {
                            //请求权限
                            AppContext.requestPermission(Manifest.permission.CAMERA);
                        } else {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // resolveActivity checks that an app can take the photo before a
                            // target file is created.
                            if (intent.resolveActivity(AppContext.getContext().getPackageManager()) != null) {
                                cameraFile = ImageFileUtil.createTimestampJpg(AppContext.getContext(),
                                        AppConfig.AVATAR_PATH);
                                Uri mUri = ImageFileUtil.getFileUri(ViewUtils.getContext(), cameraFile);
                                // EXTRA_OUTPUT makes the camera write the full image into
                                // cameraFile, which onActivityResult then uploads.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                                // Started from the fragment so the result reaches its
                                // onActivityResult with code 5005.
                                fragment.startActivityForResult(intent, 5005);
                            } else {
                                ToastUtils.showShort(AppContext.getContext(), R.string.consumer_create_scan_no_camera);
                            }
                        }
                        break;
                }
            }
        }
    }
}
