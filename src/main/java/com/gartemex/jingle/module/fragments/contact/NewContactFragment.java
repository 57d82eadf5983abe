/*
 * Screen that fills in and submits a new contact, keeping an unsaved draft in the static contact
 * field. The draft flows in a loop: onPause copies the text fields into a new Contact through
 * buildToContact, and onResume calls initData, which writes that Contact back into the fields.
 * Confirm builds the contact and sends it to createContact. createContact checks it and hands it
 * to ContactBusiness. The result comes back through onEventMainThread. The contact type is stored
 * as a dictionary key but shown as its display value, and DictionariesTool.getContactTypeData is
 * used to map it in both directions.
 */
package com.gartemex.jingle.module.fragments.contact;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.pop.contact.ContactSelectHousePop;
import com.gartemex.jingle.common.ui.views.pop.contact.ContactSelectTypePop;
import com.gartemex.jingle.common.utils.DictionariesTool;
import com.gartemex.jingle.common.utils.PinYinUtils;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.Interface.pop.PopListener;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.ContactBusiness;
import com.gartemex.jingle.module.db.RealmUtils;
import com.gartemex.jingle.module.entity.contact.Contact;
import com.gartemex.jingle.module.fragments.BaseFragment;

import java.text.ParseException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NewContactFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener{

	/**
	 * Held so the anonymous listeners and the handler can pass this fragment to the transaction's
	 * remove call.
	 */
	private BaseFragment fragment = this;
	ContactFragment contactDetailFragment;
	ContactFragment contactFragment;

	private String name;
	private String phone;
	private String type;

	private RelativeLayout fragment_contact_new_contact_type;
	private RelativeLayout fragment_contact_new_contact_house;

	private EditText fragment_contact_new_contact_text_name;
	private EditText fragment_contact_new_contact_text_phone;
	private EditText fragment_contact_new_contact_text_type;
	private EditText fragment_contact_new_contact_text_house;
	private EditText fragment_contact_new_contact_text_address;
	private EditText fragment_contact_new_contact_text_remark;
	private Button fragment_contact_new_contact_delete;

	/**
	 * Static, so the draft outlives this fragment instance while the user leaves the screen and
	 * comes back; null means a blank form.
	 */
	public static Contact contact;

	private DictionariesTool dict;
	/**
	 * When true, onPause rebuilds the draft from the fields. A successful create sets it to false
	 * so the saved contact is not rebuilt as a draft; onResume sets it back to true.
	 */
	private boolean isCache = true;

	/**
	 * Four counts shown in initData as rooms, halls, kitchens and baths. The popup replaces the
	 * array, and an all-zero array is treated as "not chosen" in buildToContact.
	 */
	public byte[] houseType = {0,0,0,0};

	@Override
	protected void initTitle() {
		TitleManageUitl title = new TitleManageUitl(getActivity(),View.VISIBLE);
		title.isShowTitle(View.VISIBLE);
		title.isShowLeftImage(View.VISIBLE);
		title.isShowRightText(View.VISIBLE);
		title.setTitleDrawables(null, null, null, null);
		title.setMainTitleText(R.string.contact_new_contact);
		title.setLeftImage(R.mipmap.fanhui);
		title.setRightText(R.string.confirm);
		setRoot(false);
	}

	@Override
	public void onResume() {
		Bundle bundle = getArguments();
		if (null != bundle) {
			// If the caller passed true under "fragment_params", goBack swaps straight to the
			// contact list; the rest of onResume still runs.
			boolean isRefresh = bundle.getBoolean("fragment_params");
			if(isRefresh){
				goBack();
			}
		}
		isCache = true;
		initData();
		initListener();
		// The button with the delete id is relabelled as "import device contacts", and onClick
		// uses it to open LocalContactFragmet.
		fragment_contact_new_contact_delete.setText("导入本机联系人");
		super.onResume();
	}

	@Override
	public void onPause() {
		// Saves whatever is typed into the static draft so initData can restore it on the next
		// resume.
		if(isCache){
			buildToContact();
		}
		super.onPause();
	}

	@Override
	protected void initView() {
		rootView = View.inflate(Utils.getContext(), R.layout.fragment_contact_new_contact, null);

		fragment_contact_new_contact_text_name = (EditText) rootView.findViewById(R.id.fragment_contact_new_contact_text_name);
		fragment_contact_new_contact_text_phone = (EditText) rootView.findViewById(R.id.fragment_contact_new_contact_text_phone);
		fragment_contact_new_contact_text_address = (EditText) rootView.findViewById(R.id.fragment_contact_new_contact_text_address);
		fragment_contact_new_contact_text_remark = (EditText) rootView.findViewById(R.id.fragment_contact_new_contact_text_remark);
		fragment_contact_new_contact_text_type = (EditText) rootView.findViewById(R.id.fragment_contact_new_contact_text_type);
		fragment_contact_new_contact_text_house = (EditText) rootView.findViewById(R.id.fragment_contact_new_contact_text_house);

		fragment_contact_new_contact_type = (RelativeLayout) rootView.findViewById(R.id.fragment_contact_new_contact_type);
		fragment_contact_new_contact_house = (RelativeLayout) rootView.findViewById(R.id.fragment_contact_new_contact_house);

		fragment_contact_new_contact_delete = (Button) rootView.findViewById(R.id.fragment_contact_new_contact_delete);
		// The right title text lives in the activity's layout, not in rootView, so it is looked up
		// on the activity.
		tv_title_right = (TextView) getActivity().findViewById(R.id.right_tv);

	}

	@Override
	protected void initListener() {
		MainActivity activity = (MainActivity) getActivity();
		// The hardware back press does the same swap to the contact list as goBack.
		activity.setBackPressListener(new MainActivity.OnBackPressListener() {

			@Override
			public void onBackPress() {
				contactFragment = (ContactFragment) FragmentFactory.getFragment(2);
				FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, contactFragment).commit();
			}
		});
		// 事件监听
		fragment_contact_new_contact_type.setOnClickListener(this);
		fragment_contact_new_contact_house.setOnClickListener(this);
		// The touch listeners hide the keyboard before the type or house popup opens; onTouch
		// returns false, so the click still fires.
		fragment_contact_new_contact_type.setOnTouchListener(this);
		fragment_contact_new_contact_house.setOnTouchListener(this);
		
		fragment_contact_new_contact_delete.setOnClickListener(this);
		
		initTitleClickListener(this);
	}

	@Override
	protected void initData() {
		// With no draft, the text fields are cleared and houseType is reset so an old selection
		// does not carry over.
		if(contact == null){
			houseType = new byte[]{0,0,0,0};
			fragment_contact_new_contact_text_name.setText(null);
			fragment_contact_new_contact_text_phone.setText(null);
			fragment_contact_new_contact_text_house.setText(null);
			fragment_contact_new_contact_text_address.setText(null);
			fragment_contact_new_contact_text_remark.setText(null);
		}else{
			fragment_contact_new_contact_text_name.setText(contact.getName());
			fragment_contact_new_contact_text_phone.setText(contact.getPhone());
			// The draft holds the type key. This loop finds the entry with that key and shows its
			// value, so a key missing from the dictionary leaves the type field as it was.
			if(!StringUtil.isEmpty(contact.getType())){
				DictionariesTool dict = DictionariesTool.getInstance();
				Map<String, String> mapDict = dict.getContactTypeData(Utils.getContext());
				Set<Map.Entry<String, String>> set = mapDict.entrySet();
				Iterator<Map.Entry<String, String>> it = set.iterator();
				
				while (it.hasNext()) {
					Map.Entry<String, String> entry =  it.next();
					if(entry.getKey().equals(contact.getType())){
						fragment_contact_new_contact_text_type.setText(entry.getValue());
					}
				}				
			}
			// Example: houseType {3,2,1,2} shows "3室2厅1厨2卫"; a null array or one shorter than four
			// leaves the field empty.
			fragment_contact_new_contact_text_house.setText(contact.getHouseType()==null||contact.getHouseType().length < 4 ?
					null : contact.getHouseType()[0]+"室"+contact.getHouseType()[1]+"厅"+contact.getHouseType()[2]+"厨"+contact.getHouseType()[3]+"卫");
			fragment_contact_new_contact_text_address.setText(contact.getAddress() == null ? "" : contact.getAddress());
			fragment_contact_new_contact_text_remark.setText(contact.getRemark() == null ? "" : contact.getRemark());
			//设置标签列表
			if (null == dict) {
				dict = DictionariesTool.getInstance();
			}
			dict.getContactTagData(Utils.getContext());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
		case R.id.left_tv:
			goBack();
			break;

		case R.id.fragment_contact_new_contact_type:
			// The popup is built only for its effect and its reference is not kept. Only the
			// String callback is used, writing the chosen display text into the type field; the
			// int[] callback does nothing.
			@SuppressWarnings("unused")
			ContactSelectTypePop contactSelectTypePop = new ContactSelectTypePop(Utils.getContext(), fragment_contact_new_contact_type, new PopListener() {
				
				@Override
				public void getTextView(String tv) {
					fragment_contact_new_contact_text_type.setText(tv);
				}

				@Override
				public void getTextView(int[] tv) throws ParseException {
				}
			});
			break;

		case R.id.fragment_contact_new_contact_house:
			// The popup writes its text into the house field itself, and hands the byte counts
			// back through the callback. buildToContact later reads them from houseType.
			ContactSelectHousePop houseTypeView = new ContactSelectHousePop(getActivity(),rootView, fragment_contact_new_contact_text_house);
			houseTypeView.setHouseTypeImpl(new ContactSelectHousePop.HouseType() {
				
				@Override
				public void getHouseType(byte[] _houseType) {
					houseType = _houseType;
				}
			});
			break;

		case R.id.right_tv:
		case R.id.right_img:
			// The contact is rebuilt from the fields and checked in createContact, and the wait
			// dialog stays up until a result event arrives. The static draft is then set to null;
			// the params array passed to ContactBusiness still holds the object.
			if(buildToContact()){
				showWaitDialog();
				createContact();		
			}
			contact = null;
			break;
		case R.id.fragment_contact_new_contact_delete:
			BaseFragment localContactFragmet = FragmentFactory.getInstance().getFragment(LocalContactFragmet.class);
			Bundle bundle = new Bundle();
			// The caller is identified to LocalContactFragmet by this class's hashCode under
			// "fragment_logo".
			bundle.putInt("fragment_logo", NewContactFragment.class.hashCode());
			localContactFragmet.setArguments(bundle);
			FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, localContactFragmet).commit();
			break;

		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {	
				// On this message the wait dialog closes and the contact list replaces this
				// screen.
				case 272:
					dismissWaitDialog();				
					contactDetailFragment = (ContactFragment) FragmentFactory.getFragment(2);
					FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, contactDetailFragment).commit();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Checks name, then phone, then type. The first empty one closes the wait dialog and shows a
	 * toast. Only a complete contact is sent as {"contact_create", contact} to ContactBusiness,
	 * whose outcome arrives in onEventMainThread.
	 */
	private void createContact() {
		if (StringUtil.isEmpty(contact.getName())) {
			dismissWaitDialog();
			ToastUtil.makeShortText(Utils.getContext(), "联系人姓名不能为空！");
		} else if (StringUtil.isEmpty(contact.getPhone())) {
			dismissWaitDialog();
			ToastUtil.makeShortText(Utils.getContext(), "联系人电话不能为空！");
		} else if (StringUtil.isEmpty(contact.getType())) {
			dismissWaitDialog();
			ToastUtil.makeShortText(Utils.getContext(), "请先选择联系人类型！");
		} else {
			BusinessInterface contactBusiness = BusinessFactory.getInstance().getBusinessInstance(ContactBusiness.class);
			Object[] params = new Object[]{"contact_create",contact};
			contactBusiness.setParameters(params);
			contactBusiness.doBusiness();
		}
	}
	
	/**
	 * Each call replaces the static draft with a fresh Contact read from the fields, trimming each
	 * text, and always returns true.
	 */
	private boolean buildToContact() {

		contact = new Contact();
		DictionariesTool dict = DictionariesTool.getInstance();
		
		name = fragment_contact_new_contact_text_name.getText().toString().trim();
		phone = fragment_contact_new_contact_text_phone.getText().toString().trim();
		type = fragment_contact_new_contact_text_type.getText().toString().trim();
		contact.setName(name);
		contact.setPhone(phone);
		contact.setAddress(fragment_contact_new_contact_text_address.getText().toString().trim());
		contact.setRemark(fragment_contact_new_contact_text_remark.getText().toString().trim());
		
		// The array is only attached if at least one count is non-zero. For example, {0,0,0,0}
		// leaves the house type unset, while {2,1,0,0} is stored.
		if(houseType != null && houseType.length == 4){
			for (int house : houseType) {
				if(house != 0){
					contact.setHouseType(houseType);
					break;
				}
			}
		}
		
		if(!StringUtil.isEmpty(name)){
			// Keeps the first character of PinYinUtils.cn2FirstSpell of the name, and only for a
			// non-empty name.
			contact.setFirstLetter(PinYinUtils.cn2FirstSpell(name).substring(0,1));
		}
		
		Map<String, String> mapDict = dict.getContactTypeData(Utils.getContext());
		Set<Map.Entry<String, String>> set = mapDict.entrySet();
		Iterator<Map.Entry<String, String>> it = set.iterator();
		// Reverse lookup from the shown type text to its key. If no value matches, the type is
		// left unset and createContact rejects the contact.
		while (it.hasNext()) {
			Map.Entry<String, String> entry =  it.next();
			if(entry.getValue().equals(type)){
				contact.setType(entry.getKey());
			}
		}
		// New contacts always start as not starred ("0").
		contact.setStarred("0");
		return true;
	}
	/**
	 * 返回上页
	 */
	private void goBack() {
		// Swaps the contact list in, cast from FragmentFactory.getFragment(2), and removes this
		// screen.
		contactFragment = (ContactFragment) FragmentFactory.getFragment(2);
		FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, contactFragment).commit();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Hides the keyboard for the four free-text fields so it does not cover the popup.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(fragment_contact_new_contact_text_name.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(fragment_contact_new_contact_text_phone.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(fragment_contact_new_contact_text_address.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(fragment_contact_new_contact_text_remark.getWindowToken(), 0);
		return false;
	}
	/**
	 * Result callback for the create request, branching on the payload type. A String reports
	 * failure, a Contact reports success, and an Integer is an error code.
	 */
	public void onEventMainThread(Object obj) {
		
		if(obj instanceof String){
			switch ((String)obj) {
				case "contact_create_failed":
					dismissWaitDialog();
					ToastUtil.makeShortText(Utils.getContext(), R.string.contact_create_failed);
					break;
				default:
					break;								
			}	
		}else if(obj instanceof Contact){
			dismissWaitDialog();
			// The created contact is saved to Realm. isCache is set to false so the onPause that
			// follows the swap does not rebuild a draft, and the draft is cleared so the next
			// visit starts blank.
			RealmUtils.getInstance().updateContact((Contact)obj);	
			isCache = false;
			contact = null;
			ContactFragment contactFragment = (ContactFragment) FragmentFactory.getFragment(2);
			FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, contactFragment).commit();
			
		}else if(obj instanceof Integer){
			dismissWaitDialog();
			// Codes 41010 and 41012 each map to their own message resource; any other code shows
			// the error_code_40000 message.
			switch ((Integer)obj) {
				case 41010:
					ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41010);
					break;
				case 41012:
					ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41012);
					break;
				default:
					ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_40000);
					break;
			}
			
		}
	}


}
