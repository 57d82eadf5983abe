/*
 * Binds SettingsFragment's settings button by id on bind and clears it on unbind; findRequiredView
 * reports the field description if the button is absent from the source view.
 */
package com.gartemex.jingle.module.fragments.login;

import android.view.View;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class SettingsFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.login.SettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_contact_settings_go, "field 'btn_contact_settings_go'");
    target.btn_contact_settings_go = finder.castView(view, R.id.btn_contact_settings_go, "field 'btn_contact_settings_go'");
  }

  @Override
  public void unbind(T target) {
    target.btn_contact_settings_go = null;
  }
}
