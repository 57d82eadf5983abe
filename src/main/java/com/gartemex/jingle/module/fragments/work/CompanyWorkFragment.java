/*
 * Shows the company work list and lets the user narrow it with a basic owner filter and an
 * advanced label filter. The filter choices live in fields (ownerFilter, ownerId, remindAt,
 * createdAt, typeFilter, statusFilter). initLabel and the advanced popup's callbacks rebuild them
 * from labels stored as JSON in SPTool, and updateFirmWorkFromNet turns them into WorkParams for
 * the work business. The reply comes back later as a WorkEvent, and onEventMainThread replaces
 * firmWorks and hands it to the list adapter. Title buttons, list rows and back press all navigate
 * by swapping fragments in R.id.content, passing a class in the bundle so the next screen can
 * return here.
 */
package com.gartemex.jingle.module.fragments.work;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ViewHolderInterface;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.bean.FilterBean;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.lib_amap.view.PtrFrameLayoutCallback;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;
import com.gartemex.jingle.common.ui.views.popmenu.FilterStorage;
import com.gartemex.jingle.common.ui.views.popmenu.PopOneListView;
import com.gartemex.jingle.common.ui.views.popmenu.PopTwoListView;
import com.gartemex.jingle.common.ui.views.popmenu.WorkPopupMenu;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.adapter.LablesGridAdapter;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.WorkBusiness;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.bean.WorkBean;
import com.gartemex.jingle.module.entity.event.WorkEvent;
import com.gartemex.jingle.module.entity.params.WorkParams;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.conference.ConferenceFragment;
import com.gartemex.jingle.module.fragments.office.OfficeFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业工作的主界面
 */
