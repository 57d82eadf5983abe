/*
 * Copies the fragment's layout views into its fields and wires two filter-bar click areas to the
 * fragment's basicFilter and seniorFilter methods, while unbind clears those field references
 * again. bind has to run against the inflated view hierarchy before the fragment touches any bound
 * field, because the fields stay null until it does.
 */
package com.gartemex.jingle.module.fragments.crm.contact;

import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andview.refreshview.XRefreshView;
import com.gartemex.jingle.R;

/**
 * DESC: 视图及点击绑定帮助类
 */
public class ConnectFragment$$ViewBinder<T extends ConnectFragment> implements ButterKnife.ViewBinder<T> {
    public ConnectFragment$$ViewBinder() {
    }

    /**
     * Each required lookup throws an exception naming the quoted field or method when the id is
     * missing from the layout. castView throws the same way when the view has a different type. A
     * layout change therefore fails here at bind time instead of turning into a later null or cast
     * error.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.lv_connect_contact_main = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_connect_contact_main, "field 'lv_connect_contact_main'"), R.id.lv_connect_contact_main, "field 'lv_connect_contact_main'");
        target.xrefresh_connect_contact_main = (XRefreshView) finder.castView((View) finder.findRequiredView(source, R.id.xrefresh_connect_contact_main, "field 'xrefresh_connect_contact_main'"), R.id.xrefresh_connect_contact_main, "field 'xrefresh_connect_contact_main'");
        target.tv_connect_contact_main_filter_basic = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_connect_contact_main_filter_basic, "field 'tv_connect_contact_main_filter_basic'"), R.id.tv_connect_contact_main_filter_basic, "field 'tv_connect_contact_main_filter_basic'");
        target.tv_connect_contact_main_filter_senior = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_connect_contact_main_filter_senior, "field 'tv_connect_contact_main_filter_senior'"), R.id.tv_connect_contact_main_filter_senior, "field 'tv_connect_contact_main_filter_senior'");
        target.gv_view_connect_contact_label_filter_list = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_view_connect_contact_label_filter_list, "field 'gv_view_connect_contact_label_filter_list'"), R.id.gv_view_connect_contact_label_filter_list, "field 'gv_view_connect_contact_label_filter_list'");
        // These two fields are declared as plain View, so the lookup result is assigned without a
        // castView type check.
        target.view_connect_contact_filter_line = (View) finder.findRequiredView(source, R.id.view_connect_contact_filter_line, "field 'view_connect_contact_filter_line'");
        target.view_connect_contact_grid_halving = (View) finder.findRequiredView(source, R.id.view_connect_contact_grid_halving, "field 'view_connect_contact_grid_halving'");
        target.hscroll_connect_contact_lable_scroll = (HorizontalScrollView) finder.castView((View) finder.findRequiredView(source, R.id.hscroll_connect_contact_lable_scroll, "field 'hscroll_connect_contact_lable_scroll'"), R.id.hscroll_connect_contact_lable_scroll, "field 'hscroll_connect_contact_lable_scroll'");
        target.rl_public_no_data = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'"), R.id.rl_public_no_data, "field 'rl_public_no_data'");
        View view;
        //基础筛选Click事件
        view = (View) finder.findRequiredView(source, R.id.rl_connect_contact_main_filter_basic, "method 'basicFilter'");
        // DebouncingOnClickListener ignores further clicks until the main thread runs its queued
        // reset, so a fast double tap on the filter bar opens one popup, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // target is captured as final, so the click always reaches the fragment instance
                // given to this bind call, together with the view that was tapped.
                target.basicFilter(clicked);
            }
        });
        //高级筛选Click事件
        view = (View) finder.findRequiredView(source, R.id.rl_connect_contact_main_filter_senior, "method 'seniorFilter'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.seniorFilter(clicked);
            }
        });
    }

    /**
     * Only the view fields are nulled here; the click listeners set in bind stay on their views
     * and keep a reference to target until those views are released.
     */
    @Override
    public void unbind(T target) {
        target.lv_connect_contact_main = null;
        target.xrefresh_connect_contact_main = null;
        target.tv_connect_contact_main_filter_basic = null;
        target.tv_connect_contact_main_filter_senior = null;
        target.gv_view_connect_contact_label_filter_list = null;
        target.view_connect_contact_filter_line = null;
        target.view_connect_contact_grid_halving = null;
        target.hscroll_connect_contact_lable_scroll = null;
        target.rl_public_no_data = null;
    }
}
