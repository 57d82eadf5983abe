/*
 * Adapts a list of FilterBean entries into single-line rows for a ListView. The row whose name
 * equals a stored selected name is highlighted by switching between two background resources that
 * the caller supplies. A click on a row records that row's name as the selected name, redraws the
 * list through notifyDataSetChanged, and then reports the position to the registered listener. The
 * check-mark image follows each bean's own selected flag, separately from the name-based
 * highlight.
 */
package com.gartemex.jingle.common.ui.views.popmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.bean.FilterBean;

import java.util.List;

public class CategoryFilterAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<FilterBean> items;
    private OnCategoryItemClickListener listener;
    /**
     * The selected name is compared with each row's name in getView by string equality, so two
     * beans with the same name are both highlighted.
     */
    private String selectedName;
    private ViewHolder holder;

    /**
     * Both resource ids stay 0 until setBackgrounds is called, so rows bound before that get
     * resource 0 as their background.
     */
    private int selectedBackground;
    private int normalBackground;

    private boolean selectEnabled = false;

    private Context context;

    public CategoryFilterAdapter(Context context, List<FilterBean> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setOnItemClickListener(OnCategoryItemClickListener listener) {
        this.listener = listener;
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

    public void setSelectedName(String name) {
        this.selectedName = name;
    }

    public void setBackgrounds(int selected, int normal) {
        this.selectedBackground = selected;
        this.normalBackground = normal;
    }

    /**
     * Precondition: position must be a valid index, because only a null or empty list makes this
     * return early.
     */
    public void selectItem(int position) {
        if(items == null || items.size() <= 0) {
            return;
        }
        selectedName = items.get(position).getName();
        notifyDataSetChanged();
    }

    public void setSelectEnabled(boolean enabled) {
        this.selectEnabled = enabled;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.itemlist_pop, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_pop_item_category_name);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_vi_pop_item_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A bean with a null name never counts as selected, even when selectedName is also null.
        if(items.get(position).getName() != null && items.get(position).getName().equals(selectedName)) {
            convertView.setBackgroundResource(selectedBackground);
        } else {
            convertView.setBackgroundResource(normalBackground);
        }
        holder.textView.setText(items.get(position).getName());
        if(items.get(position).isSelected()) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }


        // The click listener is installed again on every bind, so the captured position matches
        // the row this recycled view currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click does nothing, so the selected name only changes while
                // someone is listening.
                if (listener != null) {
                    TextView tv = holder.textView;
                    String selection = tv.getText().toString();
                    setSelectedName(selection);
                    selectItem(position);
                    listener.onItemClick(CategoryFilterAdapter.this, position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView textView;
        ImageView imageView;
        boolean selected = false;
    }

    public interface OnCategoryItemClickListener {
        void onItemClick(CategoryFilterAdapter filterAdapter, int position);
    }
}
