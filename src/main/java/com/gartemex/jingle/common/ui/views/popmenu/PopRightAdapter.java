/*
 * Adapter for the right-hand FilterBean list of a filter pop-up. In multi-choice mode, each row's
 * CheckBox mirrors the bean's selected flag. In single-choice mode, the CheckBox is hidden and a
 * tick image marks the selected bean. No click handling is set here, and getItem and getItemId
 * return no data.
 */
package com.gartemex.jingle.common.ui.views.popmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.bean.FilterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * PopRightAdapter
 */
public class PopRightAdapter extends BaseAdapter {

    private Context context;
    private List<FilterBean> list;
    private Holder holder;
    private LayoutInflater inflater;
    /**
     * Fixed by the constructor; it decides which of the two markers getView drives.
     */
    private boolean mMultiChoice = true;

    public PopRightAdapter(Context context, List<FilterBean> list, boolean mMultiChoice) {
        super();
        this.context = context;
        this.mMultiChoice = mMultiChoice;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Replaces the backing list by reference and redraws; the items must be FilterBean because
     * getView reads them as such.
     */
    public void setDatas(ArrayList datas) {
        this.list = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.itemlist_right_pop, parent, false);
            holder = new Holder();
            holder.tv_pop_item_category_name = (TextView) convertView.findViewById(R.id.tv_pop_item_category_name);
            holder.img_vi_pop_item_check = (CheckBox) convertView.findViewById(R.id.img_vi_pop_item_check);
            holder.img_vi_pop_item_select = (ImageView) convertView.findViewById(R.id.img_vi_pop_item_select);
            holder.view_pop_right_item_line = convertView.findViewById(R.id.view_pop_right_item_line);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The divider is hidden on the first row only.
        if (position == 0) {
            holder.view_pop_right_item_line.setVisibility(View.GONE);
        } else {
            holder.view_pop_right_item_line.setVisibility(View.VISIBLE);
        }

        holder.tv_pop_item_category_name.setText(list.get(position).getName());
        // Single choice: the tick image follows isSelected.
        if(!mMultiChoice){
            holder.img_vi_pop_item_check.setVisibility(View.GONE);
            if (list.get(position).isSelected()) {
                holder.img_vi_pop_item_select.setVisibility(View.VISIBLE);
            } else {
                holder.img_vi_pop_item_select.setVisibility(View.GONE);
            }
        } else {
            // Multi choice: setChecked is applied in both cases so that a recycled row does not
            // keep the previous bean's state; the tick image is not touched in this mode.
            if (list.get(position).isSelected()) {//选中true，CheckBox 进行选中
                holder.img_vi_pop_item_check.setChecked(true);
            } else {
                holder.img_vi_pop_item_check.setChecked(false);
            }
        }

        return convertView;
    }

    class Holder {
        boolean flag = false;
        TextView tv_pop_item_category_name;
        CheckBox img_vi_pop_item_check;
        ImageView img_vi_pop_item_select;
        View view_pop_right_item_line;
    }

}
