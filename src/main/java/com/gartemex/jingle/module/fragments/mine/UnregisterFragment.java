/*
 * Walks the user through deleting their account in two steps on one screen. The first step
 * describes what deleting removes; after "next", the second step shows a code field and the stored
 * phone number. Views are injected by the ButterKnife binder. getCode asks the user service to
 * send a code to the phone saved in preferences, and next submits the typed code to unRegister.
 * Replies come back on the main thread as StringObjectEvents: a sent code starts a 60-second
 * countdown on the code button, and success logs the user out and opens the binding page. Whether
 * ll_code is visible tells which step is shown, and both next and onFinish branch on it.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.widget.KeyboardVisibilityHelper;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.business.TenantBusiness;
import com.gartemex.jingle.module.entity.event.StringObjectEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.login.BindingFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnregisterFragment extends JingleBaseFragment {

	/**
	 * fragmentType comes from the "fragment_params" argument. A value of 1 selects the alternative
	 * texts with red content; any other value selects the default texts with an appended red line.
	 * It also decides whether the hint comes back when stepping back.
	 */
	private Bundle savedArgs;
	/**
	 * Holds the last text seen by the watcher; only the watcher writes it.
	 */
	private String codeText;
	private int fragmentType;
	@Bind(R.id.tv_desc_title)
	TextView tv_desc_title;
	@Bind(R.id.tv_desc_hint)
	TextView tv_desc_hint;
	@Bind(R.id.tv_unregister_content)
	TextView tv_unregister_content;
	@Bind(R.id.tv_phone)
	TextView tv_phone;
	@Bind(R.id.et_code)
	EditText et_code;
	@Bind(R.id.ll_code)
	LinearLayout ll_code;
	@Bind(R.id.btn_getcode)
	Button btn_getcode;
	@Bind(R.id.btn_next)
	Button btn_next;
	/**
	 * Replaced each time a "smscode_send" event arrives.
	 */
	private UnregisterCountDownTimer countDownTimer;
	private boolean counting = false;

	@Override
	public void initViews() {
		setTitleBarVisible(false);

	}

	@Override
	public void initData() {
		rootView = ViewUtils.inflate(R.layout.fragment_unregister);
		commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_unregister);
		commonTitle.showCenterTextWithLeftIcon(R.string.tenant_unregister, R.drawable.selector_pub_title_back, this);
	}

	@Override
	public void initListeners() {

		UnregisterTextWatcher textWatcher = new UnregisterTextWatcher();
		et_code.addTextChangedListener(textWatcher);

		((MainActivity)getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				onFinish();
			}
		});

		// While the soft keyboard is shown, the next button is removed from the layout, and it
		// comes back when the keyboard hides.
		KeyboardVisibilityHelper.observe(getActivity(), new KeyboardVisibilityHelper.OnKeyboardStateListener() {
			@Override
			public void onKeyboardShown(int height) {
				// 隐藏下一步按钮
				btn_next.setVisibility(View.GONE);
			}

			@Override
			public void onKeyboardHidden(int height) {
				// 显示下一步按钮
				btn_next.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void initTitleBar() {
		// With no arguments, nothing here runs, the texts stay as the layout defines them, and
		// fragmentType stays 0.
		savedArgs = getArguments();
		if(savedArgs != null) {
			fragmentType = savedArgs.getInt("fragment_params");
			if(fragmentType == 1){
				tv_desc_hint.setVisibility(View.VISIBLE);
				tv_desc_title.setText(R.string.unregister_desc2);
				tv_unregister_content.setTextColor(ViewUtils.getColor(R.color.color_fd7979));
				tv_unregister_content.setText(R.string.unregister_content1);
			}else {
				tv_desc_title.setText(R.string.unregister_desc);
				tv_desc_hint.setVisibility(View.GONE);
				tv_unregister_content.setTextColor(ViewUtils.getColor(R.color.color_666666));
				// The red fourth line is built as HTML and appended after the plain resource text,
				// so only that line is coloured.
				Spanned spanned = Html.fromHtml("<font color='#fd7979'>4.其他数据都将被永久删除</font>");
				tv_unregister_content.setText(R.string.unregister_content);
				tv_unregister_content.append(spanned);
			}
		}
	}

	private void onFinish(){
		// Back leaves the code step first: if the code area is showing, the description view is
		// restored and the button is re-enabled with its first label. Only from the description
		// step does back leave the page and drop it from the fragment cache.
		if(ll_code.getVisibility() == View.VISIBLE){
			ll_code.setVisibility(View.GONE);
			tv_unregister_content.setVisibility(View.VISIBLE);
			tv_desc_title.setVisibility(View.VISIBLE);
			tv_phone.setVisibility(View.GONE);
			btn_next.setEnabled(true);
			btn_next.setText(R.string.sure_next);
			if(fragmentType == 1){
				tv_desc_hint.setVisibility(View.VISIBLE);
			}else {
				tv_desc_hint.setVisibility(View.GONE);
			}
		}else {
			startPageWithTransition(MineInfoFragment.class, null, 1, 2);
			getBaseActivity().fragmentCache.removeCachedFragment(UnregisterFragment.class);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Uses the same resumed check as the other pages: setup runs when the base class has left
		// resumed false, and a true value is only cleared here.
		if (!resumed) {
			initListeners();
			initTitleBar();
		} else {
			resumed = false;
		}
	}



	@Override
	protected void onDebouncedClick(View v) {
		// Only the title's back icon is handled here; the two buttons go through the bound
		// @OnClick methods.
		super.onDebouncedClick(v);
		switch (v.getId()) {
			case R.id.title_leftLayout:
				onFinish();
				break;

			default:
				break;
		}
	}

	@OnClick(R.id.btn_getcode)
	void getCode(){
		ensureLoadingDialog();
		// Sends the code to the phone saved under "user_phone", or to an empty string if none is
		// stored.
		ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class).sendCode(PreferenceUtils.getString("user_phone", ""), "unregister");
	}

	@OnClick(R.id.btn_next)
	void next(){
		String code = et_code.getText().toString();
		// The first click switches to the code step. The button is enabled right away only if the
		// field already holds exactly 6 characters, for example when returning after an earlier
		// attempt.
		if (ll_code.getVisibility() == View.GONE) {
			tv_desc_title.setVisibility(View.GONE);
			tv_unregister_content.setVisibility(View.GONE);
			ll_code.setVisibility(View.VISIBLE);
			tv_phone.setVisibility(View.VISIBLE);
			tv_phone.setText("手机号码 : " + PreferenceUtils.getString("user_phone", ""));
			tv_desc_hint.setVisibility(View.GONE);
			btn_next.setText("注销");
			if (!StringUtils.isEmpty(code) && code.length() == 6) {
				btn_next.setEnabled(true);
			} else {
				btn_next.setEnabled(false);
			}
		} else {
			// In the second step any non-empty code is submitted. The watcher keeps the button
			// disabled unless the code has exactly 6 characters.
			if (!StringUtils.isEmpty(code)) {
				ensureLoadingDialog();
				ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class).unRegister(code);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(StringObjectEvent event){
		dismissLoadingDialog();
		if("unregister_success".equals(event.getMethod())){
			// Passes the profile to the binding page under the same "fragment_params" key. It then
			// clears the tab selection, logs out while keeping the user id, and drops this page
			// from the cache.
			savedArgs = new Bundle();
			savedArgs.putSerializable("fragment_params", userProfile);
			MainActivity.instance.clearTabSelection();
			startPageWithTransition(BindingFragment.class,savedArgs, 1, 1);
			JingleApplication.getInstance().logoutKeepUserId();
			getBaseActivity().fragmentCache.removeCachedFragment(UnregisterFragment.class);
		}else if("smscode_send".equals(event.getMethod())) {
			// Starts a 60-second countdown on the code button; each tick disables the button and
			// shows the whole seconds left.
			startCountDown(60 * 1000);
			ToastUtils.showShort(AppContext.getContext(), R.string.register_notify_send_code_sucess);
		}
	}

	private void startCountDown(int millisInFuture) {
		countDownTimer = new UnregisterCountDownTimer(millisInFuture, 1000);
		countDownTimer.start();
	}

	class UnregisterCountDownTimer extends CountDownTimer {

		public UnregisterCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			counting = false;
			// After the 60 seconds, restores the code button with the retry label.
			btn_getcode.setText(R.string.again_verification_code);
			btn_getcode.setEnabled(true);
			btn_getcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			counting = true;
			// Both clickable and enabled are switched off on each tick, and onFinish restores
			// both.
			btn_getcode.setClickable(false);
			btn_getcode.setEnabled(false);
			btn_getcode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	private class UnregisterTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Reads the field rather than s, though both hold the same text here. Exactly 6
			// characters enable next, so "12345" disables it and "123456" enables it.
			codeText = et_code.getText().toString();
			if(!StringUtils.isEmpty(codeText)&&codeText.length()==6){
				btn_next.setEnabled(true);
			}else {
				btn_next.setEnabled(false);
			}
		}
	}

}
