/*
 * Connects ConnectFragment's view fields and click handlers to the views of an inflated layout.
 * bind looks up each required view by resource id through the ButterKnife Finder, casts it into
 * the matching field of the target, and attaches a DebouncingOnClickListener that forwards clicks
 * to the fragment's handler methods. unbind nulls those same fields again. bind has to run once
 * the layout exists, because every lookup is required, and unbind is its counterpart once those
 * views are discarded.
 */
package com.gartemex.jingle.module.fragments.connection;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * Typed on T extends ConnectFragment so the same binder serves the fragment or a subclass,
 * reaching its package-visible fields and handler methods directly.
 */
public class ConnectFragment$$ViewBinder<T extends ConnectFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for each lookup, and each id is found, stored and wired before
   * the next one. findRequiredView fails when an id is absent, and the quoted description names
   * the field or method in that error. Because steps run in order, fields bound before a missing
   * id stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView returns a plain View, and castView converts it to the field's declared
    // type, here the pull-to-refresh frame; the id and description are repeated for its cast
    // error.
    view = finder.findRequiredView(source, R.id.pcfl_connect_contact_main, "field 'pcfl_connect_contact_main'");
    target.pcfl_connect_contact_main = finder.castView(view, R.id.pcfl_connect_contact_main, "field 'pcfl_connect_contact_main'");
    view = finder.findRequiredView(source, R.id.tv_connect_contact_main_filter_basic, "field 'tv_connect_contact_main_filter_basic'");
    target.tv_connect_contact_main_filter_basic = finder.castView(view, R.id.tv_connect_contact_main_filter_basic, "field 'tv_connect_contact_main_filter_basic'");
    view = finder.findRequiredView(source, R.id.tv_connect_contact_main_filter_senior, "field 'tv_connect_contact_main_filter_senior'");
    target.tv_connect_contact_main_filter_senior = finder.castView(view, R.id.tv_connect_contact_main_filter_senior, "field 'tv_connect_contact_main_filter_senior'");
    view = finder.findRequiredView(source, R.id.gv_view_connect_contact_label_filter_list, "field 'gv_view_connect_contact_label_filter_list'");
    target.gv_view_connect_contact_label_filter_list = finder.castView(view, R.id.gv_view_connect_contact_label_filter_list, "field 'gv_view_connect_contact_label_filter_list'");
    // The filter line and grid halving fields are declared as View, so the found view is assigned
    // without a cast.
    view = finder.findRequiredView(source, R.id.view_connect_contact_filter_line, "field 'view_connect_contact_filter_line'");
    target.view_connect_contact_filter_line = view;
    view = finder.findRequiredView(source, R.id.view_connect_contact_grid_halving, "field 'view_connect_contact_grid_halving'");
    target.view_connect_contact_grid_halving = view;
    view = finder.findRequiredView(source, R.id.pcfl_connect_call_main, "field 'pcfl_connect_call_main'");
    target.pcfl_connect_call_main = finder.castView(view, R.id.pcfl_connect_call_main, "field 'pcfl_connect_call_main'");
    // This id feeds both a field and the toConnect handler, so the description mentions both and
    // the listener goes onto the same view just stored.
    view = finder.findRequiredView(source, R.id.tv_connect_call_connect, "field 'tv_connect_call_connect' and method 'toConnect'");
    target.tv_connect_call_connect = finder.castView(view, R.id.tv_connect_call_connect, "field 'tv_connect_call_connect'");
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toConnect(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_connect_call_main_keyboard, "field 'rl_connect_call_main_keyboard'");
    target.rl_connect_call_main_keyboard = finder.castView(view, R.id.rl_connect_call_main_keyboard, "field 'rl_connect_call_main_keyboard'");
    view = finder.findRequiredView(source, R.id.hscroll_connect_contact_lable_scroll, "field 'hscroll_connect_contact_lable_scroll'");
    target.hscroll_connect_contact_lable_scroll = finder.castView(view, R.id.hscroll_connect_contact_lable_scroll, "field 'hscroll_connect_contact_lable_scroll'");
    view = finder.findRequiredView(source, R.id.ll_call_meeting, "field 'll_call_meeting'");
    target.ll_call_meeting = finder.castView(view, R.id.ll_call_meeting, "field 'll_call_meeting'");
    // Views bound only to a method are looked up for their listener but stored nowhere; the
    // listener's reference to target keeps the fragment reachable from the view.
    view = finder.findRequiredView(source, R.id.rl_connect_contact_main_filter_basic, "method 'basicFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.basicFilter(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_connect_contact_main_filter_senior, "method 'seniorFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.seniorFilter(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_connect_call_consumer, "method 'toConsumer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toConsumer(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_connect_call_log, "method 'toLog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toLog(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_connect_call_opportunity, "method 'toOpportunity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toOpportunity(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_connect_call_mine, "method 'toMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toMine(p0);
      }
    });
    // The keypad handlers take no argument, so the clicked view p0 is dropped; key1 to keyWell
    // differ only in the character the fragment passes on.
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_1, "method 'key1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.key1();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_2, "method 'key2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.key2();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_3, "method 'key3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.key3();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_4, "method 'key4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.key4();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_5, "method 'key5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.key5();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_6, "method 'key6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.key6();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_7, "method 'key7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.key7();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_8, "method 'key8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.key8();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_9, "method 'key9'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.key9();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_star, "method 'keyStar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.keyStar();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_0, "method 'key0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.key0();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_well, "method 'keyWell'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.keyWell();
      }
    });
  }

  /**
   * unbind clears only the eleven view fields; listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    // After unbind the fragment must not touch these fields until bind runs again, or it hits a
    // NullPointerException.
    target.pcfl_connect_contact_main = null;
    target.tv_connect_contact_main_filter_basic = null;
    target.tv_connect_contact_main_filter_senior = null;
    target.gv_view_connect_contact_label_filter_list = null;
    target.view_connect_contact_filter_line = null;
    target.view_connect_contact_grid_halving = null;
    target.pcfl_connect_call_main = null;
    target.tv_connect_call_connect = null;
    target.rl_connect_call_main_keyboard = null;
    target.hscroll_connect_contact_lable_scroll = null;
    target.ll_call_meeting = null;
  }
}
