/*
 * Wires DialingFragment's dial pad. It stores two views in fields and gives each key, the keypad
 * toggle, the call button and the delete button a listener that forwards to one fragment method.
 * Key presses reach the fragment's inputBuffer only through those methods. unbind clears just the
 * two fields, so the listeners stay attached to their views.
 */
package com.gartemex.jingle.module.fragments.connection.call;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class DialingFragment$$ViewBinder<T extends DialingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_record_dialing_keyboard, "field 'rl_record_dialing_keyboard'");
    target.rl_record_dialing_keyboard = finder.castView(view, R.id.rl_record_dialing_keyboard, "field 'rl_record_dialing_keyboard'");
    // This view is both a field and a click target. Its click goes to the no-argument call(),
    // which shows or hides the keypad and does not dial.
    view = finder.findRequiredView(source, R.id.img_vi_record_dialing_keyboard, "field 'img_vi_record_dialing_keyboard' and method 'call'");
    target.img_vi_record_dialing_keyboard = finder.castView(view, R.id.img_vi_record_dialing_keyboard, "field 'img_vi_record_dialing_keyboard'");
    // ButterKnife's DebouncingOnClickListener ignores a click that comes before the previous bound
    // click has been released on the next frame, so a quick double tap gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.call();
      }
    });
    // The twelve keypad views get listeners but no fields. Each forwards to the method that
    // appends its symbol; star goes to keyStar and the remaining symbol key to keyWell.
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_1, "method 'key1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.key1();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_2, "method 'key2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.key2();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_3, "method 'key3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.key3();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_4, "method 'key4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.key4();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_5, "method 'key5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.key5();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_6, "method 'key6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.key6();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_7, "method 'key7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.key7();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_8, "method 'key8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.key8();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_9, "method 'key9'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.key9();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_star, "method 'keyStar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.keyStar();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_0, "method 'key0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.key0();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_keyboard_tv_well, "method 'keyWell'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.keyWell();
      }
    });
    // This is the dial button. The overload call(View) receives the tapped view, which tells it
    // apart from the toggle's call().
    view = finder.findRequiredView(source, R.id.img_vi_record_dialing_call, "method 'call'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.call(v);
      }
    });
    // One view carries two listeners: a tap removes the last character and a long press clears
    // everything.
    view = finder.findRequiredView(source, R.id.img_vi_record_dialing_delete, "method 'delete' and method 'deleteAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.delete();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        // The long-click result is what deleteAll returns. Since that is false, the press is not
        // consumed and Android still delivers the click on release; delete then finds an empty
        // buffer and changes nothing.
        return target.deleteAll();
      }
    });
  }

  /**
   * Only the two field-bound views are released here.
   */
  @Override public void unbind(T target) {
    target.rl_record_dialing_keyboard = null;
    target.img_vi_record_dialing_keyboard = null;
  }
}
