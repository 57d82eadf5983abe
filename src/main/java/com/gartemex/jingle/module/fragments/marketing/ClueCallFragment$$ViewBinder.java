/*
 * Connects a ClueCallFragment to its inflated layout: bind looks up each view by id, casts it into
 * the matching fragment field and attaches click listeners that forward to the fragment's handler
 * methods, and unbind clears those fields again. bind must run before the fragment touches any of
 * these fields, since they stay null until then, and unbind leaves the click listeners attached to
 * the views.
 */
package com.gartemex.jingle.module.fragments.marketing;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * The type parameter lets the same binder serve subclasses of ClueCallFragment, whose inherited
 * fields are filled the same way.
 */
public class ClueCallFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.marketing.ClueCallFragment>
        implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is absent from source, so every
   * view listed here must exist in the layout; castView then converts the view to the declared
   * field type, e.g. a RelativeLayout for rl_clue_basic.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The two divider lines are kept as plain View fields, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.view_line_1, "field 'view_line_1'");
    target.view_line_1 = view;
    view = finder.findRequiredView(source, R.id.view_line_2, "field 'view_line_2'");
    target.view_line_2 = view;
    view = finder.findRequiredView(source, R.id.rl_clue_basic, "field 'rl_clue_basic'");
    target.rl_clue_basic = finder.castView(view, R.id.rl_clue_basic, "field 'rl_clue_basic'");
    view = finder.findRequiredView(source, R.id.rl_btn_save, "field 'rl_btn_save'");
    target.rl_btn_save = finder.castView(view, R.id.rl_btn_save, "field 'rl_btn_save'");
    view = finder.findRequiredView(source, R.id.tv_clue_name, "field 'tv_clue_name'");
    target.tv_clue_name = finder.castView(view, R.id.tv_clue_name, "field 'tv_clue_name'");
    view = finder.findRequiredView(source, R.id.tv_clue_phone, "field 'tv_clue_phone'");
    target.tv_clue_phone = finder.castView(view, R.id.tv_clue_phone, "field 'tv_clue_phone'");
    view = finder.findRequiredView(source, R.id.tv_clue_number, "field 'tv_clue_number'");
    target.tv_clue_number = finder.castView(view, R.id.tv_clue_number, "field 'tv_clue_number'");
    view = finder.findRequiredView(source, R.id.et_clue_name, "field 'et_clue_name'");
    target.et_clue_name = finder.castView(view, R.id.et_clue_name, "field 'et_clue_name'");
    view = finder.findRequiredView(source, R.id.et_clue_phone, "field 'et_clue_phone'");
    target.et_clue_phone = finder.castView(view, R.id.et_clue_phone, "field 'et_clue_phone'");
    view = finder.findRequiredView(source, R.id.et_clue_number, "field 'et_clue_number'");
    target.et_clue_number = finder.castView(view, R.id.et_clue_number, "field 'et_clue_number'");
    // The description names both the field and the method, so a missing view reports which click
    // handler could not be wired.
    view = finder.findRequiredView(source, R.id.tv_clue_basic_save, "field 'tv_clue_basic_save' and method 'clueBasicSave'");
    target.tv_clue_basic_save = finder.castView(view, R.id.tv_clue_basic_save, "field 'tv_clue_basic_save'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // the previous one, so a fast double tap normally runs clueBasicSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clueBasicSave();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_clue_basic_show, "field 'rl_clue_basic_show'");
    target.rl_clue_basic_show = finder.castView(view, R.id.rl_clue_basic_show, "field 'rl_clue_basic_show'");
    view = finder.findRequiredView(source, R.id.rl_clue_basic_edit, "field 'rl_clue_basic_edit'");
    target.rl_clue_basic_edit = finder.castView(view, R.id.rl_clue_basic_edit, "field 'rl_clue_basic_edit'");
    view = finder.findRequiredView(source, R.id.et_clue_record_info_content, "field 'et_clue_record_info_content'");
    target.et_clue_record_info_content = finder.castView(view, R.id.et_clue_record_info_content, "field 'et_clue_record_info_content'");
    // Each of the four stage buttons gets its own listener; which one ends up selected is decided
    // inside the fragment's handlers.
    view = finder.findRequiredView(source, R.id.tv_clue_choose_invalid, "field 'tv_clue_choose_invalid' and method 'invalid'");
    target.tv_clue_choose_invalid = finder.castView(view, R.id.tv_clue_choose_invalid, "field 'tv_clue_choose_invalid'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invalid();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_clue_choose_ing, "field 'tv_clue_choose_ing' and method 'ing'");
    target.tv_clue_choose_ing = finder.castView(view, R.id.tv_clue_choose_ing, "field 'tv_clue_choose_ing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ing();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_clue_choose_intention, "field 'tv_clue_choose_intention' and method 'intention'");
    target.tv_clue_choose_intention = finder.castView(view, R.id.tv_clue_choose_intention, "field 'tv_clue_choose_intention'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.intention();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_clue_choose_consumer, "field 'tv_clue_choose_consumer' and method 'consumer'");
    target.tv_clue_choose_consumer = finder.castView(view, R.id.tv_clue_choose_consumer, "field 'tv_clue_choose_consumer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.consumer();
      }
    });
    // The bottom button leads to saveQuit, which validates the form and sends the clue update.
    view = finder.findRequiredView(source, R.id.tv_clue_bottom_over, "field 'tv_clue_bottom_over' and method 'saveQuit'");
    target.tv_clue_bottom_over = finder.castView(view, R.id.tv_clue_bottom_over, "field 'tv_clue_bottom_over'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveQuit();
      }
    });
    // The appointment field and the row bound below share appointment(View); the clicked view p0
    // is passed on so the picker popup anchors to whichever one was tapped.
    view = finder.findRequiredView(source, R.id.et_clue_call_appointment_time, "field 'et_clue_call_appointment_time' and method 'appointment'");
    target.et_clue_call_appointment_time = finder.castView(view, R.id.et_clue_call_appointment_time, "field 'et_clue_call_appointment_time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.appointment(p0);
      }
    });
    // This row has a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_clue_call_appointment, "method 'appointment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.appointment(p0);
      }
    });
  }

  /**
   * Nulls every bound field so the fragment stops holding the views; the click listeners stay set
   * on the views themselves.
   */
  @Override public void unbind(T target) {
    target.view_line_1 = null;
    target.view_line_2 = null;
    target.rl_clue_basic = null;
    target.rl_btn_save = null;
    target.tv_clue_name = null;
    target.tv_clue_phone = null;
    target.tv_clue_number = null;
    target.et_clue_name = null;
    target.et_clue_phone = null;
    target.et_clue_number = null;
    target.tv_clue_basic_save = null;
    target.rl_clue_basic_show = null;
    target.rl_clue_basic_edit = null;
    target.et_clue_record_info_content = null;
    target.tv_clue_choose_invalid = null;
    target.tv_clue_choose_ing = null;
    target.tv_clue_choose_intention = null;
    target.tv_clue_choose_consumer = null;
    target.tv_clue_bottom_over = null;
    target.et_clue_call_appointment_time = null;
  }
}
