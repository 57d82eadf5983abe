/*
 * Connects ClueListFragment's views and handlers. bind looks up each required view in the source
 * by id, casts it to the type of the matching fragment field and stores it there. It also attaches
 * listeners that forward to the fragment's filter, phoneStatusFilter, callCountFilter and
 * onItemClick. unbind clears the same eight fields, so they are set only between the two calls.
 */
package com.gartemex.jingle.module.fragments.marketing;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andview.refreshview.XRefreshView;
import com.gartemex.jingle.R;

public class ClueListFragment$$ViewBinder<T extends ClueListFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails on a missing id, and the quoted text names the field and method that
     * needed that id; castView then converts the found view to the field's type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_clue_status_filter, "field 'tv_clue_status_filter' and method 'filter'");
        target.tv_clue_status_filter = finder.castView(view, R.id.tv_clue_status_filter, "field 'tv_clue_status_filter'");
        // DebouncingOnClickListener ignores further clicks until it resets, so a fast double tap
        // calls filter once rather than opening two popups.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.filter();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_phone_status_filter, "field 'tv_phone_status_filter' and method 'phoneStatusFilter'");
        target.tv_phone_status_filter = finder.castView(view, R.id.tv_phone_status_filter, "field 'tv_phone_status_filter'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.phoneStatusFilter();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_call_count_filter, "field 'tv_call_count_filter' and method 'callCountFilter'");
        target.tv_call_count_filter = finder.castView(view, R.id.tv_call_count_filter, "field 'tv_call_count_filter'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.callCountFilter();
            }
        });
        // view_line gets no listener; the fragment only passes it to each FilterPopupWindow it
        // creates.
        target.view_line = finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
        // The list gets an item-click listener instead of a click listener; the cast to
        // AdapterView holds because this id is bound to a ListView field.
        view = finder.findRequiredView(source, R.id.lv_sale_clue, "field 'lv_sale_clue' and method 'onItemClick'");
        target.lv_sale_clue = finder.castView(view, R.id.lv_sale_clue, "field 'lv_sale_clue'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClick(parent, itemView, position, id);
            }
        });
        // The field name and the id differ here (xr_ against pcfl_); only the id is used for the
        // lookup.
        target.xr_sale_clue_main = finder.castView((View) finder.findRequiredView(source, R.id.pcfl_sale_clue_main, "field 'xr_sale_clue_main'"), R.id.pcfl_sale_clue_main, "field 'xr_sale_clue_main'");
        target.rl_public_no_data = finder.castView((View) finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'"), R.id.rl_public_no_data, "field 'rl_public_no_data'");
        target.tv_public_no_data = finder.castView((View) finder.findRequiredView(source, R.id.tv_public_no_data, "field 'tv_public_no_data'"), R.id.tv_public_no_data, "field 'tv_public_no_data'");
    }

    /**
     * Nulls every field that bind set; the listeners already attached stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.tv_clue_status_filter = null;
        target.tv_phone_status_filter = null;
        target.tv_call_count_filter = null;
        target.view_line = null;
        target.lv_sale_clue = null;
        target.xr_sale_clue_main = null;
        target.rl_public_no_data = null;
        target.tv_public_no_data = null;
    }
}
