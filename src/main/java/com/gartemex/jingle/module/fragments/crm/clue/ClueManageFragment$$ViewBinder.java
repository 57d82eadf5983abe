/*
 * Binds ClueManageFragment's views and click handlers from a layout source through ButterKnife's
 * Finder. bind looks up each id, casts the view to the field's type and assigns it to the target,
 * then attaches listeners that forward clicks to the fragment's handler methods. unbind clears the
 * same fields again. The fragment may use a bound field only between bind and unbind; outside that
 * window the fields are null.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class ClueManageFragment$$ViewBinder<T extends ClueManageFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_clue_status_filter,
                "field 'tv_clue_status_filter' and method 'clueStatus'");
        target.tv_clue_status_filter = finder.castView(view, R.id.tv_clue_status_filter,
                "field 'tv_clue_status_filter'");
        // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click
        // is still pending. The flag is shared by all ButterKnife debouncing listeners, so a quick
        // double tap on any of these views runs its handler once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.clueStatus();
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.tv_phone_status_filter,
                "field 'tv_phone_status_filter' and method 'callStatus'");
        target.tv_phone_status_filter = finder.castView(view, R.id.tv_phone_status_filter,
                "field 'tv_phone_status_filter'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.callStatus();
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.cb_screening_filter,
                "field 'cb_screening_filter' and method 'screeing'");
        target.cb_screening_filter = finder.castView(view, R.id.cb_screening_filter,
                "field 'cb_screening_filter'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // screeing receives the clicked view because it anchors its popup to that
                        // view.
                        target.screeing(p0);
                    }
                });
        // A field-only binding needs no listener, so the view is found, cast and assigned in one
        // expression.
        target.pcfl_sale_clue_main = finder.castView((View) finder.findRequiredView(
                source, R.id.pcfl_sale_clue_main, "field 'pcfl_sale_clue_main'"),
                R.id.pcfl_sale_clue_main, "field 'pcfl_sale_clue_main'");
        view = (View) finder.findRequiredView(source, R.id.lv_sale_clue,
                "field 'lv_sale_clue' and method 'onItemClick'");
        // The list gets a plain item-click listener, not a debounced one, and forwards all four
        // arguments unchanged.
        target.lv_sale_clue = finder.castView(view, R.id.lv_sale_clue, "field 'lv_sale_clue'");
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                        target.onItemClick(p0, p1, p2, p3);
                    }
                });
        // view_line is declared as a plain View, so the found view is assigned without a castView
        // call.
        target.view_line = (View) finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
        target.rl_public_no_data = finder.castView((View) finder.findRequiredView(
                source, R.id.rl_public_no_data, "field 'rl_public_no_data'"),
                R.id.rl_public_no_data, "field 'rl_public_no_data'");
        view = (View) finder.findRequiredView(source, R.id.cb_select_all,
                "field 'cb_select_all' and method 'clueSelectAllClick'");
        target.cb_select_all = finder.castView(view, R.id.cb_select_all, "field 'cb_select_all'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.clueSelectAllClick();
                    }
                });
        target.ll_manage_bottom_first = finder.castView((View) finder.findRequiredView(
                source, R.id.ll_manage_bottom_first, "field 'll_manage_bottom_first'"),
                R.id.ll_manage_bottom_first, "field 'll_manage_bottom_first'");
        view = (View) finder.findRequiredView(source, R.id.tv_manage_distribution,
                "field 'tv_manage_distribution' and method 'clueDistribution'");
        target.tv_manage_distribution = finder.castView(view, R.id.tv_manage_distribution,
                "field 'tv_manage_distribution'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.clueDistribution(p0);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.tv_manage_del,
                "field 'tv_manage_del' and method 'clueDel'");
        target.tv_manage_del = finder.castView(view, R.id.tv_manage_del, "field 'tv_manage_del'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.clueDel(p0);
                    }
                });
        target.ll_manage_bottom_second = finder.castView((View) finder.findRequiredView(
                source, R.id.ll_manage_bottom_second, "field 'll_manage_bottom_second'"),
                R.id.ll_manage_bottom_second, "field 'll_manage_bottom_second'");
        view = (View) finder.findRequiredView(source, R.id.tv_operation_exec,
                "field 'tv_operation_exec' and method 'operationClueSubmit'");
        target.tv_operation_exec = finder.castView(view, R.id.tv_operation_exec,
                "field 'tv_operation_exec'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.operationClueSubmit();
                    }
                });
        // Only a method is bound for the cancel view; the fragment has no field for it, so unbind
        // has nothing to clear.
        view = (View) finder.findRequiredView(source, R.id.tv_operation_cancel,
                "method 'operationCancel'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.operationCancel();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.tv_clue_status_filter = null;
        target.tv_phone_status_filter = null;
        target.cb_screening_filter = null;
        target.pcfl_sale_clue_main = null;
        target.lv_sale_clue = null;
        target.view_line = null;
        target.rl_public_no_data = null;
        target.cb_select_all = null;
        target.ll_manage_bottom_first = null;
        target.tv_manage_distribution = null;
        target.tv_manage_del = null;
        target.ll_manage_bottom_second = null;
        target.tv_operation_exec = null;
    }
}
