/*
 * Connects a TracksSelectStaffFragment to its layout. bind looks up six views in the source, casts
 * each one to the type of its matching field and stores it there. It then puts a debounced click
 * handler on the date row that calls selectDate, and unbind clears those six fields again. Each
 * lookup is a required one, so a missing id fails at bind time with the quoted field or method
 * description.
 */
package com.gartemex.jingle.module.fragments.crm.tracks;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class TracksSelectStaffFragment$$ViewBinder<T extends TracksSelectStaffFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for every lookup. Only the last one, the date row, gets a
   * listener and is not stored in a field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_invitation_contacts_main, "field 'lv_invitation_contacts_main'");
    target.lv_invitation_contacts_main = finder.castView(view, R.id.lv_invitation_contacts_main, "field 'lv_invitation_contacts_main'");
    view = finder.findRequiredView(source, R.id.xrefresh_staff_tracks_list, "field 'xrefresh_staff_tracks_list'");
    target.xrefresh_staff_tracks_list = finder.castView(view, R.id.xrefresh_staff_tracks_list, "field 'xrefresh_staff_tracks_list'");
    view = finder.findRequiredView(source, R.id.et_staff_tracks_search, "field 'et_staff_tracks_search'");
    target.et_staff_tracks_search = finder.castView(view, R.id.et_staff_tracks_search, "field 'et_staff_tracks_search'");
    view = finder.findRequiredView(source, R.id.img_invitation_clear, "field 'img_invitation_clear'");
    target.img_invitation_clear = finder.castView(view, R.id.img_invitation_clear, "field 'img_invitation_clear'");
    view = finder.findRequiredView(source, R.id.tv_search_cancel, "field 'tv_search_cancel'");
    target.tv_search_cancel = finder.castView(view, R.id.tv_search_cancel, "field 'tv_search_cancel'");
    view = finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    target.rl_public_no_data = finder.castView(view, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    view = finder.findRequiredView(source, R.id.rl_tracks_select_staff_date, "method 'selectDate'");
    // DebouncingOnClickListener ignores a second tap that arrives before the first one has been
    // handled, so quick repeated taps open the date picker only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selectDate();
        }
      });
  }

  /**
   * Only the field references are nulled here. The click listener set on the date row in bind
   * stays attached to that view.
   */
  @Override public void unbind(T target) {
    target.lv_invitation_contacts_main = null;
    target.xrefresh_staff_tracks_list = null;
    target.et_staff_tracks_search = null;
    target.img_invitation_clear = null;
    target.tv_search_cancel = null;
    target.rl_public_no_data = null;
  }
}
