/*
 * Shows one call record passed in under "fragment_logo": either the contact's name or a form for
 * creating a customer, then the number, the call time, the recording length with a play control,
 * and the remark. initData reads the record, asks RecordBusiness to refresh it remotely and fills
 * the views at once from the local copy. Results come back as RecordEvent through
 * onEventMainThread, which reloads the record from Realm and refills the views. Playback goes
 * through the shared AudioHelper, whose state listener drives the play icon, the ripple animation
 * and a countdown. Navigation replaces this fragment in R.id.content with the customer detail,
 * remark input, record list or tape fragment.
 */
package com.gartemex.jingle.module.fragments.record;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.http.thread.ThreadPools;
import com.gartemex.jingle.common.utils.AudioHelper;
import com.gartemex.jingle.common.utils.Downloader;
import com.gartemex.jingle.common.utils.PinYinUtils;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.RecordBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.realm.DownloadInfo;
import com.gartemex.jingle.module.entity.event.RecordEvent;
import com.gartemex.jingle.module.entity.realm.CustomerBean;
import com.gartemex.jingle.module.entity.realm.RecordBean;
import com.gartemex.jingle.module.entity.realm.RecordRealm;
import com.gartemex.jingle.module.entity.requesttask.RecordCustomer;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;
import com.gartemex.jingle.module.fragments.customer.CustomerDetailFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

//通话记录详情;

