/*
 * Shows the contact list with pull-to-refresh, popups for sort order and type filter, and
 * navigation to the dialing, search and new-contact screens. Loading happens in two stages. First,
 * a server request through ContactBusiness (from initData and on pull) ends in a string event.
 * That event runs getContactFromDB, which reads the saved sort and type from SPTool on a pool
 * thread and posts the result to handler as message 2110. The handler then swaps the adapter's
 * data on the main thread. The contacts field is shared by the worker, the handler, the popups and
 * the adapter.
 */
package com.gartemex.jingle.module.fragments.contact;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.http.thread.ThreadPools;
import com.gartemex.jingle.common.ui.adapters.baseadapter.JingleAdapter;
import com.gartemex.jingle.common.ui.holder.BaseHolder;
import com.gartemex.jingle.common.ui.holder.ContactHolder;
import com.gartemex.lib_amap.view.PtrFrameLayoutCallback;
import com.gartemex.jingle.common.ui.views.pop.contact.ContactSortPop;
import com.gartemex.jingle.common.ui.views.pop.contact.ContactSortTypePop;
import com.gartemex.jingle.common.utils.DictionariesTool;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.ContactBusiness;
import com.gartemex.jingle.module.entity.contact.Contact;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactFragment extends BaseFragment implements View.OnClickListener {
	private PtrClassicFrameLayout fragment_contact_list_ptr;
	private ListView fragment_contact_list;
	private RelativeLayout fragment_contact_list_search;
	/**
	 * Kept so that anonymous listeners and fragment transactions can refer to this fragment, where
	 * a bare this would mean the inner class.
	 */
	private  BaseFragment fragment=this;
	private ImageView iv_title_left,iv_title_right;
	private TextView tv_title;
	
	/**
	 * Never mutated in place: the worker and message 2110 assign a new list. The adapter must
	 * therefore be handed the field again with setmDatas after each load.
	 */
	private List<Contact> contacts=new ArrayList<>();
	private JingleAdapter<Contact> mAdapter;
	private DialingFragment dialingFragment;
	
	private NewContactFragment newContactFragment;
	private String type;
	private String sort;
	private Map<String, String> mapDict;
	private DictionariesTool dict;
	private TitleManageUitl title;
	private SearchContactFragment searchContactFragment;
	private static final String TAG="ContactFragment";

	@Override
	public void onResume() {
		super.onResume();
		initListener();
		if(isFirstInit==false){
			getContactFromDB();	
		}else {
			isFirstInit=false;
		}
	}

	@Override
	protected void initTitle() {
		title = new TitleManageUitl(MainActivity.instance, 0);
		title.setMainTitleText(R.string.contact);
		getResources().getDrawable(R.mipmap.lxr_jiantou_heise);
		title.setTitleDrawables(null, null, null, null );
		title.isShowTitle(View.VISIBLE);
		title.isShowLeftImage(View.GONE);
		title.isShowRightImage(View.VISIBLE);
		title.isShowRight2Image(View.GONE);
		title.setRightImage(R.mipmap.lxr_jiahao);
		title.setRight2Image(R.mipmap.rw_icon_paixu);
		title.initTitleClickListener(this);
		setRoot(true);
	}

	@Override
	protected void initData() {
		// Every row holder gets a refresh listener, so a holder can trigger a database reload of
		// the whole list.
		mAdapter=new JingleAdapter<Contact>(contacts) {
			@Override
			protected BaseHolder getHolder() {
				final BaseHolder  baseHolder=new ContactHolder(fragment);
				baseHolder.setListRefreshListener(new BaseHolder.OnListRefreshListener() {
					@Override
					public void listRefresh() {
						getContactFromDB();
						// The list passed here is the one held before the reload; the reloaded
						// list reaches the adapter later through message 2110.
						mAdapter.setmDatas(contacts);
						refreshView();
					}
				});
				return baseHolder;
			}
		};
		getContacts();
		fragment_contact_list.setAdapter(mAdapter);
	}
	//从服务器获取列表数据
	private void getContacts(){
		// The dialog is closed by the "contact_loaded" or "contact_load_failed" event, by any
		// Integer error event, or by message 272 or 273.
		showWaitDialog();
		BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ContactBusiness.class);
		// The first element selects the list operation; the other two are left empty, unlike the
		// detail request elsewhere, which passes an id and an order.
		Object[] p = { "contact_list", "","" };
		business.setParameters(p);
		business.doBusiness();
	}
	@Override
	protected void initListener() {
		fragment_contact_list_search.setOnClickListener(this);
		PubModuleMethod.getInstance().setPtrFrameLayout(fragment_contact_list_ptr, new PtrFrameLayoutCallback() {
			@Override
			public void refreshCall() {
				getContacts();
			}

			@Override
			public void loadMoreCall(int indexPage){

			}
		});
		initTitleClickListener(this);
		final MainActivity activity=(MainActivity)getActivity();
		// As the root screen (setRoot(true)), back press here closes the whole activity rather
		// than going to another fragment.
		activity.setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				activity.finish();
			}
		});

	}
	@Override
	protected void initView() {
		rootView = View.inflate(Utils.getContext(), R.layout.fragment_contact_list, null);
		fragment_contact_list_ptr=(PtrClassicFrameLayout)rootView.findViewById(R.id.fragment_contact_list_ptr);
		fragment_contact_list=(ListView)rootView.findViewById(R.id.fragment_contact_list);
		fragment_contact_list_search=(RelativeLayout)rootView.findViewById(R.id.fragment_contact_list_search);
		iv_title_left=(ImageView)getActivity().findViewById(R.id.left_img);
		iv_title_right=(ImageView)getActivity().findViewById(R.id.right_img);
		tv_title=(TextView)getActivity().findViewById(R.id.title);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the title opens the type filter popup, and the right2 icon opens the sort popup;
		// both receive the shared handler and the current contacts list.
		case R.id.title:
			ContactSortTypePop csp = new ContactSortTypePop(
					R.drawable.paixutanchukuang_m,
					R.layout.pop_contact_sort_item,
					Utils.dip2px(Utils.getContext(), 190.0F), handler, v);
			csp.setContacts(contacts);
			csp.showPopup(v);
			break;
		case R.id.right2_img:
			ContactSortPop csp1 = new ContactSortPop(
					R.drawable.paixutanchukuang_right,
					R.layout.pop_contact_sort_item, Utils.dip2px(Utils.getContext(), 166.0F),
					handler, v);
			csp1.setContacts(contacts);
			csp1.showPopup(v);
			break;
		case R.id.left_img:
			dialingFragment=(DialingFragment) FragmentFactory.getFragment(19);
			// Each navigation removes this fragment and replaces the content area in one committed
			// transaction.
			FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content,dialingFragment).commit();
			break;
		case R.id.fragment_contact_list_search:
			searchContactFragment=(SearchContactFragment) FragmentFactory.getFragment(20);
			FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content,searchContactFragment).commit();
			break;
		case R.id.right_img:
			newContactFragment=(NewContactFragment) FragmentFactory.getFragment(21);
			FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content,newContactFragment).commit();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Only the type filter is cleared on leaving; the sort choice stays stored.
		SPTool.saveString("sptool_contact_type", null);
	}
	//272: 重新读取列表, 273: 读取失败, 2110: 数据库读取完成
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2110:
				// The object is the list built by getContactFromDB's worker, and it becomes the
				// new shared list.
				contacts = (List<Contact>) msg.obj;
				mAdapter.setmDatas(contacts);
				refreshView();
				break;
			case 272:
				// Same as the holder refresh: a database reload is started, and the wait dialog is
				// closed here as well.
				getContactFromDB();
				mAdapter.setmDatas(contacts);
				refreshView();
				dismissWaitDialog();
				break;
			case 273:
				ToastUtil.makeShortText(Utils.getContext(),R.string.contact_read_failed);
				dismissWaitDialog();
				break;
			}
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onEventMainThread(String contactStr) {
		// The type dictionary is re-read on every event; only the four house-* cases below use it,
		// to turn the key into a title.
		dict=DictionariesTool.getInstance();
		mapDict=dict.getContactTypeData(Utils.getContext());
		switch (contactStr) {
			case "contact_deleted":
				// Deletion goes through the handler so that the reload and the dialog dismissal
				// happen together on message 272.
				handler.sendEmptyMessage(272);
				break;
			case "contact_loaded":
				getContactFromDB();
				dismissWaitDialog();
				break;
			case "contact_load_failed":
				ToastUtil.makeShortText(Utils.getContext(), R.string.contact_get_failed);
				dismissWaitDialog();
				break;
			case "all":
				title.setMainTitleText(R.string.contact);
				break;
			case "house-rent":
				title.setMainTitleText(mapDict.get("house-rent"));
				break;
			case "house-purchase":
				title.setMainTitleText(mapDict.get("house-purchase"));
				break;
			case "house-sale":
				title.setMainTitleText(mapDict.get("house-sale"));
				break;
			case "house-lease":
				title.setMainTitleText(mapDict.get("house-lease"));
				break;
			// Any unrecognised string resets the title to the plain contact label, the same as
			// "all".
			default:
				title.setMainTitleText(R.string.contact);
				break;
		}
	}

	private void refreshView(){
		mAdapter.notifyDataSetChanged();
	}

	private void getContactFromDB(){
		// Runs the query off the main thread; its only way back to the UI is message 2110.
		ThreadPools.getInstance().addTask(new ThreadPools.CallBusiness() {
			@Override
			public void call() {
				// Missing keys fall back to name ascending and all types. For example, type
				// "house-rent" with sort "sort_time_desc" calls
				// getContactsSortTimeDESC("house-rent").
				sort = SPTool.getString("sptool_contact_sort","sort_name_asc");
				type = SPTool.getString("sptool_contact_type","all");

				if("all".equals(type)){
					switch (sort) {
						case "sort_name_asc":
							contacts = realmUtils.getContacts();
							// Writing the sort back stores the default on first use, so a missing
							// key becomes "sort_name_asc" in storage.
							SPTool.saveString("sptool_contact_sort","sort_name_asc");
							break;
						case "sort_name_desc":
							contacts=realmUtils.getContactsDESC();
							SPTool.saveString("sptool_contact_sort","sort_name_desc");
							break;
						case "sort_time_desc":
							contacts = realmUtils.getContactsSortTimeDESC();
							SPTool.saveString("sptool_contact_sort","sort_time_desc");
							break;
						case "sort_time_asc":
							contacts = realmUtils.getContactsSortTime();
							SPTool.saveString("sptool_contact_sort","sort_time_asc");
							// If the stored sort matches no case, contacts keeps its previous
							// list, and that list is still posted below.
							break;
					}
				}else{
					switch (sort) {
						case "sort_name_asc":
							contacts = realmUtils.getContacts(type);
							SPTool.saveString("sptool_contact_sort","sort_name_asc");
							break;
						case "sort_name_desc":
							contacts = realmUtils.getContactsDESC(type);
							SPTool.saveString("sptool_contact_sort","sort_name_desc");
							break;
						case "sort_time_desc":
							contacts = realmUtils.getContactsSortTimeDESC(type);
							SPTool.saveString("sptool_contact_sort","sort_time_desc");
							break;
						case "sort_time_asc":
							contacts = realmUtils.getContactsSortTime(type);
							SPTool.saveString("sptool_contact_sort","sort_time_asc");
							break;
					}
				}
				// Message.obtain takes a message from Android's pool instead of allocating a new
				// one.
				Message message = Message.obtain();
				message.what = 2110;
				message.obj = contacts;
				handler.sendMessage(message);
			}
		},true);

	}

	/**
	 * Every branch closes the wait dialog; codes other than 41010 and 41012 show the generic 40000
	 * text.
	 */
	public void onEventMainThread(Integer code) {
		switch ((int) code){
			case 41010:
				dismissWaitDialog();
				ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41010);
				break;
			case 41012:
				dismissWaitDialog();
				ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41012);
				break;
			default:
				dismissWaitDialog();
				ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_40000);
				break;
		}
	}

}
