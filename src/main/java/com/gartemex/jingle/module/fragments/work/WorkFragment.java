/*
 * Shows the user's personal work items for a day picked from a paging calendar, and routes taps,
 * long-presses and the title bar's search and create buttons to other screens or edit actions.
 * Requests go to a WorkBusiness instance as a method name plus an argument, and results come back
 * later as WorkEvent callbacks with the same name; for "work_list" the list is then reloaded from
 * the local database for the selected day. The fields workBean, isComplete, isSign and expired
 * carry state from a long-press action to its later result, so they are set before the request
 * whose result reads them. Screen changes go through FragmentFactory transactions that remove this
 * fragment and replace the content area.
 */
package com.gartemex.jingle.module.fragments.work;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnItemLongClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ViewHolderInterface;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.lib_amap.view.PtrFrameLayoutCallback;
import com.gartemex.jingle.common.ui.views.pop.BottomPopup;
import com.gartemex.jingle.common.ui.views.pop.DialogPopup;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;
import com.gartemex.jingle.common.ui.views.popmenu.WorkPopupMenu;
import com.gartemex.jingle.common.utils.DateUtils;
import com.gartemex.jingle.common.utils.LogUtil;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.WorkBusiness;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.bean.Location;
import com.gartemex.jingle.module.entity.bean.Role;
import com.gartemex.jingle.module.entity.bean.WorkBean;
import com.gartemex.jingle.module.entity.event.WorkEvent;
import com.gartemex.jingle.module.entity.params.WorkParams;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.conference.ConferenceFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;
import com.gartemex.lib_amap.MapConfig;
import com.gartemex.lib_amap.entity.LocationBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 描述：日志
 */
public class WorkFragment extends BaseFragment implements View.OnClickListener {

	/** 当前Fragment */
	private BaseFragment fragment = this;

	private CommonTitle mTitle;

	/** 个人日志布局 */
	private RelativeLayout rl_work_main_personal;

	/** 待办布局 */
	private RelativeLayout rl_work_main_firm;

	/** 下拉菜单 */
	private WorkPopupMenu popMenu;

	/** 菜单项 */
	private String[] menu;

	/** 日历当前年月标识 */
	@Bind(R.id.tv_work_main_calendar_month)
	TextView tv_work_main_calendar_month;

	/** 日历日期 */
	@Bind(R.id.vp_work_main_calendar_date)
	ViewPager vp_work_main_calendar_date;

	@Bind(R.id.pcfl_work_main_personal)
	PtrClassicFrameLayout pcfl_work_main_personal;
	/**
	 * Item last long-pressed, kept so the action dialog, the delay popup and the map result can
	 * still act on it after the press returns; onActivityResult clears it after sending a
	 * location.
	 */
	private WorkBean workBean;

	/**
	 * Feeds the calendar pager with 1000 pages, each a CalendarFragment made from its position. A
	 * day tap on any page sets day and reloads the list from the database, without going to the
	 * network.
	 */
	class FragmentAdapter extends FragmentPagerAdapter {
		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			CalendarFragment fragment = (CalendarFragment) CalendarFragment.create(position);
			LogUtil.i("====", fragment.getView()+"");
			fragment.setListener(new CalendarFragment.OnCalendarItemClickListener() {

				@Override
				public void onCalendarItemClick(Date date) {
					day = date;
					refreshPersonalWorkFromDB();
				}
			});
			return fragment;
		}

