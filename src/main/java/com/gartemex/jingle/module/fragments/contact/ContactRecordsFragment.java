/*
 * Lists the locally stored call records for one contact's phone number and plays each record's
 * audio, either streaming it while a copy downloads or playing the saved copy. Row holders get
 * mHandler, and the handler expects message 0 carrying the tapped row index. It pauses or resumes
 * the same row, and for any other row starts a new track. The shared AudioHelper reports state
 * changes through the listener set in initData, which rewrites row icons and text and redraws the
 * list. The position field ties those callbacks to the playing row, and setContact must run before
 * resume because initData reads the contact's phone.
 */
package com.gartemex.jingle.module.fragments.contact;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.http.thread.ThreadPools;
import com.gartemex.jingle.common.ui.adapters.baseadapter.JingleAdapter;
import com.gartemex.jingle.common.ui.holder.BaseHolder;
import com.gartemex.jingle.common.ui.holder.RecordHolder;
import com.gartemex.jingle.common.utils.AudioHelper;
import com.gartemex.jingle.common.utils.Downloader;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.ContactBusiness;
import com.gartemex.jingle.module.db.RealmUtils;
import com.gartemex.jingle.module.entity.contact.Contact;
import com.gartemex.jingle.module.entity.realm.DownloadInfo;
import com.gartemex.jingle.module.entity.contact.MakeCallResponse;
import com.gartemex.jingle.module.fragments.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactRecordsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Reference to this fragment, used by back() as the fragment to remove in the replace
     * transaction.
     */
    private BaseFragment fragment = this;
    private ListView lv_task_logslist;
    private Contact contact;
    /**
     * Replaced by initData and by the records_loaded event; the handler and every audio callback
     * index it by position.
     */
    private List<MakeCallResponse> records = new ArrayList<>();
    private JingleAdapter recordAdapter;
    private AudioHelper audioHelper;
    /**
     * Keyed by record URL, so a second request for the same URL reuses its Downloader instead of
     * building another.
     */
    public Map<String, Downloader> downloaders = new HashMap<>();
    private String fileName;
    private File file;
    /**
     * Index of the row last picked for playback; it stays -1 until a row message arrives, and the
     * audio callbacks read it.
     */
    private int position = -1;
    private String urlStr;
    /**
     * Built with no Looper argument, so it runs on the thread that constructs the fragment. It is
     * also given to each Downloader, but only what == 0 is acted on here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Integer.valueOf boxes position so it can be compared with msg.obj: position
                    // 2 and obj Integer 2 match, so a tap on the playing row pauses it and a tap
                    // on the paused row resumes it.
                    if (audioHelper.getMediaState() == AudioHelper.PLAYING && Integer.valueOf(position).equals(msg.obj)) {
                        audioHelper.pausePlay();
                    } else if (audioHelper.getMediaState() == AudioHelper.PAUSED && Integer.valueOf(position).equals(msg.obj)) {
                        audioHelper.continuePlay();
                    } else {
                        // Covers a different row, or the same row after stop or completion reset
                        // the state: playback starts from scratch.
                        position = (int) msg.obj;

                        urlStr = records.get((int) msg.obj).getRecordURL();
                        DownloadInfo downloadDetial = RealmUtils.getInstance().getInfo(urlStr);
                        // Takes the last path segment as the local name: ".../rec/a.mp3" gives
                        // "a.mp3", and a URL with no slash gives -1 + 1 = 0, the whole string.
                        fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);

                        // The records directory is created first, then file is reassigned to the
                        // target inside it, which startDownload captures.
                        file = new File(AppConfig.RECORDS_PATH);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        file = new File(AppConfig.RECORDS_PATH, fileName);
                        // The local copy is played only when saved download info has a non-empty
                        // path and the file is on disk. Otherwise the URL is streamed and a
                        // download is queued at the same time.
                        if (downloadDetial == null || StringUtil.isEmpty(downloadDetial.getPath()) || !file.exists()) {
                            audioHelper.startPlay(records.get(position).getRecordURL());
                            startDownload(urlStr);
                        } else {
                            audioHelper.startPlay(file);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Runs on the shared pool and keeps one Downloader per URL. The file field is read when the
     * task is queued, not when it runs.
     */
    private void startDownload(final String urlStr) {
        final File target = file;
        ThreadPools threadPools = ThreadPools.getInstance();
        threadPools.addTask(new ThreadPools.CallBusiness() {
            @Override
            public void call() {
                Downloader downloader = downloaders.get(urlStr);
                // The first request for a URL creates and registers a Downloader, and returns
                // early if that new one already reports downloading.
                if (downloader == null) {
                    downloader = new Downloader(urlStr, target, Utils.getContext(), mHandler);
                    downloaders.put(urlStr, downloader);
                    if (downloader.isdownloading()) {
                        return;
                    }
                }
                // Both a reused and a new downloader start only when getDownloaderInfors returns
                // non-null.
                if (downloader.getDownloaderInfors() != null) {
                    downloader.download();
                }
            }
        }, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the adapter and audio listener on every resume, so the list is reread from the
        // local store each time the screen shows.
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here drives the onStop callback, which resets the current row's icon and text.
        audioHelper.stopPlay();
    }

    @Override
    protected void initTitle() {
        // Uses the static MainActivity.instance rather than getActivity().
        TitleManageUitl titleManageUitl = new TitleManageUitl(MainActivity.instance, 0);
        titleManageUitl.setMainTitleText("通话记录");
        titleManageUitl.setTitleDrawables(null, null, null, null);

        titleManageUitl.isShowTitle(View.VISIBLE);
        titleManageUitl.isShowLeftImage(View.VISIBLE);
        titleManageUitl.setLeftImage(R.mipmap.fanhui);

        titleManageUitl.initTitleClickListener(this);
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_loglist);
        lv_task_logslist = (ListView) rootView.findViewById(R.id.lv_task_logslist);
    }

    @Override
    protected void initListener() {
        // The hardware back key does the same as the left title image.
        MainActivity activity = (MainActivity) getActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                back();
            }
        });
    }

    @Override
    protected void initData() {
        // Looked up by the contact's phone, so contact must already be set.
        records = RealmUtils.getInstance().findCallsByOtherDN(contact.getPhone());
        recordAdapter = new JingleAdapter(records) {
            @Override
            protected BaseHolder getHolder() {
                // Each row holder gets mHandler, so taps arrive as messages instead of direct
                // calls.
                return new RecordHolder(mHandler);
            }
        };
        lv_task_logslist.setAdapter(recordAdapter);

        // Shared player instance; its media state decides which branch the handler takes.
        audioHelper = AudioHelper.getInstance();
        audioHelper.setStateListener(new AudioHelper.AudioStateListener() {
            @Override
            public void onPlaying() {
                // 设置其他的条目的播放状态为停止播放
                for (int i = 0; i < records.size(); i++) {
                    records.get(i).setStateDesc(String.valueOf(records.get(i).getRecordDuration()));
                    records.get(i).setPlayIcon(R.mipmap.lxr_bofang);
                    recordAdapter.notifyDataSetChanged();
                }
                // 当前条目显示暂停图标
                records.get(position).setPlayIcon(R.mipmap.lxr_zanting);
                // Countdown that reposts itself every 1000 ms while PLAYING and stops when the
                // state changes. Duration 65000 and current position 20000 show 45000 / 1000 = 45.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (audioHelper.getMediaState() == AudioHelper.PLAYING) {
                            int lastTime = audioHelper.getDuration() - audioHelper.getCurrentPosition();
                            records.get(position).setStateDesc(String.valueOf(lastTime / 1000));
                            recordAdapter.notifyDataSetChanged();
                            mHandler.postDelayed(this, 1000);
                            recordAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onPaused() {
                records.get(position).setPlayIcon(R.mipmap.lxr_bofang);
                // The row text switches to a pause message while the icon goes back to play.
                records.get(position).setStateDesc("暂停播放");
                recordAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStop() {
                records.get(position).setStateDesc(String.valueOf(records.get(position).getRecordDuration()));
                records.get(position).setPlayIcon(R.mipmap.lxr_bofang);
                recordAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Setting INIT makes the next tap on this row take the handler's start-fresh
                // branch. The finished player is then stopped and released.
                audioHelper.setMediaState(AudioHelper.INIT);
                records.get(position).setStateDesc(String.valueOf(records.get(position).getRecordDuration()));
                records.get(position).setPlayIcon(R.mipmap.lxr_bofang);
                recordAdapter.notifyDataSetChanged();
                mp.stop();
                mp.release();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                back();
                break;
        }
    }

    private void getContactRecords() {
        // Request array for ContactBusiness: action name, the contact's phone, and an empty third
        // slot.
        String[] params = new String[3];
        params[0] = "contact_records";
        params[1] = contact.getPhone();
        params[2] = null;
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ContactBusiness.class);
        business.setParameters(params);
        business.doBusiness();
    }

    /**
     * On records_loaded, the list is reread from the local store and given to the existing
     * adapter; records_load_failed is ignored.
     */
    public void onEventMainThread(String str) {
        switch (str) {
            case "records_loaded":
                records = RealmUtils.getInstance().findCallsByOtherDN(contact.getPhone());
                recordAdapter.setmDatas(records);
                recordAdapter.notifyDataSetChanged();
                break;
            case "records_load_failed":
                break;
        }
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    private void back() {
        // Fragment 18 from the factory is cast to ContactDetailFragment and given the current
        // contact before it replaces this one.
        ContactDetailFragment contactDetailFragment = (ContactDetailFragment) FragmentFactory.getFragment(18);
        contactDetailFragment.setContact(contact);
        FragmentFactory.getTransaction((MainActivity) getActivity()).remove(fragment).replace(R.id.content, contactDetailFragment).commit();
    }

    /**
     * Codes 41010 and 41012 get their own messages and any other code gets a general error; every
     * branch closes the wait dialog.
     */
    public void onEventMainThread(Integer type) {
        switch (type) {
            case 41010:
                dismissWaitDialog();
                ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41010);
                break;
            case 41012:
                dismissWaitDialog();
                ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41012);
                break;
            default:
                dismissWaitDialog();
                ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_40000);
                break;
        }
    }
}
