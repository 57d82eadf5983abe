/*
 * Connects a ConsumerFragment to its inflated layout: bind looks up the label scroll view and
 * stores it in the fragment's field, then routes clicks on the two filter headers to myConsumer
 * and superFilter. unbind clears only that one field, because the click listeners live on the
 * views themselves.
 */
package com.gartemex.jingle.module.fragments.consumer;

import android.view.View;
import android.widget.HorizontalScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class ConsumerFragment$$ViewBinder<T extends ConsumerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout; the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.hscroll_customer_lable_scroll, "field 'hscroll_customer_lable_scroll'");
    target.hscroll_customer_lable_scroll = finder.castView(view, R.id.hscroll_customer_lable_scroll, "field 'hscroll_customer_lable_scroll'");
    view = finder.findRequiredView(source, R.id.ll_customer_list_filter, "method 'myConsumer'");
    // The debouncing listener suppresses rapid repeat clicks, so a double tap opens a single
    // filter popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myConsumer(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_consumer_list_filter_consumer, "method 'superFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.superFilter(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.hscroll_customer_lable_scroll = null;
  }
}
