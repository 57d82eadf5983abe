/*
 * Connects the ten view fields of TrackMapFragment to views in a layout, looked up by resource ID,
 * and releases them again. bind finds each required view in the source, casts it to the field's
 * type and writes it into the target. unbind sets the same ten fields back to null. The fragment
 * may only touch these fields between a bind call and the matching unbind call.
 */
package com.gartemex.jingle.module.fragments.office.tracks;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.gartemex.jingle.R;

/**
 * The bound type may be TrackMapFragment or a subclass, because the binder writes the fragment's
 * package-visible fields directly.
 */
public class TrackMapFragment$$ViewBinder<T extends TrackMapFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single scratch variable is reused for every lookup. Each view is found first and then
        // cast.
        View view;
        // findRequiredView fails with an error if the ID is absent from the source. The quoted
        // text names the field in that error.
        view = finder.findRequiredView(source, R.id.tv_track_map_title_user, "field 'tv_track_map_title_user'");
        // castView converts the found view to the field's declared type, so a layout view of an
        // incompatible type fails here instead of later.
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

    @Override
    public void unbind(T target) {
        // Clears the same ten fields in the same order as bind. A field added to bind needs a
        // matching null here, or the fragment keeps a reference to a dead view.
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
