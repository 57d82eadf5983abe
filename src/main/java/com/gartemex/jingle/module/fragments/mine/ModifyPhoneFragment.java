/*
 * Lets the user replace their phone number using an SMS code. One button requests a code for the
 * typed number, and the confirm button sends the number and code to the user service. Replies come
 * back on the main thread as EventBus events. A "smscode_send" event starts a 60-second countdown
 * that shows the seconds left on the send button and blocks clicks, and an Integer error event
 * cancels a running countdown. A text watcher on the phone field strips a leading "+86" and any
 * "+" while keeping the cursor the same distance from the end. The counting flag is shared between
 * the timer and cancelCountDown.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.business.TenantBusiness;
import com.gartemex.jingle.module.entity.event.StringObjectEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyPhoneFragment extends JingleBaseFragment implements View.OnClickListener{

    private EditText phoneEt;
    private EditText codeEt;
    private Button sendCodeButton;
    private Button confirmButton;
    private String phone;
    private String code;
    /**
     * Replaced on each "smscode_send" event. counting is set by the timer's ticks and read by
     * cancelCountDown to decide whether there is a running timer to stop.
     */
    private CodeCountDownTimer countDownTimer;
    private boolean counting = false;

    @Override
    public void onResume() {
        super.onResume();
        // resumed comes from the base class. When it is false, the page is set up again and any
        // running countdown is cancelled; when it is true, setup is skipped and the flag is
        // cleared.
        if (!resumed) {
            initTitleBar();
            initListeners();
            cancelCountDown();
        } else {
            resumed = false;
        }
    }

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = ViewUtils.inflate(R.layout.fragment_mine_info_phone);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_mine_info_phone);
        phoneEt = (EditText) rootView.findViewById(R.id.fragment_mine_info_phone_et_phone);
        codeEt = (EditText) rootView.findViewById(R.id.fragment_mine_info_phone_et_code);
        sendCodeButton = (Button) rootView.findViewById(R.id.fragment_mine_info_phone_bt_code);
        confirmButton = (Button) rootView.findViewById(R.id.fragment_mine_info_phone_confirm);

        commonTitle.showCenterTextWithLeftIcon(R.string.mine_info_phone_title, R.drawable.selector_pub_title_back, this);
    }

    @Override
    public void initListeners() {
        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        ((MainActivity)getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                onFinish();
            }
        });
    }

    private void onFinish(){
        startPageWithTransition(MineInfoFragment.class, null, 1, 2);
    }

    @Override
    public void initTitleBar() {
        // Called from onResume, this installs the watcher that normalises typed or pasted numbers.
        PhoneTextWatcher phoneTextWatcher = new PhoneTextWatcher();
        phoneEt.addTextChangedListener(phoneTextWatcher);
    }

    @Override
    public void onClick(View v) {
        // Both inputs are read and trimmed before the switch, for every clicked view, including
        // the back icon.
        phone = phoneEt.getText().toString().trim();
        code = codeEt.getText().toString().trim();

        switch (v.getId()) {
            case R.id.title_leftLayout:
                onFinish();
                break;
            case R.id.fragment_mine_info_phone_bt_code:
                if(StringUtils.isEmpty(phone)){
                    ToastUtils.showShort(AppContext.getContext(), R.string.code_notify_no_phone);
                    break;
                }
                // Only the length is checked: 8 to 13 characters after trimming pass. So "1234567"
                // (7 characters) is rejected and a 13-character number is accepted.
                if (phone.length() < 8 || phone.length() > 13) {
                    ToastUtils.showShort(AppContext.getContext(), R.string.code_notify_error_phone);
                    break;
                }

                // The countdown does not start here; it starts only when the "smscode_send" event
                // arrives.
                ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class).sendCode(phone, "modifyPhone");
                break;
            case R.id.fragment_mine_info_phone_confirm:
                // Confirm does not re-check the phone the way the code button does; it only
                // requires a non-empty code.
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.showShort(AppContext.getContext(), R.string.code_notify_no_code);
                    break;
                }
                ensureLoadingDialog();
                ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class).resetPhone(phone, code);
                break;
            default:
                break;
        }
    }

    private void startCountDown(int millisInFuture) {
        // Ticks every 1000 ms, and the first tick fires right after start. Because
        // millisUntilFinished / 1000 truncates, a tick at 59400 ms shows "59秒".
        countDownTimer = new CodeCountDownTimer(millisInFuture, 1000);
        countDownTimer.start();
    }

    private void cancelCountDown(){
        // Only acts once a tick has set counting; before the first tick there is nothing to stop
        // or restore.
        if(counting){
            countDownTimer.cancel();
            sendCodeButton.setClickable(true);
            sendCodeButton.setText("重新验证");
        }
    }

    /**
     * 修改手机号成功
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringObjectEvent event) {
        dismissLoadingDialog();

        if ("update_success".equals(event.getMethod())) {
            // Clears the cached profile and both inputs before leaving. It then reloads tenant
            // info and removes this page from the fragment cache.
            userProfile = null;
            phoneEt.setText(null);
            codeEt.setText(null);
            ToastUtils.showShort(AppContext.getContext(), R.string.modify_sucess);
            startPageWithTransition(MineInfoFragment.class, null, 1,
                    1);
            ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class).getTenantInfo(AppConfig.PERMISSION_SCOPES[1]);
            getBaseActivity().fragmentCache.removeCachedFragment(ModifyPhoneFragment.class);
        } else if ("update_failed".equals(event.getMethod())) {
            ToastUtils.showShort(AppContext.getContext(), R.string.modify_failed);
        } else if ("smscode_send".equals(event.getMethod())) {
            // A 60-second countdown; the first tick makes sendCodeButton unclickable.
            startCountDown(60*1000);
            ToastUtils.showShort(AppContext.getContext(), R.string.verification_code_sucess);
        }

    }

    /**
     * 修改手机号失败
     * @param errorCodeStr
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String errorCodeStr){

        // Only "41009" is handled; for any other string nothing happens, and the loading dialog is
        // not closed.
        switch (errorCodeStr){

            case "41009":
                dismissLoadingDialog();
                ToastUtils.showShort(AppContext.getContext(), R.string.error_code_41009);
                break;

            default:
                break;
        }
    }

    /**
     * 发送验证码失败
     * sendCodeBt的倒计时取消
     * @param errorCode
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer errorCode){
        // Any Integer event cancels a running countdown so that the code can be requested again.
        // Codes without their own string fall back to a generic error toast.
        cancelCountDown();
        dismissLoadingDialog();
        switch (errorCode){
            case 41004:
                ToastUtils.showShort(AppContext.getContext(), R.string.error_code_41004);
                break;

            case 41005:
                ToastUtils.showShort(AppContext.getContext(), R.string.error_code_41005);
                break;

            case 41006:
                ToastUtils.showShort(AppContext.getContext(), R.string.error_code_41006);
                break;

            default:
                ToastUtils.showShort(AppContext.getContext(), R.string.error_code_4xx_5xx);
                break;
        }

    }

    private class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // lastLength is the number of characters after the cursor, measured before any
            // rewrite. For example, pasting "+8613800000000" with the cursor at the end gives
            // lastLength 0, and after stripping, the cursor lands at the end of the 11 remaining
            // digits.
            int lastLength = s.length() - phoneEt.getSelectionStart();
            // Only a change that adds more than two characters, such as a paste, is checked for a
            // leading "+86". Typing one character at a time skips this branch, and the "+" removal
            // below drops the plus sign instead.
            if (count > 2 && "+86".equals(s.toString().subSequence(0, 3))) {
                s = s.subSequence(3, s.length());
                phoneEt.setText(s);
            }
            // Removes every "+" anywhere in the text. Calling setText again notifies this watcher
            // with the cleaned text.
            if (s.toString().contains("+")) {
                s = s.toString().replace("+", "");
                phoneEt.setText(s);
            }
            // The new cursor position is the new length minus lastLength. For example, 11 digits
            // with 3 characters after the cursor puts the cursor at 8.
            int index = s.length() - lastLength;
            phoneEt.setSelection(index);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clears counting and makes the button usable again with the retry label.
            counting = false;
            sendCodeButton.setText("重新验证");
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick, so counting becomes true only after the first tick and goes back
            // to false in onFinish.
            counting = true;
            sendCodeButton.setClickable(false);
            sendCodeButton.setText((millisUntilFinished / 1000) + "秒");
        }
    }

}
