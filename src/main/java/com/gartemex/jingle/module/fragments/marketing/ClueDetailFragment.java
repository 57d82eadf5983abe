/*
 * Shows one sales clue in two tabs, basic details and a list of call recordings, and lets the user
 * change the clue's status, edit it, call it and play recordings. Setup runs through initData
 * (layout and title bar), initTitleBar (tabs, list adapter, audio player, menu labels and the
 * ClueBean taken from the arguments) and initListeners, which needs the player and callback made
 * before it. Detail, update, record and conversion requests go through IClueBusiness after
 * ensureLoadingDialog; their answers come back as CallEvent, MarketingEvent or Integer events on
 * the main thread, where the handlers rebind the clue, fill the list or leave the page. The shared
 * fields clue, callRecords, playingIndex and convertingIndex tie list rows, click handling and
 * AudioPlayerCallback together, and onFinish returns to the page that opened this one.
 */
package com.gartemex.jingle.module.fragments.marketing;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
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
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.callback.PopupBuilder;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.popmenu.SevenActionPopMenu;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.AudioPlayer;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.business.imp.ClueBusiness;
import com.gartemex.jingle.module.cache.LocalDataStore;
import com.gartemex.jingle.module.call.ApkInstallCallback;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.ClueBean;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.event.MarketingEvent;
import com.gartemex.jingle.module.entity.realm.DownloadInfo;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.basefrag.ClueCallOutFragment;
import com.gartemex.jingle.module.fragments.basefrag.ClueCallOutListener;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 销售线索详情页
 */
public class ClueDetailFragment extends ClueCallOutFragment implements ListItemBinder<CallBean>, ClueCallOutListener {

    @Bind(R.id.tv_clue_name)
    TextView tv_clue_name;//名称
    @Bind(R.id.tv_clue_owner)
    TextView tv_clue_owner;//所属任务
    @Bind(R.id.tv_clue_phone)
    TextView tv_clue_phone;//电话
    @Bind(R.id.tv_clue_serial_number)
    TextView tv_clue_serial_number;//客户流水号
    @Bind(R.id.tv_sale_clue_tab_basic)
    TextView tv_sale_clue_tab_basic;//基本信息
    @Bind(R.id.tv_sale_clue_tab_record)
    TextView tv_sale_clue_tab_record;//拨打记录
    @Bind(R.id.tv_clue_status)
    TextView tv_clue_status;//状态
    @Bind(R.id.tv_clue_create_time)
    TextView tv_clue_create_time;//创建时间
    @Bind(R.id.tv_clue_phone_status)
    TextView tv_clue_phone_status;//电话状态
    @Bind(R.id.tv_clue_source)
    TextView tv_clue_source;//来源
    @Bind(R.id.tv_clue_address)
    TextView tv_clue_address;//地址
    @Bind(R.id.tv_clue_remark)
    TextView tv_clue_remark;//备注
    @Bind(R.id.tv_clue_distribution_time)
    TextView tv_clue_distribution_time;//分配时间
    @Bind(R.id.tv_clue_appointment_time)
    TextView tv_clue_appointment_time;//预约回访时间
    @Bind(R.id.tv_clue_expire_time)
    TextView tv_clue_expire_time;//到期时间
    @Bind(R.id.tv_clue_remaining_times)
    TextView tv_clue_remaining_times;//剩余拨打次数
    @Bind(R.id.iv_clue_edit)
    ImageView iv_clue_edit;//编辑
    @Bind(R.id.rl_sale_clue_detail_basic)
    RelativeLayout rl_sale_clue_detail_basic;//基础信息
    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;//暂无数据底部显示
    @Bind(R.id.rl_connect_contact_detail_call)
    RelativeLayout rl_connect_contact_detail_call;//通话记录
    @Bind(R.id.lv_connect_contact_detail_call)
    ListView lv_connect_contact_detail_call;//通话记录列表
    /**
     * Rows of the call-record tab; the adapter is built on this same list, and playingIndex and
     * convertingIndex are positions in it.
     */
    private ArrayList<CallBean> callRecords;
    private BaseListAdapter<CallBean> callAdapter;
    private AudioPlayerCallback playerListener;
    private AudioPlayer audioPlayer;//播放通话记录的播放器
    private File recordFile;//记录声音文件
    private Bundle recordArguments;
    /**
     * Its class is passed as fragment_params_class to the pages opened from here, so they know
     * which page to come back to.
     */
    private JingleBaseFragment fragmentRef = this;
    /**
     * Stays -1 until playRecord starts a supported file; the player callbacks index callRecords
     * with it, so it must point at a row of the current list.
     */
    private int playingIndex = -1;//正在播放的录音文件的Index
    /**
     * Set before a conversion request; the clue_record_convert event uses it to pick the row to
     * replay or reset.
     */
    private int convertingIndex = -1;//正在转码了的录音文件的Index
    private Animation playAnimation;
    private String recordFileName;
    /**
     * Read from fragment_params_class; wherever it is used, null means ClueListFragment.
     */
    private Class parentClass;//区分列表

