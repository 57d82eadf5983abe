/*
 * Wires the conference-creation fragment's fields and clicks to its views after its layout is
 * inflated, and releases them on unbind. bind looks up each required view by id, casts it into the
 * matching field, and gives two views a click listener that calls addMember.
 * DebouncingOnClickListener ignores repeat clicks in quick succession.
 */
package com.gartemex.jingle.module.fragments.office.common_conference;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class CommonConferenceCreateFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.office.common_conference.CommonConferenceCreateFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.et_create_name = finder.castView((View) finder.findRequiredView(source, R.id.et_create_name, "field 'et_create_name'"), R.id.et_create_name, "field 'et_create_name'");
    target.tv_create_moderator = finder.castView((View) finder.findRequiredView(source, R.id.tv_create_moderator, "field 'tv_create_moderator'"), R.id.tv_create_moderator, "field 'tv_create_moderator'");
    // The member field's view does two jobs, filling et_create_name's sibling field and getting
    // the addMember click, so its lookup description names both the field and the method.
    view = (View) finder.findRequiredView(source, R.id.et_create_member, "field 'et_create_member' and method 'addMember'");
    target.et_create_member = finder.castView(view, R.id.et_create_member, "field 'et_create_member'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addMember();
      }
    });
    // The member row has no field of its own. It only gets a listener, so tapping the row or the
    // member text both open the member picker.
    view = (View) finder.findRequiredView(source, R.id.ll_create_common_conference_member, "method 'addMember'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addMember();
      }
    });
  }

  /**
   * Only the three fields are cleared. The click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.et_create_name = null;
    target.tv_create_moderator = null;
    target.et_create_member = null;
  }
}
