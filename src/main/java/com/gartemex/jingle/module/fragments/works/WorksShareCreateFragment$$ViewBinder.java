/*
 * Binds the share-create fragment's views and click handlers from a source through ButterKnife's
 * Finder, and clears them again in unbind. The photo grid and content box are only looked up and
 * cast into fields. The location and range text boxes are stored in fields and also get click
 * listeners. Their two enclosing layouts get listeners only, so a tap on either the row or its
 * text box ends in the same fragment method, location() or lookRange(). findRequiredView fails
 * when a required view is absent, so the layout must contain all six ids.
 */
package com.gartemex.jingle.module.fragments.works;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.ScrollnessGridView;

public class WorksShareCreateFragment$$ViewBinder<T extends WorksShareCreateFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.gv_works_share_create_photo = (ScrollnessGridView) finder.castView((View)finder.findRequiredView(source, R.id.gv_works_share_create_photo, "field 'gv_works_share_create_photo'"), R.id.gv_works_share_create_photo, "field 'gv_works_share_create_photo'");
        target.et_share_create_content = (EditText) finder.castView((View)finder.findRequiredView(source, R.id.et_share_create_content, "field 'et_share_create_content'"), R.id.et_share_create_content, "field 'et_share_create_content'");
        // One local is reused for each lookup, so the same found view gets both the field
        // assignment and its click listener.
        View view;
        view = (View) finder.findRequiredView(source, R.id.et_works_share_create_location, "field 'et_works_share_create_location' and method 'location'");
        target.et_works_share_create_location = (EditText) finder.castView(view, R.id.et_works_share_create_location, "field 'et_works_share_create_location'");
        // The debouncing listener ignores repeated clicks in quick succession, so a fast double
        // tap triggers the target method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.location();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.et_works_share_create_range, "field 'et_works_share_create_range' and method 'lookRange'");
        target.et_works_share_create_range = (EditText) finder.castView(view, R.id.et_works_share_create_range, "field 'et_works_share_create_range'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lookRange();
            }
        });
        // This layout has no field; only its click is bound, to the same method as the text box
        // inside it.
        view = (View) finder.findRequiredView(source, R.id.ll_works_share_create_location, "method 'location'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.location();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_works_share_create_look_range, "method 'lookRange'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lookRange();
            }
        });
    }

    /**
     * Only the four fields are cleared; the listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
        target.gv_works_share_create_photo = null;
        target.et_share_create_content = null;
        target.et_works_share_create_location = null;
        target.et_works_share_create_range = null;
    }
}
