/*
 * ButterKnife view binding for RecordTapeFragment: bind looks up the required lv_record_tape view
 * in source and assigns it to the target's field, and unbind clears that field again.
 */
package com.gartemex.jingle.module.fragments.record;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class RecordTapeFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.record.RecordTapeFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error raised when the view is missing.
        view = finder.findRequiredView(source, R.id.lv_record_tape, "field 'lv_record_tape'");
        target.lv_record_tape = (ListView) finder.castView(view, R.id.lv_record_tape, "field 'lv_record_tape'");
    }

    @Override public void unbind(T target) {
        target.lv_record_tape = null;
    }
}
