/*
 * Lists the call records for one phone number and plays their recordings. initData registers an
 * AudioHelper state listener, loads the records from the database through refreshDBDatas and asks
 * RecordBusiness for the same number through refreshRotateDatas. A RecordEvent with code 0 reloads
 * the list from the database. Tapping a row's play area calls startPlay, which pauses, resumes or
 * starts playback and remembers the row in playPosition. The listener callbacks rewrite each
 * record's icon, playing flag and displayed duration and then notify the adapter, so
 * transactViewData redraws the rows from that state.
 */
package com.gartemex.jingle.module.fragments.record;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ViewHolderInterface;
import com.gartemex.jingle.common.http.thread.ThreadPools;
import com.gartemex.jingle.common.utils.AudioHelper;
import com.gartemex.jingle.common.utils.Downloader;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.RecordBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.realm.DownloadInfo;
import com.gartemex.jingle.module.entity.event.RecordEvent;
import com.gartemex.jingle.module.entity.realm.RecordBean;
import com.gartemex.jingle.module.fragments.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists every call record for the number of the record passed under "fragment_logo". It plays
 * their recordings and saves each played recording under AppConfig.RECORDS_PATH.
 */
public class RecordTapeFragment extends BaseFragment implements View.OnClickListener, ViewHolderInterface<RecordBean> {

    /**
     * Reference to this fragment, passed to the transaction's remove call in goBack.
     */
    private BaseFragment fragment = this;
    @Bind(R.id.lv_record_tape) ListView lv_record_tape;

    private BaseListAdapter<RecordBean> mAdapter;
    private ArrayList<RecordBean> records;
    private RecordBean record;
    private RealmBusiness business;
    /**
     * Index into records of the row last started. At -1 no row has been started, so the pause and
     * resume branches of startPlay cannot match, and onPlaying reads the row at this index.
     */
    private int playPosition = -1;
    private AudioHelper audioHelper;
    /**
     * urlStr, fileName and file are set by startPlay for the row being started; startDownload
     * reads file from here.
     */
    private String urlStr;
    private String fileName;
    private File file;

    /**
     * Keyed by recording URL, so playing the same URL again reuses its Downloader instead of
     * creating another one.
     */
    public Map<String, Downloader> downloaders = new HashMap<>();

