/*
 * Binds FilterBean entries to rows that show a name with either a check box or, in non-checkable
 * mode, a select icon, and both follow each bean's selected flag. The first row can act as a
 * header: when its bean reports a title, its check box is hidden and its text gets a different
 * color. setItems swaps the backing list and refreshes the rows. The adapter installs no click
 * handling, so selection is changed elsewhere and appears here on the next redraw.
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
import com.gartemex.jingle.common.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckFilterAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ViewHolder holder;

    /**
     * This flag is set by the constructor: true shows a check box on each row, and false hides it
     * and uses the select icon instead.
     */
    private boolean checkable = true;
    private List<FilterBean> items;

    private Context context;

    public CheckFilterAdapter(Context context, List<FilterBean> items, boolean checkable) {
        this.context = context;
        this.checkable = checkable;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * The new list replaces the old one by reference, and notifyDataSetChanged makes the ListView
     * rebind every visible row.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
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
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_pop_item_category_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.img_vi_pop_item_check);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_vi_pop_item_select);
            holder.divider = convertView.findViewById(R.id.view_pop_right_item_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The divider is hidden only on the first row, so no line appears above the top entry.
        if(position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Title styling applies only at position 0, so a title bean at any other position is drawn
        // like an ordinary row.
        if(items.get(position).getTitle() && position == 0) {
            holder.checkBox.setVisibility(View.GONE);
            holder.textView.setTextColor(ViewUtils.getColor(R.color.color_33bbff));
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.textView.setTextColor(ViewUtils.getColor(R.color.color_4e4e4e));
        }
        holder.textView.setText(items.get(position).getName());
        // Non-checkable mode hides the check box on every row, including the title row, whatever
        // the branch above chose.
        if (!checkable) {
            holder.checkBox.setVisibility(View.GONE);
            if (items.get(position).isSelected()) {
                holder.imageView.setVisibility(View.VISIBLE);
            }else {
                holder.imageView.setVisibility(View.GONE);
            }
        } else {
            if (items.get(position).isSelected()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }


        return convertView;
    }

    class ViewHolder {
        TextView textView;
        ImageView imageView;
        CheckBox checkBox;
        View divider;
        boolean checked = false;
    }

}
