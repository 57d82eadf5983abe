/*
 * Wires AddFragment to its layout. bind looks up the grid and the close icon, stores them in the
 * fragment's fields, and attaches click handlers that call closeCreate and whole. unbind nulls
 * those two fields again.
 */
package com.gartemex.jingle.module.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class AddFragment$$ViewBinder<T extends AddFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_add_menu, "field 'gv_add_menu'");
    target.gv_add_menu = finder.castView(view, R.id.gv_add_menu, "field 'gv_add_menu'");
    // This lookup is required, so binding fails when the layout lacks this id; the same view gets
    // both the field and the click handler.
    view = finder.findRequiredView(source, R.id.iv_add_close, "field 'iv_add_close' and method 'closeCreate'");
    target.iv_add_close = finder.castView(view, R.id.iv_add_close, "field 'iv_add_close'");
    // The listener is debounced, so taps in quick succession do not each call closeCreate.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.closeCreate();
      }
    });
    // rl_add_menu is looked up only for its click handler and keeps no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_add_menu, "method 'whole'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.whole();
      }
    });
  }

  @Override public void unbind(T target) {
    target.gv_add_menu = null;
    target.iv_add_close = null;
  }
}