public class RecordDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The record is replaced when a code 1 event arrives, and the remark callback changes its
     * remark in place before sending it.
     */
    private RecordBean record;//当前展示的record
    @Bind(R.id.view_record_item_name)
    View view_record_item_name;//第二个位置的横线；
    @Bind(R.id.rl_record_item_name)
    RelativeLayout rl_record_item_name;
    @Bind(R.id.tv_record_item_name)
    TextView tv_record_item_name;
    @Bind(R.id.tv_record_item_phone)
    TextView tv_record_item_phone;
    @Bind(R.id.tv_record_item_time)
    TextView tv_record_item_time;
    //录音时长
    @Bind(R.id.rl_record_item_record)
    RelativeLayout rl_record_item_record;//有录音时
    @Bind(R.id.rl_record_item_no_record)
    RelativeLayout rl_record_item_no_record;//没有录音时
    @Bind(R.id.rl_record_item_play)
    RelativeLayout rl_record_item_play;
    @Bind(R.id.img_vi_record_item_duration_play)
    ImageView img_vi_record_item_duration_play;//播放状态
    @Bind(R.id.img_vi_record_item_duration_ripple)
    ImageView img_vi_record_item_duration_ripple;//播放音波
    @Bind(R.id.tv_record_item_record)
    TextView tv_record_item_record;
    //创建客户
    @Bind(R.id.rl_record_detail_create)
    RelativeLayout rl_record_detail_create;
    @Bind(R.id.et_record_detail_create_name)
    EditText et_record_detail_create_name;
    @Bind(R.id.tv_record_item_create_confirm)
    TextView tv_record_item_create_confirm;//确定
    //备注信息
    @Bind(R.id.rl_record_item_remark)
    RelativeLayout rl_record_item_remark;
    @Bind(R.id.tv_record_item_remark)
    TextView tv_record_item_remark;

    /**
     * Kept in a field so the anonymous callbacks and click handlers can remove this fragment in
     * their transactions.
     */
    private BaseFragment fragment = this;
    /**
     * playRecord sets this to the local file for the selected recording, and the download task
     * reads it later, so playRecord must set it before startDownload queues the task.
     */
    private File file;

    /**
     * Keyed by recording URL, so playing the same recording again reuses its Downloader instead of
     * creating another.
     */
    public Map<String, Downloader> downloaders = new HashMap<String, Downloader>();
    /**
     * Passed to each Downloader as its Handler.
     */
    private Handler mHandler = new Handler();
    /**
     * The ripple image's background, taken in initListener; the state listener starts and stops
     * it.
     */
    private AnimationDrawable animation;
    private AudioHelper audioHelper;

    /**
     * Sets up the shared title bar on MainActivity.instance: only the title and the left back
     * image are shown, and title clicks arrive in onClick, where left_img leads to goBack.
     */
    @Override
    protected void initTitle() {
        TitleManageUitl title = new TitleManageUitl(MainActivity.instance, 0);
        title.setMainTitleText(R.string.record);
        title.setTitleDrawables(null, null, null, null);
        // Here 0 is the value of View.VISIBLE, matching the View.GONE constants used for the
        // hidden items.
        title.isShowTitle(0);
        title.isShowLeftImage(0);
        title.isShowRightImage(View.GONE);
        title.isShowRightText(View.GONE);
        title.isShowRight2Image(View.GONE);
        title.setLeftImage(R.mipmap.btn_pub_title_back);
        title.initTitleClickListener(this);
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_record_detail);
    }

    @Override
    protected void initListener() {
        // The remark row starts hidden; fillView shows it again only when the record has a contact
        // name.
        rl_record_item_remark.setVisibility(View.GONE);
        rl_record_item_play.setOnClickListener(this);
        tv_record_item_create_confirm.setOnClickListener(this);
        rl_record_item_remark.setOnClickListener(this);
        ((MainActivity) getActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });

        //获得播放音波动画及录音播放的控制类；
        animation = (AnimationDrawable) img_vi_record_item_duration_ripple.getBackground();
        audioHelper = AudioHelper.getInstance();

        //注册播放状态监听
        final Handler handler = new Handler();
        audioHelper.setStateListener(new AudioHelper.AudioStateListener() {
            @Override
            public void onPlaying() {
                //按钮切换为停止，动画改变；
                if (!animation.isRunning()) {
                    animation.start();
                }
                img_vi_record_item_duration_play.setImageResource(R.mipmap.btn_record_pause);
                // The runnable refreshes the remaining time once a second and stops rescheduling
                // as soon as the player leaves the PLAYING state, so pausing, stopping or
                // completing ends the loop.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 播放中每秒刷新剩余时长
                        if (audioHelper.getMediaState() == AudioHelper.PLAYING) {
                            // Remaining whole seconds, with integer division truncating: a
                            // duration of 65000 ms at position 20500 ms gives 44500 / 1000 = 44.
                            int dru = (audioHelper.getDuration() - audioHelper.getCurrentPosition()) / 1000;
                            tv_record_item_record.setText(TimeUtils.countDownTime(dru));
                            handler.postDelayed(this, 1000);
                        }
                    }
                });
            }

            @Override
            public void onPaused() {
                if (animation.isRunning()) {
                    animation.stop();
                }
                img_vi_record_item_duration_play.setImageResource(R.mipmap.btn_record_play);
            }

            @Override
            public void onStop() {
                if (animation.isRunning()) {
                    animation.stop();
                }
                // After a stop the label goes back to the full length, for example 65000 ms shown
                // as 65 seconds.
                tv_record_item_record.setText(TimeUtils.countDownTime(audioHelper.getDuration() / 1000));
                img_vi_record_item_duration_play.setImageResource(R.mipmap.btn_record_play);
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Setting INIT first means the next tap in playRecord starts a new playback
                // instead of trying to continue, and the countdown loop sees a state other than
                // PLAYING and stops.
                audioHelper.setMediaState(AudioHelper.INIT);
                if (animation.isRunning()) {
                    animation.stop();
                }
                tv_record_item_record.setText(TimeUtils.countDownTime(audioHelper.getDuration() / 1000));
                img_vi_record_item_duration_play.setImageResource(R.mipmap.btn_record_play);
                audioHelper.stopPlay();
            }
        });
    }

    @Override
    protected void initData() {
        // The record must be present in the arguments; every later step reads this field.
        record = (RecordBean) getArguments().getSerializable("fragment_logo");
        //刷新初始数据为：详情及客户信息
        refreshRemoteDatas(record);
        fillView();
    }

    /**
     * Chooses between the contact view and the create-customer form, then writes the number, time,
     * recording length and remark from the current record.
     */
    private void fillView() {
        //是否显示客户信息 = 有无
        if (StringUtil.isEmpty(record.getContactName())) {
            view_record_item_name.setVisibility(View.GONE);
            rl_record_item_name.setVisibility(View.GONE);
            rl_record_detail_create.setVisibility(View.VISIBLE);
            rl_record_item_remark.setVisibility(View.GONE);
        } else {
            rl_record_item_name.setVisibility(View.VISIBLE);
            //姓名
            tv_record_item_name.setText(record.getContactName());
            rl_record_detail_create.setVisibility(View.GONE);
            rl_record_item_remark.setVisibility(View.VISIBLE);
        }
        //电话号码
        tv_record_item_phone.setText(record.getOtherDN());
        //时间
        if(!"0".equals(record.getCallTime())){
            tv_record_item_time.setText(TimeUtils.getShowTime
                    (Long.valueOf(record.getCallTime()).longValue()));
        }else{
            tv_record_item_time.setText("");
        }
        //录音时间
        if ("-1".equals(record.getRecordDuration())) {
            rl_record_item_record.setVisibility(View.GONE);
            rl_record_item_no_record.setVisibility(View.VISIBLE);
        } else {
            rl_record_item_record.setVisibility(View.VISIBLE);
            rl_record_item_no_record.setVisibility(View.GONE);
            tv_record_item_record.setText(TimeUtils.countDownTime
                    (Long.valueOf(record.getRecordDuration()).longValue()));
        }
        //备注
        if (!StringUtil.isEmpty(record.getRemark())) {
            tv_record_item_remark.setText(record.getRemark());
        } else {
            tv_record_item_remark.setText("");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only clears the flag; later resumes re-run the listener and data setup,
        // so returning to this fragment registers the listeners again and reloads the record.
        if (!isFirstInit) {
            initTitleClickListener(this);
            initListener();
            initData();
        } else {
            isFirstInit = false;
        }
        //清空名字输入框
        et_record_detail_create_name.setText(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        //onPause中释放播放资源；
        audioHelper.stopPlay();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.tv_record_item_create_confirm://确定创建：
                String et = et_record_detail_create_name.getText().toString().trim();
                // A name that is empty after trimming only shows a short toast, and no request is
                // sent.
                if (StringUtil.isEmpty(et)) {
                    ToastUtil.makeShortText(Utils.getContext(), "\u5ba2\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a");
                } else {
                    // The request carries the record id, the first letter of the name's
                    // PinYinUtils.cn2FirstSpell result, the name, the number and the user id saved
                    // in SPTool.
                    RecordCustomer recordCustomer = new RecordCustomer(record.getId(),
                            PinYinUtils.cn2FirstSpell(et).substring(0,1), et, record.getOtherDN(),
                            SPTool.getString("user_id", ""));
                    createCustomer(recordCustomer);
                }
                break;
            case R.id.rl_record_item_play://播放录音
                //本地已下载则直接播放，否则在线播放并下载
                playRecord();
                break;
            case R.id.rl_record_item_remark:
                // The input fragment gets the form data under "fragment_params" and this
                // fragment's class under "fragment_logo" as its source; when input is confirmed,
                // the callback stores the new remark on the record, shows the input fragment's
                // loading dialog and sends the update.
                final PublicUpdateInputFragment replace = new PublicUpdateInputFragment();
                //监听拿参
                PublicUpdateInputFragment.InputCallback listener =
                        new PublicUpdateInputFragment.InputCallback() {
                            @Override
                            public void onInputConfirmed(String s) {
                                record.setRemark(s);
                                //dialog
                                replace.ensureLoadingDialog();
                                updateRecord(record);
                            }
                        };
                //数据封装，有数据，有源标识
                PublicUpdate publicUpdate = new PublicUpdate("修改备注", "姓名", "请输入新的备注");
                // The remark is limited to 200 characters, and an existing remark is filled in for
                // editing.
                publicUpdate.setMaxLength(200);
                if (!StringUtil.isEmpty(record.getRemark())) {
                    publicUpdate.setText(record.getRemark());
                }
                bundle = new Bundle();
                bundle.putSerializable("fragment_params", publicUpdate);
                // 源标识
                bundle.putSerializable("fragment_logo", fragment.getClass());
                replace.setArguments(bundle);
                replace.setInputCallback(listener);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).
                        replace(R.id.content, replace).commit();
                break;
            case R.id.left_img:
                goBack();
                break;
            case R.id.right_tv:
                //去录音
                BaseFragment replaceRecord = FragmentFactory.getInstance().getFragment(RecordTapeFragment.class);
                bundle = new Bundle();
                // The tape fragment receives the current record under "fragment_logo".
                bundle.putSerializable("fragment_logo", record);
                replaceRecord.setArguments(bundle);
                FragmentFactory.getTransaction(MainActivity.instance)
                        .remove(fragment).replace(R.id.content, replaceRecord).commit();
        }
    }

    /**
     * 名称去客户详情
     */
    @OnClick(R.id.rl_record_item_name)
    void toCustomerDetail(){
        // A record without an id only shows a toast. Otherwise the customer is looked up in Realm
        // by contact id, and a bean carrying only that id stands in when it is not stored locally.
        if (StringUtil.isEmpty(record.getId())) {
            ToastUtil.makeShortText(Utils.getContext(), R.string.record_detail_no_customer);
        } else {
            BaseFragment replaceCustomer = FragmentFactory.getInstance().getFragment
                    (CustomerDetailFragment.class);
            Bundle b = new Bundle();
            //参1：客户信息，本地没有时仅传id
            CustomerBean customerBean =
                    RealmBusiness.getInstance().findCustomerById(record.getContactId());
            if (customerBean == null) {
                customerBean = new CustomerBean();
                customerBean.setId(record.getContactId());
            }
            b.putSerializable("fragment_logo", customerBean);
            //参2：源界面标识
            b.putSerializable("fragment_params", getClass());
            replaceCustomer.setArguments(b);
            FragmentFactory.getTransaction(MainActivity.instance)
                    .remove(fragment).replace(R.id.content, replaceCustomer).commit();
        }
    }
    /**
     * 电话图标，直接拨打
     */
    @OnClick(R.id.img_vi_item_phone)
    void call(View view) {
        PubModuleMethod method = PubModuleMethod.getInstance();
        // Dialling is handed to PubModuleMethod with the number, the contact id and the clicked
        // view.
        method.makeCall(view.getContext(), record.getOtherDN(), record.getContactId(), view);
    }

    /**
     * 刷新远端的客户及session等的数据；
     *
     * @param record
     */
    private void refreshRemoteDatas(RecordBean record) {
        RecordBusiness business =
                (RecordBusiness) BusinessFactory.getInstance().getBusinessInstance(RecordBusiness.class);
        //参1属性标识
        Object[] params = new Object[]{"record_detail", record.getId(), record.getCallID()};
        business.setParameters(params);
        business.doBusiness();
    }

    /**
     * 返回通话记录列表
     */
    private void goBack() {
        // Replaces this fragment with the record list fragment from FragmentFactory.
        RecordFragment replaceRecord = (RecordFragment) FragmentFactory.getInstance()
                .getFragment(RecordFragment.class);
        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(fragment).replace(R.id.content, replaceRecord).commit();
    }

    /**
     * 创建客户
     */
    private void createCustomer(RecordCustomer recordCustomer) {
        //dialog
        showWaitDialog();
        BusinessInterface business =
                BusinessFactory.getInstance().getBusinessInstance(RecordBusiness.class);
        Object[] params = new Object[]{"record_customer", recordCustomer};
        business.setParameters(params);
        business.doBusiness();
    }
    /**
     * 更新备注
     */
    private void updateRecord(RecordBean record) {
        BusinessInterface business =
                BusinessFactory.getInstance().getBusinessInstance(RecordBusiness.class);
        // No wait dialog here; the input fragment's loading dialog, shown before this call, covers
        // the remark update.
        Object[] params = new Object[]{"record_remark", record.getId(), record.getRemark()};
        business.setParameters(params);
        business.doBusiness();
    }

    private void playRecord() {
        // Toggles playback: PLAYING pauses, PAUSED continues, and any other state starts the
        // recording from the beginning.
        if (audioHelper.getMediaState() == AudioHelper.PLAYING) {
            audioHelper.pausePlay();
        } else if (audioHelper.getMediaState() == AudioHelper.PAUSED) {
            audioHelper.continuePlay();
        } else {
            //play ：1.本地 2.无本地
            String urlStr = record.getRecordURL();
            //1。先判断是否已经下载过：
            DownloadInfo info = RealmBusiness.getInstance().getInfo(urlStr);
            //2.取得存在位置、判断是否存在：
            String fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
            // The directory is created first so the downloader has somewhere to write the file.
            file = new File(AppConfig.RECORDS_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(AppConfig.RECORDS_PATH, fileName);

            // The local file is played only when Realm has a download record with a path and the
            // file exists; otherwise the URL is streamed and also queued for download.
            if (info != null && !StringUtil.isEmpty(info.getPath())
                    && file.exists()) {
                //存在时直接播放：
                audioHelper.startPlay(file);
                //不存在开始下载、播放在线文件
            } else {
                //直接播放在线文件：
                audioHelper.startPlay(urlStr);
                //并开始下载队列
                startDownload(urlStr);
            }
        }
    }


    /**
     * 开始下载
     */
    private void startDownload(final String urlstr) {
        // The task runs on ThreadPools and reads the file field when it runs, not when it is
        // queued.
        ThreadPools pools = ThreadPools.getInstance();
        //参1= 任务业务类，参2=任务类型
        pools.addTask(new ThreadPools.CallBusiness() {
            @Override
            public void call() {
                //1获取下载器：
                Downloader downloader = downloaders.get(urlstr);
                //业务创建下载器
                if (downloader == null) {
                    // A new Downloader that reports it is already downloading ends the task; an
                    // existing one skips that check and goes straight to download.
                    downloader = new Downloader(urlstr, file, Utils.getContext(),mHandler);
                    downloaders.put(urlstr, downloader);
                    if (downloader.isdownloading()) {//检测是否在下载
                        return;
                    }
                }
                // download is called only when the downloader has its info.
                if (downloader.getDownloaderInfors() != null) {
                    downloader.download();
                }
            }
        }, true);
    }

    /***********************接收事件********************************/
    public void onEventMainThread(RecordEvent event) {
        //请求结束了；dialog关闭
        dismissWaitDialog();

        switch (event.getCode()) {
            case 0:
                if (!StringUtil.isEmpty(event.getDescription())) {
                    if ("add_customer_success".equals(event.getDescription())) {
                        ToastUtil.makeShortText(Utils.getContext(), "创建成功");
                        //创建客户成功——>刷新通话详情
                        refreshRemoteDatas(record);
                        //等待db更新

                    } else if ("add_remark_success".equals(event.getDescription())) {
                        ToastUtil.makeShortText(Utils.getContext(), "备注成功");
                    }
                }
                break;
            //拿到了RecordRealm
            case 1:
                RecordRealm recordRealm = event.getRecord();
                //根据id寻找record，更新当前显示数据
                record = RealmBusiness.getInstance().getRecordById(recordRealm.getId());
                fillView();
                break;
            default:
                break;
        }
    }


}
