/*
 * Shows one conference work item passed in as a WorkBean and lets the user start the conference,
 * edit it, open its customer or delete it. initData draws the passed bean right away and asks
 * WorkBusiness for fresh details. The reply comes back as a "work_detail" WorkEvent in
 * onEventMainThread, which replaces the shared work field and redraws the views. Each action swaps
 * this fragment out of R.id.content through FragmentFactory, and goBack returns to replaceClass,
 * or to WorkFragment when none was given. The click handlers read work directly, so they depend on
 * initData having set it.
 */
package com.gartemex.jingle.module.fragments.work;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.j256.ormlite.dao.Dao;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.ui.views.CommonTitle;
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
import com.gartemex.jingle.module.business.imp.WorkBusiness;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.db.DBHelper;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.PhoneContacts;
import com.gartemex.jingle.module.entity.bean.WorkBean;
import com.gartemex.jingle.module.entity.event.WorkEvent;
import com.gartemex.jingle.module.entity.realm.ConsumerRealm;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.conference.ConferenceFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerDetailFragment;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;

public class ConferenceWorkDetailFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.tv_conference_work_detail_title)
    TextView tv_conference_work_detail_title;
    @Bind(R.id.tv_conference_work_detail_created)
    TextView tv_conference_work_detail_created;
    @Bind(R.id.img_vi_conference_work_detail_sponsor)
    ImageView img_vi_conference_work_detail_sponsor;
    @Bind(R.id.tv_conference_work_detail_desc)
    TextView tv_conference_work_detail_desc;
    @Bind(R.id.tv_conference_work_detail_moderator_value)
    TextView tv_conference_work_detail_moderator_value;
    @Bind(R.id.tv_conference_work_detail_participation_value)
    TextView tv_conference_work_detail_participation_value;
    @Bind(R.id.tv_conference_work_detail_time_value)
    TextView tv_conference_work_detail_time_value;
    @Bind(R.id.tv_conference_work_detail_consumer_value)
    TextView tv_conference_work_detail_consumer_value;

    /**
     * Fragment class that goBack returns to, read from the "fragment_params_class" argument.
     */
    private Class replaceClass;
    /**
     * Set from the "fragment_params" argument, then replaced by the bean returned with a
     * successful work_detail reply.
     */
    private WorkBean work;
    private BaseFragment fragment = this;
    private CommonTitle mTitle;
    private String userPhone;
    /**
     * Set only by inflaterViewData, from the contact entry whose call number equals the stored
     * user phone; if no entry matches, the previous value (initially false) is kept.
     */
    private boolean isModerator;

    @Override
    protected void initTitle() {
        TitleManageUtil titleManageUtil = new TitleManageUtil(MainActivity.instance, 8);
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_conference_work_detail);
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_conference_work_detail);
        // Passes this fragment as the click listener, so the title's back and delete areas arrive
        // in onClick as title_leftLayout and title_rightLayout.
        mTitle.showLeftAndRightIcons(R.string.work_conference_detail_title, R.drawable.selector_pub_title_back, R.drawable.selector_pub_title_delete, ConferenceWorkDetailFragment.this);
    }

    @Override
    protected void initListener() {
        // Sends the hardware back key through goBack, so it lands on the same screen as the
        // title's back icon.
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments, or without a WorkBean under "fragment_params", the fragment leaves at
        // once through goBack.
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("fragment_params");
            if (serializable != null && serializable instanceof WorkBean) {
                work = (WorkBean) serializable;
            }
            Serializable class1 = bundle.getSerializable("fragment_params_class");
            if (class1 != null && class1 instanceof Class) {
                replaceClass = (Class) class1;
            }
            if (work == null) {
                goBack();
            } else {
                // The detail request is sent before the local bean is drawn; the reply is handled
                // later in onEventMainThread(WorkEvent) and redraws the views.
                updateWorkFromNet();
                inflaterViewData(work);
            }
        } else {
            goBack();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first resume only clears isFirstInit; later resumes of this instance rerun initData
        // and initListener, so the arguments are read again and the back handler is reinstalled.
        if (!isFirstInit) {
            initData();
            initListener();
        } else {
            isFirstInit = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.title_leftLayout:
                goBack();
                break;
            //删除
            case R.id.title_rightLayout:
                delete();
                break;
        }
    }

    /**
     * 发起会议
     */
    @OnClick(R.id.img_vi_conference_work_detail_sponsor)
    void sponsorConference(View view) {
        // Without a "contact" list in the custom data the click does nothing; otherwise the list
        // goes to ConferenceFragment as its participants, with the bean as the second parameter.
        if(work.getCustomData()!=null&&work.getCustomData().containsKey("contact")) {
            ArrayList<ConferenceMember> phoneArr = work.getCustomData().get("contact");
            BaseFragment fragment = FragmentFactory.getInstance().getFragment(ConferenceFragment.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("fragment_params", phoneArr);
            bundle.putSerializable("fragment_params_sec", work);
            fragment.setArguments(bundle);
            // setArguments keeps this same Bundle, so a key added afterwards still reaches
            // ConferenceFragment.
            bundle.putSerializable("fragment_params_class", getClass());
            FragmentFactory.getTransaction(MainActivity.instance)
                    .remove(ConferenceWorkDetailFragment.this)
                    .replace(R.id.content, fragment).commit();
        }
    }

    /**
     * 编辑工作
     */
    @OnClick(R.id.rl_conference_work_detail_edit)
    void editConferenceWork(View view) {
        // Editing needs the permission string Constants.OPERATE_PERMISSION[2] in the bean's
        // operate permissions; without it a toast is shown and the screen stays.
        if (!work.getOperatePermission().contains(Constants.OPERATE_PERMISSION[2])) {
            ToastUtil.makeShortText(Utils.getContext(), R.string.public_no_operate_permission);
        } else {
            BaseFragment fragment = FragmentFactory.getInstance().getFragment(ConferenceWorkEditFragment.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("fragment_params", work);
            bundle.putSerializable("fragment_params_class", ConferenceWorkDetailFragment.this.getClass());
            fragment.setArguments(bundle);
            FragmentFactory.getTransaction(MainActivity.instance)
                    .remove(ConferenceWorkDetailFragment.this)
                    .replace(R.id.content, fragment).commit();
        }
    }

    @OnClick(R.id.tv_conference_work_detail_consumer_value)
    void toCustomer(View view) {
        // An empty customer id or "0" means no linked customer, so the click is ignored.
        if (StringUtil.isEmpty(work.getCustomerId()) || "0".equals(work.getCustomerId()))
            return;
        try {
            Dao dao = DBHelper.getInstance().getDao(ConsumerRealm.class);
            // The customer is read from the local database; if it is not stored there, nothing
            // happens.
            ConsumerRealm consumerRealm = RealmBusiness.getInstance().getConsumerById(dao, work.getCustomerId());
            if (consumerRealm != null) {
                BaseFragment fragment = FragmentFactory.getInstance().getFragment(ConsumerDetailFragment.class);
                ConsumerBean consumerBean = (ConsumerBean) ReflectionUtils.realmToBean(consumerRealm, ConsumerBean.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("fragment_params", consumerBean);
                // This class is passed as the second parameter so the customer screen can return
                // here.
                bundle.putSerializable("fragment_params_sec", getClass());
                bundle.putBoolean("fragment_params_consumer", false);
                fragment.setArguments(bundle);
                FragmentFactory.getTransaction(MainActivity.instance)
                        .remove(ConferenceWorkDetailFragment.this)
                        .replace(R.id.content, fragment).commit();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private String spellParticipationNames(ArrayList<ConferenceMember> phoneArr) {
        ProfileInfo profileInfo;
        String names = "";
        profileInfo = DBBusiness.getInstance().getStaffById(work.getOwnerId());
        if (profileInfo == null) {
            // An empty ProfileInfo is used when the owner is not in the staff table, so the
            // comparison below still has an object to call.
            profileInfo = new ProfileInfo();
        }
        for (int i = 0; i < phoneArr.size(); i++) {
            if (!phoneArr.get(i).getCallNo().equals(profileInfo.getUserName())) {
                String name = phoneArr.get(i).getContactName();
                // The member's own contact name is used when present; otherwise the local phone
                // contacts are searched by number.
                if (StringUtil.isEmpty(name) && !StringUtil.isEmpty(phoneArr.get(i).getCallNo())) {
                    PhoneContacts phoneContact = DBBusiness.getInstance().getPhoneContactsByPhone(phoneArr.get(i).getCallNo());
                    if (phoneContact == null || phoneContact.getName() == null
                            || StringUtil.isPhone(name)) {
                        // When no contact name is found, the number is shown masked. For example,
                        // "+8613812345678" loses "+86" to become "13812345678", which is shown as
                        // "138...78".
                        name = phoneArr.get(i).getCallNo();
                        if (name.contains("+86")) {
                            name = name.replace("+86", "");
                        } else if (name.startsWith("86")) {
                            // "086" numbers do not start with "86", so they fall through to the
                            // next branch.
                            name = name.replaceFirst("86", "");
                        } else if (name.startsWith("086")) {
                            name = name.replaceFirst("086", "");
                        }
                        name = name.substring(0, 3) + "..." + name.substring(name.length() - 2, name.length());
                    } else {
                        name = phoneContact.getName();
                    }
                }
                names += name + ",";
            }
        }
        // Strips trailing commas and spaces, so "A,B," becomes "A,B"; an empty or owner-only list
        // gives "".
        names = names.trim();
        while (names.endsWith(",")) {
            names = names.substring(0, names.length() - 1).trim();
        }
        return names;
    }

    private void inflaterViewData(WorkBean work) {
        // Any exception is logged and stops the remaining updates, leaving later views with their
        // previous text.
        try {
            tv_conference_work_detail_title.setText(work.getTitle());
            String created = " ";
            if (work.getCreatedAt() != 0l) {
                created = TimeUtils.getDateEN(work.getCreatedAt());
            }
            String ownerName = " ";
            if (!StringUtil.isEmpty(work.getUserName())) {
                ownerName = work.getUserName();
            }
            // Reads "This meeting was created on <date> by <name>", with a single space for a
            // missing date or name.
            tv_conference_work_detail_created.setText("该会议于" + created + "由" + ownerName + "创建");
            if (work.getCustomData() != null && work.getCustomData().get("contact") != null) {
                userPhone = SPTool.getString("user_phone", "");
                ArrayList<ConferenceMember> phoneArr = work.getCustomData().get("contact");
                for (ConferenceMember phone : phoneArr) {
                    if (userPhone.equals(phone.getCallNo())) {
                        isModerator = phone.isModerator();
                    }
                }
            }
            // The start-conference icon appears only for a conference item where the current user
            // is a moderator in the contact list.
            if (work.isConference()&&isModerator) {
                img_vi_conference_work_detail_sponsor.setVisibility(View.VISIBLE);
            } else {
                img_vi_conference_work_detail_sponsor.setVisibility(View.GONE);
            }
            String desc = work.getSubject();
            if (StringUtil.isEmpty(desc)) {
                desc = "暂无";
            }
            tv_conference_work_detail_desc.setText(desc);
            // The moderator label shows the owner's name.
            tv_conference_work_detail_moderator_value.setText(work.getOwnerName());
            String participationNames = "";
            if (work.getCustomData() != null && work.getCustomData().containsKey("contact")) {
                ArrayList<ConferenceMember> phoneArr = work.getCustomData().get("contact");
                participationNames = spellParticipationNames(phoneArr);
            }
            tv_conference_work_detail_participation_value.setText(participationNames);
            String time = " ";
            // The start time is formatted only when createdAt is non-zero; otherwise a single
            // space is shown.
            if (work.getCreatedAt() != 0) {
                time = TimeUtils.getDateEN(work.getConferenceStarttime());
            }
            tv_conference_work_detail_time_value.setText(time);
            String customerName = work.getCustomerName();
            if (StringUtil.isEmpty(customerName)) {
                customerName = "暂无";
            }
            tv_conference_work_detail_consumer_value.setText(customerName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 工作详情
     */
    private void updateWorkFromNet() {
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(WorkBusiness.class);
        // The "work_detail" method name is what onEventMainThread matches when the reply arrives.
        Object[] params = new Object[]{"work_detail", work};
        business.setParameters(params);
        business.doBusiness();
    }

    /**
     * 返回操作
     */
    private void goBack() {
        // With no caller class given, back leads to the work list.
        if (replaceClass == null) replaceClass = WorkFragment.class;
        BaseFragment fragment = FragmentFactory.getInstance().getFragment(replaceClass);
        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(ConferenceWorkDetailFragment.this)
                .replace(R.id.content, fragment).commit();
    }

    /**
     * 删除工作
     */
    private void delete() {
        // Deleting needs Constants.OPERATE_PERMISSION[3]; otherwise a toast is shown and no dialog
        // opens.
        if (!work.getOperatePermission().contains(Constants.OPERATE_PERMISSION[3])) {
            ToastUtil.makeShortText(Utils.getContext(), R.string.public_no_operate_permission);
        } else
            new AlertDialog.Builder(getActivity()).setTitle("确认")
                    .setMessage("是否确认要删除该工作？")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The wait dialog stays up until the "work_edit" reply dismisses it in
                            // onEventMainThread.
                            showWaitDialog();
                            // Deletion is sent as an edit that sets the status from
                            // AppConfig.STATUS_CODES[1]; cancelling the dialog changes nothing.
                            work.setStatus(Integer.valueOf(AppConfig.STATUS_CODES[1]));
                            BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(WorkBusiness.class);
                            Object[] params = new Object[]{"work_edit", work};
                            business.setParameters(params);
                            business.doBusiness();
                        }
                    }).setNegativeButton("取消", null).show();
    }

    //workDetail事件
    public void onEventMainThread(WorkEvent event) {
        if ("work_detail".equals(event.getMethod())) {
            // Only code 0 counts as success; a failed refresh keeps the bean and views as they
            // are.
            if (event.getCode() == 0) {
                work = event.getWorkBean();
                inflaterViewData(event.getWorkBean());
            }
        } else if ("work_edit".equals(event.getMethod())) {
            // The wait dialog is closed for every work_edit reply, successful or not.
            dismissWaitDialog();
            // The screen is left only when the edit succeeded and the returned bean has status 1.
            if (event.getCode() == 0 && event.getWorkBean().getStatus() == 1) {

                goBack();
            }
        }
    }

    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        // A base event with code 41100 also sends the user back.
        if (baseEvent.getCode() == 41100) {
            goBack();
        }
    }


}
