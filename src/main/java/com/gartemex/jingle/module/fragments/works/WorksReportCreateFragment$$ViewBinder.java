/*
 * Connects a WorksReportCreateFragment to its inflated layout. bind looks up each required view by
 * id, casts it into the matching fragment field, and attaches click handlers that call
 * addLocation, lookRange or comment; unbind clears the same nine fields. Three edit texts and
 * three row containers share those three handlers, so tapping either a text field or the row
 * around it triggers the same action. bind must run after the layout exists in source, and unbind
 * before the fragment's views are thrown away.
 */
package com.gartemex.jingle.module.fragments.works;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.ScrollnessGridView;

/**
 * Typed on the fragment subclass so the package-private fields and handler methods of
 * WorksReportCreateFragment can be assigned and called directly.
 */
public class WorksReportCreateFragment$$ViewBinder<T extends WorksReportCreateFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is absent, so every id listed
   * here must exist in the layout passed as source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_works_report_create_photo, "field 'gv_works_report_create_photo'");
    target.gv_works_report_create_photo = finder.castView(view, R.id.gv_works_report_create_photo, "field 'gv_works_report_create_photo'");
    view = finder.findRequiredView(source, R.id.tv_report_create_summary, "field 'tv_report_create_summary'");
    target.tv_report_create_summary = finder.castView(view, R.id.tv_report_create_summary, "field 'tv_report_create_summary'");
    view = finder.findRequiredView(source, R.id.tv_report_create_plan, "field 'tv_report_create_plan'");
    target.tv_report_create_plan = finder.castView(view, R.id.tv_report_create_plan, "field 'tv_report_create_plan'");
    view = finder.findRequiredView(source, R.id.et_report_create_summary, "field 'et_report_create_summary'");
    target.et_report_create_summary = finder.castView(view, R.id.et_report_create_summary, "field 'et_report_create_summary'");
    view = finder.findRequiredView(source, R.id.et_report_create_plan, "field 'et_report_create_plan'");
    target.et_report_create_plan = finder.castView(view, R.id.et_report_create_plan, "field 'et_report_create_plan'");
    view = finder.findRequiredView(source, R.id.et_report_create_feeling, "field 'et_report_create_feeling'");
    target.et_report_create_feeling = finder.castView(view, R.id.et_report_create_feeling, "field 'et_report_create_feeling'");
    view = finder.findRequiredView(source, R.id.et_works_report_create_location, "field 'et_works_report_create_location' and method 'addLocation'");
    target.et_works_report_create_location = finder.castView(view, R.id.et_works_report_create_location, "field 'et_works_report_create_location'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // opens the map picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.addLocation();
      }
    });
    // Same pattern as the location pair: the look-range text field is both stored in a field and
    // made clickable.
    view = finder.findRequiredView(source, R.id.et_works_create_look_range, "field 'et_works_create_look_range' and method 'lookRange'");
    target.et_works_create_look_range = finder.castView(view, R.id.et_works_create_look_range, "field 'et_works_create_look_range'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.lookRange();
      }
    });
    view = finder.findRequiredView(source, R.id.et_works_report_create_comment, "field 'et_works_report_create_comment' and method 'comment'");
    target.et_works_report_create_comment = finder.castView(view, R.id.et_works_report_create_comment, "field 'et_works_report_create_comment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.comment();
      }
    });
    // Row containers are bound only for clicks and have no field, so their descriptions name just
    // the method and they have no entry in unbind.
    view = finder.findRequiredView(source, R.id.ll_works_report_create_location, "method 'addLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.addLocation();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_works_report_create_look_range, "method 'lookRange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.lookRange();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_works_report_create_comment, "method 'comment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.comment();
      }
    });
  }

  /**
   * Only field references are cleared; the click listeners stay attached to the views, and their
   * anonymous classes still hold the target.
   */
  @Override public void unbind(T target) {
    target.gv_works_report_create_photo = null;
    target.tv_report_create_summary = null;
    target.tv_report_create_plan = null;
    target.et_report_create_summary = null;
    target.et_report_create_plan = null;
    target.et_report_create_feeling = null;
    target.et_works_report_create_location = null;
    target.et_works_create_look_range = null;
    target.et_works_report_create_comment = null;
  }
}
