/*
 * Runs a conference screen. A tab bar switches child fragments (members, work summary, info,
 * operate) inside fl_conference_content, and leaving the screen replaces this whole fragment in
 * R.id.content with a default fragment. Child fragments report back through the implemented
 * callbacks with member lists, moderator state, conference info or exit. Those callbacks rewrite
 * the title bar and the shared fields conferenceParams, isSecure, members, outMembers and
 * selfMemberId, which become the arguments of the next child opened. currentFragmentClass records
 * which child was last shown, and the back, title-right and tab-click handlers branch on it.
 * initData uses commonTitle, which initView assigns, so initView has to run first.
 */
package com.gartemex.jingle.module.fragments.conf;

import com.gartemex.jingle.constants.Constants;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConstants;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.utils.PreferenceUtil;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.popup.ActionPopup;
import com.gartemex.jingle.common.ui.views.popup.ActionSheetListener;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.bean.WorkBean;
import com.gartemex.jingle.module.entity.event.ConferenceEvent;
import com.gartemex.jingle.module.entity.response.ConferenceInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.conference.InvitationMeetingFragment;
import com.gartemex.jingle.module.fragments.connection.CallFragment;
import com.gartemex.jingle.module.fragments.works.ConferenceWorkSummaryFragment;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

public class ConferenceFragment extends BaseFragment implements
        ConferenceMemberFragment.ConferenceCallback,
        ConferenceOutMemberFragment.MemberChangeListener,
        ConferenceActionListener {

    @Bind(R.id.tv_conference_tab_summary)
    TextView tv_conference_tab_summary;

    @Bind(R.id.tv_conference_tab_member)
    TextView tv_conference_tab_member;

    @Bind(R.id.tv_conference_tab_info)
    TextView tv_conference_tab_info;

    @Bind(R.id.tv_conference_tab_operate)
    TextView tv_conference_tab_operate;

    @Bind(R.id.ll_conference_tab)
    LinearLayout ll_conference_tab;

    /**
     * Set in initView to the most recently created instance. It is the fragment removed when
     * leaving for R.id.content, and it is handed to the out-member list as its change listener.
     */
    private static ConferenceFragment sInstance; // 本Fragment
    /**
     * Static, so it outlives any single instance. It holds the class shown in R.id.content when
     * leaving, and returnToCallFragment resets it to CallFragment whenever it holds
     * ConferenceOutMemberFragment.
     */
    private static Class defaultFragmentClass = CallFragment.class;

    /**
     * The child actually placed in fl_conference_content. switchTab compares its class with the
     * one being opened, so a child of the same class is never re-added.
     */
    private BaseFragment currentFragment = null;
    /**
     * First assigned when initData shows the member tab. switchTab sets it even when its
     * transaction fails; returnToCallFragment and the invite flow set it to
     * ConferenceOperateFragment on leaving.
     */
    private Class currentFragmentClass;
    /**
     * Passed to every child as "fragment_params". It comes from the launch arguments or from
     * setModeratorName.
     */
    private String conferenceParams = "";
    private ConferenceMemberFragment.OutClickListener memberListener;

    private CommonTitle commonTitle;
    private ConferenceInfo conferenceInfo;
    private WorkBean workBean;
    private boolean isSecure;
    /**
     * Moderator name last shown in the title. It is empty until updateModeratorState receives a
     * different name.
     */
    private String ownerName = "";
    /**
     * Id of the member whose contact id equals the stored user_id. It stays 0 until
     * updateMemberLists finds a match, and it is passed to the operate tab.
     */
    private int selfMemberId;

    /**
     * Both lists are replaced wholesale by updateMemberLists. members.size() is the count shown in
     * the title, and outMembers feeds the out-member list and redials.
     */
    private ArrayList<ConferenceMember> members = new ArrayList<ConferenceMember>();
    private ArrayList<ConferenceMember> outMembers = new ArrayList<ConferenceMember>();

    /**
     * Read from the launch arguments and handed to the member fragment at most once;
     * showMemberFragment resets it after use.
     */
    private boolean operateFlag = false;

    /**
     * Runs initOther and then leaves root mode off; initData turns root mode on again.
     */
    @Override
    protected void initTitle() {
        initOther();
        setRoot(false);
    }

    @Override
    protected void initView() {
        sInstance = this;
        rootView = LayoutUtils.inflate(R.layout.fragment_conf);
        commonTitle = (CommonTitle) rootView
                .findViewById(R.id.common_title_conference);
        // The count reads 0 until updateModeratorState or updateMemberLists rebuilds the title
        // from real data.
        commonTitle.showLeftIconAndRightText("我的会议(0)",
                R.mipmap.btn_pub_title_back, "邀请", this);
    }

    /**
     * Tab clicks go to antiShakeClick through this fragment. onResume re-runs this method, so the
     * activity's back listener is replaced each time with one that calls returnToCallFragment.
     */
    @Override
    protected void initListener() {

        tv_conference_tab_member.setOnClickListener(this);
        tv_conference_tab_summary.setOnClickListener(this);
        tv_conference_tab_info.setOnClickListener(this);
        tv_conference_tab_operate.setOnClickListener(this);

        ((MainActivity) getActivity())
                .setBackPressListener(new MainActivity.OnBackPressListener() {
                    @Override
                    public void onBackPress() {
                        returnToCallFragment();
                    }
                });
    }

    /**
     * Runs once at setup and again on every resume after the first. restoreArguments only has an
     * effect on the first run, because it clears the bundle.
     */
    @Override
    protected void initData() {

        commonTitle.setLeftShow(true);

        setRoot(true);

        // A fresh opener on each run. showMemberFragment hands it to the member fragment, so the
        // member fragment's out-member click opens the out-member list.
        memberListener = new OutMemberOpener();

        restoreArguments();

        showMemberFragment();
    }

    protected void initOther() {
        // Looked up in the activity's view tree, not in this fragment's layout.
        img_vi_public_conference = (ImageView) getActivity().findViewById(R.id.img_vi_public_conference);
        setSuspension(false);
    }

    @Override
    public void onResume() {

        super.onResume();

        // Setup re-runs on every resume. A set isFirstInit suppresses exactly one re-run and is
        // then cleared.
        if (!isFirstInit) {
            initData();
            initListener();
        } else {
            isFirstInit = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void antiShakeClick(View view) {

        super.antiShakeClick(view);

        // Shared by the info and operate cases. Only one case runs per click, so keys from one
        // never reach the other.
        Bundle bundle = new Bundle();

        switch (view.getId()) {
            case R.id.title_leftLayout:
                onTitleLeftClick(view);
                break;
            case R.id.title_rightLayout:
                onTitleRightClick(view);
                break;
            case R.id.tv_conference_tab_member:

                // Tapping the tab that is already showing does nothing.
                if (!currentFragmentClass.equals(ConferenceMemberFragment.class)) {
                    setRoot(true);
                    commonTitle.setLeftShow(true);
                    showMemberFragment();
                }
                break;

            case R.id.tv_conference_tab_summary:

                if (!currentFragmentClass
                        .equals(ConferenceWorkSummaryFragment.class)) {

                    setRoot(true);
                    // The summary tab gets a fresh bundle holding workBean, isSecure and the
                    // conference info. An empty ConferenceInfo stands in when none has arrived, so
                    // the consumer key is always present.
                    BaseFragment openFragment = FragmentFactory.getInstance()
                            .getFragment(ConferenceWorkSummaryFragment.class);
                    Bundle args = new Bundle();
                    args.putSerializable("fragment_params", workBean);
                    args.putBoolean("fragment_params_sec", isSecure);
                    if (conferenceInfo != null) {
                        args.putSerializable("fragment_params_consumer",
                                conferenceInfo);
                    } else {
                        args.putSerializable("fragment_params_consumer",
                                new ConferenceInfo());
                    }
                    openFragment.setArguments(args);
                    // The title is hidden only on the summary tab. The info, operate and member
                    // tabs make it visible again.
                    commonTitle.setVisibility(View.GONE);

                    switchTab(tv_conference_tab_summary, openFragment);
                }
                break;
            case R.id.tv_conference_tab_info:

                if (!currentFragmentClass
                        .equals(ConferenceInfoFragment.class)) {

                    setRoot(true);
                    commonTitle.setTitle("会议信息");
                    commonTitle.setLeftShow(false);
                    commonTitle.setVisibility(View.VISIBLE);

                    BaseFragment openFragment = FragmentFactory.getInstance()
                            .getFragment(ConferenceInfoFragment.class);

                    // The info child receives the current conferenceParams and reports back to
                    // this fragment through setCallback.
                    bundle.putString("fragment_params", conferenceParams);
                    openFragment.setArguments(bundle);
                    ((ConferenceInfoFragment) openFragment)
                            .setCallback(ConferenceFragment.this);
                    switchTab(tv_conference_tab_info, openFragment);
                }
                break;
            case R.id.tv_conference_tab_operate:

                if (!currentFragmentClass
                        .equals(ConferenceOperateFragment.class)) {
                    setRoot(true);
                    commonTitle.setVisibility(View.VISIBLE);
                    commonTitle.setTitle("操作");
                    commonTitle.setLeftShow(false);
                    BaseFragment openFragment = FragmentFactory.getInstance()
                            .getFragment(ConferenceOperateFragment.class);

                    bundle.putString("fragment_params", conferenceParams);
                    bundle.putBoolean("fragment_params_sec", isSecure);
                    // selfMemberId is 0 if updateMemberLists has not yet matched the logged-in
                    // user.
                    bundle.putInt("fragment_params_operate", selfMemberId);

                    ((ConferenceOperateFragment) openFragment)
                            .setListener(ConferenceFragment.this);
                    openFragment.setArguments(bundle);

                    switchTab(tv_conference_tab_operate, openFragment);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Acts only when the arguments carry a non-empty "fragment_params". Clearing the bundle
     * afterwards makes later initData runs skip this step, so values updated by callbacks are not
     * overwritten by the launch arguments.
     */
    private void restoreArguments() {
        Bundle bundle = getArguments();

        if (bundle != null
                && !StringUtils.isEmpty(bundle
                .getString("fragment_params"))) {

            conferenceParams = bundle.getString("fragment_params");
            isSecure = bundle.getBoolean("fragment_params_sec");
            operateFlag = bundle.getBoolean("fragment_params_operate");
            Serializable testI = bundle
                    .getSerializable("fragment_params_consumer");
            // Only a WorkBean stored under the consumer key is kept, and it is sent at once to the
            // WORK_UPDATE business call.
            if (testI != null && testI instanceof WorkBean) {
                workBean = (WorkBean) testI;

                updateWorkBean();
            }

            bundle.clear();
        }
    }

    /**
     * Backs out one level when the out-member list is showing: the member tab is shown again and
     * the screen is not left.
     */
    public void returnToCallFragment() {

        if(currentFragmentClass.equals(ConferenceOutMemberFragment.class)) {

            showMemberFragment();
            return;
        }

        // An out-member list is never used as the screen to leave to; CallFragment takes its
        // place.
        if(defaultFragmentClass.equals(ConferenceOutMemberFragment.class)) {
            defaultFragmentClass = CallFragment.class;
        }

        // After this, a later call no longer sees the out-member list as current, so it always
        // leaves the screen.
        currentFragmentClass = ConferenceOperateFragment.class;

        BaseFragment openFragment = FragmentFactory.getInstance().getFragment(
                defaultFragmentClass);

        // Removes this screen and puts the default fragment into R.id.content. If that throws, the
        // same replacement is retried with CallFragment.
        try {
            FragmentFactory
                    .getTransaction(MainActivity.instance)
                    .remove(sInstance)
                    .replace(R.id.content, openFragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
            openFragment = FragmentFactory.getInstance().getFragment(CallFragment.class);
            FragmentFactory.getTransaction(MainActivity.instance)
                    .remove(sInstance).replace(R.id.content, openFragment)
                    .commit();
        }

    }

    // 改变tab的布局
    public void switchTab(TextView tabView, BaseFragment openFragment) {

        // Exactly one tab ends up selected: all four are cleared, then only tabView is set.
        clearTabSelection();

        tabView.setSelected(true);

        FragmentTransaction transaction = null;

        try {

            // Set before the transaction, so the class is updated even if the commit below throws.
            currentFragmentClass = openFragment.getClass();
            // The first child has nothing to remove and is simply put in place. Later children
            // remove the previous child only when the class changes, and opening the same class
            // again makes no transaction.
            if (currentFragment != null) {
                if (!currentFragment.getClass().equals(currentFragmentClass)) {
                    transaction = FragmentFactory
                            .getTransaction(MainActivity.instance).remove(currentFragment)
                            .replace(R.id.fl_conference_content, openFragment);
                    transaction.commit();
                }
            } else {
                transaction = FragmentFactory
                        .getTransaction(MainActivity.instance).replace(
                                R.id.fl_conference_content, openFragment);
                transaction.commit();
            }
            // Reached only when no exception was thrown; otherwise currentFragment keeps the
            // previous child.
            currentFragment = openFragment;
        } catch (Exception e) {
            // On failure an empty transaction is committed and the displayed child is left
            // unchanged.
            FragmentFactory.getTransaction(MainActivity.instance).commit();
        }
    }

    public void clearTabSelection() {

        tv_conference_tab_member.setSelected(false);
        tv_conference_tab_summary.setSelected(false);
        tv_conference_tab_info.setSelected(false);
        tv_conference_tab_operate.setSelected(false);
    }

    private void setTabLayoutVisible(boolean visible) {
        if (visible) {
            ll_conference_tab.setVisibility(View.VISIBLE);
        } else {
            ll_conference_tab.setVisibility(View.GONE);
        }
    }

    // ========= 界面功能 ==========

    private void onTitleLeftClick(View view) {
        returnToCallFragment();
    }

    /**
     * 邀请成员，或重拨未入会成员
     */
    private void onTitleRightClick(View view) {

        // The right title button depends on the child shown. The member tab offers an invite
        // popup, the out-member list redials, and the summary tab does nothing.
        if(currentFragmentClass.equals(ConferenceMemberFragment.class)) {

            // Joined and not-joined members are sent together, so the invitation screen sees
            // everyone already in the conference.
            final ArrayList<ConferenceMember> allMembers = new ArrayList<>();
            allMembers.addAll(members);
            allMembers.addAll(outMembers);

            ArrayList creatItem = new ArrayList();
            creatItem.add("电话邀请");
            creatItem.add("短信邀请");
            creatItem.add("取消");

            new ActionPopup(MainActivity.instance, view, creatItem,
                    new ActionSheetListener() {
                        @Override
                        public void onCancel(String s)
                                throws ParseException {
                        }

                        @Override
                        public void onItemSelected(String s,
                                      int i) throws ParseException {

                            // Items 0 and 1 map to OPERATE_TYPES[0] and [1]. The third item ("取消")
                            // or any other index clears realInvite, so nothing opens.
                            boolean realInvite = true;

                            BaseFragment openFragment = FragmentFactory
                                    .getInstance().getFragment(
                                            InvitationMeetingFragment.class);

                            Bundle bundle = new Bundle();
                            // The security flag here comes from the stored preference, not from
                            // isSecure.
                            bundle.putSerializable("fragment_params_class", sInstance.getClass());
                            bundle.putBoolean("fragment_params_sec", PreferenceUtil.getBoolean("sptool_is_current_in_conference", false));
                            bundle.putSerializable("fragment_params", allMembers);
                            bundle.putString("fragment_params_consumer", conferenceParams);

                            switch (i) {
                                case 0:
                                    bundle.putString("fragment_params_operate", AppConstants.OPERATE_TYPES[0]);
                                    break;
                                case 1:
                                    bundle.putString("fragment_params_operate", AppConstants.OPERATE_TYPES[1]);
                                    break;
                                default:
                                    realInvite = false;
                                    break;
                            }

                            // The invitation screen replaces this whole fragment in R.id.content
                            // rather than a child tab.
                            if (realInvite) {
                                openFragment.setArguments(bundle);
                                FragmentFactory
                                        .getTransaction(MainActivity.instance)
                                        .remove(sInstance)
                                        .replace(R.id.content,
                                                openFragment)
                                        .commit();
                                // Marking the operate class means a later back or left-title press
                                // leaves instead of returning to the member tab.
                                currentFragmentClass = ConferenceOperateFragment.class;

                            }

                        }
                    });

        } else if(currentFragmentClass.equals(ConferenceOutMemberFragment.class)) {

            // The right text was changed to redial all when the out-member list opened.
            redialOutMembers();
        } else if(currentFragmentClass.equals(ConferenceWorkSummaryFragment.class)) {

        }
    }

    /**
     * Collects every out-member whose status differs from MEMBER_STATUSES[0] and asks the
     * CONFERENCE_REDIALS business call to dial them with conferenceParams. For example, with three
     * out-members, one of them at MEMBER_STATUSES[0], two are redialed. If none qualify, no wait
     * dialog is shown and nothing is dispatched.
     */
    private void redialOutMembers() {

        ArrayList<ConferenceMember> redialOutMembers = new ArrayList<>();

        for(ConferenceMember member : outMembers) {
            if(!AppConstants.MEMBER_STATUSES[0].equals(member.getStatus())) {
                redialOutMembers.add(member);
            }
        }

        BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
        if(redialOutMembers.size() > 0) {
            showWaitDialog();
            Object[] params = {conferenceParams, redialOutMembers};
            dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_REDIALS, params);
            dispatcher.execute();
        }
    }


    /**
     * Sends the restored workBean to the WORK_UPDATE business call.
     */
    private void updateWorkBean() {
        Object[] params = {workBean};
        BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
        dispatcher.dispatch(Mode.WORK, Mode.WORK_UPDATE, params);
        dispatcher.execute();
    }

    /**
     * Wires the member fragment's three listeners to this fragment on every call, because
     * FragmentFactory may return an instance created earlier.
     */
    private void showMemberFragment() {
        commonTitle.setVisibility(View.VISIBLE);
        setRoot(true);
        BaseFragment openFragment = FragmentFactory.getInstance()
                .getFragment(ConferenceMemberFragment.class);

        ((ConferenceMemberFragment) openFragment).setOutClickListener(memberListener);
        ((ConferenceMemberFragment) openFragment).setConferenceCallback(this);
        ((ConferenceMemberFragment) openFragment).setActionListener(this);
        Bundle arg = openFragment.getArguments();

        // Arguments are built only the first time; this is where operateFlag is passed once and
        // then reset.
        if(arg == null) {
            arg = new Bundle();
            arg.putString("fragment_params", conferenceParams);
            if(operateFlag) {
                arg.putBoolean("fragment_params_sec", operateFlag);
                operateFlag = false;
            }
            openFragment.setArguments(arg);
        }

        //更新最新数据
        arg.putString("fragment_params", conferenceParams);
        // Whether the bundle is new or reused, "fragment_params" was just rewritten with the
        // latest conferenceParams before the switch.
        switchTab(tv_conference_tab_member, openFragment);
    }



    // ============= 回调事件 =====================

    /**
     * 与各个Fragment的Callback回调
     */
    @Override
    public void showConferenceInfo(ConferenceInfo conferenceInfo) {

        // A missing info object or one with an empty name is treated as a conference that has
        // ended. The stored in-conference flag and name are cleared and the screen is left.
        if(conferenceInfo == null || StringUtils.isEmpty(conferenceInfo.getConferenceName())) {
            PreferenceUtil.putBoolean("sptool_is_current_in_conference", false);
            PreferenceUtil.putString("sptool_conference_name", "");
            returnToCallFragment();
        } else {
            this.conferenceInfo = conferenceInfo;
        }

    }

    /**
     * Stores the value as conferenceParams, the string later passed to children as
     * "fragment_params".
     */
    @Override
    public void setModeratorName(String conferenceParams) {
        this.conferenceParams = conferenceParams;
    }

    /**
     * The title is rebuilt only when the moderator name changes, but isSecure is updated on every
     * call.
     */
    @Override
    public void updateModeratorState(String moderatorName, boolean isSecure) {

        // Secure mode shows the invite text on the right; otherwise the right side is hidden and
        // only the back button is set up.
        if(!ownerName.equals(moderatorName)) {

            if(isSecure) {
                commonTitle.setRightShow(true);
                // Names longer than 6 characters keep their first 5 plus "...". For example, a
                // 7-character name becomes 5 characters and "...", while a 6-character name is
                // shown whole; the suffix then adds members.size().
                if(moderatorName.length() > 6) {
                    commonTitle.showLeftIconAndRightText(moderatorName.substring(0, 5) + "..."
                            + "的会议" + "(" + members.size() + ")", R.mipmap.btn_pub_title_back, "邀请", this);
                } else {
                    commonTitle.showLeftIconAndRightText(moderatorName
                            + "的会议" + "(" + members.size() + ")", R.mipmap.btn_pub_title_back, "邀请", this);

                }
            } else {
                commonTitle.setRightShow(false);

                if(moderatorName.length() > 6) {
                    commonTitle.setTitle(moderatorName.substring(0, 5) + "..."
                            + "的会议" + "(" + members.size() + ")");
                    commonTitle.setLeftButtonBackgroundResource(R.mipmap.btn_pub_title_back);
                    commonTitle.setLeftButtonListener(this);
                } else {
                    commonTitle.setTitle(moderatorName
                            + "的会议" + "(" + members.size() + ")");
                    commonTitle.setLeftButtonBackgroundResource(R.mipmap.btn_pub_title_back);
                    commonTitle.setLeftButtonListener(this);

                }
            }


            ownerName = moderatorName;
        }

        this.isSecure = isSecure;

    }

    /**
     * Copies both lists into the fields, finds the logged-in user's member id, then rebuilds the
     * title with the stored ownerName and isSecure.
     */
    @Override
    public void updateMemberLists(ArrayList<ConferenceMember> members, ArrayList<ConferenceMember> outMembers) {

        this.members.clear();
        this.members.addAll(members);
        this.outMembers.clear();
        this.outMembers.addAll(outMembers);

        // A stored user_id that is not a number makes Long.valueOf throw NumberFormatException; a
        // missing one gives 0.
        long userId = Long.valueOf(PreferenceUtil.getString(
                "user_id", "0"));

        for(ConferenceMember member : members) {
            if(member.getContactId() == userId) {
                selfMemberId = member.getId();
                break;
            }
        }

        // This loop runs even when the first one matched, so a match among out-members overrides
        // one among joined members. With no match anywhere, selfMemberId keeps its previous value.
        for(ConferenceMember member : outMembers) {
            if(member.getContactId() == userId) {
                selfMemberId = member.getId();
                break;
            }
        }

        // Same title rules as updateModeratorState, but it always runs, so the count follows every
        // list update.
        if(isSecure) {
            commonTitle.setRightShow(true);
            if(ownerName.length() > 6) {
                commonTitle.showLeftIconAndRightText(ownerName.substring(0, 5) + "..."
                        + "的会议" + "(" + members.size() + ")", R.mipmap.btn_pub_title_back, "邀请", this);
            } else {
                commonTitle.showLeftIconAndRightText(ownerName
                        + "的会议" + "(" + members.size() + ")", R.mipmap.btn_pub_title_back, "邀请", this);

            }
        } else {
            commonTitle.setRightShow(false);

            if(ownerName.length() > 6) {
                commonTitle.setTitle(ownerName.substring(0, 5) + "..."
                        + "的会议" + "(" + members.size() + ")");
                commonTitle.setLeftButtonBackgroundResource(R.mipmap.btn_pub_title_back);
                commonTitle.setLeftButtonListener(this);
            } else {
                commonTitle.setTitle(ownerName
                        + "的会议" + "(" + members.size() + ")");
                commonTitle.setLeftButtonBackgroundResource(R.mipmap.btn_pub_title_back);
                commonTitle.setLeftButtonListener(this);

            }
        }

    }

    /**
     * Clears the stored in-conference flag and name before leaving.
     */
    @Override
    public void onConferenceExit() {

        PreferenceUtil.putBoolean("sptool_is_current_in_conference", false);
        PreferenceUtil.putString("sptool_conference_name", "");

        returnToCallFragment();
    }

    /**
     * Updates the title only while the out-member list is showing. The count is outMembers as of
     * the last updateMemberLists.
     */
    @Override
    public void onMemberHungUp(ConferenceMember member) {

        if(currentFragmentClass.equals(ConferenceOutMemberFragment.class)) {
            commonTitle.setLeftShow(true);
            commonTitle.setTitle("未入会(" + outMembers.size() + ")");
        }

    }

    /**
     * Only events with code 0 are handled; all others are ignored.
     */
    @Override
    public void onEventMainThread(ConferenceEvent event) {

        // A quit or finish mode, or a message whose action is CONFERENCE_MESSAGE_ACTION[3], clears
        // the stored conference state and leaves the screen.
        if(event.getCode()== 0) {

            if(Mode.CONFERENCE_QUIT.equals(event.getMode())
                    || Mode.CONFERENCE_FINISH.equals(event.getMode())) {

                PreferenceUtil.putBoolean("sptool_is_current_in_conference", false);
                PreferenceUtil.putString("sptool_conference_name", "");

                returnToCallFragment();


            } else {

                if(event.getMessage() != null && Constants.CONFERENCE_MESSAGE_ACTION[3].equals(event.getMessage().getAction())) {

                    PreferenceUtil.putBoolean("sptool_is_current_in_conference", false);
                    PreferenceUtil.putString("sptool_conference_name", "");

                    returnToCallFragment();
                }

            }
        }

    }

    /**
     * Like onMemberHungUp, this refreshes the not-joined count in the title only while the
     * out-member list is showing.
     */
    @Override
    public void onMemberJoined(ConferenceMember member) {

        if(currentFragmentClass.equals(ConferenceOutMemberFragment.class)) {
            commonTitle.setTitle("未入会(" + outMembers.size() + ")");
        }
    }


    /**
     * Opens the not-joined list inside the member tab, and only when isSecure is true.
     */
    private class OutMemberOpener implements ConferenceMemberFragment.OutClickListener {

        @Override
        public void onOutClick(View v) {

            if(isSecure) {

                commonTitle.setTitle("未入会(" + outMembers.size() + ")");

                commonTitle.setRightText("全部外呼");

                ConferenceOutMemberFragment openFragment = (ConferenceOutMemberFragment) FragmentFactory
                        .getInstance().getFragment(ConferenceOutMemberFragment.class);

                openFragment.setMemberChangeListener(sInstance);
                // If the list becomes empty, returnToCallFragment runs. Because the out-member
                // class is current, it goes back to the member tab rather than leaving.
                openFragment.setListEmptyListener(new ConferenceOutMemberFragment.ListEmptyListener() {
                    @Override
                    public void onListEmpty() {
                        returnToCallFragment();
                    }
                });

                Bundle bundle = new Bundle();
                bundle.putSerializable("fragment_params", members);
                bundle.putSerializable("fragment_params_sec", outMembers);
                bundle.putString("fragment_params_consumer", conferenceParams);
                openFragment.setArguments(bundle);

                // The member tab stays selected while the out-member list is shown. Root mode is
                // turned off only after the switch.
                switchTab(tv_conference_tab_member, openFragment);
                setRoot(false);
            }

        }
    }
}
