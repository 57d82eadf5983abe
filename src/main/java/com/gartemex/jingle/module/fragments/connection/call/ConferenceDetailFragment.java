/*
 * Shows a conference call's detail screen: a grid of participants and a list of that conference's
 * calls with recording playback. initData takes the CallBean passed in the arguments, marks it
 * scanned and asks ConnectCallBusiness for the detail. The answer comes back through
 * onEventMainThread(CallEvent), which fills both adapters from the returned calls. Tapping a row's
 * play icon goes through onClick to togglePlay, which plays a stored recording or streams it while
 * downloading. The shared AudioPlayer reports to PlaybackListener, which updates each CallBean's
 * icon and 0 to 1000 progress and redraws the list; participant and summary taps replace this
 * fragment and pass this class so the next screen can return here.
 */
package com.gartemex.jingle.module.fragments.connection.call;

import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.common.utils.AppContextHolder;
import com.gartemex.jingle.common.util.AudioPlayer;
import com.gartemex.jingle.common.util.TaskQueue;
import com.gartemex.jingle.common.utils.DateUtils;
import com.gartemex.jingle.common.util.FileDownloader;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.base.CommonAdapter;
import com.gartemex.jingle.common.base.ItemBinder;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.FragmentTransactionHelper;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.Business;
import com.gartemex.jingle.module.business.BusinessManager;
import com.gartemex.jingle.module.business.pre_imp.ConnectCallBusiness;
import com.gartemex.jingle.module.cache.ContactCache;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.params.ConferenceAvatarMessage;
import com.gartemex.jingle.module.entity.realm.DownloadInfo;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.crm.contact.ContactDetailFragment;
import com.gartemex.jingle.module.fragments.crm.addressbook.StaffDetailFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 会议通话记录详情
 */
