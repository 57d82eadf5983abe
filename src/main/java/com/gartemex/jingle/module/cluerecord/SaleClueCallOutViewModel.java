/*
 * Drives a screen that dials a list of sales clues one by one and records the outcome of each
 * call, exposing everything it shows through data-binding observables. startCallOut loads the list
 * from CallManager, and the screen then keeps two positions in it: currentIndex is the clue being
 * worked on and nextIndex is the clue previewed as next. Save-next and over either advance at once
 * or send the result through IClueBusiness. A later SaleClueEvent then advances the index and
 * either finishes the screen or dials the next clue. In auto mode, AutoCallOutEvent ticks move the
 * indexes and drive a countdown. register() must run before any events can arrive, and
 * startCallOut must load the list before showCurrentClue or any handler runs.
 */
package com.gartemex.jingle.module.cluerecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.time.TimePickerPopup;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.CallManager;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.business.imp.ClueBusiness;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.call.ApkInstallCallback;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.SaleClue;
import com.gartemex.jingle.module.entity.bean.SaleClueStayUpload;
import com.gartemex.jingle.module.entity.event.AutoCallOutEvent;
import com.gartemex.jingle.module.entity.event.SaleClueEvent;
import com.gartemex.jingle.module.receiver.AutoCallOutPhoneService;
import com.gartemex.media.event.CallPhoneStateEvent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 销售线索自动拨号DetailViewModel
 */

public class SaleClueCallOutViewModel {
    /**
     * Prefix for the debug and info log lines written by this view model.
     */
    private final String tag = getClass().getSimpleName();
    private Context context;
    /**
     * currentIndex and nextIndex can drift apart: onNextClueClick moves only nextIndex to skip
     * previewed clues, and advanceIndex later jumps currentIndex to it.
     */
    private int currentIndex = 0;// 当前展示的线索
    private int nextIndex = 1;// 下一个展示的线索
    /**
     * Static, so the 2-second click guard is shared by every instance. It is keyed by view id and
     * holds the time in milliseconds of the last click that was accepted.
     */
    private static final HashMap<Integer, Long> clickTimes = new HashMap<>();
    /**
     * Loaded once, by the first startCallOut. Handlers change its entries in place (name, phone,
     * status, appointment time, call status), so those changes are what later saves send.
     */
    private ArrayList<SaleClue> clueList;
    /**
     * Makes startCallOut load the list and start dialing only once per instance.
     */
    private boolean firstCall = true;
    /**
     * Once true, finishOrNext closes the screen instead of dialing on. It is cleared only by the
     * SaleClueEvent whose code is 43024.
     */
    private boolean overPending = false;// 是否点完成后等待通知
    private boolean autoCalling = false;// 是否自动拨号中
    /**
     * Set by save-next and consumed by finishOrNext, which then posts one AutoCallOutEvent for the
     * new current index.
     */
    private boolean nextPending = false;// 是否点完保存下一个后等待通知
    /**
     * When true, showCurrentClue forces the current list entry to stage 3 before rendering it.
     * onSaveNextClick clears it when the service check passes.
     */
    private boolean serviceSender = false;// 是否AutoCallOutPhoneService发送
    /**
     * Read only by showCurrentClue while auto calling, which posts one un-pause event and clears
     * the flag.
     */
    private boolean pausePending = false;// 上一个是否点暂停待处理

    public ObservableField<SaleClue> currentClue = new ObservableField<>();//当前线索
    public ObservableField<SaleClue> nextClue = new ObservableField<>();//下一个线索
    public ObservableInt autoCallVisible = new ObservableInt(View.VISIBLE);
    public ObservableInt autoCallHintVisible = new ObservableInt(View.VISIBLE);
    public ObservableInt autoCallLayoutVisible = new ObservableInt(View.GONE);
    /**
     * Countdown shown during auto dialing. onEvent writes the tick value minus one, so a tick of 3
     * shows "2".
     */
    public ObservableField<String> countDownText = new ObservableField<>("2");// 自动拨号倒计时数据
    public ObservableBoolean ingChecked = new ObservableBoolean();// 跟进中是否选中
    public ObservableBoolean invalidChecked = new ObservableBoolean();// 无效状态选中
    public ObservableBoolean intentionChecked = new ObservableBoolean();// 意向状态选中
    public ObservableBoolean consumerChecked = new ObservableBoolean();// 填写客户选中
    public ObservableBoolean chooseEnabled = new ObservableBoolean();// 状态选择是否可用
    public ObservableBoolean saveEnabled = new ObservableBoolean();// 保存下一个是否可用
    public ObservableBoolean overEnabled = new ObservableBoolean();// 完成是否可用
    public ObservableBoolean callEnabled = new ObservableBoolean();
    public ObservableField<Drawable> nextStatusIcon = new ObservableField<>(null);// 下一个状态的图标
    public ObservableField<Drawable> appointmentIcon = new ObservableField<>(null);// 预约时间的图标
    public ObservableField<String> callStatusText = new ObservableField<>("");// 线索通话状态
    public ObservableInt lastClueGone = new ObservableInt(View.VISIBLE);// 下一个线索是否显示
    public ObservableInt nameWarningVisible = new ObservableInt(View.VISIBLE);// 下一个线索电话是否显示
    public ObservableInt callStatusVisible = new ObservableInt(View.GONE);// 最后一个标识是否显示
    public ObservableInt pauseVisible = new ObservableInt(View.VISIBLE);
    public ObservableInt overVisible = new ObservableInt(View.VISIBLE);
    public ObservableInt pauseButtonVisible = new ObservableInt(View.GONE);// 倒计时暂停按钮
    public ObservableInt clearVisible = new ObservableInt(View.VISIBLE);
    public ObservableInt clearGone = new ObservableInt(View.GONE);
    /**
     * Both colors turn to color_fd7979 while a required name or phone is empty in stage 3, and
     * resetColors restores them.
     */
    public ObservableField<Integer> nameColor = new ObservableField<>(ViewUtils.getColor(R.color.color_f0f0f0));// 客户名称颜色
    public ObservableField<Integer> phoneColor = new ObservableField<>(ViewUtils.getColor(R.color.color_f0f0f0));// 电话颜色
    public ObservableField<Drawable> nextBackground = new ObservableField<>(null);// 下一个背景
    /**
     * Turned off, with the text "最后一个", when there is no next clue to preview.
     */
    public ObservableBoolean nextEnabledFlag = new ObservableBoolean(true);// 下一个标识是否可用
    public ObservableField<String> nextText = new ObservableField<>("拨打下一个");// 下一个标识文字

