/*
 * Fills the import pager's list field and search-box field from the inflated layout, with
 * findRequiredView failing if either id is absent. unbind sets both fields back to null so the
 * pager stops holding the views.
 */
package com.gartemex.jingle.module.fragments.customer.pager;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class CustomerCreateImportPager$$ViewBinder<T extends CustomerCreateImportPager> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_customer_create_import, "field 'lv_customer_create_import'");
    target.lv_customer_create_import = finder.castView(view, R.id.lv_customer_create_import, "field 'lv_customer_create_import'");
    view = finder.findRequiredView(source, R.id.et_customer_import_search, "field 'et_customer_import_search'");
    target.et_customer_import_search = finder.castView(view, R.id.et_customer_import_search, "field 'et_customer_import_search'");
  }

  @Override
  public void unbind(T target) {
    // No listener is attached in bind, so clearing the two fields is all unbind has to undo.
    target.lv_customer_create_import = null;
    target.et_customer_import_search = null;
  }
}
