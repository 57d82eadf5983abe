/*
 * Copies four views of the track detail layout into the matching TrackDetailFragment fields and
 * clears them again; ButterKnife calls bind once the layout exists and unbind when those views are
 * released.
 */
package com.gartemex.jingle.module.fragments.office.tracks;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class TrackDetailFragment$$ViewBinder<T extends TrackDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is absent, so a
        // layout lacking any of these four views stops binding at that view.
        target.tv_track_title_user = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_track_title_user, "field 'tv_track_title_user'"), R.id.tv_track_title_user, "field 'tv_track_title_user'");
        target.tv_track_title_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_track_title_count, "field 'tv_track_title_count'"), R.id.tv_track_title_count, "field 'tv_track_title_count'");
        target.tv_track_title_date = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_track_title_date, "field 'tv_track_title_date'"), R.id.tv_track_title_date, "field 'tv_track_title_date'");
        target.lv_track_record = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_track_record, "field 'lv_track_record'"), R.id.lv_track_record, "field 'lv_track_record'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's references to the old view tree.
        target.tv_track_title_user = null;
        target.tv_track_title_count = null;
        target.tv_track_title_date = null;
        target.lv_track_record = null;
    }
}
