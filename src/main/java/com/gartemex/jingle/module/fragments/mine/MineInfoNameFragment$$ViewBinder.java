/*
 * Binds MineInfoNameFragment's name input and error label by id, failing when either view is
 * missing from the layout.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class MineInfoNameFragment$$ViewBinder<T extends MineInfoNameFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.tv_name_error, "field 'tv_name_error'");
    target.tv_name_error = finder.castView(view, R.id.tv_name_error, "field 'tv_name_error'");
  }

  /**
   * Clears both fields; bind has to run again before the fragment touches them.
   */
  @Override public void unbind(T target) {
    target.et_name = null;
    target.tv_name_error = null;
  }
}
