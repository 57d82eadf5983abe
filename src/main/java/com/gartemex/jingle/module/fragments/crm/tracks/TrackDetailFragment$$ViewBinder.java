/*
 * Fills the four view fields of a TrackDetailFragment from a view tree and clears them again. bind
 * looks each field up by resource ID and casts it to the field's type, and unbind resets the same
 * fields to null.
 */
package com.gartemex.jingle.module.fragments.crm.tracks;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class TrackDetailFragment$$ViewBinder<T extends TrackDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: findRequiredView fails with the quoted field name if the ID is absent
   * from source, and castView fails with it if the view has the wrong type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.tv_track_title_user = finder.castView((View) finder.findRequiredView(source, R.id.tv_track_title_user, "field 'tv_track_title_user'"), R.id.tv_track_title_user, "field 'tv_track_title_user'");
    target.tv_track_title_count = finder.castView((View) finder.findRequiredView(source, R.id.tv_track_title_count, "field 'tv_track_title_count'"), R.id.tv_track_title_count, "field 'tv_track_title_count'");
    target.tv_track_title_date = finder.castView((View) finder.findRequiredView(source, R.id.tv_track_title_date, "field 'tv_track_title_date'"), R.id.tv_track_title_date, "field 'tv_track_title_date'");
    target.lv_track_record = finder.castView((View) finder.findRequiredView(source, R.id.lv_track_record, "field 'lv_track_record'"), R.id.lv_track_record, "field 'lv_track_record'");
  }

  /**
   * Clears exactly the fields bind sets, so the target must not use them again until bind runs.
   */
  @Override public void unbind(T target) {
    target.tv_track_title_user = null;
    target.tv_track_title_count = null;
    target.tv_track_title_date = null;
    target.lv_track_record = null;
  }
}
