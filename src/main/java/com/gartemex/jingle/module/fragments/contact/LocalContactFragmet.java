/*
 * Picker that reads the device's phone contacts, lists only those whose phone is not already
 * stored locally, and submits the chosen ones for creation. initData, and onResume when nothing is
 * listed, fill checkLocalContacts from RealmUtils and start a background read. The ContactsInfo
 * result is filtered against that map into a LocalContactAdapter. The title's confirm text sends
 * the adapter's checked contacts to ContactBusiness as "contacts_create", and the outcome arrives
 * as a String or Integer in onEventMainThread(Object). Leaving returns to NewContactFragment with
 * a refresh flag that is true only after a successful create.
 */
package com.gartemex.jingle.module.fragments.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.http.thread.ThreadPools;
import com.gartemex.jingle.common.ui.adapters.contact.LocalContactAdapter;
import com.gartemex.jingle.common.ui.views.QuickIndexBar;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.ContactBusiness;
import com.gartemex.jingle.module.db.RealmUtils;
import com.gartemex.jingle.module.entity.contact.Contact;
import com.gartemex.jingle.module.entity.contact.ContactsInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalContactFragmet extends BaseFragment implements View.OnClickListener {

	private LocalContactAdapter adapter;
	private ArrayList<Contact> insertContact;
	private BaseFragment fragment;
	private ListView lv_task_choicetask;
	private QuickIndexBar fragment_task_index;
	private RelativeLayout fragment_task_list_search;
	private TextView fragment_task_tv_center;
	private int fragmentLogo;
	/**
	 * Contacts already stored locally, keyed by phone; if a phone appears twice the last contact
	 * wins, and only the keys are used for filtering.
	 */
	private HashMap<String, Contact> checkLocalContacts = new HashMap<>();
    
	@Override
	public void onResume() {
		super.onResume();
		initListener();		
		// Reloads only after the first initialisation and only when nothing is listed; if every
		// device contact was already stored, adapter stays null and each resume reads again.
		if(!isFirstInit && (null == adapter || adapter.getCount() == 0)){
		    checkLocalContact();
		    queryLocalContacts();
		}
	}
	
	@Override
	protected void initData() {
		// getArguments() must be non-null here, so this fragment needs a Bundle set before it
		// starts.
		fragmentLogo = getArguments().getInt("fragment_logo");
		checkLocalContact();		
		queryLocalContacts();
	}
	
	private void checkLocalContact(){
	    List<Contact> contacts = RealmUtils.getInstance().getLocalContact();
	    if(null != contacts){
	        for(Contact contact : contacts){
	            checkLocalContacts.put(contact.getPhone(), contact);
	        }
	        // The list is cleared only after its entries have been copied into the map.
	        contacts.clear();
	    }
	}

	@Override
	protected void initTitle() {
		TitleManageUitl title = new TitleManageUitl(MainActivity.instance,
				0);
		title.setMainTitleText(getResources().getString(R.string.contact_load_local_data));
		title.setTitleDrawables(null, null, null, null);
		title.isShowTitle(0);
		title.isShowLeftImage(0);
		title.isShowRightText(0);
		title.setRightText(getResources().getString(R.string.confirm));
		title.setLeftImage(R.mipmap.fanhui);
		setRoot(false);
	}

	@Override
	protected void initView() {
		fragment = this;
		rootView = View.inflate(Utils.getContext(),
				R.layout.fragment_task_choicecontact, null);
		lv_task_choicetask = (ListView) rootView
				.findViewById(R.id.lv_task_choicetask);
		fragment_task_index = (QuickIndexBar) rootView
				.findViewById(R.id.fragment_task_index);
		fragment_task_tv_center = (TextView) rootView
				.findViewById(R.id.fragment_task_tv_center);
		fragment_task_list_search = (RelativeLayout) rootView
				.findViewById(R.id.fragment_task_list_search);
		fragment_task_list_search.setVisibility(View.GONE);
		fragment_task_index.setVisibility(View.GONE);
	}

	@Override
	protected void initListener() {
		MainActivity activity = (MainActivity) getActivity();
		activity.setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				// Back press leaves without asking NewContactFragment to refresh.
				goBack(false);
			}
		});
		initTitleClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != adapter) {
			// Drops the adapter's data when the fragment is destroyed.
			adapter.setmDatas(new ArrayList<Contact>());
		}
	}

	private void goBack(boolean isRefresh) {
		BaseFragment replaceFragment = FragmentFactory
				.getInstance().getFragment(NewContactFragment.class);
		Bundle bundle = new Bundle();
		// NewContactFragment gets this flag under "fragment_params"; goBack(true) is called only
		// on "contact_created".
		bundle.putBoolean("fragment_params", isRefresh);
		replaceFragment.setArguments(bundle);
		FragmentFactory
				.getTransaction(MainActivity.instance)
				.remove(fragment).replace(R.id.content, replaceFragment)
				.commit();
	}

	private void insertContacts() {
		// The wait dialog stays up until a result reaches onEventMainThread(Object), except when
		// nothing is checked, where it is dismissed at once.
		showWaitDialog();
		// the adapter only exists once at least one new contact was listed
		HashMap<String, Contact> checkMap = null != adapter ? adapter.getCheckLocalContacts() : null;
		if (null != checkMap && checkMap.size() > 0) {
			insertContact = new ArrayList<Contact>();
			for (Contact contact : checkMap.values()) {
				insertContact.add(contact);
			}
			BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ContactBusiness.class);
			// The business call takes its action name first and the contact list second.
			Object[] params = new Object[] { "contacts_create",insertContact};
			business.setParameters(params);
			business.doBusiness();
		} else {
			dismissWaitDialog();
		}
	}
	
	private void queryLocalContacts() {
		showWaitDialog();
		ThreadPools.CallBusiness callBusiness = new ThreadPools.CallBusiness() {
			
			@Override
			public void call() {
				// Runs as a ThreadPools task; the result is expected back as a ContactsInfo, whose
				// handler dismisses the wait dialog.
				PubModuleMethod.getInstance().getLocalContacts(getActivity());
			}
		};
		ThreadPools.getInstance().addTask(callBusiness, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// left_img and right_tv are the title bar views registered through initTitleClickListener;
		// the left one goes back and the right one confirms.
		case R.id.left_img:
			goBack(false);
			break;
		case R.id.right_tv:
			insertContacts();
			break;
		}
	}

	public void onEventMainThread(ContactsInfo cInfo) {
		dismissWaitDialog();
		// Null info or a null list only dismisses the dialog, while an empty list is treated as a
		// failed read and leaves the screen.
		if (null != cInfo && null != cInfo.getContacts()
				&& cInfo.getContacts().size() > 0) {
			List<Contact> contacts = new ArrayList<>();
			for(Contact contact : cInfo.getContacts()){
			    // Filters by phone: if 138 is stored and the device has 138 and 139, only 139 is
			    // listed.
			    if(!checkLocalContacts.containsKey(contact.getPhone())){
			        contacts.add(contact);
			    }
			}
			// When nothing new remains, the adapter is not replaced, so the list keeps what it
			// showed before.
			if(null != contacts && contacts.size() > 0){
			    adapter = new LocalContactAdapter(getActivity(), contacts);
	            lv_task_choicetask.setAdapter(adapter);
			}
		}else if(null != cInfo && null != cInfo.getContacts() && cInfo.getContacts().size() == 0){
		    ToastUtil.makeShortText(Utils.getContext(), R.string.contact_read_failed);
		    goBack(false);
		}
	}

	public void onEventMainThread(Object obj) {
		// Dismisses the dialog for any object, including strings this method ignores.
		dismissWaitDialog();
		if (obj instanceof Integer) {
			int code = ((Integer) obj).intValue();
			switch (code) {
			case 40001:
				ToastUtil.makeShortText(Utils.getContext(),
						R.string.error_code_40001);
				break;
			case 41010:
				ToastUtil.makeShortText(Utils.getContext(),
						R.string.error_code_41010);
				break;
			case 41012:
				ToastUtil.makeShortText(Utils.getContext(),
						R.string.error_code_41012);
				break;
			default:
				ToastUtil.makeShortText(Utils.getContext(),
						R.string.error_code_40000);
				break;
			}
		} else if (obj instanceof String) {
			String message = (String) obj;
			// Only the two create outcomes are handled: success returns with a refresh, and
			// failure stays on this screen and shows a toast.
			switch (message) {
			case "contact_created":
				goBack(true);
				break;
			case "contact_create_failed":
				ToastUtil.makeShortText(Utils.getContext(),
						R.string.contact_insert_failed);
				break;
			}
		}
	}
}
