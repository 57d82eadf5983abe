/*
 * Shows one sales clue in three tabs (details, call recordings and info records) and lets the user
 * change its status, edit it, call it, and add, edit or delete records. Requests go through
 * IClueBusiness, obtained from ServiceLocator. Results return as SaleClueEvent, CallEvent or
 * Integer events on the main thread, are told apart by method name, and redraw views or navigate
 * away. Recordings play through the shared AudioPlayer, whose PlaybackListener updates the icon
 * and per-mille progress of the row at playingIndex in callRecords and then refreshes callAdapter.
 * initTitleBar reads the arguments and creates the player before initListeners attaches the
 * callback, and onResume reloads the clue whenever one is set.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemLongClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.callback.TitledListPopup;
import com.gartemex.jingle.common.ui.views.callback.PopupBuilder;
import com.gartemex.jingle.common.ui.views.popmenu.SevenActionPopMenu;
import com.gartemex.jingle.common.util.AudioPlayer;
import com.gartemex.jingle.common.util.AppContext;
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
import com.gartemex.jingle.module.cluerecord.ClueRecordListController;
import com.gartemex.jingle.module.cluerecord.ClueRecordSubscriber;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.ClueInfoRecordBean;
import com.gartemex.jingle.module.entity.bean.CommonBean;
import com.gartemex.jingle.module.entity.bean.SaleClue;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.event.SaleClueEvent;
import com.gartemex.jingle.module.entity.realm.DownloadInfo;
import com.gartemex.jingle.module.fragments.CRMFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;
import com.gartemex.jingle.module.fragments.basefrag.ClueCallOutFragment;
import com.gartemex.jingle.module.fragments.basefrag.ClueCallOutListener;
import com.gartemex.jingle.module.fragments.crm.contact.ConnectFragment;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the row binder for the call-record list through onBind, and as the call-out listener
 * passed to startCallOut, which reports back through onCallOutEntity and onCallOutResult.
 */
public class SaleClueDetailFragment extends ClueCallOutFragment implements ListItemBinder<CallBean>, ClueCallOutListener {
    @Bind(R.id.tv_sale_clue_tab_basic)TextView tv_sale_clue_tab_basic;
    @Bind(R.id.tv_sale_clue_tab_record)TextView tv_sale_clue_tab_record;
    @Bind(R.id.tv_sale_clue_tab_info_record) TextView tv_sale_clue_tab_info_record;
    @Bind(R.id.rl_sale_clue_detail_basic)RelativeLayout rl_sale_clue_detail_basic;
    @Bind(R.id.rl_connect_contact_detail_call)RelativeLayout rl_connect_contact_detail_call;
    @Bind(R.id.rl_clue_detail_info_record)RelativeLayout rl_clue_detail_info_record;
    @Bind(R.id.tv_clue_name)TextView tv_clue_name;
    @Bind(R.id.tv_clue_owner)TextView tv_clue_owner;
    @Bind(R.id.tv_clue_phone)TextView tv_clue_phone;
    @Bind(R.id.tv_clue_status)TextView tv_clue_status;
    @Bind(R.id.tv_clue_create_time)TextView tv_clue_create_time;
    @Bind(R.id.tv_clue_distribution_time)TextView tv_clue_distribution_time;
    @Bind(R.id.tv_clue_appointment_time) TextView tv_clue_appointment_time;
    @Bind(R.id.rl_clue_expire_time)RelativeLayout rl_clue_expire_time;
    @Bind(R.id.rl_clue_remaining_times)RelativeLayout rl_clue_remaining_times;
    @Bind(R.id.rl_clue_ai) RelativeLayout rl_clue_ai;
    @Bind(R.id.tv_clue_ai) TextView tv_clue_ai;
    @Bind(R.id.rl_clue_ai_category) RelativeLayout rl_clue_ai_category;
    @Bind(R.id.tv_clue_ai_category) TextView tv_clue_ai_category;
    @Bind(R.id.tv_clue_phone_status)TextView tv_clue_phone_status;
    @Bind(R.id.tv_clue_source)TextView tv_clue_source;
    @Bind(R.id.tv_clue_address)TextView tv_clue_address;
    @Bind(R.id.tv_clue_remark)TextView tv_sale_clue_detail_remark;
    @Bind(R.id.lv_clue_detail_info_record)ListView lv_clue_detail_info_record;
    @Bind(R.id.iv_clue_edit)ImageView iv_clue_edit;
    @Bind(R.id.iv_sale_clue_detail_call)ImageView iv_sale_clue_detail_call;
    @Bind(R.id.lv_connect_contact_detail_call)ListView lv_connect_contact_detail_call;
    @Bind(R.id.rl_call_record_no_data) RelativeLayout rl_call_record_no_data;
    @Bind(R.id.rl_info_record_no_data) RelativeLayout rl_info_record_no_data;
    @Bind(R.id.tv_info_record_add) TextView tv_info_record_add;
    @Bind(R.id.rl_title) RelativeLayout rl_title;

    /**
     * Starts as the fragment's own arguments, but editSaleClue, navigateBack, the status menu and
     * call-out reuse it for outgoing bundles, so afterwards it no longer holds what the page was
     * opened with.
     */
    private Bundle arguments;

    /**
     * Replaced by the server copy on each successful detail load. Status changes from the menu
     * mutate it in place before it is saved.
     */
    private SaleClue clue;

    /**
     * The page that opened this one. It decides which controls are hidden and which cached
     * fragment navigateBack returns to.
     */
    private Class parentClass;

    private SevenActionPopMenu tabMenu;

    /**
     * Full status menu in resource order; selections are matched against it by text, not by
     * position.
     */
    private String[] tabMenuItems;
    /**
     * Status before a menu change, written back into clue when the update fails.
     */
    private int savedClueStatus;

    private BaseListAdapter<CallBean> callAdapter;
    private ArrayList<CallBean> callRecords;//数据源
    /**
     * Row in callRecords that the playback callbacks update; it stays -1 until the first play
     * starts.
     */
    private int playingIndex = -1;
    /**
     * When true, adding records is blocked, the long-press popup is off, the records title is
     * hidden, and the flag is sent with the detail request.
     */
    private boolean editable = false;

