/*
 * Shows a customer's call recordings in a list and lets the user play each one or edit its remark.
 * initData registers an AudioHelper state listener, builds the adapter over records, fills it from
 * the local Realm cache and then requests the server list, repeating that request each time the
 * owning fragment resumes. A play tap goes through startPlay, which pauses or resumes the current
 * row, or starts a new one from a downloaded file or by streaming the URL while queuing a
 * download. The listener callbacks rewrite each RecordBean's icon, playing flag and duration and
 * refresh the adapter, and transactViewData renders those fields and tags each row's buttons with
 * its position for onClick.
 */
package com.gartemex.jingle.module.fragments.customer.pager;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.RecordBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.realm.DownloadInfo;
import com.gartemex.jingle.module.entity.realm.CustomerBean;
import com.gartemex.jingle.module.entity.realm.RecordBean;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.BasePager;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;
import com.gartemex.jingle.module.fragments.customer.CustomerDetailFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 客户详情：通话记录
 *
 */
public class CustomerDetailRecordPager extends BasePager implements View.OnClickListener, ViewHolderInterface<RecordBean> {
    /**
     * Filled by the generated ViewBinder and set back to null by its unbind.
     */
    @Bind(R.id.lv_record_tape)
    ListView lv_record_tape;
    private BaseListAdapter<RecordBean> mAdapter;
    private ArrayList<RecordBean> records;
    private AudioHelper audioHelper;
    private RealmBusiness business;
    /**
     * Index into records of the row chosen for playback, -1 until the first play; startPlay sets
     * it before starting audio, and the onPlaying callback and its refresh loop read it.
     */
    private int playPosition = -1;
    /**
     * urlStr and file are set in startPlay; file first names the records folder and then the
     * target file that startDownload copies.
     */
    private String urlStr;
    private File file;
    /**
     * Keyed by recording URL, so a second play of the same recording reuses its Downloader instead
     * of building another.
     */
    public Map<String, Downloader> downloaders = new HashMap<String, Downloader>();
    private CustomerBean customer;// 当前选择的客户
    private String fileName;

