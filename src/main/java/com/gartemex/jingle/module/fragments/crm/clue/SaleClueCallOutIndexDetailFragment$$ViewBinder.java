/*
 * Connects SaleClueCallOutIndexDetailFragment's view fields to the views with matching ids under
 * source, and clears them again later. bind looks up each id as a required view, casts it to the
 * field's type and assigns it. It also attaches a debounced click listener to the call button that
 * calls target.next(). unbind sets all ten fields back to null. bind must run before the fragment
 * touches any of these fields.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class SaleClueCallOutIndexDetailFragment$$ViewBinder<T extends SaleClueCallOutIndexDetailFragment> implements ViewBinder<T> {
  /**
   * Every lookup uses the same finder and source, so all views must sit under the one root passed
   * in. The quoted text names the field in the error raised when an id is missing or the view has
   * another type.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_clue_call_out_bg, "field 'iv_clue_call_out_bg'");
    target.iv_clue_call_out_bg = finder.castView(view, R.id.iv_clue_call_out_bg, "field 'iv_clue_call_out_bg'");
    view = finder.findRequiredView(source, R.id.tv_sale_clue_next_title, "field 'tv_sale_clue_next_title'");
    target.tv_sale_clue_next_title = finder.castView(view, R.id.tv_sale_clue_next_title, "field 'tv_sale_clue_next_title'");
    view = finder.findRequiredView(source, R.id.tv_sale_clue_next_name, "field 'tv_sale_clue_next_name'");
    target.tv_sale_clue_next_name = finder.castView(view, R.id.tv_sale_clue_next_name, "field 'tv_sale_clue_next_name'");
    view = finder.findRequiredView(source, R.id.tv_sale_clue_next_phone, "field 'tv_sale_clue_next_phone'");
    target.tv_sale_clue_next_phone = finder.castView(view, R.id.tv_sale_clue_next_phone, "field 'tv_sale_clue_next_phone'");
    view = finder.findRequiredView(source, R.id.tv_sale_clue_next_phone_single, "field 'tv_sale_clue_next_phone_single'");
    target.tv_sale_clue_next_phone_single = finder.castView(view, R.id.tv_sale_clue_next_phone_single, "field 'tv_sale_clue_next_phone_single'");
    view = finder.findRequiredView(source, R.id.tv_sale_clue_next_call_state, "field 'tv_sale_clue_next_call_state'");
    target.tv_sale_clue_next_call_state = finder.castView(view, R.id.tv_sale_clue_next_call_state, "field 'tv_sale_clue_next_call_state'");
    view = finder.findRequiredView(source, R.id.tv_sale_clue_bottom_auto, "field 'tv_sale_clue_bottom_auto'");
    target.tv_sale_clue_bottom_auto = finder.castView(view, R.id.tv_sale_clue_bottom_auto, "field 'tv_sale_clue_bottom_auto'");
    view = finder.findRequiredView(source, R.id.tv_sale_clue_bottom_manual, "field 'tv_sale_clue_bottom_manual'");
    target.tv_sale_clue_bottom_manual = finder.castView(view, R.id.tv_sale_clue_bottom_manual, "field 'tv_sale_clue_bottom_manual'");
    view = finder.findRequiredView(source, R.id.tv_sale_clue_next_title_none, "field 'tv_sale_clue_next_title_none'");
    target.tv_sale_clue_next_title_none = finder.castView(view, R.id.tv_sale_clue_next_title_none, "field 'tv_sale_clue_next_title_none'");
    // This id serves both a field and the next() click handler, so its description names both.
    view = finder.findRequiredView(source, R.id.tv_sale_clue_next_call_button, "field 'tv_sale_clue_next_call_button' and method 'next'");
    target.tv_sale_clue_next_call_button = finder.castView(view, R.id.tv_sale_clue_next_call_button, "field 'tv_sale_clue_next_call_button'");
    // DebouncingOnClickListener drops a click that follows another too closely, so quick double
    // taps call next() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.next();
      }
    });
  }

  /**
   * Only the field references are cleared. The click listener set in bind stays on the view and
   * still holds target.
   */
  @Override public void unbind(T target) {
    target.iv_clue_call_out_bg = null;
    target.tv_sale_clue_next_title = null;
    target.tv_sale_clue_next_name = null;
    target.tv_sale_clue_next_phone = null;
    target.tv_sale_clue_next_phone_single = null;
    target.tv_sale_clue_next_call_state = null;
    target.tv_sale_clue_bottom_auto = null;
    target.tv_sale_clue_bottom_manual = null;
    target.tv_sale_clue_next_title_none = null;
    target.tv_sale_clue_next_call_button = null;
  }
}
