/*
 * Copies views from an inflated layout into the fields of a LoginRegisterFragment, and clears them
 * again later. bind looks up each view by resource id through the Finder and casts it to the
 * field's declared type. unbind sets the same fifteen fields to null, so the fragment stops
 * holding the views. bind must run before the fragment reads any of these fields. The two methods
 * cover the same field set, so a field added to one has to be added to the other.
 */
package com.gartemex.jingle.module.fragments.newlogin;

import android.view.View;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class LoginRegisterFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.newlogin.LoginRegisterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView fetches the view by id, and castView converts it
   * to the field's type. The quoted text names the field, so a failure can be reported against it.
   * Every lookup is required, so a layout without any one of these ids makes the bind throw
   * instead of leaving that field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_login_register_logo, "field 'rl_login_register_logo'");
    target.rl_login_register_logo = finder.castView(view, R.id.rl_login_register_logo, "field 'rl_login_register_logo'");
    view = finder.findRequiredView(source, R.id.et_login_phone, "field 'et_login_phone'");
    target.et_login_phone = finder.castView(view, R.id.et_login_phone, "field 'et_login_phone'");
    view = finder.findRequiredView(source, R.id.et_login_password, "field 'et_login_password'");
    target.et_login_password = finder.castView(view, R.id.et_login_password, "field 'et_login_password'");
    view = finder.findRequiredView(source, R.id.et_login_code, "field 'et_login_code'");
    target.et_login_code = finder.castView(view, R.id.et_login_code, "field 'et_login_code'");
    view = finder.findRequiredView(source, R.id.tv_input_phone_hint, "field 'tv_input_phone_hint'");
    target.tv_input_phone_hint = finder.castView(view, R.id.tv_input_phone_hint, "field 'tv_input_phone_hint'");
    view = finder.findRequiredView(source, R.id.tv_input_password_hint, "field 'tv_input_password_hint'");
    target.tv_input_password_hint = finder.castView(view, R.id.tv_input_password_hint, "field 'tv_input_password_hint'");
    view = finder.findRequiredView(source, R.id.btn_login_register, "field 'btn_login_register'");
    target.btn_login_register = finder.castView(view, R.id.btn_login_register, "field 'btn_login_register'");
    view = finder.findRequiredView(source, R.id.tv_login_register_code_hint, "field 'tv_login_register_code_hint'");
    target.tv_login_register_code_hint = finder.castView(view, R.id.tv_login_register_code_hint, "field 'tv_login_register_code_hint'");
    view = finder.findRequiredView(source, R.id.rl_login_input_code, "field 'rl_login_input_code'");
    target.rl_login_input_code = finder.castView(view, R.id.rl_login_input_code, "field 'rl_login_input_code'");
    view = finder.findRequiredView(source, R.id.tv_login_register_forget_password, "field 'tv_login_register_forget_password'");
    target.tv_login_register_forget_password = finder.castView(view, R.id.tv_login_register_forget_password, "field 'tv_login_register_forget_password'");
    view = finder.findRequiredView(source, R.id.btn_login_register_get_code, "field 'btn_login_register_get_code'");
    target.btn_login_register_get_code = finder.castView(view, R.id.btn_login_register_get_code, "field 'btn_login_register_get_code'");
    view = finder.findRequiredView(source, R.id.rl_regist_real_agree, "field 'rl_regist_real_agree'");
    target.rl_regist_real_agree = finder.castView(view, R.id.rl_regist_real_agree, "field 'rl_regist_real_agree'");
    view = finder.findRequiredView(source, R.id.tv_login_register_description, "field 'tv_login_register_description'");
    target.tv_login_register_description = finder.castView(view, R.id.tv_login_register_description, "field 'tv_login_register_description'");
    // The checkbox is cast to CheckBox because the fragment reads its checked state as the last
    // gate before a registration request.
    view = finder.findRequiredView(source, R.id.cb_agree_check, "field 'cb_agree_check'");
    target.cb_agree_check = finder.castView(view, R.id.cb_agree_check, "field 'cb_agree_check'");
    view = finder.findRequiredView(source, R.id.tv_agree_read, "field 'tv_agree_read'");
    target.tv_agree_read = finder.castView(view, R.id.tv_agree_read, "field 'tv_agree_read'");
  }

  /**
   * Nulls exactly the fields that bind filled, releasing the fragment's references to the view
   * tree. After this call the fields must not be touched until bind runs again.
   */
  @Override public void unbind(T target) {
    target.rl_login_register_logo = null;
    target.et_login_phone = null;
    target.et_login_password = null;
    target.et_login_code = null;
    target.tv_input_phone_hint = null;
    target.tv_input_password_hint = null;
    target.btn_login_register = null;
    target.tv_login_register_code_hint = null;
    target.rl_login_input_code = null;
    target.tv_login_register_forget_password = null;
    target.btn_login_register_get_code = null;
    target.rl_regist_real_agree = null;
    target.tv_login_register_description = null;
    target.cb_agree_check = null;
    target.tv_agree_read = null;
  }
}
