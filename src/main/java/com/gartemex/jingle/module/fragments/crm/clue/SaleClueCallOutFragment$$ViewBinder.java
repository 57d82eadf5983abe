/*
 * Binds the fragment's views and click handlers, then clears the view fields on unbind. bind finds
 * each required view by id in source, casts it and stores it in the target's field. It also
 * attaches listeners that call the target's filter, onItemClick and batchCall methods. unbind
 * nulls the seven view fields that bind assigned.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class SaleClueCallOutFragment$$ViewBinder<T extends SaleClueCallOutFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing id reports which binding
    // failed.
    view = finder.findRequiredView(source, R.id.tv_sale_clue_call_out_filter, "field 'tv_sale_clue_call_out_filter' and method 'filter'");
    target.tv_sale_clue_call_out_filter = finder.castView(view, R.id.tv_sale_clue_call_out_filter, "field 'tv_sale_clue_call_out_filter'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
    // open the filter menu twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.filter();
      }
    });
    target.pcfl_sale_clue_call_out_main = finder.castView((View) finder.findRequiredView(source, R.id.pcfl_sale_clue_call_out_main, "field 'pcfl_sale_clue_call_out_main'"), R.id.pcfl_sale_clue_call_out_main, "field 'pcfl_sale_clue_call_out_main'");
    view = finder.findRequiredView(source, R.id.lv_sale_clue_call_out, "field 'lv_sale_clue_call_out' and method 'onItemClick'");
    target.lv_sale_clue_call_out = finder.castView(view, R.id.lv_sale_clue_call_out, "field 'lv_sale_clue_call_out'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(
      AdapterView<?> p0,
      View p1,
      int p2,
      long p3
      ) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.view_sale_clue_call_out_filter_line = finder.findRequiredView(source, R.id.view_sale_clue_call_out_filter_line, "field 'view_sale_clue_call_out_filter_line'");
    target.rl_public_no_data = finder.castView((View) finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'"), R.id.rl_public_no_data, "field 'rl_public_no_data'");
    view = finder.findRequiredView(source, R.id.rl_sale_clue_call_out_batch, "field 'rl_sale_clue_call_out_batch' and method 'batchCall'");
    target.rl_sale_clue_call_out_batch = finder.castView(view, R.id.rl_sale_clue_call_out_batch, "field 'rl_sale_clue_call_out_batch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.batchCall();
      }
    });
    target.view_sale_clue_call_out_line_bottom = finder.findRequiredView(source, R.id.view_sale_clue_call_out_line_bottom, "field 'view_sale_clue_call_out_line_bottom'");
    // This text view has no field, only a listener; both it and the batch row call batchCall.
    view = finder.findRequiredView(source, R.id.tv_sale_clue_call_out_batch, "method 'batchCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.batchCall();
      }
    });
  }

  /**
   * Only the fields are cleared here; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tv_sale_clue_call_out_filter = null;
    target.pcfl_sale_clue_call_out_main = null;
    target.lv_sale_clue_call_out = null;
    target.view_sale_clue_call_out_filter_line = null;
    target.rl_public_no_data = null;
    target.rl_sale_clue_call_out_batch = null;
    target.view_sale_clue_call_out_line_bottom = null;
  }
}
