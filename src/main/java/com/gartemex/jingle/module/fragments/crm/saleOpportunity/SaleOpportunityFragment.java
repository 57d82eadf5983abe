/*
 * Shows a paged, pull-to-refresh list of sale opportunities that can be narrowed three ways: a
 * base filter picked from a string array, a senior filter popup whose groups are stored as JSON in
 * preferences, and a strip of selected labels read from that stored JSON. applyLabelFilters turns
 * the stored labels into ID lists and fields of saleParams, and loadSaleOpportunities joins those
 * lists into comma strings and sends the request. Replies come back as EventBus events handled on
 * the main thread, and the offset in saleParams decides whether a reply replaces the list (offset
 * 0) or is appended to it. Owner choices come from a local database refreshed by
 * requestCommonScreening, while the customer group is rebuilt when a consumer list event arrives.
 */
package com.gartemex.jingle.module.fragments.crm.saleOpportunity;

import android.os.Bundle;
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
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.bean.FilterBean;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.popmenu.FilterStorage;
import com.gartemex.jingle.common.ui.views.popmenu.SeniorListView;
import com.gartemex.jingle.common.ui.views.popmenu.SimpleFilterPopupWindow;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.adapter.FilterAdapter;
import com.gartemex.jingle.module.business.StaffBusiness;
import com.gartemex.jingle.module.business.imp.ConsumerBusiness;
import com.gartemex.jingle.module.business.imp.EmployeesBusiness;
import com.gartemex.jingle.module.business.imp.SaleOpportunityBusiness;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.CommonScreen;
import com.gartemex.jingle.module.entity.bean.Sale;
import com.gartemex.jingle.module.entity.event.CommonScreenEvent;
import com.gartemex.jingle.module.entity.event.ConsumerEvent;
import com.gartemex.jingle.module.entity.event.SaleEvent;
import com.gartemex.jingle.module.entity.params.SaleParams;
import com.gartemex.jingle.module.entity.realm.ConsumerRealm;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.CRMFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.crm.addressbook.AddressBookFragment;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 销售机会列表界面
 */

public class SaleOpportunityFragment extends JingleBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ListItemBinder<Sale> {

    @Bind(R.id.lv_sale_opportunity_list) ListView lv_sale_opportunity_list;                                              // 销售机会集合列表

    @Bind(R.id.xrefresh_sale_opportunity_list_main) XRefreshView xrefresh_sale_opportunity_list_main;                    // 销售机会展示界面主列表

    @Bind(R.id.gv_sale_opportunity_lable_filter_list) GridView gv_sale_opportunity_lable_filter_list;                    // 销售机会标签选择的集合列表

    @Bind(R.id.view_sale_opportunity_lible_bottom_line) View view_sale_opportunity_lible_bottom_line;                    // 筛选弹窗的定位控件

    @Bind(R.id.view_sale_opportunity_lible_top_line) View view_sale_opportunity_lible_top_line;                         // 标签选择集合列表上的线

    @Bind(R.id.hscroll_csale_opportunity_lable_scroll) HorizontalScrollView hscroll_csale_opportunity_lable_scroll;     // 外层可向左滑动的的标签选择集合

    @Bind(R.id.tv_sale_opportunity_filter_category) TextView tv_sale_opportunity_filter_category;                       // 基础筛选的文字显示

    @Bind(R.id.tv_sale_opportunity_filter_senior) TextView tv_sale_opportunity_filter_senior;                           // 高级筛选的文字显示

    @Bind(R.id.rl_public_no_data) RelativeLayout rl_public_no_data;                                                     // 列表没有数据时显示

    /**
     * Loaded in onResume from R.array.sale_base_filter; ownerFilterIndex indexes into it, and the
     * same index picks the AppConfig.FOLLOW_TYPES entry sent with every load.
     */
    private String[] baseFilterItems;                                                                                   // 基础筛选数据集

    private FilterAdapter labelAdapter;                                                                                 // 标签选择的适配器

    private Gson gson;                                                                                                  // 数据解析

