/*
 * Shows conference members who are not currently in the call and keeps that list and a list of
 * joined members in step as conference events arrive. Both lists come from the fragment arguments.
 * The adapter is built over outMembers, so the code changes that list in place and then sends a
 * matching notify call. Join, hang-up and no-answer messages move or re-mark members. Redial
 * results rebuild both lists, and kick results remove one member. Tapping a row opens a popup
 * whose choices send redial or kick requests through BusinessDispatcher. The results come back as
 * events, and the two listeners hear about joins, hang-ups and the list becoming empty.
 */
package com.gartemex.jingle.module.fragments.conf;

import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.config.AppConfig;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConstants;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.base.recycler.RecyclerAdapter;
import com.gartemex.jingle.common.base.recycler.RecyclerItemBinder;
import com.gartemex.jingle.common.base.recycler.RecyclerViewHolder;
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.common.ui.views.popup.ActionPopup;
import com.gartemex.jingle.common.ui.views.popup.ActionSheetListener;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.bean.ConferenceMessage;
import com.gartemex.jingle.module.entity.event.ConferenceEvent;
import com.gartemex.jingle.module.entity.response.ConferenceInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConferenceOutMemberFragment extends BaseFragment implements RecyclerItemBinder<ConferenceMember> {

    @Bind(R.id.rv_conference_member_out_list)
    RecyclerView rv_conference_member_out_list;

    /**
     * Holds members currently in the call. This fragment never displays it, but moves members into
     * and out of it.
     */
    private ArrayList<ConferenceMember> joinedMembers;
    private ArrayList<ConferenceMember> outMembers;
    /**
     * Wraps the outMembers list. Every change to that list must be followed by a notify call on
     * this adapter.
     */
    private RecyclerAdapter<ConferenceMember> adapter;

    private MemberChangeListener memberChangeListener;
    private ListEmptyListener listEmptyListener;

    /**
     * Sent as the first parameter of every redial and kick request.
     */
    private String consumerId;

    /**
     * The labels are matched by text in onItemSelected: entry 0 means redial, entry 1 means
     * remove, and "cancel" matches neither.
     */
    private static final String[] ACTIONS_ALL = new String[] { "重拨", "移出", "取消"};
    private static final String[] ACTIONS_SELF = new String[] { "重拨", "取消"};
    private static final String[] ACTIONS_KICK = new String[] {"移出", "取消"};
    /**
     * Filled from ACTIONS_SELF, ACTIONS_ALL or ACTIONS_KICK on tap. Menu items are matched by label
     * text, so ACTIONS_SELF and ACTIONS_KICK labels must equal the ACTIONS_ALL entries they share.
     */
    private ArrayList<String> selectedActions;
    /**
     * The row index of the last tap. It is checked against the list size again when a choice
     * arrives, because events may shrink the list while the popup is open.
     */
    private int selectedPosition;

    @Override
    protected void initTitle() {
        initHeader();
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = ViewUtils.inflate(R.layout.fragment_conference_member_out);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        loadArguments();
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppContext.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_conference_member_out_list.setLayoutManager(layoutManager);
        // The adapter renders rows through this fragment's onBind and keeps a reference to
        // outMembers rather than a copy of it.
        adapter = new RecyclerAdapter<ConferenceMember>(AppContext.getContext(), R.layout.listitem_conference_out_member, this, outMembers);
        rv_conference_member_out_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new MemberItemClickListener());
    }

    protected void initHeader() {
        img_vi_public_conference = (ImageView) getActivity().findViewById(R.id.img_vi_public_conference);
        setSuspension(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume after the first re-reads the arguments and redraws the whole list.
        if (!isFirstInit) {
            loadArguments();
            adapter.notifyDataSetChanged();
        } else {
            isFirstInit = false;
        }
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable ser = bundle.getSerializable("fragment_params");
            // Only an ArrayList value replaces the current list, through an unchecked cast. Any
            // other value keeps the previous reference, which is null on the first call.
            if (ser != null && ser instanceof ArrayList) {
                joinedMembers = (ArrayList<ConferenceMember>) ser;
            }
            Serializable sersec = bundle.getSerializable("fragment_params_sec");
            if (sersec != null && sersec instanceof ArrayList) {
                outMembers = (ArrayList<ConferenceMember>) sersec;
            }
            consumerId = bundle.getString("fragment_params_consumer");
        }
    }

    /**
     * Hides the image and shows the name as text instead. A phone-like name shows its first three
     * characters. For other names, "Alexander" becomes "Al" and "Li" stays "Li".
     */
    private void showAvatarText(ImageView avatar, TextView avatarText, String name) {
        avatar.setVisibility(View.GONE);
        avatarText.setVisibility(View.VISIBLE);
        if (StringUtils.isPhoneNumber(name)) {
            avatarText.setText(name.substring(0, 3));
        } else {
            if (name.length() > 2) {
                avatarText.setText(name.substring(0, 2));
            } else {
                avatarText.setText(name);
            }
        }
    }

    /**
     * Picks a colored circle by matching the contact type against the first three CONTACT_TYPES.
     * Other types keep whatever background the recycled row already had.
     */
    private void setAvatarBackground(TextView avatarText, ConferenceMember member) {
        if (AppConfig.CONTACT_TYPES[0].equals(member.getContactType())) {
            avatarText.setBackgroundResource(R.drawable.shape_invitation_avatar);
        } else if (AppConfig.CONTACT_TYPES[1].equals(member.getContactType())) {
            avatarText.setBackgroundResource(R.drawable.shape_invitation_avatar_yellow);
        } else if (AppConfig.CONTACT_TYPES[2].equals(member.getContactType())) {
            avatarText.setBackgroundResource(R.drawable.shape_invitation_avatar_green);
        }
    }

    /**
     * Only the first call number in the message is used. The scan runs backwards, and break stops
     * after the first match, so at most one member moves.
     */
    private void addJoinedMember(String[] members, int memberId) {
        if (members == null || members.length <= 0) {
            return;
        }
        for (int i = outMembers.size() - 1; i >= 0; i--) {
            ConferenceMember member = outMembers.get(i);
            if (members[0].equals(member.getCallNo())) {
                // The moved member takes status 1 and the id from the event, so later hang-up
                // events can find it by that id.
                member.setStatus(AppConstants.MEMBER_STATUSES[1]);
                member.setId(memberId);
                joinedMembers.add(member);
                outMembers.remove(i);
                // Removing the row with notifyItemRemoved animates only that row. Both listeners
                // must be set before a join event arrives.
                adapter.notifyItemRemoved(i);
                memberChangeListener.onMemberJoined(member);
                if (outMembers.size() == 0) {
                    listEmptyListener.onListEmpty();
                }
                break;
            }
        }
    }

    /**
     * First looks for the id among joined members. A hit gets status 2, is moved to the end of the
     * out list and is announced, and the method returns there.
     */
    private void memberHungUp(int memberId) {
        for (int k = joinedMembers.size() - 1; k >= 0; k--) {
            ConferenceMember member = joinedMembers.get(k);
            if (memberId == member.getId()) {
                member.setStatus(AppConstants.MEMBER_STATUSES[2]);
                outMembers.add(member);
                joinedMembers.remove(k);
                // The member was appended, so its row position is the new last index.
                adapter.notifyItemInserted(outMembers.size() - 1);
                memberChangeListener.onMemberHungUp(member);
                return;
            }
        }

        // With no joined match, every out member with that id is re-marked as hung up in place. No
        // member moves, and no listener is called.
        for (int k = 0; k < outMembers.size(); k++) {
            ConferenceMember member = outMembers.get(k);
            if (memberId == member.getId()) {
                member.setStatus(AppConstants.MEMBER_STATUSES[2]);
                adapter.notifyItemChanged(k);
            }
        }
    }

    private void markNoAnswer(String[] callnos) {
        if (callnos == null || callnos.length <= 0) {
            return;
        }
        // Wraps the array as a list so contains can test each out member's call number against all
        // numbers in the message.
        List<String> numbers = Arrays.asList(callnos);
        for (int k = 0; k < outMembers.size(); k++) {
            ConferenceMember member = outMembers.get(k);
            if (numbers.contains(member.getCallNo())) {
                member.setStatus(AppConstants.MEMBER_STATUSES[3]);
                adapter.notifyItemChanged(k);
            }
        }
    }

    /**
     * Rebuilds both lists from the server's member list. Status 1 goes to joined, status 4 is
     * dropped, and every other status goes to out.
     */
    private void refreshMembers(ConferenceInfo info) {
        List<ConferenceMember> tempMembers = info.getMembers();
        // Clearing in place instead of assigning new lists keeps the adapter attached to the same
        // outMembers object.
        joinedMembers.clear();
        outMembers.clear();
        for (ConferenceMember member : tempMembers) {
            if (AppConstants.MEMBER_STATUSES[1].equals(member.getStatus())) {
                joinedMembers.add(member);
            } else if (!AppConstants.MEMBER_STATUSES[4].equals(member.getStatus())) {
                outMembers.add(member);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setMemberChangeListener(MemberChangeListener memberChangeListener) {
        this.memberChangeListener = memberChangeListener;
    }

    public void setListEmptyListener(ListEmptyListener listEmptyListener) {
        this.listEmptyListener = listEmptyListener;
    }

    /**
     * Strips one country prefix and keeps the first three and last two characters. For example,
     * "+8613800001234" becomes "13800001234" and then "138......34".
     */
    private String maskPhoneNumber(String phoneNumber) {
        // The "+86" branch removes every occurrence, while the others remove only the leading
        // match. A number starting "086" fails the "86" test and falls to the third branch.
        if (phoneNumber.contains("+86")) {
            phoneNumber = phoneNumber.replace("+86", "");
        } else if (phoneNumber.startsWith("86")) {
            phoneNumber = phoneNumber.replaceFirst("86", "");
        } else if (phoneNumber.startsWith("086")) {
            phoneNumber = phoneNumber.replaceFirst("086", "");
        }
        // After stripping, the number needs at least three characters, or the first substring
        // throws.
        return phoneNumber.substring(0, 3) + "......" + phoneNumber.substring(phoneNumber.length() - 2,
                phoneNumber.length());
    }

    /**
     * The wait dialog opens before dispatching. The result returns as a CONFERENCE_REDIAL event,
     * and refreshMembers rebuilds both lists from it.
     */
    private void redial(String number) {
        showWaitDialog();
        Object[] params = { consumerId, number };
        BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
        dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_REDIAL, params);
        dispatcher.execute();
    }

    /**
     * No wait dialog is shown here. The result returns as a CONFERENCE_KICK event carrying the
     * member id that removeMemberById deletes.
     */
    private void kickMember(int memberId) {
        BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
        Object[] params = { consumerId, memberId };
        dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_KICK, params);
        dispatcher.execute();
    }

    /**
     * Fills one out-member row. The divider shows on the last row only, the name is shortened, the
     * avatar is an image or a text badge, and the status sets a color, an icon and a label.
     */
    @Override
    public void onBind(RecyclerViewHolder holder, ConferenceMember data, int position) {

        View halving = holder.findView(R.id.view_conference_member_out_item_halving);
        final ImageView avatar = (ImageView) holder.findView(R.id.img_vi_conference_member_out_item_avatar);
        TextView avatarText = (TextView) holder.findView(R.id.tv_conference_member_out_item_avatar);
        TextView name = (TextView) holder.findView(R.id.tv_conference_member_out_item_name);
        TextView status = (TextView) holder.findView(R.id.tv_conference_member_out_item_status);

        // 设置分割线
        if (position == outMembers.size() - 1) {
            halving.setVisibility(View.VISIBLE);
        } else {
            halving.setVisibility(View.GONE);
        }

        // 设置名字
        String temp = data.getContactName();
        if (StringUtils.isEmpty(temp)) {
            // With no contact name, the call number stands in, and the phone check below may then
            // mask it.
            temp = data.getCallNo();
        }
        if (StringUtils.isPhoneNumber(temp)) {
            temp = maskPhoneNumber(temp);
        } else if (temp.length() > 6) {
            int k = 5;
            temp = temp.substring(0, k) + "...";
        }
        if (data.isModerator()) {
            name.setText(temp + "(主持人)");
        } else {
            name.setText(temp);
        }

        // 设置头像
        if (StringUtils.isNotEmpty(data.getAvatarUrl())) {
            try {
                avatar.setVisibility(View.VISIBLE);
                avatarText.setVisibility(View.GONE);
                // Loads the image circle-cropped into the avatar view. A failed load puts the
                // placeholder icon there instead of falling back to the text badge.
                Glide.with(AppContext.getContext()).load(data.getAvatarUrl())
                        .transform(new CircleCropTransformation(AppContext.getContext())).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        avatar.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        avatar.setImageResource(R.mipmap.ic_connect_call_detail_acatar_no);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Only an exception thrown while starting the load, not a failed download,
                // switches to the text badge, which uses the already shortened display name.
                showAvatarText(avatar, avatarText, temp);
                setAvatarBackground(avatarText, data);
            }
        } else {
            showAvatarText(avatar, avatarText, temp);
            setAvatarBackground(avatarText, data);
        }

        // 设置状态
        if (AppConstants.MEMBER_STATUSES[0].equals(data.getStatus())) {
            status.setText("呼叫中...");
            status.setTextColor(getResources().getColor(R.color.color_33bbff));
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_conference_member_out_status_calling);
            // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
            // to the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            status.setCompoundDrawables(drawable, null, null, null);
        } else if (AppConstants.MEMBER_STATUSES[6].equals(data.getStatus())) {
            status.setText("已发短信");
            status.setTextColor(getResources().getColor(R.color.color_33bbff));
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_conference_member_out_status_message);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            status.setCompoundDrawables(drawable, null, null, null);
        } else {
            // Every status other than 0 and 6 gets the red icon. Statuses without a label here
            // keep whatever text the recycled row showed before.
            status.setTextColor(getResources().getColor(R.color.color_f62323));
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_conference_member_out_status_busy);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            status.setCompoundDrawables(drawable, null, null, null);
            if (AppConstants.MEMBER_STATUSES[2].equals(data.getStatus())) {
                status.setText("已挂断");
            } else if (AppConstants.MEMBER_STATUSES[3].equals(data.getStatus())) {
                status.setText("未接听");
            } else if (AppConstants.MEMBER_STATUSES[5].equals(data.getStatus())) {
                status.setText("对方忙");
            }
        }
    }

    /**
     * break ends the for-each right after the removal, which avoids a
     * ConcurrentModificationException on the next iteration. Only the first member with that id is
     * removed.
     */
    private void removeMemberById(int memberId) {
        for (ConferenceMember conferenceMember : outMembers) {
            if(memberId == conferenceMember.getId()) {
                outMembers.remove(conferenceMember);
                break;
            }
        }
        // An emptied list goes to the empty listener without redrawing the adapter, so
        // listEmptyListener must be set.
        if (outMembers.size() == 0) {
            listEmptyListener.onListEmpty();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public interface MemberChangeListener {

        void onMemberJoined(ConferenceMember member);

        void onMemberHungUp(ConferenceMember member);
    }

    public interface ListEmptyListener {

        void onListEmpty();
    }

    @Override
    public void onEventMainThread(ConferenceEvent event) {
        // 判断结果Code
        if (event.getCode() != 0) {
            // Failed results are ignored, so a failed redial or kick leaves both lists unchanged.
            return;
        }
        // 取得业务模式
        Mode mode = event.getMode();
        // 处理结果
        if (Mode.CONFERENCE_MESSAGE.equals(mode)) {
            // A message event is expected to carry a message. Actions 0, 1 and 8 mean join,
            // hang-up and no-answer, and other actions are ignored.
            ConferenceMessage message = event.getMessage();
            if (Constants.CONFERENCE_MESSAGE_ACTION[0].equals(message.getAction())) {
                addJoinedMember(message.getCallNos(), message.getMemberId());
            } else if (Constants.CONFERENCE_MESSAGE_ACTION[1].equals(message.getAction())) {
                memberHungUp(message.getMemberId());
            } else if(Constants.CONFERENCE_MESSAGE_ACTION[8].equals(message.getAction())) {
                markNoAnswer(message.getCallNos());
            }
        } else if (Mode.CONFERENCE_REDIALS.equals(mode)) {
            // Batch redial and single redial results are handled alike, by rebuilding both lists
            // from the returned conference info.
            refreshMembers(event.getConferenceInfo());
        } else if (Mode.CONFERENCE_REDIAL.equals(mode)) {
            refreshMembers(event.getConferenceInfo());
        } else if (Mode.CONFERENCE_KICK.equals(mode)) {
            removeMemberById(event.getMemberId());
        }
    }

    private class MemberItemClickListener implements RecyclerAdapter.OnItemClickListener {

        @Override
        public void onItemClick(View view, int postion) {
           selectedPosition = postion;
            final ConferenceMember conferenceMember = outMembers.get(postion);
            // A member in neither status 0 nor status 1 can be redialed. The member can also be
            // removed unless their number matches the stored "user_phone" preference, which
            // defaults to "". A member in status 0 can only be removed.
            if (!AppConstants.MEMBER_STATUSES[0].equals(conferenceMember.getStatus()) && !AppConstants.MEMBER_STATUSES[1].equals(conferenceMember.getStatus())) {
                if (conferenceMember.getCallNo().equals(PreferenceUtils.getString("user_phone", ""))) {
                    selectedActions = new ArrayList<>(Arrays.asList(ACTIONS_SELF));
                } else {
                    selectedActions = new ArrayList<>(Arrays.asList(ACTIONS_ALL));
                }
            } else if (AppConstants.MEMBER_STATUSES[0].equals(conferenceMember.getStatus())) {
                selectedActions = new ArrayList<>(Arrays.asList(ACTIONS_KICK));
            }
            ActionPopup actions = new ActionPopup(AppContext.getContext(), view, selectedActions, new MenuActionListener());
        }
    }

    private class MenuActionListener implements ActionSheetListener {

        @Override
        public void onCancel(String s) throws ParseException {

        }

        @Override
        public void onItemSelected(String s, int position) throws ParseException {
            // The stored position is checked again here because events may have removed rows after
            // the tap.
            if (selectedPosition < 0 || selectedPosition > outMembers.size() - 1) {
                return;
            }
            // Each choice is compared with an ACTIONS_ALL label, so "cancel" and any other text do
            // nothing.
            if(ACTIONS_ALL[0].equals(s)) {
                //重拨
                redial(outMembers.get(selectedPosition).getCallNo());
            } else if(ACTIONS_ALL[1].equals(s)) {
                //移出
                kickMember(outMembers.get(selectedPosition).getId());
            }


        }
    }

}
