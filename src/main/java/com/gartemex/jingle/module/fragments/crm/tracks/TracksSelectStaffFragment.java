/*
 * Shows the staff who have location records for one chosen day, each row with a first-letter
 * header, group, role and record count, and opens TrackMapFragment for a tapped person with at
 * least one record. On each resume, loadLocations requests the day's data, and the reply arrives
 * as a ProfileInfoEvent in onEventMainThread. The handler copies it into displayedProfiles and
 * sorts and letter-indexes it with indexProfiles. displayedProfiles is the list the adapter wraps,
 * so onBind, onItemClick and the letter bar all read rows by their position in it. The search box
 * and pull-to-refresh refill that list from allProfiles or trigger a new load. The date picker
 * changes selectedDate and selectedTimestamp before starting a refresh.
 */
package com.gartemex.jingle.module.fragments.crm.tracks;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.QuickIndexBar;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.time.DatePickerPopup2;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.PinyinUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.ILocationBusiness;
import com.gartemex.jingle.module.business.imp.LocationBusiness;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.CommonBean;
import com.gartemex.jingle.module.entity.event.ProfileInfoEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.CRMFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own click listener for the title back icon, clear and cancel, the item-click
 * listener for the list, and the row binder for its adapter.
 */
public class TracksSelectStaffFragment extends JingleBaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, ListItemBinder<ProfileInfo> {

	@Bind(R.id.lv_invitation_contacts_main)
	ListView lv_invitation_contacts_main;
	@Bind(R.id.xrefresh_staff_tracks_list)
	XRefreshView xrefresh_staff_tracks_list;

	/**
	 * Found by hand in initData rather than bound by annotation. It is sized and filled in
	 * setIndexLetters.
	 */
	private QuickIndexBar quickIndexBar;

	@Bind(R.id.et_staff_tracks_search)
	EditText et_staff_tracks_search;
	@Bind(R.id.img_invitation_clear)
	ImageView img_invitation_clear;
	@Bind(R.id.tv_search_cancel)
	TextView tv_search_cancel;
	@Bind(R.id.rl_public_no_data)
	RelativeLayout rl_public_no_data;

	/**
	 * Large overlay letter that showLetterHint shows while the index bar is touched.
	 */
	private TextView contactsCenterText;
	/**
	 * allProfiles holds the last loaded result in the order it was received. displayedProfiles is
	 * the filtered or sorted subset on screen, and both are created in initTitleBar, so they must
	 * exist before a search or an event arrives.
	 */
	private ArrayList<ProfileInfo> displayedProfiles, allProfiles;
	/**
	 * Zero means no date has been picked. onResume replaces it with the current time and onFinish
	 * sets it back, so the next visit starts from today.
	 */
	private long selectedTimestamp = 0;
	/**
	 * Replaced from the "fragment_params_class" argument on each resume when that argument is
	 * present; otherwise it keeps its earlier value.
	 */
	private Class<?> paramsClass;
	/**
	 * Date string handed to loadLocations, set in onResume from selectedTimestamp and by the date
	 * picker.
	 */
	private String selectedDate;
	private BaseListAdapter<ProfileInfo> adapter;

	@Override
	public void initViews() {
		setTitleBarVisible(false);
	}

