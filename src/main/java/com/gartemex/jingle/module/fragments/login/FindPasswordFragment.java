/*
 * Drives the password-recovery screen: the user enters a phone number, asks for an SMS code, then
 * submits the code for checking. On success it moves to ResetPasswordFragment and passes the phone
 * number along. Clicks go through onClick, which reads both fields and hands a positional
 * parameter array to the UserBusiness instance from BusinessFactory. The send-code outcome arrives
 * as a string in onEventMainThread, which starts a 60-second TimeCount that locks the code button.
 * The check-code request instead carries mHandler, whose handleMessage maps msg.what to a toast or
 * to the screen switch, and the timer callbacks and refreshCountDown share the isCountDown flag
 * and the time field.
 */
package com.gartemex.jingle.module.fragments.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.entity.response.CheckCodeResponse;
import com.gartemex.jingle.module.fragments.BaseFragment;

/****************************************************
 * @description 找回密码 fragment
 ******************************************************/
public class FindPasswordFragment extends BaseFragment implements View.OnClickListener{

    // 界面
    private Button findpassword_bt_submit; // 提交
    private Button findpassword_bt_code; // 验证码
    private EditText findpassword_et_code; // 验证码
    private EditText findpassword_et_phone; // 电话号码

    // 符参数
    private Object[] parameters;
    public static CheckCodeResponse checkCodeResponse;
    /**
     * Holds the last phone number read. initData sets it from the arguments, every onClick
     * overwrites it, and a successful check puts it into the Bundle handed to
     * ResetPasswordFragment.
     */
    private String phone;
    private String code;

    // 验证码
    private TimeCount time;

    /**
     * Keeps a reference to this fragment so the anonymous back-press listener and the handler can
     * name it in their remove(fragment) calls.
     */
    private BaseFragment fragment = this;
    LoginFragment loginFragment;

    // title
    private CommonTitle mTitle;

    /**
     * 非首次进入时重新注册监听并刷新倒计时
     */
    @Override
    public void onResume() {
        // isFirstInit comes from BaseFragment. The first resume only clears the flag. Every later
        // resume sets the click and back-press listeners again and stops any running countdown so
        // the code button is usable.
        if(!isFirstInit){
            this.initListener();
            this.refreshCountDown();
        } else {
            isFirstInit = false;
        }
        super.onResume();
    }

