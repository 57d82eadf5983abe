/*
 * Copies the five tab views of a ConferenceFragment from its inflated layout into the fragment's
 * fields, and clears those fields again. bind looks each view up by resource id and casts it to
 * the field's type; unbind nulls the same five fields.
 */
package com.gartemex.jingle.module.fragments.conf;

import android.view.View;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class ConferenceFragment$$ViewBinder<T extends ConferenceFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: if the id is absent from source, the finder fails and its message names
   * the field given as the last argument. castView then converts the view to the declared type of
   * the field it is assigned to.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_conference_tab, "field 'll_conference_tab'");
    target.ll_conference_tab = finder.castView(view, R.id.ll_conference_tab, "field 'll_conference_tab'");
    view = finder.findRequiredView(source, R.id.tv_conference_tab_member, "field 'tv_conference_tab_member'");
    target.tv_conference_tab_member = finder.castView(view, R.id.tv_conference_tab_member, "field 'tv_conference_tab_member'");
    view = finder.findRequiredView(source, R.id.tv_conference_tab_summary, "field 'tv_conference_tab_summary'");
    target.tv_conference_tab_summary = finder.castView(view, R.id.tv_conference_tab_summary, "field 'tv_conference_tab_summary'");
    view = finder.findRequiredView(source, R.id.tv_conference_tab_info, "field 'tv_conference_tab_info'");
    target.tv_conference_tab_info = finder.castView(view, R.id.tv_conference_tab_info, "field 'tv_conference_tab_info'");
    view = finder.findRequiredView(source, R.id.tv_conference_tab_operate, "field 'tv_conference_tab_operate'");
    target.tv_conference_tab_operate = finder.castView(view, R.id.tv_conference_tab_operate, "field 'tv_conference_tab_operate'");
  }

  /**
   * Only the five fields set in bind are cleared, so the fragment holds no reference to the views
   * once they are unbound.
   */
  @Override public void unbind(T target) {
    target.ll_conference_tab = null;
    target.tv_conference_tab_member = null;
    target.tv_conference_tab_summary = null;
    target.tv_conference_tab_info = null;
    target.tv_conference_tab_operate = null;
  }
}
