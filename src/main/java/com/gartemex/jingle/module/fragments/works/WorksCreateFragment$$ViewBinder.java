/*
 * Binds the grid view and two click handlers from an inflated layout onto a WorksCreateFragment
 * instance, and clears the grid field again on unbind.
 */
package com.gartemex.jingle.module.fragments.works;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class WorksCreateFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.works.WorksCreateFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, so the layout must contain
    // all three ids.
    view = finder.findRequiredView(source, R.id.gv_works_create_main, "field 'gv_works_create_main'");
    target.gv_works_create_main = finder.castView(view, R.id.gv_works_create_main, "field 'gv_works_create_main'");
    view = finder.findRequiredView(source, R.id.iv_works_close, "method 'closeCreate'");
    // The debouncing listener drops extra taps that arrive while an earlier tap is still being
    // handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.closeCreate();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_works_create_layout, "method 'createLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.createLayout();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the grid field is cleared here; the click listeners stay attached to their views.
    target.gv_works_create_main = null;
  }
}
