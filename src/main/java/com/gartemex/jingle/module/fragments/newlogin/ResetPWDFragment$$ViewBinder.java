/*
 * ButterKnife view binder for ResetPWDFragment. bind finds the two password fields, their two hint
 * labels and the confirm button in source by id, casts each to its field's declared type and
 * assigns it; findRequiredView fails with the quoted field description when an id is missing from
 * the layout. unbind sets the same five fields to null.
 */
package com.gartemex.jingle.module.fragments.newlogin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class ResetPWDFragment$$ViewBinder<T extends ResetPWDFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_reset_password_input_password, "field 'et_reset_password_input_password'");
    target.et_reset_password_input_password = finder.castView(view, R.id.et_reset_password_input_password, "field 'et_reset_password_input_password'");
    view = finder.findRequiredView(source, R.id.et_reset_password_input_password_agin, "field 'et_reset_password_input_password_agin'");
    target.et_reset_password_input_password_agin = finder.castView(view, R.id.et_reset_password_input_password_agin, "field 'et_reset_password_input_password_agin'");
    view = finder.findRequiredView(source, R.id.tv_input_reset_password_hint, "field 'tv_input_reset_password_hint'");
    target.tv_input_reset_password_hint = finder.castView(view, R.id.tv_input_reset_password_hint, "field 'tv_input_reset_password_hint'");
    view = finder.findRequiredView(source, R.id.tv_input_rest_password_agin_hint, "field 'tv_input_rest_password_agin_hint'");
    target.tv_input_rest_password_agin_hint = finder.castView(view, R.id.tv_input_rest_password_agin_hint, "field 'tv_input_rest_password_agin_hint'");
    view = finder.findRequiredView(source, R.id.btn_reset_password_confirm, "field 'btn_reset_password_confirm'");
    target.btn_reset_password_confirm = finder.castView(view, R.id.btn_reset_password_confirm, "field 'btn_reset_password_confirm'");
  }

  /**
   * Clears exactly the five fields assigned in bind; the cancel button is not among them because
   * the fragment looks it up itself in initView.
   */
  @Override public void unbind(T target) {
    target.et_reset_password_input_password = null;
    target.et_reset_password_input_password_agin = null;
    target.tv_input_reset_password_hint = null;
    target.tv_input_rest_password_agin_hint = null;
    target.btn_reset_password_confirm = null;
  }
}
