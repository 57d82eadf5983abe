/*
 * Registers a new tenant in two server round trips. "Get code" validates the phone and asks
 * UserBusiness to send an SMS code, then "Next" validates phone, code and password and asks
 * LoginBusiness to check the code. Results arrive through the two onEventMainThread overloads. A
 * String status starts a 60-second resend countdown or stores a derived SIP password and opens
 * CompleteInformationFragment, while an Integer error code dismisses the wait dialog. The shared
 * fields phone, code and password are refreshed from the EditTexts on clicks, focus changes and
 * resume.
 */
package com.gartemex.jingle.module.fragments.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.AppContextHolder;
import com.gartemex.jingle.common.util.CryptoUtil;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.utils.PreferenceUtil;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.Business;
import com.gartemex.jingle.module.business.BusinessManager;
import com.gartemex.jingle.module.business.pre_imp.LoginBusiness;
import com.gartemex.jingle.module.business.pre_imp.UserBusiness;
import com.gartemex.jingle.module.fragments.BaseFragment;

/**
 * 新租户注册界面
 */
public class NewTenantsFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Filled in by the generated ViewBinder before the init callbacks use them, and set back to
     * null by its unbind.
     */
    @Bind(R.id.et_new_tenants_input_phone)      EditText et_new_tenants_input_phone;
    @Bind(R.id.et_new_tenants_code)             EditText et_new_tenants_code;
    @Bind(R.id.et_new_tenants_input_password)   EditText et_new_tenants_input_password;
    @Bind(R.id.tv_new_tenants_phone_hint)       TextView tv_new_tenants_phone_hint;
    @Bind(R.id.tv_new_tenants_code_hint)        TextView tv_new_tenants_code_hint;
    @Bind(R.id.tv_new_tenants_password_hint)    TextView tv_new_tenants_password_hint;
    @Bind(R.id.btn_new_tenants_get_code)        Button btn_new_tenants_get_code;
    @Bind(R.id.btn_new_tenants_next)            Button btn_new_tenants_next;

    /** 上个界面的类 */
    private Class returnClass;
    /** 手机号码 */
    private String phone;
    /** 密码 */
    private String password;
    /** 验证码 */
    private String code;
    /** 验证码倒计时 */
    private CodeCountDownTimer countDownTimer;
    /** 自身的Fragment */
    private BaseFragment selfFragment = this;
    /** 是否正在倒计时 */
    private boolean isCounting = false;

    @Override
    protected void initTitle()
    {
        setRoot(false);
    }

    @Override
    protected void initView()
    {
        // Inflated with the application context from AppContextHolder and kept in the inherited
        // rootView, and the title is looked up inside it.
        rootView = View.inflate(AppContextHolder.getContext(), R.layout.fragment_new_tenants, null);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_new_tenants);
        // Passes this fragment as the title's click listener. onClick handles the title_leftLayout
        // id by returning to the previous screen.
        commonTitle.showCenterTextWithLeftIcon(R.string.login_new_tenants, R.drawable.selector_pub_title_back,this);
    }

    @Override
    protected void initListener()
    {
        // Both buttons share onClick, which tells them apart by view id.
        btn_new_tenants_get_code.setOnClickListener(this);
        btn_new_tenants_next.setOnClickListener(this);
        //注册返回键监听
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener()
        {
            @Override
            public void onBackPress()
            {
                // The hardware back key takes the same route as the title's back icon.
                returnToPrevious();
            }
        });

        // 手机号码的焦点监听事件
        et_new_tenants_input_phone.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Re-read on every focus change so the shared phone field follows what the user
                // typed.
                phone = et_new_tenants_input_phone.getText().toString().trim();
                if (hasFocus)
                {
                    // The hint is blue while its field has focus and grey otherwise.
                    tv_new_tenants_phone_hint.setTextColor(LayoutUtils.getColor(R.color.color_33bbff));
                } else
                {
                    tv_new_tenants_phone_hint.setTextColor(LayoutUtils.getColor(R.color.color_999999));
                }
                // The hint only moves when the field is empty. An empty field that gains focus
                // slides its hint up, and losing focus slides it down again. With text present the
                // hint stays up, so it never covers the input.
                if (StringUtils.isEmpty(phone))
                {
                    animateHint(hasFocus, tv_new_tenants_phone_hint);
                }

            }
        });

        // 验证码的焦点监听事件
        et_new_tenants_code.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Same colour-and-slide handling as the phone field, applied to the code hint.
                code = et_new_tenants_code.getText().toString().trim();
                if (hasFocus)
                {
                    tv_new_tenants_code_hint.setTextColor(LayoutUtils.getColor(R.color.color_33bbff));
                } else
                {
                    tv_new_tenants_code_hint.setTextColor(LayoutUtils.getColor(R.color.color_999999));
                }
                if (StringUtils.isEmpty(code))
                {
                    NewTenantsFragment.this.animateHint(hasFocus, tv_new_tenants_code_hint);
                }

            }
        });
        // 密码的焦点监听事件
        et_new_tenants_input_password.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Same handling again for the password hint.
                password = et_new_tenants_input_password.getText().toString().trim();
                if (hasFocus)
                {
                    tv_new_tenants_password_hint.setTextColor(LayoutUtils.getColor(R.color.color_33bbff));
                } else
                {
                    tv_new_tenants_password_hint.setTextColor(LayoutUtils.getColor(R.color.color_999999));
                }
                if (StringUtils.isEmpty(password))
                {
                    NewTenantsFragment.this.animateHint(hasFocus, tv_new_tenants_password_hint);
                }
            }
        });

    }

    /**
     * 返回上一个界面，没有则返回登录界面
     */
    private void returnToPrevious()
    {

        // returnClass comes from the arguments read in onResume.
        BaseFragment fragment = FragmentFactory.getInstance().getFragment(returnClass);

        // When the factory yields nothing for returnClass, the login screen is used instead.
        if (fragment == null)
        {
            fragment = FragmentFactory.getInstance().getFragment(LoginFragment.class);
        }

        // Removes this fragment and puts the target in the content container within a single
        // transaction.
        FragmentFactory.getTransaction(MainActivity.instance).remove(selfFragment).replace(R.id.content, fragment).commit();
    }

    @Override
    protected void initData()
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Arguments are read on every resume, not only the first.
        Bundle arg = getArguments();
        if (arg != null)
        {
            // These are the same keys this screen sets for CompleteInformationFragment in the
            // success callback.
            if (arg.getSerializable("fragment_params_class") != null)
            {
                // 返回的界面
                returnClass = (Class) arg.getSerializable("fragment_params_class");
            }
            if (arg.getString("fragment_params") != null)
            {
                // 电话号码
                phone = arg.getString("fragment_params");
            }
            // 设置电话号码
            if (!StringUtils.isEmpty(phone))
            {
                // Only a non-empty phone from the arguments overwrites the text box.
                et_new_tenants_input_phone.setText(phone);
            }
        }

        // 电话号码
        phone = et_new_tenants_input_phone.getText().toString().trim();
        // 密码
        password = et_new_tenants_input_password.getText().toString().trim();
        if (!StringUtils.isEmpty(phone))
        {
            // Prefilled text needs its hint already in the raised position, because no focus event
            // will move it. The code hint is not raised, since the code box is cleared on later
            // resumes.
            animateHint(true, tv_new_tenants_phone_hint);
        }
        if (!StringUtils.isEmpty(password))
        {
            animateHint(true, tv_new_tenants_password_hint);
        }

        // isFirstInit is inherited state. After the first resume, listeners are re-registered,
        // including the activity-wide back-press listener. The code box is also emptied, so a code
        // from an earlier visit is not resubmitted.
        if (!isFirstInit)
        {
            initListener();

            et_new_tenants_code.setText(null);
        } else
        {
            isFirstInit = false;
        }
    }

    @Override
    public void onClick(View v)
    {
        // 手机号码
        phone = et_new_tenants_input_phone.getText().toString().trim();
        // 验证码
        code = et_new_tenants_code.getText().toString().trim();
        // 密码
        password = et_new_tenants_input_password.getText().toString().trim();

        switch (v.getId())
        {
            case R.id.btn_new_tenants_get_code:
                if (StringUtils.isEmpty(phone))
                {
                    // 电话号码为空
                    ToastUtils.showShort(AppContextHolder.getContext(), R.string.code_notify_no_phone);
                } else if (!StringUtils.isPhoneNumber(phone))
                {
                    // 电话号码格式不正确
                    ToastUtils.showShort(AppContextHolder.getContext(), R.string.code_notify_error_phone);
                } else
                {
                    // The button is made unclickable before sending, so repeated taps do not
                    // request several codes. It becomes clickable again on a success callback, on
                    // error code 41009, or when the countdown finishes.
                    btn_new_tenants_get_code.setClickable(false);
                    sendVerifyCode();
                }

                break;
            case R.id.btn_new_tenants_next:

                // Checks run in a fixed order and stop at the first failure with a single toast.
                // For example, with a valid phone and both code and password blank, only the
                // missing-code message appears and nothing is submitted.
                if (StringUtils.isEmpty(phone))
                {
                    // 电话号码为空
                    ToastUtils.showShort(AppContextHolder.getContext(), R.string.code_notify_no_phone);
                } else if (!StringUtils.isPhoneNumber(phone))
                {
                    // 电话号码格式不正确
                    ToastUtils.showShort(AppContextHolder.getContext(), R.string.code_notify_error_phone);
                } else if (StringUtils.isEmpty(code))
                {
                    // 验证码为空
                    ToastUtils.showShort(AppContextHolder.getContext(), R.string.code_notify_no_code);
                } else if (StringUtils.isEmpty(password))
                {
                    // 密码为空
                    ToastUtils.showShort(AppContextHolder.getContext(), R.string.user_password_empty);
                } else if (!StringUtils.isValidPassword(password))
                {
                    // 密码格式不正确
                    ToastUtils.showShort(AppContextHolder.getContext(), R.string.user_password_format_error);
                } else
                {
                    submitCheckCode();
                }
                break;
            // Back icon in the title.
            case R.id.title_leftLayout:
                // 返回点击事件
                returnToPrevious();
            default:
                break;
        }
    }

    /**
     * hint文字向上向下移动的动画
     *
     * @param v 触发动画的控件
     */
    private void animateHint(boolean up, View v)
    {
        if (up)
        {
            // Animations live in resource files. setFillAfter keeps the hint at its end position;
            // without it the hint would snap back once the animation ends.
            Animation alphaAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_login_translation_up);
            alphaAnim.setFillAfter(true);
            v.startAnimation(alphaAnim);
        } else
        {
            Animation alphaAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_login_translation_down);
            alphaAnim.setFillAfter(true);
            v.startAnimation(alphaAnim);
        }
    }

    /**
     * 请求获取验证码操作
     */
    private void sendVerifyCode()
    {
        //加载进度框
        showWaitDialog();

        //发送验证码
        Business sendVerifyCodeBusiness = BusinessManager.getInstance().getBusiness(UserBusiness.class);
        // The first element names the operation, followed by the phone and the purpose tag.
        // UserBusiness reads them by position, so the order matters.
        sendVerifyCodeBusiness.setParameters(new String[]{"user_sendCode", phone, "createTenant"});
        sendVerifyCodeBusiness.doBusiness();
    }

    /**
     * 提交验证码操作
     */
    private void submitCheckCode()
    {
        //加载进度框
        showWaitDialog();

        //验证验证码是否正确
        Business checkVerifyCodeBusiness = BusinessManager.getInstance().getBusiness(LoginBusiness.class);
        // Here the order is operation, phone, password, code.
        checkVerifyCodeBusiness.setParameters(new String[]{"checkCode_newTenant",phone, password, code});
        checkVerifyCodeBusiness.doBusiness();
    }

    /**
     * 错误回调
     *
     * @param errorCode 错误信息
     */
    public void onEventMainThread(Integer errorCode)
    {
        // The wait dialog is dismissed for every error code.
        dismissWaitDialog();
        switch (errorCode.intValue())
        {
            // Only this code re-enables the get-code button. After any other error it stays
            // unclickable until a later success callback.
            case 41009:
                btn_new_tenants_get_code.setClickable(true);
                break;
        }
    }

    /**
     * 成功回调方法
     *
     * @param logStatus 成功操作类型
     */
    public void onEventMainThread(String logStatus)
    {
        //隐藏提示框
        dismissWaitDialog();

        //在成功后都需要把获取验证码的按钮重新设置能点击
        btn_new_tenants_get_code.setClickable(true);
        // Status strings are matched exactly as spelled. Any other status only dismisses the
        // dialog and re-enables the button.
        switch (logStatus)
        {
            //验证码发送成功
            case "smscode_send":
                // 60 * 1000 = 60000 ms, counted down in 1000 ms ticks, which gives roughly sixty
                // updates of the button label.
                startCountdown(60 * 1000);
                ToastUtils.showShort(AppContextHolder.getContext(), R.string.register_notify_send_code_sucess);
                break;
            //验证验证码是否正确
            case "check_code_succuss":
                //设置密码为固定的加密密码
                PreferenceUtil.putString("sip_pwd", CryptoUtil.md5Hex(password + AppConfig.ENCRYPT_KEY));

                //填写完成信息界面
                CompleteInformationFragment completeInformationFragment = (CompleteInformationFragment) MainActivity.instance.fragmentCache.getFragment(CompleteInformationFragment.class, 1);
                // Tells the next screen to return here (this class) and passes a true flag under
                // the shared key.
                Bundle arg = new Bundle();
                arg.putSerializable("fragment_params_class", getClass());
                arg.putBoolean("fragment_params",true);
                completeInformationFragment.setArguments(arg);
                // The fragment is fetched from the activity's cache, then removed and placed in
                // the content container within one transaction.
                FragmentFactory.getTransaction(MainActivity.instance).remove(completeInformationFragment).replace(R.id.content,completeInformationFragment).commit();
                break;
        }
    }

    /**
     * 开启倒计时
     */
    private void startCountdown(int countdownValue)
    {
        // A new timer is created on each successful send, ticking every second.
        countDownTimer = new CodeCountDownTimer(countdownValue, 1000);
        countDownTimer.start();
    }

    /**
     * 验证码倒计时
     */
    class CodeCountDownTimer extends CountDownTimer
    {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {
            // Once the countdown ends, the button becomes clickable and unselected again, with its
            // label changed and the text turned blue, ready for a new request.
            isCounting = false;
            btn_new_tenants_get_code.setText("重新验证");
            btn_new_tenants_get_code.setTextColor(LayoutUtils.getColor(R.color.color_33bbff));
            btn_new_tenants_get_code.setClickable(true);
            btn_new_tenants_get_code.setSelected(false);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // Each tick keeps the button locked and greyed and shows whole seconds left. Integer
            // division truncates, so 59500 ms is shown as 59.
            isCounting = true;
            btn_new_tenants_get_code.setClickable(false);
            btn_new_tenants_get_code.setSelected(true);
            btn_new_tenants_get_code.setTextColor(LayoutUtils.getColor(R.color.color_999999));
            btn_new_tenants_get_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
