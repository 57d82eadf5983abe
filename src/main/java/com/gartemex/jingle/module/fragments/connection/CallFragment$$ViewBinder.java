/*
 * Connects CallFragment to its inflated layout. bind looks up each required view by resource id,
 * stores five of them in the fragment's package-visible fields, and attaches click listeners that
 * forward taps to the fragment's handler methods, including the twelve dial keypad keys. unbind
 * clears only those five fields and leaves the listeners on the views. Every listener is a
 * DebouncingOnClickListener, so a rapid burst of taps dispatches only the first until the
 * debouncer re-enables clicks.
 */
package com.gartemex.jingle.module.fragments.connection;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * Typed on the fragment subclass so the field assignments and method calls below resolve against
 * CallFragment's members without casts.
 */
public class CallFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.connection.CallFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root the caller hands in, and finder resolves ids against it. If a required id
   * is absent, findRequiredView throws with the given description in its message, so a layout
   * missing any of these views fails at bind time rather than on the first click.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_connect_call_main_keyboard, "field 'rl_connect_call_main_keyboard'");
    // castView converts the found view to the field's declared type, so a layout whose view type
    // does not match the field fails here.
    target.rl_connect_call_main_keyboard = finder.castView(view, R.id.rl_connect_call_main_keyboard, "field 'rl_connect_call_main_keyboard'");
    view = finder.findRequiredView(source, R.id.lv_connect_call_main, "field 'lv_connect_call_main'");
    target.lv_connect_call_main = finder.castView(view, R.id.lv_connect_call_main, "field 'lv_connect_call_main'");
    view = finder.findRequiredView(source, R.id.xrefrsh_connect_call_main, "field 'xrefrsh_connect_call_main'");
    target.xrefrsh_connect_call_main = finder.castView(view, R.id.xrefrsh_connect_call_main, "field 'xrefrsh_connect_call_main'");
    view = finder.findRequiredView(source, R.id.ll_call_meeting, "field 'll_call_meeting'");
    target.ll_call_meeting = finder.castView(view, R.id.ll_call_meeting, "field 'll_call_meeting'");
    // This id is both stored in a field and wired to a handler, which is why the description names
    // both the field and toKeyboard.
    view = finder.findRequiredView(source, R.id.tv_connect_call_connect, "field 'tv_connect_call_connect' and method 'toKeyboard'");
    target.tv_connect_call_connect = finder.castView(view, R.id.tv_connect_call_connect, "field 'tv_connect_call_connect'");
    // The listener closes over target, so the fragment stays reachable from this view while the
    // listener is attached; unbind does not remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.toKeyboard(clickedView);
      }
    });
    // Navigation buttons like this one only get listeners and are never stored, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_connect_call_consumer, "method 'toWork'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.toWork(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_connect_call_first, "method 'toFirst'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.toFirst(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_connect_call_add, "method 'toAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.toAdd(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_connect_call_mine, "method 'toMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.toMine(clickedView);
      }
    });
    // The keypad handlers take no arguments, so the clicked view is dropped and each key is
    // identified only by the handler it calls.
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_1, "method 'key1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.key1();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_2, "method 'key2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.key2();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_3, "method 'key3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.key3();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_4, "method 'key4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.key4();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_5, "method 'key5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.key5();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_6, "method 'key6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.key6();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_7, "method 'key7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.key7();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_8, "method 'key8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.key8();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_9, "method 'key9'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.key9();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_star, "method 'keyStar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.keyStar();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_0, "method 'key0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.key0();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_well, "method 'keyWell'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.keyWell();
      }
    });
  }

  /**
   * Nulls the five bound fields only; the fragment must not read them again until bind runs on it
   * anew.
   */
  @Override public void unbind(T target) {
    target.rl_connect_call_main_keyboard = null;
    target.lv_connect_call_main = null;
    target.xrefrsh_connect_call_main = null;
    target.ll_call_meeting = null;
    target.tv_connect_call_connect = null;
  }
}
