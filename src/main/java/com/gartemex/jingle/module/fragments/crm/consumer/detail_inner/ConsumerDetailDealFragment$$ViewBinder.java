/*
 * Connects the fields of ConsumerDetailDealFragment to views found by id in the source, and sends
 * list row clicks to the fragment's onItemClick. unbind clears the same two fields so the fragment
 * no longer holds those views.
 */
package com.gartemex.jingle.module.fragments.crm.consumer.detail_inner;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class ConsumerDetailDealFragment$$ViewBinder<T extends ConsumerDetailDealFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One lookup serves both the list field and its click listener. The description string
        // names that field and method in ButterKnife's error if the required view is missing.
        View view = (View) finder.findRequiredView(source, R.id.lv_consumer_detail_contact_list, "field 'lv_deal_list' and method 'onItemClick'");
        target.lv_deal_list = (ListView) finder.castView(view, R.id.lv_consumer_detail_contact_list, "field 'lv_deal_list'");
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
        t.lv_deal_list = null;
        t.rl_public_no_data = null;
    }
}
