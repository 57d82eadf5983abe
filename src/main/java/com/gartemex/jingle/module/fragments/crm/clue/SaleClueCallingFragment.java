/*
 * Drives the screen shown after a sales clue is dialed. It takes the clue from the fragment
 * arguments, shows a three-second callback popup, and lets the user edit name and phone, pick one
 * of four statuses and set an appointment time. The chosen status lives in the selected state of
 * the four choice views, and three of them also write it into the clue. saveQuit reads the views
 * through getSelectedStatus and sends the clue to the clue service, whose SaleClueEvent reply
 * either leaves the screen or shows a deleted or allocated message. Info records are listed,
 * added, edited and deleted through ClueRecordListController and ClueRecordSubscriber.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemLongClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.callback.ConferenceWaitPopup;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.callback.TitledListPopup;
import com.gartemex.jingle.common.ui.views.time.TimePickerPopup;
import com.gartemex.jingle.common.ui.views.widget.KeyboardVisibilityHelper;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.business.imp.ClueBusiness;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.call.ApkInstallCallback;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.cluerecord.ClueRecordListController;
import com.gartemex.jingle.module.cluerecord.ClueRecordSubscriber;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.ClueInfoRecordBean;
import com.gartemex.jingle.module.entity.bean.CommonBean;
import com.gartemex.jingle.module.entity.bean.SaleClue;
import com.gartemex.jingle.module.entity.event.SaleClueEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 线索拨打电话页面
 */
