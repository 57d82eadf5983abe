/*
 * Shows a contacts list and a call-record list in one page, switched by the two halves of the
 * title, and routes taps to search, create, detail, conference and dialing pages by replacing
 * itself in the activity's content container. Loads are started through business objects from
 * BusinessFactory and come back through the onEventMainThread handlers. Contacts are then read
 * from the local database with the current owner, label and time filters, calls replace the call
 * list, and conference status is saved to SPTool. The tab flag, the contacts and calls lists
 * shared with their adapters and holders, and callPosition and nameOrPhone set by a call-row tap
 * tie these paths together. initView must run before initListener and initData, since both use the
 * views and adapters it creates.
 */
package com.gartemex.jingle.module.fragments.connection;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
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
import com.gartemex.jingle.common.ui.views.QuickIndexBar;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;
import com.gartemex.jingle.common.ui.views.popmenu.AbsPullDownPopListener;
import com.gartemex.jingle.common.ui.views.popmenu.PopOneListView;
import com.gartemex.jingle.common.ui.views.popmenu.PopTwoListView;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.adapter.LablesGridAdapter;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.ConferenceBusiness;
import com.gartemex.jingle.module.business.imp.ConnectCallBusiness;
import com.gartemex.jingle.module.business.imp.ConnectContactBusiness;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.event.ConferenceEvent;
import com.gartemex.jingle.module.entity.event.ContactEvent;
import com.gartemex.jingle.module.entity.response.ConferenceInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.addressbook.AddressBookFragment;
import com.gartemex.jingle.module.fragments.conference.ConferenceFragment;
import com.gartemex.jingle.module.fragments.connection.call.CallDetailFragment;
import com.gartemex.jingle.module.fragments.connection.call.CallSearchFragment;
import com.gartemex.jingle.module.fragments.connection.call.ConferenceDetailFragment;
import com.gartemex.jingle.module.fragments.connection.call.DialingFragment;
import com.gartemex.jingle.module.fragments.connection.contact.ContactCreateFragment;
import com.gartemex.jingle.module.fragments.connection.contact.ContactDetailFragment;
import com.gartemex.jingle.module.fragments.crm.contact.ContactSearchFragment;
import com.gartemex.jingle.module.fragments.consumer.ConsumerFragment;
import com.gartemex.jingle.module.fragments.mine.MineFragment;
import com.gartemex.jingle.module.fragments.work.WorkFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系Fragment
 */
public class ConnectFragment extends BaseFragment implements View.OnClickListener{

    // 联系页面
    private RelativeLayout rl_connect_contact_main;
    private ListView lv_connect_contact_main;
    private QuickIndexBar mIndexBar;
    private TextView mToast;
    // 通话记录页面
    private RelativeLayout rl_connect_call_main;
    private ListView lv_connect_call_main;
    // 数据
    private ArrayList<ContactBean> contacts=new ArrayList<>();
    /**
     * Both lists are read by their holders and click listeners by row position; calls is swapped
     * for the event's list on each load, while contacts is refilled in place.
     */
    private ArrayList<CallBean> calls=new ArrayList<>();
    /**
     * Each adapter is built over the list field as it is at that moment; setItems is called after
     * every reload so the adapter shows the current list.
     */
    private BaseListAdapter<ContactBean> contactAdapter;
    private BaseListAdapter<CallBean> callAdapter;
    // 标题
    private CommonTitle mTitle;
    private String[] titles;
    /**
     * False shows the contacts page and true the call records. It is set from the arguments and by
     * the title switch, and it picks which search page opens and which list an event with code
     * 41100 clears.
     */
    private boolean tab=false;//true:record

    // fragment 传递
    private BaseFragment fragment=this;

    // 下拉刷新
    @Bind(R.id.pcfl_connect_contact_main)
    PtrClassicFrameLayout pcfl_connect_contact_main;
    @Bind(R.id.pcfl_connect_call_main)
    PtrClassicFrameLayout pcfl_connect_call_main;

    // 标签过滤
    @Bind(R.id.hscroll_connect_contact_lable_scroll)
    HorizontalScrollView hscroll_connect_contact_lable_scroll;
    @Bind(R.id.tv_connect_contact_main_filter_basic)
    TextView tv_connect_contact_main_filter_basic;
    @Bind(R.id.tv_connect_contact_main_filter_senior)
    TextView tv_connect_contact_main_filter_senior;
    @Bind(R.id.gv_view_connect_contact_label_filter_list)
    GridView gv_view_connect_contact_label_filter_list;
    @Bind(R.id.view_connect_contact_filter_line)
    View view_connect_contact_filter_line;
    /**
     * Created on the first non-empty label list and reused afterwards through setItems.
     */
    private LablesGridAdapter labelAdapter;
    /**
     * Parsed from the JSON under sptool_labels_contact; it stays null when nothing has been
     * stored, which hides the label strip.
     */
    private List<FilterBean> labels;
    @Bind(R.id.view_connect_contact_grid_halving)
    View view_connect_contact_grid_halving;

    @Bind(R.id.ll_call_meeting)
    LinearLayout ll_call_meeting;

    @Bind(R.id.tv_connect_call_connect)
    TextView tv_connect_call_connect;
    @Bind(R.id.rl_connect_call_main_keyboard)
    RelativeLayout rl_connect_call_main_keyboard;


