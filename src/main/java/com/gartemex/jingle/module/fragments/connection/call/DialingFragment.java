/*
 * A phone dial pad. Keypad taps append characters to inputBuffer and copy it into numberText.
 * NumberWatcher then adds dashes to the display and posts the dash-free text to lookupHandler,
 * which shows a matching name from the local profile, the contact list or the phone book. Tapping
 * call hands the raw buffer to CallHelper, and a later CallEvent places the phone call to the
 * number it returns or to the typed number. Arguments can prefill the number, a stored preference
 * remembers whether the keypad is shown, and emptying the number switches to CallFragment.
 */
package com.gartemex.jingle.module.fragments.connection.call;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.LogUtil;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.manager.ContactManager;
import com.gartemex.jingle.module.manager.LocalContactManager;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.phone.CallHelper;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.bean.PhoneContacts;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.connection.CallFragment;

/**
 * 拨号页面
 */
public class DialingFragment extends BaseFragment {

	/**
	 * These two come from the ViewBinder; the other views are looked up by hand in initView.
	 */
	@Bind(R.id.rl_record_dialing_keyboard)
	RelativeLayout rl_record_dialing_keyboard;
	@Bind(R.id.img_vi_record_dialing_keyboard)
	ImageView img_vi_record_dialing_keyboard;
	private RelativeLayout keyboardLayout;
	private Button callButton;
	private TextView numberText;
	private TextView nameText;
	private TextView connectionText;

	/**
	 * Holds only the typed characters. The dashes seen in numberText exist only on screen, so
	 * dialing and deleting use this raw buffer.
	 */
	private StringBuilder inputBuffer = new StringBuilder();
	/**
	 * A single instance lets initListener remove it before adding it, so numberText never holds
	 * two copies.
	 */
	private final NumberWatcher numberWatcher = new NumberWatcher();

	private DialingFragment selfFragment = this;
	/**
	 * Stays true until the argument number has been applied once. switchToCallFragment sets it
	 * back so the next showing reads the arguments again.
	 */
	private boolean paramsPending = true;

	@Override
	public void onResume() {
		super.onResume();
		// A missing or empty argument leaves the current buffer as it is.
		if (paramsPending && getArguments() != null && !StringUtil.isEmpty(getArguments().getString("fragment_params"))) {
			paramsPending = false;
			String number = getArguments().getString("fragment_params");
			inputBuffer = new StringBuilder(number);
			numberText.setText(number);
		}
		// The keypad shows by default when the preference was never written. The toggle icon is
		// selected exactly when the keypad is hidden.
		if (SPTool.getBoolean("sptool_is_show_keyboard", true)) {
			rl_record_dialing_keyboard.setVisibility(View.VISIBLE);
			img_vi_record_dialing_keyboard.setSelected(false);
		} else {
			rl_record_dialing_keyboard.setVisibility(View.GONE);
			img_vi_record_dialing_keyboard.setSelected(true);
		}
		// isFirstInit suppresses listener setup for one resume only and is reset here.
		if (!isFirstInit) {
			//绑定各监听,每次有效显示时均执行
			initListener();
			callButton.setClickable(true);
		} else {
			//重置跳过初始化标识
			isFirstInit = false;
		}
	}

	@Override
	protected void initParams() {
		//禁用边沿滑动
		setRoot(false);
	}

