/*
 * Shows one contact across two tabs, basic details and call recordings. The arguments supply the
 * contact and an optional class to return to; a detail request is sent, and its reply in
 * onEventMainThread fills the text views and adds custom rows whose counts go into count for later
 * removal. The calls tab builds an adapter over calls and requests the records; a row's button
 * reaches startPlay, which plays a cached file or streams and downloads it, while AudioHelper's
 * listener updates each row's icon and its 0 to 1000 progress. Edit, a successful delete, back and
 * code 41100 all leave by replacing this fragment on MainActivity.
 */
package com.gartemex.jingle.module.fragments.connection.contact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ViewHolderInterface;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.http.BaseCallback;
import com.gartemex.jingle.common.http.SecurityCallBack;
import com.gartemex.jingle.common.http.thread.ThreadPools;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.utils.AudioHelper;
import com.gartemex.jingle.common.utils.Downloader;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.ConnectCallBusiness;
import com.gartemex.jingle.module.business.imp.ConnectContactBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.event.ContactEvent;
import com.gartemex.jingle.module.entity.realm.DownloadInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.connection.ConnectFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 连接模块---》连接人联系人详情界面
 */
public class ContactDetailFragment extends BaseFragment implements View.OnClickListener, ViewHolderInterface<CallBean> {

    /**
     * The ViewBinder assigns these fields at bind and nulls them at unbind; clearCustomParentView
     * may run after unbind, so it looks up the three containers again itself.
     */
    @Bind(R.id.rg_connect_contact_detail_titles)
    RadioGroup rg_connect_contact_detail_titles;

    @Bind(R.id.rb_connect_contact_detail_title_basic)
    RadioButton rb_connect_contact_detail_title_basic;

    @Bind(R.id.rb_connect_contact_detail_title_calls)
    RadioButton rb_connect_contact_detail_title_calls;

    @Bind(R.id.tv_connect_contact_detail_title_name)
    TextView tv_connect_contact_detail_title_name;

    @Bind(R.id.tv_connect_contact_detail_title_owner)
    TextView tv_connect_contact_detail_title_owner;

    @Bind(R.id.tv_connect_contact_detail_title_phone)
    TextView tv_connect_contact_detail_title_phone;

    @Bind(R.id.rl_connect_contact_detail_basic)
    RelativeLayout rl_connect_contact_detail_basic;

    @Bind(R.id.rl_connect_contact_detail_basic_basic)
    RelativeLayout rl_connect_contact_detail_basic_basic;

    @Bind(R.id.rl_connect_contact_detail_basic_connect)
    RelativeLayout rl_connect_contact_detail_basic_connect;

    @Bind(R.id.rl_connect_contact_detail_basic_other)
    RelativeLayout rl_connect_contact_detail_basic_other;

    @Bind(R.id.tv_connect_contact_detail_basic_basic_name)
    TextView tv_connect_contact_detail_basic_basic_name;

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

    @Bind(R.id.tv_connect_contact_detail_basic_connect_other)
    TextView tv_connect_contact_detail_basic_connect_other;

    @Bind(R.id.tv_connect_contact_detail_basic_connect_other_value)
    TextView tv_connect_contact_detail_basic_connect_other_value;

    @Bind(R.id.tv_connect_contact_detail_basic_basic_other_remark_value)
    TextView tv_connect_contact_detail_basic_basic_other_remark_value;

    @Bind(R.id.img_vi_connect_contact_detail_title_cursor)
    ImageView img_vi_connect_contact_detail_title_cursor;

    @Bind(R.id.rl_connect_contact_detail_call)
    RelativeLayout rl_connect_contact_detail_call;

    @Bind(R.id.lv_connect_contact_detail_call)
    ListView lv_connect_contact_detail_call;

    @Bind(R.id.rl_connect_contact_detail_basic_other_name)
    RelativeLayout rl_connect_contact_detail_basic_other_name;

    @Bind(R.id.ll_connect_detail_basic)
    LinearLayout ll_connect_detail_basic;

    @Bind(R.id.ll_connect_detail_connect)
    LinearLayout ll_connect_detail_connect;

    @Bind(R.id.ll_connect_detail_other)
    LinearLayout ll_connect_detail_other;

    /**
     * Title bar whose left and right areas report clicks to this fragment's onClick, where they
     * become back and delete.
     */
    private CommonTitle mTitle;

