/*
 * Wires a GalleryFragment to its layout. bind looks up the photo pager and the page indicator by
 * id and stores them in the fragment's fields, and unbind clears both fields. Both views are
 * looked up with findRequiredView, so a layout missing either id fails binding rather than leaving
 * a field null.
 */
package com.gartemex.jingle.module.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CirclePageIndicator;
import com.gartemex.jingle.common.ui.views.gallery.ViewPagerFixed;

public class GalleryFragment$$ViewBinder<T extends GalleryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager_gallery, "field 'view_pager_gallery'");
    target.view_pager_gallery = finder.castView(view, R.id.view_pager_gallery, "field 'view_pager_gallery'");
    view = finder.findRequiredView(source, R.id.cpi_gallery, "field 'cpi_gallery'");
    target.cpi_gallery = finder.castView(view, R.id.cpi_gallery, "field 'cpi_gallery'");
  }

  @Override public void unbind(T target) {
    target.view_pager_gallery = null;
    target.cpi_gallery = null;
  }
}