    /**
     * Holds the incoming arguments in onResume, but is overwritten with a fresh outgoing bundle
     * each time another page is opened.
     */
    private Bundle args;                                                                                                // 前后界面的参数传递

    private BaseListAdapter<Sale> saleAdapter;                                                                         // 销售机会列表的适配器

    private Type filterType;                                                                                            // 数据解析类型

    /**
     * The same instance is handed to the adapter and kept across replies; it is cleared only when
     * a reply arrives while the offset is 0.
     */
    private ArrayList<Sale> saleList;                                                                                    //销售机会实体列表

    private SeniorListView seniorListView;                                                                              // 高级筛选器

    ArrayList<FilterBean> seniorFilterGroups;                                                                           // 高级筛选集合

    /**
     * Parsed from the "sptool_labels_sale" preference; applyLabelFilters keeps the previous value
     * when that preference is empty.
     */
    private List<FilterBean> labelFilters;                                                                              // 标签筛选集合

    private ArrayList<Integer> ownerIds = new ArrayList<>();                                                            // 负责人标签ID集合

    private ArrayList<Integer> saleStageIds = new ArrayList<>();                                                        // 销售阶段标签ID集合

    private ArrayList<Integer> customerIds = new ArrayList<>();                                                         // 客户标签ID集合

    /**
     * Replaced with a new instance in onStop, which resets paging and every money, date and
     * ID-string field until labels are applied again.
     */
    private SaleParams saleParams = new SaleParams();                                                                    // 基本查询销售机会参数

    /**
     * Persisted under "sale_filter_owner" with 0 as the default, and rewritten whenever the base
     * filter changes.
     */
    private int ownerFilterIndex;                                                                                       // 当前基础筛选项在基础筛选数据集中的索引

    private Class returnClass;                                                                                          // 上一个界面的class

    /**
     * Multipliers for a money label's numeric bounds, chosen by the label's getPosition();
     * position 4, for example, turns a bound of 5 into 50000.0.
     */
    private double[] moneyUnits = {1.0, 10.0, 100.0, 1000.0, 10000.0, 100000.0};

    @Override public void initViews()
    {
        setTitleBarVisible(false);
    }

    @Override public void initData()
    {
        rootView = ViewUtils.inflate(R.layout.fragment_crm_sale_opportunity);

        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_crm_sale_opportunity);

