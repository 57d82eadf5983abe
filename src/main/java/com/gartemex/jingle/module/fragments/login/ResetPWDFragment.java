/*
 * Lets the user enter a new password twice, checks it as it is typed and sends it to the reset
 * service, then reacts to the result event. Two text watchers and two focus listeners share the
 * password and confirmPassword fields and toggle the error labels and the enabled state of the
 * next button. onResume attaches the listeners unless the resumed flag is set, then reads the
 * phone number and return target from the arguments. Leaving by Back or the title icon clears both
 * fields and returns to the stored target class.
 */
package com.gartemex.jingle.module.fragments.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.TenantBusiness;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.entity.event.StringObjectEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 重置密码fragment
 */
public class ResetPWDFragment extends JingleBaseFragment implements View.OnClickListener {


    @Bind(R.id.et_set_password)
    EditText et_set_password;//第一条输入框 密码
    @Bind(R.id.et_set_password_agin)
    EditText et_set_password_agin;//第二条输入框 确认密码
    @Bind(R.id.tv_set_password_error)
    TextView tv_set_password_error;//密码第一条提示错误框
    @Bind(R.id.tv_set_password_agin_error)
    TextView tv_set_password_agin_error;//密码第二条提示错误框
    @Bind(R.id.btn_set_password_next)
    Button btn_set_password_next;//密码下一步


    /**
     * Shared by the watchers, focus listeners and passwordNext; most readers refresh these from
     * the fields first, so they mainly cache the last text read.
     */
    private String password;//密码
    private String confirmPassword;//确认密码

    private String phone;//手机号

    private Bundle arguments;//传递参数

    /**
     * Where Back returns; set only when the arguments carry fragment_params_class, otherwise it
     * keeps its earlier value.
     */
    private Class targetClass;//返回时跳转的页面


    private boolean isFirstLoad = true;


    @Override
    public void initViews() {
        setTitleBarVisible(false);

    }



