/*
 * Shows a pageable list of customers with an owner filter, a two-level advanced filter and a row
 * of chosen filter labels, and routes taps to detail, create, scan and call pages. Filter state
 * lives in preferences as Gson-encoded FilterBean lists, under keys that are also handed to
 * FilterStorage. reloadLabelFilters turns the saved labels into ownerIds, levelIds and date fields
 * on params, and loadConsumerList sends params with the owner type picked by ownerIndex. Backend
 * replies arrive as EventBus events handled on the main thread, which refill consumerList and the
 * adapter. gson, filterListType and the adapter are created in initTitleBar and must exist before
 * loadLabels, the refresh listener or any event handler runs.
 */
package com.gartemex.jingle.module.fragments.crm.consumer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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
import com.gartemex.jingle.module.entity.params.ConsumerParams;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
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

/**
 * Acts as its own click listener for the title bar and the list rows, and as the row binder that
 * BaseListAdapter calls for each ConsumerBean.
 */
public class ConsumerFragment extends JingleBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ListItemBinder<ConsumerBean> {

    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;
    @Bind(R.id.lv_consumer_list)
    ListView lv_consumer_list;
    @Bind(R.id.hscroll_customer_lable_scroll)
    HorizontalScrollView hscroll_customer_lable_scroll;
    @Bind(R.id.xrefresh_consumer_list)
    XRefreshView xrefresh_consumer_list;

    /**
     * The adapter and setItems are given this same list object; rows are cleared and appended in
     * place, and onItemClick and the call handlers index into it by list position.
     */
    private ArrayList<ConsumerBean> consumerList;
    private BaseListAdapter<ConsumerBean> adapter;

    private GridView labelGrid;
    private FilterAdapter labelAdapter;
    private PopTwoListView popTwoListView;
    private ThreeActionPopMenu popMenu;
    private TextView categoryText;
    private TextView filterText;
    private View filterLine;
    private View filterLineView;

    /**
     * Decoded copy of the consumer_super_filter preference; each entry is a first-level group
     * whose getSecondMenu holds its options, and the first option is kept as the group's title
     * entry.
     */
    private List<FilterBean> superFilterList;
    /**
     * Chosen filters stored under consuemr_labels; getParentId selects the group each label feeds
     * in reloadLabelFilters: 0 owner, 1 level, 2 to 4 the date fields.
     */
    private List<FilterBean> labelList;

    private String[] ownerOptions;
    private Type filterListType;
    private Gson gson;

    /**
     * First-level position last opened in the address book; applySuperFilter rebuilds the options
     * of this group.
     */
    private int secondIndex;
    private int ownerIndex;
    /**
     * Static, so the capture file chosen in the handler is still set when onActivityResult runs;
     * that method uploads it or deletes it.
     */
    private static File photoFile;
    /**
     * Page opened on back; set from the fragment_params_class argument in onResume and left null
     * if that argument never arrives.
     */
    private Class listClass;

