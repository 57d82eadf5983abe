/*
 * Lets the user change their password. The confirm click checks the old, new and repeated fields
 * locally and then asks the user service to update the password. The result arrives later over
 * EventBus, either a StringObjectEvent on success or an Integer error code, and both handlers run
 * on the main thread. Each handler closes the loading dialog that submitPassword opened.
 * initTitleBar and initListeners, called from onResume, use the views that initData looks up, so
 * initData has to have run first. The back key and the title's left icon both go through onFinish.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.business.TenantBusiness;
import com.gartemex.jingle.module.entity.event.StringObjectEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改密码
 */
public class ModifyPasswordFragment extends JingleBaseFragment implements View.OnClickListener{
    private EditText oldPasswordEt;
    private EditText newPasswordEt;
    private EditText confirmPasswordEt;
    private Button confirmButton;

    /**
     * Copied from the fields on the confirm click so that submitPassword can send them without
     * reading the views again.
     */
    private String oldPassword;
    private String newPassword;

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the three inputs are emptied each time the page comes back. It
        // also re-registers this page's back-press listener on the activity.
        initTitleBar();
        initListeners();
    }

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = ViewUtils.inflate(R.layout.fragment_mine_info_password);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_mine_info_password);
        oldPasswordEt = (EditText) rootView.findViewById(R.id.fragment_mine_info_psd_old);
        newPasswordEt = (EditText) rootView.findViewById(R.id.fragment_mine_info_psd_new);
        confirmPasswordEt = (EditText) rootView.findViewById(R.id.fragment_mine_info_psd_reset);
        confirmButton = (Button) rootView.findViewById(R.id.fragment_mine_info_psd_confirm);
        commonTitle.showCenterTextWithLeftIcon(R.string.mine_info_password_title, R.drawable.selector_pub_title_back, this);
    }

    @Override
    public void initListeners() {
        confirmButton.setOnClickListener(this);
        ((MainActivity)getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                onFinish();
            }
        });
    }

    private void onFinish(){
        // Leaves for the profile page with the same arguments on both the back key and title icon
        // paths; the success handler passes 1, 1 instead.
        startPageWithTransition(MineInfoFragment.class, null, 1, 2);
    }

    @Override
    public void initTitleBar() {
        // Despite its name, this method only clears the inputs; passing null empties each field.
        oldPasswordEt.setText(null);
        newPasswordEt.setText(null);
        confirmPasswordEt.setText(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:
                onFinish();
                break;
            case R.id.fragment_mine_info_psd_confirm:
                oldPassword = oldPasswordEt.getText().toString();
                newPassword = newPasswordEt.getText().toString();
                String confirmPassword = confirmPasswordEt.getText().toString();
                // The checks run in this order, and the first failure shows a toast and stops. For
                // example, an empty new password never reaches the format check, and a mismatch
                // with the confirmation is reported only after the earlier three checks pass.
                if (!StringUtils.isValidPassword(oldPassword)) {
                    ToastUtils.showShort(AppContext.getContext(), "原始密码错误");
                    break;
                }
                if(StringUtils.isEmpty(newPassword)){
                    ToastUtils.showShort(AppContext.getContext(), "请输入新密码");
                    break;
                }
                if (!StringUtils.isPasswordFormatValid(newPassword)) {
                    ToastUtils.showShort(AppContext.getContext(), ViewUtils.getString(R.string.login_password_error));
                    break;
                }
                if (!newPassword.equals(confirmPassword)) {
                    ToastUtils.showShort(AppContext.getContext(), "两次输入密码不一致");
                    break;
                }
                // Only reached when all four checks pass.
                submitPassword();
                break;
            default:
                break;
        }
    }

    private void submitPassword(){
        // The dialog opened here is closed by whichever event handler receives the reply.
        ensureLoadingDialog();
        ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class).updatePassword(oldPassword, newPassword);
    }

    /**
     * 修改密码成功
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringObjectEvent event) {
        dismissLoadingDialog();
        // Any other StringObjectEvent method still closes the dialog but is otherwise ignored
        // here.
        if ("password_updated".equals(event.getMethod())) {
            ToastUtils.showShort(AppContext.getContext(), R.string.modify_sucess);
            startPageWithTransition(MineInfoFragment.class, null, 1,
                    1);
            // After success the tenant info is requested again with the second permission scope,
            // and this fragment is removed from the activity's fragment cache.
            ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class).getTenantInfo(AppConfig.PERMISSION_SCOPES[1]);
            getBaseActivity().fragmentCache.removeCachedFragment(ModifyPasswordFragment.class);
        }
    }

    /**
     * 修改失败
     * @param errorCode
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer errorCode){
        dismissLoadingDialog();
        // Only these two codes get a toast; any other Integer event just closes the dialog.
        switch (errorCode){
            case 41010:
                ToastUtils.showShort(AppContext.getContext(), R.string.error_code_41010);
                break;

            case 41012:
                ToastUtils.showShort(AppContext.getContext(), R.string.error_code_4xx_5xx);
                break;

            default:
                break;
        }

    }
}
