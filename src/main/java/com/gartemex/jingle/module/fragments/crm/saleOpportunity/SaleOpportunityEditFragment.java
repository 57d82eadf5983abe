/*
 * Edits an existing sale opportunity held in the sale field. onResume takes a Sale from the
 * fragment arguments, or a ConsumerBean when returning from the customer picker, and fillFields
 * copies sale into the form. The customer, stage, date and remark handlers each write their result
 * straight back into sale. Before leaving for another page, keepTypedFields saves the typed title
 * and amount so that the next fillFields does not overwrite them. The title bar's right text runs
 * validateInput, which both checks and normalizes sale, then saveSale; the outcome arrives as a
 * SaleEvent.
 */
package com.gartemex.jingle.module.fragments.crm.saleOpportunity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.callback.BottomListPopup;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.time.DatePickerPopup;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.SaleBusiness;
import com.gartemex.jingle.module.business.imp.SaleOpportunityBusiness;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.Sale;
import com.gartemex.jingle.module.entity.event.SaleEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerSelectFragment;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑商机
 */
public class SaleOpportunityEditFragment extends JingleBaseFragment implements View.OnClickListener{

	/**
	 * Page to return to, read from the "fragment_params_class" argument; onFinish navigates here
	 * on back, cancel or a successful save.
	 */
	private Class fragmentClass;
	private Bundle arguments;
	@Bind(R.id.et_sale_opportunity_create_title)
	EditText et_sale_opportunity_create_title;// 商机名称
	@Bind(R.id.et_work_create_consumer)
	EditText et_work_create_consumer;// 客户
	@Bind(R.id.et_sale_opportunity_create_money)
	EditText et_sale_opportunity_create_money;// 商机金额
	@Bind(R.id.et_sale_opportunity_create_finish_date)
	EditText et_sale_opportunity_create_finish_date;// 预计成交时间
	@Bind(R.id.tv_sale_opportunity_create_stage)
	TextView tv_sale_opportunity_create_stage;// 商机阶段
	@Bind(R.id.sale_create_remark_value)
	TextView sale_create_remark_value;// 备注
	/**
	 * The opportunity being edited. The form widgets are filled from it, and every picker callback
	 * and validateInput write into it directly.
	 */
	private Sale sale;
	/**
	 * Lets the anonymous callbacks in stage and remark reach this fragment without a qualified
	 * this.
	 */
	private JingleBaseFragment fragment = this;

	@Override
	public void initViews() {
		setTitleBarVisible(false);
	}

