/*
 * Shows a paged deal list with a category menu and an advanced filter panel, and keeps the filter
 * state in preferences and in dealParams. onResume restores the saved category, requests updated
 * common screens and, on a first resume, installs the listeners. Results come back as EventBus
 * events on the main thread. A CommonScreenEvent rebuilds the first advanced-filter menu, prunes
 * stale owner labels, parses the labels into dealParams and fetches deals. A DealEvent replaces or
 * extends dealList depending on whether the offset was 0. The JSON stored under
 * "sptool_labels_deal" and "sptool_Senior_filter_deal" is read and written by loadLabelFilters,
 * applyCommonScreen, the consumer handler and FilterStorage.
 */
package com.gartemex.jingle.module.fragments.crm.deal;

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
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.bean.FilterBean;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.popmenu.FilterStorage;
import com.gartemex.jingle.common.ui.views.popmenu.SeniorListView;
import com.gartemex.jingle.common.ui.views.popmenu.SimpleFilterPopupWindow;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.adapter.FilterAdapter;
import com.gartemex.jingle.module.business.IConsumerBusiness;
import com.gartemex.jingle.module.business.IDealBusiness;
import com.gartemex.jingle.module.business.StaffBusiness;
import com.gartemex.jingle.module.business.imp.ConsumerBusiness;
import com.gartemex.jingle.module.business.imp.DealBusiness;
import com.gartemex.jingle.module.business.imp.EmployeesBusiness;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.CommonScreen;
import com.gartemex.jingle.module.entity.bean.DealBean;
import com.gartemex.jingle.module.entity.event.CommonScreenEvent;
import com.gartemex.jingle.module.entity.event.ConsumerEvent;
import com.gartemex.jingle.module.entity.event.DealEvent;
import com.gartemex.jingle.module.entity.params.DealParams;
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

public class DealFragment extends JingleBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ListItemBinder<DealBean> {

    @Bind(R.id.xrefresh_deal_list_main)
    XRefreshView xrefresh_deal_list_main;//总布局,RefreshView

    @Bind(R.id.lv_deal_list)
    ListView lv_deal_list;//数据展示主体

    @Bind(R.id.view_deal_lible_bottom_line)
    View view_deal_lible_bottom_line;
    @Bind(R.id.view_deal_lible_top_line)
    View view_deal_lible_top_line;
    @Bind(R.id.hscroll_deal_lable_scroll)
    HorizontalScrollView hscroll_deal_lable_scroll;
    @Bind(R.id.gv_deal_lable_filter_list)
    GridView gv_deal_lable_filter_list;//筛选标签区 列表

    private SimpleFilterPopupWindow baseFilterPopup;
    @Bind(R.id.tv_deal_filter_category)
    TextView tv_deal_filter_category;
    @Bind(R.id.tv_deal_filter_senior)
    TextView tv_deal_filter_senior;

    /**
     * Indexes baseFilterNames for the tab text and AppConfig.FOLLOW_TYPES for the request; it is
     * persisted under "deal_filter_owner" and defaults to 0.
     */
    private int ownerFilterIndex;//筛选类别 选中项的索引

    private BaseListAdapter<DealBean> dealAdapter;
    private FilterAdapter labelAdapter; //筛选标签区 顶部 适配器

    /**
     * Parsed from "sptool_Senior_filter_deal"; applyCommonScreen rebuilds the second menu at index
     * 0, and the consumer handler fills the one at index 3.
     */
    private ArrayList<FilterBean> seniorFilters;//高级筛选 列表数据结构
    /**
     * Each applied label's parentId decides which request parameter it feeds in loadLabelFilters.
     */
    private List<FilterBean> labelFilters; //筛选标签 数据结构
    private Gson gson;
    private Type filterListType;//数据类型推导器