public class CompanyWorkFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the company list section; initView makes it visible, and it hosts the no-data view
     * chosen after each list reply.
     */
    private RelativeLayout rl_work_main_firm;
    private RelativeLayout rl_work_main_personal;
    @Bind(R.id.lv_work_main_firm)
    ListView lv_work_main_firm;
    @Bind(R.id.pcfl_work_main_firm)
    PtrClassicFrameLayout pcfl_work_main_firm; // 下拉刷新控件

    /**
     * Row adapter over firmWorks, created in initData; FirmWorkAdapter draws each row.
     */
    private BaseListAdapter<WorkBean> firmAdapter;

    private CommonTitle mTitle;
    /**
     * Lets anonymous listeners refer to this fragment, where this would mean the listener. Every
     * fragment transaction here removes it before replacing the content.
     */
    private BaseFragment fragment = this;
    private ArrayList<WorkBean> firmWorks = new ArrayList<WorkBean>(); // 与界面绑定的企业工作数据
    /**
     * Index into Constants.BASIC_OWNER, sent as the list range. The basic filter popup replaces it
     * with the position the user picks.
     */
    private int ownerFilter = 1; // 负责人过滤条件初始值
    /**
     * The advanced-filter criteria are rebuilt from stored labels by parent id: 0 adds to ownerId,
     * 1 sets remindAt, 2 sets createdAt, 3 adds to typeFilter and 4 adds to statusFilter. remindAt
     * and createdAt hold a single id, with 0 meaning none, so with two labels of parent 1 the
     * later one wins.
     */
    private ArrayList<Integer> ownerId = new ArrayList<Integer>();
    private int remindAt = 0;
    private int createdAt = 0;
    private ArrayList<Integer> typeFilter = new ArrayList<Integer>();
    private ArrayList<Integer> statusFilter = new ArrayList<Integer>();
    /** PopupWindow对象 */
    private WorkPopupMenu popMenu;

    /**
     * Entries for the create popup, read from R.array.work_create in initData and set again before
     * each show.
     */
    private String[] menu;

    /**
     * Decides which toast a successful work_edit event shows.
     */
    private boolean isSign = false;
    /**
     * Class of the screen to return to, taken from the arguments in onResume. goBack falls back to
     * OfficeFragment when the factory gives no fragment for it.
     */
    private Class clazz;

    //    以下是分类所需的数据
    @Bind(R.id.view_work_main_firm_filter_line) // 筛选时的线
    View view_work_main_firm_filter_line;
    @Bind(R.id.view_work_main_firm_grid_halving) // 对半
    View view_work_main_firm_grid_halving;
    @Bind(R.id.hscroll_work_firm_lable_scroll) // 滚动条
    HorizontalScrollView hscroll_work_firm_lable_scroll;
    @Bind(R.id.gv_view_work_main_firm_label_filter_list) // 高级筛选 标签的容器
    GridView gv_view_work_main_firm_label_filter_list;
    @Bind(R.id.tv_work_main_firm_filter_basic) // 基本筛选
    TextView tv_work_main_firm_filter_basic;
    @Bind(R.id.tv_work_main_firm_filter_senior) // 高级筛选
    TextView tv_work_main_firm_filter_senior;
    //高级筛选的标签的gridAdapter
    private LablesGridAdapter labelAdapter;

    //    筛选使用的临时变量
    private PopOneListView popOneListView; // 基本筛选时的listview

    /**
     * Labels last parsed from the SPTool key sptool_labels_work; null while nothing has been
     * stored.
     */
    private List<FilterBean> labels; // 将labels转换为列表
    /**
     * Gson type for ArrayList<FilterBean>, built in initData and used by every JSON read here.
     */
    private Type type;

    @Override
    protected void initTitle() {
        //使用自定义标题管理器
        new TitleManageUtil(MainActivity.instance, 8);
        setRoot(false);

    }

    /**
     * Inflates the fragment_log layout, which holds a personal and a company section, and shows
     * only the company one. The title gets this fragment as its click listener, so its back, add
     * and search areas reach onClick.
     */
    @Override
    protected void initView() {
        //设置内容布局
        rootView = UIUtils.inflate(R.layout.fragment_log);

        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_log);
        mTitle.showThreeIcons(R.string.office_company_work, R.drawable.selector_pub_title_back, R.drawable.selector_pub_title_add, R.drawable.selector_pub_title_search, this);

        rl_work_main_personal = (RelativeLayout) rootView.findViewById(R.id.rl_work_main_personal);
        rl_work_main_firm = (RelativeLayout) rootView.findViewById(R.id.rl_work_main_firm);

        rl_work_main_personal.setVisibility(View.GONE);
        rl_work_main_firm.setVisibility(View.VISIBLE);
    }

    /**
     * Registers back press, pull-to-refresh and row clicks. onResume calls it again on every
     * resume after the first, which points MainActivity's back press at this fragment's goBack
     * once more.
     */
    @Override
    protected void initListener() {
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });

        // Pulling down reissues the network request with the current filter fields.
        PubModuleMethod.getInstance().setPtrFrameLayout(pcfl_work_main_firm, new PtrFrameLayoutCallback() {
            @Override
            public void refreshCall() {
                updateFirmWorkFromNet();
            }

            @Override
            public void loadMoreCall(int index) {

            }
        });
        // ListView条目点击监听
        lv_work_main_firm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes firmWorks directly; that list holds the same items the adapter
                // was last given with setItems.
                WorkBean work = firmWorks.get(position);

                // Work types 1 to 3 of Constants.WORK_TYPE open WorkDetailFragment and type 4
                // opens ConferenceWorkDetailFragment. Any other type leaves replace null, so the
                // tap does nothing.
                BaseFragment replace = null;
                if (Constants.WORK_TYPE[1] == work.getWorkType() || Constants.WORK_TYPE[2] == work.getWorkType() || Constants.WORK_TYPE[3] == work.getWorkType()) {
                    replace = FragmentFactory.getInstance().getFragment(WorkDetailFragment.class);
                } else if (Constants.WORK_TYPE[4] == work.getWorkType()) {
                    replace = FragmentFactory.getInstance().getFragment(ConferenceWorkDetailFragment.class);
                }

                if (replace != null) {
                    // The detail screen receives the tapped item and this fragment's class, so it
                    // can come back here.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fragment_params", work);
                    bundle.putSerializable("fragment_params_class", fragment.getClass());
                    replace.setArguments(bundle);

                    FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
                }
            }
        });
    }

    /**
     * Returns to the screen recorded in clazz, or to OfficeFragment when the factory gives no
     * fragment for it. This fragment is removed in the same transaction.
     */
    private void goBack() {
        //返回上一页
        BaseFragment replace = FragmentFactory.getInstance().getFragment(clazz);
        if (replace == null) {
            replace = FragmentFactory.getInstance().getFragment(OfficeFragment.class);
        }

        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
    }

    @Override
    protected void initData() {

        // The adapter starts over the empty firmWorks list; each list reply later passes the new
        // list through setItems.
        firmAdapter = new BaseListAdapter<WorkBean>(Utils.getContext(), R.layout.listitem_work_main_firm, new FirmWorkAdapter(), firmWorks);
        lv_work_main_firm.setAdapter(firmAdapter);

        // The type token must be created before initLabel, because initLabel parses the stored
        // labels with it.
        type = new TypeToken<ArrayList<FilterBean>>() {
        }.getType();

        // 获取需要加载的标签数据
        initLabel();
        menu = getResources().getStringArray(R.array.work_create);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Arguments are read on every resume. clazz keeps its old value when the bundle has no
        // fragment_params_class.
        Bundle bundle = getArguments();

        if (bundle != null && bundle.getSerializable("fragment_params_class") != null) {
            clazz = (Class) bundle.getSerializable("fragment_params_class");
        }

        // 初始化网络请求数据
        updateFirmWorkFromNet();

        // On the first resume only the flag is cleared; on each later resume the listeners are
        // registered again.
        if (!isFirstInit) {
            initListener();
        } else {
            isFirstInit = false;
        }
    }


    //  **************************以下是初始化标签(初始化GridView)*****************************************

    /**
     * 初始化标签(初始化GridView)
     */
    private void initLabel() {
        // Stored labels are parsed only when the JSON string is non-empty. Otherwise labels keeps
        // its previous value, which is null on the first run.
        if (!StringUtil.isEmpty(SPTool.getString("sptool_labels_work", ""))) {
            labels = new Gson().fromJson(SPTool.getString("sptool_labels_work", ""), type);
        }

        // The grid is drawn before the criteria are filled, and it stays hidden when labels is
        // null or empty.
        setGridView(labels);


        if (labels != null && labels.size() > 0) {
            for (int i = 0; i < labels.size(); i++) {
                // A label's parent id picks which criterion its id feeds; parent ids outside 0 to
                // 4 are ignored. For example, labels with parent ids 0, 0, 3 and ids 5, 9, 2 give
                // ownerId [5, 9] and typeFilter [2].
                switch (labels.get(i).getParentId()) {
                    case 0:
                        ownerId.add(labels.get(i).getId());
                        break;
                    case 1:
                        remindAt = labels.get(i).getId();
                        break;
                    case 2:
                        createdAt = labels.get(i).getId();
                        break;
                    case 3:
                        typeFilter.add(labels.get(i).getId());
                        break;
                    case 4:
                        statusFilter.add(labels.get(i).getId());
                        break;
                }
            }
        }

    }

    /**
     * When the list has items, shows the label strip. The first time it creates the grid adapter;
     * later calls swap the data in and scroll to the right end, and both then resize the grid. An
     * empty or null list hides the strip and its line.
     */
    private void setGridView(List<FilterBean> list) {
        // 判断是否进行gridview的布局
        // 标签非空
        if (list != null && list.size() > 0) {
            // 显示有底纹的线
            view_work_main_firm_filter_line.setVisibility(View.VISIBLE);
            hscroll_work_firm_lable_scroll.setVisibility(View.VISIBLE);

            if (labelAdapter == null) {
                labelAdapter = new LablesGridAdapter(getActivity(), list);
                //写Adapter绑定数据
                gv_view_work_main_firm_label_filter_list.setAdapter(labelAdapter);
            } else {
                // The cast needs an ArrayList; lists parsed with type are ArrayLists.
                labelAdapter.setDatas((ArrayList<FilterBean>) list);
                final Handler handler = new Handler();
                // The scroll is posted rather than run at once, so it happens after the current
                // pass, once the grid has taken the new data.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hscroll_work_firm_lable_scroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                });
            }
            setValue();

        } else {// 为空，不显示
            view_work_main_firm_filter_line.setVisibility(View.GONE);
            hscroll_work_firm_lable_scroll.setVisibility(View.GONE);
        }
    }

    /**
     * Lays all labels out in one row: one column per label and 81 dp of width per label, converted
     * to pixels. For 4 labels at density 2.0 the width is 4 × 81 × 2 = 648 px with 4 columns, and
     * the horizontal scroll view lets the row run past the screen edge.
     */
    private void setValue() {
        // 计算gridview的宽度,根据标签数量
        // 计算长度/默认个数
        //和gridview的子布局有关系，改变两个数值即可适应不同长度和个数数据的布局
        int size = labelAdapter.getCount(); // 该listView项的总数
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * 81 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        gv_view_work_main_firm_label_filter_list.setLayoutParams(params); // 设置GirdView布局参数
        int count = labelAdapter.getCount();
        gv_view_work_main_firm_label_filter_list.setNumColumns(count); // 设置列数量=列表集合数

    }


    // **************************以下是基本筛选(初始化 筛选listview)*****************************************
    @OnClick(R.id.rl_work_main_firm_filter_basic)
    void basicFilter(View view) {
        setTabSelection(tv_work_main_firm_filter_basic);
        // Each tap builds a new popup, anchored to the halving view, that offers the entries of
        // R.array.work_firm_filter_owner.
        popOneListView = new PopOneListView(MainActivity.instance, view_work_main_firm_grid_halving,
                getResources().getStringArray(R.array.work_firm_filter_owner), new PullDownPopListener() {
            @Override
            public void getTextView(String textView) {

            }

            // Receives the chosen text and its index. The text replaces the tab label, the index
            // becomes ownerFilter, and the list is requested again.
            @Override
            public void getTextView(final String textView, final int newOwnerFilter) {
                tv_work_main_firm_filter_basic.setText(textView);
                ownerFilter = newOwnerFilter;
                updateFirmWorkFromNet();

            }
        });

        // 为弹出框设置消失监听事件
        popOneListView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Closing the popup by any route removes the tab highlight.
            @Override
            public void onDismiss() {
                clearSelection();
            }
        });

    }

    //更改TextView的选中状态
    private void setTabSelection(TextView currTv) {
        // 首先在清除之前所有的选中状态，再把选中的选项卡设置为被选中
        clearSelection();
        // Clearing both tabs first keeps at most one of the two highlighted.
        currTv.setSelected(true);
    }


    private void clearSelection() {
        tv_work_main_firm_filter_basic.setSelected(false);
        tv_work_main_firm_filter_senior.setSelected(false);
    }

    // **************************以下是高级筛选(初始化 筛选listview)*****************************************
    @OnClick(R.id.rl_work_main_firm_filter_senior)
    void seniorFilter(View view) {
        setTabSelection(tv_work_main_firm_filter_senior);
        // The saved advanced-filter choices are read from their own key. Gson returns null for an
        // empty string, so when nothing is stored the popup gets an empty list.
        ArrayList<FilterBean> filters = new Gson().fromJson(SPTool.getString("sptool_senior_filter_labels_work", ""), type);
        if (filters == null) {
            filters = new ArrayList<FilterBean>();
        }

        // FilterStorage is given the saved-choice key and the applied-label key. Its callbacks
        // below keep this fragment's criteria and label strip in step with what it stores.
        final FilterStorage abs = new FilterStorage("sptool_senior_filter_labels_work", "sptool_labels_work", type) {
            @Override
            public void onFilterListChanged(ArrayList<FilterBean> labels) {
                // Redraws the label strip whenever the chosen list changes.
                setGridView(labels);
            }

            // Rereads the applied labels, resets all five criteria, rebuilds them with the same
            // parent-id mapping as initLabel, then reloads the list. The reset matters: without it
            // the lists would still hold ids from earlier labels.
            public void rightClick() {
                labels = new Gson().fromJson(SPTool.getString("sptool_labels_work", ""), type);

                ownerId.clear();
                remindAt = 0;
                createdAt = 0;
                typeFilter.clear();
                statusFilter.clear();

                if (labels != null && labels.size() > 0) {
                    for (int i = 0; i < labels.size(); i++) {
                        switch (labels.get(i).getParentId()) {
                            case 0:
                                ownerId.add(labels.get(i).getId());
                                break;
                            case 1:
                                remindAt = labels.get(i).getId();
                                break;
                            case 2:
                                createdAt = labels.get(i).getId();
                                break;
                            case 3:
                                typeFilter.add(labels.get(i).getId());
                                break;
                            case 4:
                                statusFilter.add(labels.get(i).getId());
                                break;
                        }
                    }
                }

                updateFirmWorkFromNet();
            }

            @Override
            public void saveAll(List list) {
                // After the parent saves, rightClick rebuilds the criteria from what was just
                // stored and refreshes the list.
                super.saveAll(list);
                rightClick();
            }

            @Override
            public void reload() {
                // Same as saveAll: after the parent reloads, the criteria and list follow the
                // stored labels.
                super.reload();
                rightClick();
            }

            // Only clears the criteria and makes no request, so the list keeps its rows until the
            // next request.
            @Override
            public void refreshView() {
                ownerId.clear();
                remindAt = 0;
                createdAt = 0;
                typeFilter.clear();
                statusFilter.clear();
            }
        };

        // Opens the advanced popup with the saved choices and the storage callbacks, anchored like
        // the basic one.
        PopTwoListView popTwoListView = new PopTwoListView(MainActivity.instance, view_work_main_firm_grid_halving,
                filters, abs, 0);
        // 为弹出框设置消失监听事件
        popTwoListView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearSelection();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Title areas: the left one goes back, the right one opens the create menu and the second
        // one opens the search screen.
        switch (v.getId()) {
            case R.id.title_leftLayout:
                goBack();
                break;

            case R.id.title_rightLayout:
                // 弹出窗口
                if (popMenu == null) {
                    // The create menu is built once and then reused; its width is 80 dp converted
                    // to pixels.
                    popMenu = new WorkPopupMenu(R.drawable.menu_xiala_bg, R.layout.itemlist_pop_menu,
                            Utils.dip2px(Utils.getContext(), 80), v) {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            BaseFragment replace = null;
                            Bundle bundle = new Bundle();
                            // Positions 0 and 1 both open WorkCreateFragment and differ only in
                            // the fragment_logo flag (true or false). Position 2 opens
                            // ConferenceWorkCreateFragment. Other positions only close the menu.
                            if (position == 0) {
                                replace = FragmentFactory.getInstance().getFragment(WorkCreateFragment.class);
                                bundle.putSerializable("fragment_logo", true);
                                bundle.putSerializable("fragment_params_class", fragment.getClass());
                            } else if (position == 1) {
                                replace = FragmentFactory.getInstance().getFragment(WorkCreateFragment.class);
                                bundle.putSerializable("fragment_logo", false);
                                bundle.putSerializable("fragment_params_class", fragment.getClass());
                            } else if (position == 2) {
                                replace = FragmentFactory.getInstance().getFragment(ConferenceWorkCreateFragment.class);
                                bundle.putSerializable("fragment_params_class", fragment.getClass());
                            }

                            if (replace != null) {
                                // For every position this overwrites the return class set above
                                // with CompanyWorkFragment.class.
                                bundle.putSerializable("fragment_params_class", CompanyWorkFragment.class);

                                replace.setArguments(bundle);
                                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
                            }

                            dismissPop();
                        }
                    };
                }

                popMenu.setContacts(menu);
                popMenu.showPopup(v);
                break;

            case R.id.title_secondLayout:
                //        跳转到搜索事件列表界面
                BaseFragment replace = FragmentFactory.getInstance().getFragment(WorkSearchFragment.class);
                // The search screen receives this class so it can return here.
                Bundle bundle = new Bundle();
                bundle.putSerializable("fragment_params_class", getClass());
                replace.setArguments(bundle);

                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
                break;
        }
    }

    //  **************************以下是界面绑定适配器需要的方法*****************************************

    private class FirmWorkAdapter implements ViewHolderInterface<WorkBean> {

        /**
         * Fills one row. The work type picks the left bar color and whether a status icon shows.
         * Type 3 formats its time with getShowNianyueri; other types use getShowTime. A null or
         * empty title or owner shows as empty text.
         */
        @Override
        public void transactViewData(BaseListAdapter.ViewHolder viewHolder, WorkBean item, int position) {
            ImageView img_vi_item_work_main_firm_type = (ImageView) viewHolder.findView(R.id.img_vi_item_work_main_firm_type);//左边显示标签
            TextView tv_item_work_main_firm_title = (TextView) viewHolder.findView(R.id.tv_item_work_main_firm_title);//标题
            TextView tv_item_work_main_firm_owner = (TextView) viewHolder.findView(R.id.tv_item_work_main_firm_owner);//负责人
            TextView tv_item_work_main_firm_time = (TextView) viewHolder.findView(R.id.tv_item_work_main_firm_time);//创建时间
            ImageView img_vi_item_work_main_firm_status = (ImageView) viewHolder.findView(R.id.img_vi_item_work_main_firm_status);//状态(完成与否)

            String title = item.getTitle();
            if (StringUtil.isEmpty(title)) {
                title = "";
            }

            String owner = "";
            long longTime = 0L;
            // 按工作类型设置左侧标志的颜色、负责人、创建时间和右侧状态图片
            if (Constants.WORK_TYPE[1] == item.getWorkType()) {
                img_vi_item_work_main_firm_type.setBackgroundColor(getResources().getColor(R.color.color_34b3e8));

                owner = item.getOwnerName();
                longTime = item.getCreatedAt();

                try {
                    int colorId = 0;
                    // For type 1, the values at indices 0, 1 and 2 of Constants.WORK_STATUS pick
                    // the doing, done or expired icon. Any other status leaves colorId at 0, which
                    // clears the icon.
                    if (Constants.WORK_STATUS[0] == item.getWorkStatus()) {
                        colorId = R.mipmap.ic_work_status_doing;
                    } else if (Constants.WORK_STATUS[1] == item.getWorkStatus()) {
                        colorId = R.mipmap.ic_work_status_done;
                    } else if (Constants.WORK_STATUS[2] == item.getWorkStatus()) {
                        colorId = R.mipmap.ic_work_status_expired;
                    }
                    img_vi_item_work_main_firm_status.setImageResource(colorId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Constants.WORK_TYPE[2] == item.getWorkType() || Constants.WORK_TYPE[3] == item.getWorkType()) {
                img_vi_item_work_main_firm_type.setBackgroundColor(getResources().getColor(R.color.color_f12b04));

                owner = item.getOwnerName();
                longTime = item.getCreatedAt();
                // Types 2 to 4 show no status icon; setting 0 clears an icon that a reused row may
                // still show.
                img_vi_item_work_main_firm_status.setImageResource(0);
            } else if (Constants.WORK_TYPE[4] == item.getWorkType()) {
                img_vi_item_work_main_firm_type.setBackgroundColor(getResources().getColor(R.color.color_7cd61b));

                owner = item.getOwnerName();
                longTime = item.getCreatedAt();
                img_vi_item_work_main_firm_status.setImageResource(0);
            }

            // A work type outside 1 to 4 arrives here with owner empty and longTime 0, and its bar
            // color and icon are left as the row had them.
            if (StringUtil.isEmpty(owner)) {
                owner = "";
            }
            String timeStr = "";
            if (item.getWorkType() == Constants.WORK_TYPE[3]) {
                // 格式化时间
                timeStr = TimeUtils.getShowNianyueri(longTime);
            } else {
                // 格式化时间
                timeStr = TimeUtils.getShowTime(longTime, false);
            }

            tv_item_work_main_firm_title.setText(title);
            tv_item_work_main_firm_owner.setText(owner);
            tv_item_work_main_firm_time.setText(timeStr);
        }

    }

    /**
     * Sends the work_list request built from the current filter fields. Nothing is returned here;
     * the result arrives later as a WorkEvent handled in onEventMainThread.
     */
    private void updateFirmWorkFromNet() {

        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(WorkBusiness.class);

        WorkParams workParams = new WorkParams(Constants.WORK_LIST_OWNER[1]);
        // ownerFilter must be a valid index into Constants.BASIC_OWNER.
        workParams.setRange(Constants.BASIC_OWNER[ownerFilter]);
        if (ownerId != null && ownerId.size() > 0) {
            // Ids are joined with commas and the trailing comma cut off: [3, 7] gives "3,7," and
            // then "3,7". An empty list skips the parameter entirely, so substring never runs on
            // an empty string.
            String ownerIds = "";
            for (Integer i : ownerId) {
                ownerIds += i + ",";
            }
            ownerIds = ownerIds.substring(0, ownerIds.length() - 1);
            workParams.setOwnerId(ownerIds);
        }
        // remindAt and createdAt are always sent, as "0" when no label set them.
        workParams.setDeadline(String.valueOf(remindAt));
        workParams.setRemindTime(String.valueOf(createdAt));
        if (typeFilter != null && typeFilter.size() > 0) {
            String typeFilters = "";
            for (Integer i : typeFilter) {
                typeFilters += i + ",";
            }
            typeFilters = typeFilters.substring(0, typeFilters.length() - 1);
            workParams.setWorkType(typeFilters);
        }
        if (statusFilter != null && statusFilter.size() > 0) {
            String statusFilters = "";
            for (Integer i : statusFilter) {
                statusFilters += i + ",";
            }
            statusFilters = statusFilters.substring(0, statusFilters.length() - 1);
            workParams.setWorkStatus(statusFilters);
        }
        // The first element is the method name that onEventMainThread matches on. Parameters must
        // be set before doBusiness.
        Object[] params = new Object[]{"work_list", workParams};
        business.setParameters(params);
        business.doBusiness();
    }

    private void refreshFirmWorkFromDB() {
        firmWorks = DBBusiness.getInstance()
                .getFirmWorksByFilters(Constants.BASIC_OWNER[ownerFilter], ownerId, remindAt, createdAt, typeFilter, statusFilter);

        if (firmWorks.size() > 0) {
            PubModuleMethod.getInstance().fillNoDataView(rl_work_main_firm, Constants.NO_DATA_TYPE[0]);
        } else {
            PubModuleMethod.getInstance().fillNoDataView(rl_work_main_firm, Constants.NO_DATA_TYPE[4]);
        }

        firmAdapter.setItems(firmWorks);
    }

    // 通知数据改变事件，包括从服务器获取的正常数据
    public void onEventMainThread(WorkEvent event) {
        // Only successful events with code 0 are handled. A work_list reply replaces firmWorks
        // with the returned list and shows no-data variant 4 when it is empty, variant 0
        // otherwise.
        if ("work_list".equals(event.getMethod()) && event.getCode() == 0) {
            firmWorks = (ArrayList<WorkBean>) event.getWorkBeans();

            if (firmWorks.size() > 0) {
                PubModuleMethod.getInstance().fillNoDataView(rl_work_main_firm, Constants.NO_DATA_TYPE[0]);
            } else {
                PubModuleMethod.getInstance().fillNoDataView(rl_work_main_firm, Constants.NO_DATA_TYPE[4]);
            }

            firmAdapter.setItems(firmWorks);
        } else if ("work_edit".equals(event.getMethod()) && event.getCode() == 0) {
            // A work_edit reply closes the wait dialog and shows the sign-success or
            // modify-success toast, depending on isSign.
            dismissWaitDialog();

            if (isSign) {
                ToastUtil.makeShortText(Utils.getContext(), R.string.work_sign_success);
            } else {
                ToastUtil.makeShortText(Utils.getContext(), R.string.modify_sucess);
            }
        } else if ("work_detail".equals(event.getMethod()) && event.getCode() == 0) {
            // A work_detail reply is used only when the bean carries custom data with a contact
            // entry. Those members and the bean itself go to ConferenceFragment.
            if (event.getWorkBean() == null || event.getWorkBean().getCustomData() == null || !event.getWorkBean().getCustomData().containsKey("contact")) {
                return;
            }

            ArrayList<ConferenceMember> members = event.getWorkBean().getCustomData().get("contact");

            BaseFragment replace = FragmentFactory.getInstance().getFragment(ConferenceFragment.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("fragment_params", members);
            bundle.putSerializable("fragment_params_sec", event.getWorkBean());
            replace.setArguments(bundle);

            bundle.putSerializable("fragment_params_class", getClass());

            FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
        }
    }

    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        // An event with code 41100 empties the list in place and refreshes the adapter.
        if (baseEvent.getCode() == 41100) {
            firmWorks.clear();
            firmAdapter.notifyDataSetChanged();
        }
    }
}