    @Override
    public void initData() {
        rootView = View.inflate(ViewUtils.getContext(), R.layout.fragment_reset_pwd, null);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_reset_pwd);
        commonTitle.showCenterTextWithLeftIcon(R.string.resetpassword_title,
                R.drawable.selector_pub_title_back,this);
    }

    // 读取传入参数
    private void readArguments() {
        // Runs on every resume, after listeners are handled; a key missing from the bundle leaves
        // the earlier value of that field in place.
        arguments = getArguments();
        if (arguments != null) {
            if (arguments.getString("phone") != null) {
                phone = arguments.getString("phone");
            }
            if(arguments.getSerializable("fragment_params_class")!=null){
                targetClass = (Class) arguments.getSerializable("fragment_params_class");
            }
        }

    }


    @Override
    public void initListeners() {

        // 密码输入框和再次输入密码框文本监听
        PasswordWatcher passwordWatcher = new PasswordWatcher();
        ConfirmWatcher confirmWatcher = new ConfirmWatcher();
        et_set_password.addTextChangedListener(passwordWatcher);
        et_set_password_agin
                .addTextChangedListener(confirmWatcher);

        ((MainActivity)getActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                resetFieldsAndGoBack();
            }
        });
        // The first error label appears only when focus leaves an invalid password;
        // checkPasswordInput hides it again once the text becomes valid.
        et_set_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                password = et_set_password.getText().toString();
                if (!hasFocus) {
                    if(!StringUtils.isValidPassword(password)){
                        tv_set_password_error.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // On leaving the confirm field, a mismatch shows the second error label; the comparison
        // uses the password value cached by the other listeners.
        et_set_password_agin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                confirmPassword = et_set_password_agin.getText().toString();
                if (!hasFocus) {
                    if(!confirmPassword.equals(password)){
                        tv_set_password_agin_error.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void initTitleBar() {


    }

    /**
     * 清空输入框并返回上一页面
     */
    private void resetFieldsAndGoBack() {
        // 清空更改密码输入框
        et_set_password.setText("");
        et_set_password_agin.setText("");
        // 返回上一页面
        startPageWithTransition(targetClass, null,
                1, 2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 如果跳转其他Fragment或返回,就不必再次初始化监听
        if (!resumed) {
            initListeners();
        } else {
            resumed = false;
        }

        readArguments();

    }

    // 页面停止时,状态清空
    @Override
    public void onStop() {
        // Setting the text fires both watchers, so the button state and labels are recomputed for
        // the empty fields.
        super.onStop();
        et_set_password.setText(null);
        et_set_password_agin.setText(null);
    }

    /**
     * Handles the same title back area as onClick, with the same clear-and-return step.
     */
    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()) {
            // 返回按钮
            case R.id.title_leftLayout:
                resetFieldsAndGoBack();
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.btn_set_password_next)
    void passwordNext() {
        // Reads the field again instead of using the cached value; the outcome is handled in
        // onEventMainThread.
        password = et_set_password.getText().toString();
        ServiceLocator.getInstance().createService(
                UserBusiness.class, TenantBusiness.class).usersResetPwd(password);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回按钮
            case R.id.title_leftLayout:
                resetFieldsAndGoBack();
                break;
        }
    }

    // 输入密码监听器
    private class PasswordWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            checkPasswordInput();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    }

    // 再次输入密码监听器
    private class ConfirmWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            checkPasswordsMatch();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    }

    // 判断密码是否符合规则且两次输入一致
    private void checkPasswordInput() {
        password = et_set_password.getText().toString();// 第一次输入密码
        confirmPassword =
                et_set_password_agin.getText().toString();// 重复输入密码

        // The button is enabled only when the password is valid, the confirm field is non-empty
        // and both match; a valid password with a confirm text one character short shows the
        // mismatch label and disables the button.
        if (!StringUtils.isValidPassword(password)) {
            btn_set_password_next.setEnabled(false);
            return;
        } else {
            tv_set_password_error.setVisibility(View.GONE);
            if (StringUtils.isEmpty(confirmPassword)) {
                btn_set_password_next.setEnabled(false);
                return;
            } else {
                // 两次密码输入一致
                if (password.equals(confirmPassword)) {
                    tv_set_password_agin_error.setVisibility(View.GONE);
                    btn_set_password_next.setEnabled(true);
                } else {
                    tv_set_password_agin_error.setVisibility(View.VISIBLE);
                    btn_set_password_next.setEnabled(false);
                }
            }
        }
    }

    // 判断两次输入的密码是否匹配
    private void checkPasswordsMatch() {
        password = et_set_password.getText().toString();// 第一次输入密码
        confirmPassword =
                et_set_password_agin.getText().toString();// 重复输入密码

        // Unlike checkPasswordInput, an invalid password leaves the button and labels untouched
        // here, and a mismatch disables the button without showing the label.
        if (!StringUtils.isValidPassword(password)) {
            return;
        } else {
            if (confirmPassword.equals(password)) {
                btn_set_password_next.setEnabled(true);
                tv_set_password_agin_error.setVisibility(View.GONE);
            } else {
                btn_set_password_next.setEnabled(false);
            }
        }
    }

    /**
     * Runs on the main thread because it touches toasts and navigation; the loading dialog is
     * dismissed for every event, and any method name other than the two checked shows the generic
     * error toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringObjectEvent event) {
        dismissLoadingDialog();
        if ("update_pwd_failed".equals(event.getMethod())) {
            ToastUtils.showShort(
                    AppContext.getContext(),R.string.password_update_failed);
        } else if ("reset_pwd_success".equals(event.getMethod())) {
            ToastUtils.showShort(
                    AppContext.getContext(), R.string.set_sucess);
            startPageWithTransition(LoginFragment.class, null,
                    1, 1);
        } else {
            ToastUtils.showShort( AppContext.getContext(),
                    R.string.error_code_4xx_5xx);
        }
    }

}
