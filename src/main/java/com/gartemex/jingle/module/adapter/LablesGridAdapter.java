/*
 * Binds a list of FilterBean items to grid cells, each showing the item's name and child text in
 * two TextViews. Cell views are recycled through a ViewHolder stored in the view's tag. setDatas
 * replaces the whole list and asks the grid to redraw.
 */
package com.gartemex.jingle.module.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.bean.FilterBean;

import java.util.ArrayList;
import java.util.List;

/**
 *标签筛选适配器
 */
public class LablesGridAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The list reference is stored as given. A null list makes getCount throw, so callers must
	 * pass a list, even an empty one.
	 */
	private List<FilterBean> lables;
	public LablesGridAdapter(Context context, List lables) {
		mContext = context;
		this.lables = lables;
	}
	public void setDatas(ArrayList lables) {
		this.lables = lables;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return lables.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell is inflated only when there is no recycled view. The holder stored in the tag
		// lets later calls skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.lable_filter_customer_itme, null);
			holder.tv_lable_item_first_menu_name = (TextView) convertView.findViewById(R.id.tv_lable_item_first_menu_name);
			holder.tv_lable_item_second_menu_name = (TextView) convertView.findViewById(R.id.tv_lable_item_second_menu_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position indexes lables directly, so it must be below getCount().
		holder.tv_lable_item_first_menu_name.setText(lables.get(position).getName());
		holder.tv_lable_item_second_menu_name.setText(lables.get(position).getChild());

		return convertView;
	}
	static class ViewHolder {
		TextView tv_lable_item_first_menu_name;
		TextView tv_lable_item_second_menu_name;
	}
}
