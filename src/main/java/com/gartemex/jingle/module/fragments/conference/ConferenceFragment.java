/*
 * Runs the phone conference screen: ten SexangleView slots hold the participants (slots 1 to 9 for
 * members, slot 10 for adding one), and a list shows the conference log. Start, mute, kick,
 * redial, moderator handover, exit and finish go out as ConferenceBusiness requests.
 * onEventMainThread takes the resulting ConferenceEvent, replaces conferenceInfo, moves the
 * moderator first and redraws the slots. Preferences hold whether a conference is running and its
 * name, so initData can restore the screen after a rebuild. Avatar downloads and the one-second
 * call clock run off the main thread and reach the views through UiHandler.
 */
package com.gartemex.jingle.module.fragments.conference;

import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.config.AppConfig;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConstants;
import com.gartemex.jingle.common.utils.AppContextHolder;
import com.gartemex.jingle.common.utils.DateUtils;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.utils.PreferenceUtil;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.base.CommonAdapter;
import com.gartemex.jingle.common.base.ItemBinder;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.http.BaseCallback;
import com.gartemex.jingle.common.ui.views.popup.ActionPopup;
import com.gartemex.jingle.common.ui.views.popup.ActionSheetListener;
import com.gartemex.jingle.common.ui.views.popup.BlinkAnimator;
import com.gartemex.jingle.common.ui.views.sexangle.OnSexangleViewClickListener;
import com.gartemex.jingle.common.ui.views.sexangle.SexangleView;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.business.Business;
import com.gartemex.jingle.module.business.BusinessManager;
import com.gartemex.jingle.module.business.pre_imp.ConferenceBusiness;
import com.gartemex.jingle.module.business.pre_imp.UserBusiness;
import com.gartemex.jingle.module.business.pre_imp.WorkBusiness;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.bean.ConferenceMessage;
import com.gartemex.jingle.module.entity.bean.PhoneContacts;
import com.gartemex.jingle.module.entity.bean.WorkBean;
import com.gartemex.jingle.module.entity.event.ConferenceEvent;
import com.gartemex.jingle.module.entity.event.StateEvent;
import com.gartemex.jingle.module.entity.event.WorkEvent;
import com.gartemex.jingle.module.entity.params.ConferenceAvatarMessage;
import com.gartemex.jingle.module.entity.response.ConferenceInfo;
import com.gartemex.jingle.module.entity.response.ConferenceStatus;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.connection.CallFragment;
import com.gartemex.jingle.module.fragments.works.ConferenceWorkSummaryFragment;
import com.gartemex.jingle.module.receiver.JingleIntentService;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

public class ConferenceFragment extends BaseFragment implements ItemBinder<ConferenceMessage> {
    /**
     * Alias of this fragment. It is the fragment removed in every transaction, and it supplies the
     * arguments and the activity inside the inner listener classes, where this would mean the
     * listener.
     */
    private BaseFragment hostFragment = this;

    /**
     * Slots are addressed through sexViewMap by keys 1 to 10: member i of a list goes into key i +
     * 1, and slot 10 is kept for the add-member button.
     */
    @Bind(R.id.sex_view_01) SexangleView sex_view_01;
    @Bind(R.id.sex_view_02) SexangleView sex_view_02;
    @Bind(R.id.sex_view_03) SexangleView sex_view_03;
    @Bind(R.id.sex_view_04) SexangleView sex_view_04;
    @Bind(R.id.sex_view_05) SexangleView sex_view_05;
    @Bind(R.id.sex_view_06) SexangleView sex_view_06;
    @Bind(R.id.sex_view_07) SexangleView sex_view_07;
    @Bind(R.id.sex_view_08) SexangleView sex_view_08;
    @Bind(R.id.sex_view_09) SexangleView sex_view_09;
    @Bind(R.id.sex_view_10) SexangleView sex_view_10;
    @Bind(R.id.tv_conference_time) TextView tv_conference_time;
    @Bind(R.id.tv_conference_silent) TextView tv_conference_silent;
    @Bind(R.id.tv_conference_start) Button tv_conference_start;
    @Bind(R.id.ll_conference_operate) LinearLayout ll_conference_operate;
    @Bind(R.id.rl_conference_operate_silent) RelativeLayout rl_conference_operate_silent;
    @Bind(R.id.tv_conference_title_finish) TextView tv_conference_title_finish;
    @Bind(R.id.rl_conference_time) RelativeLayout rl_conference_time;
    @Bind(R.id.tv_conference_init) TextView tv_conference_init;
    @Bind(R.id.lv_conference) ListView lv_conference;

    /**
     * Static, so the planned participant list outlives a recreated fragment and is shared by every
     * instance. readFragmentArguments rebuilds it with the current user first,
     * restoreConferenceState may swap in conferenceInfo's list, and toMain and
     * resetConferenceState empty it.
     */
    private static List<ConferenceMember> conferenceMembers = new ArrayList<>();
    /**
     * Work order handed in under fragment_params_sec. Once a conference starts, submitWorkEdit
     * stamps the conference id onto it and sends it as work_edit.
     */
    private WorkBean workBean;
    /**
     * Server-side name of the running conference, or empty when there is none. It is taken from
     * conferenceInfo or from the sptool_conference_name preference.
     */
    private String conferenceName;
    /**
     * Latest server snapshot of the conference; null means no running conference is known. The
     * start, dial, info, redial and current results replace it, while exit, finish and
     * resetConferenceState drop it.
     */
    private ConferenceInfo conferenceInfo;
    /**
     * Members keyed by call number, used to match incoming messages and log rows to a member.
     * Entries are added or overwritten throughout but never removed in this class.
     */
    private HashMap<String, ConferenceMember> membersByCallNo = new HashMap<>();
    private HashMap<Integer, SexangleView> sexViewMap;
    /**
     * Handles what 1 (a clock tick from refreshTask) and what 2 (an avatar bitmap from
     * AvatarLoadTask) on the main thread.
     */
    private Handler handler = new UiHandler(this);
    /**
     * Created only once conferenceInfo is known. resetConferenceState cancels both the timer and
     * the task and sets them to null so startTimer can build new ones.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;

    private String userPhone = "";
    /**
     * Pixel size used to decode avatars and icons. It starts at 70 dp and is replaced by slot 1's
     * measured width before each draw. If dpToPx gives 140, the mute icon is 35 by 42 pixels (140
     * / 4 = 35, 35 * 6 / 5 = 42).
     */
    private int avatarSize = LayoutUtils.dpToPx(70);
    private boolean viewMeasured;
    /**
     * One listener instance serves all ten slots and dispatches on the view id; bindSexViewClicks
     * creates it once.
     */
    private SexViewClickListener clickListener;
    /**
     * Blink effect started on slot 1 when the conference starts. It is stopped on pause, on a
     * resume rebuild and whenever a message naming a call number arrives.
     */
    private BlinkAnimator speakingAnimator;
    private CommonAdapter<ConferenceMessage> messageAdapter;
    /**
     * Most recently opened member menu, dismissed by the menu listeners, toMain and
     * resetConferenceState.
     */
    private ActionPopup operateDialog;
    private String[] operateItems;

    /**
     * Screen recorded from the fragment_params_class argument, except when that argument names the
     * invitation screen or the work summary screen.
     */
    private Class returnFragmentClass;

    /**
     * Server member id of the current user. It is compared against a kicked member's id to tell
     * whether this user was the one removed.
     */
    private int myMemberId;

    /**
     * The current user's entry in conferenceInfo; the exit request and promoteMemberToFront read
     * its id.
     */
    private ConferenceMember selfMember;

    /**
     * Whether the current user moderates. It picks the layout and which menu each slot opens, and
     * it is set to true whenever no conference is running.
     */
    private boolean moderator;
    /**
     * Mirrors the sptool_is_current_in_conference preference; the start, exit, finish, end and
     * self-kick paths write both.
     */
    private boolean inConference;

    /**
     * Makes the first connect message of a conference write the preference only once. It is
     * cleared when the conference ends or this user is kicked.
     */
    private boolean joinNotified = false;

    private boolean pendingRestore = false;

    /**
     * Copy of the sptool_is_start_conference_immediately preference read in initData; it is
     * cleared before the start request is sent.
     */
    private boolean startImmediately = false;

    /**
     * True from a start request until an error event, or until initData runs without an immediate
     * start. While set, initData leaves the start button unselected and conferenceStart ignores
     * taps.
     */
    private boolean starting = false;

    /**
     * Runs before initData. findExtraViews looks up a view on the host activity rather than in
     * this fragment's layout.
     */
    @Override protected void initTitle() {
        findExtraViews();
        setRoot(false);
    }

    @Override protected void initView() {
        rootView = LayoutUtils.inflate(R.layout.fragment_conference);
    }


