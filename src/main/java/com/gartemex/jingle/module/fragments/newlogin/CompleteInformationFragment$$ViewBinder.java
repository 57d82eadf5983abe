/*
 * Connects CompleteInformationFragment to its layout. bind looks up the two input fields and the
 * two hint labels through the Finder, casts each one and stores it in the matching target field.
 * It also makes a click on the next button call target.next with the clicked view. unbind only
 * nulls the four view fields. The click listener stays on the button view.
 */
package com.gartemex.jingle.module.fragments.newlogin;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class CompleteInformationFragment$$ViewBinder<T extends CompleteInformationFragment> implements
        ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails binding when an id is missing from the source, so all five ids must
     * exist in whatever layout is passed as source. The target fields must not be private because
     * they are assigned here directly.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target,
            Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_complete_company_name,
                "field 'et_complete_company_name'");
        target.et_complete_company_name = finder.castView(view,
                R.id.et_complete_company_name, "field 'et_complete_company_name'");
        view = finder.findRequiredView(source, R.id.et_complete_user_name,
                "field 'et_complete_user_name'");
        target.et_complete_user_name = finder.castView(view,
                R.id.et_complete_user_name, "field 'et_complete_user_name'");
        view = finder.findRequiredView(source, R.id.tv_input_company_name_hint,
                "field 'tv_input_company_name_hint'");
        target.tv_input_company_name_hint = finder.castView(view,
                R.id.tv_input_company_name_hint, "field 'tv_input_company_name_hint'");
        view = finder.findRequiredView(source, R.id.tv_input_user_name_hint,
                "field 'tv_input_user_name_hint'");
        target.tv_input_user_name_hint = finder.castView(view,
                R.id.tv_input_user_name_hint, "field 'tv_input_user_name_hint'");
        view = finder.findRequiredView(source,
                R.id.btn_complete_information_next, "method 'next'");
        // DebouncingOnClickListener ignores clicks that arrive right after a handled one, so rapid
        // taps on next do not each start a registration request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.next(p0);
            }
        });
    }

    /**
     * Clears only the view fields so the fragment stops holding those views. next's listener lives
     * on the button and is not touched here.
     */
    @Override public void unbind(T target) {
        target.et_complete_company_name = null;
        target.et_complete_user_name = null;
        target.tv_input_company_name_hint = null;
        target.tv_input_user_name_hint = null;
    }
}
