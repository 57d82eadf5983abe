/*
 * Connects the appointment fragment's fields and handlers to the views inside a given source. bind
 * looks up each view by resource id, casts it to the field's declared type and assigns it. It then
 * attaches listeners that forward clicks to the target's onClickTime and list item taps to its
 * onItemClick. Every one of the fourteen time-tab views, whether a row layout or a count label,
 * goes to the same onClickTime, which tells them apart by view id. unbind clears only the fifteen
 * view fields, so it belongs after bind and leaves the attached listeners in place.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class SaleClueAppointmentFragment$$ViewBinder<T extends SaleClueAppointmentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The one view variable is reused for every lookup, so each field assignment and listener must
    // follow its own findRequiredView before the next lookup overwrites it.
    View view;
    // findRequiredView fails when the id is not found in the source, and the quoted description
    // names the field, plus the handler where there is one, for that failure message. castView
    // then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_time3, "field 'tv_time3'");
    target.tv_time3 = finder.castView(view, R.id.tv_time3, "field 'tv_time3'");
    view = finder.findRequiredView(source, R.id.tv_time4, "field 'tv_time4'");
    target.tv_time4 = finder.castView(view, R.id.tv_time4, "field 'tv_time4'");
    view = finder.findRequiredView(source, R.id.tv_time5, "field 'tv_time5'");
    target.tv_time5 = finder.castView(view, R.id.tv_time5, "field 'tv_time5'");
    view = finder.findRequiredView(source, R.id.tv_time6, "field 'tv_time6'");
    target.tv_time6 = finder.castView(view, R.id.tv_time6, "field 'tv_time6'");
    // rl_time2 is both a field and a click source, because the fragment passes this field straight
    // into onClickTime. bind must therefore assign it before that call can work.
    view = finder.findRequiredView(source, R.id.rl_time2, "field 'rl_time2' and method 'onClickTime'");
    target.rl_time2 = finder.castView(view, R.id.rl_time2, "field 'rl_time2'");
    // The debouncing listener ignores a further click that arrives before it has re-enabled itself
    // on the main thread. Only then does it call doClick, which hands the clicked view to
    // onClickTime.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickTime(p0);
        }
      });
    // Count labels and rl_time rows both route to onClickTime. That method maps each row id and
    // label id pair to the same tab.
    view = finder.findRequiredView(source, R.id.tv_time1_value, "field 'tv_time1_value' and method 'onClickTime'");
    target.tv_time1_value = finder.castView(view, R.id.tv_time1_value, "field 'tv_time1_value'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickTime(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_time2_value, "field 'tv_time2_value' and method 'onClickTime'");
    target.tv_time2_value = finder.castView(view, R.id.tv_time2_value, "field 'tv_time2_value'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickTime(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_time3_value, "field 'tv_time3_value' and method 'onClickTime'");
    target.tv_time3_value = finder.castView(view, R.id.tv_time3_value, "field 'tv_time3_value'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickTime(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_time4_value, "field 'tv_time4_value' and method 'onClickTime'");
    target.tv_time4_value = finder.castView(view, R.id.tv_time4_value, "field 'tv_time4_value'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickTime(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_time5_value, "field 'tv_time5_value' and method 'onClickTime'");
    target.tv_time5_value = finder.castView(view, R.id.tv_time5_value, "field 'tv_time5_value'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickTime(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_time6_value, "field 'tv_time6_value' and method 'onClickTime'");
    target.tv_time6_value = finder.castView(view, R.id.tv_time6_value, "field 'tv_time6_value'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickTime(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_time7_value, "field 'tv_time7_value' and method 'onClickTime'");
    target.tv_time7_value = finder.castView(view, R.id.tv_time7_value, "field 'tv_time7_value'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickTime(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.xrefresh_appointment_main, "field 'xrefresh_appointment_main'");
    target.xrefresh_appointment_main = finder.castView(view, R.id.xrefresh_appointment_main, "field 'xrefresh_appointment_main'");
    // Taps on list rows go through AdapterView's item listener rather than a click listener. They
    // pass the row position on to onItemClick, which uses it as an index into the fragment's
    // displayed list.
    view = finder.findRequiredView(source, R.id.lv_clue_main, "field 'lv_clue_main' and method 'onItemClick'");
    target.lv_clue_main = finder.castView(view, R.id.lv_clue_main, "field 'lv_clue_main'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    target.rl_public_no_data = finder.castView(view, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    // rl_time1 and rl_time3 to rl_time7 are click sources only and have no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_time1, "method 'onClickTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickTime(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_time3, "method 'onClickTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickTime(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_time4, "method 'onClickTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickTime(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_time5, "method 'onClickTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickTime(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_time6, "method 'onClickTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickTime(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_time7, "method 'onClickTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickTime(p0);
        }
      });
  }

  /**
   * Nulls every bound view field on the target. The listeners attached in bind are not removed.
   */
  @Override
  public void unbind(T target) {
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
    target.xrefresh_appointment_main = null;
    target.lv_clue_main = null;
    target.rl_public_no_data = null;
  }
}
