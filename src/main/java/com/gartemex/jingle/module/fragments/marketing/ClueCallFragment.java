/*
 * Shows the screen used while a sales clue is being called: it fills a form from the ClueBean
 * passed in the arguments, lets the user pick one of four sales stages and edit name, phone, note
 * and appointment time, then sends the clue update through IClueBusiness. The update result comes
 * back as a MarketingEvent, and on success, or on a deleted or reassigned clue, the fragment
 * switches to a list fragment and drops itself from the fragment cache. onResume uses the
 * inherited resumed flag to choose between reloading the form and showing a timed call popup. Two
 * TextWatchers keep the finish button and the underline colours in step with the name and phone
 * fields while the customer stage is selected.
 */
package com.gartemex.jingle.module.fragments.marketing;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.callback.ConferenceWaitPopup;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.time.TimePickerPopup;
import com.gartemex.jingle.common.ui.views.widget.KeyboardVisibilityHelper;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.business.imp.ClueBusiness;
import com.gartemex.jingle.module.call.ApkInstallCallback;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.entity.bean.ClueBean;
import com.gartemex.jingle.module.entity.event.MarketingEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClueCallFragment extends JingleBaseFragment {

	private JingleBaseFragment selfFragment = this;
	/**
	 * False only when the arguments carry fragment_params_sec with a value other than 1; onResume
	 * then skips the call popup.
	 */
	private boolean showPrompt = true;
	@Bind(R.id.view_line_1) View view_line_1;
	@Bind(R.id.view_line_2) View view_line_2;
	@Bind(R.id.rl_clue_basic) RelativeLayout rl_clue_basic;
	@Bind(R.id.rl_btn_save) RelativeLayout rl_btn_save;
	@Bind(R.id.tv_clue_name) TextView tv_clue_name;
	@Bind(R.id.tv_clue_phone) TextView tv_clue_phone;
	@Bind(R.id.tv_clue_number) TextView tv_clue_number;
	@Bind(R.id.et_clue_name) EditText et_clue_name;
	@Bind(R.id.et_clue_phone) EditText et_clue_phone;
	@Bind(R.id.et_clue_number) TextView et_clue_number;
	@Bind(R.id.tv_clue_basic_save) TextView tv_clue_basic_save;
	@Bind(R.id.rl_clue_basic_show) RelativeLayout rl_clue_basic_show;
	@Bind(R.id.rl_clue_basic_edit) RelativeLayout rl_clue_basic_edit;
	@Bind(R.id.et_clue_record_info_content) EditText et_clue_record_info_content;
	@Bind(R.id.tv_clue_choose_invalid) TextView tv_clue_choose_invalid;
	@Bind(R.id.tv_clue_choose_ing) TextView tv_clue_choose_ing;
	@Bind(R.id.tv_clue_choose_intention) TextView tv_clue_choose_intention;
	@Bind(R.id.tv_clue_choose_consumer) TextView tv_clue_choose_consumer;
	@Bind(R.id.tv_clue_bottom_over) TextView tv_clue_bottom_over;
	@Bind(R.id.et_clue_call_appointment_time) EditText et_clue_call_appointment_time;

	private TranslateAnimation shakeAnimation;
	/**
	 * The clue under edit; the stage buttons and saveQuit write into it directly, and this same
	 * object is sent in the update.
	 */
	private ClueBean clue;
	private Bundle fragmentArgs;
	/**
	 * Fragment class to return to after saving; stays null when the arguments omit
	 * fragment_params_class.
	 */
	private Class targetClass;
	/**
	 * Obtained from ConferenceWaitPopup.getInstance on the first resume and reused afterwards.
	 */
	private ConferenceWaitPopup callPopup;

	private CallCountDownTimer countDownTimer;

	@Override
	public void initViews() {
		setTitleBarVisible(false);
	}

	@Override
	public void initData() {
		rootView = ViewUtils.inflate(R.layout.fragment_clue_calling);
		commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_clue_call);
		commonTitle.showCenterText(R.string.calling);
	}

	@Override
	public void initListeners() {
		((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
			}
		});
		// The bottom finish button is hidden while the soft keyboard is up and shown again when it
		// closes.
		KeyboardVisibilityHelper.observe(getActivity(), new KeyboardVisibilityHelper.OnKeyboardStateListener() {
			@Override
			public void onKeyboardShown(int keyboardHeightPx) {
				tv_clue_bottom_over.setVisibility(View.GONE);
			}

			@Override
			public void onKeyboardHidden(int keyboardHeightPx) {
				tv_clue_bottom_over.setVisibility(View.VISIBLE);
			}
		});
		ClueCallPhoneWatcher clueCallPhoneWatcher = new ClueCallPhoneWatcher();
		ClueNameWatcher clueNameWatcher = new ClueNameWatcher();
		// Both watchers act only while the customer stage is selected; see afterTextChanged in
		// each.
		et_clue_phone.addTextChangedListener(clueCallPhoneWatcher);
		et_clue_name.addTextChangedListener(clueNameWatcher);
	}

	@Override
	public void initTitleBar() {
		fragmentArgs = getArguments();
		if (fragmentArgs != null) {
			if (fragmentArgs.getSerializable("fragment_params_class") != null) {
				targetClass = (Class) fragmentArgs.getSerializable("fragment_params_class");
			}
			clue = (ClueBean) fragmentArgs.getSerializable("fragment_params_consumer");
			// A new call starts with no appointment time, so any earlier one on the passed clue is
			// discarded; the clue is dereferenced here without a check, so the arguments must
			// carry it.
			clue.setAppointmentTime(null);
			clue.setScanedType(2);
			// getInt defaults to 1, so a missing key still shows the popup, while e.g. 0 makes
			// showPrompt false.
			showPrompt = fragmentArgs.getInt("fragment_params_sec", 1) == 1;
		}
		// Horizontal shake from -10 to 10 px, 60 ms per pass, repeated 3 times in reverse, so four
		// passes take about 240 ms; consumer() plays it when name or phone is missing.
		shakeAnimation = new TranslateAnimation(-10f, 10f, 0f, 0f);
		shakeAnimation.setInterpolator(new OvershootInterpolator());
		shakeAnimation.setDuration(60);
		shakeAnimation.setRepeatCount(3);
		shakeAnimation.setRepeatMode(Animation.REVERSE);
		// refreshFormFields runs before the edit fields are filled, so when it selects the
		// customer stage the watchers fire on these setText calls and flag an empty name or phone.
		refreshFormFields();
		et_clue_name.setText(clue.getName());
		et_clue_phone.setText(clue.getPhone());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (callPopup == null) {
			callPopup = ConferenceWaitPopup.getInstance();
		}
		// The two branches split the resumes: the popup and countdown appear only on a resume
		// where resumed was true, and resetting it sends the next resume down the reload branch.
		if (!resumed) {
			//如果paused，重新initlisteners
			initListeners();
			//刷新窗口数据
			fragmentArgs = getArguments();
			if (fragmentArgs != null && fragmentArgs.getSerializable("fragment_params_consumer") != null) {
				clue = (ClueBean) fragmentArgs.getSerializable("fragment_params_consumer");
				refreshFormFields();
			}
			//播报框消失
			callPopup.hide();
		} else {
			//数据刷新完后把resumed状态重置
			resumed = false;
			if (showPrompt) {
				callPopup.show(tv_clue_name);
				callPopup.setHintText("外显号码:" + fragmentArgs.getString("fragment_params_operate"));
				callPopup.setUserName(PreferenceUtils.getString("user_name", ""));
				// Without a phone the popup shows the serial number instead, so the clue is
				// identified either way.
				callPopup.setNumber(StringUtils.isEmpty(clue.getPhone()) ? "流水号:" + clue.getSerialNumber() : "客户:" + clue.getPhone());
				callPopup.loadAvatar(getActivity(), BusinessDatabase.getInstance().getProfileById(PreferenceUtils.getString("user_id", "")).getAvatarUrl());

				Spanned timeDescription = Html.fromHtml("<font color='#cccccc'>即将收到</font><font color='#ffffff'>双向回拨</font><font color='#cccccc'>电话,请注意接听</font>");
				callPopup.setDescription(timeDescription);
				// Three seconds in one-second ticks; onTick updates the seconds label and onFinish
				// hides the popup.
				countDownTimer = new CallCountDownTimer(3000, 1000);
				countDownTimer.start();
			}
		}
	}

	/**
	 * Picks the cached fragment for targetClass, falling back to ClueListFragment, prepares its
	 * arguments by target type, switches to it, then removes this fragment from the cache so the
	 * next call builds a new one.
	 */
	private void navigateBack() {
		//跳转到业务流程列表对应组件
		JingleBaseFragment clueListFragment = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment(targetClass, 1);
		if (clueListFragment == null) {
			clueListFragment = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment(ClueListFragment.class, 1);
		}
		fragmentArgs = new Bundle();
		// The clue is passed back only for a ClueCallFragment target that is not visible and for a
		// ClueAppointmentFragment target; for a ClueListFragment target the clue is instead marked
		// with call status 4 and the Bundle stays empty.
		if (ClueCallFragment.class.equals(targetClass) && !clueListFragment.isVisible()) {
			fragmentArgs.putSerializable("fragment_params", clue);
		}
		if (ClueListFragment.class.equals(targetClass)) {
			clue.setCallStatus(4);
		}
		if (ClueAppointmentFragment.class.equals(targetClass)) {
			fragmentArgs.putSerializable("fragment_params", clue);
		}
		// Switching by the resolved fragment's class means the fallback list fragment is used when
		// the target class had no cached instance.
		switchFragment(clueListFragment.getClass(), fragmentArgs, 1);
		getBaseActivity().fragmentCache.removeCachedFragment(ClueCallFragment.class);
	}

	private void refreshFormFields() {
		// A null clue cannot be displayed, so the screen leaves at once.
		if (clue == null) {
			navigateBack();
		} else {
			fillBasicInfo();
			et_clue_call_appointment_time.setText(clue.getAppointmentTime() == null ?
					"" : DateUtils.formatTime(clue.getAppointmentTime().longValue()));
			// Text already typed into the note box wins over the clue's note, so a reload on
			// resume does not wipe an unsaved note.
			et_clue_record_info_content.setText(StringUtils.isEmpty(
					et_clue_record_info_content.getText().toString()) ? clue.getNote() : et_clue_record_info_content.getText().toString());
			// SALES_STAGES[3] locks the form on the customer stage by disabling the other three
			// buttons; stages 5 and 1 reuse the click handlers, and any other status falls to
			// invalid(), which rewrites the clue status to SALES_STAGES[2].
			if (clue.getStatus() == AppConfig.SALES_STAGES[3]) {
				tv_clue_choose_consumer.setSelected(true);
				tv_clue_choose_intention.setEnabled(false);
				tv_clue_choose_invalid.setEnabled(false);
				tv_clue_choose_ing.setEnabled(false);
			} else if (clue.getStatus() == AppConfig.SALES_STAGES[5]) {
				intention();
			} else if (clue.getStatus() == AppConfig.SALES_STAGES[1]) {
				ing();
			} else {
				invalid();
			}
		}
	}

	private void fillBasicInfo() {
		// An empty name or phone shows a placeholder string in the grey colour instead of the dark
		// text colour.
		tv_clue_name.setText(StringUtils.isEmpty(
				clue.getName()) ? ViewUtils.getString(R.string.customer_name) : clue.getName());
		tv_clue_phone.setText(StringUtils.isEmpty(
				clue.getPhone()) ? ViewUtils.getString(R.string.telephone) : clue.getPhone());
		if (StringUtils.isEmpty(clue.getName())) {
			tv_clue_name.setTextColor(ViewUtils.getColor(R.color.color_999999));
		} else {
			tv_clue_name.setTextColor(ViewUtils.getColor(R.color.color_3e3e3e));
		}
		if (StringUtils.isEmpty(clue.getPhone())) {
			tv_clue_phone.setTextColor(ViewUtils.getColor(R.color.color_999999));
		} else {
			tv_clue_phone.setTextColor(ViewUtils.getColor(R.color.color_3e3e3e));
		}
		tv_clue_number.setText(ViewUtils.getString(R.string.serial_number) + " : " + clue.getSerialNumber());
	}

	/**
	 * 切换到基本信息编辑状态
	 */
	@OnClick(R.id.tv_clue_basic_save) void clueBasicSave() {
		// One-way switch: the read-only panel is swapped for the edit panel only while it is
		// visible, and nothing in this class swaps it back.
		if (rl_clue_basic_show.getVisibility() == View.VISIBLE) {
			rl_clue_basic_show.setVisibility(View.GONE);
			rl_clue_basic_edit.setVisibility(View.VISIBLE);
			et_clue_number.setText(ViewUtils.getString(R.string.serial_number) + " : " + clue.getSerialNumber());
			tv_clue_basic_save.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.tv_clue_choose_invalid) void invalid() {
		// invalid, ing and intention each write their stage into the clue at once and clear the
		// other three selections.
		clue.setStatus(AppConfig.SALES_STAGES[2]);
		tv_clue_choose_invalid.setSelected(true);
		tv_clue_choose_ing.setSelected(false);
		tv_clue_choose_intention.setSelected(false);
		tv_clue_choose_consumer.setSelected(false);
		// Choosing any non-customer stage re-enables both buttons and resets the underlines to
		// neutral, clearing the red marks consumer() may have set.
		tv_clue_bottom_over.setEnabled(true);
		tv_clue_basic_save.setEnabled(true);
		view_line_1.setBackgroundColor(ViewUtils.getColor(R.color.color_f0f0f0));
		view_line_2.setBackgroundColor(ViewUtils.getColor(R.color.color_f0f0f0));
	}

	@OnClick(R.id.tv_clue_choose_ing) void ing() {
		clue.setStatus(AppConfig.SALES_STAGES[1]);
		tv_clue_choose_ing.setSelected(true);
		tv_clue_choose_invalid.setSelected(false);
		tv_clue_choose_intention.setSelected(false);
		tv_clue_choose_consumer.setSelected(false);
		tv_clue_bottom_over.setEnabled(true);
		tv_clue_basic_save.setEnabled(true);
		view_line_1.setBackgroundColor(ViewUtils.getColor(R.color.color_f0f0f0));
		view_line_2.setBackgroundColor(ViewUtils.getColor(R.color.color_f0f0f0));
	}

	@OnClick(R.id.tv_clue_choose_intention) void intention() {
		clue.setStatus(AppConfig.SALES_STAGES[5]);
		tv_clue_choose_intention.setSelected(true);
		tv_clue_choose_invalid.setSelected(false);
		tv_clue_choose_ing.setSelected(false);
		tv_clue_choose_consumer.setSelected(false);
		tv_clue_bottom_over.setEnabled(true);
		tv_clue_basic_save.setEnabled(true);
		view_line_1.setBackgroundColor(ViewUtils.getColor(R.color.color_f0f0f0));
		view_line_2.setBackgroundColor(ViewUtils.getColor(R.color.color_f0f0f0));
	}

	/**
	 * Unlike the other stage handlers this does not write the clue status; saveQuit derives it
	 * from the selection through resolveStatusCode.
	 */
	@OnClick(R.id.tv_clue_choose_consumer) void consumer() {
		String clueName = et_clue_name.getText().toString();
		String cluePhone = et_clue_phone.getText().toString();
		// If either edit field is empty, the edit panel is opened, form and button row shake, and
		// basic save is disabled until the phone watcher sees both fields filled or another stage
		// is chosen.
		if ((StringUtils.isEmpty(clueName) || StringUtils.isEmpty(cluePhone))) {
			if (rl_clue_basic_edit.getVisibility() == View.GONE) {
				clueBasicSave();
			}
			rl_clue_basic.startAnimation(shakeAnimation);
			rl_btn_save.startAnimation(shakeAnimation);
			tv_clue_basic_save.setEnabled(false);
		}
		// This check uses the clue's stored name and phone rather than the edit fields, so finish
		// stays disabled until a watcher re-enables it once both fields have text.
		if (StringUtils.isEmpty(clue.getName()) || StringUtils.isEmpty(clue.getPhone())) {
			tv_clue_bottom_over.setEnabled(false);
		}
		// Each empty field gets its underline turned red; e.g. a filled name with an empty phone
		// marks only view_line_2.
		if (StringUtils.isEmpty(clueName)) {
			view_line_1.setBackgroundColor(ViewUtils.getColor(R.color.color_fd7979));
		}
		if (StringUtils.isEmpty(cluePhone)) {
			view_line_2.setBackgroundColor(ViewUtils.getColor(R.color.color_fd7979));
		}
		tv_clue_choose_consumer.setSelected(true);
		tv_clue_choose_intention.setSelected(false);
		tv_clue_choose_invalid.setSelected(false);
		tv_clue_choose_ing.setSelected(false);
	}

	@OnClick({R.id.et_clue_call_appointment_time, R.id.ll_clue_call_appointment})
	void appointment(View view) {
		Date dateTime = new Date(System.currentTimeMillis());
		// The picker receives the current time as a 14-digit yyyyMMddHHmmss string.
		DateFormat inputTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		final TimePickerPopup pickerPopup = new TimePickerPopup(getActivity(), inputTimeFormat.format(dateTime), new SelectCallback() {
			@Override
			public void onSelect(String selected) {
				// onSelect is the clear path: it removes the appointment and empties the field.
				clue.setAppointmentTime(null);
				et_clue_call_appointment_time.setText("");
			}

			@Override
			public void onSelectAt(String selected, int itemIndex) throws ParseException {
				// A parse failure is printed and swallowed, leaving the previous appointment and
				// text in place.
				try {
					clue.setAppointmentTime(DateUtils.parse(selected));
					et_clue_call_appointment_time.setText(DateUtils.formatTime(DateUtils.parse(selected)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		pickerPopup.setClearText("清空");
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		// The window is dimmed to half opacity while the picker is open; the dismiss listener
		// restores full opacity.
		lp.alpha = 0.5f;
		getActivity().getWindow().setAttributes(lp);
		pickerPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		pickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
				lp.alpha = 1f;
				getActivity().getWindow().setAttributes(lp);
			}
		});
	}

	@OnClick(R.id.tv_clue_bottom_over) void saveQuit() {
		// Only the customer stage requires name and phone; the name is checked first, so with both
		// empty only the name message is shown.
		if (tv_clue_choose_consumer.isSelected()) {
			if (StringUtils.isEmpty(et_clue_name.getText().toString())) {
				ToastUtils.showShort(AppContext.getContext(), "请输入客户名称");
				return;
			} else if (StringUtils.isEmpty(et_clue_phone.getText().toString())) {
				ToastUtils.showShort(AppContext.getContext(), "请输入手机号");
				return;
			}
		}
		// The edit fields are copied into the clue even when empty, as long as a non-customer
		// stage is selected.
		clue.setName(et_clue_name.getText().toString());
		clue.setPhone(et_clue_phone.getText().toString());
		clue.setNote(et_clue_record_info_content.getText().toString());
		// Any call status other than 1 is overwritten with 4; a status of 1 is kept.
		if (clue.getCallStatus() != 1) {
			clue.setCallStatus(4);
		}
		clue.setStatus(resolveStatusCode());
		dismissLoadingDialog();
		// The result is not returned here; it arrives as a clue_update MarketingEvent handled by
		// onEventMainThread.
		ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class)
				.clueUpdate(clue.getTaskId(), clue.getId(), clue);
	}

	private int resolveStatusCode() {
		// Checked in button order; the customer button and no selection both map to
		// SALES_STAGES[3].
		return tv_clue_choose_invalid.isSelected() ? AppConfig.SALES_STAGES[2] :
				tv_clue_choose_ing.isSelected() ? AppConfig.SALES_STAGES[1] :
				tv_clue_choose_intention.isSelected() ? AppConfig.SALES_STAGES[5] :
				tv_clue_choose_consumer.isSelected() ? AppConfig.SALES_STAGES[3] : AppConfig.SALES_STAGES[3];
	}

	/**
	 * Runs on the main thread, so it may touch views and switch fragments directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(MarketingEvent event) {
		if ("clue_update".equals(event.getMethod())) {
			// Code 0 means success; 18 and 19 show a message whose callback returns to the clue
			// list, and any other nonzero code does nothing here.
			if (event.getCode() == 0) {
				navigateBack();
			} else {
				ApkInstallCallback apkInstallCallback = new ApkInstallCallback() {
					@Override public void install(String apkFilePath) {
						// The callback ignores apkFilePath; it clears the serial number, hands the
						// clue to ClueListFragment and drops this fragment from the cache.
						fragmentArgs = new Bundle();
						clue.setSerialNumber("");
						fragmentArgs.putSerializable("fragment_params", clue);
						switchFragment(ClueListFragment.class, fragmentArgs, 1);
						getBaseActivity().fragmentCache.removeCachedFragment(ClueCallFragment.class);
					}
				};
				// 线索已被删除
				if (event.getCode() == 18) {
					SalesClueManager.getInstance().showMessageWithCallback(getActivity(), event.getDescription(), apkInstallCallback, "clue_deleted");
				}
				// 线索已被重新分配
				if (event.getCode() == 19) {
					SalesClueManager.getInstance().showMessageWithCallback(getActivity(), event.getDescription(), apkInstallCallback, "clue_allocated");
				}
			}
		}
	}

	private class ClueCallPhoneWatcher implements TextWatcher {
		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Distance of the cursor from the end, taken before any stripping, so the cursor keeps
			// its place relative to the end after leading characters are removed.
			int index = s.length() - et_clue_phone.getSelectionStart();
			// count > 2 means at least three characters arrived at once, e.g. a paste, which also
			// guarantees the text is long enough for subSequence(0, 3).
			if (count > 2) {
				CharSequence newSequence = s.toString().subSequence(0, 3);
				if ("+86".equals(newSequence)) {
					// Example: pasting +8613800000000 into an empty field leaves 13800000000;
					// setText re-enters this watcher, but the stripped text no longer starts with
					// +86, so the recursion stops.
					s = s.subSequence(3, s.length());
					et_clue_phone.setText(s);
				}
			}
			// Any remaining plus sign anywhere in the text is removed, so a typed + disappears
			// right away.
			if (s.toString().contains("+")) {
				String stringValue = s.toString().replace("+", "");
				s = stringValue;
				et_clue_phone.setText(s);
			}
			// Example: 11 characters with the cursor at the end give index 0, so the cursor is put
			// back at position 11.
			et_clue_phone.setSelection(s.length() - index);
		}

		@Override public void afterTextChanged(Editable s) {
			// An empty phone disables finish and turns the line red, both fields filled re-enable
			// finish and basic save, and a phone with an empty name only resets the line.
			if (tv_clue_choose_consumer.isSelected()) {
				if (StringUtils.isEmpty(et_clue_phone.getText().toString())) {
					tv_clue_bottom_over.setEnabled(false);
					view_line_2.setBackgroundColor(ViewUtils.getColor(R.color.color_fd7979));
				} else if (!StringUtils.isEmpty(et_clue_phone.getText().toString()) && !StringUtils.isEmpty(et_clue_name.getText().toString())) {
					tv_clue_basic_save.setEnabled(true);
					tv_clue_bottom_over.setEnabled(true);
					view_line_2.setBackgroundColor(ViewUtils.getColor(R.color.color_f0f0f0));
				} else {
					view_line_2.setBackgroundColor(ViewUtils.getColor(R.color.color_f0f0f0));
				}
			}

		}
	}

	private class ClueNameWatcher implements TextWatcher {
		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override public void afterTextChanged(Editable s) {
			// Mirror of the phone watcher for the name field, except that it never re-enables
			// tv_clue_basic_save.
			if (tv_clue_choose_consumer.isSelected()) {
				if (StringUtils.isEmpty(et_clue_name.getText().toString())) {
					view_line_1.setBackgroundColor(ViewUtils.getColor(R.color.color_fd7979));
					tv_clue_bottom_over.setEnabled(false);
				} else {
					if (!StringUtils.isEmpty(et_clue_phone.getText().toString()) && !StringUtils.isEmpty(et_clue_name.getText().toString())) {
						tv_clue_bottom_over.setEnabled(true);
					}
					view_line_1.setBackgroundColor(ViewUtils.getColor(R.color.color_f0f0f0));
				}
			}
		}
	}

	/**
	 * Inner class so it can reach callPopup; it only updates the popup's time label and then hides
	 * it.
	 */
	class CallCountDownTimer extends CountDownTimer {
		public CallCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override public void onFinish() {
			callPopup.hide();
		}

		@Override public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 2,999 ms left shows as 2 seconds.
			Spanned timeDescription = Html.fromHtml("<font color='#79a0fd'>" + millisUntilFinished / 1000 + "秒</font>后关闭");
			callPopup.setTime(timeDescription);
		}
	}


}
