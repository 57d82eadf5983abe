/*
 * Edits a saved common conference. On each resume it reads either a whole bean or a member list
 * returned by the invitation screen from the fragment arguments, then fills the name, moderator
 * and member fields. Save validates the input and dispatches an update through BusinessDispatcher.
 * The reply arrives as a CommonConferenceEvent, which clears the bean and navigates back. The
 * saveRequested flag is shared by onClick, onStop and collectInput. It decides whether validation
 * shows toasts and whether leaving the screen still copies the typed name into the bean.
 */
package com.gartemex.jingle.module.fragments.office.common_conference;

import com.gartemex.jingle.config.AppConfig;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConstants;
import com.gartemex.jingle.common.utils.AppContextHolder;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.utils.PreferenceUtil;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.FragmentTransactionHelper;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.entity.bean.CommonConferenceBean;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.event.CommonConferenceEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.conference.InvitationMeetingFragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 编辑常用会议
 */
public class CommonConferenceEditFragment extends BaseFragment{
    /**
     * These fields are filled by the view binder and set back to null by its unbind.
     */
    @Bind(R.id.et_edit_name) EditText et_edit_name;
    @Bind(R.id.tv_edit_moderator) TextView tv_edit_moderator;
    @Bind(R.id.et_edit_member) EditText et_edit_member;

    // UI references
    private BaseFragment thisFragment = this;
    /**
     * Set by the title's save button and cleared on every resume except the first. While it is
     * true, collectInput reports an empty name or too few members by toast and returns false, and
     * onStop skips its own collect.
     */
    private boolean saveRequested = false;
    // data stuff
    private Bundle arguments;
    /**
     * Read from preferences in initData; it is an empty string when no id is stored.
     * createSelfMember parses it with Long.valueOf, so it must hold a number by then.
     */
    private String userId;
    // Incoming parameters
    private CommonConferenceBean conferenceBean;
    /**
     * Screen to return to. It keeps its earlier value when the arguments carry no class or carry
     * InvitationMeetingFragment.
     */
    private Class returnClass;

