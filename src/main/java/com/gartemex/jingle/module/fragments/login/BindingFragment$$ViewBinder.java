/*
 * Connects BindingFragment to its layout: bind finds the avatar image and the name text by id in
 * the source view and stores them in the fragment's fields. It also wires the join, register and
 * logout buttons to the fragment methods of the same purpose. unbind clears the two view fields so
 * the fragment stops holding those views, while the click listeners stay on the buttons.
 */
package com.gartemex.jingle.module.fragments.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class BindingFragment$$ViewBinder<T extends BindingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.btn_join_tentant, "method 'joinTenant'");
    // ButterKnife's debouncing listener ignores further taps on any debounced view until the main
    // thread has processed the current click, so a fast double tap calls joinTenant only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.joinTenant();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register_new, "method 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.register();
      }
    });
    view = finder.findRequiredView(source, R.id.logout, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.logout();
      }
    });
  }

  @Override public void unbind(T target) {
    target.iv_avatar = null;
    target.tv_name = null;
  }
}
