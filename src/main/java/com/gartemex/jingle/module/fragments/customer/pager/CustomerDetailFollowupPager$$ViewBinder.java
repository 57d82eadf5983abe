/*
 * Binds the follow-up pager's views. It looks up the list view, stores it in the pager's field,
 * and forwards each row tap's position to listviewItemClick. It then gives the no-data add view a
 * debouncing click listener that calls gotoCreateFollowup.
 */
package com.gartemex.jingle.module.fragments.customer.pager;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class CustomerDetailFollowupPager$$ViewBinder<T extends CustomerDetailFollowupPager> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, so both views must exist in the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.lv_customer_detail_followup, "field 'lv_customer_detail_followup' and method 'listviewItemClick'");
    target.lv_customer_detail_followup = finder.castView(view, R.id.lv_customer_detail_followup, "field 'lv_customer_detail_followup'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.listviewItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_public_no_data_add, "method 'gotoCreateFollowup'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gotoCreateFollowup();
        }
      });
  }

  /**
   * Clears only the list field; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.lv_customer_detail_followup = null;
  }
}
