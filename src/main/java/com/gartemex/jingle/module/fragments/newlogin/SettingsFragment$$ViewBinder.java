/*
 * ButterKnife view binder for SettingsFragment: bind finds the single go button by id, failing
 * with its field description if it is absent, and casts it into the fragment's field; unbind sets
 * that field back to null.
 */
package com.gartemex.jingle.module.fragments.newlogin;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_contact_settings_go, "field 'btn_contact_settings_go'");
    target.btn_contact_settings_go = finder.castView(view, R.id.btn_contact_settings_go, "field 'btn_contact_settings_go'");
  }

  @Override public void unbind(T target) {
    target.btn_contact_settings_go = null;
  }
}
