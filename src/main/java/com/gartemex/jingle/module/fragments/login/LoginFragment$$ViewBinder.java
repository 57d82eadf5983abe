/*
 * Connects LoginFragment's ten view fields to views in the source by resource id, casting each to
 * the field's declared type. Five of them also get debounced click listeners that forward taps to
 * newTenant, forgetPwd, phoneClear, pwdClear and userLogin. The two error labels, the title and
 * the two input fields are bound as fields only. bind must complete before the fragment uses any
 * of these fields, and unbind sets all ten back to null so the fragment keeps no view references
 * after teardown.
 */
package com.gartemex.jingle.module.fragments.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class LoginFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.login.LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; each cast result is stored on the target before
    // the next lookup overwrites the local.
    View view;
    view = finder.findRequiredView(source, R.id.tv_login_title, "field 'tv_login_title'");
    target.tv_login_title = finder.castView(view, R.id.tv_login_title, "field 'tv_login_title'");
    view = finder.findRequiredView(source, R.id.et_login_phone, "field 'et_login_phone'");
    target.et_login_phone = finder.castView(view, R.id.et_login_phone, "field 'et_login_phone'");
    view = finder.findRequiredView(source, R.id.et_login_password, "field 'et_login_password'");
    target.et_login_password = finder.castView(view, R.id.et_login_password, "field 'et_login_password'");
    // A description that names both a field and a method marks a view that is stored and also
    // wired to a click handler.
    view = finder.findRequiredView(source, R.id.tv_login_new_tenant, "field 'tv_login_new_tenant' and method 'newTenant'");
    target.tv_login_new_tenant = finder.castView(view, R.id.tv_login_new_tenant, "field 'tv_login_new_tenant'");
    // The listener calls back into the target fragment, so the fields and methods must be
    // reachable from this package.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.newTenant();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_forget_password, "field 'tv_login_forget_password' and method 'forgetPwd'");
    target.tv_login_forget_password = finder.castView(view, R.id.tv_login_forget_password, "field 'tv_login_forget_password'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.forgetPwd();
      }
    });
    // The phone clear icon calls phoneClear, which empties the phone field.
    view = finder.findRequiredView(source, R.id.iv_phone_clear, "field 'iv_phone_clear' and method 'phoneClear'");
    target.iv_phone_clear = finder.castView(view, R.id.iv_phone_clear, "field 'iv_phone_clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.phoneClear();
      }
    });
    // The password clear icon calls pwdClear, which empties the password field.
    view = finder.findRequiredView(source, R.id.iv_password_clear, "field 'iv_password_clear' and method 'pwdClear'");
    target.iv_password_clear = finder.castView(view, R.id.iv_password_clear, "field 'iv_password_clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.pwdClear();
      }
    });
    // The error labels have no handlers; their visibility is driven by the fragment's watchers and
    // focus listeners.
    view = finder.findRequiredView(source, R.id.tv_phone_error, "field 'tv_phone_error'");
    target.tv_phone_error = finder.castView(view, R.id.tv_phone_error, "field 'tv_phone_error'");
    view = finder.findRequiredView(source, R.id.tv_pwd_error, "field 'tv_pwd_error'");
    target.tv_pwd_error = finder.castView(view, R.id.tv_pwd_error, "field 'tv_pwd_error'");
    view = finder.findRequiredView(source, R.id.btn_login_confirm, "field 'btn_login_confirm' and method 'userLogin'");
    target.btn_login_confirm = finder.castView(view, R.id.btn_login_confirm, "field 'btn_login_confirm'");
    // Taps on the login button call userLogin, which re-validates the phone and password before
    // sending the login request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.userLogin();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only field references are cleared here; the click listeners set during bind remain attached
    // to the views.
    target.tv_login_title = null;
    target.et_login_phone = null;
    target.et_login_password = null;
    target.tv_login_new_tenant = null;
    target.tv_login_forget_password = null;
    target.iv_phone_clear = null;
    target.iv_password_clear = null;
    target.tv_phone_error = null;
    target.tv_pwd_error = null;
    target.btn_login_confirm = null;
  }
}
