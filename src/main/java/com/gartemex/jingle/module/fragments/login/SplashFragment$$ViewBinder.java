/*
 * Binds SplashFragment's starting image by id on bind and clears that field on unbind;
 * findRequiredView reports the field description if the view is absent.
 */
package com.gartemex.jingle.module.fragments.login;

import android.view.View;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class SplashFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.login.SplashFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_vi_splash_starting, "field 'img_vi_splash_starting'");
    target.img_vi_splash_starting = finder.castView(view, R.id.img_vi_splash_starting, "field 'img_vi_splash_starting'");
  }

  @Override
  public void unbind(T target) {
    target.img_vi_splash_starting = null;
  }
}
