/*
 * Binds the eight widgets of the new-tenant registration screen onto fields of the target
 * fragment, and clears them again. bind finds each required view by resource id inside source,
 * casts it to the field's declared type and assigns it. unbind sets the same eight fields back to
 * null so the fragment drops its view references. bind must run before the fragment reads any of
 * these fields.
 */
package com.gartemex.jingle.module.fragments.login;

import android.view.View;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class NewTenantsFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.login.NewTenantsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A single View holder is reused for every lookup. findRequiredView reports a missing id using
    // the quoted field description, and castView converts the view to EditText, TextView or Button
    // to match the field it is assigned to.
    View view;
    view = finder.findRequiredView(source, R.id.et_new_tenants_input_phone, "field 'et_new_tenants_input_phone'");
    target.et_new_tenants_input_phone = finder.castView(view, R.id.et_new_tenants_input_phone, "field 'et_new_tenants_input_phone'");
    view = finder.findRequiredView(source, R.id.et_new_tenants_code, "field 'et_new_tenants_code'");
    target.et_new_tenants_code = finder.castView(view, R.id.et_new_tenants_code, "field 'et_new_tenants_code'");
    view = finder.findRequiredView(source, R.id.et_new_tenants_input_password, "field 'et_new_tenants_input_password'");
    target.et_new_tenants_input_password = finder.castView(view, R.id.et_new_tenants_input_password, "field 'et_new_tenants_input_password'");
    view = finder.findRequiredView(source, R.id.tv_new_tenants_phone_hint, "field 'tv_new_tenants_phone_hint'");
    target.tv_new_tenants_phone_hint = finder.castView(view, R.id.tv_new_tenants_phone_hint, "field 'tv_new_tenants_phone_hint'");
    view = finder.findRequiredView(source, R.id.tv_new_tenants_code_hint, "field 'tv_new_tenants_code_hint'");
    target.tv_new_tenants_code_hint = finder.castView(view, R.id.tv_new_tenants_code_hint, "field 'tv_new_tenants_code_hint'");
    view = finder.findRequiredView(source, R.id.tv_new_tenants_password_hint, "field 'tv_new_tenants_password_hint'");
    target.tv_new_tenants_password_hint = finder.castView(view, R.id.tv_new_tenants_password_hint, "field 'tv_new_tenants_password_hint'");
    view = finder.findRequiredView(source, R.id.btn_new_tenants_get_code, "field 'btn_new_tenants_get_code'");
    target.btn_new_tenants_get_code = finder.castView(view, R.id.btn_new_tenants_get_code, "field 'btn_new_tenants_get_code'");
    view = finder.findRequiredView(source, R.id.btn_new_tenants_next, "field 'btn_new_tenants_next'");
    target.btn_new_tenants_next = finder.castView(view, R.id.btn_new_tenants_next, "field 'btn_new_tenants_next'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind sets, in the same order. Any field added to bind needs a
    // matching null here.
    target.et_new_tenants_input_phone = null;
    target.et_new_tenants_code = null;
    target.et_new_tenants_input_password = null;
    target.tv_new_tenants_phone_hint = null;
    target.tv_new_tenants_code_hint = null;
    target.tv_new_tenants_password_hint = null;
    target.btn_new_tenants_get_code = null;
    target.btn_new_tenants_next = null;
  }
}