    private CallOutCallback callOutCallback;// 通知页面更新
    /**
     * name, phone and currentNote mirror the clue being edited. The text watchers update name and
     * phone, and the save handlers copy them back into the list entry.
     */
    private String name;// 客户名称
    private String phone;// 电话
    private String currentNote;// 备注

    // 给AI组件的回调函数
    private ApkInstallCallback dialCallback = new ApkInstallCallback() {
        @Override
        public void install(String path) {
            Logger.logDebug(tag + ":AI dailing" + currentIndex + "...");
        }
    };

    /**
     * 初始化通过页面接口传递的参数
     *
     * @param context          上下文
     * @param callOutCallback  页面更新回调函数
     */
    public SaleClueCallOutViewModel(Context context, CallOutCallback callOutCallback) {
        // The list is not loaded here; firstCall being true lets the first startCallOut load it.
        this.context = context;
        this.callOutCallback = callOutCallback;
        this.firstCall = true;
    }

    /**
     * 开始拨号
     * @param autoCall 是否自动拨号
     */
    public void startCallOut(boolean autoCall) {
        // The mode is stored on every call, but loading and dialing below happen only on the first
        // call.
        this.autoCalling = autoCall;
        if (firstCall) {
            // A null or empty cached list ends the screen at once through onFinish, and firstCall
            // stays true.
            clueList = CallManager.getInstance().getData("soft_reference_data_sale_clues");
            if (clueList == null || clueList.size() == 0) {
                callOutCallback.onFinish();
                return;
            }
            firstCall = false;
            // The boolean returned for the first clue's AI call status decides only in manual mode
            // whether to dial by hand. In auto mode the service is started whatever it returns.
            boolean aiWork = SalesClueManager.getInstance().showAiProcessingDialog(context, clueList.get(currentIndex).getAiCallStatus(), dialCallback);
            if (autoCall) {
                startAutoCallService();
            } else {
                if (!aiWork) {// 非AI拨号时手动拨号
                    startHandCall();
                }
            }
        }
    }

    /**
     *  自动拨号
     */
    private void startAutoCallService() {
        Logger.writeLog(SalesClueManager.CLUE_LOG_PATH, "sale clue auto call out is staring...\n");
        // The service is started through ViewUtils.getContext() with an explicit class intent, not
        // through the stored page context.
        Intent intent = new Intent();
        intent.setClass(ViewUtils.getContext(), AutoCallOutPhoneService.class);
        ViewUtils.getContext().startService(intent);
    }

    /**
     * 设置拨号模式
     * @param serviceSender 是否从AutoCallOutPhoneService发起拨号
     * @param pausePending  是否暂停等待处理
     */
    public void setCallMode(boolean serviceSender, boolean pausePending) {
        // Both flags are read by the next showCurrentClue; pausePending is cleared there once
        // used.
        this.serviceSender = serviceSender;
        this.pausePending = pausePending;
    }

