/*
 * Adapts a list of SelectBean entries to rows of R.layout.listitem_select_popup. Each row shows
 * the bean's value in text1 and marks the row selected according to the bean's select flag.
 * setItems swaps the list and notifies the attached view so it redraws.
 */
package com.gartemex.jingle.common.ui.views.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.bean.SelectBean;

import java.util.List;

public class SelectItemAdapter extends BaseAdapter {

    private Context context;
    private List<SelectBean> items;


    private LayoutInflater inflater;

    /**
     * The raw List is stored as List<SelectBean> without a check. Any other element type surfaces
     * as a ClassCastException in getView.
     */
    public SelectItemAdapter(Context context, List items) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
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
            convertView = inflater.inflate(R.layout.listitem_select_popup, parent, false);

        }
        TextView textView = (TextView) convertView.findViewById(R.id.text1);
        textView.setText(items.get(position).getValue());
        // The selected state is set on every bind, so a recycled row never carries over another
        // bean's flag. A selector in the row layout can style it.
        textView.setSelected(items.get(position).getSelect());

        return convertView;
    }

    public void setItems(List<SelectBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
