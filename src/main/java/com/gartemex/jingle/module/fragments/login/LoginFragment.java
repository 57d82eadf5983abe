/*
 * Logs a user in with a phone number and a password. Both fields are prefilled from stored
 * preferences, and the login button is enabled when the phone is non-empty and the password passes
 * StringUtils.isValidPassword. Text watchers and focus listeners keep the clear icons, error
 * labels and button state in step with the input and write into the shared phone and password
 * fields. A keyboard observer moves the title and hides the two links while the keyboard is shown.
 * The links open the registration and forgot-password pages, passing this class in the reused
 * extras bundle so those pages can return here.
 */
package com.gartemex.jingle.module.fragments.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.widget.KeyboardVisibilityHelper;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.ILoginBusiness;
import com.gartemex.jingle.module.business.imp.LoginBusiness;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

/**
 * 登录、忘记密码
 */
public class LoginFragment extends JingleBaseFragment {

    @Bind(R.id.tv_login_title)
    TextView tv_login_title;

    @Bind(R.id.et_login_phone)
    EditText et_login_phone;

    @Bind(R.id.et_login_password)
    EditText et_login_password;

    @Bind(R.id.tv_login_new_tenant)
    TextView tv_login_new_tenant;

    @Bind(R.id.tv_login_forget_password)
    TextView tv_login_forget_password;

    @Bind(R.id.iv_phone_clear)
    ImageView iv_phone_clear;

    @Bind(R.id.iv_password_clear)
    ImageView iv_password_clear;

    @Bind(R.id.tv_phone_error)
    TextView tv_phone_error;

    @Bind(R.id.tv_pwd_error)
    TextView tv_pwd_error;

    @Bind(R.id.btn_login_confirm)
    Button btn_login_confirm;

