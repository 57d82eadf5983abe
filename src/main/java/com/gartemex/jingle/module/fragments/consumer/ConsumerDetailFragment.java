/*
 * Shows one customer's details on three tabbed pages (basic data, contacts, work) under a tab row
 * with an animated cursor. It starts from the ConsumerBean passed in the arguments and from
 * contacts stored in Realm, then sends business requests whose results come back through the
 * onEventMainThread handlers. Those handlers replace consumer, contacts or works and redraw the
 * views, and they build custom-field rows whose per-container counts go into count so
 * clearCustomParentView can remove them later. The title's more button hands mHandler to a
 * PopRightMenu, and the handler's message codes start the create, move, recycle and delete flows.
 * Every navigation removes this fragment and replaces the content container.
 */
package com.gartemex.jingle.module.fragments.consumer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ViewHolderInterface;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.http.BaseCallback;
import com.gartemex.jingle.common.http.SecurityCallBack;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.popmenu.PopRightMenu;
import com.gartemex.jingle.common.utils.LogUtil;
import com.gartemex.jingle.common.utils.ReflectionUtils;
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
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.ConnectContactBusiness;
import com.gartemex.jingle.module.business.imp.ConsumerBusiness;
import com.gartemex.jingle.module.business.imp.WorkBusiness;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.bean.WorkBean;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.event.ConsumerEvent;
import com.gartemex.jingle.module.entity.event.ConsumerPoolEvent;
import com.gartemex.jingle.module.entity.event.ContactEvent;
import com.gartemex.jingle.module.entity.event.WorkEvent;
import com.gartemex.jingle.module.entity.params.WorkParams;
import com.gartemex.jingle.module.entity.realm.ConsumerPoolRealm;
import com.gartemex.jingle.module.entity.realm.ConsumerRealm;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.connection.contact.ContactCreateFragment;
import com.gartemex.jingle.module.fragments.connection.contact.ContactDetailFragment;
import com.gartemex.jingle.module.fragments.work.ConferenceWorkDetailFragment;
import com.gartemex.jingle.module.fragments.work.WorkCreateFragment;
import com.gartemex.jingle.module.fragments.work.WorkDetailFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 客户详情，先加载本地数据，再联网刷新数据
 */
