/*
 * Shows one contact's details on two tabs, basic info and call records, and plays the recordings
 * of those calls. initTitleBar reads the contact from the arguments and sends a detail request
 * through the service locator. Results come back as EventBus events on the main thread:
 * ContactEvent fills the basic views and rebuilds the custom field rows, CallEvent refills
 * callBeans, and some BaseEvent codes lead back. Each call row is drawn by onBind, whose play
 * button routes through onClick to playRecord. The shared AudioPlayer then reports through
 * PlayerCallback, which edits the icon and progress in callBeans and refreshes the adapter.
 * playingIndex, callBeans and addedViewCounts are the state these paths share.
 */
package com.gartemex.jingle.module.fragments.crm.contact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.callback.PopupBuilder;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.AudioPlayer;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.ConnectCall;
import com.gartemex.jingle.module.business.ContactBusiness;
import com.gartemex.jingle.module.business.imp.ConnectCallBusiness;
import com.gartemex.jingle.module.business.imp.LinkmanBusiness;
import com.gartemex.jingle.module.cache.LocalDataStore;
import com.gartemex.jingle.module.call.CustomFieldRows;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.event.ContactEvent;
import com.gartemex.jingle.module.entity.realm.DownloadInfo;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own click listener for both the title icons and every row's play button, and
 * its own row binder for the call list adapter.
 */