    private Bundle bundle;

    /**
     * Self reference used when removing this instance in transactions; inside the anonymous and
     * inner classes, this would refer to the callback instead.
     */
    private BaseFragment fragment = this;

    /**
     * Contact on screen: taken first from the arguments, then replaced by the fuller bean from the
     * detail reply, and read by every action.
     */
    private ContactBean contact;

    private Matrix matrix;

    /**
     * True while the calls tab is selected; onResume uses it to put the cursor back under the
     * calls tab and to reload the matching tab.
     */
    private boolean changed = false;

    /**
     * Cursor geometry: cursorWidth is half the screen, offset is the leftover space on each side,
     * and one is the slide distance between the tabs, offset * 2 + cursorWidth.
     */
    private int one;
    private int cursorWidth;
    private int offset;
    /**
     * Fragment class to return to, read from the optional fragment_params_class argument; while it
     * is null, goBack falls back to ConnectFragment.
     */
    private Class clazz;

    /**
     * Rows of the call list; each call-record reply replaces the whole list, which is then handed
     * to mAdapter through setItems.
     */
    private ArrayList<CallBean> calls = new ArrayList<CallBean>();
    private BaseListAdapter<CallBean> mAdapter;

    /**
     * Index in calls of the record last started; it stays -1 until the first play, and every audio
     * callback indexes calls with it.
     */
    private int playPosition = -1;

    /**
     * URL, local file and file name for the row startPlay loaded last; startDownload captures file
     * when it queues its task.
     */
    private String urlStr;
    private File file;
    private String fileName;

    private AudioHelper audioHelper;
    /**
     * Label for the dialing popup: set in callContact and read when a CallEvent with method
     * connect_call_call arrives.
     */
    private String nameOrPhone;

    /**
     * Widths of the name label and its value, measured once before the first draw and passed on so
     * the custom rows line up with them.
     */
    private int keyWidth;
    private int valueWidth;

    /**
     * hasMeasured limits the pre-draw measurement to one pass; location receives window
     * coordinates; margin starts at 160dp and becomes the value view's measured x whenever that x
     * is non-zero.
     */
    private boolean hasMeasured;
    private int[] location;
    private int margin = UIUtils.dip2px(160);

    /**
     * 记录正在下载的downloader对象
     */
    public Map<String, Downloader> downloaders = new HashMap<String, Downloader>();
    /**
     * Numbers of custom rows last added to the basic, connect and other containers, in that order;
     * clearCustomParentView removes that many children from the start of each container.
     */
    private int[] count;

    @Override
    protected void initTitle() {
        new TitleManageUtil(MainActivity.instance, 8);
        setRoot(false);
    }

