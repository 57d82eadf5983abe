/*
 * Shows a contacts screen with a button that opens the system Settings app, and returns to the
 * fragment class named in its arguments. onResume reads that class before deciding whether to
 * attach listeners, so goBack uses the latest target. Back, from either the device key or the
 * title icon, switches to that class and then removes SettingsFragment from the activity's
 * fragment cache.
 */
package com.gartemex.jingle.module.fragments.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

/**
 * 设置界面
 */
public class SettingsFragment extends JingleBaseFragment implements View.OnClickListener {

    /**
     * Set from the fragment_params_class argument in onResume; it keeps its earlier value when the
     * argument is missing.
     */
    private Class targetClass;
    private JingleBaseFragment host = this;

    @Bind(R.id.btn_contact_settings_go)
    Button btn_contact_settings_go;


    @Override
    public void initViews() {
        setTitleBarVisible(false);

    }

    @Override
    public void initData() {
        rootView = View.inflate(AppContext.getContext(),R.layout.fragment_settings,null);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_contacts_settings);
        commonTitle.showCenterTextWithLeftIcon(R.string.phone_contacts, R.drawable.selector_pub_title_back,this);
    }

    @Override
    public void initListeners() {
        ((MainActivity)getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });

        // The button's click goes through onClick here rather than through an @OnClick binding.
        btn_contact_settings_go.setOnClickListener(this);
    }
    private void goBack() {
        switchFragment(targetClass,null, 1);
        getBaseActivity().fragmentCache.removeCachedFragment(SettingsFragment.class);
    }
    @Override
    public void initTitleBar() {


    }

    /**
     * Arguments are read before the resumed check so the target class is refreshed on every
     * resume, even when listeners are not reattached.
     */
    @Override
    public void onResume() {
        super.onResume();
        Bundle arguments = getArguments();
        if (arguments != null) {
            if(arguments.getSerializable("fragment_params_class")!=null){
                this.targetClass = (Class) arguments.getSerializable("fragment_params_class");
            }
        }
        // 如果跳转其他Fragment或返回,就不必再次初始化监听
        if(!resumed){
            initListeners();
        }else{
            resumed = false;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:
                goBack();
                break;
            case R.id.btn_contact_settings_go:
                // ACTION_SETTINGS opens the device's main settings screen, not a page specific to
                // this app.
                startActivity(new Intent(
                        android.provider.Settings.ACTION_SETTINGS));
                break;
            default:
                break;
        }
    }
}
