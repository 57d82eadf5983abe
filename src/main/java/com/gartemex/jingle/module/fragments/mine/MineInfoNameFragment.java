/*
 * Lets the user edit their full name and save it through the tenant service. On resume the page
 * fills the input from the inherited userProfile, or requests the tenant profile when none is
 * cached, then focuses the input and opens the keyboard. Saving checks the trimmed text with
 * isValidName and calls updateInfos. The outcome arrives as a StringObjectEvent and error codes as
 * an Integer event, both on the main thread. newName is shared by the text watcher, the save
 * handler and the success handler.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.TenantBusiness;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.entity.event.StringObjectEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 姓名修改页面
 */
public class MineInfoNameFragment extends JingleBaseFragment implements View.OnClickListener {
    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.tv_name_error)
    TextView tv_name_error;

    /**
     * Last trimmed input; written by the text watcher and the save tap, and copied into
     * userProfile when the update succeeds.
     */
    private String newName;

    @Override
    public void onResume() {
        super.onResume();

        if(!resumed) {
            initViews();
            initTitleBar();
            initListeners();
        } else {
            resumed = false;
        }
    }

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = ViewUtils.inflate(R.layout.fragment_mine_info_name);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_mine_info_name);
        String saveName = getResources().getString(R.string.public_confirm);
        // The title's left and right areas report to onClick as title_leftLayout and
        // title_rightLayout.
        commonTitle.showLeftIconWithRightText(R.string.mine_info_name_title, R.drawable.selector_pub_title_back, saveName, this);
    }

    @Override
    public void initListeners() {
        NameTextWatcher textWatcher = new NameTextWatcher();
        et_name.addTextChangedListener(textWatcher);
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                backToMineInfo();
            }
        });
    }

    @Override
    public void initTitleBar() {
        // A missing profile starts a fetch that fills the input later through the ProfileInfo
        // handler. A profile without a full name returns before the focus steps, so the keyboard
        // is not opened in that case.
        if(userProfile == null) {
            loadTenantInfo();
        } else if(userProfile.getFullName() == null) {
            return;
        } else {
            et_name.setText(userProfile.getFullName());
            // 光标置于文字末尾,最多到第16位
            int index = userProfile.getFullName().length() <= 16 ? userProfile.getFullName().length() : 16;
            et_name.setSelection(index);
        }
        et_name.setFocusableInTouchMode(true);
        et_name.setFocusable(true);
        et_name.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is showing.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void loadTenantInfo() {
        // The first permission scope is sent as the id; the answer comes back as a ProfileInfo
        // event.
        String coreId = AppConfig.PERMISSION_SCOPES[0];
        ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class).getTenantInfo(coreId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:     // 返回个人信息页面,
                backToMineInfo();
                break;
            case R.id.title_rightLayout:
                // An empty or invalid name only shows the error label; the text watcher hides it
                // again once the text becomes valid.
                newName = et_name.getText().toString().trim();
                if(!StringUtils.isEmpty(newName) && isValidName(newName)) {
                    ensureLoadingDialog();
                    String lastAvatar = "";
                    // The custom-data avatar URL is sent only when the profile also has a
                    // top-level avatar URL; otherwise an empty string goes with the new name.
                    if(userProfile != null && userProfile.getAvatarUrl() != null && userProfile.getCustomData() != null && !StringUtils.isEmpty(userProfile.getCustomData().getAvatarUrl())) {
                        lastAvatar = userProfile.getCustomData().getAvatarUrl();
                    }
                    ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class).updateInfos(newName, lastAvatar);
                } else {
                    tv_name_error.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    // 对名字的长度限制  2-16个字符,如果全是汉字的话,那么汉字个数要在1-8之间
    private boolean isValidName(String newName) {
        int chineseNameLength = 0;
        for(int i = 0; i < newName.length(); i ++) {
            String string = Character.toString(newName.charAt(i));
            if(string.matches("^[\u4e00-\u9fa5]{1}$")) {    // 验证中文
                chineseNameLength ++;
            }
        }
        int otherLength = newName.length() - chineseNameLength + chineseNameLength * 2;
        if(otherLength < 2 || otherLength > 16) {
            return false;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileInfo tenantProfile) {
        // Profiles without a user name are ignored, so they neither replace userProfile nor touch
        // the input.
        if(tenantProfile.getUserName() != null) {
            userProfile = tenantProfile;
            et_name.setText(tenantProfile.getFullName() == null ? "匿名用户" : tenantProfile.getFullName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringObjectEvent stringObjectEvent) {
        // The loading dialog closes for every StringObjectEvent; method names other than the two
        // checked here cause no other change.
        dismissLoadingDialog();
        if("update_success".equals(stringObjectEvent.getMethod())) {
            if(userProfile != null) {
                // The cached profile keeps the saved name so later reads of userProfile match the
                // server.
                userProfile.setFullName(newName);
            }
            ToastUtils.showShort(AppContext.getContext(), R.string.modify_sucess);
            backToMineInfo();
        } else if("update_failed".equals(stringObjectEvent.getMethod())) {
            ToastUtils.showShort(AppContext.getContext(), R.string.modify_failed);
        }
    }

    private void backToMineInfo() {
        startPageWithTransition(MineInfoFragment.class, null, 1, 2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer errorCode) {
        // Two specific codes show a parameter-error toast, and every other code shows a generic
        // failure toast; both paths close the loading dialog.
        switch (errorCode) {
            case 41012:
            case 41010:
                dismissLoadingDialog();
                ToastUtils.showShort(AppContext.getContext(), "非法参数");
                break;
            default:
                dismissLoadingDialog();
                ToastUtils.showShort(AppContext.getContext(), "系统故障，请稍后再试");
                break;
        }
    }

    /**
     * Hides the error label as soon as the text becomes valid but never shows it; the label only
     * appears on a failed save attempt.
     */
    private class NameTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            newName = et_name.getText().toString().trim();
            if(isValidName(newName)) {
                tv_name_error.setVisibility(View.GONE);
            }
        }
    }
}
