/*
 * Copies ten views from an inflated layout into the matching fields of a TrackMapFragment, and
 * clears those fields again afterwards. bind looks up each view by its resource id and casts it to
 * the type of the field it is stored in. unbind sets the same ten fields back to null. The
 * fragment can read its bound views only after bind has run and until unbind is called.
 */
package com.gartemex.jingle.module.fragments.crm.tracks;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.gartemex.jingle.R;

/**
 * The bound T lets one binder serve TrackMapFragment and any subclass, because every field it
 * writes is declared on TrackMapFragment.
 */
public class TrackMapFragment$$ViewBinder<T extends TrackMapFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is stored in its field right away, so
    // nothing is lost when the local is overwritten.
    View view;
    // findRequiredView fails with an exception that includes the quoted description when the id is
    // missing from source, so a layout without any of these ids cannot be bound halfway.
    view = finder.findRequiredView(source, R.id.tv_track_map_title_user, "field 'tv_track_map_title_user'");
    // castView converts the found view to the field's declared type (here TextView), and the same
    // id and description are passed again so a type mismatch can be reported against this field.
    target.tv_track_map_title_user = finder.castView(view, R.id.tv_track_map_title_user, "field 'tv_track_map_title_user'");
    view = finder.findRequiredView(source, R.id.tv_track_map_title_count, "field 'tv_track_map_title_count'");
    target.tv_track_map_title_count = finder.castView(view, R.id.tv_track_map_title_count, "field 'tv_track_map_title_count'");
    view = finder.findRequiredView(source, R.id.tv_track_map_title_date, "field 'tv_track_map_title_date'");
    target.tv_track_map_title_date = finder.castView(view, R.id.tv_track_map_title_date, "field 'tv_track_map_title_date'");
    view = finder.findRequiredView(source, R.id.tv_track_map_bottom_position, "field 'tv_track_map_bottom_position'");
    target.tv_track_map_bottom_position = finder.castView(view, R.id.tv_track_map_bottom_position, "field 'tv_track_map_bottom_position'");
    view = finder.findRequiredView(source, R.id.tv_track_map_bottom_time, "field 'tv_track_map_bottom_time'");
    target.tv_track_map_bottom_time = finder.castView(view, R.id.tv_track_map_bottom_time, "field 'tv_track_map_bottom_time'");
    view = finder.findRequiredView(source, R.id.tv_track_map_bottom_address, "field 'tv_track_map_bottom_address'");
    target.tv_track_map_bottom_address = finder.castView(view, R.id.tv_track_map_bottom_address, "field 'tv_track_map_bottom_address'");
    view = finder.findRequiredView(source, R.id.rl_track_map_bottom, "field 'rl_track_map_bottom'");
    target.rl_track_map_bottom = finder.castView(view, R.id.rl_track_map_bottom, "field 'rl_track_map_bottom'");
    view = finder.findRequiredView(source, R.id.map_track_map_content, "field 'map_track_map_content'");
    target.map_track_map_content = finder.castView(view, R.id.map_track_map_content, "field 'map_track_map_content'");
    view = finder.findRequiredView(source, R.id.rl_track_map_bottom_single, "field 'rl_track_map_bottom_single'");
    target.rl_track_map_bottom_single = finder.castView(view, R.id.rl_track_map_bottom_single, "field 'rl_track_map_bottom_single'");
    view = finder.findRequiredView(source, R.id.gv_track_map_bottom_multi, "field 'gv_track_map_bottom_multi'");
    target.gv_track_map_bottom_multi = finder.castView(view, R.id.gv_track_map_bottom_multi, "field 'gv_track_map_bottom_multi'");
  }

  /**
   * Clears exactly the ten fields that bind set, so the target no longer holds references to views
   * from a layout that has been torn down.
   */
  @Override
  public void unbind(T target) {
    target.tv_track_map_title_user = null;
    target.tv_track_map_title_count = null;
    target.tv_track_map_title_date = null;
    target.tv_track_map_bottom_position = null;
    target.tv_track_map_bottom_time = null;
    target.tv_track_map_bottom_address = null;
    target.rl_track_map_bottom = null;
    target.map_track_map_content = null;
    target.rl_track_map_bottom_single = null;
    target.gv_track_map_bottom_multi = null;
  }
}
