/*
 * Connects the detail fragment's layout to its fields and click handlers. bind looks up each
 * required view in the source hierarchy and casts it into the matching fragment field. Three of
 * the views get debounced click listeners that forward to sponsorConference, toCustomer and
 * editConferenceWork. unbind must run after bind and nulls every field bind assigned.
 */
package com.gartemex.jingle.module.fragments.work;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class ConferenceWorkDetailFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.work.ConferenceWorkDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each result is stored or given its listener before
    // the next lookup overwrites it.
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is not in the source
    // view, so a layout missing any of these ids breaks binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_conference_work_detail_title, "field 'tv_conference_work_detail_title'");
    target.tv_conference_work_detail_title = finder.castView(view, R.id.tv_conference_work_detail_title, "field 'tv_conference_work_detail_title'");
    view = finder.findRequiredView(source, R.id.tv_conference_work_detail_created, "field 'tv_conference_work_detail_created'");
    target.tv_conference_work_detail_created = finder.castView(view, R.id.tv_conference_work_detail_created, "field 'tv_conference_work_detail_created'");
    // The description names both the field and the method because this single view is stored and
    // also made clickable.
    view = finder.findRequiredView(source, R.id.img_vi_conference_work_detail_sponsor, "field 'img_vi_conference_work_detail_sponsor' and method 'sponsorConference'");
    target.img_vi_conference_work_detail_sponsor = finder.castView(view, R.id.img_vi_conference_work_detail_sponsor, "field 'img_vi_conference_work_detail_sponsor'");
    // ButterKnife's debouncing listener ignores a click that comes in before the previous
    // debounced click has been released, so a quick double tap starts only one conference.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sponsorConference(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_conference_work_detail_desc, "field 'tv_conference_work_detail_desc'");
    target.tv_conference_work_detail_desc = finder.castView(view, R.id.tv_conference_work_detail_desc, "field 'tv_conference_work_detail_desc'");
    view = finder.findRequiredView(source, R.id.tv_conference_work_detail_moderator_value, "field 'tv_conference_work_detail_moderator_value'");
    target.tv_conference_work_detail_moderator_value = finder.castView(view, R.id.tv_conference_work_detail_moderator_value, "field 'tv_conference_work_detail_moderator_value'");
    view = finder.findRequiredView(source, R.id.tv_conference_work_detail_participation_value, "field 'tv_conference_work_detail_participation_value'");
    target.tv_conference_work_detail_participation_value = finder.castView(view, R.id.tv_conference_work_detail_participation_value, "field 'tv_conference_work_detail_participation_value'");
    view = finder.findRequiredView(source, R.id.tv_conference_work_detail_time_value, "field 'tv_conference_work_detail_time_value'");
    target.tv_conference_work_detail_time_value = finder.castView(view, R.id.tv_conference_work_detail_time_value, "field 'tv_conference_work_detail_time_value'");
    // Like the sponsor icon, the customer text is both a field and the trigger for toCustomer.
    view = finder.findRequiredView(source, R.id.tv_conference_work_detail_consumer_value, "field 'tv_conference_work_detail_consumer_value' and method 'toCustomer'");
    target.tv_conference_work_detail_consumer_value = finder.castView(view, R.id.tv_conference_work_detail_consumer_value, "field 'tv_conference_work_detail_consumer_value'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCustomer(p0);
      }
    });
    // The edit row is looked up only to attach its listener and has no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_conference_work_detail_edit, "method 'editConferenceWork'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editConferenceWork(p0);
      }
    });
  }

  /**
   * Nulls the eight view fields set in bind so the fragment stops referencing the old view tree;
   * the listeners stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.tv_conference_work_detail_title = null;
    target.tv_conference_work_detail_created = null;
    target.img_vi_conference_work_detail_sponsor = null;
    target.tv_conference_work_detail_desc = null;
    target.tv_conference_work_detail_moderator_value = null;
    target.tv_conference_work_detail_participation_value = null;
    target.tv_conference_work_detail_time_value = null;
    target.tv_conference_work_detail_consumer_value = null;
  }
}
