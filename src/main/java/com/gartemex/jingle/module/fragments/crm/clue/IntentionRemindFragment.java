/*
 * Shows one intention reminder: the customer's phone, name and grade, keywords, call time and
 * length, plus a recording player and an AI chat transcript. A reminder arrives through the
 * fragment arguments, requestSaleIntention asks the clue service for its details, and the
 * SaleClueEvent handler fills the screen via onFinish. Further CrmRemind events queue reminders
 * that the "later" button steps through one by one. A single AudioPlayer is driven by
 * togglePlayback, and PlaybackListener updates the icon and seek bar. The call button uses the
 * base class's call-out flow, and its listener callbacks dial and then open the calling page.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.TagsLayout;
import com.gartemex.jingle.common.util.AudioPlayer;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.cache.LocalDataStore;
import com.gartemex.jingle.module.business.imp.ClueBusiness;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.call.ApkInstallCallback;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.CrmRemind;
import com.gartemex.jingle.module.entity.bean.IntentionBean;
import com.gartemex.jingle.module.entity.bean.SaleClue;
import com.gartemex.jingle.module.entity.event.SaleClueEvent;
import com.gartemex.jingle.module.entity.realm.DownloadInfo;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.MessageFragment;
import com.gartemex.jingle.module.fragments.basefrag.ClueCallOutFragment;
import com.gartemex.jingle.module.fragments.basefrag.ClueCallOutListener;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 意向提醒页面
 */
