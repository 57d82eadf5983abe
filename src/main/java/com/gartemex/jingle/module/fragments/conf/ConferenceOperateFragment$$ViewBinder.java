/*
 * Connects the views of the conference-operation screen to a ConferenceOperateFragment. bind finds
 * each required view by id in source, casts it into the target's fields, and attaches click
 * listeners that call the target's finish and signOut. unbind clears the three view fields so the
 * fragment stops holding those views.
 */
package com.gartemex.jingle.module.fragments.conf;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;
import com.zcw.togglebutton.ToggleButton;

public class ConferenceOperateFragment$$ViewBinder<T extends ConferenceOperateFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_conference_operation_all_mute, "field 'rl_conference_operation_all_mute'");
        target.rl_conference_operation_all_mute = (RelativeLayout) finder.castView(view, R.id.rl_conference_operation_all_mute, "field 'rl_conference_operation_all_mute'");
        view = finder.findRequiredView(source, R.id.rl_conference_operation_finish, "field 'rl_conference_operation_finish' and method 'finish'");
        target.rl_conference_operation_finish = (RelativeLayout) finder.castView(view, R.id.rl_conference_operation_finish, "field 'rl_conference_operation_finish'");
        // The debouncing listener lets one click through and ignores further clicks that arrive
        // right behind it, so a quick double tap opens the finish dialog only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finish();
            }
        });
        view = finder.findRequiredView(source, R.id.tb_conference_operation_all_mute, "field 'tb_conference_operation_all_mute'");
        target.tb_conference_operation_all_mute = (ToggleButton) finder.castView(view, R.id.tb_conference_operation_all_mute, "field 'tb_conference_operation_all_mute'");
        // The sign-out row is looked up only to attach its listener. No field keeps it, so unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.rl_conference_operation_sign_out, "method 'signOut'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.signOut();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.rl_conference_operation_all_mute = null;
        target.rl_conference_operation_finish = null;
        target.tb_conference_operation_all_mute = null;
    }
}
