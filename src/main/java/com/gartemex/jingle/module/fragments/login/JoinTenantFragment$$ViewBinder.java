/*
 * Attaches JoinTenantFragment's four view fields to views found in the source by resource id. It
 * also gives the clear icon and the join button debounced click listeners that call codeClear and
 * getTenantName on the fragment. bind has to run before the fragment reads those fields, and
 * unbind sets each field back to null.
 */
package com.gartemex.jingle.module.fragments.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class JoinTenantFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.login.JoinTenantFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the field, and the handler method where there is one, so a
    // lookup or cast failure can report which binding broke.
    view = finder.findRequiredView(source, R.id.et_join_token, "field 'et_join_token'");
    target.et_join_token = finder.castView(view, R.id.et_join_token, "field 'et_join_token'");
    view = finder.findRequiredView(source, R.id.tv_code_error, "field 'tv_code_error'");
    target.tv_code_error = finder.castView(view, R.id.tv_code_error, "field 'tv_code_error'");
    view = finder.findRequiredView(source, R.id.iv_code_clear, "field 'iv_code_clear' and method 'codeClear'");
    target.iv_code_clear = finder.castView(view, R.id.iv_code_clear, "field 'iv_code_clear'");
    // The clear icon's view is reused for its listener, so one lookup serves both the field and
    // the click binding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.codeClear();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_join_tenant, "field 'btn_join_tenant' and method 'getTenantName'");
    target.btn_join_tenant = finder.castView(view, R.id.btn_join_tenant, "field 'btn_join_tenant'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.getTenantName();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; listeners set during bind stay on the views.
    target.et_join_token = null;
    target.tv_code_error = null;
    target.iv_code_clear = null;
    target.btn_join_tenant = null;
  }
}
