/*
 * Connects the schedule-creation fragment to its inflated layout: bind looks up each required view
 * by id in the source, casts it into the matching field of the target, and attaches click
 * listeners that call the target's selection methods, while unbind clears the same eight fields.
 * Five of the pickers can be reached from two ids each, their text field and the row around it, so
 * both ids lead to the same handler. bind must run after the layout exists and before the fragment
 * touches any bound field; after unbind those fields are null.
 */
package com.gartemex.jingle.module.fragments.works;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.ScrollnessGridView;

public class WorksScheduleCreateFragment$$ViewBinder<T extends WorksScheduleCreateFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the description string when the id is absent
    // from the source, so a layout lacking any of these ids stops binding at that point instead of
    // leaving a null field behind.
    view = finder.findRequiredView(source, R.id.et_schedule_create_summary, "field 'et_schedule_create_summary'");
    target.et_schedule_create_summary = finder.castView(view, R.id.et_schedule_create_summary, "field 'et_schedule_create_summary'");
    view = finder.findRequiredView(source, R.id.et_works_schedule_create_member, "field 'et_works_schedule_create_member' and method 'selectMember'");
    target.et_works_schedule_create_member = finder.castView(view, R.id.et_works_schedule_create_member, "field 'et_works_schedule_create_member'");
    // The debouncing listener drops clicks that arrive before the main thread's next frame after
    // an accepted click from any such listener, so a fast double tap opens one picker, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectMember();
      }
    });
    view = finder.findRequiredView(source, R.id.et_works_schedule_create_time, "field 'et_works_schedule_create_time' and method 'selectScheduleTime'");
    target.et_works_schedule_create_time = finder.castView(view, R.id.et_works_schedule_create_time, "field 'et_works_schedule_create_time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectScheduleTime();
      }
    });
    view = finder.findRequiredView(source, R.id.et_works_schedule_create_remind, "field 'et_works_schedule_create_remind' and method 'selectRemind'");
    target.et_works_schedule_create_remind = finder.castView(view, R.id.et_works_schedule_create_remind, "field 'et_works_schedule_create_remind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Unlike the other handlers, selectRemind receives the clicked view itself; the row
        // binding further down passes the row view instead of the text field.
        target.selectRemind(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.et_works_schedule_create_consumer, "field 'et_works_schedule_create_consumer' and method 'selectConsumer'");
    target.et_works_schedule_create_consumer = finder.castView(view, R.id.et_works_schedule_create_consumer, "field 'et_works_schedule_create_consumer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectConsumer();
      }
    });
    view = finder.findRequiredView(source, R.id.et_works_schedule_create_location, "field 'et_works_schedule_create_location' and method 'selectLoction'");
    target.et_works_schedule_create_location = finder.castView(view, R.id.et_works_schedule_create_location, "field 'et_works_schedule_create_location'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectLoction();
      }
    });
    // The photo grid gets no click binding here; its item clicks are wired by the fragment itself
    // in initListeners.
    view = finder.findRequiredView(source, R.id.gv_works_schedule_create_photo, "field 'gv_works_schedule_create_photo'");
    target.gv_works_schedule_create_photo = finder.castView(view, R.id.gv_works_schedule_create_photo, "field 'gv_works_schedule_create_photo'");
    view = finder.findRequiredView(source, R.id.et_works_schedule_create_range, "field 'et_works_schedule_create_range' and method 'selectRange'");
    target.et_works_schedule_create_range = finder.castView(view, R.id.et_works_schedule_create_range, "field 'et_works_schedule_create_range'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectRange();
      }
    });
    // The ll_ rows get listeners but no fields, and each one repeats a handler already bound to
    // the matching text field above, so renaming a handler means changing both bindings.
    view = finder.findRequiredView(source, R.id.ll_works_schedule_create_member, "method 'selectMember'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectMember();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_works_schedule_create_time, "method 'selectScheduleTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectScheduleTime();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_works_schedule_create_remind, "method 'selectRemind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectRemind(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_works_schedule_create_consumer_name, "method 'selectConsumer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectConsumer();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_works_schedule_create_location, "method 'selectLoction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectLoction();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_works_schedule_create_look_range, "method 'selectRange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectRange();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.et_schedule_create_summary = null;
    target.et_works_schedule_create_member = null;
    target.et_works_schedule_create_time = null;
    target.et_works_schedule_create_remind = null;
    target.et_works_schedule_create_consumer = null;
    target.et_works_schedule_create_location = null;
    target.gv_works_schedule_create_photo = null;
    target.et_works_schedule_create_range = null;
  }
}
