/*
 * Connects the views of WorkEditFragment's layout to its fields and sends their clicks to its
 * handler methods, and clears those fields again in unbind. bind looks up each id in source
 * through the Finder, casts the view to the field's type where a field exists, and attaches a
 * DebouncingOnClickListener that calls the matching method on target where a handler exists. Each
 * row container and its inner text field share one handler, so either tap area opens the same
 * picker. unbind nulls exactly the fields that bind assigned; the two handler-only views have no
 * field and so need no clearing.
 */
package com.gartemex.jingle.module.fragments.work;

import android.view.View;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

/**
 * Generic over T so the same binder serves any subclass of WorkEditFragment. Every field and
 * handler it touches has no access modifier in the fragment, which is why this class lives in the
 * same package.
 */
public class WorkEditFragment$$ViewBinder<T extends WorkEditFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Each block finds one id, stores it on target when a field exists, and attaches a click
     * handler when a method exists. Order does not matter between blocks because no block depends
     * on another.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent. The third argument names the field and
        // method for that error, so a layout missing any of these ids fails here, at bind time,
        // rather than on first use.
        view = finder.findRequiredView(source, R.id.ll_work_create_owner, "field 'll_work_create_owner' and method 'chooseOwner'");
        target.ll_work_create_owner = finder.castView(view, R.id.ll_work_create_owner, "field 'll_work_create_owner'");
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // handled, so a double tap does not open two pickers or push two fragments.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View view) {
                target.chooseOwner(view);
            }
        });
        // Like the owner row, the consumer row gets both a field, used for showing and hiding, and
        // the chooseConsumer handler.
        view = finder.findRequiredView(source, R.id.ll_work_create_consumer, "field 'll_work_create_consumer' and method 'chooseConsumer'");
        target.ll_work_create_consumer = finder.castView(view, R.id.ll_work_create_consumer, "field 'll_work_create_consumer'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View view) {
                target.chooseConsumer(view);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_work_create_expired, "field 'll_work_create_expired' and method 'chooseExpired'");
        target.ll_work_create_expired = finder.castView(view, R.id.ll_work_create_expired, "field 'll_work_create_expired'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View view) {
                target.chooseExpired(view);
            }
        });
        // The has-done row is stored only so it can be shown or hidden; its clicks are handled by
        // view_work_create_has_done and by the check image further down.
        view = finder.findRequiredView(source, R.id.ll_work_create_has_done, "field 'll_work_create_has_done'");
        target.ll_work_create_has_done = finder.castView(view, R.id.ll_work_create_has_done, "field 'll_work_create_has_done'");
        view = finder.findRequiredView(source, R.id.ll_work_create_remind, "field 'll_work_create_remind' and method 'remind'");
        target.ll_work_create_remind = finder.castView(view, R.id.ll_work_create_remind, "field 'll_work_create_remind'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View view) {
                target.remind(view);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_work_create_remind_type, "field 'll_work_create_remind_type' and method 'remindType'");
        target.ll_work_create_remind_type = finder.castView(view, R.id.ll_work_create_remind_type, "field 'll_work_create_remind_type'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View view) {
                target.remindType(view);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_work_create_location, "field 'll_work_create_location'");
        target.ll_work_create_location = finder.castView(view, R.id.ll_work_create_location, "field 'll_work_create_location'");
        // Divider views are kept as plain View, so they are assigned without a cast; they exist
        // only so the fragment can hide them together with the schedule rows.
        view = finder.findRequiredView(source, R.id.view_work_create_halving_5, "field 'view_work_create_halving_5'");
        target.view_work_create_halving_5 = view;
        view = finder.findRequiredView(source, R.id.view_work_create_halving_6, "field 'view_work_create_halving_6'");
        target.view_work_create_halving_6 = view;
        view = finder.findRequiredView(source, R.id.view_work_create_halving_7, "field 'view_work_create_halving_7'");
        target.view_work_create_halving_7 = view;
        view = finder.findRequiredView(source, R.id.view_work_create_halving_8, "field 'view_work_create_halving_8'");
        target.view_work_create_halving_8 = view;
        view = finder.findRequiredView(source, R.id.view_work_create_halving_9, "field 'view_work_create_halving_9'");
        target.view_work_create_halving_9 = view;
        view = finder.findRequiredView(source, R.id.view_work_create_halving_10, "field 'view_work_create_halving_10'");
        target.view_work_create_halving_10 = view;
        view = finder.findRequiredView(source, R.id.view_work_create_halving_11, "field 'view_work_create_halving_11'");
        target.view_work_create_halving_11 = view;
        // The title field has no click handler; its text is read directly when the work is saved.
        view = finder.findRequiredView(source, R.id.et_work_create_title, "field 'et_work_create_title'");
        target.et_work_create_title = finder.castView(view, R.id.et_work_create_title, "field 'et_work_create_title'");
        view = finder.findRequiredView(source, R.id.et_work_create_desc, "field 'et_work_create_desc' and method 'editDesc'");
        target.et_work_create_desc = finder.castView(view, R.id.et_work_create_desc, "field 'et_work_create_desc'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View view) {
                target.editDesc(view);
            }
        });
        // The text field repeats the handler of its surrounding row, so the owner picker opens
        // wherever the user taps on that line.
        view = finder.findRequiredView(source, R.id.et_work_create_owner, "field 'et_work_create_owner' and method 'chooseOwner'");
        target.et_work_create_owner = finder.castView(view, R.id.et_work_create_owner, "field 'et_work_create_owner'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View view) {
                target.chooseOwner(view);
            }
        });
        view = finder.findRequiredView(source, R.id.et_work_create_consumer, "field 'et_work_create_consumer' and method 'chooseConsumer'");
        target.et_work_create_consumer = finder.castView(view, R.id.et_work_create_consumer, "field 'et_work_create_consumer'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View view) {
                target.chooseConsumer(view);
            }
        });
        view = finder.findRequiredView(source, R.id.et_work_create_expired, "field 'et_work_create_expired' and method 'chooseExpired'");
        target.et_work_create_expired = finder.castView(view, R.id.et_work_create_expired, "field 'et_work_create_expired'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View view) {
                target.chooseExpired(view);
            }
        });
        view = finder.findRequiredView(source, R.id.et_work_create_remind, "field 'et_work_create_remind' and method 'remind'");
        target.et_work_create_remind = finder.castView(view, R.id.et_work_create_remind, "field 'et_work_create_remind'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View view) {
                target.remind(view);
            }
        });
        view = finder.findRequiredView(source, R.id.et_work_create_remind_type, "field 'et_work_create_remind_type' and method 'remindType'");
        target.et_work_create_remind_type = finder.castView(view, R.id.et_work_create_remind_type, "field 'et_work_create_remind_type'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View view) {
                target.remindType(view);
            }
        });
        // The check image both shows the done state and toggles it through hasDone.
        view = finder.findRequiredView(source, R.id.img_vi_work_create_has_done, "field 'img_vi_work_create_has_done' and method 'hasDone'");
        target.img_vi_work_create_has_done = finder.castView(view, R.id.img_vi_work_create_has_done, "field 'img_vi_work_create_has_done'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View view) {
                target.hasDone(view);
            }
        });
        // The grid gets no click binding here; the fragment attaches its item listener itself in
        // initListener.
        view = finder.findRequiredView(source, R.id.gv_work_create_album, "field 'gv_work_create_album'");
        target.gv_work_create_album = finder.castView(view, R.id.gv_work_create_album, "field 'gv_work_create_album'");
        // The location label both shows the chosen address and opens the map picker through
        // location.
        view = finder.findRequiredView(source, R.id.work_create_location, "field 'work_create_location' and method 'location'");
        target.work_create_location = finder.castView(view, R.id.work_create_location, "field 'work_create_location'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View view) {
                target.location(view);
            }
        });
        // These two ids have handlers but no field, so nothing for them appears in unbind.
        view = finder.findRequiredView(source, R.id.ll_work_create_desc, "method 'editDesc'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View view) {
                target.editDesc(view);
            }
        });
        view = finder.findRequiredView(source, R.id.view_work_create_has_done, "method 'hasDone'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View view) {
                target.hasDone(view);
            }
        });
    }

    /**
     * Clears every field that bind assigned so the fragment keeps no references to views once its
     * layout is gone. The click listeners remain attached to the views themselves.
     */
    @Override
    public void unbind(final T target) {
        target.ll_work_create_owner = null;
        target.ll_work_create_consumer = null;
        target.ll_work_create_expired = null;
        target.ll_work_create_has_done = null;
        target.ll_work_create_remind = null;
        target.ll_work_create_remind_type = null;
        target.ll_work_create_location = null;
        target.view_work_create_halving_5 = null;
        target.view_work_create_halving_6 = null;
        target.view_work_create_halving_7 = null;
        target.view_work_create_halving_8 = null;
        target.view_work_create_halving_9 = null;
        target.view_work_create_halving_10 = null;
        target.view_work_create_halving_11 = null;
        target.et_work_create_title = null;
        target.et_work_create_desc = null;
        target.et_work_create_owner = null;
        target.et_work_create_consumer = null;
        target.et_work_create_expired = null;
        target.et_work_create_remind = null;
        target.et_work_create_remind_type = null;
        target.img_vi_work_create_has_done = null;
        target.gv_work_create_album = null;
        target.work_create_location = null;
    }
}
