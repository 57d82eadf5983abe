/*
 * Connects the required out-member RecyclerView from source to the ConferenceOutMemberFragment
 * field. The finder fails if that id is missing or of another view type, and unbind clears the
 * field again.
 */
package com.gartemex.jingle.module.fragments.conf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class ConferenceOutMemberFragment$$ViewBinder<T extends ConferenceOutMemberFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_conference_member_out_list, "field 'rv_conference_member_out_list'");
        target.rv_conference_member_out_list = (RecyclerView) finder.castView(view, R.id.rv_conference_member_out_list, "field 'rv_conference_member_out_list'");
    }

    @Override
    public void unbind(T target) {
        target.rv_conference_member_out_list = null;
    }
}
