/*
 * Shows the live member list of a conference call and lets the user act on those members. Requests
 * for info, mute toggle, moderator change, kick and quit go out through the BusinessDispatcher.
 * Results come back as ConferenceEvent objects in onEventMainThread, which routes them to handlers
 * that edit the shared onlineMembers and offlineMembers lists, notify the recycler adapter, and
 * report changes through ConferenceCallback and ConferenceActionListener. onBind draws each row,
 * and the row, menu and microphone listeners turn taps into requests depending on whether the
 * local user, found by the stored user id, is the moderator.
 */
package com.gartemex.jingle.module.fragments.conf;

import com.gartemex.jingle.module.pub.PubModuleMethod;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.config.AppConfig;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConstants;
import com.gartemex.jingle.common.utils.AppContextHolder;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.utils.PreferenceUtil;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.base.recycler.RecyclerAdapter;
import com.gartemex.jingle.common.base.recycler.RecyclerItemBinder;
import com.gartemex.jingle.common.base.recycler.RecyclerViewHolder;
import com.gartemex.jingle.common.ui.views.popup.ActionPopup;
import com.gartemex.jingle.common.ui.views.popup.ActionSheetListener;
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.bean.ConferenceMessage;
import com.gartemex.jingle.module.entity.event.ConferenceEvent;
import com.gartemex.jingle.module.entity.response.ConferenceInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;

public class ConferenceMemberFragment extends BaseFragment implements RecyclerItemBinder<ConferenceMember>
{
    /**
     * Each menu array is shown by MemberItemClickListener. Every entry but the last equals one of
     * menuLabels exactly, because OperateMenuListener matches on the label text. The last entry
     * matches no label and so acts as cancel.
     */
    private static final String[] selfSpeakingMenu = { "静音", "退出", "取消" };

    private static final String[] selfMutedMenu = { "恢复通话", "退出", "取消" };

    private static final String[] moderatorSpeakingMenu = { "静音", "设为主持人", "移出", "取消" };

    private static final String[] memberSpeakingMenu = { "静音", "移出", "取消" };

    private static final String[] moderatorMutedMenu = { "恢复通话", "设为主持人", "移出", "取消" };

    private static final String[] memberMutedMenu = { "恢复通话", "移出", "取消" };

    private static final String[] selfSpeakingNonModMenu = { "静音", "退出", "取消" };

    private static final String[] selfMutedNonModMenu = { "恢复通话", "退出", "取消" };

    /**
     * Positions matter: OperateMenuListener maps 0 and 1 to a mute toggle, 2 to moderator
     * transfer, 3 to kick and 4 to quit.
     */
    private static final String[] menuLabels = { "静音", "恢复通话", "设为主持人", "移出", "退出" };

    @Bind(R.id.rv_conference_member_list)
    RecyclerView rv_conference_member_list;

    @Bind(R.id.rl_conference_member_out)
    View rl_conference_member_out;

    @Bind(R.id.tv_conference_member_out)
    TextView tv_conference_member_out;

    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;

    /**
     * One instance is shared by every row's microphone icon; the row's member is read from the
     * view tag.
     */
    private MemberOperateListener operateClickListener;

    private ConferenceActionListener actionListener;

    private OutClickListener outClickListener;

    private ConferenceCallback conferenceCallback;

    /**
     * In the ordering built by onConferenceInfo, index 0 is the local user and index 1 the
     * moderator. transferModerator relies on this, and the adapter reads this same list object.
     */
    private ArrayList<ConferenceMember> onlineMembers = new ArrayList<>();

    private RecyclerAdapter<ConferenceMember> memberAdapter;

    private ArrayList<ConferenceMember> offlineMembers = new ArrayList<>();

    private ArrayList<String> menuItems;

    private boolean isSelfModerator;

    /**
     * Set on every row tap and read later by OperateMenuListener, so the menu acts on the member
     * tapped last.
     */
    private int selectedMemberId;

    private int eventMemberId;

    private String conferenceId;

    private long userId;

