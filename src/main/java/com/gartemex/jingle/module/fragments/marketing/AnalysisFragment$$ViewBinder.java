/*
 * Assigns the nine annotated view fields of an AnalysisFragment from a view source, and clears
 * them again. bind resolves each id through the finder, which rejects a missing view with an error
 * naming the quoted field, and casts the view to the field's type. unbind sets the same fields
 * back to null. The fragment can only use these fields between the two calls.
 */
package com.gartemex.jingle.module.fragments.marketing;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.gartemex.jingle.R;

public class AnalysisFragment$$ViewBinder<T extends AnalysisFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Every view is required, so a layout lacking any of these ids fails here instead of leaving a
     * null field to crash later.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tv_called_value = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_called_value, "field 'tv_called_value'"), R.id.tv_called_value, "field 'tv_called_value'");
        target.tv_calling_value = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_calling_value, "field 'tv_calling_value'"), R.id.tv_calling_value, "field 'tv_calling_value'");
        // The chart id must resolve to a PieChart, because castView checks the found view against
        // the field type.
        target.mPieChart = (PieChart) finder.castView((View) finder.findRequiredView(source, R.id.mPieChart, "field 'mPieChart'"), R.id.mPieChart, "field 'mPieChart'");
        target.tv_legend_1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_legend_1, "field 'tv_legend_1'"), R.id.tv_legend_1, "field 'tv_legend_1'");
        target.tv_legend_2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_legend_2, "field 'tv_legend_2'"), R.id.tv_legend_2, "field 'tv_legend_2'");
        target.tv_legend_3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_legend_3, "field 'tv_legend_3'"), R.id.tv_legend_3, "field 'tv_legend_3'");
        target.tv_legend_4 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_legend_4, "field 'tv_legend_4'"), R.id.tv_legend_4, "field 'tv_legend_4'");
        target.tv_call_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_call_title, "field 'tv_call_title'"), R.id.tv_call_title, "field 'tv_call_title'");
        target.rl_no_data = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_no_data, "field 'rl_no_data'"), R.id.rl_no_data, "field 'rl_no_data'");
    }

    /**
     * Drops the fragment's references to the views so they can be released with the layout; any
     * later use of these fields sees null.
     */
    @Override
    public void unbind(T target) {
        target.tv_called_value = null;
        target.tv_calling_value = null;
        target.mPieChart = null;
        target.tv_legend_1 = null;
        target.tv_legend_2 = null;
        target.tv_legend_3 = null;
        target.tv_legend_4 = null;
        target.tv_call_title = null;
        target.rl_no_data = null;
    }
}
