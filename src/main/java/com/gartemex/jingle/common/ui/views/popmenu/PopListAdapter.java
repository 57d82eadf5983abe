/*
 * Adapter for a single-column pop-up list of FilterBean rows. A row gets the selector background
 * when its name equals selectorText and the normal background otherwise, and it shows a tick image
 * when its bean is selected. Clicking a row sets selectorText to that row's name, redraws the list
 * and then reports the position to the registered listener. getItem and getItemId return no data,
 * so callers work from their own list and the reported position.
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

/**
 * PopListAdapter
 */
public class PopListAdapter extends BaseAdapter {

    private Context context;
    private List<FilterBean> list;
    /**
     * Holder of the row bound most recently; the click listener reads through this field, not
     * through the row the listener belongs to.
     */
    private Holder holder;
    /**
     * Background resources set through setSelectorResId; both stay 0 until then, and 0 removes the
     * row background.
     */
    private int selectorResId;
    private int normalResId;
    private LayoutInflater inflater;
    private String selectorText;
    private OnItemClickListener mOnItemClickListener;
    /**
     * When true, every divider is hidden; otherwise only the last row's divider is hidden.
     */
    private boolean hide = false;


    public PopListAdapter(Context context, List<FilterBean> list) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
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

    public void setSelectorText(String content) {
        selectorText = content;
    }

    public void setSelectorResId(int resId, int nresId) {
        selectorResId = resId;
        normalResId = nresId;
    }

    /**
     * position must be a valid index of a non-empty list; the name stored here is what getView
     * compares to pick the highlighted row.
     */
    public void setSelectedPositionNotify(int position) {
        if (list != null && list.size() > 0 ) {
            selectorText = list.get(position).getName();
            notifyDataSetChanged();
        }
    }

    public void setHide(boolean b) {
        hide = b;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.itemlist_pop, parent, false);
            holder = new Holder();
            holder.tv_pop_item_category_name = (TextView) convertView.findViewById(R.id.tv_pop_item_category_name);
            holder.img_vi_pop_item_select = (ImageView) convertView.findViewById(R.id.img_vi_pop_item_select);
            holder.view_pop_item_line = convertView.findViewById(R.id.view_pop_item_line);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (hide){
            holder.view_pop_item_line.setVisibility(View.GONE);
        } else {
            if (position == list.size()-1){
                holder.view_pop_item_line.setVisibility(View.GONE);
            } else{
                holder.view_pop_item_line.setVisibility(View.VISIBLE);
            }
        }
        // A row with a null name is never highlighted, even when selectorText is also null.
        if (list.get(position).getName() != null && list.get(position).getName().equals(selectorText)) {
            convertView.setBackgroundResource(selectorResId);
        } else {
            convertView.setBackgroundResource(normalResId);
        }
        holder.tv_pop_item_category_name.setText(list.get(position).getName());
        if(list.get(position).isSelected()){
            holder.img_vi_pop_item_select.setVisibility(View.VISIBLE);
        } else {
            holder.img_vi_pop_item_select.setVisibility(View.GONE);
        }
        // A new listener is set on each bind so that it captures this row's position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, a click changes nothing.
                if (mOnItemClickListener != null) {
                    // Because holder is shared, the text read here can come from another row, but
                    // setSelectedPositionNotify overwrites selectorText with the name at position
                    // right after.
                    String text = holder.tv_pop_item_category_name.getText().toString();
                    setSelectorText(text);
                    setSelectedPositionNotify(position);
                    // The listener runs after the redraw is requested, so selectorText is already
                    // set when it runs.
                    mOnItemClickListener.onItemClick(PopListAdapter.this, position);
                }
            }
        });
        return convertView;
    }

    class Holder {
        boolean flag = false;
        TextView tv_pop_item_category_name;
        ImageView img_vi_pop_item_select;
        View view_pop_item_line;
    }

    public interface OnItemClickListener {
        void onItemClick(PopListAdapter parent, int position);
    }

}
