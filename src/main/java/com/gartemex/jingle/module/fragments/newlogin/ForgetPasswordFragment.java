/*
 * Runs the forgot-password screen, where the user enters a phone number, requests an SMS code,
 * enters the code and, once it checks out, moves on to ResetPWDFragment. Button clicks validate
 * the inputs and start business calls from BusinessFactory, passing an Object[] whose first
 * element is an action key. onEventMainThread reacts to string result keys: it starts a 60-second
 * countdown on the get-code button, shows toasts, or swaps in the next fragment. Floating labels
 * over the two inputs slide up or down through animaRun, depending on focus and content. The
 * previous screen's class comes in through the arguments, and goBack uses it to return there.
 */
package com.gartemex.jingle.module.fragments.newlogin;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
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
import com.gartemex.jingle.module.fragments.BaseFragment;

/**
 * 忘记密码界面
 */
public class ForgetPasswordFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Looked up directly from rootView in initView rather than bound by annotation.
     */
    private CommonTitle mTitle; // 通用标题

    /**
     * The fields below are assigned by the ViewBinder's bind and nulled by its unbind, so
     * initListener and onClick need binding to have happened first.
     */
    @Bind(R.id.et_forget_password_input_phone)
    EditText et_forget_password_input_phone;
    @Bind(R.id.et_forget_password_code)
    EditText et_forget_password_code;
    @Bind(R.id.tv_forget_password_input_hint)
    TextView tv_forget_password_input_hint;
    @Bind(R.id.tv_forget_password_code_hint)
    TextView tv_forget_password_code_hint;
    @Bind(R.id.btn_forget_password_get_code)
    Button btn_forget_password_get_code;
    @Bind(R.id.btn_forget_password_next)
    Button btn_forget_password_next;

    /**
     * Holds the timer most recently started by countDown.
     */
    private TimeCount time;
    /**
     * Reference to this instance, used by goBack; onEventMainThread declares a local with the same
     * name that shadows it.
     */
    private BaseFragment fragment = this;

    /**
     * Filled from the "fragment_params_class" argument in initData and onResume, and stays null
     * when that argument is absent.
     */
    private Class clazz; // 上一个页面的class
    /**
     * True while the countdown is ticking and set back to false in onFinish.
     */
    private boolean isCountDown = false;
    /**
     * Trimmed text cached from the two inputs, refreshed in the focus listeners, onResume and
     * onClick so that checkCode and the success handler see the latest values.
     */
    private String phone, code;

    @Override
    protected void initTitle() {
        new TitleManageUtil(getActivity(), 8);
        setRoot(false);
    }


    @Override
    protected void initView() {
        // Inflated with the application context and no parent view.
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_forget_password, null);
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_forget_password);
        mTitle.setTitleTextSize(16); mTitle.setTitleTextColor(R.color.color_4e4e4e);
        // Passing this makes clicks on the title's left area arrive in onClick under
        // title_leftLayout.
        mTitle.showCenterTextWithLeftIcon(R.string.user_find_password_txt, R.drawable.selector_pub_title_back, this);
    }

    @Override
    protected void initListener() {
        // Both buttons are handled by the same onClick, which switches on the view id.
        btn_forget_password_get_code.setOnClickListener(this);
        btn_forget_password_next.setOnClickListener(this);
        // 监听后退
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });

        // The label moves only while the field is empty. Focus gained on an empty field slides the
        // label up and turns it blue; focus lost while still empty slides it down and turns it
        // grey. If a number was typed, leaving the field does nothing, so the label stays raised
        // above the text.
        et_forget_password_input_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phone = et_forget_password_input_phone.getText().toString().trim();
                if (StringUtil.isEmpty(phone)) {
                    animaRun(hasFocus, tv_forget_password_input_hint);
                    if (hasFocus) {
                        tv_forget_password_input_hint.setTextColor(UIUtils.getColor(R.color.color_34b3e8));
                    } else {
                        tv_forget_password_input_hint.setTextColor(UIUtils.getColor(R.color.color_999999));
                    }
                }
            }
        });
        // Same floating-label rule as the phone field, applied to the code input and its hint.
        et_forget_password_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                code = et_forget_password_code.getText().toString().trim();
                if (StringUtil.isEmpty(code)) {
                    animaRun(hasFocus, tv_forget_password_code_hint);
                    if (hasFocus) {
                        tv_forget_password_code_hint.setTextColor(UIUtils.getColor(R.color.color_34b3e8));
                    } else {
                        tv_forget_password_code_hint.setTextColor(UIUtils.getColor(R.color.color_999999));
                    }
                }
            }
        });
    }

    /**
     * 返回上层
     */
    private void goBack() {
        // Builds the previous screen from clazz through FragmentFactory, removes this fragment and
        // puts that screen into R.id.content.
        BaseFragment replace = FragmentFactory.getInstance().getFragment(clazz);
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment)
                .replace(R.id.content, replace).commit();
    }

    @Override
    protected void initData() {
        Bundle bundle = this.getArguments();
        // The class is only taken when the argument exists; otherwise clazz keeps its earlier
        // value.
        if (bundle != null && bundle.getSerializable("fragment_params_class") != null) {
            clazz = (Class) bundle.getSerializable("fragment_params_class");
        }
    }

    @Override
    protected void isInConference() {
        setSuspension(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any wait dialog left over from the "next" click when the screen comes back.
        dismissWaitDialog();
        // The first resume only clears isFirstInit. Later resumes raise the labels of fields that
        // already hold text and run initListener again, which also re-registers the back-press
        // listener.
        if (!isFirstInit) {
            phone = et_forget_password_input_phone.getText().toString().trim();
            code = et_forget_password_code.getText().toString().trim();
            if (!StringUtil.isEmpty(phone)) {
                animaRun(true, tv_forget_password_input_hint);
            }
            if (!StringUtil.isEmpty(code)) {
                animaRun(true, tv_forget_password_code_hint);
            }
            initListener();
            Bundle bundle = this.getArguments();
            if (bundle != null && bundle.getSerializable("fragment_params_class") != null) {
                clazz = (Class) bundle.getSerializable("fragment_params_class");
            }
        } else {
            isFirstInit = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Both inputs are read before the switch so that every branch sees the current trimmed
        // text.
        phone = et_forget_password_input_phone.getText().toString().trim();
        code = et_forget_password_code.getText().toString().trim();
        switch (v.getId()) {
            case R.id.title_leftLayout:
                goBack();
                break;
            // Checks emptiness first, then format, showing a different toast for each. Only a
            // valid number sends "user_sendCode" with "resetPassword" through UserBusiness;
            // onEventMainThread handles the "smscode_send" and "smscode_failed" replies.
            case R.id.btn_forget_password_get_code:
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.code_notify_no_phone);
                    return;
                }
                if (!StringUtil.isPhone(phone)) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.code_notify_error_phone);
                    return;
                }
                BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(UserBusiness.class);
                Object[] parames = {"user_sendCode", phone, "resetPassword",};
                business.setParameters(parames);
                business.doBusiness();

                break;
            // Phone emptiness, phone format and code emptiness are checked in that order. The wait
            // dialog shown before checkCode is dismissed on "check_code_failed" or in onResume.
            case R.id.btn_forget_password_next:
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.user_phone_empty);
                    return;
                }
                if (!StringUtil.isPhone(phone.trim())) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.user_phone_format_error);
                    return;
                }
                if (StringUtil.isEmpty(code)) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.code_notify_no_code);
                    return;
                }
                showWaitDialog();
                checkCode();
                break;
        }
    }

    /**
     * 动画运行，让lable不挡住输入框
     */
    private void animaRun(boolean isShow, View target) {
        // setFillAfter keeps the label at the end position of the animation; without it the label
        // would snap back over the input once the animation ends.
        if (isShow) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_login_translation_up);
            anim.setFillAfter(true);
            target.startAnimation(anim);
        } else {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_login_translation_down);
            anim.setFillAfter(true);
            target.startAnimation(anim);
        }
    }

    /**
     * 校验验证码
     */
    private void checkCode() {
        // Sends "user_checkCode" with the cached phone and code; onEventMainThread handles the
        // "check_code_succuss" and "check_code_failed" replies.
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(LoginBusiness.class);
        Object[] params = {"user_checkCode", phone, code};
        business.setParameters(params);
        business.doBusiness();
    }

    public void onEventMainThread(String key) {
        switch (key) {
            case "smscode_send":
                // 60 * 1000 = 60000 ms, ticking once per second through countDown.
                countDown(60 * 1000);   // 倒计时
                ToastUtil.makeLongText(Utils.getContext(), R.string.register_notify_send_code_sucess);
                break;
            case "smscode_failed":
                ToastUtil.makeLongText(Utils.getContext(), R.string.register_notify_send_code_error);
                break;
            case "check_code_succuss":  // 验证码验证成功可跳转
                // The next screen receives the phone under "fragment_logo", true under
                // "fragment_params_operate", and this class, so that it can return here.
                BaseFragment fragment = FragmentFactory.getInstance().getFragment(ResetPWDFragment.class);
                Bundle bundle = new Bundle();
                bundle.putString("fragment_logo", phone);
                bundle.putBoolean("fragment_params_operate", true);
                bundle.putSerializable("fragment_params_class", this.getClass());
                fragment.setArguments(bundle);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment)
                        .replace(R.id.content, fragment).commit();
                break;
            case "check_code_failed":
                // Only the failure case closes the wait dialog here.
                dismissWaitDialog();
                ToastUtil.makeShortText(Utils.getContext(), R.string.verify_failed);
                break;
        }
    }

    private void countDown(int mis) {
        // A 1000 ms interval gives one onTick per second until the total time runs out.
        time = new TimeCount(mis, 1000);// 构造CountDownTimer对象
        time.start();
    }

    /**
     * Updates the get-code button and isCountDown of the enclosing fragment from the timer
     * callbacks.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Makes the button usable again: clickable, not selected, blue, with retry text.
            isCountDown = false;
            btn_forget_password_get_code.setText("重新验证");
            btn_forget_password_get_code.setTextColor(UIUtils.getColor(R.color.color_34b3e8));
            btn_forget_password_get_code.setClickable(true);
            btn_forget_password_get_code.setSelected(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disables and greys the button for the duration. Whole seconds are shown by integer
            // division, so for example 59400 ms left displays as "59秒".
            isCountDown = true;
            btn_forget_password_get_code.setClickable(false);
            btn_forget_password_get_code.setSelected(true);
            btn_forget_password_get_code.setTextColor(UIUtils.getColor(R.color.color_999999));
            btn_forget_password_get_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
