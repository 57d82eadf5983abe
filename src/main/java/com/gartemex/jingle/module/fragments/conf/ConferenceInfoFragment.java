/*
 * Shows a conference's elapsed call time, dial-in number, password and event list, and keeps them
 * current. initData and onResume send a CONFERENCE_INFO request through BusinessDispatcher with
 * the "fragment_params" argument. The reply is handled in onEventMainThread, which stores the
 * info, fills the header, rebuilds the shared message list in JingleIntentService and starts a
 * one-second timer. The timer posts the current time to TimeHandler, which redraws the elapsed
 * time, and onStop cancels it. Later CONFERENCE_MESSAGE events refresh the list or, when the
 * conference ends or the local user leaves, call the listener from setCallback, which must be set
 * before such events arrive.
 */
package com.gartemex.jingle.module.fragments.conf;

import com.gartemex.jingle.constants.Constants;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConstants;
import com.gartemex.jingle.common.utils.AppContextHolder;
import com.gartemex.jingle.common.utils.DateUtils;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.utils.PreferenceUtil;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.base.recycler.RecyclerAdapter;
import com.gartemex.jingle.common.base.recycler.RecyclerItemBinder;
import com.gartemex.jingle.common.base.recycler.RecyclerViewHolder;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.entity.bean.ConferenceMessage;
import com.gartemex.jingle.module.entity.bean.PhoneContacts;
import com.gartemex.jingle.module.entity.event.ConferenceEvent;
import com.gartemex.jingle.module.entity.response.ConferenceInfo;
import com.gartemex.jingle.module.entity.response.ConferenceStatus;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.receiver.JingleIntentService;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

public class ConferenceInfoFragment extends BaseFragment implements RecyclerItemBinder<ConferenceMessage>{

    @Bind(R.id.tv_conference_info_time)
    TextView tv_conference_info_time;

    @Bind(R.id.tv_conference_info_phone_value)
    TextView tv_conference_info_phone_value;

    @Bind(R.id.tv_conference_info_password_value)
    TextView tv_conference_info_password_value;

    @Bind(R.id.rv_conference_info_list)
    RecyclerView rv_conference_info_list;

    /**
     * Timer delay and period in milliseconds: the first tick comes one second after start, then
     * one every second.
     */
    private int REFRESH_PERIOD = 1000;
    private String fragmentParams;
    /**
     * Start time of the call from the last conference info; 0 hides the elapsed-time view.
     */
    private long callTime;
    private TimerTask refreshTask;
    private Timer refreshTimer;
    /**
     * Set by the last successful info event; startTimer creates no Timer while it is null.
     */
    private ConferenceInfo conferenceInfo;
    private RecyclerAdapter<ConferenceMessage> messageAdapter;
    private ConferenceActionListener callback;

    @Override
    protected void initTitle() {
        bindPublicConferenceIcon();
        this.setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = LayoutUtils.inflate(R.layout.fragment_conference_info);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Arguments are read first because requestConferenceInfo sends fragmentParams.
        readArguments();
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppContextHolder.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_conference_info_list.setLayoutManager(layoutManager);
        // The adapter reads the static list held by JingleIntentService, so rebuilding that list
        // in onEventMainThread changes what is shown without a new adapter.
        messageAdapter = new RecyclerAdapter<>(AppContextHolder.getContext(), R.layout.
                listitem_conference_info, this, JingleIntentService.conferenceMessages);
        rv_conference_info_list.setAdapter(messageAdapter);
        this.requestConferenceInfo();
    }

