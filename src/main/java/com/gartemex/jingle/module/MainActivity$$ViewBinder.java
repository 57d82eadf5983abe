/*
 * Connects MainActivity's four tab TextViews to their layout views and sends each one's clicks to
 * onTabClick, then clears those fields again on unbind. bind looks up each view through the Finder
 * by its id, casts it, stores it on the target and attaches a debouncing click listener. unbind
 * only sets the four fields back to null and leaves the listeners on the views, so it belongs
 * after bind.
 */
package com.gartemex.jingle.module;

import android.view.View;

import com.gartemex.jingle.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is not found in source, so all
    // four tabs must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_first, "field 'tv_first' and method 'onTabClick'");
    target.tv_first = finder.castView(view, R.id.tv_first, "field 'tv_first'");
    // Every tab shares onTabClick, which tells the tabs apart by the clicked view's id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onTabClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_works, "field 'tv_works' and method 'onTabClick'");
    target.tv_works = finder.castView(view, R.id.tv_works, "field 'tv_works'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onTabClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_connection, "field 'tv_connection' and method 'onTabClick'");
    target.tv_connection = finder.castView(view, R.id.tv_connection, "field 'tv_connection'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onTabClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tv_mine' and method 'onTabClick'");
    target.tv_mine = finder.castView(view, R.id.tv_mine, "field 'tv_mine'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onTabClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_first = null;
    target.tv_works = null;
    target.tv_connection = null;
    target.tv_mine = null;
  }
}