    /**
     * Called again on every resume after the first, so the back-press listener is replaced each
     * time. The slot listeners are attached only once because bindSexViewClicks checks
     * clickListener. A back press runs resetConferenceState, which leaves this screen for the dial
     * screen.
     */
    @Override protected void initListener() {
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override public void onBackPress() {
                resetConferenceState();
            }
        });

        bindSexViewClicks();
    }


    /**
     * Order matters here. sexViewMap must exist before any slot is drawn, and arguments are read
     * before restoreConferenceState so the member list is ready. refreshConferenceState runs last,
     * using whatever conferenceInfo is already held; the server answers to the queries sent here
     * are handled later in onEventMainThread.
     */
    @Override protected void initData() {
        initSexViewMap();
        if (!viewMeasured) {
            // The pre-draw listener is never removed, so avatarSize tracks slot 1's width before
            // every draw. Returning true lets the draw go ahead.
            sex_view_01.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override public boolean onPreDraw() {
                    avatarSize = sex_view_01.getWidth();
                    viewMeasured = true;
                    return true;
                }
            });
        }

    /* 读取会议成员列表，如果有 */
        readFragmentArguments();

    /* 恢复会议状态 */
        restoreConferenceState();


        // Selection doubles as the start button's enabled state, because conferenceStart only acts
        // on a selected button. More than one member means the user plus at least one invitee:
        // [self, A] selects it, [self] does not.
        if (conferenceMembers != null && conferenceMembers.size() > 1 && !starting) {
            tv_conference_start.setSelected(true);
        } else {
            tv_conference_start.setSelected(false);
        }

        setSuspension(false);
        /* 设置Messages消息 */
        messageAdapter = new CommonAdapter<>(AppContextHolder.getContext(), R.layout.listitem_conference_event, this, JingleIntentService.conferenceMessages);
        // Rows come from the service's shared conferenceMessages list, and this fragment renders
        // each row as the adapter's ItemBinder in bindItem.
        lv_conference.setAdapter(messageAdapter);
        // Scrolls to the newest row, which is the last index of the shared list.
        lv_conference.setSelection(JingleIntentService.conferenceMessages.size() - 1);

        // The clock only starts here if conferenceInfo survived from an earlier pass; otherwise
        // the first snapshot event starts it.
        startTimer();
        refreshConferenceState();

        // 立即开始会议
        startImmediately = PreferenceUtil.get("sptool_is_start_conference_immediately", false);
        // The flag is cleared in the field and in preferences before the request, so a later
        // rebuild of the screen does not start a second conference.
        if (startImmediately) {
            startImmediately = false;
            // 立即开始会议
            starting = true;
            PreferenceUtil.put("sptool_is_start_conference_immediately", false);
            startConference(conferenceMembers);
        } else {
            // Without an immediate start, starting is cleared so conferenceStart accepts taps
            // again.
            starting = false;
        }
    }

    /**
     * Looks the view up on the host activity, so it must run after the activity's layout exists.
     */
    protected void findExtraViews() {
        img_vi_public_conference = (ImageView) getActivity().findViewById(R.id.img_vi_public_conference);
        setSuspension(false);
    }

    @Override public void onResume() {
        super.onResume();
        // isFirstInit lets one resume pass without a rebuild. Otherwise the blink is stopped and
        // the screen is rebuilt from stored state.
        if (!isFirstInit) {
            if (speakingAnimator != null) {
                speakingAnimator.stop();
            }
            // A full rebuild: arguments are read again, state is restored from preferences and the
            // server is queried again.
            initData();
            initListener();
        } else {
            isFirstInit = false;
        }
    }

    @Override public void onPause() {
        super.onPause();
        // 停止会议成员说话动画
        if (speakingAnimator != null) {
            speakingAnimator.stop();
        }
    }

    /**
     * Leaves for the dial screen without ending anything. It empties the planned member list and
     * wipes all ten slots, but conferenceInfo and the conference preferences stay, so a running
     * conference can be restored on the next visit.
     */
    @OnClick(R.id.tv_conference_title_back) void toMain(View v) {
        try {
            if (conferenceMembers != null && conferenceMembers.size() != 0) {
                // Clearing the static list also affects any later instance of this screen.
                conferenceMembers.clear();

                // 初始化呼叫列表
                for (int i = 0; i < 10; i++) {
                    // Keys 1 to 10, so the add-member slot is wiped as well.
                    sexViewMap.get(i + 1).setAvatarText((String) null);
                    sexViewMap.get(i + 1).setBitmap(null);
                    sexViewMap.get(i + 1).setText((String) null);
                    sexViewMap.get(i + 1).setIcon((Bitmap) null);
                    sexViewMap.get(i + 1).setIconText(null).setFillColor(R.color.color_ffffff);
                    sexViewMap.get(i + 1).setObject(null);
                }
            }

            // 关闭会议操作弹出框
            if (operateDialog != null) {
                operateDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the first transaction throws, the fallback repeats it without arguments so the user
        // still reaches the dial screen.
        try {
            BaseFragment toFragment = FragmentFactory.getInstance().getFragment(CallFragment.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("fragment_params", true);
            toFragment.setArguments(bundle);
            FragmentFactory.getTransaction(MainActivity.instance)
                    .remove(hostFragment)
                    .replace(R.id.content, toFragment)
                    .commit();
        } catch (Exception e) {
            // 保证可以返回到拨号界面
            e.printStackTrace();
            BaseFragment toFragment = FragmentFactory.getInstance().getFragment(CallFragment.class);
            FragmentFactory.getTransaction(MainActivity.instance)
                    .remove(hostFragment)
                    .replace(R.id.content, toFragment)
                    .commit();
        }
    }

    @OnClick(R.id.tv_conference_title_finish) void finishConference(View v) {
        // Without a named conference there is nothing to finish or leave.
        if (conferenceInfo == null || StringUtils.isEmpty(conferenceInfo.getConferenceName())) {
            return;
        }

        // The moderator ends the conference for everyone after confirming. Others leave with their
        // own member id, and nothing is sent while selfMember is unknown.
        if (moderator) {
            new AlertDialog.Builder(getActivity()).setTitle("确认").setMessage("确定结束会议吗？")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int whichButton) {
                            finishConferenceRequest(conferenceInfo.getConferenceName());
                        }
                    }).setNegativeButton("取消", null).show();
        } else {
            if (selfMember != null) {
                exitMember(conferenceInfo.getConferenceName(), selfMember.getId());
            }
        }
    }

    /**
     * With a running conference, the linked work order is fetched and the WorkEvent handler opens
     * the summary. With none, only a moderator opens the summary straight away, using a new
     * conference work order.
     */
    @OnClick(R.id.tv_conference_summary) void conferenceSummary(View v) {
        if (conferenceInfo != null) {
            queryConferenceWork(conferenceInfo.getId());
        } else if (moderator) {
            BaseFragment toFragment = FragmentFactory.getInstance().getFragment(ConferenceWorkSummaryFragment.class);

            Bundle bundle = new Bundle();

            // A work order from the arguments is reused. Otherwise a new one is filled from the
            // stored user id and name, with the planned member list under the contact key.
            if (workBean == null) {
                workBean = new WorkBean();
                workBean.setConference(true);
                workBean.setWorkType(Constants.WORK_TYPE[4]);
                workBean.setUserId(PreferenceUtil.get("user_id", ""));
                workBean.setUserName(PreferenceUtil.get("user_name", ""));
                workBean.setOwnerId(PreferenceUtil.get("user_id", ""));
                workBean.setOwnerName(PreferenceUtil.get("user_name", ""));
                if (conferenceInfo != null) {
                    workBean.setConferenceStarttime(conferenceInfo.getCallTime());
                    workBean.setConferenceId(conferenceInfo.getId());
                }
                HashMap<String, ArrayList<ConferenceMember>> cusData = new HashMap<>();
                cusData.put("contact", (ArrayList<ConferenceMember>) conferenceMembers);
                workBean.setCustomData(cusData);
            }

            // The moderator path passes the work order with fragment_params_sec true; the
            // participant path in the WorkEvent handler passes false.
            bundle.putSerializable("fragment_params", workBean);
            bundle.putBoolean("fragment_params_sec", true);
            toFragment.setArguments(bundle);
            FragmentFactory.getTransaction(MainActivity.instance)
                    .remove(hostFragment)
                    .replace(R.id.content, toFragment)
                    .commit();
        }
    }
    @OnClick(R.id.tv_conference_silent) void silentAll(View v) {
        // Muting everyone needs a named conference with more than one member. The conference_mute
        // event then updates the members and the slots.
        if (conferenceInfo != null && !StringUtils.isEmpty(conferenceInfo.getConferenceName()) && conferenceInfo.getMembers() != null && conferenceInfo.getMembers().size() > 1) {
            muteConference(conferenceInfo.getConferenceName());
        }
    }
    @OnClick(R.id.tv_conference_start) void conferenceStart(View v) {
        // starting blocks a second start while one is pending, and selection means at least two
        // members are planned.
        if (!starting && v.isSelected()) {
            setRoot(false);
            // 开始会议
            starting = true;
            startConference(conferenceMembers);
        }
    }

    /**
     * Full teardown before leaving for the dial screen. It empties the members and slots, drops
     * conferenceInfo and the name, clears the immediate-start preference, stops the clock and
     * dismisses the menu. It does not write sptool_is_current_in_conference: callers that end a
     * conference write it first, while the back-press path leaves it as is.
     */
    private void resetConferenceState() {
        try {
            if (conferenceMembers != null && conferenceMembers.size() != 0) {
                conferenceMembers.clear();

                // 初始化呼叫列表
                for (int i = 0; i < 10; i++) {
                    sexViewMap.get(i + 1).setAvatarText((String) null);
                    sexViewMap.get(i + 1).setBitmap(null);
                    sexViewMap.get(i + 1).setText((String) null).setFillColor(R.color.color_ffffff).setFillAlpha(51);
                    sexViewMap.get(i + 1).setIcon((Bitmap) null);
                    sexViewMap.get(i + 1).setIconText(null);
                    sexViewMap.get(i + 1).setObject(null);
                }
            }

            conferenceInfo = null;
            conferenceName = "";
            inConference = false;
            startImmediately = false;
            PreferenceUtil.put("sptool_is_start_conference_immediately", false);
            // Both are set to null because a java.util.Timer cannot be reused after cancel and a
            // cancelled TimerTask cannot be scheduled again; startTimer builds fresh ones.
            if (refreshTask != null) {
                refreshTask.cancel();
                refreshTask = null;
            }

            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }

            // Hides the clock bar, since no tick will update it any more.
            rl_conference_time.setVisibility(View.GONE);
            // 关闭会议操作弹出框
            if (operateDialog != null) {
                operateDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same two-step navigation as toMain, so a failure while clearing state above does not
        // stop the move to the dial screen.
        try {
            BaseFragment toFragment = FragmentFactory.getInstance().getFragment(CallFragment.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("fragment_params", true);
            toFragment.setArguments(bundle);
            FragmentFactory.getTransaction(MainActivity.instance)
                    .remove(hostFragment)
                    .replace(R.id.content, toFragment)
                    .commit();
        } catch (Exception e) {
            // 保证可以返回到拨号界面
            e.printStackTrace();
            BaseFragment toFragment = FragmentFactory.getInstance().getFragment(CallFragment.class);
            FragmentFactory.getTransaction(MainActivity.instance)
                    .remove(hostFragment)
                    .replace(R.id.content, toFragment)
                    .commit();
        }
    }

    /**
     * Picks the starting point for the screen. When the preference says a conference is running,
     * the name comes from a held conferenceInfo or from preferences, and its details are
     * requested. Otherwise the user is treated as moderator, and the server is asked whether this
     * phone is in a conference; the answer arrives as the conference_current event.
     */
    private void restoreConferenceState() {
        userPhone = PreferenceUtil.get("user_phone", "");
        inConference = PreferenceUtil.get("sptool_is_current_in_conference", false);
        if (inConference) {
            if (conferenceInfo != null) {
                conferenceName = conferenceInfo.getConferenceName();
                conferenceMembers = conferenceInfo.getMembers();
                // The role is taken from the entry whose call number is the user's phone.
                updateModeratorFlag((ArrayList<ConferenceMember>) conferenceMembers);
            } else {
                conferenceName = PreferenceUtil.get("sptool_conference_name", "");
            }
            // 查询会议详情
            queryConferenceInfo(conferenceName);
        } else {
            conferenceName = "";
            moderator = true;
            queryCurrentConference();
        }
    }

    /**
     * When several entries match userPhone, the last one wins. With no match or a null list, the
     * flag keeps its previous value.
     */
    private void updateModeratorFlag(ArrayList<ConferenceMember> members) {
        if (members != null) {
            for (ConferenceMember cm : members) {
                if (cm != null && cm.getCallNo() != null && userPhone.equals(cm.getCallNo())) {
                    moderator = cm.isModerator();
                }
            }
        }
    }

    /**
     * Reads the screen's arguments: fragment_params_class as the return target, fragment_params as
     * a list of members picked elsewhere, and fragment_params_sec as the work order. The member
     * list is rebuilt with the current user first, followed by the passed members whose call
     * number differs from the user's phone.
     */
    private void readFragmentArguments() {
        Bundle bundle = hostFragment.getArguments();
        if (bundle != null) {
            Serializable classObj = bundle.getSerializable("fragment_params_class");
            // Coming back from the invitation or summary screen keeps the earlier return target
            // instead of overwriting it.
            if (classObj != null && classObj instanceof Class) {
                if (!InvitationMeetingFragment.class.equals(classObj)
                        && !ConferenceWorkSummaryFragment.class.equals(classObj)) {
                    returnFragmentClass = (Class) classObj;
                }
            }
            Serializable obj = bundle.getSerializable("fragment_params");
            if (obj != null && obj instanceof List) {
                // Only a non-empty list of ConferenceMember replaces the plan; any other value
                // leaves the static list untouched.
                if (((List) obj).size() != 0 && ((List) obj).get(0) instanceof ConferenceMember) {
                    // 创建会议成员列表
                    conferenceMembers.clear();
                    // The user's own entry comes from the local staff record when one exists, and
                    // otherwise from stored preferences plus the profile's avatar.
                    ProfileInfo info = DBBusiness.getInstance().getStaffById(PreferenceUtil.get("user_id", ""));
                    if (info != null) {
                        conferenceMembers.add(new ConferenceMember(
                                Long.valueOf(info.getId()),
                                info.getFullName(),
                                info.getUserName(),
                                info.getAvatarUrl(),
                                AppConfig.CONTACT_TYPES[0],
                                true));
                    } else {
                        String avatarUrl = "";
                        if (mProfileInfo != null) {
                            avatarUrl = mProfileInfo.getAvatarUrl();
                        }
                        conferenceMembers.add(new ConferenceMember(
                                Long.valueOf(PreferenceUtil.get("user_id", "0")),
                                PreferenceUtil.get("user_name", ""),
                                PreferenceUtil.get("user_phone", ""),
                                avatarUrl,
                                AppConfig.CONTACT_TYPES[0],
                                true));
                    }

                    // Example: passed [A, self, B], where self's phone equals user_phone, gives
                    // [the self entry built above, A, B].
                    for (ConferenceMember cm : (List<ConferenceMember>) obj) {
                        if (!PreferenceUtil.get("user_phone", "").equals(cm.getCallNo())) {
                            conferenceMembers.add(cm);
                        }

                    }

                    // Every planned member is indexed by call number so that messages and log rows
                    // can find it.
                    for (ConferenceMember cm : conferenceMembers) {
                        if (!conferenceMembers.contains(cm)) {
                            conferenceMembers.add(cm);
                        }
                        membersByCallNo.put(cm.getCallNo(), cm);
                    }

                    // Same rule as in initData: two or more members and no pending start select
                    // the start button.
                    if (conferenceMembers.size() > 1 && !starting) {
                        tv_conference_start.setSelected(true);
                    }
                }
            }

            // 读取工单信息
            Serializable obj2 = bundle.getSerializable("fragment_params_sec");
            // Any other value, including a missing key, clears workBean, so a rebuild without a
            // work order forgets the old one.
            if (obj2 != null && obj2 instanceof WorkBean) {
                workBean = (WorkBean) obj2;
            } else {
                workBean = null;
            }
        }
    }

    /**
     * Guarded by clickListener so that repeated initListener calls do not attach new listeners.
     */
    private void bindSexViewClicks() {
        if (clickListener == null) {
            clickListener = new SexViewClickListener();

            sex_view_01.setOnClickListener(clickListener);
            sex_view_02.setOnClickListener(clickListener);
            sex_view_03.setOnClickListener(clickListener);
            sex_view_04.setOnClickListener(clickListener);
            sex_view_05.setOnClickListener(clickListener);
            sex_view_06.setOnClickListener(clickListener);
            sex_view_07.setOnClickListener(clickListener);
            sex_view_08.setOnClickListener(clickListener);
            sex_view_09.setOnClickListener(clickListener);
            sex_view_10.setOnClickListener(clickListener);
        }
    }

    /**
     * Built once; the keys match the slot numbers in the view ids.
     */
    private void initSexViewMap() {
        if (sexViewMap == null) {
            sexViewMap = new HashMap<>();
            sexViewMap.put(1, sex_view_01);
            sexViewMap.put(2, sex_view_02);
            sexViewMap.put(3, sex_view_03);
            sexViewMap.put(4, sex_view_04);
            sexViewMap.put(5, sex_view_05);
            sexViewMap.put(6, sex_view_06);
            sexViewMap.put(7, sex_view_07);
            sexViewMap.put(8, sex_view_08);
            sexViewMap.put(9, sex_view_09);
            sexViewMap.put(10, sex_view_10);
        }
    }

    /**
     * The task posts a what 1 message carrying the current time in milliseconds, because it runs
     * on the Timer thread and must not touch views. The timer is only started when conferenceInfo
     * exists; it fires first after one second and then every second.
     */
    private void startTimer() {
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override public void run() {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = System.currentTimeMillis();
                    handler.sendMessage(msg);
                }
            };
        }
        if (conferenceInfo != null && refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(refreshTask, 1000, 1000);
        }
    }

    /**
     * Chooses between two layouts. With no conference info and no name, the user is moderator and
     * sees the planning layout: the member list (or, when it is empty, only the user) plus the
     * start button. Otherwise the slots show conferenceInfo's members along with the moderator
     * controls: the finish text and the mute-all bar.
     */
    private void updateConferenceViews() {
        if (conferenceInfo == null && StringUtils.isEmpty(conferenceName)) {
            moderator = true;
            if (conferenceMembers != null && conferenceMembers.size() > 0) {
                refreshMemberViews(conferenceMembers);
            } else {
                showLocalMemberSlot();
            }

            tv_conference_init.setVisibility(View.VISIBLE);
            tv_conference_start.setVisibility(View.VISIBLE);

            ll_conference_operate.setVisibility(View.GONE);
            tv_conference_title_finish.setVisibility(View.GONE);
        } else {
            if (conferenceInfo != null) {
                refreshMemberViews(conferenceInfo.getMembers());
            }

            tv_conference_init.setVisibility(View.GONE);
            tv_conference_start.setVisibility(View.GONE);
            ll_conference_operate.setVisibility(View.VISIBLE);

            tv_conference_title_finish.setVisibility(View.VISIBLE);
            tv_conference_title_finish.setText(R.string.conference_title_finish);
            rl_conference_operate_silent.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Participant layout: the same title button now reads as exit, and the start button and the
     * mute-all bar are hidden.
     */
    private void showExitLayout() {
        tv_conference_title_finish.setVisibility(View.VISIBLE);
        tv_conference_title_finish.setText(R.string.conference_title_exit);
        tv_conference_start.setVisibility(View.GONE);
        rl_conference_operate_silent.setVisibility(View.GONE);

        if (conferenceInfo != null && conferenceInfo.getMembers() != null) {
            refreshMemberViews(conferenceInfo.getMembers());
        }
    }

    /**
     * Fills slots 1 to 9 with the first nine members and clears the rest; a tenth member or later
     * is not shown. Example: three members fill slots 1 to 3 and clear 4 to 9, and a moderator
     * sees the add icon in slot 10 at alpha 128.
     */
    private void refreshMemberViews(List<ConferenceMember> members) {
        // A null list is treated as empty, which clears all nine member slots.
        if (members == null) {
            members = new ArrayList<>();
        }
        int minCount = Math.min(9, members.size());
        for (int i = 0; i < minCount; i++) {
            ConferenceMember member = members.get(i);
            if (!StringUtils.isEmpty(member.getAvatarUrl())) {
                // With an avatar URL, the slot's label and picture are drawn only when the bitmap
                // comes back through handler message 2. Without one, the text avatar is drawn at
                // once.
                Thread t = new Thread(new AvatarLoadTask(member.getAvatarUrl(), member, avatarSize, avatarSize, sexViewMap.get(i + 1)));
                t.start();
            } else {
                bindMemberView(sexViewMap.get(i + 1), member, null);
            }
            // The member is stored on the slot so that click handling and findMemberView can read
            // it back.
            sexViewMap.get(i + 1).setObject(member);
        }

        for (int i = minCount; i < 9; i++) {
            bindMemberView(sexViewMap.get(i + 1), null, null);
        }

        // The add icon is offered only to a moderator with a free slot; otherwise slot 10 shows an
        // empty, faded cell.
        if (moderator && minCount < 9) {
            // 添加会议成员
            Bitmap avatar = loadResourceBitmap(R.mipmap.ic_conference_add_member);
            bindMemberView(sex_view_10, new ConferenceMember(), avatar);
            sex_view_10.setFillAlpha(128);
        } else {
            // 不显示邀请会议成员选项
            bindMemberView(sex_view_10, new ConferenceMember(), null);
            sex_view_10.setFillAlpha(80).invalidate();
        }
    }

    /**
     * Switches layout by role and state. While in a conference but before the first snapshot
     * arrives, only the controls change and the slots keep their old content.
     */
    private void refreshConferenceState() {

        if (inConference) {
            if (conferenceInfo != null) {
                if (moderator) {
                    updateConferenceViews();
                } else {
                    showExitLayout();
                }
            }
            tv_conference_init.setVisibility(View.GONE);
            ll_conference_operate.setVisibility(View.VISIBLE);
            tv_conference_start.setVisibility(View.GONE);
        } else {
            updateConferenceViews();
            tv_conference_init.setVisibility(View.VISIBLE);
            ll_conference_operate.setVisibility(View.GONE);
            tv_conference_start.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the planning screen with only the current user in slot 1 and the add icon in slot 10.
     * Without a loaded profile it asks for tenant info instead; the ProfileInfo event then calls
     * refreshConferenceState, which leads back here. The entry drawn in slot 1 is not added to
     * conferenceMembers.
     */
    private void showLocalMemberSlot() {
        /* 加载当前用户信息，创建第一个会议成员 */
        if (mProfileInfo == null) {
            /* 没有租户信息，查询租户信息 */
            requestTenantInfo();
        } else {
            String contactName = mProfileInfo.getFullName();
            String contactAvatarUrl;
            try {
                contactAvatarUrl = mProfileInfo.getCustomData().getAvatarUrl();
            } catch (Exception e) {
                e.printStackTrace();
                contactAvatarUrl = null;
            }
            ConferenceMember member = new ConferenceMember();
            member.setAvatarUrl(contactAvatarUrl);
            member.setContactName(contactName);
            member.setModerator(true);
            member.setContactType(AppConfig.CONTACT_TYPES[0]);

            // The text avatar is drawn right away and is replaced if the download returns a
            // bitmap.
            Thread t = new Thread(new AvatarLoadTask(contactAvatarUrl, member, avatarSize, avatarSize, sex_view_01));
            t.start();
            bindMemberView(sex_view_01, member, null);
        }

        // 添加会议成员
        Bitmap avatar = loadResourceBitmap(R.mipmap.ic_conference_add_member);
        bindMemberView(sex_view_10, new ConferenceMember(), avatar);
        sex_view_10.setFillAlpha(128);

        tv_conference_start.setVisibility(View.VISIBLE);
        ll_conference_operate.setVisibility(View.GONE);

        // 清空其他成员视图
        for (int i = 1; i < 9; i++) {
            // Keys 2 to 9, the slots between the user and the add button.
            bindMemberView(sexViewMap.get(i + 1), null, null);
        }

        // 清空会议消息列表
        if (JingleIntentService.conferenceMessages.size() != 0) {
            // A planning screen has no conference, so the shared log is emptied and the list
            // refreshed.
            JingleIntentService.conferenceMessages.clear();
            messageAdapter.setData(JingleIntentService.conferenceMessages);
        }
    }

    /**
     * Draws one slot. A member without a name is named from the phone book by call number or,
     * failing that, from a shortened number; the chosen name is written back to the member and to
     * membersByCallNo. A member that already has a name shows only its last four characters. A
     * null member clears the slot.
     */
    private void bindMemberView(SexangleView sexangleView, ConferenceMember member, Bitmap icon) {
        if (member != null) {
            String contactName = member.getContactName();
            if (StringUtils.isEmpty(contactName)) {
                PhoneContacts lc;
                if (!StringUtils.isEmpty(member.getCallNo())) {
                    lc = DBBusiness.getInstance().getPhoneContactsByPhone(member.getCallNo());
                } else {
                    lc = null;
                }

                if (lc == null) {
            /* 联系人未更新，暂时使用号码命名 */
                    contactName = member.getCallNo();
                    if (!StringUtils.isEmpty(contactName)) {
                        // Example: +8613812345678 loses +86 to give 13812345678, and then keeps
                        // the first three and last two digits: 138...78.
                        if (contactName.contains("+86")) {
                            contactName = contactName.replace("+86", "");
                        } else if (contactName.startsWith("86")) {
                            contactName = contactName.replaceFirst("86", "");
                        } else if (contactName.startsWith("086")) {
                            contactName = contactName.replaceFirst("086", "");
                        }

                        contactName = contactName.substring(0, 3) + "..." + contactName.substring(contactName.length() - 2, contactName.length());
                    }
                } else {
                    // 查询到客户联系人信息
                    contactName = lc.getName();
                }

                member.setContactName(contactName);
                membersByCallNo.put(member.getCallNo(), member);
            } else {
                // 显示为联系人名字的后四位
                if (!StringUtils.isEmpty(contactName) && contactName.length() > 4) {
                    // Example: Alexander is shown as nder.
                    contactName = contactName.substring(contactName.length() - 4, contactName.length());
                }
            }

            sexangleView.setText(contactName);
            // A given bitmap takes the avatar's place. Otherwise the last two characters of the
            // label become a text avatar, colored by CONTACT_TYPES index 0, 1 or 2; any other type
            // keeps the current fill color.
            if (icon != null) {
                sexangleView.setBitmap(icon).invalidate();
            } else {
                String avatarText = contactName;
                if (!StringUtils.isEmpty(contactName) && contactName.length() > 2) {
                    avatarText = contactName.substring(contactName.length() - 2, contactName.length());
                }
                sexangleView.setAvatarText(avatarText).setAvatarSize(R.dimen.text_size_15)
                        .setAvatarColor(R.color.color_ffffff).setFillAlpha(255);
                if (AppConfig.CONTACT_TYPES[0].equals(member.getContactType())) {
                    sexangleView.setFillColor(R.color.color_ff8e6a);
                } else if (AppConfig.CONTACT_TYPES[1].equals(member.getContactType())) {
                    sexangleView.setFillColor(R.color.color_f7bf00);
                } else if (AppConfig.CONTACT_TYPES[2].equals(member.getContactType())) {
                    sexangleView.setFillColor(R.color.color_43bc84);
                }
                sexangleView.invalidate();
            }

            // Status overlays appear on member slots only while in a conference. The status labels
            // take precedence, and the mute icon shows only for a member who has none of those
            // statuses and cannot speak.
            if (!sexangleView.equals(sex_view_10) && inConference) {
                if (conferenceInfo != null && AppConstants.MEMBER_STATUSES[0].equals(member.getStatus())) {
                    sexangleView.setIconText("接通中").invalidate();
                } else if (conferenceInfo != null && AppConstants.MEMBER_STATUSES[2].equals(member.getStatus())) {
                    sexangleView.setIconText("已挂断").invalidate();
                } else if (conferenceInfo != null && AppConstants.MEMBER_STATUSES[3].equals(member.getStatus())) {
                    sexangleView.setIconText("未接通").invalidate();
                } else if (conferenceInfo != null && AppConstants.MEMBER_STATUSES[4].equals(member.getStatus())) {
                    sexangleView.setIconText("对方忙").invalidate();
                } else if (conferenceInfo != null && !member.isCanSpeak()) {
                    Bitmap image = loadResourceBitmapScaled(R.mipmap.ic_conference_silent, avatarSize / 4, avatarSize / 4 * 6 / 5);
                    sexangleView.setIconText(null).setIcon(image).invalidate();
                } else {
                    sexangleView.setIconText(null).setIcon((Bitmap) null).invalidate();
                }
            }
        } else {
            // An empty slot is white at alpha 51, with every text and image removed.
            sexangleView.setBitmap(null)
                    .setAvatarText((String) null)
                    .setIconText(null)
                    .setIcon((Bitmap) null)
                    .setText((String) null)
                    .setFillColor(R.color.color_ffffff)
                    .setFillAlpha(51)
                    .invalidate();
        }
    }

    /**
     * Opens the right menu for a tapped slot. Slot 1 opens a menu only for a moderator tapping
     * their own entry during a conference, and slot 10 opens the invitation screen. Slots 2 to 9
     * open the removal menu before a conference; during one, they open the moderator's menu on
     * other members or a participant's menu on their own entry.
     */
    private class SexViewClickListener implements OnSexangleViewClickListener {

        @Override public void onClick(View v) {

            switch (v.getId()) {
                case R.id.sex_view_01:

                    if (moderator) {
                        // 主持人对自己的操作
                        Object obj = ((SexangleView) v).getObject();
                        if (obj != null && obj instanceof ConferenceMember) {
                            // The menu needs the slot to hold the user's own entry, and a
                            // conference must exist or be marked as running.
                            if (userPhone.equals(((ConferenceMember) obj).getCallNo()) && (conferenceInfo != null || inConference)) {
                                // Status picks the item set. Status index 1 gets the normal or
                                // muted items depending on whether the member can speak; every
                                // other status gets the hang-up items.
                                if (((ConferenceMember) obj).getStatus().equals(AppConstants.MEMBER_STATUSES[2])) {
                                    operateItems = getResources().getStringArray(R.array.conference_participation_operate_hangup); // 已挂断
                                } else if (((ConferenceMember) obj).getStatus().equals(AppConstants.MEMBER_STATUSES[1])) {
                                    if (((ConferenceMember) obj).isCanSpeak()) {
                                        operateItems = getResources().getStringArray(R.array.conference_participation_operate); // 接通
                                    } else {
                                        operateItems = getResources().getStringArray(R.array.conference_participation_operate_silent); // 静音
                                    }
                                } else {
                                    operateItems = getResources().getStringArray(R.array.conference_participation_operate_hangup); // 已挂断
                                }

                                ArrayList<String> items = new ArrayList<>(Arrays.asList(operateItems));
                                // Kept in operateDialog so the menu listener can dismiss it after
                                // an item is chosen.
                                operateDialog = new ActionPopup(hostFragment.getActivity(), v, items, new MemberMenuListener((ConferenceMember) obj));
                            }
                        }
                    }
                    break;

                case R.id.sex_view_10: // 邀请会议成员
                    // Inviting needs the moderator role and fewer than nine planned members,
                    // matching the nine member slots.
                    if (moderator && conferenceMembers.size() < 9) {
                        BaseFragment toFragment = FragmentFactory.getInstance().getFragment(InvitationMeetingFragment.class);
                        Bundle bundle = new Bundle();
                        // This class is passed as the return target, together with the
                        // running-conference flag and a copy of the member list.
                        bundle.putSerializable("fragment_params_class", ConferenceFragment.class);
                        bundle.putSerializable("fragment_params_sec", PreferenceUtil.get("sptool_is_current_in_conference", false));
                        ArrayList<ConferenceMember> cms = new ArrayList<ConferenceMember>();
                        // The copy holds the same member objects, so flagging the first one as
                        // moderator also changes conferenceMembers.get(0).
                        if (conferenceMembers != null && conferenceMembers.size() > 0) {
                            for (int i = 0; i < conferenceMembers.size(); i++) {
                                cms.add(conferenceMembers.get(i));
                            }
                            // 第一个成员为主持人
                            cms.get(0).setModerator(true);
                        }
                        bundle.putSerializable("fragment_params", cms);
                        toFragment.setArguments(bundle);
                        FragmentFactory.getTransaction(MainActivity.instance)
                                .remove(hostFragment)
                                .replace(R.id.content, toFragment)
                                .commit();
                    }
                    break;
                case R.id.sex_view_02:
                case R.id.sex_view_03:
                case R.id.sex_view_04:
                case R.id.sex_view_05:
                case R.id.sex_view_06:
                case R.id.sex_view_07:
                case R.id.sex_view_08:
                case R.id.sex_view_09:
                    // Before a conference, the only action is removing a planned member locally.
                    if (conferenceInfo == null && !inConference) {
                        // 初始查看会议成员操作
                        Object obj = ((SexangleView) v).getObject();
                        if (obj != null && obj instanceof ConferenceMember) {
                            operateItems = getResources().getStringArray(R.array.conference_compere_operate_pre_conference);
                            ArrayList<String> items = new ArrayList<>(Arrays.asList(operateItems));
                            SexangleView sv = (SexangleView) v;
                            // A slot with neither a bitmap nor avatar text is empty and opens no
                            // menu.
                            if (sv.getBitmap() != null || sv.getAvatarText() != null) {
                                operateDialog = new ActionPopup(hostFragment.getActivity(), v, items, new PreConferenceMenuListener((ConferenceMember) obj));
                            }
                        }
                    } else {
                        if (moderator) {
                            Object obj = ((SexangleView) v).getObject();
                            if (obj != null && obj instanceof ConferenceMember) {
                                // The moderator's menu here applies to other members; the
                                // moderator's own entry is handled through slot 1.
                                if (!userPhone.equals(((ConferenceMember) obj).getCallNo())) {
                                    // Members at status index 2 or 4 get the moderator hang-up
                                    // items, and index 1 gets the mute or unmute items. Any other
                                    // status falls back to the participant hang-up items.
                                    if (((ConferenceMember) obj).getStatus().equals(AppConstants.MEMBER_STATUSES[2])) {
                                        operateItems = getResources().getStringArray(R.array.conference_moderator_operate_hangup); // 已挂断
                                    } else if (((ConferenceMember) obj).getStatus().equals(AppConstants.MEMBER_STATUSES[4])) {
                                        operateItems = getResources().getStringArray(R.array.conference_moderator_operate_hangup); // 对方忙
                                    } else if (((ConferenceMember) obj).getStatus().equals(AppConstants.MEMBER_STATUSES[1])) {
                                        // 主持人操作
                                        if (((ConferenceMember) obj).isCanSpeak()) {
                                            operateItems = getResources().getStringArray(R.array.conference_compere_operate); // 接通
                                        } else {
                                            operateItems = getResources().getStringArray(R.array.conference_compere_operate_silent); // 静音
                                        }
                                    } else {
                                        operateItems = getResources().getStringArray(R.array.conference_participation_operate_hangup); // 已挂断
                                    }

                                    ArrayList<String> items = new ArrayList<String>(Arrays.asList(operateItems));
                                    SexangleView sv = (SexangleView) v;
                                    if (sv.getBitmap() != null || sv.getAvatarText() != null) {
                                        operateDialog = new ActionPopup(hostFragment.getActivity(), v, items, new MemberMenuListener((ConferenceMember) obj));
                                    }
                                }
                            }
                        } else {
                            // A participant can only open a menu on their own slot.
                            Object obj = ((SexangleView) v).getObject();
                            if (obj != null && obj instanceof ConferenceMember) {
                                if (userPhone.equals(((ConferenceMember) obj).getCallNo())) {
                                    if (((ConferenceMember) obj).getStatus().equals(AppConstants.MEMBER_STATUSES[2])) {
                                        operateItems = getResources().getStringArray(R.array.conference_participation_operate_hangup); // 已挂断
                                    } else if (((ConferenceMember) obj).getStatus().equals(AppConstants.MEMBER_STATUSES[1])) {
                                        // 参会人员操作
                                        if (((ConferenceMember) obj).isCanSpeak()) {
                                            operateItems = getResources().getStringArray(R.array.conference_participation_operate); // 接通
                                        } else {
                                            operateItems = getResources().getStringArray(R.array.conference_participation_operate_silent); // 静音
                                        }
                                    } else {
                                        operateItems = getResources().getStringArray(R.array.conference_participation_operate_hangup); // 已挂断
                                    }

                                    ArrayList<String> items = new ArrayList<String>(Arrays.asList(operateItems));
                                    SexangleView sv = (SexangleView) v;
                                    if (sv.getBitmap() != null || sv.getAvatarText() != null) {
                                        operateDialog = new ActionPopup(hostFragment.getActivity(), v, items, new MemberMenuListener((ConferenceMember) obj));
                                    }
                                }
                            }
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Turns a chosen menu text into a server request about one member of the running conference,
     * then dismisses the menu. Mute and resume both send the same conference_tmute toggle, and the
     * resulting event flips the member's speaking flag.
     */
    private class MemberMenuListener implements ActionSheetListener {
        private ConferenceMember member;

        public MemberMenuListener(ConferenceMember member) {
            this.member = member;
        }

        @Override public void onCancel(String text) throws ParseException {
        }

        @Override public void onItemSelected(String text, int index) throws ParseException {
            if ("静音".equals(text) || "恢复通话".equals(text)) {
                // temporaryMuteMember sends nothing while the member id is 0.
                temporaryMuteMember(conferenceInfo.getConferenceName(), member.getId());
                operateDialog.dismiss();
            } else if ("重新拨通".equals(text)) {
                // Redial is addressed by call number rather than by member id.
                redialMember(conferenceInfo.getConferenceName(), member.getCallNo());
                operateDialog.dismiss();
            } else if ("设为主持人".equals(text)) {
                setModeratorMember(conferenceInfo.getConferenceName(), member.getId());
                operateDialog.dismiss();
            } else if ("移出会议".equals(text)) {
                kickMember(conferenceInfo.getConferenceName(), member.getId());
                operateDialog.dismiss();
            } else if ("取消".equals(text)) {
                operateDialog.dismiss();
            }
        }
    }

    /**
     * Handles the menu of a planned member before any conference exists. Removal is local only,
     * with no server call.
     */
    private class PreConferenceMenuListener implements ActionSheetListener {
        private ConferenceMember member;

        public PreConferenceMenuListener(ConferenceMember member) {
            this.member = member;
        }

        @Override public void onCancel(String text) throws ParseException {
        }

        @Override public void onItemSelected(String text, int index) throws ParseException {
            if ("取消".equals(text)) {
                operateDialog.dismiss();
            } else if ("移出会议".equals(text)) {
                // The slot is looked up before the removal, while it still holds the member
                // object.
                SexangleView sv = findMemberView(member);
                conferenceMembers.remove(member);
                sv.setObject(null);
                sv.setAvatarText((String) null).setBitmap(null).setIcon((Bitmap) null).setIconText(null).setText((String) null).setFillColor(R.color.color_ffffff).setFillAlpha(51).invalidate();

                // 添加会议成员
                Bitmap avatar = loadResourceBitmap(R.mipmap.ic_conference_add_member);
                bindMemberView(sex_view_10, new ConferenceMember(), avatar);
                sex_view_10.setFillAlpha(51);
                operateDialog.dismiss();

                // Example: planned [self, A] minus A leaves one member, so the start button is
                // deselected.
                if (conferenceMembers.size() < 2) {
                    tv_conference_start.setSelected(false);
                }
            }
        }
    }

    /**
     * Dispatches a successful conference result by method name; events with a non-zero code are
     * ignored here. The start, dial, info, redial and current results replace conferenceInfo with
     * the event's snapshot and move the moderator first. The message branch reacts to live
     * notifications one at a time.
     */
    @Override
    public void onEventMainThread(ConferenceEvent event) {
        // 会议操作结果
        ConferenceMember kickedMember = null;
        // Stays 1 unless the message branch finds the current user in the member list. If it is
        // still 1, the list lacks the user, so the details are requested again.
        int index = 1;
        if (event.getCode() == 0) {
            ConferenceMember member;
            if ("conference_start".equals(event.getMethod())) {
                // Start succeeded: remember this user's member id, blink slot 1, take the server
                // snapshot and mark every member with status index 0, which the slots show as
                // connecting.
                myMemberId = event.getMemberId();

                dismissWaitDialog();

                if (speakingAnimator == null) {
                    speakingAnimator = BlinkAnimator.getInstance();
                }
                speakingAnimator.start(sex_view_01);

                tv_conference_init.setVisibility(View.GONE);
                tv_conference_title_finish.setVisibility(View.VISIBLE);
                tv_conference_title_finish.setText(R.string.conference_title_finish);
                // 接通中
                conferenceInfo = event.getConferenceInfo();

                // 主持人排首位
                moveModeratorsToFront();

                // Updates both the member stored on the slot and the snapshot's member, and
                // indexes the latter by call number.
                for (Iterator<ConferenceMember> iterator = conferenceInfo.getMembers().iterator(); iterator.hasNext(); ) {
                    member = iterator.next();
                    SexangleView sv = findMemberView(member);
                    if (sv != null && sv.getObject() != null && sv.getObject() instanceof ConferenceMember) {
                        ((ConferenceMember) sv.getObject()).setStatus(AppConstants.MEMBER_STATUSES[0]);
                    }
                    member.setStatus(AppConstants.MEMBER_STATUSES[0]);
                    membersByCallNo.put(member.getCallNo(), member);
                }

                moderator = true;
                inConference = true;

                tv_conference_start.setVisibility(View.GONE);
                ll_conference_operate.setVisibility(View.VISIBLE);

                // Persisted so that restoreConferenceState finds the running conference after a
                // rebuild.
                PreferenceUtil.put("sptool_is_current_in_conference", true);
                PreferenceUtil.put("sptool_conference_name", conferenceInfo.getConferenceName());
                refreshMembersFromInfo();

                // conferenceInfo is set now, so the clock timer can start; submitWorkEdit then
                // attaches the conference id to any work order.
                startTimer();

                // 开始会议成功，将会议编号关联到工单
                submitWorkEdit();
            } else if ("conference_dial".equals(event.getMethod())) {
                // 拨号
                conferenceInfo = event.getConferenceInfo();
                // A dial result only refreshes the snapshot, the order and the lookup map; the
                // slots are not redrawn here.
                moveModeratorsToFront();
                for (Iterator<ConferenceMember> iterator = conferenceInfo.getMembers().iterator(); iterator.hasNext(); ) {
                    member = iterator.next();
                    membersByCallNo.put(member.getCallNo(), member);
                }
                moderator = true;
            } else if ("conference_info".equals(event.getMethod())) {
                // 查询会议详情事件
                if (conferenceInfo == null) {
                    // The first snapshot also starts the clock; later snapshots only replace it.
                    conferenceInfo = event.getConferenceInfo();
                    startTimer();
                } else {
                    conferenceInfo = event.getConferenceInfo();
                }
                // A non-empty name means the conference is live; an empty one means it has ended.
                if (!StringUtils.isEmpty(conferenceInfo.getConferenceName())) {
                    inConference = true;

                    // Members are indexed by phone, and the user's own entry supplies myMemberId.
                    for (Iterator<ConferenceMember> iterator = conferenceInfo.getMembers().iterator(); iterator.hasNext(); ) {
                        member = iterator.next();
                        membersByCallNo.put(member.getCallNo(), member);
                        if (userPhone.equals(member.getCallNo())) {
                            myMemberId = member.getId();
                        }
                    }
                    // 添加会议历史状态信息
                    JingleIntentService.conferenceMessages.clear();
                    // The shared log is rebuilt from the server's status history, one row per
                    // entry with its time, text, call number and contact name.
                    for (Iterator<ConferenceStatus> iterator = conferenceInfo.getStatus().iterator(); iterator.hasNext(); ) {
                        ConferenceStatus cs = iterator.next();
                        ConferenceMessage cm = new ConferenceMessage();
                        cm.setEventTime(cs.getTime());
                        cm.setInfo(cs.getInfo());
                        cm.setCallNos(new String[]{cs.getCallNo()});
                        cm.setContactName(cs.getContactName());
                        JingleIntentService.conferenceMessages.add(cm);
                    }
                    messageAdapter.setData(JingleIntentService.conferenceMessages);

                    // 主持人排首位
                    moveModeratorsToFront();

                    // 更新会议成员信息
                    for (Iterator<ConferenceMember> iterator = conferenceInfo.getMembers().iterator(); iterator.hasNext(); ) {
                        // After reordering, the user's own entry sets selfMember and the role.
                        member = iterator.next();
                        if (userPhone.equals(member.getCallNo())) {
                            selfMember = member;
                            moderator = member.isModerator();
                        }
                        membersByCallNo.put(member.getCallNo(), member);
                    }

                    // Redraws by role, and then the explicit visibilities below settle the control
                    // bar: only the moderator sees mute-all.
                    refreshConferenceState();

                    // 设置是否为主持人角色
                    if (moderator) {
                        tv_conference_start.setVisibility(View.GONE);
                        ll_conference_operate.setVisibility(View.VISIBLE);
                        rl_conference_operate_silent.setVisibility(View.VISIBLE);
                    } else {
                        tv_conference_start.setVisibility(View.GONE);
                        ll_conference_operate.setVisibility(View.VISIBLE);
                        rl_conference_operate_silent.setVisibility(View.GONE);
                    }
                } else {
                    /* 会议已结束的事件处理 */
                    inConference = false;

                    // Ended conference: clear the saved state, tell the user and leave for the
                    // dial screen.
                    PreferenceUtil.put("sptool_is_current_in_conference", false);
                    PreferenceUtil.put("sptool_conference_name", "");
                    ToastUtils.showShort(AppContextHolder.getContext(), "会议已结束");
                    resetConferenceState();
                }
            } else if ("conference_mute".equals(event.getMethod())) {
                // 全部静音
                dismissWaitDialog();
                // Mute-all leaves moderators able to speak and mutes everyone else, both in the
                // snapshot and on the slots.
                for (Iterator<ConferenceMember> iterator = conferenceInfo.getMembers().iterator(); iterator.hasNext(); ) {
                    member = iterator.next();
                    if (!member.isModerator()) {
                        // findMemberView returns a slot only when its object is a
                        // ConferenceMember, so the cast below has a member to work on.
                        SexangleView sv = findMemberView(member);
                        if (sv != null) {
                            ((ConferenceMember) sv.getObject()).setCanSpeak(false);
                        }
                        member.setCanSpeak(false);
                    } else {
                        member.setCanSpeak(true);
                    }
                }
                // muteAllMemberViews draws the mute icon on slots 2 onwards; slot 1, where
                // moveModeratorsToFront puts the moderator, is skipped.
                muteAllMemberViews();
            } else if ("conference_unmute".equals(event.getMethod())) {
                // 全员取消静音
                dismissWaitDialog();
                // Unmute-all lets every member speak again, in the snapshot and on the slots.
                for (Iterator<ConferenceMember> iterator = conferenceInfo.getMembers().iterator(); iterator.hasNext(); ) {
                    member = iterator.next();
                    SexangleView sv = findMemberView(member);
                    if (sv != null) {
                        ((ConferenceMember) sv.getObject()).setCanSpeak(true);
                    }
                    member.setCanSpeak(true);
                }
                unmuteAllMemberViews();
            } else if ("conference_tmute".equals(event.getMethod())) {
                // 禁言or取消禁言
                int memberId = event.getMemberId();
                // The event carries the toggled member's id; the icon is redrawn in
                // toggleMemberSpeakById.
                for (Iterator<ConferenceMember> iterator = conferenceInfo.getMembers().iterator(); iterator.hasNext(); ) {
                    member = iterator.next();
                    if (member.getId() == memberId) {
                        SexangleView sv = findMemberView(member);
                        if (sv != null) {
                            ((ConferenceMember) sv.getObject()).setCanSpeak(!member.isCanSpeak());
                        }
                        member.setCanSpeak(!member.isCanSpeak());
                    }
                }
                toggleMemberSpeakById(memberId);
            } else if ("conference_kick".equals(event.getMethod())) {
                // 踢出会议
                dismissWaitDialog();

                // 清空该成员视图
                clearMemberViewById(event.getMemberId());

                // 查询会议详情
                queryConferenceInfo(conferenceName);
            } else if ("conference_moderator".equals(event.getMethod())) {
                // 主持人转移事件结果
                dismissWaitDialog();

                // The new moderator is swapped into first place, then this user's role is cleared.
                promoteMemberToFront(event.getMemberId());
                moderator = false;
            } else if ("conference_redial".equals(event.getMethod())) {
                // 重新拨打事件结果
                dismissWaitDialog();

                // Redial results are handled like a details query: the new snapshot replaces the
                // old one, the log is rebuilt and the slots are redrawn. An empty name changes
                // nothing further.
                if (conferenceInfo == null) {
                    conferenceInfo = event.getConferenceInfo();
                    startTimer();
                } else {
                    conferenceInfo = event.getConferenceInfo();
                }
                if (!StringUtils.isEmpty(conferenceInfo.getConferenceName())) {
                    inConference = true;

                    for (Iterator<ConferenceMember> iterator = conferenceInfo.getMembers().iterator(); iterator.hasNext(); ) {
                        member = iterator.next();
                        membersByCallNo.put(member.getCallNo(), member);
                        if (userPhone.equals(member.getCallNo())) {
                            myMemberId = member.getId();
                        }
                    }
                    // 添加会议历史状态信息
                    JingleIntentService.conferenceMessages.clear();
                    for (Iterator<ConferenceStatus> iterator = conferenceInfo.getStatus().iterator(); iterator.hasNext(); ) {
                        ConferenceStatus cs = iterator.next();
                        ConferenceMessage cm = new ConferenceMessage();
                        cm.setEventTime(cs.getTime());
                        cm.setInfo(cs.getInfo());
                        cm.setCallNos(new String[]{cs.getCallNo()});
                        cm.setContactName(cs.getContactName());
                        JingleIntentService.conferenceMessages.add(cm);
                    }
                    messageAdapter.setData(JingleIntentService.conferenceMessages);

                    // 主持人排首位
                    moveModeratorsToFront();

                    // 更新会议成员信息
                    for (Iterator<ConferenceMember> iterator = conferenceInfo.getMembers().iterator(); iterator.hasNext(); ) {
                        member = iterator.next();
                        if (userPhone.equals(member.getCallNo())) {
                            selfMember = member;
                            moderator = member.isModerator();
                        }
                        membersByCallNo.put(member.getCallNo(), member);
                    }

                    refreshConferenceState();

                    // 设置是否为主持人角色
                    if (moderator) {
                        tv_conference_start.setVisibility(View.GONE);
                        ll_conference_operate.setVisibility(View.VISIBLE);
                        rl_conference_operate_silent.setVisibility(View.VISIBLE);
                    } else {
                        tv_conference_start.setVisibility(View.GONE);
                        ll_conference_operate.setVisibility(View.VISIBLE);
                        rl_conference_operate_silent.setVisibility(View.GONE);
                    }
                }
            } else if ("conference_exit".equals(event.getMethod())) {
                // 退出事件
                inConference = false;
                // Leaving: clear the saved state and the shared log, then tear down.
                // conferenceInfo is already null when startTimer runs, so it creates no timer.
                PreferenceUtil.put("sptool_is_current_in_conference", false);
                PreferenceUtil.put("sptool_conference_name", "");
                conferenceInfo = null;
                JingleIntentService.conferenceMessages.clear();
                messageAdapter.setData(JingleIntentService.conferenceMessages);
                startTimer();
                resetConferenceState();
            } else if ("conference_finish".equals(event.getMethod())) {
                // 结束会议事件
                inConference = false;
                // Finishing takes the same path as leaving.
                PreferenceUtil.put("sptool_is_current_in_conference", false);
                PreferenceUtil.put("sptool_conference_name", "");

                conferenceInfo = null;
                JingleIntentService.conferenceMessages.clear();
                messageAdapter.setData(JingleIntentService.conferenceMessages);
                startTimer();
                resetConferenceState();
            } else if ("conference_current".equals(event.getMethod())) {
                // 查询当前会议事件
                if (conferenceInfo == null) {
                    // Answer to queryCurrentConference. A named conference is shown like a details
                    // result; without one, the planning slots are drawn.
                    conferenceInfo = event.getConferenceInfo();
                    startTimer();
                } else {
                    conferenceInfo = event.getConferenceInfo();
                }
                if (!StringUtils.isEmpty(conferenceInfo.getConferenceName())) {
                    inConference = true;

                    for (Iterator<ConferenceMember> iterator = conferenceInfo.getMembers().iterator(); iterator.hasNext(); ) {
                        member = iterator.next();
                        membersByCallNo.put(member.getCallNo(), member);
                        if (userPhone.equals(member.getCallNo())) {
                            myMemberId = member.getId();
                        }
                    }
                    // 添加会议历史状态信息
                    JingleIntentService.conferenceMessages.clear();
                    for (Iterator<ConferenceStatus> iterator = conferenceInfo.getStatus().iterator(); iterator.hasNext(); ) {
                        ConferenceStatus cs = iterator.next();
                        ConferenceMessage cm = new ConferenceMessage();
                        cm.setEventTime(cs.getTime());
                        cm.setInfo(cs.getInfo());
                        cm.setCallNos(new String[]{cs.getCallNo()});
                        JingleIntentService.conferenceMessages.add(cm);
                    }
                    messageAdapter.setData(JingleIntentService.conferenceMessages);

                    // 主持人排首位
                    moveModeratorsToFront();

                    // 更新会议成员信息
                    for (Iterator<ConferenceMember> iterator = conferenceInfo.getMembers().iterator(); iterator.hasNext(); ) {
                        member = iterator.next();
                        if (userPhone.equals(member.getCallNo())) {
                            selfMember = member;
                            moderator = member.isModerator();
                        }
                        membersByCallNo.put(member.getCallNo(), member);
                    }

                    refreshConferenceState();

                    // 设置是否为主持人角色
                    if (moderator) {
                        tv_conference_start.setVisibility(View.GONE);
                        ll_conference_operate.setVisibility(View.VISIBLE);
                        rl_conference_operate_silent.setVisibility(View.VISIBLE);
                    } else {
                        tv_conference_start.setVisibility(View.GONE);
                        ll_conference_operate.setVisibility(View.VISIBLE);
                        rl_conference_operate_silent.setVisibility(View.GONE);
                    }
                } else {
                    conferenceInfo = null;
                    // With at least two planned members they are redrawn; otherwise only the
                    // user's own slot is shown.
                    if (conferenceMembers != null && conferenceMembers.size() >= 2) {
                        refreshMemberViews(conferenceMembers);
                    } else {
                        showLocalMemberSlot();
                    }
                }
            } else if ("conference_message".equals(event.getMethod())) {
                // 消息事件
                messageAdapter.setData(JingleIntentService.conferenceMessages);
                // The list is refreshed from the shared log and scrolled to its newest row before
                // the message's own action is handled.
                lv_conference.setSelection(JingleIntentService.conferenceMessages.size() - 1);

                ConferenceMessage cm = event.getMessage();
                // The first call number identifies the member the message is about. sv stays null
                // when no slot shows that member.
                if (cm.getCallNos() != null && cm.getCallNos().length > 0) {
                    member = membersByCallNo.get(cm.getCallNos()[0]);
                    SexangleView sv = member != null ? findMemberView(member) : null;

                    // Any message that names a call number stops the blink.
                    if (speakingAnimator != null) {
                        speakingAnimator.stop();
                    }

                    // Action 0 (connected): refresh the details, record the running flag once,
                    // clear the slot overlay, and copy the message's member id and status index 1
                    // onto the slot's member.
                    if (Constants.CONFERENCE_MESSAGE_ACTION[0].equals(cm.getAction())) {
                        // 接通
                        queryConferenceInfo(cm.getConferenceName());
                        if (!joinNotified) {
                            inConference = true;
                            PreferenceUtil.put("sptool_is_current_in_conference", true);
                            joinNotified = true;
                        }

                        if (sv != null) {
                            sv.setIconText(null).setIcon((Bitmap) null).invalidate();
                        }
                        if (sv != null && sv.getObject() != null && sv.getObject() instanceof ConferenceMember) {
                            ((ConferenceMember) sv.getObject()).setId(cm.getMemberId()); // memberId
                            ((ConferenceMember) sv.getObject()).setStatus(AppConstants.MEMBER_STATUSES[1]);
                        }
                        // 更新会议成员信息
                        for (Iterator<ConferenceMember> iterator = conferenceInfo.getMembers().iterator(); iterator.hasNext(); ) {
                            // Every entry matching userPhone takes the message's member id and
                            // sets selfMember and the role; index counts the matches.
                            ConferenceMember cm2 = iterator.next();
                            if (userPhone.equals(cm2.getCallNo())) {
                                selfMember = cm2;
                                cm2.setId(cm.getMemberId());
                                moderator = cm2.isModerator();
                                index += 1;
                            }
                            membersByCallNo.put(cm2.getCallNo(), cm2);
                        }
                        if (index == 1) {
                            queryConferenceInfo(cm.getConferenceName());
                        }
                    } else if (Constants.CONFERENCE_MESSAGE_ACTION[1].equals(cm.getAction())) {
                        // 挂断
                        if (sv != null) {
                            // Action 1 (hung up): label the slot and set status index 2 for that
                            // call number in the snapshot.
                            sv.setIconText("已挂断").invalidate();
                            ((ConferenceMember) sv.getObject()).setStatus(AppConstants.MEMBER_STATUSES[2]);
                            // 更新会议成员信息
                            for (Iterator<ConferenceMember> iterator = conferenceInfo.getMembers().iterator(); iterator.hasNext(); ) {
                                ConferenceMember bean = iterator.next();
                                if (cm.getCallNos()[0].equals(bean.getCallNo())) {
                                    bean.setStatus(AppConstants.MEMBER_STATUSES[2]);
                                }
                            }
                        }
                    } else if (Constants.CONFERENCE_MESSAGE_ACTION[2].equals(cm.getAction())) {
                        // 启动会议
                        inConference = true;
                    } else if (Constants.CONFERENCE_MESSAGE_ACTION[3].equals(cm.getAction())) {
                        // 结束会议
                        joinNotified = false;
                        // Action 3 (ended): reset the join flag and the saved state, then leave
                        // for the dial screen.
                        inConference = false;
                        PreferenceUtil.put("sptool_is_current_in_conference", false);
                        ToastUtils.showShort(AppContextHolder.getContext(), "会议已结束");
                        resetConferenceState();
                    } else if (Constants.CONFERENCE_MESSAGE_ACTION[4].equals(cm.getAction())) {
                        // 静音
                        if (sv != null) {
                            // Actions 4 and 5 mute or unmute one member, drawn on the slot and
                            // matched in the snapshot by the message's member id.
                            Bitmap image = loadResourceBitmapScaled(R.mipmap.ic_conference_silent, avatarSize / 4, avatarSize / 4 * 6 / 5);
                            sv.setIconText(null).setIcon(image).invalidate();
                            ((ConferenceMember) sv.getObject()).setCanSpeak(false);
                            // 更新会议成员信息
                            for (Iterator<ConferenceMember> iterator = conferenceInfo.getMembers().iterator(); iterator.hasNext(); ) {
                                ConferenceMember bean = iterator.next();
                                if (bean.getId() == cm.getMemberId()) {
                                    bean.setCanSpeak(false);
                                }
                            }
                        }
                    } else if (Constants.CONFERENCE_MESSAGE_ACTION[5].equals(cm.getAction())) {
                        // 取消静音
                        if (sv != null) {
                            sv.setIconText(null).setIcon((Bitmap) null).invalidate();
                            ((ConferenceMember) sv.getObject()).setCanSpeak(true);
                            // 更新会议成员信息
                            for (Iterator<ConferenceMember> iterator = conferenceInfo.getMembers().iterator(); iterator.hasNext(); ) {
                                ConferenceMember bean = iterator.next();
                                if (bean.getId() == cm.getMemberId()) {
                                    bean.setCanSpeak(true);
                                }
                            }
                        }
                    } else if (Constants.CONFERENCE_MESSAGE_ACTION[6].equals(cm.getAction())) {
                        // 踢出成员
                        if (member != null && member.getId() == myMemberId) {
                            // 本人被踢出会议
                            joinNotified = false;
                            // Action 6 (kicked) about this user: clear everything saved and leave.
                            inConference = false;
                            PreferenceUtil.put("sptool_is_current_in_conference", false);
                            PreferenceUtil.put("sptool_conference_name", "");
                            conferenceInfo = null;
                            ToastUtils.showShort(AppContextHolder.getContext(), "您已被移出会议");
                            resetConferenceState();
                        } else {
                            // 其他成员被踢出会议
                            if (sv != null) {
                                // Another member was kicked: empty their slot, drop them from the
                                // snapshot and remove one matching entry from the planned list.
                                sv.setAvatarText((String) null).setBitmap(null).setText((String) null).setFillColor(R.color.color_ffffff).setFillAlpha(51).setIcon((Bitmap) null).setIconText(null).invalidate();
                                sv.setObject(null);
                            }
                            for (Iterator<ConferenceMember> iterator = conferenceInfo.getMembers().iterator(); iterator.hasNext(); ) {
                                ConferenceMember cm2 = iterator.next();
                                if (cm2.getCallNo().equals(cm.getCallNos()[0])) {
                                    kickedMember = cm2;
                                }
                            }

                            if (kickedMember != null) {
                                conferenceInfo.getMembers().remove(kickedMember);
                                // Scans from the end and stops at the first match, so only one
                                // entry with that call number is removed.
                                for (int i = conferenceMembers.size() - 1; i >= 0; i--) {
                                    if (conferenceMembers.get(i).getCallNo().equals(kickedMember.getCallNo())) {
                                        conferenceMembers.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (Constants.CONFERENCE_MESSAGE_ACTION[7].equals(cm.getAction())) {
                        // 转移主持人
                        promoteMemberToFront(event.getMemberId());
                    } else if (Constants.CONFERENCE_MESSAGE_ACTION[8].equals(cm.getAction())) {
                        // 未接通
                        if (sv != null) {
                            // Action 8 (not connected): label the slot and set status index 3 in
                            // the snapshot.
                            sv.setIconText("未接通").invalidate();
                            ((ConferenceMember) sv.getObject()).setStatus(AppConstants.MEMBER_STATUSES[3]);
                            // 更新会议成员信息
                            for (Iterator<ConferenceMember> iterator = conferenceInfo.getMembers().iterator(); iterator.hasNext(); ) {
                                ConferenceMember bean = iterator.next();
                                if (cm.getCallNos()[0].equals(bean.getCallNo())) {
                                    bean.setStatus(AppConstants.MEMBER_STATUSES[3]);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Answer to queryConferenceWork. A moderator goes to the summary screen, with a new conference
     * work order if the server returned none. A participant goes there only when a work order
     * exists, and it is opened with fragment_params_sec false.
     */
    public void onEventMainThread(WorkEvent event) {
        int res = event.getCode();
        if (res == 0) {
            if ("work_conference".equals(event.getMethod())) {
                workBean = event.getWorkBean();
                BaseFragment toFragment;
                Bundle bundle = new Bundle();
                if (moderator) {
                    toFragment = FragmentFactory.getInstance().getFragment(ConferenceWorkSummaryFragment.class);
                    if (workBean == null) {
                        workBean = new WorkBean();
                        workBean.setConference(true);
                        workBean.setWorkType(Constants.WORK_TYPE[4]);
                        workBean.setUserId(PreferenceUtil.get("user_id", ""));
                        workBean.setUserName(PreferenceUtil.get("user_name", ""));
                        workBean.setOwnerId(PreferenceUtil.get("user_id", ""));
                        workBean.setOwnerName(PreferenceUtil.get("user_name", ""));
                        // conferenceInfo is read here; the query is only sent from
                        // conferenceSummary when it is set.
                        workBean.setConferenceStarttime(conferenceInfo.getCallTime());
                        workBean.setConferenceId(conferenceInfo.getId());
                        HashMap<String, ArrayList<ConferenceMember>> cusData = new HashMap<>();
                        cusData.put("contact", (ArrayList<ConferenceMember>) conferenceMembers);
                        workBean.setCustomData(cusData);
                    }

                    bundle.putSerializable("fragment_params", workBean);
                    bundle.putBoolean("fragment_params_sec", true);
                    toFragment.setArguments(bundle);
                    FragmentFactory.getTransaction(MainActivity.instance)
                            .remove(hostFragment)
                            .replace(R.id.content, toFragment)
                            .commit();
                } else {
                    if (workBean != null) {
                        toFragment = FragmentFactory.getInstance().getFragment(ConferenceWorkSummaryFragment.class);
                        bundle.putSerializable("fragment_params", workBean); // 进入工单编辑页面
                        bundle.putBoolean("fragment_params_sec", false);
                        toFragment.setArguments(bundle);
                        FragmentFactory.getTransaction(MainActivity.instance)
                                .remove(hostFragment)
                                .replace(R.id.content, toFragment)
                                .commit();
                    }
                }
            }
        }
    }

    /**
     * Profile answer, for example after requestTenantInfo: it stores the profile, moves a custom
     * avatar URL onto the first planned member and redraws.
     */
    public void onEventMainThread(ProfileInfo profile) {
        if (profile != null) {
            mProfileInfo = profile;

            String avatarUrl;
            try {
                // A profile whose custom data cannot be read is treated as having no avatar.
                avatarUrl = mProfileInfo.getCustomData().getAvatarUrl();
            } catch (Exception e) {
                e.printStackTrace();
                avatarUrl = "";
            }

            // An empty URL leaves the planned member unchanged.
            if (!StringUtils.isEmpty(avatarUrl)) {
                if (conferenceMembers != null && conferenceMembers.size() > 0) {
                    conferenceMembers.get(0).setAvatarUrl(avatarUrl);
                }
            }
            refreshConferenceState();
        }
    }

    /**
     * A StateEvent decides whether a requested start goes ahead: state 2 or 3 sends it, and any
     * other value shows a notice. Other events with an error code close the wait dialog and clear
     * starting, so the start button works again.
     */
    @Override
    public void onEventMainThread(BaseEvent event) {
        // 租户共享模式查询结果事件
        if (event instanceof StateEvent) {
            StateEvent stateEvent = (StateEvent) event;
            if (stateEvent.getStateBean() != null) {
                if (stateEvent.getStateBean().getState() == 2 || stateEvent.getStateBean().getState() == 3) {
                    startConference(conferenceMembers);
                } else {
                    dismissWaitDialog();
                    ToastUtils.showShort(AppContextHolder.getContext(), "您所在企业暂不能使用会议功能");
                }
            }
        } else if (BaseCallback.isShowToastError(event.getCode())) { // 显示错误信息
            dismissWaitDialog();
            starting = false;
        }
    }

    /**
     * Applies background results on the main thread; messages are ignored once the weakly held
     * fragment is gone.
     */
    private class UiHandler extends Handler {
        private final WeakReference<ConferenceFragment> fragmentRef;

        public UiHandler(ConferenceFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override public void handleMessage(final Message msg) {
            ConferenceFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    // Avatar ready: draw the member with the downloaded bitmap.
                    case 2:
                        ConferenceAvatarMessage cam = (ConferenceAvatarMessage) msg.obj;
                        bindMemberView(cam.getView(), cam.getMember(), cam.getBitmap());
                        break;
                    // Clock tick. The bar is hidden when there is no call time; otherwise the
                    // elapsed time is the tick time minus the call time plus
                    // JingleApplication.getTimeDelta(). Example: a call time of 1,000,000 ms, a
                    // tick of 1,065,000 ms and a delta of 0 give 65,000 ms for
                    // DateUtils.formatDuration, with ':' as separator.
                    case 1:
                        try {
                            if (conferenceInfo == null || conferenceInfo.getCallTime() == 0) {
                                rl_conference_time.setVisibility(View.GONE);
                            } else {
                                rl_conference_time.setVisibility(View.VISIBLE);
                                String duration = DateUtils.formatDuration((Long) msg.obj - conferenceInfo.getCallTime() + JingleApplication.getTimeDelta(), ":");
                                tv_conference_time.setText(duration);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Downloads one avatar on its own thread, because Glide's get() blocks until the bitmap is
     * ready. Success is posted as what 2 with the view, bitmap and member. A string that is not a
     * URL, or a failed load, posts nothing.
     */
    private class AvatarLoadTask implements Runnable {
        private String avatarUrl;
        private ConferenceMember member;
        private SexangleView view;
        private int width;
        private int height;
        private Bitmap avatar;

        public AvatarLoadTask(String avatarUrl, ConferenceMember member, int width, int height, SexangleView view) {
            this.avatarUrl = avatarUrl;
            this.member = member;
            this.width = width;
            this.height = height;
            this.view = view;
        }

        @Override public void run() {
            if (!StringUtils.isEmpty(avatarUrl) && StringUtils.isUrl(avatarUrl)) {
                try {
                    avatar = Glide.with(AppContextHolder.getContext()).load(avatarUrl).asBitmap().into(width, height).get();
                    ConferenceAvatarMessage cam = new ConferenceAvatarMessage(view, avatar, member);
                    Message msg = Message.obtain();
                    msg.obj = cam;
                    msg.what = 2;
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 全员静音 <br/>
     */
    private void muteAllMemberViews() {
        // Draws the mute icon on keys 2 to min(9, members). Example: four members cover keys 2, 3
        // and 4, leaving slot 1 as it is.
        int minCount = Math.min(9, conferenceInfo.getMembers().size());
        // 更新Views
        Bitmap silentBitmap = loadResourceBitmapScaled(R.mipmap.ic_conference_silent, avatarSize / 4, avatarSize / 4 * 6 / 5);
        for (int i = 1; i < minCount; i++) {
            sexViewMap.get(i + 1).setIcon(silentBitmap).invalidate();
            Object object = sexViewMap.get(i + 1).getObject();
            if (object != null && object instanceof ConferenceMember) {
                ((ConferenceMember) object).setCanSpeak(false);
                sexViewMap.get(i + 1).setObject(object);
            }
        }
    }

    /**
     * 取消全员静音 <br/>
     */
    private void unmuteAllMemberViews() {
        // Reverse of muteAllMemberViews over the same slots.
        int minCount = Math.min(9, conferenceInfo.getMembers().size());
        // 更新Views
        for (int i = 1; i < minCount; i++) {
            sexViewMap.get(i + 1).setIcon((Bitmap) null).invalidate();
            Object object = sexViewMap.get(i + 1).getObject();
            if (object != null && object instanceof ConferenceMember) {
                ((ConferenceMember) object).setCanSpeak(true);
                sexViewMap.get(i + 1).setObject(object);
            }
        }
    }

    /**
     * 设置成员禁言或解除禁言状态 <br/>
     */
    private void toggleMemberSpeakById(int memberId) {
        // 更新Views
        int minCount = Math.min(9, conferenceInfo.getMembers().size());
        // Finds the slot on keys 2 onwards whose member has the given id, and flips both its mute
        // icon and its speaking flag.
        Bitmap silentBitmap = null;
        for (int i = 1; i < minCount; i++) {
            Object object = sexViewMap.get(i + 1).getObject();
            if (object != null && object instanceof ConferenceMember) {
                if (((ConferenceMember) object).getId() == memberId) {
                    if (((ConferenceMember) object).isCanSpeak()) {
                        silentBitmap = loadResourceBitmapScaled(R.mipmap.ic_conference_silent, avatarSize / 4, avatarSize / 4 * 6 / 5);
                        sexViewMap.get(i + 1).setIcon(silentBitmap).invalidate();
                        ((ConferenceMember) object).setCanSpeak(false);
                    } else {
                        sexViewMap.get(i + 1).setIcon((Bitmap) null).invalidate();
                        ((ConferenceMember) object).setCanSpeak(true);
                    }
                    sexViewMap.get(i + 1).setObject(object);
                }
            }
        }
    }

    /**
     * 清除被移除的会议成员视图 <br/>
     */
    private void clearMemberViewById(int memberId) {
        // Empties the slot on keys 2 to min(9, planned members) whose member has the given id. It
        // runs after a kick request succeeds, before the details are requested again.
        int minCount = Math.min(9, conferenceMembers.size());
        for (int i = 1; i < minCount; i++) {
            Object object = sexViewMap.get(i + 1).getObject();
            if (object != null && object instanceof ConferenceMember) {
                if (((ConferenceMember) object).getId() == memberId) {
                    sexViewMap.get(i + 1).setAvatarText((String) null).setBitmap(null).setText((String) null).setIcon((Bitmap) null).setIconText(null).setFillColor(R.color.color_ffffff)
                            .setFillAlpha(51).invalidate();
                    sexViewMap.get(i + 1).setObject(null);
                }
            }
        }
    }

    private void submitWorkEdit() {
        // Only a work order handed in through the arguments gets the conference id; it is then
        // sent as work_edit.
        if (workBean != null) {
            workBean.setConferenceId(conferenceInfo.getId());
            Business business = BusinessManager.getInstance().getBusiness(WorkBusiness.class);
            business.setParameters(new Object[]{"work_edit", workBean});
            business.doBusiness();
        }
    }

    private void startConference(List<ConferenceMember> members) {
        // The start request needs at least two members; otherwise nothing is sent. The request
        // helpers below follow the same pattern: take the Business from BusinessManager, set an
        // argument array whose first element names the method, then call doBusiness.
        if (members != null && members.size() > 1) {
            Business business = BusinessManager.getInstance().getBusiness(ConferenceBusiness.class);
            business.setParameters(new Object[]{"conference_start", members});
            business.doBusiness();
        }
    }

    private void queryConferenceInfo(String conferenceName) {
        // An empty name sends nothing.
        if (!StringUtils.isEmpty(conferenceName)) {
            Business business = BusinessManager.getInstance().getBusiness(ConferenceBusiness.class);
            business.setParameters(new Object[]{"conference_info", conferenceName});
            business.doBusiness();
        }
    }

    private void queryCurrentConference() {
        if (!StringUtils.isEmpty(userPhone)) {
            Business business = BusinessManager.getInstance().getBusiness(ConferenceBusiness.class);
            business.setParameters(new Object[]{"conference_current", userPhone});
            business.doBusiness();
        }
    }

    /**
     * The wait dialog is shown only when the request is actually sent, and the conference_mute
     * handler dismisses it.
     */
    private void muteConference(String conferenceName) {
        if (!StringUtils.isEmpty(conferenceName)) {
            showWaitDialog();
            Business business = BusinessManager.getInstance().getBusiness(ConferenceBusiness.class);
            business.setParameters(new Object[]{"conference_mute", conferenceName});
            business.doBusiness();
        }
    }

    private void temporaryMuteMember(String conferenceName, int memberId) {
        // A member id of 0 sends nothing; this toggle shows no wait dialog at all.
        if (!StringUtils.isEmpty(conferenceName) && memberId != 0) {
            Business business = BusinessManager.getInstance().getBusiness(ConferenceBusiness.class);
            business.setParameters(new Object[]{"conference_tmute", conferenceName, memberId});
            business.doBusiness();
        }
    }

    private void kickMember(final String conferenceName, final int memberId) {
        if (!StringUtils.isEmpty(conferenceName) && memberId != 0) {
            showWaitDialog();
            Business business = BusinessManager.getInstance().getBusiness(ConferenceBusiness.class);
            business.setParameters(new Object[]{"conference_kick", conferenceName, memberId});
            business.doBusiness();
        }
    }

    private void setModeratorMember(final String conferenceName, final int memberId) {
        if (!StringUtils.isEmpty(conferenceName) && memberId != 0) {
            showWaitDialog();
            Business business = BusinessManager.getInstance().getBusiness(ConferenceBusiness.class);
            business.setParameters(new Object[]{"conference_moderator", conferenceName, memberId});
            business.doBusiness();
        }
    }

    private void redialMember(final String conferenceName, final String callno) {
        if (!StringUtils.isEmpty(conferenceName) && !StringUtils.isEmpty(callno)) {
            showWaitDialog();
            Business business = BusinessManager.getInstance().getBusiness(ConferenceBusiness.class);
            business.setParameters(new Object[]{"conference_redial", conferenceName, callno});
            business.doBusiness();
        }
    }

    private void exitMember(final String conferenceName, final int memberId) {
        if (!StringUtils.isEmpty(conferenceName) && memberId != 0) {
            showWaitDialog();
            Business business = BusinessManager.getInstance().getBusiness(ConferenceBusiness.class);
            business.setParameters(new Object[]{"conference_exit", conferenceName, memberId});
            business.doBusiness();
        }
    }

    private void finishConferenceRequest(String conferenceName) {
        if (!StringUtils.isEmpty(conferenceName)) {
            showWaitDialog();
            Business business = BusinessManager.getInstance().getBusiness(ConferenceBusiness.class);
            business.setParameters(new Object[]{"conference_finish", conferenceName});
            business.doBusiness();
        }
    }

    /**
     * Sent from showLocalMemberSlot while mProfileInfo is null.
     */
    private void requestTenantInfo() {
        Business business = BusinessManager.getInstance().getBusiness(UserBusiness.class);
        business.setParameters(new String[]{"user_tenant_info", Constants.USER_INFO_TYPE[0]});
        business.doBusiness();
    }

    /**
     * Shows the wait dialog and asks for the work order of this conference id; the answer is the
     * work_conference WorkEvent.
     */
    private void queryConferenceWork(String id) {
        showWaitDialog();
        Business business = BusinessManager.getInstance().getBusiness(WorkBusiness.class);
        business.setParameters(new String[]{"work_conference", id});
        business.doBusiness();
    }

    /**
     * Decodes the resource at full size and center-crops it to an avatarSize square with
     * ThumbnailUtils.
     */
    private Bitmap loadResourceBitmap(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;

        // 导入时压缩
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId, options);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, avatarSize, avatarSize);
        return bitmap;
    }

    /**
     * Same decode, but cropped to the given width and height; it is used for the small mute icon.
     */
    private Bitmap loadResourceBitmapScaled(int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;

        // 导入时压缩
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId, options);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
        return bitmap;
    }

    private void refreshMembersFromInfo() {
        refreshMemberViews(conferenceInfo.getMembers());
    }

    /**
     * Swaps the member with the given id into first place, then picks the layout by whether that
     * member is this user. Example: [M, A, B] with B's id becomes [B, A, M].
     */
    private void promoteMemberToFront(int memberId) {
        ConferenceMember isModerator = null;
        for (Iterator<ConferenceMember> iterator = conferenceInfo.getMembers().iterator(); iterator.hasNext(); ) {
            ConferenceMember member = iterator.next();
            if (member.getId() == memberId) {
                isModerator = member;
            }
        }

        ConferenceMember headMember = conferenceInfo.getMembers().get(0);

        int moderatorIndex = conferenceInfo.getMembers().indexOf(isModerator);

        conferenceInfo.getMembers().set(0, isModerator);
        conferenceInfo.getMembers().set(moderatorIndex, headMember);

        if (selfMember.getId() == memberId) {
            moderator = true;
            updateConferenceViews();
        } else {
            moderator = false;
            showExitLayout();
        }
    }

    /**
     * If the first member is not a moderator, moderators are taken out while scanning from the
     * end, and the last one removed (the lowest index) is put first. Example: [A, M, B] becomes
     * [M, A, B].
     */
    private void moveModeratorsToFront() {
        if (!conferenceInfo.getMembers().get(0).isModerator()) {
            // 主持人转移到首位
            ConferenceMember mt = null;
            for (int i = conferenceInfo.getMembers().size() - 1; i >= 0; i--) {
                if (conferenceInfo.getMembers().get(i).isModerator()) {
                    mt = conferenceInfo.getMembers().get(i);
                    conferenceInfo.getMembers().remove(i);
                }
            }
            conferenceInfo.getMembers().add(0, mt);
        }
    }

    /**
     * Finds the slot showing a member with the same call number, searching slots 1 to min(9,
     * members). It uses the snapshot's count when available and the planned list otherwise, and
     * returns null when nothing matches.
     */
    private SexangleView findMemberView(ConferenceMember cm) {
        int minCount;
        if (conferenceInfo != null && conferenceInfo.getMembers() != null) {
            minCount = Math.min(9, conferenceInfo.getMembers().size());
        } else if (conferenceMembers != null) {
            minCount = Math.min(9, conferenceMembers.size());
        } else {
            return null;
        }

        for (int i = 0; i < minCount; i++) {
            Object object = sexViewMap.get(i + 1).getObject();
            if (object != null && object instanceof ConferenceMember) {
                if (((ConferenceMember) object).getCallNo().equals(cm.getCallNo())) {
                    return sexViewMap.get(i + 1);
                }
            }
        }
        return null;
    }

    /**
     * Renders one log row: the formatted time, then a name and an action text joined with no
     * separator. The name comes from the message or, failing that, from the member found by the
     * message's first call number, named the same way as in bindMemberView.
     */
    @Override public void bindItem(CommonAdapter.ViewHolder holder, ConferenceMessage item, int position) {
        TextView tv_conference_time = (TextView) holder.getView(R.id.tv_item_conference_time);
        TextView tv_conference_content = (TextView) holder.getView(R.id.tv_item_conference_content);

        // 时间显示
        long eventTime = item.getEventTime();
        Logger.logInfo("CONFERENCE", eventTime + "");
        tv_conference_time.setText(DateUtils.formatDateTime(eventTime));

        // 名字显示
        String callNo, contactName = "";
        if (StringUtils.isEmpty(item.getContactName())) {
            if (item.getCallNos() != null && item.getCallNos().length > 0) {
                if (membersByCallNo.containsKey(item.getCallNos()[0])) {
                    callNo = item.getCallNos()[0];
                    ConferenceMember logMember = membersByCallNo.get(callNo);
                    contactName = logMember.getContactName();
                    if (StringUtils.isEmpty(contactName)) {
                        PhoneContacts lc = null;
                        if (!StringUtils.isEmpty(logMember.getCallNo())) {
                            lc = DBBusiness.getInstance().getPhoneContactsByPhone(logMember.getCallNo());
                        }

                        if (lc == null) {
                /* 联系人未更新，暂时使用号码命名 */
                            contactName = logMember.getCallNo();
                            if (!StringUtils.isEmpty(contactName)) {
                                if (contactName.contains("+86")) {
                                    contactName = contactName.replace("+86", "");
                                } else if (contactName.startsWith("86")) {
                                    contactName = contactName.replaceFirst("86", "");
                                } else if (contactName.startsWith("086")) {
                                    contactName = contactName.replaceFirst("086", "");
                                }

                                contactName = contactName.substring(0, 3) + "..." + contactName.substring(contactName.length() - 2, contactName.length());
                            }
                        } else {
                            // 查询到客户联系人信息
                            contactName = lc.getName();
                        }

                        logMember.setContactName(contactName);
                        membersByCallNo.put(logMember.getCallNo(), logMember);
                    }
                } else {
                    // The number is not known yet, so the details are requested; this row shows
                    // only the action text.
                    queryConferenceInfo(conferenceName);
                }
            }
        } else {
            contactName = item.getContactName();
        }

        // 响应内容显示
        String info = "";
        if (StringUtils.isEmpty(item.getInfo())) {
            // Without server text, the action picks a default: index 0 for joined, 1 for hung up
            // and 6 for removed. Other actions show no text.
            if (Constants.CONFERENCE_MESSAGE_ACTION[0].equals(item.getAction())) { // 进入会议
                info = "进入了会议";
            } else if (Constants.CONFERENCE_MESSAGE_ACTION[1].equals(item.getAction())) {
                info = "挂断了电话";
            } else if (Constants.CONFERENCE_MESSAGE_ACTION[6].equals(item.getAction())) {
                info = "被移出了会议";
            }
        } else {
            info = item.getInfo();
        }
        tv_conference_content.setText(contactName + info);
    }
}
