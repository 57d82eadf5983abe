/*
 * Shows a form for editing a contact, fills it from a ContactBean or ConsumerBean passed in the
 * fragment arguments, and sends the edited contact to ConnectContactBusiness when the title's save
 * area is pressed. initData, and every resume after the first, loads the arguments into the text
 * views and asks PubModuleMethod to add custom-field rows into three LinearLayouts. That call
 * records the per-section row counts in count and the text views in ets. buildToContact copies
 * standard and custom values back into contact, and reports missing required values only while
 * isCommit is set. The result returns through onEventMainThread under the "contact_contact_edit"
 * tag; back, remark and consumer actions all replace this fragment in R.id.content.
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
import com.gartemex.jingle.module.fragments.consumer.ConsumerSearchFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class ContactEditFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Title bar whose back and save areas send their clicks to onClick.
	 */
	private CommonTitle mTitle;

	/**
	 * Kept so anonymous listeners and fragment transactions can refer to this fragment; it is also
	 * passed to refreshContactDBCustomData.
	 */
	private BaseFragment fragment = this;

	/**
	 * Set only by the save area and reset on each later resume. When it is false, buildToContact
	 * copies values without toasting or failing on missing ones, as happens in onStop.
	 */
	private boolean isCommit = false;

	/**
	 * Set when the arguments carry a ConsumerBean, whose name and id are then copied onto contact;
	 * cleared when a ContactBean arrives instead.
	 */
	private ConsumerBean consumer;

	/**
	 * The contact being edited. It may be null on a blank form, in which case buildToContact or
	 * the remark listener creates one.
	 */
	private ContactBean contact;

	@Bind(R.id.tv_connect_contact_create_basic_name)
	TextView tv_connect_contact_create_basic_name;

	@Bind(R.id.et_connect_contact_create_basic_name_value)
	EditText et_connect_contact_create_basic_name_value;

	@Bind(R.id.et_connect_contact_create_basic_phone_value)
	EditText et_connect_contact_create_basic_phone_value;

	@Bind(R.id.et_connect_contact_create_basic_job_value)
	EditText et_connect_contact_create_basic_job_value;

	@Bind(R.id.et_connect_contact_create_basic_wechat_value)
	EditText et_connect_contact_create_basic_wechat_value;

	@Bind(R.id.et_connect_contact_create_basic_mail_value)
	EditText et_connect_contact_create_basic_mail_value;

	@Bind(R.id.et_connect_contact_create_basic_address_value)
	EditText et_connect_contact_create_basic_address_value;

	@Bind(R.id.et_connect_contact_create_basic_other_value)
	EditText et_connect_contact_create_basic_other_value;

	@Bind(R.id.rl_connect_contact_create_basic)
	RelativeLayout rl_connect_contact_create_basic;

	@Bind(R.id.rl_connect_contact_create_connect)
	RelativeLayout rl_connect_contact_create_connect;

	@Bind(R.id.rl_connect_contact_create_other)
	RelativeLayout rl_connect_contact_create_other;

	@Bind(R.id.tv_connect_contact_create_remark_value)
	TextView tv_connect_contact_create_remark_value;

	@Bind(R.id.tv_connect_contact_create_basic_consumer_value)
	TextView tv_connect_contact_create_basic_consumer_value;

	@Bind(R.id.ll_connect_create_basic)
	LinearLayout ll_connect_create_basic;

	@Bind(R.id.ll_connect_create_connect)
	LinearLayout ll_connect_create_connect;

	@Bind(R.id.ll_connect_create_other)
	LinearLayout ll_connect_create_other;

	/**
	 * Custom field definitions for the module, loaded from Realm; buildToContact matches ets keys
	 * against their field names.
	 */
	private ArrayList<CustomData> customDatas;

	/**
	 * Maps a field name to the text view showing its value. It is handed to
	 * refreshContactDBCustomData and read key by key in buildToContact.
	 */
	private HashMap<String, TextView> ets = new HashMap<String, TextView>();

	/**
	 * Row counts added to the basic, connect and other sections, in that order, as returned by
	 * refreshContactDBCustomData; clearCustomParentView removes that many leading children from
	 * each section.
	 */
	private int[] count;

	/**
	 * Widths of the name label and the name input, captured by the pre-draw listener and passed on
	 * for sizing custom rows; both are 0 until that listener has run.
	 */
	private int keyWidth;

	private int valueWidth;

	/**
	 * Makes the pre-draw listener record the widths only on its first call.
	 */
	private boolean hasMeasured;

	@Override
	protected void initTitle() {
		new TitleManageUtil(MainActivity.instance, 8);
		setRoot(false);
	}

	/**
	 * The title gets the save text on its right and this fragment as click listener, so both title
	 * areas end up in onClick.
	 */
	@Override
	protected void initView() {
		rootView = UIUtils.inflate(R.layout.fragment_connect_contact_create);
		mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_connect_contact_create);
		String rightText = getResources().getString(R.string.connect_contact_create_title_save);
		mTitle.initTitle(R.string.connect_contact_edit_title, R.drawable.selector_pub_title_back, rightText, this);
		initCustomParentView();
	}

	/**
	 * The hardware back key goes through goBack, the same path as the title's back area; onResume
	 * registers this listener again on each later visit.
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
		// The pre-draw listener runs before every draw and returns true so drawing goes ahead.
		// hasMeasured keeps only the first widths, and the listener is never removed.
		ViewTreeObserver vto = tv_connect_contact_create_basic_name.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					keyWidth = tv_connect_contact_create_basic_name.getWidth();
					valueWidth = et_connect_contact_create_basic_name_value.getWidth();
					hasMeasured = true;
				}
				return true;
			}
		});

		// A ConsumerBean in fragment_params sets consumer and leaves contact as it was. A
		// ContactBean replaces contact and clears consumer. A null value or any other type changes
		// nothing.
		if (getArguments() != null) {
			Serializable serializable = getArguments().getSerializable("fragment_params");
			if (serializable != null && serializable instanceof ConsumerBean) {
				serializable = (ConsumerBean)serializable;
				consumer = (ConsumerBean) serializable;
			} else if (serializable != null && serializable instanceof ContactBean) {
				serializable = (ContactBean)serializable;
				contact = (ContactBean) serializable;
				consumer = null;
			}
		}

		// Copies the chosen consumer's name and id onto the contact, so the consumer text view
		// below shows the new name.
		if (consumer != null){
			contact.setCustomerName(consumer.getName());
			contact.setCustomerId(consumer.getId());
		}

		// A null contact gets a blank form, with placeholder strings shown for the consumer and
		// the remark.
		if (contact != null) {
			et_connect_contact_create_basic_name_value.setText(contact.getName());
			tv_connect_contact_create_basic_consumer_value.setText(contact.getCustomerName());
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

		int basicTop = UIUtils.dip2px(220);
		int connectTop = UIUtils.dip2px(220);
		int otherTop = UIUtils.dip2px(88);

		customDatas = RealmBusiness.getInstance().getModuleCustomData(Constants.HEART_MODULE[5]);

		// Builds custom-field rows for the contact into the three LinearLayouts. The returned
		// per-section counts are exactly what clearCustomParentView removes on the next resume.
		count = PubModuleMethod.getInstance().refreshContactDBCustomData(AppConfig.ENABLE_FLAGS[0],
				getActivity(), fragment, basicTop, connectTop, otherTop, 44, 0, keyWidth,
				valueWidth, contact, customDatas, ets, ll_connect_create_basic,
				ll_connect_create_connect, ll_connect_create_other);
	}

	@Override
	public void onResume() {
		super.onResume();
		// isFirstInit comes from BaseFragment. On the first resume initData has just run, so only
		// the flag is cleared. Later resumes repeat the loading after removing the rows added last
		// time, which stops the custom rows from being added twice.
		if (!isFirstInit) {
			// Each return to the form starts uncommitted, so the silent buildToContact in onStop
			// does not toast.
			isCommit = false;
			clearCustomParentView();
			initListener();
			if (getArguments() != null) {
				Serializable serializable = getArguments().getSerializable("fragment_params");
				if (serializable != null && serializable instanceof ConsumerBean) {
					serializable = (ConsumerBean)serializable;
					consumer = (ConsumerBean) serializable;
				} else if (serializable != null && serializable instanceof ContactBean) {
					serializable = (ContactBean)serializable;
					contact = (ContactBean) serializable;
					consumer = null;
				}
			}

			if (consumer != null){
				contact.setCustomerName(consumer.getName());
				contact.setCustomerId(consumer.getId());
			}

			if (contact != null) {
				et_connect_contact_create_basic_name_value.setText(contact.getName());
				tv_connect_contact_create_basic_consumer_value.setText(contact.getCustomerName());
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

			int basicTop = UIUtils.dip2px(220);
			int connectTop = UIUtils.dip2px(220);
			int otherTop = UIUtils.dip2px(88);

			customDatas = RealmBusiness.getInstance().getModuleCustomData(Constants.HEART_MODULE[5]);

			count = PubModuleMethod.getInstance().refreshContactDBCustomData(AppConfig.ENABLE_FLAGS[0],
					getActivity(), fragment, basicTop, connectTop, otherTop, 44, 0, keyWidth,
					valueWidth, contact, customDatas, ets, ll_connect_create_basic,
					ll_connect_create_connect, ll_connect_create_other);
		} else {
			isFirstInit = false;
		}
	}

	/**
	 * Copies the current inputs into contact when the fragment stops, for example while the remark
	 * or consumer picker is showing, so the edits stay on that object. The return value is
	 * ignored.
	 */
	@Override
	public void onStop() {
		super.onStop();
		buildToContact();
	}

	/**
	 * Looks up the three RelativeLayouts from rootView right after inflation, assigning the same
	 * fields the view binder sets.
	 */
	private void initCustomParentView() {
		rl_connect_contact_create_basic = (RelativeLayout)
				rootView.findViewById(R.id.rl_connect_contact_create_basic);
		rl_connect_contact_create_connect = (RelativeLayout)
				rootView.findViewById(R.id.rl_connect_contact_create_connect);
		rl_connect_contact_create_other = (RelativeLayout)
				rootView.findViewById(R.id.rl_connect_contact_create_other);
	}

	/**
	 * Removes the custom rows added last time. With count {2, 0, 1} it drops the first two
	 * children of the basic section and the first child of the other section, then zeroes all
	 * three counts. A null count becomes {0, 0, 0}, so the first call removes nothing. Containers
	 * nulled by unbind are found again, and any failure is printed and ignored.
	 */
	private void clearCustomParentView() {
		if (count == null) {
			count = new int[] {0, 0, 0};
		}
		try {
			if (ll_connect_create_basic == null) {
				ll_connect_create_basic = (LinearLayout)
						rootView.findViewById(R.id.ll_connect_create_basic);
			}
			if (ll_connect_create_connect == null) {
				ll_connect_create_connect = (LinearLayout)
						rootView.findViewById(R.id.ll_connect_create_connect);
			}
			if (ll_connect_create_other == null) {
				ll_connect_create_other = (LinearLayout)
						rootView.findViewById(R.id.ll_connect_create_other);
			}
			ll_connect_create_basic.removeViews(0, count[0]);
			ll_connect_create_connect.removeViews(0, count[1]);
			ll_connect_create_other.removeViews(0, count[2]);

			count[0] = count[1] = count[2] = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// title_leftLayout and title_rightLayout are the title's back and save areas, reaching
		// here because initView passed this fragment as the title's listener.
		switch (v.getId()) {
			case R.id.title_leftLayout:
				goBack();
				break;
			case R.id.title_rightLayout:
				// isCommit must be set before buildToContact so that missing required values toast
				// and block the update; it stays true until the next resume.
				isCommit = true;
				if (buildToContact()) {
					updateContact();
				}
				break;
		}
	}

	/**
	 * Replaces this fragment with ConsumerSearchFragment, giving it this fragment's class under
	 * both argument keys. onResume applies any ConsumerBean later found in this fragment's
	 * fragment_params to contact.
	 */
	@OnClick(R.id.rl_connect_contact_create_basic_consumer)
	void chooseConsumer(View view) {
		BaseFragment replace = FragmentFactory.getInstance().getFragment(ConsumerSearchFragment.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("fragment_params", getClass());
		bundle.putSerializable("fragment_params_sec", getClass());
		replace.setArguments(bundle);
		FragmentFactory.getTransaction((MainActivity) MainActivity.instance)
				.remove(fragment).replace(R.id.content, replace).commit();
	}

	/**
	 * Opens PublicUpdateInputFragment with a 200-character limit. On confirm, the listener stores
	 * the value as the remark on contact, creating a contact if none exists, and shows it in the
	 * remark text view.
	 */
	@OnClick(R.id.rl_connect_contact_create_basic_remark)
	void setRemark(View view) {
		String title = getResources().getString(R.string.contact_remark_title);
		PublicUpdateInputFragment replace = (PublicUpdateInputFragment)
				FragmentFactory.getInstance().getFragment(PublicUpdateInputFragment.class);
		Bundle bundle = new Bundle();
		PublicUpdate<String> publicUpdate = new PublicUpdate<String>(title, "", title);
		publicUpdate.setMaxLength(200);
		bundle.putSerializable("fragment_params", publicUpdate);
		bundle.putSerializable("fragment_logo", fragment.getClass());
		replace.setArguments(bundle);
		replace.setListener(new PublicUpdateInputFragment.PublicUpdateInputConfirmListener() {
			@Override
			public void onConfirm(String value) {
				if (contact == null) {
					contact = new ContactBean();
				}
				contact.setRemark(value);
				tv_connect_contact_create_remark_value.setText(value);
			}
		});

		FragmentFactory.getTransaction((MainActivity) MainActivity.instance)
				.remove(fragment).replace(R.id.content, replace).commit();;
	}

	/**
	 * Returns to ContactDetailFragment carrying the current contact. If building the bundle or the
	 * transaction throws, it tries again without arguments.
	 */
	private void goBack(){
		try {
			BaseFragment replace = FragmentFactory.getInstance().getFragment(ContactDetailFragment.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("fragment_params", contact);
			replace.setArguments(bundle);
			FragmentFactory.getTransaction((MainActivity) MainActivity.instance)
					.remove(fragment).replace(R.id.content, replace).commit();
		} catch (Exception e) {
			e.printStackTrace();
			BaseFragment replace = FragmentFactory.getInstance().getFragment(ContactDetailFragment.class);
			FragmentFactory.getTransaction((MainActivity) MainActivity.instance)
					.remove(fragment).replace(R.id.content, replace).commit();
		}
	}

	/**
	 * Trims every input and writes it into contact, creating a contact if it is null. Name,
	 * consumer and phone are required: empty values are not written, and while isCommit is set
	 * each empty one toasts and makes the result false. Job, WeChat, mail, address and other phone
	 * are written even when empty. Any exception is printed and gives false, and the return in
	 * finally always delivers valid.
	 */
	private boolean buildToContact() {
		boolean valid = true;
		try {
			String name = et_connect_contact_create_basic_name_value.getText().toString().trim();
			// This reads the consumer text view, so when it still shows its placeholder string,
			// that text is what gets checked and stored.
			String consumer = tv_connect_contact_create_basic_consumer_value.getText().toString().trim();
			String phone = et_connect_contact_create_basic_phone_value.getText().toString().trim();
			String job = et_connect_contact_create_basic_job_value.getText().toString().trim();
			String wechat = et_connect_contact_create_basic_wechat_value.getText().toString().trim();
			String mail = et_connect_contact_create_basic_mail_value.getText().toString().trim();
			String address = et_connect_contact_create_basic_address_value.getText().toString().trim();
			String other = et_connect_contact_create_basic_other_value.getText().toString().trim();

			if (contact == null){
				contact = new ContactBean();
			}

			if (!StringUtil.isEmpty(name)) {
				contact.setName(name);
				// The first letter is taken from the first character of the pinyin spelling. An
				// empty spelling throws here, and the catch then yields false.
				String firstLetter = PinYinUtils.cn2FirstSpell(name).substring(0, 1);
				contact.setFirstLetter(firstLetter);
			} else {
				if (isCommit) {
					ToastUtil.makeShortText(Utils.getContext(), R.string.connect_contact_create_name_empty_error);
					valid = false;
				}
			}

			if (!StringUtil.isEmpty(consumer)) {
				contact.setCustomerName(consumer);
			}else {
				if (isCommit) {
					ToastUtil.makeShortText(Utils.getContext(), R.string.connect_contact_create_consumer_empty_error);
					valid = false;
				}
			}

			if (!StringUtil.isEmpty(phone)) {
				contact.setPhone(phone);
			}else {
				if (isCommit) {
					ToastUtil.makeShortText(Utils.getContext(), R.string.connect_contact_create_phone_empty_error);
					valid = false;
				}
			}

			contact.setJobName(job);

			contact.setWechat(wechat);

			contact.setMail(mail);

			contact.setAddress(address);

			contact.setOtherPhone(other);

			// Uses the map from getCustomData. Entries are written into it, and after the loop it
			// is set back on the contact.
			HashMap<String, Object> customData = contact.getCustomData();
			Set<String> keys = ets.keySet();
			for (String key : keys) {
				CustomData mCustom = null;
				// Scans the definitions in order for one named key; if several share that name,
				// the last one wins.
				for (CustomData customData1 : customDatas) {
					if (key.equals(customData1.getFieldName())) {
						mCustom = customData1;
					}
				}
				// For "Price(元)", whose length is 8, substring(0, 5) gives "Price", and that name
				// is looked up instead. Keys matching neither way are skipped.
				if (mCustom == null) {
					// money fields are shown with a "(元)" suffix after the field name
					if (key.endsWith("(元)")) {
						int length = key.length();
						String cacheKey = key.substring(0, length - 3);
						for (CustomData customData1 : customDatas) {
							if (cacheKey.equals(customData1.getFieldName())) {
								mCustom = customData1;
							}
						}
					} else {
						continue;
					}
				}
				// Fields of the type at FIELD_TYPES[2] keep a list in the contact's custom data
				// rather than a text view. When the field is required, a null or empty list fails
				// while isCommit is set, and the value is put back unchanged.
				if (AppConfig.FIELD_TYPES[2].equals(mCustom.getFieldType())) {
					if (RealmBusiness.getInstance().getCustomData(key, Constants.HEART_MODULE[5]).getRequired()) {
						if (customData.get(key) == null || ((ArrayList) customData.get(key)).isEmpty()) {
							if (isCommit) {
								ToastUtil.makeShortText(Utils.getContext(), key + "不能为空！");
								valid = false;
							}
						}
					}
					Object o = contact.getCustomData().get(key);
					customData.put(key, o);
				} else if (AppConfig.FIELD_TYPES[6].equals(mCustom.getFieldType())) {
					String value = ets.get(key).getText().toString().trim();
					if (RealmBusiness.getInstance().getCustomData(key, Constants.HEART_MODULE[5]).getRequired()) {
						if (StringUtil.isEmpty(value)) {
							if (isCommit) {
								ToastUtil.makeShortText(Utils.getContext(), key + "不能为空！");
								valid = false;
							}
						}
					}
					Object o = contact.getCustomData().get(key);
					customData.put(key, o);
				} else {
					String value = ets.get(key).getText().toString().trim();
					if (key.endsWith("(元)")) {
						int length = key.length();
						key = key.substring(0, length - 3);
					}
					if (RealmBusiness.getInstance().getCustomData(key, Constants.HEART_MODULE[5]).getRequired()
							&& StringUtil.isEmpty(value)) {
						if (isCommit) {
							ToastUtil.makeShortText(Utils.getContext(), key + "不能为空！");
							valid = false;
						}
					}
					customData.put(key, value);
				}
			}
			contact.setCustomData(customData);
		} catch (Exception e) {
			e.printStackTrace();
			valid = false;
		} finally {
			return valid;
		}
	}

	/**
	 * Runs ConnectContactBusiness with the "contact_contact_edit" tag and the contact. The outcome
	 * arrives later in onEventMainThread, which only acts on that same tag.
	 */
	private void updateContact() {
		BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ConnectContactBusiness.class);
		Object [] params = {"contact_contact_edit", contact};
		business.setParameters(params);
		business.doBusiness();
	}


	/**
	 * onEventMainThread　这个函数名是固定的　不能更改
	 * ConnectContactBusiness通过ContactEvent类将结果返回
	 */
	public void onEventMainThread(ContactEvent event) {
		// Events for other methods are ignored, and so are non-zero codes, which leave the form
		// open.
		if ("contact_contact_edit".equals(event.getMethod())) {
			if (event.getCode() == 0) {
				ToastUtil.makeShortText(Utils.getContext(), "更新成功");
				BaseFragment replace = FragmentFactory.getInstance().getFragment(ContactDetailFragment.class);
				Bundle bundle = new Bundle();
				// Navigation needs the returned bean; without it the success toast still shows but
				// the form stays on screen.
				if (event.getContactBean() != null) {
					ContactBean contact = event.getContactBean();
					bundle.putSerializable("fragment_params", contact);
					replace.setArguments(bundle);
					FragmentFactory.getTransaction((MainActivity) MainActivity.instance)
							.remove(fragment).replace(R.id.content, replace).commit();
				}
			}
		}
	}
}