    // player states: 1 completed, 2 playing, 3 paused
    private AudioPlayer audioPlayer;
    private PlaybackListener playbackListener;
    /**
     * Animation received in onLoading; onBind starts it on the row whose icon is the loading icon.
     */
    private Animation playAnimation;
    /**
     * Row waiting for a format conversion; it is read back when the sale_clue_convert result
     * arrives.
     */
    private int convertIndex = -1;
    private File recordFile;
    private String recordFileName;
    private AlertDialog confirmDialog = null;

    /**
     * Rebuilt on every visit to the info-record tab. The record subscribers update through it, and
     * long press reads record items from it.
     */
    private ClueRecordListController infoRecordList;

    /**
     * Translates player callbacks into row state in callRecords. Every callback assumes
     * callRecords and callAdapter were created in initTitleBar.
     */
    private class PlaybackListener implements AudioPlayer.PlaybackCallback {
        @Override
        public void onLoading(int loadingIcon, Animation playAnimation) {
            // Kept so that onBind can start it on the row now showing the loading icon.
            SaleClueDetailFragment.this.playAnimation = playAnimation;
            callRecords.get(playingIndex).setIcon(loadingIcon);
            callAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayStart() {
            // Resets every row first, so at most one row shows the playing icon and a nonzero
            // progress.
            for (CallBean callBean : callRecords) {
                callBean.setIcon(R.drawable.selector_call_play);
                callBean.setProgress(0);
            }
            if (playingIndex >= 0){
                callRecords.get(playingIndex).setIcon(R.mipmap.ic_play_off);
                // Per-second progress loop. For example, 30 000 ms into a 60 000 ms recording
                // gives 0.5 × 1000 = 500, on a seek bar whose max is 1000. The loop re-posts
                // itself only while the state is 2 (playing), so a pause, stop or completion ends
                // it.
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (audioPlayer.getState() == 2){
                            // The cast to double avoids integer division, which would truncate
                            // every fraction to 0.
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
            // Pausing resets the icons but keeps the progress, so the paused row still shows how
            // far it got.
            for (CallBean callBean : callRecords) {
                callBean.setIcon(R.drawable.selector_call_play);
            }
            callAdapter.notifyDataSetChanged();
        }

        @Override
        public void onStop() {
            // Stopping resets only the icons; progress values stay until the next onPlayStart
            // clears them.
            for (CallBean callBean : callRecords) {
                callBean.setIcon(R.drawable.selector_call_play);
            }
            callAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Marks the player completed and fills the bar to 1000, so the row shows as finished
            // during the 300 ms before stop runs.
            audioPlayer.setState(1);
            callRecords.get(playingIndex).setProgress(1000);
            callAdapter.notifyDataSetChanged();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    audioPlayer.stop();
                }
            }, 300);
        }

        @Override
        public void onError() {
            // Only the row that failed is reset to the play icon.
            callRecords.get(playingIndex).setIcon(R.drawable.selector_call_play);
            callAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // The title passes this as its click handler; clicks on the left and right title areas
        // reach onDebouncedClick as title_leftLayout and title_rightLayout.
        rootView = ViewUtils.inflate(R.layout.fragment_clue_detail);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_sale_clue_detail);
        commonTitle.showLeftAndRightIcons(R.string.task_clue_title, R.mipmap.btn_pub_title_back, R.mipmap.btn_pub_title_more, this);
    }

