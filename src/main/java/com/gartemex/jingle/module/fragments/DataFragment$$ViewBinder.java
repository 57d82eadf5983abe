/*
 * Wires DataFragment's layout views to its fields and click handlers through ButterKnife's Finder.
 * bind looks up each view by id as a required view and casts it to the field's type. It then
 * attaches listeners that forward list item clicks to crmItemClick and view clicks to clueStatus,
 * toTask, appointment or more. unbind later clears the six view fields. bind must run on the
 * inflated view tree before the fragment reads any of those fields.
 */
package com.gartemex.jingle.module.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * The bound on T lets the binder assign DataFragment's package-private fields and call its
 * non-public handler methods directly, because both classes share a package.
 */
public class DataFragment$$ViewBinder<T extends DataFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so an error for a missing id says what
    // needed it; the same view object is then used for the cast and for the item listener.
    view = finder.findRequiredView(source, R.id.lv_data_message, "field 'lv_data_message' and method 'crmItemClick'");
    target.lv_data_message = finder.<ListView>castView(view, R.id.lv_data_message, "field 'lv_data_message'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          // The four arguments pass through unchanged, so position is the row index that
          // crmItemClick uses to read remindList.
          target.crmItemClick(parent, itemView, position, id);
        }
      });
    // Each remaining field uses the same find-then-cast pattern in one expression, and its
    // description string goes into any error about that id.
    target.tv_data_noneCallCount = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tv_data_noneCallCount, "field 'tv_data_noneCallCount'"), R.id.tv_data_noneCallCount, "field 'tv_data_noneCallCount'");
    target.tv_data_intentionalCount = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tv_data_intentionalCount, "field 'tv_data_intentionalCount'"), R.id.tv_data_intentionalCount, "field 'tv_data_intentionalCount'");
    target.tv_data_changedCount = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tv_data_changedCount, "field 'tv_data_changedCount'"), R.id.tv_data_changedCount, "field 'tv_data_changedCount'");
    target.rl_public_no_data = finder.<RelativeLayout>castView(finder.<View>findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'"), R.id.rl_public_no_data, "field 'rl_public_no_data'");
    target.tv_public_no_data = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tv_public_no_data, "field 'tv_public_no_data'"), R.id.tv_public_no_data, "field 'tv_public_no_data'");
    // Three layouts share clueStatus, and the handler tells them apart by the clicked view's id,
    // so the view has to be passed through.
    view = finder.findRequiredView(source, R.id.rl_data_none_call, "method 'clueStatus'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clicked
        ) {
          target.clueStatus(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_data_intentional, "method 'clueStatus'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clicked
        ) {
          target.clueStatus(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_data_customer, "method 'clueStatus'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clicked
        ) {
          target.clueStatus(clicked);
        }
      });
    // toTask, appointment and more take no arguments, so the clicked view is dropped here.
    view = finder.findRequiredView(source, R.id.rl_data_clue_all, "method 'toTask'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clicked
        ) {
          target.toTask();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_data_appointment, "method 'appointment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clicked
        ) {
          target.appointment();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_data_message_more, "method 'more'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clicked
        ) {
          target.more();
        }
      });
  }

  /**
   * Only the six view fields are set to null; the listeners attached in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.lv_data_message = null;
    target.tv_data_noneCallCount = null;
    target.tv_data_intentionalCount = null;
    target.tv_data_changedCount = null;
    target.rl_public_no_data = null;
    target.tv_public_no_data = null;
  }
}