    protected void bindPublicConferenceIcon() {
        // The icon is looked up in the host activity's layout rather than this fragment's, so the
        // fragment must be attached when this runs.
        img_vi_public_conference = (ImageView) this.getActivity().findViewById(R.id.img_vi_public_conference);
        this.setSuspension(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isFirstInit suppresses exactly one resume refresh and is then reset.
        if (!isFirstInit) {
            readArguments();
            requestConferenceInfo();
        } else {
            isFirstInit = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // This pairs with onResume, whose new request leads back to startTimer once the info event
        // arrives.
        stopTimer();
    }

    private void readArguments() {
        Bundle args = this.getArguments();
        if (args != null) {
            fragmentParams = args.getString("fragment_params");
        }
    }

    private void startTimer() {
        // The task is rebuilt after stopTimer because a cancelled TimerTask cannot be scheduled
        // again.
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = System.currentTimeMillis();
                    timeHandler.sendMessage(msg);
                }
            };
        }
        // Together these checks keep repeated info events from starting a second Timer, and keep
        // ticks off until conference info is known.
        if (conferenceInfo != null && refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(refreshTask, REFRESH_PERIOD, REFRESH_PERIOD);
        }
    }

    private void stopTimer() {
        // Both references are nulled so the next startTimer makes a fresh task and Timer, since a
        // cancelled java.util.Timer rejects new schedules.
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private void requestConferenceInfo() {
        BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
        // No result comes back from this call; the fragment acts on the answer when a
        // ConferenceEvent with mode CONFERENCE_INFO reaches onEventMainThread.
        dispatcher.dispatch(
                Mode.CONFERENCE,
                Mode.CONFERENCE_INFO,
                new Object[]{fragmentParams}
        );
        dispatcher.execute();
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * fragment; the timer's background thread only posts messages to it.
     */
    private Handler timeHandler = new TimeHandler(this);

    private class TimeHandler extends Handler {

        /**
         * Held weakly so a queued tick does not keep a discarded fragment alive; ticks are dropped
         * once it is collected.
         */
        private final WeakReference<ConferenceInfoFragment>
                fragmentRef;

        public TimeHandler(ConferenceInfoFragment fragment) {
            fragmentRef = new WeakReference<ConferenceInfoFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ConferenceInfoFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 1:
                        try {
                            // Elapsed time is the tick time minus callTime plus
                            // JingleApplication's time delta: for a tick at 1,060,000, callTime
                            // 1,000,000 and delta 0, formatDuration gets 60,000 ms with ":" as
                            // separator.
                            if(0 != callTime) {
                                tv_conference_info_time.setVisibility(View.VISIBLE);
                                String timeLength = DateUtils
                                        .formatDuration((long) msg.obj - callTime + JingleApplication.getTimeDelta(), ":");
                                tv_conference_info_time.setText(timeLength);
                            } else {
                                tv_conference_info_time.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // A failure is only logged and this tick is skipped; the next tick
                            // tries again.
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }


    private void showConferenceInfo(ConferenceInfo conferenceInfo) {
        // Because callTime is replaced here, the next timer tick measures from the new start time.
        callTime = conferenceInfo.getCallTime();
        String ivrCallNo = conferenceInfo.getIvrNo();
        if (StringUtils.isEmpty(ivrCallNo)) {
            // Empty values show "--" rather than a blank field.
            ivrCallNo = "--";
        }
        String ivrPassword = conferenceInfo.getConferencePwd();
        if (StringUtils.isEmpty(ivrPassword)) {
            ivrPassword = "--";
        }
        tv_conference_info_phone_value.setText(ivrCallNo);
        tv_conference_info_password_value.setText(ivrPassword);
    }

    private void handleParticipantLeft(ConferenceMessage message) {
        String[] callNos = message.getCallNos();
        if ((callNos != null) &&
                (callNos.length > 0)) {
            // If the event's first number equals the stored "user_phone" preference, the local
            // user has left, so the screen exits instead of updating the list.
            String userPhone = PreferenceUtil.getString("user_phone", "");
            if (userPhone.equals(callNos[0])) { // 自己离开会议
                callback.onConferenceExit();
                return;
            }
        }
        // Otherwise the adapter is told one item appeared at the top, matching the newest-first
        // order of the list.
        this.messageAdapter.notifyItemInserted(0);
    }

    public void setCallback(ConferenceActionListener callback) {
        this.callback = callback;
    }

    @Override
    public void onBind(RecyclerViewHolder holder, ConferenceMessage message, int position) {
        TextView tv_conference_info_item_time = (TextView) holder.findView(R.id.tv_conference_info_item_time);
        TextView tv_conference_info_item_name = (TextView) holder.findView(R.id.tv_conference_info_item_name);
        TextView tv_conference_info_item_info = (TextView) holder.findView(R.id.tv_conference_info_item_info);
        tv_conference_info_item_time.setText(DateUtils.formatTime(message.getEventTime()));
        // The name comes from the message's contact name, else from a local contact found by the
        // first call number, else from that number masked. Names over six characters are cut to
        // five plus "...", so "Alexander" shows as "Alexa...". With no call number the name stays
        // empty.
        String name = "";
        if (StringUtils.isEmpty(message.getContactName())) {
            if ((message.getCallNos() != null) &&
                    (message.getCallNos().length > 0)) {
                name = message.getCallNos()[0];
                PhoneContacts contacts = DBBusiness.getInstance().getPhoneContactsByPhone(name);
                if (null == contacts) {
                    if (!StringUtils.isEmpty(name)) {
                        name = maskPhoneNumber(name);
                    }
                } else {
                    name = contacts.getName();
                    if (name.length() > 6) {
                        name = name.substring(0, 5) + "...";
                    }
                }
            }
        } else {
            name = message.getContactName();
            if (name.length() > 6) {
                name = name.substring(0, 5) + "...";
            }
        }
        tv_conference_info_item_name.setText(name);
        String info = "";
        // Without explicit info text, actions at indices 0, 1 and 6 of CONFERENCE_MESSAGE_ACTION
        // get fixed Chinese labels for joining, hanging up and leaving; any other action leaves
        // the info blank.
        if (StringUtils.isEmpty(message.getInfo())) {
            if (Constants.CONFERENCE_MESSAGE_ACTION[0].equals(message.getAction())) {
                info = "进入会议";
            } else if (Constants.CONFERENCE_MESSAGE_ACTION[1].equals(message.getAction())) {
                info = "挂断了电话";
            } else if (Constants.CONFERENCE_MESSAGE_ACTION[6].equals(message.getAction())) {
                info = "退出了会议";
            }
        } else {
            info = message.getInfo();
        }
        tv_conference_info_item_info.setText(info);
    }

    private String maskPhoneNumber(String phoneNumber) {
        // At most one country-code form is removed: every "+86", else a leading "86", else a
        // leading "086".
        if (phoneNumber.contains("+86")) {
            phoneNumber = phoneNumber.replace("+86","");
        } else if (phoneNumber.startsWith("86")){
            phoneNumber = phoneNumber.replaceFirst("86","");
        } else if (phoneNumber.startsWith("086")){
            phoneNumber = phoneNumber.replaceFirst("086", "");
        }
        if (phoneNumber.length() < 3) {
            return phoneNumber;
        }
        // Keeps the first three and last two characters, so "+8613812345678" becomes "13812345678"
        // and then "138......78"; with three or four characters the two parts overlap.
        return phoneNumber.substring(0,3) + "......"  + phoneNumber.substring(phoneNumber.length()-2,phoneNumber.length());
    }

    @Override
    public void onEventMainThread(ConferenceEvent event) {
        // Only events with code 0 are handled; any other code is ignored.
        if (0 == event.getCode()) {
            if (Mode.CONFERENCE_INFO.equals(event.getMode())) {
                conferenceInfo = event.getConferenceInfo();
                this.startTimer();

                this.showConferenceInfo(event.getConferenceInfo());

                // The shared list is cleared and refilled from the status entries, each becoming a
                // message with a one-element call number array. No action is set on them, so
                // onBind shows only their info text.
                JingleIntentService.conferenceMessages.clear();
                for (ConferenceStatus cs : event.getConferenceInfo().getStatus()) {
                    ConferenceMessage msg = new ConferenceMessage();
                    msg.setEventTime(cs.getTime());
                    msg.setInfo(cs.getInfo());
                    msg.setCallNos(new String[]{cs.getCallNo()});
                    msg.setContactName(cs.getContactName());
                    JingleIntentService.conferenceMessages.add(msg);
                }

                // The comparator compares rhs to lhs, so the newest comes first: event times 100
                // and 200 sort as 200, 100.
                Collections.sort(JingleIntentService.conferenceMessages, new Comparator<ConferenceMessage>() {
                    @Override
                    public int compare(ConferenceMessage lhs, ConferenceMessage rhs) {
                        return compareByEventTime(lhs, rhs);
                    }

                    public int compareByEventTime(ConferenceMessage msg0, ConferenceMessage msg1) {
                        Long lms0 = msg0.getEventTime();
                        Long lms1 = msg1.getEventTime();
                        return Long.valueOf(lms1).compareTo(lms0);
                    }
                });

                // The whole list was replaced, so a full refresh is needed rather than an item
                // notification.
                this.messageAdapter.notifyDataSetChanged();
            } else if (Mode.CONFERENCE_MESSAGE.equals(event.getMode())) {
                ConferenceMessage msg = event.getMessage();
                // Only actions 0, 1, 3 and 6 are handled here; any other action changes nothing.
                if (Constants.CONFERENCE_MESSAGE_ACTION[0].equals(msg.getAction())
                        || Constants.CONFERENCE_MESSAGE_ACTION[1].equals(msg.getAction())) {
                    // 进入会议、挂断会议时，刷新界面
                    this.messageAdapter.notifyItemInserted(0);
                } else if (Constants.CONFERENCE_MESSAGE_ACTION[3].equals(msg.getAction())) {
                    // 结束会议
                    callback.onConferenceExit();
                } else if (Constants.CONFERENCE_MESSAGE_ACTION[6].equals(msg.getAction())) {
                    // 退出会议,处理离开会议的人员信息
                    handleParticipantLeft(msg);
                }
            }
        }
    }

}
