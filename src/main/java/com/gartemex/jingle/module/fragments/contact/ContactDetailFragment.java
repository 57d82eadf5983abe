/*
 * Shows one contact's details, the contact's tasks from the local Realm store, and up to three
 * recent call records whose recordings can be played, paused and cached to disk. A setContact
 * overload must run before the fragment resumes, since onResume calls initData, which reads the
 * contact at once, and then initListener. Call records are requested through ContactBusiness and
 * arrive later as the "records_loaded" string event. Tag edits go through the same class and are
 * answered by the EditContactResponse and Integer events. One Handler carries both playback taps
 * from the record rows and the task-list refresh.
 */
package com.gartemex.jingle.module.fragments.contact;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.http.thread.ThreadPools;
import com.gartemex.jingle.common.ui.adapters.baseadapter.JingleAdapter;
import com.gartemex.jingle.common.ui.holder.BaseHolder;
import com.gartemex.jingle.common.ui.holder.RecordHolder;
import com.gartemex.jingle.common.ui.holder.TaskHolder;
import com.gartemex.jingle.common.ui.views.JingleListView;
import com.gartemex.jingle.common.ui.views.pop.contact.ContactSelectMarkPop;
import com.gartemex.jingle.common.utils.AudioHelper;
import com.gartemex.jingle.common.utils.DictionariesTool;
import com.gartemex.jingle.common.utils.Downloader;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.Interface.pop.PopListener;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.ContactBusiness;
import com.gartemex.jingle.module.db.RealmUtils;
import com.gartemex.jingle.module.entity.contact.Contact;
import com.gartemex.jingle.module.entity.realm.DownloadInfo;
import com.gartemex.jingle.module.entity.contact.EditContactResponse;
import com.gartemex.jingle.module.entity.contact.MakeCallResponse;
import com.gartemex.jingle.module.entity.task.Task;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactDetailFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "ContactDetailFragment";

    /**
     * Kept so the anonymous listeners and adapters can pass this fragment to remove() and to
     * TaskHolder without qualifying this.
     */
    private BaseFragment fragment = ContactDetailFragment.this;

    // 保存联系人信息的数据库对象
    private Contact contact;
    // 编辑联系人界面
    private ContactEditFragment contactEditFragment;
    // 联系人基本信息
    private TextView fragment_contact_detail_basic_name;
    private TextView fragment_contact_detail_basic_phone;
    private TextView fragment_contact_detail_basic_type;
    private TextView fragment_contact_detail_basic_house;
    private TextView fragment_contact_detail_basic_address;
    private TextView fragment_contact_detail_basic_remark;
    private TextView fragment_contact_detail_basic_mark;
    private TextView fragment_contact_detail_basic_mark_more;
    private ImageView fragment_contact_detail_basic_call;
    // 联系人任务列表
    private JingleListView fragment_contact_detail_task_list;
    // 联系人通话记录列表
    private JingleListView fragment_contact_detail_call_list;
    // 字典管理工具类
    private DictionariesTool dict;
    // 联系人修改记录
    private LinearLayout fragment_contact_detail_modify;
    private LinearLayout fragment_contact_detail_task;
    private LinearLayout fragment_contact_detail_call;
    // 数据适配器
    private JingleAdapter tasksAdapter;
    // 任务列表
    private List<Task> tasks = new ArrayList<>();
    // 通话记录列表
    private List<MakeCallResponse> records = new ArrayList<>();
    // 通话记录适配器
    private JingleAdapter recordAdapter;
    // 界面标记
    private int fragmentLogo = -1;
    /**
     * Shared playback helper, fetched in initData. Its state listener is set again each time
     * initData runs, so the callbacks use this fragment's current records and position.
     */
    private AudioHelper audioHelper;
    /**
     * Downloads keyed by recording URL, so a second request for the same recording reuses the
     * existing Downloader instead of building another.
     */
    public Map<String, Downloader> downloaders = new HashMap<String, Downloader>();
    private ImageView iv_title_left;
    private ImageView iv_title_right;
