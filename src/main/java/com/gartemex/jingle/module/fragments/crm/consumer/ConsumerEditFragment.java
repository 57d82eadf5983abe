/*
 * Edits an existing customer and saves it as either a pool or a regular customer. initData
 * inflates the layout, reads the pool flag and top class from the arguments and sets the title.
 * initTitleBar first removes custom-field rows left from an earlier pass, copies the passed
 * ConsumerBean into the inputs, then adds rows for the module's custom fields and records how many
 * went into each container. Tapping save turns on error reporting; validateForm copies the inputs
 * and custom values into the bean, and submitUpdate sends it to the matching business call. The
 * outcome arrives as a ConsumerEvent or ConsumerPoolEvent on the main thread, which opens
 * ConsumerDetailFragment and evicts this fragment from the cache.
 */
package com.gartemex.jingle.module.fragments.crm.consumer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.JsonUtils;
import com.gartemex.jingle.common.util.PinyinUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.callback.BottomListPopup;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.cache.LocalDataStore;
import com.gartemex.jingle.module.business.IConsumerBusiness;
import com.gartemex.jingle.module.business.imp.ConsumerBusiness;
import com.gartemex.jingle.module.call.CustomFieldRows;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.event.ConsumerEvent;
import com.gartemex.jingle.module.entity.event.ConsumerPoolEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户资料更新
 * 
 */
public class ConsumerEditFragment extends JingleBaseFragment implements View.OnClickListener {

	/**
	 * Alias of this for use inside anonymous callbacks, where a bare this would refer to the
	 * callback object.
	 */
	private JingleBaseFragment self = this;

	private Bundle arguments;
	private ConsumerBean consumer;

	private boolean isPool = false;// true 是公共池；false是非公共池
	/**
	 * Loaded in initTitleBar and needed by updateCustomerType. Index 0 is left out of the popup,
	 * and indices 1 to 3 line up with consumerLevel.
	 */
	private String[] customerCategories;

	@Bind(R.id.tv_connect_contact_create_basic_name)
	TextView tv_connect_contact_create_basic_name;
	@Bind(R.id.et_consumer_create_basic_name_value)
	EditText et_consumer_create_basic_name_value;// 客户名称*

	@Bind(R.id.et_consumer_create_basic_phone_value)
	EditText et_consumer_create_basic_phone_value;
	@Bind(R.id.tv_consumer_create_basic_consumer_value)
	TextView tv_consumer_create_basic_consumer_value;// 客户类别*
	/**
	 * Takes the bean's level or a popup choice, and validateForm writes it into the bean whatever
	 * its value. Only 1, 2 and 3 change the label's text and colour.
	 */
	private int consumerLevel;

	@Bind(R.id.et_consumer_create_basic_industry_value)
	EditText et_consumer_create_basic_industry_value;// 行业

	@Bind(R.id.et_consumer_create_basic_source_value)
	EditText et_consumer_create_basic_source_value;// 来源

	/**
	 * Filled by the first pre-draw pass and passed to the row builder as the column width; the
	 * builder sees whatever value it holds when initTitleBar reaches that call.
	 */
	private int nameValueWidth;

	@Bind(R.id.et_consumer_create_contact_wechat_value)
	EditText et_consumer_create_contact_wechat_value;// 微信号

	@Bind(R.id.et_consumer_create_contact_qq_value)
	EditText et_consumer_create_contact_qq_value;// QQ

	@Bind(R.id.et_consumer_create_contact_mail_value)
	EditText et_consumer_create_contact_mail_value;// 邮箱

	@Bind(R.id.et_consumer_addr__name_value)
	EditText et_consumer_addr__name_value;// 地址

	@Bind(R.id.et_consumer_addr_info_name_value)
	EditText et_consumer_addr_info_name_value;// 地址信息

	@Bind(R.id.tv_consumer_create_remark_value)
	TextView tv_consumer_create_remark_value;// 备注

	@Bind(R.id.ll_consumer_create_basic)
	LinearLayout ll_consumer_create_basic;

	@Bind(R.id.ll_consumer_create_connect)
	LinearLayout ll_consumer_create_connect;

	@Bind(R.id.ll_consumer_create_other)
	LinearLayout ll_consumer_create_other;

