/*
 * Binds ResetPWDFragment's two password fields, two error labels and next button from the source
 * view by id, then attaches a click listener to the button that calls passwordNext. Each
 * findRequiredView call carries a description of the field so a missing view can be reported by
 * name. unbind clears the same five fields so the fragment keeps no references to the released
 * views.
 */
package com.gartemex.jingle.module.fragments.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class ResetPWDFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.login.ResetPWDFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_set_password, "field 'et_set_password'");
    target.et_set_password = finder.castView(view, R.id.et_set_password, "field 'et_set_password'");
    view = finder.findRequiredView(source, R.id.et_set_password_agin, "field 'et_set_password_agin'");
    target.et_set_password_agin = finder.castView(view, R.id.et_set_password_agin, "field 'et_set_password_agin'");
    view = finder.findRequiredView(source, R.id.tv_set_password_error, "field 'tv_set_password_error'");
    target.tv_set_password_error = finder.castView(view, R.id.tv_set_password_error, "field 'tv_set_password_error'");
    view = finder.findRequiredView(source, R.id.tv_set_password_agin_error, "field 'tv_set_password_agin_error'");
    target.tv_set_password_agin_error = finder.castView(view, R.id.tv_set_password_agin_error, "field 'tv_set_password_agin_error'");
    view = finder.findRequiredView(source, R.id.btn_set_password_next, "field 'btn_set_password_next' and method 'passwordNext'");
    target.btn_set_password_next = finder.castView(view, R.id.btn_set_password_next, "field 'btn_set_password_next'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not call
    // passwordNext twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.passwordNext();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.et_set_password = null;
    target.et_set_password_agin = null;
    target.tv_set_password_error = null;
    target.tv_set_password_agin_error = null;
    target.btn_set_password_next = null;
  }
}
