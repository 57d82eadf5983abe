/*
 * Connects the consumer pool fragment to its layout. bind looks up each view by id in source,
 * casts it to the field's type and stores it on the target, then wires two click handlers to the
 * fragment's filter-tab methods. unbind later clears the view fields so the fragment holds no
 * views once its layout is gone; the click listeners stay on their views.
 */
package com.gartemex.jingle.module.fragments.crm.consumer;

import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andview.refreshview.XRefreshView;
import com.gartemex.jingle.R;

/**
 * T only has to extend ConsumerPoolFragment, so the package-private fields written below must stay
 * reachable from this package.
 */
public class ConsumerPoolFragment$$ViewBinder<T extends ConsumerPoolFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so
    // every id here must exist in the layout; castView likewise fails when the view is not of the
    // field's type.
    view = finder.findRequiredView(source, R.id.xrefresh_consumer_list, "field 'xrefresh_consumer_list'");
    target.xrefresh_consumer_list = finder.castView(view, R.id.xrefresh_consumer_list, "field 'xrefresh_consumer_list'");
    view = finder.findRequiredView(source, R.id.lv_consumer_list, "field 'lv_consumer_list'");
    target.lv_consumer_list = finder.castView(view, R.id.lv_consumer_list, "field 'lv_consumer_list'");
    view = finder.findRequiredView(source, R.id.tv_consumer_list_category, "field 'tv_consumer_list_category'");
    target.tv_consumer_list_category = finder.castView(view, R.id.tv_consumer_list_category, "field 'tv_consumer_list_category'");
    view = finder.findRequiredView(source, R.id.tv_consumer_list_filter, "field 'tv_consumer_list_filter'");
    target.tv_consumer_list_filter = finder.castView(view, R.id.tv_consumer_list_filter, "field 'tv_consumer_list_filter'");
    view = finder.findRequiredView(source, R.id.hscroll_customer_lable_scroll, "field 'hscroll_customer_lable_scroll'");
    target.hscroll_customer_lable_scroll = finder.castView(view, R.id.hscroll_customer_lable_scroll, "field 'hscroll_customer_lable_scroll'");
    view = finder.findRequiredView(source, R.id.gv_customer_lable_filter_list, "field 'gv_customer_lable_filter_list'");
    target.gv_customer_lable_filter_list = finder.castView(view, R.id.gv_customer_lable_filter_list, "field 'gv_customer_lable_filter_list'");
    // These two fields are declared as plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.view_customer_list_filter_line, "field 'view_customer_list_filter_line'");
    target.view_customer_list_filter_line = view;
    view = finder.findRequiredView(source, R.id.view_consumer_grid_filter_line, "field 'view_consumer_grid_filter_line'");
    target.view_consumer_grid_filter_line = view;
    view = finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    target.rl_public_no_data = finder.castView(view, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    // The description names a method rather than a field because this view only carries a click
    // handler and has no field on the target.
    view = finder.findRequiredView(source, R.id.ll_customer_list_filter, "method 'myConsumerPool'");
    // DebouncingOnClickListener ignores clicks that follow one another too quickly, so a fast
    // double tap reaches myConsumerPool once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myConsumerPool(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_consumer_list_filter_consumer, "method 'superFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.superFilter(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the nine view fields are cleared; the two anonymous click listeners still capture
    // target through their views until those views are released.
    target.xrefresh_consumer_list = null;
    target.lv_consumer_list = null;
    target.tv_consumer_list_category = null;
    target.tv_consumer_list_filter = null;
    target.hscroll_customer_lable_scroll = null;
    target.gv_customer_lable_filter_list = null;
    target.view_customer_list_filter_line = null;
    target.view_consumer_grid_filter_line = null;
    target.rl_public_no_data = null;
  }
}