    /**
     * 显示当前线索
     */
    public void showCurrentClue() {
        // Returns without touching the UI when the index has run past the end, for example after
        // advanceIndex moves past the last clue.
        if (currentIndex >= clueList.size()) {
            return;
        }
        if (serviceSender) {
            clueList.get(currentIndex).setStatus(AppConfig.SALES_STAGES[3]);
        } else {
            consumerChecked.set(false);
        }
        // Only in auto mode, after a pause: posts one event with pause false for the current index
        // so the service's button state resets, then clears the flag so this happens once.
        if (autoCalling && pausePending) {// 自动拨号时上一个点暂停重置按钮状态
            AutoCallOutEvent event = new AutoCallOutEvent(false);
            event.setPause(false);
            event.setCallClueIndex(currentIndex);
            EventBus.getDefault().post(event);
            pausePending = false;
        }

        // Reuses the SaleClue already held by currentClue, so bound views keep observing one
        // object. A new one is made only for the first render. The list entry's id is dereferenced
        // here, so entries need a non-null id.
        SaleClue saleClue;
        if (currentClue.get() == null) {
            saleClue = new SaleClue();
        } else {
            saleClue = currentClue.get();
        }
        SaleClue clue = clueList.get(currentIndex);
        boolean shownAgain = clue.getId().equals(saleClue.getId());
        // Only id, name, phone and note are copied into the displayed object. Appointment time and
        // call status are read from the list entry below.
        saleClue.setId(clue.getId());
        saleClue.setName(clue.getName());
        saleClue.setPhone(clue.getPhone());
        saleClue.setNote(clue.getNote());
        name = clue.getName();
        phone = clue.getPhone();
        currentNote = clue.getNote();
        if (clue.getStatus() == AppConfig.SALES_STAGES[3]) {// 填写客户信息
            saleClue.setStatus(AppConfig.SALES_STAGES[3]);
        } else {
            // Only the very first clue shown, when currentClue is still null, defaults to stage 1.
            // Every later clue keeps the status stored in the list; the same clue shown again (back
            // from adding an info record) keeps the status picked for it.
            saleClue.setStatus(currentClue.get() == null ? AppConfig.SALES_STAGES[1] : shownAgain ? saleClue.getStatus() : clue.getStatus());
        }
        // ObservableField.set does not notify when handed the same instance it already holds, so
        // the explicit notifyChange is what refreshes the bound views after the in-place edits.
        currentClue.set(saleClue);
        currentClue.notifyChange();

        int status = saleClue.getStatus();
        // The lock is decided by the list entry's status. In stage 3, status choice, save and over
        // are disabled while call stays enabled. Otherwise all four radios are cleared and one is
        // checked: stage 0 or 2 checks invalid, 1 checks following, 5 checks intention, and any
        // other stage leaves none checked.
        if (clueList.get(currentIndex).getStatus() == AppConfig.SALES_STAGES[3]) {// 填写客户信息
            chooseEnabled.set(false);
            saveEnabled.set(false);
            overEnabled.set(false);
            callEnabled.set(true);
            consumerChecked.set(true);
        } else {// 初始化选择
            chooseEnabled.set(true);
            saveEnabled.set(true);
            overEnabled.set(true);
            callEnabled.set(true);
            ingChecked.set(false);// 跟进中
            invalidChecked.set(false);// 无效
            intentionChecked.set(false);// 意向
            consumerChecked.set(false);// 填写客户

            if (status == AppConfig.SALES_STAGES[0] || status == AppConfig.SALES_STAGES[2]) {// 无效处理
                invalidChecked.set(true);
            } else if (status == AppConfig.SALES_STAGES[1]) {// 当前选择的“跟进中”
                ingChecked.set(true);// 跟进中显示
                invalidChecked.set(false);
            } else if (status == AppConfig.SALES_STAGES[5]) {// 当前选择的“意向客户”
                ingChecked.set(false);// 跟进中
                invalidChecked.set(false);
                intentionChecked.set(true);// 意向
            }
        }

        // 预约时间的显示
        String uploadTime = "";
        // Both null and 0 mean no appointment. Only whether the formatted text is empty chooses
        // between the none and selected icons.
        if (clue.getAppointmentTime() == null) {
            uploadTime = "";
        } else {
            if (clue.getAppointmentTime() == 0) {
                uploadTime = "";
            } else {
                uploadTime = DateUtils.formatTime(clue.getAppointmentTime());
            }
        }
        Drawable appDrawable = null;
        if (StringUtils.isEmpty(uploadTime)) {
            appDrawable = context.getResources().getDrawable(R.mipmap.ib_clue_call_appointment_none);
        } else {
            appDrawable = context.getResources().getDrawable(R.mipmap.ib_clue_call_appointment_selected);
        }
        appointmentIcon.set(appDrawable);

        Drawable bgDrawable;
        // The preview is replaced by the last-clue marker when the list has one clue or nextIndex
        // has reached the size. For example, with five clues and nextIndex 5 nothing follows.
        if (clueList.size() == 1 || currentIndex >= clueList.size() || nextIndex == clueList.size()) {
            callStatusVisible.set(View.VISIBLE);
            lastClueGone.set(View.GONE);
            nameWarningVisible.set(View.GONE);
            bgDrawable = context.getResources().getDrawable(R.drawable.shape_sale_clue_call_bottom_start_unable_background);
            nextEnabledFlag.set(false);
            nextText.set("最后一个");
        } else {
            SaleClue nextSaleClue = clueList.get(nextIndex);
            callStatusVisible.set(View.INVISIBLE);
            lastClueGone.set(View.VISIBLE);

            if (nextSaleClue != null) {
                // The preview gets a fresh SaleClue with only name and phone. An empty name is
                // replaced by the phone number and the name warning is hidden.
                SaleClue tempClue = new SaleClue();
                tempClue.setName(nextSaleClue.getName());
                tempClue.setPhone(nextSaleClue.getPhone());
                if (StringUtils.isEmpty(tempClue.getName())) {// 没有名称时显示电话号码
                    tempClue.setName(tempClue.getPhone());
                    nameWarningVisible.set(View.GONE);
                } else {
                    nameWarningVisible.set(View.VISIBLE);
                }
                nextClue.set(tempClue);

                int callStatus = nextSaleClue.getCallStatus();
                // callStatus indexes the string array from 1, so 1 picks the first entry; the
                // value must lie between 1 and the array length. Icons: 1 gives success, 2 and 4
                // give not, 3 and anything else give failure.
                callStatusText.set(context.getResources().getStringArray(R.array.sale_clue_call_out_status)[callStatus - 1]);
                Drawable sourceDrawable;
                if (callStatus == 1) {
                    sourceDrawable = context.getResources().getDrawable(R.mipmap.ic_sale_clue_call_success);
                } else if (callStatus == 2) {
                    sourceDrawable = context.getResources().getDrawable(R.mipmap.ic_sale_clue_call_not);
                } else if (callStatus == 3) {
                    sourceDrawable = context.getResources().getDrawable(R.mipmap.ic_sale_clue_call_failure);
                } else if (callStatus == 4) {
                    sourceDrawable = context.getResources().getDrawable(R.mipmap.ic_sale_clue_call_not);
                } else {
                    sourceDrawable = context.getResources().getDrawable(R.mipmap.ic_sale_clue_call_failure);
                }
                nextStatusIcon.set(sourceDrawable);
            }
            bgDrawable = context.getResources().getDrawable(R.drawable.shape_sale_clue_call_bottom_start_background);
            nextEnabledFlag.set(true);
            nextText.set(context.getString(R.string.sale_clue_call_out_detail_call_next_clue));

        }
        nextBackground.set(bgDrawable);

        if (clue != null) {
            // Reports the id of the clue just rendered to the page on every successful render.
            callOutCallback.onMessage(clue.getId());
        }
    }

