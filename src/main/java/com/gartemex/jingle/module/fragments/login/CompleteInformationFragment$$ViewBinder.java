/*
 * Connects CompleteInformationFragment to its layout: bind finds the company name field, the error
 * text and the register button by id, stores them in the fragment, and makes the button call
 * regist with the clicked view. Each lookup fails with its quoted description if the id is missing
 * from the layout. unbind nulls the three fields but leaves the click listener on the button.
 */
package com.gartemex.jingle.module.fragments.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class CompleteInformationFragment$$ViewBinder<T extends CompleteInformationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_complete_company_name, "field 'et_complete_company_name'");
    target.et_complete_company_name = finder.castView(view, R.id.et_complete_company_name, "field 'et_complete_company_name'");
    view = finder.findRequiredView(source, R.id.tv_complete_company_error, "field 'tv_complete_company_error'");
    target.tv_complete_company_error = finder.castView(view, R.id.tv_complete_company_error, "field 'tv_complete_company_error'");
    view = finder.findRequiredView(source, R.id.btn_complete_register, "field 'btn_complete_register' and method 'regist'");
    target.btn_complete_register = finder.castView(view, R.id.btn_complete_register, "field 'btn_complete_register'");
    // The same view found for the field also gets the listener, so btn_complete_register is both
    // stored and clickable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.regist(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_complete_company_name = null;
    target.tv_complete_company_error = null;
    target.btn_complete_register = null;
  }
}
