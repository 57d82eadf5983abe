/*
 * Connects the follow-up list fragment to its layout: bind looks up ten views by id, stores them
 * in the fragment's fields and hooks their taps to the fragment's handlers, and unbind clears
 * those fields again. Nine filter views feed three filter handlers. The list passes the tapped row
 * position to the item-click handler, and the empty-state add button feeds noDataAdd. bind must
 * run against the inflated layout before any bound field is read, and after unbind those fields
 * are null.
 */
package com.gartemex.jingle.module.fragments.followup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * The bound on T lets the same binder serve FollowupFragment or a subclass, writing straight into
 * its package-visible fields.
 */
public class FollowupFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.followup.FollowupFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * source is what finder searches for each id. Every lookup here is required, so a missing id or
   * a view of the wrong type stops binding with the quoted description rather than leaving a null
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The status filter can be reached from three views: the container, the label and the arrow
    // icon. Each gets its own listener calling filterStatus, so a tap anywhere on that filter
    // opens the same popup.
    view = (View) finder.findRequiredView(source, R.id.rl_followup_list_filter_status, "field 'rl_followup_list_filter_status' and method 'filterStatus'");
    target.rl_followup_list_filter_status = (RelativeLayout) finder.castView(view, R.id.rl_followup_list_filter_status, "field 'rl_followup_list_filter_status'");
    // DebouncingOnClickListener collapses repeated taps that arrive before the first one is
    // handled, so one burst of taps opens one popup, not several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.filterStatus();
      }
    });
    // Same container, label and icon pattern as the status filter, but routed to filterTypes.
    view = (View) finder.findRequiredView(source, R.id.rl_followup_list_filter_type, "field 'rl_followup_list_filter_type' and method 'filterTypes'");
    target.rl_followup_list_filter_type = (RelativeLayout) finder.castView(view, R.id.rl_followup_list_filter_type, "field 'rl_followup_list_filter_type'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.filterTypes();
      }
    });
    // Same pattern again for the time filter, routed to filterTimes.
    view = (View) finder.findRequiredView(source, R.id.rl_followup_list_filter_times, "field 'rl_followup_list_filter_times' and method 'filterTimes'");
    target.rl_followup_list_filter_times = (RelativeLayout) finder.castView(view, R.id.rl_followup_list_filter_times, "field 'rl_followup_list_filter_times'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.filterTimes();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_followup_list_filter_status, "field 'tv_followup_list_filter_status' and method 'filterStatus'");
    target.tv_followup_list_filter_status = (TextView) finder.castView(view, R.id.tv_followup_list_filter_status, "field 'tv_followup_list_filter_status'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.filterStatus();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_followup_list_filter_type, "field 'tv_followup_list_filter_type' and method 'filterTypes'");
    target.tv_followup_list_filter_type = (TextView) finder.castView(view, R.id.tv_followup_list_filter_type, "field 'tv_followup_list_filter_type'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.filterTypes();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_followup_list_filter_times, "field 'tv_followup_list_filter_times' and method 'filterTimes'");
    target.tv_followup_list_filter_times = (TextView) finder.castView(view, R.id.tv_followup_list_filter_times, "field 'tv_followup_list_filter_times'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.filterTimes();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_vi_followup_list_filter_status, "field 'img_vi_followup_list_filter_status' and method 'filterStatus'");
    target.img_vi_followup_list_filter_status = (ImageView) finder.castView(view, R.id.img_vi_followup_list_filter_status, "field 'img_vi_followup_list_filter_status'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.filterStatus();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_vi_followup_list_filter_type, "field 'img_vi_followup_list_filter_type' and method 'filterTypes'");
    target.img_vi_followup_list_filter_type = (ImageView) finder.castView(view, R.id.img_vi_followup_list_filter_type, "field 'img_vi_followup_list_filter_type'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.filterTypes();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_vi_followup_list_filter_times, "field 'img_vi_followup_list_filter_times' and method 'filterTimes'");
    target.img_vi_followup_list_filter_times = (ImageView) finder.castView(view, R.id.img_vi_followup_list_filter_times, "field 'img_vi_followup_list_filter_times'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.filterTimes();
      }
    });
    // For the list, the listener goes on the AdapterView item-click hook rather than a plain
    // click. Only the position is forwarded, so listviewItemClick has to index the adapter's items
    // with it.
    view = (View) finder.findRequiredView(source, R.id.lv_followup_list, "field 'lv_followup_list' and method 'listviewItemClick'");
    target.lv_followup_list = (ListView) finder.castView(view, R.id.lv_followup_list, "field 'lv_followup_list'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.listviewItemClick(p2);
      }
    });
    // The empty-state add button is bound for its click only and has no field, so unbind has
    // nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.tv_public_no_data_add, "method 'noDataAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.noDataAdd();
      }
    });
  }

  /**
   * Nulls the ten view fields so the fragment no longer holds the views. The listeners set in bind
   * stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.rl_followup_list_filter_status = null;
    target.rl_followup_list_filter_type = null;
    target.rl_followup_list_filter_times = null;
    target.tv_followup_list_filter_status = null;
    target.tv_followup_list_filter_type = null;
    target.tv_followup_list_filter_times = null;
    target.img_vi_followup_list_filter_status = null;
    target.img_vi_followup_list_filter_type = null;
    target.img_vi_followup_list_filter_times = null;
    target.lv_followup_list = null;
  }
}