    /**
     * 重置客户名称及电话颜色
     */
    private void resetColors() {
        // Puts name and phone back to the default color after a status other than stage 3 is
        // picked.
        nameColor.set(ViewUtils.getColor(R.color.color_f0f0f0));//默认颜色
        phoneColor.set(ViewUtils.getColor(R.color.color_f0f0f0));
    }

    /**
     * 清空按钮点击事件
     */
    public void onClearClick(View v) {
        showClearButton();
    }

    /**
     * 显示清空按钮
     */
    private void showClearButton() {
        // Works one way only: while clearVisible is shown it swaps to clearGone and hides the over
        // button. Nothing in this class switches it back.
        if (clearVisible.get() == View.VISIBLE) {
            clearVisible.set(View.GONE);
            clearGone.set(View.VISIBLE);
            overVisible.set(View.GONE);
        }
    }

    /**
     * 停止按钮点击事件
     */
    public void onPauseClick(View v) {
        // A second click on the same view id within 2000 ms is ignored.
        if (isDoubleClick(v)) {
            return;
        }
        // stopAutoCall posts only in auto mode, but the pause and countdown buttons below are
        // reset in both modes.
        stopAutoCall();

        pauseVisible.set(View.VISIBLE);
        pauseButtonVisible.set(View.GONE);
        currentClue.notifyChange();

        // The index can equal the list size after the last clue was handled, so the log avoids
        // reading the list then.
        if (currentIndex >= clueList.size()) {
            Logger.writeLog(SalesClueManager.CLUE_LOG_PATH, "sale clue click auto batch call out pause btn record:{next clue out of bounds}");
        } else {
            Logger.writeLog(SalesClueManager.CLUE_LOG_PATH,
                    "sale clue click auto batch call out pause btn record:{" + currentIndex + "/" + clueList.size() + "}" + " at id:[" + clueList.get(currentIndex).getId() + "]" + ".\n");
        }
    }

