/*
 * Binds InstallDescriptionFragment to its layout by finding the required next-button view and
 * attaching a debounced click listener that calls the fragment's next method. No view fields are
 * stored, so unbind has nothing to clear.
 */
package com.gartemex.jingle.module.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class InstallDescriptionFragment$$ViewBinder<T extends InstallDescriptionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_next, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