    @Override
    protected void initListener(){
        findpassword_bt_code.setOnClickListener(this);
        findpassword_bt_submit.setOnClickListener(this);
        this.initTitleClickListener(this);

        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        MainActivity activity = (MainActivity)getActivity();
        // 系统返回键 点击事件
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // The system back key and the title's back icon do the same thing: fetch the
                // LoginFragment from the activity's fragmentCache, remove this fragment and place
                // the login screen in R.id.content.
                loginFragment = (LoginFragment) MainActivity.instance.fragmentCache.getFragment(LoginFragment.class, 1);
                FragmentFactory.getTransaction(MainActivity.instance).
                        remove(fragment).replace(R.id.content, loginFragment).commit();
            }
        });
    }


    @Override
    protected void initData() {

        // 获取参数, 设置手机号
        Bundle bundle = getArguments();
        // getArguments() must have been set before this runs, or bundle is null. The caller passes
        // the phone under the key "fragment_logo"; an empty or missing value leaves the field
        // blank.
        phone = bundle.getString("fragment_logo");
        if(!StringUtil.isEmpty(phone)){
            findpassword_et_phone.setText(phone);
        }
    }

    @Override
    protected void initTitle() {
        new TitleManageUtil(getActivity(), 8);
        this.setRoot(false);
    }

    @Override
    protected void initView() {
        // Inflated with the application context and no parent. Every findViewById below, and every
        // later use of the buttons, depends on rootView being set here first.
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_findpassword, null);
        findpassword_bt_submit = (Button) rootView.findViewById(R.id.findpassword_bt_submit);
        findpassword_bt_code = (Button) rootView.findViewById(R.id.findpassword_bt_code);
        findpassword_et_code = (EditText) rootView.findViewById(R.id.findpassword_et_code);
        findpassword_et_phone = (EditText) rootView.findViewById(R.id.findpassword_et_phone);

        // 标题
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_user_find_password);
        // Passing this as the listener routes the title's left icon to onClick, where it is
        // matched as R.id.title_leftLayout.
        mTitle.showCenterTextWithLeftIcon(R.string.findpassword_title, R.drawable.selector_pub_title_back, this);
    }

    @Override
    public void onClick(View view) {

        // Both fields are re-read and trimmed on each click, before the switch, so every branch
        // sees the current text.
        BusinessInterface businessInterface = BusinessFactory.getInstance().getBusinessInstance(UserBusiness.class);
        phone = findpassword_et_phone.getText().toString().trim();
        code = findpassword_et_code.getText().toString().trim();

        switch(view.getId()){

            // title处返回
            case R.id.title_leftLayout:
                // 回到登录fragment
                loginFragment = (LoginFragment) MainActivity.instance.fragmentCache.getFragment(LoginFragment.class, 1);
                FragmentFactory.getTransaction(MainActivity.instance).
                                                remove(fragment).replace(R.id.content, loginFragment).commit();
                break;

            /**
             * 验证码
             * 1. 判断手机是否为空
             * 2. 格式是否正确
             * 3. 发送请求
             */
            case R.id.findpassword_bt_code:
                // Emptiness is tested first, so a blank field gets the no-phone toast rather than
                // the bad-format one. Only a number passing StringUtil.isPhone sends a request.
                if(StringUtil.isEmpty(phone)){
                    ToastUtil.makeShortText(Utils.getContext(), R.string.code_notify_no_phone);
                } else if(!StringUtil.isPhone(phone.trim())){
                    ToastUtil.makeShortText(Utils.getContext(), R.string.code_notify_error_phone);
                } else {
                    // Positional array: action name, phone and a purpose tag. Unlike the submit
                    // case it holds no Handler; in this class the send result is handled in
                    // onEventMainThread.
                    parameters = new String[3];
                    parameters[0] =  "user_sendCode";
                    parameters[1] = phone;
                    parameters[2] = "resetPassword"; // 重置密码
                    businessInterface.setParameters(parameters);
                    businessInterface.doBusiness();
                }
                break;

            // 校验验证码
            case R.id.findpassword_bt_submit:

                // Submitting needs a non-empty phone and code. Unlike the code request, it does
                // not check the phone format.
                if(StringUtil.isEmpty(phone)){
                    ToastUtil.makeShortText(Utils.getContext(), R.string.user_phone_empty);
                } else if(StringUtil.isEmpty(code)){
                    ToastUtil.makeShortText(Utils.getContext(), R.string.code_notify_no_code);
                } else {

                    // 等待
                    showWaitDialog();

                    // 提交
                    parameters = new Object[4];
                    // The array is Object[] because slot 3 carries mHandler. The wait dialog shown
                    // just above is dismissed in every branch of handleMessage.
                    parameters[0] = "user_checkCode";
                    parameters[1] = phone;
                    parameters[2] = code;
                    parameters[3] = mHandler;
                    businessInterface.setParameters(parameters);
                    businessInterface.doBusiness();
                }
                break;
        }
    }

    // 校验验证码的 handler
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0 is the success path: stop the countdown, show a toast, give ResetPasswordFragment
            // the phone under "fragment_logo", then replace this fragment with it. 41002, 41004,
            // 41005 and 41006 each show the error_code string of the same number, 1 shows
            // verify_failed, and any other value shows error_code_40000.
            switch (msg.what){
                case 0:
                    dismissWaitDialog();

                    // 刷新计时器
                    refreshCountDown();

                    // 提示
                    ToastUtil.makeLongText(Utils.getContext(), R.string.register_notify_check_code_sucess);

                    // 切换界面
                    BaseFragment resetPasswordFragment = FragmentFactory.
                            getInstance().getFragment(ResetPasswordFragment.class);

                    // 传递参数
                    Bundle bundle = new Bundle();
                    bundle.putString("fragment_logo", phone);
                    resetPasswordFragment.setArguments(bundle);

                    FragmentFactory.getTransaction(MainActivity.instance).
                            remove(fragment).replace(R.id.content, resetPasswordFragment).commit();

                    break;

                case 41002:
                    dismissWaitDialog();
                    ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41002);
                    break;

                case 41004:
                    dismissWaitDialog();
                    ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41004);
                    break;

                case 41005:
                    dismissWaitDialog();
                    ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41005);
                    break;

                case 41006:
                    dismissWaitDialog();
                    ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41006);
                    break;

                case 1:
                    dismissWaitDialog();
                    ToastUtil.makeShortText(Utils.getContext(), R.string.verify_failed);
                    break;

                default:
                    dismissWaitDialog();
                    ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_40000);
                    break;
            }
        }
    };

    // 验证码倒计时标识
    private boolean isCountDown = false;

    /**
     * 倒计时
     * @param second : 秒数
     */
    private void countDown(int second){
        // Converts seconds to milliseconds with a one-second tick, e.g. countDown(60) builds
        // TimeCount(60000, 1000). Each call assigns a new timer to time, so refreshCountDown only
        // cancels the most recent one.
        time = new TimeCount(second * 1000,1000);
        time.start();
    }

    /**
     * 停止倒计时并恢复验证码按钮
     */
    private void refreshCountDown(){
        // isCountDown turns true only in onTick. Before the first tick or after onFinish, this
        // does nothing and the button keeps its current state.
        if(isCountDown){
            time.cancel();
            findpassword_bt_code.setClickable(true);
            findpassword_bt_code.setText("重新验证");

        }
    }

    /**
     * 内部类对象,继承Countdowntime
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the timer runs out, the flag is cleared and the button shows the retry label
            // and accepts clicks again.
            isCountDown = false;
            findpassword_bt_code.setText("重新验证");
            findpassword_bt_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button unclickable and shows whole seconds by integer division,
            // e.g. 42700 ms left shows "42秒".
            isCountDown = true;
            findpassword_bt_code.setClickable(false);
            findpassword_bt_code.setText(millisUntilFinished / 1000 +"秒");
        }
    }

    /**
                * EventBus监听回调 注意使用onEventMainThread后缀 不然接收回调在子线程
                * @param message
                */
    public void onEventMainThread(String message) {

        // Only "smscode_send" starts the 60-second lock. "smscode_failed" shows a toast and starts
        // no countdown, and any other string is ignored.
        switch(message){

            // 短信已下发
            case "smscode_send":
                countDown(60);
                ToastUtil.makeLongText(Utils.getContext(), R.string.register_notify_send_code_sucess);
                break;

            // 短信发送失败
            case "smscode_failed":
                ToastUtil.makeLongText(Utils.getContext(), R.string.register_notify_send_code_error);
                break;
        }
    }
}
