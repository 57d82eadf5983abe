/*
 * Binds the four TextView fields of ConferenceSummaryFragment to views in its inflated layout and
 * sets them back to null on unbind. bind must run after the layout exists, and the fields can be
 * used only between bind and unbind.
 */
package com.gartemex.jingle.module.fragments.connection.call;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class ConferenceSummaryFragment$$ViewBinder<T extends ConferenceSummaryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent, so every
    // id here must be in the bound layout. castView then converts the found view to the field's
    // declared TextView type.
    view = finder.findRequiredView(source, R.id.tv_conference_summary_detail_title, "field 'tv_conference_summary_detail_title'");
    target.tv_conference_summary_detail_title = finder.castView(view, R.id.tv_conference_summary_detail_title, "field 'tv_conference_summary_detail_title'");
    view = finder.findRequiredView(source, R.id.tv_conference_summary_detail_content, "field 'tv_conference_summary_detail_content'");
    target.tv_conference_summary_detail_content = finder.castView(view, R.id.tv_conference_summary_detail_content, "field 'tv_conference_summary_detail_content'");
    view = finder.findRequiredView(source, R.id.tv_conference_summary_detail_moderator, "field 'tv_conference_summary_detail_moderator'");
    target.tv_conference_summary_detail_moderator = finder.castView(view, R.id.tv_conference_summary_detail_moderator, "field 'tv_conference_summary_detail_moderator'");
    view = finder.findRequiredView(source, R.id.tv_conference_summary_detail_time, "field 'tv_conference_summary_detail_time'");
    target.tv_conference_summary_detail_time = finder.castView(view, R.id.tv_conference_summary_detail_time, "field 'tv_conference_summary_detail_time'");
  }

  /**
   * Only the fragment's references are cleared; the views themselves are not touched.
   */
  @Override public void unbind(T target) {
    target.tv_conference_summary_detail_title = null;
    target.tv_conference_summary_detail_content = null;
    target.tv_conference_summary_detail_moderator = null;
    target.tv_conference_summary_detail_time = null;
  }
}