public class ContactDetailFragment extends JingleBaseFragment implements View.OnClickListener,
        ListItemBinder<CallBean> {


    @Bind(R.id.ll_connect_detail_basic)
    LinearLayout ll_connect_detail_basic;

    @Bind(R.id.ll_connect_detail_connect)
    LinearLayout ll_connect_detail_connect;

    @Bind(R.id.ll_connect_detail_other)
    LinearLayout ll_connect_detail_other;

    //联系人
    private ContactBean contact;

    @Bind(R.id.tv_connect_contact_detail_title_name)
    TextView tv_connect_contact_detail_title_name;
    @Bind(R.id.tv_connect_contact_detail_title_phone)
    TextView tv_connect_contact_detail_title_phone;

    @Bind(R.id.rl_connect_contact_detail_basic)
    RelativeLayout rl_connect_contact_detail_basic;
    @Bind(R.id.tv_connect_contact_detail_basic_basic_name)
    TextView tv_connect_contact_detail_basic_basic_name;
    /**
     * Its x position in the window becomes leftOffset, the label width given to the custom field
     * rows so they line up with this value.
     */
    @Bind(R.id.tv_connect_contact_detail_basic_basic_name_value)
    TextView tv_connect_contact_detail_basic_basic_name_value;
    @Bind(R.id.tv_connect_contact_detail_basic_basic_job_value)
    TextView tv_connect_contact_detail_basic_basic_job_value;

    @Bind(R.id.tv_connect_contact_detail_basic_connect_wechat_value)
    TextView tv_connect_contact_detail_basic_connect_wechat_value;
    @Bind(R.id.tv_connect_contact_detail_basic_connect_mail_value)
    TextView tv_connect_contact_detail_basic_connect_mail_value;
    @Bind(R.id.tv_connect_contact_detail_basic_connect_address_value)
    TextView tv_connect_contact_detail_basic_connect_address_value;
    @Bind(R.id.tv_connect_contact_detail_basic_connect_other_value)
    TextView tv_connect_contact_detail_basic_connect_other_value;

    @Bind(R.id.tv_connect_contact_detail_basic_basic_other_remark_value)
    TextView tv_connect_contact_detail_basic_basic_other_remark_value;

    @Bind(R.id.rl_connect_contact_detail_call)
    RelativeLayout rl_connect_contact_detail_call;
    /**
     * Backed by callAdapter, whose items are the callBeans list.
     */
    @Bind(R.id.lv_connect_contact_detail_call)
    ListView lv_connect_contact_detail_call;

    //标签
    @Bind(R.id.tv_crm_contact_tab_basic)
    TextView tv_crm_contact_tab_basic;
    @Bind(R.id.tv_crm_contact_tab_call)
    TextView tv_crm_contact_tab_call;
    @Bind(R.id.tv_edit)
    TextView tv_edit;

    /**
     * Becomes visible when a call record result leaves callBeans empty.
     */
    @Bind(R.id.rl_call_record_no_data)
    RelativeLayout rl_call_record_no_data;


    private Bundle args;
    // 通话记录
    private ArrayList<CallBean> callBeans = new ArrayList<>();
    /**
     * Wraps the same callBeans list that the event handler clears and refills in place, so rows
     * and playback callbacks always index one shared list.
     */
    private BaseListAdapter<CallBean> callAdapter;
    // 音频播放类
    private AudioPlayer audioPlayer;
    /**
     * Built in initTitleBar and registered with the player in initListeners.
     */
    private PlayerCallback playerListener;
    // 录音文件路径
    private String recordFileName;
    private File recordFile;
    // 正在播放的Item
    private int playingIndex = -1;
    /**
     * Set by onLoading and started by onBind on any row whose icon is the loading image. It stays
     * null until the first load.
     */
    private Animation iconAnimation;
    // 左边字段距离
    private int leftOffset = ViewUtils.dpToPx(160);
    /**
     * A reused buffer for getLocationInWindow. Index 0 is the window x in pixels, and a 0 is read
     * as not laid out yet, so the 160dp default stays.
     */
    private int[] locationInWindow = new int[2];
    /**
     * Makes the pre-draw listener measure only once, although the listener stays registered and
     * runs before every frame.
     */
    private boolean positionMeasured;
    /**
     * Count of custom field views added to the basic, connect and other containers, in that order.
     * onFinish uses it to remove exactly those views.
     */
    private int[] addedViewCounts;
    /**
     * The page goBack opens. It is null unless the arguments carried a class.
     */
    private Class returnClass;

    @Override
    public void initViews() {
        // The layout brings its own CommonTitle, set up in initData, so the base title bar is
        // hidden.
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = ViewUtils.inflate(R.layout.fragment_connect_contact_detail);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_connect_contact_detail);
        // Back arrow on the left, delete icon on the right, with this fragment as the listener, so
        // both clicks arrive in onClick and are told apart by the title layout ids.
        commonTitle.showLeftAndRightIcons(R.string.connect_contact_detail_title, R.drawable
                        .selector_pub_title_back,
                R.drawable.selector_pub_title_delete, this);
    }

    @Override
    public void initListeners() {


        // Reads audioPlayer and playerListener, which initTitleBar creates, so this relies on
        // initTitleBar having run first.
        audioPlayer.setCallback(playerListener);
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity
                .OnBackPressListener() {
            @Override
            public void onBackPress() {
                // Back presses go through goBack, so the page switch and the cache removal match
                // the title back button.
                goBack();
            }
        });
    }

    @Override
    public void initTitleBar() {
        // The key "fragment_params_class" optionally names the return page, and "fragment_params"
        // carries the ContactBean.
        args = getArguments();
        if (args != null) {
            if (args.getSerializable("fragment_params_class") != null) {
                returnClass = (Class) args.getSerializable("fragment_params_class");
            }
            contact = (ContactBean) getArguments().getSerializable("fragment_params");

            if (contact == null) {
                // Without a contact there is nothing to show, so the fragment navigates back and
                // returns before any request or view setup.
                goBack();
                return;
            }

            if (contact == null) {
                goBack();
                return;
            }
        }
        // 请求联系人详情
        requestContactDetail(contact);
        // 显示basic标签
        tv_crm_contact_tab_basic.setSelected(true);
        rl_connect_contact_detail_basic.setVisibility(View.VISIBLE);
        rl_connect_contact_detail_call.setVisibility(View.GONE);
        // 获取标题文字的左边偏移量
        tv_connect_contact_detail_basic_basic_name.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // On the first frame, the x position of the customer value view is taken as
                // leftOffset. For example, if the view starts at 420px, custom rows get a 420px
                // label width instead of dpToPx(160). Returning true lets the frame draw.
                if (!positionMeasured) {
                    tv_connect_contact_detail_basic_basic_name_value.getLocationInWindow(locationInWindow);
                    if (locationInWindow[0] != 0) {
                        leftOffset = locationInWindow[0];
                    }
                    positionMeasured = true;
                }
                return true;
            }
        });
        tv_crm_contact_tab_basic.setSelected(true);
        rl_connect_contact_detail_basic.setVisibility(View.VISIBLE);
        showBasicTab(contact);
        // Shows the count from the argument bean until the detail event replaces the contact.
        updateCallCount(contact);
        // 初始化音频播放相关类
        audioPlayer = AudioPlayer.getInstance();
        playerListener = new PlayerCallback();
        // Passing this as the binder makes the adapter call onBind for each row of the call list.
        callAdapter = new BaseListAdapter<>(ViewUtils.getContext(), R.layout.listitem_connect_call_detail_new, this, callBeans);
        lv_connect_contact_detail_call.setAdapter(callAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 请求联系人详情
        if (!resumed) {
            // When the base flag resumed is false, the detail is fetched again and the player
            // callback and back listener are registered again. When it is true, the flag is only
            // cleared and the label offset is measured again.
            requestContactDetail(contact);
            initListeners();
        } else {
            resumed = false;
            // 获取标题文字的左边偏移量
            tv_connect_contact_detail_basic_basic_name_value.getLocationInWindow(locationInWindow);
            if (locationInWindow[0] != 0) {
                leftOffset = locationInWindow[0];
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both panels are hidden, and playback is stopped so it does not go on after the fragment
        // is gone. audioPlayer is null if initTitleBar returned early.
        resetTabs();
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    //  更新通话记录的数量
    private void updateCallCount(ContactBean bean) {
        // A zero count gives the plain label, and any other count is added in brackets, for
        // example 5 gives "通话记录(5)".
        tv_crm_contact_tab_call.setText(bean.getRecordCount() == 0 ? "通话记录" :	"通话记录(" + bean.getRecordCount
                () +
                ")");
    }

    /**
     * 显示基本信息标签
     *
     * @param contact 联系人
     */
    private void showBasicTab(ContactBean contact) {
        // Only marks the basic tab. The call tab's selected state is left alone, so callers that
        // switch tabs run resetTabs first.
        tv_crm_contact_tab_basic.setSelected(true);
        rl_connect_contact_detail_basic.setVisibility(View.VISIBLE);
        rl_connect_contact_detail_call.setVisibility(View.GONE);
        if (contact == null) {
            goBack();
        }
    }

    private void fillBasicInfo(ContactBean contact) {
        // Each text is turned into an empty string when empty, so later code can call length() and
        // concatenate without null checks. The contact itself must not be null.
        String name = contact.getName();
        name = StringUtils.isEmpty(name) ? "" : name;
        String owner = contact.getOwnerName();
        owner = StringUtils.isEmpty(owner) ? "" : owner;
        String phone = contact.getPhone();
        phone = StringUtils.isEmpty(phone) ? "" : phone;

        if (name.length() > 18) {
            // Names over 18 characters get a line break after the 18th. For example, a
            // 25-character name shows 18 characters, then a break, then 7.
            name = name.substring(0, 18) + "\n" + name.substring(18);
        }
        tv_connect_contact_detail_title_name.setText(name);
        // The phone number follows a fixed label prefix and shows just the prefix when empty.
        tv_connect_contact_detail_title_phone.setText("电话 :" + phone);

        String customer = contact.getCustomerName();
        customer = StringUtils.isEmpty(customer) ? "" : customer;
        String wechat = contact.getWechat();
        wechat = StringUtils.isEmpty(wechat) ? "" : wechat;
        String mail = contact.getMail();
        mail = StringUtils.isEmpty(mail) ? "" : mail;
        String address = contact.getAddress();
        address = StringUtils.isEmpty(address) ? "" : address;
        String otherPhone = contact.getOtherPhone();
        otherPhone = StringUtils.isEmpty(otherPhone) ? "" : otherPhone;
        String remark = contact.getRemark();
        remark = StringUtils.isEmpty(remark) ? "" : remark;

        tv_connect_contact_detail_basic_basic_name_value.setText(customer);
        tv_connect_contact_detail_basic_basic_job_value.setText("职务 : " + (StringUtils.isEmpty
                (contact.getJobName()) ?
                "暂无" : contact.getJobName()));

        tv_connect_contact_detail_basic_connect_wechat_value.setText(wechat);
        tv_connect_contact_detail_basic_connect_mail_value.setText(mail);
        tv_connect_contact_detail_basic_connect_address_value.setText(address);
        tv_connect_contact_detail_basic_connect_other_value.setText(otherPhone);
        // An empty remark hides its view rather than leaving an empty line.
        if (!StringUtils.isEmpty(remark)) {
            tv_connect_contact_detail_basic_basic_other_remark_value.setVisibility(View.VISIBLE);
            tv_connect_contact_detail_basic_basic_other_remark_value.setText(remark);
        } else {
            tv_connect_contact_detail_basic_basic_other_remark_value.setVisibility(View.GONE);
        }
    }

    // 移除之前添加的自定义字段视图
    private void onFinish() {
        // On the first call nothing has been added yet, so zero counts make every removeViews
        // below a no-op.
        if (addedViewCounts == null) {
            addedViewCounts = new int[] { 0, 0, 0 };
        }
        try {
            // Each container is looked up again from rootView if its field is null, for example
            // after the binder's unbind.
            if (ll_connect_detail_basic == null) {
                ll_connect_detail_basic = (LinearLayout) rootView.findViewById(R.id.ll_connect_detail_basic);
            }
            if (ll_connect_detail_connect == null) {
                ll_connect_detail_connect = (LinearLayout) rootView.findViewById(R.id.ll_connect_detail_connect);
            }
            if (ll_connect_detail_other == null) {
                ll_connect_detail_other = (LinearLayout) rootView.findViewById(R.id.ll_connect_detail_other);
            }
            // removeViews(0, n) drops the first n children of each container, so this relies on
            // the added rows being at the start of each container and leaves the layout's own
            // children after them.
            ll_connect_detail_basic.removeViews(0, addedViewCounts[0]);
            ll_connect_detail_connect.removeViews(0, addedViewCounts[1]);
            ll_connect_detail_other.removeViews(0, addedViewCounts[2]);
            // Reset so a second call with no rebuild in between removes nothing.
            addedViewCounts[0] = addedViewCounts[1] = addedViewCounts[2] = 0;
        } catch (Exception e) {
            // If any step throws, for example because a count is larger than the container's child
            // count, the error is only logged and the counts keep their old values.
            e.printStackTrace();
        }
    }

    /**
     * 显示通话记录标签
     *
     * @param contact 联系人
     */
    private void showCallTab(ContactBean contact) {
        // Only marks the call tab; the basic tab's selection is cleared by the resetTabs call that
        // comes before.
        tv_crm_contact_tab_call.setSelected(true);
        rl_connect_contact_detail_basic.setVisibility(View.GONE);
        rl_connect_contact_detail_call.setVisibility(View.VISIBLE);
        if (contact == null) {
            goBack();
        }else {
            // 3: 暂停中, 保留当前列表
            if (audioPlayer != null && audioPlayer.getState() == 3) {
            } else {
                // 请求通话记录
                requestCallDetail(contact);
            }
        }
    }

    /*************************业务方法***********************************/

    /**
     * 请求联系人详情
     *
     * @param contact 联系人
     */
    private void requestContactDetail(ContactBean contact) {
        // The loading dialog is dismissed by whichever event handler gets the reply. The detail
        // comes back as a ContactEvent with method "connect_contact_detail".
        ensureLoadingDialog();
        ServiceLocator.getInstance().createService(
                LinkmanBusiness.class, ContactBusiness.class).connectContactDetail(contact);
    }

    /**
     * 请求通话记录
     *
     * @param contact 联系人
     */
    private void requestCallDetail(ContactBean contact) {
        ensureLoadingDialog();
        // The records are asked for by phone and contact id and come back as a CallEvent with
        // method "connect_call_detail".
        ServiceLocator.getInstance().createService(
                ConnectCallBusiness.class, ConnectCall.class).connectCallDetail(contact.getPhone()
                , contact
                .getId());
    }

    /*************************View事件**********************************/

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Title
            case R.id.title_leftLayout:
                goBack();
                break;
            case R.id.title_rightLayout:
                confirmDelete();
                break;
            case R.id.img_vi_item_connect_call_detail_operate:
                // onBind tags each row's play button with its list position under this key, so one
                // listener serves every row.
                playRecord((int) view.getTag(R.integer.connect_call_detail_click_tag));
                break;
        }
    }


    @OnClick(R.id.tv_connect_contact_detail_title_name)
    void showName(View view) {
        if (!StringUtils.isEmpty(contact.getName())) {
            PopupBuilder popupWindow = new PopupBuilder.Builder(getActivity()).setOutsideTouchable
                    (true).setText(contact.getName()).build();
            // The y offset of minus (popup height + anchor height) moves the popup from below the
            // name to above it. For example, a 60px name and an 80px popup give -140.
            popupWindow.showAsDropDown(view, 0, -(popupWindow.getHeight() + view.getHeight()),
                    1);
        }
    }

    @OnClick(R.id.tv_crm_contact_tab_basic)
    void showBasic(View v) {
        // Taps on the tab already shown do nothing. The edit label, hidden by the call tab, comes
        // back.
        if (!tv_crm_contact_tab_basic.isSelected()) {
            tv_edit.setVisibility(View.VISIBLE);
            resetTabs();
            showBasicTab(contact);
            // 2: 播放中
            if (audioPlayer != null && audioPlayer.getState() == 2) {
                // Leaving the record tab pauses playback that is running (state 2). Because
                // showCallTab keeps the list while paused (state 3), the paused row keeps its
                // progress on return.
                audioPlayer.pause();
            }
        }
    }

    @OnClick(R.id.tv_crm_contact_tab_call)
    void showCall(View v) {
        if (!tv_crm_contact_tab_call.isSelected()) {
            // Editing is offered only on the basic tab. Playback is not touched when switching to
            // this tab.
            tv_edit.setVisibility(View.GONE);
            resetTabs();
            showCallTab(contact);
        }
    }

    @OnClick(R.id.img_vi_connect_contact_detail_btn_call)
    void callContact(View v) {
        SalesClueManager.getInstance().callPhone(getActivity(), contact.getPhone(), "0");
    }

    @OnClick(R.id.tv_edit)
    void editContact(View v) {
        // Editing needs LEVEL_CODES[2] in the contact's operate permissions; without it only a
        // toast is shown.
        if (!contact.getOperatePermission().contains(AppConfig.LEVEL_CODES[2])) {
            ToastUtils.showShort(AppContext.getContext(), R.string.public_no_operate_permission);
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable("fragment_params", contact);
        // The fragment switch carries the current contact, which is the detail copy once a detail
        // event has arrived.
        switchFragment(ContactEditFragment.class, args, 1);
    }

    /**
     * 确认删除联系人
     */
    private void confirmDelete() {
        // Deleting needs LEVEL_CODES[3] in the operate permissions.
        if (!contact.getOperatePermission().contains(AppConfig.LEVEL_CODES[3])) {
            ToastUtils.showShort(AppContext.getContext(), R.string.public_no_operate_permission);
            return;
        }
        // No dialog is built while the activity is finishing.
        if (!getActivity().isFinishing()) {
            new AlertDialog.Builder(getActivity())
                    .setCancelable(false)
                    .setTitle("确认")
                    .setMessage("是否确认删除该联系人？")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            ensureLoadingDialog();
                            // The status change is made on the shared contact before the delete
                            // call. The reply arrives as a ContactEvent with method
                            // "contact_contact_delete".
                            contact.setStatus(Integer.valueOf(AppConfig.STATUS_CODES[1]));
                            ServiceLocator.getInstance().createService(LinkmanBusiness.class,
                                    ContactBusiness.class).deleteContacts(contact);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /*************************业务回调***********************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContactEvent event) {
        // The dialog is dismissed for every ContactEvent, before the method is checked.
        dismissLoadingDialog();
        if ("connect_contact_detail".equals(event.getMethod())) {
            if (event.getCode() == 0 && event.getContactBean() != null) {
                // The server copy replaces the contact, so the call count, permissions and phone
                // used later all come from it.
                contact = event.getContactBean();
                // 更新通话计数
                updateCallCount(contact);
                showBasicTab(contact);
                // 填充基本信息
                fillBasicInfo(contact);
                // Custom rows are rebuilt only when the contact has custom data; otherwise rows
                // from an earlier event stay.
                if (contact.getCustomData() != null) {

                    // Old rows are removed first, so repeated detail events, such as the request
                    // made again in onResume, do not stack duplicate rows.
                    onFinish();
                    ArrayList<CustomData> customDatas = LocalDataStore.getInstance().getCustomDataByModule(AppConfig
                            .PUSH_MESSAGE_TYPES[5]);
                    try {
                        // The returned per-container counts are what onFinish removes next time.
                        // If building throws, the counts stay as onFinish left them.
                        addedViewCounts = new CustomFieldRows.Builder(getActivity(), this, contact, customDatas,
                                ll_connect_detail_basic, ll_connect_detail_connect, ll_connect_detail_other)
                                .setViewType(AppConfig.ENABLE_FLAGS[1])
                                .setLabelWidth(leftOffset)
                                .build().addFieldViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } else if ("contact_contact_delete".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                // A successful delete leaves the page, and a failure shows the description from
                // the event.
                goBack();
            } else {
                ToastUtils.showShort(ViewUtils.getContext(), event.getDescription());
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallEvent event) {
        dismissLoadingDialog();
        if ("connect_call_detail".equals(event.getMethod())) {
            // The list is cleared before the result is checked, so a failed request shows the
            // empty state instead of old rows.
            callBeans.clear();
            if (event.getCode() == 0 && event.getCallBeans() != null) {
                callBeans.addAll(event.getCallBeans());
            }

            if (callBeans.size() >0)
            {
                rl_call_record_no_data.setVisibility(View.GONE);
            }else {
                rl_call_record_no_data.setVisibility(View.VISIBLE);
            }

            // Hands the refilled list to the adapter so the rows are redrawn.
            callAdapter.setItems(callBeans);
        }
        // This is a separate check rather than an else branch. A successful reply dials the
        // returned number; a failed one falls back to the contact's own phone.
        if ("connect_call_call".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                SalesClueManager.getInstance().dialPhone(getActivity(), event.getCallBean()
                        .getVnumber());
            } else {
                SalesClueManager.getInstance().dialPhone(getActivity(), contact.getPhone());

            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        dismissLoadingDialog();
        // These two event codes send the user back from this page.
        if (event.getCode() == 41100 || event.getCode() ==
                40007) {
            goBack();
        }
    }

    private void goBack() {
        // The page switch waits 300 ms, while the cache entry for this fragment is removed at
        // once, before the switch runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startPageWithTransition(returnClass, null, 1, 2);
            }
        }, 300);
        getBaseActivity().fragmentCache.removeCachedFragment(ContactDetailFragment.class);
    }

    /**
     * 重置标签
     */
    private void resetTabs() {
        // Clears both tab selections and hides both panels, so the caller decides which tab to
        // show next.
        tv_crm_contact_tab_basic.setSelected(false);
        tv_crm_contact_tab_call.setSelected(false);
        rl_connect_contact_detail_basic.setVisibility(View.GONE);
        rl_connect_contact_detail_call.setVisibility(View.GONE);
    }


    /**
     * 播放录音
     *
     * @param position 操作的Item位置
     */
    private void playRecord(int position) {
        // 2: 播放中, 3: 暂停中
        if (audioPlayer.getState() == 2 && position == playingIndex) {
            // A second tap on the row that is playing (state 2) pauses it, and a tap while it is
            // paused (state 3) resumes it. Any other tap starts the tapped row.
            audioPlayer.pause();
        } else if (audioPlayer.getState() == 3 && position == playingIndex) {
            audioPlayer.resume();
        } else {
            // playingIndex moves before playback starts, because the player callbacks update the
            // row at this index.
            playingIndex = position;
            String recordURL = callBeans.get(position).getRecordURL();
            DownloadInfo downloadInfo = LocalDataStore.getInstance().getDownloadInfo(recordURL);
            // The local file name is the last path part of the URL, for example a URL ending in
            // "/rec/a1.mp3" gives "a1.mp3". A URL with no slash is used whole.
            recordFileName = recordURL.substring(recordURL.lastIndexOf("/") + 1);

            // The records folder is created before the file path inside it is built.
            recordFile = new File(AppConfig.RECORDS_PATH);
            if (!recordFile.exists()) {
                recordFile.mkdirs();
            }
            recordFile = new File(AppConfig.RECORDS_PATH, recordFileName);
            // 是否有下载记录
            if (downloadInfo != null && !StringUtils.isEmpty(downloadInfo.getPath()) &&
                    recordFile.exists()) {
                // The local file is played only when a download record with a path exists and the
                // file is present; otherwise the URL is played.
                audioPlayer.playFile(recordFile);
            } else {
                audioPlayer.play(recordURL);
            }
        }

    }

    /**
     * Translates player state changes into icon and progress values on callBeans, then redraws the
     * list. Most callbacks index callBeans with playingIndex, so they expect a row to have been
     * picked in playRecord.
     */
    private class PlayerCallback implements AudioPlayer.PlaybackCallback {

        @Override
        public void onLoading(int startWhat, Animation animation) {
            // The animation is stored so onBind can start it on the row showing the loading icon.
            iconAnimation = animation;
            callBeans.get(playingIndex).setIcon(startWhat);
            callAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayStart() {
            // 设置其余按钮为播放状态
            for (CallBean record : callBeans) {
                // Every row goes back to the play icon and zero progress, so a row played earlier
                // loses its stop icon and bar.
                record.setIcon(R.drawable.selector_connect_call_play);
                record.setProgress(0);
            }
            if (playingIndex >= 0) {
                callBeans.get(playingIndex).setIcon(R.drawable.selector_connect_call_stop);
                // 每秒去修改播放的Item
                final Handler handler = new Handler();
                // The task posts itself again every 1000 ms while the state is 2, so it ends by
                // itself once playback pauses, stops or completes.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (audioPlayer.getState() == 2) {
                            // Progress is kept in thousandths to match the SeekBar maximum of
                            // 1000. For example, 15000 ms played of 60000 ms gives 250.
                            int duration = (int) ((double) audioPlayer.getCurrentPosition() /
                                    audioPlayer.getDuration() * 1000.0);
                            callBeans.get(playingIndex).setProgress(duration);
                            callAdapter.notifyDataSetChanged();
                            handler.postDelayed(this, 1000);
                            Logger.logInfo("PLAYING", "播放：" + audioPlayer.getCurrentPosition() + "*1000/" +
                                    audioPlayer.getDuration() + "=" + duration);
                        }
                    }
                });
            }
        }

        @Override
        public void onPause() {
            // Icons return to play, but progress is kept so the bar shows where playback paused.
            for (CallBean record : callBeans) {
                record.setIcon(R.drawable.selector_connect_call_play);
            }
            callAdapter.notifyDataSetChanged();
        }

        @Override
        public void onStop() {
            for (CallBean record : callBeans) {
                record.setIcon(R.drawable.selector_connect_call_play);
            }
            callAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // State 1 stops the progress task, which only posts again while the state is 2.
            // Progress 1000 fills the bar before the delayed stop.
            audioPlayer.setState(1);
            callBeans.get(playingIndex).setProgress(1000);
            callAdapter.notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    audioPlayer.stop();
                }
            }, 300);
        }

        @Override
        public void onError() {
        }
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, final CallBean item, final int
            position) {
        TextView tv_type_date = (TextView) holder.findView(R.id.tv_item_connect_call_date);
        TextView tv_item_connect_call_time = (TextView) holder.findView(R.id
                .tv_item_connect_call_time);
        TextView tv_item_connect_call_type = (TextView) holder.findView(R.id
                .tv_item_connect_call_type);
        TextView tv_item_connect_call_duration = (TextView) holder.findView(R.id
                .tv_item_connect_call_duration);
        ImageView img_vi_item_connect_call_detail_operate = (ImageView) holder.findView(R.id
                .img_vi_item_connect_call_detail_operate);
        SeekBar sk_bar_item_connect_call_detail_progress = (SeekBar) holder.findView(R.id
                .sk_bar_item_connect_call_detail_progress);
        ImageView iv_bottom_line = (ImageView) holder.findView(R.id.iv_bottom_line);


        // A date header is shown on the first row and wherever the day changes from the row above,
        // so the rows are expected in day order.
        if (position == 0 || !DateUtils.isSameDay(item.getCallTime(), callBeans.get(position -
                1).getCallTime())) {
            tv_type_date.setText(DateUtils.formatDate(item.getCallTime()));
            tv_type_date.setVisibility(View.VISIBLE);
        } else {
            tv_type_date.setVisibility(View.GONE);
        }

        // The bottom line closes each day group, on the last row or before a row from a different
        // day.
        if (position == callBeans.size() - 1 || !DateUtils.isSameDay(item.getCallTime(),
                callBeans.get(position + 1).getCallTime())) {
            iv_bottom_line.setVisibility(View.VISIBLE);
        } else {
            iv_bottom_line.setVisibility(View.GONE);
        }
        tv_item_connect_call_time.setText(DateUtils.formatTime(item.getCallTime()));
        // vnumberCallType is used as an index into the label array, so it must fall within that
        // array's range.
        tv_item_connect_call_type.setText(AppConfig.CALL_TYPE_LABELS[item.getVnumberCallType()]);
        tv_item_connect_call_duration.setText(DateUtils.formatDuration(item.getRecordDuration()));

        img_vi_item_connect_call_detail_operate.setImageResource(item.getIcon());

        // Only rows showing the loading icon run iconAnimation; the others clear it, so recycled
        // views do not keep spinning.
        if (item.getIcon() == R.mipmap.btn_connect_call_loading) {
            img_vi_item_connect_call_detail_operate.startAnimation(iconAnimation);
        } else {
            img_vi_item_connect_call_detail_operate.clearAnimation();
        }
        // The position tag is what onClick reads to pick the record to play.
        img_vi_item_connect_call_detail_operate.setTag(R.integer
                .connect_call_detail_click_tag, position);
        img_vi_item_connect_call_detail_operate.setOnClickListener(this);
        sk_bar_item_connect_call_detail_progress.setMax(1000);
        sk_bar_item_connect_call_detail_progress.setProgress(item.getProgress());
        // Drag events on any row's bar go to the player's own listener.
        sk_bar_item_connect_call_detail_progress.setOnSeekBarChangeListener(audioPlayer
                .getSeekBarListener());
    }
}
