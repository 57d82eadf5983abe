/*
 * Binds the seven view fields of AAAAAFragment from a layout source and releases them again. bind
 * looks up each id with findRequiredView, then castView assigns the view to the matching field as
 * a TextView, EditText, Spinner, CheckBox or Button. unbind sets the same seven fields back to
 * null so the fragment stops holding its views.
 */
package com.gartemex.jingle.module.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class AAAAAFragment$$ViewBinder<T extends AAAAAFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks up the view by id, then casts and stores it. The quoted text names the field
    // in the error that ButterKnife raises when a required view is missing.
    view = finder.findRequiredView(source, R.id.tv_aaaaa_1, "field 'tv_aaaaa_1'");
    target.tv_aaaaa_1 = finder.castView(view, R.id.tv_aaaaa_1, "field 'tv_aaaaa_1'");
    view = finder.findRequiredView(source, R.id.et_aaaaa_1, "field 'et_aaaaa_1'");
    target.et_aaaaa_1 = finder.castView(view, R.id.et_aaaaa_1, "field 'et_aaaaa_1'");
    view = finder.findRequiredView(source, R.id.tv_aaaaa_2, "field 'tv_aaaaa_2'");
    target.tv_aaaaa_2 = finder.castView(view, R.id.tv_aaaaa_2, "field 'tv_aaaaa_2'");
    view = finder.findRequiredView(source, R.id.et_aaaaa_2, "field 'et_aaaaa_2'");
    target.et_aaaaa_2 = finder.castView(view, R.id.et_aaaaa_2, "field 'et_aaaaa_2'");
    view = finder.findRequiredView(source, R.id.spinner_aaaaa, "field 'spinner_aaaaa'");
    target.spinner_aaaaa = finder.castView(view, R.id.spinner_aaaaa, "field 'spinner_aaaaa'");
    view = finder.findRequiredView(source, R.id.checkBox_aaaaa, "field 'checkBox_aaaaa'");
    target.checkBox_aaaaa = finder.castView(view, R.id.checkBox_aaaaa, "field 'checkBox_aaaaa'");
    view = finder.findRequiredView(source, R.id.btn_aaaaa, "field 'btn_aaaaa'");
    target.btn_aaaaa = finder.castView(view, R.id.btn_aaaaa, "field 'btn_aaaaa'");
  }

  /**
   * Must null exactly the fields that bind sets, so adding a field means changing both methods.
   */
  @Override public void unbind(T target) {
    target.tv_aaaaa_1 = null;
    target.et_aaaaa_1 = null;
    target.tv_aaaaa_2 = null;
    target.et_aaaaa_2 = null;
    target.spinner_aaaaa = null;
    target.checkBox_aaaaa = null;
    target.btn_aaaaa = null;
  }
}
