/*
 * Password form with two modes chosen by active: set mode stores a new password for the phone
 * passed in, change mode replaces the old password passed in. Arguments are read in initView and
 * again on later resumes. Confirm validates both entries with checkPassword, shows a wait dialog
 * and hands a string-array command to a LoginBusiness or UserBusiness instance. The outcome
 * arrives through the two onEventMainThread handlers, which dismiss the dialog and either open
 * ConsumerFragment or show a toast, while focus listeners move the hint labels of empty fields.
 */
package com.gartemex.jingle.module.fragments.newlogin;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.igexin.sdk.PushManager;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.LoginBusiness;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.entity.response.LoginResponse;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerFragment;

public class ResetPWDFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.tv_input_reset_password_hint)
    TextView tv_input_reset_password_hint;
    @Bind(R.id.tv_input_rest_password_agin_hint)
    TextView tv_input_rest_password_agin_hint;
    @Bind(R.id.et_reset_password_input_password)
    EditText et_reset_password_input_password;
    @Bind(R.id.et_reset_password_input_password_agin)
    EditText et_reset_password_input_password_agin;
    @Bind(R.id.btn_reset_password_confirm)
    Button btn_reset_password_confirm;

    private BaseFragment fragment = this;
    /**
     * Fragment class that back and cancel return to, taken from fragment_params_class; it stays
     * null if the arguments never carry it.
     */
    private Class clazz;

    private CommonTitle mTitle;
    private Button btn_reset_password_cancel;
    /**
     * password and rePassword cache the trimmed field text and are refreshed on focus changes, on
     * later resumes and on every click.
     */
    private String password;
    private String rePassword;
    /**
     * Current password for change mode, from fragment_params.
     */
    private String oldPassword;
    /**
     * Phone number for set mode, from fragment_logo.
     */
    private String phone;
    /**
     * true selects set mode; it stays true only when there is no arguments bundle at all.
     */
    private boolean active = true;


    @Override
    protected void initTitle() {
        new TitleManageUtil(getActivity(), 8);
        setRoot(false);

    }

    @Override
    protected void initView() {
        rootView = View.inflate(UIUtils.getContext(), R.layout.fragment_reset_pwd, null);
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_reset_pwd);
        mTitle.setTitleTextSize(16.0F); mTitle.setTitleTextColor(R.color.color_4e4e4e);
        btn_reset_password_cancel = (Button) rootView.findViewById(R.id.btn_reset_password_cancel);

        // Each string or class is copied only when present, so an absent key keeps the field's
        // previous value; the boolean is overwritten whenever a bundle exists.
        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.getString("fragment_logo") != null) {
                phone = bundle.getString("fragment_logo");
            }

            if (bundle.getString("fragment_params") != null) {
                oldPassword = bundle.getString("fragment_params");
            }
            // Bundle.getBoolean returns false for a missing key, so a bundle without this key
            // switches to change mode even though active starts true.
            active = bundle.getBoolean("fragment_params_operate");

            if (bundle.getSerializable("fragment_params_class") != null) {
                clazz = (Class) bundle.getSerializable("fragment_params_class");
            }
        }

        // Set mode shows the find-password title with the cancel button; change mode shows the
        // reset title and hides the button with INVISIBLE, which keeps its layout space.
        if (active) {
            mTitle.showCenterTextWithLeftIcon(R.string.user_find_password_txt, R.drawable.selector_pub_title_back, this);
            btn_reset_password_cancel.setVisibility(View.VISIBLE);
        } else {
            mTitle.showCenterTextWithLeftIcon(R.string.resetpassword_title, R.drawable.selector_pub_title_back, this);
            btn_reset_password_cancel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initListener() {
        btn_reset_password_confirm.setOnClickListener(this);
        btn_reset_password_cancel.setOnClickListener(this);

        // Back press goes to goBack, the same route as the title's back area and the cancel
        // button.
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });

        // Acts only while the field is empty: gaining focus slides the hint up and gives it the
        // focused colour, losing focus slides it down and restores the other colour. If the field
        // holds text, the hint stays raised above it.
        et_reset_password_input_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                password = et_reset_password_input_password.getText().toString().trim();

                if (StringUtil.isEmpty(password)) {
                    animaRun(hasFocus, tv_input_reset_password_hint);
                    if (hasFocus) {
                        tv_input_reset_password_hint.setTextColor(UIUtils.getColor(R.color.color_34b3e8));
                    } else {
                        tv_input_reset_password_hint.setTextColor(UIUtils.getColor(R.color.color_999999));
                    }
                }
            }

        });
        // Same hint behaviour for the confirmation field and its label.
        et_reset_password_input_password_agin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                rePassword = et_reset_password_input_password_agin.getText().toString().trim();

                if (StringUtil.isEmpty(rePassword)) {
                    animaRun(hasFocus, tv_input_rest_password_agin_hint);
                    if (hasFocus) {
                        tv_input_rest_password_agin_hint.setTextColor(UIUtils.getColor(R.color.color_34b3e8));
                    } else {
                        tv_input_rest_password_agin_hint.setTextColor(UIUtils.getColor(R.color.color_999999));
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void isInConference() {
        setSuspension(false);
    }

    private void goBack() {
        // Returns to whichever fragment class was supplied in fragment_params_class.
        BaseFragment targetFragment = FragmentFactory.getInstance().getFragment(clazz);
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, targetFragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On later resumes, listeners are re-registered and the arguments re-read so mode and
        // title match the current arguments; here change mode hides the cancel button with GONE.
        // The first resume only clears the flag and relies on initView for this setup.
        if (!isFirstInit) {
            initListener();
            Bundle bundle = getArguments();

            if (bundle != null) {
                if (bundle.getString("fragment_logo") != null) {
                    phone = bundle.getString("fragment_logo");
                }

                if (bundle.getString("fragment_params") != null) {
                    oldPassword = bundle.getString("fragment_params");
                }
                active = bundle.getBoolean("fragment_params_operate");

                if (bundle.getSerializable("fragment_params_class") != null) {
                    clazz = (Class) bundle.getSerializable("fragment_params_class");
                }
            }

            if (active) {
                mTitle.showCenterTextWithLeftIcon(R.string.user_find_password_txt, R.drawable.selector_pub_title_back, this);
            } else {
                mTitle.showCenterTextWithLeftIcon(R.string.resetpassword_title, R.drawable.selector_pub_title_back, this);
                btn_reset_password_cancel.setVisibility(View.GONE);
            }

            // Raises the hints over fields that already hold text, because the focus listeners
            // only move a hint while its field is empty.
            password =  et_reset_password_input_password.getText().toString().trim();
            rePassword = et_reset_password_input_password_agin.getText().toString().trim();

            if (!StringUtil.isEmpty(password)) {
                animaRun(true, tv_input_reset_password_hint);
            }

            if (!StringUtil.isEmpty(rePassword)) {
                animaRun(true, tv_input_rest_password_agin_hint);
            }
        }else {
            isFirstInit =false;
        }
    }

    @Override
    public void onClick(View v) {
        // Both entries are read before the switch so checkPassword sees the current text.
        password = et_reset_password_input_password.getText().toString().trim();
        rePassword = et_reset_password_input_password_agin.getText().toString().trim();

        switch (v.getId()) {
            // The title's back area and the cancel button share goBack.
            case R.id.title_leftLayout:
            case R.id.btn_reset_password_cancel:
                goBack();
                break;
            case R.id.btn_reset_password_confirm:
                // Nothing is sent when validation fails, since checkPassword has already shown the
                // reason as a toast.
                if (checkPassword(password, rePassword)) {
                    showWaitDialog();

                    if(active) {
                        BusinessInterface businessInterfac = BusinessFactory.getInstance().getBusinessInstance(LoginBusiness.class);
                        // Set mode: operation name first, then the new password, then the phone.
                        String[] params = {"user_setPassword", password, phone};
                        businessInterfac.setParameters(params);
                        businessInterfac.doBusiness();
                    }else {


                        BusinessInterface businessInterface  = BusinessFactory.getInstance().getBusinessInstance(UserBusiness.class);
                        // Change mode: operation name, then the old password, then the new one, an
                        // order unlike the set-mode array.
                        String[] params = {"user_resetPassword",oldPassword,password};
                        businessInterface.setParameters(params);
                        businessInterface.doBusiness();

                    }

                }
                break;

        }

    }

    /**
     * Returns true only when both entries are non-empty, equal and accepted by
     * StringUtil.isPassword, checked in that order with one toast per failure; for example "abc"
     * against "abd" stops at the mismatch before the pattern is checked.
     */
    private boolean checkPassword(String password, String rePassword) {
        boolean isok = false;
        if (StringUtil.isEmpty(password) || StringUtil.isEmpty(rePassword)) {
            ToastUtil.makeShortText(Utils.getContext(), "密码不能为空");
        } else {
            if (!password.equals(rePassword)) {
                ToastUtil.makeShortText(Utils.getContext(), "两次输入密码不一致");
            } else if (!StringUtil.isPassword(password)) {
                ToastUtil.makeShortText(Utils.getContext(), R.string.password_notify_pattern_error);
            } else {
                isok = true;
            }
        }
        return isok;
    }

    /**
     * @param bold true：向上移动的动画；false：向下移动的动画
     * @param tvGone 执行动画的提示View
     */
    private void animaRun(boolean bold, View tvGone) {
        if (bold) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_login_translation_up);
            animation.setFillAfter(true);
            tvGone.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_login_translation_down);
            animation.setFillAfter(true);
            tvGone.startAnimation(animation);
        }
    }

    /**
     * A non-null id counts as success: sptool_is_login is saved as true and ConsumerFragment
     * opens. Otherwise push is turned off through PushManager and a login-failure toast is shown.
     * The wait dialog is dismissed in both cases.
     */
    public void onEventMainThread(LoginResponse errorModel) {
        dismissWaitDialog();

        if (errorModel.getId() != null) {
            SPTool.saveBoolean("sptool_is_login", true);
            BaseFragment targetFragment = FragmentFactory.getInstance().getFragment(ConsumerFragment.class);
            FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, targetFragment).commit();
        } else {
            PushManager.getInstance().turnOffPush(Utils.getContext());
            ToastUtil.makeShortText(Utils.getContext(), R.string.login_failed);
        }
    }

    /**
     * password_updated shows the success toast, sets islog to 1 and opens ConsumerFragment;
     * password_update_failed shows the failure toast; any other string shows the
     * error_code_4xx_5xx toast. Every branch dismisses the wait dialog first.
     */
    public void onEventMainThread(String type) {
        switch (type) {
            case "password_updated":
                dismissWaitDialog();
                ToastUtil.makeShortText(Utils.getContext(), R.string.modify_sucess);
                islog = 1;


                BaseFragment targetFragment = FragmentFactory.getInstance().getFragment(ConsumerFragment.class);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, targetFragment).commit();

                break;
            case "password_update_failed":
                dismissWaitDialog();
                ToastUtil.makeShortText(Utils.getContext(), R.string.modify_failed);

                break;

            default:
                dismissWaitDialog();
                ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_4xx_5xx);
                break;

        }


    }

}
