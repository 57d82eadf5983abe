/*
 * Turns each array element into a wheel row using String.valueOf. With an item layout, a recycled
 * view is reused as it is, or the layout is inflated, and the text goes into the view with the
 * text id, or into the root when that id is 0. Without a layout, a centred TextView is built or
 * reused and restyled each time. An empty row exists only when its layout id is set. Each resource
 * id defaults to 0, meaning none.
 */
package com.gartemex.jingle.common.ui.views.time;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel adapter for an array of items, shown by their toString. The item and empty item views
 * come from the given layouts, the text going into the view with the item text id; without a
 * layout a plain centred text is used.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private Context context;
    private T[] items;
    private int itemResourceId;
    /**
     * Without this id, the inflated root itself must be a TextView, or the cast in getItem fails.
     */
    private int itemTextResourceId;
    private int emptyItemResourceId;
    private List<DataSetObserver> observers = new LinkedList<DataSetObserver>();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setEmptyItemResource(int emptyItemResourceId) {
        this.emptyItemResourceId = emptyItemResourceId;
    }

    @Override
    public int getItemsCount() {
        // items must not be null; the count is fixed by the array passed in.
        return items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Indexes outside the array return null rather than throwing.
        if (index < 0 || index >= items.length) {
            return null;
        }
        TextView textView;
        View view;
        if (itemResourceId != 0) {
            // convertView is reused without a check, so it must come from the same item layout.
            view = convertView != null ? convertView : LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            textView = (TextView) (itemTextResourceId != 0 ? view.findViewById(itemTextResourceId) : view);
        } else {
            textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // 8 dp converted to pixels; for example, a density of 2 gives 16 px above and below
            // the text.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(0, padding, 0, padding);
            view = textView;
        }
        // String.valueOf makes a null element show as "null".
        textView.setText(String.valueOf(items[index]));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (emptyItemResourceId == 0) {
            return null;
        }
        // Returns null when no empty-item layout is set.
        return convertView != null ? convertView : LayoutInflater.from(context).inflate(emptyItemResourceId, parent, false);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
