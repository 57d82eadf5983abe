/*
 * Shows filter entries in a list-style view, each row giving a filter's name and its child text;
 * getView recycles rows through a holder kept in the view tag.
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

public class FilterAdapter extends BaseAdapter {

	private List<FilterBean> filters;
	private Context context;

	public FilterAdapter(Context context, List filters) {
		this.context = context;
		this.filters = filters;
	}

	/**
	 * Swaps in the new list by reference and notifies the view so it re-queries the count and
	 * redraws the rows.
	 */
	public void setFilters(ArrayList filters) {
		this.filters = filters;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return filters.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// two text views are looked up once and stored in the tag; recycled rows reuse the stored
		// holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.lable_filter_customer_itme, null);
			holder.firstMenuName = (TextView) convertView.findViewById(R.id.tv_lable_item_first_menu_name);
			holder.secondMenuName = (TextView) convertView.findViewById(R.id.tv_lable_item_second_menu_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.firstMenuName.setText(filters.get(position).getName());
		holder.secondMenuName.setText(filters.get(position).getChild());
		
		return convertView;
	}

	static class ViewHolder {
		TextView firstMenuName;
		TextView secondMenuName;
	}
}