/**
 * 录音部分开始
 * */
    private String urlStr;
    private File file;
    private String fileName;
    /**
     * Index into records of the recording last chosen for playback; -1 until the first one. The
     * AudioHelper callbacks use it to pick which row to update, so it must stay a valid index into
     * records while audio plays.
     */
    private int position = -1;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // msg.obj holds the tapped row's index into records. A tap on the row already
                    // playing pauses it, and a tap on the row already paused resumes it.
                    if (audioHelper.getMediaState() == AudioHelper.PLAYING && Integer.valueOf(position) == msg.obj) {
                        audioHelper.pausePlay();
                    } else if (audioHelper.getMediaState() == AudioHelper.PAUSED && Integer.valueOf(position) == msg.obj) {
                        audioHelper.continuePlay();
                    } else {
                        // Any other tap switches to the new row. This covers a different row, or
                        // the same row after playback stopped. position is updated first because
                        // the AudioHelper callbacks read it.
                        position = (int) msg.obj;
                        urlStr = records.get((Integer) msg.obj).getRecordURL();
                        // A DownloadInfo for the URL means the recording was cached earlier. It is
                        // used only if it has a path and the file is still on disk.
                        DownloadInfo info = RealmUtils.getInstance().getInfo(urlStr);

                        // The local name is the last path segment of the URL, e.g. "rec/a1.mp3"
                        // gives "a1.mp3". It is stored under AppConfig.RECORDS_PATH, and that
                        // directory is created first if absent.
                        fileName = urlStr.substring(urlStr.lastIndexOf("/")+1);
                        file = new File(AppConfig.RECORDS_PATH);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        file = new File(AppConfig.RECORDS_PATH, fileName);
                        // If any of the three checks fails, the recording streams from its URL
                        // right away while a download to file starts on the pool, so a later tap
                        // can play the local copy.
                        if (info == null || StringUtil.isEmpty(info.getPath()) || ! file.exists()) {
                            // 先播放再下载
                            audioHelper.startPlay(records.get(position).getRecordURL());
                            startDownload(urlStr);
                        } else {
                            // 音频已存在 直接播放
                            audioHelper.startPlay(file);
                        }
                    }
                    break;
                // Sent from initData after tasks is reloaded. The adapter gets the new list here
                // because initData replaces the tasks reference after building the adapter. An
                // empty list hides the whole task section.
                case 274:
                    if (tasks.size() == 0) {
                        fragment_contact_detail_task.setVisibility(View.GONE);
                    } else {
                        fragment_contact_detail_task.setVisibility(View.VISIBLE);
                        tasksAdapter.setmDatas(tasks);
                        tasksAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Queues the download on ThreadPools. Each Downloader is built with the handler and the
     * application context.
     */
    private void startDownload(final String urlStr) {
        ThreadPools instance = ThreadPools.getInstance();
        final File target = file;
        // Runs on the shared thread pool rather than the UI thread. The file field is read when
        // the task is queued, not when it runs.
        instance.addTask(new ThreadPools.CallBusiness() {

            @Override
            public void call() {
                // An existing Downloader for the URL skips creation and goes straight to the
                // download check below. A newly built one that already reports isdownloading()
                // returns without starting.
                Downloader downloader = downloaders.get(urlStr);
                if (downloader == null) {
                    downloader = new Downloader(urlStr, target, Utils.getContext(), handler);
                    downloaders.put(urlStr, downloader);
                    if (downloader.isdownloading()) {
                        // 提示下载中...
                        return;
                    }
                }
                // download() runs only when the Downloader has download info. A null result makes
                // the task do nothing.
                if (downloader.getDownloaderInfors() != null) {
                    downloader.download();
                }
            }
        }, true);
    }

    /**
     * 录音部分结束
     */

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    /**
     * Looks the contact up in Realm by id and creates realmUtils on first use. contact becomes
     * whatever findContactById returns for that id.
     */
    public void setContact(String contactId) {
        if (realmUtils == null) {
            realmUtils = RealmUtils.getInstance();
        }
        contact = realmUtils.findContactById(contactId);
    }

    /**
     * Data and listeners are rebuilt on every resume, so returning to this screen reloads tasks,
     * records and the shown fields.
     */
    @Override
    public void onResume() {
        initData();
        initListener();
        super.onResume();
    }

    @Override
    protected void initTitle() {
        // 初始化头部
        TitleManageUitl title = new TitleManageUitl(getActivity(), 0);
        title.isShowTitle(0);
        title.isShowLeftImage(0);
        title.isShowRightImage(0);
        title.setTitleDrawables(null, null, null, null);
        title.setMainTitleText(R.string.contact);
        title.setLeftImage(R.mipmap.fanhui);
        title.setRightImage(R.mipmap.bianji);
        setRoot(false);
    }

    @Override
    protected void initView() {
        // The layout is inflated with the application context and no parent. The title icons are
        // looked up on the activity because they are outside this layout.
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_contact_detail, null);
        // 联系人基本信息
        fragment_contact_detail_basic_name = (TextView) rootView.findViewById(R.id.fragment_contact_detail_basic_name);
        fragment_contact_detail_basic_phone = (TextView) rootView.findViewById(R.id.fragment_contact_detail_basic_phone);
        fragment_contact_detail_basic_type = (TextView) rootView.findViewById(R.id.fragment_contact_detail_basic_type);
        fragment_contact_detail_basic_house = (TextView) rootView.findViewById(R.id.fragment_contact_detail_basic_house);
        fragment_contact_detail_basic_address = (TextView) rootView.findViewById(R.id.fragment_contact_detail_basic_address);
        fragment_contact_detail_basic_remark = (TextView) rootView.findViewById(R.id.fragment_contact_detail_basic_remark);
        fragment_contact_detail_basic_mark = (TextView) rootView.findViewById(R.id.fragment_contact_detail_basic_mark);
        fragment_contact_detail_basic_mark_more = (TextView) rootView.findViewById(R.id.fragment_contact_detail_basic_mark_more);
        fragment_contact_detail_basic_call = (ImageView) rootView.findViewById(R.id.fragment_contact_detail_basic_call);
        // 联系人任务列表
        fragment_contact_detail_task_list = (JingleListView) rootView.findViewById(R.id.fragment_contact_detail_task_list);
        // 联系人通话记录列表
        fragment_contact_detail_call_list = (JingleListView) rootView.findViewById(R.id.fragment_contact_detail_call_list);
        // 联系人修改记录
        fragment_contact_detail_modify = (LinearLayout) rootView.findViewById(R.id.fragment_contact_detail_modify);
        // 联系人任务布局
        fragment_contact_detail_task = (LinearLayout) rootView.findViewById(R.id.fragment_contact_detail_task);
        fragment_contact_detail_call = (LinearLayout) rootView.findViewById(R.id.fragment_contact_detail_call);


        iv_title_left = (ImageView) getActivity().findViewById(R.id.left_img);
        iv_title_right = (ImageView) getActivity().findViewById(R.id.right_img);
    }

    @Override
    protected void initListener() {
        // 设置返回事件
        ((MainActivity) getActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                BaseFragment replaceFragment = FragmentFactory.getFragment(fragmentLogo);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replaceFragment).commit();
            }
        });
        fragment_contact_detail_basic_call.setOnClickListener(this);
        fragment_contact_detail_basic_mark_more.setOnClickListener(this);
        fragment_contact_detail_basic_remark.setOnClickListener(this);
        fragment_contact_detail_modify.setOnClickListener(this);
        fragment_contact_detail_call.setOnClickListener(this);
        initTitleClickListener(this);
    }

    @Override
    protected void initData() {
        // 获取Bundle
        Bundle arg = getArguments();
        if (arg != null) {
            // fragmentLogo keeps its previous value, -1 at first, when no arguments were set.
            fragmentLogo = arg.getInt("fragment_logo");
        }
        // ========================================任务列表初始化=======================================
        // 创建适配器
        tasksAdapter = new JingleAdapter<Task>(tasks) {
            @Override
            protected BaseHolder getHolder() {
                return new TaskHolder(fragment,18);
            }
        };
        // 设置任务列表适配器
        fragment_contact_detail_task_list.setAdapter(tasksAdapter);
        // 获取指定联系人的任务列表
        tasks = realmUtils.findTaskByContact(contact.getId());
        handler.sendEmptyMessage(274);
        //========================================通话记录列表初始化======================================
        fragment_contact_detail_call.setVisibility(View.VISIBLE);
        // Cleared before the adapter is bound, so rows from a previous resume are not shown while
        // the query runs.
        records.clear();
        // 创建适配器
        recordAdapter = new JingleAdapter<MakeCallResponse>(records) {
            @Override
            protected BaseHolder getHolder() {
                // Each record row receives the handler, through which playback taps arrive as
                // message 0.
                return new RecordHolder(handler);
            }
        };
        // 设置列表适配器
        fragment_contact_detail_call_list.setAdapter(recordAdapter);
        //发起查询
        getRecords();


        // ==========================================联系人基本信息=======================================
        // 隐藏联系人修改记录
        fragment_contact_detail_modify.setVisibility(View.GONE);
        if (dict == null) {
            dict = DictionariesTool.getInstance();
        }
        fragment_contact_detail_basic_name.setText(contact.getName() == null ? "" : contact.getName());
        fragment_contact_detail_basic_phone.setText(contact.getPhone() == null ? "" : contact.getPhone());
        // 联系人类型
        Map<String, String> mapDict = dict.getContactTypeData(Utils.getContext());
        // Type and tag codes are shown through dictionary maps. A code missing from the map makes
        // the text view show nothing.
        fragment_contact_detail_basic_type.setText(mapDict.get(contact.getType()));
        // 户型
        fragment_contact_detail_basic_house.setText(contact.getHouseType() == null||contact.getHouseType().length<4 ? "" : (int)contact.getHouseType()[0]+"室"+ (int)contact.getHouseType()[1]+"厅"+ (int)contact.getHouseType()[2]+"厨"+ (int)contact.getHouseType()[3]+"卫");
        // 联系地址
        fragment_contact_detail_basic_address.setText(contact.getAddress() == null ? "" : contact.getAddress());
        // 联系人备注信息
        fragment_contact_detail_basic_remark.setText(contact.getRemark() == null ? "" : contact.getRemark());
        // 联系人标记信息
        mapDict = dict.getContactTagData(Utils.getContext());
        fragment_contact_detail_basic_mark.setText(mapDict.get(contact.getStatus()));

        /* ============================语音管理初始化==============================*/
        audioHelper = AudioHelper.getInstance();
        audioHelper.setStateListener(new AudioHelper.AudioStateListener() {
            @Override
            public void onPlaying() {
                // Every row is reset to its play icon and full duration, and then only the current
                // row gets the pause icon.
                for (int i = 0; i < records.size(); i++) {
                    records.get(i).setStateDesc(String.valueOf(records.get(i).getRecordDuration()));
                    records.get(i).setPlayIcon(R.mipmap.lxr_bofang);
                    recordAdapter.notifyDataSetChanged();
                }
                records.get(position).setPlayIcon(R.mipmap.lxr_zanting);
                // Reposts itself every second while playing and shows remaining whole seconds,
                // e.g. duration 95000 ms at position 30000 ms shows 65. Once the state leaves
                // PLAYING it stops rescheduling.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 播放中每秒刷新剩余时长
                        if (audioHelper.getMediaState() == AudioHelper.PLAYING) {
                            int lastTime = audioHelper.getDuration() - audioHelper.getCurrentPosition();
                            records.get(position).setStateDesc(String.valueOf(lastTime/1000));
                            recordAdapter.notifyDataSetChanged();
                            handler.postDelayed(this, 1000);
                            recordAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onPaused() {
                records.get(position).setPlayIcon(R.mipmap.lxr_bofang);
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
                // Resetting to INIT makes the next tap on this row take the new-playback branch in
                // the handler instead of pause or resume. The finished MediaPlayer is then stopped
                // and released.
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
            case R.id.fragment_contact_detail_basic_call:
                makeCall(v);
                break;
            case R.id.fragment_contact_detail_basic_mark_more:
                // 营销标记更多按钮事件
                new ContactSelectMarkPop(Utils.getContext(), fragment_contact_detail_basic_mark, new PopListener() {

                    @Override
                    public void getTextView(String tv) {
                        fragment_contact_detail_basic_mark.setText(tv);
                        // 修改contact的营销标记，并更新到服务器
                        buildContact(tv);
                    }

                    @Override
                    public void getTextView(int[] tv) throws ParseException {

                    }
                });
                break;
            case R.id.fragment_contact_detail_basic_remark:
                // 查看联系人备注
                ContactRemarkFragment contactRemarkFragment = (ContactRemarkFragment) FragmentFactory.getFragment(24);
                contactRemarkFragment.setContact(this.contact);
                FragmentFactory.getTransaction((MainActivity) getActivity()).remove(fragment).replace(R.id.content, contactRemarkFragment).commit();
                break;
            case R.id.fragment_contact_detail_call:
                ContactRecordsFragment contactRecordsFragment = (ContactRecordsFragment) FragmentFactory.getFragment(32);
                contactRecordsFragment.setContact(this.contact);
                FragmentFactory.getTransaction((MainActivity) getActivity()).remove(fragment).replace(R.id.content, contactRecordsFragment).commit();
                break;

            case R.id.fragment_contact_detail_modify:
                // 查看联系人修改记录
                ContactLogsFragment contactLogsFragment = (ContactLogsFragment) FragmentFactory.getFragment(25);
                contactLogsFragment.setContact(this.contact);
                FragmentFactory.getTransaction((MainActivity) getActivity()).remove(fragment).replace(R.id.content, contactLogsFragment).commit();
                break;
            // Same as the activity back key set in initListener: return to the fragment numbered
            // fragmentLogo.
            case R.id.left_img:
            case R.id.left_tv:
                // 返回
                BaseFragment replaceFragment = FragmentFactory.getFragment(fragmentLogo);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replaceFragment).commit();
                break;
            case R.id.right_tv:
            case R.id.right_img:
                //跳转到修改联系人信息
                contactEditFragment = (ContactEditFragment) FragmentFactory.getFragment(22);
                contactEditFragment.setContact(contact);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, contactEditFragment).commit();
                break;
            default:
                break;
        }
    }

    /**
     * Finds the tag code whose display text equals tv by scanning the whole dictionary. If several
     * codes share that text, the last one iterated wins. If none matches, the status stays
     * unchanged. The contact is then sent with the "contact_edit" action.
     */
    private void buildContact(String tv) {
        Map<String, String> mapDict = dict.getContactTagData(Utils.getContext());
        Iterator<Map.Entry<String, String>> iterator = mapDict.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getValue().equals(tv)) {
                contact.setStatus(entry.getKey());
            }
        }
        // 发起修改
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ContactBusiness.class);
        Object[] params = {"contact_edit", contact};
        business.setParameters(params);
        business.doBusiness();
    }

    private void getRecords() {
        // Asks ContactBusiness for this phone number's call records, passing "3" as the third
        // parameter. The event handler separately keeps at most three rows.
        String[] params = {"contact_records", contact.getPhone(), "3"};
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ContactBusiness.class);
        business.setParameters(params);
        business.doBusiness();
    }

    /**
     * A response with no type shows the modification-log entry. A response with any type hides it.
     */
    public void onEventMainThread(EditContactResponse response) {
        if (response.getType() == null) {
            fragment_contact_detail_modify.setVisibility(View.VISIBLE);
        } else {
            fragment_contact_detail_modify.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(String str) {
        switch (str) {
            case "records_loaded":
                // 获取通讯记录
                List<MakeCallResponse> recordList = RealmUtils.getInstance().findCallsByOtherDN(contact.getPhone());
                records.clear();
                // With more than three results, the first three are copied into the existing list.
                // With three or fewer, records becomes the returned list itself. The failure case
                // leaves records empty, as cleared in initData.
                if (recordList.size() > 3){
                    for (int i = 0; i < 3; i++) {
                        records.add(recordList.get(i));
                    }
                } else {
                    records = recordList;
                }
                recordAdapter.setmDatas(records);
                recordAdapter.notifyDataSetChanged();
                break;
            case "records_load_failed":
                // 通话记录获取失败
                break;
        }
    }

    private void makeCall(View v) {
        PubModuleMethod method = PubModuleMethod.getInstance();
        // The tapped view is passed along with its context and the contact's phone number.
        method.makeCall(v.getContext(), contact.getPhone(), null, v);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any recording playback when the fragment pauses, so audio does not keep playing
        // behind other screens.
        audioHelper.stopPlay();
    }

    public void onEventMainThread(Integer code) {
        // 根据状态码得到错误描述信息
        switch (code) {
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
