/*
 * Connects TaskFragment's list view, refresh view and no-data layout from the given source to the
 * fragment's fields, and forwards list item clicks to its onItemClick. bind must run before the
 * fragment touches these fields, and unbind nulls them again.
 */
package com.gartemex.jingle.module.fragments.marketing;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.gartemex.jingle.R;

public class TaskFragment$$ViewBinder<T extends TaskFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The list view is looked up by a literal resource id, unlike the other two views.
        view = (View) finder.findRequiredView(source, 2131624287, "field 'lv_task' and method 'onItemClick'");
        target.lv_task = (ListView) finder.castView(view, 2131624287, "field 'lv_task'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(
                AdapterView<?> p0,
                View p1,
                int p2,
                long p3
            ) {
                // All four click arguments are forwarded unchanged, so the position is the raw
                // list position.
                target.onItemClick(p0, p1, p2, p3);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.xrefresh_office_common_conference_list, "field 'xrefresh_office_common_conference_list'");
        target.xrefresh_office_common_conference_list = (XRefreshView) finder.castView(view, R.id.xrefresh_office_common_conference_list, "field 'xrefresh_office_common_conference_list'");
        view = (View) finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'");
        target.rl_public_no_data = (RelativeLayout) finder.castView(view, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    }

    /**
     * Nulling the fields stops the fragment from holding views after they are released.
     */
    @Override public void unbind(T target) {
        target.lv_task = null;
        target.xrefresh_office_common_conference_list = null;
        target.rl_public_no_data = null;
    }
}
