/*
 * Shows consumers read from the local Realm store in two tabs, the user's own consumers and the
 * consumer pool, with a persisted category filter and persisted senior-filter labels shown as a
 * horizontal grid. Network requests go through ConsumerBusiness, and their results come back as
 * EventBus events to onEventMainThread, which re-reads the database through refreshDBDatas and
 * pushes the rows into the adapter. initSenior turns the stored labels into the owner, level and
 * time arguments that every refreshDBDatas call reuses. The add menu reaches mHandler, which opens
 * a creation screen or starts a camera capture; the photo is compressed on a worker thread and
 * uploaded for card recognition. Long presses offer pool operations or a call, whose results also
 * come back as events.
 */
package com.gartemex.jingle.module.fragments.consumer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ViewHolderInterface;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.bean.FilterBean;
import com.gartemex.jingle.common.http.BaseCallback;
import com.gartemex.jingle.common.http.SecurityCallBack;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.lib_amap.view.PtrFrameLayoutCallback;
import com.gartemex.jingle.common.ui.views.pop.DialogPopup;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;
import com.gartemex.jingle.common.ui.views.popmenu.AbsPullDownPopListener;
import com.gartemex.jingle.common.ui.views.popmenu.PopMenu;
import com.gartemex.jingle.common.ui.views.popmenu.PopOneListView;
import com.gartemex.jingle.common.ui.views.popmenu.PopTwoListView;
import com.gartemex.jingle.common.util.BitmapUtil;
import com.gartemex.jingle.common.utils.FileUtils;
import com.gartemex.jingle.common.utils.LogUtil;
import com.gartemex.jingle.common.utils.PinYinUtils;
import com.gartemex.jingle.common.utils.ReflectionUtils;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.util.NetworkUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.adapter.LablesGridAdapter;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.ConsumerBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.Role;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.event.ConsumerEvent;
import com.gartemex.jingle.module.entity.event.ConsumerPoolEvent;
import com.gartemex.jingle.module.entity.event.StartInitEvent;
import com.gartemex.jingle.module.entity.realm.ConsumerRealm;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as its own title click listener, as the row binder for the consumer adapter, and as the
 * list's click and long-click handler.
 */
