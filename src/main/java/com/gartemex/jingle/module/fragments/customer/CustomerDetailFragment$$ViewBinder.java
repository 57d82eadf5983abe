/*
 * Connects the customer detail view's three contact buttons to the fragment's makeCall,
 * sendMessage and followup methods. It also copies the follow-up tab label from string resources
 * into the fragment.
 */
package com.gartemex.jingle.module.fragments.customer;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class CustomerDetailFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.customer.CustomerDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout lacks this id. Each
    // DebouncingOnClickListener ignores rapid repeated taps, so one press gives one call.
    view = (View) finder.findRequiredView(source, R.id.rb_customer_connect_call, "method 'makeCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeCall(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rb_customer_connect_message, "method 'sendMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rb_customer_connect_followup, "method 'followup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followup(p0);
      }
    });
    // The label read here is later joined with the follow-up count in
    // onEventMainThread(FollowupEvent).
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.customer_detail_followup = res.getString(R.string.customer_detail_followup);
  }

  /**
   * Nothing is detached on unbind, so the listeners stay on their views.
   */
  @Override
  public void unbind(T target) {
  }
}
