/*
 * Wires the call-record fragment's two view fields. bind finds each view by id in the source,
 * casts it to the field's type and assigns it. unbind sets both fields back to null so the
 * fragment no longer holds the views.
 */
package com.gartemex.jingle.module.fragments.crm.consumer.detail_inner;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class ConsumerDetailCallFragment$$ViewBinder<T extends ConsumerDetailCallFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, naming the field, if the source has no view with this id.
        view = (View) finder.findRequiredView(source, R.id.lv_consumer_detail_contact_list, "field 'lv_consumer_detail_contact_list'");
        target.lv_consumer_detail_contact_list = finder.castView(view, R.id.lv_consumer_detail_contact_list, "field 'lv_consumer_detail_contact_list'");
        view = (View) finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'");
        target.rl_public_no_data = finder.castView(view, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    }

    @Override public void unbind(T target) {
        target.lv_consumer_detail_contact_list = null;
        target.rl_public_no_data = null;
    }
}
