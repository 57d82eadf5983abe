/*
 * Screen for recovering a password: the user enters a phone number, requests an SMS code, types a
 * six-character code and moves on to ResetPWDFragment. Text watchers and focus listeners keep the
 * phoneNumber and verifyCode fields in step with the inputs, and enable or disable the get-code
 * and next buttons. getCode and checkUser start service calls whose outcome returns through
 * onEventMainThread as a StringObjectEvent. A successful send starts a 60-second countdown that
 * locks the get-code button, and a successful check opens the reset page with the phone number.
 */
package com.gartemex.jingle.module.fragments.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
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
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.business.TenantBusiness;
import com.gartemex.jingle.module.entity.event.StringObjectEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgetPasswordFragment extends JingleBaseFragment implements View.OnClickListener {
	@Bind(R.id.et_phone)
	EditText et_phone;
	@Bind(R.id.et_code)
	EditText et_code;
	@Bind(R.id.tv_phone_error)
	TextView tv_phone_error;
	@Bind(R.id.tv_code_error)
	TextView tv_code_error;
	@Bind(R.id.iv_phone_clear)
	ImageView iv_phone_clear;
	@Bind(R.id.btn_getcode)
	Button btn_getcode;
	@Bind(R.id.btn_next)
	Button btn_next;
	private JingleBaseFragment host = this;
	/**
	 * Fragment to return to on back, taken from the fragment_params_class argument in onResume.
	 */
	private Class paramClass;
	/**
	 * Written by the watchers, the focus listeners and getCode; checkUser sends whatever was
	 * stored here and in verifyCode last, rather than rereading the inputs.
	 */
	private String phoneNumber;
	private String verifyCode;

	private boolean counting = false;

	@Override
	public void initViews() {
		setTitleBarVisible(false);
	}

	@Override
	public void initData() {
		// The title's back icon reports to this fragment, which handles it in onDebouncedClick.
		rootView = View.inflate(AppContext.getContext(), R.layout.fragment_forget, null);
		commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_forget);// 标题栏的实现
		commonTitle.showCenterTextWithLeftIcon(R.string.user_find_password_txt, R.drawable.selector_pub_title_back, this);// 左按钮绑定间听者
	}

	@Override
	public void initListeners() {
		CodeTextWatcher codeWatcher = new CodeTextWatcher();
		PhoneTextWatcher phoneWatcher = new PhoneTextWatcher();
        et_phone.addTextChangedListener(phoneWatcher);
        et_code.addTextChangedListener(codeWatcher);
		((MainActivity) getActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				onFinish();
			}
		});
		et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// The error is judged only on focus loss, so it stays hidden while the user is
				// still typing.
				phoneNumber = et_phone.getText().toString().trim();
				if (!hasFocus) {
					if (StringUtils.isPhoneNumber(phoneNumber)) {
						tv_phone_error.setVisibility(View.GONE);
					} else {
						tv_phone_error.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		et_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				verifyCode = et_code.getText().toString().trim();
				if (!hasFocus) {
					// An empty code hides the error; only a non-empty code whose length is not 6
					// shows it.
					if (!StringUtils.isEmpty(verifyCode) && verifyCode.length() != 6) {
						tv_code_error.setVisibility(View.VISIBLE);
					} else {
						tv_code_error.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	@Override
	public void initTitleBar() {
	}

	@Override
	public void onResume() {
		super.onResume();
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.getSerializable("fragment_params_class") != null) {
				paramClass = (java.lang.Class) bundle.getSerializable("fragment_params_class");
			}
			phoneNumber = bundle.getString("fragment_params", "");
			// A phone number passed in the arguments prefills the input.
			if (!StringUtils.isEmpty(phoneNumber)) {
				et_phone.setText(phoneNumber);
			}
		}
		// Listeners are attached only while the inherited resumed flag is false; when it is true,
		// it is merely cleared, so the next resume attaches them.
		if (!resumed) {
			initListeners();
		} else {
			resumed = false;
		}
	}

	private void onFinish() {
		et_phone.setText("");
		et_code.setText("");
		// Both inputs are cleared before switching back to paramClass.
		switchFragment(paramClass, null, 1);
	}

	@OnClick(R.id.iv_phone_clear) void ImageView() {
		et_phone.setText(null);
	}

	@OnClick(R.id.btn_getcode) void getCode() {
		phoneNumber = et_phone.getText().toString().trim();
		// Nothing is sent unless the trimmed number passes the phone check; the reply arrives as a
		// smscode_send event.
		if (!StringUtils.isEmpty(phoneNumber) && StringUtils.isPhoneNumber(phoneNumber)) {
			ensureLoadingDialog();
			et_phone.setClickable(false);
			ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class)
					.sendCode(phoneNumber, "resetPassword");
		}
	}

	@OnClick(R.id.btn_next) void next() {
		checkUser();
	}

	@Override
	protected void onDebouncedClick(View v) {
		super.onDebouncedClick(v);
		switch (v.getId()) {
			case R.id.title_leftLayout:
				onFinish();
				break;
		}
	}

	private void updateButtons() {
		phoneNumber = et_phone.getText().toString().trim();
		verifyCode = et_code.getText().toString().trim();
		// A valid phone enables get-code. Next is only enabled here, never disabled, and only when
		// the code has exactly 6 characters.
		if (StringUtils.isPhoneNumber(phoneNumber)) {
			tv_phone_error.setVisibility(View.GONE);
			if (!StringUtils.isEmpty(verifyCode) && verifyCode.length() == 6) {
				btn_next.setEnabled(true);
			}
			btn_getcode.setEnabled(true);
		} else {
			btn_next.setEnabled(false);
			btn_getcode.setEnabled(false);
		}
	}

	private void updateNextButton() {
		phoneNumber = et_phone.getText().toString().trim();
		verifyCode = et_code.getText().toString().trim();
		// An empty code leaves the next button and error untouched; for example, "12345" disables
		// next, while "123456" with a valid phone enables it.
		if (!StringUtils.isEmpty(verifyCode)) {
			if (!StringUtils.isEmpty(verifyCode) && verifyCode.length() == 6) {
				tv_code_error.setVisibility(View.GONE);
				if (StringUtils.isPhoneNumber(phoneNumber)) {
					btn_next.setEnabled(true);
				}
			} else {
				btn_next.setEnabled(false);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(StringObjectEvent event) {
		dismissLoadingDialog();
		// Runs for every event, whatever method it reports, so any reply dismisses the loading
		// dialog.
		btn_getcode.setClickable(true);
		if ("check_user_success".equals(event.getMethod())) {
			et_code.setText("");
			resultBundle = new Bundle();
			resultBundle.putString("phone", phoneNumber);
			// The reset page receives the phone and this class, so it can navigate back here.
			resultBundle.putSerializable("fragment_params_class", this.getClass());
			startPageWithTransition(ResetPWDFragment.class, resultBundle, 1, 1);
		} else if ("smscode_send".equals(event.getMethod())) {
			// 60000 ms with 1000 ms ticks gives the 60-second lock on the get-code button.
			startCountDown(60000);
			ToastUtils.showShort(AppContext.getContext(), R.string.register_notify_send_code_sucess);
		}
	}

	private void checkUser() {// 验证用户信息
		ensureLoadingDialog();
		// The result comes back as a check_user_success event handled in onEventMainThread.
		ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class)
				.userCheck(phoneNumber, verifyCode);
	}

	private void startCountDown(int millisinfuture) {
		countDownTimer = new CountDownHelper(millisinfuture, 1000);
		countDownTimer.start();
	}

	long clickTimes[] = new long[10];

	private CountDownHelper countDownTimer;

	class CountDownHelper extends CountDownTimer {
		public CountDownHelper(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Once the countdown ends, the get-code button is restored with retry text.
		 */
		@Override public void onFinish() {
			counting = false;
			btn_getcode.setText(R.string.again_verification_code);
			btn_getcode.setEnabled(true);
			btn_getcode.setClickable(true);
		}

		@Override public void onTick(long millisUntilFinished) {
			counting = true;
			btn_getcode.setClickable(false);
			btn_getcode.setEnabled(false);
			// Integer division shows whole seconds; for example, 59999 ms left reads as 59秒.
			btn_getcode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	private class PhoneTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// The clear icon is shown only while the trimmed number is non-empty.
			phoneNumber = et_phone.getText().toString().trim();
			if (StringUtils.isEmpty(phoneNumber)) {
				iv_phone_clear.setVisibility(View.GONE);
			} else {
				iv_phone_clear.setVisibility(View.VISIBLE);
			}
			updateButtons();
		}
	}

	private Bundle resultBundle;

	private class CodeTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Any change to the code re-evaluates only the next button and the code error.
			updateNextButton();
		}
	}
}
