/*
 * Searches staff members by name. A tap assigns or transfers the consumer from the arguments to
 * that staff member, then returns to the pool list or the consumer list. onResume loads the
 * consumer, operation type, pool flag and target class from the arguments, and onItemSelected
 * relies on all of them. Results arrive through the shared searchCallback and are bound by the
 * fragment itself.
 */
package com.gartemex.jingle.module.fragments.crm.consumer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.business.IConsumerBusiness;
import com.gartemex.jingle.module.business.StaffBusiness;
import com.gartemex.jingle.module.business.imp.ConsumerBusiness;
import com.gartemex.jingle.module.business.imp.EmployeesBusiness;
import com.gartemex.jingle.module.entity.bean.CommonBean;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.PublicSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class StaffSearchFragment extends PublicSearchFragment<ProfileInfo>
		implements ListItemBinder<ProfileInfo> {
	/**
	 * Set by StaffSearchFragment$$ViewBinder.bind and set to null by its unbind.
	 */
	@Bind(R.id.tv_pub_search_desc)
	TextView tv_pub_search_desc;
	private ConsumerBean consumerBean;
	/**
	 * Values 1 and 2 pick which pool call is made; any other value makes no call but still
	 * navigates.
	 */
	private int operateType;
	private boolean isConsumerPool = false;
	private Class targetClass;

	@Override
	public int getHintResId() {
		return R.string.public_search_input_user_name;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getArguments() != null) {
			consumerBean = (ConsumerBean) getArguments().getSerializable(
					"fragment_params");
			operateType = (Integer) getArguments().getSerializable(
					"fragment_params_operate");
			isConsumerPool = getArguments().getBoolean(
					"fragment_params_consumer");
			targetClass = (Class)getArguments().getSerializable(
					"fragment_params_sec");
		}
	}

	@Override
	public void onItemSelected(int pos) {
		// Picking the signed-in user's own id, read from the user_id preference, only shows a
		// toast and stays on this page.
		if(PreferenceUtils.getString("user_id", "")
				.equals(adapter.getItems().get(pos).getId())){
			ToastUtils.showShort(ViewUtils.getContext(),"不能转移给自己哦!");
		}else {
			// 此处进行本地和服务器的更新
			if (operateType == 1) {// 分配
				ServiceLocator
						.getInstance()
						.createService(ConsumerBusiness.class,
								IConsumerBusiness.class)
						.consumerPoolDistribution(consumerBean.getId(),
								adapter.getItems().get(pos).getId());
			} else if (operateType == 2) { // 转移
				ServiceLocator
						.getInstance()
						.createService(ConsumerBusiness.class,
								IConsumerBusiness.class)
						.consumerPoolTransfer(consumerBean.getId(),
								adapter.getItems().get(pos).getId());
			}
			// No callback is passed to the service calls, and switchFragment follows right after
			// them with the same consumer; isConsumerPool picks the pool list or the consumer
			// list.
			Bundle bundle = new Bundle();
			bundle.putSerializable("fragment_params", consumerBean);
			if (isConsumerPool) {
				switchFragment(ConsumerPoolFragment.class, bundle, 1);
			} else {
				switchFragment(ConsumerFragment.class, bundle, 1);
			}
		}
	}

	@Override
	public Class getTargetClass() {
		// Null when the fragment_params_sec argument is absent or before onResume has run.
		return targetClass;
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.listitem_staff_search;
	}

	@Override
	public ListItemBinder<ProfileInfo> createItemFactory() {
		return this;
	}

	/**
	 * Nothing is cleared here, unlike in the two consumer search fragments.
	 */
	@Override
	public void resetSearch() {

	}

	@Override
	public void search(String keyword) {
		if (StringUtils.isEmpty(keyword))
			return;
		this.keyword = keyword;
		if (searchCallback == null)
			searchCallback = new SearchCallback<>();
		searchCallback.setRequestId(System.currentTimeMillis());
		ServiceLocator.getInstance()
				.createService(EmployeesBusiness.class, StaffBusiness.class)
				.staffSearch(searchCallback, keyword);
	}

	@Override
	protected ArrayList<ProfileInfo> parseResults(List results) {
		// The raw list is cast directly rather than copied, so its elements must already be
		// ProfileInfo objects.
		return (ArrayList<ProfileInfo>) results;
	}

	@Override
	public void onBind(BaseListAdapter.ViewHolder holder, final ProfileInfo bean,
			final int pos) {

		TextView tv_staff_search_name = (TextView) holder
				.findView(R.id.tv_item_consumer_search_name);
		TextView tv_staff_search_desc = (TextView) holder
				.findView(R.id.tv_item_consumer_search_desc);
		ImageView img_vi_consumer_choose = (ImageView) holder
				.findView(R.id.img_vi_consumer_choose);
		// The choose icon of the staff row layout is hidden in this list.
		img_vi_consumer_choose.setVisibility(View.GONE);
		tv_staff_search_name.setText(bean.getFullName());
		// Only the first role's name is shown; with no roles the description view keeps whatever
		// text it had.
		if (bean.getRoles() != null&&bean.getRoles().size()>0) {
			tv_staff_search_desc.setText(((CommonBean) bean.getRoles().get(0)).getName());
		}
	}
}