    /**
     * 编辑客户名称watcher
     */
    public TextWatcher nameWatcher() {
        // onTextChanged writes through to the displayed clue, so showCurrentClue must have set
        // currentClue before the field can change. The red warning color applies only while the
        // list entry is in stage 3.
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                name = charSequence.toString();
                currentClue.get().setName(name);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (clueList.get(currentIndex).getStatus() == AppConfig.SALES_STAGES[3]) {// 填写客户信息
                    if (StringUtils.isEmpty(name)) {
                        nameColor.set(ViewUtils.getColor(R.color.color_fd7979));
                    } else {
                        nameColor.set(ViewUtils.getColor(R.color.color_f0f0f0));
                    }
                }
            }
        };
    }

    /**
     * 编辑电话号码watcher
     */
    public TextWatcher phoneWatcher() {
        // Works like nameWatcher, but the color check reads the displayed clue's status. That
        // status turns to stage 3 as soon as the consumer radio is picked, before the list entry
        // changes.
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                phone = charSequence.toString();
                currentClue.get().setPhone(phone);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (currentClue.get().getStatus() == AppConfig.SALES_STAGES[3]) {// 填写客户信息
                    if (StringUtils.isEmpty(phone)) {
                        phoneColor.set(ViewUtils.getColor(R.color.color_fd7979));
                    } else {
                        phoneColor.set(ViewUtils.getColor(R.color.color_f0f0f0));
                    }
                }
            }
        };
    }

    /**
     * 选择状态监听器
     */
    public CompoundButton.OnCheckedChangeListener statusCheckListener() {
        // A status pick during a countdown pauses it first. Only the checked event acts, so the
        // radio that becomes unchecked is ignored. clue and currentClue.get() are the same object,
        // so each status is set on one instance.
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (pauseButtonVisible.get() == View.VISIBLE) {// 倒计时中选择状态时暂停
                    onPauseClick(compoundButton);
                }
                if (isChecked) {
                    SaleClue clue = currentClue.get();
                    switch (compoundButton.getId()) {
                        case R.id.rb_sale_clue_choose_invalid://无效
                            clue.setStatus(AppConfig.SALES_STAGES[2]);
                            currentClue.get().setStatus(AppConfig.SALES_STAGES[2]);
                            resetColors();// 重置客户名称电话颜色
                            break;
                        case R.id.rb_sale_clue_choose_ing://跟进中
                            clue.setStatus(AppConfig.SALES_STAGES[1]);
                            currentClue.get().setStatus(AppConfig.SALES_STAGES[1]);
                            resetColors();// 重置客户名称电话颜色
                            break;
                        case R.id.rb_sale_clue_choose_intention://意向客户
                            clue.setStatus(AppConfig.SALES_STAGES[5]);
                            currentClue.get().setStatus(AppConfig.SALES_STAGES[5]);
                            resetColors();// 重置客户名称电话颜色
                            break;
                        case R.id.rb_sale_clue_choose_consumer://询问客户
                            // Runs only when the list entry is not yet stage 3. It stops auto
                            // dialing, shows the clear button, and hands the list entry to
                            // onClueUpdate when name or phone is empty. It then colors each
                            // missing field red.
                            if (clueList.get(currentIndex).getStatus() != AppConfig.SALES_STAGES[3]) {
                                stopAutoCall();

                                if (StringUtils.isEmpty(name) || StringUtils.isEmpty(phone)) {// 客户名称或电话未填写
                                    if (clearGone.get() == View.GONE) {
                                        showClearButton();
                                    }
                                    callOutCallback.onClueUpdate(clueList.get(currentIndex));
                                }
                                if (StringUtils.isEmpty(name)) {// 客户名称
                                    nameColor.set(ViewUtils.getColor(R.color.color_fd7979));
                                }
                                if (StringUtils.isEmpty(phone)) {// 电话
                                    phoneColor.set(ViewUtils.getColor(R.color.color_fd7979));
                                }
                            }
                            clue.setStatus(AppConfig.SALES_STAGES[3]);
                            currentClue.get().setStatus(AppConfig.SALES_STAGES[3]);
                            break;
                        // An unknown radio id falls back to stage 1.
                        default:
                            clue.setStatus(AppConfig.SALES_STAGES[1]);
                            break;
                    }
                    currentClue.set(clue);
                }
            }
        };
    }

    /**
     * 预约时间点击事件
     */
    public void onAppointmentClick(View v) {
        // Opening the picker during a countdown pauses it first, like a status pick.
        if (pauseButtonVisible.get() == View.VISIBLE) {// 点击预约时停止拨号
            onPauseClick(v);
        }

        // The picker starts at the current time, formatted as yyyyMMddHHmmss.
        Date d = new Date(System.currentTimeMillis());
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        TimePickerPopup timePopup = new TimePickerPopup(context, df.format(d), new SelectCallback() {
            @Override
            public void onSelect(String selectTime) {//清空预约时间
                // Clearing stores 0, which every check here reads the same as no appointment.
                clueList.get(currentIndex).setAppointmentTime(0l);
                Drawable appDrawable = context.getResources().getDrawable(R.mipmap.ib_clue_call_appointment_none);
                appointmentIcon.set(appDrawable);
            }

            @Override
            public void onSelectAt(String selectTime, int hr) throws ParseException {
                // The picked time is parsed and stored on the list entry. If parsing fails, the
                // trace is printed and the stored time stays as it was.
                try {
                    long selectIntTime = DateUtils.parse(selectTime);
                    clueList.get(currentIndex).setAppointmentTime(selectIntTime);
                    Drawable appDrawable = context.getResources().getDrawable(R.mipmap.ib_clue_call_appointment_selected);
                    appointmentIcon.set(appDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        timePopup.setClearText("清空");
        // Dims the page window to alpha 0.5 while the picker is open; the dismiss listener
        // restores it to 1. The stored context must be an Activity for these casts.
        final WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.5f;
        ((Activity) context).getWindow().setAttributes(lp);
        timePopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(lp);

                // On close, the icon is worked out again from the list entry, so it matches
                // whatever the callbacks stored.
                if( clueList.get(currentIndex).getAppointmentTime() == null || clueList.get(currentIndex).getAppointmentTime() == 0){// 显示是否填写预约时间
                    Drawable appDrawable = context.getResources().getDrawable(R.mipmap.ib_clue_call_appointment_none);
                    appointmentIcon.set(appDrawable);
                }else{
                    Drawable appDrawable = context.getResources().getDrawable(R.mipmap.ib_clue_call_appointment_selected);
                    appointmentIcon.set(appDrawable);
                }
            }
        });
    }

    /**
     * 拨打下一个点击事件
     */
    public void onNextClueClick(View v) {
        // Moves only the preview, without dialing. With five clues and nextIndex 3, a click
        // previews index 4. The next click finds 4 + 1 >= 5, so nextIndex becomes 5, the last-clue
        // marker shows, and auto dialing stops.
        if (nextIndex + 1 >= clueList.size()) {// 最后一条
            stopAutoCall();
            // AutoCallOutPhoneService.nextClueIndex is static and shared with the service, and
            // onEvent copies it back into nextIndex. Keeping both equal makes the service skip the
            // same clues.
            AutoCallOutPhoneService.nextClueIndex = clueList.size();
            nextIndex = clueList.size();

            callStatusVisible.set(View.VISIBLE);
            lastClueGone.set(View.GONE);
            nameWarningVisible.set(View.GONE);
            pauseVisible.set(View.VISIBLE);

            // In stage 3 the status choice, save and over are locked again as in showCurrentClue.
            if (clueList.get(currentIndex).getStatus() == AppConfig.SALES_STAGES[3]) {
                chooseEnabled.set(false);
                saveEnabled.set(false);
                overEnabled.set(false);
                callEnabled.set(true);
            }
        } else {
            nextIndex++;
            AutoCallOutPhoneService.nextClueIndex = nextIndex;
            SaleClue saleClue = clueList.get(nextIndex);

            SaleClue clue = new SaleClue();
            clue.setName(saleClue.getName());
            clue.setPhone(saleClue.getPhone());
            if (StringUtils.isEmpty(clue.getName())) {// 没有名称时显示电话号码
                clue.setName(clue.getPhone());
                nameWarningVisible.set(View.GONE);
            } else {
                nameWarningVisible.set(View.VISIBLE);
            }
            nextClue.set(clue);

            int callStatus = saleClue.getCallStatus();
            // Uses the same call-status mapping as showCurrentClue, so callStatus must again be at
            // least 1.
            callStatusText.set(context.getResources().getStringArray(R.array.sale_clue_call_out_status)[callStatus - 1]);
            Drawable sourceDrawable;
            if (callStatus == 1) {
                sourceDrawable = context.getResources().getDrawable(R.mipmap.ic_sale_clue_call_success);
            } else if (callStatus == 2) {
                sourceDrawable = context.getResources().getDrawable(R.mipmap.ic_sale_clue_call_not);
            } else if (callStatus == 3) {
                sourceDrawable = context.getResources().getDrawable(R.mipmap.ic_sale_clue_call_failure);
            } else if (callStatus == 4) {
                sourceDrawable = context.getResources().getDrawable(R.mipmap.ic_sale_clue_call_not);
            } else {
                sourceDrawable = context.getResources().getDrawable(R.mipmap.ic_sale_clue_call_failure);
            }
            nextStatusIcon.set(sourceDrawable);

            callStatusVisible.set(View.INVISIBLE);
            lastClueGone.set(View.VISIBLE);
        }
    }

    /**
     * 保存下一个点击事件
     */
    public void onSaveNextClick(View v) {
        if (isDoubleClick(v)) {
            return;
        }

        // Any running countdown's buttons are reset before validation, even if validation then
        // stops the save.
        pauseVisible.set(View.VISIBLE);
        pauseButtonVisible.set(View.GONE);
        // In stage 3, name and phone must be filled and the phone must be 8 to 13 characters long.
        // A 7-character number is rejected and an 11-digit one passes.
        if (currentClue.get().getStatus()== AppConfig.SALES_STAGES[3]) {// 选择询问客户点击“保存下一个”时验证客户名称及电话
            if (StringUtils.isEmpty(name)) {
                ToastUtils.showShort(context, "请填写客户名称");
                return;
            } else if (StringUtils.isEmpty(phone)) {
                ToastUtils.showShort(context, "请填写电话");
                return;
            }
            if (!StringUtils.isEmpty(phone) && (phone.length() < 8 || phone.length() > 13)) {
                ToastUtils.showShort(AppContext.getContext(), R.string.code_notify_error_phone);
                return;
            }
        }
        // The edited name and phone are written to the list entry in every stage, before the
        // service check decides whether anything is saved.
        clueList.get(currentIndex).setName(name);
        clueList.get(currentIndex).setPhone(phone);

        Logger.writeLog(SalesClueManager.CLUE_LOG_PATH, "sale clue call out click next btn.\n");
        nextPending = true;

        SaleClue clue = clueList.get(currentIndex);
        boolean serviceRunning;
        // When the stored preference equals 2, the gate is the negated trial-limit check;
        // otherwise it is the agent-status check. If the gate fails nothing else happens, and
        // nextPending stays set.
        if (PreferenceUtils.getInt(AppConfig.PUSH_MESSAGE_TYPES[14], 0) == 2) {
            serviceRunning = !SalesClueManager.getInstance().checkTrialLimit(context);
        } else {
            serviceRunning = SalesClueManager.getInstance().checkAgentStatus(context);
        }

        if (serviceRunning) {
            serviceSender = false;
            // When the AI call status is 2 or 3 (null counts as neither), nothing is sent: the
            // index advances and the next step runs at once.
            if (clue.getAiCallStatus() == null ? false : (clue.getAiCallStatus() == 2 || clue.getAiCallStatus() == 3)) {// AI拨号不更新服务只调整拨号下标
                advanceIndex();
                finishOrNext();
            } else {
                // Stage 0 is stored as stage 2 before sending, so an untouched clue is saved as
                // stage 2. The index moves only when a SaleClueEvent arrives.
                int stateNew = currentClue.get().getStatus() == AppConfig.SALES_STAGES[0] ? AppConfig.SALES_STAGES[2] : currentClue.get().getStatus();
                clue.setStatus(stateNew);
                saveCallResult(clue);
            }
        }
    }

    /**
     * 完成按钮点击事件
     */
    public void onOverClick(View v) {
        if (isDoubleClick(v)) {
            return;
        }
        // The required-field check reads the displayed clue, but the length check below reads the
        // phone field kept by the watcher. Unlike save-next, the length check applies in every
        // stage.
        if (currentClue.get().getStatus()== AppConfig.SALES_STAGES[3]) {// 选择询问客户点击“完成”时验证客户名称及电话
            if (StringUtils.isEmpty(currentClue.get().getName())) {
                ToastUtils.showShort(context, "请填写客户名称");
                return;
            } else if (StringUtils.isEmpty(currentClue.get().getPhone())) {
                ToastUtils.showShort(context, "请填写电话");
                return;
            }
        }
        if (!StringUtils.isEmpty(currentClue.get().getPhone()) && (phone.length() < 8 || phone.length() > 13)) {
            ToastUtils.showShort(AppContext.getContext(), R.string.code_notify_error_phone);
            return;
        }
        // Writes the edits back only while the index is still inside the list.
        if (clueList != null && currentIndex < clueList.size()) {
            clueList.get(currentIndex).setName(currentClue.get().getName());
            clueList.get(currentIndex).setPhone(currentClue.get().getPhone());
        }

        Logger.writeLog(SalesClueManager.CLUE_LOG_PATH, "sale clue call out click over btn.\n");
        // When no clue is left, the screen closes without saving.
        if (clueList == null || currentIndex >= clueList.size()) {
            callOutCallback.onFinish();
            return;
        }
        // Set before sending so finishOrNext closes the screen once the result arrives, instead of
        // dialing on.
        overPending = true;

        SaleClue clue = clueList.get(currentIndex);
        // Unlike save-next, no agent or trial check gates this path.
        if (clue.getAiCallStatus() == null ? false : (clue.getAiCallStatus() == 2 || clue.getAiCallStatus() == 3)) {// AI拨号不更新服务
            advanceIndex();// 调整拨号下标
            finishOrNext();
        } else {
            int stateNew = currentClue.get().getStatus() == AppConfig.SALES_STAGES[0] ? AppConfig.SALES_STAGES[2] : currentClue.get().getStatus();
            clue.setStatus(stateNew);
            saveCallResult(clue);
        }
    }

    /**
     * 保存销售线索跟进结果
     * @param saleClue 要保存的线索
     */
    private void saveCallResult(SaleClue saleClue) {
        // Maps the last stored phone state to the call status saved with the clue: CALL_END (also
        // the default) gives 1, CALL_FAILURE gives 3, and anything else gives 4. These are the
        // values the preview icon mapping reads.
        int callState = PreferenceUtils.getInt("sale_clue_call_phone_state", CallPhoneStateEvent.PhoneState.CALL_END.getState());
        int state;
        if (callState == CallPhoneStateEvent.PhoneState.CALL_END.getState()) {
            state = 1;
        } else if (callState == CallPhoneStateEvent.PhoneState.CALL_FAILURE.getState()) {
            state = 3;
        } else {
            state = 4;
        }
        saleClue.setCallStatus(state);

        // currentNote is set from the list only in showCurrentClue, so a null or empty note is
        // sent as an empty string.
        String note = "";
        if (!StringUtils.isEmpty(currentNote)) {
            note = currentNote;
        }
        // A missing appointment time is sent as 0.
        if (saleClue.getAppointmentTime() == null) {
            saleClue.setAppointmentTime(0l);
        }
        saleClue.setNote(note);
        // The service is created on each call. This method does not advance the index; that
        // happens when a SaleClueEvent arrives.
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).saleClueEdit(saleClue);
    }

    /**
     * 防连续点击
     */
    private boolean isDoubleClick(View v) {
        // The stored time changes only when a click is accepted. With clicks at 1000, 2500 and
        // 3100 ms, the second is blocked (1500 ms gap) and the third passes (2100 ms since 1000).
        // Views sharing an id share one entry.
        boolean click = false;
        int id = v.getId();
        long now = System.currentTimeMillis();
        if (clickTimes.containsKey(id)) {
            long lastClick = clickTimes.get(id);
            if (now - lastClick < 2000) {
                click = true;
            }
        }
        if (!click) {
            clickTimes.put(id,now);
        }
        return click;
    }

    /**
     * 停止自动拨号
     */
    public boolean stopAutoCall() {
        boolean stopTimer = false;
        // Acts only in auto mode: posts a stop event with the current index, restores the
        // auto-call buttons and returns true. autoCalling itself stays set.
        if (autoCalling) {
            AutoCallOutEvent event = new AutoCallOutEvent(false);
            event.setCallClueIndex(currentIndex);
            EventBus.getDefault().post(event);

            autoCallVisible.set(View.VISIBLE);
            autoCallHintVisible.set(View.VISIBLE);
            autoCallLayoutVisible.set(View.GONE);
            stopTimer = true;
        }
        return stopTimer;
    }

    /**
     * 查看下一条
     */
    private void advanceIndex() {
        // With current 2 and next 3 the result is current 3, next 4. With current 2 and next 5,
        // after skipped previews, the result is current 5, next 6.
        if (currentIndex + 1 == nextIndex) {// 可能不是从第一条开始
            currentIndex++;
        } else {
            currentIndex = nextIndex;
        }
        nextIndex++;
    }

    /**
     * 手动拨号
     */
    private void startHandCall() {
        Logger.writeLog(SalesClueManager.CLUE_LOG_PATH, "sale clue hand call out is staring...\n");

        // The clue id is stored in preferences under a fixed key before the call starts.
        PreferenceUtils.putString("sptool_call_sale_clue_id", clueList.get(currentIndex).getId());
        String phone = clueList.get(currentIndex).getPhone();
        SalesClueManager.getInstance().startSalesClueCall(context, phone);

        // The appointment time of the dialed clue is reset to 0 right after dialing starts.
        clueList.get(currentIndex).setAppointmentTime(0L);
        Logger.writeLog(SalesClueManager.CLUE_LOG_PATH, "sale clue hand call out record{" + currentIndex + "/" + clueList.size() + "}" + " at id:[" + clueList.get(currentIndex).getId() + "]" + " phone[" + phone + "].\n");
    }

    /**
     * SaleClueEvent处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SaleClueEvent event) {
        // This code only shows the event's description and clears overPending. The index stays
        // where it is, so the same clue can be saved again.
        if (event.getCode() == 43024) {
            ToastUtils.showShort(ViewUtils.getContext(), event.getDescription());
            overPending = false;
        } else if (event.isCallOutIng()) {
            Logger.logInfo(tag, "detail onEvent CallPhoneStateEvent call not CALL_ING");
            showCurrentClue();
        } else {
            // Any other event is taken as a save result: the displayed note is cleared, a saved
            // toast shows, and the index advances.
            SaleClue resultClue = currentClue.get();
            resultClue.setNote("");
            currentClue.set(resultClue);

            ToastUtils.showShort(ViewUtils.getContext(), R.string.sale_clue_call_out_detail_saved);
            advanceIndex();
            // For service-sent results, only the new current clue is rendered. No upload record is
            // written and no call is started from here.
            if (event.isServiceSender()) {
                Logger.writeLog(SalesClueManager.CLUE_LOG_PATH, "SaleClueEvent sale clue detail call out auto event.isServiceSender().\n");
                showCurrentClue();
                return;
            }
            saveStayUpload(event);
            finishOrNext();
        }
    }

    /**
     * 是否结束或拨打下一个
     */
    private void finishOrNext() {
        // Closes the screen when over was pressed or the list is used up. Otherwise it posts the
        // pending save-next event, resets the displayed status to stage 0, clears the new clue's
        // appointment time, renders it and dials it.
        if (overPending || currentIndex >= clueList.size()) {
            callOutCallback.onFinish();
        } else {
            if (nextPending) {
                nextPending = false;
                AutoCallOutEvent autoCallEvent = new AutoCallOutEvent(false);
                autoCallEvent.setCallClueIndex(currentIndex);
                EventBus.getDefault().post(autoCallEvent);
            }
            SaleClue clue = clueList.get(currentIndex);
            currentClue.get().setStatus(AppConfig.SALES_STAGES[0]);// 重置为默认状态
            clue.setAppointmentTime(0l);
            showCurrentClue();
            // A false result from the AI dialog check means the clue is dialed by hand.
            if (!SalesClueManager.getInstance().showAiProcessingDialog(context, clueList.get(currentIndex).getAiCallStatus(), dialCallback)) {
                startHandCall();
            }
        }
    }

    /**
     * 根据保存结果删除或保存待上传记录
     */
    private void saveStayUpload(SaleClueEvent event) {
        SaleClue saleClue = event.getSaleClue();
        // Code 0 from the "sale_clue_update" method, or code 51103, stores a record marked for
        // deletion. Any other code stores the note, status and appointment time for a later
        // upload. The clue id must be a numeric string for Long.parseLong.
        if ((event.getCode() == 0 && "sale_clue_update".equals(event.getMethod())) || (event.getCode() == 51103)) {// 已由服务保存
            Logger.logInfo(tag, "sale clue note and state is saved by net");
            SaleClueStayUpload stayUpload = new SaleClueStayUpload();
            stayUpload.setSaleClueId(Long.parseLong(saleClue.getId()));
            stayUpload.setDelete(true);
            BusinessDatabase.getInstance().saveSaleClueUpload(stayUpload);
            return;
        }
        Logger.logInfo(tag, "SaleClueEvent sale clue note and state save to net fail and goto saved to db");// 更新到数据库
        SaleClueStayUpload stayUpload = new SaleClueStayUpload();
        stayUpload.setSaleClueId(Long.parseLong(saleClue.getId()));
        stayUpload.setNote(saleClue.getNote());
        stayUpload.setStatus(saleClue.getStatus());
        stayUpload.setAppointmentTime(saleClue.getAppointmentTime());
        BusinessDatabase.getInstance().saveSaleClueUpload(stayUpload);
    }

    /**
     * AutoCallOutEvent自动拨号数据处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AutoCallOutEvent event) {
        // Only events flagged as sent by the service are handled; others are ignored.
        if (event.isServiceSender()) {
            // A stage 3 clue with a missing name or phone stops auto dialing before the indexes
            // move.
            if (clueList.get(currentIndex).getStatus() == AppConfig.SALES_STAGES[3] && (StringUtils.isEmpty(currentClue.get().getName()) || StringUtils.isEmpty(currentClue.get().getPhone()))) {// 填写客户信息时验证
                stopAutoCall();
                return;
            }

            int countDownTimer = event.getCountDownTimer();
            Logger.writeLog(SalesClueManager.CLUE_LOG_PATH,
                    "AutoCallOutEvent sale clue detail call out auto event.isServiceSender() by second:[" + countDownTimer + "].\n");

            // The indexes are taken from the event and from the service's shared static, so the
            // screen follows the service's position.
            currentIndex = event.getCallClueIndex();
            nextIndex = AutoCallOutPhoneService.nextClueIndex;
            showCurrentClue();
            SaleClue clue = currentClue.get();

            // A tick of 0 ends the countdown and brings back the idle auto-call buttons, keeping
            // the stage 3 lock.
            if (countDownTimer == 0) {
                autoCallVisible.set(View.VISIBLE);
                autoCallHintVisible.set(View.VISIBLE);
                autoCallLayoutVisible.set(View.GONE);
                pauseButtonVisible.set(View.GONE);
                pauseVisible.set(View.VISIBLE);

                if (clue.getStatus() == AppConfig.SALES_STAGES[3]) {
                    chooseEnabled.set(false);
                    saveEnabled.set(false);
                    overEnabled.set(false);
                    callEnabled.set(true);
                }
            } else if (countDownTimer > 0) {
                // A tick below 2 while the pause button is hidden is dropped, so a late tick after
                // a pause does not reopen the countdown. A tick of 3 shows "2", and a tick of 1
                // during a countdown shows "0".
                if (countDownTimer < 2 && pauseButtonVisible.get() == View.GONE) {
                    return;
                }
                pauseButtonVisible.set(View.VISIBLE);
                pauseVisible.set(View.GONE);
                countDownText.set("" + (countDownTimer - 1));
                countDownText.notifyChange();

                autoCallVisible.set(View.GONE);
                autoCallHintVisible.set(View.GONE);
                autoCallLayoutVisible.set(View.VISIBLE);

                if (clue.getStatus() == AppConfig.SALES_STAGES[3]) {
                    chooseEnabled.set(false);
                    saveEnabled.set(false);
                    overEnabled.set(false);
                    callEnabled.set(true);
                    consumerChecked.set(true);
                } else {
                    chooseEnabled.set(true);
                    saveEnabled.set(true);
                    overEnabled.set(true);
                }

                // These checks only set flags. Clearing the other radios relies on
                // showCurrentClue, which ran just above.
                if (clue.getStatus() == AppConfig.SALES_STAGES[1]) {// 当前选择的“跟进中”
                    ingChecked.set(true);
                }
                if (clue.getStatus() == AppConfig.SALES_STAGES[0] || clue.getStatus() == AppConfig.SALES_STAGES[2]) {// 无效处理
                    invalidChecked.set(true);
                }
                if (clue.getStatus() == AppConfig.SALES_STAGES[5]) {// 当前选择的“意向客户”
                    intentionChecked.set(true);
                }
            }
            // Same instance again, so notifyChange is what refreshes the bound views.
            currentClue.set(clue);
            currentClue.notifyChange();
        }
    }

    /**
     * AI拨号弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ArrayList arr) {
        // Expects a raw two-element list holding a Boolean (show) and an Integer clue index. Other
        // element types fail the casts, and the index is used directly on clueList.
        if (arr != null && arr.size() == 2) {
            boolean show = (boolean) arr.get(0);
            int i = (int) arr.get(1);
            if (show) {
                SalesClueManager.getInstance().showAiProcessingDialog(context, clueList.get(i).getAiCallStatus(), dialCallback);
            }
        }
    }

    /**
     * 注销
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 注册
     */
    public void register() {
        // EventBus rejects registering the same subscriber twice, so register checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * UI更新接口
     */
    public interface CallOutCallback {
        /**
         * onClueUpdate receives the list entry when the consumer status is picked with a missing
         * name or phone. onMessage receives the id of each rendered clue. onFinish is called for
         * an empty list, when the list is used up, or after over.
         */
        void onClueUpdate(SaleClue clue);

        void onMessage(String id);
        void onFinish();
    }
}
