/*
 * Binds MessageFragment to its layout. It stores the reminder list view and the no-data panel in
 * the fragment's fields, and forwards every item click on the list to crmItemClick with the same
 * parent, view, position and id. Both views are required, so a missing id fails binding, and
 * unbind clears the two fields.
 */
package com.gartemex.jingle.module.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_message_remind, "field 'lv_message_remind' and method 'crmItemClick'");
    target.lv_message_remind = finder.castView(view, R.id.lv_message_remind, "field 'lv_message_remind'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.crmItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    target.rl_public_no_data = finder.castView(view, R.id.rl_public_no_data, "field 'rl_public_no_data'");
  }

  @Override public void unbind(T target) {
    target.lv_message_remind = null;
    target.rl_public_no_data = null;
  }
}
