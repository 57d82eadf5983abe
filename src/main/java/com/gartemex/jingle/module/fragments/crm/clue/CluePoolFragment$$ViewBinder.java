/*
 * Binds CluePoolFragment's five view fields from its layout and hooks up two of them. A click on
 * the filter text calls filter, and a list item click calls onItemClick with the same four
 * arguments. unbind clears every field it set, so the fragment stops holding views from a layout
 * that is gone.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class CluePoolFragment$$ViewBinder<T extends CluePoolFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click listener; castView checks that the view has
    // the field's type.
    view = finder.findRequiredView(source, R.id.tv_sale_clue_filter, "field 'tv_sale_clue_filter' and method 'filter'");
    target.tv_sale_clue_filter = finder.castView(view, R.id.tv_sale_clue_filter, "field 'tv_sale_clue_filter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filter();
      }
    });
    view = finder.findRequiredView(source, R.id.pcfl_sale_clue_main, "field 'pcfl_sale_clue_main'");
    target.pcfl_sale_clue_main = finder.castView(view, R.id.pcfl_sale_clue_main, "field 'pcfl_sale_clue_main'");
    // The list gets AdapterView's item listener rather than a plain click listener, so the clicked
    // position reaches onItemClick.
    view = finder.findRequiredView(source, R.id.lv_sale_clue, "field 'lv_sale_clue' and method 'onItemClick'");
    target.lv_sale_clue = finder.castView(view, R.id.lv_sale_clue, "field 'lv_sale_clue'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = finder.findRequiredView(source, R.id.view_sale_clue_filter_line, "field 'view_sale_clue_filter_line'");
    // A bare View field needs no cast.
    target.view_sale_clue_filter_line = view;
    view = finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    target.rl_public_no_data = finder.castView(view, R.id.rl_public_no_data, "field 'rl_public_no_data'");
  }

  @Override
  public void unbind(T target) {
    target.tv_sale_clue_filter = null;
    target.pcfl_sale_clue_main = null;
    target.lv_sale_clue = null;
    target.view_sale_clue_filter_line = null;
    target.rl_public_no_data = null;
  }
}