	/**
	 * Read from the arguments and passed on in the detail-page bundles built by navigateToDetail
	 * and the consumer_update handler.
	 */
	private Class topClass;

	@Override
	public void initViews() {
		setTitleBarVisible(false);
	}

	@Override
	public void initData() {
		rootView = ViewUtils.inflate(R.layout.fragment_consumer_create_input);
		commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_connect_contact_create);

		String rightClick = getResources().getString(R.string.connect_contact_create_title_save);
		arguments = getArguments();
		if(arguments!=null){
			// The same flag is read again in initTitleBar. It picks the title here and the pool or
			// regular update call in submitUpdate.
			isPool = (Boolean) getArguments().getSerializable("fragment_params_consumer");
		}
		if (arguments.getSerializable("fragment_params_top_class") != null) {
			topClass = (Class) arguments.getSerializable("fragment_params_top_class");
		} else {
			topClass = null;
		}
		if (isPool) {
			// this is passed as the click listener for the title bar, and onDebouncedClick tells
			// its left and right parts apart by view ID.
			commonTitle.showLeftIconWithRightText(R.string.consumer_pool_edit_title, R.drawable.selector_pub_title_back, rightClick, this);
		} else {
			commonTitle.showLeftIconWithRightText(R.string.consumer_edit_title, R.drawable.selector_pub_title_back, rightClick, this);
		}
	}

	@Override
	public void initListeners() {
		((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				navigateToDetail();
			}
		});
	}

	private boolean layoutMeasured;// true=布局创建完成
	/**
	 * Filled by the row builder through setFieldViews. Keys are field names as shown on screen,
	 * and currency fields keep their "(元)" suffix; validateForm reads the values back from these
	 * views.
	 */
	private HashMap<String, TextView> customFieldViews = new HashMap<String, TextView>();// 要添加的自定义字段
	private ArrayList<CustomData> customDataList;// 自定义字段list

	/**
	 * While false, validateForm copies the values and never fails on empty required fields. Only a
	 * save tap sets it to true, and a fresh onResume sets it back to false.
	 */
	private boolean showErrors = false;
	/**
	 * Holds one count per container (basic, connect, other) of the custom rows added, so onFinish
	 * can remove exactly those rows.
	 */
	private int[] viewCounts;
	/**
	 * Starts at 120dp and is replaced by the label width measured at first pre-draw; it is passed
	 * to the builder as setValueWidth.
	 */
	private int leftWidth = ViewUtils.dpToPx(120);
	private int nameValueX;
	/**
	 * Reused buffer for getLocationInWindow, which writes x at index 0 and y at index 1.
	 */
	private int[] windowLocation;

	@Override
	public void initTitleBar() {

		// The fragment can be shown again and run this method more than once, so the rows from the
		// last pass are removed first; without this, each pass would add another copy of every
		// custom field.
		onFinish();

		windowLocation = new int[2];

		// The listener stays registered and runs before every draw, but layoutMeasured limits the
		// measuring to the first pass. Returning true lets each draw go ahead.
		tv_connect_contact_create_basic_name.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if (!layoutMeasured) {
					leftWidth = tv_connect_contact_create_basic_name.getWidth();
					nameValueWidth = et_consumer_create_basic_name_value.getWidth();
					et_consumer_create_basic_name_value.getLocationInWindow(windowLocation);
					// An x of 0 leaves nameValueX at its earlier value.
					if (windowLocation[0] != 0) {
						nameValueX = windowLocation[0];
					}
					layoutMeasured = true;
				}
				return true;
			}
		});
		customerCategories = getResources().getStringArray(R.array.customer_popup_category);
		if (arguments != null) {
			// The bean to edit comes from "fragment_params". When it is null the inputs keep their
			// current text and no level label is set.
			consumer = (ConsumerBean) getArguments().getSerializable("fragment_params");
			isPool = (Boolean) getArguments().getSerializable("fragment_params_consumer");

		}

		String rightClick = getResources().getString(R.string.connect_contact_create_title_save);
		if (isPool) {
			commonTitle.showLeftIconWithRightText(R.string.consumer_pool_edit_title, R.drawable.selector_pub_title_back, rightClick, this);
		} else {
			commonTitle.showLeftIconWithRightText(R.string.consumer_edit_title, R.drawable.selector_pub_title_back, rightClick, this);
		}

		if (consumer != null) {// 详情传过来的

			et_consumer_create_basic_name_value.setText(consumer.getName());// 客户姓名

			// Any level other than 1, 2 or 3 leaves the label's text and colour as they were.
			consumerLevel = consumer.getLevel();
			if (consumerLevel == 1) {
				tv_consumer_create_basic_consumer_value.setText("重点客户");
				tv_consumer_create_basic_consumer_value.setTextColor(ViewUtils.getColor(R.color.color_e57c72));
			} else if (consumerLevel == 2) {
				tv_consumer_create_basic_consumer_value.setText("普通客户");
				tv_consumer_create_basic_consumer_value.setTextColor(ViewUtils.getColor(R.color.color_33bbff));
			} else if (consumerLevel == 3) {
				tv_consumer_create_basic_consumer_value.setText("非优先客户");
				tv_consumer_create_basic_consumer_value.setTextColor(ViewUtils.getColor(R.color.color_43bc84));
			}

			et_consumer_create_basic_phone_value.setText(consumer.getPhone());

			et_consumer_create_contact_qq_value.setText(consumer.getQqNumber());
			et_consumer_create_contact_mail_value.setText(consumer.getMail());
			et_consumer_create_contact_wechat_value.setText(consumer.getWechat());

			String industry = consumer.getIndustryName();
			et_consumer_create_basic_industry_value.setText(industry);

			String source = consumer.getSource();
			et_consumer_create_basic_source_value.setText(source);

			String addr = consumer.getDistrictName();
			et_consumer_addr__name_value.setText(addr);

			String addrInfo = consumer.getAddress();
			et_consumer_addr_info_name_value.setText(addrInfo);

			tv_consumer_create_remark_value.setText(consumer.getRemark());
		}

		int rowHeight = ViewUtils.dpToPx(220);
		int rowHeight2 = ViewUtils.dpToPx(132);
		int textHeight = ViewUtils.dpToPx(88);

		// The same module key is passed to findCustomData in validateForm, so both look at the
		// same set of field definitions.
		customDataList = LocalDataStore.getInstance().getCustomDataByModule(AppConfig.PUSH_MESSAGE_TYPES[3]);

		if (consumer != null) {
			consumer.getCustomData();
		}
		// The returned array holds how many custom rows went into each of the three containers.
		// onFinish uses it later to remove exactly those rows.
		viewCounts = new CustomFieldRows.Builder(getActivity(), self, consumer, customDataList, ll_consumer_create_basic, ll_consumer_create_connect,
				ll_consumer_create_other).setFieldViews(customFieldViews).setViewType(AppConfig.ENABLE_FLAGS[0]).setValueWidth(leftWidth)
				.setColumnWidth(nameValueWidth).build().addFieldViews();
	}

	@Override
	public void onResume() {
		super.onResume();

		// resumed is a one-shot flag: when set, this resume only clears it. Otherwise error
		// reporting is turned off and the back listener is registered again.
		if (!resumed) {
			showErrors = false;
			initListeners();
		} else {
			resumed = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 移除已添加的自定义字段视图
	 */
	private void onFinish() {

		// Before the first build there are no counts, so all-zero counts make the removals below
		// do nothing.
		if (viewCounts == null) {
			viewCounts = new int[] { 0, 0, 0 };
		}

		// Any exception, such as a null rootView while a container is unbound, is printed and
		// swallowed, and viewCounts keeps its values.
		try {
			if (ll_consumer_create_basic == null) {
				ll_consumer_create_basic = (LinearLayout) rootView.findViewById(R.id.ll_consumer_create_basic);
			}

			if (ll_consumer_create_connect == null) {
				ll_consumer_create_connect = (LinearLayout) rootView.findViewById(R.id.ll_consumer_create_connect);
			}

			if (ll_consumer_create_other == null) {
				ll_consumer_create_other = (LinearLayout) rootView.findViewById(R.id.ll_consumer_create_other);
			}

			// removeViews(0, n) removes the first n children of each container, so the custom rows
			// are expected at the start of each one; a count of 0 removes nothing.
			ll_consumer_create_basic.removeViews(0, viewCounts[0]);
			ll_consumer_create_connect.removeViews(0, viewCounts[1]);
			ll_consumer_create_other.removeViews(0, viewCounts[2]);
			// The counts are reset so that a second call does not remove rows that belong to the
			// fixed layout.
			viewCounts[2] = 0;
			viewCounts[1] = 0;
			viewCounts[0] = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 客户等级 */
	@OnClick(R.id.rl_consumer_create_basic_consumer_level)
	void updateCustomerType(View view) {

		// Arrays.asList gives a fixed-size list that would throw on remove, so its contents are
		// copied into an ArrayList first.
		List<String> customerCategory = new ArrayList<String>(Arrays.asList(customerCategories));

		customerCategory.remove(0);// 去除第一项

		BottomListPopup popup = new BottomListPopup(self.getActivity(), view, customerCategory, new SelectCallback() {

			@Override
			public void onSelectAt(String item, int position) throws ParseException {

				// With the first item dropped, popup position p maps to level p + 1 and array
				// index p + 1. For example, the second row has position 1, giving level 2, the
				// text customerCategories[2] and the blue colour.
				consumerLevel = position + 1;
				tv_consumer_create_basic_consumer_value.setText(customerCategories[consumerLevel]);

				if (consumerLevel == 1) {
					tv_consumer_create_basic_consumer_value.setTextColor(ViewUtils.getColor(R.color.color_e57c72));
				} else if (consumerLevel == 2) {
					tv_consumer_create_basic_consumer_value.setTextColor(ViewUtils.getColor(R.color.color_33bbff));
				} else {
					tv_consumer_create_basic_consumer_value.setTextColor(ViewUtils.getColor(R.color.color_43bc84));
				}

			}

			@Override
			public void onSelect(String item) throws ParseException {

			}
		});

		popup.setTitle(R.string.customer_detail_primary_type);
	}

	@OnClick(R.id.rl_consumer_create_basic_remark)
	void setRemark(View view) {

		final String fieldName = getResources().getString(R.string.contact_remark_title);

		PublicUpdateInputFragment fragment;
		// The callback is set on this cached instance before switchFragment, so the confirmed text
		// comes back to this fragment.
		fragment = (PublicUpdateInputFragment) getBaseActivity().fragmentCache.getFragment(PublicUpdateInputFragment.class,
				1);

		Bundle bundle = new Bundle();
		PublicUpdate<String> field = new PublicUpdate<String>(fieldName, "", fieldName + ",200字以内");
		field.setText(consumer.getRemark());
		// The 200-character limit matches the "200字以内" hint built into the field above.
		field.setMaxLength(200);
		bundle.putSerializable("fragment_params", field);
		bundle.putSerializable("fragment_logo", self.getClass());

		fragment.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
			@Override
			public void onInputConfirmed(String input) {

				if (consumer == null) {
					consumer = new ConsumerBean();
				}
				// The remark is stored only in the bean. The remark text view shows it once
				// initTitleBar copies the bean into the views again.
				consumer.setRemark(input);
			}
		});

		switchFragment(fragment.getClass(), bundle, 1);
	}

	/**
	 * Validates the input and copies it into the consumer bean.
	 * 
	 * @return false if a required field is empty or an error occurred
	 */
	private boolean validateForm() {

		// Starts true. It becomes false when a required value is empty while showErrors is set, or
		// when any exception is caught below.
		boolean validate = true;

		try {

			String name = et_consumer_create_basic_name_value.getText().toString().trim();
			String industry = et_consumer_create_basic_industry_value.getText().toString().trim();
			String source = et_consumer_create_basic_source_value.getText().toString().trim();
			String phone = et_consumer_create_basic_phone_value.getText().toString().trim();

			String qq = et_consumer_create_contact_qq_value.getText().toString().trim();
			String mail = et_consumer_create_contact_mail_value.getText().toString().trim();
			String wechat = et_consumer_create_contact_wechat_value.getText().toString().trim();
			String addres = et_consumer_addr__name_value.getText().toString().trim();
			String addressInfo = et_consumer_addr_info_name_value.getText().toString().trim();

			if (consumer == null) {
				consumer = new ConsumerBean();
			}
			consumer.setLevel(consumerLevel);

			if (!StringUtils.isEmpty(name)) {
				consumer.setName(name);// 客户姓名
				// substring(0, 1) keeps the first character of the normalized name as the index
				// letter; an empty normalized result throws, and the catch below turns that into
				// false.
				String pinyinName = PinyinUtils.normalize(name);
				String pinyinStr = pinyinName.substring(0, 1);
				consumer.setFirstLetter(pinyinStr);// 拼音的首字母
			} else {
				if (showErrors) {
					ToastUtils.showShort(ViewUtils.getContext(), R.string.connect_contact_create_name_empty_error);
					validate = false;
				}
			}
			consumer.setSource(source);

			if (!StringUtils.isEmpty(phone)) {
				consumer.setPhone(phone);// 手机全要
			} else {
				if (showErrors) {
					ToastUtils.showShort(ViewUtils.getContext(), R.string.consumer_phone_empty);
					validate = false;
				}
			}

			// Empty QQ, mail or WeChat values are skipped, so clearing one of these inputs leaves
			// the bean's old value in place.
			if (!StringUtils.isEmpty(qq)) {
				consumer.setQqNumber(qq);
			}

			if (!StringUtils.isEmpty(mail)) {
				consumer.setMail(mail);
			}

			if (!StringUtils.isEmpty(wechat)) {
				consumer.setWechat(wechat);
			}

			// Name and source are written here unconditionally, so an empty name still ends up in
			// the bean even though the guarded write above skipped it.
			consumer.setName(name);
			consumer.setSource(source);
			consumer.setIndustryName(industry);
			consumer.setDistrictName(addres);
			consumer.setAddress(addressInfo);

			HashMap<String, Object> customData;
			// The bean's existing map is reused, so checkbox and radio values stored elsewhere are
			// kept; they are only put back below.
			if (consumer.getCustomData() == null) {
				customData = new HashMap<String, Object>();
			} else {
				customData = consumer.getCustomData();
			}

			for (String fieldName : customFieldViews.keySet()) {
				CustomData field = null;
				// When several definitions share a name, the last match in the list wins.
				for (CustomData f : customDataList) {
					field = (fieldName.equals(f.getFieldName())) ? f : field;
				}

				if (field == null) {// 可能是带单位的字段
					if (!fieldName.endsWith("(元)")) {
						continue;
					}
					// Drops the three characters "(元)" so the name matches its definition; for
					// example "Price(元)" (8 chars) becomes substring(0, 5), which is "Price".
					String realName = fieldName.substring(0, fieldName.length() - 3);
					for (CustomData f : customDataList) {
						field = (realName.equals(f.getFieldName())) ? f : field;
					}
				}

				if (AppConfig.FIELD_TYPES[2].equals(field.getFieldType())) {// 复选框
					if (LocalDataStore.getInstance().findCustomData(fieldName, AppConfig.PUSH_MESSAGE_TYPES[3]).getRequired()) {
						// Checkbox values are read from the map, not from the view, and count as
						// empty when the key is missing or the list has no items.
						if (customData.get(fieldName) == null || ((ArrayList) customData.get(fieldName)).isEmpty()) {
							if (showErrors) {
								ToastUtils.showShort(AppContext.getContext(), fieldName + "不能为空！");
								validate = false;
							}
						}
					}
					// Puts the existing value back unchanged, which adds a null entry when the key
					// was absent.
					customData.put(fieldName, customData.get(fieldName));
					continue;
				} else if (AppConfig.FIELD_TYPES[6].equals(field.getFieldType())) {// 单选框
					// The radio view's text is used only for the required check; the stored value
					// stays the one already in the map.
					String value = customFieldViews.get(fieldName).getText().toString().trim();
					CustomData field2 = LocalDataStore.getInstance().findCustomData(fieldName, AppConfig.PUSH_MESSAGE_TYPES[3]);
					if (field2.getRequired() && StringUtils.isEmpty(value)) {
						if (showErrors) {
							ToastUtils.showShort(AppContext.getContext(), fieldName + "不能为空！");
							validate = false;
						}
					}
					customData.put(fieldName, customData.get(fieldName));
					continue;
				}

				// text box
				String value = customFieldViews.get(fieldName).getText().toString().trim();
				String fnameKey = fieldName;
				if (fieldName.endsWith("(元)")) {
					fnameKey = fieldName.substring(0, fieldName.length() - 3);
					// Currency values are stored under the stripped name with separators removed;
					// for example "1,200" is stored as "1200" under "Price".
					if (!StringUtils.isEmpty(value)) {
						value = value.replace(",", "");
					}
				}

				CustomData field2 = LocalDataStore.getInstance().findCustomData(fnameKey, AppConfig.PUSH_MESSAGE_TYPES[3]);
				if (field2.getRequired() && StringUtils.isEmpty(value)) {
					if (showErrors) {
						ToastUtils.showShort(AppContext.getContext(), fnameKey + "不能为空！");
						validate = false;
					}
				}
				// Text fields always overwrite the map entry, and an empty input stores an empty
				// string.
				customData.put(fnameKey, value);
			}
			consumer.setCustomData(customData);

		} catch (Exception e) {
			// Any failure, such as a field whose definition was not found, stops processing the
			// remaining fields and makes the result false with no message to the user.
			e.printStackTrace();
			validate = false;
		}

		return validate;
	}

	/**
	 * 返回键 跳转
	 */
	private void navigateToDetail() {
		// The current bean is sent back without validation, so any remark set through the input
		// screen comes along even when the user did not save.
		Bundle bundle = new Bundle();
		bundle.putBoolean("fragment_params_consumer", isPool);
		bundle.putSerializable("fragment_params", consumer);
		bundle.putSerializable("fragment_params_top_class", topClass);
		startPageWithTransition(ConsumerDetailFragment.class, bundle, 1, 2);
		// The cached edit fragment is evicted so that the next edit starts from a new instance.
		getBaseActivity().fragmentCache.removeCachedFragment(ConsumerEditFragment.class);
	}

	@Override
	public void onDebouncedClick(View v) {

		switch (v.getId()) {
		case R.id.title_leftLayout:// 返回

			navigateToDetail();
			break;
		case R.id.title_rightLayout:// 保存
			// Errors are reported only for an explicit save; other validateForm calls would run
			// silently.
			showErrors = true;
			if (validateForm())
				submitUpdate();
			break;
		}
	}

	private void submitUpdate() {

		// Both calls return nothing here; their outcome arrives later through the event handlers
		// below.
		if (isPool) {
			ServiceLocator.getInstance().createService(ConsumerBusiness.class, IConsumerBusiness.class).updateConsumerPool(consumer);
		} else {// 非公共池
			ServiceLocator.getInstance().createService(ConsumerBusiness.class, IConsumerBusiness.class).updateConsumer(consumer);
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final ConsumerEvent event) {
		String method = event.getMethod();
		if ("consumer_update".equals(method)) {
			// Code 0 means success. Code 43025 shows the server's description, and any other code
			// shows nothing.
			if (event.getCode() == 0) {
				ToastUtils.showShort(AppContext.getContext(), "更新客户成功");

				Bundle bundle = new Bundle();
				// When the event has no consumer, the success message still shows but the screen
				// does not change.
				if (event.getConsumer() != null) {

					ConsumerBean bean = JsonUtils.copyBean(event.getConsumer(), ConsumerBean.class);
					bundle.putBoolean("fragment_params_consumer", isPool);
					bundle.putSerializable("fragment_params", bean);
					bundle.putSerializable("fragment_params_top_class", topClass);
					switchFragment(ConsumerDetailFragment.class, bundle, 1);
					getBaseActivity().fragmentCache.removeCachedFragment(ConsumerEditFragment.class);
					// The bean is dropped after navigation, so this instance no longer holds the
					// edited record.
					consumer = null;
				}
			} else if (event.getCode() == 43025) {
				ToastUtils.showShort(AppContext.getContext(), event.getDescription());
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final ConsumerPoolEvent event) {
		String method = event.getMethod();
		if ("consumer_pool_update".equals(method)) {
			if (event.getCode() == 0) {
				ToastUtils.showShort(AppContext.getContext(), "更新客户成功");

				Bundle bundle = new Bundle();
				if (event.getConsumerPool() != null) {

					ConsumerBean bean = JsonUtils.copyBean(event.getConsumerPool(), ConsumerBean.class);
					bundle.putBoolean("fragment_params_consumer", isPool);
					bundle.putSerializable("fragment_params", bean);
					switchFragment(ConsumerDetailFragment.class, bundle, 1);
					getBaseActivity().fragmentCache.removeCachedFragment(ConsumerEditFragment.class);
					consumer = null;
				}
			} else if (event.getCode() == 43025) {
				ToastUtils.showShort(AppContext.getContext(), event.getDescription());
			}
		}
	}
}
