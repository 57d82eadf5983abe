/*
 * Connects the conference edit fragment's fields and click handlers to its layout through
 * ButterKnife's ViewBinder contract. bind looks up each view in source by id and casts it to the
 * type of the target's field. It stores the view on the target and, for clickable views, attaches
 * a debouncing listener that calls the matching fragment method. unbind clears the stored
 * references again, so the fields are usable only between bind and unbind.
 */
package com.gartemex.jingle.module.fragments.work;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class ConferenceWorkEditFragment$$ViewBinder<T extends ConferenceWorkEditFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each assignment replaces the previous view
        // before its field or listener is set.
        View view;
        // findRequiredView fails with the quoted description when the id is absent from source, so
        // every one of these views must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.et_conference_work_create_title, "field 'et_conference_work_create_title'");
        target.et_conference_work_create_title = finder.castView(view, R.id.et_conference_work_create_title, "field 'et_conference_work_create_title'");
        view = finder.findRequiredView(source, R.id.et_conference_work_create_summary, "field 'et_conference_work_create_summary' and method 'editSummary'");
        target.et_conference_work_create_summary = finder.castView(view, R.id.et_conference_work_create_summary, "field 'et_conference_work_create_summary'");
        // DebouncingOnClickListener drops clicks that follow each other too quickly, so a double
        // tap opens the summary editor once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editSummary(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_conference_work_create_moderator, "field 'et_conference_work_create_moderator'");
        target.et_conference_work_create_moderator = finder.castView(view, R.id.et_conference_work_create_moderator, "field 'et_conference_work_create_moderator'");
        view = finder.findRequiredView(source, R.id.et_conference_work_create_participation, "field 'et_conference_work_create_participation' and method 'chooseParticipation'");
        target.et_conference_work_create_participation = finder.castView(view, R.id.et_conference_work_create_participation, "field 'et_conference_work_create_participation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseParticipation(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_conference_work_create_time, "field 'et_conference_work_create_time' and method 'selectTime'");
        target.et_conference_work_create_time = finder.castView(view, R.id.et_conference_work_create_time, "field 'et_conference_work_create_time'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectTime(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_conference_work_create_consumer, "field 'et_conference_work_create_consumer' and method 'chooseConsumer'");
        target.et_conference_work_create_consumer = finder.castView(view, R.id.et_conference_work_create_consumer, "field 'et_conference_work_create_consumer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseConsumer(p0);
            }
        });
        // The image and the separate row view below both call isConference, so tapping either one
        // toggles the same selected state.
        view = finder.findRequiredView(source, R.id.img_vi_conference_work_create_is_conference, "field 'img_vi_conference_work_create_is_conference' and method 'isConference'");
        target.img_vi_conference_work_create_is_conference = finder.castView(view, R.id.img_vi_conference_work_create_is_conference, "field 'img_vi_conference_work_create_is_conference'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.isConference(p0);
            }
        });
        // Only a listener is attached here and no field holds this view, which is why unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.view_conference_work_create_is_conference, "method 'isConference'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.isConference(p0);
            }
        });
    }

    /**
     * Nulls the seven bound fields so the target no longer references views of a discarded layout;
     * the click listeners stay on the views themselves.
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
