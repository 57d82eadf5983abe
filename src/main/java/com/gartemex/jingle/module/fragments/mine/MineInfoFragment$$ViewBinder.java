/*
 * Connects MineInfoFragment's layout to its fields. bind looks up the avatar image and four text
 * rows by id, casts each to its field type and assigns it, then hooks the logout button to the
 * fragment's logout method. unbind later nulls the same five fields, so bind must run before any
 * of them are used.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class MineInfoFragment$$ViewBinder<T extends MineInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // source, so a layout missing any of these views breaks binding instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.iv_mine_info_avatar, "field 'iv_mine_info_avatar'");
    target.iv_mine_info_avatar = finder.castView(view, R.id.iv_mine_info_avatar, "field 'iv_mine_info_avatar'");
    view = finder.findRequiredView(source, R.id.tv_mine_info_name_value, "field 'tv_mine_info_name_value'");
    target.tv_mine_info_name_value = finder.castView(view, R.id.tv_mine_info_name_value, "field 'tv_mine_info_name_value'");
    view = finder.findRequiredView(source, R.id.tv_mine_info_phone_value, "field 'tv_mine_info_phone_value'");
    target.tv_mine_info_phone_value = finder.castView(view, R.id.tv_mine_info_phone_value, "field 'tv_mine_info_phone_value'");
    view = finder.findRequiredView(source, R.id.tv_mine_info_password_value, "field 'tv_mine_info_password_value'");
    target.tv_mine_info_password_value = finder.castView(view, R.id.tv_mine_info_password_value, "field 'tv_mine_info_password_value'");
    view = finder.findRequiredView(source, R.id.tv_mine_info_unregister_value, "field 'tv_mine_info_unregister_value'");
    target.tv_mine_info_unregister_value = finder.castView(view, R.id.tv_mine_info_unregister_value, "field 'tv_mine_info_unregister_value'");
    // The logout button gets no field and only receives a listener. The debouncing listener drops
    // clicks that follow too closely on a previous one, which helps keep a double tap from opening
    // two confirmation dialogs.
    view = finder.findRequiredView(source, R.id.btn_mine_info_logout, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.logout(v);
      }
    });
  }

  /**
   * Only the five fields are cleared; the click listener set on the logout button stays on that
   * view.
   */
  @Override public void unbind(T target) {
    target.iv_mine_info_avatar = null;
    target.tv_mine_info_name_value = null;
    target.tv_mine_info_phone_value = null;
    target.tv_mine_info_password_value = null;
    target.tv_mine_info_unregister_value = null;
  }
}
