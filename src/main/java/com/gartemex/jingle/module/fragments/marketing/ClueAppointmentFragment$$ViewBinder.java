/*
 * Connects ClueAppointmentFragment's annotated fields and handlers to the views of an inflated
 * layout, and detaches them again. bind looks up each id through the supplied Finder and casts the
 * view into the matching target field. It gives the seven rl_time rows a debouncing click listener
 * that forwards to onClickTime, and gives the list view an item-click listener that forwards to
 * onItemClick. unbind nulls the same twenty-one fields, so the fragment may touch them only
 * between bind and unbind.
 */
package com.gartemex.jingle.module.fragments.marketing;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andview.refreshview.XRefreshView;
import com.gartemex.jingle.R;

/**
 * Works for any subtype of the fragment because it only touches fields and methods declared on
 * ClueAppointmentFragment, which are package-private and reachable because this class sits in the
 * same package.
 */
public class ClueAppointmentFragment$$ViewBinder<T extends ClueAppointmentFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is missing from source rather
   * than leaving a field null. The description names the field and, where there is one, the
   * handler method, so the error identifies the failing binding.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener is attached before the variable moves on
    // to the next view.
    View view;
    view = finder.findRequiredView(source, R.id.tv_time3, "field 'tv_time3'");
    target.tv_time3 = finder.castView(view, R.id.tv_time3, "field 'tv_time3'");
    view = finder.findRequiredView(source, R.id.tv_time4, "field 'tv_time4'");
    target.tv_time4 = finder.castView(view, R.id.tv_time4, "field 'tv_time4'");
    view = finder.findRequiredView(source, R.id.tv_time5, "field 'tv_time5'");
    target.tv_time5 = finder.castView(view, R.id.tv_time5, "field 'tv_time5'");
    view = finder.findRequiredView(source, R.id.tv_time6, "field 'tv_time6'");
    target.tv_time6 = finder.castView(view, R.id.tv_time6, "field 'tv_time6'");
    view = finder.findRequiredView(source, R.id.rl_time2, "field 'rl_time2' and method 'onClickTime'");
    target.rl_time2 = finder.castView(view, R.id.rl_time2, "field 'rl_time2'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap on a time row reaches onClickTime once. The same pattern is repeated for rl_time1
    // and rl_time3 to rl_time7.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // p0 is the tapped row, and onClickTime switches on its id to pick which day bucket to
        // show.
        target.onClickTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time1_value, "field 'tv_time1_value'");
    target.tv_time1_value = finder.castView(view, R.id.tv_time1_value, "field 'tv_time1_value'");
    view = finder.findRequiredView(source, R.id.tv_time2_value, "field 'tv_time2_value'");
    target.tv_time2_value = finder.castView(view, R.id.tv_time2_value, "field 'tv_time2_value'");
    view = finder.findRequiredView(source, R.id.tv_time3_value, "field 'tv_time3_value'");
    target.tv_time3_value = finder.castView(view, R.id.tv_time3_value, "field 'tv_time3_value'");
    view = finder.findRequiredView(source, R.id.tv_time4_value, "field 'tv_time4_value'");
    target.tv_time4_value = finder.castView(view, R.id.tv_time4_value, "field 'tv_time4_value'");
    view = finder.findRequiredView(source, R.id.tv_time5_value, "field 'tv_time5_value'");
    target.tv_time5_value = finder.castView(view, R.id.tv_time5_value, "field 'tv_time5_value'");
    view = finder.findRequiredView(source, R.id.tv_time6_value, "field 'tv_time6_value'");
    target.tv_time6_value = finder.castView(view, R.id.tv_time6_value, "field 'tv_time6_value'");
    view = finder.findRequiredView(source, R.id.tv_time7_value, "field 'tv_time7_value'");
    target.tv_time7_value = finder.castView(view, R.id.tv_time7_value, "field 'tv_time7_value'");
    view = finder.findRequiredView(source, R.id.rl_time1, "field 'rl_time1' and method 'onClickTime'");
    target.rl_time1 = finder.castView(view, R.id.rl_time1, "field 'rl_time1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_time3, "field 'rl_time3' and method 'onClickTime'");
    target.rl_time3 = finder.castView(view, R.id.rl_time3, "field 'rl_time3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_time4, "field 'rl_time4' and method 'onClickTime'");
    target.rl_time4 = finder.castView(view, R.id.rl_time4, "field 'rl_time4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_time5, "field 'rl_time5' and method 'onClickTime'");
    target.rl_time5 = finder.castView(view, R.id.rl_time5, "field 'rl_time5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_time6, "field 'rl_time6' and method 'onClickTime'");
    target.rl_time6 = finder.castView(view, R.id.rl_time6, "field 'rl_time6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_time7, "field 'rl_time7' and method 'onClickTime'");
    target.rl_time7 = finder.castView(view, R.id.rl_time7, "field 'rl_time7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTime(p0);
      }
    });
    // The refresh view gets no listener here; the fragment installs its refresh listener itself in
    // initListeners.
    view = finder.findRequiredView(source, R.id.xrefresh_appointment_main, "field 'xrefresh_appointment_main'");
    target.xrefresh_appointment_main = finder.castView(view, R.id.xrefresh_appointment_main, "field 'xrefresh_appointment_main'");
    // The list view's field is typed ListView, but the listener is set through an AdapterView cast
    // of the raw view. Parent, row, position and id pass through unchanged, and onItemClick uses
    // position as an index into displayClues.
    view = finder.findRequiredView(source, R.id.lv_clue_main, "field 'lv_clue_main' and method 'onItemClick'");
    target.lv_clue_main = finder.castView(view, R.id.lv_clue_main, "field 'lv_clue_main'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {

        @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    // The no-data view is only bound, not wired; onClickTime and the event handler toggle its
    // visibility.
    view = finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    target.rl_public_no_data = finder.castView(view, R.id.rl_public_no_data, "field 'rl_public_no_data'");
  }

  /**
   * Nulls every field bound above but leaves the listeners on the views. Those anonymous listeners
   * still hold the captured target for as long as the views live.
   */
  @Override public void unbind(T target) {
    target.tv_time3 = null;
    target.tv_time4 = null;
    target.tv_time5 = null;
    target.tv_time6 = null;
    target.rl_time2 = null;
    target.tv_time1_value = null;
    target.tv_time2_value = null;
    target.tv_time3_value = null;
    target.tv_time4_value = null;
    target.tv_time5_value = null;
    target.tv_time6_value = null;
    target.tv_time7_value = null;
    target.rl_time1 = null;
    target.rl_time3 = null;
    target.rl_time4 = null;
    target.rl_time5 = null;
    target.rl_time6 = null;
    target.rl_time7 = null;
    target.xrefresh_appointment_main = null;
    target.lv_clue_main = null;
    target.rl_public_no_data = null;
  }
}
