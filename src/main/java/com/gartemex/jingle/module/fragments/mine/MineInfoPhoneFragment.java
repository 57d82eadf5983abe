/*
 * Shows a change-phone form with a button that sends an SMS code and a confirm button; both send
 * requests through the user business object. Sending a code needs a phone that is not empty and
 * passes isPhone. After the "smscode_send" event, a 60-second TimeCount disables the button and
 * shows the remaining seconds. Confirm only needs a code that is not empty; it then shows the wait
 * dialog and submits the phone and the code. Any error code stops the countdown, and so does a
 * later resume. A success event removes this fragment and shows the cached MineInfoFragment.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.os.CountDownTimer;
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
 * 修改手机号
 */
public class MineInfoPhoneFragment extends BaseFragment implements View.OnClickListener {
	private CommonTitle mTitle;
	/**
	 * Holds this fragment so the anonymous back-press listener can remove it.
	 */
	private BaseFragment fragment = this;
	private EditText fragment_mine_info_phone_et_phone;
	private EditText fragment_mine_info_phone_et_code;
	private Button fragment_mine_info_phone_bt_code;
	private Button fragment_mine_info_phone_confirm;
	private String phone;
	private String code;
	private TimeCount time;
	/**
	 * Becomes true on the first tick and false in onFinish. refreshCountDown cancels the timer
	 * only while this is true, so the timer exists whenever it is cancelled.
	 */
	private boolean isCountDown = false;
	/**
	 * The same array field is reused for both the send-code request and the modify request.
	 */
	private String[] parameters;
	

	@Override
	public void onResume() {
		super.onResume();
		
		// The first resume only clears the flag. Later resumes attach the listeners again and stop
		// any running countdown.
		if (!isFirstInit) {
			// 刷新
			initData();
			initListener();
			// Cancels a countdown that is still running and enables the button again, so after
			// coming back the user can ask for a new code at once.
			refreshCountDown();
		}else{
			isFirstInit = false;
		}
	}

	@Override
	protected void initTitle() {
		new TitleManageUtil(getActivity(), 8);
		setRoot(false);
	}
	
	@Override
	protected void initView() {
		rootView = UIUtils.inflate(R.layout.fragment_mine_info_phone);
		mTitle = (CommonTitle) rootView
				.findViewById(R.id.common_title_mine_info_phone);
		fragment_mine_info_phone_et_phone = (EditText) rootView
				.findViewById(R.id.fragment_mine_info_phone_et_phone);
		fragment_mine_info_phone_et_code = (EditText) rootView
				.findViewById(R.id.fragment_mine_info_phone_et_code);
		fragment_mine_info_phone_bt_code = (Button) rootView
				.findViewById(R.id.fragment_mine_info_phone_bt_code);
		fragment_mine_info_phone_confirm = (Button) rootView
				.findViewById(R.id.fragment_mine_info_phone_confirm);
		mTitle.showCenterTextWithLeftIcon(R.string.mine_info_phone_title,
				R.drawable.selector_pub_title_back, this);
	}

	@Override
	protected void initListener() {
		initTitleClickListener(this);
		fragment_mine_info_phone_bt_code.setOnClickListener(this);
		fragment_mine_info_phone_confirm.setOnClickListener(this);
		MainActivity activity = (MainActivity) getActivity();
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
		
	}

