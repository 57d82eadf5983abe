/*
 * Collects a new follow-up (subject, customer, type, product, start time and reminder) and submits
 * it. Customer and product choices made on other screens come back through SPTool keys. Edits are
 * held in cacheBean, which the handlers create lazily so that initData, rerun by onResume on each
 * later resume, refills the form. Type and reminder are kept as indices into Constants.TYPE and
 * AppConfig.REMIND_TIMES, and the start time is kept in timestamp. The title bar's submit text
 * calls buildFollowupOnNet, onEventMainThread receives the result, and goBack clears all cached
 * state before returning to replaceClass.
 */
package com.gartemex.jingle.module.fragments.followup;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.OnClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.pop.BottomPopup;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;
import com.gartemex.jingle.common.ui.views.time.DatePickerPopWindow;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.FollowupBusiness;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.event.FollowupEvent;
import com.gartemex.jingle.module.entity.realm.FollowupBean;
import com.gartemex.jingle.module.entity.realm.FollowupRealm;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;
import com.gartemex.jingle.module.fragments.customer.CustomerChooseFragment;
import com.gartemex.jingle.module.fragments.product.ProductChooseFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FollowupCreateFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.tv_followup_create_zhuti)
    TextView tv_followup_create_zhuti;
    @Bind(R.id.tv_followup_create_kehu)
    TextView tv_followup_create_kehu;
    @Bind(R.id.tv_followup_create_leixing)
    TextView tv_followup_create_leixing;
    @Bind(R.id.tv_followup_create_chanpin)
    TextView tv_followup_create_chanpin;
    @Bind(R.id.tv_followup_create_shijian)
    TextView tv_followup_create_shijian;
    @Bind(R.id.tv_followup_create_shijian_line)
    TextView tv_followup_create_shijian_line;
    @Bind(R.id.tv_followup_create_tixing_line)
    TextView tv_followup_create_tixing_line;
    @Bind(R.id.tv_followup_create_tixing_tag)
    TextView tv_followup_create_tixing_tag;
    @Bind(R.id.tv_followup_create_tixing)
    TextView tv_followup_create_tixing;
    @Bind(R.id.tv_followup_create_zhuangtai_tag)
    TextView tv_followup_create_zhuangtai_tag;
    @Bind(R.id.tv_followup_create_zhuangtai)
    TextView tv_followup_create_zhuangtai;
    @Bind(R.id.tv_followup_create_zhuangtai_btn_complete)
    TextView tv_followup_create_zhuangtai_btn_complete;
    @Bind(R.id.tv_followup_create_zhuangtai_btn_cancel)
    TextView tv_followup_create_zhuangtai_btn_cancel;

    /**
     * 下一个跳转页面的填充类
     */
    private Class replaceClass;
    /**
     * customerId is read from SPTool in initData and sent to the customer chooser as its
     * preselection. buildFollowupOnNet reassigns productId, and the validation there accepts a
     * customer if either the name or the id is non-empty.
     */
    private String customerId;
    private String customerName;
    private String productId;
    private String productName;

    /**
     * Holds this fragment so that the anonymous callbacks and transactions can remove the same
     * instance they replace.
     */
    private BaseFragment fragment = this;

    /**
     * The start time in milliseconds. It stays 0 until chooseTime runs. chooseRemind and
     * buildFollowupOnNet both compare it against the adjusted current time.
     */
    private long timestamp = 0;

    /**
     * 类型分类 在TYPE中保存
     */
    private int typePosition = 0;
    /**
     * 提醒分类 在REMIND中保存
     */
    private int remindPosition = 2;

    @BindString(R.string.followup_create_leixing)
    String typeTitle;

    /**
     * Null means a fresh form. Each picker or chooser creates it before leaving or storing a
     * value, and goBack resets it to null.
     */
    private FollowupBean cacheBean;

    @Override
    protected void initData() {
        // These keys are re-read on every initData, so a value stored under them while another
        // screen was showing appears here. goBack calls clearContact and clearHouse before
        // leaving.
        customerName = SPTool.getString("contact_name", "");
        productName = SPTool.getString("sptool_house_name", "");
        customerId = SPTool.getString("contact_id", "");

        if (!StringUtil.isEmpty(customerName)) {
            tv_followup_create_kehu.setText(customerName);
        } else {
            tv_followup_create_kehu.setText("");
        }

        // The cached branch restores the subject, type and time from cacheBean. It does not touch
        // the reminder row's visibility, so that row keeps whatever chooseTime last set.
        if (cacheBean != null) {
            String typeStr = cacheBean.getType();
            int type = -1;
            if (!StringUtil.isEmpty(typeStr)) {
                // Integer.parseInt throws on a non-numeric string. In this class the type is only
                // written by chooseStatus, as a decimal index.
                type = Integer.parseInt(typeStr);
            }

            String[] typeShow = getResources().getStringArray(R.array.followup_type_popup);

            tv_followup_create_zhuti.setText(cacheBean.getSubject());
            if (type != -1) {
                // The stored type indexes the list with the array's first entry removed, so one is
                // added back. A stored "0" shows typeShow[1].
                tv_followup_create_leixing.setText(typeShow[type + 1]);
            }
            tv_followup_create_chanpin.setText(productName);
            tv_followup_create_shijian.setText(cacheBean.getStartAtShort());

            // A positive startAt replaces the short text set just above with a freshly formatted
            // date.
            long startAt = cacheBean.getStartAt();
            if (startAt > 0) {
                String startAtStr = TimeUtils.getDateEN(startAt);
                tv_followup_create_shijian.setText(startAtStr);
            }
        } else {
            // On a fresh form the reminder row stays hidden until chooseTime picks a future time.
            tv_followup_create_zhuti.setText("");
            tv_followup_create_leixing.setText("");
            tv_followup_create_chanpin.setText("");
            tv_followup_create_shijian.setText("");
            tv_followup_create_tixing_line.setVisibility(View.GONE);
            tv_followup_create_tixing_tag.setVisibility(View.GONE);
            tv_followup_create_tixing.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initTitle() {
        // initTitleClickListener(this) routes the left image and right text to onClick below.
        TitleManageUitl titleManageUitl = new TitleManageUitl(MainActivity.instance, 0);
        titleManageUitl.setMainTitleText(R.string.followup_create_title);
        titleManageUitl.setTitleDrawables(null, null, null, null);
        titleManageUitl.setLeftImage(R.mipmap.btn_pub_title_back);
        titleManageUitl.setRightText(R.string.pub_submit);
        titleManageUitl.isShowTitle(View.VISIBLE);
        titleManageUitl.isShowLeftImage(View.VISIBLE);
        titleManageUitl.isShowRightText(View.VISIBLE);
        titleManageUitl.initTitleClickListener(this);

        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_followup_create, null);
    }

    @Override
    protected void initListener() {
        // 设置返回事件
        MainActivity mainActivity = (MainActivity) getActivity();
        // Hardware back goes through goBack, the same path as the title's back image, so the
        // cached state is cleared either way.
        mainActivity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The caller's class arrives under "fragment_params" and becomes goBack's destination.
            // Without arguments, replaceClass keeps its previous value.
            Serializable serializable = bundle.getSerializable("fragment_params");
            if (serializable != null) {
                replaceClass = (Class) serializable;
            }
        }
        // On the first resume only the flag is cleared. Later resumes refill the fields and
        // re-register the back listener.
        if(!isFirstInit){
            initData();
            initListener();
        } else {
            isFirstInit = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                goBack();
                break;
            // The right title text is the submit action.
            case R.id.right_tv:
                buildFollowupOnNet();
                break;
        }
    }

    @OnClick(R.id.tv_followup_create_kehu)
    void chooseCustomer(){
        // Creating an empty cacheBean before leaving makes initData take the cached branch when
        // this fragment is shown again.
        if (cacheBean == null) {
            cacheBean = new FollowupBean();
        }

        BaseFragment baseFragment = FragmentFactory.getInstance().getFragment(CustomerChooseFragment.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_logo", this.getClass());
        // The current customer id is sent only when one exists, so the chooser opens without a
        // preselection on a fresh form.
        if (!StringUtil.isEmpty(customerId)) {
            bundle.putString("fragment_params", customerId);
        }
        baseFragment.setArguments(bundle);

        // This fragment is removed and the chooser takes the content container. The chooser is
        // responsible for bringing this screen back.
        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(fragment).replace(R.id.content, baseFragment).commit();
    }

    @OnClick(R.id.tv_followup_create_chanpin)
    void chooseProduct(){
        if (cacheBean == null) {
            cacheBean = new FollowupBean();
        }

        BaseFragment baseFragment = FragmentFactory.getInstance().getFragment(ProductChooseFragment.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_logo", this.getClass());
        baseFragment.setArguments(bundle);

        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(fragment).replace(R.id.content, baseFragment).commit();
    }

    @OnClick(R.id.tv_followup_create_zhuti)
    void gotoInputSubjectText(){
        String title = getResources().getString(R.string.followup_create_zhuti);
        String oldValue = tv_followup_create_zhuti.getText().toString();
        PublicUpdateInputFragment baseFragment = new PublicUpdateInputFragment();
        Bundle bundle = new Bundle();
        PublicUpdate update = new PublicUpdate(title, "", title);

        // The input is pre-filled with the current subject and limited to 30 characters.
        if (!StringUtil.isEmpty(oldValue)) {
            update.setText(oldValue);
        }

        // 设置文本框最大长度
        update.setMaxLength(30);

        bundle.putSerializable("fragment_params", update);
        bundle.putSerializable("fragment_logo", fragment.getClass());
        baseFragment.setArguments(bundle);
        // The confirmed text is stored only in cacheBean. initData copies it into the view once
        // this fragment resumes.
        baseFragment.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String text) {
                if (cacheBean == null) {
                    cacheBean = new FollowupBean();
                }
                cacheBean.setSubject(text);
            }
        });

        // 跳转
        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(fragment).replace(R.id.content, baseFragment).commit();
    }

    @OnClick(R.id.tv_followup_create_leixing)
    void chooseStatus(View view){
        final String[] typeArray = getResources().getStringArray(R.array.followup_type_popup);
        List<String> list = new ArrayList<String> (Arrays.asList(typeArray));
        // The array's first entry is dropped, so popup position p matches array index p+1.
        // initData adds the one back when restoring.
        list.remove(0);
        final List<String> followupTypeList = list;

        new BottomPopup(getActivity(), view, followupTypeList, new PullDownPopListener() {
            @Override
            public void getTextView(String tv) throws ParseException {

            }

            @Override
            public void getTextView(String tv, int position) throws ParseException {
                typePosition = position;
                tv_followup_create_leixing.setText(followupTypeList.get(position));

                if (cacheBean == null) {
                    cacheBean = new FollowupBean();
                }
                // The type is stored as a string such as "2", which initData parses back.
                cacheBean.setType(typePosition + "");
            }
        }).setPopupTitle(R.string.followup_main_filter_type);
    }

    private void goBack() {
        // cacheBean is nulled, so the next visit starts with a fresh form.
        cacheBean = null;

        PubModuleMethod.getInstance().clearContact();
        PubModuleMethod.getInstance().clearHouse();
        // The destination is the class received in onResume. A FollowupEvent with data also ends
        // here.
        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(fragment).replace(R.id.content, FragmentFactory.getInstance().getFragment(replaceClass)).commit();
    }

    @OnClick(R.id.tv_followup_create_shijian)
    void chooseTime(){
        // timestamp is reset to the adjusted current time before the picker opens. If the picker
        // is dismissed without a choice, onDismiss stores this value as startAt.
        timestamp = System.currentTimeMillis() + JingleApplication.getTimeDelta();
        Date date = new Date(timestamp);
        // The picker receives its initial value as a "yyyyMMddHHmmss" string built from the
        // adjusted current time.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        // 时间选择器
        DatePickerPopWindow mDatePopWindow = new DatePickerPopWindow(getActivity(), dateFormat.format(date), new PullDownPopListener() {
            @Override
            public void getTextView(String tv) {
                try {
                    timestamp = TimeUtils.getStringToDate(tv);
                    String times = TimeUtils.getDateEN(timestamp);
                    tv_followup_create_shijian.setText(times);

                    long currTime = System.currentTimeMillis() + JingleApplication.getTimeDelta();
                    // Only a start time in the future shows the reminder row and sets a default
                    // reminder.
                    if (currTime < timestamp) {
                        tv_followup_create_tixing_line.setVisibility(View.VISIBLE);
                        tv_followup_create_tixing_tag.setVisibility(View.VISIBLE);
                        tv_followup_create_tixing.setVisibility(View.VISIBLE);

                        long diff = timestamp - currTime;
                        String[] reminds = getResources().getStringArray(R.array.followup_remind_show_popup);
                        // REMIND_TIMES entries are multiplied by 60*1000, so they are compared as
                        // minutes against a millisecond difference. A start closer than
                        // REMIND_TIMES[2] minutes defaults to reminder 1; any later start defaults
                        // to reminder 2.
                        if (diff < AppConfig.REMIND_TIMES[2] * 60 * 1000) {
                            remindPosition = 1;
                            tv_followup_create_tixing.setText(reminds[1]);
                        } else {
                            remindPosition = 2;
                            tv_followup_create_tixing.setText(reminds[2]);
                        }
                    } else {
                        // For a past or current start, the reminder row is hidden. remindPosition
                        // keeps its last value, which buildFollowupOnNet still submits.
                        tv_followup_create_tixing_line.setVisibility(View.GONE);
                        tv_followup_create_tixing_tag.setVisibility(View.GONE);
                        tv_followup_create_tixing.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getTextView(String tv, int position) throws ParseException {

            }
        });

        // 背景变暗
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // The window is dimmed while the picker is showing, and onDismiss restores full opacity.
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);

        mDatePopWindow.showAtLocation(tv_followup_create_shijian, Gravity.BOTTOM, 0, 0);
        mDatePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 设置背景颜色变化
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);

                TimeUtils.getDateEN(timestamp);

                if (cacheBean == null) {
                    cacheBean = new FollowupBean();
                }
                // Runs on every dismissal, so the chosen time, or the reset time from chooseTime,
                // is always written to cacheBean.
                cacheBean.setStartAt(timestamp);
            }
        });
    }

    @OnClick(R.id.tv_followup_create_tixing)
    void chooseRemind(View view){
        final String[] remindsAll = getResources().getStringArray(R.array.followup_remind_show_popup);
        List<String> list = new ArrayList<String>();
        // index is how many leading reminder labels are offered. The farther away the start time,
        // the more labels appear.
        int index = 2;

        long currTime = System.currentTimeMillis() + JingleApplication.getTimeDelta();
        long diff = timestamp - currTime;

        // 距离开始时间越远，可选的提醒项越多
        if (diff < AppConfig.REMIND_TIMES[2] * 60 * 1000) {
            index = 2;
        } else if (diff >= AppConfig.REMIND_TIMES[2] * 60 * 1000 && diff < AppConfig.REMIND_TIMES[3] * 60 * 1000) {
            index = 3;
        } else if (diff >= AppConfig.REMIND_TIMES[3] * 60 * 1000 && diff < AppConfig.REMIND_TIMES[4] * 60 * 1000) {
            index = 4;
        } else if (diff >= AppConfig.REMIND_TIMES[4] * 60 * 1000 && diff < AppConfig.REMIND_TIMES[5] * 60 * 1000) {
            index = 5;
        } else if (diff >= AppConfig.REMIND_TIMES[5] * 60 * 1000) {
            index = 6;
        }

        // The popup list is a prefix of remindsAll. For a start between REMIND_TIMES[3] and
        // REMIND_TIMES[4] minutes away, index is 4 and labels 0 to 3 are offered.
        for (int i = 0; i < index; i++) {
            list.add(remindsAll[i]);
        }

        String[] tempReminds = new String[list.size()];
        final String[] reminds = list.toArray(tempReminds);
        new BottomPopup(getActivity(), view, reminds, new PullDownPopListener() {
            @Override
            public void getTextView(String tv) throws ParseException {

            }

            @Override
            public void getTextView(String tv, int position) throws ParseException {
                // Because the list is a prefix, the popup position is also the remindsAll and
                // REMIND_TIMES index used at submit.
                remindPosition = position;
                tv_followup_create_tixing.setText(reminds[position]);
            }
        }).setPopupTitle(R.string.followup_create_tag_tixing);
    }

    /**
     * 提交跟进
     */
    private void buildFollowupOnNet() {
        // The product id defaults to "0", so the product check below fails only if an empty id was
        // stored and productName is empty too.
        productId = SPTool.getString("sptool_house_id", "0");
        String userId = SPTool.getString("user_id", "");

        String subject = tv_followup_create_zhuti.getText().toString();
        String type = Constants.TYPE[typePosition];
        String progress = Constants.PROGRESS[1];
        // The reminder is sent as the REMIND_TIMES value at remindPosition, turned into a string.
        String remind = "" + AppConfig.REMIND_TIMES[remindPosition];

        // Checks run in order, and only the first failure shows a toast, using that field's label
        // string. Nothing is sent until all of them pass.
        if (StringUtil.isEmpty(subject)) {
            // 跟进主题未填写
            ToastUtil.makeShortText(getActivity(), R.string.followup_create_zhuti);
        } else if (StringUtil.isEmpty(customerName) && StringUtil.isEmpty(customerId)) {
            // 客户未选择
            ToastUtil.makeShortText(getActivity(), R.string.followup_create_kehu);
        } else if (StringUtil.isEmpty(type)) {
            // 跟进类型未填写
            ToastUtil.makeShortText(getActivity(), R.string.followup_create_leixing);
        } else if (StringUtil.isEmpty(productId) && StringUtil.isEmpty(productName)) {
            // 产品未选择
            ToastUtil.makeShortText(getActivity(), R.string.followup_create_chanpin);
        }
        else {
            // 可以提交
            showWaitDialog();

            // If no time was ever picked, timestamp is 0. The follow-up then starts at 0 and its
            // progress becomes PROGRESS[2].
            long startAt = timestamp;
            String startAtShort = TimeUtils.getDateEN(timestamp);

            // 根据时间判断状态
            long currTime = System.currentTimeMillis() + JingleApplication.getTimeDelta();
            // This decides the submitted progress and replaces the PROGRESS[1] value assigned
            // above.
            if (currTime < timestamp) {
                // 未开始
                progress = Constants.PROGRESS[1];
            } else {
                // 进行中
                progress = Constants.PROGRESS[2];
            }

            FollowupRealm bean = new FollowupRealm();
            bean.setSubject(subject);
            bean.setUserId(userId);
            bean.setContactId(customerId);
            bean.setType(type);
            bean.setResourceId(productId);

            // Every new follow-up is submitted with STATUS_CODES[0].
            bean.setStatus(AppConfig.STATUS_CODES[0]);
            bean.setProgress(progress);
            bean.setStartAt(startAt);
            bean.setStartAtShort(startAtShort);
            bean.setRemind(remind);

            BusinessInterface businessInterface = BusinessFactory.getInstance().getBusinessInstance(FollowupBusiness.class);
            // Parameters are keyed by position: key 0 holds the action name "follow_add" and key 1
            // holds the bean.
            HashMap<Integer, Object> parameters = new HashMap<Integer, Object>();
            parameters.put(0, "follow_add");
            parameters.put(1, bean);
            businessInterface.setParameters(parameters);
            businessInterface.doBusiness();
        }
    }

    /**
     * 网络返回
     */
    public void onEventMainThread(FollowupEvent followupEvent) {
        // The dialog shown in buildFollowupOnNet is closed whatever the result.
        dismissWaitDialog();
        // Non-null data counts as success and leaves through goBack. Otherwise an error toast is
        // shown and the form stays filled for another submit.
        if (followupEvent.getData() != null) {
            ToastUtil.makeShortText(Utils.getContext(), R.string.followup_create_net_ok);
            goBack();
        } else {
            ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_40000);
        }
    }

}