    @Override
    protected void initTitle() {

        // Shows the title with only the back image; its clicks reach onClick, which handles
        // left_img by calling goBack.
        TitleManageUitl util = new TitleManageUitl(MainActivity.instance, 0);
        util.setMainTitleText(R.string.record_detail_all);
        util.setTitleDrawables(null, null, null, null);
        util.isShowTitle(View.VISIBLE);
        util.isShowLeftImage(View.VISIBLE);
        util.isShowRightImage(View.GONE);// 右一按钮
        util.isShowRightText(View.GONE);
        util.isShowRight2Image(View.GONE);
        util.setLeftImage(R.mipmap.btn_pub_title_back);
        util.initTitleClickListener(this);
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_record_tape);
    }

    @Override
    protected void initListener() {

        ((MainActivity) getActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });

    }

    @Override
    protected void initData() {

        audioHelper = AudioHelper.getInstance();

        // AudioHelper is obtained through getInstance, and the listener set here handles its state
        // changes for this fragment's records.
        audioHelper.setStateListener(new AudioHelper.AudioStateListener() {

            @Override
            public void onPlaying() {
                // Every row is reset first, so only the row at playPosition shows the pause icon
                // and the playing flag.
                for (RecordBean record : records) {
                    record.setIcon(R.mipmap.btn_record_play);
                    record.setIsPlaying(false);
                }
                records.get(playPosition).setIcon(R.mipmap.btn_record_pause);
                records.get(playPosition).setIsPlaying(true);
                // Ticks once a second while the state stays PLAYING and stores the remaining
                // seconds in the row. For example, a duration of 65000 ms at position 20000 ms
                // gives 45. The first tick that sees another state ends the loop.
                final Handler timerHandler = new Handler();
                timerHandler.post(new Runnable() {
                    public void run() {
                        // 2: playing
                        if (audioHelper.getMediaState() == AudioHelper.PLAYING) {
                            int currentTime = (audioHelper.getDuration() - audioHelper.getCurrentPosition()) / 1000;
                            records.get(playPosition).setDuration(currentTime);
                            mAdapter.notifyDataSetChanged();
                            timerHandler.postDelayed(this, 1000);
                        }
                    }
                });
            }

            @Override
            public void onPaused() {
                for (RecordBean record : records) {
                    record.setIcon(R.mipmap.btn_record_play);
                    record.setIsPlaying(false);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStop() {
                for (RecordBean record : records) {
                    record.setIcon(R.mipmap.btn_record_play);
                    record.setIsPlaying(false);
                    // Restores each row's displayed duration to the stored total; a "-1" total
                    // becomes -1.
                    record.setDuration(Integer.valueOf(record.getRecordDuration()));
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Setting the state to INIT means the next tap on the same row fails both the
                // PLAYING and the PAUSED check in startPlay, so playback starts anew.
                audioHelper.setMediaState(AudioHelper.INIT);
                for (RecordBean record : records) {
                    record.setIcon(R.mipmap.btn_record_play);
                    record.setIsPlaying(false);
                    record.setDuration(Integer.valueOf(record.getRecordDuration()));
                }
                mAdapter.notifyDataSetChanged();
                audioHelper.stopPlay();
            }

        });

        // Gives the adapter a list to start with; refreshDBDatas then replaces both the field and
        // the adapter's items.
        records = new ArrayList<>();

        // The record passed under "fragment_logo" is required, because its otherDN selects the
        // records to load.
        record = (RecordBean) getArguments().getSerializable("fragment_logo");

        business = RealmBusiness.getInstance();

        mAdapter = new BaseListAdapter<RecordBean>(Utils.getContext(), R.layout.listitem_record_customer_list, this, records);

        lv_record_tape.setAdapter(mAdapter);

        // The local list is shown first; the request below targets the same number.
        refreshDBDatas();

        refreshRotateDatas();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Keeps the previous record when the arguments no longer hold one.
        if (getArguments().getSerializable("fragment_logo") != null) {
            record = (RecordBean) getArguments().getSerializable("fragment_logo");
        }
        // Skips the first resume. Later resumes rerun title, listener and data setup, which
        // registers the audio listener again and builds a new adapter and list.
        if (!isFirstInit) {
            initTitleClickListener(this);
            initListener();
            initData();
        } else {
            isFirstInit = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the fragment leaves the foreground.
        audioHelper.stopPlay();
    }

    @Override
    public void onClick(View v) { // 点击事件
        switch (v.getId()) {
            case R.id.rl_record_item_play:
                // The row's position, stored under this fragment's id as the tag key in
                // transactViewData.
                int position = (int) v.getTag(getId());
                startPlay(position);
                break;
            case R.id.left_img:
                goBack();
                break;
        }

    }

    private void refreshDBDatas() {
        // The cast requires getRecordList to return an ArrayList. The adapter gets the same list
        // the listener callbacks edit, so their changes show after notifyDataSetChanged.
        records = (ArrayList<RecordBean>) business.getRecordList(record.getOtherDN());
        mAdapter.setItems(records);
        mAdapter.notifyDataSetChanged();
    }

    private void refreshRotateDatas() {
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(RecordBusiness.class);
        // The operation name comes first, then the phone number it applies to.
        Object[] params = {"record_customer_list", record.getOtherDN()};
        business.setParameters(params);
        business.doBusiness();
    }

    private void updateRecord(RecordBean record) {
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(RecordBusiness.class);
        Object[] params = {"record_remark", record.getId(), record.getRemark()};
        business.setParameters(params);
        business.doBusiness();
    }

    private void startPlay(int position) {
        // 2: playing, 3: paused
        if (audioHelper.getMediaState() == AudioHelper.PLAYING && position == playPosition) {
            audioHelper.pausePlay();
        } else if (audioHelper.getMediaState() == AudioHelper.PAUSED && position == playPosition) {
            audioHelper.continuePlay();
        } else {
            playPosition = position;
            urlStr = records.get(position).getRecordURL();
            DownloadInfo info = RealmBusiness.getInstance().getInfo(urlStr);
            // Takes the text after the last "/", so "x/y/a.mp3" gives "a.mp3". A URL without "/"
            // is used whole, because lastIndexOf returns -1.
            fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
            // Creates the recordings directory so the file below can be written into it.
            file = new File(AppConfig.RECORDS_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(AppConfig.RECORDS_PATH, fileName);
            // Plays the local copy only when a DownloadInfo with a non-empty path exists and the
            // file is present; otherwise it streams the URL and queues a download to the same
            // file.
            if (info != null && !StringUtil.isEmpty(info.getPath()) && file.exists()) {
                audioHelper.startPlay(file);
            } else {
                audioHelper.startPlay(urlStr);
                startDownload(urlStr);
            }
        }

    }

    /**
     * The target file is read from the field when the task is queued, not when it runs.
     */
    private void startDownload(final String urlStr) {
        final File target = file;
        ThreadPools pools = ThreadPools.getInstance();
        pools.addTask(new ThreadPools.CallBusiness() {
            @Override
            public void call() {
                // A new Downloader reports to a main-looper Handler. If a freshly created one
                // already says it is downloading, the task returns without calling download.
                Downloader downloader = downloaders.get(urlStr);
                if (downloader == null) {
                    downloader = new Downloader(urlStr, target, Utils.getContext(), new Handler(Looper.getMainLooper()));
                    downloaders.put(urlStr, downloader);
                    if (downloader.isdownloading())
                        return;
                }
                if (downloader.getDownloaderInfors() != null) {// 下载未完成
                    downloader.download();
                }
            }
        }, true);
    }

    private void goBack() {
        // Returns to the detail screen, passing back the record this fragment was opened with.
        RecordDetailFragment newFragment = (RecordDetailFragment) FragmentFactory.getInstance().getFragment(RecordDetailFragment.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_logo", record);
        newFragment.setArguments(bundle);
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, newFragment).commit();
    }

    @Override
    public void transactViewData(BaseListAdapter.ViewHolder holder, RecordBean record, int position) {
        RelativeLayout rl_record_item_phone = (RelativeLayout) holder.findView(R.id.rl_record_item_phone);
        TextView tv_record_item_phone = (TextView) holder.findView(R.id.tv_record_item_phone);
        TextView tv_record_item_name = (TextView) holder.findView(R.id.tv_record_item_name);
        TextView tv_record_item_time = (TextView) holder.findView(R.id.tv_record_item_time);
        RelativeLayout rl_record_item_record = (RelativeLayout) holder.findView(R.id.rl_record_item_record);
        RelativeLayout rl_record_item_no_record = (RelativeLayout) holder.findView(R.id.rl_record_item_no_record);
        RelativeLayout rl_record_item_play = (RelativeLayout) holder.findView(R.id.rl_record_item_play);
        ImageView img_vi_record_item_duration_play = (ImageView) holder.findView(R.id.img_vi_record_item_duration_play);
        ImageView img_vi_record_item_duration_ripple = (ImageView) holder.findView(R.id.img_vi_record_item_duration_ripple);
        TextView tv_record_item_record = (TextView) holder.findView(R.id.tv_record_item_record);
        RelativeLayout view = (RelativeLayout) holder.findView(R.id.rl_record_item_remark);
        // All rows share one number, so the phone header appears only above the first row.
        if (position == 0) {
            rl_record_item_phone.setVisibility(View.VISIBLE);
        } else {
            rl_record_item_phone.setVisibility(View.GONE);
        }
        tv_record_item_phone.setText(record.getOtherDN());
        if (StringUtil.isEmpty(record.getContactName())) {// 姓名
            tv_record_item_name.setVisibility(View.GONE);
        } else {
            tv_record_item_name.setVisibility(View.VISIBLE);
            tv_record_item_name.setText(record.getContactName());
        }
        // The text set here is replaced by the call-time check below.
        tv_record_item_time.setText(TimeUtils.getShowTime(Long.valueOf(record.getCallTime())));
        // A displayed duration of -1 is seeded from the stored total. After that, countdown values
        // written by onPlaying stay in place until onStop or onCompletion resets them.
        if (record.getDuration() == -1) {
            record.setDuration(Integer.valueOf(record.getRecordDuration()));
        }
        // A stored duration of "-1" means there is no recording, so the no-record layout replaces
        // the play controls.
        if ("-1".equals(record.getRecordDuration())) {
            rl_record_item_record.setVisibility(View.GONE);
            rl_record_item_no_record.setVisibility(View.VISIBLE);
        } else {
            rl_record_item_record.setVisibility(View.VISIBLE);
            rl_record_item_no_record.setVisibility(View.GONE);
            tv_record_item_record.setText(TimeUtils.countDownTime(record.getDuration()));
        }
        if (!"0".equals(record.getCallTime())) {
            tv_record_item_time.setText(TimeUtils.getShowTime(Long.valueOf(record.getCallTime())));
        } else {
            tv_record_item_time.setText("");
        }
        // An icon of 0 means none has been set yet, so the play icon is shown.
        img_vi_record_item_duration_play.setImageResource(record.getIcon() == 0 ? R.mipmap.btn_record_play : record.getIcon());
        // The ripple animation runs only on the row flagged as playing and is stopped on every
        // other row.
        AnimationDrawable animationDrawable = (AnimationDrawable) img_vi_record_item_duration_ripple.getBackground();
        if (record.getIsPlaying())
            animationDrawable.start();
        else
            animationDrawable.stop();
        // Stores the position under this fragment's id, which is the key onClick reads the tag
        // back with.
        rl_record_item_play.setTag(getId(), position);
        rl_record_item_play.setOnClickListener(this);
    }

    public void onEventMainThread(RecordEvent event) {  // 消息
        // Only code 0 is handled, by reloading from the database; other codes are ignored.
        switch (event.getCode()) {
            case 0:
                refreshDBDatas();
                break;
        }
    }
}
