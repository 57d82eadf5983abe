/*
 * Shows a consumer's call records as a list in which each answered call can be played, paused and
 * resumed. On the first resume it reads the consumer from the arguments, requests that consumer's
 * records and builds the adapter; the records arrive later as a CallEvent on the main thread and
 * replace the list. A row's button click goes through playRecord to the AudioPlayer, or, for an
 * unsupported format, asks the server to convert the file and replays the row when a
 * MarketingEvent brings the new URL. PlayerCallback turns player events into row icons and
 * progress values, using playingIndex to find the row.
 */
package com.gartemex.jingle.module.fragments.crm.consumer.detail_inner;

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

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.AudioPlayer;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.business.IConsumerBusiness;
import com.gartemex.jingle.module.business.imp.ClueBusiness;
import com.gartemex.jingle.module.business.imp.ConsumerBusiness;
import com.gartemex.jingle.module.cache.LocalDataStore;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.event.MarketingEvent;
import com.gartemex.jingle.module.entity.realm.DownloadInfo;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @功能描述 CRM客户--详情--通话记录页面
 */
public class ConsumerDetailCallFragment extends JingleBaseFragment {
    @Bind(R.id.lv_consumer_detail_contact_list) ListView lv_consumer_detail_contact_list;
    @Bind(R.id.rl_public_no_data) RelativeLayout rl_public_no_data;

