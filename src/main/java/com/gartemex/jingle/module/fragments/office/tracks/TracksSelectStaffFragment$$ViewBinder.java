/*
 * Binds the fragment's views to its fields and wires one click handler. bind looks up each view by
 * resource ID in the source through the Finder and then casts it to the field's widget type. If
 * either step fails, the quoted field or method description goes into the error. The row
 * rl_tracks_select_staff_date gets a debounced listener that calls the fragment's selectDate.
 * unbind nulls the six view fields, so the fragment must not use them again until bind runs.
 */
package com.gartemex.jingle.module.fragments.office.tracks;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andview.refreshview.XRefreshView;
import com.gartemex.jingle.R;

public class TracksSelectStaffFragment$$ViewBinder<T extends TracksSelectStaffFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every field follows the same two steps: findRequiredView fails if the ID is absent from
        // the source, and castView fails if the view is not of the field's declared type.
        view = (View) finder.findRequiredView(source, R.id.lv_invitation_contacts_main, "field 'lv_invitation_contacts_main'");
        target.lv_invitation_contacts_main = (ListView) finder.castView(view, R.id.lv_invitation_contacts_main, "field 'lv_invitation_contacts_main'");
        view = (View) finder.findRequiredView(source, R.id.xrefresh_staff_tracks_list, "field 'xrefresh_staff_tracks_list'");
        target.xrefresh_staff_tracks_list = (XRefreshView) finder.castView(view, R.id.xrefresh_staff_tracks_list, "field 'xrefresh_staff_tracks_list'");
        view = (View) finder.findRequiredView(source, R.id.rl_not_data, "field 'rl_not_data'");
        target.rl_not_data = (RelativeLayout) finder.castView(view, R.id.rl_not_data, "field 'rl_not_data'");
        view = (View) finder.findRequiredView(source, R.id.et_staff_tracks_search, "field 'et_staff_tracks_search'");
        target.et_staff_tracks_search = (EditText) finder.castView(view, R.id.et_staff_tracks_search, "field 'et_staff_tracks_search'");
        view = (View) finder.findRequiredView(source, R.id.img_invitation_clear, "field 'img_invitation_clear'");
        target.img_invitation_clear = (ImageView) finder.castView(view, R.id.img_invitation_clear, "field 'img_invitation_clear'");
        view = (View) finder.findRequiredView(source, R.id.tv_search_cancel, "field 'tv_search_cancel'");
        target.tv_search_cancel = (TextView) finder.castView(view, R.id.tv_search_cancel, "field 'tv_search_cancel'");
        view = (View) finder.findRequiredView(source, R.id.rl_tracks_select_staff_date, "method 'selectDate'");
        // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
        // double tap opens only one date picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectDate();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the view fields are cleared; the click listener set on the date row stays attached
        // to that view.
        target.lv_invitation_contacts_main = null;
        target.xrefresh_staff_tracks_list = null;
        target.rl_not_data = null;
        target.et_staff_tracks_search = null;
        target.img_invitation_clear = null;
        target.tv_search_cancel = null;
    }
}
