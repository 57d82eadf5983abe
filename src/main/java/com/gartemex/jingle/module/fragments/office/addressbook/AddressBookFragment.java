/*
 * Shows company staff from the local database with a letter index bar and keyword search, and
 * works in one of three ways set by the operate mode in the arguments: multi-pick with a bottom
 * bar and confirm, single pick that hands the tapped person back, or plain browsing that opens a
 * detail page. onResume reads the arguments, initData binds two adapters and shows cached staff
 * before asking StaffBusiness for fresh data, and a ProfileInfoEvent then rereads the database.
 * staffList is shared by the list adapter, row binding, letter jumps and tap handling, and is
 * replaced on every reread or search change. selectedStaffs holds picks matched to rows by id.
 * Every navigation removes this fragment and replaces the activity's content container.
 */
package com.gartemex.jingle.module.fragments.office.addressbook;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.CommonAdapter;
import com.gartemex.jingle.common.base.ItemBinder;
import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.QuickIndexBar;
import com.gartemex.jingle.common.utils.AppContextHolder;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.config.AppConstants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.FragmentTransactionHelper;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.Business;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.business.BusinessManager;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.business.pre_imp.ConsumerBusiness;
import com.gartemex.jingle.module.business.pre_imp.StaffBusiness;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.entity.bean.CommonScreen;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.event.CommonScreenEvent;
import com.gartemex.jingle.module.entity.event.ProfileInfoEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.works.WorksScheduleCreateFragment;
import com.gartemex.jingle.module.call.SalesClueManager;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressBookFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ItemBinder<ProfileInfo> {

	@Bind(R.id.et_staff_addressbook_list_search)
	EditText et_staff_addressbook_list_search;
	@Bind(R.id.lv_staff_main)
	ListView lv_staff_main;
	@Bind(R.id.xrefresh_staff_list_main)
	XRefreshView xrefresh_staff_list_main;
	@Bind(R.id.tv_search_cancel)
	TextView tv_search_cancel;
	@Bind(R.id.img_staff_search_clear)
	ImageView img_staff_search_clear;
	@Bind(R.id.rl_bottom_container)
	RelativeLayout rl_bottom_container;
	@Bind(R.id.gv_selected_contact_show)
	GridView gv_selected_contact_show;
	@Bind(R.id.btn_selected_confirm)
	Button btn_selected_confirm;
	@Bind(R.id.hscroll_selected_container)
	HorizontalScrollView hscroll_selected_container;

	/**
	 * Held so each transaction removes this exact instance from the content container.
	 */
	private BaseFragment currentFragment = this;

	private ArrayList<ProfileInfo> staffList;

	private QuickIndexBar letterIndexBar;

	private TextView centerHintText;

	private ArrayList<String> letters = new ArrayList<String>();
	private SearchTextWatcher searchWatcher = new SearchTextWatcher();

	private CommonAdapter<ProfileInfo> staffAdapter;

	private CommonAdapter<ProfileInfo> selectedAdapter;

	// 根据此参数识别当前是作为普通的通讯录使用、还是选择企业成员使用
	private String operateMode;

	/**
	 * Fragment to return to, read from "fragment_params_class"; confirm() also checks it to decide
	 * whether picks go straight back or are sent as a screen filter.
	 */
	private Class paramClass;

	private Bundle fragmentArgs;

	/**
	 * Last Bundle applied in onResume, compared by identity, so only a new Bundle object resets
	 * the picks even if its contents match.
	 */
	private Bundle lastArguments;

	private ConsumerBean consumer;

	/**
	 * Fragment two steps back; after a customer transfer the screen jumps straight to it, and it
	 * is passed on to the company-structure page.
	 */
	private Class secondaryParamClass;

	/**
	 * Integer from "fragment_logo", sent along with customer transfers and screen-filter requests.
	 */
	private int consumerLogo;

	/**
	 * Current picks, kept in tap order; rows are matched to it by id, not by object.
	 */
	private ArrayList<ProfileInfo> selectedStaffs;


    @Override
    protected void initTitle() {
        setRoot(false);
    }

	@Override
	protected void initView() {
		rootView = LayoutUtils.inflate(R.layout.fragment_addressbook);

		commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_addressbook);
		commonTitle.showCenterTextWithLeftIcon(R.string.address_book_main_title, R.drawable.selector_pub_title_back, this);

		centerHintText = (TextView) rootView.findViewById(R.id.tv_invitation_contacts_center);

		letterIndexBar = (QuickIndexBar) rootView.findViewById(R.id.quick_index_bar_connect_contact);

	}

	@Override
	protected void initListener() {
		tv_search_cancel.setOnClickListener(this);
		img_staff_search_clear.setOnClickListener(this);
		lv_staff_main.setOnItemClickListener(this);
		et_staff_addressbook_list_search.removeTextChangedListener(searchWatcher);
		et_staff_addressbook_list_search.addTextChangedListener(searchWatcher);
		MainActivity activity = MainActivity.instance;
		activity.setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				returnToPrevious();
			}
		});

		xrefresh_staff_list_main.setLoadComplete(true);
		SalesClueManager.getInstance().setupXRefreshView(xrefresh_staff_list_main, new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {
				super.onRefresh();
				// 请求最新的联系人数据
				loadContacts();
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				super.onLoadMore(isSilence);
			}
		});

		letterIndexBar.setOnLetterUpdateListener(new QuickIndexBar.LetterChangeListener() {
			@Override
			public void onLetterUpdate(String letter) {
				showLetterHint(letter);
				for (int i = 0; i < staffList.size(); i++) {
					// 寻求首字母一致的人员并选中
					if (TextUtils.equals(letter, staffList.get(i).getFirstLetter())) {
						lv_staff_main.setSelection(i);
						break;
					}
				}
			}
		});

		// 确定输入框选中状态
		et_staff_addressbook_list_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 检测输入框是否选中
				if (hasFocus) {
					tv_search_cancel.setVisibility(View.VISIBLE);
				} else {
					if (StringUtils.isEmpty(et_staff_addressbook_list_search.getText())) {
						tv_search_cancel.setVisibility(View.GONE);
					}
				}
			}
		});

	}

	@Override
	protected void initData() {
		if (staffList == null) {
			staffList = new ArrayList<ProfileInfo>();
		}
		// The row binder is this fragment (bindItem below); the picks grid uses
		// InvitationAvatarBinder.
		staffAdapter = new CommonAdapter<ProfileInfo>(AppContextHolder.getContext(), R.layout.listitem_address_book_staff, this, staffList);
		lv_staff_main.setAdapter(staffAdapter);

		if (selectedStaffs == null) {
			selectedStaffs = new ArrayList<ProfileInfo>();
		}
		selectedAdapter = new CommonAdapter<ProfileInfo>(AppContextHolder.getContext(), R.layout.item_invitation_avatar, new InvitationAvatarBinder(), selectedStaffs);
		gv_selected_contact_show.setAdapter(selectedAdapter);

		// Cached staff show at once, then a fresh request follows; its ProfileInfoEvent runs
		// refreshStaffList again.
		refreshStaffList();

		loadContacts();
	}

	@Override
	public void onResume() {
		// Closed only by the ProfileInfoEvent or CommonScreenEvent handlers.
		showWaitDialog();
		fragmentArgs = getArguments();
		if (fragmentArgs != null) {
			// 通过此值判断即将回退的方向
			if (fragmentArgs.getSerializable("fragment_params_class") != null) {
				paramClass = (Class) fragmentArgs.getSerializable("fragment_params_class");
				if (!StringUtils.isEmpty(fragmentArgs.getString("fragment_title"))) {
					commonTitle.setTitle(fragmentArgs.getString("fragment_title"));
				} else {
					commonTitle.setTitle(R.string.address_book_main_title);
				}
			}
			operateMode = fragmentArgs.getString("fragment_params_operate");
			secondaryParamClass = (Class) fragmentArgs.getSerializable("fragment_params_sec");
			Serializable param = fragmentArgs.getSerializable("fragment_params");
			// The selection is rebuilt from the arguments when new ones arrive; a resume with the
			// same arguments keeps the on-screen picks.
			if (fragmentArgs != lastArguments) {
				lastArguments = fragmentArgs;
				selectedStaffs = new ArrayList<ProfileInfo>();
				// A null param matches neither branch, so the picks stay empty; a ConsumerBean
				// also starts with no picks.
				if (param != null && param instanceof ConsumerBean) {
					consumer = (ConsumerBean) fragmentArgs.getSerializable("fragment_params");
				} else if (param instanceof ArrayList) {
					selectedStaffs.addAll((ArrayList<ProfileInfo>) fragmentArgs.getSerializable("fragment_params"));
				}
			}
			Serializable logo = fragmentArgs.getSerializable("fragment_logo");

			if (logo != null && logo instanceof Integer) {
				consumerLogo = (Integer) logo;
			}

			refreshConfirmButton();
			updateSelectedGrid();
			selectedAdapter.setData(selectedStaffs);
		}
		super.onResume();
		// Only mode index 2 shows the bottom bar with the picks grid and confirm button.
		if (AppConstants.OPERATE_TYPES[2].equals(operateMode)) {
			rl_bottom_container.setVisibility(View.VISIBLE);
		} else {
			rl_bottom_container.setVisibility(View.GONE);
		}

		// The inherited flag is cleared on the first resume; later resumes reattach listeners and
		// reload, since the view may be new.
		if (!isFirstInit) {
			initListener();
			refreshStaffList();
			loadContacts();
		} else {
			isFirstInit = false;
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		et_staff_addressbook_list_search.setText(null);
		xrefresh_staff_list_main.stopRefresh();
		xrefresh_staff_list_main.stopLoadMore();
	}

	@OnClick(R.id.tv_company_structure)
	void companyStructure() {
		// Passes this class as the return target and the secondary class, falling back to
		// paramClass, so the chain back is kept. In multi-pick mode the current picks travel
		// instead of the customer.
		BaseFragment fragment = FragmentFactory.getInstance().getFragment(CompanyStructureFragment.class);
		Bundle args = new Bundle();
		args.putSerializable("fragment_params_class", getClass());
		if (secondaryParamClass != null) {
			args.putSerializable("fragment_params_sec", secondaryParamClass);
		} else {
			args.putSerializable("fragment_params_sec", paramClass);
		}
		if (!AppConstants.OPERATE_TYPES[2].equals(operateMode)) {
			args.putSerializable("fragment_params", consumer);
		} else {
			args.putSerializable("fragment_params", selectedStaffs);
		}
		args.putString("fragment_params_operate", operateMode);
		args.putInt("fragment_params_consumer", consumerLogo);
		fragment.setArguments(args);
		MainActivity activity = MainActivity.instance;
		FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(activity), 1).remove(currentFragment).replace(R.id.content, fragment).commit();
	}

	@OnClick(R.id.btn_selected_confirm)
	void confirm() {
		// For the schedule-creation page the picks are handed back under the "fragment_logo" key
		// with no request. Any other caller gets a CommonScreen per pick, built from id, full name
		// and consumerLogo, sent through the dispatcher. The screen leaves when CommonScreenEvent
		// arrives.
		if (paramClass == WorksScheduleCreateFragment.class) {
			// 传递给工作计划创建页面
			BaseFragment fragment = FragmentFactory.getInstance().getFragment(paramClass);
			fragmentArgs = new Bundle();
			fragmentArgs.putSerializable("fragment_logo", selectedStaffs);
			fragment.setArguments(fragmentArgs);
			MainActivity activity = MainActivity.instance;
			FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(activity), 2).remove(currentFragment).replace(R.id.content, fragment).commit();
		} else {
			showWaitDialog();
			ArrayList<CommonScreen> commonScreens = new ArrayList<CommonScreen>();
			if (selectedStaffs != null && selectedStaffs.size() > 0) {
				for (ProfileInfo profileInfo : selectedStaffs) {
					commonScreens.add(new CommonScreen(profileInfo.getId(), profileInfo.getFullName(), consumerLogo));
				}
			}
			BusinessDispatcher businessDispatcher = BusinessDispatcher.getInstance();
			businessDispatcher.dispatch(Mode.STAFF, Mode.COMMON_SCREEN_USERS, new Object[]{consumerLogo, commonScreens});
			businessDispatcher.execute();
		}
	}

	@OnItemClick(R.id.gv_selected_contact_show)
	void nameItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes selectedStaffs directly, since the grid adapter shows that list. The
		// staff list is redrawn so the removed person's checkmark clears.
		selectedStaffs.remove(position);
		selectedAdapter.setData(selectedStaffs);
		staffAdapter.notifyDataSetChanged();
		refreshConfirmButton();
	}

	/**
	 * 动态调整已选人员展示网格的宽度
	 */
	private void updateSelectedGrid() {
		// Width grows with the number of picks so the horizontal scroll container can scroll. With
		// 3 picks at density 2.0: 3 * 41 * 2.0 = 246 px, and 3 columns, giving one row.
		int columnCount = selectedAdapter.getCount();
		// 动态设置宽度
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int absolutelyWidth = (int) (columnCount * 41 * displayMetrics.density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(absolutelyWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		gv_selected_contact_show.setLayoutParams(params);
		int numColumns = selectedAdapter.getCount();
		gv_selected_contact_show.setNumColumns(numColumns);
	}

	private void refreshConfirmButton() {
		// With no picks the button is disabled and shows the plain label; otherwise the count is
		// appended, for 3 picks "确定(3)".
		if (selectedStaffs == null || selectedStaffs.size() <= 0) {
			btn_selected_confirm.setEnabled(false);
			btn_selected_confirm.setText(R.string.public_confirm);
		} else {
			btn_selected_confirm.setText("确定(" + selectedStaffs.size() + ")");
			btn_selected_confirm.setEnabled(true);
		}
	}

	/**
	 * If the factory returns no fragment for paramClass, DataFragment is used instead.
	 */
	private void returnToPrevious() {
		//回退
		BaseFragment fragment = FragmentFactory.getInstance().getFragment(paramClass);
		if (fragment == null) {
			fragment = FragmentFactory.getInstance().getFragment(DataFragment.class);
		}
		MainActivity activity = MainActivity.instance;
		FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(activity), 2).remove(currentFragment).replace(R.id.content, fragment).commit();
	}

	/**
	 * Linear scan by id, run once per visible row during binding.
	 */
	private boolean isStaffSelected(String staffId) {
		for (ProfileInfo profileInfo : selectedStaffs) {
			if (profileInfo.getId().equals(staffId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void bindItem(CommonAdapter.ViewHolder holder, ProfileInfo item, int pos) {

		TextView tv_item_staff_letter = (TextView) holder.getView(R.id.tv_item_staff_letter);
		TextView tv_item_staff_name = (TextView) holder.getView(R.id.tv_item_staff_name);
		TextView tv_item_staff_group = (TextView) holder.getView(R.id.tv_item_staff_group);
		TextView tv_item_staff_postion = (TextView) holder.getView(R.id.tv_item_staff_postion);
		RelativeLayout rl_member_item_avatar = (RelativeLayout) holder.getView(R.id.rl_member_item_avatar);
		final ImageView img_member_item_avatar = (ImageView) holder.getView(R.id.img_member_item_avatar);
		final TextView tv_member_item_avatar = (TextView) holder.getView(R.id.tv_member_item_avatar);
		ImageView iv_member_checked = (ImageView) holder.getView(R.id.iv_member_checked);
		// Checkmarks appear only in multi-pick mode, selected when the row's id is among the
		// picks.
		if (AppConstants.OPERATE_TYPES[2].equals(operateMode)) {
			iv_member_checked.setVisibility(View.VISIBLE);
			iv_member_checked.setSelected(isStaffSelected(item.getId()));
		} else {
			iv_member_checked.setVisibility(View.GONE);
		}
		rl_member_item_avatar.setVisibility(View.VISIBLE);
		tv_item_staff_letter.setText(item.getFirstLetter());
		// The letter header shows only when this row's first letter differs from the row above;
		// row 0 always shows it. This reads staffList, so it must be the list the adapter
		// displays.
		if(pos != 0 && item.getFirstLetter().equals(staffList.get(pos - 1).getFirstLetter()) ){
			tv_item_staff_letter.setVisibility(View.GONE);
		}
		else {
			tv_item_staff_letter.setVisibility(View.VISIBLE);
		}
		tv_item_staff_name.setText(item.getFullName());
		tv_item_staff_group.setText(item.getGroupsName() + " | ");
		tv_item_staff_postion.setText(item.getRolesName());
		try{
			// Without a usable URL a text avatar shows the last two characters of the name: "ABCD"
			// becomes "CD"; names of two characters or fewer show whole.
			if (!StringUtils.isUrl(item.getAvatarUrl())) {
				img_member_item_avatar.setVisibility(View.GONE);
				tv_member_item_avatar.setVisibility(View.VISIBLE);
				tv_member_item_avatar.setBackgroundResource(R.drawable.shape_invitation_avatar);
				if (item.getFullName().length() > 2) {
					tv_member_item_avatar.setText(item.getFullName().substring(item.getFullName().length() - 2));
				} else {
					tv_member_item_avatar.setText(item.getFullName());
				}
			} else {
				img_member_item_avatar.setVisibility(View.VISIBLE);
				tv_member_item_avatar.setVisibility(View.GONE);
				final String avatarUrl = item.getAvatarUrl();
				// The URL is stored on the view so the callbacks below can tell if the row was
				// reused for another person before loading ended; a stale result is dropped.
				img_member_item_avatar.setTag(R.id.img_member_item_avatar, avatarUrl);
				// The placeholder is set first so a reused row does not keep the previous person's
				// picture while loading.
				img_member_item_avatar.setImageResource(R.mipmap.ic_connect_call_detail_acatar_no);
				Glide.with(AppContextHolder.getContext()).load(item.getAvatarUrl()).transform(new BitmapTransformation[]{new CircleCropTransformation(AppContextHolder.getContext())}).into(new SimpleTarget<GlideDrawable>() {
					@Override
					public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
						if (!avatarUrl.equals(img_member_item_avatar.getTag(R.id.img_member_item_avatar))) {
							return;
						}
						img_member_item_avatar.setImageDrawable(resource);
					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						if (!avatarUrl.equals(img_member_item_avatar.getTag(R.id.img_member_item_avatar))) {
							return;
						}
						img_member_item_avatar.setImageResource(R.mipmap.ic_connect_call_detail_acatar_no);
					}
				});
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 请求最新的联系人信息列表
	 */
	private void loadContacts() {
		// No result is returned here; the list refreshes when a ProfileInfoEvent arrives.
		Business business = BusinessManager.getInstance().getBusiness(StaffBusiness.class);
		business.setParameters(new Object[]{"staff_contacts_list"});
		business.doBusiness();
	}

	private void refreshStaffList() {
		xrefresh_staff_list_main.stopRefresh();
		xrefresh_staff_list_main.stopLoadMore();
		// Replaces staffList with the database contents; if that is empty, letters, adapters and
		// picks are left as they were.
		staffList = DBBusiness.getInstance().getStaff();
		if (staffList != null && staffList.size() > 0) {
			letters.clear();
			for (ProfileInfo profileInfo : staffList) {
				// Letters are collected in the order first met in the staff list, without
				// duplicates.
				if (!letters.contains(profileInfo.getFirstLetter())) {
					letters.add(profileInfo.getFirstLetter());
				}
				// 更新已经选中的人
				for (int i = 0; i < selectedStaffs.size(); i++) {
					if (profileInfo.getId().equals(selectedStaffs.get(i).getId())) {
						// Each pick is swapped for the fresh database object with the same id, so
						// names and avatars in the grid follow the latest data.
						selectedStaffs.set(i, profileInfo);
					}
				}
			}
			updateLetterIndex(letters.toArray(new String[letters.size()]));
			staffAdapter.setData(staffList);
			selectedAdapter.setData(selectedStaffs);
			updateSelectedGrid();
			// Posted so the scroll runs after the grid has taken its new width, keeping the newest
			// pick in view.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					hscroll_selected_container.fullScroll(View.FOCUS_RIGHT);
				}
			});
		}
	}

	/**
	 * The wait dialog closes for any event; the list rereads only if the event carries a list.
	 */
	public void onEventMainThread(ProfileInfoEvent event) {
		dismissWaitDialog();
		if (event != null && event.getProfileInfoList() != null) {
			refreshStaffList();
		}
	}

	public void onEventMainThread(CommonScreenEvent event) {
		dismissWaitDialog();
		returnToPrevious();
	}

	protected void showLetterHint(String letter) {
		centerHintText.setText(letter);
		centerHintText.setVisibility(View.VISIBLE);
		// The hint is hidden again 2000 ms after this letter was shown.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				centerHintText.setVisibility(View.GONE);
			}
		}, 2000);
	}

	/**
	 * 更新字母索引条
	 *
	 * @param letters
	 */
	private void updateLetterIndex(String[] letters) {
		ViewGroup.LayoutParams lp = letterIndexBar.getLayoutParams();
		DisplayMetrics outMetrics = new DisplayMetrics();
		MainActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Height scales with the letter count against 27 slots of two-thirds of the screen. For
		// 1920 px and 10 letters: 1920 * 2 / 3 = 1280, * 10 = 12800, / 27 = 474 px; all 27 letters
		// give 1280 px.
		lp.height = outMetrics.heightPixels * 2 / 3 * (letters.length) / 27;
		letterIndexBar.setLayoutParams(lp);
		letterIndexBar.setLETTERS(letters);
	}

	/**
	 * 根据输入的文字过滤人员
	 *
	 * @param text
	 */
	private void filterStaffs(String text) {
		// Empty text restores the full list; the letter index bar is not rebuilt for filtered
		// results.
		if (!StringUtils.isEmpty(text)) {
			staffList = DBBusiness.getInstance().getStaffByKeyword(text);
		} else {
			staffList = DBBusiness.getInstance().getStaff();
		}
		staffAdapter.setData(staffList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_leftLayout:
				returnToPrevious();
				break;
			case R.id.img_staff_search_clear:
				// Clearing the text fires the watcher, which reloads the full list and hides this
				// clear icon.
				et_staff_addressbook_list_search.setText(null);
				break;
			case R.id.tv_search_cancel:
				et_staff_addressbook_list_search.setText(null);
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				//隐藏软键盘
				imm.hideSoftInputFromWindow(et_staff_addressbook_list_search.getWindowToken(), 0);
				tv_search_cancel.setVisibility(View.GONE);
				// 清除焦点
				et_staff_addressbook_list_search.clearFocus();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Mode index 2 toggles the tapped row in the picks; other modes navigate away at once.
		if (AppConstants.OPERATE_TYPES[2].equals(operateMode)) {
			// A tap toggles selection. Selected rows are found by id, so entries may be different
			// objects from the rows.
			if (isStaffSelected(staffList.get(position).getId())) {
				for (int i = 0; i < selectedStaffs.size(); i++) {
					if (selectedStaffs.get(i).getId().equals(staffList.get(position).getId())) {
						selectedStaffs.remove(i);
						break;
					}
				}
			} else {
				//最多选99人
				if (selectedStaffs.size() < 99) {
					selectedStaffs.add(staffList.get(position));
				} else {
					return;
				}
			}
			staffAdapter.notifyDataSetChanged();
			updateSelectedGrid();
			selectedAdapter.setData(selectedStaffs);
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					hscroll_selected_container.fullScroll(View.FOCUS_RIGHT);
				}
			});
			refreshConfirmButton();
		} else {
			fragmentArgs = new Bundle();
			// Mode index 1 is the single-pick hand-back; any other non-multi mode opens staff
			// details.
			if (AppConstants.OPERATE_TYPES[1].equals(operateMode)) {
				//向上一个页面传递被选中客户为人员分配
				BaseFragment fragment;
				if (consumer != null && secondaryParamClass != null) {
					// Choosing the current owner only shows the success toast with no request; any
					// other staff member triggers the reassignment call with consumerLogo,
					// customer id and new staff id.
					if (staffList.get(position).getId().equals(consumer.getOwnerId())) {
						ToastUtils.showShort(LayoutUtils.getContext(), "转移操作成功");
					} else {
						//请求数据，重新分配人员
						Business business = BusinessManager.getInstance().getBusiness(ConsumerBusiness.class);
						business.setParameters(new Object[]{"consumer_pool_operate", consumerLogo, consumer.getId(), staffList.get(position).getId()});
						business.doBusiness();
					}
					//直接转向上上一次调用
					fragment = FragmentFactory.getInstance().getFragment(secondaryParamClass);
				} else {
					fragment = FragmentFactory.getInstance().getFragment(paramClass);
					fragmentArgs.putSerializable("fragment_logo", staffList.get(position));
					fragment.setArguments(fragmentArgs);
				}
				MainActivity activity = MainActivity.instance;
				FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(activity), 2).remove(currentFragment).replace(R.id.content, fragment).commit();
			} else {
				// 转向员工详情页
				BaseFragment fragment = FragmentFactory.getInstance().getFragment(StaffDetailFragment.class);
				fragmentArgs.putSerializable("fragment_params", staffList.get(position));
				fragmentArgs.putSerializable("fragment_params_class", this.getClass());
				fragment.setArguments(fragmentArgs);
				MainActivity activity = MainActivity.instance;
				FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(activity), 1).remove(currentFragment).replace(R.id.content, fragment).commit();
			}
		}
	}

	/**
	 * Each text change queries the database through filterStaffs, so staffList always matches what
	 * the list shows.
	 */
	private class SearchTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String text = s.toString();
			filterStaffs(text);
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The clear icon is visible only while there is text.
			if (StringUtils.isEmpty(s.toString())) {
				img_staff_search_clear.setVisibility(View.GONE);
			} else {
				img_staff_search_clear.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Binds cells of the picks grid; the delete icon is always shown because tapping a cell
	 * removes that pick through nameItemClick.
	 */
	private class InvitationAvatarBinder implements ItemBinder<BaseBean> {

		@Override
		public void bindItem(CommonAdapter.ViewHolder holder, BaseBean item, int pos) {
			TextView contactName = (TextView) holder.getView(R.id.tv_contact_name);
			ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);
			iv_delete.setVisibility(View.VISIBLE);
			contactName.setBackgroundResource(R.drawable.shape_invitation_avatar);
			// Items are cast to ProfileInfo, so the picks list must hold only ProfileInfo; the
			// label uses the same last-two-characters rule as the list avatars.
			contactName.setText(((ProfileInfo) item).getFullName().length() > 2 ? ((ProfileInfo) item).getFullName().substring(((ProfileInfo) item).getFullName().length() - 2) : ((ProfileInfo) item).getFullName());
		}
	}
}