    @Override
    public void initListeners() {
        // Depends on audioPlayer and playbackListener, which initTitleBar creates; if it runs
        // earlier, audioPlayer is still null.
        audioPlayer.setCallback(playbackListener);
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener(){
            @Override
            public void onBackPress() {
                onFinish();
            }
        });
    }

    @Override
    public void initTitleBar() {
        // The page opens on the details tab. The expiry and remaining-times rows stay hidden, and
        // the AI rows are shown.
        tv_sale_clue_tab_basic.setSelected(true);
        rl_sale_clue_detail_basic.setVisibility(View.VISIBLE);
        rl_connect_contact_detail_call.setVisibility(View.GONE);
        rl_clue_detail_info_record.setVisibility(View.GONE);
        rl_clue_remaining_times.setVisibility(View.GONE);
        rl_clue_expire_time.setVisibility(View.GONE);
        rl_clue_ai.setVisibility(View.VISIBLE);
        rl_clue_ai_category.setVisibility(View.VISIBLE);

        // Created once and reused. The adapter keeps this same list, which the CallEvent handler
        // clears and refills in place.
        if (callRecords == null){
            callRecords = new ArrayList<>();
        }
        if (callAdapter == null){
            callAdapter = new BaseListAdapter<>(ViewUtils.getContext(), R.layout.listitem_call, this, callRecords);
            callAdapter.setAnimations(R.anim.animation_list_up, R.anim.animation_list_down);
            lv_connect_contact_detail_call.setOnScrollListener(callAdapter.scrollListener);
        }

        lv_connect_contact_detail_call.setAdapter(callAdapter);

        tabMenuItems = getResources().getStringArray(R.array.sale_clue_detail_menu);

        // The player is a shared singleton, so playback state can outlast this fragment until
        // onDestroy stops it.
        audioPlayer = AudioPlayer.getInstance();
        playbackListener = new PlaybackListener();

        arguments = getArguments();
        // Without arguments, clue and parentClass stay unset. With arguments but no clue, the page
        // leaves at once.
        if (arguments != null){
            if (arguments.getSerializable("fragment_params_class") != null) {
                parentClass = (Class) arguments.getSerializable("fragment_params_class");
            }
            editable = arguments.getBoolean("fragment_params_operate", false);
            clue = (SaleClue) arguments.getSerializable("fragment_params");
            if (clue == null){
                onFinish();
                return;
            }
        }
        // Because && binds tighter than ||, controls are hidden for any ClueManageFragment parent,
        // and for a ClueSearchFragment parent only when editable is true.
        if (ClueManageFragment.class == parentClass || ClueSearchFragment.class == parentClass && editable) {
            iv_clue_edit.setVisibility(View.GONE);
            iv_sale_clue_detail_call.setVisibility(View.GONE);
            commonTitle.setRightShow(false);
            tv_info_record_add.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (clue != null) {
            loadClueDetail(clue);
        }

        // The resumed flag is owned by the base fragment. When it is false the listeners are
        // attached here; when it is true it is reset and attaching is skipped this once.
        if (!resumed){
            initListeners();
        } else {
            resumed = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tabMenu != null){
            // Resets the status menu's popup when the page pauses.
            tabMenu.initPopup();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the shared player so a recording does not keep playing after the page is gone.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    private void onFinish(){
        navigateBack(false);
    }

    private void navigateBack(boolean isClueDeleted){
        // For a clue that was deleted or reassigned, the phone is cleared and the id reset before
        // the clue is handed to the parent page.
        if (isClueDeleted){
            clue.setPhone("");
            clue.setId("0");
        }
        // Dropping this page from the cache makes the next open build a fresh detail fragment.
        getBaseActivity().fragmentCache.removeCachedFragment(SaleClueDetailFragment.class);
        JingleBaseFragment parentFrag = (JingleBaseFragment)
                getBaseActivity().fragmentCache.getFragment(parentClass, 1);

        // Falls back to the cached ConnectFragment when no fragment is cached for parentClass.
        if (parentFrag == null) {
            parentFrag = (JingleBaseFragment)
                    getBaseActivity().fragmentCache.getFragment(ConnectFragment.class, 1);
        }
        setNoNetworkVisibility(View.GONE);
        // A list or manage parent that is not visible is restarted with the clue, with scan type
        // 2. An appointment parent receives the clue in the reused arguments. Any other parent is
        // restarted without arguments.
        if((SaleClueFragment.class.equals(parentClass) || ClueManageFragment.class.equals(parentClass)) && !parentFrag.isVisible()){
            arguments = new Bundle();
            arguments.putSerializable("fragment_params", clue);
            clue.setScanedType(2);
            startPageWithTransition(parentFrag.getClass(), arguments, 1, 2);
        } else if (SaleClueAppointmentFragment.class.equals(parentClass)) {
            arguments.putSerializable("fragment_params", clue);
            startPageWithTransition(parentFrag.getClass(), arguments, 1, 2);
        } else {
            startPageWithTransition(parentFrag.getClass(), null, 1, 2);
        }
    }

    private void showClue(SaleClue clue){
        if (clue == null){
            onFinish();
        }
        // Caps the tab count shown at 99. For example, 150 records show as (99), 7 as (7), and 0
        // adds no suffix.
        int callRecordCount = clue.getCallRecordCount() == 0 ? 0:
                clue.getCallRecordCount() < 100 ? clue.getCallRecordCount() : 99;

        tv_sale_clue_tab_record.setText(ViewUtils.getString(R.string.customer_detail_record) +
                (callRecordCount == 0 ? "" : "(" + callRecordCount + ")"));

        // Empty name or phone is shown with fixed placeholder text instead of a blank.
        tv_clue_name.setText(StringUtils.isEmpty(clue.getName())?"未填写姓名":clue.getName());
        tv_clue_owner.setText("所属任务 : " + clue.getTaskName());
        tv_clue_phone.setText("电话:" + (StringUtils.isEmpty(clue.getPhone())?"未填写":clue.getPhone()));
        // A null AI status or category becomes index 0 of its label array.
        int aiStatus = clue.getAiCallStatus() == null ? 0:clue.getAiCallStatus();
        tv_clue_ai.setText(AppConfig.CALL_STATUS_LABELS[aiStatus]);
        int aiCategory = clue.getAiCategory() == null ? 0:clue.getAiCategory();
        tv_clue_ai_category.setText(AppConfig.CUSTOMER_GRADES[aiCategory]);
        Drawable clueDrawable;
        // Status 5, 1, 2, 3 and 4 each have their own icon; any other status gets the intention
        // icon.
        if (clue.getStatus() == 5)
            clueDrawable = getResources().getDrawable(R.mipmap.ic_sale_clue_undistributed);
        else if (clue.getStatus() == 1)
            clueDrawable = getResources().getDrawable(R.mipmap.ic_sale_clue_untreated);
        else if (clue.getStatus() == 2)
            clueDrawable = getResources().getDrawable(R.mipmap.ic_sale_clue_following);
        else if (clue.getStatus() == 3)
            clueDrawable = getResources().getDrawable(R.mipmap.ic_sale_clue_invalid);
        else if (clue.getStatus() == 4)
            clueDrawable = getResources().getDrawable(R.mipmap.ic_sale_clue_converted);
        else
            clueDrawable = getResources().getDrawable(R.mipmap.ic_sale_clue_intention);
        // setCompoundDrawables draws nothing unless bounds are set, so each drawable gets its
        // intrinsic minimum size first.
        clueDrawable.setBounds(0, 0, clueDrawable.getMinimumWidth(), clueDrawable.getMinimumHeight());
        // The status equal to SALES_STAGES[4] has its own string. The one equal to
        // SALES_STAGES[5] reads the status array at status − 2; every other status reads status −
        // 1.
        if (clue.getStatus() == AppConfig.SALES_STAGES[4]){
            tv_clue_status.setText(R.string.clue_undistributed);
        } else
            tv_clue_status.setText(clue.getStatus() == AppConfig.SALES_STAGES[5]?
                    getResources().getStringArray(R.array.sale_clue_status)[clue.getStatus() - 2] :
                    getResources().getStringArray(R.array.sale_clue_status)[clue.getStatus() - 1]);
        tv_clue_status.setCompoundDrawables(clueDrawable, null, null, null);

        // Call status 4 and 5 have fixed text. Status 0 reads index 1 of the array and any other
        // status reads status − 1, so status 3 shows entry 2.
        tv_clue_phone_status.setText(clue.getCallStatus() == 4?"呼叫中":
                clue.getCallStatus() == 5?"已拨打":
                getResources().getStringArray(R.array.sale_clue_call_out_status)[clue.getCallStatus() == 0 ? 1 : clue.getCallStatus() - 1]);
        Drawable callDrawable;
        // Call status 2 and 4 share the not-connected icon; 0, 5 and any other value get the
        // called icon.
        if (clue.getCallStatus() == 1)
            callDrawable = getResources().getDrawable(R.mipmap.ic_sale_clue_call_connect);
        else if (clue.getCallStatus() == 2)
            callDrawable = getResources().getDrawable(R.mipmap.ic_sale_clue_call_not);
        else if (clue.getCallStatus() == 3)
            callDrawable = getResources().getDrawable(R.mipmap.ic_sale_clue_call_failure);
        else if (clue.getCallStatus() == 4)
            callDrawable = getResources().getDrawable(R.mipmap.ic_sale_clue_call_not);
        else
            callDrawable = getResources().getDrawable(R.mipmap.ic_sale_clue_call_called);
        callDrawable.setBounds(0, 0, callDrawable.getMinimumWidth(), callDrawable.getMinimumHeight());
        tv_clue_phone_status.setCompoundDrawables(callDrawable, null, null, null);

        // A null timestamp leaves the field blank; otherwise the date and time are joined with a
        // space.
        tv_clue_create_time.setText(clue.getCreatedAt() == null?"":DateUtils.formatDate(clue.getCreatedAt()) + " " + DateUtils.formatTime(clue.getCreatedAt()));
        tv_clue_distribution_time.setText(clue.getAssignAt() == null?"":DateUtils.formatDate(clue.getAssignAt()) + " " + DateUtils.formatTime(clue.getAssignAt()));
        tv_clue_appointment_time.setText(clue.getAppointmentTime() == null?"":DateUtils.formatDate(clue.getAppointmentTime()) + " " + DateUtils.formatTime(clue.getAppointmentTime()));
        tv_clue_source.setText(clue.getSource());
        tv_clue_address.setText(clue.getAddress());
        tv_sale_clue_detail_remark.setText(clue.getRemark());
    }

    /**
     * The info-record panel is not hidden here, so each tab handler sets its visibility itself.
     */
    private void resetTabs(){
        tv_sale_clue_tab_basic.setSelected(false);
        tv_sale_clue_tab_record.setSelected(false);
        tv_sale_clue_tab_info_record.setSelected(false);
        rl_sale_clue_detail_basic.setVisibility(View.GONE);
        rl_connect_contact_detail_call.setVisibility(View.GONE);
    }

    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()){
            case R.id.tv_no_network_try:
                if (checkNetwork())
                    loadClueDetail(clue);
                break;
            case R.id.title_leftLayout:
                onFinish();
                break;
            case R.id.title_rightLayout:
                showTabMenu(v);
                break;
            case R.id.img_vi_item_connect_call_detail_operate:
                // The tag holds the row position that onBind stored on the play button.
                onPlayClick((int) v.getTag(R.integer.connect_call_detail_click_tag));
                break;
        }
    }

    @OnClick(R.id.tv_clue_name)
    void showName(View v){
        // The negative y offset of popup height plus label height places the full-name popup above
        // the label rather than below it.
        PopupBuilder popupBuilder = new PopupBuilder.Builder(getActivity())
                .setOutsideTouchable(true)
                .setText(clue.getName())
                .build();
        popupBuilder.showAsDropDown(v, 0, -(popupBuilder.getHeight() + v.getHeight()), 1);
    }

    @OnClick(R.id.tv_sale_clue_tab_basic)
    void basic(){
        // Tapping the tab that is already selected does nothing, so no reload is triggered.
        if (tv_sale_clue_tab_basic.isSelected())
            return;

        resetTabs();
        if (ClueManageFragment.class == parentClass || ClueSearchFragment.class == parentClass && editable){
            iv_clue_edit.setVisibility(View.GONE);
        } else {
            iv_clue_edit.setVisibility(View.VISIBLE);
        }
        tv_sale_clue_tab_basic.setSelected(true);
        rl_sale_clue_detail_basic.setVisibility(View.VISIBLE);
        rl_connect_contact_detail_call.setVisibility(View.GONE);
        rl_clue_detail_info_record.setVisibility(View.GONE);
        // Leaving the recordings tab pauses playback; the tab keeps the paused row for resuming.
        if (audioPlayer != null && audioPlayer.getState() == 2){
            audioPlayer.pause();
        }
        // Reloads only when this clue was the last one dialled, using the id saved by
        // onCallOutEntity, so a status changed by a call shows on return.
        if (PreferenceUtils.getString("sptool_call_sale_clue_id", "").equals(clue.getId())){
            loadClueDetail(clue);
        }
    }

    @OnClick(R.id.tv_sale_clue_tab_record)
    void record(){
        if (tv_sale_clue_tab_record.isSelected())
            return;

        resetTabs();
        iv_clue_edit.setVisibility(View.GONE);
        tv_sale_clue_tab_record.setSelected(true);
        rl_sale_clue_detail_basic.setVisibility(View.GONE);
        rl_connect_contact_detail_call.setVisibility(View.VISIBLE);
        rl_clue_detail_info_record.setVisibility(View.GONE);

        // While paused (state 3), the list is not refetched. This keeps playingIndex pointing at
        // the same row, so resume continues where it stopped. Otherwise the result arrives as a
        // sale_clue_record CallEvent.
        if (audioPlayer == null || audioPlayer.getState() != 3){
            rl_call_record_no_data.setVisibility(View.GONE);
            ensureLoadingDialog();
            ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).saleClueRecord(clue.getId());
        }
    }

    @OnClick(R.id.tv_sale_clue_tab_info_record)
    void infoRecordList(){
        if (tv_sale_clue_tab_info_record.isSelected())
            return;

        resetTabs();
        iv_clue_edit.setVisibility(View.GONE);
        tv_sale_clue_tab_info_record.setSelected(true);
        rl_sale_clue_detail_basic.setVisibility(View.GONE);
        rl_connect_contact_detail_call.setVisibility(View.GONE);
        rl_clue_detail_info_record.setVisibility(View.VISIBLE);

        // A new controller on every visit, so records are always read fresh into an empty list.
        infoRecordList = new ClueRecordListController();
        infoRecordList.bindViews(this, lv_clue_detail_info_record, rl_title, rl_info_record_no_data, editable);
        rl_info_record_no_data.setVisibility(View.GONE);
        rl_title.setVisibility(editable?View.GONE:View.VISIBLE);

        ensureLoadingDialog();
        // Records are loaded directly into the controller rather than through an event handler of
        // this page.
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).readClueInfoRecords(infoRecordList, clue.getId());
    }

    @OnClick(R.id.tv_info_record_add)
    void infoRecordAdd(){
        // Only a page that is not read-only can add records; the input page opens with empty text.
        if (!editable) {
            showRecordInput("添加记录", "记录信息", null);
        }
    }

    private void showRecordInput(String title, String hint, final ClueInfoRecordBean record){
        // The cached input page is reused. Its callback is set before the switch so the confirmed
        // text comes back here.
        PublicUpdateInputFragment inputFragment = (PublicUpdateInputFragment) getBaseActivity().fragmentCache.getFragment(PublicUpdateInputFragment.class, 1);
        Bundle args = new Bundle();
        PublicUpdate update = new PublicUpdate<>(title, hint, hint);
        update.setText(record == null || StringUtils.isEmpty(record.getContent()) ? "" : record.getContent());
        // Input is capped at 200 characters.
        update.setMaxLength(200);
        args.putSerializable("fragment_params", update);
        args.putSerializable("fragment_logo", this.getClass());
        inputFragment.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String input) {
                // A null record means a new record is created; otherwise the record is changed in
                // place and sent as an update.
                if (record == null) {
                    createInfoRecord(input);
                }
                else {
                    record.setContent(input);
                    updateInfoRecord(record);
                }
            }
        });
        switchFragment(inputFragment.getClass(), args, 1);
    }

    private void confirmDeleteRecord(final String recordId){
        confirmDialog = new AlertDialog.Builder(getContext())
                .setCancelable(true)
                .setMessage("确定删除这条记录信息？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteInfoRecord(recordId);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        // A touch outside cannot dismiss the dialog, but back can, since it is cancelable.
        confirmDialog.setCanceledOnTouchOutside(false);
        if (confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        else {
            confirmDialog.show();
        }
    }

    private void createInfoRecord(String recordInput){
        // Each record operation builds a subscriber with the list, the controller and its own mode
        // character; the server result goes to that subscriber.
        ClueRecordSubscriber subscriber = new ClueRecordSubscriber(this, lv_clue_detail_info_record, infoRecordList, 'c');
        ClueInfoRecordBean infoRecord = new ClueInfoRecordBean();
        infoRecord.setContent(recordInput);
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).createClueInfoRecord(subscriber, clue.getId(), infoRecord);
    }

    private void updateInfoRecord(ClueInfoRecordBean record){
        ClueRecordSubscriber subscriber = new ClueRecordSubscriber(this, lv_clue_detail_info_record, infoRecordList, 'u');
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).updateClueInfoRecord(subscriber, clue.getId(), record.getId(), record);
    }

    private void deleteInfoRecord(String recordId){
        ClueRecordSubscriber subscriber = new ClueRecordSubscriber(this, lv_clue_detail_info_record, infoRecordList, 'd');
        // The delete subscriber also gets the record id.
        subscriber.setRecordId(recordId);
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).deleteClueInfoRecord(subscriber, clue.getId(), recordId);
    }

    @OnClick(R.id.iv_clue_edit)
    void editSaleClue(){
        // Opens the edit page with this class as the page to return to.
        arguments = new Bundle();
        arguments.putSerializable("fragment_params", clue);
        arguments.putSerializable("fragment_params_class", this.getClass());
        startPageWithTransition(SaleClueEditFragment.class, arguments, 1, 1);
    }

    @OnClick(R.id.iv_sale_clue_detail_call)
    void makeCall() {
        ApkInstallCallback startCallback = new ApkInstallCallback() {
            @Override
            public void install(String flag) {
                Logger.logDebug(tag + ":ClueCallOutCallback=" + flag);
                // A call-out that finds the clue deleted or reassigned leaves the page with the
                // clue cleared.
                if ("clue_deleted".equals(flag) || "clue_allocated".equals(flag)) {
                    navigateBack(true);
                }
            }
        };

        // Passing this as the listener routes the call-out steps back to onCallOutEntity and
        // onCallOutResult.
        startCallOut(clue.getId(), AppConfig.SOURCE_TYPES[1], clue, startCallback, this);
    }

    @OnItemLongClick(R.id.lv_clue_detail_info_record)
    boolean longCliceInfoRecord(View view, final int position){
        // A read-only page returns false, so the long press is not consumed and no popup appears.
        boolean showPopupMenu = true;
        if (editable){
            showPopupMenu = false;
        } else {
            ArrayList<CommonBean> items = new ArrayList<>();
            String[] itemContent = new String[]{"编辑", "删除"};
            final int[] itemImage = new int[]{R.mipmap.ic_clue_detail_info_record_edit, R.mipmap.ic_clue_detail_info_record_del};
            int[] itemTextColor = new int[]{R.color.color_79a0fd, R.color.color_ff6565};

            for (int i = 0; i < itemContent.length; i++) {
                CommonBean commonBean = new CommonBean();
                commonBean.setName(itemContent[i]);
                // The text color resource id is stored as a string in the bean id and parsed back
                // with Integer.valueOf in onBind below.
                commonBean.setId(itemTextColor[i]+"");
                items.add(commonBean);
            }

            final TitledListPopup<CommonBean> popup = new TitledListPopup<>(AppContext.getContext(), "操作", items, R.layout.listitem_consumer_long_click, new ListItemBinder<CommonBean>(){
                @Override
                public void onBind(BaseListAdapter.ViewHolder holder, CommonBean commonBean, final int position) {
                    TextView textView = (TextView) holder.findView(R.id.tv_item_consumer_long_click);
                    textView.setText(commonBean.getName());
                    textView.setTextColor(ViewUtils.getColor(Integer.valueOf(commonBean.getId())));
                    Drawable reviewDrawable = getResources().getDrawable(itemImage[position]);
                    reviewDrawable.setBounds(0, 0, reviewDrawable.getMinimumWidth(), reviewDrawable.getMinimumHeight());
                    textView.setCompoundDrawables(reviewDrawable, null, null, null);
                }
            });

            popup.setItemClickListener(new TitledListPopup.ItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int position2, long l) {
                    popup.dismissPopup();
                    Logger.logWarn("----" + infoRecordList.getItems().get(position).getContent());
                    // position, captured from the long press, picks the record; position2 picks
                    // the action, with 0 for edit and anything else for delete.
                    if (position2 == 0)
                        showRecordInput("编辑记录", "编辑信息", infoRecordList.getItems().get(position));
                    else
                        confirmDeleteRecord(infoRecordList.getItems().get(position).getId());
                }
            });
            popup.show(view);
        }
        return showPopupMenu;
    }

    @Override
    public void onCallOutEntity(Object item) {
        SaleClue clue = (SaleClue) item;
        // The saved id is what basic() compares against to decide whether to reload after the
        // call.
        PreferenceUtils.putString("sptool_call_sale_clue_id", clue.getId());
        PreferenceUtils.putInt("sptool_call_sale_clue_type", 2);
        SalesClueManager.getInstance().startSalesClueCall(getActivity(), clue.getPhone());
    }

    @Override
    public void onCallOutResult(int phoneNumber, Object item, String name) {
        SaleClue clue = (SaleClue) item;
        // The calling page gets the clue, this class as its return target, the number and the
        // name.
        arguments = new Bundle();
        arguments.putSerializable("fragment_params", clue);
        arguments.putSerializable("fragment_params_class", SaleClueDetailFragment.class);
        arguments.putInt("fragment_params_sec", phoneNumber);
        arguments.putString("fragment_params_operate", name);
        startPageWithTransition(SaleClueCallingFragment.class, arguments, 1, 1);
        Logger.writeLog(SalesClueManager.CLUE_LOG_PATH, "sale clue detail call out by id:[" + clue.getId() + "] phone:[" + clue.getPhone() + "].\n");
    }

    private void showTabMenu(View view){
        // Works on a copy so tabMenuItems keeps every entry. The option for the current status is
        // removed; for example, a clue at SALES_STAGES[5] loses item 1.
        List<String> list = new ArrayList<>(Arrays.asList(tabMenuItems));
        if (clue.getStatus() == AppConfig.SALES_STAGES[3]){
            list.remove(0);
        } else if (clue.getStatus() == AppConfig.SALES_STAGES[5]){
            list.remove(1);
        } else if (clue.getStatus() == AppConfig.SALES_STAGES[1]){
            list.remove(2);
        } else if (clue.getStatus() == AppConfig.SALES_STAGES[2]){
            list.remove(3);
        }
        tabMenu = new SevenActionPopMenu(R.drawable.menu_xiala_bg, R.layout.itemlist_pop_menu, AppContext.dpToPx(AppContext.getContext(), 100.0F), new Handler(), view, false, new SelectCallback() {
            @Override
            public void onSelect(String value) throws ParseException {

            }

            @Override
            public void onSelectAt(String value, int position) throws ParseException {
                // Matching by text is needed because removing an item shifts positions in the
                // shown list, so position cannot index tabMenuItems.
                if (tabMenuItems[0].equals(value)){
                    // The previous status is saved so a failed update can restore it.
                    savedClueStatus = clue.getStatus();
                    clue.setStatus(AppConfig.SALES_STAGES[3]);
                    // A clue with neither name nor company name, or with no phone, is sent to the
                    // edit page instead of being saved directly.
                    if ((StringUtils.isEmpty(clue.getName()) && StringUtils.isEmpty(clue.getCompanyName())) || StringUtils.isEmpty(clue.getPhone())){
                        arguments = new Bundle();
                        arguments.putSerializable("fragment_params_class", SaleClueDetailFragment.class);
                        arguments.putSerializable("fragment_params", clue);
                        arguments.putBoolean("fragment_params_operate", true);
                        startPageWithTransition(SaleClueEditFragment.class, arguments, 1, 1);
                    } else {
                        editClue();
                    }
                } else if (tabMenuItems[1].equals(value)){
                    clue.setStatus(AppConfig.SALES_STAGES[5]);
                    editClue();
                } else if (tabMenuItems[2].equals(value)){
                    clue.setStatus(AppConfig.SALES_STAGES[1]);
                    editClue();
                } else if (tabMenuItems[3].equals(value)){
                    clue.setStatus(AppConfig.SALES_STAGES[2]);
                    editClue();
                }
            }
        });
        tabMenu.setItems(list);
        tabMenu.show(view);
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, final CallBean callBean, final int position) {
        TextView tv_item_time = (TextView) holder.findView(R.id.tv_item_time);
        TextView tv_item_duration = (TextView) holder.findView(R.id.tv_item_duration);
        ImageView iv_vi_item_connect_call_detail_operate = (ImageView) holder.findView(R.id.img_vi_item_connect_call_detail_operate);
        SeekBar sk_bar_item_connect_call_detail_progress = (SeekBar) holder.findView(R.id.sk_bar_item_connect_call_detail_progress);
        final ImageView iv_ai_transfer_word = (ImageView) holder.findView(R.id.iv_ai_transfer_word);
        final RelativeLayout rl_ai_transfer_word = (RelativeLayout) holder.findView(R.id.rl_ai_transfer_word);
        final WebView wv_ai_transfer_word = (WebView) holder.findView(R.id.wv_ai_transfer_word);

        int duration = callBean.getCallDuration();
        // A zero-length call cannot be played: the button is disabled, the bar max is 0, and
        // failure text is shown.
        if (callBean.getCallDuration() == 0){
            iv_vi_item_connect_call_detail_operate.setEnabled(false);
            sk_bar_item_connect_call_detail_progress.setMax(0);
            tv_item_duration.setText(R.string.sale_clue_call_out_detail_call_failure);

        } else {
            // Max 1000 matches the per-mille progress the player callbacks write.
            sk_bar_item_connect_call_detail_progress.setMax(1000);
            iv_vi_item_connect_call_detail_operate.setEnabled(true);
            iv_vi_item_connect_call_detail_operate.setTag(R.integer.connect_call_detail_click_tag, position);
            iv_vi_item_connect_call_detail_operate.setOnClickListener(this);
            // Icon 0 means no state yet, so the layout's own image is kept.
            if (callBean.getIcon() != 0){
                iv_vi_item_connect_call_detail_operate.setImageResource(callBean.getIcon());
            }
            // Starting or clearing the animation on every bind matters because rows are recycled;
            // otherwise a reused row could keep spinning.
            if (callBean.getIcon() == R.mipmap.btn_connect_call_loading){
                iv_vi_item_connect_call_detail_operate.startAnimation(playAnimation);
            } else {
                iv_vi_item_connect_call_detail_operate.clearAnimation();
            }
            tv_item_duration.setText(DateUtils.formatDuration(duration));
        }

        tv_item_time.setText(DateUtils.formatDate(callBean.getCallTime()) + " " + DateUtils.formatTime(callBean.getCallTime()));
        sk_bar_item_connect_call_detail_progress.setProgress(callBean.getProgress());
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) iv_vi_item_connect_call_detail_operate.getLayoutParams();

        sk_bar_item_connect_call_detail_progress.setOnSeekBarChangeListener(audioPlayer.getSeekBarListener());

        // Only call type 2 with a non-empty interaction list gets a transcript.
        if (callBean.getCallType() != null && callBean.getCallType() == 2){
            List<CallBean.AITTSContent> list = callBean.getInteractions();
            if (list != null && list.size() != 0){
                wv_ai_transfer_word.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                wv_ai_transfer_word.getSettings().setDefaultTextEncodingName("UTF-8");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    wv_ai_transfer_word.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                iv_ai_transfer_word.setVisibility(View.VISIBLE);
                // Places the play button just left of the transcript icon, 5 dp apart, vertically
                // centred.
                RelativeLayout.LayoutParams relativeParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                relativeParams2.setMargins(0, 0, ViewUtils.dpToPx(5),0);
                relativeParams2.addRule(RelativeLayout.CENTER_VERTICAL);
                relativeParams2.addRule(RelativeLayout.LEFT_OF, R.id.iv_ai_transfer_word);
                iv_vi_item_connect_call_detail_operate.setLayoutParams(relativeParams2);

                // Links inside the transcript load in the same WebView instead of opening another
                // app.
                WebViewClient webViewClient = new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                        webView.loadUrl(s);
                        return true;
                    }
                };
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("<body style='background-color:#00000000;padding:0px;margin:0px;'>");
                for (CallBean.AITTSContent content : list){
                    // Lines from the robot role are left-aligned; every other role uses a reversed
                    // row, so it sits on the right.
                    if ("robot".equalsIgnoreCase(content.getRole())){
                        stringBuilder.append("<div style='display:flex;padding;0px;margin:0px;'>");
                        stringBuilder.append("<div style='display:flex;justify-content:center;align-items:center;margin:0px;background-color:#fcca00;border-radius:33px;width:33px;height:33px;font-size:13px;color:#ffffff;'> 小钉</div>");
                        stringBuilder.append("<p style='display:flex;justify-content:center;align-items:center;color:#666666;font-size:16px;max-width:240px;margin-left:10px;margin-top:5px;margin-bottom:0px;'>");
                    } else {
                        stringBuilder.append("<div style='display:flex;flex-direction:row-reverse;'>");
                        stringBuilder.append("<div style='display:flex;justify-content: center;align-items: center;background-color:#79a0fd;border-radius:33px;width:33px;height:33px;color:#ffffff;font-size:13px;'>客户</div>");
                        stringBuilder.append("<p style='display:flex;justify-content: center;align-items: center;max-width:236px;color:#79a0fd;font-size:16px;margin-top:5px;margin-right:10px;margin-bottom:0px;'>");
                    }
                    // the spoken text is shown as plain text, not markup
                    stringBuilder.append(TextUtils.htmlEncode(String.valueOf(content.getSaying())));
                    stringBuilder.append("</p></div>");
                }
                stringBuilder.append("</body>");
                wv_ai_transfer_word.setWebViewClient(webViewClient);
                wv_ai_transfer_word.loadData(stringBuilder.toString(), "text/html; charset=UTF-8", null);
                iv_ai_transfer_word.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The transcript icon toggles the transcript panel between shown and gone.
                        if (rl_ai_transfer_word.getVisibility() == View.VISIBLE){
                            rl_ai_transfer_word.setVisibility(View.GONE);
                        } else {
                            rl_ai_transfer_word.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                iv_ai_transfer_word.setVisibility(View.GONE);
                relativeParams.setMargins(0, 0, ViewUtils.dpToPx(10),0);
                // -1 is RelativeLayout.TRUE; the play button is pinned to the right edge with a 10
                // dp margin.
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                iv_vi_item_connect_call_detail_operate.setLayoutParams(relativeParams);
            }
        } else {
            // Rows are recycled, so the transcript panel, icon and listener are all cleared for
            // rows without a transcript.
            rl_ai_transfer_word.setVisibility(View.GONE);
            iv_ai_transfer_word.setVisibility(View.GONE);
            iv_ai_transfer_word.setOnClickListener(null);
            relativeParams.setMargins(0, 0, ViewUtils.dpToPx(10),0);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            iv_vi_item_connect_call_detail_operate.setLayoutParams(relativeParams);
        }
    }

    private void onPlayClick(int position){
        if (callRecords.get(position) != null){
            // Tapping the row that is playing pauses it, and tapping it again while paused resumes
            // it, without reloading the source.
            if (audioPlayer.getState() == 2 && position == playingIndex){
                audioPlayer.pause();
                return;
            } else if (audioPlayer.getState() == 3 && position == playingIndex){
                audioPlayer.resume();
                return;
            }
            String fileUrl = callRecords.get(position).getRecordFileUrl();
            // A format the player cannot handle is sent for conversion first; playback restarts
            // when the sale_clue_convert result returns.
            if (audioPlayer.isUnsupportedFormat(fileUrl)){
                convertIndex = position;
                convertCallRecord(position);
            } else {
                playingIndex = position;
                DownloadInfo downloadInfo = LocalDataStore.getInstance().getDownloadInfo(fileUrl);
                // Example: a URL ending in /rec/42.wav is cached as RECORDS_PATH/42.wav.
                recordFileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                recordFile = new File(AppConfig.RECORDS_PATH);
                if (!recordFile.exists()) {
                    recordFile.mkdirs();
                }
                recordFile = new File(AppConfig.RECORDS_PATH, recordFileName);
                // A local file is played only if a download record with a path exists and the file
                // is present; otherwise the URL is streamed.
                if (downloadInfo != null && !StringUtils.isEmpty(downloadInfo.getPath()) && recordFile.exists()){
                    audioPlayer.playFile(recordFile);
                } else {
                    audioPlayer.play(fileUrl);
                }
            }
        }
    }

    private void convertCallRecord(int position){
        ensureLoadingDialog();
        // Sends the call id and current URL; the answer is handled under sale_clue_convert.
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).saleClueConvert(callRecords.get(position).getId(), callRecords.get(position).getRecordFileUrl());
    }

    private void loadClueDetail(SaleClue clue){
        ensureLoadingDialog();
        // The answer is handled under sale_clue_detail.
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).saleClueDetail(clue.getId(), editable);
    }

    private void editClue(){
        ensureLoadingDialog();
        // Saves the whole clue, including any status set from the menu; the answer is handled
        // under sale_clue_update.
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).saleClueEdit(clue);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SaleClueEvent event) {
        // Every result closes the loading dialog first, whatever its outcome.
        dismissLoadingDialog();

        if (-1 == event.getCode()) {
            // Code -1 is a request failure. If the no-network view is hidden and the clue has been
            // replaced since the arguments were read, the network is checked again; otherwise the
            // no-network view is shown.
            if (getNoNetworkVisibility() == View.GONE && clue != getArguments().getSerializable("fragment_params")) {
                checkNetwork();
            } else {
                setNoNetworkVisibility(View.VISIBLE);
            }
            return;
        }

        if ("sale_clue_detail".equals(event.getMethod())){
            if (event.getCode() == 0 && event.getSaleClue() != null){
                setNoNetworkVisibility(View.GONE);
                clue = event.getSaleClue();
                savedClueStatus = clue.getStatus();
                showClue(clue);
            } else {
                // Codes 18 and 19 show the server message and then leave with the clue cleared;
                // any other failure simply leaves.
                if (event.getCode() != 18 && event.getCode() != 19){
                    onFinish();
                } else {
                    ApkInstallCallback callback = new ApkInstallCallback() {
                        @Override
                        public void install(String flag) {
                            navigateBack(true);
                        }
                    };
                    SalesClueManager.getInstance().showMessageWithCallback(getContext(), event.getDescription(), callback, "");
                }
            }
        } else if ("sale_clue_delete".equals(event.getMethod())){
            onFinish();
        } else if ("sale_clue_update".equals(event.getMethod())){
            if (event.getCode() == 0){
                showClue(clue);
                // After a successful save to a status other than SALES_STAGES[1] or
                // SALES_STAGES[5], a set appointment time removes the cached CRMFragment, so it is
                // rebuilt next time.
                if (clue.getStatus() != AppConfig.SALES_STAGES[1] && clue.getStatus() != AppConfig.SALES_STAGES[5]){
                    if (clue.getAppointmentTime() != null){
                        getBaseActivity().fragmentCache.removeCachedFragment(CRMFragment.class);
                    }
                }
            } else {
                // A failed save restores the previous status. Codes 18 and 19 show the message,
                // and the callback then opens SaleClueFragment with the phone cleared.
                clue.setStatus(savedClueStatus);
                ApkInstallCallback callback = new ApkInstallCallback() {
                    @Override
                    public void install(String flag) {
                        clue.setPhone("");
                        arguments = new Bundle();
                        arguments.putSerializable("fragment_params", clue);
                        switchFragment(SaleClueFragment.class, arguments, 1);
                        getBaseActivity().fragmentCache.removeCachedFragment(SaleClueCallingFragment.class);
                    }
                };
                if (event.getCode() == 18) {
                    SalesClueManager.getInstance().showMessageWithCallback(getActivity(), event.getDescription(), callback, "clue_deleted");
                }
                if (event.getCode() == 19) {
                    SalesClueManager.getInstance().showMessageWithCallback(getActivity(), event.getDescription(), callback, "clue_allocated");
                }
            }
        } else if ("sale_clue_convert".equals(event.getMethod())){
            if (event.getCode() == 0){
                // The converted URL is copied to every row with the same call id. If the waiting
                // row is one of them, it is played again.
                if (!StringUtils.isEmpty(event.getPlayBean().getFinalUrl())){
                    for (CallBean callBean : callRecords){
                        if (callBean.getId().equals(event.getPlayBean().getCallId())){
                            callBean.setRecordFileUrl(event.getPlayBean().getFinalUrl());
                        }
                    }
                    if (callRecords.get(convertIndex).getId().equals(event.getPlayBean().getCallId())) {
                        onPlayClick(convertIndex);
                        return;
                    }
                }
                // No usable URL: the waiting row goes back to the play icon and a failure toast is
                // shown.
                callRecords.get(convertIndex).setIcon(R.drawable.selector_call_play);
                ToastUtils.showShort(ViewUtils.getContext(), ViewUtils.getString(R.string.record_file_failed));
                callAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallEvent event) {
        dismissLoadingDialog();

        if (-1 == event.getCode()) {
            // On failure the empty-state view is shown, and the network is rechecked under the
            // same condition as for detail events.
            rl_call_record_no_data.setVisibility(View.VISIBLE);
            if (getNoNetworkVisibility() == View.GONE && clue != getArguments().getSerializable("fragment_params")) {
                checkNetwork();
            }
            return;
        }

        if ("sale_clue_record".equals(event.getMethod())){
            // The list is cleared even on a nonzero code, so an error shows the empty state rather
            // than stale rows.
            callRecords.clear();
            if (event.getCode() == 0){
                callRecords.addAll(event.getCallBeans());
                // The tab label is updated only when the server returned more records than the
                // clue's count, using the same cap at 99.
                if (callRecords.size() > clue.getCallRecordCount()){
                    int callRecordCount = callRecords.size() == 0? 0:callRecords.size() < 100?callRecords.size():99;
                    tv_sale_clue_tab_record.setText(ViewUtils.getString(R.string.customer_detail_record) +
                            (callRecordCount == 0 ? "" : "(" + callRecordCount + ")"));
                }
            }
            callAdapter.setItems(callRecords);
            if (callRecords.size() > 0) {
                rl_call_record_no_data.setVisibility(View.GONE);
            } else {
                rl_call_record_no_data.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer code) {
        // Only this code closes the page; any other integer event is ignored.
        if (41100 == code) {
            onFinish();
        }
    }

}