	@Override
	public void initData() {
		// The layout and title bar are built here, and the right-hand title text is wired to this
		// fragment's onClick, which handles title_rightLayout as save.
		rootView = ViewUtils.inflate(R.layout.fragment_sale_opportunity_create);
		commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_crm_sale_opportunity_create);
		String tRight = this.getResources().getString(R.string.connect_contact_create_title_save);
		commonTitle.showLeftIconWithRightText(R.string.sale_opportunity_edit, R.mipmap.btn_pub_title_back, tRight, this);
	}

	@Override
	public void initListeners() {
		((MainActivity)getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				// The system back key is routed to the same return path as the title bar's left
				// button.
				onFinish();

			}
		});
	}

	private void onFinish() {
		// Passes no bundle, so the page returned to gets no data back from this editor.
		startPageWithTransition(fragmentClass,null,1,2);
	}

	@Override
	public void initTitleBar() {
		// The stage names are loaded here because stage() builds its popup list from this array.
		stageNames = this.getResources().getStringArray(R.array.sale_stage_category);
	}
	private String[] stageNames;

	/**
	 * Set before validateInput is called. The only caller is onClick, which sets it to true first,
	 * so every missing-field check there shows its toast.
	 */
	private boolean submitClicked = false;

	@Override
	public void onResume() {
		super.onResume();
		// Arguments are re-read on every resume, because returning from the customer picker can
		// deliver a new parameter.
		arguments = getArguments();
		if(arguments!=null){
			if(arguments.getSerializable("fragment_params_class")!=null){
				fragmentClass = (Class)arguments.getSerializable("fragment_params_class");
			}
			Serializable serializable = arguments.getSerializable("fragment_params");
			// A Sale argument replaces the edited object. A ConsumerBean argument instead updates
			// only the customer of the sale already held, which is why keepTypedFields runs before
			// the picker opens.
			if(serializable!=null&& serializable instanceof Sale){
				sale = (Sale)arguments.getSerializable("fragment_params");
			}else if(serializable!=null&& serializable instanceof ConsumerBean){
				ConsumerBean consumerBean = (ConsumerBean)serializable;
				sale.setCustomerId(consumerBean.getId());
				sale.setCustomerName(consumerBean.getName());
				// The cached picker is dropped once its choice has been applied.
				getBaseActivity().fragmentCache.removeCachedFragment(ConsumerSelectFragment.class);
			}
		}
		// With no sale to edit, the page returns to fragmentClass; fillFields skips its work when
		// sale is null.
		if(this.sale==null){
			onFinish();
		}
		fillFields();
		// Listeners are registered on the first resume only; the inherited resumed flag is cleared
		// on later resumes.
		if(!resumed){
			initListeners();
		}else{
			resumed = false;
		}
	}

	/**
	 * 显示商机信息
	 */
	private void fillFields() {
		if(this.sale!=null){
			et_sale_opportunity_create_title.setText(sale.getChanceName());
			et_work_create_consumer.setText(sale.getCustomerName());
			// Stage 0 (unset) shows the first label; otherwise the stage is one-based, so stage 3
			// shows SALES_PROGRESS_LABELS[2].
			tv_sale_opportunity_create_stage.setText(sale.getSaleStage() == 0 ? AppConfig.SALES_PROGRESS_LABELS[0] : AppConfig.SALES_PROGRESS_LABELS[sale.getSaleStage()-1]);
			et_sale_opportunity_create_money.setText(sale.getSaleMoney());
			et_sale_opportunity_create_finish_date.setText(DateUtils.formatDate(sale.getOverOrdersAt()));
			// An empty remark shows the input prompt text instead of a blank value.
			if(!StringUtils.isEmpty(sale.getRemark())){
				sale_create_remark_value.setText(sale.getRemark());
			}else{
				sale_create_remark_value.setText(R.string.public_create_input_into);
			}

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.title_leftLayout:
				onFinish();
				break;
			case R.id.title_rightLayout:
				// The flag is set before validation so that validateInput reports each missing
				// field with a toast.
				submitClicked = true;
				if(validateInput()){
					saveSale();
				}
				break;
		}
	}

	/**
	 * 点击选择客户
	 * @param view
     */
	@OnClick({R.id.ll_sale_opportunity_consumer,R.id.et_work_create_consumer})
	void chooseConsumer(View view){
		// The typed title and amount are copied into sale first, because onResume calls fillFields
		// again on return and would otherwise restore the old values.
		keepTypedFields();
		Bundle bundle = new Bundle();
		// This class is passed under both keys, marking where the picker came from; onResume then
		// expects a ConsumerBean back under "fragment_params".
		bundle.putSerializable("fragment_params",this.getClass());
		bundle.putSerializable("fragment_params_class",this.getClass());
		startPageWithTransition(ConsumerSelectFragment.class, bundle, 1, 1);

	}

	/**
	 * 弹出商机阶段底部选项卡
	 * @param view
     */
	@OnClick(R.id.ll_sale_opportunity_stage)
	void stage(View view){
		// The list is copied before the first stage name is removed, so the shared stageNames
		// array stays intact. Popup index i therefore refers to stageNames[i + 1].
		ArrayList<String> stage = new ArrayList<String>(Arrays.asList(stageNames));
		stage.remove(0);
		BottomListPopup menuWindow = new BottomListPopup(fragment.getActivity(), view, stage,
				new SelectCallback() {
					@Override
					public void onSelect(String name) throws ParseException {

					}

					@Override
					public void onSelectAt(String name, int i) throws ParseException {
						// The stored stage is one-based: the first option shown (i = 0) is saved
						// as stage 1, which fillFields maps back to label 0.
						tv_sale_opportunity_create_stage.setText(name);
						// 获取用户选择的阶段位置ID,并赋值
						sale.setSaleStage(i + 1);
					}
				});
		menuWindow.setTitle(R.string.sale_stage);
	}

	/**
	 * 点击弹出系统时间选择底部弹出框
	 * @param view
	 */
	@OnClick({R.id.ll_sale_opportunity_create_finish_date,R.id.et_sale_opportunity_create_finish_date})
	void finishDate(View view){
		// A one-element array lets the anonymous callbacks update the time. It starts at the
		// current time plus the application's time delta, and that day is formatted as yyyyMMdd to
		// preselect the picker.
		final long[] selectedTime = new long[]{System.currentTimeMillis() + JingleApplication.getTimeDelta()};
		Date date2 = new Date(selectedTime[0]);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		String afterMonth= simpleDateFormat.format(date2);
		DatePickerPopup datePickerPop = new DatePickerPopup(this.getActivity(), afterMonth,
				new SelectCallback() {

					@Override
					public void onSelectAt(String name, int position) throws ParseException {
					}

					@Override
					public void onSelect(String selected) {
						try {
							// " 23:59" is appended so that the chosen day is stored as its end of
							// day. If parsing throws, the exception is printed and the previous
							// value in selectedTime is kept.
							String ss = selected + " 23:59";
							selectedTime[0] = DateUtils.parseDateTime(ss);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
		// The window is dimmed to half opacity while the picker is open; the dismiss listener
		// restores full opacity.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 0.5f;
		getActivity().getWindow().setAttributes(lp);
		datePickerPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		datePickerPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
				lp.alpha = 1f;
				getActivity().getWindow().setAttributes(lp);
				// This runs on every dismiss. If no day was selected, sale gets the initial time
				// from above, and the field shows that date.
				sale.setOverOrdersAt(selectedTime[0]);
				String date = DateUtils.formatDate(selectedTime[0]);
				et_sale_opportunity_create_finish_date.setText(date);
			}
		});

	}

	/**
	 * 点击跳转到输入页面
	 * @param view
     */
	@OnClick(R.id.ll_sale_opportunity_create_remark)
	void remark(View view){
		// This saves the typed fields before navigating, for the same reason as in chooseConsumer.
		keepTypedFields();
		String title = this.getResources().getString(R.string.contact_remark_title);
		PublicUpdateInputFragment fragment1 = (PublicUpdateInputFragment) this.getBaseActivity().fragmentCache
				.getFragment(PublicUpdateInputFragment.class,1);
		Bundle bundle = new Bundle();
		// The input page is seeded with the current remark and limited to 200 characters, matching
		// the hint text.
		PublicUpdate<String> update = new PublicUpdate<String>(title,"", title+",200字以内");
		update.setText(sale.getRemark());
		update.setMaxLength(200);
		bundle.putSerializable("fragment_params",update);
		bundle.putSerializable("fragment_logo",fragment.getClass());
		// The callback writes the confirmed text into sale and the label here. An empty result
		// shows the input prompt, the same way fillFields does.
		fragment1.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
			@Override
			public void onInputConfirmed(String description) {
				sale.setRemark(description);
				if(!StringUtils.isEmpty(description)){
					sale_create_remark_value.setText(description);
				}else{
					sale_create_remark_value.setText(R.string.public_create_input_into);
				}
			}
		});
		switchFragment(fragment1.getClass(),bundle,1);
	}

	private void keepTypedFields() {
		if (sale != null) {
			// The title and amount are stored as typed, without trimming or comma removal;
			// validateInput normalizes them later.
			sale.setChanceName(et_sale_opportunity_create_title.getText().toString());
			sale.setSaleMoney(et_sale_opportunity_create_money.getText().toString());
		}
	}

	/**
	 * 提交按钮验证输入
	 */
	private boolean validateInput() {
		// Every check below runs even after one fails, so several toasts can appear. The return in
		// finally makes the final flag the result.
		boolean flag = true;
		try {
			String title = this.et_sale_opportunity_create_title.getText().toString().trim();
			String money = this.et_sale_opportunity_create_money.getText().toString().trim();
			// 验证商机名称
			if (!StringUtils.isEmpty(title)) {// 商机名称是否为空
				// Only a non-empty trimmed title overwrites the stored name.
				this.sale.setChanceName(title);
			} else {
				if (submitClicked) {
					ToastUtils.showShort(AppContext.getContext(), R.string.sale_create_title_empty);
					flag = false;
				}
			}
			// 销售ID，默认为创建用户自己
			if (StringUtils.isEmpty(this.sale.getUserId())) {
				// A sale with no user id gets the logged-in user's id and name from preferences.
				this.sale.setUserId(PreferenceUtils.getString("user_id", ""));
				this.sale.setUserName(PreferenceUtils.getString("user_name", ""));
			}

			if (StringUtils.isEmpty(this.sale.getCustomerId()) && submitClicked) {
				ToastUtils.showShort(AppContext.getContext(), R.string.sale_create_consumer_empty);
				flag = false;
			}
			// 如果销售阶段为空，默认为第一阶段
			if (this.sale.getSaleStage() == 0) {
				// Stage 0 is stored as 1, so a saved opportunity always has a one-based stage.
				this.sale.setSaleStage(1);
			}
			if (!StringUtils.isEmpty(money)) {// 销售金额是否为空
				// 利用正则表达式来验证金额
				Pattern pattern = Pattern.compile("^[+]{0,1}\\d+(\\.\\d+)?$");
				// Commas are stripped before matching: an optional single plus, digits, and an
				// optional dot followed by digits. For example, "1,200.50" becomes "1200.50" and
				// is stored, while "-5" and ".5" fail.
				Matcher matcher = pattern.matcher(money.replace(",", ""));
				if (matcher.matches()) {
					this.sale.setSaleMoney(money.replace(",", ""));
				} else {
					if (submitClicked) {
						ToastUtils.showShort(AppContext.getContext(), R.string.sale_create_money_erorr);
						flag = false;
					}
				}
			} else {
				if (submitClicked) {
					ToastUtils.showShort(AppContext.getContext(), R.string.sale_create_money_empty);
					flag = false;
				}
			}

			// 成交时间
			if (this.sale.getOverOrdersAt() == 0l) {
				// An unset date is stored as 0, which finishDate replaces once its picker is
				// dismissed.
				if (submitClicked) {
					ToastUtils.showShort(AppContext.getContext(), R.string.sale_create_time_empty);
					flag = false;
				}

			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			ToastUtils.showShort(AppContext.getContext(), R.string.public_input_format_error);
			flag = false;
		} finally {
			return flag;
		}
	}
	private void saveSale() {

		SaleBusiness business = ServiceLocator.getInstance()
				.createService(SaleOpportunityBusiness.class,SaleBusiness.class);
		// The result does not come back from this call; it arrives as a SaleEvent in
		// onEventMainThread.
		business.updateSale(this.sale);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SaleEvent event) {
		dismissLoadingDialog();
		// Success requires code 0 together with a returned sale whose id is non-empty. Any other
		// event only dismisses the loading dialog.
		if (event.getCode() == 0) {
			if (event.getSale() != null) {
				if (!StringUtils.isEmpty(event.getSale().getId())) {
					ToastUtils.showShort(ViewUtils.getContext(),R.string.modify_sucess);
					// Pops back to the clue list, then onFinish opens the page this editor came
					// from.
					getBaseActivity().fragmentCache.removeCachedFragment(SaleClueFragment.class);
					// SaleClueFragment has just been removed from the fragment cache, and the page
					// now returns to fragmentClass.
					onFinish();
				}
			}
		}

	}
}
