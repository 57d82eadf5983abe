/*
 * Binds the common conference list screen's views. bind finds the list view, the pull-to-refresh
 * wrapper and the no-data panel by id on the source and stores each on the target. unbind sets all
 * three fields back to null.
 */
package com.gartemex.jingle.module.fragments.office.common_conference;

import android.view.View;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class CommonConferenceFragment$$ViewBinder<T extends CommonConferenceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when an id is absent, so the layout must
    // contain all three views.
    view = finder.findRequiredView(source, R.id.lv_office_common_conference_list, "field 'lv_office_common_conference_list'");
    target.lv_office_common_conference_list = finder.castView(view, R.id.lv_office_common_conference_list, "field 'lv_office_common_conference_list'");
    view = finder.findRequiredView(source, R.id.xrefresh_office_common_conference_list, "field 'xrefresh_office_common_conference_list'");
    target.xrefresh_office_common_conference_list = finder.castView(view, R.id.xrefresh_office_common_conference_list, "field 'xrefresh_office_common_conference_list'");
    view = finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    target.rl_public_no_data = finder.castView(view, R.id.rl_public_no_data, "field 'rl_public_no_data'");
  }

  @Override public void unbind(T target) {
    target.lv_office_common_conference_list = null;
    target.xrefresh_office_common_conference_list = null;
    target.rl_public_no_data = null;
  }
}
