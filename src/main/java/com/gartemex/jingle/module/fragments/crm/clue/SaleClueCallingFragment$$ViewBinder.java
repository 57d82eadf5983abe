/*
 * Connects SaleClueCallingFragment to its layout through ButterKnife. bind looks up each view id
 * in source, casts the view to the field's type and stores it on the fragment. It also wires click
 * and long-click listeners that call the fragment's handler methods. unbind clears the stored view
 * fields afterwards. bind needs the fragment's layout to exist already, since every lookup is
 * required.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * Typed on the fragment so it can assign the fragment's package-visible view fields and call its
 * package-visible handlers directly.
 */
public class SaleClueCallingFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.crm.clue.SaleClueCallingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with an error built from its description string when the id is
   * missing from source, so any layout change that drops one of these ids breaks binding.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Scratch reference reused for every lookup before being cast into the matching target field.
    View view;
    view = finder.findRequiredView(source, R.id.tv_clue_name, "field 'tv_clue_name'");
    target.tv_clue_name = finder.castView(view, R.id.tv_clue_name, "field 'tv_clue_name'");
    view = finder.findRequiredView(source, R.id.tv_clue_phone, "field 'tv_clue_phone'");
    target.tv_clue_phone = finder.castView(view, R.id.tv_clue_phone, "field 'tv_clue_phone'");
    // The description names both the field and the click handler, so a missing id reports both.
    view = finder.findRequiredView(source, R.id.ib_clue_call_appointment_time, "field 'ib_clue_call_appointment_time' and method 'appointment'");
    target.ib_clue_call_appointment_time = finder.castView(view, R.id.ib_clue_call_appointment_time, "field 'ib_clue_call_appointment_time'");
    // ButterKnife's debouncing listener drops repeat clicks that arrive before clicks are enabled
    // again on the main thread, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler receives the clicked view, which the fragment uses as the anchor for
        // its time picker popup.
        target.appointment(p0);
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
    view = finder.findRequiredView(source, R.id.tv_clue_choose_intention, "field 'tv_clue_choose_intention' and method 'intention'");
    target.tv_clue_choose_intention = finder.castView(view, R.id.tv_clue_choose_intention, "field 'tv_clue_choose_intention'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.intention();
      }
    });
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
    view = finder.findRequiredView(source, R.id.tv_clue_bottom_over, "field 'tv_clue_bottom_over' and method 'saveQuit'");
    target.tv_clue_bottom_over = finder.castView(view, R.id.tv_clue_bottom_over, "field 'tv_clue_bottom_over'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveQuit();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_clue_basic, "field 'rl_clue_basic'");
    target.rl_clue_basic = finder.castView(view, R.id.rl_clue_basic, "field 'rl_clue_basic'");
    view = finder.findRequiredView(source, R.id.rl_clue_basic_edit, "field 'rl_clue_basic_edit'");
    target.rl_clue_basic_edit = finder.castView(view, R.id.rl_clue_basic_edit, "field 'rl_clue_basic_edit'");
    view = finder.findRequiredView(source, R.id.rl_clue_basic_show, "field 'rl_clue_basic_show'");
    target.rl_clue_basic_show = finder.castView(view, R.id.rl_clue_basic_show, "field 'rl_clue_basic_show'");
    view = finder.findRequiredView(source, R.id.et_clue_name, "field 'et_clue_name'");
    target.et_clue_name = finder.castView(view, R.id.et_clue_name, "field 'et_clue_name'");
    view = finder.findRequiredView(source, R.id.et_clue_phone, "field 'et_clue_phone'");
    target.et_clue_phone = finder.castView(view, R.id.et_clue_phone, "field 'et_clue_phone'");
    view = finder.findRequiredView(source, R.id.rl_btn_save, "field 'rl_btn_save'");
    target.rl_btn_save = finder.castView(view, R.id.rl_btn_save, "field 'rl_btn_save'");
    view = finder.findRequiredView(source, R.id.tv_clue_basic_save, "field 'tv_clue_basic_save' and method 'clueBasicSave'");
    target.tv_clue_basic_save = finder.castView(view, R.id.tv_clue_basic_save, "field 'tv_clue_basic_save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clueBasicSave();
      }
    });
    // Plain View fields need no cast, so the lookup result is stored directly.
    target.view_line_1 = finder.findRequiredView(source, R.id.view_line_1, "field 'view_line_1'");
    target.view_line_2 = finder.findRequiredView(source, R.id.view_line_2, "field 'view_line_2'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.lv_clue_detail_info_record, "field 'lv_clue_detail_info_record' and method 'longCliceInfoRecord'");
    target.lv_clue_detail_info_record = finder.castView(view, R.id.lv_clue_detail_info_record, "field 'lv_clue_detail_info_record'");
    ((AdapterView<?>) view).setOnItemLongClickListener(
      new AdapterView.OnItemLongClickListener() {
        // Forwards only the row view and the position. The fragment's boolean result tells the
        // list whether the long press was consumed.
        @Override
        public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
          return target.longCliceInfoRecord(p1, p2);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'");
    target.rl_title = finder.castView(view, R.id.rl_title, "field 'rl_title'");
    // This view has a click handler but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_info_record_add, "method 'infoRecordAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.infoRecordAdd();
      }
    });
  }

  /**
   * Nulls every bound field so the fragment no longer holds its views. The listeners set in bind
   * stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.tv_clue_name = null;
    target.tv_clue_phone = null;
    target.ib_clue_call_appointment_time = null;
    target.tv_clue_choose_consumer = null;
    target.tv_clue_choose_intention = null;
    target.tv_clue_choose_invalid = null;
    target.tv_clue_choose_ing = null;
    target.tv_clue_bottom_over = null;
    target.rl_clue_basic = null;
    target.rl_clue_basic_edit = null;
    target.rl_clue_basic_show = null;
    target.et_clue_name = null;
    target.et_clue_phone = null;
    target.rl_btn_save = null;
    target.tv_clue_basic_save = null;
    target.view_line_1 = null;
    target.view_line_2 = null;
    target.tv_title = null;
    target.lv_clue_detail_info_record = null;
    target.rl_title = null;
  }
}
