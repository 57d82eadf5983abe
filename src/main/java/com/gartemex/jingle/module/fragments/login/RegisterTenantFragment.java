/*
 * Drives a registration form of five inputs: phone, SMS code, name, password and repeated
 * password. Each input is checked as the user types and when it loses focus, toggling error
 * labels, clear icons and the get-code and next buttons. getCode and next send requests through
 * ServiceLocator services after showing a loading dialog. The replies come back as event-bus
 * events to the two onEventMainThread handlers, which dismiss the dialog and then start a resend
 * countdown, show an error dialog, or open SystemAvatarFragment with the entered profile. The
 * fields phone, code and isCounting are shared by the watchers, focus listeners, click handlers
 * and timer.
 */
package com.gartemex.jingle.module.fragments.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.ILoginBusiness;
import com.gartemex.jingle.module.business.TenantBusiness;
import com.gartemex.jingle.module.business.imp.LoginBusiness;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.entity.event.StringObjectEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.mine.SystemAvatarFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterTenantFragment extends JingleBaseFragment {

	@Bind(R.id.et_register_phone)
	EditText et_register_phone;
	@Bind(R.id.iv_phone_clear)
	ImageView iv_phone_clear; // 手机号码清除键

	@Bind(R.id.et_register_code)
	EditText et_register_code;
	@Bind(R.id.iv_code_clear)
	ImageView iv_code_clear; // 验证码清除键

	@Bind(R.id.tv_phone_error)
	TextView tv_phone_error; // 手机号码错误提示
	@Bind(R.id.tv_code_error)
	TextView tv_code_error; // 验证码错误提示

	@Bind(R.id.et_register_name)
	TextView et_register_name; // 姓名输入框
	@Bind(R.id.iv_name_clear)
	ImageView iv_name_clear; // 姓名清除键
	@Bind(R.id.tv_name_error)
	TextView tv_name_error; // 姓名错误提示

	// 密码
	@Bind(R.id.tv_pwd_error)
	TextView tv_pwd_error; // 密码格式错误提示
	@Bind(R.id.et_register_pwd)
	TextView et_register_pwd;
	@Bind(R.id.iv_pwd_clear)
	ImageView iv_pwd_clear; // 密码清除键

	// 二次密码
	@Bind(R.id.et_register_pwd_again)
	EditText et_register_pwd_again;
	@Bind(R.id.iv_pwd_again_clear)
	ImageView iv_pwd_again_clear; // 二次密码清除键
	@Bind(R.id.tv_pwd_error_again)
	TextView tv_pwd_error_again; // 二次密码输入错误提示

	@Bind(R.id.btn_register_getcode)
	Button btn_register_getcode; // 获取验证码
	@Bind(R.id.btn_register_next)
	Button btn_register_next; // 下一步
	@Bind(R.id.ll_user_agree)
	LinearLayout ll_user_agree; // 用户协议

	/**
	 * phone and code hold the last trimmed values read from the inputs; several methods overwrite
	 * them, and the success handler reads phone from here rather than from the view.
	 */
	private String phone;
	private String code;
	/**
	 * Page that goBack returns to; set in initTitleBar from the "fragment_params_class" argument
	 * and left null when that argument is absent.
	 */
	private Class returnClass;
	private Bundle resultArgs;
	private GetCodeCountDown countDownTimer;

	/**
	 * True while the resend countdown is ticking; the phone watcher and phone focus listener check
	 * it so that a valid number does not re-enable the get-code button mid-countdown.
	 */
	private boolean isCounting = false;

	@Override
	public void initViews() {
		setTitleBarVisible(false);
	}

	@Override
	public void initData() {
		// The layout is inflated with the application context and no parent, and the title view is
		// looked up inside it; rootView and commonTitle belong to the base fragment.
		rootView = View.inflate(AppContext.getContext(),
				R.layout.fragment_register_tenant, null);
		commonTitle = (CommonTitle) rootView
				.findViewById(R.id.common_title_register_tenant);
	}

	/**
	 * Registers the back-press hook, then one TextWatcher and one focus listener per input. The
	 * cast requires the host activity to be a MainActivity, otherwise it throws
	 * ClassCastException.
	 */
	@Override
	public void initListeners() {
		((MainActivity) getActivity())
				.setBackPressListener(new MainActivity.OnBackPressListener() {

					@Override
					public void onBackPress() {
						goBack();
					}
				});
		PhoneWatcher phoneWatcher = new PhoneWatcher();
		et_register_phone.addTextChangedListener(phoneWatcher);

		CodeWatcher codeWatcher = new CodeWatcher();
		et_register_code.addTextChangedListener(codeWatcher);

		NameWatcher nameWatcher = new NameWatcher();
		et_register_name.addTextChangedListener(nameWatcher);

		PasswordWatcher passwordWatcher = new PasswordWatcher();
		et_register_pwd.addTextChangedListener(passwordWatcher);

		PasswordAgainWatcher passwordAgainWatcher = new PasswordAgainWatcher();
		et_register_pwd_again.addTextChangedListener(passwordAgainWatcher);

		et_register_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// phone is refreshed on both gaining and losing focus, but the checks run only
				// when focus leaves.
				phone = et_register_phone.getText().toString().trim();
				if (!hasFocus) {
					iv_phone_clear.setVisibility(View.GONE); // 隐藏手机号码清除键
					if (StringUtils.isPhoneNumber(phone)) {
						tv_phone_error.setVisibility(View.GONE);// 隐藏手机号码错误显示框
						if (!isCounting) {
							btn_register_getcode.setEnabled(true); // 获取验证码可以点击
						}
					} else {
						tv_phone_error.setVisibility(View.VISIBLE); // 显示手机号码错误提示框
						btn_register_getcode.setEnabled(false); // 获取验证码
					}
				}
			}
		});

		et_register_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				code = et_register_code.getText().toString().trim();
				if (!hasFocus) {
					iv_code_clear.setVisibility(View.GONE); // 隐藏验证码清除键
					// A code passes only when it is exactly six characters after trimming; for
					// example "12345" or "1234567" shows the error label.
					if (StringUtils.isEmpty(code) || (code.length() != 6)) {
						tv_code_error.setVisibility(View.VISIBLE); // 显示验证码输入错误
					} else {
						tv_code_error.setVisibility(View.GONE);// 隐藏验证码错误显示框
					}
				}
			}
		});

		// 姓名
		et_register_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String name = et_register_name.getText().toString().trim();

				if (!hasFocus) {
					iv_name_clear.setVisibility(View.GONE); // 隐藏姓名清除键
					// 姓名为空或者姓名长度不符时显示错误提示信息
					if (StringUtils.isEmpty(name) || !isValidName(name)) {
						tv_name_error.setVisibility(View.VISIBLE); // 显示姓名错误提示
					} else {
						tv_name_error.setVisibility(View.GONE); // 隐藏姓名错误提示
					}
				}
			}
		});

		// 密码
		et_register_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String password = et_register_pwd.getText().toString()
						.trim();
				String password_again = et_register_pwd_again.getText()
						.toString().trim();
				if (!hasFocus) {
					iv_pwd_clear.setVisibility(View.GONE); // 隐藏密码清除键
					// 判断密码格式
					if (!StringUtils.isValidPassword(password)) {
						tv_pwd_error.setVisibility(View.VISIBLE); // 显示密码错误提示
					} else {
						tv_pwd_error.setVisibility(View.GONE); // 隐藏密码错误提示框
						// Editing the first password can resolve an earlier mismatch, so the
						// repeat field's mismatch label is hidden here when both now agree; it is
						// never shown from this listener.
						if (password.equals(password_again)) {
							tv_pwd_error_again.setVisibility(View.GONE); // 隐藏输入的密码错误提示框
						}
					}
				}
			}
		});

		// 二次密码
		et_register_pwd_again.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String password = et_register_pwd.getText().toString()
						.trim();
				String password_again = et_register_pwd_again.getText()
						.toString().trim();
				if (!hasFocus) {
					iv_pwd_again_clear.setVisibility(View.GONE); // 隐藏密码清除键
					// Two blank fields count as equal, so the mismatch label is hidden when both
					// are empty.
					if (password.equals(password_again)) {
						tv_pwd_error_again.setVisibility(View.GONE);// 隐藏输入不一致提示
					} else {
						tv_pwd_error_again.setVisibility(View.VISIBLE); // 显示输入不一致提示
					}
				}
			}
		});
	}

	@Override
	public void initTitleBar() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// returnClass changes only when the argument is present; the title and agreement row
			// are set up only when any arguments exist.
			if (bundle.getSerializable("fragment_params_class") != null) {
				returnClass = (Class) bundle
						.getSerializable("fragment_params_class");
			}
			commonTitle.showCenterTextWithLeftIcon(
					R.string.user_register,
					R.drawable.selector_pub_title_back, this);
			ll_user_agree.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// resumed comes from the base fragment: when false, listeners are installed now; when
		// true, installation is skipped and the flag is reset so a later resume installs them.
		if (!resumed) {
			initListeners();
		} else {
			resumed = false;
		}
	}

	private void goBack() {
		// Only phone and code are cleared before leaving; name and passwords keep their text.
		et_register_phone.setText(""); // 置空手机号码
		et_register_code.setText(""); // 置空验证码
		startPageWithTransition(returnClass, null, 1, 2);
	}

	/**
	 * 清空手机号码
	 */
	@OnClick(R.id.iv_phone_clear)
	void phoneClear() {
		// setText(null) empties the field, which fires the watcher so the clear icon hides and the
		// next button is re-evaluated.
		et_register_phone.setText(null);
	}

	/**
	 * 清空验证码
	 */
	@OnClick(R.id.iv_code_clear)
	void codeClear() {
		et_register_code.setText(null);
	}

	/**
	 * 清空姓名
	 */
	@OnClick(R.id.iv_name_clear)
	void nameClear() {
		et_register_name.setText(null);
	}

	/**
	 * 清空密码
	 */
	@OnClick(R.id.iv_pwd_clear)
	void pwdClear() {
		et_register_pwd.setText(null);
	}

	/**
	 * 清空二次密码
	 */
	@OnClick(R.id.iv_pwd_again_clear)
	void pwdAginClear() {
		et_register_pwd_again.setText(null);
	}

	/**
	 * 获取验证码
	 */
	@OnClick(R.id.btn_register_getcode)
	void getCode() {
		phone = et_register_phone.getText().toString().trim();
		// The phone is re-validated on click. When it is valid, the field is made non-clickable
		// and a "register" code request is sent; the countdown starts only when the "smscode_send"
		// event arrives.
		if (StringUtils.isPhoneNumber(phone)) {
			tv_phone_error.setVisibility(View.GONE);// 隐藏手机号码错误显示框
			btn_register_getcode.setEnabled(true); // 获取验证码可以点击
			ensureLoadingDialog();
			et_register_phone.setClickable(false);
			ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class).sendCode(
					phone, "register");
			updateNextButton();
		} else {
			tv_phone_error.setVisibility(View.VISIBLE); // 显示手机号码错误提示框
			btn_register_getcode.setEnabled(false); // 获取验证码
		}
	}

	/**
	 * 下一步
	 */
	@OnClick(R.id.btn_register_next)
	void next() {
		// No local validation happens here, because the button is enabled only by
		// updateNextButton; the trimmed phone and code are stored and sent, and the outcome
		// arrives as a StringObjectEvent.
		ensureLoadingDialog();
		phone = et_register_phone.getText().toString().trim();
		code = et_register_code.getText().toString().trim();
		// 提交手机号码和验证码信息验证
		ServiceLocator.getInstance().createService(LoginBusiness.class, ILoginBusiness.class).checkCode(
				phone, code);
	}

	/**
	 * 查看用户协议
	 */
	@OnClick(R.id.tv_user_agree)
	void goAgree() {
		startPageWithTransition(RegisterDealFragment.class, null, 1, 1);
	}

	@Override
	protected void onDebouncedClick(View v) {
		super.onDebouncedClick(v);
		// Only the title's left area is handled, and it leaves the page the same way the back key
		// does.
		switch (v.getId()) {
			case R.id.title_leftLayout: {
				goBack();
				break;
			}
		}
	}

	/**
	 * 判断输入信息是否正确，正确时activate下一步按钮
	 */
	private void updateNextButton() {
		// 获取输入信息
		phone = et_register_phone.getText().toString().trim();
		code = et_register_code.getText().toString().trim();
		String name = et_register_name.getText().toString().trim();
		String password = et_register_pwd.getText().toString().trim();
		String password_again = et_register_pwd_again.getText().toString()
				.trim();

		// Checks run in the order phone, code, name, password, match, and the first failure
		// disables the button. It is enabled only when all five pass, e.g. a valid phone,
		// "123456", "李明" and the same valid password typed twice.
		if (!StringUtils.isPhoneNumber(phone)) {
			btn_register_next.setEnabled(false);
		} else {
			if (StringUtils.isEmpty(code) || (code.length() != 6)) {
				btn_register_next.setEnabled(false);
			} else {
				if (StringUtils.isEmpty(name) || !isValidName(name)) {
					btn_register_next.setEnabled(false);
				} else {
					if (!StringUtils.isValidPassword(password)) {
						btn_register_next.setEnabled(false);
					} else {
						if (!password.equals(password_again)) {
							btn_register_next.setEnabled(false);
						} else {
							btn_register_next.setEnabled(true);
						}
					}
				}
			}
		}
	}

	/**
	 * 判断输入姓名，姓名=中文字符个数*2+非中文字符个数,其中分别要求姓名长度为2--16个字符
	 *
	 * @param name
	 */
	private boolean isValidName(String name) {
		int length = 0;
		int count = 0;
		for (int i = 0; i < name.length(); i++) {
			String str = Character.toString(name.charAt(i));
			if (str.matches("^[\u4e00-\u9fa5]{1}$")) { // 判断是否是汉字
				count++;
			}
		}

		// Equivalent to count * 2 + (name.length() - count); e.g. "李a" gives 1 - 1 + 2... rather 2
		// - 1 + 2 = 3.
		length = name.length() - count + count * 2;
		if (length >= 2 && length <= 16) {
			return true;
		} else {
			return false;

		}
	}

	/**
	 * 根据请求结果作出相应的跳转
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(StringObjectEvent event) {
		// Every event dismisses the loading dialog first, including method strings not matched
		// below.
		dismissLoadingDialog();
		switch (event.getMethod()) {
			case "check_code_success": { // 验证码验证成功
				// The profile takes phone from the field set in next and reads name and password
				// fresh from the inputs. getClass() is passed as the return class so the avatar
				// page can come back here.
				resultArgs = new Bundle();
				ProfileInfo profileInfo = new ProfileInfo();

				profileInfo.setPhone(phone);
				profileInfo.setFullName(et_register_name.getText().toString()
						.trim());
				profileInfo.setPassword(et_register_pwd.getText().toString()
						.trim());
				resultArgs.putSerializable(
						"fragment_params", profileInfo);
				resultArgs.putSerializable(
						"fragment_params_class", getClass());

				startPageWithTransition(SystemAvatarFragment.class,
						resultArgs, 1, 1);
				break;
			}
			// 输入验证码错误
			case "410210": {
				// Non-cancelable, so only the confirm button closes it.
				AlertDialog dialog = new AlertDialog.Builder(getActivity()).setCancelable(
						false).
						setMessage("您输入的验证码不正确,请重新输入！").
						setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create();
				if (!dialog.isShowing()) {
					dialog.show();
				}
				break;
			}

			case "smscode_send":
				// 60000 ms with 1000 ms ticks gives roughly sixty onTick calls counting down on
				// the button.
				startCountDown(60000);
				ToastUtils.showShort(AppContext.getContext(),
						R.string.register_notify_send_code_sucess);
				break;
			case "smscode_failed":
				// Re-enabling get-code lets the user retry after a failed send.
				btn_register_getcode.setEnabled(true);
				break;
		}
	}

	/**
	 * 根据错误信息显示相应的提示信息
	 *
	 * @param method
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(String method) {
		// Every plain String event dismisses the loading dialog; only "41009" also shows a dialog.
		dismissLoadingDialog();
		switch (method) {
			case "41009": {
				// 该手机号已注册
				AlertDialog dialog = new AlertDialog.Builder(getActivity()).setCancelable(
						false).
						setMessage("该手机号已注册，请直接登录！").
						setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create();
				if (!dialog.isShowing()) {
					dialog.show();
				}
				break;
			}
		}
	}

	/**
	 * 手机号码输入框监听
	 */
	private class PhoneWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The text is read from the view rather than from s; both hold the same text.
			phone = et_register_phone.getText().toString().trim();
			if (StringUtils.isPhoneNumber(phone)) { // 手机号码格式正确
				tv_phone_error.setVisibility(View.GONE);// 隐藏手机号码错误显示框
				if (!isCounting) {
					btn_register_getcode.setEnabled(true); // 获取验证码可以点击
				}
			} else {
				btn_register_getcode.setEnabled(false); // 获取验证码不能点击
			}
			// The clear icon is visible exactly while the trimmed phone is non-empty.
			if (StringUtils.isEmpty(phone)) {// 手机号码为空时隐藏按钮
				iv_phone_clear.setVisibility(View.GONE);
			} else {
				iv_phone_clear.setVisibility(View.VISIBLE);
			}
			updateNextButton();
		}
	}

	/**
	 * 验证码输入框监听
	 */
	private class CodeWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			code = et_register_code.getText().toString().trim();
			// This watcher only ever shows the code error label; it is hidden by the focus
			// listener when a six-character code loses focus.
			if (StringUtils.isEmpty(code) || (code.length() != 6)) {
				tv_code_error.setVisibility(View.VISIBLE); // 显示验证码错误
			}
			if (StringUtils.isEmpty(code)) {// 验证码为空时隐藏按钮
				iv_code_clear.setVisibility(View.GONE);
			} else {
				iv_code_clear.setVisibility(View.VISIBLE);
			}
			updateNextButton(); // 判断信息是否都输入正确
		}
	}

	/**
	 * 姓名输入框监听
	 */
	private class NameWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String name = et_register_name.getText().toString().trim();
			// Only hides the name error; showing it is left to the focus listener.
			if (isValidName(name)) {
				tv_name_error.setVisibility(View.GONE); // 隐藏姓名错误提示
			}
			if (StringUtils.isEmpty(name)) {
				iv_name_clear.setVisibility(View.GONE); // 隐藏姓名清除键
			} else {
				iv_name_clear.setVisibility(View.VISIBLE); // 显示姓名清除键
			}
			updateNextButton(); // 判断信息是否都输入正确
		}
	}

	/**
	 * 密码输入框监听
	 */
	private class PasswordWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String password = et_register_pwd.getText().toString()
					.trim();
			String password_again = et_register_pwd_again.getText()
					.toString().trim();
			if (StringUtils.isValidPassword(password)) {
				tv_pwd_error.setVisibility(View.GONE); // 隐藏密码错误显示框
				if (password.equals(password_again)) {
					tv_pwd_error_again.setVisibility(View.GONE); // 隐藏输入的密码错误显示框
				}
			}
			if (StringUtils.isEmpty(password)) {
				iv_pwd_clear.setVisibility(View.GONE); // 隐藏密码清除键
			} else {
				iv_pwd_clear.setVisibility(View.VISIBLE); // 显示密码清除键
			}
			updateNextButton(); // 判断信息是否都输入正确
		}
	}

	/**
	 * 再次输入的密码输入框状态监听
	 */
	private class PasswordAgainWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String password = et_register_pwd.getText().toString()
					.trim();
			String password_again = et_register_pwd_again.getText()
					.toString().trim();
			// A match hides the mismatch label here; a mismatch is shown only by the focus
			// listener.
			if (password.equals(password_again)) { // 两个密码互相对应
				tv_pwd_error_again.setVisibility(View.GONE); // 隐藏再次输入的密码错误显示框
			}
			if (StringUtils.isEmpty(password_again)) {
				iv_pwd_again_clear.setVisibility(View.GONE); // 隐藏密码清除键
			} else {
				iv_pwd_again_clear.setVisibility(View.VISIBLE); // 显示密码清除键
			}
			updateNextButton(); // 判断信息是否都输入正确
		}
	}

	/**
	 * Runs the resend countdown on the get-code button and sets isCounting, which the phone checks
	 * read.
	 */
	class GetCodeCountDown extends CountDownTimer {
		public GetCodeCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Clears isCounting and restores the button with the resend label.
			isCounting = false;
			btn_register_getcode
					.setText(R.string.again_verification_code);
			btn_register_getcode.setEnabled(true);
			btn_register_getcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// isCounting becomes true only at the first tick, not when the timer starts.
			isCounting = true;
			btn_register_getcode.setClickable(false);
			btn_register_getcode.setEnabled(false);
			// Integer division floors the seconds, e.g. 45500 ms left shows "45秒".
			btn_register_getcode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	private void startCountDown(int millis) {
		// Each call creates a new timer and keeps only the latest one in countDownTimer.
		countDownTimer = new GetCodeCountDown(millis, 1000);
		countDownTimer.start();
	}

}