        // This fragment is the click listener for all three title icons; onClick tells them apart
        // by the title_leftLayout, title_rightLayout and title_secondLayout ids.
        commonTitle.showThreeIcons(R.string.sale_opportunity, R.mipmap.btn_pub_title_back, R.mipmap.btn_pub_title_add, R.mipmap.btn_pub_title_search, this);
    }

    @Override public void initListeners()
    {
        // Pull-down restarts from offset 0, while load-more uses the adapter's current item count
        // as the offset, so with 20 rows shown the next request starts at 20.
        SalesClueManager.getInstance().setupXRefreshView(xrefresh_sale_opportunity_list_main, new XRefreshView.SimpleXRefreshListener() {
            @Override public void onRefresh()
            {
                super.onRefresh();
                saleParams.setOffset(0);
                // 刷新
                loadSaleOpportunities();
            }

            @Override public void onLoadMore(boolean isLoadingMore)
            {
                super.onLoadMore(isLoadingMore);
                saleParams.setOffset(saleAdapter.getCount());
                // 加载
                loadSaleOpportunities();

            }
        });

        lv_sale_opportunity_list.setOnItemClickListener(this);

        // 设置返回监听
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            // System back takes the same path as the title's back icon; the cast above requires
            // the host activity to be MainActivity.
            @Override public void onBackPress()
            {
                onFinish();
            }
        });

    }

    private void onFinish()
    {
        // Both exits, the back icon and system back, end here and open CRMFragment.
        startPageWithTransition(CRMFragment.class, null, 1, 2);

    }

    @Override public void initTitleBar()
    {

        // TypeToken captures the generic ArrayList<FilterBean> type so Gson parses the stored
        // filter JSON into FilterBean objects rather than generic maps.
        filterType = new TypeToken<ArrayList<FilterBean>>() {
        }.getType();

        gson = new Gson();

        // The list is created only when absent, so rows already held survive a repeat call of this
        // method.
        if (saleList == null)
        {
            saleList = new ArrayList<>();
        }

        // The adapter wraps saleList and calls back into this fragment's onBind for each row.
        saleAdapter = new BaseListAdapter<Sale>(AppContext.getContext(), R.layout.listitem_sale_opportunity, this, saleList);

        saleAdapter.setAnimations(R.anim.animation_list_up, R.anim.animation_list_down);

        // 添加滑动监听
        xrefresh_sale_opportunity_list_main.setOnAbsListViewScrollListener(saleAdapter.scrollListener);

        lv_sale_opportunity_list.setAdapter(saleAdapter);

        // 客户列表数据
        ServiceLocator.getInstance().createService(ConsumerBusiness.class, com.gartemex.jingle.module.business.IConsumerBusiness.class).getConsumerList(1);

    }

    @Override public void onResume()
    {
        super.onResume();

        ensureLoadingDialog();
        // 负责人默认的筛选标签
        ownerFilterIndex = PreferenceUtils.getInt("sale_filter_owner", 0);

        args = getArguments();

        // Both the bundle and the stored class must be present before the cast is attempted.
        if (args != null && null != args.getSerializable("fragment_params_class"))
        {
            returnClass = (Class) args.getSerializable("fragment_params_class");
        }
        // 请求负责人筛选数据
        requestCommonScreening();

        // resumed comes from the base fragment: listeners are set up only while it is false, and a
        // true value is reset so the next resume sets them up again.
        if (!resumed)
        {
            initListeners();

        } else
        {
            resumed = false;
        }

        // The stored ownerFilterIndex must be smaller than this array's length for the label text
        // lookup below.
        baseFilterItems = getResources().getStringArray(R.array.sale_base_filter);

        tv_sale_opportunity_filter_category.setText(baseFilterItems[ownerFilterIndex]);

    }

    @Override public void onStop()
    {
        // Replacing saleParams drops the offset together with all money, date and ID-string
        // fields, but the ID lists themselves stay filled until applyLabelFilters or refreshView
        // clears them.
        super.onStop();
        // 清空分页
        saleParams = new SaleParams();
        // 关闭刷新
        xrefresh_sale_opportunity_list_main.stopLoadMore();
        xrefresh_sale_opportunity_list_main.stopRefresh();
        // 关闭高级筛选界面
        if (null != seniorListView && seniorListView.isShowing())
        {
            seniorListView.dismiss();
        }
    }

    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_leftLayout:
                onFinish();
                break;
            case R.id.title_rightLayout:
                // Forward pages receive this class under "fragment_params_class", the same key
                // this fragment reads from its own arguments in onResume.
                args = new Bundle();
                args.putSerializable("fragment_params_class", getClass());
                startPageWithTransition(SaleOpportunityCreateFragment.class, args, 1, 1);
                break;
            case R.id.title_secondLayout:
                args = new Bundle();
                args.putSerializable("fragment_params_class", getClass());
                startPageWithTransition(SaleOpportunitySearchFragment.class, args, 1, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the selected state of both filter labels; it runs when either popup closes and when
     * the senior filter saves or reloads.
     */
    private void clearFilterSelection()
    {
        tv_sale_opportunity_filter_category.setSelected(false);
        tv_sale_opportunity_filter_senior.setSelected(false);
    }

    /**
     * Keeps at most one filter label marked selected while its popup is open.
     */
    private void selectFilter(TextView view)
    {
        clearFilterSelection();
        view.setSelected(true);
    }

    /**
     * Sizes the label grid at 86 dp per label with one column per label, so all labels lie in a
     * single row the horizontal scroll view can pan; 3 labels at density 2.0 give a width of 516
     * pixels.
     */
    private void updateLabelLayout()
    {
        int count = labelAdapter.getCount();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int gridViewWidth = (int) (count * 86 * dm.density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        gv_sale_opportunity_lable_filter_list.setLayoutParams(params);
        int numcolumns = labelAdapter.getCount();
        gv_sale_opportunity_lable_filter_list.setNumColumns(numcolumns);
    }

    /**
     * Rebuilds the query from the stored labels: the three ID lists and the money and date fields
     * are cleared first, then each label is routed by its parentId; any parentId outside 0 to 6 is
     * ignored.
     */
    private void applyLabelFilters()
    {
        // An empty preference leaves labelFilters as it was, so labels already held in memory are
        // applied again.
        if (!StringUtils.isEmpty(PreferenceUtils.getString("sptool_labels_sale", "")))
        {
            labelFilters = gson.fromJson(PreferenceUtils.getString("sptool_labels_sale", ""), filterType);
        }
        saleStageIds.clear();
        ownerIds.clear();
        customerIds.clear();
        saleParams.setSaleMoney("");
        saleParams.setOverOrdersAt(0);
        saleParams.setUpdatedAt(0);
        saleParams.setCreatedAt(0);
        if (null != labelFilters && labelFilters.size() > 0)
        {
            for (int i = 0; i < labelFilters.size(); i++)
            {

                switch (labelFilters.get(i).getParentId())
                {

                    case 0:
                        // 负责人
                        ownerIds.add(labelFilters.get(i).getId());
                        break;
                    case 1:// 销售金额筛选项目

                        // 分割开始金额与结束金额
                        String[] values = labelFilters.get(i).getChild().split("-");

                        // A money child is split on "-": for a child "5-20 x" at position 4, the
                        // start is 5 × 10000.0 = 50000.0, and the end comes from the text before
                        // the first space of the upper part, giving "50000.0,200000.0"; both
                        // bounds must be integer text.
                        double bidAmontStart = Integer.valueOf(values[0]) * moneyUnits[labelFilters.get(i).getPosition()];

                        // When the upper part contains "无限", only the lower bound is sent, with a
                        // trailing comma such as "50000.0,".
                        if (!values[1].contains("无限"))
                        {

                            double bidAmontEnd = Integer.valueOf(values[1].split(" ")[0]) * moneyUnits[labelFilters.get(i).getPosition()];
                            saleParams.setSaleMoney(bidAmontStart + "," + bidAmontEnd);

                        } else
                        {

                            saleParams.setSaleMoney(bidAmontStart + ",");// 销售金额的范围
                        }

                        break;

                    case 2:// 销售阶段

                        saleStageIds.add(labelFilters.get(i).getId());// 销售阶段id

                        break;

                    case 3:// 预计成交日期

                        // The three date filters take the label's id itself, and only one value is
                        // held per filter, so a later label with the same parentId replaces an
                        // earlier one.
                        saleParams.setOverOrdersAt(labelFilters.get(i).getId());// 预计成交日期，默认是0

                        break;
                    case 4:// 所属客户
                        customerIds.add(labelFilters.get(i).getId());
                        break;
                    case 5:// 最后更新时间

                        saleParams.setUpdatedAt(labelFilters.get(i).getId());// 最后更新时间

                        break;
                    case 6:// 发现时间

                        saleParams.setCreatedAt(labelFilters.get(i).getId());// 发现时间

                        break;


                }
            }

        }
    }

    /**
     * Shows the label strip only for a non-empty list and hides it for null or empty input.
     */
    private void showLabels(List<FilterBean> list)
    {

        if (list != null && list.size() > 0)
        {

            view_sale_opportunity_lible_top_line.setVisibility(View.VISIBLE);

            hscroll_csale_opportunity_lable_scroll.setVisibility(View.VISIBLE);

            if (null == labelAdapter)
            {
                labelAdapter = new FilterAdapter(getActivity(), list);
                gv_sale_opportunity_lable_filter_list.setAdapter(labelAdapter);
            } else
            {
                // After the first call the adapter is reused and given the new list, which must
                // then be an ArrayList for this cast to succeed.
                labelAdapter.setFilters((ArrayList<FilterBean>) list);
            }

            updateLabelLayout();

        } else
        {
            view_sale_opportunity_lible_top_line.setVisibility(View.GONE);

            hscroll_csale_opportunity_lable_scroll.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the owner group (group 0) of the stored senior filter from the local database,
     * marks owners already chosen as labels, saves the groups, removes owner labels whose owner is
     * gone, then reapplies the labels and reloads the list. When no groups are stored it returns
     * early and nothing is reloaded.
     */
    private void loadSeniorFilter()
    {
        seniorFilterGroups = gson.fromJson(PreferenceUtils.getString("sptool_Senior_filter_sale", ""), filterType);
        if (null == seniorFilterGroups || seniorFilterGroups.size() == 0)
        {
            return;
        }

        labelFilters = gson.fromJson(PreferenceUtils.getString("sptool_labels_sale", ""), filterType);

        // 从本地存储中读取负责人
        List<CommonScreen> screens = BusinessDatabase.getInstance().getScreensByType(AppConfig.REPEAT_TYPES[3]);

        // The first entry of group 0 is kept as its header and the list is refilled after it, so
        // group 0 must already hold at least one entry.
        FilterBean ownerHeader = seniorFilterGroups.get(0).getSecondMenu().get(0);

        seniorFilterGroups.get(0).getSecondMenu().clear();

        seniorFilterGroups.get(0).getSecondMenu().add(ownerHeader);

        if (null != screens && screens.size() > 0)
        {
            for (CommonScreen s : screens)
            {
                FilterBean filterBean = new FilterBean();
                // Each owner id is stored as text and must parse as an integer.
                filterBean.setId(Integer.valueOf(s.getId()));
                filterBean.setName(s.getFullName());

                if (null != labelFilters)
                {
                    for (FilterBean _filter : labelFilters)
                    {
                        if (Integer.valueOf(s.getId()) == _filter.getId())
                        {
                            filterBean.setSelected(true);
                        }

                    }
                }

                seniorFilterGroups.get(0).getSecondMenu().add(filterBean);
            }
        }
        // The rebuilt groups are written back so the senior popup later reads the current owners.
        String temp = gson.toJson(seniorFilterGroups, filterType);
        PreferenceUtils.putString("sptool_Senior_filter_sale", temp);
        if (null != labelFilters && labelFilters.size() > 0)
        {
            // 如果负责人已被删除,要同步在标签栏删除掉
            for (int i = labelFilters.size() - 1; i >= 0; i--)
            {
                // The loop runs from the end so that removing an entry does not shift the entries
                // still to be checked.
                if (labelFilters.get(i).getParentId() == 0)
                {
                    if (!hasSecondMenuId(labelFilters.get(i).getId()))
                    {
                        labelFilters.remove(i);
                    }
                }
            }
            String contents = gson.toJson(labelFilters, filterType);
            PreferenceUtils.putString("sptool_labels_sale", contents);
        }

        applyLabelFilters();
        showLabels(labelFilters);
        loadSaleOpportunities();
    }

    /**
     * Looks only in group 0, the owner group, and its header entry is included in the search.
     */
    private boolean hasSecondMenuId(int id)
    {
        for (FilterBean secondMenu : seniorFilterGroups.get(0).getSecondMenu())
        {
            if (secondMenu.getId() == id)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Base filter.基础筛选
     */
    @OnClick(R.id.tv_sale_opportunity_filter_category) void baseFilter()
    {
        selectFilter(tv_sale_opportunity_filter_category);

        // The popup is anchored at the bottom line view; only onSelectAt acts, and onSelect is
        // left empty.
        SimpleFilterPopupWindow filter = new SimpleFilterPopupWindow(getActivity(), view_sale_opportunity_lible_bottom_line, baseFilterItems, new SelectCallback() {
            @Override public void onSelect(String itemValue)
            {
            }

            // 在基本的筛选条件中选择一个
            @Override public void onSelectAt(String item, int index)
            {
                tv_sale_opportunity_filter_category.setText(item);
                // The chosen index is stored and persisted before the refresh, so the reload uses
                // the matching FOLLOW_TYPES entry and survives the next onResume.
                ownerFilterIndex = index;
                saleParams.setOffset(0);

                PreferenceUtils.putInt("sale_filter_owner", ownerFilterIndex);
                xrefresh_sale_opportunity_list_main.startRefresh();
            }
        });
        filter.setSelectedItem(baseFilterItems[ownerFilterIndex]);
        filter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss()
            {
                clearFilterSelection();
            }
        });

    }

    /**
     * Senior filter.高级筛选
     */
    @OnClick(R.id.tv_sale_opportunity_filter_senior) void seniorFilter()
    {
        selectFilter(tv_sale_opportunity_filter_senior);
        // Read again on every open so the popup shows the groups last written by loadSeniorFilter
        // and the consumer handler; missing data gives an empty list.
        seniorFilterGroups = gson.fromJson(PreferenceUtils.getString("sptool_Senior_filter_sale", ""), filterType);
        if (null == seniorFilterGroups)
        {
            seniorFilterGroups = new ArrayList<>();
        }
        // FilterStorage is given both preference keys; the overrides below link popup actions to
        // this fragment's query state and label strip.
        FilterStorage storage = new FilterStorage("sptool_Senior_filter_sale", "sptool_labels_sale", filterType) {
            @Override public void onFirstLevelClick(int position)
            {
                // Tapping a first-level group opens the address book picker for that group.
                openScreenList(position);
            }

            @Override public void saveAll(List filters)
            {
                super.saveAll(filters);
                // After the base class saves, paging restarts and the new labels are applied
                // before the refresh starts.
                saleParams.setOffset(0);

                clearFilterSelection();

                applyLabelFilters();

                xrefresh_sale_opportunity_list_main.startRefresh();
            }

            @Override public void onFilterListChanged(ArrayList<FilterBean> list)
            {
                showLabels(list);
            }

            @Override public void refreshView()
            {
                // Clears the same query state as the start of applyLabelFilters, without reading
                // the stored labels.
                ownerIds.clear();
                saleStageIds.clear();
                customerIds.clear();
                saleParams.setSaleMoney("");
                saleParams.setOverOrdersAt(0);
                saleParams.setUpdatedAt(0);
                saleParams.setCreatedAt(0);
            }

            @Override public void reload()
            {
                super.reload();
                clearFilterSelection();
            }
        };
        seniorListView = new SeniorListView(getActivity(), view_sale_opportunity_lible_bottom_line, seniorFilterGroups, storage, R.style.SeniorAnimation);
        seniorListView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss()
            {
                clearFilterSelection();
            }
        });
    }

    /**
     * 打开高级筛选的选择界面
     */
    private void openScreenList(int index)
    {
        // Passes the group's entries except the header to the address book as ProfileInfo items
        // and uses the header's name as the page title; a group holding only its header passes an
        // empty list.
        Bundle bundle = new Bundle();

        List<ProfileInfo> staffs = new ArrayList<>();
        if (seniorFilterGroups.get(index).getSecondMenu() != null && seniorFilterGroups.get(index).getSecondMenu().size() > 1)
        {
            for (FilterBean filter : seniorFilterGroups.get(index).getSecondMenu())
            {
                staffs.add(new ProfileInfo(String.valueOf(filter.getId()), filter.getName()));
            }
            // Drops the item built from the header entry, which is always first.
            staffs.remove(0);
        }

        bundle.putSerializable("fragment_params", (Serializable) staffs);
        bundle.putSerializable("fragment_params_class", getClass());
        bundle.putString("fragment_params_operate", AppConfig.COMMUNICATION_MODES[2]);
        bundle.putString("fragment_title", seniorFilterGroups.get(index).getSecondMenu().get(0).getName());
        bundle.putInt("fragment_logo", AppConfig.REPEAT_TYPES[3]);
        startPageWithTransition(AddressBookFragment.class, bundle, 1, 1);
    }

    /**
     * 点击条目进入销售机会详情
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        args = new Bundle();
        args.putSerializable("fragment_params_class", getClass());
        // position indexes saleList directly, since that list holds the same rows the adapter
        // shows.
        args.putSerializable("fragment_params", saleList.get(position));
        startPageWithTransition(SaleOpportunityDetailFragment.class, args, 1, 1);
    }

    /**
     * 加载销售机会的数据，根据查询的条件分页
     */
    private void loadSaleOpportunities()
    {

        // Each ID list is joined with commas and the trailing comma cut, so stages [2, 5] become
        // "2,5"; an empty list leaves the field as "".
        saleParams.setSaleStages("");
        if (null != saleStageIds && saleStageIds.size() > 0)
        {

            String str = "";
            for (int id : saleStageIds)
            {
                str = str + id + ",";
            }

            str = str.substring(0, str.length() - 1);

            saleParams.setSaleStages(str);
        }

        saleParams.setOwnerId("");
        if (null != ownerIds && ownerIds.size() > 0)
        {
            String str = "";
            for (int id : ownerIds)
            {
                str = str + id + ",";
            }

            str = str.substring(0, str.length() - 1);

            saleParams.setOwnerId(str);
        }

        saleParams.setCustomerId("");
        if (null != customerIds && customerIds.size() > 0)
        {
            String str = "";
            for (int id : customerIds)
            {
                str = str + id + ",";
            }

            str = str.substring(0, str.length() - 1);

            saleParams.setCustomerId(str);
        }

        // The reply arrives as a SaleEvent and is handled by onEventMainThread below.
        ServiceLocator.getInstance().createService(SaleOpportunityBusiness.class, com.gartemex.jingle.module.business.SaleBusiness.class).getSaleOpportunity(AppConfig.FOLLOW_TYPES[ownerFilterIndex], saleParams);

    }

    /**
     * 请求负责人筛选数据的更新
     */
    private void requestCommonScreening()
    {
        // Sends the update time of the newest stored owner screen, or 0 when none is stored; the
        // CommonScreenEvent subscriber then rebuilds the senior filter.
        CommonScreen screen = BusinessDatabase.getInstance().getLatestScreenByType(AppConfig.REPEAT_TYPES[3]);
        ServiceLocator.getInstance().createService(EmployeesBusiness.class, StaffBusiness.class).commonScreening(AppConfig.REPEAT_TYPES[3], (null != screen) ? screen.getUpdatedAt() : 0L);
    }

    /**
     * 绑定列表条目数据
     */
    @Override public void onBind(BaseListAdapter.ViewHolder holder, Sale sale, int position)
    {
        TextView tv_sale_item_salename = (TextView) holder.findView(R.id.tv_sale_item_salename);// 展示销售机会的名称
        TextView tv_sale_item_saleMoney = (TextView) holder.findView(R.id.tv_sale_item_saleMoney);// 展示销售机会的金额
        TextView tv_sale_item_sale_consumername = (TextView) holder.findView(R.id.tv_sale_item_sale_consumername);// 展示销售机会的客户
        TextView tv_sale_item_salestages = (TextView) holder.findView(R.id.tv_sale_item_salestages);// 展示销售机会的阶段
        TextView tv_sale_item_saletime = (TextView) holder.findView(R.id.tv_sale_item_saletime);

        tv_sale_item_salename.setText(sale.getChanceName());
        tv_sale_item_sale_consumername.setText(sale.getCustomerName());
        tv_sale_item_saleMoney.setText(StringUtils.formatMoney(String.valueOf(sale.getSaleMoney())) + "元");
        // 设置当前的进度
        if (sale.getSaleStage() - 1 < AppConfig.SALES_PROGRESS_LABELS.length && sale.getSaleStage() > 0)
        {
            tv_sale_item_salestages.setText(AppConfig.SALES_PROGRESS_LABELS[sale.getSaleStage() - 1]);
        } else
        {
            tv_sale_item_salestages.setText(AppConfig.SALES_PROGRESS_LABELS[0]);
        }
        // 设置活跃时间
        tv_sale_item_saletime.setText(DateUtils.formatDate(sale.getActivedAt()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(SaleEvent se)
    {
        dismissLoadingDialog();

        xrefresh_sale_opportunity_list_main.stopRefresh();
        xrefresh_sale_opportunity_list_main.stopLoadMore();

        // The offset still held in saleParams tells a refresh (0) from a load-more, so a reply at
        // offset 0 clears the list even when the request failed.
        if (saleParams.getOffset() == 0)
        {
            saleList.clear();
        }

        if (se.getCode() == 0)
        {
            // A page of fewer than 20 rows is treated as the last one, and a page of 20 or more
            // keeps load-more enabled, so paging assumes up to 20 rows per request.
            if (se.getSaleList().size() < 20)
            {
                xrefresh_sale_opportunity_list_main.setLoadComplete(true);
            } else
            {
                xrefresh_sale_opportunity_list_main.setLoadComplete(false);
                xrefresh_sale_opportunity_list_main.setPullLoadEnable(true);
            }

            saleList.addAll(se.getSaleList());
        }

        // The empty-state view follows saleList, so a failed refresh also shows it.
        if (null != saleList && saleList.size() <= 0)
        {
            rl_public_no_data.setVisibility(View.VISIBLE);
        } else
        {
            rl_public_no_data.setVisibility(View.GONE);
        }

        saleAdapter.setItems(saleList);

        // Scrolls back to the top only after a refresh, never after a load-more.
        if (saleParams.getOffset() == 0)
        {
            lv_sale_opportunity_list.setSelection(0);
        }
    }

    /**
     * 负责人筛选数据更新后刷新高级筛选
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(CommonScreenEvent cse)
    {
        loadSeniorFilter();
    }

    /**
     * 客户列表读取完成后,更新筛选条件列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(ConsumerEvent ce)
    {
        // Builds the customer group: an entry "不限" with id 0 comes first, then one entry per
        // customer, marked selected when any stored label has the same id.
        if (ce.getCode() == 0)
        {
            if ("consumer_list".equals(ce.getMethod()) && null != ce.getConsumers() && ce.getConsumers().size() > 0)
            { // 客户列表

                List<FilterBean> beans = new ArrayList<>();

                FilterBean bean = new FilterBean();
                bean.setName("不限");
                bean.setId(0);
                bean.setSelected(false);
                beans.add(bean);

                for (ConsumerRealm consumer : ce.getConsumers())
                {
                    FilterBean filterBean = new FilterBean();

                    if (null != labelFilters)
                    {
                        for (FilterBean _filter : labelFilters)
                        {
                            // Each customer id must parse as an integer.
                            if (Integer.valueOf(consumer.getId()) == _filter.getId())
                            {
                                filterBean.setSelected(true);
                            }

                        }
                    }
                    filterBean.setId(Integer.valueOf(consumer.getId()));
                    filterBean.setName(consumer.getName());
                    beans.add(filterBean);
                }

                if (null == seniorFilterGroups)
                {
                    seniorFilterGroups = gson.fromJson(PreferenceUtils.getString("sptool_Senior_filter_sale", ""), filterType);
                }
                // The customer group sits at index 4, so at least five stored groups are needed;
                // otherwise the built list is discarded.
                if (null == seniorFilterGroups || seniorFilterGroups.size() <= 4)
                {
                    return;
                }
                seniorFilterGroups.get(4).setSecondMenu(beans);

                String temp = gson.toJson(seniorFilterGroups, filterType);

                // Only the stored JSON is updated; an open senior popup sees the change after
                // seniorFilter reads the groups again.
                PreferenceUtils.putString("sptool_Senior_filter_sale", temp);

            }

        }

    }

}
