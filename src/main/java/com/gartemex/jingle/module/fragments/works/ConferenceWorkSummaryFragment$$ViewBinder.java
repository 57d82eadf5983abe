/*
 * Binds the two edit fields and the two text views of the conference summary layout into the
 * target fragment's fields, and sets all four back to null on unbind. The edit pair serves when
 * the summary is editable and the text pair when it is read-only; both pairs are bound every time,
 * so the layout has to contain all four ids whichever mode the fragment is in.
 */
package com.gartemex.jingle.module.fragments.works;

import android.view.View;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class ConferenceWorkSummaryFragment$$ViewBinder<T extends ConferenceWorkSummaryFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, so a missing id stops the binding at that field and the
   * fields after it stay unset.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_conference_work_summary_title, "field 'et_conference_work_summary_title'");
    target.et_conference_work_summary_title = finder.castView(view, R.id.et_conference_work_summary_title, "field 'et_conference_work_summary_title'");
    view = finder.findRequiredView(source, R.id.et_conference_work_summary_summary, "field 'et_conference_work_summary_summary'");
    target.et_conference_work_summary_summary = finder.castView(view, R.id.et_conference_work_summary_summary, "field 'et_conference_work_summary_summary'");
    view = finder.findRequiredView(source, R.id.tv_conference_work_summary_title, "field 'tv_conference_work_summary_title'");
    target.tv_conference_work_summary_title = finder.castView(view, R.id.tv_conference_work_summary_title, "field 'tv_conference_work_summary_title'");
    view = finder.findRequiredView(source, R.id.tv_conference_work_summary_summary, "field 'tv_conference_work_summary_summary'");
    target.tv_conference_work_summary_summary = finder.castView(view, R.id.tv_conference_work_summary_summary, "field 'tv_conference_work_summary_summary'");
  }

  @Override public void unbind(T target) {
    target.et_conference_work_summary_title = null;
    target.et_conference_work_summary_summary = null;
    target.tv_conference_work_summary_title = null;
    target.tv_conference_work_summary_summary = null;
  }
}