	@Override
	public void initData() {
		// Inflates the layout and finds the views that have no @Bind field. The back icon's
		// listener is this fragment, so its taps reach onClick.
		rootView = ViewUtils.inflate(R.layout.fragment_tracks_select_staff);
		commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_tracks);
		commonTitle.showCenterTextWithLeftIcon(
				R.string.tracks_select_staff, R.drawable.selector_pub_title_back, this);
		contactsCenterText = (TextView) rootView
				.findViewById(R.id.tv_invitation_contacts_center);
		quickIndexBar = (QuickIndexBar) rootView
				.findViewById(R.id.quick_index_bar_connect_contact);
		// The right-hand title text later shows the selected day, set in onResume and by the date
		// picker.
		commonTitle.setRightTextColor(getResources().getColor(R.color.white));
	}

	@Override
	public void initListeners() {
		img_invitation_clear.setOnClickListener(this);
		tv_search_cancel.setOnClickListener(this);
		lv_invitation_contacts_main.setOnItemClickListener(this);

		((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				onFinish();
			}
		});

		// Jumps to the first row whose letter matches the touched one. Because indexProfiles sorts
		// by letter, that row starts the group: for rows A, A, B, touching B selects position 2.
		// When no row matches, the list does not move.
		quickIndexBar.setOnLetterUpdateListener(new QuickIndexBar.LetterChangeListener() {
			@Override
			public void onLetterUpdate(String letter) {
				showLetterHint(letter);
				for (int i = 0; i < displayedProfiles.size(); i++) {
					if (TextUtils.equals(letter, displayedProfiles.get(i).getFirstLetter())) {
						lv_invitation_contacts_main.setSelection(i);
						break;
					}
				}
			}
		});

		// While the field has focus, cancel is shown. Losing focus hides it only if the field is
		// empty, so a typed query can still be cancelled.
		et_staff_tracks_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					tv_search_cancel.setVisibility(View.VISIBLE);
				} else {
					if (StringUtils.isEmpty(et_staff_tracks_search.getText())) {
						tv_search_cancel.setVisibility(View.GONE);
					}
				}
			}
		});

		SearchTextWatcher searchWatcher = new SearchTextWatcher();
		et_staff_tracks_search.addTextChangedListener(searchWatcher);

		xrefresh_staff_tracks_list.setLoadComplete(true);
		// XRefreshViewListener below decides what a pull does. Its onLoadMore only calls super.
		SalesClueManager.getInstance().setupXRefreshView(
				xrefresh_staff_tracks_list, new XRefreshViewListener());
	}

	/**
	 * Both exits come here: the title back icon through onClick and the activity back press set up
	 * in initListeners.
	 */
	private void onFinish() {
		selectedTimestamp = 0;
		startPageWithTransition(CRMFragment.class, null, 1, 2);
	}

	@Override
	public void initTitleBar() {
		selectedTimestamp = System.currentTimeMillis() + JingleApplication.getTimeDelta();

		if (displayedProfiles == null) {
			displayedProfiles = new ArrayList<>();
		}
		if (allProfiles == null) {
			allProfiles = new ArrayList<>();
		}

		adapter = new BaseListAdapter<>(AppContext.getContext(), R.layout.listitem_staff_tracks, this, displayedProfiles);
		lv_invitation_contacts_main.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The loading dialog is dismissed when the ProfileInfoEvent is handled in
		// onEventMainThread.
		ensureLoadingDialog();
		Bundle bundle = getArguments();

		if (selectedTimestamp == 0) {
			selectedTimestamp = System.currentTimeMillis() + JingleApplication.getTimeDelta();
		}
		commonTitle.setRightText(DateUtils.formatRelativeDay(selectedTimestamp));
		this.selectedDate = DateUtils.formatDate(selectedTimestamp);
		et_staff_tracks_search.setText(null);
		loadLocations(selectedDate);

		if (bundle != null && bundle.getSerializable("fragment_params_class") != null) {
			paramsClass = (Class<?>) bundle.getSerializable("fragment_params_class");
		}

		// When the flag is true, it is only reset and the listeners are not added again.
		if (!resumed) {
			initListeners();
		} else {
			resumed = false;
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		xrefresh_staff_tracks_list.stopRefresh();
		xrefresh_staff_tracks_list.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftLayout:
			onFinish();
			break;
		case R.id.tv_search_cancel:// 取消
			et_staff_tracks_search.setText(null);
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_staff_tracks_search.getWindowToken(), 0);
			tv_search_cancel.setVisibility(View.GONE);
			et_staff_tracks_search.clearFocus();
			break;
		case R.id.img_invitation_clear:
			et_staff_tracks_search.setText(null);
			break;

		default:
			break;
		}
	}

	@OnClick(R.id.rl_tracks_select_staff_date)
	void selectDate() {
		Date currentTime = new Date(System.currentTimeMillis() + JingleApplication.getTimeDelta());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String deadline = sdf.format(currentTime);
		DatePickerPopup2 datePickerPopup = new DatePickerPopup2(getActivity(), deadline, 6, new SelectCallback() {

			@Override
			public void onSelect(String value) {
				// A picked value V is parsed as "V 23:59", so the timestamp sent to
				// TrackMapFragment is the end of that day. If parsing throws, the exception is
				// printed and only selectedDate has changed; the timestamp and title keep their
				// earlier values.
				try {
					selectedDate = value;
					String tmp = value + " 23:59";
					selectedTimestamp = DateUtils.parseDateTime(tmp);
					commonTitle.setRightText(DateUtils.formatRelativeDay(DateUtils.parseDateTime(tmp)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSelectAt(String value, int position) throws ParseException {

			}

		}) {
			// This override hands the day to the callback above, which sets the timestamp and the
			// title, and stores the date string that the next reload in XRefreshViewListener.a()
			// passes to loadLocations.
			@Override
			public void onSelect(String value) {
				super.onSelect(value);
				selectedDate = value;
				// The refresh goes through XRefreshViewListener.onRefresh. With text in the search
				// box it only re-filters, and the new date is not requested.
				xrefresh_staff_tracks_list.startRefresh();
			}

		};

		// 弹窗显示时背景变暗
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		// Half opacity dims the activity while the popup is open; the dismiss listener below sets
		// it back to 1.
		lp.alpha = 0.5f;
		getActivity().getWindow().setAttributes(lp);

		datePickerPopup.showAtLocation(lv_invitation_contacts_main, Gravity.BOTTOM, 0, 0);
		datePickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
				lp.alpha = 1f;
				getActivity().getWindow().setAttributes(lp);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProfileInfo profileInfo = displayedProfiles.get(position);
		if (profileInfo.getLocationCount() != 0) {
			Bundle bundle = new Bundle();
			bundle.putLong("fragment_logo", selectedTimestamp);
			bundle.putSerializable("fragment_params", profileInfo);
			replaceFragment(TrackMapFragment.class, bundle, 1);
		}
	}

	/*
	 * 获取所有联系人姓名拼音首字母并设置给每个联系人对象，再按首字母对list排序
	 */
	private void indexProfiles(List<ProfileInfo> profiles) {
		try {
			// 获取所有联系人姓名拼音首字母并设置给每个联系人对象
			for (ProfileInfo profileInfo : profiles) {
				// Only the first character of the pinyin is used. An empty name goes under "#".
				String pinyin = PinyinUtils.normalize(profileInfo.getFullName());
				String letters = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1);
				char[] arrayL = letters.toCharArray();
				// Only codes 65 to 90, the ASCII capitals A to Z, keep their letter. For example,
				// "L" (76) stays "L", while "3" (51), any lowercase letter or "#" becomes "#".
				int protal = arrayL[0];
				if (protal > 90 || protal < 65) {
					profileInfo.setFirstLetter("#");
				} else {
					profileInfo.setFirstLetter(letters.substring(0, 1));
				}
			}

			// 按首字母对list进行排序
			Collections.sort(profiles, new Comparator<ProfileInfo>() {
				@Override
				public int compare(ProfileInfo contact1, ProfileInfo contact2) {
					String str1 = contact1.getFirstLetter().toLowerCase();
					String str2 = contact2.getFirstLetter().toLowerCase();
					return Collator.getInstance(Locale.CHINA).compare(str1, str2);
				}
			});

			// Distinct letters in first-seen order, which after sorting is sorted order: rows A,
			// A, B give ["A", "B"].
			List<String> sortLetters = new ArrayList<>();
			for (ProfileInfo contact : profiles) {
				if (!sortLetters.contains(contact.getFirstLetter())) {
					sortLetters.add(contact.getFirstLetter());
				}
			}

			setIndexLetters(sortLetters.toArray(new String[sortLetters.size()]));
			// The cast holds because both callers pass displayedProfiles, an ArrayList.
			adapter.setItems((ArrayList<ProfileInfo>) profiles);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBind(BaseListAdapter.ViewHolder viewHolder, ProfileInfo profileInfo, int position) {
		TextView tv_item_staff_letter = (TextView) viewHolder.findView(R.id.tv_item_staff_letter);
		TextView tv_item_staff_name = (TextView) viewHolder.findView(R.id.tv_item_staff_name);
		TextView tv_item_staff_group = (TextView) viewHolder.findView(R.id.tv_item_staff_group);
		TextView tv_item_staff_postion= (TextView) viewHolder.findView(R.id.tv_item_staff_postion);
		TextView tv_staff_tracks_count = (TextView) viewHolder.findView(R.id.tv_staff_tracks_count);

		tv_item_staff_letter.setText(profileInfo.getFirstLetter());
		if (position != 0 && profileInfo.getFirstLetter().equals(displayedProfiles.get(position - 1).getFirstLetter())) {
			tv_item_staff_letter.setVisibility(View.GONE);
		} else {
			tv_item_staff_letter.setVisibility(View.VISIBLE);
		}

		tv_item_staff_name.setText(profileInfo.getFullName());

		if (profileInfo.getGroups() != null && profileInfo.getGroups().size() > 0) {
			tv_item_staff_group.setText(profileInfo.getGroups().get(0).getName() + " | ");
		} else {
			tv_item_staff_group.setText("");
		}
		if (profileInfo.getRoles() != null && profileInfo.getRoles().size() > 0) {
			tv_item_staff_postion.setText(((CommonBean) profileInfo.getRoles().get(0)).getName());
		} else {
			tv_item_staff_postion.setText("");
		}

		tv_staff_tracks_count.setText(profileInfo.getLocationCount() + "次");

	}

	private void loadLocations(String date) {
		// Nothing is returned here. The list changes only when a ProfileInfoEvent reaches
		// onEventMainThread.
		ILocationBusiness service = ServiceLocator.getInstance().createService(
				LocationBusiness.class, ILocationBusiness.class);
		service.getLocations(date);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ProfileInfoEvent event) {
		dismissLoadingDialog();
		xrefresh_staff_tracks_list.stopRefresh();
		xrefresh_staff_tracks_list.stopLoadMore();

		if (event.getCode() == 0) {
			allProfiles = (ArrayList<ProfileInfo>) event.getProfileInfoList();
			if (allProfiles == null) {
				allProfiles = new ArrayList<>();
			}
			if (allProfiles != null && allProfiles.size() > 0) {
				rl_public_no_data.setVisibility(View.GONE);
				// displayedProfiles gets a copy, so sorting it leaves allProfiles in arrival
				// order. The letters set by indexProfiles are written onto the shared ProfileInfo
				// objects.
				displayedProfiles.clear();
				displayedProfiles.addAll(allProfiles);
				indexProfiles(displayedProfiles);
			} else {
				displayedProfiles.clear();
				adapter.setItems(displayedProfiles);
				rl_public_no_data.setVisibility(View.VISIBLE);
			}
		} else {
			allProfiles.clear();
			displayedProfiles.clear();
			adapter.setItems(displayedProfiles);
			rl_public_no_data.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 显示当前点击的字母
	 */
	protected void showLetterHint(String letter) {
		contactsCenterText.setText(letter);
		contactsCenterText.setVisibility(ViewGroup.VISIBLE);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				contactsCenterText.setVisibility(ViewGroup.GONE);
			}
		}, 2000);
	}

	/*
	 * 设置索引字母表
	 */
	private void setIndexLetters(String[] SECTIONS) {
		ViewGroup.LayoutParams params = quickIndexBar.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		params.height = dm.heightPixels * 2 / 3 * SECTIONS.length / 27;
		quickIndexBar.setLayoutParams(params);
		quickIndexBar.setLETTERS(SECTIONS);
	}

	/**
	 * Re-filters on every text change. afterTextChanged shows the clear icon only while there is
	 * text.
	 */
	private class SearchTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String keyword = s.toString();
			filterStaff(keyword);
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (StringUtils.isEmpty(s.toString())) {
				img_invitation_clear.setVisibility(View.GONE);
			} else {
				img_invitation_clear.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Matching is a case-sensitive substring test on the full name, so "an" keeps "Jan" but not
	 * "Ann". Filtered rows keep the order of allProfiles and are not re-indexed. An empty keyword
	 * restores every profile and sorts it again.
	 */
	private void filterStaff(String keyword) {
		displayedProfiles.clear();
		if (!StringUtils.isEmpty(keyword)) {
			for (ProfileInfo profileInfo : allProfiles) {
				if (profileInfo.getFullName().contains(keyword)) {
					displayedProfiles.add(profileInfo);
				}
			}
		} else {
			displayedProfiles.addAll(allProfiles);
			indexProfiles(displayedProfiles);
		}
		adapter.setItems(displayedProfiles);
	}

	// 下拉刷新 上拉加载
	private class XRefreshViewListener extends
			XRefreshView.SimpleXRefreshListener {
		@Override
		public void onRefresh() {
			super.onRefresh();
			String keyword = et_staff_tracks_search.getText().toString();
			if (!StringUtils.isEmpty(keyword)) {
				filterStaff(keyword);
				xrefresh_staff_tracks_list.stopRefresh();
			} else {
				loadLocations(selectedDate);
			}
		}

		@Override
		public void onLoadMore(boolean isSlience) {
			super.onLoadMore(isSlience);
		}
	}

}
