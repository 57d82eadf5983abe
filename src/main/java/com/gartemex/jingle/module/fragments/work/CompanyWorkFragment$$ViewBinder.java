/*
 * Binds CompanyWorkFragment's views and click handlers from its layout by resource id. bind looks
 * up each view through the ButterKnife finder, casts it to the field's type, stores it on the
 * target, and wires two filter rows to the fragment's basicFilter and seniorFilter methods. unbind
 * later clears the same eight view fields so the fragment stops holding them.
 */
package com.gartemex.jingle.module.fragments.work;

import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CompanyWorkFragment$$ViewBinder<T extends CompanyWorkFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids makes binding fail
   * instead of leaving a field null. The quoted text names the field or method in that failure
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_work_main_firm, "field 'lv_work_main_firm'");
    target.lv_work_main_firm = (ListView) finder.castView(view, R.id.lv_work_main_firm, "field 'lv_work_main_firm'");
    view = finder.findRequiredView(source, R.id.pcfl_work_main_firm, "field 'pcfl_work_main_firm'");
    target.pcfl_work_main_firm = (PtrClassicFrameLayout) finder.castView(view, R.id.pcfl_work_main_firm, "field 'pcfl_work_main_firm'");
    view = finder.findRequiredView(source, R.id.gv_view_work_main_firm_label_filter_list, "field 'gv_view_work_main_firm_label_filter_list'");
    target.gv_view_work_main_firm_label_filter_list = (GridView) finder.castView(view, R.id.gv_view_work_main_firm_label_filter_list, "field 'gv_view_work_main_firm_label_filter_list'");
    // The filter line and grid-halving views are stored as plain View, so they need no cast.
    view = finder.findRequiredView(source, R.id.view_work_main_firm_filter_line, "field 'view_work_main_firm_filter_line'");
    target.view_work_main_firm_filter_line = view;
    view = finder.findRequiredView(source, R.id.view_work_main_firm_grid_halving, "field 'view_work_main_firm_grid_halving'");
    target.view_work_main_firm_grid_halving = view;
    view = finder.findRequiredView(source, R.id.hscroll_work_firm_lable_scroll, "field 'hscroll_work_firm_lable_scroll'");
    target.hscroll_work_firm_lable_scroll = (HorizontalScrollView) finder.castView(view, R.id.hscroll_work_firm_lable_scroll, "field 'hscroll_work_firm_lable_scroll'");
    view = finder.findRequiredView(source, R.id.tv_work_main_firm_filter_basic, "field 'tv_work_main_firm_filter_basic'");
    target.tv_work_main_firm_filter_basic = (TextView) finder.castView(view, R.id.tv_work_main_firm_filter_basic, "field 'tv_work_main_firm_filter_basic'");
    view = finder.findRequiredView(source, R.id.tv_work_main_firm_filter_senior, "field 'tv_work_main_firm_filter_senior'");
    target.tv_work_main_firm_filter_senior = (TextView) finder.castView(view, R.id.tv_work_main_firm_filter_senior, "field 'tv_work_main_firm_filter_senior'");
    view = finder.findRequiredView(source, R.id.rl_work_main_firm_filter_basic, "method 'basicFilter'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so rapid repeated
    // taps do not each run the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.basicFilter(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_work_main_firm_filter_senior, "method 'seniorFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.seniorFilter(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.lv_work_main_firm = null;
    target.pcfl_work_main_firm = null;
    target.gv_view_work_main_firm_label_filter_list = null;
    target.view_work_main_firm_filter_line = null;
    target.view_work_main_firm_grid_halving = null;
    target.hscroll_work_firm_lable_scroll = null;
    target.tv_work_main_firm_filter_basic = null;
    target.tv_work_main_firm_filter_senior = null;
  }
}
