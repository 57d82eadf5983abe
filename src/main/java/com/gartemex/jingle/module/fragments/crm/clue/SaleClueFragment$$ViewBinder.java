/*
 * Binds SaleClueFragment's view fields from a source view and wires its click handlers, then
 * releases those fields on unbind. bind looks up each of ten ids through the Finder, casts the
 * view to the field's type and stores it on the target. For five of those views it also registers
 * a listener that forwards to a fragment method: filter, callStatus, aiCategory, onItemClick or
 * callOut. unbind nulls the same ten fields. bind must run before the fragment reads any of these
 * fields.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andview.refreshview.XRefreshView;
import com.gartemex.jingle.R;

public class SaleClueFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.crm.clue.SaleClueFragment> implements ButterKnife.ViewBinder<T> {

    public SaleClueFragment$$ViewBinder() {
    }

    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails instead of returning null when the id is absent from the layout;
        // the description string names the field and method for that failure message.
        View view = (View) finder.findRequiredView(source, R.id.tv_sale_clue_filter, "field \'tv_sale_clue_filter\' and method \'filter\'");
        target.tv_sale_clue_filter = (TextView) finder.castView(view, R.id.tv_sale_clue_filter, "field \'tv_sale_clue_filter\'");
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a quick double tap opens the filter popup once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.filter();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_phone_status_filter, "field \'tv_phone_status_filter\' and method \'callStatus\'");
        target.tv_phone_status_filter = (TextView) finder.castView(view, R.id.tv_phone_status_filter, "field \'tv_phone_status_filter\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.callStatus();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_ai_category_filter, "field \'tv_ai_category_filter\' and method \'aiCategory\'");
        target.tv_ai_category_filter = (TextView) finder.castView(view, R.id.tv_ai_category_filter, "field \'tv_ai_category_filter\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.aiCategory();
            }
        });
        // This view gets a field only; its refresh callbacks are attached later by the fragment's
        // initListeners.
        target.pcfl_sale_clue_main = (XRefreshView) finder.castView((View) finder.findRequiredView(source, R.id.pcfl_sale_clue_main, "field \'pcfl_sale_clue_main\'"), R.id.pcfl_sale_clue_main, "field \'pcfl_sale_clue_main\'");
        // The uncast view is kept so that the item listener can be set on it as an AdapterView,
        // which a ListView is.
        view = finder.findRequiredView(source, R.id.lv_sale_clue, "field \'lv_sale_clue\' and method \'onItemClick\'");
        target.lv_sale_clue = (ListView) finder.castView(view, R.id.lv_sale_clue, "field \'lv_sale_clue\'");
        ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // All four arguments are passed through unchanged; the fragment itself ignores
                // positions at or past the end of its clue list.
                target.onItemClick(p0, p1, p2, p3);
            }
        });
        // Stored without castView because the field is declared as a plain View.
        target.view_sale_clue_filter_line = (View) finder.findRequiredView(source, R.id.view_sale_clue_filter_line, "field \'view_sale_clue_filter_line\'");
        target.tv_sale_clue_call_out_batch = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_sale_clue_call_out_batch, "field \'tv_sale_clue_call_out_batch\'"), R.id.tv_sale_clue_call_out_batch, "field \'tv_sale_clue_call_out_batch\'");
        target.rl_public_no_data = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_public_no_data, "field \'rl_public_no_data\'"), R.id.rl_public_no_data, "field \'rl_public_no_data\'");
        target.tv_public_no_data = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_public_no_data, "field \'tv_public_no_data\'"), R.id.tv_public_no_data, "field \'tv_public_no_data\'");
        // The click goes on the rl_ container, not on the tv_ label inside it; callOut then checks
        // whether the label is enabled.
        view = (View) finder.findRequiredView(source, R.id.rl_sale_clue_call_out_batch, "field \'rl_sale_clue_call_out_batch\' and method \'callOut\'");
        target.rl_sale_clue_call_out_batch = (RelativeLayout) finder.castView(view, R.id.rl_sale_clue_call_out_batch, "field \'rl_sale_clue_call_out_batch\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.callOut();
            }
        });
    }

    /**
     * Only the fields are cleared; listeners set in bind stay attached to their views.
     */
    public void unbind(T target) {
        target.tv_sale_clue_filter = null;
        target.tv_phone_status_filter = null;
        target.tv_ai_category_filter = null;
        target.pcfl_sale_clue_main = null;
        target.lv_sale_clue = null;
        target.view_sale_clue_filter_line = null;
        target.tv_sale_clue_call_out_batch = null;
        target.rl_public_no_data = null;
        target.tv_public_no_data = null;
        target.rl_sale_clue_call_out_batch = null;
    }
}
