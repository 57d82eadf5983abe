/*
 * Runs the last step of password recovery: the user types a new password twice, and the fragment
 * sends it to the user business along with the phone number it received in its arguments. The
 * submit button and the title's back icon both go through onClick, and the hardware back key goes
 * through the listener registered on MainActivity. Back and title-back both swap
 * FindPasswordFragment into R.id.content. checkPassword must pass before a request is sent. The
 * outcome comes back as a LoginResponse, which either marks the user as logged in and opens
 * ConsumerFragment or shows a failure toast.
 */
package com.gartemex.jingle.module.fragments.login;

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
import com.gartemex.jingle.module.entity.response.LoginResponse;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerFragment;

/**
 * 重置密码
 */
public class ResetPasswordFragment extends BaseFragment implements View.OnClickListener {
    private Button resetpasswrod_bt_submit;
    private EditText resetpasswrod_et_password, resetpasswrod_et_repassword;
    private String password, rePassword;
    /**
     * Lets the anonymous back-press listener refer to this fragment in remove(fragment), because
     * inside that listener this means the listener itself.
     */
    private BaseFragment fragment = this;
    private FindPasswordFragment findPasswordFragment;
    /**
     * Starts as an empty string, so the request still carries "" when the arguments hold no
     * "fragment_logo" entry.
     */
    private String phone = "";
    private CommonTitle mTitle;

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the listeners from the normal init are already in place, so only the
        // flag is cleared. Every later resume re-registers the click and back-press listeners so
        // they point at this fragment again.
        if (isFirstInit) {
            isFirstInit = false;
        } else {
            initListener();
        }
    }

    @Override
    protected void initListener() {
        initTitleClickListener(this);
        resetpasswrod_bt_submit.setOnClickListener(this);
        MainActivity activity = (MainActivity) getActivity();
        // Replaces whatever back-press listener the activity held before. Back removes this
        // fragment and puts the FindPasswordFragment instance from the factory into R.id.content.
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                findPasswordFragment = (FindPasswordFragment) FragmentFactory.getInstance().getFragment(
                        FindPasswordFragment.class);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment)
                        .replace(R.id.content, findPasswordFragment).commit();
            }
        });
    }

    @Override
    protected void initData() {
        // Reads the phone number from the "fragment_logo" argument and keeps the "" default when
        // that entry is null.
        if (getArguments().getString("fragment_logo") != null) {
            phone = getArguments().getString("fragment_logo");
        }
    }

    @Override
    protected void initTitle() {
        new TitleManageUtil(getActivity(), View.GONE);
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_resetpassword, null);
        resetpasswrod_bt_submit = (Button) rootView.findViewById(R.id.resetpasswrod_bt_submit);
        resetpasswrod_et_password = (EditText) rootView.findViewById(R.id.resetpasswrod_et_password);
        resetpasswrod_et_repassword = (EditText) rootView.findViewById(R.id.resetpasswrod_et_repassword);
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_user_reset_password);
        // Passes this fragment as the title icon's click listener. onClick treats the
        // title_leftLayout id exactly like the back key.
        mTitle.showCenterTextWithLeftIcon(R.string.resetpassword_title, R.drawable.selector_pub_title_back, this);
    }

    @Override
    protected void isInConference() {
        setSuspension(false);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read and trimmed on every click, including title-back, so leading and
        // trailing spaces never reach the check or the request.
        password = resetpasswrod_et_password.getText().toString().trim();
        rePassword = resetpasswrod_et_repassword.getText().toString().trim();
        switch (v.getId()) {
            case R.id.title_leftLayout:
                findPasswordFragment = (FindPasswordFragment) FragmentFactory.getInstance().getFragment(
                        FindPasswordFragment.class);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment)
                        .replace(R.id.content, findPasswordFragment).commit();
                break;
            case R.id.resetpasswrod_bt_submit:
                if (checkPassword(password, rePassword)) {
                    // The wait dialog stays up until onEventMainThread(LoginResponse) dismisses
                    // it.
                    showWaitDialog();
                    BusinessInterface businessInterface = BusinessFactory.getInstance().getBusinessInstance(
                            UserBusiness.class);
                    // Order is "user_setPassword", the trimmed password, the phone, then "find".
                    // SetpasswordFragment sends the same layout with "register" in the last slot.
                    String parameters[] = { "user_setPassword", password, phone, "find" };
                    businessInterface.setParameters(parameters);
                    businessInterface.doBusiness();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when both inputs are non-empty, equal, and accepted by
     * StringUtil.isPassword. Otherwise it shows one toast and returns false. Example: "abc12" and
     * "abc13" are both non-empty but differ, so only the mismatch toast appears. If either input
     * is empty, only the "password cannot be empty" toast appears.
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
     * Handles the result of the submit. A non-null id counts as success: it stores the login flag
     * and replaces this fragment with ConsumerFragment.
     */
    public void onEventMainThread(LoginResponse loginResponse) {
        dismissWaitDialog();
        if (loginResponse.getId() != null) {// 登录成功
            SPTool.saveBoolean("sptool_is_login", true);
            FragmentFactory.getTransaction(MainActivity.instance).remove(fragment)
                    .replace(R.id.content, FragmentFactory.getInstance().getFragment(ConsumerFragment.class)).commit();
        } else {
            // On failure push is turned off for this context before the login-failed toast.
            PushManager.getInstance().turnOffPush(Utils.getContext());
            ToastUtil.makeShortText(Utils.getContext(), R.string.login_failed);
        }
    }
}