    /**
     * When true, initData skips the first info request. readArguments can overwrite it from the
     * arguments.
     */
    private boolean initialized = false;

    @Override
    protected void initTitle()
    {
        initViews();
        setRoot(false);
    }

    @Override
    protected void initView()
    {
        rootView = LayoutUtils.inflate(R.layout.fragment_conference_member);
    }

    @Override
    protected void initListener()
    {
        this.operateClickListener = new MemberOperateListener();
    }

    @Override
    protected void initData()
    {
        // The user id is compared with each member's contact id to find which row is the local
        // user; the default "0" matches no real contact.
        userId = Long.valueOf(PreferenceUtil.getString("user_id", "0"));
        readArguments();
        // readArguments runs first so an argument flag can suppress this request; the flag is then
        // set so later initData calls do not request again.
        if(!initialized)
        {
            initialized = true;
            requestConferenceInfo();
        }
        // Built even before any data arrives, so the list view always has an adapter bound to
        // onlineMembers.
        setupMemberList();
    }

    protected void initViews()
    {
        img_vi_public_conference = (ImageView)getActivity().findViewById(R.id.img_vi_public_conference);
        setSuspension(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        PubModuleMethod.getInstance().fillNoDataView(rl_public_no_data, Constants.NO_DATA_TYPE[13]);
        // When isFirstInit is set, exactly one resume is skipped and the flag is reset. The
        // following resume reloads as usual.
        if(!isFirstInit)
        {
            // The id and arguments are read again on each later resume, then the info is fetched
            // anew.
            userId = Long.valueOf(PreferenceUtil.getString("user_id", "0"));
            readArguments();
            requestConferenceInfo();
        }
        else
        {
            isFirstInit = false;
        }

    }

    /**
     * Arguments are cleared after reading, so they are used once. Later calls leave conferenceId
     * and initialized as they were.
     */
    private void readArguments()
    {
        Bundle args = getArguments();
        if(args != null && args.size() > 0)
        {
            conferenceId = args.getString("fragment_params");
            initialized = args.getBoolean("fragment_params_sec");
            args.clear();
        }
    }

    /**
     * Phone numbers show their first 3 characters; other names longer than 2 show their last two,
     * for example "Alexander" gives "er"; shorter names show in full.
     */
    private void showAvatarText(ImageView imageView, TextView textView, String contactName)
    {
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);

        if(StringUtils.isPhoneNumber(contactName))
        {
            textView.setText(contactName.substring(0, 3));
        }
        else if(contactName.length() > 2)
        {
            textView.setText(contactName.substring(contactName.length() - 2, contactName.length()));
        }
        else
        {
            textView.setText(contactName);
        }
    }

    /**
     * The background depends on which of the first three contact types matches; any other type
     * leaves the background as it was.
     */
    private void setAvatarBackground(TextView avatarView, ConferenceMember user)
    {
        if(AppConfig.CONTACT_TYPES[0].equals(user.getContactType()))
        {
            avatarView.setBackgroundResource(R.drawable.shape_invitation_avatar);
        }
        else if(AppConfig.CONTACT_TYPES[1].equals(user.getContactType()))
        {
            avatarView.setBackgroundResource(R.drawable.shape_invitation_avatar_yellow);
        }
        else if(AppConfig.CONTACT_TYPES[2].equals(user.getContactType()))
        {
            avatarView.setBackgroundResource(R.drawable.shape_invitation_avatar_green);
        }
    }

