/*
 * Fills DealFragment's view fields from the inflated source and wires its two filter tabs to click
 * handlers. bind looks up each required view by id, casts it to the field's type where needed and
 * assigns it to the target. The category and senior tabs also get debouncing listeners that
 * forward clicks to baseFilter and seniorFilter. unbind clears the same fields that bind assigned.
 */
package com.gartemex.jingle.module.fragments.crm.deal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class DealFragment$$ViewBinder<T extends DealFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the view is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.xrefresh_deal_list_main, "field 'xrefresh_deal_list_main'");
    target.xrefresh_deal_list_main = finder.castView(view, R.id.xrefresh_deal_list_main, "field 'xrefresh_deal_list_main'");
    view = finder.findRequiredView(source, R.id.lv_deal_list, "field 'lv_deal_list'");
    target.lv_deal_list = finder.castView(view, R.id.lv_deal_list, "field 'lv_deal_list'");
    view = finder.findRequiredView(source, R.id.view_deal_lible_bottom_line, "field 'view_deal_lible_bottom_line'");
    // The two divider lines are declared as plain View, so they are assigned without a cast.
    target.view_deal_lible_bottom_line = view;
    view = finder.findRequiredView(source, R.id.view_deal_lible_top_line, "field 'view_deal_lible_top_line'");
    target.view_deal_lible_top_line = view;
    view = finder.findRequiredView(source, R.id.hscroll_deal_lable_scroll, "field 'hscroll_deal_lable_scroll'");
    target.hscroll_deal_lable_scroll = finder.castView(view, R.id.hscroll_deal_lable_scroll, "field 'hscroll_deal_lable_scroll'");
    view = finder.findRequiredView(source, R.id.gv_deal_lable_filter_list, "field 'gv_deal_lable_filter_list'");
    target.gv_deal_lable_filter_list = finder.castView(view, R.id.gv_deal_lable_filter_list, "field 'gv_deal_lable_filter_list'");
    // The description names both the field and the method because this view is also given a click
    // listener below.
    view = finder.findRequiredView(source, R.id.tv_deal_filter_category, "field 'tv_deal_filter_category' and method 'baseFilter'");
    target.tv_deal_filter_category = finder.castView(view, R.id.tv_deal_filter_category, "field 'tv_deal_filter_category'");
    // The debouncing listener drops rapid repeated clicks and forwards the rest to the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.baseFilter();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_deal_filter_senior, "field 'tv_deal_filter_senior' and method 'seniorFilter'");
    target.tv_deal_filter_senior = finder.castView(view, R.id.tv_deal_filter_senior, "field 'tv_deal_filter_senior'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.seniorFilter();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    target.rl_public_no_data = finder.castView(view, R.id.rl_public_no_data, "field 'rl_public_no_data'");
  }

  /**
   * Nulls the nine fields assigned in bind; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.xrefresh_deal_list_main = null;
    target.lv_deal_list = null;
    target.view_deal_lible_bottom_line = null;
    target.view_deal_lible_top_line = null;
    target.hscroll_deal_lable_scroll = null;
    target.gv_deal_lable_filter_list = null;
    target.tv_deal_filter_category = null;
    target.tv_deal_filter_senior = null;
    target.rl_public_no_data = null;
  }
}
