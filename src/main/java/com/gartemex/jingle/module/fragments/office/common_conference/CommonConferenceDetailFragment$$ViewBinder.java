/*
 * Binds the detail fragment's four text fields and two click targets to views in its inflated
 * layout, and clears the fields on unbind. Each field is looked up as a required view and cast to
 * its type. The start icon calls conferenceStart and the edit row calls edit, both through
 * debouncing listeners that ignore rapid repeat taps.
 */
package com.gartemex.jingle.module.fragments.office.common_conference;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class CommonConferenceDetailFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.office.common_conference.CommonConferenceDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.tv_common_conference_detail_desc = finder.castView((View) finder.findRequiredView(source, R.id.tv_common_conference_detail_desc, "field 'tv_common_conference_detail_desc'"), R.id.tv_common_conference_detail_desc, "field 'tv_common_conference_detail_desc'");
    target.tv_common_conference_name = finder.castView((View) finder.findRequiredView(source, R.id.tv_common_conference_name, "field 'tv_common_conference_name'"), R.id.tv_common_conference_name, "field 'tv_common_conference_name'");
    target.tv_detail_moderator = finder.castView((View) finder.findRequiredView(source, R.id.tv_detail_moderator, "field 'tv_detail_moderator'"), R.id.tv_detail_moderator, "field 'tv_detail_moderator'");
    target.tv_detail_member = finder.castView((View) finder.findRequiredView(source, R.id.tv_detail_member, "field 'tv_detail_member'"), R.id.tv_detail_member, "field 'tv_detail_member'");
    // The clicked view is passed through because conferenceStart uses it as the anchor for its
    // popup.
    view = (View) finder.findRequiredView(source, R.id.iv_common_conference_conference_start, "method 'conferenceStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.conferenceStart(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_common_conference_detail_edit, "method 'edit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.edit();
      }
    });
  }

  /**
   * Only the four text fields are cleared. The listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.tv_common_conference_detail_desc = null;
    target.tv_common_conference_name = null;
    target.tv_detail_moderator = null;
    target.tv_detail_member = null;
  }
}