	@Override
	public void onClick(View v) {
		// The phone and code are read on every click, including the back click, before the view id
		// is checked.
		BusinessInterface businessInterface = BusinessFactory.getInstance()
				.getBusinessInstance(UserBusiness.class);
		phone = fragment_mine_info_phone_et_phone.getText().toString().trim();
		code = fragment_mine_info_phone_et_code.getText().toString().trim();
		switch (v.getId()) {
		case R.id.title_leftLayout:
			MineInfoFragment mineInfoFragment = (MineInfoFragment) MainActivity.instance.fragmentCache
						.getFragment(MineInfoFragment.class, 1);
			FragmentFactory.getTransaction((MainActivity) getActivity())
					.remove(fragment).replace(R.id.content, mineInfoFragment).commit();
			break;
		case R.id.fragment_mine_info_phone_bt_code:
			if (StringUtil.isEmpty(phone)) {
				ToastUtil.makeShortText(Utils.getContext(), R.string.code_notify_no_phone);
			} else if (!StringUtil.isPhone(phone.trim())) {
				ToastUtil.makeShortText(Utils.getContext(), R.string.code_notify_error_phone);
			} else {
				// 发送验证码
				parameters = new String[]{"user_sendCode",phone,"modifyPhone"};
				businessInterface.setParameters(parameters);
				businessInterface.doBusiness();
			}
			break;
		case R.id.fragment_mine_info_phone_confirm:
			// Only the code is checked here. The phone sent is whatever the field holds at this
			// click.
			if (StringUtil.isEmpty(code)) {
				ToastUtil.makeShortText(Utils.getContext(), R.string.code_notify_no_code);
			} else {
				showWaitDialog();
				// 提交新手机号和验证码
				parameters = new String[]{"user_modify_phone",phone,code};
				businessInterface.setParameters(parameters);
				businessInterface.doBusiness();
			}
			break;
		default:
			break;
		}
	}

	/** 验证码倒计时 */
	private void countDown(int MillisInFuture) {
		// Ticks every 1000 ms. With 60000 ms, a tick at 45300 ms remaining shows "45秒", because of
		// integer division.
		time = new TimeCount(MillisInFuture, 1000);
		time.start();
	}

	/** 刷新倒计时 */
	private void refreshCountDown() {
		// Does nothing unless a countdown has ticked at least once.
		if (isCountDown) {
			time.cancel();
			fragment_mine_info_phone_bt_code.setClickable(true);
			fragment_mine_info_phone_bt_code.setText("重新验证");
		} 
	}

	/**
	 * 相关接口的回调方法
	 *
	 * @param event
	 */
	public void onEventMainThread(String event) {
		switch (event) {
		case "update_success" :
			dismissWaitDialog();
			ToastUtil.makeShortText(Utils.getContext(),R.string.modify_sucess);
			FragmentFactory.getTransaction(MainActivity.instance)
					.remove(fragment)
					.replace(R.id.content, MainActivity.instance.fragmentCache
						.getFragment(MineInfoFragment.class, 1))
					.commit();
			break;
		case "update_failed":
			// 修改失败
			dismissWaitDialog();
			ToastUtil.makeShortText(Utils.getContext(), R.string.modify_failed);
			break;
		// The countdown starts only after the server confirms the code was sent, not when the
		// button is clicked.
		case "smscode_send":// 验证码发送成功
			countDown(60000);
			ToastUtil.makeLongText(Utils.getContext(), R.string.register_notify_send_code_sucess);
			break;
		case "smscode_failed":// 验证码发送失败
			ToastUtil.makeLongText(Utils.getContext(), R.string.register_notify_send_code_error);
			break;
		
		// Unlike the password screen, unknown events here leave the wait dialog as it is.
		default:
			break;
		}

	}

	/**
	 * 相关接口的error码返回回调
	 *
	 * @param code
	 */
	public void onEventMainThread(Integer code) {
		// Stopping the countdown before showing any error lets the user request a new code
		// straight after a failure.
		refreshCountDown();
		
		switch (code) {
		case 41004:
			dismissWaitDialog();
			ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41004);
			break;
		case 41005:
			dismissWaitDialog();
			ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41005);
			break;
		case 41006:
			dismissWaitDialog();
			ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41006);
			break;
		case 41009:
			dismissWaitDialog();
			ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41009);
			break;
		
		// Any code without its own message shows the generic 4xx/5xx error text.
		default:
			dismissWaitDialog();
			ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_4xx_5xx);
			break;
		}
	}

	/** 倒计时类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 倒计时结束
			// Restores the button when time runs out, so another code can be requested.
			isCountDown = false;
			fragment_mine_info_phone_bt_code.setText("重新验证");
			fragment_mine_info_phone_bt_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 倒计时时
			// Sets the flag on each tick and keeps the button unclickable while the remaining
			// seconds are shown.
			isCountDown = true;
			fragment_mine_info_phone_bt_code.setClickable(false);
			fragment_mine_info_phone_bt_code.setText(millisUntilFinished / 1000
					+ "秒");
		}
	}
}
