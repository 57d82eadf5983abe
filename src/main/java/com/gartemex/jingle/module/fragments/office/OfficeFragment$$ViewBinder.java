/*
 * Binds OfficeFragment's views and clicks from the inflated layout. Three clickable entries each
 * call one target method through a debouncing listener. Only the location-tracks text view and the
 * divider line are kept in the target's fields, because those are the two views whose visibility
 * the fragment changes later.
 */
package com.gartemex.jingle.module.fragments.office;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class OfficeFragment$$ViewBinder<T extends OfficeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field and method, so ButterKnife's error message for a
    // missing id points to the right binding; the same view then gets both the field and the click
    // handler.
    view = finder.findRequiredView(source, R.id.tv_office_location_tracks, "field 'tv_office_location_tracks' and method 'tracks'");
    target.tv_office_location_tracks = finder.castView(view, R.id.tv_office_location_tracks, "field 'tv_office_location_tracks'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.tracks();
      }
    });
    view = finder.findRequiredView(source, R.id.view_office_company_work_line, "field 'view_office_company_work_line'");
    target.view_office_company_work_line = view;
    view = finder.findRequiredView(source, R.id.tv_office_address_book, "method 'staffContacts'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.staffContacts();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_office_company_work, "method 'companyWork'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.companyWork();
      }
    });
  }

  /**
   * Only the two stored fields are cleared; the click listeners stay on the views, which are
   * dropped along with the layout.
   */
  @Override public void unbind(T target) {
    target.tv_office_location_tracks = null;
    target.view_office_company_work_line = null;
  }
}
