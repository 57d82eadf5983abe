/*
 * Lets a user who has just registered set a password: two entries are checked against each other
 * and against the password pattern, then sent to UserBusiness together with the phone from the
 * arguments and the tag "register". Back navigation, from the title icon or the hardware key,
 * replaces this fragment with RegisterFragment. Results come back through three onEventMainThread
 * overloads. A SetPasswordResponse only records the login flag or shows a failure toast. A
 * LoginResponse either opens ConsumerFragment or turns push off. An Integer error code picks one
 * of two toasts. Every handler dismisses the wait dialog.
 */
package com.gartemex.jingle.module.fragments.login;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.igexin.sdk.PushManager;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.utils.SPTool;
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
import com.gartemex.jingle.module.entity.response.LoginResponse;
import com.gartemex.jingle.module.entity.response.SetPasswordResponse;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerFragment;

/**
 * 设置密码
 */
public class SetpasswordFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SetpasswordFragment";
    private Button setpasswrod_bt_submit;
    private EditText setpasswrod_et_password, setpasswrod_et_repassword;
    private String password, rePassword;
    private Handler handler = new Handler();
    public static SetPasswordResponse setPasswordResponse;
    private SetpasswordFragment setpasswordFragment;
    /**
     * Gives the anonymous back-press listener a reference to the fragment itself for
     * remove(fragment).
     */
    private Fragment fragment = this;
    private String phone;
    private CheckCodeResponse checkCodeResponse;
    private CommonTitle mTitle;

    @Override
    protected void initData() {
        // Phone comes only from the "fragment_logo" argument and stays null when that entry is
        // absent.
        phone = getArguments().getString("fragment_logo");
    }

    @Override
    protected void initListener() {
        initTitleClickListener(this);
        setpasswrod_bt_submit.setOnClickListener(this);
        MainActivity activity = (MainActivity) getActivity();
        // Overwrites the activity's back-press listener, so back now removes this fragment and
        // shows the factory's RegisterFragment.
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                RegisterFragment registerFragment = (RegisterFragment) FragmentFactory.getInstance().getFragment(
                        RegisterFragment.class);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment)
                        .replace(R.id.content, registerFragment).commit();
            }
        });
    }

    @Override
    protected void initTitle() {
        new TitleManageUtil(getActivity(), View.GONE);
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_setpassword, null);
        setpasswrod_bt_submit = (Button) rootView.findViewById(R.id.setpasswrod_bt_submit);

        setpasswrod_et_password = (EditText) rootView.findViewById(R.id.setpasswrod_et_password);
        setpasswrod_et_repassword = (EditText) rootView.findViewById(R.id.setpasswrod_et_repassword);
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_user_set_password);
        // This fragment is the icon's click listener, so the title's back area arrives in onClick
        // as title_leftLayout.
        mTitle.showCenterTextWithLeftIcon(R.string.setpassword_title, R.drawable.selector_pub_title_back, this);
    }

    @Override
    public void onClick(View v) {
        // Copies RegisterFragment's static check-code response on every click before the id is
        // examined.
        checkCodeResponse = RegisterFragment.checkCodeResponse;
        password = setpasswrod_et_password.getText().toString().trim();
        rePassword = setpasswrod_et_repassword.getText().toString().trim();
        switch (v.getId()) {
            case R.id.title_leftLayout:
                RegisterFragment registerFragment = (RegisterFragment) FragmentFactory.getInstance().getFragment(
                        RegisterFragment.class);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment)
                        .replace(R.id.content, registerFragment).commit();
                break;
            case R.id.setpasswrod_bt_submit:
                if (checkPassword(password, rePassword)) {
                    BusinessInterface businessInterface = BusinessFactory.getInstance().getBusinessInstance(UserBusiness.class);
                    // Same array layout as the reset flow, "user_setPassword", password, phone,
                    // but tagged "register".
                    String parameters[] = { "user_setPassword", password, phone, "register" };
                    businessInterface.setParameters(parameters);
                    businessInterface.doBusiness();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes only when both trimmed values are non-empty, identical, and match
     * StringUtil.isPassword. Each failure shows exactly one toast. Example: "" and "abc" gives the
     * empty-password toast, not the mismatch toast, because emptiness is checked first.
     */
    private boolean checkPassword(String password, String rePassword) {
        boolean flag = false;
        if (!StringUtil.isEmpty(password) && !StringUtil.isEmpty(rePassword)) {
            if (!password.equals(rePassword)) {
                ToastUtil.makeShortText(Utils.getContext(), "两次输入密码不一致");
            } else if (!StringUtil.isPassword(password)) {
                ToastUtil.makeShortText(Utils.getContext(), R.string.password_notify_pattern_error);
            } else {
                flag = true;
            }
        } else {
            ToastUtil.makeShortText(Utils.getContext(), "密码不能为空");
        }
        return flag;
    }

    /**
     * A non-null user id means the password was set. The login flag is saved, but no navigation
     * happens in this branch.
     */
    public void onEventMainThread(SetPasswordResponse setPasswordResponse) {
        if (setPasswordResponse.getUserId() != null) {
            dismissWaitDialog();
            SPTool.saveBoolean("sptool_is_login", true);

        } else {// 设置失败
            dismissWaitDialog();
            ToastUtil.makeShortText(Utils.getContext(), R.string.set_failed);
        }
    }

    /**
     * A non-null id is treated as a successful login and leads to ConsumerFragment. Otherwise push
     * is switched off and the login-failed toast is shown.
     */
    public void onEventMainThread(LoginResponse loginResponse) {
        dismissWaitDialog();
        if (loginResponse.getId() != null) {// 登录成功
            SPTool.saveBoolean("sptool_is_login", true);
            FragmentFactory.getTransaction(MainActivity.instance).remove(fragment)
                    .replace(R.id.content, FragmentFactory.getInstance().getFragment(ConsumerFragment.class)).commit();
        } else {
            PushManager.getInstance().turnOffPush(Utils.getContext());
            ToastUtil.makeShortText(Utils.getContext(), R.string.login_failed);
        }
    }

    // 按错误码提示
    public void onEventMainThread(Integer code) {
        // Only 41007 has its own message. Every other code, known or not, falls to the generic
        // error_code_40000 toast.
        switch (code) {
            case 41007:
                dismissWaitDialog();
                ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41007);
                break;
            default:
                dismissWaitDialog();
                ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_40000);
                break;
        }
    }
}