    // Gson解析类型
    private Type type;
    /**
     * Index into Constants.BASIC_OWNER, starting at 0; the basic filter popup stores the chosen
     * row position here.
     */
    private int ownerFilter;

    /**
     * setRoot(true) matches the contacts page that initView shows first; onResume and the title
     * switch set it again for each tab.
     */
    @Override
    protected void initTitle() {
        new TitleManageUtil(MainActivity.instance, 8);
        setRoot(true);
    }

    @Override
    protected void initView() {
        // Views not annotated with @Bind are found from this inflated root; the contacts page
        // starts visible and the call page hidden.
        rootView = UIUtils.inflate(R.layout.fragment_connect);
        // 标题
        mTitle= (CommonTitle) rootView.findViewById(R.id.common_title_connect);

        // 联系主页面
        rl_connect_contact_main = (RelativeLayout) rootView.findViewById(R.id.rl_connect_contact_main);
        lv_connect_contact_main = (ListView) rootView.findViewById(R.id.lv_connect_contact_main);
        mIndexBar= (QuickIndexBar) rootView.findViewById(R.id.quick_index_bar_connect_contact);
        mToast= (TextView) rootView.findViewById(R.id.tv_connect_contact_main_center);

        // 通话记录主页面
        rl_connect_call_main = (RelativeLayout) rootView.findViewById(R.id.rl_connect_call_main);
        lv_connect_call_main= (ListView) rootView.findViewById(R.id.lv_connect_call_main);

        // 标题
        titles = getActivity().getResources().getStringArray(R.array.connect_main_title);
        // onClick handles title_leftLayout, title_rightLayout and the two centre-switch ids, so
        // this fragment is passed as the title's listener.
        mTitle.initTitle(titles,R.drawable.selector_pub_title_search,R.drawable.selector_pub_title_add,this);

        rl_connect_contact_main.setVisibility(View.VISIBLE);
        rl_connect_call_main.setVisibility(View.GONE);

        // 设置联系人适配器
        contactAdapter=new BaseListAdapter<>(Utils.getContext(),R.layout.listitem_connect_contact
                ,new ConnectContactHolder(),contacts);
        // Both adapters start over the empty field lists; rows appear only after a load calls
        // setItems.
        lv_connect_contact_main.setAdapter(contactAdapter);

        // 设置通话记录适配器
        callAdapter = new BaseListAdapter<>(Utils.getContext(),R.layout.listitem_connect_call
                ,new ConnectCallHolder(),calls);
        lv_connect_call_main.setAdapter(callAdapter);

        //修改当前控件大小
        String[] letters=new String[]{};
        // An empty letter array gives the index bar a height of zero until refreshContactFromDB
        // supplies real letters.
        initIndexView(letters);

    }

