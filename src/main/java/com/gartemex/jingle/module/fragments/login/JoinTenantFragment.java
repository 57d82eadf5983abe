/*
 * Lets a user type a six-character tenant invitation code, check it with a tenant-name lookup,
 * confirm, and then join. Input is validated on every edit by an inner TextWatcher that toggles
 * the clear icon, the error label and the join button. Lookup and join requests go to a
 * TenantBusiness service. Their results come back as EventBus events: an error-code String, or a
 * ProfileInfo that either leads to the confirm dialog or ends on the data page. Back navigation
 * returns to the page class passed in the arguments.
 */
package com.gartemex.jingle.module.fragments.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.TenantBusiness;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 加入企业
 */
public class JoinTenantFragment extends JingleBaseFragment {

    @Bind(R.id.et_join_token)
    EditText et_join_token;

    @Bind(R.id.tv_code_error)
    TextView tv_code_error;

    @Bind(R.id.iv_code_clear)
    ImageView iv_code_clear;

    @Bind(R.id.btn_join_tenant)
    Button btn_join_tenant;

    private Bundle arguments;
    /**
     * Page to return to on back. It is read from "fragment_params_class" in initTitleBar and stays
     * null when the fragment has no arguments.
     */
    private Class targetClass;

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // The layout is inflated with the application context and no parent, and the title is
        // looked up on this root because the base title bar is hidden in initViews.
        rootView = View.inflate(AppContext.getContext(), R.layout.fragment_join, null);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_join);
        commonTitle.showCenterTextWithLeftIcon(R.string.join_tenant, R.mipmap.btn_pub_title_back, this);
    }

    @Override
    public void initListeners() {
        // The cast requires the host activity to be MainActivity; its back key is routed to
        // onFinish so it behaves like the title's back icon.
        MainActivity activity = (MainActivity) getBaseActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                onFinish();
            }
        });
        TenantCodeWatcher tenantCodeWatcher = new TenantCodeWatcher();
        et_join_token.addTextChangedListener(tenantCodeWatcher);
    }

    /**
     * Trimmed copy of the code field, refreshed on every edit by TenantCodeWatcher.
     */
    private String tenantCode;
    private class TenantCodeWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            tenantCode = et_join_token.getText().toString().trim();
            if (StringUtils.isEmpty(tenantCode))
                iv_code_clear.setVisibility(View.GONE);
            else
                iv_code_clear.setVisibility(View.VISIBLE);

            // The code passes only at exactly six characters after trimming: "12345" shows the
            // error and disables the button, "123456" hides the error and enables it.
            if (StringUtils.isEmpty(tenantCode) || tenantCode.length() != 6) {
                tv_code_error.setVisibility(View.VISIBLE);
                btn_join_tenant.setEnabled(false);
            } else {
                tv_code_error.setVisibility(View.GONE);
                btn_join_tenant.setEnabled(true);
            }
        }
    }

    @Override
    public void initTitleBar() {
        arguments = getArguments();
        // When there are no arguments, targetClass keeps its previous value.
        if (null != arguments)
            targetClass = (Class)arguments.getSerializable("fragment_params_class");
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is the base class flag. When it is false, listeners are installed on this
        // resume; when it is true, installation is skipped and the flag is reset, so the next
        // resume installs them.
        if(!resumed)
            initListeners();
        else
            resumed = false;
    }

    @Override
    protected void onDebouncedClick(View view) {
        super.onDebouncedClick(view);
        // Only the title's left (back) layout is handled here; other ids fall through to the base
        // class handling above.
        switch (view.getId()){
        case R.id.title_leftLayout:
            onFinish();
            break;
        default:
            break;
        }
    }

    private void onFinish() {
        startPageWithTransition(targetClass, null, 1, 2);
        // After navigating away, this fragment's cached instance is removed from the activity's
        // fragment cache.
        getBaseActivity().fragmentCache.removeCachedFragment(JoinTenantFragment.class);
    }

    /**
     * Sends the untrimmed field text to joinTenant. No result is returned here; the outcome
     * arrives through the EventBus handlers below.
     */
    private void requestJoin() {
        ensureLoadingDialog();
        String code = et_join_token.getText().toString();
        if (!StringUtils.isEmpty(code))
            ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class).joinTenant(code);
    }

    // ClickTask

    @OnClick(R.id.iv_code_clear) void codeClear() {
        // Clearing the text fires TenantCodeWatcher, which hides this icon, shows the error label
        // and disables the join button.
        et_join_token.setText(null);
    }

    @OnClick(R.id.btn_join_tenant) void getTenantName() {
        // Sends the untrimmed field text for a tenant-name lookup, with the loading dialog shown
        // only when the text is non-empty; the reply arrives as a ProfileInfo event.
        String code = et_join_token.getText().toString();
        if (!StringUtils.isEmpty(code)) {
            ensureLoadingDialog();
            ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class).tenantName(code);
        }
    }

    // EventBus

    /**
     * 请求企业号失败
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String errorMessage) {
        // Only a String equal to the decimal form of this number opens the dialog; any other
        // String event is ignored.
        if (String.valueOf(30202101).equals(errorMessage)) {
            // The dialog is not cancelable, so it closes only through its confirm button.
            AlertDialog itemDialog = new AlertDialog.Builder(getActivity())
                    .setCancelable(false)
                    .setMessage("邀请码不正确,请重新输入！")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            if (!itemDialog.isShowing())
                itemDialog.show();
        }
    }

    /**
     * 请求企业名称成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileInfo profileInfo) {
        // The loading dialog is dismissed before the profile is inspected, including when the
        // profile is null or matches neither branch.
        dismissLoadingDialog();
        if (null != profileInfo) {
            // A non-empty id takes the success path: select the first tab on
            // MainActivity.instance, open DataFragment, store "sptool_is_login" as true, and drop
            // this fragment from the cache.
            if (!StringUtils.isEmpty(profileInfo.getId())) {
                MainActivity.instance.findViewById(R.id.tv_first).setSelected(true);
                startPageWithTransition(DataFragment.class, null, 1, 1);
                PreferenceUtils.putBoolean("sptool_is_login", true);
                getBaseActivity().fragmentCache.removeCachedFragment(JoinTenantFragment.class);
            } else if (!StringUtils.isEmpty(profileInfo.getTenantId())) {
                AlertDialog itemDialog = new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage(Html.fromHtml("确定要加入<u>" + profileInfo.getTenantName() + "</u>?"))
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Confirming sends the join request; cancelling only closes the
                                // dialog. A profile with neither id nor tenant id causes no UI
                                // change beyond the dismissed loading dialog.
                                requestJoin();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                if (!itemDialog.isShowing())
                    itemDialog.show();
            }
        }
    }

}
