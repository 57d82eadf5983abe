/*
 * Drives the registration screen: the user enters a phone number, asks for an SMS code, accepts
 * the service agreement and submits the code. On success it moves to SetpasswordFragment and
 * passes the phone number along. onClick reads both fields on each click, then does one of four
 * things: sends a parameter array to the UserBusiness instance from BusinessFactory, toggles the
 * agreement images, opens JingleDealFragment or returns to login. A "smscode_send" event in
 * onEventMainThread starts the 60-second TimeCount that locks the code button. The check-code
 * request carries mHandler, whose handleMessage turns msg.what into a toast or the screen switch,
 * and isAgree, isCountDown and time are the state these paths share.
 */
package com.gartemex.jingle.module.fragments.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * @description 注册界面 fragment
 *
 * 获取验证码 : 短信下发后开始60秒倒计时, 倒计时期间验证码按钮不可点击
 * 验证码校验成功或重新进入界面时调用refreshCountDown停止倒计时
 ******************************************************/
public class RegisterFragment extends BaseFragment implements View.OnClickListener{


    public static final String TAG = "RegisterFragment";
    // 界面
    private Button register_bt_submit;
    private Button register_bt_getcode;
    private EditText register_et_phone;
    private EditText register_et_code;
    private RelativeLayout register_checkBox;
    private TextView register_text_deal;
    private LoginFragment loginFragment;

    /**
     * Two images act as one checkbox. Each register_checkBox click shows one and hides the other,
     * in step with isAgree.
     */
    private ImageView img_vi_login_deal_unchecked;
    private ImageView img_vi_login_deal_checked;

    // 符参数
    public static String phone;
    private String code;
    private Object[] parameters;

    public static CheckCodeResponse checkCodeResponse;

    private BaseFragment fragment = this;
    // 验证码
    private TimeCount time;
    /**
     * Set true by every onTick and false by onFinish. refreshCountDown checks it before cancelling
     * time, so it stays false until the first tick after a send.
     */
    private boolean isCountDown = false;

    // 为真表示已同意协议
    private boolean isAgree = true;

