/*
 * Looks up the refresh container and the schedule list in a FirstPageFragment's view and stores
 * them in its fields. It also forwards taps on list items to onWorkItemClick, and unbind clears
 * both fields.
 */
package com.gartemex.jingle.module.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.gartemex.jingle.R;

public class FirstPageFragment$$ViewBinder<T extends FirstPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pcfl_schedule_main, "field 'pcfl_schedule_main'");
    target.pcfl_schedule_main = (XRefreshView) finder.castView(view, R.id.pcfl_schedule_main, "field 'pcfl_schedule_main'");
    // The description names both the field and the click method, so the error raised for a missing
    // view reports both bindings.
    view = finder.findRequiredView(source, R.id.lv_schedule_main, "field 'lv_schedule_main' and method 'onWorkItemClick'");
    target.lv_schedule_main = (ListView) finder.castView(view, R.id.lv_schedule_main, "field 'lv_schedule_main'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          // Every argument passes through unchanged, so position 0 is still the list header.
          target.onWorkItemClick(parent, itemView, position, id);
        }
      });
  }

  @Override public void unbind(T target) {
    target.pcfl_schedule_main = null;
    target.lv_schedule_main = null;
  }
}
