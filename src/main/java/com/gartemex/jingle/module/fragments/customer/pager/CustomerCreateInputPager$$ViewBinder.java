/*
 * Binds the manual-entry pager's two input fields and its confirm button from the layout, and
 * sends confirm clicks to the pager's confirm method. findRequiredView throws if any of the three
 * ids is missing. unbind sets the three fields to null; the click listener set in bind stays on
 * the button view.
 */
package com.gartemex.jingle.module.fragments.customer.pager;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class CustomerCreateInputPager$$ViewBinder<T extends CustomerCreateInputPager> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_customer_create_input_name, "field 'et_customer_create_input_name'");
    target.et_customer_create_input_name = finder.castView(view, R.id.et_customer_create_input_name, "field 'et_customer_create_input_name'");
    view = finder.findRequiredView(source, R.id.et_customer_create_input_phone, "field 'et_customer_create_input_phone'");
    target.et_customer_create_input_phone = finder.castView(view, R.id.et_customer_create_input_phone, "field 'et_customer_create_input_phone'");
    view = finder.findRequiredView(source, R.id.tv_customer_create_input_confirm, "field 'tv_customer_create_input_confirm' and method 'confirm'");
    target.tv_customer_create_input_confirm = finder.castView(view, R.id.tv_customer_create_input_confirm, "field 'tv_customer_create_input_confirm'");
    // ButterKnife's debouncing listener drops further clicks on any debounced view until a posted
    // re-enable runs on the main thread, so a fast double tap calls confirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.et_customer_create_input_name = null;
    target.et_customer_create_input_phone = null;
    target.tv_customer_create_input_confirm = null;
  }
}
