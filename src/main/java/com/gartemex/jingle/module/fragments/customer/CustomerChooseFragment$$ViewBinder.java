/*
 * Binds CustomerChooseFragment's search EditText and customer ListView by id from the given source
 * and casts each view to its field's type. unbind sets both fields back to null.
 */
package com.gartemex.jingle.module.fragments.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class CustomerChooseFragment$$ViewBinder<T extends CustomerChooseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the layout lacks this id, so layout
    // ids and field bindings must stay in step.
    view = finder.findRequiredView(source, R.id.et_customer_choose_list_search, "field 'et_customer_choose_list_search'");
    target.et_customer_choose_list_search = finder.castView(view, R.id.et_customer_choose_list_search, "field 'et_customer_choose_list_search'");
    view = finder.findRequiredView(source, R.id.lv_customer_choose_list, "field 'lv_customer_choose_list'");
    target.lv_customer_choose_list = finder.castView(view, R.id.lv_customer_choose_list, "field 'lv_customer_choose_list'");
  }

  /**
   * After this runs, any access to the two view fields meets null.
   */
  @Override public void unbind(T target) {
    target.et_customer_choose_list_search = null;
    target.lv_customer_choose_list = null;
  }
}