public class ConferenceDetailFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Participant grid; its cells come from members through memberAdapter, and taps go to
     * onItemClick.
     */
    @Bind(R.id.gv_conference_mumber)
    GridView gv_conference_mumber;
    /**
     * List of the conference's calls, each row bound by CallItemBinder with its own play button
     * and progress bar.
     */
    @Bind(R.id.lv_conference_call_detail)
    ListView lv_conference_call_detail;

    //录音播放
    private AudioPlayer player;
    /**
     * Created in initData together with player and attached in initListener; it reacts to player
     * events for the row at playingIndex.
     */
    private PlaybackListener playbackListener;

    /**
     * Held so inner listeners can remove this fragment in their transactions.
     */
    private BaseFragment fragment = this;
    private CommonAdapter<CallBean> callAdapter;
    private CommonAdapter<ConferenceMember> memberAdapter;

    /**
     * The call passed in as fragment_params; its contacts key the detail request, and it is marked
     * scanned again on each later resume.
     */
    private CallBean call;
    private Bundle bundle;
    /**
     * Fragment class to return to, passed in as fragment_params_class; when it is null, backToList
     * does nothing.
     */
    private Class targetClass;

    //存放通话记录
    private ArrayList<CallBean> callBeans = new ArrayList<>();
    /**
     * Both lists are replaced wholesale when the detail response arrives, not appended to.
     */
    private ArrayList<ConferenceMember> members = new ArrayList<>();

    /**
     * -1 means no row is selected; togglePlay compares the tapped row against it to choose between
     * pause, resume and a new start.
     */
    private int playingIndex = -1;//正在播放的录音

    //录音下载
    public Map<String, FileDownloader> downloaders = new HashMap<String, FileDownloader>();
    /**
     * Reused on each play: togglePlay points it at the target file, and downloadRecord writes
     * there.
     */
    private File recordFile;//录音文件
    private String recordUrl;//录音地址
    private String fileName;//录音文件名称

    private boolean isLoaded = false;

    private int sizePx = LayoutUtils.dp(40);

    //头像图片加载完成后设置到对应的控件
    private Handler avatarHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only message code 1 is acted on, and its obj must be a ConferenceAvatarMessage
                // carrying the bitmap, the target TextView and the position it was loaded for.
                case 1:
                    ConferenceAvatarMessage avatarMessage = (ConferenceAvatarMessage) msg.obj;
                    //仅当控件仍对应该位置时设置
                    if (avatarMessage.getTextView().getTag() instanceof Integer
                            && ((Integer) avatarMessage.getTextView().getTag()).intValue() == avatarMessage.getPosition()) {
                        // Grid cells are recycled, so MemberItemBinder tags each avatar TextView
                        // with its current position; a bitmap that arrives after the view has
                        // moved to another position is dropped.
                        avatarMessage.getTextView().setBackgroundDrawable(new BitmapDrawable(avatarMessage.getBitmap()));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initTitle() {
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = LayoutUtils.inflate(R.layout.fragment_conference_call_detail);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_conference_call_detail);
        // The title's left icon reports clicks to onClick, where title_leftLayout leads back
        // through backToList.
        commonTitle.showCenterTextWithLeftIcon(R.string.work_conference_detail_title, R.drawable.selector_pub_title_back, this);
    }

    @Override
    protected void initListener() {
        // Expects initData to have set player and playbackListener; onResume calls this again on
        // later resumes, re-attaching the callback to the player singleton and the back handler to
        // the activity.
        player.setCallback(playbackListener);
        gv_conference_mumber.setOnItemClickListener(this);
        // The hardware back key leads to backToList, as the title back icon does.
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {//返回键监听
            @Override
            public void onBackPress() {
                backToList();
            }
        });
    }

    @Override
    protected void initData() {
        bundle = getArguments();
        if (bundle != null) {
            // These keys match the ones this class writes for its own targets in onItemClick and
            // SummaryClickListener.
            call = (CallBean) bundle.getSerializable("fragment_params");
            targetClass = (Class) bundle.getSerializable("fragment_params_class");
        }
        if (call == null) {
            // Without a call there is nothing to show, so the screen returns at once, and the
            // adapters and player are left unset.
            backToList();
        } else {
            //录音阅读标识
            call.setScannedAt(System.currentTimeMillis());
            ContactCache.getInstance().updateCall(call);
            // The response arrives later through onEventMainThread(CallEvent), which feeds
            // callAdapter and memberAdapter, both built just below.
            requestConferenceDetail();

            // The adapters wrap the field lists at first; the event handler later gives them new
            // lists through setData.
            callAdapter = new CommonAdapter<>(LayoutUtils.getContext(), R.layout.listitem_connect_call_detail, new CallItemBinder(), callBeans);
            lv_conference_call_detail.setAdapter(callAdapter);

            memberAdapter = new CommonAdapter<>(LayoutUtils.getContext(), R.layout.listitem_conference_mumber_detail, new MemberItemBinder(), members);
            gv_conference_mumber.setAdapter(memberAdapter);

            // 录音播放
            player = AudioPlayer.getInstance();
            // player is the AudioPlayer singleton; this listener is attached to it in
            // initListener.
            playbackListener = new PlaybackListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When isFirstInit is set, it is consumed once and reset. Listeners and the scanned time
        // are refreshed only on other resumes.
        if (!isFirstInit) {
            initListener();
            //录音阅读标识
            call.setScannedAt(System.currentTimeMillis());
            ContactCache.getInstance().updateCall(call);
        } else {
            isFirstInit = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // The player is a shared singleton, so playback is stopped here rather than left
            // running after this screen is destroyed.
            player.stop();
        }
    }

    /**
     * 返回上一页
     */
    private void backToList() {
        // With no return class the fragment stays in place.
        if (targetClass != null) {
            BaseFragment target = FragmentFactory.getInstance().getFragment(targetClass);
            // Uses transition 2 here, while forward navigation in this class uses 1.
            FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 2).
                    remove(fragment).replace(R.id.content, target).commit();
            // Drops this class's cached instance, keyed by the class hash code, so the fragment
            // cache no longer holds it.
            FragmentFactory.mFragmentCache.remove(Integer.valueOf(ConferenceDetailFragment.class.hashCode()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout://返回
                backToList();
                break;

            case R.id.img_vi_item_connect_call_detail_operate://录音播放
                // Row position stored by CallItemBinder under this tag key.
                int position = (int) v.getTag(R.integer.connect_call_detail_click_tag);
                togglePlay(position);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BaseFragment target;
        Bundle bundle = new Bundle();
        // The member type picks the target: CONTACT_TYPES[0] opens staff detail with a
        // ProfileInfo, and CONTACT_TYPES[1] opens contact detail with a ContactBean, both built
        // from the contact id as a string; any other type does nothing.
        if (AppConfig.CONTACT_TYPES[0].equals(members.get(position).getContactType())) {//同事
            target = FragmentFactory.getInstance().getFragment(StaffDetailFragment.class);
            ProfileInfo profileInfo = new ProfileInfo(members.get(position).getContactId() + "");
            bundle.putSerializable("fragment_params", profileInfo);
        } else if (AppConfig.CONTACT_TYPES[1].equals(members.get(position).getContactType())) {//联系人
            target = FragmentFactory.getInstance().getFragment(ContactDetailFragment.class);
            ContactBean contactBean = new ContactBean(members.get(position).getContactId() + "");
            bundle.putSerializable("fragment_params", contactBean);
       } else {
            return;
        }
        // Passes this class so the target can come back here, matching how initData reads its own
        // return class.
        bundle.putSerializable("fragment_params_class", this.getClass());
        target.setArguments(bundle);

        FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 1).
                remove(fragment).replace(R.id.content, target).commit();
    }

    private void requestConferenceDetail() {
        // Either onEventMainThread handler dismisses this dialog.
        showWaitDialog();
        Business business = BusinessManager.getInstance().getBusiness(ConnectCallBusiness.class);
        // The method key must match the one onEventMainThread(CallEvent) checks; the call's
        // contacts identify the conference.
        business.setParameters(new Object[]{"connect_call_conference_detail", call.getContacts()});
        business.doBusiness();
    }

    public void onEventMainThread(CallEvent event) {
        dismissWaitDialog();
        // Events for other methods or with a nonzero code leave the lists unchanged, but the
        // dialog is still dismissed.
        if (event.getMethod().equals("connect_call_conference_detail") && event.getCode() == 0) {
            if (event.getCallBeans() != null) {
                // Replaces the list object itself, so later reads of callBeans, including those
                // indexed by playingIndex, use the new list.
                callBeans = (ArrayList) event.getCallBeans();
                callAdapter.setData(callBeans);

                if (callBeans != null && callBeans.size() > 0) {
                    // Participants come from the first returned call only; when the list is empty,
                    // members keeps its old contents.
                    members = callBeans.get(0).getContacts();
                    memberAdapter.setData(members);
                }
            }
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        dismissWaitDialog();
        // Only this event code leads back; other codes just close the dialog.
        if (event.getCode() == 41100) {
            backToList();
        }
    }

    /**
     * 开始/暂停播放
     *
     * @param position
     */
    private void togglePlay(int position) {
        // Tapping the row that is playing pauses it, and tapping it again while paused resumes it;
        // any other row, or any other player state, starts that row from the beginning.
        if (player.getState() == 2 && position == playingIndex) {//播放中
            player.pause();
            return;
        }
        if (player.getState() == 3 && position == playingIndex) {//暂停状态则开始
            player.resume();
            return;
        }
        playingIndex = position;
        // playingIndex is set before playback starts because the PlaybackListener callbacks use it
        // to pick the row to update.
        recordUrl = callBeans.get(position).getRecordURL();
        // Download record kept in Realm by URL; below, together with the file's presence on disk,
        // it decides whether to play locally.
        DownloadInfo info = RealmBusiness.getInstance().getInfo(recordUrl);

        ////////////录音播放///////////
        fileName = recordUrl.substring(recordUrl.lastIndexOf("/") + 1);//以音频名称命名
        // The file name is the last path segment of the URL, e.g. .../rec/a1.mp3 gives a1.mp3, and
        // the records folder is created first if it is missing.
        recordFile = new File(AppConfig.RECORDS_PATH);
        if (!recordFile.exists()) {
            recordFile.mkdirs();
        }
        recordFile = new File(AppConfig.RECORDS_PATH, fileName);

        //录音已下载
        if (info != null && !StringUtils.isEmpty(info.getPath()) && recordFile.exists()) {
            // Plays locally only when Realm has a non-empty path and the file also exists on disk;
            // otherwise it streams the URL and starts a download into the same file.
            player.playFile(recordFile);
        } else {
            //边下边播
            player.play(recordUrl);
            //录音下载
            downloadRecord(recordUrl);
        }
    }

    /**
     * 下载录音
     *
     * @param url
     */
    private void downloadRecord(final String url) {
        // The check callback returns false after it starts a new download, and true when a
        // downloader for this URL already existed or prepareDownload returned null.
        TaskQueue.getInstance().runAsync(new TaskQueue.TaskCallback() {
            @Override
            public boolean check() {
                // One downloader per URL, so a second tap on the same recording does not start
                // another download.
                FileDownloader downloader = downloaders.get(url);
                if (downloader == null) {
                    // Writes to recordFile as the latest togglePlay call set it.
                    downloader = new FileDownloader(url, recordFile, AppContextHolder.getContext(), new Handler());
                    downloaders.put(url, downloader);
                    if (downloader.prepareDownload() != null) {
                      downloader.startDownload();
                      return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Callbacks from the shared player; each one edits the icon or progress fields of CallBeans
     * and redraws through callAdapter, so rows show the player state on their next bind.
     */
    private class PlaybackListener implements AudioPlayer.PlaybackCallback {

        @Override
        public void onLoading(int icon, Animation loadingAnimation) {
            // Shows the loading icon on the row being started.
            callBeans.get(playingIndex).setIcon(icon);
            callAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayStart() {
            //全部重置
            for (CallBean callBean : callBeans) {
                // Clears the icons and bars left from an earlier row before the new one is marked.
                callBean.setIcon(R.drawable.selector_connect_call_play);
                callBean.setProgress(0);
            }
            //设置开始状态
            callBeans.get(playingIndex).setIcon(R.drawable.selector_connect_call_stop);
            //进行线程刷新进度
            final Handler handler = new Handler();
            // Runs once a second while the player state is 2, and any other state ends the loop
            // because nothing is reposted. Progress is position over duration on a 0 to 1000
            // scale, e.g. position 30 of duration 120 gives 250.
            handler.post(new Runnable() {
                public void run() {
                    if (player != null && player.getState() == 2) {
                        int progress = (int) ((player.getCurrentPosition() / (double) player.getDuration()) * 1000);
                        callBeans.get(playingIndex).setProgress(progress);
                        callAdapter.notifyDataSetChanged();
                        handler.postDelayed(this, 1000);//每隔1秒
                        Logger.logInfo("PLAYING", "播放：" + player.getCurrentPosition() + "*1000/" + player.getDuration() + "=" + progress);
                    }
                }
            });
        }

        @Override
        public void onPause() {
            // Pause keeps each row's progress and only swaps the icons back to play.
            for (CallBean callBean : callBeans) {//暂停
                callBean.setIcon(R.drawable.selector_connect_call_play);
            }
            callAdapter.notifyDataSetChanged();
        }

        @Override
        public void onStop() {
            // Stop also leaves progress as it was; onPlayStart resets it on the next start.
            for (CallBean callBean : callBeans) {//停止
                callBean.setIcon(R.drawable.selector_connect_call_play);
            }
            callAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Setting state 1 ends the progress loop, which only reposts in state 2, and the bar
            // is forced to the full 1000.
            player.setState(1);
            callBeans.get(playingIndex).setProgress(1000);
            callAdapter.notifyDataSetChanged();

            // player.stop is deferred 300 ms through a new Handler, so the full bar is shown
            // before playback is stopped.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    player.stop();
                }
            }, 300);
        }

        @Override
        public void onError() {
        }
    }

    /**
     * 会员信息列表
     */
    private class MemberItemBinder implements ItemBinder<ConferenceMember> {

        @Override
        public void bindItem(CommonAdapter.ViewHolder holder, ConferenceMember conferenceMember, int position) {
            TextView tv_call_detail_mumber_avatar = (TextView) holder.getView(R.id.tv_call_detail_mumber_avatar);//头像
            TextView tv_call_detail_mumber_name = (TextView) holder.getView(R.id.tv_call_detail_mumber_name);//名字
            ImageView img_number_avatar = (ImageView) holder.getView(R.id.img_number_avatar);//真实头像

            String name = conferenceMember.getContactName();//名字
            // When the member has no name, the phone contacts database is searched by call number,
            // and a match is looked up a second time to read its name.
            if (StringUtils.isEmpty(name)) {
                if (DBBusiness.getInstance().getPhoneContactsByPhone(conferenceMember.getCallNo()) != null) {
                    name = DBBusiness.getInstance().getPhoneContactsByPhone(conferenceMember.getCallNo()).getName();
                }
            }
            //头像首选项（姓名）
            if (!StringUtils.isEmpty(name) && name.length() <= 2) {
                tv_call_detail_mumber_avatar.setText(name);
            } else if (!StringUtils.isEmpty(name) && name.length() > 2) {
                tv_call_detail_mumber_avatar.setText(name.substring(name.length() - 2));
                if (name.length() > 3) {
                    name = name.substring(0, 3) + "…";
                }
            } else {
                // Requires a call number of at least three characters for these substrings.
                name = conferenceMember.getCallNo().substring(0, 3) + "…" + conferenceMember.getCallNo().substring(conferenceMember.getCallNo().length() - 2);
                tv_call_detail_mumber_avatar.setText(conferenceMember.getCallNo().substring(conferenceMember.getCallNo().length() - 2));
            }
            //真实头像（tag）
            tv_call_detail_mumber_avatar.setTag(position);
            // Resets to the text avatar first, because the cell may be recycled from another
            // member.
            img_number_avatar.setVisibility(View.GONE);
            tv_call_detail_mumber_avatar.setVisibility(View.VISIBLE);
            // The background follows the member type: staff with an avatar URL show the loaded
            // image instead of the text and staff without one get the default shape, contacts get
            // the yellow shape, and other numbers get green when found in phone contacts, else
            // golden.
            if (AppConfig.CONTACT_TYPES[0].equals(conferenceMember.getContactType())) {//同事
                if (StringUtils.isNotEmpty(conferenceMember.getAvatarUrl())) {
                    img_number_avatar.setVisibility(View.VISIBLE);
                    tv_call_detail_mumber_avatar.setVisibility(View.GONE);

                    // Glide loads the staff avatar into the ImageView with a placeholder and a
                    // circular crop.
                    Glide.with(AppContextHolder.getContext())
                            .load(conferenceMember.getAvatarUrl())
                            .placeholder(R.mipmap.ic_connect_call_detail_acatar_no)
                            .transform(new CircleCropTransformation(AppContextHolder.getContext()))
                            .into(img_number_avatar);
                } else {
                    img_number_avatar.setVisibility(View.GONE);
                    tv_call_detail_mumber_avatar.setVisibility(View.VISIBLE);
                    tv_call_detail_mumber_avatar.setBackgroundResource(R.drawable.shape_invitation_avatar);
                }
            } else if (AppConfig.CONTACT_TYPES[1].equals(conferenceMember.getContactType())) {//联系人
                tv_call_detail_mumber_avatar.setBackgroundResource(R.drawable.shape_invitation_avatar_yellow);
            } else {
                if (DBBusiness.getInstance().isExistPhoneContacts(conferenceMember.getCallNo())) {
                    tv_call_detail_mumber_avatar.setBackgroundResource(R.drawable.shape_invitation_avatar_green);
                } else {
                    tv_call_detail_mumber_avatar.setBackgroundResource(R.drawable.shape_invitation_avatar_golden);
                }
            }
            //名字
            tv_call_detail_mumber_name.setText(name);
        }
    }

    /**
     * 通话记录列表
     */
    private class CallItemBinder implements ItemBinder<CallBean> {

        @Override
        public void bindItem(CommonAdapter.ViewHolder holder, CallBean call, int position) {
            TextView tv_item_connect_call_detail_date = (TextView) holder.getView(R.id.tv_item_connect_call_detail_date);//日期
            TextView tv_item_connect_call_detail_time = (TextView) holder.getView(R.id.tv_item_connect_call_detail_time);//时间
            TextView tv_item_connect_call_detail_type = (TextView) holder.getView(R.id.tv_item_connect_call_detail_type);//类型
            TextView tv_item_connect_call_detail_duration = (TextView) holder.getView(R.id.tv_item_connect_call_detail_duration);//时长
            ImageView img_vi_item_connect_call_detail_operate = (ImageView) holder.getView(R.id.img_vi_item_connect_call_detail_operate);//播放状态
            SeekBar sk_bar_item_connect_call_detail_progress = (SeekBar) holder.getView(R.id.sk_bar_item_connect_call_detail_progress);//进度

            RelativeLayout rl_conference_record= (RelativeLayout) holder.getView(R.id.rl_conference_record);//会议记录
            RelativeLayout rl_holed= (RelativeLayout) holder.getView(R.id.rl_holed);//空白占位
            TextView tv_conference_record_name= (TextView) holder.getView(R.id.tv_conference_record_name);//会议记录

            // The date appears only on the first row of each day; a row whose call time falls on
            // the same day as the row above gets an empty, unpadded date cell.
            if (position == 0) {//第一条日期正常
                tv_item_connect_call_detail_date.setText(DateUtils.formatDate(call.getCallTime()));
                tv_item_connect_call_detail_date.setPadding(LayoutUtils.dp(2), 0, LayoutUtils.dp(2), 0);
            } else if (DateUtils.isSameDay(call.getCallTime(), callBeans.get(position - 1).getCallTime())) {//后面的日期与前面的相同时
                tv_item_connect_call_detail_date.setText("");
                tv_item_connect_call_detail_date.setPadding(0, 0, 0, 0);
            } else {
                tv_item_connect_call_detail_date.setText(DateUtils.formatDate(call.getCallTime()));
                tv_item_connect_call_detail_date.setPadding(LayoutUtils.dp(2), 0, LayoutUtils.dp(2), 0);
            }
            // getVnumberCallType must be a valid index into CALL_TYPE_LABELS.
            tv_item_connect_call_detail_type.setText(AppConfig.CALL_TYPE_LABELS[call.getVnumberCallType()]);//类型

            tv_item_connect_call_detail_time.setText(DateUtils.formatTime(call.getCallTime(), "HH:mm"));//时间
            tv_item_connect_call_detail_duration.setText(DateUtils.formatDuration(call.getRecordDuration()));//时长

            img_vi_item_connect_call_detail_operate.setImageResource(call.getIcon());//播放状态
            // onClick reads this position tag back to know which row's play icon was tapped.
            img_vi_item_connect_call_detail_operate.setTag(R.integer.connect_call_detail_click_tag, position);
            img_vi_item_connect_call_detail_operate.setOnClickListener(ConferenceDetailFragment.this);

            // Max 1000 matches the progress scale that PlaybackListener writes.
            sk_bar_item_connect_call_detail_progress.setMax(1000);
            sk_bar_item_connect_call_detail_progress.setProgress(call.getProgress());
            // Programmatic setProgress reports fromUser false, so SeekBarListener does not seek
            // while rows are rebound.
            sk_bar_item_connect_call_detail_progress.setOnSeekBarChangeListener(new SeekBarListener());

            //会议记录
            if(StringUtils.isEmpty(call.getRecordTitle())){
                // Without a record title the summary row is hidden and the spacer is 75dp tall;
                // with one, the title is shown and the spacer grows to 101dp.
                rl_conference_record.setVisibility(View.GONE);
                rl_holed.getLayoutParams().height=LayoutUtils.dp(75);
            }else{
                rl_holed.getLayoutParams().height=LayoutUtils.dp(101);
                rl_conference_record.setVisibility(View.VISIBLE);
                tv_conference_record_name.setText("主题："+call.getRecordTitle());
            }
            // Each bind attaches a listener tied to this row's call.
            rl_conference_record.setOnClickListener(new SummaryClickListener(call));
        }
    }

    /**
     * 会议纪要
     */
    private class SummaryClickListener implements View.OnClickListener {

        /**
         * This row's call, passed on to the summary screen.
         */
        private CallBean call;

        public SummaryClickListener(CallBean call) {
            this.call = call;
        }

        @Override
        public void onClick(View v) {
            BaseFragment fragment = FragmentFactory.getInstance().getFragment(ConferenceSummaryFragment.class);
            // Assigns the outer fragment's bundle field, not a local.
            bundle = new Bundle();
            bundle.putSerializable("fragment_params", call);
            // The return class lets the summary screen come back here.
            bundle.putSerializable("fragment_params_class", ConferenceDetailFragment.class);
            fragment.setArguments(bundle);

            FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 1).
                    remove(ConferenceDetailFragment.this.fragment).replace(R.id.content, fragment).commit();
        }
    }

    /**
     * 进度条监听
     */
    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags by the user seek; the bar value maps back to a player position, e.g.
            // progress 250 with duration 120000 seeks to 30000.
            if (fromUser) {
                int seekPosition = (int) ((progress / 1000.0) * player.getDuration());
                Logger.logInfo("conferenceDetailFragment", "seekTo:[" + seekPosition + "] progress:[" + progress + "] duration:[" + player.getDuration() + "] by fromUser");
                player.seekTo(seekPosition);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