    /**
     * Labels of the three entries of the add menu built in showPopMenu; that menu is given
     * handler_consumer, which acts on the what values 5001 to 5003.
     */
    String[] popItems = {"手工输入", "通讯录导入", "名片扫描"};

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // The non-ButterKnife views below are looked up on this root view; they serve the label
        // row and the two filter popups.
        rootView = ViewUtils.inflate(R.layout.fragment_consumer_list);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_consumer);

        labelGrid = (GridView) rootView.findViewById(R.id.gv_customer_lable_filter_list);
        categoryText = (TextView) rootView.findViewById(R.id.tv_consumer_list_category);
        filterText = (TextView) rootView.findViewById(R.id.tv_consumer_list_filter);
        filterLine = rootView.findViewById(R.id.view_customer_list_filter_line);
        //筛选弹窗
        filterLineView = rootView.findViewById(R.id.view_consumer_grid_filter_line);

        // This fragment listens to all three title icons; onClick tells them apart by layout id.
        commonTitle.showThreeIcons(R.string.public_tab_consumer, R.mipmap.btn_pub_title_back, R.mipmap.btn_pub_title_add, R.drawable.selector_pub_title_search, this);
        // Index into both R.array.customer_popup_owner and AppConfig.FOLLOW_TYPES, so the two must
        // stay the same length.
        ownerIndex = PreferenceUtils.getInt("consumer_filter_owner", 0);
    }

    @Override
    public void initListeners() {
// 初始化xrefres加载事件
        SalesClueManager.getInstance().setupXRefreshView(xrefresh_consumer_list, new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isPullDown) {
                super.onLoadMore(isPullDown);
                // Load more uses the number of rows already shown as the offset, so after 20 rows
                // the next request starts at 20; the ConsumerEvent handler appends because the
                // offset is not 0.
                params.setOffset(adapter.getCount());
                loadConsumerList();
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                // Offset 0 makes the ConsumerEvent handler clear the list and scroll back to the
                // top before adding the new page.
                params.setOffset(0);
                loadConsumerList();
            }
        });
        //点击事件
        lv_consumer_list.setOnItemClickListener(this);
        lv_consumer_list.setOnItemLongClickListener(this);

        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // The activity's back key follows the same path as the title bar's back icon.
                goBack();
            }
        });
    }

    // MainActivity监听器重写方法
    private void goBack() {
        // Opens listClass with transition codes 1 and 2, then removes this class from the
        // activity's fragment cache; listClass is null here if no class argument arrived in
        // onResume.
        startPageWithTransition(listClass, null, 1, 2);
        getBaseActivity().fragmentCache.removeCachedFragment(ConsumerFragment.class);
    }


    @Override
    public void initTitleBar() {
        ensureLoadingDialog();
        hscroll_customer_lable_scroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setHasOptionsMenu(true);
        // The list, Gson and the adapter are created here and used by the label, filter and event
        // code, so this method must run before any of that code.
        consumerList = new ArrayList<>();
        // TypeToken keeps the generic element type, so Gson decodes the stored JSON into
        // FilterBean objects instead of maps.
        filterListType = new TypeToken<ArrayList<FilterBean>>() {
        }.getType();
        gson = new Gson();
        adapter = new BaseListAdapter<>(AppContext.getContext(), R.layout.listitem_consumer_list, this, consumerList);
        adapter.setAnimations(R.anim.animation_list_up, R.anim.animation_list_down);
        xrefresh_consumer_list.setOnAbsListViewScrollListener(adapter.scrollListener);
        lv_consumer_list.setAdapter(adapter);
        // Passes this filter type and the update time of the newest cached screen to the staff
        // service.
        requestCommonScreen();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume so the header text and the next request use the stored owner
        // choice, which defaults to 0.
        ownerIndex = PreferenceUtils.getInt("consumer_filter_owner", 0);
        Bundle bundle = getArguments();
        // The return target is replaced only when the arguments carry a class; otherwise the
        // earlier value stays.
        if(bundle!=null&&bundle.getSerializable("fragment_params_class")!=null){
            listClass = (Class)bundle.getSerializable("fragment_params_class");
        }
        // Sends the screen request, attaches the listeners and loads the labels only while the
        // base class's resumed flag is false.
        if (!resumed) {
            requestCommonScreen();
            initListeners();
            loadLabels();
        }
        ownerOptions = getResources().getStringArray(R.array.customer_popup_owner);
        // The stored index selects the label from the resource array, so it must be a valid index
        // into that array.
        categoryText.setText(ownerOptions[ownerIndex]);
    }

    @Override
    public void onPause() {
        super.onPause();
        // popMenu exists only after the add menu has been shown once, hence the null check.
        if (null != popMenu) {
            popMenu.initPopup();
        }
        // Ends any pull-to-refresh or load-more state still running when the page pauses.
        xrefresh_consumer_list.stopLoadMore();
        xrefresh_consumer_list.stopRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (popTwoListView != null && popTwoListView.isShowing()) {
            popTwoListView.dismiss();
        }
    }

    private void adjustLabelGridWidth() {
        // Lays the labels out as one row: each takes 86 dp, converted to pixels with the screen
        // density, and the column count equals the label count. For 3 labels at density 2.0 the
        // grid is 516 px wide with 3 columns inside the horizontal scroll view.
        int count = labelAdapter.getCount();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int gridWidth = (int) (count * 86 * dm.density);//item宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelGrid.setLayoutParams(params);
        int columns = labelAdapter.getCount();
        labelGrid.setNumColumns(columns);
    }

    private void loadLabels() {
        // Decodes only a non-empty preference; otherwise labelList keeps its previous value, which
        // may be null, and showLabels hides the row for null or empty lists.
        if (!StringUtils.isEmpty(PreferenceUtils.getString("consuemr_labels", "")))
            labelList = gson.fromJson(PreferenceUtils.getString("consuemr_labels", ""), filterListType);
        showLabels(labelList);
    }

    /**
     * The adapter is created once and later refilled through setFilters; that cast needs an
     * ArrayList, which is what Gson builds for filterListType.
     */
    private void showLabels(List<FilterBean> list) {
        if (list != null && list.size() > 0) {
            filterLine.setVisibility(View.VISIBLE);
            hscroll_customer_lable_scroll.setVisibility(View.VISIBLE);
            if (labelAdapter == null) {
                labelAdapter = new FilterAdapter(getActivity(), list);
                labelGrid.setAdapter(labelAdapter);
            } else {
                labelAdapter.setFilters((ArrayList<FilterBean>) list);
            }
            adjustLabelGridWidth();
        } else {
            filterLine.setVisibility(View.GONE);
            hscroll_customer_lable_scroll.setVisibility(View.GONE);
        }
    }

    /**
     * 从缓存中读取标签，重建筛选参数
     */
    private void reloadLabelFilters() {
        // Gson returns null for an empty preference string, leaving only the cleared lists. Params
        // is replaced, so earlier offset and date values revert to a new object's defaults. Each
        // label is then sorted by parent id: 0 adds its id to ownerIds, 1 adds its position to
        // levelIds, and 2, 3 and 4 set the active, updated and created fields from its position.
        // Other parent ids are ignored.
        labelList = gson.fromJson(PreferenceUtils.getString("consuemr_labels", ""), filterListType);
        params = new ConsumerParams();
        ownerIds.clear();
        levelIds.clear();
        if (labelList != null && labelList.size() > 0) {
            for (int i = 0; i < labelList.size(); i++) {
                switch (labelList.get(i).getParentId()) {
                    case 0:
                        ownerIds.add(String.valueOf(labelList.get(i).getId()));
                        break;
                    case 1:
                        levelIds.add(labelList.get(i).getPosition());
                        break;
                    case 2:
                        params.setActivedAt(labelList.get(i).getPosition());
                        break;
                    case 3:
                        params.setUpdatedAt(labelList.get(i).getPosition());
                        break;
                    case 4:
                        params.setCreatedAt(labelList.get(i).getPosition());
                        break;
                }
            }
        }
    }

    private void clearFilterSelection() {
        categoryText.setSelected(false);
        filterText.setSelected(false);
    }

    /**
     * Clears both headers first, so only one filter header is highlighted at a time.
     */
    private void selectFilterView(TextView v) {
        clearFilterSelection();
        v.setSelected(true);
    }

    /**
     * Called by the adapter for each visible row with the bean at that position.
     */
    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, final ConsumerBean item, int pos) {
        TextView face = (TextView) holder.findView(R.id.tv_consumer_item_avatar);
        TextView nameText = (TextView) holder.findView(R.id.tv_consumer_item_name);
        TextView createText = (TextView) holder.findView(R.id.tv_consumer_item_time);
        ImageView callLogo = (ImageView) holder.findView(R.id.iv_sale_item_view);
        callLogo.setVisibility(View.VISIBLE);
        //处理汉字转拼音
        if (StringUtils.isEmpty(item.getFirstLetter()) && !StringUtils.isEmpty(item.getName())) {
            // The first letter is computed once and stored on the bean, so later binds of the same
            // bean skip the pinyin conversion.
            item.setFirstLetter(PinyinUtils.normalize(item.getName()).substring(0, 1));
        }
        face.setText(item.getFirstLetter());
        //根据用户的等级显示不同的颜色
        if (item.getLevel() == 1) {
            // Levels 1, 2 and 3 each map to one avatar text color; no color is set for any other
            // level.
            face.setTextColor(ViewUtils.getColor(R.color.color_e57c72));
        } else if (item.getLevel() == 2) {
            face.setTextColor(ViewUtils.getColor(R.color.color_33bbff));
        } else if (item.getLevel() == 3) {
            face.setTextColor(ViewUtils.getColor(R.color.color_43bc84));
        }
        // The row time is the last active time, with the date and the time joined by a space.
        createText.setText(DateUtils.formatDate(item.getActivedAt()) + " " + DateUtils.formatTime(item.getActivedAt()));
        if (StringUtils.isEmpty(item.getName())) {
            nameText.setVisibility(View.GONE);
        } else {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(item.getName());
        }
        // The listener captures the bean bound to this row, so a tap dials that bean's phone; the
        // third argument is passed to callPhone as the literal string "0".
        callLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SalesClueManager.getInstance().callPhone(getActivity(), item.getPhone(), "0");
            }
        });
    }

    /**
     * The left icon goes back, the right icon opens the add menu, and the second icon opens the
     * selection page, telling it to continue to ConsumerDetailFragment and to return to this
     * class.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_leftLayout:
                goBack();
                break;
            case R.id.title_rightLayout:
                showPopMenu(view);
                break;
            case R.id.title_secondLayout:
                Bundle bundle = new Bundle();
                bundle.putSerializable("fragment_params", ConsumerDetailFragment.class);
                bundle.putSerializable("fragment_params_class",getClass());
                startPageWithTransition(ConsumerSelectFragment.class, bundle, 1, 1);
                break;
        }
    }

    /**
     * A new menu is built on every tap and kept in popMenu so that onPause can reset it.
     */
    private void showPopMenu(View view) {
        popMenu = new ThreeActionPopMenu(R.drawable.menu_xiala_bg,
                R.layout.itemlist_pop_menu, AppContext.dpToPx(AppContext.getContext(), 80f),
                handler_consumer, view, false);
        popMenu.setItemNames(popItems);
        popMenu.setDefaultIndex(R.style.PopwindowAnimation);
        popMenu.show(view);
    }

    /**
     * 根据缓存中的存的数据作出相应的筛选
     */
    private void applySuperFilter() {
        // Nothing is rebuilt until the super filter has been saved at least once.
        superFilterList = gson.fromJson(PreferenceUtils.getString("consumer_super_filter", ""), filterListType);
        if (superFilterList == null || superFilterList.size() == 0) return;
        boolean isContain;
        labelList = gson.fromJson(PreferenceUtils.getString("consuemr_labels", ""), filterListType);
        List<CommonScreen> cList = BusinessDatabase.getInstance().getScreensByType(AppConfig.REPEAT_TYPES[0]);
        // The chosen group is cut back to its first option, then one option is appended per cached
        // screen of the customer type. Options whose id matches a saved label are marked selected.
        // Example: labels 5 and 7 with parent 0, screens 5 and 9 and secondIndex 0 give the
        // options [first, 5 selected, 9], and label 7 is then dropped below.
        FilterBean intentBean = superFilterList.get(secondIndex).getSecondMenu().get(0);
        superFilterList.get(secondIndex).getSecondMenu().clear();
        superFilterList.get(secondIndex).getSecondMenu().add(intentBean);
        if (cList != null && cList.size() > 0) {
            for (CommonScreen screen : cList) {
                FilterBean secondBean = new FilterBean();
                secondBean.setId(Integer.valueOf(screen.getId()));
                secondBean.setName(screen.getFullName());
                if (labelList != null) {
                    for (FilterBean label : labelList) {
                        // Screen ids are stored as text and parsed to int for the comparison with
                        // label ids.
                        if (Integer.valueOf(screen.getId()).intValue() == label.getId()) {
                            isContain = true;
                            secondBean.setSelected(isContain);
                            break;
                        }
                    }
                }
                // The rebuilt group is saved back under consumer_super_filter before the labels
                // are pruned.
                superFilterList.get(secondIndex).getSecondMenu().add(secondBean);
            }
        }
        //重新缓存数据
        PreferenceUtils.putString("consumer_super_filter", gson.toJson(superFilterList, filterListType));
        //刷新标签列表
        if (labelList != null && labelList.size() > 0) {
            // Walks backwards, so removing an item does not shift the labels not yet checked.
            for (int i = labelList.size() - 1; i >= 0; i--) {
                if (labelList.get(i).getParentId() == 0 && !containsSecondMenuId(labelList.get(i).getId())) {
                    labelList.remove(i);
                }
            }
            PreferenceUtils.putString("consuemr_labels", gson.toJson(labelList, filterListType));
        }
        // The order matters: the label row shows the pruned labels, params are rebuilt from them,
        // and only then is the list requested.
        loadLabels();
        reloadLabelFilters();
        loadConsumerList();
    }

    /**
     * Checks group 0 only, the group matched against the parent id 0 labels in applySuperFilter.
     */
    private boolean containsSecondMenuId(int id) {
        for (FilterBean bean : superFilterList.get(0).getSecondMenu()) {
            if (bean.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bound to the owner header by the view binder; the popup shows the owner options with the
     * current one selected.
     */
    @OnClick(R.id.ll_customer_list_filter)
    void myConsumer(View view) {
        selectFilterView(categoryText);
        ownerOptions = getResources().getStringArray(R.array.customer_popup_owner);
        SimpleFilterPopupWindow spw = new SimpleFilterPopupWindow(getActivity(), filterLineView, ownerOptions, new SelectCallback() {
            @Override
            public void onSelect(String option) {
            }

            @Override
            public void onSelectAt(String option, int pos) {
                // A pick stores its index under consumer_filter_owner, so onResume restores it,
                // resets the offset and starts a refresh of the list.
                categoryText.setText(option);
                ownerIndex = pos;
                params.setOffset(0);
                PreferenceUtils.putInt("consumer_filter_owner", ownerIndex);
                xrefresh_consumer_list.startRefresh();
            }
        });

        // Clears the load-complete flag that a short page sets in the ConsumerEvent handler.
        xrefresh_consumer_list.setLoadComplete(false);
        spw.setSelectedItem(ownerOptions[ownerIndex]);
        spw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearFilterSelection();
            }
        });
    }

    @OnClick(R.id.rl_consumer_list_filter_consumer)
    void superFilter(View view) {
        selectFilterView(filterText);
        superFilterList = gson.fromJson(PreferenceUtils.getString("consumer_super_filter", ""), filterListType);
        if (superFilterList == null)
            superFilterList = new ArrayList<>();
        popTwoListView = new PopTwoListView(getActivity(), filterLineView,
                superFilterList, new FilterStorage("consumer_super_filter", "consuemr_labels", filterListType) {
            @Override
            public void onFilterListChanged(ArrayList<FilterBean> list) {
                showLabels(list);
            }

            @Override
            public void onFirstLevelClick(int first_pos) {
                openAddressBook(first_pos);
            }

            @Override
            public void saveAll(List list) {
                // super.saveAll runs before reloadLabelFilters, which rereads the consuemr_labels
                // key this storage was given.
                super.saveAll(list);
                clearFilterSelection();
                reloadLabelFilters();
                xrefresh_consumer_list.startRefresh();
            }

            @Override
            public void reload() {
                super.reload();
                clearFilterSelection();
            }

            @Override
            public void refreshView() {
                // Only the in-memory filter values are cleared here; no request is sent.
                ownerIds.clear();
                levelIds.clear();
                params.setCreatedAt(0);
                params.setUpdatedAt(0);
                params.setActivedAt(0);
            }
        }, R.style.SeniorAnimation);
        popTwoListView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearFilterSelection();
            }
        });
    }

    /**
     * Passes the group's options as ProfileInfo pairs of id text and name, without the first
     * entry; a group holding only that first entry sends an empty list. secondIndex is kept so
     * applySuperFilter later rebuilds the same group.
     */
    private void openAddressBook(int first_pos) {
        secondIndex = first_pos;
        Bundle bundle = new Bundle();
        List<ProfileInfo> sList = new ArrayList<>();
        if (superFilterList.get(secondIndex).getSecondMenu() != null && superFilterList.get(secondIndex).getSecondMenu().size() > 1) {
            for (FilterBean bean : superFilterList.get(secondIndex).getSecondMenu()) {
                sList.add(new ProfileInfo(String.valueOf(bean.getId()), bean.getName()));
            }
            sList.remove(0);//移除"全部"选项
        }
        bundle.putSerializable("fragment_params", (Serializable) sList);
        bundle.putSerializable("fragment_params_class",getClass());
        bundle.putString("fragment_params_operate", AppConfig.COMMUNICATION_MODES[2]);
        bundle.putInt("fragment_logo", AppConfig.REPEAT_TYPES[0]);
        // The page title is the group's first option, so the group needs at least one option here.
        bundle.putString("fragment_title", superFilterList.get(secondIndex).getSecondMenu().get(0).getName());
        startPageWithTransition(AddressBookFragment.class, bundle, 1, 1);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The row position is used directly as an index into consumerList; this fragment adds no
        // header rows to the list.
        bundle.putSerializable("fragment_params", consumerList.get(position));
        bundle.putSerializable("fragment_params_top_class",getClass());
        bundle.putSerializable("fragment_params_class",getClass());
        bundle.putBoolean("fragment_params_consumer",false);
        startPageWithTransition(ConsumerDetailFragment.class, bundle, 1, 1);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final ArrayList<CommonBean> availList = new ArrayList<>();
        CommonBean item = new CommonBean();
        item.setName("拨打");
        // The color resource id is stored as text in the item's id and parsed back in onBind to
        // color the label.
        item.setId(String.valueOf(R.color.color_33bbff));
        availList.add(item);
        final TitledListPopup popup = new TitledListPopup<CommonBean>(AppContext.getContext(), "操作", availList, R.layout.listitem_consumer_long_click, new ListItemBinder<CommonBean>() {
            @Override
            public void onBind(BaseListAdapter.ViewHolder holder, CommonBean data, int pos) {
                TextView valText = (TextView) holder.findView(R.id.tv_item_consumer_long_click);
                valText.setText(data.getName());
                valText.setTextColor(ViewUtils.getColor(Integer.valueOf(data.getId())));
                Drawable drawable = getResources().getDrawable(R.mipmap.operate_call);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // 设置drawableLeft
                valText.setCompoundDrawables(drawable, null, null, null);
            }
        });
        popup.setItemClickListener(new TitledListPopup.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Records the row being called so the CallEvent handler can fall back to that
                // row's own phone number.
                callPosition = position;
                popup.dismissPopup();
                SalesClueManager.getInstance().callPhone(getActivity(), consumerList.get(position).getPhone(), "0");
            }
        });
        popup.show(view);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    /**
     * Stays -1 until a long-press call; the CallEvent handler ignores events while it is negative.
     */
    private int callPosition = -1;
    /**
     * Filled by reloadLabelFilters and joined into comma-separated strings by loadConsumerList.
     */
    private List<String> ownerIds = new ArrayList<>();
    private List<Integer> levelIds = new ArrayList<>();
    /**
     * The handler holds the fragment only through a WeakReference, so a pending message does not
     * keep the fragment reachable.
     */
    private Handler handler_consumer = new FragmentHandler(this);
    private static class FragmentHandler extends Handler {
        private WeakReference<ConsumerFragment> fragmentRef;
        public FragmentHandler(ConsumerFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            ConsumerFragment fragment = this.fragmentRef.get();
            switch (msg.what) {
                // Cases 5001 and 5002 differ only in the page opened; both return to this class
                // with fragment_params_consumer set to false.
                case 5001:

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fragment_params_class", ConsumerFragment.class);
                    bundle.putBoolean("fragment_params_consumer",false);
                    fragment.switchFragment(ConsumerCreateInputFragment.class, bundle, 1);

                    break;
                case 5002:
                    Bundle bundleImport = new Bundle();
                    bundleImport.putSerializable("fragment_params_class", ConsumerFragment.class);
                    bundleImport.putBoolean("fragment_params_consumer",false);
                    fragment.switchFragment(ConsumerCreateImportFragment.class, bundleImport, 1);

                    break;
                case 5003:
                    //启动相机扫描
                    if (!AppContext.hasPermission(Manifest.permission.CAMERA)) {
                        // Without camera permission it only requests it and returns; the scan
                        // entry has to be chosen again after permission is granted.
                        AppContext.requestPermission(Manifest.permission.CAMERA);
                        return;
                    }
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // resolveActivity checks that some app can handle the capture before a file is
                    // created for it.
                    if (takePictureIntent.resolveActivity(AppContext.getContext().getPackageManager()) != null) {
                        // Create the File where the photo should go
                        photoFile = ImageFileUtil.createTimestampJpg(AppContext.getContext(), AppConfig.AVATAR_PATH);
                        // The camera app writes into photoFile through the file URI, and the
                        // result returns to onActivityResult under request code 5004.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageFileUtil.getFileUri(ViewUtils.getContext(), photoFile));
                        fragment.startActivityForResult(takePictureIntent, 5004);
                    } else {
                        ToastUtils.showShort(AppContext.getContext(), R.string.consumer_create_scan_no_camera);
                    }
                    break;
            }
        }
    }

    /**
     * Sends the updatedAt of the newest cached customer screen, or 0L when the cache holds none.
     */
    private void requestCommonScreen() {
        //请求筛选信息
        CommonScreen latest_customer_screen = BusinessDatabase.getInstance().getLatestScreenByType(AppConfig.REPEAT_TYPES[0]);
        ServiceLocator.getInstance().createService(EmployeesBusiness.class, StaffBusiness.class).commonScreening(AppConfig.REPEAT_TYPES[0], latest_customer_screen != null ? latest_customer_screen.getUpdatedAt() : 0L);
    }

    private ConsumerParams params = new ConsumerParams();

    /**
     * Joins the ids with commas and drops the trailing one: ownerIds [3, 8] gives "3,8" and
     * levelIds [1] gives "1". Empty lists leave both fields as empty strings.
     */
    private void loadConsumerList() {
        params.setOwnerId("");
        if (ownerIds != null && ownerIds.size() > 0) {
            String ownerId = "";
            for (String id : ownerIds) {
                ownerId += id + ",";
            }
            String options = ownerId.substring(0, ownerId.length() - 1);
            params.setOwnerId(options);
        }
        params.setLevel("");
        if (levelIds != null && levelIds.size() > 0) {
            String level = "";
            for (int i : levelIds) {
                level += i + ",";
            }
            String options = level.substring(0, level.length() - 1);
            params.setLevel(options);
        }
        // The owner type comes from FOLLOW_TYPES at ownerIndex; the ConsumerEvent handler reads
        // this same params offset to decide between replacing and appending rows.
        ServiceLocator.getInstance().createService(ConsumerBusiness.class, IConsumerBusiness.class).getConsumerList(AppConfig.FOLLOW_TYPES[ownerIndex], params);
    }

    /**
     * 新建线程，在线程里面完成图片的压缩存储和图片的上传
     */
    private void uploadScannedPhoto(final String path) {
        // The image name is the text between the last slash and the last dot of the path, so
        // /a/b/1234.jpg gives 1234, which is saved and then uploaded as UPLOAD_IMAGE_PATH plus
        // 1234.JPEG.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                        // An empty path returns without posting any event.
                        if (StringUtils.isEmpty(path)) {
                            return;
                        }
                        Logger.logWarn("path=" + path);
                        Bitmap bitmap = BitmapUtil.decodeFile(path);
                        String imgName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                        ImageFileUtil.saveImage(bitmap, imgName);
                        String sdPath = AppConfig.UPLOAD_IMAGE_PATH + imgName + ".JPEG";
                        ServiceLocator.getInstance().createService(ConsumerBusiness.class, IConsumerBusiness.class).uploadScannedImg(sdPath, false);
                    } else {
                        // Without a network it shows a toast and posts a plain BaseEvent, the same
                        // event the IOException branch posts.
                        ToastUtils.showShort(AppContext.getContext(), R.string.error_code_4xx_5xx);
                        BaseEvent event = new BaseEvent();
                        EventBus.getDefault().post(event);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new BaseEvent());
                }
            }
        }).start();

    }

    /**
     * Opens the manual input page with the bean decoded from the scan reply under
     * fragment_params_sec.
     */
    private void _createOnScan(ConsumerBean concat) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params_class", getClass());
        bundle.putBoolean("fragment_params_consumer",false);
        bundle.putSerializable("fragment_params_sec", concat);
        switchFragment(ConsumerCreateInputFragment.class, bundle, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success the loading dialog is shown and the capture is uploaded; on any other result
        // the capture file is deleted if it exists. super is called for every request code.
        if (requestCode == 5004) {
            if (resultCode == Activity.RESULT_OK) {
                ensureLoadingDialog();
                if (photoFile != null) {
                    uploadScannedPhoto(photoFile.getAbsolutePath());
                }
            } else {
                if (photoFile != null && photoFile.exists()) {
                    photoFile.delete();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 监听到返回更新消息的方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonScreenEvent event) {
        // Every screen update rebuilds the super filter, the labels and params, and then reloads
        // the list.
        applySuperFilter();
    }

    // 处理拨号的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallEvent event) {
        dismissLoadingDialog();
        // Acts only on connect_call_call after a long-press call has set callPosition: code 0
        // dials the number from the reply's call bean, and any other code dials the row's own
        // phone.
        if ("connect_call_call".equals(event.getMethod()) && callPosition >= 0) {
            if (event.getCode() == 0) {
                SalesClueManager.getInstance().dialPhone(getActivity(), event.getCallBean().getVnumber());
            } else {
                SalesClueManager.getInstance().dialPhone(getActivity(), consumerList.get(callPosition).getPhone());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConsumerEvent event) {
        // The dialog and both pull states are ended for every consumer event, whatever its method.
        dismissLoadingDialog();
        xrefresh_consumer_list.stopLoadMore();
        xrefresh_consumer_list.stopRefresh();
        if ("consumer_list".equals(event.getMethod())) {
            // At offset 0 the old rows are dropped even when the request failed, so a failed
            // refresh shows the empty view.
            if (params.getOffset() == 0) {
                consumerList.clear();
            }
            if (event.getCode() == 0) {
                // A page of fewer than 20 rows marks loading complete, and a full page of 20
                // allows load more. Pages of 20 and then 7 rows leave 27 rows and no further
                // loading.
                if (event.getConsumers().size() < 20) {
                    xrefresh_consumer_list.setLoadComplete(true);
                } else {
                    xrefresh_consumer_list.setPullLoadEnable(true);
                    xrefresh_consumer_list.setLoadComplete(false);
                }
                // The reply objects are copied into ConsumerBean instances before they are
                // appended.
                consumerList.addAll(JsonUtils.copyBeans(event.getConsumers(),
                        ConsumerBean.class));
            }
            if (consumerList.size() > 0) {
                rl_public_no_data.setVisibility(View.GONE);
            } else {
                rl_public_no_data.setVisibility(View.VISIBLE);
            }
            adapter.setItems(consumerList);
            if (params.getOffset() == 0) {
                // Only a first page scrolls back to the top; appended pages keep the current
                // scroll position.
                lv_consumer_list.setSelection(0);
            }
        } else if ("consumer_scan_upload".equals(event.getMethod())) {
            // 处理扫描后的结果
            if (event.getCode() == 0) {
                // A successful scan opens the input page, prefilled with the recognised contact.
                ConsumerBean concat = JsonUtils.copyBean(event.getConsumer(), ConsumerBean.class);
                _createOnScan(concat);

            } else {
                dismissLoadingDialog();
                ToastUtils.showShort(AppContext.getContext(), R.string.consumer_create_scan_error);
            }
        } else if (event.getCode() == 0) {
            // Other methods matter only on success, and of those only consumer_transfer shows a
            // toast.
            if ("consumer_transfer".equals(event.getMethod())) {
                ToastUtils.showShort(AppContext.getContext(), "转移操作成功");
            }
        }
    }
}
