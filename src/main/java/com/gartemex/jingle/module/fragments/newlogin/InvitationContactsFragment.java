/*
 * Lets the user pick contacts from the phone's address book and send them invitations. initData
 * reads the fragment to return to from the arguments, creates the lists and adapters, and starts a
 * background contact load. The result arrives as a ConsumerListEvent, which builds ProfileInfo
 * rows sorted by first letter and feeds the list and the side letter index. Typing filters
 * contacts into searchContacts, the list the rows are drawn from. Ticking a row adds it to
 * selectedContacts, which the horizontal grid shows and the send button hands to LoginBusiness.
 * onStop empties all three lists, and onResume rebuilds them.
 */
package com.gartemex.jingle.module.fragments.newlogin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ViewHolderInterface;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.http.thread.ThreadPools;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.QuickIndexBar;
import com.gartemex.jingle.common.utils.PinYinUtils;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.LoginBusiness;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.event.ConsumerListEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerFragment;
import com.gartemex.jingle.module.fragments.mine.MineFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * 邀请通讯录联系人
 * 
 */
public class InvitationContactsFragment extends BaseFragment implements
		View.OnClickListener, ViewHolderInterface<ProfileInfo> {
	/******************************************
	 * Fields
	 *****************************************/
	@Bind(R.id.lv_invitation_contacts_main)
	ListView lv_invitation_contacts_main;

	@Bind(R.id.btn_invitation_contacts_send)
	Button btn_invitation_contacts_send;
	@Bind(R.id.et_invitation_contacts_list_search)
	EditText et_invitation_contacts_list_search;
	@Bind(R.id.gv_selected_contact_show)
	GridView gv_selected_contact_show;
	@Bind(R.id.img_invitation_clear)
	ImageView img_invitation_clear;
	@Bind(R.id.hscroll_invitation_contact)
	HorizontalScrollView hscroll_invitation_contact;
	@Bind(R.id.tv_search_cancel)
	TextView tv_search_cancel;
	/********************* Init ******************/
	private Bundle bundle;
	/**
	 * Fragment class to return to, read from the "fragment_params_class" argument. goBack uses it,
	 * it is passed on to SettingsFragment when no contacts are found, and it picks the screen
	 * shown after a successful send.
	 */
	private Class clazz;

	private CommonTitle mTitle;
	/********************* Data ******************/
	private ArrayList<ProfileInfo> contacts;
	/**
	 * Reference to this fragment, used when removing it in fragment transactions made from
	 * listeners and event handlers.
	 */
	private BaseFragment fragment = this;
	/**
	 * Contacts the user has ticked, in the order they were ticked. It backs the avatar grid
	 * adapter and NameAdapter, and it is the payload sent with the invitation.
	 */
	private ArrayList<ProfileInfo> selectedContacts;
	private BaseListAdapter<ProfileInfo> contactAdapter;
	private BaseListAdapter<ProfileInfo> selectedAdapter;
	/********************* View ******************/
	/** 中心显示字母的textview */
	private TextView mToast;
	/** 排序的区域 */
	private QuickIndexBar mIndexBar;
	/**
	 * Filtered copy of contacts that the row adapter is given through setItems. transactViewData
	 * indexes this list by row position.
	 */
	private ArrayList<ProfileInfo> searchContacts;

	@Override
	protected void initTitle() {
		new TitleManageUtil(getActivity(), 8);
		setRoot(false);
	}

	@Override
	protected void initView() {
		rootView = View.inflate(Utils.getContext(),
				R.layout.fragment_invitation_contacts, null);
		mTitle = (CommonTitle) rootView
				.findViewById(R.id.common_title_invitation_contacts);
		mTitle.setTitleTextSize(16f); mTitle.setTitleTextColor(R.color.color_4e4e4e);
		mTitle.showCenterTextWithLeftIcon(R.string.phone_contacts,
				R.drawable.selector_pub_title_back, this);

		mToast = (TextView) rootView
				.findViewById(R.id.tv_invitation_contacts_center);
		mIndexBar = (QuickIndexBar) rootView
				.findViewById(R.id.quick_index_bar_connect_contact);
	}

	@Override
	protected void initListener() {
		btn_invitation_contacts_send.setOnClickListener(this);
		img_invitation_clear.setOnClickListener(this);
		tv_search_cancel.setOnClickListener(this);
		// The cancel button appears on focus. When focus is lost it hides only if the box is
		// empty, so a typed filter keeps its cancel button.
		et_invitation_contacts_list_search
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							tv_search_cancel.setVisibility(View.VISIBLE);
						} else if (StringUtil
								.isEmpty(et_invitation_contacts_list_search
										.getText())) {
							tv_search_cancel.setVisibility(View.GONE);
						}
					}
				});
		MainActivity activity = (MainActivity) getActivity();
		activity.setBackPressListener(new MainActivity.OnBackPressListener() {

			@Override
			public void onBackPress() {
				goBack();
			}
		});
		mIndexBar.setOnLetterUpdateListener(new QuickIndexBar.LetterChangeListener() {
			@Override
			public void onLetterUpdate(String letter) {
				showLetter(letter);
				// Scans contacts in order and jumps to the first one whose first letter matches.
				// Because contacts is sorted by first letter, that row is the start of the
				// letter's group. If no contact has the letter, the list does not move.
				for (int i = 0; i < contacts.size(); i++) {
					String l = contacts.get(i).getFirstLetter();
					if (TextUtils.equals(letter, l)) {

						lv_invitation_contacts_main.setSelection(i); // 选中指定位置的条目

						break;
					}
				}
			}
		});

		SearchTextWatcher textWatcher = new SearchTextWatcher();
		et_invitation_contacts_list_search.addTextChangedListener(textWatcher);
	}

	/**
	 * Looks up the fragment for clazz, removes this one and puts the other into the content
	 * container.
	 */
	private void goBack() {
		BaseFragment replace = FragmentFactory.getInstance().getFragment(clazz);
		FragmentFactory.getTransaction(MainActivity.instance).remove(fragment)
				.replace(R.id.content, replace).commit();
	}

	@Override
	protected void initData() {
		bundle = getArguments();
		if (bundle != null) {
			if (bundle.getSerializable("fragment_params_class") != null) {
				clazz = (Class) bundle.getSerializable("fragment_params_class");
			}
		}

		// Lists and adapters are only created when missing. A later initData from onResume
		// therefore reuses the lists the adapters were built on.
		if (contacts == null) {
			contacts = new ArrayList<ProfileInfo>();
		}
		if (selectedContacts == null) {
			selectedContacts = new ArrayList<ProfileInfo>();
		}
		if (selectedAdapter == null) {
			selectedAdapter = new BaseListAdapter<ProfileInfo>(
					Utils.getContext(), R.layout.item_invitation_avatar,
					new NameAdapter(), selectedContacts);
		}
		gv_selected_contact_show.setAdapter(selectedAdapter);
		if (selectedContacts == null) {
			selectedContacts = new ArrayList<ProfileInfo>();
		}
		if (searchContacts == null) {
			searchContacts = new ArrayList<ProfileInfo>();
		}
		// The load runs on a pool thread, and its result reaches onEventMainThread(BaseEvent).
		// That handler fills contacts and calls contactAdapter.setItems.
		queryLocalContacts();
		if (contactAdapter == null) {
			contactAdapter = new BaseListAdapter<ProfileInfo>(
					Utils.getContext(), R.layout.listitem_invitation_contact,
					this, contacts);
			lv_invitation_contacts_main.setAdapter(contactAdapter);
		}
		hscroll_invitation_contact.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
		// Sizes the grid to the current selection, which is zero wide when nothing is selected.
		setValue();// 设置被选中的联系人的相关属性
	}

	/**
	 * 根据已选联系人数设置GridView的宽度和列数
	 * 
	 */
	private void setValue() {
		// Gives each selected contact 41 dp of width and one column. For example, 3 contacts at
		// density 2.0 give 3*41*2 = 246 px and 3 columns. The grid is therefore a single row whose
		// width grows inside the horizontal scroll view.
		int size = selectedAdapter.getCount();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size * 41 * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		gv_selected_contact_show.setLayoutParams(params);
		int count = selectedAdapter.getCount();
		gv_selected_contact_show.setNumColumns(count);
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the first resume only the flag is cleared. Later resumes re-register listeners,
		// refresh the label and reload data, because onStop emptied the lists.
		if (!isFirstInit) {
			initListener();
		btn_invitation_contacts_send.setText("确定 (" + selectedContacts.size() + ")");
		initData();
			// Clearing the text fires SearchTextWatcher, which resets searchContacts to the full
			// contacts list.
			et_invitation_contacts_list_search.setText(null);
			bundle = getArguments();
			if (bundle != null) {
				if (bundle.getSerializable("fragment_params_class") != null) {
					clazz = (Class) bundle
							.getSerializable("fragment_params_class");
				}
			}
		}else{
			isFirstInit = false;
		}
		
	}

	/**
	 * 停止时清空联系人数据
	 */
	@Override
	public void onStop() {
		super.onStop();
		// Emptying all three lists means a returning user starts with no selection and a fresh
		// contact load.
		contacts.clear();
		searchContacts.clear();
		selectedContacts.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftLayout:
			goBack();
			break;
		case R.id.tv_search_cancel:
			// Cancel resets the filter by clearing the text, hides the soft keyboard, hides itself
			// and drops focus. Dropping focus keeps the focus listener from showing the button
			// again.
			et_invitation_contacts_list_search.setText(null);
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					et_invitation_contacts_list_search.getWindowToken(), 0);
			tv_search_cancel.setVisibility(View.GONE);
			et_invitation_contacts_list_search.clearFocus(); // 清除焦点
			break;
		case R.id.img_invitation_clear:
			et_invitation_contacts_list_search.setText(null);
			break;
		case R.id.btn_invitation_contacts_send:
			// With nothing selected a toast is shown and no request is made.
			if (selectedContacts.size() == 0) {
				ToastUtil.makeShortText(UIUtils.getContext(),
						R.string.invitation_contacts_no_selected);
			} else {
				// 发送邀请
				btn_invitation_contacts_send.setClickable(false);
				BusinessInterface business = BusinessFactory.getInstance()
						.getBusinessInstance(LoginBusiness.class);
				// The first element names the action for LoginBusiness, and the second is the live
				// selection list.
				Object[] params = { "user_invitation", selectedContacts };
				business.setParameters(params);
				business.doBusiness();
			}
			break;

		default:
			break;
		}
	}

	/* 获取联系人列表 */
	private void queryLocalContacts() {
		// The wait dialog shown here is dismissed in the contact event handler after the list is
		// built.
		showWaitDialog();
		ThreadPools.getInstance().addTask(new ThreadPools.CallBusiness() {
			@Override
			public void call() {
				PubModuleMethod.getInstance().getLocalContacts(
						Utils.getContext());
			}
		}, false);
	}

	@Override
	public void transactViewData(BaseListAdapter.ViewHolder viewHolder,
			final ProfileInfo item, final int position) {
		final TextView tv_item_connect_contact_letter = (TextView) viewHolder
				.findView(R.id.tv_item_connect_contact_letter);
		TextView tv_item_connect_contact_name = (TextView) viewHolder
				.findView(R.id.tv_item_connect_contact_name);
		TextView tv_item_connect_contact_desc = (TextView) viewHolder
				.findView(R.id.tv_item_connect_contact_desc);
		final ImageButton cb_invitation_contact_checked = (ImageButton) viewHolder
				.findView(R.id.cb_invitation_contact_checked);
		cb_invitation_contact_checked.setVisibility(View.VISIBLE);
		// The check state comes from the item's active flag rather than the view. A recycled row
		// view therefore shows the state of the contact it now displays.
		if (searchContacts.get(position).getActive()) {
			cb_invitation_contact_checked.setSelected(true);
		} else {
			cb_invitation_contact_checked.setSelected(false);
		}
		// The letter header is shown only on the first row of each letter group. For rows with
		// letters A, A, B, headers appear on rows 0 and 2.
		if (position != 0
				&& item.getFirstLetter().equals(
						searchContacts.get(position - 1).getFirstLetter())) {
			tv_item_connect_contact_letter.setVisibility(View.GONE);
		} else {
			tv_item_connect_contact_letter.setVisibility(View.VISIBLE);
		}
		tv_item_connect_contact_letter.setText(item.getFirstLetter());
		tv_item_connect_contact_name.setText(item.getFullName());
		tv_item_connect_contact_desc.setText(item.getMobile());
		cb_invitation_contact_checked.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 达到上限时仍允许取消选择
				if (cb_invitation_contact_checked.isSelected()
						|| selectedContacts.size() < 99) {
					if (cb_invitation_contact_checked.isSelected()) {
						cb_invitation_contact_checked.setSelected(false);
						searchContacts.get(position).setActive(false);
						selectedContacts.remove(searchContacts.get(position));
					} else {
						cb_invitation_contact_checked.setSelected(true);
						searchContacts.get(position).setActive(true);
						selectedContacts.add(searchContacts.get(position));
					}
					btn_invitation_contacts_send.setText("确定 ("
							+ selectedContacts.size() + ")");
					// The grid is resized before its adapter gets the new list, so width and
					// column count match the new item count.
					setValue();
					selectedAdapter.setItems(selectedContacts);
					// The scroll is posted so it runs in a later main-thread message, after the
					// wider grid has been laid out. That brings the newest pick at the right end
					// into view.
					Handler localHandler = new Handler();
					localHandler.post(new Runnable() {
						public void run() {
							hscroll_invitation_contact
									.fullScroll(View.FOCUS_RIGHT);
						}
					});
				} else {
					ToastUtil.makeShortText(UIUtils.getContext(),
							"最多选择99人");
				}
			}
		});
	}

	/******************************************
	 * FilterChar
	 *****************************************/

	/**
	 * 显示当前的字母
	 */
	protected void showLetter(String text) {
		mToast.setText(text);
		mToast.setVisibility(View.VISIBLE);

		Handler mHandler = new Handler();
		// Hides the centre letter 2000 ms after it is shown.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mToast.setVisibility(View.GONE);
			}
		}, 2000);
	}

	/**
	 * 初始化右侧的索引条<br>
	 * 最大高度为屏幕高度的2/3，按字母个数等分.<br>
	 */
	private void initIndexView(String[] letters) {
		ViewGroup.LayoutParams layoutParams = mIndexBar.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        MainActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
		// The bar gets an equal share of two thirds of the screen height per letter, out of 27
		// shares. On a 1920 px screen, 1280 px is the maximum, so 5 letters give 5*1280/27 = 237
		// px and 27 letters fill the full 1280 px.
		int height = screenHeight * 2 / 3;// 最大高度
		layoutParams.height = letters.length * height / 27;
		mIndexBar.setLayoutParams(layoutParams);
		mIndexBar.setLETTERS(letters);
	}

	private class SearchTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The list is refiltered on every text change, including the clear done by
			// setText(null).
			String keyword = s.toString();
			getDataListByKeyword(keyword);
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (StringUtil.isEmpty(s.toString())) {
				img_invitation_clear.setVisibility(View.GONE);
			} else {
				img_invitation_clear.setVisibility(View.VISIBLE);
			}
		}
	}

	private void getDataListByKeyword(final String keyword) {
		// A non-empty keyword keeps contacts whose full name contains it, matched
		// case-sensitively, and skips null names. An empty keyword restores every contact. In both
		// cases the sorted order of contacts is kept.
		searchContacts.clear();
		if (!StringUtil.isEmpty(keyword)) {
			for (ProfileInfo item : contacts) {
				if (item.getFullName() != null && item.getFullName().contains(keyword)) {
					searchContacts.add(item);
				}
			}
		} else {
			searchContacts.addAll(contacts);
		}
		contactAdapter.setItems(searchContacts);
	}

	/******************************************
	 * EventBus
	 *****************************************/

	@Override
	public void onEventMainThread(BaseEvent baseEvent) {
		if (baseEvent instanceof ConsumerListEvent) {
			ConsumerListEvent event = (ConsumerListEvent) baseEvent;
			// Only code 1 builds the list; any other code is ignored.
			switch (event.getCode()) {
			case 1:
				contacts.clear();
				ArrayList<String> letters = new ArrayList<String>();
				// A null or empty result opens SettingsFragment instead, passing clazz on so that
				// screen knows where this flow began.
				if (event.getConsumerBeans() == null || event.getConsumerBeans().size() <= 0) {
					BaseFragment replace = FragmentFactory.getInstance()
							.getFragment(SettingsFragment.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("fragment_params_class", clazz);
					replace.setArguments(bundle);
					FragmentFactory.getTransaction(MainActivity.instance).remove(fragment)
							.replace(R.id.content,replace).commit();
					return;
				}
				for (ConsumerBean bean : event.getConsumerBeans()) {
					ProfileInfo contact = new ProfileInfo();
					if (bean.getFirstLinkmanPhone() != null) {
						if (contacts.contains(bean.getFirstLinkmanPhone())) {
							return;
						} else {
							contact.setMobile(bean.getFirstLinkmanPhone());
						}
					}
					// A null name becomes "" here so the spelling step below never receives null.
					String name = bean.getFirstLinkmanName() == null ? "" : bean.getFirstLinkmanName();
					contact.setFullName(bean.getFirstLinkmanName());
					// Names whose pinyin initial is not A-Z, and empty names, are grouped under "#".
					String spell = name.isEmpty() ? "" : PinYinUtils.cn2FirstSpell(name);
					char firstChar = (spell == null || spell.isEmpty()) ? '#' : spell.charAt(0);
					// Only an uppercase A–Z initial is kept. A spelling starting "Z" gives "Z",
					// while a lowercase, digit or other initial gives "#".
					if (firstChar <= 'Z' && firstChar >= 'A') {
						contact.setFirstLetter(String.valueOf(firstChar));
					} else {
						contact.setFirstLetter("#");
					}
					// Every freshly loaded contact starts unticked.
					contact.setActive(false);
					contacts.add(contact);
				}

				// Sorts by first letter only, compared with a Chinese-locale collator.
				// Collections.sort is stable, so contacts sharing a letter keep their event order.
				Collections.sort(contacts, new Comparator<ProfileInfo>() {
					@Override
					public int compare(ProfileInfo lhs, ProfileInfo rhs) {
						String o1 = lhs.getFirstLetter().toLowerCase();
						String o2 = rhs.getFirstLetter().toLowerCase();
						return Collator.getInstance(Locale.CHINA).compare(
								o1, o2);
					}
				});
				searchContacts.addAll(contacts);
				contactAdapter.setItems(searchContacts);
				// Collects each distinct first letter once, in sorted order, to build the index
				// bar.
				for (ProfileInfo item : contacts) {
					if (letters.contains(item.getFirstLetter())) {
						continue;
					}
					letters.add(item.getFirstLetter());
				}
				initIndexView(letters.toArray(new String[letters.size()]));
				dismissWaitDialog();
				break;
			default:
				break;
			}
		}
	}

	public void onEventMainThread(String result) {
		switch (result) {
		case "invitation_send_succuss":
			ToastUtil.makeLongText(Utils.getContext(),
					R.string.register_invitation_succuss);
			btn_invitation_contacts_send.setClickable(true);
			BaseFragment replace;
			// Returns to MineFragment only when this screen was opened from it; any other or null
			// clazz goes to ConsumerFragment.
			if (clazz != null && clazz.equals(MineFragment.class)) {
				replace = FragmentFactory.getInstance().getFragment(
						MineFragment.class);
			} else {
				replace = FragmentFactory.getInstance().getFragment(
						ConsumerFragment.class);
			}
			FragmentFactory.getTransaction(MainActivity.instance).remove(fragment)
					.replace(R.id.content, replace).commit();
			// The selection is emptied after the transaction is set up, so a later visit starts
			// with none ticked.
			selectedContacts.clear();
			break;
		case "invitation_send_failed":
			ToastUtil.makeLongText(Utils.getContext(),
					R.string.register_invitation_failed);
			btn_invitation_contacts_send.setClickable(true);
			break;
		default:
			break;
		}
	}

	/** 对第一个GridView中的填充进行操作 */
	private class NameAdapter implements ViewHolderInterface<ProfileInfo> {

		/**
		 * Renders one avatar cell in the selected-contacts grid. The name is read from
		 * selectedContacts by position, since that is the grid's list.
		 */
		@Override
		public void transactViewData(BaseListAdapter.ViewHolder viewHolder,
				ProfileInfo item, int position) {
			TextView tv_contact_name = (TextView) viewHolder
					.findView(R.id.tv_contact_name);
			String name = selectedContacts.get(position).getFullName();
			// Names of two characters or fewer, or empty ones, are shown whole. Longer names show
			// their last two characters, so "ABCD" shows "CD".
			if (StringUtil.isEmpty(name) || name.length() <= 2) {
				tv_contact_name.setText(name);
			} else {
				tv_contact_name.setText(name.substring(name.length() - 2));
			}
		}

	}
}
