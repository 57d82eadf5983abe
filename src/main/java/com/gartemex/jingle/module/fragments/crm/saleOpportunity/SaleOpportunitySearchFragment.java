/*
 * Searches sale opportunities by keyword on top of PublicSearchFragment. search sends a non-empty
 * key to SaleBusiness with a shared SearchCallback, and parseResults turns the returned list into
 * Sale items. onBind draws each row, and a tapped row opens SaleOpportunityDetailFragment with
 * that Sale. The target class comes from the fragment arguments on each resume and is reported
 * through getTargetClass.
 */
package com.gartemex.jingle.module.fragments.crm.saleOpportunity;

import android.os.Bundle;
import android.widget.TextView;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.business.SaleBusiness;
import com.gartemex.jingle.module.business.imp.SaleOpportunityBusiness;
import com.gartemex.jingle.module.entity.bean.Sale;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.PublicSearchFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 商机搜索
 */
public class SaleOpportunitySearchFragment extends PublicSearchFragment<Sale> implements ListItemBinder<Sale>{

	private Bundle arguments;
	private Class targetClass;
	/**
	 * Holds this fragment so that the page can pass its own class as the return target to the
	 * detail page.
	 */
	private JingleBaseFragment self = this;

	@Override
	public void onResume() {
		super.onResume();
		arguments = getArguments();
		if(arguments!=null){
			// Re-read on every resume. If the key is absent, targetClass becomes null, and
			// getTargetClass returns null.
			targetClass = (Class)arguments.getSerializable("fragment_params_class");
		}
	}

	@Override
	public int getHintResId() {
		return R.string.public_search_input_opportunity_name;
	}

	@Override
	public void onItemSelected(int position) {
		// The position indexes the adapter's current items, so the row tapped maps to the Sale
		// shown there.
		Sale sale = adapter.getItems().get(position);
		Bundle params = new Bundle();
		params.putSerializable("fragment_params",sale);
		params.putSerializable("fragment_params_class",self.getClass());
		replaceFragment(SaleOpportunityDetailFragment.class, params,
				1);
	}

	@Override
	public Class getTargetClass() {
		return targetClass;
	}

	@Override
	public int getItemLayoutId() {
		return  R.layout.listitem_sale_opportunity;
	}

	@Override
	public ListItemBinder<Sale> createItemFactory() {
		// This fragment binds its own rows, so it returns itself as the item binder.
		return this;
	}

	@Override
	public void search(String key) {
		// An empty key sends no request and leaves keyword unchanged.
		if(!StringUtils.isEmpty(key)){
			keyword = key;
			if(searchCallback==null){
				// The callback is created lazily on the first search and then reused.
				searchCallback = new SearchCallback<>();
			}
			// Each search stamps the reused callback with a fresh request id taken from the
			// current time.
			searchCallback.setRequestId(System.currentTimeMillis());

			SaleBusiness business = ServiceLocator.getInstance()
					.createService(SaleOpportunityBusiness.class,SaleBusiness.class);
			business.saleOpportunitySearch(searchCallback,key);
		}
	}

	@Override
	public void resetSearch() {
		results.clear();
	}

	@Override
	protected ArrayList<Sale> parseResults(List resultList) {
		// The result list is cast unchecked, so its elements are taken to be Sale objects.
		return (ArrayList<Sale>)resultList;
	}

	/**
	 * 绑定数据
	 * @param holder
	 * @param data
	 * @param position
     */
	@Override
	public void onBind(BaseListAdapter.ViewHolder holder, Sale data, int position) {
		TextView tv_sale_item_salename = (TextView)holder.findView(R.id.tv_sale_item_salename);// 商机名称
		TextView tv_sale_item_saleMoney = (TextView)holder.findView(R.id.tv_sale_item_saleMoney);// 商机金额
		TextView tv_sale_item_sale_consumername = (TextView)holder.findView(R.id.tv_sale_item_sale_consumername);// 客户名称
		TextView tv_sale_item_salestages = (TextView)holder.findView(R.id.tv_sale_item_salestages);// 商机阶段
		TextView tv_sale_item_saletime = (TextView)holder.findView(R.id.tv_sale_item_saletime);// 时间
		tv_sale_item_salename.setText(data.getChanceName());
		// The amount goes through StringUtils.formatMoney and gets the 元 suffix appended.
		tv_sale_item_saleMoney.setText(StringUtils.formatMoney(String.valueOf(data.getSaleMoney())) + "元");
		tv_sale_item_sale_consumername.setText(data.getCustomerName());
		// 填充销售机会完成的阶段
		if (data.getSaleStage() >= 1 && (data.getSaleStage() - 1) < AppConfig.SALES_PROGRESS_LABELS.length) {
			tv_sale_item_salestages.setText(AppConfig.SALES_PROGRESS_LABELS[data.getSaleStage() - 1]);
		} else {
			tv_sale_item_salestages.setText(AppConfig.SALES_PROGRESS_LABELS[0]);
		}
		tv_sale_item_saletime.setText(DateUtils.formatTime(data.getActivedAt()));
	}

}