	@Override
	protected void initView() {
		//创建并初始化该Fragment对应的DOM
		rootView = View.inflate(AppContext.getContext(), R.layout.fragment_contact_dialing, null);
		keyboardLayout = (RelativeLayout) rootView.findViewById(R.id.contact_dialing_bohaopan);
		callButton = (Button) rootView.findViewById(R.id.img_vi_record_dialing_call);
		commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_dialing);
		commonTitle.setTitle(R.string.dialing_title);
		numberText = (TextView) rootView.findViewById(R.id.contact_dialing_et);
		nameText = (TextView) rootView.findViewById(R.id.contact_dialing_name);
		// This text view belongs to MainActivity's layout, not to rootView.
		connectionText = (TextView) MainActivity.instance.findViewById(R.id.tv_connection);
	}

	@Override
	protected void initListener() {
		//重写返回事件
		((MainActivity) MainActivity.instance).setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				inputBuffer.delete(0, inputBuffer.length());
				numberText.setText(inputBuffer);
			}
		});
		numberText.removeTextChangedListener(numberWatcher);
		numberText.addTextChangedListener(numberWatcher);
	}

	@Override
	protected void initData() {
		// Same prefill as onResume but without the paramsPending check, so it applies whenever
		// initData runs.
		if (getArguments() != null && !StringUtil.isEmpty(getArguments().getString("fragment_params"))) {
			String number = getArguments().getString("fragment_params");
			inputBuffer = new StringBuilder(number);
			numberText.setText(number);
		}
	}

	@OnClick(R.id.contact_keyboard_tv_1)
	void key1() {
		// append returns the same builder, so setText shows the whole number. The change fires
		// NumberWatcher, which formats the display and starts the name lookup.
		numberText.setText(inputBuffer.append("1"));
	}

	@OnClick(R.id.contact_keyboard_tv_2)
	void key2() {
		numberText.setText(inputBuffer.append("2"));
	}

	@OnClick(R.id.contact_keyboard_tv_3)
	void key3() {
		numberText.setText(inputBuffer.append("3"));
	}

	@OnClick(R.id.contact_keyboard_tv_4)
	void key4() {
		numberText.setText(inputBuffer.append("4"));
	}

	@OnClick(R.id.contact_keyboard_tv_5)
	void key5() {
		numberText.setText(inputBuffer.append("5"));
	}

	@OnClick(R.id.contact_keyboard_tv_6)
	void key6() {
		numberText.setText(inputBuffer.append("6"));
	}

	@OnClick(R.id.contact_keyboard_tv_7)
	void key7() {
		numberText.setText(inputBuffer.append("7"));
	}

	@OnClick(R.id.contact_keyboard_tv_8)
	void key8() {
		numberText.setText(inputBuffer.append("8"));
	}

	@OnClick(R.id.contact_keyboard_tv_9)
	void key9() {
		numberText.setText(inputBuffer.append("9"));
	}

	@OnClick(R.id.contact_keyboard_tv_star)
	void keyStar() {
		numberText.setText(inputBuffer.append("*"));
	}

	@OnClick(R.id.contact_keyboard_tv_0)
	void key0() {
		numberText.setText(inputBuffer.append("0"));
	}

	@OnClick(R.id.contact_keyboard_tv_well)
	void keyWell() {
		numberText.setText(inputBuffer.append("#"));
	}

	@OnClick(R.id.img_vi_record_dialing_keyboard)
	void call() {
		// Flips the stored preference together with the keypad so the next onResume restores the
		// same state. For example, a visible keypad becomes hidden, the preference becomes false
		// and the icon is selected.
		if (SPTool.getBoolean("sptool_is_show_keyboard", true)) {
			SPTool.putBoolean("sptool_is_show_keyboard", false);
			rl_record_dialing_keyboard.setVisibility(View.GONE);
			img_vi_record_dialing_keyboard.setSelected(true);
		} else {
			SPTool.putBoolean("sptool_is_show_keyboard", true);
			rl_record_dialing_keyboard.setVisibility(View.VISIBLE);
			img_vi_record_dialing_keyboard.setSelected(false);
		}
	}

	@OnClick(R.id.img_vi_record_dialing_call)
	void call(View view) {
		//防止连续多次点击
		callButton.setClickable(false);
		// dialNumber runs synchronously between disabling and enabling the button.
		// onEventMainThread re-enables it again when a call result arrives.
		dialNumber(view);
		callButton.setClickable(true);
	}


	@OnClick(R.id.img_vi_record_dialing_delete)
	void delete() {
		// On an empty buffer nothing happens, so deleteCharAt is never given index -1.
		if (inputBuffer.length() != 0) {
			numberText.setText(inputBuffer.deleteCharAt(inputBuffer.length() - 1));
		}
	}

	@OnLongClick(R.id.img_vi_record_dialing_delete)
	boolean deleteAll() {
		inputBuffer.delete(0, inputBuffer.length());
		numberText.setText(inputBuffer);
		return false;
	}

	private void switchToCallFragment() {
		// Makes the argument number apply again when this page next resumes.
		paramsPending = true;
		CallFragment fragment = (CallFragment) FragmentFactory.getInstance().getFragment(CallFragment.class);
		FragmentFactory.getTransaction((MainActivity) MainActivity.instance)
				.remove(selfFragment)//移除该页面
				.replace(R.id.content, fragment).commit();//添加"目标"页面 
	}

	/**
	 * 拨号
	 *
	 * @param view 控件对象
	 */
	private void dialNumber(View view) {
		//获取输入数字
		String number = inputBuffer.toString().trim();
		//执行拨号
		CallHelper.getInstance().dial(getActivity(), number, "0");
	}

	@Override
	public void onPause() {
		// Clearing the listener stops the back key from wiping a number on a page that is no
		// longer in front.
		super.onPause();
		((MainActivity) MainActivity.instance).setBackPressListener(null);
	}

	/**
	 * 总线回调
	 *
	 * @param event 事件对象
	 */
	public void onEventMainThread(CallEvent event) {
		dismissWaitDialog();
		// Only callback results pick a number to call, but every CallEvent dismisses the wait
		// dialog and re-enables the call button.
		if ("connect_call_call".equals(event.getMethod())) {
			// On success the number comes from the event's CallBean; any other code falls back to
			// calling the typed number directly.
			if (event.getCode() == 0) {
				//回呼成功
				CallHelper.getInstance().callNumber(getActivity(), event.getCallBean().getVnumber());
			} else {
				CallHelper.getInstance().callNumber(getActivity(), inputBuffer.toString().trim());
			}
		}
		callButton.setClickable(true);
	}


	/**
	 * 给数字加上指定的间隔符
	 *
	 * @param number    数字
	 * @param startNumb 起始位置
	 * @param splitNumb 间隔位置数
	 * @param separator 分割符
	 * @return 结果串
	 */
	private String insertSeparators(String number, int startNumb, int splitNumb, char separator) {
		// The separator belongs at positions splitNumb*_num + startNumb + _num, where _num counts
		// separators already placed. Trace "13812345678" with 3, 4, '-': idx 3 gets one, giving
		// "138-12345678"; idx 8 gets one, giving "138-1234-5678". The loop then ends because 13 is
		// not below the length 13.
		StringBuilder stringBuilder = new StringBuilder(number);
		int _num = 0;
		for (int idx = 0; idx < stringBuilder.length(); idx++) {
			//在以下节点添加分隔.
			if (idx == splitNumb * _num + startNumb + _num) {
				// A separator already at its position is kept and counted, so text that is already
				// formatted comes back unchanged.
				if (separator != stringBuilder.charAt(idx)) {  //该位置还不是分隔符时插入
					stringBuilder.insert(idx, separator);
				}
				_num++;
			} else {
				//删除位置不对的分隔符,并从头重新处理
				if (separator == stringBuilder.charAt(idx)) {
					// A separator anywhere else is deleted. Setting idx to -1 becomes 0 after the
					// increment, so the scan restarts from the beginning with the count reset.
					stringBuilder.deleteCharAt(idx);
					idx = -1;
					_num = 0;
				}
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * 号码输入监听:查找联系人并格式化号码
	 */
	class NumberWatcher implements TextWatcher {
		/**
		 * The last text this watcher produced. When its own setText re-enters onTextChanged with
		 * that same text, the check fails, which ends the loop.
		 */
		String lastText;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			LogUtil.debug("DialingFragment", "BeforeTextChanged!!!" + s);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			LogUtil.debug("DialingFragment", "OnTextChanged!!!" + s);
			// A lookup is posted for every change, including the second one caused by the
			// formatting setText.
			Message message = new Message();
			message.what = 2;
			Bundle bundle = new Bundle();
			// Dashes are stripped so the lookups compare plain digits.
			bundle.putString("value", s.toString().replace("-", ""));
			message.setData(bundle);
			lookupHandler.sendMessage(message);
			//setText又会重新触发onTextChanged,lastText作用是防止setText死循环
			String text = s.toString();
			if (lastText == null || !lastText.equals(text)) {
				// With these arguments, separators go after the first 3 characters and then after
				// every 4 more.
				lastText = insertSeparators(text, 3, 4, '-');
				if (!lastText.equals(text)) {
					numberText.setText(lastText);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			LogUtil.debug("DialingFragment", "AfterTextChanged!!!" + s);
		}
	}

	/**
	 * 查找号码匹配联系人
	 */
	Handler lookupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 2:
					String number = msg.getData().get("value").toString();
					if (StringUtil.isEmpty(number)) {
						//号码为空,隐藏姓名
						nameText.setVisibility(View.GONE);
						// An emptied number, for instance after deleteAll or the back key, hides
						// the name and replaces this page with CallFragment.
						switchToCallFragment();
						break;
					}
					// Lookup order is local profile, then contact list, then phone book. The first
					// match wins, so a number known in several places shows the profile's full
					// name.
					nameText.setVisibility(View.VISIBLE);
					//查询用户资料
					ProfileInfo profileInfo = LocalContactManager.getInstance().findProfileByNumber(number);
					if (profileInfo != null) {
						nameText.setText(profileInfo.getFullName());
						break;
					}
					//查询联系人
					ContactBean contactBean = ContactManager.getInstance().findContactByNumber(number);
					if (contactBean != null) {
						nameText.setText(contactBean.getName());
						break;
					}
					//查询手机通讯录联系人
					PhoneContacts phoneContacts = LocalContactManager.getInstance().findPhoneContactByNumber(number);
					if (phoneContacts != null) {
						nameText.setText(phoneContacts.getName());
						break;
					}
					// With no match in any source, the name line stays visible but blank.
					nameText.setText("");
					break;
			}
		}
	};
}
