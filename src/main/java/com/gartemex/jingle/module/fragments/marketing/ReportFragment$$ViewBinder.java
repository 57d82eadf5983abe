/*
 * Connects ReportFragment to its layout. bind looks up fifteen required views by fixed ids in the
 * source and casts each into the matching TextView field of the target. It also attaches a click
 * listener to the call_clue view that calls target.detail(). unbind reverses only the field
 * assignments, setting all fifteen to null. The layout must already contain every id when bind
 * runs, because each lookup is required and throws when its view is absent.
 */
package com.gartemex.jingle.module.fragments.marketing;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * Typed on T, so the same binder serves ReportFragment and any subclass of it. It writes the
 * fragment's package-visible fields directly, so those fields cannot be made private without
 * breaking this class.
 */
public class ReportFragment$$ViewBinder<T extends ReportFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Reused holder for each looked-up view before it is cast into its field.
        View view;
        view = finder.findRequiredView(source, R.id.tv_call_clue_number, "field 'tv_call_clue_number'");
        target.tv_call_clue_number = finder.castView(view, R.id.tv_call_clue_number, "field 'tv_call_clue_number'");
        view = finder.findRequiredView(source, R.id.tv_call_clue_compare_value, "field 'tv_call_clue_compare_value'");
        target.tv_call_clue_compare_value = finder.castView(view, R.id.tv_call_clue_compare_value, "field 'tv_call_clue_compare_value'");
        view = finder.findRequiredView(source, R.id.tv_call_clue_growth_value, "field 'tv_call_clue_growth_value'");
        target.tv_call_clue_growth_value = finder.castView(view, R.id.tv_call_clue_growth_value, "field 'tv_call_clue_growth_value'");
        view = finder.findRequiredView(source, R.id.tv_call_clue_desc, "field 'tv_call_clue_desc'");
        target.tv_call_clue_desc = finder.castView(view, R.id.tv_call_clue_desc, "field 'tv_call_clue_desc'");
        view = finder.findRequiredView(source, R.id.tv_intention_number, "field 'tv_intention_number'");
        target.tv_intention_number = finder.castView(view, R.id.tv_intention_number, "field 'tv_intention_number'");
        view = finder.findRequiredView(source, R.id.tv_intention_compare_value, "field 'tv_intention_compare_value'");
        target.tv_intention_compare_value = finder.castView(view, R.id.tv_intention_compare_value, "field 'tv_intention_compare_value'");
        view = finder.findRequiredView(source, R.id.tv_intention_growth_value, "field 'tv_intention_growth_value'");
        target.tv_intention_growth_value = finder.castView(view, R.id.tv_intention_growth_value, "field 'tv_intention_growth_value'");
        view = finder.findRequiredView(source, R.id.tv_intention_desc, "field 'tv_intention_desc'");
        target.tv_intention_desc = finder.castView(view, R.id.tv_intention_desc, "field 'tv_intention_desc'");
        view = finder.findRequiredView(source, R.id.tv_call_time, "field 'tv_call_time'");
        target.tv_call_time = finder.castView(view, R.id.tv_call_time, "field 'tv_call_time'");
        view = finder.findRequiredView(source, R.id.tv_call_time_compare_value, "field 'tv_call_time_compare_value'");
        target.tv_call_time_compare_value = finder.castView(view, R.id.tv_call_time_compare_value, "field 'tv_call_time_compare_value'");
        view = finder.findRequiredView(source, R.id.tv_call_time_growth_value, "field 'tv_call_time_growth_value'");
        target.tv_call_time_growth_value = finder.castView(view, R.id.tv_call_time_growth_value, "field 'tv_call_time_growth_value'");
        view = finder.findRequiredView(source, R.id.tv_effective_count, "field 'tv_effective_count'");
        target.tv_effective_count = finder.castView(view, R.id.tv_effective_count, "field 'tv_effective_count'");
        view = finder.findRequiredView(source, R.id.tv_effective_count_compare_value, "field 'tv_effective_count_compare_value'");
        target.tv_effective_count_compare_value = finder.castView(view, R.id.tv_effective_count_compare_value, "field 'tv_effective_count_compare_value'");
        view = finder.findRequiredView(source, R.id.tv_effective_count_growth_value, "field 'tv_effective_count_growth_value'");
        target.tv_effective_count_growth_value = finder.castView(view, R.id.tv_effective_count_growth_value, "field 'tv_effective_count_growth_value'");
        view = finder.findRequiredView(source, R.id.tv_effective_desc, "field 'tv_effective_desc'");
        target.tv_effective_desc = finder.castView(view, R.id.tv_effective_desc, "field 'tv_effective_desc'");
        // call_clue is looked up only to attach its listener and is not stored. The description
        // string names the method detail for the error message.
        view = finder.findRequiredView(source, R.id.call_clue, "method 'detail'");
        // DebouncingOnClickListener suppresses rapid repeat taps, so a burst of clicks on
        // call_clue starts detail once rather than several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls the package-private detail() on the target captured as final in bind's
                // signature.
                target.detail();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tv_call_clue_number = null;
        target.tv_call_clue_compare_value = null;
        target.tv_call_clue_growth_value = null;
        target.tv_call_clue_desc = null;
        target.tv_intention_number = null;
        target.tv_intention_compare_value = null;
        target.tv_intention_growth_value = null;
        target.tv_intention_desc = null;
        target.tv_call_time = null;
        target.tv_call_time_compare_value = null;
        target.tv_call_time_growth_value = null;
        target.tv_effective_count = null;
        target.tv_effective_count_compare_value = null;
        target.tv_effective_count_growth_value = null;
        target.tv_effective_desc = null;
    }
}
