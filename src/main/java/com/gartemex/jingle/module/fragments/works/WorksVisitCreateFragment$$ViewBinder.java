/*
 * Binds the visit-creation fragment's annotated fields and click handlers to views found in its
 * inflated layout. bind looks up each view by id, casts and stores it in the matching field, then
 * attaches debounced click listeners. Each of the four clickable input fields shares its handler
 * with a surrounding row view, so tapping either one calls the same fragment method. unbind clears
 * only the six stored field references.
 */
package com.gartemex.jingle.module.fragments.works;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.ScrollnessGridView;

public class WorksVisitCreateFragment$$ViewBinder<T extends WorksVisitCreateFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up every view through the finder, so the same binder works for whatever source object
   * the caller passes in.
   */
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names what the view is bound to and is used in the error ButterKnife
    // raises when a required id is missing from the layout.
    view = (View) finder.findRequiredView(source, R.id.gv_works_visit_create_photo, "field 'gv_works_visit_create_photo'");
    target.gv_works_visit_create_photo = finder.castView(view, R.id.gv_works_visit_create_photo, "field 'gv_works_visit_create_photo'");
    view = (View) finder.findRequiredView(source, R.id.et_visit_create_summary, "field 'et_visit_create_summary'");
    target.et_visit_create_summary = finder.castView(view, R.id.et_visit_create_summary, "field 'et_visit_create_summary'");
    // The description names both the field and the method, so a missing view is reported against
    // both bindings that depend on it.
    view = (View) finder.findRequiredView(source, R.id.et_works_visit_create_consumer, "field 'et_works_visit_create_consumer' and method 'chooseConsumer'");
    target.et_works_visit_create_consumer = finder.castView(view, R.id.et_works_visit_create_consumer, "field 'et_works_visit_create_consumer'");
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive too soon after another
    // click, which keeps a quick double tap from opening a picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View p0) {
        target.chooseConsumer();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_works_visit_create_time, "field 'et_works_visit_create_time' and method 'visitTime'");
    target.et_works_visit_create_time = finder.castView(view, R.id.et_works_visit_create_time, "field 'et_works_visit_create_time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View p0) {
        // visitTime is the only handler that takes an argument; it receives the clicked view,
        // while the other targets are called with none.
        target.visitTime(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_works_visit_create_location, "field 'et_works_visit_create_location' and method 'location'");
    target.et_works_visit_create_location = finder.castView(view, R.id.et_works_visit_create_location, "field 'et_works_visit_create_location'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View p0) {
        target.location();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_works_visit_create_range, "field 'et_works_visit_create_range' and method 'lookRange'");
    target.et_works_visit_create_range = finder.castView(view, R.id.et_works_visit_create_range, "field 'et_works_visit_create_range'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View p0) {
        target.lookRange();
      }
    });
    // The row layouts are not stored in fields; they are looked up only to attach listeners, so
    // they still have to exist in the layout or binding fails.
    view = (View) finder.findRequiredView(source, R.id.ll_works_visit_create_consumer_name, "method 'chooseConsumer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View p0) {
        target.chooseConsumer();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_works_visit_create_time, "method 'visitTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View p0) {
        target.visitTime(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_works_visit_create_location, "method 'location'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View p0) {
        target.location();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_works_visit_create_look_range, "method 'lookRange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View p0) {
        target.lookRange();
      }
    });
  }

  /**
   * Only the field references are cleared; listeners stay on the views and still hold the target
   * until those views are discarded.
   */
  @Override 
  public void unbind(T target) {
    target.gv_works_visit_create_photo = null;
    target.et_visit_create_summary = null;
    target.et_works_visit_create_consumer = null;
    target.et_works_visit_create_time = null;
    target.et_works_visit_create_location = null;
    target.et_works_visit_create_range = null;
  }
}
