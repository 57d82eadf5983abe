/*
 * Invitation screen with three exits. Back, or the title's left icon, logs out and shows
 * LoginFragment. The go button opens InvitationContactsFragment and passes this class as the
 * return target. Cancel sends the system init request and moves on to DataFragment. Each exit
 * removes this fragment and puts the next one into R.id.content.
 */
package com.gartemex.jingle.module.fragments.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.AppContextHolder;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.Business;
import com.gartemex.jingle.module.business.BusinessManager;
import com.gartemex.jingle.module.business.pre_imp.SystemBusiness;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.DataFragment;

public class InvitationFragment extends BaseFragment implements View.OnClickListener {
	
	@Bind(R.id.btn_invitation_go) Button btn_invitation_go;
	@Bind(R.id.tv_invitation_cancel) TextView tv_invitation_cancel;
	/**
	 * This is the fragment removed in each outgoing transaction.
	 */
	private BaseFragment currentFragment = this;

	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void initView() {
		rootView = View.inflate(AppContextHolder.getContext(), R.layout.fragment_invitation, null);
		commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_invitation);
		commonTitle.showCenterTextWithLeftIcon(R.string.register_invitation_start, R.drawable.selector_pub_title_back, this);
	}
	
	@Override
	protected void initListener() {
		btn_invitation_go.setOnClickListener(this);
		tv_invitation_cancel.setOnClickListener(this);
		// Sets MainActivity's back handler to this screen's, replacing the earlier one, so the
		// hardware back key also logs out.
		MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				returnToLogin();
			}
		});
	}
	
	private void returnToLogin() {
		// Logout runs before the login screen is shown, so returning from here ends the session.
		JingleApplication.getInstance().logout();
		BaseFragment f = FragmentFactory.getInstance().getFragment(LoginFragment.class);
		FragmentFactory.getTransaction(MainActivity.instance).remove(currentFragment).replace(R.id.content, f).commit();
	}
	
	@Override
	protected void initTitle() {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listeners are reinstalled on resume unless isFirstInit is set, and the flag is used up
		// once.
		if (!isFirstInit) {
			this.initListener();
		} else {
			isFirstInit = false;
		}
	}
	
	@Override
	public void onClick(View v) {
		BaseFragment f;
		switch (v.getId()) {
		case R.id.title_leftLayout:
			returnToLogin();
			break;
		case R.id.btn_invitation_go:
			f = FragmentFactory.getInstance().getFragment(InvitationContactsFragment.class);
			Bundle bundle = new Bundle();
			// This passes the return target under the same "fragment_params_class" key that
			// ChangeTanentsFragment reads in onResume.
			bundle.putSerializable("fragment_params_class", this.getClass());
			f.setArguments(bundle);
			FragmentFactory.getTransaction(MainActivity.instance).remove(currentFragment).replace(R.id.content, f).commit();
			break;
		case R.id.tv_invitation_cancel:
			// System init is sent with the app version code as a string before the view moves to
			// DataFragment.
			requestSystemInit();
			f = FragmentFactory.getInstance().getFragment(DataFragment.class);
			FragmentFactory.getTransaction(MainActivity.instance).remove(currentFragment).replace(R.id.content, f).commit();
			break;
		}
		
	}
	
	private void requestSystemInit() {
		Business businessSystemInit = BusinessManager.getInstance().getBusiness(SystemBusiness.class);
		businessSystemInit.setParameters(new Object[] { "start_init", String.valueOf(JingleApplication.versionCode) });
		businessSystemInit.doBusiness();
	}

}
