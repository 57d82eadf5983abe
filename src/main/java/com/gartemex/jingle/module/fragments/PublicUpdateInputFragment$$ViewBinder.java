/*
 * Connects the label, the input box and the hint block of the update-input layout to
 * PublicUpdateInputFragment's fields, and clears them again. All three lookups are required, so
 * bind fails if the layout lacks any of these ids. unbind nulls the same three fields so the
 * fragment drops its views.
 */
package com.gartemex.jingle.module.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class PublicUpdateInputFragment$$ViewBinder<T extends PublicUpdateInputFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_customer_update_input, "field 'tv_customer_update_input'");
    target.tv_customer_update_input = finder.castView(view, R.id.tv_customer_update_input, "field 'tv_customer_update_input'");
    view = finder.findRequiredView(source, R.id.et_customer_update_input, "field 'et_customer_update_input'");
    target.et_customer_update_input = finder.castView(view, R.id.et_customer_update_input, "field 'et_customer_update_input'");
    view = finder.findRequiredView(source, R.id.ll_customer_update_hint, "field 'll_customer_update_hint'");
    target.ll_customer_update_hint = finder.castView(view, R.id.ll_customer_update_hint, "field 'll_customer_update_hint'");
  }

  @Override public void unbind(T target) {
    target.tv_customer_update_input = null;
    target.et_customer_update_input = null;
    target.ll_customer_update_hint = null;
  }
}
