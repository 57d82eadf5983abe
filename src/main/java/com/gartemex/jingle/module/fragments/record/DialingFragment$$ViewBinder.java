/*
 * Connects the dialing fragment's views to its fields and click handlers through ButterKnife's
 * Finder. bind looks up each required view in source and stores the keyboard panel and its toggle
 * icon in the target's fields. It attaches debounced click listeners that forward to the
 * fragment's keypad, call and delete methods, and a long-click listener on the delete button.
 * unbind clears only the two stored fields. Every lookup uses findRequiredView, so all listed ids
 * must exist in the fragment's view tree when bind runs.
 */
package com.gartemex.jingle.module.fragments.record;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class DialingFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.record.DialingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names what needs the view, and ButterKnife uses it in the error it
    // raises when the id is absent.
    view = finder.findRequiredView(source, R.id.rl_record_dialing_keyboard, "field 'rl_record_dialing_keyboard'");
    target.rl_record_dialing_keyboard = finder.castView(view, R.id.rl_record_dialing_keyboard, "field 'rl_record_dialing_keyboard'");
    // This view both fills a field and gets a click listener, which is why its description names a
    // field and the method 'call'.
    view = finder.findRequiredView(source, R.id.img_vi_record_dialing_keyboard, "field 'img_vi_record_dialing_keyboard' and method 'call'");
    target.img_vi_record_dialing_keyboard = finder.castView(view, R.id.img_vi_record_dialing_keyboard, "field 'img_vi_record_dialing_keyboard'");
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks, so a fast double
    // tap on the toggle does not flip the keyboard twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.call();
        }
      });
    // The twelve keypad buttons (1 to 9, star, 0 and #) only get listeners. No field keeps them,
    // so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_1, "method 'key1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.key1();
        }
      });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_2, "method 'key2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.key2();
        }
      });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_3, "method 'key3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.key3();
        }
      });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_4, "method 'key4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.key4();
        }
      });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_5, "method 'key5'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.key5();
        }
      });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_6, "method 'key6'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.key6();
        }
      });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_7, "method 'key7'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.key7();
        }
      });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_8, "method 'key8'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.key8();
        }
      });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_9, "method 'key9'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.key9();
        }
      });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_star, "method 'keyStar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.keyStar();
        }
      });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_0, "method 'key0'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.key0();
        }
      });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_well, "method 'keyWell'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.keyWell();
        }
      });
    // This forwards to the call overload that takes a View, which places the call. The no-argument
    // call bound above toggles the keyboard instead. The clicked view is passed so the fragment
    // can get a Context from it.
    view = finder.findRequiredView(source, R.id.img_vi_record_dialing_call, "method 'call'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.call(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_vi_record_dialing_delete, "method 'delete' and method 'deleteAll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.delete();
        }
      });
    // deleteAll returns false, so the long press is not consumed and Android may also deliver a
    // click on release. delete then finds the buffer already empty and returns early.
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View p0) {
          return target.deleteAll();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared. The listeners set in bind stay attached to the views.
    target.rl_record_dialing_keyboard = null;
    target.img_vi_record_dialing_keyboard = null;
  }
}