    private ClueBean clue;
    /**
     * Restored into clue when clue_update fails; reset to the server value on each successful
     * clue_detail load.
     */
    private int previousStatus;//记录之前状态
    /**
     * Labels from R.array.clue_detail_menu; showStatusMenu reads positions 0 to 3 and maps them to
     * SALES_STAGES 3, 5, 1 and 2.
     */
    private String[] menuItems;//线索状态
    private SevenActionPopMenu statusMenu;

    @Override
    public void initViews() {
        // The base title bar is hidden because the layout has its own CommonTitle, set up in
        // initData.
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {

        rootView = ViewUtils.inflate(R.layout.fragment_clue_detail);

        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_sale_clue_detail);
        // this is the click listener, so the back and more icons reach onDebouncedClick as
        // title_leftLayout and title_rightLayout.
        commonTitle.showLeftAndRightIcons(R.string.task_clue_title, R.mipmap.btn_pub_title_back, R.mipmap.btn_pub_title_more, this);
    }

    @Override
    public void initListeners() {
        // Needs audioPlayer and playerListener from initTitleBar; onResume calls this only while
        // resumed is false.
        audioPlayer.setCallback(playerListener);//设置播放器监听回调

        //获取MainActivity中的返回键接口处理逻辑
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {

            @Override
            public void onBackPress() {
                // The hardware back key leaves the page the same way as the title back icon.
                onFinish();
            }
        });
    }

    @Override
    public void initTitleBar() {

        // Opens on the basic tab; basic() and record() later do nothing when their tab is already
        // selected.
        tv_sale_clue_tab_basic.setSelected(true);
        rl_sale_clue_detail_basic.setVisibility(View.VISIBLE);
        rl_connect_contact_detail_call.setVisibility(View.GONE);

        // List and adapter are kept across calls, so running this again keeps the loaded rows; the
        // adapter is still reattached to the ListView each time.
        if (callRecords == null) {
            callRecords = new ArrayList<>();
        }

        if (callAdapter == null) {
            callAdapter = new BaseListAdapter<>(ViewUtils.getContext(), R.layout.listitem_call, this, callRecords);
            callAdapter.setAnimations(R.anim.animation_list_up, R.anim.animation_list_down);
            // The scroll listener is registered only when the adapter is first made.
            lv_connect_contact_detail_call.setOnScrollListener(callAdapter.scrollListener);
        }

        lv_connect_contact_detail_call.setAdapter(callAdapter);

        // The player comes from AudioPlayer.getInstance and is stopped in onDestroy; a new
        // callback object is made each time this runs.
        audioPlayer = AudioPlayer.getInstance();
        playerListener = new AudioPlayerCallback();

        menuItems = getResources().getStringArray(R.array.clue_detail_menu);

        // "fragment_params" must carry a ClueBean and "fragment_params_class" is optional. Missing
        // arguments, or a non-ClueBean payload, send the page back via onFinish.
        recordArguments = getArguments();
        // Without arguments there is no clue to show, so the page goes back to its parent list.
        if (recordArguments == null) {
            onFinish();//参数不全返回列表
        } else {    //解析传入的客户对象
            if (recordArguments.getSerializable("fragment_params_class") != null) {
                parentClass = (Class) recordArguments.getSerializable("fragment_params_class");
            }
            // A payload that is not a ClueBean leaves clue null and takes the same exit as missing
            // arguments.
            Serializable fragmentParams = recordArguments.getSerializable("fragment_params");
            if (fragmentParams != null && fragmentParams instanceof ClueBean) {
                clue = (ClueBean) fragmentParams;
            }
            if (clue == null) {
                onFinish();//参数不全返回列表
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ensureLoadingDialog();
        // The clue is fetched again on every resume; the answer is a clue_detail MarketingEvent
        // that replaces clue and calls bindClue. Needs clue set by initTitleBar.
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).clueDetail(clue.getTaskId(), clue.getId());

        // On a resume with resumed set, listeners are not attached again and the flag is cleared,
        // so the following resume attaches them.
        if (!resumed) {
            initListeners();
        } else {
            resumed = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.stop();//释放对象，清空播放列表
        }
    }

    /**
     * 监听点击事件，带网络状态的页面需要重写
     */
    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()) {
            case R.id.tv_no_network_try:

                // Retry repeats the onResume detail request only when checkNetwork reports a
                // connection.
                if (checkNetwork()) {
                    ensureLoadingDialog();
                    ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).clueDetail(clue.getTaskId(), clue.getId());
                }
                break;
            case R.id.title_leftLayout:
                onFinish();
                break;
            case R.id.title_rightLayout:
                showStatusMenu(v);
                break;
            case R.id.img_vi_item_connect_call_detail_operate://播放
                // The row position stored in the tag by onBind picks the record to play, pause or
                // resume.
                playRecord((int) v.getTag(R.integer.connect_call_detail_click_tag));//获取指定对象的标识
                break;
        }
    }

    private void showStatusMenu(View v) {

        // Copied into an ArrayList because the Arrays.asList view cannot shrink; menuItems stays
        // whole so the callback can still match labels.
        List<String> items = new ArrayList<>(Arrays.asList(menuItems));
        // 隐藏与当前状态对应的菜单项
        if (clue.getStatus() == AppConfig.SALES_STAGES[3]) {
            // Drops the entry for the current status; at most one removal happens, so indices 0 to
            // 3 still address the original entries. A clue at SALES_STAGES[5], for example, loses
            // entry 1.
            items.remove(0);
        } else if (clue.getStatus() == AppConfig.SALES_STAGES[5]) {
            items.remove(1);
        } else if (clue.getStatus() == AppConfig.SALES_STAGES[1]) {
            items.remove(2);
        } else if (clue.getStatus() == AppConfig.SALES_STAGES[2]) {
            items.remove(3);
        }

        // The choice arrives in onSelectAt; onSelect is left empty.
        statusMenu = new SevenActionPopMenu(R.drawable.menu_xiala_bg, R.layout.itemlist_pop_menu,
                AppContext.dpToPx(AppContext.getContext(), 100.0F), new Handler(), v, false,
                new SelectCallback() {
                    @Override
                    public void onSelect(String code) throws ParseException {
                    }

                    @Override
                    public void onSelectAt(String code, int k) throws ParseException {
                        // Matched against the full menuItems array, so the entry removed above
                        // does not shift which action runs.
                        if (menuItems[0].equals(code)) {
                            // Every status change is refused while the clue is at SALES_STAGES[3]
                            // or its call status is 2.
                            if (clue.getStatus() == AppConfig.SALES_STAGES[3] || clue.getCallStatus() == 2) {
                                ToastUtils.showShort(ClueDetailFragment.this.getActivity(), "当前状态不允许转为客户");
                            } else {
                                // Saved so a failed clue_update can put the old status back.
                                previousStatus = clue.getStatus();
                                clue.setStatus(AppConfig.SALES_STAGES[3]);//转为客户
                                // 检查线索姓名和联系方式是否填写
                                if ((StringUtils.isEmpty(clue.getName()) && StringUtils.isEmpty(clue.getCompanyName())) ||
                                        StringUtils.isEmpty(clue.getPhone())) {
                                    // With neither name nor company name, or with no phone, the
                                    // clue goes to ClueEditFragment with fragment_params_operate
                                    // true instead of being sent; the new status travels in the
                                    // bean.
                                    recordArguments = new Bundle();
                                    recordArguments.putSerializable("fragment_params_class", ClueDetailFragment.class);
                                    recordArguments.putSerializable("fragment_params", clue);
                                    recordArguments.putSerializable("fragment_params_operate", true);
                                    startPageWithTransition(ClueEditFragment.class, recordArguments, 1, 1);
                                } else {
                                    updateClue();
                                }
                            }
                        } else if (menuItems[1].equals(code)) {
                            if (clue.getStatus() == AppConfig.SALES_STAGES[3] || clue.getCallStatus() == 2) {
                                ToastUtils.showShort(ClueDetailFragment.this.getActivity(), "当前状态不允许标记为有意向");
                            } else {
                                // These branches do not save previousStatus, so a failed update
                                // restores whatever it last held.
                                clue.setStatus(AppConfig.SALES_STAGES[5]);//有意向
                                updateClue();
                            }
                        } else if (menuItems[2].equals(code)) {
                            if (clue.getStatus() == AppConfig.SALES_STAGES[3] || clue.getCallStatus() == 2) {
                                ToastUtils.showShort(ClueDetailFragment.this.getActivity(), "当前状态不允许标记为跟进中");
                            } else {
                                clue.setStatus(AppConfig.SALES_STAGES[1]);//跟进中
                                updateClue();
                            }
                        } else if (menuItems[3].equals(code)) {
                            if (clue.getStatus() == AppConfig.SALES_STAGES[3] || clue.getCallStatus() == 2) {
                                ToastUtils.showShort(ClueDetailFragment.this.getActivity(), "当前状态不允许标记为无效");
                            } else {
                                clue.setStatus(AppConfig.SALES_STAGES[2]);//无效
                                updateClue();
                            }
                        }
                    }
                });

        statusMenu.setItems(items);
        statusMenu.show(v);
    }

    /**
     * 绑定客户相关信息到view上
     */
    private void bindClue(ClueBean clue) {
        if (clue == null) {
            onFinish();
        }
        // Empty name, task name and phone get fallback text; the serial number is shown as it is.
        tv_clue_name.setText(StringUtils.isEmpty(clue.getName()) ? "未填写姓名" : clue.getName());
        tv_clue_owner.setText("所属任务:" + (StringUtils.isEmpty(clue.getTaskName()) ? "" : clue.getTaskName()));
        tv_clue_phone.setText("电话:" + (StringUtils.isEmpty(clue.getPhone()) ? "未填写" : clue.getPhone()));
        tv_clue_serial_number.setText("客户流水号:" + clue.getSerialNumber());

        tv_clue_distribution_time.setText(DateUtils.formatDate(clue.getAssignedAt()) + " " + DateUtils.formatTime(clue.getAssignedAt()));
        tv_clue_create_time.setText(clue.getCreatedAt() == null ? "" : DateUtils.formatDate(clue.getCreatedAt()) + " " + DateUtils.formatTime(clue.getCreatedAt()));
        tv_clue_appointment_time.setText(clue.getAppointmentTime() == null ? "" : DateUtils.formatDate(clue.getAppointmentTime()) + " " + DateUtils.formatTime(clue.getAppointmentTime()));
        // The record tab shows the count in brackets only when it is nonzero, so 3 records gives
        // the label followed by (3).
        tv_sale_clue_tab_record.setText(ViewUtils.getString(R.string.customer_detail_record)
                + (clue.getCallRecordCount() == 0 ? "" : "(" + clue.getCallRecordCount() + ")"));

        // SALES_STAGES[4] has its own string; every other status indexes R.array.sale_clue_status.
        if (clue.getStatus() == AppConfig.SALES_STAGES[4]) {
            // 未分配
            tv_clue_status.setText(R.string.clue_undistributed);
        } else {
            // A status equal to SALES_STAGES[5] uses index status - 2 and any other uses status -
            // 1, so a status of 3 outside those two stages reads element 2.
            tv_clue_status.setText(clue.getStatus() ==
                    AppConfig.SALES_STAGES[5] ? getResources().getStringArray(R.array.sale_clue_status)[clue.getStatus() - 2] :
                    getResources().getStringArray(R.array.sale_clue_status)[clue.getStatus() - 1]);//添加未分配状态，把状态转换为数组角标
        }

        // Icons follow the literal status values 1 to 5; any other value gets the intention icon.
        Drawable drawable;
        // 根据具体来选择显示不同的视图
        if (clue.getStatus() == 5) {
            drawable = getResources().getDrawable(R.mipmap.ic_sale_clue_undistributed);
        } else if (clue.getStatus() == 1) {
            drawable = getResources().getDrawable(R.mipmap.ic_sale_clue_untreated);
        } else if (clue.getStatus() == 2) {
            drawable = getResources().getDrawable(R.mipmap.ic_sale_clue_following);
        } else if (clue.getStatus() == 3) {
            drawable = getResources().getDrawable(R.mipmap.ic_sale_clue_invalid);
        } else if (clue.getStatus() == 4) {
            drawable = getResources().getDrawable(R.mipmap.ic_sale_clue_converted);
        } else {
            drawable = getResources().getDrawable(R.mipmap.ic_sale_clue_intention);
        }

        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables draws with the drawable's own bounds, hence the setBounds to its
        // minimum size just before.
        tv_clue_status.setCompoundDrawables(drawable, null, null, null);

        // Call status 4 and 5 have fixed text; otherwise status 0 reads element 1 and any other
        // status reads status - 1, so 0 and 2 both read element 1 and 1 reads element 0.
        tv_clue_phone_status.setText(clue.getCallStatus() == 4 ? "呼叫中" : clue.getCallStatus() == 5 ? "已拨打" :
                getResources().getStringArray(R.array.sale_clue_call_out_status)[clue.getCallStatus() == 0 ? 1 : clue.getCallStatus() - 1]);//服务端存在多个状态值表示同一意思，转换显示为数组角标

        // Call status 2 and 4 share the not-connected icon; values other than 1, 2, 4 and 5 get
        // the failure icon.
        if (clue.getCallStatus() == 1) {
            drawable = getResources().getDrawable(R.mipmap.ic_sale_clue_call_connect);
        } else if (clue.getCallStatus() == 2) {
            drawable = getResources().getDrawable(R.mipmap.ic_sale_clue_call_not);
        } else if (clue.getCallStatus() == 4) {
            drawable = getResources().getDrawable(R.mipmap.ic_sale_clue_call_not);
        } else if (clue.getCallStatus() == 5) {
            drawable = getResources().getDrawable(R.mipmap.ic_sale_clue_call_called);
        } else {
            drawable = getResources().getDrawable(R.mipmap.ic_sale_clue_call_failure);
        }
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_clue_phone_status.setCompoundDrawables(drawable, null, null, null);

        //到期前一周内显示黄色，已到期显示红色
        tv_clue_expire_time.setText(DateUtils.formatDate(clue.getExpireTime()));
        // 604800000 ms is seven days: an expiry within a week turns yellow, and the next check
        // turns it red once expiry has passed. An expiry three days away stays yellow.
        if (clue.getExpireTime() - (604800000) <= System.currentTimeMillis()) {
            tv_clue_expire_time.setTextColor(ViewUtils.getColor(R.color.color_fcca00));
        }
        if (clue.getExpireTime() < System.currentTimeMillis()) {
            tv_clue_expire_time.setTextColor(ViewUtils.getColor(R.color.red));
        }


        tv_clue_remaining_times.setText(clue.getRemainCallNumber() + "次");
        // Zero remaining calls is shown in red.
        if (clue.getRemainCallNumber() == 0) {
            tv_clue_remaining_times.setTextColor(ViewUtils.getColor(R.color.red));
        }
        tv_clue_source.setText(clue.getSource());
        tv_clue_address.setText(clue.getAddress());
        tv_clue_remark.setText(clue.getRemark());
    }

    /**
     * 点击返回键
     */
    private void onFinish() {

        // Looks up the cached parent page, using ClueListFragment when no parent class was passed.
        JingleBaseFragment clueFragment = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment((parentClass == null ? ClueListFragment.class : parentClass), 1);
        recordArguments = new Bundle();

        // The clue is handed back only to a ClueListFragment parent that is not visible, or to
        // ClueAppointmentFragment; with no parent class neither test holds. isVisible is reached
        // only for a ClueListFragment parent.
        if (ClueListFragment.class.equals(parentClass) && !clueFragment.isVisible()) {
            //更新线索列表中当前客户数据，无选中效果
            recordArguments.putSerializable("fragment_params", clue);
        }
        if (ClueAppointmentFragment.class.equals(parentClass)) {
            //更新线索列表中当前客户数据，无选中效果
            recordArguments.putSerializable("fragment_params", clue);
        }
        // Opens the parent, hides the no-network view, then drops this fragment from the cache so
        // it is not reused from there.
        startPageWithTransition(parentClass == null ? ClueListFragment.class : parentClass, recordArguments, 1, 2);
        setNoNetworkVisibility(View.GONE);
        // 清空栈顶上面的视图
        getBaseActivity().fragmentCache.removeCachedFragment(ClueDetailFragment.class);
    }

    /**
     * Clears both tabs and panels; basic and record then select one.
     */
    private void resetTabs() {
        tv_sale_clue_tab_basic.setSelected(false);
        tv_sale_clue_tab_record.setSelected(false);
        rl_sale_clue_detail_basic.setVisibility(View.GONE);
        rl_connect_contact_detail_call.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_clue_name)
    void showName(View v) {//潜在客户名称
        if (!StringUtils.isEmpty(clue.getName())) {
            PopupBuilder popupBuilder = new PopupBuilder.Builder(getActivity()).
                    setOutsideTouchable(true). // 是否背景可点击
                    setText(clue.getName()).
                    build();
            // A y offset of minus popup height plus view height puts the popup above the name
            // instead of below it.
            popupBuilder.showAsDropDown(v, 0, -(popupBuilder.getHeight() + v.getHeight()), 1);
        }
    }

    @OnClick(R.id.iv_clue_edit)
    void edit() {
        // The edit page gets the clue and this class to return to, opened with
        // replacePageWithTransition where the other exits use startPageWithTransition.
        recordArguments = new Bundle();
        recordArguments.putSerializable("fragment_params", clue);
        recordArguments.putSerializable("fragment_params_class", fragmentRef.getClass());
        replacePageWithTransition(ClueEditFragment.class, recordArguments, 1, 1);
    }

    @OnClick(R.id.tv_sale_clue_tab_basic)
    void basic() {
        // Nothing happens when this tab is already selected.
        if (!tv_sale_clue_tab_basic.isSelected()) {
            resetTabs();
            iv_clue_edit.setVisibility(View.VISIBLE);
            tv_sale_clue_tab_basic.setSelected(true);
            rl_sale_clue_detail_basic.setVisibility(View.VISIBLE);
            rl_connect_contact_detail_call.setVisibility(View.GONE);
            // Leaving the record tab pauses playback when the player is in state 2, the state
            // playRecord treats as pausable.
            if (audioPlayer != null && audioPlayer.getState() == 2) {
                audioPlayer.pause();
            }
        }
    }

    @OnClick(R.id.tv_sale_clue_tab_record)
    void record() {
        if (!tv_sale_clue_tab_record.isSelected()) {
            resetTabs();
            iv_clue_edit.setVisibility(View.GONE);
            tv_sale_clue_tab_record.setSelected(true);
            rl_sale_clue_detail_basic.setVisibility(View.GONE);
            rl_connect_contact_detail_call.setVisibility(View.VISIBLE);
            // Records reload on each switch to this tab except when the player is in state 3, the
            // state playRecord resumes from, so a paused row keeps its place in the list.
            if (audioPlayer == null || audioPlayer.getState() != 3) {

                loadRecords();
            }
        }
    }

    @OnClick(R.id.iv_sale_clue_detail_call)
    void clueMakeCall() {

        // The call-out helper reports clue_deleted or clue_allocated through this callback, and
        // either one closes the page.
        ApkInstallCallback installCallback = new ApkInstallCallback() {
            @Override
            public void install(String isNotDelete) {
                Logger.logDebug(tag + ":ClueCallOutCallback=" + isNotDelete);
                if ("clue_deleted".equals(isNotDelete) || "clue_allocated".equals(isNotDelete)) {
                    onFinish();//线索已删除或已分配时返回列表页
                }
            }
        };
        // this is also the ClueCallOutListener that receives onCallOutEntity and onCallOutResult.
        startCallOut(clue.getId(), AppConfig.SOURCE_TYPES[0], clue, installCallback, this);
    }

    @Override
    public void onCallOutEntity(Object object) {
        ClueBean clue = (ClueBean) object;
        // The clue id and type 1 are stored under the sptool_call keys before SalesClueManager
        // dials the clue's phone.
        PreferenceUtils.putString("sptool_call_sale_clue_id", clue.getId());
        PreferenceUtils.putInt("sptool_call_sale_clue_type", 1);
        SalesClueManager.getInstance().startSalesClueCall(getActivity(), clue.getPhone());
    }

    @Override
    public void onCallOutResult(int callNumber, Object object, String operate) {
        ClueBean clue = (ClueBean) object;
        // Opens ClueCallFragment with the clue as fragment_params_consumer, this class to return
        // to, callNumber and the operate string.
        recordArguments = new Bundle();
        recordArguments.putSerializable("fragment_params_consumer", clue);
        recordArguments.putSerializable("fragment_params_class", fragmentRef.getClass());
        recordArguments.putInt("fragment_params_sec", callNumber);
        recordArguments.putString("fragment_params_operate", operate);
        startPageWithTransition(ClueCallFragment.class, recordArguments, 1, 1);
    }

    /**
     * 播放录音文件
     *
     * @param position 录音在列表中的位置
     */
    private void playRecord(int position) {

        // Same row: state 2 pauses and state 3 resumes; any other state or row starts a new
        // playback.
        if (callRecords.get(position) != null) {
            if (audioPlayer.getState() == 2 && position == playingIndex) {
                audioPlayer.pause();
            } else if (audioPlayer.getState() == 3 && position == playingIndex) {
                audioPlayer.resume();
            } else {
                String recordFileUrl = callRecords.get(position).getRecordFileUrl();

                // Unsupported formats go to conversion first without changing playingIndex; the
                // clue_record_convert event later calls this again for convertingIndex.
                if (audioPlayer.isUnsupportedFormat(recordFileUrl)) {
                    convertingIndex = position;
                    convertRecord(position);
                } else {
                    playingIndex = position;

                    DownloadInfo downloadInfo = LocalDataStore.getInstance().getDownloadInfo(recordFileUrl);
                    // The file name is the URL's last path segment, so .../a/b.wav gives b.wav,
                    // looked up under AppConfig.RECORDS_PATH, which is created when absent.
                    recordFileName = recordFileUrl.substring(recordFileUrl.lastIndexOf("/") + 1);
                    recordFile = new File(AppConfig.RECORDS_PATH);
                    if (!recordFile.exists()) {
                        recordFile.mkdirs();
                    }
                    recordFile = new File(AppConfig.RECORDS_PATH, recordFileName);
                    // Plays the local copy only when the store has a download with a path and the
                    // file exists; otherwise streams from the URL.
                    if (downloadInfo != null && !StringUtils.isEmpty(downloadInfo.getPath()) && recordFile.exists()) {
                        audioPlayer.playFile(recordFile);
                    } else {
                        audioPlayer.play(recordFileUrl);
                    }
                }
            }
        }
    }

    private void updateClue() {
        // Sends the whole clue with its locally changed status; the reply is a clue_update
        // MarketingEvent.
        ensureLoadingDialog();
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).clueUpdate(clue.getTaskId(), clue.getId(), clue);
    }

    private void loadRecords() {
        ensureLoadingDialog();
        // The reply is a clue_record CallEvent that refills callRecords.
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).clueRecord(clue.getId());
    }

    private void convertRecord(int position) {
        ensureLoadingDialog();
        // The reply is a clue_record_convert MarketingEvent carrying the converted URL.
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).
                clueRecordConvert(callRecords.get(position).getId(), callRecords.get(position).getRecordFileUrl());
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, CallBean call, int position) {

        TextView tv_time = (TextView) holder.findView(R.id.tv_item_time);
        TextView tv_duration = (TextView) holder.findView(R.id.tv_item_duration);
        ImageView img_vi_operate = (ImageView) holder.findView(R.id.img_vi_item_connect_call_detail_operate);
        SeekBar pb_progress = (SeekBar) holder.findView(R.id.sk_bar_item_connect_call_detail_progress);
        ImageView iv_ai_transfer_word = (ImageView) holder.findView(R.id.iv_ai_transfer_word);
        iv_ai_transfer_word.setVisibility(View.GONE);
        // The operate button is pinned to the right edge with a 10dp margin on every bind.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_vi_operate.getLayoutParams();//获取布局对象
        layoutParams.setMargins(0, 0, ViewUtils.dpToPx(10), 0);//设置控件位置
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        img_vi_operate.setLayoutParams(layoutParams);//重新设置控件位置

        int time = call.getCallDuration();
        // Zero-length calls cannot be played: the button is disabled, the seek bar max is 0, and
        // no position tag is set.
        if (call.getCallDuration() == 0) {//通话时长为0时，通话记录无法播放
            tv_duration.setText(R.string.sale_clue_call_out_detail_call_failure);
            img_vi_operate.setEnabled(false);
            pb_progress.setMax(0);
        } else {
            img_vi_operate.setEnabled(true);
            // Max 1000 matches the per-mille progress written by onPlayStart and onCompletion.
            pb_progress.setMax(1000);
            if (call.getIcon() != 0) {
                img_vi_operate.setImageResource(call.getIcon());
            }
            // Only the loading icon animates, with the Animation handed over in onLoading; other
            // icons clear any animation left on a reused row.
            if (call.getIcon() == R.mipmap.btn_connect_call_loading) {
                img_vi_operate.startAnimation(playAnimation);//播放预加载动画
            } else {
                img_vi_operate.clearAnimation();//停止动画播放
            }
            // The position is read back by onDebouncedClick and passed to playRecord.
            img_vi_operate.setTag(R.integer.connect_call_detail_click_tag, position);
            img_vi_operate.setOnClickListener(this);
            tv_duration.setText(DateUtils.formatDuration(time));//时长
        }
        tv_time.setText(DateUtils.formatDate(call.getCallTime()) + " " + DateUtils.formatTime(call.getCallTime()));
        // Progress is read from the bean, so each notifyDataSetChanged shows the latest value the
        // player callback stored.
        pb_progress.setProgress(call.getProgress());
        pb_progress.setOnSeekBarChangeListener(audioPlayer.getSeekBarListener());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallEvent callEvent) {
        dismissLoadingDialog();
        // Code -1 shows the empty view; the network check runs only when the no-network view is
        // hidden and clue no longer refers to the arguments' fragment_params object, which a
        // clue_detail load reassigns.
        if (-1 == callEvent.getCode()) {
            rl_public_no_data.setVisibility(View.VISIBLE);
            if (getNoNetworkVisibility() == View.GONE && clue != getArguments().getSerializable("fragment_params")) {
                checkNetwork();
            }
        } else {
            if ("clue_record".equals(callEvent.getMethod())) {
                // The list is cleared before the code is checked, so a failed load leaves it empty
                // and shows the empty view.
                callRecords.clear();
                if (callEvent.getCode() == 0) {
                    callRecords.addAll(callEvent.getCallBeans());
                    // When more rows come back than the clue's count, the tab shows the list size,
                    // so 5 rows against a count of 3 gives (5).
                    if (callRecords.size() > clue.getCallRecordCount()) {
                        tv_sale_clue_tab_record.setText(ViewUtils.getString(R.string.customer_detail_record) + "(" + (callRecords.size()) + ")");
                    }
                }
                callAdapter.setItems(callRecords);//更新声音文件信息
                if (callRecords.size() > 0) {
                    rl_public_no_data.setVisibility(View.GONE);
                } else {
                    rl_public_no_data.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MarketingEvent marketingEvent) {
        // Code -1 runs the network check under the same test as the CallEvent handler, or else
        // shows the no-network view.
        if (-1 == marketingEvent.getCode()) {
            if (getNoNetworkVisibility() == View.GONE && clue != getArguments().getSerializable("fragment_params")) {
                checkNetwork();//检查网络连接是否可用
            } else {
                setNoNetworkVisibility(View.VISIBLE);
            }
        } else {
            if ("clue_detail".equals(marketingEvent.getMethod())) {
                // Codes 18 and 19 (deleted or allocated) show the server message; confirming
                // returns to ClueListFragment with the clue, its serial number blanked, and drops
                // any cached ClueCallFragment.
                if (marketingEvent.getCode() == 18 || marketingEvent.getCode() == 19) {
                    ApkInstallCallback installCallback = new ApkInstallCallback() {
                        @Override
                        public void install(String isNotDelete) {
                            recordArguments = new Bundle();
                            clue.setSerialNumber("");
                            recordArguments.putSerializable("fragment_params", clue);
                            switchFragment(ClueListFragment.class, recordArguments, 1);
                            getBaseActivity().fragmentCache.removeCachedFragment(ClueCallFragment.class);
                        }
                    };
                    // 已被删除或已被分配
                    SalesClueManager.getInstance().showMessageWithCallback(getContext(), marketingEvent.getDescription(), installCallback, "");
                } else if (marketingEvent.getCode() == 0) {
                    setNoNetworkVisibility(View.GONE);
                    // The server copy replaces clue, and its status becomes previousStatus for
                    // later rollbacks.
                    clue = marketingEvent.getClueBean();
                    previousStatus = clue.getStatus();
                    bindClue(clue);
                }


            } else if ("clue_update".equals(marketingEvent.getMethod())) {
                if (marketingEvent.getCode() == 0) {
                    // Success rebinds with the status already set locally in showStatusMenu.
                    bindClue(clue);
                } else {
                    // Failure puts the old status back in the bean but does not rebind; only codes
                    // 18 and 19 show a message, each with its own tag.
                    clue.setStatus(previousStatus);
                    ApkInstallCallback installCallback = new ApkInstallCallback() {
                        @Override
                        public void install(String isNotDelete) {
                            recordArguments = new Bundle();
                            clue.setSerialNumber("");
                            recordArguments.putSerializable("fragment_params", clue);
                            switchFragment(ClueListFragment.class, recordArguments, 1);
                            getBaseActivity().fragmentCache.removeCachedFragment(ClueCallFragment.class);
                        }
                    };
                    if (marketingEvent.getCode() == 18) {
                        // 已被删除
                        SalesClueManager.getInstance().showMessageWithCallback(getActivity(), marketingEvent.getDescription(), installCallback, "clue_deleted");
                    }
                    if (marketingEvent.getCode() == 19) {
                        // 已被分配
                        SalesClueManager.getInstance().showMessageWithCallback(getActivity(), marketingEvent.getDescription(), installCallback, "clue_allocated");
                    }
                }

            } else if (marketingEvent.getCode() == 0 && "clue_call".equals(marketingEvent.getMethod())) {
                // A successful clue_call opens ClueCallFragment with the clue and this class to
                // return to.
                recordArguments = new Bundle();
                recordArguments.putSerializable("fragment_params", "详情");
                recordArguments.putSerializable("fragment_params_consumer", clue);
                recordArguments.putSerializable("fragment_params_class", fragmentRef.getClass());
                startPageWithTransition(ClueCallFragment.class, recordArguments, 1, 1);
            } else if ("clue_record_convert".equals(marketingEvent.getMethod()) && marketingEvent.getCode() == 0) {
                // Each row with the converted call id gets the new URL; if the converting row is
                // that call, playRecord runs again for it and the method returns.
                if (!StringUtils.isEmpty(marketingEvent.getPlayBean().getFinalUrl())) {
                    for (CallBean callBean : callRecords) {
                        if (callBean.getId().equals(marketingEvent.getPlayBean().getCallId())) {
                            callBean.setRecordFileUrl(marketingEvent.getPlayBean().getFinalUrl());
                        }
                    }
                    if (callRecords.get(convertingIndex).getId().equals(marketingEvent.getPlayBean().getCallId())) {
                        playRecord(convertingIndex);
                        return;
                    }
                }
                // Reached when the URL is empty or the converting row is another call: its play
                // icon is restored and a failure toast shown.
                callRecords.get(convertingIndex).setIcon(R.drawable.selector_call_play);
                ToastUtils.showShort(ViewUtils.getContext(), ViewUtils.getString(R.string.record_file_failed));
                callAdapter.setItems(callRecords);
            }
        }
    }

    /**
     * 状态码为41100时返回列表页，其余情况显示暂无数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer msg) {
        // 41100 leaves the page; any other value hides the loading dialog and shows the empty
        // view.
        if (41100 == msg) {
            onFinish();
        } else {
            dismissLoadingDialog();
            rl_public_no_data.setVisibility(View.VISIBLE);
            if (-1 == msg) {
                // Under the same test as the other handlers, -1 runs the network check and rebinds
                // the current clue; otherwise the no-network view is shown.
                if (getNoNetworkVisibility() == View.GONE && clue != getArguments().getSerializable("fragment_params")) {
                    checkNetwork();
                    bindClue(clue);
                } else {
                    setNoNetworkVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Mirrors player events into the icons and progress of callRecords and redraws the list; rows
     * are picked by playingIndex.
     */
    private class AudioPlayerCallback implements AudioPlayer.PlaybackCallback {

        @Override
        public void onLoading(int icon, Animation playAnimation) {

            // Kept for onBind, which starts it on the row showing the loading icon.
            ClueDetailFragment.this.playAnimation = playAnimation;

            callRecords.get(playingIndex).setIcon(icon);
            callAdapter.notifyDataSetChanged();

        }

        @Override
        public void onPlayStart() {
            // Every row is reset to the play icon and zero progress before the playing row is
            // marked.
            for (CallBean record : callRecords) {
                record.setIcon(R.drawable.selector_call_play);
                record.setProgress(0);
            }
            if (playingIndex >= 0) {
                callRecords.get(playingIndex).setIcon(R.mipmap.ic_play_off);
                // A Handler made without a Looper posts to the current thread's looper; the
                // runnable reschedules itself every 1000 ms while the state is 2 and stops once it
                // changes.
                Handler handler = new Handler();//每秒刷新一次播放进度
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (audioPlayer.getState() == 2) {
                            // Progress is in per-mille: 15000 ms into a 60000 ms recording gives
                            // 250.
                            int progress = (int) ((double) audioPlayer.getCurrentPosition() / audioPlayer.getDuration() * 1000);
                            callRecords.get(playingIndex).setProgress(progress);
                            callAdapter.notifyDataSetChanged();
                            handler.postDelayed(this, 1000);
                            Logger.logInfo("PLAYING", "播放：" + audioPlayer.getCurrentPosition() + "*1000/" + audioPlayer.getDuration()
                                    + "=" + progress);
                        }
                    }
                });
            }
        }

        @Override
        public void onPause() {
            // Pause and stop reset every row to the play icon but keep their progress.
            for (CallBean callData : callRecords) {
                callData.setIcon(R.drawable.selector_call_play);
            }
            callAdapter.notifyDataSetChanged();
        }

        @Override
        public void onStop() {
            for (CallBean callData : callRecords) {
                callData.setIcon(R.drawable.selector_call_play);
            }
            callAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // State 1 is set and the bar filled to 1000 at once; the player itself is stopped 300
            // ms later.
            audioPlayer.setState(1);
            callRecords.get(playingIndex).setProgress(1000);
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
            // Only the playing row's icon is reset.
            callRecords.get(playingIndex).setIcon(R.drawable.selector_call_play);
            callAdapter.notifyDataSetChanged();
        }
    }
}
