/*
 * Runs one screen that switches between login and registration depending on whether the typed
 * phone number is already registered. Focus listeners float the hint labels. Leaving the phone
 * field with a valid number starts an is_register lookup through LoginBusiness, and the Integer
 * result handler then sets isRegister and shows either the login or the register layout. Button
 * clicks check the input and pass requests to business objects whose first parameter names the
 * operation. The overloaded onEventMainThread handlers, chosen by result type, handle lookup
 * codes, login responses, app-init results and SMS-code strings, and replace this fragment in
 * MainActivity's content container. State shared by these paths lives in fields such as
 * isRegister, isCommit, inputStatus and the cached phone, password and code strings.
 */
package com.gartemex.jingle.module.fragments.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.gartemex.jingle.module.fragments.work.WorkFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;
import com.gartemex.jingle.module.receiver.HeartService;
import com.gartemex.umeng.bean.ShareBean;

import java.io.Serializable;

public class LoginRegisterFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.rl_login_register_logo)
    RelativeLayout rl_login_register_logo;

    @Bind(R.id.et_login_phone)
    EditText et_login_phone;

    @Bind(R.id.et_login_password)
    EditText et_login_password;

    @Bind(R.id.et_login_code)
    EditText et_login_code;

    @Bind(R.id.tv_input_phone_hint)
    TextView tv_input_phone_hint;

    @Bind(R.id.tv_input_password_hint)
    TextView tv_input_password_hint;


    @Bind(R.id.btn_login_register)
    Button btn_login_register;

    @Bind(R.id.tv_login_register_code_hint)
    TextView tv_login_register_code_hint;

    @Bind(R.id.rl_login_input_code)
    LinearLayout rl_login_input_code;

    @Bind(R.id.tv_login_register_forget_password)
    TextView tv_login_register_forget_password;
    @Bind(R.id.tv_login_register_new_tenants)
    TextView tv_login_register_new_tenants;

    @Bind(R.id.btn_login_register_get_code)
    Button btn_login_register_get_code;

    /**
     * Holds this instance so that the fragment transactions can remove exactly this fragment.
     */
    private BaseFragment fragment = this;
    private CommonTitle mTitle;
    /**
     * True selects the login path in onClick. It starts true, stays true after lookup codes 0,
     * 41009 and 40101, and becomes false only for 40100, which shows the register view.
     */
    private boolean isRegister = true;
    private String phone;
    private String code;

    private boolean isAgree = true; // 用户勾选了同意协议
    private boolean active = true;// 账号激活状态
    /**
     * Set true by the forget-password click, a successful code check and a successful app init,
     * and reset to false in onResume. While it is true, leaving the phone field starts no
     * registration lookup.
     */
    private boolean isCommit = false;

    private ResizeLayout layout;

    @Bind(R.id.rl_regist_real_agree)
    RelativeLayout rl_regist_real_agree;
    @Bind(R.id.tv_login_register_description)
    TextView tv_login_register_description;
    @Bind(R.id.cb_agree_check)
    CheckBox cb_agree_check;
    @Bind(R.id.tv_agree_read)
    TextView tv_agree_read;

    private String password;

    @Bind(R.id.tv_input_password_rule)
    TextView tv_input_password_rule;

    /**
     * Tracks whether one of the three inputs has focus. The resize check hides the logo whenever
     * this is true, and key events or touches outside the inputs clear it.
     */
    private boolean inputStatus = false;
    private int height;

    private boolean isCountDown = false;

    @Override
    protected void initTitle() {
        new TitleManageUtil(getActivity(), 8);
        setRoot(false);
    }

    @Override
    protected void initView() {
        // Inflates with the context returned by Utils.getContext() and no parent view.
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
        // All five clickable views share this fragment's onClick, which branches on the view id.
        // Only the phone field gets the text watcher.
        btn_login_register.setOnClickListener(this);
        tv_login_register_forget_password.setOnClickListener(this);
        btn_login_register_get_code.setOnClickListener(this);
        tv_agree_read.setOnClickListener(this);
        tv_login_register_new_tenants.setOnClickListener(this);

        SearchTextWatcher textWatcher = new SearchTextWatcher();
        et_login_phone.addTextChangedListener(textWatcher);

        final MainActivity activity = (MainActivity) getActivity();

        // Back press clears both the cached strings and the EditTexts, then finishes the activity.
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                phone = null;
                et_login_phone.setText(phone);
                password = null;
                et_login_password.setText(password);
                code = null;
                et_login_code.setText(code);
                activity.finish();
            }
        });
        // Key events and outside touches mark input as inactive, so the next resize check decides
        // the logo's visibility from the height change alone.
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

        // Each focus listener follows one pattern: the hint turns blue on focus and grey on
        // leaving, and it animates only when the field is empty, so a field that holds text keeps
        // its label raised. For example, focusing an empty code field lifts its label, and leaving
        // it still empty drops the label back.
        et_login_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                code = et_login_code.getText().toString().trim();
                if (hasFocus) {
                    tv_login_register_code_hint.setTextColor(UIUtils.getColor(R.color.color_34b3e8));
                } else {
                    tv_login_register_code_hint.setTextColor(UIUtils.getColor(R.color.color_999999));
                }
                if (StringUtil.isEmpty(code)) {
                    animaRun(hasFocus, tv_login_register_code_hint);
                }
                inputStatus = hasFocus;
            }
        });

        // Besides the label handling, leaving this field with text that passes StringUtil.isPhone,
        // while isCommit is false, shows the wait dialog and asks the server whether the number is
        // registered. The Integer handler dismisses the dialog when the answer comes.
        et_login_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phone = et_login_phone.getText().toString().trim();
                if (hasFocus) {
                    tv_input_phone_hint.setTextColor(UIUtils.getColor(R.color.color_34b3e8));
                } else {
                    tv_input_phone_hint.setTextColor(UIUtils.getColor(R.color.color_999999));
                }
                if (StringUtil.isEmpty(phone)) {
                    animaRun(hasFocus, tv_input_phone_hint);
                } else if (StringUtil.isPhone(phone) && !hasFocus && !isCommit) {
                    showWaitDialog();
                    isRegisterForNet(phone);
                }
                inputStatus = hasFocus;


            }
        });
        // Here the password is read without trimming, and the password rule text is visible only
        // while this field has focus.
        et_login_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                password = et_login_password.getText().toString();
                if (hasFocus) {
                    tv_input_password_hint.setTextColor(UIUtils.getColor(R.color.color_34b3e8));
                    tv_input_password_rule.setVisibility(View.VISIBLE);
                } else {
                    tv_input_password_hint.setTextColor(UIUtils.getColor(R.color.color_999999));
                    tv_input_password_rule.setVisibility(View.GONE);
                }
                if (StringUtil.isEmpty(password)) {
                    animaRun(hasFocus, tv_input_password_hint);
                }
                inputStatus = hasFocus;
            }
        });

        // On each size change the decision runs 50 ms later and reads layout.getHeight() at that
        // point instead of the h passed in. With an input focused the logo stays hidden. Otherwise
        // a height below oldh hides it (for example 1000 against 1800), and an equal or larger
        // height shows it.
        layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, final int oldw, final int oldh) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int currentHeight = layout.getHeight();
                        if (inputStatus) {
                            rl_login_register_logo.setVisibility(View.GONE);
                        } else {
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
        // isFirstInit comes from BaseFragment. The first resume only clears it; every later resume
        // runs initListener again, resets isCommit and reloads the cached strings from the inputs.
        if (!isFirstInit) {
            initListener();
            isCommit = false;
            phone = et_login_phone.getText().toString().trim();
            password = et_login_password.getText().toString().trim();
            code = et_login_code.getText().toString().trim();
            // Labels of fields that still hold text are lifted again, matching the state the focus
            // listeners leave for a non-empty field.
            if (!StringUtil.isEmpty(phone)) {
                animaRun(true, tv_input_phone_hint);
            }
            if (!StringUtil.isEmpty(password)) {
                animaRun(true, tv_input_password_hint);
            }
            if (!StringUtil.isEmpty(code)) {
                animaRun(true, tv_login_register_code_hint);
            }

            // The new-tenants link is hidden on every return to this screen; showLogin makes it
            // visible again after a lookup.
            tv_login_register_new_tenants.setVisibility(View.GONE);


        } else {
            isFirstInit = false;
        }

    }


    /**
     * b picks the upward or downward translation. setFillAfter keeps the label at the animation's
     * end position, which is what holds a label raised between focus changes.
     */
    private void animaRun(boolean b, View v) {
        if (b) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_login_translation_up);
            animation.setFillAfter(true);
            v.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_login_translation_down);
            animation.setFillAfter(true);
            v.startAnimation(animation);
        }
    }

    /**
     * Returns isAgree. Registration in onClick also requires cb_agree_check to be checked.
     */
    private boolean isAgreed() {

        return isAgree;
    }


    @Override
    public void onClick(View v) {
        // Every branch uses trimmed values read at click time, so the cached strings match the
        // inputs as they were at the last click.
        phone = et_login_phone.getText().toString().trim();
        password = et_login_password.getText().toString().trim();
        code = et_login_code.getText().toString().trim();
        Bundle bundle = new Bundle();

        switch (v.getId()) {

            // The checks run in a fixed order and stop at the first failure with one toast: empty
            // phone, empty password, phone format, password format.
            case R.id.btn_login_register_get_code:
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.code_notify_no_phone);
                    return;
                }
                if (StringUtil.isEmpty(password)) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.user_password_empty);
                    return;
                }

                if (!StringUtil.isPhone(phone)) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.code_notify_error_phone);
                    return;
                }

                if (!StringUtil.isPassword(password)) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.user_password_format_error);
                    return;
                }
                // The button stays unclickable until a smscode_failed result, the end of the
                // countdown, or a lookup code of 0 or 41009 makes it clickable again.
                btn_login_register_get_code.setClickable(false);
                BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(UserBusiness.class);
                // The first element names the operation; after it come the phone and the purpose
                // string passed to UserBusiness.
                Object[] parames = {"user_sendCode", phone, "register"};
                business.setParameters(parames);
                business.doBusiness();
                break;
            //新租户注册，进入租户注册页面
            case R.id.tv_login_register_new_tenants:
                // The new fragment receives this class and the trimmed phone under the shared
                // fragment_params keys. The transaction removes this fragment before replacing
                // R.id.content.
                BaseFragment newatenants = FragmentFactory.getInstance().getFragment(NewTenantsFragment.class);
                bundle.putSerializable("fragment_params_class", getClass());
                bundle.putString("fragment_params", phone);

                newatenants.setArguments(bundle);
                FragmentFactory.getTransaction(MainActivity.instance).
                        remove(fragment).replace(R.id.content, newatenants).commit();
                break;

            case R.id.tv_login_register_forget_password:
                // isCommit stops the phone-field lookup until the next onResume. The target
                // receives the trimmed phone, as in the new-tenants branch.
                isCommit = true;
                BaseFragment replace = FragmentFactory.getInstance().getFragment(ForgetPasswordFragment.class);
                bundle.putSerializable("fragment_params_class", getClass());
                bundle.putString("fragment_params", et_login_phone.getText().toString().trim());
                replace.setArguments(bundle);
                FragmentFactory.getTransaction(MainActivity.instance).
                        remove(fragment).replace(R.id.content, replace).commit();

                dismissWaitDialog();
                break;

            // Uses the same check order as the get-code branch, but with the login-specific
            // messages for an empty or badly formatted phone.
            case R.id.btn_login_register:
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.user_phone_empty);
                    return;
                }
                if (StringUtil.isEmpty(password)) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.user_password_empty);
                    return;
                }

                if (!StringUtil.isPhone(phone.trim())) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.user_phone_format_error);
                    return;
                }

                if (!StringUtil.isPassword(password)) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.user_password_format_error);
                    return;
                }
                // isRegister is true by default and after lookup codes 0, 41009 or 40101, so those
                // cases log in. Only code 40100 leads to the registration branch.
                if (isRegister) {//登录
                    showWaitDialog();

                    login();


                } else {//注册
                    // Registration needs a non-empty code and both agreement checks. regist then
                    // sends the code to the server, and a successful check arrives as the
                    // check_code_succuss string.
                    if (StringUtil.isEmpty(code)) {
                        ToastUtil.makeShortText(Utils.getContext(), R.string.code_notify_no_code);
                        return;
                    }

                    if (!isAgreed()) {
                        ToastUtil.makeShortText(Utils.getContext(), R.string.agree_deal_first);
                        return;
                    }
                    if (!cb_agree_check.isChecked()) {
                        ToastUtil.makeShortText(Utils.getContext(), R.string.agree_deal_first);
                        return;
                    }
                    //验证通过提交服务器验证

                    showWaitDialog();
                    regist();

                }
                break;
            case R.id.tv_agree_read:
                // Opens the agreement screen without passing any arguments.
                JingleDealFragment dealFragment = (JingleDealFragment) FragmentFactory.getInstance().
                        getFragment(JingleDealFragment.class);
                FragmentFactory.getTransaction(MainActivity.instance).
                        remove(fragment).replace(R.id.content, dealFragment).commit();
                break;

        }

    }

    /**
     * 显示注册视图
     */
    private void showRegister() {//注册
        // Shows the code row and the agreement row. Forget-password becomes INVISIBLE and keeps
        // its space, while the description and new-tenants link become GONE.
        rl_login_input_code.setVisibility(View.VISIBLE);
        btn_login_register.setText(R.string.user_register_btn);

        rl_regist_real_agree.setVisibility(View.VISIBLE);
        tv_login_register_forget_password.setVisibility(View.INVISIBLE);
        tv_login_register_description.setVisibility(View.GONE);//不显示描述
        tv_login_register_new_tenants.setVisibility(View.GONE);
    }

    /**
     * 显示登录视图
     */
    private void showLogin() {
        rl_login_input_code.setVisibility(View.GONE);
        rl_regist_real_agree.setVisibility(View.GONE);
        tv_login_register_new_tenants.setVisibility(View.VISIBLE);
        et_login_code.setText(null);//清空验证码，防止下次注册填写错误
        btn_login_register.setText(R.string.login_botton_login);
        tv_login_register_forget_password.setVisibility(View.VISIBLE);
        tv_login_register_description.setVisibility(View.VISIBLE);
    }


    /**
     * 1.检查账号是否已经注册,只需要匹配手机号即可
     */
    private void isRegisterForNet(String userName) {
        // Sends is_register with only the phone; the Integer overload handles the answer.
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(LoginBusiness.class);
        Object[] parames = {"is_register", userName};
        business.setParameters(parames);
        business.doBusiness();
    }

    /**
     * 2.登录
     */
    private void login() {
        BusinessInterface businessInterface = BusinessFactory.getInstance().getBusinessInstance(LoginBusiness.class);
        // Uses the phone and password cached at the last onClick; the LoginResponse overload
        // handles the reply.
        String[] params = {"user_login", phone, password};
        businessInterface.setParameters(params);
        businessInterface.doBusiness();
    }

    /**
     * 3.注册
     */
    private void regist() {
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(LoginBusiness.class);
        // Sends only the phone and code; the password goes on later to
        // CompleteInformationFragment.
        Object[] params = {"user_checkCode", phone, code};
        business.setParameters(params);
        business.doBusiness();
    }

    /**
     * 4.登录获取用户联系人列表
     */
    private void updateUsersData() {
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(UserBusiness.class);
        // Reads the tenant id from SPTool, or uses an empty string when none is stored.
        Object[] params = {"user_list", SPTool.getString("sptool_tenant_id", "")};
        business.setParameters(params);
        business.doBusiness();
    }


    /**
     * 5.用户登录获取用户数据
     */
    private void appInit(String phone) {
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(UserBusiness.class);
        // Called with the mobile number from the login response, not the typed phone; the
        // AppInitEvent overload handles the reply.
        Object[] params = {"user_data_init", phone};
        business.setParameters(params);
        business.doBusiness();
    }


    /**
     * 接收检查账户返回值
     *
     * @param retCode
     */
    public void onEventMainThread(Integer retCode) {
        // The wait dialog is dismissed for every code. Codes 0 and 41009 show the login view and
        // make get-code clickable again. 40100 shows the register view. 40101 shows the login view
        // plus its message. 40007 only shows its message. Any other code leaves the view
        // unchanged.
        dismissWaitDialog();
        if ((retCode == 0) || (retCode == 41009)) {//用户已经注册
            isRegister = true;
            showLogin();
            btn_login_register_get_code.setClickable(true);

        } else if (retCode == 40100) {//用户未注册
            isRegister = false;
            showRegister();

        } else if (retCode == 40101) {
            isRegister = true;
            showLogin();
            ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_40101);
        } else if (retCode == 40007) {
            ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_40007);
        }


    }

    /**
     * 接收登录返回值
     *
     * @param loginResponse
     */
    public void onEventMainThread(LoginResponse loginResponse) {
        // After dismissing the dialog, returns without doing anything when the response has no id
        // or no tenants.
        dismissWaitDialog();
        if (loginResponse.getId() == null) {
            return;
        }
        active = loginResponse.getActive();
        if (null == loginResponse.getTenants() || loginResponse.getTenants().size() <= 0) {
            return;
        }

        // 如果租户大于1的时候，需要选择租户切换租户
        if (loginResponse.getTenants().size() > 1) {
            // With more than one tenant, the tenant list goes to ChangeTanentsFragment and the
            // method returns, so this path saves no login time and starts no heartbeat.
            BaseFragment replace = FragmentFactory.getInstance().getFragment(ChangeTanentsFragment.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("fragment_params_class", getClass());
            bundle.putSerializable("fragment_params", (Serializable) loginResponse.getTenants());//将其放参数入bundle

            replace.setArguments(bundle);//传入bundle到fragment中
            FragmentFactory.getTransaction(MainActivity.instance).
                    remove(fragment).replace(R.id.content, replace).commit();
            return;
        }// 如果账号的激活状态是true，再发起appInit,否则进入重置密码页面
        // With exactly one tenant, an active account is marked as logged in through
        // BaseFragment.islog and SPTool, WorkFragment opens, and the user list and app data are
        // requested. An inactive account goes to ResetPWDFragment with the password and active set
        // to false.
        if (active) {
            BaseFragment.islog = 1;
            SPTool.saveBoolean("sptool_is_login", true);
            BaseFragment replace = FragmentFactory.getInstance().getFragment(WorkFragment.class);
            FragmentFactory.getTransaction(MainActivity.instance).
                    remove(fragment).replace(R.id.content, replace).commit();
            updateUsersData();

            //登录成功 获取用户数据
            appInit(loginResponse.getMobile());
            PubModuleMethod.getInstance().callState();
        } else {
            BaseFragment replace = FragmentFactory.getInstance().getFragment(ResetPWDFragment.class);
            Bundle bundle = new Bundle();
            bundle.putString("fragment_params", password);
            bundle.putBoolean("fragment_params_operate", active);
            bundle.putSerializable("fragment_params_class", getClass());
            replace.setArguments(bundle);//传入bundle到fragment中
            FragmentFactory.getTransaction(MainActivity.instance).
                    remove(fragment).replace(R.id.content, replace).commit();
        }
        // Reached for exactly one tenant, whether active or not. The saved login time adds the
        // application's time delta to the local clock; for example, 5,000 ms local time plus a
        // delta of 300 gives 5,300.
        long time = System.currentTimeMillis();
        long loginTime = BaseApplication.getTimeDelta() + time;
        SPTool.saveLong("user_login_time", loginTime);
        // Starts HeartService without extras, and only when Utils.isWorked reports that it is not
        // running.
        if (!Utils.isWorked(Utils.getContext(), HeartService.class.getName())) {
            Intent startServiceIntent = new Intent(Utils.getContext(), HeartService.class);
            MainActivity.instance.startService(startServiceIntent);
        }
    }


    /**
     * 接收用户数据初始化结果
     *
     * @param appInit
     */
    public void onEventMainThread(AppInitEvent appInit) {
        dismissWaitDialog();
        // Acts only on a successful user_data_init. Any other method or a non-zero code only
        // dismisses the dialog.
        if (("user_data_init".equals(appInit.getMethod())) && (appInit.getCode() == 0)) {
            SPTool.saveBoolean("sptool_is_login", true);
            isCommit = true;

            // The share settings are stored as JSON under the key sptool_add_init_share.
            ShareBean share = appInit.getAppInit().getShare();
            Gson gson = new Gson();
            String json = gson.toJson(share, ShareBean.class);

            SPTool.saveString("sptool_add_init_share", json);

            // 启动心跳
            if (!Utils.isWorked(Utils.getContext(), HeartService.class.getName())) {
                Intent startServiceIntent = new Intent(Utils.getContext(), HeartService.class);
                // Unlike the start in the login handler, this start passes fragment_params as
                // true.
                startServiceIntent.putExtra("fragment_params", true);
                MainActivity.instance.startService(startServiceIntent);
            }
        }
    }

    /**
     * 接收验证码发送及校验的结果
     *
     * @param result
     */
    public void onEventMainThread(String result) {


        // A Java switch on a string needs a non-null value. Strings other than the three cases are
        // ignored, and this overload never dismisses the wait dialog.
        switch (result) {
            //接收提交验证码返回的信息
            case "smscode_send":
                // 验证码发送成功，开始倒记时
                countDown(60000);
                // The countdown runs for 60000 ms in 1000 ms steps and keeps the get-code button
                // unclickable until it finishes.
                ToastUtil.makeLongText(Utils.getContext(), R.string.register_notify_send_code_sucess);
                break;
            case "smscode_failed":
                btn_login_register_get_code.setClickable(true);
                break;
            case "check_code_succuss":

                isCommit = true;
                // Takes CompleteInformationFragment from MainActivity's fragment cache and passes
                // it the phone and password cached at the last click, so registration continues
                // with those values.
                CompleteInformationFragment fragment = (CompleteInformationFragment) MainActivity.instance.fragmentCache
						.getFragment(CompleteInformationFragment.class, 1);
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                bundle.putString("password", password);
                bundle.putSerializable("fragment_params_class", getClass());
                fragment.setArguments(bundle);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, fragment).commit();

                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    private TimeCount time;

    /**
     * Creates a timer of the given length that ticks every 1000 ms, stores it in time and starts
     * it at once.
     */
    private void countDown(int time) {
        this.time = new TimeCount(time, 1000);
        this.time.start();
    }

    /**
     * EditText内容改变实现监听接口
     */
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only hides the new-tenants link when the text is not a valid phone; it never shows
            // the link, which is left to showLogin.
            String keyword = s.toString();
            if (!StringUtil.isPhone(keyword)) {
                tv_login_register_new_tenants.setVisibility(View.GONE);
                }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 验证码倒记时类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            isCountDown = false;
            btn_login_register_get_code.setText("重新验证");
            btn_login_register_get_code.setTextColor(UIUtils.getColor(R.color.color_34b3e8));
            btn_login_register_get_code.setClickable(true);
            btn_login_register_get_code.setSelected(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division rounds the remaining time down, so 59,400 ms shows 59 before the
            // seconds suffix. Each tick also keeps the button unclickable and selected.
            isCountDown = true;
            btn_login_register_get_code.setClickable(false);
            btn_login_register_get_code.setSelected(true);
            btn_login_register_get_code.setTextColor(UIUtils.getColor(R.color.color_999999));
            btn_login_register_get_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
