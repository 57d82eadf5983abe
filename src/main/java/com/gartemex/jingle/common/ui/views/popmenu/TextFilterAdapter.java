/*
 * Binds FilterBean names to simple text rows whose background depends on position, with separate
 * resources for the first row, the last row and every row between them. The row whose name equals
 * the stored selected name has its layout put in the selected state and white text, and all other
 * rows get the color_666666 text color. A tap stores the tapped text as the selected name, redraws
 * the list through notifyDataSetChanged, and then reports the position to the listener;
 * FilterPopupWindow uses that report to pass the choice on.
 */
package com.gartemex.jingle.common.ui.views.popmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.bean.FilterBean;
import com.gartemex.jingle.common.util.ViewUtils;

import java.util.List;

public class TextFilterAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<FilterBean> items;
    private OnTextItemClickListener listener;
    private String selectedName;
    private ViewHolder holder;

    /**
     * These resource ids stay 0 until setBackgrounds is called.
     */
    private int firstBackground;
    private int lastBackground;
    private int middleBackground;

    private boolean enabled = false;

    private Context context;

    public TextFilterAdapter(Context context, List<FilterBean> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setOnItemClickListener(OnTextItemClickListener listener) {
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

    public void setBackgrounds(int firstBackground, int lastBackground, int middleBackground) {
        this.firstBackground = firstBackground;
        this.lastBackground = lastBackground;
        this.middleBackground = middleBackground;
    }

    /**
     * position must be a valid index, because only a null or empty list makes this return early.
     */
    public void selectItem(int position) {
        if(items == null || items.size() <= 0) {
            return;
        }
        selectedName = items.get(position).getName();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.simple_text, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.text1);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position 0 is checked before the last-row case, so a one-item list uses firstBackground.
        // With three items, row 0 gets first, row 1 gets middle and row 2 gets last.
        if(position == 0) {
            holder.itemLayout.setBackgroundResource(firstBackground);
        } else if(position == items.size() - 1) {
            holder.itemLayout.setBackgroundResource(lastBackground);
        } else {
            holder.itemLayout.setBackgroundResource(middleBackground);
        }
        // A null name never matches. Putting the layout in the selected state lets a background
        // that has a selected state draw it.
        if (items.get(position).getName() != null && items.get(position).getName().equals(selectedName)) {
            holder.itemLayout.setSelected(true);
            holder.textView.setTextColor(ViewUtils.getColor(R.color.white));
        } else {
            holder.itemLayout.setSelected(false);
            holder.textView.setTextColor(ViewUtils.getColor(R.color.color_666666));
        }
        holder.textView.setText(items.get(position).getName());

        // The click listener is installed again on each bind, so the captured position follows
        // view recycling.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    TextView tv = holder.textView;
                    String selection = tv.getText().toString();
                    setSelectedName(selection);
                    // selectItem replaces the selected name with the bean's name at this position
                    // and redraws the list before the listener is told.
                    selectItem(position);
                    listener.onItemClick(TextFilterAdapter.this, position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView textView;
        RelativeLayout itemLayout;
    }

    public interface OnTextItemClickListener {
        void onItemClick(TextFilterAdapter filterAdapter, int position);
    }
}
