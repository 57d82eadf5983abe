/*
 * Lets a user who has no tenant create one by typing a company name. A text watcher validates the
 * name on every edit and toggles the error text and the register button. A click validates again
 * and sends the registration request through ServiceLocator while a loading dialog is shown. A
 * ProfileInfo EventBus event handled on the main thread closes the dialog; on success it starts
 * HeartService, saves the profile, marks the user logged in and moves to DataFragment. Going back,
 * from the title arrow or the activity's back press, returns to the class passed in under
 * "fragment_params_class".
 */
package com.gartemex.jingle.module.fragments.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.igexin.sdk.PushManager;
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.TaskQueue;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.TenantBusiness;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.receiver.HeartService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompleteInformationFragment extends JingleBaseFragment implements
        View.OnClickListener {
    /**
     * Page to return to on back; it is set from the arguments on each resume and stays null if
     * none was passed.
     */
    private Class previousFragmentClass;
    @Bind(R.id.et_complete_company_name)
    EditText et_complete_company_name;
    @Bind(R.id.tv_complete_company_error)
    TextView tv_complete_company_error;
    @Bind(R.id.btn_complete_register)
    Button btn_complete_register;
    /**
     * Last trimmed name read from the field; it outlives view recreation and is written back into
     * the EditText on a fresh resume.
     */
    private String companyName;

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = View.inflate(AppContext.getContext(), R.layout.fragment_complete_information, null);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_complete_information);
        // Passing this registers onClick as the handler for the title's left icon.
        commonTitle.showCenterTextWithLeftIcon(R.string.register_tenant,R.drawable.selector_pub_title_back,this);

    }

    @Override
    public void initListeners() {
        CompanyNameWatcher watcher = new CompanyNameWatcher();
        et_complete_company_name.addTextChangedListener(watcher);
        MainActivity mainActivity = (MainActivity)getBaseActivity();
        mainActivity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                onFinish();
            }
        });
    }

    private void onFinish(){
        startPageWithTransition(previousFragmentClass, null, 1, 2);
        getBaseActivity().fragmentCache.removeCachedFragment(CompleteInformationFragment.class);
    }

    @Override
    public void initTitleBar() {

    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle =  this.getArguments();
        if(bundle!=null && bundle.getSerializable("fragment_params_class") != null){
            previousFragmentClass =(Class) this.getArguments().getSerializable("fragment_params_class");
        }
        if (!resumed) {
            initListeners();
            // companyName is null before the first edit or click, and TextView.setText treats null
            // as empty text, so the field starts blank.
            et_complete_company_name.setText(companyName);
        } else {
            resumed = false;
        }
    }

    @OnClick(R.id.btn_complete_register)
    void regist(View v) {
        companyName = et_complete_company_name.getText().toString().trim();
        // Re-reads and re-validates rather than trusting the button state; an invalid name just
        // returns, leaving only the watcher's error text.
        if (isValidCompanyName(companyName)) {//企业名称正确
            registerTenant();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title's left layout is handled; clicks from any other view that uses this
        // listener are ignored.
        switch (v.getId()){
            case R.id.title_leftLayout:
                onFinish();
                break;
        }
    }

    private class CompanyNameWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        //文本改变即会回调
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        //  通过这个方法能够把最新的文本内容反映出来
        @Override
        public void afterTextChanged(Editable s) {
            updateRegisterButton();
        }
    }

    //汉字按两个字符计算，总长度需在4到60之间
    private boolean isValidCompanyName(String companyName) {
        boolean result = false;
        if (!StringUtils.isEmpty(companyName)) {
            int temp = 0;
            for (int i = 0; i < companyName.length(); i++) {
                // Each char is tested alone against the range U+4E00 to U+9FA5, the common CJK
                // ideographs, so temp ends up as their count.
                if (Character.toString(companyName.charAt(i)).matches("^[\u4e00-\u9fa5]{1}$")) {
                    temp++;
                }
            }
            // The weighted length is the length plus the ideograph count. Example: "AB公司" has
            // length 4 and two ideographs, giving 6, which is valid; "abc" gives 3 and is
            // rejected; 31 ideographs give 62 and are rejected.
            if (companyName.length() - temp + 2 * temp >= 4 && companyName.length() - temp + 2 * temp <= 60) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Reads the trimmed text into companyName as a side effect, so regist and onResume see the
     * latest edit.
     */
    private void updateRegisterButton() {
        companyName = et_complete_company_name.getText().toString().trim();
        if (isValidCompanyName(companyName)) {
            tv_complete_company_error.setVisibility(View.GONE);
            btn_complete_register.setEnabled(true);
        } else {
            tv_complete_company_error.setVisibility(View.VISIBLE);
            btn_complete_register.setEnabled(false);
        }
    }
    private void registerExitHandler(){
        // Hands the phone contact sync to TaskQueue's runAsync; check returns true once
        // syncPhoneContacts returns.
        TaskQueue.getInstance().runAsync(new TaskQueue.TaskCallback() {
            @Override
            public boolean check() {
                SalesClueManager.getInstance().syncPhoneContacts(getActivity());
                return true;
            }
        });
    }
    private void registerTenant(){
        ensureLoadingDialog();
        // The call's return value is not used; the loading dialog stays up until onEventMainThread
        // dismisses it.
        ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class).usersRegisterNewTenant(companyName);
    }
    private void loadUserList() {
        ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class).userList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileInfo profileInfo) {
        dismissLoadingDialog();
        try {
            // Success needs a non-null profile with both an id and a tenant id; anything else
            // returns with only the dialog dismissed.
            if (profileInfo != null && !StringUtils.isEmpty(profileInfo.getId()) && !StringUtils.isEmpty(profileInfo.getTenantId())) {
                if (!AppContext.isServiceRunning(AppContext.getContext(), "com.gartemex.jingle.module.receiver.HeartService")) {
                    try {
                        Intent i = new Intent(AppContext.getContext(), HeartService.class);
                        getActivity().startService(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                BusinessDatabase business = BusinessDatabase.getInstance();
                business.saveProfile(profileInfo);

                PreferenceUtils.putBoolean("sptool_is_login", true);

                // Goes through the static MainActivity.instance, not getActivity, to preselect the
                // first tab before switching to DataFragment.
                MainActivity.instance.findViewById(R.id.tv_first).setSelected(true);
                startPageWithTransition(DataFragment.class, null, 1, 1);
                getBaseActivity().fragmentCache.removeCachedFragment(CompleteInformationFragment.class);
                loadUserList();
                // The flag was written as true just above, so this reads it back before queuing
                // the contact sync.
                if(PreferenceUtils.getBoolean("sptool_is_login", false)){
                    registerExitHandler();
                }
                if(!PushManager.getInstance().isPushTurnedOn(AppContext.getContext()))
                    PushManager.getInstance().turnOnPush(AppContext.getContext());

            } else {
                return;
            }
            // This runs only after a successful registration, and here the start intent carries
            // "fragment_params" = true.
            if (!AppContext.isServiceRunning(AppContext.getContext(), "com.gartemex.jingle.module.receiver.HeartService")) {
                try {
                    Intent i = new Intent(AppContext.getContext(), HeartService.class);
                    i.putExtra("fragment_params", true);
                    getActivity().startService(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            getBaseActivity().fragmentCache.removeCachedFragment(CompleteInformationFragment.class);
        } catch (Throwable e) {
            e.printStackTrace();
            getBaseActivity().fragmentCache.removeCachedFragment(CompleteInformationFragment.class);
        }
    }
}
