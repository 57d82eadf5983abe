/*
 * Wires the fragment's list, refresh view and no-data layout fields to views found by id in the
 * given source, failing when any is absent, and forwards each list item click to the fragment's
 * onWorkItemClick; unbind clears the same three fields.
 */
package com.gartemex.jingle.module.fragments.crm;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.gartemex.jingle.R;

public class TodaySchedulefragment$$ViewBinder<T extends TodaySchedulefragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method, so a missing list view is
    // reported against both uses.
    view = finder.findRequiredView(source, R.id.lv_today_schedule_main, "field 'lv_today_schedule_main' and method 'onWorkItemClick'");
    target.lv_today_schedule_main = finder.castView(view, R.id.lv_today_schedule_main, "field 'lv_today_schedule_main'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.onWorkItemClick(parent, itemView, position, id);
        }
      });
    target.xrefrsh_works_main = finder.castView(finder.findRequiredView(source, R.id.xrefrsh_works_main, "field 'xrefrsh_works_main'"), R.id.xrefrsh_works_main, "field 'xrefrsh_works_main'");
    target.rl_public_no_data = finder.castView(finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'"), R.id.rl_public_no_data, "field 'rl_public_no_data'");
  }

  /**
   * Only the fields are cleared here; the click listener set in bind stays on the list view.
   */
  @Override public void unbind(T target) {
    target.lv_today_schedule_main = null;
    target.xrefrsh_works_main = null;
    target.rl_public_no_data = null;
  }
}