public class ConsumerDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag, used when the cursor animation starts.
     */
    private static final String TAG = "ConsumerDetailFragment";

    /**
     * Holds this fragment so the anonymous handlers, listeners and adapters can pass it to
     * fragment transactions, where a bare this would refer to the inner class.
     */
    private BaseFragment fragment = this;

    @Bind(R.id.rl_connect_contact_detail_basic_basic)
    RelativeLayout rl_connect_contact_detail_basic_basic;

    @Bind(R.id.rl_connect_contact_detail_basic_connect)
    RelativeLayout rl_connect_contact_detail_basic_connect;

    @Bind(R.id.rl_consumer_detail_basic_other)
    RelativeLayout rl_consumer_detail_basic_other;

    @Bind(R.id.rl_consumer_detail_basic)
    RelativeLayout rl_consumer_detail_basic;

    @Bind(R.id.rl_consumer_detail_contact)
    RelativeLayout rl_consumer_detail_contact;

    @Bind(R.id.rl_consumer_detail_work)
    RelativeLayout rl_consumer_detail_work;

    @Bind(R.id.rl_consumer_detail_opprtunity)
    RelativeLayout rl_consumer_detail_opprtunity;

    /**
     * Found by id in initView rather than bound, and given this fragment as its click listener, so
     * its left and right areas arrive in onClick.
     */
    private CommonTitle mTitle;
    /**
     * A new popup is created on each showMenu call; only the latest one is kept, and onPause
     * dismisses it.
     */
    private PopRightMenu popMenu;
    private String[] menu;
    /**
     * Set to the arguments in initView, but the 6001 handler case and moveConsumer overwrite it
     * with the outgoing bundle, so after those calls it no longer holds this fragment's arguments.
     */
    private Bundle bundle;
    private boolean changed = false;
    /**
     * True when the shown customer comes from the customer pool. It selects the title, the menu
     * entries, the Realm class used for the scanned-time update, and the request names for detail,
     * delete and pool operations.
     */
    private boolean tab = false;

    @Bind(R.id.img_vi_consumer_detail_title_cursor)
    ImageView img_vi_consumer_detail_title_cursor;     //游标移动图

    @Bind(R.id.tv_consumer_detail_principal_value)
    TextView tv_consumer_detail_principal_value;       //负责人

    @Bind(R.id.tv_consumer_detail_conpany)
    TextView tv_consumer_detail_conpany;    //公司名称

    @Bind(R.id.rg_consumer_detail_titles)
    RadioGroup rg_consumer_detail_titles;

    @Bind(R.id.rb_consumer_detail_title_basic)
    RadioButton rb_consumer_detail_title_basic;

    @Bind(R.id.tv_connect_contact_detail_basic_consumer_name)
    TextView tv_connect_contact_detail_basic_consumer_name;         //首要联系人名字

    @Bind(R.id.tv_consumer_detail_basic_phone)
    TextView tv_consumer_detail_basic_phone;                        //手机

    @Bind(R.id.tv_consumer_detail_basic_consumer_position)
    TextView tv_consumer_detail_basic_consumer_position;                        //职位

    @Bind(R.id.tv_consumer_detail_basic_basic_industry)
    TextView tv_consumer_detail_basic_basic_industry;                        //行业类别

    @Bind(R.id.tv_consumer_detail_basic_basic_industry_value)
    TextView tv_consumer_detail_basic_basic_industry_value;                        //行业类别值

    @Bind(R.id.tv_consumer_detail_basic_basic_source_value)
    TextView tv_consumer_detail_basic_basic_source_value;                    //来源

    @Bind(R.id.tv_consumer_detail_basic_basic_other_remark_value)
    TextView tv_consumer_detail_basic_basic_other_remark_value;               //其他备注

    @Bind(R.id.tv_consumer_detail_basic_connect_area_value)
    TextView tv_consumer_detail_basic_connect_area_value;                 //省市区

    @Bind(R.id.tv_consumer_detail_basic_connect_addr_value)
    TextView tv_consumer_detail_basic_connect_addr_value;                //地址

    @Bind(R.id.tv_consumer_detail_level)
    TextView tv_consumer_detail_level;                                   //客户级别

    @Bind(R.id.tv_consumer_detail_time)
    TextView tv_consumer_detail_time;                                 //激活时间

    @Bind(R.id.lv_consumer_detail_contact_list)
    ListView lv_consumer_detail_contact_list;

    @Bind(R.id.rb_consumer_detail_title_contact)
    RadioButton rb_consumer_detail_title_contact;

    @Bind(R.id.rb_consumer_detail_title_work)
    RadioButton rb_consumer_detail_title_work;

    @Bind(R.id.lv_consumer_detail_work_list)
    ListView lv_consumer_detail_work_list;

    @Bind(R.id.ll_consumer_detail_basic)
    LinearLayout ll_consumer_detail_basic;

    @Bind(R.id.ll_consumer_detail_connect)
    LinearLayout ll_consumer_detail_connect;

    @Bind(R.id.ll_consumer_detail_other)
    LinearLayout ll_consumer_detail_other;

    @Bind(R.id.rl_connect_contact_detail_basic_other_name)
    RelativeLayout rl_connect_contact_detail_basic_other_name;

    /**
     * Built on the first delete request and then reused, so later selections only show or dismiss
     * the same dialog.
     */
    private AlertDialog alertDialog = null;

    /**
     * Receives menu selections, since showMenu passes this handler to PopRightMenu. Each case
     * either navigates to another fragment or starts a request whose result comes back through an
     * event handler below.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6001: {//新增联系人
                    // The new fragment is kept in replace, and the bundle field is reused, so this
                    // case changes both shared fields. It passes this fragment's class, the
                    // consumer and the pool flag.
                    replace = FragmentFactory.getInstance().getFragment(ContactCreateFragment.class);
                    bundle = new Bundle();
                    bundle.putSerializable("fragment_params_sec", fragment.getClass());
                    bundle.putSerializable("fragment_params", consumer);
                    bundle.putBoolean("fragment_params_consumer", tab);
                    replace.setArguments(bundle);
                    FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
                    break;
                }
                case 6002: {//新增工作
                    // Opens the work creation fragment with the consumer and this class. A local
                    // bundle is used here, so the bundle field is left unchanged.
                    BaseFragment createWork = FragmentFactory.getInstance().getFragment(WorkCreateFragment.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fragment_logo", true);
                    bundle.putSerializable("fragment_params", consumer);
                    bundle.putSerializable("fragment_params_class", ConsumerDetailFragment.class);
                    createWork.setArguments(bundle);
                    FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(fragment).replace(R.id.content, createWork).commit();
                    break;
                }
                // Only shows a short toast and changes no state.
                case 6003:
                    ToastUtil.makeShortText(Utils.getContext(), "功能在完善中，敬请期待");
                    break;
                // The same menu code means different actions: for a pool customer it sends a pool
                // operation with code 0; for a normal customer it opens the staff picker through
                // moveConsumer.
                case 6004:
                    if (tab) {
                        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ConsumerBusiness.class);
                        // Parameters in order: request name, operation code 0, customer id, and
                        // the current user id read from SPTool (empty if unset). A success result
                        // comes back as ConsumerEvent operation 0.
                        Object[] params = {"consumer_pool_operate", 0, consumer.getId(), SPTool.getString("user_id", "")};
                        business.setParameters(params);
                        business.doBusiness();
                    } else {
                        moveConsumer();
                    }
                    break;
                // Reversed from 6004: a pool customer is moved through the staff picker, and a
                // normal customer is recycled with operation code 3.
                case 6005:
                    if (tab) {
                        moveConsumer();
                    } else {
                        recycleConsumer(3);//回收客户请求
                    }
                    break;
                case 6006://删除客户
                    if (alertDialog == null) {
                        alertDialog = new AlertDialog.Builder(getActivity()).setCancelable(true).setTitle("确认").setMessage("是否确认删除该客户").setPositiveButton("确认",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The wait dialog is shown, then the status is set to "1"
                                        // on the in-memory bean before the delete request is sent.
                                        // Nothing is sent when consumer is null.
                                        showWaitDialog();
                                        if (consumer != null) {
                                            consumer.setStatus("1");
                                            removeConsumer(consumer);
                                        }
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                        alertDialog.setCanceledOnTouchOutside(true);
                    }
                    // Choosing delete again while the dialog is open closes it instead of stacking
                    // a second one.
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    } else {
                        alertDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both adapters are created once in initData, with a fallback in initConsumerGlobalView. After
     * that, only their item lists are swapped through setItems.
     */
    private BaseListAdapter<ContactBean> contactAdapter;
    private BaseListAdapter<WorkBean> workAdapter;

    /**
     * Loaded from Realm by customer id and replaced after contact events. The contact list click
     * handler and ContactAdapter index into it by position, so it must be the list the adapter
     * currently shows.
     */
    private ArrayList<ContactBean> contacts;

    /**
     * Comes from the arguments at first, then is replaced by the bean converted from each
     * successful detail response, so later requests and actions use the server copy.
     */
    private ConsumerBean consumer;
    /**
     * Starts as an empty list, because the adapter needs a list before any WorkEvent arrives;
     * refreshWorkFromDB later replaces it with the database result.
     */
    private ArrayList<WorkBean> works;

    /**
     * Records the time at which the page opens; initData stores it as the customer's scanned time.
     */
    @Override
    protected void initTitle() {
        new TitleManageUtil(MainActivity.instance, 8);
        millis = System.currentTimeMillis();
        setRoot(false);
    }

    /**
     * Inflates the layout, reads the customer and pool flag from the arguments, and titles the
     * page according to the pool flag. initData reads the same arguments again, because it also
     * runs on later resumes without initView.
     */
    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_consumer_detail);
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_connect_contact_detail);
        bundle = getArguments();
        if (bundle != null) {
            if (getArguments().getSerializable("fragment_params") != null) {
                if (getArguments().getSerializable("fragment_params") instanceof ConsumerBean) {
                    consumer = (ConsumerBean) getArguments().getSerializable("fragment_params");
                }
            }
            if (getArguments().getSerializable("fragment_params_consumer") != null) {
                // putBoolean stores a boxed Boolean, so getSerializable returns it and the cast
                // unboxes it to the primitive.
                tab = (boolean) getArguments().getSerializable("fragment_params_consumer");
            }
        }
        if (tab) {
            mTitle.initTitle(R.string.consumer_pool_detail, R.drawable.selector_pub_title_back, R.drawable.selector_pub_title_more, this);
        } else {
            mTitle.initTitle(R.string.consumer_detail, R.drawable.selector_pub_title_back, R.drawable.selector_pub_title_more, this);
        }
    }

    /**
     * Runs on the first setup and, via onResume, again on later resumes. It sends the back key
     * through goBack, drives tab switching through the cursor listener, and opens a contact's
     * detail when a row is tapped.
     */
    @Override
    protected void initListener() {
        ((MainActivity) MainActivity.instance).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });//点击切换按钮
        CursorOnCheckedChangeListener onCheckedChangeListener = new CursorOnCheckedChangeListener();
        rg_consumer_detail_titles.setOnCheckedChangeListener(onCheckedChangeListener);

        lv_consumer_detail_contact_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                BaseFragment contactDetail = FragmentFactory.getInstance().getFragment(ContactDetailFragment.class);
                Bundle bundle = new Bundle();
                // The tapped position indexes contacts directly, which relies on the adapter
                // having been given that same list.
                bundle.putSerializable("fragment_params", (Serializable) contacts.get(position));
                bundle.putSerializable("fragment_params_class", ConsumerDetailFragment.class);
                contactDetail.setArguments(bundle);
                FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(fragment).replace(R.id.content, contactDetail).commit();
            }
        });
    }

    /**
     * Sets up everything that does not depend on the network: screen metrics, one-time measurement
     * of the industry row, menu labels, the back target, the scanned-time update in Realm, the
     * contacts from Realm, the two adapters, and the first fill of the views. It needs the
     * fragment_params argument to hold a ConsumerBean, because consumer is dereferenced
     * throughout.
     */
    @Override
    protected void initData() {
        //初始化屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stored for initCursorLocation, which divides it into three tab slots.
        screenWidth = dm.widthPixels;
        location = new int[2];

        // Widths and window position are only known after layout, so they are captured in a
        // pre-draw callback rather than here.
        final ViewTreeObserver vto = tv_consumer_detail_basic_basic_industry_value.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // hasMeasured limits the capture to the first pre-draw. The listener stays
                // registered and returns true on every frame so drawing is never cancelled.
                if (!hasMeasured) {
                    keyWidth = tv_consumer_detail_basic_basic_industry.getWidth();
                    valueWidth = tv_consumer_detail_basic_basic_industry_value.getWidth();
                    tv_consumer_detail_basic_basic_industry_value.getLocationInWindow(location);
                    // A zero x position leaves margin at its previous value, which is 160dp at
                    // first. keyWidth, valueWidth and margin later position the custom-field rows.
                    if (location[0] != 0) {
                        margin = location[0];
                    }
                    hasMeasured = true;
                }
                return true;
            }
        });

        menu = getResources().getStringArray(R.array.consumer_menu_list);
        menuPool = getResources().getStringArray(R.array.consumer_menu_pool_list);

        if (bundle != null) {
            if (getArguments().getSerializable("fragment_params") != null) {
                if (getArguments().getSerializable("fragment_params") instanceof ConsumerBean) {
                    consumer = (ConsumerBean) getArguments().getSerializable("fragment_params");

                }
            }

            // The fragment that opened this page becomes the back target, unless it was one of the
            // two work detail fragments. In that case replaceClazz keeps its earlier value, and
            // goBack falls back to ConsumerFragment when that value is null.
            Serializable serializable = bundle.getSerializable("fragment_params_sec");
            if (serializable != null) {
                if (!serializable.equals(WorkDetailFragment.class) && !serializable.equals(ConferenceWorkDetailFragment.class)) {
                    replaceClazz = (Class) serializable;
                }
            }
            if (getArguments().getSerializable("fragment_params_consumer") != null) {
                tab = (boolean) getArguments().getSerializable("fragment_params_consumer");
            }
        }
        // The bean is converted to the Realm class matching its source (pool or normal customer)
        // before the scanned time is written, so the update goes to the right table.
        if (tab) {
            mTitle.initTitle(R.string.consumer_pool_detail, R.drawable.selector_pub_title_back, R.drawable.selector_pub_title_more, this);
            consumer.setScannedAt(millis);
            RealmBusiness.getInstance().updateScannedConsumer((ConsumerPoolRealm) ReflectionUtils.realmToBean(consumer, ConsumerPoolRealm.class));
        } else {
            mTitle.initTitle(R.string.consumer_detail, R.drawable.selector_pub_title_back, R.drawable.selector_pub_title_more, this);
            consumer.setScannedAt(millis);
            RealmBusiness.getInstance().updateScannedConsumer((ConsumerRealm) ReflectionUtils.realmToBean(consumer, ConsumerRealm.class));
        }
        contacts = (ArrayList<ContactBean>) RealmBusiness.getInstance().getConnectContactByConsumer(consumer.getId());
        // initData runs again on later resumes; these null checks keep the adapters created the
        // first time, and the contact adapter keeps the list it was first built with until
        // setItems replaces it.
        if (contactAdapter == null) {
            contactAdapter = new BaseListAdapter<ContactBean>(Utils.getContext(), R.layout.listitem_consumer_list, new ContactAdapter(), contacts);
            lv_consumer_detail_contact_list.setAdapter(contactAdapter);
        }
        if (workAdapter == null) {
            if (works == null) {
                works = new ArrayList<WorkBean>();
            }
            workAdapter = new BaseListAdapter<WorkBean>(Utils.getContext(), R.layout.listitem_work_main_firm, new WorkAdapter(), works);
            lv_consumer_detail_work_list.setAdapter(workAdapter);
        }

        // The tab labels and page visibility are set before the basic fields are filled; initpage
        // already ends by calling initConsumerGlobalView, so the basic fields are written twice
        // here.
        initConsumerBasicData(consumer);
        initConsumerGlobalView(consumer);


    }

    /**
     * Each resume returns to the basic tab, lays out the cursor, re-runs setup on later resumes,
     * and then asks the network for a fresh customer and contact list.
     */
    @Override
    public void onResume() {
        super.onResume();
        // clearCheck fires the listener with no selection, which hits its default case and
        // returns. The following check fires it for the basic tab even when that tab was already
        // checked, so the cursor and page are always reset.
        rg_consumer_detail_titles.clearCheck();
        rg_consumer_detail_titles.check(R.id.rb_consumer_detail_title_basic);

        initpage();
        initCursorLocation();
        // isFirstInit comes from BaseFragment. On later resumes the custom rows are removed before
        // initData rebuilds the views; on the first resume only margin is read again from the now
        // laid-out industry value.
        if (!isFirstInit) {
            initListener();
            clearCustomParentView();
            initData();
        } else {
            isFirstInit = false;
            int[] location = new int[2];
            tv_consumer_detail_basic_basic_industry_value.getLocationInWindow(location);
            if (location[0] != 0) {
                margin = location[0];
            }
        }
        // The results arrive in the ConsumerEvent or ConsumerPoolEvent handler and in the
        // ContactEvent handler, which redraw the page.
        updateConsumerFromNet(consumer.getId());
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ConnectContactBusiness.class);
        Object[] params = {"connect_contact_list", Constants.BASIC_OWNER[0]};
        business.setParameters(params);
        business.doBusiness();
    }

    /**
     * Dismisses any open menu so it does not outlive the visible page.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (popMenu != null) {
            popMenu.dismiss();
        }
    }

    /**
     * 清除动态生成的View
     */
    private void clearCustomParentView() {
        if (count == null) {
            count = new int[]{0, 0, 0};
        }
        // Any exception is only printed. If it happens before the reset, count keeps its old
        // values.
        try {
            if (ll_consumer_detail_basic == null) {
                ll_consumer_detail_basic = (LinearLayout) rootView.findViewById(R.id.ll_consumer_detail_basic);
            }
            if (ll_consumer_detail_connect == null) {
                ll_consumer_detail_connect = (LinearLayout) rootView.findViewById(R.id.ll_consumer_detail_connect);
            }
            if (ll_consumer_detail_other == null) {
                ll_consumer_detail_other = (LinearLayout) rootView.findViewById(R.id.ll_consumer_detail_other);
            }
            ll_consumer_detail_basic.removeViews(0, count[0]);
            ll_consumer_detail_connect.removeViews(0, count[1]);
            ll_consumer_detail_other.removeViews(0, count[2]);

            count[2] = count[1] = count[0] = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户基本数据
     */
    private void initConsumerBasicData(ConsumerBean consumer) {
        initCursorData(consumer);
        initpage();
    }

    /**
     * 相关TAB中的基本数据
     *
     * @param consumer
     */
    private void initCursorData(ConsumerBean consumer) {
        rb_consumer_detail_title_contact.setText("联系人(" + consumer.getLinkmanCount() + ")");
        rb_consumer_detail_title_work.setText("工作(" + consumer.getWorkCount() + ")");
    }

    /**
     * 切换页面，只显示当前页
     */
    private void initpage() {
        try {
            if (rl_consumer_detail_basic == null) {
                rl_consumer_detail_basic = (RelativeLayout) rootView.findViewById(R.id.rl_consumer_detail_basic);
            }
            if (rl_consumer_detail_contact == null) {
                rl_consumer_detail_contact = (RelativeLayout) rootView.findViewById(R.id.rl_consumer_detail_contact);
            }
            if (rl_consumer_detail_work == null) {
                rl_consumer_detail_work = (RelativeLayout) rootView.findViewById(R.id.rl_consumer_detail_work);
            }
            if (rl_consumer_detail_opprtunity == null) {
                rl_consumer_detail_opprtunity = (RelativeLayout) rootView.findViewById(R.id.rl_consumer_detail_opprtunity);
            }
            rl_consumer_detail_basic.setVisibility(View.GONE);
            rl_consumer_detail_contact.setVisibility(View.GONE);
            rl_consumer_detail_work.setVisibility(View.GONE);
            rl_consumer_detail_opprtunity.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (currIndex) {
            case 0://基本资料
                rl_consumer_detail_basic.setVisibility(View.VISIBLE);
                break;
            case 1://联系人
                rl_consumer_detail_contact.setVisibility(View.VISIBLE);
                break;
            case 2://工作
                rl_consumer_detail_work.setVisibility(View.VISIBLE);
                updateWorkFromNet();
                break;
            case 3://机会
                rl_consumer_detail_opprtunity.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        initConsumerGlobalView(consumer);
    }

    /**
     * 初始客户的基本信息
     *
     * @param consumerBean
     */
    private void initConsumerGlobalView(ConsumerBean consumerBean) {
        if (currIndex == 0) {
            String consumerName = consumerBean.getName();
            if (StringUtil.isEmpty(consumerName)) {
                consumerName = "";
            }
            // An empty owner name falls back to a placeholder, and an owner id of "0" overrides it
            // with a different placeholder, even when a name is present.
            String staffName = consumerBean.getOwnerName();
            if (StringUtil.isEmpty(staffName)) {
                staffName = "匿名";
            }
            if ("0".equals(consumerBean.getOwnerId())) {
                staffName = "暂无";
            }

            String linkName = consumerBean.getFirstLinkmanName();
            if (StringUtil.isEmpty(linkName)) {
                linkName = "";
            }
            String phone = consumerBean.getFirstLinkmanPhone();
            if (StringUtil.isEmpty(phone)) {
                phone = "";
            }
            String position = consumerBean.getFirstLinkmanJobName();
            String industryName = consumerBean.getIndustryName();
            if (StringUtil.isEmpty(industryName)) {
                industryName = "";
            }
            String source = consumerBean.getSource();
            if (StringUtil.isEmpty(source)) {
                source = "";
            }
            String remark = consumerBean.getRemark();
            if (StringUtil.isEmpty(remark)) {
                remark = "";
            }
            String area = consumerBean.getDistrictName();
            if (StringUtil.isEmpty(area)) {
                area = "";
            }
            String address = consumerBean.getAddress();
            // Unlike the other fields, a missing address shows placeholder text instead of an
            // empty string.
            if (StringUtil.isEmpty(address)) {
                address = "未填写";
            }

            // The activation date is formatted by TimeUtils, and an empty result is shown as
            // blank.
            String activatedAt = TimeUtils.getDateEN(consumerBean.getActivedAt());
            if (StringUtil.isEmpty(activatedAt)) {
                activatedAt = "";
            }

            // Levels 1, 2 and 3 map to the three labels, and any other value shows no label. The
            // text colour is chosen separately from Constants.LEVEL, with a fallback colour for
            // all remaining values.
            String level = "";
            if (consumerBean.getLevel() == 1) {
                level = "重点客户";
            } else if (consumerBean.getLevel() == 2) {
                level = "普通用户";
            } else if (consumerBean.getLevel() == 3) {
                level = "非优先客户";
            }
            tv_consumer_detail_conpany.setText(consumerName);

            tv_connect_contact_detail_basic_consumer_name.setText(linkName);
            tv_consumer_detail_principal_value.setText(staffName);
            tv_consumer_detail_basic_basic_industry_value.setText(industryName);
            tv_consumer_detail_basic_phone.setText(phone);
            tv_consumer_detail_basic_consumer_position.setText(position);
            tv_consumer_detail_basic_basic_source_value.setText(source);
            // The remark view is hidden when there is no remark, rather than shown empty.
            if (!StringUtil.isEmpty(remark)) {
                tv_consumer_detail_basic_basic_other_remark_value.setVisibility(View.VISIBLE);
                tv_consumer_detail_basic_basic_other_remark_value.setText(remark);
            } else {
                tv_consumer_detail_basic_basic_other_remark_value.setVisibility(View.GONE);
            }
            tv_consumer_detail_basic_connect_area_value.setText(area);
            tv_consumer_detail_basic_connect_addr_value.setText(address);
            if (consumerBean.getLevel() == Constants.LEVEL[1]) {
                tv_consumer_detail_level.setTextColor(UIUtils.getColor(R.color.color_e57c72));
            } else if(consumerBean.getLevel() == Constants.LEVEL[2]){
                tv_consumer_detail_level.setTextColor(UIUtils.getColor(R.color.color_34b3e8));
            }else{
                tv_consumer_detail_level.setTextColor(UIUtils.getColor(R.color.color_43bc84));
            }
            tv_consumer_detail_level.setText(level);
            tv_consumer_detail_time.setText(activatedAt);
        } else if (currIndex == 1) {
            if (contactAdapter == null) {
                contactAdapter = new BaseListAdapter<ContactBean>(Utils.getContext(), R.layout.listitem_consumer_list, new ContactAdapter(), contacts);
                lv_consumer_detail_contact_list.setAdapter(contactAdapter);
            }
            if (workAdapter == null) {
                workAdapter = new BaseListAdapter<WorkBean>(Utils.getContext(), R.layout.listitem_work_main_firm, new WorkAdapter(), works);
                lv_consumer_detail_work_list.setAdapter(workAdapter);
            }
            contactAdapter.setItems(contacts);
        }
    }

    /**
     * 返回
     */
    private void goBack() {
        if (replaceClazz == null || fragment.getClass().equals(replaceClazz)) {
            replaceClazz = ConsumerFragment.class;
        }
        BaseFragment replaceFragment = FragmentFactory.getInstance().getFragment(replaceClazz);
        if (ConsumerSearchFragment.class.equals(replaceClazz)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("fragment_params", ConsumerDetailFragment.class);
            bundle.putSerializable("fragment_params_sec", ConsumerFragment.class);
            replaceFragment.setArguments(bundle);

        }
        FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(fragment).replace(R.id.content, replaceFragment).commit();
    }

    /**
     * margin starts at 160dp and is overwritten by the measured x position of the industry value.
     * keyWidth and valueWidth are set by the pre-draw listener; all three are passed on to size
     * the custom-field rows.
     */
    private int margin = UIUtils.dip2px(160);
    private int keyWidth;
    private int valueWidth;
    private boolean hasMeasured;
    private int[] location;

    /**
     * 游标初始化
     */
    private void initCursorLocation() {

        cursorWidth = screenWidth / 3;
        RelativeLayout.LayoutParams cursorParams = (RelativeLayout.LayoutParams) img_vi_consumer_detail_title_cursor.getLayoutParams();
        cursorParams.width = cursorWidth;
        img_vi_consumer_detail_title_cursor.setLayoutParams(cursorParams);
        offset = (screenWidth / 3 - cursorWidth) / 2;
        matrix = new Matrix();
        matrix.postTranslate(offset, 0.0F);
        img_vi_consumer_detail_title_cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * one, two and three are the cursor's x positions for tabs 1, 2 and 3; they are recomputed on
     * each check change.
     */
    private Matrix matrix;
    private int cursorWidth;
    private int one;
    private int two;
    private int three;
    private int offset;
    private int screenWidth;
    Animation animation = null;
    /**
     * Index of the page shown, read by initpage and initConsumerGlobalView and changed only by the
     * cursor listener.
     */
    private int currIndex = 0;

    /**
     * Animates the cursor from the current tab's position to the new one, then updates currIndex
     * and shows the matching page. With a 1080px screen and offset 0, one is 0 * 2 + 360 = 360 and
     * two is 720, so moving from contacts to work slides the cursor from x 360 to x 720.
     */
    private class CursorOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            one = offset * 2 + cursorWidth;// 页卡1 -> 页卡2 偏移量
            two = one * 2;// 页卡1 -> 页卡3 偏移量
            three = one * 3;//页卡1->页卡4 偏移量
            switch (checkedId) {
                case R.id.rb_consumer_detail_title_basic:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    } else if (currIndex == 3) {
                        animation = new TranslateAnimation(three, 0, 0, 0);
                    } else {
                        animation = new TranslateAnimation(0, 0, 0, 0);
                    }
                    currIndex = 0;
                    break;
                case R.id.rb_consumer_detail_title_contact:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    } else if (currIndex == 3) {
                        animation = new TranslateAnimation(three, one, 0, 0);
                    } else {
                        animation = new TranslateAnimation(0, 0, 0, 0);
                    }
                    currIndex = 1;
                    break;
                case R.id.rb_consumer_detail_title_work:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    } else if (currIndex == 3) {
                        animation = new TranslateAnimation(three, two, 0, 0);
                    }
                    currIndex = 2;
                    break;
                default:
                    return;
            }
            // currIndex is already updated here, so initpage shows the newly chosen page before
            // the animation starts.
            initpage();
            animation.setFillAfter(true);// True:图片停在动画结束位置
            // Each move lasts 300 ms.
            animation.setDuration(300L);
            img_vi_consumer_detail_title_cursor.startAnimation(animation);
            LogUtil.i(TAG, animation.getStartOffset() + "::" + animation.getFillAfter());
        }
    }

    /**
     * Opens the detail for the tapped work item. Items of WORK_TYPE[4] go to the conference detail
     * fragment and all other types go to the plain work detail fragment. The fragment's class is
     * passed as the return target; the work detail classes are then excluded from replaceClazz in
     * initData.
     */
    @OnItemClick(R.id.lv_consumer_detail_work_list)
    void workDetail(AdapterView<?> adapterView, View view, int position, long l) {
        WorkBean workBean = works.get(position);
        BaseFragment workDetail;
        if (Constants.WORK_TYPE[4] == workBean.getWorkType()) {
            workDetail = FragmentFactory.getInstance().getFragment(ConferenceWorkDetailFragment.class);
        } else {
            workDetail = FragmentFactory.getInstance().getFragment(WorkDetailFragment.class);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params", workBean);
        bundle.putSerializable("fragment_params_class", fragment.getClass());
        workDetail.setArguments(bundle);
        FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(fragment).replace(R.id.content, workDetail).commit();
    }


    private String[] menuPool;
    private BaseFragment replace;
    private long millis;

    /**
     * Handles the title bar areas registered in initView: the left area goes back and the right
     * area opens the menu.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_leftLayout:
                goBack();
                break;
            case R.id.title_rightLayout:
                showMenu(view);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new popup on each tap, with the pool labels at 100dp width or the normal labels at
     * 110dp. The popup is given mHandler, whose message codes carry out the chosen action.
     */
    private void showMenu(View view) {
        if (tab) {   //潜在客户
            popMenu = new PopRightMenu(R.drawable.menu_xiala_bg, R.layout.itemlist_pop_menu, Utils.dip2px(Utils.getContext(), 100), mHandler, view, false);
            popMenu.setContacts(menuPool);
        } else {    //普通客户
            popMenu = new PopRightMenu(R.drawable.menu_xiala_bg, R.layout.itemlist_pop_menu, Utils.dip2px(Utils.getContext(), 110), mHandler, view, false);
            popMenu.setContacts(menu);
        }
        popMenu.showPopup(view);
    }

    private Class replaceClazz;

    /**
     * Stores the first linkman's name, or the phone when the name is empty, for the dialing popup
     * shown by the CallEvent handler, then starts the call with the first linkman's phone and id.
     */
    @OnClick(R.id.img_vi_consumer_detail_btn_call)
    void call(View view) {
        nameOrPhone = consumer.getFirstLinkmanName();
        if (StringUtil.isEmpty(nameOrPhone)) {
            nameOrPhone = consumer.getFirstLinkmanPhone();
        }
        PubModuleMethod.getInstance().jingleCall(consumer.getFirstLinkmanPhone(), consumer.getFirstLinkmanId());

    }

    /**
     * Opens the edit fragment with the consumer, this class as the return target, and the pool
     * flag.
     */
    @OnClick(R.id.rl_connect_contact_detail_edit)
    void edit(View view) {
        BaseFragment consumerEdit = FragmentFactory.getInstance().getFragment(ConsumerEditFragment.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params", consumer);
        bundle.putSerializable("fragment_params_sec", getClass());
        bundle.putBoolean("fragment_params_consumer", tab);
        consumerEdit.setArguments(bundle);
        FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(fragment).replace(R.id.content, consumerEdit).commit();
    }

    private String nameOrPhone;

    /**
     * Opens the staff picker with the consumer and this class. It passes operation 1 for a pool
     * customer and 2 for a normal one, and overwrites the shared replace and bundle fields.
     */
    private void moveConsumer() {
        replace = FragmentFactory.getInstance().getFragment(StaffSearchFragment.class);
        bundle = new Bundle();
        bundle.putSerializable("fragment_params", consumer);
        bundle.putSerializable("fragment_params_sec", fragment.getClass());
        if (tab) {
            bundle.putSerializable("fragment_params_operate", 1);
        } else {
            bundle.putSerializable("fragment_params_operate", 2);
        }
        bundle.putBoolean("fragment_params_consumer", tab);
        replace.setArguments(bundle);
        FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
    }

    /**
     * 回收操作
     */
    private void recycleConsumer(int code) {
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ConsumerBusiness.class);
        Object[] params = {"consumer_pool_operate", code, consumer.getId(), consumer.getOwnerId()};
        business.setParameters(params);
        business.doBusiness();
    }

    /**
     * 删除客户
     */
    private void removeConsumer(ConsumerBean consumer) {
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ConsumerBusiness.class);
        Object[] params;
        if (tab) {
            params = new Object[]{"consumer_pool_delete", consumer};
        } else {
            params = new Object[]{"consumer_delete", consumer};
        }
        business.setParameters(params);
        business.doBusiness();
    }

    /**
     * 联网获取客户
     *
     * @param consumerId
     */
    private void updateConsumerFromNet(String consumerId) {
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ConsumerBusiness.class);
        Object[] params;
        if (tab) {
            params = new Object[]{"consumer_pool_detail", consumerId};
        } else {
            params = new Object[]{"consumer_detail", consumer};
        }
        business.setParameters(params);
        business.doBusiness();
    }

    /**
     * 联网刷新工作
     */
    private void updateWorkFromNet() {
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(WorkBusiness.class);
        WorkParams workParams = new WorkParams(Constants.WORK_LIST_OWNER[1]);
        workParams.setRange(Constants.BASIC_OWNER[1]);
        workParams.setCustomerId(consumer.getId());
        Object[] params = {"work_list", workParams};
        business.setParameters(params);
        business.doBusiness();
    }

    /**
     * 查询本客户的工作
     */
    private void refreshWorkFromDB() {
        works = DBBusiness.getInstance().getWorksByConsumer(consumer.getId());
        if (works.size() > 0) {
            PubModuleMethod.getInstance().fillNoDataView(rl_consumer_detail_work, Constants.NO_DATA_TYPE[0]);
        } else {
            PubModuleMethod.getInstance().fillNoDataView(rl_consumer_detail_work, Constants.NO_DATA_TYPE[4]);
        }
        workAdapter.setItems(works);
    }

    /**
     * Handles ConsumerEvent results for the detail request, contact detail failures, pool
     * operations, and normal deletes.
     */
    public void onEventMainThread(ConsumerEvent event) {
        if ("consumer_detail".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                if (event.getConsumer() != null) {//后台查询成功
                    // The server copy replaces consumer before the views, tab counts and custom
                    // rows are rebuilt from it.
                    consumer = (ConsumerBean) ReflectionUtils.realmToBean(event.getConsumer(), ConsumerBean.class);
                    initConsumerGlobalView(consumer);
                    initCursorData(consumer);

                    // Custom-field rows are built only when the server bean carries custom data.
                    // The returned counts are kept so clearCustomParentView can remove exactly
                    // these rows before the next rebuild.
                    if (consumer.getCustomData() != null) {
                        consumer.getCustomData();
                        ArrayList<CustomData> gridDatas = RealmBusiness.getInstance().getModuleCustomData(Constants.HEART_MODULE[3]);

                        // The basic and connect rows start 90dp down. The other rows start below
                        // the name row: its measured height plus 50dp.
                        int basicTop = UIUtils.dip2px(90);
                        int connectTop = UIUtils.dip2px(90);
                        int otherTop = rl_connect_contact_detail_basic_other_name.getHeight() + UIUtils.dip2px(50);

                        count = PubModuleMethod.getInstance().refreshContactDBCustomData(AppConfig.ENABLE_FLAGS[1], getActivity(), fragment, basicTop,
                                connectTop, otherTop, 30, margin, keyWidth, valueWidth, consumer, gridDatas, null,
                                ll_consumer_detail_basic, ll_consumer_detail_connect, ll_consumer_detail_other);
                    }
                }
            }
        } else if (event.getCode() == -1 && "connect_contact_detail".equals(event.getMethod())) {
            // A failed contact detail request only redraws the current page from the consumer
            // already held.
            initConsumerGlobalView(consumer);
        } else if (event.getCode() == 0 && "consumer_pool_operate".equals(event.getMethod())) {//潜在客户操作
            // Operation codes 0 and 3 are the codes sent by the 6004 handler branch and by
            // recycleConsumer(3). Either success removes the local customer and its contacts, then
            // returns to ConsumerFragment.
            switch (event.getOperate()) {
                case 0:  //对客户操作成功
                    RealmBusiness.getInstance().removePoolConsumer(consumer.getId());
                    RealmBusiness.getInstance().clearInadmissibilityContact(consumer.getId());
                    FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(fragment).replace(R.id.content,
                            FragmentFactory.getInstance().getFragment(ConsumerFragment.class)).commit();
                    break;
                case 3://回收成功
                    ToastUtil.makeShortText(Utils.getContext(), "回收操作成功");
                    RealmBusiness.getInstance().removeConsumer(event.getConsumer().getId());
                    RealmBusiness.getInstance().clearInadmissibilityContact(event.getConsumer().getId());
                    FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(fragment).replace(R.id.content,
                            FragmentFactory.getInstance().getFragment(ConsumerFragment.class)).commit();
                    break;
                default:
                    break;
            }
        } else if ("consumer_delete".equals(event.getMethod())) {
            // Only code 0 and code -1 are handled; other codes show nothing here, though BaseEvent
            // may still show an error toast.
            if (event.getCode() == 0) {
                ToastUtil.makeShortText(Utils.getContext(), "删除客户操作成功");
                RealmBusiness.getInstance().removeConsumer(event.getConsumerBean().getId());
                RealmBusiness.getInstance().clearInadmissibilityContact(event.getConsumerBean().getId());
                FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(fragment).replace(R.id.content,
                        FragmentFactory.getInstance().getFragment(ConsumerFragment.class)).commit();
            } else if (event.getCode() == -1) {
                ToastUtil.makeShortText(Utils.getContext(), "删除操作失败");
            }
        }
    }

    /**
     * Handles pool customer deletes and pool detail responses. Unlike normal deletes, any non-zero
     * delete code shows the failure toast. A detail code of -1 leaves the page through goBack.
     */
    public void onEventMainThread(ConsumerPoolEvent event) {
        if ("consumer_pool_delete".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                ToastUtil.makeShortText(Utils.getContext(), "删除潜在客户操作成功");
                RealmBusiness.getInstance().removePoolConsumer(event.getConsumerPoolBean().getId());
                RealmBusiness.getInstance().clearInadmissibilityContact(event.getConsumerPoolBean().getId());
                FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(fragment).replace(R.id.content,
                        FragmentFactory.getInstance().getFragment(ConsumerFragment.class)).commit();
            } else {
                ToastUtil.makeShortText(Utils.getContext(), "删除操作失败");
            }
        } else if ("consumer_pool_detail".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                if (event.getConsumerPool() != null) {//后台查询成功
                    consumer = (ConsumerBean) ReflectionUtils.realmToBean(event.getConsumerPool(), ConsumerBean.class);
                    initConsumerGlobalView(consumer);
                    initCursorData(consumer);
                    if (consumer.getCustomData() != null) {
                        consumer.getCustomData();
                        ArrayList<CustomData> gridDatas = RealmBusiness.getInstance().getModuleCustomData(Constants.HEART_MODULE[3]);
                        int basicTop = UIUtils.dip2px(90);
                        int connectTop = UIUtils.dip2px(90);
                        int otherTop = rl_connect_contact_detail_basic_other_name.getHeight() + UIUtils.dip2px(50);
                        count = PubModuleMethod.getInstance().refreshContactDBCustomData(AppConfig.ENABLE_FLAGS[1], getActivity(), fragment, basicTop,
                                connectTop, otherTop, 30, margin, keyWidth, valueWidth, consumer, gridDatas, null,
                                ll_consumer_detail_basic, ll_consumer_detail_connect, ll_consumer_detail_other);

                    }
                }
            } else if (event.getCode() == -1) {
                goBack();
            }

        }
    }

    /**
     * Number of custom rows added to the basic, connect and other containers, in that order; set
     * from refreshContactDBCustomData and reset by clearCustomParentView.
     */
    private int[] count;

    /**
     * 拨打电话
     *
     * @param callEvent
     */
    public void onEventMainThread(CallEvent callEvent) {
        if ("connect_call_call".equals(callEvent.getMethod()) && callEvent.getCode() == 0) {
            CallBean call = callEvent.getCallBean();
            PubModuleMethod.getInstance().showDialingPop(consumer.getFirstLinkmanPhone(), tv_consumer_detail_time, call.getCallId(), nameOrPhone);
        }
        // 改用系统拨号
        if (callEvent.getCode() == 47004) {
            String phone = consumer.getFirstLinkmanPhone();
            PubModuleMethod.getInstance().systemCall(getActivity(), phone);
        }
    }

    /**
     * 联系人,首要联系人的操作
     */
    public void onEventMainThread(ContactEvent contactEvent) {
        if ("contact_contact_edit".equals(contactEvent.getMethod())) {
            if (contactEvent.getCode() == 0) {
                ToastUtil.makeShortText(Utils.getContext(), "修改首要联系人成功");
                BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ConnectContactBusiness.class);
                Object[] params = {"connect_contact_list", 0};
                business.setParameters(params);
                business.doBusiness();
                // The custom rows are removed before the customer is fetched again, so the rows
                // rebuilt by the detail response do not stack on the old ones.
                clearCustomParentView();
                updateConsumerFromNet(consumer.getId());
            } else {
                contacts = (ArrayList<ContactBean>) RealmBusiness.getInstance().getConnectContactByConsumer(consumer.getId());
                contactAdapter.setItems(contacts);
            }
        } else if ("connect_contact_list".equals(contactEvent.getMethod())) {
            if (contactEvent.getCode() == 0) {
                contacts = (ArrayList<ContactBean>) RealmBusiness.getInstance().getConnectContactByConsumer(consumer.getId());
                contactAdapter.setItems(contacts);
            }
        }
    }

    /**
     * 获取工作
     */
    public void onEventMainThread(WorkEvent event) {
        refreshWorkFromDB();
    }

    /**
     * Shows the event's description, or a generic error string when it is empty, for codes flagged
     * by either callback class. Code 41100 also leaves the page.
     */
    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        if (BaseCallback.isShowToastError(baseEvent.getCode()) || SecurityCallBack.isCodeError(baseEvent.getCode())) {
            String description = baseEvent.getDescription();
            if (StringUtil.isEmpty(description)) {
                ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_4xx_5xx);
            } else {
                ToastUtil.makeShortText(Utils.getContext(), description);
            }
            if (baseEvent.getCode() == 41100) {
                goBack();
            }
        }
    }

    /**
     * Renders one contact row with a star icon that is selected for the first linkman.
     */
    private class ContactAdapter implements ViewHolderInterface<ContactBean> {

        @Override
        public void transactViewData(BaseListAdapter.ViewHolder viewHolder, ContactBean item, final int position) {
            TextView tv_consumer_item_avatar = viewHolder.findView(R.id.tv_consumer_item_avatar);
            TextView tv_consumer_item_name = viewHolder.findView(R.id.tv_consumer_item_name);
            TextView tv_consumer_item_time = viewHolder.findView(R.id.tv_consumer_item_time);
            ImageView iv_consumer_item_view = viewHolder.findView(R.id.iv_consumer_item_view);
            iv_consumer_item_view.setVisibility(View.VISIBLE);
            if (item.getFirstLinkman()) {
                iv_consumer_item_view.setSelected(true);
            } else {
                iv_consumer_item_view.setSelected(false);
            }
            tv_consumer_item_avatar.setText(item.getFirstLetter());
            tv_consumer_item_name.setText(item.getName());
            tv_consumer_item_time.setText(item.getJobName());
            iv_consumer_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping an unselected star clears the flag on every contact, sets it on the
                    // tapped one, and makes sure its custom data map is not null. It then redraws
                    // the list and sends the edit request; tapping the current first linkman does
                    // nothing.
                    if (!contacts.get(position).getFirstLinkman()) {
                        for (ContactBean contactBean : contacts) {
                            contactBean.setFirstLinkman(false);
                        }
                        contacts.get(position).setFirstLinkman(true);
                        if (contacts.get(position).getCustomData() == null) {
                            contacts.get(position).setCustomData(new HashMap<String, Object>());
                        }
                        contactAdapter.notifyDataSetChanged();
                        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ConnectContactBusiness.class);
                        Object[] params = {"contact_contact_edit", contacts.get(position)};
                        business.setParameters(params);
                        business.doBusiness();
                    }
                }
            });
        }
    }

    /**
     * Renders one work row. The colour bar depends on the work type, and only WORK_TYPE[1] shows a
     * status icon. The other types set the icon resource to 0, clearing any icon left on a
     * recycled row. For a type that matches none of the branches, the owner stays empty and the
     * time stays 0.
     */
    private class WorkAdapter implements ViewHolderInterface<WorkBean> {
        @Override
        public void transactViewData(BaseListAdapter.ViewHolder viewHolder, WorkBean item, int position) {
            ImageView img_vi_item_work_main_firm_type = viewHolder.findView(R.id.img_vi_item_work_main_firm_type);
            TextView tv_item_work_main_firm_title = viewHolder.findView(R.id.tv_item_work_main_firm_title);
            TextView tv_item_work_main_firm_owner = viewHolder.findView(R.id.tv_item_work_main_firm_owner);
            TextView tv_item_work_main_firm_time = viewHolder.findView(R.id.tv_item_work_main_firm_time);
            ImageView img_vi_item_work_main_firm_status = viewHolder.findView(R.id.img_vi_item_work_main_firm_status);
            RelativeLayout rl_item_work = viewHolder.findView(R.id.rl_item_work);
            rl_item_work.setBackgroundResource(com.gartemex.jingle.module.R.color.color_ffffff);
            String title = item.getTitle();

            if (StringUtil.isEmpty(title)) {
                title = "";
            }
            String owner = "";
            long time = 0;
            if (Constants.WORK_TYPE[1] == item.getWorkType()) {
                img_vi_item_work_main_firm_type.setBackgroundColor(getResources().getColor(R.color.color_34b3e8));
                owner = item.getOwnerName();
                time = item.getCreatedAt();

                try {
                    int statusId = 0;
                    if (Constants.WORK_STATUS[0] == item.getWorkStatus()) {
                        statusId = R.mipmap.ic_work_status_doing;
                    } else if (Constants.WORK_STATUS[1] == item.getWorkStatus()) {
                        statusId = R.mipmap.ic_work_status_done;
                    } else if (Constants.WORK_STATUS[2] == item.getWorkStatus()) {
                        statusId = R.mipmap.ic_work_status_expired;
                    }
                    // statusId stays 0 when the status matches none of the three constants, which
                    // clears the icon instead of keeping an earlier one.
                    img_vi_item_work_main_firm_status.setImageResource(statusId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Constants.WORK_TYPE[2] == item.getWorkType() || Constants.WORK_TYPE[3] == item.getWorkType()) {
                img_vi_item_work_main_firm_type.setBackgroundColor(getResources().getColor(R.color.color_f12b04));
                owner = item.getUserName();
                time = item.getCreatedAt();
                try {
                    img_vi_item_work_main_firm_status.setImageResource(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Constants.WORK_TYPE[4] == item.getWorkType()) {
                img_vi_item_work_main_firm_type.setBackgroundColor(getResources().getColor(R.color.color_7cd61b));
                owner = item.getOwnerName();
                time = item.getCreatedAt();
                try {
                    img_vi_item_work_main_firm_status.setImageResource(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (StringUtil.isEmpty(owner)) {
                owner = "";

            }
            // The creation time is formatted by TimeUtils.getShowTime; an unmatched type passes 0.
            String date = TimeUtils.getShowTime(time, false);
            tv_item_work_main_firm_title.setText(title);
            tv_item_work_main_firm_owner.setText(owner);
            tv_item_work_main_firm_time.setText(date);
        }
    }

}