    /**
     * An empty conferenceId sends nothing, so no info event follows until an id is known.
     */
    private void requestConferenceInfo()
    {
        if(!StringUtils.isEmpty(conferenceId))
        {
            BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
            dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_INFO, new Object[] { conferenceId });
            dispatcher.execute();
        }
    }

    /**
     * Passes the conference id with the member id; the outcome arrives as a CONFERENCE_TMUTE event
     * and is applied in onMuteEvent.
     */
    private void toggleMute(int memberId)
    {
        BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
        dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_TMUTE, new Object[] { conferenceId, memberId });
        dispatcher.execute();
    }

    /**
     * The outcome arrives as a CONFERENCE_MODERATOR event, handled by transferModerator.
     */
    private void setModerator(int memberId)
    {
        BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
        dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_MODERATOR, new Object[] { conferenceId, memberId });
        dispatcher.execute();
    }

    /**
     * The outcome arrives as a CONFERENCE_KICK event, handled by removeMember.
     */
    private void kickMember(int memberId)
    {
        BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
        dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_KICK, new Object[] { conferenceId, memberId });
        dispatcher.execute();
    }

    /**
     * No handler for a quit mode exists in onEventMainThread, so the list is not changed here.
     */
    private void quitConference(int memberId)
    {
        BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
        dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_QUIT, new Object[] { conferenceId, memberId });
        dispatcher.execute();
    }

    /**
     * 处理获取会议信息事件
     *
     * @param event
     */
    private void onConferenceInfo(ConferenceEvent event)
    {
        ConferenceInfo conferenceInfo = event.getConferenceInfo();
        // 显示会议标题
        conferenceCallback.showConferenceInfo(conferenceInfo);

        // conferenceId is replaced with the name from the server, and that name is what later
        // requests send.
        conferenceId = conferenceInfo.getConferenceName();
        if(!StringUtils.isEmpty(conferenceId))
        {
            PreferenceUtil.putBoolean("sptool_is_current_in_conference", true);
            PreferenceUtil.putString("sptool_conference_name", conferenceId);

            // Both lists are rebuilt from scratch on each info event, so stale entries and local
            // edits are dropped.
            eventMemberId = event.getMemberId();

            // 显示会议成员列表
            onlineMembers.clear();
            offlineMembers.clear();
            String moderatorName = "";
            for(ConferenceMember member : conferenceInfo.getMembers())
            {
                if(member.isModerator())   // 有主持人，保存
                {
                    PreferenceUtil.putString("conference_moderator", member.getCallNo());
                    moderatorName = member.getContactName();
                    if(StringUtils.isEmpty(moderatorName))
                    {
                        moderatorName = maskPhone(member.getCallNo());
                    }
                }
                // When the local user is absent from the member list, isSelfModerator keeps its
                // previous value.
                if(member.getContactId() == userId)    // 是我自己
                {
                    isSelfModerator = member.isModerator();        // 判断我是否是主持人
                }
                if(AppConstants.MEMBER_STATUSES[1].equals(member.getStatus()))   // 是当前在会
                {
                    // Worked example: online members in the order A (moderator), B, self give [A],
                    // then [A, B], then [self, A, B]. If B comes first, the moderator goes to
                    // index 1, giving [B, A]. Self always ends at index 0.
                    if(member.getContactId() == userId)    // 我自己处于在会列表第一个
                    {
                        onlineMembers.add(0, member);
                    }
                    else if(member.isModerator() && member.getContactId() != userId)     // 如果是主持人，并且不是我自己，放在在会列表第二个
                    {
                        if(onlineMembers.size() > 0)
                        {
                            onlineMembers.add(1, member);
                        }
                        else
                        {
                            onlineMembers.add(0, member);
                        }
                    }
                    else   // 如果是普通成员，并且不是我自己
                    {
                        onlineMembers.add(member);
                    }
                }
                else if(!AppConstants.MEMBER_STATUSES[4].equals(member.getStatus()))   // 其余状态归入未入会
                {
                    offlineMembers.add(member);
                }
            }

            // 会议成员变化显示
            if(onlineMembers.size() <= 0)   // 无成员显示
            {
                PubModuleMethod.getInstance().fillNoDataView(rl_public_no_data, Constants.NO_DATA_TYPE[13]);
            }
            else
            {
                PubModuleMethod.getInstance().fillNoDataView(rl_public_no_data, Constants.NO_DATA_TYPE[0]);
                setupMemberList();
            }

            // 向外提供更新未入会人员列表
            conferenceCallback.updateMemberLists(onlineMembers, offlineMembers);

            // 切换主持人和普通成员身份
            conferenceCallback.updateModeratorState(moderatorName, isSelfModerator);

            if(isSelfModerator)   // 我是主持人
            {
                if(offlineMembers.size() > 0)   // 有未入会人，显示未入会人按钮
                {
                    rl_conference_member_out.setVisibility(View.VISIBLE);
                    // The count text is set only here, so it reflects the list as rebuilt by this
                    // event.
                    tv_conference_member_out.setText("未入会" + offlineMembers.size() + "人");
                }
                else   // 无未入会人，不显示
                {
                    rl_conference_member_out.setVisibility(View.GONE);
                }
            }
            else  // 我是普通成员
            {
                rl_conference_member_out.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 将电话或用户名显示为样例185......54
     */
    private String maskPhone(String callNo)
    {
        if(callNo.contains("+86"))
        {
            callNo = callNo.replace("+86", "");
        }
        else if(callNo.startsWith("86"))
        {
            callNo = callNo.replaceFirst("86", "");
        }
        else if(callNo.startsWith("086"))
        {
            callNo = callNo.replaceFirst("086", "");
        }
        return callNo.substring(0, 3) + "......" + callNo.substring(callNo.length() - 2, callNo.length());
    }

    /**
     * 处理成员静音事件
     *
     * @param event
     */
    private void onMuteEvent(ConferenceEvent event)
    {
        // The current flag is flipped rather than set, so each success event inverts the row's
        // state. Every matching row is updated.
        int memberId = event.getMemberId();
        // 更新成员显示状态
        for(int i = 0; i < onlineMembers.size(); i++)
        {
            if(onlineMembers.get(i).getId() == memberId)
            {
                onlineMembers.get(i).setCanSpeak(!onlineMembers.get(i).isCanSpeak());
                memberAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 将成员从会议中移除（退出/被踢）
     *
     * @param memberId
     */
    private void removeMember(int memberId)
    {
        // 通知主屏，返回呼叫界面
        for(ConferenceMember p : onlineMembers)
        {
            if(p.getId() == memberId && p.getContactId() == userId)
            {
                actionListener.onConferenceExit();
                return;
            }
        }

        int removePosition = -1;
        // Only the last matching entry is removed; an unknown id changes nothing and sends no
        // callback.
        for(int i = onlineMembers.size() - 1; i >= 0; i--)
        {
            if(memberId == onlineMembers.get(i).getId())
            {
                removePosition = i;
                onlineMembers.remove(removePosition);
                break;
            }
        }
        if(removePosition != -1)
        {
            // 向外提供更新在会人员，和未知入会人员列表
            conferenceCallback.updateMemberLists(onlineMembers, offlineMembers);

            memberAdapter.notifyItemRemoved(removePosition);
            memberAdapter.notifyItemRangeChanged(removePosition, onlineMembers.size() - 1);
        }
    }

    /**
     * 会议成员状态更新
     */
    private void handleMessage(ConferenceMessage message)
    {
        if(Constants.CONFERENCE_MESSAGE_ACTION[0].equals(message.getAction()) || Constants.CONFERENCE_MESSAGE_ACTION[2].equals(message.getAction()))  // 人已进入会议，或创建会议
        {
            // On join or create, the conference name from the message is stored and a fresh info
            // request rebuilds both lists.
            conferenceId = message.getConferenceName();
            conferenceCallback.setModeratorName(conferenceId);
            requestConferenceInfo();
        }
        else if(Constants.CONFERENCE_MESSAGE_ACTION[1].equals(message.getAction()))   // 人入会失败
        {
            moveMemberOut(message.getMemberId());
        }
        else if(Constants.CONFERENCE_MESSAGE_ACTION[3].equals(message.getAction()))   // 销毁会议
        {
            actionListener.onConferenceExit();
        }
        else if(Constants.CONFERENCE_MESSAGE_ACTION[4].equals(message.getAction()))   // 成员禁言
        {
            setMemberCanSpeak(message.getMemberId(), false);
        }
        else if(Constants.CONFERENCE_MESSAGE_ACTION[5].equals(message.getAction()))   // 成员恢复通话
        {
            setMemberCanSpeak(message.getMemberId(), true);
        }
        else if(Constants.CONFERENCE_MESSAGE_ACTION[6].equals(message.getAction()))   // 成员被踢或退出
        {
            removeMember(message.getMemberId());
        }
        else if(Constants.CONFERENCE_MESSAGE_ACTION[7].equals(message.getAction()))   // 主持人变化
        {
            // A moderator change is handled by refetching everything, not through
            // transferModerator.
            requestConferenceInfo();
        }
        else if(Constants.CONFERENCE_MESSAGE_ACTION[8].equals(message.getAction()))   // 更新未入会人员状态
        {
            updateMemberStatus(message);
        }
    }

    /**
     * 移动成员到未入会列表
     *
     * @param memberId
     */
    private void moveMemberOut(int memberId)
    {
        // Iterating from the end keeps the indexes still to be checked valid after a removal.
        for(int i = onlineMembers.size() - 1; i >= 0; i--)
        {
            if(memberId == onlineMembers.get(i).getId())
            {
                ConferenceMember member = onlineMembers.get(i);
                // The member is marked with status index 2 and appended to offlineMembers, so it
                // now counts as not joined.
                member.setStatus(AppConstants.MEMBER_STATUSES[2]);
                offlineMembers.add(member);

                onlineMembers.remove(i);
                memberAdapter.notifyItemRemoved(i);

                // 向外提供更新在会人员，和未知入会人员列表
                conferenceCallback.updateMemberLists(onlineMembers, offlineMembers);
            }
        }
        // Only visibility changes here; the count text keeps its value from the last info event.
        if(isSelfModerator)
        {
            rl_conference_member_out.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理成员静音
     *
     * @param memberId  成员id
     * @param canSpeak  是否可以讲话
     */
    private void setMemberCanSpeak(int memberId, boolean canSpeak)
    {
        // 更新成员显示状态
        for(int i = 0; i < onlineMembers.size(); i++)
        {
            if(onlineMembers.get(i).getId() == memberId)
            {
                onlineMembers.get(i).setCanSpeak(canSpeak);
                memberAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 转移主持人
     *
     * @param newModId
     */
    private void transferModerator(int newModId)
    {
        // 将所有主持人设为普通成员
        for(ConferenceMember member : onlineMembers)
        {
            member.setModerator(false);
        }
        // A new moderator found while self is moderator is moved to index 1, just after self at
        // index 0. If the id is not found, the name stays empty and self is still demoted.
        if(isSelfModerator)   // 我是主持人
        {
            String moderatorName = "";
            // 查找新主持人，将新主持人设为主持人
            int i = 0;
            for(i = onlineMembers.size() - 1; i >= 0; i--)
            {
                if(onlineMembers.get(i).getId() == newModId)
                {
                    ConferenceMember newModerator = onlineMembers.get(i);
                    newModerator.setModerator(true);
                    moderatorName = newModerator.getContactName();

                    onlineMembers.remove(i);
                    onlineMembers.add(1, newModerator);
                    break;
                }
            }

            // 更新显示列表
            memberAdapter.notifyDataSetChanged();

            // 将我的身份设为普通成员
            isSelfModerator = false;
            conferenceCallback.updateModeratorState(moderatorName, isSelfModerator);

            rl_conference_member_out.setVisibility(View.GONE);  // 只有主持人有未入会按钮
        }
        else  // 我不是主持人
        {
            // Relies on onConferenceInfo having put the local user at index 0; the list must not
            // be empty here.
            ConferenceMember self = onlineMembers.get(0);
            // 我是最新的主持人
            if(newModId == self.getId())
            {
                self.setModerator(true);
                isSelfModerator = true;
                String moderatorName = self.getContactName();

                // 更新显示列表
                memberAdapter.notifyDataSetChanged();

                // 将我的身份设为主持人
                conferenceCallback.updateModeratorState(moderatorName, isSelfModerator);

                // A newly promoted local user sees the out button only when someone has not
                // joined.
                if(offlineMembers.size() > 0)
                {
                    rl_conference_member_out.setVisibility(View.VISIBLE);
                }
                else
                {
                    rl_conference_member_out.setVisibility(View.GONE);
                }
            }
            // 别人是新主持人
            else
            {
                // The callback fires only when the new moderator is found in the list; otherwise
                // nothing is reported.
                int i = 0;
                for(i = onlineMembers.size() - 1; i >= 0; i--)
                {
                    if(onlineMembers.get(i).getId() == newModId)
                    {
                        ConferenceMember newModerator = onlineMembers.get(i);
                        newModerator.setModerator(true);
                        String moderatorName = newModerator.getContactName();

                        // 通知新主持人，我的身份不变
                        conferenceCallback.updateModeratorState(moderatorName, isSelfModerator);

                        onlineMembers.remove(i);
                        onlineMembers.add(1, newModerator);

                        // 更新显示列表
                        memberAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 更新未入会成员的状态
     *
     * @param message
     */
    private void updateMemberStatus(ConferenceMessage message)
    {
        // Only the first call number in the message is compared. Only the first matching offline
        // member gets status index 3, and then the callback fires.
        for(ConferenceMember member : offlineMembers)
        {
            String[] callNos = message.getCallNos();
            if(callNos != null && callNos.length > 0 && callNos[0].equals(member.getCallNo()))
            {
                member.setStatus(AppConstants.MEMBER_STATUSES[3]);
                // 向外提供更新在会人员，和未知入会人员列表
                conferenceCallback.updateMemberLists(onlineMembers, offlineMembers);
                break;
            }
        }
    }

    /**
     * A new adapter is created on every call over the same onlineMembers list, so later notify
     * calls go to the newest adapter.
     */
    private void setupMemberList()
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppContextHolder.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_conference_member_list.setLayoutManager(layoutManager);

        memberAdapter = new RecyclerAdapter<>(AppContextHolder.getContext(), R.layout.listitem_conference_member, this, onlineMembers);
        memberAdapter.setOnItemClickListener(new MemberItemClickListener());
        rv_conference_member_list.setAdapter(memberAdapter);
        rv_conference_member_list.setHasFixedSize(true);
    }

    /*----------------------- 提供给外部使用的方法 ----------------------*/

    public void setOutClickListener(OutClickListener outClickListener)
    {
        this.outClickListener = outClickListener;
    }

    /**
     * 设置提供给当前Fragment更新界面的回调
     *
     * @param conferenceCallback
     */
    public void setConferenceCallback(ConferenceCallback conferenceCallback)
    {
        this.conferenceCallback = conferenceCallback;
    }

    /**
     * Used to leave the conference screen when the conference is destroyed or the local user is
     * removed.
     */
    public void setActionListener(ConferenceActionListener actionListener)
    {
        this.actionListener = actionListener;
    }

    /*----------------------------- OnClick -----------------------------*/

    @OnClick(R.id.tv_conference_member_out)
    void membersOut(View view)
    {
        outClickListener.onOutClick(view);
    }

    /*-------------------------- Events --------------------------*/

    @Override
    public void onEventMainThread(ConferenceEvent event)
    {
        if(event.getCode() == 0)
        {
            if(Mode.CONFERENCE_INFO.equals(event.getMode()))
            {
                onConferenceInfo(event);
            }
            else if(Mode.CONFERENCE_TMUTE.equals(event.getMode()))
            {
                onMuteEvent(event);
            }
            else if(Mode.CONFERENCE_MODERATOR.equals(event.getMode()))
            {
                transferModerator(event.getMemberId());
            }
            else if(Mode.CONFERENCE_KICK.equals(event.getMode()))
            {
                removeMember(event.getMemberId());
            }
            else if(Mode.CONFERENCE_MESSAGE.equals(event.getMode()))
            {
                handleMessage(event.getMessage());
            }
        }
    }

    /*---------------------- Implements RecyclerItemBinder -----------------------*/

    @Override
    public void onBind(RecyclerViewHolder holder, final ConferenceMember member, int itemPosition)
    {
        View infoHalvingLine = holder.findView(R.id.view_conference_member_item_halving);
        final ImageView avatarView = (ImageView)holder.findView(R.id.img_vi_conference_member_item_avatar);
        final TextView avatarTextView = (TextView)holder.findView(R.id.tv_conference_member_item_avatar);
        ImageView microView = (ImageView)holder.findView(R.id.img_vi_conference_member_item_operate);
        TextView nameTextView = (TextView)holder.findView(R.id.tv_conference_member_item_name);
        // Only the last row shows the halving line.
        if(itemPosition == onlineMembers.size() - 1)   // listView下部显示halving视图
        {
            infoHalvingLine.setVisibility(View.VISIBLE);
        }
        else
        {
            infoHalvingLine.setVisibility(View.GONE);
        }
        String name = member.getContactName();
        if(StringUtils.isEmpty(name))
        {
            // 无联系人名时显示电话号码
            name = member.getCallNo();
        }
        // A name that is a phone number, whether the contact name or the call number fallback, is
        // masked before display. The moderator then gets a suffix.
        if(StringUtils.isPhoneNumber(name))
        {
            name = maskPhone(name);
        }

        if(member.isModerator())
        {
            nameTextView.setText(name + "(主持人)");
        }
        else
        {
            nameTextView.setText(name);
        }

        String avatarUrl = member.getAvatarUrl();

        // With a valid URL, the image view is shown and Glide loads a circle-cropped image into
        // it; a failed load shows a fixed placeholder. An exception thrown while starting the load
        // falls back to the text avatar.
        if(StringUtils.isUrl(avatarUrl))
        {
            try
            {
                avatarView.setVisibility(View.VISIBLE);
                avatarTextView.setVisibility(View.GONE);
                Glide.with(AppContextHolder.getContext()).load(member.getAvatarUrl())
                        .transform(new CircleCropTransformation(AppContextHolder.getContext()))
                        .into(new SimpleTarget<GlideDrawable>() {

                            @Override
                            public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation)
                            {
                                avatarView.setImageDrawable(glideDrawable);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable)
                            {
                                avatarView.setImageResource(R.mipmap.ic_connect_call_detail_acatar_no);
                            }
                        });
            }
            catch(Exception e)
            {
                e.printStackTrace();
                showAvatarText(avatarView, avatarTextView, name);
                setAvatarBackground(avatarTextView, member);
            }
        }
        else  // 联系人头像处理
        {
            showAvatarText(avatarView, avatarTextView, name);
            setAvatarBackground(avatarTextView, member);
        }

        // The microphone icon appears only for muted members.
        if(member.isCanSpeak())
        {
            microView.setVisibility(View.GONE);
        }
        else
        {
            microView.setVisibility(View.VISIBLE);
        }
        // The member is put in the view tag so the shared operateClickListener knows which row was
        // tapped.
        microView.setTag(member);
        microView.setOnClickListener(operateClickListener);
    }

    /*-------------------------- private classes -----------------------*/

    private class MemberOperateListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            ConferenceMember clickMember = (ConferenceMember)v.getTag();
            // A moderator can toggle any member's microphone. Other users can toggle only their
            // own, and taps on other rows do nothing.
            if(isSelfModerator)
            {
                toggleMute(clickMember.getId());
            }
            else
            {
                if(userId == clickMember.getContactId())  // 点击麦克风的是我自己
                {
                    toggleMute(clickMember.getId());
                }
            }
        }
    }

    private class MemberItemClickListener implements RecyclerAdapter.OnItemClickListener
    {
        @Override
        public void onItemClick(View itemView, int itemPosition)
        {
            // selectedMemberId is updated even when a non-moderator taps another member and no
            // menu opens.
            final ConferenceMember clickMember = onlineMembers.get(itemPosition);
            selectedMemberId = clickMember.getId();
            if(isSelfModerator)   // 我自己是主持人
            {
                if(userId == clickMember.getContactId())  // 点击的是我自己
                {
                    if(clickMember.isCanSpeak())
                    {
                        menuItems = new ArrayList<String>(Arrays.asList(selfSpeakingMenu));
                    }
                    else
                    {
                        menuItems = new ArrayList<String>(Arrays.asList(selfMutedMenu));
                    }
                }
                else   // 点击的是其他人
                {
                    // Only contacts of the first contact type get the make-moderator entry.
                    if(AppConfig.CONTACT_TYPES[0].equals(clickMember.getContactType()))  // 第一种联系人类型，可设为主持人
                    {
                        if(clickMember.isCanSpeak())
                        {
                            menuItems = new ArrayList<String>(Arrays.asList(moderatorSpeakingMenu));
                        }
                        else
                        {
                            menuItems = new ArrayList<String>(Arrays.asList(moderatorMutedMenu));
                        }
                    }
                    else                   // 其他联系人类型
                    {
                        if(clickMember.isCanSpeak())
                        {
                            menuItems = new ArrayList<String>(Arrays.asList(memberSpeakingMenu));
                        }
                        else
                        {
                            menuItems = new ArrayList<String>(Arrays.asList(memberMutedMenu));
                        }
                    }
                }
            }
            else   // 我自己是普通成员
            {
                if(userId != clickMember.getContactId())
                {
                    return;
                }
                else
                {
                    if(clickMember.isCanSpeak())
                    {
                        menuItems = new ArrayList<String>(Arrays.asList(selfSpeakingNonModMenu));
                    }
                    else
                    {
                        menuItems = new ArrayList<String>(Arrays.asList(selfMutedNonModMenu));
                    }
                }
            }

            // 显示操作菜单
            new ActionPopup(AppContextHolder.getContext(), itemView, menuItems, new OperateMenuListener());
        }
    }

    private class OperateMenuListener implements ActionSheetListener
    {
        @Override
        public void onItemSelected(String label, int position) throws ParseException
        {
            // Matching is done on the label text, not the position, so the same entry works in
            // every menu layout.
            if(menuLabels[0].equals(label) || menuLabels[1].equals(label))  // 静音或恢复通话
            {
                toggleMute(selectedMemberId);
            }
            else if(menuLabels[2].equals(label))  // 设置主持人
            {
                setModerator(selectedMemberId);
            }
            else if(menuLabels[3].equals(label))  // 移出
            {
                kickMember(selectedMemberId);
            }
            else if(menuLabels[4].equals(label))  // 退出
            {
                quitConference(selectedMemberId);
            }
            // 其他label均是取消操作,不做处理
        }

        /**
         * Cancel needs no action, since no request has been sent.
         */
        @Override
        public void onCancel(String label) throws ParseException
        {

        }
    }

    /*-------------------------------- inner interfaces ---------------------------------*/

    /**
     * 点击未入会人员按钮时的回调
     */
    public static interface OutClickListener
    {
        void onOutClick(View confirmButton);
    }

    /**
     * Receives every list and moderator change this fragment makes, so an outer screen can mirror
     * them.
     */
    public static interface ConferenceCallback
    {
        /**
         * handleMessage passes the conference name from join and create messages here.
         */
        void setModeratorName(String moderatorName);

        /**
         * 设置主持人的name和是否是主持人两个状态
         */
        void updateModeratorState(String moderatorName, boolean isModerator);

        /**
         * 向外提供更新在会人员，和未入会人员列表
         *
         * @param onlineMembers  在会人员
         * @param offlineMembers 未入会员
         */
        void updateMemberLists(ArrayList<ConferenceMember> onlineMembers, ArrayList<ConferenceMember> offlineMembers);

        /**
         * 显示会议信息
         */
        void showConferenceInfo(ConferenceInfo conferenceInfo);
    }
}