    /**
     * Set from the title's layout params in initTitleBar; the keyboard callbacks change its
     * margins and reapply it, so it must be set before they fire.
     */
    private RelativeLayout.LayoutParams titleLayoutParams;
    private JingleBaseFragment host = this;
    /**
     * Snapshot of the phone text, overwritten by each watcher, focus listener and userLogin; it is
     * trimmed in the watchers and userLogin but not in the focus listeners.
     */
    private String phone;
    /**
     * The password is never trimmed anywhere it is read.
     */
    private String password;
    /**
     * Created once in initTitleBar and shared by both navigation methods, so keys put by one
     * remain in the bundle when the other runs.
     */
    private Bundle extras;

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = View.inflate(AppContext.getContext(), R.layout.fragment_logins, null);
    }

    @Override
    public void initListeners() {
        // The back key finishes the whole activity rather than navigating to another fragment.
        MainActivity activity = (MainActivity) getActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                activity.finish();
            }
        });
        PhoneWatcher phoneWatcher = new PhoneWatcher();
        PasswordWatcher passwordWatcher = new PasswordWatcher();
        et_login_phone.addTextChangedListener(phoneWatcher);
        et_login_password.addTextChangedListener(passwordWatcher);
        // Top margin changes with the keyboard, from 90dp while it is hidden to 40dp while it is
        // shown, with the left margin kept at 35dp; the register and forgot-password links are
        // hidden only while it is shown.
        KeyboardVisibilityHelper.observe(getActivity(), new KeyboardVisibilityHelper.OnKeyboardStateListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                titleLayoutParams.setMargins(ViewUtils.dpToPx(35), ViewUtils.dpToPx(40), 0, 0);
                tv_login_title.setLayoutParams(titleLayoutParams);
                tv_login_new_tenant.setVisibility(View.GONE);
                tv_login_forget_password.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                titleLayoutParams.setMargins(ViewUtils.dpToPx(35), ViewUtils.dpToPx(90), 0, 0);
                tv_login_title.setLayoutParams(titleLayoutParams);
                tv_login_new_tenant.setVisibility(View.VISIBLE);
                tv_login_forget_password.setVisibility(View.VISIBLE);
            }
        });
        // The clear icon shows only when the field has focus and holds text. On losing focus the
        // phone is validated, and the button is enabled if the password is also valid; this
        // listener never disables the button.
        et_login_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phone = et_login_phone.getText().toString();
                password = et_login_password.getText().toString();
                if (hasFocus && !StringUtils.isEmpty(phone))
                    iv_phone_clear.setVisibility(View.VISIBLE);
                else
                    iv_phone_clear.setVisibility(View.GONE);
                if (!hasFocus) {
                    if (StringUtils.isNotEmpty(phone)) {
                        tv_phone_error.setVisibility(View.GONE);
                        if (StringUtils.isValidPassword(password))
                            btn_login_confirm.setEnabled(true);
                    } else {
                        tv_phone_error.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Mirrors the phone focus listener: the password is checked with isValidPassword on losing
        // focus, and the button is enabled only if the phone is non-empty.
        et_login_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phone = et_login_phone.getText().toString();
                password = et_login_password.getText().toString();
                if (hasFocus && !StringUtils.isEmpty(password))
                    iv_password_clear.setVisibility(View.VISIBLE);
                else
                    iv_password_clear.setVisibility(View.GONE);
                if (!hasFocus) {
                    if (StringUtils.isValidPassword(password)) {
                        tv_pwd_error.setVisibility(View.GONE);
                        if (StringUtils.isNotEmpty(phone))
                            btn_login_confirm.setEnabled(true);
                    } else {
                        tv_pwd_error.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private class PhoneWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            phone = et_login_phone.getText().toString().trim();
            password = et_login_password.getText().toString();
            // Emptying the phone hides only its clear icon; the error label and the button state
            // are left as they were.
            if (StringUtils.isEmpty(phone))
                iv_phone_clear.setVisibility(View.GONE);
            else {
                if (et_login_phone.isFocused()) // 仅在输入框获得焦点时显示清除按钮
                    iv_phone_clear.setVisibility(View.VISIBLE);
                // A non-empty phone hides the phone error and enables the button when the stored
                // password is also valid.
                if (StringUtils.isNotEmpty(phone)) {
                    tv_phone_error.setVisibility(View.GONE);
                    if (StringUtils.isValidPassword(password))
                        btn_login_confirm.setEnabled(true);
                } else {
                    btn_login_confirm.setEnabled(false);
                }
            }
        }
    }

    private class PasswordWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            phone = et_login_phone.getText().toString().trim();
            password = et_login_password.getText().toString();
            // Emptying the password hides only its clear icon and leaves the button state
            // unchanged.
            if (StringUtils.isEmpty(password))
                iv_password_clear.setVisibility(View.GONE);
            else {
                if (et_login_password.isFocused())
                    iv_password_clear.setVisibility(View.VISIBLE);
                // A non-empty but invalid password disables the button, but the password error
                // label is shown only by the focus listener.
                if (StringUtils.isValidPassword(password)) {
                    tv_pwd_error.setVisibility(View.GONE);
                    if (StringUtils.isNotEmpty(phone))
                        btn_login_confirm.setEnabled(true);
                } else {
                    btn_login_confirm.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void initTitleBar() {

        // The same params object is kept and mutated later, so title position changes require no
        // new layout params.
        titleLayoutParams = (RelativeLayout.LayoutParams) tv_login_title.getLayoutParams();

        if (extras == null)
            extras = new Bundle();
        // 创建记住密码功能
        et_login_phone.setText(PreferenceUtils.getString("user_phone", ""));
        et_login_password.setText(PreferenceUtils.getString("user_password", ""));
        if (StringUtils.isNotEmpty(et_login_phone.getText().toString())
                && StringUtils.isValidPassword(et_login_password.getText().toString()))
            btn_login_confirm.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listener setup depends on the base resumed flag in the same way as the other login
        // pages: install when it is false, otherwise reset it.
        if(!resumed)
            initListeners();
        else
            resumed = false;
    }


    // ClickTask

    @OnClick(R.id.btn_login_confirm) void userLogin() {
        phone = et_login_phone.getText().toString().trim();
        password = et_login_password.getText().toString();
        // Both checks are repeated here, so a tap sends login only with a non-empty trimmed phone
        // and a valid password; the result is not returned to this method.
        if (StringUtils.isNotEmpty(phone) && StringUtils.isValidPassword(password)) {
            ensureLoadingDialog();
            ServiceLocator.getInstance().createService(LoginBusiness.class, ILoginBusiness.class).login(phone, password);
        }
    }

    @OnClick(R.id.iv_phone_clear) void phoneClear() {
        // Setting empty text runs PhoneWatcher, which hides the clear icon.
        et_login_phone.setText("");
    }

    @OnClick(R.id.iv_password_clear) void pwdClear() {
        et_login_password.setText("");
    }

    @OnClick(R.id.tv_login_new_tenant) void newTenant() {
        // "fragment_params_class" is the key JoinTenantFragment reads as its return page; here it
        // carries LoginFragment's class.
        extras.putSerializable("fragment_params_class", this.getClass());
        extras.putBoolean("fragment_logo", true);
        startPageWithTransition(RegisterTenantFragment.class, extras, 1, 1);
    }

    @OnClick(R.id.tv_login_forget_password) void forgetPwd() {
        extras.putSerializable("fragment_params_class", this.getClass());
        // The trimmed phone goes to the forgot-password page, and "fragment_logo" is false here
        // but true for registration.
        extras.putString("fragment_params", et_login_phone.getText().toString().trim());
        extras.putBoolean("fragment_logo", false);
        startPageWithTransition(ForgetPasswordFragment.class, extras, 1, 1);
    }


}
