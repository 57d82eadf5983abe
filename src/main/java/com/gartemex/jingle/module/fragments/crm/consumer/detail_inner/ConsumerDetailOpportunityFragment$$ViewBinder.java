/*
 * Connects the fields of ConsumerDetailOpportunityFragment to views found by id in the source, and
 * forwards list row clicks to the fragment's onItemClick. unbind sets both bound fields back to
 * null, so the fragment no longer refers to those views.
 */
package com.gartemex.jingle.module.fragments.crm.consumer.detail_inner;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class ConsumerDetailOpportunityFragment$$ViewBinder<T extends ConsumerDetailOpportunityFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A single lookup feeds both the list field and the click listener. The description string
        // names the field and method in ButterKnife's error if the required view is absent.
        View view = (View) finder.findRequiredView(source, R.id.lv_consumer_detail_contact_list, "field 'lv_opportunitiy_list' and method 'onItemClick'");
        target.lv_opportunitiy_list = (ListView) finder.castView(view, R.id.lv_consumer_detail_contact_list, "field 'lv_opportunitiy_list'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int n2, long l) {
                target.onItemClick(adapterView, view, n2, l);
            }
        });
        target.rl_public_no_data = finder.castView((View) finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'"), R.id.rl_public_no_data, "field 'rl_public_no_data'");
    }

    @Override
    public void unbind(T t) {
        t.lv_opportunitiy_list = null;
        t.rl_public_no_data = null;
    }
}
