/*
 * Looks up six views of the forgot-password layout by id in the given source and stores each, cast
 * to its widget type, in the matching field of the target fragment; unbind clears those same six
 * fields. The two methods must cover the same set of fields.
 */
package com.gartemex.jingle.module.fragments.newlogin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class ForgetPasswordFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.newlogin.ForgetPasswordFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is handled as a pair of calls, find then cast. The description string is what
   * ButterKnife reports when a required view is absent or has the wrong type, so binding fails at
   * once instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_forget_password_input_phone, "field 'et_forget_password_input_phone'");
    target.et_forget_password_input_phone = (EditText) finder.castView(view, R.id.et_forget_password_input_phone, "field 'et_forget_password_input_phone'");
    view = finder.findRequiredView(source, R.id.et_forget_password_code, "field 'et_forget_password_code'");
    target.et_forget_password_code = (EditText) finder.castView(view, R.id.et_forget_password_code, "field 'et_forget_password_code'");
    view = finder.findRequiredView(source, R.id.tv_forget_password_input_hint, "field 'tv_forget_password_input_hint'");
    target.tv_forget_password_input_hint = (TextView) finder.castView(view, R.id.tv_forget_password_input_hint, "field 'tv_forget_password_input_hint'");
    view = finder.findRequiredView(source, R.id.tv_forget_password_code_hint, "field 'tv_forget_password_code_hint'");
    target.tv_forget_password_code_hint = (TextView) finder.castView(view, R.id.tv_forget_password_code_hint, "field 'tv_forget_password_code_hint'");
    view = finder.findRequiredView(source, R.id.btn_forget_password_get_code, "field 'btn_forget_password_get_code'");
    target.btn_forget_password_get_code = (Button) finder.castView(view, R.id.btn_forget_password_get_code, "field 'btn_forget_password_get_code'");
    view = finder.findRequiredView(source, R.id.btn_forget_password_next, "field 'btn_forget_password_next'");
    target.btn_forget_password_next = (Button) finder.castView(view, R.id.btn_forget_password_next, "field 'btn_forget_password_next'");
  }

  /**
   * Sets each bound field back to null so the fragment no longer holds the views after they are
   * released.
   */
  @Override public void unbind(T target) {
    target.et_forget_password_input_phone = null;
    target.et_forget_password_code = null;
    target.tv_forget_password_input_hint = null;
    target.tv_forget_password_code_hint = null;
    target.btn_forget_password_get_code = null;
    target.btn_forget_password_next = null;
  }
}
