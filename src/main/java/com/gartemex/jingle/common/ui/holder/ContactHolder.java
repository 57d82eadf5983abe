/*
 * Binds a contact row that has a swipe-to-reveal menu for delete and call, and opens the contact
 * detail screen on a tap. refreshView reads the bound Contact, derives and persists a first letter
 * for the avatar, and colours the avatar by position. It then writes the name, last call time and
 * phone. onClick acts on whichever of three views was tapped. A static list shared by all
 * instances tracks opened swipe rows, so opening one row closes the others.
 */
package com.gartemex.jingle.common.ui.holder;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.SwipeLayout;
import com.gartemex.jingle.common.utils.DictionariesTool;
import com.gartemex.jingle.common.utils.PinYinUtils;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.ContactBusiness;
import com.gartemex.jingle.module.db.RealmUtils;
import com.gartemex.jingle.module.entity.contact.Contact;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.contact.ContactDetailFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 联系人界面列表
 */
public class ContactHolder extends BaseHolder implements View.OnClickListener{
	private static final String TAG = ContactHolder.class.getSimpleName();
	private Contact contact;
	private BaseFragment fragment;
	private View view;
	private TextView item_contact_list_delete;
	private TextView item_contact_list_call;
	private SwipeLayout item_contact_list_show_rl;

	private TextView item_contact_list_avatar;
	private TextView item_contact_list_name;
	private TextView item_contact_list_time;
	private TextView item_contact_list_mark;
	private TextView item_consumer_list_phone;

	private RelativeLayout item_contact_list_base;

	/**
	 * Shared across all ContactHolder instances; it is replaced with a new empty list each time a
	 * holder builds its view.
	 */
	private static List<SwipeLayout> openedItems;
	private RealmUtils realmUtils;
	private ContactDetailFragment detailFragment;

	public ContactHolder(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected View initView() {
		view = View.inflate(Utils.getContext(), R.layout.item_contact_list, null);
		item_contact_list_show_rl = (SwipeLayout) view.findViewById(R.id.item_contact_list_show_rl);
		item_contact_list_delete = (TextView) view.findViewById(R.id.item_contact_list_delete);
		item_contact_list_call = (TextView) view.findViewById(R.id.item_contact_list_call);

		item_contact_list_avatar = (TextView) view.findViewById(R.id.item_contact_list_avatar);
		item_contact_list_name = (TextView) view.findViewById(R.id.item_contact_list_name);
		item_contact_list_time = (TextView) view.findViewById(R.id.item_contact_list_time);
		item_contact_list_mark = (TextView) view.findViewById(R.id.item_contact_list_mark);
		item_consumer_list_phone = (TextView) view.findViewById(R.id.item_consumer_list_phone);

		item_contact_list_base = (RelativeLayout) view.findViewById(R.id.item_contact_list_base);

		openedItems = new ArrayList<>();

		realmUtils = RealmUtils.getInstance();
		return view;
	}

	@Override
	public void refreshView() {
		contact = (Contact) getData();

		SwipeLayout swipeLayout = (SwipeLayout) view;
		// The listener is set again on every bind, replacing the previous one for this reused row.
		swipeLayout.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
			@Override
			public void onStartClose(SwipeLayout view) {

			}

			/**
			 * 关闭后
			 * @param view
			 */
			@Override
			public void onClose(SwipeLayout view) {
				// 关闭后，要从集合中去除
				openedItems.remove(view);
			}

			// Closing every open row before this one opens keeps at most one row swiped open.
			@Override
			public void onStartOpen(SwipeLayout view) {
				for (int i = 0; i < openedItems.size(); i++) {
					openedItems.get(i).close(true);
				}
				openedItems.clear();  //打开之前，先关闭并清除原先打开的条目
			}

			@Override
			public void onOpen(SwipeLayout view) {
				// 打开之后，要向集合中添加
				openedItems.add(view);
			}
		});

