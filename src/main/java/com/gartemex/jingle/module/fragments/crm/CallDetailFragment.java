/*
 * Shows the call history for one contact: a header with the contact's identity and a list of
 * calls, each with a playable recording. initTitleBar reads the CallBean and the page to return to
 * from the arguments. When the call has contacts, it requests the detail from the connect-call
 * service and creates the audio player and its callback. The answer arrives as a CallEvent on the
 * main thread; it replaces the list, makes its first entry the current call and fills the header
 * and adapter. Tapping a row's button plays, pauses or resumes that recording, and
 * PlaybackListener updates each row's icon and progress, which onBind draws.
 */
package com.gartemex.jingle.module.fragments.crm;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.AudioPlayer;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.PinyinUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.ConnectCall;
import com.gartemex.jingle.module.business.imp.ConnectCallBusiness;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.cache.LocalDataStore;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.realm.DownloadInfo;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.crm.addressbook.StaffDetailFragment;
import com.gartemex.jingle.module.fragments.crm.contact.ContactDetailFragment;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallDetailFragment extends JingleBaseFragment implements View.OnClickListener, ListItemBinder<CallBean> {

    @Bind(R.id.tv_connect_call_detail_basic_avatar)
    TextView tv_connect_call_detail_basic_avatar;
    @Bind(R.id.img_vi_connect_call_detail_basic_avatar)
    ImageView img_vi_connect_call_detail_basic_avatar;
    @Bind(R.id.rl_connect_call_detail_basic_linked)
    RelativeLayout rl_connect_call_detail_basic_linked;
    @Bind(R.id.tv_connect_call_detail_basic_name)
    TextView tv_connect_call_detail_basic_name;
    @Bind(R.id.tv_connect_call_detail_basic_customer)
    TextView tv_connect_call_detail_basic_customer;
    @Bind(R.id.rl_connect_call_detail_basic_unlinked)
    RelativeLayout rl_connect_call_detail_basic_unlinked;
    @Bind(R.id.tv_connect_call_detail_basic_phone)
    TextView tv_connect_call_detail_basic_phone;
    @Bind(R.id.lv_connect_call_detail)
    ListView lv_connect_call_detail;

    /**
     * Rows shown by the list. Replaced by the server answer and mutated in place by
     * PlaybackListener for icons and progress.
     */
    private ArrayList<CallBean> callBeans = new ArrayList<CallBean>();
    /**
     * First taken from the arguments, then replaced by the first row of the server answer.
     */
    private CallBean currentCall;
    /**
     * Page that closeFragment returns to after its delay; when it is null, closing only drops the
     * cache entry.
     */
    private Class callerClass;
    private Bundle arguments;

    private BaseListAdapter<CallBean> adapter;
    /**
     * Index into callBeans of the row whose recording is loaded; -1 until the first play.
     */
    private int selectedIndex = -1;
    private AudioPlayer recordPlayer;
    private String recordFileName;
    /**
     * Reused: first it points at the records folder so that folder can be created, then at the
     * file for the selected recording.
     */
    private File recordFile;
    private PlaybackListener playbackListener;
    /**
     * Loading animation handed over by the player in onLoading and started in onBind on rows that
     * show the loading icon.
     */
    private Animation playAnimation;

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = ViewUtils.inflate(R.layout.fragment_connect_call_detail);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_connect_call_detail);
        // The left icon's clicks are sent to this fragment's onClick.
        commonTitle.showCenterTextWithLeftIcon(R.string.connect_call_detail_title, R.drawable.selector_pub_title_back, this);
    }

    @Override
    public void initListeners() {
        // recordPlayer and playbackListener are created in initTitleBar. Both stay null
        // when the call had no contacts.
        if (recordPlayer != null) {
            recordPlayer.setCallback(playbackListener);
        }
        tv_connect_call_detail_basic_avatar.setOnClickListener(this);
        img_vi_connect_call_detail_basic_avatar.setOnClickListener(this);

        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                closeFragment();
            }
        });
    }

    @Override
    public void initTitleBar() {
        arguments = this.getArguments();
        if (arguments != null) {
            currentCall = (CallBean) arguments.getSerializable("fragment_params");
            callerClass = (Class) arguments.getSerializable("fragment_params_class");
        }
        // A call without contacts has no number to query, so the page closes and no player is
        // created.
        if (currentCall.getContacts() != null && currentCall.getContacts().size() != 0) {
            requestCallDetail();
            recordPlayer = AudioPlayer.getInstance();
            playbackListener = new PlaybackListener();
        } else {
            closeFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is inherited state; when it is set, the listener setup is skipped once and the
        // flag cleared, otherwise listeners are attached again.
        if (!resumed) {
            initListeners();
        } else {
            resumed = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player only exists when the call had contacts, so it is checked before stopping
        // playback.
        if (recordPlayer != null) {
            recordPlayer.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:
                closeFragment();
                break;
            case R.id.tv_connect_call_detail_basic_avatar:
            case R.id.img_vi_connect_call_detail_basic_avatar:
                // Only a call with a contact id opens a detail page. CONTACT_TYPES[0] opens the
                // staff page with a ProfileInfo and CONTACT_TYPES[1] opens the contact page with a
                // ContactBean; both carry only the id, plus this class as the page to return to.
                // Other types do nothing.
                if (!StringUtils.isEmpty(currentCall.getContactId())) {
                    if (AppConfig.CONTACT_TYPES[0].equals(currentCall.getContactType())) {
                        Bundle b = new Bundle();
                        ProfileInfo info = new ProfileInfo();
                        info.setId(currentCall.getContactId());
                        b.putSerializable("fragment_params", info);
                        b.putSerializable("fragment_params_class", getClass());
                        switchFragment(StaffDetailFragment.class, b, 1);
                    } else if (AppConfig.CONTACT_TYPES[1].equals(currentCall.getContactType())) {
                        Bundle b = new Bundle();
                        ContactBean info = new ContactBean();
                        info.setId(currentCall.getContactId());
                        b.putSerializable("fragment_params", info);
                        b.putSerializable("fragment_params_class", getClass());
                        switchFragment(ContactDetailFragment.class, b, 1);
                    }
                }
                break;
            case R.id.img_vi_item_connect_call_detail_operate:
                // The row position was stored on the button under this tag in onBind.
                int position = (int) v.getTag(R.integer.connect_call_detail_click_tag);
                playRecord(position);
                break;
            default:
                break;
        }
    }

    private void showBasicInfo() {
        if (currentCall == null) {
            closeFragment();
        } else {
            String contactName = currentCall.getContactName();
            String avatar = "";
            String customer = "";
            String phone = "";
            if (!StringUtils.isEmpty(contactName)) {
                // The header letter is the first character of the normalized name; with an empty
                // name it stays empty.
                avatar = PinyinUtils.normalize(contactName).substring(0, 1);
            }

            // Customers get the linked header with the letter avatar. Staff get the linked header
            // with the image avatar. Any other type gets the unlinked header with a phone line.
            if (AppConfig.CONTACT_TYPES[1].equals(currentCall.getContactType())) {
                // 客户
                rl_connect_call_detail_basic_linked.setVisibility(View.VISIBLE);
                rl_connect_call_detail_basic_unlinked.setVisibility(View.GONE);

                tv_connect_call_detail_basic_avatar.setVisibility(View.VISIBLE);
                img_vi_connect_call_detail_basic_avatar.setVisibility(View.GONE);

                customer = currentCall.getCustomerName();
            } else if (AppConfig.CONTACT_TYPES[0].equals(currentCall.getContactType())) {
                // 员工
                if (!StringUtils.isEmpty(currentCall.getAvatarUrl())) {
                    CircleCropTransformation circleCrop = new CircleCropTransformation(AppContext.getContext());
                    Glide.with(this)
                            .load(currentCall.getAvatarUrl())
                            .transform(circleCrop).into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            img_vi_connect_call_detail_basic_avatar.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            img_vi_connect_call_detail_basic_avatar.setImageResource(R.mipmap.ic_connect_call_detail_acatar_no);
                        }
                    });
                }

                img_vi_connect_call_detail_basic_avatar.setVisibility(View.VISIBLE);
                rl_connect_call_detail_basic_linked.setVisibility(View.VISIBLE);
                rl_connect_call_detail_basic_unlinked.setVisibility(View.GONE);

                tv_connect_call_detail_basic_avatar.setVisibility(View.GONE);


                // Staff subtitle joins group and identity, e.g. Sales and Manager give Sales /
                // Manager.
                customer = currentCall.getGroup() + " / " + currentCall.getIdentity();
            } else {
                // 非客户
                phone = BusinessDatabase.getInstance().getContactNameByPhone(currentCall.getCallNo());
                if (StringUtils.isEmpty(phone)) {
                    phone = currentCall.getCallNo();
                }

                rl_connect_call_detail_basic_unlinked.setVisibility(View.VISIBLE);
                rl_connect_call_detail_basic_linked.setVisibility(View.GONE);

                tv_connect_call_detail_basic_avatar.setVisibility(View.GONE);
                img_vi_connect_call_detail_basic_avatar.setVisibility(View.VISIBLE);
            }

            tv_connect_call_detail_basic_avatar.setText(avatar);
            tv_connect_call_detail_basic_name.setText(contactName);
            tv_connect_call_detail_basic_customer.setText(customer);
            tv_connect_call_detail_basic_phone.setText(phone);

            // A new adapter is built each time the header is shown, bound to the current callBeans
            // list.
            adapter = new BaseListAdapter<>(ViewUtils.getContext(), R.layout.listitem_connect_call_detail_new, this,
                    callBeans);
            lv_connect_call_detail.setAdapter(adapter);
        }
    }

    private void requestCallDetail() {
        // The dialog is dismissed when the CallEvent arrives in onEventMainThread.
        ensureLoadingDialog();
        try {
            // Only the first contact's number is queried. Any exception while sending closes the
            // page.
            ServiceLocator.getInstance().createService(ConnectCallBusiness.class, ConnectCall.class)
                    .connectCallDetail(currentCall.getContacts().get(0).getCallNo());
        } catch (Exception e) {
            e.printStackTrace();
            closeFragment();
        }
    }

    private void closeFragment() {
        // Returning to callerClass happens 300 ms later on a Handler, while the cache entry for
        // this class is removed at once.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (callerClass != null) {
                    startPageWithTransition(callerClass, null, 1, 2);
                }
            }
        }, 300);
        getBaseActivity().fragmentCache.removeCachedFragment(CallDetailFragment.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallEvent evt) {
        dismissLoadingDialog();
        // Code 41100 closes the page whatever method the event belongs to.
        if (evt.getCode() == 41100) {
            closeFragment();
            return;
        }

        if ("connect_call_detail".equals(evt.getMethod())) {
            // Events for other methods, with non-zero codes or without rows change nothing beyond
            // dismissing the dialog.
            if (evt.getCode() == 0 && evt.getCallBeans() != null) {
                callBeans = (ArrayList<CallBean>) evt.getCallBeans();
                if (callBeans == null || callBeans.size() == 0) {
                    closeFragment();
                    return;
                }

                // The first row becomes the current call so the header describes the returned
                // data. showBasicInfo builds the adapter, so it must run before setItems is called
                // on it.
                currentCall = callBeans.get(0);
                showBasicInfo();
                adapter.setItems(callBeans);
                currentCall.setScannedAt(System.currentTimeMillis());
            }
        }
    }

    private void playRecord(int position) {
        // state 2: playing, state 3: paused
        if (recordPlayer.getState() == 2 && position == selectedIndex) {
            recordPlayer.pause();
        } else if (recordPlayer.getState() == 3 && position == selectedIndex) {
            recordPlayer.resume();
        } else {
            selectedIndex = position;
            String recordURL = callBeans.get(selectedIndex).getRecordURL();
            // The download record is looked up by the recording URL; it is consulted only to
            // choose between streaming and the local file.
            DownloadInfo downloadInfo = LocalDataStore.getInstance().getDownloadInfo(recordURL);
            // The local name is the part after the last slash, e.g. a URL ending in /a/b/rec1.mp3
            // gives rec1.mp3.
            recordFileName = recordURL.substring(recordURL.lastIndexOf("/") + 1);
            recordFile = new File(AppConfig.RECORDS_PATH);
            if (!recordFile.exists()) {
                recordFile.mkdirs();
            }
            recordFile = new File(AppConfig.RECORDS_PATH, recordFileName);
            // The URL is streamed unless a download record with a path exists and the file is
            // present in the records folder. In that case the local file is played.
            if (downloadInfo == null || StringUtils.isEmpty(downloadInfo.getPath()) || !recordFile.exists()) {
                recordPlayer.play(recordURL);
            } else {
                recordPlayer.playFile(recordFile);
            }
        }
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, CallBean data, int position) {
        TextView tv_item_connect_call_date = (TextView) holder.findView(R.id.tv_item_connect_call_date);
        TextView tv_item_connect_call_time = (TextView) holder.findView(R.id.tv_item_connect_call_time);
        TextView tv_item_connect_call_type = (TextView) holder.findView(R.id.tv_item_connect_call_type);
        TextView tv_item_connect_call_duration = (TextView) holder.findView(R.id.tv_item_connect_call_duration);
        ImageView img_vi_item_connect_call_detail_operate = (ImageView) holder.findView(R.id.img_vi_item_connect_call_detail_operate);
        SeekBar sk_bar_item_connect_call_detail_progress = (SeekBar) holder
                .findView(R.id.sk_bar_item_connect_call_detail_progress);
        if (callBeans != null && callBeans.size() != 0) {
            // A date header shows on the first row and wherever a row's day differs from the
            // previous row's, so calls are grouped by day.
            if (position == 0 || !DateUtils.isSameDay(data.getCallTime(), callBeans.get(position - 1).getCallTime())) {
                tv_item_connect_call_date.setText(DateUtils.formatDate(data.getCallTime()));
                tv_item_connect_call_date.setVisibility(View.VISIBLE);
            } else {
                tv_item_connect_call_date.setVisibility(View.GONE);
            }
            tv_item_connect_call_time.setText(DateUtils.formatTime(data.getCallTime()));
            // The call type value is used directly as an index into CALL_TYPE_LABELS.
            tv_item_connect_call_type.setText(AppConfig.CALL_TYPE_LABELS[data.getVnumberCallType()]);
            tv_item_connect_call_duration.setText(DateUtils.formatDuration(data.getRecordDuration()));

            img_vi_item_connect_call_detail_operate.setImageResource(data.getIcon());
            // Only a row carrying the loading icon animates; clearing the animation on others
            // stops it when a recycled view is reused.
            if (data.getIcon() == R.mipmap.btn_connect_call_loading) {
                img_vi_item_connect_call_detail_operate.startAnimation(playAnimation);
            } else {
                img_vi_item_connect_call_detail_operate.clearAnimation();
            }
            // The position tag lets onClick tell which row's button was tapped.
            img_vi_item_connect_call_detail_operate.setTag(R.integer.connect_call_detail_click_tag, position);
            img_vi_item_connect_call_detail_operate.setOnClickListener(this);
            // SeekBar
            sk_bar_item_connect_call_detail_progress.setMax(1000);
            sk_bar_item_connect_call_detail_progress.setProgress(data.getProgress());
            sk_bar_item_connect_call_detail_progress.setOnSeekBarChangeListener(recordPlayer.getSeekBarListener());
        }

    }

    /**
     * Receives AudioPlayer state changes, writes them into the callBeans rows and then refreshes
     * the list.
     */
    private class PlaybackListener implements AudioPlayer.PlaybackCallback {

        @Override
        public void onLoading(int icon, Animation loadingAnimation) {
            playAnimation = loadingAnimation;
            // The loading icon goes on the selected row only.
            callBeans.get(selectedIndex).setIcon(icon);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayStart() {
            // Every row is reset to the play icon and zero progress, then only the selected row
            // gets the stop icon.
            for (CallBean call : callBeans) {
                call.setIcon(R.drawable.selector_connect_call_play);
                call.setProgress(0);
            }
            if (selectedIndex >= 0) {
                callBeans.get(selectedIndex).setIcon(R.drawable.selector_connect_call_stop);
            }
            Logger.logInfo("PLAYING-position", selectedIndex + "");
            final Handler handler = new Handler();
            // The runnable reschedules itself every second while the player is in state 2, and
            // stops once it leaves that state.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // state 2: playing
                    if (recordPlayer != null && recordPlayer.getState() == 2) {
                        // Example: position 30000 of duration 120000 gives 1000 * 0.25 = 250.
                        int progress = (int) (1000 * ((double) recordPlayer.getCurrentPosition() / recordPlayer
                                .getDuration()));
                        callBeans.get(selectedIndex).setProgress(progress);
                        adapter.notifyDataSetChanged();
                        handler.postDelayed(this, 1000);
                        Logger.logInfo("PLAYING",
                                "播放：" + recordPlayer.getCurrentPosition() + "*1000/" + recordPlayer.getDuration()
                                        + "=" + progress);
                    }
                }
            });
        }

        @Override
        public void onPause() {
            // Pausing keeps each row's progress and only swaps the icons back to play.
            for (CallBean call : callBeans) {
                call.setIcon(R.drawable.selector_connect_call_play);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onStop() {
            for (CallBean call : callBeans) {
                call.setIcon(R.drawable.selector_connect_call_play);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // state 1: stopped
            recordPlayer.setState(1);
            callBeans.get(selectedIndex).setProgress(1000);
            adapter.notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recordPlayer.stop();
                }
            }, 300);
        }

        @Override
        public void onError() {

        }
    }
}
