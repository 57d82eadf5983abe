/*
 * Screen for creating a customer, or a pool entry when the "fragment_params_consumer" argument is
 * true. It edits a ConsumerBean that may arrive pre-filled through "fragment_params_sec". initData
 * fills the fixed fields from the bean and asks PubModuleMethod to insert custom-field views into
 * three sections, recording the inserted counts. buildToConsumer copies the inputs back into the
 * bean, quietly as a draft on onStop or with validation on save. On a valid save, createConsumer
 * hands the bean to ConsumerBusiness. The onEventMainThread handlers react to the reply by
 * clearing the draft and returning to the customer list.
 */
package com.gartemex.jingle.module.fragments.consumer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.pop.BottomPopup;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;
import com.gartemex.jingle.common.utils.PinYinUtils;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.ConnectContactBusiness;
import com.gartemex.jingle.module.business.imp.ConsumerBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.event.ConsumerEvent;
import com.gartemex.jingle.module.entity.event.ConsumerPoolEvent;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Acts as its own click listener for the title bar's left and right areas, which onClick tells
 * apart by view id.
 */
public class ConsumerCreateInputFragment extends BaseFragment implements View.OnClickListener{

	@Bind(R.id.et_consumer_addr__name_value)
	EditText et_consumer_addr__name_value;
	@Bind(R.id.et_consumer_addr_info_name_value)
	EditText et_consumer_addr_info_name_value;
	@Bind(R.id.et_consumer_create_basic_industry_value)
	EditText et_consumer_create_basic_industry_value;
	@Bind(R.id.et_consumer_create_basic_name_value)
	EditText et_consumer_create_basic_name_value;
	@Bind(R.id.et_consumer_create_basic_source_value)
	EditText et_consumer_create_basic_source_value;
	@Bind(R.id.et_consumer_create_contact_job_value)
	EditText et_consumer_create_contact_job_value;
	@Bind(R.id.et_consumer_create_contact_name_value)
	EditText et_consumer_create_contact_name_value;
	@Bind(R.id.et_consumer_create_contact_phone_value)
	EditText et_consumer_create_contact_phone_value;
	@Bind(R.id.et_consumer_create_contact_wechat_value)
	EditText et_consumer_create_contact_wechat_value;
	@Bind(R.id.ll_consumer_create_basic)
	LinearLayout ll_consumer_create_basic;
	@Bind(R.id.ll_consumer_create_connect)
	LinearLayout ll_consumer_create_connect;
	@Bind(R.id.ll_consumer_create_other)
	LinearLayout ll_consumer_create_other;
	@Bind(R.id.rl_connect_contact_create_basic)
	RelativeLayout rl_connect_contact_create_basic;
	@Bind(R.id.rl_connect_contact_create_other)
	RelativeLayout rl_connect_contact_create_other;
	@Bind(R.id.rl_consumer_create_basic_consumer_level)
	RelativeLayout rl_consumer_create_basic_consumer_level;
	@Bind(R.id.rl_consumer_create_contact_addr)
	RelativeLayout rl_consumer_create_contact_addr;
	@Bind(R.id.tv_connect_contact_create_basic_name)
	TextView tv_connect_contact_create_basic_name;
	@Bind(R.id.tv_consumer_create_basic_consumer_value)
	TextView tv_consumer_create_basic_consumer_value;
	@Bind(R.id.tv_consumer_create_remark_value)
	TextView tv_consumer_create_remark_value;

	/**
	 * Holds this instance for use inside anonymous listeners, where this would refer to the
	 * listener.
	 */
	private BaseFragment fragment = this;
	private CommonTitle mTitle;
	/**
	 * True when creating a pool entry; it picks the title, the business method name and whether an
	 * owner is set.
	 */
	private boolean tab = false;
	private String[] categorys;
	/**
	 * Index into categorys, not into the popup list, which lacks the array's first entry. The
	 * starting value of 2 is what setLevel stores if the user never picks a category.
	 */
	private int categoryPosition = 2;
	private Bundle bundle;
	private ConsumerBean consumer;