public class SaleClueCallingFragment extends JingleBaseFragment {
    /**
     * Filled by the ButterKnife binder and set back to null on unbind, so these fields are only
     * usable while the view is bound.
     */
    @Bind(R.id.tv_clue_name)
    TextView tv_clue_name;
    @Bind(R.id.tv_clue_phone)
    TextView tv_clue_phone;
    @Bind(R.id.ib_clue_call_appointment_time)
    ImageButton ib_clue_call_appointment_time;
    @Bind(R.id.tv_clue_choose_consumer)
    TextView tv_clue_choose_consumer;
    @Bind(R.id.tv_clue_choose_intention)
    TextView tv_clue_choose_intention;
    @Bind(R.id.tv_clue_choose_invalid)
    TextView tv_clue_choose_invalid;
    @Bind(R.id.tv_clue_choose_ing)
    TextView tv_clue_choose_ing;
    @Bind(R.id.tv_clue_bottom_over)
    TextView tv_clue_bottom_over;
    /**
     * rl_clue_basic_show and rl_clue_basic_edit are swapped by clueBasicSave to turn the basic
     * section from display into edit mode.
     */
    @Bind(R.id.rl_clue_basic)
    RelativeLayout rl_clue_basic;
    @Bind(R.id.rl_clue_basic_edit)
    RelativeLayout rl_clue_basic_edit;
    @Bind(R.id.rl_clue_basic_show)
    RelativeLayout rl_clue_basic_show;
    @Bind(R.id.et_clue_name)
    EditText et_clue_name;
    @Bind(R.id.et_clue_phone)
    EditText et_clue_phone;
    @Bind(R.id.rl_btn_save)
    RelativeLayout rl_btn_save;
    @Bind(R.id.tv_clue_basic_save)
    TextView tv_clue_basic_save;
    /**
     * Turned red when the name is required for the customer status but empty, and grey otherwise.
     */
    @Bind(R.id.view_line_1)
    View view_line_1;
    /**
     * Turned red by the phone watcher and consumer when the phone is empty.
     */
    @Bind(R.id.view_line_2)
    View view_line_2;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.lv_clue_detail_info_record)
    ListView lv_clue_detail_info_record;
    @Bind(R.id.rl_title)
    RelativeLayout rl_title;

    /**
     * Holds the arguments while they are read. It is later replaced by the outgoing bundle in
     * onFinish and in the code 18/19 callback.
     */
    private Bundle mBundle;
    /**
     * The clue being worked on. Status, name, phone and appointment time are changed in place, and
     * this same object is sent by saveClue.
     */
    private SaleClue saleClue;
    /**
     * Shared popup from ConferenceWaitPopup.getInstance, fetched lazily in onResume.
     */
    private ConferenceWaitPopup callPopup;
    private CallCountDownTimer countDownTimer;
    /**
     * Backs the info record list. Its item list is indexed by the long-clicked position.
     */
    private ClueRecordListController infoRecordAdapter;
    private AlertDialog alertDialog;
    /**
     * Fragment class to go to on finish. When it is null, onFinish goes to SaleClueDetailFragment.
     */
    private Class fChildClass;

    /**
     * Hides the base title bar, because this screen uses the CommonTitle inside its own layout.
     */
    @Override
    public void initViews() {
        this.setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // Inflates the screen layout into rootView and sets the center text of the layout's own
        // title.
        rootView = ViewUtils.inflate(R.layout.fragment_sale_clue_calling);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_sale_clue_calling);
        commonTitle.showCenterText(R.string.calling);
    }

    @Override
    public void initListeners() {
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
            }
        });
        //全局软键盘监听器
        KeyboardVisibilityHelper.observe(getActivity(), new KeyboardVisibilityHelper.OnKeyboardStateListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                tv_clue_bottom_over.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                tv_clue_bottom_over.setVisibility(View.VISIBLE);
            }
        });
        // The two watchers re-evaluate on every edit of phone or name whether the finish button is
        // enabled; see their afterTextChanged.
        PhoneTextWatcher phoneTextWatcher = new PhoneTextWatcher();
        NameTextWatcher nameTextWatcher = new NameTextWatcher();
        // 设置文本输入框的TextChanged监听
        et_clue_phone.addTextChangedListener(phoneTextWatcher);
        et_clue_name.addTextChangedListener(nameTextWatcher);
    }

    /**
     * Despite its name, this loads the clue from the arguments and resets it for a new calling
     * session. It also builds the shake animation and starts loading the clue's info records.
     */
    @Override
    public void initTitleBar() {
        mBundle = getArguments();
        if (mBundle != null) {
            // fragment_params_class is optional. When it is absent, fChildClass stays null and
            // onFinish falls back to the detail screen.
            if (mBundle.getSerializable("fragment_params_class") != null) {
                fChildClass = (Class) mBundle.getSerializable("fragment_params_class");
            }
            saleClue = (SaleClue) mBundle.getSerializable("fragment_params");
            // Each calling session starts with no appointment and scanned type 2.
            saleClue.setAppointmentTime(null);
            saleClue.setScanedType(2);
            // A call status of 1 is kept and any other value becomes 4. For example, 2 becomes 4
            // while 1 stays 1.
            saleClue.setCallStatus(saleClue.getCallStatus() == 1 ? saleClue.getCallStatus() : 4);
            // A missing key defaults to 1, so the popup is shown unless the caller passes some
            // other value.
            needsPrompt = mBundle.getInt("fragment_params_sec", 1) == 1 ? true : false;
        }

        // Shakes 10 px to each side, 60 ms per pass, repeated 3 times in reverse. That gives 4
        // passes, about 240 ms in all; consumer plays it when name or phone is missing.
        shakeAnimation = new TranslateAnimation(-10, 10, 0, 0);
        shakeAnimation.setInterpolator(new OvershootInterpolator());
        shakeAnimation.setDuration(60);
        shakeAnimation.setRepeatCount(3);
        shakeAnimation.setRepeatMode(Animation.REVERSE);

        // Sets the choice views from the clue status. It may call intention, ing or invalid, which
        // write a status back into the clue.
        updateViewState();
        et_clue_name.setText(saleClue.getName());
        et_clue_phone.setText(saleClue.getPhone());
        // Clears any compound drawables on the record section title.
        tv_title.setCompoundDrawables(null, null, null, null);

        // The controller is bound to the list view first, so readClueInfoRecords can deliver the
        // clue's records into it.
        infoRecordAdapter = new ClueRecordListController();
        infoRecordAdapter.bind(this, lv_clue_detail_info_record);
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).readClueInfoRecords(infoRecordAdapter, saleClue.getId());
    }

    private TranslateAnimation shakeAnimation;
    private boolean needsPrompt = true;

    /**
     * Branches on the inherited resumed flag. When the flag is false, the listeners are set up,
     * the clue is reread from the arguments and the popup is hidden. When it is true, the flag is
     * reset and, if needsPrompt holds, the callback popup is shown with a countdown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (callPopup == null) {
            // One shared popup instance is fetched once and reused for both hide and show.
            callPopup = ConferenceWaitPopup.getInstance();
        }
        if (!resumed) {
            initListeners();
            mBundle = getArguments();
            // saleClue is replaced and the views refreshed only when the arguments still carry a
            // clue.
            if (mBundle != null && mBundle.getSerializable("fragment_params") != null) {
                saleClue = (SaleClue) mBundle.getSerializable("fragment_params");
                updateViewState();
            }

            callPopup.hide();
        } else {
            resumed = false;

            if (needsPrompt) {
                callPopup.show(tv_clue_name);
                // The hint shows the outgoing display number passed under fragment_params_operate.
                callPopup.setHintText("外显号码:" + mBundle.getString("fragment_params_operate"));
                callPopup.setUserName(PreferenceUtils.getString("user_name", ""));
                callPopup.setNumber("客户:" + saleClue.getPhone());
                // The avatar URL comes from the stored profile of the current user id.
                callPopup.loadAvatar(getActivity(), BusinessDatabase.getInstance().getProfileById(
                        PreferenceUtils.getString("user_id", "")).getAvatarUrl());
                Spanned spanned = Html.fromHtml(
                        "<font color='#cccccc'>即将收到</font><font color='#ffffff'>双向回拨</font><font color='#cccccc'>电话,请注意接听</font>");
                callPopup.setDescription(spanned);
                // Closes the popup after 3000 ms and updates the countdown text on each 1000 ms
                // tick.
                countDownTimer = new CallCountDownTimer(3000, 1000);
                countDownTimer.start();
            }
        }
    }

    /**
     * Normalizes pasted numbers by stripping a leading +86 and any other plus signs. It enables
     * the finish button only when the phone is filled in, and for the customer status the name as
     * well.
     */
    private class PhoneTextWatcher implements TextWatcher {

        private PhoneTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Distance of the cursor from the end of the text, kept so the cursor stays at the
            // same distance after the text is shortened.
            int length = s.length() - et_clue_phone.getSelectionStart();
            // count > 2 means at least three characters were just inserted. For example, pasting
            // +8613800000000 (14 chars) with the cursor at the end gives length 0; the text
            // becomes 13800000000 and the cursor goes to 11.
            if (count > 2 && "+86".equals(s.toString().subSequence(0, 3))) {
                s = s.subSequence(3, s.length());
                // setText re-enters this watcher with the shortened text. That inner pass finds no
                // +86 prefix, so the recursion stops after one level.
                et_clue_phone.setText(s);
            }
            // Any remaining plus sign anywhere in the text is removed, so 1+38 becomes 138.
            if (s.toString().contains("+")) {
                s = s.toString().replace("+", "");
                et_clue_phone.setText(s);
            }
            et_clue_phone.setSelection(s.length() - length);
        }

        /**
         * An empty phone disables finish and marks the phone underline red. A selected customer
         * status with an empty name also disables finish but leaves the underline as it is.
         * Otherwise finish is enabled and the underline goes grey.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (StringUtils.isEmpty(et_clue_phone.getText().toString())) {
                tv_clue_bottom_over.setEnabled(false);
                view_line_2.setBackgroundColor(ViewUtils.getColor(R.color.color_fd7979));
            } else if (tv_clue_choose_consumer.isSelected() && StringUtils.isEmpty(et_clue_name.getText().toString())) {
                tv_clue_bottom_over.setEnabled(false);
            } else {
                tv_clue_bottom_over.setEnabled(true);
                view_line_2.setBackgroundColor(ViewUtils.getColor(R.color.color_f0f0f0));
            }
        }
    }

    /**
     * Acts only while the customer choice is selected, since only that status requires both name
     * and phone. For the other statuses, the finish button state is left to the phone watcher and
     * the choice handlers.
     */
    private class NameTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (tv_clue_choose_consumer.isSelected() && (StringUtils.isEmpty(et_clue_phone.getText().toString()) ||
                    StringUtils.isEmpty(et_clue_name.getText().toString()))) {
                tv_clue_bottom_over.setEnabled(false);
                view_line_1.setBackgroundColor(ViewUtils.getColor(R.color.color_fd7979));
            } else if (tv_clue_choose_consumer.isSelected()) {
                view_line_1.setBackgroundColor(ViewUtils.getColor(R.color.color_f0f0f0));
                tv_clue_bottom_over.setEnabled(true);
            }
        }
    }

    /**
     * Counts down the callback popup and hides it when the time runs out.
     */
    class CallCountDownTimer extends CountDownTimer {

        public CallCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            callPopup.hide();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, so 2500 ms left shows 2.
            Spanned spanned = Html.fromHtml("<font color='#79a0fd'>" + millisUntilFinished / 1000 + "秒</font>后关闭");
            callPopup.setTime(spanned);
        }
    }

    /**
     * Leaves this screen for fChildClass, or for SaleClueDetailFragment when none was given. It
     * then drops this fragment class from the activity's fragment cache.
     */
    private void onFinish() {
        mBundle = new Bundle();
        // Only the appointment screen receives the clue; every other destination gets an empty
        // bundle.
        if (SaleClueAppointmentFragment.class.equals(fChildClass)) {
            mBundle.putSerializable("fragment_params", saleClue);
        }
        switchFragment((fChildClass == null ? SaleClueDetailFragment.class : fChildClass), mBundle, 1);
        getBaseActivity().fragmentCache.removeCachedFragment(SaleClueCallingFragment.class);
    }

    /**
     * Falls back to the placeholder string resources when the name or phone is empty.
     */
    private void showClueInfo() {
        tv_clue_name.setText(StringUtils.isEmpty(saleClue.getName()) ? ViewUtils.getString(R.string.customer_name) : saleClue.getName());
        tv_clue_phone.setText(StringUtils.isEmpty(saleClue.getPhone()) ? ViewUtils.getString(R.string.telephone) : saleClue.getPhone());
    }

    /**
     * A null clue ends the screen right away through onFinish.
     */
    private void updateViewState() {
        if (saleClue == null) {
            onFinish();
        } else {
            showClueInfo();
            // Both null and 0 count as no appointment.
            ib_clue_call_appointment_time.setImageResource((saleClue.getAppointmentTime() == null || saleClue.getAppointmentTime() == 0)
                    ? R.mipmap.ib_clue_call_appointment_none : R.mipmap.ib_clue_call_appointment_selected);
            // The customer status locks the other three choices and only marks the customer view.
            // It does not run consumer, so no field checks or shake happen here.
            if (saleClue.getStatus() == AppConfig.SALES_STAGES[3]) {
                tv_clue_choose_consumer.setSelected(true);
                tv_clue_choose_intention.setEnabled(false);
                tv_clue_choose_invalid.setEnabled(false);
                tv_clue_choose_ing.setEnabled(false);
            } else if (saleClue.getStatus() == AppConfig.SALES_STAGES[5]) {
                intention();
            } else if (saleClue.getStatus() == AppConfig.SALES_STAGES[1]) {
                ing();
            } else {
                invalid();
            }
        }
    }

    /**
     * Switches the basic section from display to edit mode and refills the edit fields from the
     * clue. The button then hides itself; consumer also calls this when edit mode is not yet open.
     */
    @OnClick(R.id.tv_clue_basic_save)
    void clueBasicSave() {
        rl_clue_basic_show.setVisibility(View.GONE);
        rl_clue_basic_edit.setVisibility(View.VISIBLE);
        et_clue_name.setText(saleClue.getName());
        et_clue_phone.setText(saleClue.getPhone());
        tv_clue_basic_save.setVisibility(View.GONE);
    }

    /**
     * Choosing customer needs both name and phone. Unlike the other three choices, it does not
     * write the clue status, because saveQuit derives the status from the selection.
     */
    @OnClick(R.id.tv_clue_choose_consumer)
    void consumer() {
        String clueName = et_clue_name.getText().toString();
        String cluePhone = et_clue_phone.getText().toString();
        if (StringUtils.isEmpty(clueName) || StringUtils.isEmpty(cluePhone)) {
            if (rl_clue_basic_edit.getVisibility() == View.GONE) {
                clueBasicSave();
            }
            // The same animation object runs on both views, so they shake together.
            rl_clue_basic.startAnimation(shakeAnimation);
            rl_btn_save.startAnimation(shakeAnimation);
            tv_clue_basic_save.setEnabled(false);
        }
        // This checks the name and phone in the edit fields, the values that saveQuit copies to
        // the clue.
        tv_clue_bottom_over.setEnabled(!StringUtils.isEmpty(clueName) && !StringUtils.isEmpty(cluePhone));
        if (StringUtils.isEmpty(clueName)) {
            view_line_1.setBackgroundColor(ViewUtils.getColor(R.color.color_fd7979));
        }
        if (StringUtils.isEmpty(cluePhone)) {
            view_line_2.setBackgroundColor(ViewUtils.getColor(R.color.color_fd7979));
        }
        tv_clue_choose_consumer.setSelected(true);
        tv_clue_choose_intention.setSelected(false);
        tv_clue_choose_invalid.setSelected(false);
        tv_clue_choose_ing.setSelected(false);
    }

    /**
     * Writes stage 5 into the clue at once and makes this the only selected choice. The name
     * underline goes grey because only the customer status needs a name. With an empty phone, the
     * save and finish buttons keep their previous state.
     */
    @OnClick(R.id.tv_clue_choose_intention)
    void intention() {
        saleClue.setStatus(AppConfig.SALES_STAGES[5]);
        tv_clue_choose_intention.setSelected(true);
        tv_clue_choose_invalid.setSelected(false);
        tv_clue_choose_ing.setSelected(false);
        tv_clue_choose_consumer.setSelected(false);
        view_line_1.setBackgroundColor(ViewUtils.getColor(R.color.color_f0f0f0));
        if (!StringUtils.isEmpty(et_clue_phone.getText().toString())) {
            tv_clue_basic_save.setEnabled(true);
            tv_clue_bottom_over.setEnabled(true);
        }
    }

    /**
     * Same pattern as intention, with stage 2. It is also the fallback that updateViewState uses
     * for any other status.
     */
    @OnClick(R.id.tv_clue_choose_invalid)
    void invalid() {
        saleClue.setStatus(AppConfig.SALES_STAGES[2]);
        tv_clue_choose_invalid.setSelected(true);
        tv_clue_choose_ing.setSelected(false);
        tv_clue_choose_intention.setSelected(false);
        tv_clue_choose_consumer.setSelected(false);
        view_line_1.setBackgroundColor(ViewUtils.getColor(R.color.color_f0f0f0));
        if (!StringUtils.isEmpty(et_clue_phone.getText().toString())) {
            tv_clue_basic_save.setEnabled(true);
            tv_clue_bottom_over.setEnabled(true);
        }
    }

    /**
     * Same pattern as intention, with stage 1.
     */
    @OnClick(R.id.tv_clue_choose_ing)
    void ing() {
        saleClue.setStatus(AppConfig.SALES_STAGES[1]);
        tv_clue_choose_ing.setSelected(true);
        tv_clue_choose_invalid.setSelected(false);
        tv_clue_choose_intention.setSelected(false);
        tv_clue_choose_consumer.setSelected(false);
        view_line_1.setBackgroundColor(ViewUtils.getColor(R.color.color_f0f0f0));
        if (!StringUtils.isEmpty(et_clue_phone.getText().toString())) {
            tv_clue_basic_save.setEnabled(true);
            tv_clue_bottom_over.setEnabled(true);
        }
    }

    /**
     * Shows an edit/delete menu for the long-pressed record, where position indexes the
     * controller's items. Returning true consumes the long press.
     */
    @OnItemLongClick(R.id.lv_clue_detail_info_record)
    boolean longCliceInfoRecord(View view, final int position) {
        final TitledListPopup<CommonBean> popup;
        ArrayList<CommonBean> strings = new ArrayList<>();
        String[] names = {"编辑", "删除"};
        final int[] icons = {R.mipmap.ic_clue_detail_info_record_edit,
                R.mipmap.ic_clue_detail_info_record_del};
        int[] colors = {R.color.color_79a0fd, R.color.color_ff6565};
        for (int i = 0; i < names.length; i++) {
            CommonBean b = new CommonBean();
            b.setName(names[i]);
            // The color resource id is carried as the item id string and parsed back to an int in
            // onBind.
            b.setId(colors[i] + "");
            strings.add(b);

        }

        popup = new TitledListPopup<>(AppContext.getContext(),
                "操作", strings, R.layout.listitem_consumer_long_click,
                new ListItemBinder<CommonBean>() {
                    @Override
                    public void onBind(BaseListAdapter.ViewHolder holder, CommonBean item, int position) {
                        TextView textView = (TextView) holder.findView(R.id.tv_item_consumer_long_click);
                        textView.setText(item.getName());
                        textView.setTextColor(ViewUtils.getColor(Integer.valueOf(item.getId())));
                        // The icon is chosen by row position, 0 for edit and 1 for delete,
                        // matching the order of names.
                        Drawable iconDrawable = (getResources()).getDrawable(icons[position]);
                        iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
                        textView.setCompoundDrawables(iconDrawable, null, null, null);
                    }
                });

        popup.setItemClickListener(new TitledListPopup.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemIndex, long id) {
                popup.dismissPopup();
                Logger.logWarn("----" + infoRecordAdapter.getItems().get(position).getContent());
                // Row 0 opens the editor for the record, and any other row asks for confirmation
                // before deleting it.
                if (itemIndex == 0) {
                    showInfoRecordInput("编辑记录", "编辑信息", infoRecordAdapter.getItems().get(position));
                } else {
                    String recordId = infoRecordAdapter.getItems().get(position).getId();
                    showDeleteConfirm(recordId);
                }
            }
        });
        popup.show(view);
        return true;
    }

    @OnClick(R.id.tv_info_record_add)
    void infoRecordAdd() {
        // A null record tells showInfoRecordInput to create a new record rather than update one.
        showInfoRecordInput("添加记录", "记录信息", null);
    }

    /**
     * Opens the shared text input fragment, prefilled with the record's content when editing, with
     * a limit of 200 characters. The confirmed text either creates a record when record is null,
     * or is written into the record and sent as an update.
     */
    private void showInfoRecordInput(final String title, final String hint, final ClueInfoRecordBean record) {
        PublicUpdateInputFragment fragment =
                (PublicUpdateInputFragment) getBaseActivity().fragmentCache.getFragment(
                        PublicUpdateInputFragment.class, 1);
        Bundle bundle = new Bundle();
        PublicUpdate<Object> update = new PublicUpdate<>(title, hint, hint);
        update.setText(record != null && !StringUtils.isEmpty(record.getContent()) ? record.getContent() : "");
        update.setMaxLength(200);
        bundle.putSerializable("fragment_params", update);
        bundle.putSerializable("fragment_logo", getClass());

        fragment.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String content) {
                if (record == null) {
                    createInfoRecord(content);
                } else {
                    // This bean is the one taken from the controller's items, so the listed record
                    // is changed in place.
                    record.setContent(content);
                    updateInfoRecord(record);
                }

            }
        });
        switchFragment(fragment.getClass(), bundle, 1);
    }

    /**
     * The back button can cancel the dialog but a touch outside cannot, and only the confirm
     * button deletes.
     */
    private void showDeleteConfirm(final String recordId) {
        alertDialog = new AlertDialog.Builder(getContext())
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
                }).create();
        alertDialog.setCanceledOnTouchOutside(false);
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        } else {
            alertDialog.show();
        }


    }

    /**
     * Each record call builds a ClueRecordSubscriber over the same list view and controller,
     * tagged 'c', 'u' or 'd' by operation. It sends that subscriber with the clue id to the clue
     * service.
     */
    private void createInfoRecord(String content) {
        ClueRecordSubscriber subscriber = new ClueRecordSubscriber(this, lv_clue_detail_info_record, infoRecordAdapter, 'c');
        ClueInfoRecordBean record = new ClueInfoRecordBean();
        record.setContent(content);
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class)
                .createClueInfoRecord(subscriber, saleClue.getId(), record);
    }

    private void updateInfoRecord(ClueInfoRecordBean record) {
        ClueRecordSubscriber subscriber = new ClueRecordSubscriber(this, lv_clue_detail_info_record, infoRecordAdapter, 'u');
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class)
                .updateClueInfoRecord(subscriber, saleClue.getId(), record.getId(), record);
    }

    private void deleteInfoRecord(String recordId) {
        ClueRecordSubscriber subscriber = new ClueRecordSubscriber(this, lv_clue_detail_info_record, infoRecordAdapter, 'd');
        // Delete also hands the record id to the subscriber.
        subscriber.setRecordId(recordId);
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class)
                .deleteClueInfoRecord(subscriber, saleClue.getId(), recordId);
    }

    /**
     * Opens a time picker starting at the current time formatted as yyyyMMddHHmmss. onSelect
     * clears the appointment and onSelectAt parses the chosen time; a parse failure is printed and
     * leaves the previous value.
     */
    @OnClick(R.id.ib_clue_call_appointment_time)
    void appointment(View view) {
        Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        TimePickerPopup popup = new TimePickerPopup(
                getActivity(),
                sdf.format(d),
                new SelectCallback() {
                    @Override
                    public void onSelect(String time) {
                        saleClue.setAppointmentTime(null);
                    }

                    @Override
                    public void onSelectAt(String time, int type) throws ParseException {
                        try {
                            saleClue.setAppointmentTime(DateUtils.parse(time));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

        popup.setClearText("清空");
        //设置视图背景为半透明
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);

        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复视图颜色
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);

                // The icon reflects the appointment after the picker closes, and here only null
                // counts as none.
                if (saleClue.getAppointmentTime() == null) {
                    ib_clue_call_appointment_time.setImageResource(R.mipmap.ib_clue_call_appointment_none);
                } else {
                    ib_clue_call_appointment_time.setImageResource(R.mipmap.ib_clue_call_appointment_selected);
                }
            }
        });
    }

    /**
     * Copies the edit fields into the clue, takes the status from whichever choice view is
     * selected, and sends the clue.
     */
    @OnClick(R.id.tv_clue_bottom_over)
    void saveQuit() {
        saleClue.setPhone(et_clue_phone.getText().toString());
        saleClue.setName(et_clue_name.getText().toString());
        int status = getSelectedStatus();
        saleClue.setStatus(status);
        saveClue();
    }

    /**
     * Checks the choices in the order invalid, ing, intention, customer. With nothing selected it
     * also returns stage 3, the customer stage.
     */
    private int getSelectedStatus() {
        return tv_clue_choose_invalid.isSelected() ? AppConfig.SALES_STAGES[2] :
                tv_clue_choose_ing.isSelected() ? AppConfig.SALES_STAGES[1] :
                        tv_clue_choose_intention.isSelected() ? AppConfig.SALES_STAGES[5] :
                                tv_clue_choose_consumer.isSelected() ? AppConfig.SALES_STAGES[3] :
                                        AppConfig.SALES_STAGES[3];
    }

    /**
     * Shows the loading dialog, which onEventMainThread dismisses when a SaleClueEvent arrives.
     */
    private void saveClue() {
        ensureLoadingDialog();
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).saleClueEdit(saleClue);
    }

    /**
     * Runs on the main thread for every SaleClueEvent. The loading dialog is dismissed for any
     * event, but only sale_clue_update is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SaleClueEvent event) {
        dismissLoadingDialog();
        if ("sale_clue_update".equals(event.getMethod())) {
            // Code 0 means success and leaves the screen through onFinish.
            if (event.getCode() == 0) {
                onFinish();
            } else {
                ApkInstallCallback callback = null;
                // Codes 18 and 19 share one callback that clears the clue's phone, sends the clue
                // to SaleClueFragment and drops this fragment from the cache. Other nonzero codes
                // show nothing.
                if (event.getCode() == 18 || event.getCode() == 19) {
                    callback = new ApkInstallCallback() {
                        @Override
                        public void install(String path) {
                            saleClue.setPhone("");
                            mBundle = new Bundle();
                            mBundle.putSerializable("fragment_params", saleClue);
                            switchFragment(SaleClueFragment.class, mBundle, 1);
                            getBaseActivity().fragmentCache.removeCachedFragment(SaleClueCallingFragment.class);
                        }
                    };
                }
                // Code 18 shows the message tagged clue_deleted, and code 19 shows the one tagged
                // clue_allocated.
                if (event.getCode() == 18) {
                    SalesClueManager.getInstance().showMessageWithCallback(getActivity(), event.getDescription(), callback, "clue_deleted");
                }
                if (event.getCode() == 19) {
                    SalesClueManager.getInstance().showMessageWithCallback(getActivity(), event.getDescription(), callback, "clue_allocated");
                }
            }
        }
    }
}
