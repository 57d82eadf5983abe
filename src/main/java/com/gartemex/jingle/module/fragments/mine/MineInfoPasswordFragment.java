/*
 * Shows a change-password form and sends the old and new password through the user business
 * object; results come back through the two onEventMainThread handlers. Each onResume clears the
 * three fields and attaches the click and back-press listeners again. Confirm checks the input in
 * a fixed order, and only input that passes every check shows the wait dialog and starts the
 * request. A string event or an integer error code closes the dialog; on success this fragment is
 * removed and the cached MineInfoFragment is shown in R.id.content.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.fragments.BaseFragment;

/**
 * 修改密码Fragment
 */
public class MineInfoPasswordFragment extends BaseFragment implements
		View.OnClickListener {
	private CommonTitle mTitle;
	/**
	 * Holds this fragment so the anonymous back-press listener can remove it, because inside that
	 * listener "this" means the listener.
	 */
	private BaseFragment fragment = this;
	private EditText fragment_mine_info_psd_old;
	private EditText fragment_mine_info_psd_new;
	private EditText fragment_mine_info_psd_reset;
	private Button fragment_mine_info_psd_confirm;
	/**
	 * Kept as fields so resetPassword can read the values that onClick has just checked.
	 */
	private String oldPassword;
	private String newPassword;
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Clearing the fields on every resume means the form is always empty when the screen comes
		// back.
		initData();
		initListener();
		
	}
	@Override
	protected void initTitle() {
		new TitleManageUtil(getActivity(), 8);
		setRoot(false);
	}
	
	@Override
	protected void initView() {
		rootView = UIUtils.inflate(R.layout.fragment_mine_info_password);
		mTitle = (CommonTitle) rootView
				.findViewById(R.id.common_title_mine_info_password);
		fragment_mine_info_psd_old = (EditText) rootView
				.findViewById(R.id.fragment_mine_info_psd_old);
		fragment_mine_info_psd_new = (EditText) rootView
				.findViewById(R.id.fragment_mine_info_psd_new);
		fragment_mine_info_psd_reset = (EditText) rootView
				.findViewById(R.id.fragment_mine_info_psd_reset);
		fragment_mine_info_psd_confirm = (Button) rootView
				.findViewById(R.id.fragment_mine_info_psd_confirm);
		mTitle.showCenterTextWithLeftIcon(R.string.mine_info_password_title,
				R.drawable.selector_pub_title_back, this);
	}

	@Override
	protected void initListener() {
		initTitleClickListener(this);
		fragment_mine_info_psd_confirm.setOnClickListener(this);
		MainActivity activity = (MainActivity) getActivity();
		// Replaces the activity's back-press listener, so the system back key does the same as the
		// title back button while this screen is shown.
		activity.setBackPressListener(new MainActivity.OnBackPressListener() {
			
			@Override
			public void onBackPress() {
				MineInfoFragment mineInfoFragment = (MineInfoFragment) MainActivity.instance.fragmentCache
						.getFragment(MineInfoFragment.class, 1);
				FragmentFactory.getTransaction((MainActivity) getActivity())
				.remove(fragment).replace(R.id.content, mineInfoFragment).commit();
			}
		});
	}

	@Override
	protected void initData() {
		fragment_mine_info_psd_old.setText(null);
		fragment_mine_info_psd_new.setText(null);
		fragment_mine_info_psd_reset.setText(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftLayout:
			MineInfoFragment mineInfoFragment = (MineInfoFragment) MainActivity.instance.fragmentCache
						.getFragment(MineInfoFragment.class, 1);
			FragmentFactory.getTransaction((MainActivity) getActivity())
					.remove(fragment).replace(R.id.content, mineInfoFragment).commit();
			break;
		case R.id.fragment_mine_info_psd_confirm:
			oldPassword = fragment_mine_info_psd_old.getText().toString().trim();
			newPassword = fragment_mine_info_psd_new.getText().toString().trim();
			String resetPassword = fragment_mine_info_psd_reset.getText()
					.toString().trim();
			
			// The old password is only checked for format here. A format failure is reported to
			// the user as a wrong original password.
			if (!StringUtil.isPassword(oldPassword)) {
				ToastUtil.makeShortText(Utils.getContext(), "原始密码错误");
			} else if (StringUtil.isEmpty(newPassword)) {
				ToastUtil.makeShortText(Utils.getContext(), "请输入新密码");
			} else if (!StringUtil.isPassword(newPassword)) {
				ToastUtil.makeShortText(Utils.getContext(), "密码格式不正确");
			} else if (!newPassword.equals(resetPassword)) {
				ToastUtil.makeShortText(Utils.getContext(), "两次输入密码不一致");
			} else {
				resetPassword();
			}
			break;
		default:
			break;
		}
	}
	
	

	private void resetPassword() {
		showWaitDialog();
		BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(UserBusiness.class);
		// The business object receives the operation name first, then the old password, then the
		// new password.
		String[] params = {"user_updatePassword", oldPassword, newPassword};
		business.setParameters(params);
		business.doBusiness();
	}
	
	
	/**
	 * 修改结果的返回回调方法
	 *
	 * @param event
	 */
	public void onEventMainThread(String event) {
		// Every branch closes the wait dialog, including unknown event strings, so any string
		// event ends the waiting state.
		switch (event) {
		// On success the user is taken back to the cached info screen, the same one the back
		// actions return to.
		case "password_updated":
			dismissWaitDialog();
			ToastUtil.makeShortText(Utils.getContext(),R.string.modify_sucess);
			FragmentFactory.getTransaction(MainActivity.instance)
					.remove(fragment)
					.replace(R.id.content, MainActivity.instance.fragmentCache
						.getFragment(MineInfoFragment.class, 1))
					.commit();
			break;
		case "password_update_failed":
			dismissWaitDialog();
			ToastUtil.makeShortText(Utils.getContext(),R.string.modify_failed);
			break;
		default:
			dismissWaitDialog();
			break;
		}
	}
	
	/**
	 * 用户修改密码，错误码
	 *
	 * @param code
	 */
	public void onEventMainThread(Integer code) {
		// The Integer is unboxed for the switch. Codes without their own message fall through to
		// the generic error text in the default branch.
		switch (code) {
		case 41010:
			dismissWaitDialog();
			ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41010);
			break;		
		case 41012:
			dismissWaitDialog();
			ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41012);
			break;
		
		default:
			dismissWaitDialog();
			ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_40000);
			break;
		}
	}
}