		String firstLetter;
		// A stored first letter wins; otherwise it is derived from the name's pinyin. Only the
		// first character is kept, e.g. a derived "ZS" becomes "Z".
		if (contact.getFirstLetter() == null){
			firstLetter = PinYinUtils.cn2FirstSpell(contact.getName());
		}else{
			firstLetter = contact.getFirstLetter();
		}
		if (firstLetter.length()>0){
			firstLetter=firstLetter.substring(0,1);
		}
		// The letter is written back through RealmUtils only when it differs from the stored one,
		// so later binds of the same contact skip the update.
		if (!firstLetter.equals(contact.getFirstLetter())){
			contact.setFirstLetter(firstLetter);
			RealmUtils.getInstance().updateContact(contact);
		}

		// Avatar colours cycle every five rows, e.g. position 7 gives 7 % 5 = 2 and a purple
		// background.
		switch (position % 5) {
			case 0:
				item_contact_list_avatar.setBackgroundResource(R.drawable.shape_contact_blue);
				break;
			case 1:
				item_contact_list_avatar.setBackgroundResource(R.drawable.shape_contact_red);
				break;
			case 2:
				item_contact_list_avatar.setBackgroundResource(R.drawable.shape_contact_purple);
				break;
			case 3:
				item_contact_list_avatar.setBackgroundResource(R.drawable.shape_contact_orange);
				break;
			case 4:
				item_contact_list_avatar.setBackgroundResource(R.drawable.shape_contact_blueness);
				break;
		}

		item_contact_list_avatar.setText(firstLetter);
		item_contact_list_name.setText(contact.getName());
		// A call time of 0 blanks the time view instead of formatting it.
		if (0==contact.getCallAt()){
			item_contact_list_time.setText("");
		}else {
			String time=TimeUtils.getDateEN(contact.getCallAt());
			item_contact_list_time.setText(time);
		}
		StringBuilder info = new StringBuilder();
		if(contact.getType()!=null){
			DictionariesTool dict = DictionariesTool.getInstance();
			Map<String, String> mapDict = dict.getContactTypeData(Utils.getContext());
            //去字典查找信息
			Iterator iterator = mapDict.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				if (((String)entry.getKey()).equals(contact.getType())) {
					info.append((String)entry.getValue());
				}
			}
		}
		if (contact.getHouseType()!=null&&contact.getHouseType().length!=0){
			info.append(contact.getHouseType()[0]+"室"+contact.getHouseType()[1]+"厅"+contact.getHouseType()[2]+"厨"+contact.getHouseType()[3]+"卫");
		}

		item_consumer_list_phone.setText(contact.getPhone());

		item_contact_list_delete.setOnClickListener(this);
		item_contact_list_call.setOnClickListener(this);
		item_contact_list_base.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Deletion marks the contact with status "delete", removes it from the local store and
			// informs the list through the delete listener. Only a contact whose isLocal flag is
			// not 1 is then sent to the edit business.
			case R.id.item_contact_list_delete:
				contact.setStatus("delete");
				realmUtils.deleteContact(contact.getId());
				itemDeleteListener.deleteItem();
				if(contact.getIsLocal()!=1) {
					editContact();
				}
				break;
			case R.id.item_contact_list_call:
				makeCall(v);
				break;
			// Tapping the row body hands the contact to the detail fragment with fragment_logo 2,
			// removes the list fragment and shows the detail in the content container.
			case R.id.item_contact_list_base:
				detailFragment = (ContactDetailFragment) FragmentFactory.getFragment(18);
				Bundle bundle = new Bundle();
				bundle.putInt("fragment_logo", 2);
				detailFragment.setArguments(bundle);
				detailFragment.setContact(contact);
				FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, detailFragment).commit();
				break;
		}
	}

	/**
	 * 编辑
	 */
	private void editContact() {
		BusinessInterface business=BusinessFactory.getInstance().getBusinessInstance(ContactBusiness.class);
		// Parameters must be set before doBusiness runs; the contact passed here carries the
		// delete status set in onClick.
		Object[] params={"contact_edit",contact};
		business.setParameters(params);
		business.doBusiness();
	}

	private void makeCall(View v) {
		PubModuleMethod method = PubModuleMethod.getInstance();
		// Dials the contact's phone through the shared PubModuleMethod instance, using the tapped
		// view's context.
		method.makeCall(v.getContext(), contact.getPhone(), null, v);
	}

}