    // title
    private CommonTitle mTitle;

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only clears isFirstInit. Later resumes, for instance on returning to
        // this fragment, install the click and back-press listeners again and stop any running
        // countdown.
        if(!isFirstInit){
            this.initListener();
            this.refreshCountDown();
        } else {
            isFirstInit = false;
        }
    }

    @Override
    protected void initData() {
        // 获取参数, 设置手机号
        Bundle bundle = getArguments();
        // phone is static here, so this value is shared by every RegisterFragment instance and
        // outlives this one. Arguments must be set beforehand, or bundle is null; an empty value
        // leaves the field blank.
        phone = bundle.getString("fragment_logo");
        if(!StringUtil.isEmpty(phone)){
            register_et_phone.setText(phone);
        }
    }

    @Override
    protected void initListener(){
        this.initTitleClickListener(this);
        register_bt_submit.setOnClickListener(this);
        register_checkBox.setOnClickListener(this);
        register_bt_getcode.setOnClickListener(this);
        register_text_deal.setOnClickListener(this);

        // Requires the host to be MainActivity; any other activity makes this cast throw.
        MainActivity activity = (MainActivity)getActivity();
        // 系统返回键 点击事件
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // The system back key and the title's back icon both fetch the cached
                // LoginFragment, remove this fragment and show login in R.id.content.
                loginFragment = (LoginFragment) MainActivity.instance.fragmentCache.getFragment(LoginFragment.class, 1);
                FragmentFactory.getTransaction(MainActivity.instance).
                                                remove(fragment).replace(R.id.content, loginFragment).commit();
            }
        });
    }

    @Override
    protected void initTitle() {
        new TitleManageUtil(getActivity(), 8);
        this.setRoot(false);
    }

    @Override
    protected void initView() {
        // Inflated with the application context and no parent. Every view lookup below and all
        // later listener setup depend on rootView being set here first.
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_register, null);
        register_checkBox = (RelativeLayout) rootView.findViewById(R.id.register_checkBox);
        register_et_code = (EditText) rootView.findViewById(R.id.register_et_code);
        register_et_phone = (EditText) rootView.findViewById(R.id.register_et_phone);
        register_bt_submit = (Button) rootView.findViewById(R.id.register_bt_submit);
        register_bt_getcode = (Button) rootView.findViewById(R.id.register_bt_getcode);
        img_vi_login_deal_unchecked = (ImageView) rootView.findViewById(R.id.img_vi_login_deal_unchecked);
        img_vi_login_deal_checked = (ImageView) rootView.findViewById(R.id.img_vi_login_deal_checked);
        register_text_deal = (TextView) rootView.findViewById(R.id.register_text_deal);

        // 标题
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_user_register);
        // Passing this routes the title's left icon to onClick, where it arrives as
        // R.id.title_leftLayout.
        mTitle.showCenterTextWithLeftIcon(R.string.register_title, R.drawable.selector_pub_title_back, this);
    }

    @Override
    public void onClick(View view) {

        // The fields are read and trimmed on each click, before the switch. Writing phone here
        // also updates the static field read later by mHandler.
        BusinessInterface businessInterface = BusinessFactory.getInstance().getBusinessInstance(UserBusiness.class);
        phone = register_et_phone.getText().toString().trim();
        code = register_et_code.getText().toString().trim();

        switch(view.getId()){

            // title处返回
            case R.id.title_leftLayout:
                // 回到登录fragment
                loginFragment = (LoginFragment) MainActivity.instance.fragmentCache.getFragment(LoginFragment.class, 1);
                FragmentFactory.getTransaction(MainActivity.instance).
                                                remove(fragment).replace(R.id.content, loginFragment).commit();
                break;

            /*
             1.验证码
             1.1 判断手机是否为空
             1.2 格式是否正确
             1.3 发送请求
             */
            case R.id.register_bt_getcode:
                // A blank phone gets the no-phone toast before the format check runs. Only a
                // number passing StringUtil.isPhone leads to a request.
                if(StringUtil.isEmpty(phone)){
                    ToastUtil.makeShortText(Utils.getContext(), R.string.code_notify_no_phone);
                } else if(!StringUtil.isPhone(phone.trim())){
                    ToastUtil.makeShortText(Utils.getContext(), R.string.code_notify_error_phone);
                } else {
                    // Same action name as a code request elsewhere, but with the purpose tag
                    // "register". No Handler is included; this class handles the send result in
                    // onEventMainThread.
                    parameters = new String[3];
                    parameters[0] =  "user_sendCode";
                    parameters[1] = phone;
                    parameters[2] = "register"; // 注册
                    businessInterface.setParameters(parameters);
                    businessInterface.doBusiness();
                }
                break;

            // 2.注册
            case R.id.register_bt_submit:
                // Phone, code and agreement are checked in that order. For example, an empty code
                // with the agreement unticked shows the no-code toast, not the agree-first one.
                if(StringUtil.isEmpty(phone)){
                    ToastUtil.makeShortText(Utils.getContext(), R.string.user_phone_empty);
                } else if(StringUtil.isEmpty(code)){
                    ToastUtil.makeShortText(Utils.getContext(), R.string.code_notify_no_code);
                } else if(!this.isAgreed()){
                    ToastUtil.makeShortText(Utils.getContext(), R.string.agree_deal_first);
                } else {

                    // 等待
                    showWaitDialog();

                    // 提交
                    parameters = new Object[4];
                    // Object[] is needed because slot 3 is mHandler. Every handleMessage branch
                    // dismisses the wait dialog shown just above.
                    parameters[0] = "user_checkCode";
                    parameters[1] = phone;
                    parameters[2] = code;
                    parameters[3] = mHandler;
                    businessInterface.setParameters(parameters);
                    businessInterface.doBusiness();
                }
                break;

            // 同意协议
            case R.id.register_checkBox:
                // Flips the agreement. From the default true, the first click shows the unchecked
                // image and sets isAgree false; a second click restores the checked image and
                // true.
                if(isAgree){
                    img_vi_login_deal_unchecked.setVisibility(View.VISIBLE);
                    img_vi_login_deal_checked.setVisibility(View.GONE);
                } else  {
                    img_vi_login_deal_unchecked.setVisibility(View.GONE);
                    img_vi_login_deal_checked.setVisibility(View.VISIBLE);
                }
                isAgree = !isAgree;
                break;

            // 查看协议
            case R.id.register_text_deal:

                // 切换界面
                JingleDealFragment dealFragment = (JingleDealFragment) FragmentFactory.
                        getInstance().getFragment(JingleDealFragment.class);
                // The agreement screen replaces this fragment. The phone typed so far stays in the
                // static phone field set at the top of onClick.
                FragmentFactory.getTransaction(MainActivity.instance).
                        remove(fragment).replace(R.id.content, dealFragment).commit();
                break;
        }
    }

    /**
     * 检测是否同意服务条款
     * @return : 同意为true
     */
    private boolean isAgreed(){
        return isAgree;
    }


    // 校验验证码的 handler
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0 is success: stop the countdown, show a toast, then hand SetpasswordFragment the
            // phone under "fragment_logo" and switch to it. 41004, 41005, 41006 and 41009 each
            // show the error_code string of the same number, 1 shows verify_failed, and anything
            // else shows error_code_4xx_5xx.
            switch (msg.what){
                case 0:
                    dismissWaitDialog();

                    // 取消计时器
                    refreshCountDown();

                    // 提示
                    ToastUtil.makeLongText(Utils.getContext(), R.string.register_notify_check_code_sucess);

                    // 切换界面
                    BaseFragment setpasswordFragment = FragmentFactory.
                            getInstance().getFragment(SetpasswordFragment.class);
                    // 传递参数
                    Bundle bundle = new Bundle();
                    // phone is the static field at the moment the message arrives, so it holds
                    // whatever the most recent onClick or initData stored.
                    bundle.putString("fragment_logo", phone);
                    setpasswordFragment.setArguments(bundle);

                    FragmentFactory.getTransaction(MainActivity.instance).
                            remove(fragment).replace(R.id.content, setpasswordFragment).commit();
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

                case 41009:
                    dismissWaitDialog();
                    ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41009);
                    break;

                default:
                    dismissWaitDialog();
                    ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_4xx_5xx);
                    break;
            }
        }
    };

    /**
     * 倒计时
     * @param second : 秒数
     */
    private void countDown(int second){
        // Seconds become milliseconds with a one-second tick, e.g. countDown(60) creates
        // TimeCount(60000, 1000). Each call replaces time, so only the newest timer can be
        // cancelled later.
        time = new TimeCount(second * 1000,1000);
        time.start();
    }

    /**
     * 停止倒计时并恢复验证码按钮
     */
    private void refreshCountDown(){
        // Acts only after at least one tick has set isCountDown. Otherwise the button is left as
        // it is and time is not touched.
        if(isCountDown){
            time.cancel();
            register_bt_getcode.setClickable(true);
            register_bt_getcode.setText("重新验证");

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
            // When the 60 seconds elapse, the flag is cleared and the button gets the retry label
            // and becomes clickable again.
            isCountDown = false;
            register_bt_getcode.setText("重新验证");
            register_bt_getcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick re-disables the button and shows whole seconds left, truncated: 42700 ms
            // becomes "42秒".
            isCountDown = true;
            register_bt_getcode.setClickable(false);
            register_bt_getcode.setText(millisUntilFinished / 1000 +"秒");
        }
    }

    /**
     * EventBus监听回调 注意使用onEventMainThread后缀 不然接收回调在子线程
     * @param message
     */
    public void onEventMainThread(String message) {

        // "smscode_send" starts the 60-second lock and a success toast. "smscode_failed" only
        // shows an error toast, so no countdown starts, and other strings fall through untouched.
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