	/**
	 * Set by the pre-draw listener so the widths are read only on the first draw pass.
	 */
	private boolean hasMeasured;
	private int keyWidth;
	private int valueWidth;
	/**
	 * Number of custom-field views at the start of each section (basic, contact, other), so they
	 * can be removed before rebuilding.
	 */
	private int[] count;

	/**
	 * Maps each custom field's name to the input view created for it; buildToConsumer reads values
	 * from it.
	 */
	HashMap<String, TextView> ets = new HashMap<>();

	/**
	 * True only while a save is in progress; it turns on the required-field toasts in
	 * buildToConsumer and stops onStop from saving a draft over it.
	 */
	private boolean isCommit = false;

	@Override
	protected void initTitle() {
		new TitleManageUtil(MainActivity.instance, 8);
		setRoot(false);
	}

	/**
	 * Reads the arguments before titling, since tab decides which title string is shown. A bean
	 * under "fragment_params_sec" becomes the one being edited.
	 */
	@Override
	protected void initView() {
		rootView = UIUtils.inflate(R.layout.fragment_consumer_create_input);
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_connect_contact_create);
        String rightText = getResources().getString(R.string.connect_contact_create_title_save);
		bundle = getArguments();
		if(bundle != null) {
			tab = (Boolean) getArguments().getSerializable("fragment_params_consumer");
			if(bundle.getSerializable("fragment_params_sec") != null){
				consumer = (ConsumerBean) bundle.getSerializable("fragment_params_sec");
			}
		}
		if(tab){
			mTitle.initTitle(R.string.consumer_pool_create_title, R.drawable.selector_pub_title_back, rightText, this);
		}else{
			mTitle.initTitle(R.string.consumer_create_title, R.drawable.selector_pub_title_back, rightText, this);
		}
	}

	@Override
	protected void initListener() {
		((MainActivity) MainActivity.instance).setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				goBack();
			}
		});
	}

	/**
	 * Fills the form from consumer, or starts a new blank bean. Then it rebuilds the custom-field
	 * views and stores how many were added per section in count.
	 */
	@Override
	protected void initData() {
		ViewTreeObserver vto = tv_connect_contact_create_basic_name.getViewTreeObserver();
		// Width measurement has to wait until layout, so it happens in a pre-draw pass. Returning
		// true lets that draw go ahead.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					keyWidth = tv_connect_contact_create_basic_name.getWidth();
					valueWidth = et_consumer_create_basic_name_value.getWidth();
					hasMeasured = true;
				}
				return true;
			}
		});
		categorys = getResources().getStringArray(R.array.customer_popup_category);
		// With no bean, the fields are set to null text so that values from an earlier use of this
		// fragment instance do not linger.
		if(consumer == null){
			consumer = new ConsumerBean();
			et_consumer_create_basic_name_value.setText(null);
			et_consumer_create_basic_industry_value.setText(null);
			et_consumer_create_basic_source_value.setText(null);
			et_consumer_create_contact_name_value.setText(null);
			et_consumer_create_contact_phone_value.setText(null);
			et_consumer_create_contact_job_value.setText(null);
			et_consumer_create_contact_wechat_value.setText(null);
			et_consumer_addr__name_value.setText(null);
			et_consumer_addr_info_name_value.setText(null);
			tv_consumer_create_remark_value.setText(null);
		}else{
			et_consumer_create_basic_name_value.setText(consumer.getName());
			et_consumer_create_basic_industry_value.setText(consumer.getIndustryName());
			et_consumer_create_basic_source_value.setText(consumer.getSource());
			et_consumer_create_contact_name_value.setText(consumer.getFirstLinkmanName());
			et_consumer_create_contact_phone_value.setText(consumer.getFirstLinkmanPhone());
			et_consumer_create_contact_job_value.setText(consumer.getFirstLinkmanJobName());
			et_consumer_create_contact_wechat_value.setText(consumer.getFirstLinkmanWeChat());
			et_consumer_addr__name_value.setText(consumer.getDistrictName());
			et_consumer_addr_info_name_value.setText(consumer.getAddress());
			tv_consumer_create_remark_value.setText(consumer.getRemark());
		}

		int basicTop = UIUtils.dip2px(220);
		int connectTop = UIUtils.dip2px(132);
		int otherTop = UIUtils.dip2px(88);

		customDatas = RealmBusiness.getInstance().getModuleCustomData(Constants.HEART_MODULE[3]);

		// The custom-field builder and buildToConsumer both read this map, so it must exist before
		// either runs.
		if(consumer.getCustomData() == null){
			consumer.setCustomData(new HashMap<String, Object>());
		}

		// The widths passed here are whatever the pre-draw listener has stored so far; calls from
		// onResume use the measured values.
		count = PubModuleMethod.getInstance().refreshContactDBCustomData(AppConfig.ENABLE_FLAGS[0], getActivity(),
				fragment, basicTop, connectTop, otherTop, 30, 0, keyWidth, valueWidth, consumer, customDatas,
				ets, ll_consumer_create_basic, ll_consumer_create_connect, ll_consumer_create_other);

	}

	/**
	 * The first resume only clears isFirstInit. Each later resume re-reads the arguments, resets
	 * isCommit and removes the old custom views before initData inserts new ones, so they do not
	 * pile up.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(!isFirstInit) {
			String rightText = getResources().getString(R.string.connect_contact_create_title_save);
			bundle = getArguments();
			isCommit = false;
			if(bundle != null) {
				tab = (Boolean) getArguments().getSerializable("fragment_params_consumer");
				if(bundle.getSerializable("fragment_params_sec") != null){
					consumer = (ConsumerBean) bundle.getSerializable("fragment_params_sec");
				}
			}
			if(tab){
				mTitle.initTitle(R.string.consumer_pool_create_title, R.drawable.selector_pub_title_back, rightText, this);
			}else{
				mTitle.initTitle(R.string.consumer_create_title, R.drawable.selector_pub_title_back, rightText, this);
			}
			clearCustomParentView();
			initData();
			initListener();
		}else{
			isFirstInit = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.title_leftLayout:
				goBack();
				break;
			// isCommit must be true before buildToConsumer runs so that missing required fields
			// raise toasts. It is reset if validation fails, so a later onStop saves a draft
			// again.
			case R.id.title_rightLayout:
				isCommit = true;
				if(buildToConsumer()) {
					createConsumer();
				}else{
					isCommit = false;
				}
				break;
		}
	}

	/**
	 * Leaving the screen without saving, for example to edit the remark, stores the current input
	 * in consumer. The next onResume can then restore it through initData.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if(!isCommit) {
			buildToConsumer();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Removes the leading count[i] children of each section, which are the custom views that
	 * initData added, and then zeroes the counts. If count is still null nothing is removed,
	 * because all three entries are 0.
	 */
	private void clearCustomParentView(){
		if(count == null){
			count = new int[]{0, 0, 0};
		}
		try {
			// Re-finds a section from rootView when its bound field has been cleared.
			if(ll_consumer_create_basic == null){
				ll_consumer_create_basic = (LinearLayout) rootView.findViewById(R.id.ll_consumer_create_basic);
			}
			if(ll_consumer_create_connect == null){
				ll_consumer_create_connect = (LinearLayout) rootView.findViewById(R.id.ll_consumer_create_connect);
			}
			if(ll_consumer_create_other == null){
				ll_consumer_create_other = (LinearLayout) rootView.findViewById(R.id.ll_consumer_create_other);
			}
			ll_consumer_create_basic.removeViews(0, count[0]);
			ll_consumer_create_connect.removeViews(0, count[1]);
			ll_consumer_create_other.removeViews(0, count[2]);
			count[0] = count[1] = count[2] = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the shared text editor for the remark, limited to 200 characters and pre-filled with
	 * the current remark. The class passed as "fragment_logo" goes with the arguments.
	 */
	@OnClick(R.id.rl_consumer_create_basic_remark)
	void setRemark(View view){
		String title = getResources().getString(R.string.contact_remark_title);
		PublicUpdateInputFragment replace = (PublicUpdateInputFragment) FragmentFactory.getInstance().getFragment(PublicUpdateInputFragment.class);
		Bundle bundle = new Bundle();
		PublicUpdate publicUpdate = new PublicUpdate(title, "", title + "," + 200 + "字以内");
		publicUpdate.setText(consumer.getRemark());
		publicUpdate.setMaxLength(200);
		bundle.putSerializable("fragment_params", publicUpdate);
		bundle.putSerializable("fragment_logo", fragment.getClass());

		replace.setArguments(bundle);

		// Confirming stores the value in the bean even if it is empty. The label only changes for
		// non-empty text, so an empty confirm leaves the old text showing.
		replace.setListener(new PublicUpdateInputFragment.PublicUpdateInputConfirmListener() {
			@Override
			public void onConfirm(String value) {
				if(consumer == null){
					consumer = new ConsumerBean();
				}
				consumer.setRemark(value);
				if(!StringUtil.isEmpty(value)){
					tv_consumer_create_remark_value.setText(value);
				}
			}
		});
		// This fragment is removed, not kept on a back stack. The stored remark relies on onStop
		// having saved the draft and on onResume rebuilding the form.
		FragmentFactory.getTransaction((MainActivity) MainActivity.instance)
				.remove(fragment)
				.replace(R.id.content, replace)
				.commit();
	}

	/**
	 * Offers every category except the first array entry. The picked position is shifted by one
	 * back into categorys: picking the first item gives position 0, so categoryPosition is 1 and
	 * the label turns color_e57c72.
	 */
	@OnClick(R.id.rl_consumer_create_basic_consumer_level)
	void updateCustomerType(View view){
		List<String> tempList = new ArrayList<>(Arrays.asList(categorys));
		tempList.remove(0);
		List<String> customerTypeList = tempList;
		new BottomPopup(fragment.getActivity(), view, customerTypeList, new PullDownPopListener() {
			@Override
			public void getTextView(String text) throws ParseException {
			}
			@Override
			public void getTextView(String text, int position) throws ParseException {
				categoryPosition = position + 1;
				tv_consumer_create_basic_consumer_value.setText(categorys[categoryPosition]);
				if(categoryPosition == 1) {
					tv_consumer_create_basic_consumer_value.setTextColor(UIUtils.getColor(R.color.color_e57c72));
				}else if(categoryPosition == 2) {
					tv_consumer_create_basic_consumer_value.setTextColor(UIUtils.getColor(R.color.color_34b3e8));
				}else{
					tv_consumer_create_basic_consumer_value.setTextColor(UIUtils.getColor(R.color.color_43bc84));
				}
			}
		}).setPopupTitle(R.string.customer_detail_primary_type);
	}

	/**
	 * Pool entries get only the user id. Normal customers also get the same id as owner. The first
	 * contact's initial is the first letter of its pinyin spelling, or "#" when there is no
	 * contact name.
	 */
	private void createConsumer(){
		BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ConsumerBusiness.class);
		consumer.setUserId(SPTool.getString("user_id", ""));
		Object[] params;
		if(tab){
			params = new Object[]{"consumer_pool_create", consumer};
		}else{
			consumer.setOwnerId(SPTool.getString("user_id",""));
			params = new Object[]{"consumer_create", consumer};
		}
		if(consumer.getFirstLinkmanName() == null){
			consumer.setFirstLinkmanFirstLetter("#");
		}else{
			consumer.setFirstLinkmanFirstLetter(PinYinUtils.cn2FirstSpell(consumer.getFirstLinkmanName()).
					substring(0, 1));
		}
		business.setParameters(params);
		business.doBusiness();
	}

	/**
	 * Swaps this fragment for the customer list in the content area, again without a back stack
	 * entry.
	 */
	private void goBack(){
		FragmentFactory.getTransaction((MainActivity) MainActivity.instance)
				.remove(fragment)
				.replace(R.id.content, FragmentFactory.getInstance().getFragment(ConsumerFragment.class))
				.commit();
	}

	String key = "";
	private ArrayList<CustomData> customDatas;

	/**
	 * Copies trimmed inputs into consumer and returns false when validation fails or an exception
	 * is thrown. Name, contact name and phone are required only when isCommit is set, and each
	 * missing one shows its own toast. An empty optional field leaves the bean's earlier value in
	 * place rather than clearing it.
	 */
	private boolean buildToConsumer(){
		boolean mRec = true;
		try {
			String name = et_consumer_create_basic_name_value.getText().toString().trim();
			String industry = et_consumer_create_basic_industry_value.getText().toString().trim();
			String source = et_consumer_create_basic_source_value.getText().toString().trim();
			String phone = et_consumer_create_contact_phone_value.getText().toString().trim();
			String first_link_name = et_consumer_create_contact_name_value.getText().toString().trim();
			String job = et_consumer_create_contact_job_value.getText().toString().trim();
			String wechat = et_consumer_create_contact_wechat_value.getText().toString().trim();
			String city = et_consumer_addr__name_value.getText().toString().trim();
			String address = et_consumer_addr_info_name_value.getText().toString().trim();

			if(consumer == null){
				consumer = new ConsumerBean();
			}

			// Level is written on every call, so a draft saved on onStop keeps the chosen
			// category.
			consumer.setLevel(categoryPosition);
			if(!StringUtil.isEmpty(name)){
				consumer.setName(name);
				String firstLetter = PinYinUtils.cn2FirstSpell(name).substring(0, 1);
				consumer.setFirstLetter(firstLetter);
			}else{
				if(isCommit) {
					ToastUtil.makeShortText(UIUtils.getContext(), R.string.connect_contact_create_name_empty_error);
					mRec = false;
				}
			}

			if(!StringUtil.isEmpty(industry)){
				consumer.setIndustryName(industry);
			}

			if(!StringUtil.isEmpty(source)){
				consumer.setSource(source);
			}

			if(!StringUtil.isEmpty(first_link_name)){
				consumer.setFirstLinkmanName(first_link_name);
			}else{
				if(isCommit) {
					ToastUtil.makeShortText(UIUtils.getContext(), R.string.connect_contact_create_name_empty_error);
					mRec = false;
				}
			}

			if(!StringUtil.isEmpty(phone)){
				consumer.setFirstLinkmanPhone(phone);
			}else{
				if(isCommit) {
					ToastUtil.makeShortText(UIUtils.getContext(), R.string.connect_contact_create_phone_empty_error);
					mRec = false;
				}
			}

			if(!StringUtil.isEmpty(job)){
				consumer.setFirstLinkmanJobName(job);
			}

			if(!StringUtil.isEmpty(wechat)){
				consumer.setFirstLinkmanWeChat(wechat);
			}

			if(!StringUtil.isEmpty(city)){
				consumer.setDistrictName(city);
			}

			if(!StringUtil.isEmpty(address)){
				consumer.setAddress(address);
			}

			HashMap<String, Object> customData = consumer.getCustomData();
			if(customData == null){
				customData  = new HashMap<>();
			}
			Set<String> keys = ets.keySet();
			for(String key : keys) {
				CustomData mCustom = null;
				// When several definitions share the name, the last one matching the key wins.
				for(CustomData custom:customDatas){
					if(key.equals(custom.getFieldName())){
						mCustom = custom;
					}
				}
				// amount fields are shown with a "(元)" suffix after the field name
				if(mCustom == null){
					// A key with no definition is skipped unless it has the amount suffix. In that
					// case the three-character "(元)" is removed and the lookup is tried again; for
					// example, "Budget(元)" is looked up as "Budget".
					if(!key.endsWith("(元)")){
						continue;
					}
					String cacheKey = key.substring(0, key.length() - 3);
					for(CustomData custom:customDatas){
						if(cacheKey.equals(custom.getFieldName())){
							mCustom = custom;
						}
					}
				}
				// For this field type the value is the list already kept in the bean's custom
				// data, not text from the view. It counts as missing when it is absent or empty.
				if(AppConfig.FIELD_TYPES[2].equals(mCustom.getFieldType())){
					if(RealmBusiness.getInstance().getCustomData(key, Constants.HEART_MODULE[3]).getRequired()
							&& (customData.get(key) == null || ((ArrayList<String>)customData.get(key)).isEmpty()) && isCommit) {
						ToastUtil.makeShortText(Utils.getContext(), key + "不能为空！");
						mRec = false;
					}
					customData.put(key, consumer.getCustomData().get(key));
				}else if(AppConfig.FIELD_TYPES[6].equals(mCustom.getFieldType())){
					String value = ets.get(key).getText().toString().trim();
					if(RealmBusiness.getInstance().getCustomData(key, Constants.HEART_MODULE[3]).getRequired()
							&& StringUtil.isEmpty(value) && isCommit) {
						ToastUtil.makeShortText(Utils.getContext(), key + "不能为空！");
						mRec = false;
					}
					customData.put(key, consumer.getCustomData().get(key));
				}else {
					String value = ets.get(key).getText().toString().trim();
					if(key.endsWith("(元)")){
						key = key.substring(0, key.length() - 3);
					}
					if (RealmBusiness.getInstance().getCustomData(key, Constants.HEART_MODULE[3]).getRequired()
							&& StringUtil.isEmpty(value) && isCommit) {
						ToastUtil.makeShortText(Utils.getContext(), key + "不能为空！");
						mRec = false;
					}
					customData.put(key, value);
				}
			}
			consumer.setCustomData(customData);
		}catch (Exception e){
			e.printStackTrace();
			// Any failure while reading or validating counts as a failed build, so a save does not
			// go ahead. Other Throwables are swallowed and mRec is returned unchanged.
			mRec = false;
		}catch (Throwable e){
		}
		return mRec;
	}


	/**
	 * Only a success code of 0 for the "consumer_create" method is handled. The draft is dropped
	 * so the next visit starts blank, and the contact list is reloaded for the basic owner filter.
	 */
	public void onEventMainThread(ConsumerEvent event){
		if(event.getCode() == 0 && "consumer_create".equals(event.getMethod())) {
			consumer = null;
			ToastUtil.makeShortText(Utils.getContext(), "客户创建成功");
			goBack();
			BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ConnectContactBusiness.class);
			Object[] params = new Object[]{"connect_contact_list", Constants.BASIC_OWNER[0]};
			business.setParameters(params);
			business.doBusiness();
		}
	}

	/**
	 * Same as the customer handler but for pool creation, matching the "consumer_pool_create"
	 * method that createConsumer sends when tab is true.
	 */
	public void onEventMainThread(ConsumerPoolEvent event){
		if(event.getCode() == 0 && "consumer_pool_create".equals(event.getMethod())) {
			consumer = null;
			ToastUtil.makeShortText(Utils.getContext(), "潜在客户创建成功");
			goBack();
			BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ConnectContactBusiness.class);
			Object[] params = new Object[]{"connect_contact_list", Constants.BASIC_OWNER[0]};
			business.setParameters(params);
			business.doBusiness();
		}
	}
}
