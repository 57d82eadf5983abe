/*
 * Binds the views of the conference work creation screen to its fragment. bind looks up each
 * required view by resource id, stores it in the matching field of the target and, for the
 * clickable ones, attaches a click listener that forwards to the fragment's handler method. unbind
 * clears the stored references. bind has to run before the fragment touches any of these fields,
 * and two separate views both route to isConference so either can toggle the public flag.
 */
package com.gartemex.jingle.module.fragments.work;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * Generic over the concrete fragment type so the same binder assigns into the package-private
 * fields and calls the package-private handlers of ConferenceWorkCreateFragment or a subclass.
 */
public class ConferenceWorkCreateFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.work.ConferenceWorkCreateFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is cast to its field's type right after it
    // is found.
    View view;
    // The quoted description names the field in the error raised when the id is absent from the
    // inflated layout, so a renamed or deleted view fails at bind time rather than later.
    view = (View) finder.findRequiredView(source, R.id.et_conference_work_create_title, "field 'et_conference_work_create_title'");
    target.et_conference_work_create_title = finder.castView(view, R.id.et_conference_work_create_title, "field 'et_conference_work_create_title'");
    // The description mentions both the field and the method because this one view feeds both
    // bindings.
    view = (View) finder.findRequiredView(source, R.id.et_conference_work_create_summary, "field 'et_conference_work_create_summary' and method 'editSummary'");
    target.et_conference_work_create_summary = finder.castView(view, R.id.et_conference_work_create_summary, "field 'et_conference_work_create_summary'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so one quick double tap opens the summary editor only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editSummary(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_conference_work_create_moderator, "field 'et_conference_work_create_moderator'");
    target.et_conference_work_create_moderator = finder.castView(view, R.id.et_conference_work_create_moderator, "field 'et_conference_work_create_moderator'");
    view = (View) finder.findRequiredView(source, R.id.et_conference_work_create_participation, "field 'et_conference_work_create_participation' and method 'chooseParticipation'");
    target.et_conference_work_create_participation = finder.castView(view, R.id.et_conference_work_create_participation, "field 'et_conference_work_create_participation'");
    // The participant picker is opened from here; it replaces the whole fragment, which is why
    // repeated taps must not queue two transactions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseParticipation(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_conference_work_create_time, "field 'et_conference_work_create_time' and method 'selectTime'");
    target.et_conference_work_create_time = finder.castView(view, R.id.et_conference_work_create_time, "field 'et_conference_work_create_time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_conference_work_create_consumer, "field 'et_conference_work_create_consumer' and method 'chooseConsumer'");
    target.et_conference_work_create_consumer = finder.castView(view, R.id.et_conference_work_create_consumer, "field 'et_conference_work_create_consumer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseConsumer(p0);
      }
    });
    // The icon view is both stored in a field and made clickable.
    view = (View) finder.findRequiredView(source, R.id.img_vi_conference_work_create_is_conference, "field 'img_vi_conference_work_create_is_conference' and method 'isConference'");
    target.img_vi_conference_work_create_is_conference = finder.castView(view, R.id.img_vi_conference_work_create_is_conference, "field 'img_vi_conference_work_create_is_conference'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.isConference(p0);
      }
    });
    // This view is bound only for its click, with no field, and calls the same isConference
    // handler as the icon, so tapping the surrounding area also toggles the flag.
    view = (View) finder.findRequiredView(source, R.id.view_conference_work_create_is_conference, "method 'isConference'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.isConference(p0);
      }
    });
  }

  /**
   * Clears the seven stored view references so they no longer point at the old layout; the
   * listeners set in bind stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.et_conference_work_create_title = null;
    target.et_conference_work_create_summary = null;
    target.et_conference_work_create_moderator = null;
    target.et_conference_work_create_participation = null;
    target.et_conference_work_create_time = null;
    target.et_conference_work_create_consumer = null;
    target.img_vi_conference_work_create_is_conference = null;
  }
}
