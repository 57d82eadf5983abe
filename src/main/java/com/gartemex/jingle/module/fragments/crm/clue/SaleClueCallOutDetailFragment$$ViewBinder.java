/*
 * Connects SaleClueCallOutDetailFragment to its inflated layout. bind looks up six views by id,
 * casts five of them into the fragment's fields, and attaches two listeners: a long press on the
 * record list and a click on the add-record view both call the fragment's methods. unbind clears
 * the same five fields but leaves the listeners on the views.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class SaleClueCallOutDetailFragment$$ViewBinder<T extends SaleClueCallOutDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, so a layout missing one of these ids fails during bind
    // rather than leaving a null field; the string names the field in that error.
    view = finder.findRequiredView(source, R.id.tv_sale_clue_next_title, "field 'tv_sale_clue_next_title'");
    target.tv_sale_clue_next_title = finder.castView(view, R.id.tv_sale_clue_next_title, "field 'tv_sale_clue_next_title'");
    view = finder.findRequiredView(source, R.id.rl_clue_basic, "field 'rl_clue_basic'");
    target.rl_clue_basic = finder.castView(view, R.id.rl_clue_basic, "field 'rl_clue_basic'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.lv_clue_detail_info_record, "field 'lv_clue_detail_info_record' and method 'longCliceInfoRecord'");
    target.lv_clue_detail_info_record = finder.castView(view, R.id.lv_clue_detail_info_record, "field 'lv_clue_detail_info_record'");
    ((AdapterView<?>) view).setOnItemLongClickListener(
      new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id) {
          // Only the row view and its position reach the fragment. The parent and row id are
          // dropped, and the fragment's boolean becomes the consumed result.
          return target.longCliceInfoRecord(itemView, position
          );
        }
      });
    view = finder.findRequiredView(source, R.id.ib_clue_call_appointment_time, "field 'ib_clue_call_appointment_time'");
    target.ib_clue_call_appointment_time = finder.castView(view, R.id.ib_clue_call_appointment_time, "field 'ib_clue_call_appointment_time'");
    // This view gets a listener but no field, so unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.tv_info_record_add, "method 'infoRecordAdd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView) {
          target.infoRecordAdd();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.tv_sale_clue_next_title = null;
    target.rl_clue_basic = null;
    target.tv_title = null;
    target.lv_clue_detail_info_record = null;
    target.ib_clue_call_appointment_time = null;
  }
}