public class IntentionRemindFragment extends ClueCallOutFragment implements ClueCallOutListener {
    @Bind(R.id.tv_intention_phone)
    TextView tv_intention_phone;
    @Bind(R.id.tv_intention_name)
    TextView tv_intention_name;
    @Bind(R.id.tv_intention_level)
    TextView tv_intention_level;
    @Bind(R.id.tv_intention_industry)
    TextView tv_intention_industry;
    @Bind(R.id.tv_intention_task_name)
    TextView tv_intention_task_name;
    @Bind(R.id.rl_intention_industry)
    RelativeLayout rl_intention_industry;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_duration)
    TextView tv_duration;
    @Bind(R.id.rl_ai_transfer_word)
    RelativeLayout rl_ai_transfer_word;
    @Bind(R.id.vi_call_detail_operate)
    ImageView vi_call_detail_operate;
    @Bind(R.id.iv_ai_transfer_word)
    ImageView iv_ai_transfer_word;
    @Bind(R.id.sk_call_progress)
    SeekBar sk_call_progress;
    @Bind(R.id.wv_ai_transfer_word)
    WebView wv_ai_transfer_word;

    @Bind(R.id.rl_keyworkd)
    RelativeLayout rl_keyworkd;
    @Bind(R.id.tag_keyword)
    TagsLayout tag_keyword;
    @Bind(R.id.tv_intention_latter)
    TextView tv_intention_latter;

    @Bind(R.id.ll_intention_btn)
    LinearLayout ll_intention_btn;

    //无数据
    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;
    @Bind(R.id.tv_public_no_data)
    TextView tv_public_no_data;

    /**
     * Filled only by a successful "sale_intention" event; stays null until the first response,
     * which is why the click handlers check it before use.
     */
    private IntentionBean intention;

    /**
     * The reminder whose record is currently requested; it comes from the arguments first and then
     * from the head of the reminders queue.
     */
    private CrmRemind currentRemind;
    /**
     * Queue of pending reminders, created lazily by the CrmRemind handler; latter consumes it from
     * the front.
     */
    private ArrayList<CrmRemind> reminders;

    private AudioPlayer player;
    private PlaybackListener playerListener;

    Bundle arguments;
    /**
     * The page that opened this one; it decides whether the "later" button shows and which page
     * returnToList goes back to.
     */
    private Class callerClass;

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // The layout is inflated by hand here rather than by the base class, and the title view is
        // looked up on it directly because it is not a bound field.
        rootView = ViewUtils.inflate(R.layout.fragment_intention_remind);

        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_intention);
        commonTitle.showCenterTextWithLeftIcon(R.string.intention_title,
                R.mipmap.btn_pub_title_back, this);

        // The back arrow starts hidden; initTitleBar shows it again when the caller is a data or
        // message page.
        commonTitle.setLeftShow(false);
    }

    @Override
    public void initListeners() {
        // player is only set in initTitleBar, so that method must have run before this one, or
        // this line fails.
        player.setCallback(playerListener);
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // The hardware back key behaves like the title's back arrow and leaves through
                // returnToList.
                returnToList();
            }
        });
    }

    @Override
    public void initTitleBar() {
        // Player and listener are created here and not in initData, so they exist before
        // initListeners attaches one to the other.
        player = AudioPlayer.getInstance();
        playerListener = new PlaybackListener();
        arguments = getArguments();
        if (arguments != null) {
            currentRemind = (CrmRemind) arguments.getSerializable("fragment_params");
            callerClass = (Class) arguments.getSerializable("fragment_params_class");
        }
        // Called whether or not arguments were present, so currentRemind must be non-null by now
        // or the request fails on getRecordId.
        requestSaleIntention();

        // Opened from a data or message page, the screen shows one reminder with a back arrow;
        // from anywhere else it offers "later" to move on to queued reminders.
        if (DataFragment.class.equals(callerClass) || MessageFragment.class.equals(callerClass)) {
            tv_intention_latter.setVisibility(View.GONE);
            commonTitle.setLeftShow(true);
        } else {
            tv_intention_latter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are attached on a normal resume; when the inherited flag is set, this pass
        // skips them and clears the flag so the next resume attaches them again.
        if (!resumed) {
            initListeners();
        } else {
            resumed = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback so audio does not go on after the screen is gone.
        if (player != null) player.stop();
    }

    /**
     * Fills every view from intention, so it must only run after the "sale_intention" event has
     * set that field.
     */
    private void onFinish() {
        int airobotFirm = intention.getAirobotFirm();
        tv_intention_phone.setText(intention.getPhone());
        tv_intention_name.setText(intention.getName());
        tv_intention_level.setText(AppConfig.CUSTOMER_GRADES[intention.getAiCategory()]);
        // Value 5 shows both the call count row and the keyword row, value 4 shows only keywords,
        // and any other value hides both.
        boolean isShowAirobot = airobotFirm == 5;
        boolean isShow = airobotFirm == 4 || airobotFirm == 5;
        rl_intention_industry.setVisibility(isShowAirobot ? View.VISIBLE : View.GONE);
        rl_keyworkd.setVisibility(isShow ? View.VISIBLE : View.GONE);

        if (isShowAirobot) {
            // A null call count shows as "0"; a value of 3 shows as "3个".
            String call = intention.getNumOfcalling() == null ? "0" : String.valueOf(intention.getNumOfcalling().intValue());
            tv_intention_industry.setText(call + "个");
        }
        // drop the tags of a previously shown intention
        tag_keyword.removeAllViews();
        // Keywords are skipped when the row is hidden or the array is null; an empty array adds no
        // tags.
        if (isShow && intention.getKeyWord() != null) {
            // One layout params object is shared by all tags, since they all wrap their content
            // the same way.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < intention.getKeyWord().length; i++) {
                TextView tv = new TextView(getActivity());
                tv.setText(intention.getKeyWord()[i]);
                tv.setLayoutParams(layoutParams);
                tv.setTextSize(13);
                tv.setTextColor(ViewUtils.getColor(R.color.color_333333));
                tv.setBackgroundDrawable(ViewUtils.getDrawable(R.drawable.shape_rectangle1_f5f5f5));
                tv.setPadding(ViewUtils.dpToPx(5), ViewUtils.dpToPx(2), ViewUtils.dpToPx(5), ViewUtils.dpToPx(2));
                tag_keyword.addView(tv);
            }
        }

        // A zero call length means there is no recording, so the play icon is greyed, the
        // transcript button hidden and the seek bar disabled.
        if (intention.getCallDuration() == 0) {
            vi_call_detail_operate.setImageResource(R.mipmap.ic_play_no);
            iv_ai_transfer_word.setVisibility(View.INVISIBLE);
            sk_call_progress.setEnabled(false);
        } else {
            vi_call_detail_operate.setImageResource(R.mipmap.ic_play_on);
            iv_ai_transfer_word.setVisibility(View.VISIBLE);
            sk_call_progress.setEnabled(true);
        }
        tv_intention_task_name.setText(intention.getSalesclueInfo().getTaskName());
        tv_time.setText(DateUtils.formatDate(intention.getCallTime())
                + " " + DateUtils.formatTime(intention.getCallTime()));
        tv_duration.setText(DateUtils.formatDuration(intention.getCallDuration()));

        // A maximum of 1000 matches the per-mille scale the playback timer uses when it sets
        // progress.
        sk_call_progress.setMax(1000);
        sk_call_progress.setOnSeekBarChangeListener(player.getSeekBarListener());
    }

    private void returnToList() {
        // Goes through MainActivity's static instance to reset the bottom tabs and select the
        // first tab before switching pages.
        MainActivity.instance.clearTabSelection();
        MainActivity.instance.findViewById(R.id.tv_first).setSelected(true);
        // With no caller class recorded, it falls back to DataFragment.
        startPageWithTransition(callerClass == null ? DataFragment.class : callerClass, null, 1, 2);
        // Removing this fragment from the cache means the next visit builds a fresh one instead of
        // reusing this state.
        getBaseActivity().fragmentCache.removeCachedFragment(IntentionRemindFragment.class);
    }

    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()) {
            case R.id.title_leftLayout:
                returnToList();
                break;
        }
    }

    @OnClick(R.id.tv_intention_latter)
    void latter() {
        // With nothing queued the user leaves; otherwise the next reminder is requested and then
        // dropped from the queue, so each queued reminder is shown once.
        if (reminders == null || reminders.size() == 0) {
            returnToList();
        } else {
            currentRemind = reminders.get(0);
            requestSaleIntention();
            reminders.remove(0);
        }
    }

    @OnClick(R.id.tv_intention_call)
    void makeCall() {
        // Ignored until the intention has loaded, because the call needs its clue info.
        if (intention != null) {
            ApkInstallCallback callback = new ApkInstallCallback() {
                @Override
                public void install(String s) {
                    Logger.logDebug(tag + ":ClueCallOutCallback=" + s);
                    // Only these two results make the screen leave; any other result string is
                    // just logged.
                    if ("clue_deleted".equals(s) || "clue_allocated".equals(s)) {
                        returnToList();
                    }
                }
            };
            // This fragment is passed as the ClueCallOutListener, so onCallOutEntity and
            // onCallOutResult below receive the call-out results.
            startCallOut(intention.getSalesclueInfo().getId(), AppConfig.SOURCE_TYPES[1], intention.getSalesclueInfo(), callback, this);
        }
    }

    @OnClick(R.id.iv_ai_transfer_word)
    void toWord() {
        // Without a loaded intention or with a zero-length call there is no transcript, matching
        // the hidden button set in onFinish.
        if (intention == null || intention.getCallDuration() == 0) return;

        // A second tap hides the panel; each opening rebuilds and reloads the page from the
        // current interactions.
        if (rl_ai_transfer_word.getVisibility() == View.VISIBLE) {
            rl_ai_transfer_word.setVisibility(View.GONE);
        } else {
            wv_ai_transfer_word.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式
            wv_ai_transfer_word.getSettings().setDefaultTextEncodingName("UTF-8");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                wv_ai_transfer_word.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            WebViewClient wvc = new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            };

            StringBuilder sb = new StringBuilder();
            // The page background is fully transparent so the panel's own background shows
            // through.
            sb.append("<body style='background-color:#00000000;padding:0px;margin:0px;'>");
            for (IntentionBean.AITTSContent content : intention.getInteractions()) {
                // Lines whose role is "robot" in any letter case form left-aligned bubbles with
                // the robot label; every other role forms right-aligned customer bubbles through
                // row-reverse.
                if ("robot".equalsIgnoreCase(content.getRole())) {
                    sb.append("<div style='display:flex;padding;0px;margin:0px;'>");
                    sb.append("<div style='display:flex;justify-content:center;align-items:center;margin:0px;" +
                            "background-color:#fcca00;border-radius:33px;margin-top:10px;width:33px;height:33px;font-size:13px;color:#ffffff;'>" +
                            " 小钉</div>");
                    sb.append("<p style='display:flex;justify-content:center;align-items:center;color:#666666;font-size:16px;max-width:210px;margin-left:10px;margin-right:60px;margin-bottom:0px;'>");
                } else {
                    sb.append("<div style='display:flex;flex-direction:row-reverse;'>");
                    sb.append("<div style='display:flex;justify-content: center;align-items: center;background-color:#79a0fd;" +
                            "border-radius:33px;width:33px;height:33px;color:#ffffff;font-size:13px;'>客户</div>");
                    sb.append("<p style='display:flex;justify-content: center;align-items: center;max-width:236px;color:#79a0fd;" +
                            "font-size:16px;margin-top:10px;margin-right:10px;margin-left:70px;margin-bottom:0px;'>");
                }
                // The text is HTML-escaped so characters such as < or & in a line are shown as
                // text and do not become markup.
                sb.append(TextUtils.htmlEncode(String.valueOf(content.getSaying())));
                sb.append("</p></div>");
            }
            sb.append("</body>");
            wv_ai_transfer_word.setWebViewClient(wvc);
            // The page is passed as a string with an explicit UTF-8 charset so the Chinese labels
            // and the transcript display correctly.
            wv_ai_transfer_word.loadData(sb.toString(), "text/html; charset=UTF-8", null);
            rl_ai_transfer_word.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.vi_call_detail_operate)
    void play(View v) {
        // A missing recording URL or a zero call length leaves the button doing nothing.
        if (intention == null || StringUtils.isEmpty(intention.getRecordFileUrl()) || intention.getCallDuration() == 0)
            return;
        togglePlayback();
        // The state is read after toggling: 2 or 3 clears the animation, and any other state
        // starts the one last handed over by onLoading.
        if (player.getState() == 2
                || player.getState() == 3) {
            v.clearAnimation();
        } else {
            v.startAnimation(playAnimation);
        }
    }

    private Animation playAnimation;

    /**
     * State 2 pauses and state 3 resumes; any other state starts playback from scratch.
     */
    private void togglePlayback() {
        if (player.getState() == 2) {
            player.pause();
        } else if (player.getState() == 3) {
            player.resume();
        } else {
            String url = intention.getRecordFileUrl();
            // Formats the player cannot handle are sent to the server for conversion instead of
            // being played.
            if (player.isUnsupportedFormat(url)) {
                convertRecord();
            } else {
                DownloadInfo downloadInfo = LocalDataStore.getInstance().getDownloadInfo(url);
                // The cache file name is the part after the last slash, so ".../a/b/rec.wav"
                // becomes "rec.wav" under the records folder.
                recordFileName = url.substring(url.lastIndexOf("/") + 1);
                recordFile = new File(AppConfig.RECORDS_PATH);
                if (!recordFile.exists()) recordFile.mkdirs();
                recordFile = new File(AppConfig.RECORDS_PATH, recordFileName);
                // The local copy is used only when the store has a download entry with a path and
                // the file is actually on disk; otherwise the URL is streamed.
                if (downloadInfo != null && !StringUtils.isEmpty(downloadInfo.getPath()) && recordFile.exists()) {
                    player.playFile(recordFile);
                } else {
                    player.play(url);
                }
            }
        }
    }

    private class PlaybackListener implements AudioPlayer.PlaybackCallback {
        @Override
        public void onLoading(int drawable, Animation anim) {
            // The animation is stored so play can start it once the toggle is done.
            playAnimation = anim;
            vi_call_detail_operate.setImageResource(drawable);
        }

        @Override
        public void onPlayStart() {
            vi_call_detail_operate.clearAnimation();
            sk_call_progress.setProgress(0);
            vi_call_detail_operate.setImageResource(R.mipmap.ic_play_off);
            // The handler is tied to the thread calling onPlayStart; the runnable reposts itself
            // every second only while the state is 2, so the updates stop once playback leaves
            // that state.
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (player.getState() == 2) {
                        // Position over duration scaled to the bar's 1000 steps: position 30 of
                        // duration 120 gives 0.25 × 1000 = 250.
                        int progress = (int) (player.getCurrentPosition() * 1d / player.getDuration() * 1000);
                        sk_call_progress.setProgress(progress);
                        handler.postDelayed(this, 1000);
                        Logger.logInfo("PLAYING", "播放：" + player.getCurrentPosition() + "*1000/" + player.getDuration() + "=" + progress);
                    }
                }
            });
        }

        @Override
        public void onPause() {
            vi_call_detail_operate.setImageResource(R.drawable.selector_call_play);
        }

        @Override
        public void onStop() {
            vi_call_detail_operate.setImageResource(R.drawable.selector_call_play);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // The state is moved to 1 first so the progress runnable stops rescheduling itself,
            // then the bar is filled to its end.
            player.setState(1);
            sk_call_progress.setProgress(1000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Stopping 300 ms later keeps the full bar visible briefly before the stop
                    // resets the player.
                    player.stop();
                }
            }, 300);
        }

        @Override
        public void onError() {
            vi_call_detail_operate.clearAnimation();
            vi_call_detail_operate.setImageResource(R.drawable.selector_call_play);
        }
    }

    private File recordFile;
    private String recordFileName;

    /**
     * 转格式
     */
    private void convertRecord() {
        // The loading dialog stays up while the server converts the file; a failed conversion is
        // handled in the SaleClueEvent handler.
        ensureLoadingDialog();
        ServiceLocator.getInstance()
                .createService(ClueBusiness.class, IClueBusiness.class)
                .saleClueConvert(intention.getId(), intention.getRecordFileUrl());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SaleClueEvent event) {
        // A "sale_intention" event with an intention fills the screen; the same event without one
        // shows the no-data notice and hides the action buttons.
        if ("sale_intention".equals(event.getMethod()) && event.getIntention() != null) {
            intention = event.getIntention();
            onFinish();
        } else if ("sale_intention".equals(event.getMethod())) {
            rl_public_no_data.setVisibility(View.VISIBLE);
            ll_intention_btn.setVisibility(View.GONE);
            tv_public_no_data.setText("亲，本次分配线索已全部回收或删除");
        }
        // A conversion failure is any nonzero code; it resets the play icon and tells the user the
        // recording file failed.
        if ("sale_clue_convert".equals(event.getMethod()) && event.getCode() != 0) {
            vi_call_detail_operate.clearAnimation();
            vi_call_detail_operate.setImageResource(R.drawable.selector_call_play);
            ToastUtils.showShort(ViewUtils.getContext(), ViewUtils.getString(R.string.record_file_failed));
        }
    }

    /**
     * 请求线索
     */
    private void requestSaleIntention() {
        ServiceLocator.getInstance()
                .createService(ClueBusiness.class, IClueBusiness.class)
                .saleIntention(currentRemind.getRecordId());
    }

    /**
     * 意向线索提醒列表
     *
     * @param remind
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CrmRemind remind) {
        // The queue is created on the first event, even when that reminder is then not kept.
        if (reminders == null) {
            reminders = new ArrayList<>();
        }
        // Only reminders of type 3 are queued; other types arrive here but are dropped.
        if (remind.getType() == 3) {
            reminders.add(remind);
        }
    }

    @Override
    public void onCallOutEntity(Object obj) {
        // The call-out flow hands over a SaleClue here; its id and a type of 2 are saved to
        // preferences before dialing.
        SaleClue clue = (SaleClue) obj;
        PreferenceUtils.putString("sptool_call_sale_clue_id", clue.getId());
        PreferenceUtils.putInt("sptool_call_sale_clue_type", 2);
        SalesClueManager.getInstance().dialPhone(getActivity(), clue.getPhone());
    }

    @Override
    public void onCallOutResult(int clueCount, Object obj, String heightSea) {
        SaleClue clue = (SaleClue) obj;

        // Replaces the fields' arguments with a bundle naming this class as caller, so the calling
        // page can find its way back here.
        arguments = new Bundle();
        arguments.putSerializable("fragment_params", clue);
        arguments.putSerializable("fragment_params_class", IntentionRemindFragment.class);
        arguments.putInt("fragment_params_sec", clueCount);
        arguments.putString("fragment_params_operate", heightSea);
        startPageWithTransition(SaleClueCallingFragment.class, arguments,
                1, 1);
        // Each call-out from this screen is appended to the clue log with the clue id and phone.
        Logger.writeLog(SalesClueManager.CLUE_LOG_PATH, "intentionRemind by id:[" + clue.getId() + "] phone:[" + clue.getPhone() + "].\n");
    }
}