    private String[] baseFilterNames;
    private ArrayList<DealBean> dealList;
    /**
     * Filled by loadLabelFilters and joined into comma-separated strings by fetchDealList.
     */
    private ArrayList<Integer> ownerIds = new ArrayList<>();
    private ArrayList<Integer> customerIds = new ArrayList<>();
    private Bundle fragmentArgs;
    private Class paramsClass;
    /**
     * Shared request state: the offset decides whether a response replaces or extends dealList,
     * and the filter fields are reset and rebuilt by loadLabelFilters.
     */
    private DealParams dealParams = new DealParams();
    /**
     * Unit multipliers picked by a money label's position, so position 2 turns the number 5 into
     * 500.
     */
    private double[] moneyUnits = new double[]{1,10,100,1000,10000,100000};

    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;


    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // The title is given this fragment as its click handler, so onClick receives the back, add
        // and search layouts.
        rootView = ViewUtils.inflate(R.layout.fragment_crm_deal);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_crm_deal);
        commonTitle.showThreeIcons(R.string.crm_deal_name, R.mipmap.btn_pub_title_back,
                R.mipmap.btn_pub_title_add, R.mipmap.btn_pub_title_search, this);
    }

    @Override
    public void initListeners() {
        lv_deal_list.setOnItemClickListener(this);//交易列表 列表项点击事件

        //刷新加载控件
        SalesClueManager.getInstance().setupXRefreshView(xrefresh_deal_list_main, new com.andview.refreshview.XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                super.onRefresh();
                //下拉刷新
                dealParams.setOffset(0);
                fetchDealList();
            }


            @Override
            public void onLoadMore(boolean isSilentRefresh) {
                super.onLoadMore(isSilentRefresh);
                //上拉加载
                dealParams.setOffset(dealAdapter.getCount());
                fetchDealList();
            }
        });


        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // Back press in the host activity leaves for CRMFragment, the same as the title
                // back button.
                onFinish();
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Add and search pass this fragment's class under "fragment_params_class" to the opened
        // page.
        switch (v.getId()) {
            case R.id.title_leftLayout://返回 主页
                onFinish();
                break;
            case R.id.title_rightLayout://添加交易
                fragmentArgs = new Bundle();
                fragmentArgs.putSerializable("fragment_params_class", getClass());
                startPageWithTransition(DealCreateFragment.class, fragmentArgs, 1, 1);
                break;
            case R.id.title_secondLayout://搜索交易
                fragmentArgs = new Bundle();
                fragmentArgs.putSerializable("fragment_params_class", getClass());
                startPageWithTransition(DealSearchFragment.class, fragmentArgs, 1, 1);
                break;
        }
    }


    /**
     * Goes to CRMFragment without arguments; it is used by the title back button, the activity
     * back press and the "41100" message.
     */
    private void onFinish() {
        startPageWithTransition(CRMFragment.class, null, 1, 2);
    }


    @Override
    public void initTitleBar() {

        // The type token lets Gson read and write ArrayList<FilterBean> JSON for both preference
        // keys.
        filterListType = new TypeToken<ArrayList<FilterBean>>() {
        }.getType();
        gson = new Gson();
        //筛选菜单 栏的数据
        baseFilterNames = getResources().getStringArray(R.array.deal_base_filter);
        // An existing dealList is reused, so deals already loaded survive a rebuild of the
        // adapter.
        if (dealList == null) dealList = new ArrayList<>();
        dealAdapter = new BaseListAdapter<>(AppContext.getContext(), R.layout.listitem_deal, this, dealList);
        dealAdapter.setAnimations(R.anim.animation_list_up, R.anim.animation_list_down);//设置列表动画
        // The refresh view passes list scroll events to the adapter's scroll listener.
        xrefresh_deal_list_main.setOnAbsListViewScrollListener(dealAdapter.scrollListener);
        lv_deal_list.setAdapter(dealAdapter);

        // Only the customer request is sent here; the deal list is fetched later through the
        // common-screen path.
        fetchConsumerList();
    }

    @Override
    public void onResume() {
        super.onResume();
        ensureLoadingDialog();

        // Restores the category chosen before, or 0 if none was saved.
        ownerFilterIndex = PreferenceUtils.getInt("deal_filter_owner",0);

        fragmentArgs = getArguments();

        // paramsClass is replaced only when the arguments carry a class.
        if (fragmentArgs.getSerializable("fragment_params_class") != null) {
            paramsClass = (Class) fragmentArgs.getSerializable("fragment_params_class");
        }


        //获取高级筛选 列表 数据
        fetchCommonScreen();

        // resumed comes from the base fragment; when it is false the listeners are installed and
        // the offset is reset to 0, otherwise the flag is only cleared.
        if (!resumed) {//未恢复时 初始化监听
            initListeners();
            dealParams.setOffset(0);
        } else {
            resumed = false;
        }

        // Applied after the index is read from preferences, so the tab shows the restored
        // category.
        tv_deal_filter_category.setText(baseFilterNames[ownerFilterIndex]);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops both refresh indicators and closes the category popup so neither is left open
        // while the fragment is stopped.
        xrefresh_deal_list_main.stopRefresh();
        xrefresh_deal_list_main.stopLoadMore();

        if (baseFilterPopup != null && baseFilterPopup.isShowing()) {
            baseFilterPopup.dismiss();
        }
    }


    /**
     * Unselects both tabs; selectFilterTab then marks exactly one of them.
     */
    private void clearFilterSelection() {
        tv_deal_filter_category.setSelected(false);
        tv_deal_filter_senior.setSelected(false);
    }

    private void selectFilterTab(TextView textView) {
        clearFilterSelection();
        textView.setSelected(true);
    }

    /**
     * Gives the label grid one column per label and 85dp of width per label, so it lays out as a
     * single row inside the horizontal scroll; 3 labels at density 2.0 give 3 * 85 * 2 = 510 px.
     */
    private void updateLabelGrid() {
        int resCount = labelAdapter.getCount();
        //根据筛选项个数,动态设置GridView的列宽度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = (int) (resCount * 85 * dm.density); //每个条目 85dp
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        gv_deal_lable_filter_list.setLayoutParams(params);
        int columns = labelAdapter.getCount();
        gv_deal_lable_filter_list.setNumColumns(columns);
    }


    /**
     * 解析筛选标签数据
     */
    private void loadLabelFilters() {

        //从本地读取筛选标签
        if (!StringUtils.isEmpty(PreferenceUtils.getString("sptool_labels_deal", ""))) {
            // labelFilters is replaced only when the stored JSON is non-empty; otherwise the list
            // already in memory is kept.
            labelFilters = gson.fromJson(PreferenceUtils.getString("sptool_labels_deal", ""), filterListType);
        }

        // Every filter parameter is reset first, so labels removed since the last call stop
        // affecting the request; fetchDealList fills in the owner and customer strings later.
        ownerIds.clear();
        customerIds.clear();
        dealParams.setCustomerId("");
        dealParams.setOwnerId("");
        dealParams.setDealAt(0);
        dealParams.setDealMoney("");

        if (labelFilters != null && labelFilters.size() > 0) {

            //数据要拼接的条件
            for (int i = 0; i < labelFilters.size(); i++) {
                // Money and time hold one value each, so a later label with parentId 1 or 2
                // overwrites an earlier one, while owner and customer ids accumulate.
                switch (labelFilters.get(i).getParentId()) {
                    case 0://业务负责人
                        ownerIds.add(labelFilters.get(i).getId());//负责人Id
                        break;
                    case 1://交易金额
                        // The child text is split at "-" into a lower and an upper part, and one
                        // position picks the unit for both bounds.
                        String[] dealMoneys = labelFilters.get(i).getChild().split("-");

                        double min = labelFilters.get(i).getPosition();
                        // For child "5-10 units" at position 2, min is 5 * 100 = 500.0; the upper
                        // part "10 units" is cut at the space to 10, giving max 1000.0, so
                        // dealMoney becomes "500.0,1000.0".
                        double minMoney = Integer.valueOf(dealMoneys[0]) * moneyUnits[(int)min];

                        // An upper part containing 无限 leaves the range open, giving a value such
                        // as "500.0,".
                        if(dealMoneys[1].contains("无限")){
                            dealParams.setDealMoney(minMoney+",");
                        }else{
                            double max = labelFilters.get(i).getPosition();
                            double maxMoney = Integer.valueOf(dealMoneys[1].split(" ")[0]) * moneyUnits[(int)max];
                            dealParams.setDealMoney(minMoney+","+maxMoney);
                        }
                        break;
                    case 2://交易时间
                        // The label's own id is passed as the deal time parameter.
                        dealParams.setDealAt(labelFilters.get(i).getId());
                        break;
                    case 3://客户
                        customerIds.add(labelFilters.get(i).getId());//客户Id
                        break;
                }
            }
        }
    }


    private void showLabelFilters(List<FilterBean> labels) {
        // A null or empty list hides the line and the scroll area; otherwise the adapter is
        // created once, later given the new list, and the grid is resized.
        if (labels != null && labels.size() > 0) {
            view_deal_lible_top_line.setVisibility(View.VISIBLE);
            hscroll_deal_lable_scroll.setVisibility(View.VISIBLE);

            if (labelAdapter == null) {
                labelAdapter = new FilterAdapter(getActivity(), labels);
                gv_deal_lable_filter_list.setAdapter(labelAdapter);
            } else {
                labelAdapter.setFilters((ArrayList<FilterBean>) labels);
            }
            updateLabelGrid();
        } else {
            view_deal_lible_top_line.setVisibility(View.GONE);
            hscroll_deal_lable_scroll.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_deal_filter_category)
    void baseFilter() {
        // Marks the category tab as selected; the dismiss listener below clears it again.
        selectFilterTab(tv_deal_filter_category);
        //筛选类别 菜单
        baseFilterPopup = new SimpleFilterPopupWindow(getActivity(), view_deal_lible_bottom_line, baseFilterNames, new SelectCallback() {
            @Override
            public void onSelect(String item) {

            }

            @Override
            public void onSelectAt(String item, int index) {
                tv_deal_filter_category.setText(item);
                ownerFilterIndex = index;
                dealParams.setOffset(0);//从0页开始
                PreferenceUtils.putInt("deal_filter_owner",ownerFilterIndex);
                xrefresh_deal_list_main.startRefresh();
            }
        });
         // Highlights the entry for the current index.
         baseFilterPopup.setSelectedItem(baseFilterNames[ownerFilterIndex]);
        //设置弹窗消失监听
        baseFilterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearFilterSelection();
            }
        });
    }

    @OnClick(R.id.tv_deal_filter_senior)
    void seniorFilter() {
        selectFilterTab(tv_deal_filter_senior);
        //高级筛选列表 数据
        seniorFilters = gson.fromJson(PreferenceUtils.getString("sptool_Senior_filter_deal", ""), filterListType);

        // The filters are read from preferences again on each open, so the menus saved by
        // applyCommonScreen and the consumer handler show up; JSON that is missing parses to null
        // and becomes an empty list here.
        if (seniorFilters == null) {
            seniorFilters = new ArrayList<>();
        }

        // Gets the preference keys for filters and labels; its callbacks connect the panel to this
        // fragment's state.
        FilterStorage fs = new FilterStorage("sptool_Senior_filter_deal",
                "sptool_labels_deal",
                filterListType) {
            @Override
            public void onFirstLevelClick(int pos) {
                //进入二级菜单
                openSecondMenu(pos);
            }

            @Override
            public void saveAll(List labels) {
                // After the base save, the labels are parsed into dealParams from offset 0 and a
                // refresh is started.
                super.saveAll(labels);
                clearFilterSelection();
                dealParams.setOffset(0);
                loadLabelFilters();
                xrefresh_deal_list_main.startRefresh();
            }

            @Override
            public void onFilterListChanged(ArrayList<FilterBean> currentLabels) {
                // Live label changes only update the label strip; the request is left unchanged.
                showLabelFilters(currentLabels);
            }

            @Override
            public void refreshView() {
                // Clears the same parameters as the start of loadLabelFilters, but does not parse
                // the labels again.
                ownerIds.clear();
                customerIds.clear();
                dealParams.setCustomerId("");
                dealParams.setOwnerId("");
                dealParams.setDealAt(0);
                dealParams.setDealMoney("");
            }

            @Override
            public void reload() {
                super.reload();
                clearFilterSelection();
            }
        };

        // The panel is anchored at the bottom line view and works on seniorFilters through the
        // storage callbacks.
        SeniorListView ws = new SeniorListView(getActivity(), view_deal_lible_bottom_line, seniorFilters, fs, R.style.SeniorAnimation);
        //设置弹窗消失监听
        ws.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearFilterSelection();
            }
        });
    }


    private void openSecondMenu(int pos) {
        // Turns the chosen filter's second menu into ProfileInfo entries for AddressBookFragment;
        // with more than one entry the first is dropped from the list, yet its name is still used
        // as the page title.
        Bundle args = new Bundle();

        List<ProfileInfo> profileInfos = new ArrayList<>();
        if (seniorFilters.get(pos).getSecondMenu() != null && seniorFilters.get(pos).getSecondMenu().size() > 1) {
            for (FilterBean filterBean : seniorFilters.get(pos).getSecondMenu()) {
                profileInfos.add(new ProfileInfo(String.valueOf(filterBean.getId()), filterBean.getName()));
            }

            profileInfos.remove(0);//删除 全部
        }

        args.putSerializable("fragment_params", (Serializable) profileInfos);
        args.putSerializable("fragment_params_class", getClass());
        args.putString("fragment_params_operate", AppConfig.COMMUNICATION_MODES[2]);
        args.putInt("fragment_logo", AppConfig.REPEAT_TYPES[4]);
        args.putString("fragment_title", seniorFilters.get(pos).getSecondMenu().get(0).getName());
        startPageWithTransition(AddressBookFragment.class, args, 1, 1);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes dealList, the same list the adapter shows, and the chosen DealBean is
        // passed to the detail page.
        fragmentArgs = new Bundle();
        fragmentArgs.putSerializable("fragment_params_class", getClass());
        fragmentArgs.putSerializable("fragment_params", dealList.get(position));
        startPageWithTransition(DealDetailFragment.class, fragmentArgs, 1, 1);
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, DealBean item, int position) {
        TextView tv_deal_item_money = (TextView) holder.findView(R.id.tv_deal_item_money);
        TextView tv_deal_item_consumer = (TextView) holder.findView(R.id.tv_deal_item_consumer);
        TextView tv_deal_item_update = (TextView) holder.findView(R.id.tv_deal_item_update);

        // The amount is formatted from its string form and shown with the 元 suffix.
        tv_deal_item_money.setText(StringUtils.formatMoney(String.valueOf(item.getDealMoney())) + "元");
        tv_deal_item_consumer.setText(item.getCustomerName());
        tv_deal_item_update.setText(DateUtils.formatDate(item.getDealAt()));
    }

    /**
     * 获取客户列表 顺便获取 客户名称 设置到 高级筛选列表中 客户那一项
     */
    private void fetchConsumerList(){
        // The results are handled by the ConsumerEvent subscriber, which matches the
        // "consumer_list" method.
        ServiceLocator.getInstance().createService(ConsumerBusiness.class,IConsumerBusiness.class).getConsumerList(1);
    }
    /**
     * 通知高级筛选
     */
    private void applyCommonScreen() {

        // With no stored senior filters, nothing is merged and deals are fetched with the current
        // parameters.
        seniorFilters = gson.fromJson(PreferenceUtils.getString("sptool_Senior_filter_deal", ""), filterListType);

        if (seniorFilters == null || seniorFilters.size() == 0) {
            fetchDealList();
            return;
        }

        labelFilters = gson.fromJson(PreferenceUtils.getString("sptool_labels_deal", ""), filterListType);

        // Reads cached screens of the same type that fetchCommonScreen requests.
        List<CommonScreen> data = BusinessDatabase.getInstance().getScreensByType(AppConfig.REPEAT_TYPES[4]);
        // Keeps the first owner-menu entry as the head and replaces the rest with the cached
        // screens, so repeated calls don't pile up entries; a screen whose id matches an applied
        // label is marked as selected.
        FilterBean temp = seniorFilters.get(0).getSecondMenu().get(0);
        seniorFilters.get(0).getSecondMenu().clear();
        seniorFilters.get(0).getSecondMenu().add(temp);

        if (data != null && data.size() > 0) {
            for (CommonScreen cs : data) {
                FilterBean filterBean = new FilterBean();
                filterBean.setId(Integer.valueOf(cs.getId()));
                filterBean.setName(cs.getFullName());
                //已在筛选标签中的项 标记为选中
                if(labelFilters!=null){
                    for(FilterBean filterBean2 : labelFilters){
                        if(Integer.valueOf(cs.getId()) == filterBean2.getId()){
                            filterBean.setSelected(true);
                        }
                    }
                }
                seniorFilters.get(0).getSecondMenu().add(filterBean);
            }
        }

        // Saved so that seniorFilter and the consumer handler read the merged menu.
        PreferenceUtils.putString("sptool_Senior_filter_deal", gson.toJson(seniorFilters, filterListType));

        if (labelFilters != null && labelFilters.size() > 0){

            // Removes owner labels (parentId 0) whose id is no longer in the rebuilt owner menu;
            // walking from the end keeps the indices still to be visited valid after a removal.
            for(int i= labelFilters.size()-1;i>=0;i--){

                if (labelFilters.get(i).getParentId() == 0 ){//业务负责人
                    if(!isConsumerSelected(labelFilters.get(i).getId())){
                        labelFilters.remove(i);
                    }
                }
            }

            PreferenceUtils.putString("sptool_labels_deal",gson.toJson(labelFilters, filterListType) );
        }

        // Then the pruned labels are parsed into parameters, shown, and the deals are fetched.
        loadLabelFilters();
        showLabelFilters(labelFilters);
        fetchDealList();
    }

    /**
     * 该id是否存在于高级筛选第一项的二级菜单中
     */
    private boolean isConsumerSelected(int id){
        // A linear scan of the first senior filter's second menu, including its head entry.
        for (FilterBean filterBean : seniorFilters.get(0).getSecondMenu()) {

            if(Integer.valueOf(filterBean.getId()) == id){
                return true;
            }
        }

        return false;
    }
    private void fetchCommonScreen() {
        // Sends the updatedAt of the newest cached screen of this type, or 0 when none is cached.
        CommonScreen commonScreen = BusinessDatabase.getInstance().getLatestScreenByType(AppConfig.REPEAT_TYPES[4]);
        ServiceLocator.getInstance().createService(EmployeesBusiness.class, StaffBusiness.class).
                commonScreening(AppConfig.REPEAT_TYPES[4], commonScreen == null ? 0 : commonScreen.getUpdatedAt());
    }


    private void fetchDealList() {

        // Ids are joined with commas, so [3, 7] becomes "3,7" once the trailing comma is cut; an
        // empty list leaves the parameter as loadLabelFilters reset it.
        if (ownerIds != null && ownerIds.size() > 0) {
            String ids = "";
            for (int id : ownerIds) {
                ids += id + ",";
            }

            ids = ids.substring(0, ids.length() - 1);
            dealParams.setOwnerId(ids);
        }

        if (customerIds != null && customerIds.size() > 0) {
            String ids = "";
            for (int id : customerIds) {
                ids += id + ",";
            }

            ids = ids.substring(0, ids.length() - 1);
            dealParams.setCustomerId(ids);
        }

        // ownerFilterIndex picks the follow type that is sent with dealParams.
        ServiceLocator.getInstance().createService(DealBusiness.class, IDealBusiness.class).dealList(
                AppConfig.FOLLOW_TYPES[ownerFilterIndex], dealParams
        );

    }


    //////////////////////////////ui 状态

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {
        // The loading dialog closes for any message; only "41100" leads back to CRMFragment.
        dismissLoadingDialog();
        switch (message) {
            case "41100":
                onFinish();
                break;

            default:
                break;
        }
    }

    //高级筛选,通用筛选 回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonScreenEvent commonScreenEvent) {
        // Rebuilds the filters from the latest cached screens, then fetches deals.
        applyCommonScreen();
    }


    /**
     * 交易
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DealEvent dealEvent) {
        // The dialog and both indicators stop for every deal event, successful or not.
        dismissLoadingDialog();

        xrefresh_deal_list_main.stopRefresh();
        xrefresh_deal_list_main.stopLoadMore();

        if ("deal_list".equals(dealEvent.getMethod()) && dealEvent.getCode() == 0) {//交易列表

            // Offset 0 means a refresh, so the old items are dropped before the new page is added.
            if (dealParams.getOffset() == 0) dealList.clear();

            // A page shorter than 20 counts as the last one: 12 items marks loading complete,
            // while 20 keeps load-more enabled.
            if (dealEvent.getDealList().size() < 20) {
                xrefresh_deal_list_main.setLoadComplete(true);
            } else {
                xrefresh_deal_list_main.setLoadComplete(false);
                xrefresh_deal_list_main.setPullLoadEnable(true);
            }

            dealList.addAll(dealEvent.getDealList());
            //通知刷新
            dealAdapter.setItems(dealList);
            //前0条数据 ,上拉加载的时候 不滑动
            if(dealParams.getOffset() == 0)
            {
                // Scrolls to the top only for a first page, so load-more keeps the current scroll
                // position.
                lv_deal_list.setSelection(0);
            }
        }

        //数据为0时 显示
        if (dealList.size() > 0 ){
            // The empty view follows the size of dealList, even when the event failed.
            rl_public_no_data.setVisibility(View.GONE);
        }else{
            rl_public_no_data.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 客户
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConsumerEvent consumerEvent) {
        // Customers are processed only for code 0 with a non-empty list.
        if (consumerEvent.getCode() == 0) {
            if ("consumer_list".equals(consumerEvent.getMethod())//客户列表
                    && consumerEvent.getConsumers() != null && consumerEvent.getConsumers().size() > 0) {

                // The menu starts with a 不限 entry of id 0, then adds one entry per customer,
                // selected when its id appears among the applied labels.
                List<FilterBean> consumerFM = new ArrayList<>();

                //设置 不限
                FilterBean default_consumerFM = new FilterBean();
                default_consumerFM.setName("不限");
                default_consumerFM.setId(0);
                default_consumerFM.setSelected(false);
                consumerFM.add(default_consumerFM);

                for (ConsumerRealm record : consumerEvent.getConsumers()) {
                    FilterBean filterBean = new FilterBean();

                    if(labelFilters!=null){
                        for(FilterBean filterBean2 : labelFilters){
                            if(Integer.valueOf(record.getId()) == filterBean2.getId()){
                                filterBean.setSelected(true);
                            }
                        }
                    }
                    filterBean.setId(Integer.valueOf(record.getId()));
                    filterBean.setName(record.getName());
                    consumerFM.add(filterBean);
                }

                // The filters are read lazily; four or fewer entries means index 3 has no customer
                // slot to fill, and nothing is saved.
                if(seniorFilters==null) seniorFilters = gson.fromJson(PreferenceUtils.getString("sptool_Senior_filter_deal", ""), filterListType);
                if(seniorFilters==null || seniorFilters.size() <= 3) return;

                seniorFilters.get(3).setSecondMenu(consumerFM);
                // Saved so that the next seniorFilter call shows the customer names.
                PreferenceUtils.putString("sptool_Senior_filter_deal", gson.toJson(seniorFilters, filterListType));
            }
        }
    }

}