    private BaseListAdapter<CallBean> callAdapter;
    private ArrayList<CallBean> callRecords;
    private ConsumerBean consumer;
    private AudioPlayer audioPlayer;
    private PlayerCallback playerCallback;
    /**
     * Set only by PlayerCallback.onLoading; the row binder starts it on any row whose icon is the
     * loading image.
     */
    private Animation playAnimation;
    private File recordFile;
    private String recordFileName;
    private int playingIndex = -1; // 当前要播放的item的索引
    private int pendingIndex = -1; // 当前因为格式问题要转码的item的索引

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = inflater.inflate(R.layout.include_consumer_detail_contact, null);
    }

    @Override
    public void initListeners() {
        // Needs audioPlayer and playerCallback to be assigned already; initTitleBar is where both
        // are set.
        audioPlayer.setCallback(playerCallback);
    }

    @Override
    public void initTitleBar() {
        // parseArguments must run before loadConsumerRecords, which reads the consumer's id.
        parseArguments();
        loadConsumerRecords();// 查询客户对应的电话记录列表
        audioPlayer = AudioPlayer.getInstance();
        playerCallback = new PlayerCallback();
        // The adapter is created once; later calls only request the records again, and the
        // CallEvent handler swaps the adapter's items.
        if (callAdapter == null) {
            if (callRecords == null)
                callRecords = new ArrayList<>();
            callAdapter = new BaseListAdapter<>(AppContext.getContext(), R.layout.listitem_call, new CallItemBinder(), callRecords);
            callAdapter.setAnimations(R.anim.animation_list_up, R.anim.animation_list_down);
            lv_consumer_detail_contact_list.setOnScrollListener(callAdapter.scrollListener);
            lv_consumer_detail_contact_list.setAdapter(callAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the inherited resumed flag is set, this resume skips setup and clears the flag, so
        // the next resume runs it again.
        if (!resumed) {
            initListeners();
            initTitleBar();
        } else {
            resumed = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable s = bundle.getSerializable("fragment_params_consumer");
            if (s != null && s instanceof ConsumerBean) {
                consumer = (ConsumerBean) s;
            }
        }
    }

    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()) {
            case R.id.img_vi_item_connect_call_detail_operate:
                // The tag holds the row position that CallItemBinder stored on the button, so the
                // click maps back to an entry in callRecords.
                int index = (int) v.getTag(R.integer.connect_call_detail_click_tag);
                playRecord(index);
                break;
        }
    }

    /**
     * @param index 播放文件对应item的索引
     * @功能描述 播放记录文件
     */
    private void playRecord(int index) {
        if (callRecords.get(index) == null) return;
        // A second click on the row already selected pauses when the player reports state 2 and
        // resumes when it reports state 3; any other row or state starts playback afresh.
        if (audioPlayer.getState() == 2 && index == playingIndex) {
            audioPlayer.pause();
        } else if (audioPlayer.getState() == 3 && index == playingIndex) {
            audioPlayer.resume();
        } else {
            String url = callRecords.get(index).getRecordFileUrl();
            if (audioPlayer.isUnsupportedFormat(url)) {//  格式不支持的话，联系服务端后台转码
                // pendingIndex remembers the row so the MarketingEvent handler can replay it once
                // the converted URL arrives; playingIndex is left unchanged.
                pendingIndex = index;
                requestClueRecordConvert(index);
            } else {//  格式支持的话，下载播放或者直接本地播放
                playingIndex = index;
                DownloadInfo info = LocalDataStore.getInstance().getDownloadInfo(url);
                // Takes the part after the last slash as the file name: for a/b/c.mp3 it is c.mp3,
                // and a URL with no slash gives lastIndexOf -1, so the whole URL is used.
                recordFileName = url.substring(url.lastIndexOf("/") + 1);
                recordFile = new File(AppConfig.RECORDS_PATH);
                if (!recordFile.exists()) {
                    recordFile.mkdirs();
                }
                recordFile = new File(AppConfig.RECORDS_PATH, recordFileName);
                // The local copy is used only when a download record exists, its path is non-empty
                // and the file is present; if any of these fails, the player is given the URL
                // instead.
                if (info == null || StringUtils.isEmpty(info.getPath()) || !recordFile.exists()) {// 本地下载文件不存在
                    audioPlayer.play(url);
                } else {// 本地下载文件存在直接播放
                    audioPlayer.playFile(recordFile);
                }
            }
        }
    }

    /**
     * @功能描述 格式不支持时，联系服务端后台进行转码
     */
    private void requestClueRecordConvert(int index) {
        ensureLoadingDialog();
        // Sends the record's id and current URL; the MarketingEvent subscriber below handles the
        // clue_record_convert reply.
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).clueRecordConvert(callRecords.get(index).getId(), callRecords.get(index).getRecordFileUrl());
    }

    /**
     * @功能描述 查询客户下属线索的记录
     */
    private void loadConsumerRecords() {
        ensureLoadingDialog();
        // consumer must already be set by parseArguments, since its id is read here; the CallEvent
        // subscriber below handles the reply.
        ServiceLocator.getInstance().createService(ConsumerBusiness.class, IConsumerBusiness.class).consumerRecord(consumer.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallEvent event) {
        // A non-zero code keeps the previous list; in both cases the no-data view and the adapter
        // are updated from whatever callRecords holds.
        if ("connect_customer_record".equals(event.getMethod())) { // 查询客户下属线索的记录
            if (0 == event.getCode()) {
                // Replaces the field itself, so later clicks and player callbacks index into the
                // new records.
                callRecords = (ArrayList<CallBean>) event.getCallBeans();
            }
            if (callRecords.size() > 0) {
                rl_public_no_data.setVisibility(View.GONE);
            } else {
                rl_public_no_data.setVisibility(View.VISIBLE);
            }
            callAdapter.setItems(callRecords);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MarketingEvent event) {
        // Events with another method or a non-zero code are ignored, leaving the pending row as it
        // was.
        if ("clue_record_convert".equals(event.getMethod()) && 0 == event.getCode()) { // 格式转码请求
            if (!StringUtils.isEmpty(event.getPlayBean().getFinalUrl())) {
                // Every record with the same call id gets the converted URL, not just the pending
                // row.
                for (CallBean bean : callRecords) {
                    if (bean.getId().equals(event.getPlayBean().getCallId())) {
                        bean.setRecordFileUrl(event.getPlayBean().getFinalUrl());
                    }
                }
                // Replays only if the pending row still holds the converted call; playRecord then
                // runs again with the updated URL.
                if (callRecords.get(pendingIndex).getId().equals(event.getPlayBean().getCallId())) {
                    playRecord(pendingIndex);
                    return;
                }
            }
            // Reached when the final URL is empty or the pending row holds a different call: the
            // row's icon goes back to the play image and a failure toast is shown.
            callRecords.get(pendingIndex).setIcon(R.drawable.selector_call_play);
            ToastUtils.showShort(ViewUtils.getContext(), ViewUtils.getString(R.string.record_file_failed));
            callAdapter.setItems(callRecords);
        }
    }

    private class CallItemBinder implements ListItemBinder<CallBean> {
        @Override
        public void onBind(BaseListAdapter.ViewHolder holder, CallBean data, final int position) {
            TextView tv_item_time = (TextView) holder.findView(R.id.tv_item_time);// 通话时间
            TextView tv_item_duration = (TextView) holder.findView(R.id.tv_item_duration);// 通话时长
            ImageView img_vi_item_connect_call_detail_operate = (ImageView) holder.findView(R.id.img_vi_item_connect_call_detail_operate);
            SeekBar sk_bar_item_connect_call_detail_progress = (SeekBar) holder.findView(R.id.sk_bar_item_connect_call_detail_progress);
            ((ImageView) holder.findView(R.id.iv_ai_transfer_word)).setVisibility(View.GONE);
            // Moves the play button to the parent's right edge with a 10 dp right margin on every
            // bind.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_vi_item_connect_call_detail_operate.getLayoutParams();
            layoutParams.setMargins(0, 0, ViewUtils.dpToPx(10), 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            img_vi_item_connect_call_detail_operate.setLayoutParams(layoutParams);
            // 设置通话时间
            tv_item_time.setText(DateUtils.formatDate(data.getCallTime()));
            // 根据通话时长，判断通话的状态
            if (data.getCallDuration() == 0) {
                // A zero duration marks a failed call: the button is disabled, the seek bar max is
                // 0, and no click tag or listener is set.
                img_vi_item_connect_call_detail_operate.setEnabled(false);
                sk_bar_item_connect_call_detail_progress.setMax(0);
                tv_item_duration.setText(R.string.sale_clue_call_out_detail_call_failure);
            } else {
                // A max of 1000 matches the progress scale computed in onPlayStart and the full
                // value set in onCompletion.
                sk_bar_item_connect_call_detail_progress.setMax(1000);
                img_vi_item_connect_call_detail_operate.setEnabled(true);
                img_vi_item_connect_call_detail_operate.setTag(R.integer.connect_call_detail_click_tag, position);
                img_vi_item_connect_call_detail_operate.setOnClickListener(ConsumerDetailCallFragment.this);
                if (data.getIcon() != 0)
                    img_vi_item_connect_call_detail_operate.setImageResource(data.getIcon());
                if (data.getIcon() == R.mipmap.btn_connect_call_loading) {
                    img_vi_item_connect_call_detail_operate.startAnimation(playAnimation);
                } else {
                    img_vi_item_connect_call_detail_operate.clearAnimation();
                }
                tv_item_duration.setText(DateUtils.formatDuration(data.getCallDuration()));
            }
            sk_bar_item_connect_call_detail_progress.setProgress(data.getProgress());
            sk_bar_item_connect_call_detail_progress.setOnSeekBarChangeListener(audioPlayer.getSeekBarListener());
        }
    }

    private class PlayerCallback implements AudioPlayer.PlaybackCallback {
        @Override
        public void onLoading(int resId, Animation animation) {
            // Stores the animation so that rows later bound with the loading icon can start it.
            playAnimation = animation;
            // Marks only the row in playingIndex, which playRecord sets before starting playback.
            callRecords.get(playingIndex).setIcon(resId);
            callAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayStart() {
            // Resets every row to the play icon and zero progress so that only the current row
            // shows as active.
            for (CallBean bean : callRecords) {
                bean.setIcon(R.drawable.selector_call_play);
                bean.setProgress(0);
            }
            if (playingIndex >= 0) {
                callRecords.get(playingIndex).setIcon(R.mipmap.ic_play_off);

                // The runnable reposts itself every 1000 ms while the player reports state 2, and
                // stops rescheduling once it reports any other state.
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (audioPlayer.getState() == 2) {
                            // Casting to double avoids integer division: position 45000 of
                            // duration 90000 gives 0.5, and times 1000 that is 500 on the seek
                            // bar.
                            int progress = (int) ((double) audioPlayer.getCurrentPosition() / audioPlayer.getDuration() * 1000);
                            callRecords.get(playingIndex).setProgress(progress);
                            callAdapter.notifyDataSetChanged();
                            handler.postDelayed(this, 1000);

                            Logger.logInfo("PLAYING", "播放：" + audioPlayer.getCurrentPosition() + "*1000/" + audioPlayer.getDuration() + "=" + progress);
                        }
                    }
                });
            }
        }

        @Override
        public void onPause() {
            for (CallBean bean : callRecords) {
                bean.setIcon(R.drawable.selector_call_play);
            }
            callAdapter.notifyDataSetChanged();
        }

        @Override
        public void onStop() {
            for (CallBean bean : callRecords) {
                bean.setIcon(R.drawable.selector_call_play);
            }
            callAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Sets state 1 and fills the row's bar to 1000 before the delayed stop 300 ms later.
            audioPlayer.setState(1);
            callRecords.get(playingIndex).setProgress(1000);
            callAdapter.notifyDataSetChanged();

            new Handler().postDelayed(new Runnable() {// 延时停止播放
                @Override
                public void run() {
                    audioPlayer.stop();
                }
            }, 300);
        }

        @Override
        public void onError() {
            callRecords.get(playingIndex).setIcon(R.drawable.selector_call_play);
            callAdapter.notifyDataSetChanged();
        }
    }
}