public class ConsumerFragment extends BaseFragment implements View.OnClickListener, ViewHolderInterface<ConsumerBean>, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private static final String TAG = "CONSUMER_FRAGMENT";
    private CommonTitle mTitle;
    private GridView gv_customer_lable_filter_list;
    private TextView tv_consumer_list_category, tv_consumer_list_filter;
    private View view_customer_list_filter_line, view_consumer_grid_filter_line;
    private PtrClassicFrameLayout pcfl_customer_list_ptr;
    private ListView lv_consumer_list;
    private LablesGridAdapter lableAdapter;
    /**
     * False selects the my-consumers tab (title index 0) and true selects the pool tab (index 1).
     * It decides which SPTool keys, which request and which database query every other method
     * uses.
     */
    private boolean tab = false;
    /**
     * The string array currently offered by the category popup and shown in the header. It is
     * indexed by filterByOwner or filterByTime, so those indexes must stay within its length.
     */
    private String[] category;
    private Type type;
    private Gson gson;
    /**
     * Labels shown in the grid, parsed from JSON stored under consuemr_labels or
     * consuemr_pool_labels. The field is null when nothing has been stored, which setGridView and
     * initSenior treat as empty.
     */
    private List<FilterBean> consumer_lables;
    /**
     * refreshDBDatas replaces this field with each query result, and row positions in the click
     * and call handlers index into it.
     */
    private ArrayList<ConsumerBean> consumers;
    private BaseListAdapter<ConsumerBean> mAdapter;
    /**
     * Full option state of the senior-filter popup, stored as JSON under consumer_super_filter or
     * sptool_Senior_filter_labels_consumer_pool.
     */
    private List<FilterBean> filters;
    /**
     * longClick holds the row whose call was last started, or -1 before any call. timeRange,
     * updatedAt and createdAt each take one label position, with 0 meaning that group has no
     * choice.
     */
    private int longClick = -1, timeRange = 0, updatedAt = 0, createdAt = 0;
    /**
     * filterByTime indexes consumer_popup_create_time and is saved as consumer_filter_create_time.
     * filterByOwner indexes customer_popup_owner and Constants.BASIC_OWNER and is saved as
     * consumer_filter_owner.
     */
    private int filterByTime, filterByOwner;
    /**
     * Owner label ids as strings and level label positions, rebuilt by initSenior and passed to
     * every database query.
     */
    private List<String> owner = new ArrayList<>();
    private List<Integer> level = new ArrayList<>();
    /**
     * Camera output file; onActivityResult either uploads it or deletes it.
     */
    private File tempFile;
    /**
     * Kept so onPause can dismiss the add menu.
     */
    private PopMenu popMenu;
    /**
     * The last request built; each request overwrites it, including the upload started from the
     * worker thread.
     */
    private BusinessInterface business;
    private Object[] params;
    /**
     * False while a card scan is in flight, from the camera launch until the consumer_scan_upload
     * event or until the scan ends without an upload. Returning from the camera runs onResume and
     * initData again, and this flag keeps that
     * from firing list requests.
     */
    private boolean isUpdateDatas = true;
    /**
     * Anonymous listeners and the handler use this reference to remove the fragment before
     * replacing the content area.
     */
    private BaseFragment fragment = this;

    @Override
    protected void initTitle() {
        TitleManageUtil titleManageUtil = new TitleManageUtil(MainActivity.instance, 8);
        setRoot(true);
    }


    /**
     * The title gets the consumer_main_title strings with a search icon on the left and an add
     * icon on the right, and this fragment as listener, so title taps reach onClick.
     */
    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_consumer_list);
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_consumer);
        pcfl_customer_list_ptr = (PtrClassicFrameLayout) rootView.findViewById(R.id.pcfl_consumer_list_ptr);
        lv_consumer_list = (ListView) rootView.findViewById(R.id.lv_consumer_list);

        gv_customer_lable_filter_list = (GridView) rootView.findViewById(R.id.gv_customer_lable_filter_list);
        tv_consumer_list_category = (TextView) rootView.findViewById(R.id.tv_consumer_list_category);
        tv_consumer_list_filter = (TextView) rootView.findViewById(R.id.tv_consumer_list_filter);
        view_customer_list_filter_line = rootView.findViewById(R.id.view_customer_list_filter_line);
        view_consumer_grid_filter_line = rootView.findViewById(R.id.view_consumer_grid_filter_line);
        String[] titles = getActivity().getResources().getStringArray(R.array.consumer_main_title);
        mTitle.initTitle(titles, R.mipmap.btn_pub_title_search, R.mipmap.btn_pub_title_add, this);

    }

    /**
     * Pull to refresh re-requests the current tab's list from the network. loadMoreCall is empty,
     * so the list has no paging.
     */
    @Override
    protected void initListener() {
        PubModuleMethod.getInstance().setPtrFrameLayout(pcfl_customer_list_ptr, new PtrFrameLayoutCallback() {
            @Override
            public void refreshCall() {
                if (tab) {
                    updateConsumerPoolFromNet();
                } else {
                    updateConsumerFromNet();
                }
            }

            @Override
            public void loadMoreCall(int indexPage) {

            }
        });
        lv_consumer_list.setOnItemClickListener(this);
        lv_consumer_list.setOnItemLongClickListener(this);

        //键盘返回代码重写
        final MainActivity activity = (MainActivity) MainActivity.instance;
        // While this screen is shown, back finishes MainActivity instead of popping a fragment.
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                activity.finish();
            }
        });
    }

    /**
     * Installs the same back handler as initListener.
     */
    private void goBack() {
        final MainActivity activity = (MainActivity) MainActivity.instance;
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                activity.finish();
            }
        });
    }

    /**
     * The order matters: the bound scroll view must exist; gson and type must exist before
     * initLabel parses labels; and mAdapter must exist before initSenior, whose refreshDBDatas
     * calls mAdapter.setItems. Cached rows show first, then a network request updates them.
     */
    @Override
    protected void initData() {
        hscroll_customer_lable_scroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setHasOptionsMenu(true);
        consumers = new ArrayList<>();
        // The anonymous TypeToken captures ArrayList<FilterBean> so Gson can build a typed list
        // from the stored JSON.
        type = new TypeToken<ArrayList<FilterBean>>() {
        }.getType();
        gson = new Gson();

        initLabel();

        mAdapter = new BaseListAdapter<>(Utils.getContext(), R.layout.listitem_consumer_list, this, consumers);

        initSenior();
       //我的客户
        lv_consumer_list.setAdapter(mAdapter);

        // Both requests are skipped while isUpdateDatas is false, so a return from the camera does
        // not reload the list.
        if (tab) {
            //客户池
            updateConsumerPoolFromNet();
        }else{
            updateConsumerFromNet();
        }
    }

    /**
     * On the first resume only the flag is cleared; later resumes rerun initData and initListener.
     * Either way, the title tab and category text are restored from SPTool, where a missing key
     * gives index 0, the first category.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstInit) {
            initData();
            initListener();
        } else {
            isFirstInit = false;
        }
        if (tab) {
            mTitle.setTableSelection(1);
            filterByTime = SPTool.getInt("consumer_filter_create_time", 0);
            category = getResources().getStringArray(R.array.consumer_popup_create_time);
            // A saved index larger than the array would throw here, so saved values must come from
            // positions in the same array.
            tv_consumer_list_category.setText(category[filterByTime]);
        } else {
            mTitle.setTableSelection(0);
            filterByOwner = SPTool.getInt("consumer_filter_owner", 0);
            category = getResources().getStringArray(R.array.customer_popup_owner);
            tv_consumer_list_category.setText(category[filterByOwner]);
        }
    }

    /**
     * Dismissing the add menu keeps it from outliving the screen when another fragment or the
     * camera takes over.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (popMenu != null) {
            popMenu.dismiss();
        }
    }

    /**
     * Sizes the grid so every label sits in one row that the horizontal scroll view can pan. Each
     * column gets 81 dp; for example, 4 labels at density 3.0 give 4 * 81 * 3 = 972 px wide and 4
     * columns.
     */
    private void setValue() {
        int size = lableAdapter.getCount();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * (81) * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        gv_customer_lable_filter_list.setLayoutParams(params);
        int count = lableAdapter.getCount();
        gv_customer_lable_filter_list.setNumColumns(count);
    }

    /**
     * On the pool tab, the labels are read only when the pool's senior-filter state is empty. On
     * the my tab, they are read only when the stored JSON is non-empty. Otherwise consumer_lables
     * keeps its previous value, possibly null.
     */
    private void initLabel() {
        if (tab) {
            if (StringUtil.isEmpty(SPTool.getString("sptool_Senior_filter_labels_consumer_pool", ""))) {
                consumer_lables = gson.fromJson(SPTool.getString("consuemr_pool_labels", ""), type);
            }
        } else if (!StringUtil.isEmpty(SPTool.getString("consuemr_labels", ""))) {
            consumer_lables = gson.fromJson(SPTool.getString("consuemr_labels", ""), type);
        }

        setGridView(consumer_lables);
    }

    /**
     * A null or empty list hides the grid and its divider. Otherwise the adapter is created once
     * and reused, and the cast requires an ArrayList, which every caller here passes: a
     * Gson-parsed ArrayList<FilterBean> or a new ArrayList.
     */
    private void setGridView(List<FilterBean> list) {
        if (list != null && list.size() > 0) {
            view_customer_list_filter_line.setVisibility(View.VISIBLE);
            hscroll_customer_lable_scroll.setVisibility(View.VISIBLE);
            if (lableAdapter == null) {
                lableAdapter = new LablesGridAdapter(getActivity(), list);
                gv_customer_lable_filter_list.setAdapter(lableAdapter);
            } else {
                lableAdapter.setItems((ArrayList<FilterBean>) list);
            }
            setValue();
        } else {
            view_customer_list_filter_line.setVisibility(View.GONE);
            hscroll_customer_lable_scroll.setVisibility(View.GONE);
        }
    }

    /**
     * Re-reads the current tab's labels and rebuilds every query criterion from scratch, then
     * reloads the list from the database.
     */
    private void initSenior() {
        if (tab) {
            consumer_lables = gson.fromJson(SPTool.getString("consuemr_pool_labels", ""), type);
        } else {
            consumer_lables = gson.fromJson(SPTool.getString("consuemr_labels", ""), type);
        }
        owner.clear();
        level.clear();
        timeRange = 0;
        updatedAt = 0;
        createdAt = 0;
        if (consumer_lables != null && consumer_lables.size() > 0) {
            for (int i = 0; i < consumer_lables.size(); i++) {
                // Labels are grouped by parent id: group 0 adds an owner id, group 1 appends a
                // level, and groups 2 to 4 overwrite a single value, so the last label of those
                // groups wins. For example, labels (1, pos 2), (1, pos 3) and (2, pos 1) give
                // level [2, 3] and timeRange 1. Other parent ids are ignored.
                switch (consumer_lables.get(i).getParentId()) {
                    case 0://从属人
                        owner.add(String.valueOf(consumer_lables.get(i).getId()));
                        break;
                    case 1://用户等级
                        level.add(consumer_lables.get(i).getPosition());
                        break;
                    case 2://失联时间
                        timeRange = consumer_lables.get(i).getPosition();
                        break;
                    case 3://更新时间
                        updatedAt = consumer_lables.get(i).getPosition();
                        break;
                    case 4://创建时间
                        createdAt = consumer_lables.get(i).getPosition();
                        break;
                }
            }
        }
        // The category index of the current tab becomes the first query argument.
        if (tab) {
            //客户池
            refreshDBDatas(filterByTime, owner, level, timeRange, updatedAt, createdAt);
        } else {
            refreshDBDatas(filterByOwner, owner, level, timeRange, updatedAt, createdAt);
        }

    }


    /**
     * Removes the highlight from both header buttons; popup dismiss listeners call it.
     */
    private void clearSelection() {
        //在gridview过滤
        tv_consumer_list_category.setSelected(false);
        tv_consumer_list_filter.setSelected(false);

    }


    /**
     * Leaves exactly one header button highlighted.
     */
    private void setTabSelection(TextView currTv) {

        clearSelection();

        currTv.setSelected(true);
    }

    /**
     * Binds one consumer row: the divider, an initial-letter avatar colored by level, the activity
     * time and the name.
     */
    @Override
    public void transactViewData(BaseListAdapter.ViewHolder viewHolder, ConsumerBean item, int
            position) {
        TextView tv_consumer_item_avatar = (TextView) viewHolder.findView(R.id.tv_consumer_item_avatar);
        TextView tv_consumer_item_name = (TextView) viewHolder.findView(R.id.tv_consumer_item_name);
        TextView tv_consumer_item_time = (TextView) viewHolder.findView(R.id.tv_consumer_item_time);
        View view_consumer_item_halving = viewHolder.findView(R.id.view_consumer_item_halving);

        // The last row hides its divider.
        if (position == consumers.size() - 1) {
            view_consumer_item_halving.setVisibility(View.GONE);
        } else {
            view_consumer_item_halving.setVisibility(View.VISIBLE);
        }
        //填补老数据
        if (StringUtil.isEmpty(item.getFirstLetter())) {
            String firstSpell = PinYinUtils.cn2FirstSpell(item.getName());
            item.setFirstLetter(StringUtil.isEmpty(firstSpell) ? "" : firstSpell.substring(0, 1));
            ConsumerRealm consumerRealm = (ConsumerRealm) ReflectionUtils.realmToBean(item, ConsumerRealm.class);
            RealmBusiness.getInstance().updateConsumer(consumerRealm, consumerRealm.getMember());
        }

        tv_consumer_item_avatar.setText(item.getFirstLetter());
        // Levels 1, 2 and 3 each get their own avatar color; other levels leave the color
        // unchanged.
        if (item.getLevel() == 1) {
            //A级
            tv_consumer_item_avatar.setTextColor(UIUtils.getColor(R.color.color_e57c72));
        } else if (item.getLevel() == 2) {
            //B级
            tv_consumer_item_avatar.setTextColor(UIUtils.getColor(R.color.color_34b3e8));
        } else if (item.getLevel() == 3) {
            tv_consumer_item_avatar.setTextColor(UIUtils.getColor(R.color.color_43bc84));
        }
        tv_consumer_item_time.setText(TimeUtils.getDateEN(item.getActivedAt()));
        // An empty name hides the name view instead of showing a blank line.
        if (StringUtil.isEmpty(item.getName())) {
            tv_consumer_item_name.setVisibility(View.GONE);
        } else {
            tv_consumer_item_name.setVisibility(View.VISIBLE);
            tv_consumer_item_name.setText(item.getName());
        }
    }

    /**
     * Title clicks: the left icon opens a search screen for the current tab, the right icon opens
     * the add menu, and the centre switches change the tab.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_leftLayout:
                if (tab) {
                    // The pool search screen gets no arguments. The consumer search gets the
                    // detail fragment class and this class, presumably as its next and return
                    // screens.
                    ConsumerPoolSearchFragment searchFragment = new ConsumerPoolSearchFragment();
                    FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(fragment).replace(R.id.content, searchFragment).commit();
                } else {
                    ConsumerSearchFragment searchFragment = new ConsumerSearchFragment();
                    Bundle detailFragmentParams = new Bundle();
                    detailFragmentParams.putSerializable("fragment_params", ConsumerDetailFragment.class);
                    detailFragmentParams.putSerializable("fragment_params_sec", getClass());
                    searchFragment.setArguments(detailFragmentParams);
                    FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(fragment).replace(R.id.content, searchFragment).commit();
                }
                break;
            case R.id.title_rightLayout:
                showMenu(view);
                break;
            // Switching tabs reloads the header text, the label grid, the database list, the popup
            // state and finally the network list for the new tab.
            case R.id.title_centerSwitch_left:
                mTitle.setTableSelection(0);
                tab = false;
                category = getResources().getStringArray(R.array.customer_popup_owner);
                // The in-memory index is the default, so a missing key keeps the current choice.
                filterByOwner = SPTool.getInt("consumer_filter_owner", filterByOwner);
                tv_consumer_list_category.setText(category[filterByOwner]);
                consumer_lables = gson.fromJson(SPTool.getString("consuemr_labels", ""), type);
                setGridView(consumer_lables);
                initSenior();
                filters = gson.fromJson(SPTool.getString("consumer_super_filter", ""), type);
                //我的客户
                updateConsumerFromNet();

                break;
            case R.id.title_centerSwitch_right:
                mTitle.setTableSelection(1);
                tab = true;
                category = getResources().getStringArray(R.array.consumer_popup_create_time);
                filterByTime = SPTool.getInt("consumer_filter_create_time", filterByTime);
                tv_consumer_list_category.setText(category[filterByTime]);
                consumer_lables = gson.fromJson(SPTool.getString("consuemr_pool_labels", ""), type);
                setGridView(consumer_lables);
                initSenior();
                filters = gson.fromJson(SPTool.getString("sptool_Senior_filter_labels_consumer_pool", ""), type);
                //客户池
                updateConsumerPoolFromNet();
                break;
        }


    }


    /**
     * Entries of the add menu: manual entry, contacts import and business card scan. mHandler
     * handles the matching actions as messages 5001, 5002 and 5003.
     */
    String[] menu = new String[]{"手工输入", "通讯录导入", "名片扫描"};

    /**
     * Builds a new menu 80 dp wide on each tap, with mHandler receiving the chosen action, and
     * keeps it in popMenu for onPause.
     */
    private void showMenu(View view) {
        popMenu = new PopMenu(R.drawable.menu_xiala_bg, R.layout.itemlist_pop_menu, Utils.dip2px(Utils.getContext(), 80), mHandler, view, false);
        //设置数据源
        popMenu.setContacts(menu);
        popMenu.showPopup(view);
    }

    /**
     * 我的客户/客户池分类筛选
     *
     * @param v
     */
    @OnClick(R.id.ll_customer_list_filter)
    void myConsumer(View v) {

        //我的客户/客户池
        setTabSelection(tv_consumer_list_category);
        if (tab) {
            category = getResources().getStringArray(R.array.consumer_popup_create_time);
        } else {
            category = getResources().getStringArray(R.array.customer_popup_owner);
        }
        PopOneListView currentPopOneListView = new PopOneListView(getActivity(),
                view_consumer_grid_filter_line, category, new PullDownPopListener() {
            @Override
            public void getTextView(String str) {

            }

            // On the pool tab a choice only re-queries the local database with the new time index.
            // On the my tab it saves the owner index and requests from the network, and the list
            // refreshes when the ConsumerEvent arrives.
            @Override
            public void getTextView(String str, int position) {
                tv_consumer_list_category.setText(str);
                if (tab) {
                    filterByTime = position;
                    SPTool.saveInt("consumer_filter_create_time", filterByTime);
                    refreshDBDatas(filterByTime, owner, level, timeRange, updatedAt, createdAt);
                }else{
                    filterByOwner = position;
                    SPTool.saveInt("consumer_filter_owner", filterByOwner);
                    //请求数据
                    updateConsumerFromNet();
                }

            }
        });
        // Dismissing the popup by any route clears the header highlight.
        currentPopOneListView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //pop隐藏监听
                clearSelection();
            }
        });
    }

    /**
     * 高级筛选
     *
     * @param v
     */
    @OnClick(R.id.rl_consumer_list_filter_consumer)
    void superFilter(View v) {
        setTabSelection(tv_consumer_list_filter);
        if (tab) {
            filters = gson.fromJson(SPTool.getString("sptool_Senior_filter_labels_consumer_pool", ""), type);
        } else {
            filters = gson.fromJson(SPTool.getString("consumer_super_filter", ""), type);
        }


        PopTwoListView popTwoListView = new PopTwoListView(getActivity(), view_consumer_grid_filter_line, filters,
                new AbsPullDownPopListener() {
                    @Override
                    public void updateGridView(ArrayList<FilterBean> data) {

                    }

                    @Override
                    public void clearFilterDatas() {
                    }

                    // Saves the popup's full state, then merges the tapped option into the label
                    // list.
                    @Override
                    public void onItemClick(FilterBean filterBean, List<FilterBean> data, int position) {
                        //筛选整合到一起
                        if (tab) {
                            SPTool.saveString("sptool_Senior_filter_labels_consumer_pool", gson.toJson(data));
                            consumer_lables = gson.fromJson(SPTool.getString("consuemr_pool_labels", ""), type);
                        } else {
                            SPTool.saveString("consumer_super_filter", gson.toJson(data));
                            consumer_lables = gson.fromJson(SPTool.getString("consuemr_labels", ""), type);
                        }


                        if (consumer_lables != null && consumer_lables.size() > 0) {
                            // A selected option at position 0, or a single-choice option, first
                            // removes every label with the same group name. The option is then
                            // added unless its child is "不限" (no limit), so choosing that entry
                            // clears the group. Other multi-choice options are appended alongside
                            // the labels already shown.
                            if (filterBean.isSelected()) {
                                if (position == 0 || filterBean.isSingle()) {
                                    for (int i = consumer_lables.size() - 1; i >= 0; i--) {
                                        FilterBean f = consumer_lables.get(i);
                                        if (f.getName().equals(filterBean.getName())) {
                                            consumer_lables.remove(i);
                                        }
                                    }
                                }
                                if (!"不限".equals(filterBean.getChild())) {
                                    consumer_lables.add(filterBean);
                                }
                            } else {
                                for (int i = consumer_lables.size() - 1; i >= 0; i--) {
                                    FilterBean f = consumer_lables.get(i);
                                    if (f.getName().equals(filterBean.getName()) && f.getChild().equals(filterBean.getChild())) {
                                        consumer_lables.remove(i);
                                    }
                                }

                            }
                        } else {
                            consumer_lables = new ArrayList<>();
                            if (!"不限".equals(filterBean.getChild())) {
                                consumer_lables.add(filterBean);
                            }
                        }


                        setGridView(consumer_lables);
                        //定位于最后一个
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hscroll_customer_lable_scroll.fullScroll(View.FOCUS_RIGHT);
                            }
                        });

                        // Saving here lets initSenior, run on dismiss or by rightClick, rebuild
                        // the query from these labels.
                        if (tab) {
                            SPTool.saveString("consuemr_pool_labels", gson.toJson(consumer_lables));
                        } else {
                            SPTool.saveString("consuemr_labels", gson.toJson(consumer_lables));
                        }

                    }

                    // Confirming re-reads the saved labels and reloads the list.
                    @Override
                    public void rightClick() {
                        initSenior();
                    }

                    // Resetting empties the labels and every criterion and saves both the empty
                    // labels and the popup state. The list itself reloads when the popup is
                    // dismissed.
                    @Override
                    public void leftClick(List data) {
                        if (consumer_lables == null) {
                            consumer_lables = new ArrayList<>();
                        } else {
                            consumer_lables.clear();
                        }
                        owner.clear();
                        level.clear();
                        timeRange = 0;
                        updatedAt = 0;
                        createdAt = 0;
                        setGridView(consumer_lables);
                        if (tab) {
                            SPTool.saveString("consuemr_pool_labels", gson.toJson(consumer_lables));
                            SPTool.saveString("sptool_Senior_filter_labels_consumer_pool", gson.toJson(data));
                        } else {
                            SPTool.saveString("consuemr_labels", gson.toJson(consumer_lables));
                            SPTool.saveString("consumer_super_filter", gson.toJson(data));
                        }
                    }
                });
        popTwoListView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                initSenior();
                //pop隐藏监听
                clearSelection();
            }
        });
    }

    /**
     * Opens the detail screen with the tapped consumer, this class as the return screen and the
     * tab flag. The position indexes consumers, the list the adapter shows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BaseFragment detailFragment = FragmentFactory.getInstance().getFragment(ConsumerDetailFragment.class);
        Bundle detailFragmentParams = new Bundle();
        detailFragmentParams.putSerializable("fragment_params", consumers.get(position));
        detailFragmentParams.putSerializable("fragment_params_sec", getClass());
        detailFragmentParams.putBoolean("fragment_params_consumer", tab);
        detailFragment.setArguments(detailFragmentParams);
        FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(fragment).replace(R.id.content, detailFragment).commit();
    }

    /**
     * A long press shows an action dialog for the row: pool actions on the pool tab, a call action
     * on the my tab.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        ArrayList<Role> roles = new ArrayList<>();
        if (tab) {
            //客户池列表长点击事件
            String[] tabs = getResources().getStringArray(R.array.consumer_popup_tabs);
            // The icon and color arrays hold two entries, so consumer_popup_tabs must have no more
            // than two items.
            final int[] icon = {R.mipmap.fenpei, R.mipmap.lingqu};
            int[] color = {R.color.color_43bc84, R.color.color_e57c72};
            for (int i = 0; i < tabs.length; i++) {
                Role r = new Role();
                r.setName(tabs[i]);
                // The color resource id travels as a string in Role's id and is parsed back when
                // the row is bound.
                r.setId(color[i] + "");
                roles.add(r);
            }
            final DialogPopup dialogPopup = new DialogPopup<Role>(Utils.getContext(), "操作", roles, R.layout.listitem_consumer_long_click, new ViewHolderInterface<Role>() {
                @Override
                public void transactViewData(BaseListAdapter.ViewHolder viewHolder, Role item, int position) {
                    TextView tv_item_consumer_long_click = (TextView) viewHolder.findView(R.id.tv_item_consumer_long_click);
                    tv_item_consumer_long_click.setText(item.getName());
                    tv_item_consumer_long_click.setTextColor(UIUtils.getColor(Integer.valueOf(item.getId())));
                    Drawable drawable = getResources().getDrawable(icon[position]);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_item_consumer_long_click.setCompoundDrawables(drawable, null, null, null);
                }
            });
            dialogPopup.setListener(new DialogPopup.DialogPopupItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    switch (i) {
                        case 0:
                            dialogPopup.dismissDialog();
                            // The first action opens staff search with the consumer and operate 1
                            // to choose a staff member.
                            BaseFragment detailFragment = FragmentFactory.getInstance().getFragment(StaffSearchFragment.class);
                            Bundle detailFragmentParams = new Bundle();
                            detailFragmentParams.putSerializable("fragment_params", consumers.get(position));
                            detailFragmentParams.putSerializable("fragment_params_sec", ConsumerFragment.class);
                            detailFragmentParams.putSerializable("fragment_params_operate", 1);
                            detailFragment.setArguments(detailFragmentParams);
                            FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(fragment).replace(R.id.content, detailFragment).commit();
                            break;
                        case 1:
                            // The second action sends a consumer_pool_operate request with operate
                            // 0 and the current user id. Its ConsumerEvent comes back as operate 0
                            // in onEventMainThread, which removes the consumer from the pool.
                            BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ConsumerBusiness.class);
                            Object[] params = new Object[]{"consumer_pool_operate", 0, consumers.get(position).getId(), SPTool.getString("user_id", "")};
                            business.setParameters(params);
                            business.doBusiness();
                            dialogPopup.dismissDialog();
                            break;
                    }
                }
            });
            dialogPopup.showDialog(view);
        } else {
            //我的客户列表长点击事件
            Role role = new Role();
            role.setName("拨打");
            role.setId(String.valueOf(R.color.color_34b3e8));
            roles.add(role);
            final DialogPopup callDialog = new DialogPopup<Role>(Utils.getContext(), "操作", roles, R.layout.listitem_consumer_long_click, new ViewHolderInterface<Role>() {
                @Override
                public void transactViewData(BaseListAdapter.ViewHolder viewHolder, Role item, int position) {
                    TextView tv_item_consumer_long_click = (TextView) viewHolder.findView(R.id.tv_item_consumer_long_click);
                    tv_item_consumer_long_click.setText(item.getName());
                    tv_item_consumer_long_click.setTextColor(UIUtils.getColor(Integer.valueOf(item.getId())));
                    Drawable drawable = getResources().getDrawable(R.mipmap.operate_call);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_item_consumer_long_click.setCompoundDrawables(drawable, null, null, null);
                }
            });
            callDialog.setListener(new DialogPopup.DialogPopupItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    // The wait dialog stays up until a CallEvent arrives. longClick records the
                    // row so that event can find its phone and contact name.
                    showWaitDialog();
                    longClick = position;
                    PubModuleMethod.getInstance().jingleCall(consumers.get(position).getFirstLinkmanPhone(), consumers.get(position).getFirstLinkmanId());
                    callDialog.dismissDialog();
                }
            });
            callDialog.showDialog(view);
        }


        // Returning true consumes the long press, so onItemClick does not also open the detail
        // screen.
        return true;
    }

    /**
     * 请求客户列表
     */
    private void updateConsumerFromNet() {
        if (isUpdateDatas) {
            business = BusinessFactory.getInstance().getBusinessInstance(ConsumerBusiness.class);
            params = new Object[]{"consumer_list", Constants.BASIC_OWNER[filterByOwner]};
            business.setParameters(params);
            business.doBusiness();
        }
    }

    /**
     * 请求客户池列表
     */
    private void updateConsumerPoolFromNet() {
        if (isUpdateDatas) {
            business = BusinessFactory.getInstance().getBusinessInstance(ConsumerBusiness.class);
            params = new Object[]{"consumer_pool_list", filterByTime};
            business.setParameters(params);
            business.doBusiness();
        }
    }

    /**
     * 添加数据
     */
    private void refreshDBDatas(int member, List<String> owner, List<Integer> level, int timeRange, int updatedAt, int createdAt) {
        // The clear empties the list the adapter currently holds before the field is pointed at
        // the new query result.
        consumers.clear();
        if (tab) {
           //客户池
            consumers = (ArrayList<ConsumerBean>) RealmBusiness.getInstance().getConsumerPool(member, owner, level, timeRange, updatedAt, createdAt);
        } else {
            consumers = (ArrayList<ConsumerBean>) RealmBusiness.getInstance().getConsumerList(Constants.BASIC_OWNER[member], owner, level, timeRange, updatedAt, createdAt);
        }
        // The no-data view uses NO_DATA_TYPE[0] when rows exist and NO_DATA_TYPE[1] when the
        // result is empty.
        if (consumers.size() > 0) {
            PubModuleMethod.getInstance().fillNoDataView(rootView, Constants.NO_DATA_TYPE[0]);
        } else {
            PubModuleMethod.getInstance().fillNoDataView(rootView, Constants.NO_DATA_TYPE[1]);
        }
        //自动更新UI 添加数据
        mAdapter.setItems(consumers);
    }


    /**
     * 创建图片缓存文件夹
     */
    private File createTmpFile(Context context, String imgPath) {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        String state = Environment.getExternalStorageState();
        File tmpFile = new File(Environment.getExternalStorageDirectory() + imgPath);
        // With external storage mounted, the directory under imgPath is created if needed.
        // Otherwise the app cache directory is used and imgPath is ignored.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            if (!tmpFile.exists()) {
                tmpFile.mkdirs();
            }
            File file = new File(tmpFile, timeStamp + ".jpg");
            return file;
        } else {
            File cacheDir = context.getCacheDir();
            File file = new File(cacheDir, timeStamp + ".jpg");
            return file;
        }
    }


    /**
     * 压缩图片
     *
     * @param path
     */
    private void handlerLocalImageSize(final String path) {
        // 压缩图片大小
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //因为分线下压缩需要时间，所以需先判断网络
                    if (!NetworkUtil.isNetworkAvailable(Utils.getContext())) {
                        ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_4xx_5xx);
                        isUpdateDatas = true;
                        //推送到界面，取消dialog
                        BaseEvent event = new BaseEvent();
                        EventBus.getDefault().post(event);
                    } else {
                        if (!StringUtil.isEmpty(path)) {
                            LogUtil.e("path=" + path);
                            Bitmap bm = BitmapUtil.decodeFile(path);
                            // The base name lies between the last "/" and the last ".". For
                            // example, ".../abc.jpg" gives "abc" and the upload path
                            // UPLOAD_IMAGE_PATH + "abc.JPEG". Files from createTmpFile always
                            // carry the ".jpg" extension this needs.
                            String newStr = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                            FileUtils.saveBitmap(bm, "" + newStr);
                            String revisedPath = AppConfig.UPLOAD_IMAGE_PATH + newStr + ".JPEG";
                            business = BusinessFactory.getInstance().getBusinessInstance(ConsumerBusiness.class);
                            params = new Object[]{"consumer_scan_upload", revisedPath, tab};
                            business.setParameters(params);
                            business.doBusiness();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    isUpdateDatas = true;
                    EventBus.getDefault().post(new BaseEvent());
                }
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 5004 is the request code the handler uses to start the camera.
            case 5004:
                if (resultCode == Activity.RESULT_OK) {
                    //需要显示等待对话框  避免对话框快速闪缩的现象
                    showWaitDialog();
                    if (tempFile != null) {
                        handlerLocalImageSize(tempFile.getAbsolutePath());
                    }
                } else {
                    // A cancelled or failed capture ends the scan: requests are allowed again and
                    // the unused temp file is deleted.
                    isUpdateDatas = true;
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Receives the add menu's actions. The first two open creation screens that get this class and
     * the tab flag; the third starts a card scan with the camera.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5001:
                    //新建联系人
                    BaseFragment createFragment = FragmentFactory.getInstance().getFragment(ConsumerCreateInputFragment.class);
                    Bundle createFragmentParams = new Bundle();
                    createFragmentParams.putSerializable("fragment_params_class", ConsumerFragment.class);
                    createFragmentParams.putBoolean("fragment_params_consumer", tab);
                    createFragment.setArguments(createFragmentParams);
                    FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(fragment).replace(R.id.content, createFragment).commit();
                    break;
                case 5002:
                    //通讯录导入
                    BaseFragment createImportFragment = FragmentFactory.getInstance().getFragment(ConsumerCreateImportFragment.class);
                    Bundle createImportFragmentParams = new Bundle();
                    createImportFragmentParams.putSerializable("fragment_params_class", ConsumerFragment.class);
                    createImportFragmentParams.putBoolean("fragment_params_consumer", tab);
                    createImportFragment.setArguments(createImportFragmentParams);
                    FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(fragment).replace(R.id.content, createImportFragment).commit();
                    break;
                case 5003:
                    //名片扫描
                    isUpdateDatas = false;
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The temp file is created, and the camera started, only when some app can
                    // handle the capture intent.
                    if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        tempFile = createTmpFile(getActivity(), AppConfig.AVATAR_PATH);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                        startActivityForResult(cameraIntent, 5004);
                    } else {
                        ToastUtil.makeShortText(Utils.getContext(), R.string.consumer_create_scan_no_camera);
                    }
                    break;
            }
        }
    };


    /**
     * Handles results delivered on the main thread by event type: consumer requests and pool
     * operations, pool list updates, and call outcomes.
     */
    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        if (baseEvent instanceof ConsumerEvent) {
            dismissWaitDialog();
            ConsumerEvent event = (ConsumerEvent) baseEvent;
            // Successful pool operations update Realm: operates 0 and 1 remove the consumer from
            // the pool, and operate 2 removes it from the user's list. Operate 0 also reruns
            // onResume to rebuild the screen.
            if (event.getCode() == 0 && "consumer_pool_operate".equals(event.getMethod())) {
                switch (event.getOperate()) {
                    case 0:
                        ToastUtil.makeShortText(Utils.getContext(), "领取操作成功");
                        RealmBusiness.getInstance().removePoolConsumer(event.getConsumer().getId());
                        RealmBusiness.getInstance().clearInadmissibilityConsumer(event.getConsumer().getId());
                        onResume();
                        break;
                    case 1:
                        ToastUtil.makeShortText(Utils.getContext(), "分配操作成功");
                        RealmBusiness.getInstance().removePoolConsumer(event.getConsumer().getId());
                        RealmBusiness.getInstance().clearInadmissibilityConsumer(event.getConsumer().getId());
                        break;
                    case 2:
                        ToastUtil.makeShortText(Utils.getContext(), "转移操作成功");
                        RealmBusiness.getInstance().removeConsumer(event.getConsumer().getId());
                        RealmBusiness.getInstance().clearInadmissibilityConsumer(event.getConsumer().getId());
                        break;
                }
            } else if (event.getCode() == 0 && "consumer_list".equals(event.getMethod())) {

            } else if ("consumer_scan_upload".equals(event.getMethod())) {
                isUpdateDatas = true;
                if (event.getCode() == 0) {
                    ConsumerBean consumer = (ConsumerBean) ReflectionUtils.realmToBean(event.getConsumer(), ConsumerBean.class);
                    // A recognised card with all five fields empty counts as a failed scan;
                    // otherwise the create screen opens with the fields filled in.
                    if (StringUtil.isEmpty(consumer.getName()) && StringUtil.isEmpty(consumer.getAddress()) && StringUtil.isEmpty(consumer.getFirstLinkmanName())
                            && StringUtil.isEmpty(consumer.getFirstLinkmanPhone()) && StringUtil.isEmpty(consumer.getFirstLinkmanJobName())) {
                        ToastUtil.makeShortText(Utils.getContext(), R.string.consumer_create_scan_error);
                        dismissWaitDialog();
                    } else {
                        //新建联系人-自动填充
                        BaseFragment fragment1 = FragmentFactory.getInstance().getFragment(ConsumerCreateInputFragment.class);
                        Bundle fragmentParams = new Bundle();
                        fragmentParams.putSerializable("fragment_params_sec", getClass());
                        fragmentParams.putBoolean("fragment_params_consumer", tab);
                        fragmentParams.putSerializable("fragment_params_sec", consumer);
                        fragment1.setArguments(fragmentParams);
                        FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(fragment).replace(R.id.content, fragment1).commit();
                    }
                } else if (BaseCallback.isShowToastError(baseEvent.getCode()) || SecurityCallBack.isCodeError(baseEvent.getCode())) {
                    String description = baseEvent.getDescription();
                    if (StringUtil.isEmpty(description)) {
                        ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_4xx_5xx);
                    } else {
                        ToastUtil.makeShortText(Utils.getContext(), description);
                    }
                }
            }
            // Every ConsumerEvent, whatever its method or code, ends by re-reading the database
            // for the current tab.
            if (tab) {
               refreshDBDatas(filterByTime, owner, level, timeRange, updatedAt, createdAt);
            } else {
                refreshDBDatas(filterByOwner, owner, level, timeRange, updatedAt, createdAt);
            }
        } else if (baseEvent instanceof ConsumerPoolEvent) {
            dismissWaitDialog();
            ConsumerPoolEvent event = (ConsumerPoolEvent) baseEvent;
            // The pool list reloads only for code 2 with at least one pool entry.
            if (event.getCode() == 2 && event.getConsumerPools().size() > 0) {
                refreshDBDatas(filterByTime, owner, level, timeRange, updatedAt, createdAt);
            }
        } else if (baseEvent instanceof CallEvent) {
            dismissWaitDialog();
            CallEvent event = (CallEvent) baseEvent;
            CallBean call = event.getCallBean();
            // A connected call shows the dialing popup for the long-pressed row, naming the
            // contact or, when the name is empty, the phone number. Code 47004 hands the number to
            // the system dialer. Both need longClick from a call started here.
            if ("connect_call_call".equals(event.getMethod()) && event.getCode() == 0) {
                if (longClick != -1) {
                    String linkmanName = consumers.get(longClick).getFirstLinkmanName();
                    if (StringUtil.isEmpty(linkmanName)) {
                        linkmanName = consumers.get(longClick).getFirstLinkmanPhone();
                    }
                    PubModuleMethod.getInstance().showDialingPop(consumers.get(longClick).getFirstLinkmanPhone(), lv_consumer_list, call.getCallId(), linkmanName);
                }
            } else if (event.getCode() == 47004) {
                if (longClick != -1) {
                    String phone = consumers.get(longClick).getFirstLinkmanPhone();
                    PubModuleMethod.getInstance().systemCall(getActivity(), phone);
                }
            }
        } else if (baseEvent instanceof StartInitEvent) {

        } else {
            // Any other event, including the plain BaseEvent posted by the scan worker, only
            // dismisses the wait dialog.
            dismissWaitDialog();
        }
    }

    /**
     * Filled by ConsumerFragment$$ViewBinder.bind and nulled by its unbind; initData and
     * setGridView use it, so binding must happen first.
     */
    @Bind(R.id.hscroll_customer_lable_scroll)
    HorizontalScrollView hscroll_customer_lable_scroll;

}
