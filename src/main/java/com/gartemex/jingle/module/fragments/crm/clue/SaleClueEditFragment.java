/*
 * Edits an existing sales clue in a form and submits it. initTitleBar reads from the arguments the
 * clue, the page to return to and an operable flag. onResume copies the clue into the form and
 * builds the stage list. Stage, appointment and remark taps open popups or an input page that
 * write back into both the clue and the form. Saving validates the form, copies it into the clue
 * and asks the clue business service to update it; the result arrives as a SaleClueEvent on the
 * main thread. submitRequested is shared state: it enables empty-field messages and keeps onStop
 * from re-collecting the form.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.callback.BottomListPopup;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.time.TimePickerPopup;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.business.imp.ClueBusiness;
import com.gartemex.jingle.module.call.ApkInstallCallback;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.SaleClue;
import com.gartemex.jingle.module.entity.event.SaleClueEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SaleClueEditFragment extends JingleBaseFragment {
	@Bind(R.id.et_sale_clue_name)
	EditText et_sale_clue_name;
	
	@Bind(R.id.et_sale_clue_phone)
	EditText et_sale_clue_phone;
	@Bind(R.id.tv_sale_clue_stage)
	TextView tv_sale_clue_stage;
	@Bind(R.id.et_sale_clue_company_name)
	EditText et_sale_clue_company_name;
	@Bind(R.id.et_sale_clue_address)
	EditText et_sale_clue_address;
	
	@Bind(R.id.et_sale_clue_source)
	EditText et_sale_clue_source;
	@Bind(R.id.et_clue_appointment_time)
	EditText et_clue_appointment_time;
	@Bind(R.id.et_sale_clue_remark_value)
	EditText et_sale_clue_remark_value;
	@Bind(R.id.view_sale_clue_halving_2)
	View view_sale_clue_halving_2;
	@Bind(R.id.view_sale_clue_halving_3)
	View view_sale_clue_halving_3;
	@Bind(R.id.ll_sale_clue_stage)
	LinearLayout ll_sale_clue_stage;
	
	/**
	 * The clue being edited. Form values are copied into it, and it is the object sent on submit.
	 */
	private SaleClue saleClue;
	private Bundle arguments;
	/**
	 * Labels offered in the stage popup: a copy of statusNames that may lack its first entry.
	 */
	private List<String> stageNames;
	private String[] statusNames;
	
	/**
	 * Lets the anonymous callbacks reach the fragment and its activity.
	 */
	private JingleBaseFragment selfFragment = this;
	/**
	 * True while a save is in progress or after the clue was handed off. While it is true, onStop
	 * skips collecting the form and collectAndValidate shows empty-field messages.
	 */
	private boolean submitRequested = false;
	private Class fragmentClass;
	/**
	 * Comes from the arguments and is also set when SALES_STAGES[3] is picked. While it is false,
	 * a clue already at that stage has its stage row locked and greyed.
	 */
	private boolean operable = false;
	
	
	
	@Override
	protected void onDebouncedClick(View v) {
		switch (v.getId()) {
			case R.id.title_leftLayout:
				onFinish();
				break;
			// The flag is set before validating so empty-field messages appear. It is cleared on
			// failure so a later onStop still copies the form into the clue.
			case R.id.title_rightLayout:
				submitRequested = true;
				if(collectAndValidate()) {
					submitClue();
				} else {
					submitRequested = false;
				}
				break;
		}
	}
	@Override
	public void initViews() {
		setTitleBarVisible(false);
	}
	@Override
	public void initData() {
		// The layout is inflated here, and this fragment is passed as the click listener for the
		// title's back icon and save text.
		rootView = ViewUtils.inflate(R.layout.fragment_sale_clue_create);
		commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_sale_cule);
		String rightText = getResources().getString(R.string.connect_contact_create_title_save);
		commonTitle.showLeftIconWithRightText(R.string.task_clue_edit_title,R.mipmap.btn_pub_title_back,rightText, this);
	}
	@Override
	public void initListeners() {
		((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				onFinish();
			}
		});
	}
	@Override
	public void initTitleBar() {
		// Stage labels. bindFormData indexes into them by status, and the stage popup matches
		// against them by text.
		statusNames = getResources().getStringArray(R.array.sale_clue_status);
		arguments = getArguments();
		if(arguments != null) {
			fragmentClass = (Class) arguments.getSerializable("fragment_params_class");
			saleClue = (SaleClue) arguments.getSerializable("fragment_params");
			operable=arguments.getBoolean("fragment_params_operate");
		}
		// Without a clue that has an id there is nothing to edit, so the page leaves at once.
		if(saleClue == null || StringUtils.isEmpty(saleClue.getId())) {
			onFinish();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The form is refilled from the clue on every resume. Because onStop copied the form into
		// the clue before leaving, unsaved edits survive, along with any remark set by the input
		// page.
		bindFormData();
		// resumed comes from the base class. When it is false, listeners are registered again and
		// any pending save flag is cleared; otherwise only the flag is reset.
		if(!resumed) {
			initListeners();
			submitRequested = false;
		} else {
			resumed = false;
		}
		// Rebuilt on each resume. For clues at SALES_STAGES 1, 2, 3 or 5, the first label is not
		// offered.
		stageNames = new ArrayList(Arrays.asList(statusNames));
		if(saleClue.getStatus() == AppConfig.SALES_STAGES[1]||saleClue.getStatus() ==AppConfig.SALES_STAGES[2]||saleClue.getStatus() == AppConfig.SALES_STAGES[3]||saleClue.getStatus() == AppConfig.SALES_STAGES[5]) {
			stageNames.remove(0);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Leaving the page without saving still copies the form into the clue. The empty-field
		// messages stay silent because submitRequested is false.
		if(!submitRequested) {
			collectAndValidate();
		}
	}

	/**
	 * 提交
	 */
	private void submitClue() {
		// The result is delivered later to onEventMainThread, which dismisses this loading dialog.
		ensureLoadingDialog();
		IClueBusiness business = ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class);
		business.saleClueEdit(saleClue);
	}
	
	/**
	 * 收集表单数据
	 */
	private boolean collectAndValidate() {
		// Set only in the branch that copies the form, so the method returns false whenever that
		// branch is skipped.
		boolean canSubmmit2=false;
		if(saleClue == null) {
			saleClue = new SaleClue();
		}
		boolean canSubmmit=true;
		String phone = et_sale_clue_phone.getText().toString();
		String name=et_sale_clue_name.getText().toString();
		// At SALES_STAGES[3], phone and name are required. Their dividers turn red when the field
		// is empty during a save and grey otherwise.
		if(AppConfig.SALES_STAGES[3]==saleClue.getStatus()) {
			if(StringUtils.isEmpty(phone)&&submitRequested) {
				ToastUtils.showShort(AppContext.getContext(), "请输入手机号");
				view_sale_clue_halving_2.setBackgroundColor(ViewUtils.getColor(R.color.color_fd7979));
				canSubmmit=false;
			}else {
				view_sale_clue_halving_2.setBackgroundColor(ViewUtils.getColor(R.color.color_f0f0f0));
			}
			if(StringUtils.isEmpty(name)&&submitRequested) {
				ToastUtils.showShort(AppContext.getContext(), "请输入客户姓名");
				view_sale_clue_halving_3.setBackgroundColor(ViewUtils.getColor(R.color.color_fd7979));
				canSubmmit=false;
			}else {
				view_sale_clue_halving_3.setBackgroundColor(ViewUtils.getColor(R.color.color_f0f0f0));
			}
		} 
		
		// An empty phone during a save shows a message and skips copying, so the method returns
		// false and the clue keeps its old values. Outside a save, an empty phone is accepted.
		if(StringUtils.isEmpty(phone)&&submitRequested) { //提交时验证手机号
			ToastUtils.showShort(AppContext.getContext(), R.string.sela_clue_phone_empty);
		}else {
			// A non-empty phone must have 8 to 13 characters. For example, a 7-character number
			// fails this check, yet the form is still copied into the clue and false is returned.
			if(!StringUtils.isEmpty(phone) && (phone.length() < 8 || phone.length() > 13)) {
				ToastUtils.showShort(AppContext.getContext(), R.string.code_notify_error_phone);
				canSubmmit = false;
			}
			//对应修改为对应的参数
			saleClue.setPhone(phone);
			saleClue.setName(name);
			saleClue.setCompanyName(et_sale_clue_company_name.getText().toString());
			saleClue.setAddress(et_sale_clue_address.getText().toString());
			saleClue.setSource(et_sale_clue_source.getText().toString());
			saleClue.setRemark(et_sale_clue_remark_value.getText().toString());
			canSubmmit2 = canSubmmit;
		}
		
		return canSubmmit2;
	}

	/**
	 * 点击销售阶段触发
	 * @param v
	 */
	@OnClick(R.id.ll_sale_clue_stage)
	void saleClueStage(View v) {
		// A clue already at SALES_STAGES[3] cannot change stage unless the page was opened as
		// operable or that stage was just picked here.
		if(saleClue.getStatus()==AppConfig.SALES_STAGES[3]&&!operable) {
			return;
		}
		new BottomListPopup(selfFragment.getActivity(), v, stageNames, new SelectCallback() {
			@Override
			public void onSelect(String text) throws ParseException {
			}
			@Override
			public void onSelectAt(String text, int positon) throws ParseException {
				tv_sale_clue_stage.setText(text);
				if(saleClue == null) {
					saleClue = new SaleClue();
				}
				// Labels are matched by text rather than by position, so dropping the first label
				// from stageNames does not shift the mapping. Note that the fifth label maps to
				// SALES_STAGES[5].
				if(statusNames[0].equals(text)) {
					saleClue.setStatus(AppConfig.SALES_STAGES[0]);
				}else if(statusNames[1].equals(text)) {
					saleClue.setStatus(AppConfig.SALES_STAGES[1]);
				}else if(statusNames[2].equals(text)) {
					saleClue.setStatus(AppConfig.SALES_STAGES[2]);
				}else if(statusNames[4].equals(text)) {
					saleClue.setStatus(AppConfig.SALES_STAGES[5]);
				}else if(statusNames[3].equals(text)) {
					// Picking SALES_STAGES[3] unlocks the row and marks an empty phone or name in
					// red. It then returns before the dividers are reset to grey.
					saleClue.setStatus(AppConfig.SALES_STAGES[3]);
					operable=true;
					String phone = et_sale_clue_phone.getText().toString();
					String name=et_sale_clue_name.getText().toString();
					if(StringUtils.isEmpty(phone)) {
						view_sale_clue_halving_2.setBackgroundColor(ViewUtils.getColor(R.color.color_fd7979));
					}
					if(StringUtils.isEmpty(name)) {
						view_sale_clue_halving_3.setBackgroundColor(ViewUtils.getColor(R.color.color_fd7979));
					}
					return;
				}
				
				// Every other stage leaves phone and name optional, so both dividers go back to
				// grey.
				view_sale_clue_halving_2.setBackgroundColor(ViewUtils.getColor(R.color.color_f0f0f0));
				view_sale_clue_halving_3.setBackgroundColor(ViewUtils.getColor(R.color.color_f0f0f0));
			}
		});
	}
	/**
	 * 点击时间时触发选择时间
	 * @param v
	 */
	@OnClick({R.id.ll_clue_appointment, R.id.et_clue_appointment_time}) 
	void appointment(View v) {
		Date date = new Date(System.currentTimeMillis());
		// The picker starts from the current time, formatted in this compact pattern.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		TimePickerPopup timepicker = new TimePickerPopup(getActivity(), sdf.format(date), new SelectCallback() {

			@Override
			public void onSelect(String text) {
				// The clear button removes the appointment from both the clue and the field.
				saleClue.setAppointmentTime(null);
				et_clue_appointment_time.setText("");
			}

			@Override
			public void onSelectAt(String text, int position) throws ParseException {
				// If parsing throws, the error is only logged and the previous appointment stays
				// in place.
				try {
					saleClue.setAppointmentTime(DateUtils.parse(text));
					et_clue_appointment_time.setText(DateUtils.formatDateTime(DateUtils.parse(text)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		timepicker.setClearText("清空");
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		// The window is dimmed to half opacity while the picker is open and restored to full
		// opacity by the dismiss listener.
		params.alpha = 0.5f;
		getActivity().getWindow().setAttributes(params);
		timepicker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
				params.alpha = 1f;
				getActivity().getWindow().setAttributes(params);

			}
		});
	}
	/**
	 * 点击备注时触发
	 */
	@OnClick({R.id.ll_sale_clue_remark, R.id.et_sale_clue_remark_value}) 
	void remark() {
		String title = getResources().getString(R.string.contact_remark_title);
		// The input page comes from the activity's fragment cache. Its callback is set on each
		// open so that it writes into this clue.
		PublicUpdateInputFragment fragment = (PublicUpdateInputFragment) getBaseActivity().fragmentCache.getFragment(PublicUpdateInputFragment.class, 1);
		Bundle bundle = new Bundle();
		PublicUpdate  remarks = new PublicUpdate(title, "", title+",200字以内");
		remarks.setText(saleClue.getRemark());
		// Caps the remark at 200 characters, matching the hint text.
		remarks.setMaxLength(200);
		bundle.putSerializable("fragment_params", remarks);
		bundle.putSerializable("fragment_logo", selfFragment.getClass());
		fragment.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
			@Override
			public void onInputConfirmed(String text) {
               if(saleClue == null) {
            	   saleClue = new SaleClue();
               }
               saleClue.setRemark(text);
               // An empty result clears the clue's remark, but the field keeps its old text until
               // bindFormData refills it on resume.
               if(!StringUtils.isEmpty(text)) {
            	   et_sale_clue_remark_value.setText(text);
               }
			}
		});
		switchFragment(fragment.getClass(), bundle, 1);
	}
	private void onFinish() {
		// Returns to the page given in the arguments and drops this fragment from the cache, so
		// the next edit builds a fresh page with new arguments.
		startPageWithTransition(fragmentClass,null, 1, 2);
		getBaseActivity().fragmentCache.removeCachedFragment(SaleClueEditFragment.class);
	}
	/**
	 * 绑定表单数据
	 */
	private void bindFormData() {
		et_sale_clue_name.setText(saleClue.getName());
		et_sale_clue_phone.setText(saleClue.getPhone());
		ll_sale_clue_stage.setVisibility(View.VISIBLE);
		view_sale_clue_halving_3.setVisibility(View.VISIBLE);
		// The label index is the status minus one, or minus two for SALES_STAGES[5]; for example,
		// a status of 3 shows statusNames[2]. A clue of the first page mode at SALES_STAGES[4]
		// shows the undistributed text instead.
		if (saleClue.getType()==AppConfig.PAGE_MODES[0]&&saleClue.getStatus() == AppConfig.SALES_STAGES[4]) {
			tv_sale_clue_stage.setText(R.string.clue_undistributed);
		} else if(saleClue.getStatus() == AppConfig.SALES_STAGES[5]) {
			tv_sale_clue_stage.setText(statusNames[saleClue.getStatus() - 2]);
		}else{
			tv_sale_clue_stage.setText(statusNames[saleClue.getStatus() - 1]);
		}
		tv_sale_clue_stage.setTextColor(ViewUtils.getColor(R.color.color_4e4e4e));
		// A locked stage row is shown in grey.
		if(saleClue.getStatus()==AppConfig.SALES_STAGES[3]&&!operable) {
			tv_sale_clue_stage.setTextColor(ViewUtils.getColor(R.color.color_cccccc));
		}
		et_sale_clue_company_name.setText(saleClue.getCompanyName());
		et_sale_clue_address.setText(saleClue.getAddress());
		et_sale_clue_source.setText(saleClue.getSource());
		et_sale_clue_remark_value.setText(saleClue.getRemark());
		String time="";
		if(saleClue.getAppointmentTime() != null) {
			Long l=saleClue.getAppointmentTime();
			time=DateUtils.formatDateTime(l);
		}
		et_clue_appointment_time.setText(time);
		// Dividers are only turned red here. Validation or a stage change resets them to grey.
		if(saleClue.getStatus()==AppConfig.SALES_STAGES[3]) {
			if(StringUtils.isEmpty(saleClue.getPhone())) {
				view_sale_clue_halving_2.setBackgroundColor(ViewUtils.getColor(R.color.color_fd7979));
			}
			if(StringUtils.isEmpty(saleClue.getName())) {
				view_sale_clue_halving_3.setBackgroundColor(ViewUtils.getColor(R.color.color_fd7979));
			}
		}
	}
	/**
	 * 编辑后接受通知
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SaleClueEvent event) {
		dismissLoadingDialog();
		// Events with any other method only dismiss the loading dialog.
		if ("sale_clue_update".equals(event.getMethod())) {
				if(event.getCode() == 0) {
					ToastUtils.showShort(ViewUtils.getContext(),R.string.modify_sucess);
					onFinish();
				}
				else{
					// On failure, saving the form on stop is enabled again.
					submitRequested = false;
					ApkInstallCallback callback=new ApkInstallCallback() {

						@Override
						public void install(String clueId) {
							saleClue.setPhone("");
							submitRequested = true;
							arguments = new Bundle();
							arguments.putSerializable("fragment_params",saleClue);
							switchFragment(SaleClueFragment.class, arguments, 1);
							getBaseActivity().fragmentCache.removeCachedFragment(SaleClueCallingFragment.class);
							
						}
					};
					// Codes 18 and 19 show the event's description together with the callback.
					// Other failure codes only reset the flag.
					if(event.getCode() == 18) {
						SalesClueManager.getInstance().showMessageWithCallback(getActivity(), event.getDescription(), callback,"clue_deleted");
					}
					if(event.getCode() == 19) {
						SalesClueManager.getInstance().showMessageWithCallback(getActivity(), event.getDescription(), callback,"clue_allocated");
					}
				}
		}
	}

}