    public CustomerDetailRecordPager(Context context, BaseFragment fragment, CustomerBean customer) {
        super(context, fragment);
        this.customer = customer;
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected View initView() {
        // If the inflated view already has a parent, all of that parent's children are removed
        // without a layout pass, so the view can be attached again.
        view = UIUtils.inflate(R.layout.fragment_record_tape);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        // Replaces the customer given to the constructor with the fragment's current one, so later
        // phone lookups use what CustomerDetailFragment holds.
        customer = ((CustomerDetailFragment) fragment).getCustomer();
        return view;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // The helper comes from getInstance; the listener set here is what updates this list's
        // rows on every playback state change.
        audioHelper = AudioHelper.getInstance();
        audioHelper.setStateListener(new AudioHelper.AudioStateListener() {
            @Override
            public void onPlaying() {
                // Resets every row to the play icon and not playing, then marks only the
                // playPosition row with the pause icon.
                for (RecordBean record : records) {
                    record.setIcon(R.mipmap.btn_record_play);
                    record.setIsPlaying(false);
                }
                records.get(playPosition).setIcon(R.mipmap.btn_record_pause);
                records.get(playPosition).setIsPlaying(true);
                // The Handler is created on the thread running this callback; the runnable reposts
                // itself every second only while the state is PLAYING, so pausing or stopping ends
                // the loop.
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 播放状态为2（播放中）时每秒刷新剩余时长
                        if (audioHelper.getMediaState() == AudioHelper.PLAYING) {
                            // Remaining seconds, truncated: a 65000 ms clip at position 20500 ms
                            // gives 44500 / 1000 = 44.
                            int duration = (audioHelper.getDuration() - audioHelper.getCurrentPosition()) / 1000;
                            records.get(playPosition).setDuration(duration);
                            mAdapter.notifyDataSetChanged();
                            handler.postDelayed(this, 1000);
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
                    // Restores the shown time to the full recording length, parsed from the
                    // record's duration string, so a stopped row no longer shows a countdown.
                    record.setDuration(Integer.valueOf(record.getRecordDuration()));
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                // The state is set to INIT before stopPlay, so the next tap on this row takes the
                // new-playback branch of startPlay rather than pause or continue.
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
        // Starts with an empty list so the adapter has items before refreshDBDatas replaces the
        // field.
        records = new ArrayList<>();
        business = RealmBusiness.getInstance();
        mAdapter = new BaseListAdapter<>(Utils.getContext(), R.layout.listitem_record_tap_list,
                this, records);
        lv_record_tape.setAdapter(mAdapter);
        // 监听CustomerDetailFragment的onResume方法
        ((CustomerDetailFragment) fragment).setResumeListener(new CustomerDetailFragment.OnResumeListener() {
            @Override
            public void onResume() {
                // Each resume, for example after returning from the remark editor, asks the server
                // for the list again.
                refreshRotateDatas();
            }
        });
        // 加载本地缓存数据
        refreshDBDatas();
        // 网络加载最新数据
        refreshRotateDatas();
    }

    // 页面关闭时停止播放
    @Override
    public void onDestory() {
        // Playback is stopped when the page closes so audio does not keep running after the list
        // is gone.
        super.onDestory();
        audioHelper.stopPlay();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_customer_detail_record_item_play:
                // The row position is stored as a tag keyed by fragment.getId() in
                // transactViewData, so both sides must use the same key.
                int position = (int) v.getTag(fragment.getId());
                startPlay(position);
                break;
            case R.id.rl_customer_detail_record_item_remark:
                position = (int) v.getTag(fragment.getId());
                final PublicUpdateInputFragment replace = new PublicUpdateInputFragment();
                // This exact object is edited in onInputConfirmed, so the list row shows the new remark
                // before the server update.
                final RecordBean record = records.get(position);
                PublicUpdateInputFragment.InputCallback listener = new PublicUpdateInputFragment.InputCallback() {
                    @Override
                    public void onInputConfirmed(String value) {
                        record.setRemark(value);
                        // Shows the editor's loading dialog before the update request is sent.
                        replace.ensureLoadingDialog();
                        updateRecord(record);
                    }
                };
                // The editor opens with the title "修改备注", a 200-character limit and the current
                // remark as starting text.
                PublicUpdate publicUpdate = new PublicUpdate("修改备注", "", "");
                publicUpdate.setMaxLength(200);
                publicUpdate.setText(record.getRemark());
                Bundle bundle = new Bundle();
                bundle.putSerializable("fragment_params", publicUpdate);
                // Passes the class of this pager's fragment to the editor under "fragment_logo".
                bundle.putSerializable("fragment_logo", fragment.getClass());
                replace.setArguments(bundle);
                replace.setInputCallback(listener);
                // Removes the customer fragment and puts the editor into the content container in
                // its place.
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
                break;
        }
    }

    // 修改备注
    private void updateRecord(RecordBean record) {
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(RecordBusiness.class);
        // Parameter order is action key, record id, new remark.
        Object[] params = {"record_remark", record.getId(), record.getRemark()};
        business.setParameters(params);
        business.doBusiness();
    }

    private void refreshDBDatas() {
        // The field is replaced by the cached list and handed to the adapter, empty or not, and
        // the no-data view type changes with the count.
        records = (ArrayList<RecordBean>) business.getRecordList(customer.getPhone());
        if (records.size() > 0) {
            mAdapter.setItems(records);
            mAdapter.notifyDataSetChanged();
            // NO_DATA_TYPE index 0 is used when rows exist and index 6 when the list is empty;
            // only the non-empty branch calls notifyDataSetChanged.
            PubModuleMethod.getInstance().fillNoDataView(view, Constants.NO_DATA_TYPE[0]);
        } else {
            mAdapter.setItems(records);
            PubModuleMethod.getInstance().fillNoDataView(view, Constants.NO_DATA_TYPE[6]);
        }
    }

    // 网络加载最新数据
    private void refreshRotateDatas() {
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(RecordBusiness.class);
        // Asks the record business for the list of this customer's phone, with the action key
        // first and the phone second.
        Object[] params = {"record_list", customer.getPhone()};
        business.setParameters(params);
        business.doBusiness();
    }

    // 开始播放：状态2为播放中则暂停，状态3为已暂停则继续
    private void startPlay(int position) {
        // A tap on the current row toggles it: with row 2 playing, tapping row 2 pauses it, and
        // tapping row 2 again while paused continues; tapping row 3 in either state starts row 3.
        if (audioHelper.getMediaState() == AudioHelper.PLAYING &&
                position == playPosition) {
            audioHelper.pausePlay();
        } else if (audioHelper.getMediaState() == AudioHelper.PAUSED &&
                position == playPosition) {
            audioHelper.continuePlay();
        } else {
            // New playback: the tapped row becomes playPosition before any audio call, so the
            // listener callbacks mark the right row.
            playPosition = position;
            urlStr = records.get(position).getRecordURL();
            DownloadInfo info = RealmBusiness.getInstance().getInfo(urlStr);
            // 从路径中获取文件名字
            this.fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
            // 判断下载的文件路径这个文件夹是否存在，如果不存在创建文件夹
            file = new File(AppConfig.RECORDS_PATH);
            // Creates the records folder and any missing parents before a file path inside it is
            // built.
            if (!file.exists()) {
                file.mkdirs();
            }
            // The field now points to the target file, which the download task takes when it is
            // queued.
            file = new File(AppConfig.RECORDS_PATH, fileName);
            // Streams and downloads when there is no DownloadInfo, its path is empty, or the file
            // is missing; only when all three are present is the local file played.
            if (info == null || StringUtil.isEmpty(info.getPath()) ||
                    !file.exists()) {
                // 从网络地址播放
                audioHelper.startPlay(urlStr);
                // 同时下载文件
                startDownload(urlStr);
            } else {
                // 已经下载过这个文件了从本地文件播放
                audioHelper.startPlay(file);
            }
        }
    }

    // 下载文件的方法，下载器按url缓存在集合中
    private void startDownload(final String urlStr) {
        // Copies the field into a final local so the task keeps this target even if a later tap
        // reassigns file before the task runs.
        final File target = file;
        ThreadPools pools = ThreadPools.getInstance();
        // 开启线程执行任务
        pools.addTask(new ThreadPools.CallBusiness() {
            @Override
            public void call() {
                // A downloader is created once per URL; the isdownloading check runs only right
                // after creation, and a cached downloader goes straight to the info check.
                Downloader downloader = downloaders.get(urlStr);
                if (downloader == null) {
                    downloader = new Downloader(urlStr, target, Utils.getContext(), new Handler(Looper.getMainLooper()));
                    downloaders.put(urlStr, downloader);
                    // 如果正在下载就不执行
                    if (downloader.isdownloading()) {
                        return;
                    }
                }
                // 如果下载信息不为空
                if (downloader.getDownloaderInfors() != null) {
                    // 开始下载
                    downloader.download();
                }
            }
        }, true);
    }

    /**
     * Called by BaseListAdapter for each row; it reads the RecordBean fields set by the playback
     * callbacks and wires the row's buttons back to onClick.
     */
    @Override
    public void transactViewData(BaseListAdapter.ViewHolder viewHolder, RecordBean item, int position) {
        TextView tv_customer_detail_record_item_time = (TextView) viewHolder.findView(R.id.tv_customer_detail_record_item_time);
        RelativeLayout rl_customer_detail_record_item_play = (RelativeLayout)
                viewHolder.findView(R.id.rl_customer_detail_record_item_play);
        TextView tv_customer_detail_record_item_no_data = (TextView)
                viewHolder.findView(R.id.tv_customer_detail_record_item_no_data);
        ImageView img_vi_customer_record_item_duration_play = (ImageView) viewHolder.findView(R.id.img_vi_customer_record_item_duration_play);
        ImageView img_vi_customer_record_item_duration_ripple = (ImageView) viewHolder.findView(R.id.img_vi_customer_record_item_duration_ripple);
        TextView tv_customer_record_item_record = (TextView)viewHolder.findView(R.id.tv_customer_record_item_record);
        RelativeLayout rl_customer_detail_record_item_remark = (RelativeLayout)
                viewHolder.findView(R.id.rl_customer_detail_record_item_remark);
        TextView tv_record_item_remark = (TextView) viewHolder.findView(R.id.tv_customer_detail_record_item_remark_value);
        // A call time of "0" shows an empty label; any other value is parsed as a long and
        // formatted by TimeUtils.
        if (!"0".equals(item.getCallTime())) {
            tv_customer_detail_record_item_time.setText(TimeUtils.getShowTime(Long.valueOf(item.getCallTime())));
        } else {
            tv_customer_detail_record_item_time.setText("");
        }
        // 时长未初始化（-1）时使用录音时长，播放中再按秒更新
        if (item.getDuration() == -1) {
            item.setDuration(Integer.valueOf(item.getRecordDuration()));
        }
        // A recording length of "-1" hides the play control and shows the no-data text instead.
        if ("-1".equals(item.getRecordDuration())) {
            rl_customer_detail_record_item_play.setVisibility(View.GONE);
            tv_customer_detail_record_item_no_data.setVisibility(View.VISIBLE);
        } else {
            rl_customer_detail_record_item_play.setVisibility(View.VISIBLE);
            tv_customer_detail_record_item_no_data.setVisibility(View.GONE);
        }
        tv_customer_record_item_record.setText(TimeUtils.countDownTime(item.getDuration()));
        if (!StringUtil.isEmpty(item.getRemark())) {
            tv_record_item_remark.setVisibility(View.VISIBLE);
            tv_record_item_remark.setText(item.getRemark());
        } else {
            tv_record_item_remark.setVisibility(View.GONE);
        }
        // An icon of 0 falls back to the play icon.
        img_vi_customer_record_item_duration_play.setImageResource(item.getIcon() ==
                0 ? R.mipmap.btn_record_play : item.getIcon());
        // The ripple's background is cast to an AnimationDrawable, and it runs only on the row
        // flagged as playing.
        AnimationDrawable animation = (AnimationDrawable) img_vi_customer_record_item_duration_ripple.getBackground();
        if (item.getIsPlaying()) {
            animation.start();
        } else {
            animation.stop();
        }
        // Both buttons get the row position under the fragment-id key and this pager as click
        // listener; each rebind overwrites the tag, so a recycled row reports its current
        // position.
        rl_customer_detail_record_item_remark.setTag(fragment.getId(), position);
        rl_customer_detail_record_item_remark.setOnClickListener(this);
        rl_customer_detail_record_item_play.setTag(fragment.getId(), position);
        rl_customer_detail_record_item_play.setOnClickListener(this);
    }
}
