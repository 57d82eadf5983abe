/*
 * Binds the work-creation layout's views into fields of the form fragment, routes their clicks to
 * its handler methods, and clears those fields again on unbind. bind looks up each id in source
 * through the finder, which raises an error carrying the given description when a required view is
 * absent. It then casts the view to the field's type and, where a handler is named, attaches a
 * debounced click listener. Several ids share one handler: a row layout and its edit field both
 * call chooseOwner, chooseConsumer, chooseExpired, remind or remindType. unbind nulls the same 24
 * fields that bind assigned.
 */
package com.gartemex.jingle.module.fragments.work;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.ScrollnessGridView;

/**
 * T is bounded to WorkCreateFragment so the binder can assign its package-private fields and call
 * its package-private handlers directly.
 */
public class WorkCreateFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.work.WorkCreateFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each block follows the same order: find the view, store it in the target's field, then attach
   * a listener to that same view before the local is reused for the next id.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the handler, so a layout missing this id fails with
    // text that says which binding broke.
    view = finder.findRequiredView(source, R.id.ll_work_create_owner, "field 'll_work_create_owner' and method 'chooseOwner'");
    target.ll_work_create_owner = finder.castView(view, R.id.ll_work_create_owner, "field 'll_work_create_owner'");
    // The debouncing listener suppresses rapid repeated clicks, so one quick double tap does not
    // run chooseOwner twice and open two owner pickers.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.chooseOwner(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_work_create_consumer, "field 'll_work_create_consumer' and method 'chooseConsumer'");
    target.ll_work_create_consumer = finder.castView(view, R.id.ll_work_create_consumer, "field 'll_work_create_consumer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.chooseConsumer(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_work_create_expired, "field 'll_work_create_expired' and method 'chooseExpired'");
    target.ll_work_create_expired = finder.castView(view, R.id.ll_work_create_expired, "field 'll_work_create_expired'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.chooseExpired(p0);
        }
      });
    // The has-done row only gets a field, with no listener; taps on the check go through
    // img_vi_work_create_has_done and view_work_create_has_done, further down, which both call
    // hasDone.
    view = finder.findRequiredView(source, R.id.ll_work_create_has_done, "field 'll_work_create_has_done'");
    target.ll_work_create_has_done = finder.castView(view, R.id.ll_work_create_has_done, "field 'll_work_create_has_done'");
    view = finder.findRequiredView(source, R.id.ll_work_create_remind, "field 'll_work_create_remind' and method 'remind'");
    target.ll_work_create_remind = finder.castView(view, R.id.ll_work_create_remind, "field 'll_work_create_remind'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.remind(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_work_create_remind_type, "field 'll_work_create_remind_type' and method 'remindType'");
    target.ll_work_create_remind_type = finder.castView(view, R.id.ll_work_create_remind_type, "field 'll_work_create_remind_type'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.remindType(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_work_create_location, "field 'll_work_create_location'");
    target.ll_work_create_location = finder.castView(view, R.id.ll_work_create_location, "field 'll_work_create_location'");
    // The seven divider views are stored as plain View fields with no cast, because the field type
    // is View itself; the fragment shows and hides them together with the schedule-only rows.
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
    // The title edit field has no click handler; buildToWork reads its text directly when the form
    // is saved.
    view = finder.findRequiredView(source, R.id.et_work_create_title, "field 'et_work_create_title'");
    target.et_work_create_title = finder.castView(view, R.id.et_work_create_title, "field 'et_work_create_title'");
    view = finder.findRequiredView(source, R.id.et_work_create_desc, "field 'et_work_create_desc' and method 'editDesc'");
    target.et_work_create_desc = finder.castView(view, R.id.et_work_create_desc, "field 'et_work_create_desc'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.editDesc(p0);
        }
      });
    // The owner edit field calls the same chooseOwner as ll_work_create_owner, so tapping either
    // the row or its text opens the same picker.
    view = finder.findRequiredView(source, R.id.et_work_create_owner, "field 'et_work_create_owner' and method 'chooseOwner'");
    target.et_work_create_owner = finder.castView(view, R.id.et_work_create_owner, "field 'et_work_create_owner'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.chooseOwner(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_work_create_consumer, "field 'et_work_create_consumer' and method 'chooseConsumer'");
    target.et_work_create_consumer = finder.castView(view, R.id.et_work_create_consumer, "field 'et_work_create_consumer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.chooseConsumer(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_work_create_expired, "field 'et_work_create_expired' and method 'chooseExpired'");
    target.et_work_create_expired = finder.castView(view, R.id.et_work_create_expired, "field 'et_work_create_expired'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.chooseExpired(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_work_create_remind, "field 'et_work_create_remind' and method 'remind'");
    target.et_work_create_remind = finder.castView(view, R.id.et_work_create_remind, "field 'et_work_create_remind'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.remind(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_work_create_remind_type, "field 'et_work_create_remind_type' and method 'remindType'");
    target.et_work_create_remind_type = finder.castView(view, R.id.et_work_create_remind_type, "field 'et_work_create_remind_type'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.remindType(p0);
        }
      });
    // The check image and view_work_create_has_done both call hasDone, which flips the done state
    // on every call.
    view = finder.findRequiredView(source, R.id.img_vi_work_create_has_done, "field 'img_vi_work_create_has_done' and method 'hasDone'");
    target.img_vi_work_create_has_done = finder.castView(view, R.id.img_vi_work_create_has_done, "field 'img_vi_work_create_has_done'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.hasDone(p0);
        }
      });
    // The album grid only gets a field here; the fragment attaches its item-click listener itself
    // in initListener.
    view = finder.findRequiredView(source, R.id.gv_work_create_album, "field 'gv_work_create_album'");
    target.gv_work_create_album = finder.castView(view, R.id.gv_work_create_album, "field 'gv_work_create_album'");
    // work_create_location is cast to a TextView; it both shows the chosen address and opens the
    // map picker through location.
    view = finder.findRequiredView(source, R.id.work_create_location, "field 'work_create_location' and method 'location'");
    target.work_create_location = finder.castView(view, R.id.work_create_location, "field 'work_create_location'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.location(p0);
        }
      });
    // ll_work_create_desc is wired only to editDesc and has no field, so it is looked up for its
    // listener and never cleared in unbind.
    view = finder.findRequiredView(source, R.id.ll_work_create_desc, "method 'editDesc'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.editDesc(p0);
        }
      });
    // Like ll_work_create_desc, this view exists only to carry the hasDone click and is not stored
    // on the target.
    view = finder.findRequiredView(source, R.id.view_work_create_has_done, "method 'hasDone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.hasDone(p0);
        }
      });
  }

  /**
   * Nulls every field that bind assigned, so the fragment holds no view references after its
   * layout is torn down. The two listener-only views need no clearing because they were never
   * stored.
   */
  @Override
  public void unbind(T target) {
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
