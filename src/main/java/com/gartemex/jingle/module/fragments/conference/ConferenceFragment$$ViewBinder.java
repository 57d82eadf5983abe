/*
 * Copies the conference screen's views into a ConferenceFragment and hooks up its click handlers.
 * bind looks up each required id in the source and casts the view into the matching field. For
 * five views it also attaches a debouncing listener that calls a fragment method; two of those
 * views get only the listener and no field. unbind sets the nineteen bound fields back to null but
 * leaves the listeners on the views, so it must run only after the fragment stops touching those
 * fields.
 */
package com.gartemex.jingle.module.fragments.conference;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * Generic over T so the same binder also fills the fields of a ConferenceFragment subclass. It
 * writes the fields directly, so they must stay visible to this package.
 */
public class ConferenceFragment$$ViewBinder<T extends ConferenceFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup because each listener below captures target rather
        // than the view it was attached to.
        View view;
        view = (View) finder.findRequiredView(source, R.id.sex_view_01, "field 'sex_view_01'");
        target.sex_view_01 = finder.castView(view, R.id.sex_view_01, "field 'sex_view_01'");
        view = (View) finder.findRequiredView(source, R.id.sex_view_02, "field 'sex_view_02'");
        target.sex_view_02 = finder.castView(view, R.id.sex_view_02, "field 'sex_view_02'");
        view = (View) finder.findRequiredView(source, R.id.sex_view_03, "field 'sex_view_03'");
        target.sex_view_03 = finder.castView(view, R.id.sex_view_03, "field 'sex_view_03'");
        view = (View) finder.findRequiredView(source, R.id.sex_view_04, "field 'sex_view_04'");
        target.sex_view_04 = finder.castView(view, R.id.sex_view_04, "field 'sex_view_04'");
        view = (View) finder.findRequiredView(source, R.id.sex_view_05, "field 'sex_view_05'");
        target.sex_view_05 = finder.castView(view, R.id.sex_view_05, "field 'sex_view_05'");
        view = (View) finder.findRequiredView(source, R.id.sex_view_06, "field 'sex_view_06'");
        target.sex_view_06 = finder.castView(view, R.id.sex_view_06, "field 'sex_view_06'");
        view = (View) finder.findRequiredView(source, R.id.sex_view_07, "field 'sex_view_07'");
        target.sex_view_07 = finder.castView(view, R.id.sex_view_07, "field 'sex_view_07'");
        view = (View) finder.findRequiredView(source, R.id.sex_view_08, "field 'sex_view_08'");
        target.sex_view_08 = finder.castView(view, R.id.sex_view_08, "field 'sex_view_08'");
        view = (View) finder.findRequiredView(source, R.id.sex_view_09, "field 'sex_view_09'");
        target.sex_view_09 = finder.castView(view, R.id.sex_view_09, "field 'sex_view_09'");
        view = (View) finder.findRequiredView(source, R.id.sex_view_10, "field 'sex_view_10'");
        target.sex_view_10 = finder.castView(view, R.id.sex_view_10, "field 'sex_view_10'");
        view = (View) finder.findRequiredView(source, R.id.tv_conference_time, "field 'tv_conference_time'");
        target.tv_conference_time = finder.castView(view, R.id.tv_conference_time, "field 'tv_conference_time'");
        // The description names both the field and silentAll because this one view is stored and
        // also given a click handler.
        view = (View) finder.findRequiredView(source, R.id.tv_conference_silent, "field 'tv_conference_silent' and method 'silentAll'");
        target.tv_conference_silent = finder.castView(view, R.id.tv_conference_silent, "field 'tv_conference_silent'");
        // DebouncingOnClickListener drops a click that arrives right after another, so a quick
        // double tap calls silentAll once. The same wrapper guards start, finish, back and summary
        // below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.silentAll(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_conference_start, "field 'tv_conference_start' and method 'conferenceStart'");
        target.tv_conference_start = finder.castView(view, R.id.tv_conference_start, "field 'tv_conference_start'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.conferenceStart(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_conference_operate, "field 'll_conference_operate'");
        target.ll_conference_operate = finder.castView(view, R.id.ll_conference_operate, "field 'll_conference_operate'");
        view = (View) finder.findRequiredView(source, R.id.rl_conference_operate_silent, "field 'rl_conference_operate_silent'");
        target.rl_conference_operate_silent = finder.castView(view, R.id.rl_conference_operate_silent, "field 'rl_conference_operate_silent'");
        view = (View) finder.findRequiredView(source, R.id.tv_conference_title_finish, "field 'tv_conference_title_finish' and method 'finishConference'");
        target.tv_conference_title_finish = finder.castView(view, R.id.tv_conference_title_finish, "field 'tv_conference_title_finish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.finishConference(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_conference_time, "field 'rl_conference_time'");
        target.rl_conference_time = finder.castView(view, R.id.rl_conference_time, "field 'rl_conference_time'");
        view = (View) finder.findRequiredView(source, R.id.tv_conference_init, "field 'tv_conference_init'");
        target.tv_conference_init = finder.castView(view, R.id.tv_conference_init, "field 'tv_conference_init'");
        view = (View) finder.findRequiredView(source, R.id.lv_conference, "field 'lv_conference'");
        target.lv_conference = finder.castView(view, R.id.lv_conference, "field 'lv_conference'");
        // The back button is not stored in a field; only its click is wired, so unbind has nothing
        // to clear for it or for the summary view.
        view = (View) finder.findRequiredView(source, R.id.tv_conference_title_back, "method 'toMain'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.toMain(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_conference_summary, "method 'conferenceSummary'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.conferenceSummary(clickedView);
            }
        });
    }

    /**
     * Nulls exactly the nineteen fields bind assigned. The click listeners still hold target until
     * the views themselves are discarded.
     */
    @Override public void unbind(T target) {
        target.sex_view_01 = null;
        target.sex_view_02 = null;
        target.sex_view_03 = null;
        target.sex_view_04 = null;
        target.sex_view_05 = null;
        target.sex_view_06 = null;
        target.sex_view_07 = null;
        target.sex_view_08 = null;
        target.sex_view_09 = null;
        target.sex_view_10 = null;
        target.tv_conference_time = null;
        target.tv_conference_silent = null;
        target.tv_conference_start = null;
        target.ll_conference_operate = null;
        target.rl_conference_operate_silent = null;
        target.tv_conference_title_finish = null;
        target.rl_conference_time = null;
        target.tv_conference_init = null;
        target.lv_conference = null;
    }
}
