/*
 * Binds UnregisterFragment's views and click handlers to a layout. bind looks up each id with
 * findRequiredView, casts the view into the matching field, and attaches debounced listeners that
 * call getCode and next. unbind sets every bound field back to null. The description strings name
 * the field and method that are reported if a required view is missing.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class UnregisterFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.mine.UnregisterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view reference is reused for every lookup, so each listener must be set right
    // after its own lookup.
    View view;
    view = finder.findRequiredView(source, R.id.tv_desc_title, "field 'tv_desc_title'");
    target.tv_desc_title = finder.castView(view, R.id.tv_desc_title, "field 'tv_desc_title'");
    view = finder.findRequiredView(source, R.id.tv_desc_hint, "field 'tv_desc_hint'");
    target.tv_desc_hint = finder.castView(view, R.id.tv_desc_hint, "field 'tv_desc_hint'");
    view = finder.findRequiredView(source, R.id.tv_unregister_content, "field 'tv_unregister_content'");
    target.tv_unregister_content = finder.castView(view, R.id.tv_unregister_content, "field 'tv_unregister_content'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.ll_code, "field 'll_code'");
    target.ll_code = finder.castView(view, R.id.ll_code, "field 'll_code'");
    view = finder.findRequiredView(source, R.id.btn_getcode, "field 'btn_getcode' and method 'getCode'");
    target.btn_getcode = finder.castView(view, R.id.btn_getcode, "field 'btn_getcode'");
    // The listener goes on the view just cast into btn_getcode and calls the fragment's
    // package-private getCode, so this binder must stay in the fragment's package.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'next'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    // The same pattern for btn_next, which routes to next().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.next();
      }
    });
  }

  @Override public void unbind(T target) {
    // Clears only the eight fields; the listeners set in bind stay on the views.
    target.tv_desc_title = null;
    target.tv_desc_hint = null;
    target.tv_unregister_content = null;
    target.tv_phone = null;
    target.et_code = null;
    target.ll_code = null;
    target.btn_getcode = null;
    target.btn_next = null;
  }
}
