/*
 * Binds the conference edit screen's views by resource id. bind finds the name field, the
 * moderator text and the member field on the source and stores them on the target. It also makes
 * taps on the member field and on the member row both call addMember, through debounced listeners.
 * unbind clears the three stored fields.
 */
package com.gartemex.jingle.module.fragments.office.common_conference;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class CommonConferenceEditFragment$$ViewBinder<T extends CommonConferenceEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_edit_name, "field 'et_edit_name'");
    target.et_edit_name = finder.castView(view, R.id.et_edit_name, "field 'et_edit_name'");
    view = finder.findRequiredView(source, R.id.tv_edit_moderator, "field 'tv_edit_moderator'");
    target.tv_edit_moderator = finder.castView(view, R.id.tv_edit_moderator, "field 'tv_edit_moderator'");
    view = finder.findRequiredView(source, R.id.et_edit_member, "field 'et_edit_member' and method 'addMember'");
    target.et_edit_member = finder.castView(view, R.id.et_edit_member, "field 'et_edit_member'");
    // A debounced listener keeps rapid repeated taps from each calling addMember.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addMember();
      }
    });
    // The member row is looked up only to attach its listener and is not stored, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_edit_common_conference_member, "method 'addMember'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addMember();
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_edit_name = null;
    target.tv_edit_moderator = null;
    target.et_edit_member = null;
  }
}
