/*
 * Adapts a list of arbitrary items to rows of R.layout.item_pop. Each row shows the item's
 * toString() in text1, with an optional icon on the left. Rows are recycled through a ViewHolder
 * stored as the view's tag, so findViewById runs only when a row is first inflated.
 */
package com.gartemex.jingle.common.ui.views.callback;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartemex.jingle.R;

import java.util.List;

public class PopupItemAdapter extends BaseAdapter {

    private Context context;
    private List items;

    /**
     * Holds the holder of the row bound most recently. Each getView call overwrites it.
     */
    private ViewHolder holder;

    private LayoutInflater inflater;

    /**
     * Icon resource ids matched to items by position. They are applied only when this list has
     * exactly as many entries as items.
     */
    private List<Integer> icons;

    public PopupItemAdapter(Context context, List items) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public PopupItemAdapter(Context context, List items, List<Integer> icons) {
        this(context, items);
        this.icons = icons;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pop, parent, false);

            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(items.get(position).toString());
        // When the sizes differ, no drawable is set or cleared. A 0 id clears the row's drawable.
        // For example, icons [idA, 0] with two items gives row 0 an icon and row 1 none.
        if (icons != null && icons.size() == getCount()) {
            Integer resId = icons.get(position);
            if (resId != 0) {
                Drawable drawable = context.getResources().getDrawable(resId);
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}
