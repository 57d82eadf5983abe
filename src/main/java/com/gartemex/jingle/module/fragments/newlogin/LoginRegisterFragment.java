/*
 * Drives one screen that works as both login and registration for a phone number. When focus
 * leaves the phone field holding a valid number, the screen asks the server whether that number is
 * registered. The Integer event handler then sets isRegister and switches between the login layout
 * and the register layout, which adds the code field and the agreement row. The main button either
 * posts a login request or a code check. Results come back through onEventMainThread overloads
 * chosen by argument type: a login response chains into a user list refresh and an app init call,
 * and success replaces this fragment with the home, reset-password or complete-information
 * fragment. The text values and the flags inputStatus and isCommit are shared between the
 * listeners, the event handlers and onResume.
 */
package com.gartemex.jingle.module.fragments.newlogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseApplication;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.ResizeLayout;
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
import com.gartemex.jingle.module.entity.event.AppInitEvent;
import com.gartemex.jingle.module.entity.response.LoginResponse;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerFragment;
import com.gartemex.jingle.module.fragments.login.JingleDealFragment;
import com.gartemex.jingle.module.receiver.HeartService;
import com.gartemex.umeng.bean.ShareBean;

/**
 * 新登录注册
 */
public class LoginRegisterFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.rl_login_register_logo)
    RelativeLayout rl_login_register_logo;              //logo控件的布局
    @Bind(R.id.et_login_phone)
    EditText et_login_phone;                            //电话输入框
    @Bind(R.id.et_login_password)
    EditText et_login_password;                         //密码输入框
    @Bind(R.id.et_login_code)
    EditText et_login_code;                             //验证码输入框
    @Bind(R.id.tv_input_phone_hint)
    TextView tv_input_phone_hint;                       //电话提示
    @Bind(R.id.tv_input_password_hint)
    TextView tv_input_password_hint;                    //密码提示
    @Bind(R.id.btn_login_register)
    Button btn_login_register;                          //登录或注册按钮
    @Bind(R.id.tv_login_register_code_hint)
    TextView tv_login_register_code_hint;               //验证码提示
    @Bind(R.id.rl_login_input_code)
    LinearLayout rl_login_input_code;                   //验证码布局
    @Bind(R.id.tv_login_register_forget_password)
    TextView tv_login_register_forget_password;         //忘记密码
    @Bind(R.id.btn_login_register_get_code)
    Button btn_login_register_get_code;                 //获取验证码按钮
    @Bind(R.id.rl_regist_real_agree)
    RelativeLayout rl_regist_real_agree;                //同意协议的布局
    @Bind(R.id.tv_login_register_description)
    TextView tv_login_register_description;
    @Bind(R.id.cb_agree_check)
    CheckBox cb_agree_check;                            //同意协议的选择按钮
    @Bind(R.id.tv_agree_read)
    TextView tv_agree_read;                             //点击阅读协议文本

    private String phone;                               //输入的手机号码
    private String password;                            //输入的密码
    private ResizeLayout layout;                        //键盘弹出监听的布局
    private int height;                                 //布局高度
    private TimeCount time;                             //短信倒计时工具类
    /**
     * Starts true, so until a registration check answers, the main button takes the login path.
     */
    private boolean isRegister = true;                  //用户是否注册过
    /**
     * Read through isAgreed as the first of the two agreement checks on the register path.
     */
    private boolean isAgree = true;                     //是否同意协议
    /**
     * Taken from the login response. After app init it decides between the home fragment and the
     * reset-password fragment.
     */
    private boolean active = true;                      //是否激活
    private CommonTitle mTitle;                         //标题对象
    /**
     * Set once app init or a code check succeeds, and cleared again in onResume. While it is set,
     * losing focus on the phone field does not send another registration check.
     */
    private boolean isCommit = false;                   //是否已做过提交数据
    /**
     * Lets the anonymous listeners and event handlers remove this fragment by reference inside
     * transactions.
     */
    private BaseFragment fragment = this;
    /**
     * True while any of the three text fields has focus. The resize handler hides the logo
     * whenever it is set, and the activity's key and outside-touch callbacks clear it.
     */
    private boolean inputStatus = false;                //输入框是否处在输入状态

    @Override
    protected void initTitle() {
        new TitleManageUtil(getActivity(), 8);
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_login_register, null);
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_user_login);
        mTitle.showCenterText(R.string.login_botton_login);
        mTitle.setBackgroundResource(R.color.white);
        mTitle.setTitleTextSize(16); mTitle.setTitleTextColor(R.color.color_4e4e4e);
        layout = (ResizeLayout) rootView.findViewById(R.id.resize_login_register_layout);
        rootView.findViewById(R.id.iv_login_register_logo).setFocusable(true);
    }

    @Override
    protected void initListener() {
        btn_login_register.setOnClickListener(this);
        tv_login_register_forget_password.setOnClickListener(this);
        btn_login_register_get_code.setOnClickListener(this);
        tv_agree_read.setOnClickListener(this);
        // The cast assumes the host activity is MainActivity; any other host fails here with a
        // ClassCastException.
        final MainActivity activity  = (MainActivity) getActivity();
        // Clears both the stored values and the field texts before finishing the activity, so no
        // typed phone, password or code is left behind.
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                phone = null;
                et_login_phone.setText(null);
                password = null;
                et_login_password.setText(null);
                code = null;
                et_login_code.setText(null);
                activity.finish();
            }
        });
        // The key and outside-touch callbacks both reset inputStatus, so the next resize can show
        // the logo again once the layout grows back.
        activity.setKeyEventListener(new MainActivity.OnKeyEventListener() {
            @Override
            public void onKeyEvent() {
                inputStatus = false;
            }
        });
        activity.setOutsideTouchListener(new MainActivity.OnOutsideTouchListener() {
            @Override
            public void onOutsideTouch() {
                inputStatus = false;
            }
        });
        // The hint color and float animation change only while the code field is empty. Once text
        // is present, the hint stays where it last moved to.
        et_login_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                code = et_login_code.getText().toString().trim();
                if (StringUtil.isEmpty(code)) {
                    if (b) {
                        tv_login_register_code_hint.setTextColor(UIUtils.getColor(R.color.color_34b3e8));
                    } else {
                        tv_login_register_code_hint.setTextColor(UIUtils.getColor(R.color.color_999999));
                    }
                    animaRun(b,tv_login_register_code_hint);
                }
                inputStatus = b;
            }
        });
        et_login_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                phone = et_login_phone.getText().toString().trim();
                // An empty field floats or drops the hint with focus. A non-empty number that
                // StringUtil.isPhone accepts, on losing focus and with nothing committed yet,
                // opens the wait dialog and sends the registration check. For example, the user
                // types a valid number and taps the password field. The Integer event handler
                // closes the dialog.
                if (StringUtil.isEmpty(phone)) {
                    animaRun(b,tv_input_phone_hint);
                    if(b){
                        tv_input_phone_hint.setTextColor(UIUtils.getColor(R.color.color_34b3e8));
                    }else{
                        tv_input_phone_hint.setTextColor(UIUtils.getColor(R.color.color_999999));
                    }
                }else{
                    if(StringUtil.isPhone(phone)){
                        if(!b && !isCommit){
                            showWaitDialog();
                            isRegisterForNet(phone);
                        }
                    }
                }
                inputStatus = b;
            }
        });
        et_login_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Unlike onClick, this read does not trim, so a password made only of spaces
                // counts as text here and the hint is not animated.
                password = et_login_password.getText().toString();
                if (StringUtil.isEmpty(password)) {
                    animaRun(b,tv_input_password_hint);
                    if(b){
                        tv_input_password_hint.setTextColor(UIUtils.getColor(R.color.color_34b3e8));
                    }else{
                        tv_input_password_hint.setTextColor(UIUtils.getColor(R.color.color_999999));
                    }
                }
                inputStatus = b;
            }
        });
        // The 50 ms delay lets the layout settle before its height is read. The logo is hidden
        // while typing, or when the new height is below oldh. For example, oldh 1200 and a current
        // height of 700 hide it, while a height back at 1200 with no field in input state shows
        // it.
        layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(final int w, final int h, final int oldw, final int oldh) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int currentHeight = layout.getHeight();
                        if (inputStatus) {//输入框是否处在输入状态
                            rl_login_register_logo.setVisibility(View.GONE);
                        }else{
                            if (currentHeight < oldh) {
                                rl_login_register_logo.setVisibility(View.GONE);
                            } else {
                                rl_login_register_logo.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, 50);
            }
        });
    }

    @Override
    protected void initData() {
        height = layout.getHeight();
    }

    @Override
    protected void isInConference() {
        setSuspension(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes re-attach the listeners, clear isCommit and restore phone focus, which the
        // forget-password click turns off. They also re-read the fields and lift the hint above
        // any field that still holds text, since the hints are drawn at rest again. The first
        // resume only clears isFirstInit.
        if(!isFirstInit){
            initListener();
            isCommit = false;
            et_login_phone.setFocusable(true);
            et_login_phone.setFocusableInTouchMode(true);
            phone = et_login_phone.getText().toString().trim();
            password = et_login_password.getText().toString().trim();
            code = et_login_code.getText().toString().trim();
            if (!StringUtil.isEmpty(phone)) {
                animaRun(true, tv_input_phone_hint);
            }
            if (!StringUtil.isEmpty(password)) {
                animaRun(true, tv_input_password_hint);
            }
            if (!StringUtil.isEmpty(code)) {
                animaRun(true, tv_login_register_code_hint);
            }
        }else{
            isFirstInit = false;
        }
    }

    /**
     * true plays the upward animation and false the downward one. setFillAfter keeps the hint at
     * the end position, so a floated label stays above the text instead of snapping back.
     */
    private void animaRun(boolean b,View view) {
        if (b) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_login_translation_up);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        }else{
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_login_translation_down);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        }
    }

    private boolean isAgreed() {
        return isAgree;
    }
    private String code;                                //验证码输入
    @Override
    public void onClick(View view) {
        // Reads fresh, trimmed values first, so every branch below uses the current text, and so
        // do the later login, regist and argument bundles.
        phone = et_login_phone.getText().toString().trim();
        password = et_login_password.getText().toString().trim();
        code = et_login_code.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btn_login_register_get_code:      //点击获取验证码
                // Checks run in this order: empty phone, empty password, phone format, password
                // format. Only after all four pass is the button disabled and a code requested
                // with the "register" tag. It becomes clickable again on smscode_failed or when
                // the countdown finishes.
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.code_notify_no_phone);
                } else if (StringUtil.isEmpty(password)) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.user_password_empty);
                } else if (!StringUtil.isPhone(phone)) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.code_notify_error_phone);
                } else if (!StringUtil.isPassword(password)) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.user_password_format_error);
                } else {
                    btn_login_register_get_code.setClickable(false);
                    BusinessInterface businessNet = BusinessFactory.getInstance()
                            .getBusinessInstance(UserBusiness.class);
                    Object[] parames = {"user_sendCode", phone, "register"};
                    businessNet.setParameters(parames);
                    businessNet.doBusiness();
                }
                break;
            case R.id.tv_login_register_forget_password://点击忘记密码
                // Phone focus is turned off before this fragment is removed and is restored in
                // onResume. The fragment passes its own class so the next screen knows where it
                // came from.
                et_login_phone.setFocusable(false);
                BaseFragment forget = FragmentFactory.getInstance().getFragment(ForgetPasswordFragment.class);
                Bundle forgetBundle = new Bundle();
                forgetBundle.putSerializable("fragment_params_class", getClass());
                forget.setArguments(forgetBundle);
                FragmentFactory.getTransaction(MainActivity.instance)
                        .remove(fragment).replace(R.id.content, forget).commit();
                dismissWaitDialog();
                break;
            case R.id.btn_login_register://点击登录或注册
                // The same four format checks run first. If isRegister is true, login follows at
                // once. Only the register path checks the code and the agreement: for example,
                // with isRegister false and an empty code, the user sees code_notify_no_code and
                // no request is sent.
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.user_phone_empty);
                } else if (StringUtil.isEmpty(password)) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.user_password_empty);
                } else if (!StringUtil.isPhone(phone.trim())) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.user_phone_format_error);
                } else if (!StringUtil.isPassword(password)) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.user_password_format_error);
                } else if (isRegister) {
                    showWaitDialog();
                    login();
                } else if (StringUtil.isEmpty(code)) {//未注册过，进入注册流程
                    ToastUtil.makeShortText(Utils.getContext(), R.string.code_notify_no_code);
                } else if (!isAgreed()) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.agree_deal_first);
                } else if (!cb_agree_check.isChecked()) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.agree_deal_first);
                } else {
                    showWaitDialog();
                    regist();
                }
                break;
            case R.id.tv_agree_read:                    //点击阅读协议
                JingleDealFragment deal = (JingleDealFragment) FragmentFactory.getInstance().getFragment(JingleDealFragment.class);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment)
                        .replace(R.id.content, deal).commit();
                break;
            default:
                break;
        }
    }

    /**
     * 显示注册界面
     */
    private void showRegister() {
        rl_login_input_code.setVisibility(View.VISIBLE);
        btn_login_register.setText(R.string.user_register_btn);
        rl_regist_real_agree.setVisibility(View.VISIBLE);
        tv_login_register_forget_password.setVisibility(View.INVISIBLE);
        tv_login_register_description.setVisibility(View.GONE);
    }

    /**
     * 显示登录界面
     */
    private void showLogin() {
        // Also clears the code field when switching back to login mode.
        rl_login_input_code.setVisibility(View.GONE);
        rl_regist_real_agree.setVisibility(View.GONE);
        et_login_code.setText(null);
        btn_login_register.setText(R.string.login_botton_login);
        tv_login_register_forget_password.setVisibility(View.VISIBLE);
        tv_login_register_description.setVisibility(View.VISIBLE);
    }

    /**
     * 调用网络接口判断该手机用户是否注册
     *
     * @param phone 手机号码
     */
    private void isRegisterForNet(String phone) {
        // The answer is handled by the Integer event method, which switches the layout.
        BusinessInterface businessNet = BusinessFactory.getInstance()
                .getBusinessInstance(LoginBusiness.class);
        Object[] parames = {"is_register", phone};
        businessNet.setParameters(parames);
        businessNet.doBusiness();
    }

    /**
     * 调用网络接口，进行登录
     */
    private void login() {
        // Sends phone and password as last read by onClick and does no checks of its own, so
        // callers must run the format checks first.
        BusinessInterface businessNet = BusinessFactory.getInstance()
                .getBusinessInstance(LoginBusiness.class);
        String[] params = {"user_login", phone, password};
        businessNet.setParameters(params);
        businessNet.doBusiness();
    }

    /**
     * 调用网络接口，校验验证码进行注册
     */
    private void regist() {
        BusinessInterface businessNet = BusinessFactory.getInstance()
                .getBusinessInstance(LoginBusiness.class);
        // Sends the phone and the entered code. The String events check_code_succuss or
        // check_code_failed carry the outcome.
        Object[] params = {"user_checkCode", phone, code};
        businessNet.setParameters(params);
        businessNet.doBusiness();
    }
    
    private void updateUsersData() {
        BusinessInterface businessNet = BusinessFactory.getInstance()
                .getBusinessInstance(UserBusiness.class);
        // The tenant id comes from SPTool and falls back to an empty string when nothing is
        // stored.
        Object[] params = {"user_list", SPTool.getString("sptool_tenant_id", "")};
        businessNet.setParameters(params);
        businessNet.doBusiness();
    }

    private void appInit(String phone) {
        BusinessInterface businessNet = BusinessFactory.getInstance()
                .getBusinessInstance(UserBusiness.class);
        Object[] params = {"user_data_init", phone};
        businessNet.setParameters(params);
        businessNet.doBusiness();
    }

    /**
     * Closes the wait dialog for every code. Codes 0 and 40101 switch to login mode, and 40101
     * also shows a message. Code 40100 sets isRegister to false and shows the register layout, so
     * the main button becomes the register button. Codes 41004, 41005 and 41006 only show their
     * messages and leave the mode as it was. Any other value shows the generic error message.
     */
    public void onEventMainThread(Integer retCode) {
        dismissWaitDialog();
        if (retCode == 0) {
            isRegister = true;
            showLogin();
        } else if (retCode == 40100) {
            isRegister = false;
            showRegister();
            ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_40100);
        } else if (retCode == 40101) {
            isRegister = true;
            showLogin();
            ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_40101);
        } else if (retCode == 41004) {
            ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41004);
        } else if (retCode == 41005) {
            ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41005);
        } else if (retCode == 41006) {
            ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41006);
        } else {
            ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_4xx_5xx);
        }
    }

    /**
     * Acts only when the response carries an id. The stored login time is the device clock plus
     * BaseApplication's time delta: for example, 1,000,000 ms plus a delta of 250 gives 1,000,250.
     * The heart service starts only if it is not already running. Then the user list refresh and
     * app init run, and app init uses the mobile number returned by the server.
     */
    public void onEventMainThread(LoginResponse loginResponse) {
        if (loginResponse.getId() != null) {
            active = loginResponse.getActive();
            if (active) {
                // islog is set to 1 only for an active account and is left alone otherwise.
                islog = 1;
            }
            long time = System.currentTimeMillis();
            long loginTime = time + BaseApplication.getTimeDelta();
            SPTool.saveLong("user_login_time", loginTime);
            if (!Utils.isWorked(Utils.getContext(), HeartService.class.getName())) {
                Intent intent = new Intent(Utils.getContext(), HeartService.class);
                MainActivity.instance.startService(intent);
            }
            updateUsersData();
            appInit(loginResponse.getMobile());
        }
    }

    /**
     * Closes the wait dialog for every app init event but acts only on a "user_data_init" result
     * with code 0. It turns push on if needed, stores the logged-in flag, sets isCommit and
     * navigates according to active.
     */
    public void onEventMainThread(AppInitEvent appInit) {
        dismissWaitDialog();
        if ("user_data_init".equals(appInit.getMethod())) {
            if (appInit.getCode() == 0) {
                if (!PushManager.getInstance().isPushTurnedOn(Utils.getContext())) {
                    PushManager.getInstance().turnOnPush(Utils.getContext());
                }
                SPTool.saveBoolean("sptool_is_login", true);
                isCommit = true;
                if(active){//激活了，直接跳转到主页
                    FragmentFactory.getTransaction(MainActivity.instance)
                            .remove(fragment).replace(R.id.content,FragmentFactory.getInstance().getFragment(ConsumerFragment.class)).commit();
                } else {//未激活状态
                    BaseFragment reset = FragmentFactory.getInstance().getFragment(ResetPWDFragment.class);
                    Bundle resetBundle = new Bundle();
                    // The reset screen receives the password from the last onClick, together with
                    // the active flag.
                    resetBundle.putString("fragment_params", password);
                    resetBundle.putBoolean("fragment_params_operate", active);
                    resetBundle.putSerializable("fragment_params_class", getClass());
                    reset.setArguments(resetBundle);
                    FragmentFactory.getTransaction(MainActivity.instance)
                            .remove(fragment).replace(R.id.content, reset).commit();
                }
                // Stores the share settings from the init result as JSON under
                // sptool_add_init_share. The heart service is started here with an extra of true
                // when it is not already running.
                ShareBean shareBean = appInit.getAppInit().getShare();
                Gson gson = new Gson();
                String result = gson.toJson(shareBean, ShareBean.class);
                SPTool.saveString("sptool_add_init_share", result);
                if (!Utils.isWorked(Utils.getContext(), HeartService.class.getName())) {
                    Intent intent = new Intent(Utils.getContext(), HeartService.class);
                    intent.putExtra("fragment_params", true);
                    MainActivity.instance.startService(intent);
                }
            }
        }
    }

    public void onEventMainThread(String eventType) {
        switch (eventType) {
            // A sent code starts a 60,000 ms countdown that updates the button every second.
            case "smscode_send":
                countDown(60000);
                ToastUtil.makeLongText(Utils.getContext(), R.string.register_notify_send_code_sucess);
                break;
            case "smscode_failed":
                ToastUtil.makeLongText(Utils.getContext(), R.string.register_notify_send_code_error);
                btn_login_register_get_code.setClickable(true);
                break;
            // Marks the flow as committed and hands the current phone and password, plus this
            // class, to the complete-information fragment.
            case "check_code_succuss":
                isCommit = true;
                CompleteInformationFragment information = (CompleteInformationFragment) FragmentFactory.getInstance().getFragment(CompleteInformationFragment.class);
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                bundle.putString("password", password);
                bundle.putSerializable("fragment_params_class", getClass());
                information.setArguments(bundle);
                FragmentFactory.getTransaction(MainActivity.instance)
                        .remove(fragment).replace(R.id.content, information).commit();
                break;
            case "check_code_failed":
                dismissWaitDialog();
                ToastUtil.makeShortText(Utils.getContext(), R.string.verify_failed);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private boolean isCountDown = false;//是否在短信计时中

    /**
     * Builds a new timer with the given total and a 1000 ms interval, and starts it right away.
     */
    private void countDown(int time) {
        this.time = new TimeCount(time, 1000);
        this.time.start();
    }

    /**
     * An inner class so that its callbacks can reach the fragment's code button directly.
     */
    class TimeCount extends CountDownTimer {
        /**
         * 参数依次是总计时长，与间隔时长
         *
         * @param millisInFuture    the number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval the interval along the way to receive {@link #onTick(long)}
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Returns the button to its clickable, unselected state with the "重新验证" label, so a
            // new code can be requested.
            isCountDown = false;
            btn_login_register_get_code.setText("重新验证");
            btn_login_register_get_code.setTextColor(UIUtils.getColor(R.color.color_34b3e8));
            btn_login_register_get_code.setClickable(true);
            btn_login_register_get_code.setSelected(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Reapplies the disabled look on every tick. The label is the remaining time in whole
            // seconds, truncated: 45,678 ms shows "45秒".
            isCountDown = true;
            btn_login_register_get_code.setClickable(false);
            btn_login_register_get_code.setSelected(true);
            btn_login_register_get_code.setTextColor(UIUtils.getColor(R.color.color_999999));
            btn_login_register_get_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }

}
