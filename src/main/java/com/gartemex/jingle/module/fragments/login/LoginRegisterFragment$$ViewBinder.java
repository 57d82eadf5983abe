/*
 * Copies the login/register fragment's layout views into its fields and clears them again. bind
 * looks up each id in source through the ButterKnife finder and casts the view to the type of the
 * field it fills; the finder fails when an id is missing or the view has the wrong type. unbind
 * sets the same seventeen fields back to null. The two methods must list the same fields, so a
 * view added to one must also be added to the other.
 */
package com.gartemex.jingle.module.fragments.login;

import android.view.View;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

/**
 * T is generic, so one binder serves LoginRegisterFragment and any subclass; the fields are
 * assigned directly, so they cannot be private in the fragment.
 */
public class LoginRegisterFragment$$ViewBinder<T extends LoginRegisterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views. Each description string names its field, so an error
   * from the finder about a missing or wrongly typed view says which field it was.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls finds a view, then casts it. The order follows the field list and only
    // decides which missing view is reported first.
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
    view = finder.findRequiredView(source, R.id.tv_login_register_new_tenants, "field 'tv_login_register_new_tenants'");
    target.tv_login_register_new_tenants = finder.castView(view, R.id.tv_login_register_new_tenants, "field 'tv_login_register_new_tenants'");
    view = finder.findRequiredView(source, R.id.btn_login_register_get_code, "field 'btn_login_register_get_code'");
    target.btn_login_register_get_code = finder.castView(view, R.id.btn_login_register_get_code, "field 'btn_login_register_get_code'");
    view = finder.findRequiredView(source, R.id.rl_regist_real_agree, "field 'rl_regist_real_agree'");
    target.rl_regist_real_agree = finder.castView(view, R.id.rl_regist_real_agree, "field 'rl_regist_real_agree'");
    view = finder.findRequiredView(source, R.id.tv_login_register_description, "field 'tv_login_register_description'");
    target.tv_login_register_description = finder.castView(view, R.id.tv_login_register_description, "field 'tv_login_register_description'");
    view = finder.findRequiredView(source, R.id.cb_agree_check, "field 'cb_agree_check'");
    target.cb_agree_check = finder.castView(view, R.id.cb_agree_check, "field 'cb_agree_check'");
    view = finder.findRequiredView(source, R.id.tv_agree_read, "field 'tv_agree_read'");
    target.tv_agree_read = finder.castView(view, R.id.tv_agree_read, "field 'tv_agree_read'");
    view = finder.findRequiredView(source, R.id.tv_input_password_rule, "field 'tv_input_password_rule'");
    target.tv_input_password_rule = finder.castView(view, R.id.tv_input_password_rule, "field 'tv_input_password_rule'");
  }

  /**
   * Sets every field that bind assigned back to null, in the same order. After this, any fragment
   * code that reads these fields, such as its listeners or countdown timer, sees null.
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
    target.tv_login_register_new_tenants = null;
    target.btn_login_register_get_code = null;
    target.rl_regist_real_agree = null;
    target.tv_login_register_description = null;
    target.cb_agree_check = null;
    target.tv_agree_read = null;
    target.tv_input_password_rule = null;
  }
}