    /**
     * 导航选中
     */
    private void setTabSelection(TextView currTv) {
        // Clearing first leaves at most one of the two filter labels highlighted.
        clearSelection();
        currTv.setSelected(true);
    }
    /**
     * Besides the first setup, onResume calls this again on later resumes, so every listener here
     * is set anew rather than added twice.
     */
    @Override
    protected void initListener() {
        ll_call_meeting.setOnClickListener(this);

        // 联系主页面
        // 设置点击事件
        lv_connect_contact_main.setOnItemClickListener(new ContactItemClickListener());
        // 通话记录主页面
        lv_connect_call_main.setOnItemClickListener(new CallItemClickListener());

        // 列表滚动
        mIndexBar.setOnLetterUpdateListener(new QuickIndexBar.LetterChangeListener() {
            @Override
            public void onLetterUpdate(String letter) {
                // The first contact whose first letter equals the touched letter is scrolled to
                // the top. Because refreshContactFromDB takes the index letters from the contacts
                // in order, each letter has a match. Example: with letters A, A, B, touching B
                // selects position 2.
                showLetter(letter);
                for (int i = 0; i < contacts.size(); i++) {
                    String l = contacts.get(i).getFirstLetter();
                    if (TextUtils.equals(letter, l)) {
                        lv_connect_contact_main.setSelection(i);
                        break;
                    }
                }
            }
        });

        // Pull-down on the contacts frame reloads contacts from the network; load-more is left
        // empty, so the list is not paged.
        PubModuleMethod.getInstance().setPtrFrameLayout(pcfl_connect_contact_main, new PtrFrameLayoutCallback() {
            @Override
            public void refreshCall() {
                // 下拉刷新
                updateContactFromNet();
            }



            @Override
            public void loadMoreCall(int indexPage) {
                // 上拉加载

            }
        });
        // Same wiring for the call-record frame, which reloads calls.
        PubModuleMethod.getInstance().setPtrFrameLayout(pcfl_connect_call_main, new PtrFrameLayoutCallback() {
            @Override
            public void refreshCall() {
                // 下拉刷新
                updateCallFromNet();
            }



            @Override
            public void loadMoreCall(int indexPage) {
                // 上拉加载

            }
        });

        // While this page is shown, the back handler finishes the whole activity; it is registered
        // again on every call to initListener.
        final MainActivity activity= (MainActivity) MainActivity.instance;
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                activity.finish();
            }
        });
    }

    @Override
    protected void initData() {
        callAdapter.setItems(calls);
        hscroll_connect_contact_lable_scroll.setOverScrollMode(hscroll_connect_contact_lable_scroll.OVER_SCROLL_NEVER);
        // type must be set before initLabel, which passes it to Gson; seniorFilter and its
        // listener reuse the same type.
        type = new TypeToken<ArrayList<FilterBean>>() {}.getType();
        initLabel();
        // tab is read from the arguments here, and onResume then uses it to pick the page and the
        // load to start.
        initBackParams();
    }

    //判断显示哪个fragment
    private void initBackParams() {
        // Without arguments, tab keeps its current value; with arguments but no key, getBoolean
        // returns false and the contacts page is chosen.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tab = bundle.getBoolean("fragment_params");
        }
    }
    /**
     * 获取标签
     */
    private void initLabel() {
        // 初始化
        if (!StringUtil.isEmpty(SPTool.getString("sptool_labels_contact", ""))) {
            // An empty stored string leaves labels at its previous value, null on first use, and
            // setGridView then hides the strip.
            labels = new Gson().fromJson(SPTool.getString("sptool_labels_contact", ""), type);
        }
        setGridView(labels);
    }

    /**
     * 设置GRIDVIEW宽度
     */
    private void setValue() {
        // The grid is sized so every label fits in one row inside the horizontal scroll view.
        // Example: 3 labels at density 2.0 give 3 × 81 × 2 = 486 pixels wide and 3 columns.
        int size = labelAdapter.getCount();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // The int cast truncates the product, so 3 labels at density 1.5 give 364.5, stored as 364
        // pixels.
        int gridviewWidth = (int) (size * (80 + 1) * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        gv_view_connect_contact_label_filter_list.setLayoutParams(params);
        int count = labelAdapter.getCount();
        gv_view_connect_contact_label_filter_list.setNumColumns(count);
    }
    /**
     * A null or empty list hides both the label strip and its divider line; otherwise both are
     * shown and the grid is resized.
     */
    private void setGridView(List<FilterBean> list) {
        if (null != list && list.size() > 0) {
            view_connect_contact_filter_line.setVisibility(View.VISIBLE);
            hscroll_connect_contact_lable_scroll.setVisibility(View.VISIBLE);
            if (null == labelAdapter) {
                labelAdapter = new LablesGridAdapter(getActivity(), list);
                gv_view_connect_contact_label_filter_list.setAdapter(labelAdapter);
            } else {
                // The cast holds for the lists passed here, which come from Gson with the
                // ArrayList TypeToken or from updateGridView's ArrayList parameter.
                labelAdapter.setItems((ArrayList<FilterBean>) list);
            }
            // setValue reads the adapter's count, so it runs after the adapter holds the new list.
            setValue();
        } else {
            view_connect_contact_filter_line.setVisibility(View.GONE);
            hscroll_connect_contact_lable_scroll.setVisibility(View.GONE);
        }
    }
    /**
     * The first resume only clears isFirstInit, while later ones re-run initListener. Then the
     * page for tab is shown and its data reloaded, and the call page also asks whether a
     * conference is running.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstInit) {
            initListener();
        } else {
            isFirstInit = false;
        }
        if (tab){
            updateCallFromNet();


            conferenceCurrent();//当前是否存在会议
            mTitle.setTableSelection(1);

            rl_connect_contact_main.setVisibility(View.GONE);
            rl_connect_call_main.setVisibility(View.VISIBLE);
            setRoot(false);
        }else{
            updateContactFromNet();

            mTitle.setTableSelection(0);
            rl_connect_contact_main.setVisibility(View.VISIBLE);
            rl_connect_call_main.setVisibility(View.GONE);
            setRoot(true);
        }
    }
    /**
     * Handles the title buttons, the meeting entry and each call row's detail icon; only the last
     * three cases build a fragment, and they share the navigation code at the end.
     */
    @Override
    public void onClick(View v) {
        final Bundle bundle = new Bundle();
        BaseFragment replace = null;
        switch (v.getId()) {
            case R.id.title_leftLayout:
                // The search page follows the visible tab: call search for records, contact search
                // for contacts.
                if (tab){
                    FragmentFactory.getTransaction((MainActivity)MainActivity.instance).
                            remove(fragment).replace(R.id.content, FragmentFactory.getInstance().getFragment(CallSearchFragment.class))
                            .commit();
                }else{
                    FragmentFactory.getTransaction((MainActivity)MainActivity.instance).
                            remove(fragment).replace(R.id.content, FragmentFactory.getInstance().getFragment(ContactSearchFragment.class))
                            .commit();
                }
                break;
            case R.id.title_centerSwitch_left:
                mTitle.setTableSelection(0);
                rl_connect_contact_main.setVisibility(View.VISIBLE);
                rl_connect_call_main.setVisibility(View.GONE);
                setRoot(true);
                tab=false;
                // The contacts title is rebuilt with the search and add drawables, while the
                // call-record branch below rebuilds it with search alone.
                mTitle.initTitle(titles, R.drawable.selector_pub_title_search, R.drawable.selector_pub_title_add, this);
                updateContactFromNet();

                break;
            case R.id.title_centerSwitch_right:
                mTitle.setTableSelection(1);
                rl_connect_contact_main.setVisibility(View.GONE);
                rl_connect_call_main.setVisibility(View.VISIBLE);
                setRoot(false);
                tab=true;
                mTitle.initTitle(titles, R.drawable.selector_pub_title_search, this);
                updateCallFromNet();
                conferenceCurrent();//当前是否存在会议
                break;
            case R.id.title_rightLayout:
                replace = FragmentFactory.getInstance().getFragment(ContactCreateFragment.class);
                bundle.putSerializable("fragment_params_sec",getClass());
                break;
            case R.id.ll_call_meeting:
                replace = FragmentFactory.getInstance().getFragment(ConferenceFragment.class);
                bundle.putSerializable("fragment_params_class",getClass());
                break;
            case R.id.img_vi_item_connect_call_detail:
                // 判断是否存在会议
                int position= (int) v.getTag(R.integer.connect_call_main_click_tag);
                CallBean call  = calls.get(position);
                bundle.putSerializable("fragment_params", call);
                bundle.putSerializable("fragment_params_class",getClass());
                // A conferenceCall record opens the conference detail page; any other type opens
                // the one-to-one call detail.
                if ("conferenceCall".equals(call.getCallType())){//多方会话
                    replace = FragmentFactory.getInstance().getFragment(ConferenceDetailFragment.class);
                }else{//1对1通话
                    replace = FragmentFactory.getInstance().getFragment(CallDetailFragment.class);
                }
                break;
            default:break;
        }
        // replace is non-null only for these three ids, which is why navigation is limited to
        // them; each one receives the bundle filled in its own case.
        if (v.getId()==R.id.title_rightLayout||v.getId()==R.id.img_vi_item_connect_call_detail||v.getId()==R.id.ll_call_meeting){
            replace.setArguments(bundle);
            FragmentFactory.getTransaction((MainActivity)MainActivity.instance).remove(fragment)
                    .replace(R.id.content, replace).commit();
        }
    }
    /**
     * Opens the owner popup and highlights the basic label. Picking row position p shows its text,
     * stores p in ownerFilter and reloads contacts from the network, and closing the popup removes
     * the highlight.
     */
    @OnClick(R.id.rl_connect_contact_main_filter_basic)
    void basicFilter(View v) {
        setTabSelection((TextView) tv_connect_contact_main_filter_basic);
        popOneListView = new PopOneListView(MainActivity.instance, view_connect_contact_grid_halving
                , getResources().getStringArray(R.array.connect_contact_filter_owner)
                , new PullDownPopListener() {
            @Override
            public void getTextView(String text) {

            }

            @Override
            public void getTextView(String text, int position) {
                tv_connect_contact_main_filter_basic.setText(text);
                // Example: picking the second row stores 1, so updateContactFromNet sends
                // Constants.BASIC_OWNER[1].
                ownerFilter = position;
                updateContactFromNet();
            }
        });
        popOneListView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearSelection();
            }
        });
    }

    /**
     * Senior filter state, filled by rightClick and cleared by clearFilterDatas;
     * refreshContactFromDB passes all four values to the database query.
     */
    private List<Integer> ownerIdFilter = new ArrayList<>();
    private int activedTime,updatedTime,createdTime;
    /**
     * The listener is given both SPTool keys and the Gson type; rightClick later reads the chosen
     * labels from sptool_labels_contact, the same key initLabel reads.
     */
    @OnClick(R.id.rl_connect_contact_main_filter_senior)
    void seniorFilter(View v) {
        setTabSelection((TextView) tv_connect_contact_main_filter_senior);
        ArrayList<FilterBean> filters = new ArrayList<>();
        //获取两组数据
        filters = new Gson().fromJson(SPTool.getString("sptool_Senior_filter_labels_contact", ""), type);
        final AbsPullDownPopListener abs = new AbsPullDownPopListener("sptool_Senior_filter_labels_contact", "sptool_labels_contact", type) {
            @Override
            public void updateGridView(ArrayList<FilterBean> labels) {
                // The scroll is posted so it runs after setGridView below has resized the grid in
                // this same call, letting the strip show its right end.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        hscroll_connect_contact_lable_scroll.fullScroll(View.FOCUS_RIGHT);
                    }
                });
                setGridView(labels);
            }

            @Override
            public void rightClick() {
                // Rebuilds the senior filters from the stored labels. parentId 0 adds the label id
                // to ownerIdFilter; 2, 3 and 4 set activedTime, updatedTime and createdTime from
                // the label's position; other parents are skipped. Example: labels {parentId 0, id
                // 7} and {parentId 4, position 2} give ownerIdFilter [7] and createdTime 2.
                labels = new Gson().fromJson(SPTool.getString("sptool_labels_contact", ""), type);
                ownerIdFilter.clear();
                if (null != labels && labels.size() > 0) {
                    for (int i = 0; i < labels.size(); i++) {
                        switch (labels.get(i).getParentId()) {
                            case 0:
                                ownerIdFilter.add(labels.get(i).getId());
                                break;
                            case 2:
                                int position = labels.get(i).getPosition();
                                activedTime = position;
                                break;
                            case 3:
                                updatedTime = labels.get(i).getPosition();
                                break;
                            case 4:
                                createdTime = labels.get(i).getPosition();
                                break;
                            default:
                                break;
                        }
                    }
                    //动态数据库查询
                }
                // The database refresh runs even with no labels, so removing every label still
                // re-queries with an empty owner id list.
                refreshContactFromDB();
            }

            // Zero is the reset value for the three time filters.
            @Override
            public void clearFilterDatas() {
                ownerIdFilter.clear();
                activedTime = 0;
                updatedTime = 0;
                createdTime = 0;
            }
        };
        PopTwoListView popTwoListView = new PopTwoListView(MainActivity.instance, view_connect_contact_grid_halving, filters, abs);
        popTwoListView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearSelection();
                // Closing the popup also applies the filters through rightClick, so the list
                // reflects the chosen labels however the popup was left.
                abs.rightClick();
            }
        });
    }
    /*底部导航*/
    @OnClick(R.id.tv_connect_call_consumer)
    void toConsumer(View v) {
        ((MainActivity)MainActivity.instance).switchTab(ConsumerFragment.class,
                (TextView) MainActivity.instance.findViewById(R.id.tv_consumer));
    }
    /**
     * The bottom navigation handlers hand MainActivity.switchTab the target fragment class and the
     * activity's matching tab text view.
     */
    @OnClick(R.id.tv_connect_call_log)
    void toLog(View v) {
        ((MainActivity)MainActivity.instance).switchTab(WorkFragment.class,
                (TextView) MainActivity.instance.findViewById(R.id.tv_log));
    }
    @OnClick(R.id.tv_connect_call_connect)
    void toConnect(View v) {
        // 切换拨号键盘显示
        if (SPTool.getBoolean("sptool_is_show_keyboard",true)){
            // The keypad's shown state is stored in SPTool and defaults to true, so the first tap
            // with nothing stored hides the keypad and stores false.
            SPTool.saveBoolean("sptool_is_show_keyboard", false);
            rl_connect_call_main_keyboard.setVisibility(View.GONE);
            // The button text and selected state change together with the keypad's visibility.
            tv_connect_call_connect.setText(R.string.record_keyboard_show);
            tv_connect_call_connect.setSelected(true);
        }else {
            SPTool.saveBoolean("sptool_is_show_keyboard", true);
            rl_connect_call_main_keyboard.setVisibility(View.VISIBLE);
            tv_connect_call_connect.setText(R.string.record_keyboard_dismiss);
            tv_connect_call_connect.setSelected(false);
        }
    }
    @OnClick(R.id.tv_connect_call_opportunity)
    void toOpportunity(View v) {
        ((MainActivity)MainActivity.instance).switchTab(AddressBookFragment.class,
                (TextView) MainActivity.instance.findViewById(R.id.tv_opportunity));

    }
    @OnClick(R.id.tv_connect_call_mine)
    void toMine(View v) {
        ((MainActivity)MainActivity.instance).switchTab(MineFragment.class,
                (TextView) MainActivity.instance.findViewById(R.id.tv_mine));
    }

    /*动态键盘*/
    @OnClick(R.id.contact_keyboard_tv_1)
    void key1() {
        // Each keypad key opens the dialing page with its own character as the initial value, "*"
        // and "#" included.
        goDialing("1");
    }
    @OnClick(R.id.contact_keyboard_tv_2)
    void key2() {
        goDialing("2");
    }
    @OnClick(R.id.contact_keyboard_tv_3)
    void key3() {
        goDialing("3");
    }
    @OnClick(R.id.contact_keyboard_tv_4)
    void key4() {
        goDialing("4");
    }
    @OnClick(R.id.contact_keyboard_tv_5)
    void key5() {
        goDialing("5");
    }
    @OnClick(R.id.contact_keyboard_tv_6)
    void key6() {
        goDialing("6");
    }
    @OnClick(R.id.contact_keyboard_tv_7)
    void key7() {
        goDialing("7");
    }
    @OnClick(R.id.contact_keyboard_tv_8)
    void key8() {
        goDialing("8");
    }
    @OnClick(R.id.contact_keyboard_tv_9)
    void key9() {
        goDialing("9");
    }
    @OnClick(R.id.contact_keyboard_tv_star)
    void keyStar() {
        goDialing("*");
    }
    @OnClick(R.id.contact_keyboard_tv_0)
    void key0() {
        goDialing("0");
    }
    @OnClick(R.id.contact_keyboard_tv_well)
    void keyWell() {
        goDialing("#");
    }
    // 基础筛选弹窗
    private PopOneListView popOneListView;


    /**
     * Holds -1 until a call row is tapped; the CallEvent handler uses it only when it is not -1.
     */
    private int callPosition=-1;
    // eventBus 数据回显
    public void onEventMainThread(ContactEvent event){
        // Contacts are read back from the local database whatever the event's code, so a failed
        // network load still shows what is stored.
        if (event.getMethod().equals("connect_contact_list")){
            if (event.getCode() == 0) {
            }
            refreshContactFromDB();
        }
    }

    public void onEventMainThread(CallEvent event){
         // Every call event closes the wait dialog, including events for other methods.
         dismissWaitDialog();

        if ("connect_call_list".equals(event.getMethod())){
            if (event.getCode() == 0 && event.getCallBeans() != null) {
                // calls now refers to the event's list, so setItems re-points the adapter; the
                // holder and click listeners also index this new list.
                calls=(ArrayList<CallBean>) event.getCallBeans();
                if (calls.size() > 0) {// 列表
                    PubModuleMethod.getInstance().fillNoDataView(rl_connect_call_main, Constants.NO_DATA_TYPE[0]);
                } else {
                    PubModuleMethod.getInstance().fillNoDataView(rl_connect_call_main, Constants.NO_DATA_TYPE[3]);
                }
                callAdapter.setItems(calls);
            }
        }else if ("connect_call_call".equals(event.getMethod()) && event.getCode() == 0){
            // The dialing popup shows the event's number with nameOrPhone, which the last
            // one-to-one row tap set; it is null if no such tap has happened.
            CallBean call=event.getCallBean();
            //建立连接成功

            PubModuleMethod.getInstance().showDialingPop(call.getOtherDN(),mTitle,call.getCallId(),nameOrPhone);
        }else if (event.getCode() == 47004&&this.callPosition!=-1){

            // 改用系统拨号
            String phone = calls.get(this.callPosition).getOtherDN();
            // An event with code 47004 after a row tap falls back to the system dialer with the
            // other party's number from the tapped row.
            PubModuleMethod.getInstance().systemCall(getActivity(), phone);
        }
    }
    /**
     * The result is written to SPTool so CallItemClickListener can skip calls while a conference
     * is running, and setSuspension follows the same state.
     */
    @Override
    public void onEventMainThread(ConferenceEvent event){
        if (event.getCode() == 0) {
            if ("conference_current".equals(event.getMethod())){ //当前是否存在会议
                ConferenceInfo info = event.getConferenceInfo();
                // An empty conference name counts as no current conference and clears the stored
                // name.
                if (!StringUtil.isEmpty(info.getConferenceName())) {
                    SPTool.saveBoolean("sptool_is_current_in_conference", true);
                    SPTool.saveString("sptool_conference_name", info.getConferenceName());
                    setSuspension(true);
                } else {
                    SPTool.saveBoolean("sptool_is_current_in_conference", false);
                    SPTool.saveString("sptool_conference_name", "");
                    setSuspension(false);
                }
            }
        }
    }
    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        // Code 41100 empties only the list of the visible tab; the other list keeps its rows.
        if (baseEvent.getCode() == 41100) {
            if (tab) {
                calls.clear();
                callAdapter.notifyDataSetChanged();
            } else {
                contacts.clear();
                contactAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * ConnectContactHolder 联系dadapter数据类
     */
    private class ConnectContactHolder implements ViewHolderInterface<ContactBean>{
        /**
         * The letter header shows on the first row of each run of equal first letters. Example:
         * letters A, A, B show headers on rows 0 and 2. It compares against contacts, so it relies
         * on the adapter showing that same list.
         */
        @Override
        public void transactViewData(BaseListAdapter.ViewHolder viewHolder, ContactBean item, int position) {
            TextView tv_item_connect_contact_letter = (TextView) viewHolder.findView(R.id.tv_item_connect_contact_letter);
            TextView tv_item_connect_contact_name= (TextView) viewHolder.findView(R.id.tv_item_connect_contact_name);
            TextView tv_item_connect_contact_desc= (TextView) viewHolder.findView(R.id.tv_item_connect_contact_desc);
            if (position!=0&&item.getFirstLetter().equals(contacts.get(position-1).getFirstLetter())){
                tv_item_connect_contact_letter.setVisibility(View.GONE);
            }else{
                tv_item_connect_contact_letter.setVisibility(View.VISIBLE);
            }
            tv_item_connect_contact_letter.setText(item.getFirstLetter());
            tv_item_connect_contact_name.setText(item.getName());
            tv_item_connect_contact_desc.setText(item.getCustomerName());
        }
    }

    /**
     * ConnectCallHolder 通话记录adapter数据类
     */
    private class ConnectCallHolder implements ViewHolderInterface<CallBean>{
        /**
         * Fills a call row. conferenceCall rows list member names, contactCall rows show one
         * contact with a customer line, and rows without contacts are blanked and lose the detail
         * click.
         */
        @Override
        public void transactViewData(BaseListAdapter.ViewHolder viewHolder, CallBean item, int position) {
            ImageView tv_item_connect_call_type= (ImageView) viewHolder.findView(R.id.tv_item_connect_call_type);
            TextView tv_item_connect_call_name= (TextView) viewHolder.findView(R.id.tv_item_connect_call_name);
            TextView tv_item_connect_call_desc= (TextView) viewHolder.findView(R.id.tv_item_connect_call_desc);
            TextView tv_item_connect_call_time= (TextView) viewHolder.findView(R.id.tv_item_connect_call_time);
            ImageView img_vi_item_connect_call_detail= (ImageView) viewHolder.findView(R.id.img_vi_item_connect_call_detail);
            // The description is made visible on every bind because the one-to-one branch below
            // can hide it.
            tv_item_connect_call_desc.setVisibility(View.VISIBLE);

            if (item.getContacts() != null && item.getContacts().size() > 0) {
                if ("conferenceCall".equals(item.getCallType())){//多方会话
                    tv_item_connect_call_type.setImageResource(R.mipmap.btn_conference_call_main_type);
                    // Example: a record with three members gets the title 电话会议 (3人).
                    tv_item_connect_call_name.setText("电话会议"+" ("+item.getContacts().size()+"人"+")");
                    String names = "";
                    // Each member's name comes from its contact name, else a database lookup by
                    // number, else the number itself, and names are joined with "、". Example: a
                    // member named A, an unnamed member whose number is stored for B, and an
                    // unknown 1234 give "A、B、1234".
                    for (int i = 0; i < item.getContacts().size(); i++) {
                        String name;
                        if (StringUtil.isEmpty(item.getContacts().get(i).getContactName())) {
                            name = DBBusiness.getInstance().getNameByPhone(item.getContacts().get(i).getCallNo());
                        } else {
                            name = item.getContacts().get(i).getContactName();
                        }
                        if (StringUtil.isEmpty(name)) {
                            name = item.getContacts().get(i).getCallNo();
                        }
                        if (i == 0) {
                            names = names + name;
                        } else {
                            names = names + "、" + name;
                        }
                    }
                     tv_item_connect_call_desc.setText(names);
                }else if ("contactCall".equals(item.getCallType())){//1对1通话
                    String name = "";
                    // For one-to-one calls the stored contact name wins over the database name.
                    // The number is used only when both are empty, and in that case the
                    // description line is hidden.
                    if (!StringUtil.isEmpty(item.getContacts().get(0).getContactName())) {
                        name = item.getContacts().get(0).getContactName();
                    } else if (!StringUtil.isEmpty(DBBusiness.getInstance().getNameByPhone(item.getContacts().get(0).getCallNo()))) {
                        name = DBBusiness.getInstance().getNameByPhone(item.getContacts().get(0).getCallNo());
                    }
                    if (StringUtil.isEmpty(name) && item.getContacts().get(0) != null
                            && item.getContacts().get(0).getCallNo() != null) {
                        name = item.getContacts().get(0).getCallNo();
                        tv_item_connect_call_desc.setVisibility(View.GONE);
                    }
                    // 客户
                    String customer= item.getContacts().get(0).getCustomerName();
                    // Members of the first CONTACT_TYPES entry show "group|identity" instead of the
                    // customer name.
                    if (AppConfig.CONTACT_TYPES[0].equals(item.getContacts().get(0).getContactType())){
                        customer= item.getContacts().get(0).getGroup()+"|"+item.getContacts().get(0).getIdentity();
                    }

                    tv_item_connect_call_name.setText(name);
                    tv_item_connect_call_type.setImageDrawable(UIUtils.getDrawable(R.drawable.selector_connect_call_main_type));
                    tv_item_connect_call_desc.setText(customer);
                }

                String time = TimeUtils.showDate(item.getCallTime());
                tv_item_connect_call_time.setText(time);
                // The row position is kept on the detail icon for onClick. The fragment itself is
                // the listener, which works because it implements View.OnClickListener.
                img_vi_item_connect_call_detail.setTag(R.integer.connect_call_main_click_tag,position);// 记录位置供详情点击使用
                img_vi_item_connect_call_detail.setOnClickListener((View.OnClickListener) fragment);
            } else {
                // Rows without contacts clear their text, tag and listener, so the icon carries no
                // position for onClick to read.
                tv_item_connect_call_name.setText("");
                tv_item_connect_call_desc.setText("");
                tv_item_connect_call_time.setText("");
                img_vi_item_connect_call_detail.setTag(R.integer.connect_call_main_click_tag, null);
                img_vi_item_connect_call_detail.setOnClickListener(null);
            }
        }
    }

    // item客户点击OnItemClick器
    private class ContactItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * The position indexes contacts directly, which matches the rows because the adapter was
         * given that same list.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 显示动画
            showWaitDialog();
            ContactBean contact=contacts.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("fragment_params", contact);
            bundle.putSerializable("fragment_params_class", ConnectFragment.class);
            BaseFragment replace = FragmentFactory.getInstance().getFragment(ContactDetailFragment.class);
            replace.setArguments(bundle);
            FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(fragment)
                    .replace(R.id.content, replace).commit();
        }
    }

    // item结果点击OnItemClick器
    private class CallItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Taps do nothing while the stored conference flag is true. A conferenceCall row marks the
         * member whose number equals the stored user_phone as moderator, sets
         * sptool_is_start_conference_immediately and opens ConferenceFragment with the members. A
         * contactCall row dials the first contact's number through jingleCall.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String phone;
            Bundle bundle;
            List<ConferenceMember> members;
            BaseFragment conferenceFragment;
            try {
                if (!SPTool.getBoolean("sptool_is_current_in_conference", false)) {
                    // Recorded before dialing so a later CallEvent with code 47004 can find this
                    // row's number.
                    callPosition=position;

                    CallBean callBean = calls.get(position);
                    if ("conferenceCall".equals(callBean.getCallType())){//多方会话
                        for (ConferenceMember member : callBean.getContacts()) {
                            // Only the first member with the user's number is marked, and the loop
                            // stops there.
                            if (member.getCallNo().equals(SPTool.getString("user_phone",""))) {
                                member.setModerator(true);
                                break;
                            }
                        }
                        conferenceFragment = FragmentFactory.getInstance().getFragment(ConferenceFragment.class);

                        bundle = new Bundle();
                        bundle.putSerializable("fragment_params_class", fragment.getClass());
                        members = callBean.getContacts();
                        bundle.putSerializable("fragment_params", (ArrayList<ConferenceMember>) members);


                        SPTool.saveBoolean("sptool_is_start_conference_immediately",true);
                        conferenceFragment.setArguments(bundle);
                        FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(fragment)
                                .replace(R.id.content, conferenceFragment).commit();
                    }else if ("contactCall".equals(callBean.getCallType())){//1对1通话
                            phone = callBean.getContacts().get(0).getCallNo();
                            // 进行拨打
                            PubModuleMethod.getInstance().jingleCall(phone, "");
                            // nameOrPhone is the contact name, or the number when the name is
                            // empty; the CallEvent handler shows it in the dialing popup.
                            nameOrPhone=callBean.getContacts().get(0).getContactName();
                            if (StringUtil.isEmpty(nameOrPhone)){
                                nameOrPhone=callBean.getContacts().get(0).getCallNo();
                            }

                    }
                }


            }catch (Exception e){
                // Any exception from the row, such as a record without contacts, is caught and
                // only printed, so the tap has no further effect.
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取数据
     */
    // 更新数据
    private void updateContactFromNet() {
        // Asks ConnectContactBusiness to load contacts for the owner chosen in the basic filter;
        // onEventMainThread(ContactEvent) reacts to the method name connect_contact_list.
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ConnectContactBusiness.class);
        Object[] params = {"connect_contact_list", Constants.BASIC_OWNER[ownerFilter] };
        business.setParameters(params);
        business.doBusiness();
    }
    private void updateCallFromNet() {
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // Starts the call-record load; onEventMainThread(CallEvent) picks up the method name
        // connect_call_list.
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ConnectCallBusiness.class);
        Object[] params = {"connect_call_list" };
        business.setParameters(params);
        business.doBusiness();
    }

    /**
     * Does nothing without a stored user_phone, so the conference flag then keeps its last stored
     * value.
     */
    private void conferenceCurrent(){
        String userPhone = SPTool.getString("user_phone", "");
        if (!StringUtil.isEmpty(userPhone)) {
            BusinessInterface business= BusinessFactory.getInstance().getBusinessInstance(ConferenceBusiness.class);
            Object[] objects = {"conference_current",userPhone};
            business.setParameters(objects);
            business.doBusiness();
        }

    }




    // db更新
    private void refreshContactFromDB() {
        // Reads contacts with every current filter: the basic owner, the senior owner ids and the
        // three time values. contacts is refilled in place and the distinct first letters are
        // collected in order of appearance for the index bar. The no-data view is then chosen by
        // whether any contact came back.
        ArrayList<ContactBean> letterContacts = RealmBusiness.getInstance()
                .getConnectContact(true, Constants.BASIC_OWNER[ownerFilter], ownerIdFilter, activedTime, updatedTime, createdTime);
        contacts.clear();
        ArrayList<String> letters = new ArrayList<>();
        for (ContactBean letterContact : letterContacts) {
            contacts.add(letterContact);
            // Example: first letters A, A, B, D, D give the index letters A, B, D.
            if (!letters.contains(letterContact.getFirstLetter())) {// 收集不重复的首字母
                letters.add(letterContact.getFirstLetter());
            }
        }
        initIndexView(letters.toArray(new String[letters.size()]));
        if (contacts.size() > 0) {// 列表
            PubModuleMethod.getInstance().fillNoDataView(rl_connect_contact_main, Constants.NO_DATA_TYPE[0]);
        } else {
            PubModuleMethod.getInstance().fillNoDataView(rl_connect_contact_main, Constants.NO_DATA_TYPE[5]);
        }
        contactAdapter.setItems(contacts);
    }

    /**
     * 跳转拨号
     */
    private void goDialing(String value) {
        // This fragment is removed and the dialing page takes its place in R.id.content, as with
        // every other navigation here.
        DialingFragment dialingFragment = (DialingFragment) FragmentFactory.getInstance().getFragment(DialingFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragment_params", value);
        dialingFragment.setArguments(bundle);
        FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(fragment)
                .replace(R.id.content, dialingFragment).commit();
    }
    /**
     * 去除所有选中状态
     */
    private void clearSelection() {
        // Both filter labels lose their highlight, which every filter popup's dismiss listener
        // relies on.
        tv_connect_contact_main_filter_basic.setSelected(false);
        tv_connect_contact_main_filter_senior.setSelected(false);
    }

    /**
     * 更新字母提示
     */
    protected void showLetter(String letter) {
        // Each call schedules its own hide 2000 ms later, and hides scheduled for earlier letters
        // are not cancelled.
        mToast.setText(letter);
        mToast.setVisibility(View.VISIBLE);
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mToast.setVisibility(View.GONE);
            }
        }, 2000);

    }
    /**
     * 设置索引栏高度
     *
     * @param letters
     */
    private void initIndexView(String[] letters) {
        // The bar's height is the letter count × two thirds of the screen height / 27, so it grows
        // with the letters present. Example: a 1920-pixel screen gives 1280, and 5 letters give 5
        // × 1280 / 27 = 237 pixels after integer division.
        ViewGroup.LayoutParams layoutParams = mIndexBar.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        MainActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int height = screenHeight * 2 / 3;
        layoutParams.height = letters.length * height / 27;
        mIndexBar.setLayoutParams(layoutParams);
        mIndexBar.setLETTERS(letters);
    }
    /**
     * Set by a one-to-one row tap and read when the connect_call_call event shows the dialing
     * popup.
     */
    private String nameOrPhone;
}
