/*
 * ButterKnife view binder for InvitationFragment: bind finds the go button and the cancel text
 * view in source by id, fails with the quoted field description if either is absent, and casts
 * each into its fragment field; unbind nulls both fields.
 */
package com.gartemex.jingle.module.fragments.newlogin;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class InvitationFragment$$ViewBinder<T extends InvitationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_invitation_go, "field 'btn_invitation_go'");
    target.btn_invitation_go = finder.castView(view, R.id.btn_invitation_go, "field 'btn_invitation_go'");
    view = finder.findRequiredView(source, R.id.tv_invitation_cancel, "field 'tv_invitation_cancel'");
    target.tv_invitation_cancel = finder.castView(view, R.id.tv_invitation_cancel, "field 'tv_invitation_cancel'");
  }

  @Override public void unbind(T target) {
    target.btn_invitation_go = null;
    target.tv_invitation_cancel = null;
  }
}