    @Override
    protected void initView() {
        // Inflates the layout and registers this fragment as the title's click listener, with a
        // back drawable on the left and a delete drawable on the right.
        rootView = UIUtils.inflate(R.layout.fragment_connect_contact_detail);
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_connect_contact_detail);
        mTitle.initTitle(R.string.connect_contact_detail_title, R.drawable.selector_pub_title_back, R.drawable.selector_pub_title_delete,this);
    }

    @Override
    protected void initListener() {
        // One listener instance handles both tabs; it moves the cursor and loads the data of the
        // selected tab.
        CursorOnCheckedChangeListener onCheckedChangeListener = new CursorOnCheckedChangeListener();
        rg_connect_contact_detail_titles.setOnCheckedChangeListener(onCheckedChangeListener);

        MainActivity activity = (MainActivity) MainActivity.instance;
        // The hardware back key goes through goBack, so it returns to the same screen as the
        // title's back button; onResume calls initListener again, which sets this listener anew.
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
    }

    @Override
    protected void initData() {
        // Cursor sizing has to come first, because the tab listener computes its slide distance
        // from cursorWidth and offset.
        initCursorLocation();

        ViewTreeObserver vto = tv_connect_contact_detail_basic_basic_name.getViewTreeObserver();
        // Widths are zero until layout, so they are read in the first pre-draw pass; returning
        // true lets each draw go ahead, and after that first pass the listener stays registered
        // but does nothing.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if(!hasMeasured){
                    keyWidth = tv_connect_contact_detail_basic_basic_name.getWidth();
                    valueWidth = tv_connect_contact_detail_basic_basic_name_value.getWidth();

                    tv_connect_contact_detail_basic_basic_name_value.getLocationInWindow(location);
                    // An x of 0 is treated as not yet placed, so the earlier margin is kept.
                    if(location[0] != 0){
                        margin = location[0];
                    }
                    hasMeasured = true;
                }
                return true;
            }
        });

        bundle = getArguments();

        // Without arguments contact stays null, and initContactBasicData then goes back instead of
        // sending the detail request.
        if (bundle != null) {
            contact = (ContactBean) getArguments().getSerializable("fragment_params");
            if(bundle.getSerializable("fragment_params_class") != null){
                clazz = (Class) bundle.getSerializable("fragment_params_class");
            }
        }
        // Shows the basic panel and sends the detail request; the header below is filled at once
        // from the argument bean and filled again when the reply arrives.
        initContactBasicData(contact);

        if (contact != null) {
            initContactGlobalView(contact);
        }

        audioHelper = AudioHelper.getInstance();
        // The player callbacks keep each row's icon and progress in step with playback; each
        // callback indexes calls with playPosition, so playback has to be started through
        // startPlay.
        audioHelper.setStateListener(new AudioHelper.AudioStateListener() {
            @Override
            public void onPlaying() {
                // Resets every row first, so only the row now playing shows the stop icon and a
                // running progress.
                for (CallBean call : calls) {
                    call.setIcon(R.drawable.selector_connect_call_play);
                    call.setProgress(0);
                }
                calls.get(playPosition).setIcon(R.drawable.selector_connect_call_stop);
                // Polls once a second and stops posting itself as soon as the media state is no
                // longer 2. Progress is per mille: position 30000 of duration 120000 gives 30000 *
                // 1000 / 120000 = 250, which fits the seek bar's max of 1000.
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (audioHelper.getMediaState() == 2) {
                            int progress = (audioHelper.getCurrentPosition() * 1000 / audioHelper.getDuration());
                            calls.get(playPosition).setProgress(progress);
                            mAdapter.notifyDataSetChanged();
                            handler.postDelayed(this, 1000);
                        }
                    }
                });
            }

            @Override
            public void onPaused() {
                for (CallBean call : calls) {
                    call.setIcon(R.drawable.selector_connect_call_play);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStop() {
                for (CallBean call : calls) {
                    call.setIcon(R.drawable.selector_connect_call_play);
                }
                // Unlike onCompletion, stopping keeps the row's bar at the position reached.
                int progress = (audioHelper.getCurrentPosition() * 1000 / audioHelper.getDuration());
                calls.get(playPosition).setProgress(progress);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Sets media state 1 before stopping, then puts the finished row's bar back to 0
                // instead of leaving it at the end.
                audioHelper.setMediaState(1);
                for (CallBean call : calls) {
                    call.setIcon(R.drawable.selector_connect_call_play);
                }
                audioHelper.stopPlay();
                calls.get(playPosition).setProgress(0);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 初始化联系人全局信息
     *
     * @param contact
     */
    private void initContactGlobalView(ContactBean contact) {
        // Null or empty name and phone become empty text, and a missing owner shows a fixed
        // placeholder; setText runs for all three, so values from an earlier contact are always
        // overwritten.
        String name = contact.getName();
        if (StringUtil.isEmpty(name)) name = "";

        String owner = contact.getOwnerName();
        if (StringUtil.isEmpty(owner)) owner = "暂无";

        String phone = contact.getPhone();
        if (StringUtil.isEmpty(phone)) phone = "";

        tv_connect_contact_detail_title_name.setText(name);
        tv_connect_contact_detail_title_owner.setText(owner);
        tv_connect_contact_detail_title_phone.setText(phone);
    }

    /**
     * 初始化联系人基础信息数据
     *
     * @param contact
     */
    private void initContactBasicData(ContactBean contact) {
        // Switches the panels before the request, so the basic panel is visible while the details
        // load; a null contact leaves through goBack.
        rl_connect_contact_detail_basic.setVisibility(View.VISIBLE);
        rl_connect_contact_detail_call.setVisibility(View.GONE);
        if (null == contact) {
            goBack();
        } else {
            updateContactFromNet(contact);
        }
    }

    /**
     * 初始化联系人基础信息视图
     */
    private void initContactBasicView(ContactBean contact) {
        // Every field is written, empty strings included, so a reply with fewer values clears what
        // an earlier reply showed. The owner in the header is written again here as well.
        String customerName = contact.getCustomerName();
        if (StringUtil.isEmpty(customerName)) customerName = "";

        String jobName = contact.getJobName();
        if (StringUtil.isEmpty(jobName)) jobName = "";

        String wechat = contact.getWechat();
        if (StringUtil.isEmpty(wechat)) wechat = "";

        String mail = contact.getMail();
        if (StringUtil.isEmpty(mail)) mail = "";

        String address = contact.getAddress();
        if (StringUtil.isEmpty(address)) address = "";

        String otherPhone = contact.getOtherPhone();
        if (StringUtil.isEmpty(otherPhone)) otherPhone = "";

        String remark = contact.getRemark();
        if (StringUtil.isEmpty(remark)) remark = "";

        String owner = contact.getOwnerName();
        if (StringUtil.isEmpty(owner)) owner = "暂无";

        tv_connect_contact_detail_basic_basic_name_value.setText(customerName);
        tv_connect_contact_detail_title_owner.setText(owner);
        tv_connect_contact_detail_basic_basic_job_value.setText(jobName);
        tv_connect_contact_detail_basic_connect_wechat_value.setText(wechat);
        tv_connect_contact_detail_basic_connect_mail_value.setText(mail);
        tv_connect_contact_detail_basic_connect_address_value.setText(address);
        tv_connect_contact_detail_basic_connect_other_value.setText(otherPhone);
        // With no remark, the remark view is hidden rather than shown blank.
        if (!StringUtil.isEmpty(remark)) {
            tv_connect_contact_detail_basic_basic_other_remark_value.setVisibility(View.VISIBLE);
            tv_connect_contact_detail_basic_basic_other_remark_value.setText(remark);
        }else{
            tv_connect_contact_detail_basic_basic_other_remark_value.setVisibility(View.GONE);
        }

    }

    /**
     * 清除之前动态添加的视图
     */
    private void clearCustomParentView() {
        // count is created here if no detail reply has set it yet, and zero counts make the
        // removals below remove nothing.
        if(count == null) count = new int[]{0,0,0};
        try{
            // unbind may have nulled the bound fields, so each container is looked up again from
            // rootView.
            if(ll_connect_detail_basic == null)
                ll_connect_detail_basic = (LinearLayout) rootView.findViewById(R.id.ll_connect_detail_basic);
            if(ll_connect_detail_connect == null)
                ll_connect_detail_connect = (LinearLayout) rootView.findViewById(R.id.ll_connect_detail_connect);
            if(ll_connect_detail_other == null)
                ll_connect_detail_other = (LinearLayout) rootView.findViewById(R.id.ll_connect_detail_other);
            // Removal starts at child 0, so the custom rows must be the first children of each
            // container. An exception is printed and swallowed; the containers after the failing
            // one keep their rows, and count keeps its values.
            ll_connect_detail_basic.removeViews(0,count[0]);
            ll_connect_detail_connect.removeViews(0,count[1]);
            ll_connect_detail_other.removeViews(0,count[2]);
            // Zeroed counts make another call remove nothing until the next detail reply adds rows
            // again.
            count[2] = count[1] = count[0] = 0;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化联系人通话记录数据
     *
     * @param contact
     */
    private void initContactCallData(ContactBean contact) {
        // Counterpart of initContactBasicData for the calls tab: shows the call panel, hides the
        // basic one, and requests records or goes back.
        rl_connect_contact_detail_basic.setVisibility(View.GONE);
        rl_connect_contact_detail_call.setVisibility(View.VISIBLE);
        if (null == contact) {
            goBack();
        } else {
            updateCallFromNet(contact);
        }
    }

    /**
     * 初始化联系人通话记录视图
     */
    private void initContactCallView() {
        // 定义adapter
        mAdapter = new BaseListAdapter<CallBean>(UIUtils.getContext(), R.layout.listitem_connect_call_detail, this, calls);
        // 绑定adapter

        lv_connect_contact_detail_call.setAdapter(mAdapter);
    }

    /**
     * 从网路查询联系人
     *
     * @param contact
     */
    private void updateContactFromNet(ContactBean contact) {
        // The first array element names the request, and the reply event carries the same string
        // back; that is how onEventMainThread(ContactEvent) tells this reply apart from edit and
        // delete replies.
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ConnectContactBusiness.class);
        Object[] objs = {"connect_contact_detail", contact};
        business.setParameters(objs);
        business.doBusiness();
    }

    /**
     * 从网路查询联系人通话记录
     *
     * @param contact
     */
    private void updateCallFromNet(ContactBean contact) {
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ConnectCallBusiness.class);
        // The call-record request sends the phone number and the id; its reply is matched by the
        // connect_call_detail method name in onEventMainThread(CallEvent).
        Object[] objs = {"connect_call_detail", contact.getPhone(), contact.getId()};
        business.setParameters(objs);
        business.doBusiness();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On returning with the calls tab selected, the cursor slide is replayed from 0 to one,
        // and with fillAfter the cursor stays under the calls tab after the 300 ms run.
        if (changed) {
            one = offset * 2 + cursorWidth;
            animation = new TranslateAnimation(0, one, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(300);
            img_vi_connect_contact_detail_title_cursor.startAnimation(animation);
        }

        // isFirstInit is inherited. On later resumes the screen reloads everything from its
        // arguments; the first resume only allocates location and reads the value view's x.
        if (!isFirstInit) {
            bundle = getArguments();
            if (bundle != null) {
                contact = (ContactBean) getArguments().getSerializable("fragment_params");
                if(bundle.getSerializable("fragment_params_class") != null){
                    clazz = (Class) bundle.getSerializable("fragment_params_class");
                }
            }
            initContactGlobalView(contact);
            // changed picks which tab to reload, the same one the cursor was just moved to.
            if (changed) {
                initContactCallData(contact);
            } else {
                // 删除之前动态添加的视图 防止view重复添加
                clearCustomParentView();
                initContactBasicData(contact);
            }
            // Registers the tab listener and the back-press listener again.
            initListener();
        } else {
            isFirstInit = false;
            // location is first allocated here; the pre-draw listener writes into this same array.
            location = new int[2];
            tv_connect_contact_detail_basic_basic_name_value.getLocationInWindow(location);
            if(location[0] != 0){
                margin = location[0];
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the title's back and delete areas and each row's play button; the row's position
        // comes from the tag set in transactViewData when that row was last bound.
        switch (v.getId()) {
            case R.id.title_leftLayout:
                goBack();
                break;
            case R.id.title_rightLayout:
                deleteContact();
                break;
            case R.id.img_vi_item_connect_call_detail_operate:
                int position = (Integer) v.getTag(R.integer.connect_call_detail_click_tag);
                startPlay(position);
                break;
        }
    }

    /**
     * 联系人名片 --- 点击拨打按钮
     *
     * @param v
     */
    @OnClick(R.id.img_vi_connect_contact_detail_btn_call)
    void callContact(View v) {
        // The popup label uses the name and falls back to the phone number when the name is empty.
        nameOrPhone = contact.getName();
        if (StringUtil.isEmpty(nameOrPhone)) {
            nameOrPhone = contact.getPhone();
        }
        PubModuleMethod.getInstance().jingleCall(contact.getPhone(), contact.getId());
    }

    /**
     * 联系人名片 --- 点击编辑按钮
     *
     * @param v
     */
    @OnClick(R.id.rl_connect_contact_detail_edit)
    void editContact(View v) {
        // Editing needs the third OPERATE_PERMISSION entry; without it a toast appears and nothing
        // else happens.
        if(!contact.getOperatePermission().contains(Constants.OPERATE_PERMISSION[2])){
            ToastUtil.makeShortText(Utils.getContext(),R.string.public_no_operate_permission);
        }else{
            // The edit screen receives the contact under the same fragment_params key this
            // fragment reads, and this instance is removed in the same transaction.
            BaseFragment fragment = FragmentFactory.getInstance().getFragment(ContactEditFragment.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("fragment_params", contact);
            fragment.setArguments(bundle);
            FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(this.fragment).replace(R.id.content, fragment).commit();
        }
    }

    /**
     * 联系人名片 --- 点击删除按钮
     */
    private void deleteContact() {
        // Deleting needs the fourth OPERATE_PERMISSION entry and a confirmation; the wait dialog
        // shown on confirm is closed only in onEventMainThread(BaseEvent).
        if(!contact.getOperatePermission().contains(Constants.OPERATE_PERMISSION[3])){
            ToastUtil.makeShortText(Utils.getContext(),R.string.public_no_operate_permission);
        }else{
            new AlertDialog.Builder(getActivity()).setTitle("确认")
                    .setMessage("是否确认删除该联系人？")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showWaitDialog();
                            // The status is set on the bean itself before sending, so the delete
                            // request carries the changed bean.
                            contact.setStatus(Integer.valueOf(AppConfig.STATUS_CODES[1]));
                            BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ConnectContactBusiness.class);
                            Object[] objs = {"contact_contact_delete", contact};
                            business.setParameters(objs);
                            business.doBusiness();
                        }
                    }).setNegativeButton("取消", null).show();
        }

    }

    /**
     * A successful detail reply refreshes the header and the basic panel; when the reply has
     * custom data, rows are added to the three containers and their counts are kept for
     * clearCustomParentView.
     */
    public void onEventMainThread(ContactEvent event) {
        if ("connect_contact_detail".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                if (null != event.getContactBean()) {
                    contact = event.getContactBean();
                    initContactGlobalView(contact);
                    initContactBasicView(contact);
                    //判断是否有自定义信息
                    if (contact.getCustomData() != null) {
                        contact.getCustomData();
                        RealmBusiness realmBusiness = RealmBusiness.getInstance();
                        ArrayList<CustomData> customDatas = realmBusiness.getModuleCustomData(Constants.HEART_MODULE[5]);
                        // Top offsets for the three groups are 90dp, 130dp, and the measured
                        // height of the other-name row plus 50dp; together with the measured
                        // margin and widths they place the new rows.
                        int basicTop = UIUtils.dip2px(90);
                        int connectTop = UIUtils.dip2px(130);
                        int otherTop = rl_connect_contact_detail_basic_other_name.getHeight() + UIUtils.dip2px(50);
                        try {
                            // If this throws, count keeps its earlier value, so the next clear
                            // removes the earlier number of rows.
                            count = PubModuleMethod.getInstance().refreshContactDBCustomData(AppConfig.ENABLE_FLAGS[1],
                                    getActivity(), fragment, basicTop, connectTop, otherTop, 30, margin, keyWidth, valueWidth,
                                    contact, customDatas, null, ll_connect_detail_basic, ll_connect_detail_connect,
                                    ll_connect_detail_other);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (event.getCode() == -1) {
                // On code -1 the panel is filled from the bean already held, and no custom rows
                // are added.
                initContactBasicView(contact);
            }
        }else if ("contact_contact_edit".equals(event.getMethod()) || "contact_contact_delete".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                // Edit and delete replies both delete the local record by id and return to the
                // connection list, but only when that local delete returns true; otherwise the
                // screen stays.
                if(RealmBusiness.getInstance().deleteConnectContactById(contact.getId())){
                    BaseFragment fragment = FragmentFactory.getInstance().getFragment(ConnectFragment.class);
                    FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(this.fragment).replace(R.id.content, fragment).commit();
                }
            }
        }
    }

    public void onEventMainThread(CallEvent event) {
        if ("connect_call_detail".equals(event.getMethod())) {
            if (event.getCode() == 0 && event.getCallBeans() != null) {
                // The list is replaced rather than refilled, so setItems has to hand the new list
                // to the adapter, and the audio callbacks then index this new list. mAdapter
                // exists here because selecting the calls tab creates it before the request is
                // sent.
                calls = (ArrayList<CallBean>) event.getCallBeans();
                mAdapter.setItems(calls);
            }
        }else if("connect_call_call".equals(event.getMethod())){
            if(event.getCode() == 0){
                CallBean call = event.getCallBean();
                // Shows the dialing popup anchored on the basic panel, with the call id from the
                // reply and the label chosen in callContact.
                PubModuleMethod.getInstance().showDialingPop(contact.getPhone(),
                        rl_connect_contact_detail_basic,call.getCallId(),nameOrPhone);
            }
        }
        // Checked on every CallEvent whatever its method: code 47004 hands the contact's phone
        // number to the system dialer.
        if (event.getCode() == 47004) {
            // 使用系统拨号
            String number = contact.getPhone();
            PubModuleMethod.getInstance().systemCall(getActivity(),number);
        }

    }

    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        // Each BaseEvent closes the wait dialog first, whether or not a toast follows; code 41100
        // also leaves the screen after its toast.
        dismissWaitDialog();
        // 提示消息
        if (BaseCallback.isShowToastError(baseEvent.getCode())
                || SecurityCallBack.isCodeError(baseEvent.getCode())) {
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
     * 根据相应参数 跳转到相应的fragment
     */
    private void goBack(){
        // Returns to the class from the arguments, or to ConnectFragment when there is none;
        // FragmentFactory supplies the instance, and this fragment is removed in the same
        // transaction.
        FragmentFactory factory = FragmentFactory.getInstance();
        BaseFragment fragment = null;
        if (clazz != null) {
            fragment = factory.getFragment(clazz);
        } else{
            fragment = factory.getFragment(ConnectFragment.class);
        }
        FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(this.fragment)
                .replace(R.id.content, fragment).commit();
    }

    /**
     * 用来标记滑动偏移量的矩阵
     */
    private void initCursorLocation() {
        // Worked numbers for a 1080-pixel-wide screen: cursorWidth = 540, offset = (540 - 540) / 2
        // = 0, and the tab slide distance one = 0 * 2 + 540 = 540, exactly one tab width.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        cursorWidth = screenWidth / 2;
        RelativeLayout.LayoutParams paramsCursor = (RelativeLayout.LayoutParams) img_vi_connect_contact_detail_title_cursor.getLayoutParams();
        paramsCursor.width = cursorWidth;
        img_vi_connect_contact_detail_title_cursor.setLayoutParams(paramsCursor);

        offset = ((screenWidth / 2 - cursorWidth) / 2);

        // An identity matrix is applied, so the cursor image starts untranslated under the left
        // tab.
        matrix = new Matrix();
        matrix.postTranslate(0, 0);
        img_vi_connect_contact_detail_title_cursor.setImageMatrix(matrix);
    }

    /**
     * 播放或者暂停
     *
     * @param position
     */
    private void startPlay(int position) {
        // Tapping the row already loaded toggles it: state 2 pauses and state 3 resumes. Any other
        // case loads the tapped row from the start, including the same row after it has finished.
        if (audioHelper.getMediaState() == 2
                && position == playPosition) {
            audioHelper.pausePlay();
        } else if (audioHelper.getMediaState() == 3
                && position == playPosition) {
            audioHelper.continuePlay();
        } else {
            playPosition = position;
            urlStr = calls.get(position).getRecordURL();

            RealmBusiness realmBusiness = RealmBusiness.getInstance();
            DownloadInfo downloadInfo = realmBusiness.getInfo(urlStr);

            // The file name is the text after the last slash; with no slash, lastIndexOf returns
            // -1, so the whole URL is used as the name.
            fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
            file = new File(AppConfig.RECORDS_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }

            file = new File(AppConfig.RECORDS_PATH, fileName);
            // The local file is played only if a download record with a non-empty path exists and
            // the file is on disk; otherwise the URL is streamed and a download is started
            // alongside it.
            if (downloadInfo != null && !StringUtil.isEmpty(downloadInfo.getPath()) && file.exists()) {
                audioHelper.startPlay(file);
            } else {
                audioHelper.startPlay(urlStr);
                startDownload(urlStr);
            }
        }
    }

    /**
     * downloader下载监听
     *
     * @param urlStr
     */
    private void startDownload(final String urlStr) {
        // Runs on the pool. The downloaders map keeps one Downloader per URL, so repeated taps
        // reuse it. The file field is read when the task is queued, not when it runs.
        final File target = file;
        ThreadPools pools = ThreadPools.getInstance();
        pools.addTask(new ThreadPools.CallBusiness() {
            @Override
            public void call() {
                // A newly created Downloader that reports it is already downloading ends the task;
                // an existing one goes straight to the info check.
                Downloader downloader = downloaders.get(urlStr);

                if (downloader == null) {
                    downloader = new Downloader(urlStr, target, Utils.getContext(), new Handler());
                    downloaders.put(urlStr, downloader);
                    //判断是否正在下载，如果正在下载直接返回
                    if (downloader.isdownloading()) return;
                }
                // download is called only when the downloader has info to work from.
                if (downloader.getDownloaderInfors() != null) {
                    //下载
                    downloader.download();
                }

            }
        }, true);
    }

    /**
     * 对于ListView的item值做赋值处理
     *
     * @param viewHolder
     * @param item
     * @param position
     */
    @Override
    public void transactViewData(BaseListAdapter.ViewHolder viewHolder, CallBean item, int position) {
        TextView tv_item_connect_call_detail_date = (TextView) viewHolder.findView(R.id.tv_item_connect_call_detail_date);
        TextView tv_item_connect_call_detail_time = (TextView) viewHolder.findView(R.id.tv_item_connect_call_detail_time);
        TextView tv_item_connect_call_detail_type = (TextView) viewHolder.findView(R.id.tv_item_connect_call_detail_type);
        TextView tv_item_connect_call_detail_duration = (TextView) viewHolder.findView(R.id.tv_item_connect_call_detail_duration);
        ImageView img_vi_item_connect_call_detail_operate = (ImageView) viewHolder.findView(R.id.img_vi_item_connect_call_detail_operate);
        SeekBar sk_bar_item_connect_call_detail_progress = (SeekBar) viewHolder.findView(R.id.sk_bar_item_connect_call_detail_progress);

        // The date appears on the first row and on any row whose day differs from the row above,
        // so the rows of one day share a single date label.
        if (position == 0) {
            tv_item_connect_call_detail_date.setText(TimeUtils.showDate(item.getCallTime()));
        } else {
            if (TimeUtils.isSameDay(item.getCallTime(), calls.get(position - 1).getCallTime())) {
                tv_item_connect_call_detail_date.setText("");
            } else {
                tv_item_connect_call_detail_date.setText(TimeUtils.showDate(item.getCallTime()));
            }
        }

        tv_item_connect_call_detail_time.setText(TimeUtils.getNianyueri(item.getCallTime(), "HH:mm"));

        tv_item_connect_call_detail_duration.setText(TimeUtils.countDownTime(item.getRecordDuration()));

        img_vi_item_connect_call_detail_operate.setImageResource(item.getIcon());
        // The position is stored as a tag so the shared onClick can tell which row was tapped;
        // this fragment is the click listener for every row.
        img_vi_item_connect_call_detail_operate.setTag(R.integer.connect_call_detail_click_tag, position);
        img_vi_item_connect_call_detail_operate.setOnClickListener(this);

        // A max of 1000 matches the per-mille progress the audio callbacks store.
        sk_bar_item_connect_call_detail_progress.setMax(1000);

        sk_bar_item_connect_call_detail_progress.setProgress(item.getProgress());

        // 跟播放器同步进度 拖动进度条时 监听跟播放进度同步
        sk_bar_item_connect_call_detail_progress.setOnSeekBarChangeListener(new OnCallRecordProgressChanged());
    }

    /**
     * 录音播放进度和进度条进度同步监听
     */
    private class OnCallRecordProgressChanged implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek, because the adapter's setProgress also triggers this callback
            // with fromUser false and must not move playback. Example: progress 250 with duration
            // 120000 seeks to 250 * 120000 / 1000 = 30000.
            if (fromUser) {
                // 把播放器的播放进度设置为 progress对应的值
                int current = progress * audioHelper.getDuration() / 1000;
                audioHelper.seekTo(current);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * 选项卡选项变化监听
     */
    private class CursorOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The slide distance is recomputed on every change from the values set in
            // initCursorLocation.
            one = offset * 2 + cursorWidth;
            switch (checkedId) {
                case R.id.rb_connect_contact_detail_title_basic:
                    // The cursor animates from the tab it is under to the new one; the else branch
                    // gives an animation that does not move.
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else {
                        animation = new TranslateAnimation(0, 0, 0, 0);
                    }
                    currIndex = 0;
                    // Clearing changed makes onResume reload basic data; the basic details are
                    // requested again every time this tab is selected.
                    changed = false;
                    initContactBasicData(contact);
                    break;
                case R.id.rb_connect_contact_detail_title_calls:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, one, 0, 0);
                    } else {
                        animation = new TranslateAnimation(0, 0, 0, 0);
                    }
                    currIndex = 1;
                    changed = true;
                    // A new adapter over the current calls list is built before the request, so
                    // the reply can call setItems on it.
                    initContactCallView();
                    initContactCallData(contact);
                    break;
            }
            // fillAfter keeps the cursor at the end position, because a view animation alone does
            // not move the view itself.
            animation.setFillAfter(true);
            animation.setDuration(300);
            img_vi_connect_contact_detail_title_cursor.startAnimation(animation);
        }
    }

    /**
     * Shared by onResume and the tab listener; currIndex is 0 for the basic tab and 1 for calls,
     * and tells the listener where the cursor starts.
     */
    Animation animation = null;
    private int currIndex = 0;//当前页卡编号

}
