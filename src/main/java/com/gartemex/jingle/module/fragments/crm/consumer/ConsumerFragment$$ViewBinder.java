/*
 * Binds the ConsumerFragment's annotated fields and click handlers to its inflated layout. bind
 * looks up each required view in the source by id and casts it into the matching field. It also
 * wires two layout areas to the fragment's myConsumer and superFilter methods through debouncing
 * click listeners. unbind clears only the four view fields.
 */
package com.gartemex.jingle.module.fragments.crm.consumer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class ConsumerFragment$$ViewBinder<T extends ConsumerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id bound
    // here must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.hscroll_customer_lable_scroll, "field 'hscroll_customer_lable_scroll'");
    target.hscroll_customer_lable_scroll = finder.castView(view, R.id.hscroll_customer_lable_scroll, "field 'hscroll_customer_lable_scroll'");
    view = finder.findRequiredView(source, R.id.xrefresh_consumer_list, "field 'xrefresh_consumer_list'");
    target.xrefresh_consumer_list = finder.castView(view, R.id.xrefresh_consumer_list, "field 'xrefresh_consumer_list'");
    view = finder.findRequiredView(source, R.id.lv_consumer_list, "field 'lv_consumer_list'");
    target.lv_consumer_list = finder.castView(view, R.id.lv_consumer_list, "field 'lv_consumer_list'");
    view = finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    target.rl_public_no_data = finder.castView(view, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    view = finder.findRequiredView(source, R.id.ll_customer_list_filter, "method 'myConsumer'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap opens one filter popup, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.myConsumer(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_consumer_list_filter_consumer, "method 'superFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.superFilter(clicked);
      }
    });
  }

  /**
   * The listeners set in bind stay attached to their views; only the fragment's references to the
   * four views are cleared.
   */
  @Override public void unbind(T target) {
    target.hscroll_customer_lable_scroll = null;
    target.xrefresh_consumer_list = null;
    target.lv_consumer_list = null;
    target.rl_public_no_data = null;
  }
}
