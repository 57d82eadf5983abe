/*
 * Connects the views of a SelfClueFragment layout to the fragment's fields and sends their clicks
 * to its handler methods. bind looks up each id through the finder, which fails if a required view
 * is absent. It then casts the view to the field's type, stores it, and attaches listeners: six
 * view fields, six click listeners and one list item listener. unbind clears the same six fields
 * so the fragment stops referencing the views. bind must run before the fragment touches any bound
 * field.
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

public class SelfClueFragment$$ViewBinder<T extends SelfClueFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call searches source for the id; the description string is used only in
   * the error raised when that id is missing from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_data_noneCallCount, "field 'tv_data_noneCallCount'");
    target.tv_data_noneCallCount = finder.castView(view, R.id.tv_data_noneCallCount, "field 'tv_data_noneCallCount'");
    view = finder.findRequiredView(source, R.id.tv_data_intentionalCount, "field 'tv_data_intentionalCount'");
    target.tv_data_intentionalCount = finder.castView(view, R.id.tv_data_intentionalCount, "field 'tv_data_intentionalCount'");
    view = finder.findRequiredView(source, R.id.tv_data_changedCount, "field 'tv_data_changedCount'");
    target.tv_data_changedCount = finder.castView(view, R.id.tv_data_changedCount, "field 'tv_data_changedCount'");
    // The list view serves two purposes, a field and an item-click handler, so its description
    // names both. The raw view is then given the item listener.
    view = finder.findRequiredView(source, R.id.lv_data_message, "field 'lv_data_message' and method 'crmItemClick'");
    target.lv_data_message = finder.castView(view, R.id.lv_data_message, "field 'lv_data_message'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          // Forwards all four item-click arguments unchanged, so crmItemClick sees the same
          // position and id the ListView reported.
          target.crmItemClick(parent, itemView, position, id);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    target.rl_public_no_data = finder.castView(view, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    view = finder.findRequiredView(source, R.id.tv_public_no_data, "field 'tv_public_no_data'");
    target.tv_public_no_data = finder.castView(view, R.id.tv_public_no_data, "field 'tv_public_no_data'");
    // Three tiles share clueStatus, and the clicked view is passed through so the handler can tell
    // them apart by its id.
    view = finder.findRequiredView(source, R.id.rl_data_none_call, "method 'clueStatus'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been
    // dispatched, so a quick double tap opens one page, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.clueStatus(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_data_intentional, "method 'clueStatus'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.clueStatus(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_data_customer, "method 'clueStatus'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.clueStatus(clicked);
        }
      });
    // toTask, appointment and more take no arguments, so the clicked view is not passed on to
    // them.
    view = finder.findRequiredView(source, R.id.rl_data_clue_all, "method 'toTask'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.toTask();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_data_appointment, "method 'appointment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.appointment();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_data_message_more, "method 'more'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.more();
        }
      });
  }

  /**
   * Only the stored fields are cleared; click listeners stay on the views, which are released with
   * the layout itself.
   */
  @Override public void unbind(T target) {
    target.tv_data_noneCallCount = null;
    target.tv_data_intentionalCount = null;
    target.tv_data_changedCount = null;
    target.lv_data_message = null;
    target.rl_public_no_data = null;
    target.tv_public_no_data = null;
  }
}
