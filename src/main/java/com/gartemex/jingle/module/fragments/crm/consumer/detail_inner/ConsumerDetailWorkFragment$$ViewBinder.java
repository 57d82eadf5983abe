/*
 * Binds a ConsumerDetailWorkFragment's three view fields to views looked up in the source by
 * resource id. It also sends item clicks on the work list to the fragment's workDetail method.
 * bind must run before the fragment touches those fields, and unbind sets the same three fields
 * back to null.
 */
package com.gartemex.jingle.module.fragments.crm.consumer.detail_inner;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class ConsumerDetailWorkFragment$$ViewBinder<T extends ConsumerDetailWorkFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.rl_consumer_detail_work =
                finder.castView(
                        finder.findRequiredView(source, R.id.rl_consumer_detail_work, "field 'rl_consumer_detail_work'"),
                        R.id.rl_consumer_detail_work,
                        "field 'rl_consumer_detail_work'");
        View view;
        // The list view is held in a local so that one lookup both fills the field and receives
        // the click listener. The description names the field and the method, for the error raised
        // when the view is missing.
        view = finder.findRequiredView(source, R.id.lv_consumer_detail_work_list, "field 'lv_consumer_detail_work_list' and method 'workDetail'");
        target.lv_consumer_detail_work_list =
                finder.castView(
                        view,
                        R.id.lv_consumer_detail_work_list,
                        "field 'lv_consumer_detail_work_list'");
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                        // All four click arguments pass through unchanged, so workDetail gets the
                        // raw adapter position.
                        target.workDetail(p0, p1, p2, p3);
                    }
                });
        target.rl_public_no_data =
                finder.castView(
                        finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'"),
                        R.id.rl_public_no_data,
                        "field 'rl_public_no_data'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the item click listener set in bind stays on the list
        // view.
        target.rl_consumer_detail_work = null;
        target.lv_consumer_detail_work_list = null;
        target.rl_public_no_data = null;
    }
}
