/*
 * Wires a RecordFragment's inflated layout to the fragment: bind looks up each view id through the
 * Finder in source, casts it to the type of the matching field and stores it, and gives
 * click-target views a listener that calls the fragment method of the same name. Some ids only
 * fill a field, some only trigger a method, and tv_record_record does both. bind must run once the
 * layout exists in source, because every lookup is required. unbind reverses only the field side
 * by nulling the ten stored views, while the click listeners stay attached to the views
 * themselves.
 */
package com.gartemex.jingle.module.fragments.record;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * The type bound T extends RecordFragment lets the same binder serve subclasses; it writes the
 * fragment's package-level fields directly, so it must live in the fragment's package.
 */
public class RecordFragment$$ViewBinder<T extends RecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each view is needed only until it is stored or
    // given its listener.
    View view;
    // findRequiredView fails with an error that quotes this description when the id is absent from
    // source, so a layout missing any of these ids breaks bind instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.pcfl_record_list_ptr, "field 'pcfl_record_list_ptr'");
    // castView converts to the declared field type; a view of the wrong class also fails with the
    // same field description.
    target.pcfl_record_list_ptr = finder.castView(view, R.id.pcfl_record_list_ptr, "field 'pcfl_record_list_ptr'");
    view = finder.findRequiredView(source, R.id.lv_record_list, "field 'lv_record_list'");
    target.lv_record_list = finder.castView(view, R.id.lv_record_list, "field 'lv_record_list'");
    // This id is both a field and a click target, so one lookup serves both and the description
    // names the field and the method.
    view = finder.findRequiredView(source, R.id.tv_record_record, "field 'tv_record_record' and method 'doKeyBoard'");
    target.tv_record_record = finder.castView(view, R.id.tv_record_record, "field 'tv_record_record'");
    // DebouncingOnClickListener from ButterKnife drops a repeat click that lands before the
    // previous one has been handled, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // doKeyBoard toggles the keypad panel and flips this button's label and selected state.
        target.doKeyBoard();
      }
    });
    // The keypad container, whose visibility doKeyBoard and the fragment's onResume switch.
    view = finder.findRequiredView(source, R.id.rl_record_list_keyboard, "field 'rl_record_list_keyboard'");
    target.rl_record_list_keyboard = finder.castView(view, R.id.rl_record_list_keyboard, "field 'rl_record_list_keyboard'");
    view = finder.findRequiredView(source, R.id.tv_record_list_status, "field 'tv_record_list_status'");
    target.tv_record_list_status = finder.castView(view, R.id.tv_record_list_status, "field 'tv_record_list_status'");
    view = finder.findRequiredView(source, R.id.tv_record_list_time, "field 'tv_record_list_time'");
    target.tv_record_list_time = finder.castView(view, R.id.tv_record_list_time, "field 'tv_record_list_time'");
    view = finder.findRequiredView(source, R.id.tv_record_list_duration, "field 'tv_record_list_duration'");
    target.tv_record_list_duration = finder.castView(view, R.id.tv_record_list_duration, "field 'tv_record_list_duration'");
    // The three images pair with the three filter labels above; the fragment marks the pair
    // selected together while a filter popup is open.
    view = finder.findRequiredView(source, R.id.img_vi_record_list_status, "field 'img_vi_record_list_status'");
    target.img_vi_record_list_status = finder.castView(view, R.id.img_vi_record_list_status, "field 'img_vi_record_list_status'");
    view = finder.findRequiredView(source, R.id.img_vi_record_list_time, "field 'img_vi_record_list_time'");
    target.img_vi_record_list_time = finder.castView(view, R.id.img_vi_record_list_time, "field 'img_vi_record_list_time'");
    view = finder.findRequiredView(source, R.id.img_vi_record_list_duration, "field 'img_vi_record_list_duration'");
    target.img_vi_record_list_duration = finder.castView(view, R.id.img_vi_record_list_duration, "field 'img_vi_record_list_duration'");
    // Method-only binding: the view gets its listener but is not stored on the fragment, which is
    // why unbind does not touch it.
    view = finder.findRequiredView(source, R.id.tv_record_customer, "method 'goCustomer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCustomer();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_record_followup, "method 'goFollowup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goFollowup();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_record_product, "method 'goProduct'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goProduct();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_record_mine, "method 'goMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMine();
      }
    });
    // The three filter handlers take the clicked view p0, which the fragment passes to its popup
    // along with the option list.
    view = finder.findRequiredView(source, R.id.rl_record_list_status, "method 'filterStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterStatus(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_record_list_time, "method 'filterTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_record_list_duration, "method 'filterDuration'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterDuration(p0);
      }
    });
    // Twelve keypad views follow, digits 1 to 9, star, 0 and the key named well, each bound to its
    // own no-argument fragment method.
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_1, "method 'key1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.key1();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_2, "method 'key2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.key2();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_3, "method 'key3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.key3();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_4, "method 'key4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.key4();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_5, "method 'key5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.key5();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_6, "method 'key6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.key6();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_7, "method 'key7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.key7();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_8, "method 'key8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.key8();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_9, "method 'key9'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.key9();
      }
    });
    // The two symbol keys use the method names keyStar and keyWell rather than digits.
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_star, "method 'keyStar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.keyStar();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_0, "method 'key0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.key0();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_well, "method 'keyWell'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.keyWell();
      }
    });
  }

  /**
   * Only the ten stored fields are cleared; every click listener set in bind remains on its view.
   */
  @Override
  public void unbind(T target) {
    target.pcfl_record_list_ptr = null;
    target.lv_record_list = null;
    target.tv_record_record = null;
    target.rl_record_list_keyboard = null;
    target.tv_record_list_status = null;
    target.tv_record_list_time = null;
    target.tv_record_list_duration = null;
    target.img_vi_record_list_status = null;
    target.img_vi_record_list_time = null;
    target.img_vi_record_list_duration = null;
  }
}
