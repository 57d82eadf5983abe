/*
 * Binds the fragment's layout views to its fields by resource id. It also attaches click and
 * item-click listeners that forward to the fragment's handler methods, and unbind later clears
 * those same fields. bind must run against an inflated view tree before any bound field is read.
 * Every lookup uses findRequiredView, so a missing id fails at bind time with the quoted
 * description instead of leaving a null field.
 */
package com.gartemex.jingle.module.fragments.works;

import android.view.View;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class WorksFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.works.WorksFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a lookup failure explains both uses
    // of this view.
    view = finder.findRequiredView(source, R.id.tv_works_main_filter_basic, "field 'tv_works_main_filter_basic' and method 'basicFilter'");
    target.tv_works_main_filter_basic = finder.castView(view, R.id.tv_works_main_filter_basic, "field 'tv_works_main_filter_basic'");
    // The debouncing listener collapses taps that arrive in quick succession into a single call on
    // the fragment.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.basicFilter();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_works_main_filter_senior, "field 'tv_works_main_filter_senior' and method 'seniorFilter'");
    target.tv_works_main_filter_senior = finder.castView(view, R.id.tv_works_main_filter_senior, "field 'tv_works_main_filter_senior'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seniorFilter();
      }
    });
    // These two targets are declared as plain View, so the found view is assigned without
    // castView.
    target.view_works_main_grid_halving = finder.findRequiredView(source, R.id.view_works_main_grid_halving, "field 'view_works_main_grid_halving'");
    target.view_works_main_filter_line = finder.findRequiredView(source, R.id.view_works_main_filter_line, "field 'view_works_main_filter_line'");
    target.pcfl_works_main = finder.castView((View) finder.findRequiredView(source, R.id.pcfl_works_main, "field 'pcfl_works_main'"), R.id.pcfl_works_main, "field 'pcfl_works_main'");
    // This view gets an item-click listener rather than a click listener, and the cast below
    // requires the layout view to be an AdapterView.
    view = finder.findRequiredView(source, R.id.lv_works_main, "field 'lv_works_main' and method 'onItemClick'");
    target.lv_works_main = finder.castView(view, R.id.lv_works_main, "field 'lv_works_main'");
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          android.widget.AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.onItemClick(parent, itemView, position, id);
        }
      });
    target.gv_view_works_main_labels = finder.castView((View) finder.findRequiredView(source, R.id.gv_view_works_main_labels, "field 'gv_view_works_main_labels'"), R.id.gv_view_works_main_labels, "field 'gv_view_works_main_labels'");
    target.hscroll_works_lable_scroll = finder.castView((View) finder.findRequiredView(source, R.id.hscroll_works_lable_scroll, "field 'hscroll_works_lable_scroll'"), R.id.hscroll_works_lable_scroll, "field 'hscroll_works_lable_scroll'");
    view = finder.findRequiredView(source, R.id.rl_work_comment, "field 'rl_work_comment' and method 'closeComment'");
    target.rl_work_comment = finder.castView(view, R.id.rl_work_comment, "field 'rl_work_comment'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeComment();
      }
    });
    target.et_works_comment_input = finder.castView((View) finder.findRequiredView(source, R.id.et_works_comment_input, "field 'et_works_comment_input'"), R.id.et_works_comment_input, "field 'et_works_comment_input'");
    target.btn_works_comment_send = finder.castView((View) finder.findRequiredView(source, R.id.btn_works_comment_send, "field 'btn_works_comment_send'"), R.id.btn_works_comment_send, "field 'btn_works_comment_send'");
    target.rl_public_no_data = finder.castView((View) finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'"), R.id.rl_public_no_data, "field 'rl_public_no_data'");
  }

  /**
   * Sets every bound field back to null so the fragment keeps no references to a discarded view
   * tree. The listeners installed in bind stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.tv_works_main_filter_basic = null;
    target.tv_works_main_filter_senior = null;
    target.view_works_main_grid_halving = null;
    target.view_works_main_filter_line = null;
    target.pcfl_works_main = null;
    target.lv_works_main = null;
    target.gv_view_works_main_labels = null;
    target.hscroll_works_lable_scroll = null;
    target.rl_work_comment = null;
    target.et_works_comment_input = null;
    target.btn_works_comment_send = null;
    target.rl_public_no_data = null;
  }
}
