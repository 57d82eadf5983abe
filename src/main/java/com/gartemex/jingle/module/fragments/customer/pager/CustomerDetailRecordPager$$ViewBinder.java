/*
 * Connects the pager's list field to its layout: bind looks up the required lv_record_tape view in
 * source, casts it and stores it on the target, and unbind clears the field again.
 */
package com.gartemex.jingle.module.fragments.customer.pager;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class CustomerDetailRecordPager$$ViewBinder<T extends com.gartemex.jingle.module.fragments.customer.pager.CustomerDetailRecordPager> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup, so ButterKnife reports an error naming the field when the layout
        // lacks this id.
        view = finder.findRequiredView(source, R.id.lv_record_tape, "field 'lv_record_tape'");
        target.lv_record_tape = finder.castView(view, R.id.lv_record_tape, "field 'lv_record_tape'");
    }

    @Override
    public void unbind(T target) {
        target.lv_record_tape = null;
    }
}
