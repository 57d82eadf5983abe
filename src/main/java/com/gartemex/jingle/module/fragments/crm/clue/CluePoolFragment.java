/*
 * Lists the sales clue pool with paging, a status filter and links to create, search and detail
 * screens. requestClues sends the current pageOffset and a status mode derived from filterIndex to
 * BusinessDispatcher. onEventMainThread takes the SaleClueEvent result, replacing the list when
 * the offset is 0 and appending otherwise. A pull-refresh resets the offset to 0, while load-more
 * sets it to the number of rows shown. Opening a row remembers its index, so that onResume can
 * write an edited clue back to that row, or drop it, when this fragment's arguments carry one.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.andview.refreshview.XRefreshView;
import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.base.CommonAdapter;
import com.gartemex.jingle.common.base.ItemBinder;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.popmenu.SimpleFilterPopupWindow;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.FragmentTransactionHelper;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.SaleClue;
import com.gartemex.jingle.module.entity.event.SaleClueEvent;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.DataFragment;

import java.io.Serializable;
import java.util.ArrayList;

public class CluePoolFragment extends BaseFragment implements
		ItemBinder<SaleClue> {

	@Bind(R.id.tv_sale_clue_filter)
	TextView tv_sale_clue_filter;
	@Bind(R.id.pcfl_sale_clue_main)
	XRefreshView pcfl_sale_clue_main;
	@Bind(R.id.lv_sale_clue)
	ListView lv_sale_clue;
	@Bind(R.id.rl_public_no_data)
	RelativeLayout rl_public_no_data;
	/**
	 * Filter labels from R.array.clue_pool_filter; filterIndex points into them, and requestClues
	 * maps it to a status mode.
	 */
	private String[] filterItems;
	@Bind(R.id.view_sale_clue_filter_line)
	View view_sale_clue_filter_line;

	/**
	 * The same list the adapter was built on; onEventMainThread and onResume change it in place.
	 */
	private ArrayList<SaleClue> clues;
	private CommonAdapter<SaleClue> clueAdapter;
	private BaseFragment currentFragment = this;
	private int filterIndex;
	/**
	 * Only 0, 1 or 2 after requestClues; an unmapped filterIndex leaves the previous value.
	 */
	private int clueStatusMode;
	private Bundle fragmentArgs;
	/**
	 * Read from the arguments in initTitle; stays null when there were none.
	 */
	private Class previousClass;
	/**
	 * -1 means no opened row awaits a returned clue. onResume writes a returned clue back only when this index
	 * is inside the list.
	 */
	private int selectedPosition = -1;
	/**
	 * 0 asks for the first page and makes the result replace the list; otherwise it is the row
	 * count already shown.
	 */
	private int pageOffset;

	@Override
	protected void initData() {

		setRoot(false);
	}

	@Override
	protected void initView() {
		rootView = LayoutUtils.inflate(R.layout.fragment_sale_clue);
		commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_sale_clue);
		// This fragment is the icons' listener; their clicks reach antiShakeClick as
		// title_leftLayout, title_rightLayout and title_secondLayout.
		commonTitle.showThreeIcons(R.string.clue_pool_title,
				R.mipmap.btn_pub_title_back,
				R.mipmap.btn_pub_title_add,
				R.mipmap.btn_pub_title_search, this);
	}

	@Override
	protected void initListener() {

		pcfl_sale_clue_main.setOnClickListener(this);
		SalesClueManager.getInstance().setupXRefreshView(pcfl_sale_clue_main, new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onLoadMore(boolean z) {
				super.onLoadMore(z);
				// The next page starts after the rows already shown: with 20 rows loaded, the
				// request asks from offset 20 and the result is appended.
				pageOffset = clueAdapter.getCount();
				requestClues();
			};

			@Override
			public void onRefresh() {
				super.onRefresh();
				// Offset 0 makes onEventMainThread clear the list before adding the new page.
				pageOffset = 0;
				requestClues();
			};
		});

		// 设置返回监听
		MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				returnToPrevious();
			}
		});

	}

	@Override
	protected void initTitle() {
		// Created only once, so when the same fragment instance is shown again its rows survive
		// and the adapter is attached to the newly inflated list.
		if (clues == null) {
			clues = new ArrayList<SaleClue>();
		}
		if (clueAdapter == null) {
			clueAdapter = new CommonAdapter<SaleClue>(LayoutUtils.getContext(),
					R.layout.listitem_sale_clue, this, clues);
		}
		lv_sale_clue.setAdapter(clueAdapter);

		filterItems = getResources().getStringArray(R.array.clue_pool_filter);
		// previousClass is the screen to return to. If the factory gives no fragment for it,
		// returnToPrevious opens DataFragment, the first tab.
		fragmentArgs = getArguments();
		if (fragmentArgs != null) {
			previousClass = (Class) fragmentArgs
					.getSerializable("fragment_params_class");
		}
		// Each time this runs, the filter resets to its first label and loading restarts from the
		// first page.
		filterIndex = 0;
		pageOffset = 0;
		tv_sale_clue_filter.setText(filterItems[filterIndex]);

		// onEventMainThread closes the wait dialog, whatever the result.
		showWaitDialog();
		requestClues();

	}

	@Override
	public void onResume() {
		super.onResume();
		fragmentArgs = getArguments();
		if (fragmentArgs != null) {
			Serializable extra = fragmentArgs.getSerializable("fragment_params");
			// With selectedPosition 2, a returned clue whose id is "0" removes row 2; any other id
			// replaces row 2 with the returned clue.
			if (extra != null && extra instanceof SaleClue
					&& selectedPosition < clues.size() && selectedPosition >= 0) {
				if ("0".equals(((SaleClue) extra).getId())) {
					clues.remove(selectedPosition);
				} else {
					clues.set(selectedPosition, (SaleClue) extra);
				}
				// Cleared so the same argument is not applied again on a later resume.
				selectedPosition = -1;
			}
		}
		// As in CRMFragment, later resumes re-register the refresh and back listeners.
		if (!isFirstInit) {
			initListener();
		} else
			isFirstInit = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Leaves no refresh or load-more indicator running while the screen is stopped.
		pcfl_sale_clue_main.stopRefresh();
		pcfl_sale_clue_main.stopLoadMore();
	};

	private void returnToPrevious() {
		BaseFragment fragment = FragmentFactory.getInstance().getFragment(previousClass);
		if (fragment == null) {
			fragment = FragmentFactory.getInstance().getFragment(DataFragment.class);
		}
		// Transition mode 2 is used for going back, mode 1 for opening screens from here.
		FragmentTransactionHelper.applyTransition(
				FragmentFactory.getTransaction(MainActivity.instance), 2)
				.remove(currentFragment).replace(R.id.content, fragment)
				.commit();
		// Drops this class's cache entry, keyed by the class's hashCode, when leaving backward;
		// forward navigation leaves it in place.
		FragmentFactory.mFragmentCache
				.remove(Integer.valueOf(CluePoolFragment.class.hashCode()));
	}

	@Override
	protected void antiShakeClick(View view) {
		super.antiShakeClick(view);
		switch (view.getId()) {
		case R.id.title_leftLayout:
			returnToPrevious();
			break;
		case R.id.title_rightLayout:
			BaseFragment fragment = FragmentFactory.getInstance().getFragment(
					SaleClueCreateFragment.class);
			fragmentArgs = new Bundle();
			fragmentArgs.putSerializable("fragment_params_class",
					currentFragment.getClass());
			// The create screen gets PAGE_MODES[0] as its mode and this class as where to return.
			fragmentArgs.putInt("fragment_params", AppConfig.PAGE_MODES[0]);
			fragment.setArguments(fragmentArgs);
			FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 1).remove(currentFragment)
					.replace(R.id.content, fragment).commit();
			break;
		case R.id.title_secondLayout:
			BaseFragment searchFragment = FragmentFactory.getInstance().getFragment(
					ClueSearchFragment.class);
			fragmentArgs = new Bundle();
			fragmentArgs.putSerializable("fragment_params_class",
					currentFragment.getClass());
			searchFragment.setArguments(fragmentArgs);
			FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 1).remove(currentFragment)
					.replace(R.id.content, searchFragment).commit();
			break;
		default:
			break;
		}

	}

	@OnItemClick(R.id.lv_sale_clue)
	void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Remembered so that onResume can write the clue returned from the detail screen back to
		// this row.
		selectedPosition = position;
		BaseFragment fragment = FragmentFactory.getInstance().getFragment(
				SaleClueDetailFragment.class);
		fragmentArgs = new Bundle();
		fragmentArgs.putSerializable("fragment_params", clues.get(position));
		fragmentArgs.putSerializable("fragment_params_class",
				currentFragment.getClass());
		fragment.setArguments(fragmentArgs);
		FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 1)
				.remove(currentFragment).replace(R.id.content, fragment)
				.commit();
	}

	@OnClick(R.id.tv_sale_clue_filter)
	void filter() {

		// Selected while the popup is open; onDismiss clears it.
		tv_sale_clue_filter.setSelected(true);

		SimpleFilterPopupWindow menu = new SimpleFilterPopupWindow(getActivity(),
				view_sale_clue_filter_line, filterItems,
				new SelectCallback() {
					@Override
					public void onSelect(String paramString) {

					}

					@Override
					public void onSelectAt(String content, int position) {
						tv_sale_clue_filter.setText(content);
						// The chosen position becomes filterIndex, and starting the refresh runs
						// onRefresh, which requests page 0 with the new mode.
						filterIndex = position;
						pageOffset = 0;
						pcfl_sale_clue_main.startRefresh();
					}
				});

		menu.setSelectedItem(filterItems[filterIndex]);

		menu.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				tv_sale_clue_filter.setSelected(false);
			}
		});
	}

	@Override
	public void bindItem(CommonAdapter.ViewHolder holder, SaleClue item, int position) {
		TextView tv_item_sale_clue_name = (TextView) holder
				.getView(R.id.tv_item_sale_clue_name);
		TextView tv_item_sale_clue_phone = (TextView) holder
				.getView(R.id.tv_item_sale_clue_phone);
		TextView tv_item_sale_status = (TextView) holder
				.getView(R.id.tv_item_sale_status);
		TextView tv_clue_pool_owner = (TextView) holder.getView(R.id.tv_clue_pool_owner);

		// Empty names and owners hide their views rather than show blank text. Each branch sets
		// visibility both ways because the holder's views may have been shown for an earlier row.
		if (StringUtils.isEmpty(item.getName())) {
			tv_item_sale_clue_name.setVisibility(View.GONE);
		} else {
			tv_item_sale_clue_name.setVisibility(View.VISIBLE);
			tv_item_sale_clue_name.setText(item.getName());
		}
		if (StringUtils.isEmpty(item.getOwnerFullName())) {
			tv_clue_pool_owner.setVisibility(View.GONE);
		} else {
			tv_clue_pool_owner.setVisibility(View.VISIBLE);
			tv_clue_pool_owner.setText("所有人:" + item.getOwnerFullName());
		}
		tv_item_sale_clue_phone.setText(item.getPhone());
		
		// SALES_STAGES[4] has its own text. Other statuses index R.array.sale_clue_status by status
		// - 1, or by status - 2 when equal to SALES_STAGES[5]. For example, status 3 reads entry 2.
		// Statuses must stay within the array's range.
		if(item.getStatus()== AppConfig.SALES_STAGES[4]){
			tv_item_sale_status.setText(R.string.clue_undistributed);
		}else{
			tv_item_sale_status
			.setText(item.getStatus() == AppConfig.SALES_STAGES[5] ? getResources()
					.getStringArray(R.array.sale_clue_status)[item.getStatus() - 2]
					: getResources()
							.getStringArray(R.array.sale_clue_status)[item
							.getStatus() - 1]);
		}
		
		
		// The icon follows the raw status: statuses 1 to 5 each have their own icon, and any other
		// value gets the intention icon.
		Drawable iconDrawable = null;
		if (item.getStatus() == 5) {
			iconDrawable = getResources().getDrawable(
					R.mipmap.ic_sale_clue_undistributed);
		} else if (item.getStatus() == 1) {
			iconDrawable = getResources().getDrawable(
					R.mipmap.ic_sale_clue_untreated);
		} else if (item.getStatus() == 2) {
			iconDrawable = getResources().getDrawable(
					R.mipmap.ic_sale_clue_following);
		} else if (item.getStatus() == 3) {
			iconDrawable = getResources().getDrawable(
					R.mipmap.ic_sale_clue_invalid);
		} else if (item.getStatus() == 4) {
			iconDrawable = getResources().getDrawable(
					R.mipmap.ic_sale_clue_converted);
		} else {
			iconDrawable = getResources().getDrawable(
					R.mipmap.ic_sale_clue_intention);
		}

		// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
		// minimum size first.
		iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(),
				iconDrawable.getMinimumHeight());
		tv_item_sale_status.setCompoundDrawables(iconDrawable, null, null,
				null);

	}

	private void requestClues() {
		// Filter 0 sends mode 1, filter 1 sends mode 0, and filter 2 sends mode 2.
		if (filterIndex == 0) {
			clueStatusMode = 1;
		} else if (filterIndex == 1) {
			clueStatusMode = 0;
		} else if (filterIndex == 2) {
			clueStatusMode = 2;
		}
		// 调用Business层方法，请求数据
		BusinessDispatcher clueDispatcher = BusinessDispatcher
				.getInstance();
		// The result does not come back here; it arrives later as a SaleClueEvent in
		// onEventMainThread.
		clueDispatcher.dispatch(Mode.SALECLUE,
				Mode.CLUE_POOL, new Object[] { pageOffset, clueStatusMode });
		clueDispatcher.execute();
	}

	public void onEventMainThread(SaleClueEvent event) {

		// Loading indicators stop on every event, even a failed one or one for another mode.
		dismissWaitDialog();
		pcfl_sale_clue_main.stopRefresh();
		pcfl_sale_clue_main.stopLoadMore();
		// Only an event with code 0 and mode CLUE_POOL changes the list.
		if (event.getCode() == 0 && Mode.CLUE_POOL.equals(event.getMode())) {
			if (pageOffset == 0)
				clues.clear();
			if (event.getSaleClues() != null)
				clues.addAll(event.getSaleClues());
			clueAdapter.setData(clues);
		}
		// The empty view tracks the list after every event, so a failed first load still shows it.
		if (clues.size() == 0) {
			rl_public_no_data.setVisibility(View.VISIBLE);
		} else
			rl_public_no_data.setVisibility(View.GONE);

	}
}
