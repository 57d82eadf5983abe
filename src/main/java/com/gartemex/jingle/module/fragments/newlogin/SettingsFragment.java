/*
 * Screen whose go button sends the user to the system settings and whose title back area returns
 * to the fragment class passed under fragment_params_class. That class is read from the arguments
 * on every resume, before the listener re-registration that runs only on resumes after the first.
 * Going back removes this fragment and puts the FragmentFactory instance of that class into
 * MainActivity's content container.
 */
package com.gartemex.jingle.module.fragments.newlogin;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.BaseFragment;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

	@Bind(R.id.btn_contact_settings_go)
    Button btn_contact_settings_go;

	private BaseFragment fragment = this;
	/**
	 * Back target, set only in onResume, so it is null until the first resume and keeps its last
	 * value if a later bundle lacks the key.
	 */
	private Class clazz;
	private CommonTitle mTitle;

	@Override
	protected void initTitle() {
		new TitleManageUtil(getActivity(), 8);
		setRoot(false);
		
	}

	@Override
	protected void initView() {
		rootView = View.inflate(Utils.getContext(), R.layout.fragment_settings, null);
		mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_contacts_settings);
		mTitle.setTitleTextSize(16.0F); mTitle.setTitleTextColor(R.color.color_4e4e4e);
		mTitle.showCenterTextWithLeftIcon(R.string.phone_contacts, R.drawable.selector_pub_title_back, this);
	}

	@Override
	protected void initListener() {
		btn_contact_settings_go.setOnClickListener(this);
	}
	
	private void goBack(){
		FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, FragmentFactory.getInstance().getFragment(clazz)).commit();
	}

	@Override
	protected void initData() {
		
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Read on every resume, not only later ones, because no other method here sets clazz.
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.getSerializable("fragment_params_class") != null) {
				clazz = (Class) bundle.getSerializable("fragment_params_class");
			}
		}
		if(!isFirstInit){
			initListener();
		}else{
			isFirstInit = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftLayout:
			goBack();
			break;
		case R.id.btn_contact_settings_go:
			// Settings.ACTION_SETTINGS opens the device's main system settings screen.
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
}
