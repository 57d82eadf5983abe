/*
 * Lets the user create a contact. initData and onResume fill the form from the fragment arguments
 * and the cached contact bean, and lay custom fields out into three containers. buildToContact
 * copies the inputs back into the bean and, only while isCommit is true, checks required values
 * and shows toasts. createContact then hands the bean to the business layer, and a ContactEvent
 * carrying the same method tag triggers navigation. Opening the consumer search or the remark
 * editor replaces this fragment, so onStop saves the unsaved form into contact and onResume writes
 * it back, while count tracks the custom rows to remove before each refresh.
 */
package com.gartemex.jingle.module.fragments.connection.contact;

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
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.event.ContactEvent;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;
import com.gartemex.jingle.module.fragments.consumer.ConsumerDetailFragment;
import com.gartemex.jingle.module.fragments.consumer.ConsumerSearchFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class ContactCreateFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Lets the anonymous listeners and the transaction code refer to this fragment without needing
	 * a qualified this.
	 */
	private BaseFragment fragment = this;//当前Fragment
	private CommonTitle mTitle;//自定义标题

	/**
	 * Read from the "fragment_params_sec" argument. goBack and the success handler use it to pick
	 * the fragment to return to, so it must be set for both to work.
	 */
	private Class replaceClass;//返回时Replace的Fragment
	private boolean consumerTab = false;//默认不选消费者
	/**
	 * True only while the save button is being processed. buildToContact reads it to decide
	 * whether missing values produce toasts and a false result.
	 */
	private boolean isCommit = false;
	//数组集(可重用，如果不重用就新建)
	HashMap<String, TextView> ets = new HashMap<>();
	@Bind(R.id.et_connect_contact_create_basic_name_value) EditText et_connect_contact_create_basic_name_value;
	@Bind(R.id.et_connect_contact_create_basic_phone_value) EditText et_connect_contact_create_basic_phone_value;
	@Bind(R.id.et_connect_contact_create_basic_job_value) EditText et_connect_contact_create_basic_job_value;
	@Bind(R.id.et_connect_contact_create_basic_wechat_value) EditText et_connect_contact_create_basic_wechat_value;
	@Bind(R.id.et_connect_contact_create_basic_mail_value) EditText et_connect_contact_create_basic_mail_value;
	@Bind(R.id.et_connect_contact_create_basic_address_value) EditText et_connect_contact_create_basic_address_value;
	@Bind(R.id.et_connect_contact_create_basic_other_value) EditText et_connect_contact_create_basic_other_value;
	@Bind(R.id.tv_connect_contact_create_remark_value) TextView tv_connect_contact_create_remark_value;
	@Bind(R.id.rl_connect_contact_create_basic) RelativeLayout rl_connect_contact_create_basic;
	@Bind(R.id.rl_connect_contact_create_connect) RelativeLayout rl_connect_contact_create_connect;
	@Bind(R.id.rl_connect_contact_create_other) RelativeLayout rl_connect_contact_create_other;
	@Bind(R.id.tv_connect_contact_create_basic_consumer_value) TextView tv_connect_contact_create_basic_consumer_value;
	@Bind(R.id.ll_connect_create_basic) LinearLayout ll_connect_create_basic;
	@Bind(R.id.ll_connect_create_connect) LinearLayout ll_connect_create_connect;
	@Bind(R.id.ll_connect_create_other) LinearLayout ll_connect_create_other;
	@Bind(R.id.tv_connect_contact_create_basic_name) TextView tv_connect_contact_create_basic_name;
	/**
	 * Lets the pre-draw listener record the widths once, on the first frame only.
	 */
	private boolean hasMeasured;
	private int keyWidth;
	private int valueWidth;
	//重用数组
	private ArrayList<CustomData> customDatas;
	/**
	 * Per-container counts of custom rows, in the order basic, connect, other, as returned by the
	 * refresh. clearCustomParentView removes exactly this many leading children from each
	 * container.
	 */
	private int[] count;
	/**
	 * Holds the form state between visits to other fragments. It is null only after a successful
	 * create, and every reader recreates it when it finds it null.
	 */
	private ContactBean contact;
	private ConsumerBean consumer;
	@Override
	protected void initTitle() {
		// The integer argument picks the title layout inside TitleManageUtil.
		new TitleManageUtil(MainActivity.instance, 8);
		super.setRoot(false);
	}

	@Override
	protected void initView() {

		rootView = UIUtils.inflate(R.layout.fragment_connect_contact_create);

		mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_connect_contact_create);
		String rightText = getResources().getString(R.string.connect_contact_create_title_save);
		// Passing this as the listener routes both title buttons to onClick.
		mTitle.initTitle(R.string.connect_contact_create_title, R.drawable.selector_pub_title_back, rightText, this);

	}

	/**
	 * Registers goBack as the activity's back handler. onResume calls this again because another
	 * fragment may have replaced the handler in the meantime.
	 */
	@Override
	protected void initListener() {
		((MainActivity)MainActivity.instance).setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				goBack();

			}
		});
	}

	@Override
	protected void initData() {


		// Widths are only known once layout has run, so they are captured just before the first
		// draw and then fed to later custom field refreshes. Any refresh that runs before that
		// draw receives 0 for both widths.
		ViewTreeObserver vto = tv_connect_contact_create_basic_name.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					keyWidth = tv_connect_contact_create_basic_name.getWidth();
					valueWidth = et_connect_contact_create_basic_name_value.getWidth();
					hasMeasured = true;
				}
				// Returning true lets each draw go ahead, and the listener stays registered but
				// does nothing after the first pass.
				return true;
			}
		});

		if (contact == null) contact = new ContactBean();

		// The arguments may carry a ConsumerBean when the fragment is opened from a consumer. In
		// that case the new contact is tied to that consumer from the start and the consumer label
		// shows its name.
		if (getArguments() != null) {
			Serializable ser = getArguments().getSerializable("fragment_params");
			replaceClass = (Class) getArguments().getSerializable("fragment_params_sec");
			consumerTab = getArguments().getBoolean("fragment_params_consumer");
			if (ser != null && ser instanceof ConsumerBean) {
				consumer = (ConsumerBean) ser;
			}
			if (consumer != null) {
				contact.setCustomerName(consumer.getName());
				contact.setCustomerId(consumer.getId());
				contact.setOwnerId(consumer.getOwnerId());

				tv_connect_contact_create_basic_consumer_value.setText(contact.getCustomerName());
				tv_connect_contact_create_basic_consumer_value.setTextColor(UIUtils.getColor(R.color.color_4e4e4e));
			}
		}

		if (contact == null) contact = new ContactBean();

		// Top offsets in dp are converted to pixels for the three custom field sections. Basic and
		// connect both start at 220 dp, while other starts at 88 dp.
		int basicTop = UIUtils.dip2px(220);
		int connectTop = UIUtils.dip2px(220);
		int otherTop = UIUtils.dip2px(88);

		// This field copy of the module's custom field definitions is what buildToContact searches
		// when it matches keys, so it has to be loaded here before any save.
		customDatas = RealmBusiness.getInstance().getModuleCustomData(Constants.HEART_MODULE[5]);

		//刷新自定义控件
		count = PubModuleMethod.getInstance().refreshContactDBCustomData(AppConfig.ENABLE_FLAGS[0], getActivity(), fragment, basicTop,connectTop,otherTop,
				44, 0, keyWidth, valueWidth, contact, customDatas, ets,ll_connect_create_basic,ll_connect_create_connect,ll_connect_create_other);
	}
	/**
	 * Runs the full refill only from the second resume onward, after returning from the consumer
	 * search or the remark editor. The first resume just clears isFirstInit, because initData has
	 * already filled the form.
	 */
	@Override
	public void onResume() {
		super.onResume();
		//挂起后再回来不会进入初次加载
		if (!isFirstInit) {
			initListener();
			// A new visit starts out of commit mode, so onStop saves a draft again.
			isCommit = false;
			if (getArguments() != null) {
				Serializable ser = getArguments().getSerializable("fragment_params");
				replaceClass = (Class) getArguments().getSerializable("fragment_params_sec");
				consumerTab = getArguments().getBoolean("fragment_params_consumer");
				if (ser != null && ser instanceof ConsumerBean) {
					consumer = (ConsumerBean) ser;
				}
			}
			if (contact == null) contact = new ContactBean();
			if (consumer != null) {
				contact.setCustomerName(consumer.getName());
				contact.setCustomerId(consumer.getId());
				// The owner id is copied here as in initData.
				contact.setOwnerId(consumer.getOwnerId());
				// Kept after copying so goBack can hand it back. Arguments are read again on the
				// next resume, so the same bean is applied again unless the arguments change.
			}

			// contact was recreated just above, so this branch always runs. The form is restored
			// from the values that onStop or the remark listener stored.
			if (contact != null) {
				et_connect_contact_create_basic_name_value.setText(contact.getName());

				tv_connect_contact_create_basic_consumer_value.setText(contact.getCustomerName());
				tv_connect_contact_create_basic_consumer_value.setTextColor(UIUtils.getColor(R.color.color_4e4e4e));

				et_connect_contact_create_basic_phone_value.setText(contact.getPhone());
				et_connect_contact_create_basic_job_value.setText(contact.getJobName());
				et_connect_contact_create_basic_wechat_value.setText(contact.getWechat());
				et_connect_contact_create_basic_mail_value.setText(contact.getMail());
				et_connect_contact_create_basic_address_value.setText(contact.getAddress());
				et_connect_contact_create_basic_other_value.setText(contact.getOtherPhone());
				tv_connect_contact_create_remark_value.setText(contact.getRemark());
			} else {
				et_connect_contact_create_basic_name_value.setText(null);

				tv_connect_contact_create_basic_consumer_value.setText(R.string.public_create_input_necessary);

				et_connect_contact_create_basic_phone_value.setText(null);
				et_connect_contact_create_basic_job_value.setText(null);
				et_connect_contact_create_basic_wechat_value.setText(null);
				et_connect_contact_create_basic_mail_value.setText(null);
				et_connect_contact_create_basic_address_value.setText(null);
				et_connect_contact_create_basic_other_value.setText(null);
				tv_connect_contact_create_remark_value.setText(R.string.public_create_input_into);
			}

			// Old custom rows have to be removed before the refresh adds them again, otherwise
			// each resume would duplicate them.
			clearCustomParentView();

			int basicTop = UIUtils.dip2px(220);
			int connectTop = UIUtils.dip2px(220);
			int otherTop = UIUtils.dip2px(88);

			// This local list only feeds the refresh below, while buildToContact keeps matching
			// against the field loaded in initData.
			ArrayList<CustomData> customDatas = RealmBusiness.getInstance().getModuleCustomData(Constants.HEART_MODULE[5]);

			//刷新自定义控件
			count = PubModuleMethod.getInstance().refreshContactDBCustomData(AppConfig.ENABLE_FLAGS[0], getActivity(), fragment, basicTop,connectTop,otherTop,
					44, 0, keyWidth, valueWidth, contact, customDatas, ets,ll_connect_create_basic,ll_connect_create_connect,ll_connect_create_other);

		} else {
			isFirstInit = false;
		}

	}

	/**
	 * When no save is in progress, the typed values are copied into contact without toasts,
	 * because isCommit is false. This keeps the edits while another fragment replaces this one,
	 * and onResume shows them again.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (!isCommit) buildToContact();
	}



	/**
	 * 给自定义控件父view赋值
	 */
	private void initCustomParentView(){
		rl_connect_contact_create_basic = (RelativeLayout)rootView.findViewById(R.id.rl_connect_contact_create_basic);
		rl_connect_contact_create_connect = (RelativeLayout)rootView.findViewById(R.id.rl_connect_contact_create_connect);
		rl_connect_contact_create_other = (RelativeLayout)rootView.findViewById(R.id.rl_connect_contact_create_other);

	}

	/**
	 * 清理自定义控件父view
	 */
	private void clearCustomParentView(){
		// With no refresh done yet, zero counts make each removeViews call remove nothing.
		if (count == null) {
			count = new int[]{0,0,0};
		}
		// removeViews throws if a count exceeds the container's child count. Such a failure is
		// only logged here, and the counts are then left unreset.
		try {
			if (ll_connect_create_basic == null) {
				ll_connect_create_basic = (LinearLayout)rootView.findViewById(R.id.ll_connect_create_basic);
			}
			if (ll_connect_create_connect == null) {
				ll_connect_create_connect = (LinearLayout)rootView.findViewById(R.id.ll_connect_create_connect);
			}
			if (ll_connect_create_other == null) {
				ll_connect_create_other = (LinearLayout)rootView.findViewById(R.id.ll_connect_create_other);
			}
			// This relies on the custom rows being the first count[i] children of each container.
			ll_connect_create_basic.removeViews(0,count[0]);
			ll_connect_create_connect.removeViews(0,count[1]);
			ll_connect_create_other.removeViews(0,count[2]);
			count[2] = count[1] = count[0] = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_leftLayout: //左按钮

				goBack();
				break;
			case R.id.title_rightLayout: //右按钮
				// The flag is set before building so that validation runs with toasts. It is
				// restored on failure so that onStop saves a draft again, and it stays true on
				// success so that onStop does not rebuild while the save request is pending.
				isCommit = true;
				if (buildToContact()) createContact();
				else isCommit = false;
				break;

			default:
				break;
		}
	}

	/**
	 * 选择关联的客户
	 * @param ll_contact_create_consumer
	 */
	@OnClick(R.id.rl_connect_contact_create_basic_consumer)
	void chooseConsumer(View ll_contact_create_consumer) {
		// Passes this class under both argument keys, so the search fragment can return here. The
		// fragment is removed, so onStop saves the draft first and onResume refills the form on
		// return.
		BaseFragment replace = FragmentFactory.getInstance().getFragment(ConsumerSearchFragment.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("fragment_params", getClass());
		bundle.putSerializable("fragment_params_sec", getClass());
		replace.setArguments(bundle);
		FragmentFactory.getTransaction((MainActivity)MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
	}

	/**
	 * 设置备注
	 * @param ll_contact_create_remark
	 */
	@OnClick(R.id.rl_connect_contact_create_basic_remark)
	void setRemark(View ll_contact_create_remark) {
		// Opens the shared text input fragment with a 200-character limit. The text the user
		// confirms is written into contact, and the next onResume shows it.
		String title = getResources().getString(R.string.contact_remark_title);
		PublicUpdateInputFragment replace = (PublicUpdateInputFragment) FragmentFactory.getInstance().getFragment(PublicUpdateInputFragment.class);
		Bundle arguments = new Bundle();
		PublicUpdate publicUpdate = new PublicUpdate(title,"",title);
		publicUpdate.setMaxLength(200);
		arguments.putSerializable("fragment_params", publicUpdate);
		arguments.putSerializable("fragment_logo", fragment.getClass());
		replace.setArguments(arguments);
		replace.setListener(new PublicUpdateInputFragment.PublicUpdateInputConfirmListener() {
			@Override
			public void onConfirm(String content) {
				// The callback may run after a successful create has set contact to null, so the
				// bean is recreated before the remark is stored.
				if (contact == null) contact = new ContactBean();
				contact.setRemark(content);
			}
		});
		FragmentFactory.getTransaction((MainActivity)MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
	}

	/**
	 * The local fragment shadows the field of the same name. Only a ConsumerDetailFragment target
	 * gets the consumer and the tab flag back as arguments, while any other target keeps whatever
	 * arguments it already had.
	 */
	private void goBack() {

		BaseFragment fragment = FragmentFactory.getInstance().getFragment(replaceClass);
		if (fragment != null && fragment instanceof ConsumerDetailFragment) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("fragment_params", consumer);
			bundle.putBoolean("fragment_params_consumer",consumerTab);
			fragment.setArguments(bundle);
		}
		FragmentFactory.getTransaction((MainActivity)MainActivity.instance).remove(this).replace(R.id.content, fragment).commit();
	}

	/**
	 * 组建Contact
	 * @return boolean
	 */
	private boolean buildToContact() {
		// Each failed check sets result to false without stopping the method, so every missing
		// required value gets its own toast and the remaining fields are still copied.
		boolean result = true;
		try {
			String name = et_connect_contact_create_basic_name_value.getText().toString().trim();
			String phone = et_connect_contact_create_basic_phone_value.getText().toString().trim();
			String job = et_connect_contact_create_basic_job_value.getText().toString().trim();
			String wechat = et_connect_contact_create_basic_wechat_value.getText().toString().trim();
			String mail = et_connect_contact_create_basic_mail_value.getText().toString().trim();
			String address = et_connect_contact_create_basic_address_value.getText().toString().trim();
			String other = et_connect_contact_create_basic_other_value.getText().toString().trim();

			if (contact == null) contact = new ContactBean();

			// The user id is set only when one is stored, and an empty stored value leaves any
			// earlier id on the bean.
			String userId = SPTool.getString("user_id", "");
			//设置用户id
			if (!StringUtil.isEmpty(userId)) contact.setUserId(userId);
			if (!StringUtil.isEmpty(name)) {
				contact.setName(name);
				//转首字母
				String firstLetter = PinYinUtils.cn2FirstSpell(name).substring(0,1);
				contact.setFirstLetter(firstLetter);
			} else {
				// A blank name only counts as an error during a commit. A draft save just leaves
				// the previous name in the bean.
				if (isCommit) {
									ToastUtil.makeShortText(UIUtils.getContext(), R.string.connect_contact_create_name_empty_error);
					result = false;
				}
			}
			//客户为空
			if (StringUtil.isEmpty(contact.getCustomerId()) && isCommit) {
									// The customer id can only come from the arguments, from a
									// consumer passed in, so without one a commit is rejected.
									ToastUtil.makeShortText(Utils.getContext(),R.string.connect_contact_create_consumer_empty_error);
					result = false;
			}
			if (!StringUtil.isEmpty(phone)) {
				contact.setPhone(phone);
			} else {
				if (isCommit) {
									ToastUtil.makeShortText(UIUtils.getContext(), R.string.connect_contact_create_phone_empty_error);
					result = false;
				}
			}

			// Optional fields are set to null when blank, so clearing an input also clears the
			// stored value instead of keeping the old one.
			if (!StringUtil.isEmpty(job)) {
				contact.setJobName(job);
			} else contact.setJobName(null);
			if (!StringUtil.isEmpty(wechat)) {
				contact.setWechat(wechat);
			} else contact.setWechat(null);
			if (!StringUtil.isEmpty(mail)) {
				contact.setMail(mail);
			} else contact.setMail(null);
			if (!StringUtil.isEmpty(address)) {
				contact.setAddress(address);
			} else contact.setAddress(null);
			if (!StringUtil.isEmpty(other)) {
				contact.setOtherPhone(other);
			} else contact.setOtherPhone(null);
			//自定义数据 logic
			HashMap<String, Object> customData = contact.getCustomData();
			// Keys are the custom field names that the refresh put into ets, and each one is
			// looked up against the field definitions to find its type.
			Set<String> keys = ets.keySet();
			for (String key : keys) {
				CustomData mCustom = null;
				// Without a break, the last definition with a matching name wins.
				for (CustomData custom : customDatas) {
					if (key.equals(custom.getFieldName())) {
						mCustom = custom;
					}
				}
				// Money field keys carry a three-character "(元)" suffix that the definitions lack.
				// Only those keys are retried without the suffix, and any other key without a
				// definition is skipped.
				if (mCustom == null) {
					if (key.endsWith("(元)")) {
						String cacheKey = key.substring(0, key.length() - 3);
						for (CustomData custom : customDatas) {
							if (cacheKey.equals(custom.getFieldName())) {
								mCustom = custom;
							}
						}
					} else {
						continue;
					}
				}
				// For this type the value is a list already held in the contact's custom data, not
				// text from the view. A required field fails when that list is missing or empty.
				if (AppConfig.FIELD_TYPES[2].equals(mCustom.getFieldType())) {
					//如果是必填
					if (RealmBusiness.getInstance().getCustomData(key, Constants.HEART_MODULE[5]).getRequired()) {
						if (customData.get(key) == null || ((ArrayList)customData.get(key)).isEmpty()) {
							if (isCommit) {
	ToastUtil.makeShortText(Utils.getContext(), key + "不能为空！");
															result = false;
							}
						}
					}

					// Writes back the value already stored under key, so the stored list is left
					// as it is.
					customData.put(key, contact.getCustomData().get(key));
				} else if (AppConfig.FIELD_TYPES[6].equals(mCustom.getFieldType())) {
					// For this type the view's text is only used for the required check. The value
					// saved is whatever the contact's custom data already holds under key.
					String value = ets.get(key).getText().toString().trim();
					//如果是必填
					if (RealmBusiness.getInstance().getCustomData(key, Constants.HEART_MODULE[5]).getRequired()) {
						if (StringUtil.isEmpty(value) && isCommit) {
						ToastUtil.makeShortText(Utils.getContext(), key + "不能为空！");
							result = false;
						}
					}
					customData.put(key, contact.getCustomData().get(key));

				} else {
					// Plain text types store the trimmed view text. A money key is saved without
					// its suffix, for example "Price(元)" is stored under "Price".
					String value = ets.get(key).getText().toString().trim();
					//去掉金额单位后缀
					if (key.endsWith("(元)")) {
						key = key.substring(0, key.length() - 3);
					}

					//如果是必填
					if (RealmBusiness.getInstance().getCustomData(key, Constants.HEART_MODULE[5]).getRequired()) {

						if (StringUtil.isEmpty(value) && isCommit) {
							ToastUtil.makeShortText(Utils.getContext(), key + "不能为空！");
							result = false;
						}

					}
					customData.put(key,value);
				}

			}
			contact.setCustomData(customData);
		} catch (Exception e) {
			// Any exception, such as an empty pinyin spelling, turns the whole build into a
			// failure, and the contact may then be only partly updated.
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	private void createContact() {
		BusinessInterface mBusiness = BusinessFactory.getInstance().getBusinessInstance(ConnectContactBusiness.class);
		// The method tag must match the string checked in onEventMainThread, because that reply is
		// how the result of the create comes back.
		Object[] params = {"contact_contact_create", contact};
		mBusiness.setParameters(params);
		mBusiness.doBusiness();
	}

	/**
	 * Reacts only to replies for the create request. A nonzero code leaves the screen open with
	 * the form as it is.
	 */
	public void onEventMainThread(ContactEvent event) {
		if ("contact_contact_create".equals(event.getMethod())) {
			if (event.getCode() == 0) {
				ToastUtil.makeShortText(Utils.getContext(),"创建成功");
				BaseFragment fragment = FragmentFactory.getInstance().getFragment(replaceClass);
				if (ConsumerDetailFragment.class.equals(replaceClass)) {
					Bundle bundle = new Bundle();
					// A success without a bean returns before navigating, so the screen stays open
					// even though the success toast has already been shown.
					if (event.getContactBean() == null) return;
					event.getContactBean();
					bundle.putSerializable("fragment_params", consumer);
					fragment.setArguments(bundle);
				}

				// contact is cleared after leaving the screen, so a later visit starts from a new,
				// empty ContactBean.
				FragmentFactory.getTransaction((MainActivity)MainActivity.instance).remove(this).replace(R.id.content, fragment).commit();
				contact = null;
			}
		}
	}
}
