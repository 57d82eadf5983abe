/*
 * Each row is the number minValue + index, written with format when one is set, otherwise as a
 * plain integer, with label appended. Rows are centred TextViews that are reused when possible and
 * restyled each time. setLabel tells the registered observers so wheels can redraw with the new
 * suffix.
 */
package com.gartemex.jingle.common.ui.views.time;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel adapter for the whole numbers from minValue to maxValue, written with format and followed
 * by the label. Without a range it runs over the years from 1970.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    /**
     * The defaults give 2100 - 1970 + 1 = 131 rows.
     */
    private static final int DEFAULT_MIN_VALUE = 1970;
    private static final int DEFAULT_MAX_VALUE = 2100;

    private Context context;
    private int minValue;
    private int maxValue;
    /**
     * A String.format pattern applied to each value; for example, "%02d" turns 5 into "05". When
     * it is null, Integer.toString is used.
     */
    private String format;
    private String label;
    private List<DataSetObserver> observers = new LinkedList<DataSetObserver>();

    public NumericWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /**
     * Observers are told so that rows already on screen can be rebuilt with the new suffix.
     */
    public void setLabel(String label) {
        this.label = label;
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so 1 to 12 gives 12 rows. If maxValue is below minValue, the
        // count is 0 or negative.
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Index 0 is minValue; with minValue 2000, index 5 shows 2005.
        int value = minValue + index;
        // String.format uses the default locale.
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        if (label != null) {
            text += label;
        }
        // A recycled view is reused only if it is a TextView.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Returns null, so this adapter never supplies an empty row.
        return null;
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
