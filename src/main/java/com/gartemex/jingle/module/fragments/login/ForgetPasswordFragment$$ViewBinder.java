/*
 * Binds the forgotten-password fragment's views and click handlers from a layout source, and
 * releases them again. bind looks up each required view by id and casts it into the matching
 * target field. For the clear icon, the get-code button and the next button, it also installs a
 * DebouncingOnClickListener that forwards to the target's ImageView, getCode and next methods.
 * unbind nulls the same seven fields, so the fields are usable only between bind and unbind.
 */
package com.gartemex.jingle.module.fragments.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class ForgetPasswordFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.login.ForgetPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the source, so
    // binding stops there instead of leaving a null field behind.
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.tv_phone_error, "field 'tv_phone_error'");
    target.tv_phone_error = finder.castView(view, R.id.tv_phone_error, "field 'tv_phone_error'");
    view = finder.findRequiredView(source, R.id.tv_code_error, "field 'tv_code_error'");
    target.tv_code_error = finder.castView(view, R.id.tv_code_error, "field 'tv_code_error'");
    // The same view serves as both the bound field and the click source, which is why the
    // description names the field and the method together.
    view = finder.findRequiredView(source, R.id.iv_phone_clear, "field 'iv_phone_clear' and method 'ImageView'");
    target.iv_phone_clear = finder.castView(view, R.id.iv_phone_clear, "field 'iv_phone_clear'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing base class ignores rapid repeat clicks, so a double tap cannot run the
        // target method twice.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ImageView();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_getcode, "field 'btn_getcode' and method 'getCode'");
    target.btn_getcode = finder.castView(view, R.id.btn_getcode, "field 'btn_getcode'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getCode();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'next'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.next();
        }
      });
  }

  /**
   * Clears every field set in bind so the target holds no view references after its layout is
   * gone.
   */
  @Override public void unbind(T target) {
    target.et_phone = null;
    target.et_code = null;
    target.tv_phone_error = null;
    target.tv_code_error = null;
    target.iv_phone_clear = null;
    target.btn_getcode = null;
    target.btn_next = null;
  }
}