		@Override
		public int getCount() {
			// Fixed count; since initData starts at page 500, positions 0 to 999 leave 500 pages
			// to swipe back and 499 forward.
			return 1000;
		}
	}

	private FragmentManager mFragmentManager;

	/** 日历适配器 */
	private FragmentAdapter adapter;

	/** 个人日志列表 */
	@Bind(R.id.lv_work_main_personal)
	ListView lv_work_main_personal;
	private BaseListAdapter<WorkBean> personalAdapter;
	/** 日程日期 */
	private Date day;

	/** 个人日志列表 */
	private ArrayList<WorkBean> personalWorks = new ArrayList<WorkBean>();

	/**
	 * isComplete marks that the pending work_edit came from the done action, so onEvent can offer
	 * a follow-up. isSign selects the sign-in toast over the generic one. expired holds the chosen
	 * delay option index, with -1 meaning none chosen.
	 */
	private boolean isComplete = false;
	private boolean isSign = false;
	private int expired = -1;

	@Override
	protected void initTitle() {
		new TitleManageUtil(MainActivity.instance, 8);
		setRoot(true);
	}

	@Override
	protected void initView() {
		rootView = UIUtils.inflate(R.layout.fragment_log);
		mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_log);
		mTitle.showLeftAndRightIcons(R.string.work_main_title_mine, R.drawable.selector_pub_title_search,
				R.drawable.selector_pub_title_add, this);
		rl_work_main_personal = (RelativeLayout) rootView.findViewById(R.id.rl_work_main_personal);
		rl_work_main_firm = (RelativeLayout) rootView.findViewById(R.id.rl_work_main_firm);
		// Personal panel shown and firm panel hidden; onResume repeats this on every resume.
		rl_work_main_personal.setVisibility(View.VISIBLE);
		rl_work_main_firm.setVisibility(View.GONE);
	}

	@Override
	protected void initListener() {
		// Page changes refresh the month label and request the date status for the new page.
		vp_work_main_calendar_date.setOnPageChangeListener(new OnPageChangeListenerImpl());
		// On this screen, back closes the whole activity instead of popping a fragment.
		MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {

			@Override
			public void onBackPress() {
				MainActivity.instance.finish();
			}
		});
		lv_work_main_personal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes personalWorks directly, so this list must match the adapter's
				// items; refreshPersonalWorkFromDB hands the same list object to the adapter.
				WorkBean work = personalWorks.get(position);
				BaseFragment replace = null;
				// Types 1 to 3 open the plain detail screen and type 4 the conference detail. Any
				// other type leaves replace null, so the tap does nothing.
				if (Constants.WORK_TYPE[1] == work.getWorkType() || Constants.WORK_TYPE[2] == work.getWorkType()
						|| Constants.WORK_TYPE[3] == work.getWorkType()) {
					replace = FragmentFactory.getInstance().getFragment(WorkDetailFragment.class);
				} else if (Constants.WORK_TYPE[4] == work.getWorkType()) {
					replace = FragmentFactory.getInstance().getFragment(ConferenceWorkDetailFragment.class);
				}

				if (replace != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("fragment_params", work);// 传递对象
					bundle.putSerializable("fragment_params_class", fragment.getClass());
					replace.setArguments(bundle);
					FragmentFactory
							.getTransaction(MainActivity.instance)
							.remove(fragment)
							.replace(R.id.content, replace)
							.commit();
				}

			}
		});

		// Pull-down refresh asks the network for the list again; loadMoreCall is empty, so paging
		// does nothing.
		PubModuleMethod.getInstance().setPtrFrameLayout(pcfl_work_main_personal, new PtrFrameLayoutCallback() {
			@Override
			public void refreshCall() {
				updatePersonalWorkFromNet();
			}

			@Override
			public void loadMoreCall(int indexPage) {
			}
		});
	}

	@Override protected void initData() {
		// This is a ButterKnife-bound field, so it is null until binding has run.
		hscroll_work_firm_lable_scroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
		Calendar cal = Calendar.getInstance();
		// day starts as now and is the date the database query in refreshPersonalWorkFromDB uses.
		day = cal.getTime();
		long date = cal.getTimeInMillis();
		getWorkDateStatus(date);
		// Calendar.MONTH is zero-based, so March reads 2 and shows as year + "年" + "3" + "月".
		int month = cal.get(Calendar.MONTH) + 1;
		String time = cal.get(Calendar.YEAR) + "年" + month + "月";
		LogUtil.i("WORK_DATE", day.toString());
		tv_work_main_calendar_month.setText(time);

		mFragmentManager = getChildFragmentManager();
		adapter = new FragmentAdapter(mFragmentManager);
		vp_work_main_calendar_date.setAdapter(adapter);
		// Starts in the middle of the 1000 pages so the user can swipe both ways.
		vp_work_main_calendar_date.setCurrentItem(500);
		// personalWorks is handed to the adapter here; refreshPersonalWorkFromDB later passes in a
		// new list through setItems.
		personalAdapter = new BaseListAdapter<WorkBean>(Utils.getContext(), R.layout.listitem_work_main_personal, new PersonalWorkAdapter(), personalWorks);
		lv_work_main_personal.setAdapter(personalAdapter);
		menu = getResources().getStringArray(R.array.work_create);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume asks the network for the list again and resets the tab and panels. onPause
		// detaches the pager's adapter, so each resume after the first runs initListener and
		// initData again to rebuild it; the first resume only clears isFirstInit.
		updatePersonalWorkFromNet();
		mTitle.selectTab(0);
		rl_work_main_personal.setVisibility(View.VISIBLE);
		rl_work_main_firm.setVisibility(View.GONE);
		if (!this.isFirstInit) {
			initListener();
			initData();
		} else {
			this.isFirstInit = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Because the adapter is dropped here, the calendar stays empty until onResume calls
		// initData again.
		mFragmentManager = null;
		adapter = null;
		vp_work_main_calendar_date.setAdapter(null);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the support Fragment's private mChildFragmentManager to null by reflection
			// after detach; a missing field or denied access is rethrown as an unchecked
			// RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onClick(View v) {
		BaseFragment replace;
		Bundle bundle;
		// Left title button opens search with this class as fragment_params_class; right title
		// button shows the create menu.
		switch (v.getId()) {
			case R.id.title_leftLayout: // 搜索
				replace = FragmentFactory.getInstance().getFragment(WorkSearchFragment.class);
				bundle = new Bundle();
				bundle.putSerializable("fragment_params_class", getClass());
				replace.setArguments(bundle);
				FragmentFactory
						.getTransaction(MainActivity.instance)
						.remove(fragment)
						.replace(R.id.content, replace)
						.commit();
				break;
			case R.id.title_rightLayout: // 新建
				// The popup menu is built once and reused; its items are reset from menu each time
				// before it is shown.
				if (popMenu == null) {
					popMenu = new WorkPopupMenu(R.drawable.menu_xiala_bg, R.layout.itemlist_pop_menu,
							Utils.dip2px(Utils.getContext(), 80), v, false) {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							BaseFragment replace = null;
							Bundle bundle = new Bundle();
							// Positions 0 and 1 both open WorkCreateFragment, with fragment_logo
							// true or false; position 2 opens the conference create screen. Any
							// other position only closes the menu.
							if (position == 0) {
								replace = FragmentFactory.getInstance().getFragment(WorkCreateFragment.class);
								bundle.putSerializable("fragment_logo", true);
								bundle.putSerializable("fragment_params_class", fragment.getClass());
							} else if (position == 1) {
								replace = FragmentFactory.getInstance().getFragment(WorkCreateFragment.class);
								bundle.putSerializable("fragment_logo", false);
								bundle.putSerializable("fragment_params_class", fragment.getClass());
							} else if (position == 2) {
								replace = FragmentFactory.getInstance().getFragment(ConferenceWorkCreateFragment.class);
								bundle.putSerializable("fragment_params_class", fragment.getClass());
							}

							if (replace != null) {
								bundle.putSerializable("fragment_params_class", WorkFragment.class);
								replace.setArguments(bundle);
								FragmentFactory
										.getTransaction(MainActivity.instance)
										.remove(fragment)
										.replace(R.id.content, replace)
										.commit();
							}
							dismissPop();
						}
					};
				}

				popMenu.setContacts(menu);
				popMenu.showPopup(v);
				break;
			default:
				break;
		}
	}

	private class OnPageChangeListenerImpl implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// DateUtils maps the page position to a Calendar. Its millisecond time is sent for
			// date status, and its year and month fill the label in the same format as initData.
			Calendar cal = DateUtils.getSelectWeekCalendar(position);
			long date = cal.getTimeInMillis();
			getWorkDateStatus(date);
			int month = cal.get(Calendar.MONTH) + 1;
			String time = cal.get(Calendar.YEAR) + "年" + month + "月";
			tv_work_main_calendar_month.setText(time);
		}
	}

	/**
	 * 对该日志进行编辑，弹出编辑对话框
	 */
	@SuppressWarnings("unused")
	@OnItemLongClick(R.id.lv_work_main_personal)
	boolean workLongClick(AdapterView<?> parent, final View view, final int position, long id) {
		// Type 2 or 3 returns false, so the press is not consumed. Type 1 shows the schedule
		// actions and type 4 the conference actions; both return true, even when no conference
		// dialog appears.
		workBean = personalWorks.get(position);
		ArrayList<Role> roles = new ArrayList<Role>();
		boolean isDone = false;
		if (workBean.getWorkType() == Constants.WORK_TYPE[2] || workBean.getWorkType() == Constants.WORK_TYPE[3]) {
			// 日志类型没有长按操作
		} else if (workBean.getWorkType() == Constants.WORK_TYPE[1]) {
			operateSchedule(view, roles);
			isDone = true;
		} else if (Constants.WORK_TYPE[4] == workBean.getWorkType()) {
			operateConference(workBean, view, roles);
			isDone = true;
		}
		return isDone;
	}

	private void operateSchedule(View view, ArrayList<Role> roles) {
		// One Role per label, whose id holds the color resource id as a string that
		// transactViewData reads back with Integer.valueOf. icon and color have three entries
		// each, so work_operation must hold no more than three labels, or the lookups run past the
		// arrays.
		String[] tabs = getResources().getStringArray(R.array.work_operation);
		final int[] icon = { R.mipmap.ic_work_main_done, R.mipmap.ic_work_main_delay, R.mipmap.ic_work_main_location };
		int[] color = { R.color.color_e57c72, R.color.color_43bc84, R.color.color_fcc21d };
		for (int i = 0; i < tabs.length; i++) {
			Role r = new Role();
			r.setName(tabs[i]);
			r.setId("" + color[i]);
			roles.add(r);
		}

		final DialogPopup<Role> dialogPopup = new DialogPopup<Role>(Utils.getContext(), "操作", roles, R.layout.listitem_consumer_long_click,
				new ViewHolderInterface<Role>() {

					@Override
					public void transactViewData(BaseListAdapter.ViewHolder viewHolder, Role item, int position) {
						TextView tv_item_consumer_long_click = (TextView) viewHolder.findView(R.id.tv_item_consumer_long_click);
						tv_item_consumer_long_click.setText(item.getName());
						tv_item_consumer_long_click.setTextColor(UIUtils.getColor(Integer.valueOf(item.getId())));
						Drawable drawable = getResources().getDrawable(icon[position]);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						tv_item_consumer_long_click.setCompoundDrawables(drawable, null, null, null);
					}
				});
		dialogPopup.setListener(new DialogPopup.DialogPopupItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				// 0 sets status index 1 and isComplete before the edit request, so its result can
				// offer a next step. 1 opens the delay picker. 2 sets isSign and opens the map
				// picker, whose result comes back in onActivityResult.
				switch (i) {
					case 0:
						dialogPopup.dismissDialog();
						workBean.setWorkStatus(Constants.WORK_STATUS[1]);
						isComplete = true;
						updatePersonalWorkToNet(workBean);
						break;
					case 1:
						dialogPopup.dismissDialog();
						workDelay(view, workBean);
						break;
					case 2:
						dialogPopup.dismissDialog();
						MapConfig mapConfig = new MapConfig.Builder().type("sign").titleBgColor(R.color.white)
								.titleTextColor(R.color.color_4e4e4e).titleRightColor(R.color.color_4e4e4e).build();
						isSign = true;
						mapConfig.open(getActivity(), mapConfig);
						break;
					default:
						break;
				}
			}
		});
		dialogPopup.showDialog(view);
	}

	private void operateConference(final WorkBean workBean, View view, ArrayList<Role> roles) {
		// Only a conference whose owner id equals the user_id stored in SPTool, which defaults to
		// empty, gets a dialog; otherwise nothing is shown.
		if (workBean.isConference() && workBean.getOwnerId().equals(SPTool.getString("user_id", ""))) {
			String[] tabs = getResources().getStringArray(R.array.conference_work_operation);
			// One icon and one color, so conference_work_operation must hold a single label.
			final int[] icon = { R.mipmap.ic_conference_work_main_start };
			int[] color = { R.color.color_fcc21d };
			for (int i = 0; i < tabs.length; i++) {
				Role r = new Role();
				r.setName(tabs[i]);
				r.setId("" + color[i]);
				roles.add(r);
			}

			final DialogPopup<Role> dialogPopup = new DialogPopup<Role>(Utils.getContext(), "操作", roles, R.layout.listitem_consumer_long_click,
					new ViewHolderInterface<Role>() {

						@Override
						public void transactViewData(BaseListAdapter.ViewHolder viewHolder, Role item, int position) {
							TextView tv_item_consumer_long_click = (TextView) viewHolder
									.findView(R.id.tv_item_consumer_long_click);
							tv_item_consumer_long_click.setText(item.getName());
							tv_item_consumer_long_click.setTextColor(UIUtils.getColor(Integer.valueOf(item.getId())));
							Drawable drawable = getResources().getDrawable(icon[position]);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							tv_item_consumer_long_click.setCompoundDrawables(drawable, null, null, null);
						}
					});
			dialogPopup.setListener(new DialogPopup.DialogPopupItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
					switch (i) {
						case 0:
							// Starting the conference first loads its detail; onEventMainThread
							// opens ConferenceFragment when the work_detail result carries
							// contacts.
							updateWorkDetailFromNet(workBean);
							dialogPopup.dismissDialog();
							break;

						default:
							break;
					}
				}
			});
			dialogPopup.showDialog(view);
		}
	}

	@Bind(R.id.hscroll_work_firm_lable_scroll)
	HorizontalScrollView hscroll_work_firm_lable_scroll;

	/**
	 * Each request sets a method name and an argument through setParameters before doBusiness.
	 * Here the list is requested for owner index 0, and onEvent reloads the database once
	 * "work_list" returns.
	 */
	private void updatePersonalWorkFromNet() {
		BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(WorkBusiness.class);
		WorkParams workParams = new WorkParams(Constants.WORK_LIST_OWNER[0]);
		Object[] params = new Object[] { "work_list", workParams };
		business.setParameters(params);
		business.doBusiness();
	}

	private void updateWorkDetailFromNet(WorkBean workBean) {
		// The wait dialog is closed when the work_detail event reaches onEventMainThread.
		showWaitDialog();
		BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(WorkBusiness.class);
		Object[] params = new Object[] { "work_detail", workBean };
		business.setParameters(params);
		business.doBusiness();
	}

	/** 更新本地个人日志到网络 */
	private void updatePersonalWorkToNet(WorkBean work) {
		// The wait dialog is closed when the work_edit event reaches onEventMainThread, whatever
		// its code.
		showWaitDialog();
		BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(WorkBusiness.class);
		Object[] params = new Object[] { "work_edit", work };
		business.setParameters(params);
		business.doBusiness();
	}

	/** 从本地更新个人日程表 */
	private void refreshPersonalWorkFromDB() {
		// Replaces the list with the items stored for day; the cast needs the database call to
		// return an ArrayList. No-data view type 0 is used when items exist, and type 4 when the
		// list is empty.
		personalWorks = (ArrayList<WorkBean>) DBBusiness.getInstance().refreshPersonalWorksByDate(day);
		if (personalWorks.size() > 0) {
			PubModuleMethod.getInstance().fillNoDataView(rl_work_main_personal, Constants.NO_DATA_TYPE[0]);
		} else {
			PubModuleMethod.getInstance().fillNoDataView(rl_work_main_personal, Constants.NO_DATA_TYPE[4]);
		}
		personalAdapter.setItems(personalWorks);
	}

	/**
	 * Fills one list row from a WorkBean: title and customer rows, a type color strip, and a time
	 * text.
	 */
	private class PersonalWorkAdapter implements ViewHolderInterface<WorkBean> {

		@Override
		public void transactViewData(BaseListAdapter.ViewHolder viewHolder, WorkBean item, int position) {
			ImageView img_vi_item_work_main_personal_type = (ImageView) viewHolder
					.findView(R.id.img_vi_item_work_main_personal_type);
			RelativeLayout rl_item_work_main_personal_log = (RelativeLayout) viewHolder
					.findView(R.id.rl_item_work_main_personal_log);
			TextView tv_item_work_main_personal_log_title = (TextView) viewHolder
					.findView(R.id.tv_item_work_main_personal_log_title);
			TextView tv_item_work_main_personal_log_consumer = (TextView) viewHolder
					.findView(R.id.tv_item_work_main_personal_log_consumer);
			RelativeLayout rl_item_work_main_personal_summary = (RelativeLayout) viewHolder
					.findView(R.id.rl_item_work_main_personal_summary);
			TextView tv_item_work_main_personal_summary = (TextView) viewHolder
					.findView(R.id.tv_item_work_main_personal_summary);
			TextView tv_item_work_main_personal_time = (TextView) viewHolder
					.findView(R.id.tv_item_work_main_personal_time);
			// A null or empty title shows as empty text.
			String title = item.getTitle();
			if (StringUtil.isEmpty(title)) {
				title = "";
			}
			String customerId = item.getCustomerId();
			// With no customer (empty or "0"), only the summary row shows, holding the title;
			// otherwise the log row shows the title and the customer name.
			if (StringUtil.isEmpty(customerId) || "0".equals(customerId)) {
				rl_item_work_main_personal_log.setVisibility(View.GONE);
				rl_item_work_main_personal_summary.setVisibility(View.VISIBLE);
				tv_item_work_main_personal_summary.setText(title);
			} else {
				rl_item_work_main_personal_log.setVisibility(View.VISIBLE);
				rl_item_work_main_personal_summary.setVisibility(View.GONE);
				String customerName = item.getCustomerName();
				if (StringUtil.isEmpty(customerName)) {
					customerName = "";
				}
				tv_item_work_main_personal_log_title.setText(title);
				tv_item_work_main_personal_log_consumer.setText(customerName);
			}

			// The type sets the strip color and a first visibility for the time: types 1 and 4
			// show it, types 2 and 3 hide it.
			if (Constants.WORK_TYPE[1] == item.getWorkType()) {
				img_vi_item_work_main_personal_type.setBackgroundColor(getResources().getColor(R.color.color_34b3e8));
				tv_item_work_main_personal_time.setVisibility(View.VISIBLE);
			} else if (Constants.WORK_TYPE[2] == item.getWorkType() || Constants.WORK_TYPE[3] == item.getWorkType()) {
				img_vi_item_work_main_personal_type.setBackgroundColor(getResources().getColor(R.color.color_f12b04));
				tv_item_work_main_personal_time.setVisibility(View.GONE);
			} else if (Constants.WORK_TYPE[4] == item.getWorkType()) {
				img_vi_item_work_main_personal_type.setBackgroundColor(getResources().getColor(R.color.color_7cd61b));
				tv_item_work_main_personal_time.setVisibility(View.VISIBLE);
			}

			// The time check below runs last and overrides the type's choice. Remind time wins
			// over conference start, and zero counts as unset. For example, a type 2 item with a
			// remind time still shows that time, and an item with both times zero hides it.
			long remindTime = item.getRemindTime();
			long conferenceTime = item.getConferenceStarttime();
			if (remindTime != 0) {
				tv_item_work_main_personal_time.setVisibility(View.VISIBLE);
				String shiFen = TimeUtils.getShiFen(remindTime);
				tv_item_work_main_personal_time.setText(shiFen);
			} else if (conferenceTime != 0) {
				tv_item_work_main_personal_time.setVisibility(View.VISIBLE);
				String shiFen = TimeUtils.getShiFen(conferenceTime);
				tv_item_work_main_personal_time.setText(shiFen);
			} else {
				tv_item_work_main_personal_time.setVisibility(View.GONE);
			}
		}
	}

	private void workDelay(View view, final WorkBean work) {
		// Lists the delay choices. Picking one only stores its index in expired; the work changes
		// when the popup closes.
		String[] expireds = getResources().getStringArray(R.array.word_expired_delay);
		List<String> tempList = new ArrayList<String>(Arrays.asList(expireds));
		List<String> customerTypeList = tempList;
		final BottomPopup bottomPopup = new BottomPopup(fragment.getActivity(), view, customerTypeList,
				new PullDownPopListener() {

					@Override
					public void getTextView(String text, int position) throws ParseException {
						expired = position;
					}

					@Override
					public void getTextView(String text) throws ParseException {
					}

				});
		bottomPopup.setPopupTitle(R.string.work_create_expire);
		bottomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// On close, the stored option becomes a new deadline. -1 means no valid choice, so
				// nothing is sent. expired is reset so the next popup starts with no choice.
				long expiredTime = delayTime(work.getDeadline(), expired);
				if (expiredTime != -1) {
					expired = -1;
					work.setDeadline(expiredTime);
					long millis = System.currentTimeMillis();
					// 如果待办超期，设置待办为正常
					if (millis < expiredTime && work.getWorkStatus() == Constants.WORK_STATUS[2]) {
						work.setWorkStatus(Constants.WORK_STATUS[0]);
					}
					updatePersonalWorkToNet(work);
				}
			}
		});
	}

	/**
	 * Maps the option index to added days: 0 adds 1, 1 adds 2, 2 adds 3 and 3 adds 7; any other
	 * index returns -1. The day length is 86,400,000 ms, so option 3 adds 604,800,000 ms to the
	 * deadline.
	 */
	private long delayTime(long deadline, int expired) {
		long result = -1;
		long day = 1000 * 60 * 60 * 24;
		switch (expired) {
			case 0:
				result = deadline + day;
				break;
			case 1:
				result = deadline + 2 * day;
				break;
			case 2:
				result = deadline + 3 * day;
				break;
			case 3:
				result = deadline + 7 * day;
				break;
			default:
				break;
		}
		return result;
	}

	private void chooseNextStep() {
		// Shown after a completion succeeds. The positive button ("否") only closes the dialog; the
		// negative button ("是") opens WorkCreateFragment with fragment_logo true.
		new AlertDialog.Builder(getActivity()).setTitle("完成").setMessage("您是否需要安排进一步行动？")
				.setPositiveButton("否", null).setNegativeButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						BaseFragment replace = FragmentFactory.getInstance().getFragment(WorkCreateFragment.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("fragment_logo", true);
						bundle.putSerializable("fragment_params_class", fragment.getClass());
						replace.setArguments(bundle);
						FragmentFactory
								.getTransaction(MainActivity.instance)
								.remove(fragment)
								.replace(R.id.content, replace)
								.commit();
					}
				}).show();
	}

	/**
	 * Sends the page's time in milliseconds under the method name "work_date_status".
	 */
	private void getWorkDateStatus(long date) {
		BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(WorkBusiness.class);
		Object[] params = new Object[] { "work_date_status", date };
		business.setParameters(params);
		business.doBusiness();
	}

	/**
	 * "work_list" reloads from the database. For "work_edit", the next-step dialog appears only
	 * when isComplete was set and the code is 0; isComplete is cleared on any such result, so
	 * later edits do not trigger it.
	 */
	public void onEvent(WorkEvent event) {
		if ("work_list".equals(event.getMethod())) {
			refreshPersonalWorkFromDB();
		} else if ("work_edit".equals(event.getMethod())) {
			if (isComplete) {
				isComplete = false;
				if (event.getCode() == 0) {
					chooseNextStep();
				}
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result of the map picker opened by the sign action. The location stored for workBean is
		// reused with new title, address and coordinates, or a new one is built if there is none.
		// The edit is then sent and workBean cleared. A null location returns early; super runs in
		// every other case.
		if (requestCode == MapConfig.MAP_RESULT && resultCode == Activity.RESULT_OK && data != null) {
			LocationBean bean = (LocationBean) data.getSerializableExtra("select_location");
			if (bean == null) {
				return;
			}
			showWaitDialog();
			Location location = DBBusiness.getInstance().getLocationById(workBean.getLocationId());
			if (location != null) {
				location.setTitle(bean.getTitle());
				location.setAddress(bean.getAddress());
				location.setX(bean.getX());
				location.setY(bean.getY());
			} else {
				location = new Location(bean.getTitle(), bean.getAddress(), bean.getX(), bean.getY());
			}
			workBean.setLocation(location);
			updatePersonalWorkToNet(workBean);
			workBean = null;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A successful work_edit shows the sign toast if isSign is set, else the modify toast; isSign
	 * is reset only on success. work_detail opens ConferenceFragment with the contact list and the
	 * work only when the code is 0 and the custom data holds "contact".
	 */
	public void onEventMainThread(WorkEvent event) {
		if ("work_edit".equals(event.getMethod())) {
			dismissWaitDialog();
			if (event.getCode() == 0) {
				if (isSign) {
					ToastUtil.makeShortText(Utils.getContext(), R.string.work_sign_success);
				} else {
					ToastUtil.makeShortText(Utils.getContext(), R.string.modify_sucess);
				}
				isSign = false;
			}
		} else if ("work_detail".equals(event.getMethod())) {
			dismissWaitDialog();
			if (event.getCode() == 0 && event.getWorkBean() != null && event.getWorkBean().getCustomData() != null
					&& event.getWorkBean().getCustomData().containsKey("contact")) {
				ArrayList<ConferenceMember> members = event.getWorkBean().getCustomData()
						.get("contact");

				BaseFragment replace = FragmentFactory.getInstance().getFragment(ConferenceFragment.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("fragment_params", members);// 传递对象
				bundle.putSerializable("fragment_params_sec", event.getWorkBean());// 传递对象
				replace.setArguments(bundle);
				bundle.putSerializable("fragment_params_class", getClass());
				FragmentFactory
						.getTransaction(MainActivity.instance)
						.remove(fragment)
						.replace(R.id.content, replace)
						.commit();
			}
		}

	}

	@Override
	public void onEventMainThread(BaseEvent baseEvent) {
		// Code 41100 empties the list in place and refreshes the adapter; other codes are ignored.
		if (baseEvent.getCode() == 41100) {
			personalWorks.clear();
			personalAdapter.notifyDataSetChanged();
		}
	}
}