    @Override
    protected void initTitle() {
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = LayoutUtils.inflate(R.layout.fragment_common_conference_edit);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_common_conference_edit);
        String right = getResources().getString(R.string.connect_contact_create_title_save);
        // Passing this as the listener lets onClick below handle the title's left and right
        // layouts.
        commonTitle.showLeftIconWithRightText(R.string.common_conference_edit_title, R.mipmap.btn_pub_title_back, right, this);
    }

    @Override
    protected void initListener() {
        // 添加点击回退键事件监听器.
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                returnToPrevious();
            }
        });
    }

    @Override
    protected void initData() {
        userId = PreferenceUtil.getString("user_id", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are re-read on every resume, so a member list handed back by the invitation
        // screen is merged before refreshViews runs.
        readArguments();
        // isFirstInit is used up once: a skipped resume binds no new back listener and keeps
        // saveRequested as it was.
        if (!isFirstInit) {
            initListener();
            saveRequested = false;
        } else {
            isFirstInit = false;
        }
        // refreshViews runs on every resume, including the first.
        refreshViews();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving without a save still copies a typed name into conferenceBean, with no toasts
        // because saveRequested is false. The name therefore survives while the member picker
        // replaces this fragment.
        if (!saveRequested) {
            collectInput();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_leftLayout:
                returnToPrevious();
                break;
            case R.id.title_rightLayout:
                // saveRequested is set before collectInput so that validation failures show toasts
                // and the following onStop does not collect again.
                saveRequested = true;
                // The update is submitted only when both the name check and the member check pass.
                if (collectInput()) {
                    submitConference();
                }
                break;
        }
    }

    /**
     * 返回操作.
     */
    private void returnToPrevious() {
        BaseFragment toFragment = FragmentFactory.getInstance().getFragment(returnClass);
        // Without a return class, back leads to the common conference list.
        if (returnClass == null) {
            toFragment = FragmentFactory.getInstance().getFragment(CommonConferenceFragment.class);
        }
        FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 2)
                .remove(thisFragment)
                .replace(R.id.content, toFragment)
                .commit();
    }

    /**
     * 读取入参.
     */
    private void readArguments() {
        this.arguments = this.getArguments();

        Serializable fromClassName = arguments.getSerializable("fragment_params_class");
        Serializable fromParams = arguments.getSerializable("fragment_params");
        // A non-empty list whose first element is a ConferenceMember is the selection from the
        // invitation screen. It is copied into a new list, and the current user is appended as
        // moderator, so two picked contacts give three members. conferenceBean is already set here
        // after the picker, because onStop ran collectInput, which creates it.
        if(fromParams instanceof ArrayList && ((ArrayList) fromParams).size() > 0 && ((ArrayList) fromParams).get(0) instanceof ConferenceMember){
            conferenceBean.setMembers(new ArrayList<ConferenceMember>((ArrayList<ConferenceMember>) fromParams));
            conferenceBean.getMembers().add(createSelfMember());
        }else if(fromParams instanceof CommonConferenceBean){
            conferenceBean = (CommonConferenceBean)fromParams;
        }else {
            // 未传入必要参数，返回上一页.
            returnToPrevious();
        }

        if (fromClassName != null && fromClassName instanceof Class) {
            // In that case returnClass keeps its earlier value.
            if (!fromClassName.equals(InvitationMeetingFragment.class)) {// 防循环指向.
                returnClass = (Class)fromClassName;
            }
        }
    }

    /**
     * 创建当前用户会议成员.
     * @return ConferenceMember
     */
    private ConferenceMember createSelfMember(){
        ConferenceMember selfMember = new ConferenceMember();
        selfMember.setContactId(Long.valueOf(userId));
        selfMember.setContactName(PreferenceUtil.getString("user_name",""));
        selfMember.setCallNo(PreferenceUtil.getString("user_phone",""));
        // The current user always joins as moderator, with the first configured contact type.
        selfMember.setModerator(true);
        selfMember.setContactType(AppConfig.CONTACT_TYPES[0]);
        // The avatar comes from mProfileInfo's custom data first, then from the cached profile. If
        // neither has one, the avatar stays unset.
        if( mProfileInfo != null && mProfileInfo.getCustomData() != null && ! StringUtils.isEmpty(mProfileInfo.getCustomData().getAvatarUrl())){
            selfMember.setAvatarUrl(mProfileInfo.getCustomData().getAvatarUrl());
        }else{
            ProfileInfo profileInfo = DBBusiness.getInstance().getStaffById(PreferenceUtil.getString("user_id", ""));
            if(profileInfo != null){
                selfMember.setAvatarUrl(profileInfo.getAvatarUrl());
            }
        }
        return selfMember;
    }
    /**
     * 刷新视图.
     */
    private void refreshViews() {
        if (conferenceBean != null) {
            et_edit_name.setText(conferenceBean.getName());
            tv_edit_moderator.setText(conferenceBean.getOwnerName());
            String memberStr = "";
            if(conferenceBean.getMembers() != null && conferenceBean.getMembers().size() > 0){
                for(ConferenceMember member:conferenceBean.getMembers()){
                    // Members without a name, and the current user (matched by comparing ids as
                    // strings), are left out. Each name is followed by a full-width comma, and the
                    // last comma is cut off: members A, B and self give "A，B", and A alone gives
                    // "A，", trimmed to "A".
                    if(!StringUtils.isEmpty(member.getContactName()) && ! PreferenceUtil.getString("user_id","").equals(String.valueOf(member.getContactId()))){
                        memberStr += member.getContactName() + "，";
                    }
                }
                if(memberStr.length() > 1){
                    memberStr = memberStr.substring(0,memberStr.length() - 1);
                }
            }
            et_edit_member.setText(memberStr);
        }else{
            // With no bean the fields are cleared and userId is reloaded. This is the state left
            // after a successful update.
            et_edit_name.setText(null);
            tv_edit_moderator.setText(null);
            et_edit_member.setText(null);
            initData();
        }
    }

    /**
     * 添加成员
     */
    @OnClick({R.id.et_edit_member, R.id.ll_edit_common_conference_member})
    void addMember(){
        BaseFragment toFragment = FragmentFactory.getInstance().getFragment(InvitationMeetingFragment.class);
        // The Bundle carries this class, an operate type and the current member list.
        // conferenceBean must be non-null here, and its member list is cast to Serializable, so
        // the list must implement it.
        arguments = new Bundle();
        arguments.putSerializable("fragment_params_class", this.getClass());
        arguments.putSerializable("fragment_params_operate", AppConstants.OPERATE_TYPES[2]);
        arguments.putSerializable("fragment_params", (Serializable) conferenceBean.getMembers());
        toFragment.setArguments(arguments);
        FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 1)
                .remove(thisFragment)
                .replace(R.id.content, toFragment)
                .commit();
    }

    /**
     * 收集输入
     * @return boolean
     */
    private boolean collectInput() {
        // The bean is created on demand, so the member merge in readArguments and the setters
        // below always have one.
        if(conferenceBean == null){
            conferenceBean = new CommonConferenceBean();
        }
        String name = et_edit_name.getText().toString().trim();
        boolean isValidate = true;
        // A blank name leaves the bean's previous name in place; it only fails validation during a
        // save.
        if (!StringUtils.isEmpty(name)) {
            conferenceBean.setName(name);
        }else if (saveRequested) {
            ToastUtils.showShort(AppContextHolder.getContext(), R.string.common_conference_create_name_empty);
            isValidate = false;
        }
        // A save needs at least two members. A single member, such as only the self entry added in
        // readArguments, fails.
        if ((conferenceBean.getMembers() == null || conferenceBean.getMembers().size() <= 1) && saveRequested ) {
            ToastUtils.showShort(AppContextHolder.getContext(), R.string.common_conference_create_member);
            isValidate = false;
        }
        // Only a bean that already has an id takes the current user's id and name as owner; a bean
        // without an id keeps its owner fields.
        if(!StringUtils.isEmpty(conferenceBean.getId())){
            String userName = PreferenceUtil.getString("user_name","");
            conferenceBean.setUserId(userId);
            conferenceBean.setOwnerName(userName);
        }
        return isValidate;
    }


    /**
     * 提交.
     */
    private void submitConference() {
        // The wait dialog is dismissed in onEventMainThread when the reply arrives.
        showWaitDialog();
        BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
        dispatcher.dispatch(Mode.COMMON_CONFERENCE, Mode.COMMON_CONFERENCE_UPDATE, conferenceBean);
        dispatcher.execute();
    }

    // Event processers

    public void onEventMainThread(CommonConferenceEvent event) {
        // Every CommonConferenceEvent dismisses the dialog. Only an update reply that carries a
        // bean navigates away, so a reply with a null bean leaves the user here with the input
        // unchanged.
        super.onEventMainThread(event);
        dismissWaitDialog();
        if (Mode.COMMON_CONFERENCE_UPDATE.equals(event.getMode())) {
            CommonConferenceBean bean = event.getCommonConferenceBean();
            if (bean != null) {
                // 跳转至编辑前.
                conferenceBean = null;
                returnToPrevious();
            }
        }
    }
}
